/*
 * Revision table for Envers: every audited change points at one row of this entity, which adds
 * idAccessLog to the revision number and timestamp inherited from DefaultRevisionEntity.
 */
package ca.ralvivio.dossier.hibernate.base;

import javax.persistence.Entity;

import org.hibernate.envers.DefaultRevisionEntity;
import org.hibernate.envers.RevisionEntity;

/**
 * Envers revision entity: besides the revision number and timestamp, each revision keeps the id
 * of the access-log row of the login that made it (set by _MedoRevisionListener).
 */
@Entity
@RevisionEntity(_MedoRevisionListener.class)
public class _MedoRevisionEntity extends DefaultRevisionEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * An Integer rather than an int, so it stays null when nothing sets it.
	 */
	private Integer idAccessLog;

	public Integer getIdAccessLog() {
		return idAccessLog;
	}

	public void setIdAccessLog(Integer idAccessLog) {
		this.idAccessLog = idAccessLog;
	}
}

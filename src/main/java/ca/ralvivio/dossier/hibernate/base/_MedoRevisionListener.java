/*
 * Envers revision listener that stamps every new revision record with the current access-log
 * entry's id.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;

import org.hibernate.envers.RevisionListener;

public class _MedoRevisionListener implements RevisionListener  {

	public void newRevision(Object revisionEntity) {
        // The cast requires the revision entity to be a _MedoRevisionEntity, or it throws
        // ClassCastException.
        _MedoRevisionEntity medoRevEntity = (_MedoRevisionEntity) revisionEntity;
        medoRevEntity.setIdAccessLog(DossierHibernatePlugin.getLogInAccessLog().getId());
	}

}

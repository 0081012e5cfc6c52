/*
 * Looks up BaseDrug rows by name, either as a case-insensitive exact match or as a
 * case-insensitive prefix, and tells whether a drug is still referenced by an Allergy or a Drug.
 * Every method opens a session, runs one HQL query, logs any exception through LibPlugin and
 * closes the session in finally. A failed query therefore yields null or false.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.BaseDrug;
import ca.ralvivio.dossier.hibernate.base.BaseBaseDrugDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;

import org.hibernate.Query;
import org.hibernate.Session;

public class BaseDrugDAO extends BaseBaseDrugDAO {
	public BaseDrugDAO() {
		super();
	}

	
	/**
	 * Retourne le BaseDrug avec le nom passé en paramètre
	 */
	public BaseDrug findBaseDrugByName(String name) {
		BaseDrug item = null;
		Session session = getSession();
		try {
			// Both sides are upper-cased, so "aspirin" matches a stored "Aspirin". There is no
			// order by, so when several rows match, the database decides which comes first.
			Query query = session.createQuery("select b from BaseDrug as b where upper(b.name)=:name" );
			query.setString("name", name.toUpperCase());
			
			
			Iterator i = query.iterate();
			if (i.hasNext()) {
				item = (BaseDrug)i.next();
			}
		
	
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
	
		return item;
	}


	public BaseDrug findBaseDrugByStartingName(String name) throws Exception {
		BaseDrug item = null;
		Session session = getSession();
		try {
			Query query = session.createQuery("select b from BaseDrug as b where upper(b.name) like :name");
			// Appending % makes this a LIKE prefix search: "AMOX" matches "Amoxicillin". A % or _
			// inside the given name also acts as a wildcard.
			query.setString("name", name.toUpperCase()+"%");
			
			
			Iterator i = query.iterate();
			if (i.hasNext()) {
				item = (BaseDrug)i.next();
			}
		
	
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
	
		return item;
	}
	
	
	/**
		Vérifie s'il existe une allergie ou un Drug qui utilise ce
		médicament de base
	**/
	public boolean isBaseDrugUsed(BaseDrug baseDrug) {
		boolean result = false;
		Session session = getSession();
		try {
			// The row is returned only if this id also appears among the Allergy or Drug base drug
			// ids, so any row at all means the drug is in use.
			Query query = session.createQuery("select b from BaseDrug as b where b.id=:id AND (b.id in (select distinct a.baseDrug.id from Allergy as a) or b.id in (select distinct d.baseDrug.id from Drug as d)) ");
			query.setInteger("id", baseDrug.getId());
			query.setMaxResults(1);
			result = query.iterate().hasNext();
		
	
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
	
		return result;
	}
	
}

/*
 * Looks up Citizenship rows, listing those that no Person refers to and finding one by exact name.
 * Failures are logged through LibPlugin and return null.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.Citizenship;
import ca.ralvivio.dossier.hibernate.base.BaseCitizenshipDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class CitizenshipDAO extends BaseCitizenshipDAO {
	public CitizenshipDAO() {
		super();
	}
	
	
	/**
		Retourne tous Citizenship non utilisées par une personne
	*/
	public List findAllUnused() {
		List item = null;
		Session session = getSession();
		try {
			// A citizenship counts as unused when its id is absent from every Person's citizenship
			// id.
			Query query = session.createQuery("select c from Citizenship as c where c.id not in (select distinct p.citizenship.id from Person as p)");
			item = query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}

		return item;
	}


	public Citizenship findByName(String name) {
		Citizenship item = null;
		Session session = getSession();
		try {
			// No upper-casing is applied, unlike the BaseDrug search, so case handling is left to
			// the database. The first row returned wins when names repeat.
			Query query = session.createQuery("select c from Citizenship as c where c.name=:name");
			query.setString("name", name);
			Iterator i = query.iterate();
			if (i.hasNext()) {
				item = (Citizenship) i.next();
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}

		return item;

	}
	
}

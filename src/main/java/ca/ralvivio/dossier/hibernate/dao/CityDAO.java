/*
 * Looks up City rows, listing those referenced by neither an Address nor a HealthCareFacility and
 * finding one by exact name. Failures are logged through LibPlugin and return null.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.City;
import ca.ralvivio.dossier.hibernate.base.BaseCityDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class CityDAO extends BaseCityDAO {
	public CityDAO() {
		super();
	}
	
	
	/**
		Retourne tous les City non utilisées par une adresse
		ou une institution médicale
	*/
	public List findAllUnused() {
		List item = null;
		Session session = getSession();
		try {
			// Both conditions must hold, so a city used only by a facility is still kept off the
			// unused list.
			Query query = session.createQuery("select c from City as c where c.id not in (select distinct a.city.id from Address as a) and c.id not in (select distinct f.city.id from HealthCareFacility as f)");
			item = query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}

		return item;
	}


	public City findByName(String name) {
		City item = null;
		Session session = getSession();
		try {
			// The name is compared as given, without upper-casing, and setMaxResults(1) keeps only
			// one row when names repeat.
			Query query = session.createQuery("select c from City as c where c.name=:name");
			query.setString("name", name);
			query.setMaxResults(1);
			Iterator i = query.iterate();
			if (i.hasNext()) {
				item = (City) i.next();
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}

		return item;

	}
	
}

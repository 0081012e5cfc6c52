/*
 * Province lookups run as HQL in short sessions closed in finally, with errors logged and reported
 * as null.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.Province;
import ca.ralvivio.dossier.hibernate.base.BaseProvinceDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class ProvinceDAO extends BaseProvinceDAO {


	public List findAllUnused() {
		List item = null;
		Session session = getSession();
		try {
			// Keeps only provinces referenced by no Address and by no HealthCareFacility.
			Query query = session.createQuery("select p from Province as p where p.id not in (select distinct a.province.id from Address as a) and p.id not in (select distinct f.province.id from HealthCareFacility as f)");
			item = query.list();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);	
		}
		finally {
			closeSession(session);
		}
		return item;
	}


	/**
	 * Exact match on name; returns the first hit, or null when there is none.
	 */
	public Province findByName(String name) {
		Province item = null;
		Session session = getSession();
		try {
			Query query = session.createQuery("select p from Province as p where p.name=:name");
			query.setString("name", name);
			query.setMaxResults(1);
			Iterator i = query.iterate();
			if (i.hasNext())
				item = (Province) i.next();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);	
		}
		finally {

			closeSession(session);
		}
		return item;
	}


}

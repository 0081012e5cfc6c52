/*
 * Returns the Sitdom rows whose sys2015e equals the given value through a cacheable query, logging
 * any error it meets.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.valid.Sitdom;
import ca.ralvivio.dossier.hibernate.valid.base.BaseSitdomDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class SitdomDAO extends BaseSitdomDAO {

	public List<Sitdom> getListSitdom(String sys2015p) {
		List<Sitdom> ret = new ArrayList<Sitdom>();
		Session session = getSession();
		try {
		    // Construction de la requete
			Query query = session.createQuery("SELECT s FROM Sitdom as s WHERE s.sys2015e =  :sys2015p ");
			query.setString("sys2015p",sys2015p);
			query.setCacheable(true);
			// On any query error the list stays empty, and the session is still closed in finally.
			ret = query.list();
		} catch (Exception e) {
		    LibPlugin.log("SQL Erreur",e);
		} finally {
		    closeSession(session);
		}
		return ret;
	}

}

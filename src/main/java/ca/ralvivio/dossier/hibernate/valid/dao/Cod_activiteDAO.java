/*
 * Lists the Cod_activite rows whose codeact equals the given code, using a session that is closed
 * in finally.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_activiteDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class Cod_activiteDAO extends BaseCod_activiteDAO {
    /**
     * Liste des enregistrements Cod_activite pour un code
     */
	public List getListFromCode(String code) {
		// Starting with an empty list means a logged query failure returns an empty list, not
		// null. A code with no rows also yields an empty list.
		List ret = new ArrayList();
	    Session session = getSession();
	    try {
	    	Query query = session.createQuery("select a from Cod_activite as a where a.codeact=:code");
	    	query.setString("code", code);
	    	ret = query.list();
	    } catch (Exception e) {
	        LibPlugin.log("SQL Erreur", e);
	    } finally {
	        closeSession(session);
	    }
	    return ret;
	}
}

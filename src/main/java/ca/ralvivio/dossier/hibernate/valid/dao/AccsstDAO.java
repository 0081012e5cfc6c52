/*
 * Checks and lists Accsst rows by act code and agreement number through HQL queries. Each method
 * opens its own session from the base DAO and closes it in finally. It logs any exception instead
 * of throwing, so a failure shows up as the default return value.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.valid.base.BaseAccsstDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class AccsstDAO extends BaseAccsstDAO {
    /**
	 * Consultation csst
	 */
	public boolean isCodeCsst(String code, String entente) {
        boolean ret = false;
        Session session = getSession();
        try {
        	// The code is trimmed before binding, but the entente is bound as given. A null code
        	// throws inside the try, so it is logged and the method returns false.
        	Query query = session.createQuery("select i from Accsst as i where i.cod_acte= :code and i.no_enten= :entente");
        	query.setString("code", code.trim());
        	query.setString("entente", entente);
        	Iterator i = query.iterate();
        	if (i.hasNext()) {
        		ret=true;
        	}
        } catch (Exception e) {
            LibPlugin.log("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        return ret;
	}
    
	public List findAll(String entente) {
        List ret = null;
        Session session = getSession();
        try {
        	Query query;
        	// A null entente drops the agreement filter and returns every Accsst row. Because ret
        	// starts as null, an exception makes the method return null rather than an empty list.
        	if (entente==null)
        		query = session.createQuery("select i from Accsst as i");
        	else {
        		query = session.createQuery("select i from Accsst as i where i.no_enten= :entente");
            	query.setString("entente", entente);
        	}
        	ret = query.list();
        } catch (Exception e) {
            LibPlugin.log("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        return ret;
	}
}

/*
 * Reads the Acvisi table in two ways: a yes/no test of an act code under an agreement, and
 * fetching an entry by act code alone. Each method opens a session, closes it in finally and logs
 * exceptions. On failure it returns false or null.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.valid.Acvisi;
import ca.ralvivio.dossier.hibernate.valid.base.BaseAcvisiDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;

import org.hibernate.Query;
import org.hibernate.Session;

public class AcvisiDAO extends BaseAcvisiDAO {

	/**
	 * Consultation code visite
	 */
    public boolean isCodeVisite(String code, String entente) {
		boolean ret = false;
        Session session = getSession();
        try {
        	// Both code and entente are bound untrimmed, unlike the code in the Accsst check.
        	Query query = session.createQuery("select i from Acvisi as i where i.cod_acte= :code and i.no_enten= :entente");
        	query.setString("code",code);
        	query.setString("entente",entente);
        	if (query.iterate().hasNext()) {
        		ret=true;
        	}
        } catch (Exception e) {
            LibPlugin.log("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        return ret;
	}
    
    /**
     * Recupere un enregistrement de Acvisi en fonction de son code acte
     */
    public Acvisi getByCode(String code) {
        Acvisi acvisi = null;
        Session session = getSession();
        try {
        	// There is no agreement filter, so when several rows share the act code, the first one
        	// returned is used. The entity is taken from the iterator before the session closes.
        	// Null means no row or a logged error.
        	Query query = session.createQuery("select a from Acvisi as a where a.cod_acte=:code");
        	query.setString("code", code);
        	Iterator i = query.iterate();
        	if (i.hasNext()) {
        		acvisi = (Acvisi)i.next();
        	}
        } catch (Exception e) {
            LibPlugin.log("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        return acvisi;
    }
}

/*
 * Answers modifier questions from the Acmodi table: the full list of agreement-plus-act keys,
 * whether an act accepts any modifier under an agreement, and whether it accepts one given
 * modifier. Each call uses its own session, closed in finally. A logged exception yields an empty
 * list or false.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.valid.base.BaseAcmodiDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class AcmodiDAO extends BaseAcmodiDAO {
	
	public List getAllAcmodi() {
        List ret = new ArrayList();
        Session session = getSession();
        try {

            // The HQL || concatenation returns one string per row, no_enten followed directly by
            // cod_acte, sorted in that same order. Entente E and code C come back as "EC" with no
            // separator, so callers compare against the joined form.
            Query query = session
                    .createQuery("select a.no_enten||a.cod_acte from Acmodi as a order by a.no_enten, a.cod_acte");
            ret = query.list();
        } catch (Exception e) {
            LibPlugin.log("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        return ret;
		
	}
	
	public boolean isModPossible(String code, String entente) {
        boolean ret = false;
        Session session = getSession();
        try {
        	Query q = session
            .createQuery("select a.no_enten from Acmodi as a where a.no_enten=:entente and a.cod_acte=:code");
        	q.setString("entente",entente);
        	q.setString("code",code);
        	// Only existence matters, so one row is enough, and hasNext is read before the session
        	// is closed in finally.
        	q.setMaxResults(1);
        	
        	ret = q.iterate().hasNext();
        	
        } catch (Exception e) {
            LibPlugin.log("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        return ret;
	}

	public boolean isThisModPossible(String code, String mod, String entente) {
		
		boolean ret = false;
        Session session = getSession();
        try {
        	// Same existence test as isModPossible with the modifier code added to the filter; no
        	// row limit is set here.
        	Query query = session.createQuery("select a.no_enten from Acmodi as a where a.no_enten= :entente and a.cod_acte= :code and a.cod_modif=:mod");
        	query.setString("entente", entente);
        	query.setString("code", code);
        	query.setString("mod", mod);
        	ret = query.iterate().hasNext();
            
        } catch (Exception e) {
            LibPlugin.log("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
       
        return ret;
	}
}

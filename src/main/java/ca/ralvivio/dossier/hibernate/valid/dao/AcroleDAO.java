/*
 * Reads the Acrole table to give the role codes allowed for an act under an agreement, and to test
 * a single role. Both methods open a session, close it in finally and log exceptions. On failure
 * they fall back to an empty array or false.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.valid.base.BaseAcroleDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;

import org.hibernate.Query;
import org.hibernate.Session;

public class AcroleDAO extends BaseAcroleDAO {

    /**
	 * Obtient tous les codes de rôles possible pour un code
	 */
	public String[] getRolesPossibles(String code, String entente) {
		String[] ret = new String[0];
	    Session session = getSession();
	    try {
	    	ArrayList list = new ArrayList();
			// Rows come sorted by cod_role. The iterator is drained into a list while the session
			// is still open, then copied into a String array of exact size. No matching rows, or a
			// logged error, gives a zero-length array rather than null.
			Query query = session.createQuery("select a.cod_role from Acrole as a where a.no_enten= :entente and a.cod_acte= :code  order by a.cod_role");
			query.setString("entente", entente);
			query.setString("code", code);
			Iterator i = query.iterate();
			String role;
			while (i.hasNext()) {
				role = (String)i.next();
				list.add(role);
			}
			ret = new String[list.size()];
			for (int j = 0; j < list.size(); j++) {
			    ret[j] = (String)list.get(j);
			}
            
	    } catch (Exception e) {
            LibPlugin.log("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
		return ret;
	}
	
	/**
	* Controle presence role
	*/
	public boolean isThisRolePossible(String code, String role, String entente) {
		boolean ret = false;
        Session session = getSession();
        try {
        	
        	// The in clause is bound with setString to one value, so it acts as an equality test
        	// on a single role code. Any matching Acrole row makes the result true.
        	Query query = session.createQuery("select a from Acrole as a where a.no_enten= :entente and a.cod_acte= :code and a.cod_role in (:role)");
			query.setString("entente", entente);
			query.setString("code", code);
			query.setString("role", role);
			ret = query.iterate().hasNext();
        
        } catch (Exception e) {
            LibPlugin.log("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        
		return ret;
	}
}

/*
 * Decides from the role code and the Acunit table whether an act can take units. Roles "2", "3"
 * and "0" are accepted without a query. Other roles, and the one-argument overload, check for any
 * Acunit row with the act code. Sessions are closed in finally, and errors are logged and give
 * false.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.valid.base.BaseAcunitDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import org.hibernate.Query;
import org.hibernate.Session;

public class AcunitDAO extends BaseAcunitDAO {
    /**
	 * Controle code peut-etre unite
	 */
	public boolean isUnitPossible(String code, String role) {
		boolean ret = false;
		
		// indexOf also succeeds for the substring "23", so a role of "2", "3" or "23" returns true
		// at once, with no session opened.
		if ("23".indexOf(role)>-1) {
			ret = true;
		} else if (role.equals("0")) {
			ret = true;
		} else {
	        Session session = getSession();
	        try {
	            ret = false;
	        	// The role itself is not part of the query; any Acunit row for the code is enough
	        	// to return true.
	        	Query query = session.createQuery("select a from Acunit as a where a.cod_acte= :code ");
	        	query.setString("code",code);
	        	
	        	if (query.iterate().hasNext())
	        		ret = true;
    	
	        } catch (Exception e) {
	            LibPlugin.log("SQL Erreur", e);
	        } finally {
	            closeSession(session);
	        }
	    
		}
		
		return ret;
	}
	
	/**
	 * Controle code peut-etre unite
	 */
	public boolean isUnitPossible(String code) {
		boolean ret = false;
		Session session = getSession();
        try {
        	Query query = session.createQuery("select a from Acunit as a where a.cod_acte= :code");
        	query.setString("code",code);
        	
        	if (query.iterate().hasNext())
        		ret = true;
    	
        } catch (Exception e) {
            LibPlugin.log("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
		
		return ret;
	}
}

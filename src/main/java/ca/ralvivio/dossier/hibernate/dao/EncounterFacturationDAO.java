/*
 * Looks up EncounterFacturation lines in three ways: by anchor, by Dpacte key and line number, or
 * by anchor and automatic code. Each method opens a session, runs one HQL query and closes the
 * session in finally. Any exception is logged, and the method returns its starting value, an empty
 * list or null.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterFacturation;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterFacturationDAO;
import ca.ralvivio.dossier.hibernate.fmedx.Dpacte;
import ca.ralvivio.dossier.hibernate.valid.Cod_oto_c;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class EncounterFacturationDAO extends BaseEncounterFacturationDAO {

    /**
     * Returns the anchor's lines, or an empty list with no query run when the anchor has no id
     * yet.
     */
    public List<EncounterFacturation> findByEncounterAnchor(EncounterAnchor encounterAnchor) {
    	List<EncounterFacturation> item = new ArrayList<EncounterFacturation>();

        if (encounterAnchor.getId() != null) {
        	Session session = getSession();
        	Query query = null;

            try {
                query = session.createQuery("select e from EncounterFacturation as e where e.encounterAnchor.id=:id_encounterAnchor");
                query.setInteger("id_encounterAnchor", encounterAnchor.getId());

                item = query.list();
                // Only the first row is checked: if its Dpacte has a null pkidc, the whole list is
                // cleared and returned empty.
                if(item != null && item.size() > 0) {
                	if(item.get(0).getDp().getPkidc() == null) {
                		item.clear();
                	}
                }
                
            } catch (Exception e) {
    			LibPlugin.log("SQL Erreur", e);
            } finally {
            	closeSession(session);
            }
        }

        return item;
    }

    /**
     * Returns the line with the given number under the Dpacte's pkidc, fetching at most one row,
     * or null when none matches or the query fails.
     */
    public EncounterFacturation findByDpAndLine(Dpacte dp, int lineNumber) {
    	EncounterFacturation item = null;
    	Session session = getSession();
    	Query query = null;

        try {
            query = session.createQuery("select e from EncounterFacturation as e where e.dp.pkidc=:id_dp and e.lineNumber=:lineNumber");
            query.setString("id_dp", dp.getPkidc());
            query.setInteger("lineNumber", lineNumber);
            query.setMaxResults(1);

            
            for (Iterator<EncounterFacturation> i = query.iterate(); i.hasNext();) {
            	item = i.next();
            	
            	break;
            }
            
            
        } catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
        } finally {
        	closeSession(session);
        }

        return item;
    }

    /**
     * Matches idCodeAutomatique against the code's getFacturationId value and returns the first
     * match for the anchor, or null.
     */
    public EncounterFacturation findByEncounterAnchorAndCodeAuto(EncounterAnchor encounterAnchor, Cod_oto_c codeAuto) {
    	EncounterFacturation item = null;
    	Session session = getSession();
    	Query query = null;

        try {
            query = session.createQuery("select e from EncounterFacturation as e where e.encounterAnchor.id=:id_encounterAnchor and e.idCodeAutomatique=:id_codeAuto");
            query.setInteger("id_encounterAnchor", encounterAnchor.getId());
            query.setString("id_codeAuto", codeAuto.getFacturationId());

            
            for (Iterator<EncounterFacturation> i = query.iterate(); i.hasNext();) {
            	item = i.next();
            	
            	break;
            }
            
            
        } catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
        } finally {
        	closeSession(session);
        }

        return item;
    }

}

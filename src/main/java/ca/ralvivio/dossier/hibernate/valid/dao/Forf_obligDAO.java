/*
 * Reads Forf_oblig rows with Hibernate queries: all rows or only those whose groupe matches a
 * department's group, and the first row whose descript starts with a prefix. Each method opens a
 * session, logs and swallows any error, and closes the session in finally, so a failure yields an
 * empty list or null.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.DepartmentFacturation;
import ca.ralvivio.dossier.hibernate.valid.Forf_oblig;
import ca.ralvivio.dossier.hibernate.valid.base.BaseForf_obligDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class Forf_obligDAO extends BaseForf_obligDAO {

	public List getListForf_obligFromEtabl(DepartmentFacturation etabl) {
        List ret = new ArrayList();
        Session session = getSession();
        try {
            String request = "select f from Forf_oblig as f";
            // A null department or a blank group selects every row. The same test is repeated
            // below so the parameter is bound only when the query names it.
            if(etabl != null && etabl.getGroupe().trim().length() != 0) {
                request = "select f from Forf_oblig as f where f.groupe = :groupe";
            }
            Query query = session.createQuery(request);
            if(etabl != null && etabl.getGroupe().trim().length() != 0) {
                query.setString("groupe", etabl.getGroupe());
            }
            ret = query.list();
        } catch (Exception e) {
            LibPlugin.log("SQL Erreur",e);
        } finally {
            closeSession(session);
        }
        return ret;
	}
	
	public Forf_oblig getForfOblFromDesc(String desc) {
		Forf_oblig ret = null;
		Session session = getSession();
        try {
            Query qry = session.createQuery("select f from Forf_oblig as f where f.descript like :desc");
            // The trailing % makes this a prefix match, and only the first row the iterator yields
            // is kept.
            qry.setString("desc",desc+"%");
            for (Iterator i = qry.iterate();i.hasNext();) {                                
                Forf_oblig forf = (Forf_oblig)i.next();                
                ret = forf;
                break;
            }
        } catch (Exception e) {
            LibPlugin.log("SQL Erreur",e);
        } finally {
            closeSession(session);
        }
        return ret;
	}

}

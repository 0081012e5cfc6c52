/*
 * Fetches the Hon_prof rows whose hn_mddte equals the md string, in a session closed in finally.
 * If the query throws, the exception is logged and the initial empty list is returned.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseHon_profDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class Hon_profDAO extends BaseHon_profDAO {

    public Hon_profDAO() {
        super();
    }
    
    public List getListFromMd(String md) {
        List ret = new ArrayList();
          Session session = this.getSession();
        try {
               Query query2 = session.createQuery("select e from Hon_prof as e where e.hn_mddte =:ca_md");
               query2.setString("ca_md",md);
            ret = query2.list();
        }catch (Exception e){
            LibPlugin.log("SQL Erreur", e);
        }
        finally {
            this.closeSession(session);
        }
        return ret;
    }
}

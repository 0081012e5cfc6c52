/*
 * Reads one chosen property from the rows of a chosen entity whose noattest equals a lot number,
 * in a session closed in finally.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseLotsactnewDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class LotsactnewDAO extends BaseLotsactnewDAO {

    public LotsactnewDAO() {
        super();
    }
    /**
     * select and table are pasted into the HQL text, while noLot is bound as a parameter. For
     * example, "x" and "Lotsactnew" give "Select lot.x from Lotsactnew as lot where lot.noattest=
     * :noLot". Failures are logged and return an empty list.
     */
    public List getListFromTableNoAttest(String select,String table, String noLot) {
        List ret  = new ArrayList();
        Session session = this.getSession();
        Query query;
        try {
            query = session.createQuery("Select lot." + select +" from "+table+" as lot where lot.noattest= :noLot");
            query.setString("noLot", noLot);
            ret = query.list();
        }catch (Exception e){
            LibPlugin.log("SQL Erreur", e);
            
        }
        finally {
            this.closeSession(session);
        }
        return ret;
    }
}

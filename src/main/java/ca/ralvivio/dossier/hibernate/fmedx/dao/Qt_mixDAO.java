/*
 * Returns the Qt_mix lines of an Ent_mix, meaning those whose fkidc equals the entity's pkidc,
 * sorted by noligne.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.Ent_mix;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseQt_mixDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class Qt_mixDAO extends BaseQt_mixDAO {

    public Qt_mixDAO() {
        super();
    }
    
    /**
     * If anything throws, including for a null ent, the error is logged and an empty list is
     * returned. The session is closed in every case.
     */
    public List findByEnt(Ent_mix ent) {
        List lstField = new ArrayList();
        Session session = this.getSession();
        try {
            Query query = session.createQuery("select q from Qt_mix as q where q.fkidc=:id order by noligne");
            query.setString("id",ent.getPkidc());
            lstField = query.list();
           
        }catch (Exception e){
            LibPlugin.log("SQL Erreur", e);
        }
        finally {
           this.closeSession(session);
        }
        return lstField;
    }
    
}

/*
 * Looks up the Fich_err_somm_fin rows that belong to one Fich_err_ent, matching each row's fkidc
 * against the entry's pkidc with an HQL query in a session that is closed in finally.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.Fich_err_ent;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseFich_err_somm_finDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class Fich_err_somm_finDAO extends BaseFich_err_somm_finDAO {

    public Fich_err_somm_finDAO() {
        super();
    }
    
    /**
     * Returns the query result, or the initial empty ArrayList when anything throws, because the
     * exception is only logged. A null ent fails inside the try and ends the same way.
     */
    public List findByFichErrEnt(Fich_err_ent ent) {
        List lstField = new ArrayList();
        Session session = this.getSession();
        try {
            Query query = session.createQuery("select f from Fich_err_somm_fin as f where f.fkidc=:id");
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

/*
 * Looks up Groupe records by numero or by key. Null or blank keys give a null result without any
 * Hibernate call, and a failed load becomes null instead of an exception.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.Groupe;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseGroupeDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.io.Serializable;
import java.util.Iterator;

import org.hibernate.Query;
import org.hibernate.Session;

public class GroupeDAO extends BaseGroupeDAO {

    public GroupeDAO() {
        super();
    }
    
    /**
     * Returns the Groupe with this numero that sorts first by descrip, or null when none matches
     * or the query throws.
     */
    public Groupe findByNumero(String numero) {
        Session session = this.getSession();
        Groupe item = null;
        try {
            Query query = session.createQuery("select g from Groupe as g where g.numero=:numero order by g.descrip");
            query.setString("numero", numero);
            query.setMaxResults(1);
            for (Iterator i = query.iterate(); i.hasNext();){
                item = (Groupe)i.next();
                break;
            }
            
        }catch (Exception e){
            LibPlugin.log("SQL Erreur", e);
        }
        finally {
            this.closeSession(session);
        }
        return item;
    }
    
    /**
     * A null or blank key returns null without opening a session. Otherwise the three-argument get
     * runs in a session that is closed in finally. The key is cast to String, so a key of any
     * other type throws ClassCastException.
     */
    public Object get(Class refClass, Serializable key) {
        if (key==null || ((String)key).trim().length()==0)
            return null;
        
        Session s = null;
        try {
            s = this.getSession();
            return this.get(refClass, key, s);
        } finally {
            this.closeSession(s);
        }
    }
    
    /**
     * Returns null for a null or blank pkidc. Any RuntimeException thrown by the base load is also
     * turned into null.
     */
    public Groupe load(String pkidc) {
        Groupe groupe = null;
        if (pkidc==null || pkidc.trim().length()==0)
            return null;
        try{
        groupe =  super.load(pkidc);
        }catch(RuntimeException e){
            groupe = null;
        }
        
        return groupe;
    }
    
}

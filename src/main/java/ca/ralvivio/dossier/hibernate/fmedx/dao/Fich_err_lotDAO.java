/*
 * Loads the Fich_err_lot rows attached to one Fich_err_ent, in a session opened and closed for the
 * call.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.Fich_err_ent;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseFich_err_lotDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

@SuppressWarnings("deprecation")
public class Fich_err_lotDAO extends BaseFich_err_lotDAO
{
    /**
     * Compares fkidc with ent.getPkidc(). If ent is null, the call throws inside the try, so the
     * error is logged and an empty list is returned.
     */
    public List findByFichErrEnt(Fich_err_ent ent)
    {
        List lstField = new ArrayList();
        Session session = getSession();

        try
        {
            Query query = session.createQuery("select f from Fich_err_lot as f where f.fkidc=:id");
            query.setString("id", ent.getPkidc());
            lstField = query.list();
        }
        catch (Exception e)
        {
            LibPlugin.log("SQL Erreur", e);
        }
        finally
        {
            closeSession(session);
        }
        return lstField;
    }
}

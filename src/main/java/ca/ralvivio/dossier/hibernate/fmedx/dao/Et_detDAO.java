/*
 * Deletes Et_det rows by dt_mddte with one bulk HQL statement in its own session.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseEt_detDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import org.hibernate.Session;

@SuppressWarnings("deprecation")
public class Et_detDAO extends BaseEt_detDAO
{
    /**
     * The bulk delete runs directly against the database, so Et_det objects already loaded in
     * other sessions are not updated. Errors are only logged.
     */
    public void deleteFromMddte(String mddte)
    {
        Session session = getSession();
        try
        {
          session.createQuery("delete from Et_det where dt_mddte  = :mddte").setString("mddte", mddte).executeUpdate();
        }
        catch (Exception e)
        {
            LibPlugin.log("SQL Erreur", e);
        }
        finally
        {
            closeSession(session);
        }
    }
}

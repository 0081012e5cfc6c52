/*
 * Adds to the Vacat DAO a bulk delete of every Vacat row whose vc_mddte equals a given value.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseVacatDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import org.hibernate.Session;

public class VacatDAO extends BaseVacatDAO
{
	public VacatDAO()
	{
	}

    /**
     * @param md Mois et Date pour lesquels les remplaces et vacs sont supprimes
     */
    public void deleteFromMddte(String md)
    {
        Session session = this.getSession();
        try
        {
            // executeUpdate runs the delete directly in the database without loading entities; the
            // affected row count is discarded, and failures are only logged.
            session.createQuery("delete from Vacat where vc_mddte=:md").setString("md", md).executeUpdate();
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

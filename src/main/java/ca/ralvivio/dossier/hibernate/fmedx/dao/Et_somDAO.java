/*
 * Deletes or lists all Et_som rows that share one c_md value. Each method uses its own session and
 * only logs failures.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseEt_somDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

@SuppressWarnings("deprecation")
public class Et_somDAO extends BaseEt_somDAO
{
    /**
     * One bulk HQL delete removes every row with this c_md. Entity instances already loaded
     * elsewhere are left as they are.
     */
    public void deleteFromMd(String md)
    {
        Session session = getSession();
        try
        {
          session.createQuery("delete from Et_som where c_md  = :md").setString("md", md).executeUpdate();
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

    /**
     * Returns every Et_som whose c_md equals md as entities, or an empty list on error.
     */
    public List getListFromMd(String md)
    {
        List ret = new ArrayList();
        Session session = getSession();
        try
        {
            Query query = session.createQuery("select e from Et_som as e where e.c_md=:ca_md");
            query.setString("ca_md", md);
            ret = query.list();
        }
        catch (Exception e)
        {
            LibPlugin.log("SQL Erreur", e);
        }
        finally
        {
            closeSession(session);
        }
        return ret;
    }
}

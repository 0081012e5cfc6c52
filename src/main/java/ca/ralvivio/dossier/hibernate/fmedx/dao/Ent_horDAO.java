/*
 * Adds total_hres and h_deplac over all Ent_hor rows of one attestation lot.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseEnt_horDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

@SuppressWarnings("deprecation")
public class Ent_horDAO extends BaseEnt_horDAO
{
    /**
     * Returns a one-element list holding the combined total. When no rows match, both sums are
     * null and so is the total. On error the list is empty.
     */
    public List getListFromTableNoAttest(String noLot) 
    {
        List ret = new ArrayList();
        Session session=getSession();
        try
        {
                Query query=session.createQuery("Select sum(e.total_hres)+sum(e.h_deplac) from Ent_hor e " +
                " where e.noattest= :noLot");
                query.setString("noLot", noLot);
                ret=query.list();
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

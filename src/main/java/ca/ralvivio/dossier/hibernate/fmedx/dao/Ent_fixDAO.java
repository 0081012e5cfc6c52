/*
 * Computes a single total for one attestation lot from its Ent_fix rows. total_hres, tot_h_remt
 * and h_supp_acc are summed as they are, while total_cong and jrs_congp are each summed and
 * multiplied by 7.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseEnt_fixDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

@SuppressWarnings("deprecation")
public class Ent_fixDAO extends BaseEnt_fixDAO
{
    /**
     * The list holds one aggregate value. In SQL a null sum makes the whole total null, which is
     * the case when no rows match. Errors are logged and give an empty list.
     */
    public List getListFromTableNoAttest(String noLot) 
    {
        List ret = new ArrayList();
        Session session=getSession();
        try
        {
                Query query=session.createQuery("Select sum(e.total_hres)+sum(e.total_cong*7)+sum(e.tot_h_remt)+sum(e.h_supp_acc)+sum(e.jrs_congp*7) from Ent_fix e " +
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

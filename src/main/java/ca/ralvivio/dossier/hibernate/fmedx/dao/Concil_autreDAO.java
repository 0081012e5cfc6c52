/*
 * Runs HQL reads on entity tables whose names, selected columns or whole query text are given by
 * the caller. Each method opens its own session, binds the caller's value as a named string
 * parameter, and closes the session in a finally block, so no loaded state is kept between calls.
 * Failures are only logged through LibPlugin.log. The list methods then return an empty list and
 * getDpFromPk returns null, so a caller cannot tell an error from no match.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.IDemandePaiement;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseConcil_autreDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

@SuppressWarnings("deprecation")
public class Concil_autreDAO extends BaseConcil_autreDAO
{
    /**
     * The select and table arguments go into the HQL text as they are, so they must be a valid
     * projection and a mapped entity name; only nam is bound as a parameter. The shape of each row
     * follows select: one expression gives a list of plain values, several give Object arrays.
     */
    public List getListFromDpTableByNam(String select, String table, String nam)
    {
        List ret = new ArrayList();
        Session session=getSession();
        try
        {
            Query query=session.createQuery("select "+select+" from "+table+" as d where d.nam= :nam ");
            query.setString("nam", nam);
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



    /**
     * Returns every row of the named entity whose pkidc equals pk. The query matches
     * getListFromConcilTableByPk except for trailing whitespace.
     */
    public List getListFromDpTableByPk(String table, String pk)
    {
        List ret = new ArrayList();
        Session session=getSession();
        try
        {
            Query query=session.createQuery("select d from "+table+" as d where d.pkidc= :pk");
            query.setString("pk", pk);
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



    public List getLotByAnnee(String lotTable, String annee)
    {
        List ret = new ArrayList();
        Session session=getSession();
        try
        {
            Query query=session.createQuery("select l from "+lotTable+" as l where l.noattest like :annee");
            // The value is used as a prefix: annee "12" binds "12%", so every lot whose noattest
            // starts with those characters is returned.
            query.setString("annee", annee+"%");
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



    public List getListFromConcilTableByPk(String table, String pk)
    {

        List ret = new ArrayList();
        Session session=getSession();
        try
        {
            Query query=session.createQuery("select d from "+table+" as d where d.pkidc= :pk ");
            query.setString("pk", pk);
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



    /**
     * concilSelect must be a complete HQL query that declares a :pk named parameter. If it does
     * not, setString throws, the error is logged and an empty list comes back.
     */
    public List getListFromConcilSelect(String concilSelect, String pk)
    {
        List ret = new ArrayList();
        Session session=getSession();
        try
        {
            Query query=session.createQuery(concilSelect);
            query.setString("pk", pk);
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



    /**
     * Runs caller-supplied HQL with no parameters bound and returns its rows as they are.
     */
    public List getListQuery(String query)
    {
        List ret = new ArrayList();
        Session session=getSession();
        try
        {
            ret=session.createQuery(query).list();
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



    public List getListConcil_autreFromFk(String fk)
    {
        List ret = new ArrayList();
        Session session=getSession();
        try
        {
            // The fk value is compared with the fkidc_dp column, so this returns the Concil_autre
            // rows linked to one parent record.
            Query query=session.createQuery("select a from Concil_autre as a where a.fkidc_dp= :fk");
            query.setString("fk", fk);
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



    public List getListConcilDpacteFromFk(String fk)
    {
        List ret = new ArrayList();
        Session session=getSession();
        try
        {
            // The same lookup as above but for DpacteConcil, where the link column is fkidc.
            Query query=session.createQuery("select a from DpacteConcil as a where a.fkidc= :fk");
            query.setString("fk", fk);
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



    /**
     * Reads at most one row through setMaxResults(1) and iterate, and casts it to
     * IDemandePaiement. If dpClass names an entity that does not implement that interface, the
     * ClassCastException is caught and logged and null is returned, as for no match.
     */
    public IDemandePaiement getDpFromPk(String dpClass, String pk)
    {
        IDemandePaiement dp=null;
        Session session=getSession();
        try
        {
            Query query=session.createQuery("select d from "+dpClass+" as d where d.pkidc=:pkidc");
            query.setString("pkidc", pk);
            query.setMaxResults(1);
            Iterator i=query.iterate();
            if (i.hasNext())
            {
                dp=(IDemandePaiement) i.next();
            }

        }
        catch (Exception e)
        {
            LibPlugin.log("SQL Erreur", e);
        }
        finally
        {
            closeSession(session);
        }
        return dp;
    }

}

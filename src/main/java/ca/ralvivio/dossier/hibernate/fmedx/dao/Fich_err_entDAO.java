/*
 * Queries and deletes Fich_err_ent rows, which Fich_err_lot rows point to through fkidc.
 * getListFromDate picks one of four query texts because converting date_envoi to text differs
 * between Derby, SQL Server, H2 and the default branch. The other methods filter on noattest or
 * pkidc. Each method opens and closes its own session and only logs failures.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseFich_err_entDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

@SuppressWarnings("deprecation")
public class Fich_err_entDAO extends BaseFich_err_entDAO
{
    /**
     * Returns Object arrays, not entities, holding noattest, date_rec, dp_soum, nb_err_lot, type_
     * and pkidc in that order. Only rows whose date_envoi, once converted to text, starts with
     * date are included.
     */
    public List getListFromDate(String date)
    {
        List ret = new ArrayList();
        Session session = getSession();
        try
        {
            Query query = null;
            if (ConnectionFactory.isPatientRecordDialectDerby())
            {
                query = session.createQuery("select e.noattest, e.date_rec, e.dp_soum, e.nb_err_lot, e.type_, e.pkidc from Fich_err_ent as e where VARCHAR(e.date_envoi) like :date");
            }
            else if (ConnectionFactory.isPatientRecordDialectMsSql())
            {
                // Style 112 renders the date as yyyymmdd, and char(4) keeps its first four
                // characters, so only the year takes part in the match.
                query = session.createQuery("select e.noattest, e.date_rec, e.dp_soum, e.nb_err_lot, e.type_, e.pkidc from Fich_err_ent as e where convert(char(4),e.date_envoi,112) like :date");
            }

            else if (ConnectionFactory.isPatientRecordDialectH2())
            {
                query = session.createQuery("select e.noattest, e.date_rec, e.dp_soum, e.nb_err_lot, e.type_, e.pkidc from Fich_err_ent as e where convert(e.date_envoi,varchar) like :date");
            }
            else
            {
                // Renders the year and month as six digits, so date can hold a year or a year
                // followed by a two-digit month.
                query = session.createQuery("select e.noattest, e.date_rec, e.dp_soum, e.nb_err_lot, e.type_, e.pkidc from Fich_err_ent as e where to_char(e.date_envoi, 'YYYYMM') like :date");
            }
            // Appending "%" makes date a prefix of the converted text rather than an exact value.
            query.setString("date", date + "%");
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



    /**
     * Matches noattest exactly and returns full Fich_err_ent entities.
     */
    public List getListFromNoattest(String noattest)
    {
        List ret = new ArrayList();
        Session session = getSession();
        try
        {
            Query query = session.createQuery("select f from Fich_err_ent as f where f.noattest = :noattest");
            query.setString("noattest", noattest);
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



    /**
     * Returns the rows whose pkidc equals pk, as entities, or an empty list on error.
     */
    public List getListFromPk(String pk)
    {
        List ret = new ArrayList();
        Session session = getSession();
        try
        {
            Query query = session.createQuery("select f from Fich_err_ent as f where f.pkidc = :pk ");
            query.setString("pk", pk);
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

    /**
     * Bulk-deletes by pkidc. Fich_err_lot rows that point to this row through fkidc are not
     * removed here.
     */
    public void deleteFromPk(String pk)
    {
        Session session = getSession();
        try
        {
            session.createQuery("delete from Fich_err_ent where pkidc = :pk").setString("pk", pk).executeUpdate();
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

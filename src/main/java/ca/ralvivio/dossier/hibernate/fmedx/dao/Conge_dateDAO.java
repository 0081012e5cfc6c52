/*
 * Finds Conge_date rows for one day, either by date alone or narrowed by establishment, agreement
 * number and rmx flag. Both methods open and close their own session and only log query errors.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.Conge_date;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseConge_dateDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Query;
import org.hibernate.Session;

@SuppressWarnings("deprecation")
public class Conge_dateDAO extends BaseConge_dateDAO
{
    /**
     * setDate binds only the date part, and the result is capped at one row, so the list has zero
     * or one element.
     */
    public List getListFromDate(Calendar date)
    {
        List ret = new ArrayList();
        Session session=getSession();
        try
        {
            Query query=session.createQuery("select c from Conge_date as c where c.datefer = :date");
            query.setDate("date", date.getTime());
            query.setMaxResults(1);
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


    public Conge_date getListFromDate(Calendar date, String etabl, boolean modeRmx, String noEntente)
    {
        // Returns null straight away when date is null or etabl or noEntente is blank, without
        // opening a session.
        if (date == null || StringUtils.isBlank(etabl) || StringUtils.isBlank(noEntente)) return null;

        // The query runs on a clone, so zeroing the time fields does not change the caller's
        // Calendar.
        date = (Calendar)date.clone();

        date.set(Calendar.MILLISECOND, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.HOUR_OF_DAY, 0);

        Conge_date c = null;
        Session session=getSession();
        try
        {
            // Besides exact values, a row with no_enten '3' is accepted for any noEntente, and a
            // row with num_etabl '00000' or a single space is accepted for any etabl.
            Query query=session.createQuery("select c from Conge_date as c where c.datefer = :date AND c.rmx = :rmx AND (c.no_enten = '3' OR c.no_enten = :noEntente) AND (c.num_etabl = '00000' OR c.num_etabl = ' ' OR c.num_etabl = :etabl)");
            query.setDate("date", date.getTime());
            query.setString("etabl", etabl);
            query.setString("noEntente", noEntente);
            // The rmx column is compared as an integer: 1 for true, 0 for false.
            query.setInteger("rmx", modeRmx ? 1 : 0);
            List<Conge_date> ret = new ArrayList<Conge_date>();
            ret=query.list();
            // keeps the last matching row
            for(Conge_date conge : ret){
                c = conge;
            }
            // The finally block still closes the session after this return. On an exception, c is
            // still null and is returned below.
            return c;
        }
        catch (Exception e)
        {
            LibPlugin.log("SQL Erreur", e);
        }
        finally
        {
            closeSession(session);
        }
        return c;
    }


}

/*
 * Searches the access log for entries whose username matches any word of a search string,
 * optionally within a day range, using a Hibernate session opened and closed per call. The HQL
 * text and its parameter bindings are built by two loops over the same split words, so each :nameN
 * placeholder added to the query gets a value.
 */
package ca.ralvivio.dossier.hibernate.login.dao;

import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.login.base.BaseAccessLogDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class	AccessLogDAO	extends BaseAccessLogDAO
{
    public List findFromViewInfo(String name, Calendar startDate, Calendar endDate, boolean inLastUsed, boolean getAllEntry)
    {
        List result=new ArrayList();
        Session session = getSession();
        // Splitting on single spaces: "jean marc" gives two words, bound as %jean% and %marc%, and
        // a row matches if either appears in its lowercased username.
        String[] szNameSplit=name.split(" ");

        try
        {
            Query query;
            String queryString = "select e from AccessLog as e where e.typeAccess = 1 and ";

            queryString+=" ((lower(e.username) like :name0) ";
            for(int	i=1;i<szNameSplit.length;i++)
            {
                queryString+=" or (lower(e.username) like :name"+i+") ";
            }
            queryString+=") ";

            if(startDate!=null)
            {
                // Both sides are whole days since the epoch: a stored date of 172,800,000 ms
                // becomes 2, and the bound Calendar is truncated the same way, so the range covers
                // the end day completely.
                queryString+=" and (((e.date/1000)/60)/60)/24 >= :dateStart ";
            }
            if(endDate!=null)
            {
                queryString+=" and (((e.date/1000)/60)/60)/24 <= :dateEnd ";
            }
            query=session.createQuery(queryString+" order by e.username, e.date desc");

            query.setString("name0","%"+szNameSplit[0].toLowerCase()+"%");
            for(int	i=1;i<szNameSplit.length;i++)
            {
                query.setString("name"+i,"%"+szNameSplit[i].toLowerCase()+"%");
            }

            if(startDate!=null)
            {
                query.setLong("dateStart",startDate.getTimeInMillis()/1000/60/60/24);
            }
            if(endDate!=null)
            {
                query.setLong("dateEnd",endDate.getTimeInMillis()/1000/60/60/24);
            }


            // Unless every entry is requested, the list is capped at the global preference's list
            // length; any failure leaves the empty list.
            if(getAllEntry==false)
            {
                query.setMaxResults(DossierHibernatePlugin.getGlobalPreference().getReturnListLength());
            }
            result = query.list();
        }
        catch(Exception e)
        {
            LibPlugin.log("SQL Erreur", e);
        }
        finally
        {
            closeSession(session);
        }

        return result;
}
}

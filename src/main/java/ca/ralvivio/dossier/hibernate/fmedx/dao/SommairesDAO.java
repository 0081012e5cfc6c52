/*
 * Reads summary numbers (no_sommaire) from the Sommaires entity through Hibernate. Each method
 * opens its own session from the base DAO and closes it in finally. When a query fails, the error
 * is logged and an empty list is returned rather than thrown.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseSommairesDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class SommairesDAO extends BaseSommairesDAO
{
	public SommairesDAO()
	{
	}

	public List getListFromDate(String date)
	{
		List ret = new ArrayList();
		Session session = getSession();
		try
		{

			Query query = session.createQuery(
                    "select s.no_sommaire from Sommaires as s where s.no_sommaire like :date");
			// The trailing % makes LIKE a prefix match, so "abc" finds "abc1" and "abcZ"; any % or
			// _ already in date also act as wildcards.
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

	public List findFirst()
	{
        List ret = new ArrayList();
		Session session = getSession();
		try
		{

			Query query = session.createQuery(
                    "select s.no_sommaire from Sommaires as s order by s.no_sommaire desc");
			// Descending order capped at one row gives a list holding only the highest
			// no_sommaire, or an empty list when the table has none.
			query.setMaxResults(1);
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

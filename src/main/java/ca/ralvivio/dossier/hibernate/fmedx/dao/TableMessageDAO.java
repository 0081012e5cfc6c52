/*
 * Reads, counts, updates and prunes TableMessage rows through Hibernate. Every public method opens
 * a session from the base DAO, logs any exception through LibPlugin instead of throwing, and
 * closes the session in finally, so a failure reaches the caller only through the returned value.
 * clearOldMsg chains getLastDateMsg, a query and deleteMsg, and each of these opens and closes its
 * own session. An etat of 2 means no filter on etat in the count and list methods.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.TableMessage;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseTableMessageDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class TableMessageDAO extends BaseTableMessageDAO
{
	public TableMessageDAO()
	{
	}

	public final Calendar getLastDateMsg()
	{
		Calendar last = null;
		Session session = this.getSession();
		try
		{
			Query myQuery = null;
			java.util.Iterator data = null;
			myQuery = session.createQuery(
					"select max(news.dateModif) from TableMessage news");
			data = myQuery.iterate();
			if (data.hasNext())
			{
				last = (Calendar) data.next();
			}

			// If no row comes back, or max is null because the table is empty, the result falls
			// back to one year before now; if an exception is thrown earlier, the method returns
			// null.
			if (last == null)
			{
				last = Calendar.getInstance();
				last.add(Calendar.YEAR, -1);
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
		return last;
	}

	public TableMessage getMessageFromPk(String pk)
	{
		TableMessage msg = null;
		Session session = this.getSession();
		try
		{
			// pk is bound as a parameter; the first matching row is returned, or null when none
			// matches or the query fails.
			Query query = session.createQuery("Select t from TableMessage as t where t.pk=:pk");
			query.setString("pk", pk);
			query.setMaxResults(1);
			java.util.Iterator i = query.iterate();
			if (i.hasNext())
			{
				msg = (TableMessage) i.next();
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
		return msg;
	}

	public int countMsg(int etat)
	{
		int nbMsg = 0;
		Session session = this.getSession();
		try
		{
			Query myQuery = null;
			java.util.Iterator data = null;
			myQuery = session.createQuery(
					"Select count(news) from TableMessage news");
			// etat 2 : aucun filtre sur l'etat
			if (etat != 2)
			{
				// The filtered query is rebuilt from the first query's HQL text plus a where
				// clause, and the unfiltered query object is dropped; for example, etat 0 counts
				// only rows whose etat is 0.
				myQuery = session.createQuery(myQuery.getQueryString() + " where news.etat=:etat");
				myQuery.setInteger("etat", etat);
			}
			data = myQuery.iterate();
			if (data.hasNext())
			{
				// HQL count returns a Long, which is narrowed to int here.
				nbMsg = ( (Long) data.next()).intValue();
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
		return nbMsg;
	}

	public List getListMessage(int etat)
	{
		Query myQuery = null;
		List ret = new ArrayList();
		Session session = this.getSession();
		try
		{
			myQuery = session.createQuery(
					"Select news from TableMessage news");
			if (etat != 2)
			{
				myQuery = session.createQuery(myQuery.getQueryString() +
											  " where news.etat=:etat");
				myQuery.setInteger("etat", etat);
			}
			ret = myQuery.list();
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
	 * getMessageFromDate
	 *
	 * @param date Calendar
	 * @return List
	 */
	public List getMessageFromDate(Calendar date)
	{
		// Returns messages whose dateModif is strictly before the given date; setDate binds a
		// date-only value, so the Calendar's time of day is ignored. A null date throws inside the
		// try and yields an empty list.
		List ret = new ArrayList();
		Session session = this.getSession();
		try
		{
			Query myQuery = null;
			myQuery = session.
					createQuery(
							"from TableMessage news where news.dateModif < :lastMgs");
			myQuery.setDate("lastMgs", date.getTime());
			ret = myQuery.list();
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

	public final TableMessage [] getListMsg(int etat)
	{
		// Returns null, not an empty array, when the count is zero or a query fails.
		TableMessage msg[] = null;
		Session session = this.getSession();
		try
		{
			int nbMsg = 0;
			Query myQuery = null;
			java.util.Iterator data = null;
			myQuery = session.createQuery(
					"Select count(news) from TableMessage news");
			if (etat != 2)
			{
				myQuery = session.createQuery(myQuery.getQueryString() + " where news.etat=:etat");
				myQuery.setInteger("etat", etat);
			}
			data = myQuery.iterate();
			if (data.hasNext())
			{
				nbMsg = ( (Long) data.next()).intValue();
			}

			if (nbMsg > 0)
			{
				myQuery = session.createQuery(
						"Select news from TableMessage news");
				if (etat != 2)
				{
					myQuery = session.createQuery(myQuery.getQueryString() +
												  " where news.etat=:etat");
					myQuery.setInteger("etat", etat);
				}
				data = myQuery.iterate();

				int i = 0;
				// The array length comes from the first query's count, and each row of the second
				// query fills the next slot in order.
				msg = new TableMessage[nbMsg];
				while (data.hasNext())
				{
					msg[i] = new TableMessage();
					msg[i] = (TableMessage) data.next();
					i++;
				}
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
		return msg;
	}

	/**
	 * clearOldMsg
	 *
	 * supprime les messages plus vieux que nbMois
	 *
	 * @param nbMois int
	 * @return boolean
	 */
	public boolean clearOldMsg(int nbMois)
	{
		// The cutoff is measured back from the newest message, not from now: if the newest is in
		// month 10 and nbMois is 3, the cutoff is month 7 and older messages are deleted. With an
		// empty table, the base is one year before now. Returns false only when an exception
		// reaches the inner catch; deleteMsg logs its own failures, and its boolean result is not
		// used here.
		boolean ret = false;
		Session session = this.getSession();
		try
		{
			try
			{
				// Recupere la date du dernier message
				Query myQuery = null;
				java.util.Calendar lastMgs = getLastDateMsg();

				if (lastMgs != null)
				{
					// On enleve le temps
					lastMgs.add(Calendar.MONTH, 0 - (nbMois));
					// On recupere tous les messages avec une date plus petite
					myQuery = session.
							createQuery(
									"from TableMessage news where news.dateModif < :lastMgs");
					// As in getMessageFromDate, setDate drops the time of day from the cutoff.
					myQuery.setDate("lastMgs", lastMgs.getTime());
					// Et on les supprime tous
					deleteMsg(myQuery.iterate());
				}
			}
			catch (Exception e)
			{
				LibPlugin.log("SQL Erreur", e);
				return ret;
			}
			ret = true;
		}
		finally
		{
			closeSession(session);
		}
		return ret;
	}

	public final boolean setMsgLu(String pk)
	{
		boolean ret = false;
		Session session = this.getSession();
		try
		{
			TableMessage msg = new TableMessage();
			// load fills this new instance from the row with the given pk; if it fails, the update
			// is skipped and false is returned.
			session.load(msg, pk);
			// etat is set to 1 and the change is persisted through the base save.
			msg.setEtat(new Integer(1));
			save(msg);
			ret = true;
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

	public final TableMessage getMsg(String pk)
	{
		// Never returns null: when load fails, the caller gets the empty instance created here.
		TableMessage msg = new TableMessage();
		Session session = this.getSession();
		try
		{
			session.load(msg, pk);

		}
		catch (Exception e)
		{
			LibPlugin.log("SQL Erreur", e);
		}
		finally
		{
			closeSession(session);
		}
		return msg;
	}

	public final boolean setMsg(TableMessage [] msg)
	{
		boolean ret = false;
		Session session = this.getSession();
		try
		{
			// Saves in array order and stops at the first exception, returning false; a null array
			// also returns false.
			for (TableMessage element : msg) {
                save(element);
            }
			ret = true;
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
	 * Deletes every entity the iterator yields, using this method's own session; the first failing
	 * delete stops the loop and returns false.
	 */
	private final boolean deleteMsg(java.util.Iterator msg)
	{
		boolean ret = false;
		Session session = this.getSession();
		try
		{
			while (msg.hasNext())
			{
				session.delete(msg.next());
			}
			ret = true;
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

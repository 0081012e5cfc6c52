/*
 * Checks logins and looks up users through the per-thread Hibernate session from getSession, using
 * HQL on the mapped User entity or native SQL on users.user_table mapped back to User. It also
 * soft-deletes users idle for a configured time through plain JDBC. Errors raised while querying
 * are logged and swallowed, so a failure reaches callers only as each method's default result.
 * closeSession in _RootDAO does nothing, so the finally blocks leave the session open for reuse.
 */
package ca.ralvivio.dossier.hibernate.login.dao;

import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.base.BasePersonDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.hibernate.login.base.BaseUserDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

public class UserDAO extends BaseUserDAO
{


	/**
	 * Accepts the user named name, if not soft-deleted, only when its stored encrypted password
	 * equals password exactly, so the caller must pass the password already in that encrypted
	 * form; returns null for an unknown name, a mismatch or an error.
	 */
	public User find(String name, String password) throws Exception
	{
		User user = null;
		Session session = this.getSession();
		try
		{
			// The left join gives one row per password record, newest first, and still one row for
			// a user with no password record; addEntity builds User from the u columns alone.
			String qry = "select u.* from users.user_table u left join users.password_table p on p.id_user=u.id where u.is_deleted=0 and u.name_user = :name order by p.date_creation desc";
			SQLQuery sqlQuery = session.createSQLQuery(qry);
			sqlQuery.addEntity(User.class);
			sqlQuery.setString("name", name);
			List<User> items = sqlQuery.list();
			// only the first row (most recent password) is checked
			Iterator it = items.iterator();
			if(it.hasNext())
			{
				User u = (User) it.next();
				// A null stored password never matches, so a user without one cannot log in here.
				if(u != null && (u.getEncryptedPassword() != null) && (u.getEncryptedPassword().equals(password)))
				{
					user = u;
				}
			}
		}
		catch(Exception e)
		{
			LibPlugin.log("SQL Erreur", e);
		}
		finally
		{
			this.closeSession(session);
		}

		return user;
	}

	/**
	 * Matches the name and the passwordUser property directly in HQL, skips soft-deleted users and
	 * returns the first hit or null.
	 */
	public User findOldUser(String name, String password) throws Exception
	{
		User user = null;
		Session session = this.getSession();
		try
		{
			final Query query = session.createQuery("select u from User as u where u.name=:nom and u.passwordUser=:pass and u.isDeleted = 0");
			query.setString("nom", name);
			query.setString("pass", password);
			query.setMaxResults(1);

			for(Iterator<User> i = query.iterate(); i.hasNext();)
			{
				user = i.next();
				break;
			}
		}
		catch(Exception e)
		{
			LibPlugin.log("SQL Erreur", e);
		}
		finally
		{
			this.closeSession(session);
		}
		return user;
	}

	/**
	 * Unlike the login lookups, this does not skip soft-deleted users.
	 */
	public User findUserByPerson(int idPerson) throws Exception
	{
		Session session = this.getSession();
		User item = null;
		try
		{
			Query query = session.createQuery("select u from User as u where u.idPerson=:id_person");
			query.setInteger("id_person", idPerson);
			query.setMaxResults(1);

			Iterator<User> i = query.iterate();

			if(i.hasNext())
			{
				item = i.next();
			}
		}
		catch(Exception e)
		{
			LibPlugin.log("SQL Erreur", e);
		}
		finally
		{
			this.closeSession(session);
		}
		return item;
	}

	/**
	 * True when another user already holds strUser, soft-deleted ones included; a user with a null
	 * id, such as one not yet saved, gets true for any taken name. Example: a name held by id 5
	 * gives false for a user with id 5 and true for one with id 7.
	 */
	public boolean isUserNameExist(String strUser, User user) throws Exception
	{
		Session session = this.getSession();
		boolean boolReturn = false;
		try
		{
			Query query = session.createQuery("select u from User as u where u.name=:name");
			query.setString("name", strUser);
			query.setMaxResults(1);

			Iterator<User> i = query.iterate();

			boolReturn = i.hasNext();
			// the name found belongs to the given user itself
			if(i.hasNext() && (user.getId() != null) && (i.next().getId().intValue() == user.getId().intValue()))
			{
				boolReturn = false;
			}
		}
		catch(Exception e)
		{
			LibPlugin.log("SQL Erreur", e);
		}
		finally
		{
			this.closeSession(session);
		}
		return boolReturn;
	}

	public User findAdmin()
	{
		Session session = this.getSession();
		User item = null;
		try
		{
			Query query = session.createQuery("select u from User as u where u.isAdmin=1 and u.idPerson is null");
			query.setMaxResults(1);

			Iterator<User> i = query.iterate();

			if(i.hasNext())
			{
				item = i.next();
			}
		}
		catch(Exception e)
		{
			LibPlugin.log("SQL Erreur", e);
		}
		finally
		{
			this.closeSession(session);
		}
		return item;
	}

	/**
	 * Returns null, not an empty list, when the query fails.
	 */
	public List<User> findAdmins()
	{
		Session session = this.getSession();
		List<User> item = null;
		try
		{
			Query query = session.createQuery("select u from User as u where u.isAdmin=1");
			item = query.list();
		}
		catch(Exception e)
		{
			LibPlugin.log("SQL Erreur", e);
		}
		finally
		{
			this.closeSession(session);
		}
		return item;
	}

	/**
	 * isAdmin 2 is the value getActiveUsers excludes; returns the first such user or null.
	 */
	public User findInfodata()
	{
		Session session = this.getSession();
		User item = null;
		try
		{
			Query query = session.createQuery("select u from User as u where u.isAdmin = 2");
			query.setMaxResults(1);

			Iterator<User> i = query.iterate();

			if(i.hasNext())
			{
				item = i.next();
			}
		}
		catch(Exception e)
		{
			LibPlugin.log("SQL Erreur", e);
		}
		finally
		{
			this.closeSession(session);
		}
		return item;
	}

	/**
	 * Counts non-admin users that are not soft-deleted; -1 means the query failed.
	 */
	public int countUser()
	{

		int nbUser = -1;

		Session session = this.getSession();
		try
		{
			Query query = session.createQuery("select u from User as u where u.isAdmin=0 and u.isDeleted = 0");
			query.setMaxResults(1);

			nbUser = query.list().size();
		}
		catch(Exception e)
		{
			LibPlugin.log("SQL Erreur", e);
		}
		finally
		{
			this.closeSession(session);
		}

		return nbUser;
	}

	/**
	 * Users linked to a person with a non-empty last name, excluding isAdmin 2, sorted by last
	 * then first name, each with personName set as last name, comma, space, first name.
	 */
	public List<User> getActiveUsers() {
		List<User> items = new ArrayList<User>();

		Session session = this.getSession();
		try {
			SQLQuery query = session.createSQLQuery("select u.* from users.user_table u " +
													"left join person.person p on p.id=u.id_person " +
													"where u.is_admin!=2 and u.id_person is not null and p.last_name != '' " +
													"order by p.last_name, p.first_name");
			query.addEntity(User.class);
			items = query.list();
			for (User user : items) {
				// One person lookup per user; if one throws, the loop stops and the query's list
				// comes back with the remaining users lacking personName.
				Person person = BasePersonDAO.getInstance().get(user.getIdPerson());
				user.personName = person.getLastName() + ", " + person.getFirstName();
			}
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			this.closeSession(session);
		}
		return items;
	}

	public void deactivateOldUsers() {
		try {
			int nbWeeks = DossierHibernatePlugin.getGlobalPreference().getUserExpirationWeeks();

			// Zero or a negative setting turns expiry off.
			if(nbWeeks > 0) {
				Calendar obsoleteUserDate = Calendar.getInstance();
				// Example: with 4 weeks the cutoff is now minus 28 days, compared with
				// last_log_date as epoch milliseconds.
				obsoleteUserDate.add(Calendar.WEEK_OF_YEAR, -nbWeeks);

				// Runs on the raw patient-record connection outside Hibernate and spares users
				// with no linked person and the user named Infodata.
				Statement statement = ConnectionFactory.getConnectionPatientRecord().createStatement();
				statement.executeUpdate(	"update users.user_table set is_deleted = 1 " +
											"where last_log_date < " + obsoleteUserDate.getTimeInMillis() + " and id_person is not null and name_user <> 'Infodata'");
				statement.close();
			}
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
	}

}

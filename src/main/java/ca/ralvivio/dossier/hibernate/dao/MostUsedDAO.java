/*
 * Keeps usage counters keyed by reference id, reference type and user id, and reads them back
 * ordered by use. saveOrUpdateMostUsed calls find to decide whether to create a counter or
 * increment an existing one. Queries run in their own Hibernate session, closed in finally, while
 * the delete goes through a plain JDBC statement. Failures are logged through LibPlugin.log and
 * not rethrown.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.MostUsed;
import ca.ralvivio.dossier.hibernate.base.BaseMostUsedDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class MostUsedDAO extends BaseMostUsedDAO {

	
	/**
	 * Returns at most number counters of the type, highest timesUsed first. For a user with an id
	 * it returns only that user's counters; otherwise it mixes the counters of all users.
	 */
	public List findFirstX (int type, int number, User user) {
		List result = new ArrayList();
		Session	session = getSession();
		
		try {
			Query query;
			
			if (user.getId() != null) {			
				query = session.createQuery("select m from MostUsed as m where m.typeReference = :type and m.idUser=:id_user order by m.timesUsed desc");
				query.setInteger("type", type);
				query.setInteger("id_user", user.getId());
			} else {
				query = session.createQuery("select m from MostUsed as m where m.typeReference = :type order by m.timesUsed desc");
				query.setInteger("type", type);
			}
			
			query.setMaxResults(number);
			result = query.list();	
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession (session);
		}
		
		return result;
	}
	
	
	/**
	 * Removes the counters for this type and reference for every user at once.
	 */
	public void deleteByTypeAndReference (int type, int ref) {
		try {
			Statement	statement = ConnectionFactory.getConnectionPatientRecord().createStatement();
			statement.executeUpdate("delete from statistic.most_used where type_reference = " + type + " and id_reference =" + ref);
			statement.close();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} 
	}
	
	
	/**
	 * Looks for an exact match on reference, type and user. Returns null when there is none or on
	 * error.
	 */
	public MostUsed find(int id, int type, User user) {
		MostUsed result = null;
		Session	session = getSession();
		
		try {
			String sQuery = 	"select m from MostUsed as m " +
								"where m.idReference = :id and m.typeReference = :type and m.idUser=:id_user";
			
			Query query = session.createQuery(sQuery);
			query.setInteger("id", id);
			query.setInteger("id_user", user.getId());
			query.setInteger("type", type);
			query.setMaxResults(1);
			
			Iterator i = query.iterate();
			if (i.hasNext()) {
				result = (MostUsed)(i.next());
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession (session);
		}
		
		return result;		
	}
	
	
	/**
	 * A first use creates a counter from the id, the type and a count of 1. Each later use adds
	 * one, so 4 becomes 5, and saveOrUpdate stores the result in either case.
	 */
	public void saveOrUpdateMostUsed(int id, int type, User user) {
		try {
			MostUsed item = null;
			
			if ((item = find(id, type, user)) == null) {
				item = new MostUsed(null, new Integer(id), new Integer(type), new Integer(1));
				item.setIdUser(user.getId());
			} else {
				item.setTimesUsed(new Integer(item.getTimesUsed().intValue() + 1));
			}
				
			saveOrUpdate (item);
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
	}
	
}

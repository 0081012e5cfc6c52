/*
 * Creates ModificationEntry records tied to an access log and keeps the latest one in a static
 * field shared by all instances. Other code can then read it through getCurrentModificationEntry
 * without holding a DAO. The class also lists and counts the entries of an access log. Each query
 * runs in its own session, closed in finally, and failures are logged through LibPlugin.log.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.ModificationEntry;
import ca.ralvivio.dossier.hibernate.base.BaseModificationEntryDAO;
import ca.ralvivio.dossier.hibernate.login.AccessLog;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class ModificationEntryDAO extends BaseModificationEntryDAO {

	/**
	 * Null until the first createNewModificationEntry call; each later creation replaces it.
	 */
	private static ModificationEntry	currentModificationEntry = null;

	
	public ModificationEntryDAO () {
		super ();
	}
	
	
	/**
	 * Uses the access log from DossierHibernatePlugin.getLogInAccessLog. The entry becomes current
	 * only after save returns, so a failing save leaves the previous current entry in place.
	 */
	public ModificationEntry createNewModificationEntry () {
		ModificationEntry modif = new ModificationEntry ();
		modif.setAccessLog(DossierHibernatePlugin.getLogInAccessLog());
		modif.save();
		ModificationEntryDAO.setCurrentModificationEntry(modif);
		
		return modif;
	}
	
	
	/**
	 * Works like the no-argument form, but uses the caller's access log.
	 */
	public ModificationEntry createNewModificationEntry (AccessLog accessLog) {
		ModificationEntry modif = new ModificationEntry ();
		modif.setAccessLog (accessLog);
		modif.save();
		ModificationEntryDAO.setCurrentModificationEntry (modif);
		
		return modif;
	}
	
	private static void setCurrentModificationEntry (ModificationEntry modif) {
		ModificationEntryDAO.currentModificationEntry = modif;
	}
	
	
	public static ModificationEntry getCurrentModificationEntry () {
		return ModificationEntryDAO.currentModificationEntry;
	}

	
	/**
	 * Returns the access log's entries ordered by dateEntry, or an empty list on error.
	 */
	public List findModificationEntryByAccessLog (AccessLog accessLog) {
		List result = new ArrayList();
		Session	session = getSession();
		
		try {
			String	sQuery = "select m from ModificationEntry as m where m.idAccessLog = :idAccessLog order by m.dateEntry";
			
			Query query = session.createQuery(sQuery);
			query.setInteger("idAccessLog", accessLog.getId());
			result = query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		
		return result;		
	}
	
	
	/**
	 * The count comes back as a Long and is narrowed to int. A result of -1 means the query
	 * failed, which callers can tell apart from a real count of 0.
	 */
	public int getNumberModificationEntryByAccessLog (AccessLog accessLog) {
		int result = -1;
		Session	session = getSession();
		
		try {
			String	sQuery = "select count(m) from ModificationEntry as m where m.idAccessLog = :idAccessLog";
			
			Query query = session.createQuery(sQuery);
			query.setInteger("idAccessLog", accessLog.getId());
			
			Iterator i = query.iterate();
			if (i.hasNext()) {
				result = ((Long)(i.next())).intValue();
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession (session);
		}
		
		return result;
	}
	
	
}

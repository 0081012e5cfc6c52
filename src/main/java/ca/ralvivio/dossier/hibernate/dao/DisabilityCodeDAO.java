/*
 * Looks up disability codes through Hibernate sessions opened from the base DAO and closed in
 * finally, and keeps one default code in a static field. Query failures are logged rather than
 * thrown, so callers get null.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.DisabilityCode;
import ca.ralvivio.dossier.hibernate.base.BaseDisabilityCodeDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public class DisabilityCodeDAO extends BaseDisabilityCodeDAO {
	/**
	 * Filled lazily by getDEFAULT_DISABILITY_CODE. It stays null until that getter finds a row, so
	 * a missing code is looked up again on every call.
	 */
	static public DisabilityCode DEFAULT_DISABILITY_CODE = null;

	/**
	 * Returns the first row whose code equals strCode exactly, or null when nothing matches or the
	 * query fails.
	 */
	public DisabilityCode findByCode(String strCode) {
		Session session = this.getSession();
		DisabilityCode item = null;
		try {
			Query q = session.createQuery("select d from DisabilityCode as d where d.code=:code");
			q.setString("code", strCode);	
			q.setMaxResults(1);
			Iterator i = q.iterate(); 
			if(i.hasNext()){
				item = (DisabilityCode)i.next();
			}		// end if
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			this.closeSession(session);
		}
		return item;
	}
	
	public Order getDefaultOrder() {
		return Order.asc("code");
	}		// end getDefaultOrder

	/**
	 * Every disability code, in code order.
	 */
	@SuppressWarnings("unchecked")
	public List<DisabilityCode> getLstDisabilityCode() {
		return findAll();
	}

	static public DisabilityCode getDEFAULT_DISABILITY_CODE() {
		
		if (DEFAULT_DISABILITY_CODE == null)
			DEFAULT_DISABILITY_CODE = BaseDisabilityCodeDAO.getInstance().findByCode("00000");
			
		return DEFAULT_DISABILITY_CODE;
	}
}

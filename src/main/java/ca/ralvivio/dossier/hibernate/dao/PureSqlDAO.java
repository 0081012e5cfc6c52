/*
 * Runs raw SQL strings expected to yield one scalar and turns it into an Integer count or a Double
 * sum. On error the value held so far is returned, 0 when nothing was read.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.base.BasePureSqlDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.math.BigInteger;
import java.util.List;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

public class PureSqlDAO extends BasePureSqlDAO {

	public Integer getCountPureSql(String qry) {
		int item = 0;
		Session session = getSession();
		try {
			LibPlugin.showTime("1"); 

			SQLQuery query = session.createSQLQuery(qry);
			@SuppressWarnings("unchecked")
			List<Long> lst = query.list(); 
			// Each row overwrites item, so the last row wins; an Integer is used as is and any
			// other value is cast to BigInteger.
			for (Object o : lst) {
				if (o instanceof Integer)
					item = (Integer)o;
				else
					item = ((BigInteger)o).intValue();
			}
			LibPlugin.showTime("getCountPureSql : " + qry); 
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);	
		}
		finally {
			closeSession(session);
		}
		return new Integer(item);
	}

	public Double getSumPureSql(String qry) {
		double item = 0;
		Session session = getSession();
		try {
			SQLQuery query = session.createSQLQuery(qry);
			@SuppressWarnings("unchecked")
			List<Long> lst = query.list();
			for (Object o : lst) {
				if (o instanceof Double) 
					item = ((Double)o).intValue();
				else if (o instanceof Float)
					item = ((Float)o).intValue();
			}
			LibPlugin.showTime("getSumPureSql");
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);	
		}
		finally {
			closeSession(session);
		}
		return new Double(item);
	}

	@Override
	protected Class getReferenceClass() {
		return null;
	}
}

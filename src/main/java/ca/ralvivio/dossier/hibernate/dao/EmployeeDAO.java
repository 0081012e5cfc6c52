/*
 * Queries employees. It checks whether an employee number is taken by another employee, finds the
 * employee of a person, and searches name pieces against the person's search names, optionally
 * only among the current user's last-used employees. Each query runs in a Hibernate session closed
 * in finally. Failures are logged, leaving false, null or an empty list.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.commonsLang.AsciiUtils;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Employee;
import ca.ralvivio.dossier.hibernate.base.BaseEmployeeDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class EmployeeDAO extends BaseEmployeeDAO {

	public EmployeeDAO() {
	}

	/**
	 * True when some employee other than mp already has number num. For an unsaved mp with a null
	 * id, any employee holding that number counts.
	 */
	public boolean isEmployeeNumberExists(Employee mp, String num) {
		boolean result = false;
		Session session = this.getSession();
		try {
			Query q = session.createQuery("select e from Employee as e where e.number = :number "+ (mp.getId() != null ? " and e.id != :id" : ""));
			if (mp.getId()!= null) {
				q.setInteger("id", mp.getId());
			}
			q.setString("number", num);
			q.setMaxResults(1);
			result = q.iterate().hasNext();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			this.closeSession(session);
		}
		
		return result;
	
	}
	/**
	 * Returns the first employee linked to the given person id, or null.
	 */
	public Employee findByPersonId(int id) {
		Session session = this.getSession();
		Employee item = null;
		try{
			Query q = session.createQuery("select e from Employee as e where e.person.id=:id ");
			q.setInteger("id", id);
			q.setMaxResults(1);
			Iterator i = q.iterate();
			if(i.hasNext()) {
				item =(Employee)i.next();
			}	
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			this.closeSession(session);
		}
		
		return item;
	}
	
	public java.util.List findFromViewInfo(String name, boolean inLastUsed) {
		List result = new java.util.ArrayList();
		Session session = this.getSession();			
		
		// A name made only of spaces splits into an empty array. Binding :name0 then throws inside
		// the try, so the error is logged and the empty list is returned.
		String szNameSplit[] = name.split(" ");
		try {
			String query = "";
			
			if (inLastUsed) {
				// 10 is the last-used reference type for employees
				query = "select e from Employee as e, LastUsed as lu where e.id = lu.idReference and lu.typeReference="+ 10 +" and lu.idUser="+ DossierHibernatePlugin.getCurrentUser().getId().intValue() +" and ";
			}
			else {
				query = "select e from Employee as e where ";
			}
			query = query + " (e.person.searchFirstName like :name0 or e.person.searchLastName like :name0) ";
			for (int i=1;i<szNameSplit.length;i++) {
				query = query + "and (e.person.searchFirstName like :name"+i+" or e.person.searchLastName like :name"+i+") ";
			}
			
			// Users who are not admins see only employees whose person is not deleted; admins see
			// deleted ones too.
			if (! DossierHibernatePlugin.getCurrentUser().isAdmin()){
				query = query + " and e.person.isDeleted = 0 ";
			}
			
			Query q = session.createQuery(query +" order by e.person.searchLastName, e.person.searchFirstName");
			
			// Each piece is uppercased and passed through AsciiUtils.convertNonAscii. Any
			// non-ASCII characters left are then removed before the piece is wrapped in %.
			q.setString("name0", "%"+ AsciiUtils.convertNonAscii(szNameSplit[0].toUpperCase()).replaceAll("[^\\p{ASCII}]", "") +"%");
			
			for (int i=1;i<szNameSplit.length;i++) {
				q.setString("name"+i, "%"+ AsciiUtils.convertNonAscii(szNameSplit[i].toUpperCase()).replaceAll("[^\\p{ASCII}]", "") +"%");
			}
			
			q.setMaxResults(DossierHibernatePlugin.getGlobalPreference().getReturnListLength());
			result = q.list();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			this.closeSession(session);
		}

		return result;
	}
}

/*
 * Reads and deletes a drug's strengths. Two list queries sort strengths by their text, one of them
 * optionally dropping deleted rows, and a lookup matches a strength text case-insensitively within
 * a drug. These run in Hibernate sessions closed in finally. deleteByDrug instead issues plain SQL
 * on medication.drug_strength over the patient record connection. Errors are logged, not rethrown.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.DrugStrength;
import ca.ralvivio.dossier.hibernate.base.BaseDrugStrengthDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Iterator;

import org.hibernate.Query;
import org.hibernate.Session;

public class DrugStrengthDAO extends BaseDrugStrengthDAO {

	public DrugStrengthDAO() {
	}

	/**
	 * Returns every strength of the drug, deleted ones included, or null when the query fails. The
	 * sort is by text, so "10 mg" comes before "5 mg".
	 */
	public java.util.List findStrengthsByDrug(Drug drug) throws Exception {
		java.util.List item = null;
		Session session = this.getSession();
		try {
			Query q = session.createQuery("select s from DrugStrength as s where s.drug.id=:id_drug order by s.strength");
			q.setInteger("id_drug", drug.getId());
			item = q.list();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			this.closeSession(session);
		}
		return item;
	}
	
	/**
	 * Lists the drug's strengths sorted by strength text; with activeOnly, only those not deleted
	 * (isDeleted null or 0). Returns null when the query fails.
	 */
	public java.util.List<DrugStrength> findStrengthsByDrug(Drug drug, boolean activeOnly) {
		java.util.List<DrugStrength> item = null;
		Session session = this.getSession();
		try {
			Query q = session.createQuery("select s from DrugStrength as s where s.drug.id=:id_drug"
					+ (activeOnly ? " and (s.isDeleted is null or s.isDeleted=0)" : "") + " order by s.strength");
			q.setInteger("id_drug", drug.getId());
			item = q.list();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			this.closeSession(session);
		}
		return item;
	}
	
	public void deleteByDrug(Drug drug) {
		try {
			Connection con = ConnectionFactory.getConnectionPatientRecord();
			Statement st = con.createStatement();
			// Removes all of the drug's strengths in one statement outside Hibernate. A null drug
			// throws inside the try and is only logged.
			st.executeUpdate("delete from medication.drug_strength where id_drug = " + drug.getId().intValue());
			st.close();
		}
		catch(Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
	}
	
	/**
	 * Matches the strength text case-insensitively for one drug, deleted rows included, and
	 * returns the first row or null.
	 */
	public DrugStrength findStrengthByStrengthDrug(String strStrength, Drug drug) {
		
		DrugStrength item = null;
		Session session = this.getSession();			
		try { 
			Query q = session.createQuery("select d from DrugStrength as d where lower(d.strength)=:strength and d.drug.id=:id_drug");
			q.setString("strength", strStrength.toLowerCase());	
			q.setInteger("id_drug", drug.getId());
			q.setMaxResults(1);
			Iterator i = q.iterate(); 
			if(i.hasNext()){ 
				item = (DrugStrength)i.next();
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
}

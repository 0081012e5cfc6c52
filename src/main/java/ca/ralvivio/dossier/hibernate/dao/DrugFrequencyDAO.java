/*
 * Reads and deletes the frequencies recorded for a drug. Lookups run HQL in Hibernate sessions
 * closed in finally, while deletion runs plain SQL on medication.drug_frequency over the patient
 * record connection from ConnectionFactory. Query failures are logged, not rethrown.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.DrugFrequency;
import ca.ralvivio.dossier.hibernate.base.BaseDrugFrequencyDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Iterator;

import org.hibernate.Query;
import org.hibernate.Session;

public class DrugFrequencyDAO extends BaseDrugFrequencyDAO {

	public DrugFrequencyDAO() {
	}

	/**
	 * Returns the drug's frequencies sorted by frequency text, or null when the query fails.
	 */
	public java.util.List findFrequenciesByDrug(Drug drug) throws Exception {
		java.util.List item = null;
		Session session = this.getSession();
		try {
			Query q = session.createQuery("select f from DrugFrequency as f where f.drug.id=:id_drug order by f.frequency");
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
			// Deletes straight from the table by drug id, outside any Hibernate session.
			st.executeUpdate("delete from medication.drug_frequency where id_drug = " + drug.getId().intValue());
			st.close();
		}
		catch(Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
	}
	
	/**
	 * Matches the frequency text case-insensitively within one drug and returns the first row or
	 * null. A null strFrequency or drug throws inside the try and is only logged.
	 */
	public DrugFrequency findFrequencyByFrequencyDrug(String strFrequency, Drug drug) {
		DrugFrequency item = null;
		Session session = this.getSession();			
		try { 
			Query q = session.createQuery("select d from DrugFrequency as d where lower(d.frequency)=:frequency and d.drug.id=:id_drug");
			q.setString("frequency", strFrequency.toLowerCase());	
			q.setInteger("id_drug", drug.getId());
			q.setMaxResults(1);
			Iterator i = q.iterate(); 
			if(i.hasNext()){ 
				item = (DrugFrequency)i.next();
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

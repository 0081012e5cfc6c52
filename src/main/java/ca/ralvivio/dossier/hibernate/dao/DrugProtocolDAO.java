/*
 * Reads and rewrites links between drugs and protocols. An HQL query finds the protocol entry
 * flagged as first. replaceDrug and deleteByProtocol run plain SQL on medication.drug_protocol
 * over the patient record connection. Failures are logged and swallowed, so callers get null or no
 * effect, without an exception.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.DrugProtocol;
import ca.ralvivio.dossier.hibernate.Protocol;
import ca.ralvivio.dossier.hibernate.base.BaseDrugProtocolDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Iterator;

import org.hibernate.Query;
import org.hibernate.Session;

public class DrugProtocolDAO extends BaseDrugProtocolDAO {

	public DrugProtocolDAO() {
	}

	/**
	 * 
	 * Retrieve a first drug of a protocol
	 */
	public DrugProtocol findFirstDrugProtocol(Protocol pro) throws Exception {
		
		DrugProtocol item = null;
		Session session = this.getSession();
		try {
			// Only rows with isFirst = 1 qualify. If several do, setMaxResults(1) with no ordering
			// returns any one of them.
			Query q = session.createQuery("select d from DrugProtocol as d where d.protocol.id=:id_protocol and d.isFirst = 1");
			q.setInteger("id_protocol", pro.getId());
			
			q.setMaxResults(1);
			Iterator i = q.iterate();

			if (i.hasNext())
				item = (DrugProtocol)i.next();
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
	 * Moves every protocol entry from drug id dtReplace to dtBy. For example, replaceDrug(12, 34)
	 * rewrites all rows with id_drug 12 to 34.
	 */
	public void replaceDrug(int dtReplace, int dtBy) {
		try {
			Connection con = ConnectionFactory.getConnectionPatientRecord();
			Statement st = con.createStatement();
			st.executeUpdate("update medication.drug_protocol set id_drug = "+dtBy+" where id_drug = " + dtReplace);
			st.close();
		}
		catch(Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
	}
	
	public void deleteByProtocol(Protocol protocol) {
		try {
			Connection con = ConnectionFactory.getConnectionPatientRecord();
			Statement st = con.createStatement();
			st.executeUpdate("delete from medication.drug_protocol where id_protocol = " + protocol.getId().intValue());
			st.close();
		}
		catch(Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
	}
}

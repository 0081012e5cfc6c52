/*
 * Looks up the MedicationAlertDrug rows linked to one alert, opening and closing a Hibernate
 * session per call and logging any failure through LibPlugin.log.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.MedicationAlert;
import ca.ralvivio.dossier.hibernate.MedicationAlertDrug;
import ca.ralvivio.dossier.hibernate.base.BaseMedicationAlertDrugDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class MedicationAlertDrugDAO extends BaseMedicationAlertDrugDAO {

	
	/**
	 * Matches on the alert's id, not on the entity itself. Returns an empty list on error or when
	 * no rows are linked.
	 */
	public List<MedicationAlertDrug> findByAlert (MedicationAlert alert) {
		List<MedicationAlertDrug>	result = new ArrayList<MedicationAlertDrug>();
		Session session = getSession();
		
		try {
			Query query = session.createQuery("select mad from MedicationAlertDrug as mad where mad.alert.id=:id_alert");
			query.setInteger("id_alert", alert.getId());
			result = query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		
		return result;
	}	
}

/*
 * Looks up the links between a patient and drug stores through HQL, opening its own session and
 * closing it in finally.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientDrugStore;
import ca.ralvivio.dossier.hibernate.base.BasePatientDrugStoreDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class PatientDrugStoreDAO extends BasePatientDrugStoreDAO
{
	public PatientDrugStoreDAO()
	{
	}

	/**
	 * Renvoi la liste des associations entre une pharmacie et un patient
	 *
	 * @param patient
	 * @return
	 */
	public List<PatientDrugStore> findFromPatient(Patient patient)
	{
		// Starts as null, so a failed query returns null rather than an empty list.
		List<PatientDrugStore> item = null;
		Session session = getSession();
		try
		{
			// Every link for this patient id, with no ordering and no filter on other columns.
			Query query = session.createQuery("select p from PatientDrugStore as p where p.patient.id=:id_patient");
			query.setInteger("id_patient", patient.getId());
			item = query.list();
		}
		catch (Exception e)
		{
			LibPlugin.log("SQL Erreur", e);
		}
		finally
		{
			closeSession(session);
		}
		return item;
	}
}

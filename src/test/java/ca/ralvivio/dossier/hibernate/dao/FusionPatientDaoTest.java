package ca.ralvivio.dossier.hibernate.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.FusionPatient;
import ca.ralvivio.dossier.hibernate.FusionPatientId;
import ca.ralvivio.dossier.hibernate.base.BaseFusionPatientDAO;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The merged patients (a patient and the other record merged into his) through their DAO, on the
 * Derby patient_record of TestDatabases, logged in as the main administrator.
 */
public class FusionPatientDaoTest {

	@BeforeClass
	public static void logIn() throws Exception {
		TestDatabases.logInAsAdministrator();
	}

	/** A merge row is found and deleted by its id, the pair of the two patients' ids. */
	@Test
	public void aMergeIsFoundAndDeletedByItsId() {
		FusionPatientDAO dao = BaseFusionPatientDAO.getInstance();
		dao.save(new FusionPatient(new FusionPatientId(Integer.valueOf(31), Integer.valueOf(32))));
		assertEquals(Integer.valueOf(32), dao.get(new FusionPatientId(Integer.valueOf(31), Integer.valueOf(32))).getFusionPatientId().getIdPatientAutre());

		dao.delete(new FusionPatientId(Integer.valueOf(31), Integer.valueOf(32)));
		assertNull(dao.getMasterPatient(Integer.valueOf(32)));
	}
}

package ca.ralvivio.dossier.hibernate.dao;

import static org.junit.Assert.assertSame;

import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.PatientValue;
import ca.ralvivio.dossier.hibernate.base.BasePatientValueDAO;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The DAO of the values kept for a patient under a key.
 */
public class PatientValueDaoTest {

	@BeforeClass
	public static void openDatabases() throws Exception {
		TestDatabases.openWithPlugins();
	}

	/** The DAO casts an object to its own entity, a patient value. */
	@Test
	public void aPatientValueIsCastToItsOwnType() {
		PatientValue value = new PatientValue();
		value.setKey("poids.unite");
		value.setValue("kg");
		Object found = value;
		assertSame(value, BasePatientValueDAO.getInstance().cast(found));
	}
}

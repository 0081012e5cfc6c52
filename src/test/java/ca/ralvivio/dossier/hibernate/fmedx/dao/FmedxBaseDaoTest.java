package ca.ralvivio.dossier.hibernate.fmedx.dao;

import static org.junit.Assert.assertEquals;

import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.ProfessionnalFacturation;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The pick lists of the billing screens ({ shown text, key of the record }), on the Derby
 * patient_record of TestDatabases, logged in as the main administrator.
 */
public class FmedxBaseDaoTest {

	@BeforeClass
	public static void logIn() throws Exception {
		TestDatabases.logInAsAdministrator();
	}

	/** The entry picked in the treating-physician list leads back to that physician. */
	@Test
	public void aTreatingPhysicianIsFoundByTheKeyOfHisEntry() throws Exception {
		Person person = new Person();
		person.setFirstName("Marc");
		person.setLastName("Pelletier");
		ProfessionnalFacturation billing = new ProfessionnalFacturation();
		billing.save();
		Professionnal professionnal = new Professionnal();
		professionnal.setPerson(person);
		professionnal.setCode("1077001");
		professionnal.setProfessionnalFacturation(billing);
		professionnal.save();

		String key = null;
		for (String[] entry : FmedxBaseDAO.getInstance().getArrMdTx())
			if (entry[0].startsWith("1077001"))
				key = entry[1];
		assertEquals("1077001", BaseProfessionnalDAO.getInstance().get(Integer.valueOf(key)).getCode());
	}
}

/*
 * Checks the text of the past and future appointment nodes built for a patient with no
 * appointments. The database and plugins are opened once for the class, before the nodes are
 * built.
 */
package ca.ralvivio.dossier.list.appointment;

import static org.junit.Assert.assertEquals;

import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.Patient;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The past and future appointment nodes under a patient, on the test database: their labels
 * give the count in brackets.
 */
public class ListPatientAppointmentsTest {

	@BeforeClass
	public static void openDatabases() throws Exception {
		TestDatabases.openWithPlugins();
	}

	@Test
	public void theNodesOfAPatientWithoutAppointmentsReadZeroInBrackets() {
		// A new, unsaved patient has no appointments on record, so both counts must read zero.
		Patient patient = new Patient();
		assertEquals("Passés (0)", ListPatientPastAppointments.getInstance(null, patient).getText());
		assertEquals("Futurs (0)", ListPatientFutureAppointments.getInstance(null, patient).getText());
	}
}

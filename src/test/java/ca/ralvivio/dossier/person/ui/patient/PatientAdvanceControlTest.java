/*
 * Logs in as administrator once for the class, then builds PatientAdvanceControl in the patient
 * editor context inside the display's data-binding realm and calls its handlers directly. One test
 * uses a person and patient that are only built in memory and checks that the representative
 * search sets type 1 both in the combo and on the patient. The other uses a saved patient, calls
 * changeDate with null, and checks that the progress job is left inactive.
 */
package ca.ralvivio.dossier.person.ui.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Person;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The patient editor's advanced section: the search button of the representative gives the patient
 * the type it shows.
 */
public class PatientAdvanceControlTest extends SwtTestSupport {

	/**
	 * Logging in once for the class gives every test the administrator's session.
	 */
	@BeforeClass
	public static void logIn() throws Exception {
		TestDatabases.logInAsAdministrator();
	}

	@Test
	public void searchingARepresentativeSetsItsType() {
		// The person and patient are only built in memory and are never saved.
		Person person = new Person();
		person.setFirstName("Léa");
		person.setLastName("Mineure");
		person.setGender("F");
		person.setBirthDate(new GregorianCalendar(2015, Calendar.MARCH, 2));
		Patient patient = new Patient();
		patient.setPerson(person);
		// the lists of the section are observed in the display's realm, as in the workbench
		Realm.runWithDefault(DisplayRealm.getRealm(display), () -> {
			PatientAdvanceControl control = new PatientAdvanceControl(shell, new FormToolkit(display), BasePatientAdvanceControl.CONTEXT.PATIENT_EDITEUR);
			control.setCurrentPatient(patient);

			control.btnSearchRepresentantSelected();
			// Both the combo and the patient must read 1, which shows that the control wrote the
			// type through to the patient.
			assertEquals(Integer.valueOf(1), control.getCboType());
			assertEquals(Integer.valueOf(1), patient.getPatientRepresentantType());
		});
	}

	@Test
	public void changingTheDateOfAPatientWithNoStartDateEndsItsProgressJob() {
		Patient patient = TestDatabases.newPatient("Marc", "Inscrit", "M", new GregorianCalendar(1970, Calendar.MAY, 4), "702");
		Realm.runWithDefault(DisplayRealm.getRealm(display), () -> {
			PatientAdvanceControl control = new PatientAdvanceControl(shell, new FormToolkit(display), BasePatientAdvanceControl.CONTEXT.PATIENT_EDITEUR);
			control.setCurrentPatient(patient);

			// changeDate gets a null date for a patient saved without any start date.
			control.changeDate(null);
			try {
				// nothing is sent, and the next B2B action is not refused
				assertFalse(control.job.isActive());
			} finally {
				// The job is reset in finally so that a failed assertion does not leave it active
				// for the tests that follow.
				control.job.setActive(false);
			}
		});
	}
}

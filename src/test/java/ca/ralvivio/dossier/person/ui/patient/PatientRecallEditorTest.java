package ca.ralvivio.dossier.person.ui.patient;

import static org.junit.Assert.assertEquals;

import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientRecall;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.intro.login.LoggedInUser;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.Rule;
import org.junit.Test;

/**
 * The recalls and appointments page that the patient editor adds for a saved patient when the
 * clinic and the user have the appointment right (the pages it adds are noted instead of shown,
 * there being no workbench): the patient's recalls listed with their dates.
 */
public class PatientRecallEditorTest extends SwtTestSupport {

	@Rule
	public LoggedInUser professional = LoggedInUser.professional(GlobalPreference.RIGHT_PATIENT_RECORD | GlobalPreference.RIGHT_APPOINTMENT,
			User.GROUP_RIGHT_ALL);

	@Test
	public void theRecallsPageListsThePatientsRecalls() throws Exception {
		Patient patient = TestDatabases.newPatient("Rita", "Côté", "F", new GregorianCalendar(1962, Calendar.APRIL, 9), "811");
		recall(patient, new GregorianCalendar(2027, Calendar.JANUARY, 15));
		recall(patient, new GregorianCalendar(2027, Calendar.MARCH, 2));

		PatientRecallEditor page = PatientTableauDataEditorTest.addedPage(patient, PatientRecallEditor.class);

		// the page as the editor shows it: its controls, loaded at its first paint
		page.setEditorInput(patient);
		page.toolkit = new FormToolkit(display);
		page.createMyControl(shell);
		page.load();
		Table recalls = findAll(shell, Table.class).get(0);
		assertEquals(2, recalls.getItemCount());
		assertEquals("2027/03/02", recalls.getItem(0).getText(3));
		assertEquals("2027/01/15", recalls.getItem(1).getText(3));
	}

	private static void recall(Patient patient, Calendar date) {
		PatientRecall recall = new PatientRecall();
		recall.setPatient(patient);
		recall.setDateRecallCalendar(date);
		recall.setPriority(Integer.valueOf(0));
		recall.setReason("Ancien rendez-vous");
		recall.save();
	}
}

/*
 * Runs as a professional with the record and appointment rights. The first test saves two recalls
 * for a patient, gets the PatientRecallEditor page through PatientTableauDataEditorTest.addedPage,
 * and builds and loads it on the test shell. It then checks that the first table lists the recalls
 * with the later date first. The second test saves two archive rows under one insurance number,
 * one three years old and one current, and checks that findFacturation returns only the current
 * row.
 */
package ca.ralvivio.dossier.person.ui.patient;

import static org.junit.Assert.assertEquals;

import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientRecall;
import ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseArchive_dpacteDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.intro.login.LoggedInUser;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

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

		// addedPage throws NoSuchElementException when the editor adds no recall page, so this
		// call alone checks that the page is added.
		PatientRecallEditor page = PatientTableauDataEditorTest.addedPage(patient, PatientRecallEditor.class);

		// the page as the editor shows it: its controls, loaded at its first paint
		page.setEditorInput(patient);
		page.toolkit = new FormToolkit(display);
		page.createMyControl(shell);
		// load runs after createMyControl, once the table it fills exists.
		page.load();
		Table recalls = findAll(shell, Table.class).get(0);
		assertEquals(2, recalls.getItemCount());
		// The March recall is on top, so later dates come first; column 3 holds the date as
		// yyyy/MM/dd.
		assertEquals("2027/03/02", recalls.getItem(0).getText(3));
		assertEquals("2027/01/15", recalls.getItem(1).getText(3));
	}

	/**
	 * The past billing the page lists goes back two years, for rows found by the health insurance
	 * number as for rows found by the record number.
	 */
	@Test
	public void thePastBillingKeepsOnlyTheLastTwoYears() {
		// A date three years back falls outside the two-year window, while today falls inside it.
		Calendar old = Calendar.getInstance();
		old.add(Calendar.YEAR, -3);
		archive("ARCH-OLD", old);
		archive("ARCH-NEW", Calendar.getInstance());

		// No patient is saved here with record number 812, so the rows can only be found by the
		// insurance number the archives carry.
		List<Object[]> billing = BaseArchive_dpacteDAO.getInstance().findFacturation("TREM62540919", "812");
		assertEquals(1, billing.size());
		// The first element of each returned row is the archive itself.
		assertEquals("ARCH-NEW", ((Archive_dpacte) billing.get(0)[0]).getPkidc());
	}

	private static void archive(String id, Calendar date) {
		// Saves an archive row with the given id and date under the insurance number that the
		// lookup uses.
		Archive_dpacte archive = new Archive_dpacte(id);
		archive.setAr_nam("TREM62540919");
		archive.setAr_date(date);
		BaseArchive_dpacteDAO.getInstance().save(archive);
	}

	private static void recall(Patient patient, Calendar date) {
		// Saves a recall for the patient on the given date; the recalls the test saves differ only
		// in their dates.
		PatientRecall recall = new PatientRecall();
		recall.setPatient(patient);
		recall.setDateRecallCalendar(date);
		recall.setPriority(Integer.valueOf(0));
		recall.setReason("Ancien rendez-vous");
		recall.save();
	}
}

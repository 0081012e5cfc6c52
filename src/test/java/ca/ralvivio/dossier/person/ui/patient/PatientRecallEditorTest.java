package ca.ralvivio.dossier.person.ui.patient;

import static org.junit.Assert.assertEquals;

import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientRecall;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.person.ui.PatientMultiEditor;
import ca.ralvivio.intro.login.LoggedInUser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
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

		List<IEditorPart> pages = new ArrayList<IEditorPart>();
		PatientMultiEditor editor = new PatientMultiEditor() {
			@Override
			public int addPage(IEditorPart page, IEditorInput input) {
				pages.add(page);
				return pages.size() - 1;
			}

			@Override
			protected void setPageText(int index, String text) {
			}

			@Override
			protected void setPageImage(int index, Image image) {
			}
		};
		editor.setEditorInput(patient);
		editor.createAddedPages();
		PatientRecallEditor page = (PatientRecallEditor) pages.stream().filter(p -> p instanceof PatientRecallEditor).findFirst().get();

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

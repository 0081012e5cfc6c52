/*
 * Saves a blood pressure and a measurement for a patient, gets the PatientTableauDataEditor page
 * that PatientMultiEditor adds, and builds and loads it on the test shell. The test then checks
 * the page's two tables: the first lists the kinds, and the second shows the values of the chosen
 * kind. addedPage is also used by the recall page test. It has the editor create its added pages
 * through an anonymous subclass that collects them in a list.
 */
package ca.ralvivio.dossier.person.ui.patient;

import static org.junit.Assert.assertEquals;

import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.BloodPressure;
import ca.ralvivio.dossier.hibernate.Measurement;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.person.ui.PatientMultiEditor;
import ca.ralvivio.intro.login.LoggedInUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.Rule;
import org.junit.Test;

/**
 * The results page that the patient editor adds for a user who is not the main administrator (the
 * pages it adds are noted instead of shown, there being no workbench): the patient's measurements
 * and blood pressures, each kind listed, its values shown when it is chosen.
 */
public class PatientTableauDataEditorTest extends SwtTestSupport {

	@Rule
	public LoggedInUser professional = LoggedInUser.professional(GlobalPreference.RIGHT_PATIENT_RECORD | GlobalPreference.RIGHT_EXAMINATION,
			User.GROUP_RIGHT_ALL);

	/**
	 * Reads the text of every column of a table row, in column order, so that a row can be
	 * compared as a list.
	 */
	private static List<String> row(TableItem item) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < item.getParent().getColumnCount(); i++)
			texts.add(item.getText(i));
		return texts;
	}

	/** The page of the given class among those the patient editor adds for the patient. */
	static <T> T addedPage(Patient patient, Class<T> type) {
		// Collects the pages in the order createAddedPages adds them.
		List<IEditorPart> pages = new ArrayList<IEditorPart>();
		PatientMultiEditor editor = new PatientMultiEditor() {
			@Override
			public int addPage(IEditorPart page, IEditorInput input) {
				pages.add(page);
				return pages.size() - 1;
			}

			// Setting a page's title, and the image in the override below, does nothing, since the
			// pages are only collected.
			@Override
			protected void setPageText(int index, String text) {
			}

			@Override
			protected void setPageImage(int index, Image image) {
			}
		};
		editor.setEditorInput(patient);
		// The input is set before createAddedPages so that the pages are made for this patient.
		editor.createAddedPages();
		// findFirst().get() throws NoSuchElementException when no page of the type was added; cast
		// returns the page typed for the caller.
		return type.cast(pages.stream().filter(type::isInstance).findFirst().get());
	}

	@Test
	public void theResultsPageShowsThePatientsMeasuresByKind() throws Exception {
		Patient patient = TestDatabases.newPatient("Rita", "Côté", "F", new GregorianCalendar(1962, Calendar.APRIL, 9), "801");
		BloodPressure pressure = new BloodPressure();
		pressure.setPatient(patient);
		pressure.setSystolic(Integer.valueOf(142));
		pressure.setDiastolic(Integer.valueOf(91));
		pressure.setPulse(Integer.valueOf(76));
		pressure.save();
		Measurement measurement = new Measurement();
		measurement.setPatient(patient);
		measurement.setHeight(Float.valueOf(164));
		measurement.setWeight(Float.valueOf(70.5f));
		measurement.save();

		PatientTableauDataEditor page = addedPage(patient, PatientTableauDataEditor.class);

		// the page as the editor shows it: its controls, loaded at its first paint
		page.setEditorInput(patient);
		page.toolkit = new FormToolkit(display);
		page.createMyControl(shell);
		page.load();
		// The first table lists the kinds, and the second the values of the chosen kind.
		Table kinds = findAll(shell, Table.class).get(0);
		Table values = findAll(shell, Table.class).get(1);
		// There are two kinds: the measurement is listed as Mesures and the blood pressure as TA.
		assertEquals(2, kinds.getItemCount());
		assertEquals("Mesures", kinds.getItem(0).getText());
		assertEquals("TA", kinds.getItem(1).getText());
		// searchThisLabo takes a kind's text and fills the values table with that kind's rows.
		page.searchThisLabo("TA");
		assertEquals(1, values.getItemCount());
		// subList(1, 4) takes columns 1 to 3, which hold systolic, diastolic and pulse; column 0
		// is left out of the check.
		assertEquals(Arrays.asList("142", "91", "76"), row(values.getItem(0)).subList(1, 4));
		page.searchThisLabo("Mesures");
		// Column 1 holds the height and column 2 the weight, so the float 164 must show as 164.0.
		assertEquals("164.0", values.getItem(0).getText(1));
		assertEquals("70.5", values.getItem(0).getText(2));
	}
}

/*
 * Drives the encounter's diagnostic and allergy controls on a test shell the way a user would: a
 * new item, fields set on the editor, the editor's save into the list, then doSaveDiagnostic or
 * doSaveAllergy to write to the database. Each test then builds a fresh control on the same anchor
 * and fills its list, so what it checks comes from the database and not from the first control's
 * memory. Every test that sets a code uses the one code saved once for the class. Several tests
 * write the expected values into each entry's note, so rows can be checked in any order. One test
 * changes both the JVM's default zone and the program's zone, and the method run after each test
 * puts both back.
 */
package ca.ralvivio.dossier.diagnostic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.Allergy;
import ca.ralvivio.dossier.hibernate.Diagnostic;
import ca.ralvivio.dossier.hibernate.DiagnosticCIM9;
import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterType;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseAllergyDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDiagnosticCIM9DAO;
import ca.ralvivio.dossier.hibernate.base.BaseDiagnosticListDAO;
import ca.ralvivio.util1.date.TimeZoneProvider;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A diagnostic of an encounter saved from its editor ("Enregistrer") keeps the code entered and
 * its "Afficher au sommaire" tick and its date as typed, and comes back when the encounter is opened
 * again; an allergy keeps the drug picked for it; a diagnostic ticked "Allergie" is the patient's
 * allergy.
 */
public class EncounterDiagnosticCodeTest extends SwtTestSupport {

	/**
	 * Both zones are read once when the class loads, before any test can change them, so
	 * restoreZone always has the starting values to put back.
	 */
	private static final TimeZone ZONE = TimeZone.getDefault(), PROGRAM_ZONE = TimeZoneProvider.getTimeZone();

	/**
	 * Runs once before all tests: logs in, then saves one code so that every setCode in the tests
	 * finds an entry; the assertion checks that the lookup by code sees it before any test relies
	 * on it.
	 */
	@BeforeClass
	public static void logIn() throws Exception {
		TestDatabases.logInAsAdministrator();
		DiagnosticCIM9 hypertension = new DiagnosticCIM9();
		hypertension.setCode("4019");
		hypertension.setDescShortFr("Hypertension essentielle");
		// The allergy flag is 0 on the code itself; the tests get their allergies from the allergy
		// control or the diagnostic's check box instead.
		hypertension.setMod003(Integer.valueOf(0));
		hypertension.setMod135(Integer.valueOf(0));
		hypertension.setAllergie(Integer.valueOf(0));
		BaseDiagnosticCIM9DAO.getInstance().save(hypertension);
		assertNotNull(BaseDiagnosticListDAO.getInstance().findDiagnosticListByCode("4019"));
	}

	@Test
	public void theSavedDiagnosticHoldsTheCodeOfTheEditor() throws Exception {
		// The anchor, encounter and patient are new and never saved; this test only reads the
		// control's current diagnostic after the editor's save, with no database write.
		EncounterAnchor anchor = new EncounterAnchor();
		anchor.setEncounter(new Encounter());
		anchor.getEncounter().setPatient(new Patient());
		DiagnosticControl diagnostics = new DiagnosticControl(shell, new FormToolkit(display), anchor, true);

		diagnostics.createNewItem();
		diagnostics.diagnosticEditor.setCode("4019");
		diagnostics.btnSaveSelected(true, false);

		assertEquals("4019", diagnostics.currentDiagnostic.getDiagnosticList().getCode());
	}

	@Test
	public void aDiagnosticWithoutCodeIsSaved() throws Exception {
		// No code is set below, only a note; validData must accept that, and the reopened list
		// must show the entry by its note.
		EncounterAnchor anchor = TestDatabases.newEncounter(TestDatabases.newPatient("Guy", "Roy", "M", new GregorianCalendar(1962, 4, 7), "513"), EncounterType.FLAG_DIAGNOSTIC);
		DiagnosticControl diagnostics = new DiagnosticControl(shell, new FormToolkit(display), anchor, true);
		diagnostics.createNewItem();
		diagnostics.diagnosticEditor.setNote("Douleur thoracique");
		assertTrue(diagnostics.validData());
		diagnostics.btnSaveSelected(true, false);
		assertTrue(diagnostics.doSaveDiagnostic());
		DiagnosticControl reopened = new DiagnosticControl(shell, new FormToolkit(display), anchor, true);
		reopened.fillDiagnosticList();
		assertEquals("Douleur thoracique", ((Diagnostic) reopened.getTable().getItem(0).getData()).getNote());
	}

	@Test
	public void aSavedDiagnosticComesBackWithItsEncounterAndPatient() throws Exception {
		Patient patient = TestDatabases.newPatient("Marc", "Roy", "M", new GregorianCalendar(1970, 0, 5), "501");
		Encounter encounter = new Encounter();
		encounter.setPatient(patient);
		encounter.setStatus(0);
		encounter.setDate(new GregorianCalendar());
		EncounterAnchor anchor = new EncounterAnchor();
		anchor.setEncounter(encounter);
		anchor.setContentFlags(Integer.valueOf(EncounterType.FLAG_DIAGNOSTIC));
		// The control is built on the anchor before either the encounter or the anchor is saved.
		DiagnosticControl diagnostics = new DiagnosticControl(shell, new FormToolkit(display), anchor, true);
		diagnostics.createNewItem();
		diagnostics.diagnosticEditor.setCode("4019");
		diagnostics.btnSaveSelected(true, false);
		// the encounter editor's save: the encounter and its anchor first, then its pages
		encounter.save();
		anchor.save();
		// Once the encounter and the anchor exist in the database, this save writes the diagnostic
		// held since btnSaveSelected.
		assertTrue(diagnostics.doSaveDiagnostic());

		DiagnosticControl reopened = new DiagnosticControl(shell, new FormToolkit(display), anchor, true);
		assertTrue(reopened.fillDiagnosticList());
		assertEquals("4019", ((Diagnostic) reopened.getTable().getItem(0).getData()).getDiagnosticList().getCode());
		// A control built with false as its last argument must also load the saved list.
		assertTrue(new DiagnosticControl(shell, new FormToolkit(display), anchor, false).fillDiagnosticList());

		// one more, added to the reopened encounter
		reopened.createNewItem();
		reopened.diagnosticEditor.setCode("4019");
		reopened.diagnosticEditor.setNote("controlee");
		// No btnSaveSelected comes before this save: the count of two below expects
		// doSaveDiagnostic to keep the entry still in the editor, next to the first one and not in
		// its place.
		assertTrue(reopened.doSaveDiagnostic());
		DiagnosticControl again = new DiagnosticControl(shell, new FormToolkit(display), anchor, true);
		again.fillDiagnosticList();
		assertEquals(2, again.getTable().getItemCount());
	}

	@Test
	public void eachDiagnosticKeepsItsShowInSummaryTick() throws Exception {
		EncounterAnchor anchor = TestDatabases.newEncounter(TestDatabases.newPatient("Lise", "Roy", "F", new GregorianCalendar(1965, 3, 9), "503"), EncounterType.FLAG_DIAGNOSTIC);
		DiagnosticControl diagnostics = new DiagnosticControl(shell, new FormToolkit(display), anchor, true);
		// Two entries, one ticked and one not; each note holds its own tick as the text true or
		// false.
		for (boolean shown : new boolean[] { true, false }) {
			diagnostics.createNewItem();
			diagnostics.diagnosticEditor.setCode("4019");
			diagnostics.diagnosticEditor.setNote(String.valueOf(shown));
			diagnostics.diagnosticEditor.setDiagnosticShowSummary(shown);
			diagnostics.btnSaveSelected(true, false);
		}
		assertTrue(diagnostics.doSaveDiagnostic());

		DiagnosticControl reopened = new DiagnosticControl(shell, new FormToolkit(display), anchor, true);
		reopened.fillDiagnosticList();
		for (int i = 0; i < 2; i++) {
			Diagnostic diagnostic = (Diagnostic) reopened.getTable().getItem(i).getData();
			// The note, parsed back to a boolean, is the tick expected for that row, so the check
			// holds whatever order the rows come back in; a stored 1 means ticked, and the note is
			// also the failure message.
			assertEquals(diagnostic.getNote(), Boolean.parseBoolean(diagnostic.getNote()), diagnostic.getShowSummary().intValue() == 1);
		}
	}

	@Test
	public void anAllergyKeepsTheDrugPickedInItsEditor() throws Exception {
		Drug sintrom = TestDatabases.newDrug("SINTROM", "ACENOCOUMAROL");
		sintrom.save();
		EncounterAnchor anchor = TestDatabases.newEncounter(TestDatabases.newPatient("Paul", "Roy", "M", new GregorianCalendar(1950, 6, 1), "505"), EncounterType.FLAG_DIAGNOSTIC);
		AllergyControl allergies = new AllergyControl(shell, new FormToolkit(display), anchor, Allergy.TYPE_ALLERGY);
		allergies.createNewItem();
		allergies.diagnosticEditor.setCode("4019");
		allergies.allergyEditor.setReaction("Hemorragie");
		// the drug search view's pick: the drug on the label, then focus out
		allergies.allergyEditor.lblMedicationField.setData(sintrom.getBaseDrug());
		// The event is sent by hand, since no real focus change happens on the test shell.
		allergies.allergyEditor.lblMedicationField.notifyListeners(SWT.FocusOut, new Event());
		allergies.btnSaveSelected(true, false);
		assertTrue(allergies.doSaveAllergy());

		AllergyControl reopened = new AllergyControl(shell, new FormToolkit(display), anchor, Allergy.TYPE_ALLERGY);
		reopened.fillAllergyList();
		// The reopened control must give back the same base drug that was put on the label.
		assertEquals(sintrom.getBaseDrug(), ((Allergy) reopened.getTable().getItem(0).getData()).getBaseDrug());
		// the encounter's print lists the allergy made in it, which no later version replaces
		assertEquals("Hemorragie", ((Allergy) BaseAllergyDAO.getInstance().findAllergyByEncounterAnchor(anchor).get(0)).getReaction());
	}

	@Test
	public void theIntoleranceTabsAllergyEditorHasTheIntoleranceType() throws Exception {
		EncounterAnchor anchor = TestDatabases.newEncounter(TestDatabases.newPatient("Anne", "Roy", "F", new GregorianCalendar(1958, 8, 4), "509"), EncounterType.FLAG_DIAGNOSTIC);
		AllergyControl intolerances = new AllergyControl(shell, new FormToolkit(display), anchor, Allergy.TYPE_INTOLERANCE);
		// The type given to the control's constructor must reach its allergy editor.
		assertEquals(Allergy.TYPE_INTOLERANCE, intolerances.allergyEditor.isIntolerance());
	}

	/**
	 * Runs after every test; only eachDateComesBackAsTyped changes the zones, and resetting both
	 * here keeps later tests reading dates in the starting zone.
	 */
	@After
	public void restoreZone() {
		TimeZone.setDefault(ZONE);
		TimeZoneProvider.setTimeZone(PROGRAM_ZONE);
	}

	@Test
	public void eachDateComesBackAsTyped() throws Exception {
		// the program run with -Duser.timezone=America/Montreal, where a date before 1970 is stored below 0
		TimeZone.setDefault(TimeZone.getTimeZone("America/Montreal")); //$NON-NLS-1$
		// The program's zone follows the new default, so both read and write dates in the same
		// zone.
		TimeZoneProvider.setTimeZone(TimeZone.getDefault());
		EncounterAnchor anchor = TestDatabases.newEncounter(TestDatabases.newPatient("Rose", "Roy", "F", new GregorianCalendar(1955, 1, 2), "507"), EncounterType.FLAG_DIAGNOSTIC);
		DiagnosticControl diagnostics = new DiagnosticControl(shell, new FormToolkit(display), anchor, true);
		// a full date in the date field, a year in the year field, nothing; each note holds the
		// date field, the year field and the list's date cell expected
		Calendar[] typed = { new GregorianCalendar(2024, 2, 15), new GregorianCalendar(2020, 0, 1), null, new GregorianCalendar(1965, 4, 10), new GregorianCalendar(1965, 0, 1), new GregorianCalendar(1969, 11, 31) };
		String[] shown = { "20240315 |  | 2024/03/15", " | 2020 | 2020", " |  | ", "19650510 |  | 1965/05/10", " | 1965 | 1965", "19691231 |  | 1969/12/31" };
		// Only the first entry comes from createNewItem; each later one starts from the blank
		// entry that the save inside the loop leaves.
		diagnostics.createNewItem();
		for (int i = 0; i < typed.length; i++) {
			if (i > 0) {
				// "Enregistrer et suivant": a blank entry
				diagnostics.btnSaveSelected(false, false);
				// Both date fields must be empty after that save, or the previous date would carry
				// into the next entry.
				assertEquals(" | ", diagnostics.diagnosticEditor.getTxtDateText() + " | " + diagnostics.diagnosticEditor.getTxtYearDateText());
			}
			diagnostics.diagnosticEditor.setCode("4019");
			diagnostics.diagnosticEditor.setNote(shown[i]);
			// Skipped for the null entry, so that entry keeps the blank fields.
			if (typed[i] != null)
				diagnostics.diagnosticEditor.setTxtDateCalendar(typed[i]);
		}
		// The last entry is still in the editor and never went through btnSaveSelected; this save
		// is expected to include it, as the count of six below checks.
		assertTrue(diagnostics.doSaveDiagnostic());

		DiagnosticControl reopened = new DiagnosticControl(shell, new FormToolkit(display), anchor, true);
		reopened.fillDiagnosticList();
		assertEquals(typed.length, reopened.getTable().getItemCount());
		for (TableItem item : reopened.getTable().getItems()) {
			// Opening each row in the editor fills both date fields from the stored value; joined
			// with the list's second column, they must equal the note written for that row.
			reopened.editItem((Diagnostic) item.getData());
			assertEquals(((Diagnostic) item.getData()).getNote(), reopened.diagnosticEditor.getTxtDateText() + " | " + reopened.diagnosticEditor.getTxtYearDateText() + " | " + item.getText(1));
		}
	}

	@Test
	public void aDiagnosticTickedAllergyIsSavedWithTheEncounterAsThePatientsFirstAllergy() throws Exception {
		Drug marevan = TestDatabases.newDrug("MAREVAN", "FLUINDIONE");
		marevan.save();
		Patient patient = TestDatabases.newPatient("Denis", "Ouellet", "M", new GregorianCalendar(1948, 2, 3), "511");
		EncounterAnchor anchor = TestDatabases.newEncounter(patient, EncounterType.FLAG_DIAGNOSTIC);
		AllergyControl allergies = new AllergyControl(shell, new FormToolkit(display), anchor, Allergy.TYPE_ALLERGY);
		allergies.createNewItem();
		allergies.diagnosticEditor.setCode("4019");
		allergies.allergyEditor.setReaction("Oedeme");
		allergies.btnSaveSelected(true, false);
		allergies.doSaveAllergy();

		DiagnosticControl diagnostics = new DiagnosticControl(shell, new FormToolkit(display), anchor, true);
		diagnostics.createNewItem();
		diagnostics.diagnosticEditor.setCode("4019");
		// SWT's setSelection sends no Selection event, so the check box's listener is run by hand.
		diagnostics.chkAllergy.setSelection(true);
		diagnostics.chkAllergy.notifyListeners(SWT.Selection, new Event());
		diagnostics.allergyEditor.setReaction("Urticaire");
		diagnostics.allergyEditor.setSeverity(2);
		diagnostics.allergyEditor.lblMedicationField.setData(marevan.getBaseDrug());
		diagnostics.allergyEditor.lblMedicationField.notifyListeners(SWT.FocusOut, new Event());
		diagnostics.btnSaveSelected(true, false);
		assertTrue(diagnostics.doSaveDiagnostic());

		// The allergy from the ticked diagnostic heads the patient's chain, ahead of the one saved
		// earlier through the allergy control, and its diagnostic is marked as an allergy.
		Allergy first = BaseAllergyDAO.getInstance().findFirstAllergy(patient);
		assertEquals("Urticaire", first.getReaction());
		assertEquals(2, first.getSeverity().intValue());
		assertEquals(marevan.getBaseDrug(), first.getBaseDrug());
		assertEquals(1, first.getDiagnostic().getIsAllergy().intValue());
		assertEquals("Oedeme", first.getNextAllergy().getReaction());
		DiagnosticControl reopened = new DiagnosticControl(shell, new FormToolkit(display), anchor, true);
		reopened.fillDiagnosticList();
		// Opening the saved row must tick the check box again and refill the allergy editor.
		reopened.editItem((Diagnostic) reopened.getTable().getItem(0).getData());
		assertTrue(reopened.chkAllergy.getSelection());
		assertEquals("Urticaire", reopened.allergyEditor.getReaction());

		// another allergy ticked heads the list; the first one, changed afterwards, follows it
		reopened.createNewItem();
		reopened.diagnosticEditor.setCode("4019");
		reopened.chkAllergy.setSelection(true);
		reopened.chkAllergy.notifyListeners(SWT.Selection, new Event());
		reopened.allergyEditor.setReaction("Prurit");
		reopened.btnSaveSelected(true, false);
		assertTrue(reopened.doSaveDiagnostic());
		// The row is found by its allergy's reaction rather than by position, since no list order
		// is assumed; selecting and opening it puts that allergy in the editor.
		for (TableItem item : reopened.getTable().getItems())
			if ("Urticaire".equals(AllergyEditorControl.getAllergy((Diagnostic) item.getData()).getReaction())) {
				reopened.getTable().setSelection(item);
				reopened.editItem((Diagnostic) item.getData());
			}
		reopened.allergyEditor.setReaction("Urticaire geante");
		reopened.btnSaveSelected(true, false);
		assertTrue(reopened.doSaveDiagnostic());
		first = BaseAllergyDAO.getInstance().findFirstAllergy(patient);
		// The newest tick heads the chain, and changing the older one keeps its place, so the
		// order is the new one, the changed one, then the one from the allergy control.
		assertEquals("Prurit, Urticaire geante, Oedeme", first.getReaction() + ", " + first.getNextAllergy().getReaction() + ", " + first.getNextAllergy().getNextAllergy().getReaction());
	}
}

/*
 * Types a date for a first immunization, keeps it with save-and-next, then types another date and
 * checks that the editor shows exactly what was typed, with nothing carried over from the first
 * entry.
 */
package ca.ralvivio.dossier.encounter.ui.Immunization;

import static org.junit.Assert.assertEquals;

import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.EncounterType;

import java.util.GregorianCalendar;

import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The immunizations of an encounter's summary.
 */
public class ImmunizationControlTest extends SwtTestSupport {

	@BeforeClass
	public static void logIn() throws Exception {
		TestDatabases.logInAsAdministrator();
	}

	@Test
	public void theNextImmunizationStartsWithoutTheDateOfTheOneSaved() throws Exception {
		ImmunizationControl immunizations = new ImmunizationControl(shell, new FormToolkit(display), TestDatabases.newEncounter(
				TestDatabases.newPatient("Anne", "Roy", "F", new GregorianCalendar(1960, 4, 3), "601"), EncounterType.FLAG_SUMMARY));
		ImmunizationEditorControl editor = immunizations.immunizationEditorControl;
		immunizations.createNew();
		editor.setVaccineName("Tetanos");
		// Keystrokes go into the date widget's inner text, myText, as a user's would.
		type(editor.txtDate.myText, "19680615");
		// "Enregistrer et suivant", then the next one's date typed into its field
		immunizations.btnSaveSelected(false);
		editor.setVaccineName("Influenza");
		type(editor.txtDate.myText, "20261110");
		// Date and year texts are joined: 20261110 alone means the date field holds the new date
		// and the year field is empty.
		assertEquals("20261110", editor.getTxtDateText() + editor.getTxtYearDateText());
	}
}

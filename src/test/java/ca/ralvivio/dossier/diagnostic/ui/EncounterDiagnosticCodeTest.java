package ca.ralvivio.dossier.diagnostic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.DatabaseFirstRows;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.DiagnosticCIM9;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseDiagnosticCIM9DAO;
import ca.ralvivio.dossier.hibernate.base.BaseDiagnosticListDAO;
import ca.ralvivio.intro.login.LogInView;

import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A diagnostic of an encounter saved from its editor ("Enregistrer") keeps the code entered.
 */
public class EncounterDiagnosticCodeTest extends SwtTestSupport {

	@BeforeClass
	public static void logIn() throws Exception {
		TestDatabases.openWithPlugins();
		assertNotNull(LogInView.logIn(DatabaseFirstRows.ADMINISTRATOR_NAME, DatabaseFirstRows.ADMINISTRATOR_PASSWORD));
	}

	@Test
	public void theSavedDiagnosticHoldsTheCodeOfTheEditor() throws Exception {
		DiagnosticCIM9 hypertension = new DiagnosticCIM9();
		hypertension.setCode("4019");
		hypertension.setDescShortFr("Hypertension essentielle");
		hypertension.setMod003(Integer.valueOf(0));
		hypertension.setMod135(Integer.valueOf(0));
		hypertension.setAllergie(Integer.valueOf(0));
		BaseDiagnosticCIM9DAO.getInstance().save(hypertension);
		assertNotNull(BaseDiagnosticListDAO.getInstance().findDiagnosticListByCode("4019"));
		EncounterAnchor anchor = new EncounterAnchor();
		anchor.setEncounter(new Encounter());
		anchor.getEncounter().setPatient(new Patient());
		DiagnosticControl diagnostics = new DiagnosticControl(shell, new FormToolkit(display), anchor, true);

		diagnostics.createNewItem();
		diagnostics.diagnosticEditor.setCode("4019");
		diagnostics.btnSaveSelected(true, false);

		assertEquals("4019", diagnostics.currentDiagnostic.getDiagnosticList().getCode());
	}
}

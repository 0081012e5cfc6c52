package ca.ralvivio.dossier.medication.ui;

import static org.junit.Assert.assertEquals;

import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.DrugStrength;
import ca.ralvivio.dossier.hibernate.EncounterType;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The prescription page: a drug picked in its medication editor with "Analyser" ticked is
 * analysed at once.
 */
public class PrescriptionControlTest extends SwtTestSupport {

	@BeforeClass
	public static void logIn() throws Exception {
		TestDatabases.logInAsAdministrator();
	}

	@Test
	public void aDrugPickedWithAnalyserTickedIsAnalysed() throws Exception {
		// ZOCOR 20 mg of the drug-reference list, saved with its DIN as outside reference data
		Drug zocor = TestDatabases.newDrug("ZOCOR", "SIMVASTATINE");
		zocor.getBaseDrug().setDrugType(Integer.valueOf(0));
		zocor.getBaseDrug().setKeyWords("");
		zocor.save();
		DrugStrength strength = new DrugStrength();
		strength.setDrug(zocor);
		strength.setStrength("20MG");
		strength.setDin(Integer.valueOf(10000071));
		strength.save();
		List<Drug> analysed = new ArrayList<Drug>();
		PrescriptionControl prescriptions = new PrescriptionControl(shell, new FormToolkit(display)) {
			@Override
			public void analyseCurrentPrescription(boolean isAuto, Drug newRx) {
				analysed.add(newRx);
			}
		};
		prescriptions.setCurrentEncounterAnchor(TestDatabases.newEncounter(
				TestDatabases.newPatient("Yves", "Ouellet", "M", new GregorianCalendar(1948, 2, 11), "581"), EncounterType.FLAG_MEDICATION));
		prescriptions.createNew();
		prescriptions.chkCheckInteractions.setSelection(true);

		// "zocor" typed, Return searches the drug reference, Return again takes the first proposal
		MedicationEditorControl editor = prescriptions.medicationEditor;
		editor.txtBaseDrugName.setText("zocor");
		for (int i = 0; i < 2; i++) {
			Event enter = new Event();
			enter.character = SWT.CR;
			enter.keyCode = SWT.CR;
			editor.txtBaseDrugName.getTextControl().notifyListeners(SWT.KeyDown, enter);
		}

		assertEquals(1, analysed.size());
		assertEquals("ZOCOR", analysed.get(0).getName());
	}
}

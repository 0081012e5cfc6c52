package ca.ralvivio.dossier.medication.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.ModalDialogs;
import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.Allergy;
import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.DrugStrength;
import ca.ralvivio.dossier.hibernate.EncounterType;
import ca.ralvivio.dossier.hibernate.Medication;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Prescription;
import ca.ralvivio.dossier.hibernate.base.BaseAllergyDAO;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The prescription page: a drug picked in its medication editor with "Analyser" ticked is
 * analysed at once; a drug stopped for an allergy gives the patient an allergy of the severity
 * chosen; a prescription whose save fails stays in the editor.
 */
public class PrescriptionControlTest extends SwtTestSupport {

	@BeforeClass
	public static void logIn() throws Exception {
		TestDatabases.logInAsAdministrator();
		// a failed save is logged
		TestDatabases.startLibraryPlugins();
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

	@Test
	public void aDrugStoppedForAnAllergyGivesAnAllergyOfTheSeverityChosen() throws Exception {
		Patient patient = TestDatabases.newPatient("Rita", "Bouchard", "F", new GregorianCalendar(1961, 4, 2), "582");
		Medication amoxil = new Medication();
		amoxil.setPatient(patient);
		amoxil.setEncounterAnchor(TestDatabases.newEncounter(patient, EncounterType.FLAG_MEDICATION));
		amoxil.setDrug(TestDatabases.newDrug("AMOXIL", "AMOXICILLINE"));
		amoxil.save();
		PrescriptionControl prescriptions = new PrescriptionControl(shell, new FormToolkit(display));
		prescriptions.setCurrentEncounterAnchor(TestDatabases.newEncounter(patient, EncounterType.FLAG_MEDICATION));

		// AMOXICILLINE ticked and stopped with "Cesser": Urticaire, certain allergy, Modéré, OK; then saved
		findAll(prescriptions, Tree.class).get(0).getItem(0).setChecked(true); // "Médications actives"
		ModalDialogs.answer(display, dialog -> {
			findAll(dialog, StyledText.class).get(0).setText("Urticaire");
			List<Combo> combos = findAll(dialog, Combo.class);
			combos.get(0).select(Medication.ALLERGY_CERTAIN);
			combos.get(0).notifyListeners(SWT.Selection, new Event());
			combos.get(1).select(Medication.SEVERITY_MODERATE);
			press(dialog, "OK");
		});
		press(prescriptions, "Cesser");
		prescriptions.doSavePrescription();

		Allergy allergy = BaseAllergyDAO.getInstance().findFirstAllergy(patient);
		assertEquals("Modéré", allergy.getListText()[1]);
	}

	@Test
	public void aPrescriptionWhoseSaveFailsStaysInTheEditor() throws Exception {
		PrescriptionControl prescriptions = new PrescriptionControl(shell, new FormToolkit(display)) {
			// the save into the list fails, as a lost database connection makes it
			@Override
			public void save(ListTable.IListTableItem listItem) {
				throw new IllegalStateException("connexion perdue"); //$NON-NLS-1$
			}
		};
		prescriptions.setCurrentEncounterAnchor(TestDatabases.newEncounter(
				TestDatabases.newPatient("Luc", "Gagnon", "M", new GregorianCalendar(1955, 6, 20), "583"), EncounterType.FLAG_MEDICATION));
		prescriptions.createNew();
		Prescription entered = prescriptions.currentPrescription;

		// "SIROP MAISON" 10MG DIE typed, then "Enregistrer": the save fails
		MedicationEditorControl editor = prescriptions.medicationEditor;
		editor.txtBaseDrugName.setText("SIROP MAISON");
		editor.prescriptionEditor.cmbStrength.setText("10MG");
		editor.prescriptionEditor.cmbFrequency.setText("DIE");
		press(prescriptions, "Enregistrer");

		assertFalse(prescriptions.isTableVisible);
		assertSame(entered, prescriptions.currentPrescription);
		assertTrue(editor.isMedicationDirty());
	}
}

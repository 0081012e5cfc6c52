/*
 * Builds one encounter with a one-field note and a prescription, opens the encounter editor on it,
 * and answers its print dialog by ticking the note and the prescription letter and choosing PDF.
 * The report plug-in is started first, and the rule logs in a professional with record and
 * prescription rights. The printed PDFs come back as text, one per printed part. The encounter's
 * PDF is searched for the note's field label and value, and the prescription's for the drug,
 * strength and frequency.
 */
package ca.ralvivio.dossier.encounter.ui;

import ca.ralvivio.dossier.database.TestDatabases;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.hibernate.Department;
import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.DrugFrequency;
import ca.ralvivio.dossier.hibernate.DrugStrength;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterType;
import ca.ralvivio.dossier.hibernate.HealthCareFacility;
import ca.ralvivio.dossier.hibernate.Medication;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Prescription;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.report.ReportTest;
import ca.ralvivio.intro.login.LoggedInUser;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.junit.Rule;
import org.junit.Test;

/**
 * The encounter editor's Print, for the professional who saw the patient: the note checked prints
 * in the encounter's PDF with its field and value, and the prescription checked in its own PDF.
 */
public class EncounterPrintTest extends SwtTestSupport {

	/**
	 * Gives the logged-in user both patient-record and prescription rights, with all group rights.
	 */
	@Rule
	public LoggedInUser professional = LoggedInUser.professional(GlobalPreference.RIGHT_PATIENT_RECORD | GlobalPreference.RIGHT_PRESCRIPTION,
			User.GROUP_RIGHT_ALL);

	@Test
	public void theNoteAndThePrescriptionPrintToPdf() throws Exception {
		ReportTest.startReportPlugin();
		Patient patient = TestDatabases.newPatient("Nadia", "Lévesque", "F", new GregorianCalendar(1985, Calendar.FEBRUARY, 14), "903");
		HealthCareFacility clinic = new HealthCareFacility();
		clinic.setName("Clinique du Parc");
		clinic.save();
		Department department = new Department();
		department.setHealthCareFacility(clinic);
		department.setName("Médecine familiale");
		department.save();
		Encounter encounter = new Encounter();
		encounter.setPatient(patient);
		encounter.setProfessionnal(professional.getProfessionnal());
		encounter.setFacilityDepartment(department);
		encounter.setNote("");
		encounter.setDate(new GregorianCalendar(2026, Calendar.MARCH, 9));
		encounter.save();
		EncounterAnchor anchor = new EncounterAnchor();
		anchor.setEncounter(encounter);
		// The anchor is saved with its encounter before the note and the prescription are tied to
		// it.
		anchor.setContentFlags(Integer.valueOf(EncounterType.FLAG_MEDICATION));
		anchor.save();

		// a note made from a template of one text field, as the encounter's note page saves it
		TestDatabases.newNote(anchor, "EVOLUTION", "SUBJECTIF", "Toux sèche depuis cinq jours");

		// a prescription of the encounter
		Drug amoxil = TestDatabases.newDrug("AMOXIL", "AMOXICILLINE");
		Medication medication = new Medication();
		medication.setPatient(patient);
		medication.setDrug(amoxil);
		medication.setEncounterAnchor(anchor);
		medication.setIsPrescription(Integer.valueOf(1));
		DrugStrength strength = new DrugStrength();
		strength.setStrength("500 MG");
		strength.setDrug(amoxil);
		DrugFrequency frequency = new DrugFrequency();
		frequency.setFrequency("TID");
		frequency.setDrug(amoxil);
		// Only the prescription is saved here; the print is expected to reach its medication,
		// strength and frequency through it.
		Prescription prescription = new Prescription();
		prescription.setMedication(medication);
		prescription.setStrength(strength);
		prescription.setFrequency(frequency);
		prescription.setQuantity(Integer.valueOf(30));
		prescription.save();

		if (EncounterUiPlugin.getDefault() == null)
			new EncounterUiPlugin();
		// The map's values are the text of each PDF made while the lambda runs; its keys serve
		// only in the failure message below.
		Map<String, String> pdfs = ReportTest.pdfsPrintedBy(shell, () -> {
			EncounterEditor editor = new EncounterEditor();
			editor.setEditorInput(anchor);
			editor.print();
			// the dialog, not the hidden shell of the printing browser
			Shell dialog = java.util.Arrays.stream(shell.getShells()).filter(Shell::isVisible).reduce((a, b) -> b).get();
			Tree parts = findAll(dialog, Tree.class).get(0);
			// Ticks the note under its parent item in the dialog's tree of printable parts.
			check(parts, "Détails", "Note d'évolution");
			check(parts, "Ordonnance (format lettre)");
			// PDF is chosen before Imprimer, so the print that follows comes out as PDF files.
			press(dialog, "PDF");
			press(dialog, "Imprimer");
		});

		// Two files are expected: the encounter's, holding the note, and the prescription's own.
		assertEquals(pdfs.keySet().toString(), 2, pdfs.size());
		String[] texts = pdfs.values().toArray(new String[0]);
		assertTrue(texts[0], texts[0].contains("Subjectif") && texts[0].contains("Toux sèche depuis cinq jours"));
		assertTrue(texts[1], texts[1].contains("AMOXIL (AMOXICILLINE) 500 MG") && texts[1].contains("TID"));
	}
}

/*
 * Builds a patient with a father's name and one saved medication, then runs the patient editor's
 * Print inside ReportTest.pdfsPrintedBy and reads back the text of the PDF it writes. The report
 * plug-in is started first, and the patient data is saved before the editor receives the patient.
 * In the print dialog three parts are ticked and PDF is chosen before Imprimer. The test checks
 * that the PDF's text holds the patient's heading once and the data of each checked part.
 */
package ca.ralvivio.dossier.person.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.Medication;
import ca.ralvivio.dossier.hibernate.Patient;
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
 * The patient editor's Print, for a professional: the parts checked in the print dialog make one
 * PDF of the patient's record, its general information followed by the parts' sub-reports.
 */
public class PatientRecordPrintTest extends SwtTestSupport {

	/**
	 * The professional the test runs as holds the patient record and patient summary rights,
	 * joined with a bitwise or, together with User.GROUP_RIGHT_ALL.
	 */
	@Rule
	public LoggedInUser professional = LoggedInUser.professional(GlobalPreference.RIGHT_PATIENT_RECORD | GlobalPreference.RIGHT_PATIENT_SUMMARY,
			User.GROUP_RIGHT_ALL);

	@Test
	public void theCheckedPartsPrintInOnePdf() throws Exception {
		ReportTest.startReportPlugin();
		Patient patient = TestDatabases.newPatient("Julien", "Bouchard", "M", new GregorianCalendar(1948, Calendar.OCTOBER, 21), "902");
		patient.setFatherName("Gérard Bouchard");
		patient.save();
		Medication medication = new Medication();
		medication.setPatient(patient);
		medication.setDrug(TestDatabases.newDrug("SYNTHROID", "LEVOTHYROXINE"));
		medication.save();

		// The print runs inside pdfsPrintedBy so that its dialog opens on this shell and only PDFs
		// that were not already in the folder are returned.
		Map<String, String> pdfs = ReportTest.pdfsPrintedBy(shell, () -> {
			PatientMultiEditor editor = new PatientMultiEditor();
			editor.setEditorInput(patient);
			editor.print();
			// The print dialog is the first child shell of the test shell, and its first Tree
			// lists the parts that can be checked.
			Shell dialog = shell.getShells()[0];
			Tree parts = findAll(dialog, Tree.class).get(0);
			check(parts, "Général");
			check(parts, "Renseignements supplémentaires");
			// check takes the path of an item, here the Active entry under Médication.
			check(parts, "Médication", "Active");
			// PDF is chosen before Imprimer so that the job writes a file, which pdfsPrintedBy
			// then reads back.
			press(dialog, "PDF");
			press(dialog, "Imprimer");
		});

		// Every checked part must land in one file, and the file names serve as the failure
		// message.
		assertEquals(pdfs.keySet().toString(), 1, pdfs.size());
		String text = pdfs.values().iterator().next();
		// the general information once, then each part's sub-report
		assertEquals(text, 1, text.split("BOUCHARD, JULIEN", -1).length - 1);
		// The father's name and the drug name set above show that the checked parts' sub-reports
		// were printed.
		assertTrue(text, text.contains("Gérard Bouchard"));
		assertTrue(text, text.contains("SYNTHROID"));
	}
}

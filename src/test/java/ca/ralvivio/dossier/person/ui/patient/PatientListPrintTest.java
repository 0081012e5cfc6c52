/*
 * Opens a test database with its plug-ins, logs in as its administrator, starts the report
 * plug-in, and builds a PatientListEditor on the test shell holding two patients. The first
 * patient has a medication with a stop reason and an allergy made from it. The list's Print runs
 * inside ReportTest.pdfsPrintedBy with Liste and Sommaire checked and PDF chosen. Its three new
 * PDFs are read back: a list naming both patients, and one summary per patient that holds only
 * that patient's data.
 */
package ca.ralvivio.dossier.person.ui.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.DatabaseFirstRows;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.Allergy;
import ca.ralvivio.dossier.hibernate.Medication;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.report.ReportTest;
import ca.ralvivio.intro.login.LogInView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.Test;

/**
 * The patient list's Print: "Liste" and "Sommaire" checked in its dialog print the list and one
 * summary of each patient of the list, to PDF, with the summary sections a new database gives its
 * administrator.
 */
public class PatientListPrintTest extends SwtTestSupport {

	@Test
	public void theListAndASummaryOfEachPatientPrint() throws Exception {
		TestDatabases.openWithPlugins();
		LogInView.logIn(DatabaseFirstRows.ADMINISTRATOR_NAME, DatabaseFirstRows.ADMINISTRATOR_PASSWORD);
		ReportTest.startReportPlugin();
		PatientListEditor editor = new PatientListEditor();
		// The editor's toolkit is set before createMyControl builds the controls.
		editor.toolkit = new FormToolkit(display);
		editor.createMyControl(shell);
		Patient gagnon = TestDatabases.newPatient("Rose", "Gagnon", "F", new GregorianCalendar(1951, Calendar.MAY, 3), "921");
		// The medication and allergy are created after she is added to the list, so the summary
		// must find them when it prints rather than when she was added.
		editor.addPatient(gagnon);
		// her medication and an allergy to it, the summary sections a new database gives its administrator
		Medication medication = new Medication();
		medication.setPatient(gagnon);
		medication.setDrug(TestDatabases.newDrug("COUMADIN", "WARFARINE"));
		medication.save();
		// The stop reason and severity are set after the medication is saved and before
		// Allergy.createFromMedication. The reason is the text the summary check looks for.
		medication.setStopReason("Urticaire");
		medication.setSeverity(2);
		Allergy.createFromMedication(medication);
		editor.addPatient(TestDatabases.newPatient("Paul", "Lavoie", "M", new GregorianCalendar(1977, Calendar.JULY, 8), "922"));

		Map<String, String> pdfs = ReportTest.pdfsPrintedBy(shell, () -> {
			editor.print();
			Shell dialog = shell.getShells()[0];
			Tree parts = findAll(dialog, Tree.class).get(0);
			check(parts, "Liste");
			check(parts, "Sommaire");
			press(dialog, "PDF");
			press(dialog, "Imprimer");
		});

		// Three files are expected: the list, plus one summary per patient.
		assertEquals(pdfs.keySet().toString(), 3, pdfs.size());
		List<String> texts = new ArrayList<String>(pdfs.values());
		// The list is recognised by both names in mixed case, and each summary by its upper-case
		// "LAST, FIRST" heading.
		assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.contains("Gagnon") && text.contains("Lavoie")));
		// Each summary must leave out the other patient: Gagnon's has no LAVOIE, and Lavoie's has
		// neither GAGNON nor her Urticaire, so the two summaries are not mixed.
		assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.contains("GAGNON, ROSE") && text.contains("Urticaire") && text.contains("COUMADIN") && !text.contains("LAVOIE")));
		assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.contains("LAVOIE, PAUL") && !text.contains("GAGNON") && !text.contains("Urticaire")));
	}
}

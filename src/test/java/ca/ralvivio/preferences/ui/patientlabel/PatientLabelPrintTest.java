/*
 * Builds patient labels through the label editor's own steps, prints them with a one-patient list,
 * and reads the resulting PDFs back from the program's home directory. A second test saves a label
 * with no columns and checks that, after reloading, raising the count to one gives a single
 * editable column. The directory listing is taken before printing, and assertPrinted only
 * considers files missing from it. So the log-in, plug-in start, patient creation and that listing
 * must all come before printing.
 */
package ca.ralvivio.preferences.ui.patientlabel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.GenericReport;
import ca.ralvivio.dossier.hibernate.GenericReportColumn;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseGenericReportDAO;
import ca.ralvivio.dossier.hibernate.print.Print;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.report.ReportTest;
import ca.ralvivio.dossier.treeelements.preferences.LabelElements;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

/**
 * Labels made as the label editor makes them (its first line, then a line more for each "Nouvelle
 * ligne"), ticked in the patient-list print dialog and printed to PDF: each prints in the design
 * its size and line count name (Print.printConfigLabelPatient), a page of the label's size with
 * its lines, the names of the patient's fields in them replaced by the patient's values.
 */
public class PatientLabelPrintTest extends SwtTestSupport {

	@Test
	public void labelsOfTwoSizesPrintTheirLines() throws Exception {
		// The administrator session is opened first, and the patient and the labels are made under
		// it.
		TestDatabases.logInAsAdministrator();
		ReportTest.startReportPlugin();
		Patient patient = TestDatabases.newPatient("Louise", "Étiquette", "F", new GregorianCalendar(1962, Calendar.JUNE, 9), "911");
		File home = new File(LibPlugin.MEDOFFICE_HOME);
		// These are the names already in the home directory before printing. assertPrinted skips
		// them, so a PDF with the same prefix left by an earlier run cannot pass for this run's
		// output.
		List<String> before = Arrays.asList(home.list());

		Print print = new Print();
		// Size 0 with one line is expected as a PDF named Label216X72C1_…: a page 216 wide and 72
		// high, holding one line.
		print.addConfigLabelReport(label(0, "Clinique du Parc"));
		// Size 3 with two lines is expected as Label252X103C2_…. The field names in the second
		// line are replaced on print, for example giving "Louise Étiquette, dossier 000911", with
		// the record number "911" shown padded to six digits.
		print.addConfigLabelReport(label(3, "Dr Tremblay", "pat_first_name pat_last_name, dossier pat_nodossier"));
		print.printListPatient(Collections.singletonList(patient), "", true);

		// Each label must have produced its own PDF, identified by its size and line count.
		assertPrinted(home, before, "Label216X72C1_", 216, 72, "Clinique du Parc");
		assertPrinted(home, before, "Label252X103C2_", 252, 103, "Dr Tremblay", "Louise Étiquette, dossier 000911");
	}

	@Test
	public void labelSavedWithoutColumnsGetsOneAgain() throws Exception {
		TestDatabases.logInAsAdministrator();
		// The label starts with one line, and its column count is set to zero and refreshed before
		// the first save, so the stored label has no live column.
		GenericReport report = label(0, "Clinique du Parc");
		report.setNbColumns(Integer.valueOf(0));
		report.refreshNbColumn();
		report.save();

		// The label is reloaded, and the count is raised to one and refreshed. This must create a
		// fresh column, or get(0) below throws IndexOutOfBoundsException.
		GenericReport stored = BaseGenericReportDAO.getInstance().get(report.getId());
		stored.setNbColumns(Integer.valueOf(1));
		stored.refreshNbColumn();
		((GenericReportColumn) stored.getColumns().getNotDeleted().get(0)).setContent("Dr Tremblay");
		stored.save();

		// Reading the label again must show exactly one live column carrying the new text, so
		// nothing from the zero-column save is counted as live.
		List<?> columns = BaseGenericReportDAO.getInstance().get(report.getId()).getColumns().getNotDeleted();
		assertEquals(1, columns.size());
		assertEquals("Dr Tremblay", ((GenericReportColumn) columns.get(0)).getContent());
	}

	/** A new label of the size at this place of the editor's sizes, with these lines. */
	private static GenericReport label(int size, String... lines) throws Exception {
		// The editor input of LabelElements already holds the first line's column. Each further
		// line then comes from newLine, so three lines mean two newLine calls and three columns.
		GenericReport report = (GenericReport) LabelElements.getInstance(null, new GenericReport()).getEditorInput();
		report.setName("Étiquette " + size);
		report.setHorizontalSize(Integer.valueOf(GenericReport.SIZE_LIST[size][0]));
		report.setVerticalSize(Integer.valueOf(GenericReport.SIZE_LIST[size][1]));
		PatientLabelEditor editor = new PatientLabelEditor();
		for (int i = 1; i < lines.length; i++) {
			editor.newLine(report);
		}
		List<?> columns = report.getColumns().getNotDeleted();
		// Line i goes into column i, assuming getNotDeleted keeps the columns in the order they
		// were made.
		for (int i = 0; i < lines.length; i++) {
			((GenericReportColumn) columns.get(i)).setContent(lines[i]);
		}
		return report;
	}

	/**
	 * Picks a PDF that appeared since the before-listing and has the prefix; if several match, the
	 * last one listed wins. It then requires exactly one page, a page size within half a point of
	 * width and height, and every line found as a substring of the extracted text.
	 */
	private static void assertPrinted(File home, List<String> before, String prefix, int width, int height, String... lines) throws Exception {
		String printed = null;
		for (String name : home.list()) {
			if (!before.contains(name) && name.startsWith(prefix) && name.endsWith(".pdf")) {
				printed = name;
			}
		}
		// The failure message lists the directory so a wrongly named output can be spotted.
		assertNotNull(prefix + " in " + Arrays.toString(home.list()), printed);
		PdfReader pdf = new PdfReader(new File(home, printed).getPath());
		assertEquals(1, pdf.getNumberOfPages());
		assertEquals(width, pdf.getPageSize(1).getWidth(), 0.5);
		assertEquals(height, pdf.getPageSize(1).getHeight(), 0.5);
		String text = new PdfTextExtractor(pdf).getTextFromPage(1);
		for (String line : lines) {
			assertTrue(text, text.contains(line));
		}
		pdf.close();
	}
}

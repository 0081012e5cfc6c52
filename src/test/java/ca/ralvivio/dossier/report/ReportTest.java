package ca.ralvivio.dossier.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.controls.BasePrintDialog;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Frequency;
import ca.ralvivio.dossier.hibernate.Medication;
import ca.ralvivio.dossier.hibernate.Note;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.login.base.BaseGlobalPreferenceDAO;
import ca.ralvivio.dossier.hibernate.report.IReportRenderer;
import ca.ralvivio.dossier.hibernate.report.NoteReportRenderer;
import ca.ralvivio.dossier.hibernate.report.PatientReportRenderer;
import ca.ralvivio.dossier.hibernate.report.RespirationReportRenderer;
import ca.ralvivio.dossier.lib.LibPlugin;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.lang.reflect.Field;
import java.text.AttributedCharacterIterator.Attribute;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.util.JRStyledTextParser;

import org.eclipse.swt.widgets.Shell;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class ReportTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static String texts(JasperPrint print) {
		StringBuilder sb = new StringBuilder();
		for (JRPrintPage page : print.getPages()) {
			for (JRPrintElement element : page.getElements()) {
				if (element instanceof JRPrintText) {
					sb.append(((JRPrintText) element).getFullText()).append('|');
				}
			}
		}
		return sb.toString();
	}

	/**
	 * A note's layout is built from its fields, compiled, then filled with a line given in the
	 * order of the fields; the title and the value of a field land on one row.
	 */
	@Test
	public void noteLayoutBuiltFromFieldsIsFilledInFieldOrder() throws Exception {
		List<Report.FieldData> fields = new ArrayList<Report.FieldData>();
		fields.add(new Report.FieldData("RX", String.class));
		fields.add(new Report.FieldData("TA_TITRE", String.class));
		fields.add(new Report.FieldData("TA_VALUE", String.class));
		File xml = new File(folder.getRoot(), "note.jrxml");

		String jrxml = Report.createReportFromFields(fields, xml.getPath());
		assertTrue(xml.exists());
		assertTrue(jrxml.contains("$F{TA_VALUE}"));

		String compiled = Report.compileReport(jrxml);
		assertNotNull(compiled);
		Report report = new Report("ABSOLUTE:" + compiled, new String[] { "RX", "TA_TITRE", "TA_VALUE" });
		report.addLine(new String[] { "ramipril 5 mg", "Tension", "120/80", "ignored" });
		JasperPrint print = report.fill();
		new File(compiled).delete();

		assertEquals("ramipril 5 mg|Tension|120/80|", texts(print));
		JRPrintElement title = print.getPages().get(0).getElements().get(1);
		JRPrintElement value = print.getPages().get(0).getElements().get(2);
		assertEquals(title.getY(), value.getY());
		assertTrue(value.getX() > title.getX());
	}

	@Test
	public void subReportPagesFollowTheReport() throws Exception {
		List<Report.FieldData> fields = new ArrayList<Report.FieldData>();
		fields.add(new Report.FieldData("TEXT", String.class));
		String compiled = Report.compileReport(Report.createReportFromFields(fields, new File(folder.getRoot(), "t.jrxml").getPath()));
		Report main = new Report("ABSOLUTE:" + compiled, new String[] { "TEXT" });
		main.addLine(new String[] { "main" });
		Report sub = new Report("ABSOLUTE:" + compiled, new String[] { "TEXT" });
		sub.addLine(new String[] { "sub" });
		main.addSubReport(sub);

		JasperPrint print = main.fill();

		assertEquals(2, print.getPages().size());
		assertEquals("main|sub|", texts(print));
	}

	/** The folder of the shipped designs (default/...), as the report plug-in's folder holds them. */
	private static File reportFolder() throws Exception {
		return new File(ReportTest.class.getResource("/default/").toURI()).getParentFile();
	}

	private static void compileAll(File folder, List<String> compiled) throws Exception {
		for (File file : folder.listFiles()) {
			if (file.isDirectory()) {
				compileAll(file, compiled);
			} else if (file.getName().endsWith(".jrxml")) {
				JasperCompileManager.compileReport(file.getPath());
				compiled.add(file.getName());
			}
		}
	}

	@Test
	public void everyShippedDesignCompiles() throws Exception {
		List<String> compiled = new ArrayList<String>();
		compileAll(new File(reportFolder(), "default"), compiled);
		assertTrue(compiled.contains("genPatient.jrxml"));
		assertTrue(compiled.contains("PatientList.jrxml"));
		assertTrue(compiled.contains("Ordonnance.jrxml"));
	}

	/**
	 * The patient record's additional information, as its print builds it, is filled in the design
	 * it names from the report plug-in's folder.
	 */
	@Test
	public void patientRecordPartIsFilledFromTheShippedDesign() throws Exception {
		TestDatabases.logInAsAdministrator();
		startReportPlugin();
		Person person = new Person();
		person.setFirstName("Julie");
		person.setLastName("Pelletier");
		person.setGender("F");
		person.setBirthDate(new GregorianCalendar(1980, Calendar.MARCH, 2));
		Patient patient = new Patient();
		patient.setPerson(person);
		patient.setPatientRecordNumber("301");
		patient.setFatherName("Marcel Pelletier");
		person.save();
		patient.save();

		JasperPrint print = new PatientReportRenderer(patient).getPatientAditionalInfoJasper().fill();

		assertTrue(texts(print), texts(print).contains("Marcel Pelletier|"));
	}

	/**
	 * The drug name the encounter's prescription print puts in its row is styled text: the
	 * prescription design prints its words, not its markup.
	 */
	@Test
	public void prescriptionDrugNamePrintsAsText() throws Exception {
		TestDatabases.logInAsAdministrator();
		Drug drug = TestDatabases.newDrug("ZESTRIL", "LISINOPRIL");
		Medication medication = new Medication();
		medication.setDrug(drug);
		Report report = new Report("ABSOLUTE:" + new File(reportFolder(), "default/Ordonnance.jrxml").getPath(), new String[] { "ord_nom_drug" });
		report.addLine(new String[] { medication.getJasperDetailFormatedDrugName() });

		JRPrintText name = (JRPrintText) report.fill().getPages().get(0).getElements().get(0);
		String shown = "styled".equals(name.getMarkup())
				? JRStyledTextParser.getInstance().parse(new HashMap<Attribute, Object>(), name.getFullText(), Locale.getDefault()).getText()
				: name.getFullText();
		assertEquals("ZESTRIL (LISINOPRIL)", shown);
	}

	/**
	 * A note prints as Note.getJasper fills its design: the note's title on its first row, then
	 * each field's label with its value on one line.
	 */
	@Test
	public void noteFieldLabelPrintsBesideItsValue() throws Exception {
		Report report = new Report("ABSOLUTE:" + new File(reportFolder(), "default/EncounterNote.jrxml").getPath(),
				new String[] { "temp_title", "temp_detail_subfield", "temp_detail", "temp_path", "temp_isImage", "temp_col", "temp_ordre" });
		report.addLine(new String[] { "Note d'évolution", "Subjectif", "Céphalées", "", "false", "1", "1" });
		report.addLine(new String[] { "", "Plan", "Marche", "", "false", "1", "1" });

		JasperPrint print = report.fill();
		List<JRPrintElement> elements = print.getPages().get(0).getElements();
		assertEquals("Note d'évolution|Subjectif|Céphalées|Plan|Marche|", texts(print));
		assertEquals(elements.get(1).getY(), elements.get(2).getY());
		assertEquals(elements.get(3).getY(), elements.get(4).getY());
	}

	/**
	 * The Note report of an encounter prints the note it is given: after the encounter's header
	 * come the note's field and its value.
	 */
	@Test
	public void noteReportPrintsTheNoteItIsGiven() throws Exception {
		TestDatabases.logInAsAdministrator();
		startReportPlugin();
		Patient patient = TestDatabases.newPatient("Nadia", "Lévesque", "F", new GregorianCalendar(1985, Calendar.FEBRUARY, 14), "904");
		Person doctor = new Person();
		doctor.setFirstName("Claire");
		doctor.setLastName("Roy");
		doctor.setGender("F");
		doctor.save();
		Professionnal professionnal = new Professionnal();
		professionnal.setPerson(doctor);
		professionnal.setCode("11904");
		professionnal.setEncounterHeader("Dre Claire Roy");
		BaseProfessionnalDAO.getInstance().save(professionnal);
		EncounterAnchor anchor = TestDatabases.newEncounter(patient, 0);
		anchor.getEncounter().setProfessionnal(professionnal);
		anchor.getEncounter().save();
		// a note made from a template of one text field, as the encounter's note page saves it
		Note note = TestDatabases.newNote(anchor, "EVOLUTION2", "SUBJECTIF2", "Toux sèche depuis cinq jours");

		String printed = texts(NoteReportRenderer.getJasper(anchor, note).fill());

		assertTrue(printed, printed.contains("Dre Claire Roy|") && printed.contains("Subjectif|Toux sèche depuis cinq jours|"));
	}

	/**
	 * A respiration frequency stored without its measurement time prints and shows its row with
	 * the time left empty, not the time of the print.
	 */
	@Test
	public void respirationWithoutTimeLeavesItsTimeEmpty() throws Exception {
		TestDatabases.logInAsAdministrator();
		startReportPlugin();
		GlobalPreference preference = DossierHibernatePlugin.getGlobalPreference();
		Integer rights = preference.getSoftwareRights();
		// the clinic bought the examination module (in the test database only)
		preference.setSoftwareRights(Integer.valueOf(rights.intValue() | GlobalPreference.RIGHT_EXAMINATION));
		BaseGlobalPreferenceDAO.getInstance().update(preference);
		try {
			Patient patient = TestDatabases.newPatient("Louis", "Gagnon", "M", new GregorianCalendar(1972, Calendar.JUNE, 9), "905");
			EncounterAnchor anchor = TestDatabases.newEncounter(patient, 0);
			Frequency frequency = new Frequency();
			frequency.setIsFirst(Integer.valueOf(1));
			frequency.setRespiration(Integer.valueOf(18));
			frequency.setTimeVitalSign(null);
			frequency.setNote("Calme");
			frequency.setPatient(patient);
			frequency.setEncounterAnchor(anchor);
			frequency.save();

			String printed = texts(RespirationReportRenderer.getJasper(IReportRenderer.FROM_ENCOUNTER_DETAILS, IReportRenderer.WITH_ENCOUNTER, anchor).fill());
			assertTrue(printed, printed.endsWith("|18|Calme|"));
			String shown = RespirationReportRenderer.getHtml(IReportRenderer.FROM_ENCOUNTER_DETAILS, IReportRenderer.WITH_ENCOUNTER, anchor);
			assertTrue(shown, shown.contains(">18<") && shown.contains(">Calme<"));
		} finally {
			preference.setSoftwareRights(rights);
			BaseGlobalPreferenceDAO.getInstance().update(preference);
		}
	}

	/** Starts the report plug-in on the folder of the shipped designs, as the bundle would. */
	public static void startReportPlugin() throws Exception {
		if (ReportPlugin.getDefault() == null) {
			URL folder = reportFolder().toURI().toURL();
			Bundle bundle = (Bundle) Proxy.newProxyInstance(ReportTest.class.getClassLoader(), new Class<?>[] { Bundle.class },
					(p, method, args) -> method.getReturnType() == URL.class ? folder : null);
			BundleContext context = (BundleContext) Proxy.newProxyInstance(ReportTest.class.getClassLoader(), new Class<?>[] { BundleContext.class },
					(p, method, args) -> method.getReturnType() == Bundle.class ? bundle : null);
			new ReportPlugin().start(context);
		}
	}

	/**
	 * The PDFs that the print started by printing writes in the program's folder, each with its
	 * text, once the print dialogs' printing (one job after the other) is done. The print dialogs
	 * open on shell, the program's shell meanwhile.
	 */
	public static Map<String, String> pdfsPrintedBy(Shell shell, Runnable printing) throws Exception {
		File folder = new File(LibPlugin.MEDOFFICE_HOME);
		List<String> before = Arrays.asList(folder.list());
		LibPlugin.getDefault().setShell(shell);
		try {
			printing.run();
			Field executor = BasePrintDialog.class.getDeclaredField("PRINT_EXECUTOR");
			executor.setAccessible(true);
			((ExecutorService) executor.get(null)).submit(() -> null).get(2, TimeUnit.MINUTES);
		} finally {
			LibPlugin.getDefault().setShell(null);
		}
		Map<String, String> pdfs = new TreeMap<String, String>();
		for (String name : folder.list())
			if (name.endsWith(".pdf") && !before.contains(name)) {
				PdfReader reader = new PdfReader(new File(folder, name).getPath());
				StringBuilder text = new StringBuilder();
				for (int page = 1; page <= reader.getNumberOfPages(); page++)
					text.append(new PdfTextExtractor(reader).getTextFromPage(page)).append('\n');
				reader.close();
				pdfs.put(name, text.toString());
			}
		return pdfs;
	}
}

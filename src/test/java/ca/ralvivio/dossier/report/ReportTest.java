package ca.ralvivio.dossier.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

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
}

/*
 * Builds and runs a JasperReports report from a template name and rows of strings held as maps.
 * startGeneration calls fill, which loads the template (a compiled .jasper, or a .jrxml compiled
 * on the spot), fills it from the rows and appends the pages of each sub-report, filled the same
 * way. The result is sent to the Java print service or exported to a timestamped PDF or HTML file.
 * The setters only take effect when startGeneration runs. The static helpers compile JRXML text to
 * a temporary file and generate a simple title-and-value JRXML layout.
 */
package ca.ralvivio.dossier.report;

import ca.ralvivio.dossier.lib.LibPlugin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.OrientationRequested;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignSection;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.export.HtmlExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.type.OrientationEnum;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.engine.util.JRSaver;
import net.sf.jasperreports.engine.xml.JRXmlWriter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleHtmlExporterOutput;
import net.sf.jasperreports.export.SimpleHtmlReportConfiguration;
import net.sf.jasperreports.export.SimplePrintServiceExporterConfiguration;
import net.sf.jasperreports.view.JasperViewer;

import org.eclipse.swt.program.Program;

/**
 * Un rapport JasperReports: un modèle, les noms de ses champs (tous des textes) et ses lignes,
 * puis les rapports qui le suivent. Le modèle nommé « nom » est default/nom.jasper (ou .jrxml)
 * du dossier de ReportPlugin; un nom « ABSOLUTE:chemin » désigne le fichier du chemin. Le rapport
 * est imprimé (format 0), écrit en PDF (1) ou en HTML (2) par startGeneration.
 */
public class Report {

	/**
	 * Values for setFormat; any value other than 1 or 2 falls to the default branch and prints.
	 */
	public static final int FORMAT_PRINT = 0;
	public static final int FORMAT_PDF = 1;
	public static final int FORMAT_HTML = 2;

	/**
	 * A prefix marking reportName as a file path, used as is, without the default folder or
	 * extension lookup.
	 */
	private static final String ABSOLUTE = "ABSOLUTE:"; //$NON-NLS-1$

	/**
	 * Un champ d'un modèle à construire: son nom et la classe de sa valeur.
	 */
	public static class FieldData {
		private final String name;
		private final Class<?> valueClass;

		public FieldData(String name, Class<?> valueClass) {
			this.name = name;
			this.valueClass = valueClass;
		}

		public String getName() {
			return name;
		}

		public Class<?> getValueClass() {
			return valueClass;
		}
	}

	private final String reportName;
	/**
	 * Column order for addLine(String[]); these names are the map keys the template's fields are
	 * read by.
	 */
	private final String[] fields;
	/**
	 * Each row is its own map, read by field name through JRMapCollectionDataSource.
	 */
	private final List<Map<String, ?>> lines = new ArrayList<Map<String, ?>>();
	private final List<Report> subReports = new ArrayList<Report>();
	/**
	 * The last Hashtable given, compared by identity to drop an immediate repeat; an equal but
	 * distinct table is still added.
	 */
	private Hashtable<String, String> lastLine;

	private int format = FORMAT_PRINT;
	private boolean useDefaultPrinter = false;
	/**
	 * Print copies; 0 or a negative value is raised to 1 when printing.
	 */
	private int nombreDeCopies = 1;
	/**
	 * An int, not a boolean: only the value 1 chooses the internal viewer.
	 */
	private int useInternalPdfViewer = 0;
	private boolean landScape = false;
	private int increaseFontSizeHtml = 0;
	private String reportNameforPrinterList;

	public Report(String reportName, String[] fields) {
		this.reportName = reportName;
		this.fields = fields;
	}

	public String getReportName() {
		return reportName;
	}

	/**
	 * Une ligne; la même table redonnée (l'impression redonne son en-tête avant chaque partie)
	 * n'est imprimée qu'une fois.
	 */
	public void addLine(Hashtable<String, String> line) {
		// Compared by reference, not equals: e.g. adding A, A again, then B, then A gives three
		// rows.
		if (line != lastLine) {
			// Copied, so later changes to the caller's table do not alter a row already added.
			lines.add(new HashMap<String, String>(line));
		}
		lastLine = line;
	}

	/**
	 * Une ligne donnée dans l'ordre des champs; les valeurs en trop sont ignorées.
	 */
	public void addLine(String[] values) {
		Map<String, String> line = new HashMap<String, String>();
		// Stops at the shorter array: with three fields and two values the third key is absent, so
		// its field reads null.
		for (int i = 0; i < fields.length && i < values.length; i++) {
			line.put(fields[i], values[i]);
		}
		lines.add(line);
	}

	/**
	 * Le rapport donné suit celui-ci, ses pages après les siennes.
	 */
	public void addSubReport(Report report) {
		// Sub-reports may have their own; fill appends their pages depth first.
		subReports.add(report);
	}

	public void setFormat(int format) {
		this.format = format;
	}

	public void setUseDefaultPrinter(boolean useDefaultPrinter) {
		this.useDefaultPrinter = useDefaultPrinter;
	}

	public void setNombreDeCopies(int nombreDeCopies) {
		this.nombreDeCopies = nombreDeCopies;
	}

	/**
	 * 1: le PDF est montré dans la visionneuse du programme; 0: dans celle du système.
	 */
	public void setUseInternalPdfViewer(int useInternalPdfViewer) {
		this.useInternalPdfViewer = useInternalPdfViewer;
	}

	public void setLandScape(boolean landScape) {
		this.landScape = landScape;
	}

	/**
	 * Chaque point agrandit la page HTML d'un quart.
	 */
	public void setIncreaseFontSizeHtml(int increaseFontSizeHtml) {
		this.increaseFontSizeHtml = increaseFontSizeHtml;
	}

	/**
	 * Le nom du travail dans la file de l'imprimante; le nom du rapport sinon.
	 */
	public void setReportNameforPrinterList(String reportNameforPrinterList) {
		this.reportNameforPrinterList = reportNameforPrinterList;
	}

	/**
	 * Remplit le modèle de ses lignes et de celles des rapports qui le suivent, puis l'imprime ou
	 * l'écrit.
	 *
	 * @return le fichier écrit (PDF ou HTML), null à l'impression ou en cas d'erreur
	 */
	public String startGeneration() {
		try {
			// Filling comes first, so a template or data error reaches the catch before any file
			// is written or any printing starts.
			JasperPrint print = fill();
			if (reportNameforPrinterList != null) {
				// Names the print job and, through outputFile, the output file.
				print.setName(reportNameforPrinterList);
			}
			if (landScape) {
				// Set on the print for the exports; the print branch also adds it as a print
				// attribute.
				print.setOrientation(OrientationEnum.LANDSCAPE);
			}
			switch (format) {
			case FORMAT_PDF:
				// The PDF is written first and then shown; the path is returned even when it is
				// shown in the internal viewer.
				String pdf = outputFile(".pdf"); //$NON-NLS-1$
				JasperExportManager.exportReportToPdfFile(print, pdf);
				if (useInternalPdfViewer == 1) {
					// false for exitOnClose, so closing the viewer window does not end the
					// program.
					JasperViewer.viewReport(print, false);
				} else {
					// Opens the file with the application the system associates with PDF.
					Program.launch(pdf);
				}
				return pdf;
			case FORMAT_HTML:
				// The HTML is only written, not opened; the caller gets its path.
				String html = outputFile(".html"); //$NON-NLS-1$
				HtmlExporter exporter = new HtmlExporter();
				exporter.setExporterInput(new SimpleExporterInput(print));
				exporter.setExporterOutput(new SimpleHtmlExporterOutput(html));
				SimpleHtmlReportConfiguration configuration = new SimpleHtmlReportConfiguration();
				// Zoom in quarter steps: 0 gives 1.0, 2 gives 1.5, -2 gives 0.5.
				configuration.setZoomRatio(1f + increaseFontSizeHtml / 4f);
				exporter.setConfiguration(configuration);
				exporter.exportReport();
				return html;
			default:
				PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
				// e.g. 0 copies becomes 1, and 3 stays 3.
				attributes.add(new Copies(Math.max(1, nombreDeCopies)));
				if (landScape) {
					attributes.add(OrientationRequested.LANDSCAPE);
				}
				SimplePrintServiceExporterConfiguration printConfiguration = new SimplePrintServiceExporterConfiguration();
				printConfiguration.setPrintRequestAttributeSet(attributes);
				// With useDefaultPrinter set, the dialog is skipped and the default print service
				// is used.
				printConfiguration.setDisplayPrintDialog(!useDefaultPrinter);
				JRPrintServiceExporter printExporter = new JRPrintServiceExporter();
				printExporter.setExporterInput(new SimpleExporterInput(print));
				printExporter.setConfiguration(printConfiguration);
				printExporter.exportReport();
				return null;
			}
		} catch (JRException e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
			return null;
		}
	}

	/**
	 * Ce rapport rempli, suivi des pages des rapports qui le suivent.
	 */
	JasperPrint fill() throws JRException {
		// An empty parameter map, so the template takes all its values from the rows' fields.
		JasperPrint print = JasperFillManager.fillReport(loadReport(), new HashMap<String, Object>(),
				new JRMapCollectionDataSource(lines));
		for (Report subReport : subReports) {
			// Each sub-report is filled with its own template and rows; only its pages are added
			// here, not its print settings such as its name.
			for (JRPrintPage page : subReport.fill().getPages()) {
				print.addPage(page);
			}
		}
		return print;
	}

	private JasperReport loadReport() throws JRException {
		String path;
		// e.g. "ABSOLUTE:/tmp/a.jrxml" gives the path "/tmp/a.jrxml".
		if (reportName.startsWith(ABSOLUTE)) {
			path = reportName.substring(ABSOLUTE.length());
		} else {
			// e.g. name "x" gives the location + "default/x.jasper"; if that file is absent,
			// "default/x.jrxml" is tried, and if it is missing too, compileReport throws a
			// JRException.
			path = ReportPlugin.getLocation() + "default/" + reportName + ".jasper"; //$NON-NLS-1$ //$NON-NLS-2$
			if (!new File(path).exists()) {
				path = path.substring(0, path.length() - ".jasper".length()) + ".jrxml"; //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		// A .jrxml is compiled again on every fill, while a .jasper is loaded as a serialized
		// object.
		if (path.endsWith(".jrxml")) { //$NON-NLS-1$
			return JasperCompileManager.compileReport(path);
		}
		return (JasperReport) JRLoader.loadObjectFromFile(path);
	}

	private String outputFile(String extension) {
		// Anything outside letters, digits, _ and - becomes _, e.g. reportName
		// "ABSOLUTE:/tmp/rx.jrxml" gives "rx_jrxml" and "Rx list" gives "Rx_list".
		String name = (reportNameforPrinterList != null ? reportNameforPrinterList : new File(reportName).getName())
				.replaceAll("[^A-Za-z0-9_-]", "_"); //$NON-NLS-1$ //$NON-NLS-2$
		// The millisecond timestamp keeps successive exports from overwriting one another; the
		// LibPlugin folder constant is prepended directly.
		return LibPlugin.MEDOFFICE_HOME + name + "_" + System.currentTimeMillis() + extension; //$NON-NLS-1$
	}

	/**
	 * Compile un modèle JRXML dans un fichier temporaire.
	 *
	 * @return le chemin du fichier compilé, à effacer après usage
	 */
	public static String compileReport(String jrxml) {
		try {
			// The JRXML arrives as text, not as a path, and is passed to the compiler as UTF-8
			// bytes.
			JasperReport report = JasperCompileManager.compileReport(new ByteArrayInputStream(jrxml.getBytes(StandardCharsets.UTF_8)));
			// createTempFile picks a unique name in the system temporary folder.
			File file = File.createTempFile("report", ".jasper"); //$NON-NLS-1$ //$NON-NLS-2$
			JRSaver.saveObject(report, file);
			return file.getPath();
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
			// null means compiling or saving failed; the error is only logged.
			return null;
		}
	}

	/**
	 * Écrit dans le fichier donné un modèle JRXML d'une ligne par champ, puis « X_TITRE » à gauche
	 * de « X_VALUE » sur une même ligne.
	 *
	 * @return le texte du modèle
	 */
	public static String createReportFromFields(List<FieldData> reportFields, String fileNameXml) {
		try {
			JasperDesign design = new JasperDesign();
			// The report name is the file name without a trailing .jrxml, e.g. "visit.jrxml" gives
			// "visit".
			design.setName(new File(fileNameXml).getName().replaceAll("\\.jrxml$", "")); //$NON-NLS-1$ //$NON-NLS-2$
			design.setPageWidth(612);
			design.setPageHeight(792);
			// 612 minus the two side margins of 20 gives 572, so full-width fields span the
			// printable area.
			design.setColumnWidth(572);
			design.setLeftMargin(20);
			design.setRightMargin(20);
			design.setTopMargin(20);
			design.setBottomMargin(20);
			JRDesignBand band = new JRDesignBand();
			int y = 0;
			for (int i = 0; i < reportFields.size(); i++) {
				FieldData fieldData = reportFields.get(i);
				JRDesignField field = new JRDesignField();
				field.setName(fieldData.getName());
				field.setValueClass(fieldData.getValueClass());
				design.addField(field);
				boolean title = fieldData.getName().endsWith("_TITRE"); //$NON-NLS-1$
				// A _VALUE field is paired only when the field just before it is a _TITRE;
				// otherwise it gets a full-width line of its own.
				boolean value = fieldData.getName().endsWith("_VALUE") && i > 0 && reportFields.get(i - 1).getName().endsWith("_TITRE"); //$NON-NLS-1$ //$NON-NLS-2$
				JRDesignTextField textField = new JRDesignTextField();
				textField.setExpression(new JRDesignExpression("$F{" + fieldData.getName() + "}")); //$NON-NLS-1$ //$NON-NLS-2$
				textField.setBlankWhenNull(true);
				// Long text makes the field grow taller instead of being cut at 15.
				textField.setStretchWithOverflow(true);
				textField.setHeight(15);
				if (title) {
					textField.setX(0);
					textField.setWidth(150);
					textField.setBold(true);
				} else if (value) {
					// Steps back to the title's row, e.g. fields A_TITRE, A_VALUE, B get y 0, 0,
					// 15 and a band 30 high.
					y -= 15;
					// 155 leaves a gap of 5 after the 150-wide title, and 155 + 417 = 572 fills
					// the column.
					textField.setX(155);
					textField.setWidth(417);
				} else {
					textField.setX(0);
					textField.setWidth(572);
				}
				textField.setY(y);
				band.addElement(textField);
				y += 15;
			}
			// The band goes into the detail section, so it repeats once per data row.
			band.setHeight(y);
			((JRDesignSection) design.getDetailSection()).addBand(band);
			// Written twice: once to the file, then again as a string for the return value.
			JRXmlWriter.writeReport(design, fileNameXml, "UTF-8"); //$NON-NLS-1$
			return JRXmlWriter.writeReport(design, "UTF-8"); //$NON-NLS-1$
		} catch (JRException e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
			return null;
		}
	}
}

/*
 * Renders an encounter's measurements (height, weight, waist and note) either as HTML rows on a
 * 20-column grid split 2+2+2+14 or as lines of a Report. The static entry points get the first
 * record from BaseMeasurementDAO, follow getNextMeasurement to the end of the chain and build one
 * renderer per record. The labels are static fields that setStrings overwrites for every caller.
 * The encounter Report is a static field that getJasper creates before addJasperRow writes to it.
 */
package ca.ralvivio.dossier.hibernate.report;

import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Measurement;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.base.BaseMeasurementDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.report.Report;

import java.util.Hashtable;

public class MeasurementReportRenderer implements IReportRenderer {

	/**
	 * Labels start with the one-argument Messages.getString text; setStrings replaces them for all
	 * later calls.
	 */
	private static String MENSURATIONS = Messages.getString("Measurement.MENSURATIONS");
	private static String TAILLE = Messages.getString("Measurement.TAILLE");
	private static String POIDS = Messages.getString("Measurement.POIDS");
	private static String TOUR_TAILLE = Messages.getString("Measurement.TOUR_TAILLE");
	private static String NOTE = Messages.getString("Measurement.NOTE");
	private static String AUCUN = Messages.getString("Measurement.AUCUN");
	public static void setStrings(int language) {
		MENSURATIONS = Messages.getString("Measurement.MENSURATIONS", language);
		TAILLE = Messages.getString("Measurement.TAILLE", language);
		POIDS = Messages.getString("Measurement.POIDS", language);
		TOUR_TAILLE = Messages.getString("Measurement.TOUR_TAILLE", language);
		NOTE = Messages.getString("Measurement.NOTE", language);
		AUCUN = Messages.getString("Measurement.AUCUN", language);
	}

	private Measurement objectToRender;
	/**
	 * Report that addJasperRow appends to; getJasper assigns a new one before its loop.
	 */
	private static Report measEncounterReport;
	
	public MeasurementReportRenderer() {
		super();
	}
	
	public MeasurementReportRenderer(Measurement measurement) {
		super();
		objectToRender = measurement;
	}

	/**
	 * Gives the same header for every mode, since from and with are not read; its column widths
	 * must match the cells that getHtml writes.
	 */
	public static String getHeader(int from, int with) {
		return new StringBuffer("<tr><td colspan='20'>&nbsp;</td></tr>" +
					"<tr><td colspan='20' width='100%' bgcolor='#F3F3F3'><font size='")
				.append(DossierHibernatePlugin.getTitleSize())
				.append("'><b>")
				.append(MENSURATIONS)
				.append("</b></font></td>")
				.append("</tr><tr>")
				.append("<td colspan='2'><font size='")
					.append(DossierHibernatePlugin.getTitleSize() - 1)
					.append("'><b>")
					.append(TAILLE)
					.append("</b></font></td>")
				.append("<td colspan='2'><font size='")
					.append(DossierHibernatePlugin.getTitleSize() - 1)
					.append("'><b>")
					.append(POIDS)
					.append("</b></font></td>")
				.append("<td colspan='2'><font size='")
					.append(DossierHibernatePlugin.getTitleSize() - 1)
					.append("'><b>")
					.append(TOUR_TAILLE)
					.append("</b></font></td>")
				.append("<td colspan='14'><font size='")
					.append(DossierHibernatePlugin.getTitleSize() - 1)
					.append("'><b>")
					.append(NOTE)
					.append("</b></font></td>")
				.append("</tr><tr>")
				.append("<td colspan='20'><hr></td>")
				.append("</tr>")
				.toString();
	}

	/**
	 * Turns &, <, >, double quotes and single quotes into entities; for example x<5 becomes
	 * x&lt;5. text must not be null.
	 */
	private static String escapeHtml(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Writes one row per record. The three numbers are written with toString, so each must be
	 * non-null. Only the note is escaped, and this happens before its line feeds become <br> so
	 * that the tags survive. from and with are not read.
	 */
	public String getHtml(int from, int with) {
		return new StringBuffer("<tr valign='top'>")
					.append("<td colspan='2'><font size='")
					.append(DossierHibernatePlugin.getTextSize())
					.append("'>")
					.append(objectToRender.getHeight().toString())
					.append("</font></td>")
				.append("<td colspan='2'><font size='")
					.append(DossierHibernatePlugin.getTextSize())
					.append("'>")
					.append(objectToRender.getWeight().toString())
					.append("</font></td>")
				.append("<td colspan='2'><font size='")
					.append(DossierHibernatePlugin.getTextSize())
					.append("'>")
					.append(objectToRender.getWaistMeasurement().toString())
					.append("</font></td>")
				.append("<td colspan='14'><font size='")
					.append(DossierHibernatePlugin.getTextSize())
					.append("'>")
					.append(escapeHtml(objectToRender.getNote()).replaceAll("\r", "").replaceAll("\n", "<br>"))
					.append("</font></td>")
				.append("</tr>")
				.toString();
	}

	/**
	 * Each line repeats the five labels beside the record's four values; measEncounterReport must
	 * already be set by getJasper.
	 */
	private void addJasperRow(int from, int with) {
		Hashtable<String, String> hashTableSum = new Hashtable<>();
		hashTableSum.put("measurdetail_title", MENSURATIONS);
		hashTableSum.put("measurdetail_subtitle1", TAILLE);
		hashTableSum.put("measurdetail_subtitle2", POIDS);
		hashTableSum.put("measurdetail_subtitle3", TOUR_TAILLE);
		hashTableSum.put("measurdetail_subtitle4", NOTE);
		hashTableSum.put("measurdetail_detail1", objectToRender.getHeight().toString());
		hashTableSum.put("measurdetail_detail2", objectToRender.getWeight().toString());
		hashTableSum.put("measurdetail_detail3", objectToRender.getWaistMeasurement().toString());
		hashTableSum.put("measurdetail_detail4", objectToRender.getNote());
		measEncounterReport.addLine(hashTableSum);
	}

	/**
	 * The section is shown only when the global preference grants the examination right; otherwise
	 * the empty string is returned. The labels are not switched here, so they keep the language
	 * last set. Exceptions are logged and the partial HTML is returned.
	 */
	public static String getHtml(int from, int with, EncounterAnchor encounterAnchor) {
		StringBuffer html = new StringBuffer();

		try {
			if(DossierHibernatePlugin.getGlobalPreference().hasRightExamination()) {
				Measurement measurement = BaseMeasurementDAO.getInstance().findFirstMeasurement(encounterAnchor);

				// For this rendering the whole section is omitted when there is nothing to show
				if(from == FROM_ENCOUNTER_DETAILS && measurement == null) {
					return "";
				}

				html.append(getHeader(from, with));
				// An empty chain gets the header and one AUCUN row, and the loop below then does
				// not run.
				if(measurement == null) {
					html.append("<tr valign='top'><td colspan='20'><font size='")
					.append(DossierHibernatePlugin.getTextSize())
					.append("'>")
					.append(AUCUN)
					.append("</font></td></tr>");
				}
				while(measurement != null) {
					html.append(new MeasurementReportRenderer(measurement).getHtml(from, with));
					measurement = measurement.getNextMeasurement();
				}
			}
			else
				html.append("");
		} catch (Exception e) {
			LibPlugin.log("Erreur", e);
		}

		return html.toString();
	}

	/**
	 * Switches the labels to the encounter's language, replaces the shared report, then adds one
	 * line per record in chain order. An empty chain or a missing examination right leaves the
	 * Report with no lines, and an exception keeps the lines added so far.
	 */
	public static Report getJasper(int from, int with, EncounterAnchor encounterAnchor) {
		setStrings(encounterAnchor.getEncounter().getLanguage());
		measEncounterReport = null;
		measEncounterReport = new Report("EncounterMessurDetail",
				new String[] {	"measurdetail_title",
							"measurdetail_subtitle1",
							"measurdetail_subtitle2",
							"measurdetail_subtitle3",
							"measurdetail_subtitle4",
							"measurdetail_detail1",
							"measurdetail_detail2",
							"measurdetail_detail3",
							"measurdetail_detail4"
							});

		try {
			if(DossierHibernatePlugin.getGlobalPreference().hasRightExamination()) {
				Measurement measurement = BaseMeasurementDAO.getInstance().findFirstMeasurement(encounterAnchor);
	
				while(measurement != null) {
					new MeasurementReportRenderer(measurement).addJasperRow(from, with);
					measurement = measurement.getNextMeasurement();
				}
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur", e);
		}

		return measEncounterReport;
	}
	
}

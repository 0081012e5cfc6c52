/*
 * Renders a patient's or an encounter's immunizations, either as HTML table rows on a 20-column
 * grid or as rows of a Report keyed by field names. The static getHtml and getJasper entry points
 * first check the global preference. They then fetch immunizations from BaseImmunizationDAO: a
 * list for an encounter, or a chain walked through getNextImmunization for a patient. One renderer
 * is built per immunization to format its row. Column labels live in static fields shared by every
 * instance, and setStrings switches them to an encounter's language until the next call; the
 * encounter Report is also static, so addJasperRow can only append after getJasper has created it.
 */
package ca.ralvivio.dossier.hibernate.report;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Immunization;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseImmunizationDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.report.Report;

import java.util.Hashtable;
import java.util.List;

public class ImmunizationReportRenderer implements IReportRenderer {

	/**
	 * Labels start in the default language and are reassigned by setStrings, so every renderer
	 * reads whichever language was set last.
	 */
	private static String IMMUNISATIONS = Messages.getString("Immunization.IMMUNISATIONS"); //$NON-NLS-1$
	private static String NOM = Messages.getString("Immunization.NOM"); //$NON-NLS-1$
	private static String DATE = Messages.getString("Immunization.DATE"); //$NON-NLS-1$
	private static String NOTE = Messages.getString("Immunization.NOTE"); //$NON-NLS-1$
	private static String ETAT = Messages.getString("Immunization.ETAT"); //$NON-NLS-1$
	private static String AUCUN = Messages.getString("Immunization.AUCUN"); //$NON-NLS-1$

	/**
	 * Shared by all calls: getJasper for an encounter replaces it with a fresh Report, and
	 * addJasperRow appends to it, so the two must run in that order within one call.
	 */
	private static Report immuEncounterReport;

	/**
	 * The single immunization that the instance methods getHtml, getJasperValue and addJasperRow
	 * format.
	 */
	private Immunization objectToRender;
	/**
	 * Passed to getSeenStateText to fill the state column; it stays null when the one-argument
	 * constructor is used for patient views.
	 */
	private EncounterAnchor encounterAnchor;

	/**
	 * Rewrites all six labels in place, so a language change here also affects renderers that are
	 * already built, not only new ones.
	 */
	public static void setStrings(int language) {
		IMMUNISATIONS = Messages.getString("Immunization.IMMUNISATIONS", language); //$NON-NLS-1$
		NOM = Messages.getString("Immunization.NOM", language); //$NON-NLS-1$
		DATE = Messages.getString("Immunization.DATE", language); //$NON-NLS-1$
		NOTE = Messages.getString("Immunization.NOTE", language); //$NON-NLS-1$
		ETAT = Messages.getString("Immunization.ETAT", language); //$NON-NLS-1$
		AUCUN = Messages.getString("Immunization.AUCUN", language); //$NON-NLS-1$
	}

	public ImmunizationReportRenderer() {
		super();
	}

	public ImmunizationReportRenderer(Immunization immunization, EncounterAnchor encounterAnchor) {
		super();
		this.objectToRender = immunization;
		this.encounterAnchor = encounterAnchor;
		// The encounter must already be reachable from the anchor, since its language is read here
		// to switch the shared labels before any row is formatted.
		setStrings(encounterAnchor.getEncounter().getLanguage());
	}

	/**
	 * Leaves the labels and the anchor untouched, as used by the patient views, which show no
	 * state column.
	 */
	public ImmunizationReportRenderer(Immunization immunization) {
		super();
		this.objectToRender = immunization;
	}

	/**
	 * Returns the section title bar followed by column captions for the given view. The encounter
	 * views use widths 5+5+8+2 (name, date, note, state) and patient details use 5+5+10 with no
	 * state, each adding up to the grid's 20 columns. Patient summary shows only the title and a
	 * rule. Only these four from values are handled: any other leaves strBuffer null, and toString
	 * then throws NullPointerException.
	 */
	public static String getHeader(int from, int with) {
		StringBuffer strBuffer = null;
		switch (from) {
			case FROM_ENCOUNTER_SUMMARY :
			case FROM_ENCOUNTER_DETAILS :
				strBuffer =
						new StringBuffer(
								"<tr><td colspan='20'>&nbsp;</td></tr><tr><td colspan='20' bgcolor='#F3F3F3'><font size='" //$NON-NLS-1$
									+ DossierHibernatePlugin.getTitleSize()
									+ "'><b>" //$NON-NLS-1$
									+ IMMUNISATIONS
									+ "</b></td>" //$NON-NLS-1$
									+ "</tr><tr>" //$NON-NLS-1$
									+ "<td colspan='5'><font size='" //$NON-NLS-1$
									+ (DossierHibernatePlugin.getTitleSize() - 1) + "'><B>" //$NON-NLS-1$
									+ NOM + "</B></td>" //$NON-NLS-1$
									+ "<td colspan='5'><font size='" //$NON-NLS-1$
									+ (DossierHibernatePlugin.getTitleSize() - 1) + "'><B>" //$NON-NLS-1$
									+ DATE + "</B></td>" //$NON-NLS-1$
									+ "<td colspan='8'><font size='" //$NON-NLS-1$
									+ (DossierHibernatePlugin.getTitleSize() - 1) + "'><B>" //$NON-NLS-1$
									+ NOTE + "</B></td>" //$NON-NLS-1$
									+ "<td colspan='2'><font size='" //$NON-NLS-1$
									+ (DossierHibernatePlugin.getTitleSize() - 1) + "'><B>" //$NON-NLS-1$
									+ ETAT + "</B></td>" //$NON-NLS-1$
									+ "</tr><tr>" //$NON-NLS-1$
									+ "<td colspan='20'><hr></td>" //$NON-NLS-1$
									+ "</tr>"); //$NON-NLS-1$
				break;
			// Same layout as the encounter views, but the note takes over the two state columns,
			// so it spans 10 instead of 8.
			case FROM_PATIENT_DETAILS :
				strBuffer =
						new StringBuffer(
								"<tr><td colspan='20'>&nbsp;</td></tr><tr><td colspan='20' bgcolor='#F3F3F3'><font size='" //$NON-NLS-1$
									+ DossierHibernatePlugin.getTitleSize()
									+ "'><b>" //$NON-NLS-1$
									+ IMMUNISATIONS
									+ "</b></td>" //$NON-NLS-1$
									+ "</tr><tr>" //$NON-NLS-1$
									+ "<td colspan='5'><font size='" //$NON-NLS-1$
									+ (DossierHibernatePlugin.getTitleSize() - 1) + "'><B>" //$NON-NLS-1$
									+ NOM + "</B></td>" //$NON-NLS-1$
									+ "<td colspan='5'><font size='" //$NON-NLS-1$
									+ (DossierHibernatePlugin.getTitleSize() - 1) + "'><B>" //$NON-NLS-1$
									+ DATE + "</B></td>" //$NON-NLS-1$
									+ "<td colspan='10'><font size='" //$NON-NLS-1$
									+ (DossierHibernatePlugin.getTitleSize() - 1) + "'><B>" //$NON-NLS-1$
									+ NOTE + "</B></td>" //$NON-NLS-1$
									+ "</tr><tr>" //$NON-NLS-1$
									+ "<td colspan='20'><hr></td>" //$NON-NLS-1$
									+ "</tr>"); //$NON-NLS-1$
				break;

			// Only the title and a rule; the rows that follow still use the three-column 5+5+10
			// layout built by getHtml.
			case FROM_PATIENT_SUMMARY :
				strBuffer =
						new StringBuffer(
								"<tr><td colspan='20'>&nbsp;</td></tr><tr>" //$NON-NLS-1$
									+ "<td colspan='20' bgcolor='#F3F3F3'><font size='" //$NON-NLS-1$
									+ DossierHibernatePlugin.getTitleSize()
									+ "'><b>" //$NON-NLS-1$
									+ IMMUNISATIONS
									+ "</b></td>" //$NON-NLS-1$
									+ "</tr>" //$NON-NLS-1$
									+ "<tr><td colspan='20'><hr></td>" //$NON-NLS-1$
									+ "</tr>"); //$NON-NLS-1$
				break;
		}
		return strBuffer.toString();
	}

	/**
	 * Maps a field index to its text for the patient Report: 0 gives the vaccine name, 1 the
	 * formatted vaccination date, 2 the note, and any other index the empty string.
	 */
	private String getJasperValue(int value) {
		String strReturn = ""; //$NON-NLS-1$
		switch (value) {
			case 0 :
				strReturn = objectToRender.getVaccineName();
				break;

			case 1 :
				strReturn = DateUtil.getDateForAtcd(objectToRender.getVaccinationDateCalendar());
				break;

			case 2 :
				strReturn = objectToRender.getNote();
				break;

		}
		return strReturn;
	}

	/**
	 * Builds a full nine-key row with labels and this immunization's details, including its seen
	 * state for the anchor. It relies on immuEncounterReport having been created by getJasper.
	 * Hashtable rejects null values, so every detail value must be non-null for the row to be
	 * added.
	 */
	private void addJasperRow(int from, int with) {
		Hashtable<String, String> hashTableSum = new Hashtable<String, String>();

		hashTableSum.put("imudetail_title", IMMUNISATIONS); //$NON-NLS-1$
		hashTableSum.put("imudetail_subtitle1", NOM); //$NON-NLS-1$
		hashTableSum.put("imudetail_subtitle2", DATE); //$NON-NLS-1$
		hashTableSum.put("imudetail_subtitle3", NOTE); //$NON-NLS-1$
		hashTableSum.put("imudetail_subtitle4", ETAT); //$NON-NLS-1$

		hashTableSum.put("imudetail_detail1", objectToRender.getVaccineName()); //$NON-NLS-1$
		hashTableSum.put("imudetail_detail2", DateUtil.getDateForAtcd(objectToRender.getVaccinationDateCalendar())); //$NON-NLS-1$
		hashTableSum.put("imudetail_detail3", objectToRender.getNote()); //$NON-NLS-1$
		hashTableSum.put("imudetail_detail4", objectToRender.getSeenStateText(encounterAnchor)); //$NON-NLS-1$

		immuEncounterReport.addLine(hashTableSum);
	}

	/**
	 * Formats one row whose cells line up with getHeader for the same from value. The date is
	 * formatted once, before the switch, and shared by every layout.
	 */
	public String getHtml(int from, int with) {
		String strDate = DateUtil.getDateForAtcd(objectToRender.getVaccinationDateCalendar());
		StringBuffer strBuffer = null;
		switch (from) {
			case FROM_ENCOUNTER_SUMMARY :
			case FROM_ENCOUNTER_DETAILS :
				// Name and note are HTML-escaped before markup is added, so the inserted <br> tags
				// stay live. In the note, carriage returns are dropped and line feeds become <br>,
				// so "a\r\nb" is written as "a<br>b". The state text is inserted without escaping.
				strBuffer =
						new StringBuffer(
								"<tr valign='top'><td colspan='5'><font size='" //$NON-NLS-1$
									+ DossierHibernatePlugin.getTextSize()
									+ "'>" //$NON-NLS-1$
									+ escapeHtml(objectToRender.getVaccineName())
									+ "</td>" //$NON-NLS-1$
									+ "<td colspan='5'><font size='" //$NON-NLS-1$
									+ DossierHibernatePlugin.getTextSize()
									+ "'>" //$NON-NLS-1$
									+ strDate
									+ "</td>" //$NON-NLS-1$
									+ "<td colspan='8'><font size='" //$NON-NLS-1$
									+ DossierHibernatePlugin.getTextSize()
									+ "'>" //$NON-NLS-1$
									+ escapeHtml(objectToRender.getNote()).replaceAll("\r", "").replaceAll("\n", "<br>") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
									+ "</td>" //$NON-NLS-1$
									+ "<td colspan='2'><font size='" //$NON-NLS-1$
									+ DossierHibernatePlugin.getTextSize()
									+ "'>" //$NON-NLS-1$
									+ objectToRender.getSeenStateText(encounterAnchor)
									+ "</td>" //$NON-NLS-1$
									+ "</tr>"); //$NON-NLS-1$
				break;
			// Same cells as the encounter row minus the state column, with the note widened to 10
			// so the row still spans 20.
			case FROM_PATIENT_DETAILS :
				strBuffer =
						new StringBuffer(
								"<tr valign='top'><td colspan='5'><font size='" //$NON-NLS-1$
									+ DossierHibernatePlugin.getTextSize()
									+ "'>" //$NON-NLS-1$
									+ escapeHtml(objectToRender.getVaccineName())
									+ "</td>" //$NON-NLS-1$
									+ "<td colspan='5'><font size='" //$NON-NLS-1$
									+ DossierHibernatePlugin.getTextSize()
									+ "'>" //$NON-NLS-1$
									+ strDate
									+ "</td>" //$NON-NLS-1$
									+ "<td colspan='10'><font size='" //$NON-NLS-1$
									+ DossierHibernatePlugin.getTextSize()
									+ "'>" //$NON-NLS-1$
									+ escapeHtml(objectToRender.getNote()).replaceAll("\r", "").replaceAll("\n", "<br>") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
									+ "</td>" //$NON-NLS-1$
									+ "</tr>"); //$NON-NLS-1$
				break;
			// Identical to the patient-details row; the summary differs only in its header and in
			// which immunizations the caller passes.
			case FROM_PATIENT_SUMMARY :
				strBuffer =
						new StringBuffer(
								"<tr valign='top'><td colspan='5'><font size='" //$NON-NLS-1$
									+ DossierHibernatePlugin.getTextSize()
									+ "'>" //$NON-NLS-1$
									+ escapeHtml(objectToRender.getVaccineName())
									+ "</td>" //$NON-NLS-1$
									+ "<td colspan='5'><font size='" //$NON-NLS-1$
									+ DossierHibernatePlugin.getTextSize()
									+ "'>" //$NON-NLS-1$
									+ strDate
									+ "</td>" //$NON-NLS-1$
									+ "<td colspan='10'><font size='" //$NON-NLS-1$
									+ DossierHibernatePlugin.getTextSize()
									+ "'>" //$NON-NLS-1$
									+ escapeHtml(objectToRender.getNote()).replaceAll("\r", "").replaceAll("\n", "<br>") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
									+ "</td>" //$NON-NLS-1$
									+ "</tr>"); //$NON-NLS-1$
				break;
		}
		return strBuffer.toString();
	}

	/**
	 * Replaces the five HTML-special characters and returns null unchanged. Each character is
	 * handled once, so an existing "&lt;" becomes "&amp;lt;". For example, "A<B & 'C'" becomes
	 * "A&lt;B &amp; &#39;C&#39;".
	 */
	private static String escapeHtml(String text) {
		if (text == null)
			return null;
		// The initial capacity is the input length; the buffer grows as characters expand into
		// entities.
		StringBuffer escaped = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '<' :
					escaped.append("&lt;"); //$NON-NLS-1$
					break;
				case '>' :
					escaped.append("&gt;"); //$NON-NLS-1$
					break;
				case '&' :
					escaped.append("&amp;"); //$NON-NLS-1$
					break;
				case '"' :
					escaped.append("&quot;"); //$NON-NLS-1$
					break;
				case '\'' :
					escaped.append("&#39;"); //$NON-NLS-1$
					break;
				default :
					escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/**
	 * Returns an empty string when the global preference allows only prescriptions. with == WITH_ENCOUNTER_SEEN
	 * lists the immunizations seen in the encounter; any other value lists those modified in it.
	 */
	public static String getHtml(int from, int with, EncounterAnchor encounterAnchor) {
		StringBuffer html = new StringBuffer();
		List listImmunization = null;
		try {
			// When only prescriptions are allowed, the section is skipped entirely and the empty
			// string is returned.
			if (!DossierHibernatePlugin.getGlobalPreference().hasOnlyRightPrescription()) {
				boolean showAucun = true;
				if (with == WITH_ENCOUNTER_SEEN)
					listImmunization = BaseImmunizationDAO.getInstance().findSeenByEncounterAnchor(encounterAnchor);
				else
					listImmunization = BaseImmunizationDAO.getInstance().findModifByEncounterAnchor(encounterAnchor);

				// with from == FROM_ENCOUNTER_DETAILS the section is only written when there is at least one immunization
				if (from != FROM_ENCOUNTER_DETAILS
						|| (from == FROM_ENCOUNTER_DETAILS && listImmunization.size() != 0)) {
					html.append(getHeader(from, with));
					// Null entries are skipped and do not count as content, so a list holding only
					// nulls still ends with the AUCUN row.
					for (int i = 0; i < listImmunization.size(); i++) {
						Immunization immunization = (Immunization) listImmunization.get(i);
						if (immunization != null) {
							html.append(new ImmunizationReportRenderer(immunization, encounterAnchor).getHtml(from, with));
							showAucun = false;
						}
					}
					// The placeholder spans all 20 columns, so it fits under any of the headers.
					if (showAucun)
						html.append(
								"<tr valign='top'><td colspan='20'><font size='" //$NON-NLS-1$
									+ DossierHibernatePlugin.getTextSize()
									+ "'>" //$NON-NLS-1$
									+ AUCUN
									+ "</font></td></tr>"); //$NON-NLS-1$
				}
			} else
				html.append(""); //$NON-NLS-1$
		} catch (Exception e) {
			// Any failure, including from the DAO, is logged and swallowed; the caller gets
			// whatever HTML was appended before the exception.
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return html.toString();
	}

	/**
	 * Walks the patient's immunizations from findFirstImmunization along getNextImmunization.
	 * Unlike the encounter version, the header is always written, even when nothing follows it but
	 * the AUCUN row.
	 */
	public static String getHtml(int from, int with, Patient patient) {
		StringBuffer html = new StringBuffer();
		try {
			boolean isEmpty = true;
			if (!DossierHibernatePlugin.getGlobalPreference().hasOnlyRightPrescription()) {
				// A null first immunization skips the loop, leaving isEmpty true, so the section
				// shows only the header and AUCUN.
				Immunization immunization = BaseImmunizationDAO.getInstance().findFirstImmunization(patient);
				html.append(getHeader(from, with));
				while (immunization != null) {
					// The summary view (from == FROM_PATIENT_SUMMARY) keeps only immunizations whose show-summary
					// flag is 1. Every other view lists all of them.
					if (from == FROM_PATIENT_SUMMARY) {
						// getShowSummary is unboxed here, so the flag must be set on every
						// immunization in the chain; a value other than 1 hides the entry from the
						// summary.
						if (immunization.getShowSummary().intValue() == 1) {
							isEmpty = false;
							html.append(new ImmunizationReportRenderer(immunization).getHtml(from, with));
						}
					} else {
						html.append(new ImmunizationReportRenderer(immunization).getHtml(from, with));
						isEmpty = false;
					}
					// Advancing happens outside both branches, so filtered-out entries are still
					// stepped over and the loop ends at the end of the chain.
					immunization = immunization.getNextImmunization();
				}
				if (isEmpty) {
					html.append(
							"<tr valign='top'><td colspan='20'><font size='" //$NON-NLS-1$
								+ DossierHibernatePlugin.getTextSize()
								+ "'>" //$NON-NLS-1$
								+ AUCUN
								+ "</font></td></tr>"); //$NON-NLS-1$
				}
			} else
				html.append(""); //$NON-NLS-1$
		} catch (Exception e) {
			// Errors are logged, and any rows built before the failure are still returned.
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return html.toString();
	}

	/**
	 * Builds the patient immunization Report with seven keys. Unlike getHtml, it always applies
	 * the summary filter and keeps only entries whose show-summary flag is 1. When only
	 * prescriptions are allowed, the Report is returned with no lines.
	 */
	public static Report getJasper(Patient patient) {
		Report report =
				new Report(
						"genPatientImu", //$NON-NLS-1$
						new String[] {
								"subImu_title", //$NON-NLS-1$
								"subImu_subtitle1", //$NON-NLS-1$
								"subImu_subtitle2", //$NON-NLS-1$
								"subImu_subtitle3", //$NON-NLS-1$
								"subImu_detail1", //$NON-NLS-1$
								"subImu_detail2", //$NON-NLS-1$
								"subImu_detail3" //$NON-NLS-1$
		});
		try {
			boolean isEmpty = true;
			if (!DossierHibernatePlugin.getGlobalPreference().hasOnlyRightPrescription()) {
				Immunization imunization = BaseImmunizationDAO.getInstance().findFirstImmunization(patient);

				while (imunization != null) {
					if (imunization.getShowSummary().intValue() == 1) {
						isEmpty = false;
						Hashtable<String, String> hashtabImmu = new Hashtable<String, String>();
						hashtabImmu.put("subImu_title", IMMUNISATIONS); //$NON-NLS-1$
						hashtabImmu.put("subImu_subtitle1", NOM); //$NON-NLS-1$
						hashtabImmu.put("subImu_subtitle2", DATE); //$NON-NLS-1$
						hashtabImmu.put("subImu_subtitle3", NOTE); //$NON-NLS-1$
						// A new renderer is built for each field, but all three read the same
						// immunization, so the row stays consistent.
						hashtabImmu.put("subImu_detail1", new ImmunizationReportRenderer(imunization).getJasperValue(0)); //$NON-NLS-1$
						hashtabImmu.put("subImu_detail2", new ImmunizationReportRenderer(imunization).getJasperValue(1)); //$NON-NLS-1$
						hashtabImmu.put("subImu_detail3", new ImmunizationReportRenderer(imunization).getJasperValue(2)); //$NON-NLS-1$
						report.addLine(hashtabImmu);
					}
					imunization = imunization.getNextImmunization();
				}
				// The placeholder row carries the labels with AUCUN as the first detail and leaves
				// the second and third detail keys absent.
				if (isEmpty) {
					Hashtable<String, String> hashtabImmu = new Hashtable<String, String>();
					hashtabImmu.put("subImu_title", IMMUNISATIONS); //$NON-NLS-1$
					hashtabImmu.put("subImu_detail1", AUCUN); //$NON-NLS-1$
					hashtabImmu.put("subImu_subtitle1", NOM); //$NON-NLS-1$
					hashtabImmu.put("subImu_subtitle2", DATE); //$NON-NLS-1$
					hashtabImmu.put("subImu_subtitle3", NOTE); //$NON-NLS-1$
					report.addLine(hashtabImmu);
				}
			}
		} catch (Exception e) {
			// On failure the Report keeps whatever lines were added before the exception and is
			// still returned.
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return report;
	}

	/**
	 * Produces the encounter immunization Report, choosing seen or modified immunizations by with,
	 * just as the encounter getHtml does. The labels are switched to the encounter's language
	 * first, so both the rows and the placeholder use it. The static Report is replaced on every
	 * call, so a Report returned earlier is no longer the one that later calls fill.
	 */
	public static Report getJasper(int from, int with, EncounterAnchor encounterAnchor) {
		setStrings(encounterAnchor.getEncounter().getLanguage());
		immuEncounterReport = null;
		immuEncounterReport =
				new Report(
						"EncounterImuDetail", //$NON-NLS-1$
						new String[] {
								"imudetail_title", //$NON-NLS-1$
								"imudetail_subtitle1", //$NON-NLS-1$
								"imudetail_subtitle2", //$NON-NLS-1$
								"imudetail_subtitle3", //$NON-NLS-1$
								"imudetail_subtitle4", //$NON-NLS-1$
								"imudetail_detail1", //$NON-NLS-1$
								"imudetail_detail2", //$NON-NLS-1$
								"imudetail_detail3", //$NON-NLS-1$
								"imudetail_detail4" //$NON-NLS-1$
		});

		List listImmunization = null;
		try {
			if (!DossierHibernatePlugin.getGlobalPreference().hasOnlyRightPrescription()) {

				boolean showAucun = true;
				if (with == WITH_ENCOUNTER_SEEN)
					listImmunization = BaseImmunizationDAO.getInstance().findSeenByEncounterAnchor(encounterAnchor);
				else
					listImmunization = BaseImmunizationDAO.getInstance().findModifByEncounterAnchor(encounterAnchor);

				// Each non-null entry appends its own row to immuEncounterReport through
				// addJasperRow; null entries add nothing and leave showAucun true.
				for (int i = 0; i < listImmunization.size(); i++) {
					Immunization immunization = (Immunization) listImmunization.get(i);
					if (immunization != null) {
						new ImmunizationReportRenderer(immunization, encounterAnchor).addJasperRow(from, with);
						showAucun = false;
					}
				}

				// With from == FROM_ENCOUNTER_JASPER_DETAILS, an empty encounter yields a report with no lines at all instead
				// of a placeholder.
				if (showAucun && from != FROM_ENCOUNTER_JASPER_DETAILS) {
					// The placeholder repeats all five labels but fills only the first detail,
					// with AUCUN.
					Hashtable<String, String> hashTableSum = new Hashtable<String, String>();

					hashTableSum.put("imudetail_title", IMMUNISATIONS); //$NON-NLS-1$
					hashTableSum.put("imudetail_subtitle1", NOM); //$NON-NLS-1$
					hashTableSum.put("imudetail_subtitle2", DATE); //$NON-NLS-1$
					hashTableSum.put("imudetail_subtitle3", NOTE); //$NON-NLS-1$
					hashTableSum.put("imudetail_subtitle4", ETAT); //$NON-NLS-1$

					hashTableSum.put("imudetail_detail1", AUCUN); //$NON-NLS-1$

					immuEncounterReport.addLine(hashTableSum);

				}
			}
		} catch (Exception e) {
			// Errors are logged and the partly filled Report is returned rather than null.
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return immuEncounterReport;
	}
}

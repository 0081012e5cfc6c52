/*
 * Builds the medication section of encounter and patient reports, either as HTML table rows or as
 * a Jasper Report. Each public entry point picks a list through a getList overload according to
 * with, then hands it to the list-based getHtml or getJasper. Each medication becomes a row
 * through a short-lived renderer instance, or a report line through newLine. The labels live in
 * static fields shared by every call. setStrings rewrites them, and the encounter getJasper calls
 * it first, so later calls of any kind keep that encounter's language until setStrings runs again.
 */
package ca.ralvivio.dossier.hibernate.report;

import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Medication;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseMedicationDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.report.Report;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Renders medications (drug, start date, stop date, note) as 20-column HTML table rows or as
 * Jasper report lines, for an encounter or for a patient. Which medications is told by with
 * (IReportRenderer.WITH_...): seen in the encounter (1), of the encounter (2), of the patient
 * (3), modified in the encounter (4), active (5), inactive (6), active and shown in the summary
 * (7), all (8).
 */
public class MedicationReportRenderer implements IReportRenderer {
	/**
	 * Read once in the default language when the class loads; setStrings overwrites all six.
	 */
	private static String MEDICAMENTS = Messages.getString("MedicationReportRenderer.MEDICAMENTS"); //$NON-NLS-1$
	private static String MEDICAMENT = Messages.getString("MedicationReportRenderer.MEDICAMENT"); //$NON-NLS-1$
	private static String DATE_DEBUT = Messages.getString("MedicationReportRenderer.DATE_DEBUT"); //$NON-NLS-1$
	private static String DATE_ARRET = Messages.getString("MedicationReportRenderer.DATE_ARRET"); //$NON-NLS-1$
	private static String NOTE = Messages.getString("MedicationReportRenderer.NOTE"); //$NON-NLS-1$
	private static String AUCUN = Messages.getString("MedicationReportRenderer.AUCUN"); //$NON-NLS-1$

	/** Column spans of drug, start date, stop date and note; they add up to 20. */
	private static final int[] SPANS = { 7, 3, 3, 7 };

	/**
	 * Field names of one report line: the section title, the four column subtitles, then the four
	 * details in getListText order. newLine pairs them by index with nine values, so both must
	 * keep the same count and order.
	 */
	private static final String[] FIELDS = { "meddetail_title", "meddetail_subtitle1", "meddetail_subtitle2", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"meddetail_subtitle3", "meddetail_subtitle4", "meddetail_detail1", "meddetail_detail2", "meddetail_detail3", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			"meddetail_detail4" }; //$NON-NLS-1$

	public static void setStrings(int language) {
		MEDICAMENTS = Messages.getString("MedicationReportRenderer.MEDICAMENTS", language); //$NON-NLS-1$
		MEDICAMENT = Messages.getString("MedicationReportRenderer.MEDICAMENT", language); //$NON-NLS-1$
		DATE_DEBUT = Messages.getString("MedicationReportRenderer.DATE_DEBUT", language); //$NON-NLS-1$
		DATE_ARRET = Messages.getString("MedicationReportRenderer.DATE_ARRET", language); //$NON-NLS-1$
		NOTE = Messages.getString("MedicationReportRenderer.NOTE", language); //$NON-NLS-1$
		AUCUN = Messages.getString("MedicationReportRenderer.AUCUN", language); //$NON-NLS-1$
	}

	/**
	 * The medication whose getListText supplies the four cells of its row.
	 */
	private final Medication objectToRender;

	public MedicationReportRenderer(Medication medication) {
		this.objectToRender = medication;
	}

	/**
	 * A spacer row, then a shaded title row across all 20 columns. Next come column titles one
	 * font size below the title, spanned by SPANS so they sit over the cells of getHtml, and then
	 * a rule.
	 */
	public static String getHeader(int from, int with) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<tr><td colspan='20'>&nbsp;</td></tr>"); //$NON-NLS-1$
		buffer.append("<tr><td colspan='20' bgcolor='#F3F3F3'><font size='" + DossierHibernatePlugin.getTitleSize() + "'><b>" + MEDICAMENTS + "</b></font></td></tr><tr>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		String[] columns = { MEDICAMENT, DATE_DEBUT, DATE_ARRET, NOTE };
		for (int i = 0; i < SPANS.length; i++)
			buffer.append("<td colspan='" + SPANS[i] + "'><font size='" + (DossierHibernatePlugin.getTitleSize() - 1) + "'><b>" + columns[i] + "</b></font></td>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		buffer.append("</tr><tr><td colspan='20'><hr></td></tr>"); //$NON-NLS-1$
		return buffer.toString();
	}

	public String getHtml(int from, int with) {
		StringBuffer buffer = new StringBuffer("<tr valign='top'>"); //$NON-NLS-1$
		// getListText is read at indexes 0 to 3 (drug, start, stop, note), so it must hold at
		// least four entries; a null entry gives an empty cell.
		String[] text = objectToRender.getListText();
		for (int i = 0; i < SPANS.length; i++)
			buffer.append("<td colspan='" + SPANS[i] + "'><font size='" + DossierHibernatePlugin.getTextSize() + "'>" + (text[i] == null ? "" : escapeHtml(text[i])) + "</font></td>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		buffer.append("</tr>"); //$NON-NLS-1$
		return buffer.toString();
	}

	/**
	 * & is replaced first so the entities added by later steps aren't escaped again: "a<b" gives
	 * "a&lt;b", whereas doing & last would give "a&amp;lt;b".
	 */
	private static String escapeHtml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
	}

	/**
	 * The medications of an encounter: seen in it (with 1), modified in it (4), the patient's
	 * active ones shown in the summary (7), else those of the encounter.
	 */
	private static List<Medication> getList(int with, EncounterAnchor encounterAnchor) throws Exception {
		// For WITH_SUMMARY_MEDICATION the encounter only leads to its patient, so any encounter of
		// that patient gives the same list. A null encounter or patient throws, which the public
		// callers catch and log.
		switch (with) {
		case WITH_ENCOUNTER_SEEN:
			return BaseMedicationDAO.getInstance().findSeenByEncounterAnchor(encounterAnchor);
		case WITH_ENCOUNTER_MODIF:
			return BaseMedicationDAO.getInstance().findModifByEncounterAnchor(encounterAnchor);
		case WITH_SUMMARY_MEDICATION:
			return getList(with, encounterAnchor.getEncounter().getPatient());
		default:
			return BaseMedicationDAO.getInstance().findMedicationByEncounter(encounterAnchor);
		}
	}

	/**
	 * The medications of a patient: active (with 5), inactive (6), active and shown in the
	 * summary (7), else all of them.
	 */
	private static List<Medication> getList(int with, Patient patient) throws Exception {
		switch (with) {
		case WITH_ACTIVE_MEDICATION:
			return BaseMedicationDAO.getInstance().findActiveMedicationByPatient(patient);
		case WITH_INACTIVE_MEDICATION:
			return BaseMedicationDAO.getInstance().findInactiveMedicationByPatient(patient);
		case WITH_SUMMARY_MEDICATION:
			List<Medication> summary = new ArrayList<Medication>();
			// Keeps the order of the active list; a null showSumary counts as not shown, and only
			// the value 1 keeps a medication.
			for (Medication medication : BaseMedicationDAO.getInstance().findActiveMedicationByPatient(patient))
				if (medication.getShowSumary() != null && medication.getShowSumary().intValue() == 1)
					summary.add(medication);
			return summary;
		default:
			return BaseMedicationDAO.getInstance().findMedicationByPatient(patient);
		}
	}

	/**
	 * The header and a row per medication. With from 1 or 2 (encounter summary or details)
	 * nothing is shown when there is none; otherwise an AUCUN row. Errors are logged and the HTML
	 * built so far is returned.
	 */
	private static String getHtml(int from, int with, List<Medication> list) {
		StringBuffer html = new StringBuffer();
		// A null list and an empty one are handled alike.
		if (list == null || list.isEmpty()) {
			if (from != FROM_ENCOUNTER_SUMMARY && from != FROM_ENCOUNTER_DETAILS) {
				html.append(getHeader(from, with));
				html.append("<tr valign='top'><td colspan='20'><font size='" + DossierHibernatePlugin.getTextSize() + "'>" + AUCUN + "</font></td></tr>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			return html.toString();
		}
		html.append(getHeader(from, with));
		// Null entries are skipped, so a list holding only nulls yields the header with no rows
		// and no AUCUN row.
		for (Medication medication : list)
			if (medication != null)
				html.append(new MedicationReportRenderer(medication).getHtml(from, with));
		return html.toString();
	}

	public static String getHtml(int from, int with, EncounterAnchor encounterAnchor) {
		try {
			// Any exception from the lookup or the rendering is logged, and the section becomes an
			// empty string.
			return getHtml(from, with, getList(with, encounterAnchor));
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		}
	}

	/**
	 * Like the encounter version, a failure gives an empty string. Neither HTML entry point calls
	 * setStrings, so the labels are those of the last language set, or of class loading.
	 */
	public static String getHtml(int from, int with, Patient patient) {
		try {
			return getHtml(from, with, getList(with, patient));
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		}
	}

	/**
	 * The report lines: one per medication, or one AUCUN line when there is none.
	 */
	private static Report getJasper(List<Medication> list) {
		Report report = new Report("MedicationDetail", FIELDS); //$NON-NLS-1$
		// An empty or missing list still gives one line, with AUCUN as the drug detail and the
		// other details blank.
		if (list == null || list.isEmpty()) {
			report.addLine(newLine(new String[] { AUCUN, "", "", "" })); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return report;
		}
		// Null entries are skipped, so a list of only nulls yields a report with no lines at all.
		for (Medication medication : list)
			if (medication != null)
				report.addLine(newLine(medication.getListText()));
		return report;
	}

	private static Hashtable<String, String> newLine(String[] text) {
		Hashtable<String, String> line = new Hashtable<String, String>();
		// The labels are repeated on every line, so each line carries its own titles. For the
		// AUCUN line this gives meddetail_title = MEDICAMENTS, the four subtitles their labels,
		// meddetail_detail1 = AUCUN, and empty strings for the other details.
		String[] values = { MEDICAMENTS, MEDICAMENT, DATE_DEBUT, DATE_ARRET, NOTE, text[0], text[1], text[2], text[3] };
		for (int i = 0; i < FIELDS.length; i++)
			line.put(FIELDS[i], values[i] == null ? "" : values[i]); //$NON-NLS-1$
		return line;
	}

	public static Report getJasper(int from, int with, EncounterAnchor encounterAnchor) {
		// The language is set before the lookup, so even the fallback line is in the encounter's
		// language; it stays set for every later call.
		setStrings(encounterAnchor.getEncounter().getLanguage());
		try {
			return getJasper(getList(with, encounterAnchor));
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
			// On failure the error is logged and the report gets the single AUCUN line, as when
			// there are none.
			return getJasper(null);
		}
	}

	/**
	 * This patient form doesn't call setStrings, so its labels are whichever were set last.
	 */
	public static Report getJasper(int from, int with, Patient patient) {
		try {
			return getJasper(getList(with, patient));
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
			return getJasper(null);
		}
	}
}

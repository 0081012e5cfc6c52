/*
 * Builds the medical restriction section of an encounter report from the single MedicalRestriction
 * found for an encounter anchor. The static getHtml and getJasper both look it up through
 * BaseMedicalRestrictionDAO, treat a null item or a blank restriction as none, and skip everything
 * when the global preference hasOnlyRightPrescription is set. The HTML path escapes the text and
 * turns line breaks into br tags, while the Jasper path passes the text as stored. The labels are
 * static and shared, and getJasper resets them to the encounter's language.
 */
package ca.ralvivio.dossier.hibernate.report;

import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.MedicalRestriction;
import ca.ralvivio.dossier.hibernate.base.BaseMedicalRestrictionDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.report.Report;

import java.util.Hashtable;

/**
 * Renders the medical restriction of an encounter, as 20-column HTML table rows or as Jasper
 * report rows.
 */
public class MedicalRestrictionReportRenderer implements IReportRenderer {
	/**
	 * Loaded in the default language at class load; setStrings replaces both for all callers.
	 */
	private static String RESTRICTIONS_MEDICALES = Messages.getString("MedicalRestrictionReportRenderer.RESTRICTIONS_MEDICALES"); //$NON-NLS-1$
	private static String AUCUN = Messages.getString("MedicalRestrictionReportRenderer.AUCUN"); //$NON-NLS-1$

	/**
	 * The fields are static, so the new language also applies to later getHtml calls.
	 */
	public static void setStrings(int language) {
		RESTRICTIONS_MEDICALES = Messages.getString("MedicalRestrictionReportRenderer.RESTRICTIONS_MEDICALES", language); //$NON-NLS-1$
		AUCUN = Messages.getString("MedicalRestrictionReportRenderer.AUCUN", language); //$NON-NLS-1$
	}

	private MedicalRestriction objectToRender;

	public MedicalRestrictionReportRenderer(MedicalRestriction item) {
		this.objectToRender = item;
	}

	/**
	 * A title row, then a rule; every cell spans the 20 columns of the rows.
	 */
	public static String getHeader(int from, int with) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<tr><td colspan='20'>&nbsp;</td></tr>"); //$NON-NLS-1$
		buffer.append("<tr><td colspan='20' width='100%' bgcolor='#F3F3F3'><font size='" + DossierHibernatePlugin.getTitleSize() + "'><b>" + RESTRICTIONS_MEDICALES + "</b></font></td></tr>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		buffer.append("<tr><td colspan='20'><hr></td></tr>"); //$NON-NLS-1$
		return buffer.toString();
	}

	/**
	 * The text as one row; newlines become &lt;br&gt;.
	 */
	public String getHtml(int from, int with) {
		// The order of steps matters. Escaping comes first so the inserted br tags are not
		// escaped, and \r is removed so "\r\n" yields a single br. For example, "a<b\r\nc" becomes
		// "a&lt;b<br>c".
		return "<tr valign='top'><td colspan='20'><font size='" + DossierHibernatePlugin.getTextSize() + "'>" //$NON-NLS-1$ //$NON-NLS-2$
				+ escapeHtml(objectToRender.getRestriction()).replaceAll("\r", "").replaceAll("\n", "<br>") + "</font></td></tr>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}

	/**
	 * Each character is handled once, so the & of an entity produced here is never escaped again;
	 * "x&y" gives "x&amp;y". A null text gives an empty string.
	 */
	private static String escapeHtml(String text) {
		if (text == null)
			return ""; //$NON-NLS-1$
		// The buffer starts at the input length; escapes only lengthen the text, so it grows as
		// needed.
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break; //$NON-NLS-1$
				case '<': out.append("&lt;"); break; //$NON-NLS-1$
				case '>': out.append("&gt;"); break; //$NON-NLS-1$
				case '"': out.append("&quot;"); break; //$NON-NLS-1$
				default: out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * The section of the encounter. With from 1 or 2 (encounter summary or details) nothing is
	 * shown when the encounter has none; otherwise the header comes with an AUCUN row. Errors are
	 * logged and the HTML built so far is returned.
	 */
	public static String getHtml(int from, int with, EncounterAnchor encounterAnchor) {
		StringBuffer html = new StringBuffer();
		try {
			if (!DossierHibernatePlugin.getGlobalPreference().hasOnlyRightPrescription()) {
				MedicalRestriction item = BaseMedicalRestrictionDAO.getInstance().findMedicalRestrictionByEncounterAnchor(encounterAnchor);
				// A blank restriction counts as none, for example "  " trims to length 0.
				boolean empty = item == null || item.getRestriction() == null || item.getRestriction().trim().length() == 0;
				if (!empty) {
					html.append(getHeader(from, with));
					html.append(new MedicalRestrictionReportRenderer(item).getHtml(from, with));
				} else if (from != FROM_ENCOUNTER_SUMMARY && from != FROM_ENCOUNTER_DETAILS) {
					html.append(getHeader(from, with));
					html.append("<tr valign='top'><td colspan='20'><font size='" + DossierHibernatePlugin.getTextSize() + "'>" + AUCUN + "</font></td></tr>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return html.toString();
	}

	/**
	 * The section of the encounter as a report of one line (medrestdetail_title, medrestdetail_detail1), in the
	 * encounter's language; no line when the encounter has none.
	 */
	public static Report getJasper(int from, int with, EncounterAnchor encounterAnchor) {
		// This runs outside the try, so an error in getting the encounter reaches the caller. The
		// changed labels also stay in effect for later HTML output.
		setStrings(encounterAnchor.getEncounter().getLanguage());
		Report report = new Report("EncounterMedRestrictionDetail", new String[] { "medrestdetail_title", "medrestdetail_detail1" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		try {
			if (!DossierHibernatePlugin.getGlobalPreference().hasOnlyRightPrescription()) {
				MedicalRestriction item = BaseMedicalRestrictionDAO.getInstance().findMedicalRestrictionByEncounterAnchor(encounterAnchor);
				// This is the same blank test as in getHtml, but the line receives the untrimmed,
				// unescaped text with its line breaks.
				if (item != null && item.getRestriction() != null && item.getRestriction().trim().length() > 0) {
					Hashtable<String, String> line = new Hashtable<String, String>();
					line.put("medrestdetail_title", RESTRICTIONS_MEDICALES); //$NON-NLS-1$
					line.put("medrestdetail_detail1", item.getRestriction()); //$NON-NLS-1$
					report.addLine(line);
				}
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return report;
	}
}

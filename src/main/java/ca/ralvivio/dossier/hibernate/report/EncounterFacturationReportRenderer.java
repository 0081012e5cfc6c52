/*
 * Builds the billing section of an encounter report from the EncounterFacturation lines found for
 * an encounter anchor. The static getHtml and getJasper fetch the lines through
 * BaseEncounterFacturationDAO, wrap each line in a renderer and take its two cells from getValues,
 * so both outputs show the same code and description. The labels are static and shared: getJasper
 * resets them to the encounter's language through setStrings, and later HTML calls keep that
 * language until the next reset.
 */
package ca.ralvivio.dossier.hibernate.report;

import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterFacturation;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterFacturationDAO;
import ca.ralvivio.dossier.hibernate.valid.Cod_oto_c;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.report.Report;

import java.util.Hashtable;
import java.util.List;

/**
 * Renders the billing lines of an encounter (the automatic code of each line and its
 * description), as 20-column HTML table rows or as Jasper report rows.
 */
public class EncounterFacturationReportRenderer implements IReportRenderer {
	/**
	 * These are loaded in the default language when the class loads; setStrings replaces all
	 * three.
	 */
	private static String FACTURATION = Messages.getString("EncounterFacturationReportRenderer.FACTURATION"); //$NON-NLS-1$
	private static String CODE = Messages.getString("EncounterFacturationReportRenderer.CODE"); //$NON-NLS-1$
	private static String DESCRIPTION = Messages.getString("EncounterFacturationReportRenderer.DESCRIPTION"); //$NON-NLS-1$

	/**
	 * The labels change for every renderer and every thread, since the fields are static.
	 */
	public static void setStrings(int language) {
		FACTURATION = Messages.getString("EncounterFacturationReportRenderer.FACTURATION", language); //$NON-NLS-1$
		CODE = Messages.getString("EncounterFacturationReportRenderer.CODE", language); //$NON-NLS-1$
		DESCRIPTION = Messages.getString("EncounterFacturationReportRenderer.DESCRIPTION", language); //$NON-NLS-1$
	}

	private final EncounterFacturation objectToRender;

	public EncounterFacturationReportRenderer(EncounterFacturation encounterFacturation) {
		this.objectToRender = encounterFacturation;
	}

	/**
	 * This method does not depend on any line, and from and with are not read. The column spans of
	 * 5 and 15 match the rows built by getHtml, and the column names use a font one size smaller
	 * than the title.
	 */
	public static String getHeader(int from, int with) {
		return "<tr><td colspan='20'>&nbsp;</td></tr>" //$NON-NLS-1$
				+ "<tr><td colspan='20' bgcolor='#F3F3F3'><font size='" + DossierHibernatePlugin.getTitleSize() + "'><b>" + FACTURATION + "</b></font></td></tr>" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ "<tr><td colspan='5'><font size='" + (DossierHibernatePlugin.getTitleSize() - 1) + "'><b>" + CODE + "</b></font></td>" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ "<td colspan='15'><font size='" + (DossierHibernatePlugin.getTitleSize() - 1) + "'><b>" + DESCRIPTION + "</b></font></td></tr>" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ "<tr><td colspan='20'><hr></td></tr>"; //$NON-NLS-1$
	}

	/** The code and the description of the line's automatic code (empty when unknown). */
	private String[] getValues() {
		Cod_oto_c code = objectToRender.getCod_oto_c();
		// A missing code id becomes an empty string. The description is trimmed, so "  ABC  "
		// gives "ABC", and a null code or description gives an empty string.
		return new String[] { objectToRender.getIdCodeAutomatique() == null ? "" : objectToRender.getIdCodeAutomatique(), //$NON-NLS-1$
				code == null || code.getDescr() == null ? "" : code.getDescr().trim() }; //$NON-NLS-1$
	}

	/**
	 * from and with are not read. The code goes in a 5-column cell and the description in a
	 * 15-column cell, as in the header.
	 */
	public String getHtml(int from, int with) {
		String[] values = getValues();
		return "<tr valign='top'><td colspan='5'><font size='" + DossierHibernatePlugin.getTextSize() + "'>" + values[0] + "</font></td>" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ "<td colspan='15'><font size='" + DossierHibernatePlugin.getTextSize() + "'>" + values[1] + "</font></td></tr>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * The billing lines of the encounter, header first; nothing when it has none. Errors are
	 * logged and the HTML built so far is returned.
	 */
	public static String getHtml(int from, int with, EncounterAnchor encounterAnchor) {
		StringBuffer html = new StringBuffer();
		try {
			List<EncounterFacturation> list = BaseEncounterFacturationDAO.getInstance().findByEncounterAnchor(encounterAnchor);
			// A null or empty list leaves the buffer empty, so the whole section, header included,
			// is left out.
			if (list != null && !list.isEmpty()) {
				html.append(getHeader(from, with));
				for (EncounterFacturation line : list)
					html.append(new EncounterFacturationReportRenderer(line).getHtml(from, with));
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return html.toString();
	}

	/**
	 * The billing lines of the encounter as report lines (factdetail_title, _subtitle1,
	 * _subtitle2, _detail1, _detail2), in the encounter's language.
	 */
	public static Report getJasper(int from, int with, EncounterAnchor encounterAnchor) {
		// This runs outside the try, so a failure in getting the encounter reaches the caller
		// instead of being logged. It also switches the language used by later getHtml calls.
		setStrings(encounterAnchor.getEncounter().getLanguage());
		Report report = new Report("EncounterFactDetail", new String[] { "factdetail_title", "factdetail_subtitle1", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"factdetail_subtitle2", "factdetail_detail1", "factdetail_detail2" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		try {
			List<EncounterFacturation> list = BaseEncounterFacturationDAO.getInstance().findByEncounterAnchor(encounterAnchor);
			// Unlike getHtml, there is no separate header. Each row repeats the title and
			// subtitles, so an encounter with no billing lines gives a report with no rows.
			if (list != null) {
				for (EncounterFacturation line : list) {
					String[] values = new EncounterFacturationReportRenderer(line).getValues();
					Hashtable<String, String> row = new Hashtable<String, String>();
					row.put("factdetail_title", FACTURATION); //$NON-NLS-1$
					row.put("factdetail_subtitle1", CODE); //$NON-NLS-1$
					row.put("factdetail_subtitle2", DESCRIPTION); //$NON-NLS-1$
					row.put("factdetail_detail1", values[0]); //$NON-NLS-1$
					row.put("factdetail_detail2", values[1]); //$NON-NLS-1$
					// Rows are added in the order the DAO returned the lines.
					report.addLine(row);
				}
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return report;
	}
}

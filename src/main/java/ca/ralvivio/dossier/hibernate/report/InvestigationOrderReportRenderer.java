/*
 * Builds the investigation order section of an encounter report. The static getHtml loads the
 * encounter's orders, makes one renderer per order, takes the header from the first renderer only,
 * then adds one row per order. Both the header and the rows read the order's history arrays from
 * index 1, skipping index 0. Nothing at all is rendered when the global preference
 * hasOnlyRightPrescription is true.
 */
package ca.ralvivio.dossier.hibernate.report;

import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.InvestigationOrder;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.base.BaseInvestigationOrderDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.List;

/**
 * Renders the investigation orders of an encounter as 20-column HTML table rows: order type,
 * order, result and whether to inform the professional (the history columns without the
 * patient).
 */
public class InvestigationOrderReportRenderer implements IReportRenderer {
	/**
	 * Read once at class load in the default language. This class has no setStrings, so these
	 * labels do not follow an encounter's language.
	 */
	private static String ORDONNANCES_INVESTIGATION = Messages.getString("InvestigationOrderReportRenderer.ORDONNANCES_INVESTIGATION"); //$NON-NLS-1$
	private static String AUCUN = Messages.getString("InvestigationOrderReportRenderer.AUCUN"); //$NON-NLS-1$

	/** Column spans of the four columns; they add up to 20. */
	private static final int[] SPANS = { 5, 5, 5, 5 };

	private final InvestigationOrder objectToRender;

	public InvestigationOrderReportRenderer(InvestigationOrder investigationOrder) {
		this.objectToRender = investigationOrder;
	}

	/**
	 * A title row, the column names of the order, then a rule.
	 */
	public String getHeader(int from, int with) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<tr><td colspan='20'>&nbsp;</td></tr>"); //$NON-NLS-1$
		buffer.append("<tr><td colspan='20' bgcolor='#F3F3F3'><font size='" + DossierHibernatePlugin.getTitleSize() + "'><b>" + ORDONNANCES_INVESTIGATION + "</b></font></td></tr><tr>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The column names come from the order itself, which is why this is an instance method.
		// Indexes 1 to 4 fill the four cells, so the array needs at least five entries.
		String[] columns = objectToRender.getHistoryColumns();
		for (int i = 0; i < SPANS.length; i++)
			buffer.append("<td colspan='" + SPANS[i] + "'><font size='" + (DossierHibernatePlugin.getTitleSize() - 1) + "'><b>" + columns[i + 1] + "</b></font></td>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		buffer.append("</tr><tr><td colspan='20'><hr></td></tr>"); //$NON-NLS-1$
		return buffer.toString();
	}

	public String getHtml(int from, int with) {
		StringBuffer buffer = new StringBuffer("<tr valign='top'>"); //$NON-NLS-1$
		// The same offset as the header, text[1] to text[4], keeps each value under its column
		// name.
		String[] text = objectToRender.getHistoryText();
		for (int i = 0; i < SPANS.length; i++)
			buffer.append("<td colspan='" + SPANS[i] + "'><font size='" + DossierHibernatePlugin.getTextSize() + "'>" + text[i + 1] + "</font></td>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		buffer.append("</tr>"); //$NON-NLS-1$
		return buffer.toString();
	}

	/**
	 * The section of the encounter. With from 1 or 2 (encounter summary or details) nothing is
	 * shown when the encounter has none; otherwise a title and an AUCUN row. Errors are logged and
	 * the HTML built so far is returned.
	 */
	public static String getHtml(int from, int with, EncounterAnchor encounterAnchor) {
		StringBuffer html = new StringBuffer();
		try {
			// When this preference is set, the whole section is left out, including the AUCUN row.
			if (!DossierHibernatePlugin.getGlobalPreference().hasOnlyRightPrescription()) {
				List<InvestigationOrder> list = BaseInvestigationOrderDAO.getInstance().findByEncounterAnchor(encounterAnchor);
				for (int i = 0; i < list.size(); i++) {
					InvestigationOrderReportRenderer renderer = new InvestigationOrderReportRenderer(list.get(i));
					// The header is added only before the first order, so an empty list adds no
					// column names.
					if (i == 0)
						html.append(renderer.getHeader(from, with));
					html.append(renderer.getHtml(from, with));
				}
				// For example, from 1 with no orders gives an empty string. Other from values give
				// only the title and the AUCUN row, with no column names or rule.
				if (list.isEmpty() && from != FROM_ENCOUNTER_SUMMARY && from != FROM_ENCOUNTER_DETAILS) {
					html.append("<tr><td colspan='20'>&nbsp;</td></tr><tr><td colspan='20' bgcolor='#F3F3F3'><font size='" + DossierHibernatePlugin.getTitleSize() + "'><b>" + ORDONNANCES_INVESTIGATION + "</b></font></td></tr>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					html.append("<tr valign='top'><td colspan='20'><font size='" + DossierHibernatePlugin.getTextSize() + "'>" + AUCUN + "</font></td></tr>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return html.toString();
	}
}

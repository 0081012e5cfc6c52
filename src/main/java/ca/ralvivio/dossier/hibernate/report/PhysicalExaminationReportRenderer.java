/*
 * Renders an encounter's physical-examination notes both as HTML table rows and as a Jasper
 * report. Both static entry points first check the global preference right. They then fetch the
 * first examination for the anchor and follow getNextPhysicalExamination, producing one row per
 * examination. The HTML path adds a header, plus an AUCUN row when there is no examination. The
 * Jasper path collects its rows in the static physExaReport. Captions are static: getJasper resets
 * them to the encounter's language, while getHtml uses whatever language was set last.
 */
package ca.ralvivio.dossier.hibernate.report;

import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.PhysicalExamination;
import ca.ralvivio.dossier.hibernate.base.BasePhysicalExaminationDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.report.Report;

import java.util.Hashtable;

public class PhysicalExaminationReportRenderer implements IReportRenderer {
	private static String EXAMEN_PHYSIQUE = Messages.getString("PhysicalExamination.EXAMEN_PHYSIQUE"); //$NON-NLS-1$
	private static String NOTE = Messages.getString("PhysicalExamination.NOTE"); //$NON-NLS-1$
	private static String AUCUN = Messages.getString("PhysicalExamination.AUCUN"); //$NON-NLS-1$

	/**
	 * Reloads the three captions for the given language; the change is global.
	 */
	public static void setStrings(int language) {
		EXAMEN_PHYSIQUE = Messages.getString("PhysicalExamination.EXAMEN_PHYSIQUE", language); //$NON-NLS-1$
		NOTE = Messages.getString("PhysicalExamination.NOTE", language); //$NON-NLS-1$
		AUCUN = Messages.getString("PhysicalExamination.AUCUN", language); //$NON-NLS-1$
	}

	private PhysicalExamination objectToRender;

	private static Report physExaReport;

	public PhysicalExaminationReportRenderer() {
	}

	public PhysicalExaminationReportRenderer(PhysicalExamination physicalExamination) {
		this.objectToRender = physicalExamination;
	}

	/**
	 * Returns a blank spacer row, a shaded title row at title size, a note subtitle one size
	 * smaller, and a horizontal rule. Every row spans 20 columns.
	 */
	public static String getHeader(int startingOffset, int maxSize) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<tr><td colspan='20'>&nbsp;</td></tr>"); //$NON-NLS-1$
		buffer.append("<tr>"); //$NON-NLS-1$
		buffer.append("<td colspan='20' width='100%' bgcolor='#F3F3F3'><font size='" + DossierHibernatePlugin.getTitleSize() + "'><b>" + EXAMEN_PHYSIQUE + "</b></font></td>");	 //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		buffer.append("</tr>"); //$NON-NLS-1$
		buffer.append("<tr>"); //$NON-NLS-1$
		buffer.append("<td colspan='20' width='100%'><font size='" + (DossierHibernatePlugin.getTitleSize() - 1) + "'><b>" + NOTE + "</b></font></td>");	 //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		buffer.append("</tr>"); //$NON-NLS-1$
		buffer.append("<tr>"); //$NON-NLS-1$
		buffer.append("<td colspan='20'><hr></td>"); //$NON-NLS-1$
		buffer.append("</tr>"); //$NON-NLS-1$
		return buffer.toString();
	}

	/**
	 * Produces one table row with this examination's note at text size.
	 */
	public String getHtml(int startingOffset, int maxSize) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<tr valign='top'>"); //$NON-NLS-1$
		// Carriage returns are dropped and newlines become <br>, e.g. "a\r\nb" becomes "a<br>b".
		// The rest of the note is HTML-escaped before insertion.
		buffer.append("<td colspan='20'><font size='" + DossierHibernatePlugin.getTextSize() + "'>" + escapeHtml(this.objectToRender.getNote()).replaceAll("\r", "").replaceAll("\n", "<br>") + "</font></td>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		buffer.append("</tr>"); //$NON-NLS-1$
		return buffer.toString();
	}

	/**
	 * "&" is replaced first so the entities added afterwards are not escaped again. For example,
	 * "<" becomes "&lt;", not "&amp;lt;".
	 */
	private static String escapeHtml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
	}

	/**
	 * The Jasper row receives the raw note, without the HTML escaping or line-break conversion
	 * that getHtml applies.
	 */
	private void addJasperRow(int startingOffset, int maxSize) {
		Hashtable<String, String> hashTableSum = new Hashtable<String, String>();
		hashTableSum.put("physexdetail_title", EXAMEN_PHYSIQUE); //$NON-NLS-1$
		hashTableSum.put("physexdetail_subtitle1", NOTE); //$NON-NLS-1$
		hashTableSum.put("physexdetail_detail1", this.objectToRender.getNote()); //$NON-NLS-1$

		physExaReport.addLine(hashTableSum);
	}

	/**
	 * Builds the whole section for the anchor. Without the examination right it returns an empty
	 * string.
	 */
	public static String getHtml(int startingOffset, int maxSize, EncounterAnchor encounterAnchor) {
		StringBuffer html = new StringBuffer();
		try {
			if (DossierHibernatePlugin.getGlobalPreference().hasRightExamination()) {
				PhysicalExamination physicalExamination = BasePhysicalExaminationDAO.getInstance().findFirstPhysicalExamination(encounterAnchor);
				// origin 2 only shows the section when there is an examination
				if (startingOffset != 2 || (startingOffset == 2 && physicalExamination != null)) {
					html.append(PhysicalExaminationReportRenderer.getHeader(startingOffset, maxSize));
					// Reached with no examination only when startingOffset is not 2; an AUCUN row
					// then sits under the header.
					if (physicalExamination == null) {
						html.append("<tr valign='top'><td colspan='20'><font size='" + DossierHibernatePlugin.getTextSize() + "'>" + AUCUN + "</font></td></tr>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					}
					while (physicalExamination != null) {
						PhysicalExaminationReportRenderer renderer = new PhysicalExaminationReportRenderer(physicalExamination);
						html.append(renderer.getHtml(startingOffset, maxSize));
						physicalExamination = physicalExamination.getNextPhysicalExamination();
					}
				}
			} else {
				html.append(""); //$NON-NLS-1$
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return html.toString();
	}

	/**
	 * Switches the static captions to the encounter's language, which also affects later getHtml
	 * calls. The new report is returned even without the right or after an error, possibly with no
	 * rows.
	 */
	public static Report getJasper(int startingOffset, int maxSize, EncounterAnchor encounterAnchor) {
		setStrings(encounterAnchor.getEncounter().getLanguage());
		physExaReport = null;
		physExaReport = new Report("EncounterExaminationPhyExDetail", new String[] { "physexdetail_title", "physexdetail_subtitle1", "physexdetail_detail1" }); //$NON-NLS-1$
		try {
			if (DossierHibernatePlugin.getGlobalPreference().hasRightExamination()) {
				PhysicalExamination physicalExamination = BasePhysicalExaminationDAO.getInstance().findFirstPhysicalExamination(encounterAnchor);
				while (physicalExamination != null) {
					PhysicalExaminationReportRenderer renderer = new PhysicalExaminationReportRenderer(physicalExamination);
					renderer.addJasperRow(startingOffset, maxSize);
					physicalExamination = physicalExamination.getNextPhysicalExamination();
				}
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return physExaReport;
	}
}

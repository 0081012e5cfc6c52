/*
 * Renders a patient's or an encounter's life habits either as HTML table rows on a 20-column grid
 * or as lines of a Report keyed by fixed field names. The static entry points fetch records
 * through BaseLifeHabitDAO, write a header with getHeader, then build one renderer per record and
 * ask it for its row; when no row is written, a fallback row is added. All label text sits in
 * static fields that setStrings overwrites, so a language switch holds for every later call,
 * including one made by the anchored constructor. The encounter Report is also held statically,
 * and getJasper must create it before addJasperRow runs.
 */
package ca.ralvivio.dossier.hibernate.report;

import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.LifeHabit;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseLifeHabitDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.report.Report;

import java.util.Hashtable;
import java.util.List;

public class LifeHabitReportRenderer implements IReportRenderer {
	/**
	 * Labels start with the text returned by the one-argument Messages.getString; setStrings
	 * replaces all seven at once.
	 */
	private static String HABITUS = Messages.getString("LifeHabitReportRenderer.HABITUS");
	private static String TYPE = Messages.getString("LifeHabitReportRenderer.TYPE");
	private static String NOTE = Messages.getString("LifeHabitReportRenderer.NOTE");
	private static String AUCUNE_DONNEE_SPECIFIEE = Messages.getString("LifeHabitReportRenderer.AUCUNE_DONNEE_SPECIFIEE");
	private static String VALEUR = Messages.getString("LifeHabit.VALEUR");
	private static String ETAT = Messages.getString("LifeHabit.ETAT");
	private static String AUCUN = Messages.getString("LifeHabit.AUCUN");

	/**
	 * Overwrites the shared static labels for every instance and caller, so the chosen language
	 * stays in effect until the next call; nothing restores the initial text.
	 */
	public static void setStrings(int language) {
		HABITUS = Messages.getString("LifeHabitReportRenderer.HABITUS", language);
		TYPE = Messages.getString("LifeHabitReportRenderer.TYPE", language);
		NOTE = Messages.getString("LifeHabitReportRenderer.NOTE", language);
		AUCUNE_DONNEE_SPECIFIEE = Messages.getString("LifeHabitReportRenderer.AUCUNE_DONNEE_SPECIFIEE", language);
		VALEUR = Messages.getString("LifeHabit.VALEUR", language);
		ETAT = Messages.getString("LifeHabit.ETAT", language);
		AUCUN = Messages.getString("LifeHabit.AUCUN", language);
	}

	/**
	 * The record that getHtml, getJasperValue and addJasperRow read; only the two record
	 * constructors set it.
	 */
	private LifeHabit objectToRender;
	/**
	 * Passed to getSeenStateText for the state column; it stays null when the record-only
	 * constructor is used, as the patient paths do.
	 */
	private EncounterAnchor encounterAnchor;
	/**
	 * Encounter Report that addJasperRow appends to; getJasper(from, with, anchor) replaces it
	 * with a new Report before adding rows and then returns it.
	 */
	private static Report lifeHabitEncounterReport;

	public LifeHabitReportRenderer() {
		super();
	}

	public LifeHabitReportRenderer(LifeHabit lifeHabit, EncounterAnchor encounterAnchor) {
		super();
		objectToRender = lifeHabit;
		this.encounterAnchor = encounterAnchor;
		// Switches the shared labels to the encounter's language as a side effect, so every label
		// read after this point follows it, whichever renderer reads it.
		setStrings(encounterAnchor.getEncounter().getLanguage());
	}

	/**
	 * Leaves encounterAnchor null and the labels unchanged.
	 */
	public LifeHabitReportRenderer(LifeHabit lifeHabit) {
		super();
		objectToRender = lifeHabit;
	}

	/**
	 * Column widths must match the rows getHtml writes for the same from. The encounter modes
	 * split 20 columns as 5+5+8+2, including a state column; patient details uses 6+6+8; patient
	 * summary writes only the title bar and the rule. The with argument is not read. from must be
	 * one of these four modes, because only they assign the buffer.
	 */
	public static String getHeader(int from, int with) {
		StringBuffer strBuffer = null;
		switch(from) {
		case FROM_ENCOUNTER_SUMMARY :
		case FROM_ENCOUNTER_DETAILS :
			strBuffer = new StringBuffer("<tr><td colspan='20'>&nbsp;</td></tr>" +
					"<tr><td colspan='20' bgcolor='#F3F3F3'><font size='")
				.append(DossierHibernatePlugin.getTitleSize())
				.append("'><b>")
				.append(HABITUS)
				.append("</b></font></td>")
				.append("</tr><tr>")
				.append("<td colspan='5'><font size='")
					.append(DossierHibernatePlugin.getTitleSize() - 1)
					.append("'><b>")
					.append(TYPE)
					.append("</b></font></td>")
				.append("<td colspan='5'><font size='")
					.append(DossierHibernatePlugin.getTitleSize() - 1)
					.append("'><b>")
					.append(VALEUR)
					.append("</b></font></td>")
				.append("<td colspan='8'><font size='")
					.append(DossierHibernatePlugin.getTitleSize() - 1)
					.append("'><b>")
					.append(NOTE)
					.append("</b></font></td>")
				.append("<td colspan='2'><font size='")
					.append(DossierHibernatePlugin.getTitleSize() - 1)
					.append("'><b>")
					.append(ETAT)
					.append("</b></font></td>")
				.append("</tr><tr>")
				.append("<td colspan='20'><hr></td>")
				.append("</tr>");
			break;
		case FROM_PATIENT_DETAILS :
			strBuffer = new StringBuffer("<tr><td colspan='20'>&nbsp;</td></tr>" +
				"<tr><td colspan='20' bgcolor='#F3F3F3'><font size='")
				.append(DossierHibernatePlugin.getTitleSize())
				.append("'><b>")
				.append(HABITUS)
				.append("</b></font></td>")
				.append("</tr><tr>")
				.append("<td colspan='6'><font size='")
					.append(DossierHibernatePlugin.getTitleSize() - 1)
					.append("'><b>")
					.append(TYPE)
					.append("</b></font></td>")
				.append("<td colspan='6'><font size='")
					.append(DossierHibernatePlugin.getTitleSize() - 1)
					.append("'><b>")
					.append(VALEUR)
					.append("</b></font></td>")
				.append("<td colspan='8'><font size='")
					.append(DossierHibernatePlugin.getTitleSize() - 1)
					.append("'><b>")
					.append(NOTE)
					.append("</b></font></td>")
				.append("</tr><tr>")
				.append("<td colspan='20'><hr></td>")
				.append("</tr>");
			break;
		case FROM_PATIENT_SUMMARY :
			strBuffer = new StringBuffer("<tr><td colspan='20'>&nbsp;</td></tr>" +
				"<tr><td colspan='20' bgcolor='#F3F3F3'><font size='")
			.append(DossierHibernatePlugin.getTitleSize())
			.append("'><b>")
			.append(HABITUS)
			.append("</b></font></td>")
			.append("</tr>")
			.append("<tr>")
			.append("<td colspan='20'><hr></td>")
			.append("</tr>");
			break;
		}
		return strBuffer.toString();
	}

	/**
	 * Maps a column index to text: 0 gives the type label looked up in TYPE_TYPE_TEXT by the
	 * stored type code, 1 the value label from VALUE_TYPE_TEXT, and 2 the raw note; any other
	 * index returns the empty string. The stored codes must be valid indexes into those arrays.
	 */
	private String getJasperValue(int value) {
		String strReturn = "";
		switch(value) {
		case 0 :
			strReturn = LifeHabit.TYPE_TYPE_TEXT[objectToRender.getTypeHabit().intValue()];
			break;
		case 1 :
			strReturn = LifeHabit.VALUE_TYPE_TEXT[objectToRender.getValue().intValue()];
			break;
		case 2 :
			strReturn = objectToRender.getNote();
			break;
		}
		return strReturn;
	}

	/**
	 * Builds one Report line that holds the five header labels plus this record's four values, so
	 * every line repeats its titles. from and with are not read. lifeHabitEncounterReport must
	 * already be set by getJasper.
	 */
	private void addJasperRow(int from, int with) {
		Hashtable<String, String> hashTableSum = new Hashtable<>();
		hashTableSum.put("lifehabdetail_title", HABITUS);
		hashTableSum.put("lifehabdetail_subtitle1", TYPE);
		hashTableSum.put("lifehabdetail_subtitle2", VALEUR);
		hashTableSum.put("lifehabdetail_subtitle3", NOTE);
		hashTableSum.put("lifehabdetail_subtitle4", ETAT);

		hashTableSum.put("lifehabdetail_detail1", LifeHabit.TYPE_TYPE_TEXT[objectToRender.getTypeHabit().intValue()]);
		hashTableSum.put("lifehabdetail_detail2", LifeHabit.VALUE_TYPE_TEXT[objectToRender.getValue().intValue()]);
		hashTableSum.put("lifehabdetail_detail3", objectToRender.getNote());
		// Uses the anchor given to the constructor, which is why getJasper builds these renderers
		// with the anchored constructor.
		hashTableSum.put("lifehabdetail_detail4", objectToRender.getSeenStateText(encounterAnchor));
		lifeHabitEncounterReport.addLine(hashTableSum);
	}

	/**
	 * Replaces the five characters that carry meaning in HTML text and attribute values with
	 * entities; for example a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;. text must not be null,
	 * because its length is read first.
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
	 * Writes one table row for this record whose cells line up with getHeader for the same from.
	 * Only the note is escaped. Its carriage returns are then dropped and its line feeds become
	 * <br>, in that order, because escaping after the insertion would show the tags as &lt;br&gt;
	 * text. The state cell appears only in the encounter modes.
	 */
	public String getHtml(int from, int with) {
		StringBuffer strBuffer = null;

		switch(from) {
		case FROM_ENCOUNTER_SUMMARY :
		case FROM_ENCOUNTER_DETAILS :
			strBuffer = new StringBuffer("<tr valign='top'>")
				.append("<td colspan='5'><font size='")
				.append(DossierHibernatePlugin.getTextSize())
				.append("'>")
				.append(LifeHabit.TYPE_TYPE_TEXT[objectToRender.getTypeHabit().intValue()])
				.append("</font></td>")
				.append("<td colspan='5'><font size='")
				.append(DossierHibernatePlugin.getTextSize())
				.append("'>")
				.append(LifeHabit.VALUE_TYPE_TEXT[objectToRender.getValue().intValue()])
				.append("</font></td>")
				.append("<td colspan='8'><font size='")
				.append(DossierHibernatePlugin.getTextSize())
				.append("'>")
				.append(escapeHtml(objectToRender.getNote()).replaceAll("\r", "").replaceAll("\n", "<br>"))
				.append("</font></td>")
				.append("<td colspan='2'><font size='")
				.append(DossierHibernatePlugin.getTextSize())
				.append("'>")
				.append(objectToRender.getSeenStateText(encounterAnchor))
				.append("</font></td>")
				.append("</tr>");
			break;
		// The patient details and patient summary rows are identical: 6+6+8 columns and no state
		// cell.
		case FROM_PATIENT_DETAILS :
			strBuffer = new StringBuffer("<tr valign='top'>")
				.append("<td colspan='6'><font size='")
				.append(DossierHibernatePlugin.getTextSize())
				.append("'>")
				.append(LifeHabit.TYPE_TYPE_TEXT[objectToRender.getTypeHabit().intValue()])
				.append("</font></td>")
				.append("<td colspan='6'><font size='")
				.append(DossierHibernatePlugin.getTextSize())
				.append("'>")
				.append(LifeHabit.VALUE_TYPE_TEXT[objectToRender.getValue().intValue()])
				.append("</font></td>")
				.append("<td colspan='8'><font size='")
				.append(DossierHibernatePlugin.getTextSize())
				.append("'>")
				.append(escapeHtml(objectToRender.getNote()).replaceAll("\r", "").replaceAll("\n", "<br>"))
				.append("</font></td>")
				.append("</tr>");
			break;
		case FROM_PATIENT_SUMMARY :
			strBuffer = new StringBuffer("<tr valign='top'>")
				.append("<td colspan='6'><font size='")
				.append(DossierHibernatePlugin.getTextSize())
				.append("'>")
				.append(LifeHabit.TYPE_TYPE_TEXT[objectToRender.getTypeHabit().intValue()])
				.append("</font></td>")
				.append("<td colspan='6'><font size='")
				.append(DossierHibernatePlugin.getTextSize())
				.append("'>")
				.append(LifeHabit.VALUE_TYPE_TEXT[objectToRender.getValue().intValue()])
				.append("</font></td>")
				.append("<td colspan='8'><font size='")
					.append(DossierHibernatePlugin.getTextSize())
					.append("'>")
					.append(escapeHtml(objectToRender.getNote()).replaceAll("\r", "").replaceAll("\n", "<br>"))
					.append("</font></td>")
				.append("</tr>");
			break;
		}
		return strBuffer.toString();
	}

	/**
	 * Lists the life habits tied to an encounter. with == WITH_ENCOUNTER_SEEN selects the seen
	 * records and any other value selects the modified ones. Records are rendered in list order
	 * and null entries are skipped; when no row is written, a single AUCUN row spans all 20
	 * columns. Any exception is logged and the HTML built so far is returned.
	 */
	public static String getHtml(int from, int with, EncounterAnchor encounterAnchor) {
		StringBuffer html = new StringBuffer();
		List listLifeHabit = null;

		try {
			// When the global preference reports only the prescription right, the whole section is
			// left out and the empty string is returned.
			if(!DossierHibernatePlugin.getGlobalPreference().hasOnlyRightPrescription()) {
				boolean showAucun = true;

				if(with == WITH_ENCOUNTER_SEEN)
					listLifeHabit = BaseLifeHabitDAO.getInstance().findSeenByEncounterAnchor(encounterAnchor);
				else
					listLifeHabit = BaseLifeHabitDAO.getInstance().findModifByEncounterAnchor(encounterAnchor);

				// For this rendering the whole section is omitted when there is nothing to show
				if(from == FROM_ENCOUNTER_DETAILS) {
					// Checks the list size, not the rendered rows, so a list holding only null
					// entries still gets the header and the AUCUN row.
					if(listLifeHabit.size() == 0) {
						return "";
					}
				}

				// The header is built before any anchored renderer exists, so its labels use the
				// language last set. Once a record is rendered, the constructor has switched the
				// labels to the encounter's language, and the AUCUN text after the loop uses that
				// language.
				html.append(getHeader(from, with));
				for(int i=0; i < listLifeHabit.size(); i++) {
					LifeHabit lifeHabit = (LifeHabit)listLifeHabit.get(i);
					if(lifeHabit != null) {
						html.append(new LifeHabitReportRenderer(lifeHabit, encounterAnchor).getHtml(from, with));
						showAucun = false;
					}
				}
				if(showAucun) {
					html.append("<tr valign='top'><td colspan='20'><font size='")
					.append(DossierHibernatePlugin.getTextSize())
					.append("'>")
					.append(AUCUN)
					.append("</font></td></tr>");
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
	 * Walks the patient's chain starting at findFirstLifeHabit. Unlike the encounter version, the
	 * header is always written, even for FROM_ENCOUNTER_DETAILS. The renderers get no anchor, so the labels keep
	 * their current language.
	 */
	public static String getHtml(int from, int with, Patient patient) {
		StringBuffer html = new StringBuffer();
		LifeHabit lifeHabit = null;
		boolean isEmpty = true;

		try {
			if(!DossierHibernatePlugin.getGlobalPreference().hasOnlyRightPrescription()) {
				lifeHabit = BaseLifeHabitDAO.getInstance().findFirstLifeHabit(patient);
				html.append(getHeader(from, with));
				while(lifeHabit != null) {

					// In summary mode only records whose showSummary is 1 are written, and isEmpty
					// tracks the rows written, so a chain with no flagged record ends with the
					// AUCUN row; the other modes write every record.
					if(from == FROM_PATIENT_SUMMARY) {
						if(lifeHabit.getShowSummary().intValue() == 1) {
							isEmpty = false;
							html.append(new LifeHabitReportRenderer(lifeHabit).getHtml(from, with));
						}
					}
					else {
						html.append(new LifeHabitReportRenderer(lifeHabit).getHtml(from, with));
						isEmpty = false;
					}
					// Records form a chain through getNextLifeHabit that ends at null.
					lifeHabit = lifeHabit.getNextLifeHabit();
				}

				if(isEmpty) {
					html.append("<tr valign='top'><td colspan='20'><font size='")
					.append(DossierHibernatePlugin.getTextSize())
					.append("'>")
					.append(AUCUN)
					.append("</font></td></tr>");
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
	 * Builds the patient summary Report with six named fields and one line per record whose
	 * showSummary is 1, walking the same chain as getHtml. setStrings is not called, so the labels
	 * keep their current language. Under the prescription-only preference the Report comes back
	 * with no lines; on an exception the lines added so far are kept and the error is logged.
	 */
	public static Report getJasper(Patient patient) {
		LifeHabit lifeHabit = null;
		Report report = new Report("genPatientLifeHab",
				new String[] {	"sublhabit_title",
							"sublhabit_subtitle",
							"sublhabit_subtitle2",
							"sublhabit_detail",
							"sublhabit_detail2",
							"sublhabit_detail3"
							}); 

		try {
			boolean isEmpty = true;
			if(!DossierHibernatePlugin.getGlobalPreference().hasOnlyRightPrescription()) {
				lifeHabit = BaseLifeHabitDAO.getInstance().findFirstLifeHabit(patient);

				while(lifeHabit != null) {

					if(lifeHabit.getShowSummary().intValue() == 1) {
						isEmpty = false;
						Hashtable<String, String> hashtabLifehabit = new Hashtable<>();
						hashtabLifehabit.put("sublhabit_title", HABITUS);
						hashtabLifehabit.put("sublhabit_subtitle", TYPE);
						hashtabLifehabit.put("sublhabit_subtitle2", NOTE);
						// Each column comes from a fresh renderer of the same record, with
						// getJasperValue picking the column by index 0, 1 or 2.
						hashtabLifehabit.put("sublhabit_detail", new LifeHabitReportRenderer(lifeHabit).getJasperValue(0));
						hashtabLifehabit.put("sublhabit_detail2", new LifeHabitReportRenderer(lifeHabit).getJasperValue(1));
						hashtabLifehabit.put("sublhabit_detail3", new LifeHabitReportRenderer(lifeHabit).getJasperValue(2));
						report.addLine(hashtabLifehabit);
					}
					lifeHabit = lifeHabit.getNextLifeHabit();
				}

				// The placeholder line puts AUCUNE_DONNEE_SPECIFIEE in the first detail field and
				// leaves the second and third detail fields unset.
				if(isEmpty) {
					Hashtable<String, String> hashtabLifehabit = new Hashtable<>();
					hashtabLifehabit.put("sublhabit_title", HABITUS);
					hashtabLifehabit.put("sublhabit_detail", AUCUNE_DONNEE_SPECIFIEE);
					hashtabLifehabit.put("sublhabit_subtitle", TYPE);
					hashtabLifehabit.put("sublhabit_subtitle2", NOTE);
					report.addLine(hashtabLifehabit);
				}
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur", e);
		}
		return report;
	}

	/**
	 * Fills the encounter Report. The labels are first switched to the encounter's language and
	 * the shared report is replaced; addJasperRow then appends one line for each non-null record
	 * of the seen or modified list, chosen by with as in getHtml.
	 */
	public static Report getJasper(int from, int with, EncounterAnchor encounterAnchor) {
		setStrings(encounterAnchor.getEncounter().getLanguage());
		List<LifeHabit> listLifeHabit = null;
		lifeHabitEncounterReport = null;
		lifeHabitEncounterReport = new Report("EncounterLifeHabDetail",
				new String[] {	"lifehabdetail_title",
							"lifehabdetail_subtitle1",
							"lifehabdetail_subtitle2",
							"lifehabdetail_subtitle3",
							"lifehabdetail_subtitle4",
							"lifehabdetail_detail1",
							"lifehabdetail_detail2",
							"lifehabdetail_detail3",
							"lifehabdetail_detail4"
							});

		try {
			if(!DossierHibernatePlugin.getGlobalPreference().hasOnlyRightPrescription()) {
				boolean showAucun = true;

				if(with == WITH_ENCOUNTER_SEEN)
					listLifeHabit = BaseLifeHabitDAO.getInstance().findSeenByEncounterAnchor(encounterAnchor);
				else
					listLifeHabit = BaseLifeHabitDAO.getInstance().findModifByEncounterAnchor(encounterAnchor);

				for(int i=0; i < listLifeHabit.size(); i++) {
					LifeHabit lifeHabit = listLifeHabit.get(i);
					if(lifeHabit != null) {
						new LifeHabitReportRenderer(lifeHabit, encounterAnchor).addJasperRow(from, with);
						showAucun = false;
					}
				}
				// With FROM_ENCOUNTER_JASPER_DETAILS an empty list yields a Report with no lines;
				// the other modes get one line whose first detail field holds AUCUN under the
				// usual labels.
				if(showAucun && from != FROM_ENCOUNTER_JASPER_DETAILS) {
					Hashtable<String, String> hashTableSum = new Hashtable<>();
					hashTableSum.put("lifehabdetail_title", HABITUS);
					hashTableSum.put("lifehabdetail_subtitle1", TYPE);
					hashTableSum.put("lifehabdetail_subtitle2", VALEUR);
					hashTableSum.put("lifehabdetail_subtitle3", NOTE);
					hashTableSum.put("lifehabdetail_subtitle4", ETAT);
					hashTableSum.put("lifehabdetail_detail1", AUCUN);
					lifeHabitEncounterReport.addLine(hashTableSum);
				}
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur", e);
		}
		return lifeHabitEncounterReport;
	}

}

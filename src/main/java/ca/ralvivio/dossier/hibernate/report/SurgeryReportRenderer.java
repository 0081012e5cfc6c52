/*
 * Renders surgical history entries as rows of a 20-column HTML table or as lines of a Report, for
 * a patient or for an encounter anchor. Static entry points pick the surgeries, either a list seen
 * or modified in an encounter, chosen by with, or the patient's chain from findFirstSurgery
 * through getNextSurgery. They wrap each surgery in a renderer and combine its row with a header
 * from getHeader and an AUCUN placeholder when nothing is shown. The from value selects the layout
 * in every method. Labels are static fields reloaded by setStrings, and encounter report lines go
 * into a static report that getJasper creates before addJasperRow fills it.
 */
package ca.ralvivio.dossier.hibernate.report;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Surgery;
import ca.ralvivio.dossier.hibernate.base.BaseSurgeryDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.report.Report;

import java.util.Hashtable;
import java.util.List;

public class SurgeryReportRenderer implements IReportRenderer {
    /**
     * Two label sets come from different key prefixes. ANTECEDENTS_CHIRURGICAUX and
     * AUCUNE_DONNEE_SPECIFIEE are read only by the patient getJasper, while
     * ANTEGCEDENTS_CHIRURGICAUX titles the HTML headers and the encounter report lines. DATE and
     * CHIRURGIE serve both.
     */
    private static String  ANTECEDENTS_CHIRURGICAUX = Messages.getString("SurgeryReportRenderer.ANTECEDENTS_CHIRURGICAUX");
    private static String  DATE = Messages.getString("SurgeryReportRenderer.DATE");
    private static String  CHIRURGIE = Messages.getString("SurgeryReportRenderer.CHIRURGIE");
    private static String  AUCUNE_DONNEE_SPECIFIEE = Messages.getString("SurgeryReportRenderer.AUCUNE_DONNEE_SPECIFIEE");
    private static String ANTEGCEDENTS_CHIRURGICAUX = Messages.getString("Surgery.ANTEGCEDENTS_CHIRURGICAUX");
    private static String CODE = Messages.getString("Surgery.CODE");
    private static String ETAT = Messages.getString("Surgery.ETAT");
    private static String AUCUN = Messages.getString("Surgery.AUCUN");
  
    /**
     * Set only by the two-argument constructor. It is read by the encounter-details HTML row and
     * the encounter-details report line, where getSeenStateText receives it.
     */
    private Surgery objectToRender;
    private EncounterAnchor encounterAnchor;
    /**
     * Shared by all calls: the encounter getJasper replaces it and addJasperRow appends to it, so
     * rows belong to whichever report was made last.
     */
    private static Report surgeryEncounterReport;

    /**
     * Reloads all eight labels for the given language, changing them for every renderer until the
     * next call.
     */
    public static void setStrings(int l) {
    	ANTECEDENTS_CHIRURGICAUX = Messages.getString("SurgeryReportRenderer.ANTECEDENTS_CHIRURGICAUX", l);
	    DATE = Messages.getString("SurgeryReportRenderer.DATE", l);
	    CHIRURGIE = Messages.getString("SurgeryReportRenderer.CHIRURGIE", l);
	    AUCUNE_DONNEE_SPECIFIEE = Messages.getString("SurgeryReportRenderer.AUCUNE_DONNEE_SPECIFIEE", l);
	    ANTEGCEDENTS_CHIRURGICAUX = Messages.getString("Surgery.ANTEGCEDENTS_CHIRURGICAUX", l);
	    CODE = Messages.getString("Surgery.CODE", l);
	    ETAT = Messages.getString("Surgery.ETAT", l);
	    AUCUN = Messages.getString("Surgery.AUCUN", l);
    }
    
    /**
     * Leaves both fields null; the instance methods need a surgery to render.
     */
    public SurgeryReportRenderer() {}
    
    /**
     * Creates a renderer for a surgery seen in an encounter; loads the strings in the encounter's language.
     * @param surgery
     * @param encounterAnchor
     */
    public SurgeryReportRenderer(Surgery surgery, EncounterAnchor encounterAnchor) {
        this.objectToRender = surgery;
        this.encounterAnchor = encounterAnchor;
        // Each encounter renderer reloads the static labels. For that reason the encounter getHtml
        // builds its header after the rows, so the header is in the encounter's language whenever
        // at least one renderer was made.
        setStrings(encounterAnchor.getEncounter().getLanguage());
    }

    /**
     * Creates a renderer for a surgery without encounter.
     * @param surgery
     */
    public SurgeryReportRenderer(Surgery surgery) {
        // No labels are reloaded here, so patient renders use the labels loaded last.
        super();
        this.objectToRender = surgery;
    }

    /**
     * Returns the section header for the rendering type <code>from</code> (1, 2, 5 or 7).
     */
    public static String getHeader(int from, int with) {
        // Headings add up to 20 columns: 2, 3, 13 and 2 with the state column for encounter
        // details, and 2, 3 and 15 for patient details. The two summary layouts get only the title
        // and a rule. The with argument is not read, and any other from value leaves the buffer
        // null, so toString throws.
        StringBuffer strBuffer = null;
        switch (from) {
            case FROM_ENCOUNTER_DETAILS:
                strBuffer = new StringBuffer(
                        "<tr>"
                        + "<td colspan='20'>&nbsp;</td></tr>"
                        + "<tr><td colspan='20' bgcolor='#F3F3F3'><font size='"
                        + DossierHibernatePlugin.getTitleSize() + "'>"
                        + "<b>" + ANTEGCEDENTS_CHIRURGICAUX + "</b></td></tr>"
                        + "<tr>"
                        + "<td colspan='2'><font size='" + (DossierHibernatePlugin.getTitleSize() - 1) + "'>"
                        + "<b>" + CODE + "</b></font></td>"
                        + "<td colspan='3'><font size='" + (DossierHibernatePlugin.getTitleSize() - 1) + "'>"
                        + "<b>" + DATE + "</b></font></td>"
                        + "<td colspan='13'><font size='" + (DossierHibernatePlugin.getTitleSize() - 1) + "'>"
                        + "<b>" + CHIRURGIE + "</b></font></td>"
                        + "<td colspan='2'><font size='" + (DossierHibernatePlugin.getTitleSize() - 1) + "'>"
                        + "<b>" + ETAT + "</b></font></td></tr>"
                        + "<tr>"
                        + "<td colspan='20'><hr></td></tr>");
                break;
            case FROM_ENCOUNTER_SUMMARY:
                strBuffer = new StringBuffer("<tr><td colspan='20'>&nbsp;</td></tr>"
                        + "<tr><td colspan='20' bgcolor='#F3F3F3'><font size='"
                        + DossierHibernatePlugin.getTitleSize() + "'>"
                        + "<b>" + ANTEGCEDENTS_CHIRURGICAUX + "</b></td></tr>"
                        + "<tr>"
                        + "<td colspan='20'><hr></td></tr>");
                break;
            case FROM_PATIENT_DETAILS:
                strBuffer = new StringBuffer("<tr><td colspan='20'>&nbsp;</td></tr>"
                        + "<tr><td colspan='20' bgcolor='#F3F3F3'><font size='"
                        + DossierHibernatePlugin.getTitleSize() + "'><b>"
                        + ANTEGCEDENTS_CHIRURGICAUX + "</b></font></td></tr>"
                        + "<tr>"
                        + "<td colspan='2'><font size='" + (DossierHibernatePlugin.getTitleSize() - 1) + "'><b>"
                        + CODE + "</b></font></td>"
                        + "<td colspan='3'><font size='" + (DossierHibernatePlugin.getTitleSize() - 1) + "'><b>"
                        + DATE + "</b></font></td>"
                        + "<td colspan='15'><font size='" + (DossierHibernatePlugin.getTitleSize() - 1) + "'><b>"
                        + CHIRURGIE + "</b></font></td></tr>"
                        + "<tr>"
                        + "<td colspan='20'><hr></td></tr>");
                break;
            case FROM_PATIENT_SUMMARY:
                // This title is fixed text rather than a label, so setStrings does not change it.
                strBuffer = new StringBuffer(
                        "<tr><td colspan='20'>&nbsp;</td></tr>"
                        + "<tr><td colspan='20' bgcolor='#F3F3F3'><font size='"
                        + DossierHibernatePlugin.getTitleSize() + "'><b>"
                        + "Antécédents Chirurgicaux</b></font></td></tr>"
                        + "<tr>"
                        + "<td colspan='20'><hr></td></tr>");
                break;
        }

        return strBuffer.toString();
    }

    // value: 0 = date, 1 = surgery prefixed by its code
    private String getJasperValue(int value) {
        // Any value other than 0 or 1 returns the empty string. For 1, a code AB with surgery
        // Graft gives (AB)Graft with no space, and a null or empty code gives just the surgery
        // text.
        String strReturn = "";
        switch(value) {
            case 0: // Date
                strReturn = DateUtil.getDateForAtcd(objectToRender.getDateCalendar());
                break;
            case 1: // Chirurgie
                strReturn = (objectToRender.getCode() != null && !objectToRender.getCode().equals("")
                        ? "(" + objectToRender.getCode() + ")" : "") + objectToRender.getSurgery();
                break;
        }

        return strReturn;
    }
    
    /**
     * Writes one line whose keys depend on from. The details layout repeats the title and four
     * subtitles on every line, with code, date, surgery and seen state; the summary layout holds
     * the title, date and surgery. Any other from adds an empty line. A null value makes
     * Hashtable.put throw, which getJasper catches, so later surgeries are not added.
     */
    private void addJasperRow(int from, int with) {
        Hashtable<String, String> hashTableSum = new Hashtable<String, String>();
        String strDate = DateUtil.getDateForAtcd(objectToRender.getDateCalendar());
        if (from == FROM_ENCOUNTER_JASPER_DETAILS) {
            hashTableSum.put("surgdetail_title", ANTEGCEDENTS_CHIRURGICAUX);
            hashTableSum.put("surgdetail_subtitle1", CODE);
            hashTableSum.put("surgdetail_subtitle2", DATE);
            hashTableSum.put("surgdetail_subtitle3", CHIRURGIE);
            hashTableSum.put("surgdetail_subtitle4", ETAT);
            hashTableSum.put("surgdetail_detail1", objectToRender.getCode());
            hashTableSum.put("surgdetail_detail2", strDate);
            hashTableSum.put("surgdetail_detail3", objectToRender.getSurgery());
            hashTableSum.put("surgdetail_detail4", objectToRender.getSeenStateText(encounterAnchor));
        } else if (from == FROM_ENCOUNTER_JASPER_SUMMARY) {
            hashTableSum.put("surgsomm_title", ANTEGCEDENTS_CHIRURGICAUX);
            hashTableSum.put("surgsomm_detail1", strDate);
            hashTableSum.put("surgsomm_detail2", objectToRender.getSurgery());
        }

        // Uses the report created by the current encounter getJasper call. That report is null
        // when from matched neither report type, and the resulting exception is caught by the
        // caller.
        surgeryEncounterReport.addLine(hashTableSum);
    }

    /**
     * Returns the HTML row of this surgery for the rendering type <code>from</code> (1, 2, 5 or 7).
     * @param from
     * @param with
     * @return
     */
    public String getHtml(int from, int with) {
        // Code and surgery text pass through escapeHtml, while the date and the seen-state text
        // are inserted as returned. Cell widths match the header for the same from. The with
        // argument is not read, and a from value not listed in the switch makes the final toString
        // throw.
        String strDate = DateUtil.getDateForAtcd(objectToRender.getDateCalendar());
        StringBuffer strBuffer = null;
        switch (from) {
            case FROM_ENCOUNTER_SUMMARY:
                strBuffer = new StringBuffer("<tr valign='top'>"
                        + "<td colspan='3'><font size='" + DossierHibernatePlugin.getTextSize() + "'>"
                        + strDate + "</font></td>"
                        + "<td colspan='17'><font size='" + DossierHibernatePlugin.getTextSize() + "'>"
                        + escapeHtml(objectToRender.getSurgery()) + "</font></td></tr>");
                break;
            case FROM_ENCOUNTER_DETAILS:
                strBuffer = new StringBuffer("<tr valign='top'>"
                        + "<td colspan='2'><font size='" + DossierHibernatePlugin.getTextSize() + "'>"
                        + escapeHtml(objectToRender.getCode()) + "</font></td>"
                        + "<td colspan='3'><font size='" + DossierHibernatePlugin.getTextSize() + "'>"
                        + strDate + "</font></td>"
                        + "<td colspan='13'><font size='" + DossierHibernatePlugin.getTextSize() + "'>"
                        + escapeHtml(objectToRender.getSurgery()) + "</font></td>"
                        + "<td colspan='2'><font size='" + DossierHibernatePlugin.getTextSize() + "'>"
                        + objectToRender.getSeenStateText(encounterAnchor) + "</font></td></tr>");
                break;
            case FROM_PATIENT_DETAILS:
                strBuffer = new StringBuffer("<tr valign='top'>"
                        + "<td colspan='2'><font size='" + DossierHibernatePlugin.getTextSize() + "'>"
                        + escapeHtml(objectToRender.getCode()) + "</font></td>"
                        + "<td colspan='3'><font size='" + DossierHibernatePlugin.getTextSize() + "'>"
                        + strDate + "</font></td>"
                        + "<td colspan='15'><font size='" + DossierHibernatePlugin.getTextSize() + "'>"
                        + escapeHtml(objectToRender.getSurgery()) + "</font></td></tr>");
                break;
            case FROM_PATIENT_SUMMARY:
                // Builds the same prefix as getJasperValue(1), but escapes both the code and the
                // surgery text; the date takes the first 5 columns.
                strBuffer = new StringBuffer(
                        "<tr valign='top'>"
                        + "<td colspan='5'><font size='" + DossierHibernatePlugin.getTextSize() + "'>"
                        + strDate + "</font></td>"
                        + "<td colspan='15'><font size='" + DossierHibernatePlugin.getTextSize() + "'>"
                        + (objectToRender.getCode() != null && !objectToRender.getCode().equals("")
                        ? "(" + escapeHtml(objectToRender.getCode()) + ")" : "")
                        + escapeHtml(objectToRender.getSurgery()) + "</font></td></tr>");
                break;
        }

        return strBuffer.toString();
    }

    /**
     * Performs the same single-pass escaping as the respiration renderer: each of the five special
     * characters becomes its entity, so x > y becomes x &gt; y. Null stays null.
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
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
     * Builds an HTML section for the surgeries of an encounter anchor.
     * When "with" is 1 the surgeries seen in the encounter are used, otherwise the modified ones.
     * Errors are logged and the partial HTML is returned.
     *
     * @param encounterAnchor the encounter anchor the surgeries are related to.
     * @return an HTML string representing the surgeries.
     */
    public static String getHtml(int from, int with, EncounterAnchor encounterAnchor) {
        StringBuffer html = new StringBuffer();
        List listSurgery = null;
        try {
            // Nothing is rendered when the preference grants only the prescription right.
            if (!DossierHibernatePlugin.getGlobalPreference().hasOnlyRightPrescription()) {
                boolean haveRow = false;
                SurgeryReportRenderer surgeryRenderer;

                // with picks the list: surgeries seen in the encounter for WITH_ENCOUNTER_SEEN,
                // modified ones otherwise.
                if (with == WITH_ENCOUNTER_SEEN) {
                    listSurgery = BaseSurgeryDAO.getInstance().findSeenByEncounterAnchor(encounterAnchor);
                } else {
                    listSurgery = BaseSurgeryDAO.getInstance().findModifByEncounterAnchor(encounterAnchor);
                }

                // Equivalent to from != FROM_ENCOUNTER_DETAILS || listSurgery.size() != 0. A null list throws
                // NullPointerException, which is logged and yields empty HTML.
                if (from != FROM_ENCOUNTER_DETAILS || (from == FROM_ENCOUNTER_DETAILS && listSurgery.size() != 0)) {// Avoid doing the header, and add an unuseful line in Detailview
                    // Null entries are skipped, so haveRow becomes true only when at least one
                    // surgery produced a row.
                    for (int i = 0; (i < listSurgery.size()); i++) {
                        Surgery surgery = (Surgery) listSurgery.get(i);
                        if (surgery != null) {
                            surgeryRenderer = new SurgeryReportRenderer(surgery, encounterAnchor);
                            html.append(surgeryRenderer.getHtml(from, with));
                            haveRow = true;
                        }
                    }

                    // Encounter layouts emit nothing without a row, not even a header; an
                    // encounter-details list holding only null entries also ends here. Other
                    // layouts get the header, and the check below then appends AUCUN. For example,
                    // an empty list with FROM_PATIENT_DETAILS gives the header plus one AUCUN row.
                    if (!haveRow && (from == FROM_ENCOUNTER_SUMMARY || from == FROM_ENCOUNTER_DETAILS))
                    {
                        html.delete(0, html.length());
                    } else {
                        // The header is inserted at the front after the loop, so it reads the
                        // labels reloaded by the renderers' constructor.
                        html.insert(0, SurgeryReportRenderer.getHeader(from, with));
                    }
                }

                // Mirrors the check above: only non-encounter layouts get the AUCUN placeholder.
                if (!haveRow && from != FROM_ENCOUNTER_SUMMARY && from != FROM_ENCOUNTER_DETAILS) {
                    html.append("<tr valign='top'>"
                        + "<td colspan='20'><font size='" + DossierHibernatePlugin.getTextSize() + "'>"
                        + AUCUN	+ "</font></td></tr>");
                }
            } else {
                html.append("");
            }

        } catch (Exception e) {
            LibPlugin.log("Erreur", e);
        }
        return html.toString();
    }

    /**
     * Builds an HTML section for all the surgeries of a patient.
     * @param patient
     * @param from
     * @return 
     * <BR>from = 7 renders only the surgeries shown in the summary
     */
    public static String getHtml(int from, int with, Patient patient) {
        // Patient renderers do not reload labels, so the header and AUCUN use the language loaded
        // last.
        StringBuffer html = new StringBuffer();
        try {
            if (!DossierHibernatePlugin.getGlobalPreference().hasOnlyRightPrescription()) {
                Surgery surgery = BaseSurgeryDAO.getInstance().findFirstSurgery(patient);
                SurgeryReportRenderer surgeryRenderer;
                boolean blank = true;

                // The header is written before the loop here, so every layout gets it even when no
                // surgery follows.
                html.append(getHeader(from, with));
                while (surgery != null) {
                    // The patient-summary layout keeps only surgeries whose summary flag is 1. A
                    // null flag makes intValue throw, which is caught and logged, and the output
                    // then holds only the rows already written.
                    if (from == FROM_PATIENT_SUMMARY) {
                        if (surgery.getShowSummary().intValue() == 1) {
                            blank = false;
                            surgeryRenderer = new SurgeryReportRenderer(surgery);   // with param not used
                            html.append(surgeryRenderer.getHtml(from, with));
                        }
                    } else {
                        surgeryRenderer = new SurgeryReportRenderer(surgery);   // with param not used
                        html.append(surgeryRenderer.getHtml(from, with));
                        blank = false;
                    }
                    surgery = surgery.getNextSurgery();
                }

                // blank stays true when the chain is empty or, in the summary layout, when no
                // surgery is flagged.
                if (blank) {
                    html.append("<tr valign='top'>"
                            + "<td colspan='20'><font size='" + DossierHibernatePlugin.getTextSize() + "'>"
                            + AUCUN + "</font></td></tr>");
                }
            } else {
                html.append("");
            }

        } catch (Exception e) {
            LibPlugin.log("Erreur", e);
        }

        return html.toString();
    }

    // Surgery Jasper renderer - Summary
    public static Report getJasper(Patient patient) {
        // Builds the patient summary report from the same chain, keeping only surgeries whose
        // summary flag is 1 and repeating the title and subtitles on each line. setStrings is not
        // called, so labels are in the language loaded last.
        Report report = new Report("genPatientSurg", new String[]{"subsurg_title", "subsurg_subtitle", "subsurg_subtitle2",
                    "subsurg_detail", "subsurg_detail2"});
   
        try {
            if (!DossierHibernatePlugin.getGlobalPreference().hasOnlyRightPrescription()) {
                Surgery surgery = BaseSurgeryDAO.getInstance().findFirstSurgery(patient);
                SurgeryReportRenderer surgeryRenderer;
                boolean blank = true;

                while (surgery != null) {
                    if (surgery.getShowSummary().intValue() == 1) {
                        blank = false;
                        surgeryRenderer = new SurgeryReportRenderer(surgery);   // with param not used
                        Hashtable<String, String> hashtabSurgery = new Hashtable<String, String>();
                        hashtabSurgery.put("subsurg_title", ANTECEDENTS_CHIRURGICAUX);
                        hashtabSurgery.put("subsurg_subtitle", DATE);
                        hashtabSurgery.put("subsurg_subtitle2", CHIRURGIE);
                        hashtabSurgery.put("subsurg_detail", surgeryRenderer.getJasperValue(0));
                        hashtabSurgery.put("subsurg_detail2", surgeryRenderer.getJasperValue(1));
                        report.addLine(hashtabSurgery);
                    }
                    surgery = surgery.getNextSurgery();
                }

                if (blank) {
                    Hashtable<String, String> hashtabSurgery = new Hashtable<String, String>();
                    hashtabSurgery.put("subsurg_title", ANTECEDENTS_CHIRURGICAUX);
                    // The placeholder line puts AUCUNE_DONNEE_SPECIFIEE in the date column and
                    // leaves subsurg_detail2 unset.
                    hashtabSurgery.put("subsurg_detail", AUCUNE_DONNEE_SPECIFIEE);
                    hashtabSurgery.put("subsurg_subtitle", DATE);
                    hashtabSurgery.put("subsurg_subtitle2", CHIRURGIE);
                    report.addLine(hashtabSurgery);
                }
            }
        } catch (Exception e) {
            // Errors are logged, and the report is returned with the lines added so far.
            LibPlugin.log("Erreur", e);
        }
        return report;
    }

    // Surgery Jasper renderer - Encounter
    public static Report getJasper(int from, int with, EncounterAnchor encounterAnchor) {
        List listSurgery = null;
    	// Labels are loaded in the encounter's language before the report is built, so the label
    	// values on every line match it; each renderer constructor then reloads the same language.
    	setStrings(encounterAnchor.getEncounter().getLanguage());
        surgeryEncounterReport = null;
        // The report's name and columns depend on from. For any other from value the shared report
        // stays null, and the method returns null.
        if (from == FROM_ENCOUNTER_JASPER_DETAILS) {
            surgeryEncounterReport = new Report("EncounterSurgDetail", new String[]{"surgdetail_title",
                "surgdetail_subtitle1", "surgdetail_subtitle2", "surgdetail_subtitle3", "surgdetail_subtitle4",
                "surgdetail_detail1", "surgdetail_detail2", "surgdetail_detail3", "surgdetail_detail4"});
        } else if (from == FROM_ENCOUNTER_JASPER_SUMMARY) {
            surgeryEncounterReport = new Report("EncounterSurgSomm", new String[]{"surgsomm_title",
                "surgsomm_detail1", "surgsomm_detail2"});
        }
        try {
            if (!DossierHibernatePlugin.getGlobalPreference().hasOnlyRightPrescription()) {
                SurgeryReportRenderer surgeryRenderer;
                boolean showAucun = true;
                if (with == WITH_ENCOUNTER_SEEN) {
                    listSurgery = BaseSurgeryDAO.getInstance().findSeenByEncounterAnchor(encounterAnchor);
                } else {
                    listSurgery = BaseSurgeryDAO.getInstance().findModifByEncounterAnchor(encounterAnchor);
                }

                // A null list throws here; the exception is logged and the report is returned
                // without lines.
                for (int i = 0; (i < listSurgery.size()); i++) {
                    Surgery surgery = (Surgery) listSurgery.get(i);
                    if (surgery != null) {
                        surgeryRenderer = new SurgeryReportRenderer(surgery, encounterAnchor);
                        surgeryRenderer.addJasperRow(from, with);
                        showAucun = false;
                    }
                }

                // Only the details report gets a placeholder line, with AUCUN in the code column;
                // an empty summary report keeps no lines.
                if (showAucun && from == FROM_ENCOUNTER_JASPER_DETAILS) {
                    Hashtable<String, String> hashTableSum = new Hashtable<String, String>();
                    hashTableSum.put("surgdetail_title", ANTEGCEDENTS_CHIRURGICAUX);
                    hashTableSum.put("surgdetail_subtitle1", CODE);
                    hashTableSum.put("surgdetail_subtitle2", DATE);
                    hashTableSum.put("surgdetail_subtitle3", CHIRURGIE);
                    hashTableSum.put("surgdetail_subtitle4", ETAT);
                    hashTableSum.put("surgdetail_detail1", AUCUN);
                    surgeryEncounterReport.addLine(hashTableSum);
                }
            }
        } catch (Exception e) {
            LibPlugin.log("Erreur", e);
        }

        return surgeryEncounterReport;
    }
}

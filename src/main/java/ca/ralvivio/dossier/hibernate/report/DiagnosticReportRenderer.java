/*
 * Renders a patient's diagnostics either as HTML table rows or as rows of Jasper Report objects,
 * using localized labels held in static strings that setStrings can switch to another language.
 * The static entry points check the diagnostic right and fetch diagnostics through
 * BaseDiagnosticDAO, either by encounter anchor, as the active list, or as a chain of antecedents
 * walked through getNextDiagnostic. They then build one renderer per diagnostic to format its row.
 * HTML output is a header from getHeader followed by each row from the instance getHtml, or a
 * placeholder row with the AUCUN label when nothing qualifies. For Jasper output, getJasper(int,
 * int, EncounterAnchor) must create the shared static report before addJasperRow appends to it, so
 * the two run only in that order.
 */
package ca.ralvivio.dossier.hibernate.report;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.Diagnostic;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseDiagnosticDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.report.Report;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class DiagnosticReportRenderer implements IReportRenderer {
    /**
     * Section and placeholder labels are loaded once at class initialization with the one-argument
     * lookup; because the fields are static, a later setStrings call changes the labels for every
     * render that follows.
     */
    private static String ACTIF = Messages.getString("Diagnostic.ACTIF"); //$NON-NLS-1$
    private static String ANTECEDANTS_MEDICAUX = Messages.getString("Diagnostic.ANTECEDANTS_MEDICAUX"); //$NON-NLS-1$
    private static String NOTE = Messages.getString("Diagnostic.NOTE"); //$NON-NLS-1$
    private static String AUCUN = Messages.getString("Diagnostic.AUCUN"); //$NON-NLS-1$
    private static String DIAGNOSTIC = Messages.getString("Diagnostic.DIAGNOSTIC"); //$NON-NLS-1$
    private static String ANTECEDENTS = Messages.getString("Diagnostic.ANTECEDENTS"); //$NON-NLS-1$
    private static String DESCRIPTION = Messages.getString("Diagnostic.DESCRIPTION"); //$NON-NLS-1$
    private static String DIAGNOSTIC_RENCONTRE = Messages.getString("Diagnostic.DIAGNOSTIC_RENCONTRE"); //$NON-NLS-1$

    /**
     * Reloads all eight labels for the given language value; getJasper passes the encounter's
     * language here, so later HTML renders also use the language of the last encounter reported.
     */
    public static void setStrings(int l) {
    	ACTIF = Messages.getString("Diagnostic.ACTIF",l); //$NON-NLS-1$
    	ANTECEDANTS_MEDICAUX = Messages.getString("Diagnostic.ANTECEDANTS_MEDICAUX",l); //$NON-NLS-1$
    	NOTE = Messages.getString("Diagnostic.NOTE",l); //$NON-NLS-1$
    	AUCUN = Messages.getString("Diagnostic.AUCUN",l); //$NON-NLS-1$
    	DIAGNOSTIC = Messages.getString("Diagnostic.DIAGNOSTIC",l); //$NON-NLS-1$
    	ANTECEDENTS = Messages.getString("Diagnostic.ANTECEDENTS",l); //$NON-NLS-1$
    	DESCRIPTION = Messages.getString("Diagnostic.DESCRIPTION",l); //$NON-NLS-1$
    	DIAGNOSTIC_RENCONTRE = Messages.getString("Diagnostic.DIAGNOSTIC_RENCONTRE",l); //$NON-NLS-1$
    }


    /**
     * Report that getJasper(int, int, EncounterAnchor) creates and addJasperRow appends to; being
     * static, it is shared by all instances and replaced on each call to that method.
     */
    private static Report diagnosticReport = null;
    /**
     * Diagnostic whose row this instance formats; set by both constructors and read by every
     * instance method.
     */
    private Diagnostic objectToRender;
    /**
     * Stays null when the one-argument constructor is used; it is read only where the seen state
     * text for an encounter is needed.
     */
    private EncounterAnchor encounterAnchor;

    /**
     * Leaves both fields null, while every instance method reads objectToRender, so an instance
     * built this way is not usable for rendering.
     */
    public DiagnosticReportRenderer() {
    }

    /**
     * Create a Diagnostic Renderer for Report
     *
     * @param newDiagnostic
     *            diagnostic to render
     * @param newEncounterAnchor
     *            encounter anchor the diagnostic is rendered for
     */
    public DiagnosticReportRenderer(Diagnostic newDiagnostic, EncounterAnchor newEncounterAnchor) {
        this.objectToRender = newDiagnostic;
        this.encounterAnchor = newEncounterAnchor;
    }

    public DiagnosticReportRenderer(Diagnostic newDiagnostic) {
        this.objectToRender = newDiagnostic;
    }

    /**
     * Builds the section title as three HTML rows: a blank spacer row, a grey title cell spanning
     * all 20 columns in the plugin's title size, and a horizontal rule row. Encounter summary
     * shows DIAGNOSTIC_RENCONTRE with WITH_ENCOUNTER and ANTECEDENTS otherwise; encounter details
     * shows ANTECEDANTS_MEDICAUX for seen diagnostics and DIAGNOSTIC_RENCONTRE otherwise; patient
     * details shows DIAGNOSTIC; patient summary shows ANTECEDENTS.
     */
    public static String getHeader(int from , int with) {
        StringBuffer strBuffer = null;

        // The FROM_ and WITH_ constants are not declared in this class, so they are inherited from
        // IReportRenderer.
        switch (from) {
        case FROM_ENCOUNTER_SUMMARY:
            if (with == WITH_ENCOUNTER) {
                strBuffer = new StringBuffer("<tr><td colspan='20'>&nbsp;</td></tr><tr><td colspan='20' bgcolor='#F3F3F3'><font size='").append(DossierHibernatePlugin.getTitleSize()).append("'><b>").append(DIAGNOSTIC_RENCONTRE).append("</b></font></td>").append("</tr>")
                .append("<tr>").append("<td colspan='20'><hr></td>").append("</tr>");
            } else {
                strBuffer = new StringBuffer("<tr><td colspan='20'>&nbsp;</td></tr><tr><td colspan='20' bgcolor='#F3F3F3'><font size='").append(DossierHibernatePlugin.getTitleSize()).append("'><b>").append(ANTECEDENTS).append("</b></font></td>").append("</tr>")
                .append("<tr>").append("<td colspan='20'><hr></td>").append("</tr>");
            }
            break;
        case FROM_ENCOUNTER_DETAILS:
            if (with == WITH_ENCOUNTER_SEEN) {
                strBuffer = new StringBuffer("<tr><td colspan='20'>&nbsp;</td></tr><tr><td colspan='20' bgcolor='#F3F3F3'><font size='").append(DossierHibernatePlugin.getTitleSize()).append("'><b>").append(ANTECEDANTS_MEDICAUX).append("</b></font></td>").append("</tr>")
                .append("<tr>").append("<td colspan='20'><hr></td>").append("</tr>");
            } else if (with == WITH_ENCOUNTER) {
                strBuffer = new StringBuffer("<tr><td colspan='20'>&nbsp;</td></tr><tr><td colspan='20' bgcolor='#F3F3F3'><font size='").append(DossierHibernatePlugin.getTitleSize()).append("'><b>").append(DIAGNOSTIC_RENCONTRE).append("</b></font></td>").append("</tr>")
                .append("<tr>").append("<td colspan='20'><hr></td>").append("</tr>");
            } else {
                // Any with value other than the two tested above gets the same encounter
                // diagnostic title as WITH_ENCOUNTER.
                strBuffer = new StringBuffer("<tr><td colspan='20'>&nbsp;</td></tr><tr><td colspan='20' bgcolor='#F3F3F3'><font size='").append(DossierHibernatePlugin.getTitleSize()).append("'><b>").append(DIAGNOSTIC_RENCONTRE).append("</b></font></td>").append("</tr>")
                .append("<tr>").append("<td colspan='20'><hr></td>").append("</tr>");
            }
            break;
        case FROM_PATIENT_DETAILS:
            strBuffer = new StringBuffer("<tr><td colspan='20'>&nbsp;</td></tr><tr><td colspan='20' bgcolor='#F3F3F3'><font size='").append(DossierHibernatePlugin.getTitleSize()).append("'><b>").append(DIAGNOSTIC).append("</b></font></td>").append("</tr>")
                                                                                                                              .append("<tr>").append("<td colspan='20'><hr></td>").append("</tr>");
            break;
        case FROM_PATIENT_SUMMARY:
           strBuffer = new StringBuffer("<tr><td colspan='20'>&nbsp;</td></tr><tr><td colspan='20' bgcolor='#F3F3F3'><font size='").append(DossierHibernatePlugin.getTitleSize()).append("'><b>").append(ANTECEDENTS).append("</b></font></td>").append("</tr>")
                                                                                                                             .append("<tr>").append("<td colspan='20'><hr></td>").append("</tr>");
        break;
        default:
            // EMPTY CASE
            break;
        }

        return strBuffer.toString();
    }
    /**
     * Returns the plain text for a Jasper detail: the list description cut before " - SANS", else
     * the raw note when there is no usable list entry, else an empty string. Unlike getHtml, it
     * neither trims nor escapes the text.
     */
    private String getJasperValue() {
        String diagnostic = ""; //$NON-NLS-1$

        // A list entry whose code is "0000" counts as no entry, so the note is used in its place.
        if ((this.objectToRender.getDiagnosticList() != null) && !this.objectToRender.getDiagnosticList().getCode().equals("0000")) { //$NON-NLS-1$
            diagnostic = this.objectToRender.getDiagnosticList().getDescFrCap();
            // Cuts from the first " - SANS" onward, e.g. "Abc - SANS xyz" becomes "Abc"; the test
            // is > 0 rather than >= 0, so a description that starts with " - SANS" is kept whole.
            int sansFinal = diagnostic.indexOf(" - SANS");
            if (sansFinal > 0)
                diagnostic = diagnostic.substring(0, diagnostic.indexOf(" - SANS"));
        } else if (this.objectToRender.getNote() != null) {
            diagnostic = this.objectToRender.getNote();
        }
       return diagnostic;
    }

    /**
     * Replaces the five HTML-special characters with entities so that descriptions and notes
     * cannot add markup to the rows, e.g. "a<b & c" becomes "a&lt;b &amp; c"; every other
     * character passes through unchanged.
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
            default: sb.append(c); break;
            }
        }
        return sb.toString();
    }

    /**
     * Formats this diagnostic as one table row whose column spans add up to 20, matching the
     * header's colspan. Encounter and patient summaries use date 3 + text 17; patient details adds
     * the active state for 3 + 15 + 2; encounter details shows "(code) text", active state and
     * note as 3 + 8 + 1 + 8, or 3 + 8 + 1 + 6 + 2 when it also shows the seen state.
     */
    public String getHtml(int from, int with) {
        StringBuffer strBuffer = null;
        String dxCode = "";
        String diagnostic = ""; //$NON-NLS-1$
        String note = ""; //$NON-NLS-1$
        // The date is formatted before any branch because every row variant starts with it.
        String strDate = DateUtil.getDateForAtcd(this.objectToRender.getDateCalendar());

        // With a usable list entry, the row text is the shortened description and the note gets
        // its own column; otherwise the trimmed note becomes the row text and the note column
        // stays empty, so the note is not shown twice. In that second case dxCode stays empty, so
        // encounter details shows "() " before the text.
        if ((this.objectToRender.getDiagnosticList() != null) && !this.objectToRender.getDiagnosticList().getCode().equals("0000")) { //$NON-NLS-1$
            dxCode = this.objectToRender.getDiagnosticList().getCode().trim();
            diagnostic = this.objectToRender.getDiagnosticList().getDescFrCap();
            int sansFinal = diagnostic.indexOf(" - SANS");
            if (sansFinal > 0)
                diagnostic = diagnostic.substring(0, diagnostic.indexOf(" - SANS"));
            note = (this.objectToRender.getNote() != null) ? this.objectToRender.getNote().trim() : ""; //$NON-NLS-1$
        } else if (this.objectToRender.getNote() != null) {
            diagnostic = this.objectToRender.getNote().trim();
            note = ""; //$NON-NLS-1$
        }

        // Escaping runs before the newline conversion so the inserted <br> tags are not themselves
        // escaped; "\r" is dropped so a CR LF pair gives a single break, e.g. "a<b\r\nc" becomes
        // "a&lt;b<br>c".
        note = escapeHtml(note).replaceAll("\r", "").replaceAll("\n", "<br>");
        diagnostic = escapeHtml(diagnostic).replaceAll("\r", "").replaceAll("\n", "<br>");
        switch (from) {
        case FROM_ENCOUNTER_SUMMARY:

        	strBuffer = new StringBuffer(
        			"<tr valign='top'>"
        					+ "<td colspan='3'><font size='")
        					.append(DossierHibernatePlugin.getTextSize()).append("'>").append(strDate)
        					.append("</font></td>")

        					.append("<td colspan='17'><font size='").append(DossierHibernatePlugin.getTextSize()).append("'>").append(diagnostic).append("</font></td>")
        					.append("</tr>");
            break;
        case FROM_PATIENT_DETAILS:
        	strBuffer = new StringBuffer(
        			"<tr valign='top'>\t\t\t\t\t\t"
        					+ "<td colspan='3'><font size='")
        					.append(DossierHibernatePlugin.getTextSize()).append("'>").append(strDate)
        					.append("</font></td>")

        					.append("<td colspan='15'><font size='").append(DossierHibernatePlugin.getTextSize()).append("'>").append(diagnostic).append("</font></td>")
        					.append("<td colspan='2'><font size='").append(DossierHibernatePlugin.getTextSize()).append("'>").append(Diagnostic.ACTIF_TYPE_TEXT[this.objectToRender.getActif()]).append("</font></td>")
        					.append("</tr>");
        					break;
        case FROM_PATIENT_SUMMARY:
          	strBuffer = new StringBuffer(
                "<tr valign='top'>"
                        + "<td colspan='3'><font size='")
                        .append(DossierHibernatePlugin.getTextSize()).append("'>").append(strDate)
                        .append("</font></td>")

                        .append("<td colspan='17'><font size='").append(DossierHibernatePlugin.getTextSize()).append("'>").append(diagnostic).append("</font></td>")
                        .append("</tr>");
                        break;


        case FROM_ENCOUNTER_DETAILS:
            // Any with value other than WITH_ENCOUNTER takes the else branch, which narrows the
            // note to 6 columns to make room for the seen state text. That text is computed for
            // encounterAnchor, so the renderer must be built with the two-argument constructor.
            if (with==WITH_ENCOUNTER)
                strBuffer = new StringBuffer("<tr valign='top'>"
                        + "<td colspan='3'><font size='").append(DossierHibernatePlugin.getTextSize()).append("'>").append(strDate).append("</font></td>")
                        .append("<td colspan='8'><font size='").append(DossierHibernatePlugin.getTextSize()).append("'>").append("(").append(dxCode).append(") ").append(diagnostic).append("</font></td>")
                        .append("<td colspan='1'><font size='").append(DossierHibernatePlugin.getTextSize()).append("'>").append(Diagnostic.ACTIF_TYPE_TEXT[this.objectToRender.getActif()]).append("</font></td>")
                        .append("<td colspan='8'><font size='").append(DossierHibernatePlugin.getTextSize()).append("'>").append(note).append("</font></td>")
                        .append("</tr>");
            else {
                // Also shows the seen state for the encounter
                strBuffer = new StringBuffer("<tr valign='top'>"
                        + "<td colspan='3'><font size='").append(DossierHibernatePlugin.getTextSize()).append("'>").append(strDate).append("</font></td>")
                        .append("<td colspan='8'><font size='").append(DossierHibernatePlugin.getTextSize()).append("'>").append("(").append(dxCode).append(") ").append(diagnostic).append("</font></td>")
                        .append("<td colspan='1'><font size='").append(DossierHibernatePlugin.getTextSize()).append("'>").append(Diagnostic.ACTIF_TYPE_TEXT[this.objectToRender.getActif()]).append("</font></td>")
                        .append("<td colspan='6'><font size='").append(DossierHibernatePlugin.getTextSize()).append("'>").append(note).append("</font></td>")
                        .append("<td colspan='2'><font size='").append(DossierHibernatePlugin.getTextSize()).append("'>").append(this.objectToRender.getSeenStateText(this.encounterAnchor)).append("</font></td>")
                        .append("</tr>");
            }
            break;
        default:
            // EMPTY CASE
            break;
        }
        return strBuffer.toString();
    }

    /**
     * Builds one Jasper row for this diagnostic and appends it to the shared diagnosticReport, so
     * getJasper must first have created a report whose columns match the keys used here. The row
     * text is derived as in getJasperValue. Hashtable rejects null values, so a null note or seen
     * state text throws NullPointerException, which getJasper catches and logs, keeping the rows
     * added before it.
     */
    private void addJasperRow(int from, int with) {
        String diagnostic = ""; //$NON-NLS-1$
        if ((this.objectToRender.getDiagnosticList() != null) && !this.objectToRender.getDiagnosticList().getCode().equals("0000")) { //$NON-NLS-1$
            diagnostic = this.objectToRender.getDiagnosticList().getDescFrCap();
            int sansFinal = diagnostic.indexOf(" - SANS");
            if (sansFinal > 0)
                diagnostic = diagnostic.substring(0, diagnostic.indexOf(" - SANS"));

        } else if (this.objectToRender.getNote() != null) {
            diagnostic = this.objectToRender.getNote();
        }
        switch (from) {
        // Summary row: section title, description subtitle and the diagnostic text, keyed to the
        // three columns of the EncounterDiagSomm report.
        case FROM_ENCOUNTER_JASPER_SUMMARY:
            Hashtable<String, String> hashTableSum = new Hashtable<String, String>();
            hashTableSum.put("diagtwo_title",ANTECEDENTS); //$NON-NLS-1$
            hashTableSum.put("diagtwo_subtitle1",DESCRIPTION); //$NON-NLS-1$
            hashTableSum.put("diagtwo_detail1",diagnostic); //$NON-NLS-1$
            diagnosticReport.addLine(hashTableSum);
            break;
        case FROM_ENCOUNTER_JASPER_DETAILS:
            Hashtable<String, String> hashTableSumDet = new Hashtable<String, String>();
            // Seen diagnostics fill nine columns: blank subtitles, text, active state, note and
            // seen state; any other mode fills seven, with blank subtitles and an empty second
            // detail.
            if (with == WITH_ENCOUNTER_SEEN) {
                hashTableSumDet.put("diagdetail_title",ANTECEDANTS_MEDICAUX); //$NON-NLS-1$
                hashTableSumDet.put("diagdetail_subtitle1",""); //$NON-NLS-1$
                hashTableSumDet.put("diagdetail_subtitle2",""); //$NON-NLS-1$
                hashTableSumDet.put("diagdetail_subtitle3",""); //$NON-NLS-1$
                hashTableSumDet.put("diagdetail_subtitle4",""); //$NON-NLS-1$
                hashTableSumDet.put("diagdetail_detail1",diagnostic); //$NON-NLS-1$
                hashTableSumDet.put("diagdetail_detail2",Diagnostic.ACTIF_TYPE_TEXT[this.objectToRender.getActif()]); //$NON-NLS-1$
                hashTableSumDet.put("diagdetail_detail3",this.objectToRender.getNote()); //$NON-NLS-1$
                hashTableSumDet.put("diagdetail_detail4", this.objectToRender.getSeenStateText(this.encounterAnchor)); //$NON-NLS-1$
            } else {
                hashTableSumDet.put("diagrendetail_title",DIAGNOSTIC_RENCONTRE); //$NON-NLS-1$
                hashTableSumDet.put("diagrendetail_subtitle1",""); //$NON-NLS-1$
                hashTableSumDet.put("diagrendetail_subtitle2",""); //$NON-NLS-1$
                hashTableSumDet.put("diagrendetail_subtitle3",""); //$NON-NLS-1$
                hashTableSumDet.put("diagrendetail_detail1",diagnostic); //$NON-NLS-1$
                hashTableSumDet.put("diagrendetail_detail2",""); //$NON-NLS-1$
                hashTableSumDet.put("diagrendetail_detail3",this.objectToRender.getNote()); //$NON-NLS-1$
            }

            diagnosticReport.addLine(hashTableSumDet);
            break;
        // Other sources add no row.
        default:
            // EMPTY CASE
            break;
        }
    }

    /**
     * @param from
     *            source of the print request
     * @param with
     *            1 for seen diagnostics, 2 for the diagnostics of the encounter,
     *            otherwise modified diagnostics
     * @param encounterAnchor
     *            anchoring encounter
     * @return The HTML representation of the anchoring rencounter
     */
    public static String getHtml(int from, int with, EncounterAnchor encounterAnchor) {
        // Without the diagnostic right the result is an empty string; any exception is logged and
        // the HTML built up to that point is returned.
        StringBuffer html = new StringBuffer();
        try {
            if (DossierHibernatePlugin.getGlobalPreference().hasRightDiagnostic()) {
                boolean haveRow = false;
                List<Diagnostic> listDiagnostic = null;
                if (with == WITH_ENCOUNTER) {
                    // New diagnostics
                    listDiagnostic = BaseDiagnosticDAO.getInstance().findDiagnosticsByEncounterAnchor(encounterAnchor);

                    // A header is always printed for sources other than encounter summary and
                    // encounter details; for those two it is printed only when the query returned
                    // diagnostics, so an empty encounter section produces no output at all.
                    boolean printHeader = (from != FROM_ENCOUNTER_SUMMARY) && (from != FROM_ENCOUNTER_DETAILS);

                    printHeader = printHeader || ((from == FROM_ENCOUNTER_SUMMARY) && (listDiagnostic.size() != 0));

                    printHeader = printHeader || ((from == FROM_ENCOUNTER_DETAILS) && (listDiagnostic.size() != 0));

                    if (printHeader) {
                        html.append(DiagnosticReportRenderer.getHeader(from, with));
                        for (int i = 0; i < listDiagnostic.size(); i++) {
                            html.append(new DiagnosticReportRenderer(listDiagnostic.get(i), encounterAnchor).getHtml(from, with));
                            haveRow = true;
                        }
                    }

                } else {
                    // Seen or modified diagnostics: rows are built first and the header is
                    // inserted at position 0 afterwards, because the filter below may drop every
                    // diagnostic in the list.
                    if (with == WITH_ENCOUNTER_SEEN)
                        listDiagnostic = BaseDiagnosticDAO.getInstance().findSeenByEncounterAnchor(encounterAnchor);
                    else {
                        listDiagnostic = BaseDiagnosticDAO.getInstance().findModifByEncounterAnchor(encounterAnchor);
                    }

                    boolean printHeader = (from != FROM_ENCOUNTER_SUMMARY) && (from != FROM_ENCOUNTER_DETAILS);

                    printHeader = printHeader || ((from == FROM_ENCOUNTER_SUMMARY) && (listDiagnostic.size() != 0));

                    printHeader = printHeader || ((from == FROM_ENCOUNTER_DETAILS) && (listDiagnostic.size() != 0));

                    if (printHeader) {
                        for (int i = 0; i < listDiagnostic.size(); i++) {
                            Diagnostic diagnostic = listDiagnostic.get(i);
                            if (!diagnostic.getIsDeleted().booleanValue()) {
                                // Skips deleted diagnostics and any flagged as an encounter
                                // diagnostic of this same anchor (isEncounterDiagnostic equal to 1
                                // and the same anchor id); the ids are compared as int values, not
                                // as Integer references.
                                if ((diagnostic.getIsEncounterDiagnostic() != 1) || (diagnostic.getEncounterAnchor().getId().intValue() != encounterAnchor.getId().intValue())) {
                                    html.append(new DiagnosticReportRenderer(diagnostic, encounterAnchor).getHtml(from, with));
                                    haveRow = true;
                                }
                            }
                        }

                        // For the two encounter sources the header needs at least one kept row;
                        // e.g. a list of two deleted diagnostics gives no header and an empty
                        // string.
                        if (haveRow || ((from != FROM_ENCOUNTER_SUMMARY) && (from != FROM_ENCOUNTER_DETAILS)))
                            html.insert(0, DiagnosticReportRenderer.getHeader(from, with));
                    }
                }
                // Only non-encounter sources get the AUCUN placeholder row when no row was
                // produced; encounter sources return an empty string instead.
                if (!haveRow && ((from != FROM_ENCOUNTER_SUMMARY) && (from != FROM_ENCOUNTER_DETAILS))) {
                    html.append("<tr valign='top'><td colspan='20'><font size='").append(DossierHibernatePlugin.getTextSize()).append("'>").append(AUCUN).append("</font></td></tr>");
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
     * Renders the patient's diagnostics without reference to any encounter. For an encounter
     * summary it lists the active diagnostics without a header, or AUCUN when there are none;
     * every other source gets a header followed by the antecedent chain. Errors are logged and the
     * HTML built so far is returned; without the diagnostic right the result is empty.
     */
    public static String getHtml(int from, int with, Patient patient) {
        StringBuffer html = new StringBuffer();

        if (DossierHibernatePlugin.getGlobalPreference().hasRightDiagnostic()) {
            if (from == FROM_ENCOUNTER_SUMMARY) {
                try {
                    List list = BaseDiagnosticDAO.getInstance().findActiveDiagnostics(patient);
                    Iterator iterator = list.iterator();
                    if (!iterator.hasNext()) {
                        html.append("<tr valign='top'><td colspan='20'><font size='").append(DossierHibernatePlugin.getTextSize()).append("'>").append(AUCUN).append("</font></td></tr>");
                    }
                    while (iterator.hasNext()) {
                        Diagnostic diag = (Diagnostic) iterator.next();
                        html.append(new DiagnosticReportRenderer(diag).getHtml(from, with));
                    }
                } catch (Exception e) {
                    LibPlugin.log("Erreur", e); //$NON-NLS-1$
                }
            } else {
            	try {
            		boolean isEmpty = true;
            		// Antecedents form a linked chain that starts at findFirstAntecedent and
            		// follows getNextDiagnostic until null, so the chain must end for the loop to
            		// finish.
            		Diagnostic diagnostic = BaseDiagnosticDAO.getInstance().findFirstAntecedent(patient);
            		html.append(DiagnosticReportRenderer.getHeader(from, with));

            		while (diagnostic!=null) {
            			// A patient summary keeps only diagnostics whose showSummary is 1; e.g. a
            			// chain of three with none flagged yields the header and a single AUCUN
            			// row.
            			if (from == FROM_PATIENT_SUMMARY) {
            				if (diagnostic.getShowSummary()==1) {
            					isEmpty = false;
            					html.append((new DiagnosticReportRenderer(diagnostic)).getHtml(from,with));
            				}
            			} else {
            				html.append((new DiagnosticReportRenderer(diagnostic)).getHtml(from,with));
            				isEmpty = false;
            			}
            			// Go to next diagnostic
            			diagnostic = diagnostic.getNextDiagnostic();
            		}
            		if (isEmpty)
                        html.append("<tr valign='top'><td colspan='20'><font size='").append(DossierHibernatePlugin.getTextSize()).append("'>").append(AUCUN).append("</font></td></tr>");


            	} catch (Exception e) {
            		LibPlugin.log("Erreur", e); //$NON-NLS-1$
            	}
            }
        } else {
            html.append(""); //$NON-NLS-1$
        }
        return html.toString();
    }


    /**
     * @param patient
     *            patient whose antecedents are reported
     * @return The report of the antecedents shown in the summary
     */
    public static Report getJasper(Patient patient) {
        // The report is returned even when the right is missing or a query fails; it then holds no
        // lines, or only the lines added before the failure.
        Report report = new Report("genPatientDiag",new String[]{"subdiag_title","subdiag_subtitle","subdiag_detail"});
        try {
        	boolean isEmpty = true;
            if (DossierHibernatePlugin.getGlobalPreference().hasRightDiagnostic()) {
                Diagnostic diagnostic = BaseDiagnosticDAO.getInstance().findFirstAntecedent(patient);
                while (diagnostic != null) {
                    // Only antecedents flagged for the summary become lines, each titled
                    // ANTECEDENTS with an empty subtitle; if none qualifies, one AUCUN line is
                    // added instead. Labels are used as last set, because this method does not
                    // call setStrings.
                    if (diagnostic.getShowSummary()==1) {
                    	isEmpty = false;
                	    Hashtable<String, String> hashtabDiagn = new Hashtable<String, String>();
                        hashtabDiagn.put("subdiag_title",ANTECEDENTS); //$NON-NLS-1$
                        hashtabDiagn.put("subdiag_detail",(new DiagnosticReportRenderer(diagnostic)).getJasperValue()); //$NON-NLS-1$
                        hashtabDiagn.put("subdiag_subtitle","");
                        report.addLine(hashtabDiagn);
                    }
                    // Go to next diagnostic
                    diagnostic = diagnostic.getNextDiagnostic();
                }
                if (isEmpty) {
                	Hashtable<String, String> hashtabDiagn = new Hashtable<String, String>();
                    hashtabDiagn.put("subdiag_title",ANTECEDENTS); //$NON-NLS-1$
                    hashtabDiagn.put("subdiag_detail",AUCUN); //$NON-NLS-1$
                    hashtabDiagn.put("subdiag_subtitle",""); //$NON-NLS-1$
                    report.addLine(hashtabDiagn);
                }

            }
        } catch (Exception e) {
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
        return report;

    }


    /**
     * Builds the Jasper report for an encounter's diagnostics. It switches the labels to the
     * encounter's language, creates the report whose columns fit the source and mode, then adds
     * one row per diagnostic through addJasperRow. Sources other than the two Jasper ones leave
     * the report null, and it is returned as is.
     */
    public static Report getJasper(int from, int with, EncounterAnchor encounterAnchor) {
    	// This runs before the try block, so encounterAnchor and its encounter must be non-null;
    	// the language change also persists for later renders.
    	setStrings(encounterAnchor.getEncounter().getLanguage());
        // Resetting first keeps a report from an earlier call from receiving this call's rows.
        diagnosticReport = null;
        switch (from) {
        case FROM_ENCOUNTER_JASPER_SUMMARY:
            diagnosticReport = new Report("EncounterDiagSomm", new String[] { "diagtwo_title", "diagtwo_subtitle1", "diagtwo_detail1" }); //$NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$
            System.out.println("FROM_ENCOUNTER_SUMMARY");
            break;
        case FROM_ENCOUNTER_JASPER_DETAILS:
            if (with == WITH_ENCOUNTER_SEEN) {
                diagnosticReport = new Report("EcounterDiagDetail", new String[] { "diagdetail_title", "diagdetail_subtitle1", "diagdetail_subtitle2", "diagdetail_subtitle3","diagdetail_subtitle4",
                        "diagdetail_detail1", "diagdetail_detail2", "diagdetail_detail3","diagdetail_detail4" }); //$NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$ $NON-NLS-4$ $NON-NLS-5$ $NON-NLS-6$ $NON-NLS-7$
            } else {
                diagnosticReport = new Report("EncounterDiagRencDetail", new String[] { "diagrendetail_title", "diagrendetail_subtitle1", "diagrendetail_subtitle2", "diagrendetail_subtitle3",
                        "diagrendetail_detail1", "diagrendetail_detail2", "diagrendetail_detail3" }); //$NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$ $NON-NLS-4$ $NON-NLS-5$ $NON-NLS-6$
            }
            break;
        default:
            // EMPTY CASE
            break;
        }
        try {
            boolean showAucun = true;
            if (DossierHibernatePlugin.getGlobalPreference().hasRightDiagnostic()) {
                List<Diagnostic> listDiagnostic = null;

                // New encounter diagnostics: each becomes a row, and an empty list adds an AUCUN
                // row only for sources other than FROM_ENCOUNTER_JASPER_DETAILS.
                if (with == WITH_ENCOUNTER) {
                    // New diagnostics
                    listDiagnostic = BaseDiagnosticDAO.getInstance().findDiagnosticsByEncounterAnchor(encounterAnchor);

                    for (int i = 0; i < listDiagnostic.size(); i++) {
                        Diagnostic diagnostic = listDiagnostic.get(i);
                        new DiagnosticReportRenderer(diagnostic, encounterAnchor).addJasperRow(from, with);
                        showAucun = false;
                    }
                    if (showAucun && (from != FROM_ENCOUNTER_JASPER_DETAILS)) {
                        Hashtable<String, String> hashTableSum4 = new Hashtable<String, String>();
                        hashTableSum4.put("diagrendetail_title",DIAGNOSTIC_RENCONTRE); //$NON-NLS-1$
                        hashTableSum4.put("diagrendetail_subtitle1",""); //$NON-NLS-1$
                        hashTableSum4.put("diagrendetail_subtitle2",""); //$NON-NLS-1$
                        hashTableSum4.put("diagrendetail_subtitle3",""); //$NON-NLS-1$
                        hashTableSum4.put("diagrendetail_detail1",AUCUN); //$NON-NLS-1$

                        diagnosticReport.addLine(hashTableSum4);
                    }

                } else {
                    // Seen or modified diagnostics: null entries are skipped, and no AUCUN row is
                    // added when the list is empty.
                    if (with == WITH_ENCOUNTER_SEEN) {
                        listDiagnostic = BaseDiagnosticDAO.getInstance().findSeenByEncounterAnchor(encounterAnchor);
                    } else {
                        listDiagnostic = BaseDiagnosticDAO.getInstance().findModifByEncounterAnchor(encounterAnchor);
                    }

                    for (int i = 0; i < listDiagnostic.size(); i++) {
                        Diagnostic diagnostic = listDiagnostic.get(i);
                        if (diagnostic != null) {
                            new DiagnosticReportRenderer(diagnostic, encounterAnchor).addJasperRow(from, with);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
        return diagnosticReport;

    }
}

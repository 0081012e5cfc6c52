/*
 * Renders the respiration frequencies recorded for an encounter anchor, either as rows of a
 * 20-column HTML table or as lines of a Report. The static getHtml and getJasper fetch the first
 * frequency from BaseFrequencyDAO, follow the getNextFrequency chain and wrap each frequency in a
 * renderer whose instance method writes one row. Column labels live in static fields shared by
 * every caller, and setStrings reloads them. Only getJasper calls setStrings, so the HTML path
 * shows whatever language was loaded last. getJasper also creates the static report that
 * addJasperRow writes into, so rows can be added only after it has run.
 */
package ca.ralvivio.dossier.hibernate.report;

import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Frequency;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.base.BaseFrequencyDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.report.Report;

import java.util.Calendar;
import java.util.Hashtable;

public class RespirationReportRenderer implements IReportRenderer {
    /**
     * Loaded once in the default language, since no language argument is passed; setStrings
     * overwrites all five for a given language.
     */
    private static String FREQUENCE = Messages.getString("Frequency.FREQUENCE");
    private static String RESPIRATION = Messages.getString("Frequency.RESPIRATION");
    private static String HEURE = Messages.getString("Frequency.HEURE");
    private static String NOTE = Messages.getString("Frequency.NOTE");
    private static String AUCUN = Messages.getString("Frequency.AUCUN");

    private Frequency objectToRender;
    /**
     * Shared by every instance and every call: each getJasper call replaces it, and addJasperRow
     * appends to whichever report is current.
     */
    private static Report freqEncounterReport;

    /**
     * The argument goes straight to Messages.getString as the language; getJasper passes the
     * encounter's language.
     */
    public static void setStrings(int l) {
    	FREQUENCE = Messages.getString("Frequency.FREQUENCE", l);
        RESPIRATION = Messages.getString("Frequency.RESPIRATION", l);
        HEURE = Messages.getString("Frequency.HEURE", l);
        NOTE = Messages.getString("Frequency.NOTE", l);
        AUCUN = Messages.getString("Frequency.AUCUN", l);
    }
    
    /**
     * Leaves objectToRender null, so getHtml and addJasperRow need an instance made with the other
     * constructor.
     */
    public RespirationReportRenderer() {}

    public RespirationReportRenderer(Frequency frequency) {
        super();
        this.objectToRender = frequency;
    }

    /**
     * Neither argument is read. The header is a blank spacer row, a grey title row, one row of
     * headings spanning 2, 2 and 16 columns to fill the 20-column table, and a horizontal rule;
     * headings use one font size below the title.
     */
    public static String getHeader(int from, int with) {

        return "<tr><td colspan='20'>&nbsp;</td></tr>"
                + "<tr><td colspan='20' bgcolor='#F3F3F3'><font size='"
                + DossierHibernatePlugin.getTitleSize()
                + "'><b>"
                + RESPIRATION
                + "</b></font></td>"
                + "</tr><tr>"
                + "<td colspan='2'><font size='"
                + (DossierHibernatePlugin.getTitleSize() - 1)
                + "'><b>"
                + FREQUENCE
                + "</b></font></td>"
                + "<td colspan='2'><font size='"
                + (DossierHibernatePlugin.getTitleSize() - 1)
                + "'><b>"
                + HEURE
                + "</b></font></td>"
                + "<td colspan='16'><font size='"
                + (DossierHibernatePlugin.getTitleSize() - 1)
                + "'><b>"
                + NOTE
                + "</b></font></td>"
                + "</tr><tr>"
                + "<td colspan='20'><hr></td>"
                + "</tr>";
    }

    public String getHtml(int from, int with) {

        // A frequency stored without its measurement time leaves the time cell empty.
        Calendar date = objectToRender.getTimeVitalSignCalendar();

        // Cell widths match the header. Hour and minute are zero-padded by adding 100 and keeping
        // characters 1 and 2: 7 gives 107 and then 07, and 45 gives 145 and then 45. The note is
        // escaped before carriage returns are dropped and line feeds become <br>, so the inserted
        // tags are not escaped. A null note makes escapeHtml return null, and replaceAll then
        // throws; the static getHtml catches and logs that.
        return ("<tr valign='top'>"
                + "<td colspan='2'><font size='"
                + DossierHibernatePlugin.getTextSize()
                + "'>"
                + objectToRender.getRespiration().toString()
                + "</font></td>"
                + "<td colspan='2'><font size='"
                + DossierHibernatePlugin.getTextSize()
                + "'>"
                + (date == null ? "" : Integer.toString(date.get(Calendar.HOUR_OF_DAY) + 100).substring(1, 3)
                + ":"
                + Integer.toString(date.get(Calendar.MINUTE) + 100).substring(1, 3))
                + "</font></td>"
                + "<td colspan='16'><font size='"
                + DossierHibernatePlugin.getTextSize()
                + "'>"
                + escapeHtml(objectToRender.getNote()).replaceAll("\r", "").replaceAll("\n", "<br>")
                + "</font></td>" + "</tr>");
    }

    /**
     * Replaces the five HTML-special characters in a single pass, so an existing entity is escaped
     * again: a<b & c becomes a&lt;b &amp; c. Null input returns null.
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
     * Every line repeats the title and the three subtitles next to the three detail values. The
     * note is stored as is, with no escaping or line-break conversion. A null note makes put
     * throw, and a null respiration makes toString throw; getJasper catches either, and the report
     * then holds only the rows already added.
     */
    private void addJasperRow(int from, int with) {

        Hashtable<String, String> hashTableSum = new Hashtable<String, String>();

        // A missing measurement time leaves the time cell empty (Hashtable refuses null).
        Calendar date = objectToRender.getTimeVitalSignCalendar();
        hashTableSum.put("freqdetail_title", RESPIRATION);
        hashTableSum.put("freqdetail_subtitle1", FREQUENCE);
        hashTableSum.put("freqdetail_subtitle2", HEURE);
        hashTableSum.put("freqdetail_subtitle3", NOTE);
        hashTableSum.put("freqdetail_detail1", objectToRender.getRespiration().toString());
        hashTableSum.put("freqdetail_detail2", date == null ? "" : Integer.toString(date.get(Calendar.HOUR_OF_DAY) + 100).substring(
                1,
                3)
                + ":"
                + Integer.toString(date.get(Calendar.MINUTE) + 100).substring(1, 3));
        hashTableSum
                .put("freqdetail_detail3", objectToRender.getNote());
        freqEncounterReport.addLine(hashTableSum);
    }
    /**
     * Builds an HTML section for the respiration frequencies of an encounter anchor.
     * Each frequency is rendered as one row; errors are logged and the partial HTML is returned.
     *
     * @param encounterAnchor the encounter anchor the frequencies belong to.
     * @return an HTML string representing the respiration frequencies.
     */
    public static String getHtml(int from, int with, EncounterAnchor encounterAnchor) {
        // Rows appended before an exception stay in the buffer and are returned.
        StringBuffer html = new StringBuffer();
        try {
            if (DossierHibernatePlugin.getGlobalPreference().hasRightExamination()) {
                Frequency frequency = BaseFrequencyDAO.getInstance().findFirstFrequency(encounterAnchor);

                // Same as from != FROM_ENCOUNTER_DETAILS || frequency != null. FROM_ENCOUNTER_DETAILS emits nothing when there are no
                // frequencies; every other type gets the header plus a single AUCUN row.
                if (from != FROM_ENCOUNTER_DETAILS || (from == FROM_ENCOUNTER_DETAILS && frequency != null)) {

                    html.append(RespirationReportRenderer.getHeader(from, with));
                    // When the chain is empty the AUCUN row follows the header, and the loop below
                    // then adds nothing.
                    if (frequency == null) {
                        html.append("<tr valign='top'>"
                                + "<td colspan='20'><font size='"
                                + DossierHibernatePlugin.getTextSize()
                                + "'>"
                                + AUCUN
                                + "</font></td>" + "</tr>");
                    }
                }
                
                // Each frequency gets its own renderer; the chain ends at the first null link.
                while (frequency != null) {
                    html.append((new RespirationReportRenderer(frequency)).getHtml(from, with));
                    frequency = frequency.getNextFrequency();
                }
            } else {
                html.append("");
            }
        } catch (Exception e) {
            LibPlugin.log("Erreur", e);
        }

        return html.toString();
    }

    public static Report getJasper(int from, int with, EncounterAnchor encounterAnchor) {
    	// Loads labels in the encounter's language before any row is built; the change stays in
    	// the static fields for later HTML renders too.
    	setStrings(encounterAnchor.getEncounter().getLanguage());
        freqEncounterReport = null;
        freqEncounterReport = new Report("EncounterFreqDetail", new String[]{"freqdetail_title",
            "freqdetail_subtitle1", "freqdetail_subtitle2", "freqdetail_subtitle3", "freqdetail_detail1",
            "freqdetail_detail2", "freqdetail_detail3"});
      
        try {
            if (DossierHibernatePlugin.getGlobalPreference().hasRightExamination()) {
                Frequency frequency = BaseFrequencyDAO.getInstance().findFirstFrequency(encounterAnchor);
                // Unlike getHtml, no placeholder line is added, so an empty chain or a missing
                // right gives a report with no lines.
                while (frequency != null) {
                    (new RespirationReportRenderer(frequency)).addJasperRow(from, with);
                    frequency = frequency.getNextFrequency();
                }
            }
        } catch (Exception e) {
            LibPlugin.log("Erreur", e);
        }

        return freqEncounterReport;
    }

}

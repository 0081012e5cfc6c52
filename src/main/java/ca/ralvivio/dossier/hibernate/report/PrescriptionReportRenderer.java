/*
 * Builds the HTML table rows for the prescription section of a patient report, using a 20-column
 * layout in which the colspans of every row add up to 20. The static getHtml entry point fetches
 * an encounter's active and inactive prescriptions. It wraps one renderer around each prescription
 * and calls the instance methods in a fixed order: patient header, stopped-medication block,
 * active lines, prescriber footer. The localized labels are static fields shared by every
 * instance, and setStrings reloads them for a language. Free-text values such as notes, names and
 * address parts pass through escapeHtml before being written.
 */
package ca.ralvivio.dossier.hibernate.report;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.Address;
import ca.ralvivio.dossier.hibernate.ContactInformation;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Measurement;
import ca.ralvivio.dossier.hibernate.Medication;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.Prescription;
import ca.ralvivio.dossier.hibernate.base.BaseAddressDAO;
import ca.ralvivio.dossier.hibernate.base.BaseContactInformationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMeasurementDAO;
import ca.ralvivio.dossier.hibernate.base.BasePrescriptionDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

public class PrescriptionReportRenderer implements IReportRenderer {
    /**
     * Labels are looked up once, at class initialization, with the default language of Messages.
     * They are static and not final, so setStrings can overwrite them, and every later render by
     * any instance uses the new values.
     */
    private static String MEDICAMENT_CHIRURGICAUX = Messages.getString("Prescription.MEDICAMENT_CHIRURGICAUX"); //$NON-NLS-1$
    private static String FORCE = Messages.getString("Prescription.FORCE"); //$NON-NLS-1$
    private static String QUANTITE = Messages.getString("Prescription.QUANTITE"); //$NON-NLS-1$
    private static String FORMAT = Messages.getString("Prescription.FORMAT"); //$NON-NLS-1$
    private static String RX = Messages.getString("Prescription.RX"); //$NON-NLS-1$
    private static String POSOLOGIE = Messages.getString("Prescription.POSOLOGIE"); //$NON-NLS-1$
    private static String ROUTE = Messages.getString("Prescription.ROUTE"); //$NON-NLS-1$
    private static String FREQUENCE = Messages.getString("Prescription.FREQUENCE"); //$NON-NLS-1$
    private static String PAS_DE_SUBSTITUTION2 = Messages.getString("Prescription.PAS_DE_SUBSTITUTION2"); //$NON-NLS-1$
    private static String PRESCRIPTION = Messages.getString("Prescription.PRESCRIPTION"); //$NON-NLS-1$
    private static String MEDICAMENT = Messages.getString("Prescription.MEDICAMENT"); //$NON-NLS-1$
    private static String NOTE = Messages.getString("Prescription.NOTE"); //$NON-NLS-1$
    private static String ORDONNANCE_MEDICAMENT = Messages.getString("Prescription.ORDONNANCE_MEDICAMENT"); //$NON-NLS-1$
    private static String TAILLE = Messages.getString("Prescription.TAILLE"); //$NON-NLS-1$
    private static String POIDS = Messages.getString("Prescription.POIDS"); //$NON-NLS-1$
    private static String IMC = Messages.getString("Prescription.IMC"); //$NON-NLS-1$
    private static String DUREE = Messages.getString("Prescription.DUREE"); //$NON-NLS-1$
    private static String JOURS = Messages.getString("Prescription.JOURS"); //$NON-NLS-1$
    private static String RENOUVELLEMENTS = Messages.getString("Prescription.RENOUVELLEMENTS"); //$NON-NLS-1$
    private static String DU = Messages.getString("Prescription.DU"); //$NON-NLS-1$
    private static String AU = Messages.getString("Prescription.AU"); //$NON-NLS-1$
    private static String MEDICATION_CESSE = Messages.getString("Prescription.MEDICATION_CESSE"); //$NON-NLS-1$
    private static String FIN_MEDICATION_CESSE = Messages.getString("Prescription.FIN_MEDICATION_CESSE"); //$NON-NLS-1$
    private static String INCONNU = Messages.getString("Prescription.INCONNU"); //$NON-NLS-1$
    private static String MASCULIN = Messages.getString("Prescription.MASCULIN"); //$NON-NLS-1$
    private static String FEMININ = Messages.getString("Prescription.FEMININ"); //$NON-NLS-1$
    private static String PAS_DE_SUBSTITUTION = Messages.getString("Prescription.PAS_DE_SUBSTITUTION"); //$NON-NLS-1$
    private static String CLAIRANCE_CREATININE = Messages.getString("PatientReportRenderer.CLAIRANCE_CREATININE"); //$NON-NLS-1$
    private static String RAISON_DARRET_ = Messages.getString("MedicationReportRenderer.RAISON_DARRET_"); //$NON-NLS-1$
    
    
    /**
     * The prescription read by the rendering methods. It stays null with the no-argument
     * constructor, so getShortHtml, getPrescriptionHeader, getPrescriptionHtml and
     * getPrescriptionFooter need the one-argument constructor. The methods that only read labels
     * and font sizes work either way.
     */
    private Prescription objectToRender; 
    
    /**
     * @param pLanguage langue des libellés
     */
    static public void setStrings(int pLanguage) {
        // Reloads every label with the same keys as the field initializers, but for the given
        // language, so both lists must be kept in step when a label is added. Because the fields
        // are static, the new language applies to all renderers until the next call.
        MEDICAMENT_CHIRURGICAUX = Messages.getString("Prescription.MEDICAMENT_CHIRURGICAUX",pLanguage); //$NON-NLS-1$
        FORCE = Messages.getString("Prescription.FORCE",pLanguage); //$NON-NLS-1$
        QUANTITE = Messages.getString("Prescription.QUANTITE",pLanguage); //$NON-NLS-1$
        FORMAT = Messages.getString("Prescription.FORMAT",pLanguage); //$NON-NLS-1$
        RX = Messages.getString("Prescription.RX",pLanguage); //$NON-NLS-1$
        POSOLOGIE = Messages.getString("Prescription.POSOLOGIE",pLanguage); //$NON-NLS-1$
        ROUTE = Messages.getString("Prescription.ROUTE",pLanguage); //$NON-NLS-1$
        FREQUENCE = Messages.getString("Prescription.FREQUENCE",pLanguage); //$NON-NLS-1$
        PAS_DE_SUBSTITUTION2 = Messages.getString("Prescription.PAS_DE_SUBSTITUTION2",pLanguage); //$NON-NLS-1$
        PRESCRIPTION = Messages.getString("Prescription.PRESCRIPTION",pLanguage); //$NON-NLS-1$
        MEDICAMENT = Messages.getString("Prescription.MEDICAMENT",pLanguage); //$NON-NLS-1$
        NOTE = Messages.getString("Prescription.NOTE",pLanguage); //$NON-NLS-1$
        ORDONNANCE_MEDICAMENT = Messages.getString("Prescription.ORDONNANCE_MEDICAMENT",pLanguage); //$NON-NLS-1$
        TAILLE = Messages.getString("Prescription.TAILLE",pLanguage); //$NON-NLS-1$
        POIDS = Messages.getString("Prescription.POIDS",pLanguage); //$NON-NLS-1$
        IMC = Messages.getString("Prescription.IMC",pLanguage); //$NON-NLS-1$
        DUREE = Messages.getString("Prescription.DUREE",pLanguage); //$NON-NLS-1$
        JOURS = Messages.getString("Prescription.JOURS",pLanguage); //$NON-NLS-1$
        RENOUVELLEMENTS = Messages.getString("Prescription.RENOUVELLEMENTS",pLanguage); //$NON-NLS-1$
        DU = Messages.getString("Prescription.DU",pLanguage); //$NON-NLS-1$
        AU = Messages.getString("Prescription.AU",pLanguage); //$NON-NLS-1$
        MEDICATION_CESSE = Messages.getString("Prescription.MEDICATION_CESSE",pLanguage); //$NON-NLS-1$
        FIN_MEDICATION_CESSE = Messages.getString("Prescription.FIN_MEDICATION_CESSE",pLanguage); //$NON-NLS-1$
        INCONNU = Messages.getString("Prescription.INCONNU",pLanguage); //$NON-NLS-1$
        MASCULIN = Messages.getString("Prescription.MASCULIN",pLanguage); //$NON-NLS-1$
        FEMININ = Messages.getString("Prescription.FEMININ",pLanguage); //$NON-NLS-1$
        PAS_DE_SUBSTITUTION = Messages.getString("Prescription.PAS_DE_SUBSTITUTION",pLanguage); //$NON-NLS-1$
        CLAIRANCE_CREATININE = Messages.getString("PatientReportRenderer.CLAIRANCE_CREATININE",pLanguage); //$NON-NLS-1$
        RAISON_DARRET_ = Messages.getString("MedicationReportRenderer.RAISON_DARRET_",pLanguage); //$NON-NLS-1$
        
    }
    /**
     * Leaves objectToRender null, so only methods that do not read the prescription can be used on
     * such an instance.
     */
    public PrescriptionReportRenderer() {
        
    }
    /**
     * Keeps the given prescription. The rendering methods go through its medication, patient and
     * encounter getters on each call.
     */
    public PrescriptionReportRenderer(Prescription pPrescription) {
        objectToRender = pPrescription;
    }
    
    /**
     * Replaces the five HTML-special characters with entities and copies every other character
     * unchanged, so a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. The argument goes through
     * String.valueOf, so a null value is written as the text null instead of throwing.
     */
    private static String escapeHtml(Object value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break; //$NON-NLS-1$
                case '<': sb.append("&lt;"); break; //$NON-NLS-1$
                case '>': sb.append("&gt;"); break; //$NON-NLS-1$
                case '"': sb.append("&quot;"); break; //$NON-NLS-1$
                case '\'': sb.append("&#39;"); break; //$NON-NLS-1$
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    /**
     * @return String, html
     */
    public static String getHeader(int from, int with) {
        
        // Column headings of the detailed layout: the section title at the plugin's title size,
        // then nine bold labels one size smaller, then a full-width rule. The label spans
        // 5+2+1+2+1+2+2+2+3 add up to 20, so changing one span means adjusting another to keep the
        // row at 20.
        return new StringBuilder()
        .append("<tr><td colspan='20'>&nbsp;</td></tr><tr><td colspan='20' bgcolor='#F3F3F3'><font size='") //$NON-NLS-1$
        .append(DossierHibernatePlugin.getTitleSize())
        .append("'><b>Prescription</b></font></td>") //$NON-NLS-1$
        .append("</tr><tr>") //$NON-NLS-1$
        .append("<td colspan='5'><font size='") //$NON-NLS-1$
        .append(DossierHibernatePlugin.getTitleSize()-1)
        .append("'><b>").append(MEDICAMENT_CHIRURGICAUX).append("</b></font></td>") //$NON-NLS-1$
        .append("<td colspan='2'><font size='") //$NON-NLS-1$
        .append(DossierHibernatePlugin.getTitleSize()-1)
        .append("'><b>").append(FORCE).append("</b></font></td>") //$NON-NLS-1$
        .append("<td colspan='1'><font size='") //$NON-NLS-1$
        .append(DossierHibernatePlugin.getTitleSize()-1)
        .append("'><b>").append(QUANTITE).append("</b></font></td>") //$NON-NLS-1$
        .append("<td colspan='2'><font size='") //$NON-NLS-1$
        .append(DossierHibernatePlugin.getTitleSize()-1)
        .append("'><b>").append(FORMAT).append("</b></font></td>") //$NON-NLS-1$
        .append("<td colspan='1'><font size='") //$NON-NLS-1$
        .append(DossierHibernatePlugin.getTitleSize()-1)
        .append("'><b>").append(RX).append("</b></font></td>") //$NON-NLS-1$
        .append("<td colspan='2'><font size='") //$NON-NLS-1$
        .append(DossierHibernatePlugin.getTitleSize()-1)
        .append("'><b>").append(POSOLOGIE).append("</b></font></td>") //$NON-NLS-1$
        .append("<td colspan='2'><font size='") //$NON-NLS-1$
        .append(DossierHibernatePlugin.getTitleSize()-1)
        .append("'><b>").append(ROUTE).append("</b></font></td>") //$NON-NLS-1$
        .append("<td colspan='2'><font size='") //$NON-NLS-1$
        .append(DossierHibernatePlugin.getTitleSize()-1)
        .append("'><b>").append(FREQUENCE).append("</b></font></td>") //$NON-NLS-1$
        .append("<td colspan='3'><font size='") //$NON-NLS-1$
        .append(DossierHibernatePlugin.getTitleSize()-1)
        .append("'><b>").append(PAS_DE_SUBSTITUTION2).append("</b></font></td>") //$NON-NLS-1$
        .append("</tr><tr>") //$NON-NLS-1$
        .append("<td colspan='20'><hr></td>") //$NON-NLS-1$
        .append("</tr>") //$NON-NLS-1$
        .toString();
    }
    /**
     * @return chaîne vide
     */
    public String getHtml(int from, int with) {
        // Yields an empty string whatever the arguments; the prescription section itself comes
        // from the static three-argument getHtml.
        return ""; //$NON-NLS-1$
    }
    
    /**
     * @return String, html
     */
    public String getShortHeader() {
        // Two-column variant of the heading: drug and note labels of ten columns each under the
        // localized section title, matching the cells written by getShortHtml.
        return 
        new StringBuilder()
        .append("<tr><td colspan='20'>&nbsp;</td></tr><tr><td colspan='20' bgcolor='#F3F3F3'><font size='") //$NON-NLS-1$
        .append(DossierHibernatePlugin.getTitleSize())
        .append("'><b>").append(PRESCRIPTION).append("</b></font></td>") //$NON-NLS-1$
        .append("</tr><tr>") //$NON-NLS-1$
        .append("<td colspan='10'><font size='") //$NON-NLS-1$
        .append(DossierHibernatePlugin.getTitleSize()-1)
        .append("'><b>").append(MEDICAMENT).append("</b></font></td>") //$NON-NLS-1$
        .append("<td colspan='10'><font size='") //$NON-NLS-1$
        .append(DossierHibernatePlugin.getTitleSize()-1)
        .append("'><b>").append(NOTE).append("</b></font></td>") //$NON-NLS-1$
        .append("</tr><tr>") //$NON-NLS-1$
        .append("<td colspan='20'><hr></td>") //$NON-NLS-1$
        .append("</tr>") //$NON-NLS-1$
        .toString(); 
    }
    /**
     * @return String, html
     */
    public String getShortHtml()
    {
        // Writes the medication's summary drug name as returned, without escaping, and the escaped
        // note, each in a ten-column cell.
        String szHtml = new StringBuilder()
        .append("<tr valign='top'><td colspan='10'>") //$NON-NLS-1$
        .append(objectToRender.getMedication().getHtmlSummaryFormatedDrugName())
        .append("</td>") //$NON-NLS-1$
        .append("<td colspan='10'>") //$NON-NLS-1$
        .append(escapeHtml(objectToRender.getMedication().getNote()))
        .append("</td>") //$NON-NLS-1$
        .toString();
        
        return(szHtml);
    }
    /**
     * @return html info des prescriptions
     */
    public String getPrescriptionHeader() {
        // The address lookup is guarded so that a DAO failure is only logged. The header is still
        // produced, just without an address block.
        Address address = null;
        try {
            address  = BaseAddressDAO.getInstance().findFirstAddress(objectToRender.getMedication().getPatient().getPerson());
        } catch(Exception e) {
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
        
        String szAddress = ""; //$NON-NLS-1$
        
        // Both street and city are needed to print an address; otherwise szAddress stays empty and
        // the address cell is blank. The province is optional and, when present, follows the city
        // after a comma, giving street<br>city, province<br>postal code.
        if(address != null && address.getStreet() != null && address.getCity() != null) {
            szAddress +=escapeHtml(address.getStreet()) + "<br>"; //$NON-NLS-1$
            szAddress +=escapeHtml(address.getCity().getName()) + (address.getProvince()==null?"":(", " + escapeHtml(address.getProvince().getName()))) + "<br>"; //$NON-NLS-1$ //$NON-NLS-2$
            // The postal code ends with a carriage return instead of a <br>, so nothing visible
            // follows it in the cell.
            szAddress +=escapeHtml(address.getFormattedPostalCode()) + '\r'; 
        }
        // Any gender code other than exactly M or F, including lowercase m or f, falls back to the
        // unknown label, since equals is case-sensitive.
        String sexe = INCONNU;
        if (objectToRender.getMedication().getPatient().getPerson().getGender().equals("M")) { //$NON-NLS-1$
            sexe = MASCULIN;
        } else if (objectToRender.getMedication().getPatient().getPerson().getGender().equals("F")) { //$NON-NLS-1$
            sexe = FEMININ;
        }
        Measurement measurement = null;
        // The latest measurement is looked up through the encounter's patient, whereas name,
        // gender, birth date and address come from the medication's patient.
        measurement = BaseMeasurementDAO.getInstance().findLastMeasurement(objectToRender.getMedication().getEncounterAnchor().getEncounter().getPatient());
        double result= 0.0;
        String szWeight = "";//$NON-NLS-1$
        String szHeight = ""; //$NON-NLS-1$
        String rep = ""; //$NON-NLS-1$
        if (measurement != null) {
            // The non-short-circuit & evaluates both getters. If either intValue is 0 or less, the
            // BMI stays blank, yet the weight and height are still printed below.
            if (measurement.getWeight().intValue() > 0 & measurement.getHeight().intValue() > 0) {
                // IMC : poids / (taille en mètres)^2, arrondi à une décimale
                result = measurement.getWeight().doubleValue() / Math.pow(measurement.getHeight().doubleValue() / 100, 2);
                // Worked example: a weight of 70 and a height of 175 give 70 / 1.75² = 22.857…,
                // which rounds half-up at scale 1 to 22.9. Because the height is divided by 100,
                // it is expected in centimetres.
                rep = new BigDecimal(result).setScale(1, BigDecimal.ROUND_HALF_UP).toString();
            }
            // Weight and height are printed whenever a measurement exists, even when the BMI cell
            // stays empty; with no measurement, all three values stay blank.
            szWeight = measurement.getWeight().toString();
            szHeight = measurement.getHeight().toString();
        }
        // Patient block: a centred title, then three rows that each total 20 columns. They hold
        // name and gender (2+13+2+3); birth date with weight, height and BMI (2+9+2+2+2+3); and
        // address with the latest creatinine clearance (2+11+4+3). A rule closes the block.
        StringBuilder htmlPrescriptionHeadersBuilder = new StringBuilder().append("<tr><td colspan='20'>&nbsp;</td></tr><tr><td colspan='20' bgcolor='#F3F3F3' align='center'><font size='") //$NON-NLS-1$
        .append(DossierHibernatePlugin.getTitleSize())
        .append("'><b>").append(ORDONNANCE_MEDICAMENT).append("</b></font></td>") //$NON-NLS-1$
        .append("</tr><tr>") //$NON-NLS-1$   
        .append("<td colspan='20'></td>") //$NON-NLS-1$
        .append("</tr><tr>") //$NON-NLS-1$
        .append("<td colspan='2'></td>") //$NON-NLS-1$
        .append("<td colspan='13'><font size='").append(DossierHibernatePlugin.getTitleSize()).append("'>") //$NON-NLS-1$ //$NON-NLS-2$
        .append(escapeHtml(objectToRender.getMedication().getPatient().getName())+"</font></td>")//$NON-NLS-1$
        .append("<td colspan='2'><font size='").append(DossierHibernatePlugin.getTitleSize()).append("'>") //$NON-NLS-1$ //$NON-NLS-2$
        .append(sexe+"</font></td>")//$NON-NLS-1$
        .append("<td colspan='3'></td>")//$NON-NLS-1$
        .append("</tr><tr>") //$NON-NLS-1$
        .append("<td colspan='2'></td>")//$NON-NLS-1$
        .append("<td colspan='9'><font size='").append(DossierHibernatePlugin.getTitleSize()).append("'>")//$NON-NLS-1$
        .append(DateUtil.dtoc(objectToRender.getMedication().getPatient().getPerson().getBirthDate())+"</font></td>") //$NON-NLS-1$
        .append("<td colspan='2'><font size='").append(DossierHibernatePlugin.getTitleSize()).append("'>") //$NON-NLS-1$//$NON-NLS-2$
        .append(POIDS).append(": ").append(szWeight)//$NON-NLS-1$
        .append("</font></td>").append("<td colspan='2'><font size='").append(DossierHibernatePlugin.getTitleSize()).append("'>")//$NON-NLS-1$//$NON-NLS-2$
        .append(TAILLE).append(": ").append(szHeight).append("</font></td>").append("<td colspan='2'><font size='").append(DossierHibernatePlugin.getTitleSize()).append("'>")//$NON-NLS-1$//$NON-NLS-2$
        .append(IMC).append(": ").append(rep)//$NON-NLS-1$
        .append("</font></td>").append("<td colspan='3'></td>")//$NON-NLS-1$
        .append("</tr><tr>") //$NON-NLS-1$
        .append("<td colspan='2'></td>")//$NON-NLS-1$
        .append("<td colspan='11'><font size='").append(DossierHibernatePlugin.getTitleSize()).append("'>")//$NON-NLS-1$
        .append(szAddress+"</font></td>")//$NON-NLS-1$
        .append("<td colspan='4'><font size='").append(DossierHibernatePlugin.getTitleSize()).append("'><b>")//$NON-NLS-1$//$NON-NLS-2$
        .append(CLAIRANCE_CREATININE).append(": </b>").append(objectToRender.getMedication().getPatient().getLastCreatinineResult(true))//$NON-NLS-1$
        .append("</font></td>")//$NON-NLS-1$
        .append("<td colspan='3'></td>")//$NON-NLS-1$
        .append("</tr><tr>") //$NON-NLS-1$
        .append("<td colspan='20'><hr></td>") //$NON-NLS-1$
        .append("</tr>")  //$NON-NLS-1$
        ;
        return htmlPrescriptionHeadersBuilder.toString();
    }
    
    /**
     * @param index
     * @param active
     * @return String, ligne de prescription
     */
    public String getPrescriptionHtml(int index, boolean active)
    {
        // For inactive prescriptions the drug name is wrapped in del tags and shows struck
        // through; for active ones both markers are empty strings.
        String lineBegin=active?"":"<del>"; //$NON-NLS-1$ //$NON-NLS-2$
        String lineEnd=active?"":"</del>"; //$NON-NLS-1$ //$NON-NLS-2$
        StringBuffer html = new StringBuffer(""); //$NON-NLS-1$
        
        
        String substitution = ""; //$NON-NLS-1$
        // The no-substitution label appears only when the flag equals exactly 1; any other value
        // leaves its cell empty.
        if (objectToRender.getNoSubstitution().intValue() == 1) {
            substitution = PAS_DE_SUBSTITUTION;
        } 
        // The start date is always formatted, while a missing stop date leaves the "to" cell blank
        // instead of being passed to DateUtil.dtoc.
        String startDate = DateUtil.dtoc(objectToRender.getMedication().getStartDateCalendar());
        String stopDate = ""; //$NON-NLS-1$
        if (objectToRender.getMedication().getStopDateCalendar() != null) {
            stopDate =DateUtil.dtoc(objectToRender.getMedication().getStopDateCalendar());      
        } 
        if (active) {
            // Carriage returns are dropped first, the text is escaped next, and only then are line
            // feeds turned into <br>. Replacing them before escaping would turn the tags into
            // visible &lt;br&gt; text. For example, "a\r\nb & c" becomes "a<br>b &amp; c".
            String strNote =
                 escapeHtml(objectToRender.getMedication().getNote().replaceAll("\r", "")).replaceAll("\n", "<br>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
                
            html.append("<tr valign='top'>"); //$NON-NLS-1$
            // The index is printed as given, followed by a period; getHtml passes 1-based
            // positions.
            html.append("<td colspan='1'><font size='").append(DossierHibernatePlugin.getTextSize()).
            append("'>").append(index).append(".</font></td>");//$NON-NLS-1$
            // The first active row totals 1+11+2+2+2+2 = 20: number, drug name, strength,
            // posology, format and frequency.
            html.append("<td colspan='11'><u>").append(lineBegin).append(objectToRender.getMedication().getHtmlDetailFormatedDrugName()).append(lineEnd).append("</u></td>");//$NON-NLS-1$
            html.append("<td colspan='2'><font size='").append(DossierHibernatePlugin.getTextSize()).
            append("'>").append(objectToRender.getStrength().getStrength()).append("</font></td>");//$NON-NLS-1$
            html.append("<td colspan='2'><font size='").append(DossierHibernatePlugin.getTextSize()).
            append("'>").append(objectToRender.getPosology()).append("</font></td>");//$NON-NLS-1$
            // Format and route codes are used directly as indexes into Prescription.FORMAT_TEXT
            // and Prescription.ROUTE_TEXT, so a code outside those arrays throws
            // ArrayIndexOutOfBoundsException.
            html.append("<td colspan='2'><font size='").append(DossierHibernatePlugin.getTextSize()).
            append("'>").append(Prescription.FORMAT_TEXT[objectToRender.getFormat().intValue() ]).append("</font></td>");//$NON-NLS-1$
            html.append("<td colspan='2'><font size='").append(DossierHibernatePlugin.getTextSize()).
            append("'>").append(objectToRender.getFrequency().getFrequency()).append("</font></td>");//$NON-NLS-1$
            html.append("</tr><tr valign='top'>"); //$NON-NLS-1$
            html.append("<td colspan='2'></td>"); //$NON-NLS-1$
            // A non-zero quantity is shown as Qt: n. A quantity of 0 switches to the treatment
            // duration instead, so quantity 0 with duration 10 prints the duration label, 10 and
            // the days label.
            html.append("<td colspan='4'><font size='").append(DossierHibernatePlugin.getTextSize()).
            append("'>").append(objectToRender.getQuantity().intValue()!=0?"Qt: "+objectToRender.getQuantity().toString():DUREE + ": "+objectToRender.getTreatmentDuration().toString() + " " + JOURS).append("</font></td>");//$NON-NLS-1$
            html.append("<td colspan='4'><font size='").append(DossierHibernatePlugin.getTextSize()).
            append("'>").append(Prescription.ROUTE_TEXT[objectToRender.getRoute().intValue()]).append("</font></td>");//$NON-NLS-1$
            // The second row totals 2+4+4+4+3+3 = 20 and prints the Rx value after the renewals
            // label without any conversion.
            html.append("<td colspan='4'><font size='").append(DossierHibernatePlugin.getTextSize()).
            append("'>").append(RENOUVELLEMENTS).append(": ").append(objectToRender.getRx().toString()).append("</font></td>");//$NON-NLS-1$
            html.append("<td colspan='3'><font size='").append(DossierHibernatePlugin.getTextSize()).
            append("'>").append(substitution).append("</font></td>");//$NON-NLS-1$
            html.append("<td colspan='3'></td>"); //$NON-NLS-1$
            html.append("</tr><tr valign='top'>"); //$NON-NLS-1$
            html.append("<td colspan='2'></td>"); //$NON-NLS-1$
            html.append("<td colspan='4'><font size='").append(DossierHibernatePlugin.getTextSize()).
            append("'>").append(DU).append(": ").append(startDate).append("</font></td>");//$NON-NLS-1$
            html.append("<td colspan='4'><font size='").append(DossierHibernatePlugin.getTextSize()).
            append("'>").append(AU).append(": ").append(stopDate).append("</font></td>");//$NON-NLS-1$
            // The note goes in this cell only when the processed note is at most 100 characters;
            // longer notes leave the cell empty. Length is measured after escaping and <br>
            // insertion, so "a & b" counts as 9 characters.
            html.append("<td colspan='10'><font size='").append(DossierHibernatePlugin.getTextSize()).
            append("'>").append(strNote.length() <=100 ? (" " + strNote):("")).append("</font></td>");//$NON-NLS-1$
            // Une note longue est placée sur sa propre ligne
            if(strNote.length() > 100) 
            {
                // The extra row spans 2+18 columns, so a long note gets almost the full table
                // width.
                html.append("</tr><tr valign='top'>"); //$NON-NLS-1$
                html.append("<td colspan='2'></td>"); //$NON-NLS-1$
                html.append("<td colspan='18'><font size='").append(DossierHibernatePlugin.getTextSize()).
                append("'>").append(" ").append(strNote).append("</font></td>");//$NON-NLS-1$
            }
            // Closes the last open row and separates this prescription from the next with a
            // full-width rule.
            html.append("</tr><tr><td colspan='20'><hr></td></tr>"); //$NON-NLS-1$
        }
        else
        {
            // An inactive line fits on one row totalling 1+10+2+4+3 = 20: number, struck drug
            // name, strength, start date and posology. Stop date, quantity, route and note are not
            // shown.
            html.append("<tr valign='top'>"); //$NON-NLS-1$
            html.append("<td colspan='1'><font size='").append(DossierHibernatePlugin.getTextSize()).
            append("'>").append(index).append(".</font></td>");//$NON-NLS-1$
            html.append("<td colspan='10'><u>").append(lineBegin).append(objectToRender.getMedication().getHtmlDetailFormatedDrugName()).append(lineEnd).append("</u></td>");//$NON-NLS-1$
            html.append("<td colspan='2'><font size='").append(DossierHibernatePlugin.getTextSize()).
            append("'>").append(objectToRender.getStrength().getStrength()).append("</font></td>");//$NON-NLS-1$
            html.append("<td colspan='4'><font size='").append(DossierHibernatePlugin.getTextSize()).
            append("'>").append(DU).append(": ").append(startDate).append("</font></td>");//$NON-NLS-1$
            html.append("<td colspan='3'><font size='").append(DossierHibernatePlugin.getTextSize()).
            append("'>").append(objectToRender.getPosology()).append("</font></td>");//$NON-NLS-1$

            // The extra row is added when the trimmed stop reason is non-empty or the allergy code
            // is above 0. An allergy alone therefore also produces the row, with an empty reason
            // before the dash.
            if((objectToRender.getMedication().getStopReason()).trim().length() > 0||objectToRender.getMedication().getAllergy().intValue()>0) {
                // Allergy and severity codes index Medication.ALLERGY_TEXT and
                // Medication.SEVERITY_TEXT. The severity is read only when the allergy code is
                // positive; otherwise the allergy text is empty.
                String allergie = objectToRender.getMedication().getAllergy().intValue()>0 ? (new StringBuilder()
                .append("  ").append(Medication.ALLERGY_TEXT[objectToRender.getMedication().getAllergy().intValue()]) //$NON-NLS-1$ 
                .append(" / ").append(Medication.SEVERITY_TEXT[objectToRender.getMedication().getSeverity().intValue()]) //$NON-NLS-1$ 
                .toString()):("");
                // Starts by closing the row opened above, then adds a 1+19 column row with the
                // stop-reason label, the escaped trimmed reason and the allergy text after a dash.
                html.append(
                    new StringBuilder().append("</tr><tr><td colspan='1'></td><td colspan='19'>") //$NON-NLS-1$ 
                    .append(RAISON_DARRET_).append(" ") //$NON-NLS-1$ 
                    .append(escapeHtml((objectToRender.getMedication().getStopReason()).trim())) 
                    .append(" - ")
                    .append(allergie)
                    .append("</td></tr>")  //$NON-NLS-1$ 
                    .toString() );
            }
            html.append("</tr><tr><td colspan='20'><hr></td></tr>"); //$NON-NLS-1$
        }
        
        return html.toString(); 
    }
    /**
     * @return footer HTML des prescriptions
     */
    public String getPrescriptionFooter()
    {
        // Prescriber name and code come from the professional of the medication's encounter; both
        // are escaped when written below.
        String doctorName = objectToRender.getMedication().getEncounterAnchor().getEncounter().getProfessionnal().getName();
        String doctorCode = objectToRender.getMedication().getEncounterAnchor().getEncounter().getProfessionnal().getCode();
        ContactInformation contact = null;
        String szContact = ""; //$NON-NLS-1$
        try {
            // Fetches the professional's first contact information of type 0 and keeps only its
            // formatted telephone. A null result or a logged failure leaves the phone cell blank.
            contact = BaseContactInformationDAO.getInstance().findFirstByTypeContactInformation(objectToRender.getMedication().getEncounterAnchor().getEncounter().getProfessionnal().getPerson(), 0);
            if (contact != null) {
                szContact = contact.getFormatedTelephone();
            }
        } catch(Exception e) {
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
        // Footer rows: code and name (3+10+7), then the current date at rendering time, the
        // telephone and a signature line (3+9+8).
        StringBuilder htmlPrescriptionFooterBuilder = new StringBuilder().append("<tr valign='top'><td colspan='3'>").append(escapeHtml(doctorCode)).append("</td>")   //$NON-NLS-1$ 
        .append("<td colspan='10'>").append(escapeHtml(doctorName)).append("</td>")   //$NON-NLS-1$ 
        .append("<td colspan='7'></td>")  //$NON-NLS-1$ 
        .append("</tr><tr valign='top'>") //$NON-NLS-1$ 
        .append("<td colspan='3'>").append(DateUtil.dtoc(Calendar.getInstance())).append("</td>") //$NON-NLS-1$ 
        .append("<td colspan='9'>").append(escapeHtml(szContact));
        htmlPrescriptionFooterBuilder.append("</td>") //$NON-NLS-1$ 
        .append("<td colspan='8'>X:_____________________________________</td>") //$NON-NLS-1$ 
        .append("</tr>"); //$NON-NLS-1$ //$NON-NLS-2$
        
        htmlPrescriptionFooterBuilder .append("</tr>"); //$NON-NLS-1$ //$NON-NLS-2$
        return htmlPrescriptionFooterBuilder.toString();

    }
    
    /**
     * @return String, html de l'en-tête des médications cessées de la Visite
     */
    public String getInactivePrescriptionHeader()
    {
        // Banner opening the stopped-medication block. It reads only the static label, so any
        // instance, with or without a prescription, produces the same text.
        StringBuilder htmlInactiveMedicationHeaderBuilder = new StringBuilder().append("<tr valign='top'>") //$NON-NLS-1$ 
        .append("<td colspan='20' align='center'>").append(MEDICATION_CESSE).append("</td>")   //$NON-NLS-1$ 
        .append("</tr><tr><td colspan='20'><hr></td></tr>"); //$NON-NLS-1$ //$NON-NLS-2$
        return htmlInactiveMedicationHeaderBuilder.toString();
    }
    
    /**
     * @return String, html de la fin des médications cessées de la Visite
     */
    public String getInactivePrescriptionFooter()
    {
        // Closing banner of the stopped-medication block, also followed by a full-width rule.
        StringBuilder htmlInactiveMedicationFooterBuilder = new StringBuilder().append("<tr valign='top'>") //$NON-NLS-1$ 
        .append("<td colspan='20' align='center'>").append(FIN_MEDICATION_CESSE).append("</td>")   //$NON-NLS-1$ 
        .append("</tr><tr><td colspan='20'><hr></td></tr>"); //$NON-NLS-1$ //$NON-NLS-2$
        return htmlInactiveMedicationFooterBuilder.toString();
    }
    
    
    /**
     * Entry point for one encounter. Output order is: patient header, stopped-medication banner,
     * inactive lines, closing banner, active lines, prescriber footer. Inactive and active lines
     * are numbered separately, each starting at 1.
     */
    public static String getHtml(int from, int with, EncounterAnchor encounterAnchor)
    {
        // Output is appended step by step, so an exception thrown partway leaves the HTML already
        // built, and the catch below lets it be returned.
        StringBuffer html = new StringBuffer();
        try {
            // Only with == WITH_ENCOUNTER produces output. Any other value returns an empty string.
            if (with == WITH_ENCOUNTER)
            {
                // Both helpers return null when their DAO call fails. The size() test below then
                // throws, the exception is logged, and the method returns an empty string.
                List<Prescription> lstActivePrescriptions = getListActivePrescriptionsByEncounter(from, with, encounterAnchor);
                List<Prescription> lstInactivePrescriptions = getListInactivePrescriptionsByEncounter(from,with,encounterAnchor);
                
                // The patient header is taken from the first active prescription when one exists,
                // otherwise from the first inactive one. With both lists empty, nothing at all is
                // written.
                if ((lstActivePrescriptions.size() > 0) || (lstInactivePrescriptions.size() > 0))
                {
                    if (lstActivePrescriptions.size() > 0)
                    {
                        html.append(new PrescriptionReportRenderer(lstActivePrescriptions.get(0)).getPrescriptionHeader());
                    }
                    else
                    {
                        html.append(new PrescriptionReportRenderer(lstInactivePrescriptions.get(0)).getPrescriptionHeader());
                    }
                }
                // The opening and closing banners, and the inactive lines between them, appear
                // only when the inactive list is non-empty.
                if (lstInactivePrescriptions.size() > 0)
                {
                    html.append(new PrescriptionReportRenderer(lstInactivePrescriptions.get(0)).getInactivePrescriptionHeader());
                }
                for (int i=0; i<lstInactivePrescriptions.size(); i++)
                {
                    // i+1 gives the 1-based line number, and false selects the struck-through
                    // one-row layout.
                    html.append(new PrescriptionReportRenderer(lstInactivePrescriptions.get(i)).getPrescriptionHtml(i+1,false));
                }
                if (lstInactivePrescriptions.size() > 0)
                {
                    html.append(new PrescriptionReportRenderer(lstInactivePrescriptions.get(0)).getInactivePrescriptionFooter());
                }
                for (int i=0; i<lstActivePrescriptions.size(); i++)
                {
                    // Active lines restart numbering at 1 and use the detailed layout with up to
                    // four rows.
                    html.append(new PrescriptionReportRenderer(lstActivePrescriptions.get(i)).getPrescriptionHtml(i+1,true));
                }
                // The footer takes the prescriber from the same prescription that supplied the
                // patient header.
                if ((lstActivePrescriptions.size() > 0) || (lstInactivePrescriptions.size() > 0))
                {
                    if (lstActivePrescriptions.size() > 0)
                    {
                        html.append(new PrescriptionReportRenderer(lstActivePrescriptions.get(0)).getPrescriptionFooter());
                    }
                    else
                    {
                        html.append(new PrescriptionReportRenderer(lstInactivePrescriptions.get(0)).getPrescriptionFooter());
                    }
                    
                }
            }
        } catch (Exception e){
            // Any failure while fetching or rendering is logged rather than propagated to the
            // caller.
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
        
        return html.toString();
    }
    
    /**
     * @param encounterAnchor
     * @return  List des objets Prescription
     */
    public static List<Prescription> getListInactivePrescriptionsByEncounter(int from, int with, EncounterAnchor encounterAnchor)
    {
        List<Prescription> list = null;
        try {
            // Returns the DAO's inactive prescriptions for the encounter, or null if the query
            // throws.
            list = BasePrescriptionDAO.getInstance().findInactivePrescriptionsByEncounter(encounterAnchor);
        } catch (Exception e){
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
        return list;
    }
    public static List<Prescription> getListActivePrescriptionsByEncounter(int from, int with, EncounterAnchor encounterAnchor)
    {
        List<Prescription> list = null;
        try {
            // Same pattern for active prescriptions: the DAO result, or null after a logged
            // failure.
            list = BasePrescriptionDAO.getInstance().findActivePrescriptionsByEncounterAnchor(encounterAnchor);
        } catch (Exception e){
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
        return list;
    }
    public static List<Prescription> getListPrescriptionsByEncounter(int from, int with, EncounterAnchor encounterAnchor) {
        List<Prescription> list = null;
        try {
            // Same pattern with the DAO's findPrescriptionsByEncounterAnchor query, so callers
            // must handle a null result.
            list = BasePrescriptionDAO.getInstance().findPrescriptionsByEncounterAnchor(encounterAnchor);
        } catch (Exception e){
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
        return list;
    }
}

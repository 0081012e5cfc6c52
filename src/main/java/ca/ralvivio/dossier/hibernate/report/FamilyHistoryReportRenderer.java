/*
 * Builds the family-history section of patient and encounter reports, either as HTML table rows
 * for a 20-column table or as Report lines with named fields. The static getHtml and getJasper
 * methods fetch records through BaseFamilyHistoryDAO, wrap each record in a renderer instance that
 * renders one row, and add a single AUCUN row when nothing was rendered. All label strings are
 * static and shared, and setStrings reloads them for one language, so every later call by any
 * renderer uses that language. The encounter getJasper also keeps its Report in a static field
 * that addJasperRow appends to.
 */
package ca.ralvivio.dossier.hibernate.report;

import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.FamilyHistory;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseFamilyHistoryDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.report.Report;

import java.util.Hashtable;
import java.util.List;

public class FamilyHistoryReportRenderer implements IReportRenderer {
    /**
     * Labels are loaded once in the default language when the class loads, and setStrings replaces
     * them. ANTECEDENTS_FAMILIAUX is used only for the patient Report title, and
     * ANTECEDANTS_FAMILIAUX is used for the HTML headers and the encounter Report lines.
     */
    private static String ANTECEDENTS_FAMILIAUX = Messages.getString("FamilyHistory.ANTECEDENTS_FAMILIAUX" ) ;
    private static String ANTECEDANTS_FAMILIAUX = Messages.getString("FamilyHistory.ANTECEDANTS_FAMILIAUX" ) ;
    private static String PROBLEME = Messages.getString("FamilyHistory.PROBLEME" ) ;
    private static String LIEN_FAMILIAL = Messages.getString("FamilyHistory.LIEN_FAMILIAL" ) ;
    private static String AGE_DECLARATION = Messages.getString("FamilyHistory.AGE_DECLARATION" ) ;
    private static String NOTE = Messages.getString("FamilyHistory.NOTE" ) ;
    private static String ETAT = Messages.getString("FamilyHistory.ETAT" ) ;
    private static String AUCUN = Messages.getString("FamilyHistory.AUCUN" ) ;
    /**
     * Shared by every instance: getJasper(int, int, EncounterAnchor) replaces it with a new Report
     * and addJasperRow appends to it, so addJasperRow must run only after that call has created
     * it.
     */
    private static Report familyHistoryReport ; 
    /**
     * Reassigns every label for the given language code; because the fields are static, the change
     * holds for all renderers until the next call.
     */
    public static void setStrings(int language) {
        ANTECEDENTS_FAMILIAUX = Messages.getString("FamilyHistory.ANTECEDENTS_FAMILIAUX",language) ;
        ANTECEDANTS_FAMILIAUX = Messages.getString("FamilyHistory.ANTECEDANTS_FAMILIAUX",language) ;
        PROBLEME = Messages.getString("FamilyHistory.PROBLEME",language) ;
        LIEN_FAMILIAL = Messages.getString("FamilyHistory.LIEN_FAMILIAL",language) ;
        AGE_DECLARATION = Messages.getString("FamilyHistory.AGE_DECLARATION",language) ;
        NOTE = Messages.getString("FamilyHistory.NOTE",language) ;
        ETAT = Messages.getString("FamilyHistory.ETAT",language) ;
        AUCUN = Messages.getString("FamilyHistory.AUCUN",language) ;
    }
	//cette variable contient l'objet a etre transforme en html.
	private FamilyHistory objectToRender ;
	
	/**
	 * Set only by the two-argument constructor; the encounter rows of getHtml and addJasperRow
	 * read the seen-state text through it, so those paths need an instance built with an anchor.
	 */
	private EncounterAnchor encounterAnchor ;
	public FamilyHistoryReportRenderer() {
		
	}
	public FamilyHistoryReportRenderer(FamilyHistory objectToRender, EncounterAnchor encounterAnchor) {
		this.objectToRender = objectToRender ;
		this.encounterAnchor = encounterAnchor ;
		// Switches the shared labels to the encounter's language each time an encounter row
		// renderer is made, so the anchor and its encounter must be non-null.
		setStrings(encounterAnchor.getEncounter().getLanguage()) ;
	}
	/**
	 * Here encounterAnchor stays null; the callers shown use this constructor only for the patient
	 * sources and for getJasperValue.
	 */
	public FamilyHistoryReportRenderer(FamilyHistory objectToRender) {
		this.objectToRender =objectToRender ;
	}
	/**
	 * Returns the title rows that open the section for the given source; with is not read. Column
	 * headings use one font size below the title, so a title size of 3 gives headings of size 2.
	 * Their colspans add up to 20 to match the rows getHtml emits for the same source. Any other
	 * from value leaves strBuffer null, and toString throws NullPointerException.
	 */
	public static String getHeader(int from, int with) {
		StringBuffer strBuffer=null ;
		switch (from) {
		case IReportRenderer.FROM_PATIENT_SUMMARY :
			strBuffer = new StringBuffer(
					"<tr><td colspan='20'>&nbsp;</td></tr>"
					+ "<tr><td colspan='20' bgcolor='#F3F3F3'><font size='" + DossierHibernatePlugin.getTitleSize() + "'><b>" + ANTECEDANTS_FAMILIAUX + "</b></font></td>"
					+ "</tr>"
					+ "<tr>"
					+ "<td colspan='20'><hr></td>"
					+ "</tr>"		
					);
			break ;
		case IReportRenderer.FROM_PATIENT_DETAILS :
			strBuffer = new StringBuffer(
					"<tr><td colspan='20'>&nbsp;</td></tr>"
					+ "<tr><td colspan='20' bgcolor='#F3F3F3'><font size='" + DossierHibernatePlugin.getTitleSize() + "'><b>" + ANTECEDANTS_FAMILIAUX + "</b></font></td>"
					+ "</tr>"
					+ "<tr>"
					+ "<td colspan='5'><font size='" + (DossierHibernatePlugin.getTitleSize() - 1 ) +  "'><b>" + PROBLEME + "</b></font></td>"
					+ "<td colspan='5'><font size='" + (DossierHibernatePlugin.getTitleSize() - 1 ) +  "'><b>" + LIEN_FAMILIAL + "</b></font></td>"
					+ "<td colspan='5'><font size='" + (DossierHibernatePlugin.getTitleSize() - 1 ) +  "'><b>" + AGE_DECLARATION + "</b></font></td>"
					+ "<td colspan='5'><font size='" + (DossierHibernatePlugin.getTitleSize() - 1 ) +  "'><b>" + NOTE + "</b></font></td>"
					+ "</tr>"
					+ "<tr>"
					+ "<td colspan='20'><hr></td>"
					+ "</tr>"		
					);
			break ;
		// Encounter layouts add a state column and narrow problem and note to 4 columns each:
		// 4+5+5+4+2 = 20.
		case IReportRenderer.FROM_ENCOUNTER_SUMMARY :
		case IReportRenderer.FROM_ENCOUNTER_DETAILS :
			strBuffer = new StringBuffer(
					"<tr><td colspan='20'>&nbsp;</td></tr>"
					+ "<tr><td colspan='20' bgcolor='#F3F3F3'><font size='" + DossierHibernatePlugin.getTitleSize() + "'><b>" + ANTECEDANTS_FAMILIAUX + "</b></font></td>"
					+ "</tr>"
					+ "<tr>"
					+ "<td colspan='4'><font size='" + (DossierHibernatePlugin.getTitleSize() - 1 ) +  "'><b>" + PROBLEME + "</b></font></td>"
					+ "<td colspan='5'><font size='" + (DossierHibernatePlugin.getTitleSize() - 1 ) +  "'><b>" + LIEN_FAMILIAL + "</b></font></td>"
					+ "<td colspan='5'><font size='" + (DossierHibernatePlugin.getTitleSize() - 1 ) +  "'><b>" + AGE_DECLARATION + "</b></font></td>"
					+ "<td colspan='4'><font size='" + (DossierHibernatePlugin.getTitleSize() - 1 ) +  "'><b>" + NOTE + "</b></font></td>"
					+ "<td colspan='2'><font size='" + (DossierHibernatePlugin.getTitleSize() - 1 ) +  "'><b>" + ETAT + "</b></font></td>"
					+ "</tr>"
					+ "<tr>"
					+ "<td colspan='20'><hr></td>"
					+ "</tr>"
					);
			break ;
		}
		return strBuffer.toString() ;
	}
    /**
     * Returns one display field for the patient Report. A value of 0 gives the disease, and 1
     * gives the kinship label looked up in FamilyHistory.KINSHIP by the kinship number. Any other
     * value gives an empty string.
     */
    private String getJasperValue(int value) {
        String strReturn = new String() ;
        switch (value) {
        case 0 : //pour la maladie
            strReturn =  objectToRender.getDisease() ;
            break ;
        case 1 : //pour la kinship
            strReturn = FamilyHistory.KINSHIP[objectToRender.getKinship().intValue()] ;
            break ;
        }
        return strReturn;
    }
    /**
     * Appends one line with all eleven fields to the shared familyHistoryReport; from and with are
     * not read. Hashtable rejects null values with NullPointerException, so a null disease, note
     * or state text aborts the loop in getJasper, which logs it and returns the lines added so
     * far.
     */
    private void addJasperRow(int from, int with) {
        Hashtable<String,String> hashTableSum = new Hashtable<String,String> () ;
        hashTableSum.put("famhistdetail_title",ANTECEDANTS_FAMILIAUX) ;
        hashTableSum.put("famhistdetail_subtitle1",PROBLEME) ;
        hashTableSum.put("famhistdetail_subtitle2",LIEN_FAMILIAL) ;
        hashTableSum.put("famhistdetail_subtitle3",AGE_DECLARATION) ;
        hashTableSum.put("famhistdetail_subtitle4",NOTE) ;
        hashTableSum.put("famhistdetail_subtitle5",ETAT) ;

        hashTableSum.put("famhistdetail_detail1",objectToRender.getDisease()) ;
        hashTableSum.put("famhistdetail_detail2",FamilyHistory.KINSHIP[objectToRender.getKinship().intValue()]) ;
        hashTableSum.put("famhistdetail_detail3",objectToRender.getProblemDeclarationAge().toString()) ;
        hashTableSum.put("famhistdetail_detail4",objectToRender.getNote()) ;
        hashTableSum.put("famhistdetail_detail5",objectToRender.getSeenStateText(encounterAnchor)) ;
        
        familyHistoryReport.addLine(hashTableSum) ;
    }
	/**
	 * Escapes the five HTML-special characters, and null stays null. For example, "a<b & c"
	 * becomes "a&lt;b &amp; c".
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null ;
		}
		StringBuilder sb = new StringBuilder(text.length()) ;
		for (int i = 0 ; i < text.length() ; i++) {
			char c = text.charAt(i) ;
			switch (c) {
			case '&' : sb.append("&amp;") ; break ;
			case '<' : sb.append("&lt;") ; break ;
			case '>' : sb.append("&gt;") ; break ;
			case '"' : sb.append("&quot;") ; break ;
			case '\'' : sb.append("&#39;") ; break ;
			default : sb.append(c) ;
			}
		}
		return sb.toString() ;
	}
	/**
	 * Renders this record as one table row whose colspans total 20, matching getHeader for the
	 * same source; with is not read. Disease and note are escaped, while kinship, age and state
	 * text are inserted as they are. The note must be non-null, since escapeHtml would return null
	 * and replaceAll would then throw. A source not handled here leaves strBuffer null and throws
	 * NullPointerException.
	 */
	public String getHtml(int from, int with) {
		StringBuffer strBuffer=null ;
		switch (from) {
		
		case IReportRenderer.FROM_ENCOUNTER_SUMMARY :
		case IReportRenderer.FROM_ENCOUNTER_DETAILS :
			// Carriage returns are dropped before newlines become <br>, so a note "a\r\nb" shows
			// as "a<br>b" with a single break.
			strBuffer = new StringBuffer(
					"<tr valign='top'>"
					+ "<td colspan='4' width='25%'><font size='" + DossierHibernatePlugin.getTextSize() +  "'>" + escapeHtml(objectToRender.getDisease()) + "</font></td>"
					+ "<td colspan='5' width='25%'><font size='" + DossierHibernatePlugin.getTextSize() +  "'>" + FamilyHistory.KINSHIP[objectToRender.getKinship().intValue()] + "</font></td>"
					+ "<td colspan='5' width='25%'><font size='" + DossierHibernatePlugin.getTextSize() +  "'>" + objectToRender.getProblemDeclarationAge().toString() + "</font></td>"
					+ "<td colspan='4' width='25%'><font size='" + DossierHibernatePlugin.getTextSize() +  "'>" + escapeHtml(objectToRender.getNote()).replaceAll("\r","").replaceAll("\n","<br>") + "</font></td>"
					+ "<td colspan='2' width='25%'><font size='" + DossierHibernatePlugin.getTextSize() +  "'>" + objectToRender.getSeenStateText(encounterAnchor) + "</font></td>"
					+ "</tr>"					);
			break ;
		case IReportRenderer.FROM_PATIENT_DETAILS :
			strBuffer = new StringBuffer(
					"<tr valign='top'>"
					+ "<td colspan='5' width='25%'><font size='" + DossierHibernatePlugin.getTextSize() +  "'>" + escapeHtml(objectToRender.getDisease()) + "</font></td>"
					+ "<td colspan='5' width='25%'><font size='" + DossierHibernatePlugin.getTextSize() +  "'>" + FamilyHistory.KINSHIP[objectToRender.getKinship().intValue()] + "</font></td>"
					+ "<td colspan='5' width='25%'><font size='" + DossierHibernatePlugin.getTextSize() +  "'>" + objectToRender.getProblemDeclarationAge().toString() + "</font></td>"
					+ "<td colspan='5' width='25%'><font size='" + DossierHibernatePlugin.getTextSize() +  "'>" + escapeHtml(objectToRender.getNote()).replaceAll("\r","").replaceAll("\n","<br>") + "</font></td>"
					+ "</tr>"					);
			break ;
		// The summary row shows only the problem (15 columns) and the kinship (5 columns).
		case IReportRenderer.FROM_PATIENT_SUMMARY :
			strBuffer = new StringBuffer(
					"<tr valign='top'>"
					+ "<td colspan='15' width='25%'><font size='" + DossierHibernatePlugin.getTextSize() +  "'>" + escapeHtml(objectToRender.getDisease()) + "</font></td>"
					+ "<td colspan='5' width='25%'><font size='" + DossierHibernatePlugin.getTextSize() +  "'>" + FamilyHistory.KINSHIP[objectToRender.getKinship().intValue()] + "</font></td>"
					+ "</tr>"					);
			break ;
		}
		return strBuffer.toString() ;
	}
	/**
	 * Builds the encounter section. WITH_ENCOUNTER_SEEN fetches the records seen in the encounter,
	 * and any other with value fetches the modified ones. When the global preference allows only
	 * prescriptions, the result is empty. Any exception is logged, and the HTML built up to that
	 * point is returned.
	 */
	public static String getHtml(int from, int with, EncounterAnchor encounterAnchor) {
		StringBuffer html = new StringBuffer() ;
		List listFamilyHistory = null ;
		try {
			if (!DossierHibernatePlugin.getGlobalPreference().hasOnlyRightPrescription()) {	
				boolean showAucun = true ;
				if (with == IReportRenderer.WITH_ENCOUNTER_SEEN) {
					listFamilyHistory = BaseFamilyHistoryDAO.getInstance().findSeenByEncounterAnchor(encounterAnchor);
				} else {
					listFamilyHistory = BaseFamilyHistoryDAO.getInstance().findModifByEncounterAnchor(encounterAnchor);
				}
				// The encounter details view drops the whole section, header included, when the
				// list is empty; every other source always shows the header. A null list throws at
				// the first size() call and is caught below.
				if ((from != IReportRenderer.FROM_ENCOUNTER_DETAILS) || ((from == IReportRenderer.FROM_ENCOUNTER_DETAILS) && (listFamilyHistory.size() != 0))) {
					// The header is built before any row's constructor calls setStrings, so it
					// uses whichever language was loaded last.
					html.append(getHeader(from,with)) ;
					for (int i = 0 ; i < listFamilyHistory.size() ; i++) {
						FamilyHistory familyHistory = (FamilyHistory)listFamilyHistory.get(i) ;
						if (familyHistory != null) {
							// Null entries are skipped and do not clear showAucun, so a list
							// holding only nulls still gets the AUCUN row.
							html.append(new FamilyHistoryReportRenderer(familyHistory,encounterAnchor).getHtml(from,with)) ;
							showAucun = false ;
						}
					}
					if (showAucun ) {
						html.append("<tr valign='top'>"
								+ "<td colspan='20'><font size='" + DossierHibernatePlugin.getTextSize() +  "'>" + AUCUN + "</font></td>"
								+ "</tr>") ;				
					}
				}			
			} else {
				html.append("") ;
			}			
		} catch (Exception e)  {
			LibPlugin.log("Erreur", e) ;
		}
		return html.toString() ;
	}
	/**
	 * Builds the patient section by walking the chain that starts at findFirstFamilyHistory and
	 * follows getNextFamilyHistory until it reaches null. The header always comes first. The
	 * summary source keeps only records whose showSummary is 1, and other sources keep all of
	 * them. Labels stay in the last language loaded, because the one-argument constructor does not
	 * call setStrings.
	 */
	public static String getHtml(int from, int with, Patient patient) {
		StringBuffer html = new StringBuffer() ;
		try {
			boolean isEmpty = true ;
			if (!DossierHibernatePlugin.getGlobalPreference().hasOnlyRightPrescription()) {
				FamilyHistory familyHistory = BaseFamilyHistoryDAO.getInstance().findFirstFamilyHistory(patient) ;
				html.append(getHeader(from,with)) ;
				while (familyHistory != null) {
					if (from == IReportRenderer.FROM_PATIENT_SUMMARY) {
						if (familyHistory.getShowSummary().intValue() == 1) {
							isEmpty = false ;
							html.append(new FamilyHistoryReportRenderer(familyHistory).getHtml(from,with)) ;
						}
					} else {
						html.append(new FamilyHistoryReportRenderer(familyHistory).getHtml(from,with)) ;
						isEmpty = false ;
					}
					familyHistory = familyHistory.getNextFamilyHistory() ;
				}
				// For example, a summary over three records that all have showSummary 0 still
				// shows the header, followed by the AUCUN row.
				if (isEmpty) {
					html.append("<tr valign='top'>"
							+ "<td colspan='20'><font size='" + DossierHibernatePlugin.getTextSize() +  "'>" + AUCUN + "</font></td>"
							+ "</tr>") ;
				}			
			} else {
				html.append("") ;
			}
		}  catch (Exception e)  {
			LibPlugin.log("Erreur", e) ;
		} 
		return html.toString() ;
	}
    /**
     * Builds the patient Report from the same chain and keeps only records with showSummary 1,
     * whatever the caller. Each record becomes one line with the title, two subtitles, the disease
     * and the kinship. With no such record, one line carries AUCUN in subfamhist_detail and leaves
     * subfamhist_detail2 unset. Under the prescription-only preference, or after a logged
     * exception, the report is returned with whatever lines it has.
     */
    public static Report getJasper(Patient patient) {
        Report report = new Report("genPatientFamHist", new String[] { "subfamhist_title" , "subfamhist_subtitle" , "subfamhist_subtitle2" , "subfamhist_detail" , "subfamhist_detail2"}) ;
        try {
            boolean isEmpty = true ;
            if (!DossierHibernatePlugin.getGlobalPreference().hasOnlyRightPrescription()) {
                FamilyHistory familyHistory = BaseFamilyHistoryDAO.getInstance().findFirstFamilyHistory(patient) ;
                while (familyHistory != null) {
                    if (familyHistory.getShowSummary().intValue() == 1) {
                        isEmpty = false ;
                        Hashtable <String, String> hashtabFam = new Hashtable <String, String>() ;
                        hashtabFam.put("subfamhist_title",ANTECEDENTS_FAMILIAUX) ;
                        hashtabFam.put("subfamhist_detail",new FamilyHistoryReportRenderer(familyHistory).getJasperValue(0)) ;
                        hashtabFam.put("subfamhist_detail2",new FamilyHistoryReportRenderer(familyHistory).getJasperValue(1)) ;
        				hashtabFam.put("subfamhist_subtitle",PROBLEME) ;
        				hashtabFam.put("subfamhist_subtitle2",LIEN_FAMILIAL) ;
                        report.addLine(hashtabFam) ;
                    }
                    familyHistory = familyHistory.getNextFamilyHistory() ;
                }
                if (isEmpty) {
                    Hashtable <String, String> hashtabFam = new Hashtable <String, String>() ;
                    hashtabFam.put("subfamhist_title",ANTECEDENTS_FAMILIAUX) ;
                    hashtabFam.put("subfamhist_detail",AUCUN) ;
    				hashtabFam.put("subfamhist_subtitle",PROBLEME) ;
    				hashtabFam.put("subfamhist_subtitle2",LIEN_FAMILIAL) ;
                    report.addLine(hashtabFam) ;
                }
            }
        } catch (Exception e) {
            LibPlugin.log("Erreur", e) ;
        }
        return report ;

    }
	
	/**
	 * Switches the labels to the encounter's language, then builds the encounter Report in the
	 * shared static field. It picks seen or modified records the same way as the HTML version, and
	 * addJasperRow adds one line per non-null record. The returned Report is the object the static
	 * field holds until the next call.
	 */
	public static Report getJasper(int from, int with, EncounterAnchor encounterAnchor) {
        setStrings(encounterAnchor.getEncounter().getLanguage()) ;
	    familyHistoryReport = null ;
        familyHistoryReport = new Report("EncounterFamHistDetail", new String[] { "famhistdetail_title" 
                , "famhistdetail_subtitle1", "famhistdetail_subtitle2", "famhistdetail_subtitle3", "famhistdetail_subtitle4", "famhistdetail_subtitle5"
                , "famhistdetail_detail1", "famhistdetail_detail2", "famhistdetail_detail3", "famhistdetail_detail4", "famhistdetail_detail5"}) ;
        List listFamilyHistory = null ;
        try {
            if (!DossierHibernatePlugin.getGlobalPreference().hasOnlyRightPrescription()) {  
                boolean showAucun = true ;
                if (with == IReportRenderer.WITH_ENCOUNTER_SEEN) {
                    listFamilyHistory = BaseFamilyHistoryDAO.getInstance().findSeenByEncounterAnchor(encounterAnchor);
                } else {
                    listFamilyHistory = BaseFamilyHistoryDAO.getInstance().findModifByEncounterAnchor(encounterAnchor);
                }
                for (int i = 0 ; i < listFamilyHistory.size() ; i++) {
                    FamilyHistory familyHistory = (FamilyHistory)listFamilyHistory.get(i) ;
                    if (familyHistory != null) {
                        new FamilyHistoryReportRenderer(familyHistory,encounterAnchor).addJasperRow(from,with);
                        showAucun = false ;
                    }
                }
                // When no record was added, a placeholder line with the labels and AUCUN in
                // detail1 is added. The FROM_ENCOUNTER_JASPER_DETAILS source is the exception and
                // then yields a Report with no lines.
                if (showAucun && (from != IReportRenderer.FROM_ENCOUNTER_JASPER_DETAILS)) {
                    Hashtable <String, String> hashTableSum = new Hashtable <String, String>() ;
                    hashTableSum.put("famhistdetail_title",ANTECEDANTS_FAMILIAUX) ;
                    hashTableSum.put("famhistdetail_subtitle1",PROBLEME) ;
                    hashTableSum.put("famhistdetail_subtitle2",LIEN_FAMILIAL) ;
                    hashTableSum.put("famhistdetail_subtitle3",AGE_DECLARATION) ;
                    hashTableSum.put("famhistdetail_subtitle4",NOTE) ;
                    hashTableSum.put("famhistdetail_subtitle5",ETAT) ;

                    hashTableSum.put("famhistdetail_detail1",AUCUN) ;
                    familyHistoryReport.addLine(hashTableSum) ;                
                }
            }     
        } catch (Exception e)  {
            LibPlugin.log("Erreur", e) ;
        }
        return familyHistoryReport ;
	}
}

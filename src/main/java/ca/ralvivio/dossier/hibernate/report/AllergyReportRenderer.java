/*
 * Builds the allergy and intolerance sections of patient and encounter reports, either as HTML
 * table rows or as Report line tables. The static entry points query BaseAllergyDAO for an
 * encounter anchor's list or a patient's chain of allergies, create one renderer per Allergy, and
 * join a heading from getHeader with each renderer's row from the instance getHtml, or hand each
 * renderer to addJasperRow. Localized labels live in static fields that setStrings overwrites for
 * a given language, so every later rendering uses that language. The encounter Report path shares
 * the static allergyReport: getJasper creates it before any addJasperRow call appends lines to it.
 */
package ca.ralvivio.dossier.hibernate.report;

import ca.ralvivio.dossier.hibernate.Allergy;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseAllergyDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.report.Report;

import java.util.Hashtable;
import java.util.List;

/**
 * Each instance renders one Allergy; the static methods do the querying and assemble the heading,
 * the rows and the empty-section placeholder.
 */
public class AllergyReportRenderer implements IReportRenderer {
	
	/**
	 * Labels start in the default message language and are shared by all instances; setStrings
	 * replaces them for a given language.
	 */
	private static  String AUCUN_MEDICAMENT_SPECIFIE = Messages.getString("AllergyReportRenderer.AUCUN_MEDICAMENT_SPECIFIE"); //$NON-NLS-1$
	private static  String INTOLERANCE           = Messages.getString("AllergyReportRenderer.INTOLERANCE"); //$NON-NLS-1$
	private static  String SEVERITE              = Messages.getString("AllergyReportRenderer.SEVERITE"); //$NON-NLS-1$
	
	private static   String ALLERGIES 					= Messages.getString("Allergy.ALLERGIES"); //$NON-NLS-1$
	private static   String DIAGNOSTIQUEMEDICAMENT 		= Messages.getString("Allergy.DIAGNOSTIQUEMEDICAMENT"); //$NON-NLS-1$
	private static   String ALLERGIE 					= Messages.getString("Allergy.ALLERGIE"); //$NON-NLS-1$
	private static   String REACTION 					= Messages.getString("Allergy.REACTION"); //$NON-NLS-1$
    private static   String ALLERGIES_DIAGNOSTIQUEES 	= Messages.getString("Allergy.ALLERGIES_DIAGNOSTIQUEES"); //$NON-NLS-1$
	private static   String DIAGNOSTIQUE_MEDICAMENT 	= Messages.getString("Allergy.DIAGNOSTIQUE_MEDICAMENT"); //$NON-NLS-1$
	private static   String ETAT 						= Messages.getString("Allergy.ETAT"); //$NON-NLS-1$
	private static   String AUCUN 						= Messages.getString("Allergy.AUCUN"); //$NON-NLS-1$
	/**
	 * Copy of AUCUN_MEDICAMENT_SPECIFIE taken at class initialization; it follows that field only
	 * because setStrings reassigns it as well.
	 */
	private static   String AUCUNMED 					= AllergyReportRenderer.AUCUN_MEDICAMENT_SPECIFIE;
	
  /**
   * Overwrites every shared label with the text for the given language, and the change holds for
   * all renderers until the next call. AUCUN_MEDICAMENT_SPECIFIE is reloaded before AUCUNMED is
   * copied from it; in the reverse order AUCUNMED would keep the previous language.
   */
  public static void setStrings(int language) {
    AUCUN_MEDICAMENT_SPECIFIE = Messages.getString("AllergyReportRenderer.AUCUN_MEDICAMENT_SPECIFIE",language); //$NON-NLS-1$
    INTOLERANCE               = Messages.getString("AllergyReportRenderer.INTOLERANCE",language); //$NON-NLS-1$
    SEVERITE                  = Messages.getString("AllergyReportRenderer.SEVERITE",language); //$NON-NLS-1$
    
    
    ALLERGIES              = Messages.getString("Allergy.ALLERGIES",language); //$NON-NLS-1$
    DIAGNOSTIQUEMEDICAMENT = Messages.getString("Allergy.DIAGNOSTIQUEMEDICAMENT",language); //$NON-NLS-1$
    ALLERGIE = Messages.getString("Allergy.ALLERGIE",language); //$NON-NLS-1$
    REACTION = Messages.getString("Allergy.REACTION",language); //$NON-NLS-1$
    ALLERGIES_DIAGNOSTIQUEES = Messages.getString("Allergy.ALLERGIES_DIAGNOSTIQUEES",language); //$NON-NLS-1$
    DIAGNOSTIQUE_MEDICAMENT = Messages.getString("Allergy.DIAGNOSTIQUE_MEDICAMENT",language); //$NON-NLS-1$
    ETAT = Messages.getString("Allergy.ETAT",language); //$NON-NLS-1$
    AUCUN = Messages.getString("Allergy.AUCUN",language); //$NON-NLS-1$
    AUCUNMED               = AllergyReportRenderer.AUCUN_MEDICAMENT_SPECIFIE;
  }


	/**
	 * The single allergy or intolerance whose row this instance produces.
	 */
	private Allergy objectToRender;
  /**
   * Needed only where the seen state is printed: the WITH_ENCOUNTER_SEEN row of getHtml and case
   * 11 of addJasperRow. With the one-argument constructor it stays null.
   */
  private EncounterAnchor encounterAnchor;

	public AllergyReportRenderer() {
		super();
	}
	
	/**
	 * Besides storing its arguments, this switches the shared labels to the encounter's language,
	 * so the constructor needs an anchor whose encounter is set.
	 */
	public AllergyReportRenderer(Allergy pObjectToRenderer, EncounterAnchor pEncounterAnchor) {
		objectToRender = pObjectToRenderer;
		encounterAnchor = pEncounterAnchor;
		setStrings(pEncounterAnchor.getEncounter().getLanguage());
	}
  
	/**
	 * Leaves the labels as the last setStrings call or class initialization set them.
	 */
	public AllergyReportRenderer(Allergy pObjectToRenderer) {
		objectToRender = pObjectToRenderer;
	}
	
  /**
   * Shared across all calls: getJasper(int, int, EncounterAnchor, int) resets and recreates it,
   * then addJasperRow appends lines to whatever it holds at that moment.
   */
  private static Report allergyReport = null;
	
	/**
	 * Returns the heading rows for a section. An isIntolerance equal to Allergy.TYPE_ALLERGY picks
	 * ALLERGIE as title; any other value picks INTOLERANCE. Each layout opens with a blank spacer
	 * row and a grey title row spanning 20 columns. The column headings use the same colspans as
	 * the matching data row in the instance getHtml, so the two must change together.
	 */
	public static String getHeader(int from, int with, int isIntolerance) {
		StringBuffer strBuffer = null;
		String title = isIntolerance == Allergy.TYPE_ALLERGY?ALLERGIE:INTOLERANCE;
    //FROM =
    //1  = avant encounters
    //2  = derniere rencontre
    //3  = encounter vu
    //4  = encounter modifié
    //5  = encounter vu trié
    //6  = encounter modifié
    //7  = Synthese patient
    //10 = Sommaire Rencontre
    //11 = Détail     Rencontre
        
		switch (from) {
		  //si avant
			case FROM_ENCOUNTER_SUMMARY:
			  // Encounter summary: title and separator only, with no column headings.
			  strBuffer = 
							new StringBuffer(						
							"<tr><td colspan='20'>&nbsp;</td></tr>" + //$NON-NLS-1$
				  	 	"<tr>" +  //$NON-NLS-1$
  						"<td colspan='20' bgcolor='#F3F3F3'>" +  //$NON-NLS-1$
  						"<font size='"+DossierHibernatePlugin.getTitleSize()+"'>" +   //$NON-NLS-1$ //$NON-NLS-2$
  						"<b>"+  //$NON-NLS-1$
  						title +  //$NON-NLS-1$
  						"</b></font>" +  //$NON-NLS-1$
  						"</td>" +  //$NON-NLS-1$
  						"</tr>" +  //$NON-NLS-1$
  						"<tr>" +  //$NON-NLS-1$
  						"<td colspan='20'><hr></td>" +  //$NON-NLS-1$
  						"</tr>");  //$NON-NLS-1$
			  break;
//			si derniere rencontre
			case FROM_ENCOUNTER_DETAILS: 
//			    si vue
				if (with == WITH_ENCOUNTER){
					// The title here is ALLERGIES_DIAGNOSTIQUEES whatever the type, over two
					// headings of 12 and 8 columns, which match the WITH_ENCOUNTER row of getHtml.
					// Headings use the title font size minus one.
					strBuffer = 
						new StringBuffer(						
							"<tr><td colspan='20'>&nbsp;</td></tr>" + //$NON-NLS-1$
				  	 	"<tr>" +  //$NON-NLS-1$
  						"<td colspan='20' bgcolor='#F3F3F3'>" +  //$NON-NLS-1$
  						"<font size='"+DossierHibernatePlugin.getTitleSize()+"'>" +   //$NON-NLS-1$ //$NON-NLS-2$
  						"<b>"+  //$NON-NLS-1$
  						ALLERGIES_DIAGNOSTIQUEES +  //$NON-NLS-1$
  						"</b></font>" +  //$NON-NLS-1$
  						"</td>" +  //$NON-NLS-1$
  						"</tr>" +  //$NON-NLS-1$
	  	          "<tr>" + //$NON-NLS-1$
    			        "<td colspan='12'><font size='"+(DossierHibernatePlugin.getTitleSize()-1)+"'><b>" + //$NON-NLS-1$ //$NON-NLS-2$
      					    REACTION + //$NON-NLS-1$
    			        "</b></font></td>" + //$NON-NLS-1$
    			        "<td colspan='8'><font size='"+(DossierHibernatePlugin.getTitleSize()-1)+"'><b>" + //$NON-NLS-1$ //$NON-NLS-2$
      					    DIAGNOSTIQUE_MEDICAMENT + //$NON-NLS-1$
    			        "</b></font></td>" + //$NON-NLS-1$
  			          "</tr>" +  //$NON-NLS-1$
  					      "<tr>" +  //$NON-NLS-1$
  						  "<td colspan='20'><hr></td>" +      //$NON-NLS-1$
  						  "</tr>"); //$NON-NLS-1$
				}
				else if (with == WITH_ENCOUNTER_SEEN){
					// Four headings of 7, 5, 6 and 2 columns (total 20) for reaction, severity,
					// diagnosis/drug and state, in the cell order of the WITH_ENCOUNTER_SEEN row.
					strBuffer = 
          new StringBuffer(                   
          "<tr><td colspan='20'>&nbsp;</td></tr>" +              //$NON-NLS-1$
                   "<tr>" +                                       //$NON-NLS-1$
                    "<td colspan='20' bgcolor='#F3F3F3'>" +       //$NON-NLS-1$
                    "<font size='"+DossierHibernatePlugin.getTitleSize()+"'>" +        //$NON-NLS-1$ //$NON-NLS-2$
                    "<b>"+                                        //$NON-NLS-1$
                    title +                                       //$NON-NLS-1$
                    "</b></font>" +                               //$NON-NLS-1$
                    "</td>" +                                     //$NON-NLS-1$
                    "</tr>" +                                        //$NON-NLS-1$
                    "<tr>" + //$NON-NLS-1$
                    "<td colspan='7'><font size='"+(DossierHibernatePlugin.getTitleSize()-1)+"'><b>" + //$NON-NLS-1$ //$NON-NLS-2$
                      REACTION + //$NON-NLS-1$
                    "</b></font></td>" + //$NON-NLS-1$
                    "<td colspan='5'><font size='"+(DossierHibernatePlugin.getTitleSize()-1)+"'><b>" + //$NON-NLS-1$ //$NON-NLS-2$
                      SEVERITE + //$NON-NLS-1$
                    "</b></font></td>" + //$NON-NLS-1$
                    "<td colspan='6'><font size='"+(DossierHibernatePlugin.getTitleSize()-1)+"'><b>" + //$NON-NLS-1$ //$NON-NLS-2$
                      DIAGNOSTIQUE_MEDICAMENT + //$NON-NLS-1$
                    "</b></font></td>" + //$NON-NLS-1$
                    "<td colspan='2'><font size='"+(DossierHibernatePlugin.getTitleSize()-1)+"'><b>" + //$NON-NLS-1$ //$NON-NLS-2$
                      ETAT +//$NON-NLS-1$
                    "</b></font></td>" + //$NON-NLS-1$
                    "</tr>" +                                        //$NON-NLS-1$
                    "<tr>" +                                         //$NON-NLS-1$
                    "<td colspan='20'><hr></td>" +                //$NON-NLS-1$
                    "</tr>"); //$NON-NLS-1$
				}
      break;
			case FROM_PATIENT_DETAILS:
        // Two headings of 15 and 5 columns, matching the reaction and severity cells of the
        // FROM_PATIENT_DETAILS row.
        strBuffer = 
          new StringBuffer(                   
          "<tr><td colspan='20'>&nbsp;</td></tr>" +              //$NON-NLS-1$
                   "<tr>" +                                       //$NON-NLS-1$
                    "<td colspan='20' bgcolor='#F3F3F3'>" +       //$NON-NLS-1$
                    "<font size='"+DossierHibernatePlugin.getTitleSize()+"'>" +        //$NON-NLS-1$ //$NON-NLS-2$
                    "<b>"+                                        //$NON-NLS-1$
                    title +                                       //$NON-NLS-1$
                    "</b></font>" +                               //$NON-NLS-1$
                    "</td>" +                                     //$NON-NLS-1$
                    "</tr>" +                                        //$NON-NLS-1$
  					     "<tr>" +                                         //$NON-NLS-1$
  						   "<td colspan='15'><font size='"+(DossierHibernatePlugin.getTitleSize()-1)+"'><b>" + //$NON-NLS-1$ //$NON-NLS-2$
                        REACTION + //$NON-NLS-1$
                      "</b></font></td>" +                          //$NON-NLS-1$
  						   "<td colspan='5'><font size='"+(DossierHibernatePlugin.getTitleSize()-1)+"'><b>" + //$NON-NLS-1$ //$NON-NLS-2$
                        SEVERITE + //$NON-NLS-1$
                      "</b></font></td>" +                          //$NON-NLS-1$
  						  "</tr>" +                                        //$NON-NLS-1$
  					     "<tr>" +                                         //$NON-NLS-1$
  						   "<td colspan='20'><hr></td>" +                //$NON-NLS-1$
  						  "</tr>"); //$NON-NLS-1$
        break;
			case FROM_PATIENT_SUMMARY: 
				// Title and separator only, because each summary row is a single 20-column cell.
				strBuffer = 
					new StringBuffer (
                "<tr><td colspan='20'>&nbsp;</td></tr>" +              //$NON-NLS-1$
				  	 "<tr>" +                                       //$NON-NLS-1$
  					   "<td colspan='20' bgcolor='#F3F3F3'>" +       //$NON-NLS-1$
  						 "<font size='"+DossierHibernatePlugin.getTitleSize()+"'>" +        //$NON-NLS-1$ //$NON-NLS-2$					 
	  					 "<b>"+                                        //$NON-NLS-1$
  						 title +                                       //$NON-NLS-1$
  						 "</b></font>" +                               //$NON-NLS-1$
  					   "</td>" +                                     //$NON-NLS-1$
  						"</tr>" +                                        //$NON-NLS-1$
  					   "<tr>" +                                         //$NON-NLS-1$
  						 "<td colspan='20'><hr></td>" +                //$NON-NLS-1$
  						"</tr>");  //$NON-NLS-1$
        break;
			// Any other view gets an empty heading.
			default: 
				strBuffer = new StringBuffer();
      break;
		}
		return strBuffer.toString();
	}
   
  /**
   * Builds the single detail text for the patient Report: reaction, a colon, the diagnosis, " : ",
   * then the drug name or AUCUNMED. For example, reaction "rash", no coded diagnosis, note "after
   * dose" and no drug give "rash:after dose : " followed by AUCUNMED. Unlike the HTML rows, the "
   * : " separator is written even when the diagnosis is empty.
   */
  private String getJasperValue(){
    
    String diagnostic = "";
    // Diagnosis text: the capitalized description of the coded diagnosis when one exists and its
    // code is not "0000", otherwise the free-text note, otherwise an empty string. The same rule
    // is repeated in addJasperRow and getHtml.
    if (objectToRender.getDiagnostic().getDiagnosticList() != null && !objectToRender.getDiagnostic().getDiagnosticList().getCode().equals("0000")) {
      diagnostic = objectToRender.getDiagnostic().getDiagnosticList().getDescFrCap();
    } else if (objectToRender.getDiagnostic().getNote() != null) {
        diagnostic = objectToRender.getDiagnostic().getNote();
    }
    return objectToRender.getReaction() + 
           ":" +                                               //$NON-NLS-1$
            diagnostic +
            " : "+   //$NON-NLS-1$
            (objectToRender.getBaseDrug() != null ? objectToRender.getBaseDrug().getName() : AUCUNMED); //$NON-NLS-1$ //$NON-NLS-2$
  }

/**
 * Appends one line for this allergy to the shared allergyReport, so getJasper must have created
 * that report beforehand. The from values 10 and 11 are the only ones handled; any other value
 * adds nothing.
 */
private void addJasperRow(int from, int with, int isIntolerance) {
    
    Hashtable<String,String> hashTableSum = new Hashtable<String,String>();
    String diagnostic = "";
    String title = isIntolerance == Allergy.TYPE_ALLERGY ? ALLERGIE : INTOLERANCE;
    if (objectToRender.getDiagnostic().getDiagnosticList() != null && !objectToRender.getDiagnostic().getDiagnosticList().getCode().equals("0000")) { 
        diagnostic = objectToRender.getDiagnostic().getDiagnosticList().getDescFrCap();
    } else if (objectToRender.getDiagnostic().getNote() != null) {
        diagnostic = objectToRender.getDiagnostic().getNote();
    }
     //FROM =
      //1  = avant encounters
      //2  = derniere rencontre
      //3  = encounter vu
      //4  = encounter modifié
      //5  = encounter vu trié
      //6  = encounter modifié
      //7  = Synthese patient
      //10 = Sommaire Rencontre
      //11 = Détail     Rencontre

    switch (from) {
      // These keys must match the column names declared for case 10 in getJasper; a key missing
      // there would not reach the report.
      case (10):
        hashTableSum.put("allertwo_title",title);
        hashTableSum.put("allertwo_subtitle1",REACTION);
        hashTableSum.put("allertwo_subtitle2",DIAGNOSTIQUE_MEDICAMENT);
        hashTableSum.put("allertwo_detail1",objectToRender.getReaction());
        // The " : " separator is added only after a non-empty diagnosis: diagnosis "D" with drug
        // "X" gives "D : X", while an empty diagnosis gives just "X" (or AUCUNMED when there is no
        // drug).
        hashTableSum.put("allertwo_detail2",
                        diagnostic +
                        (diagnostic.length() > 0 ? " : " : "") +
                        (objectToRender.getBaseDrug() != null ? objectToRender.getBaseDrug().getName() : AUCUNMED));
        allergyReport.addLine(hashTableSum);
        break;
       case (11):
         // Keys match the nine columns that getJasper declares for case 11 when the view is
         // WITH_ENCOUNTER_SEEN.
         hashTableSum.put("allerdetail_title",title);
         hashTableSum.put("allerdetail_subtitle1",REACTION);
         hashTableSum.put("allerdetail_subtitle2",DIAGNOSTIQUE_MEDICAMENT);
         hashTableSum.put("allerdetail_subtitle3",ETAT);
         hashTableSum.put("allerdetail_subtitle4",SEVERITE);
         hashTableSum.put("allerdetail_detail1",objectToRender.getReaction());
         hashTableSum.put("allerdetail_detail2",
                         diagnostic +
                         (diagnostic.length() > 0 ? " : " : "") +
                         (objectToRender.getBaseDrug() != null ? objectToRender.getBaseDrug().getName() : AUCUNMED));
         hashTableSum.put("allerdetail_detail3",objectToRender.getSeenStateText(encounterAnchor));
         // The severity value is used directly as an index into SEVERITY_TYPE_TEXT, so it must lie
         // within that array's bounds.
         hashTableSum.put("allerdetail_detail4",Allergy.SEVERITY_TYPE_TEXT[objectToRender.getSeverity().intValue()]);
         allergyReport.addLine(hashTableSum);
         break;
    }
  }

	/**
	 * Returns one HTML table row for this allergy in the layout chosen by from and with, or an
	 * empty string when the combination has no layout.
	 */
	public String getHtml(int from, int with) {
		StringBuffer strBuffer = new StringBuffer();

		String diagnostic = "";
		if (objectToRender.getDiagnostic().getDiagnosticList() != null && !objectToRender.getDiagnostic().getDiagnosticList().getCode().equals("0000")) { //$NON-NLS-1$
			diagnostic = objectToRender.getDiagnostic().getDiagnosticList().getDescFrCap();
		} else if (objectToRender.getDiagnostic().getNote() != null) {
			diagnostic = objectToRender.getDiagnostic().getNote();
		}
		// Escaping runs before line breaks become <br>, so the inserted tags stay as markup while
		// any markup in the diagnosis text is escaped. Carriage returns are dropped so that CRLF
		// text gives a single <br>.
		diagnostic = escapeHtml(diagnostic).replaceAll("\r", "").replaceAll("\n", "<br>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		
		switch (from) {
			// The summary row appears only for WITH_ENCOUNTER_MODIF, and other modes return an
			// empty string. When no drug is set, this row shows AUCUN where the other rows show
			// AUCUNMED.
			case FROM_ENCOUNTER_SUMMARY:
    	  if (with == WITH_ENCOUNTER_MODIF){
            strBuffer = 
                new StringBuffer(
                "<tr valign='top'>" + //$NON-NLS-1$
                  "<td colspan='12'><font size='"+DossierHibernatePlugin.getTextSize()+"'>" + //$NON-NLS-1$ //$NON-NLS-2$
                  escapeHtml(objectToRender.getReaction()).replaceAll("\r", "").replaceAll("\n", "<br>") + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                  "</font></td>" + //$NON-NLS-1$
                  "<td colspan='8'><font size='"+DossierHibernatePlugin.getTextSize()+"'>" + //$NON-NLS-1$ //$NON-NLS-2$
                    diagnostic + //$NON-NLS-1$
                    (diagnostic.length() > 0?" : ":"") + //$NON-NLS-1$ //$NON-NLS-2$
                    (objectToRender.getBaseDrug() != null?escapeHtml(objectToRender.getBaseDrug().getName()):AUCUN) + //$NON-NLS-1$
                  "</font></td>" + //$NON-NLS-1$
                "</tr>"); //$NON-NLS-1$
          }
      break; 
			case FROM_ENCOUNTER_DETAILS:
			  // Two cells of 12 and 8 columns, under the WITH_ENCOUNTER heading from getHeader.
			  if (with == WITH_ENCOUNTER){
			    strBuffer = 
            new StringBuffer(
              "<tr valign='top'>" + //$NON-NLS-1$
                "<td colspan='12'><font size='"+DossierHibernatePlugin.getTextSize()+"'>" + //$NON-NLS-1$ //$NON-NLS-2$
                escapeHtml(objectToRender.getReaction()).replaceAll("\r", "").replaceAll("\n", "<br>") + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                "</font></td>" + //$NON-NLS-1$
                "<td colspan='8'><font size='"+DossierHibernatePlugin.getTextSize()+"'>" + //$NON-NLS-1$ //$NON-NLS-2$
                  diagnostic + //$NON-NLS-1$
                  (diagnostic.length() > 0?" : ":"") + //$NON-NLS-1$ //$NON-NLS-2$
                  (objectToRender.getBaseDrug() != null?escapeHtml(objectToRender.getBaseDrug().getName()):AUCUNMED) + //$NON-NLS-1$
                "</font></td>" + //$NON-NLS-1$
              "</tr>"); //$NON-NLS-1$ 
			  } else if (with == WITH_ENCOUNTER_SEEN){
          // Four cells in the same order and widths as the seen-view heading; the last cell asks
          // the allergy for its seen state relative to this renderer's encounter anchor.
          strBuffer = 
            new StringBuffer(
            "<tr valign='top'>"+                                    //$NON-NLS-1$
    				    "<td colspan='7'><font size='"+DossierHibernatePlugin.getTextSize()+"'>"+   //$NON-NLS-1$ //$NON-NLS-2$
    					     escapeHtml(objectToRender.getReaction()).replaceAll("\r", "").replaceAll("\n", "<br>") +  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    				    "</font></td>"+   //$NON-NLS-1$
    				    "<td colspan='5'><font size='"+DossierHibernatePlugin.getTextSize()+"'>"+  //$NON-NLS-1$ //$NON-NLS-2$
                     Allergy.SEVERITY_TYPE_TEXT[objectToRender.getSeverity().intValue()] +
    				    "</font></td>"+   //$NON-NLS-1$
                "<td colspan='6'><font size='"+DossierHibernatePlugin.getTextSize()+"'>"+ //$NON-NLS-1$ //$NON-NLS-2$
                  diagnostic + //$NON-NLS-1$
                  (diagnostic.length() > 0?" : ":"") + //$NON-NLS-1$ //$NON-NLS-2$
                   (objectToRender.getBaseDrug() != null?escapeHtml(objectToRender.getBaseDrug().getName()):AUCUNMED) + //$NON-NLS-1$
                "</font></td>"+ //$NON-NLS-1$
    		        "<td colspan='2'><font size='"+DossierHibernatePlugin.getTextSize()+"'>"+   //$NON-NLS-1$ //$NON-NLS-2$
    					   objectToRender.getSeenStateText(encounterAnchor) +  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                "</font></td>"+    //$NON-NLS-1$
              "</tr>"); //$NON-NLS-1$
      } else {
			  // Any other encounter-details mode yields no row.
			  strBuffer = new StringBuffer();
			}
			break;
			case FROM_PATIENT_DETAILS:
	      // Reaction over 15 columns and severity label over 5, matching the patient-details
	      // heading.
	      strBuffer = 
          new StringBuffer(
          "<tr valign='top'>"+ //$NON-NLS-1$
            "<td colspan='15'><font size='"+DossierHibernatePlugin.getTextSize()+"'>"+ //$NON-NLS-1$ //$NON-NLS-2$
               escapeHtml(objectToRender.getReaction()).replaceAll("\r", "").replaceAll("\n", "<br>") +  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            "</font></td>"+   //$NON-NLS-1$
            "<td colspan='5'><font size='"+DossierHibernatePlugin.getTextSize()+"'>"+  //$NON-NLS-1$ //$NON-NLS-2$
               Allergy.SEVERITY_TYPE_TEXT[objectToRender.getSeverity().intValue()] +
            "</font></td>"+   //$NON-NLS-1$
          "</tr>"); //$NON-NLS-1$
	      break;
			case FROM_PATIENT_SUMMARY:
				// A single 20-column cell. Reaction is escaped but its line breaks are kept as
				// they are, and a colon always follows it, so reaction "rash" with an empty
				// diagnosis and drug "X" gives "rash:X".
				strBuffer = 
					new StringBuffer (
							"<tr valign='top'>"+  //$NON-NLS-1$
							  "<td colspan='20'><font size='"+DossierHibernatePlugin.getTextSize()+"'>"+   //$NON-NLS-1$ //$NON-NLS-2$
								   escapeHtml(objectToRender.getReaction())+  //$NON-NLS-1$
									 ":"+  //$NON-NLS-1$
									 diagnostic +
									 (diagnostic.length() > 0?" : ":"") + //$NON-NLS-1$ //$NON-NLS-2$
									 (objectToRender.getBaseDrug() != null?escapeHtml(objectToRender.getBaseDrug().getName()):AUCUNMED) + //$NON-NLS-1$
								"</font></td>"+  //$NON-NLS-1$
							"</tr>"); //$NON-NLS-1$
			break;
			default:
				strBuffer = new StringBuffer();
      break;
		}

		return strBuffer.toString();
	}
	
	/**
	 * Replaces the five HTML-special characters with entities and copies all others; null input
	 * returns null. Example: a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break; //$NON-NLS-1$
				case '<': out.append("&lt;"); break; //$NON-NLS-1$
				case '>': out.append("&gt;"); break; //$NON-NLS-1$
				case '"': out.append("&quot;"); break; //$NON-NLS-1$
				case '\'': out.append("&#39;"); break; //$NON-NLS-1$
				default: out.append(c);
			}
		}
		return out.toString();
	}
	
	/**
	 * Builds the encounter section: picks the query from with and isIntolerance, renders each
	 * allergy with a renderer bound to the anchor, and adds a heading and, for non-encounter
	 * views, a placeholder when there are no rows.
	 */
	public static String getHtml(int from, int with, EncounterAnchor encounterAnchor, int isIntolerance){
		StringBuffer html = new StringBuffer();
		Allergy object = null;
		boolean haveRow = false;
    //FROM =
    //1  = avant encounters
    //2  = derniere rencontre
    //3  = encounter vu
    //4  = encounter modifié
    //5  = encounter vu (et trié)
    //6  = encounter modifié trié
    //7  = Synthese patient
		
		try {
			List listAllergy = null;
			// WITH_ENCOUNTER lists the allergies or intolerances attached to the anchor; every
			// other mode uses the seen or the modified query.
			if (with == WITH_ENCOUNTER) { //Vue derniere rencontre
        //@TODO: A verifier si ca fonctionne pour les intolérance
    		if (isIntolerance == Allergy.TYPE_ALLERGY) {
          listAllergy = BaseAllergyDAO.getInstance().findAllergyByEncounterAnchor(encounterAnchor);
    		} else {
		   	  listAllergy = BaseAllergyDAO.getInstance().findIntoleranceByEncounterAnchor(encounterAnchor);
    		}
			  // Equivalent to: from is neither encounter view, or the list is non-empty. Encounter
			  // views with an empty list therefore produce nothing at all.
			  if ((from != FROM_ENCOUNTER_SUMMARY 
			       && from !=FROM_ENCOUNTER_DETAILS) 
			      || (from == FROM_ENCOUNTER_SUMMARY && listAllergy.size() != 0)
			        || (from == FROM_ENCOUNTER_DETAILS && listAllergy.size() !=0)){
  				for (int i=0; i<listAllergy.size();i++){
  					object = (Allergy)listAllergy.get(i);
  						html.append(new AllergyReportRenderer(object, encounterAnchor).getHtml(from, with));
                  haveRow = true;
  				}
  				// The heading is inserted at position 0 after the rows are built, and only when at
  				// least one row was appended.
  				if (haveRow) {
					html.insert(0, getHeader(from, with, isIntolerance));
  				}
	    	}
			} else {
        if (isIntolerance == Allergy.TYPE_ALLERGY) {
          if (with == WITH_ENCOUNTER_SEEN)
            listAllergy = BaseAllergyDAO.getInstance().findAllergySeenByEncounterAnchor(encounterAnchor);
          else
            listAllergy = BaseAllergyDAO.getInstance().findAllergyModifByEncounterAnchor(encounterAnchor);
        } else {
          if (with == WITH_ENCOUNTER_SEEN)
            listAllergy = BaseAllergyDAO.getInstance().findIntoleranceSeenByEncounterAnchor(encounterAnchor);
          else
            listAllergy = BaseAllergyDAO.getInstance().findIntoleranceModifByEncounterAnchor(encounterAnchor);
        }
			  if ((from != FROM_ENCOUNTER_SUMMARY 
		             && from !=FROM_ENCOUNTER_DETAILS) 
		            || (from == FROM_ENCOUNTER_SUMMARY && listAllergy.size() != 0)
		              || (from == FROM_ENCOUNTER_DETAILS && listAllergy.size() !=0)){
			    // Null entries are skipped here and do not set haveRow.
			    for (int i=0; i<listAllergy.size();i++) {
            Allergy allergy = (Allergy)listAllergy.get(i);
            if(allergy != null) {
              html.append(new AllergyReportRenderer(allergy, encounterAnchor).getHtml(from, with));
              haveRow = true;
            }
          }
          // Non-encounter views receive their heading even with no rows, so the placeholder row
          // below appears under a title.
          if (haveRow || (from != FROM_ENCOUNTER_SUMMARY && from != FROM_ENCOUNTER_DETAILS)) {
            html.insert(0, getHeader(from, with, isIntolerance));
          }
		    }
			}
			// Encounter views stay empty when nothing matched; other views get a single full-width
			// AUCUN row.
			if (!haveRow && from != FROM_ENCOUNTER_SUMMARY && from != FROM_ENCOUNTER_DETAILS) {
				html.append(
            "<tr valign='top'>"+ //$NON-NLS-1$
              "<td colspan='20'><font size='"+DossierHibernatePlugin.getTextSize()+"'>"+ //$NON-NLS-1$ //$NON-NLS-2$
                AUCUN + //$NON-NLS-1$
              "</font></td></tr>"); //$NON-NLS-1$
			}
		} catch (Exception e) {
			// Any exception is logged and the HTML built so far is returned, so a failure part way
			// through yields a partial section rather than an error.
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		
		return html.toString();
	}
	
	/**
	 * Permettant d'obtenir une représentation HTML d'un allergy selon l'objet Patient.
	 * @param patient Patient pour lequel l'allergy est reliée.
	 * @return Une chaine contenant la représentation HTML de l'allergy demandée.
	 */
	public static String getHtml(int from, int with, Patient patient, int isIntolerance) {
		StringBuffer html = new StringBuffer();
		Allergy allergy = null;
		
		try {
			boolean isEmpty = true;
      // If isIntolerance matches neither type constant, allergy stays null, the loop is skipped,
      // and the result is the heading plus the AUCUN row.
      if (isIntolerance == Allergy.TYPE_ALLERGY)
        allergy = BaseAllergyDAO.getInstance().findFirstAllergy(patient);
      else if (isIntolerance == Allergy.TYPE_INTOLERANCE)
          allergy = BaseAllergyDAO.getInstance().findFirstIntolerance(patient);
			// The heading is written first and unconditionally, so the section always has a title
			// even when it ends up empty.
			html.append(getHeader(from, with,isIntolerance));
			
			while (allergy != null) {
				// The patient synthesis (FROM_PATIENT_SUMMARY) keeps only diagnostics flagged with showSummary
				// 1. Every other view lists all of them.
				if (from == FROM_PATIENT_SUMMARY) {
					if (allergy.getDiagnostic().getShowSummary().intValue() == 1) {
						isEmpty = false;
						html.append(new AllergyReportRenderer(allergy).getHtml(from, with));
					}
				} else {
					html.append(new AllergyReportRenderer(allergy).getHtml(from, with));
					isEmpty = false;
				}
				// The patient's entries form a chain that starts at findFirstAllergy or
				// findFirstIntolerance; the walk ends when getNextAllergy returns null.
				allergy = allergy.getNextAllergy();
			}
			
			// Set only when no row was written, which in the summary view also covers the case
			// where no diagnosis has the showSummary flag.
			if (isEmpty)
				html.append(
				    "<tr valign='top'>"+ //$NON-NLS-1$
				      "<td colspan='20'><font size='"+DossierHibernatePlugin.getTextSize()+"'>"+ //$NON-NLS-1$ //$NON-NLS-2$
						  AUCUN+ //$NON-NLS-1$
						"</font></td></tr>"); //$NON-NLS-1$
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		
		return html.toString();
	}
	
  /**
   * Builds a three-column Report for the patient holding one line per allergy whose diagnosis has
   * showSummary equal to 1, or a single AUCUN line when none qualifies. Labels come from the last
   * setStrings call, since this method does not switch language.
   */
  public static Report getJasper(Patient patient, int isIntolerance){
    Allergy allergy = null;
    // This title uses the plural ALLERGIES label, while the HTML heading uses ALLERGIE.
    String title = isIntolerance == Allergy.TYPE_ALLERGY?ALLERGIES:INTOLERANCE;
    // The Report name depends on the type, and the column names must match the keys put into each
    // line below.
    Report report = new Report((isIntolerance == Allergy.TYPE_ALLERGY ? "genPatientAllergie" : "genPatientInto"), 
                                new String[] {"suballer_title","suballer_subtitle","suballer_detail"} );
    
    try {
      boolean isEmpty = true;
      if (isIntolerance == Allergy.TYPE_ALLERGY)
        allergy = BaseAllergyDAO.getInstance().findFirstAllergy(patient);
      else if (isIntolerance == Allergy.TYPE_INTOLERANCE)
        allergy = BaseAllergyDAO.getInstance().findFirstIntolerance(patient);
     
      while (allergy != null) {

          if(allergy.getDiagnostic().getShowSummary().intValue() == 1) {

            isEmpty = false;
            Hashtable<String,String> hashtabAllergie = new Hashtable<String,String>();
            hashtabAllergie.put("suballer_title",title);
            hashtabAllergie.put("suballer_detail",new AllergyReportRenderer(allergy).getJasperValue());
            hashtabAllergie.put("suballer_subtitle",DIAGNOSTIQUEMEDICAMENT);
            report.addLine(hashtabAllergie);
          }

        allergy = allergy.getNextAllergy();
      }
      
      // Keeps the report from being empty: one line with the same title and subtitle and AUCUN as
      // detail.
      if (isEmpty){
        Hashtable<String,String> hashtabAllergie = new Hashtable<String,String>();
        hashtabAllergie.put("suballer_title",title);
        hashtabAllergie.put("suballer_detail",AUCUN);
        hashtabAllergie.put("suballer_subtitle",DIAGNOSTIQUEMEDICAMENT);
        report.addLine(hashtabAllergie);
      }
      
    } catch (Exception e) {
      // After an exception, the report is returned with the lines added so far.
      LibPlugin.log("Erreur", e); //$NON-NLS-1$
    }  
    return report;
  }
  
  /**
   * Switches the labels to the encounter's language, then rebuilds the shared allergyReport for
   * the requested view and fills it through addJasperRow.
   */
  public static Report getJasper(int from, int with, EncounterAnchor encounterAnchor, int isIntolerance){
    setStrings(encounterAnchor.getEncounter().getLanguage());
    // Reset so that a view without a layout returns null instead of the report from an earlier
    // call.
    allergyReport = null;
    StringBuffer html = new StringBuffer();
    //FROM =
    //1  = avant encounters
    //2  = derniere rencontre
    //3  = encounter vu
    //4  = encounter modifié
    //5  = encounter vu (et trié)
    //6  = encounter modifié trié
    //7  = Synthese patient
    //10 = Sommaire Rencontre
    //11 = Détail     Rencontre
    
    switch (from) {
      // Summary view: five columns, named by type, matching the keys written by case 10 of
      // addJasperRow.
      case (10):
          String reportTitle = isIntolerance == Allergy.TYPE_ALLERGY ? "EncounterAllerSomm"
                                                                     : "EncounterIntoSomm" ; 
        allergyReport  = new Report(reportTitle
                                   ,new String[] {"allertwo_title","allertwo_subtitle1","allertwo_subtitle2","allertwo_detail1","allertwo_detail2"});
        break;
      case (11):
        // The detail Report is created only for WITH_ENCOUNTER_SEEN; for any other mode
        // allergyReport stays null.
        if (with == WITH_ENCOUNTER_SEEN){
          String reportTitle2 = isIntolerance == Allergy.TYPE_ALLERGY ? "EncounterAllerDetail"
                                                                     : "EncounterIntoDetail" ; 
          allergyReport = new Report(reportTitle2
                                    ,new String[] {"allerdetail_title",
                                                   "allerdetail_subtitle1",
                                                   "allerdetail_subtitle2",
                                                   "allerdetail_subtitle3",
                                                   "allerdetail_subtitle4",
                                                   "allerdetail_detail1",
                                                   "allerdetail_detail2",
                                                   "allerdetail_detail3",
                                                   "allerdetail_detail4"});
        } else {
          System.out.println("encounter seen with else");
        }
        break;
    }
    
    try {
      Allergy object = null;
      // In the WITH_ENCOUNTER branch the allergies are rendered to HTML and addJasperRow is not
      // called, so no lines are added to the report.
      if (with == WITH_ENCOUNTER) { //Vue derniere rencontre
          List listAllergy = BaseAllergyDAO.getInstance().findAllergyByEncounterAnchor(encounterAnchor);
          html.append(getHeader(from, with, isIntolerance));
          for (int i=0; i<listAllergy.size();i++){
            object = (Allergy)listAllergy.get(i);
              html.append(new AllergyReportRenderer(object, encounterAnchor).getHtml(from, with));
          }
      } else {
        // Same query choice as the HTML encounter method: seen or modified, allergy or
        // intolerance.
        List listAllergy = null;
        if (isIntolerance == Allergy.TYPE_ALLERGY) {
          if (with == WITH_ENCOUNTER_SEEN)
            listAllergy = BaseAllergyDAO.getInstance().findAllergySeenByEncounterAnchor(encounterAnchor);
          else
            listAllergy = BaseAllergyDAO.getInstance().findAllergyModifByEncounterAnchor(encounterAnchor);
        } else {
          if (with == WITH_ENCOUNTER_SEEN)
            listAllergy = BaseAllergyDAO.getInstance().findIntoleranceSeenByEncounterAnchor(encounterAnchor);
          else
            listAllergy = BaseAllergyDAO.getInstance().findIntoleranceModifByEncounterAnchor(encounterAnchor);
        }
        for (int i=0; i<listAllergy.size();i++) {
          Allergy allergy2 = (Allergy)listAllergy.get(i);
          if(allergy2 != null) {
            // Only in the patient-summary view is a row limited to diagnoses flagged with
            // showSummary 1.
            if (from == FROM_PATIENT_SUMMARY) {
              if (allergy2.getDiagnostic().getShowSummary().intValue() == 1) {
                new AllergyReportRenderer(allergy2, encounterAnchor).addJasperRow(from, with, isIntolerance);
              }
            } else {
              new AllergyReportRenderer(allergy2, encounterAnchor).addJasperRow(from, with, isIntolerance);
            }
          }
        }
      }
    } catch (Exception e) {
      LibPlugin.log("Erreur", e); //$NON-NLS-1$
    }
    
    // Null when from is neither 10 nor 11, or when it is 11 and the view is not
    // WITH_ENCOUNTER_SEEN.
    return allergyReport;
  }
}

/*
 * Turns consultation requests into two kinds of output: HTML table rows for an encounter view, and
 * rows of a Report built from string maps. The static label fields hold localized text. setStrings
 * reloads them for an encounter's language before a Report is built, while the HTML methods use
 * whatever language was set last. Each Report entry point first replaces the shared static
 * consultationReport. It then creates one renderer per consultation, whose row method appends a
 * Hashtable keyed by the column names declared for that report. The static methods that load
 * consultations check the global consultation right and log exceptions instead of throwing them.
 */
package ca.ralvivio.dossier.hibernate.report;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.Address;
import ca.ralvivio.dossier.hibernate.Consultation;
import ca.ralvivio.dossier.hibernate.ContactInformation;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseAddressDAO;
import ca.ralvivio.dossier.hibernate.base.BaseConsultationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseContactInformationDAO;
import ca.ralvivio.dossier.hibernate.print.Print;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.report.Report;

import java.util.Hashtable;

/**
 * A renderer holds one consultation; the static methods create renderers as needed and gather
 * their output.
 */
public class ConsultationReportRenderer implements IReportRenderer {
	/**
	 * Each label is loaded once at class load in the default language, and setStrings later
	 * overwrites it, so all instances and threads see the language from the latest setStrings
	 * call.
	 */
	private static String TELEPHONE = Messages.getString("ConsultationReportRenderer.TELEPHONE"); //$NON-NLS-1$
	private static String ADRESSE = Messages.getString("ConsultationReportRenderer.ADRESSE"); //$NON-NLS-1$
	private static String CONSULTANT = Messages.getString("ConsultationReportRenderer.CONSULTANT"); //$NON-NLS-1$
	private static String SERVICE = Messages.getString("ConsultationReportRenderer.SERVICE"); //$NON-NLS-1$
	private static String SEVERITE = Messages.getString("ConsultationReportRenderer.SEVERITE"); //$NON-NLS-1$
	private static String NOTE = Messages.getString("ConsultationReportRenderer.NOTE"); //$NON-NLS-1$
	private static String AUCUNE = Messages.getString("ConsultationReportRenderer.AUCUNE");	 //$NON-NLS-1$
	private static String RAISON_DE_CONSULTATION__ = Messages.getString("ConsultationReportRenderer.RAISON_DE_CONSULTATION__"); //$NON-NLS-1$
	private static String INCONNUE = Messages.getString("ConsultationReportRenderer.INCONNUE"); //$NON-NLS-1$
	private static String DEMANDE_DE_CONSULTATION_POUR_ = Messages.getString("ConsultationReportRenderer.DEMANDE_DE_CONSULTATION_POUR_"); //$NON-NLS-1$
	private static String PROFESSIONNEL = Messages.getString("ConsultationReportRenderer.PROFESSIONNEL"); //$NON-NLS-1$
	private static String REFERE_A = Messages.getString("ConsultationReportRenderer.REFERE_A"); //$NON-NLS-1$
	private static String NAM = Messages.getString("ConsultationReportRenderer.NAM"); //$NON-NLS-1$
	private static String DDN = Messages.getString("ConsultationReportRenderer.DDN"); //$NON-NLS-1$
	private static String NOM = Messages.getString("ConsultationReportRenderer.NOM"); //$NON-NLS-1$
	private static String AGESEXE = Messages.getString("ConsultationReportRenderer.AGESEXE"); //$NON-NLS-1$
	private static String MEDECIN_DE_FAMILLE = Messages.getString("ConsultationReportRenderer.MEDECIN_DE_FAMILLE"); //$NON-NLS-1$
	private static String DEMANDEE_PAR = Messages.getString("ConsultationReportRenderer.DEMANDEE_PAR"); //$NON-NLS-1$
	private static String DEMANDE_DE_CONSULTATION = Messages.getString("ConsultationReportRenderer.DEMANDE_DE_CONSULTATION"); //$NON-NLS-1$
	private static String NOTES = Messages.getString("ConsultationReportRenderer.NOTES"); //$NON-NLS-1$
	private static String AUCUN = Messages.getString("ConsultationReportRenderer.AUCUN"); //$NON-NLS-1$

	/**
	 * Reloads every label with the same key used by its field initializer, but for the given
	 * language code. Both Report builders call it before adding rows, so subtitles and the
	 * severity header follow the encounter's language.
	 */
	static public void setStrings( int language ) {
		TELEPHONE = Messages.getString("ConsultationReportRenderer.TELEPHONE", language );
		ADRESSE = Messages.getString("ConsultationReportRenderer.ADRESSE", language );
		CONSULTANT = Messages.getString("ConsultationReportRenderer.CONSULTANT", language );
		SERVICE = Messages.getString("ConsultationReportRenderer.SERVICE", language );
		SEVERITE = Messages.getString("ConsultationReportRenderer.SEVERITE", language );
		NOTE = Messages.getString("ConsultationReportRenderer.NOTE", language );	
		AUCUNE = Messages.getString("ConsultationReportRenderer.AUCUNE", language );	
		RAISON_DE_CONSULTATION__ = Messages.getString("ConsultationReportRenderer.RAISON_DE_CONSULTATION__", language );
		INCONNUE = Messages.getString("ConsultationReportRenderer.INCONNUE" , language);
		DEMANDE_DE_CONSULTATION_POUR_ = Messages.getString("ConsultationReportRenderer.DEMANDE_DE_CONSULTATION_POUR_" , language);
		PROFESSIONNEL = Messages.getString("ConsultationReportRenderer.PROFESSIONNEL" , language);
		REFERE_A = Messages.getString("ConsultationReportRenderer.REFERE_A" , language);
		NAM = Messages.getString("ConsultationReportRenderer.NAM" , language);
		DDN = Messages.getString("ConsultationReportRenderer.DDN" , language);
		NOM = Messages.getString("ConsultationReportRenderer.NOM" , language);
		AGESEXE = Messages.getString("ConsultationReportRenderer.AGESEXE" , language);
		MEDECIN_DE_FAMILLE = Messages.getString("ConsultationReportRenderer.MEDECIN_DE_FAMILLE" , language);
		DEMANDEE_PAR = Messages.getString("ConsultationReportRenderer.DEMANDEE_PAR" , language);
		DEMANDE_DE_CONSULTATION = Messages.getString("ConsultationReportRenderer.DEMANDE_DE_CONSULTATION" , language);
		NOTES = Messages.getString("ConsultationReportRenderer.NOTES" , language);
		AUCUN = Messages.getString("ConsultationReportRenderer.AUCUN" , language);
	}

	/**
	 * Set only by the one-argument constructor; every instance method dereferences it, so an
	 * instance must be built with a consultation before getHtml or a row method is called.
	 */
	private Consultation objectToRender;
	/**
	 * Shared by all renderers: each getJasper or getJasperEncounterDetails call replaces it and
	 * then appends rows, so the report must be created before any addJasperRow or
	 * addJasperRowEncounterDetails call.
	 */
	private static Report consultationReport;

	public ConsultationReportRenderer() {		
	}
	
	public ConsultationReportRenderer( Consultation consultation ) {
		objectToRender = consultation;
	}
	
	static private void setConsultationReport(  ) {
        // These column names must cover every key that addJasperRow puts;
        // addJasperRowEncounterDetails uses a separate key set that matches the report built in
        // getJasperEncounterDetails.
        consultationReport = new Report( "Consultation", new String[] {
                "enc_family_professionnal",
                "enc_age",
                "enc_ddn",
                "enc_demandeur",
                "enc_destinataire",
                "enc_img_path",
                "enc_signed_final",
                "enc_nam",
                "enc_nom",
                "enc_note", 
                "patient_address", 
                "patient_phone",
                "pat_facility_record_number",
                "enc_severity",
                "enc_refered_prof",
                "enc_subtitle_phone",
                "enc_subtitle_address",
                "enc_subtitle_professionnel",
                "enc_subtitle_referea",
                "enc_subtitle_nam",
                "enc_subtitle_ddn",
                "enc_subtitle_nom",
                "enc_subtitle_agesexe",
                "enc_subtitle_medecinfamille",
                "enc_subtitle_demandepar",
                "enc_subtitle_demande_consultation",
                "enc_sex",
        } );
       
	}
	
	/**
	 * Emits a blank spacer row, a shaded title row spanning 20 columns, a label row whose cells
	 * span 5+5+2+8 = 20 columns, and a horizontal rule. The label widths match the data cells of
	 * getHtml. Labels use one size below the title: a title size of 4 gives labels of size 3. The
	 * labels come from the static fields, so the current language applies.
	 */
	static public String getHeader(int from, int with) {	
		return new StringBuffer( "<tr>" )  //$NON-NLS-1$
			.append( "<td colspan='20'>&nbsp;</td>" )  //$NON-NLS-1$
			.append( "</tr>") //$NON-NLS-1$
			.append( "<tr>") //$NON-NLS-1$
			.append( "<td colspan='20'" //$NON-NLS-1$
					+ "  bgcolor='#F3F3F3'><font size='" //$NON-NLS-1$
			            + DossierHibernatePlugin.getTitleSize() //$NON-NLS-1$
			            + "'><b>" //$NON-NLS-1$
			                + DEMANDE_DE_CONSULTATION //$NON-NLS-1$
			            + "</b></font></td>") //$NON-NLS-1$
			.append( "</tr>" //$NON-NLS-1$
			        + "<tr>" //$NON-NLS-1$
			            + "<td colspan='5'><font size='" //$NON-NLS-1$
			                    + (DossierHibernatePlugin.getTitleSize() - 1) //$NON-NLS-1$
			                    + "'><b>" //$NON-NLS-1$
			                        + CONSULTANT //$NON-NLS-1$
			                    + "</b></font></td>" //$NON-NLS-1$
			           + "<td colspan='5'><font size='" //$NON-NLS-1$
			                    + (DossierHibernatePlugin.getTitleSize() - 1) //$NON-NLS-1$
			                    + "'><b>" //$NON-NLS-1$
		                            + SERVICE //$NON-NLS-1$
		                        + "</b></font></td>" //$NON-NLS-1$
			            + "<td colspan='2'><font size='" //$NON-NLS-1$
			                    + (DossierHibernatePlugin.getTitleSize() - 1) //$NON-NLS-1$
			                    + "'><b>" //$NON-NLS-1$
			                        + SEVERITE //$NON-NLS-1$
			                    + "</b></font></td>" //$NON-NLS-1$
			            + "<td colspan='8'><font size='" //$NON-NLS-1$
			                + (DossierHibernatePlugin.getTitleSize() - 1) //$NON-NLS-1$
			                + "'><b>" //$NON-NLS-1$
			                    + NOTE //$NON-NLS-1$
			                + "</b></font></td>" //$NON-NLS-1$
			        + "</tr><tr>") //$NON-NLS-1$
			.append( "<td colspan='20'><hr></td>" ) //$NON-NLS-1$
			.append( "</tr>" ).toString(); //$NON-NLS-1$
	}
	
	/**
	 * Builds one data row under the header's columns: referral professional (empty if none),
	 * destination, severity text and note. The severity is the integer value used as an index into
	 * SEVERITY_TEXT. For the note, carriage returns are stripped, the text is escaped, and only
	 * then are newlines turned into <br>. Doing the replacement after escaping keeps the inserted
	 * tags from being escaped; for example "a\r\nb" becomes "a<br>b".
	 */
	public String getHtml(int from, int with) {	
		return new StringBuffer( "<tr valign='top'>" ) //$NON-NLS-1$
			.append( "<td colspan='5'><font size='" ) //$NON-NLS-1$
				.append( DossierHibernatePlugin.getTextSize() ).append( "'>" ) //$NON-NLS-1$
				.append( objectToRender.getReferralProfessionnal() != null ? 
						escapeHtml( objectToRender.getReferralProfessionnal().getName() ) : new String() )
			.append( "</font></td>" ) //$NON-NLS-1$
			.append( "<td colspan='5'><font size='" ) //$NON-NLS-1$
				.append( DossierHibernatePlugin.getTextSize() ).append( "'>" ) //$NON-NLS-1$
					.append( escapeHtml( objectToRender.getDestination() ) ) 
				.append( "</font></td>" ) //$NON-NLS-1$
			.append( "<td colspan='2'><font size='" ) //$NON-NLS-1$
				.append( DossierHibernatePlugin.getTextSize() ).append( "'>" ) //$NON-NLS-1$
				     .append( escapeHtml( Consultation.SEVERITY_TEXT[objectToRender.getSeverity().intValue()] ) )
				.append( "</font></td>" ) //$NON-NLS-1$
			.append ( "<td colspan='8'><font size='" ) //$NON-NLS-1$
				.append( DossierHibernatePlugin.getTextSize() ).append( "'>" ) //$NON-NLS-1$
                .append ( escapeHtml( objectToRender.getNote().replaceAll("\r", "") ).replaceAll( "\n", "<br>" ) ) //$NON-NLS-1$ //$NON-NLS-2$
			.append( "</font></td>" ) //$NON-NLS-1$
			.append( "</tr>" ).toString(); //$NON-NLS-1$
	}

	/**
	 * Returns null for null input. Both quote kinds are escaped as well, so the result can also
	 * sit inside a quoted attribute. For example, "R&D" becomes "R&amp;D".
	 */
	private static String escapeHtml( String text ) {
		if ( text == null ) {
			return null;
		}
		// The initial capacity is the input length, and the builder grows when a character expands
		// into an entity.
		StringBuilder sb = new StringBuilder( text.length() );
		// Only the five ASCII characters below are rewritten; every other char, including
		// surrogate halves, is copied as is.
		for ( char c : text.toCharArray() ) {
			switch ( c ) {
				case '&': sb.append( "&amp;" ); break; //$NON-NLS-1$
				case '<': sb.append( "&lt;" ); break; //$NON-NLS-1$
				case '>': sb.append( "&gt;" ); break; //$NON-NLS-1$
				case '"': sb.append( "&quot;" ); break; //$NON-NLS-1$
				case '\'': sb.append( "&#39;" ); break; //$NON-NLS-1$
				default: sb.append( c );
			}
		}
		return sb.toString();
	}
	
	/**
	 * Gives each non-null consultation of the anchor its own header and data row, so the header
	 * repeats once per consultation. The result is an empty string if the right is missing, no
	 * array is found, or the first step fails. If a later consultation throws, the rows already
	 * appended are kept.
	 */
	static public String getHtml(int from, int with, EncounterAnchor encounterAnchor ) {
		StringBuffer html = new StringBuffer();
		try {
			if ( DossierHibernatePlugin.getGlobalPreference().hasRightConsultation() ) {
				Consultation[] consultations = BaseConsultationDAO.getInstance().findByEncounterAnchor( encounterAnchor );
				if ( consultations != null ) {
					for ( Consultation consultation : consultations ) {
						if ( consultation != null ) {
							html.append( getHeader( from, with ) );
							html.append( new ConsultationReportRenderer( consultation ).getHtml( from, with ) );
						}
					}
				}
			}
		} catch ( Exception e ) {
			// The exception is logged and not rethrown, so callers always receive a string.
			LibPlugin.log ( "Erreur", e ); //$NON-NLS-1$
		}
		return html.toString();
	}

	
    /**
     * Fills one row containing every column of the "Consultation" report and appends it to the
     * current consultationReport. Hashtable rejects null values with a NullPointerException, so
     * any getter below that returns null aborts the row. The calling getJasper method then logs
     * the exception.
     */
    private void addJasperRow( ) {
        Hashtable<String, String> hashTableSum = new Hashtable<String, String>();
        Patient patient = objectToRender.getEncounterAnchor().getEncounter().getPatient();
        // The requester is shown as name, a space, and the trimmed code in parentheses; a code of
        // " 123 " gives "Name (123)".
        hashTableSum.put( "enc_demandeur", new StringBuilder().append( objectToRender.getEncounterAnchor().getEncounter().getProfessionnal().getName() )
                .append( " (" ).append( objectToRender.getEncounterAnchor().getEncounter().getProfessionnal().getCode().trim() )
                .append( ")" ).toString() );
        // A patient without a treating professional gets the localized AUCUN label instead of the
        // name and code.
        hashTableSum.put("enc_family_professionnal", patient.getTreatingProfessionnal() == null ? 
                AUCUN : new StringBuilder().append( patient.getTreatingProfessionnal().getName() )
                                .append( " (" ).append( patient.getTreatingProfessionnal().getCode().trim() )
                                .append( ")" ).toString() );
        hashTableSum.put("enc_destinataire", objectToRender.getDestination() );
        hashTableSum.put("enc_img_path", Print.getPrintLogoPath() );
        // status 2 marks a signed encounter
        hashTableSum.put("enc_signed_final", (objectToRender.getEncounterAnchor().getEncounter().getStatus().intValue() == 2 ? 
                EncounterReportRenderer.ELECTRONICALLY_SIGNED : "" ) );
        // The severity number indexes SEVERITY_TEXT directly, in the same way as getHtml.
        hashTableSum.put("enc_severity", Consultation.SEVERITY_TEXT[objectToRender.getSeverity().intValue()] );
        hashTableSum.put("enc_refered_prof", objectToRender.getReferralProfessionnal() != null ? 
                objectToRender.getReferralProfessionnal().getName() : new String() );
        // The reason label is wrapped in an underlined style tag rather than HTML. The note
        // follows " : " unescaped and with its line breaks unchanged.
        hashTableSum.put("enc_note", new StringBuilder().append( "<style isUnderline=\"true\">" ).append( RAISON_DE_CONSULTATION__ ).append( "</style> : " )
                .append( objectToRender.getNote() ).toString() );
        // The age is computed at the encounter date, not today. A result of -1 is shown as the
        // literal "Inconnu"; any other value is its decimal text, for example 42 gives "42".
        int age = patient.getPerson().getAge( objectToRender.getEncounterAnchor().getEncounter().getDate() );
        hashTableSum.put("enc_age", age == -1 ? "Inconnu" : new StringBuilder().append( age ).toString() );
        // A missing birth date gives the localized INCONNUE label; otherwise the date is formatted
        // by DateUtil.dtoc.
        hashTableSum.put("enc_ddn", patient.getPerson().getBirthDate() == null ? 
                INCONNUE : DateUtil.dtoc( patient.getPerson().getBirthDate() ) );
        hashTableSum.put("enc_nam", patient.getFormatedHealthInsuranceNumber() );
        hashTableSum.put("enc_nom", patient.getName() );
        hashTableSum.put("enc_sex", patient.getPerson().getGender() );
        // Only the first address is used. Its street, city name, province name and postal code are
        // joined by single spaces, and no address gives an empty string.
        Address address = BaseAddressDAO.getInstance().findFirstAddress( patient.getPerson() );
        
        if (address == null) hashTableSum.put("patient_address", "" );
        else hashTableSum.put("patient_address", new StringBuilder().append( address.getStreet() ).append( " " )
                         .append( address.getCity().getName() ).append( " " )
                         .append( address.getProvince().getName() ).append( " " )
                         .append( address.getPostalCode() ).toString() );
        // first contact of type 0 (telephone)
        ContactInformation contactInformation = BaseContactInformationDAO.getInstance().findFirstContactInformation( patient.getPerson() );
        // If no contact in the chain matches, the loop ends with null and the phone column becomes
        // an empty string.
        while ( contactInformation != null && contactInformation.getTypeContact().intValue() != 0 ) {
            contactInformation = contactInformation.getNextContact();
        }
        if (contactInformation == null) hashTableSum.put( "patient_phone", ""  );
        else hashTableSum.put( "patient_phone", contactInformation.getFormatedTelephone() );
        // The record number comes from the patient's first hospital file and is stored exactly as
        // getNomNo returns it.
        Patient.DossierHopital dossier = patient.getHealthRecordNumberFirstHosp();
        hashTableSum.put( "pat_facility_record_number", dossier.getNomNo() );
        // The subtitle columns carry the labels as they were set by the latest setStrings call.
        hashTableSum.put( "enc_subtitle_phone", TELEPHONE );
        hashTableSum.put( "enc_subtitle_address", ADRESSE );
        // The heading appends the patient's name, in upper case, directly after the localized
        // label with no separator added.
        hashTableSum.put( "enc_subtitle_demande_consultation", DEMANDE_DE_CONSULTATION_POUR_ + patient.getName().toUpperCase() );
        hashTableSum.put( "enc_subtitle_professionnel", PROFESSIONNEL );
        hashTableSum.put( "enc_subtitle_referea", REFERE_A );
        hashTableSum.put( "enc_subtitle_nam", NAM );
        hashTableSum.put( "enc_subtitle_ddn", DDN );
        hashTableSum.put( "enc_subtitle_nom", NOM );
        hashTableSum.put( "enc_subtitle_agesexe", AGESEXE );
        hashTableSum.put( "enc_subtitle_medecinfamille", MEDECIN_DE_FAMILLE );
        hashTableSum.put( "enc_subtitle_demandepar", DEMANDEE_PAR );
        // :REPORT POPULATING:
        consultationReport.addLine( hashTableSum );
    }
	
	/**
	 * Fills one row of the "EncounterConsultationDetail" report. The requester is given by name
	 * only, without the code, and the note is the raw text without the underlined reason prefix.
	 */
	private void addJasperRowEncounterDetails() {
	    Hashtable<String, String> hashTableSum = new Hashtable<String, String>();
	    hashTableSum.put( "consultation_demandeur", objectToRender.getEncounterAnchor().getEncounter().getProfessionnal().getName() );
	    hashTableSum.put( "consultation_destinataire", objectToRender.getDestination() );
        hashTableSum.put( "consultation_severity", Consultation.SEVERITY_TEXT[objectToRender.getSeverity().intValue()] );
        hashTableSum.put( "consultation_refered_prof", objectToRender.getReferralProfessionnal() != null ? objectToRender.getReferralProfessionnal().getName() :
            new String() );
        hashTableSum.put( "consultation_note", objectToRender.getNote() );
        hashTableSum.put( "consultation_title", DEMANDE_DE_CONSULTATION );
        hashTableSum.put( "consultation_subtitle_prof_referent", CONSULTANT );
        hashTableSum.put( "consultation_subtitle_destinataire", SERVICE ) ;
        hashTableSum.put( "consultation_subtitle_severity", SEVERITE );
        hashTableSum.put( "consultation_subtitle_note", NOTES );
        
        consultationReport.addLine( hashTableSum );
	}

	/**
	 * Builds a fresh report before checking the right, so a user without the right gets an empty
	 * report rather than null. At most one row is ever added.
	 */
	static public Report getJasperEncounterDetails ( Consultation consultation ) {
	    // The consultation and its encounter chain are dereferenced outside the try, so a null
	    // here propagates to the caller instead of being logged.
	    setStrings( consultation.getEncounterAnchor().getEncounter().getLanguage() );
	    consultationReport = new Report( "EncounterConsultationDetail", new String[] {
	            "consultation_demandeur",
	            "consultation_destinataire",
	            "consultation_note",
	            "consultation_severity",
	            "consultation_title",
	            "consultation_subtitle_prof_referent",
	            "consultation_subtitle_destinataire",
	            "consultation_subtitle_severity",
	            "consultation_subtitle_note",
	            "consultation_refered_prof"
	    } );
	    try {
            if ( DossierHibernatePlugin.getGlobalPreference().hasRightConsultation() ) {
                ConsultationReportRenderer consultationReportRenderer = new ConsultationReportRenderer( consultation );
                consultationReportRenderer.addJasperRowEncounterDetails();
            }
	    } catch ( Exception e ) {
            LibPlugin.log( "Erreur" , e ); //$NON-NLS-1$
        }
	    return consultationReport;
	}
	
	/**
	 * With a null consultation nothing is rebuilt, and the method returns consultationReport as it
	 * stands from any earlier call. Otherwise it returns a fresh report holding at most one row.
	 */
	static public Report getJasper(Consultation consultation) {
        if ( consultation != null ) {
            setStrings( consultation.getEncounterAnchor().getEncounter().getLanguage() );
            setConsultationReport();
            try {
                if ( DossierHibernatePlugin.getGlobalPreference().hasRightConsultation() ) {
                    ConsultationReportRenderer consultationReportRenderer = new ConsultationReportRenderer( consultation );
                    consultationReportRenderer.addJasperRow();
                }
            } catch ( Exception e ) {
                LibPlugin.log( "Erreur" , e ); //$NON-NLS-1$
            }
        } 
        return consultationReport;
    }
    
    /**
     * Puts one row per non-null consultation of the anchor into a single fresh report. If a row
     * throws, the loop stops there and the rows already added are returned.
     */
    static public Report getJasper ( EncounterAnchor encounterAnchor ) {
        // The anchor is dereferenced before the try, so a null anchor throws to the caller instead
        // of being logged.
        setStrings( encounterAnchor.getEncounter().getLanguage() );
        setConsultationReport(  );
        try {
            if ( DossierHibernatePlugin.getGlobalPreference().hasRightConsultation() ) {
                Consultation[] consultations = BaseConsultationDAO.getInstance().findByEncounterAnchor( encounterAnchor );
                for ( Consultation consultation : consultations ) {
                    if ( consultation != null ) {
                        ConsultationReportRenderer consultationReportRenderer = 
                            new ConsultationReportRenderer( consultation );
                        consultationReportRenderer.addJasperRow();
                    }
                }
            }
        } catch ( Exception e ) {
            // Logged only; the report is returned with whatever rows were added before the
            // failure.
            LibPlugin.log( "Erreur" , e ); //$NON-NLS-1$
        }
        return consultationReport;
    }
    
}

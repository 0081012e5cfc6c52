/*
 * Builds the header and body of a printed medical encounter report, either as a key/value table
 * for a Jasper report or as HTML table rows for the internal viewer. Label text lives in static
 * fields that setStrings reloads for a language, and the anchor-taking constructor calls it, so
 * the most recently built renderer decides the labels for every instance. The HTML path starts at
 * getHtml(int), which picks the sections for a given view, asks the section renderers for their
 * rows in a fixed order, and wraps the result. Every builder logs its exceptions instead of
 * throwing them, so a caller always gets a value, though it may be partial.
 */
package ca.ralvivio.dossier.hibernate.report;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.Allergy;
import ca.ralvivio.dossier.hibernate.Consultation;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.ExaminationRequest;
import ca.ralvivio.dossier.hibernate.LastUsed;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.Note;
import ca.ralvivio.dossier.hibernate.PatientFacility;
import ca.ralvivio.dossier.hibernate.base.BaseLastUsedDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientFacilityDAO;
import ca.ralvivio.dossier.hibernate.print.Print;
import ca.ralvivio.dossier.lib.HtmlRenderer;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class EncounterReportRenderer {
	/**
	 * Labels load at class initialisation in the default language and stay that way until
	 * setStrings reassigns them.
	 */
	private static String NO_DATAE = Messages.getString("EncounterReportRenderer.ABSENTE"); //$NON-NLS-1$
	private static String NO_DATA = Messages.getString("EncounterReportRenderer.ABSENT"); //$NON-NLS-1$
	private static String DOSSIER = Messages.getString("EncounterReportRenderer.DOSSIER"); //$NON-NLS-1$
	private static String DOSSIER_HOP = Messages.getString("EncounterReportRenderer.DOSSIER_HOP"); //$NON-NLS-1$
	private static String ENDROIT_DE_LA_VISITE = Messages.getString("EncounterReportRenderer.ENDROIT_DE_LA_VISITE"); //$NON-NLS-1$
	private static String MEDECIN_REFERANT = Messages.getString("EncounterReportRenderer.MEDECIN_REFERANT"); //$NON-NLS-1$
	private static String PROF_AUTRE = Messages.getString("EncounterReportRenderer.PROF_AUTRE"); //$NON-NLS-1$
	private static String INCONNU = Messages.getString("Encounter.INCONNU"); //$NON-NLS-1$
	private static String ETABLISSEMENT = Messages.getString("Encounter.ETABLISSEMENT"); //$NON-NLS-1$
	private static String NAM = Messages.getString("Encounter.NAM"); //$NON-NLS-1$
	private static String DDN = Messages.getString("Encounter.DDN"); //$NON-NLS-1$
	private static String PROFESSIONNEL = Messages.getString("Encounter.PROFESSIONNEL"); //$NON-NLS-1$
	private static String NO_DOSSIER = Messages.getString("Encounter.NO_DOSSIER"); //$NON-NLS-1$
	private static String AGE = Messages.getString("Encounter.AGE"); //$NON-NLS-1$
	private static String MEDECIN_DE_FAMILLE = Messages.getString("Encounter.MEDECIN_DE_FAMILLE"); //$NON-NLS-1$
	private static String NOM = Messages.getString("Encounter.NOM"); //$NON-NLS-1$
	private static String SEXE = Messages.getString("Encounter.SEXE"); //$NON-NLS-1$
	private static String GENERALITE = Messages.getString("Encounter.GENERALITE"); //$NON-NLS-1$
	/**
	 * Public so that other classes can reuse the signature label. It is reassigned by setStrings
	 * like the private labels.
	 */
	public static String ELECTRONICALLY_SIGNED = Messages.getString("Encounter.ELECTRONICALLY_SIGNED"); //$NON-NLS-1$
	

	/**
	 * Reloads every label for language l. The fields are static, so the change reaches all
	 * instances and every later render, not just the caller. It must run before building output if
	 * the labels should match an encounter's language.
	 */
	public static void setStrings (int l){
		NO_DATAE = Messages.getString("EncounterReportRenderer.ABSENTE", l); //$NON-NLS-1$
		NO_DATA = Messages.getString("EncounterReportRenderer.ABSENT", l); //$NON-NLS-1$
		DOSSIER = Messages.getString("EncounterReportRenderer.DOSSIER", l); //$NON-NLS-1$
		DOSSIER_HOP = Messages.getString("EncounterReportRenderer.DOSSIER_HOP", l); //$NON-NLS-1$
		ENDROIT_DE_LA_VISITE = Messages.getString("EncounterReportRenderer.ENDROIT_DE_LA_VISITE", l); //$NON-NLS-1$
		MEDECIN_REFERANT = Messages.getString("EncounterReportRenderer.MEDECIN_REFERANT", l); //$NON-NLS-1$
		PROF_AUTRE = Messages.getString("EncounterReportRenderer.PROF_AUTRE", l); //$NON-NLS-1$
		INCONNU = Messages.getString("Encounter.INCONNU", l); //$NON-NLS-1$
		ETABLISSEMENT = Messages.getString("Encounter.ETABLISSEMENT", l); //$NON-NLS-1$
		NAM = Messages.getString("Encounter.NAM", l); //$NON-NLS-1$
		DDN = Messages.getString("Encounter.DDN", l); //$NON-NLS-1$
		PROFESSIONNEL = Messages.getString("Encounter.PROFESSIONNEL", l); //$NON-NLS-1$
		NO_DOSSIER = Messages.getString("Encounter.NO_DOSSIER", l); //$NON-NLS-1$
		AGE = Messages.getString("Encounter.AGE", l); //$NON-NLS-1$
		MEDECIN_DE_FAMILLE = Messages.getString("Encounter.MEDECIN_DE_FAMILLE", l); //$NON-NLS-1$
		NOM = Messages.getString("Encounter.NOM", l); //$NON-NLS-1$
		SEXE = Messages.getString("Encounter.SEXE", l); //$NON-NLS-1$
		GENERALITE = Messages.getString("Encounter.GENERALITE", l); //$NON-NLS-1$
		ELECTRONICALLY_SIGNED = Messages.getString("Encounter.ELECTRONICALLY_SIGNED", l); //$NON-NLS-1$
	}

	/**
	 * The encounter being rendered. It stays null when the no-argument constructor is used, so
	 * every builder that reads it will fail into its catch block or, for getHtml(int, Object),
	 * pass null on to Print.
	 */
	private EncounterAnchor objectToRender;


	public EncounterReportRenderer(){
		
	}
	
	public EncounterReportRenderer(EncounterAnchor encounterAnchor) {
		this.objectToRender = encounterAnchor;
		// Switching labels here ties the report language to the encounter's own language setting,
		// not to the user interface.
		EncounterReportRenderer.setStrings(encounterAnchor.getEncounter().getLanguage());
	}

	/**
	 * Collects the report parameters in one pass: fixed titles under enc_title_* keys and patient,
	 * professional and facility data under enc_* keys. Hashtable rejects null values, so a null
	 * getter result throws. The catch then logs it and returns the table filled up to that point.
	 * If the first lookup fails, it returns null.
	 */
	public Hashtable<String, String> getEncounterGeneralInfoJasper(){
		Hashtable<String, String> hashtable = null;
		try {
			// Age is measured at the encounter date, not today. A value of -1 is treated as
			// unknown in both builders.
			int age = objectToRender.getEncounter().getPatient().getPerson().getAge(objectToRender.getEncounter().getDate());
			hashtable = new Hashtable<String, String>();
			hashtable.put("enc_md_header", objectToRender.getEncounter().getProfessionnal().getEncounterHeader()); //$NON-NLS-1$
            hashtable.put("enc_title_nam", NAM);
            hashtable.put("enc_title_nodossier", DOSSIER);
            hashtable.put("enc_title_nom", NOM);
            hashtable.put("enc_title_ddn", DDN);
            hashtable.put("enc_title_nodossier_etab", DOSSIER_HOP);
            hashtable.put("enc_title_age", AGE);
            hashtable.put("enc_title_sex", SEXE);
            hashtable.put("enc_title_prof", PROFESSIONNEL);
            hashtable.put("enc_title_medtx", MEDECIN_DE_FAMILLE);
            hashtable.put("enc_title_etab", ENDROIT_DE_LA_VISITE);
            hashtable.put("enc_title_md_ref", MEDECIN_REFERANT);
            hashtable.put("enc_title_prof_autre", PROF_AUTRE);
            hashtable.put("enc_subtitle_generalite", GENERALITE);

			// Example: age 37 gives "37". Age -1 gives the literal "Inconnu".
			hashtable.put("enc_age", age == -1 ? "Inconnu" : age + ""); //$NON-NLS-1$ //$NON-NLS-2$
			// Combines the formatted encounter date and the visit reason, separated by " : ".
			hashtable.put("enc_date_type", DateUtil.dtoc(objectToRender.getEncounter().getDate()) + " : " + objectToRender.getEncounter().getReason()); //$NON-NLS-1$ //$NON-NLS-2$
			hashtable.put("enc_ddn", objectToRender.getEncounter().getPatient().getPerson().getBirthDate() == null ? NO_DATAE : DateUtil.dtoc(objectToRender.getEncounter().getPatient().getPerson().getBirthDate())); //$NON-NLS-1$
			// The family doctor appears as "name (code)". With no treating professional, the
			// NO_DATA label is used instead.
			hashtable.put("enc_medtx", objectToRender.getEncounter().getPatient().getTreatingProfessionnal() == null ? NO_DATA : objectToRender.getEncounter().getPatient().getTreatingProfessionnal().getName() + " (" + objectToRender.getEncounter().getPatient().getTreatingProfessionnal().getCode() + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			hashtable.put("enc_nam", objectToRender.getEncounter().getPatient().getFormatedHealthInsuranceNumber()); //$NON-NLS-1$
			hashtable.put("enc_nodossier", objectToRender.getEncounter().getPatient().getPatientRecordNumber()); //$NON-NLS-1$
			hashtable.put("enc_nom", objectToRender.getEncounter().getPatient().getName()); //$NON-NLS-1$
			hashtable.put("enc_prof", objectToRender.getEncounter().getProfessionnal().getName() + " (" + objectToRender.getEncounter().getProfessionnal().getCode() + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			hashtable.put("enc_sex", objectToRender.getEncounter().getPatient().getPerson().getGender()); //$NON-NLS-1$
			hashtable.put("enc_etab", objectToRender.getEncounter().getFacilityDepartment().getHealthCareFacility().getName() + ", " + objectToRender.getEncounter().getFacilityDepartment().getCompleteName()); //$NON-NLS-1$

			// The referring doctor is chosen in order: the encounter's referral professional, then
			// the patient's treating professional, then NO_DATA. Example: no referral but a
			// treating doctor named X gives "X".
			String mdRef = objectToRender.getEncounter().getReferralProfessionnal() != null ? objectToRender.getEncounter().getReferralProfessionnal().getName() : null;
			if (mdRef == null && objectToRender.getEncounter().getPatient().getTreatingProfessionnal() != null) mdRef = objectToRender.getEncounter().getPatient().getTreatingProfessionnal().getName();
			hashtable.put("enc_md_ref", mdRef == null ? NO_DATA : mdRef); //$NON-NLS-1$
			
			// An absent other professional gives an empty string rather than NO_DATA, so the
			// report shows a blank field.
			String autreProf = objectToRender.getEncounter().getPatient().getOtherProfessionnal() == null ? "" : objectToRender.getEncounter().getPatient().getOtherProfessionnal().getName(); //$NON-NLS-1$
			hashtable.put("enc_prof_autre", autreProf); //$NON-NLS-1$
			// The facility record number comes from a separate lookup keyed by both patient and
			// the visit's health care facility. A patient with no record at that facility gets
			// NO_DATA.
			PatientFacility patientFacility = BasePatientFacilityDAO.getInstance().findByPatientAndHealthCareFacility(objectToRender.getEncounter().getPatient(), objectToRender.getEncounter().getFacilityDepartment().getHealthCareFacility());
			if (patientFacility != null) hashtable.put("enc_nodossier_etab", patientFacility.getRecordNumber()); //$NON-NLS-1$
			else hashtable.put("enc_nodossier_etab", NO_DATA); //$NON-NLS-1$
			
			// A note that is blank after trimming is replaced by the placeholder "~~", so the key
			// always has a value. A null note throws and ends the method here.
			if (objectToRender.getEncounter().getNote().trim().length() > 0) {
				hashtable.put("enc_generality", objectToRender.getEncounter().getNote()); //$NON-NLS-1$
			} else {
				hashtable.put("enc_generality", "~~"); //$NON-NLS-1$
			}
			String img = Print.getPrintLogoPath();
			hashtable.put("enc_img_path", img); //$NON-NLS-1$
			// Only status 2 adds the electronic-signature label. Any other status stores an empty
			// string.
			hashtable.put("enc_signed_final", objectToRender.getEncounter().getStatus().intValue() == 2 ? ELECTRONICALLY_SIGNED : "");
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return hashtable;
	}

	/**
	 * Returns the encounter header as HTML table rows, to be embedded in a table built by the
	 * caller. Each data row splits 20 columns as 7 + 5 + 8, matching the colspan 20 of the title
	 * and spacer rows. Free-text values go through escapeHtml. Dates and labels are inserted as
	 * they are.
	 */
	public String getEncounterGeneralInfoHtml(){
		String strRep = ""; //$NON-NLS-1$
		try {
			final String strDate = DateUtil.dtoc(objectToRender.getEncounter().getDate());
			final int age = objectToRender.getEncounter().getPatient().getPerson().getAge(objectToRender.getEncounter().getDate());
			PatientFacility patientFacility = BasePatientFacilityDAO.getInstance().findByPatientAndHealthCareFacility(objectToRender.getEncounter().getPatient(), objectToRender.getEncounter().getFacilityDepartment().getHealthCareFacility());

			// The anchor id is appended to the title, so anchor 42 gives " (42)" after the reason.
			String encounterAnchorId = " (" + objectToRender.getId().intValue() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			strRep = 
					"<tr><td colspan='20' bgcolor='#F3F3F3'><font size='" +DossierHibernatePlugin.getTitleSize() +"'><b> " //$NON-NLS-1$ //$NON-NLS-2$
					+ strDate +" : " + escapeHtml(objectToRender.getEncounter().getReason())+ encounterAnchorId+ "</font></b></td>" //$NON-NLS-1$ //$NON-NLS-2$
					
					+ "</tr><tr>"  //$NON-NLS-1$
					
					+ "<td colspan='7'><font size='" +DossierHibernatePlugin.getTitleSize() +"'><b>" + NAM + ": </b>" + escapeHtml(objectToRender.getEncounter().getPatient().getFormatedHealthInsuranceNumber()) + "</font></td>"  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ "<td colspan='5'><font size='" +DossierHibernatePlugin.getTitleSize() +"'><b>" + DDN + ": </b>" + (objectToRender.getEncounter().getPatient().getPerson().getBirthDate() == null ? NO_DATAE : DateUtil.dtoc(objectToRender.getEncounter().getPatient().getPerson().getBirthDate())) + "</font></td>"  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ "<td colspan='8'><font size='" +DossierHibernatePlugin.getTitleSize() +"'><b>" + PROFESSIONNEL + ": </b>" + escapeHtml(objectToRender.getEncounter().getProfessionnal().getName()) + "</font></td>"  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					
					+ "</tr><tr>"  //$NON-NLS-1$
					
					+ "<td colspan='7'><font size='" +DossierHibernatePlugin.getTitleSize() +"'><b>" + NO_DOSSIER + ": </b>" + escapeHtml(objectToRender.getEncounter().getPatient().getPatientRecordNumber()) + "</font></td>"  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ "<td colspan='5'><font size='" +DossierHibernatePlugin.getTitleSize() +"'><b>" + "Dossier (H\u00f4p.)" + ": </b>" + (patientFacility != null ? escapeHtml(patientFacility.getRecordNumber()) : NO_DATA) + "</font></td>"  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					+ "<td colspan='8'><font size='" +DossierHibernatePlugin.getTitleSize() +"'><b>" + MEDECIN_DE_FAMILLE + ": </b>" + (objectToRender.getEncounter().getPatient().getTreatingProfessionnal() == null ? NO_DATA : escapeHtml(objectToRender.getEncounter().getPatient().getTreatingProfessionnal().getName()) + " (" + escapeHtml(objectToRender.getEncounter().getPatient().getTreatingProfessionnal().getCode()) + ")") + "</font></td>"  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					
					+ "</tr><tr>"  //$NON-NLS-1$
					
					+ "<td colspan='7'><font size='" +DossierHibernatePlugin.getTitleSize() +"'><b>" + NOM + ": </b>" + escapeHtml(objectToRender.getEncounter().getPatient().getName()) + "</font></td>"  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

					+ "<td colspan='5'><font size='" +DossierHibernatePlugin.getTitleSize() +"'><b>" + AGE + "/" + SEXE + ": </b>" + (age == -1 ? INCONNU : age + "" ) + "/" + escapeHtml(objectToRender.getEncounter().getPatient().getPerson().getGender()) + "</font></td>"  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
					+ "<td colspan='8'><font size='" +DossierHibernatePlugin.getTitleSize() +"'><b>" + ETABLISSEMENT + ": </b>" + (objectToRender.getEncounter().getFacilityDepartment().getDepartmentFacturation() != null ? escapeHtml(objectToRender.getEncounter().getFacilityDepartment().getDepartmentFacturation().getCompleteName()) + ", " : "") + escapeHtml(objectToRender.getEncounter().getFacilityDepartment().getCompleteName()) + "</font></td>"  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

					+ "</tr><tr>"  //$NON-NLS-1$
					
					+ "<td colspan='20'><font size='+1'>&nbsp</td>" //$NON-NLS-1$
					+ "</tr>"; //$NON-NLS-1$
			 // The general-notes block is appended only when the note has non-blank text. If this
			 // part throws, the header rows built above are still returned.
			 if (objectToRender.getEncounter().getNote().trim().length() > 0) {
				strRep = new String(strRep
					+ "<tr>" //$NON-NLS-1$
					+ "<td colspan='20'>&nbsp</td>" //$NON-NLS-1$
					+ "</tr><tr>" //$NON-NLS-1$
					+ "<td colspan='20' bgcolor='#F3F3F3'><font size='" +DossierHibernatePlugin.getTitleSize() +"'><b>" + GENERALITE + "</b></font></td>" //$NON-NLS-1$ //$NON-NLS-2$
					+ "</tr><tr>" //$NON-NLS-1$
					+ "<td colspan='20'><font size='" +DossierHibernatePlugin.getTitleSize() +"'>" + escapeHtml(objectToRender.getEncounter().getNote()) + "</font></td>" //$NON-NLS-1$ //$NON-NLS-2$
					+ "</tr>"); //$NON-NLS-1$
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return strRep;

	}


	/**
	 * Dispatches on the runtime type of note to the matching Print method. Any other type, or
	 * null, returns an empty string. An ExaminationRequest is not passed along, since Print
	 * renders the request from the anchor.
	 */
	public String getHtml(int from, Object note){
		Print print = new Print();
		String ret = "";
		if (note instanceof Note) ret = print.printEncounterNote((Note) note, objectToRender, 2);
		else if (note instanceof Consultation) ret = print.printEncounterConsultation((Consultation) note, 2);
		else if (note instanceof ExaminationRequest) ret = print.printEncounterExaminationRequest(objectToRender, 2);
		return ret;
	}

	public String getHtml(int from){
		// StringBuffer collects the sections. If one section throws, the ones already appended are
		// kept and still wrapped below.
		StringBuffer strReturn = new StringBuffer();
		try {
			switch (from) {
			// The summary view places two half-width nested tables side by side (colspan 10 + 10 =
			// 20): medications, diagnostics and allergies on the left, and restrictions,
			// recommendations, orders, surgeries and diagnostics on the right.
			case IReportRenderer.FROM_ENCOUNTER_SUMMARY:
				strReturn.append(this.getEncounterGeneralInfoHtml());
				strReturn.append("<tr><td colspan='10' valign = 'top' width=50%><table border = '0' width = '100%'>"); //$NON-NLS-1$
				strReturn.append(MedicationReportRenderer.getHtml(from, 4, objectToRender));	
				strReturn.append(MedicationReportRenderer.getHtml(from, 7, objectToRender));
				strReturn.append(DiagnosticReportRenderer.getHtml(from, 4, objectToRender));				
				strReturn.append(AllergyReportRenderer.getHtml(from, 4, objectToRender, Allergy.TYPE_ALLERGY));
				strReturn.append(AllergyReportRenderer.getHtml(from, 4, objectToRender, Allergy.TYPE_INTOLERANCE));
				strReturn.append("</table></td><td colspan='10' valign = 'top' width=50%><table border = '0' width = '100%'>"); //$NON-NLS-1$
				strReturn.append(MedicalRestrictionReportRenderer.getHtml(from, 4, objectToRender));
				strReturn.append(RecommendationReportRenderer.getHtml(from, 4, objectToRender));
				strReturn.append(InvestigationOrderReportRenderer.getHtml(from, 4, objectToRender));			
				strReturn.append(SurgeryReportRenderer.getHtml(from, 4, objectToRender));
				strReturn.append(DiagnosticReportRenderer.getHtml(from, 2, objectToRender));
				strReturn.append("</table></td></tr>"); //$NON-NLS-1$
				break;
			// The detail view stacks every section under the header. The order of these calls is
			// the order the sections appear on the page.
			case IReportRenderer.FROM_ENCOUNTER_DETAILS:
				strReturn.append(this.getEncounterGeneralInfoHtml());
				strReturn.append(DiagnosticReportRenderer.getHtml(from, 1, objectToRender));
				strReturn.append(SurgeryReportRenderer.getHtml(from, 1, objectToRender));
				strReturn.append(AllergyReportRenderer.getHtml(from, 1, objectToRender, Allergy.TYPE_ALLERGY));
				strReturn.append(AllergyReportRenderer.getHtml(from, 1, objectToRender, Allergy.TYPE_INTOLERANCE));
				strReturn.append(MedicationReportRenderer.getHtml(from, 1, objectToRender));
				strReturn.append(ImmunizationReportRenderer.getHtml(from, 1, objectToRender));
				strReturn.append(LifeHabitReportRenderer.getHtml(from, 1, objectToRender));
				strReturn.append(FamilyHistoryReportRenderer.getHtml(from, 1, objectToRender));
				strReturn.append(BloodPressureReportRenderer.getHtml(from, 2, objectToRender));			    	
				strReturn.append(RespirationReportRenderer.getHtml(from, 2, objectToRender));			
				strReturn.append(BodyTemperatureReportRenderer.getHtml(from, 2, objectToRender));
				strReturn.append(MeasurementReportRenderer.getHtml(from, 2, objectToRender));
				strReturn.append(PhysicalExaminationReportRenderer.getHtml(from, 2, objectToRender));
				strReturn.append(RecommendationReportRenderer.getHtml(from, 2, objectToRender));
				strReturn.append(MedicalRestrictionReportRenderer.getHtml(from, 2, objectToRender));
				strReturn.append(Note.getHtml(from, 2, objectToRender));
				strReturn.append(DiagnosticReportRenderer.getHtml(from, 2, objectToRender));
				strReturn.append(AllergyReportRenderer.getHtml(from, 2, objectToRender, Allergy.TYPE_ALLERGY));

				strReturn.append(MedicationReportRenderer.getHtml(from, 2, objectToRender));
				strReturn.append(ConsultationReportRenderer.getHtml(from, 2, objectToRender));
				strReturn.append(ExaminationRequestReportRenderer.getHtml(from, 2, objectToRender));
				strReturn.append(EncounterFacturationReportRenderer.getHtml(from, 2, objectToRender));
				break;
			// The prescription and log views have no encounter header. They contain only their own
			// content.
			case IReportRenderer.FROM_ENCOUNTER_PRESCRIPTION:
				strReturn.append(PrescriptionReportRenderer.getHtml(from, 2, objectToRender));
				break;
			case IReportRenderer.FROM_ENCOUNTER_LOG:
				strReturn.append(getLogEncounterHtml());
				break;
			// An unknown view code produces an empty body that is still passed through
			// HtmlRenderer.
			default:
				break;
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur",e); //$NON-NLS-1$
		}
		
		// The whole fragment is wrapped by HtmlRenderer.getHtml, so every view returns one
		// complete document, not bare rows.
		String returnHtml = HtmlRenderer.getHtml(strReturn.toString());
		// On Mac the printed encounter is written to a file and a reference to that file is returned
		if (LibPlugin.ON_MAC && from == IReportRenderer.FROM_ENCOUNTER_DETAILS){
			// Each call overwrites the same file under MEDOFFICE_HOME, so only the latest detail
			// render survives there.
			File f = new File(LibPlugin.MEDOFFICE_HOME + "encounter.html"); //$NON-NLS-1$
			try {
				FileOutputStream fileOutputStream = new FileOutputStream(f);
				// The file is written as ISO-8859-1. OutputStreamWriter replaces characters that
				// this charset cannot encode.
				OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, "ISO-8859-1"); //$NON-NLS-1$
				try{
					outputStreamWriter.write(returnHtml.toString());
				}catch(Exception e){
					LibPlugin.log("Erreur",e); //$NON-NLS-1$
				}finally{
					try {
						outputStreamWriter.close();
					} catch (IOException e) {
						LibPlugin.log("Erreur",e); //$NON-NLS-1$
					}
				}
			} catch (Exception e) {
				LibPlugin.log("Erreur",e); //$NON-NLS-1$
			}
			// The marker is returned even when writing failed, so a caller reading the file may
			// find stale or missing content.
			returnHtml = "ON_MAC:encounter.html"; //$NON-NLS-1$
		}
		return returnHtml;
	}


	/**
	 * Replaces the five HTML-special characters with entities and copies everything else
	 * unchanged. Example: a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;. A null value is turned into
	 * the text "null" by String.valueOf instead of failing.
	 */
	private static String escapeHtml(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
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
	 * Concatenates the HTML of every LastUsed entry found for this anchor, in the order the DAO
	 * returns them.
	 */
	public String getLogEncounterHtml() {
		String strRep = ""; //$NON-NLS-1$
		try {
			List<LastUsed> listLastUsed = BaseLastUsedDAO.getInstance().findLastUsedForEncounterAnchor(objectToRender);
			Iterator<LastUsed> iterator = listLastUsed.iterator();
			StringBuffer strBuffer = new StringBuffer();
			while(iterator.hasNext()){
				LastUsed lastUsed = iterator.next();
				strBuffer.append(lastUsed.gethtml());		
			}
			// The header is added only when at least one entry produced output, so an empty log
			// yields an empty string rather than a bare header.
			if (strBuffer.length() > 0) {
				strBuffer.insert(0, LastUsed.getheader());
				strRep = strBuffer.toString();
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return strRep;
	}

}

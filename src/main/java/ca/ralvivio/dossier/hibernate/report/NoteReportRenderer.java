/*
 * Builds a Jasper report for one note printed from an encounter. The static getJasper creates a
 * fresh report in a static field, makes a renderer for the anchor and the note, and calls
 * addJasperRow. That method puts one header row into the report, holding professional, patient,
 * address, phone and hospital-record fields plus localized captions. It then attaches the note
 * itself as a sub report. The captions are static strings loaded in the default language when the
 * class loads; setStrings replaces them for every later report. addJasperRow writes into the
 * shared static report, so it only works after getJasper has created that report.
 */
package ca.ralvivio.dossier.hibernate.report;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.Address;
import ca.ralvivio.dossier.hibernate.ContactInformation;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.Note;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseAddressDAO;
import ca.ralvivio.dossier.hibernate.base.BaseContactInformationDAO;
import ca.ralvivio.dossier.hibernate.print.Print;
import ca.ralvivio.dossier.report.Report;

import java.util.Collections;
import java.util.Hashtable;

public class NoteReportRenderer implements IReportRenderer {
	/**
	 * The captions are shared by all instances and keep default-language text until setStrings
	 * runs. Their keys are read under the ConsultationReportRenderer prefix.
	 */
	private static String TELEPHONE = Messages.getString("ConsultationReportRenderer.TELEPHONE"); //$NON-NLS-1$
	private static String ADRESSE = Messages.getString("ConsultationReportRenderer.ADRESSE"); //$NON-NLS-1$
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
	private static String AUCUN = Messages.getString("ConsultationReportRenderer.AUCUN"); //$NON-NLS-1$


	/**
	 * Reloads all thirteen captions for the given language code. The change is global and stays in
	 * effect for every later report until setStrings is called again.
	 */
	public static void setStrings(int language) {
		TELEPHONE = Messages.getString("ConsultationReportRenderer.TELEPHONE", language); //$NON-NLS-1$
		ADRESSE = Messages.getString("ConsultationReportRenderer.ADRESSE", language); //$NON-NLS-1$
		INCONNUE = Messages.getString("ConsultationReportRenderer.INCONNUE", language); //$NON-NLS-1$
		DEMANDE_DE_CONSULTATION_POUR_ = Messages.getString("ConsultationReportRenderer.DEMANDE_DE_CONSULTATION_POUR_", language); //$NON-NLS-1$
		PROFESSIONNEL = Messages.getString("ConsultationReportRenderer.PROFESSIONNEL", language); //$NON-NLS-1$
		REFERE_A = Messages.getString("ConsultationReportRenderer.REFERE_A", language); //$NON-NLS-1$
		NAM = Messages.getString("ConsultationReportRenderer.NAM", language); //$NON-NLS-1$
		DDN = Messages.getString("ConsultationReportRenderer.DDN", language); //$NON-NLS-1$
		NOM = Messages.getString("ConsultationReportRenderer.NOM", language); //$NON-NLS-1$
		AGESEXE = Messages.getString("ConsultationReportRenderer.AGESEXE", language); //$NON-NLS-1$
		MEDECIN_DE_FAMILLE = Messages.getString("ConsultationReportRenderer.MEDECIN_DE_FAMILLE", language); //$NON-NLS-1$
		DEMANDEE_PAR = Messages.getString("ConsultationReportRenderer.DEMANDEE_PAR", language); //$NON-NLS-1$
		AUCUN = Messages.getString("ConsultationReportRenderer.AUCUN", language); //$NON-NLS-1$
	}




	/**
	 * The anchor supplies the encounter, and through it the patient and the requesting
	 * professional. The note is the single item handed to the sub report.
	 */
	private EncounterAnchor objectToRender;
	private Note note;
	/**
	 * Created anew by each getJasper call, and filled by addJasperRow.
	 */
	private static Report noteReport;

	/**
	 * An instance built this way has neither an anchor nor a note, so it can only answer getHtml.
	 */
	public NoteReportRenderer() {
	}

	public NoteReportRenderer(EncounterAnchor encounterAnchor, Note note) {
		this.objectToRender = encounterAnchor;
		this.note = note;
	}

	/**
	 * Fills a Hashtable whose keys match the column names declared in getJasper, and adds it as
	 * one line. It then adds the note sub report. It needs noteReport to exist and the anchor to
	 * reach an encounter with a patient and a professional.
	 */
	private void addJasperRow() {
		Hashtable<String, String> hashTableSum = new Hashtable<String, String>();
		Patient patient = this.objectToRender.getEncounter().getPatient();
		hashTableSum.put("enc_md_header", this.objectToRender.getEncounter().getProfessionnal().getEncounterHeader()); //$NON-NLS-1$
		// Formats the requester as "Name (Code)": name "Smith" and code "1234" give "Smith
		// (1234)".
		hashTableSum.put("enc_demandeur", ((this.objectToRender.getEncounter().getProfessionnal().getName() + " (") + this.objectToRender.getEncounter().getProfessionnal().getCode()) + ")");	 //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// Uses the AUCUN caption when the patient has no treating professional; otherwise uses the
		// same "Name (Code)" form.
		hashTableSum.put("enc_family_professionnal", patient.getTreatingProfessionnal() == null ? NoteReportRenderer.AUCUN : ((patient.getTreatingProfessionnal().getName()	
				+ " (") + patient.getTreatingProfessionnal().getCode()) + ")");	 //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		hashTableSum.put("enc_img_path", Print.getPrintLogoPath()); //$NON-NLS-1$
		// Status 2 prints the electronic-signature text from EncounterReportRenderer; any other
		// status prints an empty string.
		hashTableSum.put("enc_signed_final", this.objectToRender.getEncounter().getStatus().intValue() == 2 ?  EncounterReportRenderer.ELECTRONICALLY_SIGNED : ""); //$NON-NLS-1$
		// Age is taken at the encounter date, not today. getAge returning -1 is printed as the
		// fixed text "Inconnu", not the INCONNUE caption.
		int age = patient.getPerson().getAge(this.objectToRender.getEncounter().getDate());
		hashTableSum.put("enc_age", age == -1 ? "Inconnu" : age + ""); //$NON-NLS-1$ //$NON-NLS-2$
		// A missing birth date shows the INCONNUE caption; otherwise DateUtil.dtoc formats the
		// date.
		hashTableSum.put("enc_ddn", patient.getPerson().getBirthDate() == null ? INCONNUE : DateUtil.dtoc(patient.getPerson().getBirthDate())); //$NON-NLS-1$
		hashTableSum.put("enc_nam", patient.getFormatedHealthInsuranceNumber()); //$NON-NLS-1$
		hashTableSum.put("enc_nom", patient.getName()); //$NON-NLS-1$
		hashTableSum.put("enc_sex", patient.getPerson().getGender()); //$NON-NLS-1$
		
		// Only the person's first address is used, joined as street, city, province and postal
		// code with single spaces. No address gives an empty string.
		Address address = BaseAddressDAO.getInstance().findFirstAddress(patient.getPerson()); 
		if (address == null) {
			hashTableSum.put("patient_address", ""); //$NON-NLS-1$
		} else {
			hashTableSum.put("patient_address", address.getStreet() + " " + address.getCity().getName() + " " + address.getProvince().getName() + " " + address.getPostalCode()); //$NON-NLS-1$ //$NON-NLS-3$
		}

		// contact type 0 is a telephone
		ContactInformation contactInformation = BaseContactInformationDAO.getInstance().findFirstContactInformation(patient.getPerson());
		// Walks the contact chain from the first contact until it reaches a telephone. If the
		// chain ends without one, the phone field is left empty.
		while (contactInformation != null && contactInformation.getTypeContact().intValue() != 0) {
				contactInformation = contactInformation.getNextContact();
		}
		if (contactInformation == null) {
			hashTableSum.put("patient_phone", ""); //$NON-NLS-1$
		} else {
			hashTableSum.put("patient_phone", contactInformation.getFormatedTelephone());	 //$NON-NLS-1$
		}
		
	    // The record number comes from the patient's first hospital file.
	    Patient.DossierHopital dossier = patient.getHealthRecordNumberFirstHosp();
	    hashTableSum.put("pat_facility_record_number", dossier.getNomNo()); //$NON-NLS-1$
	    
		// These caption fields let the template print its labels in the language chosen by
		// setStrings. The consultation subtitle appends the patient's name in upper case.
		hashTableSum.put("enc_subtitle_phone", TELEPHONE); //$NON-NLS-1$
		hashTableSum.put("enc_subtitle_address", ADRESSE); //$NON-NLS-1$
		hashTableSum.put("enc_subtitle_demande_consultation", DEMANDE_DE_CONSULTATION_POUR_ + patient.getName().toUpperCase()); //$NON-NLS-1$
		hashTableSum.put("enc_subtitle_professionnel", PROFESSIONNEL);	 //$NON-NLS-1$
		hashTableSum.put("enc_subtitle_referea", REFERE_A);	 //$NON-NLS-1$
		hashTableSum.put("enc_subtitle_nam", NAM);	 //$NON-NLS-1$
		hashTableSum.put("enc_subtitle_ddn", DDN);	 //$NON-NLS-1$
		hashTableSum.put("enc_subtitle_nom", NOM);	 //$NON-NLS-1$
		hashTableSum.put("enc_subtitle_agesexe", AGESEXE); //$NON-NLS-1$
		hashTableSum.put("enc_subtitle_medecinfamille", MEDECIN_DE_FAMILLE); //$NON-NLS-1$
		hashTableSum.put("enc_subtitle_demandepar", DEMANDEE_PAR); //$NON-NLS-1$

		noteReport.addLine(hashTableSum);	    
		// The note's fields and values follow the header as a sub report, as the encounter print
		// adds a note.
		noteReport.addSubReport(Note.getJasper(IReportRenderer.FROM_ENCOUNTER_JASPER_DETAILS, IReportRenderer.WITH_ENCOUNTER, this.objectToRender, Collections.singletonList(this.note)));
	}

	/**
	 * Returns a report holding one header row and the note sub report for the given anchor and
	 * note.
	 */
	public static Report getJasper(EncounterAnchor encounterAnchor, Note note) {
		// enc_destinataire, enc_note, enc_severity and enc_refered_prof are declared here, but
		// addJasperRow puts no value for them: the note itself follows as a sub report. Each call
		// replaces the static report, so an earlier returned report is no longer the one being
		// filled.
		noteReport = new Report("Note", new String[] { "enc_md_header", "enc_family_professionnal", "enc_age", "enc_ddn", "enc_demandeur", "enc_destinataire", "enc_img_path", "enc_signed_final", "enc_nam", "enc_nom", "enc_note", "patient_address", "patient_phone", "pat_facility_record_number", "enc_severity", "enc_refered_prof", "enc_subtitle_phone", "enc_subtitle_address", "enc_subtitle_professionnel", "enc_subtitle_referea", "enc_subtitle_nam", "enc_subtitle_ddn", "enc_subtitle_nom", "enc_subtitle_agesexe", "enc_subtitle_medecinfamille", "enc_subtitle_demandepar", "enc_subtitle_demande_consultation", "enc_sex" }); //$NON-NLS-1$
		// The renderer writes into noteReport, which is why the report is created on the previous
		// line before addJasperRow runs.
		NoteReportRenderer renderer = new NoteReportRenderer(encounterAnchor, note);
		renderer.addJasperRow();
		return noteReport;
	}

	/**
	 * Always returns null, so this renderer gives callers no HTML form of the note.
	 */
	public String getHtml(int startingOffset, int maxSize) {
		return null;
	}
}

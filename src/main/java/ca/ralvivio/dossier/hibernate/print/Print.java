/*
 * Turns patient, appointment, encounter, recall, prescription and billing data into report jobs
 * and starts their generation, either for printing or as PDF. A caller first configures one Print
 * through its setters: section flags, label and appointment report files, notes, copies, and
 * printer and viewer choices. It then calls one print method. That method builds each Report from
 * field-name arrays and Hashtable or array lines, copies the shared output settings onto it and
 * calls startGeneration. Most entry points reset the shared hasReport flag, set it as jobs start,
 * and warn on the display thread when nothing was produced.
 */
package ca.ralvivio.dossier.hibernate.print;

import ca.ralvivio.commonsLang.NbRange;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.Address;
import ca.ralvivio.dossier.hibernate.Allergy;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.AppointmentDate;
import ca.ralvivio.dossier.hibernate.AppointmentDateContainer;
import ca.ralvivio.dossier.hibernate.AppointmentPeriod;
import ca.ralvivio.dossier.hibernate.Billing;
import ca.ralvivio.dossier.hibernate.CommunicationLog;
import ca.ralvivio.dossier.hibernate.Consultation;
import ca.ralvivio.dossier.hibernate.ContactInformation;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Field;
import ca.ralvivio.dossier.hibernate.FieldPicture;
import ca.ralvivio.dossier.hibernate.FieldText;
import ca.ralvivio.dossier.hibernate.GenericReport;
import ca.ralvivio.dossier.hibernate.Measurement;
import ca.ralvivio.dossier.hibernate.Medication;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.Note;
import ca.ralvivio.dossier.hibernate.NoteValue;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientImage;
import ca.ralvivio.dossier.hibernate.PatientRecall;
import ca.ralvivio.dossier.hibernate.Prescription;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseAddressDAO;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDAO;
import ca.ralvivio.dossier.hibernate.base.BaseConsultationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseContactInformationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterAnchorDAO;
import ca.ralvivio.dossier.hibernate.base.BaseFieldDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMeasurementDAO;
import ca.ralvivio.dossier.hibernate.base.BaseNoteValueDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientImageDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.report.AllergyReportRenderer;
import ca.ralvivio.dossier.hibernate.report.AppointmentDateReportRenderer;
import ca.ralvivio.dossier.hibernate.report.AppointmentReportRenderer;
import ca.ralvivio.dossier.hibernate.report.BillingNBReportRenderer;
import ca.ralvivio.dossier.hibernate.report.BloodPressureReportRenderer;
import ca.ralvivio.dossier.hibernate.report.BodyTemperatureReportRenderer;
import ca.ralvivio.dossier.hibernate.report.ConsultationReportRenderer;
import ca.ralvivio.dossier.hibernate.report.DiagnosticReportRenderer;
import ca.ralvivio.dossier.hibernate.report.EncounterFacturationReportRenderer;
import ca.ralvivio.dossier.hibernate.report.EncounterReportRenderer;
import ca.ralvivio.dossier.hibernate.report.ExaminationRequestReportRenderer;
import ca.ralvivio.dossier.hibernate.report.FamilyHistoryReportRenderer;
import ca.ralvivio.dossier.hibernate.report.IReportRenderer;
import ca.ralvivio.dossier.hibernate.report.ImmunizationReportRenderer;
import ca.ralvivio.dossier.hibernate.report.LifeHabitReportRenderer;
import ca.ralvivio.dossier.hibernate.report.MeasurementReportRenderer;
import ca.ralvivio.dossier.hibernate.report.MedicalRestrictionReportRenderer;
import ca.ralvivio.dossier.hibernate.report.MedicationReportRenderer;
import ca.ralvivio.dossier.hibernate.report.PatientImageReportRenderer;
import ca.ralvivio.dossier.hibernate.report.PatientReportRenderer;
import ca.ralvivio.dossier.hibernate.report.PhysicalExaminationReportRenderer;
import ca.ralvivio.dossier.hibernate.report.PrescriptionReportRenderer;
import ca.ralvivio.dossier.hibernate.report.ProfessionnalReportRenderer;
import ca.ralvivio.dossier.hibernate.report.RecommendationReportRenderer;
import ca.ralvivio.dossier.hibernate.report.RespirationReportRenderer;
import ca.ralvivio.dossier.hibernate.report.SurgeryReportRenderer;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.report.HtmlToPdf;
import ca.ralvivio.dossier.report.Report;
import ca.ralvivio.lib.axis.Mail;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.validator.GenericValidator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Display;

public class Print {
	/**
	 * Localized labels are loaded from Messages when the class loads. They are static, so
	 * setStrings changes them for every Print instance and for every later print.
	 */
	private static String AUCUN = Messages.getString("Print.AUCUN"); //$NON-NLS-1$
	private static String AVERTISSEMENT = Messages.getString("Print.AVERTISSEMENT"); //$NON-NLS-1$
	private static String IL_NY_A_AUCUN_DOCUMENT_A_IMPRIMER = Messages.getString("Print.IL_NY_A_AUCUN_DOCUMENT_A_IMPRIMER"); //$NON-NLS-1$
	private static String INCONNU = Messages.getString("Print.INCONNU"); //$NON-NLS-1$
	private static String MASCULIN = Messages.getString("Print.MASCULIN"); //$NON-NLS-1$
	private static String FEMININ = Messages.getString("Print.FEMININ"); //$NON-NLS-1$
	private static String PAS_DE_SUBSTITUTION = Messages.getString("Print.PAS_DE_SUBSTITUTION"); //$NON-NLS-1$
	private static String LISTE_DE_PATIENTS = Messages.getString("Print.LISTE_DE_PATIENTS"); //$NON-NLS-1$
	private static String NO_DOSSIER = Messages.getString("Print.NO_DOSSIER"); //$NON-NLS-1$
	private static String NAM = Messages.getString("Print.NAM"); //$NON-NLS-1$
	private static String NOM = Messages.getString("Print.NOM"); //$NON-NLS-1$
	private static String PRENOM = Messages.getString("Print.PRENOM"); //$NON-NLS-1$
	private static String DATE_NAISSANCE = Messages.getString("Print.DATE_NAISSANCE"); //$NON-NLS-1$
	private static String TELEPHONE = Messages.getString("Print.TELEPHONE"); //$NON-NLS-1$
	private static String JRS = Messages.getString("Print.JRS"); //$NON-NLS-1$
	private static String DRUGS = Messages.getString("Print.DRUGS"); //$NON-NLS-1$
	private static String ERREUR_COURRIEL = Messages.getString("Print.ERREUR_COURRIEL"); //$NON-NLS-1$
	private static String ERREUR_ENVOI_PAR_COURRIEL = Messages.getString("Print.ERREUR_ENVOI_PAR_COURRIEL"); //$NON-NLS-1$
	private static String RAISON_DARRET_ = Messages.getString("MedicationReportRenderer.RAISON_DARRET_"); //$NON-NLS-1$
	/**
	 * Sort modes for appointment reports, chosen in printAppointment from a substring of the
	 * report name. The value 0, which has no constant, means sorting by professional, date and
	 * start time.
	 */
	private static final int TRIDOSSIER = 1;
	private static final int TRINOM = 2;
	private static final int TRIDDN = 3;
	private static final int HORAIRE_RESSOURCE = 100;
	/**
	 * Reloads the labels with an int language code, of the kind patientSummaryBySection passes to
	 * the renderers. Because the fields are static, the new text applies to all instances from
	 * then on.
	 */
	public static void setStrings(int language){
		AUCUN = Messages.getString("Print.AUCUN",language); //$NON-NLS-1$
		AVERTISSEMENT = Messages.getString("Print.AVERTISSEMENT",language); //$NON-NLS-1$
		IL_NY_A_AUCUN_DOCUMENT_A_IMPRIMER = Messages.getString("Print.IL_NY_A_AUCUN_DOCUMENT_A_IMPRIMER",language); //$NON-NLS-1$
		INCONNU = Messages.getString("Print.INCONNU",language); //$NON-NLS-1$
		MASCULIN = Messages.getString("Print.MASCULIN",language); //$NON-NLS-1$
		FEMININ = Messages.getString("Print.FEMININ",language); //$NON-NLS-1$
		PAS_DE_SUBSTITUTION = Messages.getString("Print.PAS_DE_SUBSTITUTION",language); //$NON-NLS-1$
		LISTE_DE_PATIENTS = Messages.getString("Print.LISTE_DE_PATIENTS",language); //$NON-NLS-1$
		NO_DOSSIER = Messages.getString("Print.NO_DOSSIER",language); //$NON-NLS-1$
		NAM = Messages.getString("Print.NAM",language); //$NON-NLS-1$
		NOM = Messages.getString("Print.NOM",language); //$NON-NLS-1$
		PRENOM = Messages.getString("Print.PRENOM",language); //$NON-NLS-1$
		DATE_NAISSANCE = Messages.getString("Print.DATE_NAISSANCE",language); //$NON-NLS-1$
		TELEPHONE = Messages.getString("Print.TELEPHONE",language); //$NON-NLS-1$
		JRS = Messages.getString("Print.JRS",language); //$NON-NLS-1$
		DRUGS = Messages.getString("Print.DRUGS",language); //$NON-NLS-1$
		ERREUR_COURRIEL = Messages.getString("Print.ERREUR_COURRIEL"); //$NON-NLS-1$
		ERREUR_ENVOI_PAR_COURRIEL = Messages.getString("Print.ERREUR_ENVOI_PAR_COURRIEL"); //$NON-NLS-1$
		RAISON_DARRET_ = Messages.getString("MedicationReportRenderer.RAISON_DARRET_",language); //$NON-NLS-1$
	}

	/**
	 * Warns that there is nothing to print, on the display's thread: the print dialogs print away
	 * from it.
	 */
	private static void warnNothingToPrint() {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				MessageDialog.openWarning(LibPlugin.getDefault().getShell(), AVERTISSEMENT, IL_NY_A_AUCUN_DOCUMENT_A_IMPRIMER);
			}
		});
	}
	
	/**
	 * Encounter section flags, all false until a setter turns them on. printEncounterJasper reads
	 * them to decide which separate reports to generate and which subreports go into each one.
	 */
	private boolean sectionDiagnosticEncounter = false; 
	private boolean sectionEncounterInfoEncounter = false; 
	private boolean sectionTreatmentEncounter = false; 
	private boolean sectionFacturationEncounter = false; 
	/**
	 * templateEncounter embeds the notes of arlstNote in the details report. templateEncounterPage
	 * prints each note of arlstNotePage as its own report through printEncounterNote.
	 */
	private boolean templateEncounter = false;
	private boolean templateEncounterPage = false;
	private boolean sectionOrdonnanceEncounterLettre = false; 
	private boolean sectionOrdonnanceEncounterPrescription = false; 
	/**
	 * Per-topic summary flags. If any one is true, hasSummaryEncounter returns true and a summary
	 * report is built. setSectionSummaryEncounter sets all eight at once.
	 */
	private boolean subSummaryAllergyEncounter = false; 
	private boolean subSummaryDiagnosticEncounter = false; 
	private boolean subSummaryFamilyHistoryEncounter = false; 
	private boolean subSummaryImmunizationEncounter = false;
	private boolean subSummaryLifehabitEncounter = false; 
	private boolean subSummaryMedicationEncounter = false; 
	private boolean subSummarySurgeryEncounter = false; 
	private boolean subSummaryIntoleranceEncounter = false; 

	/**
	 * Per-topic detail flags, which encounterDetailsBySection turns into subreports of the details
	 * report. setSectionDetailsEncounter sets all eight at once.
	 */
	private boolean subDetailsAllergyEncounter = false; 
	private boolean subDetailsDiagnosticEncounter = false; 
	private boolean subDetailsFamilyHistoryEncounter = false; 
	private boolean subDetailsImmunizationEncounter = false;
	private boolean subDetailsLifehabitEncounter = false; 
	private boolean subDetailsMedicationEncounter = false; 
	private boolean subDetailsSurgeryEncounter = false; 
	private boolean subDetailsIntoleranceEncounter = false; 

	/**
	 * When sectionExaminationEncounter is true, the details report gets every examination
	 * subreport and the five sub flags below are not consulted. Otherwise
	 * encounterExaminationBySection adds only the flagged ones.
	 */
	private boolean sectionExaminationEncounter = false; 
	private boolean subExaminationBloodPressureEncounter=false;
	private boolean subExaminationBodyTemperatureEncounter=false;
	private boolean subExaminationFrequencyEncounter=false;
	private boolean subExaminationMeasurementEncounter=false;
	private boolean subExaminationPhysicalExaminationEncounter=false;
	/**
	 * Set by printOrdonnanceEncounter to whether its last report received at least one
	 * prescription line. It is read through isOrdonnanceExist.
	 */
	private boolean ordonnanceExist =false;

	/**
	 * Patient print flags, read by printPatientJasper, printListPatient and
	 * patientSummaryBySection.
	 */
	private boolean sectionSummaryPatient = false; 
	private boolean sectionMedicationPatient = false; 
	private boolean sectionMedicationActivePatient = false; 
	private boolean sectionMedicationInactivePatient = false; 
	private boolean sectionGeneralPatient = false; 
	private boolean sectionAditionalInfoPatient = false; 
	private boolean subSummaryAllergyPatient = false; 
	private boolean subSummaryDiagnosticPatient = false; 
	private boolean subSummaryFamilyHistoryPatient = false; 
	private boolean subSummaryImmunizationPatient = false;
	private boolean subSummaryLifehabitPatient = false; 
	private boolean subSummaryMedicationPatient = false; 
	private boolean subSummarySurgeryPatient = false; 
	private boolean subSummaryIntolerancePatient = false; 
	private boolean sectionListPatient = false; 
	private boolean sectionConsultation = false;
	private boolean sectionExaminationRequest = false; 
	private boolean sectionConsultationEncounterDetails = false;
	private boolean sectionExaminationRequestEncounterDetails = false; 
	/**
	 * Complete-record flags. If any is true, printPatientJasper calls printCompletePatientRecord,
	 * which prints the summary, each encounter and the scanned images as separate jobs.
	 */
	private boolean sectionCompletePatientRecordSummary = false;
	private boolean sectionCompletePatientRecordEncounter = false;
	private boolean sectionCompletePatientRecordScanned = false;

	/**
	 * State shared by the print methods. Most entry points reset it, and it records whether any
	 * job was started, so the method can decide whether to show the nothing-to-print warning.
	 */
	private boolean hasReport = false;
	
	/**
	 * Notes for templateEncounter, handed to Note.getJasper as a single subreport. Entries are
	 * only ever added, so notes accumulate for the life of the instance.
	 */
	private final List<Note> arlstNote = new ArrayList<Note>();
	/**
	 * Notes that printEncounterNote prints one report each. Both setTemplateEncounterPage and the
	 * public printEncounterNote append to this list, and nothing in this class removes entries.
	 */
	private final List<Note> arlstNotePage = new ArrayList<Note>();
	/**
	 * Label report files for patients and for professionals, plus appointment report files. Each
	 * is stored already mapped through getJasperFile, and each file becomes its own Report on
	 * every print call.
	 */
	private final List<File> arlstLabelFile = new ArrayList<File>();
	private final List<File> arlstLabelProfFile = new ArrayList<File>();
	private final List<File> arlstAppointmentFile = new ArrayList<File>();
	/**
	 * Configurable label layouts used by printConfigLabelPatient, and images used by
	 * printPatientImage.
	 */
	private final List<GenericReport> arlstGenericReport = new ArrayList<GenericReport>();
	private final List<PatientImage> arlstPatientImage = new ArrayList<PatientImage>();
	/**
	 * Free text passed to the renderers' full-info methods with each line. It is empty by default.
	 */
	private String  champManuel = "";
	/**
	 * Output settings copied onto every Report just before startGeneration.
	 */
	private boolean useDefaultPrinter = true;
	private int nombreDeCopies = 1;
	/**
	 * Landscape is applied only to label reports, through setLandScape. isWithCodeBar becomes "1"
	 * or "0" in the with_codebar value of patient lines.
	 */
	private boolean isLandscape = false;
	private boolean isWithCodeBar = false;
	/**
	 * Passed unchanged to Report.setUseInternalPdfViewer. It is 0 by default.
	 */
	private int useInternalPdfViewer = 0; 
	/**
	 * Set only by the three-argument printEncounterJasper and never cleared here. Later prints
	 * from the same instance therefore also mail notes to the referral professional.
	 */
	private boolean sendProfEmail = false;
	
	/**
	 * Adds one summary subreport per enabled flag, all with FROM_ENCOUNTER_JASPER_SUMMARY and
	 * WITH_ENCOUNTER_MODIF. The fixed order is allergy, intolerance, diagnostic, family history,
	 * immunization, life habit, medication, surgery. Allergy and intolerance both use
	 * AllergyReportRenderer and differ only by the Allergy type argument.
	 */
	private void encounterSummaryBySection(EncounterAnchor encounterAnchor, Report reportEncounter){
		if(subSummaryAllergyEncounter){
			reportEncounter.addSubReport(AllergyReportRenderer.getJasper(IReportRenderer.FROM_ENCOUNTER_JASPER_SUMMARY, IReportRenderer.WITH_ENCOUNTER_MODIF, encounterAnchor, Allergy.TYPE_ALLERGY));
		}
		if (subSummaryIntoleranceEncounter) {
			reportEncounter.addSubReport(AllergyReportRenderer.getJasper(IReportRenderer.FROM_ENCOUNTER_JASPER_SUMMARY, IReportRenderer.WITH_ENCOUNTER_MODIF, encounterAnchor, Allergy.TYPE_INTOLERANCE));
		}
		if(subSummaryDiagnosticEncounter){
			reportEncounter.addSubReport(DiagnosticReportRenderer.getJasper(IReportRenderer.FROM_ENCOUNTER_JASPER_SUMMARY, IReportRenderer.WITH_ENCOUNTER_MODIF, encounterAnchor));
		}
		if(subSummaryFamilyHistoryEncounter){
			reportEncounter.addSubReport(FamilyHistoryReportRenderer.getJasper(IReportRenderer.FROM_ENCOUNTER_JASPER_SUMMARY, IReportRenderer.WITH_ENCOUNTER_MODIF, encounterAnchor));
		}
		if(subSummaryImmunizationEncounter){
			reportEncounter.addSubReport(ImmunizationReportRenderer.getJasper(IReportRenderer.FROM_ENCOUNTER_JASPER_SUMMARY, IReportRenderer.WITH_ENCOUNTER_MODIF, encounterAnchor));
		}
		if(subSummaryLifehabitEncounter){
			reportEncounter.addSubReport(LifeHabitReportRenderer.getJasper(IReportRenderer.FROM_ENCOUNTER_JASPER_SUMMARY, IReportRenderer.WITH_ENCOUNTER_MODIF, encounterAnchor));
		}
		if(subSummaryMedicationEncounter){
			reportEncounter.addSubReport(MedicationReportRenderer.getJasper(IReportRenderer.FROM_ENCOUNTER_JASPER_SUMMARY, IReportRenderer.WITH_ENCOUNTER_MODIF, encounterAnchor));
		}
		if(subSummarySurgeryEncounter){
			reportEncounter.addSubReport(SurgeryReportRenderer.getJasper(IReportRenderer.FROM_ENCOUNTER_JASPER_SUMMARY, IReportRenderer.WITH_ENCOUNTER_MODIF, encounterAnchor));
		}
	}


	/**
	 * Adds detail subreports with WITH_ENCOUNTER_SEEN. They are added in a different order from
	 * the summary: diagnostic, surgery, allergy, intolerance, medication, immunization, life
	 * habit, family history.
	 */
	private void encounterDetailsBySection(EncounterAnchor encounterAnchor, Report reportEncounter){
		if(subDetailsDiagnosticEncounter){
			reportEncounter.addSubReport(DiagnosticReportRenderer.getJasper(IReportRenderer.FROM_ENCOUNTER_JASPER_DETAILS, IReportRenderer.WITH_ENCOUNTER_SEEN, encounterAnchor));
		}
		if(subDetailsSurgeryEncounter){
			reportEncounter.addSubReport(SurgeryReportRenderer.getJasper(IReportRenderer.FROM_ENCOUNTER_JASPER_DETAILS, IReportRenderer.WITH_ENCOUNTER_SEEN, encounterAnchor));
		}
		if(subDetailsAllergyEncounter){
			reportEncounter.addSubReport(AllergyReportRenderer.getJasper(IReportRenderer.FROM_ENCOUNTER_JASPER_DETAILS, IReportRenderer.WITH_ENCOUNTER_SEEN, encounterAnchor, Allergy.TYPE_ALLERGY));
		}
		if(subDetailsIntoleranceEncounter){
			reportEncounter.addSubReport(AllergyReportRenderer.getJasper(IReportRenderer.FROM_ENCOUNTER_JASPER_DETAILS, IReportRenderer.WITH_ENCOUNTER_SEEN, encounterAnchor, Allergy.TYPE_INTOLERANCE));
		}
		if(subDetailsMedicationEncounter){
			reportEncounter.addSubReport(MedicationReportRenderer.getJasper(IReportRenderer.FROM_ENCOUNTER_JASPER_DETAILS, IReportRenderer.WITH_ENCOUNTER_SEEN, encounterAnchor));
		}
		if(subDetailsImmunizationEncounter){
			reportEncounter.addSubReport(ImmunizationReportRenderer.getJasper(IReportRenderer.FROM_ENCOUNTER_JASPER_DETAILS, IReportRenderer.WITH_ENCOUNTER_SEEN, encounterAnchor));
		}
		if(subDetailsLifehabitEncounter){
			reportEncounter.addSubReport(LifeHabitReportRenderer.getJasper(IReportRenderer.FROM_ENCOUNTER_JASPER_DETAILS, IReportRenderer.WITH_ENCOUNTER_SEEN, encounterAnchor));
		}
		if(subDetailsFamilyHistoryEncounter){
			reportEncounter.addSubReport(FamilyHistoryReportRenderer.getJasper(IReportRenderer.FROM_ENCOUNTER_JASPER_DETAILS, IReportRenderer.WITH_ENCOUNTER_SEEN, encounterAnchor));
		}
	}
	
	/**
	 * Used only when sectionExaminationEncounter is false. It adds the flagged examination
	 * subreports with FROM_ENCOUNTER_DETAILS, whereas the full-examination branch of
	 * printEncounterJasper passes FROM_ENCOUNTER_JASPER_DETAILS.
	 */
	private void encounterExaminationBySection(EncounterAnchor encounterAnchor, Report reportEncounter){
		if(subExaminationBloodPressureEncounter)
			reportEncounter.addSubReport(BloodPressureReportRenderer.getJasper(IReportRenderer.FROM_ENCOUNTER_DETAILS, IReportRenderer.WITH_ENCOUNTER, encounterAnchor));
		if(subExaminationFrequencyEncounter)
			reportEncounter.addSubReport(RespirationReportRenderer.getJasper(IReportRenderer.FROM_ENCOUNTER_DETAILS, IReportRenderer.WITH_ENCOUNTER, encounterAnchor));
		if(subExaminationBodyTemperatureEncounter)
			reportEncounter.addSubReport(BodyTemperatureReportRenderer.getJasper(IReportRenderer.FROM_ENCOUNTER_DETAILS, IReportRenderer.WITH_ENCOUNTER, encounterAnchor));
		if(subExaminationMeasurementEncounter)
			reportEncounter.addSubReport(MeasurementReportRenderer.getJasper(IReportRenderer.FROM_ENCOUNTER_DETAILS, IReportRenderer.WITH_ENCOUNTER, encounterAnchor));
		// The physical-examination subreport receives the literal arguments 2, 2 here; the full
		// branch passes 11, 2.
		if(subExaminationPhysicalExaminationEncounter)
			reportEncounter.addSubReport(PhysicalExaminationReportRenderer.getJasper(2, 2, encounterAnchor));
	}

	/**
	 * Builds patient summary subreports from the individual flags and adds them, then adds the
	 * patient line in every case. hasReport is only ever raised here, never lowered, so a section
	 * that set it earlier still counts.
	 */
	private void patientSummaryBySection(Patient patient, Hashtable<String, String> hashtablePatient, Report reportPatient) {
		ArrayList<Report> arlistSummary = new ArrayList<Report>();
		// Derives a language code from the default locale: "en" gives 1, "fr" gives 0, "es" gives
		// 2, and anything else gives 0. Each renderer's setStrings is called with it just before
		// its getJasper, so the renderer's static labels follow the locale.
		int langue = (Locale.getDefault().getLanguage().equals("en") ? 1 :( Locale.getDefault().getLanguage().equals("fr") ? 0 :( Locale.getDefault().getLanguage().equals("es") ? 2 : 0) ) );

		if(subSummaryAllergyPatient){
			AllergyReportRenderer.setStrings(langue);
			arlistSummary.add(AllergyReportRenderer.getJasper(patient, Allergy.TYPE_ALLERGY));
		}
		if (subSummaryIntolerancePatient) {
			AllergyReportRenderer.setStrings(langue);
			arlistSummary.add(AllergyReportRenderer.getJasper(patient,Allergy.TYPE_INTOLERANCE));
		}
		if(subSummaryDiagnosticPatient){
			DiagnosticReportRenderer.setStrings(langue);
			arlistSummary.add(DiagnosticReportRenderer.getJasper(patient));
		}
		if(subSummaryFamilyHistoryPatient){
			FamilyHistoryReportRenderer.setStrings(langue);
			arlistSummary.add(FamilyHistoryReportRenderer.getJasper(patient));
		}
		if(subSummaryImmunizationPatient){
			ImmunizationReportRenderer.setStrings(langue);
			arlistSummary.add(ImmunizationReportRenderer.getJasper(patient));
		}
		if(subSummaryLifehabitPatient){
			LifeHabitReportRenderer.setStrings(langue);
			arlistSummary.add(LifeHabitReportRenderer.getJasper(patient));
		}
		if(subSummaryMedicationPatient){
			MedicationReportRenderer.setStrings(langue);
			arlistSummary.add(MedicationReportRenderer.getJasper(IReportRenderer.FROM_PATIENT_SUMMARY, IReportRenderer.WITH_PATIENT, patient));
		}
		if(subSummarySurgeryPatient){
			SurgeryReportRenderer.setStrings(langue);
			arlistSummary.add(SurgeryReportRenderer.getJasper(patient));
		}
		// Raises hasReport only when at least one subreport was built. With every flag off, the
		// patient line added below does not by itself cause the report to be generated.
		if (hasReport == false)
			hasReport = arlistSummary.size() != 0;
		for (int i = 0; i < arlistSummary.size(); i++) {
			reportPatient.addSubReport(arlistSummary.get(i));
		}
		reportPatient.addLine(hashtablePatient);
	}

	/**
	 * The four public appointment prints differ only in which DAO query supplies the list.
	 * printAnAppointment uses the same query as printAllAppointmentByPatient.
	 */
	public void printFutureAppointmentByPatient(Patient patient, boolean isPdf){
		printAppointmentByPatient(BaseAppointmentDAO.getInstance().findFutureAppointmentsByPatient(patient), isPdf);
	}

	public void printPastAppointmentByPatient(Patient patient, boolean isPdf){
		printAppointmentByPatient(BaseAppointmentDAO.getInstance().findPastAppointmentsByPatient(patient), isPdf);
	}

	public void printAllAppointmentByPatient(Patient patient, boolean isPdf){
		printAppointmentByPatient(BaseAppointmentDAO.getInstance().findAppointmentsByPatient(patient), isPdf);
	}

	public void printAnAppointment(Patient patient, boolean isPdf){
		printAppointmentByPatient(BaseAppointmentDAO.getInstance().findAppointmentsByPatient(patient), isPdf);
	}

	/**
	 * Puts one line per appointment into every registered appointment report, in date order. The
	 * list passed in is sorted in place.
	 */
	private void printAppointmentByPatient(List<Appointment> listAppointment, boolean isPdf){
		ArrayList<Report> arrayListReport = loadReport(isPdf);
		// Compares only the AppointmentDate's date. Because Collections.sort is stable,
		// appointments on the same day keep their relative order.
		Collections.sort(listAppointment, new Comparator<Appointment>() {
		    public int compare(Appointment appointment0, Appointment appointment1) {
		    	return appointment0.getDate().getDate().compareTo(appointment1.getDate().getDate());
			}
		});
		for (int i = 0; i < listAppointment.size(); i++) {
			Appointment appointment  = listAppointment.get(i);
			// Patient values are put first and the appointment values are merged over them with
			// putAll. When a key appears in both, the line takes the appointment's value.
			Hashtable<String, String> hashtableLine = new PatientReportRenderer(appointment.getPatient()).getPatientFullInfoJasper(getChampManuel()); 
			hashtableLine.put("with_codebar",isWithCodeBar ? "1" : "0");
			hashtableLine.putAll(new AppointmentReportRenderer(appointment).getAppointmentFullInfoJasper()); 
			for (int j = 0; j < arrayListReport.size(); j++) {
				arrayListReport.get(j).addLine(hashtableLine);
			}
		}
		// An empty list shows the warning. If there are appointments but no registered report
		// files, neither a report nor the warning appears.
		if (listAppointment.size() > 0) {
			for (int i = 0; i < arrayListReport.size(); i++) {
				arrayListReport.get(i).setUseDefaultPrinter(useDefaultPrinter);
				arrayListReport.get(i).setNombreDeCopies(nombreDeCopies);
				arrayListReport.get(i).setUseInternalPdfViewer(useInternalPdfViewer);
				arrayListReport.get(i).startGeneration();
			}
		} else 
			warnNothingToPrint();
	}

	/**
	 * Builds one Report per file added through addAppointmentReport, addressed by absolute path
	 * with the "ABSOLUTE:" prefix, and gives each the same field-name list. The result is an empty
	 * list when no file was added.
	 */
	private ArrayList<Report> loadReport(boolean isPdf) {
		ArrayList<Report> arrayListReport = new ArrayList<Report>();
		for (int i = 0; i < arlstAppointmentFile.size(); i++) {
			Report report = new Report("ABSOLUTE:"+arlstAppointmentFile.get(i).getPath(), new String[]{
					"pat_nam",
					"pat_expirationCAM",
					"pat_ddn",
					"pat_prof_name",
					"pat_prof_code",
					"pat_aprof_name",
					"pat_aprof_code",
					"pat_nodossier",
					"pat_age",
					"pat_nom",
					"pat_sexe",
					"pat_img_path",
					"pat_phone_patient",
					"pat_phone_patient2",
					"pat_phone_patient3",
					"pat_facility",
					"pat_facility_phonenumber",
					"pat_father",
					"pat_mother", 
					"pat_spouse",
					"pat_vulnerability_code",
					"pat_vulnerability_date",
					"pat_inscription_gmf",
					"pat_weight",
					"pat_imc",
					"pat_creatinine_clearence", 
					"pat_addr", "pat_addr2", 
					"pat_addr3", 
					"pat_first_name",
					"pat_last_name",
					"pat_note",
					"pat_appointment_msg",
					"appt_prof",
					"professionnal_phone_number",
					"appt_date",
					"appt_type",
					"appt_day_of_week",
					"appt_start_time",
					"appt_end_time",
					"appt_seen_time",
					"appt_arrived_time",
					"appt_length",
					"appt_note",
					"appt_patient_status",
					"appt_status",
					"appt_type_appt",
					"appt_annual_exam",
					"appt_is_empty",
					"fact_montant",
					"pat_addr_city",
					"pat_addr_country",
					"pat_addr_note",
					"pat_addr_postal_code",
					"pat_addr_province",
					"pat_addr_street",
					"pat_addr2_city",
					"pat_addr2_country",
					"pat_addr2_note",
					"pat_addr2_postal_code",
					"pat_addr2_province",
					"pat_addr2_street",
					"pat_addr3_city",
					"pat_addr3_country",
					"global_headerRx",
					"global_no_gmf",
					"global_no_etabl",
					"nom_etabl_suivi",
					"pat_followup_location_date",
					"pat_addr3_note",
					"pat_addr3_postal_code",
					"pat_addr3_province",
					"pat_addr3_street",
					"pat_facility_record_number",
					"pat_cont_nom",
					"pat_cont_tel",
					"pat_cont_lien",
					"pat_followup_location_date",
					"patrepr_nom",
					"patrepr_type",
					"patrepr_nam",
					"patrepr_addr_city",
					"patrepr_addr_country",
					"patrepr_addr_postal_code",
					"patrepr_addr_province",
					"patrepr_addr_street",
					"patrepr_tel1",
					"patrepr_tel2",
					"pat_langue",
					"with_codebar",
					"appt_reserve_date",
					"appt_reserve_time",
					"appt_user_name",
					"path_image_gmf"
			});
			
			
			// Uses format 1 when isPdf is true and 0 otherwise, the same mapping every print
			// method here applies.
			report.setFormat(isPdf ? 1 : 0);
			arrayListReport.add(report);
		}
		return arrayListReport;
	}

	
	/**
	 * Prints one appointment into every appointment report. A null appointment shows the warning
	 * instead.
	 */
	public void printAppointmentUnique(Appointment appointment, boolean isPdf){
		if (appointment != null) {
			ArrayList<Report> arrayListReport = loadReport(isPdf);
			Hashtable<String, String> hashtableLine = null;
			// An appointment without an id gets only appointment values, with no patient or
			// with_codebar values.
			if(appointment.getId()!= null){
				hashtableLine = new PatientReportRenderer(appointment.getPatient()).getPatientFullInfoJasper(getChampManuel()); 
				hashtableLine.put("with_codebar",isWithCodeBar ? "1" : "0");
			} else {
				hashtableLine = new Hashtable<String, String>(); 
			}
			hashtableLine.putAll(new AppointmentReportRenderer(appointment).getAppointmentFullInfoJasper()); 
			
			for (int j = 0; j < arrayListReport.size(); j++) {
				arrayListReport.get(j).addLine(hashtableLine);
			}
			for (int i = 0; i < arrayListReport.size(); i++) {
				arrayListReport.get(i).setUseDefaultPrinter(useDefaultPrinter);
				arrayListReport.get(i).setNombreDeCopies(nombreDeCopies);
				arrayListReport.get(i).setUseInternalPdfViewer(useInternalPdfViewer);
				arrayListReport.get(i).startGeneration();
			}
		}else {
			warnNothingToPrint();
		}
	}
	
	/**
	 * True while a day schedule is printed with the patient names left out.
	 */
	private boolean hidePatientName = false;

	/**
	 * Prints a day schedule as printAppointment(appointmentDateContainer, heures, isPdf); with
	 * hidePatientName, the lines carry no patient name.
	 */
	public void printAppointment(AppointmentDateContainer appointmentDateContainer, int[] heures, boolean isPdf, boolean hidePatientName) {
		this.hidePatientName = hidePatientName;
		try {
			printAppointment(appointmentDateContainer, heures, isPdf);
		} finally {
			this.hidePatientName = false;
		}
	}

	/**
	 * Prints a day schedule from the container's non-deleted AppointmentDates into every
	 * registered appointment report, limited to the range heures[0]..heures[1]. It first gathers
	 * real appointments and generated empty slots into lstMain. It then picks a sort mode for each
	 * report from the report's name and emits the lines.
	 */
	public void printAppointment(AppointmentDateContainer appointmentDateContainer, int[] heures, boolean isPdf) {
		// hasRow becomes true as soon as one date has an id, even if that date yields no
		// appointment. The warning appears only when no date has an id.
		boolean hasRow = false;
		List<AppointmentDate> listAppointmentDate = appointmentDateContainer.getAppointmentDates().getNotDeleted();
		List<AppointmentPeriod> listPeriods = new ArrayList<AppointmentPeriod>();
		List<Appointment> lstMain = new ArrayList<Appointment>();

		ArrayList<Report> arrayListReport = loadReport(isPdf);
		// One sort mode per report, filled in the second pass.
		int[] tri = new int[arrayListReport.size()];
		
		for (int i = 0; i < listAppointmentDate.size(); i++) {
			List<Appointment> listAppointment;
			// Dates without an id are skipped entirely and contribute neither appointments nor
			// slots.
			if (listAppointmentDate.get(i).getId() != null) {
				// Reports whose name contains "_ressource" list AppointmentDates rather than
				// appointments. Appointments and free slots are loaded only if at least one other
				// report needs them, and this check gives the same answer for every date.
				boolean needsAppts = false;
				for (Report report : arrayListReport) {
					if (report.getReportName().indexOf("_ressource") == -1) {
						needsAppts = true;
						break;
					}
				}
				hasRow = true;
				if (needsAppts == true) {
					BaseAppointmentDAO.getInstance().setActiveAppointmentDateNull();

					// findAppointmentsByDate receives heures. Whatever the DAO selects for that
					// range feeds both the printed lines and the slot matching below.
					listAppointment = BaseAppointmentDAO.getInstance().findAppointmentsByDate(listAppointmentDate.get(i), heures);
					lstMain.addAll(listAppointment);

					// Periods come from the date's template, with deleted ones excluded. Each
					// period is scanned separately using its own default length.
					List<AppointmentPeriod> listperiod = listAppointmentDate.get(i).getDateTemplate().getPeriods().getNotDeleted();
					listPeriods.addAll(listperiod);


					if (arrayListReport.size() > 0) {
						for (AppointmentPeriod appointmentPeriod : listperiod) {
							int length = appointmentPeriod.getDefaultLength();
							int curTime = appointmentPeriod.getStartTime();
							int endTime = appointmentPeriod.getEndTime();
							int j  = 0;
							boolean isFound;
							// Reset for each period. It holds the end time of the last real
							// appointment found at a slot start, and is used to skip slots that
							// this appointment still covers.
							int lastAppointmentFoundStopTime = 0;
							List<Appointment> listEmpty = new ArrayList<Appointment>();
							// heures needs at least two entries. The slot loop stops at the first
							// slot outside this range, so a period starting before heures[0]
							// yields no slots at all.
							NbRange range = NbRange.getInstance(new Integer(heures[0]), new Integer(heures[1])); 
						
							// fill the period's free slots with empty appointments
							while (curTime < endTime && range.containsNumber(new Integer(curTime))) {
								isFound = false;
								for (j = 0; j < listAppointment.size(); j++) {
									Appointment appointment = listAppointment.get(j);
									// Only an exact start-time match counts. Setting j to the list
									// size ends the search at the first match, so an appointment
									// that does not begin on a slot boundary is never matched.
									if(appointment.getStartTime().intValue() == curTime){
										isFound = true;
										lastAppointmentFoundStopTime = appointment.getEndTime().intValue();
										j = listAppointment.size();
									}
								}
								// Example with start 480, end 540, length 15 and one appointment
								// 495–525. Slot 480 is free (last stop 0) and becomes an empty
								// appointment 480–495. Slot 495 matches and sets the last stop to
								// 525. Slot 510 is skipped because 510 < 525. Slot 525 is free
								// again and becomes 525–540, and 540 ends the loop.
								if (!isFound && curTime >= lastAppointmentFoundStopTime) {
									// Empty slots have no id and no patient. The tri branches
									// leave them out; only the default by-time branch prints them.
									Appointment appointmentNew = new Appointment();
									appointmentNew.setStartTime(new Integer(curTime));
									appointmentNew.setEndTime(new Integer(curTime + length));
									appointmentNew.setDate(listAppointmentDate.get(i));
									listEmpty.add(appointmentNew);
								}
								curTime += length;
							}
							// Empty slots from every period join the real appointments in lstMain,
							// so a single list feeds every non-resource report.
							lstMain.addAll(listEmpty);
						}
					}

				}
			}
		}
	
	
		if (hasRow) {
			for (int i = 0; i < arrayListReport.size(); i++) {

				// The name is tested for "_tridossier", "_trinom", "_triddn" and "_ressource" in
				// that order, so a name containing two of them gets the first match. A name
				// containing none keeps mode 0.
				tri[i] = 0; //Par heure, par ressource
				if (arrayListReport.get(i).getReportName().indexOf("_tridossier") != -1)
					tri[i] = TRIDOSSIER;
				else if (arrayListReport.get(i).getReportName().indexOf("_trinom") != -1)
					tri[i] = TRINOM;
				else if (arrayListReport.get(i).getReportName().indexOf("_triddn") != -1)
					tri[i] = TRIDDN;
				else if (arrayListReport.get(i).getReportName().indexOf("_ressource") != -1)
					tri[i] = HORAIRE_RESSOURCE;


				// Resource reports list the AppointmentDates themselves, sorted by date and then
				// by professional name. There is one line per date with an id, and a null line
				// from the renderer is skipped.
				if (tri[i] == HORAIRE_RESSOURCE) {
					// Sorts listAppointmentDate in place, and later iterations of the report loop
					// see this order.
					Collections.sort(listAppointmentDate, new Comparator<AppointmentDate>() {
						public int compare(AppointmentDate a, AppointmentDate b) {
							int ret= a.getDate().compareTo(b.getDate());
							if (ret == 0) {
								ret = a.getProfessionnal().getName().compareTo(b.getProfessionnal().getName());
							}
							return ret;
						}
					});
				
					for (AppointmentDate date : listAppointmentDate) {
						Hashtable<String, String> hashtableLine = null;
						if(date.getId() != null){
							hashtableLine = new AppointmentDateReportRenderer(date).getAppointmentDateFullInfoJasper();
							if(hashtableLine != null)
								arrayListReport.get(i).addLine(hashtableLine);
						}
					}
					arrayListReport.get(i).setUseDefaultPrinter(useDefaultPrinter);
					arrayListReport.get(i).setNombreDeCopies(nombreDeCopies);
					arrayListReport.get(i).setUseInternalPdfViewer(useInternalPdfViewer);
					arrayListReport.get(i).startGeneration();
					
				} else {
					if (tri[i] != 0) {
						if (tri[i] == TRIDOSSIER) {
							// All three tri comparators order by professional name and then by
							// date. Within that, id-less empty slots come before real
							// appointments. Two real appointments are compared by trimmed record
							// number, upper-cased trimmed name, or birth date; if either lacks a
							// patient, the pair compares equal.
							Collections.sort(lstMain, new Comparator<Appointment>() {
								public int compare(Appointment a, Appointment b) {
									int ret= a.getDate().getProfessionnal().getName().compareTo(b.getDate().getProfessionnal().getName());
									if (ret == 0) {
										ret = a.getDate().getDate().compareTo(b.getDate().getDate());
									}
									if (ret == 0) {
										if (a.getId() == null && b.getId() == null) {
											ret = 0;
										} else
											if (a.getId() == null && b.getId() != null) {
												ret = -1;
											} else if (a.getId() != null && b.getId() == null) {
												ret = 1;
											} else if (a.getPatient() != null && b.getPatient() != null) {
												ret = a.getPatient().getPatientRecordNumber().trim().compareTo(b.getPatient().getPatientRecordNumber().trim());
											}
									}
									return ret;
								}
							});
						} else if (tri[i] == TRINOM) {
							Collections.sort(lstMain, new Comparator<Appointment>() {
								public int compare(Appointment a, Appointment b) {
									int ret = a.getDate().getProfessionnal().getName().compareTo(b.getDate().getProfessionnal().getName());
									if (ret == 0) {
										ret = a.getDate().getDate().compareTo(b.getDate().getDate());
									}
									if (ret == 0) {
										if (a.getId() == null && b.getId() == null) {
											ret = 0;
										} else
											if (a.getId() == null && b.getId() != null) {
												ret = -1;
											} else if (a.getId() != null && b.getId() == null) {
												ret = 1;
											} else if (a.getPatient() != null && b.getPatient() != null) {
												ret = a.getPatient().getName().toUpperCase().trim().compareTo(b.getPatient().getName().toUpperCase().trim());
											}
									}
									return ret;
								}
							});
						} else if (tri[i] == TRIDDN) {
							Collections.sort(lstMain, new Comparator<Appointment>() {
								public int compare(Appointment a, Appointment b) {
									int ret = a.getDate().getProfessionnal().getName().compareTo(b.getDate().getProfessionnal().getName());
									if (ret == 0) {
										ret = a.getDate().getDate().compareTo(b.getDate().getDate());
									}
									if (ret == 0) {
										if (a.getId() == null && b.getId() == null) {
											ret = 0;
										} else
											if (a.getId() == null && b.getId() != null) {
												ret = -1;
											} else if (a.getId() != null && b.getId() == null) {
												ret = 1;
											} else if (a.getPatient() != null && b.getPatient() != null) {
												ret = a.getPatient().getPerson().getBirthDate().compareTo(b.getPatient().getPerson().getBirthDate());
											}
									}
									return ret;
								}
							});
						}

						// The tri modes print only appointments with an id, so the empty slots
						// sorted above never reach these reports.
						for (int j = 0; j < lstMain.size(); j++) {
							Hashtable<String, String> hashtableLine = null;
							Appointment appointment  = lstMain.get(j);
							if(appointment.getId() != null){
								hashtableLine = new PatientReportRenderer(appointment.getPatient()).getPatientFullInfoJasper(getChampManuel()); 
								hashtableLine.put("with_codebar",isWithCodeBar ? "1" : "0");
								// When printing without names, pat_nom is blanked before the
								// appointment values are merged in.
								if (hidePatientName)
									hashtableLine.put("pat_nom", ""); //$NON-NLS-1$ //$NON-NLS-2$
								hashtableLine.putAll(new AppointmentReportRenderer(appointment).getAppointmentFullInfoJasper());
								arrayListReport.get(i).addLine(hashtableLine);
							}
						}
						arrayListReport.get(i).setUseDefaultPrinter(useDefaultPrinter);
						arrayListReport.get(i).setNombreDeCopies(nombreDeCopies);
						arrayListReport.get(i).setUseInternalPdfViewer(useInternalPdfViewer);
						arrayListReport.get(i).startGeneration();
					} else {
						// Default mode: order by professional name, then date, then the start time
						// formatted by DateUtil.convertTimeToString and compared as text. Empty
						// slots are kept here and get an appointment-only line, so free times
						// appear in the schedule.
						Collections.sort(lstMain, new Comparator<Appointment>() {
							public int compare(Appointment a, Appointment b) {
								int ret = a.getDate().getProfessionnal().getName().compareTo(b.getDate().getProfessionnal().getName());
								if (ret == 0) {
									ret = a.getDate().getDate().compareTo(b.getDate().getDate());
								}
								if (ret == 0) {
									ret = DateUtil.convertTimeToString(a.getStartTime(), false).compareTo(DateUtil.convertTimeToString(b.getStartTime(), false));
								}
								return ret;
							}
						});
						for (int j = 0; j < lstMain.size(); j++) {
							Hashtable<String, String> hashtableLine = null;
							Appointment appointment  = lstMain.get(j);
							if(appointment.getId() != null){
								hashtableLine = new PatientReportRenderer(appointment.getPatient()).getPatientFullInfoJasper(getChampManuel()); 
								hashtableLine.put("with_codebar",isWithCodeBar ? "1" : "0");
								if (hidePatientName)
									hashtableLine.put("pat_nom", ""); //$NON-NLS-1$ //$NON-NLS-2$
							} else {
								hashtableLine = new Hashtable<String, String>(); 
							}
							hashtableLine.putAll(new AppointmentReportRenderer(appointment).getAppointmentFullInfoJasper());
							arrayListReport.get(i).addLine(hashtableLine);
						}
						arrayListReport.get(i).setUseDefaultPrinter(useDefaultPrinter);
						arrayListReport.get(i).setNombreDeCopies(nombreDeCopies);
						arrayListReport.get(i).setUseInternalPdfViewer(useInternalPdfViewer);
						arrayListReport.get(i).startGeneration();
					}
				}
			}
		} else {
			warnNothingToPrint();
		}
	}

	/**
	 * Prints a patient's record, as selected by the patient flags, into one "genPatient" report.
	 * It also starts separate jobs for patient labels, professional labels and the complete
	 * record. The main report is generated at the end only if some section set hasReport; the
	 * label or complete-record jobs on their own suppress the warning.
	 */
	public void printPatientJasper(Patient patient, boolean isPdf) {
		hasReport = false;
		Report reportPatient = null;
		if (patient != null) {

			Hashtable<String, String> hashtablePatient = new PatientReportRenderer(patient).getPatientGeneralInfoJasper(); 
			reportPatient = new Report("genPatient", new String[]{"pat_nam", "pat_expirationCAM", "pat_ddn", "pat_prof_code", "pat_prof_name", "pat_nodossier", "pat_age", "pat_nom", "pat_sexe", "pat_img_path"});

			// General info alone adds the line here. When a summary or medication section is also
			// on, those sections add the same line themselves.
			if (sectionGeneralPatient && !sectionMedicationPatient && !sectionSummaryPatient) {
				reportPatient.addLine(hashtablePatient);
				hasReport = true;
			}
			// This subreport does not set hasReport, so it is generated only when another section
			// sets it.
			if (sectionAditionalInfoPatient) {
				reportPatient.addSubReport(new PatientReportRenderer(patient).getPatientAditionalInfoJasper());
			}
			// The full summary comes from getOrderedSummaryJasper(5) and takes the place of the
			// per-topic summary flags. patientSummaryBySection runs only when
			// sectionSummaryPatient is off.
			if (sectionSummaryPatient){
				ArrayList<Report> arlistSummary = new PatientReportRenderer(patient).getOrderedSummaryJasper(5);
				for(int i = 0; i < arlistSummary.size(); i++){
					reportPatient.addSubReport(arlistSummary.get(i));
				}
				reportPatient.addLine(hashtablePatient);
				hasReport = true;
			} else
				patientSummaryBySection(patient, hashtablePatient, reportPatient);
			// Active and inactive together request WITH_ALL_MEDICATION; either one alone selects
			// its own list.
			if(sectionMedicationActivePatient && sectionMedicationInactivePatient){
				Report medicationRep = MedicationReportRenderer.getJasper(IReportRenderer.FROM_PATIENT_DETAILS, IReportRenderer.WITH_ALL_MEDICATION, patient); 
				reportPatient.addLine(hashtablePatient);
				reportPatient.addSubReport(medicationRep);
				hasReport = true;
			} else if(sectionMedicationActivePatient){
				Report medicationRep = MedicationReportRenderer.getJasper(IReportRenderer.FROM_PATIENT_DETAILS, IReportRenderer.WITH_ACTIVE_MEDICATION, patient);
				reportPatient.addLine(hashtablePatient);
				reportPatient.addSubReport(medicationRep);
				hasReport = true;
			} else if(sectionMedicationInactivePatient){
				Report medicationRep = MedicationReportRenderer.getJasper(IReportRenderer.FROM_PATIENT_DETAILS, IReportRenderer.WITH_INACTIVE_MEDICATION, patient);
				reportPatient.addLine(hashtablePatient);
				reportPatient.addSubReport(medicationRep);
				hasReport = true;
			}
			// These label and record jobs start before the main report, each with its own
			// generation.
			if (arlstGenericReport.size() > 0) {
				printConfigLabelPatient(null, patient, isPdf);
			}
			if (arlstLabelFile.size() > 0) {
				printLabelPatient(null, patient, isPdf);
			}
			if (arlstLabelProfFile.size() > 0) {
				// Professional labels are printed for patient.getOtherProfessionnal().
				printLabelProfessionnal(patient.getOtherProfessionnal(),isPdf);
			}
			if (sectionCompletePatientRecordSummary || sectionCompletePatientRecordEncounter || sectionCompletePatientRecordScanned)
				printCompletePatientRecord(patient, isPdf);
		}
		// reportPatient is non-null whenever hasReport is true here, because hasReport is only set
		// inside the patient != null block.
		if (hasReport) {
			reportPatient.setUseDefaultPrinter(useDefaultPrinter);
			reportPatient.setNombreDeCopies(nombreDeCopies);
			reportPatient.setUseInternalPdfViewer(useInternalPdfViewer);
			reportPatient.setFormat(isPdf ? 1 : 0);
			reportPatient.startGeneration();
		} else {
			// Empty statement. When only labels or the complete record were requested, the method
			// stays silent, since those jobs have already run.
			if (arlstLabelFile.size() > 0 || arlstGenericReport.size() > 0 || arlstLabelProfFile.size() > 0 || sectionCompletePatientRecordSummary || sectionCompletePatientRecordEncounter || sectionCompletePatientRecordScanned)
				;
			else {
				warnNothingToPrint();
			}
		}
	}

	/**
	 * Starts up to three kinds of job: the patient summary, one encounter print per encounter, and
	 * the scanned images.
	 */
	private void printCompletePatientRecord(Patient patient,boolean isPdf) {
		// Section Résumé Général
		if (sectionCompletePatientRecordSummary) {
			Report report = new Report("genPatient", new String[]{"pat_nam", "pat_expirationCAM", "pat_ddn", "pat_prof_code", "pat_prof_name", "pat_nodossier", "pat_age", "pat_nom", "pat_sexe", "pat_img_path"});
			Hashtable<String, String> hashtablePatient = new PatientReportRenderer(patient).getPatientGeneralInfoJasper();
			List<Report> lstSummary = new PatientReportRenderer(patient).getOrderedSummaryJasper(5);
			for (int i = 0; i < lstSummary.size(); i++)
				report.addSubReport(lstSummary.get(i));
			report.addLine(hashtablePatient);
			report.setUseDefaultPrinter(useDefaultPrinter);
			report.setNombreDeCopies(nombreDeCopies);
			report.setUseInternalPdfViewer(useInternalPdfViewer);
			report.setFormat(isPdf ? 1 : 0);
			report.startGeneration();
		}

		// Section Rencontre
		if (sectionCompletePatientRecordEncounter) {
			List<EncounterAnchor> lstEncounters = BaseEncounterAnchorDAO.getInstance().findEncountersByPatient(patient);
			for (EncounterAnchor encounter : lstEncounters) {
				// A fresh Print per encounter starts with default flags and empty lists, so this
				// instance's labels and notes are not printed again for every encounter. The
				// output settings are copied over explicitly.
				Print printObj = new Print();
				printObj.setUseInternalPdfViewer(useInternalPdfViewer);
				printObj.setUseDefaultPrinter(useDefaultPrinter);
				printObj.setNombreDeCopies(getNombreDeCopies());
				printObj.setSectionFacturationEncounter(true);
				printObj.setSectionDiagnosticEncounter(true);
				printObj.setSectionExaminationEncounter(true);
				printObj.setSectionTreatmentEncounter(true);
				printObj.setSectionEncounterInfoEncounter(true);
				printObj.setSectionConsultationEncounterDetails(true);
				printObj.setSectionExaminationRequestEncounterDetails(true);
				
				printObj.setSubSummaryAllergyEncounter(true);
				printObj.setSubSummaryIntoleranceEncounter(true);
				printObj.setSubSummaryDiagnosticEncounter(true);
				printObj.setSubSummaryFamilyHistoryEncounter(true);
				printObj.setSubSummaryImmunizationEncounter(true);
				printObj.setSubSummaryLifehabitEncounter(true);
				printObj.setSubSummaryMedicationEncounter(true);
				printObj.setSubSummarySurgeryEncounter(true);

				printObj.setSubExaminationBloodPressureEncounter(true);
				printObj.setSubExaminationBodyTemperatureEncounter(true);
				printObj.setSubExaminationFrequencyEncounter(true);
				printObj.setSubExaminationMeasurementEncounter(true);
				printObj.setSubExaminationPhysicalExaminationEncounter(true);
				
				printObj.printEncounterJasper(encounter, isPdf);
			}
		}

		// Section Imagerie numérisée
		if (sectionCompletePatientRecordScanned) {
			List<PatientImage> lstPatientImage = BasePatientImageDAO.getInstance().findByPatient(patient);
			// When the patient has no images, no job is started and no warning is shown.
			if (lstPatientImage.size() > 0) {
				Report report = PatientImageReportRenderer.getJasper(lstPatientImage);
				report.setUseDefaultPrinter(useDefaultPrinter);
				report.setNombreDeCopies(nombreDeCopies);
				report.setUseInternalPdfViewer(useInternalPdfViewer);
				report.setFormat(isPdf ? 1 : 0);
				report.startGeneration();
			}
		}
	}
	
	/**
	 * Prints a recall list with one line per PatientRecall: record number, health insurance
	 * number, name, birth date, up to three phones and the recall details. comment must not be
	 * null. An empty list generates nothing and shows no warning.
	 */
	public void printListPatientRecall(List<PatientRecall> lstRecall, String comment, boolean isPdf) {
		hasReport = false;
		Report reportPatientList = new Report("RecallList", new String[]{
			"patlist_title", "patlist_subtitle1", "patlist_subtitle2", "patlist_subtitle3","patlist_subtitle5",
			"patlist_subtitle6", "patlist_detail1", "patlist_detail2", "patlist_detail3", "patlist_detail5", "patlist_detail6", "patlist_img_path",
			"pt_age_t", "pt_tel1e_t", "pt_tel2_t", "pt_tel2e_t", "pt_tel3_t", "pt_tel3e_t",
			"pt_age", "pt_tel1e", "pt_tel2", "pt_tel2e", "pt_tel3", "pt_tel3e",
			"recall_md_t", "recall_priorite_t", "recall_date_t", "recall_preference_t", "recall_etat_t", "recall_raison_t", 
			"recall_md", "recall_priorite", "recall_date", "recall_preference", "recall_etat", "recall_raison"
		});
		for (int i = 0; i < lstRecall.size(); i++) {
			PatientRecall recall = lstRecall.get(i);
			Patient patient  = recall.getPatient();
			Hashtable<String, String> hashTableListPatientVal = new Hashtable<String, String>();
			// A non-blank comment is appended to the title. With comment "X", the title becomes
			// LISTE_DE_PATIENTS + "( X )".
			if (!(comment.trim().length() == 0)) {
				hashTableListPatientVal.put("patlist_title", LISTE_DE_PATIENTS + "( " + comment + " )");
			} else {
				hashTableListPatientVal.put("patlist_title", LISTE_DE_PATIENTS);
			}
			hashTableListPatientVal.put("patlist_subtitle1", NO_DOSSIER);
			hashTableListPatientVal.put("patlist_subtitle2", NAM);
			hashTableListPatientVal.put("patlist_subtitle3", NOM);
			hashTableListPatientVal.put("patlist_subtitle5", DATE_NAISSANCE);
			hashTableListPatientVal.put("patlist_subtitle6", TELEPHONE);
			hashTableListPatientVal.put("patlist_img_path",getPrintLogoPath());
			hashTableListPatientVal.put("patlist_detail1", patient.getPatientRecordNumber());
			hashTableListPatientVal.put("patlist_detail2", patient.getHealthInsuranceNumber());
			hashTableListPatientVal.put("patlist_detail3", patient.getName());
			hashTableListPatientVal.put("patlist_detail5", DateUtil.dtoc(patient.getPerson().getBirthDate()));
		
			// Takes the person's type-0 contacts. The contact flagged first goes to cinfo[0]
			// through its own query, and up to two others fill cinfo[1] and cinfo[2] in list
			// order. Example: contacts A (first), B, C, D give A, B, C, and D is dropped.
			List<ContactInformation> contactList = BaseContactInformationDAO.getInstance().findByTypeContactInformation(patient.getPerson(), 0);
			ContactInformation[] cinfo = new ContactInformation[3];
			cinfo[0] = BaseContactInformationDAO.getInstance().findFirstByTypeContactInformation(patient.getPerson(), 0);
			int iContact = 0;
			for (ContactInformation contact : contactList) {
				if (contact.getIsFirst().booleanValue()) {
					// rien, c'est traité dans cinfo[0]
				} else if (iContact < 2) {
					cinfo[++iContact] = contact;
				}
			}
	
			if (cinfo[0] != null) {
				// An empty formatted phone is shown as AUCUN. A missing contact gives AUCUN with
				// an empty note.
				hashTableListPatientVal.put("patlist_detail6", (cinfo[0].getFormatedTelephone().equals("") ? AUCUN : cinfo[0].getFormatedTelephone()));
				hashTableListPatientVal.put("pt_tel1e", (cinfo[0].getNote() ));
			} else {
				hashTableListPatientVal.put("patlist_detail6", AUCUN);
				hashTableListPatientVal.put("pt_tel1e", ("") );
			}

			// These column titles are literal text rather than Messages lookups, so setStrings
			// does not change them.
			hashTableListPatientVal.put("pt_age_t", ("Age"));
			hashTableListPatientVal.put("pt_tel1e_t", ("T1 note") );
			hashTableListPatientVal.put("pt_tel2_t", ("Tél 2"));
			hashTableListPatientVal.put("pt_tel2e_t", ("T2 note") );
			hashTableListPatientVal.put("pt_tel3_t", ("Tél 3t"));
			hashTableListPatientVal.put("pt_tel3e_t", ("T3 note") );
			hashTableListPatientVal.put("pt_age", String.valueOf(patient.getPerson().getAge() ));

			if (cinfo[1] != null) {
				hashTableListPatientVal.put("pt_tel2", (cinfo[1].getFormatedTelephone().equals("") ? AUCUN : cinfo[1].getFormatedTelephone()));
				hashTableListPatientVal.put("pt_tel2e", (cinfo[1].getNote() ));
			} else {
				hashTableListPatientVal.put("pt_tel2", ("") );
				hashTableListPatientVal.put("pt_tel2e", ("") );
			}
			if (cinfo[2] != null) {
				hashTableListPatientVal.put("pt_tel3", (cinfo[2].getFormatedTelephone().equals("") ? AUCUN : cinfo[2].getFormatedTelephone()));
				hashTableListPatientVal.put("pt_tel3e", (cinfo[2].getNote()) );
			} else {
				hashTableListPatientVal.put("pt_tel3", ("") );
				hashTableListPatientVal.put("pt_tel3e", ("") );
			}
			
			hashTableListPatientVal.put("recall_md_t", ("Médecin"));
			hashTableListPatientVal.put("recall_priorite_t", ("Priorité") );
			hashTableListPatientVal.put("recall_date_t", ("Date RDVS"));
			hashTableListPatientVal.put("recall_preference_t", ("Préférence") );
			hashTableListPatientVal.put("recall_etat_t", ("État") );
			hashTableListPatientVal.put("recall_raison_t", ("Raision") );

			// A recall without a professional gets an empty doctor column.
			hashTableListPatientVal.put("recall_md", (recall.getProfessionnal() ==  null ? "" : recall.getProfessionnal().getName()) );
			// The priority, preferred-time and status integers index PatientRecall's text arrays
			// directly, so each must be a valid index into its array.
			hashTableListPatientVal.put("recall_priorite", (PatientRecall.PRIORITY_TEXT[recall.getPriority().intValue()]) );
			hashTableListPatientVal.put("recall_date", (DateUtil.dtoc(recall.getDateRecallCalendar())) );
			hashTableListPatientVal.put("recall_preference", (PatientRecall.PREFERRED_TIME_TEXT[recall.getPreferredTime().intValue()]) );
			hashTableListPatientVal.put("recall_etat", (PatientRecall.STATUS_TEXT[recall.getStatus().intValue()]) );
			hashTableListPatientVal.put("recall_raison", (recall.getReason()) );
			
			reportPatientList.addLine(hashTableListPatientVal);
		}

		if (lstRecall.size() > 0) {
			reportPatientList.setUseDefaultPrinter(useDefaultPrinter);
			reportPatientList.setNombreDeCopies(nombreDeCopies);
			reportPatientList.setUseInternalPdfViewer(useInternalPdfViewer);
			reportPatientList.setFormat(isPdf ? 1 : 0);
			reportPatientList.startGeneration();
		}
	}

	/**
	 * Prints a prescription list from preformatted rows. Each String[] needs at least seven
	 * entries, mapped in order to date, doctor, NAM, record number, name, phone and drugs. An
	 * empty list prints nothing and shows no warning.
	 */
	public void printListReprescription(List<String[]> lstPatient, String comment, boolean isPdf) {
		hasReport = false;
		Report reportPatientList = new Report("PrescriptionList", new String[]{
			"prescription_list_title",
			"prescription_list_subtitle1",
			"prescription_list_subtitle2",
			"prescription_list_subtitle3",
			"prescription_list_subtitle4",
			"prescription_list_subtitle5",
			"prescription_list_subtitle6",
			"prescription_list_subtitle7",
			"prescription_list_detail1",
			"prescription_list_detail2",
			"prescription_list_detail3",
			"prescription_list_detail4",
			"prescription_list_detail5",
			"prescription_list_detail6",
			"prescription_list_detail7",
			"prescription_list_img_path"
		});
		for (String[] patient : lstPatient) {
			Hashtable<String, String> hashTableListPatientVal = new Hashtable<String, String>();
			if (!(comment.trim().length() == 0)) {
				hashTableListPatientVal.put("prescription_list_title", LISTE_DE_PATIENTS + "( " + comment + " )");
			} else {
				hashTableListPatientVal.put("prescription_list_title", LISTE_DE_PATIENTS);
			}
			// "Date" and "Médecin" are literal text; the other titles come from the localized
			// static labels.
			hashTableListPatientVal.put("prescription_list_subtitle1", "Date");
			hashTableListPatientVal.put("prescription_list_subtitle2", "Médecin");
			hashTableListPatientVal.put("prescription_list_subtitle3", NAM);
			hashTableListPatientVal.put("prescription_list_subtitle4", NO_DOSSIER);
			hashTableListPatientVal.put("prescription_list_subtitle5", NOM);
			hashTableListPatientVal.put("prescription_list_subtitle6", TELEPHONE);
			hashTableListPatientVal.put("prescription_list_subtitle7", DRUGS);
			hashTableListPatientVal.put("prescription_list_img_path", getPrintLogoPath());
			hashTableListPatientVal.put("prescription_list_detail1", patient[0]);
			hashTableListPatientVal.put("prescription_list_detail2", patient[1]);
			hashTableListPatientVal.put("prescription_list_detail3", patient[2]);
			hashTableListPatientVal.put("prescription_list_detail4", patient[3]);
			hashTableListPatientVal.put("prescription_list_detail5", patient[4]);
			hashTableListPatientVal.put("prescription_list_detail6", patient[5]);
			hashTableListPatientVal.put("prescription_list_detail7", patient[6]);

			reportPatientList.addLine(hashTableListPatientVal);
		}

		if (lstPatient.size() > 0) {
			reportPatientList.setUseDefaultPrinter(useDefaultPrinter);
			reportPatientList.setNombreDeCopies(nombreDeCopies);
			reportPatientList.setUseInternalPdfViewer(useInternalPdfViewer);
			reportPatientList.setFormat(isPdf ? 1 : 0);
			reportPatientList.startGeneration();
		}
	}

	/**
	 * Depending on the flags, prints a patient list report, a full summary report per patient, and
	 * patient labels. The list report is generated last, after the labels. The warning appears
	 * only when none of these produced anything.
	 */
	public void printListPatient(List<Patient> lstPatient, String comment, boolean isPdf) {
		hasReport = false;
		Report reportPatientList = null;
		// reportPatientList stays null unless sectionListPatient is set, and the final branch
		// checks that flag before using it.
		if (sectionListPatient) {
			reportPatientList = new Report("PatientList", new String[]{
				"patlist_title", "patlist_subtitle1", "patlist_subtitle2", "patlist_subtitle3",
				"patlist_subtitle4", "patlist_subtitle5", "patlist_subtitle6", "patlist_detail1", "patlist_detail2", "patlist_detail3", "patlist_detail4",
				"patlist_detail5", "patlist_detail6", "patlist_img_path"
			});
			for (int i = 0; i < lstPatient.size(); i++) {
				Patient patient  = lstPatient.get(i);
				Hashtable<String, String> hashTableListPatientVal = new Hashtable<String, String>();
				if (!(comment.trim().length() == 0)) {
					hashTableListPatientVal.put("patlist_title", LISTE_DE_PATIENTS + "( " + comment + " )");
				} else {
					hashTableListPatientVal.put("patlist_title", LISTE_DE_PATIENTS);
				}
				hashTableListPatientVal.put("patlist_subtitle1", NO_DOSSIER);
				hashTableListPatientVal.put("patlist_subtitle2", NAM);
				hashTableListPatientVal.put("patlist_subtitle3", NOM);
				hashTableListPatientVal.put("patlist_subtitle4", PRENOM);
				hashTableListPatientVal.put("patlist_subtitle5", DATE_NAISSANCE);
				hashTableListPatientVal.put("patlist_subtitle6", TELEPHONE);
				hashTableListPatientVal.put("patlist_img_path",getPrintLogoPath());
				hashTableListPatientVal.put("patlist_detail1", patient.getPatientRecordNumber());
				hashTableListPatientVal.put("patlist_detail2", patient.getHealthInsuranceNumber());
				// Unlike the recall list, last and first names go into separate columns here.
				hashTableListPatientVal.put("patlist_detail3", patient.getPerson().getPersonLastName());
				hashTableListPatientVal.put("patlist_detail4", patient.getPerson().getPersonFirstName());
				hashTableListPatientVal.put("patlist_detail5", DateUtil.dtoc(patient.getPerson().getBirthDate()));
			
				// Only the first type-0 contact is shown. An empty or missing phone shows AUCUN.
				ContactInformation cinfo = BaseContactInformationDAO.getInstance().findFirstByTypeContactInformation(patient.getPerson(), 0);
				if (cinfo != null) {
					hashTableListPatientVal.put("patlist_detail6", (cinfo.getFormatedTelephone().equals("") ? AUCUN : cinfo.getFormatedTelephone()));
				} else {
					hashTableListPatientVal.put("patlist_detail6", AUCUN);
				}

				reportPatientList.addLine(hashTableListPatientVal);
			}
		}
		// Each patient gets a separate genPatient report with the full ordered summary, started
		// one after another.
		if (sectionSummaryPatient) {
			for (int i = 0; i < lstPatient.size(); i++) {
				Patient patient  = lstPatient.get(i);
				Hashtable<String, String> hashtablePatient = new PatientReportRenderer(patient).getPatientGeneralInfoJasper(); 
				Report reportPatient = new  Report("genPatient", new String[]{"pat_nam", "pat_expirationCAM", "pat_ddn", "pat_prof_code", "pat_prof_name", "pat_nodossier", "pat_age", "pat_nom", "pat_sexe", "pat_img_path"});
				ArrayList<Report> arlistSummary = new PatientReportRenderer(patient).getOrderedSummaryJasper(5);
				for (int j = 0; j < arlistSummary.size(); j++) {
					reportPatient.addSubReport(arlistSummary.get(j));
				}
				reportPatient.addLine(hashtablePatient);
				hasReport = true;
				reportPatient.setUseDefaultPrinter(useDefaultPrinter);
				reportPatient.setNombreDeCopies(nombreDeCopies);
				reportPatient.setUseInternalPdfViewer(useInternalPdfViewer);
				reportPatient.setFormat(isPdf ? 1 : 0);
				reportPatient.startGeneration();
				// Waits three seconds after each patient's job starts before building the next
				// one. An interrupt is logged and the loop continues.
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					LibPlugin.log("erreur", e);
				}
			}
		}
		// The label methods receive the whole list and a null single patient, which sends them
		// down their list branch.
		if (arlstGenericReport.size() > 0)
			printConfigLabelPatient(lstPatient,null,isPdf);
		if (arlstLabelFile.size() > 0)
			printLabelPatient(lstPatient,null,isPdf);
		// If sectionListPatient is set but lstPatient is empty, the list is not generated. The
		// warning then appears unless labels or summaries were produced.
		if (lstPatient.size() > 0 && sectionListPatient) {
			reportPatientList.setUseDefaultPrinter(useDefaultPrinter);
			reportPatientList.setNombreDeCopies(nombreDeCopies);
			reportPatientList.setUseInternalPdfViewer(useInternalPdfViewer);
			reportPatientList.setFormat(isPdf ? 1 : 0);
			reportPatientList.startGeneration();
		} else {
			if (arlstLabelFile.size() > 0 || arlstGenericReport.size() > 0 || hasReport)
				;
			else {
				warnNothingToPrint();
			}
		}
	}

	/**
	 * Prints billing data through BillingNBReportRenderer, each part as its own job. The billing
	 * list prints when lstBilling is non-empty, and the communication log prints when
	 * printCommunicationLog is set. The warning appears only when neither ran.
	 */
	public void printListBilling(List<Billing> lstBilling, CommunicationLog communicationLog, boolean printCommunicationLog, boolean isPdf) {
		hasReport = false;
		BillingNBReportRenderer renderer = new BillingNBReportRenderer(lstBilling, communicationLog);

		if (lstBilling.size() > 0) {
			Report reportBillingList = renderer.getReportBillingNBList();
			reportBillingList.setUseDefaultPrinter(useDefaultPrinter);
			reportBillingList.setNombreDeCopies(nombreDeCopies);
			reportBillingList.setUseInternalPdfViewer(useInternalPdfViewer);
			reportBillingList.setFormat(isPdf ? 1 : 0);
			reportBillingList.startGeneration();
			hasReport = true;
		}
		if (printCommunicationLog) {
			Report reportCommunicationLog = renderer.getReportCommunicationLog();
			reportCommunicationLog.setUseDefaultPrinter(useDefaultPrinter);
			reportCommunicationLog.setNombreDeCopies(nombreDeCopies);
			reportCommunicationLog.setUseInternalPdfViewer(useInternalPdfViewer);
			reportCommunicationLog.setFormat(isPdf ? 1 : 0);
			reportCommunicationLog.startGeneration();
			// Pauses three seconds after the log job starts. An interrupt is logged.
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				LibPlugin.log("erreur", e);
			}
			hasReport = true;
		}
		if (!hasReport) {
			warnNothingToPrint();
		}
	}

	/**
	 * True when any summary topic flag is on, which makes printEncounterJasper build the summary
	 * report.
	 */
	private boolean hasSummaryEncounter(){
		if(subSummaryAllergyEncounter || subSummaryDiagnosticEncounter || subSummaryFamilyHistoryEncounter||
				subSummaryImmunizationEncounter || subSummaryLifehabitEncounter || subSummaryMedicationEncounter || subSummarySurgeryEncounter || subSummaryIntoleranceEncounter)
			return true;
		return false;
	}
	
	/**
	 * True when any topic detail flag or any listed section flag is on, and decides whether the
	 * details report is built. The ordonnance, consultation, examination-request, note-page and
	 * info sections are not part of this test, because they print their own reports.
	 */
	private boolean hasDetailsEncounter(){
		if(subDetailsAllergyEncounter || subDetailsDiagnosticEncounter || subDetailsFamilyHistoryEncounter||
				subDetailsImmunizationEncounter || subDetailsLifehabitEncounter || subDetailsMedicationEncounter || subDetailsSurgeryEncounter || subDetailsIntoleranceEncounter || sectionExaminationEncounter
				 ||  sectionTreatmentEncounter ||  sectionDiagnosticEncounter ||  sectionFacturationEncounter ||  templateEncounter || sectionConsultationEncounterDetails || sectionExaminationRequestEncounterDetails)
			return true;
		return false;
	}
	
	/**
	 * Sets sendProfEmail for this print and for later prints of the instance, then prints the
	 * encounter.
	 */
	public void printEncounterJasper(EncounterAnchor encounterAnchor, boolean isPdf, boolean sendProfEmail) {
		this.sendProfEmail = sendProfEmail;
		printEncounterJasper(encounterAnchor, isPdf);
	}
	
	/**
	 * Prints an encounter as up to several separate jobs, in a fixed order: summary, details, both
	 * ordonnance formats, consultations, examination request, note pages, general info,
	 * referral-professional labels. Each section that runs sets hasReport, even when its job finds
	 * no data. The note-page step is the exception: it resets the flag.
	 */
	public void printEncounterJasper(EncounterAnchor encounterAnchor, boolean isPdf) {
		hasReport = false;
		Report reportEncounter = null;
		
		if(encounterAnchor != null){
			// The summary, details and info jobs share this general-info table. printEncounterNote
			// builds its own table and adds HTML and field keys to it.
			Hashtable<String, String> hashtableEncounter  = new EncounterReportRenderer(encounterAnchor).getEncounterGeneralInfoJasper();

			if(this.hasSummaryEncounter()){
			
				hasReport = true;
				// The summary and details reports use the "Encounter" template with the same
				// thirty fields. The info report further down drops the referral and
				// other-professional fields.
				reportEncounter = new Report("Encounter",
						new String[]{
								"enc_md_header", "enc_title_nam", "enc_title_nodossier", "enc_title_nom", "enc_title_ddn",
								"enc_title_nodossier_etab", "enc_title_age", "enc_title_sex", "enc_title_prof", "enc_title_medtx",
								"enc_title_etab", "enc_title_md_ref",
								"enc_age", "enc_date_type", "enc_ddn", "enc_generality", "enc_medtx", "enc_nam", "enc_nodossier",
								"enc_nom", "enc_prof", "enc_sex", "enc_etab",
								"enc_img_path", "enc_signed_final", "enc_nodossier_etab",
								"enc_subtitle_generalite", "enc_md_ref",  "enc_title_prof_autre", "enc_prof_autre"
						});
				reportEncounter.addLine(hashtableEncounter);
	
				encounterSummaryBySection(encounterAnchor, reportEncounter);

				reportEncounter.setUseDefaultPrinter(useDefaultPrinter);
				reportEncounter.setNombreDeCopies(nombreDeCopies);
				reportEncounter.setUseInternalPdfViewer(useInternalPdfViewer);
				reportEncounter.setFormat(isPdf ? 1 : 0);
				reportEncounter.startGeneration();
			}
			// The details report is built only after the summary job has started, and it reuses
			// the reportEncounter variable.
			if(this.hasDetailsEncounter()){
				hasReport = true;
				reportEncounter = new Report("Encounter",
						new String[]{
								"enc_md_header", "enc_title_nam", "enc_title_nodossier", "enc_title_nom", "enc_title_ddn",
								"enc_title_nodossier_etab", "enc_title_age", "enc_title_sex", "enc_title_prof", "enc_title_medtx", "enc_title_etab", "enc_title_md_ref",
								"enc_age", "enc_date_type", "enc_ddn", "enc_generality", "enc_medtx", "enc_nam", "enc_nodossier", "enc_nom", "enc_prof", "enc_sex", "enc_etab",
								"enc_img_path", "enc_signed_final", "enc_nodossier_etab",
								"enc_subtitle_generalite", "enc_md_ref",  "enc_title_prof_autre", "enc_prof_autre"
						});
				reportEncounter.addLine(hashtableEncounter);
	
				encounterDetailsBySection(encounterAnchor, reportEncounter);
				
				// Each enabled section adds the encounter line again before its subreports; the
				// report prints the same line once.
				if(sectionExaminationEncounter){
					reportEncounter.addLine(hashtableEncounter);
					reportEncounter.addSubReport(BloodPressureReportRenderer.getJasper(IReportRenderer.FROM_ENCOUNTER_JASPER_DETAILS, IReportRenderer.WITH_ENCOUNTER, encounterAnchor));
					reportEncounter.addSubReport(RespirationReportRenderer.getJasper(IReportRenderer.FROM_ENCOUNTER_JASPER_DETAILS, IReportRenderer.WITH_ENCOUNTER, encounterAnchor));
					reportEncounter.addSubReport(BodyTemperatureReportRenderer.getJasper(IReportRenderer.FROM_ENCOUNTER_JASPER_DETAILS, IReportRenderer.WITH_ENCOUNTER, encounterAnchor));
					reportEncounter.addSubReport(MeasurementReportRenderer.getJasper(IReportRenderer.FROM_ENCOUNTER_JASPER_DETAILS, IReportRenderer.WITH_ENCOUNTER, encounterAnchor));
					reportEncounter.addSubReport(PhysicalExaminationReportRenderer.getJasper(11, 2, encounterAnchor));
				} else
					encounterExaminationBySection(encounterAnchor, reportEncounter);
	
				if(sectionDiagnosticEncounter){
					reportEncounter.addLine(hashtableEncounter);
					reportEncounter.addSubReport(DiagnosticReportRenderer.getJasper(IReportRenderer.FROM_ENCOUNTER_JASPER_DETAILS, IReportRenderer.WITH_ENCOUNTER, encounterAnchor));
				}
	
				// Treatment covers both recommendations and medical restrictions.
				if(sectionTreatmentEncounter){
					reportEncounter.addLine(hashtableEncounter);
					reportEncounter.addSubReport(RecommendationReportRenderer.getJasper(IReportRenderer.FROM_ENCOUNTER_JASPER_DETAILS, IReportRenderer.WITH_ENCOUNTER, encounterAnchor));
					reportEncounter.addSubReport(MedicalRestrictionReportRenderer.getJasper(IReportRenderer.FROM_ENCOUNTER_JASPER_DETAILS, IReportRenderer.WITH_ENCOUNTER, encounterAnchor));
				}
	
				if(sectionFacturationEncounter){
					reportEncounter.addLine(hashtableEncounter);
					reportEncounter.addSubReport(EncounterFacturationReportRenderer.getJasper(IReportRenderer.FROM_ENCOUNTER_JASPER_DETAILS, IReportRenderer.WITH_ENCOUNTER, encounterAnchor));
				}
	
				if(templateEncounter){
					reportEncounter.addLine(hashtableEncounter);
					// Embeds every note collected in arlstNote as one subreport, with the literal
					// arguments 11, 2.
					reportEncounter.addSubReport(Note.getJasper(11, 2, encounterAnchor, arlstNote));
				}
				if (sectionConsultationEncounterDetails) {
					reportEncounter.addLine(hashtableEncounter);
					// The DAO result is checked for null here. Each consultation adds its own
					// encounter-details subreport.
					Consultation[] item = BaseConsultationDAO.getInstance().findByEncounterAnchor(encounterAnchor);
					if (item != null) {
						for (Consultation consultation : item) {
							reportEncounter.addSubReport(ConsultationReportRenderer.getJasperEncounterDetails(consultation));
						}
					}
				}
				if (sectionExaminationRequestEncounterDetails) {
					reportEncounter.addLine(hashtableEncounter);
					reportEncounter.addSubReport(ExaminationRequestReportRenderer.getJasperEncounterDetails(encounterAnchor));
				}
				reportEncounter.setUseDefaultPrinter(useDefaultPrinter);
				reportEncounter.setNombreDeCopies(nombreDeCopies);
				reportEncounter.setUseInternalPdfViewer(useInternalPdfViewer);
				reportEncounter.setFormat(isPdf ? 1 : 0);
				reportEncounter.startGeneration();
			}
			// The letter and small ordonnance formats are separate jobs. Both set hasReport even
			// when the encounter has no prescriptions and nothing is generated.
			if(sectionOrdonnanceEncounterLettre){
				hasReport = true;
				printOrdonnanceEncounter(encounterAnchor, isPdf, true);
			}
			if(sectionOrdonnanceEncounterPrescription){
				hasReport = true;
				printOrdonnanceEncounter(encounterAnchor, isPdf, false);
			}
			if (sectionConsultation) {
				hasReport = true;
				// Each consultation prints as its own job, in format 1 for PDF and 0 otherwise.
				Consultation[] consultations = BaseConsultationDAO.getInstance().findByEncounterAnchor(encounterAnchor);
				for (Consultation consultation : consultations) {
					printEncounterConsultation(consultation, isPdf ? 1 : 0);
				}
			}
			if (sectionExaminationRequest) {
				hasReport = true;
				printEncounterExaminationRequest(encounterAnchor, isPdf ? 1 : 0);
			}
			// printEncounterNote resets hasReport and sets it again only if arlstNotePage holds a
			// note. With no notes and no later section, the warning appears despite this flag.
			if (templateEncounterPage) {
				hasReport = true;
				printEncounterNote(arlstNotePage, encounterAnchor, isPdf ? 1 : 0);
			}

			// General info alone, using the shorter field list.
			if(sectionEncounterInfoEncounter){
				hasReport = true;
				reportEncounter = new Report("Encounter",
						new String[]{
								"enc_md_header", "enc_title_nam", "enc_title_nodossier", "enc_title_nom", "enc_title_ddn",
								"enc_title_nodossier_etab", "enc_title_age", "enc_title_sex", "enc_title_prof", "enc_title_medtx", "enc_title_etab",
								"enc_age", "enc_date_type", "enc_ddn", "enc_generality", "enc_medtx", "enc_nam", "enc_nodossier", "enc_nom", "enc_prof", "enc_sex", "enc_etab",
								"enc_img_path", "enc_signed_final", "enc_nodossier_etab",
								"enc_subtitle_generalite"
						});
				reportEncounter.addLine(hashtableEncounter);
				reportEncounter.setUseDefaultPrinter(useDefaultPrinter);
				reportEncounter.setNombreDeCopies(nombreDeCopies);
				reportEncounter.setUseInternalPdfViewer(useInternalPdfViewer);
				reportEncounter.setFormat(isPdf ? 1 : 0);
				reportEncounter.startGeneration();
			}
			
			// Professional labels here go to the encounter's referral professional.
			if (arlstLabelProfFile.size() > 0) {
				hasReport = true;
				printLabelProfessionnal(encounterAnchor.getEncounter().getReferralProfessionnal(), isPdf);
			}
		}
		if (!hasReport) {
			warnNothingToPrint();
		}
	}

	/**
	 * Appends note to arlstNotePage and prints the whole list, so notes added earlier on this
	 * instance print again. Returns the file name from the last generation.
	 */
	public String printEncounterNote(Note note, EncounterAnchor encounterAnchor, int format) {
		arlstNotePage.add(note);
		return printEncounterNote(arlstNotePage, encounterAnchor, format);
	}
	
	/**
	 * Prints each note as its own report, choosing the layout from the note's template head. With
	 * no stored report, it uses the template name plus the notes subreport. A stored report
	 * starting with "getfield" is rebuilt from the template's fields and saved without printing.
	 * Any other stored report is compiled and filled. Returns the last startGeneration result, or
	 * "" when nothing was generated.
	 */
	private String printEncounterNote(List<Note> lstNote, EncounterAnchor encounterAnchor, int format) {
		hasReport = false;
		String tempReportFileName = null;
		Report reportEncounter = null;
		String printedFileName = "";
		if (encounterAnchor != null) {
			Hashtable<String, String> hashtableEncounter = new EncounterReportRenderer(encounterAnchor).getEncounterGeneralInfoJasper();
			for (Note note : lstNote) {
				hasReport = true;
				reportEncounter = null;
				// The base field list for every layout. In the compiled branch, the seven
				// upper-case names receive HTML summary blocks.
				String[] reportFielsdArray = new String[] {
								"enc_md_header", "enc_title_nam", "enc_title_nodossier", "enc_title_nom", "enc_title_ddn",
								"enc_title_nodossier_etab", "enc_title_age", "enc_title_sex", "enc_title_prof", "enc_title_medtx",
								"enc_title_etab", "enc_title_md_ref",
								"enc_age", "enc_date_type", "enc_ddn", "enc_generality", "enc_medtx", "enc_nam", "enc_nodossier",
								"enc_nom", "enc_prof", "enc_sex", "enc_etab",
								"enc_img_path", "enc_signed_final", "enc_nodossier_etab",
								"enc_subtitle_generalite", "enc_md_ref",  "enc_title_prof_autre", "enc_prof_autre",
								"ATCD_MED", "ATCD_CX", "ALLERG", "INTOL", "HX_FAM","HABITUS", "RX"};

				if (note.getTemplateHead().getReportJasper() != null && note.getTemplateHead().getReportJasper().trim().length() != 0) {
					// The test ignores case and surrounding spaces. reportEncounter stays null on
					// this branch, so this note is not printed on this call.
					if (note.getTemplateHead().getReportJasper().trim().toLowerCase().startsWith("getfield")) {
						// Declares the seven summary fields plus a _TITRE and a _VALUE string
						// field for each template field, walking the linked fields from
						// findFirstField through getNextField.
						List<Report.FieldData> reportFields = new ArrayList<Report.FieldData>();
						String[] extra = new String[] {"ATCD_MED", "ATCD_CX", "ALLERG", "INTOL", "HX_FAM","HABITUS", "RX"};
						for (String extraName : extra) {
							Report.FieldData fd = new Report.FieldData(extraName, String.class);
							reportFields.add(fd);
						}

						Field field = BaseFieldDAO.getInstance().findFirstField(note.getTemplateHead());
						BaseNoteValueDAO.getInstance().findByNote(note);
						while (field != null) {
							Report.FieldData fd = new Report.FieldData(field.getFieldName().getName() + "_TITRE", String.class);
							reportFields.add(fd);
							fd = new Report.FieldData(field.getFieldName().getName() + "_VALUE", String.class);
							reportFields.add(fd);
							field = field.getNextField();
						}
				
						// Avec le code qui suit, on construit le fichier xml à chaque fois.
						String fileName = "N" + Calendar.getInstance().getTimeInMillis();
						String fileNameXml = LibPlugin.MEDOFFICE_HOME + fileName + ".jrxml";
						String jrxlData = Report.createReportFromFields(reportFields, fileNameXml);
				
						// The generated definition replaces the template's stored report and is
						// saved. A later print of a note on this template takes the compiled
						// branch unless the new text also begins with "getfield".
						note.getTemplateHead().setReportJasper(jrxlData);
						note.getTemplateHead().save();
					} else {
						List<String> reportFields = new ArrayList<String>();
					
						for (String element : reportFielsdArray) {
							reportFields.add(element);
						}

						// Each summary is rendered as HTML for the encounter. Allergies,
						// intolerances and medications use WITH_ENCOUNTER, while the others use
						// WITH_ENCOUNTER_SEEN. Every block is also written to standard output.
						String atcd_med = DiagnosticReportRenderer.getHtml(IReportRenderer.FROM_ENCOUNTER_SUMMARY, IReportRenderer.WITH_ENCOUNTER_SEEN, encounterAnchor);
						System.out.println(atcd_med);

						String atcd_cx = SurgeryReportRenderer.getHtml(IReportRenderer.FROM_ENCOUNTER_SUMMARY, IReportRenderer.WITH_ENCOUNTER_SEEN, encounterAnchor);
						System.out.println(atcd_cx);

						String hx_fam = FamilyHistoryReportRenderer.getHtml(IReportRenderer.FROM_ENCOUNTER_SUMMARY, IReportRenderer.WITH_ENCOUNTER_SEEN, encounterAnchor);
						System.out.println(hx_fam);

						String habitus = LifeHabitReportRenderer.getHtml(IReportRenderer.FROM_ENCOUNTER_SUMMARY, IReportRenderer.WITH_ENCOUNTER_SEEN, encounterAnchor);
						System.out.println(habitus);

						String allerg = AllergyReportRenderer.getHtml(IReportRenderer.FROM_ENCOUNTER_SUMMARY, IReportRenderer.WITH_ENCOUNTER, encounterAnchor, Allergy.TYPE_ALLERGY);
						System.out.println(allerg);

						String intol = AllergyReportRenderer.getHtml(IReportRenderer.FROM_ENCOUNTER_SUMMARY, IReportRenderer.WITH_ENCOUNTER, encounterAnchor, Allergy.TYPE_INTOLERANCE);
						System.out.println(intol);

						String rx = MedicationReportRenderer.getHtml(IReportRenderer.FROM_ENCOUNTER_SUMMARY, IReportRenderer.WITH_ENCOUNTER, encounterAnchor);
						System.out.println(rx);

						hashtableEncounter.put("ATCD_MED", atcd_med);
						hashtableEncounter.put("ATCD_CX", atcd_cx);
						hashtableEncounter.put("HX_FAM", hx_fam);
						hashtableEncounter.put("HABITUS", habitus);
						hashtableEncounter.put("ALLERG", allerg);
						hashtableEncounter.put("INTOL", intol);
						hashtableEncounter.put("RX", rx);

						
						Field field = BaseFieldDAO.getInstance().findFirstField(note.getTemplateHead());
						List<NoteValue> list = BaseNoteValueDAO.getInstance().findByNote(note);
						// Fields are walked in template order. A field gets its _TITRE and _VALUE
						// columns only when a NoteValue with the same field-name id exists, so
						// fields without a value add no columns. A null value list adds no field
						// at all.
						while (field != null && list != null) {
							for (NoteValue noteValue: list) {
								if (noteValue.getFieldName().getId().intValue() == field.getFieldName().getId().intValue()) {
									reportFields.add(field.getFieldName().getName()+"_TITRE");
									reportFields.add(field.getFieldName().getName()+"_VALUE");
									// Each '/' in the label becomes a line break, so "A/B" shows
									// as A above B.
									String theLabel = field.getLabel().replace('/', '\n');
									hashtableEncounter.put(field.getFieldName().getName()+"_TITRE", theLabel);
									String value = "";
									// A picture field is drawn only when the stored value is
									// longer than eight characters and has '~' at index 8.
									// Otherwise its value stays "".
									if (field.getFieldType() instanceof FieldPicture){
										if (noteValue.getValue() != null && noteValue.getValue().length() > 8 && noteValue.getValue().charAt(8) == '~') {
											Drawer drawer = new Drawer();
											value = drawer.paintOnImageForPrint(noteValue.getValue(), encounterAnchor, false);
										}
									} else {
										value = (noteValue.getValue() == null ? "" : noteValue.getValue().trim());
										if (field.getFieldType() instanceof FieldText) {
											int valueType = ((FieldText)field.getFieldType()).getValueType();
											// For text fields of value type 5, an eight-character
											// value that is a valid yyyyMMdd date gets a formatted
											// yyyy/MM/dd value on the NoteValue. The line itself
											// still receives the trimmed value.
											if (valueType == 5) {
												if (value.length() == 8  && GenericValidator.isDate(value, "yyyyMMdd",true)) {
													noteValue.setFormattedValue(value.substring(0, 4) + "/" + value.substring(4, 6) + "/" + value.substring(6, 8));
												}
											}
										}
									}
									hashtableEncounter.put(field.getFieldName().getName() + "_VALUE", value);
								}
							}
							// on récupère l'élément suivant au Field courant
							field = field.getNextField();
						}


						// The final field list includes the field columns added above, so the
						// report is created with them.
						reportFielsdArray = new String[reportFields.size()];
						reportFields.toArray(reportFielsdArray);
						String jrxmlReport = note.getTemplateHead().getReportJasper();
						// Report.compileReport produces a temporary compiled file, which is used
						// with the "ABSOLUTE:" prefix and deleted once the note has been
						// generated.
						tempReportFileName = Report.compileReport(jrxmlReport);
						String reportFileName = "ABSOLUTE:" + tempReportFileName;
						reportEncounter = new Report(reportFileName, reportFielsdArray);
						// The name shown in the printer list is the template description followed
						// by "-1".
						reportEncounter.setReportNameforPrinterList(note.getTemplateHead().getDescription() + "-1");
						reportEncounter.addLine(hashtableEncounter);
					}
				} else {
					// With no stored report, the template name becomes the report name. The notes
					// of arlstNote, rather than lstNote, form the subreport, with the literal
					// arguments 13, 2.
					reportEncounter = new Report(note.getTemplateHead().getName(),
							reportFielsdArray
							);
					reportEncounter.addLine(hashtableEncounter);
					reportEncounter.addSubReport(Note.getJasper(13, 2, encounterAnchor, arlstNote));
				}
				if (reportEncounter != null) {
					reportEncounter.setUseDefaultPrinter(useDefaultPrinter);
					reportEncounter.setNombreDeCopies(nombreDeCopies);
					reportEncounter.setUseInternalPdfViewer(useInternalPdfViewer);
					reportEncounter.setFormat(format);
					// Format 2 also gets setIncreaseFontSizeHtml(1), as in
					// printEncounterExaminationRequest and printEncounterConsultation.
					if (format == 2)
						reportEncounter.setIncreaseFontSizeHtml(1);
					printedFileName = reportEncounter.startGeneration();
	
					Professionnal profRef = encounterAnchor.getEncounter().getReferralProfessionnal();
					// Mailing requires sendProfEmail and a referral professional. If generation
					// returned a null file name, a second generation in format 1 produces a file
					// to attach.
					if (sendProfEmail && profRef != null) {
						if (printedFileName == null) {
							reportEncounter.setFormat(1);
							printedFileName = reportEncounter.startGeneration();
						}
						// A blank address skips mailing without any message.
						if (StringUtils.isNotBlank(profRef.getCourrielmd())) {
							String itemFile = printedFileName;
							String protectedFile = itemFile;
							// If the professional has a document password, an encrypted copy is
							// attached instead. Its name replaces the first ".pdf" in the file
							// name, so "report.pdf" becomes "report_PROTECTED.pdf".
							if (profRef.getPerson().getPswdForProtectedDoc().trim().length() > 0) {
								protectedFile = StringUtils.replaceOnce(itemFile, ".pdf", "_PROTECTED.pdf");
								HtmlToPdf.encryptPdf("Compte rendu / Report", itemFile, protectedFile, profRef.getPerson().getPswdForProtectedDoc());
							}

							Mail mail = new Mail();
							GlobalPreference gp = DossierHibernatePlugin.getGlobalPreference();
							// The SMTP user and password are passed only when the global
							// preference's useSmtpUser is 1; otherwise empty strings are passed.
							mail.setMailServer(gp.getSmtpHost(), gp.getSmtpPort(),
												(gp.getUseSmtpUser() == 1 ? gp.getSmtpUser() : ""), 
												(gp.getUseSmtpUser() == 1 ? gp.getSmtpPswd() : "")	);
							Mail.setAttachLog(false);
							boolean courrielSucces = mail.postMail(profRef.getCourrielmd().trim(), "Compte rendu / Report", "Voir fichier PDF / See PDF file", new String[]{protectedFile});
							// A failed send shows a warning on the display thread, and the note
							// still counts as printed.
							if (!courrielSucces)
								Display.getDefault().syncExec(new Runnable() {
									public void run() {
										MessageDialog.openWarning(LibPlugin.getDefault().getShell(), ERREUR_COURRIEL, ERREUR_ENVOI_PAR_COURRIEL);
									}
								});
						}
					}
				}
				// Once a report has been compiled, the temporary compiled file is removed after
				// each note.
				if (tempReportFileName != null)
					new File(tempReportFileName).delete();
			}
			return printedFileName;

		}
		return printedFileName;
	}


	/**
	 * Prints the encounter's examination request as its own job in the given format and returns
	 * startGeneration's result.
	 */
	public String printEncounterExaminationRequest(EncounterAnchor encounterAnchor, int format) {
		Report report = ExaminationRequestReportRenderer.getJasper(encounterAnchor);
		report.setUseDefaultPrinter(useDefaultPrinter);
		report.setNombreDeCopies(nombreDeCopies);
		report.setUseInternalPdfViewer(useInternalPdfViewer);
		report.setFormat(format);
		if (format == 2)
			report.setIncreaseFontSizeHtml(1);
		return report.startGeneration();
	}

	/**
	 * Prints a consultation and appends patient-history subreports selected by bits of
	 * consultation.getInclude(). Each topic is tested with its own mask, so any combination works:
	 * include = ALLERGY | MEDICATION adds only the allergy and medication subreports. Renderer
	 * labels follow the encounter's language, not the locale.
	 */
	public String printEncounterConsultation(Consultation consultation, int format) {
		EncounterAnchor encounterAnchor = consultation.getEncounterAnchor();
		Report report = ConsultationReportRenderer.getJasper(consultation);
		int langue = encounterAnchor.getEncounter().getLanguage();
		
		if ((consultation.getInclude() & Consultation.ALLERGY) == Consultation.ALLERGY) {
			AllergyReportRenderer.setStrings(langue);
			report.addSubReport(AllergyReportRenderer.getJasper(encounterAnchor.getEncounter().getPatient(), Allergy.TYPE_ALLERGY));
		}
		if ((consultation.getInclude() & Consultation.INTOLERANCES) == Consultation.INTOLERANCES) {
			AllergyReportRenderer.setStrings(langue);
			report.addSubReport(AllergyReportRenderer.getJasper(encounterAnchor.getEncounter().getPatient(), Allergy.TYPE_INTOLERANCE));
		}
		if ((consultation.getInclude() & Consultation.PREVIOUS_MEDICAL_HISTORY) == Consultation.PREVIOUS_MEDICAL_HISTORY) {
			DiagnosticReportRenderer.setStrings(langue);
			report.addSubReport(DiagnosticReportRenderer.getJasper(encounterAnchor.getEncounter().getPatient()));
		}
		if ((consultation.getInclude() & Consultation.PREVIOUS_FAMILY_HISTORY) == Consultation.PREVIOUS_FAMILY_HISTORY) {
			FamilyHistoryReportRenderer.setStrings(langue);
			report.addSubReport(FamilyHistoryReportRenderer.getJasper(encounterAnchor.getEncounter().getPatient()));
		}
		if ((consultation.getInclude() & Consultation.IMMUNIZATION) == Consultation.IMMUNIZATION) {
			ImmunizationReportRenderer.setStrings(langue);
			report.addSubReport(ImmunizationReportRenderer.getJasper(encounterAnchor.getEncounter().getPatient()));
		}
		if ((consultation.getInclude() & Consultation.HABITUS) == Consultation.HABITUS) {
			LifeHabitReportRenderer.setStrings(langue);
			report.addSubReport(LifeHabitReportRenderer.getJasper(encounterAnchor.getEncounter().getPatient()));
		}
		if ((consultation.getInclude() & Consultation.MEDICATION) == Consultation.MEDICATION) {
			MedicationReportRenderer.setStrings(langue);
			report.addSubReport(MedicationReportRenderer.getJasper(IReportRenderer.FROM_PATIENT_SUMMARY, IReportRenderer.WITH_PATIENT, encounterAnchor.getEncounter().getPatient()));
		}
		if ((consultation.getInclude() & Consultation.PREVIOUS_SURGERY) == Consultation.PREVIOUS_SURGERY) {
			SurgeryReportRenderer.setStrings(langue);
			report.addSubReport(SurgeryReportRenderer.getJasper(encounterAnchor.getEncounter().getPatient()));
		}

		report.setUseDefaultPrinter(useDefaultPrinter);
		report.setNombreDeCopies(nombreDeCopies);
		report.setUseInternalPdfViewer(useInternalPdfViewer);
		report.setFormat(format);
		if (format == 2)
			report.setIncreaseFontSizeHtml(1);
		return report.startGeneration();
	}
	
	/**
	 * Prints one report per configured label layout. It adds a line for each patient in lstPatient
	 * or, when that list is null, a single line for patient. The column values come from the
	 * layout and are the same on every line.
	 */
	private void printConfigLabelPatient(List<Patient> lstPatient, Patient patient,boolean isPdf) {
		// Room for three columns; the loops fill genericReport.getNbColumns() of these names.
		String[] strColumnName = new String[]{"column_one","column_two","column_three"};
		for (int i = 0; i < arlstGenericReport.size(); i++) {
			GenericReport genericReport = arlstGenericReport.get(i);
			Report report = new Report("label/"+genericReport.generateReportName(), new String[]{
					strColumnName[0],
					strColumnName[1],
					strColumnName[2],
					"pat_nam",
					"pat_expirationCAM",
					"pat_ddn",
					"pat_prof_name",
					"pat_prof_code",
					"pat_nodossier",
					"pat_age",
					"pat_nom",
					"pat_sexe",
					"pat_img_path",
					"pat_phone_patient",
					"pat_phone_patient2",
					"pat_phone_patient3",
					"pat_facility",
					"pat_facility_phonenumber",
					"pat_father",
					"pat_mother",
					"pat_spouse",
					"pat_vulnerability_code",
					"pat_vulnerability_date",
					"pat_inscription_gmf",
					"pat_weight",
					"pat_imc",
					"pat_creatinine_clearence", 
					"pat_addr", "pat_addr2","pat_addr3","pat_first_name","pat_last_name","pat_note",	"pat_appointment_msg",
					"pat_addr_city", "pat_addr_country", "pat_addr_note", "pat_addr_postal_code", "pat_addr_province", "pat_addr_street",
					"pat_addr2_city", "pat_addr2_country", "pat_addr2_note", "pat_addr2_postal_code", "pat_addr2_province", "pat_addr2_street",
					"pat_addr3_city", "pat_addr3_country",
					"global_headerRx",
					"global_no_gmf",
					"global_no_etabl",
					"nom_etabl_suivi",
					"pat_addr3_note", "pat_addr3_postal_code", "pat_addr3_province", "pat_addr3_street",
					"pat_facility_record_number",
					"pat_cont_nom",
					"pat_cont_tel",
					"pat_cont_lien",
					"pat_followup_location_date",
					"patrepr_nom",
					"patrepr_type",
					"patrepr_nam",
					"patrepr_addr_city",
					"patrepr_addr_country",
					"patrepr_addr_postal_code",
					"patrepr_addr_province",
					"patrepr_addr_street",
					"patrepr_tel1",
					"patrepr_tel2",
					"pat_langue",
					"with_codebar",
					"date_du_jour",
					"pat_phone_patient_note",
					"pat_phone_patient2_note",
					"pat_phone_patient3_note"
			});
			if(lstPatient != null){
				for (int j = 0; j < lstPatient.size(); j++) {
					Hashtable<String, String> hashtable = new PatientReportRenderer(lstPatient.get(j)).getPatientFullInfoJasper(getChampManuel());
					hashtable.put("with_codebar",isWithCodeBar ? "1" : "0");
					// date_du_jour is today's date as formatted by DateUtil.dtoc.
					hashtable.put("date_du_jour",DateUtil.dtoc(Calendar.getInstance()));
					for (int k = 0; k < genericReport.getNbColumns(); k++) {
						hashtable.put(strColumnName[k],genericReport.getColumnAtPosition(k).getContent()); // rajoute les colonnes a mettre dans le rapport.
					}
					report.addLine(hashtable);
				}
			} else {
				Hashtable<String, String> hashtable = new PatientReportRenderer(patient).getPatientFullInfoJasper(getChampManuel());
				hashtable.put("with_codebar",isWithCodeBar ? "1" : "0");
				hashtable.put("date_du_jour",DateUtil.dtoc(Calendar.getInstance()));
				for (int j = 0; j < genericReport.getNbColumns(); j++) {
					hashtable.put(strColumnName[j],genericReport.getColumnAtPosition(j).getContent()); // rajoute les colonnes a mettre dans le rapport.
				}
				report.addLine(hashtable);
			}
			report.setUseDefaultPrinter(useDefaultPrinter);
			report.setNombreDeCopies(nombreDeCopies);
			report.setUseInternalPdfViewer(useInternalPdfViewer);
			report.setFormat(isPdf ? 1 : 0);
			// Only the three label methods apply the landscape setting.
			report.setLandScape(isLandscape());
			report.startGeneration();
		}
	}

	/**
	 * Follows the same pattern as printConfigLabelPatient, but for files added through
	 * addLabelReport: one Report per file, with a line per patient or a single line.
	 */
	private void printLabelPatient(List<Patient> lstPatient, Patient patient,boolean isPdf) {
		for (int i = 0; i < arlstLabelFile.size(); i++) {
			// These reports declare champ_manuel instead of the three column fields.
			Report report = new Report("ABSOLUTE:"+arlstLabelFile.get(i).getPath(), new String[]{
					"pat_nam",
					"pat_expirationCAM",
					"pat_ddn",
					"pat_prof_name",
					"pat_prof_code",
					"pat_nodossier",
					"pat_age",
					"pat_nom",
					"pat_sexe",
					"pat_img_path",
					"pat_phone_patient",
					"pat_phone_patient2",
					"pat_phone_patient3",
					"pat_phone_patient_note",
					"pat_phone_patient2_note",
					"pat_phone_patient3_note",
					"pat_facility",
					"pat_facility_phonenumber",
					"pat_father",
					"pat_mother",
					"pat_spouse",
					"pat_vulnerability_code",
					"pat_vulnerability_date",
					"pat_inscription_gmf",
					"pat_weight",
					"pat_imc",
					"pat_creatinine_clearence",
					"pat_addr", "pat_addr2","pat_addr3","pat_first_name","pat_last_name","pat_note",	"pat_appointment_msg",
					"pat_addr_city", "pat_addr_country", "pat_addr_note", "pat_addr_postal_code", "pat_addr_province", "pat_addr_street",
					"pat_addr2_city", "pat_addr2_country", "pat_addr2_note", "pat_addr2_postal_code", "pat_addr2_province", "pat_addr2_street",
					"pat_addr3_city", "pat_addr3_country",
					"global_headerRx",
					"global_no_gmf",
					"global_no_etabl",
					"nom_etabl_suivi",
					"pat_addr3_note", "pat_addr3_postal_code", "pat_addr3_province", "pat_addr3_street",
					"pat_facility_record_number",
					"pat_cont_nom",
					"pat_cont_tel",
					"pat_cont_lien",
					"pat_followup_location_date",
					"patrepr_nom",
					"patrepr_type",
					"patrepr_nam",
					"patrepr_addr_city",
					"patrepr_addr_country",
					"patrepr_addr_postal_code",
					"patrepr_addr_province",
					"patrepr_addr_street",
					"patrepr_tel1",
					"patrepr_tel2",
					"pat_langue",
					"with_codebar",
					"champ_manuel",
			});
			if(lstPatient != null){
				for (int j = 0; j < lstPatient.size(); j++) {
					Hashtable<String, String> hashtable = new PatientReportRenderer(lstPatient.get(j)).getPatientFullInfoJasper(getChampManuel());
					hashtable.put("with_codebar",isWithCodeBar ? "1" : "0");
					hashtable.put("date_du_jour",DateUtil.dtoc(Calendar.getInstance()));
					report.addLine(hashtable);
				}
			} else {
				Hashtable<String, String> hashtable = new PatientReportRenderer(patient).getPatientFullInfoJasper(getChampManuel());
				hashtable.put("with_codebar",isWithCodeBar ? "1" : "0");
				hashtable.put("date_du_jour",DateUtil.dtoc(Calendar.getInstance()));
				report.addLine(hashtable);
			}
			report.setUseDefaultPrinter(useDefaultPrinter);
			report.setNombreDeCopies(nombreDeCopies);
			report.setUseInternalPdfViewer(useInternalPdfViewer);
			report.setFormat(isPdf ? 1 : 0);
			report.setLandScape(isLandscape());
			report.startGeneration();
		}
	}

	/**
	 * Creates one report per professional label file, each with a single line from
	 * ProfessionnalReportRenderer. The declared field names reuse the pat_ list of the patient
	 * labels.
	 */
	private void printLabelProfessionnal(Professionnal professionnal, boolean isPdf) {
		for (int i = 0; i < arlstLabelProfFile.size(); i++) {
			Report report = new Report("ABSOLUTE:"+arlstLabelProfFile.get(i).getPath(), new String[]{
					"pat_nam",
					"pat_expirationCAM",
					"pat_ddn",
					"pat_prof_name",
					"pat_prof_code",
					"pat_nodossier",
					"pat_age",
					"pat_nom",
					"pat_sexe",
					"pat_img_path",
					"pat_phone_patient",
					"pat_phone_patient2",
					"pat_phone_patient3",
					"pat_phone_patient_note",
					"pat_phone_patient2_note",
					"pat_phone_patient3_note",
					"pat_facility",
					"pat_facility_phonenumber",
					"pat_father",
					"pat_mother",
					"pat_spouse",
					"pat_vulnerability_code",
					"pat_vulnerability_date",
					"pat_inscription_gmf",
					"pat_weight",
					"pat_imc",
					"pat_creatinine_clearence",
					"pat_addr", "pat_addr2","pat_addr3","pat_first_name","pat_last_name","pat_note",	"pat_appointment_msg",
					"pat_addr_city", "pat_addr_country", "pat_addr_note", "pat_addr_postal_code", "pat_addr_province", "pat_addr_street",
					"pat_addr2_city", "pat_addr2_country", "pat_addr2_note", "pat_addr2_postal_code", "pat_addr2_province", "pat_addr2_street",
					"pat_addr3_city", "pat_addr3_country",
					"global_headerRx",
					"global_no_gmf",
					"global_no_etabl",
					"nom_etabl_suivi",
					"pat_addr3_note", "pat_addr3_postal_code", "pat_addr3_province", "pat_addr3_street",
					"pat_facility_record_number",
					"pat_cont_nom",
					"pat_cont_tel",
					"pat_cont_lien",
					"pat_followup_location_date",
					"patrepr_nom",
					"patrepr_type",
					"patrepr_nam",
					"patrepr_addr_city",
					"patrepr_addr_country",
					"patrepr_addr_postal_code",
					"patrepr_addr_province",
					"patrepr_addr_street",
					"patrepr_tel1",
					"patrepr_tel2",
					"pat_langue",
					"with_codebar",
					"champ_manuel",
			});
			report.addLine(new ProfessionnalReportRenderer(professionnal).getProfessionnalFullInfoJasper(getChampManuel()));
			report.setUseDefaultPrinter(useDefaultPrinter);
			report.setNombreDeCopies(nombreDeCopies);
			report.setUseInternalPdfViewer(useInternalPdfViewer);
			report.setFormat(isPdf ? 1 : 0);
			report.setLandScape(isLandscape());
			report.startGeneration();
		}
	}
		
	/**
	 * Builds one ordonnance report, named "Ordonnance" for the letter format and "OrdonnanceSmall"
	 * otherwise, with inactive prescriptions first and active ones after them.
	 */
	private void printOrdonnanceEncounter(EncounterAnchor encounterAnchor, boolean isPdf, boolean isFormatLettre) {
		Report report = new Report(isFormatLettre?"Ordonnance":"OrdonnanceSmall", new String[]{
			"date",
			"ord_format",
			"ord_date_debut",
			"ord_date_fin",
			"ord_force",
			"ord_frequence",
			"ord_no",
			"ord_nom_drug",
			"ord_note",
			"ord_posologie",
			"ord_quantite",
			"ord_renouvellements",
			"ord_route",
			"ord_substitution",
			"pat_addr",
			"pat_code_postal",
			"pat_date_naisance",
			"pat_imc",
			"pat_nom_prenom",
			"pat_poids",
			"pat_sexe",
			"pat_taille",
			"pat_ville",
			"pat_nam",
			"pat_n_dossier",
			"pro_no",
			"pro_nom_prenom",
			"pro_no_tel",
			"ord_is_active",
			"footer_prescription",
			"header_prescription",
			"header_prescription_two",
			"img_path",
			"pat_crclairance",
			"stop_reason" 
		});
		List<Prescription> lstActivePrescriptions = PrescriptionReportRenderer.getListActivePrescriptionsByEncounter(IReportRenderer.FROM_ENCOUNTER_PRESCRIPTION, IReportRenderer.WITH_ENCOUNTER, encounterAnchor);
		List<Prescription> lstInactivePrescriptions = PrescriptionReportRenderer.getListInactivePrescriptionsByEncounter(IReportRenderer.FROM_ENCOUNTER_PRESCRIPTION, IReportRenderer.WITH_ENCOUNTER, encounterAnchor);
		
		// Numbering restarts at 1 for each list, so inactive lines run 1..n and active lines run
		// 1..m.
		boolean boolInactive = generateOrdonnanceDataEncounter(encounterAnchor, report, lstInactivePrescriptions,false);
		boolean boolActive = generateOrdonnanceDataEncounter(encounterAnchor, report, lstActivePrescriptions,true);

		// The report is generated only when at least one line was added.
		if(boolActive || boolInactive){
			report.setUseDefaultPrinter(useDefaultPrinter);
			report.setNombreDeCopies(nombreDeCopies);
			report.setUseInternalPdfViewer(useInternalPdfViewer);
			report.setFormat(isPdf ? 1 : 0);
			report.startGeneration();
		}
		// When both formats are selected, this reflects the second call, which reads the same
		// prescription lists.
		ordonnanceExist=boolActive || boolInactive;
	}
	
	/**
	 * Prints the images added through addPatientImage, always in format 0 whatever the PDF choice
	 * is elsewhere.
	 */
	public void printPatientImage() {
		Report report = PatientImageReportRenderer.getJasper(arlstPatientImage);
		report.setUseDefaultPrinter(useDefaultPrinter);
		report.setNombreDeCopies(nombreDeCopies);
		report.setUseInternalPdfViewer(useInternalPdfViewer);
		report.setFormat(0);
		report.startGeneration();
	}
	
	/**
	 * Adds one 35-value line per prescription, in the field order declared by
	 * printOrdonnanceEncounter. A field inserted there needs its value inserted at the same
	 * position here. Returns whether any line was added.
	 */
	private boolean generateOrdonnanceDataEncounter(EncounterAnchor encounterAnchor, Report report, List<Prescription> list, boolean isActive) {
		int numeroPrescrip = 1;
		boolean hasRow = false;
		Address address = null;
		// Header, footer and logo come from the global preferences and are repeated on every line.
		GlobalPreference global =  DossierHibernatePlugin.getGlobalPreference();
		String footerPrescription = global.getFooterPrescription();
		String headerPrescription = global.getHeaderPrescription(); 
		String headerPrescriptionTwo = global.getHeaderPrescriptionLineTwo(); 

		for (Prescription prescription: list) {
			Patient patient = prescription.getMedication().getPatient();
			ContactInformation contact = null;
			String szContact = "";
			String sufixeProf = "";
			// The address and phone lookups are caught together. A failure is logged and the line
			// is still added.
			try {
				address = BaseAddressDAO.getInstance().findFirstAddress(patient.getPerson());
				// The phone is the prescribing professional's first type-0 contact, followed by
				// its note in parentheses when present: phone "X" with note "office" gives "X
				// (office)".
				contact = BaseContactInformationDAO.getInstance().findFirstByTypeContactInformation(prescription.getMedication().getEncounterAnchor().getEncounter().getProfessionnal().getPerson(), 0);
				if (contact != null)
					szContact = contact.getFormatedTelephone() + (contact.getNote() != null && contact.getNote().length() > 0 ? " (" + contact.getNote() + ")" : "");
			} catch (Exception e) {
				LibPlugin.log("Erreur", e);
			}
			String startDate = DateUtil.dtoc(prescription.getMedication().getStartDateCalendar());
			String stopDate = "";
			if (prescription.getMedication().getStopDateCalendar() != null) {
				stopDate = DateUtil.dtoc(prescription.getMedication().getStopDateCalendar());
			}
			// Gender "M" or "F" selects the matching localized label; any other value gives
			// INCONNU.
			String sexe = INCONNU;
			if (patient.getPerson().getGender().equals("M"))
				sexe = MASCULIN;
			else if (patient.getPerson().getGender().equals("F"))
				sexe = FEMININ;
	
			Measurement measurement = BaseMeasurementDAO.getInstance().findLastMeasurement(patient);
			double result = 0;
			String szWeight = "";
			String szHeight = "";
			String rep = "";
			if (measurement != null) {
				// The index is weight / (height/100)², kept to one decimal with half-up rounding.
				// Weight 70 and height 175 give 70 / 3.0625 = 22.857…, printed as "22.9". It stays
				// empty unless both values are positive, while the weight and height texts are
				// filled from any measurement.
				if (measurement.getWeight().intValue() > 0 & measurement.getHeight().intValue() > 0) {
					result = measurement.getWeight().doubleValue() / Math.pow(measurement.getHeight().doubleValue() / 100, 2);
					rep = new BigDecimal(result).setScale(1, BigDecimal.ROUND_HALF_UP).toString();
				}
				szWeight = measurement.getWeight().toString();
				szHeight = measurement.getHeight().toString();
			}
	
			// Professional type 3 gives " DD", 5 gives " NP", 4 gives " OD" and any other type
			// gives " MD". The suffix is appended to the professional's name.
			if (prescription.getMedication().getEncounterAnchor().getEncounter().getProfessionnal().getType().intValue() == 3)
				sufixeProf = " DD";
			else if (prescription.getMedication().getEncounterAnchor().getEncounter().getProfessionnal().getType().intValue() == 5) // Infirmière praticienne
				sufixeProf = " NP";
			else if  (prescription.getMedication().getEncounterAnchor().getEncounter().getProfessionnal().getType().intValue() == 4)
				sufixeProf = " OD";
			else 
				sufixeProf = " MD";

			String raison_arret = "";
			// The stop text appears when a stop reason is set or the allergy code is positive. The
			// allergy part adds the allergy and severity labels from Medication's arrays. Example:
			// reason "X" with allergy 0 gives RAISON_DARRET_ + " X - ".
			if (   prescription.getMedication().getStopReason().trim().length() > 0
				|| prescription.getMedication().getAllergy().intValue() > 0	) {
				String allergie = prescription.getMedication().getAllergy().intValue() > 0 ? "  " + Medication.ALLERGY_TEXT[prescription.getMedication().getAllergy().intValue()] + 
						" / " + Medication.SEVERITY_TEXT[prescription.getMedication().getSeverity().intValue()] : "";
				raison_arret = RAISON_DARRET_ +" "+ prescription.getMedication().getStopReason().trim() + " - " + allergie;  
			}
			
			// Quantity shows "# " plus the quantity when it is non-zero, otherwise "X " plus the
			// treatment duration and JRS, giving e.g. "# 30" or "X 10" + JRS. The substitution
			// text appears only when getNoSubstitution() is 1.
			report.addLine(new String[]{
					DateUtil.dtoc(encounterAnchor.getEncounter().getDate()),
					Prescription.FORMAT_TEXT[prescription.getFormat().intValue()],
					startDate,
					stopDate,
					prescription.getStrength().getStrength(),
					prescription.getFrequency().getFrequency(),
					new Integer(numeroPrescrip).toString()+".",
					prescription.getMedication().getJasperDetailFormatedDrugName(),
					prescription.getMedication().getNote(),
					prescription.getPosology(),
					(prescription.getQuantity().intValue() != 0?"# "+prescription.getQuantity().toString(): "X "+prescription.getTreatmentDuration().toString()+ JRS),
					prescription.getRx().toString(),
					Prescription.ROUTE_TEXT[prescription.getRoute().intValue()],
					(prescription.getNoSubstitution() == 1?PAS_DE_SUBSTITUTION:""),
					(address != null?address.getStreet():""),
					(address != null?address.getFormattedPostalCode():""),
					DateUtil.dtoc(patient.getPerson().getBirthDate()),
					rep,
					patient.getName(),
					szWeight,
					sexe,
					szHeight,
					(address != null?(address.getCity().getName()+", "+address.getProvince().getName()):""),
					patient.getHealthInsuranceNumber(),
					patient.getPatientRecordNumber(),
					prescription.getMedication().getEncounterAnchor().getEncounter().getProfessionnal().getCode(),
					prescription.getMedication().getEncounterAnchor().getEncounter().getProfessionnal().getName()+sufixeProf,
					szContact,
					""+isActive,
					footerPrescription,
					headerPrescription,
					headerPrescriptionTwo,
					getPrintLogoPath(),
					patient.getLastCreatinineResult(true),
					raison_arret
			});
			numeroPrescrip++;
			hasRow = true;
		}
		return hasRow;
	}

	public void setSectionDiagnosticEncounter(boolean sectionDiagnostic){
		this.sectionDiagnosticEncounter = sectionDiagnostic;
	}

	public void setSectionEncounterInfoEncounter(boolean sectionEncounterInfo){
		this.sectionEncounterInfoEncounter = sectionEncounterInfo;
	}

	public void setSectionFacturationEncounter(boolean sectionFacturationEncounter){
		this.sectionFacturationEncounter = sectionFacturationEncounter;
	}

	public void setSectionExaminationEncounter(boolean sectionExamination){
		this.sectionExaminationEncounter = sectionExamination;
	}

	/**
	 * Letter-format ordonnance, which printEncounterJasper prints as its own report.
	 */
	public void setSectionOrdonnanceLettre(boolean sectionOrdonnanceLettre){
		this.sectionOrdonnanceEncounterLettre = sectionOrdonnanceLettre;
	}

	public void setSectionOrdonnancePrescription(boolean sectionOrdonnancePrescription){
		this.sectionOrdonnanceEncounterPrescription = sectionOrdonnancePrescription;
	}

	public void setSectionTreatmentEncounter(boolean sectionTreatment){
		this.sectionTreatmentEncounter = sectionTreatment;
	}

	public void setSubExaminationBloodPressureEncounter(boolean subExaminationBloodPressure){
		this.subExaminationBloodPressureEncounter = subExaminationBloodPressure;
	}

	public void setSubExaminationBodyTemperatureEncounter(boolean subExaminationBodyTemperature){
		this.subExaminationBodyTemperatureEncounter = subExaminationBodyTemperature;
	}

	public void setSubExaminationFrequencyEncounter(boolean subExaminationFrequency){
		this.subExaminationFrequencyEncounter = subExaminationFrequency;
	}

	public void setSubExaminationMeasurementEncounter(boolean subExaminationMeasurement){
		this.subExaminationMeasurementEncounter = subExaminationMeasurement;
	}

	public void setSubExaminationPhysicalExaminationEncounter(boolean subExaminationPhysicalExamination){
		this.subExaminationPhysicalExaminationEncounter = subExaminationPhysicalExamination;
	}

	public void setSubSummaryAllergyEncounter(boolean summaryAllergy){
		this.subSummaryAllergyEncounter = summaryAllergy;
	}
	
	public void setSubSummaryIntoleranceEncounter(boolean subSummaryIntoleranceEncounter) {
		this.subSummaryIntoleranceEncounter = subSummaryIntoleranceEncounter;
	}

	public void setSubSummaryDiagnosticEncounter(boolean summaryDiagnostic){
		this.subSummaryDiagnosticEncounter = summaryDiagnostic;
	}

	public void setSubSummaryFamilyHistoryEncounter(boolean summaryFamilyHistory){
		this.subSummaryFamilyHistoryEncounter = summaryFamilyHistory;
	}

	public void setSubSummaryImmunizationEncounter(boolean summaryImmunization){
		this.subSummaryImmunizationEncounter = summaryImmunization;
	}

	public void setSubSummaryLifehabitEncounter(boolean summaryLifehabit){
		this.subSummaryLifehabitEncounter = summaryLifehabit;
	}

	public void setSubSummaryMedicationEncounter(boolean summaryMedication){
		this.subSummaryMedicationEncounter = summaryMedication;
	}

	public void setSubSummarySurgeryEncounter(boolean summarySURGERY){
		this.subSummarySurgeryEncounter = summarySURGERY;
	}


	public void setSubDetailsAllergyEncounter(boolean detailsAllergy){
		this.subDetailsAllergyEncounter = detailsAllergy;
	}
	
	public void setSubDetailsIntoleranceEncounter(boolean subDetailsIntoleranceEncounter) {
		this.subDetailsIntoleranceEncounter = subDetailsIntoleranceEncounter;
	}


	public void setSubDetailsDiagnosticEncounter(boolean detailsDiagnostic){
		this.subDetailsDiagnosticEncounter = detailsDiagnostic;
	}

	public void setSubDetailsFamilyHistoryEncounter(boolean detailsFamilyHistory){
		this.subDetailsFamilyHistoryEncounter = detailsFamilyHistory;
	}

	public void setSubDetailsImmunizationEncounter(boolean detailsImmunization){
		this.subDetailsImmunizationEncounter = detailsImmunization;
	}

	public void setSubDetailsLifehabitEncounter(boolean detailsLifehabit){
		this.subDetailsLifehabitEncounter = detailsLifehabit;
	}

	public void setSubDetailsMedicationEncounter(boolean detailsMedication){
		this.subDetailsMedicationEncounter = detailsMedication;
	}

	public void setSubDetailsSurgeryEncounter(boolean detailsSurgery){
		this.subDetailsSurgeryEncounter = detailsSurgery;
	}
	
	/**
	 * False until an encounter print with an ordonnance section has run on this instance.
	 */
	public boolean isOrdonnanceExist() {
		return ordonnanceExist;
	}
	
	public void setSectionGeneralPatient(boolean sectionGeneralPatient) {
		this.sectionGeneralPatient = sectionGeneralPatient;
	}
	
	public void setSectionMedicationPatient(boolean sectionMedicationPatient) {
		this.sectionMedicationPatient = sectionMedicationPatient;
	}

	public void setSectionSummaryPatient(boolean sectionSummaryPatient) {
		this.sectionSummaryPatient = sectionSummaryPatient;
	}

	public void setSubSummaryAllergyPatient(boolean subSummaryAllergyPatient) {
		this.subSummaryAllergyPatient = subSummaryAllergyPatient;
	}

	public void setSubSummaryDiagnosticPatient(boolean subSummaryDiagnosticPatient) {
		this.subSummaryDiagnosticPatient = subSummaryDiagnosticPatient;
	}

	public void setSubSummaryFamilyHistoryPatient(
			boolean subSummaryFamilyHistoryPatient) {
		this.subSummaryFamilyHistoryPatient = subSummaryFamilyHistoryPatient;
	}

	public void setSubSummaryImmunizationPatient(
			boolean subSummaryImmunizationPatient) {
		this.subSummaryImmunizationPatient = subSummaryImmunizationPatient;
	}

	public void setSubSummaryLifehabitPatient(boolean subSummaryLifehabitPatient) {
		this.subSummaryLifehabitPatient = subSummaryLifehabitPatient;
	}

	public void setSubSummaryMedicationPatient(
			boolean subSummaryMedicationPatient) {
		this.subSummaryMedicationPatient = subSummaryMedicationPatient;
	}

	public void setSubSummarySurgeryPatient(boolean subSummarySurgeryPatient) {
		this.subSummarySurgeryPatient = subSummarySurgeryPatient;
	}
	
	/**
	 * Writes the application icon as a JPEG under MEDOFFICE_HOME on every call and returns a path
	 * there. The list methods call it once per line, so the file is written again for each line.
	 */
	public static String getPrintLogoPath(){
		ImageData imageData = (IconGetter.getIcon(Display.getDefault(),"medoffice2006.gif")).getImageData();
		ImageLoader imageLoader = new ImageLoader();
		imageLoader.data = new ImageData[] {imageData}; 
	    imageLoader.save(LibPlugin.MEDOFFICE_HOME+"/medoffice2006.jpg", SWT.IMAGE_JPEG);
	    return LibPlugin.MEDOFFICE_HOME+"medoffice2006.jpg";
	}
	
	public void setSectionMedicationActivePatient(boolean sectionMedicationActivePatient) {
		this.sectionMedicationActivePatient = sectionMedicationActivePatient;
	}
	
	public void setSectionMedicationInactivePatient(boolean sectionMedicationInactivePatient) {
		this.sectionMedicationInactivePatient = sectionMedicationInactivePatient;
	}
	
	/**
	 * Adds the note even when the flag is false, so the list grows with every call.
	 */
	public void setTemplateEncounterPage(boolean templateEncounter, Note note) {
		templateEncounterPage = templateEncounter;
		arlstNotePage.add(note);
	}
	
	/**
	 * Adds the note to arlstNote even when the flag is false.
	 */
	public void setTemplateEncounter(boolean templateEncounter, Note note) {
		this.templateEncounter = templateEncounter;
		arlstNote.add(note);
	}
	
	public void setSectionAditionalInfoPatient(boolean sectionAditionalInfoPatient) {
		this.sectionAditionalInfoPatient = sectionAditionalInfoPatient;
	}

	public void setSubSummaryIntolerancePatient(boolean subSummaryIntolerancePatient) {
		this.subSummaryIntolerancePatient = subSummaryIntolerancePatient;
	}

	/**
	 * Stores the compiled form of the given file, as mapped by getJasperFile.
	 */
	public void addLabelReport(File file) {
		arlstLabelFile.add(getJasperFile(file));
	}
	
	public void addLabelReportProf(File file) {
		arlstLabelProfFile.add(getJasperFile(file));
	}

	public void addPatientImage(PatientImage image) {
		arlstPatientImage.add(image);
	}

	public void addConfigLabelReport(GenericReport genericReport) {
		arlstGenericReport.add(genericReport);
	}

	/**
	 * Appointment report files. Their names also choose the sort mode in printAppointment.
	 */
	public void addAppointmentReport(File file) {
		arlstAppointmentFile.add(getJasperFile(file));
	}

	/**
	 * Turns on the patient list report in printListPatient.
	 */
	public void setListPatient(boolean listPatient) {
		this.sectionListPatient = listPatient;
	}

	public void setUseDefaultPrinter(boolean useDefaultPrinter) {
		this.useDefaultPrinter = useDefaultPrinter;
	}
	
	/**
	 * A name without ".jasper" is mapped to its compiled form, the one the print dialogs compile
	 * beside it, by replacing ".jrxml" (in any case) with ".jasper": "/Rpt/Label.JRXML" becomes
	 * "/Rpt/Label.jasper". Names containing ".jasper" anywhere are kept as given.
	 */
	private File getJasperFile(File file){
		File jasperFile = file;
		if(file.getName().toLowerCase().indexOf(".jasper") == -1){
			String absolutePath = file.getAbsolutePath().replaceAll("(?i)\\.jrxml", ".jasper");
			jasperFile = new File(absolutePath);
		}
		return jasperFile;
	}

	public String getChampManuel(){
		return champManuel;
	}
	
	/**
	 * Text passed to the renderers with each full-info line. The parameter is named String and
	 * hides the type within this method.
	 */
	public void setChampManuel(String String){
		champManuel = String;
	}

	public void setSectionConsultation(boolean sectionConsultation) {
		this.sectionConsultation = sectionConsultation;
	}

	public void setSectionExaminationRequest(boolean sectionExaminationRequest) {
		this.sectionExaminationRequest = sectionExaminationRequest;
	}

	public void setSectionConsultationEncounterDetails(boolean sectionConsultationEncounterDetails) {
		this.sectionConsultationEncounterDetails = sectionConsultationEncounterDetails;
	}

	public void setSectionExaminationRequestEncounterDetails(boolean sectionExaminationRequestEncounterDetails) {
		this.sectionExaminationRequestEncounterDetails = sectionExaminationRequestEncounterDetails;
	}

	public final int getNombreDeCopies() {
		return nombreDeCopies;
	}

	public final void setNombreDeCopies(int nombreDeCopies) {
		this.nombreDeCopies = nombreDeCopies;
	}

	public void setSectionCompletePatientRecordSummary(boolean sectionCompletePatientRecordSummary) {
		this.sectionCompletePatientRecordSummary = sectionCompletePatientRecordSummary;
	}

	public void setSectionCompletePatientRecordEncounter(boolean sectionCompletePatientRecordEncounter) {
		this.sectionCompletePatientRecordEncounter = sectionCompletePatientRecordEncounter;
	}

	public void setSectionCompletePatientRecordScanned(boolean sectionCompletePatientRecordScanned) {
		this.sectionCompletePatientRecordScanned = sectionCompletePatientRecordScanned;
	}

	/**
	 * Sets all eight summary topic flags, intolerance included, to the same value.
	 */
	public void setSectionSummaryEncounter(boolean sectionSummaryEncounter) {
		subSummaryAllergyEncounter = sectionSummaryEncounter;
		subSummaryDiagnosticEncounter = sectionSummaryEncounter;
		subSummaryFamilyHistoryEncounter = sectionSummaryEncounter;
		subSummaryImmunizationEncounter = sectionSummaryEncounter;
		subSummaryIntoleranceEncounter = sectionSummaryEncounter;
		subSummaryLifehabitEncounter = sectionSummaryEncounter;
		subSummaryMedicationEncounter = sectionSummaryEncounter;
		subSummarySurgeryEncounter = sectionSummaryEncounter;
	}
	
	/**
	 * Sets all eight detail topic flags, intolerance included, to the same value.
	 */
	public void setSectionDetailsEncounter(boolean sectionDetailsEncounter) {
		subDetailsAllergyEncounter = sectionDetailsEncounter;
		subDetailsDiagnosticEncounter = sectionDetailsEncounter;
		subDetailsFamilyHistoryEncounter = sectionDetailsEncounter;
		subDetailsImmunizationEncounter = sectionDetailsEncounter;
		subDetailsIntoleranceEncounter = sectionDetailsEncounter;
		subDetailsLifehabitEncounter = sectionDetailsEncounter;
		subDetailsMedicationEncounter = sectionDetailsEncounter;
		subDetailsSurgeryEncounter = sectionDetailsEncounter;
	}

	public int getUseInternalPdfViewer() {
		return useInternalPdfViewer;
	}

	public void setUseInternalPdfViewer(int useInternalPdfViewer) {
		this.useInternalPdfViewer = useInternalPdfViewer;
	}

	public boolean isLandscape() {
		return isLandscape;
	}

	public void setLandscape(boolean isLandscape) {
		this.isLandscape = isLandscape;
	}

	/**
	 * Prints professional labels only when professionnal is non-null and at least one label file
	 * was added; otherwise it warns.
	 */
	public void printProfessionnalJasper(Professionnal professionnal, boolean isPdf) {
		hasReport = false;
		if (professionnal != null && arlstLabelProfFile.size() > 0) {
			hasReport = true;
			printLabelProfessionnal(professionnal, isPdf);
		}
		if (!hasReport) {
			warnNothingToPrint();
		}
	}

	public boolean isWithCodeBar() {
		return isWithCodeBar;
	}

	/**
	 * Written as "1" or "0" into with_codebar of patient and appointment lines.
	 */
	public void setWithCodeBar(boolean isWithCodeBar) {
		this.isWithCodeBar = isWithCodeBar;
	}

}

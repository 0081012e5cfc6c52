/*
 * Holds the settings record of an installation, mapped through its base class, and also serves as
 * an Eclipse editor input so a preference editor can open it. Licensed features are packed into
 * the integer softwareRights and read with bitmask tests; several masks share the patient-record
 * bit, so most clinical rights also need that bit. An editor is expected to call initialize for a
 * fresh record, pass the stored record-number length to setOldPatientRecordNumberLength, run valid
 * and show getErrors on failure, then call save. save converts patient record numbers when that
 * length changed, persists the row, pushes the proxy settings and refreshes the next record
 * numbers.
 */
package ca.ralvivio.dossier.hibernate.login;

import ca.ralvivio.dossier.hibernate.Department;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseDepartmentDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.login.base.BaseGlobalPreference;
import ca.ralvivio.dossier.hibernate.login.base.BaseGlobalPreferenceDAO;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Adds rights tests, validation and saving logic on top of the column accessors of
 * BaseGlobalPreference.
 */
public class GlobalPreference extends BaseGlobalPreference implements IEditorInput {

	/**
	 * Labels and validation messages are read from the message bundle once, when the class loads.
	 */
	private static final String DEMANDE_DE_CONSULTATION = Messages.getString("GlobalPreference.DEMANDE_DE_CONSULTATION");
	private static final String DEMANDE_DEXAMENS = Messages.getString("GlobalPreference.DEMANDE_DEXAMENS");
	private static final String OCR = Messages.getString("GlobalPreference.OCR");
	private static final String FACTURATION_NOUVEAUBRUNSWICK = Messages.getString("GlobalPreference.FACTURATION_NOUVEAUBRUNSWICK");
	private static final String NUMERISEUR = Messages.getString("GlobalPreference.NUMERISEUR");
	private static final String GLOBALE = Messages.getString("GlobalPreference.GLOBALE");
	private static final String PATIENT = Messages.getString("GlobalPreference.PATIENT");
	private static final String RECHERCHE = Messages.getString("GlobalPreference.RECHERCHE");
	private static final String SECURITE = Messages.getString("GlobalPreference.SECURITE");
	private static final String __ENTREZ_LE_DELAI_DINACTIVITE_DE_LUTILISATEUR_SEMAINES = Messages
			.getString("GlobalPreference.__ENTREZ_LE_DELAI_DINACTIVITE_DE_LUTILISATEUR_SEMAINES");
	private static final String AVISEUR_THERAPEUTIQUE = Messages.getString("GlobalPreference.AVISEUR_THERAPEUTIQUE");
	private static final String FORMAT_LETTRE_STRING = Messages.getString("GlobalPreference.FORMAT_LETTRE");
	private static final String FORMAT_ORDONNANCE_STRING = Messages.getString("GlobalPreference.FORMAT_ORDONNANCE");
	private static final String ENTREZ_UNE_EXPRESSION_REGULIERE_DE_MOT_DE_PASSE = Messages
			.getString("GlobalPreference.ENTREZ_UNE_EXPRESSION_REGULIERE_DE_MOT_DE_PASSE");
	private static final String ENTREZ_UNE_FREQUENCE_DE_CHANGEMENT_DE_MOT_DE_PASSE_VALIDE = Messages
			.getString("GlobalPreference.ENTREZ_UNE_FREQUENCE_DE_CHANGEMENT_DE_MOT_DE_PASSE_VALIDE");
	private static final String ENTREZ_UN_NOMBRE_DANCIENS_MOTS_DE_PASSE_VALIDE = Messages
			.getString("GlobalPreference.ENTREZ_UN_NOMBRE_DANCIENS_MOTS_DE_PASSE_VALIDE");
	private static final String MINUTES5 = Messages.getString("GlobalPreference.5_MINUTES");
	private static final String MINUTES10 = Messages.getString("GlobalPreference.10_MINUTES");
	private static final String MINUTES15 = Messages.getString("GlobalPreference.15_MINUTES");
	private static final String MINUTES20 = Messages.getString("GlobalPreference.20_MINUTES");
	private static final String MINUTES30 = Messages.getString("GlobalPreference.30_MINUTES");
	private static final String ENTRER_UN_NUMERO_PLUS_GRAND_QUE =
		Messages.getString("GlobalPreferences.ENTRER_UN_NUMERO_PLUS_GRAND_QUE");
	private static final String ENTRER_NUMERO_PLUS_PETIT_QUE_11 =
		Messages.getString("GlobalPreferences.ENTRER_NUMERO_PLUS_PETIT_QUE_11");
	private static final String ENTRER_LONGUEUR_NUMERO_DOSSIER =
		Messages.getString("GlobalPreferences.ENTRER_LONGUEUR_NUMERO_DOSSIER");
	private static final String ENTRER_NOMBRES_DITEMS_RETOURNES =
		Messages.getString("GlobalPreferences.ENTRER_NOMBRES_DITEMS_RETOURNES");
	private static final String ENTRER_INDICATIF_REGIONAL =
		Messages.getString("GlobalPreferences.ENTRER_INDICATIF_REGIONAL");
	private static final String ENTRER_DELAI_DECONNECTION_PLUS_GRAND_4 =
		Messages.getString("GlobalPreferences.ENTRER_DELAI_DECONNECTION_PLUS_GRAND_4");
	private static final String ENTRER_DELAI_DECONNECTION =
		Messages.getString("GlobalPreferences.ENTRER_DELAI_DECONNECTION");
	private static final long serialVersionUID = 1L;
	/**
	 * A right is held only when every bit of its mask is set in softwareRights. Several masks
	 * combine a bit of their own with the patient-record bit 2; for example RIGHT_PATIENT_SUMMARY
	 * is binary 110, decimal 6. The trailing comments give these values in octal.
	 */
	public static final int RIGHT_FACTURATION =
		Integer.parseInt("1", 2); // 0001
	public static final int RIGHT_PATIENT_RECORD =
		Integer.parseInt("10", 2); // 0002
	public static final int RIGHT_PATIENT_SUMMARY =
		Integer.parseInt("110", 2); // 006	
	public static final int RIGHT_EXAMINATION =
		Integer.parseInt("1010", 2); // 0012
	public static final int RIGHT_DIAGNOSTIC =
		Integer.parseInt("10010", 2); // 0022
	public static final int RIGHT_TREATMENT =
		Integer.parseInt("100010", 2); //0042
	public static final int RIGHT_PRESCRIPTION =
		Integer.parseInt("1000010", 2); // 0102
	public static final int RIGHT_SERVER_DATABASE =
		Integer.parseInt("10000000", 2);
	public static final int RIGHT_APPOINTMENT =
		Integer.parseInt("100000000", 2);
	public static final int RIGHT_CREATE_ENCOUNTER_TYPE =
		Integer.parseInt("1000000000", 2);
	/**
	 * Binary 10001000010 is decimal 1090, the prescription mask 66 plus bit 1024, so holding this
	 * right means hasRightPrescription is also true.
	 */
	public static final int RIGHT_THERAPEUTIC_ADVISOR =
		Integer.parseInt("10001000010", 2);
	/**
	 * Like the consultation and examination-request masks below, this adds one high bit to the
	 * patient-record bit 2 (2048 + 2 = 2050).
	 */
	public static final int RIGHT_AZIMUTH =
		Integer.parseInt("100000000010", 2);
	public static final int RIGHT_SCANNING =
		Integer.parseInt("1000000000000", 2);
	public static final int RIGHT_CONSULTATION =
		Integer.parseInt("10000000000010", 2);
	public static final int RIGHT_EXAMINATION_REQUEST =
		Integer.parseInt("100000000000010", 2);
	public static final int RIGHT_OCR =
		Integer.parseInt("1000000000000000", 2);
	public static final int RIGHT_BILLING_NB =
		Integer.parseInt("10000000000000000", 2);
	public static final int RIGHT_LABO_RESULT =
		Integer.parseInt("100000000000000000", 2);
	public static final int RIGHT_B2B_RAMQ =
		Integer.parseInt("1000000000000000000", 2);
	/**
	 * Bit 19, decimal 524288, still fits in a positive int.
	 */
	public static final int RIGHT_SQIM =
		Integer.parseInt("10000000000000000000", 2);

	/**
	 * -1 while sending appointment confirmations is not allowed to this installation.
	 */
	private static Integer isAllowedToConfirmAppt = new Integer(-1);

	/**
	 * Static, so one value serves every instance; it starts at -1.
	 */
	public static Integer getIsAllowedToConfirmAppt() {
		return isAllowedToConfirmAppt;
	}

	/**
	 * Holds 16 labels, fewer than the 19 RIGHT_ masks, so a position in this array is not a
	 * position in the mask list.
	 */
	public static final String RIGHTS_NAMES[] =
		{
			Messages.getString("GlobalPreference.facturation"),
			Messages.getString("GlobalPreference.dossierPatient"),
			Messages.getString("GlobalPreference.sommairePt"),
			Messages.getString("GlobalPreference.exClinique"),
			Messages.getString("GlobalPreference.dx"),
			Messages.getString("GlobalPreference.tx"),
			Messages.getString("GlobalPreference.rx"),
			Messages.getString("GlobalPreference.bdServeur"),
			Messages.getString("GlobalPreference.rdvs"),
			Messages.getString("GlobalPreference.creerTypeRencontre"),
			AVISEUR_THERAPEUTIQUE,
			NUMERISEUR,
			DEMANDE_DE_CONSULTATION,
			DEMANDE_DEXAMENS,
			OCR,
			FACTURATION_NOUVEAUBRUNSWICK };

	/**
	 * Parallel arrays: label i names the duration APPOINTMENT_BASE_TIME[i].
	 * getAppointmentBaseTimeIndex and setAppointmentBaseTimeIndex translate between a stored
	 * minute value and this position.
	 */
	public static final String APPOINTMENT_BASE_TIME_TEXT[] =
		{ MINUTES5, MINUTES10, MINUTES15, MINUTES20, MINUTES30};
	public static final int APPOINTMENT_BASE_TIME[] =
		{5, 10, 15, 20, 30};

	/**
	 * Indexed by FORMAT_LETTRE (0) and FORMAT_ORDONNANCE (1), the values kept in
	 * defaultPrintFormat; initialize picks 0.
	 */
	public static final String PRINT_FORMAT_TEXT[] =
		{ FORMAT_LETTRE_STRING, FORMAT_ORDONNANCE_STRING };

	public static final int FORMAT_LETTRE = 0;
	public static final int FORMAT_ORDONNANCE = 1;
	/**
	 * Record-number length already in the database, or -1 when unknown. validPatient refuses a
	 * shorter new length, and save uses this value to decide whether existing record numbers must
	 * be converted; with -1 neither check applies.
	 */
	public int oldPatientRecordNumberLength = -1;

	public GlobalPreference() {
		super();
	}

	public GlobalPreference(Integer id) {
		super(id);
	}

	/**
	 * Hands each listed column to the base class; fields not listed here, such as the appointment
	 * hours and password rules, are left to setters or initialize.
	 */
	public GlobalPreference(
		Integer id,
		Long locationEndDate,
		String clientCode,
		Integer version,
		Integer patientRecordNumberLength,
		Integer returnListLength,
		Integer softwareRights,
		Integer inactionTimer,
		Integer numbersOfStation,
		Integer automaticLogSend,
		Integer locationExtention,
		Integer treatingProfessionnalNumber,
		String footerPrescription,
		String headerPrescription,
		String headerPrescriptionLineTwo,
		Integer errorLogCounter,
		Integer userExpirationWeeks,
		Integer defaultPrintFormat,
		Integer timeBeforeUpdate,
		Integer azimuthUseTreatingProfessionnal,
		Integer remainingScannedDocuments,
		Integer useAdminAppointmentColors,
		Long dateLastValidCheck,
		String proxyHost,
		String proxyPort,
		String proxyUser,
		String proxyPswd,
		Integer useProxy,
		String smtpHost,
		String smtpPort,
		String smtpUser,
		String smtpPswd,
		String codeActeDx,
		Integer useSmtpUser,
		String zrxUser,
		String zrxPswd) {
		super(
			id,
			locationEndDate,
			clientCode,
			version,
			patientRecordNumberLength,
			returnListLength,
			softwareRights,
			inactionTimer,
			numbersOfStation,
			automaticLogSend,
			locationExtention,
			treatingProfessionnalNumber,
			footerPrescription,
			headerPrescription,
			headerPrescriptionLineTwo,
			errorLogCounter,
			userExpirationWeeks,
			defaultPrintFormat,
			timeBeforeUpdate,
			azimuthUseTreatingProfessionnal,
			remainingScannedDocuments,
			useAdminAppointmentColors,
			dateLastValidCheck,
			proxyHost,
			proxyPort,
			proxyUser,
			proxyPswd,
			useProxy,
			smtpHost,
			smtpPort,
			smtpUser,
			smtpPswd,
			codeActeDx,
			useSmtpUser,
			zrxUser,
			zrxPswd);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ca.ralvivio.dossier.hibernate.login.base.BaseGlobalPreference#initialize()
	 */
	@Override
	public void initialize() {
		// Gives a new installation defaults that already pass valid: region code 418 has three
		// characters, record length 6 is within 1..10, 25 results per list, a 30-minute inactivity
		// timer, and 15-minute appointments matching index 2 of APPOINTMENT_BASE_TIME.
		this.setLocationEndDate(new Long(0));
		this.setClientCode("00000");
		this.setVersion(new Integer(1));
		this.setPatientRecordNumberLength(new Integer(6));
		// Value 1 turns on automatic record numbering, which makes save compute the next record
		// number.
		this.setPatientRecordNumberAuto(new Integer(1)); 
		this.setReturnListLength(new Integer(25));
		this.setSoftwareRights(new Integer(0));
		this.setInactionTimer(new Integer(30));
		this.setNumbersOfStation(new Integer(1));
		this.setAutomaticLogSend(new Integer(1));
		this.setDefaultRegionalCode("418");
		this.setFooterPrescription("");
		this.setHeaderPrescription("");
		this.setHeaderPrescriptionLineTwo("");
		this.setLotByProfessionnal(new Integer(0));
		this.setErrorLogCounter(new Integer(0));
		this.setAppointmentBaseTime(new Integer(15));
		this.setAppointmentEndHour(new Integer(21));
		this.setAppointmentStartHour(new Integer(8));
		this.setNumberOldPasswords(new Integer(0));
		this.setPasswordChangeFrequency(new Integer(0));
		// Requires at least eight characters with a digit, a lowercase letter, an uppercase letter
		// and one of @#$%^&+=, each tested by its own lookahead.
		this.setPasswordRegexp(
			"^.*(?=.{8,})(?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%^&+=]).*$");
		this.setLocationExtention(new Integer(0));
		this.setTreatingProfessionnalNumber(new Integer(0));
		this.setUserExpirationWeeks(new Integer(6));
		this.setDefaultPrintFormat(new Integer(0));
		this.setTimeBeforeUpdate(new Integer(0));
		this.setDateLastValidCheck(new Long(0));
		this.setAzimuthUseTreatingProfessionnal(new Integer(0));
		this.setRemainingScannedDocuments(new Integer(0));
		this.setProxyHost("");
		this.setProxyPort("");
		this.setProxyUser("");
		this.setProxyPswd("");
		this.setUseProxyUser(new Integer(0));
		this.setSmtpHost("");
		this.setSmtpPort("");
		this.setSmtpUser("");
		this.setSmtpPswd("");
		this.setCodeActeDx("00319,");
		this.setUseSmtpUser(new Integer(0));
		this.setZrxUser("");
		this.setZrxPswd("");
		this.setLocalTimeZone("America/Montreal");
		this.setLastNbScanned(new Integer(0));
		this.setNbAvAnalyse(new Integer(0));
		this.setUseAdminAppointmentColors(new Integer(0));
	}
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#exists()
	 */
	@Override
	public boolean exists() {
		// Returning false tells the workbench that this input cannot be reopened from its recently
		// used list.
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getImageDescriptor()
	 */
	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getName()
	 */
	@Override
	public String getName() {
		return Messages.getString("GlobalPreference.PrefGlobales"); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getPersistable()
	 */
	@Override
	public IPersistableElement getPersistable() {
		// With no persistable element, the editor is not restored when the workbench restarts.
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getToolTipText()
	 */
	@Override
	public String getToolTipText() {
		return "";
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(Class adapter) {
		// No adapter is offered for any type.
		return null;
	}

	/**
	 * Each hasRight method masks softwareRights and compares the result with the whole mask, so a
	 * composite mask needs all of its bits. A null softwareRights throws when unboxed; initialize
	 * avoids this by setting 0.
	 */
	public boolean hasRightFacturation() {

		if ((this.getSoftwareRights().intValue()
			& GlobalPreference.RIGHT_FACTURATION)
			== GlobalPreference.RIGHT_FACTURATION) {
			return true;
		}
		return false;
	}

	public boolean hasRightPatientRecord() {

		if ((this.getSoftwareRights().intValue()
			& GlobalPreference.RIGHT_PATIENT_RECORD)
			== GlobalPreference.RIGHT_PATIENT_RECORD) {
			return true;
		}
		return false;
	}

	/**
	 * Mask 6 needs bits 2 and 4: rights 6 or 7 pass, while rights 4 alone fails.
	 */
	public boolean hasRightPatientSummary() {
		if ((this.getSoftwareRights().intValue()
			& GlobalPreference.RIGHT_PATIENT_SUMMARY)
			== GlobalPreference.RIGHT_PATIENT_SUMMARY) {
			return true;
		}
		return false;
	}

	/**
	 * Mask 10 needs bits 2 and 8: rights 10 passes, while 8 alone fails.
	 */
	public boolean hasRightExamination() {
		if ((this.getSoftwareRights().intValue()
			& GlobalPreference.RIGHT_EXAMINATION)
			== GlobalPreference.RIGHT_EXAMINATION) {
			return true;
		}
		return false;

	}

	public boolean hasRightDiagnostic() {
		if ((this.getSoftwareRights().intValue()
			& GlobalPreference.RIGHT_DIAGNOSTIC)
			== GlobalPreference.RIGHT_DIAGNOSTIC) {
			return true;
		}
		return false;

	}

	public boolean hasRightTreatment() {

		if ((this.getSoftwareRights().intValue()
			& GlobalPreference.RIGHT_TREATMENT)
			== GlobalPreference.RIGHT_TREATMENT) {
			return true;
		}
		return false;
	}

	public boolean hasRightPrescription() {
		if ((this.getSoftwareRights().intValue()
			& GlobalPreference.RIGHT_PRESCRIPTION)
			== GlobalPreference.RIGHT_PRESCRIPTION) {
			return true;
		}
		return false;
	}

	public boolean hasRightServerDatabase() {
		if ((this.getSoftwareRights().intValue()
			& GlobalPreference.RIGHT_SERVER_DATABASE)
			== GlobalPreference.RIGHT_SERVER_DATABASE) {
			return true;
		}
		return false;
	}

	public boolean hasRightAppointment() {
		if ((this.getSoftwareRights().intValue()
			& GlobalPreference.RIGHT_APPOINTMENT)
			== GlobalPreference.RIGHT_APPOINTMENT) {
			return true;
		}
		return false;
	}


	public boolean hasRightCreateEncounterType() {
		if ((this.getSoftwareRights().intValue()
			& GlobalPreference.RIGHT_CREATE_ENCOUNTER_TYPE)
			== GlobalPreference.RIGHT_CREATE_ENCOUNTER_TYPE) {
			return true;
		}
		return false;
	}

	/**
	 * Mask 1090 also needs bits 64 and 2, so rights 66 (prescription only) fails here while 1090
	 * passes.
	 */
	public boolean hasRightTherapeuticAdvisor() {
		if ((this.getSoftwareRights().intValue()
			& GlobalPreference.RIGHT_THERAPEUTIC_ADVISOR)
			== GlobalPreference.RIGHT_THERAPEUTIC_ADVISOR) {
			return true;
		}
		return false;
	}

	
	public boolean hasRightAzimuth() {
		if ((this.getSoftwareRights().intValue()
			& GlobalPreference.RIGHT_AZIMUTH)
			== GlobalPreference.RIGHT_AZIMUTH) {
			return true;
		}
		return false;
	}

	public boolean hasRightScanning() {
		if ((this.getSoftwareRights().intValue()
			& GlobalPreference.RIGHT_SCANNING)
			== GlobalPreference.RIGHT_SCANNING) {
			return true;
		}
		return false;
	}

	public boolean hasRightConsultation() {
		if ((this.getSoftwareRights().intValue()
			& GlobalPreference.RIGHT_CONSULTATION)
			== GlobalPreference.RIGHT_CONSULTATION) {
			return true;
		}
		return false;
	}

	public boolean hasRightExaminationRequest() {
		if ((this.getSoftwareRights().intValue()
			& GlobalPreference.RIGHT_EXAMINATION_REQUEST)
			== GlobalPreference.RIGHT_EXAMINATION_REQUEST) {
			return true;
		}
		return false;
	}

	public boolean hasRightOcr() {
		if ((this.getSoftwareRights().intValue()
			& GlobalPreference.RIGHT_OCR)
			== GlobalPreference.RIGHT_OCR) {
			return true;
		}
		return false;
	}

	public boolean hasRightBillingNB() {
		if ((this.getSoftwareRights().intValue()
			& GlobalPreference.RIGHT_BILLING_NB)
			== GlobalPreference.RIGHT_BILLING_NB) {
			return true;
		}
		return false;
	}


	public boolean hasRightLaboResult() {
		if ((this.getSoftwareRights().intValue()
			& GlobalPreference.RIGHT_LABO_RESULT)
			== GlobalPreference.RIGHT_LABO_RESULT) {
			return true;
		}
		return false;
	}

	public boolean hasRightB2bRamq() {
		if ((this.getSoftwareRights().intValue()
			& GlobalPreference.RIGHT_B2B_RAMQ)
			== GlobalPreference.RIGHT_B2B_RAMQ) {
			return true;
		}
		return false;
	}

	public boolean hasRightSqim() {
		if ((this.getSoftwareRights().intValue()
			& GlobalPreference.RIGHT_SQIM)
			== GlobalPreference.RIGHT_SQIM) {
			return true;
		}
		return false;
	}

	/**
	 * True for a billing-only profile: billing is held, the patient record is not.
	 */
	public boolean hasOnlyRightFacturation() {
		if (hasRightFacturation()
		&& !hasRightPatientRecord()) {
			return true;
		}
		return false;
	}
	
	
	
	/**
	 * True when at least one of the summary, examination, diagnostic, treatment or prescription
	 * rights is held. For example, rights 2 (record only) gives false, and 66 gives true through
	 * prescription.
	 */
	public boolean hasRightEncounter() {
		if (!hasRightPatientSummary()
		&& !hasRightExamination()
		&& !hasRightDiagnostic()
		&& !hasRightTreatment()
		&& !hasRightPrescription()) {
			return false;
		}
		return true;
	}
	
	/**
	 * Example: rights 2|4|64 = 70 passes. Adding bit 8 gives 78, which completes the examination
	 * mask 10 and makes the result false.
	 */
	public boolean hasOnlyRightPrescription() {
		if (hasRightPatientRecord() 
		&& hasRightPatientSummary()
		&& hasRightPrescription()
		&& !hasRightExamination()
		&& !hasRightDiagnostic()
		&& !hasRightTreatment()
		&& !hasRightDiagnostic()) {
			return true;
		}
		return false;
	}

	/**
	 * Scans the whole table without stopping early; the values are distinct, so the last match is
	 * the only match. Returns -1 for a null base time or for a minute value not in the table, such
	 * as 25.
	 */
	public int getAppointmentBaseTimeIndex() {
		int index = -1;
		if(this.getAppointmentBaseTime() != null) {
			for (int i = 0; i < APPOINTMENT_BASE_TIME.length; i++) {
				if(APPOINTMENT_BASE_TIME[i] == this.getAppointmentBaseTime().intValue()) {
					index = i;
				}
			}
			return index;
		}
		return index;
	}
	
	/**
	 * Expects 0..4; any other index throws ArrayIndexOutOfBoundsException before the preference
	 * changes.
	 */
	public void setAppointmentBaseTimeIndex(int index) {
		this.setAppointmentBaseTime(new Integer(APPOINTMENT_BASE_TIME[index]));
	}

	/**
	 * Call with the length loaded from the database before the user edits it, so validPatient and
	 * save can compare against it.
	 */
	public void setOldPatientRecordNumberLength(
		int oldPatientRecordNumberLength) {
		this.oldPatientRecordNumberLength = oldPatientRecordNumberLength;
	}

	/**
	 * Combined error text from the most recent valid call, returned by getErrors; it is empty
	 * before the first call.
	 */
	private String szError = ""; 
	/**
	 * Runs all four section checks without stopping at the first failure, so every failing section
	 * is reported. Each failing section adds its heading, '\r', its own messages and a further
	 * '\r'. Example: a two-digit region code and a 3-minute timer give GLOBALE and the region
	 * message, then SECURITE and the timer message.
	 */
	public boolean valid() {
		boolean valid = true;
		// Reset so that messages from a previous call do not pile up.
		szError = new String();
		
		if(!this.validGlobal()){
			szError += GLOBALE+'\r' + szErrorGlobals + '\r';
			valid = false; 
		}
		if(!this.validPatient()){
			szError += PATIENT+'\r' + szErrorPatient + '\r';
			valid = false; 
		}
		if(!this.validSearch()){
			szError += RECHERCHE+'\r' + szErrorSearch + '\r';
			valid = false; 
		}
		if(!this.validSecurity()){
			szError += SECURITE+'\r' + szErrorSecurity + '\r';
			valid = false; 
		}
		return valid;
	}

	private String szErrorGlobals = ""; 
	public boolean validGlobal(){
		boolean valid = true;
		szErrorGlobals = new String(); 
		// The code is trimmed first, so " 41 " fails with length 2. A null code throws
		// NullPointerException because no null test comes before it.
		if(this.getDefaultRegionalCode().trim().length() < 3){
			szErrorGlobals += 
				ENTRER_INDICATIF_REGIONAL+'\r';
			valid = false; 
		}
		return valid; 
	}
	
	private String szErrorPatient = "";

	public boolean validPatient() {
		boolean valid = true;
		szErrorPatient = new String();
		
		// Zero or negative lengths only get the missing-length message; positive lengths are
		// checked against both bounds and can collect both messages. Example: old length 6 and new
		// length 5 appends the message followed by 6.
		if (this.getPatientRecordNumberLength().intValue() > 0) {
			if (this.getPatientRecordNumberLength().intValue()
				< oldPatientRecordNumberLength) {
				szErrorPatient += ENTRER_UN_NUMERO_PLUS_GRAND_QUE
					+ oldPatientRecordNumberLength+'\r';
				valid = false;
			}
			if(this.getPatientRecordNumberLength().intValue() >10){
				szErrorPatient += 
					ENTRER_NUMERO_PLUS_PETIT_QUE_11
					+'\r';
				valid = false;	
			}
		} else {
			
			szErrorPatient += 
				ENTRER_LONGUEUR_NUMERO_DOSSIER+'\r';
			valid = false;

		}
		return valid; 
	}

	private String szErrorSearch = "";

	public boolean validSearch() {
		boolean valid = true;
		szErrorSearch = new String();
		
		// Only a value of exactly zero is rejected here.
		if (this.getReturnListLength().intValue() == 0) {
			szErrorSearch += ENTRER_NOMBRES_DITEMS_RETOURNES+'\r';
			valid = false;
		}
		return valid; 
	}

	private String szErrorSecurity = "";
	
	public boolean validSecurity() {
		boolean valid = true;
		szErrorSecurity = new String();
		
		// The inactivity delay must be at least 5. A value of 3 fails with the greater-than-4
		// message, 0 or a negative value fails with the plain message, and 5 or the default 30
		// pass.
		if (this.getInactionTimer().intValue() > 0) {
			if (this.getInactionTimer().intValue() < 5) {
				szErrorSecurity += 
					ENTRER_DELAI_DECONNECTION_PLUS_GRAND_4+'\r';
				valid = false;
			}
		} else {
			szErrorSecurity += 
				ENTRER_DELAI_DECONNECTION+'\r';
			valid = false;
		}
		// Zero weeks is accepted; only null or a negative count fails.
		if ( this.getUserExpirationWeeks() == null || this.getUserExpirationWeeks().intValue() < 0) {
			szErrorSecurity += 
				__ENTREZ_LE_DELAI_DINACTIVITE_DE_LUTILISATEUR_SEMAINES+'\r';
			valid = false;
		}
		if (this.getPasswordRegexp().length() == 0) {
			szErrorSecurity += 
				ENTREZ_UNE_EXPRESSION_REGULIERE_DE_MOT_DE_PASSE+'\r';
			valid = false;
		}
		// Zero passes for both the change frequency and the number of old passwords, matching the
		// defaults set by initialize.
		if (this.getPasswordChangeFrequency().intValue() < 0) {
			szErrorSecurity += 
				ENTREZ_UNE_FREQUENCE_DE_CHANGEMENT_DE_MOT_DE_PASSE_VALIDE+'\r';
			valid = false;
		}
		if (this.getNumberOldPasswords().intValue() < 0) {
			szErrorSecurity += 
				ENTREZ_UN_NOMBRE_DANCIENS_MOTS_DE_PASSE_VALIDE+'\r';
			valid = false;
		}
		return valid;
	}
	
	public void save(){
		
		// Record numbers are converted to the new length before the preference row is saved. The
		// old length is then moved to the new one, so a second save does not convert again.
		if(oldPatientRecordNumberLength != -1 && oldPatientRecordNumberLength != this.getPatientRecordNumberLength().intValue()){
			BaseGlobalPreferenceDAO.getInstance().setPatientRecordNumberLength(oldPatientRecordNumberLength,this.getPatientRecordNumberLength());
			this.setOldPatientRecordNumberLength(this.getPatientRecordNumberLength());
		}
		
		// Proxy settings are applied only after the row is stored.
		BaseGlobalPreferenceDAO.getInstance().saveOrUpdate(this);
		
		DossierHibernatePlugin.setProxySettings(this);
		
		// The Integer is unboxed for this comparison, so it must not be null.
		if (this.getPatientRecordNumberAuto() == 1) { 
			//Numérotation automatique : on calcule le prochain numéro de dossier
			BaseGlobalPreferenceDAO.getInstance().setNextNoDossier();	
		}
		//On met à jour le prochain numéro de dossier effacé
		BaseGlobalPreferenceDAO.getInstance().setNextDeletedNoDossier();
		return; 

	}

	/**
	 * Returns the text built by the last valid call; running a single section check alone does not
	 * change it.
	 */
	public String getErrors(){
		return szError;
	}
	
	/**
	 * Only the id is stored. Each call loads the professional again through the DAO, and a null id
	 * gives null without a lookup.
	 */
	public Professionnal getAzimuthDefaultProfessionnal() {
		return (this.getAzimuthDefaultProfessionnalId() != null) ? BaseProfessionnalDAO.getInstance().get(this.getAzimuthDefaultProfessionnalId()) : null;
	}
	
	/**
	 * Stores only the id; passing null clears the default.
	 */
	public void setAzimuthDefaultProfessionnal(Professionnal professionnal) {
		this.setAzimuthDefaultProfessionnalId(professionnal != null ? professionnal.getId() : null);
	}
	
	/**
	 * Follows the same id-based lookup as the professional default, returning null when no
	 * department id is set.
	 */
	public Department getAzimuthDefaultDepartment() {
		return (this.getAzimuthDefaultDepartmentId() != null) ? BaseDepartmentDAO.getInstance().get(this.getAzimuthDefaultDepartmentId()) : null;
	}
	
	public void setAzimuthDefaultDepartment(Department department) {
		this.setAzimuthDefaultDepartmentId(department != null ? department.getId() : null);
	}
}

package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Billing;
import ca.ralvivio.dossier.hibernate.CommunicationLog;
import ca.ralvivio.dossier.hibernate.DepartmentFacturation;
import ca.ralvivio.dossier.hibernate.DiagnosticNB;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.Service;
import ca.ralvivio.dossier.hibernate.SpecialConsideration;

import java.io.Serializable;

/** 
 * Defines the billing records.
 */
public abstract class BaseBilling  implements Serializable {

	/**
	 * Fixed so serialized instances stay readable after the class is recompiled; change it only
	 * when older serialized forms should be rejected.
	 */
	private final static long serialVersionUID = 3247825147604863991L;		
	/**
	 * Entity name and property-name strings. Each PROP_ value must match the bean property of the
	 * same name below, so renaming a getter and setter means updating its constant here as well.
	 */
	public static String REF = "Billing";
	public static String PROP_DEPARTMENT_FACTURATION = "departmentFacturation";
	public static String PROP_HISTORY_FLAG = "historyFlag";
	public static String PROP_SERVICE = "service";
	public static String PROP_PRACTITIONER_ROLE = "practitionerRole";
	public static String PROP_DATE_OF_SERVICE = "dateOfService";
	public static String PROP_COMMUNICATION_LOG = "communicationLog";
	public static String PROP_DIAGNOSTIC = "diagnostic";
	public static String PROP_TIME_SERVICE = "timeService";
	public static String PROP_REFERRING_PROFESSIONNAL = "referringProfessionnal";
	public static String PROP_GROUP_ACCOUNT_NUMBER = "groupAccountNumber";
	public static String PROP_LAST_DAY_CHARGED = "lastDayCharged";
	public static String PROP_FEE = "fee";
	public static String PROP_SPECIAL_CONSIDERATION = "specialConsideration";
	public static String PROP_NOTE = "note";
	public static String PROP_CLAIM_NUMBER = "claimNumber";
	public static String PROP_PROVINCE = "province";
	public static String PROP_DATE_ADMISSION = "dateAdmission";
	public static String PROP_LOCATION_CODE = "locationCode";
	public static String PROP_STATUS = "status";
	public static String PROP_NUMBER_OF_SERVICE = "numberOfService";
	public static String PROP_PATIENT = "patient";
	public static String PROP_ID = "id";
	public static String PROP_DATE_OF_DISCHARGE = "dateOfDischarge";
	public static String PROP_ANAESTHETIST_TIME = "anaesthetistTime";
	public static String PROP_PROFESSIONNAL = "professionnal";
	public static String PROP_SHOULD_SEND = "shouldSend";
	public static String PROP_NO_FACT = "noFact";

	/**
	 * initialize() is a hook for subclasses. Because it runs inside this constructor, an override
	 * runs before the subclass's own field initializers and must not rely on them.
	 */
	public BaseBilling() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseBilling(Integer id) {
		// The id is set before initialize() so the hook can read it.
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseBilling(
		Integer id,
		Professionnal professionnal,
		Patient patient,
		Service service,
		java.lang.String claimNumber,
		java.lang.String groupAccountNumber,
		java.lang.Long dateOfService,
		java.lang.Integer numberOfService,
		java.lang.String practitionerRole,
		java.lang.String locationCode,
		java.lang.Integer fee,
		java.lang.Integer status,
		java.lang.Integer shouldSend,
		java.lang.String noFact) {

		// All fields taken by this constructor are set before initialize() runs. Fields it does
		// not take, such as note, province, dateAdmission, dateOfDischarge, referringProfessionnal
		// and diagnostic, stay null.
		this.setId(id);
		this.setProfessionnal(professionnal);
		this.setPatient(patient);
		this.setService(service);
		this.setClaimNumber(claimNumber);
		this.setGroupAccountNumber(groupAccountNumber);
		this.setDateOfService(dateOfService);
		this.setNumberOfService(numberOfService);
		this.setPractitionerRole(practitionerRole);
		this.setLocationCode(locationCode);
		this.setFee(fee);
		this.setStatus(status);
		this.setShouldSend(shouldSend);
		this.setNoFact(noFact);
		initialize();
	}

	protected void initialize() {}

	/**
	 * Cached hash value; Integer.MIN_VALUE marks it as not yet computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.String claimNumber;
	private java.lang.String groupAccountNumber;
	private java.lang.String anaesthetistTime;
	private java.lang.String historyFlag;
	private java.lang.Long dateOfService;
	private java.lang.String timeService;
	private java.lang.Integer numberOfService;
	private java.lang.String practitionerRole;
	private java.lang.String locationCode;
	private java.lang.Integer fee;
	private java.lang.Long lastDayCharged;
	private java.lang.Long dateAdmission;
	private java.lang.Long dateOfDischarge;
	private java.lang.String note;
	private java.lang.Integer status;
	private java.lang.Integer shouldSend;
	private java.lang.String province;
	private java.lang.String noFact;
	
	// associations
	private Professionnal professionnal;
	private Professionnal referringProfessionnal;
	private Patient patient;
	private DiagnosticNB diagnostic;
	private Service service;
	private DepartmentFacturation departmentFacturation;
	private SpecialConsideration specialConsideration;
	private CommunicationLog communicationLog;

	/**
	 * Return the unique identifier of this class
	 */
	public java.lang.Integer getId() {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId(java.lang.Integer id) {
		this.id = id;
		// Changing the id clears the cached hash so the next hashCode() is derived from the new
		// id.
		this.hashCode = Integer.MIN_VALUE;
	}

	/**
	 * Return the value associated with the column: claimNumber
	 */
	public java.lang.String getClaimNumber () {
		return claimNumber;
	}

	/**
	 * Set the value related to the column: claimNumber
	 * @param claimNumber the claimNumber value
	 */
	public void setClaimNumber (java.lang.String claimNumber) {
		this.claimNumber = claimNumber;
	}


	/**
	 * Return the value associated with the column: groupAccountNumber
	 */
	public java.lang.String getGroupAccountNumber () {
		return groupAccountNumber;
	}

	/**
	 * Set the value related to the column: groupAccountNumber
	 * @param groupAccountNumber the groupAccountNumber value
	 */
	public void setGroupAccountNumber (java.lang.String groupAccountNumber) {
		this.groupAccountNumber = groupAccountNumber;
	}


	/**
	 * Return the value associated with the column: anaesthetistTime
	 */
	public java.lang.String getAnaesthetistTime () {
		return anaesthetistTime;
	}

	/**
	 * Set the value related to the column: anaesthetistTime
	 * @param anaesthetistTime the anaesthetistTime value
	 */
	public void setAnaesthetistTime (java.lang.String anaesthetistTime) {
		this.anaesthetistTime = anaesthetistTime;
	}


	/**
	 * Return the value associated with the column: historyFlag
	 */
	public java.lang.String getHistoryFlag () {
		return historyFlag;
	}

	/**
	 * Set the value related to the column: historyFlag
	 * @param historyFlag the historyFlag value
	 */
	public void setHistoryFlag (java.lang.String historyFlag) {
		this.historyFlag = historyFlag;
	}


	/**
	 * Return the value associated with the column: dateOfService
	 */
	public java.lang.Long getDateOfService () {
		return dateOfService;
	}

	/**
	 * Set the value related to the column: dateOfService
	 * @param dateOfService the dateOfService value
	 */
	public void setDateOfService (java.lang.Long dateOfService) {
		this.dateOfService = dateOfService;
	}


	/**
	 * Return the value associated with the column: timeService
	 */
	public java.lang.String getTimeService () {
		return timeService;
	}

	/**
	 * Set the value related to the column: timeService
	 * @param timeService the timeService value
	 */
	public void setTimeService (java.lang.String timeService) {
		this.timeService = timeService;
	}


	/**
	 * Return the value associated with the column: numberOfService
	 */
	public java.lang.Integer getNumberOfService () {
		return numberOfService;
	}

	/**
	 * Set the value related to the column: numberOfService
	 * @param numberOfService the numberOfService value
	 */
	public void setNumberOfService (java.lang.Integer numberOfService) {
		this.numberOfService = numberOfService;
	}


	/**
	 * Return the value associated with the column: practitionerRole
	 */
	public java.lang.String getPractitionerRole () {
		return practitionerRole;
	}

	/**
	 * Set the value related to the column: practitionerRole
	 * @param practitionerRole the practitionerRole value
	 */
	public void setPractitionerRole (java.lang.String practitionerRole) {
		this.practitionerRole = practitionerRole;
	}


	/**
	 * Return the value associated with the column: locationCode
	 */
	public java.lang.String getLocationCode () {
		return locationCode;
	}

	/**
	 * Set the value related to the column: locationCode
	 * @param locationCode the locationCode value
	 */
	public void setLocationCode (java.lang.String locationCode) {
		this.locationCode = locationCode;
	}


	/**
	 * Return the value associated with the column: fee
	 */
	public java.lang.Integer getFee () {
		return fee;
	}

	/**
	 * Set the value related to the column: fee
	 * @param fee the fee value
	 */
	public void setFee (java.lang.Integer fee) {
		this.fee = fee;
	}


	/**
	 * Return the value associated with the column: lastDayCharged
	 */
	public java.lang.Long getLastDayCharged () {
		return lastDayCharged;
	}

	/**
	 * Set the value related to the column: lastDayCharged
	 * @param lastDayCharged the lastDayCharged value
	 */
	public void setLastDayCharged (java.lang.Long lastDayCharged) {
		this.lastDayCharged = lastDayCharged;
	}


	/**
	 * Return the value associated with the column: dateAdmission
	 */
	public java.lang.Long getDateAdmission () {
		return dateAdmission;
	}

	/**
	 * Set the value related to the column: dateAdmission
	 * @param dateAdmission the dateAdmission value
	 */
	public void setDateAdmission (java.lang.Long dateAdmission) {
		this.dateAdmission = dateAdmission;
	}


	/**
	 * Return the value associated with the column: dateOfDischarge
	 */
	public java.lang.Long getDateOfDischarge () {
		return dateOfDischarge;
	}

	/**
	 * Set the value related to the column: dateOfDischarge
	 * @param dateOfDischarge the dateOfDischarge value
	 */
	public void setDateOfDischarge (java.lang.Long dateOfDischarge) {
		this.dateOfDischarge = dateOfDischarge;
	}


	/**
	 * Return the value associated with the column: note
	 */
	public java.lang.String getNote () {
		return note;
	}

	/**
	 * Set the value related to the column: note
	 * @param note the note value
	 */
	public void setNote (java.lang.String note) {
		this.note = note;
	}


	/**
	 * Return the value associated with the column: status
	 */
	public java.lang.Integer getStatus () {
		return status;
	}

	/**
	 * Set the value related to the column: status
	 * @param status the status value
	 */
	public void setStatus (java.lang.Integer status) {
		this.status = status;
	}


	/**
	 * Return the value associated with the column: shouldSend
	 */
	public java.lang.Integer getShouldSend () {
		return shouldSend;
	}

	/**
	 * Set the value related to the column: shouldSend
	 * @param shouldSend the shouldSend value
	 */
	public void setShouldSend (java.lang.Integer shouldSend) {
		this.shouldSend = shouldSend;
	}


	/**
	 * Return the value associated with the column: province
	 */
	public java.lang.String getProvince () {
		return province;
	}

	/**
	 * Set the value related to the column: province
	 * @param province the province value
	 */
	public void setProvince (java.lang.String province) {
		this.province = province;
	}


	/**
	 * Return the value associated with the column: professionnal
	 */
	public Professionnal getProfessionnal () {
		return professionnal;
	}

	/**
	 * Set the value related to the column: professionnal
	 * @param professionnal the professionnal value
	 */
	public void setProfessionnal (Professionnal professionnal) {
		this.professionnal = professionnal;
	}


	/**
	 * Return the value associated with the column: referringProfessionnal
	 */
	public Professionnal getReferringProfessionnal () {
		return referringProfessionnal;
	}

	/**
	 * Set the value related to the column: referringProfessionnal
	 * @param referringProfessionnal the referringProfessionnal value
	 */
	public void setReferringProfessionnal (Professionnal referringProfessionnal) {
		this.referringProfessionnal = referringProfessionnal;
	}


	/**
	 * Return the value associated with the column: patient
	 */
	public Patient getPatient () {
		return patient;
	}

	/**
	 * Set the value related to the column: patient
	 * @param patient the patient value
	 */
	public void setPatient (Patient patient) {
		this.patient = patient;
	}


	/**
	 * Return the value associated with the column: diagnostic
	 */
	public ca.ralvivio.dossier.hibernate.DiagnosticNB getDiagnostic () {
		return diagnostic;
	}

	/**
	 * Set the value related to the column: diagnostic
	 * @param diagnostic the diagnostic value
	 */
	public void setDiagnostic (ca.ralvivio.dossier.hibernate.DiagnosticNB diagnostic) {
		this.diagnostic = diagnostic;
	}


	/**
	 * Return the value associated with the column: service
	 */
	public Service getService () {
		return service;
	}

	/**
	 * Set the value related to the column: service
	 * @param service the service value
	 */
	public void setService (Service service) {
		this.service = service;
	}


	/**
	 * Return the value associated with the column: departmentFacturation
	 */
	public DepartmentFacturation getDepartmentFacturation () {
		return departmentFacturation;
	}

	/**
	 * Set the value related to the column: departmentFacturation
	 * @param departmentFacturation the departmentFacturation value
	 */
	public void setDepartmentFacturation (DepartmentFacturation departmentFacturation) {
		this.departmentFacturation = departmentFacturation;
	}


	/**
	 * Return the value associated with the column: specialConsideration
	 */
	public SpecialConsideration getSpecialConsideration () {
		return specialConsideration;
	}

	/**
	 * Set the value related to the column: specialConsideration
	 * @param specialConsideration the specialConsideration value
	 */
	public void setSpecialConsideration (SpecialConsideration specialConsideration) {
		this.specialConsideration = specialConsideration;
	}


	/**
	 * Return the value associated with the column: communicationLog
	 */
	public CommunicationLog getCommunicationLog () {
		return communicationLog;
	}

	/**
	 * Set the value related to the column: communicationLog
	 * @param communicationLog the communicationLog value
	 */
	public void setCommunicationLog (CommunicationLog communicationLog) {
		this.communicationLog = communicationLog;
	}


	/**
	 * Return the value associated with the column: noFact
	 */
	public java.lang.String getNoFact () {
		return noFact;
	}

	/**
	 * Set the value related to the column: noFact
	 * @param noFact the noFact value
	 */
	public void setNoFact (java.lang.String noFact) {
		this.noFact = noFact;
	}


	@Override
	public boolean equals(Object obj) {
		if (null == obj) return false;
		// Instances of Billing subclasses also pass this check. Only the id is compared; all other
		// fields are ignored.
		if (!(obj instanceof Billing)) return false;
		else {
			Billing billing= (Billing) obj;
			// If either id is null the result is false, whatever the other fields hold.
			if ((null == this.getId()) || (null == billing.getId())) return false;
			else return (this.getId().equals(billing.getId()));
		}
	}


	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id, the identity hash is returned and nothing is cached. The hash
			// therefore changes once an id is assigned, so an instance stored in a HashSet or used
			// as a HashMap key before setId will not be found there afterwards.
			if (null == this.getId()) return super.hashCode();
			else {
				// The hash is taken from the runtime class name plus the id's hash. Example: a
				// Billing with id 42 (Integer.hashCode(42) is 42) hashes the string
				// "ca.ralvivio.dossier.hibernate.Billing:42". The result is cached until setId is
				// called again.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	@Override
	public String toString() {
		// Object.toString prints the class name and hashCode() in hex. Once an id is set, the text
		// therefore follows the id-based hash, and it never shows field values.
		return super.toString();
	}

	private java.lang.String startTime;

	/**
	 * Return the value associated with the column: startTime
	 */
	public java.lang.String getStartTime () {
		return startTime;
	}

	/**
	 * Set the value related to the column: startTime
	 */
	public void setStartTime (java.lang.String startTime) {
		this.startTime = startTime;
	}

	private java.lang.Long endDate;

	/**
	 * Return the value associated with the column: endDate
	 */
	public java.lang.Long getEndDate () {
		return endDate;
	}

	/**
	 * Set the value related to the column: endDate
	 */
	public void setEndDate (java.lang.Long endDate) {
		this.endDate = endDate;
	}

	private java.lang.String endTime;

	/**
	 * Return the value associated with the column: endTime
	 */
	public java.lang.String getEndTime () {
		return endTime;
	}

	/**
	 * Set the value related to the column: endTime
	 */
	public void setEndTime (java.lang.String endTime) {
		this.endTime = endTime;
	}

	private java.lang.Integer anesthMod1;

	/**
	 * Return the value associated with the column: anesthMod1
	 */
	public java.lang.Integer getAnesthMod1 () {
		return anesthMod1;
	}

	/**
	 * Set the value related to the column: anesthMod1
	 */
	public void setAnesthMod1 (java.lang.Integer anesthMod1) {
		this.anesthMod1 = anesthMod1;
	}

	private java.lang.Integer anesthMod2;

	/**
	 * Return the value associated with the column: anesthMod2
	 */
	public java.lang.Integer getAnesthMod2 () {
		return anesthMod2;
	}

	/**
	 * Set the value related to the column: anesthMod2
	 */
	public void setAnesthMod2 (java.lang.Integer anesthMod2) {
		this.anesthMod2 = anesthMod2;
	}

	private java.lang.Integer anesthMod3;

	/**
	 * Return the value associated with the column: anesthMod3
	 */
	public java.lang.Integer getAnesthMod3 () {
		return anesthMod3;
	}

	/**
	 * Set the value related to the column: anesthMod3
	 */
	public void setAnesthMod3 (java.lang.Integer anesthMod3) {
		this.anesthMod3 = anesthMod3;
	}

	private java.lang.Integer anesthMod4;

	/**
	 * Return the value associated with the column: anesthMod4
	 */
	public java.lang.Integer getAnesthMod4 () {
		return anesthMod4;
	}

	/**
	 * Set the value related to the column: anesthMod4
	 */
	public void setAnesthMod4 (java.lang.Integer anesthMod4) {
		this.anesthMod4 = anesthMod4;
	}

	private java.lang.Integer anesthMod5;

	/**
	 * Return the value associated with the column: anesthMod5
	 */
	public java.lang.Integer getAnesthMod5 () {
		return anesthMod5;
	}

	/**
	 * Set the value related to the column: anesthMod5
	 */
	public void setAnesthMod5 (java.lang.Integer anesthMod5) {
		this.anesthMod5 = anesthMod5;
	}

	private java.lang.Integer anesthMod6;

	/**
	 * Return the value associated with the column: anesthMod6
	 */
	public java.lang.Integer getAnesthMod6 () {
		return anesthMod6;
	}

	/**
	 * Set the value related to the column: anesthMod6
	 */
	public void setAnesthMod6 (java.lang.Integer anesthMod6) {
		this.anesthMod6 = anesthMod6;
	}

	private java.lang.Integer anesthMod7;

	/**
	 * Return the value associated with the column: anesthMod7
	 */
	public java.lang.Integer getAnesthMod7 () {
		return anesthMod7;
	}

	/**
	 * Set the value related to the column: anesthMod7
	 */
	public void setAnesthMod7 (java.lang.Integer anesthMod7) {
		this.anesthMod7 = anesthMod7;
	}

	private java.lang.Integer anesthMod8;

	/**
	 * Return the value associated with the column: anesthMod8
	 */
	public java.lang.Integer getAnesthMod8 () {
		return anesthMod8;
	}

	/**
	 * Set the value related to the column: anesthMod8
	 */
	public void setAnesthMod8 (java.lang.Integer anesthMod8) {
		this.anesthMod8 = anesthMod8;
	}

	private java.lang.Integer serviceMod;

	/**
	 * Return the value associated with the column: serviceMod
	 */
	public java.lang.Integer getServiceMod () {
		return serviceMod;
	}

	/**
	 * Set the value related to the column: serviceMod
	 */
	public void setServiceMod (java.lang.Integer serviceMod) {
		this.serviceMod = serviceMod;
	}

	private java.lang.Long priorApprovalNo;

	/**
	 * Return the value associated with the column: priorApprovalNo
	 */
	public java.lang.Long getPriorApprovalNo () {
		return priorApprovalNo;
	}

	/**
	 * Set the value related to the column: priorApprovalNo
	 */
	public void setPriorApprovalNo (java.lang.Long priorApprovalNo) {
		this.priorApprovalNo = priorApprovalNo;
	}

	private java.lang.Long referralDate;

	/**
	 * Return the value associated with the column: referralDate
	 */
	public java.lang.Long getReferralDate () {
		return referralDate;
	}

	/**
	 * Set the value related to the column: referralDate
	 */
	public void setReferralDate (java.lang.Long referralDate) {
		this.referralDate = referralDate;
	}

	private java.lang.String vaccineLotNo;

	/**
	 * Return the value associated with the column: vaccineLotNo
	 */
	public java.lang.String getVaccineLotNo () {
		return vaccineLotNo;
	}

	/**
	 * Set the value related to the column: vaccineLotNo
	 */
	public void setVaccineLotNo (java.lang.String vaccineLotNo) {
		this.vaccineLotNo = vaccineLotNo;
	}

	private java.lang.Integer onCall;

	/**
	 * Return the value associated with the column: onCall
	 */
	public java.lang.Integer getOnCall () {
		return onCall;
	}

	/**
	 * Set the value related to the column: onCall
	 */
	public void setOnCall (java.lang.Integer onCall) {
		this.onCall = onCall;
	}

	private java.lang.String rotationCode;

	/**
	 * Return the value associated with the column: rotationCode
	 */
	public java.lang.String getRotationCode () {
		return rotationCode;
	}

	/**
	 * Set the value related to the column: rotationCode
	 */
	public void setRotationCode (java.lang.String rotationCode) {
		this.rotationCode = rotationCode;
	}

	private java.lang.Integer referralType;

	/**
	 * Return the value associated with the column: referralType
	 */
	public java.lang.Integer getReferralType () {
		return referralType;
	}

	/**
	 * Set the value related to the column: referralType
	 */
	public void setReferralType (java.lang.Integer referralType) {
		this.referralType = referralType;
	}

	private ca.ralvivio.dossier.hibernate.DiagnosticCIM10 dxCodeCim10;

	/**
	 * Return the value associated with the column: dxCodeCim10
	 */
	public ca.ralvivio.dossier.hibernate.DiagnosticCIM10 getDxCodeCim10 () {
		return dxCodeCim10;
	}

	/**
	 * Set the value related to the column: dxCodeCim10
	 */
	public void setDxCodeCim10 (ca.ralvivio.dossier.hibernate.DiagnosticCIM10 dxCodeCim10) {
		this.dxCodeCim10 = dxCodeCim10;
	}

	private ca.ralvivio.dossier.hibernate.CciCode cciCode;

	/**
	 * Return the value associated with the column: cciCode
	 */
	public ca.ralvivio.dossier.hibernate.CciCode getCciCode () {
		return cciCode;
	}

	/**
	 * Set the value related to the column: cciCode
	 */
	public void setCciCode (ca.ralvivio.dossier.hibernate.CciCode cciCode) {
		this.cciCode = cciCode;
	}
}

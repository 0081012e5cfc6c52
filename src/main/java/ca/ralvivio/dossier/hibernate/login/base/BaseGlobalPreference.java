/*
 * Holds one record of application-wide settings as a serializable bean. Each setting has a private
 * boxed field, a public String constant naming the property, and a getter and setter pair. The
 * class is abstract and leaves identity to the concrete GlobalPreference type. equals accepts only
 * GlobalPreference instances and compares their ids. hashCode is built from the runtime class name
 * and the id, and it is cached until setId clears it. The three constructors assign through the
 * setters and then call the empty initialize() hook, which a subclass may override to finish setup
 * once the fields hold their values.
 */
package ca.ralvivio.dossier.hibernate.login.base;

import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.login.User;

import java.io.Serializable;

/**
 * Because the class implements Serializable, writing out an instance also writes the User held in
 * messageUser whenever that reference is non-null, so User must be serializable at that point.
 */
public abstract class BaseGlobalPreference  implements Serializable {

	/**
	 * REF names the entity, and each PROP_ constant holds the exact Java property name of one
	 * field below. Every declared field except hashCode, hcfLocationId and proftxGardeId has such
	 * a constant. Renaming a field without updating its constant leaves the string pointing at a
	 * property that no longer exists.
	 */
	public static String REF = "GlobalPreference";
	public static String PROP_USE_ADMIN_APPOINTMENT_COLORS = "useAdminAppointmentColors";
	public static String PROP_REMAINING_SCANNED_DOCUMENTS = "remainingScannedDocuments";
	public static String PROP_APPOINTMENT_BASE_TIME = "appointmentBaseTime";
	public static String PROP_APPOINTMENT_END_HOUR = "appointmentEndHour";
	public static String PROP_USER_EXPIRATION_WEEKS = "userExpirationWeeks";
	public static String PROP_PASSWORD_CHANGE_FREQUENCY = "passwordChangeFrequency";
	public static String PROP_AZIMUTH_DEFAULT_PROFESSIONNAL_ID = "azimuthDefaultProfessionnalId";
	public static String PROP_LOCATION_END_DATE = "locationEndDate";
	public static String PROP_PATIENT_RECORD_NUMBER_AUTO = "patientRecordNumberAuto";
	public static String PROP_AZIMUTH_USE_TREATING_PROFESSIONNAL = "azimuthUseTreatingProfessionnal";
	public static String PROP_LOCATION_EXTENTION = "locationExtention";
	public static String PROP_VERSION = "version";
	public static String PROP_TIME_BEFORE_UPDATE = "timeBeforeUpdate";
	public static String PROP_NUMBERS_OF_STATION = "numbersOfStation";
	public static String PROP_NUMBER_OLD_PASSWORDS = "numberOldPasswords";
	public static String PROP_SOFTWARE_RIGHTS = "softwareRights";
	public static String PROP_FOOTER_PRESCRIPTION = "footerPrescription";
	public static String PROP_HEADER_PRESCRIPTION = "headerPrescription";
	public static String PROP_AZIMUTH_DEFAULT_DEPARTMENT_ID = "azimuthDefaultDepartmentId";
	public static String PROP_DEFAULT_REGIONAL_CODE = "defaultRegionalCode";
	public static String PROP_HEADER_PRESCRIPTION_LINE_TWO = "headerPrescriptionLineTwo";
	public static String PROP_CLIENT_CODE = "clientCode";
	public static String PROP_INACTION_TIMER = "inactionTimer";
	public static String PROP_AUTOMATIC_LOG_SEND = "automaticLogSend";
	public static String PROP_MESSAGE_USER = "messageUser";
	public static String PROP_ERROR_LOG_COUNTER = "errorLogCounter";
	public static String PROP_RETURN_LIST_LENGTH = "returnListLength";
	public static String PROP_APPOINTMENT_START_HOUR = "appointmentStartHour";
	public static String PROP_DEFAULT_PRINT_FORMAT = "defaultPrintFormat";
	public static String PROP_TREATING_PROFESSIONNAL_NUMBER = "treatingProfessionnalNumber";
	public static String PROP_PATIENT_RECORD_NUMBER_LENGTH = "patientRecordNumberLength";
	public static String PROP_LOT_BY_PROFESSIONNAL = "lotByProfessionnal";
	public static String PROP_PASSWORD_REGEXP = "passwordRegexp";
	public static String PROP_DATE_LAST_VALID_CHECK = "dateLastValidCheck";
	public static String PROP_PROXY_HOST = "proxyHost";
	public static String PROP_PROXY_PORT = "proxyPort";
	public static String PROP_PROXY_USER = "proxyUser";
	public static String PROP_PROXY_PSWD = "proxyPswd";
	public static String PROP_USE_PROXY_USER = "useProxyUser";
	public static String PROP_SMTP_HOST = "smtpHost";
	public static String PROP_SMTP_PORT = "smtpPort";
	public static String PROP_SMTP_USER = "smtpUser";
	public static String PROP_SMTP_PSWD = "smtpPswd";
	public static String PROP_USE_SMTP_USER = "useSmtpUser";
	public static String PROP_ZRX_USER = "zrxUser";
	public static String PROP_ZRX_PSWD = "zrxPswd";
	public static String PROP_CODE_ACTE_DX = "codeActeDx";
	public static String PROP_LOCAL_TIME_ZONE = "localTimeZone";
	public static String PROP_LAST_NB_SCANNED = "lastNbScanned";
	/**
	 * The constant's name and its value differ: the value is "nbAvAnalyse", matching the field, so
	 * search by the value rather than the constant name.
	 */
	public static String PROP_NB_ANALYSE = "nbAvAnalyse";
	public static String PROP_ID = "id";


	/**
	 * Leaves every field null, so until setId is called, equals returns false for every argument
	 * and hashCode returns the identity hash.
	 */
	public BaseGlobalPreference() {
		initialize();
	}

	/**
	 * Sets only the identity, which is enough for equals and hashCode to work. Every setting stays
	 * null until its setter is called.
	 */
	public BaseGlobalPreference(
		java.lang.Integer id) {

		this.setId(id);
		initialize();
	}
	
	/**
	 * Sets the identity plus a fixed subset of settings. These fields are left null and must be
	 * set afterwards if needed: defaultRegionalCode, patientRecordNumberAuto, lotByProfessionnal,
	 * the three appointment fields, passwordRegexp, numberOldPasswords, passwordChangeFrequency,
	 * the two azimuth default ids, messageUser, localTimeZone, lastNbScanned, nbAvAnalyse,
	 * hcfLocationId and proftxGardeId.
	 */
	public BaseGlobalPreference(final Integer id, final Long locationEndDate,
			final String clientCode, final Integer version,
			final Integer patientRecordNumberLength,
			final Integer returnListLength, final Integer softwareRights,
			final Integer inactionTimer, final Integer numbersOfStation,
			final Integer automaticLogSend, final Integer locationExtention,
			final Integer treatingProfessionnalNumber,
			final String footerPrescription,
			final String headerPrescription,
			final String headerPrescriptionLineTwo,
			final Integer errorLogCounter, final Integer userExpirationWeeks,
			final Integer defaultPrintFormat, final Integer timeBeforeUpdate,
			final Integer azimuthUseTreatingProfessionnal,
			final Integer remainingScannedDocuments,
			final Integer useAdminAppointmentColors,
			final Long dateLastValidCheck, 
			final String proxyHost,
			final String proxyPort, final String proxyUser,
			final String proxyPswd, final Integer useProxyUser,
			final String smtpHost, final String smtpPort,
			final String smtpUser, final String smtpPswd,
			final String codeActeDx, final Integer useSmtpUser,
			final String zrxUser, final String zrxPswd) {

		// The cache field already holds Integer.MIN_VALUE from its initializer, so resetting it
		// here has no effect. All other setters are plain assignments whose order does not matter.
		setId(id);
		setLocationEndDate(locationEndDate);
		setClientCode(clientCode);
		setVersion(version);
		setPatientRecordNumberLength(patientRecordNumberLength);
		setReturnListLength(returnListLength);
		setSoftwareRights(softwareRights);
		setInactionTimer(inactionTimer);
		setNumbersOfStation(numbersOfStation);
		setAutomaticLogSend(automaticLogSend);
		setLocationExtention(locationExtention);
		setTreatingProfessionnalNumber(treatingProfessionnalNumber);
		setFooterPrescription(footerPrescription);
		setHeaderPrescription(headerPrescription);
		setHeaderPrescriptionLineTwo(headerPrescriptionLineTwo);
		setErrorLogCounter(errorLogCounter);
		setUserExpirationWeeks(userExpirationWeeks);
		setDefaultPrintFormat(defaultPrintFormat);
		setTimeBeforeUpdate(timeBeforeUpdate);
		setAzimuthUseTreatingProfessionnal(azimuthUseTreatingProfessionnal);
		setRemainingScannedDocuments(remainingScannedDocuments);
		setUseAdminAppointmentColors(useAdminAppointmentColors);
		setDateLastValidCheck(dateLastValidCheck);
		setProxyHost(proxyHost);
		setProxyPort(proxyPort);
		setProxyUser(proxyUser);
		setProxyPswd(proxyPswd);
		setUseProxyUser(useProxyUser);
		setSmtpHost(smtpHost);
		setSmtpPort(smtpPort);
		setSmtpUser(smtpUser);
		setSmtpPswd(smtpPswd);
		setCodeActeDx(codeActeDx);
		setUseSmtpUser(useSmtpUser);
		setZrxUser(zrxUser);
		setZrxPswd(zrxPswd);
		// Called after all assignments so that an overriding initialize() sees the constructor
		// arguments already in place.
		initialize();
	}

	/**
	 * Runs from every constructor, before any subclass field initializers execute. A value an
	 * override writes into a subclass field that has its own initializer is overwritten once the
	 * subclass constructor continues.
	 */
	protected void initialize () {}

	// Cached hash, reset whenever the id changes
	private int hashCode = Integer.MIN_VALUE;

	/**
	 * Sole input to equals and hashCode. Null means no identity yet, and in that state the object
	 * equals nothing, not even itself.
	 */
	private	java.lang.Integer	id;

	/**
	 * Held as a Long with no unit enforced here, as is dateLastValidCheck. Callers decide the
	 * meaning and must handle null.
	 */
	private java.lang.Long locationEndDate;

	private java.lang.String clientCode;

	private java.lang.Integer version;

	private java.lang.String defaultRegionalCode;

	private java.lang.Integer patientRecordNumberLength;

	/**
	 * Like most settings here, stored as a boxed Integer that this class never interprets, so any
	 * value including null is accepted.
	 */
	private java.lang.Integer patientRecordNumberAuto;

	private java.lang.Integer returnListLength;

	private java.lang.Integer softwareRights;

	private java.lang.Integer inactionTimer;

	private java.lang.Integer numbersOfStation;

	private java.lang.Integer automaticLogSend;

	private java.lang.Integer locationExtention;

	private java.lang.Integer treatingProfessionnalNumber;

	private java.lang.String footerPrescription;

	private java.lang.String headerPrescription;

	private java.lang.String headerPrescriptionLineTwo;

	private java.lang.Integer errorLogCounter;

	private java.lang.Integer lotByProfessionnal;

	/**
	 * The three appointment fields are set only through their setters, because the full
	 * constructor does not take them.
	 */
	private java.lang.Integer appointmentBaseTime;

	private java.lang.Integer appointmentStartHour;

	private java.lang.Integer appointmentEndHour;

	/**
	 * Kept as a plain string. Nothing here compiles or validates it, so a null or malformed
	 * pattern only surfaces where a caller uses it.
	 */
	private java.lang.String passwordRegexp;

	private java.lang.Integer numberOldPasswords;

	private java.lang.Integer passwordChangeFrequency;

	private java.lang.Integer userExpirationWeeks;

	private java.lang.Integer defaultPrintFormat;
	
	private java.lang.Integer timeBeforeUpdate;
	
	/**
	 * The azimuth settings are split between constructors: the full constructor sets
	 * azimuthUseTreatingProfessionnal, while the two default ids need their setters.
	 */
	private Integer azimuthUseTreatingProfessionnal;
	
	private Integer azimuthDefaultProfessionnalId;
	
	private Integer azimuthDefaultDepartmentId;
	
	private Integer remainingScannedDocuments;
	
	private Integer useAdminAppointmentColors;
	
	/**
	 * The only field holding another entity rather than a value. The setter stores the given User
	 * reference itself, so changes made to that object through other references are seen here.
	 */
	private User messageUser;
	
	private java.lang.Long dateLastValidCheck;
	
	private java.lang.String proxyHost;
	
	/**
	 * Both port settings, this one and smtpPort, are Strings. No parsing happens here, so
	 * converting them to a number and handling non-numeric or null text is left to callers.
	 */
	private java.lang.String proxyPort;
	
	private java.lang.String proxyUser;
	
	/**
	 * Credential fields such as this one, smtpPswd and zrxPswd are stored and returned exactly as
	 * given, with no encoding or checks in this class.
	 */
	private java.lang.String proxyPswd;
	
	private java.lang.Integer useProxyUser;
	
	private java.lang.String smtpHost;
	
	private java.lang.String smtpPort;
	
	private java.lang.String smtpUser;
	
	private java.lang.String smtpPswd;
	
	private java.lang.String codeActeDx;
	
	private java.lang.Integer useSmtpUser;
	
	private java.lang.String zrxUser;
	
	private java.lang.String zrxPswd;
	
	private java.lang.String localTimeZone;
	
	private java.lang.Integer lastNbScanned;
	
	private java.lang.Integer nbAvAnalyse;

	/**
	 * Every getter returns a boxed value that is null when unset. Assigning one to a primitive
	 * unboxes it and throws NullPointerException, for example int t = getInactionTimer() on a
	 * fresh instance.
	 */
	public java.lang.Integer getId() {
		return id;
	}

	/**
	 * Clears the cached hash so the next hashCode call rebuilds it from the new id. For example,
	 * after setId(42) then setId(7), the hash comes from "...GlobalPreference:7" rather than
	 * staying at the value for 42.
	 */
	public void setId(java.lang.Integer id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}

	public java.lang.Long getLocationEndDate() {
		return this.locationEndDate;
	}

	public void setLocationEndDate(java.lang.Long locationEndDate) {
		this.locationEndDate = locationEndDate;
	}

	public java.lang.String getClientCode() {
		return this.clientCode;
	}

	public void setClientCode(java.lang.String clientCode) {
		this.clientCode = clientCode;
	}

	public java.lang.Integer getVersion() {
		return this.version;
	}

	public void setVersion(java.lang.Integer version) {
		this.version = version;
	}

	public java.lang.String getDefaultRegionalCode() {
		return this.defaultRegionalCode;
	}

	public void setDefaultRegionalCode(java.lang.String defaultRegionalCode) {
		this.defaultRegionalCode = defaultRegionalCode;
	}

	public java.lang.Integer getPatientRecordNumberLength() {
		return this.patientRecordNumberLength;
	}

	public void setPatientRecordNumberLength(
		java.lang.Integer patientRecordNumberLength) {

		this.patientRecordNumberLength = patientRecordNumberLength;
	}

	public java.lang.Integer getPatientRecordNumberAuto() {
		return this.patientRecordNumberAuto;
	}

	public void setPatientRecordNumberAuto(
		java.lang.Integer patientRecordNumberAuto) {

		this.patientRecordNumberAuto = patientRecordNumberAuto;
	}

	public java.lang.Integer getReturnListLength() {
		return this.returnListLength;
	}

	public void setReturnListLength(java.lang.Integer returnListLength) {
		this.returnListLength = returnListLength;
	}

	public java.lang.Integer getSoftwareRights() {
		return this.softwareRights;
	}

	public void setSoftwareRights(java.lang.Integer softwareRights) {
		this.softwareRights = softwareRights;
	}

	public java.lang.Integer getInactionTimer() {
		return this.inactionTimer;
	}

	public void setInactionTimer(java.lang.Integer inactionTimer) {
		this.inactionTimer = inactionTimer;
	}

	public java.lang.Integer getNumbersOfStation() {
		return this.numbersOfStation;
	}

	public void setNumbersOfStation(java.lang.Integer numbersOfStation) {
		this.numbersOfStation = numbersOfStation;
	}

	public java.lang.Integer getAutomaticLogSend() {
		return this.automaticLogSend;
	}

	public void setAutomaticLogSend(java.lang.Integer automaticLogSend) {
		this.automaticLogSend = automaticLogSend;
	}

	public java.lang.Integer getLocationExtention() {
		return this.locationExtention;
	}

	public void setLocationExtention(java.lang.Integer locationExtention) {
		this.locationExtention = locationExtention;
	}

	public java.lang.Integer getTreatingProfessionnalNumber() {
		return this.treatingProfessionnalNumber;
	}

	public void setTreatingProfessionnalNumber(
		java.lang.Integer treatingProfessionnalNumber) {

		this.treatingProfessionnalNumber = treatingProfessionnalNumber;
	}

	public java.lang.String getFooterPrescription() {
		return this.footerPrescription;
	}

	public void setFooterPrescription(java.lang.String footerPrescription) {
		this.footerPrescription = footerPrescription;
	}

	public java.lang.String getHeaderPrescription() {
		return this.headerPrescription;
	}

	public void setHeaderPrescription(java.lang.String headerPrescription) {
		this.headerPrescription = headerPrescription;
	}

	public java.lang.String getHeaderPrescriptionLineTwo() {
		return this.headerPrescriptionLineTwo;
	}

	public void setHeaderPrescriptionLineTwo(
		java.lang.String headerPrescriptionLineTwo) {

		this.headerPrescriptionLineTwo = headerPrescriptionLineTwo;
	}

	public java.lang.Integer getErrorLogCounter() {
		return this.errorLogCounter;
	}

	public void setErrorLogCounter(java.lang.Integer errorLogCounter) {
		this.errorLogCounter = errorLogCounter;
	}

	public java.lang.Integer getLotByProfessionnal() {
		return this.lotByProfessionnal;
	}

	public void setLotByProfessionnal(java.lang.Integer lotByProfessionnal) {
		this.lotByProfessionnal = lotByProfessionnal;
	}

	public java.lang.Integer getAppointmentBaseTime() {
		return this.appointmentBaseTime;
	}

	public void setAppointmentBaseTime(java.lang.Integer appointmentBaseTime) {
		this.appointmentBaseTime = appointmentBaseTime;
	}

	public java.lang.Integer getAppointmentStartHour() {
		return this.appointmentStartHour;
	}

	public void setAppointmentStartHour(java.lang.Integer appointmentStartHour) {
		this.appointmentStartHour = appointmentStartHour;
	}

	public java.lang.Integer getAppointmentEndHour() {
		return this.appointmentEndHour;
	}

	public void setAppointmentEndHour(java.lang.Integer appointmentEndHour) {
		this.appointmentEndHour = appointmentEndHour;
	}

	public java.lang.String getPasswordRegexp() {
		return this.passwordRegexp;
	}

	public void setPasswordRegexp(java.lang.String passwordRegexp) {
		this.passwordRegexp = passwordRegexp;
	}

	public java.lang.Integer getNumberOldPasswords() {
		return this.numberOldPasswords;
	}

	public void setNumberOldPasswords(java.lang.Integer numberOldPasswords) {
		this.numberOldPasswords = numberOldPasswords;
	}

	public java.lang.Integer getPasswordChangeFrequency() {
		return this.passwordChangeFrequency;
	}

	public void setPasswordChangeFrequency(
		java.lang.Integer passwordChangeFrequency) {

		this.passwordChangeFrequency = passwordChangeFrequency;
	}

	public java.lang.Integer getUserExpirationWeeks() {
		return this.userExpirationWeeks;
	}

	public void setUserExpirationWeeks(
		java.lang.Integer userExpirationWeeks) {

		this.userExpirationWeeks = userExpirationWeeks;
	}

	public java.lang.Integer getDefaultPrintFormat() {
		return this.defaultPrintFormat;
	}

	public void setDefaultPrintFormat(java.lang.Integer defaultPrintFormat) {
		this.defaultPrintFormat = defaultPrintFormat;
	}

	public java.lang.Integer getTimeBeforeUpdate() {
		return timeBeforeUpdate;
	}

	public void setTimeBeforeUpdate(java.lang.Integer timeBeforeUpdate) {
		this.timeBeforeUpdate = timeBeforeUpdate;
	}
	
	public Integer getAzimuthUseTreatingProfessionnal() {
		return azimuthUseTreatingProfessionnal;
	}

	public void setAzimuthUseTreatingProfessionnal(
			Integer azimuthUseTreatingProfessionnal) {
		this.azimuthUseTreatingProfessionnal = azimuthUseTreatingProfessionnal;
	}

	public Integer getAzimuthDefaultProfessionnalId() {
		return azimuthDefaultProfessionnalId;
	}

	public void setAzimuthDefaultProfessionnalId(
			Integer azimuthDefaultProfessionnalId) {
		this.azimuthDefaultProfessionnalId = azimuthDefaultProfessionnalId;
	}
	
	public Integer getAzimuthDefaultDepartmentId() {
		return azimuthDefaultDepartmentId;
	}

	public void setAzimuthDefaultDepartmentId(Integer azimuthDefaultDepartmentId) {
		this.azimuthDefaultDepartmentId = azimuthDefaultDepartmentId;
	}

	public Integer getRemainingScannedDocuments() {
		return remainingScannedDocuments;
	}

	public void setRemainingScannedDocuments(Integer remainingScannedDocuments) {
		this.remainingScannedDocuments = remainingScannedDocuments;
	}
	
	public Integer getUseAdminAppointmentColors(){
		return useAdminAppointmentColors;
	}

	public void setUseAdminAppointmentColors(Integer useAdminAppointmentColors) {
		this.useAdminAppointmentColors = useAdminAppointmentColors;
	}

	public User getMessageUser() {
		return messageUser;
	}

	public void setMessageUser(User messageUser) {
		this.messageUser = messageUser;
	}

	public java.lang.Long getDateLastValidCheck() {
		return dateLastValidCheck;
	}

	public void setDateLastValidCheck(java.lang.Long dateLastValidCheck) {
		this.dateLastValidCheck = dateLastValidCheck;
	}

	public java.lang.String getProxyHost() {
		return proxyHost;
	}

	public void setProxyHost(java.lang.String proxyHost) {
		this.proxyHost = proxyHost;
	}

	public java.lang.String getProxyPort() {
		return proxyPort;
	}

	public void setProxyPort(java.lang.String proxyPort) {
		this.proxyPort = proxyPort;
	}

	public java.lang.String getProxyUser() {
		return proxyUser;
	}

	public void setProxyUser(java.lang.String proxyUser) {
		this.proxyUser = proxyUser;
	}

	public java.lang.String getProxyPswd() {
		return proxyPswd;
	}

	public void setProxyPswd(java.lang.String proxyPswd) {
		this.proxyPswd = proxyPswd;
	}

	public java.lang.Integer getUseProxyUser() {
		return useProxyUser;
	}

	/**
	 * Despite the parameter name, the value lands in useProxyUser, which PROP_USE_PROXY_USER
	 * names.
	 */
	public void setUseProxyUser(java.lang.Integer useProxy) {
		this.useProxyUser = useProxy;
	}

	public java.lang.String getSmtpHost() {
		return smtpHost;
	}

	public void setSmtpHost(java.lang.String smtpHost) {
		this.smtpHost = smtpHost;
	}

	public java.lang.String getSmtpPort() {
		return smtpPort;
	}

	public void setSmtpPort(java.lang.String smtpPort) {
		this.smtpPort = smtpPort;
	}

	public java.lang.String getSmtpUser() {
		return smtpUser;
	}

	public void setSmtpUser(java.lang.String smtpUser) {
		this.smtpUser = smtpUser;
	}

	public java.lang.String getSmtpPswd() {
		return smtpPswd;
	}

	public void setSmtpPswd(java.lang.String smtpPswd) {
		this.smtpPswd = smtpPswd;
	}

	public java.lang.String getCodeActeDx() {
		return codeActeDx;
	}

	public void setCodeActeDx(java.lang.String codeActeDx) {
		this.codeActeDx = codeActeDx;
	}

	public java.lang.Integer getUseSmtpUser() {
		return useSmtpUser;
	}

	public void setUseSmtpUser(java.lang.Integer useSmtpUser) {
		this.useSmtpUser = useSmtpUser;
	}

	public java.lang.String getZrxUser()
	{
		return zrxUser;
	}

	public void setZrxUser(java.lang.String zrxUser)
	{
		this.zrxUser = zrxUser;
	}

	public java.lang.String getZrxPswd()
	{
		return zrxPswd;
	}

	public void setZrxPswd(java.lang.String zrxPswd)
	{
		this.zrxPswd = zrxPswd;
	}

	public java.lang.String getLocalTimeZone()
	{
		return localTimeZone;
	}

	public void setLocalTimeZone(java.lang.String localTimeZone)
	{
		this.localTimeZone = localTimeZone;
	}

	public java.lang.Integer getLastNbScanned()
	{
		return lastNbScanned;
	}

	public void setLastNbScanned(java.lang.Integer lastNbScanned)
	{
		this.lastNbScanned = lastNbScanned;
	}

	public java.lang.Integer getNbAvAnalyse()
	{
		return nbAvAnalyse;
	}

	public void setNbAvAnalyse(java.lang.Integer nbAvAnalyse)
	{
		this.nbAvAnalyse = nbAvAnalyse;
	}

	/**
	 * Equality rests on the id alone. Two instances with the same id are equal even when every
	 * setting differs, and an object that is not a GlobalPreference, such as a bare subclass of
	 * this base, is never equal.
	 */
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof GlobalPreference)) return false;
		else {
			GlobalPreference globalPreference = (GlobalPreference) obj;
			// A null id on either side yields false, so unsaved instances compare unequal even to
			// themselves.
			if (null == this.getId() || null == globalPreference.getId()) return false;
			else return (this.getId().equals(globalPreference.getId()));
		}
	}

	/**
	 * With no id it falls back to the identity hash and caches nothing, so the value changes once
	 * an id is set. With an id it hashes the runtime class name plus the id. For example, id 42 on
	 * a GlobalPreference hashes the string
	 * "ca.ralvivio.dossier.hibernate.login.GlobalPreference:42", since Integer.hashCode() is the
	 * int itself.
	 */
	public int hashCode () {
		// Integer.MIN_VALUE doubles as the not-cached marker. If a computed string hash happens to
		// equal it, the value is simply rebuilt on each call and stays the same.
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	/**
	 * Object.toString formats the class name, "@" and the hex of hashCode(). That is the
	 * overridden hashCode, so once an id is set the text shows the id-based hash instead of the
	 * identity hash.
	 */
	public String toString () {
		return super.toString();
	}

	/**
	 * Declared after the identity methods. It and proftxGardeId have no PROP_ constant and are not
	 * taken by any constructor, so only their setters fill them.
	 */
	private java.lang.Integer hcfLocationId;

	/**
	 * Return the value associated with the column: hcfLocationId
	 */
	public java.lang.Integer getHcfLocationId () {
		return hcfLocationId;
	}

	/**
	 * Set the value related to the column: hcfLocationId
	 */
	public void setHcfLocationId (java.lang.Integer hcfLocationId) {
		this.hcfLocationId = hcfLocationId;
	}

	/**
	 * Like hcfLocationId, a nullable Integer that plays no part in equals or hashCode.
	 */
	private java.lang.Integer proftxGardeId;

	/**
	 * Return the value associated with the column: proftxGardeId
	 */
	public java.lang.Integer getProftxGardeId () {
		return proftxGardeId;
	}

	/**
	 * Set the value related to the column: proftxGardeId
	 */
	public void setProftxGardeId (java.lang.Integer proftxGardeId) {
		this.proftxGardeId = proftxGardeId;
	}
}

package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.ofys.status.Status;
import ca.ralvivio.ofys.status.MultiStatus;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.commonsLang.MyNumberUtils;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.base.BaseBilling;
import ca.ralvivio.dossier.hibernate.base.BaseBillingDAO;
import ca.ralvivio.dossier.hibernate.base.BaseBillingNoProfessionnalSeqDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Calendar;
import java.util.Hashtable;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Billing record that also serves as its own Eclipse editor input, so an editor can be opened
 * directly on a billing entry.
 */
public class Billing extends BaseBilling implements IEditorInput
	{
	private static final String COLOMBIEBRITANNIQUE = Messages.getString("Billing.COLOMBIEBRITANNIQUE"); //$NON-NLS-1$
	private static final String NOUVEAUBRUNSWICK = Messages.getString("Billing.NOUVEAUBRUNSWICK"); //$NON-NLS-1$
	private static final String ONTARIO = Messages.getString("Billing.ONTARIO"); //$NON-NLS-1$
	private static final String QUEBEC = Messages.getString("Billing.QUEBEC"); //$NON-NLS-1$
	private static final String TERRENEUVE = Messages.getString("Billing.TERRENEUVE"); //$NON-NLS-1$
	private static final String TERRITOIRE_DU_NO = Messages.getString("Billing.TERRITOIRE_DU_NO"); //$NON-NLS-1$
	private static final String NOUVELLEECOSSE = Messages.getString("Billing.NOUVELLEECOSSE"); //$NON-NLS-1$
	private static final String ILEDUPRINCEEDOUARD = Messages.getString("Billing.ILEDUPRINCEEDOUARD"); //$NON-NLS-1$
	private static final String SASKATCHEWAN = Messages.getString("Billing.SASKATCHEWAN"); //$NON-NLS-1$
	private static final String YUKON = Messages.getString("Billing.YUKON"); //$NON-NLS-1$
	private static final String NUNAVUT = Messages.getString("Billing.NUNAVUT"); //$NON-NLS-1$
	private static final String ALBERTA = Messages.getString("Billing.ALBERTA"); //$NON-NLS-1$
	private static final String MANITOBA = Messages.getString("Billing.MANITOBA"); //$NON-NLS-1$
	private static final String LE_DEPARTEMENT_DOIT_ETRE_SPECIFIE = Messages.getString("Billing.LE_DEPARTEMENT_DOIT_ETRE_SPECIFIE"); //$NON-NLS-1$
	private static final String LE_NUMERO_DE_FACTURE_NE_DOIT_PAS_SE_TERMINER_PAR_0 = Messages.getString("Billing.LE_NUMERO_DE_FACTURE_NE_DOIT_PAS_SE_TERMINER_PAR_0"); //$NON-NLS-1$
	private static final String LE_PATIENT_DOIT_ETRE_SPECIFIE = Messages.getString("Billing.LE_PATIENT_DOIT_ETRE_SPECIFIE"); //$NON-NLS-1$
	private static final String LE_SEXE_DOIT_ETRE_SPECIFIE = Messages.getString("Billing.LE_SEXE_DOIT_ETRE_SPECIFIE"); //$NON-NLS-1$
	private static final String LE_MEDECIN_REFERENT_DOIT_ETRE_SPECIFIE = Messages.getString("Billing.LE_MEDECIN_REFERENT_DOIT_ETRE_SPECIFIE"); //$NON-NLS-1$
	private static final String LA_DATE_DE_SERVICE_DOIT_ETRE_SOUS_LE_BON_FORMAT = Messages.getString("Billing.LA_DATE_DE_SERVICE_DOIT_ETRE_SOUS_LE_BON_FORMAT"); //$NON-NLS-1$
	private static final String LHEURE_DE_SERVICE_DOIT_ETRE_SOUS_LE_FORMAT_HHMM = Messages.getString("Billing.LHEURE_DE_SERVICE_DOIT_ETRE_SOUS_LE_FORMAT_HHMM"); //$NON-NLS-1$
	private static final String LE_CODE_OPERATEUR_DOIT_ETRE_UN_NOMBRE = Messages.getString("Billing.LE_CODE_OPERATEUR_DOIT_ETRE_UN_NOMBRE"); //$NON-NLS-1$
	private static final String LE_NOMBRE_DE_SERVICES_DOIT_ETRE_SPECIFIE = Messages.getString("Billing.LE_NOMBRE_DE_SERVICES_DOIT_ETRE_SPECIFIE"); //$NON-NLS-1$
	private static final String LE_NOMBRE_DE_SERVICES_DOIT_ETRE_SUPERIEUR_A_ZERO = Messages.getString("Billing.LE_NOMBRE_DE_SERVICES_DOIT_ETRE_SUPERIEUR_A_ZERO"); //$NON-NLS-1$
	private static final String LA_DUREE_DE_LANESTHESIE_DOIT_ETRE_SPECIFIEE_SOUS_LE_FORMAT_HHMM = Messages.getString("Billing.LA_DUREE_DE_LANESTHESIE_DOIT_ETRE_SPECIFIEE_SOUS_LE_FORMAT_HHMM"); //$NON-NLS-1$
	private static final String LE_FORMAT_DU_NUMERO_DE_GROUPE_NEST_PAS_VALIDE = Messages.getString("Billing.LE_FORMAT_DU_NUMERO_DE_GROUPE_NEST_PAS_VALIDE"); //$NON-NLS-1$
	private static final String LE_TARIF_DOIT_ETRE_SPECIFIE = Messages.getString("Billing.LE_TARIF_DOIT_ETRE_SPECIFIE"); //$NON-NLS-1$
	private static final String LE_TARIF_DOIT_ETRE_SUPERIEUR_A_ZERO = Messages.getString("Billing.LE_TARIF_DOIT_ETRE_SUPERIEUR_A_ZERO"); //$NON-NLS-1$
	private static final String FACTURATION_ = Messages.getString("Billing.FACTURATION_"); //$NON-NLS-1$
	private static final long serialVersionUID = 1L;
	public final static int STATUS_NOT_SENT = 0;
	public final static int STATUS_ERROR = 1;
	public final static int STATUS_SENT = 2;
	public final static int STATUS_COPY = 3;
	public final static int STATUS_RESENT = 4;
	
	/**
	 * True when claims use the new file layout (longer fields); false for the default layout.
	 */
	public static boolean useNewBilling = false;

	/**
	 * Begin and end offsets of the fields of a MESSAGE reply. The batch header holds one character,
	 * the professional code, the batch date as written in CLAIMS (DDMMYYYY, read here as year,
	 * month, day), the claim count and fee total sent, the claim count and fee total accepted, the
	 * message date (DDMMYYYY HHMMSS) and 14 characters of batch status: 62 characters with the
	 * default widths (5/4/6), 74 with the new ones (9/6/8). A claim line holds the claim number,
	 * the value in question and a two-digit error code.
	 */
	public static int[] profCode, inD1, inD2, inD3, inBC, totF, actBC, actTotF, mD1, mD2, mD3, mD4, mD5, mD6, bStat;
	public static int[] nFact = {0, 9}, fVal = {9, 49}, erCode = {49, 51};
	static {
		setLenValueForBillingVersion(true);
	}

	/**
	 * Sets the header offsets for a 62-character header (true, default widths) or a 74-character
	 * one (false, new widths).
	 */
	public static void setLenValueForBillingVersion(boolean isDefaultLength) {
		int code = isDefaultLength ? 5 : 9, count = isDefaultLength ? 4 : 6, total = isDefaultLength ? 6 : 8;
		profCode = new int[] {1, 1 + code};
		int d = profCode[1];
		inD3 = new int[] {d, d + 2};
		inD2 = new int[] {d + 2, d + 4};
		inD1 = new int[] {d + 4, d + 8};
		inBC = new int[] {d + 8, d + 8 + count};
		totF = new int[] {inBC[1], inBC[1] + total};
		actBC = new int[] {totF[1], totF[1] + count};
		actTotF = new int[] {actBC[1], actBC[1] + total};
		int m = actTotF[1];
		mD3 = new int[] {m, m + 2};
		mD2 = new int[] {m + 2, m + 4};
		mD1 = new int[] {m + 4, m + 8};
		mD4 = new int[] {m + 8, m + 10};
		mD5 = new int[] {m + 10, m + 12};
		mD6 = new int[] {m + 12, m + 14};
		bStat = new int[] {m + 14, m + 28};
	}

	/**
	 * Maps two-letter province codes to localized names; each code here must also appear in
	 * PROVINCE_CODE so lists and lookups stay in step.
	 */
	public static final Hashtable<String,String> PROVINCE_TEXT = new Hashtable<String, String>();
	static {
		PROVINCE_TEXT.put("BC", COLOMBIEBRITANNIQUE); //$NON-NLS-1$
		PROVINCE_TEXT.put("NB", NOUVEAUBRUNSWICK); //$NON-NLS-1$
		PROVINCE_TEXT.put("ON", ONTARIO); //$NON-NLS-1$
		PROVINCE_TEXT.put("QC", QUEBEC); //$NON-NLS-1$
		PROVINCE_TEXT.put("NL", TERRENEUVE); //$NON-NLS-1$
		PROVINCE_TEXT.put("NT", TERRITOIRE_DU_NO); //$NON-NLS-1$
		PROVINCE_TEXT.put("NS", NOUVELLEECOSSE); //$NON-NLS-1$
		PROVINCE_TEXT.put("PE", ILEDUPRINCEEDOUARD); //$NON-NLS-1$
		PROVINCE_TEXT.put("SK", SASKATCHEWAN); //$NON-NLS-1$
		PROVINCE_TEXT.put("YT", YUKON); //$NON-NLS-1$
		PROVINCE_TEXT.put("NU", NUNAVUT); //$NON-NLS-1$
		PROVINCE_TEXT.put("AL", ALBERTA); //$NON-NLS-1$
		PROVINCE_TEXT.put("MB", MANITOBA); //$NON-NLS-1$
	};
	public final static String[] PROVINCE_CODE = { "BC", "NB", "ON", "QC", "NL", "NT", "NS", "PE", "SK", "YT", "NU", "AL", "MB" }; //$NON-NLS-1$
	/**
	 * An unknown code gives an empty string rather than null; a null code throws, since Hashtable
	 * rejects null keys.
	 */
	public static String getProvinceText(String provinceCode)
		{
		String result = PROVINCE_TEXT.get(provinceCode);
		if (result == null)
			{
			result = new String();
			}
		return(result);
		}
	
	public Billing()
		{
		super();
		}

	public Billing(java.lang.Integer id) 
		{
		super(id);
		}

	/**
	 * Constructeur complet de l'objet Facturation
	 */
	public Billing(
		java.lang.Integer id,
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
		java.lang.String noFact)
		{
		super(
			id,
			professionnal,
			patient,
			service,
			claimNumber,
			groupAccountNumber,
			dateOfService,
			numberOfService,
			practitionerRole,
			locationCode,
			fee,
			status,
			shouldSend,
			noFact);
		}

	/**
	 * Defaults for a new entry. Location "0", group "00000" and anaesthetist time "0000" already
	 * pass valid(), but number of services and fee stay at 0 and fail it until the user sets them.
	 * Status 0 is STATUS_NOT_SENT.
	 */
	public void initialize()
		{
		// An empty claim number makes save() draw the next number from the sequence.
		setClaimNumber(new String());
		setDateOfServiceCalendar(Calendar.getInstance());
		setLocationCode("0"); //$NON-NLS-1$
		setTimeService(new String("0000")); //$NON-NLS-1$
		setNumberOfService(new Integer(0));
		setPractitionerRole("0"); //$NON-NLS-1$
		setFee(new Integer(0));
		setGroupAccountNumber("00000"); //$NON-NLS-1$
		setAnaesthetistTime("0000"); //$NON-NLS-1$
		setHistoryFlag(new String());
		setLastDayChargedCalendar(Calendar.getInstance());
		setNote(new String());
		setStatus(new Integer(0));
		// Province forcée par défaut
		setProvince("NB"); //$NON-NLS-1$
		setNoFact(""); //$NON-NLS-1$
		setShouldSend(new Integer(1));
		}
		
	/**
	 * Returning false keeps the entry out of the workbench's recently opened list.
	 */
	public boolean exists()
		{
			return(false);
		}


	public ImageDescriptor getImageDescriptor()
		{
			return(null);
		}


	public String getName()
		{
			// Requires a professional to be set, or this throws.
			return(getProfessionnal().getName());
		}


	/**
	 * Without a persistable element the editor is not restored on the next workbench start.
	 */
	public IPersistableElement getPersistable()
		{
			return(null);
		}


	public String getToolTipText()
		{
			return(getProfessionnal().getName());
		}


	public Object getAdapter(Class adapter)
		{
			return(null);
		}


	/**
	 * Null when no admission date is stored.
	 */
	public Calendar getDateAdmissionCalendar()
		{
			Calendar calendar = null;
			if (getDateAdmission() != null)
				{
					calendar = DateUtil.getDateFromLong(getDateAdmission());
				}
			return(calendar);
		}


	/**
	 * The passed Calendar is changed in place to midnight before it is stored, so the caller's
	 * instance loses its time of day. Null clears the stored date.
	 */
	public void setDateAdmissionCalendar(Calendar date)
		{
			if (date != null)
				{
					// Normalisation de la date pour ne pas avoir à ce soucier de l'heure
					Calendar today = date;
					today.set(Calendar.HOUR_OF_DAY, 0);
					today.set(Calendar.MINUTE, 0);
					today.set(Calendar.SECOND, 0);
					today.set(Calendar.MILLISECOND, 0);
					setDateAdmission(new Long(today.getTimeInMillis()));
				}
			else
				{
					setDateAdmission(null);
				}
		}


	public Calendar getDateOfDischargeCalendar()
		{
			Calendar calendar = null;
			if (getDateOfDischarge() != null)
				{
					calendar = DateUtil.getDateFromLong(getDateOfDischarge());
				}
			return(calendar);
		}


	public void setDateOfDischargeCalendar(Calendar date)
		{
			if (date != null)
				{
					// Normalisation de la date pour ne pas avoir à ce soucier de l'heure
					Calendar today = date;
					today.set(Calendar.HOUR_OF_DAY, 0);
					today.set(Calendar.MINUTE, 0);
					today.set(Calendar.SECOND, 0);
					today.set(Calendar.MILLISECOND, 0);
					setDateOfDischarge(new Long(today.getTimeInMillis()));
				}
			else
				{
					setDateOfDischarge(null);
				}
		}


	public Calendar getDateOfServiceCalendar()
		{
			Calendar calendar = null;
			if (getDateOfService() != null)
				{
					calendar = DateUtil.getDateFromLong(getDateOfService());
				}
			return(calendar);
		}


	public void setDateOfServiceCalendar(Calendar date)
		{
			if (date != null)
				{
					// Normalisation de la date pour ne pas avoir à ce soucier de l'heure
					Calendar today = date;
					today.set(Calendar.HOUR_OF_DAY, 0);
					today.set(Calendar.MINUTE, 0);
					today.set(Calendar.SECOND, 0);
					today.set(Calendar.MILLISECOND, 0);
					setDateOfService(new Long(today.getTimeInMillis()));
				}
			else
				{
					setDateOfService(null);
				}
		}


	public Calendar getLastDayChargedCalendar()
		{
			Calendar calendar = null;
			if (getLastDayCharged() != null)
				{
					calendar = DateUtil.getDateFromLong(getLastDayCharged());
				}
			return(calendar);
		}


	public void setLastDayChargedCalendar(Calendar date)
		{
			if (date != null)
				{
					// Normalisation de la date pour ne pas avoir à ce soucier de l'heure
					Calendar today = date;
					today.set(Calendar.HOUR_OF_DAY, 0);
					today.set(Calendar.MINUTE, 0);
					today.set(Calendar.SECOND, 0);
					today.set(Calendar.MILLISECOND, 0);
					setLastDayCharged(new Long(today.getTimeInMillis()));
				}
			else
				{
					setLastDayCharged(null);
				}
		}
		
	
	private StringBuffer szErrors = new StringBuffer();
	
	/**
	 * Validation
	 */
	public MultiStatus valid()
		{
			boolean valid = true;
			
			// Reset on every call; getErrors() reflects only the latest validation.
			szErrors = new StringBuffer();
			
			// Location codes 3, 5 and 6 require a billing department.
			if (getDepartmentFacturation() == null && (getLocationCode().equals("3") || getLocationCode().equals("5") || getLocationCode().equals("6")))
				{
					szErrors.append(" - " + LE_DEPARTEMENT_DOIT_ETRE_SPECIFIE + '\r'); // Department must be specified.
					valid = false;
				}
			
			// A claim number ending in 0 is rejected, e.g. "12340"; an empty one is allowed
			// because save() assigns it.
			if ((getClaimNumber() != null) && (getClaimNumber().length() > 0) && (getClaimNumber().charAt(getClaimNumber().length() - 1) == '0'))
				{
					szErrors.append(" - " + LE_NUMERO_DE_FACTURE_NE_DOIT_PAS_SE_TERMINER_PAR_0 + '\r'); // Ne doit pas se terminer par 0
					valid = false;
				}
			
			if (getPatient() == null)
				{
					szErrors.append(" - " + LE_PATIENT_DOIT_ETRE_SPECIFIE + '\r'); // Le patient doit être spécifié
					valid = false;
				}
			else
			if (getPatient().getPerson().getGender().equals("I")) //$NON-NLS-1$
				{
					szErrors.append(" - " + LE_SEXE_DOIT_ETRE_SPECIFIE + '\r'); // Le sexe doit être spécifié
					valid = false;
				}
			
			if (getProfessionnal() == null)
				{
					szErrors.append(" - " + LE_MEDECIN_REFERENT_DOIT_ETRE_SPECIFIE + '\r'); // Le médecin référent doit être spécifié
					valid = false;
				}
			
			if (getDateOfService() == null)
				{
					szErrors.append(" - " + LA_DATE_DE_SERVICE_DOIT_ETRE_SOUS_LE_BON_FORMAT + '\r'); // La date de service doit être sous le bon format
					valid = false;
				}
			
			// An empty or null service time is allowed. Otherwise only the first four characters
			// are checked as HHMM, e.g. "2359" passes, while "2400" and "1260" fail.
			if ((getTimeService() != null) && (getTimeService().length() > 0) && ((getTimeService().length() < 4) || (Integer.parseInt(getTimeService().substring(0, 2)) >= 24) || (Integer.parseInt(getTimeService().substring(2, 4)) >= 60)))
				{
					szErrors.append(" - " + LHEURE_DE_SERVICE_DOIT_ETRE_SOUS_LE_FORMAT_HHMM + '\r'); // L'heure de service doit être sous le format HHMM
					valid = false;
				}
			
			if(!MyNumberUtils.isNumber(getLocationCode()))
				{
					szErrors.append(" - " + LE_CODE_OPERATEUR_DOIT_ETRE_UN_NOMBRE + '\r'); // Le code Opérateur doit être un nombre
					valid = false;
				}
			
			if (getNumberOfService() == null)
				{
					szErrors.append(" - " + LE_NOMBRE_DE_SERVICES_DOIT_ETRE_SPECIFIE + '\r'); // Le nombre de services doit être spécifié
					valid = false;
				}
			else
			if (getNumberOfService().intValue() <= 0)
				{
					szErrors.append(" - " + LE_NOMBRE_DE_SERVICES_DOIT_ETRE_SUPERIEUR_A_ZERO + '\r'); // Le nombre de services doit être supérieur à 0
					valid = false;
				}
			
			// Unlike service time, the anaesthesia duration is required; "0000" from initialize()
			// passes. Hours above 23 or minutes above 59 fail.
			if ((getAnaesthetistTime() == null) || (getAnaesthetistTime().length() < 4) || (Integer.parseInt(getAnaesthetistTime().substring(0, 2)) > 23) || (Integer.parseInt(getAnaesthetistTime().substring(2, 4)) > 59))
				{
					szErrors.append(" - " + LA_DUREE_DE_LANESTHESIE_DOIT_ETRE_SPECIFIEE_SOUS_LE_FORMAT_HHMM + '\r'); // La durée de l'anesthésie doit être spécifiée sous le format HHMM
					valid = false;
				}
	
			// "00000" is the accepted placeholder for no group; any other value must pass the
			// modulus-10 check.
			if ((getGroupAccountNumber() == null) || !(getGroupAccountNumber().equals("00000") || LibPlugin.validateModulus10(getGroupAccountNumber().toString()))) //$NON-NLS-1$
				{
					szErrors.append(" - " + LE_FORMAT_DU_NUMERO_DE_GROUPE_NEST_PAS_VALIDE + '\r'); // le format du numéro de groupe n'est pas valide
					valid = false;
				}
			
			if (getFee() == null)
				{
					szErrors.append(" - " + LE_TARIF_DOIT_ETRE_SPECIFIE + '\r'); // le tarif doit être spécifié
					valid = false;
				}
			else
			if (getFee().intValue() <= 0)
				{
					szErrors.append(" - " + LE_TARIF_DOIT_ETRE_SUPERIEUR_A_ZERO + '\r'); // le tarif doit être supérieur à 0
					valid = false;
				}
			
			// The header goes in front only when there are errors, so a valid entry leaves
			// getErrors() empty.
			if (!valid)
				{
					szErrors = szErrors.insert(0, FACTURATION_ + '\r'); // facturation:
				}
			MultiStatus status = new MultiStatus();
			if (!valid)
				status.add(new Status(IStatus.Severity.ERROR, getErrors()));
			return status;
		}
	
	
	/**
	 * Text of the last valid() call; empty before the first call.
	 */
	public String getErrors()
		{
			return(szErrors.toString());
		}
	
	/**
	 * The claim number must not be null here; initialize() sets it to an empty string. A new
	 * number is drawn only when it is empty, so an existing number is kept on update.
	 */
	public void save()
		{
			if (getClaimNumber().length() == 0)
				{
					// The second argument is true for every province except "NB", including when
					// the province is null.
					setClaimNumber(BaseBillingNoProfessionnalSeqDAO.getInstance().getNextClaimNumber(getProfessionnal(), !("NB".equals(getProvince())), true));
				}
			BaseBillingDAO.getInstance().saveOrUpdate(this);
		}


	public void delete()
		{
			BaseBillingDAO.getInstance().delete(this);
		}


	/**
	 * Shares the copied references (patient, professional, service and so on) with this instance,
	 * and keeps the same id.
	 */
	public Billing cloneMe()
		{
			Billing clone = new Billing();
			copyTo(clone);
			return(clone);
		}


	/**
	 * Copies field by field onto the given instance; fields not listed here keep their values on
	 * the target.
	 */
	public void copyTo(Billing item)
		{
			Billing copy = item;
			
			copy.setId(getId());
			copy.setAnaesthetistTime(getAnaesthetistTime());
			copy.setClaimNumber(getClaimNumber());
			copy.setDateAdmission(getDateAdmission());
			copy.setDateOfDischarge(getDateOfDischarge());
			copy.setDateOfService(getDateOfService());
			copy.setDepartmentFacturation(getDepartmentFacturation());
			copy.setDiagnostic(getDiagnostic());
			copy.setFee(getFee());
			copy.setGroupAccountNumber(getGroupAccountNumber());
			copy.setHistoryFlag(getHistoryFlag());
			copy.setLastDayCharged(getLastDayCharged());
			copy.setLocationCode(getLocationCode());
			copy.setNote(getNote());
			copy.setNumberOfService(getNumberOfService());
			copy.setPatient(getPatient());
			copy.setPractitionerRole(getPractitionerRole());
			copy.setProfessionnal(getProfessionnal());
			copy.setReferringProfessionnal(getReferringProfessionnal());
			copy.setService(getService());
			copy.setSpecialConsideration(getSpecialConsideration());
			copy.setStatus(getStatus());
			copy.setTimeService(getTimeService());
			}


	/**
	 * Expects claim number, service date, service, fee and patient to be set. The fee is
	 * left-padded to three digits, e.g. 5 becomes "005".
	 */
	public String toString()
		{
			return(
				getClaimNumber().toString() + " " + //$NON-NLS-1$
				DateUtil.dtoc(getDateOfService().longValue()) + " " + //$NON-NLS-1$
				getService().getCode() + " " + //$NON-NLS-1$
				StringUtils.leftPad(String.valueOf(getFee().intValue()), 3, "0") + " " + //$NON-NLS-1$ //$NON-NLS-2$
				getPatient().getHealthInsuranceNumber().trim() + " " + //$NON-NLS-1$
				getPatient().getName());
		}

	/**
	 * Anesthesia modifier of a claim line (modifiers 1 to 8), written on two characters. Only M0 (none) is named by the
	 * files; getId2char gives the id left-padded with '0'.
	 */
	public enum ModifAnesthesie {
		M0(0);

		public final Integer id;

		private ModifAnesthesie(int id) {
			this.id = new Integer(id);
		}

		public int getId() {
			return id.intValue();
		}

		public String getId2char() {
			return StringUtils.leftPad(id.toString(), 2, '0');
		}

		/**
		 * The description in the language (0 French, 1 English, 2 Spanish).
		 */
		public String description(int language) {
			return Messages.getString("Billing.ModifAnesthesie." + name(), language); //$NON-NLS-1$
		}

		/**
		 * The value of this id; M0 for null or an unknown id.
		 */
		public static ModifAnesthesie getModifAnesthesie(Integer id) {
			for (ModifAnesthesie value : values())
				if (id != null && value.id.intValue() == id.intValue())
					return value;
			return M0;
		}
	}

	/**
	 * Service modifier of a claim line, written on two characters. Only M0 (none) is named by the
	 * files; getId2char gives the id left-padded with '0'.
	 */
	public enum ModifService {
		M0(0);

		public final Integer id;

		private ModifService(int id) {
			this.id = new Integer(id);
		}

		public int getId() {
			return id.intValue();
		}

		public String getId2char() {
			return StringUtils.leftPad(id.toString(), 2, '0');
		}

		/**
		 * The description in the language (0 French, 1 English, 2 Spanish).
		 */
		public String description(int language) {
			return Messages.getString("Billing.ModifService." + name(), language); //$NON-NLS-1$
		}

		/**
		 * The value of this id; M0 for null or an unknown id.
		 */
		public static ModifService getModifService(Integer id) {
			for (ModifService value : values())
				if (id != null && value.id.intValue() == id.intValue())
					return value;
			return M0;
		}
	}

	/**
	 * On-call indicator of a claim line, written on one character. Only M0 (none) is named by the
	 * files; getId1char gives the id left-padded with '0'.
	 */
	public enum OnCall {
		M0(0);

		public final Integer id;

		private OnCall(int id) {
			this.id = new Integer(id);
		}

		public int getId() {
			return id.intValue();
		}

		public String getId1char() {
			return StringUtils.leftPad(id.toString(), 1, '0');
		}

		/**
		 * The description in the language (0 French, 1 English, 2 Spanish).
		 */
		public String description(int language) {
			return Messages.getString("Billing.OnCall." + name(), language); //$NON-NLS-1$
		}

		/**
		 * The value of this id; M0 for null or an unknown id.
		 */
		public static OnCall getOnCall(Integer id) {
			for (OnCall value : values())
				if (id != null && value.id.intValue() == id.intValue())
					return value;
			return M0;
		}
	}

	/**
	 * Referral type of a claim line, written on one character. Only M0 (none) is named by the
	 * files; getId1char gives the id left-padded with '0'.
	 */
	public enum ReferralType {
		M0(0);

		public final Integer id;

		private ReferralType(int id) {
			this.id = new Integer(id);
		}

		public int getId() {
			return id.intValue();
		}

		public String getId1char() {
			return StringUtils.leftPad(id.toString(), 1, '0');
		}

		/**
		 * The description in the language (0 French, 1 English, 2 Spanish).
		 */
		public String description(int language) {
			return Messages.getString("Billing.ReferralType." + name(), language); //$NON-NLS-1$
		}

		/**
		 * The value of this id; M0 for null or an unknown id.
		 */
		public static ReferralType getReferralType(Integer id) {
			for (ReferralType value : values())
				if (id != null && value.id.intValue() == id.intValue())
					return value;
			return M0;
		}
	}

	public Calendar getEndDateCalendar() {
		return getEndDate() == null ? null : DateUtil.getDateFromLong(getEndDate());
	}

	public void setEndDateCalendar(Calendar date) {
		setEndDate(date == null ? null : new Long(date.getTimeInMillis()));
	}

	public Calendar getReferralDateCalendar() {
		return getReferralDate() == null ? null : DateUtil.getDateFromLong(getReferralDate());
	}

	public void setReferralDateCalendar(Calendar date) {
		setReferralDate(date == null ? null : new Long(date.getTimeInMillis()));
	}
}

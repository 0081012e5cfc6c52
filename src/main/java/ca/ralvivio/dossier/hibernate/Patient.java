/*
 * Patient record entity layered on the generated persistent base. It adds health insurance number
 * (NAM) and card expiry validation, record-number assignment, saving with usage and log entries,
 * list and tooltip text, creatinine clearance, a medication profile and growth charts. Validation
 * runs in two passes that share the szErrors text: valid() resets it and separates blocking errors
 * from warnings, then validAdvance() appends further checks, so valid() must run first. save()
 * normalizes the record number, persists through the DAO singletons, then applies the queued
 * facility and drug-store StatusList operations and clears both lists so their getters reload
 * them. Some results are cached per instance (list text, creatinine data, last measurement), and
 * some state is static and shared by every patient, such as newExpCAM, today and the annual-exam
 * code list.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;
import ca.ralvivio.ofys.status.Status;
import ca.ralvivio.commonsLang.AsciiUtils;
import ca.ralvivio.commonsLang.MyNumberUtils;
import ca.ralvivio.commonsLang.NbRange;
import ca.ralvivio.commonsLang.NbUtils;
import ca.ralvivio.commonsLang.Reponse;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseAddressDAO;
import ca.ralvivio.dossier.hibernate.base.BaseAllergyDAO;
import ca.ralvivio.dossier.hibernate.base.BaseContactInformationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDisabilityCodeDAO;
import ca.ralvivio.dossier.hibernate.base.BaseFusionPatientDAO;
import ca.ralvivio.dossier.hibernate.base.BaseLastUsedDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMeasurementDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMedicationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMostUsedDAO;
import ca.ralvivio.dossier.hibernate.base.BaseNoteValueDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatient;
import ca.ralvivio.dossier.hibernate.base.BasePatientDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientDrugStoreDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientFacilityDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientListPreferenceDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientLogDAO;
import ca.ralvivio.dossier.hibernate.base.BasePersonDAO;
import ca.ralvivio.dossier.hibernate.base.BasePrescriptionDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.dao.AppointmentLists;
import ca.ralvivio.dossier.hibernate.dao.DisabilityCodeDAO;
import ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseArchive_dpacteDAO;
import ca.ralvivio.dossier.hibernate.report.PatientReportRenderer;
import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_plafDAO;
import ca.ralvivio.dossier.hibernate.window.FrameSetDialog;
import ca.ralvivio.dossier.lib.IHtmlRenderer;
import ca.ralvivio.dossier.lib.IRVControl;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.lib.jFreeChart.GrowthChart;
import ca.ralvivio.lib.jFreeChart.IdealBodyWeightChart;
import ca.ralvivio.lib.jFreeChart.MultipleAxis;
import ca.ralvivio.medCalc.MedCalc;
import ca.ralvivio.web.ejb.sxapi.AllergyItem;
import ca.ralvivio.web.ejb.sxapi.BaseDrugItem;
import ca.ralvivio.web.ejb.sxapi.DrugItem;
import ca.ralvivio.web.ejb.sxapi.DrugStrengthItem;
import ca.ralvivio.web.ejb.sxapi.IntoleranceItem;
import ca.ralvivio.web.ejb.sxapi.ProfileItem;

import com.zoommed.WSPatient2;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.validator.GenericValidator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;
import org.jfree.chart.ChartFrame;
import org.jfree.data.xy.XYSeries;
import org.jfree.ui.RefineryUtilities;

/**
 * Serves both as the input of the patient editor and as the middle-layer patient interface; most
 * IEditorInput methods return fixed values, while getName and getToolTipText supply the editor's
 * labels.
 */
public class Patient extends BasePatient implements IEditorInput, IPersonEditor,
        IHtmlRenderer, ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IPatient {

    /**
     * Localized labels and messages below are each read once from the message bundle when the
     * class is loaded, so a change of bundle or locale after loading is not reflected in them.
     */
    private static final String ANNULER = Messages.getString("Patient.ANNULER"); //$NON-NLS-1$
    private static final String EFFACER_LA_DATE = Messages
            .getString("Patient.EFFACER_LA_DATE"); //$NON-NLS-1$
    private static final String EFFACER_CETTE_DATE_DEXPIRATION = Messages
            .getString("Patient.EFFACER_CETTE_DATE_DEXPIRATION"); //$NON-NLS-1$
    final static String NOUVELLE_DATE_DEXPIRATION__ = Messages
            .getString("Patient.NOUVELLE_DATE_DEXPIRATION__"); //$NON-NLS-1$
    public final static String NUMERO_DASSURANCE_MALADIE_NEST_PAS_VALIDE = Messages
            .getString("Patient.NUMERO_DASSURANCE_MALADIE_NEST_PAS_VALIDE"); //$NON-NLS-1$
    private static final String ENTREZ_UN_NUMERO_DE_DOSSIER_ALPHANUMERIQUE = Messages
            .getString("Patient.ENTREZ_UN_NUMERO_DE_DOSSIER_ALPHANUMERIQUE"); //$NON-NLS-1$
    private static final String NUMERO_DASSURANCE_MALADIE_DEJA_UTILISE = Messages
            .getString("Patient.NUMERO_DASSURANCE_MALADIE_DEJA_UTILISE"); //$NON-NLS-1$
    private static final String ANCIEN_NO_DE_PATIENT__ = Messages
            .getString("Patient.ANCIEN_NO_DE_PATIENT__"); //$NON-NLS-1$
    private static final String _CLAIRANCE_CALCULEE_COCKCROFT__ = Messages
            .getString("Patient._CLAIRANCE_CALCULEE_COCKCROFT__"); //$NON-NLS-1$
    private static final String INCONNU = Messages.getString("Patient.INCONNU"); //$NON-NLS-1$
    private static final String LE_SEXE_DU_PATIENT_DOITETRE_SPECIFIE = Messages
            .getString("Patient.LE_SEXE_DU_PATIENT_DOITETRE_SPECIFIE"); //$NON-NLS-1$
    private static final String AUCUN = Messages.getString("Patient.AUCUN"); //$NON-NLS-1$
    private static final String DATE__ = Messages.getString("Patient.DATE__"); //$NON-NLS-1$
    private static final String _POID_MAIGRE__ = Messages
            .getString("Patient._POID_MAIGRE__"); //$NON-NLS-1$
    private static final String UN_NAM_DOIT_AVOIR_12_CARACTERES = Messages
            .getString("Patient.UN_NAM_DOIT_AVOIR_12_CARACTERES"); //$NON-NLS-1$
    private static final String LA_DATE_DE_NAISSANCE_DETERMINEE_A_PARTIR_DE_CE_NAM_NEST_PAS_VALIDE = Messages
            .getString("Patient.LA_DATE_DE_NAISSANCE_DETERMINEE_A_PARTIR_DE_CE_NAM_NEST_PAS_VALIDE"); //$NON-NLS-1$
    private static final String DATE_DE_NAISSANCE_DANS_LE_FUTUR = Messages
            .getString("Patient.DATE_DE_NAISSANCE_DANS_LE_FUTUR"); //$NON-NLS-1$
    private static final String NAM_PAS_VALIDE = Messages
            .getString("Patient.NAM_PAS_VALIDE"); //$NON-NLS-1$
    private static final String NAM_CORRESPOND_PAS_AUX_DONNEES = Messages
            .getString("Patient.NAM_CORRESPOND_PAS_AUX_DONNEES"); //$NON-NLS-1$
    private static final String DATE_EXPIRATION_CAM_PAS_VALIDE = Messages
            .getString("Patient.DATE_EXPIRATION_CAM_PAS_VALIDE"); //$NON-NLS-1$
    private static final String SELECTIONNEZ_GROUPE_SANGUIN = Messages
            .getString("Patient.SELECTIONNEZ_GROUPE_SANGUIN"); //$NON-NLS-1$
    private static final String SELECTIONNEZ_CODE_CLIENTELE_VULNERABLE = Messages
            .getString("Patient.SELECTIONNEZ_CODE_CLIENTELE_VULNERABLE"); //$NON-NLS-1$
    private static final String DATE_DERNIERE_VERIFICATION_EST_DANS_FUTUR = Messages
            .getString("Patient.DATE_DERNIERE_VERIFICATION_EST_DANS_FUTUR"); //$NON-NLS-1$
    private static final String DATE_DERNIERE_ACTIVITE_DANS_FUTUR = Messages
            .getString("Patient.DATE_DERNIERE_ACTIVITE_DANS_FUTUR"); //$NON-NLS-1$
    private static final String DATE_RENDEZVOUS_PAS_VALIDE = Messages
            .getString("Patient.DATE_RENDEZVOUS_PAS_VALIDE"); //$NON-NLS-1$
    private static final String NUMERO_DOSSIER_DEJA_ASSIGNE = Messages
            .getString("Patient.NUMERO_DOSSIER_DEJA_ASSIGNE"); //$NON-NLS-1$
    private static final String ESPACE_DISPONIBLE_ENTRE_NUMEROS_DOSSIERS_DEPASSE = Messages
            .getString("Patient.ESPACE_DISPONIBLE_ENTRE_NUMEROS_DOSSIERS_DEPASSE"); //$NON-NLS-1$
    private static final String CONTACTER_LOGICIELS_INFODATA_INC = Messages
            .getString("Patient.CONTACTER_LOGICIELS_INFODATA_INC"); //$NON-NLS-1$
    private static final String ANCIEN_NO_PATIENT = Messages
            .getString("Patient.ANCIEN_NO_PATIENT"); //$NON-NLS-1$
    public static final String AUCUN_EA = Messages.getString("Patient.AUCUN_EA"); //$NON-NLS-1$
    public static final String EA = Messages.getString("Patient.EA"); //$NON-NLS-1$
    private static final String AUCUN_MD_FAM = Messages
            .getString("Patient.AUCUN_MD_FAM"); //$NON-NLS-1$
    private static final String CONFIRMATION = Messages
            .getString("Patient.CONFIRMATION"); //$NON-NLS-1$
    private static final String MESSAGE_A_FAIRE_AU_PATIENT = Messages
            .getString("Patient.MESSAGE_A_FAIRE_AU_PATIENT"); //$NON-NLS-1$
    private static final String CAM_EXPIRE_A_CETTE_DATE = Messages
            .getString("Patient.CAM_EXPIRE_A_CETTE_DATE"); //$NON-NLS-1$
    private static final String INSCRIT = Messages.getString("Patient.INSCRIT"); //$NON-NLS-1$
    private static final String NOT_INSCRIT = Messages
            .getString("Patient.NOT_INSCRIT"); //$NON-NLS-1$
    private static final String INSCRIT_NOT_CONFIRMED = Messages
            .getString("Patient.INSCRIT_NOT_CONFIRMED"); //$NON-NLS-1$
    private static final String POIDSKG = Messages.getString("Patient.POIDSKG"); //$NON-NLS-1$
    private static final String POIDS = Messages.getString("Patient.POIDS"); //$NON-NLS-1$
    public static final String AGE_ANS = Messages.getString("Patient.AGE_ANS"); //$NON-NLS-1$
    public static final String AGE_MOIS = Messages.getString("Patient.AGE_MOIS"); //$NON-NLS-1$
    private static final String TOUR_TAILLECM = Messages
            .getString("Patient.TOUR_TAILLECM"); //$NON-NLS-1$
    private static final String TOUR_TAILLE = Messages
            .getString("Patient.TOUR_TAILLE"); //$NON-NLS-1$
    private static final String INDEX_MC = Messages.getString("Patient.INDEX_MC"); //$NON-NLS-1$
    private static final String IMC = Messages.getString("Patient.IMC"); //$NON-NLS-1$
    private static final String DATA_TAILLE_POIDS = Messages
            .getString("Patient.DATA_TAILLE_POIDS"); //$NON-NLS-1$
    private static final String GRAPHIC = Messages.getString("Patient.GRAPHIC"); //$NON-NLS-1$
    private static final String RDVS = Messages.getString("Patient.RDVS"); //$NON-NLS-1$
    private static final String RDVS_ASSIGNE = Messages
            .getString("Patient.RDVS_ASSIGNE"); //$NON-NLS-1$
    private static final String GRAPHIC_POIDS_EDEAL = Messages
            .getString("Patient.GRAPHIC_POIDS_EDEAL"); //$NON-NLS-1$

    /**
     * Read once at class load from the global preference. The record-number formatters further
     * down read the preference again on each call instead of using this field.
     */
    public static int patientRecordNumberLength = DossierHibernatePlugin
            .getGlobalPreference().getPatientRecordNumberLength();

    /**
     * Indexed by the bloodType value: 0 is the unknown label and 1 to 8 are the groups;
     * validAdvance treats -1 as no selection, and -1 is not a valid index here.
     */
    public static final String[] BLOOD_TYPE_TEXT = { INCONNU, "O-", "O+", "A-", "A+", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            "B-", "B+", "AB-", "AB+" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

    /**
     * Values of isInscritGMF; each also indexes GMF_INSCRIPTION_TEXT, so a stored value outside 0
     * to 2 makes the list-text lookup throw, which getItemResult catches and logs, leaving that
     * item empty.
     */
    public final static int NON_INSCRIT = 0;
    public final static int INSCRIT_NON_CONFIRME = 1;
    public final static int INSCRIT_CONFIRME = 2;

    public static final String[] GMF_INSCRIPTION_TEXT = { NOT_INSCRIT,
            INSCRIT_NOT_CONFIRMED, INSCRIT };
    private static final long serialVersionUID = 1L;
    /**
     * Error text of the last validation, one message per line, each ended by a carriage return;
     * valid() resets it and validAdvance() appends to it without resetting.
     */
    private String szErrors = new String();
    /**
     * Set as a side effect of getLastCreatinineResult and read back through
     * getLastCreatinineIsNormal, so it only reflects the most recent computation.
     */
    private boolean creatinineIsNormal = false;
    private StatusList lstPatientFacility;
    private StatusList lstPatientDrugStore;
    /**
     * Cached list text; an empty string means not yet computed, so calling setListText with an
     * empty string forces getListText to rebuild it from the preferences.
     */
    private String listText = new String();
    /**
     * True when valid() found only soft problems, such as an unexpected length or a reused
     * nine-character number, which add text to the errors without blocking the save.
     */
    private boolean warning = false;

    /**
     * Static text typed into the expiry dialog of expCamValidation; it is shared by every patient
     * and reset to empty each time that dialog is about to open.
     */
    protected static String newExpCAM;

    /**
     * Last measurement of this patient, loaded lazily by getMeasurement and kept until
     * setMeasurement replaces it.
     */
    private Measurement measurement = null;

    /**
     * Cached creatinine data as {entry date Calendar, creatinine Double, weight Double}; while it
     * is non-null, getLastCreatinineResult reads it instead of querying the notes.
     */
    private Object[] creatinine = null;
    /**
     * Cockcroft-Gault and MDRD clearances left by the last getLastCreatinineResult call that had
     * both a non-zero creatinine and weight; null until then.
     */
    private Double clCrCook = null;
    private Double clCrMord = null;

    /**
     * Body surface area held only for callers through getBsa and setBsa; nothing in this class
     * computes it.
     */
    private Double bsa = null;

    /**
     * Appointment control whose pending appointment is assigned to this patient after save(); the
     * deferred task clears it once the assignment is done.
     */
    private IRVControl rdvs = null;
    /**
     * Appointment that save() attaches to this patient when no appointment control is set.
     */
    private Appointment appt = null;

    public Patient() {
        super();
    }

    public Patient(Integer key) {
        super(key);
    }

    public Patient(Integer id, Person person,
            DisabilityCode disabilityCode, String patientRecordNumber,
            Integer bloodType, Integer isInscritGMF, Integer lastProfileVersion) {
        super(id, person, disabilityCode, patientRecordNumber,
                bloodType, isInscritGMF, lastProfileVersion);
    }

    /**
     * Hook of the base class that gives a fresh instance empty text, zero codes and the default
     * disability code, so the helpers that read names, codes and the list text work before any
     * data is loaded.
     */
    @Override
    protected void initialize() {
        setSpouseName(""); //$NON-NLS-1$
        setMotherName(""); //$NON-NLS-1$
        setFatherName(""); //$NON-NLS-1$
        setBloodType(new Integer(0));
        setIsInscritGMF(new Integer(0));
        setCodeRaisonStatut(new Integer(0));
        setHealthInsuranceNumber(""); //$NON-NLS-1$
        setBloodType(new Integer(0));
        setMessageAppointment(""); //$NON-NLS-1$
        setLastVerificationDate(null);
        setLastActivityDate(null);
        setAppointmentDate(null);
        setExpirationCAM(""); //$NON-NLS-1$
        setPatientRecordNumber(""); //$NON-NLS-1$
        // The same default object fills all three slots; setOneDisabilityCode later treats any
        // slot whose two-digit code is "00" as free.
        DisabilityCode disab = DisabilityCodeDAO.getDEFAULT_DISABILITY_CODE();
        setDisabilityCode(disab);
        setDisabilityCode2(disab);
        setDisabilityCode3(disab);
        setLastProfileVersion(new Integer(0));
    }

    /**
     * Converts the stored millisecond value into a Calendar through DateUtil, or returns null when
     * no date is stored.
     */
    public Calendar getFollowUpLocationDateCalendar() {
        Calendar cal = null;
        if (getFollowUpLocationDate() != null) {
            cal = DateUtil.getDateFromLong(getFollowUpLocationDate());
        }
        return cal;
    }

    /**
     * Stores the date truncated to midnight as milliseconds; the Calendar passed in is modified in
     * place, so a caller that reuses it afterwards sees the truncated time.
     */
    public void setFollowUpLocationDateCalendar(Calendar date) {
        if (date != null) {
            date.set(Calendar.MILLISECOND, 0);
            date.set(Calendar.SECOND, 0);
            date.set(Calendar.MINUTE, 0);
            date.set(Calendar.HOUR_OF_DAY, 0);
            super.setFollowUpLocationDate(new Long(date.getTimeInMillis()));
        } else {
            super.setFollowUpLocationDate(null);
        }
    }

    /**
     * Builds the web-service patient from the person, the first address, the first contact of type
     * 0, the health insurance number and its expiry; fields with no source in this class are sent
     * as empty strings.
     */
    public WSPatient2 getWSPatient2() {
        WSPatient2 p = new WSPatient2();
        // Writes the record number and name to standard output on every export.
        System.out.println(getPatientRecordNumber() + ":" + getName()); //$NON-NLS-1$
        p.setFirstname(getPerson().getFirstName());
        p.setLastname(getPerson().getLastName());
        Address address = BaseAddressDAO.getInstance().findFirstAddress(
                getPerson());
        // Without an address, street, city, postal code and province stay unset on the exported
        // object; with one, its city and province must be non-null.
        if (address != null) {
            p.setAddress(address.getStreet());
            p.setCity(address.getCity().getName());
            p.setPostalcode(address.getPostalCode());
            p.setProvince(address.getProvince().getText());
        }

        p.setDossier(getPatientRecordNumber());
        p.setAltdossier(""); //$NON-NLS-1$
        p.setMergeid(""); //$NON-NLS-1$

        p.setWorkphone(""); //$NON-NLS-1$
        String Birthday = DateUtil.dtoc(getPerson().getBirthDate());
        p.setBirthday(Birthday);
        p.setGender(getPerson().getGender());
        // Only the first contact of type 0 is used for the home phone; if none exists the phone
        // stays unset.
        ContactInformation contact = BaseContactInformationDAO.getInstance()
                .findFirstByTypeContactInformation(getPerson(), 0);
        if (contact != null) {
            p.setHomephone(contact.getFormatedTelephone());
        }
        p.setNam(getHealthInsuranceNumber());
        p.setNamexpiration(getExpirationCAM());
        // String.valueOf on the Integer id gives the text "null" for a patient that has not been
        // saved yet.
        String id = String.valueOf(getId());
        p.setPatientid(id);
        p.setDelete(getPerson().getIsDeleted());
        return p;
    }

    /**
     * A slot counts only when it is non-null and its code differs from "00000", the code that
     * initialize and removeDisabilityCode leave in an empty slot.
     */
    public boolean hasAtLeastOneDisabilityCodes() {
        boolean hasAtLeastOneCode = false;

        DisabilityCode disabilityCode1 = getDisabilityCode();
        DisabilityCode disabilityCode2 = getDisabilityCode2();
        DisabilityCode disabilityCode3 = getDisabilityCode3();

        if ((((disabilityCode1 != null && !disabilityCode1.getCode().equals(
                "00000")) //$NON-NLS-1$
                || (disabilityCode2 != null && !disabilityCode2
                        .getCode().equals("00000"))) //$NON-NLS-1$
                || (disabilityCode3 != null && !disabilityCode3.getCode()
                        .equals("00000")))) { //$NON-NLS-1$
            hasAtLeastOneCode = true;
        }
        return hasAtLeastOneCode;
    }

    /**
     * Joins the two-digit forms of the three slots with dashes; a null slot contributes "00", so a
     * patient with a single code gives for example "07-00-00". A slot whose two-digit code is an
     * empty string adds nothing, not even its dash.
     */
    public String getAllDisabilityCodes() {
        String allCodesVuln = ""; //$NON-NLS-1$
        DisabilityCode disabilityCode1 = getDisabilityCode();
        DisabilityCode disabilityCode2 = getDisabilityCode2();
        DisabilityCode disabilityCode3 = getDisabilityCode3();

        String code2chiffre1 = (disabilityCode1 != null) ? disabilityCode1
                .getCode2chifres() : "00"; //$NON-NLS-1$
        String code2chiffre2 = (disabilityCode2 != null) ? disabilityCode2
                .getCode2chifres() : "00"; //$NON-NLS-1$
        String code2chiffre3 = (disabilityCode3 != null) ? disabilityCode3
                .getCode2chifres() : "00"; //$NON-NLS-1$

        allCodesVuln = code2chiffre1
                + ((code2chiffre2.length() > 0) ? ("-" + code2chiffre2) //$NON-NLS-1$
                        : "") //$NON-NLS-1$
                + ((code2chiffre3.length() > 0) ? ("-" + code2chiffre3) : ""); //$NON-NLS-1$ //$NON-NLS-2$

        return allCodesVuln;
    }

    /**
     * Always yields three parts joined by "~", each formatted by DateUtil.dtoc or "0000/00/00"
     * when the slot has no date, so a reader can split on "~" and expect three fields.
     */
    public String getAllDisabilityDates() {
        String allDatesVuln = ""; //$NON-NLS-1$
        Calendar disabilityDate1 = getDisabilityDate();
        Calendar disabilityDate2 = getDisabilityDate2Calendar();
        Calendar disabilityDate3 = getDisabilityDate3Calendar();

        String date1 = (disabilityDate1 != null) ? DateUtil
                .dtoc(disabilityDate1) : "0000/00/00"; //$NON-NLS-1$
        String date2 = (disabilityDate2 != null) ? DateUtil
                .dtoc(disabilityDate2) : "0000/00/00"; //$NON-NLS-1$
        String date3 = (disabilityDate3 != null) ? DateUtil
                .dtoc(disabilityDate3) : "0000/00/00"; //$NON-NLS-1$

        allDatesVuln = date1 + "~" + date2 + "~" + date3; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        return allDatesVuln;
    }

    /**
     * Places the code in the first slot that is null or whose two-digit code is "00"; when all
     * three slots are taken the call does nothing, and nothing prevents the same code from
     * occupying two slots.
     */
    public void setOneDisabilityCode(DisabilityCode disabilityCode) {
        if ((getDisabilityCode() == null)
                || (getDisabilityCode().getCode2chifres().equals("00"))) { //$NON-NLS-1$
            setDisabilityCode(disabilityCode);
        } else if ((getDisabilityCode2() == null)
                || (getDisabilityCode2().getCode2chifres().equals("00"))) //$NON-NLS-1$
        {
            setDisabilityCode2(disabilityCode);
        } else if ((getDisabilityCode3() == null)
                || (getDisabilityCode3().getCode2chifres().equals("00"))) //$NON-NLS-1$
        {
            setDisabilityCode3(disabilityCode);
        }
    }

    /**
     * Resets only the first slot whose id equals the argument's id, putting back the "00000" code
     * looked up through the DAO; the argument must be non-null because its id is read.
     */
    public void removeDisabilityCode(DisabilityCode disabilityCode) {
        if ((getDisabilityCode() != null)
                && (getDisabilityCode().getId().intValue() == disabilityCode
                        .getId().intValue())) {
            setDisabilityCode(BaseDisabilityCodeDAO.getInstance().findByCode(
                    "00000")); //$NON-NLS-1$
        } else if ((getDisabilityCode2() != null)
                && (getDisabilityCode2().getId().intValue() == disabilityCode
                        .getId().intValue())) {
            setDisabilityCode2(BaseDisabilityCodeDAO.getInstance().findByCode(
                    "00000")); //$NON-NLS-1$
        } else if ((getDisabilityCode3() != null)
                && (getDisabilityCode3().getId().intValue() == disabilityCode
                        .getId().intValue())) {
            setDisabilityCode3(BaseDisabilityCodeDAO.getInstance().findByCode(
                    "00000")); //$NON-NLS-1$
        }
    }

    /**
     * Compares ids rather than object identity, so a code loaded separately from the one in the
     * slot still matches; the argument must be non-null.
     */
    public boolean hasThisDisabilityCode(DisabilityCode disabilityCode) {
        boolean hasIt = false;

        if ((getDisabilityCode() != null)
                && (getDisabilityCode().getId().intValue() == disabilityCode
                        .getId().intValue())) {
            hasIt = true;
        } else if ((getDisabilityCode2() != null)
                && (getDisabilityCode2().getId().intValue() == disabilityCode
                        .getId().intValue())) {
            hasIt = true;
        } else if ((getDisabilityCode3() != null)
                && (getDisabilityCode3().getId().intValue() == disabilityCode
                        .getId().intValue())) {
            hasIt = true;
        }

        return hasIt;
    }

    /**
     * Same conversion as getFollowUpLocationDateCalendar, for the second disability date.
     */
    public Calendar getDisabilityDate2Calendar() {
        Calendar cal = null;
        if (getDisabilityDate2() != null) {
            cal = DateUtil.getDateFromLong(getDisabilityDate2());
        }
        return cal;
    }

    /**
     * Same midnight truncation as setFollowUpLocationDateCalendar; the argument is changed in
     * place.
     */
    public void setDisabilityDate2Calendar(Calendar date) {
        if (date != null) {
            date.set(Calendar.MILLISECOND, 0);
            date.set(Calendar.SECOND, 0);
            date.set(Calendar.MINUTE, 0);
            date.set(Calendar.HOUR_OF_DAY, 0);

            super.setDisabilityDate2(new Long(date.getTimeInMillis()));
        } else {
            super.setDisabilityDate2(null);
        }
    }

    /**
     * Same conversion for the third disability date; null when none is stored.
     */
    public Calendar getDisabilityDate3Calendar() {
        Calendar cal = null;
        if (getDisabilityDate3() != null) {
            cal = DateUtil.getDateFromLong(getDisabilityDate3());
        }
        return cal;
    }

    /**
     * Same midnight truncation for the third disability date; the argument is changed in place.
     */
    public void setDisabilityDate3Calendar(Calendar date) {
        if (date != null) {
            date.set(Calendar.MILLISECOND, 0);
            date.set(Calendar.SECOND, 0);
            date.set(Calendar.MINUTE, 0);
            date.set(Calendar.HOUR_OF_DAY, 0);

            super.setDisabilityDate3(new Long(date.getTimeInMillis()));
        } else {
            super.setDisabilityDate3(null);
        }
    }

    /**
     * Eclipse uses exists() to decide whether an editor input can appear in the list of recently
     * opened editors; returning false keeps patients out of that list.
     */
    @Override
	public boolean exists() {
        return false;
    }

    @Override
	public ImageDescriptor getImageDescriptor() {
        return null;
    }

    /**
     * Formats as "Last (M), First", dropping the parentheses when the middle initial is blank; the
     * person and its middle initial must be non-null.
     */
    @Override
	public String getName() {
        return getPerson().getPersonLastName()
                + (getPerson().getMidInitial().trim().length() == 0 ? ""
                        : (" (" + getPerson().getMidInitial() + ")")) //$NON-NLS-1$
                + ", " + getPerson().getPersonFirstName(); //$NON-NLS-1$
    }

    /**
     * Keeps the id of the person of this patient, as set by the screens when the patient becomes
     * the current one.
     */
    private Integer idPerson;

    public void setIdPerson(Integer idPerson) {
        this.idPerson = idPerson;
    }

    public void setListText(String s) {
        this.listText = s;
    }

    /**
     * Builds the line shown for this patient in lists. For a saved patient with a logged-in user
     * it concatenates the user's preference items, in the order the DAO returns them, through
     * getItemResult; without preferences, or for an unsaved patient, it is "Last First". The
     * saved-patient text is cached in listText until reset. An exception is logged and the text
     * assigned so far, usually empty, is returned.
     */
    @Override
	public String getListText() {
        StringBuffer text = new StringBuffer(""); //$NON-NLS-1$
        String ret = ""; //$NON-NLS-1$
        try {
            // An id of -1 is handled like an unsaved patient, as is a current user without an id.
            if ((getId() != null) && (getId().intValue() != -1)
                    && (DossierHibernatePlugin.getCurrentUser().getId() != null)) {
                List<PatientListPreference> listPref = BasePatientListPreferenceDAO
                        .getInstance().findAllPatientListPreference(
                                DossierHibernatePlugin.getCurrentUser());
                if (listText.length() == 0) {
                    if ((listPref != null) && (listPref.size() > 0)) {
                        PatientListPreference pref;
                        Iterator<PatientListPreference> itPref = listPref
                                .iterator();
                        while (itPref.hasNext()) {
                            pref = itPref.next();
                            text.append(getItemResult(pref.getItem()
                                    .intValue()));
                        }
                        ret = text.toString();
                        // Items end with " -" as a separator, so a trailing separator is cut off:
                        // " X -" becomes " X".
                        ret = StringUtils.right(ret, 2).equals(" -") ? ret //$NON-NLS-1$
                                .substring(0, ret.length() - 2) : ret;
                    } else {
                        ret = getPerson().getPersonLastName() + " " //$NON-NLS-1$
                                + getPerson().getPersonFirstName();
                    }
                    listText = ret;
                } else {
                    ret = listText;
                }
            } else {
                ret = getPerson().getPersonLastName() + " " + getPerson().getPersonFirstName(); //$NON-NLS-1$
                listText = ret;
            }
        } catch (Exception e) {
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
        return ret;
    }

    /**
     * Returns the text of one preference item code; every non-empty item starts with a space and
     * most end with " -". An unknown code, a missing source value or any exception (logged) gives
     * an empty string.
     */
    private String getItemResult(int i) {
        String result = ""; //$NON-NLS-1$
        try {
            Calendar c = null;

            switch (i) {
            case 0:
                result = " " + getName(); //$NON-NLS-1$
                break;
            // Formatted number in brackets, or nothing when the formatted number is blank, which
            // includes any length other than 9 or 12.
            case 1:
                result = (StringUtils.isBlank(getFormatedHealthInsuranceNumber()) ? "" : //$NON-NLS-1$
                        (" [" + getFormatedHealthInsuranceNumber() + "]")); //$NON-NLS-1$ //$NON-NLS-2$
                break;
            case 2:
                result = " " + getPatientRecordNumber(); //$NON-NLS-1$
                break;
            // Birth date as YYYY/MM/DD with month and day zero-padded; Calendar.MONTH is
            // zero-based, so a value below 9 is a month below 10, e.g. MONTH 2 becomes "03".
            case 3:
                c = getPerson().getBirthDate();
                if (c != null) {
                    result = " " //$NON-NLS-1$
                            + new StringBuffer(10).append(
                                    String.valueOf(c.get(Calendar.YEAR)))
                                    .append("/") //$NON-NLS-1$
                                    .append(
                                            ((c.get(Calendar.MONTH) < 9) ? StringUtils
                                                    .leftPad(String.valueOf(c
                                                            .get(Calendar.MONTH) + 1),
                                                            2, "0") : //$NON-NLS-1$
                                                    String.valueOf(c
                                                            .get(Calendar.MONTH) + 1)))
                                    .append("/") //$NON-NLS-1$
                                    .append(
                                            ((c.get(Calendar.DAY_OF_MONTH) < 10) ? StringUtils
                                                    .leftPad(String.valueOf(c
                                                            .get(Calendar.DAY_OF_MONTH)),
                                                            2, "0") : //$NON-NLS-1$
                                                    String.valueOf(c
                                                            .get(Calendar.DAY_OF_MONTH))))
                                    .toString();
                }
                break;
            // Postal code of the first address found for the person, followed by the separator.
            case 4:
                Address address = BaseAddressDAO.getInstance()
                        .findFirstAddress(getPerson());
                if (address != null) {
                    result = " " + address.getFormattedPostalCode() + " -"; //$NON-NLS-1$ //$NON-NLS-2$
                } else {
                    result = ""; //$NON-NLS-1$
                }
                break;
            // Telephone of the first contact of type 0, followed by the separator.
            case 5:
                ContactInformation contact = BaseContactInformationDAO
                        .getInstance().findFirstByTypeContactInformation(
                                getPerson(), 0);
                if (contact != null) {
                    result = " " + contact.getFormatedTelephone() + " -"; //$NON-NLS-1$ //$NON-NLS-2$
                } else {
                    result = ""; //$NON-NLS-1$
                }
                break;
            case 6:
                result = " " + Patient.GMF_INSCRIPTION_TEXT[getIsInscritGMF().intValue()] + " -"; //$NON-NLS-1$ //$NON-NLS-2$
                break;
            // Maps the expCamNotValid codes: 2 (no expiry stored) shows nothing, 1 shows the
            // formatted expiry and 0 shows an expired marker.
            case 7:
                int valid = expCamNotValid();
                if (valid == 2) {
                    result = ""; //$NON-NLS-1$
                } else if (valid == 1) {
                    result = " " + getFormatedExpirationCAM() + " "; //$NON-NLS-1$ //$NON-NLS-2$
                } else {
                    result = " *CAM EXP* "; //$NON-NLS-1$
                }
                break;
            // Date and doctor of the last annual exam found through lastAnnualExam, prefixed with
            // the EA label; AUCUN_EA when none is found.
            case 8:

                Archive_dpacte archive = Patient.lastAnnualExam(this);

                c = (archive != null) ? archive.getAr_date() : null;
                if (c != null) {
                    result = " " //$NON-NLS-1$
                            + new StringBuffer(10).append(
                                    String.valueOf(c.get(Calendar.YEAR)))
                                    .append("/") //$NON-NLS-1$
                                    .append(
                                            ((c.get(Calendar.MONTH) < 9) ? StringUtils
                                                    .leftPad(String.valueOf(c
                                                            .get(Calendar.MONTH) + 1),
                                                            2, "0") : //$NON-NLS-1$
                                                    String.valueOf(c
                                                            .get(Calendar.MONTH) + 1)))
                                    .append("/") //$NON-NLS-1$
                                    .append(
                                            ((c.get(Calendar.DAY_OF_MONTH) < 10) ? StringUtils
                                                    .leftPad(String.valueOf(c
                                                            .get(Calendar.DAY_OF_MONTH)),
                                                            2, "0") : //$NON-NLS-1$
                                                    String.valueOf(c
                                                            .get(Calendar.DAY_OF_MONTH))))
                                    .toString();
                    result = EA + result + " (" + archive.getAr_md() + ")"; //$NON-NLS-1$ //$NON-NLS-2$

                } else {
                    result = AUCUN_EA;
                }
                break;
            // Name of the treating professional, or the no-family-doctor label when none is set.
            case 9:
                result = (getTreatingProfessionnal() == null) ? AUCUN_MD_FAM
                        : (" MD: " + getTreatingProfessionnal().getName() + " -"); //$NON-NLS-1$ //$NON-NLS-2$
                break;
            // Appointment message followed by the separator; a null message gives nothing, while
            // an empty one still gives " -".
            case 10:
                result = (getMessageAppointment() == null) ? "" //$NON-NLS-1$
                        : (getMessageAppointment() + " -"); //$NON-NLS-1$
                break;
            // Age measured against the static today: from five years on it shows whole years,
            // below that months from getAgeEnMois formatted with no decimals, e.g. a child of 30
            // months shows 30 and the months label.
            case 11:
                c = getPerson().getBirthDate();
                if (c != null) {
                    Calendar minus5y = (Calendar) today.clone();
                    minus5y.add(Calendar.YEAR, -5);

                    if (minus5y.after(c)) {
                        result = " " //$NON-NLS-1$
                                + getPerson().getAge(today)
                                + " " //$NON-NLS-1$
                                + AGE_ANS + " -"; //$NON-NLS-1$
                    } else {
                        result = " " //$NON-NLS-1$
                                + MyNumberUtils.doubleToStringDec(getPerson()
                                        .getAgeEnMois(today), 0) + " " //$NON-NLS-1$
                                + AGE_MOIS + " -"; //$NON-NLS-1$
                    }
                }
                break;
            }
        } catch (Exception e) {
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
        return result;
    }

    @Override
	public IPersistableElement getPersistable() {
        return null;
    }

    /*
     * Utilis pour avoir un tooltip approprie
     * 
     * @see org.eclipse.ui.IEditorInput#getToolTipText()
     */
    @Override
	public String getToolTipText() {
        return getPatientRecordNumber() == null ? getName()
                : getPatientRecordNumber();
    }

    @SuppressWarnings("unchecked")
    @Override
	public Object getAdapter(Class arg0) {
        return null;
    }

    /**
     * Captured once when the class is loaded and used as the reference date for the age item of
     * the list text; nothing in this class updates it afterwards.
     */
    public static Calendar today = Calendar.getInstance();

    /**
     * Groups a 12-character number as 4-4-4 ("ABCD12345678" gives "ABCD 1234 5678") and a
     * 9-character one as 3-3-3; any other length, including the 10-character form ending in M,
     * gives an empty string. The stored number must not be null.
     */
    public String getFormatedHealthInsuranceNumber() {
        String number = ""; //$NON-NLS-1$
        String healthInsuranceNumber = getHealthInsuranceNumber().trim();
        if ((healthInsuranceNumber != null)
                && (healthInsuranceNumber.length() == 12)) {
            number = healthInsuranceNumber.substring(0, 4) + " " //$NON-NLS-1$
                    + healthInsuranceNumber.substring(4, 8) + " " //$NON-NLS-1$
                    + healthInsuranceNumber.substring(8, 12);
        } else if ((healthInsuranceNumber != null)
                && (healthInsuranceNumber.length() == 9)) {
            number = healthInsuranceNumber.substring(0, 3) + " " //$NON-NLS-1$
                    + healthInsuranceNumber.substring(3, 6) + " " //$NON-NLS-1$
                    + healthInsuranceNumber.substring(6, 9);
        }
        return number;
    }

    /**
     * Method getFormatedExpirationCAM.
     * 
     * @return String : date d'expiration formatee (20AA/MM)
     */
    public String getFormatedExpirationCAM() {

        return getFormatedExpirationCAM(getExpirationCAM());
    }

    /**
     * Method expCamNotValid.
     * 
     * @return int 0 - CAM pas valide ou expire 1- cam valide 2 - cam Null (pas
     *         vrifi)
     */
    public int expCamNotValid() {
        // Checks the expiry against the current moment, without any prompt.
        Calendar cal = Calendar.getInstance();

        return expCamNotValid(cal, false);
    }

    /**
     * Method expCamNotValid.
     * 
     * @Param Calendar jour
     * @Param boolean dire si la CAM n'est pas valide
     * @return int 0 - CAM pas valide ou expire 1- cam valide 2 - cam Null (pas
     *         vrifi)
     */
    public int expCamNotValid(Calendar dateToCheck, boolean sayMsg) {
        // Delegates to the static check with this patient, so a prompt, when requested, can update
        // and save this record.
        return expCamValidation(this, getExpirationCAM(), dateToCheck, sayMsg);
    }

    /**
     * Method getFormatedExpirationCAM.
     * 
     * @return String : date d'expiration formatee (20AA/MM)
     */
    public static String getFormatedExpirationCAM(String s) {
        String number = ""; //$NON-NLS-1$
        if ((s != null) && (s.length() == 4)) {
            number = "20" + s.substring(0, 2) + "/" + s.substring(2, 4); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return number;
    }

    /**
     * Method expCamValidation.
     * 
     * @return int : validation de la date expiration
     */
    public static int expCamValidation(Object oPt, String expCam,
            final Calendar dateToCheck, boolean sayMsg) {
        final AppointmentLists.PatientListText ptl = (oPt instanceof AppointmentLists.PatientListText) ? (AppointmentLists.PatientListText) oPt
                : null;
        Patient pt = (oPt instanceof Patient) ? ((Patient) oPt) : null;

        int isValid = 1;

        // A null or blank expiry gives 2; otherwise it must be exactly four characters, all
        // numeric, with a month from 01 to 12, or the result is 0.
        if ((expCam != null) && (expCam.trim().length() != 0)) {
            if (expCam.trim().length() != 4) {
                isValid = 0;
            } else if (!MyNumberUtils.isNumber(expCam)) {
                isValid = 0;
            } else {
                // The year is always read as 20YY, so "99" means 2099 and never a year in the
                // 1900s.
                int an = NbUtils.toInt("20" + expCam.substring(0, 2)); //$NON-NLS-1$
                int mois = NbUtils.toInt(expCam.substring(2, 4));

                boolean compris = NbRange.getInstance(new Integer(1),
                        new Integer(12)).containsNumber(new Integer(mois));

                if (!(compris)) {
                    isValid = 0;
                } else {
                    Calendar cal = Calendar.getInstance();

                    // The day is set to 1 before year and month so that a current day such as the
                    // 31st cannot roll the lenient calendar into the following month; only then is
                    // it moved to that month's last day, e.g. February of a leap year ends on the
                    // 29th.
                    cal.set(Calendar.DATE, 1);
                    cal.set(Calendar.YEAR, an);
                    cal.set(Calendar.MONTH, mois - 1);
                    cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));

                    // Valid (1) when that last day is at or after dateToCheck, expired (0)
                    // otherwise; the time of day comes from Calendar.getInstance, not from
                    // midnight.
                    isValid = cal.getTimeInMillis() > dateToCheck
                            .getTimeInMillis() ? 1
                            : cal.getTimeInMillis() == dateToCheck
                                    .getTimeInMillis() ? 1
                                    : 0;
                }
            }
        } else {
            isValid = 2;
        }
        // A prompt appears only for a malformed or expired value and only when the caller asks for
        // it.
        if (isValid == 0 && sayMsg) {
            // With no patient object to update, only an informational message is shown and the
            // result stays 0.
            if (pt == null && ptl == null) {
                MessageDialog
                        .openInformation(LibPlugin.getDefault().getShell(),
                                CONFIRMATION, CAM_EXPIRE_A_CETTE_DATE + " (" //$NON-NLS-1$
                                        + getFormatedExpirationCAM(expCam)
                                        + ")."); //$NON-NLS-1$
            } else {

                // Reset before the dialog opens so that text typed for an earlier patient cannot
                // be applied to this one.
                newExpCAM = ""; //$NON-NLS-1$

                // Question dialog with Cancel and Clear buttons, a toggle checked by default and a
                // custom area holding a text field; the field's listener copies each edit,
                // trimmed, into the static newExpCAM.
                MessageDialogWithToggle dialog2 = new MessageDialogWithToggle(
                        Display.getDefault().getActiveShell(), CONFIRMATION,
                        null, CAM_EXPIRE_A_CETTE_DATE + " (" //$NON-NLS-1$
                                + getFormatedExpirationCAM(expCam) + ").", //$NON-NLS-1$
                        MessageDialog.QUESTION,
                        new String[] { ANNULER, EFFACER_LA_DATE },
                        1, EFFACER_CETTE_DATE_DEXPIRATION,
                        true) {
                    // Zone pour saisir une nouvelle date d'expiration
                    @Override
                    protected Control createCustomArea(Composite parent) {
                        Composite area = new Composite(parent, SWT.NONE);
                        area.setLayout(new GridLayout(2, false));
                        Label label = new Label(area, SWT.NONE);
                        label.setText(NOUVELLE_DATE_DEXPIRATION__);
                        final Text text = new Text(area, SWT.BORDER);
                        text.addModifyListener(new ModifyListener() {
                            public void modifyText(ModifyEvent e) {
                                newExpCAM = text.getText().trim();
                            }
                        });
                        return area;
                    }
                };

                dialog2.open();

                // Bouton EFFACER_LA_DATE
                if (dialog2.getReturnCode() == 257) {

                    // A list row carries its patient, which is fetched here so that the change
                    // lands on the real record.
                    pt = (pt == null && ptl != null) ? ptl.getPatient() : pt;

                    if (pt != null) {
                        // A four-character entry replaces the expiry and is reported as valid
                        // without being checked again; otherwise a checked toggle clears the
                        // expiry and reports 2. The patient is saved in both cases, even when
                        // neither change applied.
                        if (newExpCAM.length() == 4) {
                            pt.setExpirationCAM(newExpCAM);
                            isValid = 1;
                        } else if (dialog2.getToggleState()) {
                            pt.setExpirationCAM(""); //$NON-NLS-1$
                            isValid = 2;
                        }

                        pt.save();
                    }
                }
            }
        }

        return isValid;
    }

    /**
     * Valider un numro d'assurance-maladie
     * 
     * @param psNam
     *            Numro valider
     * @return null -> OK sinon message d'erreur
     */
    @SuppressWarnings("deprecation")
    public static String validNam(String psNam) {
        // Returns null for an empty or valid number and a message otherwise. For 12 characters it
        // rebuilds a birth date from characters 4 to 10, tries the centuries 19, 20 and 18 for a
        // real calendar date, then checks the last character against a weighted checksum and
        // checks the resulting age.
        String msg = null;

        String sNam = (psNam == null ? "" : psNam.trim());

        final Calendar myCalDate = Calendar.getInstance();

        // Numbers beginning with XXXX are exempt from the upper age limit applied below.
        final boolean namXXXX = sNam.startsWith("XXXX");

        boolean lOk = false;
        if (sNam.length() == 0) {
            lOk = true;
        } else if (sNam.length() != 12) {
            msg = UN_NAM_DOIT_AVOIR_12_CARACTERES;
            lOk = false;
        } else if (sNam.substring(10, 11) == "I") { //$NON-NLS-1$
            lOk = false;
        } else if (sNam.substring(10, 11) != "O") { //$NON-NLS-1$
            // pDatenais is "YY/MM/DD" taken from characters 4 to 10 of the number.
            String pDatenais = new StringBuffer(8)
                    .append(sNam.substring(4, 6)).append("/") //$NON-NLS-1$
                    .append(sNam.substring(6, 8)).append("/") //$NON-NLS-1$
                    .append(sNam.substring(8, 10)).toString();

            String modNam;

            // A month field above 50 marks a woman: its first digit minus 5 gives the real first
            // digit, so "62" becomes "12" and "51" becomes "01", and pDatenais is rewritten at
            // that position. A non-numeric month field counts as 0, the male case. modNam inserts
            // "F" or "M" after the first six characters, making 13 characters.
            String sValSexe = sNam.substring(6, 8);
            int iValSexe = sValSexe.matches("[0-9]{2}") ? Integer.valueOf(sValSexe) : 0; //$NON-NLS-1$
            if (iValSexe > 50) {
                int moisSexe = Integer.valueOf(sNam.substring(6, 7)).intValue()
                        - 5;
                modNam = new StringBuffer(13).append(sNam.substring(0, 6))
                        .append("F").append(Integer.toString(moisSexe)).append(sNam.substring(7, 12)).toString(); //$NON-NLS-1$
                pDatenais = new StringBuffer(8).append(
                        pDatenais.substring(0, 3)).append(
                        Integer.toString(moisSexe)).append(
                        pDatenais.substring(4, 8)).toString();
            } else {
                modNam = new StringBuffer(13).append(sNam.substring(0, 6))
                        .append("M").append(sNam.substring(6, 12)).toString(); //$NON-NLS-1$
            }

            // The loop stops at the first century prefix that makes a valid yyyy/MM/dd date; iCent
            // keeps that index so the checksum loop starts from it rather than from 19.
            String[] aCent = { "19", "20", "18" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            int iCent = 0;

            for (iCent = 0; iCent < aCent.length; iCent++) {
                if (GenericValidator.isDate(aCent[iCent] + pDatenais,
                        "yyyy/MM/dd", true)) { //$NON-NLS-1$
                    lOk = true;
                    break;
                }
            }

            if (!lOk) {
                msg = LA_DATE_DE_NAISSANCE_DETERMINEE_A_PARTIR_DE_CE_NAM_NEST_PAS_VALIDE;
            } else {
                lOk = false;
                String mod2Nam = null;
                // iDec is used from index 1: positions 1 to 14 receive the converted first 14
                // characters of mod2Nam, and index 0 stays unused.
                int[] iDec = new int[15];

                int lAge = 0;

                for (int i = iCent; i < 3; i++) {
                    // mod2Nam is four letters, two century digits, the two year digits, the sex
                    // letter, month, day and the last two characters of the number, 15 characters
                    // in all.
                    mod2Nam = modNam.substring(0, 4) + aCent[i]
                            + modNam.substring(4);

                    char[] pDec = mod2Nam.toCharArray();

                    for (int j = 0; j < 14; j++) {
                        iDec[j + 1] = namDec(pDec[j]);
                    }

                    // The weighted sum of the 14 converted values modulo 10 must equal the last
                    // character of mod2Nam, which is the final character of the number.
                    int lValid = (iDec[1] + 3 * iDec[2] + 7 * iDec[3] + 9
                            * iDec[4] + iDec[5] + 7 * iDec[6] + iDec[7] + 3
                            * iDec[8] + 4 * iDec[9] + 5 * iDec[10] + 7
                            * iDec[11] + 6 * iDec[12] + 9 * iDec[13] + iDec[14]) % 10;

                    if (String.valueOf(pDec[14]).equals(String.valueOf(lValid))) {
                        if (GenericValidator.isDate(aCent[i] + pDatenais,
                                "yyyy/MM/dd", true)) //$NON-NLS-1$
                        {
                            myCalDate.set(Integer.valueOf(
                                    (aCent[i] + pDatenais).substring(0, 4))
                                    .intValue(), Integer.valueOf(
                                    pDatenais.substring(3, 5)).intValue() - 1,
                                    Integer.valueOf(pDatenais.substring(6, 8))
                                            .intValue(), 0, 0, 0);
                            // Age in whole years from the rebuilt date to now; Age gives 1000 for
                            // an unparsable date, which is handled here like a birth date in the
                            // future.
                            lAge = new Age(aCent[i] + pDatenais).getAn();

                            if (lAge < 0 || lAge == 1000) {
                                lOk = false;
                                msg = DATE_DE_NAISSANCE_DANS_LE_FUTUR;
                            } else if (!(mod2Nam.substring(0, 4) == "XXXX" //$NON-NLS-1$
                                    || mod2Nam.substring(0, 4) == "ZZZZ")) //$NON-NLS-1$
                            {
                                // Ages from 100 to 114 pass, 115 and over pass only for XXXX
                                // numbers, and anything under 100 passes.
                                if (lAge > 99) {
                                    if (namXXXX) {
                                        lOk = true;
                                    } else if (lAge < 115) {
                                        lOk = true;
                                    } else {
                                        lOk = false;
                                    }
                                } else {
                                    lOk = true;
                                }
                            } else {
                                lOk = true;
                            }
                        }
                    }
                    // The first century that passes every check ends the search; if none does, lOk
                    // stays false and msg is either the message set above or the generic one
                    // below.
                    if (lOk) {
                        break;
                    }
                }
            }
        } else {
            lOk = false;
        }
        // Failures that set no message of their own, such as a checksum mismatch or a wrong
        // character at position 10, get the generic invalid-number message.
        if (!lOk && msg == null) {
            msg = NAM_PAS_VALIDE;
        }
        return msg;
    }

    /**
     * Fonction d'aide pour la validation du NAM.
     * 
     * @param ch
     *            Valeur  convertir
     * @return Conversion de la valeur
     */
    private static int namDec(char ch) {
        if ("ABCDEFGHI".indexOf(ch) != -1) { //$NON-NLS-1$
            return ch + 128;
        } else if ("JKLMNOPQR".indexOf(ch) != -1) { //$NON-NLS-1$
            return ch + 135;
        } else if ("STUVWXYZ".indexOf(ch) != -1) { //$NON-NLS-1$
            return ch + 143;
        } else if ("0123456789".indexOf(ch) != -1) { //$NON-NLS-1$
            return ch + 192;
        } else {
            return 0;
        }
    }

    /**
     * Holds an age in whole years computed once by its constructor; 1000 is the value for a date
     * string that does not parse.
     */
    public static class Age {
        /**
         * Positions used to cut a yyyy/MM/dd string: year 0 to 4, month 5 to 7, day from 8; un
         * turns the 1-based month into Calendar's 0-based month, and mille is the unparsable-date
         * value.
         */
        private final int mille = 1000;
        private final int un = 1;
        private final int quatre = 4;
        private final int cinq = 5;
        private final int sept = 7;
        private final int huit = 8;

        // Une seule variable interne calcule
        private int an;

        public final int getAn() {
            return an;
        }

        public final void setAn(int an) {
            this.an = an;
        }

        /**
         * Calcul de l'ge partir d'une chane de caractre cense reprsenter
         * une date (format : AAAA/MM/JJ)
         * 
         * @param sDdn :
         *            correspond la date de naissance
         */
        public Age(String sDdn) {
            // With strict set to true, GenericValidator.isDate requires the exact yyyy/MM/dd
            // layout, so "2001/1/05" is refused and gives 1000.
            if (!GenericValidator.isDate(sDdn, "yyyy/MM/dd", true)) {
                setAn(mille);
            } else {
                Calendar dateOfBirth = new GregorianCalendar(Integer.valueOf(
                        sDdn.substring(0, quatre)).intValue(), Integer.valueOf(
                        sDdn.substring(cinq, sept)).intValue()
                        - un, Integer.valueOf(sDdn.substring(huit)).intValue());
                calculAn(dateOfBirth);
            }
        }

        /**
         * Calcul de l'ge partir d'un objet Calendar
         * 
         * @param dateOfBirth :
         *            date de naissance dfinie par un calendrier
         */
        public Age(Calendar dateOfBirth) {
            // Measures from the birth date to the current moment.
            calculAn(dateOfBirth, Calendar.getInstance());
        }

        /**
         * Calcul de l'ge partir d'un objet Calendar jusqu'a aujourd'hui
         * 
         * @param dateOfBirth :
         *            date de naissance dfinie par un calendrier
         */
        private void calculAn(Calendar dateOfBirth) {

            calculAn(dateOfBirth, Calendar.getInstance());
        }

        /**
         * Calcul de l'ge partir d'un objet Calendar jusqu' une autre date
         * 
         * @param dateOfBirth :
         *            date de naissance dfinie par un calendrier
         * @param today :
         *            date jusqu' laquelle on calcule l'ge
         */
        private void calculAn(Calendar dateOfBirth, Calendar today) {

            // Takes the difference of the calendar years, then moves the birth date forward by
            // that many years; if that anniversary is still after the reference date, one is
            // subtracted. Born in June and checked in March 30 calendar years later gives 30, then
            // 29. The Calendar passed as dateOfBirth is modified by this step.
            setAn(today.get(Calendar.YEAR) - dateOfBirth.get(Calendar.YEAR));

            dateOfBirth.add(Calendar.YEAR, an);
            if (today.before(dateOfBirth)) {
                an--;
            }
        }

        /**
         * Calcul de l'ge partir d'un objet Calendar jusqu' une autre date
         * 
         * @param dateOfBirth :
         *            date de naissance dfinie par un calendrier
         * @param auJour :
         *            date jusqu' laquelle on calcule l'ge
         */
        public Age(Calendar dateOfBirth, Calendar auJour) {
            calculAn(dateOfBirth, auJour);
        }
    }

    /**
     * One capital letter followed by eight digits; a nine-character number of this shape skips the
     * modulus-10 check in valid().
     */
    static Pattern patFAC = Pattern.compile("[A-Z]{1}[0-9]{8}"); //$NON-NLS-1$

    /**
     * Validation de tous les champs (sauf le nom)
     * 
     * @return boolean
     */
    public MultiStatus valid() {
        // Dbut des validations
        boolean valid = true;
        warning = false;

        szErrors = new String();

        // Numero de dossier efface alors que le patient n'est pas efface
        if (this.getPatientRecordNumber().startsWith("*") //$NON-NLS-1$
                && this.getPerson().getIsDeleted().intValue() == 0
                && DossierHibernatePlugin.getGlobalPreference()
                        .getPatientRecordNumberAuto().intValue() == 0) {
            szErrors = szErrors
                    .concat(ENTREZ_UN_NUMERO_DE_DOSSIER_ALPHANUMERIQUE
                            + '\r');
            valid = false;
        }

        // The duplicate check uses the zero-padded form that save() stores; in automatic mode the
        // message also says the room between numbers is used up and asks to contact support.
        if ((this.getPatientRecordNumber().trim().length() > 0)
                && BasePatientDAO.getInstance().isRecordNumberExist(this,
                        this.getFormatedPatientRecordNumber())) {
            if (DossierHibernatePlugin.getGlobalPreference()
                    .getPatientRecordNumberAuto().intValue() == 1) {
                szErrors = szErrors.concat(NUMERO_DOSSIER_DEJA_ASSIGNE
                        + '\r'
                        + ESPACE_DISPONIBLE_ENTRE_NUMEROS_DOSSIERS_DEPASSE
                        + '\r' + CONTACTER_LOGICIELS_INFODATA_INC + '\r');
            } else {
                szErrors = szErrors.concat(NUMERO_DOSSIER_DEJA_ASSIGNE + '\r');
            }

            valid = false;
        }
        String hin = getHealthInsuranceNumber().trim();

        if (hin.length() > 0) {
            // Si on a entr un numro d'assurance-maladie
            // On vrifie s'il a une longueur de 9 ou 12 caractres
            if (hin.length() != 9 && hin.length() != 12
                    && !(hin.length() == 10 && hin.endsWith("M"))) { //$NON-NLS-1$
                // Si pas 12 ou 9
                szErrors = szErrors
                        .concat(NUMERO_DASSURANCE_MALADIE_NEST_PAS_VALIDE
                                + '\r');
                warning = true;
            } else {

                // A reused nine-character number only warns, while a reused number of either other
                // accepted length blocks saving.
                if (BasePatientDAO.getInstance()
                        .isHealthInsuranceNumberAllreadyUse(hin, this)) {
                    // Si le nam est dj utilis par un autre patient
                    szErrors = szErrors
                            .concat(NUMERO_DASSURANCE_MALADIE_DEJA_UTILISE
                                    + '\r');

                    // Si Canadien, on affiche seulement le message
                    if (hin.length() == 9) {
                        warning = true;
                    } else
                    // Si Qubcois, on ne laisse pas enregistrer.
                    {
                        valid = false;
                    }
                } else {
                    /* Si tout est ok... */
                    // Valider la date d'expiration

                    if (getExpirationCAM().trim().length() >= 4
                            && (!getExpirationCAM().substring(2, 4).matches("[0-9]{2}") //$NON-NLS-1$
                                    || Integer.parseInt(getExpirationCAM().substring(
                                    2, 4)) < 1 || Integer.parseInt(getExpirationCAM()
                                    .substring(2, 4)) > 12)) {
                        szErrors = szErrors.concat(DATE_EXPIRATION_CAM_PAS_VALIDE + '\r');
                        valid = false;
                    } else {

                        // Nine characters, or ten ending in "M", go through the modulus-10 rule
                        // unless the number matches patFAC, in which case only a line is printed.
                        if (hin.length() == 9
                                || (hin.length() == 10 && hin.endsWith("M"))) { //$NON-NLS-1$
                            /* le NB est canadien */
                            if (patFAC.matcher(hin).matches()) {
                                // Si facturation extra-province
                                System.out.println("FAC....");
                            } else if (!validateHealthInsuranceNewBrunswick(hin)) {
                                szErrors = szErrors.concat(NUMERO_DASSURANCE_MALADIE_NEST_PAS_VALIDE + '\r');
                                warning = true;
                            }
                        } else if (hin.length() == 12) {
                            // A 12-character number is compared with the person's name and birth
                            // date when a birth date exists, then checked on its own by validNam;
                            // both failures only warn.
                            if ((getPerson().getBirthDate() != null)
                                    && (!validateHealthInsuranceQuebec(hin))) {
                                szErrors = szErrors.concat(NAM_CORRESPOND_PAS_AUX_DONNEES + '\r');
                                warning = true;
                            }
                            final String error = Patient.validNam(hin);
                            if (error != null) {
                                szErrors = szErrors.concat(" - " + error + '\r'); //$NON-NLS-1$
                                warning = true;
                            }
                            // Only when nothing blocked the save and the person has no birth date
                            // or the "I" gender, the birth date and sex are taken from the number,
                            // provided characters 4 to 10 are digits.
                            if (valid
                                    && ((getPerson().getBirthDate() == null) || (getPerson()
                                            .getGender().equals("I"))) //$NON-NLS-1$
                                    && (hin.length() != 0)
                                    && hin.substring(4, 10).matches("[0-9]{6}")) { //$NON-NLS-1$
                                getPerson().setBirthDate(getDateFromNam(hin));
                                getPerson().setGender(String.valueOf(getSexeFromNam(hin)));
                            }
                        }
                    }
                }
            }
        }

        // An empty status means no blocking error; callers read warnings through isWarning and
        // getErrors.
        MultiStatus status = new MultiStatus();
        if (!valid)
        	status.add(new Status(IStatus.Severity.ERROR, getErrors()));
        return status;
    }

    /**
     * Validation avance des champs (A l'enregistrer)
     * 
     * @return boolean
     */
    public boolean validAdvance() {
        // Dbut des validations
        boolean valid = true;

        // Slection d'un groupe sanguin
        if (getBloodType().intValue() == -1) {
            szErrors = szErrors.concat(SELECTIONNEZ_GROUPE_SANGUIN + '\r');
            valid = false;
        }

        // Slection d'un code de clientle vulnrable
        if (getDisabilityCode() == null) {
            szErrors = szErrors.concat(SELECTIONNEZ_CODE_CLIENTELE_VULNERABLE + '\r');
            valid = false;
        }

        // Date de derniere verification dans le future
        if (getLastVerificationDate() != null
                && getLastVerificationDate().after(Calendar.getInstance())) {
            szErrors = szErrors.concat(DATE_DERNIERE_VERIFICATION_EST_DANS_FUTUR
                    + '\r');
            valid = false;
        }

        // Date de la derniere activit dans le future
        if (getLastActivityDate() != null
                && getLastActivityDate().after(Calendar.getInstance())) {
            szErrors = szErrors.concat(DATE_DERNIERE_ACTIVITE_DANS_FUTUR + '\r');
            valid = false;
        }

        // Rendez-vous invalide
        if (getAppointmentDate() != null && getLastActivityDate() != null
                && getLastActivityDate().after(Calendar.getInstance())) {
            szErrors = szErrors.concat(DATE_RENDEZVOUS_PAS_VALIDE + '\r');
            valid = false;
        }
        return valid;
    }

    /**
     * Left-pads with zeros to the configured length, e.g. length 6 turns "123" into "000123";
     * numbers starting with '*' (deleted) or '#' (temporary) are returned as they are. A number
     * longer than the configured length keeps only its last characters.
     */
    protected String getFormatedPatientRecordNumber() {
        String strZero = getPatientRecordNumber();
        if (!strZero.startsWith("*") && !strZero.startsWith("#")) { //$NON-NLS-1$ //$NON-NLS-2$
            strZero = "0000000000" + strZero; //$NON-NLS-1$
            strZero = strZero.substring(strZero.length()
                    - DossierHibernatePlugin.getGlobalPreference()
                            .getPatientRecordNumberLength().intValue());
        }
        return strZero;
    }

    /**
     * Next automatic number from the DAO, padded the same way: 45 with a length of 6 gives
     * "000045".
     */
    public static String getFormatedNextPatientRecordNumber() {
        String strZero = "0000000000" //$NON-NLS-1$
                + BasePatientDAO.getInstance().getNextNoDossier();
        return strZero.substring(strZero.length()
                - DossierHibernatePlugin.getGlobalPreference()
                        .getPatientRecordNumberLength().intValue());
    }

    /**
     * Validate the Health Insurance Number Validate the Health Insurance Number
     * of NewBrunswick
     * 
     * @param nam:
     *            Health Insurance Number
     * @return boolean
     */
    public static boolean validateHealthInsuranceNewBrunswick(String nam) {
        // For a number ending in "M" only the first nine characters are checked. A numeric value
        // shorter than nine characters is refused; every other value must pass
        // LibPlugin.validateModulus10.
        boolean valid = true;
        String s = nam;

        if (nam.trim().endsWith("M")) {
            s = nam.substring(0, 9);
        }

        if (s.length() < 9 && GenericValidator.isLong(s)) {
            valid = false;
        } else {
            if (!LibPlugin.validateModulus10(s)) {
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Validate the Health Insurance Number Validate the Health Insurance Number
     * of QuebecInsurance
     * 
     * @param nam
     *            Health Insurance Number
     * @return boolean
     */
    private boolean validateHealthInsuranceQuebec(String nam) {
        // Rebuilds the parts of a 12-character number from the person and compares them in order:
        // three letters of the last name, first letter of the first name, two-digit year, month
        // (plus 50 for a woman) and day. Accents are converted to ASCII and non-letters removed
        // first. A birth date whose year is 1000 or less skips the comparison and the number
        // passes.
        boolean isValid = true;
        if (nam.length() != 12) {
            isValid = false;
        } else {
            String firstName = AsciiUtils.convertNonAscii(getPerson().getPersonFirstName()).replaceAll("[^\\p{ASCII}]", ""); //$NON-NLS-1$ //$NON-NLS-2$

            firstName = firstName.replaceAll("[^A-Za-z]", ""); //$NON-NLS-1$ //$NON-NLS-2$

            // A first name with no letter left after cleaning cannot supply the fourth character,
            // so the number is refused.
            if (firstName.length() < 1) {
                isValid = false;
            } else {
                String lastName = AsciiUtils.convertNonAscii(getPerson().getPersonLastName()).replaceAll("[^\\p{ASCII}]", ""); //$NON-NLS-1$ //$NON-NLS-2$

                lastName = lastName.replaceAll("[^A-Za-z]", ""); //$NON-NLS-1$ //$NON-NLS-2$
                // Short last names are padded with X up to three letters: "Li" gives "LIX".
                if (lastName.length() < 3) {
                    lastName = (lastName
                            + "XXX".substring(0, 3 - lastName.length())).toUpperCase(); //$NON-NLS-1$
                } else {
                    lastName = lastName.substring(0, 3).toUpperCase();
                }

                String szGender = getPerson().getGender();

                if (!szGender.equals("M") && !szGender.equals("F") && !szGender.equals("I")) {
                    isValid = false;
                } else {
                    if ((getPerson().getBirthDate() != null)
                            && (getPerson().getBirthDate().get(Calendar.YEAR) > 1000)) {
                        String szYear = String.valueOf(getPerson()
                                .getBirthDate().get(Calendar.YEAR)).substring(
                                2, 4);

                        String szMonth = "";

                        if (szGender.equals("F")) {
                            // Calendar.MONTH is 0-based, so adding 151 for a woman or 101
                            // otherwise and keeping the last two digits gives the coded month:
                            // March (2) gives "53" or "03".
                            szMonth = String.valueOf(
                                    getPerson().getBirthDate().get(
                                            Calendar.MONTH) + 151).substring(1,
                                    3);
                        } else {
                            szMonth = String.valueOf(
                                    getPerson().getBirthDate().get(
                                            Calendar.MONTH) + 101).substring(1,
                                    3);
                        }

                        // Adding 100 and dropping the leading digit zero-pads the day: 7 gives
                        // "07".
                        String szDay = String.valueOf(
                                getPerson().getBirthDate().get(
                                        Calendar.DAY_OF_MONTH) + 100)
                                .substring(1, 3);

                        if (!nam.substring(0, 3).equals(lastName)
                                || (nam.charAt(3) != firstName.toUpperCase().charAt(0))) {
                            isValid = false;
                        } else if (!nam.substring(4, 6).equals(szYear)) {
                            isValid = false;
                        } else if (!nam.substring(6, 8).equals(szMonth)) {
                            isValid = false;
                        } else if (!nam.substring(8, 10).equals(szDay)) {
                            isValid = false;
                        }
                    }
                }
            }
        }

        return isValid;
    }

    /**
     * Vrifie que le code du professionnel traitant existe
     * 
     * @param text
     * @return boolean
     */
    protected boolean validTreatingProfessionnalCode(String text) {
        // An empty code is accepted; a lookup failure is logged and the code is still treated as
        // valid.
        boolean valid = true;

        if (text.length() > 0) {
            try {
                Professionnal pro = BaseProfessionnalDAO.getInstance()
                        .findByCode(text);

                if (pro == null) {
                    valid = false;
                }
            } catch (Exception e) {
                LibPlugin.log("Erreur", e);
            }
        }

        return valid;
    }

    public String getErrors() {
        return szErrors;
    }

    /**
     * Casts to Person, so any other IPerson implementation fails with a ClassCastException.
     */
    public void setPerson(ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IPerson person) {
    	setPerson((Person) person);
    }

    /**
     * Normalizes the record number, persists the patient with its usage and log entries, attaches
     * a pending appointment, then applies the queued facility and drug-store operations and drops
     * both lists so their getters reload them. It returns null rather than a status.
     */
    public MultiStatus save() {
        // An empty number becomes '#' plus a temporary number when numbers are entered by hand, or
        // the next padded automatic number; a filled number is padded to the configured length.
        if (getPatientRecordNumber().trim().length() == 0) {
            if (DossierHibernatePlugin.getGlobalPreference()
                    .getPatientRecordNumberAuto().intValue() == 0) {
                setPatientRecordNumber("#" //$NON-NLS-1$
                        + BasePatientDAO.getInstance()
                                .getNextNoDossierTemporary());
            } else {
                setPatientRecordNumber(getFormatedNextPatientRecordNumber());
            }
        } else {
            setPatientRecordNumber(getFormatedPatientRecordNumber());
        }
        // Renumbering happens only for an administrator on a saved patient: deleting moves the old
        // number into the person's note and gives a '*' number, restoring a deleted one gives a
        // fresh automatic number.
        if (DossierHibernatePlugin.getCurrentUser().isAdmin() && getId() != null) {
            if (!(this.getPatientRecordNumber().startsWith("*")) //$NON-NLS-1$
                    && this.getPerson().getIsDeleted().intValue() == 1) {
                /*
                 * On veut supprimer le patient: 1- On ajoute aux notes
                 * l'ancien numro de dossier 2- On donne au dossier un nouveau
                 * numro * + no suivant
                 */

                /* Ajouter l'ancien numro de dossier aux notes */
                getPerson().setNote(
                        getPerson().getNote() + ANCIEN_NO_DE_PATIENT__
                                + getPatientRecordNumber());
                // The person is saved at once so that the note keeps the old number even though
                // the patient itself is written further down.
                BasePersonDAO.getInstance().saveOrUpdate(getPerson());
                /* On lui cre un nouveau numro de dossier */
                setPatientRecordNumber("*" //$NON-NLS-1$
                        + BasePatientDAO.getInstance().getNextNoDossierDeleted());
            } else if (this.getPatientRecordNumber().startsWith("*") //$NON-NLS-1$
                    && this.getPerson().getIsDeleted().intValue() == 0) {
                // Recration d'un dossier efface : on lui donne un nouveau numro

                String strZero = "0000000000" //$NON-NLS-1$
                        + BasePatientDAO.getInstance().getNextNoDossier();
                setPatientRecordNumber(strZero.substring(strZero.length()
                        - DossierHibernatePlugin.getGlobalPreference()
                                .getPatientRecordNumberLength().intValue()));
            }
        }
        // A deleted patient loses its most-used and last-used entries and is logged with type 6;
        // an existing one is recorded as used and logged with type 1; a new one is inserted first,
        // since the usage and log entries need its generated id, then published as
        // DossierHibernatePlugin.PATIENT_COPY and logged with type 0.
        if (getPerson().getIsDeleted().intValue() == 1 && getId() != null) {
            BaseMostUsedDAO.getInstance().deleteByTypeAndReference(1, getId());
            BaseLastUsedDAO.getInstance().deleteByTypeAndReference(1, getId());
            BaseLastUsedDAO.getInstance().deleteByTypeAndReference(5, getId());
            BasePatientLogDAO.getInstance().savePatientLog(
                    6,
                    DossierHibernatePlugin.getCurrentUser(), this);
            BasePatientDAO.getInstance().update(this);
        } else if (getId() != null) {
            BaseMostUsedDAO.getInstance().saveOrUpdateMostUsed(getId(), 1,
                    DossierHibernatePlugin.getCurrentUser());
            BaseLastUsedDAO.getInstance().saveOrUpdateLastUsed(getId(), 1,
                    DossierHibernatePlugin.getCurrentUser());
            BasePatientLogDAO.getInstance().savePatientLog(
                    1,
                    DossierHibernatePlugin.getCurrentUser(), this);
            BasePatientDAO.getInstance().update(this);
        } else {
            BasePatientDAO.getInstance().save(this);

            DossierHibernatePlugin.PATIENT_COPY = this;
            BaseMostUsedDAO.getInstance().saveOrUpdateMostUsed(getId(), 1,
                    DossierHibernatePlugin.getCurrentUser());
            BaseLastUsedDAO.getInstance().saveOrUpdateLastUsed(getId(), 1,
                    DossierHibernatePlugin.getCurrentUser());
            BasePatientLogDAO.getInstance().savePatientLog(
                    0,
                    DossierHibernatePlugin.getCurrentUser(), this);
        }
        // Enregistrer aussi le rendez-vous
        if ((getRdvs() != null) && (!getRdvs().isDisposed())) {
            TimerTask task = new TimerTask() {
                public void run() {
                    Display.getDefault().syncExec(new Runnable() {
                        public void run() {
                            if ((getRdvs() != null) && (!getRdvs().isDisposed())) {

                                // The appointment to assign is whatever the control currently
                                // offers; it is tied to this patient before any save.
                                Appointment appt = (Appointment) getRdvs()
                                        .getAppointmentToAssign();
                                appt.setPatient(Patient.this);

                                // The appointment is saved and the view reloaded with its
                                // selection kept only when checkForFutureAndOtherAppointments
                                // agrees; the patient message and the card check at the
                                // appointment date run either way.
                                if (getRdvs().checkForFutureAndOtherAppointments()) {
                                    Point p = getRdvs().getSelection();
                                    getRdvs().saveAppointment(appt, 1, 0);
                                    getRdvs().setSelectedAppointment(appt);
                                    getRdvs().setSelection(p);
                                    getRdvs().reload();
                                }

                                sayMessageForAppointment(appt);

                                Point p = getRdvs().getSelectedAppointmentPoint();

                                // A synthetic mouse-down at the selected appointment's point makes
                                // the canvas react as if the user had clicked it.
                                Event e = new Event();
                                e.x = p.x;
                                e.y = p.y;

                                getRdvs().getRvCanvas().notifyListeners(
                                        SWT.MouseDown, e);

                                // Clearing the control keeps a later save from assigning the same
                                // appointment again.
                                setRdvs(null);
                            }
                            // TimerTask.cancel here stops any further run of this one-shot task.
                            cancel();
                        }
                    });
                }
            };

            Timer time = new Timer();
            time.schedule(task, 250);
        } else if (getAppt() != null) {
            getAppt().setPatient(this);
            getAppt().save();
            MessageDialog.openInformation(
                    LibPlugin.getDefault().getShell(),
                    RDVS, RDVS_ASSIGNE);
        }
        // Applies the queued changes of each list and then drops it, so the next getter reads the
        // stored rows again.
        getPatientFacility().doOperations();
        setPatientFacility(null);
        getPatientDrugStore().doOperations();
        setPatientDrugStore(null);
    	return null;
    }

    public void delete() {
        // Keeps the old record number in the person's note, deletes the person, then gives the
        // patient a '*' number from the deleted sequence and updates the row rather than removing
        // it.
        getPerson().setNote(
                getPerson().getNote() + '\r' + ANCIEN_NO_PATIENT
                        + getPatientRecordNumber());
        getPerson().delete();
        setPatientRecordNumber("*" + BasePatientDAO.getInstance() //$NON-NLS-1$
                .getNextNoDossierDeleted());
        BasePatientDAO.getInstance().update(this);
    }

    public static Calendar getDateFromNam(String nam) {
        // Reads YYMMDD from characters 4 to 10 of a 12-character number, taking 50 off a month
        // above 12 ("62" gives 12). The year goes to the 2000s unless that would pass the current
        // year, else to the 1900s: in a year 20NN, any YY above NN maps to 19YY. Other lengths
        // give null; the digits must be numeric, and the time of day stays at now.
        if (StringUtils.isNotEmpty(nam) && (nam.trim().length() == 12)) {
            String day = nam.substring(8, 10).trim();
            String month = nam.substring(6, 8).trim();
            String year = nam.substring(4, 6).trim();
            if (Integer.parseInt(month) > 12) {
                month = String.valueOf(Integer.parseInt(month) - 50);
            }
            Calendar date = Calendar.getInstance();
            int yearInt = Integer.parseInt(year);
            if (yearInt + 2000 > date.get(Calendar.YEAR)) {
                yearInt += 1900;
            } else {
                yearInt += 2000;
            }
            date.set(Calendar.YEAR, yearInt);
            date.set(Calendar.MONTH, Integer.parseInt(month) - 1);
            date.set(Calendar.DATE, Integer.parseInt(day));
            return date;
        } else {
            return null;
        }
    }

    /**
     * A month field above 12 means a woman, e.g. "62"; the number needs at least eight characters
     * with digits at positions 6 and 7.
     */
    public static char getSexeFromNam(String nam) {
        String month = nam.substring(6, 8);
        char sexe = 'M';
        if (Integer.parseInt(month) > 12) {
            sexe = 'F';
        }
        return sexe;
    }

    /**
     * Method generateProfile.
     * 
     * @return ProfileItem
     */
    public ProfileItem generateProfile() {
        // Builds a ProfileItem: one DrugItem per active medication with its base drug and, when a
        // prescription is found, its strength, followed by the allergies and intolerances that are
        // not deleted and name a base drug.
        ProfileItem profile = new ProfileItem();
        List<?> lstMedication = BaseMedicationDAO.getInstance().findActiveMedicationByPatient(this);
        DrugItem[] drugs = new DrugItem[lstMedication.size()];
        for (int i = 0; i < lstMedication.size(); i++) {
            Medication medication = (Medication) lstMedication.get(i);
            Drug drug = medication.getDrug();
            drugs[i] = new DrugItem();
            drugs[i].setName(drug.getName());
            drugs[i].setBaseDrug(new BaseDrugItem());
            drugs[i].getBaseDrug().setDrugType(
                    drug.getBaseDrug().getDrugType());
            drugs[i].getBaseDrug().setName(drug.getBaseDrug().getName());
            Prescription prescription = BasePrescriptionDAO.getInstance()
                    .findPrescriptionByMedication(medication);
            // A medication without a prescription still appears, only without a strength entry.
            if (prescription != null) {
                DrugStrengthItem strength = new DrugStrengthItem();
                strength.setStrength(prescription.getStrength().getStrength());
                drugs[i].getDrugStrength().add(strength);
            }
            // Ajouter le drug
            profile.getDrugs().add(drugs[i]);
        }

        List<?> lstAllergies = BaseAllergyDAO.getInstance()
                .findAllergyByPatient(this);
        for (int i = 0; i < lstAllergies.size(); i++) {
            Allergy allergy = (Allergy) lstAllergies.get(i);
            if (allergy.getIsDeleted().intValue() == 0
                    && allergy.getBaseDrug() != null) {
                AllergyItem newAllergy = new AllergyItem();
                newAllergy.setName(allergy.getBaseDrug().getName());
                profile.getAllergies().add(newAllergy);
            }
        }
        List<?> lstIntolerances = BaseAllergyDAO.getInstance()
                .findIntoleranceByPatient(this);
        for (int i = 0; i < lstIntolerances.size(); i++) {
            Allergy intolerance = (Allergy) lstIntolerances.get(i);
            if (intolerance.getIsDeleted().intValue() == 0
                    && intolerance.getBaseDrug() != null) {
                IntoleranceItem newIntolerance = new IntoleranceItem();
                newIntolerance.setName(intolerance.getBaseDrug().getName());
                profile.getIntolerances().add(newIntolerance);
            }
        }
        return profile;
    }

    /**
     * @see ca.ralvivio.dossier.lib.IHtmlRenderer#getHtml(int)
     */
    public String getHtml(int style) {
        // The HTML comes from PatientReportRenderer for the given style.
        return new PatientReportRenderer(this).getHtml(style);
    }

    public boolean getLastCreatinineIsNormal() {
        return this.creatinineIsNormal;
    }

    public String getLastCreatinineResult(boolean isShort) {
        // Produces the creatinine text and, as side effects, clCrCook, clCrMord and
        // creatinineIsNormal. Data come from the creatinine cache when set, otherwise from the
        // last creatinine note with its value and the weight of that date, which are then cached.
        // Without a note, value or weight the text is AUCUN and the result counts as normal.
        // isShort returns only the MDRD value with its unit.
        this.creatinineIsNormal = false;
        String strRet = ""; //$NON-NLS-1$
        // The "I" gender cannot be used by the formulas, so only a message is returned and the
        // result stays not normal.
        if (getPerson().getGender().charAt(0) == 'I') {
            strRet = LE_SEXE_DU_PATIENT_DOITETRE_SPECIFIE;
        } else {
            int wt = 0;
            int cr = 0;
            String sDate = ""; //$NON-NLS-1$
            if (this.creatinine != null) {
                // The cache is used only when it has exactly three entries; the date and both
                // numbers may each be null, and numbers must be Doubles, which are truncated to
                // int.
                if (creatinine.length == 3) {
                    if (this.creatinine[0] != null) {
                        sDate = DateUtil.dtoc((Calendar) this.creatinine[0]);
                    }
                    if (this.creatinine[1] != null
                            && this.creatinine[1] instanceof Double) {
                        cr = ((Double) this.creatinine[1]).intValue();
                    }
                    if (this.creatinine[2] != null
                            && this.creatinine[2] instanceof Double) {
                        wt = ((Double) this.creatinine[2]).intValue();
                    }
                }
            } else {
                NoteValue date = BaseNoteValueDAO.getInstance()
                        .getLastCreatinineDate(this);

                if (date == null) {
                    strRet = AUCUN;
                    this.creatinineIsNormal = true;
                } else {
                    NoteValue value = BaseNoteValueDAO.getInstance()
                            .getCreatinineResult(this, date);
                    NoteValue weight = BaseNoteValueDAO.getInstance()
                            .getCreatinineResultWeight(this, date);

                    if (value == null || weight == null) {
                        strRet = AUCUN;
                        this.creatinineIsNormal = true;
                    } else {
                        // Note values are parsed as integers, so a value written with decimals
                        // throws NumberFormatException out of this method.
                        cr = Integer.parseInt((value != null) ? value.getValue()
                                : "0"); //$NON-NLS-1$
                        wt = Integer.parseInt((weight != null) ? weight
                                .getValue() : "0"); //$NON-NLS-1$
                        // A yyyyMMdd note value is reformatted through DateUtil; any other text is
                        // shown as stored.
                        sDate = GenericValidator.isDate(date.getValue(),
                                "yyyyMMdd", true) ? DateUtil.dtoc(DateUtil //$NON-NLS-1$
                                .stod(date.getValue())) : date.getValue();
                    }

                    // On garde les prenants en memoire, pour pas avoir a les
                    // rechercher tt le tps..!!!
                    setCreatinine(new Object[] { date.getDateEntryCalendar(),
                            new Double(cr), new Double(wt) });
                }
            }
            // Clearances are computed only when creatinine and weight are both non-zero; otherwise
            // the text stays as set above.
            if (cr != 0 && wt != 0) {
                // Sex code for MedCalc is 0 for M and 1 otherwise; a race value of 1 sets the flag
                // passed to the MDRD formula.
                int sexe = (getPerson().getGender().charAt(0) == 'M') ? 0
                        : 1;
                int age = getPerson().getAge();
                clCrCook = MedCalc.CockcroftGault(sexe, age, wt, cr);

                boolean noir = getPerson().getRace().intValue() == 1;

                clCrMord = MedCalc.MDRD(sexe, age, noir, cr);

                if (clCrCook != null) {
                    if (isShort) {
                        strRet = clCrMord
                                + " " + ((List<?>) MedCalc.units.get("crclearance")).get(2); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    } else {
                        strRet = cr
                                + " " //$NON-NLS-1$
                                + ((List<?>) MedCalc.units.get("cr")).get(2) + ", " //$NON-NLS-1$ //$NON-NLS-2$
                                + DATE__
                                + " " //$NON-NLS-1$
                                + sDate
                                + _POID_MAIGRE__
                                + " " //$NON-NLS-1$
                                + wt
                                + " " //$NON-NLS-1$
                                + ((List<?>) MedCalc.units.get("wt")).get(2) //$NON-NLS-1$
                                + _CLAIRANCE_CALCULEE_COCKCROFT__
                                + " " //$NON-NLS-1$
                                + clCrCook
                                + " " //$NON-NLS-1$
                                + ((List<?>) MedCalc.units.get("crclearance")).get(2) + ", MDRD: " + clCrMord + " " //$NON-NLS-1$
                                + ((List<?>) MedCalc.units.get("crclearance")).get(2); //$NON-NLS-1$
                    }
                    // Clairance MDRD superieure a 1.25 : consideree normale
                    this.creatinineIsNormal = clCrMord > 1.25;
                }
            }
        }

        return strRet;
    }

    /**
     * Wraps the patient's oldest facility record; when none exists the wrapper's getters return
     * null.
     */
    public DossierHopital getHealthRecordNumberFirstHosp() {
        DossierHopital dossier = new DossierHopital();

        PatientFacility facility = BasePatientFacilityDAO.getInstance()
                .findOldestByPatient(this);

        if (facility != null) {
            dossier.patientFacility = facility;
        }

        return dossier;
    }

    /**
     * Type of the patient's representative, in the order of the type lists of the patient screens
     * (0 none). The value is the title sent to the RAMQ registration service.
     */
    public enum RepresentantType {
        AUCUN, TITULAIRE_AUTORITE_PARENTALE, TUTEUR, MANDATAIRE, CURATEUR;

        /**
         * The title of this type index; null for null, 0 (none) or an unknown index.
         */
        public static String getValue(Integer type) {
            // Uses the index as the ordinal, e.g. 2 gives "TUTEUR" and 4 gives "CURATEUR".
            if (type == null || type.intValue() <= 0 || type.intValue() >= values().length)
                return null;
            return values()[type.intValue()].name();
        }
    }

    /**
     * Inner, non-static class, so each instance holds a reference to the Patient that created it.
     */
    public class DossierHopital {
        protected PatientFacility patientFacility = null;

        public Department getDepartement() {
            return (this.patientFacility == null) ? null : this.patientFacility
                    .getFacilityDepartment();
        }

        public PatientFacility getPatientFacility() {
            return this.patientFacility;
        }

        public String getNom() {
            return (this.patientFacility == null) ? null : getDepartement()
                    .getName();
        }

        public String getNo() {
            return (this.patientFacility == null) ? null : patientFacility
                    .getRecordNumber();
        }

        /**
         * Gives "name:number", leaving out either side when it is blank.
         */
        public String getNomNo() {
            return (StringUtils.isBlank(getNom()) ? "" : (getNom() + ":")) + (StringUtils.isBlank(getNo()) ? "" : getNo()); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    // Pour annual 'exam
    private static List<String> actualListCode = null;
    /**
     * Static cache shared by every patient: the last code list read and the quoted,
     * comma-separated list built from it for the annual-exam query.
     */
    private static StringBuffer codeForPlafond;

    /**
     * Method lastAnnualExam. cherche le dernier annual exam
     * 
     * @param p
     *            : Patient
     * @return Archive_dpacte
     */
    public static Archive_dpacte lastAnnualExam(Patient p) {
        return lastAnnualExam(p.getHealthInsuranceNumber());
    }

    /**
     * Method lastAnnualExam. cherche le dernier annual exam
     * 
     * @param nam
     *            : numero d'assurance-maladie
     * @return Archive_dpacte
     */
    public static Archive_dpacte lastAnnualExam(String nam) {
        // Reads the code list through BaseCod_plafDAO with '1' and 'A' on every call, rebuilds the
        // quoted text only when the list differs from the cached one, then asks for the last exam
        // of that number. With codes X1 and X2 the text is 'X1','X2'; an empty list gives null
        // without a query.
        Archive_dpacte archive = null;
        List<String> listcode = BaseCod_plafDAO.getInstance()
                .findCodPlafByNoEntenAndPlafdiff('1', 'A');

        if (!listcode.equals(actualListCode)) {
            actualListCode = listcode;
            codeForPlafond = new StringBuffer();

            for (int i = 0; i < listcode.size(); i++) {
                codeForPlafond.append("'"); //$NON-NLS-1$
                codeForPlafond.append(listcode.get(i));
                codeForPlafond.append("'"); //$NON-NLS-1$
                if (i + 1 < listcode.size()) {
                    codeForPlafond.append(","); //$NON-NLS-1$
                }
            }
        }
        if (codeForPlafond.length() > 0) {
            archive = BaseArchive_dpacteDAO.getInstance().findLastAnnualExam(
                    codeForPlafond.toString(), nam);
        }

        return archive;
    }

    /**
     * Affiche le message a faire au patient et verifie la CAM a la date du
     * rendez-vous
     * 
     * @param appointment
     */
    public void sayMessageForAppointment(Appointment appointment) {

        // Shows the patient's appointment message when there is one, then checks the card expiry
        // at the appointment date with prompting on, which may let the user change or clear the
        // expiry and save the patient.
        if (getMessageAppointment() != null
                && getMessageAppointment().trim().length() > 0) {
            MessageDialog.openInformation(
                            LibPlugin.getDefault().getShell(),
                            CONFIRMATION,
                            MESSAGE_A_FAIRE_AU_PATIENT + '\r'
                                    + getMessageAppointment().trim());
        }

        Calendar dateDeAppt = appointment.getDate().getDateCalendar()
                .toCalendar();
        expCamNotValid(dateDeAppt, true);
    }

    /**
     * Returns a new, unsaved Patient filled by copyTo.
     */
    public Patient cloneMe() {
        Patient patient = new Patient();
        copyTo(patient);
        return patient;
    }

    /**
     * Copies fields into another patient: the person is cloned, the disability codes and treating
     * professional are shared references, and each facility and drug store is copied as a new
     * record with a null id pointing at the copy. The id and the cached values are not copied.
     */
    public void copyTo(Patient copy) {
        copy.setPerson(getPerson().cloneMe());
        copy.setHealthInsuranceNumber(getHealthInsuranceNumber());
        copy.setPatientRecordNumber(getPatientRecordNumber());
        copy.setDisabilityCode(getDisabilityCode());
        copy.setDisabilityDate(getDisabilityDate());
        copy.setTreatingProfessionnal(getTreatingProfessionnal());
        copy.setMessageAppointment(getMessageAppointment());
        copy.setLastVerificationDate(getLastVerificationDate());
        copy.setLastActivityDate(getLastActivityDate());
        copy.setAppointmentDate(getAppointmentDate());
        copy.setExpirationCAM(getExpirationCAM());
        copy.setBloodType(getBloodType());
        copy.setFatherName(getFatherName());
        copy.setSpouseName(getSpouseName());
        copy.setMotherName(getMotherName());
        copy.setIsInscritGMF(getIsInscritGMF());

        copy.setLastProfileVersion(getLastProfileVersion());
        copy.setFollowUpLocationDate(getFollowUpLocationDate());
        copy.setDisabilityCode2(getDisabilityCode2());
        copy.setDisabilityDate2(getDisabilityDate2());
        copy.setDisabilityCode3(getDisabilityCode3());
        copy.setDisabilityDate3(getDisabilityDate3());

        StatusList newStatuslist = new StatusList();
        List oldStatusList = getPatientFacility().getAll();

        for (int i = 0; i < oldStatusList.size(); i++) {
            final PatientFacility patientFacility = (PatientFacility) oldStatusList
                    .get(i);
            PatientFacility patientFacility2 = new PatientFacility();
            patientFacility.copyTo(patientFacility2);
            patientFacility2.setPatient(copy);
            patientFacility2.setId(null);
            patientFacility2.setNew();
            newStatuslist.add(patientFacility2);
        }
        copy.setPatientFacility(newStatuslist);

        newStatuslist = new StatusList();
        oldStatusList = getPatientDrugStore().getAll();

        for (int i = 0; i < oldStatusList.size(); i++) {
            final PatientDrugStore patientDrugStore = (PatientDrugStore) oldStatusList
                    .get(i);
            PatientDrugStore patientDrugStore2 = new PatientDrugStore();
            patientDrugStore.copyTo(patientDrugStore2);
            patientDrugStore2.setPatient(copy);
            patientDrugStore2.setId(null);
            patientDrugStore2.setNew();
            newStatuslist.add(patientDrugStore2);
        }
        copy.setPatientDrugStore(newStatuslist);
    }

    /**
     * Loaded on first use: for a saved patient whose person has an id the facilities are read
     * through the DAO; otherwise, or after an error that is logged, the list stays empty. save()
     * sets it back to null after applying its operations.
     */
    public StatusList getPatientFacility() {
        if (lstPatientFacility == null) {
            lstPatientFacility = new StatusList(false);
            if (getId() != null) {
                try {
                    if (getPerson().getId() != null) {
                        lstPatientFacility.add(BasePatientFacilityDAO
                                .getInstance().findByPatient(this));
                    }
                } catch (Exception e) {
                    LibPlugin.log("Erreur", e);
                }
            }
        }
        return lstPatientFacility;
    }

    public void setPatientFacility(StatusList patientFacility) {
        lstPatientFacility = patientFacility;
    }

    /**
     * Same lazy loading as getPatientFacility, for drug stores; an unsaved patient starts with an
     * empty list.
     */
    public StatusList getPatientDrugStore() {
        if (lstPatientDrugStore == null) {
            lstPatientDrugStore = new StatusList(false);
            if (getId() != null) {
                try {
                    if (getPerson().getId() != null) {
                        lstPatientDrugStore.add(BasePatientDrugStoreDAO
                                .getInstance().findFromPatient(this));
                    }
                } catch (Exception e) {
                    LibPlugin.log("Erreur", e);
                }
            }
        }
        return lstPatientDrugStore;
    }

    public void setPatientDrugStore(StatusList patientDrugStore) {
        lstPatientDrugStore = patientDrugStore;
    }

    /**
     * Result of the last valid() call; true means the error text holds non-blocking messages.
     */
    public boolean isWarning() {
        return this.warning;
    }

    public Measurement getMeasurement() {
        // When the DAO finds no measurement, the field stays null and the next call queries again.
        if (measurement == null) {
            measurement = BaseMeasurementDAO.getInstance().findLastMeasurement(
                    this);
        }
        return measurement;
    }

    public void setMeasurement(Measurement measurement) {
        this.measurement = measurement;
    }

    public Object[] getCreatinine() {
        return creatinine;
    }

    public void setCreatinine(Object[] creatinine) {
        this.creatinine = creatinine;
    }

    public Double getClCrCook() {
        return clCrCook;
    }

    public Double getClCrMord() {
        return clCrMord;
    }

    public Double getBsa() {
        return bsa;
    }

    public void setBsa(Double bsa) {
        this.bsa = bsa;
    }

    public IRVControl getRdvs() {
        return rdvs;
    }

    public void setRdvs(IRVControl rdvs) {
        this.rdvs = rdvs;
    }

    public Appointment getAppt() {
        return appt;
    }

    public void setAppt(Appointment appt) {
        this.appt = appt;
    }

    /**
     * When true, each chart method draws fixed sample points instead of reading the patient's
     * measurements.
     */
    protected boolean shamValue = false;

    public void createWeightForAge0_36Chart() {
        // Weight against age in months for the 0 to 36 month chart. Measurements come in the order
        // the DAO returns them; one whose encounter date equals the previous one's is skipped, so
        // only the first of a run of same-date entries is drawn. The chart receives sex 2 for F
        // and 1 for any other gender.
        int sexe = (getPerson().getGender().equals("F")) ? 2 //$NON-NLS-1$
                : 1;
        // The series keeps points sorted by x and does not allow two points with the same x value.
        XYSeries series = new XYSeries("Poids", true, false); //$NON-NLS-1$
        if (!shamValue) {
            List<Measurement> measures = BaseMeasurementDAO.getInstance().findAllMeasurement(this);
            float age = 0;
            float v = 0;
            Calendar cal = Calendar.getInstance();
            cal.set(1970, 1, 1);
            Date prevDate = cal.getTime();
            for (Measurement m : measures) {

                Calendar encDate = m.getEncounterAnchor().getEncounter().getDate();

                Date mDate = encDate.getTime();
                if (prevDate.equals(mDate)) {
                    continue;
                }
                prevDate = mDate;

                age = (float) getPerson().getAgeEnMois(encDate);
                v = m.getWeight();
                series.add(age, v);
            }
        } else {
            float age = 2;
            float v = 4;
            series.add(age, v);
            age = 4.5f;
            v = 7.2f;
            series.add(age, v);
            age = 11;
            v = 12.2f;
            series.add(age, v);
        }
        ChartFrame frame = new ChartFrame(GRAPHIC,
                GrowthChart.createPanel("WTAGEINF".toLowerCase(), getName(), series, sexe)); //$NON-NLS-1$
        frame.pack();
        RefineryUtilities.centerFrameOnScreen(frame);
        frame.setVisible(true);
    }

    /**
     * Length against age in months for the 0 to 36 month chart, with the same skipping of repeated
     * encounter dates and the same sex code.
     */
    public void createLengthForAge0_36Chart() {
        int sexe = (getPerson().getGender().equals("F")) ? 2 //$NON-NLS-1$
                : 1;

        XYSeries series = new XYSeries("Taille", true, false); //$NON-NLS-1$
        if (!shamValue) {
            List<Measurement> measures = BaseMeasurementDAO.getInstance().findAllMeasurement(this);
            float age = 0;
            float v = 0;
            Calendar cal = Calendar.getInstance();
            cal.set(1970, 1, 1);
            Date prevDate = cal.getTime();
            for (Measurement m : measures) {

                Calendar encDate = m.getEncounterAnchor().getEncounter().getDate();

                Date mDate = encDate.getTime();
                if (prevDate.equals(mDate)) {
                    continue;
                }
                prevDate = mDate;

                age = (float) getPerson().getAgeEnMois(encDate);
                v = m.getHeight();
                series.add(age, v);
            }
        } else {
            float age = 4f;
            float v = 60f;
            series.add(age, v);
            age = 9.5f;
            v = 70f;
            series.add(age, v);
            age = 15f;
            v = 81f;
            series.add(age, v);
        }
        ChartFrame frame = new ChartFrame(GRAPHIC,
                GrowthChart.createPanel("LENAGEINF".toLowerCase(), getName(), series, sexe)); //$NON-NLS-1$
        frame.pack();
        RefineryUtilities.centerFrameOnScreen(frame);
        frame.setVisible(true);

    }

    /**
     * Weight against recumbent length, with height as x; age plays no part in this chart.
     */
    public void createWeightForRecumbentLength0_36Chart() {
        int sexe = (getPerson().getGender().equals("F")) ? 2 //$NON-NLS-1$
                : 1;
        XYSeries series = new XYSeries("Poids-Taille", true, false); //$NON-NLS-1$
        if (!shamValue) {
            List<Measurement> measures = BaseMeasurementDAO.getInstance().findAllMeasurement(this);
            float taille = 0;
            float v = 0;
            Calendar cal = Calendar.getInstance();
            cal.set(1970, 1, 1);
            Date prevDate = cal.getTime();
            for (Measurement m : measures) {

                Calendar encDate = m.getEncounterAnchor().getEncounter().getDate();

                Date mDate = encDate.getTime();
                if (prevDate.equals(mDate)) {
                    continue;
                }
                prevDate = mDate;

                v = m.getWeight();
                taille = m.getHeight();
                series.add(taille, v);
            }
        } else {
            float taille = 55f;
            float v = 5f;
            series.add(taille, v);
            taille = 70f;
            v = 8.5f;
            series.add(taille, v);
            taille = 87f;
            v = 11.2f;
            series.add(taille, v);
        }
        ChartFrame frame = new ChartFrame(GRAPHIC,
                GrowthChart.createPanel("WTLENINF".toLowerCase(), getName(), series, sexe)); //$NON-NLS-1$
        frame.pack();
        RefineryUtilities.centerFrameOnScreen(frame);
        frame.setVisible(true);

    }

    /**
     * Head circumference against age in months; unlike the other series this one accepts duplicate
     * x values, and the frame is given a preferred size of 720 by 500.
     */
    public void createHeadCircumferenceForAge0_36Chart() {
        XYSeries series = new XYSeries("Head circ.", true, true); //$NON-NLS-1$
        if (!shamValue) {
            List<Measurement> measures = BaseMeasurementDAO.getInstance().findAllMeasurement(this);
            float age = 0;
            float v = 0;
            Calendar cal = Calendar.getInstance();
            cal.set(1970, 1, 1);
            Date prevDate = cal.getTime();
            for (Measurement m : measures) {

                Calendar encDate = m.getEncounterAnchor().getEncounter().getDate();

                Date mDate = encDate.getTime();
                if (prevDate.equals(mDate)) {
                    continue;
                }
                age = (float) getPerson().getAgeEnMois(encDate);
                v = m.getHeadCirc();
                series.add(age, v);
            }
        } else {
            float age = 2f;
            float circ = 40f;
            series.add(age, circ);
            age = 4.5f;
            circ = 42f;
            series.add(age, circ);
            age = 7f;
            circ = 42.2f;
            series.add(age, circ);
            age = 10f;
            circ = 44f;
            series.add(age, circ);
            age = 15.5f;
            circ = 46f;
            series.add(age, circ);
            age = 20f;
            circ = 48f;
            series.add(age, circ);
            age = 28f;
            circ = 49f;
            series.add(age, circ);
            age = 34f;
            circ = 51f;
            series.add(age, circ);
        }
        int sexe = (getPerson().getGender().equals("F")) ? 2 //$NON-NLS-1$
                : 1;
        ChartFrame frame = new ChartFrame(GRAPHIC,
                GrowthChart.createPanel("HCAGEINF".toLowerCase(), getName(), series, sexe)); //$NON-NLS-1$
        frame.setPreferredSize(new Dimension(720, 500));
        frame.pack();
        RefineryUtilities.centerFrameOnScreen(frame);
        frame.setVisible(true);
    }

    /**
     * Weight against stature for the older-child chart, with height as x and repeated encounter
     * dates skipped.
     */
    public void createWeightForStatureChart() {
        int sexe = getPerson().getGender().equals("F") ? 2 //$NON-NLS-1$
                : 1;
        XYSeries series = new XYSeries("Poids-taille", true, false); //$NON-NLS-1$
        if (!shamValue) {
            List<Measurement> measures = BaseMeasurementDAO.getInstance().findAllMeasurement(this);

            float taille = 0;
            float v = 0;
            Calendar cal = Calendar.getInstance();
            cal.set(1970, 1, 1);
            Date prevDate = cal.getTime();
            for (Measurement m : measures) {

                Calendar encDate = m.getEncounterAnchor().getEncounter().getDate();

                Date mDate = encDate.getTime();
                if (prevDate.equals(mDate)) {
                    continue;
                }
                prevDate = mDate;

                v = m.getWeight();
                taille = m.getHeight();
                series.add(taille, v);
            }
        } else {
            float sationd = 85f;
            float v = 11f;
            series.add(sationd, v);
            sationd = 94.5f;
            v = 13f;
            series.add(sationd, v);
            sationd = 103.0f;
            v = 17f;
            series.add(sationd, v);
        }

        ChartFrame frame = new ChartFrame(GRAPHIC,
                GrowthChart.createPanel("WTSTAT".toLowerCase(), //$NON-NLS-1$
                        getName(),
                        series,
                        sexe));
        frame.pack();
        RefineryUtilities.centerFrameOnScreen(frame);
        frame.setVisible(true);
    }

    /**
     * Weight against age in months for the 2 to 20 year chart.
     */
    public void createWeightForAge2_20Chart() {
        int sexe = (getPerson().getGender().equals("F")) ? 2 //$NON-NLS-1$
                : 1;
        XYSeries series = new XYSeries("Poids", true, false); //$NON-NLS-1$
        if (!shamValue) {
            List<Measurement> measures = BaseMeasurementDAO.getInstance().findAllMeasurement(this);
            float age = 0;
            float v = 0;
            Calendar cal = Calendar.getInstance();
            cal.set(1970, 1, 1);
            Date prevDate = cal.getTime();
            for (Measurement m : measures) {

                Calendar encDate = m.getEncounterAnchor().getEncounter().getDate();

                Date mDate = encDate.getTime();
                if (prevDate.equals(mDate)) {
                    continue;
                }
                prevDate = mDate;

                age = (float) getPerson().getAgeEnMois(encDate);
                v = m.getWeight();
                series.add(age, v);
            }
        } else {
            float taille = 80f;
            float v = 21f;
            series.add(taille, v);
            taille = 104.5f;
            v = 30f;
            series.add(taille, v);
            taille = 133f;
            v = 35f;
            series.add(taille, v);
        }
        ChartFrame frame = new ChartFrame(GRAPHIC,
                GrowthChart.createPanel("WTAGE".toLowerCase(), getName(), series, sexe)); //$NON-NLS-1$
        frame.pack();
        RefineryUtilities.centerFrameOnScreen(frame);
        frame.setVisible(true);
    }

    /**
     * Stature against age in months for the 2 to 20 year chart.
     */
    public void createStatureForAge2_20Chart() {
        int sexe = (getPerson().getGender().equals("F")) ? 2 //$NON-NLS-1$
                : 1;
        XYSeries series = new XYSeries("Taille", true, false); //$NON-NLS-1$
        if (!shamValue) {

            List<Measurement> measures = BaseMeasurementDAO.getInstance().findAllMeasurement(this);

            float age = 0;
            float v = 0;
            Calendar cal = Calendar.getInstance();
            cal.set(1970, 1, 1);
            Date prevDate = cal.getTime();
            for (Measurement m : measures) {

                Calendar encDate = m.getEncounterAnchor().getEncounter().getDate();

                Date mDate = encDate.getTime();
                if (prevDate.equals(mDate)) {
                    continue;
                }
                prevDate = mDate;

                age = (float) getPerson().getAgeEnMois(encDate);
                v = m.getHeight();
                series.add(age, v);
            }
        } else {
            float age = 28.0f;
            float v = 90f;
            series.add(age, v);
            age = 80.0f;
            v = 120f;
            series.add(age, v);
            age = 135.0f;
            v = 140f;
            series.add(age, v);
        }
        ChartFrame frame = new ChartFrame(GRAPHIC,
                GrowthChart.createPanel("STATAGE".toLowerCase(), getName(), series, sexe)); //$NON-NLS-1$
        frame.pack();
        RefineryUtilities.centerFrameOnScreen(frame);
        frame.setVisible(true);
    }

    /**
     * Body mass index from MedCalc.BMI on each measurement's weight and height, plotted against
     * age in months.
     */
    public void createBmiForAge2_20Chart() {
        int sexe = (getPerson().getGender().equals("F")) ? 2 //$NON-NLS-1$
                : 1;
        XYSeries series = new XYSeries("IMC", true, false); //$NON-NLS-1$
        if (!shamValue) {
            List<Measurement> measures = BaseMeasurementDAO.getInstance().findAllMeasurement(this);
            float age = 0;
            float v = 0;
            Calendar cal = Calendar.getInstance();
            cal.set(1970, 1, 1);
            Date prevDate = cal.getTime();
            for (Measurement m : measures) {

                Calendar encDate = m.getEncounterAnchor().getEncounter().getDate();

                Date mDate = encDate.getTime();
                if (prevDate.equals(mDate)) {
                    continue;
                }
                prevDate = mDate;

                age = (float) getPerson().getAgeEnMois(encDate);
                v = MedCalc.BMI(m.getWeight().floatValue(), m.getHeight().floatValue()).floatValue();
                series.add(age, v);
            }
        } else {
            float age = 28.0f;
            float v = 18f;
            series.add(age, v);
            age = 50.0f;
            v = 17f;
            series.add(age, v);
            age = 80.0f;
            v = 18.5f;
            series.add(age, v);
            age = 120.0f;
            v = 19.7f;
            series.add(age, v);
        }
        ChartFrame frame = new ChartFrame(GRAPHIC,
                GrowthChart.createPanel("BMIAGEREV".toLowerCase(), getName(), series, sexe)); //$NON-NLS-1$
        frame.pack();
        RefineryUtilities.centerFrameOnScreen(frame);
        frame.setVisible(true);
    }

    /**
     * Asks for a frame size through FrameSetDialog, which fills rep; -1 means the user cancelled
     * and nothing is drawn, otherwise the choice plus one is passed on. The last measurement gives
     * a single (height, weight) point, or no data when none exists.
     */
    public void createMetTableChart() {
        int sexe = (getPerson().getGender().equals("F")) ? 2 //$NON-NLS-1$
                : 1;
        int frameSize = 1;
        Reponse rep = new Reponse();
        new FrameSetDialog(LibPlugin.getDefault().getShell(), rep);
        if (rep.getRepInt() != -1) {
            frameSize = rep.getRepInt() + 1;
            double[][] data = null;
            Measurement m = BaseMeasurementDAO.getInstance()
                    .findLastMeasurement(this);
            if (m != null) {
                float h = m.getHeight();
                float w = m.getWeight();
                double[] x1 = { h };
                double[] y1 = { w };
                data = new double[][] { x1, y1 };
            }
            ChartFrame frame = new ChartFrame(
                    GRAPHIC,
                    IdealBodyWeightChart.createPanel(
                            "mettable".toLowerCase(), //$NON-NLS-1$
                            getName(), data, sexe, frameSize));
            frame.setTitle(GRAPHIC_POIDS_EDEAL);
            frame.pack();
            RefineryUtilities.centerFrameOnScreen(frame);
            frame.setVisible(true);
        }
    }

    public void createMeasurementChart() {
        // Plots weight, waist and BMI against encounter date on three axes of one MultipleAxis
        // chart; weight and waist are rounded to one decimal by formatting and parsing back, and
        // the fourth set stays null.
        List<Measurement> measures = BaseMeasurementDAO.getInstance().findAllMeasurement(this);
        String[] set1Name = { POIDSKG, POIDS };
        String[] set2Name = { TOUR_TAILLECM, TOUR_TAILLE };
        String[] set3Name = { INDEX_MC, IMC };
        String[] set4Name = null;
        List<MultipleAxis.DataSets> sets1 = new ArrayList<MultipleAxis.DataSets>();
        List<MultipleAxis.DataSets> sets2 = new ArrayList<MultipleAxis.DataSets>();
        List<MultipleAxis.DataSets> sets3 = new ArrayList<MultipleAxis.DataSets>();
        List<MultipleAxis.DataSets> sets4 = null;
        Calendar cal = Calendar.getInstance();
        cal.set(1970, 1, 1);
        Date prevDate = cal.getTime();
        for (Measurement m : measures) {

            Date mDate = m.getEncounterAnchor().getEncounter().getDate().getTime();
            if (prevDate.equals(mDate)) {
                continue;
            }

            sets1.add(new MultipleAxis.DataSets(mDate, Float
                    .parseFloat(MyNumberUtils.doubleToString2Dec(
                            m.getWeight().doubleValue(), 1))));
            sets2.add(new MultipleAxis.DataSets(mDate, Float
                    .parseFloat(MyNumberUtils.doubleToString2Dec(m
                            .getWaistMeasurement().floatValue(), 1))));
            sets3.add(new MultipleAxis.DataSets(mDate, MedCalc.BMI(m
                    .getWeight().floatValue(), m.getHeight().floatValue()).floatValue()));
        }
        MultipleAxis chartMultiple = new MultipleAxis(DATA_TAILLE_POIDS, // Title
                getName(), set1Name, sets1, set2Name, sets2, set3Name, sets3,
                set4Name, sets4, null, null);
        ChartFrame frame = new ChartFrame(GRAPHIC,
                chartMultiple.getChart());
        frame.setPreferredSize(new Dimension(720, 500));
        frame.pack();
        RefineryUtilities.centerFrameOnScreen(frame);
        frame.setVisible(true);

    }

    public String getHtml(int style, Object note) {
        // #TODO implement getHtml
        return ("");
    }

	/**
	 * Converts the stored milliseconds without truncating the time of day, unlike the follow-up
	 * and disability date setters.
	 */
	public Calendar getDateInscriptionCalendar() {
		return getDateInscription() == null ? null : DateUtil.getDateFromLong(getDateInscription());
	}

	public void setDateInscriptionCalendar(Calendar date) {
		// Stores the full time in milliseconds, or null for a null date; the Calendar is not
		// modified.
		setDateInscription(date == null ? null : new Long(date.getTimeInMillis()));
	}

	public Calendar getDateFinInscriptionCalendar() {
		return getDateFinInscription() == null ? null : DateUtil.getDateFromLong(getDateFinInscription());
	}

	public void setDateFinInscriptionCalendar(Calendar date) {
		setDateFinInscription(date == null ? null : new Long(date.getTimeInMillis()));
	}

	/**
	 * The merge row that fused this patient into another patient, or null.
	 */
	public FusionPatient getFusionPatient() {
		// Looks the merge up by this patient's id, which is null for an unsaved patient.
		return BaseFusionPatientDAO.getInstance().getMasterPatient(getId());
	}

	/**
	 * True when the file of at least one other patient was fused into this one.
	 */
	public boolean hasAtLeastOneFusionedFile() {
		// A null or empty list both mean that no other file was fused into this patient.
		List<FusionPatient> lst = BaseFusionPatientDAO.getInstance().getFusionedList(getId());
		return lst != null && !lst.isEmpty();
	}
}

/*
 * Builds the data-entry form for one billing claim and keeps the form and a Billing object in step
 * while the user types. createMyControl first sizes the masked fields, which are wider when
 * Billing.useNewBilling is set. It then creates each labelled field with its enter button and
 * attaches listeners that write every edit straight into the object returned by getBilling().
 * Finally it lays the form out and calls showCurrentBilling to fill it. Code fields such as
 * establishment, service, diagnostic, CCI and referring professional are resolved through DAO
 * lookups, and the match's description is shown beside the field. Each enter button disables its
 * fields while checked and stores that choice in the dialog settings under its own key. Subclasses
 * supply the billing, the search dialogs, dirty tracking and unit calculation through the abstract
 * methods.
 */
package ca.ralvivio.dossier.ui.billingnb;

import ca.ralvivio.commonsLang.StrUtils;
import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.CheckMouseTrackListener;
import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.MyEnterButton;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormDateText;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.controls.form.FormSearchText;
import ca.ralvivio.controls.ui.MyCombo;
import ca.ralvivio.controls.ui.MyCombo.SearchPredicate;
import ca.ralvivio.controls.ui.ProviderAR;
import ca.ralvivio.dossier.actions.OpenPatientAction;
import ca.ralvivio.dossier.actions.PrintAction;
import ca.ralvivio.dossier.actions.QuickPrintAction;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.Billing;
import ca.ralvivio.dossier.hibernate.Billing.ModifAnesthesie;
import ca.ralvivio.dossier.hibernate.Billing.ModifService;
import ca.ralvivio.dossier.hibernate.Billing.OnCall;
import ca.ralvivio.dossier.hibernate.Billing.ReferralType;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseBillingDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCciCodeDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDepartmentFacturationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDiagnosticCIM10DAO;
import ca.ralvivio.dossier.hibernate.base.BaseDiagnosticNBDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseServiceDAO;
import ca.ralvivio.dossier.hibernate.base.BaseSpecialConsiderationDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.BaseEditor;
import ca.ralvivio.dossier.lib.IBaseEditor;
import ca.ralvivio.dossier.lib.IOpenPatientEditor;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.ui.billingnb.actions.AppointmentBillingAction;
import ca.ralvivio.dossier.ui.billingnb.actions.CopyBillingPatientAction;
import ca.ralvivio.dossier.ui.billingnb.actions.CopyBillingServiceAction;
import ca.ralvivio.dossier.ui.billingnb.window.AddPatient;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.validator.GenericValidator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;

/**
 * The protected widget fields stay null until createMyControl assigns them, so subclass code that
 * reads them, such as showCurrentBilling, must run only after the form has been built. Every
 * listener attached here writes into whatever getBilling() returns at the moment it fires, not
 * into a billing captured at construction time.
 */
public abstract class BasePaymentRequestEditor extends BaseEditor implements IOpenPatientEditor {

    /**
     * These label and tooltip texts are looked up once through Messages, when the class is loaded.
     * A form that is already open therefore keeps the texts resolved at that time.
     */
    private static final String ETABLISSEMENT = Messages.getString("BasePaymentRequestEditor.ETABLISSEMENT"); //$NON-NLS-1$

    private static final String MEDECIN_REFERENT = Messages.getString("BasePaymentRequestEditor.MEDECIN_REFERENT"); //$NON-NLS-1$

    private static final String PATIENT_NAM = Messages.getString("BasePaymentRequestEditor.PATIENT_NAM"); //$NON-NLS-1$

    private static final String DATE_DADMISSION = Messages.getString("BasePaymentRequestEditor.DATE_DADMISSION"); //$NON-NLS-1$

    private static final String DATE_DE_DEPART = Messages.getString("BasePaymentRequestEditor.DATE_DE_DEPART"); //$NON-NLS-1$

    private static final String PROVINCE = Messages.getString("BasePaymentRequestEditor.PROVINCE"); //$NON-NLS-1$

    private static final String CODE_DE_SERVICE = Messages.getString("BasePaymentRequestEditor.CODE_DE_SERVICE"); //$NON-NLS-1$

    private static final String CODE_DE_DIAGNOSTIC = Messages.getString("BasePaymentRequestEditor.CODE_DE_DIAGNOSTIC"); //$NON-NLS-1$

    private static final String CONSIDERATION_SPECIALE = Messages.getString("BasePaymentRequestEditor.CONSIDERATION_SPECIALE"); //$NON-NLS-1$

    private static final String DATE_DE_SERVICE = Messages.getString("BasePaymentRequestEditor.DATE_DE_SERVICE"); //$NON-NLS-1$

    private static final String DATE_DERNIER_SERVICE = Messages.getString("BasePaymentRequestEditor.DATE_DERNIER_SERVICE"); //$NON-NLS-1$

    private static final String HEURE_DE_SERVICE = Messages.getString("BasePaymentRequestEditor.HEURE_DE_SERVICE"); //$NON-NLS-1$

    private static final String CODE_DOPERATEUR = Messages.getString("BasePaymentRequestEditor.CODE_DOPERATEUR"); //$NON-NLS-1$

    /**
     * The ten location-option texts, from here through __FOYERS_SPECIAUX, are not field labels.
     * createMyControl joins them with carriage returns into a single tooltip on the location code
     * field.
     */
    private static final String __AUTRE = Messages.getString("BasePaymentRequestEditor.0__AUTRE"); //$NON-NLS-1$

    private static final String __BUREAU = Messages.getString("BasePaymentRequestEditor.1__BUREAU"); //$NON-NLS-1$

    private static final String __FOYER_DE_SOINS = Messages.getString("BasePaymentRequestEditor.2__FOYER_DE_SOINS"); //$NON-NLS-1$

    private static final String __SALLE_DURGENCE = Messages.getString("BasePaymentRequestEditor.3__SALLE_DURGENCE"); //$NON-NLS-1$

    private static final String __DOMICILE = Messages.getString("BasePaymentRequestEditor.4__DOMICILE"); //$NON-NLS-1$

    private static final String __HOSPITALISATION = Messages.getString("BasePaymentRequestEditor.5__HOSPITALISATION"); //$NON-NLS-1$

    private static final String __UNITES_DE_SOINS_INTENSIFS = Messages.getString("BasePaymentRequestEditor.6__UNITES_DE_SOINS_INTENSIFS"); //$NON-NLS-1$

    private static final String __SERVICES_AMBULATOIRES = Messages.getString("BasePaymentRequestEditor.7__SERVICES_AMBULATOIRES"); //$NON-NLS-1$

    private static final String __TELEMEDICINE = Messages.getString("BasePaymentRequestEditor.8__TELEMEDICINE"); //$NON-NLS-1$

    private static final String __FOYERS_SPECIAUX = Messages.getString("BasePaymentRequestEditor.9__FOYERS_SPECIAUX"); //$NON-NLS-1$

    private static final String NOMBRE_DE_SERVICES = Messages.getString("BasePaymentRequestEditor.NOMBRE_DE_SERVICES"); //$NON-NLS-1$

    private static final String ROLE = Messages.getString("BasePaymentRequestEditor.ROLE"); //$NON-NLS-1$

    /**
     * The practitioner-role texts, from here through __CHIRURGIENCOLLABORATEUR, are joined with
     * carriage returns into the tooltip of the one-character role field.
     */
    private static final String __AUCUN_ROLE_SPECIAL = Messages.getString("BasePaymentRequestEditor.0__AUCUN_ROLE_SPECIAL"); //$NON-NLS-1$

    private static final String __CHIRURGIEN = Messages.getString("BasePaymentRequestEditor.1__CHIRURGIEN"); //$NON-NLS-1$

    private static final String __ANESTHESISTE = Messages.getString("BasePaymentRequestEditor.2__ANESTHESISTE"); //$NON-NLS-1$

    private static final String __ASSISTANTCHIRURGIEN_GENERAL = Messages.getString("BasePaymentRequestEditor.3__ASSISTANTCHIRURGIEN_GENERAL"); //$NON-NLS-1$

    private static final String __ASSISTANTCHIRURGIEN_SPECIALISTE = Messages.getString("BasePaymentRequestEditor.5__ASSISTANTCHIRURGIEN_SPECIALISTE"); //$NON-NLS-1$

    private static final String __CHIRURGIENCOLLABORATEUR = Messages.getString("BasePaymentRequestEditor.6__CHIRURGIENCOLLABORATEUR"); //$NON-NLS-1$

    private static final String DUREE_DE_LANESTHESIE = Messages.getString("BasePaymentRequestEditor.DUREE_DE_LANESTHESIE"); //$NON-NLS-1$

    private static final String TARIF_EN_UNITE = Messages.getString("BasePaymentRequestEditor.TARIF_EN_UNITE"); //$NON-NLS-1$

    private static final String NO_RECLAMATION = Messages.getString("BasePaymentRequestEditor.NO_RECLAMATION"); //$NON-NLS-1$

    private static final String NO_GROUPE = Messages.getString("BasePaymentRequestEditor.NO_GROUPE"); //$NON-NLS-1$

    private static final String IND_HISTORIQUE = Messages.getString("BasePaymentRequestEditor.IND_HISTORIQUE"); //$NON-NLS-1$

    private static final String ENVOYER_ELECTRONIQUEMENT = Messages.getString("BasePaymentRequestEditor.ENVOYER_ELECTRONIQUEMENT"); //$NON-NLS-1$

    private static final String NOTES = Messages.getString("BasePaymentRequestEditor.NOTES"); //$NON-NLS-1$

    private static final String EDITION = Messages.getString("BasePaymentRequestEditor.EDITION"); //$NON-NLS-1$

    /**
     * INCONNU, MASCULIN and FEMININ are read only by doVariableReplace, when a gender variable is
     * expanded in the note field.
     */
    private static final String INCONNU = Messages.getString("BasePaymentRequestEditor.INCONNU"); //$NON-NLS-1$

    private static final String MASCULIN = Messages.getString("BasePaymentRequestEditor.MASCULIN"); //$NON-NLS-1$

    private static final String FEMININ = Messages.getString("BasePaymentRequestEditor.FEMININ"); //$NON-NLS-1$

    /**
     * ADD_CHILD serves both as the text of the add-child button and as the title of the
     * confirmation dialog it opens, and REALLY_ADD_CHILD is that dialog's question.
     */
    protected static final String ADD_CHILD = Messages.getString("BasePaymentRequestEditor.ADD_CHILD"); //$NON-NLS-1$

    private static final String DO_NOT_BILL = Messages.getString("BasePaymentRequestEditor.DO_NOT_BILL"); //$NON-NLS-1$

    protected static final String REALLY_ADD_CHILD = Messages.getString("BasePaymentRequestEditor.REALLY_ADD_CHILD"); //$NON-NLS-1$

    /**
     * The protected texts from here to the end of the constants label the extended claim fields:
     * CIM10 diagnosis, time-based service, modifiers, prior approval, CCI code, referral, vaccine
     * lot, on-call and rotation code.
     */
    protected static final String DX_CIM10 = Messages.getString("BasePaymentRequestEditor.DX_CIM10"); //$NON-NLS-1$

    protected static final String TIME_BASED_SERVICE = Messages.getString("BasePaymentRequestEditor.TIME_BASED_SERVICE"); //$NON-NLS-1$

    protected static final String START_HOUR = Messages.getString("BasePaymentRequestEditor.START_HOUR"); //$NON-NLS-1$

    protected static final String END_DATE = Messages.getString("BasePaymentRequestEditor.END_DATE"); //$NON-NLS-1$

    protected static final String END_HOUR = Messages.getString("BasePaymentRequestEditor.END_HOUR"); //$NON-NLS-1$

    protected static final String ANESTH_MODIF = Messages.getString("BasePaymentRequestEditor.ANESTH_MODIF"); //$NON-NLS-1$

    protected static final String SERVICE_MODIF = Messages.getString("BasePaymentRequestEditor.SERVICE_MODIF"); //$NON-NLS-1$

    protected static final String PRIOR_APP_NO = Messages.getString("BasePaymentRequestEditor.PRIOR_APP_NO"); //$NON-NLS-1$

    protected static final String CCI_CODE = Messages.getString("BasePaymentRequestEditor.CCI_CODE"); //$NON-NLS-1$

    protected static final String REFERRAL_DATE = Messages.getString("BasePaymentRequestEditor.REFERRAL_DATE"); //$NON-NLS-1$

    protected static final String REFERRAL_TYPE = Messages.getString("BasePaymentRequestEditor.REFERRAL_TYPE"); //$NON-NLS-1$

    protected static final String VACC_LOT_NO = Messages.getString("BasePaymentRequestEditor.VACC_LOT_NO"); //$NON-NLS-1$

    protected static final String ON_CALL = Messages.getString("BasePaymentRequestEditor.ON_CALL"); //$NON-NLS-1$

    protected static final String ROTATION_CODE = Messages.getString("BasePaymentRequestEditor.ROTATION_CODE"); //$NON-NLS-1$

    /**
     * Print and quick print are switched off while this editor is active, and the copy and
     * open-patient actions are switched on. The base class's toolbar state is applied first, so
     * these calls override it.
     */
    @Override
    public void setToolBarStatus() {
        super.setToolBarStatus();
        PrintAction.setEnabled(false);
        QuickPrintAction.setEnabled(false);
        CopyBillingPatientAction.setEnabled(true);
        CopyBillingServiceAction.setEnabled(true);
        // Appointment billing is enabled only when the global preference grants the appointment
        // right and the billing's status is not 2. getBilling() and its status are dereferenced
        // without a null check, so both must be set before the toolbar is refreshed.
        AppointmentBillingAction
                .setEnabled(DossierHibernatePlugin.getGlobalPreference().hasRightAppointment() && this.getBilling().getStatus().intValue() != 2);
        OpenPatientAction.setEnabled(true);
    }

    /**
     * Search-text fields take a typed code. Each one is paired with a label that shows the
     * description of the matching record, which the modify or focus listeners below fill in.
     */
    protected FormSearchText txtReferringProfessionnal;
    protected FormLabel lblReferringProfessionnalName;
    protected FormSearchText txtDepartmentFacturation;
    protected FormLabel lblDepartmentFacturationName;
    protected FormSearchText txtPatient;
    protected FormCombo cmbPatientName;
    protected FormButton btnDoNotBill;
    protected FormButton btnAddEnfant;
    /**
     * There is one enter button per field group. While a button is checked, createEnterButton's
     * listener disables the controls it was given, and the checked state is saved under the
     * button's field name so that it is restored the next time.
     */
    protected MyEnterButton checkEnableMdRef;
    protected MyEnterButton chkEnableDateAdm;
    protected MyEnterButton chkEnableDateDepart;
    protected MyEnterButton chkEnableDateService;
    protected MyEnterButton chkEnableTimeService;
    protected MyEnterButton chkEnableCodeService;
    protected MyEnterButton chkEnableDateLastService;
    protected MyEnterButton chkEnableCodeDx;
    protected MyEnterButton chkEnableSpecConsid;
    protected MyEnterButton chkEnableNombreService;
    protected MyEnterButton chkEnablePractionerRole;
    protected MyEnterButton chkEnableDureeAnesth;
    protected MyEnterButton chkEnableClaimNo;
    protected MyEnterButton chkEnableTarif;
    protected MyEnterButton chkEnableHistoryFlag;
    protected MyEnterButton chkEnableGroupAccountNo;
    protected MyEnterButton chkEnableLocationCode;
    protected MyEnterButton chkEnableNote;
    protected MyEnterButton chkEnableProvince;
    protected MyEnterButton chkEnableDxCim10;
    protected MyEnterButton chkEnableBasedTimeService;

    protected MyEnterButton chkEnableModifAnesth;
    protected MyEnterButton chkEnableModifService;
    protected MyEnterButton chkEnablePriorApprovalNo;
    protected MyEnterButton chkEnableCciCode;
    protected MyEnterButton chkEnableReferralDate;
    protected MyEnterButton chkEnableReferralType;
    protected MyEnterButton chkEnableVaccinLotNo;
    protected MyEnterButton chkEnableOnCall;

    /**
     * The CIM10 diagnosis field and the NB diagnosis field clear each other: typing into one
     * empties the other, so a billing carries at most one of the two codes as entered.
     */
    protected FormSearchText txtCodeDxCim10;
    protected FormLabel lblDxCim10Description;

    /**
     * These are the start time, end date and end time of a time-based service. All three share the
     * single chkEnableBasedTimeService button.
     */
    protected FormMaskedText txtHreDeb;
    protected FormDateText txtDateFin;
    protected FormMaskedText txtHreFin;

    /**
     * There are eight anaesthesia-modifier combos, built by createModifAnesthCombo, and each one
     * writes to its own setAnesthMod1..8 slot on the billing. The combos are laid out side by side
     * on one row.
     */
    protected MyCombo<ModifAnesthesie> cmbModifA1;
    protected MyCombo<ModifAnesthesie> cmbModifA2;
    protected MyCombo<ModifAnesthesie> cmbModifA3;
    protected MyCombo<ModifAnesthesie> cmbModifA4;
    protected MyCombo<ModifAnesthesie> cmbModifA5;
    protected MyCombo<ModifAnesthesie> cmbModifA6;
    protected MyCombo<ModifAnesthesie> cmbModifA7;
    protected MyCombo<ModifAnesthesie> cmbModifA8;
    protected MyCombo<ModifService> cmbModifService;
    protected FormMaskedText txtPriorApprovalNo;

    protected FormSearchText txtCciCode;
    protected FormLabel lblCciDescription;
    protected FormDateText txtReferralDate;
    protected MyCombo<ReferralType> cmbReferralType;
    protected FormMaskedText txtVaccinLotNo;
    protected MyCombo<OnCall> cmbOnCall;
    protected FormMaskedText txtRotationCode;

    protected FormDateText txtDateAdmission;
    protected FormDateText txtDateDepart;

    protected FormDateText txtDateService;
    protected FormMaskedText txtTimeService;
    protected FormSearchText txtCodeService;
    protected FormLabel lblServiceDescription;
    protected FormDateText txtDateLastService;
    protected FormSearchText txtCodeDiagnostic;
    protected FormLabel lblDiagnosticDescription;

    protected FormSearchText txtSpecialConsideration;
    protected FormLabel lblSpecialConsiderationDescription;
    protected FormMaskedText txtNombreService;
    protected FormMaskedText txtPractitionerRole;
    protected FormMaskedText txtDureeAnesthesie;

    /**
     * This label shows the fixed text 5000, right-aligned, directly in front of the five-digit
     * claim number field.
     */
    protected FormLabel lblStartClaimNumber;
    protected FormMaskedText txtClaimNumber;
    protected FormMaskedText txtTarif;
    protected FormMaskedText txtHistoryFlag;
    protected FormMaskedText txtGroupAccountNumber;
    protected FormMaskedText txtOperatorCode;
    protected AssistText txtNote;
    protected FormButton cmdEditCompletionProposal;
    protected FormButton chkShouldSend;
    protected FormCombo cmbProvince;
    protected FormLabel lblProvinceText;

    /**
     * The parent composite is kept so that the establishment modify listener can reapply
     * controlsAll as the tab order after every edit.
     */
    protected Composite parent;
    /**
     * The order of this array is the Tab order of the form. The enter buttons are not in it, so
     * tabbing moves between data fields only.
     */
    protected Control[] controlsAll;

    /**
     * This is a re-entrancy guard for the last-service-date listener. It holds that field while
     * the listener may call setDate on it, so the nested modify event returns at once instead of
     * recomputing.
     */
    protected Control actualControl = null;

    protected Appointment currentAppointment = null;
    public static final int NO_BILLING_NB = 0;
    protected static boolean hasNotSaidThatThisSession = true;
    protected String szErrors = new String();
    /**
     * Resolves a variable found in the note text by calling doVariableReplace against the current
     * billing. An unknown id yields an empty string.
     */
    public IProposalListener proposalListener = new IProposalListener() {
        @Override
        public String variableDetected(int variableID) {
            String result = ""; //$NON-NLS-1$
            result = BasePaymentRequestEditor.this.doVariableReplace(variableID, BasePaymentRequestEditor.this.getBilling());

            return result;
        }

    };
    /**
     * This flag is false until the first paint of the form. It ensures that the initial focus on
     * the establishment field is set only once.
     */
    protected boolean loaded = false;

    /**
     * These are field widths, used both as mask lengths and as padding lengths. createMyControl
     * replaces them when Billing.useNewBilling is set, so they are only final once that method has
     * started. For example, siteCode is 3 by default and 4 under the new billing.
     */
    int practRefNu = 5;
    int locCode = 1;
    int nbService = 2;
    int codeService = 4;
    int siteCode = 3;
    int groupAccNo = 5;
    int icPremInd = 1;

    /**
     * The second group of widths. fee sizes the fee field, and nCciCode, nPriorAppNu, nVaccLotNuS,
     * nRotCodeS and nDxCodeS size the CCI, prior-approval, vaccine-lot, rotation and CIM10 fields.
     * Those last five keep the same values under both billing modes.
     */
    int dx = 40;
    int servDescr = 40;
    int fee = 4;
    int nCciCode = 14;
    int nPriorAppNu = 10;
    int nVaccLotNuS = 25;
    int nRotCodeS = 3;
    int nDxCodeS = 21;

    /**
     * The steps run in a fixed order. Widths are set first, because the masks read them. dsinfo is
     * loaded before the first createEnterButton call, because buttons restore their state from it.
     * Listeners are attached next, and then every enter button is fired once so that its saved
     * state disables its fields. The layout follows, and the form is filled last by
     * showCurrentBilling.
     */
    public void createMyControl(Composite parent) {
        this.setTitleImage(IconGetter.getIcon(Display.getDefault(), "facturation.gif")); //$NON-NLS-1$
        // Under the new billing the masks are widened. For example, the referring professional
        // mask becomes 9 characters instead of 5, and the service code grows from 4 to 6
        // characters, which also changes how far focus-lost pads a typed code.
        if (Billing.useNewBilling) {
            this.practRefNu = 9;
            this.locCode = 2;
            this.nbService = 4;
            this.codeService = 6;
            this.siteCode = 4;

            this.dx = 50;
            this.servDescr = 60;
            this.fee = 4;
            this.icPremInd = 4;
            this.groupAccNo = 9;

            this.nCciCode = 14;
            this.nPriorAppNu = 10;
            this.nVaccLotNuS = 25;
            this.nRotCodeS = 3;
            this.nDxCodeS = 21;
        }
        // getDialogSettingFile(null) supplies the settings store that createEnterButton reads and
        // writes. It must be assigned before any enter button is created below.
        this.dsinfo = getDialogSettingFile(null);

        this.parent = parent;
        // The layout is a FormLayout, with positions given as percentages of the parent width. The
        // form is arranged in columns whose edges sit mostly at 22, 45, 67 and 90 percent.
        final FormLayout layout = new FormLayout();
        layout.marginWidth = 10;
        layout.marginHeight = 10;
        layout.spacing = 5;
        parent.setLayout(layout);

        final FormLabel lblDepartmentFacturation = new FormLabel(parent, ETABLISSEMENT, SWT.NONE, this.toolkit);
        // The establishment code mask is siteCode characters long, built from '9', and
        // VALID_WITH_COLOR is passed as its validity mode.
        this.txtDepartmentFacturation = new FormSearchText(parent, this.toolkit, MaskedText.toLength('9', this.siteCode), MaskedText.VALID_WITH_COLOR, SWT.NONE, SWT.NONE);
        this.txtDepartmentFacturation.setVisible(true);
        this.lblDepartmentFacturationName = new FormLabel(parent, "", SWT.NONE, this.toolkit); //$NON-NLS-1$
        // Focus is moved to the establishment field on the first paint rather than during
        // creation, so that it is set once the form is shown. The loaded flag stops later repaints
        // from taking focus back.
        parent.addPaintListener(new PaintListener() {

            @Override
            public void paintControl(PaintEvent e) {
                if (!BasePaymentRequestEditor.this.loaded) {
                    BasePaymentRequestEditor.this.loaded = true;
                    BasePaymentRequestEditor.this.txtDepartmentFacturation.setFocus();
                }
            }
        });

        final FormLabel lblPatient = new FormLabel(parent, PATIENT_NAM, SWT.NONE, this.toolkit);
        // The health insurance number mask is nine characters long. The patient listeners below
        // act only when the trimmed text is exactly 9 characters.
        this.txtPatient = new FormSearchText(parent, this.toolkit, "999999999", MaskedText.VALID_NOT, SWT.NONE, SWT.NONE); //$NON-NLS-1$
        this.txtPatient.setVisible(true);
        // This read-only combo lists the patients found for the typed number. Each entry's Patient
        // object is stored under the string form of its index by fillCmbPatientName.
        this.cmbPatientName = new FormCombo(parent, SWT.READ_ONLY, this.toolkit);
        this.btnAddEnfant = new FormButton(parent, ADD_CHILD, SWT.PUSH, this.toolkit);
        this.btnDoNotBill = new FormButton(parent, DO_NOT_BILL, SWT.PUSH, this.toolkit);
        final FormLabel lblReferringProfessionnal = new FormLabel(parent, MEDECIN_REFERENT, SWT.NONE, this.toolkit);
        this.txtReferringProfessionnal = new FormSearchText(parent, this.toolkit, MaskedText.toLength('9', this.practRefNu), MaskedText.VALID_NOT, SWT.NONE, SWT.NONE);
        this.txtReferringProfessionnal.setVisible(true);
        this.lblReferringProfessionnalName = new FormLabel(parent, "", SWT.NONE, this.toolkit); //$NON-NLS-1$

        // Both the search composite and its inner text control are passed to the button, so
        // checking it disables the text as well as the composite.
        this.checkEnableMdRef = this.createEnterButton(parent, new Control[] { this.txtReferringProfessionnal, this.txtReferringProfessionnal.getTextControl() }, "checkEnableMdRef"); //$NON-NLS-1$
        final FormLabel lblDateAdmission = new FormLabel(parent, DATE_DADMISSION, SWT.NONE, this.toolkit);
        this.txtDateAdmission = new FormDateText(parent, this.toolkit);
        this.chkEnableDateAdm = this.createEnterButton(parent, new Control[] { this.txtDateAdmission }, "chkEnableDateAdm"); //$NON-NLS-1$
        final FormLabel lblDateDepart = new FormLabel(parent, DATE_DE_DEPART, SWT.NONE, this.toolkit);
        this.txtDateDepart = new FormDateText(parent, this.toolkit);

        this.chkEnableDateDepart = this.createEnterButton(parent, new Control[] { this.txtDateDepart }, "chkEnableDateDepart"); //$NON-NLS-1$
        final FormLabel lblProvince = new FormLabel(parent, PROVINCE, SWT.NONE, this.toolkit);
        this.cmbProvince = new FormCombo(parent, SWT.NONE, this.toolkit);
        // The items are Billing.PROVINCE_CODE. The entry at index 1 is selected by default until
        // showCurrentBilling or the user changes it.
        this.cmbProvince.setItems(Billing.PROVINCE_CODE);
        this.cmbProvince.select(1);
        this.lblProvinceText = new FormLabel(parent, "", SWT.NONE, this.toolkit); //$NON-NLS-1$
        this.chkEnableProvince = this.createEnterButton(parent, new Control[] { this.cmbProvince }, "chkEnableProvince"); //$NON-NLS-1$

        final FormLabel lblCodeService = new FormLabel(parent, CODE_DE_SERVICE, SWT.NONE, this.toolkit);
        this.txtCodeService = new FormSearchText(parent, this.toolkit, MaskedText.toLength('#', this.codeService), MaskedText.VALID_WITH_COLOR, SWT.NONE, SWT.NONE);
        this.txtCodeService.setVisible(true);
        this.lblServiceDescription = new FormLabel(parent, "", SWT.NONE, this.toolkit); //$NON-NLS-1$
        this.chkEnableCodeService = this.createEnterButton(parent, new Control[] { this.txtCodeService }, "chkEnableCodeService"); //$NON-NLS-1$

        final FormLabel lblCodeDiagnostic = new FormLabel(parent, CODE_DE_DIAGNOSTIC, SWT.NONE, this.toolkit);
        // The diagnostic mask is fixed at 5 characters and, unlike the other code fields, does not
        // depend on useNewBilling.
        this.txtCodeDiagnostic = new FormSearchText(parent, this.toolkit, MaskedText.toLength('#', 5), MaskedText.VALID_WITH_COLOR, 1);
        this.txtCodeDiagnostic.setVisible(true);
        this.lblDiagnosticDescription = new FormLabel(parent, "", SWT.NONE, this.toolkit); //$NON-NLS-1$
        this.chkEnableCodeDx = this.createEnterButton(parent, new Control[] { this.txtCodeDiagnostic }, "chkEnableCodeDx"); //$NON-NLS-1$

        final FormLabel lblDxCim10 = new FormLabel(parent, DX_CIM10, SWT.NONE, this.toolkit);
        this.txtCodeDxCim10 = new FormSearchText(parent, this.toolkit, MaskedText.toLength('#', this.nDxCodeS), MaskedText.VALID_WITH_COLOR, 1);
        this.txtCodeDxCim10.setVisible(true);
        this.lblDxCim10Description = new FormLabel(parent, "", SWT.NONE, this.toolkit); //$NON-NLS-1$
        this.chkEnableDxCim10 = this.createEnterButton(parent, new Control[] { this.txtCodeDxCim10 }, "chkEnableDxCim10"); //$NON-NLS-1$

        final FormLabel lblSpecialConsideration = new FormLabel(parent, CONSIDERATION_SPECIALE, SWT.NONE, this.toolkit);
        this.txtSpecialConsideration = new FormSearchText(parent, this.toolkit, MaskedText.toLength('9', this.icPremInd), MaskedText.VALID_WITH_COLOR, SWT.NONE);
        this.txtSpecialConsideration.setVisible(true);
        this.lblSpecialConsiderationDescription = new FormLabel(parent, "", SWT.NONE, this.toolkit); //$NON-NLS-1$
        this.chkEnableSpecConsid = this.createEnterButton(parent, new Control[] { this.txtSpecialConsideration }, "chkEnableSpecConsid"); //$NON-NLS-1$

        final FormLabel lblDateService = new FormLabel(parent, DATE_DE_SERVICE, SWT.NONE, this.toolkit);
        this.txtDateService = new FormDateText(parent, this.toolkit);

        this.chkEnableDateService = this.createEnterButton(parent, new Control[] { this.txtDateService }, "chkEnableDateService"); //$NON-NLS-1$
        final FormLabel lblDateLastService = new FormLabel(parent, DATE_DERNIER_SERVICE, SWT.NONE, this.toolkit);
        this.txtDateLastService = new FormDateText(parent, this.toolkit);
        this.chkEnableDateLastService = this.createEnterButton(parent, new Control[] { this.txtDateLastService }, "chkEnableDateLastService"); //$NON-NLS-1$

        final FormLabel lblTimeService = new FormLabel(parent, HEURE_DE_SERVICE, SWT.NONE, this.toolkit);
        // The service time is typed as HH:MM in a "99:99" mask. The focus-lost handler added in
        // addDateTimeServiceEvents rewrites the text through StrUtils.checkHeures.
        this.txtTimeService = new FormMaskedText(parent, this.toolkit, "99:99", MaskedText.VALID_WITH_COLOR, SWT.NONE); //$NON-NLS-1$
        this.chkEnableTimeService = this.createEnterButton(parent, new Control[] { this.txtTimeService }, "chkEnableTimeService"); //$NON-NLS-1$

        // The start-hour label combines two message texts separated by a space, because this one
        // row carries the whole time-based service group.
        final FormLabel lblBasedTimeService = new FormLabel(parent, TIME_BASED_SERVICE + " " + START_HOUR, SWT.NONE, this.toolkit);
        this.txtHreDeb = new FormMaskedText(parent, this.toolkit, "99:99", MaskedText.VALID_WITH_COLOR, SWT.NONE); //$NON-NLS-1$

        final FormLabel lblDateFin = new FormLabel(parent, END_DATE, SWT.NONE, this.toolkit);
        this.txtDateFin = new FormDateText(parent, this.toolkit);
        final FormLabel lblEndHour = new FormLabel(parent, END_HOUR, SWT.NONE, this.toolkit);

        this.txtHreFin = new FormMaskedText(parent, this.toolkit, "99:99", MaskedText.VALID_WITH_COLOR, SWT.NONE); //$NON-NLS-1$
        // One button governs all three time-based fields, so they are enabled or disabled
        // together.
        this.chkEnableBasedTimeService = this.createEnterButton(parent, new Control[] { this.txtHreDeb, this.txtDateFin, this.txtHreFin }, "chkEnableBasedTimeService"); //$NON-NLS-1$

        final FormLabel lblModifAnesth = new FormLabel(parent, ANESTH_MODIF, SWT.NONE, this.toolkit);
        // Each combo is built by the same helper, so all eight share the same id-sorted item list
        // and default to ModifAnesthesie.M0.
        this.cmbModifA1 = this.createModifAnesthCombo(parent);
        this.cmbModifA2 = this.createModifAnesthCombo(parent);
        this.cmbModifA3 = this.createModifAnesthCombo(parent);
        this.cmbModifA4 = this.createModifAnesthCombo(parent);
        this.cmbModifA5 = this.createModifAnesthCombo(parent);
        this.cmbModifA6 = this.createModifAnesthCombo(parent);
        this.cmbModifA7 = this.createModifAnesthCombo(parent);
        this.cmbModifA8 = this.createModifAnesthCombo(parent);
        // Checking this single button disables all eight anaesthesia-modifier combos at once.
        this.chkEnableModifAnesth = this.createEnterButton(parent,
                new Control[] { this.cmbModifA1.getControl(), this.cmbModifA2.getControl(), this.cmbModifA3.getControl(), this.cmbModifA4.getControl(), this.cmbModifA5.getControl(),
                        this.cmbModifA6.getControl(), this.cmbModifA7.getControl(), this.cmbModifA8.getControl() },
                "chkEnableModifAnesth"); //$NON-NLS-1$

        final FormLabel lblModifService = new FormLabel(parent, SERVICE_MODIF, SWT.NONE, this.toolkit);

        // values() returns a fresh array, and Arrays.asList wraps that array, so sorting it in
        // place by getId() changes only this local list. The result orders the combo items by
        // ascending id.
        List<ModifService> lstRoute = Arrays.asList(ModifService.values());
        Collections.sort(lstRoute, new Comparator<ModifService>() {

            @Override
            public int compare(Billing.ModifService first, Billing.ModifService second) {
                return first.getId() > second.getId() ? 1 : -1;
            }
        });
        MyCombo<ModifService> cmb = new MyCombo<ModifService>(parent, SWT.NONE);
        cmb.setLabelProvider(new ProviderAR<Billing.ModifService, String>() {

            @Override
            public String get(ModifService o) {
                return o.description(LibPlugin.language);
            }

        });
        // A typed text matches an entry when its localized description contains the text, ignoring
        // case, or when the text equals the enum constant's name, ignoring case. For example,
        // typing "m0" matches the M0 entry. doit always accepts the text.
        cmb.setSearchPredicate(new SearchPredicate<Billing.ModifService>() {

            @Override
            public boolean evaluate(String text, ModifService i) {
                if (!i.description(LibPlugin.language).toLowerCase().contains(text.toLowerCase()) && !text.equalsIgnoreCase(i.name())) {
                    return false;
                }
                return true;
            }

            public boolean doit(String text) {
                return true;
            }
        });
        cmb.setItems(lstRoute);
        // The combo starts on M0 with autocomplete off. Because the default is M0, a billing that
        // never touches this combo is written with M0's id as soon as the combo's modify event
        // fires.
        cmb.select(ModifService.M0);
        cmb.setAutoComplete(false);
        this.cmbModifService = cmb;
        this.chkEnableModifService = this.createEnterButton(parent, new Control[] { this.cmbModifService.getControl() }, "chkEnableModifService");

        final FormLabel lblPiorApprovalNo = new FormLabel(parent, PRIOR_APP_NO, SWT.NONE, this.toolkit);
        // The prior approval number mask is nPriorAppNu characters long, built from '9'. The
        // listener below stores the value only when the text parses as a number.
        this.txtPriorApprovalNo = new FormMaskedText(parent, this.toolkit, MaskedText.toLength('9', this.nPriorAppNu), MaskedText.VALID_WITH_COLOR, SWT.NONE);
        this.chkEnablePriorApprovalNo = this.createEnterButton(parent, new Control[] { this.txtPriorApprovalNo }, "chkEnablePriorApprovalNo");

        final FormLabel lblCciCode = new FormLabel(parent, CCI_CODE, SWT.NONE, this.toolkit);
        this.txtCciCode = new FormSearchText(parent, this.toolkit, MaskedText.toLength('#', this.nCciCode), MaskedText.VALID_WITH_COLOR, 1);
        this.txtCciCode.setVisible(true);
        this.lblCciDescription = new FormLabel(parent, "", SWT.NONE, this.toolkit); //$NON-NLS-1$
        this.chkEnableCciCode = this.createEnterButton(parent, new Control[] { this.txtCciCode }, "chkEnableCciCode"); //$NON-NLS-1$

        final FormLabel lblReferralDate = new FormLabel(parent, REFERRAL_DATE, SWT.NONE, this.toolkit);
        this.txtReferralDate = new FormDateText(parent, this.toolkit);

        this.chkEnableReferralDate = this.createEnterButton(parent, new Control[] { this.txtReferralDate }, "chkEnableReferralDate"); //$NON-NLS-1$

        final FormLabel lblReferralType = new FormLabel(parent, REFERRAL_TYPE, SWT.NONE, this.toolkit);

        // The referral types use the same id sort, description-or-name search and M0 default as
        // the service modifier combo.
        List<ReferralType> lstReferralType = Arrays.asList(ReferralType.values());
        Collections.sort(lstReferralType, new Comparator<ReferralType>() {

            @Override
            public int compare(Billing.ReferralType first, Billing.ReferralType second) {
                return first.getId() > second.getId() ? 1 : -1;
            }
        });
        MyCombo<ReferralType> cmbReferral = new MyCombo<ReferralType>(parent, SWT.NONE);
        cmbReferral.setLabelProvider(new ProviderAR<Billing.ReferralType, String>() {

            @Override
            public String get(ReferralType o) {
                return o.description(LibPlugin.language);
            }

        });
        cmbReferral.setSearchPredicate(new SearchPredicate<Billing.ReferralType>() {

            @Override
            public boolean evaluate(String text, ReferralType i) {
                if (!i.description(LibPlugin.language).toLowerCase().contains(text.toLowerCase()) && !text.equalsIgnoreCase(i.name())) {
                    return false;
                }
                return true;
            }

            public boolean doit(String text) {
                return true;
            }
        });
        cmbReferral.setItems(lstReferralType);
        cmbReferral.select(ReferralType.M0);
        cmbReferral.setAutoComplete(false);
        this.cmbReferralType = cmbReferral;
        this.chkEnableReferralType = this.createEnterButton(parent, new Control[] { this.cmbReferralType.getControl() }, "chkEnableReferralType");

        final FormLabel lblVaccinLotNo = new FormLabel(parent, VACC_LOT_NO, SWT.NONE, this.toolkit);
        this.txtVaccinLotNo = new FormMaskedText(parent, this.toolkit, MaskedText.toLength('#', this.nVaccLotNuS), MaskedText.VALID_WITH_COLOR, SWT.NONE);
        this.chkEnableVaccinLotNo = this.createEnterButton(parent, new Control[] { this.txtVaccinLotNo }, "chkEnableVaccinLotNo");

        final FormLabel lblOnCall = new FormLabel(parent, ON_CALL, SWT.NONE, this.toolkit);

        // The on-call values follow the same pattern. This combo gets no button of its own here;
        // chkEnableOnCall, created with the rotation field, covers both.
        List<OnCall> lstOnCall = Arrays.asList(OnCall.values());
        Collections.sort(lstOnCall, new Comparator<OnCall>() {

            @Override
            public int compare(Billing.OnCall first, Billing.OnCall second) {
                return first.getId() > second.getId() ? 1 : -1;
            }
        });
        MyCombo<OnCall> cmbOnCallValues = new MyCombo<OnCall>(parent, SWT.NONE);
        cmbOnCallValues.setLabelProvider(new ProviderAR<Billing.OnCall, String>() {

            @Override
            public String get(OnCall o) {
                return o.description(LibPlugin.language);
            }

        });
        cmbOnCallValues.setSearchPredicate(new SearchPredicate<Billing.OnCall>() {

            @Override
            public boolean evaluate(String text, OnCall i) {
                if (!i.description(LibPlugin.language).toLowerCase().contains(text.toLowerCase()) && !text.equalsIgnoreCase(i.name())) {
                    return false;
                }
                return true;
            }

            public boolean doit(String text) {
                return true;
            }
        });
        cmbOnCallValues.setItems(lstOnCall);
        cmbOnCallValues.select(OnCall.M0);
        cmbOnCallValues.setAutoComplete(false);
        this.cmbOnCall = cmbOnCallValues;

        final FormLabel lblRotationCode = new FormLabel(parent, ROTATION_CODE, SWT.NONE, this.toolkit);
        this.txtRotationCode = new FormMaskedText(parent, this.toolkit, MaskedText.toLength('#', this.nRotCodeS), MaskedText.VALID_WITH_COLOR, SWT.NONE);
        // One button covers the on-call combo and the rotation code field, so they are enabled or
        // disabled together.
        this.chkEnableOnCall = this.createEnterButton(parent, new Control[] { this.cmbOnCall.getControl(), this.txtRotationCode }, "chkEnableOnCall");

        final FormLabel lblNombreService = new FormLabel(parent, NOMBRE_DE_SERVICES, SWT.NONE, this.toolkit);
        this.txtNombreService = new FormMaskedText(parent, this.toolkit, MaskedText.toLength('9', this.nbService), MaskedText.VALID_WITH_COLOR, SWT.NONE);
        this.chkEnableNombreService = this.createEnterButton(parent, new Control[] { this.txtNombreService }, "chkEnableNombreService"); //$NON-NLS-1$

        final FormLabel lblOperatorCode = new FormLabel(parent, CODE_DOPERATEUR, SWT.NONE, this.toolkit);
        // This field stores the billing's location code, as the listener below shows, with a mask
        // that is locCode characters long. Its tooltip lists the ten location texts, one per line.
        this.txtOperatorCode = new FormMaskedText(parent, this.toolkit, MaskedText.toLength('9', this.locCode), MaskedText.VALID_WITH_COLOR, SWT.NONE);
        this.txtOperatorCode.setToolTipText(__AUTRE + '\r' + __BUREAU + '\r' + __FOYER_DE_SOINS + '\r' + __SALLE_DURGENCE + '\r' + __DOMICILE + '\r' + __HOSPITALISATION + '\r'
                + __UNITES_DE_SOINS_INTENSIFS + '\r' + __SERVICES_AMBULATOIRES + '\r' + __TELEMEDICINE + '\r' + __FOYERS_SPECIAUX);
        this.chkEnableLocationCode = this.createEnterButton(parent, new Control[] { this.txtOperatorCode }, "chkEnableLocationCode"); //$NON-NLS-1$

        final FormLabel lblPractitionerRole = new FormLabel(parent, ROLE, SWT.NONE, this.toolkit);
        // The practitioner role is a single character. Its tooltip lists the role texts.
        this.txtPractitionerRole = new FormMaskedText(parent, this.toolkit, MaskedText.toLength('9', 1), MaskedText.VALID_WITH_COLOR, SWT.NONE);
        this.txtPractitionerRole.setToolTipText(__AUCUN_ROLE_SPECIAL + '\r' + __CHIRURGIEN + '\r' + __ANESTHESISTE + '\r' + __ASSISTANTCHIRURGIEN_GENERAL + '\r'
                + __ASSISTANTCHIRURGIEN_SPECIALISTE + '\r' + __CHIRURGIENCOLLABORATEUR);
        this.chkEnablePractionerRole = this.createEnterButton(parent, new Control[] { this.txtPractitionerRole }, "chkEnablePractionerRole"); //$NON-NLS-1$

        final FormLabel lblDureeAnesthesie = new FormLabel(parent, DUREE_DE_LANESTHESIE, SWT.NONE, this.toolkit);
        this.txtDureeAnesthesie = new FormMaskedText(parent, this.toolkit, "99:99", MaskedText.VALID_WITH_COLOR, SWT.NONE); //$NON-NLS-1$
        this.chkEnableDureeAnesth = this.createEnterButton(parent, new Control[] { this.txtDureeAnesthesie }, "chkEnableDureeAnesth"); //$NON-NLS-1$

        final FormLabel lblTarif = new FormLabel(parent, TARIF_EN_UNITE, SWT.NONE, this.toolkit);
        // The fee is typed as fee digits, which is four in both billing modes, and is parsed to an
        // Integer by the listener below.
        this.txtTarif = new FormMaskedText(parent, this.toolkit, MaskedText.toLength('9', this.fee), MaskedText.VALID_WITH_COLOR, SWT.NONE);
        this.chkEnableTarif = this.createEnterButton(parent, new Control[] { this.txtTarif }, "chkEnableTarif"); //$NON-NLS-1$

        final FormLabel lblClaimNumber = new FormLabel(parent, NO_RECLAMATION, SWT.NONE, this.toolkit);
        this.lblStartClaimNumber = new FormLabel(parent, "5000", SWT.RIGHT, this.toolkit); //$NON-NLS-1$
        // The claim number mask is a fixed five digits, shown after the 5000 label.
        this.txtClaimNumber = new FormMaskedText(parent, this.toolkit, MaskedText.toLength('9', 5), MaskedText.VALID_WITH_COLOR, SWT.NONE);
        this.chkEnableClaimNo = this.createEnterButton(parent, new Control[] { this.txtClaimNumber }, "chkEnableClaimNo"); //$NON-NLS-1$

        final FormLabel lblGroupAccountNumber = new FormLabel(parent, NO_GROUPE, SWT.NONE, this.toolkit);
        this.txtGroupAccountNumber = new FormMaskedText(parent, this.toolkit, MaskedText.toLength('9', this.groupAccNo), MaskedText.VALID_WITH_COLOR, SWT.NONE);
        this.chkEnableGroupAccountNo = this.createEnterButton(parent, new Control[] { this.txtGroupAccountNumber }, "chkEnableGroupAccountNo"); //$NON-NLS-1$

        final FormLabel lblHistoryFlag = new FormLabel(parent, IND_HISTORIQUE, SWT.NONE, this.toolkit);
        // The history flag is a single-character mask built from '#'.
        this.txtHistoryFlag = new FormMaskedText(parent, this.toolkit, "#", MaskedText.VALID_WITH_COLOR, SWT.NONE); //$NON-NLS-1$
        this.chkEnableHistoryFlag = this.createEnterButton(parent, new Control[] { this.txtHistoryFlag }, "chkEnableHistoryFlag"); //$NON-NLS-1$

        // This is a plain check button, not an enter button. It has no saved state and is not
        // disabled by any other control.
        this.chkShouldSend = new FormButton(parent, ENVOYER_ELECTRONIQUEMENT, SWT.CHECK, this.toolkit);
        final FormLabel lblNote = new FormLabel(parent, NOTES, SWT.NONE, this.toolkit);
        this.txtNote = new AssistText(parent, this.toolkit);
        // The note field's completion proposals are loaded for the completion type found by
        // findByControl(-33). If the current user has a person id, only that person's proposals
        // are loaded; otherwise all proposals of that type are. Any failure is logged, and the
        // editor is still built, without proposals.
        try {
            User user = DossierHibernatePlugin.getCurrentUser();
            List<ICompletionProposalHibernate> lstCompletions = null;
            if (user.getIdPerson() != null) {
                lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndPersonId(BaseCompletionProposalTypeDAO.getInstance().findByControl(-33), user.getIdPerson());
            } else {
                lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(BaseCompletionProposalTypeDAO.getInstance().findByControl(-33));

            }
            this.txtNote.addCompletionProposals(lstCompletions);
        } catch (Exception e) {
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
        this.cmdEditCompletionProposal = new FormButton(parent, EDITION, SWT.PUSH, this.toolkit);
        this.chkEnableNote = this.createEnterButton(parent, new Control[] { this.txtNote.getStyledText(), this.cmdEditCompletionProposal }, "chkEnableNote"); //$NON-NLS-1$
        // This array sets the Tab order: the establishment and patient fields first, then the
        // clinical codes and dates, and finally the send flag and the note. The enter buttons are
        // left out.
        this.controlsAll = new Control[] { this.txtDepartmentFacturation, this.txtPatient, this.txtReferringProfessionnal, this.txtDateAdmission, this.txtDateDepart, this.cmbProvince,
                this.txtCodeService, this.txtCodeDiagnostic, this.txtCodeDxCim10, this.txtSpecialConsideration, this.txtClaimNumber, this.txtDateService, this.txtTimeService, this.txtDateLastService,
                this.txtNombreService, this.txtOperatorCode, this.txtHreDeb, this.txtDateFin, this.txtHreFin,

                this.txtDureeAnesthesie, this.txtPractitionerRole, this.cmbModifA1.getControl(), this.cmbModifA2.getControl(), this.cmbModifA3.getControl(), this.cmbModifA4.getControl(),
                this.cmbModifA5.getControl(), this.cmbModifA6.getControl(), this.cmbModifA7.getControl(), this.cmbModifA8.getControl(), this.cmbModifService.getControl(), this.txtPriorApprovalNo,
                this.txtCciCode, this.txtReferralDate, this.cmbReferralType.getControl(), this.txtVaccinLotNo, this.cmbOnCall.getControl(), this.txtRotationCode,

                this.txtTarif, this.txtHistoryFlag, this.txtGroupAccountNumber, this.chkShouldSend, this.txtNote.getControl() };
        parent.setTabList(this.controlsAll);

        // Edits mark the billing dirty only while the edited widget has focus. Text set from code,
        // as showCurrentBilling does on a widget without focus, still updates the billing through
        // the other listeners but does not flag unsaved changes.
        final ModifyListener modif = new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent e) {
                if (((Control) e.widget).isFocusControl()) {
                    BasePaymentRequestEditor.this.setBillingDirty(true, false);
                }
            }
        };
        // This is the selection counterpart of modif, shared by the combos, the patient-name combo
        // and the send check box. The same focus test applies.
        final SelectionListener modifSelect = new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                if (((Control) e.widget).isFocusControl()) {
                    BasePaymentRequestEditor.this.setBillingDirty(true, false);
                }
            }
        };
        // Each helper attaches modif first and then its own write-back listener. The departmental,
        // referring professional and patient fields also get search-on-Enter handlers and
        // focus-lost handlers.
        this.addDepartmentFacturationEvents(modif);
        this.addReferringProfessionnalEvents(modif);
        this.addPatientEvents(modif, modifSelect);

        // The do-not-bill button simply delegates to the subclass. Nothing in this class changes
        // state when it is pressed.
        this.btnDoNotBill.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent event) {
                BasePaymentRequestEditor.this.doNotBillThisAppointment();
            }
        });
        this.addCodeServiceEvents(modif);
        this.addDxEvents(modif);
        this.addSpecialConsiderationEvents(modif);
        this.addProvinceEvents(modif);
        this.addDateTimeServiceEvents(modif);

        this.txtNombreService.addModifyListener(modif);
        // The number of services is stored as an Integer: empty text becomes 0, and "03" becomes
        // 3. calculateUnits then runs, so the units follow every change, including those made by
        // the last-service-date listener.
        this.txtNombreService.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {
                BasePaymentRequestEditor.this.getBilling().setNumberOfService(new Integer(BasePaymentRequestEditor.this.txtNombreService.getText().length() > 0 ? Integer
                        .parseInt(BasePaymentRequestEditor.this.txtNombreService.getText()) : 0));
                BasePaymentRequestEditor.this.calculateUnits();
            }
        });

        this.txtPractitionerRole.addModifyListener(modif);
        // The role is stored as raw text, for example "2", and units are recalculated, since the
        // role feeds the unit calculation.
        this.txtPractitionerRole.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {
                BasePaymentRequestEditor.this.getBilling().setPractitionerRole(BasePaymentRequestEditor.this.txtPractitionerRole.getText());
                BasePaymentRequestEditor.this.calculateUnits();
            }
        });

        this.txtDureeAnesthesie.addModifyListener(modif);
        // The anaesthesia duration is stored as the raw masked text in HH:MM form, not as minutes,
        // and calculateUnits is called again after it changes.
        this.txtDureeAnesthesie.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {
                BasePaymentRequestEditor.this.getBilling().setAnaesthetistTime(BasePaymentRequestEditor.this.txtDureeAnesthesie.getText());
                BasePaymentRequestEditor.this.calculateUnits();
            }
        });

        this.txtClaimNumber.addModifyListener(modif);
        // The claim number is stored as text, and an empty field stores the empty string rather
        // than null.
        this.txtClaimNumber.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {
                BasePaymentRequestEditor.this.getBilling().setClaimNumber(
                        BasePaymentRequestEditor.this.txtClaimNumber.getText().length() > 0 ? BasePaymentRequestEditor.this.txtClaimNumber.getText().toString() : ""); //$NON-NLS-1$
            }
        });

        this.txtTarif.addModifyListener(modif);
        // The fee is stored as an Integer, with empty text becoming 0. Unlike the number of
        // services, changing it does not call calculateUnits.
        this.txtTarif.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {
                BasePaymentRequestEditor.this.getBilling().setFee(new Integer(BasePaymentRequestEditor.this.txtTarif.getText().length() > 0 ? Integer.parseInt(BasePaymentRequestEditor.this.txtTarif
                        .getText()) : 0));
            }
        });

        this.txtHistoryFlag.addModifyListener(modif);
        // The history flag, group account number, location code, start time and end time are each
        // copied as raw text on every modification, with no lookup or validation.
        this.txtHistoryFlag.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {
                BasePaymentRequestEditor.this.getBilling().setHistoryFlag(BasePaymentRequestEditor.this.txtHistoryFlag.getText());
            }
        });

        this.txtGroupAccountNumber.addModifyListener(modif);
        this.txtGroupAccountNumber.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {
                BasePaymentRequestEditor.this.getBilling().setGroupAccountNumber(BasePaymentRequestEditor.this.txtGroupAccountNumber.getText());
            }
        });

        // The operator-code field feeds setLocationCode, not any operator setting, so the two
        // names differ for the same value.
        this.txtOperatorCode.addModifyListener(modif);
        this.txtOperatorCode.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {
                BasePaymentRequestEditor.this.getBilling().setLocationCode(BasePaymentRequestEditor.this.txtOperatorCode.getText());
            }
        });

        this.txtHreDeb.addModifyListener(modif);
        this.txtHreDeb.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {
                BasePaymentRequestEditor.this.getBilling().setStartTime(BasePaymentRequestEditor.this.txtHreDeb.getText());
            }
        });

        this.txtDateFin.addModifyListener(modif);
        // The end date is stored as the Calendar returned by getDate(), which may be null when the
        // field is incomplete or empty.
        this.txtDateFin.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {
                BasePaymentRequestEditor.this.getBilling().setEndDateCalendar(BasePaymentRequestEditor.this.txtDateFin.getDate());

            }
        });

        this.txtHreFin.addModifyListener(modif);
        this.txtHreFin.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {
                BasePaymentRequestEditor.this.getBilling().setEndTime(BasePaymentRequestEditor.this.txtHreFin.getText());
            }
        });

        ((Combo) this.cmbModifA1.getControl()).addSelectionListener(modifSelect);
        ((Combo) this.cmbModifA1.getControl()).addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {
                // Each modifier combo writes the id of its selection, or 0 when nothing is
                // selected. The billing therefore always holds an Integer for every slot. The
                // paired selection listener only marks the billing dirty.
                if (BasePaymentRequestEditor.this.cmbModifA1.getSelection() != null) {
                    BasePaymentRequestEditor.this.getBilling().setAnesthMod1(BasePaymentRequestEditor.this.cmbModifA1.getSelection().id);
                } else {
                    BasePaymentRequestEditor.this.getBilling().setAnesthMod1(new Integer(0));
                }
            }
        });

        ((Combo) this.cmbModifA2.getControl()).addSelectionListener(modifSelect);
        ((Combo) this.cmbModifA2.getControl()).addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {
                if (BasePaymentRequestEditor.this.cmbModifA2.getSelection() != null) {
                    BasePaymentRequestEditor.this.getBilling().setAnesthMod2(BasePaymentRequestEditor.this.cmbModifA2.getSelection().id);
                } else {
                    BasePaymentRequestEditor.this.getBilling().setAnesthMod2(new Integer(0));
                }
            }
        });

        ((Combo) this.cmbModifA3.getControl()).addSelectionListener(modifSelect);
        ((Combo) this.cmbModifA3.getControl()).addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {
                if (BasePaymentRequestEditor.this.cmbModifA3.getSelection() != null) {
                    BasePaymentRequestEditor.this.getBilling().setAnesthMod3(BasePaymentRequestEditor.this.cmbModifA3.getSelection().id);
                } else {
                    BasePaymentRequestEditor.this.getBilling().setAnesthMod3(new Integer(0));
                }
            }
        });

        ((Combo) this.cmbModifA4.getControl()).addSelectionListener(modifSelect);
        ((Combo) this.cmbModifA4.getControl()).addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {
                if (BasePaymentRequestEditor.this.cmbModifA4.getSelection() != null) {
                    BasePaymentRequestEditor.this.getBilling().setAnesthMod4(BasePaymentRequestEditor.this.cmbModifA4.getSelection().id);
                } else {
                    BasePaymentRequestEditor.this.getBilling().setAnesthMod4(new Integer(0));
                }

            }
        });

        ((Combo) this.cmbModifA5.getControl()).addSelectionListener(modifSelect);
        ((Combo) this.cmbModifA5.getControl()).addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {
                if (BasePaymentRequestEditor.this.cmbModifA5.getSelection() != null) {
                    BasePaymentRequestEditor.this.getBilling().setAnesthMod5(BasePaymentRequestEditor.this.cmbModifA5.getSelection().id);
                } else {
                    BasePaymentRequestEditor.this.getBilling().setAnesthMod5(new Integer(0));
                }
            }
        });

        ((Combo) this.cmbModifA6.getControl()).addSelectionListener(modifSelect);
        ((Combo) this.cmbModifA6.getControl()).addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {
                if (BasePaymentRequestEditor.this.cmbModifA6.getSelection() != null) {
                    BasePaymentRequestEditor.this.getBilling().setAnesthMod6(BasePaymentRequestEditor.this.cmbModifA6.getSelection().id);
                } else {
                    BasePaymentRequestEditor.this.getBilling().setAnesthMod6(new Integer(0));
                }
            }
        });

        ((Combo) this.cmbModifA7.getControl()).addSelectionListener(modifSelect);
        ((Combo) this.cmbModifA7.getControl()).addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {
                if (BasePaymentRequestEditor.this.cmbModifA7.getSelection() != null) {
                    BasePaymentRequestEditor.this.getBilling().setAnesthMod7(BasePaymentRequestEditor.this.cmbModifA7.getSelection().id);
                } else {
                    BasePaymentRequestEditor.this.getBilling().setAnesthMod7(new Integer(0));
                }
            }
        });

        ((Combo) this.cmbModifA8.getControl()).addSelectionListener(modifSelect);
        ((Combo) this.cmbModifA8.getControl()).addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {
                if (BasePaymentRequestEditor.this.cmbModifA8.getSelection() != null) {
                    BasePaymentRequestEditor.this.getBilling().setAnesthMod8(BasePaymentRequestEditor.this.cmbModifA8.getSelection().id);
                } else {
                    BasePaymentRequestEditor.this.getBilling().setAnesthMod8(new Integer(0));
                }
            }
        });

        ((Combo) this.cmbModifService.getControl()).addSelectionListener(modifSelect);
        ((Combo) this.cmbModifService.getControl()).addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {
                // The service modifier follows the same rule: the selected entry's id is stored,
                // or 0 when none is selected.
                if (BasePaymentRequestEditor.this.cmbModifService.getSelection() != null) {
                    BasePaymentRequestEditor.this.getBilling().setServiceMod(BasePaymentRequestEditor.this.cmbModifService.getSelection().id);
                } else {
                    BasePaymentRequestEditor.this.getBilling().setServiceMod(new Integer(0));
                }
            }
        });

        this.txtPriorApprovalNo.addModifyListener(modif);
        this.txtPriorApprovalNo.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {
                // The prior approval number is parsed into a Long only when NumberUtils.isNumber
                // accepts the text. Empty or partial input leaves the billing's previous value in
                // place rather than clearing it.
                if (NumberUtils.isNumber(BasePaymentRequestEditor.this.txtPriorApprovalNo.getText())) {
                    BasePaymentRequestEditor.this.getBilling().setPriorApprovalNo(new Long(Long.parseLong(BasePaymentRequestEditor.this.txtPriorApprovalNo.getText())));
                }
            }
        });

        this.txtReferralDate.addModifyListener(modif);
        this.txtReferralDate.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {
                // The referral date is copied as a Calendar and may be null, like the other date
                // fields.
                BasePaymentRequestEditor.this.getBilling().setReferralDateCalendar(BasePaymentRequestEditor.this.txtReferralDate.getDate());

            }
        });

        ((Combo) this.cmbReferralType.getControl()).addSelectionListener(modifSelect);
        ((Combo) this.cmbReferralType.getControl()).addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {
                if (BasePaymentRequestEditor.this.cmbReferralType.getSelection() != null) {
                    // The referral type id is stored, or 0 when the combo has no selection.
                    BasePaymentRequestEditor.this.getBilling().setReferralType(BasePaymentRequestEditor.this.cmbReferralType.getSelection().id);
                } else {
                    BasePaymentRequestEditor.this.getBilling().setReferralType(new Integer(0));
                }
            }
        });

        this.txtVaccinLotNo.addModifyListener(modif);
        this.txtVaccinLotNo.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {
                // The vaccine lot number is stored as typed, up to nVaccLotNuS characters.
                BasePaymentRequestEditor.this.getBilling().setVaccineLotNo(BasePaymentRequestEditor.this.txtVaccinLotNo.getText());
            }
        });

        ((Combo) this.cmbOnCall.getControl()).addSelectionListener(modifSelect);
        ((Combo) this.cmbOnCall.getControl()).addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {
                // The on-call id is stored, or 0 when no entry is selected.
                if (BasePaymentRequestEditor.this.cmbOnCall.getSelection() != null) {
                    BasePaymentRequestEditor.this.getBilling().setOnCall(BasePaymentRequestEditor.this.cmbOnCall.getSelection().id);
                } else {
                    BasePaymentRequestEditor.this.getBilling().setOnCall(new Integer(0));
                }
            }
        });

        this.txtRotationCode.addModifyListener(modif);
        this.txtRotationCode.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {
                // The rotation code text is stored as typed, up to nRotCodeS characters.
                BasePaymentRequestEditor.this.getBilling().setRotationCode(BasePaymentRequestEditor.this.txtRotationCode.getText());
            }
        });

        // Registering the proposal listener lets variables inserted through completion be expanded
        // by doVariableReplace against the current billing.
        this.txtNote.addProposalListener(this.proposalListener);
        this.txtNote.addModifyListener(modif);
        this.txtNote.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {
                // Notes longer than 32671 characters are trimmed and cut to that length. The
                // setText call fires this listener again with the shortened text, and that second
                // pass is the one that stores it.
                if (BasePaymentRequestEditor.this.txtNote.getText().length() > 32671) {
                    BasePaymentRequestEditor.this.txtNote.setText(BasePaymentRequestEditor.this.txtNote.getText().trim().substring(0, 32671));
                }
                String s = BasePaymentRequestEditor.this.txtNote.getText();
                // Line feeds are removed only from the stored note. The text shown in the widget
                // keeps them, so it and the billing's note can differ.
                s = StringUtils.remove(s, '\n');
                BasePaymentRequestEditor.this.getBilling().setNote(s);
            }
        });

        this.cmdEditCompletionProposal.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent event) {
                // Opens the proposal editor for the same completion type that supplied the note's
                // proposals.
                BasePaymentRequestEditor.this.btnEditCompletionProposalSelected(BaseCompletionProposalTypeDAO.getInstance().findByControl(-33));
            }
        });
        this.chkShouldSend.addSelectionListener(modifSelect);
        this.chkShouldSend.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // The send check box is stored as 1 when checked and 0 when not.
                BasePaymentRequestEditor.this.getBilling().setShouldSend(new Integer(BasePaymentRequestEditor.this.chkShouldSend.getSelection() ? 1 : 0));

            }
        });

        // Firing a selection event on every enter button runs its listener with the state restored
        // from the dialog settings. This disables each group whose button was saved as checked. It
        // must come after createEnterButton has set the saved selection.
        this.checkEnableMdRef.notifyListeners(SWT.Selection, new Event());
        this.chkEnableDateAdm.notifyListeners(SWT.Selection, new Event());
        this.chkEnableDateDepart.notifyListeners(SWT.Selection, new Event());
        this.chkEnableDateService.notifyListeners(SWT.Selection, new Event());

        this.chkEnableTimeService.notifyListeners(SWT.Selection, new Event());
        this.chkEnableCodeService.notifyListeners(SWT.Selection, new Event());
        this.chkEnableDateLastService.notifyListeners(SWT.Selection, new Event());
        this.chkEnableCodeDx.notifyListeners(SWT.Selection, new Event());
        this.chkEnableSpecConsid.notifyListeners(SWT.Selection, new Event());
        this.chkEnableNombreService.notifyListeners(SWT.Selection, new Event());
        this.chkEnablePractionerRole.notifyListeners(SWT.Selection, new Event());
        this.chkEnableDureeAnesth.notifyListeners(SWT.Selection, new Event());
        this.chkEnableClaimNo.notifyListeners(SWT.Selection, new Event());
        this.chkEnableTarif.notifyListeners(SWT.Selection, new Event());
        this.chkEnableHistoryFlag.notifyListeners(SWT.Selection, new Event());
        this.chkEnableGroupAccountNo.notifyListeners(SWT.Selection, new Event());
        this.chkEnableLocationCode.notifyListeners(SWT.Selection, new Event());
        this.chkEnableNote.notifyListeners(SWT.Selection, new Event());
        this.chkEnableProvince.notifyListeners(SWT.Selection, new Event());

        this.chkEnableDxCim10.notifyListeners(SWT.Selection, new Event());
        this.chkEnableBasedTimeService.notifyListeners(SWT.Selection, new Event());

        this.chkEnableModifAnesth.notifyListeners(SWT.Selection, new Event());
        this.chkEnableModifService.notifyListeners(SWT.Selection, new Event());
        this.chkEnablePriorApprovalNo.notifyListeners(SWT.Selection, new Event());
        this.chkEnableCciCode.notifyListeners(SWT.Selection, new Event());
        this.chkEnableReferralDate.notifyListeners(SWT.Selection, new Event());
        this.chkEnableReferralType.notifyListeners(SWT.Selection, new Event());
        this.chkEnableVaccinLotNo.notifyListeners(SWT.Selection, new Event());
        this.chkEnableOnCall.notifyListeners(SWT.Selection, new Event());

        // right edges of the eight anaesthesia modifier combos
        int i = 9;
        // Worked out with i = 9, the right edges come to 43, 52, 61, 70, 79, 88 and 97 percent.
        // The first combo ends at 34 percent, and each later combo is 9 percent wide.
        int colA2R = 34 + i;
        int colA3R = colA2R + i;
        int colA4R = colA3R + i;
        int colA5R = colA4R + i;
        int colA6R = colA5R + i;
        int colA7R = colA6R + i;
        int colA8R = colA7R + i;

        // The first row holds the establishment label at the left edge, the code field between 22
        // and 45 percent, its name label between 45 and 72, and the do-not-bill button from 72 to
        // the right edge.
        final FormData data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(0);
        lblDepartmentFacturation.setLayoutData(data);

        final FormData data5 = new FormData();
        data5.top = new FormAttachment(0);
        data5.left = new FormAttachment(22);
        data5.right = new FormAttachment(45);
        this.txtDepartmentFacturation.setLayoutData(data5);

        final FormData data6 = new FormData();
        data6.top = new FormAttachment(0, 5);
        data6.left = new FormAttachment(45, 2);
        data6.right = new FormAttachment(72);
        this.lblDepartmentFacturationName.setLayoutData(data6);

        final FormData data11 = new FormData();
        // The button's top is shifted by LibPlugin.getAjustedPosition() so that it lines up with
        // the text fields beside it.
        data11.top = new FormAttachment(0, LibPlugin.getAjustedPosition());
        data11.left = new FormAttachment(72, 2);
        data11.right = new FormAttachment(100);
        this.btnDoNotBill.setLayoutData(data11);

        final FormData data1 = new FormData();
        data1.top = new FormAttachment(this.txtDepartmentFacturation);
        data1.left = new FormAttachment(0);
        lblPatient.setLayoutData(data1);

        final FormData data9 = new FormData();
        data9.top = new FormAttachment(this.txtDepartmentFacturation);
        data9.left = new FormAttachment(22);
        data9.right = new FormAttachment(45);
        this.txtPatient.setLayoutData(data9);

        final FormData dataBtnAddEnfant = new FormData();
        dataBtnAddEnfant.top = new FormAttachment(this.txtDepartmentFacturation, LibPlugin.getAjustedPosition());
        dataBtnAddEnfant.left = new FormAttachment(45, 2);
        dataBtnAddEnfant.right = new FormAttachment(60);
        // The add-child button's bottom is tied to the referring professional label plus 8 pixels,
        // so the button stretches down beside the patient row.
        dataBtnAddEnfant.bottom = new FormAttachment(lblReferringProfessionnal, 8);
        this.btnAddEnfant.setLayoutData(dataBtnAddEnfant);

        final FormData data10XXX = new FormData();
        data10XXX.top = new FormAttachment(this.txtDepartmentFacturation);
        data10XXX.left = new FormAttachment(60, 2);
        data10XXX.right = new FormAttachment(100);
        this.cmbPatientName.setLayoutData(data10XXX);

        final FormData data10 = new FormData();
        data10.top = new FormAttachment(this.txtPatient);
        data10.left = new FormAttachment(0);
        lblReferringProfessionnal.setLayoutData(data10);

        final FormData dataBtnEnable = new FormData();
        // Every enter button is raised 3 pixels when ControlsPlugin.ON_MAC is set, so it lines up
        // with the field beside it.
        dataBtnEnable.top = new FormAttachment(this.txtPatient, ControlsPlugin.ON_MAC ? -3 : 0);
        dataBtnEnable.left = new FormAttachment(22);
        this.checkEnableMdRef.setLayoutData(dataBtnEnable);
        final FormData data12 = new FormData();
        data12.top = new FormAttachment(this.txtPatient);
        // The field's left edge is attached to its enter button, so the button sits between the
        // label column and the field.
        data12.left = new FormAttachment(this.checkEnableMdRef);
        data12.right = new FormAttachment(45);
        this.txtReferringProfessionnal.setLayoutData(data12);

        final FormData data13 = new FormData();
        data13.top = new FormAttachment(this.txtPatient, 3);
        data13.left = new FormAttachment(45, 2);
        data13.right = new FormAttachment(100);
        this.lblReferringProfessionnalName.setLayoutData(data13);

        final FormData data16 = new FormData();
        data16.top = new FormAttachment(this.txtReferringProfessionnal);
        data16.left = new FormAttachment(0);
        lblDateAdmission.setLayoutData(data16);

        final FormData data20 = new FormData();
        data20.top = new FormAttachment(this.txtReferringProfessionnal, ControlsPlugin.ON_MAC ? -3 : 0);
        data20.left = new FormAttachment(22);
        this.chkEnableDateAdm.setLayoutData(data20);

        final FormData data22 = new FormData();
        data22.top = new FormAttachment(this.txtReferringProfessionnal);
        data22.left = new FormAttachment(this.chkEnableDateAdm);
        data22.right = new FormAttachment(45);
        this.txtDateAdmission.setLayoutData(data22);

        final FormData data23 = new FormData();
        data23.top = new FormAttachment(this.txtReferringProfessionnal);
        data23.left = new FormAttachment(45, 5);
        lblDateDepart.setLayoutData(data23);
        final FormData data26 = new FormData();
        data26.top = new FormAttachment(this.txtReferringProfessionnal, ControlsPlugin.ON_MAC ? -3 : 0);
        // The right-hand column repeats the pattern, with its enter button at 67 percent and the
        // field ending at 90 percent.
        data26.left = new FormAttachment(67);
        this.chkEnableDateDepart.setLayoutData(data26);

        final FormData data28 = new FormData();
        data28.top = new FormAttachment(this.txtReferringProfessionnal);
        data28.left = new FormAttachment(this.chkEnableDateDepart);
        data28.right = new FormAttachment(90);
        this.txtDateDepart.setLayoutData(data28);

        final FormData data30 = new FormData();
        data30.top = new FormAttachment(this.txtDateAdmission);
        data30.left = new FormAttachment(0);
        lblProvince.setLayoutData(data30);
        final FormData data31 = new FormData();
        data31.top = new FormAttachment(this.txtDateAdmission, ControlsPlugin.ON_MAC ? -3 : 0);
        data31.left = new FormAttachment(22);
        this.chkEnableProvince.setLayoutData(data31);
        final FormData data32 = new FormData();
        data32.top = new FormAttachment(this.txtDateAdmission, ControlsPlugin.ON_MAC ? -3 : 0);
        data32.left = new FormAttachment(this.chkEnableProvince);
        data32.right = new FormAttachment(45);
        this.cmbProvince.setLayoutData(data32);
        final FormData data33 = new FormData();
        data33.top = new FormAttachment(this.txtDateAdmission, 3);
        data33.left = new FormAttachment(45, 2);
        data33.right = new FormAttachment(100);
        this.lblProvinceText.setLayoutData(data33);

        final FormData dataL1 = new FormData();
        dataL1.top = new FormAttachment(this.cmbProvince);
        dataL1.left = new FormAttachment(0);
        lblCodeService.setLayoutData(dataL1);

        final FormData data3 = new FormData();
        data3.top = new FormAttachment(this.cmbProvince, ControlsPlugin.ON_MAC ? -3 : 0);
        data3.left = new FormAttachment(22);
        this.chkEnableCodeService.setLayoutData(data3);

        final FormData data2 = new FormData();
        data2.top = new FormAttachment(this.cmbProvince);
        data2.left = new FormAttachment(this.chkEnableCodeService);
        data2.right = new FormAttachment(45);
        this.txtCodeService.setLayoutData(data2);

        final FormData data8 = new FormData();
        data8.top = new FormAttachment(this.cmbProvince, 3);
        data8.left = new FormAttachment(45, 2);
        data8.right = new FormAttachment(100);
        this.lblServiceDescription.setLayoutData(data8);

        final FormData dataL2 = new FormData();
        dataL2.top = new FormAttachment(this.txtCodeService);
        dataL2.left = new FormAttachment(0);
        lblCodeDiagnostic.setLayoutData(dataL2);

        final FormData data4 = new FormData();
        data4.top = new FormAttachment(this.txtCodeService, ControlsPlugin.ON_MAC ? -3 : 0);
        data4.left = new FormAttachment(22);
        this.chkEnableCodeDx.setLayoutData(data4);

        final FormData data14 = new FormData();
        data14.top = new FormAttachment(this.txtCodeService);
        data14.left = new FormAttachment(this.chkEnableCodeDx);
        data14.right = new FormAttachment(45);
        this.txtCodeDiagnostic.setLayoutData(data14);

        final FormData data15 = new FormData();
        data15.top = new FormAttachment(this.txtCodeService);
        data15.left = new FormAttachment(45, 2);
        data15.right = new FormAttachment(100);
        this.lblDiagnosticDescription.setLayoutData(data15);

        final FormData dataL2A = new FormData();
        dataL2A.top = new FormAttachment(this.txtCodeDiagnostic);
        dataL2A.left = new FormAttachment(0);
        lblDxCim10.setLayoutData(dataL2A);
        final FormData data14A = new FormData();
        data14A.top = new FormAttachment(this.txtCodeDiagnostic, ControlsPlugin.ON_MAC ? -3 : 0);
        data14A.left = new FormAttachment(22);
        this.chkEnableDxCim10.setLayoutData(data14A);
        final FormData data14B = new FormData();
        data14B.top = new FormAttachment(this.txtCodeDiagnostic);
        data14B.left = new FormAttachment(this.chkEnableDxCim10);
        data14B.right = new FormAttachment(45);
        this.txtCodeDxCim10.setLayoutData(data14B);
        final FormData data14C = new FormData();
        data14C.top = new FormAttachment(this.txtCodeDiagnostic, 3);
        data14C.left = new FormAttachment(45, 2);
        data14C.right = new FormAttachment(100);
        this.lblDxCim10Description.setLayoutData(data14C);

        final FormData dataL3 = new FormData();
        dataL3.top = new FormAttachment(this.txtCodeDxCim10);
        dataL3.left = new FormAttachment(0);
        lblSpecialConsideration.setLayoutData(dataL3);

        final FormData data18 = new FormData();
        data18.top = new FormAttachment(this.txtCodeDxCim10, ControlsPlugin.ON_MAC ? -3 : 0);
        data18.left = new FormAttachment(22);
        this.chkEnableSpecConsid.setLayoutData(data18);

        final FormData data17 = new FormData();
        data17.top = new FormAttachment(this.txtCodeDxCim10);
        data17.left = new FormAttachment(this.chkEnableSpecConsid);
        data17.right = new FormAttachment(45);
        this.txtSpecialConsideration.setLayoutData(data17);

        final FormData data39 = new FormData();
        data39.top = new FormAttachment(this.txtCodeDxCim10);
        data39.left = new FormAttachment(45, 2);
        data39.right = new FormAttachment(100);
        this.lblSpecialConsiderationDescription.setLayoutData(data39);

        final FormData data26new = new FormData();
        data26new.top = new FormAttachment(this.txtSpecialConsideration);
        data26new.left = new FormAttachment(0);
        lblClaimNumber.setLayoutData(data26new);

        final FormData data36new = new FormData();
        data36new.top = new FormAttachment(this.txtSpecialConsideration, 3);
        data36new.right = new FormAttachment(this.chkEnableClaimNo);
        data36new.left = new FormAttachment(lblClaimNumber);
        this.lblStartClaimNumber.setLayoutData(data36new);

        final FormData data31new = new FormData();
        data31new.top = new FormAttachment(this.txtSpecialConsideration, ControlsPlugin.ON_MAC ? -3 : 0);
        data31new.left = new FormAttachment(22);
        this.chkEnableClaimNo.setLayoutData(data31new);

        final FormData data27new = new FormData();
        data27new.top = new FormAttachment(this.txtSpecialConsideration);
        data27new.left = new FormAttachment(this.chkEnableClaimNo);
        data27new.right = new FormAttachment(45);
        this.txtClaimNumber.setLayoutData(data27new);

        final FormData data27 = new FormData();
        data27.top = new FormAttachment(this.txtSpecialConsideration);
        data27.left = new FormAttachment(45, 5);
        lblDateService.setLayoutData(data27);

        final FormData data31s = new FormData();
        data31s.top = new FormAttachment(this.txtSpecialConsideration, ControlsPlugin.ON_MAC ? -3 : 0);
        data31s.left = new FormAttachment(67);
        this.chkEnableDateService.setLayoutData(data31s);

        final FormData data28new = new FormData();
        data28new.top = new FormAttachment(this.txtSpecialConsideration);
        data28new.left = new FormAttachment(this.chkEnableDateService);
        data28new.right = new FormAttachment(90);
        this.txtDateService.setLayoutData(data28new);

        final FormData data52 = new FormData();
        data52.top = new FormAttachment(this.txtDateService);
        data52.left = new FormAttachment(0);
        lblTimeService.setLayoutData(data52);
        final FormData data53 = new FormData();
        data53.top = new FormAttachment(this.txtDateService, ControlsPlugin.ON_MAC ? -3 : 0);
        data53.left = new FormAttachment(22);
        this.chkEnableTimeService.setLayoutData(data53);
        final FormData data54 = new FormData();
        data54.top = new FormAttachment(this.txtDateService);
        data54.left = new FormAttachment(this.chkEnableTimeService);
        data54.right = new FormAttachment(45);
        this.txtTimeService.setLayoutData(data54);

        final FormData data55 = new FormData();
        data55.top = new FormAttachment(this.txtDateService);
        data55.left = new FormAttachment(45, 5);
        lblDateLastService.setLayoutData(data55);
        final FormData data56 = new FormData();
        data56.top = new FormAttachment(this.txtDateService, ControlsPlugin.ON_MAC ? -3 : 0);
        data56.left = new FormAttachment(67);
        this.chkEnableDateLastService.setLayoutData(data56);
        final FormData data57 = new FormData();
        data57.top = new FormAttachment(this.txtDateService);
        data57.left = new FormAttachment(this.chkEnableDateLastService);
        data57.right = new FormAttachment(90);
        this.txtDateLastService.setLayoutData(data57);

        final FormData data9new = new FormData();
        data9new.top = new FormAttachment(this.txtTimeService);
        data9new.left = new FormAttachment(0);
        lblNombreService.setLayoutData(data9new);
        final FormData data23new = new FormData();
        data23new.top = new FormAttachment(this.txtTimeService, ControlsPlugin.ON_MAC ? -3 : 0);
        data23new.left = new FormAttachment(22);
        this.chkEnableNombreService.setLayoutData(data23new);
        final FormData data29 = new FormData();
        data29.top = new FormAttachment(this.txtTimeService);
        data29.left = new FormAttachment(this.chkEnableNombreService);
        data29.right = new FormAttachment(45);
        this.txtNombreService.setLayoutData(data29);

        final FormData data18b = new FormData();
        data18b.top = new FormAttachment(this.txtDateLastService);
        data18b.left = new FormAttachment(45, 5);
        lblOperatorCode.setLayoutData(data18b);
        final FormData data24 = new FormData();
        data24.top = new FormAttachment(this.txtDateLastService, ControlsPlugin.ON_MAC ? -3 : 0);
        data24.left = new FormAttachment(67);
        this.chkEnableLocationCode.setLayoutData(data24);
        final FormData data25 = new FormData();
        data25.top = new FormAttachment(this.txtDateLastService);
        data25.left = new FormAttachment(this.chkEnableLocationCode);
        data25.right = new FormAttachment(90);
        this.txtOperatorCode.setLayoutData(data25);

        final FormData dataL4 = new FormData();
        dataL4.top = new FormAttachment(this.txtNombreService);
        dataL4.left = new FormAttachment(0);
        lblBasedTimeService.setLayoutData(dataL4);
        final FormData data2d = new FormData();
        data2d.top = new FormAttachment(this.txtNombreService, ControlsPlugin.ON_MAC ? -3 : 0);
        data2d.left = new FormAttachment(22);
        this.chkEnableBasedTimeService.setLayoutData(data2d);
        final FormData data2e = new FormData();
        data2e.top = new FormAttachment(this.txtNombreService);
        data2e.left = new FormAttachment(this.chkEnableBasedTimeService);
        // The time-based row uses narrower columns so that all three fields fit: the start hour
        // ends at 38 percent, the end date spans 49 to 65, and the end hour spans 75 to 90.
        data2e.right = new FormAttachment(38);
        this.txtHreDeb.setLayoutData(data2e);
        final FormData data31B = new FormData();
        data31B.top = new FormAttachment(this.txtNombreService);
        data31B.left = new FormAttachment(38, 5);
        lblDateFin.setLayoutData(data31B);
        final FormData data2g = new FormData();
        data2g.top = new FormAttachment(this.txtNombreService);
        data2g.left = new FormAttachment(0 + 49);
        data2g.right = new FormAttachment(65);
        this.txtDateFin.setLayoutData(data2g);

        final FormData data33Y = new FormData();
        data33Y.top = new FormAttachment(this.txtNombreService);
        data33Y.left = new FormAttachment(65, 5);
        lblEndHour.setLayoutData(data33Y);
        final FormData data2h = new FormData();
        data2h.top = new FormAttachment(this.txtNombreService);
        data2h.left = new FormAttachment(0 + 75);
        data2h.right = new FormAttachment(90);
        this.txtHreFin.setLayoutData(data2h);

        final FormData dataL5 = new FormData();
        dataL5.top = new FormAttachment(this.txtHreDeb);
        dataL5.left = new FormAttachment(0);
        lblDureeAnesthesie.setLayoutData(dataL5);
        final FormData data2g1 = new FormData();
        data2g1.top = new FormAttachment(this.txtHreDeb, ControlsPlugin.ON_MAC ? -3 : 0);
        data2g1.left = new FormAttachment(22);
        this.chkEnableDureeAnesth.setLayoutData(data2g1);
        final FormData data2g2 = new FormData();
        data2g2.top = new FormAttachment(this.txtHreDeb);
        data2g2.left = new FormAttachment(this.chkEnableDureeAnesth);
        data2g2.right = new FormAttachment(45);
        this.txtDureeAnesthesie.setLayoutData(data2g2);

        final FormData data33A = new FormData();
        data33A.top = new FormAttachment(this.txtHreDeb);
        data33A.left = new FormAttachment(45, 5);
        lblPractitionerRole.setLayoutData(data33A);
        final FormData data2g3 = new FormData();
        data2g3.top = new FormAttachment(this.txtHreDeb, ControlsPlugin.ON_MAC ? -3 : 0);
        data2g3.left = new FormAttachment(67);
        this.chkEnablePractionerRole.setLayoutData(data2g3);
        final FormData data2g4 = new FormData();
        data2g4.top = new FormAttachment(this.txtHreDeb);
        data2g4.left = new FormAttachment(this.chkEnablePractionerRole);
        data2g4.right = new FormAttachment(90);
        this.txtPractitionerRole.setLayoutData(data2g4);

        final FormData dataLXX7 = new FormData();
        dataLXX7.top = new FormAttachment(this.txtDureeAnesthesie);
        dataLXX7.left = new FormAttachment(0);
        lblModifAnesth.setLayoutData(dataLXX7);
        final FormData data2g5 = new FormData();
        data2g5.top = new FormAttachment(this.txtDureeAnesthesie, ControlsPlugin.ON_MAC ? -3 : 0);
        data2g5.left = new FormAttachment(22);
        this.chkEnableModifAnesth.setLayoutData(data2g5);

        final FormData data3A0 = new FormData();
        data3A0.top = new FormAttachment(this.txtDureeAnesthesie, ControlsPlugin.ON_MAC ? -3 : 0);
        data3A0.left = new FormAttachment(this.chkEnableModifAnesth);
        // The first modifier combo runs from its enter button to 34 percent. Each following combo
        // starts at the right edge of the previous one.
        data3A0.right = new FormAttachment(34);
        this.cmbModifA1.getControl().setLayoutData(data3A0);

        final FormData data3A1 = new FormData();
        data3A1.top = new FormAttachment(this.txtDureeAnesthesie, ControlsPlugin.ON_MAC ? -3 : 0);
        data3A1.left = new FormAttachment(this.cmbModifA1.getControl());
        data3A1.right = new FormAttachment(colA2R);
        this.cmbModifA2.getControl().setLayoutData(data3A1);

        final FormData data3A2 = new FormData();
        data3A2.top = new FormAttachment(this.txtDureeAnesthesie, ControlsPlugin.ON_MAC ? -3 : 0);
        data3A2.left = new FormAttachment(this.cmbModifA2.getControl());
        data3A2.right = new FormAttachment(colA3R);
        this.cmbModifA3.getControl().setLayoutData(data3A2);

        final FormData data3A3 = new FormData();
        data3A3.top = new FormAttachment(this.txtDureeAnesthesie, ControlsPlugin.ON_MAC ? -3 : 0);
        data3A3.left = new FormAttachment(this.cmbModifA3.getControl());
        data3A3.right = new FormAttachment(colA4R);
        this.cmbModifA4.getControl().setLayoutData(data3A3);

        final FormData data3A4 = new FormData();
        data3A4.top = new FormAttachment(this.txtDureeAnesthesie, ControlsPlugin.ON_MAC ? -3 : 0);
        data3A4.left = new FormAttachment(this.cmbModifA4.getControl());
        data3A4.right = new FormAttachment(colA5R);
        this.cmbModifA5.getControl().setLayoutData(data3A4);

        final FormData data3A5 = new FormData();
        data3A5.top = new FormAttachment(this.txtDureeAnesthesie, ControlsPlugin.ON_MAC ? -3 : 0);
        data3A5.left = new FormAttachment(this.cmbModifA5.getControl());
        data3A5.right = new FormAttachment(colA6R);
        this.cmbModifA6.getControl().setLayoutData(data3A5);

        final FormData data3A6 = new FormData();
        data3A6.top = new FormAttachment(this.txtDureeAnesthesie, ControlsPlugin.ON_MAC ? -3 : 0);
        data3A6.left = new FormAttachment(this.cmbModifA6.getControl());
        data3A6.right = new FormAttachment(colA7R);
        this.cmbModifA7.getControl().setLayoutData(data3A6);

        final FormData data3A7 = new FormData();
        data3A7.top = new FormAttachment(this.txtDureeAnesthesie, ControlsPlugin.ON_MAC ? -3 : 0);
        data3A7.left = new FormAttachment(this.cmbModifA7.getControl());
        data3A7.right = new FormAttachment(colA8R);
        this.cmbModifA8.getControl().setLayoutData(data3A7);

        final FormData data37C = new FormData();
        data37C.top = new FormAttachment(this.cmbModifA1.getControl());
        data37C.left = new FormAttachment(0);
        lblModifService.setLayoutData(data37C);
        final FormData data2g7 = new FormData();
        data2g7.top = new FormAttachment(this.cmbModifA1.getControl(), ControlsPlugin.ON_MAC ? -3 : 0);
        data2g7.left = new FormAttachment(22);
        this.chkEnableModifService.setLayoutData(data2g7);

        final FormData data3A8 = new FormData();
        data3A8.top = new FormAttachment(this.cmbModifA1.getControl(), ControlsPlugin.ON_MAC ? -3 : 0);
        data3A8.left = new FormAttachment(this.chkEnableModifService);
        data3A8.right = new FormAttachment(45);
        this.cmbModifService.getControl().setLayoutData(data3A8);

        final FormData data38C = new FormData();
        data38C.top = new FormAttachment(this.cmbModifA1.getControl());
        data38C.left = new FormAttachment(45, 5);
        lblPiorApprovalNo.setLayoutData(data38C);
        final FormData data2g9 = new FormData();
        data2g9.top = new FormAttachment(this.cmbModifA1.getControl(), ControlsPlugin.ON_MAC ? -3 : 0);
        data2g9.left = new FormAttachment(67);
        this.chkEnablePriorApprovalNo.setLayoutData(data2g9);
        final FormData data2g10 = new FormData();
        data2g10.top = new FormAttachment(this.cmbModifA1.getControl());
        data2g10.left = new FormAttachment(this.chkEnablePriorApprovalNo);
        data2g10.right = new FormAttachment(90);
        this.txtPriorApprovalNo.setLayoutData(data2g10);

        final FormData dataL6 = new FormData();
        dataL6.top = new FormAttachment(this.txtPriorApprovalNo);
        dataL6.left = new FormAttachment(0);
        lblCciCode.setLayoutData(dataL6);

        final FormData data2h1 = new FormData();
        data2h1.top = new FormAttachment(this.txtPriorApprovalNo, ControlsPlugin.ON_MAC ? -3 : 0);
        data2h1.left = new FormAttachment(22);
        this.chkEnableCciCode.setLayoutData(data2h1);

        final FormData data2h2 = new FormData();
        data2h2.top = new FormAttachment(this.txtPriorApprovalNo);
        data2h2.left = new FormAttachment(this.chkEnableCciCode);
        data2h2.right = new FormAttachment(45);
        this.txtCciCode.setLayoutData(data2h2);

        final FormData data2h3 = new FormData();
        data2h3.top = new FormAttachment(this.txtPriorApprovalNo, 3);
        data2h3.left = new FormAttachment(45, 2);
        data2h3.right = new FormAttachment(100);
        this.lblCciDescription.setLayoutData(data2h3);

        final FormData dataL6a = new FormData();
        dataL6a.top = new FormAttachment(this.txtCciCode);
        dataL6a.left = new FormAttachment(0);
        lblReferralDate.setLayoutData(dataL6a);
        final FormData data2h1a = new FormData();
        data2h1a.top = new FormAttachment(this.txtCciCode, ControlsPlugin.ON_MAC ? -3 : 0);
        data2h1a.left = new FormAttachment(22);
        this.chkEnableReferralDate.setLayoutData(data2h1a);
        final FormData data2h2a = new FormData();
        data2h2a.top = new FormAttachment(this.txtCciCode);
        data2h2a.left = new FormAttachment(this.chkEnableReferralDate);
        data2h2a.right = new FormAttachment(45);
        this.txtReferralDate.setLayoutData(data2h2a);

        final FormData data2g9a = new FormData();
        data2g9a.top = new FormAttachment(this.txtCciCode);
        data2g9a.left = new FormAttachment(45, 5);
        lblReferralType.setLayoutData(data2g9a);
        final FormData data2h1b = new FormData();
        data2h1b.top = new FormAttachment(this.txtCciCode, ControlsPlugin.ON_MAC ? -3 : 0);
        data2h1b.left = new FormAttachment(67);
        this.chkEnableReferralType.setLayoutData(data2h1b);

        final FormData data2h2bb = new FormData();
        data2h2bb.top = new FormAttachment(this.txtCciCode, ControlsPlugin.ON_MAC ? -3 : 0);
        data2h2bb.left = new FormAttachment(this.chkEnableReferralType);
        data2h2bb.right = new FormAttachment(90);
        this.cmbReferralType.getControl().setLayoutData(data2h2bb);

        final FormData dataL6b = new FormData();
        dataL6b.top = new FormAttachment(this.txtReferralDate);
        dataL6b.left = new FormAttachment(0);
        lblVaccinLotNo.setLayoutData(dataL6b);
        final FormData data2h1f = new FormData();
        data2h1f.top = new FormAttachment(this.txtReferralDate, ControlsPlugin.ON_MAC ? -3 : 0);
        data2h1f.left = new FormAttachment(22);
        this.chkEnableVaccinLotNo.setLayoutData(data2h1f);
        final FormData data2h2f = new FormData();
        data2h2f.top = new FormAttachment(this.txtReferralDate);
        data2h2f.left = new FormAttachment(this.chkEnableVaccinLotNo);
        data2h2f.right = new FormAttachment(45);
        this.txtVaccinLotNo.setLayoutData(data2h2f);

        final FormData data2g9ff = new FormData();
        data2g9ff.top = new FormAttachment(this.txtReferralDate);
        data2g9ff.left = new FormAttachment(45, 5);
        lblOnCall.setLayoutData(data2g9ff);
        final FormData data2h1ff = new FormData();
        data2h1ff.top = new FormAttachment(this.txtReferralDate, ControlsPlugin.ON_MAC ? -3 : 0);
        // The on-call row is shifted left: its button is at 57 percent and the combo ends at 70,
        // which leaves room for the rotation code field between 85 and 95.
        data2h1ff.left = new FormAttachment(57);
        this.chkEnableOnCall.setLayoutData(data2h1ff);

        final FormData data2h2ffbb = new FormData();
        data2h2ffbb.top = new FormAttachment(this.txtReferralDate, ControlsPlugin.ON_MAC ? -3 : 0);
        data2h2ffbb.left = new FormAttachment(this.chkEnableOnCall);
        data2h2ffbb.right = new FormAttachment(70);
        this.cmbOnCall.getControl().setLayoutData(data2h2ffbb);

        final FormData data2h2ff = new FormData();
        data2h2ff.top = new FormAttachment(this.txtReferralDate);
        data2h2ff.left = new FormAttachment(70, 5);
        lblRotationCode.setLayoutData(data2h2ff);
        final FormData data2h2ffa = new FormData();
        data2h2ffa.top = new FormAttachment(this.txtReferralDate);
        data2h2ffa.left = new FormAttachment(85);
        data2h2ffa.right = new FormAttachment(95);
        this.txtRotationCode.setLayoutData(data2h2ffa);

        final FormData dataL10 = new FormData();
        dataL10.top = new FormAttachment(this.txtVaccinLotNo);
        dataL10.left = new FormAttachment(0);
        lblTarif.setLayoutData(dataL10);
        final FormData data2g11 = new FormData();
        data2g11.top = new FormAttachment(this.txtVaccinLotNo, ControlsPlugin.ON_MAC ? -3 : 0);
        data2g11.left = new FormAttachment(22);
        this.chkEnableTarif.setLayoutData(data2g11);
        final FormData data2g12 = new FormData();
        data2g12.top = new FormAttachment(this.txtVaccinLotNo);
        data2g12.left = new FormAttachment(this.chkEnableTarif);
        data2g12.right = new FormAttachment(45);
        this.txtTarif.setLayoutData(data2g12);

        final FormData data2g930 = new FormData();
        data2g930.top = new FormAttachment(this.txtVaccinLotNo);
        data2g930.left = new FormAttachment(45, 5);
        lblHistoryFlag.setLayoutData(data2g930);
        final FormData data2g10z = new FormData();
        data2g10z.top = new FormAttachment(this.txtVaccinLotNo, ControlsPlugin.ON_MAC ? -3 : 0);
        data2g10z.left = new FormAttachment(67);
        this.chkEnableHistoryFlag.setLayoutData(data2g10z);
        final FormData data2g10y = new FormData();
        data2g10y.top = new FormAttachment(this.txtVaccinLotNo);
        data2g10y.left = new FormAttachment(this.chkEnableHistoryFlag);
        data2g10y.right = new FormAttachment(90);
        this.txtHistoryFlag.setLayoutData(data2g10y);

        final FormData dataL11 = new FormData();
        dataL11.top = new FormAttachment(this.txtTarif);
        dataL11.left = new FormAttachment(0);
        lblGroupAccountNumber.setLayoutData(dataL11);
        final FormData data2g1z = new FormData();
        data2g1z.top = new FormAttachment(this.txtTarif, ControlsPlugin.ON_MAC ? -3 : 0);
        data2g1z.left = new FormAttachment(22);
        this.chkEnableGroupAccountNo.setLayoutData(data2g1z);
        final FormData data2g1y = new FormData();
        data2g1y.top = new FormAttachment(this.txtTarif);
        data2g1y.left = new FormAttachment(this.chkEnableGroupAccountNo);
        data2g1y.right = new FormAttachment(45);
        this.txtGroupAccountNumber.setLayoutData(data2g1y);

        final FormData data2g940 = new FormData();
        data2g940.top = new FormAttachment(this.txtTarif);
        data2g940.left = new FormAttachment(45, 5);
        // The send check box takes the right half of the group-account row and has no enter
        // button.
        this.chkShouldSend.setLayoutData(data2g940);

        final FormData dataL2g9 = new FormData();
        dataL2g9.top = new FormAttachment(this.txtGroupAccountNumber);
        dataL2g9.left = new FormAttachment(0);
        lblNote.setLayoutData(dataL2g9);

        final FormData data2g950 = new FormData();
        // The note's enter button sits at the left edge under the label, instead of at 22 percent,
        // because the note spans the full width.
        data2g950.top = new FormAttachment(lblNote, ControlsPlugin.ON_MAC ? -3 : 0);
        data2g950.left = new FormAttachment(0);
        this.chkEnableNote.setLayoutData(data2g950);
        final FormData data2g951 = new FormData();
        data2g951.top = new FormAttachment(lblNote);
        data2g951.left = new FormAttachment(this.chkEnableNote);
        // The note area stretches up to the edit button and is 75 pixels high. The button is
        // pinned to the right edge at a width of 70.
        data2g951.right = new FormAttachment(this.cmdEditCompletionProposal);
        data2g951.height = 75;
        this.txtNote.getControl().setLayoutData(data2g951);
        final FormData data2f1 = new FormData();
        data2f1.top = new FormAttachment(lblNote, LibPlugin.getAjustedPosition());
        data2f1.right = new FormAttachment(100);
        data2f1.width = 70;
        this.cmdEditCompletionProposal.setLayoutData(data2f1);

        // The form is filled last, once every listener exists. The write-back listeners therefore
        // copy the shown values into the billing again, while the focus test in modif keeps the
        // billing from being marked dirty.
        this.showCurrentBilling();
    }

    /**
     * Wires the admission, discharge, service and last-service date fields, plus the service time.
     * Each one writes to the billing on every modification.
     */
    private void addDateTimeServiceEvents(ModifyListener modif) {
        this.txtDateAdmission.addModifyListener(modif);
        this.txtDateAdmission.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {
                // The admission and discharge dates are stored as Calendars straight from the
                // fields, and may be null.
                BasePaymentRequestEditor.this.getBilling().setDateAdmissionCalendar(BasePaymentRequestEditor.this.txtDateAdmission.getDate());
            }
        });

        this.txtDateDepart.addModifyListener(modif);
        this.txtDateDepart.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {
                BasePaymentRequestEditor.this.getBilling().setDateOfDischargeCalendar(BasePaymentRequestEditor.this.txtDateDepart.getDate());
            }
        });

        this.txtDateService.addModifyListener(modif);
        this.txtDateService.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {
                // The service date is stored on every change. The service-code lookup also reads
                // this field, but only when the code field loses focus, so changing the date
                // afterwards does not look the service up again.
                BasePaymentRequestEditor.this.getBilling().setDateOfServiceCalendar(BasePaymentRequestEditor.this.txtDateService.getDate());

            }
        });

        this.txtTimeService.addModifyListener(modif);
        this.txtTimeService.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {
                BasePaymentRequestEditor.this.getBilling().setTimeService(BasePaymentRequestEditor.this.txtTimeService.getText());
            }
        });
        // When the field loses focus, its text is replaced with whatever StrUtils.checkHeures
        // returns for it. This write is a modification, so it flows through the listener above
        // into the billing.
        this.txtTimeService.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent e) {
                final String h = StrUtils.checkHeures(BasePaymentRequestEditor.this.txtTimeService.getBdText());
                BasePaymentRequestEditor.this.txtTimeService.setBdText(h);
            }
        });

        this.txtDateLastService.addModifyListener(modif);
        this.txtDateLastService.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {
                // When the guard already holds this field, the event came from the setDate call
                // below and is ignored. This stops the listener from recursing.
                if (BasePaymentRequestEditor.this.actualControl == null
                        || !BasePaymentRequestEditor.this.actualControl.equals(BasePaymentRequestEditor.this.txtDateLastService)) {
                    BasePaymentRequestEditor.this.actualControl = BasePaymentRequestEditor.this.txtDateLastService;
                    int nbOfDays = 1;
                    if (BasePaymentRequestEditor.this.txtDateService.getDate() != null) {
                        // The service date is cloned because the counting loop advances cal1 day
                        // by day, and the service field's own Calendar must not move.
                        Calendar cal1 = (Calendar) BasePaymentRequestEditor.this.txtDateService.getDate().clone();
                        final Calendar cal2 = BasePaymentRequestEditor.this.txtDateLastService.getDate();
                        if (cal1 != null && cal2 != null) {
                            // A last date earlier than the service date is pulled back to the
                            // service date, and nbOfDays stays 1. The nested modify event from
                            // setDate is swallowed by the guard.
                            if (cal2.before(cal1)) {
                                BasePaymentRequestEditor.this.txtDateLastService.setDate(cal1);
                            } else { // after
                                // Days are counted inclusively. For a service on the 1st and a
                                // last date on the 3rd, cal1 steps to the 2nd (2 days) and then to
                                // the 3rd (3 days), and the loop stops once cal1 is no longer
                                // before cal2.
                                while (cal1.getTime().before(cal2.getTime())) {
                                    cal1.add(Calendar.DAY_OF_YEAR, 1);
                                    nbOfDays++;
                                }
                            }
                        }
                        // The last day charged is copied only when a service date exists. With no
                        // service date the billing keeps its previous value, and the day count
                        // stays 1.
                        BasePaymentRequestEditor.this.getBilling().setLastDayChargedCalendar(BasePaymentRequestEditor.this.txtDateLastService.getDate());
                    }

                    // The number of services is only ever raised, never lowered. For example, with
                    // 2 stored and 3 days counted, the field is set to "3", and its own listener
                    // then stores the Integer and recalculates the units.
                    if (BasePaymentRequestEditor.this.getBilling().getNumberOfService() == null
                            || BasePaymentRequestEditor.this.getBilling().getNumberOfService().intValue() < nbOfDays) {
                        BasePaymentRequestEditor.this.txtNombreService.setText(String.valueOf(nbOfDays));
                    }
                    // The guard is cleared once the work is done, so that the next edit made by
                    // the user is processed.
                    BasePaymentRequestEditor.this.actualControl = null;
                }
            }
        });
    }

    /**
     * Connects the province combo to the billing, to the province description label and to the
     * subclass's out-of-province handling.
     */
    private void addProvinceEvents(ModifyListener modif) {
        this.cmbProvince.addModifyListener(modif);

        this.cmbProvince.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent e) {
                // The province is uppercased before it is stored and looked up, so typing "nb"
                // behaves like "NB".
                BasePaymentRequestEditor.this.getBilling().setProvince(BasePaymentRequestEditor.this.cmbProvince.getText().toUpperCase());
                BasePaymentRequestEditor.this.lblProvinceText.setText(Billing.getProvinceText(BasePaymentRequestEditor.this.cmbProvince.getText().toUpperCase()));

                // Any province other than the literal NB, including an empty entry, is reported to
                // the subclass as out of province.
                BasePaymentRequestEditor.this.setOutOfProvince(!"NB".equals(BasePaymentRequestEditor.this.cmbProvince.getText().toUpperCase())); //$NON-NLS-1$
            }
        });

    }

    /**
     * The special consideration code can be searched through the field's button or with Enter, and
     * the lookup runs on every keystroke.
     */
    private void addSpecialConsiderationEvents(ModifyListener modif) {
        this.txtSpecialConsideration.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent event) {
                BasePaymentRequestEditor.this.btnSearchSpecialConsiderationSelected();
            }
        });
        this.txtSpecialConsideration.addModifyListener(modif);
        this.txtSpecialConsideration.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                if (e.character == SWT.CR) {
                    BasePaymentRequestEditor.this.btnSearchSpecialConsiderationSelected();
                }
            }
        });

        this.txtSpecialConsideration.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent e) {
                // A non-empty code is looked up by its trimmed text, and an unknown code leaves a
                // null special consideration. The description label is then either filled or
                // cleared, and units are recalculated in both cases.
                if (BasePaymentRequestEditor.this.txtSpecialConsideration.getText().length() > 0) {
                    BasePaymentRequestEditor.this.getBilling().setSpecialConsideration(
                            BaseSpecialConsiderationDAO.getInstance().findByCode(BasePaymentRequestEditor.this.txtSpecialConsideration.getText().trim()));
                } else {
                    BasePaymentRequestEditor.this.getBilling().setSpecialConsideration(null);
                }

                if (BasePaymentRequestEditor.this.getBilling().getSpecialConsideration() != null) {
                    BasePaymentRequestEditor.this.lblSpecialConsiderationDescription.setText(BasePaymentRequestEditor.this.getBilling().getSpecialConsideration().getDescription());
                } else {
                    BasePaymentRequestEditor.this.lblSpecialConsiderationDescription.setText(new String());
                }
                BasePaymentRequestEditor.this.calculateUnits();
            }
        });
    }

    /**
     * Wires three code fields (the NB diagnosis, the CIM10 diagnosis and the CCI code) in the same
     * way: button or Enter opens the search, and each change looks up the code and shows its
     * description.
     */
    private void addDxEvents(ModifyListener modif) {
        this.txtCodeDiagnostic.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent event) {
                BasePaymentRequestEditor.this.btnSearchDiagnosticSelected();
            }
        });
        this.txtCodeDiagnostic.addModifyListener(modif);

        this.txtCodeDiagnostic.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                if (e.character == SWT.CR) {
                    BasePaymentRequestEditor.this.btnSearchDiagnosticSelected();
                }
            }
        });

        this.txtCodeDiagnostic.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent e) {
                if (BasePaymentRequestEditor.this.txtCodeDiagnostic.getText().length() > 0) {
                    // Entering an NB diagnosis empties the CIM10 field, whose listener then sets
                    // the CIM10 code to null. The loop ends there, because that second pass finds
                    // an empty field and takes the branch that does not clear this one.
                    BasePaymentRequestEditor.this.txtCodeDxCim10.setText(new String());
                    BasePaymentRequestEditor.this.getBilling().setDiagnostic(
                            BaseDiagnosticNBDAO.getInstance().findByCode(BasePaymentRequestEditor.this.txtCodeDiagnostic.getText().trim()));
                } else {
                    BasePaymentRequestEditor.this.getBilling().setDiagnostic(null);
                }

                if (BasePaymentRequestEditor.this.getBilling().getDiagnostic() != null) {
                    BasePaymentRequestEditor.this.lblDiagnosticDescription.setText(BasePaymentRequestEditor.this.getBilling().getDiagnostic().getDescription());
                } else {
                    BasePaymentRequestEditor.this.lblDiagnosticDescription.setText(new String());
                }
            }
        });

        this.txtCodeDxCim10.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent event) {
                BasePaymentRequestEditor.this.btnSearchDiagnosticCim10Selected();
            }
        });
        this.txtCodeDxCim10.addModifyListener(modif);

        this.txtCodeDxCim10.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                if (e.character == SWT.CR) {
                    BasePaymentRequestEditor.this.btnSearchDiagnosticCim10Selected();
                }
            }
        });

        this.txtCodeDxCim10.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent e) {
                if (BasePaymentRequestEditor.this.txtCodeDxCim10.getText().length() > 0) {
                    // The reverse case: entering a CIM10 code empties the NB diagnosis field,
                    // which sets the diagnostic to null. The CIM10 description is shown in
                    // LibPlugin.language.
                    BasePaymentRequestEditor.this.txtCodeDiagnostic.setText(new String());
                    BasePaymentRequestEditor.this.getBilling().setDxCodeCim10(
                            BaseDiagnosticCIM10DAO.getInstance().findByCode(BasePaymentRequestEditor.this.txtCodeDxCim10.getText().trim()));
                } else {
                    BasePaymentRequestEditor.this.getBilling().setDxCodeCim10(null);
                }

                if (BasePaymentRequestEditor.this.getBilling().getDxCodeCim10() != null) {
                    BasePaymentRequestEditor.this.lblDxCim10Description.setText(BasePaymentRequestEditor.this.getBilling().getDxCodeCim10().getLongDescription(LibPlugin.language));
                } else {
                    BasePaymentRequestEditor.this.lblDxCim10Description.setText(new String());
                }
            }
        });

        this.txtCciCode.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent event) {
                BasePaymentRequestEditor.this.btnSearchCciCodeSelected();
            }
        });
        this.txtCciCode.addModifyListener(modif);

        this.txtCciCode.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                if (e.character == SWT.CR) {
                    BasePaymentRequestEditor.this.btnSearchCciCodeSelected();
                }
            }
        });

        this.txtCciCode.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent e) {
                // The CCI code is looked up on each change. Its long description, in the current
                // language, is shown beside the field, or the label is cleared when the code is
                // empty or unknown.
                if (BasePaymentRequestEditor.this.txtCciCode.getText().length() > 0) {
                    BasePaymentRequestEditor.this.getBilling().setCciCode(BaseCciCodeDAO.getInstance().findByCode(BasePaymentRequestEditor.this.txtCciCode.getText().trim()));
                } else {
                    BasePaymentRequestEditor.this.getBilling().setCciCode(null);
                }

                if (BasePaymentRequestEditor.this.getBilling().getCciCode() != null) {
                    BasePaymentRequestEditor.this.lblCciDescription.setText(BasePaymentRequestEditor.this.getBilling().getCciCode().getLongDescription(LibPlugin.language));
                } else {
                    BasePaymentRequestEditor.this.lblCciDescription.setText(new String());
                }
            }
        });
    }

    /**
     * The service code is looked up only when the field loses focus, not on each keystroke,
     * because the lookup pads the code and also depends on the service date.
     */
    private void addCodeServiceEvents(ModifyListener modif) {
        this.txtCodeService.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent event) {
                BasePaymentRequestEditor.this.btnSearchServiceSelected();
            }
        });
        this.txtCodeService.addModifyListener(modif);
        this.txtCodeService.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                if (e.character == SWT.CR) {
                    BasePaymentRequestEditor.this.btnSearchServiceSelected();
                }
            }
        });

        this.txtCodeService.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent e) {
                // While the editor is dirty, typing clears the description until the focus-lost
                // lookup runs. Otherwise, as when showCurrentBilling fills the field, the
                // billing's existing service description is shown.
                if (BasePaymentRequestEditor.this.dirty) {
                    BasePaymentRequestEditor.this.lblServiceDescription.setText(new String());
                } else {
                    if (BasePaymentRequestEditor.this.getBilling() != null && BasePaymentRequestEditor.this.getBilling().getService() != null) {
                        String l = BasePaymentRequestEditor.this.getBilling().getService().getDescription();
                        BasePaymentRequestEditor.this.lblServiceDescription.setText(l);
                    }
                }
            }
        });
        this.txtCodeService.addFocusListener(new FocusListener() {

            @Override
            public void focusLost(FocusEvent e) {
                String s = ((Text) e.getSource()).getText().trim();
                if (s.length() > 0) {
                    // A typed code is left-padded with zeros to codeService digits. For example,
                    // with codeService 4, "123" becomes "0123", and under the new billing, with 6
                    // digits, it becomes "000123".
                    s = StringUtils.leftPad(s, BasePaymentRequestEditor.this.codeService, '0');
                }

                if (s != null) {
                    // The service is found by code together with the service date, so the date
                    // should be entered before the code. Units are recalculated after every
                    // lookup.
                    BasePaymentRequestEditor.this.getBilling().setService(BaseServiceDAO.getInstance().findByCode(s, BasePaymentRequestEditor.this.txtDateService.getDate()));
                } else {
                    BasePaymentRequestEditor.this.getBilling().setService(null);
                }

                if (BasePaymentRequestEditor.this.getBilling().getService() != null) {
                    BasePaymentRequestEditor.this.lblServiceDescription.setText(BasePaymentRequestEditor.this.getBilling().getService().getDescription());
                } else {
                    BasePaymentRequestEditor.this.lblServiceDescription.setText(new String());
                }
                BasePaymentRequestEditor.this.calculateUnits();
            }

            @Override
            public void focusGained(FocusEvent e) {
            }
        });
    }

    /**
     * Establishment codes are resolved on every keystroke. When the field loses focus, it shows
     * the zero-padded form of the code.
     */
    private void addDepartmentFacturationEvents(ModifyListener modif) {
        this.txtDepartmentFacturation.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent event) {
                BasePaymentRequestEditor.this.btnSearchDepartmentFacturationSelected();
            }
        });
        this.txtDepartmentFacturation.addModifyListener(modif);

        this.txtDepartmentFacturation.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                if (e.character == SWT.CR) {
                    BasePaymentRequestEditor.this.btnSearchDepartmentFacturationSelected();
                }
            }
        });
        this.txtDepartmentFacturation.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent e) {
                String s = null;
                if (BasePaymentRequestEditor.this.txtDepartmentFacturation.getText().length() > 0) {
                    // Before the lookup, the code is left-padded to siteCode digits. For example,
                    // with siteCode 3, typing "12" looks up "012", and empty text sets the
                    // establishment to null.
                    s = StringUtils.leftPad(BasePaymentRequestEditor.this.txtDepartmentFacturation.getText().trim(), BasePaymentRequestEditor.this.siteCode, '0');
                }

                if (s != null) {
                    BasePaymentRequestEditor.this.getBilling().setDepartmentFacturation(BaseDepartmentFacturationDAO.getInstance().findByCode(s));
                } else {
                    BasePaymentRequestEditor.this.getBilling().setDepartmentFacturation(null);
                }
                // The tab order is reapplied after every establishment change, so Tab keeps
                // following controlsAll.
                BasePaymentRequestEditor.this.parent.setTabList(BasePaymentRequestEditor.this.controlsAll);

                if (BasePaymentRequestEditor.this.getBilling().getDepartmentFacturation() != null) {
                    BasePaymentRequestEditor.this.lblDepartmentFacturationName.setText(BasePaymentRequestEditor.this.getBilling().getDepartmentFacturation().getName());
                } else {

                    BasePaymentRequestEditor.this.lblDepartmentFacturationName.setText(new String());
                }
            }
        });
        this.txtDepartmentFacturation.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent e) {
                String s = ((Text) e.getSource()).getText().trim();
                if (s.length() > 0) {
                    s = StringUtils.leftPad(s, BasePaymentRequestEditor.this.siteCode, '0');
                    // The padded code is written back only when it differs from the found
                    // establishment's code. That setText fires the modify listener again, which
                    // repeats the lookup with the padded text.
                    if (BasePaymentRequestEditor.this.getBilling().getDepartmentFacturation() == null
                            || !s.equals(BasePaymentRequestEditor.this.getBilling().getDepartmentFacturation().getCode())) {
                        BasePaymentRequestEditor.this.txtDepartmentFacturation.setText(s);
                    }
                }

                if (BasePaymentRequestEditor.this.getBilling().getDepartmentFacturation() != null) {
                    "01".indexOf(BasePaymentRequestEditor.this.getBilling().getLocationCode()); //$NON-NLS-1$
                }
            }
        });
    }

    /**
     * Referring professional codes are resolved on every keystroke by their trimmed text, without
     * padding.
     */
    private void addReferringProfessionnalEvents(ModifyListener modif) {
        this.txtReferringProfessionnal.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent event) {
                BasePaymentRequestEditor.this.btnSearchReferringProfessionnalSelected();
            }
        });
        this.txtReferringProfessionnal.addModifyListener(modif);

        this.txtReferringProfessionnal.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                if (e.character == SWT.CR) {
                    BasePaymentRequestEditor.this.btnSearchReferringProfessionnalSelected();
                }
            }
        });
        this.txtReferringProfessionnal.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent e) {
                // Blank or whitespace-only text clears the referring professional. The name label
                // always follows the result of the lookup.
                if (BasePaymentRequestEditor.this.txtReferringProfessionnal.getText().trim().length() > 0) {
                    BasePaymentRequestEditor.this.getBilling().setReferringProfessionnal(
                            BaseProfessionnalDAO.getInstance().findByCode(BasePaymentRequestEditor.this.txtReferringProfessionnal.getText().trim()));
                } else {
                    BasePaymentRequestEditor.this.getBilling().setReferringProfessionnal(null);
                }

                if (BasePaymentRequestEditor.this.getBilling().getReferringProfessionnal() != null) {
                    BasePaymentRequestEditor.this.lblReferringProfessionnalName.setText(BasePaymentRequestEditor.this.getBilling().getReferringProfessionnal().getName());
                } else {
                    BasePaymentRequestEditor.this.lblReferringProfessionnalName.setText(new String());
                }
            }
        });
        this.txtReferringProfessionnal.addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent e) {
            }

            @Override
            public void focusLost(FocusEvent e) {
                // On focus loss, the trimmed text is written back only when it differs from the
                // found professional's code, which strips any spaces the user typed.
                String s = ((Text) e.getSource()).getText().trim();
                if (s.length() > 0) {
                    if (BasePaymentRequestEditor.this.getBilling().getReferringProfessionnal() == null
                            || !s.equals(BasePaymentRequestEditor.this.getBilling().getReferringProfessionnal().getCode())) {
                        BasePaymentRequestEditor.this.txtReferringProfessionnal.setText(s);
                    }
                }
            }
        });
    }

    /**
     * Wires the health insurance number field, the patient-name combo and the add-child button so
     * that the billing's patient always follows the number and the combo selection.
     */
    private void addPatientEvents(final ModifyListener modif, final SelectionListener modifSelect) {
        this.txtPatient.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent event) {
                BasePaymentRequestEditor.this.btnSearchPatientSelected();
            }
        });
        this.txtPatient.addModifyListener(modif);

        this.txtPatient.addKeyListener(new KeyAdapter() {

            @Override
            @SuppressWarnings("deprecation")
            public void keyPressed(KeyEvent e) {
                // The modifier is Command on macOS and Ctrl elsewhere. The state mask must equal
                // it exactly, so holding any other modifier at the same time falls through to the
                // plain-Enter branch.
                final int ctrlCmd = LibPlugin.ON_MAC ? SWT.COMMAND : SWT.CTRL;
                final boolean hasDoneCR = e.keyCode == SWT.KEYPAD_CR || e.keyCode == SWT.CR;
                if (hasDoneCR && e.stateMask == ctrlCmd) {
                    Patient thePatient = BasePaymentRequestEditor.this.getBilling().getPatient();
                    if (thePatient != null) {

                        IEditorPart theEditor = null;
                        try {
                            // Ctrl or Command with Enter opens the billing's current patient in
                            // the patient editor. If no patient is set, the key does nothing.
                            // Opening failures are printed and the method carries on.
                            theEditor = LibPlugin.getDefault().openEditor(thePatient, "ca.ralvivio.dossier.person.ui.PatientMultiEditor");
                        } catch (PartInitException e1) {
                            e1.printStackTrace();
                        }
                        if (theEditor instanceof IBaseEditor) {
                            final IBaseEditor autreEditor = (IBaseEditor) theEditor;
                            autreEditor.setElementToRefresh(null);
                        }
                    }
                } else {
                    // A plain Enter, from the main keyboard or the keypad, opens the patient
                    // search.
                    if (hasDoneCR) {
                        BasePaymentRequestEditor.this.btnSearchPatientSelected();
                    }
                }
            }
        });

        this.txtPatient.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent e) {
                final String nam = BasePaymentRequestEditor.this.txtPatient.getText().trim();
                // Only a complete nine-character number triggers a lookup. Any other length clears
                // the billing's patient and shows the single NIL entry in the combo.
                if (nam.length() == 9) {
                    List<Patient> pts = BasePaymentRequestEditor.this.fillCmbPatientName(nam.substring(0, 9));
                    // When the billing has no patient yet, the first match is taken and selected
                    // in the combo. An empty result leaves the patient unset.
                    if (BasePaymentRequestEditor.this.getBilling().getPatient() == null) {
                        if (pts == null) {
                            BasePaymentRequestEditor.this.getBilling().setPatient(null);
                        } else {
                            if (pts.size() > 0) {
                                BasePaymentRequestEditor.this.getBilling().setPatient(pts.get(0));
                                BasePaymentRequestEditor.this.cmbPatientName.select(0);
                            }
                        }
                    } else {
                        // When a patient is already set but its number differs from the typed one,
                        // setPatientToCombo looks for that patient's id among the new matches and,
                        // if it is found there, selects it.
                        if (!nam.equals(BasePaymentRequestEditor.this.getBilling().getPatient().getHealthInsuranceNumber())) {
                            BasePaymentRequestEditor.this.setPatientToCombo(BasePaymentRequestEditor.this.getBilling().getPatient(), pts);
                        }
                    }
                } else {
                    BasePaymentRequestEditor.this.getBilling().setPatient(null);
                    BasePaymentRequestEditor.this.setNilPaitentToCombo();
                }
            }
        });

        // On focus loss, a complete but unmatched number either offers to create the patient or
        // reports that it is invalid. A patient that is already saved then inherits the diagnostic
        // of their latest billing.
        this.txtPatient.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent event) {
                if (BasePaymentRequestEditor.this.txtPatient.getText().trim().length() == 9 && BasePaymentRequestEditor.this.getBilling().getPatient() == null) {
                    final String healthInsuranceNumber = BasePaymentRequestEditor.this.txtPatient.getText().trim();
                    // The number must be numeric and pass
                    // Patient.validateHealthInsuranceNewBrunswick before the AddPatient dialog is
                    // offered. The third argument is false here and true for the add-child button.
                    if (GenericValidator.isLong(healthInsuranceNumber) && Patient.validateHealthInsuranceNewBrunswick(healthInsuranceNumber)) {
                        AddPatient addPatient = new AddPatient(BasePaymentRequestEditor.this.txtPatient.getShell(), BasePaymentRequestEditor.this.txtPatient.getText(), false);
                        Patient thePatient = addPatient.open();
                        if (thePatient != null) {
                            List<Patient> pts = BasePaymentRequestEditor.this.fillCmbPatientName(thePatient.getHealthInsuranceNumber());
                            BasePaymentRequestEditor.this.setPatientToCombo(thePatient, pts);
                        }
                    } else {
                        // An invalid number shows an error dialog, and focus is then returned to
                        // the patient field.
                        MessageDialog.openError(BasePaymentRequestEditor.this.txtPatient.getShell(), "Validation", //$NON-NLS-1$
                                Patient.NUMERO_DASSURANCE_MALADIE_NEST_PAS_VALIDE);
                        // give the focus back to the patient field once the dialog has closed
                        final TimerTask task = new TimerTask() {

                            @Override
                            public void run() {
                                // java.util.Timer runs its task on a background thread, and SWT
                                // widgets may only be used on the UI thread, so the focus call is
                                // passed through syncExec. The isDisposed check covers an editor
                                // that closed in the meantime.
                                Display.getDefault().syncExec(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (!BasePaymentRequestEditor.this.txtPatient.isDisposed()) {
                                            BasePaymentRequestEditor.this.txtPatient.setFocus();
                                        }
                                    }
                                });
                            }
                        };
                        final Timer t = new Timer();
                        // The task runs once, 20 milliseconds after it is scheduled.
                        t.schedule(task, 20);
                    }
                }
                if (BasePaymentRequestEditor.this.getBilling().getPatient() == null) {
                    BasePaymentRequestEditor.this.setNilPaitentToCombo();
                }

                // Only a patient with a database id is looked up. When a previous billing exists,
                // its diagnostic is copied onto this billing, overwriting any diagnostic already
                // set.
                if (BasePaymentRequestEditor.this.getBilling().getPatient() != null && BasePaymentRequestEditor.this.getBilling().getPatient().getId() != null) {

                    Billing lastBilling = BaseBillingDAO.getInstance().findLastBillingsOfPatient(BasePaymentRequestEditor.this.getBilling().getPatient());
                    if (lastBilling != null) {
                        BasePaymentRequestEditor.this.getBilling().setDiagnostic(lastBilling.getDiagnostic());
                    }
                }
            }
        });

        this.btnAddEnfant.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent event) {
                // After the user confirms, AddPatient is opened with the typed number and true as
                // its third argument. A patient it returns is loaded into the combo and selected.
                if (MessageDialog.openQuestion(BasePaymentRequestEditor.this.txtPatient.getShell(), BasePaymentRequestEditor.ADD_CHILD, BasePaymentRequestEditor.REALLY_ADD_CHILD)) {
                    AddPatient addPatient = new AddPatient(BasePaymentRequestEditor.this.txtPatient.getShell(), BasePaymentRequestEditor.this.txtPatient.getText(), true);
                    Patient thePatient = addPatient.open();
                    if (thePatient != null) {
                        List<Patient> pts = BasePaymentRequestEditor.this.fillCmbPatientName(thePatient.getHealthInsuranceNumber());
                        BasePaymentRequestEditor.this.setPatientToCombo(thePatient, pts);
                    }
                }
            }
        });

        this.cmbPatientName.addSelectionListener(modifSelect);
        this.cmbPatientName.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {

                // The chosen patient is read from the combo data stored under the selection index
                // as a string, for example "1" for the second entry. The NIL entry maps to null,
                // which clears the patient.
                BasePaymentRequestEditor.this.getBilling().setPatient((Patient) BasePaymentRequestEditor.this.cmbPatientName.getData(String.valueOf(BasePaymentRequestEditor.this.cmbPatientName
                        .getSelectionIndex())));
            }
        });
    }

    /**
     * Builds one anaesthesia-modifier combo. Its items are sorted by id, it defaults to M0, and it
     * has autocomplete off.
     */
    private MyCombo<ModifAnesthesie> createModifAnesthCombo(Composite parent) {
        List<ModifAnesthesie> lstRoute = Arrays.asList(ModifAnesthesie.values());
        Collections.sort(lstRoute, new Comparator<ModifAnesthesie>() {

            @Override
            public int compare(ModifAnesthesie first, ModifAnesthesie second) {
                return first.getId() > second.getId() ? 1 : -1;
            }
        });
        MyCombo<ModifAnesthesie> cmb = new MyCombo<ModifAnesthesie>(parent, SWT.NONE);
        cmb.setLabelProvider(new ProviderAR<ModifAnesthesie, String>() {

            @Override
            public String get(ModifAnesthesie o) {
                return o.description(LibPlugin.language);
            }

        });
        cmb.setSearchPredicate(new SearchPredicate<ModifAnesthesie>() {

            @Override
            public boolean evaluate(String text, ModifAnesthesie i) {
                // Unlike the other enum combos, a typed text here matches on the modifier's id
                // rather than its name. For example, "3" matches the entry whose id is 3, and a
                // description that contains the text still matches too.
                if (!i.description(LibPlugin.language).toLowerCase().contains(text.toLowerCase()) && !text.equalsIgnoreCase(i.id.toString())) {
                    return false;
                }
                return true;
            }

            public boolean doit(String text) {
                return true;
            }
        });
        cmb.setItems(lstRoute);
        cmb.select(ModifAnesthesie.M0);
        cmb.setAutoComplete(false);
        return cmb;
    }

    /**
     * Receives true whenever the province is anything other than NB, on every change of the
     * province combo.
     */
    protected abstract void setOutOfProvince(boolean b);

    protected abstract void btnSearchDepartmentFacturationSelected();

    protected abstract void btnSearchReferringProfessionnalSelected();

    protected abstract void btnSearchPatientSelected();

    protected abstract void btnSearchServiceSelected();

    protected abstract void btnSearchDiagnosticSelected();

    protected abstract void btnSearchDiagnosticCim10Selected();

    protected abstract void btnSearchCciCodeSelected();

    protected abstract void btnSearchSpecialConsiderationSelected();

    protected abstract void btnEditCompletionProposalSelected(CompletionProposalType proposalType);

    /**
     * Nearly every listener dereferences this result without a null check. Only the service
     * description listener tests for null, so a subclass must have a billing ready before
     * createMyControl runs and for as long as the form is live.
     */
    protected abstract Billing getBilling();

    /**
     * Called once, at the end of createMyControl, after every listener has been attached. Values
     * it puts into the fields are copied into the billing by those listeners.
     */
    protected abstract void showCurrentBilling();

    protected abstract boolean validControls();

    /**
     * Called with (true, false) by the shared modif and modifSelect listeners, and only when the
     * edited widget has focus.
     */
    protected abstract void setBillingDirty(boolean b, boolean c);

    /**
     * Called after changes to the number of services, role, anaesthesia time, special
     * consideration and service code, always after the new value has been stored on the billing.
     */
    protected abstract void calculateUnits();

    /**
     * These are public entry points for the copy-billing actions and for the do-not-bill button,
     * which this class enables in setToolBarStatus and wires in createMyControl.
     */
    public abstract void createNewBillingSamePatient();

    public abstract void createNewBillingSameService();

    public abstract void doNotBillThisAppointment();

    /**
     * Maps a note variable id to text for the given billing. Ids 0 to 5 give the patient's name,
     * birth date, gender, today's date, record number and title, and any other id gives an empty
     * string. When no patient is set, the patient-based ids also return an empty string.
     */
    protected String doVariableReplace(int variableIndex, Billing billing) {
        String variableResult = new String();

        Patient patient = billing.getPatient();
        switch (variableIndex) {
        // nom du patient
        case 0:
            // The birth date and today's date are formatted through DateUtil.dtoc. The name is
            // read from the person linked to the patient.
            variableResult = patient != null ? patient.getPerson().getName() : new String();
            break;
        // birthdate du patient
        case 1:
            variableResult = patient != null ? DateUtil.dtoc(patient.getPerson().getBirthDate()) : new String();
            break;
        // sexe du patient
        case 2:
            String gender = patient != null ? patient.getPerson().getGender() : null;
            // Only "M" and "F" map to the masculin and féminin texts. Any other code, or a missing
            // one, gives the inconnu text.
            variableResult = gender == null ? INCONNU : gender.equals("M") ? MASCULIN : gender.equals("F") ? FEMININ : INCONNU; //$NON-NLS-1$ //$NON-NLS-2$
            break;
        // date maintenant
        case 3:
            variableResult = DateUtil.dtoc(Calendar.getInstance());
            break;
        case 4:
            // The record number is returned as stored. Unlike the title case below, it is not
            // checked for null.
            variableResult = patient != null ? patient.getPatientRecordNumber() : new String();
            break;
        case 5:
            // The title falls back to the empty string when the patient or the person's title is
            // missing.
            variableResult = patient != null && patient.getPerson().getTitle() != null ? patient.getPerson().getTitle() : ""; //$NON-NLS-1$

            break;
        default:
            variableResult = new String();
            break;
        }
        return variableResult;

    }

    /**
     * Creates an enter button that disables dependableControls while it is checked. The button
     * restores its checked state from dsinfo under dsName and writes every change back under the
     * same key.
     */
    protected MyEnterButton createEnterButton(Composite parent, final Control[] dependableControls, final String dsName) {
        MyEnterButton button = new MyEnterButton(parent, 2);
        // The saved value is applied only when the key exists, so a field never configured before
        // starts unchecked, with its controls enabled.
        if (this.dsinfo != null) {
            if (this.dsinfo.get(dsName) != null) {
                final boolean v = this.dsinfo.getBoolean(dsName);
                button.setSelection(v);
            }
        }
        button.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent e) {
                // When focus arrives on the button, it is passed on to the next control in the tab
                // order unless the button carries a "hasfocus" data entry. This keeps keyboard
                // focus on the data fields.
                if (((Control) e.getSource()).getData("hasfocus") == null) {
                    ((Control) e.getSource()).traverse(SWT.TRAVERSE_TAB_NEXT);
                }
            }
        });
        button.addMouseTrackListener(new CheckMouseTrackListener());
        button.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // Checked means the dependent controls are disabled. For example, checking the
                // time-based button disables the start hour, end date and end hour fields
                // together.
                final boolean value = ((Button) e.widget).getSelection();
                for (Control control : dependableControls) {
                    control.setEnabled(!value);
                }
                ((Button) e.widget).setSelection(value);
                // The new state is saved at once, so the next editor opened restores it.
                BasePaymentRequestEditor.this.dsinfo.put(dsName, value);
            }
        });
        return button;
    }

    /**
     * Fills the patient-name combo with every patient who has the given health insurance number.
     * Each patient is stored as combo data under its index, so the selection listener can map an
     * index back to a patient.
     */
    protected List<Patient> fillCmbPatientName(String nam) {
        List<Patient> pts = BasePatientDAO.getInstance().findPatientsByHealthInsuranceNumber(nam);
        final int s = pts.size();
        String[] patients = new String[s];
        int i = 0;
        for (Patient patient : pts) {
            // Each label carries the total number of matches. With two patients found, for
            // example, both entries read "name (2)".
            patients[i] = patient.getName() + " (" + s + ")";
            this.cmbPatientName.setData(String.valueOf(i), patient);
            i++;
        }
        this.cmbPatientName.setItems(patients);
        return pts;
    }

    /**
     * Selects thePatient in the combo by matching database ids, and makes it the billing's
     * patient.
     */
    protected void setPatientToCombo(Patient thePatient, List<Patient> pts) {
        if (pts == null) {
            this.getBilling().setPatient(null);
        } else {
            if (pts.size() > 0) {
                int i = 0;
                for (Patient patient : pts) {
                    if (patient.getId().intValue() == thePatient.getId().intValue()) {
                        this.cmbPatientName.select(i);
                        break;
                    }
                    i++;
                }
                // When no id matches, the loop ends with i equal to the list size, and the
                // billing's patient is left unchanged.
                if (pts.size() > i) {
                    this.getBilling().setPatient(pts.get(i));
                }
                return;
            }
        }

    }

    /**
     * Resets the combo to a single NIL entry whose data is null, so selecting it gives the billing
     * a null patient.
     */
    protected void setNilPaitentToCombo() {
        this.cmbPatientName.setData(String.valueOf(0), null);
        this.cmbPatientName.setItems(new String[] { "NIL" }); //$NON-NLS-1$
        this.cmbPatientName.select(0);
    }
}

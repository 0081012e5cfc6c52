/*
 * Builds an SWT form for editing one billing record and keeps that record in step with every field
 * as the user types. createMyControl creates the labels, masked and search text fields, toggle
 * buttons and the note editor. It then attaches a modify listener to each field that writes the
 * parsed value into the object returned by getBilling(), lays the controls out, and calls
 * showCurrentBilling. Subclasses supply the billing object, search dialogs, unit calculation and
 * the dirty flag through abstract hooks, and these hooks run from inside the listeners on every
 * change. Toggle buttons lock groups of fields and save their state in the dialog settings, while
 * the patient helpers keep the name combo, its per-index data and the billing's patient aligned.
 */
package ca.ralvivio.dossier.ui.billingnb;

import ca.ralvivio.commonsLang.StrUtils;
import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.AssistText.ICompletionProposalHibernate;
import ca.ralvivio.controls.CheckMouseTrackListener;
import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.MyEnterButton;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormDateText;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.controls.form.FormSearchText;
import ca.ralvivio.dossier.actions.OpenPatientAction;
import ca.ralvivio.dossier.actions.PrintAction;
import ca.ralvivio.dossier.actions.QuickPrintAction;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.Billing;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseBillingDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDepartmentFacturationDAO;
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

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;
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
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;

/**
 * Nearly every listener that createMyControl registers calls getBilling() and dereferences the
 * result without a null check, so a subclass must return a non-null billing whenever a field can
 * change, including while showCurrentBilling fills the form.
 */
public abstract class BasePaymentRequestEditor extends BaseEditor implements IOpenPatientEditor {
	/**
	 * Labels and tooltip fragments are read from the message bundle once, when the class is
	 * initialized; changing a key here means changing the bundle as well.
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
	 * These eight strings are joined with carriage returns, in the order listed, to form the
	 * tooltip of txtLocationCode.
	 */
	private static final String __AUTRE = Messages.getString("BasePaymentRequestEditor.0__AUTRE"); //$NON-NLS-1$
	private static final String __BUREAU = Messages.getString("BasePaymentRequestEditor.1__BUREAU"); //$NON-NLS-1$
	private static final String __FOYER_DE_SOINS = Messages.getString("BasePaymentRequestEditor.2__FOYER_DE_SOINS"); //$NON-NLS-1$
	private static final String __SALLE_DURGENCE = Messages.getString("BasePaymentRequestEditor.3__SALLE_DURGENCE"); //$NON-NLS-1$
	private static final String __DOMICILE = Messages.getString("BasePaymentRequestEditor.4__DOMICILE"); //$NON-NLS-1$
	private static final String __HOSPITALISATION = Messages.getString("BasePaymentRequestEditor.5__HOSPITALISATION"); //$NON-NLS-1$
	private static final String __UNITES_DE_SOINS_INTENSIFS = Messages.getString("BasePaymentRequestEditor.6__UNITES_DE_SOINS_INTENSIFS"); //$NON-NLS-1$
	private static final String __SERVICES_AMBULATOIRES = Messages.getString("BasePaymentRequestEditor.7__SERVICES_AMBULATOIRES"); //$NON-NLS-1$
	private static final String NOMBRE_DE_SERVICES = Messages.getString("BasePaymentRequestEditor.NOMBRE_DE_SERVICES"); //$NON-NLS-1$
	private static final String ROLE = Messages.getString("BasePaymentRequestEditor.ROLE"); //$NON-NLS-1$
	/**
	 * These six strings are joined with carriage returns, in the order listed, to form the tooltip
	 * of txtPractitionerRole.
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
	private static final String INCONNU = Messages.getString("BasePaymentRequestEditor.INCONNU"); //$NON-NLS-1$
	private static final String MASCULIN = Messages.getString("BasePaymentRequestEditor.MASCULIN"); //$NON-NLS-1$
	private static final String FEMININ = Messages.getString("BasePaymentRequestEditor.FEMININ"); //$NON-NLS-1$
	/**
	 * ADD_CHILD and REALLY_ADD_CHILD are protected so that subclasses can reuse the title and
	 * question of the confirmation shown before a child patient is added.
	 */
	protected static final String ADD_CHILD = Messages.getString("BasePaymentRequestEditor.ADD_CHILD"); //$NON-NLS-1$
	private static final String DO_NOT_BILL = Messages.getString("BasePaymentRequestEditor.DO_NOT_BILL"); //$NON-NLS-1$
	protected static final String REALLY_ADD_CHILD = Messages.getString("BasePaymentRequestEditor.REALLY_ADD_CHILD"); //$NON-NLS-1$

	/**
	 * Each search field is paired with a label that shows the name or description found for the
	 * typed code; the modify listener clears the label whenever the lookup returns null or the
	 * field is emptied.
	 */
	protected FormSearchText txtReferringProfessionnal;
	protected FormLabel lblReferringProfessionnalName;

	protected FormSearchText txtDepartmentFacturation;
	protected FormLabel lblDepartmentFacturationName;

	/**
	 * The patient field holds the health insurance number, and cmbPatientName lists every patient
	 * found for that number, with each patient stored as combo data under its index.
	 */
	protected FormSearchText txtPatient;
	protected FormCombo cmbPatientName;
	protected FormButton btnDoNotBill;
	protected FormButton btnAddEnfant;

	/**
	 * Toggle buttons built by createEnterButton: while a toggle is pressed, the controls it guards
	 * are disabled, and its state is saved under the field's own name in the dialog settings.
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
	protected FormLabel	lblSpecialConsiderationDescription;
	protected FormMaskedText txtNombreService;
	protected FormMaskedText txtPractitionerRole;
	protected FormMaskedText txtDureeAnesthesie;
	
	/**
	 * lblStartClaimNumber shows the fixed text "5000" and is placed between the claim number label
	 * and the claim toggle, directly before the editable claim digits.
	 */
	protected FormLabel lblStartClaimNumber;
	protected FormMaskedText txtClaimNumber;
	protected FormMaskedText txtTarif;
	protected FormMaskedText txtHistoryFlag;
	protected FormMaskedText txtGroupAccountNumber;
	protected FormMaskedText txtLocationCode;
	/**
	 * Note editor that offers completion proposals loaded in createMyControl and asks
	 * proposalListener for the text of any variable it detects.
	 */
	protected AssistText txtNote;
	protected FormButton cmdEditCompletionProposal;
	protected FormButton chkShouldSend;
	protected FormCombo cmbProvince;
	protected FormLabel lblProvinceText;
	
	/**
	 * Kept so that the department listener can swap the tab order after the form is built.
	 */
	protected Composite parent;

	/**
	 * Three tab orders: the parent starts with controlsAll, and the department listener switches
	 * to controlsHop when a billing department is found and to controlsCab when it is not. Each
	 * array ends with the note control, so tabbing reaches the note last.
	 */
	protected Control[] controlsAll;
	protected Control[] controlsHop;
	protected Control[] controlsCab;

	/**
	 * Re-entry guard for the last-service-date listener; it holds that field while the listener
	 * runs and is reset to null at the end.
	 */
	protected Control actualControl = null;
	protected Appointment currentAppointment = null;
	public final static int NO_BILLING_NB = 0;
	
	/**
	 * Static, so its value is shared by every editor instance in the running application.
	 */
	protected static boolean hasNotSaidThatThisSession = true;
	protected String szErrors = new String();
	
	/**
	 * Gives the note editor the text for each detected variable by passing the id and the current
	 * billing to doVariableReplace; ids outside 0 to 5 yield an empty string.
	 */
	public AssistText.IProposalListener proposalListener = new AssistText.IProposalListener() {
		public String variableDetected(int variableID) {
			String result = ""; //$NON-NLS-1$
			result = doVariableReplace(variableID, getBilling());
			return result;
		}
	};
	/**
	 * Billing editors disable both print actions and enable the copy and open-patient actions. The
	 * appointment action is enabled only when the global preference grants appointment rights and
	 * the billing status is not 2. The status must be non-null here, because intValue is called on
	 * it.
	 */
	@Override
	public void setToolBarStatus() {
		super.setToolBarStatus();
		
		PrintAction.setEnabled(false);
		QuickPrintAction.setEnabled(false);

		CopyBillingPatientAction.setEnabled(true);
		CopyBillingServiceAction.setEnabled(true);
		AppointmentBillingAction.setEnabled(DossierHibernatePlugin.getGlobalPreference().hasRightAppointment() && getBilling().getStatus().intValue() != 2);
		OpenPatientAction.setEnabled(true);
	}
	/**
	 * Set on the first paint so that the initial focus move happens only once.
	 */
	protected boolean loaded = false;
	/**
	 * Steps run in a fixed order: build controls, build the tab arrays, attach listeners, fire
	 * each toggle once, set layout data, then call showCurrentBilling. Because showCurrentBilling
	 * runs last, every listener is already attached when it fills the fields. dsinfo must be
	 * loaded before the first createEnterButton call, since each toggle reads its saved state from
	 * it.
	 */
	public void createMyControl(Composite parent) {

		this.setTitleImage(IconGetter.getIcon(Display.getDefault(), "facturation.gif")); //$NON-NLS-1$

		dsinfo = getDialogSettingFile(null);

		this.parent = parent;
		// FormLayout with 10-pixel margins and 5-pixel spacing; every control below is placed by
		// FormData attachments to percentages of the parent's width or to the control above it.
		FormLayout layout = new FormLayout();
		layout.marginWidth = 10;
		layout.marginHeight = 10;
		layout.spacing = 5;
		parent.setLayout(layout);
		
		// ============================================================================================
		// Etablissement de facturation
		// ============================================================================================
		FormLabel lblDepartmentFacturation = new FormLabel(parent, ETABLISSEMENT, SWT.NONE, toolkit);

		txtDepartmentFacturation = new FormSearchText(parent, toolkit, "999", MaskedText.VALID_WITH_COLOR, 0, 0); //$NON-NLS-1$
		txtDepartmentFacturation.setVisible(true);

		lblDepartmentFacturationName = new FormLabel(parent, "", SWT.NONE, toolkit); //$NON-NLS-1$

		// Focus goes to the department field on the first paint only; the loaded flag stops later
		// repaints from taking focus away from whatever field the user is editing.
		parent.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				if (!loaded) {
					loaded = true;
					txtDepartmentFacturation.setFocus();
				}
			}
		});

		// ============================================================================================
		// No assurance maladie du patient
		// ============================================================================================
		FormLabel lblPatient = new FormLabel(parent, PATIENT_NAM, SWT.NONE, toolkit);

		// The listeners below treat exactly nine trimmed characters in this field as a complete
		// number: shorter text clears the patient, and nine characters trigger a lookup.
		txtPatient = new FormSearchText(parent, toolkit, "999999999", MaskedText.VALID_NOT, 0, 0); //$NON-NLS-1$
		txtPatient.setVisible(true);
		cmbPatientName = new FormCombo(parent, SWT.READ_ONLY, toolkit);
		btnAddEnfant = new FormButton(parent, ADD_CHILD, SWT.READ_ONLY, toolkit);
		btnDoNotBill = new FormButton(parent, DO_NOT_BILL, SWT.READ_ONLY, toolkit);

		// ============================================================================================
		// Médecin référent
		// ============================================================================================
		FormLabel lblReferringProfessionnal = new FormLabel(parent, MEDECIN_REFERENT, SWT.NONE, toolkit);

		txtReferringProfessionnal = new FormSearchText(parent, toolkit, "99999", MaskedText.VALID_NOT, 0, 0); //$NON-NLS-1$
		txtReferringProfessionnal.setVisible(true);
		lblReferringProfessionnalName = new FormLabel(parent, "", SWT.NONE, toolkit); //$NON-NLS-1$

		// Both the search composite and its inner text control are passed, so pressing this toggle
		// disables the typed text as well as the search widget.
		checkEnableMdRef = createEnterButton(parent, new Control[] { txtReferringProfessionnal, txtReferringProfessionnal.getTextControl() }, "checkEnableMdRef"); //$NON-NLS-1$

		// ============================================================================================
		// Date d'admission
		// ============================================================================================
		FormLabel lblDateAdmission = new FormLabel(parent, DATE_DADMISSION, SWT.NONE, toolkit);
		txtDateAdmission = new FormDateText(parent, toolkit);

		chkEnableDateAdm = createEnterButton(parent, new Control[] { txtDateAdmission }, "chkEnableDateAdm"); //$NON-NLS-1$

		FormLabel lblDateDepart = new FormLabel(parent, DATE_DE_DEPART, SWT.NONE, toolkit);
		txtDateDepart = new FormDateText(parent, toolkit);

		chkEnableDateDepart = createEnterButton(parent, new Control[] { txtDateDepart }, "chkEnableDateDepart"); //$NON-NLS-1$
		
		// ============================================================================================
		// Provinces
		// ============================================================================================
		FormLabel lblProvince = new FormLabel(parent, PROVINCE, SWT.NONE, toolkit);
		cmbProvince = new FormCombo(parent, SWT.NONE, toolkit);
		// Items come from Billing.PROVINCE_CODE and index 1 is selected at start; the province
		// listener stores the text in upper case.
		cmbProvince.setItems(Billing.PROVINCE_CODE);
		cmbProvince.select(1);
		lblProvinceText = new FormLabel(parent, "", SWT.NONE, toolkit); //$NON-NLS-1$

		chkEnableProvince = createEnterButton(parent, new Control[] { cmbProvince }, "chkEnableProvince"); //$NON-NLS-1$
		
		// ============================================================================================
		// Code de service
		// ============================================================================================
		FormLabel lblCodeService = new FormLabel(parent, CODE_DE_SERVICE, SWT.NONE, toolkit);

		// Four-character service code; focusLost left-pads shorter entries with zeros to four
		// characters, so "12" becomes "0012".
		txtCodeService = new FormSearchText(parent, toolkit, MaskedText.toLength('#', 4), MaskedText.VALID_WITH_COLOR, 0, 0);
		txtCodeService.setVisible(true);

		lblServiceDescription = new FormLabel(parent, "", SWT.NONE, toolkit); //$NON-NLS-1$

		chkEnableCodeService = createEnterButton(parent, new Control[] { txtCodeService }, "chkEnableCodeService"); //$NON-NLS-1$
		
		// ============================================================================================
		// Code de Diagnostic
		// ============================================================================================
		FormLabel lblCodeDiagnostic = new FormLabel(parent, CODE_DE_DIAGNOSTIC, SWT.NONE, toolkit);

		txtCodeDiagnostic = new FormSearchText(parent, toolkit, MaskedText.toLength('#', 5), MaskedText.VALID_WITH_COLOR, 1);
		txtCodeDiagnostic.setVisible(true);

		lblDiagnosticDescription = new FormLabel(parent, "", SWT.NONE, toolkit); //$NON-NLS-1$

		chkEnableCodeDx = createEnterButton(parent, new Control[] { txtCodeDiagnostic }, "chkEnableCodeDx"); //$NON-NLS-1$

		// ============================================================================================
		// Considération spéciale
		// ============================================================================================
		FormLabel lblSpecialConsideration = new FormLabel(parent, CONSIDERATION_SPECIALE, SWT.NONE, toolkit);

		txtSpecialConsideration = new FormSearchText(parent, toolkit, MaskedText.toLength('9', 2), MaskedText.VALID_WITH_COLOR, 0);
		txtSpecialConsideration.setVisible(true);

		lblSpecialConsiderationDescription = new FormLabel(parent, "", SWT.NONE, toolkit); //$NON-NLS-1$
		chkEnableSpecConsid = createEnterButton(parent, new Control[] { txtSpecialConsideration }, "chkEnableSpecConsid"); //$NON-NLS-1$

		// ============================================================================================
		// Date du service
		// ============================================================================================
		FormLabel lblDateService = new FormLabel(parent, DATE_DE_SERVICE, SWT.NONE, toolkit);
		txtDateService = new FormDateText(parent, toolkit);

		chkEnableDateService = createEnterButton(parent, new Control[] { txtDateService }, "chkEnableDateService"); //$NON-NLS-1$

		// ============================================================================================
		// Date de dernier service
		// ============================================================================================
		FormLabel lblDateLastService = new FormLabel(parent, DATE_DERNIER_SERVICE, SWT.NONE, toolkit);
		txtDateLastService = new FormDateText(parent, toolkit);

		chkEnableDateLastService = createEnterButton(parent, new Control[] { txtDateLastService }, "chkEnableDateLastService"); //$NON-NLS-1$

		// ============================================================================================
		// Time du service
		// ============================================================================================
		FormLabel lblTimeService = new FormLabel(parent, HEURE_DE_SERVICE, SWT.NONE, toolkit);

		txtTimeService = new FormMaskedText(parent, toolkit, "99:99", MaskedText.VALID_WITH_COLOR, 0); //$NON-NLS-1$

		chkEnableTimeService = createEnterButton(parent, new Control[] { txtTimeService }, "chkEnableTimeService"); //$NON-NLS-1$

		// ============================================================================================
		// Code de l'opérateur
		// ============================================================================================
		FormLabel lblLocationCode = new FormLabel(parent, CODE_DOPERATEUR, SWT.NONE, toolkit);

		// One-character code whose tooltip lists the eight location choices, one per line.
		txtLocationCode = new FormMaskedText(parent, toolkit, ("9"), MaskedText.VALID_WITH_COLOR, 0); //$NON-NLS-1$
		txtLocationCode.setToolTipText(__AUTRE + '\r' + __BUREAU + '\r' + __FOYER_DE_SOINS + '\r' + __SALLE_DURGENCE + '\r' + __DOMICILE + '\r' + __HOSPITALISATION + '\r' + __UNITES_DE_SOINS_INTENSIFS + '\r' + __SERVICES_AMBULATOIRES);

		chkEnableLocationCode = createEnterButton(parent, new Control[] { txtLocationCode }, "chkEnableLocationCode"); //$NON-NLS-1$

		// ============================================================================================
		// Nombre de service
		// ============================================================================================
		FormLabel lblNombreService = new FormLabel(parent, NOMBRE_DE_SERVICES, SWT.NONE, toolkit);

		txtNombreService = new FormMaskedText(parent, toolkit, MaskedText.toLength('9', 2), MaskedText.VALID_WITH_COLOR, SWT.NONE);

		chkEnableNombreService = createEnterButton(parent, new Control[] { txtNombreService }, "chkEnableNombreService"); //$NON-NLS-1$

		// ============================================================================================
		// Role du pratiticien
		// ============================================================================================
		FormLabel lblPractitionerRole = new FormLabel(parent, ROLE, SWT.NONE, toolkit);

		txtPractitionerRole = new FormMaskedText(parent, toolkit, MaskedText.toLength('9', 1), MaskedText.VALID_WITH_COLOR, 0);
		txtPractitionerRole.setToolTipText(
		__AUCUN_ROLE_SPECIAL + '\r' +
		__CHIRURGIEN + '\r' +
		__ANESTHESISTE + '\r' +
		__ASSISTANTCHIRURGIEN_GENERAL + '\r' +
		__ASSISTANTCHIRURGIEN_SPECIALISTE + '\r' +
		__CHIRURGIENCOLLABORATEUR
		);

		chkEnablePractionerRole = createEnterButton(parent, new Control[] { txtPractitionerRole }, "chkEnablePractionerRole"); //$NON-NLS-1$

		// ============================================================================================
		// Durée d'anesthésie
		// ============================================================================================
		FormLabel lblDureeAnesthesie = new FormLabel(parent, DUREE_DE_LANESTHESIE, SWT.NONE, toolkit);
		txtDureeAnesthesie = new FormMaskedText(parent, toolkit, "99:99", MaskedText.VALID_WITH_COLOR, 0); //$NON-NLS-1$

		chkEnableDureeAnesth = createEnterButton(parent, new Control[] { txtDureeAnesthesie }, "chkEnableDureeAnesth"); //$NON-NLS-1$

		// ============================================================================================
		// Tarif en unité
		// ============================================================================================
		FormLabel lblTarif = new FormLabel(parent, TARIF_EN_UNITE, SWT.NONE, toolkit);

		txtTarif = new FormMaskedText(parent, toolkit, "9999", MaskedText.VALID_WITH_COLOR, SWT.NONE); //$NON-NLS-1$

		chkEnableTarif = createEnterButton(parent, new Control[] { txtTarif }, "chkEnableTarif"); //$NON-NLS-1$

		// ============================================================================================
		// No réclamation
		// ============================================================================================
		FormLabel lblClaimNumber = new FormLabel(parent, NO_RECLAMATION, SWT.NONE, toolkit);

		// Fixed text shown to the left of the five-digit claim number field.
		lblStartClaimNumber = new FormLabel(parent, "5000", SWT.RIGHT, toolkit); //$NON-NLS-1$

		txtClaimNumber = new FormMaskedText(parent, toolkit, MaskedText.toLength('9', 5), MaskedText.VALID_WITH_COLOR, 0);

		chkEnableClaimNo = createEnterButton(parent, new Control[] { txtClaimNumber }, "chkEnableClaimNo"); //$NON-NLS-1$

		// ============================================================================================
		// No Groupe
		// ============================================================================================
		FormLabel lblGroupAccountNumber = new FormLabel(parent, NO_GROUPE, SWT.NONE, toolkit);

		txtGroupAccountNumber = new FormMaskedText(parent, toolkit, "99999", MaskedText.VALID_WITH_COLOR, SWT.NONE); //$NON-NLS-1$

		chkEnableGroupAccountNo = createEnterButton(parent, new Control[] { txtGroupAccountNumber }, "chkEnableGroupAccountNo"); //$NON-NLS-1$

		// ============================================================================================
		// Indicateur d'historique
		// ============================================================================================
		FormLabel lblHistoryFlag = new FormLabel(parent, IND_HISTORIQUE, SWT.NONE, toolkit);

		txtHistoryFlag = new FormMaskedText(parent, toolkit, "#", MaskedText.VALID_WITH_COLOR, SWT.NONE); //$NON-NLS-1$

		chkEnableHistoryFlag = createEnterButton(parent, new Control[] { txtHistoryFlag }, "chkEnableHistoryFlag"); //$NON-NLS-1$

		// ============================================================================================
		// Envoyer électroniquement
		// ============================================================================================
		chkShouldSend = new FormButton(parent, ENVOYER_ELECTRONIQUEMENT, SWT.CHECK, toolkit);

		FormLabel lblNote = new FormLabel(parent, NOTES, SWT.NONE, toolkit);
		txtNote = new AssistText(parent, toolkit);

		// Proposals of the type found for control -33 are loaded for the note. They are limited to
		// the current user's person when the user has a person id, and otherwise every proposal of
		// that type is loaded. Any exception is logged and the note keeps no proposals, but the
		// rest of the form is still built.
		try {
			User user = DossierHibernatePlugin.getCurrentUser();
			List<ICompletionProposalHibernate> lstCompletions = null;
			if (user.getIdPerson() != null) {
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndPersonId(BaseCompletionProposalTypeDAO.getInstance().findByControl(-33), user.getIdPerson());
			} else {
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(BaseCompletionProposalTypeDAO.getInstance().findByControl(-33));
			}

			txtNote.addCompletionProposals(lstCompletions);
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		cmdEditCompletionProposal = new FormButton(parent, EDITION, SWT.READ_ONLY, toolkit);

		// The note toggle guards both the styled text and the edit button, so locking the note
		// also blocks editing its proposals.
		chkEnableNote = createEnterButton(parent, new Control[] { txtNote.getStyledText(), cmdEditCompletionProposal }, "chkEnableNote"); //$NON-NLS-1$

		controlsAll = new Control[] { txtDepartmentFacturation, txtPatient, //
				txtReferringProfessionnal, txtDateAdmission, txtDateDepart, //
				cmbProvince, txtCodeService, txtCodeDiagnostic, txtSpecialConsideration, //
				txtClaimNumber, txtDateService, txtTimeService, //
				txtDateLastService, txtNombreService, txtLocationCode, //
				txtDureeAnesthesie, txtPractitionerRole, txtTarif, txtGroupAccountNumber, //
				txtHistoryFlag, chkShouldSend, txtNote.getControl() };

		controlsHop = new Control[] { txtDepartmentFacturation, txtPatient, //
				txtReferringProfessionnal, txtDateAdmission, txtDateDepart, //
				cmbProvince, txtCodeService, txtCodeDiagnostic, txtSpecialConsideration, //
				txtClaimNumber, txtDateService, txtTimeService, //
				txtDateLastService, txtNombreService, txtLocationCode, //
				txtDureeAnesthesie, txtPractitionerRole, txtTarif, txtGroupAccountNumber, //
				txtHistoryFlag, chkShouldSend, txtNote.getControl() };

		controlsCab = new Control[] { txtDepartmentFacturation, txtPatient, //
				txtReferringProfessionnal, txtDateAdmission, txtDateDepart, //
				cmbProvince, txtCodeService, txtCodeDiagnostic, txtSpecialConsideration, //
				txtClaimNumber, txtDateService, txtTimeService, //
				txtDateLastService, txtNombreService, txtLocationCode, //
				txtDureeAnesthesie, txtPractitionerRole, txtTarif, txtGroupAccountNumber, //
				txtHistoryFlag, chkShouldSend, txtNote.getControl() };

		// The full list is the starting tab order; the department listener replaces it on the
		// first change to the department code.
		parent.setTabList(controlsAll);

		// Marks the billing dirty only when the changed control has focus. Text set by code, such
		// as values filled by showCurrentBilling or the service count written by the
		// last-service-date listener, therefore does not by itself mark the billing dirty.
		ModifyListener modif = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (((Control) e.widget).isFocusControl()){
					setBillingDirty(true, false);
				}
			}
		};

		// Applies the same focus rule to selection events, but on Mac the billing is marked dirty
		// for every selection, whether or not the control has focus.
		SelectionListener modifSelect = new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				if (((Control) e.widget).isFocusControl() || LibPlugin.ON_MAC){
					setBillingDirty(true, false);
				}
			}
		}; 
		
		// For each search field, the button selection and the Enter key both open the subclass
		// search, while a separate modify listener resolves the typed code through the DAO.
		txtDepartmentFacturation.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent arg0) {
				btnSearchDepartmentFacturationSelected();
			}
		});
		txtDepartmentFacturation.addModifyListener(modif);
		txtDepartmentFacturation.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if(e.character == SWT.CR){
					btnSearchDepartmentFacturationSelected();
				}
			}
		});
		// Runs on every change: non-empty text is trimmed and looked up by code, and empty text
		// clears the department. Besides updating the name label, it switches the tab order to
		// controlsHop when a department is found and to controlsCab when none is. The length test
		// uses the untrimmed text, so text made only of spaces is still looked up as an empty
		// code.
		txtDepartmentFacturation.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e){
				if (txtDepartmentFacturation.getText().length() > 0) {
					getBilling().setDepartmentFacturation(BaseDepartmentFacturationDAO.getInstance().findByCode(txtDepartmentFacturation.getText().trim()));
				} else {
					getBilling().setDepartmentFacturation(null);
				}

				if (getBilling().getDepartmentFacturation() != null) {
					parent.setTabList(controlsHop);
					lblDepartmentFacturationName.setText(getBilling().getDepartmentFacturation().getName());
				} else {
					parent.setTabList(controlsCab);
					lblDepartmentFacturationName.setText(new String());
				}

			}
		});
		
		txtDepartmentFacturation.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent arg0) {
				if (getBilling().getDepartmentFacturation() != null) {
					int apr = "01".indexOf(getBilling().getLocationCode()); //$NON-NLS-1$
				}
			}
		});
		
		txtReferringProfessionnal.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent arg0) {
				btnSearchReferringProfessionnalSelected();
			}

		});
		
		txtReferringProfessionnal.addModifyListener(modif);

		txtReferringProfessionnal.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if(e.character == SWT.CR){
					btnSearchReferringProfessionnalSelected();
				}
			}
		});
		
		// Same lookup pattern for the referring professional: the trimmed code is resolved on each
		// change, and the name label is filled or cleared to match the result.
		txtReferringProfessionnal.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e){
				if (txtReferringProfessionnal.getText().length() > 0) {
					getBilling().setReferringProfessionnal(BaseProfessionnalDAO.getInstance().findByCode(txtReferringProfessionnal.getText().trim()));
				} else {
					getBilling().setReferringProfessionnal(null);
				}
				if (getBilling().getReferringProfessionnal() != null) {
					lblReferringProfessionnalName.setText(getBilling().getReferringProfessionnal().getName());
				} else {
					lblReferringProfessionnalName.setText(new String());
				}
			}
			
		});

		txtPatient.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent arg0) {
				btnSearchPatientSelected();
			}
		});
		txtPatient.addModifyListener(modif);
		// Enter is either keypad Enter or '\r'. When Enter comes with exactly Ctrl (Command on
		// Mac), the billing's patient opens in the patient editor. Enter with no modifier, or with
		// any other combination such as Ctrl+Shift, runs the patient search instead.
		txtPatient.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				int ctrlCmd = LibPlugin.ON_MAC ? SWT.COMMAND : SWT.CTRL;
				boolean hasDoneCR = (e.keyCode == SWT.KEYPAD_CR) || (e.keyCode == '\r');
				if (hasDoneCR && e.stateMask == ctrlCmd) {
					Patient thePatient = (Patient) getBilling().getPatient();
					if (thePatient != null) {
						IEditorPart theEditor = null;
						try {
							// If opening fails, the stack trace is printed and theEditor stays
							// null, so the instanceof test below fails and nothing else happens.
							theEditor = LibPlugin.getDefault().openEditor(thePatient, "ca.ralvivio.dossier.person.ui.PatientMultiEditor"); //$NON-NLS-1$
						} catch (PartInitException e1) {
							e1.printStackTrace();
						}
						if (theEditor instanceof IBaseEditor) {
							IBaseEditor autreEditor = (IBaseEditor) theEditor;
							autreEditor.setElementToRefresh(null);
						}
					}
				} else if (hasDoneCR) {
					btnSearchPatientSelected();
				}
			}
		});
		// Once the trimmed number reaches nine characters, the combo is refilled with every
		// patient holding that number. A billing with no patient takes the first match and selects
		// index 0. A billing whose patient has a different number is passed to setPatientToCombo,
		// which keeps that patient only if it appears in the new list. Any other length clears the
		// patient and shows NIL: typing the eighth digit shows NIL, and the ninth triggers the
		// lookup.
		txtPatient.addModifyListener(new ModifyListener() {
			
			public void modifyText(ModifyEvent e) {
				String nam = txtPatient.getText().trim();
				if(nam.length() == 9){
					List<Patient> pts = fillCmbPatientName(nam.substring(0, 9));
					if(getBilling().getPatient() == null){
						if(pts == null){
							getBilling().setPatient(null);
						} else if (pts.size() > 0){
							getBilling().setPatient(pts.get(0));
							cmbPatientName.select(0);
						}
					} else if(!nam.equals(getBilling().getPatient().getHealthInsuranceNumber())){
						setPatientToCombo(getBilling().getPatient(), pts);
					}
				} else {
					getBilling().setPatient(null);
					setNilPaitentToCombo();
				}
			}
		});
		
		// When the field loses focus with nine characters but no patient found, the number is
		// checked both as a long and by the New Brunswick health insurance rule. A valid number
		// opens AddPatient prefilled with the typed text and the child flag false, and the combo
		// is then refilled and set to the new patient. An invalid number shows an error dialog.
		txtPatient.addFocusListener(new FocusAdapter(){
			public void focusLost(FocusEvent arg0){
				if( (txtPatient.getText().trim().length() == 9) && (getBilling().getPatient() == null) ){
					String healthInsuranceNumber = txtPatient.getText().trim();
					if (GenericValidator.isLong(healthInsuranceNumber) && Patient.validateHealthInsuranceNewBrunswick(healthInsuranceNumber)) {
						AddPatient addPatient = new AddPatient(txtPatient.getShell(), txtPatient.getText(), false);
						Patient thePatient = addPatient.open();
						List<Patient> pts = fillCmbPatientName(thePatient.getHealthInsuranceNumber());
						setPatientToCombo(thePatient, pts);						
					} else {
						MessageDialog.openError(txtPatient.getShell(), "Validation", Patient.NUMERO_DASSURANCE_MALADIE_NEST_PAS_VALIDE); //$NON-NLS-1$
						// Give the focus back to the field once the dialog is closed
						TimerTask task = new TimerTask() {
							@Override
							public void run() {
								Display.getDefault().syncExec(new Runnable() {
									public void run() {
										txtPatient.setFocus();
									}
								});
							}
						};
						Timer t = new Timer();
						t.schedule(task, 20);
					}
				}
				// Still no patient after the steps above, so the combo shows the single NIL entry.
				if (getBilling().getPatient() == null){
					setNilPaitentToCombo();
				}
				// Only a patient that already has an id is queried. If that patient has an earlier
				// billing, its diagnostic replaces the current billing's diagnostic, even when one
				// was already set, and this happens on every focus loss.
				if (getBilling().getPatient() != null && getBilling().getPatient().getId() != null) {
					Billing lastBilling = BaseBillingDAO.getInstance().findLastBillingsOfPatient(getBilling().getPatient());
					if (lastBilling != null) {
						getBilling().setDiagnostic(lastBilling.getDiagnostic());
					}
				}
			}
		});
		
		// After the user confirms, AddPatient opens with the child flag true. The combo is
		// refilled from the new patient's health insurance number, and that patient is selected.
		btnAddEnfant.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent arg0){
				if (MessageDialog.openQuestion(txtPatient.getShell(), ADD_CHILD, REALLY_ADD_CHILD)) {
					AddPatient addPatient = new AddPatient(txtPatient.getShell(), txtPatient.getText(), true);
					Patient thePatient = addPatient.open();
					List<Patient> pts = fillCmbPatientName(thePatient.getHealthInsuranceNumber());
					setPatientToCombo(thePatient, pts);						
				}
			}
		});

		btnDoNotBill.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent arg0){
				doNotBillThisAppointment();
			}
		});
		
		// The first listener applies the dirty rule. The second maps the selected index back to
		// the patient stored under that index string, so choosing the NIL entry, whose data is
		// null, sets the billing's patient to null.
		cmbPatientName.addSelectionListener(modifSelect);
		cmbPatientName.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				getBilling().setPatient((Patient) cmbPatientName.getData(String.valueOf(cmbPatientName.getSelectionIndex())));
			}
		});
		
		
		txtCodeService.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent arg0) {
				btnSearchServiceSelected();
			}
		});
		txtCodeService.addModifyListener(modif);

		txtCodeService.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if(e.character == SWT.CR){
					btnSearchServiceSelected();
				}
			}
		});
	
		// The service is looked up by the trimmed code together with the service date, so the same
		// code can resolve differently depending on the date entered. Units are recalculated only
		// when a service is found.
		txtCodeService.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e){
				if (txtCodeService.getText().length() > 0) {
					getBilling().setService(BaseServiceDAO.getInstance().findByCode(txtCodeService.getText().trim(), txtDateService.getDate()));
				} else {
					getBilling().setService(null);
				}
				if (getBilling().getService() != null) {
					lblServiceDescription.setText(getBilling().getService().getDescription());
					calculateUnits();
				} else {
					lblServiceDescription.setText(new String());
				}
			}
		});
		
		txtCodeService.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) {
			}

			// Padding is written back with setText, which fires the service modify listener again
			// and repeats the lookup with the padded code.
			public void focusLost(FocusEvent e) {
				String s = ((Text) e.getSource()).getText().trim();
				if (s.length() > 0) {
					s = StringUtils.leftPad(s, 4, '0');
					txtCodeService.setText(s);
				}
			}

		});
		
		txtCodeDiagnostic.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent arg0) {
				btnSearchDiagnosticSelected();
			}
		});

		txtCodeDiagnostic.addModifyListener(modif);

		txtCodeDiagnostic.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if(e.character == SWT.CR){
					btnSearchDiagnosticSelected();
				}
			}
		});
		// Same lookup pattern for the diagnostic: the trimmed code is resolved on each change, and
		// the description label follows the result.
		txtCodeDiagnostic.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e){
				if (txtCodeDiagnostic.getText().length() > 0) {
					getBilling().setDiagnostic(BaseDiagnosticNBDAO.getInstance().findByCode(txtCodeDiagnostic.getText().trim()));
				} else {
					getBilling().setDiagnostic(null);
				}
				if (getBilling().getDiagnostic() != null) {
					lblDiagnosticDescription.setText(getBilling().getDiagnostic().getDescription());
				} else {
					lblDiagnosticDescription.setText(new String());
				}
			}
		});
		
		
		txtSpecialConsideration.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent arg0) {
				btnSearchSpecialConsiderationSelected();
			}
		});
		txtSpecialConsideration.addModifyListener(modif);

		txtSpecialConsideration.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if(e.character == SWT.CR){
					btnSearchSpecialConsiderationSelected();
				}
			}
		});
		
		// Unlike the service listener, this one recalculates units after every change, including
		// when the special consideration is cleared.
		txtSpecialConsideration.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e){
				if (txtSpecialConsideration.getText().length() > 0) {
					getBilling().setSpecialConsideration(BaseSpecialConsiderationDAO.getInstance().findByCode(txtSpecialConsideration.getText().trim()));
				} else {
					getBilling().setSpecialConsideration(null);
				}
				if (getBilling().getSpecialConsideration() != null) {
					lblSpecialConsiderationDescription.setText(getBilling().getSpecialConsideration().getDescription());
				} else {
					lblSpecialConsiderationDescription.setText(new String());
				}

				calculateUnits();
			}
		});		
		
		// Each date field copies its Calendar into the billing on every change; the value is
		// passed as returned by getDate, including null.
		txtDateAdmission.addModifyListener(modif);
		txtDateAdmission.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent arg0){
				getBilling().setDateAdmissionCalendar(txtDateAdmission.getDate());
			}
		});

		txtDateDepart.addModifyListener(modif);
		txtDateDepart.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent arg0){
				getBilling().setDateOfDischargeCalendar(txtDateDepart.getDate());
			}
		});
		
		txtDateService.addModifyListener(modif);
		txtDateService.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent arg0){
				getBilling().setDateOfServiceCalendar(txtDateService.getDate());
			}
		});
		
		txtTimeService.addModifyListener(modif);
		txtTimeService.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent arg0){
				getBilling().setTimeService(txtTimeService.getText());
			}
		});

		// When the field loses focus, the raw time text is normalized by StrUtils.checkHeures and
		// written back.
		txtTimeService.addFocusListener(new FocusAdapter() {

			public void focusLost(FocusEvent e) {
				String h = StrUtils.checkHeures(txtTimeService.getBdText());
				txtTimeService.setBdText(h);
			}

		});
		
		txtDateLastService.addModifyListener(modif);
		// The listener counts the days from the service date to the last service date, both
		// included, starting at 1. If the last date is before the service date, it is reset to the
		// service date and the count stays 1. For example, service on the 3rd and last on the 5th
		// steps 3 to 4 (count 2) and 4 to 5 (count 3), giving 3. When the service date is null,
		// neither the last-charged date nor the count is updated here.
		txtDateLastService.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent arg0){
				// actualControl guards against re-entry when setDate below fires this listener again
				if(actualControl == null || (!actualControl.equals(txtDateLastService))){
					actualControl = txtDateLastService;
					int nbOfDays = 1;
					if(txtDateService.getDate() != null){
						Calendar cal1 = (Calendar) txtDateService.getDate().clone();
						Calendar cal2 = txtDateLastService.getDate();
						if(cal1 == null || cal2 == null){
							// keep a single day
						} else if (cal2.before(cal1)){
							// setDate fires this listener again, but actualControl still names
							// this field, so the nested call does nothing.
							txtDateLastService.setDate(cal1);
						} else {
							// Calendar.getTime includes the time of day, so the loop compares full
							// instants; cal1 is a clone, which leaves the service date field
							// untouched.
							while(cal1.getTime().before(cal2.getTime())){
								cal1.add(Calendar.DAY_OF_YEAR, 1);
								nbOfDays++;
							}
						}
						getBilling().setLastDayChargedCalendar(txtDateLastService.getDate());
					}
					// The service count is raised to the day count only when it is missing or
					// smaller, so a larger count the user entered is never lowered. Setting the
					// text fires the count listener, which stores the new value and recalculates
					// units.
					if(getBilling().getNumberOfService() == null || 
							getBilling().getNumberOfService().intValue() < nbOfDays){
						txtNombreService.setText(String.valueOf(nbOfDays));
					}
					actualControl = null;
				}
			}
		});
		
		txtNombreService.addModifyListener(modif);
		// Empty text stores 0; any other text is parsed with Integer.parseInt before the units are
		// recalculated.
		txtNombreService.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent arg0){
				getBilling().setNumberOfService(new Integer(txtNombreService.getText().length()>0?Integer.parseInt(txtNombreService.getText()):0));
				calculateUnits();
			}
		});
		
		txtPractitionerRole.addModifyListener(modif);
		// The role and the anaesthesia time are stored as raw text, and each change triggers a new
		// unit calculation.
		txtPractitionerRole.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent arg0){
				getBilling().setPractitionerRole(txtPractitionerRole.getText());
				calculateUnits();
			}
		});
		
		txtDureeAnesthesie.addModifyListener(modif);
		txtDureeAnesthesie.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent arg0){
				getBilling().setAnaesthetistTime(txtDureeAnesthesie.getText());
				calculateUnits();
			}
		});
		
		txtClaimNumber.addModifyListener(modif);
		txtClaimNumber.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent arg0){
				// An empty claim field stores an empty string, not null.
				getBilling().setClaimNumber((txtClaimNumber.getText().length())>0?txtClaimNumber.getText().toString():""); //$NON-NLS-1$
			}
		});
		
		txtTarif.addModifyListener(modif);
		txtTarif.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent arg0){
				// An empty fee stores 0, and any other text is parsed as an integer.
				getBilling().setFee(new Integer(txtTarif.getText().length()>0?Integer.parseInt(txtTarif.getText()):0));
			}
		});
		
		txtHistoryFlag.addModifyListener(modif);
		txtHistoryFlag.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent arg0){
				getBilling().setHistoryFlag(txtHistoryFlag.getText());
			}
		});
		
		txtGroupAccountNumber.addModifyListener(modif);
		txtGroupAccountNumber.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent arg0){
				getBilling().setGroupAccountNumber(txtGroupAccountNumber.getText());
			}
		});
		
		txtLocationCode.addModifyListener(modif);
		txtLocationCode.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent arg0){
				getBilling().setLocationCode(txtLocationCode.getText());
			}
		});
		
		// Text longer than 32671 characters is trimmed and cut to 32671. That setText fires this
		// listener again with the shorter text, which then falls below the limit. Every '\n' is
		// removed from the value stored in the billing, but the editor keeps its line breaks.
		txtNote.addProposalListener(proposalListener);
		txtNote.addModifyListener(modif);
		txtNote.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent arg0){
				if(txtNote.getText().length() > 32671){
					txtNote.setText(txtNote.getText().trim().substring(0, 32671));
				}
				String s = txtNote.getText();
				s = StringUtils.remove(s, '\n');
				getBilling().setNote(s);
			}
		});
		
		// Opens the editor for the same proposal type that was loaded into the note above.
		cmdEditCompletionProposal.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent arg0) {
				btnEditCompletionProposalSelected(BaseCompletionProposalTypeDAO.getInstance().findByControl(-33));
			}
		});

		cmbProvince.addModifyListener(modif);
		// Stores the province code in upper case and shows its text from Billing.getProvinceText.
		// setOutOfProvince receives false only for "NB", and because of the upper-casing, "nb"
		// counts as in province too.
		cmbProvince.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e){
				getBilling().setProvince(cmbProvince.getText().toUpperCase());
				lblProvinceText.setText(Billing.getProvinceText(cmbProvince.getText().toUpperCase()));
				setOutOfProvince(!"NB".equals(cmbProvince.getText().toUpperCase())); //$NON-NLS-1$
			}
		});
		
		chkShouldSend.addSelectionListener(modifSelect);
		// The checkbox state is stored as 1 when checked and 0 when unchecked.
		chkShouldSend.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				getBilling().setShouldSend(new Integer(chkShouldSend.getSelection()? 1:0));
			}
		});

		// Each toggle's selection listener is fired once so that the enabled state of the guarded
		// controls matches the selection restored from the dialog settings. Without this, a toggle
		// restored as pressed would leave its fields enabled. Each call also writes the current
		// value back to the settings.
		checkEnableMdRef.notifyListeners(SWT.Selection, new Event());
		chkEnableDateAdm.notifyListeners(SWT.Selection, new Event());
		chkEnableDateDepart.notifyListeners(SWT.Selection, new Event());
		chkEnableDateService.notifyListeners(SWT.Selection, new Event());
		chkEnableTimeService.notifyListeners(SWT.Selection, new Event());
		chkEnableCodeService.notifyListeners(SWT.Selection, new Event());
		chkEnableDateLastService.notifyListeners(SWT.Selection, new Event());
		chkEnableCodeDx.notifyListeners(SWT.Selection, new Event());
		chkEnableSpecConsid.notifyListeners(SWT.Selection, new Event());
		chkEnableNombreService.notifyListeners(SWT.Selection, new Event());
		chkEnablePractionerRole.notifyListeners(SWT.Selection, new Event());
		chkEnableDureeAnesth.notifyListeners(SWT.Selection, new Event());
		chkEnableClaimNo.notifyListeners(SWT.Selection, new Event());
		chkEnableTarif.notifyListeners(SWT.Selection, new Event());
		chkEnableHistoryFlag.notifyListeners(SWT.Selection, new Event());
		chkEnableGroupAccountNo.notifyListeners(SWT.Selection, new Event());
		chkEnableLocationCode.notifyListeners(SWT.Selection, new Event());
		chkEnableNote.notifyListeners(SWT.Selection, new Event());
		chkEnableProvince.notifyListeners(SWT.Selection, new Event());

		// FormAttachment(n) places an edge at n percent of the parent's width, and
		// FormAttachment(control) places it next to that control. On Mac the toggles are moved up
		// 3 pixels to line up with their fields.
		FormData data;

		// Etablissement de facturation
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		lblDepartmentFacturation.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblDepartmentFacturation);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(25);
		txtDepartmentFacturation.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblDepartmentFacturation, 5);
		data.left = new FormAttachment(27);
		data.right = new FormAttachment(60);
		lblDepartmentFacturationName.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblDepartmentFacturation, LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(62);
		data.right = new FormAttachment(100);
		btnDoNotBill.setLayoutData(data);

		// No assurance maladie du patient
		data = new FormData();
		data.top = new FormAttachment(txtDepartmentFacturation);
		data.left = new FormAttachment(0);
		lblPatient.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblPatient);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(25);
		txtPatient.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblPatient,LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(25);
		data.right = new FormAttachment(41);
		// The bottom edge is attached 8 pixels below the top of the referring-professional label,
		// so the button stretches down into the next row.
		data.bottom = new FormAttachment(lblReferringProfessionnal,8);
		btnAddEnfant.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblPatient);
		data.left = new FormAttachment(42);
		data.right = new FormAttachment(100);
		cmbPatientName.setLayoutData(data);
		
		// Médecin référent
		data = new FormData();
		data.top = new FormAttachment(txtPatient);
		data.left = new FormAttachment(0);
		lblReferringProfessionnal.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblReferringProfessionnal, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(0);
		checkEnableMdRef.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblReferringProfessionnal);
		data.left = new FormAttachment(checkEnableMdRef);
		data.right = new FormAttachment(25);
		txtReferringProfessionnal.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblReferringProfessionnal);
		data.left = new FormAttachment(30);
		data.right = new FormAttachment(100);
		lblReferringProfessionnalName.setLayoutData(data);

		// Date de l'admission et date du depart
		data = new FormData();
		data.top = new FormAttachment(txtReferringProfessionnal);
		data.left = new FormAttachment(0);
		lblDateAdmission.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblDateAdmission, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(0);
		chkEnableDateAdm.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblDateAdmission);
		data.left = new FormAttachment(checkEnableMdRef);
		data.right = new FormAttachment(28);
		txtDateAdmission.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtReferringProfessionnal);
		data.left = new FormAttachment(30);
		lblDateDepart.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblDateAdmission, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(30);
		chkEnableDateDepart.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblDateAdmission);
		data.left = new FormAttachment(chkEnableDateDepart);
		data.right = new FormAttachment(58);
		txtDateDepart.setLayoutData(data);

		// Province de l'admition
		data = new FormData();
		data.top = new FormAttachment(txtDateAdmission);
		data.left = new FormAttachment(0);
		lblProvince.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtDateAdmission, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(30);
		chkEnableProvince.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtDateAdmission, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(chkEnableProvince);
		data.right = new FormAttachment(50);
		cmbProvince.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtDateAdmission);
		data.left = new FormAttachment(52);
		data.right = new FormAttachment(100);
		lblProvinceText.setLayoutData(data);
		

		// Code de service
		data = new FormData();
		data.top = new FormAttachment(cmbProvince);
		data.left = new FormAttachment(0);
		lblCodeService.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(cmbProvince,ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(30);
		chkEnableCodeService.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(cmbProvince);
		data.left = new FormAttachment(chkEnableCodeService);
		data.right = new FormAttachment(50);
		txtCodeService.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(cmbProvince);
		data.left = new FormAttachment(52);
		data.right = new FormAttachment(100);
		lblServiceDescription.setLayoutData(data);

		// Code de Diagnostic
		data = new FormData();
		data.top = new FormAttachment(txtCodeService);
		data.left = new FormAttachment(0);
		lblCodeDiagnostic.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtCodeService, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(30);
		chkEnableCodeDx.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtCodeService);
		data.left = new FormAttachment(chkEnableCodeDx);
		data.right = new FormAttachment(50);
		txtCodeDiagnostic.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtCodeService);
		data.left = new FormAttachment(52);
		data.right = new FormAttachment(100);
		lblDiagnosticDescription.setLayoutData(data);

		// Considération spéciale
		data = new FormData();
		data.top = new FormAttachment(txtCodeDiagnostic);
		data.left = new FormAttachment(0);
		lblSpecialConsideration.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtCodeDiagnostic, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(30);
		chkEnableSpecConsid.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtCodeDiagnostic);
		data.left = new FormAttachment(chkEnableSpecConsid);
		data.right = new FormAttachment(50);
		txtSpecialConsideration.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtCodeDiagnostic);
		data.left = new FormAttachment(52);
		data.right = new FormAttachment(100);
		lblSpecialConsiderationDescription.setLayoutData(data);

		// No Reclamation et Date du service
		data = new FormData();
		data.top = new FormAttachment(txtSpecialConsideration);
		data.left = new FormAttachment(0);
		lblClaimNumber.setLayoutData(data);
		data = new FormData();
		// The claim start label sits between the claim label and the claim toggle, 3 pixels lower
		// than the other controls in the row.
		data.top = new FormAttachment(txtSpecialConsideration, 3);
		data.right = new FormAttachment(chkEnableClaimNo);
		data.left = new FormAttachment(lblClaimNumber);
		
		lblStartClaimNumber.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtSpecialConsideration, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(30);
		chkEnableClaimNo.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtSpecialConsideration);
		data.left = new FormAttachment(chkEnableClaimNo);
		data.right = new FormAttachment(50);
		txtClaimNumber.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtSpecialConsideration);
		data.left = new FormAttachment(52);
		lblDateService.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtSpecialConsideration, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(72);
		chkEnableDateService.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtSpecialConsideration);
		data.left = new FormAttachment(chkEnableDateService);
		data.right = new FormAttachment(100);
		txtDateService.setLayoutData(data);

		// Time du service et date du dernier service
		data = new FormData();
		data.top = new FormAttachment(txtDateService);
		data.left = new FormAttachment(0);
		lblTimeService.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtDateService, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(30);
		chkEnableTimeService.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtDateService);
		data.left = new FormAttachment(chkEnableTimeService);
		data.right = new FormAttachment(50);
		txtTimeService.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtDateService);
		data.left = new FormAttachment(52);
		lblDateLastService.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtDateService, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(72);
		chkEnableDateLastService.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtDateService);
		data.left = new FormAttachment(chkEnableDateLastService);
		data.right = new FormAttachment(100);
		txtDateLastService.setLayoutData(data);
		
		// Nombre de service et Code de la d'operation
		data = new FormData();
		data.top = new FormAttachment(txtDateLastService);
		data.left = new FormAttachment(52);
		lblLocationCode.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtDateLastService, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(72);
		chkEnableLocationCode.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtDateLastService);
		data.left = new FormAttachment(chkEnableLocationCode);
		data.right = new FormAttachment(100);
		txtLocationCode.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtTimeService);
		data.left = new FormAttachment(0);
		lblNombreService.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtTimeService, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(30);
		chkEnableNombreService.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtTimeService);
		data.left = new FormAttachment(chkEnableNombreService);
		data.right = new FormAttachment(50);
		txtNombreService.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtLocationCode);
		data.left = new FormAttachment(52);
		lblPractitionerRole.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtLocationCode, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(72);
		chkEnablePractionerRole.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtLocationCode);
		data.left = new FormAttachment(chkEnablePractionerRole);
		data.right = new FormAttachment(100);
		txtPractitionerRole.setLayoutData(data);

		// Tarif en unité et Durée d'anethésie
		data = new FormData();
		data.top = new FormAttachment(txtNombreService);
		data.left = new FormAttachment(0);
		lblDureeAnesthesie.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtNombreService, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(30);
		chkEnableDureeAnesth.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtNombreService);
		data.left = new FormAttachment(chkEnableDureeAnesth);
		data.right = new FormAttachment(50);
		txtDureeAnesthesie.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtPractitionerRole);
		data.left = new FormAttachment(0);
		lblTarif.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtPractitionerRole, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(30);
		chkEnableTarif.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtPractitionerRole);
		data.left = new FormAttachment(chkEnableTarif);
		data.right = new FormAttachment(50);
		txtTarif.setLayoutData(data);

		// Indicateur d'historique et No Groupe
		data = new FormData();
		data.top = new FormAttachment(txtTarif);
		data.left = new FormAttachment(0);
		lblHistoryFlag.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtTarif, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(30);
		chkEnableHistoryFlag.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtTarif);
		data.left = new FormAttachment(chkEnableHistoryFlag);
		data.right = new FormAttachment(50);
		txtHistoryFlag.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtPractitionerRole);
		data.left = new FormAttachment(52);
		lblGroupAccountNumber.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtPractitionerRole, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(72);
		chkEnableGroupAccountNo.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtPractitionerRole);
		data.left = new FormAttachment(chkEnableGroupAccountNo);
		data.right = new FormAttachment(100);
		txtGroupAccountNumber.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtGroupAccountNumber);
		data.left = new FormAttachment(52);
		chkShouldSend.setLayoutData(data);

		// Notes
		data = new FormData();
		data.top = new FormAttachment(txtHistoryFlag);
		data.left = new FormAttachment(0);
		lblNote.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblNote, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(0);
		chkEnableNote.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblNote);
		data.left = new FormAttachment(chkEnableNote);
		// The note's right edge is attached to the edit button, which has a fixed 70-pixel width
		// at the right border, and the note has a fixed height of 75 pixels.
		data.right = new FormAttachment(cmdEditCompletionProposal);
		data.height = 75;
		txtNote.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblNote, LibPlugin.getAjustedPosition());
		data.right = new FormAttachment(100);
		data.width = 70;
		cmdEditCompletionProposal.setLayoutData(data);

		// Runs after every listener is attached and every control is laid out.
		showCurrentBilling();
	}
	/**
	 * Hooks the subclass must provide; most are called from the listeners above each time a field
	 * changes.
	 */
	protected abstract void setOutOfProvince(boolean b);
	protected abstract void btnSearchDepartmentFacturationSelected();
	protected abstract void btnSearchReferringProfessionnalSelected();
	protected abstract void btnSearchPatientSelected();
	protected abstract void btnSearchServiceSelected();
	protected abstract void btnSearchDiagnosticSelected();
	protected abstract void btnSearchSpecialConsiderationSelected();
	protected abstract void btnEditCompletionProposalSelected(CompletionProposalType completionProposalType);
	/**
	 * Called by almost every listener and by setToolBarStatus, and its result is dereferenced
	 * directly.
	 */
	protected abstract Billing getBilling();
	protected abstract void showCurrentBilling();
	protected abstract boolean validControls();
	/**
	 * Every call in this class passes true and false.
	 */
	protected abstract void setBillingDirty(boolean b, boolean c);
	protected abstract void calculateUnits();
	public abstract void createNewBillingSamePatient();
	public abstract void createNewBillingSameService();
	public abstract void doNotBillThisAppointment();

	/**
	 * Maps a note variable id to text: 0 is the name, 1 the birth date formatted by DateUtil.dtoc,
	 * 2 the gender label, 3 today's date, 4 the record number, and 5 the title. Without a patient,
	 * every case returns an empty string except case 2, which returns the unknown label, and case
	 * 3, which still returns today's date. The code assumes that a patient always has a person.
	 */
	protected String doVariableReplace(int variableIndex, Billing billing){
		String variableResult = new String();
		Patient patient = (Patient) billing.getPatient();
		switch (variableIndex) {
		case 0:
			variableResult = (patient != null)?patient.getPerson().getName():new String();
			break;
		case 1:
			variableResult = (patient != null)?DateUtil.dtoc(patient.getPerson().getBirthDate()):new String();
			break;
		case 2:
			String gender = (patient != null)?patient.getPerson().getGender():null;
			// Only "M" and "F" map to the male and female labels; null or any other value gives
			// the unknown label.
			variableResult = (gender == null)?INCONNU:(gender.equals("M")?MASCULIN:(gender.equals("F")?FEMININ:INCONNU)); //$NON-NLS-1$ //$NON-NLS-2$
			break;
		case 3:
			variableResult = DateUtil.dtoc(Calendar.getInstance());
			break;
		case 4:
			variableResult = (patient!=null)?((patient.getPatientRecordNumber()!=null)?patient.getPatientRecordNumber():new String()):new String();
			break;
		case 5:
			variableResult = (patient != null && patient.getPerson().getTitle() != null)?patient.getPerson().getTitle():""; //$NON-NLS-1$
			break;
		default:
			variableResult = new String();
			break;
		}
		return variableResult;
	}

	/**
	 * Creates a toggle that locks its dependent controls while pressed. The saved selection is
	 * restored only when the settings contain the key, and otherwise the toggle starts released.
	 * Focus arriving on a toggle whose "hasfocus" data is unset moves straight on to the next tab
	 * item, so keyboard tabbing skips over it.
	 */
	protected MyEnterButton createEnterButton(final Composite parent, final Control[] dependableControls, final String dsName) {
		final MyEnterButton button = new MyEnterButton(parent, SWT.TOGGLE);

		if (dsinfo != null && dsinfo.get(dsName) != null) {
			boolean v = dsinfo.getBoolean(dsName);
			button.setSelection(v);
		}

		button.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				if (((Control) e.getSource()).getData("hasfocus") == null) { //$NON-NLS-1$
					((Control) e.getSource()).traverse(SWT.TRAVERSE_TAB_NEXT);
				}
			}
		});
		
		button.addMouseTrackListener(new CheckMouseTrackListener());
		
		// A pressed toggle disables each dependent control and a released one enables them. The
		// new value is then stored in the settings under dsName so it is restored when the editor
		// opens next time.
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				boolean value = ((Button) e.widget).getSelection();
				for (Control control : dependableControls) {
					control.setEnabled(!value);
				}
				((Button) e.widget).setSelection(value);
				dsinfo.put(dsName, value);
			}
		});
		
		return button;
	}

	/**
	 * Finds every patient with the given number. Each combo item shows the name followed by the
	 * total number of matches, so two matches both show "(2)". Each patient is stored as data
	 * under its index string, "0", "1", and so on, which the combo selection listener reads back.
	 * An empty result leaves the combo with no items.
	 */
	protected List<Patient> fillCmbPatientName(String nam) {
		List<Patient> pts = BasePatientDAO.getInstance().findPatientsByHealthInsuranceNumber(nam);
		int s = pts.size();
		String[] patients = new String[s];
		int i = 0;
		for (Patient patient : pts) {
			patients[i] = patient.getName() + " (" + s + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			cmbPatientName.setData(String.valueOf(i), patient);
			i++;
		}
		
		cmbPatientName.setItems(patients);
		return pts;
	}
	
	/**
	 * Looks for thePatient in the list by comparing id values. When it is found at index i, that
	 * entry is selected and becomes the billing's patient; for a list of three with a match at
	 * index 1, pts.get(1) is set. When it is not found, i ends equal to the list size, so nothing
	 * is selected or set. thePatient and every id must be non-null.
	 */
	protected void setPatientToCombo(Patient thePatient, List<Patient> pts) {
		if(pts == null){
			getBilling().setPatient(null);
		} else if (pts.size() > 0){
			int i = 0;
			for (Patient patient : pts) {
				if(patient.getId().intValue() == thePatient.getId().intValue()){
					cmbPatientName.select(i);
					break;
				}
				i++;
			}
			if(pts.size() > i){
				getBilling().setPatient(pts.get(i));
			}
		}
	}

	/**
	 * Replaces the items with the single entry "NIL" and clears the data stored under "0", so a
	 * later user selection of that entry sets the billing's patient to null. SWT select does not
	 * fire selection listeners, so this call alone leaves the billing unchanged.
	 */
	protected void setNilPaitentToCombo() {
		cmbPatientName.setData(String.valueOf(0), null);
		cmbPatientName.setItems(new String[]{"NIL"}); //$NON-NLS-1$
		cmbPatientName.select(0);
	}
}

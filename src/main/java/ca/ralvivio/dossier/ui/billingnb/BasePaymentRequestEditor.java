/*
 * Builds an abstract SWT form for entering one billing claim, writing each value straight into the
 * Billing object that a subclass returns from getBilling(). createMyControl sets field widths,
 * creates every label, masked or search field and combo, attaches listeners, sets FormLayout data,
 * then calls showCurrentBilling; it must run before any listener can fire. Most optional fields
 * are paired with a MyEnterButton whose selection disables them, and that state is kept in the
 * dialog settings (dsinfo). Code fields are resolved through DAO lookups, and each change goes
 * through the subclass hooks for units, dirty state and searches. A shared traverse listener moves
 * Tab focus through controlsAll, skipping disabled controls.
 */
package ca.ralvivio.dossier.ui.billingnb;

import ca.ralvivio.commonsLang.StrUtils;
import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.CheckMouseTrackListener;
import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.MyEnterButton;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.dossier.actions.OpenPatientAction;
import ca.ralvivio.dossier.actions.PrintAction;
import ca.ralvivio.dossier.actions.QuickPrintAction;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.Billing;
import ca.ralvivio.dossier.hibernate.CciCode;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.DepartmentFacturation;
import ca.ralvivio.dossier.hibernate.DiagnosticCIM10;
import ca.ralvivio.dossier.hibernate.DiagnosticNB;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.Service;
import ca.ralvivio.dossier.hibernate.SpecialConsideration;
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
import ca.ralvivio.dossier.lib.SetFocusTimer;
import ca.ralvivio.dossier.ui.billingnb.actions.AppointmentBillingAction;
import ca.ralvivio.dossier.ui.billingnb.actions.CopyBillingPatientAction;
import ca.ralvivio.dossier.ui.billingnb.actions.CopyBillingServiceAction;
import ca.ralvivio.dossier.ui.billingnb.window.AddPatient;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IDataObject;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.calendarcombo.MyCalendarText;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.ofys.ui.controls.form.MySearchText;
import ca.ralvivio.ofys.ui.controls.form.combo.MyCombo;
import ca.ralvivio.ofys.util.ProviderAR;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.ObjectUtils;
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
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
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
 * Subclasses supply the Billing being edited, the search dialogs, unit calculation, dirty tracking
 * and display through the abstract methods. This class owns the widget tree, the tab order and the
 * rules that copy widget values into the billing.
 */
public abstract class BasePaymentRequestEditor extends BaseEditor implements IOpenPatientEditor {

	/**
	 * Label texts are read from the Messages bundle once, when the class loads, so a locale change
	 * needs a restart of the class before new labels show.
	 */
	private static final String	ETABLISSEMENT				= Messages.getString("BasePaymentRequestEditor.ETABLISSEMENT"); //$NON-NLS-1$
	private static final String	MEDECIN_REFERENT			= Messages.getString("BasePaymentRequestEditor.MEDECIN_REFERENT"); //$NON-NLS-1$
	private static final String	PATIENT_NAM					= Messages.getString("BasePaymentRequestEditor.PATIENT_NAM"); //$NON-NLS-1$
	private static final String	DATE_DADMISSION				= Messages.getString("BasePaymentRequestEditor.DATE_DADMISSION"); //$NON-NLS-1$
	private static final String	DATE_DE_DEPART				= Messages.getString("BasePaymentRequestEditor.DATE_DE_DEPART"); //$NON-NLS-1$
	private static final String	PROVINCE					= Messages.getString("BasePaymentRequestEditor.PROVINCE"); //$NON-NLS-1$
	private static final String	CODE_DE_SERVICE				= Messages.getString("BasePaymentRequestEditor.CODE_DE_SERVICE"); //$NON-NLS-1$
	private static final String	CODE_DE_DIAGNOSTIC			= Messages.getString("BasePaymentRequestEditor.CODE_DE_DIAGNOSTIC"); //$NON-NLS-1$
	private static final String	CONSIDERATION_SPECIALE		= Messages.getString("BasePaymentRequestEditor.CONSIDERATION_SPECIALE"); //$NON-NLS-1$
	private static final String	DATE_DE_SERVICE				= Messages.getString("BasePaymentRequestEditor.DATE_DE_SERVICE"); //$NON-NLS-1$
	private static final String	DATE_DERNIER_SERVICE		= Messages.getString("BasePaymentRequestEditor.DATE_DERNIER_SERVICE"); //$NON-NLS-1$
	private static final String	HEURE_DE_SERVICE			= Messages.getString("BasePaymentRequestEditor.HEURE_DE_SERVICE"); //$NON-NLS-1$
	private static final String	CODE_DOPERATEUR				= Messages.getString("BasePaymentRequestEditor.CODE_DOPERATEUR"); //$NON-NLS-1$
	
	/**
	 * These option texts are not choices in a combo; they are joined with '\r' into a single
	 * tooltip on txtOperatorCode, one option per line.
	 */
	private static final String	__AUTRE						= Messages.getString("BasePaymentRequestEditor.0__AUTRE"); //$NON-NLS-1$
	private static final String	__BUREAU					= Messages.getString("BasePaymentRequestEditor.1__BUREAU"); //$NON-NLS-1$
	private static final String	__FOYER_DE_SOINS			= Messages.getString("BasePaymentRequestEditor.2__FOYER_DE_SOINS"); //$NON-NLS-1$
	private static final String	__SALLE_DURGENCE			= Messages.getString("BasePaymentRequestEditor.3__SALLE_DURGENCE"); //$NON-NLS-1$
	private static final String	__DOMICILE					= Messages.getString("BasePaymentRequestEditor.4__DOMICILE"); //$NON-NLS-1$
	private static final String	__HOSPITALISATION			= Messages.getString("BasePaymentRequestEditor.5__HOSPITALISATION"); //$NON-NLS-1$
	private static final String	__UNITES_DE_SOINS_INTENSIFS	= Messages.getString("BasePaymentRequestEditor.6__UNITES_DE_SOINS_INTENSIFS"); //$NON-NLS-1$
	private static final String	__SERVICES_AMBULATOIRES		= Messages.getString("BasePaymentRequestEditor.7__SERVICES_AMBULATOIRES"); //$NON-NLS-1$
	private static final String	__TELEMEDICINE				= Messages.getString("BasePaymentRequestEditor.8__TELEMEDICINE"); //$NON-NLS-1$
	private static final String	__FOYERS_SPECIAUX			= Messages.getString("BasePaymentRequestEditor.9__FOYERS_SPECIAUX"); //$NON-NLS-1$
	
	private static final String	NOMBRE_DE_SERVICES			= Messages.getString("BasePaymentRequestEditor.NOMBRE_DE_SERVICES"); //$NON-NLS-1$
	private static final String	ROLE						= Messages.getString("BasePaymentRequestEditor.ROLE"); //$NON-NLS-1$
	/**
	 * Role option texts, joined with '\r' into the tooltip of txtPractitionerRole in the same way
	 * as the location options.
	 */
	private static final String	__AUCUN_ROLE_SPECIAL		= Messages.getString("BasePaymentRequestEditor.0__AUCUN_ROLE_SPECIAL"); //$NON-NLS-1$
	private static final String	__CHIRURGIEN				= Messages.getString("BasePaymentRequestEditor.1__CHIRURGIEN"); //$NON-NLS-1$
	private static final String	__ANESTHESISTE				= Messages.getString("BasePaymentRequestEditor.2__ANESTHESISTE"); //$NON-NLS-1$
	private static final String	__ASSISTANTCHIRURGIEN_GENERAL = Messages.getString("BasePaymentRequestEditor.3__ASSISTANTCHIRURGIEN_GENERAL");					//$NON-NLS-1$
	private static final String	__ASSISTANTCHIRURGIEN_SPECIALISTE = Messages.getString("BasePaymentRequestEditor.5__ASSISTANTCHIRURGIEN_SPECIALISTE");				//$NON-NLS-1$
	private static final String	__CHIRURGIENCOLLABORATEUR	= Messages.getString("BasePaymentRequestEditor.6__CHIRURGIENCOLLABORATEUR"); //$NON-NLS-1$
	private static final String	DUREE_DE_LANESTHESIE		= Messages.getString("BasePaymentRequestEditor.DUREE_DE_LANESTHESIE"); //$NON-NLS-1$
	private static final String	TARIF_EN_UNITE				= Messages.getString("BasePaymentRequestEditor.TARIF_EN_UNITE"); //$NON-NLS-1$
	private static final String	NO_RECLAMATION				= Messages.getString("BasePaymentRequestEditor.NO_RECLAMATION"); //$NON-NLS-1$
	private static final String	NO_GROUPE					= Messages.getString("BasePaymentRequestEditor.NO_GROUPE"); //$NON-NLS-1$
	private static final String	IND_HISTORIQUE				= Messages.getString("BasePaymentRequestEditor.IND_HISTORIQUE"); //$NON-NLS-1$
	private static final String	ENVOYER_ELECTRONIQUEMENT	= Messages.getString("BasePaymentRequestEditor.ENVOYER_ELECTRONIQUEMENT"); //$NON-NLS-1$
	private static final String	NOTES						= Messages.getString("BasePaymentRequestEditor.NOTES"); //$NON-NLS-1$
	private static final String	EDITION						= Messages.getString("BasePaymentRequestEditor.EDITION"); //$NON-NLS-1$
	private static final String	INCONNU						= Messages.getString("BasePaymentRequestEditor.INCONNU"); //$NON-NLS-1$
	private static final String	MASCULIN					= Messages.getString("BasePaymentRequestEditor.MASCULIN"); //$NON-NLS-1$
	private static final String	FEMININ						= Messages.getString("BasePaymentRequestEditor.FEMININ"); //$NON-NLS-1$
	
	/**
	 * Used both as the button caption and as the title of the confirmation dialog shown before a
	 * child patient is added.
	 */
	protected static final String ADD_CHILD					= Messages.getString("BasePaymentRequestEditor.ADD_CHILD"); //$NON-NLS-1$
	
	private static final String	DO_NOT_BILL					= Messages.getString("BasePaymentRequestEditor.DO_NOT_BILL"); //$NON-NLS-1$
	/**
	 * Question text of that confirmation; the child is only created when the user answers yes.
	 */
	protected static final String REALLY_ADD_CHILD			= Messages.getString("BasePaymentRequestEditor.REALLY_ADD_CHILD"); //$NON-NLS-1$
	
	/**
	 * Protected labels so subclasses can reuse the same wording in their own messages or layouts.
	 */
	protected static final String DX_CIM10					= Messages.getString("BasePaymentRequestEditor.DX_CIM10"); //$NON-NLS-1$
	protected static final String TIME_BASED_SERVICE		= Messages.getString("BasePaymentRequestEditor.TIME_BASED_SERVICE"); //$NON-NLS-1$
	protected static final String START_HOUR				= Messages.getString("BasePaymentRequestEditor.START_HOUR"); //$NON-NLS-1$
	protected static final String END_DATE					= Messages.getString("BasePaymentRequestEditor.END_DATE"); //$NON-NLS-1$
	protected static final String END_HOUR					= Messages.getString("BasePaymentRequestEditor.END_HOUR"); //$NON-NLS-1$
	protected static final String ANESTH_MODIF				= Messages.getString("BasePaymentRequestEditor.ANESTH_MODIF"); //$NON-NLS-1$
	protected static final String SERVICE_MODIF				= Messages.getString("BasePaymentRequestEditor.SERVICE_MODIF"); //$NON-NLS-1$
	protected static final String PRIOR_APP_NO				= Messages.getString("BasePaymentRequestEditor.PRIOR_APP_NO"); //$NON-NLS-1$
	protected static final String CCI_CODE					= Messages.getString("BasePaymentRequestEditor.CCI_CODE"); //$NON-NLS-1$
	protected static final String REFERRAL_DATE				= Messages.getString("BasePaymentRequestEditor.REFERRAL_DATE"); //$NON-NLS-1$
	protected static final String REFERRAL_TYPE 			= Messages.getString("BasePaymentRequestEditor.REFERRAL_TYPE"); //$NON-NLS-1$
	protected static final String VACC_LOT_NO				= Messages.getString("BasePaymentRequestEditor.VACC_LOT_NO"); //$NON-NLS-1$
	protected static final String ON_CALL					= Messages.getString("BasePaymentRequestEditor.ON_CALL"); //$NON-NLS-1$
	protected static final String ROTATION_CODE				= Messages.getString("BasePaymentRequestEditor.ROTATION_CODE"); //$NON-NLS-1$
	
	/**
	 * Search fields show a code in their text part and a description from their label provider;
	 * pressing Enter or the search button hands off to the matching abstract btnSearch method.
	 */
	protected MySearchText		txtReferringProfessionnal;
	protected MySearchText		txtDepartmentFacturation;
	protected MySearchText		txtPatient;
	/**
	 * Read-only list of patients that share the typed health number; item i is tied to its Patient
	 * through setData under the key String.valueOf(i), which the selection listener reads back.
	 */
	protected FormCombo			cmbPatientName;
	protected MyButton			btnDoNotBill;
	protected MyButton			btnAddEnfant;
	
	
	/**
	 * Each of these toggles is built by createEnterButton: when selected, the controls it guards
	 * are disabled and left out of Tab traversal, and its state is saved under its own field name
	 * in dsinfo.
	 */
	protected MyEnterButton		checkEnableMdRef;
	protected MyEnterButton		chkEnableDateAdm;
	protected MyEnterButton		chkEnableDateDepart;
	protected MyEnterButton		chkEnableDateService;
	protected MyEnterButton		chkEnableTimeService;
	protected MyEnterButton		chkEnableCodeService;
	protected MyEnterButton		chkEnableDateLastService;
	protected MyEnterButton		chkEnableCodeDx;
	protected MyEnterButton		chkEnableSpecConsid;
	protected MyEnterButton		chkEnableNombreService;
	protected MyEnterButton		chkEnablePractionerRole;
	protected MyEnterButton		chkEnableDureeAnesth;
	protected MyEnterButton		chkEnableClaimNo;
	protected MyEnterButton		chkEnableTarif;
	protected MyEnterButton		chkEnableHistoryFlag;
	protected MyEnterButton		chkEnableGroupAccountNo;
	protected MyEnterButton		chkEnableLocationCode;
	protected MyEnterButton		chkEnableNote;
	protected MyEnterButton		chkEnableProvince;
	protected MyEnterButton		chkEnableDxCim10;
	protected MyEnterButton		chkEnableBasedTimeService;
	protected MyEnterButton		chkEnableModifAnesth;
	protected MyEnterButton 	chkEnableModifService;
	protected MyEnterButton		chkEnablePriorApprovalNo;
	protected MyEnterButton		chkEnableCciCode;
	protected MyEnterButton		chkEnableReferralDate;
	protected MyEnterButton		chkEnableReferralType;
	protected MyEnterButton		chkEnableVaccinLotNo;
	protected MyEnterButton		chkEnableOnCall;
	
	/**
	 * Extra fields for the CIM10 diagnostic and for the start hour, end date and end hour of a
	 * time-based service; all three time parts share one enable toggle.
	 */
	protected MySearchText		txtCodeDxCim10;
	protected FormMaskedText    txtHreDeb;
	protected MyCalendarText    txtDateFin;
	protected FormMaskedText    txtHreFin;
	
	
	/**
	 * Eight anesthesia modifier slots; each writes its selected id into the matching setAnesthMod1
	 * to setAnesthMod8, or 0 when nothing is selected.
	 */
	protected MyCombo<Billing.ModifAnesthesie> cmbModifA1;  
	protected MyCombo<Billing.ModifAnesthesie> cmbModifA2;  
	protected MyCombo<Billing.ModifAnesthesie> cmbModifA3;  
	protected MyCombo<Billing.ModifAnesthesie> cmbModifA4;  
	protected MyCombo<Billing.ModifAnesthesie> cmbModifA5;  
	protected MyCombo<Billing.ModifAnesthesie> cmbModifA6;  
	protected MyCombo<Billing.ModifAnesthesie> cmbModifA7;  
	protected MyCombo<Billing.ModifAnesthesie> cmbModifA8;
	
	protected MyCombo<Billing.ModifService> cmbModifService;
	
	protected FormMaskedText    txtPriorApprovalNo;
	protected MySearchText		txtCciCode; 	
	protected MyCalendarText	txtReferralDate;
	protected MyCombo<Billing.ReferralType> cmbReferralType;
	protected FormMaskedText	txtVaccinLotNo;
	protected MyCombo<Billing.OnCall> 		cmbOnCall;
	protected FormMaskedText    txtRotationCode;
	
	protected MyCalendarText	txtDateAdmission;
	protected MyCalendarText	txtDateDepart;
	protected MyCalendarText	txtDateService;
	protected FormMaskedText	txtTimeService;
	protected MySearchText		txtCodeService;
	protected MyCalendarText	txtDateLastService;
	protected MySearchText		txtCodeDiagnostic;
	protected MySearchText		txtSpecialConsideration;
	protected FormMaskedText	txtNombreService;
	protected FormMaskedText	txtPractitionerRole;
	protected FormMaskedText	txtDureeAnesthesie;
	/**
	 * Label placed just left of the claim number field; it is created with the text "5000" and
	 * nothing in this class changes it.
	 */
	protected MyLabel 			lblStartClaimNumber;	
	protected FormMaskedText	txtClaimNumber;
	protected FormMaskedText	txtTarif;
	protected FormMaskedText	txtHistoryFlag;
	protected FormMaskedText	txtGroupAccountNumber;
	protected FormMaskedText	txtOperatorCode;
	protected AssistText		txtNote;
	protected MyButton			cmdEditCompletionProposal;
	protected MyButton			chkShouldSend;
	protected FormCombo			cmbProvince;
	protected MyLabel				lblProvinceText;
	
	
	/**
	 * Kept so listeners outside createMyControl can reset the tab list of the form.
	 */
	protected Composite			parent;
	/**
	 * Order matters: this array is both the SWT tab list and the sequence the custom traverse
	 * listener walks forward and backward.
	 */
	protected Control[]			controlsAll;
	/**
	 * Reentry guard for the last-service-date listener, which changes its own widget and would
	 * otherwise run again inside itself.
	 */
	protected Control actualControl = null;
	protected Appointment currentAppointment = null;
	public static final int NO_BILLING_NB = 0;
	
	
	/**
	 * Static, so one value is shared by every editor instance in the running application rather
	 * than per editor.
	 */
	protected static boolean hasNotSaidThatThisSession=true;
	
	protected String szErrors=new String();
	
	
	/**
	 * AssistText calls this when a note proposal contains a variable; the numeric id is turned
	 * into text from the current billing by doVariableReplace.
	 */
	public IProposalListener proposalListener= new IProposalListener(){
		public String variableDetected(int variableID){
			String result="";
			
			result=doVariableReplace(variableID, getBilling());
			
			return result;
		}
	};
	
	/**
	 * Print actions are disabled, copy and open-patient actions enabled; appointment billing is
	 * offered only with the appointment right and when the billing status is not STATUS_SENT.
	 * getStatus() must not be null here or intValue() throws.
	 */
	@Override
	public void setToolBarStatus(){
		super.setToolBarStatus();
		PrintAction.setEnabled( false );
		QuickPrintAction.setEnabled( false );
		CopyBillingPatientAction.setEnabled( true );
		CopyBillingServiceAction.setEnabled( true );
		AppointmentBillingAction.setEnabled( DossierHibernatePlugin.getGlobalPreference().hasRightAppointment() && getBilling().getStatus().intValue() != Billing.STATUS_SENT );
		OpenPatientAction.setEnabled( true );
	}
	
	/**
	 * Ensures the first paint of the form puts focus on the department field exactly once; later
	 * repaints leave focus alone.
	 */
	protected boolean loaded = false;
	
	/**
	 * These widths feed the input masks built in createMyControl. The defaults are used unless
	 * Billing.useNewBilling is set, which replaces them before any mask is created.
	 */
	int practRefNu = 5; //pour NB
	int locCode = 1; //pour NB
	int nbService = 2; //pour NB
	int codeService = 4; //pour NB
	int siteCode = 3; //pour NB
	int groupAccNo = 5; //pour NB
	/**
	 * For example, txtSpecialConsideration gets a mask one character long by default and four
	 * characters long under the new billing widths.
	 */
	int icPremInd = 1;
	int dx = 40;
	int servDescr = 40;
	int fee = 4;
	/**
	 * Mask widths for prior approval number, vaccine lot number and rotation code are read from
	 * here; the CCI and CIM10 fields pass their lengths literally.
	 */
	int nCciCode=14;
	int nPriorAppNu=10;
	int nVaccLotNuS=25;
	int nRotCodeS=3;
	int nDxCodeS=21;
	
	/**
	 * Builds the whole form in a fixed order: widths, dialog settings, widgets, tab list,
	 * listeners, initial toggle states, layout, then showCurrentBilling. Reordering breaks things,
	 * since createEnterButton reads dsinfo and the listeners reference every field.
	 */
	public void createMyControl(Composite parent){
		
		setTitleImage(IconGetter.getIcon( Display.getDefault(), "facturation.gif"));
		// Widths must be switched before the first widget is built; for example the referring
		// professional mask goes from 5 to 9 characters and the service code from 4 to 6, which
		// also changes the exact length that triggers a service lookup.
		if(Billing.useNewBilling){
			practRefNu=9;
			locCode=2;
			nbService=4;
			codeService=6;
			siteCode=4;
			dx=50;
			servDescr=60;
			fee=4;
			icPremInd=4;
			groupAccNo=9;
			nCciCode=14;
			nPriorAppNu=10;
			nVaccLotNuS=25;
			nRotCodeS=3;
			nDxCodeS=21;
		}
		// Loaded before any enter button exists, because createEnterButton restores each toggle
		// from dsinfo and its handler writes back to it.
		dsinfo = getDialogSettingFile(null);
		this.parent = parent;
		
		FormLayout layout = new FormLayout();
		layout.marginWidth = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		
		parent.setLayout(layout);
		
		MyLabel lblDepartmentFacturation = new MyLabel(parent, ETABLISSEMENT, SWT.NONE, toolkit);
		txtDepartmentFacturation = new MySearchText(parent, toolkit,
				MyMaskedText.toLength( '9', siteCode), 2, 8, 0);
		
		txtDepartmentFacturation.setVisible( true );
		
		// Focus can only be set reliably once the composite is shown, so it is done on the first
		// paint and the loaded flag stops it on later paints.
		parent.addPaintListener(new PaintListener() {
			public void paintControl( PaintEvent e ){
				if( !loaded ){
					loaded = true;
					txtDepartmentFacturation.setFocus();
				}
			}
		});
		
		MyLabel lblPatient = new MyLabel(parent, PATIENT_NAM, SWT.NONE, toolkit);
		// Nine digits, matching the length-9 test in the patient modify and focus listeners.
		txtPatient = new MySearchText(parent, toolkit, "999999999", 16, 8, 8192); //$NON-NLS-1$
		txtPatient.setVisible( true );
		
		// Filled by fillCmbPatientName and set to the single item NIL by setNilPaitentToCombo when
		// no patient matches.
		cmbPatientName = new FormCombo(parent, SWT.READ_ONLY, toolkit); 
		btnAddEnfant = new MyButton(parent, ADD_CHILD, SWT.READ_ONLY, toolkit);
		btnDoNotBill = new MyButton(parent, DO_NOT_BILL, SWT.READ_ONLY, toolkit);
		
		
		MyLabel lblReferringProfessionnal = new MyLabel(parent, MEDECIN_REFERENT, SWT.NONE, toolkit);
		txtReferringProfessionnal = new MySearchText(parent, toolkit,
				MyMaskedText.toLength( '9', practRefNu), 16, 8, 0);
		txtReferringProfessionnal.setVisible( true );
		// The label provider shows the professional's name and the text provider puts the code
		// into the field; any other object type yields null for both.
		txtReferringProfessionnal.setLabelProvider( new ProviderAR<IDataObject, String>() {
			@Override
			public String get( IDataObject o ){
				if( o instanceof Professionnal )
					return ((Professionnal) o).getName();
				return null;
			}
		} );
		
		txtReferringProfessionnal.setTextProvider( new ProviderAR<IDataObject, String>() {
			@Override
			public String get( IDataObject o ){
				if( o instanceof Professionnal )
					return ((Professionnal) o).getCode();
				return null;
			}
		} );
		
		
		// Both the composite and its inner text control are listed so that a selected toggle
		// disables the field itself, not only its wrapper.
		checkEnableMdRef = createEnterButton(parent, new Control[]{txtReferringProfessionnal, 
				txtReferringProfessionnal.getTextControl()}, "checkEnableMdRef");///$NON-NLS-1$
		
		MyLabel lblDateAdmission = new MyLabel(parent, DATE_DADMISSION, SWT.NONE, toolkit);
		txtDateAdmission = new MyCalendarText(parent, toolkit); 
		
		chkEnableDateAdm = createEnterButton(parent, new Control[]{txtDateAdmission}, "chkEnableDateAdm"); //$NON-NLS-1$
		
		MyLabel lblDateDepart = new MyLabel(parent, DATE_DE_DEPART, SWT.NONE, toolkit);
		txtDateDepart = new MyCalendarText(parent, toolkit); 
		chkEnableDateDepart = createEnterButton(parent, new Control[]{txtDateDepart}, "chkEnableDateDepart");//$NON-NLS-1$
		
		MyLabel lblProvince = new MyLabel(parent, PROVINCE, SWT.NONE, toolkit);	
		cmbProvince = new FormCombo(parent, SWT.NONE, toolkit);
		// The province combo starts on the second code of Billing.PROVINCE_CODE; the province
		// modify listener later writes whatever is typed or chosen, upper-cased.
		cmbProvince.setItems(Billing.PROVINCE_CODE);
		cmbProvince.select(1);
		// Empty at first; the province modify listener fills it with Billing.getProvinceText for
		// the current code.
		lblProvinceText = new MyLabel(parent, "", SWT.NONE, toolkit);
		chkEnableProvince = createEnterButton(parent, new Control[]{cmbProvince}, "chkEnableProvince"); //$NON-NLS-1$

		MyLabel lblCodeService = new MyLabel(parent, CODE_DE_SERVICE, SWT.NONE, toolkit);
		// The service code mask uses '#' rather than '9'; its length codeService is also the exact
		// length the modify listener needs before it looks up a service.
		txtCodeService = new MySearchText(parent, toolkit, MyMaskedText.toLength( '#', codeService), 2, 8, 0);
		txtCodeService.setVisible( true );
		txtCodeService.setLabelProvider(new ProviderAR<IDataObject, String>() {
			@Override
			public String get( IDataObject o ){
				if( o instanceof Service )
					return ((Service) o).getDescription();
				return null;
			}
		});
		txtCodeService.setTextProvider( new ProviderAR<IDataObject, String>() {
			@Override
			public String get( IDataObject o ){
				if( o instanceof Service )
					return ((Service) o).getCode();
				return null;
			}
		} );
		
		chkEnableCodeService = createEnterButton(parent, new Control[]{txtCodeService}, "chkEnableCodeService");//$NON-NLS-1$
		
		MyLabel lblCodeDiagnostic = new MyLabel(parent, CODE_DE_DIAGNOSTIC, SWT.NONE, toolkit);

		// The NB diagnostic field takes five mask characters; its modify listener looks up any
		// non-empty trimmed text.
		txtCodeDiagnostic = new MySearchText(parent, toolkit, MyMaskedText.toLength( '#', 5), 2, 16);
		txtCodeDiagnostic.setLabelProvider(new ProviderAR<IDataObject, String>() {
			@Override
			public String get( IDataObject o ){
				if( o instanceof DiagnosticNB )
					return ((DiagnosticNB) o).getDescription();
				return null;
			}
		});
		txtCodeDiagnostic.setTextProvider( new ProviderAR<IDataObject, String>() {
			@Override
			public String get( IDataObject o ){
				if( o instanceof DiagnosticNB )
					return ((DiagnosticNB) o).getCode();
				return null;
			}
		} );
		txtCodeDiagnostic.setVisible( true );
		
		chkEnableCodeDx = createEnterButton(parent, new Control[]{txtCodeDiagnostic}, "chkEnableCodeDx");//$NON-NLS-1$
		
		MyLabel lblDxCim10 = new MyLabel(parent, DX_CIM10, SWT.NONE, toolkit);
		// The CIM10 code field takes up to 21 mask characters and shows the localized long
		// description of the matched DiagnosticCIM10.
		txtCodeDxCim10 = new MySearchText(parent, toolkit, MyMaskedText.toLength('#', 21), 2, 16);
		txtCodeDxCim10.setVisible(true);
		txtCodeDxCim10.setLabelProvider(new ProviderAR<IDataObject, String>() {
			@Override
			public String get( IDataObject o ){
				if( o instanceof DiagnosticCIM10 )
					return ((DiagnosticCIM10) o).getLocalizedLongDesc();
				return null;
			}
		});
		txtCodeDxCim10.setTextProvider( new ProviderAR<IDataObject, String>() {
			@Override
			public String get( IDataObject o ){
				if( o instanceof DiagnosticCIM10 )
					return ((DiagnosticCIM10) o).getCode();
				return null;
			}
		} );
		chkEnableDxCim10 = createEnterButton(parent, new Control[]{txtCodeDxCim10}, "chkEnableDxCim10");//$NON-NLS-1$
		
		MyLabel lblSpecialConsideration = new MyLabel(parent, CONSIDERATION_SPECIALE, SWT.NONE, toolkit);
		// The special consideration mask length comes from icPremInd, so it is 1 or 4 depending on
		// which billing widths are in use.
		txtSpecialConsideration = new MySearchText(parent, toolkit, MyMaskedText.toLength( '9', icPremInd),
			2, 8);
		txtSpecialConsideration.setVisible( true );
		txtSpecialConsideration.setLabelProvider(new ProviderAR<IDataObject, String>() {
			@Override
			public String get( IDataObject o ){
				if( o instanceof SpecialConsideration )
					return ((SpecialConsideration) o).getDescription();
				return null;
			}
		});
		txtSpecialConsideration.setTextProvider( new ProviderAR<IDataObject, String>() {
			@Override
			public String get( IDataObject o ){
				if( o instanceof SpecialConsideration )
					return ((SpecialConsideration) o).getCode();
				return null;
			}
		} );
		
		chkEnableSpecConsid = createEnterButton(parent, new Control[]{txtSpecialConsideration}, "chkEnableSpecConsid"); //$NON-NLS-1$
		
		MyLabel lblDateService = new MyLabel(parent, DATE_DE_SERVICE, SWT.NONE, toolkit);
		txtDateService = new MyCalendarText(parent, toolkit); 
		chkEnableDateService = createEnterButton(parent, new Control[]{txtDateService}, "chkEnableDateService"); //$NON-NLS-1$
		
		MyLabel lblDateLastService = new MyLabel(parent, DATE_DERNIER_SERVICE, SWT.NONE, toolkit);
		txtDateLastService = new MyCalendarText(parent, toolkit); 
		chkEnableDateLastService = createEnterButton(parent, 
			new Control[]{txtDateLastService},
			"chkEnableDateLastService"); //$NON-NLS-1$
		
		MyLabel lblTimeService = new MyLabel(parent, HEURE_DE_SERVICE, SWT.NONE, toolkit);
		// Time fields use a fixed HH:MM style mask; on focus loss the service time is normalized
		// through StrUtils.checkHeures.
		txtTimeService = new FormMaskedText(parent, toolkit, "99:99", 2, 8); //$NON-NLS-1$ 
		chkEnableTimeService = createEnterButton(parent, new Control[]{txtTimeService.getControl()}, "chkEnableTimeService");//$NON-NLS-1$
		
		
		// One label covers the time-based service block by joining its title with the start hour
		// caption.
		MyLabel lblBasedTimeService = new MyLabel(parent, new StringBuilder(String.valueOf(TIME_BASED_SERVICE)).append(" ").append(START_HOUR).toString(), SWT.NONE, toolkit);
		txtHreDeb = new FormMaskedText(parent, toolkit, "99:99", 2, 8);
		
		MyLabel lblDateFin = new MyLabel(parent, END_DATE, SWT.NONE, toolkit);
		txtDateFin = new MyCalendarText(parent, toolkit); 
		MyLabel lblEndHour = new MyLabel(parent, END_HOUR, SWT.NONE, toolkit);
		txtHreFin = new FormMaskedText(parent, toolkit, "99:99", 2, 8);
		// A single toggle controls start hour, end date and end hour together, so they are always
		// enabled or disabled as a group.
		chkEnableBasedTimeService = createEnterButton(parent, new Control[]{txtHreDeb.getControl(), txtDateFin, txtHreFin.getControl()}, "chkEnableBasedTimeService");//$NON-NLS-1$
		
		MyLabel lblModifAnesth = new MyLabel(parent, ANESTH_MODIF, SWT.NONE, toolkit);
		cmbModifA1 = createModifAnesthCombo(parent );
		cmbModifA2 = createModifAnesthCombo(parent );
		cmbModifA3 = createModifAnesthCombo(parent );
		cmbModifA4 = createModifAnesthCombo(parent );
		cmbModifA5 = createModifAnesthCombo(parent );
		cmbModifA6 = createModifAnesthCombo(parent );
		cmbModifA7 = createModifAnesthCombo(parent );
		cmbModifA8 = createModifAnesthCombo(parent );
		
		chkEnableModifAnesth = createEnterButton(parent, new Control[]{cmbModifA1.getControl(), cmbModifA2.getControl(), cmbModifA3.getControl(),
			cmbModifA4.getControl(), cmbModifA5.getControl(), cmbModifA6.getControl(), cmbModifA7.getControl(), cmbModifA8.getControl()}, "chkEnableModifAnesth");//$NON-NLS-1$

		
		MyLabel lblModifService = new MyLabel(parent, SERVICE_MODIF, SWT.NONE, toolkit);

		// Arrays.asList wraps a new array from values(), so sorting it in place reorders only this
		// list; items end up in ascending getId order.
		List<Billing.ModifService> lstRoute = Arrays.asList(Billing.ModifService.values());
		
		Collections.sort(lstRoute, new Comparator<Billing.ModifService>() {
			public int compare(Billing.ModifService a, Billing.ModifService b){
				return (a.getId() > b.getId())?1:-1;
			}
		});
		
		MyCombo<Billing.ModifService> modifServiceCombo = new MyCombo<Billing.ModifService>( parent, SWT.NONE );
		modifServiceCombo.setLabelProvider( new ProviderAR<Billing.ModifService, String>() {
			@Override
			public String get( Billing.ModifService o ){
				return o.description(LibPlugin.language);
			}
		} );
		
		// An item matches when its localized description contains the typed text, ignoring case,
		// or when the text equals the enum constant name, ignoring case; doit always allows the
		// search.
		modifServiceCombo.setSearchPredicate( new MyCombo.SearchPredicate<Billing.ModifService>() {
			public boolean	evaluate( final String text, final Billing.ModifService i ){
				
				if (!i.description(LibPlugin.language).toLowerCase().contains(text.toLowerCase()) && !text.equalsIgnoreCase(i.name())) return false;				
				
				return true;
			}
			public boolean	doit( String text ){ return true; }
		} );
		
		modifServiceCombo.setItems( lstRoute );
		// The combo starts on M0, and autocomplete is turned off so typing does not overwrite the
		// selection by itself.
		modifServiceCombo.select(Billing.ModifService.M0);
		modifServiceCombo.setAutoComplete(false);
		
		cmbModifService = modifServiceCombo;
		chkEnableModifService = createEnterButton(parent, new Control[]{cmbModifService.getControl()},  "chkEnableModifService");//$NON-NLS-1$
		
		
		MyLabel lblPiorApprovalNo = new MyLabel(parent, PRIOR_APP_NO, SWT.NONE, toolkit);
		// Prior approval number mask is nPriorAppNu digits long; only numeric text is copied into
		// the billing.
		txtPriorApprovalNo = new FormMaskedText(parent, toolkit, 
				MyMaskedText.toLength( '9', nPriorAppNu), 2, 8);  
		chkEnablePriorApprovalNo = createEnterButton(parent, new Control[]{txtPriorApprovalNo.getControl()}, "chkEnablePriorApprovalNo"); //$NON-NLS-1$
		
		MyLabel lblCciCode = new MyLabel(parent, CCI_CODE, SWT.NONE, toolkit);
		
		// CCI codes take up to 14 mask characters and show the localized long description of the
		// matched CciCode.
		txtCciCode = new MySearchText(parent, toolkit, MyMaskedText.toLength( '#', 14), 2, 16, 0);
		txtCciCode.setVisible( true );
		txtCciCode.setLabelProvider(new ProviderAR<IDataObject, String>() {
			@Override
			public String get( IDataObject o ){
				if( o instanceof CciCode )
					return ((CciCode) o).getLocalizedLongDesc();
				return null;
			}
		});
		txtCciCode.setTextProvider( new ProviderAR<IDataObject, String>() {
			@Override
			public String get( IDataObject o ){
				if( o instanceof CciCode )
					return ((CciCode) o).getCode();
				return null;
			}
		} );
		
		chkEnableCciCode = createEnterButton(parent, new Control[]{txtCciCode}, "chkEnableCciCode");//$NON-NLS-1$
		
		
		MyLabel referralDate = new MyLabel(parent, REFERRAL_DATE, SWT.NONE, toolkit);
		txtReferralDate = new MyCalendarText(parent, toolkit); 
		chkEnableReferralDate = createEnterButton(parent, new Control[]{txtReferralDate}, "chkEnableReferralDate"); //$NON-NLS-1$
		
		MyLabel lblReferralType = new MyLabel(parent, REFERRAL_TYPE, SWT.NONE, toolkit);
		
		// Referral types get the same ascending-id sort, description or name search and M0 default
		// as the service modifier combo.
		List<Billing.ReferralType> lstReferralType = Arrays.asList(Billing.ReferralType.values());
		
		Collections.sort(lstReferralType, new Comparator<Billing.ReferralType>() {
			public int compare(Billing.ReferralType a, Billing.ReferralType b){
				return (a.getId() > b.getId())?1:-1;
			}
		});
		
		MyCombo<Billing.ReferralType> referralTypeCombo = new MyCombo<Billing.ReferralType>( parent, SWT.NONE );
		referralTypeCombo.setLabelProvider( new ProviderAR<Billing.ReferralType, String>() {
			@Override
			public String get( Billing.ReferralType o ){
				return o.description(LibPlugin.language);
			}
		} );
		
		referralTypeCombo.setSearchPredicate( new MyCombo.SearchPredicate<Billing.ReferralType>() {
			public boolean	evaluate( final String text, final Billing.ReferralType i ){
				
				if (!i.description(LibPlugin.language).toLowerCase().contains(text.toLowerCase()) && !text.equalsIgnoreCase(i.name())) return false;				
				
				return true;
			}
			public boolean	doit( String text ){ return true; }
		} );
		
		referralTypeCombo.setItems( lstReferralType );
		referralTypeCombo.select(Billing.ReferralType.M0);
		referralTypeCombo.setAutoComplete(false);
		
		cmbReferralType = referralTypeCombo;
		chkEnableReferralType = createEnterButton(parent, new Control[]{cmbReferralType.getControl()}, "chkEnableReferralType"); //$NON-NLS-1$
		
		MyLabel lblVaccinLotNo = new MyLabel(parent, VACC_LOT_NO, SWT.NONE, toolkit);
		
		txtVaccinLotNo = new FormMaskedText(parent, toolkit, MyMaskedText.toLength( '#', nVaccLotNuS), 2, 8);  
		chkEnableVaccinLotNo = createEnterButton(parent, new Control[]{txtVaccinLotNo.getControl()}, "chkEnableVaccinLotNo"); //$NON-NLS-1$
		
		MyLabel lblOnCall = new MyLabel(parent, ON_CALL, SWT.NONE, toolkit);
		// On-call values are prepared the same way: sorted by id, matched by description or
		// constant name, starting on M0.
		List<Billing.OnCall> lstOnCall = Arrays.asList(Billing.OnCall.values());
		
		Collections.sort(lstOnCall, new Comparator<Billing.OnCall>() {
			public int compare(Billing.OnCall a, Billing.OnCall b){
				return (a.getId() > b.getId())?1:-1;
			}
		});
		
		MyCombo<Billing.OnCall> onCallCombo = new MyCombo<Billing.OnCall>( parent, SWT.NONE );
		onCallCombo.setLabelProvider( new ProviderAR<Billing.OnCall, String>() {
			@Override
			public String get( Billing.OnCall o ){
				return o.description(LibPlugin.language);
			}
		} );
		
		onCallCombo.setSearchPredicate( new MyCombo.SearchPredicate<Billing.OnCall>() {
			public boolean	evaluate( final String text, final Billing.OnCall i ){
				
				if (!i.description(LibPlugin.language).toLowerCase().contains(text.toLowerCase()) && !text.equalsIgnoreCase(i.name())) return false;				
				
				return true;
			}
			public boolean	doit( String text ){ return true; }
		} );
		
		onCallCombo.setItems( lstOnCall );
		onCallCombo.select(Billing.OnCall.M0);
		onCallCombo.setAutoComplete(false);
		
		cmbOnCall = onCallCombo;
		
		
		
		MyLabel lblRotationCode = new MyLabel(parent, ROTATION_CODE, SWT.NONE, toolkit);
		
		txtRotationCode = new FormMaskedText(parent, toolkit, MyMaskedText.toLength( '#', nRotCodeS), 2, 8);  
		// The on-call combo and the rotation code share one toggle, so disabling on-call also
		// disables the rotation code.
		chkEnableOnCall = createEnterButton(parent, new Control[]{cmbOnCall.getControl(), txtRotationCode.getControl()}, "chkEnableOnCall"); //$NON-NLS-1$
		
		MyLabel lblNombreService = new MyLabel(parent, NOMBRE_DE_SERVICES, SWT.NONE, toolkit);
		txtNombreService = new FormMaskedText(parent, toolkit, MyMaskedText.toLength( '9', nbService), 2, 8);  
		chkEnableNombreService = createEnterButton(parent, new Control[]{txtNombreService.getControl()}, "chkEnableNombreService");//$NON-NLS-1$
		
		MyLabel lblOperatorCode = new MyLabel(parent, CODE_DOPERATEUR, SWT.NONE, toolkit);
		// The field named for the operator code holds the location code: its value goes to
		// setLocationCode, and its mask length is locCode.
		txtOperatorCode = new FormMaskedText(parent, toolkit, MyMaskedText.toLength( '9', locCode), 2, 8);  
		
		// The tooltip lists every location option on its own line, separated by carriage returns.
		txtOperatorCode.setToolTipText(new StringBuilder(String.valueOf(__AUTRE)).append('\r')
				.append(__BUREAU).append('\r')
				.append(__FOYER_DE_SOINS).append('\r')
				.append(__SALLE_DURGENCE).append('\r')
				.append(__DOMICILE).append('\r')
				.append(__HOSPITALISATION).append('\r')
				.append(__UNITES_DE_SOINS_INTENSIFS).append('\r')
				.append(__SERVICES_AMBULATOIRES).append('\r')
				.append(__TELEMEDICINE).append('\r')
				.append(__FOYERS_SPECIAUX).toString());
		chkEnableLocationCode = createEnterButton(parent, new Control[]{txtOperatorCode.getControl()}, "chkEnableLocationCode");//$NON-NLS-1$
		
		MyLabel lblPractitionerRole = new MyLabel(parent, ROLE, SWT.NONE, toolkit);
		// Practitioner role is a single digit; the tooltip lists the role options.
		txtPractitionerRole = new FormMaskedText(parent, toolkit, MyMaskedText.toLength( '9', 1), 2, 8);  
		txtPractitionerRole.setToolTipText(new StringBuilder(String.valueOf(__AUCUN_ROLE_SPECIAL)).append('\r')
				.append(__CHIRURGIEN).append('\r')
				.append(__ANESTHESISTE).append('\r')
				.append(__ASSISTANTCHIRURGIEN_GENERAL).append('\r')
				.append(__ASSISTANTCHIRURGIEN_SPECIALISTE).append('\r')
				.append(__CHIRURGIENCOLLABORATEUR).toString());
		chkEnablePractionerRole = createEnterButton(parent, new Control[]{txtPractitionerRole.getControl()}, "chkEnablePractionerRole");//$NON-NLS-1$
		
		MyLabel lblDureeAnesthesie = new MyLabel(parent, DUREE_DE_LANESTHESIE, SWT.NONE, toolkit);
		txtDureeAnesthesie = new FormMaskedText(parent, toolkit, "99:99", 2, 8); //$NON-NLS-1$
		chkEnableDureeAnesth = createEnterButton(parent, new Control[]{txtDureeAnesthesie.getControl()}, "chkEnableDureeAnesth"); //$NON-NLS-1$
		
		MyLabel lblTarif = new MyLabel(parent, TARIF_EN_UNITE, SWT.NONE, toolkit);
		txtTarif = new FormMaskedText(parent, toolkit, MyMaskedText.toLength( '9', fee),  2, 8);  
		chkEnableTarif = createEnterButton(parent, new Control[]{txtTarif.getControl()}, "chkEnableTarif"); //$NON-NLS-1$
		
		MyLabel lblClaimNumber = new MyLabel(parent, NO_RECLAMATION, SWT.NONE, toolkit);
		// Claim number takes up to five digits and is stored as text; an empty field stores an
		// empty string.
		lblStartClaimNumber = new MyLabel(parent, "5000", SWT.RIGHT, toolkit); //$NON-NLS-1$
		txtClaimNumber = new FormMaskedText(parent, toolkit, MyMaskedText.toLength( '9', 5), 2, 8);  
		chkEnableClaimNo = createEnterButton(parent, new Control[]{txtClaimNumber.getControl()}, "chkEnableClaimNo"); //$NON-NLS-1$
		
		
		MyLabel lblGroupAccountNumber = new MyLabel(parent, NO_GROUPE, SWT.NONE, toolkit);
		txtGroupAccountNumber = new FormMaskedText(parent, toolkit, MyMaskedText.toLength( '9', groupAccNo), 2, 8);  
		chkEnableGroupAccountNo = createEnterButton(parent, new Control[]{txtGroupAccountNumber.getControl()}, "chkEnableGroupAccountNo");
		
		
		MyLabel lblHistoryFlag = new MyLabel(parent, IND_HISTORIQUE, SWT.NONE, toolkit);
		txtHistoryFlag = new FormMaskedText(parent, toolkit, "#", 2, 8); //$NON-NLS-1$ 
		chkEnableHistoryFlag = createEnterButton(parent, new Control[]{txtHistoryFlag.getControl()}, "chkEnableHistoryFlag");//$NON-NLS-1$
		
		// A plain checkbox, not an enter button; its selection is stored as 1 or 0 through
		// setShouldSend.
		chkShouldSend = new MyButton(parent, ENVOYER_ELECTRONIQUEMENT, SWT.CHECK, toolkit);
		
		MyLabel lblNote = new MyLabel(parent, NOTES, SWT.NONE, toolkit);
		txtNote = new AssistText(parent, toolkit);
		
		// Completion proposals for the note are optional: any failure to load them is logged and
		// the note still works without suggestions.
		try
		{
			User user = DossierHibernatePlugin.getCurrentUser();
			List<ICompletionProposalHibernate> lstCompletions = null;
			
				// A user linked to a person gets the proposals filtered by that person id;
				// otherwise every proposal of the type is loaded.
				if( user.getIdPerson() != null ) 
				{
					lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndPersonId(
							BaseCompletionProposalTypeDAO.getInstance().findByControl( -33 ), user.getIdPerson());
				}
				else
				{
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(
				
						BaseCompletionProposalTypeDAO.getInstance().findByControl( -33 ) );

				}
			
			txtNote.addCompletionProposals( lstCompletions );
		}
		catch( Exception e )
		{
			LibPlugin.log( "Erreur", e );
		}
		
		cmdEditCompletionProposal = new MyButton(parent, EDITION, SWT.PUSH, toolkit);
		
		// The note toggle also disables the button that edits completion proposals.
		chkEnableNote = createEnterButton(parent, new Control[]{txtNote.getStyledText(), cmdEditCompletionProposal.getControl()}, "chkEnableNote");//$NON-NLS-1$
		
		
		// Enter-button toggles are not in this list, so neither the SWT tab list nor the custom
		// traversal stops on them; the order here is the visible Tab order.
		controlsAll = new Control[] {txtDepartmentFacturation, txtPatient, txtReferringProfessionnal,
				txtDateAdmission, txtDateDepart, cmbProvince , txtCodeService, txtCodeDiagnostic, txtCodeDxCim10,
				txtSpecialConsideration, txtClaimNumber.getControl(), txtDateService,
				txtTimeService.getControl(), txtDateLastService, txtNombreService.getControl(),
				txtOperatorCode.getControl(), txtHreDeb.getControl(), txtDateFin, txtHreFin.getControl(), 
				txtDureeAnesthesie.getControl(), txtPractitionerRole.getControl(),
				cmbModifA1.getControl(),  cmbModifA2.getControl(),  cmbModifA3.getControl(),
				cmbModifA4.getControl(), cmbModifA5.getControl(), cmbModifA6.getControl(), 
				cmbModifA7.getControl(), cmbModifA8.getControl(), cmbModifService.getControl(),
				txtPriorApprovalNo.getControl(), txtCciCode, txtReferralDate, cmbReferralType.getControl(),
				txtVaccinLotNo.getControl(), cmbOnCall.getControl(), txtRotationCode.getControl(),
				txtTarif.getControl(), txtHistoryFlag.getControl(), txtGroupAccountNumber.getControl(), 
				chkShouldSend.getControl(),	txtNote.getControl() };
		parent.setTabList(controlsAll);
		
		// Only a change made while the widget has focus marks the billing dirty, so values set by
		// code, such as those loaded by showCurrentBilling, do not flag unsaved changes.
		ModifyListener modif = new ModifyListener(){
			public void modifyText( final ModifyEvent e ){
				if(((Control) e.widget).isFocusControl())
					setBillingDirty( true, false );
			}
		};
		
		// Same focus rule for combos and buttons that report changes as selections rather than
		// text modifications.
		SelectionListener modifSelect = new SelectionAdapter(){
			public void widgetSelected( final SelectionEvent e ){
				if(((Control) e.widget).isFocusControl())
					setBillingDirty( true, false );
			}
		};
		
		// Each helper adds a search-on-selection hook, Enter-key search, the dirty listener and a
		// value listener for its field.
		addDepartmentFacturationEvents(modif);
		addReferringProfessionnalEvents(modif);
		addPatientEvents(modif, modifSelect);
		
		btnDoNotBill.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected( final SelectionEvent event ){
				doNotBillThisAppointment();
			}
		});
		
		addCodeServiceEvents(modif);
		addDxEvents(modif);
		addSpecialConsiderationEvents(modif);
		addProvinceEvents(modif);
		addDateTimeServiceEvents(modif);
		
		// Handles Tab and Shift+Tab from the inner widgets. For composite fields the parent
		// composite is used, since that is what controlsAll holds; plain Combo or Text widgets are
		// used as they are.
		TraverseListener traverseListener = new TraverseListener(){
			
			public void keyTraversed( final TraverseEvent e ){
				Control activeControl = null;
				
				if (activeControl == null){
					if (((Control) e.widget).getParent() instanceof MySearchText){
						activeControl = ((Control) e.widget).getParent();
					}
					else if (((Control) e.widget).getParent() instanceof MyCalendarText){
						activeControl = ((Control) e.widget).getParent();
					}
					else if (((Control) e.widget).getParent() instanceof FormCombo){
						activeControl = ((Control) e.widget).getParent();
					}
					else if (e.widget instanceof Combo){
						activeControl = (Control) e.widget;
					}
					else if (e.widget instanceof Text){
						activeControl = (Control) e.widget;
					}
				}
					
				
				// A widget whose owner is not one of the recognized kinds is skipped and left to
				// the default SWT traversal.
				if (activeControl == null){
					System.out.println("************** activeControl==null"+e.widget);
					return;
				}
				// foundIt turns true on the first match of the active control; the next enabled
				// control after that point is chosen.
				boolean foundIt=false;
				Control controlToGetFocus=null;
				
				
				// e.doit is left unchanged, so the platform traversal still runs; the chosen
				// control is handed to SetFocusTimer with an argument of 50 instead of being
				// focused at once.
				switch (e.detail)
				{
					case SWT.TRAVERSE_TAB_PREVIOUS:
						
						// Walks the array backward. For example, Shift+Tab in txtPatient finds it
						// at index 1 and picks txtDepartmentFacturation at index 0 if enabled;
						// from the first control nothing is found, and there is no wrap-around.
						for (int i=controlsAll.length-1;i>=0;i--){
							Control cc=controlsAll[i];
							if (!foundIt && cc.equals(activeControl))
								foundIt=true;
							else if (foundIt && cc.isEnabled()){
								// Search fields get focus on their innermost text widget so typing
								// goes straight into the code.
								if (cc instanceof MySearchText){
									controlToGetFocus=((MySearchText)cc).getMyText().myText.myText;
								}
								else
									controlToGetFocus=cc;
								break;
							}
								
						}
						
						
						if (controlToGetFocus!=null)
							new SetFocusTimer(controlToGetFocus, 50, false);
						break;
					case SWT.TRAVERSE_TAB_NEXT:		
						
						
						// Walks forward. For example, Tab from txtDateAdmission with txtDateDepart
						// disabled by its toggle skips to cmbProvince; past the last control
						// nothing is chosen.
						for(final Control cc:controlsAll){
							if (!foundIt && cc.equals(activeControl))
								foundIt=true;
							else if (foundIt && cc.isEnabled()){
								if (cc instanceof MySearchText){
									controlToGetFocus=((MySearchText)cc).getMyText().myText.myText;
								}
								else
									controlToGetFocus=cc;
								break;
							}
								
						}
						
						
						if (controlToGetFocus!=null)
							new SetFocusTimer(controlToGetFocus, 50, false);
						break;		
					
				}
			}
		}; 
		// The listener sits on the inner text widget of each field. Among the anesthesia combos
		// only the eighth has it, so moving between the first seven uses plain SWT traversal.
		txtDepartmentFacturation.getMyText().addTraverseListener(traverseListener);
		txtPatient.getMyText().addTraverseListener(traverseListener);
		txtReferringProfessionnal.getMyText().addTraverseListener(traverseListener);
		txtDateAdmission.getMyText().addTraverseListener(traverseListener);
		txtDateDepart.getMyText().addTraverseListener(traverseListener);
		cmbProvince.addTraverseListener(traverseListener);
		txtCodeService.getMyText().addTraverseListener(traverseListener);
		txtCodeDiagnostic.getMyText().addTraverseListener(traverseListener);
		txtCodeDxCim10.getMyText().addTraverseListener(traverseListener);
		txtSpecialConsideration.getMyText().addTraverseListener(traverseListener);
		txtClaimNumber.getMyText().addTraverseListener(traverseListener);
		txtDateService.getMyText().addTraverseListener(traverseListener);
		txtTimeService.getMyText().addTraverseListener(traverseListener);
		txtDateLastService.getMyText().addTraverseListener(traverseListener);
		txtNombreService.getMyText().addTraverseListener(traverseListener);
		txtOperatorCode.getMyText().addTraverseListener(traverseListener);
		txtHreDeb.getMyText().addTraverseListener(traverseListener);
		txtDateFin.getMyText().addTraverseListener(traverseListener);
		txtHreFin.getMyText().addTraverseListener(traverseListener);
		txtDureeAnesthesie.getMyText().addTraverseListener(traverseListener);
		txtPractitionerRole.getMyText().addTraverseListener(traverseListener);
		cmbModifA8.getControl().addTraverseListener(traverseListener);
		cmbModifService.getControl().addTraverseListener(traverseListener);
		txtPriorApprovalNo.getMyText().addTraverseListener(traverseListener);
		txtCciCode.getMyText().addTraverseListener(traverseListener);
		txtReferralDate.getMyText().addTraverseListener(traverseListener);
		cmbReferralType.getControl().addTraverseListener(traverseListener);
		txtVaccinLotNo.getControl().addTraverseListener(traverseListener);
		cmbOnCall.getControl().addTraverseListener(traverseListener);
		txtRotationCode.getControl().addTraverseListener(traverseListener);
		txtTarif.getControl().addTraverseListener(traverseListener);
		txtHistoryFlag.getControl().addTraverseListener(traverseListener);
		txtGroupAccountNumber.getControl().addTraverseListener(traverseListener);
		txtNote.getControl().addTraverseListener(traverseListener);
		
		// Each value field gets the dirty listener first, then a listener that writes to the
		// billing; the value listener runs whether or not the widget has focus.
		txtNombreService.addModifyListener(modif);
		txtNombreService.addModifyListener(new ModifyListener(){
			public void modifyText( final ModifyEvent event ){
				// Empty text stores 0; otherwise the digits are parsed. For example "03" becomes
				// 3, and unit calculation is then redone.
				getBilling().setNumberOfService( new Integer( txtNombreService.getText().length() > 0 ? Integer.parseInt(txtNombreService.getText() ) : 0));
				calculateUnits();
			}
		});
		
		txtPractitionerRole.addModifyListener(modif);
		txtPractitionerRole.addModifyListener(new ModifyListener(){
			public void modifyText( final ModifyEvent event ){
				// Role and anesthesia duration both affect the unit calculation, so it is redone
				// after each change.
				getBilling().setPractitionerRole( txtPractitionerRole.getText() );
				calculateUnits() ;
			}
		});
		
		txtDureeAnesthesie.addModifyListener(modif);
		txtDureeAnesthesie.addModifyListener(new ModifyListener(){
			public void modifyText( final ModifyEvent event){
				getBilling().setAnaesthetistTime( txtDureeAnesthesie.getText() );
				calculateUnits();
			}
		});
		
		txtClaimNumber.addModifyListener( modif );
		txtClaimNumber.addModifyListener(new ModifyListener(){
			public void modifyText( final ModifyEvent event){
				// Empty claim number text is stored as an empty string rather than left unchanged.
				getBilling().setClaimNumber(txtClaimNumber.getText().length() > 0 ? txtClaimNumber.getText().toString() : ""); //$NON-NLS-1$
			}
		});
		
		txtTarif.addModifyListener(modif);
		txtTarif.addModifyListener(new ModifyListener(){
			public void modifyText( final ModifyEvent event){
				// Fee follows the same rule as the service count: empty stores 0, digits are
				// parsed.
				getBilling().setFee( new Integer( txtTarif.getText().length() > 0 ? Integer.parseInt(txtTarif.getText() ) : 0));
			}
		});
		
		txtHistoryFlag.addModifyListener(modif);
		txtHistoryFlag.addModifyListener(new ModifyListener(){
			public void modifyText( final ModifyEvent event){
				// History flag, group account number, location code and start and end hours are
				// copied as raw text, mask characters included as the widget returns them.
				getBilling().setHistoryFlag( txtHistoryFlag.getText());
			}
		});
		
		txtGroupAccountNumber.addModifyListener(modif);
		txtGroupAccountNumber.addModifyListener(new ModifyListener(){
			public void modifyText( final ModifyEvent event ){
				getBilling().setGroupAccountNumber( txtGroupAccountNumber.getText() );
			}
		});
		
		txtOperatorCode.addModifyListener(modif);
		txtOperatorCode.addModifyListener(new ModifyListener(){
			public void modifyText( final ModifyEvent event ){
				getBilling().setLocationCode( txtOperatorCode.getText() );
			}
		});
		
		txtHreDeb.addModifyListener(modif);
		txtHreDeb.addModifyListener(new ModifyListener(){
			public void modifyText( final ModifyEvent event ){
				getBilling().setStartTime( txtHreDeb.getText() );
			}
		});
		
		txtDateFin.addModifyListener(modif);
		txtDateFin.addModifyListener(new ModifyListener(){
			public void modifyText( final ModifyEvent event ){
				// End date is stored as the calendar of the date widget, so clearing the date
				// passes on whatever the widget returns for an empty date.
				getBilling().setEndDateCalendar( txtDateFin.getDateCalendar() );
			}
		});
		
		txtHreFin.addModifyListener(modif);
		txtHreFin.addModifyListener(new ModifyListener(){
			public void modifyText( final ModifyEvent event ){
				getBilling().setEndTime( txtHreFin.getText() );
			}
		});
		
		((Combo) cmbModifA1.getControl()).addSelectionListener(modifSelect);
		((Combo) cmbModifA1.getControl()).addModifyListener(new ModifyListener(){
			// The combo selection id is written on every text change; with no selection, for
			// example after typing text that matches no item, 0 is stored instead.
			public void modifyText( final ModifyEvent event ){
				
				if (cmbModifA1.getSelection() != null)
					getBilling().setAnesthMod1(cmbModifA1.getSelection().id);
				else
					getBilling().setAnesthMod1( new Integer(0) );
			}
		});
		
		((Combo) cmbModifA2.getControl()).addSelectionListener(modifSelect);
		((Combo) cmbModifA2.getControl()).addModifyListener(new ModifyListener(){
			public void modifyText( final ModifyEvent event ){
				
				if (cmbModifA2.getSelection() != null)
					getBilling().setAnesthMod2(cmbModifA2.getSelection().id);
				else
					getBilling().setAnesthMod2( new Integer(0) );
			}
		});
		
		((Combo) cmbModifA3.getControl()).addSelectionListener(modifSelect);
		((Combo) cmbModifA3.getControl()).addModifyListener(new ModifyListener(){
			public void modifyText( final ModifyEvent event ){
				
				if (cmbModifA3.getSelection() != null)
					getBilling().setAnesthMod3(cmbModifA3.getSelection().id);
				else
					getBilling().setAnesthMod3( new Integer(0) );
			}
		});
		
		((Combo) cmbModifA4.getControl()).addSelectionListener(modifSelect);
		((Combo) cmbModifA4.getControl()).addModifyListener(new ModifyListener(){
			public void modifyText( final ModifyEvent event ){
				
				if (cmbModifA4.getSelection() != null)
					getBilling().setAnesthMod4(cmbModifA4.getSelection().id);
				else
					getBilling().setAnesthMod4( new Integer(0) );
			}
		});
		
		((Combo) cmbModifA5.getControl()).addSelectionListener(modifSelect);
		((Combo) cmbModifA5.getControl()).addModifyListener(new ModifyListener(){
			public void modifyText( final ModifyEvent event ){
				
				if (cmbModifA5.getSelection() != null)
					getBilling().setAnesthMod5(cmbModifA5.getSelection().id);
				else
					getBilling().setAnesthMod5( new Integer(0) );
			}
		});
		
		((Combo) cmbModifA6.getControl()).addSelectionListener(modifSelect);
		((Combo) cmbModifA6.getControl()).addModifyListener(new ModifyListener(){
			public void modifyText( final ModifyEvent event ){
				
				if (cmbModifA6.getSelection() != null)
					getBilling().setAnesthMod6(cmbModifA6.getSelection().id);
				else
					getBilling().setAnesthMod6( new Integer(0) );
			}
		});
		
		((Combo) cmbModifA7.getControl()).addSelectionListener(modifSelect);
		((Combo) cmbModifA7.getControl()).addModifyListener(new ModifyListener(){
			public void modifyText( final ModifyEvent event ){
				
				if (cmbModifA7.getSelection() != null)
					getBilling().setAnesthMod7(cmbModifA7.getSelection().id);
				else
					getBilling().setAnesthMod7( new Integer(0) );
			}
		});
		
		((Combo) cmbModifA8.getControl()).addSelectionListener(modifSelect);
		((Combo) cmbModifA8.getControl()).addModifyListener(new ModifyListener(){
			public void modifyText( final ModifyEvent event ){
				
				if (cmbModifA8.getSelection() != null)
					getBilling().setAnesthMod8(cmbModifA8.getSelection().id);
				else
					getBilling().setAnesthMod8( new Integer(0) );
			}
		});
		
		((Combo) cmbModifService.getControl()).addSelectionListener(modifSelect);
		((Combo) cmbModifService.getControl()).addModifyListener(new ModifyListener(){
			public void modifyText( final ModifyEvent event ){

				// The service modifier follows the same rule: selected id, or 0 when nothing is
				// selected.
				if (cmbModifService.getSelection() != null)
					getBilling().setServiceMod(cmbModifService.getSelection().id);
				else
					getBilling().setServiceMod( new Integer(0) );
			}
		});

		txtPriorApprovalNo.addModifyListener( modif );			
		txtPriorApprovalNo.addModifyListener(new ModifyListener(){
			public void modifyText( final ModifyEvent event ){
				// Only numeric text is written. Empty or non-numeric text writes nothing, so the
				// billing keeps the prior approval number it already had.
				if (NumberUtils.isNumber( txtPriorApprovalNo.getText())){
					getBilling().setPriorApprovalNo(new Long(Long.parseLong(txtPriorApprovalNo.getText())));
				}
			}
		});
		
		txtReferralDate.addModifyListener(modif);
		txtReferralDate.addModifyListener(new ModifyListener(){
			public void modifyText( final ModifyEvent event ){
				// Referral date is copied as the widget's calendar on each change.
				getBilling().setReferralDateCalendar(txtReferralDate.getDateCalendar());
			}
		});
		
		((Combo) cmbReferralType.getControl()).addSelectionListener(modifSelect);
		((Combo) cmbReferralType.getControl()).addModifyListener(new ModifyListener(){
			public void modifyText( final ModifyEvent event ){
				
				// Referral type stores the selected id, or 0 with no selection.
				if (cmbReferralType.getSelection() != null)
					getBilling().setReferralType(cmbReferralType.getSelection().id);
				else
					getBilling().setReferralType( new Integer(0) );
			}
		});

		txtVaccinLotNo.addModifyListener( modif );		
		txtVaccinLotNo.addModifyListener(new ModifyListener(){
			public void modifyText( final ModifyEvent event ){
				// Vaccine lot number and rotation code are copied as raw text.
				getBilling().setVaccineLotNo(txtVaccinLotNo.getText());
			}
		});
		
		((Combo) cmbOnCall.getControl()).addSelectionListener(modifSelect);
		((Combo) cmbOnCall.getControl()).addModifyListener(new ModifyListener(){
			public void modifyText( final ModifyEvent event ){
				
				// On-call stores the selected id, or 0 with no selection.
				if (cmbOnCall.getSelection() != null)
					getBilling().setOnCall(cmbOnCall.getSelection().id);
				else
					getBilling().setOnCall( new Integer(0) );
			}
		});

		txtRotationCode.addModifyListener( modif );			
		txtRotationCode.addModifyListener(new ModifyListener(){
			public void modifyText( final ModifyEvent event ){
				getBilling().setRotationCode(txtRotationCode.getText());
			}
		});
		
		// Lets note proposals that contain variables be expanded from the current billing through
		// doVariableReplace.
		txtNote.addProposalListener(proposalListener);
		
		txtNote.addModifyListener( modif );
		txtNote.addModifyListener( new ModifyListener(){
			// Calling setText here fires this listener again; the second pass is under the limit,
			// so it goes on to store the note. For example, 40000 pasted non-blank characters
			// leave the first 32671.
			public void modifyText( final ModifyEvent event ){
				
				// the note is limited to 32671 characters
				if( txtNote.getText().length() > 32671 )
					txtNote.setText( txtNote.getText().trim().substring( 0, 32671 ) );
				
				// Only the stored note loses its \n characters; the widget keeps its line breaks,
				// and any \r characters are kept in both.
				String s = txtNote.getText();
				// remove line feeds (\n)
				s = StringUtils.remove(s, '\n');
				
				getBilling().setNote( s );
			}
		});
		
		// The proposal editor is opened for the completion type tied to the note field, found by
		// the same control id used to load the proposals.
		cmdEditCompletionProposal.addSelectionListener( new SelectionAdapter(){
			public void widgetSelected( final SelectionEvent event ){
				btnEditCompletionProposalSelected(BaseCompletionProposalTypeDAO.getInstance().findByControl( -33 ));
			}
		});
		
		chkShouldSend.addSelectionListener(modifSelect);
		chkShouldSend.addSelectionListener( new SelectionAdapter(){
			public void widgetSelected( final SelectionEvent e ){
				// Checked stores 1, unchecked stores 0.
				getBilling().setShouldSend( new Integer( chkShouldSend.getSelection() ? 1 : 0));
			}
		});
		
		
//		 Renseigner les valeurs initiales
		
		checkEnableMdRef.notifyListeners(SWT.Selection, new Event());
		// Firing Selection on each toggle runs its handler with the state restored from dsinfo, so
		// guarded controls start enabled or disabled to match, and each saved value is written
		// back unchanged.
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
		chkEnableDxCim10.notifyListeners(SWT.Selection, new Event());
		chkEnableBasedTimeService.notifyListeners(SWT.Selection, new Event());
		chkEnableModifAnesth.notifyListeners(SWT.Selection, new Event());
		chkEnableModifService.notifyListeners(SWT.Selection, new Event());
		chkEnablePriorApprovalNo.notifyListeners(SWT.Selection, new Event());
		chkEnableCciCode.notifyListeners(SWT.Selection, new Event());
		chkEnableReferralDate.notifyListeners(SWT.Selection, new Event());
		chkEnableReferralType.notifyListeners(SWT.Selection, new Event());
		chkEnableVaccinLotNo.notifyListeners(SWT.Selection, new Event());
		chkEnableOnCall.notifyListeners(SWT.Selection, new Event());


		// Offsets such as col0R are in pixels and mark the right edge of the label column; the
		// colA values are percentages of the form width. With i = 9, the anesthesia combos end at
		// 34, 43, 52, 61, 70, 79, 88 and 97 percent, about 9 percent each.
		final int col0R = 130, iDateWidth = 120, iMiddleLableWitdh = 150, iShortNoWitdh = 80;
		int i = 9; 
		final int colA2R = 34+i, colA3R = colA2R + i, colA4R = colA3R + i, colA5R = colA4R + i, colA6R = colA5R + i, colA7R = colA6R + i, colA8R = colA7R + i;

		// Each row attaches its top to a control in the row above, so inserting a row means
		// reattaching the row below it.
		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(0, col0R);
		lblDepartmentFacturation.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0, col0R);
		data.right = new FormAttachment(60);
		txtDepartmentFacturation.setLayoutData(data);
		
		data = new FormData();
		// The do-not-bill button sits on the top row from 72 percent to the right edge, lowered by
		// LibPlugin.getAjustedPosition.
		data.top = new FormAttachment( 0, LibPlugin.getAjustedPosition() );
		data.left = new FormAttachment(72, 2);
		data.right = new FormAttachment(100);
		btnDoNotBill.setLayoutData( data );
		
		data = new FormData();
		data.top = new FormAttachment(txtDepartmentFacturation);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(0, col0R);
		lblPatient.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtDepartmentFacturation);
		data.left = new FormAttachment(0, col0R);
		data.width = iDateWidth;
		txtPatient.setLayoutData( data );
		
		data = new FormData();
		// The add-child button is pinned to the top and bottom of the patient field so both share
		// one height.
		data.top = new FormAttachment(txtPatient.getControl(), 0, SWT.TOP);
		data.left = new FormAttachment(txtPatient.getControl(), 5);
		data.width = iDateWidth;
		data.bottom = new FormAttachment(txtPatient.getControl(), 0, SWT.BOTTOM);
		btnAddEnfant.setLayoutData( data );
		
		
		data = new FormData();
		data.top = new FormAttachment(txtDepartmentFacturation);
		data.left = new FormAttachment(btnAddEnfant.getControl(), 5);
		data.right = new FormAttachment( 100);
		cmbPatientName.setLayoutData( data );
		
		data = new FormData();
		data.top = new FormAttachment(txtPatient);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(0, col0R);
		lblReferringProfessionnal.setLayoutData(data);
		
		data = new FormData();
		// When ControlsPlugin.ON_MAC is true, each toggle is raised 3 pixels so it lines up with
		// the field next to it.
		data.top = new FormAttachment(txtPatient, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(0, col0R);
		checkEnableMdRef.setLayoutData( data );
		
		data = new FormData();
		data.top = new FormAttachment(txtPatient);
		data.left = new FormAttachment(checkEnableMdRef);
		data.right = new FormAttachment( 100);
		txtReferringProfessionnal.setLayoutData( data );

		data = new FormData();
		data.top = new FormAttachment(txtReferringProfessionnal);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(0, col0R);
		lblDateAdmission.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtReferringProfessionnal, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(0, col0R);
		chkEnableDateAdm.setLayoutData( data );
		
		data = new FormData();
		data.top = new FormAttachment(txtReferringProfessionnal);
		data.left = new FormAttachment(chkEnableDateAdm);
		data.width = iDateWidth;
		txtDateAdmission.setLayoutData( data );

		data = new FormData();
		data.top = new FormAttachment(txtReferringProfessionnal);
		data.left = new FormAttachment(txtDateAdmission, 5);
		lblDateDepart.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtReferringProfessionnal, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(lblDateDepart.getControl(), 5);
		chkEnableDateDepart.setLayoutData( data );
		
		data = new FormData();
		data.top = new FormAttachment(txtReferringProfessionnal);
		data.left = new FormAttachment(chkEnableDateDepart);
		data.width = iDateWidth;
		txtDateDepart.setLayoutData( data );
		
		data = new FormData();
		data.top = new FormAttachment(txtDateAdmission);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(0, col0R);
		lblProvince.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtDateAdmission, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(0, col0R);
		chkEnableProvince.setLayoutData( data );
		
		data = new FormData();
		data.top = new FormAttachment(txtDateAdmission, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(chkEnableProvince);
		data.width = iDateWidth;
		cmbProvince.setLayoutData( data );

		
		data = new FormData();
		// The province description label starts at 60 percent, 3 pixels below the admission date
		// row.
		data.top = new FormAttachment( txtDateAdmission, 3);
		data.left = new FormAttachment( 60, 2 );
		data.right = new FormAttachment( 100);
		lblProvinceText.setLayoutData( data );
		
		data = new FormData();
		data.top = new FormAttachment( cmbProvince );
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(0, col0R);
		lblCodeService.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(cmbProvince, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(0, col0R);
		chkEnableCodeService.setLayoutData( data );

		data = new FormData();
		data.top = new FormAttachment(cmbProvince );
		data.left = new FormAttachment(chkEnableCodeService);
		data.right = new FormAttachment( 100);
		txtCodeService.setLayoutData( data );
		
		data = new FormData();
		data.top = new FormAttachment(txtCodeService);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(0, col0R);
		lblCodeDiagnostic.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtCodeService, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(0, col0R);
		chkEnableCodeDx.setLayoutData( data );

		data = new FormData();
		data.top = new FormAttachment(txtCodeService);
		data.left = new FormAttachment(chkEnableCodeDx);
		data.right = new FormAttachment( 100);
		txtCodeDiagnostic.setLayoutData( data );

		data = new FormData();
		data.top = new FormAttachment(txtCodeDiagnostic);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(0, col0R);
		lblDxCim10.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtCodeDiagnostic, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(0, col0R);
		chkEnableDxCim10.setLayoutData( data );
		
		data = new FormData();
		data.top = new FormAttachment(txtCodeDiagnostic);
		data.left = new FormAttachment(chkEnableDxCim10);
		data.right = new FormAttachment( 100);
		txtCodeDxCim10.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtCodeDxCim10);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(0, col0R);
		lblSpecialConsideration.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtCodeDxCim10, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(0, col0R);
		chkEnableSpecConsid.setLayoutData( data );
		
		data = new FormData();
		data.top = new FormAttachment(txtCodeDxCim10);
		data.left = new FormAttachment(chkEnableSpecConsid);
		data.right = new FormAttachment( 100);
		txtSpecialConsideration.setLayoutData( data );

		data = new FormData();
		data.top = new FormAttachment(txtSpecialConsideration);
		data.left = new FormAttachment(0);
		// The claim number label is 55 pixels narrower than other labels to leave room for the
		// "5000" label between it and the toggle.
		data.right = new FormAttachment(0, col0R - 55 );
		lblClaimNumber.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtSpecialConsideration, 3 );
		// The start-number label fills the gap from the claim label to the claim toggle.
		data.right = new FormAttachment(chkEnableClaimNo );
		data.left = new FormAttachment(lblClaimNumber.getControl() );
		lblStartClaimNumber.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtSpecialConsideration, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(0, col0R);
		chkEnableClaimNo.setLayoutData( data );
		
		data = new FormData();
		data.top = new FormAttachment(txtSpecialConsideration);
		data.left = new FormAttachment(chkEnableClaimNo);
		data.width = iShortNoWitdh;
		txtClaimNumber.getControl().setLayoutData( data );

		data = new FormData();
		data.top = new FormAttachment(txtSpecialConsideration);
		data.left = new FormAttachment(txtClaimNumber.getControl(), 5);
		data.width = iMiddleLableWitdh;
		lblDateService.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtSpecialConsideration, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(lblDateService.getControl(), 5);
		chkEnableDateService.setLayoutData( data );
		
		data = new FormData();
		data.top = new FormAttachment(txtSpecialConsideration);
		data.left = new FormAttachment(chkEnableDateService);
		data.width = iDateWidth;
		txtDateService.setLayoutData( data );
		
		data = new FormData();
		data.top = new FormAttachment(txtDateService);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(0, col0R);
		lblTimeService.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtDateService, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(0, col0R);
		chkEnableTimeService.setLayoutData( data );

		data = new FormData();
		data.top = new FormAttachment(txtDateService );
		data.left = new FormAttachment(chkEnableTimeService);
		data.width = iShortNoWitdh;
		txtTimeService.getControl().setLayoutData( data );

		data = new FormData();
		data.top = new FormAttachment(txtDateService );
		data.left = new FormAttachment(txtTimeService.getControl(), 5);
		data.width = iMiddleLableWitdh;
		lblDateLastService.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtDateService, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(lblDateLastService.getControl(), 5);
		chkEnableDateLastService.setLayoutData( data );

		data = new FormData();
		data.top = new FormAttachment(txtDateService);
		data.left = new FormAttachment(chkEnableDateLastService);
		data.width = iDateWidth;
		txtDateLastService.setLayoutData( data );
		
		data = new FormData();
		data.top = new FormAttachment(txtTimeService.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(0, col0R);
		lblNombreService.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtTimeService.getControl(), ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(0, col0R);
		chkEnableNombreService.setLayoutData( data );

		data = new FormData();
		data.top = new FormAttachment(txtTimeService.getControl() );
		data.left = new FormAttachment(chkEnableNombreService);
		data.width = iShortNoWitdh;
		txtNombreService.getControl().setLayoutData( data );

		data = new FormData();
		data.top = new FormAttachment(txtDateLastService );
		data.left = new FormAttachment(txtNombreService.getControl(), 5);
		data.width = iMiddleLableWitdh;
		lblOperatorCode.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtDateLastService, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(lblOperatorCode.getControl(), 5);
		chkEnableLocationCode.setLayoutData( data );

		data = new FormData();
		data.top = new FormAttachment(txtDateLastService);
		data.left = new FormAttachment(chkEnableLocationCode);
		data.width = iShortNoWitdh;
		txtOperatorCode.getControl().setLayoutData( data );

		data = new FormData();
		data.top = new FormAttachment(txtNombreService.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(0, col0R);
		lblBasedTimeService.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtNombreService.getControl(), ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(0, col0R);
		chkEnableBasedTimeService.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtNombreService.getControl());
		data.left = new FormAttachment(chkEnableBasedTimeService );
		data.width = iShortNoWitdh;
		txtHreDeb.getControl().setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtNombreService.getControl());
		data.left = new FormAttachment(txtHreDeb.getControl(), 5);
		lblDateFin.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtNombreService.getControl());
		data.left = new FormAttachment(lblDateFin.getControl(), 5);
		data.width = iDateWidth;
		txtDateFin.setLayoutData( data );
		
		
		data = new FormData();
		data.top = new FormAttachment(txtNombreService.getControl());
		data.left = new FormAttachment(txtDateFin.getControl(), 5);
		lblEndHour.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtNombreService.getControl());
		data.left = new FormAttachment(lblEndHour.getControl(), 5);
		data.width = iShortNoWitdh;
		txtHreFin.getControl().setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtHreDeb.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(0, col0R);
		lblDureeAnesthesie.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtHreDeb.getControl(), ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(0, col0R);
		chkEnableDureeAnesth.setLayoutData( data );
		
		data = new FormData();
		data.top = new FormAttachment(txtHreDeb.getControl());
		data.left = new FormAttachment(chkEnableDureeAnesth);
		data.width = iShortNoWitdh;
		txtDureeAnesthesie.getControl().setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtHreDeb.getControl());
		data.left = new FormAttachment(txtDureeAnesthesie.getControl(), 5);
		// Half of iMiddleLableWitdh, 75 pixels, keeps the role label short enough to fit its
		// toggle and field on the same row.
		data.width = iMiddleLableWitdh / 2;
		lblPractitionerRole.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtHreDeb.getControl(), ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(lblPractitionerRole.getControl(), 5);
		chkEnablePractionerRole.setLayoutData( data );
		
		data = new FormData();
		data.top = new FormAttachment(txtHreDeb.getControl());
		data.left = new FormAttachment(chkEnablePractionerRole);
		data.width = iShortNoWitdh;
		txtPractitionerRole.getControl().setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtDureeAnesthesie.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(0, col0R);
		lblModifAnesth.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtDureeAnesthesie.getControl(), ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(0, col0R);
		chkEnableModifAnesth.setLayoutData( data );
		
		data = new FormData();
		data.top = new FormAttachment(txtDureeAnesthesie.getControl(), ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(chkEnableModifAnesth);
		// The first anesthesia combo runs from its toggle to i + 25 = 34 percent; the others chain
		// left to right up to colA8R.
		data.right = new FormAttachment(i+25);
		cmbModifA1.getControl().setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtDureeAnesthesie.getControl(), ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(cmbModifA1.getControl());
		data.right = new FormAttachment(colA2R);
		cmbModifA2.getControl().setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtDureeAnesthesie.getControl(), ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(cmbModifA2.getControl());
		data.right = new FormAttachment(colA3R);
		cmbModifA3.getControl().setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtDureeAnesthesie.getControl(), ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(cmbModifA3.getControl());
		data.right = new FormAttachment(colA4R);
		cmbModifA4.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtDureeAnesthesie.getControl(), ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(cmbModifA4.getControl());
		data.right = new FormAttachment(colA5R);
		cmbModifA5.getControl().setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtDureeAnesthesie.getControl(), ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(cmbModifA5.getControl());
		data.right = new FormAttachment(colA6R);
		cmbModifA6.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtDureeAnesthesie.getControl(), ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(cmbModifA6.getControl());
		data.right = new FormAttachment(colA7R);
		cmbModifA7.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtDureeAnesthesie.getControl(), ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(cmbModifA7.getControl());
		data.right = new FormAttachment(colA8R);
		cmbModifA8.getControl().setLayoutData(data);

		data = new FormData();
		// The service modifier label has no right edge and takes its natural width.
		data.top = new FormAttachment(cmbModifA1.getControl());
		data.left = new FormAttachment(0);
		lblModifService.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(cmbModifA1.getControl(), ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(0, col0R);
		chkEnableModifService.setLayoutData( data );
		
		data = new FormData();
		data.top = new FormAttachment(cmbModifA1.getControl(), ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(chkEnableModifService);
		// The service modifier combo stops at 60 percent, where the prior approval label begins.
		data.right = new FormAttachment(60);
		cmbModifService.getControl().setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(cmbModifA1.getControl());
		data.left = new FormAttachment( 60, 5);
		lblPiorApprovalNo.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(cmbModifA1.getControl(), ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(lblPiorApprovalNo.getControl(), 5);
		chkEnablePriorApprovalNo.setLayoutData( data );
		
		data = new FormData();
		data.top = new FormAttachment(cmbModifA1.getControl());
		data.left = new FormAttachment(chkEnablePriorApprovalNo);
		data.width = iShortNoWitdh;
		txtPriorApprovalNo.getControl().setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtPriorApprovalNo.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(0, col0R);
		lblCciCode.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtPriorApprovalNo.getControl(), ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(0, col0R);
		chkEnableCciCode.setLayoutData( data );
		
		data = new FormData();
		data.top = new FormAttachment(txtPriorApprovalNo.getControl());
		data.left = new FormAttachment(chkEnableCciCode);
		data.right = new FormAttachment( 100);
		txtCciCode.setLayoutData(data);		
		
		data = new FormData();
		data.top = new FormAttachment(txtCciCode);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(0, col0R);
		referralDate.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtCciCode, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(0, col0R);
		chkEnableReferralDate.setLayoutData( data );
		
		data = new FormData();
		data.top = new FormAttachment(txtCciCode);
		data.left = new FormAttachment(chkEnableReferralDate);
		data.width = iDateWidth;
		txtReferralDate.setLayoutData( data );

		data = new FormData();
		data.top = new FormAttachment(txtCciCode);
		data.left = new FormAttachment(txtReferralDate.getControl(), 5);
		lblReferralType.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtCciCode, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(lblReferralType.getControl(), 5);
		chkEnableReferralType.setLayoutData( data );
		
		data = new FormData();
		data.top = new FormAttachment(txtCciCode, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(chkEnableReferralType);
		data.width = iDateWidth;
		cmbReferralType.getControl().setLayoutData( data );
		
		data = new FormData();
		data.top = new FormAttachment(txtReferralDate);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(0, col0R);
		lblVaccinLotNo.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtReferralDate, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(0, col0R);
		chkEnableVaccinLotNo.setLayoutData( data );
		
		data = new FormData();
		data.top = new FormAttachment(txtReferralDate);
		data.left = new FormAttachment(chkEnableVaccinLotNo);
		data.width = iShortNoWitdh;
		txtVaccinLotNo.getControl().setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtReferralDate);
		data.left = new FormAttachment(txtVaccinLotNo.getControl(), 5);
		data.width = iMiddleLableWitdh / 2;
		lblOnCall.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtReferralDate, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(lblOnCall.getControl());
		chkEnableOnCall.setLayoutData( data );
		
		data = new FormData();
		data.top = new FormAttachment(txtReferralDate, ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(chkEnableOnCall);
		data.width = iDateWidth;
		cmbOnCall.getControl().setLayoutData( data );
		
		data = new FormData();
		data.top = new FormAttachment(txtReferralDate);
		data.left = new FormAttachment(cmbOnCall.getControl(), 5);
		lblRotationCode.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtReferralDate);
		data.left = new FormAttachment(lblRotationCode.getControl());
		data.width = iShortNoWitdh;
		txtRotationCode.getControl().setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtVaccinLotNo.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(0, col0R);
		lblTarif.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtVaccinLotNo.getControl(), ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(0, col0R);
		chkEnableTarif.setLayoutData( data );
		
		data = new FormData();
		data.top = new FormAttachment(txtVaccinLotNo.getControl());
		data.left = new FormAttachment( chkEnableTarif);
		data.width = iShortNoWitdh;
		txtTarif.getControl().setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtVaccinLotNo.getControl());
		data.left = new FormAttachment(txtTarif.getControl(), 5);
		data.width = iMiddleLableWitdh/2;
		lblHistoryFlag.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtVaccinLotNo.getControl(), ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(lblHistoryFlag.getControl(), 2);
		chkEnableHistoryFlag.setLayoutData( data );
		
		data = new FormData();
		data.top = new FormAttachment(txtVaccinLotNo.getControl());
		data.left = new FormAttachment(chkEnableHistoryFlag);
		data.width = iShortNoWitdh;
		txtHistoryFlag.getControl().setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtTarif.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(0, col0R);
		lblGroupAccountNumber.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtTarif.getControl(), ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(0, col0R);
		chkEnableGroupAccountNo.setLayoutData( data );
		
		data = new FormData();
		data.top = new FormAttachment(txtTarif.getControl());
		data.left = new FormAttachment( chkEnableGroupAccountNo);
		data.width = iShortNoWitdh;
		txtGroupAccountNumber.getControl().setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtTarif.getControl());
		data.left = new FormAttachment(txtGroupAccountNumber.getControl(), 5);
		chkShouldSend.setLayoutData( data );
		
		data = new FormData();
		data.top = new FormAttachment(txtGroupAccountNumber.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(0, col0R);
		lblNote.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(lblNote.getControl(), ControlsPlugin.ON_MAC ? -3 : 0);
		data.left = new FormAttachment(0);
		chkEnableNote.setLayoutData( data );
		
		data = new FormData();
		data.top = new FormAttachment(lblNote.getControl());
		data.left = new FormAttachment( chkEnableNote);
		data.right = new FormAttachment( cmdEditCompletionProposal.getControl());
		// The note is given a fixed 75-pixel height and stretches up to the edit button on its
		// right.
		data.height = 75;
		txtNote.getControl().setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(lblNote.getControl(), LibPlugin.getAjustedPosition());
		data.right = new FormAttachment( 100);
		// The edit button is 70 pixels wide, pinned to the right edge and lowered by
		// LibPlugin.getAjustedPosition.
		data.width = 70;
		cmdEditCompletionProposal.setLayoutData(data);

		// Runs after every listener is attached, so text it puts into the widgets passes through
		// the value listeners but, with none of them focused, not through the dirty listener.
		showCurrentBilling();
	}
	
	/**
	 * Copies admission, discharge and service dates and the service time into the billing, and
	 * keeps the last service date and the service count consistent with the service date.
	 */
	private void addDateTimeServiceEvents( final ModifyListener modif )
	{
		txtDateAdmission.addModifyListener(modif);
		txtDateAdmission.addModifyListener(new ModifyListener(){
			public void modifyText( final ModifyEvent event ){
				getBilling().setDateAdmissionCalendar(txtDateAdmission.getDateCalendar());
			}
		});
		
		txtDateDepart.addModifyListener(modif);
		txtDateDepart.addModifyListener(new ModifyListener(){
			public void modifyText( final ModifyEvent event ){
				getBilling().setDateOfDischargeCalendar(txtDateDepart.getDateCalendar());
			}
		});
		
		txtDateService.addModifyListener(modif);
		txtDateService.addModifyListener(new ModifyListener(){
			public void modifyText( final ModifyEvent event ){
				getBilling().setDateOfServiceCalendar(txtDateService.getDateCalendar());
			}
		});
		
		txtTimeService.addModifyListener(modif);
		txtTimeService.addModifyListener(new ModifyListener(){
			public void modifyText( final ModifyEvent event){
				getBilling().setTimeService( txtTimeService.getText() );
			}
		});
		
		// On focus loss the typed hour is passed through StrUtils.checkHeures and the result is
		// written back, which fires the modify listeners again with the normalized value.
		txtTimeService.addFocusListener( new FocusAdapter(){
			public void focusLost( final FocusEvent e){
				String h = StrUtils.checkHeures( txtTimeService.getBdText() );
				txtTimeService.setBdText( h );
			}
		});
		
		txtDateLastService.addModifyListener(modif);
		txtDateLastService.addModifyListener(new ModifyListener()
		{
			public void modifyText( final ModifyEvent event){
				// Guard against reentry: setDate on this same widget, a few steps down, fires this
				// listener again, and the second call is skipped because actualControl already
				// points here.
				if( actualControl == null || !actualControl.equals( txtDateLastService ) ){
					actualControl = txtDateLastService;
					// nbOfDays counts days from service date to last service date, both included.
					// For example, service on the 1st and last service on the 3rd: the loop moves
					// the 1st to the 2nd (2), then the 3rd (3), then stops, giving 3.
					int nbOfDays = 1;
					if( txtDateService.getDate() != null){
						// Cloned because cal1 is moved forward day by day in the loop, and the
						// service date widget's calendar must stay as it is.
						Calendar cal1 = (Calendar)txtDateService.getDateCalendar().clone();
						
						Calendar cal2 = txtDateLastService.getDateCalendar();
						
						if( cal1 != null && cal2 != null){
							// A last service date earlier than the service date is replaced by the
							// service date, and the count stays at 1.
							if( cal2.before( cal1 ) ){
								// date de dernier service avant la date de service :
								// on met la date de dernier service à la date de service
								txtDateLastService.setDate( cal1 );
							}
							else{
								while( cal1.getTime().before( cal2.getTime()) ){
									cal1.add( Calendar.DAY_OF_YEAR, 1);
									nbOfDays++;
								}
							}
						}
						// The last day charged is stored only when a service date exists; without
						// one the count still defaults to 1.
						getBilling().setLastDayChargedCalendar( txtDateLastService.getDateCalendar() );
					}
					// The service count is only raised, never lowered: a stored 5 with a 3-day
					// span stays 5, while a null or 2 becomes 3. setText fires the count
					// listeners, which recalculate units.
					if( getBilling().getNumberOfService() == null || getBilling().getNumberOfService().intValue() < nbOfDays )
						txtNombreService.setText( String.valueOf(nbOfDays) );
					actualControl = null;
				}
			}
		});
	}

	
	/**
	 * Province text is stored upper-cased, its description shown next to the combo, and the
	 * subclass told whether the province is out of province.
	 */
	private void addProvinceEvents( final ModifyListener modif ){
		cmbProvince.addModifyListener(modif);
		cmbProvince.addModifyListener(new ModifyListener(){
			public void modifyText( final ModifyEvent e ){
				getBilling().setProvince( cmbProvince.getText().toUpperCase() );
				lblProvinceText.setText( Billing.getProvinceText(cmbProvince.getText().toUpperCase()) );
				// Any province text other than "NB", ignoring case, switches the subclass to
				// out-of-province mode.
				setOutOfProvince( !"NB".equals(cmbProvince.getText().toUpperCase()) );
			}
		});
	}
	
	/**
	 * Special consideration is searched by button or Enter; every text change looks up the trimmed
	 * code, syncs the field's data object when it differs, and recalculates units.
	 */
	private void addSpecialConsiderationEvents( final ModifyListener modif )
	{
		txtSpecialConsideration.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected( final SelectionEvent event){
				btnSearchSpecialConsiderationSelected();
			}
		});
		txtSpecialConsideration.addModifyListener(modif);
		txtSpecialConsideration.addKeyListener( new KeyAdapter(){
			public void keyPressed( final KeyEvent e ){
				if( e.character == SWT.CR ){
					btnSearchSpecialConsiderationSelected();
				}
			}
		});
		txtSpecialConsideration.addModifyListener(new ModifyListener(){
			public void modifyText( final ModifyEvent e){
				// Empty text clears the consideration; otherwise the DAO result is stored as is,
				// which may be null when no code matches.
				if( txtSpecialConsideration.getText().length() > 0 )
					getBilling().setSpecialConsideration( BaseSpecialConsiderationDAO.getInstance().findByCode( txtSpecialConsideration.getText().trim() ) );
				else
					getBilling().setSpecialConsideration( null );
				
				// The data object is reset only when it differs from the billing value, so the
				// description shown always follows the code that was actually resolved.
				if( !ObjectUtils.equals( getBilling().getSpecialConsideration(), txtSpecialConsideration.getDataObject() ) )
					txtSpecialConsideration.setDataObject( getBilling().getSpecialConsideration() );
				
				calculateUnits();
			}
		});
	}
	
	/**
	 * The NB diagnostic, CIM10 diagnostic and CCI code fields share one pattern: search on
	 * selection or Enter, look up any non-empty trimmed text by code, then sync the field's data
	 * object.
	 */
	private void addDxEvents( final ModifyListener modif )
	{
		// Code de diagnostic NB
		txtCodeDiagnostic.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected( final SelectionEvent event){
				btnSearchDiagnosticSelected();
			}
		});
		
		txtCodeDiagnostic.addModifyListener(modif);
		txtCodeDiagnostic.addKeyListener( new KeyAdapter(){
			public void keyPressed( final KeyEvent e ){
				if( e.character == SWT.CR ){
					btnSearchDiagnosticSelected();
				}
			}
		});
		
		txtCodeDiagnostic.addModifyListener(new ModifyListener(){
			public void modifyText( final ModifyEvent e){
				// Any non-empty text triggers a lookup, so partial codes store null until they
				// match a known code.
				if( txtCodeDiagnostic.getText().length() > 0 )
					getBilling().setDiagnostic( BaseDiagnosticNBDAO.getInstance().findByCode( txtCodeDiagnostic.getText().trim() ) );
				else
					getBilling().setDiagnostic( null );
				
				if( !ObjectUtils.equals( getBilling().getDiagnostic(), txtCodeDiagnostic.getDataObject() ) )
					txtCodeDiagnostic.setDataObject( getBilling().getDiagnostic() );
			}
		});
		
		// Code de Diagonstic CIM 10
		txtCodeDxCim10.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected( final SelectionEvent event){
				btnSearchDiagnosticCim10Selected();
			}
		});
		
		txtCodeDxCim10.addModifyListener(modif);
		txtCodeDxCim10.addKeyListener( new KeyAdapter(){
			public void keyPressed( final KeyEvent e ){
				if( e.character == SWT.CR ){
					btnSearchDiagnosticCim10Selected();
				}
			}
		});
		
		txtCodeDxCim10.addModifyListener(new ModifyListener(){
			public void modifyText( final ModifyEvent e){
				// CIM10 codes are resolved through their own DAO and stored with setDxCodeCim10.
				if( txtCodeDxCim10.getText().length() > 0 )
					getBilling().setDxCodeCim10( BaseDiagnosticCIM10DAO.getInstance().findByCode( txtCodeDxCim10.getText().trim() ) );
				else
					getBilling().setDxCodeCim10( null );
				
				if( !ObjectUtils.equals( getBilling().getDxCodeCim10(), txtCodeDxCim10.getDataObject() ) )
					txtCodeDxCim10.setDataObject( getBilling().getDxCodeCim10() );
			}
		});
		
		//CCI Code

		txtCciCode.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected( final SelectionEvent event){
				btnSearchCciCodeSelected();
			}
		});
		
		txtCciCode.addModifyListener(modif);
		txtCciCode.addKeyListener( new KeyAdapter(){
			public void keyPressed( final KeyEvent e ){
				if( e.character == SWT.CR ){
					btnSearchCciCodeSelected();
				}
			}
		});
		
		txtCciCode.addModifyListener(new ModifyListener(){
			public void modifyText( final ModifyEvent e){
				// CCI codes are resolved through BaseCciCodeDAO, with the same empty-means-null
				// rule.
				if( txtCciCode.getText().length() > 0 )
					getBilling().setCciCode( BaseCciCodeDAO.getInstance().findByCode( txtCciCode.getText().trim() ) );
				else
					getBilling().setCciCode( null );
				
				if( !ObjectUtils.equals( getBilling().getCciCode(), txtCciCode.getDataObject() ) )
					txtCciCode.setDataObject( getBilling().getCciCode() );
			}
		});
		
	}
	
	/**
	 * Service code lookups depend on the service date, since the DAO is given the date of service
	 * along with the code.
	 */
	private void addCodeServiceEvents( final ModifyListener modif )
	{
		txtCodeService.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected( final SelectionEvent event ){
				btnSearchServiceSelected();
			}
		});
		
		txtCodeService.addModifyListener(modif);
		txtCodeService.getMyText().addKeyListener( new KeyAdapter(){
			public void keyPressed( final KeyEvent e ){
				final char character = e.character;
			}
		});
		
		
		txtCodeService.addModifyListener(new ModifyListener(){
			public void modifyText( final ModifyEvent e ){
				String s = null;
				// A lookup only happens when the trimmed text has exactly codeService characters.
				// For example, with codeService 4, "12" stores no service, while "0012" is looked
				// up.
				if( txtCodeService.getText().trim().length() == codeService)
						s = txtCodeService.getText().trim();
				
				if( s != null )
					getBilling().setService( BaseServiceDAO.getInstance().findByCode( s, txtDateService.getDateCalendar() ) );
				else
					getBilling().setService( null );
				
				if( !ObjectUtils.equals( getBilling().getService(), txtCodeService.getDataObject() ) )
					txtCodeService.setDataObject( getBilling().getService() );
				
				// Units are recalculated only when a service was found; clearing or shortening the
				// code leaves the last calculated units.
				if( getBilling().getService() != null )
					calculateUnits();
			}
		});
		
		txtCodeService.getMyText().addFocusListener(new FocusListener(){
			public void focusGained( final FocusEvent e ){}
			// On focus loss a short code is zero-padded to codeService and looked up. For example,
			// "12" becomes "0012" with 4 digits; an empty field clears the service.
			public void focusLost( final FocusEvent e ){
				String s = ((Text) e.getSource()).getText().trim() ;
				if( s.length() > 0){
					// The padded lookup is skipped when the billing already holds the service
					// shown in the field.
					if( getBilling().getService() == null || !ObjectUtils.equals( getBilling().getService(), txtCodeService.getDataObject() ) ){
						s = StringUtils.leftPad( s, codeService, '0' );
						if( s != null )
							getBilling().setService( BaseServiceDAO.getInstance().findByCode( s, txtDateService.getDateCalendar() ) );
						else
							getBilling().setService( null );
						
						txtCodeService.setDataObject( getBilling().getService() );
					}
				}
				else
					getBilling().setService(null);
			}
		});
	}
	
	/**
	 * The department is searched by button or Enter and resolved from typed text or from a data
	 * object set by a search.
	 */
	private void addDepartmentFacturationEvents( final ModifyListener modif )
	{
		txtDepartmentFacturation.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected( final SelectionEvent event ){
				btnSearchDepartmentFacturationSelected();
			}
		});
		
		txtDepartmentFacturation.addModifyListener(modif);
		txtDepartmentFacturation.addKeyListener( new KeyAdapter(){
			public void keyPressed( final KeyEvent e ){
				if( e.character == SWT.CR ){
					btnSearchDepartmentFacturationSelected();
				}
			}
		});

		txtDepartmentFacturation.addModifyListener(new ModifyListener(){

			public void modifyText( final ModifyEvent e ){
				String s = null;
				
				// Text longer than two characters is looked up by code. For example, with siteCode
				// 3, "123" is looked up, while "12" falls through to the data object check.
				if( txtDepartmentFacturation.getText().length() > 2)
					s = txtDepartmentFacturation.getText().trim();
				
				DepartmentFacturation depFact = null;
				
				// For short text with a DepartmentFacturation already set as data object, for
				// example after a search, that department is kept and its code written into the
				// field, which fires this listener again with the full code.
				if( s != null )
					getBilling().setDepartmentFacturation( BaseDepartmentFacturationDAO.getInstance().findByCode( s ) );
				else if( txtDepartmentFacturation.getDataObject() != null && txtDepartmentFacturation.getDataObject() instanceof DepartmentFacturation ){
					depFact = (DepartmentFacturation)txtDepartmentFacturation.getDataObject();
					getBilling().setDepartmentFacturation( depFact );
					txtDepartmentFacturation.setText( depFact.getCode() );
				}
				else
					getBilling().setDepartmentFacturation( null );
				
				// The tab list is re-applied after each department change so Tab order stays as
				// controlsAll defines it.
				parent.setTabList( controlsAll );
				
				if( !ObjectUtils.equals( getBilling().getDepartmentFacturation(), txtDepartmentFacturation.getDataObject() ) )
					txtDepartmentFacturation.setDataObject( getBilling().getDepartmentFacturation() );
			}
		});
		
		txtDepartmentFacturation.getMyText().addFocusListener(new FocusAdapter(){
			public void focusLost( final FocusEvent e ){
				String s = ((Text) e.getSource()).getText().trim() ;
				// On focus loss, text longer than three characters is left-padded with zeros to
				// siteCode and looked up only when it differs from the stored department's code.
				if( s.length() > 3 ){
					s = StringUtils.leftPad( s, siteCode, '0' );
					if( getBilling().getDepartmentFacturation() == null || !s.equals( getBilling().getDepartmentFacturation().getCode() ) ){
						getBilling().setDepartmentFacturation( BaseDepartmentFacturationDAO.getInstance().findByCode( s ) );
						txtDepartmentFacturation.setDataObject( getBilling().getDepartmentFacturation() );
					}
				}
			}
		});
	}
	
	/**
	 * The referring professional is looked up once the trimmed text has more than four characters;
	 * shorter text clears it.
	 */
	private void addReferringProfessionnalEvents( final ModifyListener modif )
	{
		txtReferringProfessionnal.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected( final SelectionEvent event ){
				btnSearchReferringProfessionnalSelected();
			}
		});
		
		txtReferringProfessionnal.addModifyListener(modif);
		txtReferringProfessionnal.addKeyListener( new KeyAdapter(){
			public void keyPressed( final KeyEvent e ){
				if( e.character == SWT.CR ){
					btnSearchReferringProfessionnalSelected();
				}
			}
		});

		txtReferringProfessionnal.addModifyListener(new ModifyListener(){

			public void modifyText( final ModifyEvent e ){
				if( txtReferringProfessionnal.getText().trim().length() > 4 )
					getBilling().setReferringProfessionnal( BaseProfessionnalDAO.getInstance().findByCode( txtReferringProfessionnal.getText().trim() ) );
				else
					getBilling().setReferringProfessionnal( null );
				
				if( !ObjectUtils.equals( getBilling().getReferringProfessionnal(), txtReferringProfessionnal.getDataObject() ) )
					txtReferringProfessionnal.setDataObject( getBilling().getReferringProfessionnal() );
			}
		});
		
		txtReferringProfessionnal.addFocusListener( new FocusListener()
		{
			public void focusGained( final FocusEvent e ){}
			
			public void focusLost( final FocusEvent e )
			{
				final String s = txtReferringProfessionnal.getText().trim();
				// When the focus leaves with a code that does not match the stored professional,
				// the trimmed text is set back into the field, which fires the modify listener and
				// retries the lookup.
				if( (s.length() > 4) && (getBilling().getReferringProfessionnal() == null || !s.equals(getBilling().getReferringProfessionnal().getCode())) ){
					txtReferringProfessionnal.setText( s );
				}
			}
		} );
	}
	
	/**
	 * Wires the health number field, the add-child button and the patient name combo so the
	 * billing's patient follows what is typed or picked.
	 */
	private void addPatientEvents( final ModifyListener modif, final SelectionListener modifSelect ){
		txtPatient.addSelectionListener( new SelectionAdapter(){
			public void widgetSelected( final SelectionEvent event ){
				btnSearchPatientSelected();
			}
		});
		txtPatient.addModifyListener(modif);
		txtPatient.addKeyListener( new KeyAdapter(){
			public void keyPressed( final KeyEvent e ){
				// Ctrl+Enter, or Command+Enter on Mac, opens the current patient's editor; any
				// other Enter, including with extra modifiers since stateMask must match exactly,
				// runs the patient search.
				int ctrlCmd = LibPlugin.ON_MAC ? SWT.COMMAND : SWT.CONTROL;
				final boolean hasDoneCR = ((e.keyCode == SWT.KEYPAD_CR) || (e.keyCode == SWT.CR));
				
				if( hasDoneCR && e.stateMask == ctrlCmd ){
					Patient thePatient=getBilling().getPatient();
					if (thePatient!=null){
						IEditorPart theEditor=null;
						try
						{
							theEditor = ControlsPlugin.getDefault().openEditor(thePatient, "ca.ralvivio.dossier.person.ui.PatientMultiEditor");
						}
						catch (PartInitException e1)
						{
							e1.printStackTrace();
						}
						// When the opened editor is an IBaseEditor, it is told to refresh no
						// element.
						if (theEditor instanceof IBaseEditor){
							IBaseEditor autreEditor=(IBaseEditor)theEditor;
							autreEditor.setElementToRefresh(null);
						}
						
						
						
					}
				}
				else if( hasDoneCR )
					btnSearchPatientSelected();
			}
		});
		
		txtPatient.addModifyListener(new ModifyListener()
		{
			public void modifyText( final ModifyEvent e ){
				// Nine characters fill the name combo from the DAO. With no patient yet, the first
				// match is taken and selected; when the stored patient's number differs from the
				// typed one, setPatientToCombo is used.
				String nam = txtPatient.getText().trim();
				List<Patient> pts;
				if( nam.length() == 9 ){
					pts = fillCmbPatientName( nam.substring(0, 9) );
					if( getBilling().getPatient() == null ){
						if( pts == null )
							getBilling().setPatient( null );
						else if( pts.size() > 0 ){
							getBilling().setPatient( pts.get( 0 ) );
							cmbPatientName.select( 0 );
						}
					}
					else if( !nam.equals( getBilling().getPatient().getHealthInsuranceNumber() ) ){
						setPatientToCombo( getBilling().getPatient(), pts );
					}
				}
				else{
					// Any length other than 9 clears the patient and puts the single NIL item in
					// the combo.
					getBilling().setPatient(null);
					setNilPaitentToCombo();
				}
			}
		});
		
		txtPatient.addFocusListener( new FocusAdapter(){
			public void focusLost( final FocusEvent event )
			{
				// A nine-character number with no matching patient is checked: when it is numeric
				// and passes validateHealthInsuranceNewBrunswick, the AddPatient dialog opens with
				// that number; otherwise an error is shown.
				if ((txtPatient.getText().trim().length() == 9) && (getBilling().getPatient() == null)) {
					String healthInsuranceNumber = txtPatient.getText().trim();
					if( GenericValidator.isLong( healthInsuranceNumber) && Patient.validateHealthInsuranceNewBrunswick( healthInsuranceNumber )){
						List<Patient> pts;
						AddPatient addPatient = new AddPatient(txtPatient.getShell(), txtPatient.getText(), false);
						Patient thePatient = addPatient.open();
						if( thePatient != null ){
							pts = fillCmbPatientName( thePatient.getHealthInsuranceNumber() );
							setPatientToCombo( thePatient, pts );
						}
					}
					else{
						MessageDialog.openError( txtPatient.getShell(), "Validation", Patient.NUMERO_DASSURANCE_MALADIE_NEST_PAS_VALIDE); //$NON-NLS-1$ //$NON-NLS-2$
						
						// The timer runs on its own thread, so refocusing the field is passed to
						// the display thread through syncExec, and the disposed check covers an
						// editor closed within the 20 ms wait.
						TimerTask task = new TimerTask()
						{
							@Override
							public void run(){
								Display.getDefault().syncExec(new Runnable(){
									public void run(){
										if (!txtPatient.isDisposed())
											txtPatient.setFocus();
									}
								});
							}
						};
						Timer t = new Timer();
						t.schedule(task, 20);
					}
				}
				// With still no patient after the checks, the combo is reset to NIL.
				if( getBilling().getPatient() == null ){
					setNilPaitentToCombo();
				}
				// For a saved patient, one with an id, the diagnostic of the most recent billing
				// found by the DAO is copied into this billing.
				if( getBilling().getPatient() != null && getBilling().getPatient().getId() != null){
					Billing lastBilling = BaseBillingDAO.getInstance().findLastBillingsOfPatient( getBilling().getPatient() );
					if( lastBilling != null ){
						getBilling().setDiagnostic( lastBilling.getDiagnostic() );
					}
				}
			}
		} );
		
		btnAddEnfant.addSelectionListener( new SelectionAdapter()
		{
			public void widgetSelected( final SelectionEvent event )
			{
				// The dialog opens only after confirmation; passing true creates a child under the
				// typed number, and the new patient is then selected among all matches for that
				// number.
				if( MessageDialog.openQuestion(txtPatient.getShell(), ADD_CHILD, REALLY_ADD_CHILD) ){
					List<Patient> pts;
					AddPatient addPatient = new AddPatient(txtPatient.getShell(), txtPatient.getText(), true);
					Patient thePatient = addPatient.open();
					if( thePatient != null ){
						pts = fillCmbPatientName( thePatient.getHealthInsuranceNumber() );
						setPatientToCombo( thePatient, pts );
					}
				}
			}
		} );
		
		cmbPatientName.addSelectionListener(modifSelect);
		cmbPatientName.addSelectionListener( new SelectionAdapter(){
			public void widgetSelected( final SelectionEvent e ){
				// The selected index is turned into the data key used by fillCmbPatientName to
				// find the Patient; the NIL item's key holds null, so picking it clears the
				// patient.
				getBilling().setPatient( (Patient) cmbPatientName.getData( String.valueOf( cmbPatientName.getSelectionIndex() ) ) );
			}
		});
	}

	/**
	 * Builds one anesthesia modifier combo. Unlike the other enum combos, the search matches the
	 * item's numeric id rather than its constant name; for example, typing "3" matches the item
	 * whose id is 3.
	 */
	private MyCombo<Billing.ModifAnesthesie> createModifAnesthCombo(final Composite parent)
	{
		List<Billing.ModifAnesthesie> lstRoute = Arrays.asList(Billing.ModifAnesthesie.values());
		
		Collections.sort(lstRoute, new Comparator<Billing.ModifAnesthesie>() {
			public int compare(Billing.ModifAnesthesie a, Billing.ModifAnesthesie b){
				return (a.getId() > b.getId())?1:-1;
			}
		});
		
		MyCombo<Billing.ModifAnesthesie> cmb = new MyCombo<Billing.ModifAnesthesie>( parent, SWT.NONE );
		cmb.setLabelProvider( new ProviderAR<Billing.ModifAnesthesie, String>() {
			@Override
			public String get( Billing.ModifAnesthesie o ){
				return o.description(LibPlugin.language);
			}
		} );
		
		cmb.setSearchPredicate( new MyCombo.SearchPredicate<Billing.ModifAnesthesie>() {
			public boolean	evaluate( final String text, final Billing.ModifAnesthesie i ){
				
				if (!i.description(LibPlugin.language).toLowerCase().contains(text.toLowerCase()) && !text.equalsIgnoreCase(i.id.toString())) return false;				
				
				return true;
			}
			public boolean	doit( String text ){ return true; }
		} );
		
	
		
		cmb.setItems( lstRoute );
		cmb.select(Billing.ModifAnesthesie.M0);
		cmb.setAutoComplete(false);
		
		return cmb;
	}
	
	
	/**
	 * Subclass hooks; setOutOfProvince is called on every province change with true for anything
	 * other than NB.
	 */
	protected abstract void setOutOfProvince( boolean outOfProvince );
	protected abstract void btnSearchDepartmentFacturationSelected();
	protected abstract void btnSearchReferringProfessionnalSelected();
	protected abstract void btnSearchPatientSelected();
	protected abstract void btnSearchServiceSelected();
	protected abstract void btnSearchDiagnosticSelected();
	protected abstract void btnSearchDiagnosticCim10Selected();
	protected abstract void btnSearchCciCodeSelected();
	protected abstract void btnSearchSpecialConsiderationSelected();
	protected abstract void btnEditCompletionProposalSelected(CompletionProposalType completionType);
	protected abstract Billing getBilling();
	protected abstract void showCurrentBilling();
	protected abstract boolean validControls();
	/**
	 * Called with dirty true and fromUser false by the shared modify and selection listeners
	 * whenever a focused control changes.
	 */
	protected abstract void setBillingDirty( boolean dirty, boolean fromUser );
	/**
	 * Called after changes to service count, role, anesthesia duration, special consideration and
	 * a resolved service code.
	 */
	protected abstract void calculateUnits();
	public abstract void createNewBillingSamePatient();
	public abstract void createNewBillingSameService();
	public abstract void doNotBillThisAppointment();
	
	/**
	 * Turns a proposal variable id into text from the billing's patient: 0 name, 1 birth date, 2
	 * gender label, 3 today's date, 4 record number, 5 title. Without a patient each patient field
	 * gives empty text; unknown ids also give empty text.
	 */
	protected String doVariableReplace(int variableIndex, Billing billing)
	{
		String variableResult=new String();
		
		Patient patient=billing.getPatient();
		
		switch( variableIndex)
		{
			case 0: // patient_nam
				variableResult=patient!=null?patient.getPerson().getName():new String();
				break;
			case 1: // bir_date
				variableResult=patient!=null?DateUtil.dtoc(patient.getPerson().getBirthDate()):new String();
				break;
			case 2: // gender
				String gender=patient!=null?patient.getPerson().getGender():null;
				// Gender "M" maps to MASCULIN, "F" to FEMININ, and null or any other value to
				// INCONNU; for example "f" in lower case gives INCONNU.
				variableResult=gender==null?INCONNU:gender.equals("M")?MASCULIN:gender.equals("F")?FEMININ:INCONNU; //$NON-NLS-1$ //$NON-NLS-2$
				break;
			case 3: // sys
				variableResult=DateUtil.dtoc(Calendar.getInstance());
				break;
			case 4: // hospinum
				variableResult=patient!=null?patient.getPatientRecordNumber():new String();
				break;
			case 5: // title
				variableResult=patient!=null&&patient.getPerson().getTitle()!=null?patient.getPerson().getTitle():""; //$NON-NLS-1$
				break;
			
				
			default:
				variableResult=new String();
				break;
		}
		
		return variableResult;
	}

	/**
	 * Creates a toggle that guards dependableControls and persists its state under dsName; the key
	 * name must stay stable or the saved state is lost.
	 */
	protected MyEnterButton createEnterButton( final Composite parent,
		final Control[] dependableControls, final String dsName )
	{
		MyEnterButton button=new MyEnterButton( parent , 2 );
		
		// The saved state is restored only when dsinfo exists and already has the key, so new keys
		// start unselected.
		if( dsinfo != null && dsinfo.get( dsName ) != null ){
			boolean v = dsinfo.getBoolean( dsName );
			button.setSelection( v );
		}
		button.addFocusListener( new FocusAdapter()
		{
			// A toggle that receives focus without a "hasfocus" data entry passes it on with
			// TRAVERSE_TAB_NEXT, so keyboard Tab never stops on it.
			public void focusGained( final FocusEvent e ){
				if (((Control)e.getSource()).getData("hasfocus") == null) //$NON-NLS-1$
					((Control)e.getSource()).traverse(SWT.TRAVERSE_TAB_NEXT);
			}
		} );
		button.addMouseTrackListener( new CheckMouseTrackListener() );
		button.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected( final SelectionEvent e ){
				// Selected means disabled: every guarded control is set to the opposite of the
				// toggle, then the value is stored in dsinfo.
				boolean value = ((Button) e.widget).getSelection();
				for( final Control control : dependableControls )
					control.setEnabled(!value);
				((Button) e.widget).setSelection(value);
				dsinfo.put( dsName, value );
			}
		});
		return button;
	}
	
	/**
	 * Loads every patient with this health number and lists them in the name combo, tying item i
	 * to its Patient under key String.valueOf(i).
	 */
	protected List<Patient> fillCmbPatientName( final String nam )
	{
		List<Patient> pts = BasePatientDAO.getInstance().findPatientsByHealthInsuranceNumber( nam );
		int s = pts.size();
		final String[] patients = new String[ s ];
		int i=0;
		for( final Patient patient : pts ){
			
			// The count in parentheses is the total number of matches, not the position. For
			// example, two matches give "Name A (2)" and "Name B (2)".
			patients[ i ] = patient.getName() + " ("+s+")"; //$NON-NLS-1$ //$NON-NLS-2$
			cmbPatientName.setData( String.valueOf( i ), patient );
			i++;
			
		}
		cmbPatientName.setItems( patients );
		return pts;
	}
	
	/**
	 * Selects and stores the entry whose id equals thePatient's id. A null list clears the
	 * patient; an empty list changes nothing.
	 */
	protected void setPatientToCombo( final Patient thePatient, final List<Patient> pts )
	{
		if( pts == null )
			getBilling().setPatient( null );
		else if( pts.size() > 0 ){
			int i = 0;
			for( final Patient patient : pts ){
				if( patient.getId().intValue() == thePatient.getId().intValue()){
					cmbPatientName.select( i );
					break;
				}
				i++;
			}
			// When no id matched, i ends equal to the list size, so no patient is stored and the
			// billing keeps its previous one.
			if( pts.size() > i )
				getBilling().setPatient( pts.get(i) );
		}
	}
	
	/**
	 * Puts a single NIL item in the combo with null data under key "0", so selecting it sets the
	 * billing's patient to null.
	 */
	protected void setNilPaitentToCombo(){
		cmbPatientName.setData( String.valueOf( 0 ), null );
		cmbPatientName.setItems( new String[] { "NIL" } ); //$NON-NLS-1$
		cmbPatientName.select( 0 );
	}
}

/*
 * Builds an abstract SWT form for editing a patient's administrative data: file and health
 * insurance numbers, card expiration, treating and other professional, parents' and spouse's
 * names, an appointment message with auto-completion, a contact person with kinship, three dates
 * and a blood type. The constructor creates every widget, wires the listeners, sets the tab order
 * and then positions everything with a FormLayout. Most editable widgets get a shared listener
 * that marks the patient dirty, plus one that writes the trimmed value straight into
 * currentPatient. Because those listeners use currentPatient directly, it must be assigned before
 * any widget content changes. Subclasses supply the search, validation, contact, display, save and
 * dirty-state behaviour through the abstract methods.
 */
package ca.ralvivio.dossier.person.ui.patient;

import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IDataObject;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal;
import ca.ralvivio.ofys.data.server.hibernate.XKinshipType;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.MyMasks;
import ca.ralvivio.ofys.ui.controls.calendarcombo.MyCalendarText;
import ca.ralvivio.ofys.ui.controls.form.ISearchTextListener;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.ofys.ui.controls.form.MySearchText;
import ca.ralvivio.ofys.ui.library.UI;
import ca.ralvivio.ofys.util.ProviderAR;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Abstract composite holding the widgets and the patient they edit; concrete subclasses decide
 * what the search, contact, save and validation actions do.
 */
@SuppressWarnings("unused")
public abstract class BasePatientControl extends Composite 
{
	/**
	 * Label texts read once, when the class loads, from the Messages bundle; the public ones can
	 * also be read by other classes.
	 */
	private static final String AUTRE_PROFESSIONNEL = Messages.getString("BasePatientControl.AUTRE_PROFESSIONNEL");
	private static final String NO_DOSSIER = Messages.getString("BasePatientControl.NO_DOSSIER");
	private static final String NUMERO_ASS_MALADIE = Messages.getString("BasePatientControl.NUMERO_ASS_MALADIE");
	public static final String EXPIRATION_CAM = Messages.getString("BasePatientControl.EXPIRATION_CAM");
	public static final String NOM_CONJOINT = Messages.getString("BasePatientControl.NOM_CONJOINT");
	public static final String NOM_MERE = Messages.getString("BasePatientControl.NOM_MERE");
	public static final String NOM_PERE = Messages.getString("BasePatientControl.NOM_PERE");
	private static final String PROFESSIONNEL_TRAITANT = Messages.getString("BasePatientControl.PROFESSIONNEL_TRAITANT");
	public static final String MESSAGE_RENDEZVOUS = Messages.getString("BasePatientControl.MESSAGE_RENDEZVOUS");
	private static final String EDITION = Messages.getString("BasePatientControl.EDITION");
	
	// les degres de parente
	private static final String NON_PRECISE = Messages.getString("FamilyHistory.NON_PRECISE"); //$NON-NLS-1$
	/**
	 * Kinship labels from the FamilyHistory keys of the same bundle, gathered below into KINSHIP.
	 */
	private static final String PERE = Messages.getString("FamilyHistory.PERE"); //$NON-NLS-1$
	private static final String MERE = Messages.getString("FamilyHistory.MERE"); //$NON-NLS-1$
	private static final String GRANDPERE = Messages.getString("FamilyHistory.GRANDPERE"); //$NON-NLS-1$
	private static final String GRANDMERE = Messages.getString("FamilyHistory.GRANDMERE"); //$NON-NLS-1$
	private static final String FRERE = Messages.getString("FamilyHistory.FRERE"); //$NON-NLS-1$
	private static final String SOEUR = Messages.getString("FamilyHistory.SOEUR"); //$NON-NLS-1$
	private static final String FILS = Messages.getString("FamilyHistory.FILS"); //$NON-NLS-1$
	private static final String FILLE = Messages.getString("FamilyHistory.FILLE"); //$NON-NLS-1$
	private static final String ONCLE_PATERNEL = Messages.getString("FamilyHistory.ONCLE_PATERNEL"); //$NON-NLS-1$
	private static final String TANTE_PATERNELLE = Messages.getString("FamilyHistory.TANTE_PATERNELLE"); //$NON-NLS-1$
	private static final String ONCLE_MATERNEL = Messages.getString("FamilyHistory.ONCLE_MATERNEL"); //$NON-NLS-1$
	private static final String TANTE_MATERNELLE = Messages.getString("FamilyHistory.TANTE_MATERNELLE"); //$NON-NLS-1$
	private static final String AUTRES = Messages.getString("FamilyHistory.AUTRES"); //$NON-NLS-1$
	/**
	 * Array order fixes each label's index: 0 is NON_PRECISE, 1 PERE, 2 MERE, and so on up to 13
	 * AUTRES, for 14 entries. The kinship combo in this class takes its items from XKinshipType
	 * instead.
	 */
	public static final String[] KINSHIP =  
	{ 
		NON_PRECISE,
		PERE,
		MERE,
		GRANDPERE,
		GRANDMERE,
		FRERE,
		SOEUR,
		FILS,
		FILLE,
		ONCLE_PATERNEL,
		TANTE_PATERNELLE,
		ONCLE_MATERNEL,
		TANTE_MATERNELLE,
		AUTRES ,
	};	
			
	/**
	 * Maximum length of the appointment message. It is applied as the styled text limit and also
	 * by the modify listener, which trims overlong text back to 99 characters.
	 */
	public static final int STANDARD_TEXT_LIMIT = 100; 

	// liste d'écouteur de modification
	protected ArrayList<IEditionListener> lstListener = new ArrayList<IEditionListener>();

	/**
	 * Left unassigned here; subclasses may set it.
	 */
	protected IProposalListener proposalListener;

	/**
	 * The patient file number field is editable only when automatic numbering is off, or after a
	 * double-click unlocks it.
	 */
	private MyLabel lblPatientRecordNumber;	
	protected FormMaskedText txtPatientRecordNumber;
	private MyLabel lblHealthInsuranceNumber;	
	/**
	 * Takes a twelve-position '#' mask.
	 */
	protected FormMaskedText txtHealthInsuranceNumber;

	private MyLabel lblTreatingProfessionnal;
	/**
	 * Both professional fields are search fields that accept a typed code or an object returned by
	 * a search.
	 */
	protected MySearchText txtTreatingProfessionnal;
	private MyLabel lblOtherProfessionnal;
	protected MySearchText txtOtherProfessionnal;

	protected MyLabel lblMessageAppointment;
	/**
	 * Appointment message field whose auto-completion proposals are loaded during construction.
	 */
	protected AssistText txtMessageAppointment;
	
	private MyLabel lblExpirationCAM;	
	/**
	 * Uses the MyMasks.expirationCam mask, and its trimmed text is stored as a string on the
	 * patient.
	 */
	protected MyMaskedText txtExpirationCAM;
	
	private MyLabel lblSpouseName;	
	protected FormMaskedText txtSpouseName;
	
	private MyLabel lblFatherName;	
	protected FormMaskedText txtFatherName;

	private MyLabel lblMotherName;
	protected FormMaskedText txtMotherName;
	
	/**
	 * Public flags for subclasses and callers to set; this class only declares them.
	 */
	public boolean hasCancelled = false;
	public Patient ptWasAlreadyIn = null;
	
	/**
	 * Patient that every write-through listener updates; it must be non-null before the user or
	 * code changes any field.
	 */
	protected Patient currentPatient;
	/**
	 * Public dirty flag, kept in step by the subclass's setPatientDirty.
	 */
	public boolean patientDirty;
	/**
	 * Error text for subclasses to build up during validation.
	 */
	protected String szErrors;
	
	/**
	 * Kept so subclasses can create more widgets with the same toolkit.
	 */
	protected FormToolkit toolkit;
	protected MyButton cmdEditCompletionProposal;
	
	private MyLabel lblPatientContact;
	protected MyLabel lblTextPatientContact;	
	protected MyButton btnSearchPatientContact;
	protected MyButton btnDelPatientContact;
	protected MyButton btnResolvePatientDsq;
	/**
	 * Its selection index is stored as the patient's contact link.
	 */
	protected FormCombo cboKinship;
	
	private MyLabel lblLastVerificationDate;
	protected MyCalendarText txtLastVerificationDate;
	private MyLabel lblLastActivityDate;
	protected MyCalendarText txtLastActivityDate;
	private MyLabel lblAppointmentDate;
	protected MyCalendarText txtAppointmentDate;
	private MyLabel lblBloodType;
	/**
	 * Its selection index is stored as the patient's blood type.
	 */
	protected FormCombo cmbBloodType;
	
/**
 * BasePatientControl constructor.
 */
public BasePatientControl(Composite parent, FormToolkit toolkit)
{
	// Plain composite; all content is added by createMyControl.
	super(parent, SWT.NONE);
	this.toolkit = toolkit;
	// Runs inside the constructor, so it completes before any subclass field initializer, and
	// subclass state is not ready for anything this call reaches.
	createMyControl(this, toolkit);
}

/**
 * Create MyControl objects
 */
public void createMyControl(Composite parent, FormToolkit toolkit)
{
	// One FormData variable is reused; a new instance is created for each control, because a
	// FormData must not be shared between controls.
	FormData data;
	
	FormLayout layout = new FormLayout();
	// Uses 5-pixel margins and 5-pixel spacing between attached controls.
	layout.marginHeight = 5;
	layout.marginWidth = 5;
	layout.spacing = 5;
	parent.setLayout(layout);	

	lblPatientRecordNumber = new MyLabel(parent, NO_DOSSIER, SWT.NONE, toolkit);
	// Global preferences decide whether the patient file number is generated automatically.
	GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
	txtPatientRecordNumber = new FormMaskedText(parent, toolkit, MyMaskedText.toLength('!', Patient.patientRecordNumberLength), 6, 16);
	// A getPatientRecordNumberAuto value of 0 means the number is typed by hand, so the field is
	// editable only then.
	txtPatientRecordNumber.getMyText().setEditable(global.getPatientRecordNumberAuto().intValue() == 0);
	// Double-clicking unlocks the field even when numbering is automatic. The field still stays
	// out of the tab order built by setTabulationList.
	txtPatientRecordNumber.getMyText().addMouseListener(new MouseAdapter()
	{
		public void mouseDoubleClick(MouseEvent event) {
			txtPatientRecordNumber.getMyText().setEditable(true);			
		}			
	});		
	
	lblHealthInsuranceNumber = new MyLabel(parent, NUMERO_ASS_MALADIE, SWT.NONE, toolkit);
	// Twelve-position numeric mask; the two trailing arguments are the same widget-sizing values
	// that the other FormMaskedText fields pass.
	txtHealthInsuranceNumber = new FormMaskedText(parent, toolkit, "############", 16, 16);
	
	lblExpirationCAM = new MyLabel(parent, EXPIRATION_CAM, SWT.NONE, toolkit);
	txtExpirationCAM = new MyMaskedText(parent, SWT.NONE, toolkit);
	txtExpirationCAM.setMask(MyMasks.expirationCam);
	
	btnResolvePatientDsq = new MyButton(parent, Messages.getString("RECHERCHER_LE_PT_AU_DSQ"), SWT.PUSH, toolkit);  //$NON-NLS-1$
	btnResolvePatientDsq.setToolTipText(Messages.getString("RECHERCHER_LE_PT_AU_DSQ_TTT"));
	// The DSQ lookup button is shown only when UI.OS_WINDOWS is true. The button is still created
	// and laid out on other systems.
	btnResolvePatientDsq.setVisible(UI.OS_WINDOWS);
	
	lblSpouseName = new MyLabel(parent, NOM_CONJOINT, SWT.NONE, toolkit);
	txtSpouseName = new FormMaskedText(parent, toolkit, MyMaskedText.toLength('!', 30), 16, 8);
	
	lblMotherName = new MyLabel(parent, NOM_MERE, SWT.NONE, toolkit);
	txtMotherName = new FormMaskedText(parent, toolkit, MyMaskedText.toLength('!', 30), 16, 8);
	
	lblFatherName = new MyLabel(parent, NOM_PERE, SWT.NONE, toolkit);
	txtFatherName = new FormMaskedText(parent, toolkit, MyMaskedText.toLength('!', 30), 16, 8);

	lblTreatingProfessionnal = new MyLabel(parent, PROFESSIONNEL_TRAITANT, SWT.NONE, toolkit);
	txtTreatingProfessionnal = new MySearchText(parent, toolkit, MyMaskedText.toLength('#', 7),
							16, 16);
	// A widget data flag under the key "isTreatingProfessionnal" lets shared code tell the two
	// professional fields apart; it is true here and false for the other field.
	txtTreatingProfessionnal.setData("isTreatingProfessionnal", new Boolean(true));
	// The label provider shows the professional's name, while the text provider puts the code in
	// the field. Any object that is not an IProfessionnal yields null for both.
	txtTreatingProfessionnal.setLabelProvider(new ProviderAR<IDataObject, String>() {		
		@Override
		public String get(IDataObject object) {
			if (object instanceof IProfessionnal) {
				IProfessionnal professionnal = (IProfessionnal) object;
				return professionnal.getName();
			}
			return null;
		}
	});
	txtTreatingProfessionnal.setTextProvider(new ProviderAR<IDataObject, String>() {
		@Override
		public String get(IDataObject object) {
			if (object instanceof IProfessionnal) {
				IProfessionnal professionnal = (IProfessionnal) object;
				return professionnal.getCode();
			}
			return null;
		}		
	});
	// When a search returns an object, it becomes the treating professional directly, with no code
	// lookup.
	txtTreatingProfessionnal.addSearchTextListener(new ISearchTextListener() {
		@Override
		public void objectReceived(IDataObject dataObject) {
			currentPatient.setTreatingProfessionnal((IProfessionnal) dataObject);
		}		
	});
	
	lblOtherProfessionnal = new MyLabel(parent, AUTRE_PROFESSIONNEL, SWT.NONE, toolkit);
	txtOtherProfessionnal = new MySearchText(parent, toolkit, MyMaskedText.toLength('#', 7),
							16, 16);
	// Set to false so that readers of this data treat the field as the other professional.
	txtOtherProfessionnal.setData("isTreatingProfessionnal", new Boolean(false));	
	txtOtherProfessionnal.setLabelProvider(new ProviderAR<IDataObject, String>() {		
		@Override
		public String get(IDataObject object) {
			if (object instanceof IProfessionnal) {
				IProfessionnal professionnal = (IProfessionnal) object;
				return professionnal.getName();
			}
			return null;
		}
	});
	txtOtherProfessionnal.setTextProvider(new ProviderAR<IDataObject, String>() {
		@Override
		public String get(IDataObject object) {
			if (object instanceof IProfessionnal) {
				IProfessionnal professionnal = (IProfessionnal) object;
				return professionnal.getCode();
			}
			return null;
		}		
	});	
	// The returned object is cast to the concrete Professionnal class, whereas the treating field
	// accepts any IProfessionnal.
	txtOtherProfessionnal.addSearchTextListener(new ISearchTextListener() {
		@Override
		public void objectReceived(IDataObject dataObject) {
			currentPatient.setOtherProfessionnal((Professionnal) dataObject);
		}		
	});

	lblMessageAppointment = new MyLabel(parent, MESSAGE_RENDEZVOUS, SWT.NONE, toolkit);
	txtMessageAppointment = new AssistText(parent, toolkit);

	// Proposals come from the completion-proposal type that findByControl(-17) returns. When the
	// current user has a person id, only that person's proposals are loaded; otherwise every
	// proposal of the type is loaded. Any exception is logged and construction goes on, leaving
	// the field without proposals.
	try {
		List<ICompletionProposalHibernate> lstCompletions = null;	
		User user = DossierHibernatePlugin.getCurrentUser();
		if (user.getIdPerson() != null) {
			lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndPersonId(BaseCompletionProposalTypeDAO.getInstance().findByControl(-17), user.getIdPerson());
		} else {			
			lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(BaseCompletionProposalTypeDAO.getInstance().findByControl(-17));
		}
		txtMessageAppointment.addCompletionProposals(lstCompletions);
	} catch (Exception e) {
		LibPlugin.log("Erreur", e);
	}
	// The same limit is enforced again in the modify listener, for text that reaches the field in
	// other ways.
	txtMessageAppointment.getStyledText().setTextLimit(STANDARD_TEXT_LIMIT);
	
	// Opens the proposal editor for the same control type, -17.
	cmdEditCompletionProposal = new MyButton(parent, EDITION, SWT.PUSH, toolkit);	

	lblPatientContact = new MyLabel(parent, BasePatientAdvanceControl.PERSONNE_A_CONTACTER__LIEN_DE_PARENTE, SWT.NONE, toolkit);
	// Read-only label that shows the contact person; clicking it calls openPatientContact.
	lblTextPatientContact = new MyLabel(parent, "", SWT.READ_ONLY, toolkit); //$NON-NLS-1$ 	
	btnSearchPatientContact = new MyButton(parent, "...", SWT.PUSH, toolkit); //$NON-NLS-1$
	btnDelPatientContact = new MyButton(parent, BasePatientAdvanceControl.RETIRER, SWT.PUSH, toolkit);
	// Parented to this composite, not to the parent argument; the two are the same when the
	// constructor makes the call.
	cboKinship = new FormCombo(this, SWT.READ_ONLY, toolkit);
	cboKinship.setItems(XKinshipType.getStringValue());	

	lblLastVerificationDate = new MyLabel(parent, BasePatientAdvanceControl.DATE_DERNIERE_VERIFICATION, SWT.NONE, toolkit);
	txtLastVerificationDate = new MyCalendarText(parent, toolkit);
	
	lblLastActivityDate = new MyLabel(parent, BasePatientAdvanceControl.DATE_DERNIERE_ACTIVITE, SWT.NONE, toolkit);
	txtLastActivityDate = new MyCalendarText(parent, toolkit);
	
	lblAppointmentDate = new MyLabel(parent, BasePatientAdvanceControl.DATE_RAPPEL, SWT.NONE, toolkit);
	txtAppointmentDate = new MyCalendarText(parent, toolkit);

	lblBloodType = new MyLabel(parent, BasePatientAdvanceControl.GROUPE_SANGUIN, SWT.NONE, toolkit);
	cmbBloodType = new FormCombo(parent, SWT.READ_ONLY, toolkit);
	cmbBloodType.setItems(Patient.BLOOD_TYPE_TEXT);
	
	// Marks the patient dirty only when the changed widget holds focus. Text that code sets while
	// focus is elsewhere leaves the dirty state untouched. The false argument is passed as
	// bNoListener.
	ModifyListener modif = new ModifyListener()
	{
		public void modifyText(ModifyEvent e)
		{
			if (((Control) e.widget).isFocusControl()) {
				setPatientDirty(true, false);
			}
		}
	};
	
	// Selections always come from user action, so this listener marks the patient dirty with no
	// focus check.
	SelectionListener modifCombo = new SelectionAdapter()
	{
		public void widgetSelected(SelectionEvent e) {
			setPatientDirty(true, false); }};	
	
	// Pressing Enter in a professional field starts the same search as the search button.
	txtTreatingProfessionnal.addKeyListener(new KeyAdapter()
	{
		public void keyPressed(KeyEvent e) {
			if (e.character == '\r') {
				btnSearchTreatingProfessionnalSelected();
			}
		}
	});			
	
	txtOtherProfessionnal.addKeyListener(new KeyAdapter()
	{
		public void keyPressed(KeyEvent e) {
			if (e.character == '\r') {
				btnSearchOtherProfessionnalSelected();
			}
		}
	});
	
	// evenement pour le modification generale du patient
	txtSpouseName.addModifyListener(modif);
	// Write-through listener added after the dirty-marking one, so SWT calls it second. Unlike
	// that one, it runs on every change, including text set by code, so currentPatient always
	// matches the field.
	txtSpouseName.addModifyListener(new ModifyListener()
	{
		public void modifyText(ModifyEvent e)
		{
			currentPatient.setSpouseName(txtSpouseName.getText().trim()); 
		}
	});	
	

	txtMotherName.addModifyListener(modif);
	txtMotherName.addModifyListener(new ModifyListener()
	{
		public void modifyText(ModifyEvent e)
		{
			currentPatient.setMotherName(txtMotherName.getText().trim()); 
		}
	});	

	txtFatherName.addModifyListener(modif);
	txtFatherName.addModifyListener(new ModifyListener()
	{
		public void modifyText(ModifyEvent e)
		{
			currentPatient.setFatherName(txtFatherName.getText().trim()); 
		}
	});	

	txtPatientRecordNumber.addModifyListener(modif);
	txtPatientRecordNumber.addModifyListener(new ModifyListener()
	{
		public void modifyText(ModifyEvent e)
		{
			// Takes the number into the patient even when the field is locked, as long as the text
			// changes.
			currentPatient.setPatientRecordNumber(txtPatientRecordNumber.getText().trim());
		}
	});	

	txtHealthInsuranceNumber.addModifyListener(modif);
	txtHealthInsuranceNumber.addModifyListener(new ModifyListener()
	{
		public void modifyText(ModifyEvent e)
		{
			currentPatient.setHealthInsuranceNumber(txtHealthInsuranceNumber.getText().trim());
		}
	});	
	
	// professionnel traitant
	txtTreatingProfessionnal.addModifyListener(modif);
	txtTreatingProfessionnal.addModifyListener(new ModifyListener()
	{
		public void modifyText(ModifyEvent e)
		{
			// The empty check uses the untrimmed text. Blank text such as " " is not equal to "",
			// so it goes to findByCode with an empty code. Whatever findByCode returns, null
			// included, becomes the treating professional.
			if (!txtTreatingProfessionnal.getText().equals("")) {
				currentPatient.setTreatingProfessionnal(BaseProfessionnalDAO.getInstance().findByCode(txtTreatingProfessionnal.getText().trim()));
			} else {
				currentPatient.setTreatingProfessionnal(null);
			}
		}
	});	

	// autre professionnel
	txtOtherProfessionnal.addModifyListener(modif);
	txtOtherProfessionnal.addModifyListener(new ModifyListener()
	{
		public void modifyText(ModifyEvent e)
		{
			// Same rule as the treating field: an empty field clears the other professional;
			// otherwise the trimmed code is looked up.
			if (!txtOtherProfessionnal.getText().equals("")) {
				currentPatient.setOtherProfessionnal(BaseProfessionnalDAO.getInstance().findByCode(txtOtherProfessionnal.getText().trim()));
			} else {
				currentPatient.setOtherProfessionnal(null);
			}
		}
	});			

	// message de rendez-vous
	txtMessageAppointment.getStyledText().addModifyListener(modif);
	txtMessageAppointment.getStyledText().addModifyListener(new ModifyListener()
	{
		public void modifyText(ModifyEvent e)
		{
			// Text longer than 100 characters is trimmed and then cut to at most 99. For example,
			// 105 characters with no outer spaces become their first 99. 101 characters with 6
			// outer spaces trim to 95, and Math.min keeps all 95.
			if (txtMessageAppointment.getText().length() > STANDARD_TEXT_LIMIT) {
				String szTrimmed = txtMessageAppointment.getText().trim();
				txtMessageAppointment.setText(szTrimmed.substring(0, Math.min(szTrimmed.length(), STANDARD_TEXT_LIMIT - 1)));
			}
			// Stores the text after any trimming above, so the patient never gets more than the
			// limit.
			currentPatient.setMessageAppointment(txtMessageAppointment.getText().trim());
		}
	});

	txtExpirationCAM.addModifyListener(modif);
	txtExpirationCAM.addModifyListener(new ModifyListener()
	{
		public void modifyText(ModifyEvent e)
		{
			// The expiration is kept as masked text, not parsed into a date.
			currentPatient.setExpirationCAM(txtExpirationCAM.getText().trim());
		}
	});	

	// le selection listener
	btnResolvePatientDsq.addSelectionListener(new SelectionAdapter()
	{
		public void widgetSelected(SelectionEvent e) {
			btnResolvePatientDsqSelected();
		}
	});
		
	// The selection event of a search field, such as its search button, starts the same search as
	// Enter.
	txtTreatingProfessionnal.addSelectionListener(new SelectionAdapter()
	{
		public void widgetSelected(SelectionEvent event)
		{
			btnSearchTreatingProfessionnalSelected();			
		}
	});	
	
	txtOtherProfessionnal.addSelectionListener(new SelectionAdapter()
	{
		public void widgetSelected(SelectionEvent event)
		{
			btnSearchOtherProfessionnalSelected();
		}
	});		
	
	// A third modify listener validates the code only when the change came from the keyboard.
	// Codes put in by a search result or by code are not revalidated here.
	txtTreatingProfessionnal.addModifyListener(new ModifyListener()
	{
		public void modifyText(ModifyEvent e)
		{
			if (txtTreatingProfessionnal.getMyText().isEventFromKey()) {
				validTreatingProfessionnalCode(txtTreatingProfessionnal.getText().trim());
			}
		}
	});
	
	txtOtherProfessionnal.addModifyListener(new ModifyListener()
	{
		public void modifyText(ModifyEvent e)
		{
			if (txtOtherProfessionnal.getMyText().isEventFromKey()) {
				validOtherProfessionnalCode(txtOtherProfessionnal.getText().trim());
			}
		}
	});
		
	cmdEditCompletionProposal.addSelectionListener(new SelectionAdapter() {
		public void widgetSelected(SelectionEvent event) {
			// Looks up the proposal type again on each click instead of reusing the one found
			// during construction.
			btnEditCompletionProposalSelected(BaseCompletionProposalTypeDAO.getInstance().findByControl(-17));
		}
	});

	// gestion du contact avec le patient
	btnSearchPatientContact.addSelectionListener(modifCombo);
	// modifCombo is registered first, so the patient is marked dirty before the subclass search
	// action runs.
	btnSearchPatientContact.addSelectionListener(new SelectionAdapter() 
	{
		public void widgetSelected(SelectionEvent event) 
		{
			btnSearchPatientContactSelected();
		}
	});		
	
	// Removing the contact also marks the patient dirty before the subclass action runs.
	btnDelPatientContact.addSelectionListener(modifCombo);
	btnDelPatientContact.addSelectionListener(new SelectionAdapter() 
	{
		public void widgetSelected(SelectionEvent event) 
		{
			btnDelPatientContactSelected();
		}
	});		
	
	// Uses mouseUp on the inner SWT label, because a label gets no selection events.
	lblTextPatientContact.myLabel.addMouseListener(new MouseAdapter()
	{
		public void mouseUp(MouseEvent event)
		{
			openPatientContact();
		}
	});

	cboKinship.addSelectionListener(modifCombo);	
	cboKinship.addSelectionListener(new SelectionAdapter()
	{
		public void widgetSelected(SelectionEvent event) {
			// The combo's position is stored directly, so the order of
			// XKinshipType.getStringValue() must match the stored contact link codes.
			currentPatient.setPatientContactLien(new Integer(cboKinship.getSelectionIndex()));
		}
	});		

	txtLastVerificationDate.addModifyListener(modif);
	txtLastVerificationDate.addModifyListener(new ModifyListener()
	{
		public void modifyText(ModifyEvent e) {
			// Each date field stores its calendar value on every change, so a cleared field writes
			// whatever getDateCalendar returns for empty text.
			currentPatient.setLastVerificationDate(txtLastVerificationDate.getDateCalendar());
		}
	});
	
	txtLastActivityDate.addModifyListener(modif);
	txtLastActivityDate.addModifyListener(new ModifyListener()
	{
		public void modifyText(ModifyEvent e) {
			currentPatient.setLastActivityDate(txtLastActivityDate.getDateCalendar());
		}
	});

	txtAppointmentDate.addModifyListener(modif);
	txtAppointmentDate.addModifyListener(new ModifyListener()
	{
		public void modifyText(ModifyEvent e) {
			currentPatient.setAppointmentDate(txtAppointmentDate.getDateCalendar());
		}
	});

	cmbBloodType.addSelectionListener(modifCombo);	
	cmbBloodType.addSelectionListener(new SelectionAdapter()
	{
		public void widgetSelected(SelectionEvent event) {
			// The position in Patient.BLOOD_TYPE_TEXT is the stored blood type code, so reordering
			// that array changes the meaning of saved values.
			currentPatient.setBloodType(new Integer(cmbBloodType.getSelectionIndex()));
		}
	});		
	
	// Tab order is set after all widgets exist, because setTabList needs the actual child
	// controls.
	setTabulationList();
	
	//***** DISTRIBUTION DES CONTRÔLES *****
	// 1ère ligne
	data = new FormData(); 
	// Percentage attachments split the width into columns. Each label sits at the top of its
	// column, and its field is attached just below it.
	data.top = new FormAttachment(0);
	data.left = new FormAttachment(0);
	lblPatientRecordNumber.setLayoutData(data);

	data = new FormData(); 
	data.top = new FormAttachment(lblPatientRecordNumber.getControl());
	data.left = new FormAttachment(0);
	// The field ends at 24% while the next column starts at 25%, which leaves a gap between them.
	data.right = new FormAttachment(24);
	txtPatientRecordNumber.getControl().setLayoutData(data);
	
	data = new FormData(); 
	data.top = new FormAttachment(0);
	data.left = new FormAttachment(25);
	lblHealthInsuranceNumber.setLayoutData(data);
	
	data = new FormData(); 
	data.top = new FormAttachment(lblHealthInsuranceNumber.getControl());
	data.left = new FormAttachment(25);
	data.right = new FormAttachment(49);
	txtHealthInsuranceNumber.getControl().setLayoutData(data);

	data = new FormData(); 
	data.top = new FormAttachment(0);
	// Attached to the right edge of the insurance number field, not to a percentage, so this
	// column follows that field's width.
	data.left = new FormAttachment(txtHealthInsuranceNumber.getControl());
	lblExpirationCAM.setLayoutData(data);

	data = new FormData(); 
	data.top = new FormAttachment(lblExpirationCAM.getControl());
	data.left = new FormAttachment(txtHealthInsuranceNumber.getControl());
	data.right = new FormAttachment(65);
	txtExpirationCAM.setLayoutData(data);
	
	data = new FormData(); 
	data.top = new FormAttachment(lblExpirationCAM.getControl());
	data.left = new FormAttachment(txtExpirationCAM.getControl());
	// The bottom is pinned to the insurance field's bottom, so the DSQ button lines up with the
	// text fields in the same row.
	data.bottom = new FormAttachment(txtHealthInsuranceNumber.getControl(), 0, SWT.BOTTOM);
	btnResolvePatientDsq.setLayoutData(data);

	// 2e ligne
	data = new FormData(); 
	// The second row starts 5 pixels below the expiration field.
	data.top = new FormAttachment(txtExpirationCAM.getControl(), 5);
	data.left = new FormAttachment(0);
	lblTreatingProfessionnal.setLayoutData(data);

	data = new FormData(); 
	data.top = new FormAttachment(lblTreatingProfessionnal.getControl());
	data.left = new FormAttachment(0);
	// Ends 2 pixels short of the midpoint, so it does not touch the other professional field that
	// starts at 50%.
	data.right = new FormAttachment(50, -2);
	txtTreatingProfessionnal.setLayoutData(data);
	
	data = new FormData(); 
	data.top = new FormAttachment(txtExpirationCAM.getControl(), 5);
	data.left = new FormAttachment(50);
	lblOtherProfessionnal.setLayoutData(data);
	
	data = new FormData(); 
	data.top = new FormAttachment(lblOtherProfessionnal.getControl());
	data.left = new FormAttachment(50);
	// Ends 5 pixels before the right edge.
	data.right = new FormAttachment(100, -5);
	txtOtherProfessionnal.setLayoutData(data);

	// 3e ligne
	data = new FormData(); 
	// The third row hangs below the other professional field, which is attached directly rather
	// than through getControl.
	data.top = new FormAttachment(txtOtherProfessionnal);
	data.left = new FormAttachment(0);
	lblSpouseName.setLayoutData(data);	
		
	data = new FormData(); 
	data.top = new FormAttachment(lblSpouseName.getControl());
	data.left = new FormAttachment(0);
	data.right = new FormAttachment(24);
	txtSpouseName.getControl().setLayoutData(data);

	data = new FormData(); 
	data.top = new FormAttachment(txtOtherProfessionnal);
	data.left = new FormAttachment(25);
	lblMotherName.setLayoutData(data);		
	
	data = new FormData(); 
	data.top = new FormAttachment(lblMotherName.getControl());
	data.left = new FormAttachment(25);
	data.right = new FormAttachment(50, -2);
	txtMotherName.getControl().setLayoutData(data);

	data = new FormData();
	data.top = new FormAttachment(txtOtherProfessionnal);
	data.left = new FormAttachment(50);
	lblFatherName.setLayoutData(data);		
	
	data = new FormData(); 
	data.top = new FormAttachment(lblFatherName.getControl());
	data.left = new FormAttachment(50);
	data.right = new FormAttachment(74);
	txtFatherName.getControl().setLayoutData(data);

	// 4e ligne
	data = new FormData(); 
	data.top = new FormAttachment(txtSpouseName.getControl());
	data.left = new FormAttachment(0);
	lblMessageAppointment.setLayoutData(data);
		
	data = new FormData();  
	data.top = new FormAttachment(lblMessageAppointment.getControl());
	data.left = new FormAttachment(0);
	data.right = new FormAttachment(74);
	// Fixed 30-pixel height for the message field, which spans 74% of the width.
	data.height = 30;
	txtMessageAppointment.getControl().setLayoutData(data);

	data = new FormData(); 
	// LibPlugin.getAjustedPosition() supplies the vertical offset that aligns buttons and combos
	// with the text fields beside them.
	data.top = new FormAttachment(lblMessageAppointment.getControl(), LibPlugin.getAjustedPosition());
	data.left = new FormAttachment(txtMessageAppointment.getControl());
	// Fixed 70-pixel width, placed right after the message field.
	data.width = 70;
	cmdEditCompletionProposal.setLayoutData(data);

	// 5e ligne
	data = new FormData(); 
	data.top = new FormAttachment(txtMessageAppointment.getControl(), 5);  
	data.left = new FormAttachment(0);
	lblPatientContact.setLayoutData(data);
	
	data = new FormData(); 
	data.top = new FormAttachment(lblPatientContact.getControl(), LibPlugin.getAjustedPosition());
	data.left = new FormAttachment(0);
	data.right = new FormAttachment(10);
	btnSearchPatientContact.setLayoutData(data);

	data = new FormData(); 
	data.top = new FormAttachment(lblPatientContact.getControl(), LibPlugin.getAjustedPosition());
	// Each control in the contact row starts 2 pixels after the previous one's percentage edge:
	// 0-10%, then 10-30%, then 30-50%.
	data.left = new FormAttachment(10, 2);
	data.right = new FormAttachment(30);
	btnDelPatientContact.setLayoutData(data);

	data = new FormData(); 
	data.top = new FormAttachment(lblPatientContact.getControl(), LibPlugin.getAjustedPosition());
	data.left = new FormAttachment(30, 2);
	data.right = new FormAttachment(50);
	cboKinship.setLayoutData(data);
	
	data = new FormData(); 
	// A -3 offset pulls the contact name label up, just under the contact buttons.
	data.top = new FormAttachment(btnSearchPatientContact.getControl(), -3);
	data.left = new FormAttachment(0);
	data.right = new FormAttachment(50);
	lblTextPatientContact.setLayoutData(data);

	// 6e ligne
	data = new FormData(); 
	// The dates row starts 10 pixels below the contact name label.
	data.top = new FormAttachment(lblTextPatientContact.getControl(), 10);
	data.left = new FormAttachment(0);
	lblLastVerificationDate.setLayoutData(data);
	
	data = new FormData(); 
	data.top = new FormAttachment(lblLastVerificationDate.getControl()); 
	data.left = new FormAttachment(0);
	data.right = new FormAttachment(15);
	txtLastVerificationDate.setLayoutData(data);	
	
	data = new FormData();
	data.top = new FormAttachment(lblTextPatientContact.getControl(), 10);
	data.left = new FormAttachment(25);
	lblLastActivityDate.setLayoutData(data);
	
	data = new FormData(); 
	data.top = new FormAttachment(lblLastActivityDate.getControl());
	data.left = new FormAttachment(25);
	data.right = new FormAttachment(40);
	txtLastActivityDate.setLayoutData(data);

	data = new FormData();
	data.top = new FormAttachment(lblTextPatientContact.getControl(), 10);
	data.left = new FormAttachment(50);
	lblAppointmentDate.setLayoutData(data);
	
	data = new FormData(); 
	// Attached below the last activity label instead of its own label; both labels share the same
	// top, so the result is the same.
	data.top = new FormAttachment(lblLastActivityDate.getControl());
	data.left = new FormAttachment(50);
	data.right = new FormAttachment(65);
	txtAppointmentDate.setLayoutData(data);

	data = new FormData();
	data.top = new FormAttachment(lblTextPatientContact.getControl(), 10);
	data.left = new FormAttachment(70);
	lblBloodType.setLayoutData(data);
	
	data = new FormData(); 
	data.top = new FormAttachment(lblBloodType.getControl(), LibPlugin.getAjustedPosition());
	data.left = new FormAttachment(70);
	// Ends at 98% of the width.
	data.right = new FormAttachment(98);
	cmbBloodType.setLayoutData(data);

	// Adapts the composite itself to the toolkit so its look matches the form widgets.
	toolkit.adapt(this);
}

/**
 * Action hook for subclasses; this class never calls it.
 */
protected abstract void btnInscriptionGMFSelected(); 

/**
 * L'utilisateur clique sur le bouton de résolution du patient au DSQ
 */
protected abstract void btnResolvePatientDsqSelected();

/**
 * Initialiser l'ordre de tabulation des contrôles
 */
private void setTabulationList()
{
	// Builds the keyboard tab order row by row. The file number is included only when it is typed
	// by hand. Labels are left out.
	List<Control> listTabControls = new ArrayList<Control>();
	
	// Same preference test as the editability rule in createMyControl. An Integer result is
	// unboxed, so a null preference value would fail here.
	if (DossierHibernatePlugin.getGlobalPreference().getPatientRecordNumberAuto() == 0) {
		listTabControls.add(txtPatientRecordNumber.getControl());		
	}
	listTabControls.add(txtHealthInsuranceNumber.getControl());
	listTabControls.add(txtExpirationCAM.getControl());
	listTabControls.add(txtTreatingProfessionnal);
	listTabControls.add(txtOtherProfessionnal);
	listTabControls.add(txtSpouseName.getControl());
	listTabControls.add(txtMotherName.getControl());
	listTabControls.add(txtFatherName.getControl());
	// Composite widgets take part through their underlying control, since setTabList accepts only
	// direct children of this composite.
	listTabControls.add(txtMessageAppointment.getControl());
	listTabControls.add(btnSearchPatientContact.getControl());
	listTabControls.add(btnDelPatientContact.getControl());
	listTabControls.add(cboKinship);
	
	listTabControls.add(txtLastVerificationDate);
	listTabControls.add(txtLastActivityDate);
	listTabControls.add(txtAppointmentDate);
	listTabControls.add(cmbBloodType);
	
	// Copies the list into the array form that setTabList requires.
	Control[] list = new Control[listTabControls.size()];
	int i = 0;
	for (Control element : listTabControls) 
	{ 
		list[i] = element;
		i++;
	}
	setTabList(list);
}

/*
 * Lance l'édition des phrases de remplissage servant d'autocompletion du champ message
 */
protected abstract void btnEditCompletionProposalSelected(CompletionProposalType proposalType);

/**
 * Pour valider le code du professionnel traitant saisi.
 * 
 * @param szCode: le code du professionnel
 */
protected abstract boolean validTreatingProfessionnalCode(String szCode);

/**
 * Pour valider le code de l'autre professionnel saisi.
 * 
 * @param szCode: le code du professionnel
 */
protected abstract boolean validOtherProfessionnalCode(String szCode);

/**
 * L'utilisateur clique sur le bouton de recherche du professionnel traitant
 */
protected abstract void btnSearchTreatingProfessionnalSelected();

/**
 * L'utilisateur clique sur le bouton de recherche de l'autre professionnel
 */
protected abstract void btnSearchOtherProfessionnalSelected();

/**
 * L'utilisateur clique sur le bouton de recherche de la liaison de contact
 */
protected abstract void btnSearchPatientContactSelected();

/**
 * L'utilisateur clique sur le bouton de suppression de la liaison de contact
 */
protected abstract void btnDelPatientContactSelected();

/**
 * L'utilisateur clique sur le label de contact du patient.
 */
protected abstract void openPatientContact();

/**
 * Subclasses convert between the kinship combo and the patient's contact link value.
 */
protected abstract Integer getCboKinship();

protected abstract void setCboKinship(Integer nSelectionIndex);

/**
 * Called with (true, false) by every dirty-marking listener in this class; subclasses decide what
 * bNoListener changes.
 */
protected abstract void setPatientDirty(final boolean bValue, final boolean bNoListener);

/**
 * Subclasses fill the widgets from currentPatient. Because the write-through listeners fire on
 * those changes, the patient gets the same values back.
 */
public abstract void showCurrentPatient();

/**
 * Subclass save action for the patient being edited.
 */
public abstract void doSavePatient();

// Méthode appelée pour valider les données du patient
public abstract boolean validPatient();

/**
 * Returns the message text built during validation for display to the user.
 */
@SuppressWarnings("static-access")
public abstract String getErrors();
}

/*
 * Builds an SWT form for an encounter's general information: department, professional, referral
 * professional, patient, date and time, reason, notes, language, a table of older encounters and a
 * collapsible cumulative-data section. The constructor first fills in defaults on a new encounter
 * and may switch the label strings to the referral professional's language. Only after that does
 * it build the widgets, so the labels pick up those strings. Listeners write the date, language
 * and reason straight into currentEncounter. Searching, validating, marking dirty and opening
 * older encounters are left to the abstract hooks that subclasses implement.
 */
package ca.ralvivio.dossier.encounter.ui.EncounterInfo;

import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormDateText;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.controls.form.FormSearchText;
import ca.ralvivio.dossier.encounter.ui.IProfessionnalDepartmentChangedListener;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.Department;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.PatientMultiEditor;
import ca.ralvivio.dossier.person.ui.patient.PatientTableauDataControl;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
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
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Subclasses supply all persistence, search and validation through the abstract methods at the
 * end. This class only creates widgets, lays them out and routes their events into those hooks.
 */
public abstract class BaseEncounterInfoControl extends Composite {
	/**
	 * Label texts start from the default message lookup. setStrings may replace them in the
	 * constructor, before createMyControl reads them to build the labels.
	 */
	private String AUTRES_RENCONTRES = Messages.getString("BaseEncounterInfoControl.AUTRES_RENCONTRES"); //$NON-NLS-1$
	private String ETABLISSEMENT = Messages.getString("BaseEncounterInfoControl.Etablissement"); //$NON-NLS-1$
	private String RECHERCHER = Messages.getString("BaseEncounterInfoControl.Rechercher"); //$NON-NLS-1$
	private String PROFESSIONNEL = Messages.getString("BaseEncounterInfoControl.Professionnel"); //$NON-NLS-1$
	private String PATIENT = Messages.getString("BaseEncounterInfoControl.Patient"); //$NON-NLS-1$
	private String DATE_RENCONTRE = Messages.getString("BaseEncounterInfoControl.Date_rencontre"); //$NON-NLS-1$
	private String HEURE_RENCONTRE = Messages.getString("BaseEncounterInfoControl.Heure_rencontre"); //$NON-NLS-1$
	private String PROFESSIONNEL_REFERENT = Messages.getString("BaseEncounterInfoControl.Professionnel_Referent"); //$NON-NLS-1$
	private String RAISON_CONSULTATION = Messages.getString("BaseEncounterInfoControl.Raison_consultation"); //$NON-NLS-1$
	private String GENERALITES = Messages.getString("BaseEncounterInfoControl.Generalites"); //$NON-NLS-1$
	private String EDITION = Messages.getString("BaseEncounterInfoControl.Edition"); //$NON-NLS-1$

	/**
	 * Reloads every label string through the Messages overload that takes the language code l. It
	 * only matters before createMyControl runs, because the labels copy these fields once, when
	 * they are created. The language label and the combo items use the one-argument lookup, so
	 * they do not change here.
	 */
	private	void setStrings(int l){
		AUTRES_RENCONTRES = Messages.getString("BaseEncounterInfoControl.AUTRES_RENCONTRES",l); //$NON-NLS-1$
		ETABLISSEMENT = Messages.getString("BaseEncounterInfoControl.Etablissement",l); //$NON-NLS-1$
		RECHERCHER = Messages.getString("BaseEncounterInfoControl.Rechercher",l); //$NON-NLS-1$
		PROFESSIONNEL = Messages.getString("BaseEncounterInfoControl.Professionnel",l); //$NON-NLS-1$
		PATIENT = Messages.getString("BaseEncounterInfoControl.Patient",l); //$NON-NLS-1$
		DATE_RENCONTRE = Messages.getString("BaseEncounterInfoControl.Date_rencontre",l); //$NON-NLS-1$
		HEURE_RENCONTRE = Messages.getString("BaseEncounterInfoControl.Heure_rencontre",l); //$NON-NLS-1$
		PROFESSIONNEL_REFERENT = Messages.getString("BaseEncounterInfoControl.Professionnel_Referent",l); //$NON-NLS-1$
		RAISON_CONSULTATION = Messages.getString("BaseEncounterInfoControl.Raison_consultation",l); //$NON-NLS-1$
		GENERALITES = Messages.getString("BaseEncounterInfoControl.Generalites",l); //$NON-NLS-1$
		EDITION = Messages.getString("BaseEncounterInfoControl.Edition",l); //$NON-NLS-1$
	}
	
	protected ArrayList<IEditionListener> lstListener = new ArrayList<IEditionListener>();
	protected IProposalListener proposalListener;

	private FormLabel lblDepartement;

	/**
	 * The department-name focus listener reads this label's data under the key "Dep" as a
	 * Department and passes it to each registered department-changed listener.
	 */
	protected FormLabel lblDepartementName;

	private FormButton btnSearchDepartment;

	private FormLabel lblProfessionnal;

	/**
	 * A search field with a mask of seven '#' characters built by MaskedText.toLength. A focused
	 * edit validates the code, and Enter or a selection event starts a professional search.
	 */
	protected FormSearchText txtProfessionnal;
	
	protected FormLabel lblProfessionnalName;

	private FormLabel lblPatient;

	protected FormLabel lblPatientName;

	private FormLabel lblNote;

	protected AssistText txtNote;

	private FormLabel lblLanguage;

	protected FormCombo cmbLanguage;

	private FormLabel lblReason;

	protected AssistText txtReason;

	private FormLabel lblDateEntry;

	protected FormDateText txtDateEntry;

	private FormLabel lblTimeEntry;

	protected FormMaskedText txtTimeEntry;

	private FormButton cmdEditCompletionProposalNote;

	private FormButton cmdEditCompletionProposalReason;

	private FormLabel lblReferralProfessionnal;

	protected FormSearchText txtReferralProfessionnal;

	protected FormLabel lblReferralProfessionnalName;

	/**
	 * On a double-click, the selected row index of this table goes to openOlderEncounter.
	 */
	protected Table tabOlderEncounter;
	
	protected Section sectionPatientTableauData;
	protected PatientTableauDataControl patientTableauDataControl;
	/**
	 * Becomes true on the first expansion of the cumulative section and never goes back to false.
	 * This keeps the patient data from being loaded a second time.
	 */
	protected boolean hasExpandedCumulatif = false;

	protected boolean encounterDirty;

	/**
	 * Must be non-null, because the constructor calls getId() on it before anything else.
	 * Listeners write the date, language and reason into it as the user edits.
	 */
	protected Encounter currentEncounter;
	/**
	 * Filled in only for a new encounter, meaning one with a null id. It can still be null if both
	 * lookups in the constructor find nothing.
	 */
	protected Professionnal currentProfessionnal = null;
	protected Department currentDepartment = null;
	protected String szErrors = new String();
	public static final int STANDARD_TEXT_LIMIT = 100;
	/**
	 * Listeners are called in list order each time the department-name label gains focus.
	 */
	protected ArrayList<IProfessionnalDepartmentChangedListener> professionnalChangedListenerList = new ArrayList<IProfessionnalDepartmentChangedListener>();

	/**
	 * The order of steps matters here. Defaults are set on the encounter, the strings may then be
	 * switched, and the widgets are built last so they use the final strings and the final
	 * encounter state.
	 */
	public BaseEncounterInfoControl(Composite parent, FormToolkit toolkit, Encounter currentEncounter) {
		super(parent, SWT.NULL);
		this.currentEncounter = currentEncounter;
		// A null id marks an encounter that has not been saved yet. Only then are the professional
		// and referral defaulted, so existing encounters keep their stored values.
		if (this.currentEncounter.getId() == null) {
			// When the current user is linked to a person, the professional tied to that person is
			// tried first.
			if (DossierHibernatePlugin.getCurrentUser().getIdPerson() !=null){
				currentProfessionnal = BaseProfessionnalDAO.getInstance().findByPersonId(DossierHibernatePlugin.getCurrentUser().getIdPerson());
				// The last-used fallback runs only when no professional matches the user's person
				// id.
				if (currentProfessionnal == null) {
					// most recently used practitioner
					currentProfessionnal = BaseProfessionnalDAO.getInstance()
							.findByCode(getLastUsed(4));
				}
				
			}else{
				// A user with no person id goes straight to the last-used professional.
				currentProfessionnal = BaseProfessionnalDAO.getInstance().findByCode(getLastUsed(4));	
			}
			// This may store null when no lookup matched.
			this.currentEncounter.setProfessionnal(currentProfessionnal);
			// The referral defaults to the patient's treating professional only when the two ids
			// differ. For example, a current professional with id 12 and a treating professional
			// with id 7 gives a referral of 7. If both are 12, no referral is set. Any null along
			// the chain skips this step.
			if (currentProfessionnal != null
					&& this.currentEncounter.getPatient() != null
					&& this.currentEncounter.getPatient().getTreatingProfessionnal() != null
					&& currentProfessionnal.getId().intValue() != this.currentEncounter.getPatient().getTreatingProfessionnal().getId().intValue())
			{
				this.currentEncounter.setReferralProfessionnal(this.currentEncounter.getPatient().getTreatingProfessionnal());
			}
		}
		
		// This applies to a referral the encounter already had as well as one just defaulted
		// above.
		if(this.currentEncounter.getReferralProfessionnal()!=null){
			int profLang = this.currentEncounter.getReferralProfessionnal().getPerson().getLanguageCode();
			String strLang = Locale.getDefault().getLanguage();

			// The language code is compared with the JVM default locale, pairing 0 with "fr", 1
			// with "en" and 2 with "es". For example, code 1 under locale "fr" is a mismatch, so
			// the encounter language becomes 1 and the strings are reloaded. A code outside 0 to 2
			// matches no branch, and nothing changes.
			if(	(profLang==0 && !strLang.equals("fr")) ||
					(profLang==1 && !strLang.equals("en")) ||
					(profLang==2 && !strLang.equals("es"))		){

				Integer language = this.currentEncounter.getReferralProfessionnal().getPerson().getLanguageCode();
				this.currentEncounter.setLanguage(language);
				// This runs before createMyControl, so the labels built there show the referral
				// professional's language.
				setStrings(language);

			}
			
		}
		
		
		// The widgets are created last, so they see the reloaded strings and the encounter's final
		// language and patient, which the completion lookups use.
		createMyControl(this, toolkit);
	}

	
	/**
	 * Create the contents of the parent composite
	 * 
	 * @param parent
	 * @param toolkit
	 */
	public void createMyControl(Composite parent, FormToolkit toolkit) {
		// Create the parent's layout
		FormLayout layout = new FormLayout();
		// Five-pixel margins and spacing apply to every FormLayout attachment below.
		layout.marginWidth = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		parent.setLayout(layout);

		// All widgets are created first and positioned later. FormLayout attachments can refer to
		// siblings created in any order.
		lblDepartement = new FormLabel(parent, ETABLISSEMENT, SWT.NONE, toolkit);
		lblDepartementName = new MyLabel(parent, "", SWT.NONE, toolkit); //$NON-NLS-1$
		btnSearchDepartment = new FormButton(parent, RECHERCHER, SWT.PUSH, toolkit);
		lblProfessionnal = new FormLabel(parent, PROFESSIONNEL, SWT.NONE, toolkit);
		txtProfessionnal = new FormSearchText(parent, toolkit, MaskedText.toLength('#', 7), MaskedText.VALID_NOT, 1);
		txtProfessionnal.setData("prof_tx"); //$NON-NLS-1$
		lblProfessionnalName = new FormLabel(parent, "", SWT.NONE, toolkit); //$NON-NLS-1$
		lblPatient = new FormLabel(parent, PATIENT, SWT.NONE, toolkit);
		lblPatientName = new FormLabel(parent, "", SWT.NONE, toolkit); //$NON-NLS-1$
		lblDateEntry = new FormLabel(parent, DATE_RENCONTRE, SWT.NONE, toolkit);
		txtDateEntry = new FormDateText(parent, toolkit);
		lblTimeEntry = new FormLabel(parent, HEURE_RENCONTRE, SWT.NONE, toolkit);
		txtTimeEntry = new FormMaskedText(parent, toolkit, "99:99"); //$NON-NLS-1$
		lblReferralProfessionnal = new FormLabel(parent, PROFESSIONNEL_REFERENT, SWT.NONE, toolkit);
		txtReferralProfessionnal = new FormSearchText(parent, toolkit, MaskedText.toLength('#', 7), MaskedText.VALID_NOT,
				1);
		lblReferralProfessionnalName = new FormLabel(parent, "", SWT.NONE, toolkit); //$NON-NLS-1$
		lblReason = new FormLabel(parent, RAISON_CONSULTATION, SWT.NONE, toolkit);
		txtReason = new AssistText(parent, toolkit);
		// Any exception while loading proposals is logged and construction goes on. The reason
		// field then simply has no proposals. The patient and its person are dereferenced in the
		// user branch, for example.
		try {
			List<ICompletionProposalHibernate> lstCompletions = null;
			// -36: completion proposals for the reason of encounter
			if (DossierHibernatePlugin.getCurrentUser().getIdPerson() !=null){
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndUserAndLangue(BaseCompletionProposalTypeDAO
						.getInstance().findByControl(-36), DossierHibernatePlugin.getCurrentUser(),currentEncounter.getLanguage(), currentEncounter.getPatient().getPerson().getLanguageCode());
			}else{
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(BaseCompletionProposalTypeDAO
						.getInstance().findByControl(-36));
			}
			txtReason.addCompletionProposals(lstCompletions);
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		cmdEditCompletionProposalReason = new FormButton(parent, EDITION, SWT.PUSH, toolkit);
		lblNote = new FormLabel(parent, GENERALITES, SWT.NONE, toolkit);
		txtNote = new AssistText(parent, toolkit);
		// Same loading and logging as for the reason field, but with the note's proposal type.
		try {
			List<ICompletionProposalHibernate> lstCompletions = null;
			
			// 0: completion proposals for the note of encounter
			if (DossierHibernatePlugin.getCurrentUser().getIdPerson() !=null){
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndUserAndLangue(BaseCompletionProposalTypeDAO
						.getInstance().findByControl(0), DossierHibernatePlugin.getCurrentUser(),currentEncounter.getLanguage(), currentEncounter.getPatient().getPerson().getLanguageCode());
			}else{
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(BaseCompletionProposalTypeDAO
						.getInstance().findByControl(0));
			}
			txtNote.addCompletionProposals(lstCompletions);
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		cmdEditCompletionProposalNote = new FormButton(parent, EDITION, SWT.PUSH, toolkit);
		lblLanguage = new FormLabel(parent, Messages.getString("BaseEncounterInfoControl.LANGUE"), SWT.NONE, toolkit); //$NON-NLS-1$
		// The item order matters. The selection listener below stores the selected index as the
		// encounter language, so 0 is French, 1 English, 2 Spanish and 3 Other. This matches the
		// codes 0 to 2 that the constructor compares with locales.
		cmbLanguage = new FormCombo(parent, SWT.READ_ONLY, toolkit);
		cmbLanguage.add(Messages.getString("BaseEncounterInfoControl.FRANCAIS")); //$NON-NLS-1$
		cmbLanguage.add(Messages.getString("BaseEncounterInfoControl.ANGLAIS")); //$NON-NLS-1$
		cmbLanguage.add(Messages.getString("BaseEncounterInfoControl.ESPANGOL")); //$NON-NLS-1$
		cmbLanguage.add(Messages.getString("BaseEncounterInfoControl.AUTRE")); //$NON-NLS-1$

		FormLabel lblOlderEncounter = new FormLabel(parent, AUTRES_RENCONTRES, SWT.NONE, toolkit);
		tabOlderEncounter = toolkit.createTable(parent, SWT.FULL_SELECTION | SWT.BORDER);

		// A twistie section whose client stays hidden and empty until it is first expanded.
		sectionPatientTableauData = toolkit.createSection(parent, Section.TWISTIE | Section.COMPACT);
		sectionPatientTableauData.setText(PatientMultiEditor.CUMULATIF);
		toolkit.createCompositeSeparator(sectionPatientTableauData);
		patientTableauDataControl = new PatientTableauDataControl(sectionPatientTableauData, SWT.NULL, toolkit);
		sectionPatientTableauData.setClient(patientTableauDataControl);
		patientTableauDataControl.setVisible(false);

		sectionPatientTableauData.addExpansionListener(new IExpansionListener() {

			public void expansionStateChanging(ExpansionEvent e) {

			}

			// This fires on any expansion change, expanding or collapsing. Only the first one
			// shows the client and loads the patient's data, so later changes to the encounter's
			// patient are not reflected here.
			public void expansionStateChanged(ExpansionEvent e) {
				// the cumulative data is loaded lazily on first expansion
				if (!hasExpandedCumulatif) {
					patientTableauDataControl.setVisible(true);
					hasExpandedCumulatif = true;
					patientTableauDataControl.setCurrentPatient(currentEncounter.getPatient());
					patientTableauDataControl.fillTypes();
				}

			}
		});

		// Calling layout(true, true) flushes cached sizes and lays out every descendant, so the
		// section adapts when a data-type row changes the client's content.
		patientTableauDataControl.getTblDataType().addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				sectionPatientTableauData.layout(true, true);
			}
		});

		// Edits mark the encounter dirty only while the widget has focus. Text set from code while
		// another control holds focus therefore leaves the dirty state unchanged.
		ModifyListener modif = new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				if (((Control) e.widget).isFocusControl()) {
					setEncounterDirty(true, false);
				}

			}

		};

		// Selection events always mark the encounter dirty, with no focus check.
		SelectionListener modifSelect = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setEncounterDirty(true, false);
			}
		};

		txtProfessionnal.addModifyListener(modif);

		// AssistText fields report edits through their inner StyledText, so the listener goes
		// there.
		txtReason.getStyledText().addModifyListener(modif);
		txtDateEntry.addModifyListener(modif);
		txtTimeEntry.addModifyListener(modif);
		txtNote.getStyledText().addModifyListener(modif);
		cmbLanguage.addSelectionListener(modifSelect);
		txtReferralProfessionnal.addModifyListener(modif);

		// Add search buttons listeners
		btnSearchDepartment.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent arg0) {
				btnSearchDepartmentSelected();
			}
		});

		btnSearchDepartment.addSelectionListener(modifSelect);

		// A selection event on the professional search field starts the same search that the Enter
		// key triggers below.
		txtProfessionnal.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent arg0) {
				btnSearchProfessionnalSelected();
			}
		});

		txtReferralProfessionnal.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent arg0) {
				btnSearchReferralProfessionnalSelected();
			}
		});

		// The proposal type is looked up again on each click instead of being cached.
		cmdEditCompletionProposalReason.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent arg0) {
				btnEditCompletionProposalReasonSelected(BaseCompletionProposalTypeDAO.getInstance().findByControl(
						-36));
			}
		});
		cmdEditCompletionProposalNote.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent arg0) {
				btnEditCompletionProposalNoteSelected(BaseCompletionProposalTypeDAO.getInstance().findByControl(
						0));
			}
		});

		// Validation runs only when getFromMe() is true and the field has focus, so the code is
		// checked on each keystroke the user makes.
		txtProfessionnal.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				if (txtProfessionnal.getFromMe()) {
					if (((Control) e.widget).isFocusControl()) {
						validProfessionnalCode(getProCode());
					}
				}
			}
		});
		// The Enter key, carriage return, starts a professional search without needing the button.
		txtProfessionnal.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.character == '\r') {
					btnSearchProfessionnalSelected();
				}
			}
		});

		// Same validation rule as the professional field, applied to the referral code.
		txtReferralProfessionnal.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (txtReferralProfessionnal.getFromMe()) {
					if (((Control) e.widget).isFocusControl()) {
						validReferralProfessionnalCode(getReferralProCode());
					}
				}
			}
		});

		txtReferralProfessionnal.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.character == '\r') {
					btnSearchReferralProfessionnalSelected();
				}
			}
		});

		// The date is copied on focus loss only when the text is non-empty and parses to a date.
		// Otherwise the encounter keeps its previous date.
		txtDateEntry.addFocusListener(new FocusAdapter() {

			public void focusLost(FocusEvent e) {
				if (!txtDateEntry.getText().equals("") && txtDateEntry.getDate() != null) //$NON-NLS-1$
					currentEncounter.setDate(txtDateEntry.getDate());
			}
		});
		
		// This is a second listener on the combo. The first one marks the encounter dirty, and
		// this one stores the index as the language.
		cmbLanguage.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent arg0) {
				currentEncounter.setLanguage(new Integer(cmbLanguage.getSelectionIndex()));
			}
			
		});
		
		// The reason is copied only when it is non-empty, so clearing the field leaves the old
		// reason on the encounter.
		txtReason.getControl().addFocusListener(new FocusAdapter(){
			
			public void focusLost(FocusEvent e){
				if(!txtReason.getText().equals(""))
					currentEncounter.setReason(txtReason.getText());
			}
		});

		
		
		// Listeners receive null when no "Dep" data has been set, because SWT getData returns null
		// for an absent key.
		lblDepartementName.myLabel.addFocusListener(new FocusAdapter(){

			@Override
			public void focusGained(FocusEvent e) {
				for(int i = 0;i<professionnalChangedListenerList.size();i++){
					professionnalChangedListenerList.get(i).departmentChanged(((Department)lblDepartementName.getData("Dep"))); //$NON-NLS-1$
				}
			}
			
		});
			
		// getSelectionIndex returns -1 when no row is selected, so the check stops a double-click
		// on empty space from opening anything.
		tabOlderEncounter.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseDoubleClick(MouseEvent e) {
				// open encounter

				if (tabOlderEncounter.getSelectionIndex() > -1) {
					openOlderEncounter(tabOlderEncounter.getSelectionIndex());
				}
			}
		});
		
		// Add formdata's to all controls
		FormData data = new FormData();

		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		lblDepartement.setLayoutData(data);
		data = new FormData();

		// The button is pushed down by the offset from LibPlugin.getAjustedPosition, so it lines
		// up with the name label beside it.
		data.top = new FormAttachment(lblDepartement, LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(0);
		data.width = FormButton.STANDARD_BUTTON_WIDTH;
		btnSearchDepartment.setLayoutData(data);
		data = new FormData();

		data.top = new FormAttachment(lblDepartement);
		data.left = new FormAttachment(btnSearchDepartment);
		data.right = new FormAttachment(68);
		lblDepartementName.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(68);
		lblPatient.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblPatient);
		data.left = new FormAttachment(68);
		data.right = new FormAttachment(95);
		lblPatientName.setLayoutData(data);

		// ADD FORMDATA TO PROFESSIONNAL INFORMATIONS
		data = new FormData();
		// The professional row begins below the department search button, not below the name
		// label.
		data.top = new FormAttachment(btnSearchDepartment);
		data.left = new FormAttachment(0);
		lblProfessionnal.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblProfessionnal);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(25);
		txtProfessionnal.setLayoutData(data);

		data = new FormData();

		data.top = new FormAttachment(lblProfessionnal);
		data.left = new FormAttachment(txtProfessionnal);
		data.right = new FormAttachment(68);
		lblProfessionnalName.setLayoutData(data);

		// ADD FORMDATA TO DATE AND TIME INFORMATIONS

		data = new FormData();
		// The date column starts at the same vertical position as the professional row, but at 68
		// percent of the width.
		data.top = new FormAttachment(btnSearchDepartment);
		data.left = new FormAttachment(68);
		lblDateEntry.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblDateEntry);
		data.left = new FormAttachment(68);
		data.right = new FormAttachment(94);
		txtDateEntry.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtDateEntry);
		data.left = new FormAttachment(68);
		lblTimeEntry.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblTimeEntry);
		data.left = new FormAttachment(68);
		data.right = new FormAttachment(94);
		txtTimeEntry.setLayoutData(data);

		// ADD FORMDATA TO THE REASON OF ENCOUNTER SECTION
		data = new FormData();
		// The reason sits below the referral field, whose layout data is set further down.
		// FormLayout resolves attachments at layout time, so this ordering works.
		data.top = new FormAttachment(txtReferralProfessionnal);
		data.left = new FormAttachment(0);
		lblReason.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblReason);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(50);
		txtReason.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblReason, LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(txtReason.getControl());
		data.width = 70;
		cmdEditCompletionProposalReason.setLayoutData(data);

		// ADD FORMDATA TO THE NOTE OF ENCOUNTER SECTION
		data = new FormData();
		data.top = new FormAttachment(txtReason.getControl());
		data.left = new FormAttachment(0);
		lblNote.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblNote);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(90);
		// A fixed height of 75 gives the note room for several lines.
		data.height = 75;
		txtNote.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtNote.getControl());
		data.left = new FormAttachment(0);
		lblLanguage.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblLanguage);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(20);
		cmbLanguage.setLayoutData(data);
		data = new FormData();
		// The referral row is attached below the professional field, which places it between the
		// professional and reason rows.
		data.top = new FormAttachment(txtProfessionnal);
		data.left = new FormAttachment(0);
		lblReferralProfessionnal.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblReferralProfessionnal);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(25);
		txtReferralProfessionnal.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblReferralProfessionnal);
		data.left = new FormAttachment(txtReferralProfessionnal);
		data.right = new FormAttachment(68);
		lblReferralProfessionnalName.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblNote, LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(txtNote.getControl());
		data.width = 70;
		cmdEditCompletionProposalNote.setLayoutData(data);

		data = new FormData();
		// The older-encounters block starts 5 pixels below the language combo.
		data.top = new FormAttachment(cmbLanguage, 5);
		data.left = new FormAttachment(0);
		lblOlderEncounter.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblOlderEncounter, 3);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(68);
		data.height = 80;
		tabOlderEncounter.setLayoutData(data);

		data = new FormData();
		// The cumulative section fills the full width below the table and grows when it is
		// expanded.
		data.top = new FormAttachment(tabOlderEncounter, 5);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		sectionPatientTableauData.setLayoutData(data);

		// adapt applies the toolkit's form styling to the parent composite itself. The children
		// were already created through the toolkit.
		toolkit.adapt(parent);

	}

	/**
	 * Receives the selected row index, which is always 0 or more when called from the double-click
	 * listener.
	 */
	protected abstract void openOlderEncounter(int selectionIndex);

	protected abstract void btnEditCompletionProposalReasonSelected(CompletionProposalType completionProposalType);

	protected abstract void btnEditCompletionProposalNoteSelected(CompletionProposalType completionProposalType);

	/**
	 * Every listener in this class calls it with (true, false).
	 */
	protected abstract void setEncounterDirty(boolean encounterDirty, boolean b);

	protected abstract void setDirty(boolean bIsModified, boolean b);

	protected abstract void btnSearchDepartmentSelected();

	protected abstract void btnSearchProfessionnalSelected();

	protected abstract void btnSearchReferralProfessionnalSelected();

	public abstract void showCurrentEncounter();

	protected abstract void doSaveEncounter();

	protected abstract boolean validEncounter();

	protected abstract String getErrors();

	/**
	 * Supplies the text that validProfessionnalCode checks on each focused edit of the
	 * professional field.
	 */
	protected abstract String getProCode();

	protected abstract String getReferralProCode();

	protected abstract boolean validProfessionnalCode(String szProCode);

	protected abstract boolean validReferralProfessionnalCode(String szProCode);

	/**
	 * The constructor calls this with 4 and passes the result to findByCode to pick a default
	 * professional.
	 */
	protected abstract String getLastUsed(int controlType);

}

/*
 * Composite that edits one allergy's reaction text, severity and linked drug, with a button to
 * edit reaction completion proposals and one to open a drug search view. Typing in the focused
 * reaction field, choosing a severity, or leaving the drug field marks the allergy dirty and
 * notifies registered IEditionListener objects; key presses separately set isModify. Callers set
 * the encounter anchor before setCompletionProposals, which loads reaction proposals for the
 * current user and languages, and set currentAllergy before showCurrentAllergy copies it into the
 * widgets. validAllergy checks the widgets only while dirty and stores messages for getErrors.
 */
package ca.ralvivio.dossier.diagnostic.ui;

import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.ICompletionProposalListener;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.hibernate.Allergy;
import ca.ralvivio.dossier.hibernate.BaseDrug;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.Diagnostic;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.base.BaseAllergyDAO;
import ca.ralvivio.dossier.hibernate.base.BaseBaseDrugDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.ICompletionEditor;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.medication.ui.search.DrugSearchView;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class AllergyEditorControl extends Composite {
	
	private static final String REACTION = Messages.getString ("AllergyEditorControl.Reaction");
	private static final String EDITION = Messages.getString ("AllergyEditorControl.Edition");
	private static final String SEVERITE = Messages.getString ("AllergyEditorControl.Severite");
	private static final String MEDICAMENT = Messages.getString ("AllergyEditorControl.Medicament");
	private static final String RECHERCHER = Messages.getString ("AllergyEditorControl.Rechercher");

	private static final String ENTREZ_LA_REACTION = Messages.getString ("AllergyEditorControl.EntrezReaction");
	private static final String SELECTIONNEZ_LA_SEVERITE = Messages.getString ("AllergyEditorControl.SelectionnezLaSeverite");
	private static final String MEDICAMENT_EXISTE_PAS = Messages.getString ("AllergyEditorControl.LeMedicamentExistePas");
	
	private FormLabel lblReaction;
	protected AssistText txtReaction;
	
	private FormLabel lblSeverity;
	private FormCombo cmbSeverity;
	
	private FormButton cmdEditReactionCompletionProposal;
	
	private FormLabel lblMedication;
	protected FormLabel lblMedicationField;
	private FormButton cmdSearchDrug;

	/**
	 * Input controls exposed so an enclosing control can add them to its own key-listener list.
	 */
	protected List<Control> controlToAddKeyListener = new ArrayList<>();
	
	/**
	 * Read by validAllergy; checks run only while this is true.
	 */
	private boolean allergyDirty;
	private Allergy currentAllergy;
	private BaseDrug currentBaseDrug;
	private EncounterAnchor currentEncounterAnchor;
	
	/**
	 * Error messages from the last validAllergy call, each ending in '\r'; reset at the start of
	 * every validation.
	 */
	private String szErrors = new String();
	private ArrayList<IEditionListener> lstListener = new ArrayList<IEditionListener> ();
	
	/**
	 * Kept so it can be reattached after the completion editor replaces the proposal list.
	 */
	protected IProposalListener proposalListener;
	
	protected boolean isModify = false;
	
	private int isIntolerance = Allergy.TYPE_ALLERGY;
	
	public AllergyEditorControl (Composite parent, FormToolkit toolkit, int isIntolerance, EncounterAnchor encounterAnchor){
		super (parent, SWT.NONE);
		// Fields are assigned before createMyControl so the widget setup runs with the mode and
		// anchor already known.
		this.isIntolerance = isIntolerance;
		this.currentEncounterAnchor = encounterAnchor;
		createMyControl (this, toolkit);
	}
	
	protected void createMyControl (Composite parent, FormToolkit toolkit){
		FormLayout layout = new FormLayout ();
		layout.spacing = 5;
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		parent.setLayout (layout);
		
		lblReaction = new FormLabel (parent, REACTION, SWT.NONE, toolkit);
		txtReaction = new AssistText (parent, toolkit);

		cmdEditReactionCompletionProposal = new FormButton (parent, EDITION, SWT.PUSH, toolkit);
		
		lblSeverity = new FormLabel (parent, SEVERITE, SWT.NONE, toolkit);
		cmbSeverity = new FormCombo (parent, SWT.READ_ONLY, toolkit);
		// Combo indexes line up with Allergy.SEVERITY_TYPE_TEXT, and getSeverity and setSeverity
		// work in those indexes.
		cmbSeverity.setItems (Allergy.SEVERITY_TYPE_TEXT);
		
		lblMedication = new FormLabel (parent, MEDICAMENT, SWT.NONE, toolkit);
		lblMedicationField = new FormLabel (parent, "", SWT.NONE, toolkit);
		cmdSearchDrug = new FormButton (parent, RECHERCHER, SWT.PUSH, toolkit);
		
		controlToAddKeyListener.add (txtReaction.getStyledText ());
		controlToAddKeyListener.add (cmbSeverity.myCombo);
		
		
		ModifyListener modif = new ModifyListener (){
			public void modifyText (ModifyEvent e) {
				// Only changes made while the text has focus count. Programmatic setText calls,
				// such as those from showCurrentAllergy, normally happen without focus and leave
				// the dirty state alone.
				if (((Control) e.widget).isFocusControl ()){
					setAllergyDirty (true, true);
				}
			}
		};
		
		SelectionListener modifSelect = new SelectionAdapter (){
			public void widgetSelected(SelectionEvent e) {
				setAllergyDirty (true, true);
			}
		};

		txtReaction.getStyledText ().addModifyListener (modif);
		cmbSeverity.addSelectionListener (modifSelect);
		
		// When focus leaves the drug label, the BaseDrug stored as its data becomes the current
		// drug. The label is refreshed from it, or blanked when the data is null.
		lblMedicationField.myLabel.addFocusListener (new FocusListener (){
			public void focusGained (FocusEvent e) {
			}
			
			public void focusLost (FocusEvent e) {
				setCurrentBaseDrug ((BaseDrug) lblMedicationField.getData ());
				setAllergyDirty (true, true);
			}
		});
		
		cmdEditReactionCompletionProposal.addSelectionListener (new SelectionAdapter (){		
			public void widgetSelected (SelectionEvent event) {
				// Uses the same completion proposal type that setCompletionProposals loads.
				btnEditCompletionProposalSelected (BaseCompletionProposalTypeDAO.getInstance ().findByControl (-20));
			}
		});

		cmdSearchDrug.addSelectionListener (new SelectionAdapter (){		
			public void widgetSelected (SelectionEvent event) {
				btnSearchDrug ();
			}
		});

		// Sets isModify on any key press in the reaction text or severity combo, independent of
		// the dirty flag; only setModify clears it.
		KeyAdapter klist = new KeyAdapter (){
			public void keyPressed (KeyEvent e) {
				isModify=true;
			}
		};

		txtReaction.getStyledText ().addKeyListener (klist);
		cmbSeverity.addKeyListener (klist);
		
		FormData data = new FormData ();
		data.top = new FormAttachment (0);
		data.left = new FormAttachment (0);
		lblReaction.setLayoutData (data);

		// The reaction text spans 0 to 80 percent of the width, and the 70-pixel edit button sits
		// to its right. The severity combo takes 0 to 25 percent, and the medication group starts
		// at 27 percent. In that group, a 100-pixel search button is followed by the drug label,
		// which stretches to the right edge.
		data = new FormData ();
		data.top = new FormAttachment (lblReaction);
		data.left = new FormAttachment (0);
		data.right = new FormAttachment (80);
		txtReaction.getControl ().setLayoutData (data);

		data = new FormData ();
		data.top = new FormAttachment (lblReaction, LibPlugin.getAjustedPosition ());
		data.left = new FormAttachment (txtReaction.getControl ());
		data.width = 70;
		cmdEditReactionCompletionProposal.setLayoutData (data);

		data = new FormData ();
		data.top = new FormAttachment (txtReaction.getControl ());
		data.left = new FormAttachment (0);
		lblSeverity.setLayoutData (data);
		
		data = new FormData ();
		data.top = new FormAttachment (lblSeverity);
		data.left = new FormAttachment (0);
		data.right = new FormAttachment (25);
		cmbSeverity.setLayoutData (data);

		data = new FormData ();
		data.top = new FormAttachment (txtReaction.getControl ());
		data.left = new FormAttachment (27);
		lblMedication.setLayoutData (data);
		
		data = new FormData ();
		data.top = new FormAttachment (lblMedication);
		data.left = new FormAttachment (27);
		data.width = 100;
		cmdSearchDrug.setLayoutData (data);
		
		data = new FormData ();
		data.top = new FormAttachment (lblMedication);
		data.left = new FormAttachment (cmdSearchDrug);
		data.right = new FormAttachment (100);
		lblMedicationField.setLayoutData (data);
		
		
		toolkit.adapt (this);
	}
	
	/**
	 * Returns null for a diagnostic with no id, and also when the lookup throws; the exception is
	 * logged.
	 */
	protected static Allergy getAllergy (Diagnostic diagnostic){
		if (diagnostic.getId () != null){
			try
            {
				return BaseAllergyDAO.getInstance ().findByDiagnostic (diagnostic);
            }
            catch (Exception e)
            {
	            LibPlugin.log ("Erreur", e);
				return null;
            }            
		}
		else{
			return null;
		}
	}	 
	
	protected void setCurrentBaseDrug (BaseDrug drug){
		currentBaseDrug = drug;
		
		if (currentBaseDrug != null){
			lblMedicationField.setText (currentBaseDrug.getText ());
		}
		else{
			lblMedicationField.setText ("");
		}
	}
	
	/**
	 * Looks the drug up again by the label's text instead of returning the cached field,
	 * overwriting currentBaseDrug. The result is null when no drug has that name or the lookup
	 * fails.
	 */
	protected BaseDrug getCurrentBaseDrug (){
		currentBaseDrug = findBaseDrug (lblMedicationField.getText ());
		return currentBaseDrug;
	}
	
	protected BaseDrug findBaseDrug (String name){
		BaseDrug baseDrug = null;
		
		try
        {
			baseDrug = BaseBaseDrugDAO.getInstance ().findBaseDrugByName (name);
			
        }
        catch (Exception e)
        {
            LibPlugin.log ("Erreur", e);
        }
		
		return baseDrug;
	}
	
	protected void btnSearchDrug (){
		BaseSearchView.openView (DrugSearchView.class, lblMedicationField);
	}
	
	protected String getErrors (){
		return szErrors;
	}
	
	/**
	 * Requires currentAllergy to be set. A null reaction shows as empty text, and a null severity
	 * selects index 0, the first combo item.
	 */
	public void showCurrentAllergy (){
		if (currentAllergy.getReaction () != null){
			setReaction (currentAllergy.getReaction ());
		}
		else{
			setReaction ("");
		}
		
		if (currentAllergy.getSeverity () != null){
			setSeverity (currentAllergy.getSeverity ().intValue ());
		}
		else{
			setSeverity (0);
		}

		setCurrentBaseDrug (currentAllergy.getBaseDrug ());
	}
	
	/**
	 * Example: a dirty allergy with empty reaction text and no severity selected returns false,
	 * and getErrors holds both messages. A non-empty medication name with no matching drug adds a
	 * third message. When not dirty, this always returns true with no errors.
	 */
	protected boolean validAllergy (){
		boolean valid = true;
		
		szErrors = new String ();
		
		
		if (allergyDirty){
			if (getReaction ().equals (""))
			{
				szErrors = szErrors.concat (ENTREZ_LA_REACTION + '\r');
				valid = false;
			}

			// getSelectionIndex gives -1 when no combo item is selected.
			if (getSeverity () == -1)
			{
				szErrors = szErrors.concat (SELECTIONNEZ_LA_SEVERITE + '\r');
				valid = false;
			}

			if (!getMedication().equals("") && getCurrentBaseDrug () == null)
			{
				szErrors = szErrors.concat (MEDICAMENT_EXISTE_PAS + '\r');
				valid = false;
			}
		}
		
		return valid;
	}

	

	
	
	/**
	 * Notifies listeners in registration order with the raw value and isTemp pair.
	 */
	protected void setDirty (boolean value, boolean isTemp){		
			for (int i = 0; i < lstListener.size (); i++){
				lstListener.get (i).editionStateChanged (value, isTemp);
			}
	}
	
	public void addEditionListener (IEditionListener listener){
		if (lstListener == null){
			lstListener = new ArrayList<IEditionListener> ();
		}
		
		lstListener.add (listener);
	}
	
	public int getSeverity (){
		return cmbSeverity.getSelectionIndex ();
	}
	
	public void setSeverity (int severity){
		cmbSeverity.select (severity);
	}
	
	public String getReaction (){
		// Text longer than 32671 characters is cut in the widget itself, so reading the reaction
		// can change what the user sees.
		if (txtReaction.getText ().length () > 32671){
			txtReaction.setText (txtReaction.getText ().substring (0, 32671));
		}
		return txtReaction.getText ();
	}
	
	public void setReaction (String reaction){
		txtReaction.setText (reaction);
		if (txtReaction.getText ().length () > 32671){
			txtReaction.setText (txtReaction.getText ().substring (0, 32671));
		}
	}
	
	public boolean isAllergyDirty () {
		return allergyDirty;
	}

	/**
	 * Listeners are told first. The stored flag then becomes false for value=true with
	 * isTemp=false, and otherwise equals value; for example (true, true) stores true and (false,
	 * true) stores false.
	 */
	public void setAllergyDirty (boolean value, boolean isTemp) {
		setDirty (value, isTemp);
		
		if (value && !isTemp){
			allergyDirty = false;
		}
		else{
			allergyDirty = value;
		}
		
	}

	/**
	 * Returns the same flag as isAllergyDirty.
	 */
	public boolean getDiagnosticDirty (){
		return allergyDirty;
	}
	
	
	public Allergy getCurrentAllergy () {
		return currentAllergy;
	}

	public void setCurrentAllergy (Allergy currentAllergy) {
		this.currentAllergy = currentAllergy;
	}	

	
	
	/**
	 * Passes the currently selected reaction text to the completion type before opening the
	 * editor. Any proposal change in that editor replaces this control's proposal list and
	 * reattaches the stored proposalListener. Only PartInitException is caught and logged.
	 */
	protected void btnEditCompletionProposalSelected (CompletionProposalType type) {
			try
            {
				String text = txtReaction.getStyledText ().getSelectionText ();
				type.setText (text);
	            ICompletionEditor theEditor = (ICompletionEditor) LibPlugin.getDefault ().openEditor (type, "ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor");
				
	            theEditor.addCompletionProposalListener (new ICompletionProposalListener (){					
					public void proposalListChanged (List lstProposals) {
						txtReaction.clearCompletionProposalList ();
						txtReaction.addCompletionProposals (lstProposals);
						txtReaction.addProposalListener (proposalListener);
					}
				});
            }
            catch (PartInitException e)
            {
	            LibPlugin.log ("Erreur", e);
            }
	}
	
	public void setCurrentEncounterAnchor (EncounterAnchor encounterAnchor) {
		currentEncounterAnchor = encounterAnchor;
	}

	public EncounterAnchor getCurrentEncounterAnchor () {
		return currentEncounterAnchor;
	}
	
	/**
	 * With a person id on the current user, proposals are filtered by type, user, the encounter's
	 * language and the patient's language code, which requires the encounter anchor to be set.
	 * Otherwise all proposals of the type are loaded. Any exception is logged and the proposal
	 * list is left unchanged.
	 */
	public void setCompletionProposals () {
		try {
			User user = DossierHibernatePlugin.getCurrentUser ();
			
			List<ICompletionProposalHibernate> lstCompletions = null;
			
			if (user.getIdPerson () != null){
				lstCompletions = BaseCompletionProposalDAO.getInstance ().findByTypeAndUserAndLangue (
						BaseCompletionProposalTypeDAO.getInstance ().findByControl (-20), 
						DossierHibernatePlugin.getCurrentUser (),
						getCurrentEncounterAnchor ().getEncounter ().getLanguage (),
						getCurrentEncounterAnchor ().getEncounter ().getPatient ().getPerson ().getLanguageCode ());
			}
			else{
				lstCompletions = BaseCompletionProposalDAO.getInstance ().findByType (
						BaseCompletionProposalTypeDAO.getInstance ().findByControl (-20));
			}
			
			// Adds to the existing list rather than replacing it, so calling this twice can add
			// the proposals twice.
			txtReaction.addCompletionProposals (lstCompletions);
		
		}
		catch (Exception e) {
			LibPlugin.log ("Erreur", e);
		}
	}

	public boolean isModify() {
		return isModify;
	}

	public void setModify(boolean isModify) {
		this.isModify = isModify;
	}

	/**
	 * The listener is stored as well as added so btnEditCompletionProposalSelected can attach it
	 * again after a reload.
	 */
	public void addProposalListener(ca.ralvivio.controls.IProposalListener listener) {
		proposalListener = listener;
		this.txtReaction.addProposalListener (listener);
	}

	/**
	 * Returns the label's text; validAllergy uses it to tell "no drug entered" from "drug not
	 * found".
	 */
	public String getMedication() {
		return lblMedicationField.getText();
	}

	public void setMedication(String medication) {
		this.lblMedicationField.setText(medication);
	}

	public int isIntolerance() {
		return isIntolerance;
	}

	public void setIntolerance(int isIntolerance) {
		this.isIntolerance = isIntolerance;
	}
	
}

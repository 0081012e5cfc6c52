/*
 * Builds the edit form and list columns for a patient's recalls on the inherited BaseSwitchTable
 * panels, and wires each edit control so that every change is copied straight into
 * currentPatientRecall. Lookups, code validation, saving, error reporting and list refresh are
 * left to abstract methods that subclasses implement. A subclass must set currentPatientRecall
 * before the user can touch the fields, because the listeners write to it without a null check. A
 * right-click menu on the table acts on the single selected recall: it either publishes the recall
 * in DossierHibernatePlugin.PATIENT_COPY or changes its status, saves it and refreshes the list.
 */
package ca.ralvivio.dossier.person.ui.patient;

import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientRecall;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IDataObject;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.calendarcombo.MyCalendarText;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.ofys.ui.controls.form.MySearchText;
import ca.ralvivio.ofys.util.ProviderAR;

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
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Abstract base shared by recall views; the class itself holds the widgets and their wiring, and
 * the concrete class supplies the data behaviour.
 */
public abstract class BasePatientRecallControl extends BaseSwitchTable{

	// Constantes///////////////////////////////////////////////////////////////////////////////
	private static final String PROFESSIONNEL = Messages.getString("BasePatientRecallControl.PROFESSIONNEL"); //$NON-NLS-1$
	/**
	 * Each text is resolved once through Messages when the class loads. Several of these texts
	 * serve both as form labels and as table column headers, for example PRIORITE, DATE_DE_RAPPEL
	 * and RAISON.
	 */
	private static final String PROFESSIONNEL_REFERENT = Messages.getString("BasePatientRecallControl.PROFESSIONNEL_REFERENT"); //$NON-NLS-1$
	private static final String PRIORITE = Messages.getString("BasePatientRecallControl.PRIORITE"); //$NON-NLS-1$
	private static final String PREFERENCE_DE_TEMPS = Messages.getString("BasePatientRecallControl.PREFERENCE_DE_TEMPS"); //$NON-NLS-1$
	private static final String RAISON = Messages.getString("BasePatientRecallControl.RAISON"); //$NON-NLS-1$
	private static final String DATE_DE_RAPPEL = Messages.getString("BasePatientRecallControl.DATE_DE_RAPPEL"); //$NON-NLS-1$
	private static final String DATE_DEMANDE = Messages.getString("BasePatientRecallControl.DATE_DEMANDE"); //$NON-NLS-1$
	private static final String ETAT = Messages.getString("BasePatientRecallControl.ETAT"); //$NON-NLS-1$
	private static final String EDITION = Messages.getString("BasePatientRecallControl.EDITION"); //$NON-NLS-1$
	private static final String ENREGISTRER = Messages.getString("BasePatientRecallControl.ENREGISTRER"); //$NON-NLS-1$
	private static final String ENREGISTRERSUIVANT = Messages.getString("BasePatientRecallControl.ENREGISTRERSUIVANT"); //$NON-NLS-1$
	/**
	 * Package-visible so that other classes in this package can reuse the same localized texts;
	 * here it labels both the cancel button and a context-menu item.
	 */
	static final String ANNULER = Messages.getString("BasePatientRecallControl.ANNULER"); //$NON-NLS-1$
	private static final String MEDECIN = Messages.getString("BasePatientRecallControl.MEDECIN"); //$NON-NLS-1$
	private static final String DATE = Messages.getString("BasePatientRecallControl.DATE"); //$NON-NLS-1$
	private static final String PREF_HEURE = Messages.getString("BasePatientRecallControl.PREF_HEURE"); //$NON-NLS-1$
	/**
	 * These two texts label context-menu items on the recall table.
	 */
	static final String ASSIGNER_A_UN_RENDEZVOUS = Messages.getString("BasePatientRecallControl.ASSIGNER_A_UN_RENDEZVOUS"); //$NON-NLS-1$
	static final String PATIENT_NON_REJOINT = Messages.getString("BasePatientRecallControl.PATIENT_NON_REJOINT"); //$NON-NLS-1$
	// Constantes///////////////////////////////////////////////////////////////////////////////

	// Membres contrôles///////////////////////////////////////////////////////////////////////////////
	private MyLabel lblProfessionnal;
	/**
	 * Search field for the professional code; its display behaviour is set by the two providers
	 * installed in createEditionControl.
	 */
	protected MySearchText txtProfessionnal;
	/**
	 * Created with empty text and placed to the right of the code field; nothing in this class
	 * writes to it, so filling it is up to subclasses.
	 */
	protected MyLabel lblProfessionnalName;
	private MyLabel lblReferringProfessionnal;
	protected MySearchText txtReferringProfessionnal;
	protected MyLabel lblReferringProfessionnalName;
	private MyLabel lblPriority;
	/**
	 * The items come from PatientRecall.PRIORITY_TEXT, and the selected index is stored as the
	 * recall's priority. The list order is therefore part of the stored meaning.
	 */
	protected FormCombo cmbPriority;
	private MyLabel lblReason;	
	protected AssistText txtReason;
	private MyLabel lblDateRecall;
	private MyLabel lblDateDemande;
	/**
	 * Each edit to either date field is written into the recall as a calendar by its modify
	 * listener.
	 */
	protected MyCalendarText txtDateRecall;
	protected MyCalendarText txtDateDemande;
	private MyLabel lblPreferredTime;
	protected FormCombo cmbPreferredTime;
	private MyLabel lblStatus;
	protected FormCombo cmbStatus;
	private MyButton cmdEditCompletionProposal;
	// Membres contrôles///////////////////////////////////////////////////////////////////////////////

	// Membres///////////////////////////////////////////////////////////////////////////////
	protected boolean isNew;
	public boolean isTableVisible = true;
	protected Patient currentPatient;
	/**
	 * Target of every edit listener. If it is null when the user edits a field, the listener
	 * throws a NullPointerException.
	 */
	protected PatientRecall currentPatientRecall;
	protected boolean patientRecallDirty = false;
	protected IProposalListener proposalListener;
	/**
	 * Declared here but never written in this class; subclasses report errors through getErrors().
	 */
	protected String szErrors;
	/**
	 * Reached only through isModify() and setModify(); this class never reads it otherwise.
	 */
	private boolean isModify = false;
	// Membres///////////////////////////////////////////////////////////////////////////////
	public BasePatientRecallControl(Composite parent, FormToolkit toolkit) {
		// The two ListTable style flags are combined bitwise and passed in one argument to the
		// BaseSwitchTable constructor.
		super(parent, ListTable.TOP | ListTable.HIDE_UP_DOWN, toolkit);
		isNew = false;
	}

	// Methodes///////////////////////////////////////////////////////////////////////////////
	protected void createEditionControl(BaseSwitchTable base){
		// Récupération du panel de création
		Composite parent = base.cEdit;

		// layout du form
		FormLayout layout = new FormLayout ();
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		parent.setLayout(layout);

		lblProfessionnal = new MyLabel(parent, PROFESSIONNEL, 0, toolkit);
		txtProfessionnal = new MySearchText(parent, toolkit, MyMaskedText.toLength('#', 7), 16, 16);
		// The label provider maps a chosen object to its name, and the text provider below maps it
		// to its code. Any object that is not an IProfessionnal yields null from both.
		txtProfessionnal.setLabelProvider(new ProviderAR<IDataObject, String>() {
			@Override
			public String get(IDataObject o) {
				if(o instanceof IProfessionnal)
					return ((IProfessionnal)o).getName();
				return null;
			}				
		});

		txtProfessionnal.setTextProvider(new ProviderAR<IDataObject, String>() {
			@Override
			public String get(IDataObject o) {
				if(o instanceof IProfessionnal)
					return ((IProfessionnal)o).getCode();
				return null;
			}				
		});
		lblProfessionnalName = new MyLabel(parent, "", 0, toolkit);

		lblReferringProfessionnal = new MyLabel(parent, PROFESSIONNEL_REFERENT, 0, toolkit);
		// The referring-professional field is configured exactly like the first one: same mask,
		// same sizes and same name/code providers.
		txtReferringProfessionnal = new MySearchText(parent, toolkit, MyMaskedText.toLength('#', 7), 16, 16);
		txtReferringProfessionnal.setLabelProvider(new ProviderAR<IDataObject, String>() {
			@Override
			public String get(IDataObject o) {
				if(o instanceof IProfessionnal)
					return ((IProfessionnal)o).getName();
				return null;
			}				
		});

		txtReferringProfessionnal.setTextProvider(new ProviderAR<IDataObject, String>() {
			@Override
			public String get(IDataObject o) {
				if(o instanceof IProfessionnal)
					return ((IProfessionnal)o).getCode();
				return null;
			}				
		});
		lblReferringProfessionnalName = new MyLabel(parent, "", 0, toolkit);

		lblPriority = new MyLabel(parent,PRIORITE, 0, toolkit);
		cmbPriority = new FormCombo(parent,SWT.READ_ONLY, toolkit);		
		// The combo items are set in index order. The selection listeners store the index, so
		// position 0 in PRIORITY_TEXT is stored as priority 0.
		cmbPriority.setItems(PatientRecall.PRIORITY_TEXT);
		
		lblPreferredTime = new MyLabel(parent, PREFERENCE_DE_TEMPS, 0, toolkit);
		cmbPreferredTime = new FormCombo(parent, SWT.READ_ONLY, toolkit);
		cmbPreferredTime.setItems(PatientRecall.PREFERRED_TIME_TEXT);

		lblReason = new MyLabel(parent, RAISON, 0, toolkit);
		txtReason =  new AssistText(parent, toolkit);
		// Loading proposals is optional. If any lookup fails, the exception is logged and the
		// reason field still works, just without completions.
		try{
			// -26 : type de proposition de complétion des rappels patient
			List lstCompletions=null;
			// When the current user has a person id, only the proposals tied to that person are
			// offered; otherwise every proposal of the type is offered.
			if(DossierHibernatePlugin.getCurrentUser().getIdPerson() != null)
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndPersonId(BaseCompletionProposalTypeDAO.getInstance().findByControl(-26), DossierHibernatePlugin.getCurrentUser().getIdPerson());
			else 
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(BaseCompletionProposalTypeDAO.getInstance().findByControl(-26));
			txtReason.addCompletionProposals(lstCompletions);
		} catch (Exception e) {
			LibPlugin.log("Erreur",e); //$NON-NLS-1$
		}
		
		lblDateRecall = new MyLabel(parent, DATE_DE_RAPPEL, 0, toolkit);
		txtDateRecall = new MyCalendarText(parent, toolkit);

		lblDateDemande = new MyLabel(parent, DATE_DEMANDE, 0, toolkit);
		txtDateDemande = new MyCalendarText(parent, toolkit);

		lblStatus= new MyLabel(parent, ETAT, 0, toolkit);
		cmbStatus = new FormCombo(parent, SWT.READ_ONLY, toolkit);
		cmbStatus.setItems(PatientRecall.STATUS_TEXT);

		cmdEditCompletionProposal = new MyButton(parent, EDITION, SWT.PUSH, toolkit);
		// btnSave, btnSaveAndNext and btnCancel are inherited fields, so the base class can act on
		// them; they are only created and laid out here.
		btnSave = new MyButton(parent, ENREGISTRER, SWT.PUSH, toolkit);
		btnSaveAndNext = new MyButton(parent, ENREGISTRERSUIVANT, SWT.PUSH, toolkit);
		btnCancel = new MyButton(parent , ANNULER, SWT.PUSH, toolkit);
		
		//Tooltip
		btnSave.setToolTipText(SAVE_TTT);
		btnSaveAndNext.setToolTipText(SAVE_NEW_TTT);
		btnCancel.setToolTipText(CANCEL_TTT);
		
		//Ajout des colonnes...
		addColumn(150, MEDECIN);
		addColumn(100, PRIORITE);
		addColumn(100, DATE);
		addColumn(100, DATE_DE_RAPPEL);
		addColumn(100, PREF_HEURE);
		addColumn(140, ETAT);
		addColumn(300, RAISON);

		// EditListeners
		controlToAddKeyListener.add(txtProfessionnal.getTextControl());
		controlToAddKeyListener.add(txtReferringProfessionnal.getTextControl());
		controlToAddKeyListener.add(cmbPreferredTime.myCombo);
		controlToAddKeyListener.add(cmbPriority.myCombo);
		controlToAddKeyListener.add(cmbPreferredTime.myCombo);
		controlToAddKeyListener.add(txtReason.getStyledText());

		txtProfessionnal.addModifyListener(new ModifyListener(){

			@Override
			public void modifyText(ModifyEvent e) {
				// Validation runs only for changes that come from the keyboard. When code sets the
				// field's text programmatically, for example while loading a recall, no validation
				// call is made.
				if(txtProfessionnal.getMyText().isEventFromKey())
				validProfessionnalCode(getProCode());
			}
		});
		// Both the selection event and the Enter key (SWT.CR) lead to the same abstract search
		// method.
		txtProfessionnal.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent arg0) {
				btnSearchProfessionnalSelected();
			}
		});
		txtProfessionnal.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if(e.character == SWT.CR)
					btnSearchProfessionnalSelected();
			}
		});

		txtReferringProfessionnal.addModifyListener(new ModifyListener(){

			@Override
			public void modifyText(ModifyEvent e) {
				if(txtReferringProfessionnal.getMyText().isEventFromKey())
				validReferralProfessionnalCode(getReferralProCode());
			}
		});
		txtReferringProfessionnal.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent arg0) {
				btnSearchReferralProfessionnalSelected();
			}
		});
		txtReferringProfessionnal.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if(e.character == SWT.CR)
					btnSearchReferralProfessionnalSelected();
			}
		});

		// The raw selection index is boxed and stored on the recall the moment the user picks an
		// entry.
		cmbPriority.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				currentPatientRecall.setPriority(new Integer(cmbPriority.getSelectionIndex()));
			}
		});

		txtReason.getStyledText().addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// An empty text is not copied. Clearing the field therefore leaves the recall's
				// previous reason in place instead of blanking it.
				if(!txtReason.getText().equals(""))//$NON-NLS-1$
					currentPatientRecall.setReason(txtReason.getText());
			}
		});

		txtDateRecall.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// Every keystroke or calendar pick replaces the recall date with whatever
				// getDateCalendar() returns at that moment.
				currentPatientRecall.setDateRecallCalendar(txtDateRecall.getDateCalendar());
			}		
		});

		txtDateDemande.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				currentPatientRecall.setDateDemandeCalendar(txtDateDemande.getDateCalendar());
			}		
		});

		cmbPreferredTime.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				currentPatientRecall.setPreferredTime(new Integer(cmbPreferredTime.getSelectionIndex()));
			}
		});

		cmbStatus.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				currentPatientRecall.setStatus(new Integer(cmbStatus.getSelectionIndex()));
			}
		});
		
		cmdEditCompletionProposal.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent arg0) {								
				// The proposal type is looked up again at click time, using the same control value
				// as the proposal loading above.
				btnEditCompletionProposalSelected(BaseCompletionProposalTypeDAO.getInstance().findByControl(-26));
			}


		});

		// Menu contextuel sur la table des rappels pour le transfert au rendez-vous
		this.getTable().addMouseListener(new MouseAdapter(){
			public void mouseUp(MouseEvent e) {
				// The menu appears only for a mouse button 3 release with exactly one row
				// selected, so getSelection()[0] in the handlers refers to that row. A new Menu is
				// built on each such click.
				if(getTable().getSelectionCount() == 1 && e.button == 3){
					Menu menu = new Menu(getTable());
					menu.setVisible(true);
					//Création de l'item pour transfert vers rendez-vous selon un rappel
					MenuItem item = new MenuItem(menu, SWT.CASCADE);
					item.setText(ASSIGNER_A_UN_RENDEZVOUS);
					item.addSelectionListener(new SelectionAdapter() {
						
						public void widgetSelected(SelectionEvent e) {							
							// Récupération du rappel
							PatientRecall ptRecall = (PatientRecall) getTable().getSelection()[0].getData();
							// The recall is only placed in the static
							// DossierHibernatePlugin.PATIENT_COPY; nothing is saved or refreshed
							// on this path.
							DossierHibernatePlugin.PATIENT_COPY = ptRecall;
						}
					});
					//Création de l'item d'annulation
					item = new MenuItem(menu, SWT.CASCADE);
					item.setText(ANNULER);
					item.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent e) {							
							// Récupération du rappel
							PatientRecall ptRecall = (PatientRecall) getTable().getSelection()[0].getData();
							//Mise à jour du rappel
							ptRecall.setStatus(new Integer(1));
							// The status is set to 1 and the recall is saved before
							// fillPatientRecallList() runs, so the rebuilt list reflects the
							// stored change.
							ptRecall.save();
							// Mise à jour de l'affichage
							fillPatientRecallList();
						}
					});
					//Création de l'item de patient non rejoint
					item = new MenuItem(menu, SWT.CASCADE);
					item.setText(PATIENT_NON_REJOINT);
					item.addSelectionListener(new SelectionAdapter() {
						
						public void widgetSelected(SelectionEvent e) {						
							// Récupération du rappel
							PatientRecall ptRecall = (PatientRecall) getTable().getSelection()[0].getData();
							//Mise à jour du rappel
							ptRecall.setStatus(new Integer(2));
							// The same save-then-refresh sequence as the other status item, but
							// with status 2.
							ptRecall.save();
							// Mise à jour de l'affichage
							fillPatientRecallList();
						}
					});
				}					
			}
		});
		// Layout
		FormData data = new FormData();
		// Numeric FormAttachment values are percentages of the parent's width; control arguments
		// attach to that control's edge. For example, the code field spans 0 to 25 percent and the
		// name label runs from the field's right edge to 100 percent.
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		lblProfessionnal.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblProfessionnal.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(25);
		txtProfessionnal.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblProfessionnal.getControl());
		data.left = new FormAttachment(txtProfessionnal);
		data.right = new FormAttachment(100);
		lblProfessionnalName.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtProfessionnal);
		data.left = new FormAttachment(0);
		lblReferringProfessionnal.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblReferringProfessionnal.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(25);
		txtReferringProfessionnal.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(lblReferringProfessionnal.getControl());
		data.left = new FormAttachment(txtReferringProfessionnal);
		data.right = new FormAttachment(100);
		lblReferringProfessionnalName.setLayoutData(data);
		
		// The date row puts the request date in 0 to 20 percent and the recall date from there to
		// 40 percent. Both rows sit below the referring-professional field.
		data = new FormData();
		data.top = new FormAttachment(txtReferringProfessionnal);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(20);
		lblDateDemande.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblDateRecall.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(20);
		txtDateDemande.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtReferringProfessionnal);
		data.left = new FormAttachment(lblDateDemande.getControl());
		data.right = new FormAttachment(40);
		lblDateRecall.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblDateRecall.getControl());
		data.left = new FormAttachment(lblDateDemande.getControl());
		data.right = new FormAttachment(40);
		txtDateRecall.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtDateDemande);
		data.left = new FormAttachment(0);
		lblPriority.setLayoutData(data);

		data = new FormData();
		// The three combos in this row (priority at 0 to 25, preferred time at 30 to 55, status at
		// 60 to 85 percent) are offset below their labels by LibPlugin.getAjustedPosition().
		data.top = new FormAttachment(lblPriority.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(25);
		cmbPriority.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtDateDemande);
		data.left = new FormAttachment(30);
		lblPreferredTime.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblPreferredTime.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(30);
		data.right = new FormAttachment(55);
		cmbPreferredTime .setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtDateDemande);
		data.left = new FormAttachment(60);
		lblStatus .setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblStatus.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(60);
		data.right = new FormAttachment(85);
		cmbStatus.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(cmbPriority);
		data.left = new FormAttachment(0);
		lblReason.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblReason.getControl());
		data.left = new FormAttachment(0);
		// The reason editor takes up to 90 percent of the width. The 70-pixel edit button is
		// attached to its right edge on the same row.
		data.right = new FormAttachment(90);
		txtReason.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblReason.getControl());
		data.left = new FormAttachment(txtReason.getControl());
		data.width = 70;
		cmdEditCompletionProposal.setLayoutData(data);	

		data = new FormData();
		data.top = new FormAttachment(txtReason.getControl());
		data.left = new FormAttachment(0);
		data.width = 150;
		// The three action buttons are 150 pixels wide each, chained left to right under the
		// reason editor.
		btnSave.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtReason.getControl());
		data.left = new FormAttachment(btnSave.getControl());
		data.width = 150;
		btnSaveAndNext.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtReason.getControl());
		data.left = new FormAttachment(btnSaveAndNext.getControl());
		data.width = 150;
		btnCancel.setLayoutData(data);
	}
	// Methodes///////////////////////////////////////////////////////////////////////////////
	// Abstracts//////////////////////////////////////////////////////////////////////////////
	protected abstract void btnEditCompletionProposalSelected(CompletionProposalType proposalType);
	/**
	 * Implemented by subclasses; this class declares it but never calls it.
	 */
	protected abstract void setPatientRecallDirty(boolean value, boolean performAction);
	protected abstract void btnSearchProfessionnalSelected();
	protected abstract void btnSearchReferralProfessionnalSelected();
	public abstract void doSavePatientRecall();
	public abstract void fillPatientRecallList();
	public abstract boolean validPatientRecall();
	public abstract String getErrors();
	/**
	 * Supplies the code that the keyboard-driven modify listener passes to validProfessionnalCode.
	 */
	protected abstract String getProCode();
	protected abstract String getReferralProCode();
	/**
	 * The boolean result is ignored by the modify listener that calls it, so any feedback must
	 * come from the implementation itself.
	 */
	protected abstract boolean validProfessionnalCode(String code);
	protected abstract boolean validReferralProfessionnalCode(String code);
	// Abstracts//////////////////////////////////////////////////////////////////////////////

	public boolean isModify() {
		return isModify;
	}

	public void setModify(boolean isModify) {
		this.isModify = isModify;
	}
}

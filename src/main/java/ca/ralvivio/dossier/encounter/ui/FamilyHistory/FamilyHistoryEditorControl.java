/*
 * Builds and runs the editor panel for one family-history entry: a disease field, a kinship combo,
 * an age-at-declaration field, a note field and a show-summary checkbox. The host reads and fills
 * these through the getter and setter pairs. Key releases and selections set the inherited
 * isModify flag. The disease and note fields offer completion proposals, loaded from the DAOs
 * under control codes -21 and -2 by setCompletionProposals. Each Edition button opens a proposal
 * editor, and any change saved there replaces the matching field's list and re-attaches the
 * listener given to addProposalListener.
 */
package ca.ralvivio.dossier.encounter.ui.FamilyHistory;

import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.ICompletionProposalListener;
import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.dossier.encounter.ui.BaseEditorControl;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.FamilyHistory;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.ICompletionEditor;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class FamilyHistoryEditorControl extends BaseEditorControl {

	 /**
	  * Each label string is looked up once, when the class loads, from the Messages bundle under
	  * its FamilyHistoryEditorControl key.
	  */
	 private static final String AFFICHER_SOMMAIRE = Messages.getString("FamilyHistoryEditorControl.AFFICHER_SOMMAIRE"); //$NON-NLS-1$
	 private static final String PROBLEME = Messages.getString("FamilyHistoryEditorControl.Probleme"); //$NON-NLS-1$
	 private static final String LIEN_FAMILLIAL = Messages.getString("FamilyHistoryEditorControl.Lien_famillial"); //$NON-NLS-1$
	 private static final String AGE_DECLARATION = Messages.getString("FamilyHistoryEditorControl.Age_declaration"); //$NON-NLS-1$
	 private static final String NOTE = Messages.getString("FamilyHistoryEditorControl.Note"); //$NON-NLS-1$
	
	 private static final String EDITION = Messages.getString("FamilyHistoryEditorControl.Edition"); //$NON-NLS-1$
	 private FormLabel lblDisease;
	 private FormLabel lblKinship;
	 private FormLabel lblProblemAge;
	 private FormLabel lblNote;
		
	 private FormMaskedText txtProblemAge;
	 private FormCombo cboKinship;
	 /**
	  * These two assist fields hold completion-proposal lists; setCompletionProposals fills them,
	  * and the proposal editor callback clears and refills them.
	  */
	 protected AssistText txtNote;
	 protected AssistText txtDisease;
	 private FormButton cmdEditCompletionProposal;
	 private FormButton cmdEditCompletionProposalDisease;
	 private FormButton chkShowSummary;

	 
	 
	public FamilyHistoryEditorControl(Composite parent, FormToolkit toolkit, EncounterAnchor currentEncounterAnchor) {
		super(parent, toolkit, currentEncounterAnchor);
		
	}

	
	@Override
	protected void createPartControl(Composite parent) {
		FormLayout formLayout = new FormLayout();
		// Puts 5 pixels between controls attached to one another in the FormData chain below.
		formLayout.spacing = 5;
		setLayout(formLayout);
		toolkit.adapt(this);
		this.lblDisease = new FormLabel(this, PROBLEME, SWT.NONE, toolkit);
		this.lblKinship = new FormLabel(this, LIEN_FAMILLIAL, SWT.NONE, toolkit);
		this.lblProblemAge = new FormLabel(this, AGE_DECLARATION, SWT.NONE, toolkit);
		this.lblNote = new FormLabel(this, NOTE, SWT.NONE, toolkit);
		this.txtDisease = new AssistText(this, toolkit);
		// Caps what can be typed in the disease field at 100 characters.
		this.txtDisease.getStyledText().setTextLimit(100);
		this.cmdEditCompletionProposalDisease = new FormButton(this, EDITION, SWT.PUSH, toolkit);
		this.cmdEditCompletionProposalDisease.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent arg0) {
					// -21: completion proposal type of the disease field
					btnEditCompletionProposalSelected(BaseCompletionProposalTypeDAO.getInstance().findByControl(-21));
				}
		});
		this.cboKinship = new FormCombo(this, SWT.READ_ONLY, toolkit);
		// getTxtProblemAge parses this field's whole text as an Integer, so the mask must keep the
		// field to digits.
		this.txtProblemAge = new FormMaskedText(this, toolkit, MaskedText.toLength('9', 3), MaskedText.VALID_NOT, 1);
		this.txtNote = new AssistText(this, toolkit);
		this.txtNote.getStyledText().setTextLimit(100);
		this.cmdEditCompletionProposal = new FormButton(this, EDITION, SWT.PUSH, toolkit);
		this.cmdEditCompletionProposal.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent arg0) {
					// -2: completion proposal type of the note field
					btnEditCompletionProposalSelected(BaseCompletionProposalTypeDAO.getInstance().findByControl(-2));
				}
		});
		// Kinship is stored as an index into FamilyHistory.KINSHIP, so this array's order must not
		// change once entries are saved.
		this.cboKinship.setItems(FamilyHistory.KINSHIP);
		this.chkShowSummary = new FormButton(this, AFFICHER_SOMMAIRE, SWT.CHECK, toolkit);
		
		
		// Hands the four input widgets to the inherited controlToAddKeyListener list; the checkbox
		// is left out.
		controlToAddKeyListener.add(this.txtDisease.getStyledText());
		controlToAddKeyListener.add(this.cboKinship.myCombo);
		controlToAddKeyListener.add(this.txtProblemAge.myText);
		controlToAddKeyListener.add(this.txtNote.getStyledText());
		
		
		
		
		// Both adapters only set isModify to true, and nothing in this class sets it back to
		// false.
		KeyAdapter klist = new KeyAdapter(){
					public void keyReleased(KeyEvent e){
						isModify = true;
					}
				};
		SelectionAdapter selectionAdapter = new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					isModify = true;	
				}
		};
		this.txtDisease.getControl().addKeyListener(klist);
		this.txtProblemAge.addKeyListener(klist);
		this.txtNote.getStyledText().addKeyListener(klist);
		this.chkShowSummary.addSelectionListener(selectionAdapter);
		this.cboKinship.addSelectionListener(selectionAdapter);
		
		// Each label sits under the input above it, and each input sits under its label, all at 2%
		// from the left, which makes one vertical column.
		FormData data = new FormData();
		data.top = new FormAttachment(0,0);
		data.left = new FormAttachment(2, 0);
		this.lblDisease.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblDisease,0);
		data.left = new FormAttachment(2, 0);
		data.right = new FormAttachment(60, 0);
		data.height = 30;
		this.txtDisease.getControl().setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblDisease,0);
		// The disease Edition button sits right of the disease field, shares its top, and is 70
		// pixels wide.
		data.left = new FormAttachment(txtDisease.getControl(), 0);
		data.width = 70;
		this.cmdEditCompletionProposalDisease.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtDisease.getControl(),0);
		data.left = new FormAttachment(2, 0);
		this.lblKinship.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblKinship, 0);
		data.left = new FormAttachment(2, 0);
		// The combo runs from 2% to 40% of the panel width, and the age field from 2% to 10%.
		data.right = new FormAttachment(40);
		this.cboKinship.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(cboKinship, 0);
		data.left = new FormAttachment(2, 0);
		this.lblProblemAge.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblProblemAge, 0);
		data.left = new FormAttachment(2, 0);
		data.right = new FormAttachment(10, 0);
		this.txtProblemAge.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtProblemAge, 0);
		data.left = new FormAttachment(2, 0);
		this.lblNote.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblNote, 0);
		data.left = new FormAttachment(2, 0);
		data.right = new FormAttachment(70, 0);
		data.height = 30;
		this.txtNote.getControl().setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtNote.getControl(), 0);
		data.left = new FormAttachment(2, 0);
		data.right = new FormAttachment(70,0);
		this.chkShowSummary.setLayoutData(data);
		data = new FormData();
		// Attaching to lblNote rather than txtNote puts the note Edition button level with the
		// note field, not under it.
		data.top = new FormAttachment(lblNote, 0);
		data.left = new FormAttachment(txtNote.getControl(), 0);
		data.width = 70;
		this.cmdEditCompletionProposal.setLayoutData(data);
		
		
		
		
		
		
	}

	@Override
	public void setFocusOnFirst() {
		this.txtDisease.getControl().setFocus();
	}
	
	
	public String getTxtDisease() {
		return txtDisease.getText();
	}
	/**
	 * Returns the combo's selection index rather than its text; setCboKinship takes the same index
	 * back.
	 */
	public Integer getCboKinship() {
		return new Integer(cboKinship.getSelectionIndex());
	}
	/**
	 * An empty field gives 0, so a blank age and an age of 0 read back the same. For example,
	 * "045" gives 45. Text that is not a number makes the Integer constructor throw
	 * NumberFormatException.
	 */
	public Integer getTxtProblemAge() {
		Integer returnInteger;			
		if (txtProblemAge.getText().length() == 0) {
			returnInteger = new Integer(0);
		}
		else {
			returnInteger = new Integer(txtProblemAge.getText());				
		}
		return returnInteger;
	}
	public void setTxtDisease(String value) {
		txtDisease.setText(value);
	}
	/**
	 * The value is unboxed, so null throws NullPointerException.
	 */
	public void setCboKinship(Integer value) {
		cboKinship.select(value.intValue());
	}
	/**
	 * The value must not be null; 0 shows as "0", so a blank age read and written back becomes
	 * "0".
	 */
	public void setTxtProblemAge(Integer value) {
		txtProblemAge.setText(value.toString());
	}
	
	public String getTxtNote() {
		// The getter has a side effect: text longer than 32671 characters is cut in the widget
		// itself. For example, 40000 characters leave the first 32671 in the field, and that is
		// what is returned.
		if (txtNote.getText().length() > 32671) {
			txtNote.setText(txtNote.getText().substring(0, 32671));
		}
		return txtNote.getText();
	}

	public void setTxtNote(String value) {
		// The 32671-character cap is applied after setting, so loaded notes obey the same limit
		// that getTxtNote applies.
		txtNote.setText(value);
		if (txtNote.getText().length() > 32671) {
			txtNote.setText(txtNote.getText().substring(0, 32671));
		}
		
	}
	
	@Override
	public void addProposalListener(IProposalListener listener) {
		// The listener is kept in the inherited proposalListener field so the proposal editor
		// callback can re-attach it after it reloads a field's list.
		this.proposalListener = listener;
		txtNote.addProposalListener(listener);
		txtDisease.addProposalListener(listener);
	}

	@Override
	protected void btnEditCompletionProposalSelected(CompletionProposalType type) {
		try {
			// The seed text is the note selection by default; any control code other than -2,
			// including -21, switches it to the disease field's selection.
			String text = txtNote.getStyledText().getSelectionText();
			if (type.getControl() != -2) {
				text = txtDisease.getStyledText().getSelectionText();
			}
			type.setText(text);
		((ICompletionEditor) LibPlugin
				.getDefault()
				.openEditor(
		        		type,"ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor")).addCompletionProposalListener( //$NON-NLS-1$
				new ICompletionProposalListener() {
					public void proposalListChanged(List<ICompletionProposalHibernate> lstProposals) {
						// The control code picks the field: -2 refreshes the note and anything
						// else refreshes the disease. The list is cleared before refilling so no
						// stale proposals remain. The stored listener is null if
						// addProposalListener was never called.
						if (type.getControl() == -2) {
							txtNote.clearCompletionProposalList();
							txtNote.addCompletionProposals(lstProposals);
							txtNote.addProposalListener(proposalListener);
						}
						else {
							txtDisease.clearCompletionProposalList();
							txtDisease.addCompletionProposals(lstProposals);
							txtDisease.addProposalListener(proposalListener);
						}
					}
				});
	} catch (PartInitException e) {
		LibPlugin.log("Erreur",e); //$NON-NLS-1$
	}
		
	}
	public boolean getChkShowSummary() {
		return this.chkShowSummary.getSelection();
	}



	/**
	 * Setting the checkbox from code does not fire the selection adapter, so loading a value
	 * leaves isModify untouched.
	 */
	public void setChkShowSummary(boolean isShowSummary) {
		this.chkShowSummary.setSelection(isShowSummary);;
		
	}



	@Override
	@SuppressWarnings("unchecked")
	public void setCompletionProposals() {

	// Two separate try blocks let the note list still load when loading the disease list fails.
	// Any exception, including a null user or encounter, is logged and skipped.
	List<ICompletionProposalHibernate> lstCompletions;
		try {
			User user = DossierHibernatePlugin.getCurrentUser();
			lstCompletions = null;
			// A user with a person id gets proposals filtered by that user, the encounter language
			// and the patient's language code; otherwise every proposal of the type is loaded.
			if (user.getIdPerson() != null) {
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndUserAndLangue(BaseCompletionProposalTypeDAO.getInstance().findByControl(-21),
						DossierHibernatePlugin.getCurrentUser(), this.getEncounter().getLanguage(), this.getEncounter().getPatient().getPerson().getLanguageCode());
			} else {
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(BaseCompletionProposalTypeDAO.getInstance().findByControl(-21));
			} 
			txtDisease.addCompletionProposals(lstCompletions);
		} catch (Exception e) {
			LibPlugin.log("Erreur",e); //$NON-NLS-1$
		}
		try {
			User user = DossierHibernatePlugin.getCurrentUser();
			lstCompletions = null;
			// The same lookup runs here for the note field under control code -2.
			if (user.getIdPerson() != null) {
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndUserAndLangue(BaseCompletionProposalTypeDAO.getInstance().findByControl(-2),
						DossierHibernatePlugin.getCurrentUser(), this.getEncounter().getLanguage(), this.getEncounter().getPatient().getPerson().getLanguageCode());
			} else {
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(BaseCompletionProposalTypeDAO.getInstance().findByControl(-2));
			} 
			txtNote.addCompletionProposals(lstCompletions);
		} catch (Exception e) {
			LibPlugin.log("Erreur",e); //$NON-NLS-1$
		}
	
	
	}
	


}

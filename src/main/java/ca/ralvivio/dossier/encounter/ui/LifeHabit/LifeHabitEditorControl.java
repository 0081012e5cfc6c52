/*
 * Builds the life habit editor panel: read-only type and value combos filled from
 * LifeHabit.TYPE_TYPE_TEXT and VALUE_TYPE_TEXT, a note field with text completion, a button to
 * edit the completion proposals and a show-in-summary check box. LifeHabitControl reads and writes
 * the panel only through the getters and setters here. These work with combo selection indexes and
 * a note capped at 32671 characters. A key release in the note or a selection in the combos or
 * check box sets isModify, which the owner clears after save or cancel. Completion proposals for
 * the note are loaded by setCompletionProposals and replaced when the proposal editor reports a
 * change.
 */
package ca.ralvivio.dossier.encounter.ui.LifeHabit;

import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.ICompletionProposalListener;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.dossier.encounter.ui.BaseEditorControl;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.LifeHabit;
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

public class LifeHabitEditorControl extends BaseEditorControl {
    
    private static final String  AFFICHER_SOMMAIRE          = Messages.getString("LifeHabitEditorControl.AFFICHER_SOMMAIRE"); //$NON-NLS-1$
    private static final String  TYPE                       = Messages.getString("LifeHabitEditorControl.TYPE"); //$NON-NLS-1$
    private static final String  VALEUR                     = Messages.getString("LifeHabitEditorControl.VALEUR"); //$NON-NLS-1$
    private static final String  NOTE                       = Messages.getString("LifeHabitEditorControl.NOTE"); //$NON-NLS-1$
    private static final String  EDITION                    = Messages.getString("LifeHabitEditorControl.EDITION"); //$NON-NLS-1$
        
	public static final int STANDARD_TEXT_LIMIT = 100;
    
    private FormLabel lblType;
    private FormLabel lblValue;
    private FormLabel lblNote;
    
    /*controls*/
    protected AssistText txtNote;
	/**
	 * The selection index is the stored value; -1 means none.
	 */
	protected FormCombo cboType;
	protected FormCombo cboValue;
    
    private FormButton cmdEditCompletionProposal;

    /**
     * LifeHabitControl stores the state of this check box as showSummary 1 or 0.
     */
    private FormButton chkShowSummary;
    
    public LifeHabitEditorControl (Composite parent, FormToolkit toolkit, EncounterAnchor currentEncounterAnchor) {
        super (parent, toolkit, currentEncounterAnchor);
    }

    
	/**
	 * Called whenever an item is loaded or created, so typing starts in the type combo.
	 */
	public void setFocusOnFirst () {
		cboType.setFocus();
	}
    
    /**
     * 
     * Prend la note de l'objet
     */
    public String getMskNoteText(){
		// A longer note is cut to 32671 characters (32672 - 1) in the widget itself before being
		// returned: a 40000-character note comes back as its first 32671 characters, and the field
		// then shows the same.
		if (txtNote.getText().length()>32672-1) {
            txtNote.setText(txtNote.getText().substring(0,32672-1));    
        }
                return txtNote.getText();
    }
    
    /**
     * 
     * Place la note, tronquee a 32671 caracteres
     */
    public void setMskNoteText(String strNote) {
        txtNote.setText(strNote);
        // Same cap as the getter, so a long stored note is shown already cut.
        if (txtNote.getText().length() > 32672-1) {
            txtNote.setText(txtNote.getText().substring(0, 32672-1));
        }
    }
    
	public Integer getCboType() {
        // Returns the selection index, -1 when nothing is selected; this index is what gets stored
        // on the habit.
        return new Integer(cboType.getSelectionIndex());
	}
    
	public Integer getCboValue() {
        return new Integer(cboValue.getSelectionIndex());
	}
    
	public void setCboType(Integer value) {
		cboType.select(value);
	}
    
	public void setCboValue(Integer value) {
		cboValue.select(value);
	}
    
	/**
	 * The listener is kept so it can be reattached after the proposal list is rebuilt.
	 */
	public void addProposalListener(IProposalListener listener) {
		proposalListener = listener;
		txtNote.addProposalListener(listener);
	}
    
    
    /**
     * Puts the note's selected text into the proposal type and opens the proposal editor on it.
     * Each change that editor reports clears the note's proposal list, loads the new one and
     * reattaches the stored listener. A failure to open the editor is only logged.
     */
    protected void btnEditCompletionProposalSelected(CompletionProposalType type) {
        try { 
            String text = txtNote.getStyledText().getSelectionText();
            type.setText(text);
            ICompletionEditor theEditor = (ICompletionEditor) LibPlugin.getDefault().openEditor(type, "ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor");
			theEditor.addCompletionProposalListener(new ICompletionProposalListener() {
				public void proposalListChanged(List lstProposals) {
					txtNote.clearCompletionProposalList();
				    txtNote.addCompletionProposals(lstProposals);
				    txtNote.addProposalListener(proposalListener);
		        }
			});
        } catch (PartInitException e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
    }

	/**
	 * True once the user has touched a field since the owner last cleared it.
	 */
	public boolean isModify() {
		return this.isModify;
	}
	
	public void setModify(boolean isModify) {
		this.isModify = isModify;
	}
	
    public boolean getChkShowSummary() {
        return chkShowSummary.getSelection();
    }
    
    public void setChkShowSummary (boolean isShowSummary) {
        chkShowSummary.setSelection(isShowSummary);
    }
    
    /**
     * Lays out one left-aligned column: type label and combo, value label and combo, note label, a
     * 30-pixel-high note field reaching 80% of the width, then the check box. The edit button sits
     * to the right of the note field.
     */
    protected void createPartControl(Composite parent) {
        FormLayout formLayout = new FormLayout();
     formLayout.spacing = 5;
        setLayout(formLayout);
    
        toolkit.adapt(this);
    
		FormData data;
	    
	    lblType = new FormLabel(this, TYPE, SWT.NONE, toolkit);
	    lblValue = new FormLabel(this, VALEUR, SWT.NONE, toolkit);
	    cboType = new FormCombo (this, SWT.READ_ONLY, toolkit);
	    cboValue = new FormCombo (this, SWT.READ_ONLY, toolkit);
	
	    lblNote = new FormLabel(this, NOTE, SWT.NONE, toolkit);
	
	    txtNote = new AssistText (this, toolkit);
	    
	    cmdEditCompletionProposal = new FormButton(this, EDITION, SWT.PUSH, toolkit);
    
        // The item order defines the stored values, since indexes rather than texts are saved.
        cboType.setItems (LifeHabit.TYPE_TYPE_TEXT);
        cboValue.setItems (LifeHabit.VALUE_TYPE_TEXT);
	    
        chkShowSummary = new FormButton(this, AFFICHER_SOMMAIRE, SWT.CHECK, toolkit);
        
        toolkit.adapt(cboType);
        toolkit.adapt(cboValue);
    
     cmdEditCompletionProposal.addSelectionListener (new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    // -4 selects the proposal type for this note field; setCompletionProposals
                    // uses the same code, so both must match.
                    btnEditCompletionProposalSelected(BaseCompletionProposalTypeDAO.getInstance().
                            findByControl(-4));
                }
    });
    
    // Puts the two combos and the note's text widget in the list that the owning table control
    // takes over for key handling.
    controlToAddKeyListener.add(cboType.myCombo);
    controlToAddKeyListener.add(cboValue.myCombo);
    controlToAddKeyListener.add(txtNote.getStyledText());        
    
		// Any key release in the note or selection in the combos or box marks the panel modified;
		// nothing in this class resets the flag.
		KeyAdapter klist = new KeyAdapter() {
			public void keyReleased(KeyEvent e) {                
                isModify = true;            
			}
	    };
	    SelectionAdapter list = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
                isModify = true;            
			}
	    };
        chkShowSummary.addSelectionListener (list);

        txtNote.getStyledText().addKeyListener(klist);

        cboType.addSelectionListener(list);
        cboValue.addSelectionListener(list);
	    
    data = new FormData();
    data.top = new FormAttachment(0);
    data.left = new FormAttachment(2);
	    lblType.setLayoutData (data);
    
	    data = new FormData();
	    data.top = new FormAttachment(lblType);
	    data.left = new FormAttachment(2);
	    data.right = new FormAttachment(25);
	    cboType.setLayoutData (data);
    
    data = new FormData();
	    data.top = new FormAttachment(cboType);
    data.left = new FormAttachment(2);
	    lblValue.setLayoutData (data);

	    data = new FormData();
	    data.top = new FormAttachment(lblValue);
	    data.left = new FormAttachment(2);
	    data.right = new FormAttachment(25);
	    cboValue.setLayoutData (data);
	
	
	    data = new FormData();
	    data.top = new FormAttachment(cboValue);
	    data.left = new FormAttachment(2);
	    lblNote.setLayoutData (data);
	    
	    data = new FormData();
	    data.top = new FormAttachment(lblNote);
	    data.left = new FormAttachment(2);
	    data.right = new FormAttachment(80);
	    data.height = 30;
	    txtNote.getControl().setLayoutData (data);

        data = new FormData();
        data.top = new FormAttachment(txtNote.getControl(), 0);
        data.left = new FormAttachment(2, 0);
        data.right = new FormAttachment(70, 0);
        chkShowSummary.setLayoutData (data);

	    data = new FormData();
	    data.top = new FormAttachment(lblNote);
	    data.left = new FormAttachment(txtNote.getControl());
	    data.width = 70;
	    cmdEditCompletionProposal.setLayoutData(data);

    }
    
    
    /**
     * A user with a person id gets proposals filtered by type, user, encounter language and
     * patient language code; otherwise all proposals of the type are used. Any exception is
     * logged, and the note keeps the proposals it already had.
     */
    public void setCompletionProposals() {
        User user = DossierHibernatePlugin.getCurrentUser();
        try {

        List<ICompletionProposalHibernate> lstCompletions = null;
            if (user.getIdPerson() != null ) {
                lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndUserAndLangue
                (
                        BaseCompletionProposalTypeDAO.getInstance().findByControl(-4),
                        DossierHibernatePlugin.getCurrentUser(),
                        getEncounter().getLanguage(),
                        getEncounter().getPatient().getPerson().getLanguageCode()
                );
            } else {
                lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(
                BaseCompletionProposalTypeDAO.getInstance().findByControl(-4));
            }
            txtNote.addCompletionProposals(lstCompletions);
        } catch (Exception e) {
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
    }


}

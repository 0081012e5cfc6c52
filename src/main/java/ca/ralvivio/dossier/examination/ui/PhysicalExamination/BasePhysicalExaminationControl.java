/*
 * Abstract list/edit switch table for physical examinations. Its edit pane holds a
 * PhysicalExaminationEditorControl with save, save-and-next and cancel buttons in a row below it.
 * Subclasses supply dirty tracking, saving, list filling and validation, which ExaminationEditor
 * calls.
 */
package ca.ralvivio.dossier.examination.ui.PhysicalExamination;

import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.dossier.examination.ui.Messages;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.PhysicalExamination;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class BasePhysicalExaminationControl extends BaseSwitchTable
{
    private static final String ENREGISTER = Messages.getString("BasePhysicalExaminationControl.ENREGISTER"); //$NON-NLS-1$
    private static final String ENREGISTER_SUIVANT = Messages.getString("BasePhysicalExaminationControl.ENREGISTER_SUIVANT"); //$NON-NLS-1$
    private static final String ANNULER = Messages.getString("BasePhysicalExaminationControl.ANNULER"); //$NON-NLS-1$
    protected PhysicalExamination currentPhysicalExamination;
    protected EncounterAnchor currentEncounterAnchor;
    protected PhysicalExaminationEditorControl physicalExaminationEditorControl;
    /**
     * These initializers run only after the superclass constructor returns, so any value assigned
     * to these fields during that constructor is reset here.
     */
    protected String szErrors = "";
    protected boolean physicalExaminationDirty = false;
    /**
     * True while the list is shown; ExaminationEditor treats false as an open edit form that needs
     * cancelling.
     */
    public boolean isTableVisible = true;
    protected boolean isNew;

    
    public BasePhysicalExaminationControl(Composite parent, FormToolkit toolkit, EncounterAnchor encounterAnchor)
    {
        super(parent, ListTable.TOP, toolkit);
        
        currentEncounterAnchor = encounterAnchor;
        // The editor control is assigned only in createEditionControl, so this relies on that
        // method having run during the superclass constructor. The anchor field is set only after
        // super returns, so the anchor is pushed into the editor and proposals are loaded here.
        physicalExaminationEditorControl.setCurrentEncounterAnchor(encounterAnchor); 
        physicalExaminationEditorControl.setCompletionProposals();
    }
    
    protected void createEditionControl(BaseSwitchTable base)
    {
        Composite parent = base.cEdit;

        FormLayout layout0 = new FormLayout();
        layout0.marginBottom = 5;
        layout0.marginHeight = 5;
        layout0.spacing = 5;
        parent.setLayout(layout0);
        
        // EditorControl
        physicalExaminationEditorControl = new PhysicalExaminationEditorControl(parent, toolkit, currentEncounterAnchor);

        // Buttons
        btnSave = new FormButton(parent, ENREGISTER, SWT.PUSH, toolkit);
        btnSaveAndNext  = new FormButton(parent, ENREGISTER_SUIVANT, SWT.PUSH, toolkit);
        btnCancel = new FormButton(parent, ANNULER, SWT.PUSH, toolkit);
        btnSave.setToolTipText(SAVE_TTT);
        btnSaveAndNext.setToolTipText(SAVE_NEW_TTT);
        btnCancel.setToolTipText(CANCEL_TTT);
        
        // Shares the editor's list itself, so controls the editor registered get the switch
        // table's key listeners.
        controlToAddKeyListener = physicalExaminationEditorControl.controlToAddKeyListener;
        
        // The editor spans the full width at the top; the buttons sit below it, 150 pixels wide,
        // each attached to the right edge of the previous one.
        FormData data  = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(100);
        physicalExaminationEditorControl.setLayoutData(data);
        
        data  = new FormData();
        data.top = new FormAttachment(physicalExaminationEditorControl);
        data.left = new FormAttachment(0);
        data.width = 150;
        btnSave.setLayoutData(data);
        
        data  = new FormData();
        data.top = new FormAttachment(physicalExaminationEditorControl);
        data.left = new FormAttachment(btnSave);
        data.width = 150;
        btnSaveAndNext.setLayoutData(data);
        
        data  = new FormData();
        data.top = new FormAttachment(physicalExaminationEditorControl);
        data.left = new FormAttachment(btnSaveAndNext);
        data.width = 150;
        btnCancel.setLayoutData(data);
    }

    protected abstract void setPhysicalExaminationDirty(boolean isDirty, boolean isTempDirty);
    /**
     * Returns whether records exist after saving; ExaminationEditor uses this to decide on logging
     * and on setHasRecords.
     */
    protected abstract boolean doSavePhysicalExamination();
    /**
     * Returns whether the list holds records, which load uses for the same record state.
     */
    public abstract boolean fillPhysicalExaminationList();
    protected abstract boolean validData();
    protected abstract String getErrors();
}

/*
 * Provides the shared list-and-editor frame for a patient's life habits: a table with type, value
 * and note columns, plus an editor panel with save, save-and-next and cancel buttons.
 * createEditionControl builds the editor, buttons and columns and hooks each button to an abstract
 * handler. Subclasses supply the save, cancel, list loading and whole-section save logic. The
 * protected fields hold the edit state those handlers share: the habit being edited, whether it is
 * new, whether the table or the editor shows, the dirty flag and the last validation errors.
 */
package ca.ralvivio.dossier.encounter.ui.LifeHabit;

import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterObjectSeen;
import ca.ralvivio.dossier.hibernate.LifeHabit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class BaseLifeHabitControl extends BaseSwitchTable {
    
    private static final String  ENREGISTER                 = Messages.getString("BaseLifeHabitControl.ENREGISTER"); //$NON-NLS-1$
    private static final String  ENREGISTER_SUIVANT         = Messages.getString("BaseLifeHabitControl.ENREGISTER_SUIVANT"); //$NON-NLS-1$
    private static final String  ANNULER                    = Messages.getString("BaseLifeHabitControl.ANNULER"); //$NON-NLS-1$
    private static final String  TYPE                       = Messages.getString("BaseLifeHabitControl.TYPE"); //$NON-NLS-1$
    private static final String  VALEUR                     = Messages.getString("BaseLifeHabitControl.VALEUR"); //$NON-NLS-1$
    private static final String  NOTE                       = Messages.getString("BaseLifeHabitControl.NOTE"); //$NON-NLS-1$
    
    /*Objet concerne*/
    protected LifeHabit currentLifeHabit;
	/**
	 * Set through setLifeHabitDirty; saving commits the editor only while this is true.
	 */
	protected boolean lifeHabitDirty = false;
	/**
	 * True while the table is shown and false while the editor is; cancel and the whole-section
	 * save test it to know whether an edit is open.
	 */
	public boolean isTableVisible = true;
	/**
	 * Error text from the last validation; while it is empty, a failed save shows no warning box.
	 */
	protected String szErrors = ""; //$NON-NLS-1$
    
    protected LifeHabitEditorControl lifeHabitEditorControl;
    protected boolean isNew;
    protected EncounterAnchor currentEncounterAnchor;
    
    /*Indique si la liste a ete vue*/
	public boolean isView = false;
	protected EncounterObjectSeen encounterObjectSeen = new EncounterObjectSeen();
	

    public BaseLifeHabitControl (Composite parent, FormToolkit toolkit, EncounterAnchor encounterAnchor) {
		super(parent, ListTable.TOP, toolkit);
        isNew = false;
		currentEncounterAnchor  = encounterAnchor;
		// The editor is created only in createEditionControl, which reads currentEncounterAnchor
		// before this constructor assigns it, so the anchor is handed to the editor again here;
		// the note completions, which use the encounter, are loaded after that.
		lifeHabitEditorControl.setCurrentEncounterAnchor(encounterAnchor);
        lifeHabitEditorControl.setCompletionProposals();
    }

    /**
     * Fills the superclass's cEdit composite, with the editor stacked on top and the three buttons
     * in one row beneath it.
     */
    protected void createEditionControl(BaseSwitchTable base) {
        Composite composite = base.cEdit;
        FormData data;
    
        FormLayout layout = new FormLayout();
     layout.marginBottom = 5;
     layout.marginHeight = 5;
     layout.spacing = 5;
        composite.setLayout(layout);
    
    
        lifeHabitEditorControl = new LifeHabitEditorControl(composite, toolkit, currentEncounterAnchor);
        btnSave = new FormButton(composite, ENREGISTER, SWT.PUSH, toolkit);
        btnSaveAndNext = new FormButton(composite, ENREGISTER_SUIVANT, SWT.PUSH, toolkit);
        btnCancel = new FormButton(composite, ANNULER, SWT.PUSH, toolkit);
    
        btnSave.setToolTipText(SAVE_TTT);
        btnSaveAndNext.setToolTipText(SAVE_NEW_TTT);
        btnCancel.setToolTipText(BaseSwitchTable.CANCEL_TTT);
     
    	// Takes over the editor's list of controls for key handling, so it must come after the
    	// editor is created.
    	controlToAddKeyListener = lifeHabitEditorControl.controlToAddKeyListener;
    
        
        btnSave.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // true asks the handler to save and go back to the table; the save-and-next button
                // passes false to save and start a new item.
                btnSaveSelected(true);
            }
        });
    
        btnSaveAndNext.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                btnSaveSelected(false);
            }
        });
    
        btnCancel.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                btnCancelSelected();
            }
        });
    
    
        /*Table*/
    
        addColumn(80,TYPE);
        // Column widths are fixed in pixels: 80 for type, 150 for value, 450 for note.
        addColumn(150,VALEUR);
        addColumn(450,NOTE);
    
     setIsEditable(true);
    
        data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(100);
        lifeHabitEditorControl.setLayoutData(data);
    
    
    
        data = new FormData();
        data.top = new FormAttachment(lifeHabitEditorControl);
        data.left = new FormAttachment(0);
        data.width = 150;
        btnSave.setLayoutData(data);
    
        data = new FormData();
        data.top = new FormAttachment(lifeHabitEditorControl);
        // Each button attaches to the right of the one before it and all three to the bottom of
        // the editor, forming one row of 150-pixel buttons.
        data.left = new FormAttachment(btnSave);
        data.width = 150;
        btnSaveAndNext.setLayoutData(data);
    
        data = new FormData();
        data.top = new FormAttachment(lifeHabitEditorControl);
        data.left = new FormAttachment(btnSaveAndNext);
        data.width = 150;
        btnCancel.setLayoutData(data);
    
    
    }

    protected abstract void btnCancelSelected();

    protected abstract void btnSaveSelected(boolean boolSwitch);

    protected abstract boolean fillLifeHabitList();

    protected abstract boolean doSaveLifeHabit();

}

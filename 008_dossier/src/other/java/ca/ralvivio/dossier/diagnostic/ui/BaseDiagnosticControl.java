/*
 * Builds the shared editing side of a diagnostic list: a four-column table of diagnostics plus an
 * edit area that holds a DiagnosticEditorControl with Save, Save and next, and Cancel buttons
 * beneath it. The constructor builds the widgets in the edit composite, then wires the buttons,
 * then loads completion proposals into the editor. That order means the editor and buttons exist
 * before either later step uses them. Subclasses supply saving, validation, error text and list
 * loading; DiagnosticControl toggles isTableVisible, isNew and isModified as the user moves
 * between the table and the editor.
 */
package ca.ralvivio.dossier.diagnostic.ui;

import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.dossier.hibernate.Diagnostic;
import ca.ralvivio.ofys.ui.controls.form.MyButton;

import java.util.List;

import org.eclipse.swt.SWT;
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
 * Display a list of Diagnostics (derived from ListTable) and/or an edit control
 * @see BaseSwitchTable
 */
public abstract class BaseDiagnosticControl extends BaseSwitchTable
{
    private final static String ENREGISTRER = Messages.getString ("BaseDiagnosticControl.Enregistrer");
    private final static String ENREGISTRERSUIVANT = Messages.getString ("BaseDiagnosticControl.EnregisterSuivant");
    private final static String ANNULER = Messages.getString ("BaseDiagnosticControl.Annuler");
    private final static String DESCRIPTION = Messages.getString ("BaseDiagnosticControl.Description");
    private final static String ACTIF = Messages.getString ("BaseDiagnosticControl.Actif");
    private final static String NOTE = Messages.getString ("BaseDiagnosticControl.Note");

    /**
     * Created in createMyControl; its key-listened controls are merged into this control's own
     * list, so typing in the editor is watched like typing in the table.
     */
    protected DiagnosticEditorControl diagnosticEditor;
    protected boolean isNew = false;
    /**
     * False while the editor, not the table, is shown; DiagnosticEditor.doCancel reads it to
     * decide whether an open edit must be cancelled first.
     */
    public boolean isTableVisible = true;
    protected boolean isLast = true;
    protected boolean showSummary = true;
    /**
     * Set once a diagnostic is accepted in the editor; after saving it makes the list reload from
     * the database, and is then reset to false.
     */
    public boolean isModified = false;
    public boolean isView = false;
    public boolean isEncounterDiagnostic = false;
    protected Diagnostic currentDiagnostic;
    protected Diagnostic lastDiagnostic;
    protected List lstAllergy;
    protected Composite parentEdit;
    private Control lastControl;

    /**
     * Constructor
     * @param in_parent
     */
    public BaseDiagnosticControl (Composite in_parent, FormToolkit in_toolkit)
    {
        super (in_parent, ListTable.TOP, in_toolkit);

        // The buttons must exist before addSelectionListenersToButtons attaches to them, and the
        // editor before setCompletionProposals runs.
        createMyControl ();
        addSelectionListenersToButtons ();

	    diagnosticEditor.setCompletionProposals ();
    }

    /**
     * This method creates the form control.
     */
    private void createMyControl ()
    {
        FormData tempLData;
	    FormLayout tempLayout = new FormLayout ();

	    tempLayout.marginBottom = 5;
	    tempLayout.marginHeight = 5;
	    tempLayout.spacing = 5;

        // parentEdit must already be set at this point; the only assignment shown is in
        // createEditionControl, which takes the edit composite of a switch table.
        parentEdit.setLayout (tempLayout);

	    diagnosticEditor = new DiagnosticEditorControl (parentEdit, this.toolkit);

	    btnSave = new MyButton(parentEdit, ENREGISTRER, SWT.PUSH, this.toolkit);
	    btnSaveAndNext = new MyButton(parentEdit, ENREGISTRERSUIVANT, SWT.PUSH, this.toolkit);
	    btnCancel = new MyButton(parentEdit, ANNULER, SWT.PUSH, this.toolkit);

        btnSave.setToolTipText (SAVE_TTT);
        btnSaveAndNext.setToolTipText (SAVE_NEW_TTT);
        btnCancel.setToolTipText (CANCEL_TTT);

        // Column widths in pixels, 860 in total at their initial sizes.
        addColumn (400, DESCRIPTION);
        addColumn (90, "Date");
        addColumn (70, ACTIF);
        addColumn (300, NOTE);

        setIsEditable (true);

        // Add data modification listeners to the controls
        controlToAddKeyListener.addAll (diagnosticEditor.controlToAddKeyListener);

        SelectionListener l = new SelectionAdapter ()
        {
            public void widgetSelected (SelectionEvent e)
            {
                setDirty (true, true);
            }
        };

        // The editor spans the full width from the top edge; with no bottom attachment it keeps
        // its preferred height.
        tempLData = new FormData();
        tempLData.top = new FormAttachment (0, 0);
        tempLData.left = new FormAttachment (0, 0);
        tempLData.right = new FormAttachment (100, 0);
        this.diagnosticEditor.setLayoutData (tempLData);

        // Each button attaches its top to lastControl, so all three sit in one row directly under
        // the editor, each 150 pixels wide and chained to the right of the one before.
        this.lastControl = this.diagnosticEditor;

        this.btnSave.setLayoutData ((tempLData = new FormData ()));
        tempLData.top = new FormAttachment (this.lastControl);
        tempLData.left = new FormAttachment (0, 0);
        tempLData.width = 150;

        this.btnSaveAndNext.setLayoutData ((tempLData = new FormData ()));
        tempLData.top = new FormAttachment (this.lastControl);
        tempLData.left = new FormAttachment (this.btnSave.getControl ());
        tempLData.width = 150;

        this.btnCancel.setLayoutData ((tempLData = new FormData ()));
        tempLData.top = new FormAttachment (this.lastControl);
        tempLData.left = new FormAttachment (this.btnSaveAndNext.getControl ());
        tempLData.width = 150;

        // Applies the toolkit's form look to this composite after its children are created.
        toolkit.adapt (this);
    }

    /**
     * Create the Edition Control
     * @param in_base
     */
    protected void createEditionControl(BaseSwitchTable in_base)
    {
	    this.parentEdit = in_base.cEdit;
    }

    /**
     * Set the diagnostic status
     * @param isDirty
     * @param isTemp
     */
    protected abstract void setDiagnosticDirty(boolean isDirty, boolean isTemp);

    /**
     * Save and update the database with the current diagnostic
     * @return true if at least one diagnostic is present in the list
     */
    protected abstract boolean doSaveDiagnostic();

    /**
     * Reloads the table from the database; the DiagnosticControl version returns true when at
     * least one row was added and clears isModified.
     */
    public abstract boolean fillDiagnosticList();

    /**
     * Validate the data
     * @return true if data is valid, false otherwise
     */
    protected abstract boolean validData();

    /**
     * returns the errors detected after validData();
     * @return Errors messages
     */
    protected abstract String getErrors();
}

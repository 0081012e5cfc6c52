/*
 * Abstract table-plus-editor for allergies or intolerances: the edit area stacks a diagnostic
 * editor over an allergy editor, with Save, Save-and-next and Cancel buttons below, and the table
 * shows description, severity and allergy columns. The allergy or intolerance mode reaches the
 * allergy editor through a thread-local. That thread-local is set while the superclass
 * constructor's arguments are evaluated, so createEditionControl can read the mode even if it runs
 * before this class's fields are assigned. After construction, both editors receive the encounter
 * anchor and load their completion proposals. Subclasses supply saving, cancelling, validation,
 * listing and dirty tracking through the abstract methods.
 */
package ca.ralvivio.dossier.diagnostic.ui;

import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.dossier.hibernate.Allergy;
import ca.ralvivio.dossier.hibernate.Diagnostic;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterObjectSeen;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class BaseAllergyControl extends BaseSwitchTable {
	
	private static final String ENREGISTRER = Messages.getString ("BaseAllergyControl.Enregistrer");
	private static final String ENREGISTRER_SUIVANT = Messages.getString ("BaseAllergyControl.EnregisterSuivant");
	private static final String ANNULER = Messages.getString ("BaseAllergyControl.Annuler");
	
	private static final String DESCRIPTION = Messages.getString ("BaseAllergyControl.Description");
	private static final String SEVERITE = Messages.getString ("BaseAllergyControl.Severite");
	private static final String ALLERGIE = Messages.getString ("BaseAllergyControl.Allergie");
	
	protected DiagnosticEditorControl diagnosticEditor;
	protected AllergyEditorControl allergyEditor;
	
	protected FormButton cmdCreateIntolerance;
	
	
	protected boolean isNew = false;
	
	public boolean isTableVisible = true;
	public boolean isModified = false;
	public boolean isView = false;
	
	/**
	 * Code running inside the superclass constructor sees 0 here, because field initializers run
	 * only after super returns. That is why createEditionControl prefers the pending thread-local
	 * value.
	 */
	protected int isIntolerance = Allergy.TYPE_ALLERGY;
	
	// Mode handed to createEditionControl while the super constructor is still running.
	private static final ThreadLocal<Integer> pendingIntolerance = new ThreadLocal<Integer> ();
	
	/**
	 * Stores the mode and returns style unchanged, so the call can sit inside the super(...)
	 * argument list, which is evaluated before the superclass constructor starts.
	 */
	private static int withIntolerance (int style, int isIntolerance) {
		pendingIntolerance.set (isIntolerance);
		return style;
	}
	
	protected Diagnostic currentDiagnostic;
	protected EncounterAnchor currentEncounterAnchor;
	protected Allergy currentAllergy;
	protected EncounterObjectSeen encounterObjectSeen = new EncounterObjectSeen ();
	
	
	
	public BaseAllergyControl (Composite parent, FormToolkit toolkit, EncounterAnchor encounterAnchor, int isIntolerance) {
		super (parent, withIntolerance (ListTable.TOP, isIntolerance), toolkit);
		// Cleared as soon as super returns, so a later createEditionControl call on the same
		// thread falls back to the isIntolerance field instead of a stale mode.
		pendingIntolerance.remove ();
		currentEncounterAnchor = encounterAnchor;
		
		this.isIntolerance = isIntolerance;
	
		// Both editors must already exist here. The anchor is set before setCompletionProposals
		// because the allergy editor's version reads the encounter's language and patient from it.
		diagnosticEditor.setCurrentEncounterAnchor (encounterAnchor);
		diagnosticEditor.setCompletionProposals ();
		allergyEditor.setCurrentEncounterAnchor (encounterAnchor);
		allergyEditor.setCompletionProposals ();
	}
	
	
	protected void createEditionControl (BaseSwitchTable base) {
		Composite parent = base.cEdit;
		FormLayout layout = new FormLayout ();
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		parent.setLayout (layout);
		
		diagnosticEditor = new DiagnosticEditorControl (parent, toolkit, false, true);
		Integer pending = pendingIntolerance.get ();
		// A non-null pending value means we are still inside construction; otherwise the field
		// holds the mode.
		allergyEditor = new AllergyEditorControl (parent, toolkit, pending != null ? pending : isIntolerance);
		
		btnSave = new FormButton (parent, ENREGISTRER, SWT.PUSH, toolkit);
		btnSaveAndNext = new FormButton (parent, ENREGISTRER_SUIVANT, SWT.PUSH, toolkit);
		btnCancel = new FormButton (parent, ANNULER, SWT.PUSH, toolkit);
		
		btnSave.setToolTipText (SAVE_TTT);
		btnSaveAndNext.setToolTipText (SAVE_NEW_TTT);
		btnCancel.setToolTipText (CANCEL_TTT);
		
		// Column widths are in pixels.
		addColumn (300, DESCRIPTION);
		addColumn (120, SEVERITE);
		addColumn (350, ALLERGIE);
		
		setIsEditable (true);
		
		
		// Gathers the input controls of both editors into this table's own controlToAddKeyListener
		// list.
		controlToAddKeyListener.addAll (diagnosticEditor.controlToAddKeyListener);
		controlToAddKeyListener.addAll (allergyEditor.controlToAddKeyListener);
		
		
		
		btnSave.addSelectionListener (new SelectionAdapter (){
			
			public void widgetSelected(SelectionEvent e) {
				// Passes true for closeAfterSave; Save-and-next passes false so a subclass can
				// keep the editor open for another entry.
				btnSaveSelected (true);
			}
		});

		btnSaveAndNext.addSelectionListener (new SelectionAdapter (){
			
			public void widgetSelected(SelectionEvent e) {
				btnSaveSelected (false);
			}
		});

		btnCancel.addSelectionListener (new SelectionAdapter (){
			
			public void widgetSelected(SelectionEvent e) {
				btnCancelSelected ();
			}
		});
		
		
		
		// The diagnostic editor spans the full width at the top and the allergy editor sits under
		// it. The three 150-pixel buttons are chained left to right beneath the allergy editor,
		// each attached to the previous one.
		FormData data = new FormData ();
		data.top = new FormAttachment (0);
		data.left = new FormAttachment (0);
		data.right = new FormAttachment (100);
		diagnosticEditor.setLayoutData (data);
		
		data = new FormData ();
		data.top = new FormAttachment (diagnosticEditor);
		data.left = new FormAttachment (0);
		data.right = new FormAttachment (100);
		allergyEditor.setLayoutData (data);
		

		data = new FormData ();
		data.top = new FormAttachment (allergyEditor);
		data.left = new FormAttachment (0);
		data.width = 150;
		btnSave.setLayoutData (data);
		
		data = new FormData ();
		data.top = new FormAttachment (allergyEditor);
		data.left = new FormAttachment (btnSave);
		data.width = 150;
		btnSaveAndNext.setLayoutData (data);
		
		data = new FormData ();
		data.top = new FormAttachment (allergyEditor);
		data.left = new FormAttachment (btnSaveAndNext);
		data.width = 150;
		btnCancel.setLayoutData (data);
		

		
	}
	
	/**
	 * Subclasses own persistence, validation and error text; the button listeners above call
	 * btnSaveSelected and btnCancelSelected.
	 */
	protected abstract void setAllergyDirty (boolean value, boolean isTemp);
	
	protected abstract boolean doSaveAllergy ();
	
	public abstract void btnSaveSelected (boolean closeAfterSave);
	
	protected abstract void btnCancelSelected ();
	
	public abstract boolean fillAllergyList ();
	
	protected abstract boolean validAllergy ();
	
	protected abstract String getErrors ();
}

/*
 * Abstract base for the allergy list-and-editor panel. It builds the editing side of the switch
 * table: a diagnostic editor above an allergy editor, the Save, Save-and-next and Cancel buttons
 * in one row beneath them, and three table columns. Subclasses supply dirty tracking, saving,
 * loading, validation and error text. The constructor finishes the setup after the editors exist,
 * handing them the mode and encounter anchor and loading their completion proposals.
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
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class BaseAllergyControl extends BaseSwitchTable {


	// Messages/////////////////////////////////////////////////////////////////
	private static final String ENREGISTRER = Messages
			.getString("BaseAllergyControl.Enregistrer"); //$NON-NLS-1$
	private static final String ENREGISTRER_SUIVANT = Messages
			.getString("BaseAllergyControl.EnregisterSuivant"); //$NON-NLS-1$	
	private static final String ANNULER = Messages
			.getString("BaseAllergyControl.Annuler"); //$NON-NLS-1$
	private static final String DESCRIPTION = Messages
			.getString("BaseAllergyControl.Description"); //$NON-NLS-1$
	private static final String SEVERITE = Messages
			.getString("BaseAllergyControl.Severite"); //$NON-NLS-1$
	private static final String ALLERGIE = Messages
			.getString("BaseAllergyControl.Allergie"); //$NON-NLS-1$

	// Contôles ////////////////////////////////////////////////////////////////
	protected DiagnosticEditorControl diagnosticEditor;
	/**
	 * Neither editor field has an initializer. The constructor uses them straight after super(...)
	 * without creating them, so they are set during the superclass constructor; an initializer
	 * here would run afterwards and reset them to null.
	 */
	protected AllergyEditorControl allergyEditor;
	protected FormButton cmdCreateIntolerance;

	// Variables ///////////////////////////////////////////////////////////////
	protected boolean isNew = false;
	public boolean isTableVisible = true;
	public boolean isModified = false;
	public boolean isView = false;
	/**
	 * Mode value. This initializer runs after super(...) returns, and the constructor then
	 * replaces it with its argument.
	 */
	protected int isIntolerance = Allergy.TYPE_ALLERGY;

	// Objets //////////////////////////////////////////////////////////////////
	protected Diagnostic currentDiagnostic;
	protected EncounterAnchor currentEncounterAnchor;
	protected Allergy currentAllergy;
	protected EncounterObjectSeen encounterObjectSeen = new EncounterObjectSeen();

	public BaseAllergyControl(Composite parent, FormToolkit toolkit,
			EncounterAnchor encounterAnchor, int isIntolerance) {
		// ListTable.TOP is passed as the table style.
		super(parent, ListTable.TOP, toolkit);
		currentEncounterAnchor = encounterAnchor;
		this.isIntolerance = isIntolerance;
		// createEditionControl ran inside super(...), before the anchor and the type were set, so
		// the editors get them again here.
		allergyEditor.setIntolerance(isIntolerance);
		// Completion
		diagnosticEditor.setCurrentEncounterAnchor(encounterAnchor);
		// Proposals are loaded only after the anchor is set on each editor.
		diagnosticEditor.setCompletionProposals();
		allergyEditor.setCurrentEncounterAnchor(encounterAnchor);
		allergyEditor.setCompletionProposals();
	}

	/**
	 * Créer le contrôle d'édition
	 * 
	 * @param base
	 */
	protected void createEditionControl(BaseSwitchTable base) {

		// The switch table's cEdit composite holds the editing side.
		Composite parent = base.cEdit;
		FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		parent.setLayout(layout);
		diagnosticEditor = new DiagnosticEditorControl(parent, toolkit, false,
				true, currentEncounterAnchor);
		allergyEditor = new AllergyEditorControl(parent, toolkit, isIntolerance,
				currentEncounterAnchor);

		btnSave = new FormButton(parent, ENREGISTRER, SWT.PUSH, toolkit);
		btnSaveAndNext = new FormButton(parent, ENREGISTRER_SUIVANT, SWT.PUSH,
				toolkit);
		btnCancel = new FormButton(parent, ANNULER, SWT.PUSH, toolkit);
		btnSave.setToolTipText(SAVE_TTT);
		btnSaveAndNext.setToolTipText(SAVE_NEW_TTT);
		btnCancel.setToolTipText(CANCEL_TTT);

		// Ajoute les colonnes de la table ////////////////////////////////////
		addColumn(300, DESCRIPTION);
		// Together with the column added just above, the table gets columns of 300, 120 and 350
		// pixels.
		addColumn(120, SEVERITE);
		addColumn(350, ALLERGIE);

		// permet la saisie des éléments de la table
		setIsEditable(true);

		// Controls that need the key listener are gathered from both editors into this control's
		// own list.
		controlToAddKeyListener.addAll(diagnosticEditor.controlToAddKeyListener);
		controlToAddKeyListener.addAll(allergyEditor.controlToAddKeyListener);

		// The diagnostic editor spans the full width at the top and the allergy editor sits right
		// under it. The three buttons share one row under the allergy editor, each 150 pixels wide
		// and attached to the one before.
		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		diagnosticEditor.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(diagnosticEditor);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		allergyEditor.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(allergyEditor);
		data.left = new FormAttachment(0);
		data.width = 150;
		btnSave.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(allergyEditor);
		data.left = new FormAttachment(btnSave);
		data.width = 150;
		btnSaveAndNext.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(allergyEditor);
		data.left = new FormAttachment(btnSaveAndNext);
		data.width = 150;
		btnCancel.setLayoutData(data);

	}

	/**
	 * Contract for subclasses: set dirty flags on the control and its editors, persist pending
	 * changes, rebuild the table, validate, and return the error text.
	 */
	protected abstract void setAllergyDirty(boolean value, boolean isTemp);

	protected abstract boolean doSaveAllergy();

	public abstract boolean fillAllergyList();

	protected abstract boolean validData();

	protected abstract String getErrors();
}

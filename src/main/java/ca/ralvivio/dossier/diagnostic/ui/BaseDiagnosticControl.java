/*
 * Abstract base for the diagnostic list-and-editor panel, with two modes chosen by
 * isEncounterDiagnostic. After the switch table exists, the constructor builds the editing side: a
 * diagnostic editor, a hidden allergy editor and, in encounter mode only, a check box that reveals
 * that editor. Save, Save-and-next and Cancel buttons and four table columns follow.
 * createEditionControl only records the edit composite, which createMyControl then fills, and the
 * check box calls showAllergy to expand or collapse the allergy editor. Saving, loading,
 * validation and dirty handling are left to subclasses.
 */
package ca.ralvivio.dossier.diagnostic.ui;

import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.dossier.hibernate.Allergy;
import ca.ralvivio.dossier.hibernate.Diagnostic;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterObjectSeen;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

/** Édition des diagnostics */
public abstract class BaseDiagnosticControl extends BaseSwitchTable {

	// Messages //////////////////////////////////////////////////////////////

	private static final String ALLERGIE = Messages
			.getString("BaseDiagnosticControl.Allergie"); //$NON-NLS-1$
	private static final String ENREGISTRER = Messages
			.getString("BaseDiagnosticControl.Enregistrer"); //$NON-NLS-1$
	private static final String ENREGISTRERSUIVANT = Messages
			.getString("BaseDiagnosticControl.EnregisterSuivant"); //$NON-NLS-1$	
	private static final String ANNULER = Messages
			.getString("BaseDiagnosticControl.Annuler"); //$NON-NLS-1$
	private static final String DESCRIPTION = Messages
			.getString("BaseDiagnosticControl.Description"); //$NON-NLS-1$
	private static final String ACTIF = Messages
			.getString("BaseDiagnosticControl.Actif"); //$NON-NLS-1$
	private static final String NOTE = Messages
			.getString("BaseDiagnosticControl.Note"); //$NON-NLS-1$

	// Contôles //////////////////////////////////////////////////////////////

	protected DiagnosticEditorControl diagnosticEditor;
	protected AllergyEditorControl allergyEditor;

	// Variables //////////////////////////////////////////////////////////////

	protected boolean isNew = false; // Est-ce un nouvel enregistrement ?
	public boolean isTableVisible = true; // Est-ce que la table est visible (sinon c'est l'éditeur qui l'est)
	/**
	 * Set by the constructor after super(...); createMyControl reads it for every mode-dependent
	 * step.
	 */
	protected boolean isEncounterDiagnostic;
	protected boolean isLast = true; // Est-il le dernier ajouté
	protected boolean showSummary = true; // Demander pour le résumé ?
	public boolean isModified = false; // Est-ce qu'il a été modifié ?
	public boolean isView = false; // Est-ce qu'il a été consulté ?
	/**
	 * Created only in encounter mode, and every use in this class is guarded by
	 * isEncounterDiagnostic.
	 */
	protected FormButton chkAllergy;

	// Objets //////////////////////////////////////////////////////////////
	protected Diagnostic currentDiagnostic; // Diagnostic courant
	protected EncounterAnchor currentEncounterAnchor;
	protected Allergy currentAllergy;
	protected Diagnostic lastDiagnostic;
	protected List lstAllergy;
	protected EncounterObjectSeen encounterObjectSeen = new EncounterObjectSeen();

	// Contrôles //////////////////////////////////////////////////////////////

	/**
	 * Éditeur des diagnostics
	 * 
	 * @param parent
	 *            composite Swt auquel nous nous rattachons
	 * @param toolkit
	 *            FormToolkit utilisé pour la gestion dynamique des formulaires Eclipse
	 * @param encounterAnchor
	 *            L'encounterAnchor par défaut
	 * @param isEncounterDiagnostic
	 *            Est-ce un diagnostic pertinent pour cette rencontre
	 */
	public BaseDiagnosticControl(Composite parent, FormToolkit toolkit,
			EncounterAnchor encounterAnchor, boolean isEncounterDiagnostic) {
		// Encounter mode adds HIDE_UP_DOWN to the TOP style.
		super(parent, isEncounterDiagnostic ? ListTable.TOP
				| ListTable.HIDE_UP_DOWN : ListTable.TOP, toolkit);
		currentEncounterAnchor = encounterAnchor;
		this.isEncounterDiagnostic = isEncounterDiagnostic;
		// Runs after super(...), so parentEdit, set by createEditionControl, is already available
		// and isEncounterDiagnostic is already stored.
		createMyControl();
		// Ajoute les listeners pour les boutons.
		addSelectionListenersToButtons();
		// Initialisation de Completion
		diagnosticEditor.setCurrentEncounterAnchor(encounterAnchor);
		diagnosticEditor.setCompletionProposals();
	}

	/**
	 * The bottom-most control above the allergy editor. createMyControl sets it, and showAllergy
	 * reuses it to reattach the editor below it.
	 */
	private Control lastControl;
	/**
	 * Créer les controles propres à cette classe
	 */
	private void createMyControl() {
		FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		parentEdit.setLayout(layout);
		diagnosticEditor = new DiagnosticEditorControl(parentEdit, toolkit,
				isEncounterDiagnostic, false, currentEncounterAnchor);
		diagnosticEditor.setCurrentEncounterAnchor(currentEncounterAnchor);
		// Here the allergy editor always works in allergy mode, and it starts hidden.
		allergyEditor = new AllergyEditorControl(parentEdit, toolkit,
				Allergy.TYPE_ALLERGY, currentEncounterAnchor);
		allergyEditor.setVisible(false);

		if (isEncounterDiagnostic) {
			chkAllergy = new FormButton(parentEdit, ALLERGIE, SWT.CHECK, toolkit);
			chkAllergy.setSelection(false);
		}

		btnSave = new FormButton(parentEdit, ENREGISTRER, SWT.PUSH, toolkit);
		btnSaveAndNext = new FormButton(parentEdit, ENREGISTRERSUIVANT,
				SWT.PUSH, toolkit);
		btnCancel = new FormButton(parentEdit, ANNULER, SWT.PUSH, toolkit);

		btnSave.setToolTipText(SAVE_TTT);
		btnSaveAndNext.setToolTipText(SAVE_NEW_TTT);
		btnCancel.setToolTipText(CANCEL_TTT);
		// Ajoute les colonnes de la table ////////////////////////////////////
		addColumn(400, DESCRIPTION);
		// With the column added just above, the table gets columns of 400, 90, 70 and 300 pixels.
		addColumn(90, "Date"); //$NON-NLS-1$
		addColumn(70, ACTIF);
		addColumn(300, NOTE);

		// permet la saisie des éléments de la table
		if (isEncounterDiagnostic == false) {
			// Rows can be edited from the table only outside encounter mode.
			setIsEditable(true);
		}
		controlToAddKeyListener.addAll(diagnosticEditor.controlToAddKeyListener);
		controlToAddKeyListener.addAll(allergyEditor.controlToAddKeyListener);

		if (isEncounterDiagnostic) {
			// The check box also receives the key listener, in encounter mode only.
			controlToAddKeyListener.add(chkAllergy.myButton);
		}

		// Any check box change marks the control temporarily dirty. The second listener shows or
		// hides the allergy editor and tells the diagnostic editor whether the item is an allergy.
		SelectionListener modifSelect = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setDirty(true, true);
			}
		};
		if (isEncounterDiagnostic) {
			chkAllergy.addSelectionListener(modifSelect);
			chkAllergy.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					showAllergy(((Button) e.widget).getSelection());
					diagnosticEditor.setIsAllergy(((Button) e.widget).getSelection());
				}
			});
		}

		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		diagnosticEditor.setLayoutData(data);
		// lastControl becomes the check box when there is one, so the allergy editor always sits
		// just below the control above it.
		lastControl = diagnosticEditor;

		if (isEncounterDiagnostic) {
			data = new FormData();
			data.top = new FormAttachment(lastControl);
			data.left = new FormAttachment(2);
			chkAllergy.setLayoutData(data);
			lastControl = chkAllergy;
		}

		data = new FormData();
		data.top = new FormAttachment(lastControl);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		// Height 0 collapses the hidden allergy editor, so the buttons attached below it sit right
		// under the control above.
		data.height = 0;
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
		// Applies the toolkit's form styling to this composite.
		toolkit.adapt(this);
	}

	/**
	 * This uses the same attachments as the initial layout. The zero height is set only when
	 * hiding, so showing lets the editor take its own height.
	 */
	protected void showAllergy(boolean show) {
		allergyEditor.setVisible(show);
		FormData data = new FormData();
		data.top = new FormAttachment(lastControl);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		if (!show)
			data.height = 0;
		allergyEditor.setLayoutData(data);
		Composite parentForm = getParent();
		// Shrinking the width by one and growing the height by one, then reversing both, leaves
		// the size unchanged. The parent is still resized twice, so it lays out again with the new
		// editor height.
		parentForm.setSize(parentForm.getSize().x - 1, parentForm.getSize().y + 1);
		parentForm.setSize(parentForm.getSize().x + 1, parentForm.getSize().y - 1);
	}

	protected void createEditionControl(BaseSwitchTable base) {
		// Only stores the composite; createMyControl creates the editors later, from the
		// constructor.
		parentEdit = base.cEdit;
	}

	/**
	 * Contract for subclasses: set dirty flags, persist pending changes, rebuild the table,
	 * validate, and return the error text.
	 */
	protected abstract void setDiagnosticDirty(boolean value, boolean isTemp);

	protected abstract boolean doSaveDiagnostic();

	public abstract boolean fillDiagnosticList();

	protected abstract boolean validData();

	protected abstract String getErrors();

	/**
	 * Assigned in createEditionControl, which must have run by the time the constructor calls
	 * createMyControl. It is declared without an initializer because a field initializer runs
	 * after super(...) returns and would replace that value.
	 */
	protected Composite parentEdit; // used as parent to our editors
}

/*
 * Builds the shared editing panel for a table of frequency readings: a frequency editor stacked
 * above Save, Save-and-next and Cancel buttons, plus three table columns for time, frequency and
 * note. createEditionControl creates the editor and buttons in the given table's edit composite.
 * The constructor then gives the encounter anchor to that editor and loads its note proposals.
 * Subclasses supply saving, validation, dirty tracking, error text and list filling, sharing
 * currentFrequency, frequencyDirty, szErrors and isNew.
 */
package ca.ralvivio.dossier.examination.ui.frequency;

import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.dossier.examination.ui.Messages;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Frequency;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class BaseFrequencyControl extends BaseSwitchTable {

	private static final String HEURE = Messages.getString("BaseFrequencyControl.HEURE"); //$NON-NLS-1$
	private static final String RESPIRATION = Messages.getString("BaseFrequencyControl.RESPIRATION"); //$NON-NLS-1$
	private static final String NOTE = Messages.getString("BaseFrequencyControl.NOTE"); //$NON-NLS-1$
	private static final String ENREGISTER = Messages.getString("BaseFrequencyControl.ENREGISTER"); //$NON-NLS-1$
	private static final String ENREGISTER_SUIVANT = Messages.getString("BaseFrequencyControl.ENREGISTER_SUIVANT"); //$NON-NLS-1$
	private static final String ANNULER = Messages.getString("BaseFrequencyControl.ANNULER"); //$NON-NLS-1$

	protected EncounterAnchor currentEncounterAnchor;
	protected FrequencyEditorControl frequencyEditorControl;
	protected Frequency currentFrequency;							// the current frequency
	protected String szErrors = ""; //$NON-NLS-1$
	protected boolean frequencyDirty = false;
	public boolean isTableVisible = true;
	protected boolean isNew;

	public BaseFrequencyControl(Composite compositeToAttach, FormToolkit toolkitToAttach, EncounterAnchor encounterAnchor) {
		// The editor must exist once super returns, because the next two lines dereference
		// frequencyEditorControl; it is assigned in createEditionControl.
		super(compositeToAttach, ListTable.TOP, toolkitToAttach);
		currentEncounterAnchor = encounterAnchor;
		// The anchor is set on the editor before its note proposals are loaded, so the load runs
		// with the anchor already in place.
		frequencyEditorControl.setCurrentEncounterAnchor(encounterAnchor);
		frequencyEditorControl.setCompletionProposals();
	}

	protected void createEditionControl(BaseSwitchTable mdl){
		// Everything below goes into the edit composite of the table passed in.
		final Composite _parent = mdl.cEdit;

		final FormLayout newGridLayoutEdit = new FormLayout();
		newGridLayoutEdit.marginBottom = 5;
		newGridLayoutEdit.marginHeight = 5;
		newGridLayoutEdit.spacing = 5;
		_parent.setLayout(newGridLayoutEdit);
		frequencyEditorControl = new FrequencyEditorControl(_parent, toolkit, currentEncounterAnchor);

		//
		// the table columns are added
		//
		addColumn(80, HEURE);
		addColumn(140, RESPIRATION);
		addColumn(515, NOTE);

		btnSave = new FormButton(_parent, ENREGISTER, SWT.PUSH, toolkit);
		btnSaveAndNext = new FormButton(_parent, ENREGISTER_SUIVANT, SWT.PUSH, toolkit);
		btnCancel = new FormButton(_parent, ANNULER, SWT.PUSH, toolkit);
		btnSave.setToolTipText(BaseSwitchTable.SAVE_TTT);
		btnSaveAndNext.setToolTipText(BaseSwitchTable.SAVE_NEW_TTT);
		btnCancel.setToolTipText(BaseSwitchTable.CANCEL_TTT);

		// Assigns the editor's list by reference, so this table works with the same collection the
		// editor filled with its input widgets.
		controlToAddKeyListener = frequencyEditorControl.controlToAddKeyListener;

		FormData data;
		data = new FormData();
		// The editor spans the full width at the top; each button below is 150 pixels wide and
		// attached to the right edge of the one before, giving a row Save, Save-and-next, Cancel.
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		frequencyEditorControl.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(frequencyEditorControl);
		data.left = new FormAttachment(0);
		data.width = 150;
		btnSave.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(frequencyEditorControl);
		data.left = new FormAttachment(btnSave);
		data.width = 150;
		btnSaveAndNext.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(frequencyEditorControl);
		data.left = new FormAttachment(btnSaveAndNext);
		data.width = 150;
		btnCancel.setLayoutData(data);

	}

	/**
	 * Subclasses implement persistence, validation and error reporting; this class only builds the
	 * panel and holds the shared state.
	 */
	protected abstract void setFrequencyDirty(boolean value,boolean toSave);
	protected abstract boolean doSaveFrequency();
	public abstract boolean fillFrequencyList();
	protected abstract boolean validData();
	protected abstract String getErrors();

}

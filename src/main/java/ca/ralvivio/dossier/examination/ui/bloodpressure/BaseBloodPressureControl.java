/*
 * A blood-pressure panel built on BaseSwitchTable: it lays out a four-column list (time, pressure,
 * pulse, note) and, above the action buttons, a BloodPressureEditorControl for entering one
 * reading. The Save and Cancel buttons drive the inherited setDirty flow, and subclasses supply
 * saving, validation, error text and list filling through the abstract hooks. The constructor
 * needs the editor to exist once super returns, and it then hands the editor the encounter anchor
 * and loads its note completions.
 */
package ca.ralvivio.dossier.examination.ui.bloodpressure;

import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.dossier.examination.ui.Messages;
import ca.ralvivio.dossier.hibernate.BloodPressure;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class BaseBloodPressureControl extends BaseSwitchTable {

	private static final String HEURE = Messages.getString("BaseBloodPressureControl.HEURE");
	private static final String TENSION = Messages.getString("BaseBloodPressureControl.TENSION");
	private static final String PULSATION = Messages.getString("BaseBloodPressureControl.PULSATION");
	private static final String NOTE = Messages.getString("BaseBloodPressureControl.NOTE");
	private static final String ENREGISTER = Messages.getString("BaseBloodPressureControl.Enregister");
	private static final String ENREGISTER_SUIVANT = Messages.getString("BaseBloodPressureControl.ENREGISTER_SUIVANT");
	private static final String ANNULER = Messages.getString("BaseBloodPressureControl.ANNULER");
	protected EncounterAnchor currentEncounterAnchor;
	protected BloodPressureEditorControl bloodPressureEditorControl;
	protected BloodPressure currentBloodPressure;
	
	protected String szErrors = "";
	protected boolean bloodPressureDirty = false;
	public boolean isTableVisible = true;
	protected boolean isNew;
	/**
	 * The anchor is set on the editor here because the editor is used right after super returns,
	 * so it must already have been built by then; the completion proposals are loaded only after
	 * that, once the editor holds the anchor.
	 */
	public BaseBloodPressureControl(Composite parent, FormToolkit toolkit, EncounterAnchor currentEncounterAnchor) {
		super(parent, ListTable.TOP, toolkit);

		this.currentEncounterAnchor = currentEncounterAnchor;
		this.bloodPressureEditorControl.setCurrentEncounterAnchor(this.currentEncounterAnchor);
		
		bloodPressureEditorControl.setCompletionProposals();
	}

	@Override
	protected void createEditionControl(BaseSwitchTable base) {
		// Everything is placed in the base's edit composite: the editor fills the top edge, and
		// the three 150-pixel buttons sit in a left-to-right chain just below it.
		Composite parent = base.cEdit;

		FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		parent.setLayout(layout);
		
		bloodPressureEditorControl = new BloodPressureEditorControl(parent, toolkit, this.currentEncounterAnchor);
		
		// Column widths are in the order the list shows them: 85 for the time, 100 each for
		// pressure and pulse, and 420 for the note.
		addColumn(85, HEURE);
		addColumn(100, TENSION);
		addColumn(100, PULSATION);
		addColumn(420, NOTE);

		btnSave = new FormButton(parent, ENREGISTER, SWT.PUSH, toolkit);
		btnSaveAndNext = new FormButton(parent, ENREGISTER_SUIVANT, SWT.PUSH, toolkit);
		btnCancel = new FormButton(parent, ANNULER, SWT.PUSH, toolkit);
		btnSave.setToolTipText(BaseSwitchTable.SAVE_TTT);
		btnSaveAndNext.setToolTipText(BaseSwitchTable.SAVE_NEW_TTT);
		btnCancel.setToolTipText(BaseSwitchTable.CANCEL_TTT);
		// Reuses the editor's list of input controls, so the base table's key handling reaches the
		// fields inside the editor.
		controlToAddKeyListener = bloodPressureEditorControl.controlToAddKeyListener;

		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		bloodPressureEditorControl.setLayoutData(data);


		data = new FormData();
		data.top = new FormAttachment(bloodPressureEditorControl);
		data.left = new FormAttachment(0);
		data.width = 150;
		btnSave.setLayoutData(data);
		btnSave.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Save passes true and Cancel below passes false to the same inherited setDirty
				// call, so both end the edit through one path and differ only in that flag.
				setDirty(true, true);
			}
		});

		data = new FormData();
		data.top = new FormAttachment(bloodPressureEditorControl);
		data.left = new FormAttachment(btnSave);
		data.width = 150;
		btnSaveAndNext.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(bloodPressureEditorControl);
		data.left = new FormAttachment(btnSaveAndNext);
		data.width = 150;
		btnCancel.setLayoutData(data);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setDirty(false, true);
			}
		});

	}

	/**
	 * None of these hooks is called in this class; each subclass provides its own body.
	 */
	protected abstract void setBloodPressureDirty(boolean bloodPressureDirty, boolean display);

	protected abstract boolean doSaveBloodPressure();

	public abstract boolean fillBloodPressureList();

	protected abstract boolean validData();

	protected abstract String getErrors();

}

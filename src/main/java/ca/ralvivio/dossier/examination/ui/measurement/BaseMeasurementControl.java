/*
 * Builds the shared base for the measurement list controls: a table with five columns plus an edit
 * area that holds a MeasurementEditorControl and three buttons (save, save and next, cancel) in a
 * row under it. The constructor relies on createEditionControl having already built the editor. It
 * then gives the editor the encounter anchor and loads its note completion proposals. Subclasses
 * supply dirty tracking, saving, list filling, validation and error text.
 */
package ca.ralvivio.dossier.examination.ui.measurement;

import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.dossier.examination.ui.Messages;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Measurement;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class BaseMeasurementControl extends BaseSwitchTable {
	private static final String TAILLE = Messages.getString("BaseMeasurementControl.TAILLE"); //$NON-NLS-1$
	private static final String POIDS = Messages.getString("BaseMeasurementControl.POIDS"); //$NON-NLS-1$
	private static final String TOUR_DE_TAILLE = Messages
		.getString("BaseMeasurementControl.TOUR_DE_TAILLE"); //$NON-NLS-1$
	private static final String CIRC_TETE = Messages
		.getString("BaseMeasurementControl.CIRC_TETE"); //$NON-NLS-1$
	private static final String NOTE = Messages
		.getString("BaseMeasurementControl.NOTE"); //$NON-NLS-1$
	private static final String ENREGISTER = Messages.getString("BaseMeasurementControl.ENREGISTER"); //$NON-NLS-1$
	private static final String ENREGISTER_SUIVANT = Messages.getString("BaseMeasurementControl.ENREGISTER_SUIVANT"); //$NON-NLS-1$
	private static final String ANNULER = Messages.getString("BaseMeasurementControl.ANNULER"); //$NON-NLS-1$

	/**
	 * Assigned only after the superclass constructor returns.
	 */
	protected EncounterAnchor currentEncounterAnchor;
	protected MeasurementEditorControl measurationEditorControl;
	protected Measurement currentMeasurement;
	protected String szErrors = "";
	protected boolean measurementDirty = false;
	public boolean isTableVisible = true;
	protected boolean isNew;

	public BaseMeasurementControl(Composite parent, FormToolkit toolkit,
			EncounterAnchor encounterAnchor) {
		super(parent, ListTable.TOP, toolkit);
		this.currentEncounterAnchor = encounterAnchor;

		// measurationEditorControl is assigned only in createEditionControl, so that method must
		// have run by now. The anchor is set again here because the editor was built with whatever
		// currentEncounterAnchor held at that time.
		this.measurationEditorControl.setCurrentEncounterAnchor(
				encounterAnchor);
		// Must follow the anchor call, because loading proposals reads the encounter's language
		// and the patient's language code.
		this.measurationEditorControl.setCompletionProposals();


	}

	/**
	 * This method initializes cEdit
	 * 
	 */
	protected void createEditionControl(BaseSwitchTable base) {
		Composite parent = base.cEdit;
		FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		parent.setLayout(layout);

		measurationEditorControl = new MeasurementEditorControl(parent,
				toolkit, currentEncounterAnchor);

		addColumn(70, TAILLE);
		addColumn(70, POIDS);
		addColumn(90, TOUR_DE_TAILLE);
		addColumn(90, CIRC_TETE);
		addColumn(200, NOTE);

		btnSave = new FormButton(parent, ENREGISTER,
				SWT.PUSH, toolkit);
		btnSaveAndNext = new FormButton(parent, ENREGISTER_SUIVANT,
				SWT.PUSH, toolkit);
		btnCancel = new FormButton(parent, ANNULER,
				SWT.PUSH, toolkit);

		btnSave.setToolTipText(BaseSwitchTable.SAVE_TTT);
		btnSaveAndNext.setToolTipText(BaseSwitchTable.SAVE_NEW_TTT);
		btnCancel.setToolTipText(BaseSwitchTable.CANCEL_TTT);

		// Takes over the editor's collection of key-listened controls: the weight, height, waist
		// and note text, but not head circumference.
		controlToAddKeyListener = measurationEditorControl.controlToAddKeyListener;

		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		measurationEditorControl.setLayoutData(data);

		// Each button is 150 wide, placed below the editor and attached to the right edge of the
		// previous one; the first starts at the left edge.
		data = new FormData();
		data.top = new FormAttachment(measurationEditorControl);
		data.left = new FormAttachment(0);
		data.width = 150;
		btnSave.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(measurationEditorControl);
		data.left = new FormAttachment(btnSave);
		data.width = 150;
		btnSaveAndNext.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(measurationEditorControl);
		data.left = new FormAttachment(btnSaveAndNext);
		data.width = 150;
		btnCancel.setLayoutData(data);

	}

	/**
	 * Définir si la liste de mesures est modifiée
	 * 
	 * @param dirty
	 *            Indique si on fait la modification
	 */
	protected abstract void setMeasurementDirty(boolean dirty, boolean changed);

	protected abstract boolean doSaveMeasurement();

	public abstract boolean fillMeasurementList();

	protected abstract boolean validData();

	protected abstract String getErrors();

}

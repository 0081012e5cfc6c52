package ca.ralvivio.dossier.examination.ui.bodytemperature;

import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.dossier.examination.ui.Messages;
import ca.ralvivio.dossier.hibernate.BodyTemperature;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;

import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Abstract switch table pairing a body-temperature list with an inline editor. Subclasses supply
 * saving, validation, error text, list filling and dirty-state handling.
 */
public abstract class BaseBodyTemperatureControl extends BaseSwitchTable {

	private static final String HEURE = Messages.getString("BaseBodyTemperatureControl.HEURE"); //$NON-NLS-1$
	private static final String TEMPERATURE = Messages.getString("BaseBodyTemperatureControl.TEMPERATURE"); //$NON-NLS-1$
	private static final String TYPE = Messages.getString("BaseBodyTemperatureControl.TYPE"); //$NON-NLS-1$
	private static final String NOTE = Messages.getString("BaseBodyTemperatureControl.NOTE"); //$NON-NLS-1$

	private static final String ENREGISTER = Messages.getString("BaseBodyTemperatureControl.ENREGISTER"); //$NON-NLS-1$
	private static final String ENREGISTER_SUIVANT = Messages.getString("BaseBodyTemperatureControl.ENREGISTER_SUIVANT"); //$NON-NLS-1$
	private static final String ANNULER = Messages.getString("BaseBodyTemperatureControl.ANNULER"); //$NON-NLS-1$

	protected EncounterAnchor currentEncounterAnchor;

	protected BodyTemperatureEditorControl bodyTemperatureEditorControl;

	protected BodyTemperature currentBodyTemperature;

	protected String szErrors = ""; //$NON-NLS-1$

	protected boolean bodyTemperatureDirty = false;

	public boolean isTableVisible = true;

	protected boolean isNew;

	/**
	 * Creates the body temperature control.
	 * 
	 * @param _parent
	 *            the parent
	 * @param _toolkit
	 *            the toolkit
	 * @param _encounterAnchor
	 *            the current encounter anchor
	 */
	public BaseBodyTemperatureControl(Composite _parent, FormToolkit _toolkit, EncounterAnchor _encounterAnchor) {
		super(_parent, ListTable.TOP, _toolkit);
		currentEncounterAnchor = _encounterAnchor;

		// bodyTemperatureEditorControl is assigned only in createEditionControl and has no field
		// initializer, so it must already exist here. Adding "= null" to the field would discard
		// it. currentEncounterAnchor is set only after super returns, so the editor receives the
		// anchor again here, before proposals are loaded.
		bodyTemperatureEditorControl.setCurrentEncounterAnchor(_encounterAnchor);
		bodyTemperatureEditorControl.setCompletionProposals();
	}

	protected void createEditionControl(BaseSwitchTable base) {
		Composite parent = base.cEdit;
		FormLayout layout = new FormLayout();
		// SWT adds marginBottom to marginHeight, giving 5 pixels above and 10 below.
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		parent.setLayout(layout);

		bodyTemperatureEditorControl = new BodyTemperatureEditorControl(parent, toolkit, currentEncounterAnchor);

		// Four columns, 80 + 120 + 80 + 455 = 735 pixels, in the order hour, temperature, type,
		// note.
		addColumn(80, (HEURE)); //$NON-NLS-1$
		addColumn(120, (TEMPERATURE)); //$NON-NLS-1$
		addColumn(80, (TYPE)); //$NON-NLS-1$
		addColumn(455, (NOTE)); //$NON-NLS-1$

		// On cree les boutons de sauvegarde, de creation et d'annulation.
		btnSave = new FormButton(parent, (ENREGISTER), 8, toolkit); //$NON-NLS-1$
		btnSaveAndNext = new FormButton(parent, (ENREGISTER_SUIVANT), 8, toolkit); //$NON-NLS-1$
		btnCancel = new FormButton(parent, (ANNULER), 8, toolkit); //$NON-NLS-1$

		// On positionne les valeurs par defaut de ceux-ci
		btnSave.setToolTipText(SAVE_TTT);
		btnSaveAndNext.setToolTipText(SAVE_NEW_TTT);
		btnCancel.setToolTipText(CANCEL_TTT);

		// On ajoute les parents a la liste pour Keypresse.
		controlToAddKeyListener = bodyTemperatureEditorControl.controlToAddKeyListener;

		// On positionne les differents controles
		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		bodyTemperatureEditorControl.setLayoutData(data);

		data = new FormData();
		// The three 150-pixel buttons sit in one row under the editor, each attached to the right
		// of the previous one. Changing the attachments changes the button order.
		data.top = new FormAttachment(bodyTemperatureEditorControl);
		data.left = new FormAttachment(0);
		data.width = 150;
		btnSave.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(bodyTemperatureEditorControl);
		data.left = new FormAttachment(btnSave);
		data.width = 150;
		btnSaveAndNext.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(bodyTemperatureEditorControl);
		data.left = new FormAttachment(btnSaveAndNext);
		data.width = 150;
		btnCancel.setLayoutData(data);
	}

	/**
	 * Allow to set the bodyTemperature dirty state.
	 * 
	 * @param pValue
	 *            the value.
	 * @param pUpdateControl
	 *            whether to update the control.
	 */
	protected abstract void setBodyTemperatureDirty(boolean pValue, boolean pUpdateControl);

	/**
	 * Save the bodyTemperature.
	 * 
	 */
	protected abstract boolean doSaveBodyTemperature();

	/**
	 * Fill the bodyTemperature list.
	 *
	 */
	public abstract boolean fillBodyTemperatureList();

	/**
	 * Allow to know if the data are valid.
	 * 
	 * @return true or false.
	 */
	protected abstract boolean validData();

	protected abstract String getErrors();
}

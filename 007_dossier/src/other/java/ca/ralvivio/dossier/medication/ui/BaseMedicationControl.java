/*
 * Sets up the shared editing form for a switchable medication table. The constructor passes the
 * table flags to BaseSwitchTable and then gives the encounter anchor to the medication editor.
 * createEditionControl builds that editor, three buttons and four table columns in the edit area.
 * The constructor uses medicationEditor right after super returns, so the editor must already
 * exist by then, and its only assignment is in createEditionControl.
 */
package ca.ralvivio.dossier.medication.ui;

import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.dossier.drugprotocol.ui.Messages;
import ca.ralvivio.dossier.hibernate.BaseDrug;
import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterObjectSeen;
import ca.ralvivio.dossier.hibernate.Medication;
import ca.ralvivio.dossier.lib.LibPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class BaseMedicationControl extends BaseSwitchTable {

	private static final String ANNULER = Messages.getString("BaseMedicationControl.ANNULER"); //$NON-NLS-1$
	private static final String NOM = Messages.getString("BaseMedicationControl.NOM"); //$NON-NLS-1$
	private static final String DEBUTE_LE = Messages.getString("BaseMedicationControl.DEBUTE_LE"); //$NON-NLS-1$
	private static final String CESSE_LE = Messages.getString("BaseMedicationControl.CESSE_LE"); //$NON-NLS-1$
	private static final String AUTRES_INFORMATIONS_INCLUANT_LA_POSOLOGIE = Messages.getString("BaseMedicationControl.AUTRES_INFORMATIONS_INCLUANT_LA_POSOLOGIE"); //$NON-NLS-1$
	private static final String ENREGISTRER = Messages.getString("BaseMedicationControl.ENREGISTRER"); //$NON-NLS-1$
	private static final String ENREGISTERSUIVANT = Messages.getString("BaseMedicationControl.ENREGISTERSUIVANT"); //$NON-NLS-1$

	/**
	 * Has no initializer, so a value assigned while the superclass constructor runs is kept; the
	 * fields below that have initializers are set again after super returns.
	 */
	protected MedicationEditorControl medicationEditor;
	protected boolean isNew = false;
	public boolean isTableVisible = true;
	protected Medication currentMedication ;
	protected EncounterAnchor currentEncounterAnchor;
	protected BaseDrug currentBaseDrug ;
	protected Drug currentDrug;
	public boolean isView=false;
	protected EncounterObjectSeen encounterObjectSeen = new EncounterObjectSeen();
	

	/**
	 * Throws NullPointerException if medicationEditor was not created during the super call.
	 */
	public BaseMedicationControl(Composite parent, FormToolkit toolkit, EncounterAnchor encounterAnchor) {
		super(parent, ListTable.TOP | ListTable.HIDE_UP_DOWN, toolkit);
		currentEncounterAnchor = encounterAnchor;
		medicationEditor.setCurrentEncounterAnchor(currentEncounterAnchor);
	}

	/**
	 * Gives base.cEdit a FormLayout with 5-pixel margins and spacing. The editor is attached to
	 * the top and to both sides, and the save, save-and-next and cancel buttons sit in one row
	 * below it, each 150 wide and chained left to right.
	 */
	protected void createEditionControl(BaseSwitchTable base) {

        Composite parent = base.cEdit;
		FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;

		parent.setLayout(layout);

		// medication editor
		medicationEditor = new MedicationEditorControl(parent, toolkit, false);

        // The editor's controls join this control's list, so they are included when key listeners
        // are attached.
        controlToAddKeyListener.addAll(this.medicationEditor.controlToAddKeyListener);
		
		// boutons
		btnSave = new FormButton(parent, ENREGISTRER, SWT.PUSH , toolkit); //$NON-NLS-1$
		btnSaveAndNext = new FormButton(parent, ENREGISTERSUIVANT, SWT.PUSH , toolkit); //$NON-NLS-1$
		btnCancel = new FormButton(parent, ANNULER, SWT.PUSH , toolkit); //$NON-NLS-1$
		btnSave.setToolTipText(SAVE_TTT);
		btnSaveAndNext.setToolTipText(SAVE_NEW_TTT);
		btnCancel.setToolTipText(CANCEL_TTT);

		// on ajoute les colonnes à la table
		addColumn(200,NOM); //$NON-NLS-1$
		addColumn(110,DEBUTE_LE); //$NON-NLS-1$
		addColumn(110,CESSE_LE); //$NON-NLS-1$
		addColumn(300,AUTRES_INFORMATIONS_INCLUANT_LA_POSOLOGIE); //$NON-NLS-1$
		setIsEditable(true);
		
		// détail de l'ordonnance
		
		FormData data;

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		medicationEditor.setLayoutData(data);
		
		// boutons

		data = new FormData();
		// All three buttons share this top attachment below the editor, offset by
		// LibPlugin.getAjustedPosition(), so they line up in one row.
		data.top = new FormAttachment(medicationEditor, LibPlugin.getAjustedPosition() );
		data.left = new FormAttachment(0);
		data.width = 150;
		btnSave.setLayoutData(data);
            
		data = new FormData();
		data.top = new FormAttachment(medicationEditor, LibPlugin.getAjustedPosition() );
		data.left = new FormAttachment(btnSave);
		data.width = 150;
		btnSaveAndNext.setLayoutData(data);

            
		data = new FormData();
		data.top = new FormAttachment(medicationEditor, LibPlugin.getAjustedPosition() );
		data.left = new FormAttachment(btnSaveAndNext);
		data.width = 150;
		btnCancel.setLayoutData(data);

	}

	/**
	 * Subclasses supply these; none of them is called in this class.
	 */
	protected abstract void setMedicationDirty(boolean dirty, boolean updateList);

	protected abstract boolean doSaveMedication();

	public abstract boolean fillMedicationList();

	protected abstract boolean validData();

	protected abstract String getErrors();

	
	
}

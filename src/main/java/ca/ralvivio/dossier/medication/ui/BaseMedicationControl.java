/*
 * Abstract base for a switchable list-and-edit table of medications, tied to one encounter anchor.
 * The constructor passes the anchor to the embedded MedicationEditorControl. createEditionControl
 * builds that editor together with Save, Save-and-next and Cancel buttons and four table columns.
 * Button clicks go to the abstract btnSaveSelected and btnCancelSelected, so subclasses own
 * saving, validation and filling the list. The state fields (current medication, drug, base drug,
 * and the new and view flags) are left for subclasses to maintain.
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
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class BaseMedicationControl extends BaseSwitchTable {
	private static final String ENREGISTRER = Messages.getString("BaseMedicationControl.ENREGISTRER"); //$NON-NLS-1$
	private static final String ENREGISTERSUIVANT = Messages.getString("BaseMedicationControl.ENREGISTERSUIVANT"); //$NON-NLS-1$
	private static final String ANNULER = Messages.getString("BaseMedicationControl.ANNULER"); //$NON-NLS-1$
	private static final String NOM = Messages.getString("BaseMedicationControl.NOM"); //$NON-NLS-1$
	private static final String DEBUTE_LE = Messages.getString("BaseMedicationControl.DEBUTE_LE"); //$NON-NLS-1$
	private static final String CESSE_LE = Messages.getString("BaseMedicationControl.CESSE_LE"); //$NON-NLS-1$
	private static final String AUTRES_INFORMATIONS_INCLUANT_LA_POSOLOGIE = Messages.getString("BaseMedicationControl.AUTRES_INFORMATIONS_INCLUANT_LA_POSOLOGIE"); //$NON-NLS-1$
	
  protected MedicationEditorControl medicationEditor;
  
  protected boolean isNew = false;
  public boolean isTableVisible = true;
  protected Medication currentMedication;
  protected EncounterAnchor currentEncounterAnchor;
  protected BaseDrug currentBaseDrug;
  protected Drug currentDrug;
  
  public boolean isView = false;
  protected EncounterObjectSeen encounterObjectSeen = new EncounterObjectSeen();
  
	/**
	 * @param parent de la table
	 */
	public BaseMedicationControl(Composite parent, FormToolkit toolkit,
      EncounterAnchor encounterAnchor) {
		// medicationEditor must already be non-null when the super constructor returns, or the
		// next line throws. It has no field initializer, so a value assigned while the super
		// constructor runs is kept instead of being reset afterwards.
		super(parent, ListTable.TOP | ListTable.HIDE_UP_DOWN, toolkit);
		currentEncounterAnchor = encounterAnchor;
		medicationEditor.setCurrentEncounterAnchor(currentEncounterAnchor);
	}

	/**
	 * Builds the edit area inside base.cEdit. The editor fills the top at full width, and the
	 * three buttons sit in one row beneath it, each 150 wide and chained left to right.
	 */
	protected void createEditionControl(BaseSwitchTable base) {
    Composite parent = base.cEdit;
    FormLayout layout = new FormLayout();
    layout.marginBottom = 5;
    layout.marginHeight = 5;
    layout.spacing = 5;
    parent.setLayout(layout);
		
    medicationEditor = new MedicationEditorControl(parent, toolkit, false);
    // addAll copies the editor's current controls into this table's own list, so controls the
    // editor registers later are not picked up here.
    this.controlToAddKeyListener.addAll(medicationEditor.controlToAddKeyListener);

    btnSave = new FormButton(parent, ENREGISTRER, SWT.PUSH, toolkit);
    btnSaveAndNext = new FormButton(parent, ENREGISTERSUIVANT, SWT.PUSH, toolkit);
    btnCancel = new FormButton(parent, ANNULER, SWT.PUSH, toolkit);
    
    btnSave.setToolTipText(SAVE_TTT);
    btnSaveAndNext.setToolTipText(SAVE_NEW_TTT);
    btnCancel.setToolTipText(CANCEL_TTT);

    // Column widths are 200 for the name, 110 each for the start and stop dates, and 300 for the
    // other information including dosage.
    addColumn(200, NOM);
    addColumn(110, DEBUTE_LE);
    addColumn(110, CESSE_LE);
    addColumn(300, AUTRES_INFORMATIONS_INCLUANT_LA_POSOLOGIE);
    
    setIsEditable(true);
    
    // Save passes true and Save-and-next passes false, so one abstract handler serves both buttons
    // and tells them apart by its flag.
    btnSave.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent event) {
        btnSaveSelected(true);
      }
    });
    btnSaveAndNext.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent event) {
        btnSaveSelected(false);
      }
    });
    btnCancel.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent event) {
        btnCancelSelected();
      }
    }); 


    FormData data = new FormData();
    data.top = new FormAttachment(0);
    data.left = new FormAttachment(0);
    data.right = new FormAttachment(100);
    medicationEditor.setLayoutData(data);

    data = new FormData();
    // All three buttons use the same offset from the editor's bottom, which keeps the row level.
    data.top = new FormAttachment(medicationEditor, LibPlugin.getAjustedPosition());
    data.left = new FormAttachment(0);
    data.width = 150;
    btnSave.setLayoutData(data);
    data = new FormData();
    data.top = new FormAttachment(medicationEditor, LibPlugin.getAjustedPosition());
    data.left = new FormAttachment(btnSave);
    data.width = 150;
    btnSaveAndNext.setLayoutData(data);
    data = new FormData();
    data.top = new FormAttachment(medicationEditor, LibPlugin.getAjustedPosition());
    data.left = new FormAttachment(btnSaveAndNext);
    data.width = 150;
    btnCancel.setLayoutData(data);
  }
	
	protected abstract void setMedicationDirty(boolean b, boolean isTemp);
	
	protected abstract boolean doSaveMedication();

	/**
	 * Receives true from Save and false from Save-and-next.
	 */
	protected abstract void btnSaveSelected(boolean b);
	
	protected abstract void btnCancelSelected();

	public abstract boolean fillMedicationList();

	protected abstract boolean validMedication();

	protected abstract String getErrors();

}

/*
 * Abstract SWT form control that lists the note template parts of one encounter type in a table,
 * with Save and Cancel buttons below it. The constructor stores the encounter type and then has
 * the subclass fill the list. Selecting a row records it as the current template part, and
 * double-clicking a row also triggers the save-button handler. Subclasses supply the list filling
 * and the saving.
 */
package ca.ralvivio.dossier.encounter.type.ui;

import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.dossier.hibernate.EncounterType;
import ca.ralvivio.dossier.hibernate.TemplatePart;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class BaseEncounterNoteControl extends BaseSwitchTable {

	
	/**
	 * Created in createEditionControl; its selection callbacks write currentTemplatePart.
	 */
	protected ListTableNote tableNote; // subclass		
	protected EncounterType currentEncounterType; // subclass
	/**
	 * Holds the last row chosen by a click or double-click, cast to TemplatePart; it keeps its
	 * value until another row is chosen.
	 */
	protected TemplatePart currentTemplatePart;
	public boolean isTableVisible = true;
	protected boolean encounterTypeDirty = false;

	private static final String ENREGISTRER = Messages.getString("BaseEncounterNoteControl.Enregistrer"); //$NON-NLS-1$
	private static final String ANNULER = Messages.getString("BaseEncounterNoteControl.Annuler"); //$NON-NLS-1$
	
	
	/**
	 * fillEncounterNoteList runs before any subclass constructor body, so an override can rely on
	 * currentEncounterType but not on the subclass's own initialized fields.
	 */
	public BaseEncounterNoteControl(Composite parent, FormToolkit toolkit, EncounterType currentET) {
		super(parent, ListTable.TOP, toolkit);
		currentEncounterType = currentET;
		fillEncounterNoteList();		
	}


	protected void createEditionControl(BaseSwitchTable base) {
		Composite parent = base.cEdit;
		
		// creation de la table des notes
		tableNote = new ListTableNote(parent,toolkit) {
			protected void selectionChanged(ListTable.IListTableItem selection) {
				BaseEncounterNoteControl.this.currentTemplatePart = (TemplatePart)selection;			
			}
			protected void doubleClicked(ListTable.IListTableItem selection) {
				BaseEncounterNoteControl.this.currentTemplatePart = (TemplatePart)selection;
				// A double-click acts as select-then-save, so the selection is set before the
				// handler runs.
				BaseEncounterNoteControl.this.btnSaveSelected(true, false);
			}
			
			// Returns true without removing anything in this class.
			protected boolean btnDeleteSelected(ListTable.IListTableItem obj) {			
				return true;
			}

		};

		// CREATION DES BOUTONS ENREGISTRER ET ANNULER
				
		btnSave = new FormButton(parent, ENREGISTRER,SWT.PUSH, toolkit);
		btnCancel = new FormButton(parent, ANNULER,SWT.PUSH, toolkit);
			
		btnSave.setToolTipText(SAVE_TTT);
		btnCancel.setToolTipText(CANCEL_TTT);
		
		// Three columns are added in order, with widths 140, 140 and 50.
		addColumn(140);
		addColumn(140);
		addColumn(50);

		
		// set layout
		
		FormData data = new FormData();
		data.top = new FormAttachment(0, 0);
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.bottom = new FormAttachment(100, 0);
		parent.setLayoutData(data);
				
		data = new FormData();
		data.top = new FormAttachment(0, 0);
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		// The table takes the top 92% of the edit area's height, leaving the remaining 8% for the
		// buttons attached beneath it.
		data.bottom = new FormAttachment(92, 0);
		tableNote.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(tableNote, 0);
		data.left = new FormAttachment(0, 0);
		data.width = 150;
		btnSave.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(tableNote, 0);
		// Cancel sits directly right of Save; both are 150 wide.
		data.left = new FormAttachment(btnSave, 0);
		data.width = 150;
		btnCancel.setLayoutData(data);
	}
	

	// methods implemented by subclasses
	public abstract void fillEncounterNoteList();
	public abstract void doSaveEncounterNote();
	
}

/*
 * Abstract SWT list-and-edit control for the immunizations of an encounter. It lays out an
 * ImmunizationEditorControl above a row of three buttons in the base table's edit area and
 * declares three columns; dirty tracking, validation, saving and list filling are left to
 * subclasses. The constructor reads the editor field right after super(...), so
 * createEditionControl must run inside the superclass constructor. That call sees a null anchor,
 * so the constructor stores the anchor afterwards, gives it to the editor, and then sets up
 * completion proposals.
 */
package ca.ralvivio.dossier.encounter.ui.Immunization;

import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterObjectSeen;
import ca.ralvivio.dossier.hibernate.Immunization;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class BaseImmunizationControl extends BaseSwitchTable {

	/**
	 * Static final labels are looked up once when the class loads and do not change afterwards.
	 */
	private final static String ENREGISTER = Messages.getString("BaseImmunizationControl.ENREGISTER"); //$NON-NLS-1$
	private final static String ENREGISTER_SUIVANT = Messages.getString("BaseImmunizationControl.ENREGISTER_SUIVANT"); //$NON-NLS-1$
	private final static String ANNULER = Messages.getString("BaseImmunizationControl.ANNULER"); //$NON-NLS-1$
	private final static String NOM = Messages.getString("BaseImmunizationControl.NOM"); //$NON-NLS-1$
	private final static String DATE = Messages.getString("BaseImmunizationControl.DATE"); //$NON-NLS-1$
	private final static String NOTE = Messages.getString("BaseImmunizationControl.NOTE"); //$NON-NLS-1$

	protected Immunization currentImmunization;
	protected ImmunizationEditorControl immunizationEditorControl;

	protected EncounterAnchor currentEncounterAnchor;

	protected String szErrors = ""; //$NON-NLS-1$
	protected boolean immunizationDirty = false;

	public boolean isTableVisible = true;
	/**
	 * Without an initializer this starts false, and it is not reassigned when the initializers run
	 * after super(...).
	 */
	protected boolean isNew;
	public boolean isView = false;

	/**
	 * Like the other initialized fields, this is set only after super(...) returns, so any value
	 * stored here during that call would be replaced.
	 */
	protected EncounterObjectSeen encounterObjectSeen = new EncounterObjectSeen();

	public BaseImmunizationControl(Composite parent, FormToolkit toolkit,
			EncounterAnchor encounterAnchor) {
		// The editor field is read on the next lines without a null check, so it must be set by
		// the time this call returns.
		super(parent, ListTable.TOP, toolkit);
		currentEncounterAnchor = encounterAnchor;
		// The anchor handed to the editor when it was built was still null, so it is set again
		// here.
		immunizationEditorControl.setCurrentEncounterAnchor(currentEncounterAnchor);
		// Kept after the anchor is set, so proposal setup sees this encounter's anchor.
		immunizationEditorControl.setCompletionProposals();
	}
	
	protected void createEditionControl(BaseSwitchTable base) {
		// Edition de la liste COMPOSANT
		Composite cEdit = base.cEdit;

		// The editor gets 5 pixels above it and the button row 10 below, counting marginHeight
		// plus marginBottom, with 5 between attached controls.
		FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		cEdit.setLayout(layout);

		immunizationEditorControl = new ImmunizationEditorControl(cEdit, toolkit, currentEncounterAnchor);

		btnSave = new FormButton(cEdit, ENREGISTER, SWT.PUSH, toolkit);
		btnSaveAndNext = new FormButton(cEdit, ENREGISTER_SUIVANT, SWT.PUSH, toolkit);
		btnCancel = new FormButton(cEdit, ANNULER, SWT.PUSH, toolkit);
		
		btnSave.setToolTipText(SAVE_TTT);
		btnSaveAndNext.setToolTipText(SAVE_NEW_TTT);
		btnCancel.setToolTipText(CANCEL_TTT);
		
		// Hands the editor's control to the inherited field, so code using that field targets the
		// editor and not cEdit.
		controlToAddKeyListener = immunizationEditorControl.controlToAddKeyListener;

		// Columns
		addColumn(90, NOM);
		// Three columns, name, date and note, with widths 90, 80 and 500, a total of 670 pixels.
		addColumn(80, DATE);
		addColumn(500, NOTE);

		setIsEditable(true);
		// Creation des layout
		FormData layoutData = new FormData();
		// Left at 0% and right at 100% make the editor span the full width; with no bottom
		// attachment it keeps its preferred height.
		layoutData.top = new FormAttachment(0);
		layoutData.left = new FormAttachment(0);
		layoutData.right = new FormAttachment(100);
		immunizationEditorControl.setLayoutData(layoutData);
		
		layoutData = new FormData();
		// Every button's top is tied to the editor's bottom, so the row moves down when the editor
		// grows.
		layoutData.top = new FormAttachment(immunizationEditorControl);
		layoutData.left = new FormAttachment(0);
		layoutData.width = 150;
		btnSave.setLayoutData(layoutData);

		layoutData = new FormData();
		layoutData.top = new FormAttachment(immunizationEditorControl);
		// Save at x=0, Save-and-next at 150+5=155 and Cancel at 310, each 150 wide.
		layoutData.left = new FormAttachment(btnSave);
		layoutData.width = 150;
		btnSaveAndNext.setLayoutData(layoutData);
		
		layoutData = new FormData();
		layoutData.top = new FormAttachment(immunizationEditorControl);
		layoutData.left = new FormAttachment(btnSaveAndNext);
		layoutData.width = 150;
		btnCancel.setLayoutData(layoutData);

	}
	
	/**
	 * Subclass hooks for the dirty flag, error text, validation, saving and list filling.
	 */
	protected abstract void setImmunizationDirty(boolean value, boolean updateButtons);

	protected abstract String getErrors();
	protected abstract boolean validData();

	protected abstract boolean doSaveImmunization();
	public abstract boolean fillImmunizationList();
}

/*
 * Abstract SWT list-and-edit control for the family history entries of an encounter. It fills the
 * base table's edit area with a FamilyHistoryEditorControl and a row of three buttons, declares
 * four columns, and leaves dirty tracking, validation, saving and list filling to subclasses.
 * Construction has two stages: the editor field is read right after super(...) returns, so
 * createEditionControl must already have run inside the superclass constructor. The constructor
 * then stores the encounter anchor and passes it to the editor before asking the editor to set up
 * its completion proposals.
 */
package ca.ralvivio.dossier.encounter.ui.FamilyHistory;

import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterObjectSeen;
import ca.ralvivio.dossier.hibernate.FamilyHistory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class BaseFamilyHistoryControl extends BaseSwitchTable {

	/**
	 * Resolved once from the Messages bundle when the class loads, so a later locale change does
	 * not update these labels.
	 */
	private final static String ENREGISTER = Messages.getString("BaseFamilyHistoryControl.Enregister"); //$NON-NLS-1$
	private final static String ENREGISTER_SUIVANT = Messages.getString("BaseFamilyHistoryControl.EnregisterSuivant"); //$NON-NLS-1$
	private final static String ANNULER = Messages.getString("BaseFamilyHistoryControl.Annuler"); //$NON-NLS-1$
	private final static String PROBLEME = Messages.getString("BaseFamilyHistoryControl.Probleme"); //$NON-NLS-1$
	private final static String LIEN_FAMILIAL = Messages.getString("BaseFamilyHistoryControl.Lien_Familial"); //$NON-NLS-1$
	private final static String AGE_DECLARATION = Messages.getString("BaseFamilyHistoryControl.Age_declaration"); //$NON-NLS-1$
	private final static String NOTE = Messages.getString("BaseFamilyHistoryControl.Note"); //$NON-NLS-1$

	protected FamilyHistory currentFamilyHistory;
	protected FamilyHistoryEditorControl familyHistoryEditorControl;

	protected EncounterAnchor currentEncounterAnchor;

	protected String szErrors = ""; //$NON-NLS-1$
	protected boolean familyHistoryDirty = false;

	public boolean isTableVisible = true;
	public boolean isView = false;
	/**
	 * Has no initializer, so it starts false.
	 */
	protected boolean isNew;

	/**
	 * Initializers like this one run only after super(...) returns, so they would overwrite
	 * anything set during that call; the editor field has no initializer and keeps the value
	 * createEditionControl gave it.
	 */
	protected EncounterObjectSeen encounterObjectSeen = new EncounterObjectSeen();

	public BaseFamilyHistoryControl(Composite parent, FormToolkit toolkit,
			EncounterAnchor encounterAnchor) {
		// Must come first, and the editor field must be non-null once it returns, because the next
		// lines dereference it without a check.
		super(parent, ListTable.TOP, toolkit);
		// During super(...) this field was still null, so the editor was built with a null anchor
		// and gets the real one on the next line.
		currentEncounterAnchor = encounterAnchor;
		familyHistoryEditorControl.setCurrentEncounterAnchor(currentEncounterAnchor);
		// Runs after setCurrentEncounterAnchor, so the editor already holds this encounter's
		// anchor when its proposals are set up.
		familyHistoryEditorControl.setCompletionProposals();
	}
	
	protected void createEditionControl(BaseSwitchTable base) {
		// Edition de la liste COMPOSANT
		Composite cEdit = base.cEdit;

		// marginHeight pads top and bottom by 5 and marginBottom adds 5 more, giving 5 above and
		// 10 below; spacing leaves 5 pixels between attached controls.
		FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		cEdit.setLayout(layout);

		// If this runs from the superclass constructor, currentEncounterAnchor is still null at
		// this point.
		familyHistoryEditorControl = new FamilyHistoryEditorControl(cEdit, toolkit, currentEncounterAnchor);

		btnSave = new FormButton(cEdit, ENREGISTER, SWT.PUSH, toolkit);
		btnSaveAndNext = new FormButton(cEdit, ENREGISTER_SUIVANT, SWT.PUSH, toolkit);
		btnCancel = new FormButton(cEdit, ANNULER, SWT.PUSH, toolkit);
		
		btnSave.setToolTipText(SAVE_TTT);
		btnSaveAndNext.setToolTipText(SAVE_NEW_TTT);
		btnCancel.setToolTipText(CANCEL_TTT);
		
		// Points the inherited field at a control inside the editor, so code using that field acts
		// on the editor's control and not on cEdit.
		controlToAddKeyListener = familyHistoryEditorControl.controlToAddKeyListener;

		// Columns
		addColumn(140, PROBLEME);
		// Columns are added in this order with widths 140, 80, 100 and 350, a total of 670 pixels.
		addColumn(80, LIEN_FAMILIAL);
		addColumn(100, AGE_DECLARATION);
		addColumn(350, NOTE);

		setIsEditable(true);
		// Creation des layout
		FormData layoutData = new FormData();
		// Attached to 0% at top and left and 100% on the right, so the editor takes the full width
		// while its height is its preferred height.
		layoutData.top = new FormAttachment(0);
		layoutData.left = new FormAttachment(0);
		layoutData.right = new FormAttachment(100);
		familyHistoryEditorControl.setLayoutData(layoutData);
		
		layoutData = new FormData();
		layoutData.top = new FormAttachment(familyHistoryEditorControl);
		layoutData.left = new FormAttachment(0);
		layoutData.width = 150;
		btnSave.setLayoutData(layoutData);

		layoutData = new FormData();
		layoutData.top = new FormAttachment(familyHistoryEditorControl);
		// With spacing 5 and width 150, Save sits at x=0, Save-and-next at 155 and Cancel at 310,
		// so the row is 460 pixels wide.
		layoutData.left = new FormAttachment(btnSave);
		layoutData.width = 150;
		btnSaveAndNext.setLayoutData(layoutData);
		
		layoutData = new FormData();
		layoutData.top = new FormAttachment(familyHistoryEditorControl);
		layoutData.left = new FormAttachment(btnSaveAndNext);
		layoutData.width = 150;
		btnCancel.setLayoutData(layoutData);

	}
	
	/**
	 * Subclasses supply the dirty-flag setter, the input checks and error text, saving, and
	 * filling the list.
	 */
	protected abstract void setFamilyHistoryDirty(boolean value, boolean updateButtons);

	protected abstract boolean validData();
	protected abstract String getErrors();

	protected abstract boolean doSaveFamilyHistory();
	public abstract boolean fillFamilyHistoryList();
}

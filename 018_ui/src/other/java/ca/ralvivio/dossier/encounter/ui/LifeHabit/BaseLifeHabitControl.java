/*
 * Abstract SWT list-and-edit control for an encounter's life habits. It puts a
 * LifeHabitEditorControl and three buttons in the base table's edit area, declares three columns
 * and enables editing; filling the list and saving are left to subclasses. The editor field is
 * used right after super(...), so createEditionControl must run inside the superclass constructor.
 * Because the anchor field is still null at that point, the constructor stores the anchor
 * afterwards and passes it to the editor before setting up completion proposals.
 */
package ca.ralvivio.dossier.encounter.ui.LifeHabit;

import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterObjectSeen;
import ca.ralvivio.dossier.hibernate.LifeHabit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class BaseLifeHabitControl extends BaseSwitchTable {

	// Internationalisation
	private final static String ENREGISTER = Messages.getString("BaseLifeHabitControl.ENREGISTER"); //$NON-NLS-1$
	private final static String ENREGISTER_SUIVANT = Messages.getString("BaseLifeHabitControl.ENREGISTER_SUIVANT"); //$NON-NLS-1$
	private final static String ANNULER = Messages.getString("BaseLifeHabitControl.ANNULER"); //$NON-NLS-1$
	private static final String TYPE = Messages.getString("BaseLifeHabitControl.TYPE"); //$NON-NLS-1$
	private final static String VALEUR = Messages.getString("BaseLifeHabitControl.VALEUR"); //$NON-NLS-1$
	private final static String NOTE = Messages.getString("BaseLifeHabitControl.NOTE"); //$NON-NLS-1$

	public boolean isTableVisible = true;

	protected LifeHabit currentLifeHabit;

	protected boolean lifeHabitDirty = false;
	protected String szErrors = ""; //$NON-NLS-1$

	protected LifeHabitEditorControl lifeHabitEditorControl;
	/**
	 * Has no initializer, so the constructor sets it explicitly.
	 */
	protected boolean isNew;

	protected EncounterAnchor currentEncounterAnchor;

	public boolean isView = false;
	/**
	 * Initialized only after super(...) returns, like the dirty flag and error string above.
	 */
	protected EncounterObjectSeen encounterObjectSeen = new EncounterObjectSeen();

	public BaseLifeHabitControl(Composite parent, FormToolkit toolkit,
			EncounterAnchor encounterAnchor) {
		// The editor must exist once this returns, because it is dereferenced below without a null
		// check.
		super(parent, ListTable.TOP, toolkit);
		
		// As a field with no initializer, isNew would keep any value set during super(...); this
		// assignment makes it false.
		isNew = false;

		// Null until this line, so the editor built during super(...) got no anchor and receives
		// it just below.
		currentEncounterAnchor = encounterAnchor;
		lifeHabitEditorControl.setCurrentEncounterAnchor(currentEncounterAnchor);
		// Placed after the anchor is set, so proposal setup runs with this encounter's anchor.
		lifeHabitEditorControl.setCompletionProposals();

	}

	/**
	 * Creation de la composition d'edition des habitudes de vie
	 * 
	 * @param base le tableau dont la zone d'edition est remplie
	 */
	protected void createEditionControl(BaseSwitchTable base) {
		Composite cEdit = base.cEdit;
		// Edition de la liste des habitudes de vie
		FormLayout layout = new FormLayout();
		// marginHeight 5 on top and bottom plus marginBottom 5 gives 5 above and 10 below; spacing
		// 5 separates attached controls.
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		cEdit.setLayout(layout);

		// Nouvelle editionControl
		lifeHabitEditorControl = new LifeHabitEditorControl(cEdit, toolkit,	currentEncounterAnchor);

		// Button
		btnSave = new FormButton(cEdit, ENREGISTER, SWT.PUSH, toolkit);
		btnSaveAndNext = new FormButton(cEdit, ENREGISTER_SUIVANT, SWT.PUSH, toolkit);
		btnCancel = new FormButton(cEdit, ANNULER, SWT.PUSH, toolkit);

		btnSave.setToolTipText(SAVE_TTT);
		btnSaveAndNext.setToolTipText(SAVE_NEW_TTT);
		btnCancel.setToolTipText(CANCEL_TTT);

		// Code that uses this inherited field acts on the editor's control rather than on cEdit.
		controlToAddKeyListener = lifeHabitEditorControl.controlToAddKeyListener;
		
		// Columns
		addColumn(80, TYPE);
		// Type, value and note widths of 80, 150 and 450 add up to 680 pixels.
		addColumn(150, VALEUR);
		addColumn(450, NOTE);

		setIsEditable(true);
		// Creation des layout
		FormData layoutData = new FormData();
		// With top and left at 0% and right at 100%, the editor fills the width and keeps its
		// preferred height.
		layoutData.top = new FormAttachment(0);
		layoutData.left = new FormAttachment(0);
		layoutData.right = new FormAttachment(100);
		lifeHabitEditorControl.setLayoutData(layoutData);

		layoutData = new FormData();
		// The buttons are tied to the editor's bottom edge, so they stay below it whatever its
		// height.
		layoutData.top = new FormAttachment(lifeHabitEditorControl);
		layoutData.left = new FormAttachment(0);
		layoutData.width = 150;
		btnSave.setLayoutData(layoutData);

		layoutData = new FormData();
		layoutData.top = new FormAttachment(lifeHabitEditorControl);
		// Chained with spacing 5: Save at x=0, Save-and-next at 155 and Cancel at 310, so the row
		// is 460 pixels wide.
		layoutData.left = new FormAttachment(btnSave);
		layoutData.width = 150;
		btnSaveAndNext.setLayoutData(layoutData);

		layoutData = new FormData();
		layoutData.top = new FormAttachment(lifeHabitEditorControl);
		layoutData.left = new FormAttachment(btnSaveAndNext);
		layoutData.width = 150;
		btnCancel.setLayoutData(layoutData);

	}

	/**
	 * Remplir la liste des habitudes de vie
	 */
	protected abstract boolean fillLifeHabitList();

	/**
	 * Enregistre l'habitude de vie courante
	 */
	protected abstract boolean doSaveLifeHabit();

}

/*
 * Lays out a two-mode surgery panel: a list with code, date and surgery columns, and an edit area
 * that holds a SurgeryEditionControl above a row of save, save-and-next and cancel buttons. Button
 * clicks and events on the code field are routed to abstract hooks, so a subclass supplies
 * validation, code lookup, saving and list filling. The edition control is built in
 * createEditionControl. The constructor then uses it right after the superclass constructor
 * returns, so it must exist by then.
 */
package ca.ralvivio.dossier.encounter.ui.surgery;

import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterObjectSeen;
import ca.ralvivio.dossier.hibernate.Surgery;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class BaseSurgeryControl extends BaseSwitchTable{
	private static final String ENREGISTER = Messages.getString("BaseSurgeryControl.ENREGISTER"); //$NON-NLS-1$
	private static final String ENREGISTER_SUIVANT = Messages.getString("BaseSurgeryControl.ENREGISTER_SUIVANT"); //$NON-NLS-1$
	private static final String ANNULER = Messages.getString("BaseSurgeryControl.ANNULER"); //$NON-NLS-1$
	private static final String CODE = Messages.getString("BaseSurgeryControl.CODE"); //$NON-NLS-1$
	private static final String DATE = Messages.getString("BaseSurgeryControl.DATE"); //$NON-NLS-1$
	private static final String CHIRURGIE = Messages.getString("BaseSurgeryControl.CHIRURGIE"); //$NON-NLS-1$

	/**
	 * Surgery being created or edited in the edit area; subclasses copy the form fields into it on
	 * save.
	 */
	protected Surgery currentSurgery;
	/**
	 * Per-item flag that is true while the edit area holds unsaved work; save only acts when it is
	 * set.
	 */
	protected boolean surgeryDirty = false;

	/**
	 * True while the list is shown, false while the edit area is in use.
	 */
	public boolean isTableVisible = true;
	public boolean isView = false;

	/**
	 * Validation messages from the last check, empty when none were found.
	 */
	protected String szErrors = ""; //$NON-NLS-1$

	protected SurgeryEditionControl surgeryEditionControl;
	/**
	 * Chooses between inserting and updating currentSurgery on save.
	 */
	protected boolean isNew;
	protected EncounterAnchor currentEncounterAnchor;
	protected EncounterObjectSeen encounterObjectSeen = new EncounterObjectSeen();

	public BaseSurgeryControl(Composite parent, FormToolkit toolkit, EncounterAnchor encounterAnchor) {
		super(parent,ListTable.TOP,toolkit);
		isNew = false;
		currentEncounterAnchor = encounterAnchor;
		// createEditionControl passes currentEncounterAnchor to the new edition control. If that
		// method ran before the field was assigned above, it passed a null anchor, so the anchor
		// is set again here.
		surgeryEditionControl.setCurrentEncounterAnchor(encounterAnchor);
		surgeryEditionControl.setCompletionProposals();
	}

	@Override
	protected void createEditionControl(BaseSwitchTable base) {

		// All widgets go into the base's edit composite, in a form layout with 5-pixel margins and
		// spacing.
		Composite parent = base.cEdit;
		FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		parent.setLayout(layout);
		surgeryEditionControl = new SurgeryEditionControl(parent,toolkit,currentEncounterAnchor);

		btnSave = new FormButton(parent,ENREGISTER,SWT.PUSH,toolkit);
		btnSaveAndNext = new FormButton(parent,ENREGISTER_SUIVANT,SWT.PUSH,toolkit);
		btnCancel = new FormButton(parent,ANNULER,SWT.PUSH,toolkit);
		btnSave.setToolTipText(SAVE_TTT);
		btnSaveAndNext.setToolTipText(SAVE_NEW_TTT);
		btnCancel.setToolTipText(CANCEL_TTT);

		// Hands the base the widget that the edition control names for key handling.
		controlToAddKeyListener = surgeryEditionControl.controlToAddKeyListener;

		btnSave.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				// Plain save passes true to return to the list; save-and-next below passes false
				// so the subclass can open a fresh item instead.
				btnSaveSelected(true);
			}
		});
		btnSaveAndNext.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				btnSaveSelected(false);
			}
		});
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				btnCancelSelected();
			}
		});
		surgeryEditionControl.txtCode.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Enter in the code field opens the code search, the same as a default selection
				// handled below.
				if (e.character == SWT.CR)
					btnSearchCodeSelected();
			}
		});
		surgeryEditionControl.txtCode.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				btnSearchCodeSelected();
			}
		});
		surgeryEditionControl.txtCode.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// The code is checked against the diagnostic list only when getFromMe() is true;
				// other text changes leave the code label alone.
				if( surgeryEditionControl.txtCode.getFromMe() )
					validDiagnosticCode(surgeryEditionControl.txtCode.getText());
			}
		});
		// List column widths in pixels: code 80, date 150, surgery 250.
		addColumn(80,CODE);
		addColumn(150,DATE);
		addColumn(250,CHIRURGIE);
		setIsEditable(true);

		FormData data = new FormData();
		// The edition control spans the full width at the top. Each button below it is 150 pixels
		// wide and attached to the right edge of the one before, giving save, save-and-next and
		// cancel in one row.
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		surgeryEditionControl.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(surgeryEditionControl);
		data.left = new FormAttachment(0);
		data.width = 150;
		btnSave.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(surgeryEditionControl);
		data.left = new FormAttachment(btnSave);
		data.width = 150;
		btnSaveAndNext.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(surgeryEditionControl);
		data.left = new FormAttachment(btnSaveAndNext);
		data.width = 150;
		btnCancel.setLayoutData(data);
	}

	protected abstract boolean validDiagnosticCode(String text);

	protected abstract void btnSearchCodeSelected();

	protected abstract void btnCancelSelected();

	/**
	 * boolSwitch is true for plain save, which returns to the list, and false for save-and-next.
	 */
	protected abstract void btnSaveSelected(boolean boolSwitch);

	/**
	 * Reloads the list rows and returns whether any row was added.
	 */
	protected abstract boolean fillSurgeryList();
}

/*
 * Abstract switch-table control for the investigation orders of one encounter anchor, with a list
 * table on top and an edit zone below. The constructor stores the anchor and asks the parent for a
 * top-placed table without up/down buttons. createEditionControl then fills the edit zone and
 * declares the table's columns. The zone holds three read-only combos filled from fixed text
 * arrays on InvestigationOrder, a check box, and save, save-and-next and cancel buttons.
 * Subclasses supply listing, validation, saving and dirty tracking through the abstract methods,
 * and share the protected widgets, flags, anchor, current order and error text declared here.
 */
package ca.ralvivio.dossier.treatment.ui;

import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.InvestigationOrder;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class BaseInvestigationOrderControl extends BaseSwitchTable {

	/* Variables static pour l'internationalization */
	private static final String	TYPE_DORDRE						= Messages.getString("BaseInvestigationOrderControl.TYPE_DORDRE"); //$NON-NLS-1$

	/**
	 * Each label text is resolved once from the message bundle, when the class is loaded.
	 */
	private static final String	PRACTITIONER_ORDER_ID			= Messages.getString("BaseInvestigationOrderControl.PRACTITIONER_ORDER_ID"); //$NON-NLS-1$

	private static final String	PRACTITIONER_RESULT_ID			= Messages.getString("BaseInvestigationOrderControl.PRACTITIONER_RESULT_ID"); //$NON-NLS-1$

	private static final String	PHYSICIAN_INFORMATION_FLAG		= Messages.getString("BaseInvestigationOrderControl.PHYSICIAN_INFORMATION_FLAG"); //$NON-NLS-1$

	private static final String	ENREGISTRER						= Messages.getString("BaseInvestigationOrderControl.ENREGISTRER"); //$NON-NLS-1$

	private static final String	ENREGISTERSUIVANT				= Messages.getString("BaseInvestigationOrderControl.ENREGISTERSUIVANT"); //$NON-NLS-1$

	private static final String	ANNULER							= Messages.getString("BaseInvestigationOrderControl.ANNULER"); //$NON-NLS-1$

	/* Variables des controles */
	private FormLabel			lblOrderType;
	/**
	 * Protected so that subclasses can read and set the chosen values when they show or save an
	 * order.
	 */
	protected FormCombo			cmbOrderType;

	protected FormButton		chkPhysicianInformationFlag;
	private FormLabel			lblPractitionerOrderId;
	protected FormCombo			cmbPractitionerOrderId;

	private FormLabel			lblPractitionerResultId;
	protected FormCombo			cmbPractitionerResultId;

	/**
	 * State shared with subclasses: the constructor sets isNew to false again, and
	 * investigationOrderDirty starts clean.
	 */
	protected boolean			isNew									= false;
	protected boolean			isTableVisible							= true;
	protected boolean			investigationOrderDirty					= false;
	protected EncounterAnchor	currentEncounterAnchor;

	/**
	 * This is not assigned in this class, so a subclass must set it before using it.
	 */
	protected InvestigationOrder currentInvestigationOrder;

	/**
	 * Starts empty and holds the validation message a subclass builds.
	 */
	protected String			szErrors								= new String();

	public BaseInvestigationOrderControl(Composite parent, FormToolkit toolkit, EncounterAnchor encounterAnchor) {
		// The flags are combined with bitwise OR, so the table is placed at the top and its
		// up/down buttons are hidden.
		super(parent, ListTable.TOP | ListTable.HIDE_UP_DOWN, toolkit);
		isNew = false;
		currentEncounterAnchor = encounterAnchor;
	}

	/**
	 * The cEdit composite of the given control must already exist, because every widget is created
	 * inside it; this method also assigns the inherited button fields and adds the table columns.
	 */
	protected void createEditionControl(BaseSwitchTable currentControl) {

		Composite editZone = currentControl.cEdit;
		// Spacing of 5 separates controls attached to each other; marginHeight applies at top and
		// bottom, and marginBottom adds 5 more at the bottom, giving 10 there.
		FormLayout editLayout = new FormLayout();
		editLayout.marginBottom = 5;
		editLayout.marginHeight = 5;
		editLayout.spacing = 5;
		editZone.setLayout(editLayout);

		/* Initialize widget for edition */
		lblOrderType = new FormLabel(editZone, TYPE_DORDRE, SWT.NONE, toolkit);
		// READ_ONLY limits the combo to the listed items, so no free text can be typed.
		cmbOrderType = new FormCombo(editZone, SWT.READ_ONLY, toolkit);
		cmbOrderType.setItems(InvestigationOrder.ORDER_TYPE_TEXT);

		lblPractitionerOrderId = new FormLabel(editZone, PRACTITIONER_ORDER_ID, SWT.NONE, toolkit);
		cmbPractitionerOrderId = new FormCombo(editZone, SWT.READ_ONLY, toolkit);
		cmbPractitionerOrderId.setItems(InvestigationOrder.PRACTITIONER_ORDER_TEXT);

		lblPractitionerResultId = new FormLabel(editZone, PRACTITIONER_RESULT_ID, SWT.NONE, toolkit);
		cmbPractitionerResultId = new FormCombo(editZone, SWT.READ_ONLY, toolkit);
		cmbPractitionerResultId.setItems(InvestigationOrder.PRACTITIONER_RESULT_TEXT);

		// SWT.CHECK makes this a check box whose selection state carries the flag.
		chkPhysicianInformationFlag = new FormButton(editZone, PHYSICIAN_INFORMATION_FLAG, SWT.CHECK, toolkit);

		// These fields are inherited from BaseSwitchTable and are created here inside the edit
		// zone.
		btnSave = new FormButton(editZone, ENREGISTRER, SWT.READ_ONLY, toolkit);
		btnSaveAndNext = new FormButton(editZone, ENREGISTERSUIVANT, SWT.READ_ONLY, toolkit);
		btnCancel = new FormButton(editZone, ANNULER, SWT.READ_ONLY, toolkit);

		btnSave.setToolTipText(SAVE_TTT);
		btnSaveAndNext.setToolTipText(SAVE_NEW_TTT);
		btnCancel.setToolTipText(CANCEL_TTT);

		/* Initialize table */
		addColumn(100); // order type
		addColumn(100); // practitionnerOrderId
		addColumn(100); // practitionnerResultId
		// The table ends up with four 100-pixel columns, following the edit widgets' reading order
		// with the flag last.
		addColumn(100); // physicianInformationFlag

		/* Add listeners on text widget for key events */
		controlToAddKeyListener.add(cmbOrderType.myCombo);
		// Only this combo and the order-type combo join the key-listener list; the result combo
		// and the check box do not.
		controlToAddKeyListener.add(cmbPractitionerOrderId.myCombo);

		// Cancel is routed to the handler inherited from BaseSwitchTable.
		btnCancel.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent event) {
				btnCancelSelected();
			}
		});

		/* Position widgets */
		FormData data = new FormData();
		// The zone is split into three bands by percentage of its width: 0–32, 33–65 and 66–100.
		// Each label is pinned to the top and its combo is attached just below it. In a 600-pixel
		// zone the bands start at 0, 198 and 396 pixels.
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		lblOrderType.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblOrderType);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(32);
		cmbOrderType.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(33);
		lblPractitionerOrderId.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblPractitionerOrderId);
		data.left = new FormAttachment(33);
		data.right = new FormAttachment(65);
		cmbPractitionerOrderId.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(66);
		lblPractitionerResultId.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblPractitionerResultId);
		data.left = new FormAttachment(66);
		data.right = new FormAttachment(100);
		cmbPractitionerResultId.setLayoutData(data);

		// The check box sits under the order-type combo, and the three 150-pixel buttons form a
		// row beneath it, each attached to the right of the previous one. The save button has no
		// left attachment, so it sits at the left edge.
		data = new FormData();
		data.top = new FormAttachment(cmbOrderType);
		data.left = new FormAttachment(0);
		chkPhysicianInformationFlag.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(chkPhysicianInformationFlag);
		data.width = 150;
		btnSave.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(chkPhysicianInformationFlag);
		data.left = new FormAttachment(btnSave);
		data.width = 150;
		btnSaveAndNext.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(chkPhysicianInformationFlag);
		data.left = new FormAttachment(btnSaveAndNext);
		data.width = 150;
		btnCancel.setLayoutData(data);

	}

	/**
	 * Abstract hooks that each concrete control supplies; no method in this class calls them.
	 */
	protected abstract void setInvestigationOrderDirty(boolean bDirty, boolean bShowMessage);

	protected abstract boolean doSaveInvestigationOrder();

	public abstract boolean fillInvestigationOrderList();

	protected abstract boolean validInvestigationOrder();

	protected abstract String getErrors();
}

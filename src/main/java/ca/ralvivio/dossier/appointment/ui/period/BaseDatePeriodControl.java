/*
 * Builds the edit pane of a two-column table of date periods, where one period template is edited
 * at a time. createEditionControl lays out a description field, a checkbox that limits the period
 * to the given professional, a date control and save/cancel buttons, and wires their events. Edits
 * are written straight into currentDateTemplate and raise isPeriodModify. Saving, cancelling,
 * listing, validation and dirty tracking are left to subclasses through the abstract methods. The
 * constructor labels the checkbox with the professional's name, so the checkbox must already exist
 * when the superclass constructor returns.
 */
package ca.ralvivio.dossier.appointment.ui.period;

import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormText;
import ca.ralvivio.dossier.appointment.ui.Messages;
import ca.ralvivio.dossier.appointment.ui.view.RVDateControl;
import ca.ralvivio.dossier.hibernate.AppointmentDateTemplate;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class BaseDatePeriodControl extends BaseSwitchTable {
	private static final String SEULEMENT_POUR_ = Messages.getString("BaseDatePeriodControl.SEULEMENT_POUR_"); //$NON-NLS-1$
	private static final String DESCRIPTION = Messages.getString("BaseDatePeriodControl.DESCRIPTION"); //$NON-NLS-1$
	private static final String ENREGISTRER = Messages.getString("BaseDatePeriodControl.ENREGISTRER"); //$NON-NLS-1$
	private static final String ANNULER = Messages.getString("BaseDatePeriodControl.ANNULER"); //$NON-NLS-1$
	protected FormLabel lblNote;
	protected FormText txtNote;
	protected RVDateControl dateControl;
	protected boolean isNew;
	
	/**
	 * Raised by note or checkbox changes and never cleared in this class; if anything sets it
	 * during the superclass constructor, this initializer resets it to false afterwards.
	 */
	protected boolean isPeriodModify=false;
	public boolean isTableVisible = true;

	protected AppointmentDateTemplate currentDateTemplate;
	protected boolean dateDirty = false;
	protected String szErrors;

	protected Button cmdForMe;
	
	protected IProfessionnal professionnal;

	public BaseDatePeriodControl(Composite parent, FormToolkit toolkit,
			StatusList statusList, IProfessionnal proProfessionnal) {
		super(parent, ListTable.TOP | ListTable.HIDE_UP_DOWN
				| ListTable.RELATIVE_LAYOUT, toolkit, statusList);
		isNew = false;
		professionnal=proProfessionnal;
		// Needs cmdForMe to have been created by createEditionControl and professionnal to be
		// non-null; the label is the localized prefix followed by the name.
		cmdForMe.setText(SEULEMENT_POUR_+professionnal.getName());
	}

	protected void createEditionControl(BaseSwitchTable base) {
		// Widgets go into the edit area of the base passed in, not into this composite directly.
		Composite parent = base.cEdit;
		FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		parent.setLayout(layout);
		dateControl = new RVDateControl(parent, RVDateControl.SINGLE_MODE, false);
		dateControl.setMode(RVDateControl.MODE_PERIODS_EDITION);

		lblNote = new FormLabel(parent, DESCRIPTION, SWT.NONE, toolkit);
		txtNote = new FormText(parent, toolkit, SWT.NONE);

		cmdForMe = toolkit.createButton(parent, "", SWT.CHECK); //$NON-NLS-1$
		
		btnSave = new FormButton(parent, ENREGISTRER, SWT.PUSH, toolkit);
		btnCancel = new FormButton(parent, ANNULER, SWT.PUSH, toolkit);
		// Two table columns for the period list, 150 and 600 wide.
		addColumn(150);
		addColumn(600);
		
		// Shared by the note field and the checkbox so that either change marks the period as
		// modified.
		ModifyListener periodModif=new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				isPeriodModify = true;				
			}
			
		};
		SelectionAdapter periodSelect=new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				isPeriodModify = true;				
			}
			
		};

		// Keeps the current row index on the table under the key "selected"; SWT reports -1 when
		// no row is selected.
		getTable().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent se) {
				getTable()
						.setData("selected", new Integer(getTable().getSelectionIndex())); //$NON-NLS-1$
			}
		});
		btnSave.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Passes save as true and bCopy as false; the subclass decides what saving does.
				btnSaveSelected(true, false);
			}
		});
		// Added before the listener below, so the modify flag is raised alongside the professional
		// change.
		cmdForMe.addSelectionListener(periodSelect);
		cmdForMe.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// Checked ties the template to this professional and unchecked sets it to null;
				// currentDateTemplate must be set before the user can toggle the box.
				currentDateTemplate.setProfessionnal(cmdForMe.getSelection() ? professionnal : null);
			}
		});
		btnCancel.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				btnCancelSelected();
			}
		});
		txtNote.addModifyListener(periodModif);
		txtNote.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Each keystroke copies the trimmed note into the template, so it holds the edited
				// text before any save.
				currentDateTemplate.setNote(txtNote.getText().trim());
			}
		});

		// Label, note field and checkbox stack down from the top between 2% and 98% of the width.
		// Save sits on the bottom edge over 0–40%, Cancel runs from Save's right edge to 80%, and
		// the date control fills the space between the checkbox and the buttons.
		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(2);
		lblNote.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblNote);
		data.left = new FormAttachment(2);
		data.right = new FormAttachment(98);
		txtNote.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtNote);
		data.left = new FormAttachment(2);
		data.right = new FormAttachment(98);
		cmdForMe.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(0);
		data.bottom = new FormAttachment(100);
		data.right = new FormAttachment(40);
		btnSave.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(btnSave);
		data.bottom = new FormAttachment(100);
		data.right = new FormAttachment(80);
		btnCancel.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(cmdForMe);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.bottom = new FormAttachment(btnSave);
		dateControl.setLayoutData(data);
	}

	protected abstract void setDateDirty(boolean dirty, boolean temp);
	
	public abstract void doSaveDate() ;

	/**
	 * Returns the width and height hints unchanged instead of measuring the children.
	 */
	public Point computeSize(int x, int y, boolean b) {
		return new Point(x, y);
	}

	/**
	 * Called with save true and bCopy false when Save is pressed.
	 */
	protected abstract void btnSaveSelected(boolean save, boolean bCopy);

	/**
	 * Called when Cancel is pressed.
	 */
	protected abstract void btnCancelSelected();

	public abstract void fillDateList();
	
	public abstract boolean validDate();

	public abstract String getErrors();
}

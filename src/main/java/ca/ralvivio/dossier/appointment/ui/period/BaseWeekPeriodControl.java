/*
 * Builds the edit area (base.cEdit) of a BaseSwitchTable for one week template and sends every
 * widget event straight into the week being edited. The super constructor calls
 * createEditionControl, which stacks the note, the check button and seven day rows under each
 * other. The constructor then puts the professionnal's name on the check button. The note, check
 * button and day listeners all write into currentWeekTemplate, so a subclass must set it before
 * the user can touch the form. A day combo goes through daySelected, which either clears that day
 * or passes the chosen day template to selectCurrentDateWeekTemplate; saving, cancelling, filling
 * the list and validation are left to subclasses.
 */
package ca.ralvivio.dossier.appointment.ui.period;

import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormText;
import ca.ralvivio.dossier.appointment.ui.Messages;
import ca.ralvivio.dossier.hibernate.AppointmentDateTemplate;
import ca.ralvivio.dossier.hibernate.AppointmentDateWeekTemplate;
import ca.ralvivio.dossier.hibernate.AppointmentWeekTemplate;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal;

import java.util.ArrayList;
import java.util.List;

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
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Edit form for a week template: a note, an "only for" checkbox, one combo of day templates per
 * day of the week and save/cancel buttons; subclasses supply saving, validation and the list.
 */
public abstract class BaseWeekPeriodControl extends BaseSwitchTable {
	/**
	 * Labels looked up once, when the class loads, in the appointment UI Messages bundle.
	 */
	private static final String SEULEMENT_POUR_ = Messages.getString("BaseDatePeriodControl.SEULEMENT_POUR_"); //$NON-NLS-1$
	private static final String DESCRIPTION = Messages.getString("BaseDatePeriodControl.DESCRIPTION"); //$NON-NLS-1$
	private static final String ENREGISTRER = Messages.getString("BaseDatePeriodControl.ENREGISTRER"); //$NON-NLS-1$
	private static final String ANNULER = Messages.getString("BaseDatePeriodControl.ANNULER"); //$NON-NLS-1$
	protected FormLabel lblNote;
	protected FormText txtNote;
	protected boolean isNew;

	public boolean isTableVisible = true;

	/**
	 * The week being edited; the note, check button and day listeners write into it without a null
	 * check, so it must be set before any of them fires.
	 */
	protected AppointmentWeekTemplate currentWeekTemplate;
	protected boolean weekDirty = false;
	protected String szErrors;

	/**
	 * Its checked state decides whether the week is tied to professionnal or shared with a null
	 * professionnal.
	 */
	protected Button cmdForMe;

	/**
	 * Named on cmdForMe, and given to the week when cmdForMe is checked.
	 */
	protected IProfessionnal professionnal;

	/**
	 * One combo per day, Sunday (0) to Saturday (6); item 0 is "none", item i is lstDays.get(i - 1).
	 */
	protected Combo cmbSunday;
	protected Combo cmbMonday;
	protected Combo cmbTuesday;
	protected Combo cmbWednesday;
	protected Combo cmbThursday;
	protected Combo cmbFriday;
	protected Combo cmbSaturday;

	/**
	 * The day templates offered in the combos.
	 */
	protected List lstDays = new ArrayList();

	public BaseWeekPeriodControl(Composite parent, FormToolkit toolkit,
			StatusList statusList, IProfessionnal proProfessionnal) {
		super(parent, ListTable.TOP | ListTable.HIDE_UP_DOWN
				| ListTable.RELATIVE_LAYOUT, toolkit, statusList);
		isNew = false;
		// Assigned only after super returns; proProfessionnal must be non-null because getName is
		// called on it on the next line.
		professionnal = proProfessionnal;
		// cmdForMe is created in createEditionControl, inside the super constructor, before
		// professionnal is known.
		cmdForMe.setText(SEULEMENT_POUR_ + professionnal.getName());
	}

	/**
	 * Runs inside the super constructor, before this class's field initializers; fields that have
	 * an initializer (lstDays, weekDirty, isTableVisible) are set again afterwards, while the
	 * combo and button fields have none and keep what is stored here.
	 */
	protected void createEditionControl(BaseSwitchTable base) {
		Composite parent = base.cEdit;
		FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		parent.setLayout(layout);

		lblNote = new FormLabel(parent, DESCRIPTION, SWT.NONE, toolkit);
		txtNote = new FormText(parent, toolkit, SWT.NONE);
		cmdForMe = toolkit.createButton(parent, "", SWT.CHECK); //$NON-NLS-1$

		// Each row attaches below the previous row's combo, and the first row below cmdForMe;
		// labels span 2% to 25% of the width and combos 25% to 98%.
		Combo[] combos = new Combo[7];
		Control last = cmdForMe;
		for (int day = 0; day < 7; day++) {
			// The day index 0..6 indexes DAY_OF_WEEK_TEXT, so the label order follows that array.
			FormLabel lblDay = new FormLabel(parent, AppointmentDateWeekTemplate.DAY_OF_WEEK_TEXT[day], SWT.NONE, toolkit);
			// Read-only, so the user can only pick an item; nothing here adds items, and the combo
			// starts empty.
			combos[day] = new Combo(parent, SWT.READ_ONLY);
			toolkit.adapt(combos[day]);
			// A final copy of the loop index, so each anonymous listener keeps its own day.
			final int dayOfWeek = day;
			combos[day].addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					daySelected(dayOfWeek, ((Combo) event.widget).getSelectionIndex());
				}
			});

			FormData data = new FormData();
			data.top = new FormAttachment(last);
			data.left = new FormAttachment(2);
			data.right = new FormAttachment(25);
			lblDay.setLayoutData(data);

			data = new FormData();
			data.top = new FormAttachment(last);
			data.left = new FormAttachment(25);
			data.right = new FormAttachment(98);
			combos[day].setLayoutData(data);
			last = combos[day];
		}
		// The fields are picked by the day constants, not by loop position; this is right as long
		// as those constants lie in 0..6 and follow the order of DAY_OF_WEEK_TEXT.
		cmbSunday = combos[AppointmentDateWeekTemplate.SUNDAY];
		cmbMonday = combos[AppointmentDateWeekTemplate.MONDAY];
		cmbTuesday = combos[AppointmentDateWeekTemplate.TUESDAY];
		cmbWednesday = combos[AppointmentDateWeekTemplate.WEDNESDAY];
		cmbThursday = combos[AppointmentDateWeekTemplate.THURSDAY];
		cmbFriday = combos[AppointmentDateWeekTemplate.FRIDAY];
		cmbSaturday = combos[AppointmentDateWeekTemplate.SATURDAY];

		// btnSave and btnCancel are not declared in this class, so these assignments fill fields
		// inherited from the superclass.
		btnSave = new FormButton(parent, ENREGISTRER, SWT.PUSH, toolkit);
		btnCancel = new FormButton(parent, ANNULER, SWT.PUSH, toolkit);
		addColumn(600);

		// Keeps the selected row under the "selected" key; -1 means no selection.
		getTable().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent se) {
				getTable().setData("selected", new Integer(getTable().getSelectionIndex())); //$NON-NLS-1$
			}
		});
		btnSave.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Save always passes invertir true and bNewRecord false; what those flags do is up
				// to the subclass.
				btnSaveSelected(true, false);
			}
		});
		btnCancel.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				btnCancelSelected();
			}
		});
		cmdForMe.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Checked ties the week to this professionnal, unchecked shares it.
				currentWeekTemplate.setProfessionnal(cmdForMe.getSelection() ? professionnal : null);
			}
		});
		txtNote.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Every change writes the trimmed text into the week, so the note is never stored
				// with leading or trailing spaces.
				currentWeekTemplate.setNote(txtNote.getText().trim());
			}
		});

		// Top block: the label sits on the top edge, then the note field and the check button are
		// each attached under the control above, spanning 2% to 98%.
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

		// Both buttons sit on the bottom edge: save runs from 0% to 40%, and cancel runs from
		// save's right edge to 80%.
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
	}

	/**
	 * A day's combo changed: "none" clears the day in the week, another item links that day
	 * template to the day.
	 */
	private void daySelected(int dayOfWeek, int index) {
		// Item 0 ("none") and a -1 index both take the else branch; item i maps to lstDays.get(i -
		// 1), so item 3 picks the third day template.
		if (index > 0) {
			selectCurrentDateWeekTemplate((AppointmentDateTemplate) lstDays.get(index - 1), dayOfWeek);
		} else {
			// An entry that carries only the day of week, with no day template set, stands for
			// "none" on that day.
			AppointmentDateWeekTemplate none = new AppointmentDateWeekTemplate();
			none.setDayOfWeek(new Integer(dayOfWeek));
			currentWeekTemplate.addAppointmentDateWeekTemplate(none);
		}
	}

	/**
	 * dayOfWeek is the combo's position, 0 for Sunday to 6 for Saturday.
	 */
	protected abstract void selectCurrentDateWeekTemplate(AppointmentDateTemplate date, int dayOfWeek);

	/**
	 * A day template given to the week, e.g. dropped on it.
	 */
	protected abstract void addAppointmentDate(AppointmentDateTemplate dateTemplate);

	protected abstract void setWeekDirty(boolean dirty, boolean temp);

	public abstract void doSaveWeek();

	/**
	 * Returns the hints as given, ignoring the contents; with SWT.DEFAULT hints both coordinates
	 * are -1.
	 */
	public Point computeSize(int x, int y, boolean b) {
		return new Point(x, y);
	}

	public abstract void btnSaveSelected(boolean invertir, boolean bNewRecord);

	public abstract void btnCancelSelected();

	public abstract void fillWeekList();

	public abstract boolean validWeek();

	public abstract String getErrors();

	public abstract void setCurrentProfessionnal(IProfessionnal professionnal);
}

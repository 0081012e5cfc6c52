/*
 * Builds the schedule editor's controls and ties them to an in-memory map of working days keyed by
 * DateUtil.dtoc. The calendar's callbacks read that map for notes, tooltips and colors. A drop, or
 * the clear-schedule menu through the subclass, changes the map and the container's status lists
 * and marks the editor dirty. Showing, saving, validating and loading belong to subclasses through
 * the abstract methods. createMyControl must run first, since it builds the controls the rest use,
 * and it ends by handing the current container to the subclass setter so the new controls get
 * filled.
 */
package ca.ralvivio.dossier.appointment.ui.period;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.dossier.appointment.ui.Messages;
import ca.ralvivio.dossier.appointment.ui.view.IRVCalendarListener;
import ca.ralvivio.dossier.appointment.ui.view.RVCalendarControl;
import ca.ralvivio.dossier.hibernate.AppointmentDate;
import ca.ralvivio.dossier.hibernate.AppointmentDateTemplate;
import ca.ralvivio.dossier.hibernate.AppointmentWeekTemplate;
import ca.ralvivio.dossier.hibernate.ProfessionnalScheduleContainer;
import ca.ralvivio.dossier.lib.BaseEditor;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal;
import ca.ralvivio.util1.date.LocalDate;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Layout of the schedule editor of a professional: on the left the month calendar of his working
 * days with the schedule generator below it, on the right his week templates and his day
 * templates. A day template dragged from the list onto a day of the calendar becomes that day's
 * schedule; a week template dragged onto a week of the generator is used to generate; the
 * calendar's menu clears the schedule of the selected days.
 */
public abstract class BaseScheduleEditor extends BaseEditor {

	private static final String EFFACER_LHORAIRE = Messages.getString("BaseScheduleEditor.EFFACER_LHORAIRE"); //$NON-NLS-1$

	protected RVCalendarControl calendarControl;

	protected ScheduleGeneratorControl scheduleGenerator;

	protected WeekPeriodControl weekPeriodControl;

	protected DatePeriodControl dayPeriodControl;

	/**
	 * The working days shown, by DateUtil.dtoc of their date, with the changes not saved yet.
	 */
	protected Map<String, AppointmentDate> lstAppointmentDate = new HashMap<String, AppointmentDate>();

	protected String szErrors = new String();

	/**
	 * The day template being dragged from the day list.
	 */
	private AppointmentDateTemplate draggedDateTemplate;

	public void createMyControl(Composite parent) {
		canScroll = false;
		parent.setLayout(new FormLayout());
		IProfessionnal professionnal = getCurrentProfessionnal();

		calendarControl = new RVCalendarControl(parent, 1);
		scheduleGenerator = new ScheduleGeneratorControl(parent, SWT.NONE, toolkit);
		// Gives the generator the toolkit's form look, like the template lists that get the
		// toolkit directly.
		toolkit.adapt(scheduleGenerator);
		// The templates saved in the lists wait in the container's lists, which the editor's save
		// writes; an edit in either list makes the editor dirty.
		weekPeriodControl = new WeekPeriodControl(parent, toolkit,
				getCurrentProfessionnalScheduleContainer().getStatusAppointmentWeekTemplate(), professionnal);
		dayPeriodControl = new DatePeriodControl(parent, toolkit,
				getCurrentProfessionnalScheduleContainer().getStatusAppointmentDateTemplate(), professionnal);
		// Only a change to dirty is passed on; a list going back to clean never clears the
		// editor's dirty flag, and isTemp is ignored.
		IEditionListener templateEdition = new IEditionListener() {
			public void editionStateChanged(boolean dirty, boolean isTemp) {
				if (dirty) {
					setDirty(true);
				}
			}
		};
		weekPeriodControl.addEditionListener(templateEdition);
		dayPeriodControl.addEditionListener(templateEdition);

		// Left half: the calendar from the top down to 60% of the height, with the generator below
		// it to the bottom. Right half: week templates down to 50%, day templates below. On an
		// 800x600 parent the calendar spans x 5 to 395 and y 5 to 360, and the right half starts
		// at x 400, which leaves the 5-pixel gap.
		FormData data = new FormData();
		data.top = new FormAttachment(0, 5);
		data.left = new FormAttachment(0, 5);
		data.right = new FormAttachment(50, -5);
		data.bottom = new FormAttachment(60);
		calendarControl.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(calendarControl, 5);
		data.left = new FormAttachment(0, 5);
		data.right = new FormAttachment(50, -5);
		data.bottom = new FormAttachment(100, -5);
		scheduleGenerator.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0, 5);
		data.left = new FormAttachment(50);
		data.right = new FormAttachment(100, -5);
		data.bottom = new FormAttachment(50);
		weekPeriodControl.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(weekPeriodControl, 5);
		data.left = new FormAttachment(50);
		data.right = new FormAttachment(100, -5);
		data.bottom = new FormAttachment(100, -5);
		dayPeriodControl.setLayoutData(data);

		calendarControl.setRVCalendarListener(new IRVCalendarListener() {
			public String getStringInfo(LocalDate date) {
				// A day marked for deletion gives no note, so a cleared day looks empty before it
				// is saved.
				AppointmentDate appointmentDate = getShownAppointmentDate(date);
				return appointmentDate == null ? null : appointmentDate.getDateTemplate().getNote();
			}

			// The availability, move, absence and on-call hooks all answer zero, false or null:
			// this calendar marks only which days have a schedule.
			public double getRatioAvailableRdvs(LocalDate date) {
				return 0;
			}

			public boolean getApptHasToMoveAppt(LocalDate date) {
				return false;
			}

			public boolean getApptHasToDevance(LocalDate date) {
				return false;
			}

			public int getNumberTypeAppointment(LocalDate date) {
				return 0;
			}

			public Color getBackgroundColor(LocalDate date) {
				// Any day with a shown working day gets the info background; other days get null.
				return getShownAppointmentDate(date) == null ? null : calendarControl.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND);
			}

			public int getAbsences(LocalDate date) {
				return 0;
			}

			public int getOnCalls(LocalDate date) {
				return 0;
			}

			public String getMessageAbsence(LocalDate date) {
				return null;
			}

			public String getMessageOnCall(LocalDate date) {
				return null;
			}

			public void dateDoubleClicked(LocalDate date) {
			}

			public void dateClicked(LocalDate date) {
			}

			// Moving through years or months calls the subclass's refreshAll; this class itself
			// adds to lstAppointmentDate only on a drop.
			public void yearChanged() {
				refreshAll();
			}

			public void monthChanged() {
				refreshAll();
			}

			public String getToolTip(LocalDate date) {
				AppointmentDate appointmentDate = getShownAppointmentDate(date);
				return appointmentDate == null ? null : appointmentDate.getDateTemplate().getText();
			}

			// The item acts on every selected day at once, held in the final array, and deletion
			// is left to the subclass.
			public void createMenuItem(Menu menu, final LocalDate[] days) {
				MenuItem item = new MenuItem(menu, SWT.PUSH);
				item.setText(EFFACER_LHORAIRE);
				item.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						deleteAppointmentDate(days);
					}
				});
			}
		});

		scheduleGenerator.addRefreshListener(new IScheduleGeneratorRefreshListener() {
			public void weekAdded() {
				// A new week row changes the generator's height, so it is laid out again.
				scheduleGenerator.layout();
			}

			// The generator saved new working days: they are read again.
			public void refresh() {
				// The map is emptied before refreshAll so the days the generator wrote replace
				// stale entries. An unsaved drop leaves the map too, though it stays in the
				// container's status list.
				lstAppointmentDate.clear();
				refreshAll();
			}
		});

		// A week template is dragged by a key the generator's drop reads back.
		DragSource weekSource = new DragSource(weekPeriodControl.getTable(), DND.DROP_COPY);
		weekSource.setTransfer(new Transfer[] { TextTransfer.getInstance() });
		weekSource.addDragListener(new DragSourceAdapter() {
			public void dragStart(DragSourceEvent event) {
				// No drag starts without a selected week.
				event.doit = weekPeriodControl.getSelectedItem() != null;
			}

			public void dragSetData(DragSourceEvent event) {
				AppointmentWeekTemplate week = weekPeriodControl.getSelectedItem();
				String key = String.valueOf(week.getId());
				// Registered in the static table before the data is set, so the week is there when
				// the drop looks up the key.
				AppointmentWeekTemplate.addDragDropAppointmentWeekTemplate(key, week);
				event.data = key;
			}
		});

		DragSource daySource = new DragSource(dayPeriodControl.getTable(), DND.DROP_COPY);
		daySource.setTransfer(new Transfer[] { TextTransfer.getInstance() });
		daySource.addDragListener(new DragSourceAdapter() {
			public void dragStart(DragSourceEvent event) {
				// The template is kept in this field because the calendar's drop reads the field,
				// not the dropped text; the id text only carries the drag. A template with no id
				// cannot be dragged.
				draggedDateTemplate = dayPeriodControl.getSelectedItem();
				event.doit = draggedDateTemplate != null && draggedDateTemplate.getId() != null;
			}

			public void dragSetData(DragSourceEvent event) {
				event.data = String.valueOf(draggedDateTemplate.getId());
			}
		});
		DropTarget calendarTarget = new DropTarget(calendarControl.getCanvas(), DND.DROP_DEFAULT | DND.DROP_COPY);
		calendarTarget.setTransfer(new Transfer[] { TextTransfer.getInstance() });
		calendarTarget.addDropListener(new DropTargetAdapter() {
			public void dragEnter(DropTargetEvent event) {
				// A default drop is turned into a copy, the only operation the sources offer, so a
				// plain drag is accepted.
				if (event.detail == DND.DROP_DEFAULT) {
					event.detail = DND.DROP_COPY;
				}
			}

			public void drop(DropTargetEvent event) {
				// The event's coordinates are relative to the display, so they are turned into
				// canvas coordinates before asking for the date under the pointer.
				Point point = calendarControl.getCanvas().toControl(event.x, event.y);
				LocalDate date = calendarControl.getDateAt(point.x, point.y);
				// A drop outside any day, or text dragged in from elsewhere while no template is
				// held, changes nothing.
				if (date != null && draggedDateTemplate != null) {
					addAppointmentDate(date, draggedDateTemplate);
				}
				// Cleared after every drop, so a later drop of foreign text cannot reuse the last
				// template.
				draggedDateTemplate = null;
			}
		});

		// Handing the container back to the subclass setter makes it show the current professional
		// in the controls just built.
		setCurrentProfessionnalScheduleContainer(getCurrentProfessionnalScheduleContainer());
	}

	/**
	 * The working day of the date, unless it is marked to be deleted.
	 */
	private AppointmentDate getShownAppointmentDate(LocalDate date) {
		// Keys use the same DateUtil.dtoc form that addAppointmentDate writes; both must keep
		// using it or lookups miss.
		AppointmentDate appointmentDate = lstAppointmentDate.get(DateUtil.dtoc(date));
		// 3: marked for deletion
		if (appointmentDate == null || appointmentDate.getModifiedStatus() == 3) {
			return null;
		}
		return appointmentDate;
	}

	/**
	 * The day template becomes the schedule of the date: a new working day, or the working day
	 * the date already has.
	 */
	private void addAppointmentDate(LocalDate date, AppointmentDateTemplate dateTemplate) {
		// A date already in the map, even one marked for deletion, is reused rather than
		// duplicated and goes through setUpdated whatever its status.
		AppointmentDate appointmentDate = lstAppointmentDate.get(DateUtil.dtoc(date));
		if (appointmentDate == null) {
			// A new working day gets the date, the container's professional and the new status. It
			// then goes both into the map, for display, and into the container's status list.
			appointmentDate = new AppointmentDate();
			appointmentDate.setDateCalendar(date);
			appointmentDate.setProfessionnal(getCurrentProfessionnalScheduleContainer().getProfessionnal());
			appointmentDate.setNew();
			lstAppointmentDate.put(DateUtil.dtoc(date), appointmentDate);
			getCurrentProfessionnalScheduleContainer().getStatusAppointmentDate().add(appointmentDate);
		} else {
			appointmentDate.setUpdated();
		}
		// The template is set on both paths; the calendar is then repainted and the editor marked
		// dirty.
		appointmentDate.setDateTemplate(dateTemplate);
		calendarControl.refresh();
		setDirty(true);
	}

	protected abstract void showCurrent();

	protected abstract void saveControls();

	public abstract boolean validControls();

	protected abstract void setCurrentProfessionnal(IProfessionnal professionnal);

	/**
	 * Read at the start of createMyControl and passed to both template lists.
	 */
	protected abstract IProfessionnal getCurrentProfessionnal();

	/**
	 * Called once at the end of createMyControl with the getter's own result.
	 */
	protected abstract void setCurrentProfessionnalScheduleContainer(ProfessionnalScheduleContainer professionnalScheduleContainer);

	/**
	 * Read many times while createMyControl builds the controls, so it must already return a
	 * container at that point.
	 */
	protected abstract ProfessionnalScheduleContainer getCurrentProfessionnalScheduleContainer();

	/**
	 * Called when the calendar's month or year changes, and after the generator's refresh with the
	 * map just emptied.
	 */
	public abstract void refreshAll();

	/**
	 * Called from the calendar menu with every selected day; getShownAppointmentDate hides days
	 * whose status is 3.
	 */
	protected abstract void deleteAppointmentDate(LocalDate[] dates);
}

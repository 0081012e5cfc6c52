/*
 * Builds one editor section that lays out a row of columns, one for each AppointmentDate it is
 * given. A date with an id gets an RVDateControl, and a date without one gets a schedule button.
 * The section title and the column labels name a date or a professional, depending on
 * isSortByDate. Columns are tracked twice: in display order, parallel to lstLabel, and by a
 * date-plus-professional key that refresh and reload use. A listener shared by every date control
 * keeps all columns on one time scale, the earliest start hour, the latest end hour and one
 * vertical scroll bar. Column widths are recomputed as percentages whenever the main composite is
 * resized.
 */
package ca.ralvivio.dossier.appointment.ui.advanced;

import ca.ralvivio.commonsLang.NbUtils;
import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.appointment.ui.Messages;
import ca.ralvivio.dossier.appointment.ui.view.RVDateControl;
import ca.ralvivio.dossier.hibernate.AppointmentDate;
import ca.ralvivio.dossier.hibernate.AppointmentDateContainer;
import ca.ralvivio.dossier.hibernate.AppointmentPeriod;
import ca.ralvivio.dossier.hibernate.ProfessionnalScheduleContainer;
import ca.ralvivio.dossier.hibernate.dao.AppointmentLists;
import ca.ralvivio.dossier.lib.BaseSubEditor;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.intro.IntroPlugin;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.Section;

public class AdvancedAppointementEditor extends BaseSubEditor {
	/**
	 * Localized texts are read once, when the class loads, and are used for the section title and
	 * the schedule buttons.
	 */
	private static final String RENDEZVOUS_ = Messages.getString("AdvancedAppointementEditor.RENDEZVOUS_");
	private static final String DU_ = Messages.getString("AdvancedAppointementEditor.DU_");
	private static final String POUR_ = Messages.getString("AdvancedAppointementEditor.POUR_");
	private static final String HORAIRE = Messages.getString("AdvancedAppointementEditor.HORAIRE");
	
	private Section sectionGeneral;
	protected String szErrors;
	/**
	 * Supplied by the caller; createMyControl reads element 0 for the section title, so the list
	 * must not be empty.
	 */
	private final List<AppointmentDate> lstAppointmentDate;
	/**
	 * The key is the date value as a string followed by the professional id. Two entries with the
	 * same date and professional share one key, and the later put replaces the earlier control.
	 */
	private final Hashtable<String, Control> lstControls = new Hashtable<String, Control>();
	/**
	 * Columns in display order; index i here must match index i in lstLabel, because
	 * setControlsSize pairs them by position.
	 */
	private final List<Control> lstOrderControls = new ArrayList<Control>();
	private final boolean isSortByDate;
	private Composite compMain;
	private RVDateControl.IRVDateListener listener;
	private final List<MyLabel> lstLabel = new ArrayList<MyLabel>();
	/**
	 * Counts of button columns and date-control columns, used to divide the width; reload adjusts
	 * both when it swaps a column.
	 */
	private int nbEmptyControl = 0;
	private int nbDateControl = 0;
	/**
	 * Zero means the scale has not been computed yet; getTimeScale fills it once and then returns
	 * the cached value.
	 */
	private int timeScale = 0;
	
	public AdvancedAppointementEditor(List<AppointmentDate> lstAppointmentDate, boolean isSortByDate) {
		this.lstAppointmentDate = lstAppointmentDate;
		this.isSortByDate = isSortByDate;
	}

	public void load() {
		
	}

	/**
	 * Creates the section and its scrolling composite, then adds a label and either a date control
	 * or a schedule button for each entry, recording each column in both lookup structures.
	 */
	public void createMyControl(Composite parent) {
		Control prevControl = null;
		FormLayout layout = new FormLayout();
		layout.marginWidth = 10;
		layout.spacing = 5;
		parent.setLayout(layout);
		sectionGeneral = toolkit.createSection(parent, Section.EXPANDED);
		sectionGeneral.setText(RENDEZVOUS_ + (isSortByDate ? DU_ + DateUtil.dtoc(lstAppointmentDate.get(0).getDateCalendar()) : POUR_ + lstAppointmentDate.get(0).getProfessionnal().getName()));
		toolkit.createCompositeSeparator(sectionGeneral);
		compMain = toolkit.createComposite(sectionGeneral, SWT.V_SCROLL);
		FormLayout layoutMain = new FormLayout();
		compMain.setLayout(layoutMain);
		sectionGeneral.setClient(compMain);
		// One listener is shared by every date control, so a scale or hour change in any column
		// re-aligns all of them. Refresh and reload notifications are forwarded to the appointment
		// views.
		listener = new RVDateControl.IRVDateListener() {

			public void scaleChanged(int scale) {
				scaleChangedEvent();
			}
			public void startHourChanged(int startHour) {
				startHourChangedEvent();
			}
			public void endHourChanged(int endHour) {
				endHourChangedEvent();
			}
			public void refreshed(AppointmentDate appointmentDate) {
				IntroPlugin.getDefault().refreshAppointmentsViews(appointmentDate);
			}
			public void reloaded(AppointmentDate appointmentDate) {
				IntroPlugin.getDefault().refreshAppointmentsViews(appointmentDate);
			}};
		boolean firstControl = true;
		// Computed before the loop so that every new date control starts with the shared scale.
		timeScale = getTimeScale();
		for (AppointmentDate apptDate : lstAppointmentDate) {
			// The label names the dimension that the title does not: the professional when sorting
			// by date, the date otherwise.
			MyLabel lblDateControlText = new MyLabel(compMain, !isSortByDate ? DateUtil.dtoc(apptDate.getDateCalendar()) : apptDate.getProfessionnal().getName(), SWT.NONE, toolkit);
			lstLabel.add(lblDateControlText);
			if (apptDate.getId() != null) {
				RVDateControl rvDateControl = new RVDateControl(compMain, RVDateControl.MULTI_MODE, true);
				rvDateControl.setAppointmentTimeScale(timeScale);
				rvDateControl.showRendezVous(apptDate, -1);
				// A key press or click in one canvas clears the selection in every other canvas
				// through resetSelections.
				rvDateControl.getRvCanvas().addKeyListener(new KeyAdapter() {
					@Override
					public void keyPressed(KeyEvent e) {
						resetSelections(e.widget);
					}});
				rvDateControl.getRvCanvas().addMouseListener(new MouseAdapter() {
					@Override
					public void mouseDown(MouseEvent e) {
						resetSelections(e.widget);
					}});
				// Only the first date control keeps the normal margin; each later one is given the
				// small margin.
				if (firstControl) {
					firstControl = false;
				} else {
					rvDateControl.setSmallMargin(true);
				}
				rvDateControl.addDateListener(listener);
				prevControl = rvDateControl;
				++nbDateControl;
			} else {
				MyButton btnSchedule = new MyButton(compMain, HORAIRE, SWT.NONE, toolkit);
				btnSchedule.setData(apptDate);
				btnSchedule.addSelectionListener(new SelectionAdapter() {

					@Override
					public void widgetSelected(SelectionEvent e) {
						// The AppointmentDate stored as widget data is read back on the click and
						// opened in the schedule editor.
						openScheduler((AppointmentDate) ((Control) e.widget).getData());
					}});
				prevControl = btnSchedule.getControl();
				++nbEmptyControl;
			}
			
			lstOrderControls.add(prevControl);
			lstControls.put(String.valueOf(apptDate.getDate()) + apptDate.getProfessionnal().getId(), prevControl);
		}
		// The section is attached to all four edges, so it fills the parent.
		FormData data = new FormData();
		data.top = new FormAttachment(0, 0);
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.bottom = new FormAttachment(100, 0);
		sectionGeneral.setLayoutData(data);
		
		doLog("Ouverture");
		// Before the first display, the shared scroll bar is set up and the scale and hours are
		// aligned.
		showCurrentAppointmentDateContainer();
		// Widths are percentages of the composite's width, so they are recomputed on every resize.
		compMain.addControlListener(new ControlListener() {

			public void controlMoved(ControlEvent arg0) {
			}

			public void controlResized(ControlEvent arg0) {
				setControlsSize();
			}});
	}
	
	/**
	 * Each button column gets roughly 65 pixels and the first date column gets an extra 35. For
	 * example, with a width of 650, one button and two date controls: percentForDate is 90,
	 * percentForButton is 10, and percentForFirst is 5, which brings percentForDate to 85. For the
	 * order date, button, date, the right edges then fall at 42+5=47, 57 and 99.
	 */
	protected void setControlsSize() {
		int percentForDate = (int) ((compMain.getSize().x - nbEmptyControl * 65) / (double) compMain.getSize().x * 100);
		int percentForButton = 100 - percentForDate;
		int percentForFirst = 0;
		// When the buttons take the whole width, the first date column gets no extra share.
		if (percentForDate > 0) {
			percentForFirst = (int) (35 / (double) compMain.getSize().x * 100);
			percentForDate -= percentForFirst;
		}
		int percentDistributed = 0;
		boolean isFirstControl = true;
		for (int i = 0; i < lstOrderControls.size(); ++i) {
			Control control = lstOrderControls.get(i);
			MyLabel label = lstLabel.get(i);
			FormData dataLabel = new FormData();
			dataLabel.top = new FormAttachment(0);
			FormData data = new FormData();
			// Each control sits below its label, and both share the same left and right
			// attachments.
			data.top = new FormAttachment(label.getControl());
			dataLabel.left = new FormAttachment(percentDistributed);
			data.left = new FormAttachment(percentDistributed);
			if (control instanceof RVDateControl) {
				percentDistributed += (percentForDate / nbDateControl);
				if (isFirstControl) {
					percentDistributed += percentForFirst;
					isFirstControl = false;
				}
				dataLabel.right = new FormAttachment(percentDistributed);
				data.right = new FormAttachment(percentDistributed);
				// Only date controls stretch to the bottom; buttons keep their natural height.
				data.bottom = new FormAttachment(100);
			} else {
				percentDistributed += (percentForButton / nbEmptyControl);
				dataLabel.right = new FormAttachment(percentDistributed);
				data.right = new FormAttachment(percentDistributed);
			}
			control.setLayoutData(data);
			label.setLayoutData(dataLabel);
		}
	}

	/**
	 * Opens the schedule editor for the entry's professional and calendar date. A
	 * PartInitException is logged and not rethrown.
	 */
	protected void openScheduler(AppointmentDate appointmentDate) {
		ProfessionnalScheduleContainer professionnalScheduleContainer = new ProfessionnalScheduleContainer();
		professionnalScheduleContainer.setProfessionnal(appointmentDate.getProfessionnal());
		professionnalScheduleContainer.setDate(appointmentDate.getDateCalendar().toCalendar());
		try {
			ControlsPlugin.getDefault().openEditor(professionnalScheduleContainer, "ca.ralvivio.dossier.appointment.ui.period.ScheduleEditor");
		} catch (PartInitException e) {
			LibPlugin.log("erreur", e);
		}
	}

	/**
	 * The cast requires the editor input to be an AppointmentDateContainer.
	 */
	protected AppointmentDateContainer getCurrentAppointmentDateContainer() {
		return (AppointmentDateContainer) getEditorInput();
	}
	
	/**
	 * Resets the scroll bar to the top and adds a listener that redraws the canvases when its
	 * position changes. Each date control's own bar is then hidden and replaced by the shared one,
	 * and the scale and hours are aligned. Each call adds another selection listener, and reload
	 * calls this again after every swap.
	 */
	protected void showCurrentAppointmentDateContainer() {
		ScrollBar scroll = compMain.getVerticalBar();
		scroll.setSelection(0);
		scroll.addSelectionListener(new SelectionAdapter() {

			// Remembers the last position, so events that leave the position unchanged do not
			// trigger a redraw.
			private int selection = -1;

			@Override
			public void widgetSelected(SelectionEvent e) {
				if (scroll.getSelection() != selection) {
					selection = scroll.getSelection();
					refreshScrollPosition();
				}
			}});
		// All date controls share the main composite's vertical scroll bar
		for (Iterator i = lstControls.entrySet().iterator(); i.hasNext();) {
			Control control = (Control) ((Map.Entry) i.next()).getValue();
			if (control instanceof RVDateControl) {
				RVDateControl rvControl = (RVDateControl) control;
				// A control's own bar is hidden only when it differs from the shared bar, so the
				// shared bar itself stays visible.
				if (rvControl.getScroll() != scroll) {
					rvControl.getScroll().setVisible(false);
				}
				rvControl.setScroll(scroll);
			}
		}
		// The scale is set first, then the start hour, then the end hour.
		scaleChangedEvent();
		startHourChangedEvent();
		endHourChangedEvent();
	}

	/**
	 * Redraws every date canvas so that each one follows the shared scroll position.
	 */
	protected void refreshScrollPosition() {
		for (Iterator i = lstControls.entrySet().iterator(); i.hasNext();) {
			Control control = (Control) ((Map.Entry) i.next()).getValue();
			if (control instanceof RVDateControl) {
				RVDateControl rvControl = (RVDateControl) control;
				rvControl.getRvCanvas().redraw();
			}
		}
	}

	/**
	 * Validation and save both report false, cancel and logging do nothing, and the error message
	 * is null.
	 */
	public boolean validControls() {
		return false;
	}

	protected void dirtyChanged(boolean dirty) {
				
	}

	public boolean doSave() {
		return false;
	}

	public void doCancel() {
	}

	public String getErrorMessage() {
		return null;
	}

	@Override
	public void doLog(String action) {
	}
	
	/**
	 * Collects the distinct start times and default lengths of the non-deleted template periods of
	 * every date. For dates with an id, it also adds the duration of each listed appointment. It
	 * then reduces the whole set with NbUtils.getGreatestCommonFactor.
	 */
	private int getTimeScale() {
		// Cached after the first computation, so later calls such as scaleChangedEvent reuse the
		// same value.
		if (timeScale == 0) {
			List<Integer> iPer = new ArrayList<Integer>();
			for (AppointmentDate apptDate : lstAppointmentDate) {
				List<AppointmentPeriod> periods = apptDate.getDateTemplate().getPeriods().getNotDeleted();
				for (AppointmentPeriod per : periods) {
					// The contains checks keep the list free of duplicates; boxed values are
					// compared with equals.
					if (!iPer.contains(per.getStartTime())) { 
						iPer.add(per.getStartTime());
					}
					if (!iPer.contains(per.getDefaultLength())) {
						iPer.add(per.getDefaultLength());
					}
				}
				if (apptDate.getId() != null) {
					List<AppointmentLists.PatientListText> lstRV = AppointmentLists.getInstance().getAppointmentTextList(apptDate, LibPlugin.showAllAppts);
					if (lstRV != null && lstRV.size() > 0) {
						for (AppointmentLists.PatientListText appt : lstRV) {
							// The duration is the end time minus the start time, in the same unit
							// as those times.
							Integer duree = new Integer(appt.getEndTime() - appt.getStartTime());
							if (!iPer.contains(duree)) {
								iPer.add(duree);
							}
						}
					}
				}
			}
			// The scale is the greatest common factor of all start times and lengths
			if (iPer.size() > 0) {
				int[] it = new int[iPer.size()];
				int ii = 0;
				for (Integer integer : iPer) {
					it[ii++] = integer;
				}
				timeScale = NbUtils.getGreatestCommonFactor(it);
			} else {
				// Falls back to 5 when no periods or appointments supplied any value.
				timeScale = 5;
			}
		}
		return timeScale;
	}

	/**
	 * Pushes the cached scale to every date control; button columns are skipped.
	 */
	protected void scaleChangedEvent() {
		int timeScale = getTimeScale();
		for (Iterator i = lstControls.entrySet().iterator(); i.hasNext();) {
			Control control = (Control) ((Map.Entry) i.next()).getValue();
			if (control instanceof RVDateControl) {
				RVDateControl rvControl = (RVDateControl) control;
				rvControl.setAppointmentTimeScale(timeScale);
			}
		}
	}

	/**
	 * Takes two passes: the first finds the smallest start hour among the date controls, and the
	 * second sets it on each control that differs. For example, hours 8, 9 and 7 all become 7.
	 * With no date controls, nothing is set.
	 */
	protected void startHourChangedEvent() {
		int startHourToPut = Integer.MAX_VALUE;
		for (Iterator i = lstControls.entrySet().iterator(); i.hasNext();) {
			Control control = (Control) ((Map.Entry) i.next()).getValue();
			if (control instanceof RVDateControl) {
				RVDateControl rvControl = (RVDateControl) control;
				if (rvControl.getStartHour() < startHourToPut) {
					startHourToPut = rvControl.getStartHour();
				}
			}
		}
		for (Iterator i = lstControls.entrySet().iterator(); i.hasNext();) {
			Control control = (Control) ((Map.Entry) i.next()).getValue();
			if (control instanceof RVDateControl) {
				RVDateControl rvControl = (RVDateControl) control;
				if (rvControl.getStartHour() != startHourToPut) {
					rvControl.setStartHour(startHourToPut);
				}
			}
		}
	}

	/**
	 * Mirrors the start-hour alignment, using the largest end hour instead. For example, 17, 18
	 * and 16 all become 18.
	 */
	protected void endHourChangedEvent() {
		int endHourToPut = Integer.MIN_VALUE;
		for (Iterator i = lstControls.entrySet().iterator(); i.hasNext();) {
			Control control = (Control) ((Map.Entry) i.next()).getValue();
			if (control instanceof RVDateControl) {
				RVDateControl rvControl = (RVDateControl) control;
				if (rvControl.getEndHour() > endHourToPut) {
					endHourToPut = rvControl.getEndHour();
				}
			}
		}
		for (Iterator i = lstControls.entrySet().iterator(); i.hasNext();) {
			Control control = (Control) ((Map.Entry) i.next()).getValue();
			if (control instanceof RVDateControl) {
				RVDateControl rvControl = (RVDateControl) control;
				if (rvControl.getEndHour() != endHourToPut) {
					rvControl.setEndHour(endHourToPut);
				}
			}
		}
	}

	/**
	 * Finds the column by its date-plus-professional key and redisplays it; keys that are missing
	 * and button columns are ignored.
	 */
	public void refresh(AppointmentDate element) {
		Control control = lstControls.get(String.valueOf(element.getDate()) + element.getProfessionnal().getId());
		if (control != null && control instanceof RVDateControl) {
			RVDateControl rvControl = (RVDateControl) control;
			rvControl.showRendezVous(element, -1);
		}
	}

	public void refresh() {
		for (AppointmentDate apptDate : lstAppointmentDate) {
			refresh(apptDate);
		}
	}
	/**
	 * Handles three cases. An entry without an id becomes a schedule button. An entry with an id
	 * that currently shows a button becomes a date control. An existing date control is just
	 * reloaded. Keys that are missing are ignored.
	 */
	public void reload(AppointmentDate element) {
		Control control = lstControls.get(String.valueOf(element.getDate()) + element.getProfessionnal().getId());
		if (control != null) {
			if (element.getId() == null) {
				// The old control is disposed before its replacement is created in the same
				// composite.
				control.dispose();
				MyButton btnSchedule = new MyButton(compMain, HORAIRE, SWT.NONE, toolkit);
				btnSchedule.setData(element);
				btnSchedule.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						openScheduler((AppointmentDate) ((Control) e.widget).getData());
					}});
				boolean firstControl = true;
				// Replacing the control at the same index keeps the column's position. The same
				// pass resets the margins, so only the first date control in order keeps the full
				// margin.
				for (int i = 0; i < lstOrderControls.size(); ++i) {
					if (lstOrderControls.get(i) == control) {
						lstOrderControls.remove(i);
						lstOrderControls.add(i, btnSchedule.getControl());
					}
					if (lstOrderControls.get(i) instanceof RVDateControl) {
						RVDateControl rvControl = (RVDateControl) lstOrderControls.get(i);
						rvControl.setSmallMargin(!firstControl);
						firstControl = false;
					}
				}
				lstControls.put(String.valueOf(element.getDate()) + element.getProfessionnal().getId(), btnSchedule.getControl());
				// The counters change only when a date control was removed; a button replaced by a
				// button leaves them as they are.
				if (control instanceof RVDateControl) {
					--nbDateControl;
					++nbEmptyControl;
				}
				// Re-shares the scroll bar, re-aligns scale and hours, and recomputes the widths
				// for the new mix of columns.
				showCurrentAppointmentDateContainer();
				setControlsSize();
				// Nudge the size to force a relayout
				compMain.setSize(compMain.getSize().x + 1, compMain.getSize().y + 1);
				compMain.setSize(compMain.getSize().x - 1, compMain.getSize().y - 1);
				
				return;
			} else if (!(control instanceof RVDateControl)) {
				control.dispose();	
				// This control receives the shared scale through scaleChangedEvent, which
				// showCurrentAppointmentDateContainer calls further down.
				RVDateControl rvDateControl = new RVDateControl(compMain, RVDateControl.MULTI_MODE, false);
				rvDateControl.showRendezVous(element, -1);
				rvDateControl.addDateListener(listener);
				rvDateControl.getRvCanvas().addKeyListener(new KeyAdapter() {
					@Override
					public void keyPressed(KeyEvent e) {
						resetSelections(e.widget);
					}});
				rvDateControl.getRvCanvas().addMouseListener(new MouseAdapter() {
					@Override
					public void mouseDown(MouseEvent e) {
						resetSelections(e.widget);
					}});
				boolean firstControl = true;
				for (int i = 0; i < lstOrderControls.size(); ++i) {
					if (lstOrderControls.get(i) == control) {
						lstOrderControls.remove(i);
						lstOrderControls.add(i, rvDateControl);
					}
					if (lstOrderControls.get(i) instanceof RVDateControl) {
						RVDateControl rvControl = (RVDateControl) lstOrderControls.get(i);
						rvControl.setSmallMargin(!firstControl);
						firstControl = false;
					}
				}
				lstControls.put(String.valueOf(element.getDate()) + element.getProfessionnal().getId(), rvDateControl);
				// The replaced control was a button in this case, so both counters always shift.
				++nbDateControl;
				--nbEmptyControl;
				showCurrentAppointmentDateContainer();
				setControlsSize();
				// Nudge the size to force a relayout
				compMain.setSize(compMain.getSize().x + 1, compMain.getSize().y + 1);
				compMain.setSize(compMain.getSize().x - 1, compMain.getSize().y - 1);
				return;
			}
			// A date control whose entry has an id is simply reloaded in place.
			RVDateControl rvControl = (RVDateControl) control;
			rvControl.reload();
		}
	}

	
	
	/**
	 * Clears the selected start time, setting it to -1, on every date control except the one whose
	 * canvas received the event.
	 */
	protected void resetSelections(Widget widget) {
		for (int i = 0; i < lstOrderControls.size(); ++i) {
			if (lstOrderControls.get(i) instanceof RVDateControl) {
				RVDateControl rvDateControl = (RVDateControl) lstOrderControls.get(i);
				if (rvDateControl.getRvCanvas() != widget) {
					rvDateControl.setSelectedStartTime(-1);
				}
			}
		}
	}
	
}

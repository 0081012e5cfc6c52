/*
 * Builds AppointmentView on the test shell without a workbench. openView gives it a proxy view
 * site whose action bars are plain managers and whose shell is the test's. The class setup opens
 * the test databases, creates the shared fonts and logs the administrator in, once for all tests.
 * Each test then drives a view method or the calendar's listener directly and checks the saved
 * data or the menu built.
 */
package ca.ralvivio.dossier.appointment.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.DatabaseFirstRows;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.AppointmentDate;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDAO;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDateDAO;
import ca.ralvivio.dossier.hibernate.dao.AppointmentLists;
import ca.ralvivio.dossier.hibernate.dao.AppointmentLists.PatientListText;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.intro.login.LogInView;
import ca.ralvivio.util1.date.LocalDate;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.ToolBarManager;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewSite;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The appointment view's calendar on a shell under Xvfb without the workbench.
 */
public class AppointmentViewTest extends SwtTestSupport {

	@BeforeClass
	public static void openDatabases() throws Exception {
		// The databases must be open before the login below, which reads the user from them.
		TestDatabases.openWithPlugins();
		// the shared fonts, as the program makes them at start
		LibPlugin.getFontNormal("Sans");
		// the user logged in, whose note completions the view reads
		LogInView.logIn(DatabaseFirstRows.ADMINISTRATOR_NAME, DatabaseFirstRows.ADMINISTRATOR_PASSWORD);
	}

	@Test
	public void aScheduledDayHasItsMenu() throws Exception {
		AppointmentView view = openView();
		// a day as the schedule generator makes it
		LocalDate day = LocalDate.from(14, 12, 2026);
		AppointmentDate scheduled = new AppointmentDate();
		scheduled.setDateCalendar(day);
		// lstAppointmentDate is keyed by the day's dtoc text; an entry there is what the menu
		// finds for a scheduled day.
		view.lstAppointmentDate.put(DateUtil.dtoc(day), scheduled);

		// the menu the calendar asks its listener for on a right click of the day
		Field listener = RVCalendarControl.class.getDeclaredField("listener");
		listener.setAccessible(true);
		Menu menu = new Menu(shell);
		((IRVCalendarListener) listener.get(view.rvCalendarControl1)).createMenuItem(menu, new LocalDate[] { day });
		// Any item will do: a scheduled day must not give an empty menu.
		assertTrue(menu.getItemCount() > 0);
	}

	@Test
	public void theAppointmentShownDoesNotUndoTheEditorsSave() throws Exception {
		AppointmentView view = openView();
		AppointmentDate day = RVDateControlRecallTest.scheduledDay(LocalDate.from(15, 12, 2026));
		Appointment shown = RVDateControlRecallTest.appointment(day, "Roy"); //$NON-NLS-1$
		// the appointment selected in the grid, whose copy the grid reads on a double-click
		PatientListText selected = AppointmentLists.getInstance().getAppointmentTextList(day, true).get(0);
		view.rvDateControl.setSelectedAppointment(selected);
		// Reading it now makes the grid hold its copy from before the editor's change, so that
		// copy still has the old time.
		selected.getAppointment();
		// the appointment editor saves its own copy, moved to 9:30 with a note
		Appointment edited = BaseAppointmentDAO.getInstance().get(shown.getId());
		// 570 minutes after midnight is 9:30 (9 × 60 + 30).
		edited.setStartTime(Integer.valueOf(570));
		edited.setNote("Apporter ses radiographies"); //$NON-NLS-1$
		edited.save();
		// the grid's paint of its selected appointment, then the view's note autosave
		view.setNoteApptData(selected.getAppointment());
		view.saveNoteApptData();

		assertEquals(Integer.valueOf(570), BaseAppointmentDAO.getInstance().get(shown.getId()).getStartTime());
	}

	@Test
	public void anAbsenceAddedToDaysWhereOneHasItAlreadyKeepsThatDaysAbsence() throws Exception {
		AppointmentView view = openView();
		// a day already absent in the afternoon
		AppointmentDate day = RVDateControlRecallTest.scheduledDay(LocalDate.from(17, 12, 2026));
		day.setDayType(Integer.valueOf(2));
		// Day type 2 is the afternoon absence, the same value "Absences PM" passes below; it is
		// stored before the view acts.
		BaseAppointmentDateDAO.getInstance().update(day);
		// "Absences PM" of the calendar's menu on the selected days, with its message
		view.modifierAbsences(day.getProfessionnal(), new LocalDate[] { day.getDateCalendar() }, Integer.valueOf(2), "Congres", false); //$NON-NLS-1$

		// Read back through the DAO, so the check sees what was stored and not the day object in
		// memory.
		assertEquals(Integer.valueOf(2), BaseAppointmentDateDAO.getInstance().get(day.getId()).getDayType());
	}

	/** The view built on the test's shell, with a view site whose bars are plain managers. */
	private AppointmentView openView() throws Exception {
		AppointmentView view = new AppointmentView();
		ToolBarManager tools = new ToolBarManager();
		MenuManager menus = new MenuManager();
		// Only getToolBarManager and getMenuManager are answered; any other IActionBars method
		// returns null.
		IActionBars bars = (IActionBars) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IActionBars.class },
				(p, m, a) -> m.getName().equals("getToolBarManager") ? tools : m.getName().equals("getMenuManager") ? menus : null);
		// The site answers only getActionBars and getShell, so init must need nothing else from
		// it.
		view.init((IViewSite) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IViewSite.class },
				(p, m, a) -> m.getName().equals("getActionBars") ? bars : m.getName().equals("getShell") ? shell : null));
		// The controls are built straight on the test shell.
		view.createMyPartControl(shell);
		return view;
	}
}

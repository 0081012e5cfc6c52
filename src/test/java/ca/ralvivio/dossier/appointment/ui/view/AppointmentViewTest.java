package ca.ralvivio.dossier.appointment.ui.view;

import static org.junit.Assert.assertTrue;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.AppointmentDate;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.LibPlugin;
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
		TestDatabases.openWithPlugins();
		// the shared fonts, as the program makes them at start
		LibPlugin.getFontNormal("Sans");
		// a user logged in, whose note completions the view reads
		DossierHibernatePlugin.setCurrentUser(new User());
	}

	@Test
	public void aScheduledDayHasItsMenu() throws Exception {
		AppointmentView view = new AppointmentView();
		// a view site whose bars are plain managers
		ToolBarManager tools = new ToolBarManager();
		MenuManager menus = new MenuManager();
		IActionBars bars = (IActionBars) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IActionBars.class },
				(p, m, a) -> m.getName().equals("getToolBarManager") ? tools : m.getName().equals("getMenuManager") ? menus : null);
		view.init((IViewSite) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IViewSite.class },
				(p, m, a) -> m.getName().equals("getActionBars") ? bars : m.getName().equals("getShell") ? shell : null));
		view.createMyPartControl(shell);
		// a day as the schedule generator makes it
		LocalDate day = LocalDate.from(14, 12, 2026);
		AppointmentDate scheduled = new AppointmentDate();
		scheduled.setDateCalendar(day);
		view.lstAppointmentDate.put(DateUtil.dtoc(day), scheduled);

		// the menu the calendar asks its listener for on a right click of the day
		Field listener = RVCalendarControl.class.getDeclaredField("listener");
		listener.setAccessible(true);
		Menu menu = new Menu(shell);
		((IRVCalendarListener) listener.get(view.rvCalendarControl1)).createMenuItem(menu, new LocalDate[] { day });
		assertTrue(menu.getItemCount() > 0);
	}
}

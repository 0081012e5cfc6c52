/*
 * Starts a Wiser SMTP listener once for the class and writes its host and port into the global
 * preferences, after opening the test databases and logging in. Each test builds a 9:00
 * appointment of a new patient with an e-mail contact, opens the control's context menu and fires
 * the confirmation item. The gate is a static field of GlobalPreference set by reflection, so it
 * is one value for the whole JVM; closeGate puts it back to -1 after every test. The listener's
 * messages pile up across tests, so each test counts them before and after.
 */
package ca.ralvivio.dossier.appointment.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.controls.ModalDialogs;
import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.DatabaseFirstRows;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.ContactInformation;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.login.base.BaseGlobalPreferenceDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.intro.login.LogInView;
import ca.ralvivio.util1.date.LocalDate;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.subethamail.wiser.Wiser;
import org.subethamail.wiser.WiserMessage;

/**
 * "Envoyer le courriel de confirmation" of the appointment menu, mailed through the clinic's SMTP
 * server (here a local listener). The installation is not allowed the function: a test begins
 * behind that gate by setting it itself.
 */
public class RVDateControlConfirmationTest extends SwtTestSupport {

	/**
	 * Shared by every test of the class. Its message list is never cleared, so tests compare
	 * counts against the size they read first.
	 */
	private static Wiser server;

	@BeforeClass
	public static void openDatabases() throws Exception {
		TestDatabases.openWithPlugins();
		LibPlugin.getFontNormal("Sans"); //$NON-NLS-1$
		LogInView.logIn(DatabaseFirstRows.ADMINISTRATOR_NAME, DatabaseFirstRows.ADMINISTRATOR_PASSWORD);
		// the clinic's SMTP server, as the global preferences save it
		server = Wiser.port(0);
		server.start();
		setSmtpServer("127.0.0.1", String.valueOf(server.getServer().getPortAllocated())); //$NON-NLS-1$
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		// Blanks the saved host and port so later test classes on the same database do not reach a
		// stopped listener.
		setSmtpServer("", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@After
	public void closeGate() throws Exception {
		// Runs after every test, so the test that expects the gate closed sees -1 whatever order
		// the tests run in.
		setGate(-1);
	}

	@Test
	public void theConfirmationMailsThePatientTheAppointmentsDayAndTime() throws Exception {
		// Earlier tests may already have sent mail, so only the new message at index sent is
		// checked.
		int sent = server.getMessages().size();
		// Opens the gate for this test only; closeGate undoes it.
		setGate(1);
		sendConfirmation("Pelletier"); //$NON-NLS-1$
		assertEquals(sent + 1, server.getMessages().size());
		WiserMessage message = server.getMessages().get(sent);
		assertEquals("marie.pelletier@example.com", message.getEnvelopeReceiver()); //$NON-NLS-1$
		String mail = new String(message.getData(), "UTF-8"); //$NON-NLS-1$
		// The appointment is on 16 December 2026 at minute 540, that is 9 × 60, so the mail must
		// show 2026/12/16 and 09:00.
		assertTrue(mail, mail.contains("2026/12/16") && mail.contains("09:00")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void behindTheGateTheUserIsToldAndNothingIsSent() throws Exception {
		int sent = server.getMessages().size();
		String[] told = new String[1];
		// Registers a handler for the dialog the control opens. It joins the dialog's label texts
		// into told[0] and closes the dialog, so sendConfirmation can return.
		ModalDialogs.answer(display, dialog -> {
			told[0] = String.join(" ", ModalDialogs.labels(dialog)); //$NON-NLS-1$
			dialog.close();
		});
		sendConfirmation("Cloutier"); //$NON-NLS-1$
		assertTrue(told[0], told[0].contains(RVDateControl.FONCTION_NON_DISPONIBLE_APPELEZ_NOUS));
		// An unchanged count shows that nothing reached the SMTP listener.
		assertEquals(sent, server.getMessages().size());
	}

	/** Picks the item of the menu of a 9:00 appointment of a patient with an e-mail address. */
	private void sendConfirmation(String lastName) throws Exception {
		RVDateControl control = new RVDateControl(shell, SWT.NONE, false);
		// Reuses the recall test's helpers, so each call gets a new professional's day on 16
		// December 2026 and a 9:00 appointment.
		control.setDate(RVDateControlRecallTest.scheduledDay(LocalDate.from(16, 12, 2026)));
		Appointment appointment = RVDateControlRecallTest.appointment(control.getDate(), lastName);
		Person person = appointment.getPatient().getPerson();
		ContactInformation mail = new ContactInformation();
		mail.setTypeContact(ContactInformation.CONTACT_TYPE_EMAIL);
		mail.setContact("marie." + lastName.toLowerCase() + "@example.com"); //$NON-NLS-1$ //$NON-NLS-2$
		mail.setPerson(person);
		// the first row of the contacts, as the patient editor's table marks it
		mail.setIsFirst(Boolean.TRUE);
		mail.setNew();
		person.getContactInformation().add(mail);
		person.save();
		// Reloaded after the person is saved, so the control works from the stored data that now
		// holds the e-mail contact.
		control.reload();
		// 540 minutes after midnight is 9:00, the start time the appointment helper uses, so the
		// menu opened is that appointment's menu.
		control.setSelectedStartTime(540);
		control.showContextualMenu();
		// the popup menu just made: the last of the shell's menus that is no submenu
		Field menus = Decorations.class.getDeclaredField("menus"); //$NON-NLS-1$
		menus.setAccessible(true);
		// The popup is taken as the last non-null top-level menu of the shell. get fails the test
		// if there is none.
		Menu menu = Arrays.stream((Menu[]) menus.get(shell)).filter(m -> m != null && m.getParentMenu() == null).reduce((a, b) -> b).get();
		// The item is found by its label text; get throws if the menu lacks it.
		MenuItem item = Arrays.stream(menu.getItems()).filter(i -> RVDateControl.SEND_CONFIRM_EMAIL.equals(i.getText())).findFirst().get();
		// Runs the item's selection listeners directly, without showing the menu on screen.
		item.notifyListeners(SWT.Selection, null);
	}

	/**
	 * Writes the host and port into the global preference row through its DAO. The rest of the
	 * program reads the SMTP server from that row.
	 */
	private static void setSmtpServer(String host, String port) {
		GlobalPreference preference = DossierHibernatePlugin.getGlobalPreference();
		preference.setSmtpHost(host);
		preference.setSmtpPort(port);
		BaseGlobalPreferenceDAO.getInstance().update(preference);
	}

	private static void setGate(int value) throws Exception {
		// The field is static, which is why set is given null as its object.
		Field gate = GlobalPreference.class.getDeclaredField("isAllowedToConfirmAppt"); //$NON-NLS-1$
		gate.setAccessible(true);
		gate.set(null, Integer.valueOf(value));
	}
}

/*
 * Plays a whole message exchange through the program's own login, dialog and tree-menu code, on a
 * PostgreSQL database the test creates. The administrator makes two users, the first sends a
 * message, the second finds, reads, answers and archives it, and the first finds the answer. Each
 * LogInView.logIn changes the current user, so every step runs as the user last logged in and the
 * order of logins matters. send and choose work on modal or popup UI through ModalDialogs: the
 * dialog handler is registered before the call that opens the dialog, and menus are caught as they
 * are shown.
 */
package ca.ralvivio.dossier.hibernate.dao;

import static ca.ralvivio.controls.ModalDialogs.answer;
import static ca.ralvivio.controls.SwtTestSupport.findAll;
import static ca.ralvivio.controls.SwtTestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.controls.ModalDialogs;
import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.database.DatabaseFirstRows;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.MessageSecretaire;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.base.BaseMessageSecretaireDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.list.ListMessageSecretaire;
import ca.ralvivio.dossier.person.ui.SendMessageNewDialog;
import ca.ralvivio.dossier.treeelements.MessageSecretaireElements;
import ca.ralvivio.intro.IntroPlugin;
import ca.ralvivio.intro.login.LogInView;
import ca.ralvivio.ofys.ui.controls.ITreeElements;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.junit.Test;

/**
 * A message between two users on a patient_record that the program creates itself on the local
 * PostgreSQL server (.ci/run installs and starts it; local connections of postgres are trusted),
 * each user logged in as the login logs him in: sent with the message dialog, then in the "Messages"
 * folder of the second user's tree, read, answered and archived from the message's menu. Runs in
 * its own JVM (pom: profile postgres-test, whole suite only), the others stay on Derby.
 */
public class MessageSecretairePostgresTest {

	/**
	 * This is the name of the database the test creates and uses on the server.
	 */
	private static final String DATABASE = "patient_record_messages_test";

	private final Display display = Display.getDefault();
	/**
	 * The shell hosts the tree viewer and is handed to the library plug-in as its shell.
	 */
	private final Shell shell = new Shell(display);

	@Test
	public void aMessageIsReadAnsweredAndArchivedByItsRecipient() throws Exception {
		TestDatabases.openWithPlugins();
		LibPlugin.getDefault().setShell(shell);
		// onPostgres must switch the connection to this database. The dialect check then confirms
		// the patient record is on PostgreSQL, not Derby.
		assertNotNull(TestDatabases.onPostgres(DATABASE));
		assertTrue(ConnectionFactory.isPatientRecordDialectPostgres());
		// the administrator makes the two users
		assertNotNull(LogInView.logIn(DatabaseFirstRows.ADMINISTRATOR_NAME, DatabaseFirstRows.ADMINISTRATOR_PASSWORD));
		User doctor = newUser("Tremblay", "Marie", "mtremblay", "Medecin#2026");
		User secretary = newUser("Gagnon", "Julie", "jgagnon", "Secr#2026");
		// the workbench page (no view open) and the dossier view's tree
		ModalDialogs.openWorkbench(ModalDialogs.stub(IWorkbenchPage.class, "getViewReferences", new IViewReference[0]));
		// choose later reads the tree from IntroPlugin.getDefault(), so this viewer must be the
		// one it returns.
		new IntroPlugin().setTreeViewer(new TreeViewer(shell));

		// the doctor sends it
		assertNotNull(LogInView.logIn("mtremblay", "Medecin#2026"));
		// The handler is registered before open, which blocks until the dialog closes. The handler
		// fills the dialog and presses Envoyer from inside that wait.
		answer(display, dialog -> send(dialog, "Gagnon, Julie", "Rappeler Mme Roy"));
		new SendMessageNewDialog(shell).open();

		// the secretary has it among her messages, reads it and keeps it
		assertNotNull(LogInView.logIn("jgagnon", "Secr#2026"));
		MessageSecretaireElements received = messages(secretary).get(0);
		// The element's text ends with the message and the sender's user name in brackets. The
		// text is the failure message.
		assertTrue(received.getText(), received.getText().endsWith("Rappeler Mme Roy (mtremblay)"));
		choose(received, "Message lu, conserver");
		// The folder is asked for again after the menu action, so the reader and read date come
		// from the saved message.
		received = messages(secretary).get(0);
		assertEquals(secretary.getId(), received.message.getIdUserRead());
		assertNotNull(received.message.getReadDate());

		// she answers it: a message back to the doctor, the answer kept in the message's group
		answer(display, dialog -> send(dialog, null, "Fait"));
		// No recipient is given for the answer, so send leaves the recipient the dialog proposes.
		choose(received, "Répondre");
		// The answer text is also stored on the first entry of the message's group.
		assertEquals("Fait", BaseMessageSecretaireDAO.getInstance().getMessageGroupe(received.message.getId()).get(0).getReponse());

		// and archives it: no longer among her messages, seen this month
		assertEquals(1, BaseMessageSecretaireDAO.getInstance().getCountNewMessage(secretary)[0].intValue());
		choose(messages(secretary).get(0), "Supprimer le message");
		assertTrue(messages(secretary).isEmpty());
		assertEquals(0, BaseMessageSecretaireDAO.getInstance().getCountNewMessage(secretary)[0].intValue());
		// Calendar.MONTH is zero-based and is passed as it is. The archived message must come
		// first among those seen in this year and month.
		Calendar now = Calendar.getInstance();
		assertEquals(received.message.getId(),
				BaseMessageSecretaireDAO.getInstance().getMessageSeenBetween(secretary, now.get(Calendar.YEAR), now.get(Calendar.MONTH)).get(0).getId());

		// the doctor has the answer
		assertNotNull(LogInView.logIn("mtremblay", "Medecin#2026"));
		// The doctor's first message is the answer. It was sent by the secretary and links back to
		// the message it answers.
		MessageSecretaire answer = messages(doctor).get(0).message;
		assertEquals("Fait", answer.getFreeText());
		assertEquals(secretary.getId(), answer.getIdUser());
		assertEquals(received.message.getId(), answer.getPrevMessageSecretaire().getId());
		ModalDialogs.closeWorkbench();
	}

	private static User newUser(String lastName, String firstName, String name, String password) {
		Person person = new Person();
		person.setLastName(lastName);
		person.setFirstName(firstName);
		person.save();
		User user = new User();
		user.setName(name);
		user.setPassword(password);
		user.setIdPerson(person.getId());
		user.save();
		return user;
	}

	/**
	 * Fills the message dialog (to the user chosen, or else the one it proposes) and sends it.
	 */
	private static void send(Shell dialog, String to, String text) {
		// With a recipient given, every combo that lists it gets it selected. With null, the
		// dialog's own choice stays.
		if (to != null)
			for (Combo combo : findAll(dialog, Combo.class))
				if (combo.indexOf(to) >= 0)
					combo.select(combo.indexOf(to));
		// The message text goes in the first Text field of the dialog.
		findAll(dialog, Text.class).get(0).setText(text);
		press(dialog, "Envoyer");
	}

	/** The messages of the user's "Messages" folder of the tree. */
	private static List<MessageSecretaireElements> messages(User user) {
		List<MessageSecretaireElements> messages = new ArrayList<MessageSecretaireElements>();
		// The folder's parent is a stub whose getParent returns null. Only message elements are
		// kept from its children.
		for (Object child : ListMessageSecretaire.getInstance(ModalDialogs.stub(ITreeElements.class, "getParent", null), user).getChildren())
			if (child instanceof MessageSecretaireElements)
				messages.add((MessageSecretaireElements) child);
		return messages;
	}

	/** Chooses the item of this text in the message's menu, opened on the tree. */
	private void choose(MessageSecretaireElements message, String item) {
		List<Menu> shown = new ArrayList<Menu>();
		// A display filter sees the SWT.Show of the popup menu, which is how its Menu is obtained.
		Listener show = e -> shown.add((Menu) e.widget);
		display.addFilter(SWT.Show, show);
		message.showContextMenu(IntroPlugin.getDefault().getTreeViewer().getControl());
		// waitUntil runs the event loop until the menu has been shown.
		ModalDialogs.waitUntil(display, () -> !shown.isEmpty());
		// The filter is removed so later menus are not collected.
		display.removeFilter(SWT.Show, show);
		Menu menu = shown.get(0);
		// The menu is hidden before its item is fired. Every item with exactly this text gets a
		// Selection event.
		menu.setVisible(false);
		for (MenuItem menuItem : menu.getItems())
			if (menuItem.getText().equals(item))
				menuItem.notifyListeners(SWT.Selection, new Event());
		// The menu is disposed after the selection's work returns.
		menu.dispose();
	}
}

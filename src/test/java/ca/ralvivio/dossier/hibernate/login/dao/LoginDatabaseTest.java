/*
 * Runs the login DAOs against the Derby patient_record. The tests cover finding a user by name and
 * encrypted password, checking password rules on the default preferences, the per-thread session
 * the DAOs share, deleting through a detached copy, and the access-log search. TestDatabases.open
 * must run before any DAO call, so it is done once in a class-level setup. Rows saved by one test
 * stay in the database for the others.
 */
package ca.ralvivio.dossier.hibernate.login.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.dossier.database.DatabaseFirstRows;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.login.AccessLog;
import ca.ralvivio.dossier.hibernate.login.Password;
import ca.ralvivio.dossier.hibernate.login.Theme;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.hibernate.login.base.BaseAccessLogDAO;
import ca.ralvivio.dossier.hibernate.login.base.BaseThemeDAO;
import ca.ralvivio.dossier.hibernate.login.base.BaseUserDAO;

import java.util.List;

import org.hibernate.Session;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Logging in against the new Derby patient_record of TestDatabases. The login root DAO then
 * updates the schema with all its mappings when it builds its factory.
 */
public class LoginDatabaseTest {

	@BeforeClass
	public static void openDatabases() throws Exception {
		TestDatabases.open();
	}

	/**
	 * find compares against the encrypted form, so the plain text goes through Password first, as
	 * the first test finding the administrator relies on.
	 */
	private static String encrypted(String password) {
		Password p = new Password();
		p.setPassword(password);
		return p.getEncryptedPassword();
	}

	@Test
	public void theMainAdministratorLogsInWithHisPassword() throws Exception {
		User user = BaseUserDAO.getInstance().find(DatabaseFirstRows.ADMINISTRATOR_NAME, encrypted(DatabaseFirstRows.ADMINISTRATOR_PASSWORD));
		assertNotNull(user);
		assertTrue(user.isAdmin());
	}

	@Test
	public void aWrongPasswordFindsNobody() throws Exception {
		// The name is right but the encrypted password is wrong, and find gives null rather than
		// throwing.
		assertNull(BaseUserDAO.getInstance().find(DatabaseFirstRows.ADMINISTRATOR_NAME, encrypted("Wrong#2026")));
	}

	@Test
	public void anUnknownNameFindsNobody() throws Exception {
		assertNull(BaseUserDAO.getInstance().find("nobody", encrypted(DatabaseFirstRows.ADMINISTRATOR_PASSWORD)));
	}

	@Test
	public void aSavedUserMayTakeANewPasswordOnTheDefaultPreferences() throws Exception {
		User user = BaseUserDAO.getInstance().find(DatabaseFirstRows.ADMINISTRATOR_NAME, encrypted(DatabaseFirstRows.ADMINISTRATOR_PASSWORD));
		// Checks a new password against the password rules of the default preferences for the user
		// just found.
		assertTrue(User.validPassword(user, "Nouveau#2026"));
	}

	@Test
	public void eachThreadKeepsOneSessionThatClosingLeavesOpenAndEachUseClears() {
		ThemeDAO dao = BaseThemeDAO.getInstance();
		Theme theme = new Theme();
		theme.setName("Bleu");
		dao.save(theme);
		// get loads the saved theme into the thread's session, so it is attached there before the
		// close.
		Session session = dao.getSession();
		Theme loaded = (Theme) session.get(Theme.class, theme.getId());
		// closeSession keeps the session open but empties it: getSession returns the same object,
		// which no longer contains the loaded theme.
		dao.closeSession(session);
		assertTrue(session.isOpen());
		Session again = dao.getSession();
		assertSame(session, again);
		assertFalse(again.contains(loaded));
	}

	@Test
	public void deletingACopyWhileTheSessionHoldsTheRowRemovesTheRow() {
		ThemeDAO dao = BaseThemeDAO.getInstance();
		Theme theme = new Theme();
		theme.setName("Vert");
		dao.save(theme);
		// The row is now attached in the session, while the copy below has the same id but is
		// another object.
		dao.getSession().get(Theme.class, theme.getId());
		Theme copy = new Theme(theme.getId());
		copy.setName("Vert");
		// Deleting the copy must still remove the row, which is checked through a fresh get on the
		// session.
		dao.delete(copy);
		assertNull(dao.getSession().get(Theme.class, theme.getId()));
	}

	/**
	 * The access log search of several words finds the logins of any of the names, and only
	 * logins, whichever word matches.
	 */
	@Test
	public void anAccessLogSearchOfTwoNamesFindsOnlyLogins() {
		// No access type is set, so this entry is not a login and the search must skip it.
		AccessLog logOff = new AccessLog();
		logOff.setUsername("zacharie");
		logOff.save();
		AccessLog logIn = new AccessLog();
		logIn.setUsername("zacharie");
		logIn.setTypeAccess(Integer.valueOf(AccessLog.LOG_IN));
		logIn.save();

		// The search has two words, of which only zacharie matches a saved name.
		List<?> found = BaseAccessLogDAO.getInstance().findFromViewInfo("yolande zacharie", null, null, false, true);
		// Two zacharie entries exist, and only the one typed LOG_IN is returned.
		assertEquals(1, found.size());
		assertEquals(logIn.getId(), ((AccessLog) found.get(0)).getId());
	}
}

/*
 * Calls the static LogInView.logIn on databases opened once for the class. It then checks the
 * current user and the last access-log record that DossierHibernatePlugin exposes.
 */
package ca.ralvivio.intro.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import ca.ralvivio.dossier.database.DatabaseFirstRows;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.login.User;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The login rule of the login view, on the seeded patient_record of TestDatabases: the right
 * password makes the administrator the current user, a wrong one is refused; both tries are
 * written in the access log.
 */
public class LogInViewTest {

	/**
	 * Runs once for the class, so both tests share the same opened and seeded databases.
	 */
	@BeforeClass
	public static void openDatabases() throws Exception {
		TestDatabases.openWithPlugins();
	}

	@Test
	public void theAdministratorLogsInWithHisPassword() {
		User user = LogInView.logIn(DatabaseFirstRows.ADMINISTRATOR_NAME, DatabaseFirstRows.ADMINISTRATOR_PASSWORD);
		assertNotNull(user);
		assertSame(user, DossierHibernatePlugin.getCurrentUser());
		// A success value of 1 marks the accepted try in the log record.
		assertEquals(Integer.valueOf(1), DossierHibernatePlugin.getLogInAccessLog().getSuccess());
	}

	@Test
	public void aWrongPasswordIsRefusedAndLogged() {
		assertNull(LogInView.logIn(DatabaseFirstRows.ADMINISTRATOR_NAME, "Wrong#2026"));
		// JUnit fixes no method order, so this also expects a refused logIn to leave no current
		// user after the other test has logged in.
		assertNull(DossierHibernatePlugin.getCurrentUser());
		// A set id shows the refused try was stored as a log record, not only built.
		assertNotNull(DossierHibernatePlugin.getLogInAccessLog().getId());
		assertEquals(Integer.valueOf(0), DossierHibernatePlugin.getLogInAccessLog().getSuccess());
	}
}

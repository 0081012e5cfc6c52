/*
 * The rights are read from the static current user of DossierHibernatePlugin. logIn sets that
 * user, and logOut clears it after each test so no user leaks into other tests. getRightStatus and
 * isShowRightOk are called again after every change of user to show that they follow it.
 */
package ca.ralvivio.dossier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.list.ListDataBaseModif;
import ca.ralvivio.dossier.list.ListDatabase;

import org.junit.After;
import org.junit.Test;

/**
 * Who may use the administration perspective, and who sees the databases branch and the SQL
 * console of the dossier view: both are decided from the logged-in user alone.
 */
public class AdministrationRightsTest {

	/**
	 * The level is passed through as is; the tests use 0, 1 and 2.
	 */
	private static User logIn(int isAdmin) {
		User user = new User();
		user.setIsAdmin(isAdmin);
		DossierHibernatePlugin.setCurrentUser(user);
		return user;
	}

	@After
	public void logOut() {
		DossierHibernatePlugin.setCurrentUser(null);
	}

	@Test
	public void theAdministrationPerspectiveIsForAdministratorsOnly() {
		AdminPerspective perspective = new AdminPerspective();
		// With no user logged in the status is 1, the same as for a user at level 0.
		assertEquals(1, perspective.getRightStatus());
		logIn(0);
		assertEquals(1, perspective.getRightStatus());
		logIn(1);
		// 0 is what getRightStatus returns when access is granted.
		assertEquals(0, perspective.getRightStatus());
	}

	@Test
	public void databasesAndSqlConsoleShowForTheInfodataAdministratorOnly() {
		logIn(1);
		// Level 1, enough for the perspective, is not enough here; only level 2 shows the
		// databases and the SQL console.
		assertFalse(ListDatabase.getInstance(null).isShowRightOk());
		assertFalse(ListDataBaseModif.getInstance(null).isShowRightOk());
		logIn(2);
		assertTrue(ListDatabase.getInstance(null).isShowRightOk());
		assertTrue(ListDataBaseModif.getInstance(null).isShowRightOk());
	}
}

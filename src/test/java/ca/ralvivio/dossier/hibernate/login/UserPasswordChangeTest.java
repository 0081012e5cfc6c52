/*
 * Checks the two password slots of User that UserControl compares to tell a typed password from
 * the stored one. Slot 0 holds the password as read and slot 1 the current one. Each test builds a
 * user as read from the database (id set, then setPasswordUser) or as new (no id), sets a password
 * again and compares the slots.
 */
package ca.ralvivio.dossier.hibernate.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * The two slots UserControl compares to tell whether a password was typed: the password as
 * stored and the current one. An administrator who changes a user's password makes the user
 * change it at the next login, and a new password must pass the password rules.
 */
public class UserPasswordChangeTest {

	/**
	 * A user read from the database, the way Hibernate fills it: id first, then the columns. The
	 * passwords are given as stored (User.setPassword stores them encrypted the same way).
	 */
	private static User stored(String password) {
		User user = new User();
		// The id is set before the password, as on a read, and the tests rely on the first
		// setPasswordUser call then filling the stored slot too.
		user.setId(new Integer(7));
		user.setPasswordUser(password);
		return user;
	}

	@Test
	public void aStoredUserWhosePasswordIsNotRetypedIsUnchanged() {
		User user = stored("Stored#2026");
		user.setPasswordUser("Stored#2026");
		// Retyping the same password leaves both slots equal, which UserControl reads as
		// unchanged.
		assertEquals(user.passwordUserField.get(0), user.passwordUserField.get(1));
	}

	@Test
	public void aStoredUserGivenAnotherPasswordIsChanged() {
		User user = stored("Stored#2026");
		user.setPasswordUser("Other#2026");
		assertFalse(user.passwordUserField.get(0).equals(user.passwordUserField.get(1)));
	}

	@Test
	public void aNewUserHasNoStoredPassword() {
		User user = new User();
		user.setPasswordUser("Secret#2026");
		// With no id nothing counts as stored, so only the current slot is filled.
		assertEquals("", user.passwordUserField.get(0));
		assertFalse("".equals(user.passwordUserField.get(1)));
	}
}

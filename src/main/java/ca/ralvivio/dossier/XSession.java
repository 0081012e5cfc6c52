/*
 * Pairs the logged-in user with the client preferences, both fixed at construction; nothing checks
 * them for null, so a null comes back as given.
 */
package ca.ralvivio.dossier;

import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.login.User;

/**
 * The session of the user logged in, with the preferences of the client (the
 * clinic) it works for.
 */
public class XSession {

	private final User user;
	private final GlobalPreference client;

	public XSession(User user, GlobalPreference client) {
		this.user = user;
		this.client = client;
	}

	public User getUser() {
		return user;
	}

	public GlobalPreference getClient() {
		return client;
	}
}

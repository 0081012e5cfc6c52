/*
 * Looks up text in this package's messages bundle; a missing key comes back wrapped in exclamation
 * marks, so "X" gives "!X!".
 */
package ca.ralvivio.dossier.appointment.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {

	private static final String BUNDLE_NAME = "ca.ralvivio.dossier.appointment.ui.messages"; //NOI18N.$//$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}

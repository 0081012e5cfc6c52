/*
 * Reads this package's localized strings from its messages bundle, which is loaded once when the
 * class loads.
 */
package ca.ralvivio.dossier.facility.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	private static final String BUNDLE_NAME = "ca.ralvivio.dossier.facility.ui.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key gives the key wrapped in '!', for example "!Foo!", instead of
			// throwing.
			return '!' + key + '!';
		}
	}
}

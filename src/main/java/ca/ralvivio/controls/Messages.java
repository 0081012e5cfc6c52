/*
 * Looks up the library's texts by key in one resource bundle for the default locale. A missing key
 * yields the key between exclamation marks.
 */
package ca.ralvivio.controls;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the widget library, read from ca/ralvivio/controls/messages*.properties.
 */
public class Messages {
	private static final String BUNDLE_NAME = "ca.ralvivio.controls.messages"; //$NON-NLS-1$

	/**
	 * Loaded once, when the class is first used.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	/**
	 * A missing key gives "!key!".
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}

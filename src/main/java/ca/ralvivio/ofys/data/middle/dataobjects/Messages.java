/*
 * Looks up a text in this package's messages bundle, loaded once when the class is first used, and
 * fills in its placeholders.
 */
package ca.ralvivio.ofys.data.middle.dataobjects;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	private static final String BUNDLE_NAME = "ca.ralvivio.ofys.data.middle.dataobjects.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	/**
	 * The text of the key with {0}, {1}... replaced by the arguments. A missing key comes back as
	 * the key between exclamation marks, e.g. "!X!", instead of throwing.
	 */
	public static String getString(String key, String[] args) {
		try {
			// The cast makes the array the argument list itself, so "{0} of {1}" with {"2", "5"}
			// gives "2 of 5".
			return MessageFormat.format(RESOURCE_BUNDLE.getString(key), (Object[]) args);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}

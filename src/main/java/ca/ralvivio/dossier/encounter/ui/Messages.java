/*
 * Looks up localized UI strings from French, English and Spanish bundles that are loaded once,
 * when the class is initialized. One lookup picks the bundle from the JVM default locale and the
 * other from a numeric language code. A missing key yields the key wrapped in exclamation marks
 * instead of an exception.
 */
package ca.ralvivio.dossier.encounter.ui;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	private static final String BUNDLE_NAME = "ca.ralvivio.dossier.encounter.ui.messages"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE_FR = ResourceBundle.getBundle(Messages.BUNDLE_NAME, Locale.FRENCH);
    private static final ResourceBundle RESOURCE_BUNDLE_EN = ResourceBundle.getBundle(Messages.BUNDLE_NAME, Locale.ENGLISH);
    private static final ResourceBundle RESOURCE_BUNDLE_ES = ResourceBundle.getBundle(Messages.BUNDLE_NAME, new Locale("es"));

    private Messages() {
	}

	public static String getString(String key) {
		try {
			// Exact equality means a default such as en_CA does not match Locale.ENGLISH and falls
			// through to French.
			if (Locale.getDefault().equals(Locale.ENGLISH)){
				return Messages.RESOURCE_BUNDLE_EN.getString(key);
			} else if (Locale.getDefault().equals(new Locale("es"))){
				return Messages.RESOURCE_BUNDLE_ES.getString(key);
			} else {
				return Messages.RESOURCE_BUNDLE_FR.getString(key);
			}
		} catch (MissingResourceException e) {
			// For a missing key "Foo", this returns "!Foo!".
			return '!' + key + '!';
		}
	}
	
	public static String getString(String key, int language){
		try {
			// Code 1 selects English, 2 selects Spanish, and any other value selects French.
			if (language == 1){
				return Messages.RESOURCE_BUNDLE_EN.getString(key);
			} else if (language == 2){
				return Messages.RESOURCE_BUNDLE_ES.getString(key);
			} else {
				return Messages.RESOURCE_BUNDLE_FR.getString(key);
			}
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}

/*
 * Looks up display strings in the search package's messages bundle, which is loaded once when the
 * class initialises. A missing key returns the key itself between '!' marks, so "X" gives "!X!".
 */
package ca.ralvivio.dossier.facility.ui.search;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
    private static final String BUNDLE_NAME = "ca.ralvivio.dossier.facility.ui.search.messages"; //$NON-NLS-1$
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages() {
    }

    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        }
        catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }
}

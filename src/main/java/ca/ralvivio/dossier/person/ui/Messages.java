/*
 * Localized strings for the person screens; an unknown key gives the key between exclamation
 * marks, e.g. "!X!", instead of throwing.
 */
package ca.ralvivio.dossier.person.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
   private static final String BUNDLE_NAME = "ca.ralvivio.dossier.person.ui.messages";

   private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

   private Messages() {}

   public static String getString(String key) {
      try {
         return RESOURCE_BUNDLE.getString(key);
      } catch (MissingResourceException e) {
            return '!' + key + '!'; //$NON-NLS-1$ //$NON-NLS-2$
      }
   }
}

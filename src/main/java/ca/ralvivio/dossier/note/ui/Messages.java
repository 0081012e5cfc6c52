/*
 * Looks up localized strings in this package's messages bundle, which is loaded once when the
 * class initializes. A missing key returns the key between exclamation marks, so key X gives "!X!"
 * instead of throwing.
 */
package ca.ralvivio.dossier.note.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages
{
	private static final String		BUNDLE_NAME		= "ca.ralvivio.dossier.note.ui.messages"; //$NON-NLS-1$

	private static final ResourceBundle	RESOURCE_BUNDLE	= ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages()
	{
	}

	public static String getString(String key)
	{
		try
		{
			return RESOURCE_BUNDLE.getString(key);
		}
		catch (final MissingResourceException e)
		{
			return "!" + key + "!"; //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

}

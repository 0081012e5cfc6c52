/*
 * Looks up localized strings under one bundle name in French, English and Spanish, choosing the
 * bundle either from the JVM default locale or from an explicit numeric code.
 */
package ca.ralvivio.dossier.hibernate;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages.
 */
public class Messages
{
    /** Constant BUNDLE_NAME */
    private static final String BUNDLE_NAME = "ca.ralvivio.dossier.hibernate.messages"; //$NON-NLS-1$
    /** Constant RESOURCE_BUNDLE_FR */
    private static final ResourceBundle RESOURCE_BUNDLE_FR = ResourceBundle.getBundle(BUNDLE_NAME, Locale.FRENCH);

    /**
     * Bundles are loaded once during class initialization, so a bundle that cannot be found makes
     * the first use of Messages fail.
     */
    private static final ResourceBundle RESOURCE_BUNDLE_EN = ResourceBundle.getBundle(BUNDLE_NAME, Locale.ENGLISH);
    private static final ResourceBundle RESOURCE_BUNDLE_ES = ResourceBundle.getBundle(BUNDLE_NAME, new Locale("es"));

    /**
     * Constructeur
     */
    private Messages()
    {
        // do not remove
    }

    /**
     * Perform getString.
     * 
     * @param key
     * @return String
     */
    public static String getString(final String key)
    {
        try
        {
            // Locale.equals compares language, country and variant, so a default of en_CA or es_MX
            // does not match and falls through to French.
            if (Locale.getDefault().equals(Locale.ENGLISH))
            {
                return RESOURCE_BUNDLE_EN.getString(key);
            }
            if (Locale.getDefault().equals(new Locale("es")))
            {
                return RESOURCE_BUNDLE_ES.getString(key);
            }
            return RESOURCE_BUNDLE_FR.getString(key);
        }
        catch (final MissingResourceException e)
        {
            // A missing key comes back wrapped in exclamation marks; for example, key title gives
            // !title!.
            return '!' + key + '!';
        }
    }

    /**
     * Perform getString.
     * 
     * @param key
     * @param l
     * @return String
     */
    public static String getString(final String key, final int l)
    {
        try
        {
            // 1 selects English and 2 selects Spanish; any other value, including 0, selects
            // French.
            if (l == 1)
            {
                return RESOURCE_BUNDLE_EN.getString(key);
            }
            if (l == 2)
            {
                return RESOURCE_BUNDLE_ES.getString(key);
            }
            return RESOURCE_BUNDLE_FR.getString(key);
        }
        catch (final MissingResourceException e)
        {
            return '!' + key + '!';
        }
    }
}

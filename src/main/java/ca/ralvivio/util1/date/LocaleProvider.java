/*
 * Holds the replaceable LocaleSource that the date code reads its locale from; by default a
 * GlobalLocaleStrategy shared by all threads. getLocale and setLocale go straight to whichever
 * source is current.
 */
package ca.ralvivio.util1.date;

import java.util.Locale;

/**
 * Gives the locale of the program: French or English.
 */
public class LocaleProvider {

	private static LocaleSource localeSource = new GlobalLocaleStrategy();

	protected LocaleProvider() {
	}

	public static synchronized void setLocaleSource(LocaleSource source) {
		// A null source is refused, so getLocale always has a source to call.
		if (source == null)
			throw new IllegalArgumentException("source is null");
		localeSource = source;
	}

	public static Locale getLocale() {
		return localeSource.get();
	}

	public static void setLocale(Locale locale) {
		localeSource.set(locale);
	}

	/** True for a French or an English locale. */
	public static boolean isSupported(Locale locale) {
		// Only language codes are compared, so country variants count: Locale.CANADA_FRENCH is
		// French and Locale.UK is English; null gives false.
		return locale != null && (isLanguage(locale, Locale.FRENCH) || isLanguage(locale, Locale.ENGLISH));
	}

	public static boolean isFrench() {
		return isLanguage(getLocale(), Locale.FRENCH);
	}

	public static boolean isEnglish() {
		return isLanguage(getLocale(), Locale.ENGLISH);
	}

	private static boolean isLanguage(Locale locale, Locale language) {
		// Called on the constant, so only locale is dereferenced. isFrench and isEnglish pass the
		// source's locale, which GlobalLocaleStrategy never lets be null.
		return language.getLanguage().equals(locale.getLanguage());
	}
}

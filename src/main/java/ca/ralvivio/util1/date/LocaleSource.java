/*
 * Contract behind LocaleProvider: get returns the current locale and set replaces it.
 */
package ca.ralvivio.util1.date;

import java.util.Locale;

/**
 * Holds the current locale. Each implementation decides its scope.
 */
public interface LocaleSource {
	Locale get();

	void set(Locale locale);
}

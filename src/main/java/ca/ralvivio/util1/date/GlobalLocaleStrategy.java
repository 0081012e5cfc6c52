/*
 * Keeps one locale for the whole program in a volatile field, so a set on one thread is seen by
 * reads on every other thread; a null locale is refused with IllegalArgumentException.
 */
package ca.ralvivio.util1.date;

import java.util.Locale;

/**
 * One locale shared by every thread, French until set.
 */
public final class GlobalLocaleStrategy implements LocaleSource {

	private volatile Locale locale = Locale.FRENCH;

	@Override
	public Locale get() {
		return locale;
	}

	@Override
	public void set(Locale locale) {
		if (locale == null)
			throw new IllegalArgumentException();
		this.locale = locale;
	}
}

/*
 * Contract behind TimeZoneProvider: get returns the current time zone and set replaces it.
 */
package ca.ralvivio.util1.date;

import java.util.TimeZone;

/**
 * Holds the current time zone. Each implementation decides its scope.
 */
public interface TimeZoneSource {
	TimeZone get();

	void set(TimeZone timeZone);
}

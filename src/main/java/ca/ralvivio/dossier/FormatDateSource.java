/*
 * Contract for storing, reading and restoring the current date format.
 */
package ca.ralvivio.dossier;

public interface FormatDateSource {
	XFormatDate get();

	void set(XFormatDate timeZone);

	void reset();
}

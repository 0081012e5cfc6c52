/*
 * Read-only contract exposing a code plus short and long descriptions in French and English, and
 * one more French description.
 */
package ca.ralvivio.dossier.hibernate;

public interface IDiagnosticList {

	public abstract String getCode();

	public abstract String getDescShortFr();

	public abstract String getDescLongFr();

	public abstract String getDescShortEn();

	public abstract String getDescLongEn();

	public abstract String getDescFrCap();

}

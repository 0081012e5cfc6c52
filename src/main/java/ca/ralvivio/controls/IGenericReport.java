/*
 * Implementers supply the name under which the report is listed.
 */
package ca.ralvivio.controls;

/**
 * A printable generic report, shown by name in the print dialogs.
 */
public interface IGenericReport {
	public String getName();
}

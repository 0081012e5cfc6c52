/*
 * Declares a single getter whose boxed Integer result lets implementations return null.
 */
package ca.ralvivio.controls;

/**
 * A printable note, known by its id in the print dialogs.
 */
public interface INote {
	public Integer getId();
}

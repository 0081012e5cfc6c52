package ca.ralvivio.controls;

/**
 * Marks a control shown as a section of an editor.
 */
public interface ISectionControl {
}

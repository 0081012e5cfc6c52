package ca.ralvivio.ofys.ui.controls;

/**
 * An editor whose controls tell it when what it edits has changed.
 */
public interface IBaseEditor {

	/**
	 * Brings the editor's dirty state up to date after a change made in one of its controls.
	 */
	void checkDirty();
}

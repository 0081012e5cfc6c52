/*
 * Each check gets the object and the editor's own object, which is null when the editor has none;
 * after a false result, getError gives the text to show.
 */
package ca.ralvivio.ofys.data.middle.dataobjects.interfaces;

/**
 * Checks an object against its editor input before it is saved, deleted or edited.
 */
public interface IPreValidator {

	boolean validForSave(IEditableDataObject dataObject, IEditableDataObject editorInput);

	boolean validForDelete(IEditableDataObject dataObject, IEditableDataObject editorInput);

	boolean validForEdition(IEditableDataObject dataObject, IEditableDataObject editorInput);

	/**
	 * @return why the last check refused the object
	 */
	String getError();
}

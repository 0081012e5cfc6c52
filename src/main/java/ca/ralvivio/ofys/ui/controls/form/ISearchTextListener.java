/*
 * Declares the callback that MySearchText.callback makes once a chosen object is shown.
 */
package ca.ralvivio.ofys.ui.controls.form;

import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IDataObject;

/**
 * Told when a search view hands its chosen object back to a {@link MySearchText}.
 */
public interface ISearchTextListener {

	void objectReceived(IDataObject dataObject);
}

/*
 * Adds, to valid and validQuestion, a save whose outcome comes back as a MultiStatus.
 */
package ca.ralvivio.ofys.data.middle.dataobjects.interfaces;

import ca.ralvivio.ofys.status.MultiStatus;

/**
 * A business object that saves itself.
 */
public interface IEditableDataObject extends IMinimalEditableDataObject {

	MultiStatus save();
}

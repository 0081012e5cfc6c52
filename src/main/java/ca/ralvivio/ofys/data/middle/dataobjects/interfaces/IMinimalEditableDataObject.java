/*
 * Both return an IStatus; by the rules of IStatus, WARNING still lets the save go on while
 * NEED_MORE_INFO stops it.
 */
package ca.ralvivio.ofys.data.middle.dataobjects.interfaces;

import ca.ralvivio.ofys.status.IStatus;

/**
 * A business object that checks itself before it is saved: valid() holds the
 * rules that must pass, validQuestion() the questions to ask the user.
 */
public interface IMinimalEditableDataObject extends IDataObject {

	IStatus valid();

	IStatus validQuestion();
}

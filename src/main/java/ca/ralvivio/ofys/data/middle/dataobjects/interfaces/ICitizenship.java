/*
 * The name is read and written through the accessors; save reports a MultiStatus and delete
 * reports nothing.
 */
package ca.ralvivio.ofys.data.middle.dataobjects.interfaces;

import ca.ralvivio.ofys.status.MultiStatus;

/**
 * A citizenship of a person.
 */
public interface ICitizenship {

	String getName();

	void setName(String name);

	MultiStatus save();

	void delete();
}

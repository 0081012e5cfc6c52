/*
 * Gives an id, a name and a display text; save reports a MultiStatus and delete reports nothing.
 */
package ca.ralvivio.ofys.data.middle.dataobjects.interfaces;

import ca.ralvivio.ofys.status.MultiStatus;

/**
 * A city of an address.
 */
public interface ICity {

	Integer getId();

	String getName();

	String getText();

	MultiStatus save();

	void delete();
}

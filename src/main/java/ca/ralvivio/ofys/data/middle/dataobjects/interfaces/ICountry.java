/*
 * Gives an id, a name and a display text; save returns a MultiStatus.
 */
package ca.ralvivio.ofys.data.middle.dataobjects.interfaces;

import ca.ralvivio.ofys.status.MultiStatus;

/**
 * A country of an address.
 */
public interface ICountry {

	Integer getId();

	String getName();

	String getText();

	MultiStatus save();
}

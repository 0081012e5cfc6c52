/*
 * Gives an id, a name and a display text; save returns its outcome as a MultiStatus.
 */
package ca.ralvivio.ofys.data.middle.dataobjects.interfaces;

import ca.ralvivio.ofys.status.MultiStatus;

/**
 * A province of an address.
 */
public interface IProvince {

	Integer getId();

	String getName();

	String getText();

	MultiStatus save();
}

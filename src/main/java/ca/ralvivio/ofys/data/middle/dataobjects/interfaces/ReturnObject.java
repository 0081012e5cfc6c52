/*
 * Keeps the status given at construction, possibly null, and returns it unchanged from getStatus.
 */
package ca.ralvivio.ofys.data.middle.dataobjects.interfaces;

import ca.ralvivio.ofys.status.IStatus;

/**
 * The answer to a data access call: its status.
 */
public class ReturnObject {

	private final IStatus status;

	public ReturnObject(IStatus status) {
		this.status = status;
	}

	public IStatus getStatus() {
		return status;
	}
}

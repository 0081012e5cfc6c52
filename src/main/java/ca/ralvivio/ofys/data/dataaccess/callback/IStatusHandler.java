/*
 * A single-method contract: handle reports through State whether the status was dealt with and,
 * for questions, what the user answered.
 */
package ca.ralvivio.ofys.data.dataaccess.callback;

import ca.ralvivio.ofys.status.IStatus;

/**
 * Deals with the status of a data access call, usually by showing it.
 */
public interface IStatusHandler {

	/**
	 * What handling a status came to: not handled, handled, or handled with a
	 * positive or negative answer of the user.
	 */
	public static enum State {
		NOT_HANDLED, HANDLED, HANDLED_POSITIVE, HANDLED_NEGATIVE
	}

	State handle(IStatus status);
}

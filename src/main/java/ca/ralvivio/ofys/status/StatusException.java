/*
 * The exception message is the message of the status; a null status is kept as given and gives a
 * null message.
 */
package ca.ralvivio.ofys.status;

/**
 * An exception carrying a status.
 */
public class StatusException extends Exception {

	private static final long serialVersionUID = 1L;

	private final IStatus status;

	public StatusException(IStatus status) {
		super(status == null ? null : status.getMessage());
		this.status = status;
	}
}

/*
 * Status and MultiStatus compare severities by the declaration order of this enum, so inserting or
 * reordering a constant changes which statuses count as worse and which let an operation proceed.
 */
package ca.ralvivio.ofys.status;

/**
 * Result of a validation or of an operation: a severity, a message and, for a
 * multi status, the statuses it collects.
 */
public interface IStatus {

	/**
	 * From the least to the most severe. OK and WARNING let an operation proceed;
	 * NEED_MORE_INFO (a question to the user), ERROR and BUG stop it.
	 */
	public static enum Severity {
		OK, WARNING, NEED_MORE_INFO, ERROR, BUG
	}

	Severity getSeverity();

	String getMessage();

	/** True when the severity is OK. */
	boolean isOK();

	/** True when the severity is OK or WARNING. */
	boolean isOkToProceed();

	/**
	 * The part of this status having the given severity, or null when there is
	 * none.
	 */
	IStatus getStatus(Severity severity);
}

/*
 * A status with one fixed severity and message, plus an optional code, exception and data; Builder
 * collects these values and build assembles them.
 */
package ca.ralvivio.ofys.status;

/**
 * A single status.
 */
public class Status implements IStatus {

	/**
	 * One shared instance, with severity OK and an empty message.
	 */
	public static final Status OK_STATUS = new Status(Severity.OK, "");

	public static class Builder {
		private String code;
		/**
		 * With no setter called, the built status is OK with an empty message.
		 */
		private Severity severity = Severity.OK;
		private String message = "";
		private Throwable exception;
		private Object data;

		public Builder setCode(String code) {
			this.code = code;
			return this;
		}

		public Builder setSeverity(Severity severity) {
			this.severity = severity;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setData(Object data) {
			this.data = data;
			return this;
		}

		public Status build() {
			Status status = new Status(severity, message, exception);
			// Set after construction because neither field is final or a constructor parameter.
			status.code = code;
			status.data = data;
			return status;
		}
	}

	private final Severity severity;
	private final String message;
	private final Throwable exception;
	private String code;
	private Object data;

	public Status(Severity severity, String message) {
		this(severity, message, null);
	}

	public Status(Severity severity, String message, Throwable exception) {
		// Refused at once, so getSeverity never returns null and the compareTo calls cannot fail.
		if (severity == null)
			throw new NullPointerException("severity");
		this.severity = severity;
		// Null becomes "", so getMessage never returns null; a null message in the Builder ends up
		// the same.
		this.message = message == null ? "" : message;
		this.exception = exception;
	}

	@Override
	public Severity getSeverity() {
		return severity;
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public boolean isOK() {
		return severity == Severity.OK;
	}

	@Override
	public boolean isOkToProceed() {
		return severity.compareTo(Severity.WARNING) <= 0;
	}

	@Override
	public IStatus getStatus(Severity severity) {
		// Matches only this exact severity, not the ones above it: an ERROR status asked for
		// WARNING gives null.
		return this.severity == severity ? this : null;
	}

	@Override
	public String toString() {
		return "Status[" + severity + (code == null ? "" : ", " + code) + ", " + message
				+ (exception == null ? "" : ", " + exception) + "]";
	}
}

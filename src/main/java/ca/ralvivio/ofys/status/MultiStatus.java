/*
 * Gathers child statuses in the order added and works out everything from them on each call: the
 * severity is that of the worst child, the message joins the child messages, and getStatus builds
 * a filtered copy.
 */
package ca.ralvivio.ofys.status;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the statuses of several checks. Its severity is the highest severity
 * of the statuses added (OK when empty) and its message joins their messages,
 * one a line.
 */
public class MultiStatus implements IStatus {

	private final String name;
	private final List<IStatus> children = new ArrayList<IStatus>();
	/**
	 * Plays no part in severity or message; it is carried into the parts that getStatus makes.
	 */
	private Object data;

	public MultiStatus() {
		this("");
	}

	public MultiStatus(String name) {
		this.name = name;
	}

	/** Adds a status; null is ignored. */
	public void add(IStatus status) {
		if (status != null)
			children.add(status);
	}

	public void setData(Object data) {
		this.data = data;
	}

	@Override
	public Severity getSeverity() {
		Severity severity = Severity.OK;
		// Relies on the enum order: children with WARNING and ERROR give ERROR.
		for (IStatus child : children)
			if (child.getSeverity().compareTo(severity) > 0)
				severity = child.getSeverity();
		return severity;
	}

	@Override
	public String getMessage() {
		StringBuilder builder = new StringBuilder();
		for (IStatus child : children) {
			String message = child.getMessage();
			// Null and empty messages are skipped, so they add no blank line: "a", "", "b" gives
			// "a\nb".
			if (message != null && message.length() > 0) {
				if (builder.length() > 0)
					builder.append('\n');
				builder.append(message);
			}
		}
		return builder.toString();
	}

	@Override
	public boolean isOK() {
		return getSeverity() == Severity.OK;
	}

	@Override
	public boolean isOkToProceed() {
		return getSeverity().compareTo(Severity.WARNING) <= 0;
	}

	/**
	 * The statuses of the given severity, gathered in a new multi status, or null
	 * when there is none.
	 */
	@Override
	public IStatus getStatus(Severity severity) {
		MultiStatus result = null;
		for (IStatus child : children) {
			// A child MultiStatus answers with its own filtered copy, which is added as a single
			// child, so the nesting is kept.
			IStatus part = child.getStatus(severity);
			if (part != null) {
				if (result == null) {
					// Created only on the first match, so no match gives null rather than an empty
					// multi status.
					result = new MultiStatus(name);
					result.setData(data);
				}
				result.add(part);
			}
		}
		return result;
	}

	@Override
	public String toString() {
		return "MultiStatus[" + name + ", " + getSeverity() + ", " + children + "]";
	}
}

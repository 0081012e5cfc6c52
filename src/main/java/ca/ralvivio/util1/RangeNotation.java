/*
 * Names the four ways a range can include its bounds. Range reads the two flags to decide overlap
 * when bounds are equal and to pick the brackets it prints.
 */
package ca.ralvivio.util1;

/**
 * Which ends belong to a range: none (open, "(a,b)"), both (closed, "[a,b]"),
 * the start only (left closed, "[a,b)") or the end only (right closed, "(a,b]").
 */
public enum RangeNotation {
	/**
	 * Arguments are (startIncluded, endIncluded): LEFT_CLOSED includes only the start.
	 */
	OPEN(false, false), CLOSED(true, true), LEFT_CLOSED(true, false), RIGHT_CLOSED(false, true);

	private final boolean startIncluded;
	private final boolean endIncluded;

	private RangeNotation(boolean startIncluded, boolean endIncluded) {
		this.startIncluded = startIncluded;
		this.endIncluded = endIncluded;
	}

	public boolean isStartIncluded() {
		return startIncluded;
	}

	public boolean isEndIncluded() {
		return endIncluded;
	}
}

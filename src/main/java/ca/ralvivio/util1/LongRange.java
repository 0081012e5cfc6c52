/*
 * A Range with Long bounds; Long's compareTo orders them numerically.
 */
package ca.ralvivio.util1;

/**
 * A range of longs, such as times in milliseconds.
 */
public class LongRange extends Range<Long> {

	public LongRange(Long start, Long end, RangeNotation notation) {
		super(start, end, notation);
	}
}

/*
 * Adds nothing to Range but fixes the bound type to Integer, whose compareTo orders the bounds
 * numerically.
 */
package ca.ralvivio.util1;

/**
 * A range of integers.
 */
public class IntegerRange extends Range<Integer> {

	public IntegerRange(Integer start, Integer end, RangeNotation notation) {
		super(start, end, notation);
	}
}

/*
 * A subclass of the library's IntegerRange that adds nothing; it takes a start, an end and a
 * notation.
 */
package ca.ralvivio.ofys.util;

import ca.ralvivio.util1.RangeNotation;

/**
 * The range of {@link ca.ralvivio.util1.IntegerRange}, under this package's
 * name.
 */
public class IntegerRange extends ca.ralvivio.util1.IntegerRange {

	public IntegerRange(Integer start, Integer end, RangeNotation notation) {
		super(start, end, notation);
	}
}

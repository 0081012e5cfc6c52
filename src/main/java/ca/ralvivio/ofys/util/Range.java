/*
 * A subclass of the library's Range that adds only the NOTATION constants, so callers can name the
 * four notations through this class.
 */
package ca.ralvivio.ofys.util;

import ca.ralvivio.util1.RangeNotation;

/**
 * The range of {@link ca.ralvivio.util1.Range}, under this package's name.
 */
public class Range<T extends Comparable<? super T>> extends ca.ralvivio.util1.Range<T> {

	/**
	 * The notations of {@link RangeNotation}, under this class's name.
	 */
	public static interface NOTATION {
		RangeNotation OPEN = RangeNotation.OPEN;
		RangeNotation CLOSED = RangeNotation.CLOSED;
		RangeNotation LEFT_CLOSED = RangeNotation.LEFT_CLOSED;
		RangeNotation RIGHT_CLOSED = RangeNotation.RIGHT_CLOSED;
	}

	public Range(T start, T end, RangeNotation notation) {
		super(start, end, notation);
	}
}

/*
 * Keeps two optional bounds and a notation, all public and mutable, and tells whether two ranges
 * overlap by checking each range's start against the other's end.
 */
package ca.ralvivio.util1;

/**
 * A range between two values; a null bound leaves that side unbounded. The
 * notation tells whether each bound belongs to the range.
 */
public class Range<T extends Comparable<? super T>> {

	public T start;

	public T end;

	public RangeNotation notation;

	public Range(T start, T end, RangeNotation notation) {
		// Only the notation is required; a null start or end means that side is unbounded.
		if (notation == null)
			throw new NullPointerException("notation");
		this.start = start;
		this.end = end;
		this.notation = notation;
	}

	/**
	 * True when the two ranges have at least one value in common. Bounds that are
	 * equal meet only when both belong to their range: [1,3) and [3,5) do not
	 * intersect, [1,3] and [3,5) do.
	 */
	public boolean intersect(Range<T> other) {
		// Overlap needs each start to come before the other range's end: [1,5] and [6,9] fail
		// because 6 is not before 5.
		return startsBeforeEndOf(this, other) && startsBeforeEndOf(other, this);
	}

	private static <T extends Comparable<? super T>> boolean startsBeforeEndOf(Range<T> a, Range<T> b) {
		// An unbounded side cannot stop an overlap: (null,3] and [2,null) intersect.
		if (a.start == null || b.end == null)
			return true;
		int c = a.start.compareTo(b.end);
		if (c != 0)
			return c < 0;
		return a.notation.isStartIncluded() && b.notation.isEndIncluded();
	}

	@Override
	public String toString() {
		// Null bounds print as null, e.g. [1,null).
		return (notation.isStartIncluded() ? "[" : "(") + start + "," + end + (notation.isEndIncluded() ? "]" : ")");
	}
}

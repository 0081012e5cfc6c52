/*
 * Holds a possibly incomplete date as three nullable Integers, with equality by value on them. The
 * static from picks the type: all three parts make a checked LocalDate, while fewer make a plain
 * PartialDate with no check on the values given.
 */
package ca.ralvivio.util1.date;

import java.io.Serializable;

/**
 * A year, a month of a year, or a full date (then a {@link LocalDate}).
 */
public class PartialDate implements IPartialDate, Serializable {

	private static final long serialVersionUID = 1L;

	private final Integer day;
	private final Integer month;
	private final Integer year;

	/**
	 * Package-private, so code outside the package goes through from, which builds a LocalDate
	 * when all three parts are given.
	 */
	PartialDate(Integer day, Integer month, Integer year) {
		this.day = day;
		this.month = month;
		this.year = year;
	}

	/**
	 * The date of the parts given; a LocalDate when all three are given.
	 */
	public static PartialDate from(Integer day, Integer month, Integer year) {
		if (day != null && month != null && year != null)
			return LocalDate.from(day.intValue(), month.intValue(), year.intValue());
		return new PartialDate(day, month, year);
	}

	@Override
	public Integer getDay() {
		return day;
	}

	@Override
	public Integer getMonth() {
		return month;
	}

	@Override
	public Integer getYear() {
		return year;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof PartialDate))
			return false;
		PartialDate other = (PartialDate) obj;
		// Any PartialDate, LocalDate included, is compared by its three parts, so
		// PartialDate.from(null, 5, 1998) equals new PartialDate(null, 5, 1998) built in the
		// package.
		return same(getDay(), other.getDay()) && same(getMonth(), other.getMonth())
				&& same(getYear(), other.getYear());
	}

	private static boolean same(Integer a, Integer b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		int result = 17;
		// A null part counts as 0. For day 4, month 5, year 1998: 17 × 31 + 4 = 531, 531 × 31 + 5
		// = 16 466, 16 466 × 31 + 1998 = 512 444.
		result = 31 * result + (getDay() == null ? 0 : getDay());
		result = 31 * result + (getMonth() == null ? 0 : getMonth());
		result = 31 * result + (getYear() == null ? 0 : getYear());
		return result;
	}

	@Override
	public String toString() {
		// An unknown year shows as "????" and missing parts are left off: year 1998 with month 5
		// gives "1998-05", and month 5 alone gives "????-05".
		return (year == null ? "????" : String.format("%04d", year)) + (month == null ? "" : String.format("-%02d", month))
				+ (day == null ? "" : String.format("-%02d", day));
	}
}

/*
 * Defines the three supported date layouts. Each has a numeric id, a pattern string returned by
 * toString, a digit input mask, and the digit offsets of its year, month and day. Static helpers
 * map ids back to constants, keep a fallback default, and format full or partial dates in the
 * layout currently reported by FormatDateProvider, not in the static default.
 */
package ca.ralvivio.dossier;

import ca.ralvivio.ofys.util.EnumWithValue;
import ca.ralvivio.util1.JoinList;
import ca.ralvivio.util1.StringUtils;
import ca.ralvivio.util1.date.DateUtil;
import ca.ralvivio.util1.date.IPartialDate;

import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Set;

public enum XFormatDate implements EnumWithValue {
	/**
	 * toString returns the pattern that formatDateTime passes to DateUtil, so changing it changes
	 * the formatted output.
	 */
	YYYY_MM_DD(1) {
		@Override
		public String toString() {
			return "yyyy-MM-dd";
		}

		@Override
		public String toMask() {
			return "9999-99-99";
		}

		// Offsets count digits only and skip the dashes: in the eight digits yyyyMMdd, the year is
		// [0,4), the month [4,6) and the day [6,8).
		@Override
		public int[] getYearPosition() {
			return new int[] { 0, 4 };
		}

		@Override
		public int[] getMonthPosition() {
			return new int[] { 4, 6 };
		}

		@Override
		public int[] getDayPosition() {
			return new int[] { 6, 8 };
		}
	},
	DD_MM_YYYY(2) {
		@Override
		public String toString() {
			return "dd-MM-yyyy";
		}

		@Override
		public String toMask() {
			return "99-99-9999";
		}

		// The eight digits read ddMMyyyy, so the day is [0,2), the month [2,4) and the year [4,8).
		@Override
		public int[] getYearPosition() {
			return new int[] { 4, 8 };
		}

		@Override
		public int[] getMonthPosition() {
			return new int[] { 2, 4 };
		}

		@Override
		public int[] getDayPosition() {
			return new int[] { 0, 2 };
		}
	},
	MM_DD_YYYY(3) {
		@Override
		public String toString() {
			return "MM-dd-yyyy";
		}

		@Override
		public String toMask() {
			return "99-99-9999";
		}

		@Override
		public int[] getYearPosition() {
			return new int[] { 4, 8 };
		}

		@Override
		public int[] getMonthPosition() {
			return new int[] { 0, 2 };
		}

		@Override
		public int[] getDayPosition() {
			return new int[] { 2, 4 };
		}
	}

	;
	/**
	 * Stable numeric key used by from, getValue and the providers to resolve constants.
	 */
	public final int id;

	XFormatDate(int id) { 
		this.id = id;
	}

	/**
	 * Linear search over values(): from(2) returns DD_MM_YYYY, while a null or unknown id such as
	 * 7 returns null.
	 */
	public static XFormatDate from(Integer id) {
		if (id != null) {
			for (XFormatDate formatDate : values()) {
				if (formatDate.id == id) {
					return formatDate;
				}
			}

			return null;
		} else {
			return null;
		}
	}

	public int getValue() {
		return id;
	}

	/**
	 * Membership is tested with equals by iteration; a null set throws NullPointerException.
	 */
	public static boolean contains(Set<XFormatDate> ss, XFormatDate s) {
			for (XFormatDate x : ss) {
				if (x.equals(s)) {
					return true;
				}
			}
		

		return false;

	}

	/**
	 * ORs together the ids of the members: an empty set gives 0, and {YYYY_MM_DD, DD_MM_YYYY}
	 * gives 1|2 = 3.
	 */
	public static int valueOfEnumSet(final EnumSet<XFormatDate> x) {
		int i = 0;

		for (Iterator iterator = x.iterator(); iterator.hasNext();) {
			XFormatDate in = (XFormatDate) iterator.next();
			i |= in.id;
		}

		return i;
	}

	// input mask with 9 for each digit, for example 9999-99-99
	public abstract String toMask();

	// year start and end (exclusive) offsets in the digits of the date, for example yyyy-MM-dd is [0,4[
	public abstract int[] getYearPosition();

	// month start and end offsets. same deal as getYearPosition
	public abstract int[] getMonthPosition();

	// day start and end offsets. same deal as getYearPosition
	public abstract int[] getDayPosition();

	/**
	 * Stays null until setDefault is called, which GlobalInstances does during its static
	 * initialization.
	 */
	private static XFormatDate _default = null;

	public static void setDefault(XFormatDate t) {
		_default = t;
	}

	/**
	 * Falls back to YYYY_MM_DD while the default is unset or set to null.
	 */
	public static XFormatDate getDefault() {
		if (_default == null) {
			return YYYY_MM_DD;
		}

		return _default;

	}

	public static String formatDateTime(Calendar cal) {
		return formatDateTime(cal.getTime());
	}

	/**
	 * Appends a time pattern to the provider's current format: with DD_MM_YYYY the pattern becomes
	 * "dd-MM-yyyy HH:mm:ss".
	 */
	public static String formatDateTime(Date date) {
		String dateFormat = FormatDateProvider.getFormatDate() + " HH:mm:ss";
		return DateUtil.nonThreadSafeFormat(date.getTime(), dateFormat);
	}

	/**
	 * Each part that is present is zero-padded, so a year of 987 becomes "0987" and a month of 3
	 * becomes "03". Missing parts are skipped, and the parts that remain are added in the order
	 * set by the provider's current format.
	 */
	public static String formatPartialDate(IPartialDate date) {

		String year = null;
		String month = null;
		String day = null;

		if (date.getYear() != null) {
			year = StringUtils.leftPad("" + date.getYear(), 4, '0');
		}

		if (date.getMonth() != null) {
			month = StringUtils.leftPad("" + date.getMonth(), 2, '0');
		}

		if (date.getDay() != null) {
			day = StringUtils.leftPad("" + date.getDay(), 2, '0');
		}

		JoinList list = new JoinList("-", 3);

		if (XFormatDate.YYYY_MM_DD.equals(FormatDateProvider.getFormatDate())) {

			if (year != null) {
				list.add(year);
			}

			if (month != null) {
				list.add(month);
			}

			if (day != null) {
				list.add(day);
			}

		} else if (XFormatDate.MM_DD_YYYY.equals(FormatDateProvider.getFormatDate())) {

			if (month != null) {
				list.add(month);
			}

			if (day != null) {
				list.add(day);
			}

			if (year != null) {
				list.add(year);
			}

		} else if (XFormatDate.DD_MM_YYYY.equals(FormatDateProvider.getFormatDate())) {
			if (day != null) {
				list.add(day);
			}

			if (month != null) {
				list.add(month);
			}

			if (year != null) {
				list.add(year);
			}

		}

		
return list.toString();

	}

	/**
	 * Instance form of from; the result depends only on value, not on the constant this is called
	 * on.
	 */
	public XFormatDate fromValue(Integer value) {
		return from(value);
	}
}

package ca.ralvivio.ofys.data.server.hibernate.mapping;

import ca.ralvivio.util1.date.IPartialDate;
import ca.ralvivio.util1.date.LocalDate;
import ca.ralvivio.util1.date.LocaleProvider;
import ca.ralvivio.util1.date.PartialDate;
import ca.ralvivio.util1.date.TimeZoneProvider;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Calendar;
import java.util.TimeZone;

import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.usertype.UserType;

/**
 * Stores a full or partial date in a BIGINT: the UTC start of the day in milliseconds, whose last
 * three digits hold presence flags (1 day, 10 month, 100 year).
 */
public class PartialDateLong implements UserType {

	private static final int[] sqlTypes = new int[] { Types.BIGINT };
	
	@Override
	public Object assemble(Serializable cached, Object owner) throws HibernateException {
		return cached;
	}
	
	@Override
	public Object deepCopy(Object x) throws HibernateException {
		// no need for a deep copy for a date
		return x;
	}

	@Override
	public Serializable disassemble(Object value) throws HibernateException {
		return (Serializable)value;
	}

	@Override
	public boolean equals(Object x, Object y) throws HibernateException {
		// reference equality is enough
		if (x == y)
			return true;
		// one is null the other is not
		if (x == null || y == null)
			return false;
		// none null
		return x.equals(y);
	}

	@Override
	public int hashCode(Object x) throws HibernateException {
		// x must be a non-null PartialDate; null throws NullPointerException.
		return ((PartialDate)x).hashCode();
	}

	@Override
	public boolean isMutable() {
		return false;
	}

	@Override
	public Object nullSafeGet(ResultSet rs, String[] names, Object owner) throws HibernateException, SQLException {
		// Hibernate.LONG turns SQL NULL into null.
		Long millis = (Long) Hibernate.LONG.nullSafeGet(rs, names, null, owner);
		if (millis == null) 
			return null;
		return fromLong(millis);
	}
	
	@Override
	public void nullSafeSet(PreparedStatement st, Object value, int index) throws HibernateException, SQLException {
	    // A null date is written as SQL NULL.
	    Long millis = value == null ? null : toLong((IPartialDate)value);
        Hibernate.LONG.nullSafeSet(st, millis, index);
	}

	@Override
	public Object replace(Object original, Object target, Object session) throws HibernateException {
		return original;
	}
	
	@Override
	public Class returnedClass() {
		return PartialDate.class;
	}

	@Override
	public int[] sqlTypes() {
		return sqlTypes;
	}
	
    /**************************************************************************************************************
     * Convert a full or partial date to a long.  This long is the time in milliseconds at the start of the
     * date in UTC. The milliseconds part holds flags telling which parts of the date are present:
     * 1 for the day, 10 for the month and 100 for the year.
     **************************************************************************************************************/
    public static Long toLong(IPartialDate partialDate) {

        Integer day = partialDate.getDay();
        Integer month = partialDate.getMonth();
        Integer year = partialDate.getYear();
        
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("utc"), LocaleProvider.getLocale());
        // Clearing zeroes the time fields, so the epoch value is a multiple of 86,400,000 and its
        // last three digits are free for the flags.
        calendar.clear();
        
        if (day != null) {
            calendar.set(Calendar.DATE, day);
        }
        else {
            // A missing day or month falls back to the 1st or to January, so the value always
            // points at a real date.
            calendar.set(Calendar.DATE, 1);
        }

        if (month != null) {
            calendar.set(Calendar.MONTH, month - 1);
        }
        else {
            calendar.set(Calendar.MONTH, 0);
        }
        
        // Year is required: a null year throws NullPointerException on unboxing, so the year flag
        // below is always added.
        calendar.set(Calendar.YEAR, year);
        
        int millis = 0;

        if (day != null) {
            millis = millis + 1;
        }
        if (month != null) {
            millis = millis + 10;
        }
        if (year != null) {
            millis = millis + 100;
        }
        
        // Example: March 2020 without a day gives midnight UTC of 2020-03-01 plus 110 ms.
        calendar.set(Calendar.MILLISECOND, millis);
        
        return calendar.getTimeInMillis();
    }
    
    /**************************************************************************************************************
     * Convert a long back to a full or partial date. Values written by toLong are decoded from their flags,
     * older values are read as a year only or as a full local date.
     **************************************************************************************************************/
    public static IPartialDate fromLong(long longValue) {
        if (isNewPartialDateFormat(longValue)) {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("utc"), LocaleProvider.getLocale());
            calendar.setTimeInMillis(longValue);
            
            Integer day = null;
            Integer month = null;
            Integer year = null;

            // The last digit is 1 only when the day flag is set. Month flags end in 10 or 11, and
            // year flags in 100, 110 or 111.
            long mod = Math.floorMod(longValue, 10l);
            if (mod == 1) {
                day = calendar.get(Calendar.DATE);
            }

            mod = Math.floorMod(longValue, 100l);
            if (mod == 10 || mod == 11) {
                month = calendar.get(Calendar.MONTH) + 1;
            }

            mod = Math.floorMod(longValue, 1000l);
            if (mod == 100 || mod == 110 || mod == 111) {
                year = calendar.get(Calendar.YEAR);
            }
            
            if (year != null) {
                return PartialDate.from(day, month, year);
            }
        }
        // Tested after the new format. A value ending in 100, 110 or 111 is never aligned on a
        // day, so the two cannot both match.
        if (isOldYearFormat(longValue)) {
            // old format: a value aligned on the day only holds a year
            int year = LocalDate.fromTimeInMillisLOCAL(longValue).year;
            return PartialDate.from(null, null, year);
        }
        // otherwise the value is read as a full local date
        return LocalDate.fromTimeInMillisLOCAL(longValue);
    }
    
    /**************************************************************************************************************
     * Determine if a number represents the time in milliseconds for a date aligned at
     * the beginning of the day. The last 3 digits of the number must be the result of the partial date bit flag or
     * else the last 3 digits was a number that represent an enormous time of day with milliseconds and the number
     * is most likely a standard time of day representing a few billion milliseconds.
     **************************************************************************************************************/
    private static boolean isNewPartialDateFormat(long value) {
        
        boolean r = false;
        
        // The millis part of the partial date holds the flags:
        // r = day + month x 10 + year x 100;
        long mod10 = Math.floorMod(value, 10l);
        long mod100 = Math.floorMod(value, 100l);
        long mod1000 = Math.floorMod(value, 1000l);
        
        // Only year, year+month and year+month+day are accepted. Day-only (001) and day+year (101)
        // fall through to the old formats.
        if (mod1000 == 100l && mod100 == 0l && mod10 == 0l) { // r = year for YearDate Only
            r = true;
        }
        else if (mod1000 == 110l && mod100 == 10l && mod10 == 0l) { // r = month + year for MonthDate only
            r = true;
        }
        else if (mod1000 == 111l && mod100 == 11l && mod10 == 1) { // r = month + day + year for a full date
            r = true;
        }

        return r;
    }

    // A value aligned on the day, in UTC or in the local time zone, is in the old year format
    private static boolean isOldYearFormat(final long date) {
        boolean r = false;
        // 86,400,000 is the number of milliseconds in a day.
        long rest = date % 86400000l;

        // The offset is in milliseconds. Example: at UTC-5, local midnight is 05:00 UTC, so rest
        // is 18,000,000 and the offset is -18,000,000, giving 0.
        if (rest == 0 || Math.floorMod(rest + TimeZoneProvider.getTimeZone().getOffset(date), 86400000l) == 0l) {
            r = true;
        }
        
        return r;        
    }
}

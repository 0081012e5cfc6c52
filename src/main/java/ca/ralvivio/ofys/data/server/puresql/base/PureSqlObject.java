package ca.ralvivio.ofys.data.server.puresql.base;

import ca.ralvivio.dossier.hibernate.dao.PureSqlCache;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IDataObject;
import ca.ralvivio.util1.IntegerRange;
import ca.ralvivio.util1.Range;
import ca.ralvivio.util1.RangeNotation;
import ca.ralvivio.util1.date.LocalDate;
import ca.ralvivio.util1.date.LocalDateRange;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Base for handwritten SQL row mappers. alias is baseAlias followed by addToAlias, and every
 * generated clause uses alias.
 */
public abstract class PureSqlObject {
    protected String addToAlias = null;
    final public String baseAlias;
    public String alias;
    protected String select;
    protected List<String> fields = null;
    protected StringBuilder clause;

    // Initialize ThreadLocal variable
    private final static ThreadLocal<PureSqlCache> cache = new ThreadLocal<PureSqlCache>() {

        @Override
        protected PureSqlCache initialValue() {
            return new PureSqlCache();
        }
    };

    private PureSqlObject(String base, String... fields) {
        baseAlias = base;
        alias = baseAlias;

        // A null or empty field list leaves fields null. Arrays.asList gives a fixed-size list
        // backed by the varargs array.
        if (fields != null && fields.length > 0) {
            this.fields = Arrays.asList(fields);
        }
    }

    public PureSqlObject(String base, String add, String... fields) {
        this(base, fields);
        addToAlias = add;

        // Example: base "p" and add "2" give alias "p2". A null add keeps alias equal to
        // baseAlias.
        if (addToAlias != null) {
            alias = alias + addToAlias;
        }
    }

    public static PureSqlCache getPureSqlCache() {
        return cache.get();
    }

    /**
     * Select string without its trailing ','
     */
    public String getSelectStringForRequest() {
        String select = getSelectString();
        // getSelectString must contain a ','. Without one, lastIndexOf returns -1 and substring
        // throws. Anything after the last comma is dropped: "p.id,p.*," becomes "p.id,p.*".
        select = select.substring(0, select.lastIndexOf(","));

        return select;
    }

    /**
     * Few clause for the last modification entry
     *
     * @return
     */
    public StringBuilder getClausesForLastModificationEntry() {
        StringBuilder ret = new StringBuilder(20); //Assume i need 20... not sure it s the good number
        // Starts with " and ", so it must follow an existing condition.
        ret.append(" and ");
        ret.append(alias);
        ret.append(".id_next_modification_entry is null ");

        return ret;
    }

    /**
     * Clause on the deleted flag
     *
     * @return
     */
    public String getClausesDeleted(boolean deleted) {
        StringBuilder ret = new StringBuilder(20); //Assume i need 20... not sure it s the good number
        ret.append(" and ");
        ret.append(alias);
        ret.append(".is_deleted=");
        // Written as 1 or 0, not true or false.
        ret.append(deleted ? "1 " : "0 ");

        return ret.toString();
    }

    /**
     * Return a string with the different field that must be selected separate by ','<br>
     * How to do it :<br>
     * return baseAlias + ".id_row_statut," + baseAlias + ".*"
     *
     * @return
     */
    public abstract String getSelectString();

    /**
     * Return the from <br>
     * how to do it : <br>
     * return "(select * from business_object."+baseTable+" where
     * id_previous_modification_entry is null) as "+baseAlias
     *
     * @return
     */
    public abstract String getFromString();

    /**
     * Return where closes, the user must be aware ;<br>
     * return baseAlias + ".id_row_statut!=3 " + (initialAnd ? "and " : " ")
     * alias.is_deleted=0 <-- 0 not false
     * @return
     */
    public String getWhereString(boolean initialAnd) {
        return "";
    }

    /**
     * Return the DataObject.
     *
     * @param rs
     * @return
     * @throws Exception
     */
    public abstract IDataObject resultSetRowToDataObject(ResultSet rs) throws Exception;

    /**
     * Comma separated list of the collection items
     */
    public static String collectionToSqlString(Collection<?> collection) {
        // The collection must not be null. Elements are written through their string form without
        // quotes: [3, 5] gives "3,5", and an empty collection gives "".
        if (collection.size() > 0) {
            StringBuilder idsSQL = new StringBuilder(collection.size() * 2);
            for (Object id : collection) {
                idsSQL.append(id);
                idsSQL.append(',');
            }
            // Removes the trailing ','.
            idsSQL.deleteCharAt(idsSQL.length() - 1);
            return idsSQL.toString();
        } else {
            return "";
        }
    }

    /**************************************************************************************************************
     * Create a part of SQL command that represent this number range.
     * s > 2 -> s > 2
     * s >= 2 -> s >= 2
     *
     * s < 2 -> s < 2
     * s <= 2 -> s <= 2
     *
     * 2 -> s = 2;
     *
     * s2e2 -> between 2 and 2, s = 2
     * s2e3 -> between 2 and 3
     * s3e5 -> between (3 or 4) and (5 or 4), s = 4 if we want an open interval
     **************************************************************************************************************/
    public static String numberRangeToSQL(Range<? extends Number> interval) {

        if (interval == null) {
            throw new IllegalArgumentException();
        }

        StringBuilder builder = new StringBuilder(32);

        // Returns an operator fragment to put after a column. Bounds go through longValue, so
        // fractional parts are truncated.
        if (interval.start != null && interval.end != null) {
            // Equal bounds give " = v" whatever the notation, open included.
            if (interval.start.equals(interval.end)) {
                // That's it... one value... easy
                builder.append(new StringBuilder(" = ").append(interval.start.longValue()).toString());
            } else {

                // Adjacent bounds: an open range holds no integer, and a half-open range holds
                // one. Example: [2,3) gives " = 2 " and (2,3] gives " = 3 ".
                if (interval.end.longValue() - interval.start.longValue() == 1) {
                    switch(interval.notation) {
                    case OPEN:
                        throw new IllegalArgumentException(interval + " will produce an impossible criteria ");
                    case CLOSED:
                        builder.append(" between ");
                        builder.append(interval.start.longValue());
                        builder.append(" and ");
                        builder.append(interval.end.longValue());
                        break;
                    case LEFT_CLOSED:
                        builder.append(new StringBuilder(" = ").append(interval.start.longValue()).toString());
                        break;
                    case RIGHT_CLOSED:
                        builder.append(new StringBuilder(" = ").append(interval.end.longValue()).toString());
                        break;
                    }
                } else if (interval.end.longValue() - interval.start.longValue() == 2 && interval.notation == RangeNotation.OPEN) {
                    builder.append(new StringBuilder(" = ").append(interval.start.longValue() + 1).toString());
                } else {
                    // Open ends are made closed by ±1. Example: (3,7) gives "between 4 and 6" and
                    // [3,7) gives "between 3 and 6".
                    builder.append(" between ");
                    switch(interval.notation) {
                    case OPEN:
                        builder.append(interval.start.longValue() + 1);
                        builder.append(" and ");
                        builder.append(interval.end.longValue() - 1);
                        break;
                    case CLOSED:
                        builder.append(interval.start.longValue());
                        builder.append(" and ");
                        builder.append(interval.end.longValue());
                        break;
                    case LEFT_CLOSED:
                        builder.append(interval.start.longValue());
                        builder.append(" and ");
                        builder.append(interval.end.longValue() - 1);
                        break;
                    case RIGHT_CLOSED:
                        builder.append(interval.start.longValue() + 1);
                        builder.append(" and ");
                        builder.append(interval.end.longValue());
                        break;
                    }
                }
            }
        } else if (interval.start != null) {
            switch(interval.notation) {
            case OPEN:
            case RIGHT_CLOSED:
                builder.append(" > ");
                builder.append(interval.start.longValue());
                break;
            case CLOSED:
            case LEFT_CLOSED:
                builder.append(" >= ");
                builder.append(interval.start.longValue());
                break;
            }
        } else if (interval.end != null) {
            switch(interval.notation) {
            case OPEN:
            case LEFT_CLOSED:
                builder.append(" < ");
                builder.append(interval.end.longValue());
                break;
            case CLOSED:
            case RIGHT_CLOSED:
                builder.append(" <= ");
                builder.append(interval.end.longValue());
                break;
            }
        }

        // Every result ends with a space. With both bounds null, the result is just " ".
        builder.append(' ');
        return (builder.toString());
    }

    /**
     * SQL criteria on the number of days since 1970 of the range bounds
     */
    public static String dateRangeToSQL(Range<LocalDate> range) {

        if (range == null) {
            throw new NullPointerException("range");
        }

        // Compares day numbers since 1970. A closed range from today to tomorrow gives " between d
        // and d+1 ".
        Integer start = range.start == null ? null : range.start.dayFrom1970;
        Integer end = range.end == null ? null : range.end.dayFrom1970;

        return (numberRangeToSQL(new IntegerRange(start, end, range.notation)));
    }

    /**
     * SQL criteria on the time in milliseconds of the range bounds
     */
    public static String dateRangeWithTimemillisToSQL(LocalDateRange range) {
        if (range == null) {
            throw new NullPointerException("range");
        }

        // Compares the millisecond bounds given by toTimeRange.
        return (PureSqlObject.numberRangeToSQL(range.toTimeRange()));
    }

    public static void main(String[] argv) {
        Range<LocalDate> range = new LocalDateRange(LocalDate.today(), LocalDate.today().plusDay(1),
                RangeNotation.CLOSED);
        System.out.println(PureSqlObject.dateRangeToSQL(range));
    }
    
    
    /**
     * Null safe get string
     * @param rs
     * @param col
     * @return
     */
    public static String getString(ResultSet rs, String col) throws SQLException {
        return rs.getString(col);
    }
    /**
     * Null safe get Integer
     * @param rs
     * @param col
     * @return
     */
    public static Integer getInteger(ResultSet rs, String col) throws SQLException {
        // getInt returns 0 for SQL NULL, so wasNull is needed to tell NULL from 0.
        int iVal = rs.getInt(col);
        return rs.wasNull() ? null : iVal;
    }
    /**
     * Null safe get Long
     * @param rs
     * @param col
     * @return
     * @throws SQLException 
     */
    public static Long getLong(ResultSet rs, String col) throws SQLException {
        // getLong returns 0 for SQL NULL, so wasNull is needed to tell NULL from 0.
        long iVal = rs.getLong(col);
        return rs.wasNull() ? null : iVal;
    }

    /**
     * Returns a localdate composed of a long column
     *
     * @param rs
     * @return
     * @throws SQLException
     */
    public static LocalDate getLocalDateLOCALFromLong(ResultSet rs, String col) throws SQLException {
        LocalDate        date =  null;
        Long millis = getLong(rs, col);
        if(millis != null) {
            date = LocalDate.fromTimeInMillisLOCAL(millis);
        }

        return date;
    }
    
}

/*
 * Reads JDBC ResultSet columns, by index or by column name, into nullable wrapper objects, so that
 * a SQL NULL comes back as null instead of a primitive default. The integer and long readers call
 * wasNull after reading, and the date readers copy the millisecond time into a plain
 * java.util.Date.
 */
package ca.ralvivio.dossier.hibernate.dao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Classe statique de transformation des objets SQL.
 *
 */
public final class SqlUtil {

	/**
	 * Maps an integer column to a Boolean: 1 gives true, any other number (0, 2, -1) gives false,
	 * and NULL gives null.
	 */
	public static Boolean getBoolFromInt(ResultSet resultSet, int index) throws SQLException {
		Integer value = getInt(resultSet, index);
		if (value == null) {
			return null;
		}
		return new Boolean(value.intValue() == 1);
	}

	public static Boolean getBoolFromInt(ResultSet resultSet, String columnName) throws SQLException {
		Integer value = getInt(resultSet, columnName);
		if (value == null) {
			return null;
		}
		return new Boolean(value.intValue() == 1);
	}

	public static Integer getInt(ResultSet resultSet, int index) throws SQLException {
		int value = resultSet.getInt(index);
		// wasNull must be checked right after getInt, because getInt returns 0 for NULL, and that
		// cannot be told apart from a stored zero.
		if (resultSet.wasNull()) {
			return null;
		}
		return new Integer(value);
	}

	public static Integer getInt(ResultSet resultSet, String columnName) throws SQLException {
		int value = resultSet.getInt(columnName);
		if (resultSet.wasNull()) {
			return null;
		}
		return new Integer(value);
	}

	public static Long getLong(ResultSet resultSet, int index) throws SQLException {
		long value = resultSet.getLong(index);
		if (resultSet.wasNull()) {
			return null;
		}
		return new Long(value);
	}

	public static Long getLong(ResultSet resultSet, String columnName) throws SQLException {
		long value = resultSet.getLong(columnName);
		if (resultSet.wasNull()) {
			return null;
		}
		return new Long(value);
	}

	public static Date getDate(ResultSet resultSet, int index) throws SQLException {
		java.sql.Date date = resultSet.getDate(index);
		if (date == null) {
			return null;
		}
		// Copies the milliseconds into java.util.Date so callers receive a plain Date rather than
		// the java.sql subclass.
		return new Date(date.getTime());
	}

	public static Date getDate(ResultSet resultSet, String columnName) throws SQLException {
		java.sql.Date date = resultSet.getDate(columnName);
		if (date == null) {
			return null;
		}
		return new Date(date.getTime());
	}

	public static Date getTimestampAsDate(ResultSet resultSet, String columnName) throws SQLException {
		Timestamp timestamp = resultSet.getTimestamp(columnName);
		if (timestamp == null) {
			return null;
		}
		return new Date(timestamp.getTime());
	}

	/**
	 * Unlike getDate, this keeps the time of day, though precision below one millisecond is lost
	 * through getTime.
	 */
	public static Date getTimestampAsDate(ResultSet resultSet, int index) throws SQLException {
		Timestamp timestamp = resultSet.getTimestamp(index);
		if (timestamp == null) {
			return null;
		}
		return new Date(timestamp.getTime());
	}
}

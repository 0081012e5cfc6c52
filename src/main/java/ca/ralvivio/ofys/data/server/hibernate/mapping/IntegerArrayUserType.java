/*
 * Maps one SQL array column to an Integer[] property for Hibernate. Reading takes the column's
 * java.sql.Array and, if the driver's array is not already an Integer[], copies its elements into
 * a new one. Writing builds an "integer" array from the statement's connection and falls back to
 * setObject if that fails. Null and empty arrays are both written as SQL NULL, so an empty array
 * is read back as null. Copies, equality and hash codes work on array contents rather than on
 * references.
 */
package ca.ralvivio.ofys.data.server.hibernate.mapping;

import java.io.Serializable;
import java.sql.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;

import org.hibernate.HibernateException;
import org.hibernate.usertype.UserType;

public class IntegerArrayUserType implements UserType {
	/**
	 * Single type code reported through sqlTypes; the values themselves are bound and read as SQL
	 * arrays.
	 */
	protected static final int[] SQLTYPE = new int[] { Types.INTEGER };

	public IntegerArrayUserType() {
		super();
	}

	@Override
	public Object nullSafeGet(final ResultSet rs, final String[] names, final Object owner)
			throws HibernateException, SQLException {
		Integer[] result = null;
		// Only the first column name is used, and wasNull below must be checked right after this
		// call.
		final Array array = rs.getArray(names[0]);

		// On a SQL NULL the result stays null.
		if (!rs.wasNull()) {
			try {
				// Throws if the driver returned another array type, for example Object[], which
				// sends control to the element copy below.
				result = (Integer[]) array.getArray();
			} catch (final Exception e) {
				// The driver did not return an Integer[]; copy the elements one by one
				final Object[] objects = (Object[]) array.getArray();
				int index = 0;
				final Integer[] ret = new Integer[objects.length];
				for (final Object object : objects) {
					// Each element is cast to Integer, so an element of any other type throws
					// here.
					ret[index++] = (Integer) object;
				}
				result = ret;
			}
		}

		return (result);
	}

	@Override
	public void nullSafeSet(final PreparedStatement statement, final Object value, final int index)
			throws HibernateException, SQLException {
		if (value == null) {
			// Type code 0 is passed for the null.
			statement.setNull(index, 0);
		} else {
			final Integer[] castObject = (Integer[]) value;
			if (castObject.length == 0) {
				// An empty array is stored as NULL as well, so it comes back from nullSafeGet as
				// null rather than as an empty array.
				statement.setNull(index, 0);
			} else {
				try {
					final Connection connection = statement.getConnection();
					// Any failure while creating or binding the array falls through to setObject
					// with the raw Integer[].
					final Array array = connection.createArrayOf("integer", castObject);
					statement.setArray(index, array);
				} catch (final Exception e) {
					statement.setObject(index, castObject);
				}
			}
		}

	}

	@Override
	public Object assemble(final Serializable cached, final Object owner) throws HibernateException {
		return (cached);
	}

	@Override
	public Object deepCopy(final Object o) throws HibernateException {
		// A shallow clone is enough because Integer values are immutable, so the copy never shares
		// the array itself.
		return (o == null ? null : ((Integer[]) o).clone());
	}

	@Override
	public Serializable disassemble(final Object o) throws HibernateException {
		return ((Serializable) o);
	}

	@Override
	public boolean equals(final Object x, final Object y) throws HibernateException {
		// Arrays are compared by contents, so two arrays with equal contents compare equal here.
		return (Arrays.equals((Integer[]) x, (Integer[]) y));
	}

	@Override
	public int hashCode(final Object o) throws HibernateException {
		// Content-based hash to match equals, so arrays with the same elements hash the same; null
		// gives 0.
		return (o == null ? 0 : Arrays.hashCode((Integer[]) o));
	}

	@Override
	public boolean isMutable() {
		return (false);
	}

	@Override
	public Object replace(final Object original, final Object target, final Object owner) throws HibernateException {
		// Merge reuses the incoming array instead of copying it into the target.
		return (original);
	}

	@Override
	public Class<Integer[]> returnedClass() {
		return (Integer[].class);
	}

	@Override
	public int[] sqlTypes() {
		return (IntegerArrayUserType.SQLTYPE);
	}

}

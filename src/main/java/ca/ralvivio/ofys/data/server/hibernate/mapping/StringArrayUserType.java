/*
 * Maps one SQL array column to a String[] property for Hibernate. Reading takes the column's
 * java.sql.Array and, if the driver's array is not already a String[], copies its String elements
 * into a new one or returns a nested String[] element directly. Writing builds a "text" array from
 * the statement's connection and falls back to setObject if that fails. Null and empty arrays are
 * both stored as SQL NULL, so an empty array is read back as null. Copies, equality and hash codes
 * work on array contents.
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

public class StringArrayUserType implements UserType {
	protected static final int[] SQLTYPE = new int[] { Types.VARCHAR };

	public StringArrayUserType() {
		super();
	}

	@Override
	public Object nullSafeGet(final ResultSet rs, final String[] names, final Object owner)
			throws HibernateException, SQLException {
		String[] result = null;
		// Only the first column is read, and wasNull must follow this call.
		final Array array = rs.getArray(names[0]);

		if (!rs.wasNull()) {
			try {
				result = (String[]) array.getArray();
			} catch (final Exception e) {
				// The driver did not return a String[]; copy the elements one by one
				final Object[] objects = (Object[]) array.getArray();
				int index = 0;
				final String[] ret = new String[objects.length];
				for (final Object object : objects) {
					// Only String elements advance index, so other element types are skipped and
					// the slots left at the end stay null; {"a", 5, "b"} becomes {"a", "b", null}.
					if (object instanceof String) {
						ret[index++] = (String) object;
					} else if (object instanceof String[]) {
						// A nested String[] element is returned as the whole result, ending the
						// copy at the first one found.
						return (object);
					}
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
			statement.setNull(index, 0);
		} else {
			final String[] castObject = (String[]) value;
			if (castObject.length == 0) {
				// An empty array becomes NULL, so it reads back as null rather than as an empty
				// array.
				statement.setNull(index, 0);
			} else {
				try {
					final Connection connection = statement.getConnection();
					// Any failure while creating or binding the array falls through to setObject
					// with the raw String[].
					final Array array = connection.createArrayOf("text", castObject);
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
		// A shallow clone is enough because String values are immutable.
		return (o == null ? null : ((String[]) o).clone());
	}

	@Override
	public Serializable disassemble(final Object o) throws HibernateException {
		return ((Serializable) o);
	}

	@Override
	public boolean equals(final Object x, final Object y) throws HibernateException {
		// Arrays are compared by contents, so two arrays with equal contents compare equal here.
		return (Arrays.equals((String[]) x, (String[]) y));
	}

	@Override
	public int hashCode(final Object o) throws HibernateException {
		// Content-based hash to match equals; null gives 0.
		return (o == null ? 0 : Arrays.hashCode((String[]) o));
	}

	@Override
	public boolean isMutable() {
		return (false);
	}

	@Override
	public Object replace(final Object original, final Object target, final Object owner) throws HibernateException {
		// Merge reuses the incoming array as is.
		return (original);
	}

	@Override
	public Class<String[]> returnedClass() {
		return (String[].class);
	}

	@Override
	public int[] sqlTypes() {
		return (StringArrayUserType.SQLTYPE);
	}

}

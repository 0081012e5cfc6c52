/*
 * Maps an enum that implements EnumWithValue to one INTEGER column, storing each constant's
 * getValue() number instead of its name or ordinal. Hibernate must call setParameterValues first,
 * because the enum class it loads from the "type" parameter is used both to rebuild constants when
 * reading and by returnedClass. Reads take an Integer from the column and turn it into a constant
 * with EnumWithValues.from. Writes store getValue(), or NULL for a null value. Enum constants are
 * immutable, so the copy and cache methods return the same object.
 */
package ca.ralvivio.ofys.data.server.hibernate.mapping;

import ca.ralvivio.ofys.util.EnumWithValue;
import ca.ralvivio.ofys.util.EnumWithValues;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Properties;

import org.hibernate.HibernateException;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.type.StandardBasicTypes;
import org.hibernate.usertype.ParameterizedType;
import org.hibernate.usertype.UserType;

public class EnumInteger implements UserType, ParameterizedType {

    /**
     * Reports exactly one INTEGER column per mapped property; sqlTypes returns this shared array
     * each time.
     */
    private static final int[] sqlTypes = new int[] { Types.INTEGER };
    /**
     * Stays null until setParameterValues has run.
     */
    private Class<?> clazz;

    @Override
    public void setParameterValues(final Properties parameters) {
	final String className = (String) parameters.get("type");
	try {
	    this.clazz = Class.forName(className);
	    // The EnumWithValue check runs first, so a class failing both checks is reported only as
	    // lacking the interface.
	    if (!EnumWithValue.class.isAssignableFrom(this.clazz)) {
		throw new RuntimeException(
			new StringBuilder("class [").append(className).append("] must implements EnumWithValue interface.")
				.toString());
	    }
	    if (!Enum.class.isAssignableFrom(this.clazz)) {
		throw new RuntimeException(
			new StringBuilder("class [").append(className).append("] must extends Enum class.").toString());
	    }
	} catch (final ClassNotFoundException e) {
	    // Wraps the checked exception in an unchecked one, keeping it as the cause.
	    throw new RuntimeException(
		    new StringBuilder("Couldn't get the class for name [").append(className).append("].").toString(),
		    e);
	}
    }

    @Override
    public Object assemble(final Serializable cached, final Object owner) throws HibernateException {
	return cached;
    }

    @Override
    public Object deepCopy(final Object x) throws HibernateException {
	return x;
    }

    @Override
    public Serializable disassemble(final Object value) throws HibernateException {
	return (Serializable) value;
    }

    @Override
    public boolean equals(final Object x, final Object y) throws HibernateException {
	// Identity is checked first, so two nulls are equal; if only one side is null, they are not.
	if (x == y) {
	    return true;
	}
	if ((x == null) || (y == null)) {
	    return false;
	}
	return x.equals(y);
    }

    @Override
    public int hashCode(final Object x) throws HibernateException {
	// x must be non-null, since calling a method on null throws NullPointerException.
	return ((Enum<?>) x).hashCode();
    }

    @Override
    public boolean isMutable() {
	return false;
    }

    /**
     * Casts the raw class to the bounded type EnumWithValues.from needs. The two checks in
     * setParameterValues ensure it is both an Enum and an EnumWithValue.
     */
    private static <T extends Enum<T> & EnumWithValue> Class<T> toEnumClass(final Class type) {
	return type;
    }

    @Override
    public Object nullSafeGet(final ResultSet rs, final String[] names, final Object owner)
	    throws HibernateException, SQLException {
	// The older signature forwards to the session-aware one with a null session.
	return nullSafeGet(rs, names, (SessionImplementor) null, owner);
    }

    @Override
    public void nullSafeSet(final PreparedStatement st, final Object value, final int index)
	    throws HibernateException, SQLException {
	nullSafeSet(st, value, index, (SessionImplementor) null);
    }

    public Object nullSafeGet(final ResultSet rs, final String[] names, final SessionImplementor session,
	    final Object owner) throws HibernateException, SQLException {
	final Integer i = (Integer) StandardBasicTypes.INTEGER.nullSafeGet(rs, names, session, owner);

	return EnumWithValues.from(toEnumClass(this.clazz), i);
    }

    public void nullSafeSet(final PreparedStatement st, final Object value, final int index,
	    final SessionImplementor session) throws HibernateException, SQLException {

	// A constant whose getValue() is 3 is stored as 3; a null property is written as SQL NULL.
	final Integer i = value == null ? null : Integer.valueOf(((EnumWithValue) value).getValue());
	StandardBasicTypes.INTEGER.nullSafeSet(st, i, index, session);
    }

    @Override
    public Object replace(final Object original, final Object target, final Object session)
	    throws HibernateException {
	// Merging needs no copy, because constants are shared and immutable.
	return original;
    }

    @Override
    public Class returnedClass() {
	return this.clazz;
    }

    @Override
    public int[] sqlTypes() {
	return sqlTypes;
    }

}

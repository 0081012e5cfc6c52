/*
 * A Hibernate user type that maps a set of enum constants to one INTEGER column and back.
 * Hibernate must call setParameterValues first, with a "type" property naming the enum class. That
 * class is kept in clazz, and nullSafeGet passes it with the column value to
 * EnumWithValueFactory.fromSet to rebuild the set. The three-argument get and set forward to
 * four-argument versions, which read and write through Hibernate's standard INTEGER type.
 */
package ca.ralvivio.ofys.data.server.hibernate.mapping;

import ca.ralvivio.ofys.util.EnumWithValue;
import ca.ralvivio.ofys.util.EnumWithValueFactory;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.EnumSet;
import java.util.Properties;

import org.hibernate.HibernateException;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.type.StandardBasicTypes;
import org.hibernate.usertype.ParameterizedType;
import org.hibernate.usertype.UserType;

/**
 * Stores a set of enum constants in one INTEGER column. The encoding is done by
 * EnumWithValueFactory.
 */
public class EnumSetInteger<E extends Enum<E> & EnumWithValue> implements UserType, ParameterizedType {

    /**
     * One JDBC INTEGER column per mapped property; sqlTypes returns this shared array.
     */
    private static final int[] sqlTypes = new int[] { Types.INTEGER };
    /**
     * Null until setParameterValues runs, so returnedClass and nullSafeGet depend on that call
     * coming first.
     */
    private Class<E> clazz;

    @Override
    public void setParameterValues(final Properties parameters) {
	// The "type" parameter must hold a fully qualified class name, such as one given in the
	// mapping.
	final String className = (String) parameters.get("type");
	try {
	    // This cast is not checked at run time because of erasure. Only the two tests below
	    // enforce the bounds of E.
	    this.clazz = (Class<E>) Class.forName(className);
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
	    // The checked lookup failure is rethrown unchecked, keeping the cause.
	    throw new RuntimeException(
		    new StringBuilder("Couldn't get the class for name [").append(className).append("].").toString(),
		    e);
	}
    }

    @Override
    public Object assemble(final Serializable cached, final Object owner) throws HibernateException {
	// Cached values are stored as they are; disassemble only casts, which works for EnumSet
	// because it is Serializable.
	return cached;
    }

    @Override
    public Object deepCopy(final Object x) throws HibernateException {
	if (x instanceof EnumSet) {
	    // The clone is an independent set, so a snapshot taken for dirty checking is not changed
	    // by later edits to the entity's set; since isMutable is true, a copy is needed.
	    return ((EnumSet<?>) x).clone();
	}
	return x;
    }

    @Override
    public Serializable disassemble(final Object value) throws HibernateException {
	return (Serializable) value;
    }

    @Override
    public boolean equals(final Object x, final Object y) throws HibernateException {
	// Also covers the case where both values are null.
	if (x == y) {
	    return true;
	}
	if ((x == null) || (y == null)) {
	    return false;
	}
	// EnumSet equality compares elements, so two distinct sets with the same constants are equal.
	return x.equals(y);
    }

    @Override
    public int hashCode(final Object x) throws HibernateException {
	// Here x must be an EnumSet; a bare enum constant throws ClassCastException, although
	// nullSafeSet accepts one.
	return ((EnumSet<?>) x).hashCode();
    }

    @Override
    public boolean isMutable() {
	return true;
    }

    @Override
    public Object nullSafeGet(final ResultSet rs, final String[] names, final Object owner)
	    throws HibernateException, SQLException {
	// There is no session here, so null is passed through to the integer type.
	return nullSafeGet(rs, names, (SessionImplementor) null, owner);
    }

    @Override
    public void nullSafeSet(final PreparedStatement st, final Object value, final int index)
	    throws HibernateException, SQLException {
	nullSafeSet(st, value, index, (SessionImplementor) null);
    }

    public Object nullSafeGet(final ResultSet rs, final String[] names, final SessionImplementor session,
	    final Object owner) throws HibernateException, SQLException {
	// Yields null for SQL NULL, and that null is handed to fromSet as it is.
	final Integer i = (Integer) StandardBasicTypes.INTEGER.nullSafeGet(rs, names, session, owner);

	return EnumWithValueFactory.fromSet(this.clazz, i);
    }

    public void nullSafeSet(final PreparedStatement st, final Object value, final int index,
	    final SessionImplementor session) throws HibernateException, SQLException {

	// Accepts either one constant, which is wrapped in a one-element set, or an EnumSet. A null
	// value is passed on as a null set.
	final EnumSet<E> set = value instanceof EnumWithValue ? EnumSet.<E> of((E) value)
		: (EnumSet) value;
	final Integer i = EnumWithValueFactory.to(set);
	StandardBasicTypes.INTEGER.nullSafeSet(st, i, index, session);
    }

    @Override
    public Object replace(final Object original, final Object target, final Object session)
	    throws HibernateException {
	// The original set is returned rather than copied into target.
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

/*
 * Maps a Java Boolean property to a single INTEGER column for Hibernate. Reads turn the stored
 * number into a Boolean, and writes turn the Boolean back into 1 or 0, with SQL NULL kept as null
 * both ways. Because Boolean values are immutable, the copy, cache and merge hooks return the
 * value they are given.
 */
package ca.ralvivio.ofys.data.server.hibernate.mapping;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.hibernate.HibernateException;
import org.hibernate.type.IntegerType;
import org.hibernate.usertype.UserType;

public class BooleanInteger implements UserType 
{
	/**
	 * A single INTEGER column is declared; sqlTypes() hands out this same array on every call.
	 */
	private static final int[] sqlTypes = new int[] { Types.INTEGER };  

	/* (non-Javadoc)
	 * @see org.hibernate.usertype.UserType#assemble(java.io.Serializable, java.lang.Object)
	 */
	public Object assemble(Serializable cached, Object owner)
			throws HibernateException 
	{
		return cached;
	}

	/* (non-Javadoc)
	 * @see org.hibernate.usertype.UserType#deepCopy(java.lang.Object)
	 */
	public Object deepCopy(Object x) throws HibernateException 
	{
		// Returning the same instance is enough because isMutable reports false and Boolean values
		// cannot change.
		return x;
	};

	/* (non-Javadoc)
	 * @see org.hibernate.usertype.UserType#disassemble(java.lang.Object)
	 */
	public Serializable disassemble(Object value) throws HibernateException {
		return (Serializable) value;
	}

	/* (non-Javadoc)
	 * @see org.hibernate.usertype.UserType#equals(java.lang.Object, java.lang.Object)
	 */
	public boolean equals(Object x, Object y) throws HibernateException {
		// Handles null on either side before delegating to Boolean equality, so two nulls compare
		// equal.
		if (x == y)
			return true;
		else if (x == null || y == null)
			return false;
		else
			return x.equals(y);
	}

	/* (non-Javadoc)
	 * @see org.hibernate.usertype.UserType#hashCode(java.lang.Object)
	 */
	public int hashCode(Object x) throws HibernateException {
		// The value is expected to be a Boolean; the cast makes the hash match Boolean's own hash.
		return ((Boolean) x).hashCode();
	}

	/* (non-Javadoc)
	 * @see org.hibernate.usertype.UserType#isMutable()
	 */
	public boolean isMutable() 
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see org.hibernate.usertype.UserType#nullSafeGet(java.sql.ResultSet, java.lang.String[], java.lang.Object)
	 */
	public Object nullSafeGet(ResultSet rs, String[] names, Object owner)
			throws HibernateException, SQLException 
	{
		// Any non-zero number reads as true, so a stored 2 gives true and 0 gives false; a NULL
		// column stays null instead of defaulting to false.
		Integer i = (Integer) IntegerType.INSTANCE.nullSafeGet(rs, names, null, owner);
		if (i == null)
			return null;
		else
			return new Boolean(i != 0);
	}
	
	/* (non-Javadoc)
	 * @see org.hibernate.usertype.UserType#nullSafeSet(java.sql.PreparedStatement, java.lang.Object, int)
	 */
	public void nullSafeSet(PreparedStatement st, Object value, int index)
			throws HibernateException, SQLException 
	{
		// true is written as 1 and false as 0; a null property is passed on as null so IntegerType
		// writes SQL NULL.
		Integer i = value == null ? null : new Integer(((Boolean) value).booleanValue() ? 1 : 0);
		IntegerType.INSTANCE.nullSafeSet(st, i, index, null);
	}

	/* (non-Javadoc)
	 * @see org.hibernate.usertype.UserType#replace(java.lang.Object, java.lang.Object, java.lang.Object)
	 */
	public Object replace(Object original, Object target, Object session)
			throws HibernateException 
	{
		// Merging can reuse the detached value directly because the value is immutable.
		return original;
	}

	/* (non-Javadoc)
	 * @see org.hibernate.usertype.UserType#returnedClass()
	 */
	public Class returnedClass() 
	{
		return Boolean.class;
	}

	/* (non-Javadoc)
	 * @see org.hibernate.usertype.UserType#sqlTypes()
	 */
	public int[] sqlTypes() {
		return sqlTypes;
	}
}

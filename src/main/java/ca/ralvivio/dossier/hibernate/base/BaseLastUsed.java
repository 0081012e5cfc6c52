/*
 * Serializable bean holding a LastUsed record: an Integer id key, idReference and typeReference, a
 * dateUsedUTC Long and an optional idUser. Equality and hashing depend only on the id. equals
 * matches LastUsed objects with equal non-null ids, and hashCode caches a value built from the
 * class name and id, which setId discards.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.LastUsed;

import java.io.Serializable;

public abstract class BaseLastUsed implements Serializable
{

	private static final long	serialVersionUID			= -3650550113844183018L;

	// constructors
	public BaseLastUsed()
	{
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseLastUsed(java.lang.Integer id)
	{
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseLastUsed(java.lang.Integer id, java.lang.Integer idReference, java.lang.Integer typeReference, java.lang.Long dateUsedUTC)
	{

		// idUser is the only field this constructor leaves unset.
		this.setId(id);
		this.setIdReference(idReference);
		this.setTypeReference(typeReference);
		this.setDateUsedUTC(dateUsedUTC);
		initialize();
	}

	/**
	 * Empty hook that each constructor calls last, for subclasses to override.
	 */
	protected void initialize()
	{
	}

	/**
	 * Integer.MIN_VALUE means the hash is not yet cached.
	 */
	private int					hashCode	= Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer	id;

	// fields
	private java.lang.Integer	idReference;
	private java.lang.Integer	typeReference;
	private java.lang.Long		dateUsedUTC;
	private java.lang.Integer	idUser;

	public static String		REF							= "LastUsed";
	public static String		PROP_ID_REFERENCE			= "idReference";
	public static String		PROP_TYPE_REFERENCE			= "typeReference";
	public static String		PROP_DATE_USED_U_T_C		= "dateUsedUTC";
	public static String		PROP_ID_USER				= "idUser";

	public java.lang.Integer getId()
	{
		return id;
	}

	public void setId(java.lang.Integer id)
	{
		this.id = id;
		// Invalidates the cached hash because it came from the previous id.
		this.hashCode = Integer.MIN_VALUE;
	}

	public java.lang.Integer getIdReference()
	{
		return idReference;
	}

	public void setIdReference(java.lang.Integer idReference)
	{
		this.idReference = idReference;
	}

	public java.lang.Integer getTypeReference()
	{
		return typeReference;
	}

	public void setTypeReference(java.lang.Integer typeReference)
	{
		this.typeReference = typeReference;
	}

	public java.lang.Long getDateUsedUTC()
	{
		return dateUsedUTC;
	}

	public void setDateUsedUTC(java.lang.Long dateUsedUTC)
	{
		this.dateUsedUTC = dateUsedUTC;
	}

	public java.lang.Integer getIdUser()
	{
		return idUser;
	}

	public void setIdUser(java.lang.Integer idUser)
	{
		this.idUser = idUser;
	}

	public boolean equals(Object obj)
	{
		if (obj == null) return false;
		if (!(obj instanceof LastUsed)) return false;
		else
		{
			LastUsed lastUsed = (LastUsed) obj;
			// Returns false whenever either id is null, so two unsaved records are never equal.
			if (null == this.getId() || null == lastUsed.getId()) return false;
			else return (this.getId().equals(lastUsed.getId()));
		}
	}

	public int hashCode()
	{
		if (Integer.MIN_VALUE == this.hashCode)
		{
			// With no id, falls back to the identity hash and caches nothing.
			if (null == this.getId()) return super.hashCode();
			else
			{
				// For id 12, the string is the runtime class name, a colon and 12; its String hash
				// is stored for later calls.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	public String toString()
	{
		return super.toString();
	}

}

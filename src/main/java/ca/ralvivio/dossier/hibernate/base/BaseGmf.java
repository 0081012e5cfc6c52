/*
 * Holds the persistent fields of a Gmf record as a serializable bean: an Integer id as primary key
 * plus String and Long values, with PROP_ constants naming those properties for queries. Identity
 * rests on the id alone. equals compares the ids of Gmf objects, and hashCode derives a value from
 * the class name and id, caching it until setId clears it.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Gmf;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

public abstract class BaseGmf implements Serializable
{

	private static final long	serialVersionUID							= 2221147814629452795L;

	// constructors
	public BaseGmf()
	{
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseGmf(java.lang.Integer id)
	{
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseGmf(java.lang.Integer id, java.lang.Long lastConnectionTime)
	{

		this.setId(id);
		this.setLastConnectionTime(lastConnectionTime);
		initialize();
	}

	/**
	 * Subclass hook that every constructor runs last, after any given fields are set; an override
	 * runs before the subclass's own field initializers.
	 */
	protected void initialize()
	{
	}

	/**
	 * Integer.MIN_VALUE marks the hash as not yet computed.
	 */
	private int					hashCode	= Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer	id;
	// the GMF information
	private java.lang.String	noGMF;
	private java.lang.String	idUserGMF;
	private java.lang.String	idMachineGMF;
	private java.lang.String	passwordMachineGMF;
	private java.lang.Long		dateModifPasswordGMF;
	private java.lang.String	noEtablGMF;
	private java.lang.Long		lastConnectionTime;
	public static String		REF											= "Gmf";
	public static String		PROP_NO_G_M_F								= "noGMF";
	public static String		PROP_ID_USER_G_M_F							= "idUserGMF";
	public static String		PROP_ID_MACHINE_G_M_F						= "idMachineGMF";
	public static String		PROP_PASSWORD_MACHINE_G_M_F					= "passwordMachineGMF";
	public static String		PROP_DATE_MODIF_PASSWORD_G_M_F				= "dateModifPasswordGMF";
	public static String		PROP_NO_ETABL_G_M_F							= "noEtablGMF";
	public static String		PROP_LAST_CONNECTION_TIME					= "lastConnectionTime";

	public java.lang.Integer getId()
	{
		return id;
	}

	public void setId(java.lang.Integer id)
	{
		this.id = id;
		// Resets the cached hash, since it was derived from the old id.
		this.hashCode = Integer.MIN_VALUE;
	}

	public java.lang.String getNoGMF()
	{
		return noGMF;
	}

	public void setNoGMF(java.lang.String noGMF)
	{
		this.noGMF = noGMF;
	}

	public java.lang.String getIdUserGMF()
	{
		return idUserGMF;
	}

	public void setIdUserGMF(java.lang.String idUserGMF)
	{
		this.idUserGMF = idUserGMF;
	}

	public java.lang.String getIdMachineGMF()
	{
		return idMachineGMF;
	}

	public void setIdMachineGMF(java.lang.String idMachineGMF)
	{
		this.idMachineGMF = idMachineGMF;
	}

	public java.lang.String getPasswordMachineGMF()
	{
		// defaultString turns a null field into an empty string, so this getter never returns null
		// even while the stored value is null.
		return StringUtils.defaultString(passwordMachineGMF);
	}

	public void setPasswordMachineGMF(java.lang.String passwordMachineGMF)
	{
		this.passwordMachineGMF = passwordMachineGMF;
	}

	public java.lang.Long getDateModifPasswordGMF()
	{
		return dateModifPasswordGMF;
	}

	public void setDateModifPasswordGMF(java.lang.Long dateModifPasswordGMF)
	{
		this.dateModifPasswordGMF = dateModifPasswordGMF;
	}

	public java.lang.String getNoEtablGMF()
	{
		return noEtablGMF;
	}

	public void setNoEtablGMF(java.lang.String noEtablGMF)
	{
		this.noEtablGMF = noEtablGMF;
	}

	public java.lang.Long getLastConnectionTime()
	{
		return lastConnectionTime;
	}

	public void setLastConnectionTime(java.lang.Long lastConnectionTime)
	{
		this.lastConnectionTime = lastConnectionTime;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null) return false;
		if (!(obj instanceof Gmf)) return false;
		else
		{
			Gmf gmf = (Gmf) obj;
			// Returns false whenever either id is null, even when obj is this same object.
			if (null == this.getId() || null == gmf.getId()) return false;
			else return (this.getId().equals(gmf.getId()));
		}
	}

	@Override
	public int hashCode()
	{
		if (Integer.MIN_VALUE == this.hashCode)
		{
			// Without an id, the identity hash is used and nothing is cached, so the value changes
			// once an id is set.
			if (null == this.getId()) return super.hashCode();
			else
			{
				// For a Gmf with id 5, this hashes the string
				// "ca.ralvivio.dossier.hibernate.Gmf:5" and stores the result. A result equal to
				// Integer.MIN_VALUE would simply be recomputed on each call.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	public String toString()
	{
		// Gives only Object's class name and identity hash, with no field values.
		return super.toString();
	}

}

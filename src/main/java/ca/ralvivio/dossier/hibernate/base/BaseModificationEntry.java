/*
 * Holds a persistent modification entry, made of an id, an entry date and an access-log id, and
 * exposes it through IModificationEntry. The hash is computed once from the runtime class name and
 * the id, then kept in a private field. Integer.MIN_VALUE in that field means the hash is not yet
 * computed, and setId clears it back to that value.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IModificationEntry;

public abstract class BaseModificationEntry  extends AbstractHibernateObject  implements IModificationEntry {

	private static final long serialVersionUID = 798995261758633592L;

	public BaseModificationEntry () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseModificationEntry (java.lang.Integer idModification) {
		this.setId(idModification);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseModificationEntry (
		java.lang.Integer idModification,
		java.lang.Long dateEntry,
		java.lang.Integer idAccessLog) {

		// Stores the three required values before initialize(), so an override sees them already
		// set.
		this.setId(idModification);
		this.setDateEntry(dateEntry);
		this.setIdAccessLog(idAccessLog);
		initialize();
	}

	public void initialize () {}



	/**
	 * Integer.MIN_VALUE marks the cache as empty; any other value is a hash computed from the
	 * current id.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// required fields
	private java.lang.Long dateEntry;

	private java.lang.Integer idAccessLog;




	public static String REF = "ModificationEntry";
	public static String PROP_DATE_ENTRY = "dateEntry";
	public static String PROP_ID_ACCESS_LOG = "idAccessLog";


	/**
	 * Return the unique identifier of this class
	 */
	public java.lang.Integer getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param idModification the new ID
	 */
	public void setId (java.lang.Integer idModification) {
		this.id = idModification;
		this.hashCode = Integer.MIN_VALUE;
	}


	
	public java.lang.Long getDateEntry () {
		return dateEntry;
	}

	public void setDateEntry (java.lang.Long dateEntry) {
		this.dateEntry = dateEntry;
	}



	public java.lang.Integer getIdAccessLog () {
		return idAccessLog;
	}

	public void setIdAccessLog (java.lang.Integer idAccessLog) {
		this.idAccessLog = idAccessLog;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Any IModificationEntry passes this type check, not only subclasses of this class; the
		// superclass equals then decides.
		if (!(obj instanceof IModificationEntry)) return false;
		else {
			IModificationEntry modificationEntry = (IModificationEntry) obj;
            return super.equals(modificationEntry);
		}
	}


	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// A null id returns the superclass hash without caching it, so the cache stays empty
			// until an id exists.
			if (null == this.getId()) return super.hashCode();
			else {
				// Integer's hashCode is its own value, so id 7 hashes the class name followed by
				// ":7". A result equal to the sentinel is simply recomputed on each call.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		return super.toString();
	}

}

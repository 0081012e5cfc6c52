package ca.ralvivio.dossier.hibernate.valid.base;

import java.io.Serializable;

/**
 * Base for ModificatorsLinker, which links one GroupModificator to one BaseModificator. Equality
 * rests on id alone. Two linkers joining the same pair with different ids are not equal, and two
 * with the same id are equal whatever they link.
 */
public abstract class BaseModificatorsLinker implements Serializable {

	public static String REF = "ModificatorsLinker";
	public static String PROP_BASE_MODIFICATOR = "baseModificator";
	public static String PROP_GROUP_MODIFICATOR = "groupModificator";
	public static String PROP_ID = "id";


	// constructors
	public BaseModificatorsLinker () {
		initialize();
	}

	public BaseModificatorsLinker (Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * The group modificator is passed before the base modificator.
	 */
	public BaseModificatorsLinker (
		Integer id,
		ca.ralvivio.dossier.hibernate.valid.GroupModificator groupModificator,
		ca.ralvivio.dossier.hibernate.valid.BaseModificator baseModificator) {

		this.setId(id);
		this.setGroupModificator(groupModificator);
		this.setBaseModificator(baseModificator);
		initialize();
	}

	protected void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// many to one
	private ca.ralvivio.dossier.hibernate.valid.GroupModificator groupModificator;
	private ca.ralvivio.dossier.hibernate.valid.BaseModificator baseModificator;



	/**
	 * Return the unique identifier of this class
	 */
	public Integer getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (Integer id) {
		this.id = id;
		// Only the id setter clears the cache. The two links feed neither hashCode nor equals.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: GroupModificator
	 */
	public ca.ralvivio.dossier.hibernate.valid.GroupModificator getGroupModificator () {
		return groupModificator;
	}

	/**
	 * Set the value related to the column: GroupModificator
	 * @param groupModificator the GroupModificator value
	 */
	public void setGroupModificator (ca.ralvivio.dossier.hibernate.valid.GroupModificator groupModificator) {
		// Replacing a link never resets the cached hash.
		this.groupModificator = groupModificator;
	}



	/**
	 * Return the value associated with the column: BaseModificator
	 */
	public ca.ralvivio.dossier.hibernate.valid.BaseModificator getBaseModificator () {
		return baseModificator;
	}

	/**
	 * Set the value related to the column: BaseModificator
	 * @param baseModificator the BaseModificator value
	 */
	public void setBaseModificator (ca.ralvivio.dossier.hibernate.valid.BaseModificator baseModificator) {
		this.baseModificator = baseModificator;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.valid.ModificatorsLinker)) return false;
		else {
			ca.ralvivio.dossier.hibernate.valid.ModificatorsLinker modificatorsLinker = (ca.ralvivio.dossier.hibernate.valid.ModificatorsLinker) obj;
			// If both ids are null the result is false, even when both sides point to the same
			// pair.
			if (null == this.getId() || null == modificatorsLinker.getId()) return false;
			else return (this.getId().equals(modificatorsLinker.getId()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 3 the string is the class name followed by ":3".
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

/*
 * Column holder for the BaseDrug entity, plus an in-memory forceUpdate flag. Each constructor sets
 * its arguments and then calls initialize, an empty hook a subclass can override to fill defaults.
 * equals and hashCode go by the id alone, with the hash cached until setId clears it.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.BaseDrug;

import java.io.Serializable;

/**
 * This is an object that contains data related to the BaseDrug table.
 */
public abstract class BaseBaseDrug implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Entity and property names as strings matching the fields below, for code that builds
	 * criteria or queries by name.
	 */
	public static String REF = "BaseDrug";
	public static String PROP_NAME = "name";
	public static String PROP_SEARCH_NAME = "searchName";
	public static String PROP_DRUG_TYPE = "drugType";
	public static String PROP_KEY_WORDS = "keyWords";
	public static String PROP_ID = "id";


	// constructors
	public BaseBaseDrug () {
		// initialize runs last in each constructor, so an override sees the arguments already set.
		// It still runs before any field initializers of the subclass.
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseBaseDrug (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseBaseDrug (
		java.lang.Integer id,
		String name,
		Integer drugType,
		String keyWords) {

		this.setId(id);
		this.setName(name);
		this.setDrugType(drugType);
		this.setKeyWords(keyWords);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Cached hash; Integer.MIN_VALUE marks it as not yet computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private String name;
	private String searchName;
	private Integer drugType;
	private String keyWords;



	/**
	 * Return the unique identifier of this class
	 */
	public java.lang.Integer getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (java.lang.Integer id) {
		this.id = id;
		// Resetting the cache makes the next hashCode use the new id.
		this.hashCode = Integer.MIN_VALUE;
	}


	/**
	 * Return the value associated with the column: name
	 */
	public String getName () {
		return name;
	}

	/**
	 * Set the value related to the column: name
	 * @param name the name value
	 */
	public void setName (String name) {
		this.name = name;
	}


	/**
	 * Return the value associated with the column: searchName
	 */
	public String getSearchName () {
		return searchName;
	}

	/**
	 * Set the value related to the column: searchName
	 * @param searchName the searchName value
	 */
	public void setSearchName (String searchName) {
		this.searchName = searchName;
	}


	/**
	 * Return the value associated with the column: drugType
	 */
	public Integer getDrugType () {
		return drugType;
	}

	/**
	 * Set the value related to the column: drugType
	 * @param drugType the drugType value
	 */
	public void setDrugType (Integer drugType) {
		this.drugType = drugType;
	}


	/**
	 * Return the value associated with the column: keyWords
	 */
	public String getKeyWords () {
		return keyWords;
	}

	/**
	 * Set the value related to the column: keyWords
	 * @param keyWords the keyWords value
	 */
	public void setKeyWords (String keyWords) {
		this.keyWords = keyWords;
	}


	/**
	 * Set by the medication editor when the drug type of the base drug is changed by hand; not
	 * stored.
	 */
	public boolean forceUpdate = false;



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Equality holds only with a BaseDrug. Because this check runs before the ids are
		// compared, an object with no id equals nothing, not even itself.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.BaseDrug)) return false;
		else {
			ca.ralvivio.dossier.hibernate.BaseDrug o = (ca.ralvivio.dossier.hibernate.BaseDrug) obj;
			// Two drugs with id 7 are equal even when they are different objects.
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id, the identity hash is returned and not cached, so the value changes
			// once an id is set.
			if (null == this.getId()) return super.hashCode();
			else {
				// The hash depends on the runtime class name and the id. For id 7 it is the String
				// hash of the class name followed by :7, because Integer 7 hashes to 7.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString () {
		return super.toString();
	}


}

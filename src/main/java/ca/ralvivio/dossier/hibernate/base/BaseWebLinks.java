/*
 * Holds a WebLinks row with a description and a url, identified only by its integer id.
 * Constructors store values through the setters before the initialize hook runs. hashCode caches
 * an id-derived value in a field that setId resets.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.WebLinks;

import java.io.Serializable;

/**
 * This is an object that contains data related to the WebLinks table.
 */
public abstract class BaseWebLinks implements Serializable {

	private static final long serialVersionUID = 1L;

	public static String REF = "WebLinks";
	public static String PROP_DESCRIPTION = "description";
	public static String PROP_URL = "url";
	public static String PROP_ID = "id";


	// constructors
	public BaseWebLinks () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseWebLinks (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseWebLinks (
		java.lang.Integer id,
		String description,
		String url) {

		this.setId(id);
		this.setDescription(description);
		this.setUrl(url);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE is the not-computed marker for this cache.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private String description;
	private String url;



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
		// Dropping the cached value ties the hash to whatever id is current.
		this.hashCode = Integer.MIN_VALUE;
	}


	/**
	 * Return the value associated with the column: description
	 */
	public String getDescription () {
		return description;
	}

	/**
	 * Set the value related to the column: description
	 * @param description the description value
	 */
	public void setDescription (String description) {
		this.description = description;
	}


	/**
	 * Return the value associated with the column: url
	 */
	public String getUrl () {
		return url;
	}

	/**
	 * Set the value related to the column: url
	 * @param url the url value
	 */
	public void setUrl (String url) {
		this.url = url;
	}



	/**
	 * Description and url are ignored: two WebLinks with equal non-null ids are equal, and a null
	 * id on either side makes them unequal.
	 */
	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.WebLinks)) return false;
		else {
			ca.ralvivio.dossier.hibernate.WebLinks o = (ca.ralvivio.dossier.hibernate.WebLinks) obj;
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	/**
	 * With id 9 the stored hash is that of the runtime class name plus ":9". Until an id exists,
	 * the identity hash is returned and not stored, so the value changes when the id is first set.
	 */
	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Object.toString output is the class name, "@" and the hex of hashCode().
	 */
	@Override
	public String toString () {
		return super.toString();
	}


}

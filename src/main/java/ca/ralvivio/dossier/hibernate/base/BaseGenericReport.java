package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.GenericReport;

/**
 * Persistent report layout settings. Identity and hash are keyed on id.
 */
public abstract class BaseGenericReport extends AbstractHibernateObject {

	/**
	 * Changing this value stops instances serialized under the current value from being read back.
	 */
	private static final long serialVersionUID = 5398495703755058726L;

	/**
	 * String forms of the entity and property names. Keep them in step with the accessors if a
	 * property is renamed.
	 */
	public static String REF = "GenericReport";
	public static String PROP_IS_LANDSCAPE = "isLandscape";
	public static String PROP_HORIZONTAL_SIZE = "horizontalSize";
	public static String PROP_NB_COLUMNS = "NbColumns";
	public static String PROP_NAME = "name";
	public static String PROP_VERTICAL_SIZE = "verticalSize";
	public static String PROP_ID = "id";

	// constructors
	public BaseGenericReport () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseGenericReport (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseGenericReport (
		java.lang.Integer id,
		java.lang.Integer nbColumns,
		Integer verticalSize,
		Integer horizontalSize,
		java.lang.String name,
		java.lang.Integer isLandscape) {

		this.setId(id);
		this.setNbColumns(nbColumns);
		this.setVerticalSize(verticalSize);
		this.setHorizontalSize(horizontalSize);
		this.setName(name);
		this.setIsLandscape(isLandscape);
		// initialize runs only after every field is set, so an override can read them.
		initialize();
	}

	public void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.Integer nbColumns;
	/**
	 * All fields are boxed types, so each may be null.
	 */
	private Integer verticalSize;
	private Integer horizontalSize;
	private java.lang.String name;
	private java.lang.Integer isLandscape;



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
		// Clears the cached hash, so the next hashCode call recomputes it from the new id.
		this.hashCode = Integer.MIN_VALUE;
	}


	/**
	 * Return the value associated with the column: nbColumns
	 */
	public java.lang.Integer getNbColumns () {
		return nbColumns;
	}

	/**
	 * Set the value related to the column: nbColumns
	 * @param nbColumns the nbColumns value
	 */
	public void setNbColumns (java.lang.Integer nbColumns) {
		this.nbColumns = nbColumns;
	}


	/**
	 * Return the value associated with the column: verticalSize
	 */
	public Integer getVerticalSize () {
		return verticalSize;
	}

	/**
	 * Set the value related to the column: verticalSize
	 * @param verticalSize the verticalSize value
	 */
	public void setVerticalSize (Integer verticalSize) {
		this.verticalSize = verticalSize;
	}


	/**
	 * Return the value associated with the column: horizontalSize
	 */
	public Integer getHorizontalSize () {
		return horizontalSize;
	}

	/**
	 * Set the value related to the column: horizontalSize
	 * @param horizontalSize the horizontalSize value
	 */
	public void setHorizontalSize (Integer horizontalSize) {
		this.horizontalSize = horizontalSize;
	}


	/**
	 * Return the value associated with the column: name
	 */
	public java.lang.String getName () {
		return name;
	}

	/**
	 * Set the value related to the column: name
	 * @param name the name value
	 */
	public void setName (java.lang.String name) {
		this.name = name;
	}


	/**
	 * Return the value associated with the column: isLandscape
	 */
	public java.lang.Integer getIsLandscape () {
		return isLandscape;
	}

	/**
	 * Set the value related to the column: isLandscape
	 * @param isLandscape the isLandscape value
	 */
	public void setIsLandscape (java.lang.Integer isLandscape) {
		this.isLandscape = isLandscape;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.GenericReport)) return false;
		else {
			return super.equals(obj);
		}
	}


	public int hashCode () {
		// Integer.MIN_VALUE marks a hash that has not been computed yet. With a null id the
		// superclass hash is returned uncached, so the hash changes once an id is set.
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 7 the string is the runtime class name followed by ":7", and its String
				// hash is cached.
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

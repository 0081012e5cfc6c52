/*
 * Maps a TemplatePart row with its name, description, isHeadPart, isDeleted, reportJasper and
 * ordre, and also carries an unmapped list of Field objects. The constructors set values through
 * the setters and then call initialize. equals and hashCode use only the id, and the hash stays
 * cached until setId changes the id. The field list is attached separately through addAllFields;
 * the constructors, equals and hashCode never touch it.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.TemplatePart;

import java.io.Serializable;

/**
 * This is an object that contains data related to the TemplatePart table.
 */
public abstract class BaseTemplatePart implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * REF and the PROP_ values spell the entity and field names as text, matching the fields
	 * below.
	 */
	public static String REF = "TemplatePart";
	public static String PROP_NAME = "name";
	public static String PROP_DESCRIPTION = "description";
	public static String PROP_IS_HEAD_PART = "isHeadPart";
	public static String PROP_IS_DELETED = "isDeleted";
	public static String PROP_REPORT_JASPER = "reportJasper";
	public static String PROP_ORDRE = "ordre";
	public static String PROP_ID = "id";


	// constructors
	public BaseTemplatePart () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseTemplatePart (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseTemplatePart (
		java.lang.Integer id,
		String name,
		String description,
		Integer isHeadPart,
		Integer isDeleted,
		String reportJasper,
		Integer ordre) {

		// id, isHeadPart, isDeleted and ordre are all Integer, so a swapped argument compiles and
		// is stored in the wrong field.
		this.setId(id);
		this.setName(name);
		this.setDescription(description);
		this.setIsHeadPart(isHeadPart);
		this.setIsDeleted(isDeleted);
		this.setReportJasper(reportJasper);
		this.setOrdre(ordre);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Cached hash; Integer.MIN_VALUE says it has not been computed for the current id.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private String name;
	private String description;
	private Integer isHeadPart;
	private Integer isDeleted;
	private String reportJasper;
	private Integer ordre;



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
		// Clears the cached hash so that it is recomputed from the new id.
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
	 * Return the value associated with the column: isHeadPart
	 */
	public Integer getIsHeadPart () {
		return isHeadPart;
	}

	/**
	 * Set the value related to the column: isHeadPart
	 * @param isHeadPart the isHeadPart value
	 */
	public void setIsHeadPart (Integer isHeadPart) {
		this.isHeadPart = isHeadPart;
	}


	/**
	 * Return the value associated with the column: isDeleted
	 */
	public Integer getIsDeleted () {
		return isDeleted;
	}

	/**
	 * Set the value related to the column: isDeleted
	 * @param isDeleted the isDeleted value
	 */
	public void setIsDeleted (Integer isDeleted) {
		this.isDeleted = isDeleted;
	}


	/**
	 * Return the value associated with the column: reportJasper
	 */
	public String getReportJasper () {
		return reportJasper;
	}

	/**
	 * Set the value related to the column: reportJasper
	 * @param reportJasper the reportJasper value
	 */
	public void setReportJasper (String reportJasper) {
		this.reportJasper = reportJasper;
	}


	/**
	 * Return the value associated with the column: ordre
	 */
	public Integer getOrdre () {
		return ordre;
	}

	/**
	 * Set the value related to the column: ordre
	 * @param ordre the ordre value
	 */
	public void setOrdre (Integer ordre) {
		this.ordre = ordre;
	}


	/**
	 * The fields of the part, held (not mapped) while a template is copied or sent; replaced by
	 * addAllFields, not appended to.
	 */
	private java.util.List<ca.ralvivio.dossier.hibernate.Field> allFields = null;

	/**
	 * Returns the very list object stored by addAllFields, or null if that was never called;
	 * changes made through it are seen by the caller that supplied it.
	 */
	public java.util.List<ca.ralvivio.dossier.hibernate.Field> getAllFields () {
		return allFields;
	}

	public void addAllFields (java.util.List<ca.ralvivio.dossier.hibernate.Field> lst) {
		// Stores the caller's list reference without copying it, and a null argument sets the
		// value back to null.
		allFields = lst;
	}



	/**
	 * A TemplatePart equals another only when both ids are non-null and equal; the field list and
	 * all column values are ignored.
	 */
	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.TemplatePart)) return false;
		else {
			ca.ralvivio.dossier.hibernate.TemplatePart o = (ca.ralvivio.dossier.hibernate.TemplatePart) obj;
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	/**
	 * For id 2 the cached hash is the String hash of the runtime class name plus ":2"; a null id
	 * gives the identity hash, uncached.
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
	 * Delegates to Object.toString, so the output holds the class name and the hex form of
	 * hashCode().
	 */
	@Override
	public String toString () {
		return super.toString();
	}


}

package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.GenericReport;
import ca.ralvivio.dossier.hibernate.GenericReportColumn;

/**
 * This is an object that contains data related to a generic report column.
 */

public abstract class BaseGenericReportColumn  extends AbstractHibernateObject {

	/**
	 * Keep this value fixed so instances serialized earlier can still be read back after the class
	 * changes.
	 */
	private static final long serialVersionUID = -1388400589349979898L;

	/**
	 * The entity name and its property names, for building queries; each string must match a
	 * mapped property name exactly.
	 */
	public static String REF = "GenericReportColumn";
	public static String PROP_REPORT = "report";
	public static String PROP_CONTENT = "content";
	public static String PROP_ID = "id";
	public static String PROP_NEXT_GENERIC_REPORT_COLUMN = "nextGenericReportColumn";
	public static String PROP_IS_FIRST = "isFirst";


	// constructors
	public BaseGenericReportColumn () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseGenericReportColumn (Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseGenericReportColumn (
		Integer id,
		GenericReport report,
		String content,
		Boolean isFirst) {

		this.setId(id);
		this.setReport(report);
		this.setContent(content);
		this.setIsFirst(isFirst);
		initialize();
	}

	/**
	 * Called last by every constructor, after the given fields are set. An override runs inside
	 * the superclass constructor, before the subclass's own field initializers.
	 */
	public void initialize () {}



	/**
	 * Integer.MIN_VALUE means the hash has not been computed yet; setId puts it back to that
	 * value.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private String content;
	private Boolean isFirst;

	// many to one
	private GenericReport report;
	private GenericReportColumn nextGenericReportColumn;



	/**
	 * Return the unique identifier of this class
	 */
	@Override
	public Integer getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (Integer id) {
		this.id = id;
		// Clear the cached hash so the next hashCode call uses the new id.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: content
	 */
	public String getContent () {
		return content;
	}

	/**
	 * Set the value related to the column: content
	 * @param content the content value
	 */
	public void setContent (String content) {
		this.content = content;
	}



	/**
	 * Return the value associated with the column: isFirst
	 */
	public Boolean getIsFirst () {
		return isFirst;
	}

	/**
	 * Set the value related to the column: isFirst
	 * @param isFirst the isFirst value
	 */
	public void setIsFirst (Boolean isFirst) {
		this.isFirst = isFirst;
	}



	/**
	 * Return the value associated with the column: report
	 */
	public GenericReport getReport () {
		return report;
	}

	/**
	 * Set the value related to the column: report
	 * @param report the report value
	 */
	public void setReport (GenericReport report) {
		this.report = report;
	}



	/**
	 * Return the value associated with the column: nextGenericReportColumn
	 */
	public GenericReportColumn getNextGenericReportColumn () {
		return nextGenericReportColumn;
	}

	/**
	 * Set the value related to the column: nextGenericReportColumn
	 * @param nextGenericReportColumn the nextGenericReportColumn value
	 */
	public void setNextGenericReportColumn (GenericReportColumn nextGenericReportColumn) {
		this.nextGenericReportColumn = nextGenericReportColumn;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// An object of any other type is never equal; objects of the same type are compared by the
		// superclass.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.GenericReportColumn)) return false;
		else {
			return super.equals(obj);
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id yet, the superclass hash is used and not cached, so the hash changes once
			// an id is assigned.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 42 this hashes the string "<class name>:42", because Integer.hashCode is
				// the int value itself.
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

/*
 * Holds the state of one DepartmentFacturation row. That state is an Integer id, several
 * descriptive strings, a Double multiplication value, an Integer isDeleted value and a link to a
 * HealthCareFacility. Constructors fill fields through the setters and then call the initialize
 * hook, which does nothing here. Identity depends only on the id. equals compares ids, and
 * hashCode builds a value from the runtime class name and the id, caching it until setId clears
 * the cache. REF and the PROP_ constants hold the entity name and property names as strings.
 */
package ca.ralvivio.dossier.hibernate.base;

import java.io.Serializable;

public abstract class BaseDepartmentFacturation implements Serializable
{	
	/**
	 * Fixed serialization version. Serialized instances stay readable across builds as long as
	 * this value and the field layout stay compatible.
	 */
	private static final long serialVersionUID = 7614886404620327257L;

	/**
	 * Each PROP_ string matches the name of a field below. It must change together with that field
	 * or property if one is renamed.
	 */
	public static String REF = "DepartmentFacturation";
	public static String PROP_NAME = "name";
	public static String PROP_CODE = "code";
	public static String PROP_CATEGORY = "category";
	public static String PROP_GROUPE = "groupe";
	public static String PROP_MULTIPLICATION = "multiplication";
	public static String PROP_MODIFICATION_WEEKEND_NON_WORKING = "modificationWeekendNonWorking";
	public static String PROP_TYPE_DEPARTMENT = "typeDepartment";
	public static String PROP_IS_DELETED = "isDeleted";

	public BaseDepartmentFacturation ()
	{
		initialize ();
	}

	public BaseDepartmentFacturation (Integer id)
	{
		setId (id);
		initialize ();
	}

	/**
	 * Sets the id, facility, name, code, multiplication, typeDepartment and isDeleted fields.
	 * category, groupe and modificationWeekendNonWorking stay null.
	 */
	public BaseDepartmentFacturation (
			Integer id, 
			ca.ralvivio.dossier.hibernate.HealthCareFacility facility,
			String name, 
			String code, 
			Double multiplication, 
			String typeDepartment, 
			Integer isDeleted)
	{
		setId (id);
		setFacility (facility);
		setName (name);
		setCode (code);
		setMultiplication (multiplication);
		setTypeDepartment (typeDepartment);
		setIsDeleted (isDeleted);
		// Called last so that an overriding initialize sees the values just assigned by the
		// setters.
		initialize ();
	}

	/**
	 * Extension hook run by every constructor; empty here, so the base class sets no defaults.
	 */
	protected void initialize ()	{}

	/**
	 * Cached hash. Integer.MIN_VALUE is the marker for "not computed yet", which hashCode tests
	 * before building a new value.
	 */
	private int hashCode = Integer.MIN_VALUE;

	private Integer id;
	private String name;
	private String code;
	private String category;
	private String groupe;
	private Double multiplication;
	private String modificationWeekendNonWorking;
	private String typeDepartment;
	private Integer isDeleted;
	private ca.ralvivio.dossier.hibernate.HealthCareFacility facility;

	public Integer getId ()
	{
		return this.id;
	}

	public void setId (Integer id)
	{
		this.id = id;
		// Clearing the cache makes the next hashCode call rebuild the value from the new id.
		this.hashCode = Integer.MIN_VALUE;
	}

	public String getName ()
	{
		return name;
	}

	public void setName (String name)
	{
		this.name = name;
	}

	public String getCode ()
	{
		return code;
	}

	public void setCode (String code)
	{
		this.code = code;
	}

	public String getCategory ()
	{
		return category;
	}

	public void setCategory (String category)
	{
		this.category = category;
	}

	public String getGroupe ()
	{
		return groupe;
	}

	public void setGroupe (String groupe)
	{
		this.groupe = groupe;
	}

	public Double getMultiplication ()
	{
		return multiplication;
	}

	public void setMultiplication (Double multiplication)
	{
		this.multiplication = multiplication;
	}

	public String getModificationWeekendNonWorking ()
	{
		return modificationWeekendNonWorking;
	}

	public void setModificationWeekendNonWorking (String modificationWeekendNonWorking)
	{
		this.modificationWeekendNonWorking = modificationWeekendNonWorking;
	}

	public String getTypeDepartment ()
	{
		return typeDepartment;
	}

	public void setTypeDepartment (String typeDepartment)
	{
		this.typeDepartment = typeDepartment;
	}

	public Integer getIsDeleted ()
	{
		return isDeleted;
	}

	public void setIsDeleted (Integer isDeleted)
	{
		this.isDeleted = isDeleted;
	}

	public ca.ralvivio.dossier.hibernate.HealthCareFacility getFacility ()
	{
		return facility;
	}

	public void setFacility (ca.ralvivio.dossier.hibernate.HealthCareFacility facility)
	{
		this.facility = facility;
	}

	public boolean equals (Object obj)
	{
		// Null and objects that are not DepartmentFacturation are never equal to this one.
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.DepartmentFacturation)) return false;
		else {
			ca.ralvivio.dossier.hibernate.DepartmentFacturation departmentFacturation = (ca.ralvivio.dossier.hibernate.DepartmentFacturation) obj;
			// When either id is null the result is false, even when comparing an object with
			// itself. Only two objects that both carry the same id are equal.
			if (null == this.getId() || null == departmentFacturation.getId()) return false;
			else return (this.getId().equals(departmentFacturation.getId()));
		}
	}

	public int hashCode ()
	{
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id, the identity hash from Object is returned and nothing is cached, so the
			// value is worked out again on each call.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 42 the string is
				// "ca.ralvivio.dossier.hibernate.DepartmentFacturation:42", and its String hash is
				// cached. getClass() gives the runtime class, so a subclass name yields a
				// different hash.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				// Stored in the cache field; if the string hash happens to be Integer.MIN_VALUE
				// itself, it looks uncached and is recomputed on each call.
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString ()
	{
		// Object.toString prints the class name, "@" and the hex form of hashCode(). Because
		// hashCode is overridden, that number comes from the id once one is set.
		return super.toString();
	}


}

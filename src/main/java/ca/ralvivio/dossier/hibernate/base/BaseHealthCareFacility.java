/*
 * Holds a health care facility record: id, name and code, and an address made of street and postal
 * code strings plus City, Province and Country references. It also holds two phone numbers, a
 * note, the Integer flags isDrugStore and isDeleted, and a niu string. The required-fields
 * constructor sets id, name, code and both flags, leaving address, phones, note and niu null.
 * Identity and the lazily cached hash follow the id alone. Every constructor finishes by calling
 * the empty initialize hook.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.City;
import ca.ralvivio.dossier.hibernate.Country;
import ca.ralvivio.dossier.hibernate.HealthCareFacility;
import ca.ralvivio.dossier.hibernate.Province;

import java.io.Serializable;

/**
 * This is an object that contains data related to the HealthCareFacility table.
 */
public abstract class BaseHealthCareFacility implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Property-name strings that match the accessor names; niu has accessors but no constant here.
	 */
	public static String REF = "HealthCareFacility";
	public static String PROP_NAME = "name";
	public static String PROP_CODE = "code";
	public static String PROP_STREET = "street";
	public static String PROP_POSTAL_CODE = "postalCode";
	public static String PROP_CITY = "city";
	public static String PROP_PROVINCE = "province";
	public static String PROP_COUNTRY = "country";
	public static String PROP_PHONENUMBER1 = "phonenumber1";
	public static String PROP_PHONENUMBER2 = "phonenumber2";
	public static String PROP_NOTE = "note";
	public static String PROP_IS_DRUG_STORE = "isDrugStore";
	public static String PROP_IS_DELETED = "isDeleted";
	public static String PROP_ID = "id";


	// constructors
	public BaseHealthCareFacility () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseHealthCareFacility (java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseHealthCareFacility (
		java.lang.Integer id,
		String name,
		String code,
		Integer isDrugStore,
		Integer isDeleted) {

		// Each value goes through its setter without validation, so a null or empty name and code
		// are stored as given.
		this.setId(id);
		this.setName(name);
		this.setCode(code);
		this.setIsDrugStore(isDrugStore);
		this.setIsDeleted(isDeleted);
		// Called last so an override sees all five assigned values.
		initialize();
	}

	protected void initialize () {}



	/**
	 * Lazy hash cache; Integer.MIN_VALUE marks it empty and setId restores that marker.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private String name;
	private String code;
	private String street;
	private String postalCode;
	/**
	 * The three location references are set independently; nothing here ties the city to the
	 * province or country.
	 */
	private City city;
	private Province province;
	private Country country;
	/**
	 * Phone numbers are plain strings with no format check.
	 */
	private String phonenumber1;
	private String phonenumber2;
	private String note;
	/**
	 * Integer flags; the class gives their values no meaning and accepts null.
	 */
	private Integer isDrugStore;
	private Integer isDeleted;
	/**
	 * Assigned by no constructor, so it stays null until setNiu is called.
	 */
	private String niu;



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
		// Clearing the cache makes the next hashCode call use the new id.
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
	 * Return the value associated with the column: niu
	 */
	public String getNiu () {
		return niu;
	}

	/**
	 * Set the value related to the column: niu
	 * @param niu the niu value
	 */
	public void setNiu (String niu) {
		// Stored as given; like every property other than id, it has no effect on equals or
		// hashCode.
		this.niu = niu;
	}


	/**
	 * Return the value associated with the column: code
	 */
	public String getCode () {
		return code;
	}

	/**
	 * Set the value related to the column: code
	 * @param code the code value
	 */
	public void setCode (String code) {
		this.code = code;
	}


	/**
	 * Return the value associated with the column: street
	 */
	public String getStreet () {
		return street;
	}

	/**
	 * Set the value related to the column: street
	 * @param street the street value
	 */
	public void setStreet (String street) {
		this.street = street;
	}


	/**
	 * Return the value associated with the column: postalCode
	 */
	public String getPostalCode () {
		return postalCode;
	}

	/**
	 * Set the value related to the column: postalCode
	 * @param postalCode the postalCode value
	 */
	public void setPostalCode (String postalCode) {
		this.postalCode = postalCode;
	}


	/**
	 * Return the value associated with the column: city
	 */
	public City getCity () {
		return city;
	}

	/**
	 * Set the value related to the column: city
	 * @param city the city value
	 */
	public void setCity (City city) {
		// Stores the given reference directly, with no lookup or check.
		this.city = city;
	}


	/**
	 * Return the value associated with the column: province
	 */
	public Province getProvince () {
		return province;
	}

	/**
	 * Set the value related to the column: province
	 * @param province the province value
	 */
	public void setProvince (Province province) {
		this.province = province;
	}


	/**
	 * Return the value associated with the column: country
	 */
	public Country getCountry () {
		return country;
	}

	/**
	 * Set the value related to the column: country
	 * @param country the country value
	 */
	public void setCountry (Country country) {
		this.country = country;
	}


	/**
	 * Return the value associated with the column: phonenumber1
	 */
	public String getPhonenumber1 () {
		return phonenumber1;
	}

	/**
	 * Set the value related to the column: phonenumber1
	 * @param phonenumber1 the phonenumber1 value
	 */
	public void setPhonenumber1 (String phonenumber1) {
		this.phonenumber1 = phonenumber1;
	}


	/**
	 * Return the value associated with the column: phonenumber2
	 */
	public String getPhonenumber2 () {
		return phonenumber2;
	}

	/**
	 * Set the value related to the column: phonenumber2
	 * @param phonenumber2 the phonenumber2 value
	 */
	public void setPhonenumber2 (String phonenumber2) {
		this.phonenumber2 = phonenumber2;
	}


	/**
	 * Return the value associated with the column: note
	 */
	public String getNote () {
		return note;
	}

	/**
	 * Set the value related to the column: note
	 * @param note the note value
	 */
	public void setNote (String note) {
		this.note = note;
	}


	/**
	 * Return the value associated with the column: isDrugStore
	 */
	public Integer getIsDrugStore () {
		return isDrugStore;
	}

	/**
	 * Set the value related to the column: isDrugStore
	 * @param isDrugStore the isDrugStore value
	 */
	public void setIsDrugStore (Integer isDrugStore) {
		this.isDrugStore = isDrugStore;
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



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.HealthCareFacility)) return false;
		else {
			ca.ralvivio.dossier.hibernate.HealthCareFacility o = (ca.ralvivio.dossier.hibernate.HealthCareFacility) obj;
			// Two facilities with the same name and code but different ids are not equal, and one
			// without an id equals nothing.
			if (null == this.getId() || null == o.getId()) return false;
			else return (this.getId().equals(o.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 15 the hashed text is the runtime class name followed by ":15", since
				// Integer.hashCode returns the value itself.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString () {
		// Object.toString prints the class name and the hex hashCode, never the name or code.
		return super.toString();
	}


}

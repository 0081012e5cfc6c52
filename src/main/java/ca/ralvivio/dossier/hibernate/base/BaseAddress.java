/*
 * Holds one address of a person: street, postal code, first-address flag, note, links to the
 * person, country, city and province, and a link to a following address. Constructors assign
 * through the setters and then call initialize(), which leaves the next-address link alone. Six
 * two-slot atomic arrays sit beside the plain fields, each paired with a short key and this
 * object. Equality requires an Address and then defers to the parent checks, and the hash is
 * cached from the id until setId resets it.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Address;
import ca.ralvivio.dossier.hibernate.City;
import ca.ralvivio.dossier.hibernate.Country;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.Province;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.EditableDataObject;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.ICity;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.ICountry;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProvince;

import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.lang.StringUtils;


/**
 * Base of the address object of a person.
 */
public abstract class BaseAddress extends AbstractOrderedHibernateObject {
	
	
	private static final long serialVersionUID = 5683912107328358544L;

	/**
	 * The PROP_ names spell the bean property names of the matching fields (street, postalCode,
	 * isFirst, note).
	 */
	public static String REF = "Address";
	public static String PROP_STREET = "street";
	public static String PROP_POSTAL_CODE = "postalCode";
	public static String PROP_IS_FIRST = "isFirst";
	public static String PROP_NOTE = "note";

	private Integer id;

	private String street;
	private String postalCode;
	private Boolean isFirst;
	private String note;
	
	private Person person;
	private ICountry country;
	private ICity city;
	private IProvince province;

	private Address nextAddress;
	

	public BaseAddress () {
		// Runs after field initializers, so the atomic arrays below already exist when
		// initialize() runs.
		initialize();
	}
	
	//base constructor: must be defined with a valid id
	public BaseAddress(final Integer id) {
		setId(id);
		initialize();
	}

	/**
	 * constructor: the complete form of a valid BaseAddress
	 *
	 * @param id
	 * @param person
	 * @param country
	 * @param city
	 * @param province
	 * @param street
	 * @param isFirst
	 * @param note
	 */
	public BaseAddress(
			final Integer id,
			final Person person,
			final Country country,
			final City city,
			final Province province,

			final String street,
			final Boolean isFirst,
			final String note) {

		// The id is set first; setId resets the cached hash, so the hash is always derived from
		// this id.
		setId(id);
		setPerson(person);
		setCountry(country);
		setCity(city);
		setProvince(province);

		setStreet(street);
		setIsFirst(isFirst);
		setNote(note);
		initialize();
	}

	/**
	 * Left empty on purpose: filling nextAddress here would load the whole chain of following
	 * addresses. Each constructor calls it last.
	 */
	public void initialize() {
		// You should not initialize the nextAddress here, it would load all the next addresses
	};

	/**
	 * Each array has exactly two slots; the country, city and province arrays hold Integer
	 * entries, the others hold String.
	 */
	protected final AtomicReferenceArray<String> streetField = new AtomicReferenceArray<>(2);
	protected final AtomicReferenceArray<String> postalCodeField = new AtomicReferenceArray<>(2);
	protected final AtomicReferenceArray<String> noteField = new AtomicReferenceArray<>(2);
	protected final AtomicReferenceArray<Integer> countryField = new AtomicReferenceArray<>(2);
	protected final AtomicReferenceArray<Integer> cityField = new AtomicReferenceArray<>(2);
	protected final AtomicReferenceArray<Integer> provinceField = new AtomicReferenceArray<>(2);
	/**
	 * Each wrapper is built with this object, a key string and one of the arrays above, in a fixed
	 * order matching the field declarations.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected final EditableDataObject.StringAtomicReferenceArray<Object>[] atomicReferenceArray = new EditableDataObject.StringAtomicReferenceArray[]
	{
		new EditableDataObject.StringAtomicReferenceArray(this, "rue", streetField),
		new EditableDataObject.StringAtomicReferenceArray(this, "cp", postalCodeField),
		new EditableDataObject.StringAtomicReferenceArray(this, "note", noteField),
		new EditableDataObject.StringAtomicReferenceArray(this, "pays", countryField),
		new EditableDataObject.StringAtomicReferenceArray(this, "ville", cityField),
		new EditableDataObject.StringAtomicReferenceArray(this, "prov", provinceField)
	};







	
	// --------------------------------------------------------------------------------------------------------//
	// ------------- GETTERS & SETTERS --------------------------------------------------------------------//
	// ------------- FOR THE OBJECTS -----------//
	// --------------------------------------------------------------------------------------------------------//

	@Override
	public final Integer getId() {
		return this.id;
	}
	
	public void setId(Integer id) {
		this.id = id;
		// Putting the sentinel back makes the next hashCode() call recompute from the new id
		// instead of keeping the old one.
		this.hashCode = Integer.MIN_VALUE;
	}

	public final String getStreet() {
		// defaultString turns null into "", so getStreet and getPostalCode never return null,
		// while getNote can.
		return StringUtils.defaultString(this.street);
	}
	
	public void setStreet(String street) {
		this.street = street;
	}

	public final String getPostalCode() {
		return StringUtils.defaultString(this.postalCode);
	}
	
	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public final Boolean getIsFirst() {
		return this.isFirst;
	}
	
	public void setIsFirst(Boolean isFirst) {
		this.isFirst = isFirst;
	}

	public final String getNote() {
		return this.note;
	}
	
	public void setNote(String note) {
		this.note = note;
	}

	public final Person getPerson() {
		return this.person;
	}

	public void setPerson(Person person) {
		this.person = person;
	}

	public final ICountry getCountry() {
		return this.country;
	}
	
	public void setCountry(ICountry country) {
		this.country = country;
	}

	public final ICity getCity() {
		return this.city;
	}
	
	public void setCity(ICity city) {
		this.city = city;
	}

	public final IProvince getProvince() {
		return this.province;
	}
	
	public void setProvince(IProvince province) {
		this.province = province;
	}

	public final Address getNextAddress() {
		return this.nextAddress;
	}
	
	public void setNextAddress(Address nextAddress) {
		this.nextAddress = nextAddress;
	}


	@Override
   	public boolean equals(final Object obj) {
		if (obj == null) {
			return false;
		}
		// Anything that is not an Address is rejected before the parent's class-assignability
		// check and its own comparison run.
		if (!(obj instanceof Address)) {
			return false;
		}
		return super.equals(obj);

	}
	/**
	 * {@inheritDoc}
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// With no id the inherited hash is returned and nothing is cached; once an id exists, e.g.
		// 7, the runtime class name plus ":7" is hashed and stored.
		if (Integer.MIN_VALUE == this.hashCode) {
			if (getId() == null) {
				return super.hashCode();
			} else {
				String hashStr = this.getClass().getName() + ":" + getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	/*
	 * {@inheritDoc}
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Delegates to the inherited text form; no address fields are added here.
		return super.toString();
	}


	

}

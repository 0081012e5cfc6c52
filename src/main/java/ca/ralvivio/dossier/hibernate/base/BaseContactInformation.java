package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.ContactInformation;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.EditableDataObject;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IContactInformation;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IPerson;

import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Entity base for ContactInformation. The hash is cached per id in the inherited hashCode field.
 */
public abstract class BaseContactInformation extends ca.ralvivio.dossier.hibernate.base.AbstractOrderedHibernateObject implements IContactInformation{

	private static final long serialVersionUID = 3448613132139549757L;

	//Constructors
	
	public BaseContactInformation() {
		this.initialize();
	}
	
	public BaseContactInformation(Integer id) {
		this.setId(id);
		this.initialize();
	}
	
	public BaseContactInformation(Integer id, Person person, Integer typeContact, String contact, String note, Boolean isFirst) {
		this.setId(id);
		this.setPerson(person);
		this.setTypeContact(typeContact);
		this.setContact(contact);
		this.setNote(note);
		this.setIsFirst(isFirst);
		this.initialize();
	}
	
	/**
	 * Hook called last by every constructor. The field initializers for contactField, noteField
	 * and atomicReferenceArray have already run when it is called.
	 */
	public void initialize() {
		
	}
	
	// Fields
	
	public static String REF = "ContactInformation";
	public static String PROP_TYPE_CONTACT = "typeContact";
	public static String PROP_CONTACT = "contact";
	public static String PROP_NOTE = "note";
	public static String PROP_IS_FIRST = "isFirst";
	
	private Integer id;
	private Integer typeContact;
	private String contact;
	private String note;
	private Boolean isFirst;
	
	private IPerson person;
	
	private IContactInformation nextContact;
	
	/**
	 * Gets the id to this object
	 * @return Integer
	 */
	public Integer getId() {
		return id;
	}
	
	/**
	 * Sets the id to this object
	 * @param id the id of this object
	 */
	public void setId(Integer id) {
		this.id = id;
		// Resets the inherited hash cache; MIN_VALUE makes the next hashCode call recompute it
		// with the new id.
		this.hashCode = Integer.MIN_VALUE;
	}
	
	
	/**
	 * Gets the typeContact to this object
	 * @return Integer
	 */
	public Integer getTypeContact() {
		return typeContact;
	}
	
	/**
	 * Sets the typeContact to this object
	 * @param typeContact the typeContact of this object
	 */
	public void setTypeContact(Integer typeContact) {
		this.typeContact = typeContact;
	} 
	
	/**
	 * Gets the contact to this object
	 * @return String
	 */
	public String getContact() {
		return contact;
	}
	
	/**
	 * Sets the contact to this object
	 * @param contact the contact of this object
	 */
	public void setContact(String contact) {
		this.contact = contact;
	}
	
	/**
	 * Gets the note to this object
	 * @return String
	 */
	public String getNote() {
		return note;
	} 
	
	/**
	 * Sets the note to this object
	 * @param note the note of this object
	 */	
	public void setNote(String note) {
		this.note = note;
	}
	
	
	/**
	 * Gets the isFirst to this object
	 * @return Boolean
	 */
	public Boolean getIsFirst() {
		return isFirst;
	} 
	
	/**
	 * Sets the isFirst to this object
	 * @param isFirst the isFirst of this object
	 */	
	public void setIsFirst(Boolean isFirst) {
		this.isFirst = isFirst;
	}
	
	/**
	 * Get the person
	 * @return IPerson
	 */
	public IPerson getPerson() {
		return person;
	}
	
	/**
	 * Sets the person
	 * @param person the person to be set
	 */
	public void setPerson(IPerson person) {
		this.person = person;
	}
	
	
	/**
	 * Gets the nextContact of this object
	 * @see #getIsFirst()
	 * @return ContactInformation
	 */
	public ContactInformation getNextContact() {
		// setNextContact accepts any IContactInformation, but this cast means only
		// ContactInformation instances or null may be stored. Any other implementation throws
		// ClassCastException here.
		return (ContactInformation)nextContact;
	}
	
	/**
	 * Set the nextContact on this object.
	 * @see #getNextContact()
	 * @param nextContact the nextContact of this object
	 */
	public void setNextContact(IContactInformation nextContact) {
		this.nextContact = nextContact;
	}
	
	/**
	 * Each array has two slots. These same array objects are passed to the wrappers below.
	 */
	protected final AtomicReferenceArray<String> contactField = new AtomicReferenceArray<String>(2);
	protected final AtomicReferenceArray<String> noteField = new AtomicReferenceArray<String>(2);
	
	/**
	 * The names "contact" and "note" equal PROP_CONTACT and PROP_NOTE. Keep them in step if a
	 * property is renamed.
	 */
	protected final EditableDataObject.StringAtomicReferenceArray<Object>[] atomicReferenceArray = new EditableDataObject.StringAtomicReferenceArray[]{
			new EditableDataObject.StringAtomicReferenceArray<Object>(this, "contact", this.contactField),
			new EditableDataObject.StringAtomicReferenceArray<Object>(this, "note", this.noteField)
	};
	
	
	
	@Override
	public boolean equals(Object obj) {
		if (null == obj) {
			return false;
		}
		// Anything that is not a ContactInformation is rejected before the inherited comparison.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.ContactInformation)) {
			return false;
		}
		
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) {
				// With no id, nothing is cached, so the hash changes once an id is set.
				return super.hashCode();
			}
			// For id 7 this hashes "<runtime class name>:7".
			String hashStr = this.getClass().getName()+":"+this.getId().hashCode();
			this.hashCode = hashStr.hashCode();
		}
		return this.hashCode;
	}
	
	@Override
	public String toString() {
		return super.toString();
	}
	
	

}

/*
 * Holds one person record as a serializable bean whose identity is its Integer id. equals and
 * hashCode look only at that id; the other fields play no part. Each constructor runs its setters
 * and then calls the overridable initialize hook, so a subclass that overrides it sees the fields
 * already set. The hash is computed lazily and cached in the hashCode field, and setId clears that
 * cache, so the two must stay paired. The PROP_ strings give property names as text matching the
 * getters, and REF holds the name Person.
 */
package ca.ralvivio.dossier.hibernate.base;

import java.io.Serializable;

public abstract class BasePerson  implements Serializable {

	private static final long serialVersionUID = -3192956239706633909L;

	public static String REF = "Person";
	public static String PROP_SEARCH_FIRST_NAME = "searchFirstName";
	public static String PROP_RACE = "race";
	public static String PROP_MARITAL_STATUS = "maritalStatus";
	public static String PROP_GENDER = "gender";
	public static String PROP_CITIZENSHIP = "citizenship";
	public static String PROP_LANGUAGE_CODE = "languageCode";
	public static String PROP_IS_USER = "isUser";
	public static String PROP_BIRTH_DATE = "birthDate";
	public static String PROP_MID_INITIAL = "midInitial";
	public static String PROP_FIRST_NAME = "firstName";
	public static String PROP_IS_DELETED = "isDeleted";
	public static String PROP_NOTE = "note";
	public static String PROP_TITLE = "title";
	public static String PROP_ID = "id";
	public static String PROP_LAST_NAME = "lastName";
	public static String PROP_SEARCH_LAST_NAME = "searchLastName";
	public static String PROP_PSWD_FOR_PROTECTED_FOC = "pswdForProtectedDoc";


	// constructors
	public BasePerson () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BasePerson (Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Sets the id, the citizenship link, the name, gender and flag fields through their setters.
	 * midInitial, race, languageCode, maritalStatus, birthDate, note, title and the fields
	 * declared near the end of the class stay null until their own setters run.
	 */
	public BasePerson (
			Integer id,
			ca.ralvivio.dossier.hibernate.Citizenship citizenship,
			java.lang.String lastName,
			java.lang.String searchLastName,
			java.lang.String firstName,
			java.lang.String searchFirstName,
			java.lang.String gender,
			java.lang.Integer isUser,
			java.lang.Integer isDeleted,
			java.lang.String pswdForProtectedDoc) {

		this.setId(id);
		this.setCitizenship(citizenship);
		this.setLastName(lastName);
		this.setSearchLastName(searchLastName);
		this.setFirstName(firstName);
		this.setSearchFirstName(searchFirstName);
		this.setGender(gender);
		this.setIsUser(isUser);
		this.setIsDeleted(isDeleted);
		this.setPswdForProtectedDoc(pswdForProtectedDoc);
		initialize();
	}

	/**
	 * Empty by default. Every constructor calls it as its last step, after each setter it uses, so
	 * an override can rely on those values being present.
	 */
	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks the hash as not yet computed; any other value is the cached result
	 * of hashCode for the current id.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private java.lang.String lastName;
	/**
	 * Stored independently of lastName: setLastName does not touch it and this field's setter does
	 * not touch lastName, so callers that need the two to agree must set both.
	 */
	private java.lang.String searchLastName;
	private java.lang.String midInitial;
	private java.lang.String firstName;
	private java.lang.String searchFirstName;
	private java.lang.String gender;
	private java.lang.Integer race;
	private java.lang.Integer languageCode;
	private java.lang.Integer maritalStatus;
	private java.util.Calendar birthDate;
	private java.lang.Integer isUser;
	private java.lang.String note;
	private java.lang.String title;
	private java.lang.Integer isDeleted;
	private java.lang.String pswdForProtectedDoc;

    private ca.ralvivio.dossier.hibernate.Citizenship citizenship;




	/**
	 * Return the unique identifier of this class
     */
	public Integer getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 */
	public void setId (Integer id) {
		this.id = id;
		// Clearing the cache makes the next hashCode call rebuild the hash from the new id. An
		// instance held in a HashSet or as a HashMap key must not get a new id while stored there,
		// because it would then hash to a different bucket.
		this.hashCode = Integer.MIN_VALUE;
	}




	public java.lang.String getLastName () {
		return lastName;
	}

	public void setLastName (java.lang.String lastName) {
		this.lastName = lastName;
	}




	public java.lang.String getSearchLastName () {
		return searchLastName;
	}

	public void setSearchLastName (java.lang.String searchLastName) {
		this.searchLastName = searchLastName;
	}




	public java.lang.String getMidInitial () {
		return midInitial;
	}

	public void setMidInitial (java.lang.String midInitial) {
		this.midInitial = midInitial;
	}




	public java.lang.String getFirstName () {
		return firstName;
	}

	public void setFirstName (java.lang.String firstName) {
		this.firstName = firstName;
	}




	public java.lang.String getSearchFirstName () {
		return searchFirstName;
	}

	public void setSearchFirstName (java.lang.String searchFirstName) {
		this.searchFirstName = searchFirstName;
	}




	public java.lang.String getGender () {
		return gender;
	}

	public void setGender (java.lang.String gender) {
		this.gender = gender;
	}




	public java.lang.Integer getRace () {
		return race;
	}

	public void setRace (java.lang.Integer race) {
		this.race = race;
	}




	public java.lang.Integer getLanguageCode () {
		return languageCode;
	}

	public void setLanguageCode (java.lang.Integer languageCode) {
		this.languageCode = languageCode;
	}




	public java.lang.Integer getMaritalStatus () {
		return maritalStatus;
	}

	public void setMaritalStatus (java.lang.Integer maritalStatus) {
		this.maritalStatus = maritalStatus;
	}




	/**
	 * Returns the held Calendar itself, not a copy, so a caller that changes the returned object
	 * changes this person's birth date.
	 */
	public java.util.Calendar getBirthDate () {
		return birthDate;
	}

	public void setBirthDate (java.util.Calendar birthDate) {
		this.birthDate = birthDate;
	}




	public java.lang.Integer getIsUser () {
		return isUser;
	}

	public void setIsUser (java.lang.Integer isUser) {
		this.isUser = isUser;
	}




	public java.lang.String getNote () {
		return note;
	}

	public void setNote (java.lang.String note) {
		this.note = note;
	}




	public java.lang.String getTitle () {
		return title;
	}

	public void setTitle (java.lang.String title) {
		this.title = title;
	}




	public java.lang.Integer getIsDeleted () {
		return isDeleted;
	}

	public void setIsDeleted (java.lang.Integer isDeleted) {
		this.isDeleted = isDeleted;
	}




	public ca.ralvivio.dossier.hibernate.Citizenship getCitizenship () {
		return citizenship;
	}

	public void setCitizenship (ca.ralvivio.dossier.hibernate.Citizenship citizenship) {
		this.citizenship = citizenship;
	}




	public java.lang.String getPswdForProtectedDoc () {
		return pswdForProtectedDoc;
	}

	public void setPswdForProtectedDoc (java.lang.String pswdForProtectedDoc) {
		this.pswdForProtectedDoc = pswdForProtectedDoc;
	}



	/**
	 * Equal only when the other object is a Person and both ids are non-null and equal. If either
	 * id is null the result is false, so instances without ids never compare equal.
	 */
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.Person)) return false;
		else {
			ca.ralvivio.dossier.hibernate.Person person = (ca.ralvivio.dossier.hibernate.Person) obj;
			if ((null == this.getId()) || (null == person.getId())) return false;
			else return (this.getId().equals(person.getId()));
		}
	}


	/**
	 * With no id it returns Object's identity hash without caching it, so a later setId still
	 * leads to an id-based value. With an id it hashes the runtime class name, a colon and the
	 * id's hash, then caches the result; for a Person with id 42 the hashed string is
	 * "ca.ralvivio.dossier.hibernate.Person:42". If that string hashes to exactly
	 * Integer.MIN_VALUE, the value is simply recomputed on each call with the same result.
	 */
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
	 * Keeps Object's form, the class name, an at sign and the identity hash in hex, so the id does
	 * not appear.
	 */
	public String toString () {
		return super.toString();
	}

	/**
	 * Like the fields declared after it, this has no PROP_ constant and is not set by any
	 * constructor, so code that names properties by string must spell out "niu" itself.
	 */
	private java.lang.String niu;

	/**
	 * Return the value associated with the column: niu
	 */
	public java.lang.String getNiu () {
		return niu;
	}

	/**
	 * Set the value related to the column: niu
	 */
	public void setNiu (java.lang.String niu) {
		this.niu = niu;
	}

	private java.lang.String firstNameDsq;

	/**
	 * Return the value associated with the column: firstNameDsq
	 */
	public java.lang.String getFirstNameDsq () {
		return firstNameDsq;
	}

	/**
	 * Set the value related to the column: firstNameDsq
	 */
	public void setFirstNameDsq (java.lang.String firstNameDsq) {
		this.firstNameDsq = firstNameDsq;
	}

	private java.lang.String lastNameDsq;

	/**
	 * Return the value associated with the column: lastNameDsq
	 */
	public java.lang.String getLastNameDsq () {
		return lastNameDsq;
	}

	/**
	 * Set the value related to the column: lastNameDsq
	 */
	public void setLastNameDsq (java.lang.String lastNameDsq) {
		this.lastNameDsq = lastNameDsq;
	}

	private java.lang.String aliasSk;

	/**
	 * Return the value associated with the column: aliasSk
	 */
	public java.lang.String getAliasSk () {
		return aliasSk;
	}

	/**
	 * Set the value related to the column: aliasSk
	 */
	public void setAliasSk (java.lang.String aliasSk) {
		this.aliasSk = aliasSk;
	}

	private java.lang.Integer scanned;

	/**
	 * Return the value associated with the column: scanned
	 */
	public java.lang.Integer getScanned () {
		return scanned;
	}

	/**
	 * Set the value related to the column: scanned
	 */
	public void setScanned (java.lang.Integer scanned) {
		this.scanned = scanned;
	}
}

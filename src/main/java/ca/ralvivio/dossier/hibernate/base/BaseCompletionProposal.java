/*
 * Holds the persistent fields of a completion proposal: an Integer id, control, name, result, two
 * Integer language codes and a linked Person. All three constructors run their setters first and
 * call the initialize hook last, so a subclass can adjust fields after they are set. Equality
 * depends only on id. The hash is derived from the runtime class name and id and cached until
 * setId clears it. The PROP_ constants name the properties for query code.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.CompletionProposal;
import ca.ralvivio.dossier.hibernate.Person;

import java.io.Serializable;

public abstract class BaseCompletionProposal implements Serializable {

	/**
	 * Fixed serialization version for this class.
	 */
	private static final long serialVersionUID = -2686798463679474390L;

	/**
	 * Entity name string, paired with the PROP_ property names below.
	 */
	public static String REF = "CompletionProposal";

	public static String PROP_CONTROL = "control";

	public static String PROP_COMPLETION_NAME = "completionName";

	public static String PROP_COMPLETION_RESULT = "completionResult";

	public static String PROP_LANGUE = "langue";

	public static String PROP_LANGUE_CONTEXTE = "langueContexte";

	public BaseCompletionProposal() {
		// Hook called after construction; it does nothing here and subclasses may override it.
		initialize();
	}

	public BaseCompletionProposal(java.lang.Integer id) {
		setId(id);
		initialize();
	}

	public BaseCompletionProposal(java.lang.Integer id, java.lang.Integer control,
			java.lang.String completionName, java.lang.String completionResult,
			java.lang.Integer langue, java.lang.Integer langueContexte) {
		setId(id);
		setControl(control);
		setCompletionName(completionName);
		setCompletionResult(completionResult);
		setLangue(langue);
		setLangueContexte(langueContexte);
		// Initialize runs after every setter, so an override sees the supplied values.
		initialize();
	}

	protected void initialize() {
	}

	/**
	 * Cached hash; Integer.MIN_VALUE marks it as not yet computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// ************************************************************************************
	// Primary key
	// ************************************************************************************

	private java.lang.Integer id;

	// ************************************************************************************
	// Fields
	// ************************************************************************************

	private java.lang.Integer control;
	private java.lang.String completionName;
	private java.lang.String completionResult;
	private java.lang.Integer langue;
	private java.lang.Integer langueContexte;

	/**
	 * Return the unique identifier of this class
	 */
	public java.lang.Integer getId() {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * 
	 * @param id
	 *            the new ID
	 */
	public void setId(java.lang.Integer id) {
		this.id = id;
		// Clears the cached hash so the next hashCode call recomputes it from the new id.
		this.hashCode = Integer.MIN_VALUE;
	}

	public java.lang.Integer getControl() {
		return control;
	}

	public void setControl(java.lang.Integer control) {
		this.control = control;
	}

	public java.lang.String getCompletionName() {
		return completionName;
	}

	public void setCompletionName(java.lang.String completionName) {
		this.completionName = completionName;
	}

	public java.lang.String getCompletionResult() {
		return completionResult;
	}

	public void setCompletionResult(java.lang.String completionResult) {
		this.completionResult = completionResult;
	}

	/**
	 * The person link is not set by any constructor; only setPerson assigns it.
	 */
	private Person person;

	public Person getPerson() {
		return person;
	}

	public void setPerson(Person person) {
		this.person = person;
	}

	public java.lang.Integer getLangue() {
		return langue;
	}

	public void setLangue(java.lang.Integer langue) {
		this.langue = langue;
	}

	public java.lang.Integer getLangueContexte() {
		return langueContexte;
	}

	public void setLangueContexte(java.lang.Integer langueContexte) {
		this.langueContexte = langueContexte;
	}

	public boolean equals(Object obj) {
		if (null == obj)
			return false;
		// The check is against the concrete CompletionProposal type, so instances of other
		// subclasses of this base never compare equal.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.CompletionProposal))
			return false;
		else {
			CompletionProposal completionProposal = (CompletionProposal) obj;
			// An object with no id is never equal to anything, not even another unsaved proposal.
			if (null == this.getId() || null == completionProposal.getId())
				return false;
			else
				return (this.getId().equals(completionProposal.getId()));
		}
	}

	public int hashCode() {
		// The hash is computed only while the sentinel is still in place.
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id it falls back to identity hashing and does not cache it, so the hash
			// changes once an id is assigned.
			if (null == this.getId())
				return super.hashCode();
			else {
				// For example, a CompletionProposal with id 7 hashes the string
				// "ca.ralvivio.dossier.hibernate.CompletionProposal:7", because Integer 7 hashes
				// to 7.
				String hashStr = this.getClass().getName() + ":"
						+ this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	public String toString() {
		// Uses Object's default form: class name and identity hash.
		return super.toString();
	}

}

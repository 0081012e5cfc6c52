package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.fmedx.Details_acte;

import java.io.Serializable;

public abstract class BaseDetails_acte_modifiees implements Serializable {
	private static final long serialVersionUID = 1L;

	public static String REF = "Details_acte_modifiees";

	// constructors
	public BaseDetails_acte_modifiees() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDetails_acte_modifiees(String no_detail) {
		// The id is set before initialize() so an overriding initialize() can see it.
		this.setNo_detail(no_detail);
		initialize();
	}

	public void initialize() {
	}

	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private String no_detail;

	/**
	 * Return the unique identifier of this class
	 * 
	 * @return the current value of the no_detail field
	 */
	public String getNo_detail() {
		return no_detail;
	}

	/**
	 * Set the unique identifier of this class
	 * 
	 * @param no_detail the new ID
	 */
	public void setNo_detail(String no_detail) {
		this.no_detail = no_detail;
		// Clears the cached hash so it is recomputed from the new id.
		this.hashCode = Integer.MIN_VALUE;
	}

	@Override
	public boolean equals(Object obj) {
		if (null == obj) {
			return false;
		} else if (!(obj instanceof BaseDetails_acte_modifiees)) {
			return false;
		} else {
			BaseDetails_acte_modifiees details_acte = (BaseDetails_acte_modifiees) obj;
			// Objects lacking an id never compare equal.
			if ((null == this.getNo_detail()) || (null == details_acte.getNo_detail())) {
				return false;
			} else {
				return ((this.getNo_detail().equals(details_acte.getNo_detail())));
			}
		}
	}

	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getNo_detail()) {
				// Without an id the identity hash is returned uncached. The hash changes once an
				// id is set.
				return super.hashCode();
			} else {
				// Example: id "A" has hashCode 65, so hashStr is the runtime class name followed
				// by ":65".
				String hashStr = this.getClass().getName() + ":" + this.getNo_detail().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}

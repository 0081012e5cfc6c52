/*
 * Abstract serializable base whose only state is the String key err_date, which drives both
 * equality and hashing. The hash is computed once and cached, and setErr_date clears the cache.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.fmedx.Fich_err_v;

import java.io.Serializable;

public abstract class BaseFich_err_v  implements Serializable {

	public static String REF = "Fich_err_v";


	// constructors
	public BaseFich_err_v () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseFich_err_v (String err_date) {
		this.setErr_date(err_date);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE means no hash has been cached yet.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private String err_date;



	/**
	 * Return the unique identifier of this class
	 */
	public String getErr_date () {
		return err_date;
	}

	/**
	 * Set the unique identifier of this class
	 * @param err_date the new ID
	 */
	public void setErr_date (String err_date) {
		this.err_date = err_date;
		// Clearing the cache makes the next hashCode call use the new key.
		this.hashCode = Integer.MIN_VALUE;
	}







	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof Fich_err_v)) return false;
		else {
			Fich_err_v fich_err_v = (Fich_err_v) obj;
			if (null != this.getErr_date() && null != fich_err_v.getErr_date()) {
				return (this.getErr_date().equals(fich_err_v.getErr_date()));
			}
		}
		// Reached when either key is null, so such instances never compare equal.
		return false;
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no key, the identity hash is returned and not cached.
			if (null == this.getErr_date()) return super.hashCode();
			else {
				// Combines the runtime class name, a colon and the key's hash, then hashes that
				// text.
				String hashStr = this.getClass().getName() + ":" + this.getErr_date().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		return super.toString();
	}


}

/*
 * Extends Code with three integer fields and exposes French and English descriptions as trimmed
 * views of Code's short descriptions. Equality requires a DiagnosticCIM9 and then defers to Code,
 * and the hash is cached from the class name and the id.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Code;
import ca.ralvivio.dossier.hibernate.DiagnosticCIM9;
import ca.ralvivio.ofys.util.StringUtils;

public  abstract class BaseDiagnosticCIM9 extends Code {

	private static final long serialVersionUID = 1L;


	// constructors
	public BaseDiagnosticCIM9 () {
		initialize();
	}

	public BaseDiagnosticCIM9 (Integer id) {
		setId(id);
		initialize();
	}

	public void initialize () {}

	private int hashCode = Integer.MIN_VALUE;

	// fields
	private Integer mod003;
	private Integer mod135;
	private Integer allergie;




	public String getDescFr() {
		// Runs the short French description through defaultString with an empty fallback and trims
		// it, so "  abc " reads as "abc".
		return StringUtils.defaultString(getDescShortFr(), "").trim();
	}

	public void setDescFr(String descFr) {
		// Calls super.setDescShortFr, bypassing any override of setDescShortFr, whereas setDescEn
		// goes through the overridable setDescShortEn.
		super.setDescShortFr(descFr);
	}

	public String getDescEn() {
		return StringUtils.defaultString(getDescShortEn(), "").trim();
	}

	public void setDescEn(String descEn) {
		setDescShortEn(descEn);
	}

	public Integer getMod003() {
		return mod003;
	}

	public void setMod003(Integer mod003) {
		this.mod003 = mod003;
	}

	public Integer getMod135() {
		return mod135;
	}

	public void setMod135(Integer mod135) {
		this.mod135 = mod135;
	}

	public Integer getAllergie() {
		return allergie;
	}

	public void setAllergie(Integer allergie) {
		this.allergie = allergie;
	}


	public boolean equals (Object obj) {
		if (null == obj) {
			return false;
		}
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.DiagnosticCIM9)) {
			return false;
		}
		else {
			return (super.equals(obj));
		}
	}

	public int hashCode () {
		// This class writes the cache only here, so an id set after the hash is first computed
		// leaves the old value in place.
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) {
				return super.hashCode();
			}
			else {
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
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

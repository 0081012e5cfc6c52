/*
 * Entity over BaseSignataires that adds a deep copy with the key removed and ordering by name.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.SerializationUtils;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseSignataires;

public class Signataires extends BaseSignataires {
	private static final long serialVersionUID = 1L;

	public Signataires() {
		super();
	}

	public Signataires(String pkidc) {
		super(pkidc);
	}

	public static Signataires copyAll(Object copyFrom, int copyWhat) {
		// Clones by serialization, then nulls pkidc so the copy does not carry the source's key.
		Signataires copyTo = (Signataires) SerializationUtils.clone((Signataires)copyFrom);
		copyTo.setPkidc(null);
		return copyTo;
	}

	public int compareTo(Object o) {
		// Compares by getNom only, so o must be a Signataires or the cast fails.
		Signataires ad = (Signataires) o;
		return this.getNom().compareTo(ad.getNom());
	}


}

/*
 * Inscription category with two constants carrying values 0 and 1, found by value or by constant
 * name; both lookups return null for null or unknown input.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.ofys.util.EnumWithValue;

public enum XInscriptionCategory implements EnumWithValue {

	MF(0),
	SV(1);

	public final int value;
	private XInscriptionCategory(int v) {
		this.value = v;
	}

	@Override
	public int getValue() {
		return value;
	}

	public XInscriptionCategory fromValue(Integer id) {
		return from(id);
	}

	
	public static XInscriptionCategory from(Integer id) {

		if (id != null) {
			for (XInscriptionCategory e : XInscriptionCategory.values()) {
				// id unboxes here, which is why null was excluded above.
				if (e.value == id) {
					return e;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	
	public static XInscriptionCategory from(String id) {

		if (id != null) {
			for (XInscriptionCategory e : XInscriptionCategory.values()) {
				if (e.name().equals(id)) {
					return e;
				}
			}
			return null;
		} else {
			return null;
		}
	}
	
	
	@Override
	public String toString() {
		return Messages.getString("B2B.XInscriptionCategory." + name()); //$NON-NLS-1$
	}
	

}

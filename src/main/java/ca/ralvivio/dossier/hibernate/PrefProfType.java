/*
 * Defines the fixed set of preference profile categories, each tied to a stable integer code from
 * 0 to 6 and a display label returned by toString. The from method turns a stored Integer code
 * back into its constant.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.ofys.util.EnumWithValue;

public enum PrefProfType implements EnumWithValue {
	DX(0) {
		public String toString() {
			return "Diagnostics";  //$NON-NLS-1$
		}
	},

		CODES(1) {
		public String toString() {
			return "Codes de facturation";  //$NON-NLS-1$
		}
	},
	
	CX(2) {
		public String toString() {
			return "\ufffdl\ufffdments de contexte";  //$NON-NLS-1$
		}
	},
		
	LOCAL(3) {
		public String toString() {
			return "Localit\ufffds (non codifi\ufffds)";  //$NON-NLS-1$
		}
	},
	
	ETAB(4) {
		public String toString() {
			return "\ufffdtablissements (codifi\ufffds)";  //$NON-NLS-1$
		}
	},
	
	SECT(5) {
		public String toString() {
			return "Secteurs d'activit\ufffd";  //$NON-NLS-1$
		}
	},
	
	AUTRES(6) {
		public String toString() {
			return "Autres";  //$NON-NLS-1$
		}
	};

	
	/**
	 * Integer code kept for each constant; from matches stored values against this, not against
	 * ordinal().
	 */
	final public int value;
	
	public int getValue() {
		return value;
	}
	
	private PrefProfType(int _value){
		value = _value;
		
	}

	/**
	 * Scans every constant in turn; returns null both for a null argument and for a code with no
	 * matching constant, such as 7.
	 */
	static public PrefProfType from(Integer value) {
		if (value != null) {
			for (PrefProfType e : values()) {
				if (e.value == value.intValue()) {
					return e;
				}
			}
			
			return null;
			
		} else {
			return null;
		}
		
	}
}

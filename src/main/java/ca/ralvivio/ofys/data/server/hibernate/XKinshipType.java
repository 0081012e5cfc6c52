/*
 * Lists kinship relations, each paired with a fixed integer code and shown through a localized
 * label that Messages looks up under a FamilyHistory key. The codes run from 0 to 13 in
 * declaration order, so each code equals the constant's ordinal. getStringValue builds the label
 * list for display, and from converts a stored code back into a constant.
 */
package ca.ralvivio.ofys.data.server.hibernate;

import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.ofys.data.server.hibernate.mapping.EnumWithValue;

public enum XKinshipType implements EnumWithValue {
	
	NON_PRECISE (0)
	{		
		@Override
		public String toString() {			
			return Messages.getString("FamilyHistory.NON_PRECISE");
		}		
	},PERE (1) {

		@Override
		public String toString() {			
			return Messages.getString("FamilyHistory.PERE");
		}
		
	},	
	MERE (2) {

		@Override
		public String toString() {			
			return Messages.getString("FamilyHistory.MERE");
		}
		
	},
	GRANDPERE (3) {

		@Override
		public String toString() {			
			return Messages.getString("FamilyHistory.GRANDPERE");
		}
		
	},
	GRANDMERE (4) {

		@Override
		public String toString() {			
			return Messages.getString("FamilyHistory.GRANDMERE");
		}
		
	},
	FRERE (5) {

		@Override
		public String toString() {			
			return Messages.getString("FamilyHistory.FRERE");
		}
		
	},
	SOEUR (6) {

		@Override
		public String toString() {			
			return Messages.getString("FamilyHistory.SOEUR");
		}
		
	},
	FILS (7) {

		@Override
		public String toString() {			
			return Messages.getString("FamilyHistory.FILS");
		}
		
	},
	FILLE (8) {

		@Override
		public String toString() {			
			return Messages.getString("FamilyHistory.FILLE");
		}
		
	},
	ONCLE_PATERNEL (9) {

		@Override
		public String toString() {			
			return Messages.getString("FamilyHistory.ONCLE_PATERNEL");
		}
		
	},
	TANTE_PATERNELLE (10) {

		@Override
		public String toString() {			
			return Messages.getString("FamilyHistory.TANTE_PATERNELLE");
		}
		
	},
	ONCLE_MATERNEL (11) {

		@Override
		public String toString() {			
			return Messages.getString("FamilyHistory.ONCLE_MATERNEL");
		}
		
	},
	TANTE_MATERNELLE (12) {

		@Override
		public String toString() {			
			return Messages.getString("FamilyHistory.TANTE_MATERNELLE");
		}
		
	},
	ANOTHER (13) {

		@Override
		public String toString() {			
			// The message key for this constant is AUTRES, not the constant's name.
			return Messages.getString("FamilyHistory.AUTRES");
		}
		
	};
	
	/**
	 * The stored integer is what getValue exposes through EnumWithValue and what from() matches
	 * against.
	 */
	public final int value;
		
	XKinshipType (int value)
	{
		this.value = value;
	}
	
	/* (non-Javadoc)
	 * @see ca.ralvivio.ofys.data.server.hibernate.mapping.EnumWithValue#getValue()
	 */
	public int getValue() {		
		return value;
	}
	
	/**
	 * Labels come out in declaration order, so index i holds the label for the constant whose code
	 * is i; for example, index 9 holds the ONCLE_PATERNEL label.
	 */
	public static String[] getStringValue ()
	{
		String [] s = new String[values().length];
		int i = 0;
		for (XKinshipType e : values())
			s[i++] = e.toString();
		return s;	
	}
	
	/**
	 * Searches the constants one by one; from(9) returns ONCLE_PATERNEL, while a null argument or
	 * an unmatched code such as 14 returns null.
	 */
	public static XKinshipType from (Integer value)
	{
		if (value != null)
		{
			for (XKinshipType e : values())
				if (e.value == value.intValue())
					return e;

			return null;
		}
		else
			return null;
	}	
}

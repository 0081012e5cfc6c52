/*
 * Disability codes 0 to 20, each paired with a numeric id that getValue returns; lookups go by id
 * or by code, and codes are compared in two-digit form, so "5", 5 and "05" all find C05.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.ofys.util.EnumWithValue;

public enum XDisabilityCode implements EnumWithValue {

	
	C00(1, "0"), C01(2, "1"), C02(3, "2"), C03(4, "3"),
	C04(5, "4"), C05(7, "5"), C06(6, "6"), C07(8, "7"),
	C08(9, "8"), C09(12, "9"),

	C10(13, "10"), C11(14, "11"), C12(15, "12"), C13(16, "13"),
	C14(17, "14"), C15(19, "15"), C16(20, "16"), C17(21, "17"),
	C18(22, "18"), C19(23, "19"), C20(24, "20");
	
	
	public final int id;
	public final String code;
	private XDisabilityCode(int id, String code) {
		this.id = id;
		this.code = code;
	}
	
	/**
	 * Linear scan on id; ids do not follow code order (C05 is 7, C06 is 6), and 10, 11 and 18
	 * belong to no constant, so those return null.
	 */
	public static XDisabilityCode fromValue(int s) {
		for (XDisabilityCode x : XDisabilityCode.values()) {
			if (x.id == s) {
				return x;
			}	
		}
		return null;
	}
	
	public String getCode2chifres() {
		return (code.length() == 1) ? ("0" + code) : code;
	}
	
	/**
	 * Pads values below 10 to two digits, e.g. 7 becomes "07"; a negative value finds no match.
	 */
	public static XDisabilityCode fromCode(int codeInt) {
		String c = codeInt < 10 ? "0" + String.valueOf(codeInt) : String.valueOf(codeInt);
		return fromCode(c);
	}

	public static XDisabilityCode fromCode(String code) {

		if (code == null) {
			return null;
		}

		if (code.length() == 1) {
			code = "0" + code;
		}

		for (XDisabilityCode d : XDisabilityCode.values()) {
			
			// Each stored code is padded the same way before comparing.
			String code2 = (d.code.length() == 1) ? "0" + d.code : d.code;
			if (code2.equals(code)) {
				return d;
			}	
		}
		
		return null;
	}
	
	
	
	
	public int getId() {
		return id;
	}

	public int getCodeInt() {
		return Integer.parseInt(code);
	}
	
	public String getCode() {
		return code;
	}
	
	public String getDescription() {
		
		return Messages.getString("XDisabilityCode." + code + ".descLongue"); //$NON-NLS-1$ //$NON-NLS-2$
		
	}

	
	
	
	@Override
	public int getValue() {
		return id;
	}

	public static void main(String arg[]) {
		for (XDisabilityCode d : XDisabilityCode.values()) {
			System.out.println(d.code + " " + d.getDescription());
		}
	}

	
}

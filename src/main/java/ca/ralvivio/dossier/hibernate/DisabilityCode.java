/*
 * Disability code entity with two static lookup tables that translate between five-character and
 * two-character forms of a code. code2chifres maps each five-character key to its two-character
 * value, and code5chifres holds the same pairs reversed. Translating one way and back therefore
 * returns the starting value for any of the seventeen listed codes; for example "99510" gives "09"
 * and "09" gives "99510".
 */
package ca.ralvivio.dossier.hibernate;

import java.util.HashMap;

public class DisabilityCode extends ca.ralvivio.dossier.hibernate.base.BaseDisabilityCode {

	private static final long serialVersionUID = 1L;

	/* [CONSTRUCTOR MARKER BEGIN] */
	public DisabilityCode () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DisabilityCode (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public DisabilityCode (
		java.lang.Integer id,
		java.lang.String code,
		java.lang.String description) {

		super (
			id,
			code,
			description);
	}

	/* [CONSTRUCTOR MARKER END] */

	private static HashMap<String, String> code2chifres;
	private static HashMap<String, String> code5chifres;
	static {
		// Both maps are filled once, when the class loads. A code that is not listed makes either
		// lookup return null.
		code2chifres = new HashMap<String, String>(17);
		code2chifres.put("00000", "00");
		code2chifres.put("99500", "01");
		code2chifres.put("99501", "02");
		code2chifres.put("99502", "03");
		code2chifres.put("99503", "04");
		code2chifres.put("99504", "05");
		code2chifres.put("99505", "06");
		code2chifres.put("99506", "07");
		code2chifres.put("99507", "08");
		// The two-character form here is two spaces, and the reverse table below maps two spaces
		// back to this key.
		code2chifres.put("99508", "  ");
		code2chifres.put("99509", "99");
		code2chifres.put("99510", "09");
		code2chifres.put("99511", "10");
		code2chifres.put("99512", "11");
		code2chifres.put("99513", "12");
		code2chifres.put("99514", "13");
		code2chifres.put("99515", "14");

		
		code5chifres = new HashMap<String, String>(17);
		code5chifres.put("  ", "99508");
		code5chifres.put("00", "00000");
		code5chifres.put("01", "99500");
		code5chifres.put("02", "99501");
		code5chifres.put("03", "99502");
		code5chifres.put("04", "99503");
		code5chifres.put("05", "99504");
		code5chifres.put("06", "99505");
		code5chifres.put("07", "99506");
		code5chifres.put("08", "99507");
		code5chifres.put("09", "99510");
		code5chifres.put("10", "99511");
		code5chifres.put("11", "99512");
		code5chifres.put("12", "99513");
		code5chifres.put("13", "99514");
		code5chifres.put("14", "99515");
		code5chifres.put("99", "99509");
	}


	/**
	 * Uses this entity's stored code as the key, so it returns null when that code is not one of
	 * the five-character keys.
	 */
	public String getCode2chifres() {
		return code2chifres.get(getCode());
	}

	public static String getCode2chifres(String code) {
		return code2chifres.get(code);
	}

	public static String getCode5chifres(String code) {
		return code5chifres.get(code);
	}
}

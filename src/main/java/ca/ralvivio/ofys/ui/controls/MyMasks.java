package ca.ralvivio.ofys.ui.controls;

/**
 * Masks used by several forms.
 */
public class MyMasks {

	/**
	 * Canadian postal code, e.g. H2X 1Y4.
	 */
	public static final MyMask canadaPostalCode = new MyMask("A9A 9A9"); //$NON-NLS-1$

	/**
	 * North American phone number, e.g. (514)555-1234.
	 */
	public static final MyMask phoneNumber = new MyMask("(999)999-9999"); //$NON-NLS-1$

	/**
	 * Expiration of a health insurance card, month and year, e.g. 05/27.
	 */
	public static final MyMask expirationCam = new MyMask("99/99"); //$NON-NLS-1$
}

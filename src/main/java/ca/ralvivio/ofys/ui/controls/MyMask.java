/*
 * Holds a mask string that MyMaskedText.setMask passes to the library.
 */
package ca.ralvivio.ofys.ui.controls;

/**
 * An input mask, as {@link ca.ralvivio.controls.MaskedText} reads it: '9' a digit, '#' a digit, a
 * sign or a space, 'A' a letter, '!' any character, any other character stands for itself.
 */
public class MyMask {

	private final String mask;

	public MyMask(final String pMask) {
		// The string is kept exactly as given.
		this.mask = pMask;
	}

	/**
	 * @return the mask as a text, e.g. "A9A 9A9"
	 */
	public String getMask() {
		return this.mask;
	}
}

/*
 * Gives MyMaskedText the form look. Every constructor leads into the six-argument one, which
 * passes style, mask and validation flags to MyMaskedText and then frames its text control in this
 * class's static colour. The option argument is accepted but never passed on. setTypeValidation
 * and getTypeValidation map onto the inherited validation style.
 */
package ca.ralvivio.controls.form;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.dossier.lib.INamText;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;

/**
 * A MaskedText drawn by a form toolkit, framed in the colour chosen at start
 * (setColorAtIntro).
 */
public class FormMaskedText extends MyMaskedText implements INamText {

	/**
	 * A static colour separate from FormText's, read only when a field is constructed; null means
	 * no frame is drawn.
	 */
	private static Color colorBackground;

	/**
	 * A field without validation.
	 */
	public FormMaskedText(Composite parent, FormToolkit toolkit, String mask) {
		// Defaults to SWT.SINGLE, then the next constructor adds MaskedText.VALID_NOT and option
		// 0.
		this(parent, toolkit, mask, SWT.SINGLE);
	}

	/**
	 * A field without validation.
	 *
	 * @param style the style of the Text
	 */
	public FormMaskedText(Composite parent, FormToolkit toolkit, String mask, int style) {
		this(parent, toolkit, mask, style, MaskedText.VALID_NOT, 0);
	}

	/**
	 * @param mask the mask, null for none
	 * @param valid MaskedText.VALID_* flags
	 * @param option kept for the callers, without effect on the field
	 */
	public FormMaskedText(Composite parent, FormToolkit toolkit, String mask, int valid, int option) {
		this(parent, toolkit, mask, SWT.SINGLE, valid, option);
	}

	/**
	 * @param style the style of the Text
	 */
	public FormMaskedText(Composite parent, FormToolkit toolkit, String mask, int style, int valid, int option) {
		super(parent, toolkit, style, mask, valid);
		// The frame listener reads myText's bounds at each paint, so it follows any layout that
		// subclasses set later.
		FormText.paintFrame(myText, colorBackground);
	}

	/**
	 * The frame colour of the fields made from now on.
	 */
	public static void setColorAtIntro(Color background) {
		colorBackground = background;
	}

	public Text getMyText() {
		return myText;
	}

	/**
	 * The validation: MaskedText.VALID_* flags.
	 */
	public void setTypeValidation(int typeVal) {
		setValidStyle(typeVal);
	}

	public int getTypeValidation() {
		return getValidStyle();
	}
}

/*
 * Passes both constructors straight to the library's decimal text; the two-argument form leaves
 * the style to the library.
 */
package ca.ralvivio.ofys.ui.controls.form;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A text of a form that only takes a decimal number.
 */
public class FormTextDecimal extends ca.ralvivio.controls.form.FormTextDecimal {

	public FormTextDecimal(final Composite parent, final FormToolkit toolkit) {
		super(parent, toolkit);
	}

	/**
	 * @param style style of the text
	 */
	public FormTextDecimal(final Composite parent, final FormToolkit toolkit, final int style) {
		super(parent, toolkit, style);
	}
}

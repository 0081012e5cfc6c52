/*
 * Passes construction straight to the library's form radio, giving it a type in this package.
 */
package ca.ralvivio.ofys.ui.controls.form;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A radio (or check) button of a form.
 */
public class FormRadio extends ca.ralvivio.controls.form.FormRadio {

	public FormRadio(final Composite parent, final String text, final int style, final FormToolkit toolkit) {
		super(parent, text, style, toolkit);
	}
}

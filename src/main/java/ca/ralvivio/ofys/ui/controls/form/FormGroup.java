/*
 * Wraps the library's form group so it can be handled as an IControl, returning itself as the
 * control to lay out and focus.
 */
package ca.ralvivio.ofys.ui.controls.form;

import ca.ralvivio.ofys.ui.controls.IControl;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A group box of a form.
 */
public class FormGroup extends ca.ralvivio.controls.form.FormGroup implements IControl {

	public FormGroup(final Composite parent, final int style, final FormToolkit toolkit) {
		super(parent, style, toolkit);
	}

	@Override
	public Control getControl() {
		return this;
	}
}

/*
 * A Group adapted to a form toolkit when it is built; checkSubclass is emptied because SWT
 * otherwise refuses subclasses of its widgets.
 */
package ca.ralvivio.controls.form;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A group box drawn by a form toolkit.
 */
public class FormGroup extends Group {

	public FormGroup(Composite parent, int style, FormToolkit toolkit) {
		super(parent, style);
		toolkit.adapt(this);
	}

	@Override
	protected void checkSubclass() {
		// a Group is extended on purpose
	}
}

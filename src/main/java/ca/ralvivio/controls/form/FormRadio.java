/*
 * A Button whose text is set before it is adapted to the toolkit with focus and keyboard tracking;
 * checkSubclass is emptied so that SWT allows the subclass.
 */
package ca.ralvivio.controls.form;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A radio (or check) button drawn by a form toolkit.
 */
public class FormRadio extends Button {

	public FormRadio(Composite parent, String text, int style, FormToolkit toolkit) {
		super(parent, style);
		setText(text);
		toolkit.adapt(this, true, true);
	}

	@Override
	protected void checkSubclass() {
		// a Button is extended on purpose
	}
}

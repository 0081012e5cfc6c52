/*
 * Adapts the library's form label to IControl and passes the foreground colour on to the inner
 * label.
 */
package ca.ralvivio.ofys.ui.controls.form;

import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.ofys.ui.controls.IControl;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A label of a form: the composite is what is laid out and keeps the data, the label it holds
 * ({@link #myLabel}) shows the text.
 */
public class MyLabel extends FormLabel implements IControl {

	public MyLabel(final Composite parent, final String text, final int style, final FormToolkit toolkit) {
		super(parent, text, style, toolkit);
	}

	@Override
	public Control getControl() {
		return this;
	}

	@Override
	public void setForeground(final Color color) {
		super.setForeground(color);
		// The text is drawn by the inner label, so colouring only the composite would leave the
		// text unchanged.
		this.myLabel.setForeground(color);
	}
}

/*
 * A form text field that also serves as an IControl. The composite returned by getControl is what
 * gets laid out, while editability, caret position and focus listeners go to the inner text.
 */
package ca.ralvivio.ofys.ui.controls.form;

import ca.ralvivio.controls.form.FormText;
import ca.ralvivio.ofys.ui.controls.IControl;

import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A free text of a form: the composite is what is laid out, the text it holds ({@link #myText})
 * takes the keys, the focus and the listeners.
 */
public class MyText extends FormText implements IControl {

	public MyText(final Composite parent, final FormToolkit toolkit) {
		super(parent, toolkit);
	}

	/**
	 * @param style style of the text (SWT.MULTI, SWT.WRAP, SWT.READ_ONLY...)
	 */
	public MyText(final Composite parent, final FormToolkit toolkit, final int style) {
		super(parent, toolkit, style);
	}

	@Override
	public Control getControl() {
		return this;
	}

	public void setEditable(final boolean editable) {
		this.myText.setEditable(editable);
	}

	/**
	 * Puts the caret at the position.
	 */
	public void setSelection(final int start) {
		this.myText.setSelection(start);
	}

	@Override
	public void addFocusListener(final FocusListener listener) {
		this.myText.addFocusListener(listener);
	}
}

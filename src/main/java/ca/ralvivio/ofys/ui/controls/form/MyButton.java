/*
 * Adapts the library's form button to IControl and passes colour and keys on to the inner button.
 * The two-argument constructor builds a FormToolkit of its own for the parent's display. It
 * disposes that toolkit when the button is disposed, so the toolkit lives exactly as long as the
 * button.
 */
package ca.ralvivio.ofys.ui.controls.form;

import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.ofys.ui.controls.IControl;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A button of a form (push, check or radio): the composite is what is laid out and keeps the
 * data, the button it holds ({@link #myButton}) takes the clicks and the keys.
 */
public class MyButton extends FormButton implements IControl {

	public MyButton(final Composite parent, final String text, final int style, final FormToolkit toolkit) {
		super(parent, text, style, toolkit);
	}

	/**
	 * A button without text outside a form (e.g. in a shell); it is drawn by a toolkit of its own,
	 * disposed with it.
	 */
	public MyButton(final Composite parent, final int style) {
		// The toolkit is made on the parent's display, the one the button lives on.
		this(parent, style, new FormToolkit(parent.getDisplay()));
	}

	private MyButton(final Composite parent, final int style, final FormToolkit ownToolkit) {
		super(parent, "", style, ownToolkit); //$NON-NLS-1$
		// Disposing the toolkit together with the widget frees what the toolkit allocated once the
		// button is gone.
		addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(final DisposeEvent e) {
				ownToolkit.dispose();
			}
		});
	}

	@Override
	public Control getControl() {
		return this;
	}

	@Override
	public void setBackground(final Color color) {
		// Both the composite and the inner button get the colour, so the whole area of the control
		// changes.
		super.setBackground(color);
		// the toolkit colours the composite before the button is made
		if (this.myButton != null) {
			this.myButton.setBackground(color);
		}
	}

	@Override
	public void addKeyListener(final KeyListener listener) {
		// Keys are pressed on the inner button, so listeners go there; this needs myButton, so it
		// only works once construction has finished.
		this.myButton.addKeyListener(listener);
	}
}

/*
 * Static helpers the screens share: tests that tell whether a key event is Enter or Escape, and a
 * form toolkit that is disposed together with the composite it was made for.
 */
package ca.ralvivio.controls.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

import ca.ralvivio.controls.form.FormButton;

/**
 * Helpers of the screens.
 */
public class UI {

	public static final int STANDARD_BUTTON_WIDTH = FormButton.STANDARD_BUTTON_WIDTH;

	private UI() {
	}

	/**
	 * Whether the key is Enter (of the keyboard or of the keypad).
	 */
	public static boolean CR(KeyEvent e) {
		// The character test catches a CR that arrives as text, the keyCode tests catch the main
		// Enter key, and KEYPAD_CR catches the keypad one.
		return e.character == SWT.CR || e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR;
	}

	/**
	 * Whether the key is Escape.
	 */
	public static boolean ESC(KeyEvent e) {
		return e.keyCode == SWT.ESC;
	}

	/**
	 * A form toolkit for the display of the composite, disposed with it.
	 */
	public static FormToolkit createToolKit(Composite composite) {
		final FormToolkit toolkit = new FormToolkit(composite.getDisplay());
		// The toolkit holds graphic resources; disposing it with the composite means callers never
		// dispose it themselves.
		composite.addDisposeListener(e -> toolkit.dispose());
		return toolkit;
	}
}

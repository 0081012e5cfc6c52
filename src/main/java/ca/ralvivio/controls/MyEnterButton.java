/*
 * A Button whose traverse listener turns the Enter key into a press.
 */
package ca.ralvivio.controls;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

/**
 * A button that the Enter key presses: for a check or toggle button Enter flips the selection;
 * the selection listeners are told in both cases.
 */
public class MyEnterButton extends Button {

	public MyEnterButton(Composite parent, int style) {
		super(parent, style);
		addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				if (e.detail == SWT.TRAVERSE_RETURN) {
					// Cancelling the traversal keeps Enter from reaching the shell's default
					// button.
					e.doit = false;
					// Check, toggle and radio styles flip first; a push button only fires.
					if ((getStyle() & (SWT.CHECK | SWT.TOGGLE | SWT.RADIO)) != 0) {
						setSelection(!getSelection());
					}
					notifyListeners(SWT.Selection, new Event());
				}
			}
		});
	}

	/**
	 * SWT refuses Button subclasses with an exception unless this check is emptied.
	 */
	@Override
	protected void checkSubclass() {
		// a Button is extended on purpose
	}
}

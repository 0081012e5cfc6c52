package ca.ralvivio.ofys.ui.controls;

import org.eclipse.swt.widgets.Control;

/**
 * A widget of the library that gives access to the SWT control the user works with.
 */
public interface IControl {

	/**
	 * @return the control that takes the focus, the keys and the layout attachments
	 */
	Control getControl();
}

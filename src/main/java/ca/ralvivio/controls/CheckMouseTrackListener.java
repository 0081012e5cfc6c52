/*
 * Flags a control with "hasfocus" data only while the mouse pointer is over it; focus listeners of
 * the checks read that flag.
 */
package ca.ralvivio.controls;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.widgets.Control;

/**
 * Lets a check keep the focus that a mouse click gives it: while the mouse is over the control, its
 * "hasfocus" data is set (the focus listeners of the checks pass on a focus that comes without it).
 */
public class CheckMouseTrackListener extends MouseTrackAdapter {

	@Override
	public void mouseEnter(MouseEvent e) {
		((Control) e.widget).setData("hasfocus", Boolean.TRUE); //$NON-NLS-1$
	}

	/**
	 * Cleared on exit, so a focus that arrives later by keyboard finds no flag.
	 */
	@Override
	public void mouseExit(MouseEvent e) {
		((Control) e.widget).setData("hasfocus", null); //$NON-NLS-1$
	}
}

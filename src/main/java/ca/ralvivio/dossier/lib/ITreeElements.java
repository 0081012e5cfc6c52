/*
 * Adapts the ofys tree interface so nodes implement a key callback that takes only the control.
 */
package ca.ralvivio.dossier.lib;

import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Control;

/**
 * A node of the navigation trees whose key handling needs only the tree control.
 */
public interface ITreeElements extends ca.ralvivio.ofys.ui.controls.ITreeElements {

	/**
	 * A key was pressed on the node in the tree; a node without keys of its own does nothing.
	 */
	default void doKeyListener(Control control) {
	}

	/**
	 * The KeyEvent is dropped; a node that needs the key must override this form instead.
	 */
	@Override
	default void doKeyListener(Control control, KeyEvent e) {
		doKeyListener(control);
	}
}

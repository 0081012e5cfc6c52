/*
 * Declares everything a navigation tree asks of a node: its place through getChildren, getParent
 * and hasChildren; its text, image and decoration; the editor id and input it opens; the current
 * user's rights; and its context menu and key handling.
 */
package ca.ralvivio.ofys.ui.controls;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;

/**
 * A node of the navigation trees: its place in the tree, how it is shown, the editor it opens,
 * the rights the current user has on it and its own menu and keys.
 */
public interface ITreeElements {

	Object[] getChildren();

	Object getParent();

	boolean hasChildren();

	String getText();

	Image getImage();

	/**
	 * @return the id of the editor that opens the node
	 */
	String getEditorClass();

	IEditorInput getEditorInput();

	void decorate(IDecoration decoration);

	/**
	 * The edit and show rights are asked for separately, so a node may be shown without being
	 * editable.
	 */
	boolean isEditRightOk();

	boolean isShowRightOk();

	void showContextMenu(Control control);

	/**
	 * @return the perspectives in which the node is shown
	 */
	int showForPerspective();

	/**
	 * @return the date of the node, for sorting
	 */
	long getDateElement();

	/**
	 * A key was pressed on the node in the tree.
	 */
	void doKeyListener(Control control, KeyEvent e);
}

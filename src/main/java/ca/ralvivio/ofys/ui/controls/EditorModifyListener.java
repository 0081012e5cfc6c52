/*
 * Connects a control's SWT event to its editor. handleEvent first lets the subclass apply the
 * change in edited, then asks the editor to recompute its dirty state, so the dirty check already
 * sees the change.
 */
package ca.ralvivio.ofys.ui.controls;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listener of a control of an editor: it applies the change to the edited object
 * ({@link #edited(Event)}), then has the editor check its dirty state.
 */
public abstract class EditorModifyListener implements Listener {

	protected final IBaseEditor editor;

	/**
	 * Style given by the caller with the listener.
	 */
	protected final int style;

	public EditorModifyListener(final IBaseEditor pEditor) {
		this(pEditor, 0);
	}

	public EditorModifyListener(final IBaseEditor pEditor, final int pStyle) {
		this.editor = pEditor;
		this.style = pStyle;
	}

	@Override
	public void handleEvent(final Event event) {
		edited(event);
		// A listener built with a null editor only applies the change.
		if (this.editor != null) {
			this.editor.checkDirty();
		}
	}

	/**
	 * Applies the change shown by the control to the edited object.
	 */
	public abstract void edited(Event e);
}

/*
 * Wraps a data object as the input of a workbench editor. Equality and hash both delegate to the
 * object, so opening an editor on an equal object finds the editor already open. The object must
 * not be null, since equals and hashCode call it.
 */
package ca.ralvivio.ofys.ui.controls;

import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IDataObject;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Input of an editor opened on a data object. Two inputs on the same object are equal, so the
 * workbench brings back the editor already open on it.
 */
public class EditorInput implements IEditorInput {

	private final IDataObject object;

	public EditorInput(final IDataObject pObject) {
		this.object = pObject;
	}

	@Override
	public boolean exists() {
		// Returning false keeps the input out of the workbench's list of recently opened editors.
		return false;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	@Override
	public String getName() {
		return String.valueOf(this.object);
	}

	@Override
	public IPersistableElement getPersistable() {
		// With no persistable element, the editor is not restored in a later session.
		return null;
	}

	@Override
	public String getToolTipText() {
		return getName();
	}

	@Override
	public <T> T getAdapter(final Class<T> adapter) {
		// Lets callers get the object back from the input, e.g. with
		// getAdapter(IDataObject.class); any type the object is not an instance of gives null.
		if (adapter.isInstance(this.object)) {
			return adapter.cast(this.object);
		}
		return null;
	}

	@Override
	public boolean equals(final Object other) {
		return other instanceof EditorInput && this.object.equals(((EditorInput) other).object);
	}

	@Override
	public int hashCode() {
		return this.object.hashCode();
	}
}

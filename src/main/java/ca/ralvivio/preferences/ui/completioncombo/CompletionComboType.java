/*
 * Identifies an editor input by one integer type and nothing else: equals and hashCode use only
 * that number, so the workbench reuses the open editor for the same type instead of opening
 * another. The other input methods give empty text or null, and with no persistable element the
 * input is not restored in a later session.
 */
package ca.ralvivio.preferences.ui.completioncombo;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Editor input for the completion combo of one type, an index in CompletionCombo.COMBO_NAMES.
 */
public class CompletionComboType implements IEditorInput {

	/**
	 * Set once in the constructor; any int is accepted, since no range is checked here.
	 */
	private final int type;

	public CompletionComboType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return ""; //$NON-NLS-1$
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return ""; //$NON-NLS-1$
	}

	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}

	/**
	 * Two inputs of the same type are the same, so the workbench opens one editor per type.
	 */
	public boolean equals(Object obj) {
		return obj instanceof CompletionComboType && ((CompletionComboType) obj).type == type;
	}

	public int hashCode() {
		// Returning the type itself keeps hashCode consistent with equals: inputs 2 and 2 hash
		// alike, 2 and 3 differ.
		return type;
	}
}

/*
 * Editor input holding the special considerations being edited under a localized title; the
 * StatusList is created lazily by its getter and written out by save.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.StatusList;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class SpecialConsiderationContainer implements IEditorInput {

	private static final String CONSIDERATIONS_SPECIALES = Messages
			.getString("SpecialConsiderationContainer.CONSIDERATIONS_SPECIALES"); //$NON-NLS-1$

	private StatusList<SpecialConsideration> specialConsiderations = null;

	@Override
	public boolean exists() {
		return false;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	@Override
	public String getName() {
		return CONSIDERATIONS_SPECIALES;
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return CONSIDERATIONS_SPECIALES;
	}

	@Override
	public Object getAdapter(Class adapter) {
		return null;
	}

	/**
	 * Every call after the first returns the same list, so edits made through it accumulate until
	 * save.
	 */
	public StatusList<SpecialConsideration> getSpecialConsiderations() {
        if ( specialConsiderations == null) {
            specialConsiderations = new StatusList<SpecialConsideration>();
        }
		return specialConsiderations;
	}

    /**
     * Applies the list's queued operations and then clears it; does nothing when the list was
     * never created.
     */
    public void save() {
        if ( specialConsiderations != null) {
            specialConsiderations.doOperations();
	        specialConsiderations.clear();
        }
    }

}

/*
 * Editor input that owns the list of services being edited, titled with a localized label; the
 * list is created on first request and save flushes its queued operations.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.StatusList;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class ServiceContainer implements IEditorInput {

	private static final String SERVICES = Messages
			.getString("ServiceContainer.SERVICES"); //$NON-NLS-1$

	private StatusList<Service> services = null;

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
		return SERVICES;
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return SERVICES;
	}

	@Override
	public Object getAdapter(Class adapter) {
		return null;
	}

	public StatusList<Service> getServices() {
        if ( services == null) {
            services = new StatusList<Service>();
        }
		return services;
	}

	/**
	 * Runs the list's pending operations and then empties it; if getServices was never called
	 * there is nothing to flush.
	 */
	public void save() {
        if ( services != null) {
	        services.doOperations();
	        services.clear();
        }
    }

}

/*
 * Stand-in for the support mail of the preferences plug-in: the input of the editor where the
 * user writes to the support; the editor sends it with ca.ralvivio.lib.axis.Mail.
 */
package ca.ralvivio.preferences.ui.email;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class SupportMail implements IEditorInput {

	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return "Courriel au soutien / Support mail";
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return getName();
	}

	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}
}

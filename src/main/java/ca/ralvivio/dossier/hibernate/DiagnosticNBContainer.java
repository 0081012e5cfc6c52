/*
 * Editor input that holds the list of pending diagnostic changes; the list is created on the first
 * call to getDiagnostics().
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.StatusList;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class DiagnosticNBContainer implements IEditorInput{
	private static final String DIAGNOSTICS = Messages.getString("DiagnosticNBContainer.DIAGNOSTICS");
	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return DIAGNOSTICS;
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return DIAGNOSTICS;
	}

	public Object getAdapter(Class adapter) {
		return null;
	}

	private StatusList<DiagnosticNB> diagnostics = null;
	public StatusList<DiagnosticNB> getDiagnostics() {
		if(diagnostics == null) {
			diagnostics = new StatusList<DiagnosticNB>();
		}
		return diagnostics;
	}

	/**
	 * Runs the list's queued operations and then empties it, so a later save does not handle the
	 * same entries again. If the list was never requested, there is nothing to run.
	 */
	public void save() {
		if(diagnostics != null) {
			diagnostics.doOperations();
			diagnostics.clear();
		}
	}
}

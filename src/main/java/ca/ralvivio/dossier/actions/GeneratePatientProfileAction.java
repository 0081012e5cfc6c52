/*
 * Asks the active editor, when it is a patient editor, to generate the patient's profile. Enabling
 * is shared through static state: selectionChanged keeps the last action and applies tempEnable to
 * it, and setEnabled updates both. Code elsewhere can therefore switch the menu item whether or
 * not the workbench has created it yet.
 */
package ca.ralvivio.dossier.actions;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.dossier.lib.IPatientEditor;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Génère le profil pharmacologique du patient courant
 */
public class GeneratePatientProfileAction implements IWorkbenchWindowActionDelegate {

	private static IAction action;
	private static boolean tempEnable = true;
	private Image disable;

	public void dispose() {
		if(disable != null && !disable.isDisposed())
			disable.dispose();
	}

	public void init(IWorkbenchWindow window) {
	}

	public void run(IAction action) {
		IWorkbenchPage page = ControlsPlugin.getActivePage();
		// Any other kind of active editor, or none at all, leaves the click with no effect.
		if(page != null && page.getActiveEditor() instanceof IPatientEditor)
			((IPatientEditor)page.getActiveEditor()).generatePatientProfile();
	}

	public void selectionChanged(IAction action, ISelection selection) {
		GeneratePatientProfileAction.action = action;
		action.setEnabled(tempEnable);
	}

	/**
	 * The value is kept for an action the workbench hands over later.
	 */
	public static void setEnabled(boolean value){
		tempEnable = value;
		if(action != null)
			action.setEnabled(value);
	}

}

/*
 * Closes the active editor and lets the workbench ask whether to save. Enabling works through
 * static state shared by every instance: the last action the workbench passed to selectionChanged,
 * and a flag that setEnabled updates. Other code can therefore enable or disable the action before
 * or after the workbench creates it.
 */
package ca.ralvivio.dossier.actions;

import ca.ralvivio.controls.ControlsPlugin;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Ferme l'éditeur courant, en demandant s'il faut sauver ses modifications
 */
public class CloseEditor implements IWorkbenchWindowActionDelegate {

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
		// Does nothing when no page is active or no editor is open.
		if(page != null && page.getActiveEditor() != null)
			page.closeEditor(page.getActiveEditor(), true);
	}

	public void selectionChanged(IAction action, ISelection selection) {
		CloseEditor.action = action;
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

package ca.ralvivio.dossier.actions;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.dossier.lib.IEncounterEditor;
import ca.ralvivio.dossier.lib.IconGetter;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Déverrouille un encounter préalablement signé et sauvegardé.
 */
public class UnSignAction  implements IWorkbenchWindowActionDelegate {

	private static boolean tempEnable = true;
	/**
	 * Static, so the static setEnabled reaches the action from the last selection change.
	 */
	private static IAction action;
	private Image disable;
	public void dispose() {
		if(disable != null && !disable.isDisposed())
			disable.dispose();
	}
	

	public void init(IWorkbenchWindow window) {
	}

	public void run(IAction action) {
		IWorkbenchPage page = ControlsPlugin.getActivePage();
		// Only an active encounter editor is acted on.
		if(page != null && page.getActiveEditor() instanceof IEncounterEditor)
			((IEncounterEditor)page.getActiveEditor()).UnSign();
	}
	
	public void selectionChanged(IAction action, ISelection selection) {
		UnSignAction.action = action;	
		// Applies the value last stored by setEnabled.
		action.setEnabled(tempEnable);
		Image icon = IconGetter.getIcon(Display.getDefault(), "unsign.gif");
		action.setImageDescriptor(ImageDescriptor.createFromImage(icon));
		if(disable == null || disable.isDisposed())
			disable = new Image(Display.getDefault(),icon, SWT.IMAGE_GRAY);
		action.setDisabledImageDescriptor(ImageDescriptor.createFromImage(disable));
	}
	
	/**
	 * The value is always stored; once an action exists it also goes straight to the action.
	 */
	public static void setEnabled(boolean value){
		tempEnable = value;
		if(action != null){
			action.setEnabled(value);
		}else{
			tempEnable = value;
		}
	}

	
}

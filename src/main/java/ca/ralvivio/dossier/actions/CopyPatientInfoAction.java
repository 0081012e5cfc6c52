/*
 * Asks the active editor, when it is a patient editor, to open a new patient copied from it. The
 * static action and flag let setEnabled reach the workbench's action from anywhere. Each
 * selectionChanged applies the flag again, sets the normal icon and sets a gray copy of it for the
 * disabled state.
 */
package ca.ralvivio.dossier.actions;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.dossier.lib.IPatientEditor;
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
 * Ouvre un nouveau patient copié des informations du patient courant
 */
public class CopyPatientInfoAction implements IWorkbenchWindowActionDelegate {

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
			((IPatientEditor)page.getActiveEditor()).copyPatientInfo();
	}

	public void selectionChanged(IAction action, ISelection selection) {
		CopyPatientInfoAction.action = action;
		action.setEnabled(tempEnable);
		Image icon = IconGetter.getIcon(Display.getDefault(), "copy.gif");
		action.setImageDescriptor(ImageDescriptor.createFromImage(icon));
		// The gray image is made once and reused across selection changes; dispose frees it when
		// the workbench drops the delegate.
		if(disable == null || disable.isDisposed())
			disable = new Image(Display.getDefault(),icon, SWT.IMAGE_GRAY);
		action.setDisabledImageDescriptor(ImageDescriptor.createFromImage(disable));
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

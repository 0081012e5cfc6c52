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
 * Demande à l'éditeur de document de se remplir avec les documents de la personne concernée
 */
public class GetDocumentationAction implements IWorkbenchWindowActionDelegate {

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
		// Only a patient editor has documentation to get.
		if(page != null && page.getActiveEditor() instanceof IPatientEditor)
			((IPatientEditor)page.getActiveEditor()).getDocumentationPatient();
	}

	public void selectionChanged(IAction action, ISelection selection) {
		GetDocumentationAction.action = action;
		// Applies the last value stored by setEnabled.
		action.setEnabled(tempEnable);
		Image icon = IconGetter.getIcon(Display.getDefault(), "docrx.gif");
		action.setImageDescriptor(ImageDescriptor.createFromImage(icon));
		if(disable == null || disable.isDisposed())
			disable = new Image(Display.getDefault(),icon, SWT.IMAGE_GRAY);
		action.setDisabledImageDescriptor(ImageDescriptor.createFromImage(disable));
	}
	/**
	 * The value is always stored, so later selectionChanged calls reapply the last value set.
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

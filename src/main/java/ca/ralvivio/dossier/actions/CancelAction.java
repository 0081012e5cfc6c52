/*
 * Toolbar delegate that cancels pending changes in the active editor. selectionChanged stores the
 * workbench action in a static field and reapplies tempEnable to it. As a result, a static
 * setEnabled call made before any action is known still takes effect once selectionChanged runs.
 */
package ca.ralvivio.dossier.actions;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.dossier.lib.IBaseEditor;
import ca.ralvivio.dossier.lib.IFmedxAction;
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
 * Annule les modifications de l'éditeur courant
 */
public class CancelAction implements IWorkbenchWindowActionDelegate {

	/**
	 * Enabled state to apply on the next selectionChanged; setEnabled keeps it current whether or
	 * not an action has been seen yet.
	 */
	private static boolean tempEnable = true;

	/**
	 * Static, so the static setEnabled reaches the action last passed to selectionChanged by any
	 * instance.
	 */
	private static IAction action;
	/**
	 * Gray copy of the icon used as the disabled image; SWT images hold native resources, so
	 * dispose releases it explicitly.
	 */
	private Image disable;
	public void dispose() {
		if(disable != null && !disable.isDisposed())
			disable.dispose();
	}

	public void init(IWorkbenchWindow window) {
	}

	public void run(IAction action) {
		IWorkbenchPage page = ControlsPlugin.getActivePage();
		if (page != null) {
			// Editors implementing IFmedxAction cancel themselves, IBaseEditor ones through
			// doCancel; any other active editor, or none, is left alone.
			if (page.getActiveEditor() instanceof IFmedxAction) {
				IFmedxAction editor = (IFmedxAction) page.getActiveEditor();
				editor.cancel();
			} else if (page.getActiveEditor() instanceof IBaseEditor) {
				((IBaseEditor) page.getActiveEditor()).doCancel(null);
				((IBaseEditor) page.getActiveEditor()).setOriginalDirty();
			}

		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		CancelAction.action = action;
		action.setEnabled(tempEnable);
		Image icon = IconGetter.getIcon(Display.getDefault(), "undo_edit.gif");
		action.setImageDescriptor(ImageDescriptor.createFromImage(icon));
		// Built only when missing or already disposed, so repeated selection events reuse one gray
		// image instead of allocating a new one each time.
		if(disable == null || disable.isDisposed())
			disable = new Image(Display.getDefault(),icon, SWT.IMAGE_GRAY);
		action.setDisabledImageDescriptor(ImageDescriptor.createFromImage(disable));	}
	
	/**
	 * Both branches store the value; the action itself is updated immediately only after
	 * selectionChanged has supplied one.
	 */
	public static void setEnabled(boolean value){
		if(action != null){
			tempEnable = value;
			action.setEnabled(value);
		}else{
			tempEnable = value;
		}	
	}
}

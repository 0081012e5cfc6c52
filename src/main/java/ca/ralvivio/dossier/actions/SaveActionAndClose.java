/*
 * Delegate that saves the active editor and then closes it if the save leaves it clean. It extends
 * ActionDelegate but supplies its own run, dispose and selectionChanged. Like the other delegates,
 * it keeps the action in a static field and a gray disabled icon per instance.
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
import org.eclipse.ui.actions.ActionDelegate;

/**
 * Lance la procédure de sauvegarde puis si la sauvegarde est réussie , ferme l'éditeur courant
 */
public class SaveActionAndClose extends ActionDelegate implements IWorkbenchWindowActionDelegate {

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
		if(page != null){
			// IFmedxAction editors run their own save and are not closed here. Other active
			// editors are saved and closed only if they implement IBaseEditor.
			if (page.getActiveEditor() instanceof IFmedxAction) {
				IFmedxAction editor = (IFmedxAction) page.getActiveEditor();
				editor.save();
			} else if (page.getActiveEditor() instanceof IBaseEditor) {
				// A clean editor skips doSave and still reaches the close check below.
				if (((IBaseEditor)page.getActiveEditor()).isDirty())
					((IBaseEditor)page.getActiveEditor()).doSave(null);

				// Dirty is checked again after saving; an editor still dirty after doSave stays
				// open and no log entry is written.
				if (!((IBaseEditor)page.getActiveEditor()).isDirty()) {
					((IBaseEditor)page.getActiveEditor()).doLog("Sauvegarde");
					// false closes without asking to save, since the check above just found the
					// editor clean.
					page.closeEditor(page.getActiveEditor(), false);
				}
			}

		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		SaveActionAndClose.action = action;
		// Every selection event enables the action; no stored flag is reapplied here.
		SaveActionAndClose.action.setEnabled(true);
		Image icon = IconGetter.getIcon(Display.getDefault(), "save_edit_close.gif");
		SaveActionAndClose.action.setImageDescriptor(ImageDescriptor.createFromImage(icon));
		// The gray disabled image is created only when missing or disposed, and dispose frees it.
		if(disable == null || disable.isDisposed())
			disable = new Image(Display.getDefault(),icon, SWT.IMAGE_GRAY);
		SaveActionAndClose.action.setDisabledImageDescriptor(ImageDescriptor.createFromImage(disable));	}

	public static void setEnabled(boolean value){
		if(action != null)
			action.setEnabled(true);
	}
	
}

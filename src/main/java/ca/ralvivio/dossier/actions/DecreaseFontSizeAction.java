/*
 * Shrinks the shared font size by one step and applies it to the parts already open on the active
 * page. run first changes the size in LibPlugin, then asks each created BaseView and each created
 * IRefreshFont editor to refresh. Only after both loops does it call LibPlugin.disposeOldFonts.
 */
package ca.ralvivio.dossier.actions;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.dossier.lib.BaseView;
import ca.ralvivio.dossier.lib.IRefreshFont;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Applique une police de caractère réduite sur l'éditeur courant et sur la vue si disponible
 */
public class DecreaseFontSizeAction implements IWorkbenchWindowActionDelegate {


	private static IAction action;
	private  Image disable;

	public void dispose() {
		if(disable != null && !disable.isDisposed())
			disable.dispose();
	}

	public void init(IWorkbenchWindow window) {
	}

	public void run(IAction action) {
		
		// The -1 step is the only difference from IncreaseFontSizeAction.run, which passes 1.
		LibPlugin.changeFontSize(-1);
	
		IWorkbenchPage page = ControlsPlugin.getActivePage();
		if (page != null) {
			for (IViewReference element : page.getViewReferences()) {
				// getView(false) does not restore a view that was never created and returns null
				// for it; null fails the instanceof test, so only live views refresh.
				IViewPart view = element.getView(false);
				if(view instanceof BaseView){
					((BaseView) view).refreshFont();
				}
			}
			
			for (IEditorReference element : page.getEditorReferences()) {
				// Same rule for editors: getEditor(false) leaves unrestored editors alone and
				// returns null for them.
				IEditorPart editor = element.getEditor(false);
				if(editor instanceof IRefreshFont){
					((IRefreshFont)editor).refreshFont();
				}
			}
			
			// Reached only when a page exists; with no active page the size still changes, but
			// nothing is refreshed or disposed.
			LibPlugin.disposeOldFonts();
			
		}
		
	}

	public void selectionChanged(IAction action, ISelection selection) {
		DecreaseFontSizeAction.action = action;
		Image icon = IconGetter.getIcon(Display.getDefault(), "smaller.gif");
		action.setImageDescriptor(ImageDescriptor.createFromImage(icon));
		// The gray disabled image is created once and reused until dispose frees it.
		if(disable == null || disable.isDisposed())
			disable = new Image(Display.getDefault(),icon, SWT.IMAGE_GRAY);
		action.setDisabledImageDescriptor(ImageDescriptor.createFromImage(disable));
	}
	/**
	 * No value is stored here: a call made before selectionChanged has no effect, and
	 * selectionChanged does not set the enabled state.
	 */
	public static void setEnabled(boolean value){
		if(action != null)
			action.setEnabled(value);
	}
	
}

/*
 * Delegate that asks the active editor to print when that editor implements IPrintable. The
 * enabled flag is kept in tempEnable and reapplied by each selectionChanged. isActionEnabled lets
 * other code read the action's current state.
 */
package ca.ralvivio.dossier.actions;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.dossier.lib.IPrintable;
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
 * Demande à l'éditeur courant d'afficher une boite de dialogue d'impression 
 */
public class PrintAction implements IWorkbenchWindowActionDelegate {

    /**
     * Static so the static setEnabled and isActionEnabled reach the action last passed to
     * selectionChanged.
     */
    private static IAction action;

    /**
     * Starts true, so the first selectionChanged enables the action unless setEnabled ran earlier.
     */
    private static boolean tempEnable = true;
    private Image disable;
    public void dispose() {
        if (disable != null && !disable.isDisposed())
            disable.dispose();
    }

    public void init(IWorkbenchWindow window) {
    }

    public void run(IAction action) {

        IWorkbenchPage page = ControlsPlugin.getActivePage();
        // Only an active editor implementing IPrintable prints.
        if (page != null && page.getActiveEditor() instanceof IPrintable) ((IPrintable) page.getActiveEditor()).print();

    }

    public void selectionChanged(IAction action, ISelection selection) {
        PrintAction.action = action;
        // Reapplied on every selection event, so the value last given to setEnabled replaces
        // whatever state the action had.
        action.setEnabled(tempEnable);
        Image icon = IconGetter.getIcon(Display.getDefault(), "print_plus.gif");
        action.setImageDescriptor(ImageDescriptor.createFromImage(icon));
        // The gray image is built once per instance and freed in dispose.
        if (disable == null || disable.isDisposed())
            disable = new Image(Display.getDefault(), icon, SWT.IMAGE_GRAY);
        action.setDisabledImageDescriptor(ImageDescriptor.createFromImage(disable));
    }

    /**
     * Once an action exists, the value goes straight to it and is also kept in tempEnable.
     */
    public static void setEnabled(boolean value) {
        tempEnable = value;
        if (action != null){
            action.setEnabled(value);
        }else{
            tempEnable = value;
        }
    }
    /**
     * Returns false while no action has been supplied, even if tempEnable is true; after that it
     * reads the action itself, not tempEnable.
     */
    public static boolean isActionEnabled(){
        return (action == null ? false : action.isEnabled());    
    }
}

/*
 * Asks billing views on the active page to start a new payment request when run. The static
 * setEnabled stores its value in tempEnable until selectionChanged receives the IAction.
 * selectionChanged also sets the normal icon and a gray disabled one, which dispose frees.
 */
package ca.ralvivio.dossier.ui.billingnb.actions;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.ui.billingnb.BillingView;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * 
 * Classe NewBillingAction
 *
 */
public class NewBillingAction implements IWorkbenchWindowActionDelegate {

	/** La valeur enabled en attente, tant que l'action n'est pas connue. */
	private static boolean tempEnable = true;

	/** L'action */
	private static IAction action;

	/** L'image désactivée. */
    private Image disable;

	/**
	 * Method dispose.
	 */
	public void dispose() {
		if (disable != null && !disable.isDisposed()) {
			disable.dispose();
		}
	}

	
	/**
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#init(org.eclipse.ui.IWorkbenchWindow)
	 */
	public void init(IWorkbenchWindow window) {
	}

	
	/**
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) {
		IWorkbenchPage page = ControlsPlugin.getActivePage();

		if (page != null) {
			// getView(true) restores a listed view that is not yet instantiated, so such a billing
			// view is created before it is asked.
			IViewReference[] view = page.getViewReferences();
			// Every matching view gets the call, so two open billing views would each create a
			// request. With no billing view open nothing happens.
			for (IViewReference v : view) {
				if (v.getView(true) instanceof BillingView) {
					BillingView billingView = (BillingView)v.getView(true);
					billingView.createNewPaymentRequest();
				}
			}
		}
	}

	
	/**
	 * @param action
	 * @param selection
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction,
	 *                                                      org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// The static field is shared, so setEnabled acts on the IAction most recently passed here
		// by any instance.
		this.action = action;
		this.action.setEnabled(tempEnable);
		
		Image i = IconGetter.getIcon(Display.getDefault(), "nouveau.gif");
		this.action.setImageDescriptor(ImageDescriptor.createFromImage(i));
		// The gray image is built on first use and rebuilt only after disposal.
		if (disable == null || disable.isDisposed())
			disable = new Image(Display.getDefault(), i, SWT.IMAGE_GRAY);
		this.action.setDisabledImageDescriptor(ImageDescriptor.createFromImage(disable));
	}

	/**
	 * Positionne le Enable
	 * @param value enable
	 */
	public static void setEnabled(boolean value) {
		// Once the action is set, tempEnable no longer changes. The next selectionChanged
		// reapplies the value stored before that point, true by default.
		if (action != null) {
			action.setEnabled(value);
		} else {
			tempEnable = value;
		}
	}
}

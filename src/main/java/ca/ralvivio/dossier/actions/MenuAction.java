/*
 * Action that shows the workbench intro, used here as the main menu. init stores the window that
 * run needs, and selectionChanged records the action and sets its normal and grayed icons. dispose
 * releases the gray image, and setEnabled does nothing until an action has been captured.
 */
package ca.ralvivio.dossier.actions;

import ca.ralvivio.dossier.lib.IconGetter;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class MenuAction implements IWorkbenchWindowActionDelegate {

	private static IAction action;
	/**
	 * Set in init; run depends on it, so run must come after init.
	 */
	private IWorkbenchWindow window;
	private Image disable;

	/**
	 * The constructor.
	 */
	public MenuAction() {
	}

	/**
	 * @see IWorkbenchWindowActionDelegate#dispose
	 */
	public void dispose() {
		if (disable != null && !disable.isDisposed()) {
			disable.dispose();
		}
	}

	/**
	 * @see IWorkbenchWindowActionDelegate#init
	 */
	public void init(IWorkbenchWindow window) {
		this.window = window;
	}

	/**
	 * @see IActionDelegate#run
	 */
	public void run(IAction action) {
		// false asks for the intro at full size rather than on standby.
		window.getWorkbench().getIntroManager().showIntro(window, false);
	}

	/**
	 * @see IWorkbenchWindowActionDelegate#selectionChanged
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		MenuAction.action = action;
		
		Image icon = IconGetter.getIcon(Display.getDefault(),"menu.gif");
		action.setImageDescriptor(ImageDescriptor.createFromImage(icon));
		// Created once and reused until disposed.
		if (disable == null || disable.isDisposed()) {
			disable = new Image(Display.getDefault(),icon, SWT.IMAGE_GRAY);
		}
		action.setDisabledImageDescriptor(ImageDescriptor.createFromImage(disable));
	}

	/**
	 * Calls made before selectionChanged are dropped.
	 */
	static public void setEnabled(boolean value) {
		if (action != null) {
			action.setEnabled(value);            	
		}
	}
}

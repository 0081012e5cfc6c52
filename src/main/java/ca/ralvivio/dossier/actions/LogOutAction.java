/*
 * Action that logs the user out through the intro plugin. selectionChanged records the action and
 * sets its normal and grayed icons, and dispose releases the gray image. setEnabled does nothing
 * until selectionChanged has captured the action.
 */
package ca.ralvivio.dossier.actions;

import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.intro.IntroPlugin;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class LogOutAction implements IWorkbenchWindowActionDelegate {

	/**
	 * Shared by all instances so static setEnabled can reach it.
	 */
	private static IAction action;
	private Image disable;

	/**
	 * The constructor.
	 */
	public LogOutAction() {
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
	}

	/**
	 * @see IActionDelegate#run
	 */
	public void run(IAction action) {
		// The whole logout is handed to the intro plugin.
		IntroPlugin.getDefault().logOut();
	}

	/**
	 * @see IWorkbenchWindowActionDelegate#selectionChanged
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		LogOutAction.action = action;		
		Image icon = IconGetter.getIcon(Display.getDefault(),"deconnexion.gif");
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

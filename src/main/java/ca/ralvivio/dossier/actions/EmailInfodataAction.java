/*
 * Action that opens the email editor on a new SupportMail input. selectionChanged records the
 * action and sets its normal and grayed icons, and dispose releases the gray image made from that
 * icon. Unlike the encounter action, setEnabled does nothing until selectionChanged has captured
 * the action.
 */
package ca.ralvivio.dossier.actions;

import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.preferences.ui.email.SupportMail;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PartInitException;

public class EmailInfodataAction implements IWorkbenchWindowActionDelegate {

	/**
	 * Shared by all instances so static setEnabled can reach it.
	 */
	private static IAction action;
	/**
	 * Gray icon owned by this instance and released in dispose.
	 */
	private Image disable;

	/**
	 * The constructor.
	 */
	public EmailInfodataAction() {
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
		try {
			// A failed editor open is only logged.
			LibPlugin.getDefault().openEditor(new SupportMail(), "ca.ralvivio.preferences.ui.email.EmailEditor");
		} catch (PartInitException e) {
			LibPlugin.log("Erreur", e);
		}
	}

	/**
	 * @see IWorkbenchWindowActionDelegate#selectionChanged
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		EmailInfodataAction.action = action;
		Image icon = IconGetter.getIcon(Display.getDefault(),"mailinfodata.gif");
		action.setImageDescriptor(ImageDescriptor.createFromImage(icon));
		// Created once and reused until disposed.
		if (disable == null || disable.isDisposed()) {
			disable = new Image(Display.getDefault(),icon, SWT.IMAGE_GRAY);
		}
		action.setDisabledImageDescriptor(ImageDescriptor.createFromImage(disable));
	}

	/**
	 * Calls made before selectionChanged are dropped, not buffered.
	 */
	static public void setEnabled(boolean value) {
		if (action != null) {
			action.setEnabled(value);
		}
	}
}

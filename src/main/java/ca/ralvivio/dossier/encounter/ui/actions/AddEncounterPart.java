package ca.ralvivio.dossier.encounter.ui.actions;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.dossier.encounter.ui.EncounterEditor;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.lib.IconGetter;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Toolbar action that adds a part to the encounter in the active editor, unless that encounter's
 * status forbids it.
 */
public class AddEncounterPart implements IWorkbenchWindowActionDelegate {
	private static final String AVERTISSEMENT = Messages.getString("AddEncounterPart.AVERTISSEMENT"); //$NON-NLS-1$
	private static final String PAGE_RENCONTRE_NE_PEUT_ETRE_AJOUTEE = Messages.getString("AddEncounterPart.PAGE_RENCONTRE_NE_PEUT_ETRE_AJOUTEE"); //$NON-NLS-1$
	private static IAction action;
	private IWorkbenchWindow window;
	/**
	 * Holds the last requested state, applied again by every selectionChanged.
	 */
	private static boolean tempEnable = true;
	private Image disable;

	public void dispose() {
		if (disable != null && !disable.isDisposed()) {
			disable.dispose();
		}

	}

	public void init(IWorkbenchWindow window) {
		this.window = window;
	}

	public void run(IAction action) {
		IWorkbenchPage page = ControlsPlugin.getActivePage();
		if (page != null) {
			// Assumes the active editor is an EncounterEditor.
			EncounterEditor editor = (EncounterEditor) page.getActiveEditor();
			// an encounter with a status of 1 or more can no longer get new parts
			if (editor.getEncounterAnchor().getEncounter().getStatus().intValue() >= 1) {
				MessageBox msgBox = new MessageBox(window.getShell(), SWT.ICON_WARNING | SWT.OK);
				msgBox.setText(AVERTISSEMENT);
				msgBox.setMessage(PAGE_RENCONTRE_NE_PEUT_ETRE_AJOUTEE);
				msgBox.open();
			} else 
				
				editor.addEncounterPart();
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		AddEncounterPart.action = action;

		action.setEnabled(tempEnable);
		Image icon = IconGetter.getIcon(Display.getDefault(), "rencontre_addEPart.gif"); //$NON-NLS-1$

		action.setImageDescriptor(ImageDescriptor.createFromImage(icon));
		// Grey copy of the icon for the disabled state, made once and disposed in dispose.
		if (disable == null || disable.isDisposed())
			disable = new Image(Display.getDefault(), icon, SWT.IMAGE_GRAY);
		action.setDisabledImageDescriptor(ImageDescriptor.createFromImage(disable));
	}

	/**
	 * The value is always remembered, so a later selectionChanged keeps it.
	 */
	public static void setEnabled(boolean value) {
		tempEnable = value;
		if (action != null)
			action.setEnabled(value);
	}

}

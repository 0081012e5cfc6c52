/*
 * Workbench action that opens a message-composing dialog, linked to the patient in the
 * single-patient list when there is one. The IAction proxy is kept in a static field once the
 * workbench reports a selection, so the static setEnabled and setSendMessageImage calls can later
 * toggle it and swap its icon between the normal and "new message" images. Before that capture
 * both calls do nothing. Messaging is refused when the database dialect is H2 or Derby.
 */
package ca.ralvivio.dossier.actions;

import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.MessageSecretaire;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.list.ListUnPatient;
import ca.ralvivio.dossier.person.ui.SendMessageNewDialog;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class MessageSecretaireAction implements IWorkbenchWindowActionDelegate {
	/**
	 * Static so other code can reach the proxy without an instance; null until selectionChanged
	 * runs.
	 */
	private static IAction action;

	private static final Image icon = IconGetter.getIcon(Display.getDefault(),
			"message_bulle_small.gif");
	private static final Image iconNew = IconGetter.getIcon(Display
			.getDefault(), "message_bulle_small_new.gif");

	private static final ImageDescriptor imgDesc = ImageDescriptor
			.createFromImage(icon);
	private static final ImageDescriptor imgDescNew = ImageDescriptor
			.createFromImage(iconNew);

	public void dispose() {
	}

	public void init(IWorkbenchWindow window) {
		// Has no effect unless selectionChanged has already stored the proxy.
		setEnabled(true);
	}

	public void run(IAction action) {
		// Nothing happens when no user is logged in.
		if (DossierHibernatePlugin.getCurrentUser() != null) {
			if (ConnectionFactory.isPatientRecordDialectH2()
					|| ConnectionFactory.isPatientRecordDialectDerby()) {
				MessageDialog
						.openWarning(
								LibPlugin.getDefault().getShell(),
								"Avertissement / Warning",
								"Pour MED-Office r\ufffdseau uniquement / For MED-Office network version only.");
			} else {
				MessageSecretaire.MessageLink ml = null;
				// A message link already held by the list takes priority over building a patient
				// link.
				if (ListUnPatient.getInstance().getMessageLink() != null) {
					ml = ListUnPatient.getInstance().getMessageLink();
				}
				Patient pt = (Patient) ListUnPatient.getInstance()
						.getPatient();
				// With neither a link nor a patient, the dialog opens with a null link.
				if (ml == null && pt != null) {
					ml = new MessageSecretaire.MessageLink(pt,
							MessageSecretaire.LINK_TYPE.PATIENT,
							((Patient) ListUnPatient.getInstance()
									.getPatient()).getId());
				}
				SendMessageNewDialog dialog = new SendMessageNewDialog(
						LibPlugin.getDefault().getShell(), ml);
				dialog.open();
			}
		}
	}

	public static void setEnabled(boolean value) {
		// The value argument is ignored; enablement depends only on the dialect, off for H2 and
		// Derby.
		if (action != null)
			if (ConnectionFactory.isPatientRecordDialectH2()
					|| ConnectionFactory.isPatientRecordDialectDerby()) {
				action.setEnabled(false);
			} else {
				action.setEnabled(true);
			}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		MessageSecretaireAction.action = action;
		// Each selection change resets the icon to the normal image, dropping any "new message"
		// image.
		action.setImageDescriptor(imgDesc);
	}

	public static void setSendMessageImage(boolean hasNew) {
		if (action != null) {
			if (hasNew) {
				action.setImageDescriptor(imgDescNew);
			} else {
				action.setImageDescriptor(imgDesc);
			}
		}
	}

}

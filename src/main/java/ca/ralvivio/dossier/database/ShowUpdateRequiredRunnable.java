/*
 * Shows a blocking error dialog on ConnectionFactory.shell, then queues a CloseWorkbenchRunnable
 * so the workbench closes after the dialog is dismissed.
 */
package ca.ralvivio.dossier.database;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

class ShowUpdateRequiredRunnable implements Runnable {
	ShowUpdateRequiredRunnable() {
	}

	public void run() {
		MessageDialog
				.openError(ConnectionFactory.shell, ConnectionFactory.MISE_A_JOUR,
						ConnectionFactory.LE_PROGRAMME_NECESSITE_UNE_MISE_A_JOUR);
		Display.getDefault().asyncExec(new CloseWorkbenchRunnable(this));
	}
}

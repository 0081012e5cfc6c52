/*
 * Shows a blocking error saying the program needs an update, then queues
 * UpdateErrorRestartRunnable to close the workbench.
 */
package ca.ralvivio.dossier.database;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

class UpdateErrorRunnable implements Runnable {

	UpdateErrorRunnable() {
	}

	@Override
	public void run() {
		MessageDialog.openError((ConnectionFactory.shell), ConnectionFactory.MISE_A_JOUR, ConnectionFactory.LE_PROGRAMME_NECESSITE_UNE_MISE_A_JOUR);
		Display.getDefault().asyncExec(new UpdateErrorRestartRunnable(this));
	}
}

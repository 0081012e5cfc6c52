/*
 * Closes the running workbench; UpdateErrorRunnable queues it after its error dialog is dismissed.
 */
package ca.ralvivio.dossier.database;

import ca.ralvivio.dossier.lib.LibPlugin;

class UpdateErrorRestartRunnable implements Runnable {

	final UpdateErrorRunnable owner;

	UpdateErrorRestartRunnable(UpdateErrorRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		LibPlugin.getDefault().getWorkbench().close();
	}
}

/*
 * Closes the running workbench when run; UpdateConfirmRunnable queues it after the user confirms
 * the update.
 */
package ca.ralvivio.dossier.database;

import ca.ralvivio.dossier.lib.LibPlugin;

class UpdateConfirmRestartRunnable implements Runnable {

	final UpdateConfirmRunnable owner;

	UpdateConfirmRestartRunnable(UpdateConfirmRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		LibPlugin.getDefault().getWorkbench().close();
	}
}

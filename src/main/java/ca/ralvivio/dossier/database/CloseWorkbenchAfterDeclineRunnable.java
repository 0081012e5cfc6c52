/*
 * Closes the whole workbench when run; ConfirmUpdateRunnable queues it after the user confirms.
 */
package ca.ralvivio.dossier.database;

import ca.ralvivio.dossier.lib.LibPlugin;

class CloseWorkbenchAfterDeclineRunnable implements
		Runnable {
	final ConfirmUpdateRunnable outer;

	CloseWorkbenchAfterDeclineRunnable(
			ConfirmUpdateRunnable o) {
		outer = o;
	}

	public void run() {
		LibPlugin.getDefault()
				.getWorkbench().close();
	}
}

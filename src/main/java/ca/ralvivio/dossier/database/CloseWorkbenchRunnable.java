/*
 * Closes the workbench when run; ShowUpdateRequiredRunnable queues it once its error dialog is
 * dismissed.
 */
package ca.ralvivio.dossier.database;

import ca.ralvivio.dossier.lib.LibPlugin;

class CloseWorkbenchRunnable implements Runnable {
	final ShowUpdateRequiredRunnable outer;

	CloseWorkbenchRunnable(ShowUpdateRequiredRunnable o) {
		outer = o;
	}

	public void run() {
		LibPlugin.getDefault().getWorkbench().close();
	}
}

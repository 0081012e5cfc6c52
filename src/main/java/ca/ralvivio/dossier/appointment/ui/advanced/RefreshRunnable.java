/*
 * Refreshes the open appointment editors on each run, and once none remain it cancels its owning
 * task and clears the editor's shared task reference.
 */
package ca.ralvivio.dossier.appointment.ui.advanced;

import ca.ralvivio.intro.IntroPlugin;

class RefreshRunnable implements Runnable {
	final RefreshTask refreshTask;
	
	RefreshRunnable(RefreshTask owner) {
		this.refreshTask = owner;
	}
	
	public void run() {
		if (IntroPlugin.getDefault().refreshAppointmentsEditors() == 0){
			refreshTask.cancel();
			AdvancedAppointementMultiEditor.task = null;
		}
	}
}

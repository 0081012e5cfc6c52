/*
 * Shows a timed message on the status line, with a static field recording the latest timer so that
 * an older timer never clears a newer message. Must be created on the UI thread, as
 * Display.timerExec requires.
 */
package ca.ralvivio.intro;

import ca.ralvivio.dossier.lib.LibPlugin;

import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.swt.widgets.Display;

/**
 * Shows a message on the status line of the main window and clears it after the delay (ms),
 * unless a later timer replaced it meanwhile.
 */
public class StatusLineMessageTimer {

	/** The timer whose message is on the status line. */
	private static StatusLineMessageTimer shown;

	public StatusLineMessageTimer(String message, int delay) {
		final IStatusLineManager statusLine = LibPlugin.getStatusLineManager();
		// With no status line, nothing is shown and no timer is started.
		if (statusLine == null) {
			return;
		}
		shown = this;
		statusLine.setMessage(message);
		Display.getDefault().timerExec(delay, new Runnable() {
			public void run() {
				// For example, A shows with 3000 ms and B replaces it at 1000 ms: when A's timer
				// fires, shown is B, so B's message stays.
				if (shown == StatusLineMessageTimer.this) {
					shown = null;
					statusLine.setMessage(""); //$NON-NLS-1$
				}
			}
		});
	}
}

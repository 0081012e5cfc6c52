/*
 * Moves keyboard focus to a control after a delay, using the display's timerExec. All instances
 * share one static control and the static doNotFire flag. A pending timer focuses whichever
 * control was registered last, and does nothing while doNotFire is true.
 */
package ca.ralvivio.dossier.lib;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class SetFocusTimer {
	public static Control control;
	public static boolean doNotFire = false;

	public SetFocusTimer(Control target, int delay, boolean fire) {
		// The fire argument becomes doNotFire, so passing true suppresses this focus request and
		// every pending one.
		doNotFire = fire;
		new SetFocusTimer(target, delay);
	}

	public SetFocusTimer(Control target, int delay) {
		if (SetFocusTimer.doNotFire){ return;
		}

		control = target;

		int timeToWait = delay;
		target.getDisplay().timerExec(timeToWait, new Runnable() {
			public void run() {
				if (!SetFocusTimer.doNotFire) {
					if (SetFocusTimer.control != null) {
						if (!SetFocusTimer.control.isDisposed()) {
							SetFocusTimer.control.setFocus();
						}
					}
				}
			}
		});
	}

	public static void setDoNotFire(boolean value) {
		SetFocusTimer.doNotFire = value;
		if (!value) {
			Display.getDefault().timerExec(200, new Runnable() {
				public void run() {
					SetFocusTimer.doNotFire = false;
				}
			});
		}
	}

}

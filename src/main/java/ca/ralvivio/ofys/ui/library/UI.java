/*
 * Static helpers for shells: a Windows check, centring a shell over another control or the primary
 * monitor, running an event loop until a shell closes, and opening a colour dialog.
 */
package ca.ralvivio.ofys.ui.library;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Helpers for windows of the user interface.
 */
public class UI {

	/**
	 * True when the program runs on Windows.
	 */
	public static final boolean OS_WINDOWS = System.getProperty("os.name", "").toLowerCase().startsWith("windows"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	/**
	 * Places the shell in the middle of the composite (its bounds on the display), or of the
	 * primary monitor when there is no composite.
	 */
	public static void centerComposite(final Shell pShell, final Composite pComposite) {
		final Rectangle area;
		if (pComposite == null || pComposite.isDisposed()) {
			area = pShell.getDisplay().getPrimaryMonitor().getBounds();
		} else if (pComposite instanceof Shell) {
			area = pComposite.getBounds();
		} else {
			// A non-shell composite's bounds are relative to its parent, so they are mapped into
			// display coordinates first.
			area = pComposite.getDisplay().map(pComposite.getParent(), null, pComposite.getBounds());
		}
		final Rectangle bounds = pShell.getBounds();
		// Example: an area at x 100 with width 800 and a shell 200 wide gives x = 100 + (800 -
		// 200) / 2 = 400. A shell wider than the area gets a smaller x and overhangs both sides.
		pShell.setLocation(area.x + (area.width - bounds.width) / 2, area.y + (area.height - bounds.height) / 2);
	}

	/**
	 * Runs the event loop until the shell is closed.
	 */
	public static void waitForWindowToClose(final Shell pShell) {
		final Display display = pShell.getDisplay();
		while (!pShell.isDisposed()) {
			if (!display.readAndDispatch()) {
				// Sleeping while no event is waiting keeps the loop from spinning.
				display.sleep();
			}
		}
	}

	/**
	 * @return the colour chosen, or null when the dialog was cancelled
	 */
	public static RGB openColorDialog(final Shell pShell, final RGB pDefault) {
		final ColorDialog dialog = new ColorDialog(pShell);
		if (pDefault != null) {
			dialog.setRGB(pDefault);
		}
		return dialog.open();
	}
}

/*
 * Turns a refusal number into a modal warning box titled with the act code, with a generic text
 * when the number has no message of its own.
 */
package ca.ralvivio.fmedx.control.dpacte.actes;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;

/**
 * The act lines of a payment request: tells the user why an act code was refused.
 */
public class ActesLineControl {

	/**
	 * Shows the message numbered as DpacteDAO numbers its refusals (validCodeActe,
	 * validationCommune, validForPlafond, modFocusOut) for this act code; 0 shows nothing.
	 */
	public static void showMessage(int showMessage, String code) {
		if (showMessage == 0) {
			return;
		}
		// For 7 the key is ActesLineControl.MSG_7; a missing key comes back as
		// !ActesLineControl.MSG_7!, the next test catches the leading !, and the box shows
		// MSG_AUTRE followed by (7).
		String text = Messages.getString("ActesLineControl.MSG_" + showMessage); //$NON-NLS-1$
		if (text.startsWith("!")) { //$NON-NLS-1$
			text = Messages.getString("ActesLineControl.MSG_AUTRE") + " (" + showMessage + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		// Like any SWT widget, the box must be made on the UI thread; open blocks until OK is
		// pressed.
		MessageBox box = new MessageBox(Display.getDefault().getActiveShell(), SWT.ICON_WARNING | SWT.OK);
		box.setText(Messages.getString("ActesLineControl.TITRE") + " " + code); //$NON-NLS-1$ //$NON-NLS-2$
		box.setMessage(text);
		box.open();
	}
}

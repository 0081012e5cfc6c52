/*
 * Opens JFace dialogs on the active shell of the default display; the severity of the status
 * decides which dialog appears. Runs from the UI thread, since it works with the display's shell
 * and opens dialogs directly.
 */
package ca.ralvivio.ofys.data.dataaccess.util;

import ca.ralvivio.ofys.data.dataaccess.callback.IStatusHandler.State;
import ca.ralvivio.ofys.status.IStatus;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows statuses and exceptions to the user. Call from the UI thread.
 */
public final class MessageUtil {

	private MessageUtil() {
	}

	/**
	 * A warning or an error is shown in a message box; a status needing more
	 * information is asked as a yes/no question, whose answer gives
	 * HANDLED_POSITIVE or HANDLED_NEGATIVE. A null or OK status shows nothing.
	 */
	public static State show(IStatus status) {
		if (status == null || status.isOK())
			return State.NOT_HANDLED;
		// With no active shell this is null, and the dialog opens without a parent.
		Shell shell = Display.getDefault().getActiveShell();
		String message = status.getMessage();
		switch (status.getSeverity()) {
		case NEED_MORE_INFO:
			return MessageDialog.openQuestion(shell, "Question", message) ? State.HANDLED_POSITIVE
					: State.HANDLED_NEGATIVE;
		case WARNING:
			MessageDialog.openWarning(shell, "Avertissement", message);
			return State.HANDLED;
		// Errors, and any severity not listed above, fall through to the error box.
		default:
			MessageDialog.openError(shell, "Erreur", message);
			return State.HANDLED;
		}
	}

	/**
	 * Shows the exception in an error box.
	 */
	public static void show(Exception e) {
		Shell shell = Display.getDefault().getActiveShell();
		// String.valueOf shows the exception's class name followed by its message, and also
		// handles a null exception.
		MessageDialog.openError(shell, "Erreur", String.valueOf(e));
	}
}

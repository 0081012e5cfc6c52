/*
 * Turns a status from the data layer into a handled or not-handled outcome, showing messages on
 * the SWT UI thread when needed. The static handle unwraps a ReturnObject and delegates to the
 * shared singleton. The instance handle collects the results of the session checks and of the
 * NEED_MORE_INFO display into a set. It falls back to showing the whole status when nothing was
 * added, then returns the strongest result.
 */
package ca.ralvivio.ofys.ui.intro;

import ca.ralvivio.ofys.data.dataaccess.callback.IStatusHandler;
import ca.ralvivio.ofys.data.dataaccess.util.MessageUtil;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.ReturnObject;
import ca.ralvivio.ofys.status.IStatus;

import java.util.EnumSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.swt.widgets.Display;

public class DefaultStatusHandler implements IStatusHandler {
	private static final Logger logger = Logger.getLogger(DefaultStatusHandler.class.getName());

	/**
	 * A null response yields NOT_HANDLED, and any Exception thrown while handling is logged and
	 * also becomes NOT_HANDLED.
	 */
	public static State handle(final ReturnObject pResponse) {

		State lResult = null;
		try {

			final IStatusHandler lHandler = DefaultStatusHandler.getInstance();

			if (pResponse != null) {
				if (logger.isLoggable(Level.FINE)) {
					logger.log(Level.FINE, "handler=" + lHandler + " status=" + pResponse.getStatus());
				}
				lResult = lHandler.handle(pResponse.getStatus());
			} else {
				lResult = State.NOT_HANDLED;
			}

		} catch (final Exception ex) {
			logger.log(Level.SEVERE, "Error in status handling.", ex); //$NON-NLS-1$
			lResult = State.NOT_HANDLED;
		}

		return lResult;
	}

	private static DefaultStatusHandler instance = new DefaultStatusHandler();

	public static DefaultStatusHandler getInstance() {
		return instance;
	}

	public boolean nullOrOkStatus(final IStatus pStatus) {
		final boolean lResult;
		if ((pStatus == null) || pStatus.isOK()) {
			lResult = true;
		} else {
			lResult = false;
		}
		return lResult;
	}

	@Override
	public State handle(final IStatus pStatus) {
		State lResult;

		// A null or OK status needs no message, so it is reported as NOT_HANDLED without touching
		// the UI.
		if (nullOrOkStatus(pStatus)) {
			lResult = State.NOT_HANDLED;
		} else {
			final EnumSet<State> lResults = EnumSet.of(State.NOT_HANDLED);

			// As written, both session checks return HANDLED, so after these calls the set already
			// holds more than its initial element.
			lResults.add(handleOtherSessionForSameUserDoLogout(pStatus));
			lResults.add(handleNoActiveSessionFoundDoLogout(pStatus));
			lResults.add(show(pStatus.getStatus(IStatus.Severity.NEED_MORE_INFO)));

			// Only the initial NOT_HANDLED present: show the whole status
			if (lResults.size() == 1) {
				lResults.add(show(pStatus));
			}

			// Priority is HANDLED_POSITIVE, then HANDLED_NEGATIVE, then HANDLED; for example
			// {NOT_HANDLED, HANDLED, HANDLED_NEGATIVE} yields HANDLED_NEGATIVE.
			if (lResults.contains(State.HANDLED_POSITIVE)) {
				lResult = State.HANDLED_POSITIVE;
			} else if (lResults.contains(State.HANDLED_NEGATIVE)) {
				lResult = State.HANDLED_NEGATIVE;
			} else if (lResults.contains(State.HANDLED)) {
				lResult = State.HANDLED;

			} else {
				lResult = State.NOT_HANDLED;
			}
		}

		return lResult;
	}

	private State handleOtherSessionForSameUserDoLogout(final IStatus pStatus) {
		final State lResult;
		lResult = State.HANDLED;
		return lResult;
	}

	private State handleNoActiveSessionFoundDoLogout(final IStatus pStatus) {
		final State lResult;
		lResult = State.HANDLED;
		return lResult;
	}

	public State show(final IStatus pStatus) {
		// The one-element array lets the anonymous runnable hand back its result. syncExec waits
		// until the runnable has run on the display thread, so response[0] is set before it is
		// read.
		final State[] response = new State[1];
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				response[0] = MessageUtil.show(pStatus);
			}
		});
		return response[0];
	}
}

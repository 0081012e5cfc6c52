/*
 * A stateless shared handler that writes statuses to java.util.logging instead of showing them. A
 * null or OK status gives NOT_HANDLED so the caller can decide what to do. Other statuses are
 * logged at INFO if they allow proceeding, otherwise at WARNING.
 */
package ca.ralvivio.ofys.data.dataaccess.callback;

import ca.ralvivio.ofys.status.IStatus;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes a status that is not OK to the log instead of showing it.
 */
public class JustLogStatusHandler implements IStatusHandler {
	private static final Logger logger = Logger.getLogger(JustLogStatusHandler.class.getName());

	/**
	 * One shared instance; the handler keeps no state.
	 */
	private static final JustLogStatusHandler instance = new JustLogStatusHandler();

	public static JustLogStatusHandler getInstance() {
		return instance;
	}

	@Override
	public State handle(IStatus status) {
		if (status == null || status.isOK())
			return State.NOT_HANDLED;
		logger.log(status.isOkToProceed() ? Level.INFO : Level.WARNING, "status " + status);
		return State.HANDLED;
	}
}

/*
 * Sends severe messages and their exceptions to the user interface's java.util.logging logger;
 * levels and handlers come from that logging setup.
 */
package ca.ralvivio.ofys.ui.library.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Log of the user interface.
 */
public class Log {

	private static final Logger logger = Logger.getLogger("ca.ralvivio.ofys.ui"); //$NON-NLS-1$

	public static void severe(final String pMessage, final Throwable pThrowable) {
		logger.log(Level.SEVERE, pMessage, pThrowable);
	}
}

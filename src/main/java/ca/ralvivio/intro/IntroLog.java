/*
 * Writes an error and its exception to the platform log of the bundle holding this class; when the
 * class is not loaded from a bundle, it prints the message and the stack trace to standard error
 * instead.
 */
package ca.ralvivio.intro;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Error log of the start classes, which must work before the library plug-in is there.
 */
final class IntroLog {
	private IntroLog() {
	}

	static void log(String message, Throwable e) {
		Bundle bundle = FrameworkUtil.getBundle(IntroLog.class);
		if (bundle != null) {
			ILog.of(bundle).log(new Status(IStatus.ERROR, bundle.getSymbolicName(), message, e));
		} else {
			System.err.println(message);
			e.printStackTrace();
		}
	}
}

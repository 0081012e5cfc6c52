/*
 * Bundle activator of the fmedx plug-in: when the platform constructs it, the instance is stored
 * in a static field, and stop clears that field.
 */
package ca.ralvivio.fmedx;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The RAMQ billing (fmedx) plug-in: holds its preferences, such as the active act batch
 * ("nouveaulotacteactif").
 */
public class FmedxPlugin extends AbstractUIPlugin {

	private static FmedxPlugin plugin;

	public FmedxPlugin() {
		super();
		plugin = this;
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
	}

	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		plugin = null;
	}

	/**
	 * Null before construction and again after stop, so code running at shutdown must allow for
	 * it.
	 */
	public static FmedxPlugin getPlugin() {
		return plugin;
	}
}

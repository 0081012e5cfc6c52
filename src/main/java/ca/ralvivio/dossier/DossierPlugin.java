/*
 * Keeps the running plug-in in a static field: the framework's call to the constructor sets it and
 * stop clears it, so getDefault returns null once the plug-in has stopped.
 */
package ca.ralvivio.dossier;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in class of the dossier part (perspectives, dossier view, actions).
 */
public class DossierPlugin extends AbstractUIPlugin {

	private static DossierPlugin plugin;

	public DossierPlugin() {
		plugin = this;
	}

	/**
	 * The reference is cleared before the superclass stops.
	 */
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static DossierPlugin getDefault() {
		return plugin;
	}
}

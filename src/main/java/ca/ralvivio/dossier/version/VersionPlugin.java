/*
 * Eclipse plugin activator that keeps its running instance in a static field so getVersion can
 * read the bundle's version header and append a fixed suffix.
 */
package ca.ralvivio.dossier.version;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

public class VersionPlugin extends Plugin {

	private static VersionPlugin plugin;
	static private String dateEtHeure = " 2 (2009-12-15 20:55)";

	public VersionPlugin() {
		plugin = this;
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		System.out.println("VersionPlugin started");
	}
	
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		// Clearing the shared instance means getDefault returns null after shutdown.
		plugin = null;
	}

	public static VersionPlugin getDefault() {
		return plugin;
	}

	public static String getVersion() {
		// Only valid while the plugin is active; before construction or after stop, getDefault
		// returns null and this call throws NullPointerException.
		return getDefault().getBundle().getHeaders().get(org.osgi.framework.Constants.BUNDLE_VERSION)+dateEtHeure;
	}
}

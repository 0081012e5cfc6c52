/*
 * Keeps the running instance of the report plug-in in a static field, which start sets and stop
 * clears, and uses that instance to resolve the bundle's root to a folder path on disk.
 */
package ca.ralvivio.dossier.report;

import ca.ralvivio.dossier.lib.LibPlugin;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The report plug-in: its folder holds the default reports (default/label, default/appointment,
 * default/professionnal_label...) that the print dialogs copy and fill.
 */
public class ReportPlugin extends Plugin
{
	private static ReportPlugin plugin;

	/**
	 * The plug-in's folder on disk, the bundle being unpacked to a file cache if it is a jar.
	 */
	public static String getLocation()
	{
		// The path stays empty when the lookup fails, and the error is only logged, so callers get
		// an empty string rather than an exception.
		String location = "";
		try
		{
			// The plug-in must be started first: before start or after stop, getDefault returns
			// null.
			Bundle bundle = ReportPlugin.getDefault().getBundle();
			URL location_url = FileLocator.find(bundle, new Path("/"), null);
			URL file_location = FileLocator.toFileURL(location_url);
			location = file_location.getFile();
		}
		catch (IOException e) { LibPlugin.log("getLocation()", e); }
		return location;
	}

	public void start(BundleContext context) throws Exception
	{
		super.start(context);
		// The instance is published only after the superclass start has finished, and it is
		// cleared in stop before the superclass stop runs.
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception
	{
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static ReportPlugin getDefault()
	{
		return plugin;
	}
}

/*
 * Activates the database bundle, keeps the running instance in a static field for getDefault(),
 * and on start makes sure the XML list of databases exists, writing a default list when the file
 * is missing. getLocation() resolves the bundle's root folder to a file-system path through that
 * same instance, so it only gives a result after start has run and before stop.
 */
package ca.ralvivio.dossier.database;

import ca.ralvivio.dossier.lib.LibPlugin;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The database plug-in. Its class loader finds the SQL resources, its folder holds the functions
 * jar installed in a new Derby database, and on start it makes sure the database list exists.
 */
public class DossierDatabasePlugin extends Plugin
{
	/**
	 * Set in start and cleared in stop, so getDefault() returns null outside that window.
	 */
	private static DossierDatabasePlugin plugin;

	public static String getLocation()
	{
		// Stays empty when the bundle root cannot be turned into a file URL; the IOException is
		// logged, not thrown, so callers must allow for an empty result.
		String location = "";
		try
		{
			Bundle bundle = DossierDatabasePlugin.getDefault().getBundle();
			URL location_url = FileLocator.find(bundle, new Path("/"), null);
			// FileLocator.toFileURL gives a file: URL for the bundle root, so getFile() yields a
			// path on disk.
			URL file_location = FileLocator.toFileURL(location_url);
			location = file_location.getFile();
		}
		catch (IOException e) { LibPlugin.log("getLocation()", e); }
		return location;
	}

	/**
	 * The constructor.
	 */
	public DossierDatabasePlugin()
	{
		super();
	}

	/**
	 * This method is called upon plug-in activation. The database list is named in the program's
	 * home folder and, when absent, written with one embedded Derby database for patient_record
	 * and one for validdata, both in that folder (an empty path).
	 */
	public void start(BundleContext context) throws Exception
	{
		super.start(context);
		// Published only after super.start, so getDefault() hands out a started plug-in.
		plugin = this;
		// An empty name means no list file was chosen beforehand, so the default in the home
		// folder is used; a name set earlier is kept.
		if (LibPlugin.dataBaseInfoFile.length() == 0)
			LibPlugin.dataBaseInfoFile = LibPlugin.MEDOFFICE_HOME + "databaseInfo.xml";
		if (!new File(LibPlugin.dataBaseInfoFile).exists())
		{
			DialogSettings xml = new DialogSettings("databaseInfo");
			// Both databases get the same entry; only the section name differs.
			for (String database : new String[] { ConnectionFactory.MEDOFFICE_DATABASE, ConnectionFactory.VALIDDATA_DATABASE })
			{
				// Each database gets a section named after it that holds one sub-section "0" with
				// the type and path keys.
				IDialogSettings element = xml.addNewSection(database).addNewSection("0");
				element.put("type", String.valueOf(ConnectionFactory.DATABASE_TYPE_DERBY_LOCAL));
				element.put("path", "");
			}
			// The home folder may not exist yet on a first run, and the save needs it.
			new File(LibPlugin.MEDOFFICE_HOME).mkdirs();
			xml.save(LibPlugin.dataBaseInfoFile);
		}
	}

	/**
	 * This method is called when the plug-in is stopped.
	 */
	public void stop(BundleContext context) throws Exception
	{
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static DossierDatabasePlugin getDefault()
	{
		return plugin;
	}
}

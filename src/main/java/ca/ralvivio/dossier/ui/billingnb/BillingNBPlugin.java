/*
 * Holds the plug-in's shared instance, which the constructor sets and stop clears, and finds the
 * folder containing MCT.exe. getMctPath first reads a path saved in an XML settings file under
 * MEDOFFICE_HOME, or falls back to a fixed default folder. If MCT.exe is not in that folder, it
 * asks the user for a folder. It saves the resulting path when it was not read from the file, and
 * returns null if MCT.exe still cannot be found.
 */
package ca.ralvivio.dossier.ui.billingnb;

import ca.ralvivio.dossier.lib.LibPlugin;

import java.io.File;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class BillingNBPlugin extends Plugin {

	// The shared instance
	private static BillingNBPlugin plugin;

	/**
	 * The constructor
	 */
	public BillingNBPlugin() {
		super();
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		// From here on, getDefault returns null, so getVersion can no longer reach the bundle.
		plugin = null;
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static BillingNBPlugin getDefault() {
		return plugin;
	}

	public static String getVersion()
	{
	    return getDefault().getBundle().getHeaders().get("Bundle-Version");
	}

	public static String getMctPath() throws Exception{

	// A one-element array lets the anonymous Runnable below assign the result, since it can only
	// capture final locals.
	final String[] pathToMct=new String[1];
	boolean xmlfilOk=true;
	
	if(new File(LibPlugin.MEDOFFICE_HOME+"mctPath"+".xml").exists())
    {
        DialogSettings mctPath = new DialogSettings("mctPath"); 
        mctPath.load(LibPlugin.MEDOFFICE_HOME+"mctPath"+".xml");
        pathToMct[0] = mctPath.get("mctPath");       
    }
    //check if is MCT.exe in this path ... if not open a dialog to set the mct path.
   else
   {    pathToMct[0] = "c:/Program files/Sax Comm client/";
        xmlfilOk=false;
   }
    if (!new File(pathToMct[0] + "MCT.exe").exists())
    {
    	xmlfilOk=false;
        // syncExec runs the dialog on the UI thread and blocks until it returns, so the path is
        // set before the check below.
        Display.getDefault().syncExec(new Runnable()
                {
                    @Override
                    public void run()
                    {
                     DirectoryDialog dialog = new DirectoryDialog(LibPlugin.getDefault().getShell());                 
                     dialog.setText("Emplacement de 'mct.exe'"); //$NON-NLS-1$
                     dialog.setMessage("Emplacement de 'mct.exe'"); //$NON-NLS-1$
                     pathToMct[0] = dialog.open()+"/"; //$NON-NLS-1$                                          
                    }
                });
    }          
	if (pathToMct[0]==null||!new File(pathToMct[0]+"MCT.exe").exists()){pathToMct[0]=null;}
	else
	{	
		// Saves only a path that came from the default or the dialog, so the next call reads it
		// from the file.
		if(!xmlfilOk)
		{
	    DialogSettings mctPath = new DialogSettings("mctPath"); //$NON-NLS-1$
        mctPath.put("mctPath",pathToMct[0]); //$NON-NLS-1$
        mctPath.save(LibPlugin.MEDOFFICE_HOME + "mctPath"+ ".xml"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
	
	return pathToMct[0];
	}
}

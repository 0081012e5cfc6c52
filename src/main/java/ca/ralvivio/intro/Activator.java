package ca.ralvivio.intro;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Activator of the program's bundle. The program was once made of several plug-ins, each with
 * its own plug-in class; they now live in this one bundle, so this activator creates and starts
 * each of them with the bundle (their getDefault() then answers) and stops them in reverse order.
 * A plug-in class is looked up by name, so a class that is not in the build yet is reported and
 * skipped instead of stopping the whole bundle.
 */
public class Activator implements BundleActivator {

	/**
	 * The plug-in classes, in start order: the version first (the library's log, which its
	 * constructor may call, names the version), then the library, the intro plug-in last.
	 */
	static final String[] PLUGIN_CLASSES = {
		"ca.ralvivio.dossier.version.VersionPlugin",
		"ca.ralvivio.dossier.lib.LibPlugin",
		"ca.ralvivio.dossier.hibernate.DossierHibernatePlugin",
		"ca.ralvivio.dossier.database.DossierDatabasePlugin",
		"ca.ralvivio.controls.ControlsPlugin",
		"ca.ralvivio.dossier.report.ReportPlugin",
		"ca.ralvivio.dossier.web.client.ClientPlugin",
		"ca.ralvivio.dossier.DossierPlugin",
		"ca.ralvivio.dossier.medication.ui.MedicationUiPlugin",
		"ca.ralvivio.dossier.person.ui.PersonUiPlugin",
		"ca.ralvivio.dossier.encounter.ui.EncounterUiPlugin",
		"ca.ralvivio.dossier.gmf.GmfPlugin",
		"ca.ralvivio.dossier.ui.billingnb.BillingNBPlugin",
		"ca.ralvivio.fmedx.FmedxPlugin",
		"ca.ralvivio.scan.ScanPlugin",
		"ca.ralvivio.intro.IntroPlugin",
	};

	private final List<BundleActivator> started = new ArrayList<BundleActivator>();

	public void start(BundleContext context) throws Exception {
		ILog log = ILog.of(context.getBundle());
		for (String name : PLUGIN_CLASSES) {
			Class<?> c;
			try {
				c = context.getBundle().loadClass(name);
			} catch (ClassNotFoundException e) {
				log.log(new Status(IStatus.WARNING, context.getBundle().getSymbolicName(), "Plug-in class not in the build: " + name)); //$NON-NLS-1$
				continue;
			} catch (LinkageError e) {
				log.log(new Status(IStatus.WARNING, context.getBundle().getSymbolicName(), "Plug-in class not in the build: " + name, e)); //$NON-NLS-1$
				continue;
			}
			if (!BundleActivator.class.isAssignableFrom(c)) {
				// a holder of the old plug-in's settings, with nothing to start
				continue;
			}
			try {
				BundleActivator plugin = (BundleActivator) c.getDeclaredConstructor().newInstance();
				plugin.start(context);
				started.add(0, plugin);
			} catch (Throwable e) {
				log.log(new Status(IStatus.ERROR, context.getBundle().getSymbolicName(), "Plug-in did not start: " + name, e)); //$NON-NLS-1$
			}
		}
	}

	public void stop(BundleContext context) throws Exception {
		for (BundleActivator plugin : started) {
			try {
				plugin.stop(context);
			} catch (Throwable e) {
				ILog.of(context.getBundle()).log(new Status(IStatus.ERROR, context.getBundle().getSymbolicName(), "Plug-in did not stop: " + plugin.getClass().getName(), e)); //$NON-NLS-1$
			}
		}
		started.clear();
	}
}

/*
 * Provides the medication UI bundle's activator, which its constructor records as a static
 * singleton. It also offers string lookup from an optional resource bundle, a lazily built hidden
 * browser for printing, and a helper that opens a documentation search for a drug's name in the
 * desktop's default program. The nested abstract job gives subclasses a short-priority background
 * task. Its run checks the monitor for cancellation, delegates to an overridable work method, and
 * tracks active and cancelled flags.
 */
package ca.ralvivio.dossier.medication.ui;

import ca.ralvivio.dossier.drugprotocol.ui.Messages;
import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class MedicationUiPlugin extends AbstractUIPlugin {

    private static final String OBTENTION_DES_DOCUMENTS_ =
        Messages.getString("MedicationUiPlugin.OBTENTION_DES_DOCUMENTS_");

    static final String PAS_DE_DOCUMENTATION =
        Messages.getString("MedicationUiPlugin.PAS_DE_DOCUMENTATION");

    static final String INCONNU =
        Messages.getString("MedicationUiPlugin.INCONNU");

    protected static JobInterne job;

    private static MedicationUiPlugin plugin;

    protected static Boolean documentationFound = new Boolean(false);

    private ResourceBundle resourceBundle;

    private Browser printingBrowser;

    public MedicationUiPlugin() {
        super();
        // Records the instance for getDefault; static callers such as getResourceString
        // dereference getDefault() and fail if no instance has been built yet.
        plugin = this;
        try {
            this.resourceBundle =
                ResourceBundle
                    .getBundle("ca.ralvivio.dossier.medication.ui.MedicationUiPluginResources");
        } catch (MissingResourceException x) {
            // A missing bundle is tolerated, and getResourceString then falls back to returning
            // the key itself.
            this.resourceBundle = null;
        }
    }

    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        super.stop(context);
    }

    public static MedicationUiPlugin getDefault() {
        return plugin;
    }

    /**
     * Falls back to the key both when no bundle was loaded and when the key is absent, so looking
     * up a missing key "abc" returns "abc" rather than throwing.
     */
    public static String getResourceString(String key) {
        ResourceBundle bundle = MedicationUiPlugin.getDefault().getResourceBundle();
        try {
            return (bundle != null) ? bundle.getString(key) : key;
        } catch (MissingResourceException e) {
            return key;
        }
    }

    public ResourceBundle getResourceBundle() {
        return this.resourceBundle;
    }

    public Browser getPrintingBrowser() {
        // Builds the browser on first use and again whenever the previous one was disposed; its
        // shell is parented on the shared application shell and is not opened here.
        if (this.printingBrowser == null || this.printingBrowser.isDisposed()) {
            Shell printingShell =
                new Shell(LibPlugin.getDefault().getShell(), SWT.NONE);
            this.printingBrowser = new Browser(printingShell, SWT.NONE);
        }
        return this.printingBrowser;
    }

    public void setPrintingBrowser(Browser printingBrowser) {
        this.printingBrowser = printingBrowser;
    }

    // Opens the drug's documentation on RxList, through a French translation when requested.
    public static void getDocumentation(Drug medication,
                                        boolean showPatientFrench,
                                        boolean showPatientEnglish,
                                        final boolean showProfessionnalFrench,
                                        final boolean showProfessionnalEnglish) {
    	
    	String dd = medication.getName();
   
        // Only the two French flags choose between the two search addresses; in both, the drug
        // name is appended as the final query value.
        if ( showProfessionnalFrench || showPatientFrench) {
            Program.launch("http://translate.googleusercontent.com/translate_c?hl=fr&ie=UTF-8&sl=en&tl=fr&u=http://www.rxlist.com/script/main/srchcont_rxlist.asp?src="+dd);
        } else
            Program.launch("http://www.rxlist.com/script/main/srchcont_rxlist.asp?src="+dd);

    }

    protected abstract static class JobInterne extends Job {

        protected boolean cancel = false;
        protected boolean active = true;

        protected JobInterne(String jobTitle) {
            super(jobTitle);
            // SHORT priority lets the job manager run this job ahead of LONG and BUILD jobs.
            this.setPriority(Job.SHORT);
        }

        @Override
        protected IStatus run(IProgressMonitor monitor) {
            // Cancellation is checked only once, before the work starts; a cancel requested while
            // jobToDo runs is not seen here, and the job still returns OK.
            if (monitor.isCanceled()) {
                cancelJob();
                return Status.CANCEL_STATUS;
            }

            jobToDo();

            monitor.done();
            return Status.OK_STATUS;
        }

        /**
         * Does nothing by default; subclasses override it, and run ignores the returned value.
         */
        protected int jobToDo() {
            return 0;
        }

        protected void cancelJob() {
            // Reports cancellation to the job manager, then clears the active flag and sets the
            // cancel flag so callers polling isActive or isCancel can stop.
            done(Status.CANCEL_STATUS);
            setActive(false);
            setCancel(true);
        }

        public final boolean isCancel() {
            return this.cancel;
        }

        public final void setCancel(boolean cancel) {
            this.cancel = cancel;
        }

        public final boolean isActive() {
            return this.active;
        }

        public final void setActive(boolean active) {
            this.active = active;
        }

    }

}

/*
 * Plugin activator that holds state shared across the person UI. The constructor publishes the
 * singleton and loads an optional resource bundle, and start points the postal code client at the
 * server URL. It tracks the current patient, announcing changes through PropertyListenerManager,
 * and a current professional that changes without notice. Treating professionals are loaded lazily
 * and sorted by name, and a hidden printing browser is created on demand. getDefault returns null
 * until the constructor has run.
 */
package ca.ralvivio.dossier.person.ui;

import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.patient.INamValidatorService;
import ca.ralvivio.dossier.web.client.ClientPlugin;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IPatient;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal;
import ca.ralvivio.ofys.mb.listener.property.PropertyListenerManager;
import ca.ralvivio.ofys.util.MiscUtil;
import ca.ralvivio.postalcode.client.CodePostalAccessorClient;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class PersonUiPlugin extends AbstractUIPlugin {

    // The shared instance.
    private static PersonUiPlugin plugin;

    // Resource bundle.
    private ResourceBundle resourceBundle;

    private Browser printingBrowser;

    // Property : le patient courant a change
    public static final int PROP_CURRENT_PATIENT = 1;

    private IPatient currentPatient;

    private List<IProfessionnal> professionnals = new ArrayList<IProfessionnal>();

    private INamValidatorService namValidatorService;

    /**
     * The constructor.
     */
    public PersonUiPlugin() {
        super();
        System.out.println("PersonUiPlugin started"); //$NON-NLS-1$
        plugin = this;
        try {
            // A missing bundle leaves the field null, and getResourceString then falls back to
            // returning the key itself.
            resourceBundle = ResourceBundle.getBundle("ca.ralvivio.dossier.person.ui.PersonUiPluginResources"); //$NON-NLS-1$
        } catch (MissingResourceException x) {
            resourceBundle = null;
        }
    }

    /**
     * This method is called upon plug-in activation
     */
    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);

        // Initialise le code postal accessor client
        URL url = new URL(ClientPlugin.urlServer);
        CodePostalAccessorClient.setInstance(new CodePostalAccessorClient(url));
    }

    /**
     * This method is called when the plug-in is stopped
     */
    @Override
    public void stop(BundleContext context) throws Exception {
        super.stop(context);
    }

    /**
     * Returns the shared instance.
     */
    public static PersonUiPlugin getDefault() {
        return plugin;
    }

    /**
     * Returns the string from the plugin's resource bundle, or 'key' if not
     * found.
     */
    public static String getResourceString(String key) {
        ResourceBundle bundle = PersonUiPlugin.getDefault().getResourceBundle();
        try {
            return (bundle != null) ? bundle.getString(key) : key;
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /**
     * @param patient
     *                the current patient to set
     */
    public void setCurrentPatient(IPatient patient) {
        // Nothing happens when the new patient equals the current one, so listeners are notified
        // only on a real change.
        if (!MiscUtil.areObjectsEquals(currentPatient, patient)) {
            // A patient with no id counts as no patient, so the current patient is cleared and the
            // change is still fired.
            if (patient != null && patient.getId() != null) {
                currentPatient = patient;
                // The current patient's idPerson is copied from its person's id.
                currentPatient.setIdPerson(((Patient) patient).getPerson()
                        .getId());
            } else {
                currentPatient = null;
            }
            PropertyListenerManager.firePropertyChanged(this,
                    PersonUiPlugin.PROP_CURRENT_PATIENT);
        }
    }

    /**
     * @return the current patient
     */
    public IPatient getCurrentPatient() {
        return currentPatient;
    }

    /**
     * @param idPerson
     *                the idPerson of the professionnal to be returned
     * 
     * @return the first detected professionnal related to idPerson
     */
    public IProfessionnal getProfessionnalByIdPerson(Integer idPerson) {
        if (idPerson == null) {
            return null;
        }
        // Linear search over the cached sorted list; the first professional whose person id
        // matches wins.
        for (IProfessionnal p : getProfessionnals()) {
            if (p.getPerson().getId().equals(idPerson)) {
                return p;
            }
        }
        return null;
    }

    /**
     * @return the printingBrowser
     */
    public Browser getPrintingBrowser() {
        // A disposed browser is replaced; the new one lives on a child shell of the main shell
        // that this code never opens.
        if ((printingBrowser == null) || printingBrowser.isDisposed()) {
            Shell printingShell = new Shell(LibPlugin.getDefault().getShell(),
                    SWT.NONE);
            printingBrowser = new Browser(printingShell, SWT.NONE);
        }
        return printingBrowser;
    }

    /**
     * @param printingBrowser
     *                the printingBrowser to set
     */
    public void setPrintingBrowser(Browser printingBrowser) {
        this.printingBrowser = printingBrowser;
    }

    /**
     * Returns the plugin's resource bundle,
     */
    public ResourceBundle getResourceBundle() {
        return resourceBundle;
    }

    /**
     * Set and read without any property notification, unlike the current patient.
     */
    Professionnal currentProf = null;

    public Professionnal getCurrentProfessionnal() {
        return currentProf;
    }

    public void setCurrentProfessionnal(Professionnal prof) {
        this.currentProf = prof;
    }

    public final List<IProfessionnal> getProfessionnals() {
        // The result is cached only when it is non-empty, so an empty query result is run again on
        // the next call.
        if (professionnals.isEmpty()) {
            professionnals = BaseProfessionnalDAO.getInstance()
                    .findAllTreatingProfessionnals();
            // Sorted ascending by getName's natural order; for example "Bédard" comes before
            // "Roy".
            Collections.sort(professionnals, new Comparator<IProfessionnal>() {

                @Override
                public int compare(IProfessionnal o1, IProfessionnal o2) {
                    return o1.getName().compareTo(o2.getName());
                }
            });
        }
        return professionnals;
    }

}

/*
 * Editor page that places a PatientTableauDataControl in a collapsible form section titled with
 * the localized results label. Whether the section starts expanded is read from an XML file under
 * the user's home directory through DialogSettings, and every expand or collapse writes the new
 * state back to that file. setValueFromSettings must run before the section is created, because
 * its style flag is taken from expansionStateTableauData.
 */
package ca.ralvivio.dossier.person.ui.patient;

import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.lib.BaseSubEditor;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.Messages;

import java.io.File;
import java.io.IOException;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.Section;

public abstract class BasePatientTableauDataEditor extends BaseSubEditor {
    /** Localized */
    public static final String RESULTATS = Messages.getString("BasePatientTableauDataEditor.RESULTATS"); //$NON-NLS-1$
    private Section sectionPatientTableauData;
    protected PatientTableauDataControl patientTableauDataControl;
    protected String szErrors;
    protected FocusListener focusListener;

    /**
     * Keeps only the most recent listener in the field; nothing in this class registers it on a
     * widget.
     */
    public void addFocusListener(FocusListener focusListener) {
        this.focusListener = focusListener;
    }


    /* (non-Javadoc)
     * @see ca.ralvivio.dossier.lib.BaseSubEditor#createMyControl(org.eclipse.swt.widgets.Composite)
     */
    public void createMyControl(Composite parent) {
        setValueFromSettings();
        setPartName(RESULTATS);
        FormLayout layout = new FormLayout();
        layout.marginWidth = 10;
        layout.spacing = 5;
        parent.setLayout(layout);
        // TWISTIE gives the expand toggle; the stored state picks EXPANDED or COMPACT when the
        // section is created.
        sectionPatientTableauData = toolkit.createSection(parent, Section.TWISTIE | (expansionStateTableauData ? Section.EXPANDED : Section.COMPACT));
        sectionPatientTableauData.setText(RESULTATS);
        toolkit.createCompositeSeparator(sectionPatientTableauData);
        patientTableauDataControl = new PatientTableauDataControl(sectionPatientTableauData, SWT.NONE, toolkit);
        sectionPatientTableauData.setClient(patientTableauDataControl);
        
        sectionPatientTableauData.addExpansionListener(new IExpansionListener() {
            public void expansionStateChanging(ExpansionEvent e) {
            }

            public void expansionStateChanged(ExpansionEvent e) {
                try {
                    // Loads the existing file before writing, so other keys saved in it under
                    // settingName survive the save.
                    DialogSettings ds = new DialogSettings(settingName);
                    if (new File(System.getProperty("user.home") + fileSetting).exists()) { //$NON-NLS-1$
                        ds.load(System.getProperty("user.home") + fileSetting); //$NON-NLS-1$
                    }
                    ds.put("expansionStateTableauData", e.getState()); //$NON-NLS-1$
                    ds.save(System.getProperty("user.home") + fileSetting); //$NON-NLS-1$
                } catch (IOException e1) {
                    // A failed load or save is only logged; the section keeps its new state for
                    // this session.
                    LibPlugin.log("sectionFuturAppt", e1); //$NON-NLS-1$
                }
            }
        });

        FormData data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(100);
        data.bottom = new FormAttachment(100);
        sectionPatientTableauData.setLayoutData(data);

        patientTableauDataControl.pack();
        
    }
    /**
     * Settings section name and file path, relative to the user.home system property, shared by
     * the load and save code.
     */
    protected static String settingName = "patientTableauData"; //$NON-NLS-1$
    protected static String fileSetting = "/.medoffice/.patientTableauData.xml"; // $NON-NLS-1$ //$NON-NLS-1$
    protected boolean expansionStateTableauData = true;
    
    /**
     * If the file exists, DialogSettings.getBoolean reads the stored state, and a missing key
     * reads as false. If it does not exist, the file is created with the state set to "true", and
     * the field keeps its default of true.
     */
    private void setValueFromSettings() {
        DialogSettings ds = new DialogSettings(settingName);
        try {
            // load the status if the file exists, otherwise create it
            if (new File(System.getProperty("user.home")  //$NON-NLS-1$
                    + fileSetting).exists()) { 
                ds.load(System.getProperty("user.home") + fileSetting); //$NON-NLS-1$
                expansionStateTableauData = ds.getBoolean("expansionStateTableauData"); //$NON-NLS-1$
            } else {
                ds.put("expansionStateTableauData", "true"); //$NON-NLS-1$ //$NON-NLS-2$
                ds.save(System.getProperty("user.home") + fileSetting); //$NON-NLS-1$
            }
        } catch (IOException e) {
            // An IOException is printed and not rethrown, so the section still opens with the
            // field's current value.
            e.printStackTrace();
        }
    }


    protected abstract Patient getCurrentPatient();
    protected abstract void showCurrent();
}

/*
 * A patient-list editor whose table tblPatients is filled by PrescriptionSearchView, opened from
 * the search button, through the IPrescriptionList methods. Each row holds a Patient or an
 * EncounterAnchor as data and starts checked. Printing gathers the patients of the checked rows
 * without duplicates and passes them, with the comment text, to Print or to
 * PrintDialogListPatient. Nothing is stored and the editor is never dirty.
 */
package ca.ralvivio.dossier.person.ui.patient;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.actions.PrintAction;
import ca.ralvivio.dossier.actions.QuickPrintAction;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.print.Print;
import ca.ralvivio.dossier.lib.IPrintable;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.medication.ui.IPrescriptionList;
import ca.ralvivio.dossier.medication.ui.search.PrescriptionSearchView;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.dossier.person.ui.printing.PrintDialogListPatient;
import ca.ralvivio.dossier.treeelements.EncounterElements;
import ca.ralvivio.dossier.treeelements.PatientElements;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.TableItem;

/**
 * List of the prescriptions found by the prescription search (PrescriptionSearchView): the
 * patients, or the encounters with their patient, that the search returns, to print as a patient
 * list.
 */
public class PrescriptionListEditor extends BasePatientListEditor implements IPrescriptionList, IPrintable
{
    /**
     * Both texts are read once, when the class loads; a missing key shows as "!key!".
     */
    private static final String UTILISEZ_LA_FONCTION_RECHERCHE = Messages.getString("BasePatientListEditor.UTILISEZ_LA_FONCTION_RECHERCHE"); //$NON-NLS-1$
    private static final String AJOUTEZ_ORDONNANCES = Messages.getString("PrescriptionListEditor.AJOUTEZ_ORDONNANCES"); //$NON-NLS-1$

    protected void dirtyChanged(boolean dirty)
    {}

    /**
     * The list is only for printing; nothing is persisted, so saving always succeeds.
     */
    public boolean doSave()
    {
        return true;
    }

    public void doCancel()
    {
    }

    public void clear()
    {
        // Only removes rows; no other state of the editor is reset.
        tblPatients.removeAll();
    }

    public void addPatient(Patient patient)
    {
        final TableItem tableItem = new TableItem(tblPatients, SWT.NONE);
        // A patient row shows getListText(), and setData keeps the Patient for getListPatient.
        tableItem.setText(patient.getListText());
        tableItem.setData(patient);
        tableItem.setChecked(true);
    }

    /**
     * A row "date, patient, reason" for the encounter, checked so its patient is printed.
     */
    public void addEncounterAnchor(EncounterAnchor encounterAnchor)
    {
        final TableItem tableItem = new TableItem(tblPatients, SWT.NONE);
        // The three columns are the encounter date through DateUtil.dtoc, the patient's name and
        // the reason as text.
        tableItem.setText(new String[] {
                DateUtil.dtoc(encounterAnchor.getEncounter().getDate()),
                encounterAnchor.getEncounter().getPatient().getName(),
                String.valueOf(encounterAnchor.getEncounter().getReason()) });
        tableItem.setData(encounterAnchor);
        tableItem.setChecked(true);
    }

    public ITreeElements getEncounterAnchor(EncounterAnchor encounterAnchor)
    {
        // Both wrappers take the same parent element, the one held in elementToRefresh.
        return EncounterElements.getInstance(getElementToRefresh(), encounterAnchor);
    }

    public ITreeElements getPatient(Patient patient)
    {
        return PatientElements.getInstance(getElementToRefresh(), patient);
    }

    public ITreeElements getElementToRefresh()
    {
        // The cast throws ClassCastException if elementToRefresh holds anything other than an
        // ITreeElements; null passes through.
        return (ITreeElements) elementToRefresh;
    }

    public String getErrorMessage()
    {
        return ""; //$NON-NLS-1$
    }

    public void doLog(String action)
    {
    }

    @Override
    protected void btnSearchPatientSelected()
    {
        // Opens the prescription search view with this editor as the list it fills.
        BaseSearchView.openView(PrescriptionSearchView.class, this);
    }

    @Override
    protected void btnClearListSelected()
    {
        // Same effect as clear(): every row is removed, checked or not.
        tblPatients.removeAll();
    }

    @Override
    protected void showCurrentPatientList()
    {
        // Nothing is loaded from storage; showing the list only refreshes the toolbar.
        setToolBarStatus();
    }

    @Override
    public void setToolBarStatus()
    {
        super.setToolBarStatus();
        // Printing stays enabled with an empty table; getListPatient then yields an empty list.
        PrintAction.setEnabled(true);
        QuickPrintAction.setEnabled(true);
    }

    /**
     * The patients of the checked rows, in table order, each once.
     */
    private List<Patient> getListPatient()
    {
        List<Patient> lstPatient = new ArrayList<Patient>();
        for (int i = 0; i < tblPatients.getItemCount(); i++)
        {
            if (tblPatients.getItem(i).getChecked())
            {
                Object data = tblPatients.getItem(i).getData();
                // An encounter row gives its encounter's patient. contains relies on
                // Patient.equals, e.g. two checked encounters of one patient plus that patient's
                // own row yield one entry only if those objects are equal.
                Patient patient = data instanceof EncounterAnchor ? ((EncounterAnchor) data).getEncounter().getPatient() : (Patient) data;
                if (!lstPatient.contains(patient))
                {
                    lstPatient.add(patient);
                }
            }
        }
        return lstPatient;
    }

    public void quickPrint()
    {
        // quickPrint goes straight to Print, while print() opens PrintDialogListPatient with the
        // same patients and comment.
        Print print = new Print();
        print.setListPatient(true);
        print.printListPatient(getListPatient(), txtComment.getText(), false);
    }

    public void print()
    {
        new PrintDialogListPatient(LibPlugin.getDefault().getShell(),
                getListPatient(), txtComment.getText());
    }

    protected boolean getOriginalDirty()
    {
        return false;
    }

    @Override
    protected String getTextButton()
    {
        return AJOUTEZ_ORDONNANCES;
    }

    @Override
    protected String getTextHeader()
    {
        return UTILISEZ_LA_FONCTION_RECHERCHE;
    }

}

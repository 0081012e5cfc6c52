/*
 * Builds a checklist of patients, adding them one row at a time through addPatient, and prints the
 * checked ones together with the comment text. getListPatient turns the checked table rows back
 * into Patient objects in table order, and both print and quickPrint use it. Nothing is persisted
 * here: doSave returns true and doCancel does nothing.
 */
package ca.ralvivio.dossier.person.ui.patient;

import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.actions.PrintAction;
import ca.ralvivio.dossier.actions.QuickPrintAction;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.print.Print;
import ca.ralvivio.dossier.lib.IPrintable;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.IPatientReport;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.dossier.person.ui.printing.PrintDialogListPatient;
import ca.ralvivio.dossier.person.ui.search.PatientSearchView;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.TableItem;

public class PatientListEditor extends BasePatientListEditor implements
        IPatientReport, IPrintable
{
    private static final String ALERTE_MEDICAMENTEUSE = Messages.getString("PatientListEditor.ALERTE_MEDICAMENTEUSE");

    private static final String UTILISEZ_LA_FONCTION_RECHERCHE = Messages.getString("BasePatientListEditor.UTILISEZ_LA_FONCTION_RECHERCHE");
    private static final String AJOUTEZ_PATIENTS = Messages.getString("BasePatientListEditor.AJOUTEZ_PATIENTS");

    protected void dirtyChanged(boolean dirty)
    {}

    public boolean doSave()
    {
        return true;
    }

    public void doCancel()
    {
    }

    @Override
    public void addPatient(Patient patient)
    {
        // Each row keeps its Patient as data, which getListPatient casts back. Rows start checked,
        // so a patient is printed unless the user unchecks the row.
        final TableItem tableItem = new TableItem(tblPatients, SWT.NONE);
        tableItem.setText(patient.getListText());
        tableItem.setData(patient);
        tableItem.setChecked(true);
    }

    public String getErrorMessage()
    {
        return "";
    }

    public void doLog(String action)
    {
    }

    @Override
    protected void btnSearchPatientSelected()
    {
        BaseSearchView.openView(PatientSearchView.class, this);
    }

    protected void btnSearchRecallSelected()
    {
    }

    @Override
    protected void btnClearListSelected()
    {
        tblPatients.removeAll();
    }

    @Override
    protected void showCurrentPatientList()
    {
        setToolBarStatus();
    }

    @Override
    public void setToolBarStatus()
    {
        super.setToolBarStatus();

        // Printing stays available here whatever the base class set.
        PrintAction.setEnabled(true);
        QuickPrintAction.setEnabled(true);
    }

    private List<Patient> getListPatient()
    {
        List<Patient> lstPatient = new ArrayList<Patient>();
        // Unchecked rows are left out, and an empty table gives an empty list.
        for (int i = 0; i < tblPatients.getItemCount(); i++)
        {
            if (tblPatients.getItem(i).getChecked())
            {
                lstPatient.add((Patient) tblPatients.getItem(i).getData());
            }
        }
        return lstPatient;
    }

    public void quickPrint()
    {
        Print print = new Print();
        // Flags the print as a patient list, then prints the checked patients with the comment
        // straight away, without a dialog.
        print.setListPatient(true);
        print.printListPatient(getListPatient(), txtComment.getText(), false);
    }

    public void print()
    {
        // Opens the print dialog with the same checked patients and comment that quickPrint uses.
        new PrintDialogListPatient(LibPlugin.getDefault().getShell(),
                getListPatient(), txtComment.getText());
    }

    protected boolean getOriginalDirty()
    {
        return false;
    }

    @Override
    public boolean isDisposed()
    {
        // Reports the state of the parent composite.
        return parent.isDisposed();
    }

    @Override
    protected String getTextButton()
    {
        return AJOUTEZ_PATIENTS;
    }

    @Override
    protected String getTextHeader()
    {
        return UTILISEZ_LA_FONCTION_RECHERCHE;
    }

}

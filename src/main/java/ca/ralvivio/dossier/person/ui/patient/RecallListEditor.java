/*
 * Shows patient recalls as checkable rows in a table and prints the checked ones. The search
 * button opens a recall search view with this editor as its target, and addPatientRecall appends
 * one row per recall. The columns are created once, by whichever of addPatientRecall or
 * showCurrentPatientList runs first on an empty table. Each row holds its PatientRecall as item
 * data and starts checked. print gathers the checked recalls in table order and hands them, with
 * the comment text, to a print dialog.
 */
package ca.ralvivio.dossier.person.ui.patient;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.actions.PrintAction;
import ca.ralvivio.dossier.hibernate.ContactInformation;
import ca.ralvivio.dossier.hibernate.PatientRecall;
import ca.ralvivio.dossier.hibernate.base.BaseContactInformationDAO;
import ca.ralvivio.dossier.lib.IPrintable;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.IPatientRecallReport;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.dossier.person.ui.printing.PrintDialogListRecall;
import ca.ralvivio.dossier.person.ui.search.PatientRecallSearchView;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

@SuppressWarnings("restriction")
public class RecallListEditor extends BasePatientListEditor implements IPatientRecallReport, IPrintable {
    private final static String PATIENT = Messages.getString("PATIENT"); //$NON-NLS-1$
    private final static String DDN = Messages.getString("DDN"); //$NON-NLS-1$
    private final static String DOSSIER = Messages.getString("DOSSIER"); //$NON-NLS-1$
    private final static String TELEPHONE = Messages.getString("TELEPHONE"); //$NON-NLS-1$
    private final static String MEDECIN = Messages.getString("MEDECIN"); //$NON-NLS-1$

    private final static String PRIORITE = Messages.getString("PRIORITE"); //$NON-NLS-1$
    private final static String DEMANDE = Messages.getString("DEMANDE"); //$NON-NLS-1$
    private final static String DATE = Messages.getString("DATE"); //$NON-NLS-1$
    private final static String PREFERENCE = Messages.getString("PREFERENCE"); //$NON-NLS-1$
    private final static String ETAT = Messages.getString("ETAT"); //$NON-NLS-1$
    private final static String RAISON = Messages.getString("RAISON"); //$NON-NLS-1$

    private static final String UTILISEZ_LA_FONCTION_RECHERCHE = Messages.getString("BasePatientListEditor.UTILISEZ_LA_FONCTION_RECHERCHE"); //$NON-NLS-1$
    private static final String AJOUTEZ_RAPPELS = Messages.getString("BasePatientListEditor.AJOUTEZ_RAPPELS"); //$NON-NLS-1$

    protected void dirtyChanged(boolean aState) {
    }

    /**
     * There is nothing to persist, so saving always reports success.
     */
    public boolean doSave() {
        return true;
    }

    public void doCancel() {
    }

    /* (non-Javadoc)
     * @see ca.ralvivio.dossier.person.ui.IPatientRecallReport#addPatientRecall(ca.ralvivio.dossier.hibernate.PatientRecall)
     */
    @Override
    public void addPatientRecall(final PatientRecall aPatientRecall) {
        // Headers are built only while the table has no columns, so later calls reuse them.
        // Clearing the list removes rows but not columns. The third width here is 60, while
        // showCurrentPatientList uses 90, so whichever method creates the columns decides that
        // width.
        if (tblPatients.getColumnCount() == 0) {
            tblPatients.setHeaderVisible(true);
            final String[] colTitre = {RecallListEditor.PATIENT, RecallListEditor.DDN, RecallListEditor.DOSSIER, RecallListEditor.TELEPHONE,
                    RecallListEditor.MEDECIN, RecallListEditor.PRIORITE, RecallListEditor.DEMANDE, RecallListEditor.DATE, RecallListEditor.PREFERENCE,
                    RecallListEditor.ETAT, RecallListEditor.RAISON};
            final int[] colWidth = {150, 90, 60, 100, 150, 90, 80, 80, 80, 80, 200};

            for (int i = 0; i < colTitre.length; i++) {
                final TableColumn col = new TableColumn(tblPatients, SWT.BORDER);
                col.setText(colTitre[i]);
                col.setWidth(colWidth[i]);
            }

        }
        final TableItem tableItem = new TableItem(tblPatients, SWT.NULL);
        // The first four cells are fixed patient fields, and the recall's own texts follow from
        // index 4. For example, seven recall texts give 4 + 7 = 11 cells, one per header.
        final String[] text = new String[4 + aPatientRecall.getListText().length];
        text[0] = aPatientRecall.getPatient().getName();
        text[1] = DateUtil.dtoc(aPatientRecall.getPatient().getPerson().getBirthDate());
        text[2] = aPatientRecall.getPatient().getPatientRecordNumber();
        // Takes the person's first contact record of type 0 as the telephone source. The cell
        // stays null when no record is found.
        final ContactInformation cinfo =
                BaseContactInformationDAO.getInstance().findFirstByTypeContactInformation(aPatientRecall.getPatient().getPerson(), 0);
        if (cinfo != null) {
            text[3] = cinfo.getFormatedTelephone();
        }
        // Replaces a missing or null telephone with an empty string, so the cell is blank.
        if (text[3] == null) {
            text[3] = ""; //$NON-NLS-1$
        }
        for (int i = 0; i < aPatientRecall.getListText().length; i++) {
            final String s = aPatientRecall.getListText()[i];
            text[4 + i] = s;
        }
        tableItem.setText(text);
        // The recall stored here is what getListRecall reads back. The row is checked so that it
        // is printed unless the user unchecks it.
        tableItem.setData(aPatientRecall);
        tableItem.setChecked(true);
    }

    public String getErrorMessage() {
        return ""; //$NON-NLS-1$
    }

    public void doLog(final String aMessage) {

    }

    @Override
    protected void btnSearchPatientSelected() {
        BaseSearchView.openView(PatientRecallSearchView.class, this);
    }

    @Override
    protected void btnClearListSelected() {
        // Removes every row and so empties what print would send. The columns and their headers
        // stay.
        tblPatients.removeAll();
    }

    @Override
    protected void showCurrentPatientList() {
        if (tblPatients.getColumnCount() == 0) {
            tblPatients.setHeaderVisible(true);
            final String[] colTitre = {RecallListEditor.PATIENT, RecallListEditor.DDN, RecallListEditor.DOSSIER, RecallListEditor.TELEPHONE,
                    RecallListEditor.MEDECIN, RecallListEditor.PRIORITE, RecallListEditor.DEMANDE, RecallListEditor.DATE, RecallListEditor.PREFERENCE,
                    RecallListEditor.ETAT, RecallListEditor.RAISON};
            final int[] colWidth = {150, 90, 90, 100, 150, 90, 80, 80, 80, 80, 200};

            for (int i = 0; i < colTitre.length; i++) {
                final TableColumn col = new TableColumn(tblPatients, SWT.BORDER);
                col.setText(colTitre[i]);
                col.setWidth(colWidth[i]);
            }

        }

        setToolBarStatus();
    }

    @Override
    public void setToolBarStatus() {
        super.setToolBarStatus();
        // Printing is enabled whenever the toolbar state is refreshed here, even when the list is
        // empty.
        PrintAction.setEnabled(true);
    }

    /**
     * Collects the recalls of checked rows only, in table order. The result is an empty list when
     * there are no rows or none are checked.
     */
    private List<PatientRecall> getListRecall() {
        final List<PatientRecall> lstPatient = new ArrayList<PatientRecall>();
        for (int i = 0; i < tblPatients.getItemCount(); i++) {
            if (tblPatients.getItem(i).getChecked()) {
                lstPatient.add((PatientRecall) tblPatients.getItem(i).getData());
            }
        }
        return lstPatient;
    }

    public void quickPrint() {
    }

    public void print() {
        // Opens the recall print dialog on the checked recalls and the current comment text.
        new PrintDialogListRecall(LibPlugin.getDefault().getShell(), getListRecall(), txtComment.getText());
    }

    protected boolean getOriginalDirty() {
        return false;
    }

    @Override
    public boolean isDisposed() {
        // Reports disposal through the parent composite.
        return parent.isDisposed();
    }

    @Override
    protected String getTextButton() {
        return AJOUTEZ_RAPPELS;
    }

    @Override
    protected String getTextHeader() {
        return UTILISEZ_LA_FONCTION_RECHERCHE;
    }

}

/*
 * Manages a patient's recalls through a table of open recalls and a form for one PatientRecall,
 * with isTableVisible telling which is shown. createNewItem and editItem load a recall into the
 * form and put it in edit. btnSaveSelected validates the recall, inserts or updates it, then
 * returns to the table or starts another recall. doSavePatientRecall closes an open form, saving
 * it if needed, and then applies the status list's pending operations. Professional codes typed in
 * the form are looked up by code and written straight onto currentPatientRecall, and the reason
 * field's completion proposals can be edited in a separate editor.
 */
package ca.ralvivio.dossier.person.ui.patient;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.ICompletionProposalListener;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientRecall;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BasePatientRecallDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.lib.ICompletionEditor;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.dossier.person.ui.search.ProfessionnalSearchView;
import ca.ralvivio.ofys.status.MultiStatus;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class PatientRecallControl extends BasePatientRecallControl
{
    private static final String RAPPEL_PATIENT = Messages.getString("PatientRecallControl.RAPPEL_PATIENT");
    private static final String AVERTISSEMENT = Messages.getString("PatientRecallControl.AVERTISSEMENT");

    public static final String NAME_SECTION = RAPPEL_PATIENT;

    public PatientRecallControl(Composite parent, FormToolkit toolkit)
    {
        super(parent, toolkit);
    }

    protected void createNewItem()
    {
        PatientRecall patientRecall = new PatientRecall();
        patientRecall.setPatient(currentPatient);
        // A new recall defaults to the patient's treating professional.
        patientRecall.setProfessionnal(currentPatient.getTreatingProfessionnal());
        setCurrentPatientRecall(patientRecall);
        isNew = true;
    }

    protected void editItem(ListTable.IListTableItem selection)
    {
        setCurrentPatientRecall((PatientRecall) selection);
        isNew = false;
    }

    private void setCurrentPatientRecall(PatientRecall patientRecall)
    {
        currentPatientRecall = patientRecall;
        showCurrentPatientRecall();
        setFirstFocus();
    }

    private void showCurrentPatientRecall()
    {
        // A missing professional shows as an empty code field.
        txtProfessionnal.setText(currentPatientRecall.getProfessionnal() != null ?
                currentPatientRecall.getProfessionnal().getCode() : "");
        txtReferringProfessionnal
                .setText(currentPatientRecall.getReferringProfessionnal() != null ?
                        currentPatientRecall.getReferringProfessionnal()
                                .getCode() :
                        "");
        // The priority, preferred time and status values are used directly as combo indexes.
        cmbPriority.select(currentPatientRecall.getPriority());
        txtReason.setText(currentPatientRecall.getReason());
        txtDateRecall.setDate(currentPatientRecall.getDateRecallCalendar());
        txtDateDemande.setDate(currentPatientRecall.getDateDemandeCalendar());
        cmbPreferredTime.select(currentPatientRecall.getPreferredTime());
        cmbStatus.select(currentPatientRecall.getStatus());
        isTableVisible = false;
        // Puts the form in edit so that btnSaveSelected and validPatientRecall act on it.
        setPatientRecallDirty(true, true);
    }

    public void btnCancelSelected()
    {
        if (!isTableVisible)
        {
            // Clearing the in-edit flag keeps a later save from writing the discarded form.
            setPatientRecallDirty(false, true);
            switchFocus();
            isTableVisible = true;
            setModify(false);
        }
    }

    public void btnSaveSelected(boolean boolSwitch, boolean flag)
    {
        // With nothing in edit, nothing is saved and boolSwitch is ignored; in that case
        // doSavePatientRecall does the switch to the table itself.
        if (patientRecallDirty)
        {
            if (validPatientRecall())
            {
                try
                {
                    if (isNew)
                    {
                        save(currentPatientRecall);
                    }
                    else
                    {
                        updated();
                    }
                    // Clears the in-edit flag while marking the owner dirty, so the same recall is
                    // not saved twice.
                    setPatientRecallDirty(true, false);
                }
                catch (Exception e)
                {
                    // A failed save is only logged, and the switch or new recall below still
                    // happens.
                    LibPlugin.log("Erreur", e);
                }

                if (boolSwitch)
                {
                    switchFocus();
                    isTableVisible = true;
                }
                else
                {
                    // Opens a blank recall for the next entry when boolSwitch is false.
                    createNewItem();
                }
            }
            else
            {
                MessageBox msgBox = new MessageBox(getShell(),
                        SWT.OK | SWT.ICON_WARNING);
                msgBox.setText(AVERTISSEMENT);
                msgBox.setMessage(getErrors());
                msgBox.open();
            }
        }
        setModify(false);
    }

    @Override
    public void fillPatientRecallList()
    {
        try
        {
            // The list is cleared first so that a reload never repeats rows. A patient without an
            // id has no stored recalls and gets an empty table.
            clearList();
            if (currentPatient.getId() != null)
            {
                List lstPatientRecall = BasePatientRecallDAO
                        .getInstance().findByPatient(currentPatient);
                for (int i = 0; i < lstPatientRecall.size(); i++)
                {
                    PatientRecall patientRecall = (PatientRecall) lstPatientRecall.get(i);
                    // Only recalls without appointment whose status is not 1
                    if ((patientRecall.getAppointment() == null) &&
                            (patientRecall.getStatus().intValue() != 1))
                    {
                        addItem(patientRecall);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any exception, whether from the lookup or from a recall whose status is null, is
            // logged and leaves the rows added up to that point.
            LibPlugin.log("Erreur", e);
        }
    }

    @Override
    public void doSavePatientRecall()
    {
        if (!isTableVisible)
        {
            // A form with changes is saved and closed; a form with no changes is only closed.
            if (patientRecallDirty)
            {
                btnSaveSelected(true, false);
            }
            else
            {
                switchFocus();
            }
        }
        // Apply the pending operations of the status list
        getStatusList().doOperations();
        // Cleared after the operations run so they are not applied again on the next save.
        getStatusList().clear();
    }

    @Override
    protected void setPatientRecallDirty(boolean value, boolean isTemp)
    {
        // The flag stays true only for (true, true). After a save, (true, false) clears it while
        // setDirty marks the owner.
        setDirty(value, isTemp);
        if ((value) && (!isTemp))
        {
            patientRecallDirty = false;
        }
        else
        {
            patientRecallDirty = value;
        }
    }

    @Override
    public boolean validPatientRecall()
    {
        boolean valid = true;
        // With no recall in edit the result is true, and szErrors keeps whatever the last check
        // left because it is only reset inside this branch.
        if (patientRecallDirty)
        {
            szErrors = new String();
            MultiStatus status = currentPatientRecall.valid();
            if (!status.isOK())
            {
                szErrors = szErrors.concat(currentPatientRecall.getErrors());
                valid = false;
            }
            if (!valid)
            {
                // Errors are prefixed by the section title and a carriage return.
                szErrors = new StringBuilder(String.valueOf(RAPPEL_PATIENT)).append('\r')
                        .append(szErrors).toString();
            }
        }
        return valid;
    }

    @Override
    public String getErrors()
    {
        return szErrors;
    }

    public void addProposalListener(IProposalListener listener)
    {
        // Holds a single listener and replaces any earlier one. The completion-proposal refresh
        // re-attaches it to the reason field.
        proposalListener = listener;
    }

    public void setCurrentPatient(Patient patient)
    {
        currentPatient = patient;
        // Setting a patient always reloads the recall table from storage.
        fillPatientRecallList();
    }

    public void setFirstFocus()
    {
        txtProfessionnal.setFocus();
    }

    @Override
    protected boolean validProfessionnalCode(final String text)
    {
        boolean valid = true;
        try
        {
            // If the code matches, the name label is filled and the recall's professional is set.
            // If it does not match, both are cleared and the method returns false.
            final Professionnal pro = BaseProfessionnalDAO.getInstance()
                    .findByCode(text);
            if (pro != null)
            {
                lblProfessionnalName.setText(pro.getName());
                currentPatientRecall.setProfessionnal(pro);
            }
            else
            {
                valid = false;
                lblProfessionnalName.setText("");
                currentPatientRecall.setProfessionnal(null);
            }
        }
        catch (Exception e)
        {
            LibPlugin.log("Erreur", e);
        }

        return valid;
    }

    @Override
    protected boolean validReferralProfessionnalCode(final String text)
    {
        boolean valid = true;
        try
        {
            final Professionnal pro = BaseProfessionnalDAO.getInstance()
                    .findByCode(text);
            if (pro != null)
            {
                // An unknown referring code only clears the label and leaves the recall's
                // referring professional as it was.
                currentPatientRecall.setReferringProfessionnal(pro);
                lblReferringProfessionnalName.setText(pro.getName());
            }
            else
            {
                valid = false;
                lblReferringProfessionnalName.setText("");
            }
        }
        catch (Exception e)
        {
            LibPlugin.log("Erreur", e);
        }
        return valid;
    }

    @Override
    protected void btnSearchProfessionnalSelected()
    {
        // The static flag tells the shared search view which role the choice is for, so it is set
        // before the view opens; the text field passed as target receives the result.
        ProfessionnalSearchView.setIsTreatingProfessionnal(true);
        BaseSearchView.openView(ProfessionnalSearchView.class, txtProfessionnal);
    }

    @Override
    protected void btnSearchReferralProfessionnalSelected()
    {
        ProfessionnalSearchView.setIsTreatingProfessionnal(false);
        BaseSearchView.openView(ProfessionnalSearchView.class,
                txtReferringProfessionnal);
    }

    @Override
    protected String getProCode()
    {
        // Returns the typed code without trimming or lookup.
        return txtProfessionnal.getText();
    }

    @Override
    protected String getReferralProCode()
    {
        return txtReferringProfessionnal.getText();
    }

    @Override
    protected void btnEditCompletionProposalSelected(CompletionProposalType type)
    {
        try
        {
            // The selected reason text seeds the proposal type before the content-assist
            // preferences editor opens on it.
            String text = txtReason.getStyledText().getSelectionText();
            type.setText(text);
            final ICompletionEditor theEditor = (ICompletionEditor) ControlsPlugin
                    .getDefault().openEditor(type,
                            "ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor");
            theEditor
                    .addCompletionProposalListener(new ICompletionProposalListener()
                    {
                        // Each change replaces all of the reason field's proposals and re-attaches
                        // the stored proposal listener.
                        public void proposalListChanged(List lstProposals)
                        {
                            txtReason.clearCompletionProposalList();
                            txtReason.addCompletionProposals(lstProposals);
                            txtReason
                                    .addProposalListener(proposalListener);
                        }
                    });
        }
        catch (PartInitException e)
        {
            // If the editor cannot open, the failure is only logged and no listener is added.
            LibPlugin.log("Erreur", e);
        }
    }

}

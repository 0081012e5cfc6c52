/*
 * Editor whose input is the patient itself. It shows that patient's recalls through
 * patientRecallControl and refreshes the appointment and facturation lists. Saving validates the
 * control, lets it write its recall and apply its pending list changes, then reloads everything
 * from the same patient. Cancelling reloads and closes any open recall form.
 */
package ca.ralvivio.dossier.person.ui.patient;

import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.intro.IntroPlugin;

public class PatientRecallEditor extends BasePatientRecallEditor
{
    protected void dirtyChanged(boolean dirty)
    {}

    @Override
    protected void showCurrent()
    {
        patientRecallControl.setCurrentPatient(getCurrentPatient());
        fillAppointmentLists();
        fillFacturationLists();
        fillFacturationNBLists();
        setToolBarStatus();
    }

    @Override
    public void setToolBarStatus()
    {
        super.setToolBarStatus();
    }

    public boolean doSave()
    {
        // The views and the toolbar refresh even when validation fails, and the return value
        // reports the outcome.
        boolean valid = validControls();
        if (valid)
        {
            saveControls();
            setDirty(false);
        }
        IntroPlugin.getDefault().refreshViews(getElementToRefresh());
        setToolBarStatus();
        return valid;
    }

    @Override
    protected void saveControls()
    {
        patientRecallControl.doSavePatientRecall();
        // Setting the same patient again reruns showCurrent, so the recall table is reloaded after
        // the save.
        setCurrentPatient(getCurrentPatient());
    }

    @Override
    public boolean validControls()
    {
        boolean valid = true;
        szErrors = new String();
        if (!patientRecallControl.validPatientRecall())
        {
            // The errors of each failing control end with a carriage return.
            szErrors = new StringBuilder(szErrors)
                    .append(patientRecallControl.getErrors()).append('\r')
                    .toString();
            valid = false;
        }
        return valid;
    }

    public void doCancel()
    {
        // Reloads first, closes the form if it is open, then reloads the recall table again so
        // that it matches storage.
        setCurrentPatient(getCurrentPatient());
        if (!patientRecallControl.isTableVisible)
        {
            patientRecallControl.btnCancelSelected();
        }
        patientRecallControl.setCurrentPatient(getCurrentPatient());
        setDirty(false);
    }

    public String getErrorMessage()
    {
        return this.szErrors;
    }

    protected boolean getOriginalDirty()
    {
        return false;
    }

    public void doLog(String action)
    {}

    public void load()
    {
        showCurrent();
    }

    @Override
    protected void setCurrentPatient(Patient patient)
    {
        setInput(patient);
        showCurrent();
    }

    @Override
    protected Patient getCurrentPatient()
    {
        return (Patient) getEditorInput();
    }
}

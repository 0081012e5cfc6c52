/*
 * Edits a patient's PatientFacility rows through a table and a one-row form, with isTableVisible
 * telling which is shown. createNewItem and editItem load a row into the form and put it in edit.
 * btnSaveSelected copies the chosen department into the row, validates it, then inserts or updates
 * it and either returns to the table or opens another blank row. The patientFacilityDirty flag
 * gates both saving and validation, and only setPatientFacilityDirty changes it. The department
 * search view writes its choice onto the department label, and getCurrentDepartment reads it back
 * from there.
 */
package ca.ralvivio.dossier.person.ui.patient;

import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.facility.ui.search.FacilitySearchView;
import ca.ralvivio.dossier.hibernate.Department;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientFacility;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.ofys.status.MultiStatus;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class PatientFacilityControl extends BasePatientFacilityControl
{
    private static final String HOPITAUX = Messages.getString("PatientFacilityControl.HOPITAUX");
    private static final String AVERTISSEMENT = Messages.getString("PatientFacilityControl.AVERTISSEMENT");
    private static final String PERSONNE_DOSSIERS_PATIENT = Messages.getString("PatientFacilityControl.PERSONNE_DOSSIERS_PATIENT");

    public static final String NAME_SECTION = HOPITAUX;

    public PatientFacilityControl(Composite parent, FormToolkit toolkit)
    {
        super(parent, toolkit);
    }

    @Override
    protected void setPatientFacilityDirty(boolean value, boolean isTemp)
    {
        setDirty(value, isTemp);
        if ((value) && (!isTemp))
        {
            patientFacilityDirty = false;
        }
        else
        {
            patientFacilityDirty = value;
        }
    }

    /**
     * Starts a blank row tied to currentPatient; isNew makes btnSaveSelected insert it rather than
     * update it.
     */
    protected void createNewItem()
    {
        PatientFacility patientFacility = new PatientFacility();
        patientFacility.setPatient(currentPatient);
        setCurrentPatientFacilityControl(patientFacility);
        isNew = true;
    }

    protected void editItem(ListTable.IListTableItem selection)
    {
        PatientFacility patientFacility = (PatientFacility) selection;
        setCurrentPatientFacilityControl(patientFacility);
        isNew = false;
    }

    private void setCurrentPatientFacilityControl(PatientFacility patientFacility)
    {
        currentPatientFacility = patientFacility;
        showCurrentPatientFacilityControl();
        btnSearchDepartment.setFocus();
    }

    private void showCurrentPatientFacilityControl()
    {
        setCurrentDepartment(currentPatientFacility.getFacilityDepartment());
        txtRecordNumber.setText(currentPatientFacility.getRecordNumber());
        isTableVisible = false;
        // Puts the opened row in edit so that btnSaveSelected and validPatientFacility act on it.
        setPatientFacilityDirty(true, true);
    }

    @Override
    public void doSavePatientFacility()
    {
        // With the table showing there is no row in edit, so nothing is saved.
        if (!isTableVisible)
        {
            btnSaveSelected(true, false);
        }
    }

    /**
     * boolSwitch true returns to the table after a save, and false opens a fresh row for the next
     * entry. With nothing in edit, only the return to the table can happen.
     */
    public void btnSaveSelected(boolean boolSwitch, boolean flag)
    {
        if (patientFacilityDirty)
        {
            // The department is copied in before validation so that valid() sees the current
            // choice, including one stored by the search view.
            currentPatientFacility.setFacilityDepartment(getCurrentDepartment());
            if (validPatientFacility())
            {
                try
                {
                    if (isNew)
                    {
                        save(currentPatientFacility);
                    }
                    else
                    {
                        updated();
                    }
                    // The first call clears the in-edit flag; the second marks the owner dirty for
                    // its own save and leaves the flag false.
                    setPatientFacilityDirty(false, true);
                    setPatientFacilityDirty(true, false);
                }
                catch (Exception e)
                {
                    // A failed save is only logged, and the switch or new row below still runs.
                    LibPlugin.log("Erreur", e);
                }

                if (boolSwitch)
                {
                    switchFocus();
                    isTableVisible = true;
                }
                else
                {
                    createNewItem();
                }
            }
            else
            {
                MessageBox msgBox = new MessageBox(getShell(), SWT.OK | SWT.ICON_WARNING);
                msgBox.setText(AVERTISSEMENT);
                msgBox.setMessage(getErrors());
                msgBox.open();
            }
        }
        else
        {
            if (boolSwitch)
            {
                switchFocus();
                isTableVisible = true;
            }
        }
        setModify(false);
    }

    public void btnCancelSelected()
    {
        if (!isTableVisible)
        {
            // Dropping the in-edit flag keeps a later save from writing the discarded row.
            setPatientFacilityDirty(false, true);
            switchFocus();
            isTableVisible = true;
            setModify(false);
        }

    }

    @Override
    public boolean validPatientFacility()
    {
        boolean valid = true;
        // Errors restart empty on every call. With no row in edit the result is true and getErrors
        // returns an empty string.
        szErrors = new String();
        if (patientFacilityDirty)
        {
            MultiStatus status = currentPatientFacility.valid();
            if (!status.isOK())
            {
                szErrors = szErrors.concat(currentPatientFacility.getErrors());
                valid = false;
            }
            if (!valid)
            {
                // The section header goes first, then a carriage return, then the entity's errors.
                szErrors = new StringBuilder(String.valueOf(PERSONNE_DOSSIERS_PATIENT))
                        .append('\r').append(szErrors).toString();
            }
        }
        return valid;
    }

    public String getRecordNumber()
    {
        return txtRecordNumber.getText();
    }

    public void setRecordNumber(String text)
    {
        txtRecordNumber.setText(text);
    }

    @Override
    public String getErrors()
    {
        return szErrors;
    }

    @Override
    protected void btnSearchDepartmentSelected()
    {
        // Stores the marker string isNotPharmacy as the label's default data, then opens the
        // search view with the label as its target.
        lblDepartmentName.setData("isNotPharmacy");
        BaseSearchView.openView(FacilitySearchView.class, lblDepartmentName);
    }

    public Department getCurrentDepartment()
    {
        // A department the search stored under "Dep" since the row was shown takes priority over
        // the field and replaces it, so later reads return the search result.
        if (lblDepartmentName.getData("Dep") != null)
        {
            currentDepartment = (Department) lblDepartmentName.getData("Dep");
        }
        return currentDepartment;
    }

    public void setCurrentDepartment(Department department)
    {
        if (department != null)
        {
            String phone = "";
            // Only a 10-character value is formatted, so 5145551234 becomes (514) 555-1234. A null
            // or any other length shows no number, which leaves the label as the name followed by
            // " : ".
            if ((department.getPhoneNumber() != null) && department.getPhoneNumber().length() == 10)
            {
                phone = department.getPhoneNumber();
                phone = new StringBuilder("(").append(phone.substring(0, 3)).append(") ")
                    .append(phone.substring(3, 6)).append("-").append(phone.substring(6, 10)).toString();
            }
            lblDepartmentName.setText(new StringBuilder(String.valueOf(department.getCompleteName()))
                    .append(" : ").append(phone).toString());
        }
        else
        {
            lblDepartmentName.setText("");
        }
        // Clears any earlier search result so that getCurrentDepartment returns this department
        // until a new search stores one.
        lblDepartmentName.setData("Dep", null);
        currentDepartment = department;
    }

    public void setCurrentPatient(Patient patient)
    {
        currentPatient = patient;
        // Loads the patient's facility rows into the status list before the table is redrawn.
        setStatusList(currentPatient.getPatientFacility());
        refreshList();
    }
}

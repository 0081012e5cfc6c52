/*
 * Edits a patient's list of pharmacies. createNewItem and editItem load an entry into the form and
 * mark it temporarily dirty. btnSaveSelected validates the entry, then saves or updates it. It
 * next returns to the table or starts a blank entry, and btnCancelSelected goes back without
 * saving. The pharmacy comes from the name label's "Dep" data, set through a facility search, and
 * getCurrentDepartment reads it back. isTableVisible, isNew and patientDrugStoreDirty are shared
 * state that the handlers check.
 */
package ca.ralvivio.dossier.person.ui.patient;

import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.facility.ui.search.FacilitySearchView;
import ca.ralvivio.dossier.hibernate.Department;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientDrugStore;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.ofys.status.MultiStatus;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class PatientDrugStoreControl extends BasePatientDrugstoreControl {
	private static final String PHARMACIES = Messages.getString("PatientDrugStoreControl.PHARMACIES"); //$NON-NLS-1$
	private static final String AVERTISSEMENT = Messages.getString("PatientDrugStoreControl.AVERTISSEMENT"); //$NON-NLS-1$
	private static final String PERSONNE_DOSSIERS_PATIENT = Messages.getString("PatientDrugStoreControl.PERSONNE_DOSSIERS_PATIENT"); //$NON-NLS-1$

	public static final String NAME_SECTION = PHARMACIES;

	public PatientDrugStoreControl(Composite parent, FormToolkit toolkit) {
		super(parent, toolkit);
	}

	protected void setPatientDrugStoreDirty(boolean value, boolean isTemp) {
		// Listeners are notified before patientDrugStoreDirty changes.
		setDirty(value, isTemp);
		patientDrugStoreDirty = value;
	}
	
	protected void createNewItem() {
		PatientDrugStore patientDrugStore = new PatientDrugStore();
		patientDrugStore.setPatient(currentPatient);
		setCurrentPatientDrugStore(patientDrugStore);
		// isNew is set after the entry is shown, so btnSaveSelected saves it instead of updating.
		isNew = true;
	}

	protected void editItem(ListTable.IListTableItem selection) {
		setCurrentPatientDrugStore((PatientDrugStore)selection);
		isNew = false;
	}

	private void setCurrentPatientDrugStore(PatientDrugStore patientDrugStore) {
		currentPatientDrugStore = patientDrugStore;
		showCurrentPatientDrugStore();
		btnSearchDrugStore.setFocus();
	}

	/**
	 * Marking the entry dirty here lets a later save go through even if the user changes nothing.
	 */
	private void showCurrentPatientDrugStore() {
		isTableVisible = false;
		setCurrentDepartment(currentPatientDrugStore.getDrugStore());
		setPatientDrugStoreDirty(true, true);
	}
	

	public void doSavePatientDrugStore() {
		// Saves only while the form is shown, then returns to the table.
		if (!isTableVisible) {
			btnSaveSelected(true, false);
		}
	}

	/**
	 * After a valid save, boolSwitch true returns to the table and false starts a blank entry.
	 */
	public void btnSaveSelected(boolean boolSwitch, boolean flag) {
		if (patientDrugStoreDirty) {
			currentPatientDrugStore.setDrugStore(getCurrentDepartment());
			if (validPatientDrugStore()) {
				try {
					if (isNew) {
						save(currentPatientDrugStore);
					} else {
						updated();
					}
					// Listeners first see the temporary state cleared, then a non-temporary dirty
					// state, so patientDrugStoreDirty ends true.
					setPatientDrugStoreDirty(false, true);
					setPatientDrugStoreDirty(true, false);
				} catch (Exception e) {
					LibPlugin.log("Erreur", e); //$NON-NLS-1$
				}
				// This runs even when the save threw, because the exception is caught just above.
				if (boolSwitch) {
					switchFocus();
					isTableVisible = true;
				} else {
					createNewItem();
				}
			} else {
				MessageBox msgBox = new MessageBox(getShell(), SWT.ICON_WARNING | SWT.OK);
				msgBox.setText(AVERTISSEMENT);
				msgBox.setMessage(getErrors());
				msgBox.open();
			}
		} else {
			if (boolSwitch) {
				switchFocus();
				isTableVisible = true;
			}
		}
		// Modification is reset on every path, including a failed validation.
		setModify(false);
	}


	public void btnCancelSelected() {
		if (!isTableVisible) {
			setPatientDrugStoreDirty(false, true);
			switchFocus();
			isTableVisible = true;
			setModify(false);
		}
	}

	/**
	 * An entry that is not dirty is always valid and leaves szErrors empty.
	 */
	public boolean validPatientDrugStore() {
		boolean valid = true;
		szErrors = new String();
		
		if (patientDrugStoreDirty) {
			MultiStatus status = currentPatientDrugStore.valid();
			if (!status.isOK()) {
				szErrors = szErrors.concat(currentPatientDrugStore.getErrors());
				valid = false;
			}
			
			if (!valid) {
				szErrors = PERSONNE_DOSSIERS_PATIENT + '\r' + szErrors;
			}

		}
		return valid;
		
	}
	
	public String getErrors() {
		return szErrors;
	}

	protected void btnSearchDrugStoreSelected() {
		// Stores the string as the label's unkeyed data, separate from the keyed "Dep" value.
		lblDrugStoreName.setData("isPharmacy");
		BaseSearchView.openView(FacilitySearchView.class, lblDrugStoreName);
	}

	public Department getCurrentDepartment() {
		// A department the search set through the "Dep" key since the last
		// setCurrentDepartment wins over the one given to it.
		if (lblDrugStoreName.getData("Dep") != null) {
			currentDepartment = (Department)lblDrugStoreName.getData("Dep");
		}
		return currentDepartment;
	}


	public void setCurrentDepartment(Department department) {
		if (department != null) {
			String phone = "";
			// Only a 10-character number is formatted, for example "5145551234" becomes "(514)
			// 555-1234". Any other length shows an empty phone.
			if (department.getHealthCareFacility().getPhonenumber1() != null && department.getHealthCareFacility().getPhonenumber1().length() == 10) {
				phone = department.getHealthCareFacility().getPhonenumber1();
				phone = "(" + phone.substring(0, 3) + ") " + phone.substring(3, 6) + "-" + phone.substring(6, 10);
			}

			lblDrugStoreName.setText(department.getCompleteName() + " : " + phone);
		}
		// Clearing "Dep" keeps an older search result from overriding this department. This also
		// happens when the department is null, which leaves the label text unchanged.
		lblDrugStoreName.setData("Dep", null);
		currentDepartment = department;
	}

	public void setCurrentPatient(Patient patient) {
		currentPatient = patient;
		// Loads the patient's pharmacies into the list before refreshing it.
		setStatusList(currentPatient.getPatientDrugStore());
		refreshList();
	}
}

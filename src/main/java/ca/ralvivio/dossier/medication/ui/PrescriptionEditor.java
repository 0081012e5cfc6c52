/*
 * A prescription page that hands all work to prescriptionControl. load fills the control from the
 * encounter anchor once, doSave writes through it and tracks hasRecords, and doCancel rolls the
 * control back to the stored list. Validation errors from the control are gathered into szErrors
 * for getErrorMessage.
 */
package ca.ralvivio.dossier.medication.ui;

import ca.ralvivio.dossier.hibernate.EncounterAnchor;

/**
 * Prescription page of an encounter: the prescriptions of the encounter anchor given as editor
 * input.
 */
public class PrescriptionEditor extends BasePrescriptionEditor {

	protected void dirtyChanged(boolean dirty) {
	}

	/**
	 * Must be called before the page is built: the control takes the listener when it is made.
	 */
	public void addPrescriptionListener(IPrescriptionListener listener) {
		this.listener = listener;
	}

	public boolean doSave() {
		// doSave reports true in every case; the control's own result only changes hasRecords.
		saveControls();
		setDirty(false);
		return true;
	}

	/**
	 * Leaves the edition under way and shows the stored prescriptions again.
	 */
	public void doCancel() {
		prescriptionControl.btnCancelSelected();
		// The statuses are emptied before the list is refilled from storage.
		prescriptionControl.getStatusList().clear();
		prescriptionControl.fillPrescriptionList();
		setDirty(false);
	}

	/**
	 * The editor input must be an EncounterAnchor, or the cast throws ClassCastException.
	 */
	protected EncounterAnchor getCurrentEncounterAnchor() {
		return (EncounterAnchor) getEditorInput();
	}

	protected void showCurrentPrescription() {
		// The control tells whether the anchor has prescriptions, and that becomes the page's
		// hasRecords flag.
		setHasRecords(prescriptionControl.setCurrentEncounterAnchor(getCurrentEncounterAnchor()));
	}

	/**
	 * hasRecords only turns on here, once the control reports a saved prescription.
	 */
	protected void saveControls() {
		boolean hasRecords = hasRecords();
		if (prescriptionControl.doSavePrescription()) {
			hasRecords = true;
		}
		setHasRecords(hasRecords);
	}

	public boolean validControls() {
		boolean valid = true;
		// Reset on each check, so getErrorMessage only shows the errors of the latest validation.
		szErrors = new String();
		if (!prescriptionControl.validPrescription()) {
			szErrors += prescriptionControl.getErrors();
			valid = false;
		}
		return valid;
	}

	public String getErrorMessage() {
		return szErrors;
	}

	/**
	 * Runs once; the flag is cleared first so later calls do nothing.
	 */
	public void load() {
		if (boolLoadSection) {
			boolLoadSection = false;
			showCurrentPrescription();
		}
	}

	public void doLog(String action) {
	}

}

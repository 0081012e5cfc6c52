/*
 * Receives the prescriptions found, one at a time; isDisposed reports whether the control is gone.
 */
package ca.ralvivio.dossier.medication.ui.search;

import ca.ralvivio.dossier.hibernate.Prescription;

/**
 * A control that the represcription search fills with the prescriptions found.
 */
public interface IPrescriptionReport {

	public boolean isDisposed();

	public void addPrescription(Prescription prescription);

}

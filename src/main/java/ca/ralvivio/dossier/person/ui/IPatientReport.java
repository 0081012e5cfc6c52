/*
 * Receiver of patients added one at a time, which also reports whether it has been disposed.
 */
package ca.ralvivio.dossier.person.ui;

import ca.ralvivio.dossier.hibernate.Patient;

public interface IPatientReport {
	public void addPatient(Patient patient);
	
	public boolean isDisposed();

}

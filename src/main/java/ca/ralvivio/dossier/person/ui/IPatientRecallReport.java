/*
 * Receiver of patient recalls added one at a time, which also reports whether it has been
 * disposed.
 */
package ca.ralvivio.dossier.person.ui;

import ca.ralvivio.dossier.hibernate.PatientRecall;

public interface IPatientRecallReport {
	public void addPatientRecall(PatientRecall patientRecall);

	public boolean isDisposed();
}

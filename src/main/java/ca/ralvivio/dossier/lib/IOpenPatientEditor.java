/*
 * Declares one no-argument operation that opens a patient.
 */
package ca.ralvivio.dossier.lib;

public interface IOpenPatientEditor {
	public void openPatient();
}

/*
 * Contract for a view listing patients, which adds or clears entries and returns tree elements for
 * them.
 */
package ca.ralvivio.dossier.person.ui;

import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.ofys.ui.controls.ITreeElements;

public interface IPatientList {
	
	public void addPatient( final Patient patient);
	
	public ITreeElements getElementToRefresh();
	
	public void clear();
	
	public ITreeElements getPatient(final Patient patient);
}

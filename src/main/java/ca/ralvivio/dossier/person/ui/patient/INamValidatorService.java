/*
 * Declares one operation that checks an IPatient and returns an IStatus.
 */
package ca.ralvivio.dossier.person.ui.patient;

import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IPatient;
import ca.ralvivio.ofys.status.IStatus;

public interface INamValidatorService {

	public IStatus valid(IPatient patient);
}

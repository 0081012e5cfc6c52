/*
 * A patient key-value entity whose initialize resets both fields to empty strings; its validation
 * and save methods do nothing and return null.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BasePatientValue;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;

public class PatientValue extends BasePatientValue
{

	private static final long serialVersionUID = 1L;

	// Initialisation de l'objet
	public void initialize()
	{
		// Both key and value start as empty strings rather than being left unset.
		setKey("");
		setValue("");
	}

	public IStatus valid()
	{
		// NOP
		return null;
	}

	public IStatus validQuestion()
	{
		// NOP
		return null;
	}

	public MultiStatus save()
	{
		// NOP
		return null;
	}
}

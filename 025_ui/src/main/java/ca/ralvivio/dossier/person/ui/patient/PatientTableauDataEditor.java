package ca.ralvivio.dossier.person.ui.patient;

import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.login.EditorLog;

import java.util.Calendar;

/**
 * Display-only editor: save and validation always succeed, and cancel does nothing.
 */
public class PatientTableauDataEditor extends BasePatientTableauDataEditor
{

	@Override
	protected void dirtyChanged(boolean dirty)
	{

	}

	@Override
	protected void showCurrent()
	{
		// The order matters: fillTypes reads the patient set on the line above.
		patientTableauDataControl.setCurrentPatient(getCurrentPatient());
		patientTableauDataControl.fillTypes();
		setToolBarStatus();
	}
	
	@Override
	public void setToolBarStatus()
	{
		super.setToolBarStatus();
	}

	@Override
	public boolean doSave()
	{
		return true;
	}

	@Override
	public void doLog(String action)
	{
		EditorLog editorLog = new EditorLog();
		editorLog.setAccessLog(DossierHibernatePlugin.getLogInAccessLog());
		editorLog.setDate(new Long(Calendar.getInstance().getTimeInMillis()));
		editorLog.save();
	}

	@Override
	public void load()
	{
		showCurrent();
		// The listener gets a null event, so it must not read from the event.
		focusListener.focusGained(null);
	}

	@Override
	protected Patient getCurrentPatient()
	{
		return (Patient) getEditorInput();
	}

	@Override
	public boolean validControls()
	{
		return true;
	}

	@Override
	public void doCancel()
	{
	}

	@Override
	public String getErrorMessage()
	{
		// Returns null, not an empty string, since there are never errors.
		return null;
	}
}

package ca.ralvivio.dossier.person.ui.patient;

import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.login.EditorLog;

import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;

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
		// Loaded now (also when a caller loads it before the page shows), so the first paint does
		// not fill the tables a second time.
		boolLoad = false;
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

	/**
	 * Selects the first type of result whose name holds the text (case ignored) and shows its
	 * values, as a click on it would.
	 */
	public void searchThisLabo(String labo)
	{
		Table table = patientTableauDataControl.getTblDataType();
		for (int i = 0; i < table.getItemCount(); i++)
		{
			if (table.getItem(i).getText().toLowerCase().contains(labo.trim().toLowerCase()))
			{
				table.setSelection(i);
				Event event = new Event();
				event.item = table.getItem(i);
				table.notifyListeners(SWT.Selection, event);
				break;
			}
		}
	}

	@Override
	public String getErrorMessage()
	{
		// Returns null, not an empty string, since there are never errors.
		return null;
	}
}

package ca.ralvivio.dossier.note.ui;

import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Note;
import ca.ralvivio.dossier.hibernate.login.EditorLog;

import java.util.Calendar;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class NoteEditor
extends
BaseNoteEditor
{

	private NoteGeneratorControl control;

	private boolean dirtyFlag = false;

	private Composite parent;

	private String szError;

	public NoteEditor()
	{
		super();
	}

	/**
	 * Only records the parent and the anchor; the note control is built later in load.
	 */
	public void createMyControl(Composite parent)
	{
		parent.setLayout(new FillLayout());
		currentEncounterAnchor = getCurrentEncounterAnchor();
		this.parent = parent;
	}

	protected void dirtyChanged(boolean dirty)
	{
		dirtyFlag = dirty;
	}

	public boolean doSave()
	{
		// Saving a clean note does nothing and still returns true. Only dirty saves are logged. A
		// failed save keeps the note dirty and returns false, with its message in getErrorMessage.
		if (dirtyFlag)
		{
			szError = control.onSave();
			if (szError.length() != 0)
				return false;
			setDirty(false);
			doLog("Sauvegarde");
		}
		return true;
	}

	public void doCancel()
	{
		// let things know that user cancelled
		if (dirtyFlag)
		{
			control.onCancel();
			setDirty(false);
		}
	}

	/**
	 * Tests if all the data is valid
	 * 
	 * @return true si ok false si pas valide
	 */
	public boolean validControls()
	{
		boolean valid = true;
		if (control != null)
		{
			szError = control.valid();
			// An empty error string means valid. Before load creates the control, everything
			// counts as valid.
			valid = szError.length() == 0;
		}
		return valid;
	}

	/**
	 * Si validControls est false cette methode retourne le message d'erreur
	 * 
	 * @return String
	 */
	public String getErrorMessage()
	{
		return szError;
	}

	public void load()
	{
		control = new NoteGeneratorControl(parent, (Note) getEditorInput(), this, proposalListener);
		control.addEditionListener(new IEditionListener() {
			/* (non-Javadoc)
			 * @see ca.ralvivio.controls.IEditionListener#editionStateChanged(boolean, boolean)
			 */
			public void editionStateChanged(boolean edition, boolean isTemp) {
				// Temporary edits only set the temp dirty state, not the real dirty flag.
				if(isTemp)
					setTempDirty(edition);
				else
					setDirty(edition);
			}
		});
		boolLoad = false;

		redrawControls();
		doLog("Ouverture");
	}

	public FormToolkit getToolkit()
	{
		return toolkit;
	}

	public void doLog(String action)
	{

		EditorLog editorLog = new EditorLog();
		editorLog.setAccessLog(DossierHibernatePlugin.getLogInAccessLog());
		editorLog.setDate(new Long(Calendar.getInstance().getTimeInMillis()));

		editorLog.setValue("Note template dans \ufffdditeur rencontre: " + action);
		// The patient id is logged as null when the encounter has no patient.
		editorLog.setIdPatient(this.getCurrentEncounterAnchor().getEncounter().getPatient() != null ?
				this.getCurrentEncounterAnchor().getEncounter().getPatient().getId() : null);
		editorLog.save();

	}

	@Override
	public Composite getMainComposite() {
		return this.parent;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.note.ui.BaseNoteEditor#getCurrentEncounterAnchor()
	 */
	@Override
	protected EncounterAnchor getCurrentEncounterAnchor()
	{
		// Read from the editor input on every call, so the input must be a Note with an encounter.
		EncounterAnchor currentEncounterAnchor =
			((Note) this.getEditorInput()).getEncounter().getEncounterAnchor();
		return currentEncounterAnchor;
	}

}

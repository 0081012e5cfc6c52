/*
 * Concrete editor whose encounter is the one held by its EncounterAnchor editor input; it forwards
 * load and cancel to showCurrentEncounter, save to doSaveEncounter and validation to
 * validEncounter, exposing the collected errors through getErrorMessage.
 */
package ca.ralvivio.dossier.encounter.ui.EncounterInfo;

import ca.ralvivio.dossier.encounter.ui.IProfessionnalDepartmentChangedListener;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;

/**
 *
 * Classe qui permet d'afficher l'information relié à une rencontre
 *
 **/
public class EncounterInfoEditor extends BaseEncounterInfoEditor 
{				
	public EncounterInfoEditor()
	{
		super();
	}

	protected void dirtyChanged(boolean dirty) 
	{}

	public boolean doSave() 
	{
		// doSaveEncounter writes only when its own validation passes, yet the dirty flag is
		// cleared and true returned either way.
		saveControls();
		setDirty(false); 
		return true;		
	}

	public void doCancel() 
	{
		encounterInfo.showCurrentEncounter();
		setDirty(false);
	}	
	
	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.encounter.ui.EncounterInfo.BaseEncounterInfoEditor#getCurrentEncounter()
	 */
	protected Encounter getCurrentEncounter()
	{
		return ((EncounterAnchor)getEditorInput()).getEncounter();
	}
	
	protected void saveControls()
	{
		encounterInfo.doSaveEncounter();		
	}
	
	public boolean validControls()
	{
		boolean valid = true;
		szErrors = new String();
		if (!encounterInfo.validEncounter())
		{
			// Copies the control's messages, already headed by the section title, into szErrors
			// for getErrorMessage.
			szErrors = szErrors += encounterInfo.getErrors();
			valid = false;
		}		
		
		return valid;
	}	
	
	public String getErrorMessage() 
	{
		return szErrors;
	}	
		
	public void load() 
	{
		encounterInfo.showCurrentEncounter();
	}

	public void addProfessionnalChangedListener(IProfessionnalDepartmentChangedListener professionnalChangedListener)
	{
		encounterInfo.addProfessionnalChangedListener(professionnalChangedListener);
	}
	
	public void doLog(String action)
	{
		
	}
}

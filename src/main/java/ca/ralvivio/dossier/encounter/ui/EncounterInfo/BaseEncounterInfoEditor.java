package ca.ralvivio.dossier.encounter.ui.EncounterInfo;

import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.lib.BaseSubEditor;

import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.Section;

/**
 *
 * Classe de base pour les composant d'interface d'information d'une rencontre
 *
 **/
public abstract class BaseEncounterInfoEditor extends BaseSubEditor
{
	//Constant
	private static final String RENCONTRE = Messages.getString("BaseEncounterInfoEditor.Rencontre"); //$NON-NLS-1$

	//Interface
	private Section sectionEncounterInfo;
		
	//contrôle
	public EncounterInfoControl encounterInfo;
	
	//Objets
	private DisposeListener disposeListener;
		
	//Variable
    protected Encounter currentEncounter;
	protected String szErrors;
	
	/**
	 * Builds the encounter section inside parent. The encounter is fetched first because the
	 * control built below is created around it.
	 */
	public void createMyControl(Composite parent) 
	{		
		// Objet de maj
		currentEncounter = getCurrentEncounter(); 
		
		// Only a listener set through addDisposeListener before this method runs is attached to
		// compMain. One set later is stored but not attached.
		if(disposeListener != null)
		{
			compMain.addDisposeListener(disposeListener);
		}
					
		FormLayout layout = new FormLayout();
		layout.marginWidth = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		parent.setLayout(layout);
				
		sectionEncounterInfo = toolkit.createSection(parent,Section.EXPANDED);	
		sectionEncounterInfo.setText(RENCONTRE);
		toolkit.createCompositeSeparator(sectionEncounterInfo);	
				
		encounterInfo = new EncounterInfoControl(sectionEncounterInfo, toolkit,currentEncounter);
				
		sectionEncounterInfo.setClient(encounterInfo);
		// Passes the control's edit state to the editor. Temporary changes go to setTempDirty and
		// all others go to setDirty.
		IEditionListener  modif = new IEditionListener(){
		public void editionStateChanged(boolean edition,boolean isTemp) 
		{
			if (isTemp)
			{
				setTempDirty(edition);
			}
			else
			{
				setDirty(edition);
			}
		}};	
		
		encounterInfo.addEditionListener(modif);
		encounterInfo.addProposalListenerNote(proposalListener);
		
		// Pins the section to the top and stretches it across the full width. There is no bottom
		// attachment, so its height follows its content.
		FormData data = new FormData();		
		data.top = new FormAttachment(0,0);
		data.left = new FormAttachment(0,0);
		data.right = new FormAttachment(100,0);
		sectionEncounterInfo.setLayoutData(data);		
	}

	/**
	 * Permet d'obtenir la rencontre en cours
	 * @return Rencontre en cours 
	 */
	protected abstract Encounter getCurrentEncounter();

	/**
	 * Permet de sauvegard les informations du control 
	 */
	protected abstract void saveControls();
		
	/**
	 * Permet d'ajouter le listener appelé lors de la destruction du control/composite
	 * @param listener Listener
	 */
	public void addDisposeListener(DisposeListener listener)
	{
		// Holds a single listener, so a second call replaces the first.
		disposeListener = listener;
	}	
}

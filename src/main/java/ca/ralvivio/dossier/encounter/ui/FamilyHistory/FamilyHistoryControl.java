/*
 * Implements the family-history list and editor for one encounter. Creating or editing a row loads
 * the editor, hides the table and marks the control dirty. Saving validates the input, copies the
 * editor's values into the entity, then queues it as new or updated. A final doSaveFamilyHistory
 * runs the queued operations and records seen entries. The list is rebuilt by walking the
 * patient's chain of records, starting from the first one the DAO returns.
 */
package ca.ralvivio.dossier.encounter.ui.FamilyHistory;

import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterObjectSeen;
import ca.ralvivio.dossier.hibernate.FamilyHistory;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterObjectSeenDAO;
import ca.ralvivio.dossier.hibernate.base.BaseFamilyHistoryDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class FamilyHistoryControl extends BaseFamilyHistoryControl
{
	private static final String ENTREZ_MALADIE = Messages.getString( "FamilyHistoryControl.ENTREZ_MALADIE" );
	private static final String ENTREZ_AGE_PROBLEME = Messages.getString( "FamilyHistoryControl.ENTREZ_AGE_PROBLEME" );
	private static final String SOMMAIRE_ANTECEDENTS_FAMILIAUX = Messages.getString( "FamilyHistoryControl.SOMMAIRE_ANTECEDENTS_FAMILIAUX" );
	
	public static final String NAME_SECTION = Messages.getString("FamilyHistoryControl.NAME_SECTION");
	
	/**
	 * Every updated existing record is appended here, so a record edited twice is added twice.
	 */
	public List<FamilyHistory> lstModif = new ArrayList<FamilyHistory>();
	
	public FamilyHistoryControl( Composite parent, FormToolkit toolkit, EncounterAnchor encounterAnchor ) {
		super( parent, toolkit, encounterAnchor );
	}

	protected void createNewItem() {
		currentFamilyHistory = new FamilyHistory();
		
		// A new entry starts blank, with kinship and age set to 0 and the summary box checked.
		familyHistoryEditorControl.setTxtDisease( "" );
		familyHistoryEditorControl.setCboKinship( new Integer( 0 ) );
		familyHistoryEditorControl.setTxtProblemAge( new Integer( 0 ) );
		familyHistoryEditorControl.setTxtNote( "" );
		familyHistoryEditorControl.setChkShowSummary( true );
		
		familyHistoryEditorControl.setFocusOnFirst();
		
		isNew = true;
		isTableVisible = false;
		setFamilyHistoryDirty( true, true );
	}

	protected void editItem( ListTable.IListTableItem selection ) {
		currentFamilyHistory = (FamilyHistory)selection;
		
		familyHistoryEditorControl.setTxtDisease( currentFamilyHistory.getDisease() );
		familyHistoryEditorControl.setCboKinship( currentFamilyHistory.getKinship() );
		familyHistoryEditorControl.setTxtProblemAge( currentFamilyHistory.getProblemDeclarationAge() );
		familyHistoryEditorControl.setTxtNote( currentFamilyHistory.getNote() );
		// The show-summary setting is stored as an Integer, where only 1 means checked.
		familyHistoryEditorControl.setChkShowSummary( currentFamilyHistory.getShowSummary().intValue() == 1 );
		
		familyHistoryEditorControl.setFocusOnFirst();
		
		isNew = false;
		isTableVisible = false;
		
		setFamilyHistoryDirty( true, true );
	}

	
	@Override
	public void btnCancelSelected() {
		// Cancel does nothing when the table is already showing.
		if (!isTableVisible) {
			setFamilyHistoryDirty( false, true );
			switchFocus();
			isTableVisible = true;
			familyHistoryEditorControl.setModify(false);
		}
	}

	@Override
	public void btnSaveSelected( boolean bSwitch ) {
		// Nothing is saved unless the editor is dirty, but the editor's modify flag is cleared in
		// every case.
		if (familyHistoryDirty) {
			if (validFamilyHistory()) {
				try {
					currentFamilyHistory.setDisease( familyHistoryEditorControl.getTxtDisease() );
					currentFamilyHistory.setKinship( familyHistoryEditorControl.getCboKinship() );
					currentFamilyHistory.setProblemDeclarationAge( familyHistoryEditorControl.getTxtProblemAge() );
					currentFamilyHistory.setNote(familyHistoryEditorControl.getTxtNote() );
					currentFamilyHistory.setShowSummary( new Integer( familyHistoryEditorControl.getChkShowSummary() ? 1 : 0 ) );
					currentFamilyHistory.setPatient( currentEncounterAnchor.getEncounter().getPatient() );
					currentFamilyHistory.setEncounterAnchor( currentEncounterAnchor );
					
					// A new entity goes through save(), while an existing one is only flagged as
					// updated and recorded in lstModif.
					if ( isNew ){
						save( currentFamilyHistory );
					}
					else{
						updated();
						lstModif.add(currentFamilyHistory);	
					}
					
					// Passing true with false keeps the control dirty for the later flush but
					// clears familyHistoryDirty, so pressing save again does nothing until the
					// next edit.
					setFamilyHistoryDirty( true, false );
				}
				catch( Exception e ) {
					// An exception is logged, and the switch or new-item step below still runs.
					LibPlugin.log( "Erreur", e );
				}
				if( bSwitch ) {
					switchFocus();
					isTableVisible = true;
				}
				else {
					createNewItem();
				}
			}
			else if( !getErrors().equals( "" ) ) {
				MessageBox msgBox = new MessageBox( getShell(), SWT.OK | SWT.ICON_WARNING );
				msgBox.setText( "Erreur" );
				msgBox.setMessage( getErrors() );
				msgBox.open();
			}
		}
		familyHistoryEditorControl.setModify( false );
	}

	@Override
	public String getErrors() {
		return szErrors;
	}
	
	@Override
	protected void setFamilyHistoryDirty( boolean value, boolean isTemp ) {
		// The results are: true with true gives dirty editing; true with false gives saved but not
		// yet flushed, which clears familyHistoryDirty; and false with either gives a clean state.
		setDirty( value, isTemp );
		if (value && !isTemp) {
			familyHistoryDirty = false;
		}
		else	{
			familyHistoryDirty = value;
		}
	}
	
	@Override
	public boolean validFamilyHistory() {
		boolean valid = true;
		if (familyHistoryDirty) {
			// The errors are reset on each run so messages do not pile up. When the editor is
			// clean, the method returns true and leaves the old text in place.
			szErrors = new String();

			if (familyHistoryEditorControl.getTxtDisease().equals( "" )) {
				this.szErrors = szErrors.concat(ENTREZ_MALADIE + '\r');
				valid = false;
			}

			if (familyHistoryEditorControl.getTxtProblemAge().equals( "" )) {
				this.szErrors = szErrors.concat(ENTREZ_AGE_PROBLEME + '\r');
				valid = false;
			}

			if(szErrors.length() > 0){
				// For example, if both checks fail the text becomes the summary header, the
				// disease message and the age message, each ending in a carriage return.
				this.szErrors = SOMMAIRE_ANTECEDENTS_FAMILIAUX + '\r' + szErrors;
			}
		}
		return valid;
	}

	@Override
	public boolean doSaveFamilyHistory() {
		boolean hasRecords = false;
		// An open editor is saved and switched back first, or simply switched back if it is clean,
		// so pending input reaches the status list before the flush.
		if (!isTableVisible) {
			if (familyHistoryDirty) {
				btnSaveSelected( true );
			}
			else {
				switchFocus();
			}
		}
		
		hasRecords = getStatusList().doOperations();
		modifySeenList();
		// Clearing after the operations and the seen pass keeps a later call from replaying them.
		getStatusList().clear();
		
		return hasRecords;
	}
	
	@Override
	public boolean fillFamilyHistoryList() {
		boolean hasRecords = false;
		try {
			FamilyHistory familyHistory;
			
			// Clearing first keeps a reload from duplicating rows.
			clearList();

			familyHistory = BaseFamilyHistoryDAO.getInstance().findFirstFamilyHistory( currentEncounterAnchor.getEncounter().getPatient() );
			if (familyHistory != null) {
				addItem( familyHistory );
				hasRecords = true;
				// The loop follows the chain one record at a time until getNext returns null,
				// adding each record as a row.
				while (familyHistory.getNext() != null) {
					familyHistory = familyHistory.getNextFamilyHistory();
					addItem(familyHistory);
					hasRecords = true;
				}
			}
		}
		catch( Exception e ) {
			LibPlugin.log( "Erreur", e );
		}		
		return hasRecords;
	}
	
	public void setDirtyBecauseItsSeen(){
		 // Marks the control as dirty for good, not temporarily, and sets isView so the next
		 // doSaveFamilyHistory records every row as seen.
		 setDirty(true, false);
		 isView =true;
	}
	
	public void modifySeenList() {
		if(isView){
			TableItem[] tableItem = this.getTable().getItems(); // la table de la page
			
			for(TableItem element: tableItem){
				FamilyHistory item = (FamilyHistory)element.getData();
				EncounterObjectSeen encounterObjectSeen = BaseEncounterObjectSeenDAO.getInstance().findByObjectSeenIdAndEncounter( item.getId(), currentEncounterAnchor, 3 );
				// A seen record is created only when none exists for this entry, encounter and
				// type code 3, so repeated saves add no duplicates.
				if(encounterObjectSeen == null){
					encounterObjectSeen= new EncounterObjectSeen();
					encounterObjectSeen.setEncounterAnchor( currentEncounterAnchor );
					encounterObjectSeen.setIdObjectSeen(((FamilyHistory)element.getData()).getId());
					encounterObjectSeen.setObjectSeenType(3);
					encounterObjectSeen.setOperation(0);
					encounterObjectSeen.save();
				}
			}
		}
	}

	/**
	 * Passes through to the editor, which owns the text fields that give proposals.
	 */
	public void addProposalListener(IProposalListener proposalListener){
		familyHistoryEditorControl.addProposalListener(proposalListener);
	}
	
	public boolean isModify() {
		return familyHistoryEditorControl.isModify();
	}
}

/*
 * Manages a patient's surgical history within an encounter. fillSurgeryList loads the patient's
 * surgeries into the list, and createNewItem or editItem moves one into the edit area.
 * btnSaveSelected then validates it, copies the form into it and queues it as a save or an update.
 * doSaveSurgery closes any open edit, runs the queued status-list operations, writes seen records
 * if the control was marked as viewed, and clears the queue. The flags isTableVisible, isNew,
 * surgeryDirty and isView carry state between these calls.
 */
package ca.ralvivio.dossier.encounter.ui.surgery;

import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.diagnostic.ui.search.DiagnosticSearchView;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.hibernate.DiagnosticList;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterObjectSeen;
import ca.ralvivio.dossier.hibernate.Surgery;
import ca.ralvivio.dossier.hibernate.base.BaseDiagnosticListDAO;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterObjectSeenDAO;
import ca.ralvivio.dossier.hibernate.base.BaseSurgeryDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class SurgeryControl extends BaseSurgeryControl{
	private static final String AVERTISSEMENT = Messages.getString("SurgeryControl.AVERTISSEMENT"); //$NON-NLS-1$
	private static final String ENTREZ_CHIRURGIE = Messages.getString("SurgeryControl.ENTREZ_CHIRURGIE"); //$NON-NLS-1$
	private static final String SOMMAIRE_ANTECEDENTS_CHIRURGICAUX = Messages.getString("SurgeryControl.SOMMAIRE_ANTECEDENTS_CHIRURGICAUX"); //$NON-NLS-1$
	public static final String NAME_SECTION = Messages.getString("SurgeryControl.NAME_SECTION"); //$NON-NLS-1$
	public static final String SAISIR_DATE_OU_ANNEE = Messages.getString("SurgeryControl.SAISIR_DATE_OU_ANNEE"); //$NON-NLS-1$

	/**
	 * Existing surgeries saved as updates, appended on each save with no duplicate check, so
	 * saving one twice adds it twice.
	 */
	public List<Surgery> lstModif = new ArrayList<Surgery>();

	public SurgeryControl(Composite parent, FormToolkit toolkit, EncounterAnchor encounterAnchor) {
		super(parent,toolkit,encounterAnchor);
	}

	protected void createNewItem(){
		currentSurgery = new Surgery();
		surgeryEditionControl.setTxtDateCalendar(null);
		surgeryEditionControl.setTxtCode(""); //$NON-NLS-1$
		surgeryEditionControl.setTxtSurgery(""); //$NON-NLS-1$
		surgeryEditionControl.setChkShowSummary(true);
		surgeryEditionControl.setFocusOnFirst();
		isNew = true;
		isTableVisible = false;
		// A temporary dirty mark sets surgeryDirty to true, so the next save acts on this item.
		setSurgeryDirty(true, true);
	}
	protected void editItem(ListTable.IListTableItem selection){
		currentSurgery = (Surgery)selection;
		surgeryEditionControl.setTxtDateCalendar(currentSurgery.getDateCalendar());
		surgeryEditionControl.setTxtCode(currentSurgery.getCode());
		surgeryEditionControl.setTxtSurgery(currentSurgery.getSurgery());
		surgeryEditionControl.setChkShowSummary(currentSurgery.getShowSummary().intValue()==1);
		surgeryEditionControl.setFocusOnFirst();
		isNew = false;
		isTableVisible = false;
		setSurgeryDirty(true, true);
	}

	public void btnCancelSelected(){
		if ( !isTableVisible ){
			setSurgeryDirty(false, true);
			switchFocus();
			isTableVisible = true;
			surgeryEditionControl.setModify(false);
		}
	}

	public void btnSaveSelected(boolean boolSwitch){
		// With no pending edit, nothing is copied and only the modify flag is reset at the end.
		if ( surgeryDirty ){
			if ( validSurgery() ){
				try{
					currentSurgery.setDateCalendar(surgeryEditionControl.getTxtDate());
					currentSurgery.setCode(surgeryEditionControl.getTxtCode());
					currentSurgery.setSurgery(surgeryEditionControl.getTxtSurgery());
					// Stored as 1 or 0; editItem reads it back by comparing with 1.
					currentSurgery.setShowSummary(new Integer(surgeryEditionControl.getChkShowSummary() ? 1 : 0));

					currentSurgery.setPatient(currentEncounterAnchor.getEncounter().getPatient());
					currentSurgery.setEncounterAnchor(currentEncounterAnchor);

					// New items go through save(); edited ones are marked updated and remembered
					// in lstModif.
					if ( isNew ) {
						save(currentSurgery);
					} else {
						updated();
						lstModif.add(currentSurgery)	;										
					}

					// Keeps the control dirty but clears surgeryDirty, so pressing save again does
					// nothing until another item is opened.
					setSurgeryDirty(true, false);
				}
				catch (Exception e) {LibPlugin.log("Erreur",e);} //$NON-NLS-1$

				// Runs after the try block whether or not it completed. True returns to the list;
				// false opens a blank item for save-and-next.
				if ( boolSwitch ) {
					switchFocus();
					isTableVisible = true;
				} else
					createNewItem();
			} else if (!getErrors().equals("")){ //$NON-NLS-1$
				MessageBox msgBox = new MessageBox(getShell(), SWT.ICON_WARNING | SWT.OK);
				msgBox.setText(AVERTISSEMENT);
				msgBox.setMessage(getErrors());
				msgBox.open();
			}
		}
		surgeryEditionControl.setModify(false);
	}

	public String getErrors() {
		return szErrors;
	}

	/**
	 * A call with (true, true) or with false copies the value into surgeryDirty. A call with
	 * (true, false), used after a save, marks the control dirty but sets surgeryDirty to false.
	 */
	protected void setSurgeryDirty(boolean value,boolean isTemp){
		setDirty(value,isTemp);
		if ( value && !isTemp ) {
			surgeryDirty = false;
		} else {
			surgeryDirty = value;
		}
	}

	public boolean validSurgery() {

		boolean valid = true;
		if ( surgeryDirty ) {

			// Messages are rebuilt on each check. When surgeryDirty is false, valid stays true and
			// the previous text is kept.
			szErrors = new String();

			// Date and year are alternatives: filling both is an error, but leaving both empty is
			// allowed.
			if ( !surgeryEditionControl.getTxtDateText().equals("") //$NON-NLS-1$
					&& !surgeryEditionControl.getTxtYearDateText().equals("")){ //$NON-NLS-1$
				szErrors = szErrors.concat(SAISIR_DATE_OU_ANNEE + "\r"); //$NON-NLS-1$
				valid = false;
			}	
			if (surgeryEditionControl.getTxtSurgery().equals("")){ //$NON-NLS-1$
				szErrors = szErrors.concat(ENTREZ_CHIRURGIE + "\r"); //$NON-NLS-1$
				valid = false;
			}

			// A heading goes first. If both checks fail, the text is the heading, the date-or-year
			// message and the surgery message, each followed by a carriage return.
			if ( szErrors.length() > 0 )		
				szErrors = SOMMAIRE_ANTECEDENTS_CHIRURGICAUX + '\r' + szErrors;
		}

		return valid;
	}

	public boolean doSaveSurgery() {

		boolean hasRecords = false;

		// An open edit with pending work is saved and closed; one without pending work is just
		// closed. Either way this happens before the queued operations run.
		if ( !isTableVisible )
			if ( surgeryDirty )
				btnSaveSelected(true);
			else
				switchFocus();

		hasRecords = getStatusList().doOperations();

		modifySeenList();
		getStatusList().clear();
		return hasRecords;
	}

	public boolean fillSurgeryList(){
		boolean hasRecords = false;

		try{
			clearList();
			// Surgeries form a chain that starts from the first one found for the patient. The
			// loop tests getNext() and follows getNextSurgery() until the chain ends.
			Surgery surgery = BaseSurgeryDAO.getInstance().findFirstSurgery(currentEncounterAnchor.getEncounter().getPatient());		
			if (surgery != null) {				
				addItem(surgery);
				hasRecords = true;
				while(surgery.getNext() != null){
					surgery = surgery.getNextSurgery();
					addItem(surgery);
					hasRecords = true;	
				}
			}		
		} catch (Exception e) {LibPlugin.log("Erreur",e);} //$NON-NLS-1$

		return hasRecords;
	}

	@Override
	protected boolean validDiagnosticCode(String text) {
		boolean valid = true;
		try
		{
			DiagnosticList diagList = BaseDiagnosticListDAO.getInstance().findDiagnosticListByCode(text);
			// A found code shows its description next to the field. An unknown code blanks the
			// label and returns false. If an exception is thrown, valid stays true.
			if ( diagList != null )		
				surgeryEditionControl.lblCodeName.setText(diagList.getDescFrCap());
			else
			{
				valid = false;
				surgeryEditionControl.lblCodeName.setText(""); //$NON-NLS-1$
			}
		}
		catch (Exception e) {LibPlugin.log("Erreur",e);} //$NON-NLS-1$

		return valid;
	}

	@Override
	protected void btnSearchCodeSelected() {
		BaseSearchView.openView(DiagnosticSearchView.class, surgeryEditionControl.txtCode);
	}

	public void setDirtyBecauseItsSeen () {
		// Together with isView, this makes the next doSaveSurgery record each listed surgery as
		// seen in this encounter.
		setDirty(true,false);
		isView =true;
	}

	public void modifySeenList() {

		if ( isView ){
			TableItem[] tableItem = getTable().getItems();
			for (TableItem element : tableItem) {
				EncounterObjectSeen encounterObjectSeen;
				Surgery item = (Surgery) element.getData();
				// object seen type 2 = surgery
				encounterObjectSeen = BaseEncounterObjectSeenDAO.getInstance().findByObjectSeenIdAndEncounter(item.getId(), currentEncounterAnchor, 2);
				// A record is created only when none exists for this surgery, encounter anchor and
				// type, so repeated saves add no duplicates.
				if (encounterObjectSeen == null)
				{
					encounterObjectSeen = new EncounterObjectSeen();
					encounterObjectSeen.setEncounterAnchor(currentEncounterAnchor);
					encounterObjectSeen.setIdObjectSeen(((Surgery)element.getData()).getId());
					encounterObjectSeen.setObjectSeenType(new Integer(2));
					encounterObjectSeen.setOperation(new Integer(0));
					encounterObjectSeen.save();
				}
			}
		}
	}

	/**
	 * permet d'ajouter un proposal listener
	 * 
	 * @param listener
	 */
	public void addProposalListener(IProposalListener listener) {
		surgeryEditionControl.addProposalListener(listener);
	}
	/**
	 * permet de savoir si l'objet a ete modifié
	 * 
	 * @return
	 */
	public boolean isModify(){
		return surgeryEditionControl.isModify();
	}
}

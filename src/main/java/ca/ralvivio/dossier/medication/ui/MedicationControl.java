/*
 * Shows the current patient's medications in a table and edits them through medicationEditor,
 * which comes from BaseMedicationControl along with the isNew, isTableVisible and
 * currentMedication state. fillMedicationList loads active medications and shades prescriptions
 * grey, and prescriptions can be neither opened for editing nor deleted. btnSaveSelected saves or
 * updates the current item. doSaveMedication then applies the pending status-list operations and,
 * when the view flag is set, records each listed medication as seen for the encounter.
 */
package ca.ralvivio.dossier.medication.ui;

import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.dossier.drugprotocol.ui.Messages;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterObjectSeen;
import ca.ralvivio.dossier.hibernate.Medication;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterObjectSeenDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMedicationDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class MedicationControl extends BaseMedicationControl {

	
	private final static String AVERTISSEMENT = Messages.getString("MedicationControl.AVERTISSEMENT"); //$NON-NLS-1$
	public static final String NAME_SECTION = Messages.getString("MedicationControl.NAME_SECTION"); //$NON-NLS-1$
	
	/**
	 * Light grey background for prescription rows; it is disposed with the control because SWT
	 * colors hold native resources.
	 */
	public Color prescriptionColor = new Color(Display.getDefault(),240,240,240);	
	
	/**
	 * @param parent
	 * @param toolkit
	 * @param encounterAnchor
	 */
	public MedicationControl(Composite parent, FormToolkit toolkit, EncounterAnchor encounterAnchor) {
		super(parent, toolkit, encounterAnchor);
		this.addDisposeListener(new DisposeListener(){
			public void widgetDisposed(DisposeEvent arg0){
				prescriptionColor.dispose();
			}
		});
	}
	/**
	 * Sets the dirty flag of both the MedicationControl and the MedicationEditor.
	 */
	protected void setMedicationDirty(boolean value, boolean isTemp){
		// Keeps the control's dirty flag and the editor's in step with the same values.
		setDirty(value, isTemp);
		medicationEditor.setMedicationDirty(value, isTemp);
	}
	public boolean doSaveMedication(){
		boolean hasRecords = false;
		// A hidden table means the editor is open. Unsaved changes are saved and the table shown
		// again; otherwise only the focus switches back.
		if (!isTableVisible){
			if (medicationEditor.isMedicationDirty()){
				btnSaveSelected(true);				
			}
			else{
				switchFocus();
			}
		}
		// Pending operations run first, then seen records are written, then the list is cleared so
		// the next save does not repeat them.
		hasRecords = getStatusList().doOperations();
		modifySeenList();
		getStatusList().clear();
		return hasRecords;
	}
	public void btnSaveSelected(boolean boolSwitch){
		// Saves only when the editor is both dirty and valid; otherwise a warning appears only if
		// getErrors returns text.
		if (medicationEditor.isMedicationDirty() && medicationEditor.validMedication()){
			try{
				if (isNew){
					save(currentMedication);
				}
				else{
					updated();
				}
				// After a save the control stays dirty, now as a lasting change (isTemp false)
				// rather than a temporary one.
				setMedicationDirty(true, false);
			}
			catch(Exception e){
				LibPlugin.log("Erreur", e); //$NON-NLS-1$
			}
			// true returns to the table; false opens a fresh blank medication so another can be
			// entered.
			if (boolSwitch){
				switchFocus();
				isTableVisible = true;
			}			
			else{
				createNewItem();
			}
		}else if (!getErrors().equals("")){ //$NON-NLS-1$
			MessageBox msgBox = new MessageBox(this.getShell(),SWT.ICON_WARNING | SWT.OK);
			msgBox.setText(AVERTISSEMENT);
			msgBox.setMessage(getErrors());
			msgBox.open();
		}
		// The modify flag is cleared on every path, including failed validation.
		medicationEditor.setModify(false);
	}
	public void btnCancelSelected(){
		if (!isTableVisible){
			// Discarding leaves the dirty flag false as a temporary change.
			setMedicationDirty(false, true);
			switchFocus();
			isTableVisible=true;
			medicationEditor.setModify(false);
		}
	}	
	public boolean fillMedicationList(){
		boolean hasRecords = false;
		try{
			clearList();
			// Nothing is listed when the encounter has no patient, and the method returns false.
			if(currentEncounterAnchor.getEncounter().getPatient()!=null){
				Medication medication = null;
				List lst = BaseMedicationDAO.getInstance().findMedicationByPatient(currentEncounterAnchor.getEncounter().getPatient());
				if (lst != null){
					for (int i=0;i<lst.size();i++){
						medication = (Medication)lst.get(i);
System.out.println(medication.getDetailFormatedDrugName());
						// Only medications active now and linked to an encounter anchor with an id
						// are listed; hasRecords turns true at the first one added.
						if( medication.isActiveNow()){
							if (medication.getEncounterAnchor().getId()!=null){
								addItem(medication);	
								if ((medication).getIsPrescription().intValue() == 1){
									// addItem appends, so the new row is the last one, at index
									// itemCount minus 1.
									this.getTable().getItem(this.getTable().getItemCount()-1).setBackground(prescriptionColor);
								}
								hasRecords = true;
							}
						}				
					}
					
				}		
			}
		}
		catch(Exception e){
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}	
		return hasRecords;
	}
	public boolean validMedication(){
		boolean valid = true;
		if (!medicationEditor.validMedication()){
			valid = false;
		}
		return valid;
	}
	public String getErrors(){
		String szErrors = ""; //$NON-NLS-1$	
		szErrors = szErrors + medicationEditor.getErrors();
		return szErrors;
	}	
	protected void createNewItem(){
		currentMedication = new Medication();
		currentMedication.setEncounterAnchor(this.currentEncounterAnchor);
		currentMedication.setPatient(this.currentEncounterAnchor.getEncounter().getPatient());
		// New medications start with isPrescription 0, which keeps them editable and deletable
		// here.
		currentMedication.setIsPrescription(new Integer(0));
		medicationEditor.setCurrentMedication(currentMedication);
		isNew = true;
		isTableVisible = false;
		setMedicationDirty(true, true);
		medicationEditor.setFirstFocus();
	}
	
	/**
	 * Prescriptions cannot be edited here; only the focus is switched.
	 */
	protected void editItem(ListTable.IListTableItem selection){
		// isPrescription 1 marks a prescription; selecting one only switches focus and leaves
		// currentMedication unchanged.
		if (((Medication)selection).getIsPrescription().intValue() == 1){
			switchFocus();
		}
		else{
			currentMedication = (Medication)selection;		
			medicationEditor.setCurrentMedication(currentMedication);
			isNew = false;
			isTableVisible = false;			
			setMedicationDirty(true, true);
		}
	}
	
	/**
	 * Setting isView makes the next doSaveMedication write the seen records.
	 */
	public void setDirtyBecauseItsSeen(){
		setDirty(true, false);
		isView = true;
	}

	public void modifySeenList(){
		if (isView){
			EncounterObjectSeen encounterObjectSeen = null;
			Medication item = null;
			TableItem[] tableItem = this.getTable().getItems();	
			for(TableItem element : tableItem) {
				item = (Medication)element.getData();
				// Object-seen type 6 is used both to look up and to create records. A record is
				// saved only when none exists for that medication and encounter, so repeated saves
				// add no duplicates.
				encounterObjectSeen = BaseEncounterObjectSeenDAO.getInstance().findByObjectSeenIdAndEncounter(item.getId(), currentEncounterAnchor, 6);
				if (encounterObjectSeen == null){
					encounterObjectSeen = new EncounterObjectSeen();
					encounterObjectSeen.setEncounterAnchor(currentEncounterAnchor);
					encounterObjectSeen.setIdObjectSeen(((Medication)element.getData()).getId());
					encounterObjectSeen.setObjectSeenType(new Integer(6));
					encounterObjectSeen.setOperation(new Integer(0));
					encounterObjectSeen.save();
				}
			}
		}
	}

	public void addProposalListener(IProposalListener listener){
		medicationEditor.addProposalListener(listener);
	}
	public boolean isModify(){
		return medicationEditor.isModify();
	}
	protected boolean deleteItem(){
		boolean ok = true;
		if (this.getTable().getSelectionCount() > 0) {
			// Only the first selected row is checked. No selection gives true, isPrescription 0
			// gives true, and 1 gives false.
			ok = (((Medication)this.getTable().getSelection()[0].getData()).getIsPrescription().intValue() == 0);
		}
		return ok;
	}

}

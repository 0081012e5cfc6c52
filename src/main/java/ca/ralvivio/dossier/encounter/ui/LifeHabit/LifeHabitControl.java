/*
 * Implements the life habit section of an encounter: it lists the patient's habits in the table,
 * edits one at a time in LifeHabitEditorControl and commits the changes. editItem and
 * createNewItem load the editor and mark the section dirty. btnSaveSelected validates, copies the
 * editor values into currentLifeHabit and either saves it or marks it updated, then returns to the
 * table or starts another item. doSaveLifeHabit, used when the whole section is saved, first
 * commits any open edit, then runs the queued list operations and writes the seen records.
 */
package ca.ralvivio.dossier.encounter.ui.LifeHabit;

import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterObjectSeen;
import ca.ralvivio.dossier.hibernate.LifeHabit;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterObjectSeenDAO;
import ca.ralvivio.dossier.hibernate.base.BaseLifeHabitDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class LifeHabitControl extends BaseLifeHabitControl {
    
	private static final String AVERTISSEMENT = Messages.getString("LifeHabitControl.AVERTISSEMENT"); //$NON-NLS-1$
	private static final String ENTREZ_VALEUR = Messages.getString("LifeHabitControl.ENTREZ_VALEUR"); //$NON-NLS-1$
	private static final String ENTREZ_TYPE = Messages.getString("LifeHabitControl.ENTREZ_TYPE"); //$NON-NLS-1$
	private static final String SOMMAIRE_HABITUDES_DE_VIE = Messages.getString("LifeHabitControl.SOMMAIRE_HABITUDES_DE_VIE"); //$NON-NLS-1$
    
    /*Nom de cette section*/
	public static final String NAME_SECTION = Messages.getString("LifeHabitControl.NAME_SECTION"); //$NON-NLS-1$
    
	/*modifications*/
	public List<LifeHabit> lstModif= new ArrayList<LifeHabit>();
       
    
   public LifeHabitControl(Composite parent, FormToolkit toolkit,EncounterAnchor encounterAnchor) {


		super(parent,toolkit,encounterAnchor);

    }
    
    /**
     * Loads the selected row into the editor and hides the table; showSummary is stored as 1 or 0,
     * and 1 checks the box.
     */
    protected void editItem(ListTable.IListTableItem selection) {
        currentLifeHabit = (LifeHabit) selection;
        lifeHabitEditorControl.setMskNoteText(currentLifeHabit.getNote());
        lifeHabitEditorControl.setCboType(currentLifeHabit.getTypeHabit());
        lifeHabitEditorControl.setCboValue(currentLifeHabit.getValue());
        lifeHabitEditorControl.setChkShowSummary(currentLifeHabit.getShowSummary().intValue() == 1);
        lifeHabitEditorControl.setFocusOnFirst();
        isNew = false;
        isTableVisible = false;
		// Marks the section dirty in its temporary form: an edit is open but nothing is committed
		// yet.
		setLifeHabitDirty(true,true);
    }
    protected void createNewItem() {
		currentLifeHabit = new LifeHabit();
	    lifeHabitEditorControl.setMskNoteText ("");
        // -1 is the no-selection index that validLifeHabit rejects, so the user must pick a type
        // and a value before saving.
        lifeHabitEditorControl.setCboType(new Integer(-1));
        lifeHabitEditorControl.setCboValue(new Integer(-1));
        lifeHabitEditorControl.setChkShowSummary(true);        
        lifeHabitEditorControl.setFocusOnFirst();
		isNew = true;
		isTableVisible = false;
		setLifeHabitDirty(true,true);
    }
    
    public void btnCancelSelected() {
    	// Does nothing while the table already shows; otherwise it closes the editor without
    	// copying anything into currentLifeHabit.
    	if (!isTableVisible) {
    		setLifeHabitDirty(false,true);
	        switchFocus();
	        isTableVisible = true;
	        lifeHabitEditorControl.setModify(false);
        }
    }
    
    public void btnSaveSelected(boolean boolSwitch) {
        // Nothing is saved unless an open edit made the section dirty, but the modified flag is
        // cleared in every case.
        if(lifeHabitDirty==true){
			if(validLifeHabit()){
			    try {
	                currentLifeHabit.setNote(lifeHabitEditorControl.getMskNoteText());
	                currentLifeHabit.setTypeHabit(lifeHabitEditorControl.getCboType());
	                currentLifeHabit.setValue(lifeHabitEditorControl.getCboValue());
	                // The patient comes from the encounter, so the habit is tied to the patient of
	                // the current encounter anchor.
	                currentLifeHabit.setPatient(currentEncounterAnchor.getEncounter().getPatient());
	                currentLifeHabit.setShowSummary(new Integer(lifeHabitEditorControl.getChkShowSummary() ? 1 : 0));                
	                currentLifeHabit.setEncounterAnchor (currentEncounterAnchor);

	                if (isNew) {
	                	// A new habit is saved; an existing one is marked updated and kept in
	                	// lstModif.
	                	save(currentLifeHabit);
         
					} else {
						updated();
						lstModif.add (currentLifeHabit);
					}
	                setLifeHabitDirty (true,false);
	    		} catch (Exception e) {
	    		    LibPlugin.log("Erreur", e); //$NON-NLS-1$
	    		}
				
				
	            // Runs even when copying or saving threw and was only logged.
	            if (boolSwitch) {
	                switchFocus();
	    			isTableVisible = true;
	            } else {
	                createNewItem();
	            }
	        } else if (!getErrors().equals("")) {
	            MessageBox msgBox = new MessageBox(getShell(), SWT.ICON_WARNING | SWT.YES);
	            msgBox.setText(AVERTISSEMENT);
	            msgBox.setMessage(getErrors());
	            msgBox.open();
	        }
        }
        lifeHabitEditorControl.setModify(false);
    }
    
	/**
	 * Forwards both arguments to setDirty; lifeHabitDirty ends equal to value in either branch, so
	 * isTemp only affects setDirty.
	 */
	protected void setLifeHabitDirty(boolean value , boolean isTemp) {
		setDirty(value,isTemp);
		if (value && isTemp==false){
            this.lifeHabitDirty=value;
		}else {
			this.lifeHabitDirty=value;
		}
	    
	}
	/**
	 * Returns true at once when no edit is open. Otherwise it rebuilds szErrors: each unselected
	 * combo appends its message and a carriage return, and any messages get the summary heading in
	 * front. Example: a type chosen but no value gives the heading, then the value message, and
	 * false.
	 */
	public boolean validLifeHabit() {
		boolean valid = true;
		if(!this.lifeHabitDirty){
				return valid;
		}
		szErrors = new String ();
	
		if (lifeHabitEditorControl.getCboValue().intValue() < 0) { 
			szErrors = szErrors.concat(ENTREZ_VALEUR +'\r');
	                valid = false;
	    }
		if (lifeHabitEditorControl.getCboType().intValue() < 0) { 
			szErrors = szErrors.concat(ENTREZ_TYPE +'\r');
	                valid = false;
	    }
		if (szErrors.length()>0) {
			szErrors = SOMMAIRE_HABITUDES_DE_VIE +'\r' + szErrors;
		}
		return valid;
	}
    
    
    /**
     * Remplit la liste avec les "LifeHabit" appropries
     */
    public boolean  fillLifeHabitList() {
	boolean hasRecords = false;
        try {
            LifeHabit lifeHabit;
            clearList();
            // Starts from the patient's first habit and follows the chain through getNext and
            // getNextLifeHabit, adding each habit to the cleared table.
            lifeHabit = BaseLifeHabitDAO.getInstance().findFirstLifeHabit(currentEncounterAnchor.getEncounter().getPatient());
            
            if (lifeHabit != null) {
        	addItem(lifeHabit);
    	        hasRecords = true;
	            while (lifeHabit.getNext() != null ) {
	                lifeHabit = lifeHabit.getNextLifeHabit();
	                addItem (lifeHabit);
    	            hasRecords = true;
        	    }
            }
        } catch (Exception e) {
            // Rows added before the exception stay, and the result is true if at least one row was
            // added.
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
		return hasRecords;
        
	}

    /**
     * An open editor with changes is saved and closed through btnSaveSelected(true); an unchanged
     * one is only closed. Then the queued operations run, the seen records are written, and only
     * after that is the queue cleared. The result is what doOperations returned.
     */
    public boolean doSaveLifeHabit() {
		boolean hasRecords = false;
	    /*Si l'editeur est affiche*/
	    if (!isTableVisible) {
	        /*S'il y avait des modifications*/
	        if (lifeHabitDirty) {
	            btnSaveSelected(true);
	        } else {
	            switchFocus();
	        }
	    }
	    hasRecords = getStatusList().doOperations();
	    /*Marque les habitudes de vie comme vues pour cette rencontre*/    
	    modifySeenList();
	    getStatusList().clear();
	    
    	return hasRecords;
	
    }
	        
	public String getErrors() {
		return szErrors;
	}

	/**
	 * Marks the section dirty in its non-temporary form and sets isView, so the next
	 * doSaveLifeHabit writes seen records.
	 */
	public void setDirtyBecauseItsSeen () {
        setDirty(true,false);
        isView = true;
	}
	
	
	/**
	 * For every table row, looks up a seen record of object type 5 for the habit's id and this
	 * encounter, and creates one only when none exists, so repeated saves add no duplicates. The
	 * type 5 in the lookup and in the new record must stay the same.
	 */
	public void modifySeenList() {
	    if (isView) {
	        TableItem[] tableItem = getTable().getItems();
	        for (TableItem element : tableItem) {
	            LifeHabit item = (LifeHabit)element.getData();
	            EncounterObjectSeen encounterObjectSeen = 
	                BaseEncounterObjectSeenDAO.getInstance().findByObjectSeenIdAndEncounter(item.getId(), currentEncounterAnchor, 5);
	            if (encounterObjectSeen == null) {
	                encounterObjectSeen = new EncounterObjectSeen();
	                encounterObjectSeen.setEncounterAnchor(currentEncounterAnchor);
	                encounterObjectSeen.setIdObjectSeen(((LifeHabit) element.getData()).getId());
	                encounterObjectSeen.setObjectSeenType(new Integer(5));
	                encounterObjectSeen.setOperation(new Integer(0));
	                encounterObjectSeen.save();
	            }
	        }
	    }
	}

	public void addProposalListener(IProposalListener listener) {
		lifeHabitEditorControl.addProposalListener(listener);
	}
	
	
	public boolean isModify() {
		return lifeHabitEditorControl.isModify();
	}


}

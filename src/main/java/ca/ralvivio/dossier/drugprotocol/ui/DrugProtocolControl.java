/*
 * Edits the drug entries of one protocol in a list and edit pane. createNewItem and editItem load
 * the form from a blank or selected DrugProtocol. btnSaveSelected validates the form, persists any
 * missing BaseDrug, Drug, DrugStrength and DrugFrequency, copies the prescription editor's values
 * into the DrugProtocol, and then either saves it or marks it updated. Inherited fields carry the
 * state between calls: currentDrugProtocol, currentBaseDrug, currentDrug, isNew, isTableVisible
 * and drugProtocolDirty, the last kept in step with the inherited dirty flag by
 * setDrugProtocolDirty. doSaveDrugProtocol commits a pending edit and then runs and clears the
 * status list operations.
 */
package ca.ralvivio.dossier.drugprotocol.ui;

import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.hibernate.BaseDrug;
import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.DrugFrequency;
import ca.ralvivio.dossier.hibernate.DrugProtocol;
import ca.ralvivio.dossier.hibernate.DrugStrength;
import ca.ralvivio.dossier.hibernate.Protocol;
import ca.ralvivio.dossier.hibernate.base.BaseBaseDrugDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDrugDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDrugProtocolDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.medication.ui.IDrugEditionListener;
import ca.ralvivio.dossier.medication.ui.search.DrugSearchView;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class DrugProtocolControl extends BaseDrugProtocolControl {

    private final static String AVERTISSEMENT = Messages
	    .getString("DrugProtocolControl.AVERTISSEMENT"); //$NON-NLS-1$
    private final static String ENTREZ_NOM_GENERIQUE = Messages
	    .getString("DrugProtocolControl.ENTREZ_NOM_GENERIQUE"); //$NON-NLS-1$
    private final static String ENTREZ_TYPE = Messages
	    .getString("DrugProtocolControl.ENTREZ_TYPE"); //$NON-NLS-1$
    private final static String ENTREZ_NOM_COMMERCIAL = Messages
	    .getString("DrugProtocolControl.ENTREZ_NOM_COMMERCIAL"); //$NON-NLS-1$

    public DrugProtocolControl(Composite parent, FormToolkit toolkit,
            Protocol protocol) {
        super(parent, toolkit, protocol);
    }

    protected void createNewItem() {
        currentDrugProtocol = new DrugProtocol();
        cmbDrugName.fromMe = true;
        cmbDrugName.setText(""); //$NON-NLS-1$
        cmbDrugName.fromMe = false;
        txtBaseDrugName.setText(""); //$NON-NLS-1$
        // With index -1 no type is selected, so validDrugProtocol rejects the save until the user
        // picks one.
        cmbBaseDrugType.select(-1);
        txtBaseDrugName.setFocus();
        prescripEditor.setFormat(0);
        prescripEditor.setSubstitution(false);
        // A new entry starts with posology "1" and quantity 1, and every index-valued field is set
        // to 0.
        prescripEditor.setPosology("1"); //$NON-NLS-1$
        prescripEditor.setQuantity(1);
        prescripEditor.setRoute(0);
        prescripEditor.setRX(0);
        prescripEditor.setTreatmentDuration(0);
        // isNew makes btnSaveSelected call save(currentDrugProtocol) instead of updated().
        isNew = true;
        isTableVisible = false;
        // Setting the pending flag here lets a save go through even if the user changes nothing.
        setDrugProtocolDirty(true, true);
    }

    protected void editItem(ListTable.IListTableItem selection) {
        currentDrugProtocol = (DrugProtocol) selection;
        // The combo is filled from the entry's base drug before its text is set, so it holds that
        // base drug's active, named drugs.
        fillDrugCombo(currentDrugProtocol.getDrug().getBaseDrug());
        
        txtBaseDrugName.setText(currentDrugProtocol.getDrug().getBaseDrug().getName());
        cmbBaseDrugType.select(currentDrugProtocol.getDrug().getBaseDrug().getDrugType());
        cmbDrugName.setText(currentDrugProtocol.getDrug().getName());
        prescripEditor.setFormat(currentDrugProtocol.getFormat());
        prescripEditor.setFrequency(currentDrugProtocol.getFrequency().getFrequency());
        // noSubstitution is stored as an Integer, and only the value 1 means substitution is
        // refused.
        prescripEditor.setSubstitution(currentDrugProtocol.getNoSubstitution().intValue() == 1);
        prescripEditor.setPosology(currentDrugProtocol.getPosology());
        prescripEditor.setQuantity(currentDrugProtocol.getQuantity());
        prescripEditor.setRoute(currentDrugProtocol.getRoute());
        prescripEditor.setRX(currentDrugProtocol.getRx());
        prescripEditor.setStrength(currentDrugProtocol.getStrength().getStrength());
        prescripEditor.setTreatmentDuration(currentDrugProtocol.getTreatmentDuration());
        // The duration is read back from the editor, so the entity holds whatever value the editor
        // accepted.
        currentDrugProtocol.setTreatmentDuration(new Integer(prescripEditor.getTreatmentDuration()));
        isNew = false;
        isTableVisible = false;
        setDrugProtocolDirty(true, true);
    }

    public void btnCancelSelected() {
        // Has no effect while the table is already showing.
        if (!isTableVisible) {
            setDrugProtocolDirty(false, true);
            switchFocus();
            isTableVisible = true;
        }
    }

    /**
     * The buttons of the edition pane (BaseSwitchTable) save through here.
     * @param bCopy: not used
     */
    protected void btnSaveSelected(boolean boolSwitch, boolean bCopy) {
        btnSaveSelected(boolSwitch);
    }

    /**
     * Any exception while saving is logged and shown to the user, and the form stays on the
     * current item.
     */
    public void btnSaveSelected(boolean boolSwitch) {
        // Nothing is validated or saved unless an edit is pending.
        if (drugProtocolDirty) {
            if (validDrugProtocol()) {
                try {
                    // Sauvegarde de la base du médicament...
                    if (currentBaseDrug == null) {
                        // A base drug is built from the typed name and the selected type index
                        // when none was picked.
                        currentBaseDrug = new BaseDrug(null, txtBaseDrugName.getText(), new Integer(cmbBaseDrugType.getSelectionIndex()),"");
                    }
                    // Only a base drug without an id is saved, so one loaded from the database is
                    // not written again.
                    if (currentBaseDrug.getId() == null) {
                        currentBaseDrug.save();
                    }

                    // Sauvegarde du médicament...
                    currentDrug = (Drug) cmbDrugName.getSelectedItem();
                    // An existing drug selected in the combo is reused; otherwise a new drug with
                    // the typed name is created under currentBaseDrug.
                    if (currentDrug == null) {
                        currentDrug = new Drug(null, currentBaseDrug, cmbDrugName.getText(), new Integer(1));
                        currentDrug.setName(cmbDrugName.getText()); // initialize(), run last by the constructor, clears it
                        currentDrug.save();
                    }

                    // Strength and frequency follow the same rule: the editor's selected record is
                    // reused, otherwise the typed value becomes a new record tied to currentDrug.
                    DrugStrength drugstrength;
                    if (prescripEditor.getSelectedStrength() == null) {
                        drugstrength = new DrugStrength();
                        drugstrength.setStrength(prescripEditor.getStrength());
                        drugstrength.setDrug(currentDrug);
                        drugstrength.save();
                    } else {
                        drugstrength = prescripEditor.getSelectedStrength();
                    }

                    DrugFrequency frequency;
                    if (prescripEditor.getCurrentFrequency() == null) {
                        frequency = new DrugFrequency();
                        frequency.setFrequency(prescripEditor.getFrequency());
                        frequency.setDrug(currentDrug);
                        frequency.save();
                    } else {
                        frequency = prescripEditor.getCurrentFrequency();
                    }
                    
                    currentDrugProtocol.setFrequency(frequency);
                    currentDrugProtocol.setStrength(drugstrength);
                    currentDrugProtocol.setDrug(currentDrug);
                    currentDrugProtocol.setFormat(new Integer(prescripEditor.getFormat()));
                    // The boolean from the editor is stored as 1 for no substitution and 0
                    // otherwise.
                    currentDrugProtocol.setNoSubstitution(prescripEditor.getSubstitution() ? new Integer(1) : new Integer(0));
                    currentDrugProtocol.setPosology(prescripEditor.getPosology());
                    currentDrugProtocol.setQuantity(new Integer(prescripEditor.getQuantity()));
                    currentDrugProtocol.setRoute(new Integer(prescripEditor.getRoute()));
                    currentDrugProtocol.setRx(new Integer(prescripEditor.getRX()));
                    currentDrugProtocol.setTreatmentDuration(new Integer(prescripEditor.getTreatmentDuration()));
                    currentDrugProtocol.setProtocol(currentProtocol);
                    if (isNew) {
                        save(currentDrugProtocol);
                    } else {
                        updated();
                    }
                    // These calls pass setDirty (true, false) and then (false, true); both leave
                    // drugProtocolDirty false, so a second save is skipped until the next edit.
                    setDrugProtocolDirty(true, false);
                    setDrugProtocolDirty(false, true);
                } catch (Exception e) {
                    LibPlugin.log("Erreur", e); //$NON-NLS-1$
                    MessageBox msgBox = new MessageBox(this.getShell(),
                            SWT.ICON_WARNING | SWT.OK);
                    msgBox.setText(AVERTISSEMENT);
                    msgBox.setMessage(e.toString());
                    msgBox.open();
                    return;
                }
                // A true boolSwitch returns to the table, while false opens a fresh blank entry at
                // once for the next drug.
                if (boolSwitch) {
                    switchFocus();
                    isTableVisible = true;
                } else {
                    createNewItem();
                }
            } else {
                if (!this.getErrors().equals("")) { //$NON-NLS-1$
                    MessageBox msgBox = new MessageBox(this.getShell(),
                            SWT.ICON_WARNING | SWT.OK);
                    msgBox.setText(AVERTISSEMENT);
                    msgBox.setMessage(this.getErrors());
                    msgBox.open();
                }
            }
        }
    }

    public String getErrors() {
        return szErrors;
    }

    /**
     * drugProtocolDirty becomes true only when both arguments are true; for example (true, false)
     * and (false, true) both clear it.
     */
    protected void setDrugProtocolDirty(boolean value, boolean isTemp) {
        setDirty(value, isTemp);
        if (value && isTemp) {
            drugProtocolDirty = value;
        } else {
            drugProtocolDirty = false;
        }
    }

    /**
     * Every check runs even after one fails, so the user sees all problems in one message, each
     * line ended by '\r'.
     */
    public boolean validDrugProtocol() {
        boolean valid = true;
        szErrors = ""; //$NON-NLS-1$
        if (txtBaseDrugName.getText().length() <= 0) {
            szErrors = szErrors.concat(ENTREZ_NOM_GENERIQUE + '\r');
            valid = false;
        }
        if (cmbBaseDrugType.getSelectionIndex() < 0) {
            szErrors = szErrors.concat(ENTREZ_TYPE + '\r');
            valid = false;
        }
        if (cmbDrugName.getText().length() <= 0) {
            szErrors = szErrors.concat(ENTREZ_NOM_COMMERCIAL + '\r');
            valid = false;
        }
        prescripEditor.setPrescriptionDirty(true, true);
        if (!prescripEditor.validProtocol()) {
            // The prescription editor's own messages come after the form's messages.
            szErrors = szErrors.concat(prescripEditor.getErrors() + "\r"); //$NON-NLS-1$
            valid = false;
        }
        return valid;
    }
    
    public void doSaveDrugProtocol() {
        // While an entry is being edited, a pending change is saved and the pane switches back; a
        // clean entry only switches back.
        if (!isTableVisible) {
            if (drugProtocolDirty) {                
                btnSaveSelected(true);
            }else {
                switchFocus();
            }
        }
        // The status list operations run and are cleared on every call, even when the save above
        // failed validation.
        getStatusList().doOperations();
        getStatusList().clear();
    }
    
    public void fillDrugProtocolList() {
        try {
            DrugProtocol drugProtocol;                    
            // The list is emptied first, and nothing is added for a protocol that has no id yet.
            clearList();
            if (currentProtocol.getId() != null) {
                drugProtocol = BaseDrugProtocolDAO.getInstance().findFirstDrugProtocol(currentProtocol);
                if (drugProtocol != null) {
                    addItem(drugProtocol);
                    // The entries form a chain: the loop tests getNext but moves on with
                    // getNextDrugProtocol, stopping at the last entry.
                    while (drugProtocol.getNext() != null) {
                        drugProtocol = drugProtocol.getNextDrugProtocol();
                        addItem(drugProtocol);
                    }
                }
            }
        } catch (Exception e) {
            // An exception is only logged, which can leave the list partly filled.
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
    }

	public void addDrugEditionListener(IDrugEditionListener listener) {
		// The listener list is created on first use, and the same listener can be added twice.
		if (drugListener == null) {
			drugListener = new ArrayList<IDrugEditionListener>();
		}
		drugListener.add(listener);
	}
	
	protected void btnSearchBaseDrugSelected() {
		String text = txtBaseDrugName.getText();
        // With a selection, only the text before it becomes the search default; for example
        // "amoxicillin" with "cillin" selected (x=5, y=11) gives "amoxi".
        if (txtBaseDrugName.getSelection().x != txtBaseDrugName.getSelection().y) {
        	text = txtBaseDrugName.getText().substring(0,txtBaseDrugName.getSelection().x);
        }
        BaseSearchView.setDefaultText(text);
        BaseSearchView.openView(DrugSearchView.class, grpValue);
	}
	
	public void setCurrentDrug(Drug currentDrug) {
	    this.currentDrug = currentDrug;
		// addDrugEditionListener must have been called first, because that is where drugListener
		// is created; listeners are told before the combo changes.
		for (int i = 0;i < drugListener.size();i++) {
			drugListener.get(i).selectedDrugChanged(currentDrug);
		}
		if (currentDrug != null) {
			// The combo text changes only for a persisted drug; null or an unsaved drug leaves the
			// text as it is.
			if (currentDrug.getId() != null) {
				cmbDrugName.fromMe = true;
				cmbDrugName.setText(currentDrug.getName());
				cmbDrugName.fromMe = false;
			}
		}
	}
    
    public void fillDrugCombo(BaseDrug baseDrug) {
        List lst;
        Drug drug;

        try {
            cmbDrugName.clearCombo();
            // Drugs are loaded only for a persisted base drug; inactive drugs and blank names are
            // skipped.
            if ((baseDrug != null) && (baseDrug.getId() != null)) {
                lst = BaseDrugDAO.getInstance().findDrugsByBaseDrug(baseDrug);
                for (int i = 0; i < lst.size(); i++) {
                    drug = (Drug) lst.get(i);
                    if (drug.isActive() && (drug.getName().trim().length() > 0)) {
                        cmbDrugName.addItem(drug);
                    }
                }
            }
            // The combo text then shows the current drug's name, or is emptied when there is none.
            if (currentDrug != null) {
                setDrugName(currentDrug.getName());
            } else {
                setDrugName(""); //$NON-NLS-1$
            }
        } catch (Exception e) {
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
    }
    
    /**
     * Returns the stored base drug with this name, otherwise an unsaved one carrying the name, or
     * null if the lookup throws.
     */
    protected BaseDrug findBaseDrug(String name) {
        BaseDrug baseDrug = null;
        try {
            baseDrug = BaseBaseDrugDAO.getInstance()
                    .findBaseDrugByName(name);
            if (baseDrug == null) {
                baseDrug = new BaseDrug();
                baseDrug.setName(name);
            }
        } catch (Exception e) {
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
        return baseDrug;
    }

	protected void setCurrentBaseDrug(BaseDrug currentBaseDrug) {
		this.currentBaseDrug = currentBaseDrug;
		fillDrugCombo(this.currentBaseDrug);
		// currentBaseDrug must not be null; an unsaved base drug also clears the current drug,
		// which notifies the listeners.
		if (this.currentBaseDrug.getId() == null) {
			setCurrentDrug(null);
		}
	}

    public void setDrugName(String drugName) {
        cmbDrugName.setText(drugName);   
    }

	public Drug getSelectedDrug() {
		return (Drug) cmbDrugName.getSelectedItem();
	}
}

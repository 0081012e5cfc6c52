package ca.ralvivio.dossier.diagnostic.ui;

import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.ISectionControl;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.Allergy;
import ca.ralvivio.dossier.hibernate.Diagnostic;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.base.BaseAllergyDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDiagnosticDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDiagnosticListDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.ModificationStatusManager;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Custom control which handles the diagnostics of a patient
 */
public class DiagnosticControl extends BaseDiagnosticControl implements ISectionControl
{
	public static final String NAME_SECTION;
    private final static String AVERTISEMENT = Messages.getString ("DiagnosticControl.Avertissement");
    
    static
    {
    	NAME_SECTION = Messages.getString ("DiagnosticControl.AntecedentsMedicaux");
    }
    
    /**
     * Existing diagnostics updated through the editor are appended here. Nothing in this class
     * removes them.
     */
    public List<Diagnostic> lstModif = new ArrayList<>();

    /**
     * The allergies of the diagnostics ticked "Allergie" through the editor, saved after them with
     * the encounter.
     */
    private Map<Diagnostic, Allergy> mapAllergy = new IdentityHashMap<>();

    /**
     * Constructor
     * @param in_parent
     */
    public DiagnosticControl(Composite in_parent, FormToolkit in_toolkit, EncounterAnchor in_encounterAnchor, boolean in_isEncounterDiagnostic)
    {
        super (in_parent, in_toolkit, in_encounterAnchor, in_isEncounterDiagnostic);
    }

    /**
     * Sets the dirty status of this Diagnostic Editor
     */
    protected void setDiagnosticDirty(boolean in_bIsDirty, boolean in_bIsTempOnly)
    {
        /*
         * Ensure these are executed in order. First, setDirty(), then
         * setDiagnosticDirty()
         */
        this.setDirty(in_bIsDirty, in_bIsTempOnly);
        this.diagnosticEditor.setDiagnosticDirty(in_bIsDirty, in_bIsTempOnly);
        this.allergyEditor.setAllergyDirty(in_bIsDirty, in_bIsTempOnly);
    }

    /**
     * Saves the current Diagnostic into the database
     *
     *@return true if the set of Diagnostics is not empty
     */
    public boolean doSaveDiagnostic()
    {
        StatusList modif;
        boolean hasRecords = false;
        List modifObject;
        List newObject;
		Diagnostic diag;

        try
        {
            // A diagnostic still open in the editor is first pushed into the list, or the editor
            // is closed, so the status list read below includes it.
            if (!isTableVisible)
            {
                if (this.diagnosticEditor.isDiagnosticDirty())
                {
                    btnSaveSelected(true, false);
                }
                else
                {
                    // Go back to the table
                    switchFocus();
                }
            }

            modif = getStatusList();

            // hasRecords comes from the table row count, not from whether a save succeeded.
            // Deletions below are processed even when the table is empty.
            if (this.getTable().getItemCount() > 0)
            {
	            hasRecords = true;

	            // Encounter mode saves the status lists directly. Updated allergy entries
	            // (isAllergy 1) are first unlinked from the next-diagnostic chain.
	            if (this.isEncounterDiagnostic)
	            {
		            // Save updated ones
		            modifObject = getStatusList().getUpdated();
		            for (int i = 0; i < modifObject.size(); i++)
		            {
		            	diag = (Diagnostic)modifObject.get(i);
		                if (diag.getIsAllergy().intValue() == 1)
		                    deleteFromSequence(diag);

		                diag.save();
		                saveAllergy(diag);
		            }

		            // Save new ones ... in order
		            newObject = getStatusList().getNew();
		            // New items are saved from the last index down. With three new items, indexes
		            // 2, 1 and 0 are saved in that order.
		            for (int i = newObject.size()-1; i >= 0; i--)
		            {
		                diag = (Diagnostic)newObject.get(i);
		                addToSequence(diag);
		                diag.save();
		                saveAllergy(diag);
		            }
	            }
	            else
	            {
	            	// Otherwise saving starts at the first table row and follows the next links,
	            	// and saveFromLast saves the tail first.
	            	saveFromLast((Diagnostic)this.getTable().getItem(0).getData(), modif);
	            }
            }

            // Delete deleted ones
            Iterator deletedObject = getStatusList().getDeleted().iterator();
            while (deletedObject.hasNext())
            {
            	diag = (Diagnostic)deletedObject.next();
                // The next link is cleared before delete so the removed row points at no other
                // diagnostic.
                diag.setNextDiagnostic(null);
                diag.delete();
            }

            modifySeenList();

            // Cleared only after every save and delete, so the same changes are not saved twice on
            // the next call.
            modif.clear();

            // isModified is set by btnSaveSelected, and the list is reloaded only after such a
            // save.
            if (isModified)
            {
                fillDiagnosticList();
                isModified = false;
            }
        }
        catch (Exception e)
        {
            // Failures are logged only. hasRecords is still returned from the row count.
            LibPlugin.log ("Erreur", e);
        }

        return hasRecords;
    }

    /**
     * Recursive method for saving from last item to the first one which has
     * had modification status of course
     * @param in_nextDiagnostic
     */
    private void saveFromLast (Diagnostic in_nextDiagnostic, StatusList in_modifList)
    {
        // If it has a next, make sure it's saved first,
        // order does matter here
        if (in_nextDiagnostic.getNextDiagnostic() != null)
        {
            // Recursion depth equals the length of the next-diagnostic chain from this item.
            saveFromLast (in_nextDiagnostic.getNextDiagnostic(), in_modifList);
        }

        // New and updated items get a full save, and order-only changes just update the order. Any
        // other status is left untouched.
        ModificationStatusManager.ModificationStatus modifStatus = in_modifList.getStatus(in_nextDiagnostic);

        if (modifStatus.equals(ModificationStatusManager.ModificationStatus.STATUS_NEW))
        {
            in_nextDiagnostic.save();
        }
        else if (modifStatus.equals(ModificationStatusManager.ModificationStatus.STATUS_UPDATED))
        {
            in_nextDiagnostic.save();
        }
        else if (modifStatus.equals(ModificationStatusManager.ModificationStatus.STATUS_UPDATED_ORDER))
        {
            in_nextDiagnostic.updateOrder();
        }
    }

    /**
     * Saves the allergy of a diagnostic ticked "Allergie", after the diagnostic; a new one becomes
     * the first of the patient's allergies, a changed one is a new version to which the allergy
     * before it in the list is linked again
     * @param in_diagnostic
     */
    private void saveAllergy (Diagnostic in_diagnostic)
    {
        Allergy allergy = mapAllergy.get(in_diagnostic);
        if (allergy != null)
        {
            Allergy previous = null;
            if (allergy.getId() == null)
                allergy.putFirst();
            else
                for (Allergy item = BaseAllergyDAO.getInstance().findFirstAllergy(allergy.getPatient()); item != null && previous == null; item = item.getNextAllergy())
                    if (item.getNextAllergy() != null && allergy.getId().equals(item.getNextAllergy().getId()))
                        previous = item;
            allergy.save();
            if (previous != null)
            {
                previous.setNextAllergy(allergy);
                previous.updateOrder();
            }
        }
    }

    /**
     * Delete from sequence
     * Before deleting a diagnostic, we have to make sure that the sequence is
     * still valid.
     * @param in_diagnostic
     */
    private void deleteFromSequence (Diagnostic in_diagnostic)
    {
        Diagnostic prevDiag;
        try
        {
            // First check to see if it is (was) the first on the list, if
            // it is (was), we put its next one as first and go home
            if (in_diagnostic.getIsFirst())
            {
                if (in_diagnostic.getNextDiagnostic() != null)
                {
                    in_diagnostic.getNextDiagnostic().setIsFirst(Boolean.TRUE);
                    in_diagnostic.getNextDiagnostic().updateOrder();
                    in_diagnostic.setNextDiagnostic(null);
                }
                in_diagnostic.setIsFirst(Boolean.FALSE);
            }
            else
            {
                prevDiag = BaseDiagnosticDAO.getInstance().findDiagnosticFromIdNextDiagnostic(in_diagnostic);
                if (prevDiag != null)
                {
                    // If it was not the last in the list, then we have to
                    // change the previous next one ... or make it null
                    if (prevDiag.getNextDiagnostic() != null)
                    {
                        prevDiag.setNextDiagnostic(in_diagnostic.getNextDiagnostic());
                        prevDiag.updateOrder();
                    }
                }
                in_diagnostic.setNextDiagnostic(null);
            }
        }
        catch (Exception e)
        {
            // Errors are logged and not rethrown, so the caller goes on to save the diagnostic.
            LibPlugin.log ("Erreur", e);
        }
    }

    /**
     * Add to sequence
     * A new diagnostic becomes the first of the patient's list and points to the one that was
     * first before it.
     * @param in_diagnostic
     */
    private void addToSequence (Diagnostic in_diagnostic) throws Exception
    {
        Diagnostic firstDiag = BaseDiagnosticDAO.getInstance().findFirstAntecedent(in_diagnostic.getPatient());
        in_diagnostic.setIsFirst(Boolean.TRUE);
        in_diagnostic.setNextDiagnostic(firstDiag);
        if (firstDiag != null)
        {
            firstDiag.setIsFirst(Boolean.FALSE);
            firstDiag.updateOrder();
        }
    }

    /**
     * Validate the form
     * @return true or false
     */
    public boolean validData()
    {
        return this.diagnosticEditor.validDiagnostic() && (!isAllergyTicked() || allergyEditor.validAllergy());
    }

    /**
     * Return the current Errors
     * @return Error string
     */
    public String getErrors()
    {
        return diagnosticEditor.getErrors() + (isAllergyTicked() ? allergyEditor.getErrors() : "");
    }

    /**
     * @return true if the "Allergie" box (encounter diagnostics only) is ticked
     */
    private boolean isAllergyTicked()
    {
        return isEncounterDiagnostic && chkAllergy.getSelection();
    }

    /**
     * Cancel was selected
     */
    public void btnCancelSelected()
    {
        if (!isTableVisible)
        {
            // Only the temporary dirty flag is cleared. Changes already moved into the list stay
            // pending.
            this.setDiagnosticDirty(false, true);

            switchFocus();
            isTableVisible = true;

            diagnosticEditor.setModify(false);
        }
    }

    /**
     * Save was selected
     * @param boolSwitch: if true, show list after saving
     * @param bCopy: not used
     */
    public void btnSaveSelected(boolean boolSwitch, boolean bCopy)
    {
        // Nothing is copied when the editor is unchanged, but setModify(false) at the end always
        // runs.
        if (this.diagnosticEditor.isDiagnosticDirty())
        {
            if (validData())
            {
                try
                {
                    if (isAllergyTicked())
                    {
                        currentDiagnostic.setIsAllergy(new Integer(1));
                        currentAllergy.setReaction(allergyEditor.getReaction());
                        currentAllergy.setSeverity(new Integer(allergyEditor.getSeverity()));
                        currentAllergy.setBaseDrug(allergyEditor.getCurrentBaseDrug());
                        currentAllergy.setPatient(currentDiagnostic.getPatient());
                        currentAllergy.setDiagnostic(currentDiagnostic);
                        mapAllergy.put(currentDiagnostic, currentAllergy);
                    }
                    else if (isEncounterDiagnostic && currentAllergy.getId() == null)
                    {
                        // Unticked before the encounter is saved: no allergy
                        currentDiagnostic.setIsAllergy(new Integer(0));
                        mapAllergy.remove(currentDiagnostic);
                    }
                    currentDiagnostic.setNote(diagnosticEditor.getNote());
                    currentDiagnostic.setActif(new Integer((diagnosticEditor.getActif()) ? 1 : 0));
                    // The code of the editor (its id and classification).
                    currentDiagnostic.setDiagnosticList(BaseDiagnosticListDAO.getInstance()
                            .findDiagnosticListByCode(diagnosticEditor.getCode()));
                    currentDiagnostic.setDateCalendar (diagnosticEditor.getTxtDate ());
                    if (!isEncounterDiagnostic)
                        currentDiagnostic.setSolvedDateCalendar (diagnosticEditor.getSolvedDate ());
                    currentDiagnostic.setShowSummary (new Integer (diagnosticEditor.getDiagnosticShowSummary () ? 1 : 0));

                    if (isNew)
                    {
                        save (currentDiagnostic);
                    }
                    else
                    {
                        // An existing allergy entry that already has an id is unlinked from the
                        // chain before it is marked updated.
                        if (currentDiagnostic.getIsAllergy().intValue() == 1 && currentDiagnostic.getId() != null)
                        {
                            deleteFromSequence(currentDiagnostic);
                        }
                        updated ();
                        lstModif.add(currentDiagnostic);
                    }

                    // Has saved ...
                    setDiagnosticDirty(true, false);
                }
                catch (Exception e)
                {
                    LibPlugin.log ("Erreur", e);
                }

                if (boolSwitch)
                {
                    switchFocus();
                    isTableVisible = true;
                }
                else
                {
                    // Save and Next: opens a fresh item instead of returning to the table.
                    createNewItem();
                }
                isModified = true;
            }
            else
            {
                // When validation fails, the editor stays open with its data and the errors are
                // shown.
                MessageBox msgBox =
                        new MessageBox(getShell(), SWT.OK | SWT.ICON_WARNING);
                msgBox.setText(AVERTISEMENT);
                msgBox.setMessage(getErrors());
                msgBox.open();
            }
        }
        diagnosticEditor.setModify(false);
    }

    /**
     * Creates a new Diagnostic and shows it in the editor
     */
    protected void createNewItem()
    {
        // Defaults for a new entry: empty note, active 1, not an allergy, shown in summary. isNew
        // makes the next save add it rather than update it.
        currentDiagnostic = new Diagnostic();
        currentDiagnostic.setNote("");
        currentDiagnostic.setDiagnosticCodeClassification("cim10");
        currentDiagnostic.setActif(new Integer(1));
        currentDiagnostic.setIsAllergy(new Integer(0));
        currentDiagnostic.setShowSummary(new Integer(1));
        currentDiagnostic.setEncounterAnchor(currentEncounterAnchor);
        currentDiagnostic.setPatient(currentEncounterAnchor.getEncounter().getPatient());
        currentDiagnostic.setIsEncounterDiagnostic(new Integer(isEncounterDiagnostic ? 1 : 0));

        diagnosticEditor.setCurrentDiagnostic(currentDiagnostic);
        diagnosticEditor.showCurrentDiagnostic();
        showCurrentAllergy();

        showSummary = true;
        isNew = true;
        isTableVisible = false;

        this.setDiagnosticDirty(true, true);
    }

    /**
     * Shows the selected Diagnostic in the editor
     */
    protected void editItem(ListTable.IListTableItem in_selection)
    {
        // Table rows must hold Diagnostic instances, because the selection is cast directly.
        currentDiagnostic = (Diagnostic) in_selection;

        diagnosticEditor.setCurrentDiagnostic(currentDiagnostic);
        diagnosticEditor.showCurrentDiagnostic();
        showCurrentAllergy();

        isNew = false;
        isTableVisible = false;

        this.setDiagnosticDirty(true, true);
    }

    /**
     * Shows the allergy of the current Diagnostic (the one waiting to be saved, else the saved one,
     * else a new one) in the allergy editor, and ticks the "Allergie" box if it is an allergy
     */
    private void showCurrentAllergy()
    {
        currentAllergy = mapAllergy.get(currentDiagnostic);
        if (currentAllergy == null)
            currentAllergy = AllergyEditorControl.getAllergy(currentDiagnostic);
        if (currentAllergy == null)
            currentAllergy = new Allergy();
        allergyEditor.setCurrentAllergy(currentAllergy);
        allergyEditor.showCurrentAllergy();
        if (isEncounterDiagnostic)
        {
            chkAllergy.setSelection(currentDiagnostic.getIsAllergy().intValue() == 1);
            showAllergy(chkAllergy.getSelection());
        }
    }

    /**
     * Fills the list with Diagnostics: those of the encounter (their current versions), or else the
     * patient's list from its first one
     * @return true if at least one Diagnostic has been found
     */
    public boolean fillDiagnosticList()
    {
        boolean hasRecords = false;
        try
        {
            clearList();
            mapAllergy.clear();
            if (isEncounterDiagnostic)
            {
                if (currentEncounterAnchor.getId() != null)
                {
                    for (Diagnostic diagnostic : BaseDiagnosticDAO.getInstance().findDiagnosticsByEncounterAnchor(currentEncounterAnchor))
                    {
                        if (diagnostic.getNextModificationEntry() == null)
                        {
                            addItem(diagnostic);
                            hasRecords = true;
                        }
                    }
                }
            }
            else
            {
                Diagnostic diagnostic = BaseDiagnosticDAO.getInstance().findFirstAntecedent(currentEncounterAnchor.getEncounter().getPatient());
                while (diagnostic != null)
                {
                    addItem(diagnostic);
                    hasRecords = true;
                    diagnostic = diagnostic.getNextDiagnostic();
                }
            }
            isModified = false;
        }
        catch (Exception e)
        {
            LibPlugin.log ("Erreur", e);
        }
        return hasRecords;
    }

    /**
     * Add a Diagnostic in the list
     * @param in_lstDiag
     */
    public void addDiagnosticList (List<Diagnostic> in_lstDiag)
    {
    	try
    	{
	        // Each entry is added to the table and saved as new. An exception stops the loop, and
	        // entries already added stay.
	        for (Diagnostic diagnostic: in_lstDiag)
	        {
	            addItem (diagnostic);
	            currentDiagnostic = diagnostic;
	            diagnosticEditor.setCurrentDiagnostic (currentDiagnostic);
	            setDiagnosticDirty (true, true);
	            save (currentDiagnostic);
	        }
    	}
    	catch (Exception ex)
    	{
            LibPlugin.log ("Erreur", ex);
    	}
    }

    /**
     * Marks the control dirty because the diagnostics were seen
     */
    public void setDirtyBecauseItsSeen ()
    {
        // Marks the control as really dirty, not temporarily, so a save is triggered even without
        // edits.
        this.setDirty (true, false);
        isView = true;
    }

    /**
     * Hook for updating the seen flag; does nothing here
     */
    public void modifySeenList ()
    {
    }

    /**
     * add an autocomplete listener
     * @param e
     */
    public void addProposalListener (IProposalListener e)
    {
        diagnosticEditor.addProposalListener (e);
    }

    public boolean isModify()
    {
        return diagnosticEditor.isModify();
    }
}

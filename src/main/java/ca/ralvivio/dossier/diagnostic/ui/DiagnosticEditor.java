package ca.ralvivio.dossier.diagnostic.ui;

public class DiagnosticEditor extends BaseDiagnosticEditor
{
    protected void dirtyChanged(boolean dirty)
    {
    }

    /**
     * Saves the Diagnostic's data
     * @return false if it fails, true otherwise
     */
    public boolean doSave()
    {
        // saveControls runs before the dirty flag is cleared.
        saveControls();
        setDirty(false);
        return true;
    }

    /**
     * Calls back to the subcontrols to cancel their dirty status
     */
    public void doCancel()
    {
        // An open editor is cancelled first, then the list is reloaded if saves happened, and only
        // then is the dirty flag cleared.
        if (!diagControl.isTableVisible)
        {
            diagControl.btnCancelSelected();
        }

        if (diagControl.isModified)
        {
            diagControl.fillDiagnosticList();
        }
        setDirty(false);
    }

    protected void saveControls()
    {
        // A save that reports an empty list keeps the previous hasRecords value. Saving can only
        // turn it true.
        boolean hasRecords = hasRecords();
        if (diagControl.doSaveDiagnostic())
        {
            hasRecords = true;
            doLog("Sauvegarder");
        }

        setHasRecords(hasRecords);
    }

    /**
     * Validates all the data present in the Controls
     * @return true if all validation are OK, else false
     */
    public boolean validControls()
    {
        boolean valid = true;

        // Reset on each validation so messages from an earlier run are not carried over.
        this.szErrors = new String();

        if (!diagControl.validData())
        {
            this.szErrors += diagControl.getErrors();
            valid = false;
        }
        return valid;
    }

    /**
     * Return the list of errors
     * @return Errors messages
     */
    public String getErrorMessage()
    {
        return szErrors;
    }

    /**
     * Loads the Diagnostics into the form
     */
    public void load()
    {
        boolean hasRecords = false;

        if (diagControl.fillDiagnosticList())
            hasRecords = true;

        sectionDiagnostic.setToolTipText(diagControl.getToolTip());
        setHasRecords(hasRecords);
        doLog("Ouverture");
    }

    /**
     * Logs an action; does nothing here
     */
    public void doLog(String in_action)
    {
    }
}

/*
 * Concrete editor for one medical restriction text, linking the inherited txtMedicalRestriction
 * widget to currentMedicalRestriction. A caller sets the record, showCurrentMedicalRestriction
 * copies its text into the widget, and doSaveMedicalRestriction copies the widget text back, saves
 * the record and clears the dirty state. Dirty changes are broadcast to the registered edition
 * listeners. The content-assist editor can be opened from the current selection, and its updates
 * rebuild the widget's proposal list.
 */
package ca.ralvivio.dossier.treatment.ui;

import ca.ralvivio.controls.ICompletionProposalListener;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.MedicalRestriction;
import ca.ralvivio.dossier.lib.ICompletionEditor;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class MedicalRestrictionControl extends BaseMedicalRestrictionControl {

    public MedicalRestrictionControl(Composite parent, FormToolkit toolkit)
    {
        super(parent, toolkit);
    }

    /**
     * Notifies each registered listener in the order it was added; the list itself is created by
     * addEditionListener.
     */
    protected void setDirty(boolean bSet, boolean bMessage)
    {
        for (int i = 0; i < lstListener.size(); i++)
        {
            IEditionListener listener = lstListener.get(i);
            listener.editionStateChanged(bSet, bMessage);
        }
    }

    public void addEditionListener(IEditionListener listener)
    {
        // The list is created lazily on first registration; a listener added twice is notified
        // twice.
        if (lstListener == null)
            lstListener = new ArrayList<IEditionListener>();
        lstListener.add(listener);
    }

    protected void setMedicalRestrictionDirty(boolean bSet, boolean bMessage) {
        // Listeners are told before the flag changes, so during their callback
        // medicalRestrictionDirty still holds the previous value.
        setDirty(bSet, bMessage);
        medicalRestrictionDirty = bSet;
    }
    public void showCurrentMedicalRestriction() {
        // A missing record, or one with no id yet, shows an empty field.
        if (currentMedicalRestriction == null || currentMedicalRestriction.getId() == null)
            txtMedicalRestriction.setText(""); //$NON-NLS-1$
        else
            txtMedicalRestriction.setText(currentMedicalRestriction.getRestriction());

    }

    protected void doSaveMedicalRestriction() {
        if (validMedicalRestriction()) {
            // Text longer than 32671 characters is cut to its first 32670 before saving. For
            // example, 40000 characters become 32670, while exactly 32671 are kept.
            if (txtMedicalRestriction.getText().length() > 32671)
            {
                txtMedicalRestriction.setText(txtMedicalRestriction.getText().substring(0, 32670));
            }
            // currentMedicalRestriction must already be set, normally through
            // setCurrentMedicalRestriction.
            currentMedicalRestriction.setRestriction(txtMedicalRestriction.getText());
            currentMedicalRestriction.save();
            setMedicalRestrictionDirty(false, false);
        }
    }

    protected boolean validMedicalRestriction() {
        // Clears the previous error text; no check is made, so this returns true for any text.
        szErrors = new String();
        return true;
    }

    protected String getErrors() {
        return szErrors;
    }

    public void setCurrentMedicalRestriction(MedicalRestriction medicalRestriction) {
        currentMedicalRestriction = medicalRestriction;

    }

    public MedicalRestriction getCurrentMedicalRestriction() {
        return currentMedicalRestriction;
    }

    public void addProposalListener(IProposalListener listener) {
        // Stored so the listener can be registered again after the proposal list is rebuilt.
        proposalListener = listener;
        txtMedicalRestriction.addProposalListener(listener);
    }

    protected void btnEditCompletionProposalSelected(CompletionProposalType theCompletionProposalType)
    {
       try {
           // The selected text seeds the proposal text shown in the editor.
           String szText = txtMedicalRestriction.getStyledText().getSelectionText();
           theCompletionProposalType.setText(szText);
           ICompletionEditor theEditor =
               (ICompletionEditor)LibPlugin.getDefault().openEditor(theCompletionProposalType, "ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor");
           theEditor.addCompletionProposalListener(new ICompletionProposalListener()
            {
                // Replaces the widget's proposals with the editor's new list, then attaches the
                // stored proposal listener again.
                public void proposalListChanged(List lstProposals)
                {
                    txtMedicalRestriction.clearCompletionProposalList();
                    txtMedicalRestriction.addCompletionProposals(lstProposals);
                    txtMedicalRestriction.addProposalListener(proposalListener);
                }
            });
        }
        catch (PartInitException e) {
            // A failure to open the editor is only logged, and the widget keeps its current
            // proposals.
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
    }

}

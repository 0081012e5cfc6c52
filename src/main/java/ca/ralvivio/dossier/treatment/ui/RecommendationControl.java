/*
 * Concrete editor for a treatment's recommendation text, linking the inherited txtRecommendation
 * widget with currentRecommendation. setCurrentRecommendation stores the record,
 * showCurrentRecommendation displays it, and doSaveRecommendation writes the widget text back,
 * saves it and marks the control clean. Each change of dirty state is passed on to the edition
 * listeners. Selected text can be sent to the content-assist editor, whose updates replace the
 * widget's completion proposals.
 */
package ca.ralvivio.dossier.treatment.ui;

import ca.ralvivio.controls.ICompletionProposalListener;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.Recommendation;
import ca.ralvivio.dossier.lib.ICompletionEditor;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class RecommendationControl extends BaseRecommendationControl
{

    public RecommendationControl(Composite parent, FormToolkit toolkit)
    {
        super(parent, toolkit);
    }

    protected void setDirty(boolean bSet, boolean bMessage)
    {
        // Forwards the dirty state and the message flag to every listener added through
        // addEditionListener.
        for (int i = 0; i < lstListener.size(); i++)
        {
            IEditionListener listener = lstListener.get(i);
            listener.editionStateChanged(bSet, bMessage);
        }
    }

    public void addEditionListener(IEditionListener listener)
    {
        // The list is built on first use; listeners are notified in the order they were
        // registered.
        if (lstListener == null)
            lstListener = new ArrayList<IEditionListener>();
        lstListener.add(listener);
    }

    protected void setRecommendationDirty(boolean bSet, boolean bMessage) {
        // Listeners run first and recommendationDirty is updated afterwards, so they see the old
        // value.
        setDirty(bSet, bMessage);
        recommendationDirty = bSet;
    }

    public void showCurrentRecommendation() {
        // No record, or one not yet persisted (null id), clears the widget.
        if (currentRecommendation == null || currentRecommendation.getId() == null)
            txtRecommendation.setText(""); //$NON-NLS-1$
        else
            txtRecommendation.setText(currentRecommendation.getRecommendation());
    }

    protected void doSaveRecommendation() {
        if (validRecommendation()) {
            // Text longer than 32671 characters is cut to its first 32670; for example, 33000
            // characters become 32670.
            if (txtRecommendation.getText().length() > 32671)
            {
                txtRecommendation.setText(txtRecommendation.getText().substring(0, 32670));
            }
            // Requires currentRecommendation to have been set beforehand.
            currentRecommendation.setRecommendation(txtRecommendation.getText());
            currentRecommendation.save();
            setRecommendationDirty(false, false);
        }
    }

    protected boolean validRecommendation() {
        // Resets szErrors and accepts every text.
        szErrors = new String();
        return true;
    }

    protected String getErrors() {
        return szErrors;
    }

    public void setCurrentRecommendation(Recommendation recommendation) {
        currentRecommendation = recommendation;

    }

    public Recommendation getCurrentRecommendation() {
        return currentRecommendation;
    }

    public void addProposalListener(IProposalListener listener) {
        // Remembered so it can be registered again when the editor replaces the proposal list.
        proposalListener = listener;
        txtRecommendation.addProposalListener(listener);
    }

    protected void btnEditCompletionProposalSelected(CompletionProposalType theCompletionProposalType) {
        try {
            String szText = txtRecommendation.getStyledText().getSelectionText();
            theCompletionProposalType.setText(szText);
           // The cast relies on the editor opened under this id implementing ICompletionEditor.
           ICompletionEditor theEditor =
               (ICompletionEditor)LibPlugin.getDefault().openEditor(theCompletionProposalType, "ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor"); //$NON-NLS-1$
            theEditor.addCompletionProposalListener(new ICompletionProposalListener()
            {
                public void proposalListChanged(List lstProposals)
                {
                    // On each list change the old proposals are dropped before the new ones are
                    // added, and then the saved listener is attached again.
                    txtRecommendation.clearCompletionProposalList();
                    txtRecommendation.addCompletionProposals(lstProposals);
                    txtRecommendation.addProposalListener(proposalListener);
                }
            });
        }
        catch (PartInitException e) {
            // PartInitException is logged and not rethrown.
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }

    }

}

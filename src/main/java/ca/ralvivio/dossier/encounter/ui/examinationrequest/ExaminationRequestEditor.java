/*
 * Edits the examination request of one encounter anchor: its note and urgency options, the
 * examination list held by examinationRequestControl, an extra-question part and a table of
 * examination groups. load and doCancel show the request and fill the lists from the database.
 * doSave writes the request, lets each part apply its pending changes and records whether any
 * examination exists. Groups are named sets of examinations that can be created from the current
 * list, overwritten with the selected rows, applied to the request or deleted, and dirty state
 * reaches the outside only through the listeners in lstListener.
 */
package ca.ralvivio.dossier.encounter.ui.examinationrequest;

import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.ICompletionProposalListener;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.ExaminationGroup;
import ca.ralvivio.dossier.hibernate.ExaminationGroupExamination;
import ca.ralvivio.dossier.hibernate.ExaminationRequest;
import ca.ralvivio.dossier.hibernate.ExaminationRequestExamination;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseExaminationGroupDAO;
import ca.ralvivio.dossier.hibernate.base.BaseExaminationGroupExaminationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseExaminationRequestDAO;
import ca.ralvivio.dossier.lib.ICompletionEditor;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PartInitException;

public class ExaminationRequestEditor extends BaseExaminationRequestEditor {
    private static final String GROUP = Messages.getString("ExaminationRequestEditor.GROUP");
    private static final String GROUP_REPLACE = Messages.getString("ExaminationRequestEditor.GROUP_REPLACE");
    private static final String GROUP_DELETE = Messages.getString("ExaminationRequestEditor.GROUP_DELETE");
    private static final String GROUPE_AUTRE_PROF = Messages.getString("ExaminationRequestEditor.GROUPE_AUTRE_PROF");

    protected void dirtyChanged(boolean dirty) {

    }

    /**
     * Returns true once saveControls finishes and the dirty flag is cleared.
     */
    public boolean doSave() {
        saveControls();
        setDirty(false);
        return true;
    }

    public void doCancel() {
        // Only when the anchor has an id is the stored request looked up. If there is still no
        // request, a new one is bound to the anchor, and the form and list are then refilled,
        // which drops unsaved edits.
        if (getEncounterAnchor().getId() != null)
            currentExaminationRequest = BaseExaminationRequestDAO.getInstance().findByEncounterAnchor(getEncounterAnchor());
        if (currentExaminationRequest == null) {
            currentExaminationRequest = new ExaminationRequest();
            currentExaminationRequest.setEncounterAnchor(getEncounterAnchor());
        }
        showCurrentExaminationRequest();
        examinationRequestControl.fillExaminationRequestList();
        setDirty(false);
    }

    @Override
    protected ExaminationRequest getCurrentExaminationRequest() {
        return currentExaminationRequest;
    }

    @Override
    protected void saveControls() {
        // The request itself is saved first. hasRecords starts from the current flag and can only
        // turn true here, when the list reports stored examinations, and the extra-question result
        // does not affect it.
        currentExaminationRequest.save();
        boolean hasRecords = hasRecords();

        if (examinationRequestControl.doSaveExaminationRequest())
            hasRecords = true;

        examinationRequestExtraQuestion.doSaveExaminationRequest();
        setHasRecords(hasRecords);
    }

    @Override
    public boolean validControls() {
        boolean valid = true;
        szErrors = new String();

        if (!currentExaminationRequest.valid()) {
            szErrors = szErrors.concat(currentExaminationRequest.getErrors());
            valid = false;
        }

        return valid;
    }

    @Override
    public String getErrorMessage() {
        return szErrors;
    }

    public void load() {
        showCurrentExaminationRequest();
        fillGroupList();
        // Becomes true only if at least one stored examination was loaded.
        boolean hasRecords = false;
        if (examinationRequestControl.fillExaminationRequestList())
            hasRecords = true;
        setHasRecords(hasRecords);
    }

    public void doLog(String action) {
    }

    /*
     * Set examination request as dirty/not dirty
     */
    protected void setExaminationRequestDirty(boolean value, boolean isTemp) {
        // Unlike the control's version, this stores value as given, whatever isTemp is.
        setDirty(value, isTemp);
        examinationRequestDirty = value;
    }

    protected void setDirty(boolean value, boolean isTemp) {
        // Each listener in lstListener is told in list order, and no state is kept here.
        for (int i = 0; i < lstListener.size(); i++)
            lstListener.get(i).editionStateChanged(value, isTemp);
    }

    protected String getErrors() {
        return szErrors;
    }

    public void showCurrentExaminationRequest() {
        txtNote.setText(currentExaminationRequest.getNote());
        // Severity 0, 1 and 2 select non-urgent, semi-urgent and urgent, and any other value
        // leaves all three unselected.
        optNonUrgent.setSelection(currentExaminationRequest.getSeverity() == 0);
        optSemiUrgent.setSelection(currentExaminationRequest.getSeverity() == 1);
        optUrgent.setSelection(currentExaminationRequest.getSeverity() == 2);
    }

    @Override
    protected void btnEditCompletionProposalSelected(CompletionProposalType type) {
        try {
            // Same flow as the control's proposal editing, applied to the request's own note
            // field.
            String text = txtNote.getStyledText().getSelectionText();
            type.setText(text);
            ICompletionEditor theEditor = (ICompletionEditor) LibPlugin.getDefault().openEditor(type, "ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor");
            theEditor.addCompletionProposalListener(new ICompletionProposalListener() {
                public void proposalListChanged(List<ICompletionProposalHibernate> lstProposals) {
                    txtNote.clearCompletionProposalList();
                    txtNote.addCompletionProposals(lstProposals);
                    txtNote.addProposalListener(proposalListener);
                }
            });
        } catch (PartInitException e) {
            LibPlugin.log("Erreur", e);
        }
    }

    @Override
    protected void fillGroupList() {
        tblGroups.removeAll();
        try {
            // Needs the anchor's encounter and professional. Any failure is logged and leaves the
            // table filled only so far.
            Professionnal prof = getEncounterAnchor().getEncounter().getProfessionnal();
            // The three check boxes become decimal digit flags; 1, 10 and 100 share no bits, so
            // XOR equals their sum. Example: with the without-professional and active boxes
            // checked, 1 ^ 0 ^ 100 = 101.
            int typesOfProf = ((chkWithoutProf.getSelection()) ? 1 : 0) ^ ((chkOtherProf.getSelection()) ? 10 : 0) ^ ((chkActiveProf.getSelection()) ? 100 : 0);
            List<ExaminationGroup> lstGroup = BaseExaminationGroupDAO.getInstance().findAll(prof, typesOfProf);
            for (ExaminationGroup group : lstGroup) {
                TableItem item = new TableItem(tblGroups, SWT.NONE);
                item.setData(group);
                item.setText(group.getName());
                // Groups without a professional keep the default colours, and the colour choice
                // compares id values.
                if (group.getProfessionnal() != null) {
                    // Groups of the current professionnal are shown in blue, those of another one in red
                    item.setForeground(LibPlugin.white);
                    item.setBackground(group.getProfessionnal().getId().intValue() == prof.getId().intValue() ? LibPlugin.blue : LibPlugin.red);
                }
            }
        } catch (Exception e) {
            LibPlugin.log("Erreur", e);
        }
    }

    @Override
    protected EncounterAnchor getEncounterAnchor() {
        return (EncounterAnchor) getEditorInput();
    }

    @Override
    protected void createGroup() {
        List<ExaminationRequestExamination> lst = getLstExaminations();
        // Nothing happens when the list is empty. A group returned by the dialog is appended
        // without querying again, so it stays uncoloured until fillGroupList runs.
        if (lst.size() > 0) {
            ExaminationGroup group = new ExaminationCreateGroupDialog(LibPlugin.getDefault().getShell(), lst, getEncounterAnchor().getEncounter().getProfessionnal(), null, toolkit).getExaminationGroup();
            if (group != null) {
                TableItem item = new TableItem(tblGroups, SWT.NONE);
                item.setData(group);
                item.setText(group.getName());
            }
        }
    }

    @Override
    protected void saveGroup() {
        // Reads the first selected group, so a group must be selected. Groups owned by another
        // professional cannot be overwritten, while groups with no owner can.
        ExaminationGroup g = (ExaminationGroup) tblGroups.getSelection()[0].getData();
        Professionnal prof = getEncounterAnchor().getEncounter().getProfessionnal();
        if (g.getProfessionnal() != null && g.getProfessionnal().getId().intValue() != prof.getId().intValue())
            MessageDialog.openWarning(tblGroups.getShell(), GROUP, GROUPE_AUTRE_PROF);
        else {
            List<ExaminationRequestExamination> lst = new ArrayList<ExaminationRequestExamination>();
            TableItem[] items = examinationRequestControl.getTable().getSelection();
            if (items.length > 0) {
                for (TableItem tableItem : items)
                    lst.add((ExaminationRequestExamination) tableItem.getData());
            }
            ExaminationGroup group = null;
            if (tblGroups.getSelectionCount() > 0)
                group = (ExaminationGroup) tblGroups.getSelection()[0].getData();
            // The group's old members are deleted first, then one member is saved per selected
            // row, so the group ends up holding exactly the selected examinations. Nothing changes
            // when no row is selected.
            if (group != null && lst.size() > 0) {
                BaseExaminationGroupExaminationDAO.getInstance().deleteByExaminationGroup(group);
                for (ExaminationRequestExamination examination : lst) {
                    ExaminationGroupExamination examinationGroup = new ExaminationGroupExamination();
                    examinationGroup.setExamination(examination.getExamination());
                    examinationGroup.setExaminationGroup(group);
                    examinationGroup.save();
                }
                MessageDialog.openInformation(tblGroups.getShell(), GROUP + group.getName(), GROUP_REPLACE);
            }
        }
    }

    @Override
    protected void groupClicked() {
        // Reads the first selected group. Each of its examinations that containsExamination does
        // not find is added as a new item through addNewItem.
        ExaminationGroup group = (ExaminationGroup) tblGroups.getSelection()[0].getData();
        List<ExaminationGroupExamination> lstExaminations = BaseExaminationGroupExaminationDAO.getInstance().findByExaminationGroup(group);
        for (ExaminationGroupExamination examination : lstExaminations) {
            if (!examinationRequestControl.containsExamination(examination.getExamination())) {
                ExaminationRequestExamination examinationRequestExamination = new ExaminationRequestExamination();
                examinationRequestExamination.setNew();
                examinationRequestExamination.setExaminationRequest(currentExaminationRequest);
                examinationRequestExamination.setExamination(examination.getExamination());
                examinationRequestControl.addNewItem(examinationRequestExamination);
            }
        }
        // Fires a synthetic selection event on the group table so its selection listeners run
        // after the items are added.
        tblGroups.notifyListeners(SWT.Selection, new Event());
    }

    @Override
    protected void groupDelete() {
        ExaminationGroup group = (ExaminationGroup) tblGroups.getSelection()[0].getData();
        // After confirmation, the members are removed before the group itself, then the table is
        // reloaded.
        if (MessageDialog.openConfirm(tblGroups.getShell(), GROUP + group.getName(), GROUP_DELETE)) {
            BaseExaminationGroupExaminationDAO.getInstance().deleteByExaminationGroup(group);
            BaseExaminationGroupDAO.getInstance().delete(group);
            fillGroupList();
        }
    }

}

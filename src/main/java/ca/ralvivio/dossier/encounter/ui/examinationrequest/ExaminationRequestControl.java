/*
 * Edits the examinations inside one examination request through a form with an examination code
 * field, a note field and one question control per question of the chosen examination, plus a
 * table of items kept in a status list. Selecting or creating an item fills the form and rebuilds
 * the questions through examinationChanged, which adds default responses. Saving validates the
 * item, drops blank responses and records it. Pending changes stay in the status list until
 * doSaveExaminationRequest applies them and reloads the table from the database, and the
 * examinationRequestDirty flag decides whether saving and validation act at all.
 */
package ca.ralvivio.dossier.encounter.ui.examinationrequest;

import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.ICompletionProposalListener;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.encounter.ui.search.ExaminationSearchView;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.Examination;
import ca.ralvivio.dossier.hibernate.ExaminationRequest;
import ca.ralvivio.dossier.hibernate.ExaminationRequestExamination;
import ca.ralvivio.dossier.hibernate.Question;
import ca.ralvivio.dossier.hibernate.Response;
import ca.ralvivio.dossier.hibernate.base.BaseExaminationRequestExaminationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseQuestionDAO;
import ca.ralvivio.dossier.lib.ICompletionEditor;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ExaminationRequestControl extends BaseExaminationRequestControl {
    /**
     * Localized texts used by validExaminationRequest: the two error lines and the header placed
     * above them.
     */
    private static final String __SELECTIONNEZ_UN_EXAMEN = Messages.getString("ExaminationRequestControl.__SELECTIONNEZ_UN_EXAMEN");
    private static final String __CET_EXAMEN_EST_DEJA_INCLUS_DANS_CETTE_DEMANDE = Messages.getString("ExaminationRequestControl.__CET_EXAMEN_EST_DEJA_INCLUS_DANS_CETTE_DEMANDE");
    private static final String DEMANDE_DEXAMENS = Messages.getString("ExaminationRequestControl.DEMANDE_DEXAMENS");

    public ExaminationRequestControl(Composite parent, FormToolkit toolkit, ExaminationRequest examinationRequest) {
        super(parent, toolkit, examinationRequest);
    }

    /**
     * Starts a blank item bound to this request. It joins the list only when btnSaveSelected saves
     * it, and marking the form dirty as temporary is what lets that save run.
     */
    protected void createNewItem() {
        examinationRequestExamination = new ExaminationRequestExamination();
        examinationRequestExamination.setExaminationRequest(examinationRequest);
        txtNote.setText(examinationRequestExamination.getNote());
        txtExamination.setText(new String());
        clearQuestions();
        setExaminationRequestDirty(true, true);
        txtExamination.setFocus();
    }

    /**
     * Loads a table row into the form. The row is cast to ExaminationRequestExamination, so the
     * table must hold only those, and examinationChanged rebuilds question controls bound to the
     * row's existing responses.
     */
    protected void editItem(ListTable.IListTableItem selection) {
        examinationRequestExamination = (ExaminationRequestExamination) selection;
        txtExamination.setText(examinationRequestExamination.getExamination().getCode());
        txtNote.setText(examinationRequestExamination.getNote());
        examinationChanged(examinationRequestExamination.getExamination());
        setExaminationRequestDirty(true, true);
    }

    @Override
    public void btnCancelSelected() {
        // Acts only while the edit form is shown instead of the table. It drops the form's dirty
        // state and switches back.
        if (!isTableVisible()) {
            setExaminationRequestDirty(false, true);
            switchFocus();
        }
    }

    @Override
    public void btnSaveSelected(boolean boolSwitch) {
        if (examinationRequestDirty) {
            if (validExaminationRequest()) {
                try {
                    // Answers that are empty or only spaces are marked deleted rather than stored.
                    for (StatusList.IStatusListItem item : examinationRequestExamination.getResponses().getNotDeleted()) {
                        Response response = (Response) item;
                        if (response.getResponse().trim().length() == 0) {
                            response.setDeleted();
                        }
                    }
                    // New items are passed to save and existing ones to updated.
                    if (isNew()) {
                        save(examinationRequestExamination);
                    } else
                        updated();
                    // The pair (true, false) keeps the editor dirty but clears
                    // examinationRequestDirty, so another save click does nothing until the form
                    // is edited again.
                    setExaminationRequestDirty(true, false);
                } catch (Exception e) {
                    LibPlugin.log("Erreur", e);
                }
                // A true boolSwitch returns to the table, while false clears the form for the next
                // examination.
                if (boolSwitch) {
                    switchFocus();
                } else {
                    createNewItem();
                }
            } else if (getErrors().length() > 0) {
                MessageBox msgBox = new MessageBox(getShell(), SWT.ICON_WARNING | SWT.OK);
                msgBox.setText("Erreur");
                msgBox.setMessage(getErrors());
                msgBox.open();
            }
        }
    }

    @Override
    public String getErrors() {
        return szErrors;
    }

    /*
     * Set examination request as dirty/not dirty
     */
    @Override
    protected void setExaminationRequestDirty(boolean value, boolean isTemp) {
        // Cases: (true, true) sets examinationRequestDirty to true, (true, false) sets it to false
        // while the editor is still marked dirty, and (false, any) sets it to false.
        setDirty(value, isTemp);
        if (value && !isTemp)
            examinationRequestDirty = false;
        else
            examinationRequestDirty = value;
    }

    @Override
    public boolean validExaminationRequest() {
        boolean valid = true;
        // With no pending form changes, validation passes and szErrors keeps its previous text.
        if (examinationRequestDirty) {
            szErrors = new String();
            if (examinationRequestExamination.getExamination() == null) {
                szErrors = szErrors.concat(__SELECTIONNEZ_UN_EXAMEN + '\r');
                valid = false;
            } else if (containsExamination(examinationRequestExamination.getExamination())) {
                szErrors = szErrors.concat(__CET_EXAMEN_EST_DEJA_INCLUS_DANS_CETTE_DEMANDE + '\r');
                valid = false;
            }
            // Example: for a duplicate the result is the header, '\r', the duplicate message and a
            // trailing '\r'.
            if (!valid)
                szErrors = DEMANDE_DEXAMENS + '\r' + szErrors;
        }
        return valid;
    }

    @Override
    public boolean containsExamination(Examination newExamination) {
        boolean contains = false;
        List<StatusList.IStatusListItem> lstExaminations = getStatusList().getNotDeleted();
        // When an existing row is being edited with exactly one row selected, the first entry with
        // that row's examination id is removed from the comparison list, so an unchanged item is
        // not reported as its own duplicate. Example: with rows for examinations 5 and 7 and the
        // row of 5 selected, checking 5 returns false and checking 7 returns true. New items are
        // compared against every not-deleted entry.
        if (!isNew() && getTable().getItemCount() > 0 && getTable().getSelection().length == 1) {
            Object currentObject = getTable().getSelection()[0].getData();
            for (int i = 0; i < lstExaminations.size(); i++) {
                Examination exam = ((ExaminationRequestExamination) lstExaminations.get(i)).getExamination();
                if (exam.getId().intValue() == ((ExaminationRequestExamination) currentObject).getExamination().getId().intValue()) {
                    lstExaminations.remove(i);
                    break;
                }
            }
        }

        // Comparison uses id values, not object identity, so ids must be non-null on both sides.
        for (Object item : lstExaminations) {
            Examination exam = ((ExaminationRequestExamination) item).getExamination();
            if (exam.getId().intValue() == newExamination.getId().intValue()) {
                contains = true;
                break;
            }
        }

        return contains;
    }

    @Override
    public boolean doSaveExaminationRequest() {
        boolean hasRecords = false;
        // If the form is open, a dirty item is saved first with a switch back to the table.
        // Otherwise the form is only closed.
        if (!isTableVisible()) {
            if (examinationRequestDirty)
                btnSaveSelected(true);
            else
                switchFocus();
        }
        // The result of applying the queued operations becomes the return value. The list is then
        // cleared and rebuilt from the database, so the table shows the stored state.
        hasRecords = getStatusList().doOperations();
        getStatusList().clear();
        fillExaminationRequestList();
        return hasRecords;
    }

    @Override
    public boolean fillExaminationRequestList() {
        boolean hasRecords = false;
        try {
            clearList();
            // A request without an id has no stored items, so the table stays empty and false is
            // returned.
            if (examinationRequest.getId() != null) {
                List<ExaminationRequestExamination> lstExaminationRequestExamination = BaseExaminationRequestExaminationDAO.getInstance().findByExaminationRequest(examinationRequest);
                for (ExaminationRequestExamination examination : lstExaminationRequestExamination) {
                    addItem(examination);
                    hasRecords = true;
                }
            }
        } catch (Exception e) {
            LibPlugin.log("Erreur", e);
        }
        return hasRecords;
    }

    /**
     * Marks the editor dirty as non-temporary without touching examinationRequestDirty.
     */
    public void setDirtyBecauseItsSeen() {
        setDirty(true, false);
    }

    /**
     * Only one listener is kept, and a later call replaces it. It is attached to the note field
     * again whenever its proposals are reloaded.
     */
    public void addProposalListener(IProposalListener listener) {
        proposalListener = listener;
    }

    @Override
    protected void btnEditCompletionProposalSelected(CompletionProposalType type) {
        try {
            // The selected note text is passed to the proposal type before the preferences editor
            // opens. When that editor reports a changed list, the note's proposals are replaced
            // and the stored listener is attached again.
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
            // A failure to open the editor is only logged.
            LibPlugin.log("Erreur", e);
        }
    }

    @Override
    protected void btnSearchExaminationSelected() {
        // Opens the examination search view with txtExamination passed to it.
        BaseSearchView.openView(ExaminationSearchView.class, txtExamination);
    }

    private void clearQuestions() {
        for (ExaminationQuestionControl question : lstQuestions) question.dispose();
        lstQuestions.clear();
        // The note control is the anchor below which the first question control is attached.
        lastControl = txtNote.getControl();

        // Shrinking the inner composite before recomputing lets the scrolled area's minimum size
        // drop back after controls are removed.
        compInScroll.setSize(1, 1);
        scrolledComp.setMinSize(compInScroll.computeSize(-1, -1));
    }

    /*
     * Rebuilds the question controls for the selected examination, creating default responses where needed
     */
    @Override
    protected void examinationChanged(Examination examination) {
        clearQuestions();
        // With no examination, every pending response of the item is marked deleted and no
        // controls are built.
        if (examination == null) {
            List<StatusList.IStatusListItem> lstitems = examinationRequestExamination.getResponses().getNotDeleted();
            for (StatusList.IStatusListItem item : lstitems) item.setDeleted();
            return;
        }

        List<Question> lst = BaseQuestionDAO.getInstance().findByExamination(examination);
        for (Question question : lst) {
            Response response = null;
            response = examinationRequestExamination.getResponse(question);
            // A missing response is created for each question, except type 6 questions whose
            // French text starts with '-'. Those get a control with a null response. Type 0
            // defaults to ANSWER_NO and type 6 to ANSWER_YES, while other types keep Response's
            // default.
            if (response == null && question.getQuestionType() != 6 || response == null && question.getQuestionType() == 6 && !question.getQuestionFr().startsWith("-")) {
                response = new Response();
                response.setNew();
                response.setQuestion(question);
                if (question.getQuestionType() == 0)
                    response.setResponse(Question.ANSWER_NO);
                else if (question.getQuestionType() == 6)
                    response.setResponse(Question.ANSWER_YES);
                response.setExaminationRequestExamination(examinationRequestExamination);
                examinationRequestExamination.getResponses().add(response);
            }
            // Each control is attached below the previous one and stretched across the full width,
            // forming a vertical chain that starts at the note field.
            ExaminationQuestionControl control = new ExaminationQuestionControl(compositeExaminationRequest, SWT.NONE, toolkit, question, response, examinationRequest);
            lstQuestions.add(control);

            FormData data = new FormData();
            data.top = new FormAttachment(lastControl);
            data.left = new FormAttachment(0);
            data.right = new FormAttachment(100);
            control.setLayoutData(data);
            lastControl = control;
        }
        // Layout and the scroll minimum size are recomputed once, after all controls are added.
        compositeExaminationRequest.layout(true);
        scrolledComp.setMinSize(compInScroll.computeSize(-1, -1));
    }

    @Override
    public void addNewItem(ExaminationRequestExamination examinationRequestExamination) {
        // Items added from outside the form, such as from a group in the editor, go straight to
        // save without validation.
        save(examinationRequestExamination);
    }
}

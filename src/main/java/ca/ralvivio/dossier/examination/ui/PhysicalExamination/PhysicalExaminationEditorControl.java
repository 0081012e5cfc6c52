/*
 * Editor panel with one content-assisted note field and an edit button. The button opens the
 * completion-proposal editor and reloads the field's proposals whenever that editor reports a
 * change. Releasing any key in the note marks the panel modified. Proposals are loaded once an
 * encounter anchor is available, filtered by user and language when the current user has a person
 * id.
 */
package ca.ralvivio.dossier.examination.ui.PhysicalExamination;

import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.ICompletionProposalListener;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.dossier.examination.ui.BaseEditorControl;
import ca.ralvivio.dossier.examination.ui.Messages;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.ICompletionEditor;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class PhysicalExaminationEditorControl extends BaseEditorControl
{
    private static final String NOTE = Messages.getString("PhysicalExaminationEditorControl.NOTE"); //$NON-NLS-1$
    private static final String EDITION = Messages.getString("PhysicalExaminationEditorControl.EDITION"); //$NON-NLS-1$
    /**
     * Hides the base class constant of the same name and value.
     */
    public static final int STANDARD_TEXT_LIMIT = 100;

    private FormLabel lblNote;
    protected AssistText txtNote;
    private FormButton cmdEditCompletionProposal;

    
    public PhysicalExaminationEditorControl(Composite parent, FormToolkit toolkit, EncounterAnchor currentEncounterAnchor)
    {
        super(parent, toolkit, currentEncounterAnchor);
    }

    @Override
    public void setFocusOnFirst()
    {
        txtNote.getControl().setFocus();
    }

    /**
     * Caps the note at 32671 characters and writes the shortened text back into the widget, so
     * what is shown matches what is returned. For example, a 32700-character note keeps its first
     * 32671 characters.
     */
    public String getTxtNote()
    {
        if (txtNote.getText().length() > 32671)
            txtNote.setText(txtNote.getText().substring(0, 32671));
        
        return txtNote.getText();
    }

    /**
     * The text is set first and trimmed afterwards, so the widget never keeps more than 32671
     * characters after this call.
     */
    public void setTxtNote(String note)
    {
        txtNote.setText(note);
        if (txtNote.getText().length() > 32671)
            txtNote.setText(txtNote.getText().substring(0, 32671));
    }

    /**
     * The listener is kept so it can be re-attached after the proposal list is rebuilt.
     */
    public void addProposalListener(IProposalListener listener)
    {
        proposalListener = listener;
        txtNote.addProposalListener(listener);
    }
 
    /**
     * Copies the current selection into the proposal type before opening the preferences editor
     * for that type. When that editor reports a changed list, the note's proposals are replaced
     * and the stored listener is added back. A failure to open the editor is only logged.
     */
    protected void btnEditCompletionProposalSelected(CompletionProposalType type)
    {
        try
        {
            String text = txtNote.getStyledText().getSelectionText();
            type.setText(text);
            
            ICompletionEditor theEditor = (ICompletionEditor)LibPlugin.getDefault().openEditor(
                    type,
                    "ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor");
            
            theEditor.addCompletionProposalListener(new ICompletionProposalListener()
            {
                public void proposalListChanged(List<ICompletionProposalHibernate> lstProposals)
                {
                    txtNote.clearCompletionProposalList();
                    txtNote.addCompletionProposals(lstProposals);
                    txtNote.addProposalListener(proposalListener);
                }
            });
        } 
        catch (PartInitException e)
        {
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        } 
    }

    public boolean isModify()
    {
        return isModify;
    }

    public void setModify(boolean boolDirty)
    {
        isModify = boolDirty;
    }

    /**
     * Runs from the base constructor, where toolkit and controlToAddKeyListener are already set.
     */
    @Override
    protected void createPartControl(Composite parent)
    {
        FormLayout formLayout = new FormLayout();
        formLayout.spacing = 5;
        setLayout(formLayout);

        toolkit.adapt(this);

        // Label Note
        lblNote = new FormLabel(this, NOTE, SWT.NONE, toolkit);
        // Note
        txtNote = new AssistText(this, toolkit);
        
        cmdEditCompletionProposal = new FormButton(this, EDITION, SWT.PUSH, toolkit);
        cmdEditCompletionProposal.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent event)
            {
                // Looks up the proposal type again on each click, by the same control id that
                // setCompletionProposals uses.
                btnEditCompletionProposalSelected(BaseCompletionProposalTypeDAO.getInstance().findByControl(-10));
            }
        });            
  
        // Registered so the switch table sharing this list attaches its key listeners to the note.
        controlToAddKeyListener.add(txtNote.getStyledText());
        KeyAdapter klist = new KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                // Any key release counts, including keys that leave the text unchanged.
                isModify = true;

            }
        };
        txtNote.getStyledText().addKeyListener(klist);

        // The label and note start at 2 percent from the left; the note runs to 90 percent and is
        // 150 pixels high, with the 70-pixel button to its right.
        FormData data = new FormData();
        data.top = new FormAttachment(0, 0);
        data.left = new FormAttachment(2, 0);
        lblNote.setLayoutData(data);
        
        data = new FormData();
        data.top = new FormAttachment(lblNote, 0);
        data.left = new FormAttachment(2, 0);
        data.right = new FormAttachment(90, 0);
        data.height = 150;
        txtNote.getControl().setLayoutData(data);
        
        data = new FormData();
        data.top = new FormAttachment(lblNote, 0);
        data.left = new FormAttachment(txtNote.getControl(), 0);
        data.width = 70;
        cmdEditCompletionProposal.setLayoutData(data);
    }

    /**
     * A user with a person id gets proposals filtered by user, encounter language and patient
     * language code; any other user gets every proposal of the type. If no anchor is set,
     * getEncounter returns null, and the resulting exception is caught and logged with no
     * proposals added.
     */
    @SuppressWarnings("unchecked")
    public void setCompletionProposals()
    {
        try
        {
            User user = DossierHibernatePlugin.getCurrentUser(); 
            
            List<ICompletionProposalHibernate> lstCompletions = null;
            if (user.getIdPerson() != null)
            {
                lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndUserAndLangue(BaseCompletionProposalTypeDAO.getInstance().findByControl(-10), DossierHibernatePlugin.getCurrentUser(), getEncounter().getLanguage(), getEncounter().getPatient().getPerson().getLanguageCode());
            }
            else
            {
                lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(BaseCompletionProposalTypeDAO.getInstance().findByControl(-10));
            }
                
            // Added without clearing first, unlike the proposal-change callback, which clears
            // before adding.
            txtNote.addCompletionProposals(lstCompletions);
        }
        catch(Exception e)
        {
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
    }

}

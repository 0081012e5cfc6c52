/*
 * Implements editing of a single person's contact list on top of the shared form. setCurrentPerson
 * loads the person's contacts into the table. createNewItem or editItem then loads one contact
 * into the form and marks it dirty. btnSaveSelected validates it, saves or updates it, and either
 * returns to the table or starts a fresh entry. The note's proposal editor is opened by type and
 * pushes any changed proposal list back into the note field.
 */
package ca.ralvivio.dossier.person.ui.contact;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.ICompletionProposalListener;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.ContactInformation;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.lib.ICompletionEditor;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.ofys.status.MultiStatus;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ContactInformationControl extends BaseContactInformationControl {

    private static final String COMMUNICATION = Messages.getString("ContactInformationControl.COMMUNICATION"); //$NON-NLS-1$

    private static final String AVERTISSEMENT = Messages.getString("ContactInformationControl.AVERTISSEMENT"); //$NON-NLS-1$

    private static final String PERSONNE_COMMUNICATION = Messages.getString("ContactInformationControl.PERSONNE_COMMUNICATION"); //$NON-NLS-1$

    public static final String NAME_SECTION = COMMUNICATION;

    /**
     * @param parent
     *          parent
     * @param toolkit
     *          toolkit
     */
    public ContactInformationControl(final Composite parent, final FormToolkit toolkit) {
        super(parent, toolkit);
    }

    /**
     * The new contact is linked to the current person, so setCurrentPerson must have been called
     * first. isNew is set after display so that the save path inserts it rather than updating it.
     */
    protected void createNewItem() {
        ContactInformation contact = new ContactInformation();
        contact.setPerson(this.currentPerson);
        setCurrentContactInformation(contact);
        setMaskType();
        this.isNew = true;
    }

    /**
     * {@inheritDoc}
     */
    protected void editItem(final ListTable.IListTableItem selection) {
        // Table items are ContactInformation instances, since setCurrentPerson loads the person's
        // contact list into the table.
        ContactInformation contact = (ContactInformation) selection;
        setCurrentContactInformation(contact);
        this.isNew = false;
    }

    private void setCurrentContactInformation(final ContactInformation contact) {
        this.currentContact = contact;
        showCurrentContactInformation();
        this.cmbTypeContact.setFocus();
    }

    /*
     * Méthode qui affiche les données du courant.
     */
    private void showCurrentContactInformation() {
        // The stored type selects the combo item, and the mask must follow before the value is set
        // so the text is entered under the right mask.
        this.cmbTypeContact.select(this.currentContact.getTypeContact());
        setMaskType();
        this.txtContact.setText(this.currentContact.getContact());
        this.isTableVisible = false;
        // Loading a contact marks it dirty as a temporary change, so even an untouched entry is
        // validated when saved.
        setContactDirty(true, true);
        this.txtNote.setText(this.currentContact.getNote());
    }

    /**
     * boolSwitch true saves and returns to the table; false saves and opens a blank new contact
     * for the next entry. The second flag is not read. isModify is cleared on every path,
     * including the invalid one.
     */
    public void btnSaveSelected(final boolean boolSwitch, final boolean b) {
        if (this.contactDirty) {
            if (validContact()) {
                try {
                    if (this.isNew) {
                        save(this.currentContact);
                    }
                    else {
                        updated();
                    }
                    setContactDirty(true, false);
                }
                catch (Exception e) {
                    LibPlugin.log("Erreur", e); //$NON-NLS-1$
                }
                if (boolSwitch) {
                    switchFocus();
                    this.isTableVisible = true;
                }
                else {
                    createNewItem();
                }
            }
            else {
                // When validation fails the form stays open and the collected errors appear in a
                // warning box.
                MessageBox msgBox = new MessageBox(getShell(), SWT.OK | SWT.ICON_WARNING);
                msgBox.setText(AVERTISSEMENT);
                msgBox.setMessage(getErrors());
                msgBox.open();
            }
        }
        setModify(false);
    }

    public void btnCancelSelected() {
        // Does nothing while the table is already shown; otherwise it drops the temporary dirty
        // state and returns to the table.
        if (!this.isTableVisible) {
            setContactDirty(false, true);
            switchFocus();
            this.isTableVisible = true;
            setModify(false);
        }
    }

    @Override
    public void doSaveContact() {
        if (!this.isTableVisible) {
            if (this.contactDirty) {
                btnSaveSelected(true, false);
            }
            else {
                switchFocus();
            }
        }
    }

    @Override
    protected void setContactDirty(final boolean value, final boolean isTemp) {
        setDirty(value, isTemp);
        if ((value) && (!isTemp)) {
            this.contactDirty = false;
        }
        else {
            this.contactDirty = value;
        }
    }

    @Override
    public boolean validContact() {
        boolean valid = true;
        // szErrors is reset only for a dirty contact; a clean one is valid and keeps the previous
        // error text.
        if (this.contactDirty) {
            this.szErrors = "";
            MultiStatus status = this.currentContact.valid();
            if (!status.isOK()) {
                this.szErrors = this.szErrors.concat(this.currentContact.getErrors());
                valid = false;
            }
            if (!valid) {
                // The section header goes first, separated by a carriage return, so the warning
                // box shows the header above the entity's errors.
                this.szErrors = PERSONNE_COMMUNICATION + '\r' + this.szErrors;
            }
        }
        return valid;
    }

    /**
     * {@inheritDoc}
     * @see ca.ralvivio.dossier.person.ui.contact.BaseContactInformationControl#getErrors()
     */
    @Override
    public String getErrors() {
        return this.szErrors;
    }

    /**
     * Méthode qui ajoute le listener de propositions à la note
     * @param listener
     *          le listener
     */
    public void addProposalListener(final IProposalListener listener) {
        // The listener is kept so that it can be attached again after the proposal list is rebuilt
        // below.
        this.proposalListener = listener;
        this.txtNote.addProposalListener(listener);
    }

    /**
     * {@inheritDoc}
     * @see ca.ralvivio.dossier.person.ui.contact.BaseContactInformationControl#btnEditCompletionProposalSelected(CompletionProposalType)
     */
    @Override
    protected void btnEditCompletionProposalSelected(final CompletionProposalType type) {
        try {
            // The selected note text is passed to the editor through the type's text.
            String text = this.txtNote.getStyledText().getSelectionText();
            type.setText(text);
            ICompletionEditor theEditor = (ICompletionEditor) ControlsPlugin.getDefault().openEditor(type,
                "ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor");
            theEditor.addCompletionProposalListener(new ICompletionProposalListener() {
                public void proposalListChanged(final List lstProposals) {
                    // Each time the editor reports a change, the note's proposals are replaced by
                    // the new list.
                    ContactInformationControl.this.txtNote.clearCompletionProposalList();
                    ContactInformationControl.this.txtNote.addCompletionProposals(lstProposals);
                    ContactInformationControl.this.txtNote.addProposalListener(ContactInformationControl.this.proposalListener);
                }
            });
        }
        catch (PartInitException e) {
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
    }

    public void setCurrentPerson(final Person person) {
        this.currentPerson = person;
        // The table shows the person's contact information list; refreshList redraws it from that
        // list.
        setStatusList(this.currentPerson.getContactInformation());
        refreshList();
    }
}

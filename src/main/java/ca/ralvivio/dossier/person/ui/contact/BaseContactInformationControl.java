/*
 * Provides the shared edit form for one contact entry of a person: a type combo, a masked value
 * field, a note field with completion proposals, and save, save-and-next, cancel and proposal-edit
 * buttons placed by a FormLayout. createEditionControl builds the widgets inside the inherited
 * edit area and wires listeners that copy every change straight into currentContact and set
 * isModify. Because of this, subclasses must assign currentContact before the user can edit the
 * fields. The type selection also picks the mask of the value field through setMaskType. Saving,
 * validation, error text and the dirty flag are left to subclasses through the abstract methods.
 */
package ca.ralvivio.dossier.person.ui.contact;

import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.ContactInformation;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.ofys.ui.controls.MyMask;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.MyMasks;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Abstract edit panel that subclasses complete with the save, validation and dirty-state logic for
 * the contact being edited.
 */
public abstract class BaseContactInformationControl  extends BaseSwitchTable {

    private static final String CONTACT = Messages.getString("BaseContactInformationControl.CONTACT"); //$NON-NLS-1$

    private static final String VALEUR = Messages.getString("BaseContactInformationControl.VALEUR"); //$NON-NLS-1$

    private static final String NOTE = Messages.getString("BaseContactInformationControl.NOTE"); //$NON-NLS-1$

    private static final String EDITION = Messages.getString("BaseContactInformationControl.EDITION"); //$NON-NLS-1$

    private static final String ENREGISTRER = Messages.getString("BaseContactInformationControl.ENREGISTRER"); //$NON-NLS-1$

    private static final String ENREGISTER_SUIVANT = Messages.getString("BaseContactInformationControl.ENREGISTER_SUIVANT"); //$NON-NLS-1$

    private static final String ANNULER = Messages.getString("BaseContactInformationControl.ANNULER"); //$NON-NLS-1$

    /**
     * Character limit shared by the value mask and by the note's key filter.
     */
    public static final int STANDARD_TEXT_LIMIT = 100;

    protected ArrayList lstListener;

    protected IProposalListener proposalListener;

    protected MyLabel lblTypeContact;

    protected FormCombo cmbTypeContact;

    protected MyLabel lblContact;

    protected FormMaskedText txtContact;

    protected MyLabel lblNote;

    protected AssistText txtNote;

    private MyButton cmdEditCompletionProposal;
    protected ContactInformation currentContact;

    protected Person currentPerson;

    protected boolean isNew;

    /**
     * True while the list is shown and false while the edit form is open; subclasses flip it when
     * switching views.
     */
    public boolean isTableVisible;

    /**
     * Tracks whether the current contact must be validated and saved; only subclasses set it,
     * through setContactDirty.
     */
    public boolean contactDirty;

    protected String szErrors;

    /**
     * Set by any key release in the value or note field and by any type selection; cleared only
     * through setModify.
     */
    boolean isModify = false;

    /**
     * @param parent parent
     * @param toolkit toolkit
     */
    public BaseContactInformationControl(final Composite parent, final FormToolkit toolkit) {
        super(parent, ListTable.TOP, toolkit);
        this.isTableVisible = true;
        this.isNew = false;
    }

    /**
     * @param controlBase control de base
     */
    protected void createEditionControl(final BaseSwitchTable controlBase) {
        /* Création du layout d'édition */
        Composite parent = controlBase.cEdit;
        // The margins and spacing apply to every control attached below, including the button row.
        FormLayout layout = new FormLayout();
        layout.marginBottom = 5;
        layout.marginHeight = 5;
        layout.spacing = 5;
        parent.setLayout(layout);
        /* Création des éléments de contact */
        this.lblTypeContact = new MyLabel(parent, BaseContactInformationControl.CONTACT, SWT.NONE, this.toolkit);
        this.cmbTypeContact = new FormCombo(parent, SWT.READ_ONLY, this.toolkit);
        // Combo item order must match the numeric type stored in ContactInformation, since the
        // selection index is written as the type and read back through select().
        this.cmbTypeContact.setItems(ContactInformation.CONTACT_TYPE_TEXT);
        this.lblContact = new MyLabel(parent, BaseContactInformationControl.VALEUR, SWT.NONE, this.toolkit);
        // The initial mask allows up to STANDARD_TEXT_LIMIT free characters; setMaskType replaces
        // it once a type is chosen.
        this.txtContact = new FormMaskedText(parent, this.toolkit, MyMaskedText.toLength('!', BaseContactInformationControl.STANDARD_TEXT_LIMIT), 6,
            32);
        this.lblNote = new MyLabel(parent, BaseContactInformationControl.NOTE, SWT.NONE, this.toolkit);
        this.txtNote = new AssistText(parent, this.toolkit);
        try {
            User user = DossierHibernatePlugin.getCurrentUser();
            List lstCompletions = null;
            // A user linked to a person gets only that person's proposals of this type; otherwise
            // every proposal of the type is loaded.
            if (user.getIdPerson() != null) {
                lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndPersonId(BaseCompletionProposalTypeDAO.getInstance().findByControl(-13),
                    user.getIdPerson());
            }
            else {
                lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(BaseCompletionProposalTypeDAO.getInstance().findByControl(-13));
            }
            this.txtNote.addCompletionProposals(lstCompletions);
            
        }
        catch (Exception e) {
            // On failure the error is only logged, so the form still opens and the note simply has
            // no proposals.
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
        this.cmdEditCompletionProposal = new MyButton(parent, BaseContactInformationControl.EDITION, SWT.PUSH, this.toolkit);

        this.btnSave = new MyButton(parent, BaseContactInformationControl.ENREGISTRER, SWT.PUSH, this.toolkit);
        this.btnSaveAndNext = new MyButton(parent, BaseContactInformationControl.ENREGISTER_SUIVANT, SWT.PUSH, this.toolkit);
        this.btnCancel = new MyButton(parent, BaseContactInformationControl.ANNULER, SWT.PUSH, this.toolkit);
        this.btnSave.setToolTipText(BaseSwitchTable.SAVE_TTT);
        this.btnSaveAndNext.setToolTipText(BaseSwitchTable.SAVE_NEW_TTT);
        this.btnCancel.setToolTipText(BaseSwitchTable.CANCEL_TTT);
        this.addColumn(100);
        this.addColumn(200);
        this.addColumn(300);
        /* Liste des listener à ajouter au contrôle suivant les touches du clavier */
        this.controlToAddKeyListener.add(this.cmbTypeContact.myCombo);
        this.controlToAddKeyListener.add(this.txtContact.getMyText());
        this.controlToAddKeyListener.add(this.txtNote.getStyledText());
        /* Ajout des Listener */
        this.cmbTypeContact.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent e) {
                BaseContactInformationControl.this.setMaskType();
            }
        });
        this.txtContact.addFocusListener(new FocusAdapter() {
            // When the type is not index 1 (the one free-text type) and exactly 7 characters were
            // entered, the default regional code is prepended; for example, "1234567" becomes the
            // regional code followed by "1234567". Any other length is left untouched.
            public void focusLost(final FocusEvent e) {
                if (BaseContactInformationControl.this.cmbTypeContact.getSelectionIndex() != 1
                    && BaseContactInformationControl.this.txtContact.getText().length() == 7) {
                    BaseContactInformationControl.this.txtContact.setText(DossierHibernatePlugin.getGlobalPreference()
                        .getDefaultRegionalCode()
                        + BaseContactInformationControl.this.txtContact.getText());
                }
            }
        });
        cmdEditCompletionProposal.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent e) {
                // The same control key is used here as for the proposals loaded above, so the
                // editor works on the list the note shows.
                btnEditCompletionProposalSelected(BaseCompletionProposalTypeDAO.getInstance().findByControl(-13));
            }

        });

        // One key adapter is shared by the value and note fields so that any typing marks the form
        // modified.
        KeyAdapter klist = new KeyAdapter() {
            /*
             * (non-Javadoc)
             * @see org.eclipse.swt.events.KeyAdapter#keyReleased(org.eclipse.swt.events.KeyEvent)
             */
            public void keyReleased(final KeyEvent e) {
                BaseContactInformationControl.this.isModify = true;
            }
        };
        SelectionAdapter sList = new SelectionAdapter() {
            /*
             * (non-Javadoc)
             * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
             */
            public void widgetSelected(final SelectionEvent e) {
                BaseContactInformationControl.this.isModify = true;
            }
        };
        this.cmbTypeContact.addSelectionListener(sList);

        // les listener
        this.cmbTypeContact.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent e) {
                // Writes the raw selection index, so an unselected combo would store -1.
                currentContact.setTypeContact(new Integer(cmbTypeContact.getSelectionIndex()));
            }
        });
        this.txtNote.getStyledText().addKeyListener(klist);
        this.txtNote.getStyledText().addModifyListener(new ModifyListener() {
            public void modifyText(final ModifyEvent e) {
                // The note is stored trimmed on every change, so leading or trailing spaces never
                // reach the entity.
                currentContact.setNote(txtNote.getText().trim());
            }

        });
        this.txtNote.getStyledText().addKeyListener(new KeyAdapter() {

            /*
             * (non-Javadoc)
             * @see org.eclipse.swt.events.KeyAdapter#keyPressed(org.eclipse.swt.events.KeyEvent)
             */
            public void keyPressed(final KeyEvent e) {
                // keyPressed runs before the character is inserted, so the length checked is the
                // text before this key.
                String s = txtNote.getText();
                // Once the note holds STANDARD_TEXT_LIMIT characters (100 or more), every further
                // key press that would insert a character is cancelled. Only typed keys are checked
                // here; text set by other means is not.
                if (s.length() >BaseContactInformationControl.STANDARD_TEXT_LIMIT-1 && e.character != 0
                    && e.character != SWT.BS && e.character != SWT.DEL && (e.stateMask & SWT.MOD1) == 0) {
                    e.doit = false;
                }
            }

        });

        this.txtContact.addKeyListener(klist);
        this.txtContact.addModifyListener(new ModifyListener() {
            public void modifyText(final ModifyEvent e) {
                // The value is stored trimmed on every change, including changes made by the
                // focus-lost prefixing.
                currentContact.setContact(txtContact.getText().trim());
            }
        });
        FormData data = null;
        data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(0);
        this.lblTypeContact.setLayoutData(data);
        data = new FormData();
        // Controls form three columns: the type column ends at 22% of the width, the value column
        // at 48% and the note column at 90%. Each label sits on top and its input is attached
        // below it.
        data.top = new FormAttachment(this.lblTypeContact.getControl(), LibPlugin.getAjustedPosition());
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(22);
        cmbTypeContact.setLayoutData(data);
        data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(this.cmbTypeContact);
        this.lblContact.setLayoutData(data);
        data = new FormData();
        data.top = new FormAttachment(this.lblContact.getControl());
        data.left = new FormAttachment(this.cmbTypeContact);
        data.right = new FormAttachment(48);
        this.txtContact.getControl().setLayoutData(data);
        data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(this.txtContact.getControl());
        this.lblNote.setLayoutData(data);
        data = new FormData();
        data.top = new FormAttachment(this.lblNote.getControl());
        data.left = new FormAttachment(this.txtContact.getControl());
        data.right = new FormAttachment(90);
        this.txtNote.getControl().setLayoutData(data);
        data = new FormData();
        // The three buttons sit in a row under the type combo, 150 pixels wide each, chained left
        // to right.
        data.top = new FormAttachment(this.cmbTypeContact);
        data.left = new FormAttachment(0);
        data.width = 150;
        this.btnSave.setLayoutData(data);
        data = new FormData();
        data.top = new FormAttachment(this.cmbTypeContact);
        data.left = new FormAttachment(this.btnSave.getControl());
        data.width = 150;
        this.btnSaveAndNext.setLayoutData(data);
        data = new FormData();
        data.top = new FormAttachment(this.cmbTypeContact);
        data.left = new FormAttachment(this.btnSaveAndNext.getControl());
        data.width = 150;
        this.btnCancel.setLayoutData(data);
        data = new FormData();
        // The proposal-edit button sits to the right of the note, aligned with the note's top.
        data.top = new FormAttachment(this.lblNote.getControl(),LibPlugin.getAjustedPosition());
        data.left = new FormAttachment(this.txtNote.getControl());
        data.width = 70;
        this.cmdEditCompletionProposal.setLayoutData(data);

    }

    /**
     * Receives the proposal type of the note field and must open whatever lets the user edit its
     * proposals.
     */
    protected abstract void btnEditCompletionProposalSelected(CompletionProposalType type);

    /**
     * Index 1 gets a free mask of STANDARD_TEXT_LIMIT characters; every other index, including -1
     * when nothing is selected, gets the phone-number mask.
     */
    protected void setMaskType() {
        if (this.cmbTypeContact.getSelectionIndex() != 1) {
            this.txtContact.setMask(MyMasks.phoneNumber);
        }
        else {
            this.txtContact.setMask(new MyMask(MyMaskedText.toLength('!', BaseContactInformationControl.STANDARD_TEXT_LIMIT)));
        }
    }

    /**
     * The value flag is the dirty state to apply; the meaning of isTemp and its effect on
     * contactDirty are defined by each subclass.
     */
    protected abstract void setContactDirty(boolean value, boolean isTemp);

    public abstract void doSaveContact();

    public abstract boolean validContact();

    public abstract String getErrors();

    /**
     * Getter ComboBox Contact
     * return FormCombo Combo de contact
     */
    public FormCombo getCmbTypeContact() {
        return this.cmbTypeContact;
    }

    /**
     * Getter boolean is Modify
     * return boolean isModify
     */
    public boolean isModify() {
        return this.isModify;
    }

    /**
     * Setter boolean is Modify
     * param boolean isModify
     */
    public void setModify(final boolean isModify) {
        this.isModify = isModify;
    }
}

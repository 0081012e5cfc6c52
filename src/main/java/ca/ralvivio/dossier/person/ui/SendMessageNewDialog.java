/*
 * Builds an SWT shell in which the current user writes an internal message, chooses what it is
 * about (a patient, a given link, or nothing) and chooses recipients: everyone, one active user,
 * or whole employee and professional groups. The constructors store an optional previous message
 * or link, then createDialog finds the patient and builds the shell, and createChilds builds the
 * widgets whose state ok() later reads. ok() saves one MessageSecretaire for the user-combo choice
 * unless the second entry is chosen, plus one per user found in the chosen groups, then saves all
 * new ids together through saveMessageGroupe. Callers construct, call open(), which shows the
 * shell and then calls UI.waitForWindowToClose, and read isOk() afterwards.
 */
package ca.ralvivio.dossier.person.ui;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Employee;
import ca.ralvivio.dossier.hibernate.MessageSecretaire;
import ca.ralvivio.dossier.hibernate.MessageSecretaire.LINK_TYPE;
import ca.ralvivio.dossier.hibernate.MessageType;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseEmployeeDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMessageSecretaireDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMessageTypeDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.hibernate.login.base.BaseUserDAO;
import ca.ralvivio.dossier.lib.IDossierView;
import ca.ralvivio.dossier.lib.ILstUnPatient;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.ui.controls.form.FormGroup;
import ca.ralvivio.ofys.ui.controls.form.FormRadio;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.ofys.ui.controls.form.MyText;
import ca.ralvivio.ofys.ui.library.UI;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class SendMessageNewDialog {
    /**
     * Display texts are read once by key through Messages; the two group keys further down use
     * another key prefix.
     */
    private static final String SEND = Messages.getString("SendMessageNewDialog.SEND"); //$NON-NLS-1$

    private static final String ANNULER = Messages.getString("SendMessageNewDialog.ANNULER"); //$NON-NLS-1$

    private static final String SEND_NEW_MESSSAGE = Messages.getString("SendMessageNewDialog.SEND_NEW_MESSSAGE"); //$NON-NLS-1$

    private static final String S_O = Messages.getString("SendMessageNewDialog.S_O"); //$NON-NLS-1$

    private static final String AU_SUJET_DE = Messages.getString("SendMessageNewDialog.AU_SUJET_DE"); //$NON-NLS-1$

    private static final String TRANSMIS_A = Messages.getString("SendMessageNewDialog.TRANSMIS_A"); //$NON-NLS-1$

    private static final String OBJET = Messages.getString("SendMessageNewDialog.OBJET"); //$NON-NLS-1$

    private static final String TOUS = Messages.getString("SendMessageNewDialog.TOUS"); //$NON-NLS-1$

    private static final String GROUPE_EMPLOYE = Messages.getString("BaseEmployeeControl.GROUPE_EMPLOYE"); //$NON-NLS-1$

    private static final String GROUPE_PROF = Messages.getString("BaseEmployeeControl.GROUPE_PROF"); //$NON-NLS-1$

    private static final String A_FAIRE_POUR_MOI = Messages.getString("SendMessageNewDialog.A_FAIRE") ; //$NON-NLS-1$

    /**
     * Created in createDialog, which every constructor calls, so every other method can use it.
     */
    private Shell dialog;
    /**
     * Set only by ok() and cancel(); closing the shell from its title bar runs neither, so the
     * value stays false.
     */
    private boolean ok;

    protected FormToolkit toolkit;
    protected MyText txtText;
    protected FormCombo cmbListUsers;
    protected FormCombo cmbLstMsgType;
    protected MyButton chkBlockedPeriod;
    protected MyButton chkTask;
    protected FormCombo cmbEmployeeType;
    protected FormCombo cmbTypeProfessionnal;
    protected FormGroup grpAbout;
    protected Button btnPatient;
    protected Button btnLink;
    protected Button btnNone;
    /**
     * Taken from messageLink or from open dossier views in createDialog, then read by createChilds
     * to label the patient radio and by ok() to attach the patient.
     */
    protected Patient patient;

    /**
     * When set, the user whose id equals its idUser is preselected, and every message saved by
     * ok() is chained to it.
     */
    protected MessageSecretaire prevMessage = null;

    /**
     * When set, it supplies the patient and the link type and id that btnLink carries to ok().
     */
    protected MessageSecretaire.MessageLink messageLink = null;

    /**Creates the dialog for a message that follows the given previous message.
     * @param parent
     */
    public SendMessageNewDialog(Shell parent, MessageSecretaire m) {
        this.prevMessage = m;
        createDialog(parent);
    }

    /**Creates the dialog with no previous message and no link.
     * @param parent
     */
    public SendMessageNewDialog(Shell parent) {
        createDialog(parent);
    }

    /**
     * Creates the dialog about the given link; the link's patient replaces the lookup in open
     * views, and btnLink starts selected.
     */
    public SendMessageNewDialog(Shell parent, MessageSecretaire.MessageLink ml) {
        this.messageLink = ml;
        createDialog(parent);
    }

    private void createDialog(Shell parent) {
        // DIALOG_TRIM gives the shell a title bar and close box, and the parent shell owns it.
        dialog = new Shell( parent, SWT.DIALOG_TRIM );
        dialog.setText( SEND_NEW_MESSSAGE );
        dialog.setBackground(LibPlugin.white);

        IWorkbenchPage page = ControlsPlugin.getActivePage();
        IViewReference []iRef = page.getViewReferences();
        // Without a link, each IDossierView that has a patient list assigns its patient, so the
        // last such view in page order wins, even when its patient is null; getView(false) returns
        // null for views not yet created, and null fails the instanceof test.
        if (messageLink == null) {
            for( IViewReference reference : iRef ) {
                IViewPart part = reference.getView( false );
                if (part instanceof IDossierView) {
                    ILstUnPatient view = ((IDossierView)part).getLstUnPatient();
                    if (view != null)
                        this.patient = (Patient) view.getPatient();
                }
            }
        }
        else {
            // May be null when the link has no patient.
            patient = (Patient) messageLink.patient;
        }
        FormLayout layout = new FormLayout();
        layout.marginBottom = 5;
        layout.marginTop = 5;
        layout.marginLeft = 5;
        layout.marginRight = 5;
        layout.spacing = 5;
        dialog.setLayout( layout );

        toolkit = new FormToolkit(dialog.getDisplay());
        // The toolkit is disposed with the shell so its resources are released when the dialog
        // closes.
        dialog.addDisposeListener( new DisposeListener() {

            @Override
            public void widgetDisposed(DisposeEvent arg0) {
                toolkit.dispose();
            }
        } );
        // Widgets are built only after the layout and toolkit exist, because every control is made
        // through the toolkit.
        createChilds(dialog);
    }

    /**
     * Combo index of the current user in cmbListUsers, found while filling it; stays -1 when the
     * current user is not among the active users, and chkTask relies on that.
     */
    int activeIdSelectedUser = -1;
    //create the user interface.
    private void createChilds(Shell parent) {

        MyLabel lblAuSujetDe = new MyLabel( parent, AU_SUJET_DE, SWT.NONE, toolkit );

        grpAbout = new FormGroup(parent, SWT.NONE, toolkit);
        grpAbout.setText("");
        FormLayout l = new FormLayout();
        grpAbout.setLayout(l);
        // button that can establish what is the link of this message.
        btnPatient = new FormRadio(grpAbout, "-", SWT.RADIO, toolkit );
        btnLink = new FormRadio(grpAbout, "-", SWT.RADIO, toolkit );
        btnNone = new FormRadio(grpAbout, S_O, SWT.RADIO, toolkit );
        // With a link, btnLink starts selected and carries the link type id and link id under the
        // keys idType and id, which ok() copies into the saved message.
        if (messageLink != null) {
            btnLink.setData("idType", messageLink.linkType.getId());
            btnLink.setData("id", messageLink.id);
            btnLink.setEnabled(true);
            btnLink.setSelection(true);
            if (messageLink.patient != null) {
                btnPatient.setText(messageLink.patient.getName());
                btnPatient.setEnabled(true);
                btnNone.setSelection(false);
            }
            String de = "";
            if (messageLink.patient != null)
                de = " de " + messageLink.patient.getName();
            // LABO, RENCONTRE and SCAN links show their type text, followed by " de " and the
            // patient name when there is a patient; a type matched by none of these branches keeps
            // the "-" text.
            if (messageLink.linkType.equals(LINK_TYPE.LABO)) {
                btnLink.setText(LINK_TYPE.LABO.getTexte() + de);
            }
            else if (messageLink.linkType.equals(LINK_TYPE.RENCONTRE)) {
                btnLink.setText(LINK_TYPE.RENCONTRE.getTexte() + de);
            }
            else if (messageLink.linkType.equals(LINK_TYPE.SCAN)) {
                btnLink.setText(LINK_TYPE.SCAN.getTexte() + de);
            }
            else if (this.patient == null && LINK_TYPE.PATIENT.equals(messageLink.linkType) && messageLink.patient != null) {
                btnLink.setText(LINK_TYPE.PATIENT.getTexte() + ": " + messageLink.patient.getName());
            }
            else if(messageLink.linkType.equals(LINK_TYPE.S_O)) {
                btnLink.setEnabled(false);
                btnLink.setSelection(false);
                if (messageLink.patient != null)
                    btnPatient.setSelection(true);
                else
                    btnNone.setSelection(true);
            }
        }
        else {
            // Without a link the link radio is never usable; the patient radio is selected and
            // named when a patient was found, otherwise the none radio is selected.
            btnLink.setEnabled(false);
            btnLink.setSelection(false);
            if (this.patient == null) {
                btnPatient.setEnabled(false);
                btnPatient.setSelection(false);
                btnNone.setSelection(true);
            }
            else {
                //Show the name.
                btnPatient.setText(this.patient.getName());
                btnPatient.setEnabled(true);
                btnPatient.setSelection(true);
                btnNone.setSelection(false);
            }
        }

        MyLabel lblSendTo = new MyLabel( parent, TRANSMIS_A, SWT.NONE, toolkit );

        this.chkTask = new MyButton( parent, A_FAIRE_POUR_MOI, SWT.CHECK, toolkit);
        this.cmbEmployeeType = new FormCombo(parent, SWT.READ_ONLY, toolkit);
        // The group combos list the type texts and then one extra entry at index length, which is
        // preselected and means no group; any other index is used in ok() as the type value to
        // query, e.g. index 2 finds employees whose type is 2.
        this.cmbEmployeeType.setItems(Employee.EMPLOYEE_TYPE_TEXT);
        this.cmbEmployeeType.add(GROUPE_EMPLOYE);
        this.cmbEmployeeType.select(Employee.EMPLOYEE_TYPE_TEXT.length);
        this.cmbTypeProfessionnal = new FormCombo(parent, SWT.READ_ONLY, toolkit);
        this.cmbTypeProfessionnal.setItems(Professionnal.PROFESSIONNAL_TYPE_TEXT);
        this.cmbTypeProfessionnal.add(GROUPE_PROF);
        this.cmbTypeProfessionnal.select(Professionnal.PROFESSIONNAL_TYPE_TEXT.length);
        cmbListUsers = new FormCombo(parent, SWT.READ_ONLY, toolkit);

        List<User> lstUser = new ArrayList<User>();
        try {
            // If loading fails the trace is printed and the list stays empty, leaving only the two
            // fixed entries.
            lstUser =  BaseUserDAO.getInstance().getActiveUsers();
        }
        catch (Exception e1) {
            e1.printStackTrace();
        }

        String []users = new String[lstUser.size() + 2];
        // Indexes 0 and 1 are fixed entries with null data: 0 makes ok() save one message with a
        // null recipient, 1 ("NIL") makes it skip that message; users follow from index 2, keyed
        // in setData by the index as text so ok() can map the selection back to a User.
        users[0] = TOUS;
        this.cmbListUsers.add( users[0] );
        this.cmbListUsers.setData("0", null);

        users[1] = "NIL";
        this.cmbListUsers.add( users[1] );
        this.cmbListUsers.setData("1", null);
        // Starts at 0 and becomes 1 once any user is listed, unless a user matches prevMessage;
        // e.g. users with ids 5 and 7 and a prevMessage whose idUser is 7 give 1 after the first
        // user, then 3.
        int userToSelected = 0;
        for (int i = 0; i < lstUser.size(); i++) {
            User u = lstUser.get(i);
            users[i+2] = u.personName;
            this.cmbListUsers.add( users[i+2] );
            this.cmbListUsers.setData(String.valueOf(i+2), u);
            if (this.prevMessage != null && this.prevMessage.getIdUser() != null && this.prevMessage.getIdUser().intValue() == u.getId().intValue())
                userToSelected = i+2;
            else if (userToSelected < 2)
                userToSelected = 1;
            // Records the current user's combo index, used by the task checkbox.
            if (u.getId().intValue() == DossierHibernatePlugin.getCurrentUser().getId().intValue()) {
                activeIdSelectedUser = i+2;
            }
        }
        this.cmbListUsers.select(userToSelected);
        //Set the message type.
        MyLabel lblOjbet = new MyLabel( parent, OBJET, SWT.NONE, toolkit );

        cmbLstMsgType = new FormCombo(parent, SWT.READ_ONLY, toolkit);
        List<MessageType> lstMsgType = new ArrayList<MessageType>();
        // Only message types whose isDeleted is 0 are listed, keyed by index text like the user
        // combo, and the first one is preselected.
        lstMsgType =  BaseMessageTypeDAO.getInstance().findFiltered(new String[]{"isDeleted"}, new Object[] {new Integer(0)}); //$NON-NLS-1$
        for (int i = 0; i < lstMsgType.size(); i++) {
            MessageType msgType = lstMsgType.get(i);
            this.cmbLstMsgType.add( msgType.getDescription() );
            this.cmbLstMsgType.setData(String.valueOf(i), msgType);
        }
        this.cmbLstMsgType.select(0);
        //Texte
        MyLabel lblText = new MyLabel( parent, "Message: " , SWT.NONE, toolkit ); //$NON-NLS-1$
        txtText = new MyText(parent, toolkit, SWT.WRAP);
        // button
        MyButton btnOk = new MyButton(parent, SEND, SWT.PUSH, toolkit);
        MyButton btnCancel = new MyButton(parent, ANNULER, SWT.PUSH, toolkit);
        // listener
        chkTask.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
            	// Checking the box addresses the message to the current user alone: the user combo
            	// moves to the current user's index and both group combos reset to their no-group
            	// entry and lock. If the current user has no index, the box is cleared at once, so
            	// the else branch runs, selecting index 0 and unlocking the combos.
            	if (activeIdSelectedUser == -1)
            		chkTask.setSelection(false);
                if (chkTask.getSelection()) {
                    cmbListUsers.select(activeIdSelectedUser);
                    cmbListUsers.setEnabled(false);
                    cmbEmployeeType.select(Employee.EMPLOYEE_TYPE_TEXT.length);
                    cmbEmployeeType.setEnabled(false);
                    cmbTypeProfessionnal.select(Professionnal.PROFESSIONNAL_TYPE_TEXT.length);
                    cmbTypeProfessionnal.setEnabled(false);
                }
                else {
                    cmbListUsers.select(0);
                    cmbListUsers.setEnabled(true);
                    cmbEmployeeType.setEnabled(true);
                    cmbTypeProfessionnal.setEnabled(true);
                }
            }
        });
        cmbEmployeeType.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Any group selection, including the no-group entry, moves the user combo to NIL,
                // so ok() saves no single message besides the group copies.
                cmbListUsers.select(1);
            }
        });
        cmbTypeProfessionnal.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                cmbListUsers.select(1);
            }
        });
        btnOk.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent arg0) {
                ok();
            }
        });
        btnCancel.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent arg0) {
                cancel();
            }
        });

        // layout

        FormData data = new FormData();
        // Labels take the left 20% with a 10-pixel margin; their controls attach 5 pixels right of
        // the label and 10 pixels from the right edge.
        data.top = new FormAttachment(0, 10);
        data.left = new FormAttachment(0, 10);
        data.right = new FormAttachment(20);
        lblAuSujetDe.setLayoutData(data);
        //Group "Au sujet de"
        data = new FormData();
        data.top = new FormAttachment(0, 10);
        data.left = new FormAttachment(lblAuSujetDe.getControl(), 5);
        data.right = new FormAttachment(100, -10);
        this.grpAbout.setLayoutData(data);
        data = new FormData();
        // The three radios are stacked top to bottom inside the group, each spanning its width.
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(100);
        this.btnPatient.setLayoutData(data);
        data = new FormData();
        data.top = new FormAttachment(this.btnPatient);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(100);
        this.btnLink.setLayoutData(data);
        data = new FormData();
        data.top = new FormAttachment(this.btnLink);
        data.left = new FormAttachment(0);
        data.right = new FormAttachment(100);
        this.btnNone.setLayoutData(data);

      //pour moi.
        data = new FormData();
        // The checkbox sits below the group, offset by 10 plus LibPlugin.getAjustedPosition().
        data.top = new FormAttachment(this.grpAbout, 10 + LibPlugin.getAjustedPosition());
        data.left = new FormAttachment(lblSendTo.getControl(), 5);
        data.right = new FormAttachment(100, -10);
        this.chkTask.setLayoutData(data);
        data = new FormData();
        // lblSendTo hangs below the checkbox while the checkbox's left side hangs on lblSendTo;
        // FormLayout resolves the two directions apart, so the attachments do not form a loop.
        data.top = new FormAttachment(this.chkTask.getControl(), 10);
        data.left = new FormAttachment(0, 10);
        data.right = new FormAttachment(20);
        lblSendTo.setLayoutData(data);
        //liste des employée
        data = new FormData();
        data.top = new FormAttachment(this.chkTask.getControl(), 10 + LibPlugin.getAjustedPosition());
        data.left = new FormAttachment(lblSendTo.getControl(), 5);
        data.right = new FormAttachment(100, -10);
        this.cmbEmployeeType.setLayoutData(data);
        //liste des professionnels.
        data = new FormData();
        data.top = new FormAttachment(this.cmbEmployeeType, LibPlugin.getAjustedPosition());
        data.left = new FormAttachment(lblSendTo.getControl(), 5);
        data.right = new FormAttachment(100, -10);
        this.cmbTypeProfessionnal.setLayoutData(data);
        //Liste des utilisateurs.
        data = new FormData();
        data.top = new FormAttachment(this.cmbTypeProfessionnal, LibPlugin.getAjustedPosition());
        data.left = new FormAttachment(lblSendTo.getControl(), 5);
        data.right = new FormAttachment(100, -10);
        this.cmbListUsers.setLayoutData(data);
      //  Le sujet de message
        data = new FormData();
        data.top = new FormAttachment(this.cmbListUsers, 15);
        data.left = new FormAttachment(0, 10);
        data.right = new FormAttachment(20);
        lblOjbet.setLayoutData(data);
        data = new FormData();
        data.top = new FormAttachment(this.cmbListUsers, 15 + LibPlugin.getAjustedPosition());
        data.left = new FormAttachment(lblOjbet.getControl(), 5);
        data.right = new FormAttachment(100, -10);
        this.cmbLstMsgType.setLayoutData(data);
        //Texte
        data = new FormData();
        data.top = new FormAttachment(lblOjbet.getControl(), 10);
        data.left = new FormAttachment(0, 10);
        data.right = new FormAttachment(20);
        lblText.setLayoutData(data);
        data = new FormData();
        data.top = new FormAttachment(lblOjbet.getControl(), 10);
        data.left = new FormAttachment(lblText.getControl(), 5);
        data.right = new FormAttachment(100, -10);
        // The fixed preferred size of the text area drives the dialog size when open() packs it.
        data.height = 70;
        data.width = 400;
        txtText.setLayoutData(data);
        // l'envois de message
        data = new FormData();
        data.top = new FormAttachment(txtText.getControl(), 5);

        // OK attaches its right edge to Cancel, so both buttons sit side by side at the right,
        // each 100 pixels wide.
        data.right = new FormAttachment(btnCancel.getControl());
        data.width = 100;
        btnOk.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(txtText.getControl(), 5);
        data.right = new FormAttachment(100, -5);
        data.width = 100;
        btnCancel.setLayoutData(data);
    }

    protected void cancel() {
        // Closing the shell ends the wait in open(); isOk() then reports false.
        ok = false;
        dialog.close();
    }

    protected void ok() {
        ok = true;
        // One timestamp is shared by every message saved in this send.
        Long dateCreated = new Long(Calendar.getInstance().getTimeInMillis());
        List<Integer> lstIdMessageSecretaire = new ArrayList<Integer>();
        // Index 1 (NIL) skips this message; index 0 saves it with a null recipient, and higher
        // indexes address the matching User.
        if (this.cmbListUsers.getSelectionIndex() != 1) {
            MessageSecretaire msg = new MessageSecretaire();
            msg.setIdUser(DossierHibernatePlugin.getCurrentUser().getId());
            if (this.cmbListUsers.getSelectionIndex() > 1) {
                User user = (User) this.cmbListUsers.getData(String.valueOf(this.cmbListUsers.getSelectionIndex()));
                msg.setIdUserTo(user.getId());
            }
            else if (this.cmbListUsers.getSelectionIndex() ==0 ) {
                msg.setIdUserTo(null);
            }
            msg.setMessageType((MessageType) cmbLstMsgType.getData(String.valueOf(this.cmbLstMsgType.getSelectionIndex())));
            //Texte
            msg.setFreeText(this.txtText.getText());
            // The patient id is stored whenever a patient is known and the none radio is not
            // chosen, including when the link radio is chosen.
            if (this.patient != null && !this.btnNone.getSelection())
                msg.setIdPatient(this.patient.getId());
            // The link type follows the radios: PATIENT for the patient radio, the idType and id
            // that createChilds stored on btnLink for the link radio, otherwise S_O.
            if (this.btnPatient.getSelection() && this.patient != null) {
                msg.setPatient(this.patient);
                msg.setIdLinkType(LINK_TYPE.PATIENT.getId());
            }
            else if(this.btnLink.getSelection()) {
                msg.setIdLinkType((Integer)btnLink.getData("idType"));
                msg.setIdLink((Integer)btnLink.getData("id"));
            }
            else {
                msg.setIdLinkType(LINK_TYPE.S_O.getId());
            }
            if (this.prevMessage != null) {
                msg.setPrevMessageSecretaire(this.prevMessage);
                // Called with the previous message's id and the text before this message is saved;
                // group copies below do not make this call.
                BaseMessageSecretaireDAO.getInstance().saveMessageGroupe(prevMessage.getId(), this.txtText.getText(), true);
            }
            msg.setCreatedDate(dateCreated);
            BaseMessageSecretaireDAO.getInstance().save(msg);
            // The id is read after save, and the collected ids are grouped at the end.
            lstIdMessageSecretaire.add(msg.getId());
        }
        //Liste d'utilisateurs à ajouter
        List<User> lstAddUsersTo = new ArrayList<User>();
        //Ajout des utilisateurs pour le groupe
        if (this.cmbEmployeeType.getSelectionIndex() != Employee.EMPLOYEE_TYPE_TEXT.length) {
            // Employees whose type equals the chosen index are mapped to users by person id;
            // failed lookups are printed and skipped, and missing or deleted users are skipped.
            List<Employee> lstEmps = BaseEmployeeDAO.getInstance().findFiltered(new String[] {"type" }, new Object[] { new Integer(this.cmbEmployeeType.getSelectionIndex())});
            for(Employee ee: lstEmps) {
                    User u = null;
                    try {
                        u = BaseUserDAO.getInstance().findUserByPerson(ee.getPerson().getId());
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (u != null && !u.getIsDeleted()) {
                        lstAddUsersTo.add(u);
                    }
                }
            }
        //Ajout des utilisateurs du groupe de professionnels.
        if (this.cmbTypeProfessionnal.getSelectionIndex() != Professionnal.PROFESSIONNAL_TYPE_TEXT.length) {
            List<Professionnal> lstProfs = BaseProfessionnalDAO.getInstance().findFiltered(new String[] {"type" }, new Object[] { new Integer(this.cmbTypeProfessionnal.getSelectionIndex())});
            for(Professionnal ee: lstProfs) {
                    User u = null;
                    try {
                        u = BaseUserDAO.getInstance().findUserByPerson(ee.getPerson().getId());
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (u != null && !u.getIsDeleted()) {
                        lstAddUsersTo.add(u);
                    }
                }
            }
        // No duplicate check is made, so a user reached by both groups gets one message for each;
        // each copy has the same type, text and date, no patient id, and S_O as link type unless a
        // radio chooses the patient or the link.
        for (User user: lstAddUsersTo) {
        	MessageSecretaire msg = new MessageSecretaire();
        	msg.setIdUser(DossierHibernatePlugin.getCurrentUser().getId());
            msg.setIdUserTo(user.getId());
            msg.setMessageType((MessageType) cmbLstMsgType.getData(String.valueOf(this.cmbLstMsgType.getSelectionIndex())));
            msg.setFreeText(txtText.getText());
            msg.setIdLinkType(LINK_TYPE.S_O.getId());
            msg.setCreatedDate(dateCreated);
            if (this.btnPatient.getSelection()) {
                msg.setPatient(this.patient);
                msg.setIdLinkType(LINK_TYPE.PATIENT.getId());
            }
            if (this.prevMessage != null) {
                msg.setPrevMessageSecretaire(this.prevMessage);
            }
            if (this.btnPatient.getSelection()) {
                msg.setPatient(this.patient);
                msg.setIdLinkType(LINK_TYPE.PATIENT.getId());
            }
            else if(this.btnLink.getSelection()) {
                msg.setIdLinkType((Integer)btnLink.getData("idType"));
                msg.setIdLink((Integer)btnLink.getData("id"));
            }
            BaseMessageSecretaireDAO.getInstance().save(msg);
            lstIdMessageSecretaire.add(msg.getId());
        }
        // All ids from this send, the single message plus every group copy, are passed together;
        // when NIL is chosen and no group, the list is empty.
        BaseMessageSecretaireDAO.getInstance().saveMessageGroupe(lstIdMessageSecretaire);
        dialog.close();
    }

    public void open() {
        // The shell is packed to its preferred size before centering, so centering uses its final
        // size.
        dialog.pack();
        UI.centerComposite( dialog, dialog.getParent() );
        dialog.open();
        UI.waitForWindowToClose( dialog );
    }

    /**Returns true if the user selected OK button;
     */
    public final boolean isOk() {
        return ok;
    }
}

/*
 * Shows one stored secretary message in a modal shell and lets the reader answer it or mark it
 * read. The constructor loads the message's recipient groups, sorts them and builds every widget,
 * so open() must be called after construction. The table of groups is read through
 * getMessgeGroupes(), and only the response column can be edited. Saving a changed response stores
 * the group, creates and saves a reply message linked back to this one, then runs archive().
 * archive() and setReadAndClose() are the two closing paths: both set read fields that are still
 * empty, persist them and close the shell.
 */
package ca.ralvivio.dossier.person.ui;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.MessageGroupe;
import ca.ralvivio.dossier.hibernate.MessageSecretaire;
import ca.ralvivio.dossier.hibernate.MessageSecretaire.LINK_TYPE;
import ca.ralvivio.dossier.hibernate.MessageType;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseMessageSecretaireDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMessageTypeDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.hibernate.login.base.BaseUserDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.intro.IntroPlugin;
import ca.ralvivio.ofys.ui.controls.ITreeElements;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.ofys.ui.controls.form.MyText;
import ca.ralvivio.ofys.ui.library.UI;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ShowMessageDialog {

    private static final String FERMER = Messages.getString("SendMessageNewDialog.FERMER");
    private static final String ARCHIVER = Messages.getString("ShowMessageDialog.ARCHIVER");
    private static final String MESSAGE = Messages.getString("ShowMessageDialog.MESSAGE");
    private static final String DE = Messages.getString("ShowMessageDialog.DE");
    private static final String LIENS = Messages.getString("SendMessageNewDialog.LIENS");

    private static final String TRANSMIS_A = Messages.getString("SendMessageNewDialog.TRANSMIS_A");
    private static final String OBJET = Messages.getString("SendMessageNewDialog.OBJET");

    final static String REPONSE_PUIS_ENTER = Messages.getString("SendMessageNewDialog.REPONSE_PUIS_ENTER");
    final static String ATTENTE_REPONSE = Messages.getString("SendMessageNewDialog.ATTENTE_REPONSE");

    private static final String PREV_MSG = Messages.getString("ShowMessageDialog.PREV_MSG");

    protected Shell dialog;
    private boolean ok;
    protected FormToolkit toolkit;
    protected MyText txtText;
    protected FormCombo cmbLstMsgType;
    protected MyButton chkKeepOpen;

    /**
     * Table with one row per MessageGroupe, in the three columns transmis_a, date_reponse and
     * reponse.
     */
    protected TableViewer viewerMG;
    protected TextCellEditor cellTransmisA;
    protected TextCellEditor cellDateReponse;
    protected TextCellEditor cellReponse;

    protected MessageSecretaire message;
    /**
     * True when the message's sender id equals the id returned by
     * DossierHibernatePlugin.getUserInfodata(); such messages get a fixed sender label and can
     * never be answered here.
     */
    protected boolean sendFromInfodata;
    protected ITreeElements treeElement;
    protected List<MessageGroupe> lstMessageGroupe;
    /**
     * Patient links built in createChilds, laid out left to right after the links label.
     */
    protected List<Link> linkTexts = new ArrayList<Link>();

    /**
     * Id of the current user, read once in the constructor; the comparator, the placeholder texts
     * and canModify all compare against it.
     */
    protected final int userId;

    public ShowMessageDialog(Shell parent, MessageSecretaire m, ITreeElements t) {
        message = m;
        // Computed before createDialog because the label provider, the cell modifier and the
        // sender label all read it.
        sendFromInfodata = DossierHibernatePlugin.getUserInfodata().getId().equals(m.getIdUser());
        treeElement = t;
        // Must be assigned before the sort below, since the comparator reads it.
        userId = DossierHibernatePlugin.getCurrentUser().getId().intValue();

        lstMessageGroupe = BaseMessageSecretaireDAO.getInstance().getMessageGroupe(m.getId());
        // Rows addressed to the current user come first, the rest by user name; e.g. with userId 7
        // and groups for user 7 "Zoe", user 3 "Ann" and user 5 "Bob", the order is Zoe, Ann, Bob.
        Collections.sort(lstMessageGroupe, new Comparator<MessageGroupe>() {
            @Override
            public int compare(MessageGroupe o1, MessageGroupe o2) {
                boolean a1 = o1.getMessage().getIdUserTo() == userId;
                boolean a2 = o2.getMessage().getIdUserTo() == userId;
                if (a1 != a2) {
                    return a1 ? -1 : 1;
                }
                return o1.getUserName().compareTo(o2.getUserName());
            }
        });

        // Runs last so that the sorted list and userId are ready when the table input is set.
        createDialog(parent);
    }

    private void createDialog(Shell parent) {
        dialog = new Shell(parent, SWT.DIALOG_TRIM);
        // The title is the message label followed by the creation date as formatted by
        // DateUtil.ttoc.
        dialog.setText(MESSAGE + " - " + DateUtil.ttoc(message.getCreatedDate()));
        dialog.setBackground(LibPlugin.white);
        FormLayout layout = new FormLayout();
        layout.marginBottom = 5;
        layout.marginTop = 5;
        layout.marginLeft = 5;
        layout.marginRight = 5;
        layout.spacing = 5;
        dialog.setLayout(layout);
        toolkit = new FormToolkit(dialog.getDisplay());
        // The toolkit belongs to this dialog, so it is disposed together with the shell.
        dialog.addDisposeListener(new DisposeListener() {
            @Override
            public void widgetDisposed(DisposeEvent arg0) {
                toolkit.dispose();
            }
        });

        createChilds(dialog);
    }

    private void createChilds(Shell parent) {
        MyLabel lblLiens = new MyLabel(parent, LIENS, SWT.NONE, toolkit);
        // The links label, the patient link and the keep-open checkbox are only created when the
        // link type is not S_O; otherwise chkKeepOpen stays null and the layout below falls back
        // to the label.
        LINK_TYPE lt = LINK_TYPE.getFromId(message.getIdLinkType());
        if (!lt.equals(LINK_TYPE.S_O)) {
            Patient pt = message.getPatient();
            if (pt != null) {
                final IEditorInput linkedObject = pt;
                Link linkText = new Link(parent, SWT.NONE);
                linkText.setBackground(LibPlugin.white);
                linkText.setText("<a href=\"_blank\">" + pt.getName() + "</a>");
                // Opens the patient in the editor named by the PATIENT link type; unless the
                // keep-open box is checked, the message is then marked read and the dialog closes.
                // chkKeepOpen is never null here because this listener is only created in the same
                // branch.
                linkText.addSelectionListener(new SelectionAdapter() {
                    public void widgetSelected(SelectionEvent e) {
                        try {
                            ControlsPlugin.getDefault().openEditor(linkedObject, LINK_TYPE.PATIENT.getClassName());
                            if (!chkKeepOpen.getSelection()) {
                                setReadAndClose();
                            }
                        } catch (PartInitException ex) {
                            LibPlugin.log("Erreur", ex);
                        }
                    }
                });
                linkTexts.add(linkText);
            }
            chkKeepOpen = new MyButton(parent, "Garder ce message ouvert (afin de transmettre une r\ufffdponse)", SWT.CHECK, toolkit);
        }

        viewerMG = new TableViewer(parent, SWT.FULL_SELECTION | SWT.BORDER);
        viewerMG.getTable().setHeaderVisible(true);
        viewerMG.getTable().setLinesVisible(true);
        // The viewer's input is ignored; rows always come from getMessgeGroupes(), and a null list
        // gives an empty table instead of an exception.
        viewerMG.setContentProvider(new IStructuredContentProvider() {
            @Override
            public Object[] getElements(Object inputElement) {
                Object[] kids = null;
                if (getMessgeGroupes() != null)
                    kids = getMessgeGroupes().toArray();
                return kids == null ? new Object[0] : kids;
            }

            @Override
            public void dispose() { }

            @Override
            public void inputChanged(Viewer viewer, Object oldInput, Object newInput) { }
        });

        TableColumn tc = new TableColumn(viewerMG.getTable(), SWT.NONE);
        tc.setWidth(140);
        tc.setText(TRANSMIS_A);

        tc = new TableColumn(viewerMG.getTable(), SWT.NONE);
        tc.setWidth(130);
        tc.setText("Date r\ufffdponse");

        tc = new TableColumn(viewerMG.getTable(), SWT.NONE);
        tc.setWidth(400);
        tc.setText("R\ufffdponse");

        viewerMG.setColumnProperties(new String[] { "transmis_a", "date_reponse", "reponse" });
        // The first two columns get read-only editors, so only the response column accepts typing,
        // and canModify narrows that further.
        cellTransmisA = new TextCellEditor(viewerMG.getTable(), SWT.READ_ONLY);
        cellDateReponse = new TextCellEditor(viewerMG.getTable(), SWT.READ_ONLY);
        cellReponse = new TextCellEditor(viewerMG.getTable());
        cellReponse.getControl().addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
            }
        });
        viewerMG.setCellEditors(new TextCellEditor[] { cellTransmisA, cellDateReponse, cellReponse });
        ITableLabelProvider tableLableProvider = new ITableLabelProvider() {
            @Override
            public void addListener(ILabelProviderListener listener) { }

            @Override
            public void dispose() { }

            @Override
            public boolean isLabelProperty(Object element, String property) {
                return false;
            }

            @Override
            public void removeListener(ILabelProviderListener listener) { }

            @Override
            public Image getColumnImage(Object element, int columnIndex) {
                return null;
            }

            @Override
            public String getColumnText(Object element, int columnIndex) {
                if (element instanceof MessageGroupe) {
                    String result = "";
                    MessageGroupe q = (MessageGroupe) element;
                    // Column 0 is the user name, column 1 the answer date (blank if not answered),
                    // column 2 the response or a placeholder when the response is empty.
                    switch (columnIndex) {
                    case 0:
                        result = String.valueOf(q.getUserName());
                        break;
                    case 1:
                        if (q.getAnsweredDate() == null) {
                            result = "";
                        } else {
                            result = DateUtil.ttoc(q.getAnsweredDate());
                        }
                        break;
                    case 2:
						String rr = q.getReponse();
						if (StringUtils.isEmpty(rr)) {
							// Placeholder choice: a fixed dash line for messages sent by the
							// getUserInfodata() user, the answer prompt when the row's message is
							// addressed to the current user, the waiting text otherwise.
							if (sendFromInfodata) {
								rr = "- - - - - - - - - - - - -";
							} else if (q.getMessage().getIdUserTo() == userId) {
								rr = REPONSE_PUIS_ENTER;
							} else {
								rr = ATTENTE_REPONSE;
							}
                        }
                        result = rr;
                        break;
                    }
                    return result;
                }
                return "";
            }
        };

        ICellModifier cellModifier = new ICellModifier() {
            @Override
            public Object getValue(Object element, String property) {
                MessageGroupe e = (MessageGroupe) element;
                if (property.equals("transmis_a")) {
                    return e.getUserName();
                } else if (property.equals("date_reponse")) {
                    if (e.getAnsweredDate() == null) {
                        return null;
                    } else {
                    	return DateUtil.ttoc(e.getAnsweredDate());
                    }
                } else if (property.equals("reponse")) {
                    return e.getReponse() == null ? "" : e.getReponse();
                }
                return null;
            }

            @Override
            public boolean canModify(Object element, String property) {
            	// Nothing is editable once the message is no longer kept active (keepActive 0), so
            	// an archived message cannot be answered again.
            	if (message.getKeepActive().intValue() == 0) {
            		return false;
            	}
                if (property.equals("reponse")) {
                    MessageGroupe e = (MessageGroupe) element;
                    // Only the current user's own row can be answered, and never on a message from
                    // the getUserInfodata() user.
                    if (!sendFromInfodata && e.getMessage().getIdUserTo() == userId) {
                        return true;
                    }
                }
                return false;
            }


            @Override
            public void modify(Object element, String property, Object value) {
                // The viewer passes the table item here rather than the model object, so the
                // MessageGroupe is read from the item's data.
                Item item = (Item) element;
                boolean modified = false;
                MessageGroupe e = (MessageGroupe) item.getData();
                if (property.equals("reponse")) {
                    String v = (String) value;
                    // Both sides are trimmed before comparing, so old "ok " and new " ok" both
                    // give "ok" and nothing is saved; a null old response with an empty entry also
                    // counts as unchanged.
                    String oldVal = e.getReponse() == null ? "" : e.getReponse().trim();
                    String newVal = v.trim();
                    if (!oldVal.equals(newVal)) {
                        e.setReponse(newVal);
                        modified = true;
                    }
                }
                if (modified) {
                    // The row is refreshed and the group saved before the reply is built, so the
                    // reply's text is the trimmed response just stored.
                    viewerMG.update(e, null);
                    BaseMessageSecretaireDAO.getInstance().saveMessageGroupe(e, true);

                    // Création d'un nouveau message pour transmettre la réponse
                    Long dateCreated = new Long (Calendar.getInstance().getTimeInMillis());
                    // The reply goes from the current user back to the sender of the row's
                    // message, keeps that message's type and this message's link type and link id,
                    // and points to this message as its previous message.
                    MessageSecretaire msg = new MessageSecretaire();
                    msg.setIdUser(DossierHibernatePlugin.getCurrentUser().getId());
                    msg.setIdUserTo(e.getMessage().getIdUser());
                    msg.setMessageType(e.getMessage().getMessageType());
                    msg.setFreeText(e.getReponse());
                    msg.setIdLinkType(message.getIdLinkType());
                    msg.setIdLink(message.getIdLink());
                    msg.setCreatedDate(dateCreated);
                    msg.setPrevMessageSecretaire(message);
                    BaseMessageSecretaireDAO.getInstance().save(msg);
                    // The reply must be saved first so that its generated id can be passed on to
                    // create its group rows.
                    List<Integer> lstIdMessageSecretaire = new ArrayList<>();
                    lstIdMessageSecretaire.add(msg.getId());
                    BaseMessageSecretaireDAO.getInstance().saveMessageGroupe(lstIdMessageSecretaire);
                    MessageDialog.openInformation(dialog, "Information", "Message envoy\ufffd avec succ\ufffds!");
                    // Archiving closes the dialog, so at most one reply is sent per opening.
                    archive();
                }
            }
        };
        viewerMG.setLabelProvider(tableLableProvider);
        viewerMG.setCellModifier(cellModifier);
        viewerMG.setInput(lstMessageGroupe);

        MyLabel lblFrom = new MyLabel(parent, DE, SWT.NONE, toolkit);
        String uName = "";
        if (sendFromInfodata) {
            uName = "Syst\ufffdme: Message automatis\ufffd";
        } else {
            // Falls back to an empty name when the user cannot be found or has no personName.
            User user = BaseUserDAO.getInstance().get(message.getIdUser());
            if (user != null && user.personName != null)
                uName = user.personName;
        }
        MyLabel lblFromName = new MyLabel(parent, uName, SWT.READ_ONLY, toolkit);
        MyLabel lblOjbet = new MyLabel(parent, OBJET, SWT.NONE, toolkit);
        // The combo lists only message types whose isDeleted is 0, storing each type under its
        // index as a string key.
        cmbLstMsgType = new FormCombo(parent, SWT.READ_ONLY, toolkit);
        List<MessageType> lstMsgType = new ArrayList<MessageType>();
        lstMsgType = BaseMessageTypeDAO.getInstance().findFiltered(new String[] { "isDeleted" }, new Object[] { new Integer(0) });
        int iMessageType = -1;
        for (int i = 0; i < lstMsgType.size(); i++) {
            MessageType msgType = lstMsgType.get(i);
            cmbLstMsgType.add(msgType.getDescription());
            cmbLstMsgType.setData(String.valueOf(i), msgType);
            if (msgType.getId().intValue() == message.getMessageType().getId().intValue()) {
                iMessageType = i;
            }
        }
        // If the message's type is not among the listed types, the first entry is shown instead;
        // the combo is disabled, so it only displays the type.
        if (iMessageType == -1) iMessageType = 0;
        cmbLstMsgType.select(iMessageType);
        cmbLstMsgType.setEnabled(false);

        MyLabel lblText = new MyLabel(parent, MESSAGE, SWT.NONE, toolkit);
        txtText = new MyText(parent, toolkit, SWT.WRAP | SWT.READ_ONLY);
        txtText.setText(message.getFreeText());
        parent.setFocus();

        // Enabled only when this message has a previous message to show.
        MyButton btnPrevMessage = new MyButton(parent, PREV_MSG, SWT.PUSH, toolkit);
        btnPrevMessage.setEnabled(message.getPrevMessageSecretaire() != null);

        MyButton btnFermer = new MyButton(parent, FERMER, SWT.PUSH, toolkit);
        MyButton btnCancel = new MyButton(parent, ARCHIVER, SWT.PUSH, toolkit);
        // The archive button is disabled only when the message is already inactive and the current
        // user is its sender; e.g. keepActive 0 and sender equal to userId gives enable true, so
        // the button is off, while keepActive 1 keeps it on for anyone.
        boolean enable = message.getKeepActive().intValue() == 0;
        if (enable) {
        	enable = message.getIdUser().intValue() == userId;
        }
        btnCancel.setEnabled(!enable);

        btnPrevMessage.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent arg0) {
                // The previous message opens in its own dialog parented on this shell; it gets no
                // tree element, so archiving it does not refresh the tree.
                ShowMessageDialog dialog = new ShowMessageDialog(ShowMessageDialog.this.dialog, message.getPrevMessageSecretaire(), null);
                dialog.open();
            }
        });

        btnFermer.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent arg0) {
                setReadAndClose();
            }
        });

        btnCancel.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent arg0) {
                archive();
            }
        });

        // Labels sit 10 pixels from the left edge and end at 20% of the width; their values start
        // 5 pixels to the right of them.
        FormData data = new FormData();
        data.top = new FormAttachment(0, 10);
        data.left = new FormAttachment(0, 10);
        data.right = new FormAttachment(20);
        lblLiens.setLayoutData(data);
        // Each link is attached to the right of the control before it, starting from the links
        // label; the checkbox goes under the last link. When there are no links the label is
        // hidden but still serves as the anchor for the table.
        if (linkTexts.size() > 0) {
            Object control = lblLiens.getControl();
            for (Link link : linkTexts) {
                data = new FormData();
                data.top = new FormAttachment(0, 10);
                data.left = new FormAttachment((Control) control, 5);
                link.setLayoutData(data);
                control = link;
            }
            data = new FormData();
            data.top = new FormAttachment((Control) control, LibPlugin.getAjustedPosition());
            data.left = new FormAttachment(lblLiens.getControl(), 5);
            data.right = new FormAttachment(100, -10);
            chkKeepOpen.setLayoutData(data);
        } else {
            lblLiens.setVisible(false);
        }

        data = new FormData();
        // The table sits under the checkbox when one was created, otherwise under the links label.
        if (chkKeepOpen != null) {
            data.top = new FormAttachment(chkKeepOpen.getControl(), 10);
        } else {
            data.top = new FormAttachment(lblLiens.getControl(), 10);
        }
        data.left = new FormAttachment(0, 10);
        data.right = new FormAttachment(100, -10);
        data.height = 200;
        viewerMG.getTable().setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(viewerMG.getTable(), 15);
        data.left = new FormAttachment(0, 10);
        data.right = new FormAttachment(20);
        lblFrom.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(viewerMG.getTable(), 15);
        data.left = new FormAttachment(lblFrom.getControl(), 5);
        data.right = new FormAttachment(100, -10);
        lblFromName.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblFrom.getControl(), 0);
        data.left = new FormAttachment(0, 10);
        data.right = new FormAttachment(20);
        lblOjbet.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblFrom.getControl(), LibPlugin.getAjustedPosition());
        data.left = new FormAttachment(lblOjbet.getControl(), 0);
        data.right = new FormAttachment(100, -10);
        cmbLstMsgType.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblOjbet.getControl(), 10);
        data.left = new FormAttachment(0, 10);
        data.right = new FormAttachment(20);
        lblText.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(lblOjbet.getControl(), 10);
        data.left = new FormAttachment(lblText.getControl(), 5);
        data.right = new FormAttachment(100, -10);
        data.height = 70;
        data.width = 400;
        txtText.setLayoutData(data);

        // The buttons are chained from the right edge: close button at the edge, archive button to
        // its left, previous-message button to the left of that.
        data = new FormData();
        data.top = new FormAttachment(txtText.getControl(), 5);
        data.right = new FormAttachment(100, -5);
        data.width = 100;
        btnFermer.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(txtText.getControl(), 5);
        data.right = new FormAttachment(btnFermer.getControl(), -5);
        data.width = 100;
        btnCancel.setLayoutData(data);

        data = new FormData();
        data.top = new FormAttachment(txtText.getControl(), 5);
        data.right = new FormAttachment(btnCancel.getControl(), -5);
        data.width = 150;
        btnPrevMessage.setLayoutData(data);
    }

    /**
     * Single source of table rows for the content provider.
     */
    protected List<MessageGroupe> getMessgeGroupes() {
        return lstMessageGroupe;
    }

    /**
     * Sets each of read date, reader and keepActive 0 only if not already so, and writes the
     * message once if any of them changed; e.g. a message already read but still active only gets
     * keepActive cleared.
     */
    protected void archive() {
        boolean modified = false;
        if (message.getReadDate() == null) {
            message.setReadDate(new Long (Calendar.getInstance().getTimeInMillis()));
            modified = true;
        }
        if (message.getIdUserRead() == null) {
            message.setIdUserRead(DossierHibernatePlugin.getCurrentUser().getId());
            modified = true;
        }
        if (message.getKeepActive().intValue() != 0) {
            message.setKeepActive(new Integer(0));
            modified = true;
        }
        if (modified) {
            BaseMessageSecretaireDAO.getInstance().update(message);
        }

        // The tree is only refreshed when the dialog was opened from a tree element.
        if (treeElement != null) {
            IntroPlugin.getDefault().getTreeViewer().refresh(treeElement.getParent());
        }
        dialog.close();
    }

    /**
     * Unlike archive(), this leaves keepActive unchanged, so the message stays answerable; the
     * reader is only recorded when the read date is still empty.
     */
    protected void setReadAndClose() {
        if (message.getReadDate() == null) {
            message.setReadDate(new Long (Calendar.getInstance().getTimeInMillis()));
            message.setIdUserRead(DossierHibernatePlugin.getCurrentUser().getId());
            BaseMessageSecretaireDAO.getInstance().update(message);
        }
        dialog.close();
    }

    /**
     * Sizes the shell to its content, centers it on the parent, shows it, then hands control to
     * UI.waitForWindowToClose.
     */
    public void open() {
        dialog.pack();
        UI.centerComposite(dialog, dialog.getParent());
        dialog.open();
        UI.waitForWindowToClose(dialog);
    }

    /**
     * Gives the shell focus if it still exists before returning the ok flag.
     */
    public final boolean isOk() {
        if (!dialog.isDisposed()) {
            dialog.setFocus();
        }
        return ok;
    }
}

/*
 * Models one secretary message as a leaf node in the intro navigation tree. It provides the node's
 * label, read or unread icon and addressee overlay, and a context menu whose actions mark the
 * message read, keep or drop it as active, copy its patient, or open a reply dialog. Most actions
 * set fields on the shared message object, persist it through BaseMessageSecretaireDAO.update and
 * then refresh the tree at getParent(). The key handler applies the same mark-as-read step and
 * moves the selection to the next sibling. setListUnPatient pushes a copied patient into every
 * open view that exposes a patient list.
 */
package ca.ralvivio.dossier.treeelements;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PersonPerspective;
import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.MessageSecretaire;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseMessageSecretaireDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.hibernate.login.base.BaseUserDAO;
import ca.ralvivio.dossier.lib.IDossierView;
import ca.ralvivio.dossier.lib.ILstUnPatient;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.SendMessageNewDialog;
import ca.ralvivio.intro.IntroPlugin;
import ca.ralvivio.ofys.data.middle.dataobjects.XImageDecorator;
import ca.ralvivio.ofys.ui.controls.ITreeElements;

import java.util.Calendar;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;

public class MessageSecretaireElements implements ITreeElements
{

  /**
   * Menu labels are resolved from the Messages bundle once, when the class is initialised, so a
   * change of locale at run time does not reach them.
   */
  private static final String COPIER_LE_NUMERO_DE_DOSSIER_CONSERVER = Messages.getString("MessageSecretaireElements.COPIER_LE_NUMERO_DE_DOSSIER_CONSERVER"); //$NON-NLS-1$

  private static final String COPIER_LE_NUMERO_DE_DOSSIER_SUPPRIMER = Messages.getString("MessageSecretaireElements.COPIER_LE_NUMERO_DE_DOSSIER_SUPPRIMER"); //$NON-NLS-1$

  private static final String MESSAGE_COMPRIS_OK = Messages.getString("MessageSecretaireElements.MESSAGE_COMPRIS_OK"); //$NON-NLS-1$

  private static final String MESSAGE_LU_CONSERVER = Messages.getString("MessageSecretaireElements.MESSAGE_LU_CONSERVER"); //$NON-NLS-1$

  private static final String SUPPRIMER_MESSAGE = Messages.getString("MessageSecretaireElements.SUPPRIMER_MESSAGE"); //$NON-NLS-1$

  private static final String REPONDRE = Messages.getString("MessageSecretaireElements.REPONDRE"); //$NON-NLS-1$

  /**
   * The tree element that contains this node; getParent() returns that element's own parent, not
   * this one.
   */
  protected ITreeElements parent;
  

  /**
   * The persisted message that every getter and menu action reads and mutates in place.
   */
  public MessageSecretaire message;
  
  /**
   * Instances are only built here, so parent and message are always assigned together before the
   * element reaches the tree.
   */
  public static MessageSecretaireElements getInstance(ITreeElements parent, MessageSecretaire m)
  {
    MessageSecretaireElements instance = new MessageSecretaireElements();
    instance.parent = parent;
    instance.message = m;
    return instance;
  }

  /**
   * @return
   * @see ca.ralvivio.ofys.ui.controls.ITreeElements#getChildren()
   */
  public Object[] getChildren()
  {
    // No children
    return null;
  }

  /**
   * @return
   * @see ca.ralvivio.ofys.ui.controls.ITreeElements#getParent()
   */
  public Object getParent()
  {
    // Skips one level, so the refresh calls in the menu actions and key handler rebuild the
    // grandparent element.
    return this.parent.getParent();
  }

  /**
   * @return
   * @see ca.ralvivio.ofys.ui.controls.ITreeElements#hasChildren()
   */
  public boolean hasChildren()
  {
    return false;
  }

  /**
   * @return
   * @see ca.ralvivio.ofys.ui.controls.ITreeElements#getText()
   */
  public String getText()
  {
    // Builds "[(T) ]<date>: [<patient> -> ]<type>[: <text>] (<sender>)"; for example, type "Call",
    // free text " back ", no patient and a sender who is also the addressee gives "(T) <date>:
    // Call: back (<sender>)".
    String pt = ""; //$NON-NLS-1$
    if (this.message.getPatient() != null) {
      pt = new StringBuilder().append(this.message.getPatient().getName()).append(" -> ").toString();
    }
    String msg = this.message.getMessageType().getDescription();
    // Blank or whitespace-only free text is dropped so the label does not end with a dangling
    // colon.
    if (this.message.getFreeText() != null && this.message.getFreeText().trim().length() > 0) {
      msg = new StringBuilder().append(msg).append(": ").append(this.message.getFreeText().trim()).toString();
    }
    // The sender is loaded from the user table each time the label is drawn, which costs one DAO
    // call per rendered node.
    User from = BaseUserDAO.getInstance().load(this.message.getIdUser());
    String tache = ""; //$NON-NLS-1$
    // The marker is added only when the sender's id equals the addressee id, that is, a message
    // sent to oneself.
    if (from.getId().equals(this.message.getIdUserTo())) {
      tache = "(T) ";
    }
    return new StringBuilder().append(tache).append(DateUtil.ttoc(this.message.getCreatedDate().longValue(), true, false)).append(": ")
                              .append(pt).append(msg).append(" (").append(from.getName()).append(")").toString();
  }

  /**
   * @return
   * @see ca.ralvivio.ofys.ui.controls.ITreeElements#getImage()
   */
  public Image getImage()
  {
    // The icon depends only on whether a read date is set; keepActive does not affect it.
    String img = "msg_new.gif"; //$NON-NLS-1$
    if (this.message.getReadDate() != null) {
      img = "msg_read.gif"; //$NON-NLS-1$
    }
    return IconGetter.getIcon(Display.getDefault(), img);
  }

  /**
   * @return
   * @see ca.ralvivio.ofys.ui.controls.ITreeElements#getEditorClass()
   */
  public String getEditorClass()
  {
    return "MESSAGE:"; //$NON-NLS-1$
  }

  /**
   * @return
   * @see ca.ralvivio.ofys.ui.controls.ITreeElements#getEditorInput()
   */
  public IEditorInput getEditorInput()
  {
    return null;
  }

  public void decorate(IDecoration decoration)
  {
    // The overlay is shown only when a user is logged in and is the addressee; a message with no
    // addressee gets no overlay.
    if (DossierHibernatePlugin.getCurrentUser() != null && this.message.getIdUserTo() != null && this.message.getIdUserTo().equals(DossierHibernatePlugin.getCurrentUser().getId())) {
      try {
        // Any failure while loading or adding the overlay is swallowed, so the node is still drawn
        // without it.
        decoration.addOverlay(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), "red_decorator.gif")), IDecoration.BOTTOM_RIGHT); //$NON-NLS-1$
      } catch (Exception e) {
        // Ignore any failure to add the overlay
      }
    }
  }

  /**
   * @return
   * @see ca.ralvivio.ofys.ui.controls.ITreeElements#isEditRightOk()
   */
  public boolean isEditRightOk()
  {
    return true;
  }

  public boolean isShowRightOk()
  {
    // Whether the node is shown depends solely on the patient record database dialect being
    // Postgres.
    return ConnectionFactory.isPatientRecordDialectPostgres();
  }

  /**
   * @param control
   * @see ca.ralvivio.ofys.ui.controls.ITreeElements#showContextMenu(org.eclipse.swt.widgets.Control)
   */
  public void showContextMenu(Control control)
  {
    // Messages without an id have not been persisted yet, so no menu is offered for them.
    if (this.message.getId() != null) {
      Menu menu = new Menu(control);
      menu.setVisible(true);

      // An unread message offers two read actions that differ only in keepActive: 0 drops the
      // message from the active list, 1 keeps it.
      if (this.message.getReadDate() == null) {
        MenuItem item = new MenuItem(menu, SWT.CASCADE);
        item.setText(MESSAGE_COMPRIS_OK);
        item.addSelectionListener(new SelectionAdapter() {
          /**
           * @param e
           * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
           */
          public void widgetSelected(SelectionEvent e)
          {
            // The read timestamp, the reading user and the active flag are all set before the
            // single update call, so they are persisted together.
            MessageSecretaireElements.this.message.setReadDate(new Long(Calendar.getInstance()
              .getTimeInMillis()));
            MessageSecretaireElements.this.message.setIdUserRead(DossierHibernatePlugin.getCurrentUser().getId());
            MessageSecretaireElements.this.message.setKeepActive(new Integer(0));
            BaseMessageSecretaireDAO.getInstance().update(MessageSecretaireElements.this.message);
            // The refresh runs after the update so the tree picks up the new read state and icon.
            IntroPlugin.getDefault().getTreeViewer().refresh(MessageSecretaireElements.this.getParent());
          }
        });
        item = new MenuItem(menu, SWT.CASCADE);
        item.setText(MESSAGE_LU_CONSERVER);
        item.addSelectionListener(new SelectionAdapter() {
          /**
           * @param e
           * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
           */
          public void widgetSelected(SelectionEvent e)
          {
            MessageSecretaireElements.this.message.setReadDate(new Long(Calendar.getInstance()
              .getTimeInMillis()));
            MessageSecretaireElements.this.message.setIdUserRead(DossierHibernatePlugin.getCurrentUser().getId());
            MessageSecretaireElements.this.message.setKeepActive(new Integer(1));
            BaseMessageSecretaireDAO.getInstance().update(MessageSecretaireElements.this.message);
            IntroPlugin.getDefault().getTreeViewer().refresh(MessageSecretaireElements.this.getParent());
          }
        });
      } else if (this.message.getKeepActive().intValue() == 1) {
        // Already read and still active: the only status action left is to clear keepActive, which
        // deactivates the message rather than deleting its row.
        MenuItem item = new MenuItem(menu, SWT.CASCADE);
        item.setText(SUPPRIMER_MESSAGE);
        item.addSelectionListener(new SelectionAdapter() {
          /**
           * @param e
           * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
           */
          public void widgetSelected(SelectionEvent e)
          {
            MessageSecretaireElements.this.message.setKeepActive(new Integer(0));
            BaseMessageSecretaireDAO.getInstance().update(MessageSecretaireElements.this.message);
            IntroPlugin.getDefault().getTreeViewer().refresh(MessageSecretaireElements.this.getParent());
          }
        });
      }
      // The copy actions exist only when a patient is attached, since both publish that patient.
      if (this.message.getPatient() != null) {
        MenuItem item = new MenuItem(menu, SWT.CASCADE);
        item.setText(COPIER_LE_NUMERO_DE_DOSSIER_SUPPRIMER);
        item.addSelectionListener(new SelectionAdapter() {
          /**
           * @param e
           * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
           */
          public void widgetSelected(SelectionEvent e)
          {
            // PATIENT_COPY is static state on the plugin, so the copied patient is visible to the
            // rest of the application after this action.
            DossierHibernatePlugin.PATIENT_COPY = MessageSecretaireElements.this.message
              .getPatient();
            // Also loads the patient into every open dossier view's patient list, so the copy is
            // usable immediately.
            setListUnPatient(MessageSecretaireElements.this.message.getPatient());
            if (MessageSecretaireElements.this.message.getReadDate() != null) {
              MessageSecretaireElements.this.message.setReadDate(new Long(Calendar.getInstance()
                .getTimeInMillis()));
              MessageSecretaireElements.this.message.setIdUserRead(DossierHibernatePlugin.getCurrentUser().getId());
            }
            // This variant drops the message from the active list, while the next one keeps it
            // active.
            MessageSecretaireElements.this.message.setKeepActive(new Integer(0));
            BaseMessageSecretaireDAO.getInstance().update(MessageSecretaireElements.this.message);
          }
        });
        item = new MenuItem(menu, SWT.CASCADE);
        item.setText(COPIER_LE_NUMERO_DE_DOSSIER_CONSERVER);
        item.addSelectionListener(new SelectionAdapter() {
          /**
           * @param e
           * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
           */
          public void widgetSelected(SelectionEvent e)
          {
            DossierHibernatePlugin.PATIENT_COPY = MessageSecretaireElements.this.message
                    .getPatient();
            setListUnPatient(MessageSecretaireElements.this.message.getPatient());
            if (MessageSecretaireElements.this.message.getReadDate() != null) {
              MessageSecretaireElements.this.message.setReadDate(new Long(Calendar.getInstance()
                .getTimeInMillis()));
              MessageSecretaireElements.this.message.setIdUserRead(DossierHibernatePlugin.getCurrentUser().getId());
            }
            MessageSecretaireElements.this.message.setKeepActive(new Integer(1));
            BaseMessageSecretaireDAO.getInstance().update(MessageSecretaireElements.this.message);
            IntroPlugin.getDefault().getTreeViewer().refresh(MessageSecretaireElements.this.getParent());
          }
        });
      }
      // Reply is offered for every persisted message, whatever its read or patient state.
      MenuItem item = new MenuItem(menu, SWT.CASCADE);
      item.setText(REPONDRE);
      item.addSelectionListener(new SelectionAdapter() {
        /**
         * @param e
         * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
         */
        public void widgetSelected(SelectionEvent e)
        {
          // The dialog receives the message itself, so the reply can be based on it.
          SendMessageNewDialog dialog = new SendMessageNewDialog(LibPlugin.getDefault().getShell(),MessageSecretaireElements.this.message);
          dialog.open();
        }
      });
    }
  }

  protected void setListUnPatient(Patient pt)
  {
    // With no active workbench page nothing is updated, so the copy then lives only in
    // PATIENT_COPY.
    IWorkbenchPage page = ControlsPlugin.getActivePage();
    if (page != null) {
      IViewReference[] iRef = page.getViewReferences();

      for (IViewReference reference : iRef) {
        // Passing false returns only views that are already instantiated; views that were never
        // opened are skipped rather than created.
        IViewPart part = reference.getView(false);

        // Only views implementing IDossierView and exposing a non-null patient list receive the
        // patient.
        if (part instanceof IDossierView) {
          ILstUnPatient view = ((IDossierView) part).getLstUnPatient();
          if (view != null) {
            view.setPatient(pt, null);
          }
        }
      }
    }
  }

  public int showForPerspective()
  {
    // The flags are combined with OR, so the node is shown in both the dossier and person
    // perspectives.
    return DossierPerspective.FLAG | PersonPerspective.FLAG;
  }

  /**
   * @return
   * @see java.lang.Object#hashCode()
   */
  public int hashCode()
  {
    // Joins the two hash values with a space and hashes that string, so parent 17 and message 42
    // hash the text "17 42".
    int h = new StringBuilder().append(this.parent.hashCode()).append(" ").append(
    this.message.hashCode()).toString().hashCode();
    return h;
  }

  /**
   * @param toCompare
   * @return
   * @see java.lang.Object#equals(java.lang.Object)
   */
  public boolean equals(Object toCompare)
  {
    boolean ret = false;
    if (toCompare instanceof MessageSecretaireElements) {
      // Equality rests on the combined hash, so two elements wrapping the same message under the
      // same parent compare equal.
      if (toCompare.hashCode() == this.hashCode()) {
        ret = true;
      }
    }
    return ret;
  }

  /**
   * Marks the message as read, refreshes the tree and moves the selection to the next sibling.
   * 
   * @param control
   * @param e
   * @see ca.ralvivio.ofys.ui.controls.ITreeElements#doKeyListener(org.eclipse.swt.widgets.Control,
   *      org.eclipse.swt.events.KeyEvent)
   */
  public void doKeyListener(Control control, KeyEvent e)
  {
    // Assumes the key event came from a Tree; any other widget raises a ClassCastException before
    // the message is touched.
    Tree selection = (Tree) e.widget;
    TreeItem[] selectedItem = selection.getSelection();
    TreeItem t = null;
    if (selectedItem != null && selectedItem.length > 0) {
      t = selectedItem[0];
    }
    TreeItem itemToSelect = null;
    // Top-level items have no parent item, so no next sibling is searched for them and the
    // selection is left to the refresh.
    if (t != null && t.getParentItem() != null) {
      TreeItem[] siblingItems = t.getParentItem().getItems();
      boolean setSelectedNext = false;
      TreeItem firstItem = null;
      // Walks the siblings until the selected item is passed and then takes the following one;
      // with siblings A, B, C and B selected the result is C, and with C selected nothing is
      // chosen.
      for (TreeItem treeItem : siblingItems) {
        if (firstItem == null) {
          firstItem = treeItem;
        }
        if (setSelectedNext) {
          itemToSelect = treeItem;
          break;
        }
        if (treeItem.equals(t)) {
          setSelectedNext = true;
        }
      }
    }
    // Same mark-as-read step as the first read menu action: timestamp, reading user, keepActive 0,
    // then update and refresh.
    this.message.setReadDate(new Long(Calendar.getInstance().getTimeInMillis()));
    this.message.setIdUserRead(DossierHibernatePlugin.getCurrentUser().getId());
    this.message.setKeepActive(new Integer(0));
    BaseMessageSecretaireDAO.getInstance().update(this.message);
    IntroPlugin.getDefault().getTreeViewer().refresh(this.getParent());
    // The sibling was found before the update and refresh, so the new selection is taken from the
    // tree as it was shown.
    if (itemToSelect != null) {
      selection.setSelection(itemToSelect);
    }
  }

  public long getDateElement()
  {
    // Returns no date for this element type.
    return 0;
  }

  public int getUserStatus()
  {
    return 0;
  }

  /**
   * Status changes are ignored, so getUserStatus keeps returning 0.
   */
  public void setUserStatus(int i)
  {
    // Nothing to be done here
  }

  public XImageDecorator getDecorators()
  {
    // No extra decorators are supplied; the overlay comes from decorate instead.
    return null;
  }

}

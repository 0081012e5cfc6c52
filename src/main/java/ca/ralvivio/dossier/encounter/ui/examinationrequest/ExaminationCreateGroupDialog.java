/*
 * A modal SWT dialog that asks for an examination group name and then either renames the group it
 * was given or saves the listed request examinations into a new or existing group. The constructor
 * builds the controls, centres the shell over the first workbench window and runs its own event
 * loop until the shell is disposed, so the caller blocks and reads the outcome through
 * getExaminationGroup afterwards. OK (button or Enter in the name field) goes through ok(), which
 * calls renameGroup when a group was passed in and createGroup otherwise; Cancel (button or
 * Escape) only closes. The group field is the shared state: it is the input on entry and the
 * result on exit.
 */
package ca.ralvivio.dossier.encounter.ui.examinationrequest;

import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormText;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.hibernate.ExaminationGroup;
import ca.ralvivio.dossier.hibernate.ExaminationGroupExamination;
import ca.ralvivio.dossier.hibernate.ExaminationRequestExamination;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseExaminationGroupDAO;
import ca.ralvivio.dossier.hibernate.base.BaseExaminationGroupExaminationDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ExaminationCreateGroupDialog {

  private static final String CREER_UN_GROUPE_DEXAMENS = Messages.getString("ExaminationCreateGroupDialog.CREER_UN_GROUPE_DEXAMENS"); //$NON-NLS-1$
  /**
   * Nom du groupe
   */
  private static final String NOM_DU_GROUPE = Messages.getString("ExaminationCreateGroupDialog.NOM_DU_GROUPE"); //$NON-NLS-1$
  /**
   * OK
   */
  private static final String OK = Messages.getString("ExaminationCreateGroupDialog.OK"); //$NON-NLS-1$
  /**
   * Annuler
   */
  private static final String ANNULER = Messages.getString("ExaminationCreateGroupDialog.ANNULER"); //$NON-NLS-1$
  /**
   * Avertissement
   */
  private static final String AVERTISSEMENT = Messages.getString("ExaminationCreateGroupDialog.AVERTISSEMENT"); //$NON-NLS-1$
  /**
   * Entrez un nom pour le groupe d\'examen
   */
  private static final String ENTREZ_UN_NOM_POUR_LE_GROUPE_DEXAMEN = Messages.getString("ExaminationCreateGroupDialog.ENTREZ_UN_NOM_POUR_LE_GROUPE_DEXAMEN"); //$NON-NLS-1$
  /**
   * These keys are looked up under the ExaminationRequestEditor prefix of Messages, not under this
   * dialog's own prefix.
   */
  private static final String GROUP = Messages.getString("ExaminationRequestEditor.GROUP"); //$NON-NLS-1$
  private static final String CONFIRMER_REMPLACEMENT = Messages.getString("ExaminationRequestEditor.CONFIRMER_REMPLACEMENT"); //$NON-NLS-1$
  private static final String ACTIVE_ONLY_FOR_ACTIVE_PROF = Messages.getString("ExaminationRequestEditor.ACTIVE_ONLY_FOR_ACTIVE_PROF"); //$NON-NLS-1$
  private static final String NOM_EXISTANT = Messages.getString("ExaminationRequestEditor.NOM_EXISTANT"); //$NON-NLS-1$
  private static final String NOM_EXISTANT_CHOSIR_AUTRE = Messages.getString("ExaminationRequestEditor.NOM_EXISTANT_CHOSIR_AUTRE"); //$NON-NLS-1$

  private final Shell dialog;
  private FormText txtGroupName;
  private FormButton chkActiveProfOnly;
  /**
   * Read only when createGroup runs; each entry's examination becomes one group link.
   */
  private final List<ExaminationRequestExamination> lstExamination;
  /**
   * Null selects create mode and non-null selects rename mode; after a create it holds the created
   * or reused group, or null when saving a link failed.
   */
  private ExaminationGroup group;
  /**
   * Becomes the owner of a new group only when the checkbox is ticked, and is compared by id
   * against the owner of an existing private group; it may be null.
   */
  protected Professionnal professionnal = null;

  public ExaminationCreateGroupDialog(Shell parent, List<ExaminationRequestExamination> lstExamination, Professionnal professionnal, ExaminationGroup g, FormToolkit toolkit) {
    this.lstExamination = lstExamination;
    this.professionnal = professionnal;
    this.group = g;

    dialog = new Shell(parent,
        SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM | SWT.BORDER);
    dialog.setText(CREER_UN_GROUPE_DEXAMENS);
    dialog.setLocation((parent.getDisplay().getBounds().width - 250) / 2,
        (parent.getDisplay().getBounds().height - 350) / 2);
    createControls(dialog, toolkit);
    dialog.pack();
    // Overrides the packed size, so the dialog is always 300 by 170 whatever its contents measure.
    dialog.setSize(300, 170);
    // Centre le dialogue sur la fenêtre principale
    final Rectangle clientArea = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell().getClientArea();
    final Point locationWorkbenchWindow = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell().getLocation();

    // Centres on the first workbench window's client area, for example a 1200-wide area at x=100
    // with a 300-wide dialog gives x = 600 + 100 - 150 = 550.
    dialog.setLocation((clientArea.width / 2) + locationWorkbenchWindow.x - (dialog.getSize().x / 2), locationWorkbenchWindow.y + (clientArea.height / 2) - (dialog.getSize().y / 2));
    dialog.open();
    // Blocks the constructor until ok or cancel closes the shell, or the user closes it from the
    // title bar.
    while (!dialog.isDisposed()) {
      if (!Display.getDefault().readAndDispatch()) {
        Display.getDefault().sleep();
      }
    }
  }

  private void createControls(Composite parent, FormToolkit toolkit) {
    FormLayout layout = new FormLayout();
    layout.marginHeight = 10;
    layout.marginWidth = 10;
    layout.spacing = 5;
    parent.setLayout(layout);
    FormLabel lblGroupName = new FormLabel(parent, NOM_DU_GROUPE,
        SWT.NONE, toolkit);
    txtGroupName = new FormText(parent, toolkit);
    chkActiveProfOnly = new FormButton(parent, ACTIVE_ONLY_FOR_ACTIVE_PROF,
        SWT.CHECK, toolkit);
    // In rename mode the checkbox is disabled because renameGroup never reads it and never changes
    // ownership.
    if (this.group != null) {
      this.txtGroupName.setText(this.group.getName());
      this.chkActiveProfOnly.setEnabled(false);
    }
    FormButton btnOk = new FormButton(parent, OK, SWT.PUSH, toolkit);
    btnOk.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent arg0) {
        ok();
      }
    });
    FormButton btnCancel = new FormButton(parent, ANNULER, SWT.PUSH,
        toolkit);
    txtGroupName.addKeyListener(new KeyAdapter() {

      @Override
      public void keyPressed(KeyEvent e) {
        // Enter is detected either as keypad Enter or as key code SWT.CR, the ASCII carriage return;
        // SWT.ESC is ASCII Escape.
        final boolean hasDoneCR = (e.keyCode == SWT.KEYPAD_CR) || (e.keyCode == SWT.CR);
        // Setting doit to false stops the field from handling the key itself before the dialog
        // acts on it.
        if (hasDoneCR) {
          e.doit = false;
          ok();
        } else if (e.character == SWT.ESC) {
          e.doit = false;
          cancel();
        }
      }
    });
    btnCancel.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent arg0) {
        cancel();
      }
    });
    // OK spans 4% to 48% of the width and Cancel spans 52% to 96%, both anchored to the bottom;
    // the label, field and checkbox stack from the top.
    FormData data = new FormData();
    data.bottom = new FormAttachment(100);
    data.left = new FormAttachment(52);
    data.right = new FormAttachment(96);
    btnCancel.setLayoutData(data);

    data = new FormData();
    data.bottom = new FormAttachment(100);
    data.left = new FormAttachment(4);
    data.right = new FormAttachment(48);
    btnOk.setLayoutData(data);

    data = new FormData();
    data.top = new FormAttachment(0);
    data.left = new FormAttachment(0);
    lblGroupName.setLayoutData(data);

    data = new FormData();
    data.top = new FormAttachment(lblGroupName);
    data.left = new FormAttachment(0);
    data.right = new FormAttachment(100);
    txtGroupName.setLayoutData(data);

    data = new FormData();
    data.top = new FormAttachment(txtGroupName);
    data.left = new FormAttachment(0);
    chkActiveProfOnly.setLayoutData(data);

    toolkit.adapt(parent);
  }

  protected void ok() {
    // A name that is empty after trimming only shows a warning and leaves the dialog open.
    if (this.txtGroupName.getText().trim().length() > 0) {
      if (this.group != null) {
        // The dialog stays open on failure so the user can type another name.
        boolean renamed = renameGroup();
        if (renamed) {
          dialog.close();
        }
      } else {
        // createGroup returns null on refusal, declined replacement or save failure, and in each
        // of those cases the dialog stays open.
        this.group = createGroup(this.txtGroupName.getText().trim());
        if (this.group != null) {
          dialog.close();
        }
      }
    } else {
      MessageDialog.openWarning(this.dialog, AVERTISSEMENT, ENTREZ_UN_NOM_POUR_LE_GROUPE_DEXAMEN);
    }
  }

  private boolean renameGroup() {
    boolean ok = false;
    if (this.group != null) {
      // Names are stored uppercased, and any existing group with that name, including this same
      // group, makes the rename refuse with a warning.
      String newGroupName = this.txtGroupName.getText().trim().toUpperCase();
      ExaminationGroup groupFound = BaseExaminationGroupDAO.getInstance().findByName(newGroupName);
      if (groupFound == null) {
        // On peut renommer le groupe
        this.group.setName(newGroupName);
        this.group.save();
        ok = true;
      } else {
        MessageDialog.openWarning(this.dialog, NOM_EXISTANT, NOM_EXISTANT_CHOSIR_AUTRE);
      }
    }
    return ok;
  }

  /**
   * Returns the group that received the examinations, or null when the name belongs to another
   * professional's private group, the replacement is declined or saving a link fails.
   */
  private ExaminationGroup createGroup(String name) {
    Professionnal prof = null;
    // The current professional becomes the owner only when the checkbox is ticked; otherwise a new
    // group is public.
    if (this.chkActiveProfOnly.getSelection()) {
      prof = this.professionnal;
    }
    ExaminationGroup group = BaseExaminationGroupDAO.getInstance().findByName(name.trim());
    // An existing public group, or a private one owned by the current professional (compared by
    // id), is cleared of its links after confirmation and then reused; a private group owned by
    // someone else, or any private group when no professional is set, is refused with a warning.
    if (group != null) {
      // Le groupe existe déjà, on va demander à l'utilisateur s'il désire le remplacer :
      // on va supprimer tous les examens de ce groupe
      if (group.getProfessionnal() == null) {
        // On utilise un groupe public
        if (MessageDialog.openConfirm(this.dialog, GROUP + group.getName(), CONFIRMER_REMPLACEMENT)) {
          // After this deletion the reused group ends up holding only the examinations from this
          // dialog.
          BaseExaminationGroupExaminationDAO.getInstance().deleteByExaminationGroup(group);
          // Ticking the checkbox turns a reused public group into a private group of the current
          // professional.
          if (prof != null) {
            // Le groupe existant est modifié pour appartenir au professionnel
            group.setProfessionnal(prof);
            group.save();
          }
        } else {
          // Declining the replacement returns null, so nothing is written and ok() keeps the
          // dialog open.
          return null;
        }
      } else {
        // C'est un groupe privé et le professionnel possède lui aussi un groupe privé qui porte le même nom
        if (this.professionnal == null || group.getProfessionnal().getId().intValue() != this.professionnal.getId().intValue()) {
          // Les deux groupes sont différents, et le groupe courant n'est pas utilisé
          MessageDialog.openWarning(this.dialog, NOM_EXISTANT, NOM_EXISTANT_CHOSIR_AUTRE);
          return null;
        } else {
          // Les deux groupes sont identiques, on supprime les examens du groupe qu'on désire mettre à jour
          if (MessageDialog.openConfirm(this.dialog, GROUP + group.getName(), CONFIRMER_REMPLACEMENT)) {
            // Ownership stays unchanged in this branch, whatever the checkbox says.
            BaseExaminationGroupExaminationDAO.getInstance().deleteByExaminationGroup(group);
          } else {
            return null;
          }
        }
      }
    } else {
      // Dans ce cas, le nom du groupe est inexistant
      group = new ExaminationGroup();
      // The new group is saved before the loop so that each link refers to a stored group.
      group.setName(name.trim().toUpperCase());
      if (prof != null) {
        group.setProfessionnal(prof);
      }
      group.save();
    }
    try {
      // One link is saved per list entry, so repeated examinations give repeated links and an
      // empty list leaves the group without links.
      for (ExaminationRequestExamination examination : this.lstExamination) {
        ExaminationGroupExamination examinationGroup = new ExaminationGroupExamination();
        examinationGroup.setExamination(examination.getExamination());
        examinationGroup.setExaminationGroup(group);
        examinationGroup.save();
      }
    } catch (Exception e) {
      // Any failure while saving a link makes the method return null, so the dialog stays open and
      // the field reads null afterwards.
      LibPlugin.log("erreur", e); //$NON-NLS-1$
      group = null;
    }
    return group;
  }

  protected void cancel() {
    // Closing disposes the shell and ends the constructor's loop; group keeps the value it had,
    // which is the passed-in group in rename mode and null in create mode.
    dialog.close();
  }

  /**
   * Meaningful only after the constructor has returned, since the constructor blocks until the
   * dialog closes.
   */
  public ExaminationGroup getExaminationGroup() {
    return this.group;
  }

}

/*
 * Asks the user to resolve a possible duplicate patient in a modal window that lists the candidate
 * patients as checkable tree rows. The constructor builds the controls and then runs the event
 * loop until the shell is disposed, so the caller reads the outcome from the getters only after
 * construction returns. A mouse handler keeps at most one row checked. The select button records
 * the checked row's patient, and the new-patient button sets the add flag only when no row is
 * checked. Cancel, or closing the window, leaves selectedPatient null and addNewPatient false.
 */
package ca.ralvivio.dossier.person.ui.patient;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.ofys.ui.controls.form.FormGroup;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.ofys.ui.library.UI;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ShowPossibleDuplicatePatientDialog {
    private final static String AVERTISSEMENT = Messages.getString("ShowPossibleDuplicatePatientDialog.AVERTISSEMENT"); //$NON-NLS-1$
    private final static String PATIENT_EXISTANT = Messages.getString("ShowPossibleDuplicatePatientDialog.PATIENT_EXISTANT"); //$NON-NLS-1$
    private final static String COCHER_LIGNE = Messages.getString("ShowPossibleDuplicatePatientDialog.COCHER_LIGNE"); //$NON-NLS-1$
    private final static String CE_PATIENT = Messages.getString("ShowPossibleDuplicatePatientDialog.CE_PATIENT"); //$NON-NLS-1$
    private final static String POUR_SELECTIONNER = Messages.getString("ShowPossibleDuplicatePatientDialog.POUR_SELECTIONNER"); //$NON-NLS-1$
    private final static String SI_NOUVEAU_PATIENT = Messages.getString("ShowPossibleDuplicatePatientDialog.SI_NOUVEAU_PATIENT"); //$NON-NLS-1$
    private final static String POUR_AJOUTER = Messages.getString("ShowPossibleDuplicatePatientDialog.POUR_AJOUTER"); //$NON-NLS-1$
    private final static String ANNULER = Messages.getString("ShowPossibleDuplicatePatientDialog.ANNULER"); //$NON-NLS-1$
    private final Shell shell;
    /**
     * Holds every tree row created by addTreeItem. The button handlers and the mouse handler scan
     * it for checked rows.
     */
    final List<TreeItem> lstTreeItem = new ArrayList<TreeItem>();
    /**
     * Stays null unless the select button is pressed while a row is checked.
     */
    private Patient selectedPatient = null;
    private boolean addNewPatient = false;
    protected List<Patient> lstPatient;

    @SuppressWarnings("restriction")
    public ShowPossibleDuplicatePatientDialog(final Shell parent, final List<Patient> lst) {
        lstPatient = lst;
        shell = new Shell(parent, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
        shell.setText(ShowPossibleDuplicatePatientDialog.AVERTISSEMENT);
        createControls(shell);
        shell.setSize(400, 400);
        UI.centerComposite(shell, parent);
        shell.open();
        // Main loop for this modal dialog
        while (!shell.isDisposed()) {
            if (!Display.getDefault().readAndDispatch())
                Display.getDefault().sleep();
        }
    }

    @SuppressWarnings("restriction")
    private void createControls(final Composite parent) {
        final FormLayout layout = new FormLayout();
        layout.marginBottom = 5;
        layout.marginHeight = 5;
        layout.spacing = 5;
        parent.setLayout(layout);

        final FormToolkit toolkit = new FormToolkit(shell.getDisplay());
        toolkit.setBackground(LibPlugin.white);
        toolkit.adapt(parent);

        toolkit.adapt(parent);
        // The toolkit is released together with the dialog's top composite.
        parent.addDisposeListener(new DisposeListener() {
            @Override
            public void widgetDisposed(final DisposeEvent e) {
                toolkit.dispose();
            }
        });
        // Builds the instruction text from message strings joined by carriage returns. Each "<< "
        // line names one of the two action buttons.
        final MyLabel lblTitle =
                new MyLabel(parent, new StringBuilder(String.valueOf(ShowPossibleDuplicatePatientDialog.PATIENT_EXISTANT)).append('\r').append('\r').append(ShowPossibleDuplicatePatientDialog.COCHER_LIGNE)
                        .append('\r').append("<< ").append(ShowPossibleDuplicatePatientDialog.CE_PATIENT).append(ShowPossibleDuplicatePatientDialog.POUR_SELECTIONNER).append('\r')
                        .append("<< ").append(ShowPossibleDuplicatePatientDialog.SI_NOUVEAU_PATIENT).append(ShowPossibleDuplicatePatientDialog.POUR_AJOUTER).toString(),
                        SWT.WRAP, toolkit); //$NON-NLS-1$
        final FormGroup grpChoice = new FormGroup(parent, SWT.NONE, toolkit);
        toolkit.adapt(grpChoice);
        grpChoice.setLayout(new FormLayout());
        // SINGLE limits selection to one row, and CHECK adds a checkbox to each row.
        final Tree treeChoice = new Tree(grpChoice, SWT.SINGLE | SWT.CHECK | SWT.H_SCROLL);
        addPatient(treeChoice);
        final MyButton btnSelect = new MyButton(parent, ShowPossibleDuplicatePatientDialog.CE_PATIENT, SWT.PUSH, toolkit);
        btnSelect.setBackground(LibPlugin.white);
        btnSelect.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                ShowPossibleDuplicatePatientDialog.this.onSelectPatient();
            }
        });
        final MyButton btnNewPatient = new MyButton(parent, ShowPossibleDuplicatePatientDialog.SI_NOUVEAU_PATIENT, SWT.PUSH, toolkit);
        btnNewPatient.setBackground(LibPlugin.white);
        btnNewPatient.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                ShowPossibleDuplicatePatientDialog.this.onNewPatient();
            }
        });

        final MyButton btnCancel = new MyButton(parent, ShowPossibleDuplicatePatientDialog.ANNULER, SWT.PUSH, toolkit);
        btnCancel.setBackground(LibPlugin.white);
        btnCancel.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                ShowPossibleDuplicatePatientDialog.this.onCancel();
            }
        });

        // Toggles the row under the pointer, then unchecks every other checked row, so at most one
        // row stays checked. A click on empty space gives a null item, and the loop then unchecks
        // all rows.
        treeChoice.addListener(SWT.MouseDown, new Listener() {
            @Override
            public void handleEvent(final Event event) {
                final Point point = new Point(event.x, event.y);
                final TreeItem item = treeChoice.getItem(point);
                if (item != null) {
                    if (item.getChecked()) {
                        treeChoice.deselect(item);
                        item.setChecked(false);
                    } else {
                        treeChoice.setSelection(item);
                        item.setChecked(true);
                    }
                }
                for (final TreeItem t : lstTreeItem) {
                    if (t.getChecked()) {
                        if (!t.equals(item)) {
                            t.setChecked(false);
                        }
                    }
                }
            }
        });

        // The label is pinned to the top. The buttons stack upward from the bottom: cancel, then
        // new patient, then select. The tree group fills the space between the label and the
        // select button.
        FormData data = new FormData();
        data.left = new FormAttachment(0, 5);
        data.right = new FormAttachment(100, -5);
        data.top = new FormAttachment(0, 5);
        lblTitle.setLayoutData(data);

        data = new FormData();
        data.left = new FormAttachment(0, 5);
        data.right = new FormAttachment(100, -5);
        data.top = new FormAttachment(lblTitle.getControl(), 5);
        data.bottom = new FormAttachment(btnSelect.getControl(), 0);
        grpChoice.setLayoutData(data);

        data = new FormData();
        data.left = new FormAttachment(0, 5);
        data.right = new FormAttachment(100, -5);
        data.bottom = new FormAttachment(btnNewPatient.getControl());
        btnSelect.setLayoutData(data);

        data = new FormData();
        data.left = new FormAttachment(0, 5);
        data.right = new FormAttachment(100, -5);
        data.bottom = new FormAttachment(btnCancel.getControl());
        btnNewPatient.setLayoutData(data);

        data = new FormData();
        data.left = new FormAttachment(0, 5);
        data.right = new FormAttachment(100, -5);
        data.bottom = new FormAttachment(100, 0);
        btnCancel.setLayoutData(data);

        // Makes the tree fill its whole group.
        data = new FormData();
        data.left = new FormAttachment(0);
        data.top = new FormAttachment(0);
        data.right = new FormAttachment(100);
        data.bottom = new FormAttachment(100, 0);
        treeChoice.setLayoutData(data);
    }

    /**
     * Does nothing while any row is checked, so the user must uncheck it first. Otherwise it sets
     * the add flag and closes the dialog.
     */
    void onNewPatient() {
        boolean someChecked = false;
        for (final TreeItem t : lstTreeItem) {
            if (t.getChecked()) {
                someChecked = true;
                break;
            }
        }
        if (!someChecked) {
            setAddNewPatient(true);
            onCancel();
        }

    }

    /**
     * Takes the patient of the first checked row. When nothing is checked, selectedPatient stays
     * as it was and the dialog stays open.
     */
    void onSelectPatient() {
        for (final TreeItem t : lstTreeItem) {
            if (t.getChecked()) {
                selectedPatient = (Patient) t.getData();
                break;
            }
        }
        if (selectedPatient != null) {
            shell.close();
        }
    }

    void onCancel() {
        shell.close();
    }

    /**
     * Adds one row per candidate, labelled as name, formatted birth date and gender in
     * parentheses.
     */
    private void addPatient(final Tree treeChoice) {
        for (final Patient p : lstPatient) {
            addTreeItem(new StringBuilder(String.valueOf(p.getName())).append(", ").append(DateUtil.dtoc(p.getPerson().getBirthDate())).append(" (").append(p //$NON-NLS-1$ //$NON-NLS-2$
                    .getPerson().getGender()).append(")").toString(), //$NON-NLS-1$ //$NON-NLS-2$
                    p, treeChoice);
        }
    }

    /**
     * The parent must be a Tree or a TreeItem; any other type fails the cast in the else branch.
     * Rows start unchecked and are recorded in lstTreeItem.
     */
    private void addTreeItem(final String text, final Object data, final Object treeParent) {
        TreeItem treeChoiceItem;
        if (treeParent instanceof Tree) {
            treeChoiceItem = new TreeItem((Tree) treeParent, SWT.NONE);
        } else {
            treeChoiceItem = new TreeItem((TreeItem) treeParent, SWT.NONE);
        }
        treeChoiceItem.setText(text);
        treeChoiceItem.setData(data);
        treeChoiceItem.setChecked(false);
        lstTreeItem.add(treeChoiceItem);
    }

    /**
     * Non-null only after the select button closed the dialog with a checked row.
     */
    public Patient getSelectedPatient() {
        return selectedPatient;
    }

    /**
     * @return the addNewPatient
     */
    public final boolean isAddNewPatient() {
        return addNewPatient;
    }

    /**
     * @param addNewPatient the addNewPatient to set
     */
    public final void setAddNewPatient(final boolean addNewPatient) {
        this.addNewPatient = addNewPatient;
    }
}

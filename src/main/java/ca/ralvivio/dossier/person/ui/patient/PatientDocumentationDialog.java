/*
 * Shows a modal SWT dialog where the user picks which of a patient's medications to document and
 * which languages to show for the patient and professional outputs. The constructor builds the
 * widgets, restores the last saved choices from an XML settings file, centres the shell and runs
 * its own event loop, so it returns only once the shell is disposed. Checkbox and combo listeners
 * keep four boolean language flags in step with the widgets. onOk collects the Drug objects of
 * checked medication rows, saves the current choices and closes. Callers read every result through
 * the getters after the constructor returns.
 */
package ca.ralvivio.dossier.person.ui.patient;

import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.Medication;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseMedicationDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.Messages;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Callers construct it and then query the getters, because all interaction happens inside the
 * constructor's blocking event loop.
 */
public class PatientDocumentationDialog {

    private static final String DOCUMENTATION = Messages.getString("PatientDocumentationDialog.DOCUMENTATION"); //$NON-NLS-1$
    private static final String AFFICHER_PATIENT = Messages.getString("PatientDocumentationDialog.AFFICHER_PATIENT"); //$NON-NLS-1$
    private static final String LANGUE_DU_PATIENT = Messages.getString("PatientDocumentationDialog.LANGUE_DU_PATIENT"); //$NON-NLS-1$
    private static final String AFFICHER_PROFESSIONNEL = Messages.getString("PatientDocumentationDialog.AFFICHER_PROFESSIONNEL"); //$NON-NLS-1$
    private static final String LANGUE_DU_PROFESSIONNEL = Messages.getString("PatientDocumentationDialog.LANGUE_DU_PROFESSIONNEL"); //$NON-NLS-1$
    private static final String FRANCAIS = Messages.getString("PatientDocumentationDialog.FRANCAIS"); //$NON-NLS-1$
    private static final String ANGLAIS = Messages.getString("PatientDocumentationDialog.ANGLAIS"); //$NON-NLS-1$
    private static final String TOUS = Messages.getString("PatientDocumentationDialog.TOUS"); //$NON-NLS-1$
    private static final String CHOIX_DES_MEDICAMENTS = Messages.getString("PatientDocumentationDialog.CHOIX_DES_MEDICAMENTS"); //$NON-NLS-1$
    private static final String MEDICATIONS_ACTIVES = Messages.getString("PatientDocumentationDialog.MEDICATIONS_ACTIVES"); //$NON-NLS-1$
    private static final String MEDICATIONS_INACTIVES = Messages.getString("PatientDocumentationDialog.MEDICATIONS_INACTIVES"); //$NON-NLS-1$
    /**
     * The select-all button tells its two states apart by comparing its label with
     * SELECTIONNEZ_TOUS, so this string and SELECTIONNEZ_TOUS must differ for the toggle to flip.
     */
    final static String DESELECTIONNEZ_TOUS = Messages.getString("PatientDocumentationDialog.DESELECTIONNEZ_TOUS"); //$NON-NLS-1$
    final static String SELECTIONNEZ_TOUS = Messages.getString("PatientDocumentationDialog.SELECTIONNEZ_TOUS"); //$NON-NLS-1$
    private static final String OBTENIR_DOCUMENTATION = Messages.getString("PatientDocumentationDialog.OBTENIR_DOCUMENTATION"); //$NON-NLS-1$
    private static final String ANNULER = Messages.getString("PatientDocumentationDialog.ANNULER"); //$NON-NLS-1$

    private final Shell shell;
    /**
     * Holds only the medication leaf rows, never the two category headers, so select-all and onOk
     * touch drug rows alone; each row's data is a Drug.
     */
    final List lstTreeItem = new ArrayList();
    private final Patient patient;

    /**
     * Filled only by onOk, so it stays empty when the dialog is cancelled or closed from the title
     * bar.
     */
    private final List lstDrugsToDocument = new ArrayList();

    Combo cmbLanguagePatient;
    Button chkShowPatient;
    Combo cmbLanguageProfessionnal;
    Button chkShowProfessionnal;

    /**
     * Created in the constructor and released by the shell's dispose listener.
     */
    final Color white;

    private boolean isOk = false;

    /**
     * The defaults match the initial widgets: both checkboxes checked and both combos at index 0,
     * which the listeners map to French only (index 0 French, 1 English, 2 both, unchecked box
     * clears both).
     */
    protected boolean showPatientFrench = true;
    protected boolean showPatientEnglish = false;
    protected boolean showProfessionnalFrench = true;
    protected boolean showProfessionnalEnglish = false;

    public PatientDocumentationDialog(Shell parent, Patient patient) {
        this.patient = patient;
        shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
        shell.setText(DOCUMENTATION);
        white = new Color(shell.getDisplay(), 255, 255, 255);

        // Must run before getPatientDocChoice, which writes saved values into these widgets.
        createControls(shell);

        getPatientDocChoice();

        // The shell is packed to its preferred size first, and its width is forced to 700 only
        // when the packed width is under 350.
        shell.pack();

        if (shell.getSize().x < 350) {
            shell.setSize(700, shell.getSize().y);
        }

        // Centres on the default display's client area, e.g. a 1920x1080 area and a 700x600 shell
        // give location (610, 240).
        final Rectangle clientArea = Display.getDefault().getClientArea();
        shell.setLocation((clientArea.width - shell.getSize().x) / 2, (clientArea.height - shell.getSize().y) / 2);

        shell.addDisposeListener(new DisposeListener() {
            @Override
            public void widgetDisposed(final DisposeEvent event) {
                white.dispose();
            }
        });

        // The loop runs until onOk, onCancel or the window's close button disposes the shell,
        // which is why the constructor blocks.
        shell.open();
        while (!shell.isDisposed()) {
            if (!Display.getDefault().readAndDispatch()) {
                Display.getDefault().sleep();
            }
        }
    }

    /**
     * Creates every widget and its listener, fills the tree from two medication queries for the
     * patient, then attaches FormData to place the patient options on the left half and the
     * professional options on the right.
     */
    private void createControls(final Composite parent) {
        final FormLayout layout = new FormLayout();
        layout.marginBottom = 5;
        layout.marginHeight = 5;
        layout.spacing = 5;
        parent.setLayout(layout);

        parent.setBackground(white);

        chkShowPatient = new Button(parent, SWT.CHECK);
        chkShowPatient.setBackground(white);
        chkShowPatient.setText(AFFICHER_PATIENT);
        chkShowPatient.setSelection(true);
        // Recomputes both patient flags from checkbox and combo together, e.g. checked with index
        // 2 sets both true, while unchecked sets both false whatever the combo shows; the combo is
        // greyed out while the box is unchecked.
        chkShowPatient.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                showPatientFrench = chkShowPatient.getSelection() && (cmbLanguagePatient.getSelectionIndex() == 0 || cmbLanguagePatient.getSelectionIndex() == 2);
                showPatientEnglish = chkShowPatient.getSelection() && (cmbLanguagePatient.getSelectionIndex() == 1 || cmbLanguagePatient.getSelectionIndex() == 2);
                cmbLanguagePatient.setEnabled(chkShowPatient.getSelection());
            }
        });

        final Label lblLanguagePatient = new Label(parent, SWT.NONE);
        lblLanguagePatient.setBackground(white);
        lblLanguagePatient.setText(LANGUE_DU_PATIENT);

        cmbLanguagePatient = new Combo(parent, SWT.READ_ONLY);
        cmbLanguagePatient.setItems(new String[] { FRANCAIS, ANGLAIS, TOUS });
        cmbLanguagePatient.select(0);
        // Same flag rule as the checkbox handler, but leaves the combo's enabled state alone.
        cmbLanguagePatient.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                showPatientFrench = chkShowPatient.getSelection() && (cmbLanguagePatient.getSelectionIndex() == 0 || cmbLanguagePatient.getSelectionIndex() == 2);
                showPatientEnglish = chkShowPatient.getSelection() && (cmbLanguagePatient.getSelectionIndex() == 1 || cmbLanguagePatient.getSelectionIndex() == 2);
            }
        });

        chkShowProfessionnal = new Button(parent, SWT.CHECK);
        chkShowProfessionnal.setBackground(white);
        chkShowProfessionnal.setText(AFFICHER_PROFESSIONNEL);
        chkShowProfessionnal.setSelection(true);
        // Mirrors the patient checkbox handler for the two professional flags and the professional
        // combo.
        chkShowProfessionnal.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                showProfessionnalFrench = chkShowProfessionnal.getSelection()
                        && (cmbLanguageProfessionnal.getSelectionIndex() == 0 || cmbLanguageProfessionnal
                                .getSelectionIndex() == 2);
                showProfessionnalEnglish = chkShowProfessionnal.getSelection()
                        && (cmbLanguageProfessionnal.getSelectionIndex() == 1 || cmbLanguageProfessionnal
                                .getSelectionIndex() == 2);
                cmbLanguageProfessionnal.setEnabled(chkShowProfessionnal.getSelection());
            }
        });

        final Label lblLanguageProfessionnal = new Label(parent, SWT.NONE);
        lblLanguageProfessionnal.setBackground(white);
        lblLanguageProfessionnal.setText(LANGUE_DU_PROFESSIONNEL);

        cmbLanguageProfessionnal = new Combo(parent, SWT.READ_ONLY);
        cmbLanguageProfessionnal.setItems(new String[] { FRANCAIS, ANGLAIS, TOUS });
        cmbLanguageProfessionnal.select(0);
        // Same professional flag rule, applied when only the language changes.
        cmbLanguageProfessionnal.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                showProfessionnalFrench = chkShowProfessionnal.getSelection()
                        && (cmbLanguageProfessionnal.getSelectionIndex() == 0 || cmbLanguageProfessionnal
                                .getSelectionIndex() == 2);
                showProfessionnalEnglish = chkShowProfessionnal.getSelection()
                        && (cmbLanguageProfessionnal.getSelectionIndex() == 1 || cmbLanguageProfessionnal
                                .getSelectionIndex() == 2);
            }
        });

        final Group grpChoice = new Group(parent, SWT.NONE);
        grpChoice.setBackground(white);
        grpChoice.setText(CHOIX_DES_MEDICAMENTS);
        grpChoice.setLayout(new FormLayout());

        // A check-style tree; on mouse up doTreeChecked cascades any change to a category header
        // onto that header's rows.
        final Tree treeChoice = new Tree(grpChoice, SWT.MULTI | SWT.CHECK | SWT.H_SCROLL);
        treeChoice.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseUp(final MouseEvent e) {
                doTreeChecked((Tree) e.widget);
            }
        });

        // Get the active medications
        TreeItem treeItem = new TreeItem(treeChoice, SWT.NONE);
        // This first root becomes item 0, which doTreeChecked treats as the active-medications
        // header.
        treeItem.setText(MEDICATIONS_ACTIVES);
        treeItem.setChecked(false);

        // Each Medication becomes a leaf showing its drug's complete name with the Drug stored as
        // item data; a drug found in two medications gets two rows, and onOk adds it once per
        // checked row.
        final List lstActiveMedications = BaseMedicationDAO.getInstance().findActiveMedicationByPatient(patient);
        for (int i = 0; i < lstActiveMedications.size(); i++) {
            final TreeItem item = new TreeItem(treeItem, SWT.NONE);
            item.setText(((Medication)lstActiveMedications.get(i)).getDrug().getCompleteName());
            item.setData(((Medication)lstActiveMedications.get(i)).getDrug());
            lstTreeItem.add(item);
        }
        treeItem.setExpanded(true);

        // Get the inactive medications
        treeItem = new TreeItem(treeChoice, SWT.NONE);
        treeItem.setText(MEDICATIONS_INACTIVES);
        treeItem.setChecked(false);
        treeItem.setExpanded(true);
        final List lstInactiveMedications = BaseMedicationDAO.getInstance().findInactiveMedicationByPatient(patient);
        for (int i = 0; i < lstInactiveMedications.size(); i++) {
            final TreeItem item = new TreeItem(treeItem, SWT.NONE);
            item.setText(((Medication)lstInactiveMedications.get(i)).getDrug().getCompleteName());
            item.setData(((Medication)lstInactiveMedications.get(i)).getDrug());
            lstTreeItem.add(item);
        }

        final Button cmdAll = new Button(parent, SWT.PUSH);
        cmdAll.setText(SELECTIONNEZ_TOUS);
        // The label decides the action: while it reads SELECTIONNEZ_TOUS every drug row is checked
        // and the label becomes DESELECTIONNEZ_TOUS, otherwise all rows are cleared and the label
        // switches back; headers and their remembered states are left unchanged.
        cmdAll.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                for (final Iterator i = lstTreeItem.iterator(); i.hasNext();) {
                    ((TreeItem)i.next()).setChecked(((Button)e.widget).getText().equals(SELECTIONNEZ_TOUS));
                }
                ((Button)e.widget).setText(((Button)e.widget).getText().equals(SELECTIONNEZ_TOUS) ? DESELECTIONNEZ_TOUS
                        : SELECTIONNEZ_TOUS);
            }
        });

        final Button cmdOk = new Button(parent, SWT.PUSH);
        cmdOk.setText(OBTENIR_DOCUMENTATION);
        cmdOk.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                onOk();
            }
        });

        final Button cmdCancel = new Button(parent, SWT.PUSH);
        cmdCancel.setText(ANNULER);
        cmdCancel.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                onCancel();
            }
        });

        // Patient controls stack in the 5% column, professional controls start at 50% and end at
        // 95%, and both groups start at the top edge.
        FormData data = new FormData();
        data.left = new FormAttachment(5);
        data.top = new FormAttachment(0);
        chkShowPatient.setLayoutData(data);

        data = new FormData();
        data.left = new FormAttachment(5);
        data.top = new FormAttachment(chkShowPatient);
        lblLanguagePatient.setLayoutData(data);

        data = new FormData();
        data.left = new FormAttachment(5);
        data.right = new FormAttachment(45);
        data.top = new FormAttachment(lblLanguagePatient);
        cmbLanguagePatient.setLayoutData(data);

        data = new FormData();
        data.left = new FormAttachment(50);
        data.right = new FormAttachment(95);
        data.top = new FormAttachment(0);
        chkShowProfessionnal.setLayoutData(data);

        data = new FormData();
        data.left = new FormAttachment(50);
        data.top = new FormAttachment(chkShowProfessionnal);
        lblLanguageProfessionnal.setLayoutData(data);

        data = new FormData();
        data.left = new FormAttachment(50);
        data.right = new FormAttachment(95);
        data.top = new FormAttachment(lblLanguageProfessionnal);
        cmbLanguageProfessionnal.setLayoutData(data);

        // The medication group spans the full width less 5 pixels each side, sits below the
        // patient combo and has a fixed height of 450.
        data = new FormData();
        data.left = new FormAttachment(0, 5);
        data.right = new FormAttachment(100, -5);
        data.top = new FormAttachment(cmbLanguagePatient);
        data.height = 450;
        grpChoice.setLayoutData(data);

        data = new FormData();
        data.left = new FormAttachment(0, 5);
        data.top = new FormAttachment(grpChoice);
        cmdAll.setLayoutData(data);

        data = new FormData();
        data.left = new FormAttachment(0);
        data.top = new FormAttachment(0);
        data.right = new FormAttachment(100);
        data.bottom = new FormAttachment(100, -1);
        // The tree fills its group, leaving one pixel at the bottom.
        treeChoice.setLayoutData(data);

        data = new FormData();
        data.right = new FormAttachment(100, -5);
        data.top = new FormAttachment(cmdAll);
        data.width = FormButton.STANDARD_BUTTON_WIDTH;
        cmdCancel.setLayoutData(data);

        data = new FormData();
        // The OK button is placed to the left of Cancel, and both sit below the select-all button.
        data.right = new FormAttachment(cmdCancel, 5);
        data.top = new FormAttachment(cmdAll);
        data.width = FormButton.STANDARD_BUTTON_WIDTH + 40;
        cmdOk.setLayoutData(data);
    }

    /**
     * Remember each header's last checked state so doTreeChecked cascades only when a header
     * actually changed, not on every click inside the tree.
     */
    private boolean oldValueActive = false;
    private boolean oldValueInactive = false;
    /**
     * Both are reassigned by getPatientDocChoice and by setPatientDocChoice, so neither carries
     * state between the two calls.
     */
    private DialogSettings patientDocPrintInfo;
    private String patDocPrintFile;

    /**
     * Relies on the tree having exactly the two headers created in createControls. Example:
     * checking the active header makes getChecked true against a stored false, so all its rows are
     * checked and true is stored; a later click on one row leaves the header unchanged, so that
     * row's own check is kept.
     */
    protected void doTreeChecked(final Tree tree) {
        if (tree.getItem(0).getChecked() != oldValueActive) {
            for (final TreeItem item : tree.getItem(0).getItems()) {
                item.setChecked(tree.getItem(0).getChecked());
            }
            oldValueActive = tree.getItem(0).getChecked();
        }
        if (tree.getItem(1).getChecked() != oldValueInactive) {
            for (final TreeItem item : tree.getItem(1).getItems()) {
                item.setChecked(tree.getItem(1).getChecked());
            }
            oldValueInactive = tree.getItem(1).getChecked();
        }
    }

    /**
     * Walks the rows in insertion order (active then inactive) and adds the Drug of each checked
     * row, then marks OK, saves the choices and closes, which ends the constructor's loop.
     */
    void onOk() {
        for (final Iterator i = lstTreeItem.iterator(); i.hasNext();) {
            final TreeItem currentTreeItem = (TreeItem)i.next();
            if (currentTreeItem.getChecked()) {
                final Drug drug = (Drug)currentTreeItem.getData();
                lstDrugsToDocument.add(drug);
            }
        }

        isOk = true;
        setPatientDocChoice();
        shell.close();
    }
    
    private void setPatientDocChoice() {
    	// Same path expression as getPatientDocChoice, so saved choices are found on the next
    	// opening.
    	patDocPrintFile = LibPlugin.MEDOFFICE_HOME + ".patientDocPrint.xml";
    	
        patientDocPrintInfo = new DialogSettings("patientDocPrint");
        
        // Checkbox states are stored as booleans and combo selections as indices, under the keys
        // that getPatientDocChoice reads back.
        patientDocPrintInfo.put("SPat", chkShowPatient.getSelection());
        patientDocPrintInfo.put("SPro", chkShowProfessionnal.getSelection());
        patientDocPrintInfo.put("LPat", cmbLanguagePatient.getSelectionIndex());
        patientDocPrintInfo.put("LPro", cmbLanguageProfessionnal.getSelectionIndex());

        // A failed save is only logged; the dialog still closes with isOk set and the selected
        // drugs kept.
        try {
			patientDocPrintInfo.save(patDocPrintFile);
		} catch (IOException e2) {
			LibPlugin.log("Exception Catché", e2);
		}
    }
    
    /**
     * Restores the previous choices only when the settings file exists; otherwise the widgets keep
     * the defaults from createControls.
     */
    private void getPatientDocChoice() {
    	 patientDocPrintInfo = new DialogSettings("patientDocPrint");
         
         patDocPrintFile = LibPlugin.MEDOFFICE_HOME+".patientDocPrint.xml";
         
         final File file = new File(patDocPrintFile);
         if (file.exists()) {
        	 
	         try {
				patientDocPrintInfo.load(patDocPrintFile);
				// Booleans come back from the settings as strings, so the state is restored by
				// comparing with "true".
				chkShowPatient.setSelection(patientDocPrintInfo.get("SPat").equals("true"));
				chkShowProfessionnal.setSelection(patientDocPrintInfo.get("SPro").equals("true"));
				// The combos are enabled or disabled to match the restored checkboxes, just as the
				// checkbox listeners would do.
				cmbLanguageProfessionnal.setEnabled(chkShowProfessionnal.getSelection());
				cmbLanguagePatient.setEnabled(chkShowPatient.getSelection());
				cmbLanguagePatient.select(patientDocPrintInfo.getInt("LPat"));
				cmbLanguageProfessionnal.select(patientDocPrintInfo.getInt("LPro"));
				
				// The flags are recomputed from the restored widgets with the same index rule the
				// listeners use, because restoring selections programmatically does not fire those
				// listeners.
				showProfessionnalFrench = chkShowProfessionnal.getSelection()
		                && (cmbLanguageProfessionnal.getSelectionIndex() == 0 || cmbLanguageProfessionnal
		                        .getSelectionIndex() == 2);
		        showProfessionnalEnglish = chkShowProfessionnal.getSelection()
		                && (cmbLanguageProfessionnal.getSelectionIndex() == 1 || cmbLanguageProfessionnal
		                        .getSelectionIndex() == 2);
		        showPatientFrench = chkShowPatient.getSelection()
		                && (cmbLanguagePatient.getSelectionIndex() == 0 || cmbLanguagePatient.getSelectionIndex() == 2);
		        showPatientEnglish = chkShowPatient.getSelection()
		                && (cmbLanguagePatient.getSelectionIndex() == 1 || cmbLanguagePatient.getSelectionIndex() == 2);
			} catch (IOException e2) {
				LibPlugin.log("Exception Catché", e2);
			}
			
         }
    }

    /**
     * Closes without setting isOk or collecting drugs, so callers see false and an empty list.
     */
    void onCancel() {
        shell.close();
    }

    /**
     * Returns the dialog's own list of Drug objects, filled only when OK was pressed.
     */
    public List getDrugsToDocument() {
        return lstDrugsToDocument;
    }

    public boolean isOkPressed() {
        return isOk;
    }

    /**
     * Reflects the last listener update or restored setting; meaningful once the constructor has
     * returned.
     */
    public boolean showPatientFrench() {
        return showPatientFrench;
    }

    public boolean showPatientEnglish() {
        return showPatientEnglish;
    }

    public boolean showProfessionnalFrench() {
        return showProfessionnalFrench;
    }

    public boolean showProfessionnalEnglish() {
        return showProfessionnalEnglish;
    }

}

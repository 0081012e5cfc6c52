/*
 * Shows the print dialog for one patient's record as a tree of checkable sections, summary parts,
 * configurable labels and label report files, and turns the checked items into a Print job run on
 * the executor. The constructor either opens the dialog or, when called after saving a new patient
 * with auto-print switched on, builds the controls unseen, loads the saved auto-print choices and
 * prints at once. createControlsSpecial fills the tree, copying default label reports into the
 * install folder when they are missing there. onOk walks lstTreeItem, maps each item's data (a
 * section number, a GenericReport or a File) to Print settings, and recompiles label reports with
 * the chosen orientation. The auto-print choices and the on/off flag share one DialogSettings file
 * under LibPlugin.MEDOFFICE_HOME, written by saveAutoPrintLabel and read back before the tree is
 * filled.
 */
package ca.ralvivio.dossier.person.ui.printing;

import ca.ralvivio.controls.BasePrintDialog;
import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.IGenericReport;
import ca.ralvivio.controls.INote;
import ca.ralvivio.controls.IPrintDialogTools;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.GenericReport;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseGenericReportDAO;
import ca.ralvivio.dossier.hibernate.print.Print;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.dossier.report.ReportPlugin;
import ca.ralvivio.ofys.ui.library.UI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.type.OrientationEnum;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.osgi.framework.Bundle;

/**
 * Dialogue d'impression du dossier d'un patient
 */
public class PrintDialog extends BasePrintDialog {
	/**
	 * Text typed in the manual-field window during the last onOk that had a manual label checked;
	 * it is reset to empty before each prompt.
	 */
	public String champManuel = "";
	static {
		// Runs once when the class loads, before any dialog exists, so JasperCompileManager in
		// setOrientationOfReport compiles against the install location's class path.
		System.setProperty("jasper.reports.compile.class.path", Platform.getInstallLocation().getURL().getPath()); //$NON-NLS-1$
	}

	private static final String ETIQUETTES_CONFIGURABLES = Messages.getString("PrintDialog.ETIQUETTES_CONFIGURABLES"); //$NON-NLS-1$
	private static final String ETIQUETTES_PATIENTS = Messages.getString("PrintDialog.ETIQUETTES_PATIENTS"); //$NON-NLS-1$
	private static final String RENSEIGNEMENTS_SUPPLEMENTAIRES = Messages.getString("PrintDialog.RENSEIGNEMENTS_SUPPLEMENTAIRES"); //$NON-NLS-1$
	private static final String INTOLERANCES = Messages.getString("PrintDialog.INTOLERANCES");
	private static final String ACTIVE = Messages.getString("PrintDialog.ACTIVE"); //$NON-NLS-1$
	private static final String INACTIVE = Messages.getString("PrintDialog.INACTIVE"); //$NON-NLS-1$
	private static final String MEDICATION = Messages.getString("PrintDialog.MEDICATION"); //$NON-NLS-1$
	private static final String IMPRESSION = Messages.getString("PrintDialog.IMPRESSION"); //$NON-NLS-1$
	private static final String GENERAL = Messages.getString("PrintDialog.GENERAL"); //$NON-NLS-1$
	private static final String SOMMAIRE = Messages.getString("PrintDialog.SOMMAIRE");
	private static final String ALLERGIES = Messages.getString("PrintDialog.ALLERGIES"); //$NON-NLS-1$
	private static final String ANTECEDENTS_MEDICAUX = Messages.getString("PrintDialog.ANTECEDENTS_MEDICAUX");
	private static final String ANTECEDENTS_CHIRURGICAUX = Messages.getString("PrintDialog.ANTECEDENTS_CHIRURGICAUX"); //$NON-NLS-1$
	private static final String ANTECEDENTS_FAMILIAUX = Messages.getString("PrintDialog.ANTECEDENTS_FAMILIAUX"); //$NON-NLS-1$
	private static final String IMMUNISATIONS = Messages.getString("PrintDialog.IMMUNISATIONS"); //$NON-NLS-1$
	private static final String HABITUS = Messages.getString("PrintDialog.HABITUS"); //$NON-NLS-1$
	private static final String LABEL_MDREF = Messages.getString("PrintDialog.LABEL_MDREF");

	/**
	 * The patient to print. It is read both when the tree is built (other professional) and later
	 * on the executor thread.
	 */
	final Patient patient;

	/**
	 * Tree item data for top-level sections and sub-sections. These values sit apart from the
	 * summary part ids 0 to 7, so the single switch in onOk can tell them apart; they are also the
	 * keys under which saveAutoPrintLabel stores the check state.
	 */
	private static final int SECTION_SUMMARY = 100;
	private static final int SECTION_GENERAL = 101;
	private static final int SECTION_MEDICATION = 102;
	private static final int SUB_SECTION_MEDICATION_ACTIVE = 103;
	private static final int SUB_SECTION_MEDICATION_INACTIVE = 104;
	private static final int SECTION_INFO_ADITIONAL = 105;
	private static final int SECTION_LABEL = 106;
	private static final int SECTION_CONFIG_LABEL = 107;
	private static final int SECTION_COMPLETE_PATIENT_RECORD = 108;
	private static final int SUB_SECTION_COMPLETE_RECORD_PATIENT_SUMMARY = 109;
	private static final int SUB_SECTION_COMPLETE_RECORD_ENCOUNTER = 110;
	private static final int SUB_SECTION_COMPLETE_RECORD_SCANNED = 111;
	/**
	 * Group node for the professional labels; it is only added when at least one professional
	 * .jrxml exists.
	 */
	private static final int SECTION_ETTIQUETTE_REF = 134;

	/**
	 * Holds both the auto-print flag (key "autoPrint") and the full set of auto-print tree choices
	 * in one settings file.
	 */
	String fileNameAutoPrint = LibPlugin.MEDOFFICE_HOME + ".autoPrint.xml"; //$NON-NLS-1$
	Button chkAutoPrintSaveNew; // select/unselect
	Button btnAutoPrintSaveNew;
	Button chkSeeAutoPrintReport;
	/**
	 * Mirrors the "autoPrint" key of the file. It must be read before createControls, which copies
	 * it into the checkbox.
	 */
	boolean autoPrintSaveNew = false;
	/**
	 * True when the dialog is built right after a new patient is saved; this selects the silent
	 * auto-print path in the constructor.
	 */
	boolean autoPrintFromSaveNew = false;

	public PrintDialog(Shell parent, Patient patient, boolean fromSaveNew) {
		this.autoPrintFromSaveNew = fromSaveNew;
		showWithCodeBar = true; // always true for patient print dialog
		this.patient = patient;
		// Auto path: nothing is shown. If the saved flag is off, no shell or controls are created
		// at all.
		if (autoPrintFromSaveNew) {
			getautoPrintDefaultValue();
			if (autoPrintSaveNew) {
				// The shell is built but never opened. The controls must exist because onOk reads
				// lstTreeItem and the tree check states, then closes this shell.
				shell = new Shell(parent, SWT.APPLICATION_MODAL | SWT.CLOSE | SWT.BORDER | SWT.TITLE);
				shell.setText(IMPRESSION);
				white = new Color(shell.getDisplay(), 255, 255, 255);
				createControls(shell);
				// Loads the saved auto-print selection into the tree before onOk(true) walks it.
				getAutoPrintThenSetInTreeItems();
				onOk(true);
			}
		} else {
			// Base class fields naming where the normal (non auto-print) choices are kept.
			specificPrintFile = LibPlugin.MEDOFFICE_HOME + ".patientPrint.xml"; //$NON-NLS-1$
			defaultPrintFile = LibPlugin.MEDOFFICE_HOME + ".print.xml"; //$NON-NLS-1$
			shell = new Shell(parent, SWT.APPLICATION_MODAL | SWT.CLOSE | SWT.BORDER | SWT.TITLE);
			shell.setText(IMPRESSION);
			white = new Color(shell.getDisplay(), 255, 255, 255);
			// Called before createControls so chkAutoPrintSaveNew starts with the value stored in
			// the file.
			getautoPrintDefaultValue();
			createControls(shell);
			getThenSetInTreeItems();
			shell.pack();
			// Keeps a minimum width of 300. For example, a packed width of 240 becomes 300 while
			// the packed height is kept.
			if (shell.getSize().x < 300) {
				shell.setSize(300, shell.getSize().y);
			}
			UI.centerComposite(shell, parent);
			shell.addDisposeListener(new DisposeListener() {

				public void widgetDisposed(DisposeEvent event) {
					// The Color was allocated by this dialog, and SWT colors are not freed by the
					// widget tree, so it is released when the shell goes away.
					white.dispose();
				}
			});

			shell.open();
		}
	}

	@Override
	protected void createControls(Composite parent) {
		// The base class runs first; the widgets added below go into compositeOptionnel and are
		// placed under lastControl, both of which come from the base dialog.
		super.createControls(parent);
		Label lblTitre = new Label(compositeOptionnel, SWT.NONE);
		lblTitre.setBackground(white);
		lblTitre.setText(Messages.getString("PrintDialog.AUTO_PRINT_REPORT")); //$NON-NLS-1$
		chkAutoPrintSaveNew = new Button(compositeOptionnel, SWT.CHECK);
		chkAutoPrintSaveNew.setBackground(white);
		chkAutoPrintSaveNew.setSelection(false);
		chkAutoPrintSaveNew.setText(Messages.getString("PrintDialog.3")); //$NON-NLS-1$
		chkSeeAutoPrintReport = new Button(compositeOptionnel, SWT.CHECK);
		chkSeeAutoPrintReport.setBackground(white);
		chkSeeAutoPrintReport.setSelection(false);
		chkSeeAutoPrintReport.setText(Messages.getString("PrintDialog.5")); //$NON-NLS-1$
		btnAutoPrintSaveNew = new Button(compositeOptionnel, SWT.PUSH);
		btnAutoPrintSaveNew.setBackground(white);
		btnAutoPrintSaveNew.setSelection(false);
		btnAutoPrintSaveNew.setText(Messages.getString("PrintDialog.6")); //$NON-NLS-1$
		
		chkAutoPrintSaveNew.addSelectionListener(new SelectionAdapter() {

			// Each toggle is written to the file at once, so the next save of a new patient sees
			// it without pressing OK.
			public void widgetSelected(SelectionEvent e) {
				autoPrintSaveNew = ((Button) e.widget).getSelection();
				saveAutoPrintValueInFile(autoPrintSaveNew);
			}
		});
		// Set after the listener is attached. A programmatic setSelection does not fire a
		// selection event, so this does not rewrite the file.
		chkAutoPrintSaveNew.setSelection(autoPrintSaveNew);
		chkSeeAutoPrintReport.addSelectionListener(new SelectionAdapter() {

			// Switches the tree between the stored auto-print choices and the normal choices,
			// letting the user inspect or edit the auto-print set.
			public void widgetSelected(SelectionEvent e) {
				if (((Button) e.widget).getSelection()) {
					getAutoPrintThenSetInTreeItems();
				} else {
					getThenSetInTreeItems();
				}
			}
		});
		btnAutoPrintSaveNew.addSelectionListener(new SelectionAdapter() {

			// Stores the current tree state as the auto-print set, independently of OK.
			public void widgetSelected(SelectionEvent e) {
				saveAutoPrintLabel();
			}
		});
		
		compositeOptionnel.setVisible(true);
		compositeOptionnel.setBackground(white);
		// Places the options block under lastControl with 25-pixel side margins, then stacks
		// title, two checkboxes and the button downward, 5 pixels apart.
		FormData data = new FormData();
		data.top = new FormAttachment(lastControl, 10);
		data.left = new FormAttachment(0, 25);
		data.right = new FormAttachment(100, -25);
		compositeOptionnel.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(5);
		data.left = new FormAttachment(0, 5);
		lblTitre.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblTitre, 5);
		data.left = new FormAttachment(0, 5);
		chkAutoPrintSaveNew.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(chkAutoPrintSaveNew, 5);
		data.left = new FormAttachment(0, 5);
		chkSeeAutoPrintReport.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(chkSeeAutoPrintReport, 5);
		data.left = new FormAttachment(0, 5);
		data.right = new FormAttachment(100, -5);
		btnAutoPrintSaveNew.setLayoutData(data);
		compositeOptionnel.pack();
	}

	/**
	 * Updates only the "autoPrint" key and keeps every other stored choice. When the file does not
	 * exist yet, nothing is written and the choice lives only in autoPrintSaveNew until
	 * saveAutoPrintLabel creates the file.
	 */
	protected void saveAutoPrintValueInFile(boolean enabled) {
		try {
			DialogSettings autoPrint = new DialogSettings("print"); //$NON-NLS-1$
			if (new File(fileNameAutoPrint).exists()) {
				autoPrint.load(fileNameAutoPrint);
				autoPrint.put("autoPrint", enabled ? "1" : "0"); //$NON-NLS-1$ //$NON-NLS-2$
				try {
					autoPrint.save(fileNameAutoPrint);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			Bundle bundle = ControlsPlugin.getDefault().getBundle();
			ControlsPlugin.getDefault().getLog().log(
					new Status(Status.WARNING, bundle.getSymbolicName(), 0, "Dans saveAutoPrintValueInFile: ", e)); //$NON-NLS-1$
		}
	}

	/**
	 * Copies the stored auto-print settings into the controls: copies, code-bar flag, tree checks,
	 * then the base defaults. A missing file leaves the controls unchanged.
	 */
	protected void getAutoPrintThenSetInTreeItems() {
		try {
			DialogSettings printInfo = new DialogSettings("print"); //$NON-NLS-1$
			if (new File(fileNameAutoPrint).exists()) {
				printInfo.load(fileNameAutoPrint);
				// number of copies
				String value = printInfo.get("NB_COPIES"); //$NON-NLS-1$
				// Only an all-digit value is applied. For example, "3" sets 3 copies, while "",
				// "-1" or "2.5" leave the spinner as is.
				if (value != null && value.matches("[0-9]+")) { //$NON-NLS-1$
					int iValue = Integer.parseInt(value);
					spnCopies.setSelection(iValue);
				}
				// withCodeBar
				String withCodeBar;
				if ((showWithCodeBar)) {
					if ((withCodeBar = printInfo.get("WITH_CODEBAR")) != null) { //$NON-NLS-1$
						// "1" turns the code bar on and any other number turns it off. A
						// non-numeric value throws, is caught below and logged, and the tree
						// choices that follow are then not loaded.
						isWithCodeBar = Integer.parseInt(withCodeBar) == 1;
						chkWithCodeBar.setSelection(isWithCodeBar);
					}
				}
				// The same settings object is handed to the base class, so the keys written by
				// saveAutoPrintLabel are what it reads here.
				setTreeChoices(treeChoice, printInfo);
				getDefaultValue(fileNameAutoPrint);
			}

		} catch (Exception e) {
			Bundle bundle = ControlsPlugin.getDefault().getBundle();
			ControlsPlugin.getDefault().getLog().log(
					new Status(Status.WARNING, bundle.getSymbolicName(), 0, "Dans getPatientPrintChoice: ", e)); //$NON-NLS-1$
		}
	}

	/**
	 * A failed load is ignored, and the flag then reads as off because the key is absent. A
	 * missing file also leaves the flag at its current value, false by default.
	 */
	protected void getautoPrintDefaultValue() {
		DialogSettings autoPrint = new DialogSettings("print"); //$NON-NLS-1$
		if (new File(fileNameAutoPrint).exists()) {
			try {
				autoPrint.load(fileNameAutoPrint);
			} catch (IOException e) {
			}
			String value = autoPrint.get("autoPrint"); //$NON-NLS-1$
			autoPrintSaveNew = value == null ? false : value.equals("1"); //$NON-NLS-1$
		}
	}

	/**
	 * Builds a fresh settings object and overwrites the whole auto-print file, so any key not put
	 * here is dropped from it.
	 */
	protected void saveAutoPrintLabel() {
		DialogSettings autoPrint = new DialogSettings("print"); //$NON-NLS-1$
		autoPrint.put("autoPrint", autoPrintSaveNew ? "1" : "0"); //$NON-NLS-1$ //$NON-NLS-2$
		Iterator<TreeItem> i = lstTreeItem.iterator();
		while (i.hasNext()) {
			TreeItem currentTreeItem = i.next();
			// 2 for a grayed item, 1 for checked, 0 otherwise. A grayed item stores 2 even if it
			// is also checked.
			int checked = currentTreeItem.getGrayed() ? 2 : (currentTreeItem.getChecked() ? 1 : 0);
			// The key depends on the item's data type: the report name, the file name, the tool's
			// tree name, the section number (for example SECTION_GENERAL gives "101"), or a note's
			// id plus 1000 (id 5 gives "1005").
			if (currentTreeItem.getData() instanceof IGenericReport) {
				autoPrint.put(String.valueOf(((IGenericReport) currentTreeItem.getData()).getName()), checked);
			} else if (currentTreeItem.getData() instanceof File) {
				autoPrint.put(String.valueOf(((File) currentTreeItem.getData()).getName()), checked);
			} else if (currentTreeItem.getData() instanceof IPrintDialogTools) {
				autoPrint.put(String.valueOf(((IPrintDialogTools) currentTreeItem.getData()).getNameForTreeItem()), checked);
			} else if (currentTreeItem.getData() instanceof Long) {
				autoPrint.put(String.valueOf(((Long) currentTreeItem.getData()).longValue()), checked);
			}else if (currentTreeItem.getData() instanceof INote) {
				autoPrint.put(String.valueOf(((INote)(currentTreeItem.getData())).getId().intValue() + 1000), checked);
			}
			// Also stores the expanded state of group nodes.
			setPrintChoiceSpecial(currentTreeItem, autoPrint);
		}
		autoPrint.put("NB_COPIES", spnCopies.getSelection()); //$NON-NLS-1$
		autoPrint.put("UseDefaultPrinter", chkUseDefaultPrinter.getSelection()); //$NON-NLS-1$
		// Stored as "1"/"0" text, matching the Integer.parseInt read in
		// getAutoPrintThenSetInTreeItems.
		autoPrint.put("WITH_CODEBAR", isWithCodeBar ? "1" : "0"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		autoPrint.put("PDF", chkPdf.getSelection()); //$NON-NLS-1$
		// That checkbox may not exist, so the key is written only when it does.
		if (chkInternalPdfViewer != null) {
			autoPrint.put("useinternalpdfviewer", chkInternalPdfViewer.getSelection());
		}
		autoPrint.put("LANDSCAPE", chkLandscape.getSelection()); //$NON-NLS-1$
		try {
			autoPrint.save(fileNameAutoPrint);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the tree in display order. Each Long item data is a section number that onOk's switch
	 * turns into a Print flag.
	 */
	protected void createControlsSpecial(Composite parent) {

		addTreeItem(new String[] { GENERAL, "genPatient" }, new Long(SECTION_GENERAL), treeChoice); //$NON-NLS-1$
		addTreeItem(new String[] { RENSEIGNEMENTS_SUPPLEMENTAIRES, "genPatient" }, new Long(SECTION_INFO_ADITIONAL), treeChoice); //$NON-NLS-1$
		addTreeItem(new String[] { SOMMAIRE, "genPatient" }, new Long(SECTION_SUMMARY), treeChoice);

		// The summary parts are hung under treeChoiceItem as it stands after the summary item is
		// added, and their ids 0 to 7 are the summary cases in onOk.
		TreeItem treeItemNode = treeChoiceItem;
		// With this preference, only allergies (2), intolerances (7) and medication (6) are
		// offered as summary parts.
		if (DossierHibernatePlugin.getGlobalPreference().hasOnlyRightPrescription()) {
			addTreeItem(new String[] { ALLERGIES }, new Long(2L), treeItemNode);
			addTreeItem(new String[] { INTOLERANCES }, new Long(7L), treeItemNode);
			addTreeItem(new String[] { MEDICATION }, new Long(6L), treeItemNode);
		} else {
			addTreeItem(new String[] { ANTECEDENTS_MEDICAUX }, new Long(0), treeItemNode);
			addTreeItem(new String[] { ANTECEDENTS_CHIRURGICAUX }, new Long(1L), treeItemNode);
			addTreeItem(new String[] { ALLERGIES }, new Long(2L), treeItemNode);
			addTreeItem(new String[] { INTOLERANCES }, new Long(7L), treeItemNode);
			addTreeItem(new String[] { ANTECEDENTS_FAMILIAUX }, new Long(3L), treeItemNode);
			addTreeItem(new String[] { IMMUNISATIONS }, new Long(4L), treeItemNode);
			addTreeItem(new String[] { HABITUS }, new Long(5L), treeItemNode);
			addTreeItem(new String[] { MEDICATION }, new Long(6L), treeItemNode);
		}
		// treeChoiceItem is reassigned here so the Active and Inactive items become children of
		// the medication section.
		treeChoiceItem = addTreeItem(new String[] { MEDICATION, "genPatient" }, new Long(SECTION_MEDICATION), treeChoice); //$NON-NLS-1$
		treeItemNode = treeChoiceItem;
		addTreeItem(new String[] { ACTIVE}, new Long(SUB_SECTION_MEDICATION_ACTIVE), treeItemNode);
		addTreeItem(new String[] { INACTIVE }, new Long(SUB_SECTION_MEDICATION_INACTIVE), treeItemNode);
		//label/configapble labels
		addPatientConfigLabelReports(treeChoice);
		addPatientLabelReports(treeChoice);
		treeChoiceItem = addTreeItem(new String[] { Messages.getString("PrintDialog.13"), "genPatient" }, new Long(SECTION_COMPLETE_PATIENT_RECORD), treeChoice);
		treeItemNode = treeChoiceItem;
		addTreeItem(new String[] { Messages.getString("PrintDialog.15") }, new Long(SUB_SECTION_COMPLETE_RECORD_PATIENT_SUMMARY), treeItemNode);
		addTreeItem(new String[] { Messages.getString("PrintDialog.16") }, new Long(SUB_SECTION_COMPLETE_RECORD_ENCOUNTER), treeItemNode);
		addTreeItem(new String[] { Messages.getString("PrintDialog.17") }, new Long(SUB_SECTION_COMPLETE_RECORD_SCANNED), treeItemNode);
		// Professional labels are offered only when the patient has another professional on file.
		if (patient.getOtherProfessionnal() != null)
			addProfessionnalLabelReports(treeChoice);

	}

	/**
	 * Recompiles the .jasper next to the chosen report from its .jrxml, with the dialog's
	 * orientation. For example, /r/adresse.jrxml yields /r/adresse.jrxml as source and
	 * /r/adresse.jasper as output. The path must contain a dot, otherwise lastIndexOf returns -1
	 * and substring throws.
	 */
	protected void setOrientationOfReport(File file) {
		String fileName = file.getAbsolutePath();
		fileName = fileName.substring(0, fileName.lastIndexOf('.'));
		String fileNameJrxml = fileName + ".jrxml"; //$NON-NLS-1$
		String fileNameJasper = fileName + ".jasper"; //$NON-NLS-1$
		JasperDesign jasperDesign = null;
		try {
			jasperDesign = JRXmlLoader.load(fileNameJrxml);
		} catch (JRException e) {
			LibPlugin.log("erreur", e); //$NON-NLS-1$
		}
		// Orientation is changed only when the page height is under 600. Taller designs keep their
		// own orientation but are still recompiled.
		if (jasperDesign != null && jasperDesign.getPageHeight() < 600) { // only for small paper
			jasperDesign.setOrientation(isLandscape() ? OrientationEnum.LANDSCAPE : OrientationEnum.PORTRAIT);
		}
		try {
			JasperCompileManager.compileReportToFile(jasperDesign, fileNameJasper);
		} catch (JRException e) {
			LibPlugin.log("erreur", e); //$NON-NLS-1$
		}

	}

	/**
	 * One child per GenericReport returned by the DAO. The report object itself is the item data,
	 * so onOk can set its landscape flag and pass it to Print.
	 */
	private void addPatientConfigLabelReports(Tree tree) {
		addTreeItem(new String[] { ETIQUETTES_CONFIGURABLES }, new Long(SECTION_CONFIG_LABEL), tree);
		TreeItem treeItemNode = treeChoiceItem;

		List list = BaseGenericReportDAO.getInstance().findAll();
		for (int i = 0; i < list.size(); i++) {
			GenericReport genericReport = (GenericReport) list.get(i);
			addTreeItem(new String[] { genericReport.getName() }, genericReport, treeItemNode);
		}
	}

	/**
	 * Copies one default label file into the install's patient_label_report folder only when no
	 * file of that name is there yet, so an existing copy is never overwritten. Directories in the
	 * source folder are skipped.
	 */
	private void addDefaultReport(String strReportName) {
		FileInputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {
			if (!new File(Platform.getInstallLocation().getURL().getPath() + "/patient_label_report/" + strReportName).exists() && !new File(ReportPlugin.getLocation() + "/default/label/" + strReportName).isDirectory()) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				inputStream = new FileInputStream(ReportPlugin.getLocation() + "/default/label/" + strReportName); //$NON-NLS-1$
				outputStream = new FileOutputStream(Platform.getInstallLocation().getURL().getPath() + "/patient_label_report/" + strReportName); //$NON-NLS-1$
				int theChar = 0;
				// Copies one byte per read call until read returns -1 at end of file.
				while ((theChar = inputStream.read()) != -1) {
					outputStream.write((char) theChar);
				}
			}
		} catch (Exception e) {
			LibPlugin.log("erreur", e); //$NON-NLS-1$
		} finally {
			// Both streams are closed even when the copy fails; errors on close are dropped.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Makes sure the install folder holds the default label reports, then adds a "patient labels"
	 * group with one child per .jrxml found there.
	 */
	private void addPatientLabelReports(Tree tree) {
		File file = new File(Platform.getInstallLocation().getURL().getPath() + "/patient_label_report/"); //$NON-NLS-1$
		String reportFolderInMedo = System.getProperty("user.home") + "/medoffice" + "/patient_label_report/"; //$NON-NLS-1$ //$NON-NLS-2$
		// Defaults are copied again when either the install folder or the user's medoffice label
		// folder is missing. addDefaultReport still skips files that already exist.
		if (!file.exists() || !(new File(reportFolderInMedo).exists())) {
			file.mkdirs();
			File[] report = new File(ReportPlugin.getLocation() + "/default/label/").listFiles(new FilenameFilter() { //$NON-NLS-1$

						public boolean accept(File dir, String name) {
							if (!name.endsWith(".jasper") && !name.endsWith(".jrxml") && !name.endsWith(".gif")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
								return false;
							}
							return true;
						}
					});
			for (File f : report) {
				addDefaultReport(f.getName());
				// Images are also copied into the user's medoffice label folder, besides the
				// install folder.
				if (f.getName().endsWith(".gif")) { //$NON-NLS-1$
					try {
						addPictureFileInUserMedo(new FileInputStream(f), new File(reportFolderInMedo + f.getName()));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
		File[] reportFile = file.listFiles(new FilenameFilter() {

					public boolean accept(File dir, String name) {
						return name.endsWith(".jrxml"); //$NON-NLS-1$
					}
				});
		// listFiles returns null when the folder cannot be listed; an empty array keeps the loop
		// below harmless.
		if (reportFile == null) {
			reportFile = new File[0];
		}
		// The group node is added only when at least one .jrxml exists, so an empty folder adds no
		// header.
		if (reportFile.length > 0) {
			addTreeItem(new String[] { ETIQUETTES_PATIENTS }, new Long(SECTION_LABEL), tree);
		}
		TreeItem treeItemNode = treeChoiceItem;
		for (File element : reportFile) {
			// The label shown is the name up to the first dot. For example, "adresse.v2.jrxml"
			// shows as "adresse".
			addTreeItem(new String[] { element.getName().substring(0, element.getName().indexOf(".")) }, element, treeItemNode); //$NON-NLS-1$
		}

	}

	/**
	 * Normal OK from the visible dialog.
	 */
	public void onOk() {
		onOk(false);
	}

	protected void onOk(boolean autoPrint) {
		final Print printObj;
		// The auto path ignores the dialog's copy count and printer choice: one copy, default
		// printer, internal PDF viewer value 0.
		if (autoPrint) {
			printObj = new Print();
			printObj.setUseInternalPdfViewer(0);
			printObj.setUseDefaultPrinter(true);
			printObj.setNombreDeCopies(1);
		} else {
			// Saves the current selection as the normal choices before reading the controls.
			setItemsChoicesInDialogSetting();
			printObj = new Print();
			printObj.setUseInternalPdfViewer(useInternalPdfViewer);
			printObj.setUseDefaultPrinter(chkUseDefaultPrinter.getSelection());
			printObj.setNombreDeCopies(getNombreDeCopies());
		}
		boolean hasSelectedManualLabel = false;
		Iterator<TreeItem> i = lstTreeItem.iterator();
		while (i.hasNext()) {
			TreeItem currentTreeItem = i.next();
			// Only items that are checked and not grayed are printed.
			if (currentTreeItem.getChecked() && !currentTreeItem.getGrayed()) {
				if (currentTreeItem.getData() instanceof GenericReport) {
					GenericReport gr = (GenericReport) currentTreeItem.getData();
					// The landscape flag is written onto the report object as 1 or 0 before it is
					// queued.
					gr.setIsLandscape(isLandscape() ? new Integer(1) : new Integer(0));
					printObj.addConfigLabelReport(gr);
				} else if (currentTreeItem.getData() instanceof File) {
					// Files under the professional folder go to the professional label list; every
					// other file is a patient label.
					if (((File) currentTreeItem.getData()).getPath().contains("professionnal_label_report")) {
						setOrientationOfReport((File) currentTreeItem.getData());
						printObj.addLabelReportProf((File) currentTreeItem.getData());
					} else if (currentTreeItem.getData() instanceof File) {
						// Any checked patient label whose name contains "etiquette_manuelle"
						// causes the manual-text prompt after the loop.
						hasSelectedManualLabel |= ((File) currentTreeItem.getData()).getName().indexOf("etiquette_manuelle") != -1;
						setOrientationOfReport((File) currentTreeItem.getData());
						printObj.addLabelReport((File) currentTreeItem.getData());
					}
				} else if (currentTreeItem.getData() instanceof Long) {
					System.out.println(((Long) currentTreeItem.getData()).intValue());
					// Each section or part (the summary's parts are 0 to 7) sets its flag; the group
					// items without a flag of their own fall through to default.
					switch (((Long) currentTreeItem.getData()).intValue()) {

						// General
					case SECTION_GENERAL:
						printObj.setSectionGeneralPatient(true);
						break;
					case SECTION_INFO_ADITIONAL:
						printObj.setSectionAditionalInfoPatient(true);
						break;
					case SECTION_SUMMARY:
						printObj.setSectionSummaryPatient(true);
						break;
					case 0:
						printObj.setSubSummaryDiagnosticPatient(true);
						break;
					case 1:
						printObj.setSubSummarySurgeryPatient(true);
						break;
					case 2:
						printObj.setSubSummaryAllergyPatient(true);
						break;
					case 3:
						printObj.setSubSummaryFamilyHistoryPatient(true);
						break;
					case 4:
						printObj.setSubSummaryImmunizationPatient(true);
						break;
					case 5:
						printObj.setSubSummaryLifehabitPatient(true);
						break;
					case 6:
						printObj.setSubSummaryMedicationPatient(true);
						break;
					case 7:
						printObj.setSubSummaryIntolerancePatient(true);
						break;
					case SUB_SECTION_MEDICATION_ACTIVE:
						printObj.setSectionMedicationPatient(true);
						printObj.setSectionMedicationActivePatient(true);
						break;
					case SUB_SECTION_MEDICATION_INACTIVE:
						printObj.setSectionMedicationPatient(true);
						printObj.setSectionMedicationInactivePatient(true);
						break;
					case SUB_SECTION_COMPLETE_RECORD_PATIENT_SUMMARY:
						printObj.setSectionCompletePatientRecordSummary(true);
						break;
					case SUB_SECTION_COMPLETE_RECORD_ENCOUNTER:
						printObj.setSectionCompletePatientRecordEncounter(true);
						break;
					case SUB_SECTION_COMPLETE_RECORD_SCANNED:
						printObj.setSectionCompletePatientRecordScanned(true);
						break;
					default:
						break;
					}
				}

			}
		}

		// The prompt runs on the UI thread before the print job is queued, and its text is put
		// into the Print object. Without a manual label the field is set to empty.
		if (hasSelectedManualLabel) {
			champManuel = "";
			ChampManuelWindow win = new ChampManuelWindow(LibPlugin.getDefault().getShell(), "");
			win.open();
			champManuel = win.getTexte();
			printObj.setChampManuel(champManuel);
		} else {
			printObj.setChampManuel("");
		}
		printObj.setLandscape(isLandscape);

		printObj.setWithCodeBar(isWithCodeBar);
		// Copied into a final local because the anonymous Runnable below can only capture final
		// variables, and it fixes the value at this moment.
		final boolean pdf = boolisPdf;

		// The report is generated off the UI thread. The shell closes right after the job is
		// queued, without waiting for it to finish.
		executor.execute(new Runnable() {

			public void run() {
				printObj.printPatientJasper(patient, pdf);
			}
		});

		shell.close();
	}

	/**
	 * Only group nodes with children are stored, under the section number plus "STATUS". For
	 * example, an expanded summary gives "100STATUS" = true.
	 */
	protected void setPrintChoiceSpecial(TreeItem tree, DialogSettings ds) {
		if (tree.getData() instanceof Long && tree.getItemCount() > 0) {
			if (((Long) tree.getData()).longValue() == SECTION_SUMMARY || ((Long) tree.getData()).longValue() == SECTION_MEDICATION || ((Long) tree.getData()).longValue() == SECTION_LABEL || ((Long) tree.getData()).longValue() == SECTION_CONFIG_LABEL || ((Long) tree.getData()).longValue() == SECTION_ETTIQUETTE_REF || ((Long) tree.getData()).longValue() == SECTION_COMPLETE_PATIENT_RECORD) {
				ds.put(String.valueOf(((Long) tree.getData()).longValue()) + "STATUS", tree.getExpanded()); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Restores the expanded state of the same group nodes. The item's data must be a Long, because
	 * the cast is unchecked.
	 */
	protected void getPrintChoiceSpecial(TreeItem currentTreeItem, boolean isExpanded) {
		if (((Long) currentTreeItem.getData()).longValue() == SECTION_SUMMARY) {
			currentTreeItem.setExpanded(isExpanded);
		} else if (((Long) currentTreeItem.getData()).longValue() == SECTION_MEDICATION) {
			currentTreeItem.setExpanded(isExpanded);
		} else if (((Long) currentTreeItem.getData()).longValue() == SECTION_LABEL) {
			currentTreeItem.setExpanded(isExpanded);
		} else if (((Long) currentTreeItem.getData()).longValue() == SECTION_CONFIG_LABEL) {
			currentTreeItem.setExpanded(isExpanded);
		} else if (((Long) currentTreeItem.getData()).longValue() == SECTION_MEDICATION) {
			currentTreeItem.setExpanded(isExpanded);
		} else if (((Long) currentTreeItem.getData()).longValue() == SECTION_COMPLETE_PATIENT_RECORD) {
			currentTreeItem.setExpanded(isExpanded);
		} else if (((Long) currentTreeItem.getData()).longValue() == SECTION_ETTIQUETTE_REF) {
			currentTreeItem.setExpanded(isExpanded);
		}

	}

	/**
	 * No extra layout is needed; the options block is laid out in createControls.
	 */
	protected void createControlsSpecialLayout() {
	}

	/**
	 * Same scheme as the patient labels, but for the professional label folder. Defaults are
	 * copied only when the install folder is missing, and images are not copied to the user
	 * folder.
	 */
	private void addProfessionnalLabelReports(Tree tree) {
		File file = new File(Platform.getInstallLocation().getURL().getPath() + "/professionnal_label_report/"); //$NON-NLS-1$
		if (!file.exists()) {
			file.mkdirs();
			File[] report = new File(ReportPlugin.getLocation() + "/default/professionnal_label/").listFiles(new FilenameFilter() { //$NON-NLS-1$

						public boolean accept(File dir, String name) {
							if (!name.endsWith(".jasper") && !name.endsWith(".jrxml") && !name.endsWith(".gif")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
								return false;
							}
							return true;
						}
					});
			for (File f : report) {
				addDefaultReportProf(f.getName());
			}
		}

		File[] reportFile = file.listFiles(new FilenameFilter() {

					public boolean accept(File dir, String name) {
						return name.endsWith(".jrxml"); //$NON-NLS-1$
					}
				});
		if (reportFile == null) {
			reportFile = new File[0];
		}
		// The "referring physician label" group appears only when at least one .jrxml exists. Its
		// children are named up to the first dot of the file name.
		if (reportFile.length > 0) {
			addTreeItem(new String[] { LABEL_MDREF }, new Long(SECTION_ETTIQUETTE_REF), tree);
		}
		TreeItem treeItemNode = treeChoiceItem;

		for (File element : reportFile) {
			addTreeItem(new String[] { element.getName().substring(0, element.getName().indexOf(".")) }, element, treeItemNode); //$NON-NLS-1$
		}
	}

	/**
	 * Copies one default professional label file into the install's professional_label_report
	 * folder only when that name is absent there. Directories are skipped, and errors are logged.
	 */
	private void addDefaultReportProf(String strReportName) {
		FileInputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {
			if (!new File(Platform.getInstallLocation().getURL().getPath() + "/professionnal_label_report/" + strReportName).exists() && !new File(ReportPlugin.getLocation() + "/default/professionnal_label/" + strReportName).isDirectory()) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				inputStream = new FileInputStream(ReportPlugin.getLocation() + "/default/professionnal_label/" + strReportName); //$NON-NLS-1$
				outputStream = new FileOutputStream(Platform.getInstallLocation().getURL().getPath() + "/professionnal_label_report/" + strReportName); //$NON-NLS-1$
				int theChar = 0;
				while ((theChar = inputStream.read()) != -1) {
					outputStream.write((char) theChar);
				}
			}
		} catch (Exception e) {
			LibPlugin.log("erreur", e); //$NON-NLS-1$
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (Exception e) {
			}
		}
	}

}

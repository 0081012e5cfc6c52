package ca.ralvivio.dossier.person.ui.printing;

import ca.ralvivio.controls.BasePrintDialog;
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
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Permet la dialoguer l'impression d'une liste.<br>
 * 
 * Permet egalement d'imprimer la liste sous forme de PDF.
 */
public class PrintDialogListPatient extends BasePrintDialog {

	private static final String SOMMAIRE = Messages.getString("PrintDialogListPatient.SOMMAIRE"); //$NON-NLS-1$
	private static final String LISTE = Messages.getString("PrintDialogListPatient.LISTE"); //$NON-NLS-1$
	private static final String ETIQUETTES_CONFIGURABLES = Messages.getString("PrintDialogListPatient.ETIQUETTES_CONFIGURABLES"); //$NON-NLS-1$
	private static final String ETIQUETTES_PATIENTS = Messages.getString("PrintDialogListPatient.ETIQUETTES_PATIENTS"); //$NON-NLS-1$
	private static final String IMPRESSION = Messages.getString("PrintDialog.IMPRESSION"); //$NON-NLS-1$
	
	boolean boolisSummaryChecked = true;
	boolean boolisMedicationChecked = true;
	boolean boolisLabelChecked = true;
	boolean boolisConfigLabelChecked = true;
	
	/**
	 * Liste de patients impliquer dans l'impression
	 */
	final List<Patient> lstPatient;
	final String lstPatientComment;
	
	/**
	 * Number reference de chaque section de l'impression.<br>
	 */
	private static final int SECTION_LIST		= 100;	 // la liste
	private static final int SECTION_SOMMAIRE 	= 108;  // le sommaire
	private static final int SECTION_LABEL = 106;  // label
	private static final int SECTION_CONFIG_LABEL = 107;  // config label

	public PrintDialogListPatient(Shell parent,  List<Patient> lstPatient, String lstPatientComment) {
		this.lstPatient = lstPatient;
		this.lstPatientComment = lstPatientComment;
		
		// Choices are saved in this dialog's own settings file, separate from the shared default
		// one.
		specificPrintFile = LibPlugin.MEDOFFICE_HOME + ".patientListPrint.xml"; //$NON-NLS-1$
		defaultPrintFile = LibPlugin.MEDOFFICE_HOME + ".print.xml"; //$NON-NLS-1$

		// creation de la fenetre
		shell = new Shell(parent, SWT.DIALOG_TRIM |
								  SWT.APPLICATION_MODAL);
		shell.setText(IMPRESSION);
		// The dispose listener below frees this color, because SWT colors are not released with
		// the shell.
		white = new Color(shell.getDisplay(), 255, 255, 255);
		createControls(shell);
		
		// Restores the saved choices only after createControls has built the tree.
		getThenSetInTreeItems();
		
		shell.pack();
		
		// Widens narrow dialogs: a packed width under 300 becomes 500, and the height is kept.
		if (shell.getSize().x < 300) {
			shell.setSize(500, shell.getSize().y);
		}
		UI.centerComposite(shell, parent);
		
		shell.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				white.dispose();
			}
		});

		shell.open();
	}
	
	/**
	 *  contient les sections qui sont specifiques a l'impression.
	 */
	protected void createControlsSpecial(Composite aShell) {
		// la section de la liste a imprimer
		addTreeItem(new String[] { 
				LISTE }, 
				new Long(SECTION_LIST), 
				treeChoice);

		// la section du sommaire
		addTreeItem(new String[] { 
				SOMMAIRE }, 
				new Long(SECTION_SOMMAIRE), 
				treeChoice);

		// Order matters. Each method reads treeChoiceItem right after adding its header, so its
		// reports nest under that header.
		addPatientConfigLabelReports(treeChoice);
		addPatientLabelReports(treeChoice);
	}

	/**
	 * adds all configurabable label reports from patient to tree 
	 * 
	 * @param tree
	 */
	private void addPatientConfigLabelReports(Tree tree) {
		addTreeItem(new String[] { 
				ETIQUETTES_CONFIGURABLES }, 
				new Long(SECTION_CONFIG_LABEL), 
				tree);
		// Captured right after the header is added, so each report below becomes a child of it.
		TreeItem treeItemNode = treeChoiceItem;
		
		// Every GenericReport is listed. An empty result leaves the header with no children.
		List<GenericReport> list = BaseGenericReportDAO.getInstance().findAll();
		for (int i = 0; i < list.size(); i++) {
			GenericReport genericReport = list.get(i);
			addTreeItem(new String[] { 
					genericReport.getName() }, 
					genericReport, 
					treeItemNode);
		}
	}

	/**
	 * Copies one default label file into the install location's patient_label_report directory,
	 * byte by byte. Errors are logged and the copy is skipped.
	 */
	private void addDefaultReport(String strReportName) {
		FileInputStream in = null;
		FileOutputStream out = null;
		
		try {
			// the report is already in the install location (or is a directory) -> nothing to copy
			if (new File(Platform.getInstallLocation().getURL().getPath() + "/patient_label_report/" + strReportName).exists()
					|| new File(ReportPlugin.getLocation() + "/default/label/" + strReportName).isDirectory()) {
				return;
			}
				
			in = new FileInputStream(ReportPlugin.getLocation() + "/default/label/" + strReportName);        
			out = new FileOutputStream(Platform.getInstallLocation().getURL().getPath() + "/patient_label_report/" + strReportName);

			int c;
			// read() returns -1 only at end of stream. Every other value is a single byte.
			while ((c = in.read()) != -1) {
				out.write(c);
			}
		} catch (Exception ex) {
			LibPlugin.log("erreur", ex);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * adds all label reports from patient to tree
	 * 
	 * @param tree
	 */
	private void addPatientLabelReports(Tree tree) {
		// Reports are listed from the install location. The per-user directory only receives .gif
		// files.
		File file = new File(Platform.getInstallLocation().getURL().getPath() + "/patient_label_report/");
		String strReportLabelDir = System.getProperty("user.home") + "/medoffice" + "/patient_label_report/";
		
		// no 'patient_label_report' directory found yet -> copy the default reports there
		if (!file.exists() || !new File(strReportLabelDir).exists()) {
			// Creates the install-side directory before anything is copied into it.
			file.mkdirs();
			
			// add default report
			File[] report = new File(ReportPlugin.getLocation() + "/default/label/").listFiles(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					// Only compiled reports, report sources and images are copied.
					if (name.endsWith(".jasper") || name.endsWith(".jrxml") || name.endsWith(".gif")) {
						return true;
					}
					
					return false;
				}
			});
			
			for (File f : report) {
				addDefaultReport(f.getName());
				// Images go to two places: the install directory through addDefaultReport, and the
				// per-user directory below.
				if (f.getName().endsWith(".gif")) {
					try {
						addPictureFileInUserMedo(new FileInputStream(f), new File(strReportLabelDir + f.getName()));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}

			}
		}
		// Only .jrxml sources become tree entries. .jasper and .gif files are skipped.
		File[] reportFile = file.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(".jrxml");
			}
		});
		if (reportFile == null) {
			reportFile = new File[0];
		}

		// The header is added only when a report exists, so treeChoiceItem below points at it
		// whenever the loop runs.
		if (reportFile.length > 0) {
			addTreeItem(new String[] { 
					ETIQUETTES_PATIENTS }, 
					new Long(SECTION_LABEL), 
					tree);
		}
		
		TreeItem treeItemNode = treeChoiceItem;
		for (File element : reportFile) {
			// The label is the name up to the first dot, e.g. "address.label.jrxml" gives
			// "address".
			addTreeItem(new String[] {element.getName().substring(0, element.getName().indexOf(".")) }, 
					element, 
					treeItemNode);
		}
	}

	/**
	 * est execute lorsqu'un requis a imprimer la liste.<br>
	 * L'impression est executee via l'<code>executor</code>
	 */
	public void onOk() {
		// Saves the tree choices before they are read for the print job.
		setItemsChoicesInDialogSetting();		
		
		//Verifie dans l'arbre quels rapports sont selectionnes
		Iterator<TreeItem> i = lstTreeItem.iterator();
		Print printObj = new Print();
		printObj.setUseInternalPdfViewer(useInternalPdfViewer);
		printObj.setUseDefaultPrinter(chkUseDefaultPrinter.getSelection());
		printObj.setNombreDeCopies(getNombreDeCopies());
		
		while (i.hasNext()) {
			TreeItem currentTreeItem = i.next();
			// Grayed items are excluded. Only fully checked items are printed.
			if (currentTreeItem.getChecked() && !currentTreeItem.getGrayed()) {
				// The data type tells the kind of item: GenericReport for configurable labels,
				// File for label reports, Long for section headers.
				if (currentTreeItem.getData() instanceof GenericReport) {
					printObj.addConfigLabelReport((GenericReport)currentTreeItem.getData());
				} else if (currentTreeItem.getData() instanceof File) {
					printObj.addLabelReport((File)currentTreeItem.getData());
				} else {
					int index = ((Long)currentTreeItem.getData()).intValue();
					// SECTION_LIST and SECTION_SOMMAIRE map to print options. The label headers have
					// no effect here.
					switch (index) {
						case SECTION_LIST: {
							printObj.setListPatient(true);
							break;
						}
						case SECTION_SOMMAIRE: {
							printObj.setSectionSummaryPatient(true);
							break;
						}
					}
				}
			}
		}

		// Copied to a final local so the runnable uses the value chosen at OK time.
		final boolean pdf = boolisPdf;
		// Printing runs on the executor, so the dialog closes without waiting. printObj is fully
		// configured before submission.
		executor.execute(new Runnable() {
			public void run() {
				printObj.printListPatient(lstPatient, lstPatientComment, pdf);
			}
		});
				
		//Close the dialogbox
		shell.close();
	}
	
	/**
	 * only called when the tree choice is pressed
	 * put the tree status into the dialog info
	 */
	protected void getPrintChoiceSpecial(TreeItem currentTreeItem, boolean isExpanded) {
		// Expects Long data, as on section headers. Only the two label headers keep their expanded
		// and checked state.
		if (((Long)currentTreeItem.getData()).longValue() == SECTION_LABEL) {
			currentTreeItem.setExpanded(isExpanded);			
			boolisLabelChecked = currentTreeItem.getChecked();
		} else if (((Long)currentTreeItem.getData()).longValue() == SECTION_CONFIG_LABEL) {
			currentTreeItem.setExpanded(isExpanded);			
			boolisConfigLabelChecked = currentTreeItem.getChecked();
		}
	}

	/**
	 * only called when the tree choice is created
	 * store the choice and it's status
	 */
	protected void setPrintChoiceSpecial(TreeItem tree, DialogSettings ds) {
		// Only label headers that have children store their expanded state, under keys such as
		// "106STATUS".
		if (tree.getData() != null && tree.getData() instanceof Long && tree.getItemCount() > 0) {
			if (((Long) tree.getData()).longValue() == SECTION_LABEL || ((Long) tree.getData()).longValue() == SECTION_CONFIG_LABEL) {
				ds.put(String.valueOf(((Long) tree.getData()).longValue()) + "STATUS", tree.getExpanded());
			}
		}
	}
	
	/**
	 *  modify the layout
	 */
	protected void createControlsSpecialLayout() {
		// nothing to modify
	}
	
}

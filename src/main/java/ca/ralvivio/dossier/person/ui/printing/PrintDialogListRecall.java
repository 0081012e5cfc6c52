package ca.ralvivio.dossier.person.ui.printing;

import ca.ralvivio.controls.BasePrintDialog;
import ca.ralvivio.dossier.hibernate.GenericReport;
import ca.ralvivio.dossier.hibernate.PatientRecall;
import ca.ralvivio.dossier.hibernate.print.Print;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.ofys.ui.library.UI;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Permet la dialoguer l'impression d'une liste.<br>
 * 
 * Permet egalement d'imprimer la liste sous forme de PDF.
 */
public class PrintDialogListRecall extends BasePrintDialog {

	private static final String LISTE = Messages.getString("PrintDialogListPatient.LISTE"); //$NON-NLS-1$
	private static final String IMPRESSION = Messages.getString("PrintDialog.IMPRESSION"); //$NON-NLS-1$
	
	boolean boolisSummaryChecked = true;
	boolean boolisMedicationChecked = true;
	boolean boolisLabelChecked = true;
	boolean boolisConfigLabelChecked = true;
	
	/**
	 * Liste des rappels de patients impliques dans l'impression
	 */
	final List<PatientRecall> lstRecall;
	final String lstRecallComment;
	
	/**
	 * Number reference de chaque section de l'impression.<br>
	 */
	private static final int SECTION_LIST		= 100;	 // la liste
	private static final int SECTION_SOMMAIRE 	= 108;  // le sommaire
	private static final int SECTION_LABEL = 106;  // label
	private static final int SECTION_CONFIG_LABEL = 107;  // config label

	public PrintDialogListRecall(Shell parent,  List<PatientRecall> lstRecall, String lstRecallComment) {
		this.lstRecall = lstRecall;
		this.lstRecallComment = lstRecallComment;
		
		// Choices are saved in this dialog's own settings file, separate from the shared default
		// one.
		specificPrintFile = LibPlugin.MEDOFFICE_HOME + ".patientListRecall.xml"; //$NON-NLS-1$
		defaultPrintFile = LibPlugin.MEDOFFICE_HOME + ".print.xml"; //$NON-NLS-1$

		// creation de la fenetre
		shell = new Shell(parent, SWT.DIALOG_TRIM |
								  SWT.APPLICATION_MODAL);
		shell.setText(IMPRESSION);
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
		
		// Frees the color created above, because SWT colors are not released with the shell.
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
	}

	/**
	 * est execute lorsqu'un requis a imprimer la liste.<br>
	 * L'impression est executee via l'<code>executor</code>
	 */
	public void onOk() {
		setItemsChoicesInDialogSetting();		
		
		//Verifie dans l'arbre quels rapports sont selectionnes
		Iterator<TreeItem> i = lstTreeItem.iterator();
		Print printObj = new Print();
		printObj.setUseInternalPdfViewer(useInternalPdfViewer);
		printObj.setUseDefaultPrinter(chkUseDefaultPrinter.getSelection());
		printObj.setNombreDeCopies(getNombreDeCopies());

		boolean printList = false;
		
		while (i.hasNext()) {
			TreeItem currentTreeItem = i.next();
			// Grayed items are excluded. Only fully checked items count.
			if (currentTreeItem.getChecked() && !currentTreeItem.getGrayed()) {
				// Report items are added to printObj, but nothing is printed unless the list
				// section is also checked.
				if (currentTreeItem.getData() instanceof GenericReport) {
					printObj.addConfigLabelReport((GenericReport)currentTreeItem.getData());
				} else if (currentTreeItem.getData() instanceof File) {
					printObj.addLabelReport((File)currentTreeItem.getData());
				} else {
					// Any item that is neither a GenericReport nor a File must carry Long section
					// data.
					int index = ((Long)currentTreeItem.getData()).intValue();
					
					switch (index) {
						case SECTION_LIST: {
							printList = true;
							break;
						}
					}
				}
			}
		}

		// Only a checked list section submits a print job. The dialog closes either way.
		if (printList) {
			// Copied to a final local so the runnable uses the value chosen at OK time.
			final boolean pdf = boolisPdf;
			// Printing runs on the executor, so the dialog closes without waiting. printObj is
			// fully configured before submission.
			executor.execute(new Runnable() {
				public void run() {
					printObj.printListPatientRecall(lstRecall, lstRecallComment, pdf);
				}
			});
		}
		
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

package ca.ralvivio.dossier.person.ui.printing;

import ca.ralvivio.controls.BasePrintDialog;
import ca.ralvivio.dossier.hibernate.print.Print;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.ofys.ui.library.UI;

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
public class PrintDialogListPrescription extends BasePrintDialog {

	private static final String LISTE = Messages.getString("PrintDialogListPatient.LISTE"); //$NON-NLS-1$
	private static final String IMPRESSION = Messages.getString("PrintDialog.IMPRESSION"); //$NON-NLS-1$
	
	/**
	 * Liste des lignes de patients impliquees dans l'impression
	 */
	final List<String[]> lstPatient;
	final String comment;
	
	/**
	 * Number reference de chaque section de l'impression.<br>
	 */
	private static final int SECTION_LIST		= 100;	 // la liste

	/**
	 * Each row is a string array, passed as is to printListReprescription.
	 */
	public PrintDialogListPrescription(Shell parent,  List<String[]> lstPatient, String comment) {
		this.lstPatient = lstPatient;
		this.comment = comment;
		
		// Choices are saved in this dialog's own settings file, separate from the shared default
		// one.
		specificPrintFile = LibPlugin.MEDOFFICE_HOME + ".patientListReprescription.xml"; //$NON-NLS-1$
		defaultPrintFile = LibPlugin.MEDOFFICE_HOME + ".print.xml"; //$NON-NLS-1$

		// creation de la fenetre
		shell = new Shell(parent, SWT.DIALOG_TRIM |
								  SWT.APPLICATION_MODAL);
		shell.setText(IMPRESSION);
		white = new Color(shell.getDisplay(), 255, 255, 255);
		createControls(shell);
		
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
		
		//Verifie dans l'arbre si la liste est selectionnee
		Iterator<TreeItem> i = lstTreeItem.iterator();
		Print printObj = new Print();
		printObj.setUseInternalPdfViewer(useInternalPdfViewer);
		printObj.setUseDefaultPrinter(chkUseDefaultPrinter.getSelection());
		printObj.setNombreDeCopies(getNombreDeCopies());

		// No job is submitted unless the list section is checked. The dialog closes either way.
		boolean printList = false;
		
		while (i.hasNext()) {
			TreeItem currentTreeItem = i.next();
			if (currentTreeItem.getChecked() && !currentTreeItem.getGrayed()) {
			
				// Every item carries Long data here, since the list section is the only item
				// added.
				int index = ((Long)currentTreeItem.getData()).intValue();
				
				switch (index) {
				case SECTION_LIST: {
					printList = true;
					break;
				}
				}
			}
		}

		if (printList) {
			// Copied to a final local so the runnable uses the value chosen at OK time.
			final boolean pdf = boolisPdf;
			// Printing runs on the executor, so the dialog closes without waiting for it.
			executor.execute(new Runnable() {
				public void run() {
					printObj.printListReprescription(lstPatient, comment, pdf);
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
		// nothing to modify
	}

	/**
	 * only called when the tree choice is created
	 * store the choice and it's status
	 */
	protected void setPrintChoiceSpecial(TreeItem tree, DialogSettings ds) {
		// nothing to modify
	}
	
	/**
	 *  modify the layout
	 */
	protected void createControlsSpecialLayout() {
		// nothing to modify
	}
	
}

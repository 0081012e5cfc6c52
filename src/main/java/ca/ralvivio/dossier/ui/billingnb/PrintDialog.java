/*
 * Shows a modal print dialog for one communication log, with two checkable sections: the list of
 * bills sent under that log and the transmission report itself. createControlsSpecial adds both
 * sections to the tree, with their ids as item data. onOk stores the choices and turns each
 * checked, non-grayed item into either a loaded billing list or the printcommunicationLog flag. It
 * then hands both to Print through the executor and closes the shell.
 */
package ca.ralvivio.dossier.ui.billingnb;

import ca.ralvivio.controls.BasePrintDialog;
import ca.ralvivio.dossier.hibernate.Billing;
import ca.ralvivio.dossier.hibernate.CommunicationLog;
import ca.ralvivio.dossier.hibernate.base.BaseBillingDAO;
import ca.ralvivio.dossier.hibernate.print.Print;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.ui.library.UI;

import java.util.ArrayList;
import java.util.Calendar;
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
import org.eclipse.swt.widgets.TreeItem;

public class PrintDialog extends BasePrintDialog {
	private static final String IMPRESSION = Messages.getString("PrintDialog.IMPRESSION"); //$NON-NLS-1$
	private static final String LISTE_DES_FACTURES_ENVOYEES = Messages.getString("PrintDialog.LISTE_DES_FACTURES_ENVOYEES"); //$NON-NLS-1$
	private static final String RELEVE_DE_TRANSMISSION = Messages.getString("PrintDialog.RELEVE_DE_TRANSMISSION"); //$NON-NLS-1$
	final CommunicationLog communicationLog;
	
	/**
	 * Tree item ids of the printable sections
	 */

	
	private final static int SECTION_LIST_SENT = 100;
	/**
	 * Both ids are stored as Long item data and read back with intValue in onOk, so they must stay
	 * distinct.
	 */
	private final static int SECTION_COMMUNICATION_LOG = 101;

	
	/**
	 * Builds and opens the print dialog for a communication log
	 * 
	 * @param parent parent shell
	 * @param _communicationLog the communication log to print
	 */
	public PrintDialog(Shell parent,
			CommunicationLog _communicationLog) {
		
		communicationLog = _communicationLog;

		specificPrintFile = LibPlugin.MEDOFFICE_HOME + ".patientListPrint.xml"; //$NON-NLS-1$
		defaultPrintFile = LibPlugin.MEDOFFICE_HOME + ".print.xml"; //$NON-NLS-1$

		shell = new Shell(parent, SWT.BORDER | SWT.TITLE |
				SWT.APPLICATION_MODAL  | SWT.CLOSE);
		shell.setText(IMPRESSION);
		
		// The color is disposed by the shell's dispose listener below, so it lives exactly as long
		// as the dialog.
		white = new Color(shell.getDisplay(), 255, 255, 255);
		

		createControls(shell);

		getThenSetInTreeItems();
		
		shell.pack();

		// Keeps the packed dialog at least 500 pixels wide: a packed width of 420 becomes 500 with
		// the same height.
		if (shell.getSize().x < 500)
			shell.setSize(500, shell.getSize().y);

		UI.centerComposite(shell, parent);
		shell.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent event) {
				white.dispose();
			}
		});
		
		shell.open();
	}


	protected void createControlsSpecial(Composite c) {

		addTreeItem(new String[] {LISTE_DES_FACTURES_ENVOYEES}, new Long(SECTION_LIST_SENT),
				treeChoice );		
		addTreeItem(new String[] {RELEVE_DE_TRANSMISSION}, new Long(SECTION_COMMUNICATION_LOG),
				treeChoice );		
	}


	
	protected void getPrintChoiceSpecial(TreeItem treeChild, 
			boolean treeChoiceChecked) {

	}

	public void onOk() {

			setItemsChoicesInDialogSetting();
	
			Iterator<TreeItem> i = lstTreeItem.iterator();
			final Print printObj = new Print();
			printObj.setUseInternalPdfViewer(this.useInternalPdfViewer);
			printObj.setUseDefaultPrinter(chkUseDefaultPrinter.getSelection());
			printObj.setNombreDeCopies(getNombreDeCopies());
			
			while (i.hasNext()) {
				TreeItem currentTreeItem = i.next();
				if (currentTreeItem.getChecked() &&
						!currentTreeItem.getGrayed()) {

					// Ids that match no case are ignored.
					switch (((Long)currentTreeItem.getData()).intValue()) {
					
					case SECTION_LIST_SENT: {
						
						
						Calendar startDate = Calendar.getInstance();
						startDate.setTimeInMillis(0);
						
						
							// Replaces the empty default list; if this section is unchecked, the
							// empty list is what gets passed to printing.
							lstBilling = BaseBillingDAO.getInstance().findBillingSentByCommunicationLog(communicationLog);
						
						break;
					}
					case SECTION_COMMUNICATION_LOG: {
						printcommunicationLog = true;
						break;
					}
					}
					
					

				}
				
			}

			// Copied to a final local for the Runnable, which reads lstBilling and
			// printcommunicationLog as fields when it runs.
			final boolean pdf = boolisPdf;
			executor.execute(new Runnable() {

				@Override
				public void run() {
					printObj.printListBilling(lstBilling,communicationLog,printcommunicationLog,pdf);
					
				}
				
			});
			
			shell.close();	
		
	}

	protected boolean printcommunicationLog = false;
	protected List<Billing> lstBilling = new ArrayList<Billing>();
	
	static {
		// Runs once at class load, pointing the Jasper report compile class path at the platform
		// install directory.
		System.setProperty("jasper.reports.compile.class.path", Platform.getInstallLocation() .getURL().getPath());
	}
	

	protected void setPrintChoiceSpecial(TreeItem treeChild, DialogSettings ds) {
		
	}


	@Override
	protected void createControlsSpecialLayout() {
	
		
	}

}

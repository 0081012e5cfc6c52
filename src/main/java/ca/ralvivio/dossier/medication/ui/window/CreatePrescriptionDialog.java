/*
 * Builds a modal, resizable shell with a CTabFolder of DispenseSummaryControl pages above Import
 * and Cancel buttons, then runs its own SWT event loop. Import collects the current prescription
 * of every tab in tab order, sets ok and closes. Cancel or the window frame only closes, which
 * leaves the list empty and ok false.
 */
package ca.ralvivio.dossier.medication.ui.window;

import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.dossier.drugprotocol.ui.Messages;
import ca.ralvivio.dossier.hibernate.Prescription;
import ca.ralvivio.dsq_calls.sqim.DispenseSummary;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Shows, one tab per dispense chosen in the DSQ list, the prescription made from the dispense
 * (DispenseSummaryControl), for the user to correct. The constructor blocks until the dialog
 * closes; isOk() then tells if the import was confirmed and getLstPrescription() gives the
 * prescriptions as they stand in the tabs.
 */
public class CreatePrescriptionDialog {

	private static final String TO_IMPORT = Messages.getString("SelectListNewDialog.IMPORTE"); //$NON-NLS-1$
	private static final String CANCEL = Messages.getString("SelectListNewDialog.CANCEL"); //$NON-NLS-1$
	private static final String IMPORT_DSQ = Messages.getString("SelectListNewDialog.IMPORT_DSQ"); //$NON-NLS-1$

	private final Shell dialog;
	/**
	 * One control per dispense, in the order of lstDS; Import reads them in this order.
	 */
	private final List<DispenseSummaryControl> lstControl = new ArrayList<DispenseSummaryControl>();
	private final List<Prescription> lstPrescription = new ArrayList<Prescription>();
	/**
	 * Only the Import button sets this.
	 */
	private boolean ok = false;

	public CreatePrescriptionDialog(Shell parent, FormToolkit toolkit, List<DispenseSummary> lstDS) {
		dialog = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
		dialog.setText(IMPORT_DSQ);
		FormLayout layout = new FormLayout();
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		layout.spacing = 5;
		dialog.setLayout(layout);

		CTabFolder folder = new CTabFolder(dialog, SWT.BORDER);
		toolkit.adapt(folder);
		for (DispenseSummary ds : lstDS) {
			CTabItem item = new CTabItem(folder, SWT.NONE);
			// A dispense without a drug name gets an empty tab title rather than a null text.
			item.setText(ds.drugName == null ? "" : ds.drugName); //$NON-NLS-1$
			Composite page = toolkit.createComposite(folder);
			page.setLayout(new FillLayout());
			// The control is built on its own composite, which becomes the tab's content through
			// setControl.
			DispenseSummaryControl control = new DispenseSummaryControl(page, SWT.NONE, toolkit, ds);
			control.setLayout(new FormLayout());
			toolkit.adapt(control);
			item.setControl(page);
			lstControl.add(control);
		}
		// With an empty lstDS there is no tab to select, and Import then gives an empty list with
		// ok true.
		if (folder.getItemCount() > 0) {
			folder.setSelection(0);
		}

		FormButton btnImport = new FormButton(dialog, TO_IMPORT, SWT.PUSH, toolkit);
		FormButton btnCancel = new FormButton(dialog, CANCEL, SWT.PUSH, toolkit);
		btnImport.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				for (DispenseSummaryControl control : lstControl) {
					// Each editor is read when the button is clicked, so corrections made in the
					// tabs are included.
					lstPrescription.add(control.getPrescriptionEditor().getCurrentPrescription());
				}
				ok = true;
				dialog.close();
			}
		});
		btnCancel.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				dialog.close();
			}
		});

		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		// The folder stops above the buttons: its bottom is attached to the top of Cancel.
		data.bottom = new FormAttachment(btnCancel);
		// The folder's preferred size, which pack() uses to size the dialog at first.
		data.width = 800;
		data.height = 550;
		folder.setLayoutData(data);

		data = new FormData();
		data.bottom = new FormAttachment(100);
		data.right = new FormAttachment(100);
		data.width = 100;
		btnCancel.setLayoutData(data);

		data = new FormData();
		data.bottom = new FormAttachment(100);
		// Import sits just left of Cancel; both are 100 wide on the bottom edge.
		data.right = new FormAttachment(btnCancel);
		data.width = 100;
		btnImport.setLayoutData(data);

		dialog.pack();
		// Centres on the whole display, e.g. a 1920-wide screen and an 810-wide dialog give x =
		// (1920 - 810) / 2 = 555.
		dialog.setLocation((Display.getDefault().getBounds().width - dialog.getSize().x) / 2,
				(Display.getDefault().getBounds().height - dialog.getSize().y) / 2);
		dialog.open();
		Display display = dialog.getDisplay();
		// A nested event loop that ends only once close() disposes the shell.
		while (!dialog.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
	}

	public boolean isOk() {
		return ok;
	}

	public List<Prescription> getLstPrescription() {
		// The live list, which stays empty unless Import was pressed.
		return lstPrescription;
	}
}

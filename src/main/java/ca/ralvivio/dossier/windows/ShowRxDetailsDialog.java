/*
 * Builds a modal dialog that names a drug and lists one dispense's details, with Import and Close
 * buttons; open runs its own event loop until the shell goes away. The details text is composed
 * once in the constructor by getDetails. Import sets ok before closing; Close or the title-bar
 * close box leave it false. The dialog creates its own FormToolkit for its widgets and disposes of
 * it with the shell.
 */
package ca.ralvivio.dossier.windows;

import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.dossier.drugprotocol.ui.Messages;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dsq_calls.sqim.DispenseDetails;
import ca.ralvivio.dsq_calls.sqim.DosageInstruction;
import ca.ralvivio.dsq_calls.sqim.PrescriptionDrugDetails;
import ca.ralvivio.dsq_calls.sqim.TherapeuticIntent;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Shows one dispense got from the DSQ (its drug, then the prescription dispensed: prescriber,
 * dosage instructions and reasons) and asks whether it is to be imported; open() blocks until the
 * dialog closes and isOk() then tells if the user chose to import it.
 */
public class ShowRxDetailsDialog {

	private static final String FERMER = Messages.getString("ShowRxDetailsDialog.FERMER"); //$NON-NLS-1$
	/**
	 * Looked up under another dialog's key, so this button shows that dialog's text.
	 */
	private static final String TO_IMPORT = Messages.getString("SelectListNewDialog.IMPORTE"); //$NON-NLS-1$

	private Shell dialog;
	private FormToolkit toolkit;
	private boolean ok = false;

	public ShowRxDetailsDialog(Shell parent, DispenseDetails dispenseDetails, String drugName) {
		dialog = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		// A null drug name shows as an empty title, and as an empty label below.
		dialog.setText(drugName == null ? "" : drugName); //$NON-NLS-1$
		dialog.setBackground(LibPlugin.white);
		FormLayout layout = new FormLayout();
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.spacing = 5;
		dialog.setLayout(layout);
		toolkit = new FormToolkit(dialog.getDisplay());
		// The toolkit holds resources, so it is released when the shell is disposed, whichever way
		// the dialog was closed.
		dialog.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				toolkit.dispose();
			}
		});

		FormLabel lblDrug = new FormLabel(dialog, drugName == null ? "" : drugName, SWT.NONE, toolkit); //$NON-NLS-1$
		// SWT.WRAP together with the fixed width of 350 set below makes long details wrap instead
		// of widening the dialog.
		FormLabel lblDetails = new FormLabel(dialog, getDetails(dispenseDetails), SWT.WRAP, toolkit);
		FormButton btnImport = new FormButton(dialog, TO_IMPORT, SWT.PUSH, toolkit);
		FormButton btnClose = new FormButton(dialog, FERMER, SWT.PUSH, toolkit);

		btnImport.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				ok = true;
				dialog.close();
			}
		});
		btnClose.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				dialog.close();
			}
		});

		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.width = 350;
		lblDrug.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblDrug, 5);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.width = 350;
		lblDetails.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblDetails, 10);
		data.right = new FormAttachment(100);
		data.width = 100;
		btnClose.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblDetails, 10);
		// Import is placed left of Close; both are right-aligned 10 pixels below the details.
		data.right = new FormAttachment(btnClose);
		data.width = 100;
		btnImport.setLayoutData(data);
	}

	/**
	 * The prescription dispensed: its prescriber, dosage instructions and reasons, one a line.
	 */
	private static String getDetails(DispenseDetails details) {
		StringBuilder text = new StringBuilder();
		PrescriptionDrugDetails p = details.prescription;
		// Each part tests the prescription again; with no prescription the result is an empty
		// string.
		if (p != null && p.prescriber != null)
			text.append(p.prescriber.getFirstName()).append(' ').append(p.prescriber.getLastName()).append('\n');
		// Each instruction gives one line: its text, or nothing if that is null, then a space and
		// the additional instructions when they are not blank. For example, "1 tablet" with "with
		// food" gives "1 tablet with food".
		if (p != null && p.dosageInstructions != null)
			for (DosageInstruction di : p.dosageInstructions)
				text.append(StringUtils.defaultString(di.text))
						.append(StringUtils.isBlank(di.additionnalInstructions) ? "" : " " + di.additionnalInstructions).append('\n');
		// Each reason gets its own line, in list order.
		if (p != null && p.reasons != null)
			for (TherapeuticIntent reason : p.reasons)
				text.append(reason.text).append('\n');
		// trim drops the final line break and any surrounding blanks.
		return text.toString().trim();
	}

	public void open() {
		dialog.pack();
		// Centred on the display the same way as the other dialogs: half of the free width, and
		// half of the free height.
		dialog.setLocation((Display.getDefault().getBounds().width - dialog.getSize().x) / 2,
				(Display.getDefault().getBounds().height - dialog.getSize().y) / 2);
		dialog.open();
		Display display = dialog.getDisplay();
		// Returns only once the shell is disposed; only then is isOk meaningful.
		while (!dialog.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
	}

	public boolean isOk() {
		return ok;
	}
}

/*
 * Builds a modal dialog with two date pickers, a check box and OK and Cancel buttons. open then
 * runs its own event loop until the shell is disposed. OK copies the pickers into Calendars,
 * stores the check box and sets the flag. Cancel or the window's close box leave ok false and both
 * Calendars null. Callers must call open before they read isOk, getDebut, getFin or getMostRecent.
 */
package ca.ralvivio.dossier.windows;

import ca.ralvivio.dossier.drugprotocol.ui.Messages;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks the period of the dispensed drugs to fetch for a patient: from a start date to an end
 * date, or only the most recent ones. The end date starts at today and the start date one year
 * before.
 */
public class GetRxInitialDialog {

	private static final String TITRE = Messages.getString("GetRxInitialDialog.TITRE"); //$NON-NLS-1$
	private static final String DEBUT = Messages.getString("GetRxInitialDialog.DEBUT"); //$NON-NLS-1$
	private static final String FIN = Messages.getString("GetRxInitialDialog.FIN"); //$NON-NLS-1$
	private static final String PLUS_RECENTS = Messages.getString("GetRxInitialDialog.PLUS_RECENTS"); //$NON-NLS-1$
	private static final String OK = Messages.getString("GetRxInitialDialog.OK"); //$NON-NLS-1$
	private static final String ANNULER = Messages.getString("GetRxInitialDialog.ANNULER"); //$NON-NLS-1$

	private final Shell dialog;
	private DateTime dateDebut;
	private DateTime dateFin;
	private Button chkMostRecent;

	/**
	 * Only ok() sets this, so it stays false when the dialog is cancelled or closed from its title
	 * bar.
	 */
	private boolean ok = false;
	/**
	 * Null until OK is pressed, and the same holds for fin.
	 */
	private Calendar debut;
	private Calendar fin;
	private boolean mostRecent;

	public GetRxInitialDialog(Shell parent, Patient patient) {
		dialog = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		// The patient's name is followed directly by the message text, so any separator has to be
		// part of that text.
		dialog.setText(patient.getName() + TITRE);
		dialog.setBackground(LibPlugin.white);
		FormLayout layout = new FormLayout();
		layout.marginWidth = 10;
		layout.marginHeight = 10;
		layout.spacing = 5;
		dialog.setLayout(layout);

		Label lblDebut = new Label(dialog, SWT.NONE);
		lblDebut.setText(DEBUT);
		dateDebut = new DateTime(dialog, SWT.DATE | SWT.DROP_DOWN | SWT.BORDER);
		Calendar oneYearAgo = Calendar.getInstance();
		// One year back from today. Calendar moves the 29th of February to the 28th.
		oneYearAgo.add(Calendar.YEAR, -1);
		dateDebut.setDate(oneYearAgo.get(Calendar.YEAR), oneYearAgo.get(Calendar.MONTH), oneYearAgo.get(Calendar.DAY_OF_MONTH));
		Label lblFin = new Label(dialog, SWT.NONE);
		lblFin.setText(FIN);
		// Never set in code, so the picker opens on the current date.
		dateFin = new DateTime(dialog, SWT.DATE | SWT.DROP_DOWN | SWT.BORDER);
		chkMostRecent = new Button(dialog, SWT.CHECK);
		chkMostRecent.setText(PLUS_RECENTS);
		Button btnOk = new Button(dialog, SWT.PUSH);
		btnOk.setText(OK);
		Button btnCancel = new Button(dialog, SWT.PUSH);
		btnCancel.setText(ANNULER);
		dialog.setDefaultButton(btnOk);

		btnOk.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				ok();
			}
		});
		btnCancel.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				dialog.close();
			}
		});

		FormData data = new FormData();
		// Each label is centred vertically on its picker and has a fixed width of 100, so both
		// pickers start at the same x.
		data.top = new FormAttachment(dateDebut, 0, SWT.CENTER);
		data.left = new FormAttachment(0);
		data.width = 100;
		lblDebut.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(lblDebut);
		dateDebut.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(dateFin, 0, SWT.CENTER);
		data.left = new FormAttachment(0);
		data.width = 100;
		lblFin.setLayoutData(data);
		data = new FormData();
		// The end picker sits under the start picker; the check box and then the buttons follow
		// below it.
		data.top = new FormAttachment(dateDebut);
		data.left = new FormAttachment(lblFin);
		dateFin.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(dateFin);
		data.left = new FormAttachment(0);
		chkMostRecent.setLayoutData(data);
		data = new FormData();
		// OK is tied to the left of Cancel, which is tied to the right edge, so both buttons sit
		// at the bottom right, 10 pixels under the check box.
		data.top = new FormAttachment(chkMostRecent, 10);
		data.right = new FormAttachment(btnCancel);
		data.width = 100;
		btnOk.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(chkMostRecent, 10);
		data.right = new FormAttachment(100);
		data.width = 100;
		btnCancel.setLayoutData(data);
	}

	/**
	 * Keeps the period chosen (from the first moment of the start day to the last moment of the
	 * end day) and closes the dialog.
	 */
	protected void ok() {
		debut = Calendar.getInstance();
		// clear() zeroes every field, milliseconds included, because the set call below does not
		// touch them; without it the start time would keep the current milliseconds.
		debut.clear();
		// DateTime months count from 0, like Calendar's, so they pass through unchanged.
		debut.set(dateDebut.getYear(), dateDebut.getMonth(), dateDebut.getDay(), 0, 0, 0);
		fin = Calendar.getInstance();
		fin.clear();
		// The end is 23:59:59.000 of the chosen day. Picking the same day twice therefore covers
		// that day up to its last second.
		fin.set(dateFin.getYear(), dateFin.getMonth(), dateFin.getDay(), 23, 59, 59);
		mostRecent = chkMostRecent.getSelection();
		ok = true;
		dialog.close();
	}

	/**
	 * Opens the dialog in the middle of the screen and returns once it is closed.
	 */
	public void open() {
		dialog.pack();
		// Centres the dialog on the whole display. For example, a 1920-pixel-wide screen and a
		// 400-pixel-wide dialog give x = (1920 - 400) / 2 = 760.
		dialog.setLocation((Display.getDefault().getBounds().width - dialog.getSize().x) / 2, (Display.getDefault().getBounds().height - dialog.getSize().y) / 2);
		dialog.open();
		Display display = dialog.getDisplay();
		// Blocks the caller, dispatching events until OK, Cancel or the close box disposes the
		// shell.
		while (!dialog.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}

	public boolean isOk() {
		return ok;
	}

	public Calendar getDebut() {
		return debut;
	}

	public Calendar getFin() {
		return fin;
	}

	public boolean getMostRecent() {
		return mostRecent;
	}

}

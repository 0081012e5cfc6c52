/*
 * Shows a modal disclaimer with accept and refuse buttons and records whether accept was pressed.
 * The constructor builds the shell and a white colour that is freed when the shell is disposed.
 * open lays out the controls, shows the shell and runs its own event loop until the shell is
 * disposed, so it blocks the caller. isOkPressed then tells the result; refusing or closing the
 * window leaves it false.
 */
package ca.ralvivio.dossier.lib;

import ca.ralvivio.controls.form.FormButton;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class DisclaimerDialog {

	private static final String AVERTISSEMENT = Messages.getString("DisclaimerDialog.AVERTISSEMENT"); //$NON-NLS-1$
	private static final String ACCEPTER = Messages.getString("DisclaimerDialog.ACCEPTER"); //$NON-NLS-1$
	private static final String REFUSER = Messages.getString("DisclaimerDialog.REFUSER"); //$NON-NLS-1$
	
	private final Shell dialog;
	protected Color white;

	private boolean okPressed = false;

	public DisclaimerDialog(Composite parent) {
		dialog = new Shell(parent.getDisplay(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
		dialog.setText(AVERTISSEMENT);
		white = new Color(dialog.getDisplay(), 255, 255, 255);
		// Centres a 250 by 350 box on the display; for a 1920 by 1080 display the corner lands at
		// 835, 365.
		dialog.setLocation((parent.getDisplay().getBounds().width - 250) / 2, (parent.getDisplay().getBounds().height - 350) / 2);
		dialog.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent event) {
				// A Color holds an OS resource, so it is freed together with the shell.
				white.dispose();
			}
		});
	}

	public void open(final String disclaimer) {
		try {

			createDialog(dialog, disclaimer);
			dialog.setSize(400,450);
			dialog.open();
			Display display = dialog.getDisplay();
			// Local event loop: readAndDispatch returns false when no event is waiting, and the
			// thread then sleeps until one arrives.
			while (!dialog.isDisposed()) {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			}
		} catch (RuntimeException e) {
			// A runtime error is logged, not thrown, and the caller reads okPressed as it stood.
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}

	private void createDialog(Composite parent, final String disclaimer) {
		FormLayout layout = new FormLayout();
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.spacing = 5;
		parent.setLayout(layout);
		parent.setBackground(white);

		Button btnOk = new Button(parent, SWT.PUSH);
		btnOk.setText(ACCEPTER);
		btnOk.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				ok();
			}
		});
		Button btnCancel = new Button(parent, SWT.PUSH);
		btnCancel.setText(REFUSER);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				cancel();
			}
		});

		Text txtDisclaimer = new Text(parent, SWT.BORDER | SWT.V_SCROLL | SWT.WRAP | SWT.MULTI);
		txtDisclaimer.setBackground(white);
		txtDisclaimer.setEditable(false);
		txtDisclaimer.setText(disclaimer);

		FormData data = new FormData();
		data.bottom = new FormAttachment(100, -5);
		data.left = new FormAttachment(0, 5);
		// The two buttons split the width at 48% and 52%, leaving a small gap between them.
		data.right = new FormAttachment(48);
		data.width = FormButton.STANDARD_BUTTON_WIDTH;
		btnOk.setLayoutData(data);

		data = new FormData();
		data.bottom = new FormAttachment(100, -5);
		data.left = new FormAttachment(52);
		data.right = new FormAttachment(100, -5);
		data.width = FormButton.STANDARD_BUTTON_WIDTH;
		btnCancel.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(0);
		// Attaching to btnOk puts the text's bottom on the button's top, so the text fills all the
		// space above the button row.
		data.bottom = new FormAttachment(btnOk);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		txtDisclaimer.setLayoutData(data);
	}

	protected void ok() {
		// Set before close, since close disposes the shell and ends the loop in open.
		okPressed = true;
		dialog.close();
	}

	protected void cancel() {
		// Leaves okPressed false.
		dialog.close();
	}

	public boolean isOkPressed() {
		return okPressed;
	}

}

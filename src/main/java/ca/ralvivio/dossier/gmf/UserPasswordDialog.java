/*
 * Shows a modal SWT dialog that asks either for a machine identifier and password or for a user
 * identifier only, checks their lengths and stores accepted values in GmfPlugin. The constructor
 * builds the controls, sizes and centres the shell, then runs its own event loop, so it returns
 * only after the shell is closed. Callers then read isOk to learn whether OK succeeded. The
 * isIdMachine flag given at construction decides which fields exist, which lengths apply (9 and 8,
 * or 7) and which GmfPlugin setters are called.
 */
package ca.ralvivio.dossier.gmf;

import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.form.FormButton;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class UserPasswordDialog {
	private static final String IDENTIFICATION_MACHINE_GMF = Messages.getString("UserPasswordDialog.IDENTIFICATION_MACHINE_GMF"); //$NON-NLS-1$
	private static final String ID_UTILISATEUR_GMF = Messages.getString("UserPasswordDialog.ID_UTILISATEUR_GMF"); //$NON-NLS-1$
	private static final String ID_MACHINE = Messages.getString("UserPasswordDialog.ID_MACHINE"); //$NON-NLS-1$
	private static final String ID_UTILISATEUR = Messages.getString("UserPasswordDialog.ID_UTILISATEUR"); //$NON-NLS-1$
	private static final String MOT_DE_PASSE_MACHINE = Messages.getString("UserPasswordDialog.MOT_DE_PASSE_MACHINE"); //$NON-NLS-1$
	private static final String OK = Messages.getString("UserPasswordDialog.OK"); //$NON-NLS-1$
	private static final String ANNULER = Messages.getString("UserPasswordDialog.ANNULER"); //$NON-NLS-1$
	private static final String ID_MACHINE_AVOIR_9 = Messages.getString("UserPasswordDialog.ID_MACHINE_AVOIR_9"); //$NON-NLS-1$
	private static final String MOT_PASSE_MACHINE_AVOIR_8 = Messages.getString("UserPasswordDialog.MOT_PASSE_MACHINE_AVOIR_8"); //$NON-NLS-1$
	private static final String ID_UTILISATEUR_AVOIR_7 = Messages.getString("UserPasswordDialog.ID_UTILISATEUR_AVOIR_7"); //$NON-NLS-1$
	private static final String AVERTISSEMENT = Messages.getString("UserPasswordDialog.AVERTISSEMENT"); //$NON-NLS-1$
	private final Shell shell;
	private MaskedText txtUserName;
	private MaskedText txtPassword;
	/**
	 * Becomes true only when OK passes validation and the values are stored; Cancel or closing the
	 * window leaves it false.
	 */
	public boolean isOk = false;
	private boolean isIdMachine = true;

	public UserPasswordDialog(Shell parent, boolean isIdMachine) {
		// Must be set before createControls, which reads it to decide which fields to build.
		this.isIdMachine = isIdMachine;
		shell = new Shell(parent, 
					SWT.TITLE | SWT.CLOSE | SWT.BORDER | SWT.APPLICATION_MODAL);
		if (isIdMachine) {
			shell.setText(IDENTIFICATION_MACHINE_GMF);
		} else {
			shell.setText(ID_UTILISATEUR_GMF);
		}
		
		createControls(shell);
		
		// pack gives the preferred size, and the next lines widen the shell to at least 300 pixels
		// while keeping its height.
		shell.pack();
		if (shell.getSize().x < 300) {
			shell.setSize(300, shell.getSize().y);
		}
		Rectangle clientArea = Display.getDefault().getClientArea();
		// Centres the shell on the display's client area: with a 1920-wide area and a 300-wide
		// shell, x is (1920-300)/2 = 810.
		shell.setLocation((clientArea.width-shell.getSize().x)/2, (clientArea.height-shell.getSize().y)/2);
		
		shell.open();
		// boucle modale jusqu'a la fermeture de la fenetre
		while (!shell.isDisposed()) {
			if (!Display.getDefault().readAndDispatch()) {
				Display.getDefault().sleep();
			}
		}
	}
	
	private void createControls(Composite parent) {
		FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		parent.setLayout(layout);
		
		Label lblUserName = new Label(parent, SWT.NONE);
		if (isIdMachine) {
			lblUserName.setText(ID_MACHINE);
			// The length 9 given here is the same length onOk checks for a machine identifier.
			txtUserName = new MaskedText(parent, SWT.BORDER, 
					MaskedText.toLength('!', 9),
					MaskedText.VALID_NOT_FIELD_EMPTY | MaskedText.VALID_WITH_COLOR,
					SWT.NONE);
		} else {
			lblUserName.setText(ID_UTILISATEUR);
			// The length 7 given here is the same length onOk checks for a user identifier.
			txtUserName = new MaskedText(parent, SWT.BORDER, 
					MaskedText.toLength('!', 7),
					MaskedText.VALID_NOT_FIELD_EMPTY | MaskedText.VALID_WITH_COLOR,
					SWT.NONE);
		}
			
		// The password label and field exist only in machine mode; otherwise they stay null, and
		// every later use is guarded by isIdMachine.
		Label lblPassword = null;
		if (isIdMachine) {
			lblPassword = new Label(parent, SWT.NONE);
			lblPassword.setText(MOT_DE_PASSE_MACHINE);
			txtPassword = new MaskedText(parent, SWT.BORDER, 
					MaskedText.toLength('!', 8),
					MaskedText.VALID_NOT_FIELD_EMPTY | MaskedText.VALID_WITH_COLOR,
					SWT.NONE);
		}
			
		Button cmdOk = new Button(parent, SWT.PUSH);
		cmdOk.setText(OK);
		cmdOk.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				onOk();
			}
		});
		Button cmdCancel = new Button(parent, SWT.PUSH);
		cmdCancel.setText(ANNULER);
		cmdCancel.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				onCancel();
			}
		});
		
		// Each control is attached below the one before it, at 2% from the left; the text fields
		// stretch to half the width.
		FormData data = new FormData();
		data.top = new FormAttachment(0, 10);
		data.left = new FormAttachment(2);
		lblUserName.setLayoutData(data);
	
		data = new FormData();
		data.top = new FormAttachment(lblUserName);
		data.left = new FormAttachment(2);
		data.right = new FormAttachment(50);
		txtUserName.setLayoutData(data);
		
		// Tracks the lowest field so the buttons sit under the password in machine mode and under
		// the identifier otherwise.
		Control lastControl = txtUserName; 
		if (isIdMachine) {
			data = new FormData();
			data.top = new FormAttachment(txtUserName);
			data.left = new FormAttachment(2);
			lblPassword.setLayoutData(data);
			
			data = new FormData();
			data.top = new FormAttachment(lblPassword);
			data.left = new FormAttachment(2);
			data.right = new FormAttachment(50);
			txtPassword.setLayoutData(data);
			lastControl = txtPassword;
		}
		
		data = new FormData();
		data.top = new FormAttachment(lastControl);
		// OK is placed just left of Cancel, and Cancel is anchored at 98% of the width, so both
		// buttons align to the right.
		data.right = new FormAttachment(cmdCancel);
		data.width = FormButton.STANDARD_BUTTON_WIDTH;
		cmdOk.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(lastControl);
		data.right = new FormAttachment(98);
		data.width = FormButton.STANDARD_BUTTON_WIDTH;
		cmdCancel.setLayoutData(data);
	}
	
	protected void onCancel() {
		// Closing the shell ends the loop in the constructor while isOk stays false.
		shell.close();
	}

	protected void onOk() {
		// Messages are joined so that a single warning lists every failed check: a 5-character id
		// with a 7-character password shows both the identifier and the password message.
		String szMessage = ""; //$NON-NLS-1$
		boolean result = true;
		if (isIdMachine) {
			if (txtUserName.getText().length() != 9) {
				szMessage += ID_MACHINE_AVOIR_9;
				result = false;
			}
			if (txtPassword.getText().length() != 8) { 
				szMessage += MOT_PASSE_MACHINE_AVOIR_8;
				result = false;
			}
		} else {
			if (txtUserName.getText().length() != 7) { 
				szMessage += ID_UTILISATEUR_AVOIR_7;
				result = false;
			}
		}
		// On failure the dialog stays open so the user can correct the entries.
		if (!result) {
			MessageBox msgBox = new MessageBox(shell, 
									SWT.ICON_WARNING | SWT.OK);
			msgBox.setText(AVERTISSEMENT);
			msgBox.setMessage(szMessage);
			msgBox.open();
		} else {
			// The values are stored before isOk is set and the shell closed, so a caller that sees
			// isOk true finds them already in GmfPlugin.
			if (isIdMachine) {
				GmfPlugin.setIdMachine(txtUserName.getText());
				GmfPlugin.setPassword(txtPassword.getText());
			} else {
				GmfPlugin.setIdUtilisateurGmf(txtUserName.getText());
			}
			isOk = true;
			shell.close();
		}
	}

}

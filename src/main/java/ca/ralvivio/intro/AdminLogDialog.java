/*
 * Builds a two-column form with name and password fields and a red message line, and checks the
 * entries only when OK is pressed. A refused attempt keeps the dialog open with the error text
 * shown and the password cleared. An accepted attempt closes the dialog with the flag set, and
 * Cancel closes it with the flag still false. The caller reads the flag after the constructor
 * returns.
 */
package ca.ralvivio.intro;

import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.hibernate.login.base.BaseUserDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Asks for the name and password of an administrator before an action that a user who is not an
 * administrator may not do alone (e.g. a deletion). The dialog opens when it is created;
 * isBoolIsOkToDo then tells whether an administrator confirmed.
 */
public class AdminLogDialog extends Dialog {

	private static final String TITRE = "Autorisation de l'administrateur"; //$NON-NLS-1$
	private static final String NOM_UTILISATEUR = "Nom d'utilisateur"; //$NON-NLS-1$
	private static final String MOT_DE_PASSE = "Mot de passe"; //$NON-NLS-1$
	private static final String REFUSE = "Cet utilisateur n'est pas un administrateur ou le mot de passe est invalide."; //$NON-NLS-1$

	private Text txtName;
	private Text txtPassword;
	private Label lblMessage;
	/**
	 * Set to true only in buttonPressed, once the DAO returns a user whose isAdmin is true.
	 */
	private boolean boolIsOkToDo = false;

	public AdminLogDialog(Shell parentShell) {
		super(parentShell);
		// open() blocks until the dialog closes, because a JFace Dialog blocks by default, so the
		// answer is known when the constructor returns; the field initializers have already run by
		// this point.
		open();
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(TITRE);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(2, false));
		new Label(area, SWT.NONE).setText(NOM_UTILISATEUR);
		txtName = new Text(area, SWT.BORDER);
		// Gives both text fields a width hint of 200 pixels and leaves their height at the
		// default.
		txtName.setLayoutData(new GridData(200, SWT.DEFAULT));
		new Label(area, SWT.NONE).setText(MOT_DE_PASSE);
		txtPassword = new Text(area, SWT.BORDER | SWT.PASSWORD);
		txtPassword.setLayoutData(new GridData(200, SWT.DEFAULT));
		lblMessage = new Label(area, SWT.NONE);
		lblMessage.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_RED));
		// The message line spans both columns, so a long refusal text gets the full width.
		lblMessage.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		return area;
	}

	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			User userTemp = new User();
			// The name is trimmed but the password is taken exactly as typed, so leading or
			// trailing spaces count as part of it.
			userTemp.setName(txtName.getText().trim());
			userTemp.setPassword(txtPassword.getText());
			User admin = null;
			try {
				// The lookup matches the name together with the encrypted form of the password; if
				// the lookup throws, the error is logged and admin stays null, which the test
				// below treats as a refusal.
				admin = BaseUserDAO.getInstance().find(userTemp.getName(), userTemp.getEncryptedPassword());
			} catch (Exception e) {
				LibPlugin.log("AdminLogDialog", e); //$NON-NLS-1$
			}
			if (admin == null || !admin.isAdmin()) {
				lblMessage.setText(REFUSE);
				txtPassword.setText(""); //$NON-NLS-1$
				// Returning without calling super.buttonPressed keeps the dialog open for another
				// try.
				return;
			}
			boolIsOkToDo = true;
		}
		// Reached for Cancel, which closes the dialog with the flag still false, and for an
		// accepted OK.
		super.buttonPressed(buttonId);
	}

	public boolean isBoolIsOkToDo() {
		return boolIsOkToDo;
	}
}

/*
 * Composes a mail in three text boxes and sends it when the editor is saved, using the SMTP host,
 * port and optional account read from the global preferences at the moment of saving. Any typing
 * marks the editor dirty; a successful send clears that, while a failed one leaves it dirty and
 * sets the text getErrorMessage returns. Cancel empties the three boxes and clears the dirty mark.
 */
package ca.ralvivio.preferences.ui.email;

import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.lib.BaseEditor;
import ca.ralvivio.lib.axis.Mail;
import ca.ralvivio.preferences.ui.Messages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Editor of a mail to the support (the SupportMail given as input): the address, the subject and
 * the message; the save sends it through the mail server of the global preferences.
 */
public class EmailEditor extends BaseEditor {

	private Text txtTo;

	private Text txtSubject;

	private Text txtMessage;

	/**
	 * Empty until a send fails; doSave then fills it with the localised failure text.
	 */
	private String errorMessage = ""; //$NON-NLS-1$

	public void createMyControl(Composite parent) {
		setPartName(getEditorInput().getName());
		canScroll = false;
		// Two columns, so the creation order pairs each label with the text box created after it,
		// row by row.
		parent.setLayout(new GridLayout(2, false));
		ModifyListener dirtyListener = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setDirty(true);
			}
		};
		toolkit.createLabel(parent, Messages.getString("EmailEditor.A")); //$NON-NLS-1$
		txtTo = toolkit.createText(parent, "", SWT.BORDER); //$NON-NLS-1$
		txtTo.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		toolkit.createLabel(parent, Messages.getString("EmailEditor.SUJET")); //$NON-NLS-1$
		txtSubject = toolkit.createText(parent, "", SWT.BORDER); //$NON-NLS-1$
		txtSubject.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		toolkit.createLabel(parent, Messages.getString("EmailEditor.MESSAGE")); //$NON-NLS-1$
		// MULTI, WRAP and V_SCROLL let the message span lines and scroll; the FILL grab on both
		// axes gives it the rest of the editor.
		txtMessage = toolkit.createText(parent, "", SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL); //$NON-NLS-1$
		txtMessage.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Listeners are added only after the boxes are created empty, so building the form does
		// not mark it dirty.
		txtTo.addModifyListener(dirtyListener);
		txtSubject.addModifyListener(dirtyListener);
		txtMessage.addModifyListener(dirtyListener);
	}

	/**
	 * Sends the mail; the editor stays dirty when it could not be sent.
	 */
	public boolean doSave() {
		GlobalPreference gp = DossierHibernatePlugin.getGlobalPreference();
		// Only the exact value 1 turns on authentication; null or any other number sends without a
		// user.
		boolean useUser = gp.getUseSmtpUser() != null && gp.getUseSmtpUser().intValue() == 1;
		Mail mail = new Mail();
		// Without authentication, empty strings are passed for the user and password instead of
		// the stored ones.
		mail.setMailServer(gp.getSmtpHost(), gp.getSmtpPort(), useUser ? gp.getSmtpUser() : "", useUser ? gp.getSmtpPswd() : ""); //$NON-NLS-1$ //$NON-NLS-2$
		if (useUser) {
			// The sender is set to the SMTP user only when authenticating; otherwise no sender is
			// set here.
			mail.setFrom(gp.getSmtpUser());
		}
		// An empty array means no attachments; a false result from postMail is the only failure
		// handled here.
		if (!mail.postMail(txtTo.getText(), txtSubject.getText(), txtMessage.getText(), new String[0])) {
			errorMessage = Messages.getString("EmailEditor.NON_ENVOYE"); //$NON-NLS-1$
			return false;
		}
		setDirty(false);
		return true;
	}

	public void doCancel() {
		txtTo.setText(""); //$NON-NLS-1$
		txtSubject.setText(""); //$NON-NLS-1$
		txtMessage.setText(""); //$NON-NLS-1$
		setDirty(false);
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * The mail starts blank, so there is never an original dirty state to restore.
	 */
	protected boolean getOriginalDirty() {
		return false;
	}

	protected void dirtyChanged(boolean dirty) {
	}

	public void doLog(String message) {
	}
}

/*
 * Login form whose button is the shell's default, so pressing Enter runs doLogIn. doLogIn works in
 * order: it opens the patient-record database, calls logIn, and clears the password. Only after an
 * accepted log in does it run the opening backup, hand over the status line, and apply colour and
 * proxy settings. It then opens the user's last perspective, falling back to DOSSIER_PERSPECTIVE.
 * The session itself lives in DossierHibernatePlugin's static current user and preferences, which
 * logIn sets and IntroPlugin.logOut clears.
 */
package ca.ralvivio.intro.login;

import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.login.AccessLog;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.hibernate.login.base.BaseUserPreferencesDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.intro.ApplicationWorkbenchWindowAdvisor;
import ca.ralvivio.intro.BasePerspective;
import ca.ralvivio.intro.IntroPlugin;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

/**
 * The login view: a user name and a password. A user found with that password is logged in and
 * gets his last perspective (the patient-record perspective the first time); a wrong password is
 * refused. Both are written in the access log.
 */
public class LogInView extends ViewPart {

	public static final String ID = LogInView.class.getName();

	/** Perspective opened when the user has no last perspective. */
	public static final String DOSSIER_PERSPECTIVE = "ca.ralvivio.dossier.DossierPerspective"; //$NON-NLS-1$

	/** Agency number of the clinic, set by the dossier view from the configuration. */
	public static String noAgence;

	private static final String NOM_UTILISATEUR = "Nom d'utilisateur"; //$NON-NLS-1$
	private static final String MOT_DE_PASSE = "Mot de passe"; //$NON-NLS-1$
	private static final String CONNEXION = "Connexion"; //$NON-NLS-1$
	private static final String REFUSE = "Nom d'utilisateur ou mot de passe invalide."; //$NON-NLS-1$

	private Text txtName;
	private Text txtPassword;
	private Label lblMessage;

	@Override
	public void createPartControl(Composite parent) {
		parent.setLayout(new GridLayout(1, false));
		Composite form = new Composite(parent, SWT.NONE);
		// The form stays centred in the view, which grabs the space in both directions.
		form.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true));
		form.setLayout(new GridLayout(2, false));

		new Label(form, SWT.NONE).setText(NOM_UTILISATEUR);
		txtName = new Text(form, SWT.BORDER);
		// Width hint of 200 pixels; the height stays the default.
		txtName.setLayoutData(new GridData(200, SWT.DEFAULT));

		new Label(form, SWT.NONE).setText(MOT_DE_PASSE);
		txtPassword = new Text(form, SWT.BORDER | SWT.PASSWORD);
		txtPassword.setLayoutData(new GridData(200, SWT.DEFAULT));

		lblMessage = new Label(form, SWT.NONE);
		lblMessage.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_RED));
		// Spans both columns, so a refusal message can use the full width of the form.
		lblMessage.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

		Button btnLogIn = new Button(form, SWT.PUSH);
		btnLogIn.setText(CONNEXION);
		btnLogIn.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 2, 1));
		btnLogIn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				doLogIn();
			}
		});
		// The default button of the whole shell, so Enter in either field logs in.
		parent.getShell().setDefaultButton(btnLogIn);
	}

	@Override
	public void setFocus() {
		txtName.setFocus();
	}

	private void doLogIn() {
		// opens the patient-record database (offering to create it when it is missing); without it
		// ConnectionFactory has already said that the program cannot work
		if (ConnectionFactory.getConnectionPatientRecord() == null) {
			return;
		}
		// The name is trimmed but the password is not: " bob " becomes "bob", while spaces in a
		// password are kept.
		User user = logIn(txtName.getText().trim(), txtPassword.getText());
		// Cleared after every try, accepted or refused.
		txtPassword.setText(""); //$NON-NLS-1$
		if (user == null) {
			lblMessage.setText(REFUSE);
			// The name stays, so only the password needs typing again.
			txtPassword.setFocus();
			return;
		}
		lblMessage.setText(""); //$NON-NLS-1$
		// both databases are open now: the backup the preferences ask for at the program's opening
		IntroPlugin.getDefault().backUpAtOpening();
		// Hands the window's status line to LibPlugin, where StatusLineMessageTimer looks it up.
		LibPlugin.setStatusLineManager(ApplicationWorkbenchWindowAdvisor.getStatusLineManager());
		DossierHibernatePlugin.setColor();
		DossierHibernatePlugin.setProxySettings();
		// These are the preferences logIn has just stored for this user.
		String perspectiveId = DossierHibernatePlugin.getUserPreferences().getLastOpenedPerspective();
		// A blank id, or one of a perspective the program no longer knows, falls back to the
		// patient-record perspective.
		if (StringUtils.isBlank(perspectiveId) || BasePerspective.forId(perspectiveId) == null) {
			perspectiveId = DOSSIER_PERSPECTIVE;
		}
		if (!IntroPlugin.getDefault().showPerspective(perspectiveId)) {
			// no perspective for this user on this machine: back to the login
			IntroPlugin.getDefault().logOut();
		}
	}

	/**
	 * Logs in the user with this name and password through the open patient-record connection: the
	 * current user and his preferences when found, nothing when not. Either way the try is written
	 * in the access log.
	 */
	public static User logIn(String name, String password) {
		// A temporary user that only carries the name and password for the lookup.
		User userTemp = new User();
		userTemp.setName(name);
		userTemp.setPassword(password);
		// getPatientRecordUserAndConnection looks the user up only while someone is logged in
		DossierHibernatePlugin.setCurrentUser(userTemp);
		User user = DossierHibernatePlugin.getPatientRecordUserAndConnection(userTemp);
		if (user == null) {
			// A refused try leaves no current user, and the access log gets 0.
			DossierHibernatePlugin.setCurrentUser(null);
			DossierHibernatePlugin.getDefault().saveInAccessLog(name, AccessLog.LOG_IN, 0);
		} else {
			// An accepted try gets 1 in the access log, and only then are the user's preferences
			// loaded.
			DossierHibernatePlugin.getDefault().saveInAccessLog(name, AccessLog.LOG_IN, 1);
			DossierHibernatePlugin.setUserPreferences(BaseUserPreferencesDAO.getInstance().getUserPreferences(user));
		}
		return user;
	}
}

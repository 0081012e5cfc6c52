/*
 * Layout of the login perspective: the editor area is hidden, and the login view is added as a
 * standalone view without a title that fills the page (ratio 1.0). The layout is fixed so the user
 * cannot rearrange it.
 */
package ca.ralvivio.intro.login;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The perspective the program starts on and returns to on log out: the login view alone.
 */
public class LogInPerspective implements IPerspectiveFactory {

	/**
	 * The class name serves as the perspective id that IntroPlugin.logOut and MenuIntroPart test
	 * against.
	 */
	public static final String ID = LogInPerspective.class.getName();

	/** The login view (LogInView.ID). */
	private static final String LOG_IN_VIEW = "ca.ralvivio.intro.login.LogInView"; //$NON-NLS-1$

	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(false);
		layout.addStandaloneView(LOG_IN_VIEW, false, IPageLayout.TOP, 1.0f, layout.getEditorArea());
		layout.setFixed(true);
	}
}

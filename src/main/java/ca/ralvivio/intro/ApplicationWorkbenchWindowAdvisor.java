/*
 * Sets up each main window before and after it opens. Before opening, it fixes the size, the
 * visible bars and the title. After opening, it publishes the status line through a static getter,
 * registers a PerspectiveActivation listener, handles the page already active, and maximizes the
 * shell.
 */
package ca.ralvivio.intro;

import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * The main window: tool bar (the action sets of plugin.xml) and status line. Perspectives are
 * switched from the login view and from the menu page, so no perspective bar is shown.
 */
public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {

	/** Window title before a patient is shown. */
	public static final String TITLE = "Dossier"; //$NON-NLS-1$

	/** Status line of the main window. */
	private static IStatusLineManager statusLineManager;

	public ApplicationWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}

	@Override
	public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
		return new ActionBarAdvisor(configurer);
	}

	@Override
	public void preWindowOpen() {
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		// The window uses 1280 by 800 until postWindowOpen maximizes the shell.
		configurer.setInitialSize(new Point(1280, 800));
		configurer.setShowCoolBar(true);
		configurer.setShowStatusLine(true);
		configurer.setShowPerspectiveBar(false);
		configurer.setShowProgressIndicator(true);
		configurer.setTitle(TITLE);
	}

	@Override
	public void postWindowOpen() {
		IWorkbenchWindow window = getWindowConfigurer().getWindow();
		// Because the field is static and set for each opened window, the window opened last wins
		// when there are several; the field is null until the first window opens.
		statusLineManager = getWindowConfigurer().getActionBarConfigurer().getStatusLineManager();
		window.addPerspectiveListener(new PerspectiveActivation());
		// The listener only hears perspective changes made after it is added, so the page already
		// active at opening is handled here directly; the test skips this when the window opens
		// without a page.
		if (window.getActivePage() != null) {
			PerspectiveActivation.hideOtherActionSets(window.getActivePage());
		}
		window.getShell().setMaximized(true);
	}

	/**
	 * The menu page is not shown at start: the program starts on the login view.
	 */
	@Override
	public void openIntro() {
	}

	/**
	 * Returns null until postWindowOpen has run for some window.
	 */
	public static IStatusLineManager getStatusLineManager() {
		return statusLineManager;
	}
}

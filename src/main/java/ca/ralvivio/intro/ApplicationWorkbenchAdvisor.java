/*
 * Configures the workbench: no saved window state, system colours shared through LibPlugin's
 * static fields, each window handed to ApplicationWorkbenchWindowAdvisor, and the login
 * perspective as the first one shown.
 */
package ca.ralvivio.intro;

import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.intro.login.LogInPerspective;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * The workbench starts on the login perspective; nothing of a previous session is restored, since
 * what a user sees depends on who logs in.
 */
public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	@Override
	public void initialize(IWorkbenchConfigurer configurer) {
		super.initialize(configurer);
		// With saving turned off, the window layout and open editors are neither stored on exit
		// nor restored at start.
		configurer.setSaveAndRestore(false);
		// The shared colours the screens read from LibPlugin, once the display exists.
		Display display = configurer.getWorkbench().getDisplay();
		// System colours belong to the display and must not be disposed; they stay valid only
		// while the display lives.
		LibPlugin.white = display.getSystemColor(SWT.COLOR_WHITE);
		LibPlugin.red = display.getSystemColor(SWT.COLOR_RED);
		LibPlugin.blue = display.getSystemColor(SWT.COLOR_BLUE);
		LibPlugin.black = display.getSystemColor(SWT.COLOR_BLACK);
	}

	@Override
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new ApplicationWorkbenchWindowAdvisor(configurer);
	}

	@Override
	public String getInitialWindowPerspectiveId() {
		return LogInPerspective.ID;
	}
}

/*
 * Plug-in activator that gives the rest of the program one place to reach the workbench.
 * Perspective queries go to BasePerspective and the active page. The refresh and reload methods
 * collect the open views or editors through getParts, then call IAppointmentRefresher on the parts
 * that implement it. showPerspective applies the licence refusal before the workbench switches
 * perspective. logOut depends on its order of steps: editors close first, so a cancel leaves the
 * whole session untouched. The backedUp flag makes backUpAtOpening run at most once per plug-in
 * instance, however many times users log in.
 */
package ca.ralvivio.intro;

import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.login.AccessLog;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.hibernate.login.UserPreferences;
import ca.ralvivio.dossier.lib.IAppointmentRefresher;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.intro.licence.LicenceClient;
import ca.ralvivio.intro.login.LogInPerspective;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.intro.IIntroManager;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The intro plug-in: knows the current perspective, refreshes the views and the appointment
 * views and editors, logs the user out and checks the licence of this machine.
 */
public class IntroPlugin extends AbstractUIPlugin {

	private static final String LICENCE = "Licence"; //$NON-NLS-1$
	private static final String LICENCE_REFUSEE = "La licence de ce poste n'a pas été confirmée par le serveur de licences : cette perspective n'est pas disponible."; //$NON-NLS-1$

	/**
	 * Set by the constructor and cleared in stop, so getDefault returns null outside the plug-in's
	 * active life.
	 */
	private static IntroPlugin plugin;

	/** The tree of the dossier view, set when the view is created. */
	private TreeViewer treeViewer;

	/** Whether the databases were backed up since the program opened. */
	private boolean backedUp;

	public IntroPlugin() {
		plugin = this;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before the superclass stops, so getDefault already returns null while the rest
		// of the shutdown runs.
		plugin = null;
		super.stop(context);
	}

	public static IntroPlugin getDefault() {
		return plugin;
	}

	public static BasePerspective getCurrentPerspective() {
		return BasePerspective.getCurrent();
	}

	/**
	 * The single-bit flag of the current perspective, 0 when it is not one of the program's.
	 */
	public static int getCurrentPerspectiveflag() {
		BasePerspective perspective = getCurrentPerspective();
		return perspective == null ? 0 : perspective.getFlag();
	}

	public static String getCurrentPerspectiveName() {
		// Returns the empty string, not null, when the workbench is not running, has no active
		// window or page, or the page has no perspective.
		IWorkbenchPage page = getActivePage();
		if (page != null && page.getPerspective() != null) {
			return page.getPerspective().getLabel();
		}
		return ""; //$NON-NLS-1$
	}

	public TreeViewer getTreeViewer() {
		return treeViewer;
	}

	public void setTreeViewer(TreeViewer treeViewer) {
		this.treeViewer = treeViewer;
	}

	/**
	 * Refreshes the views that can be refreshed: the changed element, or everything for null.
	 */
	public void refreshViews(Object element) {
		PerspectiveActivation.refreshViews(element);
	}

	/**
	 * Periodic refresh of the open appointment editors; returns how many are open.
	 */
	public int refreshAppointmentsEditors() {
		// Counts only the editors that implement IAppointmentRefresher: with three open editors,
		// one of them an appointment editor, the result is 1; with none open it is 0.
		int count = 0;
		// getParts(false) collects editors from every window, and only those whose part already
		// exists.
		for (IWorkbenchPart part : getParts(false)) {
			if (part instanceof IAppointmentRefresher) {
				((IAppointmentRefresher) part).refresh();
				count++;
			}
		}
		return count;
	}

	/**
	 * Same walk over the editors as above, passing the date to each refresher.
	 */
	public void refreshAppointmentsEditors(Object appointmentDate) {
		for (IWorkbenchPart part : getParts(false)) {
			if (part instanceof IAppointmentRefresher) {
				((IAppointmentRefresher) part).refresh(appointmentDate);
			}
		}
	}

	public void reloadAppointmentsEditors(Object appointmentDate) {
		for (IWorkbenchPart part : getParts(false)) {
			if (part instanceof IAppointmentRefresher) {
				((IAppointmentRefresher) part).reload(appointmentDate);
			}
		}
	}

	/**
	 * Same walk as the editor methods, but over views (getParts(true)).
	 */
	public void refreshAppointmentsViews(Object appointmentDate) {
		for (IWorkbenchPart part : getParts(true)) {
			if (part instanceof IAppointmentRefresher) {
				((IAppointmentRefresher) part).refresh(appointmentDate);
			}
		}
	}

	public void reloadAppointmentsViews(Object appointmentDate) {
		for (IWorkbenchPart part : getParts(true)) {
			if (part instanceof IAppointmentRefresher) {
				((IAppointmentRefresher) part).reload(appointmentDate);
			}
		}
	}

	/**
	 * Same walk over the views, calling reloadOnlyApptText with the date.
	 */
	public void reloadAppointmentsViewsOnlyApptText(Object appointmentDate) {
		for (IWorkbenchPart part : getParts(true)) {
			if (part instanceof IAppointmentRefresher) {
				((IAppointmentRefresher) part).reloadOnlyApptText(appointmentDate);
			}
		}
	}

	/**
	 * Title of the main window, e.g. the client code and the patient shown.
	 */
	public void setTitleText(String title) {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// Does nothing when there is no active window or its shell is already disposed, for
		// example during shutdown.
		if (window != null && window.getShell() != null && !window.getShell().isDisposed()) {
			window.getShell().setText(title);
		}
	}

	/**
	 * Opens a perspective unless the licence check refuses it (getRightStatus 2).
	 */
	public boolean showPerspective(String perspectiveId) {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// forId gives null for perspectives that are not the program's; those skip the licence
		// test and open directly.
		BasePerspective perspective = BasePerspective.forId(perspectiveId);
		if (perspective != null && perspective.getRightStatus() == 2) {
			MessageDialog.openWarning(window.getShell(), LICENCE, LICENCE_REFUSEE);
			return false;
		}
		try {
			// Returns true once the workbench has shown the perspective. A WorkbenchException is
			// logged and gives false, which MenuIntroPart uses to keep the menu open and LogInView
			// uses to log the user out.
			PlatformUI.getWorkbench().showPerspective(perspectiveId, window);
			return true;
		} catch (WorkbenchException e) {
			LibPlugin.log("showPerspective " + perspectiveId, e); //$NON-NLS-1$
			return false;
		}
	}

	/**
	 * Closes the editors (the user may keep one with unsaved changes, which cancels the log out),
	 * keeps the perspective as the user's last one, writes the log off in the access log, closes the
	 * menu page and returns to the login view.
	 */
	public void logOut() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window.getActivePage();
		if (page != null) {
			// closeAllEditors(true) asks to save dirty editors; false means the user cancelled, so
			// nothing has been cleared yet and the user stays logged in.
			if (!page.closeAllEditors(true)) {
				return;
			}
		}
		User user = DossierHibernatePlugin.getCurrentUser();
		if (user != null) {
			UserPreferences userPreferences = DossierHibernatePlugin.getUserPreferences();
			// Only a perspective BasePerspective knows is kept as the last one, which is the same
			// test LogInView applies before reopening it.
			if (page != null && page.getPerspective() != null && BasePerspective.forId(page.getPerspective().getId()) != null) {
				userPreferences.setLastOpenedPerspective(page.getPerspective().getId());
				try {
					userPreferences.save();
				} catch (RuntimeException e) {
					LibPlugin.log("logOut", e); //$NON-NLS-1$
				}
			}
			// Uses the same last argument, 1, that LogInView writes for an accepted log in.
			DossierHibernatePlugin.getDefault().saveInAccessLog(user.getName(), AccessLog.LOG_OFF, 1);
		}
		// The session ends here: no current user, no preferences, and no tree viewer until the
		// dossier view is created again and calls setTreeViewer.
		DossierHibernatePlugin.setCurrentUser(null);
		DossierHibernatePlugin.setUserPreferences(null);
		treeViewer = null;
		IIntroManager introManager = PlatformUI.getWorkbench().getIntroManager();
		// Closes the menu page if it is open.
		if (introManager.getIntro() != null) {
			introManager.closeIntro(introManager.getIntro());
		}
		if (page != null) {
			// The editors are already closed, so perspectives close without saving, and the page
			// stays open to show the login perspective.
			page.closeAllPerspectives(false, false);
		}
		try {
			// A failure to show the login perspective is only logged; the title below is reset
			// anyway.
			PlatformUI.getWorkbench().showPerspective(LogInPerspective.ID, window);
		} catch (WorkbenchException e) {
			LibPlugin.log("logOut", e); //$NON-NLS-1$
		}
		setTitleText(ApplicationWorkbenchWindowAdvisor.TITLE);
	}

	/**
	 * Backs the local patient-record database up once, when the program has opened the databases
	 * and the preferences ask for a backup at the opening of the program (backup 2, the default).
	 */
	public void backUpAtOpening() {
		// backedUp is set before the backup runs, so a second log in during the same run, or a
		// backup that throws, never triggers another one.
		if (!backedUp && LibPlugin.getDefault().getPreferenceStore().getInt(LibPlugin.P_BACKUP) == 2) {
			backedUp = true;
			ConnectionFactory.dobackupLocal();
		}
	}

	/**
	 * Licence check: sends the MAC address of this machine to the licence server and answers
	 * whether the server confirmed the licence.
	 */
	public boolean checkAndSendMacAddress() {
		String macAddress = LibPlugin.getMacAddress();
		// Without a MAC address the licence counts as not confirmed and the server is never
		// contacted.
		if (macAddress == null) {
			return false;
		}
		return new LicenceClient(LicenceClient.getServerHost()).sendMacAddress(macAddress);
	}

	private static IWorkbenchPage getActivePage() {
		// Guards calls made before the workbench starts, after it stops, or while no window is
		// active.
		if (!PlatformUI.isWorkbenchRunning() || PlatformUI.getWorkbench().getActiveWorkbenchWindow() == null) {
			return null;
		}
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	/**
	 * The open views (views true) or editors (false) of every window.
	 */
	private List<IWorkbenchPart> getParts(boolean views) {
		// A fresh list on every call. getPart(false) does not create parts, so a view or editor
		// that was never shown is skipped rather than instantiated.
		List<IWorkbenchPart> parts = new ArrayList<IWorkbenchPart>();
		for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
			for (IWorkbenchPage page : window.getPages()) {
				if (views) {
					for (IViewReference reference : page.getViewReferences()) {
						if (reference.getPart(false) != null) {
							parts.add(reference.getPart(false));
						}
					}
				} else {
					for (IEditorReference reference : page.getEditorReferences()) {
						if (reference.getPart(false) != null) {
							parts.add(reference.getPart(false));
						}
					}
				}
			}
		}
		return parts;
	}
}

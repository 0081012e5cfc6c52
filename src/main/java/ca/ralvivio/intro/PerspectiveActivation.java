/*
 * Perspective listener that brings the workbench into line with the newly active perspective.
 * Activation follows a fixed order: foreign tool bar actions are hidden, BasePerspective's current
 * perspective is set, the perspective's own hook runs, then every open refreshable view is
 * refreshed. Setting the current perspective first lets the hook and the views read the new one.
 * IntroPlugin.refreshViews reuses the same refresh walk.
 */
package ca.ralvivio.intro;

import ca.ralvivio.dossier.lib.ICanBeRefreshed;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.FrameworkUtil;

/**
 * When a perspective becomes active: only the program's actions stay on the tool bar, it becomes
 * the current one, its perspectiveActivated runs, and the views that can be refreshed are
 * refreshed, since what they list depends on it.
 */
public class PerspectiveActivation implements IPerspectiveListener {

	public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
		// Runs on every activation because the workbench keeps visible action sets per
		// perspective.
		hideOtherActionSets(page);
		BasePerspective basePerspective = BasePerspective.forId(perspective.getId());
		// Set even when null, so a foreign perspective clears the current one and
		// IntroPlugin.getCurrentPerspectiveflag then gives 0.
		BasePerspective.setCurrent(basePerspective);
		if (basePerspective != null) {
			basePerspective.perspectiveActivated();
		}
		// null asks each view to refresh everything.
		refreshViews(null);
	}

	/**
	 * Layout changes within a perspective need no reaction.
	 */
	public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId) {
	}

	/**
	 * Hides the tool bar actions of the platform's plug-ins (text navigation, annotations...):
	 * the tool bar holds the program's actions only.
	 */
	static void hideOtherActionSets(IWorkbenchPage page) {
		// The contributor name of an extension is the contributing bundle's symbolic name, so
		// matching it keeps this bundle's own action sets.
		String program = FrameworkUtil.getBundle(PerspectiveActivation.class).getSymbolicName();
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.actionSets")) { //$NON-NLS-1$
			// An element without an id cannot be hidden, because hideActionSet needs an id.
			if (!program.equals(element.getContributor().getName()) && element.getAttribute("id") != null) { //$NON-NLS-1$
				page.hideActionSet(element.getAttribute("id")); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Refreshes each open view of each window that implements ICanBeRefreshed.
	 */
	static void refreshViews(Object element) {
		// A no-op before the workbench starts or after it stops.
		if (!PlatformUI.isWorkbenchRunning()) {
			return;
		}
		for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
			for (IWorkbenchPage page : window.getPages()) {
				for (IViewReference reference : page.getViewReferences()) {
					// getPart(false) returns null for views never shown, and those fail the
					// instanceof test.
					IWorkbenchPart part = reference.getPart(false);
					if (part instanceof ICanBeRefreshed) {
						((ICanBeRefreshed) part).refresh(element);
					}
				}
			}
		}
	}
}

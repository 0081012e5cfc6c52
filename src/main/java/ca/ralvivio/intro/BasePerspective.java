/*
 * Gives every perspective factory a shared registry of instances and a common set of hooks.
 * Creating a subclass registers it under its class name. forId finds an instance by perspective
 * id, creating it from the extension registry when it is missing, and getCurrent resolves the
 * active page's perspective to its instance. Subclasses supply the layout, the class and the flag,
 * and may override the tool bar, rights and activation hooks, whose defaults do nothing or allow.
 */
package ca.ralvivio.intro;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.PlatformUI;

/**
 * Base of the program's perspectives. The perspective id is the class name. Each perspective has
 * a single-bit FLAG (getFlag) that the tree lists compare with what they may show, fills the
 * tool bar of the dossier view (fillToolBar) and tells whether the current user may use it
 * (getRightStatus: 0 allowed, 1 not subject to the licence check, 2 refused by the licence check).
 */
public abstract class BasePerspective implements IPerspectiveFactory {

	private static final String PERSPECTIVES_POINT = "org.eclipse.ui.perspectives"; //$NON-NLS-1$

	/** One instance per perspective id. */
	private static final Map<String, BasePerspective> PERSPECTIVES = new HashMap<String, BasePerspective>();

	/** The perspective last activated in the window. */
	private static BasePerspective current;

	public BasePerspective() {
		// The instance is keyed by getChildClass().getName(), so forId finds it only when that
		// name equals the perspective id, and a second instance of the same class replaces the
		// first. Since this runs inside the base constructor, getChildClass must not depend on
		// subclass fields, which are not yet set.
		PERSPECTIVES.put(getChildClass().getName(), this);
	}

	public void createInitialLayout(IPageLayout layout) {
		createMyInitialLayout(layout);
	}

	public abstract void createMyInitialLayout(IPageLayout layout);

	public abstract Class<?> getChildClass();

	public abstract int getFlag();

	/**
	 * Adds the perspective's actions to the tool bar or menu of the dossier view.
	 */
	public void fillToolBar(IContributionManager manager) {
	}

	/**
	 * 0 when the user may use the perspective, 1 when the licence check does not apply,
	 * 2 when the licence check refused it.
	 */
	public int getRightStatus() {
		// By default every user is allowed; subclasses override this to apply their own check.
		return 0;
	}

	/**
	 * Called each time the perspective becomes the active one.
	 */
	public void perspectiveActivated() {
	}

	/**
	 * Returns the instance for the perspective id, creating it from plugin.xml on first use;
	 * null for a perspective that is not a BasePerspective (the login perspective).
	 */
	public static BasePerspective forId(String id) {
		BasePerspective perspective = PERSPECTIVES.get(id);
		// Reached only when no instance is registered yet; a null id skips the scan and returns
		// null.
		if (perspective == null && id != null) {
			for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(PERSPECTIVES_POINT)) {
				if (id.equals(element.getAttribute("id"))) { //$NON-NLS-1$
					try {
						// Creating the extension runs the constructor above, which registers the
						// instance, so the next call for the same id finds it in the map.
						Object factory = element.createExecutableExtension("class"); //$NON-NLS-1$
						// A factory of another type, such as the login perspective's, is never
						// registered, so each call for its id scans the registry again and returns
						// null.
						if (factory instanceof BasePerspective) {
							perspective = (BasePerspective) factory;
						}
					} catch (CoreException e) {
						// If creation fails, the error is logged and the id resolves to null.
						IntroLog.log("Perspective " + id, e); //$NON-NLS-1$
					}
				}
			}
		}
		return perspective;
	}

	/**
	 * The perspective of the active page, or the one last activated when no page is active.
	 */
	public static BasePerspective getCurrent() {
		// Any link of this chain can be null, for example before the first window opens or while
		// no page is active; the method then falls back to the last value given to setCurrent.
		if (PlatformUI.isWorkbenchRunning() && PlatformUI.getWorkbench().getActiveWorkbenchWindow() != null
				&& PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage() != null
				&& PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getPerspective() != null) {
			return forId(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getPerspective().getId());
		}
		return current;
	}

	/**
	 * Package-private, so only classes in this package can record the active perspective.
	 */
	static void setCurrent(BasePerspective perspective) {
		current = perspective;
	}
}

/*
 * Plug-in activator that keeps its single instance in a static field from construction until stop.
 * getActivePage gives callers a workbench page even when no window is active, and the two open
 * methods hand editor opening over to LibPlugin's default instance.
 */
package ca.ralvivio.controls;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

import ca.ralvivio.dossier.lib.LibPlugin;

/**
 * The plug-in of the widget library. It opens editors through LibPlugin, which keeps the number
 * of open editors in bounds.
 */
public class ControlsPlugin extends AbstractUIPlugin {

	/** whether the program runs on a Mac */
	public static final boolean ON_MAC = System.getProperty("os.name", "").toLowerCase().indexOf("mac") > -1; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	/**
	 * Set by the constructor and cleared in stop, so getDefault gives null before construction and
	 * after stop.
	 */
	private static ControlsPlugin plugin;

	public ControlsPlugin() {
		plugin = this;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static ControlsPlugin getDefault() {
		return plugin;
	}

	/**
	 * The active page of the active workbench window, null when there is none.
	 */
	public static IWorkbenchPage getActivePage() {
		if (!PlatformUI.isWorkbenchRunning()) {
			return null;
		}
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// When no window is active but windows exist, the first one is used.
		if (window == null && PlatformUI.getWorkbench().getWorkbenchWindowCount() > 0) {
			window = PlatformUI.getWorkbench().getWorkbenchWindows()[0];
		}
		return window == null ? null : window.getActivePage();
	}

	/**
	 * Opens (or brings forward) the editor of the input.
	 */
	public IEditorPart openEditor(IEditorInput input, String editorId) throws PartInitException {
		// Requires LibPlugin to be started; otherwise getDefault is null and this throws.
		return LibPlugin.getDefault().openEditor(input, editorId);
	}

	/**
	 * Opens the input in the editor already open with that id, if any.
	 */
	public IEditorPart openSameEditor(IEditorInput input, String editorId) throws PartInitException {
		return LibPlugin.getDefault().openSameEditor(input, editorId);
	}
}

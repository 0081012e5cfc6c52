/*
 * Records the single instance in the constructor rather than in start, so getDefault() works as
 * soon as the plug-in object exists and returns null after stop. The printing browser is only held
 * here between the editor that sets it and any code that reads it.
 */
package ca.ralvivio.dossier.encounter.ui;

import org.eclipse.swt.browser.Browser;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in class of the encounter part. It keeps the hidden browser that encounters are
 * printed with, made once by the encounter editor.
 */
public class EncounterUiPlugin extends AbstractUIPlugin {

	private static EncounterUiPlugin plugin;

	/**
	 * Null until setPrintingBrowser is called; this class never creates or disposes it.
	 */
	private Browser printingBrowser;

	public EncounterUiPlugin() {
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static EncounterUiPlugin getDefault() {
		return plugin;
	}

	public Browser getPrintingBrowser() {
		return printingBrowser;
	}

	public void setPrintingBrowser(Browser printingBrowser) {
		this.printingBrowser = printingBrowser;
	}
}

package ca.ralvivio.dossier.encounter.ui;

import org.eclipse.swt.browser.Browser;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Plug-in class of the encounter screens. It keeps the hidden browser the encounter editor prints
 * through.
 */
public class EncounterUiPlugin extends AbstractUIPlugin {

	private static EncounterUiPlugin plugin;

	private Browser printingBrowser;

	public EncounterUiPlugin() {
		super();
		plugin = this;
	}

	public static EncounterUiPlugin getDefault() {
		return plugin;
	}

	/**
	 * The browser set last; null or disposed when there is none yet.
	 */
	public Browser getPrintingBrowser() {
		return printingBrowser;
	}

	public void setPrintingBrowser(Browser printingBrowser) {
		this.printingBrowser = printingBrowser;
	}

}

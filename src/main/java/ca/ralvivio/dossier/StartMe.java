/*
 * Hooks the workbench's early startup and only prints a line to standard output.
 */
package ca.ralvivio.dossier;

import org.eclipse.ui.IStartup;

public class StartMe implements IStartup {
	public void earlyStartup() {
		System.out.println("Dossier earlyStartup");
	}
}

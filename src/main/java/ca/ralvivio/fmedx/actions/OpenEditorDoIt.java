/*
 * Opens the editor behind a toolbar button by reflection, logging any failure instead of throwing
 * it.
 */
package ca.ralvivio.fmedx.actions;

import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.fmedx.editor.editorInput.FmedxEi;

/**
 * Opens the editor of an fmedx input, named by the input's class (the toolbar buttons of the
 * Fmedx perspective).
 */
public class OpenEditorDoIt {

	/**
	 * @param eiClass an FmedxEi class, whose static getInput gives the input
	 */
	public static void doIt(Class<?> eiClass) {
		try {
			// getInput must be public, static and take no arguments, since invoke(null) calls it
			// without an instance; a result that is not an FmedxEi fails at the cast and is only
			// logged.
			FmedxEi input = (FmedxEi) eiClass.getMethod("getInput").invoke(null); //$NON-NLS-1$
			LibPlugin.getDefault().openEditor(input, input.getEditorId());
		} catch (Exception e) {
			LibPlugin.log("OpenEditorDoIt " + eiClass.getName(), e); //$NON-NLS-1$
		}
	}
}

package ca.ralvivio.ofys.ui.controls;

import ca.ralvivio.dossier.lib.LibPlugin;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;

/**
 * The program's base editor, reached under the library's name.
 */
public abstract class BaseEditor extends ca.ralvivio.dossier.lib.BaseEditor {

	/**
	 * Opens the editor of that id on the input in the active page.
	 */
	public static IEditorPart openEditor(final IEditorInput pInput, final String pEditorId) throws PartInitException {
		return LibPlugin.getDefault().openEditor(pInput, pEditorId);
	}
}

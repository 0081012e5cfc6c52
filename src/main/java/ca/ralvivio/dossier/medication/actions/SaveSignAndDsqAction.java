/*
 * DSQ export action whose save step always signs too, through the encounter editor's signAndSave.
 */
package ca.ralvivio.dossier.medication.actions;

import ca.ralvivio.dossier.lib.IEncounterEditor;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;

/**
 * Signs and saves the active encounter, then sends its prescriptions to the DSQ (the work of
 * AbstractSquimExportDsqAction).
 */
public class SaveSignAndDsqAction extends AbstractSquimExportDsqAction {

	/**
	 * The encounter is never saved here without also being signed.
	 */
	public void saveOrSaveAndSign(IEncounterEditor editor) {
		editor.signAndSave();
	}

	public void selectionChanged(IAction action, ISelection selection) {
	}
}

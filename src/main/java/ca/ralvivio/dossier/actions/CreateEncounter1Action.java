/*
 * Sets commandId to 1 for the inherited doAction, which run calls only when a page is active and
 * position 1 exists in the type list, read again on every run.
 */
package ca.ralvivio.dossier.actions;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.dossier.hibernate.dao.EncounterTypeDAO;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchPage;

/**
 * Opens a new encounter of the encounter type at position 1 of the list (shortcut CTRL+1 of the
 * new-encounter menu) for the patient opened in the dossier view.
 */
public class CreateEncounter1Action extends CreateEncounter000Action {

	public CreateEncounter1Action() {
		commandId = 1;
	}

	public void run(IAction action) {
		IWorkbenchPage page = ControlsPlugin.getActivePage();
		// Position 1 needs at least two types; with a single type the shortcut does nothing.
		if (page != null && commandId < EncounterTypeDAO.getLstEncounterType().size()) {
			doAction(page);
		}
	}
}

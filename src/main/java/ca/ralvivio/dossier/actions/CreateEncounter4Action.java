/*
 * Sets commandId to 4 for the inherited doAction, which run calls only when a page is active and
 * position 4 exists in the type list, read again on every run.
 */
package ca.ralvivio.dossier.actions;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.dossier.hibernate.dao.EncounterTypeDAO;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchPage;

/**
 * Opens a new encounter of the encounter type at position 4 of the list (shortcut CTRL+4 of the
 * new-encounter menu) for the patient opened in the dossier view.
 */
public class CreateEncounter4Action extends CreateEncounter000Action {

	public CreateEncounter4Action() {
		commandId = 4;
	}

	public void run(IAction action) {
		IWorkbenchPage page = ControlsPlugin.getActivePage();
		// Position 4 needs at least five types; with four types the shortcut does nothing.
		if (page != null && commandId < EncounterTypeDAO.getLstEncounterType().size()) {
			doAction(page);
		}
	}
}

/*
 * Runs through the command framework: execute finds the Interactions view on the active page,
 * clears it and starts a new analysis. It always returns null as the handler result.
 */
package ca.ralvivio.dossier.encounter.ui.actions;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.dossier.encounter.ui.view.InteractionsView;
import ca.ralvivio.dossier.medication.ui.IInteractionsView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;

/**
 * Handler of the patient-profile command that the prescription control runs: the Interactions view
 * analyses the prescriptions of the active editor's encounter with the patient's active medication.
 */
public class GeneratePatientProfileAction extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {
		IWorkbenchPage page = ControlsPlugin.getActivePage();
		// Nothing happens without an active page or when the view is not open; findView then
		// returns null, which fails the instanceof test.
		if (page != null) {
			IViewPart view = page.findView(InteractionsView.class.getName());
			if (view instanceof IInteractionsView) {
				((IInteractionsView) view).clear();
				((IInteractionsView) view).analysePrescriptions(null);
			}
		}
		return null;
	}

}

/*
 * CloseEditor's enabled state is static. Set before any action exists, it is held until
 * selectionChanged hands over the action and then applied to it; later setEnabled calls reach that
 * action directly.
 */
package ca.ralvivio.dossier.actions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.junit.Test;

public class CloseEditorTest {

	/**
	 * An editor may set the toolbar state before the workbench hands over the action; the action
	 * gets that state then, and later changes go straight to it.
	 */
	@Test
	public void stateSetBeforeTheActionExistsIsAppliedToIt() {
		CloseEditor.setEnabled(false);
		IAction action = new Action("Fermer") { };
		new CloseEditor().selectionChanged(action, null);
		assertFalse(action.isEnabled());

		// The state is static and carries across tests; the test leaves it enabled.
		CloseEditor.setEnabled(true);
		assertTrue(action.isEnabled());
	}
}

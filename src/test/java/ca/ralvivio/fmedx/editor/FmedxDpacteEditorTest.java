/*
 * Opens the databases with plug-ins and builds the act payment request editor on its DpacteEi
 * input on the test shell. It then fires the button labelled BaseRecordEditor.NOUVEAU. The new
 * record must appear as the last table row with a pkidc already set. doSave must then store
 * exactly one more row, readable by that id.
 */
package ca.ralvivio.fmedx.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.fmedx.Dpacte;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseDpacteDAO;
import ca.ralvivio.fmedx.editor.editorInput.DpacteEi;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The editor of the payment requests for acts on its input (DpacteEi), on a shell under Xvfb
 * without the workbench: "Nouveau" adds a request that the editor saves and that reads back.
 */
public class FmedxDpacteEditorTest extends SwtTestSupport {

	@BeforeClass
	public static void openDatabases() throws Exception {
		TestDatabases.openWithPlugins();
	}

	@Test
	public void aNewRequestIsSavedAndReadBack() {
		// Counted first so the test holds whatever rows the database already has.
		int before = BaseDpacteDAO.getInstance().findAll().size();
		FmedxDpacteEditor editor = new FmedxDpacteEditor();
		editor.setEditorInput(DpacteEi.getInput());
		editor.toolkit = new FormToolkit(display);
		editor.createMyControl(shell);

		// The button is found by its label and sent a Selection, as a click would.
		button(shell, Messages.getString("BaseRecordEditor.NOUVEAU")).notifyListeners(SWT.Selection, new Event());
		assertEquals(before + 1, editor.recordTable.getTable().getItemCount());
		// The new record is appended, so it sits at index before.
		String id = ((Dpacte) editor.recordTable.getRecords().get(before)).getPkidc();
		assertNotNull(id);
		assertTrue(editor.doSave());

		assertEquals(before + 1, BaseDpacteDAO.getInstance().findAll().size());
		assertNotNull(BaseDpacteDAO.getInstance().get(id));
	}

	/**
	 * Depth first through composites; null when no button has that text.
	 */
	private static Button button(org.eclipse.swt.widgets.Composite parent, String text) {
		for (Control c : parent.getChildren()) {
			if (c instanceof Button && text.equals(((Button) c).getText()))
				return (Button) c;
			if (c instanceof org.eclipse.swt.widgets.Composite) {
				Button b = button((org.eclipse.swt.widgets.Composite) c, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}
}

/*
 * Saves a request and one of its lines, then builds the wage-earning payment request editor on its
 * DpfixEi input on a sized, opened shell. Selecting the request's row fills the line table. A
 * click at the middle of the hours cell opens an editing text, where "7,25" is typed. doSave must
 * store the line with 7.25 hours, clear the dirty state and leave the request's attestation number
 * unchanged.
 */
package ca.ralvivio.fmedx.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.fmedx.Ent_fix;
import ca.ralvivio.dossier.hibernate.fmedx.Qt_fix;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseEnt_fixDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseQt_fixDAO;
import ca.ralvivio.fmedx.editor.editorInput.DpfixEi;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The editor of the wage-earning payment requests on its input (DpfixEi), on a shell under Xvfb
 * without the workbench: a line of the selected request edited in its table cell, saved by the
 * editor through the input's DAO and read back.
 */
public class FmedxDpfixEditorTest extends SwtTestSupport {

	@BeforeClass
	public static void openDatabases() throws Exception {
		TestDatabases.openWithPlugins();
	}

	@Test
	public void anEditedLineOfTheSelectedRequestIsSaved() {
		// The line points to this request through fkidc, with 3.5 hours before the edit.
		Ent_fix request = new Ent_fix("E0000050");
		request.setNoattest("000950");
		BaseEnt_fixDAO.getInstance().save(request);
		Qt_fix line = new Qt_fix("Q0000050");
		line.setFkidc("E0000050");
		line.setNoligne(1);
		line.setHre1(3.5);
		BaseQt_fixDAO.getInstance().save(line);

		FmedxDpfixEditor editor = new FmedxDpfixEditor();
		editor.setEditorInput(DpfixEi.getInput());
		// The shell is sized, opened and laid out so the table's cells have real bounds for the
		// click below.
		shell.setSize(1000, 700);
		// the editor's own controls, as createPartControl makes them in its form (whose font refresh
		// reads the preference store of the plug-in's bundle, which plain JUnit has not)
		editor.toolkit = new FormToolkit(display);
		editor.createMyControl(shell);
		shell.open();
		shell.layout(true, true);

		// the user selects the request: its lines show below it
		Table requests = editor.recordTable.getTable();
		requests.setSelection(row(requests, "pkidc", "E0000050"));
		// setSelection does not fire Selection in SWT, so the listener that fills the line table
		// is notified by hand.
		requests.notifyListeners(SWT.Selection, new Event());
		Table lines = editor.lineTable.getTable();
		assertEquals(1, lines.getItemCount());

		// a click on the hours cell opens its text; the user types the new value
		TableItem item = lines.getItem(0);
		// The column is found by its header text and the click aimed at the centre of that cell.
		Rectangle cell = item.getBounds(column(lines, "hre1"));
		Event click = new Event();
		click.x = cell.x + cell.width / 2;
		click.y = cell.y + cell.height / 2;
		lines.notifyListeners(SWT.MouseDown, click);
		// The editing text is expected as the line table's first child.
		Text text = (Text) lines.getChildren()[0];
		// Typed with a decimal comma, then read back below as 7.25.
		text.setText("7,25");
		assertTrue(editor.doSave());
		assertFalse(editor.isDirty());

		assertEquals(7.25, BaseQt_fixDAO.getInstance().get("Q0000050").getHre1(), 0.001);
		// Saving the line leaves the request's attestation number as stored.
		assertEquals("000950", BaseEnt_fixDAO.getInstance().get("E0000050").getNoattest());
	}

	private static int column(Table table, String name) {
		for (int i = 0; i < table.getColumnCount(); i++)
			if (table.getColumn(i).getText().equals(name))
				return i;
		// An AssertionError names the missing header.
		throw new AssertionError(name);
	}

	/**
	 * The row whose cell in the named column equals the value; fails with an AssertionError naming
	 * the value.
	 */
	private static int row(Table table, String column, String value) {
		int c = column(table, column);
		for (int i = 0; i < table.getItemCount(); i++)
			if (table.getItem(i).getText(c).equals(value))
				return i;
		throw new AssertionError(value);
	}
}

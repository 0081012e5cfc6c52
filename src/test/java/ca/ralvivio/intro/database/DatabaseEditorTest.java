/*
 * Drives the database editor on the shell inherited from SwtTestSupport. A one-entry connection
 * list is stored under a temporary file path, and the editor is opened on it. The port cell is
 * then edited through a simulated click and focus loss. After the save, the list is read back to
 * check the change.
 */
package ca.ralvivio.intro.database;

import static org.junit.Assert.assertEquals;

import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.Database;
import ca.ralvivio.dossier.database.DatabaseElement;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class DatabaseEditorTest extends SwtTestSupport {

	/**
	 * The editor shows the connections of the database entry; a value typed in a cell is written to
	 * the database list file by the save and read back from it.
	 */
	@Test
	public void aChangedConnectionIsSavedInTheDatabaseList() throws Exception {
		// Only a unique path is wanted, so the file createTempFile makes is removed at once;
		// deleteOnExit still removes whatever the save writes at that path when the JVM ends.
		File file = File.createTempFile("databaseInfo", ".xml");
		file.delete();
		file.deleteOnExit();
		// Must be set before any Database call, so that the write below and every later read of
		// the list use this path.
		LibPlugin.dataBaseInfoFile = file.getPath();
		LibPlugin.getFontNormal("Sans");
		DatabaseElement element = new DatabaseElement();
		element.setType("3");
		element.setIp("localhost");
		element.setPort("1527");
		element.setPath("");
		element.setLabel("Clinique");
		Database database = new Database("medoffice");
		database.setDatabaseElements(new DatabaseElement[] { element }, "medoffice");

		DatabaseEditor editor = new DatabaseEditor();
		editor.setEditorInput(Database.getListDatabase("medoffice"));
		editor.createPartControl(shell);
		shell.setSize(1000, 600);
		shell.layout(true, true);

		// The editor's table sits somewhere inside the shell's control tree, so it is looked up
		// rather than reached by a field.
		Table table = findTable(shell);
		int column = -1;
		// Keeps the index of the last column titled port; if none has that title, column stays -1.
		for (int i = 0; i < table.getColumnCount(); i++) {
			TableColumn c = table.getColumn(i);
			if (c.getText().equals("port")) {
				column = i;
			}
		}
		// One pixel inside the first row's port cell, so the mouse-down lands in that cell and the
		// table opens its cell editor there.
		Rectangle cell = table.getItem(0).getBounds(column);
		Event down = new Event();
		down.x = cell.x + 1;
		down.y = cell.y + 1;
		table.notifyListeners(SWT.MouseDown, down);
		// The test relies on the opened cell editor being the table's first child control.
		Text text = (Text) table.getChildren()[0];
		text.setText("5432");
		// The test relies on the focus loss to commit the typed value into the element; without it
		// the save would write the old port.
		text.notifyListeners(SWT.FocusOut, new Event());

		// The cast tells the compiler which doSave the null argument goes to.
		editor.doSave((org.eclipse.core.runtime.IProgressMonitor) null);

		// Both reads go through getListDatabase again, so they see what the save stored. The
		// unchanged label shows the edit touched only the port.
		assertEquals("5432", Database.getListDatabase("medoffice").getDatabaseElements()[0].getPort());
		assertEquals("Clinique", Database.getListDatabase("medoffice").getDatabaseElements()[0].getLabel());
	}

	/**
	 * Depth-first search in child order that returns the first Table met, or null when the subtree
	 * holds none.
	 */
	private static Table findTable(org.eclipse.swt.widgets.Composite parent) {
		for (org.eclipse.swt.widgets.Control c : parent.getChildren()) {
			if (c instanceof Table) {
				return (Table) c;
			}
			if (c instanceof org.eclipse.swt.widgets.Composite) {
				Table t = findTable((org.eclipse.swt.widgets.Composite) c);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}

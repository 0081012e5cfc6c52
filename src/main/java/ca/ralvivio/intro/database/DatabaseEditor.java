/*
 * Builds on BaseRecordEditor, which lists the records from loadRecords in recordTable; this editor
 * adds a name field above the inherited controls. Because saveRecord does nothing, the real save
 * happens in doSave. After the superclass save succeeds, doSave writes the table's whole record
 * list, in order, together with the name, through Database.setDatabaseElements.
 */
package ca.ralvivio.intro.database;

import ca.ralvivio.dossier.database.Database;
import ca.ralvivio.dossier.database.DatabaseElement;
import ca.ralvivio.fmedx.editor.BaseRecordEditor;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Editor of one database entry of the database list (the Database given as input): its name and
 * its connections (DatabaseElement: type, address, port, path, label, SSL), in order. A save
 * rewrites the entry in the settings file.
 */
public class DatabaseEditor extends BaseRecordEditor {

	private Text txtName;

	private Database getDatabase() {
		return (Database) getEditorInput();
	}

	public void createMyControl(Composite parent) {
		super.createMyControl(parent);
		// moveAbove(null) makes the label the first child of parent, ahead of the controls the
		// superclass created.
		toolkit.createLabel(parent, Messages.getString("DatabaseEditor.NOM")).moveAbove(null); //$NON-NLS-1$
		txtName = toolkit.createText(parent, getDatabase().getName(), SWT.BORDER);
		txtName.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		// Placed right after the label, so the name pair comes first.
		txtName.moveBelow(parent.getChildren()[0]);
		txtName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Any edit of the name marks the editor dirty, which allows a save.
				setDirty(true);
			}
		});
		parent.layout(true);
	}

	protected Class<?> getRecordClass() {
		return DatabaseElement.class;
	}

	protected List<?> loadRecords() {
		return Arrays.asList(getDatabase().getDatabaseElements());
	}

	/**
	 * Nothing is saved per record; every record is written at once in doSave.
	 */
	protected void saveRecord(Object record) {
	}

	public boolean doSave() {
		boolean saved = super.doSave();
		if (saved) {
			List<Object> elements = recordTable.getRecords();
			getDatabase().setDatabaseElements(elements.toArray(new DatabaseElement[elements.size()]), txtName.getText());
		}
		return saved;
	}
}

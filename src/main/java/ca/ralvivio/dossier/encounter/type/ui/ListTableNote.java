/*
 * Sets up a ListTable placed at the top with its new/delete and up/down buttons hidden, leaving
 * the subclass to fill the rows and handle a pick.
 */
package ca.ralvivio.dossier.encounter.type.ui;

import ca.ralvivio.controls.ListTable;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Table of the notes (template parts) an encounter type may hold. The notes come from the
 * templates, so the table only picks one: it has no button to create, delete or move a row.
 */
public abstract class ListTableNote extends ListTable {

	public ListTableNote(Composite parent, FormToolkit toolkit) {
		// The three flags are or-ed together, so all of them apply at once.
		super(parent, toolkit, ListTable.TOP | ListTable.HIDE_NEW_DELETE | ListTable.HIDE_UP_DOWN);
	}

	/**
	 * Nothing is created here: a note is written in the template editor.
	 */
	public void createNew() {
	}

}

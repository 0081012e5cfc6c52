/*
 * Shows a database record as a leaf of the navigation tree, opened in the database editor with the
 * record itself as the editor input, with show and edit rights always granted.
 */
package ca.ralvivio.dossier.treeelements;

import ca.ralvivio.dossier.database.Database;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.list.ListDatabase;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;

public class DatabaseElements implements ITreeElements {

	private ITreeElements parent;
	private Database database;

	public static DatabaseElements getInstance(ITreeElements parent, Database database) {
		DatabaseElements instance;
		instance = new DatabaseElements();
		instance.parent = parent;
		instance.database = database;
		return instance;
	}

	public Object[] getChildren() {
		return null;
	}

	public Object getParent() {
		// The parent comes from ListDatabase.getInstance(null), not from the stored parent field,
		// which only hashCode reads.
		return ListDatabase.getInstance(null);
	}

	public boolean hasChildren() {
		return false;
	}

	public String getText() {
		return database.getName();
	}

	public Image getImage() {
		return null;
	}

	public String getEditorClass() {
		return "ca.ralvivio.intro.database.DatabaseEditor"; //$NON-NLS-1$
	}

	public IEditorInput getEditorInput() {
		return database;
	}
	
	public boolean isEditRightOk() {
		return true;
	}

	public boolean isShowRightOk() {
		return true;
	}

	public void decorate(IDecoration decoration) {}

	public void showContextMenu(Control control) {}
	
	public int showForPerspective() {
		// A plain mask of 1 rather than a named perspective flag.
		return 1;
	}

	/**
	 * Equality rests on the wrapped databases alone, compared with Database.equals; a node is
	 * never equal to one whose database is null.
	 */
	public boolean equals(Object toCompare) {
		boolean ret = false;
		if (toCompare instanceof DatabaseElements) {
			Database objToCompare = ((DatabaseElements) toCompare).database;
			if (objToCompare != null) {
				if (objToCompare.equals(database))
					ret = true;
			}
		}
		return ret;
	}

	/**
	 * Hashes the parent hash, the database hash and the class name joined by spaces; parent and
	 * database must both be non-null.
	 */
	public int hashCode() {
		return new String(new StringBuilder()
				.append(parent.hashCode()).append(" ") //$NON-NLS-1$
				.append(database.hashCode()).append(" ") //$NON-NLS-1$
				.append(this.getClass().getName())
				.toString())
				.hashCode();
	}

	public void doKeyListener(Control control) {}

	public long getDateElement() {
		return 0;
	}
}

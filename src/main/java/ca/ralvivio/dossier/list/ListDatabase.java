/*
 * Builds a tree node whose children are database elements. The first child wraps a freshly
 * constructed Database, and one more child is added for each entry from
 * Database.getAllListDatabase(). A child is kept only if it passes its own show right and its
 * perspective mask covers the current perspective flag. One shared instance is created lazily and
 * keeps the parent from the first getInstance call. The node is visible only to infodata admins,
 * and it has no image or editor.
 */
package ca.ralvivio.dossier.list;

import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.database.Database;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.treeelements.DatabaseElements;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;

public class ListDatabase implements ITreeElements {
	private static ListDatabase instance;
	private ITreeElements parent;

	/**
	 * The parent argument is used only when the instance is first created. Later calls get that
	 * same object, with its original parent, whatever they pass.
	 */
	public static ListDatabase getInstance (ITreeElements parent) {
		if (instance == null) {
			instance = new ListDatabase ();
			instance.setParent (parent);
		}
		return instance;
	}
	
	private void setParent (ITreeElements parent) {
		this.parent = parent;
	}
	
	public Object[] getChildren() {
		DatabaseElements databaseElements;
		int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();
        ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements> ();
        Database [] database = Database.getAllListDatabase();
        

        // The unsaved Database comes first, so it always heads the list whenever its element
        // passes the filter.
        databaseElements = DatabaseElements.getInstance (this, new Database ());
		// The mask must contain every bit of the current flag. For example, mask 3 with current
		// flag 2 gives 3 & 2 = 2, so the element is kept; with flag 4, 3 & 4 = 0 and it is
		// dropped.
		if (databaseElements.isShowRightOk() && (databaseElements.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
			lstChilds.add (databaseElements);
		}
        for (Database element: database) {
			databaseElements = DatabaseElements.getInstance (this, element);
			if (databaseElements.isShowRightOk() && (databaseElements.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
				lstChilds.add (databaseElements);
			}
        }     
		// The filtered list is copied into an array sized to the number of kept children, so the
		// result is empty, not null, when every element is filtered out.
		ITreeElements [] child = new ITreeElements [lstChilds.size()];
        lstChilds.toArray(child);
        return child;
	}

	@Override
	public long getDateElement() {
		return 0;
	}
	@Override
	public Object getParent() {
		return parent;
	}

	@Override
	public boolean hasChildren() {
		return true;
	}

	@Override
	public String getText() {
		return Messages.getString("ListDatabase.BaseDeDonnees");
	}

	@Override
	public Image getImage() {
        return (null);
	}

	@Override
	public String getEditorClass() {
		return null;
	}

	@Override
	public IEditorInput getEditorInput() {
		return null;
	}

	@Override
	public boolean isEditRightOk() {
		return true;
	}

	@Override
	public boolean isShowRightOk() {
		// Visibility depends only on the current user's infodata admin flag, while isEditRightOk
		// always returns true.
		return (DossierHibernatePlugin.getCurrentUser().isInfodataAdmin());
	}
	@Override
	public void decorate(IDecoration decoration) {
	}
	@Override
	public void showContextMenu(Control control) {
	}

	@Override
	public int showForPerspective() {
		return 1;
	}
	@Override
	public void doKeyListener(Control control) {
	}

}

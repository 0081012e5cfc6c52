/*
 * Wraps one IHistoryItem as a leaf node of the dossier tree: it shows the item's name with a fixed
 * log icon and opens the item itself in the log editor named by class string. Showing and editing
 * both require the current user to be an admin, and the node is offered only for the admin
 * perspective flag. Hashing and equality combine the parent's hash, the item's hash and the class
 * name.
 */
package ca.ralvivio.dossier.treeelements;

import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.IHistoryItem;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class HistoryItemElements implements ITreeElements {
	private ITreeElements	parent;
	private IHistoryItem historyItem;

	public static HistoryItemElements getInstance(final ITreeElements parent, final IHistoryItem historyItem) {
		final HistoryItemElements instance = new HistoryItemElements();

		instance.parent = parent;
		instance.historyItem = historyItem;

		return instance;
	}

	public Object[] getChildren() {
		return null;
	}

	public Object getParent() {
		return this.parent;
	}

	public boolean hasChildren() {
		return false;
	}

	public String getText() {
		return this.historyItem.getName();
	}

	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(), "log.gif");
	}
  public String getEditorClass() {	
    return "ca.ralvivio.dossier.log.ui.LogEditor";
  }
	/**
	 * The history item is handed to the editor as its input unchanged, so IHistoryItem must itself
	 * be an IEditorInput.
	 */
	public IEditorInput getEditorInput() {
		return this.historyItem;
	}

	public void decorate(final IDecoration decoration) {	
	}

	public boolean isEditRightOk() {
		return DossierHibernatePlugin.getCurrentUser().isAdmin();
	}

	public boolean isShowRightOk() {
		return DossierHibernatePlugin.getCurrentUser().isAdmin();
	}

	public IHistoryItem getHistoryItem() {
		return this.historyItem;
	}

	public void showContextMenu(final Control control) {
	}

	public int showForPerspective() {
		return AdminPerspective.FLAG;
	}


	@Override
  public int hashCode() {
  // Parent and item must be non-null, since both hashes are taken; for a parent hash of 5 and an
  // item hash of 9 the string "5 9 " plus the class name is hashed.
  final String str = this.parent.hashCode() +" " + this.historyItem.hashCode()+ " " + this.getClass().getName();
  return str.hashCode();
  }

  @Override
  public boolean equals(final Object toCompare) {
    boolean ret = false;
    // Equality is decided only by matching hashCode values, so two nodes wrapping items with equal
    // hashes under the same parent compare equal.
    if ( toCompare instanceof HistoryItemElements 
        && ((HistoryItemElements)toCompare).hashCode() == hashCode() ) {
      ret = true;
    } // if 
    return ret;
  }

  public void doKeyListener(final Control control) {
	
	}
  public long getDateElement() {
    return 0;
  }
}

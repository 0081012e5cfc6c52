/*
 * Leaf entry in the navigation tree that opens the act editor with an input from a static factory.
 * It may be shown or edited only when the current user and the global preference both hold the
 * facturation right. It has no children, draws no decoration and adds no context menu or key
 * handling.
 */
package ca.ralvivio.dossier.treeelements.Fmedx;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.fmedx.editor.editorInput.DpacteEi;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ActElements implements ITreeElements {
	private final ITreeElements parent;

	public ActElements(ITreeElements parent) {
		this.parent = parent;
	}

	public Object[] getChildren() {
		return null;
	}

	/**
	 * Returns the parent's parent, not the node given to the constructor, so the tree places this
	 * entry one level up.
	 */
	public Object getParent() {
		return this.parent.getParent();
	}

	public boolean hasChildren() {
		return false;
	}

	public String getText() {
		return Messages.getString("ActElements.acte"); //$NON-NLS-1$
	}

	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(), "edit_act.gif");
	}

	public String getEditorClass() {
		return ("ca.ralvivio.fmedx.editor.FmedxDpacteEditor");
	}

	public IEditorInput getEditorInput() {
		return DpacteEi.getInput();
	}

	public void decorate(IDecoration decoration) {
	}

	/**
	 * Both the user and the global preference must grant facturation; if either does not, the
	 * result is false.
	 */
	public boolean isEditRightOk() {
		if (DossierHibernatePlugin.getCurrentUser().hasRightFacturation() &&
			DossierHibernatePlugin.getGlobalPreference().hasRightFacturation())
			return true;
		return false;
	}

	public boolean isShowRightOk() {
		if (DossierHibernatePlugin.getCurrentUser().hasRightFacturation() &&
			DossierHibernatePlugin.getGlobalPreference().hasRightFacturation())
			return true;
		return false;
	}

	public void showContextMenu(Control control) {
	}

	public int showForPerspective() {
		return DossierPerspective.FLAG | FmedxPerspective.FLAG;
	}

	public void doKeyListener(Control control) {
	}

  /**
   * @return the dateElement
   */
  public long getDateElement() {
    // Always 0; this entry carries no date.
    return 0;
  }
}

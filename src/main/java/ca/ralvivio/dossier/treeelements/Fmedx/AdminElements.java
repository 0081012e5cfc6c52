/*
 * Leaf entry that opens the administration editor from the navigation tree, labeled from the
 * message bundle. It is also offered in the admin perspective. It uses the same facturation checks
 * on the current user and the global preference for both showing and editing.
 */
package ca.ralvivio.dossier.treeelements.Fmedx;

import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.fmedx.editor.editorInput.AdministrationEi;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class AdminElements implements ITreeElements {
	private final ITreeElements parent;

	public AdminElements(ITreeElements parent) {
		this.parent = parent;
	}

	public Object[] getChildren() {
		return null;
	}

	/**
	 * Answers with the grandparent, so it appears beside the node passed in rather than under it.
	 */
	public Object getParent() {
		return this.parent.getParent();
	}

	public boolean hasChildren() {
		return false;
	}

	public String getText() {
		return Messages.getString("AdminElements.AdminFmedX"); //$NON-NLS-1$
	}

	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(), "fmedxsmall.gif");
	}

	public String getEditorClass() {
		return ("ca.ralvivio.fmedx.editor.AdministrationEditor");
	}

	public IEditorInput getEditorInput() {
		return AdministrationEi.getInput();
	}

	public void decorate(IDecoration decoration) {
	}

	public boolean isEditRightOk() {
		if (DossierHibernatePlugin.getCurrentUser().hasRightFacturation() &&
			DossierHibernatePlugin.getGlobalPreference().hasRightFacturation())
			return true;
		return false;
	}

	public boolean isShowRightOk() {
		// Showing follows the same rule as editing: false unless the user and the global
		// preference both grant facturation.
		if (DossierHibernatePlugin.getCurrentUser().hasRightFacturation() && 
			DossierHibernatePlugin.getGlobalPreference().hasRightFacturation())
			return true;
		return false;
	}
	
	public void showContextMenu(Control control) {
	}

	public int showForPerspective() {
		// Three perspective flags ORed together; each bit keeps the entry available in one
		// perspective.
		return AdminPerspective.FLAG | DossierPerspective.FLAG | FmedxPerspective.FLAG;
	}
	

	public void doKeyListener(Control control) {
	}

  /**
   * @return the dateElement
   */
  public long getDateElement() {
    return 0;
  }
}

/*
 * Leaf entry in the navigation tree for activity codes; it opens the validation editor with an
 * input from a static factory. Its label comes from the message bundle, and both of its rights
 * need the facturation right from the current user and from the global preference.
 */
package ca.ralvivio.dossier.treeelements.Fmedx;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.fmedx.editor.editorInput.CodeActiviteEi;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ActivityCodeElements implements ITreeElements {
	private final ITreeElements parent;

	public ActivityCodeElements(ITreeElements parent) {
		this.parent = parent;
	}

	/**
	 * Null rather than an empty array, in line with hasChildren returning false.
	 */
	public Object[] getChildren() {
		return null;
	}

	/**
	 * Reports the grandparent: the constructor's parent is used only to reach one level higher.
	 */
	public Object getParent() {
		return this.parent.getParent();
	}

	public boolean hasChildren() {
		return false;
	}

	public String getText() {
		return Messages.getString("ActivityCodeElements.codeActivites"); //$NON-NLS-1$
	}

	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(), "data.gif");
	}

	/**
	 * The editor is named by a string, so renaming that class does not update this value at
	 * compile time.
	 */
	public String getEditorClass() {
		return ("ca.ralvivio.fmedx.editor.FmedxValidEditor");
	}

	public IEditorInput getEditorInput() {
		return CodeActiviteEi.getInput();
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
		if (DossierHibernatePlugin.getCurrentUser().hasRightFacturation() &&
				DossierHibernatePlugin.getGlobalPreference().hasRightFacturation())
				return true;
		return false;
	}

	public void showContextMenu(Control control) {
	}

	/**
	 * The two perspective flags are ORed together so each perspective's bit can be tested on its
	 * own with a bitwise AND.
	 */
	public int showForPerspective() {
		return DossierPerspective.FLAG | FmedxPerspective.FLAG;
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

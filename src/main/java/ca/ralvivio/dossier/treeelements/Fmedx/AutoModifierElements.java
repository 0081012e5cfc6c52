/*
 * Leaf entry in the navigation tree for automatic modifiers; it opens the ModifOtoOne2Many editor
 * with an input from ModifOtoEi's static getInput. It appears in the dossier and Fmedx
 * perspectives and is shown or editable only when the current user and the global preference both
 * grant facturation.
 */
package ca.ralvivio.dossier.treeelements.Fmedx;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.fmedx.editor.editorInput.ModifOtoEi;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class AutoModifierElements implements ITreeElements {
	private final ITreeElements parent;

	public AutoModifierElements(ITreeElements parent) {
		this.parent = parent;
	}

	/**
	 * Returns null instead of an empty array; hasChildren is false to match.
	 */
	public Object[] getChildren() {
		return null;
	}

	/**
	 * Skips a level by returning the parent's own parent.
	 */
	public Object getParent() {
		return this.parent.getParent();
	}

	public boolean hasChildren() {
		return false;
	}

	public String getText() {
		return Messages.getString("AutoModifierElements.autoMod"); //$NON-NLS-1$
	}

	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(), "data.gif");
	}

	public String getEditorClass() {
		return ("ca.ralvivio.fmedx.editor.ModifOtoOne2Many");
	}

	public IEditorInput getEditorInput() {
		return ModifOtoEi.getInput();
	}

	/**
	 * No overlay is added, so the entry keeps its plain icon.
	 */
	public void decorate(IDecoration decoration) {
	}

	public boolean isEditRightOk() {
		if (DossierHibernatePlugin.getCurrentUser().hasRightFacturation() &&
			DossierHibernatePlugin.getGlobalPreference().hasRightFacturation())
			return true;
		return false;
	}

	public boolean isShowRightOk() {
		// Same test as isEditRightOk, so showing and editing are always granted or refused
		// together.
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
    return 0;
  }
}

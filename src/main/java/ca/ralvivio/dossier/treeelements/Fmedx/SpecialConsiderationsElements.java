/*
 * Describes a leaf tree node that opens FmedxValidEditor on the input from
 * ConsidSpecEi.getInput(), labelled with a localized string and shown with the data.gif icon.
 * Access depends on both the current user and the global preference answering
 * hasRightFacturation(), and the node takes no part in decoration, context menus, key handling or
 * user status.
 */
package ca.ralvivio.dossier.treeelements.Fmedx;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.fmedx.editor.editorInput.ConsidSpecEi;
import ca.ralvivio.ofys.data.middle.dataobjects.XImageDecorator;
import ca.ralvivio.ofys.ui.controls.ITreeElements;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class SpecialConsiderationsElements implements ITreeElements {
	private final ITreeElements parent;

    /**
     * The given parent is not reported as this node's parent; getParent reaches one level above
     * it.
     */
    public SpecialConsiderationsElements(ITreeElements parent) {
		super();
		this.parent = parent;
	}

	public Object[] getChildren() {
		// Returning null rather than an empty array matches hasChildren returning false, so
		// callers are expected to check hasChildren first.
		return null;
	}

	public Object getParent() {
		return parent.getParent();
	}

	public boolean hasChildren() {
		return false;
	}

	public String getText() {
		return Messages.getString("SpecialConsiderationsElements.considSpec"); //$NON-NLS-1$
	}

	@Override
	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(), "data.gif");
	}

	@Override
	public String getEditorClass() {
		// The editor is named by its fully qualified class name as a string.
		return "ca.ralvivio.fmedx.editor.FmedxValidEditor";
	}

	public IEditorInput getEditorInput() {
		return ConsidSpecEi.getInput();
	}

	public XImageDecorator getDecorators() {
		return null;
	}

	public void decorate(IDecoration decoration) {
	}

	@Override
	public boolean isEditRightOk() {
		// The && short-circuits, so the global preference is read only when the current user has
		// the right.
		if (DossierHibernatePlugin.getCurrentUser().hasRightFacturation() 
				&& DossierHibernatePlugin.getGlobalPreference().hasRightFacturation())
			return true;
		return false;
	}

	public boolean isShowRightOk() {
		// Uses the same test as isEditRightOk, so any user who can see this node can also edit it.
		if (DossierHibernatePlugin.getCurrentUser().hasRightFacturation() 
				&& DossierHibernatePlugin.getGlobalPreference().hasRightFacturation())
			return true;
		return false;
	}

	@Override
	public void showContextMenu(Control control) {
	}

	public int showForPerspective() {
		return DossierPerspective.FLAG | FmedxPerspective.FLAG;
	}

	@Override
	public void doKeyListener(Control control, KeyEvent ke) {
	}

	public int getUserStatus() {
		return 0;
	}

	public void setUserStatus(int status) {
	}

	public long getDateElement() {
		return 0;
	}
}

/*
 * Describes one childless tree node that opens FmedxFormLayoutEditor on the input returned by
 * SignatairesEi.getInput(). Showing and editing both depend on the same pair of
 * hasRightFacturation() checks, and the node is offered in both the Dossier and Fmedx
 * perspectives.
 */
package ca.ralvivio.dossier.treeelements.Fmedx;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.fmedx.editor.editorInput.SignatairesEi;
import ca.ralvivio.ofys.data.middle.dataobjects.XImageDecorator;
import ca.ralvivio.ofys.ui.controls.ITreeElements;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class SignatoriesElements implements ITreeElements {
	/**
	 * Kept only so that getParent can reach past it, so it must be non-null before getParent is
	 * called.
	 */
	private final ITreeElements parent;

    public SignatoriesElements(ITreeElements parent) {
		super();
		this.parent = parent;
	}

	public Object[] getChildren() {
		return null;
	}

	public Object getParent() {
		// Reports the parent's own parent, so the tree places this node one level above the
		// element passed to the constructor.
		return parent.getParent();
	}

	public boolean hasChildren() {
		return false;
	}

	public String getText() {
		return Messages.getString("SignatoriesElements.signataires"); //$NON-NLS-1$
	}

	@Override
	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(), "edit.gif");
	}

	@Override
	public String getEditorClass() {
		return "ca.ralvivio.fmedx.editor.FmedxFormLayoutEditor";
	}

	public IEditorInput getEditorInput() {
		return SignatairesEi.getInput();
	}

	public XImageDecorator getDecorators() {
		return null;
	}

	public void decorate(IDecoration decoration) {
	}

	@Override
	public boolean isEditRightOk() {
		// Both checks must pass: a user who has the right is still refused when the global
		// preference lacks it, and the reverse.
		if (DossierHibernatePlugin.getCurrentUser().hasRightFacturation() 
				&& DossierHibernatePlugin.getGlobalPreference().hasRightFacturation())
			return true;
		return false;
	}

	public boolean isShowRightOk() {
		if (DossierHibernatePlugin.getCurrentUser().hasRightFacturation() 
				&& DossierHibernatePlugin.getGlobalPreference().hasRightFacturation())
			return true;
		return false;
	}

	@Override
	public void showContextMenu(Control control) {
	}

	public int showForPerspective() {
		// Bitwise OR of the two flags, so a test against either perspective's bit matches this
		// node.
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

/*
 * Describes a leaf tree node that opens RegieEtatEditor on the input from RegieEtatEi.getInput()
 * and is shown with the log.gif icon. The constructor's parent is used only to answer getParent,
 * one level higher. Both viewing and editing need the current user and the global preference to
 * each report hasRightFacturation(), and the node appears in the Dossier and Fmedx perspectives.
 */
package ca.ralvivio.dossier.treeelements.Fmedx;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.fmedx.editor.editorInput.RegieEtatEi;
import ca.ralvivio.ofys.data.middle.dataobjects.XImageDecorator;
import ca.ralvivio.ofys.ui.controls.ITreeElements;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class StatesAccountsElements implements ITreeElements {
	private final ITreeElements parent;

    public StatesAccountsElements(ITreeElements parent) {
		super();
		this.parent = parent;
	}

	public Object[] getChildren() {
		return null;
	}

	public Object getParent() {
		// Asks the stored parent for its own parent, so the parent passed in is skipped in the
		// tree.
		return parent.getParent();
	}

	public boolean hasChildren() {
		return false;
	}

	public String getText() {
		return Messages.getString("StatesAccountsElements.etatComptes"); //$NON-NLS-1$
	}

	@Override
	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(), "log.gif");
	}

	@Override
	public String getEditorClass() {
		// The editor class name is given as a string and must match the editor that accepts
		// RegieEtatEi input.
		return "ca.ralvivio.fmedx.editor.RegieEtatEditor";
	}

	public IEditorInput getEditorInput() {
		return RegieEtatEi.getInput();
	}

	public XImageDecorator getDecorators() {
		return null;
	}

	public void decorate(IDecoration decoration) {
	}

	@Override
	public boolean isEditRightOk() {
		// If either the user or the global preference lacks the right, the method returns false.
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
		// The mask has the bits of both perspective flags set.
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

	/**
	 * This node carries no date and always reports 0.
	 */
	public long getDateElement() {
		return 0;
	}
}

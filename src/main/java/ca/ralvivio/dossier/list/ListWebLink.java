/*
 * Leaf tree node for the web links, shown in the dossier and admin perspectives, that opens the
 * web-link editor with the web-links DAO as its input.
 */
package ca.ralvivio.dossier.list;

import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.base.BaseWebLinksDAO;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListWebLink implements ITreeElements {
	private ITreeElements parent;

	/**
	 * Resolved once when the class loads, so getText always returns this same value afterwards.
	 */
	private static final String LIENS_INTERNET = Messages.getString("ListWebLink.LIENS_INTERNET"); //$NON-NLS-1$

	public ListWebLink() {
	}

	public static ListWebLink getInstance(ITreeElements parent) {
		ListWebLink instance = new ListWebLink();
		instance.setParent(parent);
		return instance;

	}

	/**
	 * Null children, together with hasChildren returning false, make this node a leaf.
	 */
	public Object[] getChildren() {
		return null;
	}

	public Object getParent() {
		return parent;
	}

	public boolean hasChildren() {
		return false;
	}

	public String getText() {
		return LIENS_INTERNET;
	}

	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(), "earth.gif"); //$NON-NLS-1$
	}

	public String getEditorClass() {
		return "ca.ralvivio.preferences.ui.weblink.WebLinkEditor"; //$NON-NLS-1$
	}

	public IEditorInput getEditorInput() {
		// The DAO instance itself serves as the editor input.
		return BaseWebLinksDAO.getInstance();

	}

	public void decorate(IDecoration decoration) {
	}

	public void setParent(ITreeElements parent) {
		this.parent = parent;
	}

	/**
	 * No right is checked, so every user may show and edit this node.
	 */
	public boolean isEditRightOk() {
		return true;
	}

	public boolean isShowRightOk() {
		return true;
	}

	public void showContextMenu(Control control) {
	}

	public int showForPerspective() {
		return DossierPerspective.FLAG|AdminPerspective.FLAG;
	}

	public int hashCode() {
		return (new String(parent.hashCode() + " " + this.getClass().getName())).hashCode(); //$NON-NLS-1$ //$NON-NLS-1$
	}

	/**
	 * Equal to any ListWebLink whose hash matches, which comes down to having a parent with the
	 * same hash.
	 */
	public boolean equals(Object toCompare) {
		boolean ret = false;
		if ((toCompare instanceof ListWebLink) && (toCompare.hashCode() == hashCode())) {
			ret = true;
		}
		return ret;
	}
	public void doKeyListener(Control control) {	
	}
	@Override
	public long getDateElement() {
		return 0;
	}
}

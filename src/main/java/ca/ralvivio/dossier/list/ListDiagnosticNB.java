/*
 * Provides a leaf tree node with no children that opens the diagnostic list editor on a new
 * DiagnosticNBContainer. Both showing and editing depend on the global preference's billing right,
 * and the node targets the dossier perspective. getInstance returns a new object on each call, but
 * equality is derived from the parent's hash and the class name, so two instances under the same
 * parent compare equal.
 */
package ca.ralvivio.dossier.list;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DiagnosticNBContainer;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListDiagnosticNB implements ITreeElements {
	/**
	 * The label is looked up once, when the class is initialized, not on every getText call.
	 */
	private static final String DIAGNOSTICS = Messages.getString ("ListDiagnosticNB.DIAGNOSTICS");
	private ITreeElements parent;

	public static ListDiagnosticNB getInstance (ITreeElements parent) {
		ListDiagnosticNB instance;
		instance = new ListDiagnosticNB ();
		instance.parent = parent;
		return instance;
	}
	@Override
	public void decorate(IDecoration decoration) {
	}
	@Override
	public Object[] getChildren() {
		// getChildren returns null, not an empty array; hasChildren returns false to match.
		return null;
	}
	@Override
	public long getDateElement() {
		return 0;
	}
	@Override
	public Object getParent() {
		return (parent);
	}
	@Override
	public boolean hasChildren() {
		return false;
	}
	@Override
	public String getText() {
		return (DIAGNOSTICS);
	}
	@Override
	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(), "facturation.gif"); //$NON-NLS-1$
	}
	@Override
	public String getEditorClass() {
		return ("ca.ralvivio.dossier.ui.billingnb.DiagnosticListEditor");
	}
	@Override
	public IEditorInput getEditorInput() {
		// Each call builds a new container, so callers do not share one editor input object.
		return (new DiagnosticNBContainer ());
	}
	@Override
	public boolean isEditRightOk() {
		return (DossierHibernatePlugin.getGlobalPreference().hasRightBillingNB());
	}
	@Override
	public boolean isShowRightOk() {
		return (DossierHibernatePlugin.getGlobalPreference().hasRightBillingNB());
	}
	@Override
	public void showContextMenu(Control control) {
	}
	@Override
	public int showForPerspective() {
		return DossierPerspective.FLAG;
	}
	@Override
	public int hashCode () {
		// The hash is the hash of the string "<parent hash> <class name>". For example, a parent
		// hash of 42 hashes "42 ca.ralvivio.dossier.list.ListDiagnosticNB". A null parent throws
		// NullPointerException here.
		String s = new String (parent.hashCode() + " " + this.getClass().getName());
		return (s.hashCode ());
	}
	@Override
	public boolean equals (Object toCompare) {
		boolean ret = false;
		if (toCompare instanceof ListDiagnosticNB) {
			// Only hash codes are compared, so any two ListDiagnosticNB objects whose parents hash
			// alike are treated as equal.
			if (toCompare.hashCode() == hashCode()) {
				ret = true;
			}
		}
		return ret;
	}
	@Override
	public void doKeyListener(Control control) {
	}
}

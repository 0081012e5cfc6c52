/*
 * Builds the prescription-protocol node of the tree. Its children are protocol elements: first one
 * wrapping a new, unsaved Protocol named with the protocol-list label, then one per protocol from
 * the DAO's findAll. Each child is kept only if its show right passes and its perspective mask
 * covers the current perspective flag. The node itself is tied to the global prescription right
 * and appears in both the dossier and prescription perspectives. Instances are created per call
 * but compare equal by parent hash and class name.
 */
package ca.ralvivio.dossier.list;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PrescriptionPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Protocol;
import ca.ralvivio.dossier.hibernate.base.BaseProtocolDAO;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.treeelements.DrugProtocolElements;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListDrugProtocol implements ITreeElements {
	private ITreeElements parent;

	/**
	 * Each call returns a new object, so children are rebuilt by whoever calls getChildren, and
	 * nothing is cached between calls.
	 */
	public static ListDrugProtocol getInstance (ITreeElements parent) {
		ListDrugProtocol instance;
		instance = new ListDrugProtocol ();
		instance.parent = parent;
		return instance;
	}

	@Override
	public Object[] getChildren() {
		int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();
		ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements> (); 
		// The placeholder protocol is not loaded from the DAO. It exists only to carry the list
		// label shown as the first child.
		Protocol newProtocol = new Protocol ();
		newProtocol.setName(Messages.getString("ListDrugProtocol.listeProtocoles")); //$NON-NLS-1$
		DrugProtocolElements drugProtocolElements = DrugProtocolElements.getInstance (this, newProtocol);
		if (drugProtocolElements.isShowRightOk() && (drugProtocolElements.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
			lstChilds.add (drugProtocolElements);
		}
		// findAll is called on every getChildren, so the tree reflects stored protocols each time
		// it expands. The list order is whatever the DAO returns.
		List <Protocol> lstProtocol = BaseProtocolDAO.getInstance().findAll ();
		for (int i = 0; i < lstProtocol.size(); i++) {
			drugProtocolElements = DrugProtocolElements.getInstance (this, lstProtocol.get(i));
			// This is the same mask test as for the placeholder: every bit of the current flag
			// must be set in the element's mask.
			if (drugProtocolElements.isShowRightOk() && (drugProtocolElements.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag)
				lstChilds.add (drugProtocolElements);
		}
		
		// The kept elements are copied one by one into an exactly sized array. The array is empty
		// when nothing passes.
		ITreeElements [] child = new ITreeElements [lstChilds.size()];
		for (int i = 0;i<child.length; i++) {
			child[i] = lstChilds.get (i);
		}
		return child;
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
		return true;
	}

	@Override
	public String getText() {
		return (Messages.getString("ListDrugProtocol.protocoleRx")); //$NON-NLS-1$
	}

	@Override
	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(), "ordonnance.gif"); //$NON-NLS-1$
	}

	@Override
	public String getEditorClass() {
		return (null);
	}

	@Override
	public IEditorInput getEditorInput() {
		return (null);
	}
	
	@Override
	public void decorate(IDecoration decoration) {
	}

	/**
	 * Unlike the parent set in getInstance, this setter can reassign the parent later, which also
	 * changes hashCode and equals.
	 */
	public void setParent (ITreeElements parent) {
		this.parent = parent;
	}
	@Override
	public boolean isEditRightOk() {
		return DossierHibernatePlugin.getGlobalPreference().hasRightPrescription();
	}
	@Override
	public boolean isShowRightOk() {
		return DossierHibernatePlugin.getGlobalPreference().hasRightPrescription();
	}
	@Override
	public void showContextMenu(Control control) {
	}
	@Override
	public int showForPerspective() {
		// The mask combines two perspective flags, so the node passes a parent's mask test when
		// the current flag is either of them.
		return DossierPerspective.FLAG | PrescriptionPerspective.FLAG;
	}
	@Override
	public int hashCode () {
		// The hash is built from the parent's hash and this class name, so it needs a non-null
		// parent.
		String s = new String (parent.hashCode() + " " + this.getClass().getName());
		return (s.hashCode ());
	}
	@Override
	public boolean equals (Object toCompare) {
		boolean ret = false;
		if (toCompare instanceof ListDrugProtocol) {
			// Equal hash codes alone make two ListDrugProtocol instances equal.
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

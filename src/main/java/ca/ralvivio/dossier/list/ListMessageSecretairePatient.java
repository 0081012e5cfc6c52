/*
 * Builds a messages node for one patient. Its children are that patient's messages, fetched from
 * the DAO each time the tree asks. The label shows the patient's message count, which is also
 * queried on each call. getInstance sets the parent and patient id that getChildren, getText and
 * hashCode read. The parent must be non-null because hashCode calls its hashCode.
 */
package ca.ralvivio.dossier.list;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.PersonPerspective;
import ca.ralvivio.dossier.hibernate.MessageSecretaire;
import ca.ralvivio.dossier.hibernate.base.BaseMessageSecretaireDAO;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.treeelements.MessageSecretaireElements;
import ca.ralvivio.ofys.data.middle.dataobjects.XImageDecorator;
import ca.ralvivio.ofys.ui.controls.ITreeElements;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListMessageSecretairePatient implements ITreeElements {

	private ITreeElements par ;
	private Integer idPatient ;
	
	public ListMessageSecretairePatient() {}
	
	public static ListMessageSecretairePatient getInstance(ITreeElements parent, Integer id) {
		ListMessageSecretairePatient d = new ListMessageSecretairePatient();
		d.par = parent ;
		d.idPatient = id ;
		return d ;
	}


	public Object[] getChildren() {
		List<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
		// Every returned message becomes a child in DAO order, with no user filter, unlike the
		// user-based lists.
		List<MessageSecretaire> lstMsg = BaseMessageSecretaireDAO.getInstance().getMessagePatient(idPatient);
		for ( MessageSecretaire m : lstMsg ) {
			lstChilds.add(MessageSecretaireElements.getInstance(this, m));
		}

		ITreeElements[] child = new ITreeElements[lstChilds.size()];
		for (int i = 0; i < child.length; i++)
			child[i] = lstChilds.get(i);

		return child;
	}

	public Object getParent() {
		return par;
	}

	public boolean hasChildren() {
		return true;
	}

	public String getText() {
		// For example, a count of 4 gives the label "Messages (4)".
		Integer i = BaseMessageSecretaireDAO.getInstance().getCountPatientMessage(idPatient);
		return "Messages (" + i + ")"; //$NON-NLS-1$
	}

	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(), "message_bulle_menu.gif");
	}

	public String getEditorClass() {
		return null ; 
	}

	public IEditorInput getEditorInput() {
		return null;
	}

	public void decorate(IDecoration decoration) {
	}

	public boolean isEditRightOk() {
		return true ;
	}

	public boolean isShowRightOk() {
		return true;
	}

	public void showContextMenu(Control parent) {
	}

	public int showForPerspective() {
		return DossierPerspective.FLAG | PersonPerspective.FLAG ;
	}

	public int hashCode() {
		// A null patient id becomes the text "null" in the key, so two nodes with null ids under
		// the same parent hash alike.
		return new String(par.hashCode() + " " + getClass().getName() + idPatient ).hashCode(); //$NON-NLS-1$
	}

	public boolean equals(Object toCompare) {
		boolean ret = false ; 
		// Equality holds when both are this class and their hash keys match.
		if ( toCompare instanceof ListMessageSecretairePatient && toCompare.hashCode() == hashCode() ) ret = true ; 
		return ret;
	}

	public void doKeyListener(Control c, KeyEvent e) {
	}

	public long getDateElement() {
		return 0;
	}

	public int getUserStatus() {
		return 0;
	}

	public void setUserStatus(int userStatus) {
	}

	public XImageDecorator getDecorators() {
		return null;
	}

}

/*
 * Builds the root node of a messages tree for one user. Its children are the active messages
 * addressed to that user or to nobody, followed by a seen-messages node and a sent-messages node.
 * Both of those are created with null year and month, so they start at their year level.
 * getInstance must be used so the parent and user fields are set, since getChildren, getText and
 * hashCode all read them. Each time the label is built, getText also passes a has-new flag to two
 * other classes.
 */
package ca.ralvivio.dossier.list;

import ca.ralvivio.dossier.DossierBasePerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.PersonPerspective;
import ca.ralvivio.dossier.actions.MessageSecretaireAction;
import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.MessageSecretaire;
import ca.ralvivio.dossier.hibernate.base.BaseMessageSecretaireDAO;
import ca.ralvivio.dossier.hibernate.login.User;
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

public class ListMessageSecretaire implements ITreeElements {

	private ITreeElements par ;
	private User user ;
	
	public ListMessageSecretaire() {}
	
	public static ListMessageSecretaire getInstance(ITreeElements parent, User u) {
		ListMessageSecretaire d = new ListMessageSecretaire();
		d.par = parent ;
		d.user = u ;
		return d ;
	}


	public Object[] getChildren() {
		List<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
		// Only messages with keepActive equal to 1 are requested. The loop then keeps those with
		// no recipient id or whose recipient id matches the user's id, compared as int values
		// rather than as Integer references.
		List<MessageSecretaire> lstMsg = BaseMessageSecretaireDAO.getInstance().findFiltered(new String [] {"keepActive"}, new Object [] {new Integer(1)});
		for ( MessageSecretaire m : lstMsg ) {
			if (m.getIdUserTo() == null || m.getIdUserTo().intValue() == user.getId().intValue() ) {
				lstChilds.add(MessageSecretaireElements.getInstance(this, m));
			}
		}
		// The two archive nodes are appended after the message loop, so they come after every
		// message child.
		lstChilds.add(ListMessageSecretaireSeen.getInstance(this, user, null, null));
		lstChilds.add(ListMessageSecretaireEnvoyes.getInstance(this, user, null, null));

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
		// The DAO returns at least two counts, and the flag is true when their sum is above zero.
		// For example, 2 and 0 give the label "Messages (2, 0)" and set the flag, while 0 and 0
		// clear it.
		Integer[] i = BaseMessageSecretaireDAO.getInstance().getCountNewMessage      (user);
		boolean hasNew = i[0].intValue() + i[1].intValue() > 0;
		DossierBasePerspective.setSendMessageImage(hasNew);
		MessageSecretaireAction.setSendMessageImage(hasNew);
		return "Messages (" + i[0].intValue() + ", " + i[1] + ")"; //$NON-NLS-1$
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
		// The node is shown only when the connection factory reports a Postgres patient-record
		// dialect.
		return ConnectionFactory.isPatientRecordDialectPostgres();
	}

	public void showContextMenu(Control parent) {
	}

	public int showForPerspective() {
		return DossierPerspective.FLAG | PersonPerspective.FLAG ;
	}

	public int hashCode() {
		// The key is made from the parent hash, the class name and the user id, so a rebuilt root
		// for the same parent and user hashes the same. equals relies on this.
		return new String(par.hashCode() + " " + getClass().getName() + user.getId() ).hashCode(); //$NON-NLS-1$
	}

	public boolean equals(Object toCompare) {
		boolean ret = false ; 
		// Two roots are equal when both are this class and their hash keys match.
		if ( toCompare instanceof ListMessageSecretaire && toCompare.hashCode() == hashCode() ) ret = true ; 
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

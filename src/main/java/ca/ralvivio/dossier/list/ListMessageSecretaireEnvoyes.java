/*
 * Builds the sent-messages branch of the tree as three levels of the same class, chosen by which
 * of year and month are null. The top node lists years, a year node lists twelve months, and a
 * month node lists the user's messages sent in that month. Each level creates its children through
 * getInstance, passing itself as parent and carrying the user and year down. Labels, icons and
 * overlays therefore switch on the same null tests. Months are zero-based, 0 to 11, and shown
 * one-based.
 */
package ca.ralvivio.dossier.list;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PersonPerspective;
import ca.ralvivio.dossier.hibernate.MessageSecretaire;
import ca.ralvivio.dossier.hibernate.base.BaseMessageSecretaireDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.treeelements.MessageSecretaireElements;
import ca.ralvivio.ofys.data.middle.dataobjects.XImageDecorator;
import ca.ralvivio.ofys.ui.controls.ITreeElements;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListMessageSecretaireEnvoyes implements ITreeElements {

	/**
	 * Label used only by the top node; the key is read once when the class loads.
	 */
	private static final String MESSAGES_ENVOYES = Messages.getString("ListMessageSecretaireSeen.MESSAGES_ENVOYES"); //$NON-NLS-1$
	private ITreeElements par ;
	private User user ;
	/**
	 * Null on the top node; set on year and month nodes.
	 */
	private Integer year ;
	/**
	 * Null on the top and year nodes; 0 to 11 on month nodes.
	 */
	private Integer month ;
	
	public ListMessageSecretaireEnvoyes() {}
	
	public static ListMessageSecretaireEnvoyes getInstance(ITreeElements parent, User u, Integer y, Integer m) {
		ListMessageSecretaireEnvoyes d = new ListMessageSecretaireEnvoyes();
		d.par = parent ;
		d.user = u ;
		d.year = y ;
		d.month = m ;
		return d ;
	}


	public Object[] getChildren() {
		ITreeElements [] child = null ;
		List<ITreeElements> lstChilds = new ArrayList<ITreeElements>();

		if ( year == null ) {
			Calendar now = Calendar.getInstance();
			int y = now.get(Calendar.YEAR);
			List<Integer> lstYears = new ArrayList<Integer>();
			// Years run from the current year down to the oldest message year, newest first; with
			// the oldest two years back this gives three nodes. A null result lists only the
			// current year, and an oldest year later than the current one gives no year nodes.
			Integer oldestYear = BaseMessageSecretaireDAO.getInstance().getOldestMessageYear();
			if ( oldestYear == null ) oldestYear = new Integer(y);
			for ( int i = y ; i >= oldestYear.intValue(); i--) {
				lstYears.add(new Integer(i));
			}
			for ( Integer m : lstYears ) {
				lstChilds.add(ListMessageSecretaireEnvoyes.getInstance(this, user, m, null));
			}
		} else if ( month == null ) {
			List<Integer> lstMonths = new ArrayList<Integer>();
			// Months are added from 11 down to 0, so the latest month comes first.
			for ( int i = 11 ; i >= 0; i--) {
				lstMonths.add(new Integer(i));
			}
			for ( Integer m : lstMonths ) {
				lstChilds.add(ListMessageSecretaireEnvoyes.getInstance(this, user, year, m));
			}
		} else {
			// Leaf level: each message returned for the user, year and month becomes a child, with
			// no further filtering.
			List<MessageSecretaire> lstMsg = BaseMessageSecretaireDAO.getInstance().getMessageSentBetween(user, year, month);
			for ( MessageSecretaire m : lstMsg ) {
				lstChilds.add(MessageSecretaireElements.getInstance(this, m));
			}
		}

		child = new ITreeElements[lstChilds.size()];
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
		String text = ""; //$NON-NLS-1$
		if ( year == null ) {
			text = MESSAGES_ENVOYES;
		} else if ( month == null ) {
			text = "" + year.intValue(); //$NON-NLS-1$
		} else {
			Integer i = BaseMessageSecretaireDAO.getInstance().getCountSentMessage(user, year, month);
			// The label adds 1 to the month, so month 0 shows as "1". For example, month 4 with a
			// count of 3 gives "5 (3)".
			text = "" + (month.intValue() + 1) + " (" + i + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return text;
	}

	public Image getImage() {
		// Only the top node has an icon; year and month nodes return null.
		return year != null ? null : IconGetter.getIcon(Display.getDefault(), "message_bulle_menu.gif");
	}

	public String getEditorClass() {
		return null ; 
	}

	public IEditorInput getEditorInput() {
		return null;
	}

	public void decorate(IDecoration decoration) {
		// The sent overlay goes on the top node only. Any exception while loading it is ignored,
		// so the node still draws without it.
		try {
			if ( year == null )
				decoration.addOverlay(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), "sent_decorator.gif")), IDecoration.TOP_RIGHT); 
		} catch ( Exception e ) {
		}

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
		// The hash is built from the parent, user, year and month, so it stays stable while counts
		// change. Year and month nodes differ through their year and month values.
		return new String(par.hashCode() + " " + getClass().getName() + user.getId() + " " + year + " " + month ).hashCode(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public boolean equals(Object toCompare) {
		boolean ret = false ; 
		// Two nodes are equal when both are this class and their hash keys match.
		if ( toCompare instanceof ListMessageSecretaireEnvoyes && toCompare.hashCode() == hashCode() ) ret = true ; 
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

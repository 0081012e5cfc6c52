/*
 * Builds the seen-messages branch of the tree in the same three levels as the sent branch. The top
 * node lists years, a year node lists twelve zero-based months, and a month node lists seen
 * messages. At the month level it keeps only messages with no recipient or addressed to the user,
 * the same test the root node applies to active messages. Children are made through getInstance
 * with this node as parent, so year and month pass down. Each level's label, icon and overlay
 * follow from which of them is null.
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

public class ListMessageSecretaireSeen implements ITreeElements {

	/**
	 * Label used only by the top node; the key is read once when the class loads.
	 */
	private static final String MESSAGES_VUS = Messages.getString("ListMessageSecretaireSeen.MESSAGES_VUS"); //$NON-NLS-1$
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
	
	public ListMessageSecretaireSeen() {}
	
	public static ListMessageSecretaireSeen getInstance(ITreeElements parent, User u, Integer y, Integer m) {
		ListMessageSecretaireSeen d = new ListMessageSecretaireSeen();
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
			// When the DAO reports no oldest year, only the current year is listed. Otherwise
			// there is one node per year back to the oldest, newest first.
			Integer oldestYear = BaseMessageSecretaireDAO.getInstance().getOldestMessageYear();
			if ( oldestYear == null ) oldestYear = new Integer(y);
			for ( int i = y ; i >= oldestYear.intValue(); i--) {
				lstYears.add(new Integer(i));
			}
			for ( Integer m : lstYears ) {
				lstChilds.add(ListMessageSecretaireSeen.getInstance(this, user, m, null));
			}
		} else if ( month == null ) {
			List<Integer> lstMonths = new ArrayList<Integer>();
			// Month nodes run from 11 down to 0, so the first child shown is labeled 12.
			for ( int i = 11 ; i >= 0; i--) {
				lstMonths.add(new Integer(i));
			}
			for ( Integer m : lstMonths ) {
				lstChilds.add(ListMessageSecretaireSeen.getInstance(this, user, year, m));
			}
		} else {
			// The seen query result is still filtered here, dropping messages addressed to another
			// user id; ids are compared as int values.
			List<MessageSecretaire> lstMsg = BaseMessageSecretaireDAO.getInstance().getMessageSeenBetween(user, year, month);
			for ( MessageSecretaire m : lstMsg ) {
				if (m.getIdUserTo() == null || m.getIdUserTo().intValue() == user.getId().intValue() ) {
					lstChilds.add(MessageSecretaireElements.getInstance(this, m));
				}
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
			text = MESSAGES_VUS;
		} else if ( month == null ) {
			text = "" + year.intValue(); //$NON-NLS-1$
		} else {
			// The int addition runs before the string joins, so month 1 becomes 2, not "11". With
			// counts 3 and 1, month 1 gives "2 (3, 1)".
			Integer i[] = BaseMessageSecretaireDAO.getInstance().getCountNewMessage(user, year.intValue(), month.intValue());
			text = month.intValue() + 1 + " (" + i[0].intValue() + ", " + i[1] + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return text;
	}

	public Image getImage() {
		// Only the top node has an icon; year and month nodes return null.
		return year != null ? null : IconGetter.getIcon(Display.getDefault(), "message_bulle_menu.gif"); //$NON-NLS-1$
	}

	public String getEditorClass() {
		return null ; 
	}

	public IEditorInput getEditorInput() {
		return null;
	}

	public void decorate(IDecoration decoration) {
		// The check overlay goes on the top node only. Any exception while loading it is ignored,
		// so the node still draws without it.
		try {
			if ( year == null )
				decoration.addOverlay(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), "check_decorator.gif")), IDecoration.TOP_RIGHT); 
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
		// change.
		return new String(par.hashCode() + " " + getClass().getName() + user.getId() + " " + year + " " + month ).hashCode(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public boolean equals(Object toCompare) {
		boolean ret = false ; 
		// Two nodes are equal when both are this class and their hash keys match.
		if ( toCompare instanceof ListMessageSecretaireSeen && toCompare.hashCode() == hashCode() ) ret = true ; 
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

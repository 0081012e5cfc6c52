/*
 * Turns one recorded login session into an admin-only node of the navigation tree. The label joins
 * the user name with the session date and a zero-padded time. Children are built on each call from
 * two DAO queries, modification entries first and editor log entries after. Each result is wrapped
 * in its own tree element and kept only when that element passes its rights and perspective
 * checks. The node opens no editor and has no menu.
 */
package ca.ralvivio.dossier.treeelements;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.ModificationEntry;
import ca.ralvivio.dossier.hibernate.base.BaseModificationEntryDAO;
import ca.ralvivio.dossier.hibernate.login.AccessLog;
import ca.ralvivio.dossier.hibernate.login.EditorLog;
import ca.ralvivio.dossier.hibernate.login.base.BaseEditorLogDAO;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class AccessLogElements implements ITreeElements {
	
	/**
	 * Localized label pieces, looked up once when the class loads and placed around the user name,
	 * the date and the time.
	 */
	private static final String ACCES_DE_ = Messages.getString("AccessLogElements.ACCES_DE_"); //$NON-NLS-1$
	private static final String _DU_ = Messages.getString("AccessLogElements._DU_"); //$NON-NLS-1$
	private static final String _A_ = Messages.getString("AccessLogElements._A_"); //$NON-NLS-1$
	private ITreeElements parent;
	private AccessLog accessLog;
	
	/**
	 * The only place the fields are set; both must be non-null, since hashCode dereferences them.
	 */
	public static AccessLogElements getInstance(ITreeElements parent, AccessLog accessLog) {
		AccessLogElements instance = new AccessLogElements();
		instance.parent = parent;
		instance.accessLog = accessLog;
		return instance;
	}

	public Object[] getChildren() {
		int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();
		ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
		// The DAOs return raw lists, so each item is cast to its entity type inside the loop.
		List lstMoficationList = BaseModificationEntryDAO.getInstance().findModificationEntryByAccessLog(accessLog);
		for (int i = 0; i < lstMoficationList.size(); i++) {
			ModificationElements modificationElements = ModificationElements.getInstance(this, (ModificationEntry) lstMoficationList.get(i));
			
			// A child stays only if all of the current perspective's bits are set in its mask. For
			// instance, a current flag of 4 passes a mask of 5 because 5 & 4 is 4, but fails a
			// mask of 1.
			if (modificationElements.isShowRightOk()
					&& (modificationElements.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
				lstChilds.add(modificationElements);
			}
		}
		List lstEditorLogList = BaseEditorLogDAO.getInstance().findEditorLogByAccessLog(accessLog);
		for (int i = 0; i < lstEditorLogList.size(); i++) {
			EditorLogElements editorLogElements = EditorLogElements.getInstance(this, (EditorLog) lstEditorLogList.get(i));
			if (editorLogElements.isShowRightOk()
					&& (editorLogElements.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
				lstChilds.add(editorLogElements);
			}
		}
		// Copies the filtered list into an array, keeping modification entries ahead of editor
		// logs.
		ITreeElements[] child = new ITreeElements[lstChilds.size()];
		for (int i = 0; i < child.length; i++) {
			child[i] = lstChilds.get(i);
		}
		return child;
	}

	public Object getParent() {
		return parent;
	}

	public boolean hasChildren() {
		// Uses count queries instead of loading rows and returns at the first non-zero count;
		// these counts skip the rights and perspective filters that getChildren applies.
		if (BaseEditorLogDAO.getInstance().getNumberEditorLogByAccessLog(accessLog) > 0) {
			return true;
		} else if (BaseModificationEntryDAO.getInstance().getNumberModificationEntryByAccessLog(accessLog) > 0) {
			return true;
		}
		return false;
	}

	public String getText() {
		Calendar calendar = DateUtil.getDateFromLong(accessLog.getDate());
		// Prefixes a 0 and keeps the last two characters, so 7 becomes 07, while 14 becomes 014
		// and then 14; minute and second follow the same rule.
		String hour = new StringBuilder("0").append(Integer.toString(calendar.get(Calendar.HOUR_OF_DAY))).toString(); //$NON-NLS-1$
		String minute = new StringBuilder("0").append(Integer.toString(calendar.get(Calendar.MINUTE))).toString(); //$NON-NLS-1$
		String second = new StringBuilder("0").append(Integer.toString(calendar.get(Calendar.SECOND))).toString(); //$NON-NLS-1$
		return new StringBuilder(ACCES_DE_).append(accessLog.getUsername()).append(_DU_).append(DateUtil.dtoc(calendar))
				.append(_A_)
				.append(hour.substring(hour.length() - 2)).append(":") //$NON-NLS-1$
				.append(minute.substring(minute.length() - 2))
				.append(":") //$NON-NLS-1$
				.append(second.substring(second.length() - 2)).toString();
	}

	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(), "log.gif"); //$NON-NLS-1$
	}

	public String getEditorClass() {
		return null;
	}

	public IEditorInput getEditorInput() {
		return null;
	}

	public void decorate(IDecoration decoration) {}

	public boolean isEditRightOk() {
		return false;
	}

	public boolean isShowRightOk() {
		return DossierHibernatePlugin.getCurrentUser().isAdmin();
	}

	public AccessLog getAccessLog() {
		return accessLog;
	}

	public void showContextMenu(Control control) {}

	public int showForPerspective() {
		return AdminPerspective.FLAG;
	}
	
	/**
	 * Hashes a string made of the parent hash, the access log hash and the class name, separated
	 * by spaces, so the same log under another parent gives another value.
	 */
	public int hashCode() {
		return new String(new StringBuilder()
				.append(parent.hashCode()).append(" ") //$NON-NLS-1$
				.append(accessLog.hashCode()).append(" ") //$NON-NLS-1$
				.append(this.getClass().getName())
				.toString())
				.hashCode();
	}
	/**
	 * Two nodes count as equal whenever their hashCode values match; the type check keeps other
	 * element classes out.
	 */
	public boolean equals(Object toCompare) {
		boolean ret = false;
		if (toCompare instanceof AccessLogElements) {
			if (toCompare.hashCode() == this.hashCode())
				ret = true;
		}
		return ret;
	}

	public void doKeyListener(Control control) {}

	public long getDateElement() {
		return 0;
	}
}

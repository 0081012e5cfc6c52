/*
 * Shows one editor log entry under its access log node, for administrators in the admin
 * perspective. The label is the entry date, a localized separator, the time as zero-padded
 * hh:mm:ss and then the logged value. The node has no children, editor or menu.
 */
package ca.ralvivio.dossier.treeelements;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.login.EditorLog;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;

import java.util.Calendar;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class EditorLogElements implements ITreeElements {

	/**
	 * Reads the separator under the ModificationElements key, so both labels share one localized
	 * string.
	 */
	private static final String _A_ = Messages.getString("ModificationElements._A_"); //$NON-NLS-1$
	private ITreeElements parent;
	private EditorLog editorLog;

	public static EditorLogElements getInstance(ITreeElements parent, EditorLog editorLog) {
		EditorLogElements instance = new EditorLogElements();
		instance.parent = parent;
		instance.editorLog = editorLog;
		return instance;
	}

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
		Calendar calendar = DateUtil.getDateFromLong(editorLog.getDate());
		// Each field gets a leading 0 and keeps its last two characters: 5 becomes 05, and 23
		// becomes 023 and then 23, so every part is exactly two digits.
		String hour = new StringBuilder("0").append(Integer.toString(calendar.get(Calendar.HOUR_OF_DAY))).toString(); //$NON-NLS-1$
		String minute = new StringBuilder("0").append(Integer.toString(calendar.get(Calendar.MINUTE))).toString(); //$NON-NLS-1$
		String second = new StringBuilder("0").append(Integer.toString(calendar.get(Calendar.SECOND))).toString(); //$NON-NLS-1$
		// Unlike the access log label, this one leaves out the user name, and the logged value
		// follows the time after a colon.
		return new StringBuilder(DateUtil.dtoc(calendar)).append(_A_)
				.append(hour.substring(hour.length() - 2)).append(":") //$NON-NLS-1$
				.append(minute.substring(minute.length() - 2))
				.append(":") //$NON-NLS-1$
				.append(second.substring(second.length() - 2)).append(": ") //$NON-NLS-1$
				.append(editorLog.getValue()).toString();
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

	public EditorLog getEditorLog() {
		return editorLog;
	}

	public void showContextMenu(Control control) {}

	public int showForPerspective() {
		return AdminPerspective.FLAG;
	}

	/**
	 * Hashes the parent hash, the log hash and the class name joined by spaces; equals below
	 * treats any matching hash as equality.
	 */
	public int hashCode() {
		return new String(new StringBuilder()
				.append(parent.hashCode()).append(" ") //$NON-NLS-1$
				.append(editorLog.hashCode()).append(" ") //$NON-NLS-1$
				.append(this.getClass().getName())
				.toString())
				.hashCode();
	}
	
	public boolean equals(Object toCompare) {
		boolean ret = false;
		if (toCompare instanceof EditorLogElements) {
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

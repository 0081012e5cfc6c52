/*
 * Builds the tree node that groups patient label reports, shown in the admin and dossier
 * perspectives. getChildren starts with a placeholder entry that wraps a new GenericReport named
 * from a message key, then adds one LabelElements for each report returned by findAll. A child is
 * kept only if it grants show rights and its perspective flags cover the current perspective. This
 * node itself is visible only to an admin user while the global patient record right is on.
 * Identity rests on the parent's hash and the class name, so two nodes of this class under the
 * same parent compare equal.
 */
package ca.ralvivio.dossier.list.preferences;

import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.GenericReport;
import ca.ralvivio.dossier.hibernate.base.BaseGenericReportDAO;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.treeelements.preferences.LabelElements;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListPatientLabelType implements ITreeElements {

	private ITreeElements parent;

	/**
	 * Bitwise OR of both perspective flags; callers test membership by ANDing with the current
	 * perspective flag.
	 */
	public int showForPerspective() {
		return AdminPerspective.FLAG | DossierPerspective.FLAG;
	}

	public static ListPatientLabelType getInstance(ITreeElements parent) {
		ListPatientLabelType instance = new ListPatientLabelType();
		instance.parent = parent;
		return instance;
	}

	/**
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getChildren()
	 */
	public Object[] getChildren() {
		// Read once, so every child is tested against the same perspective during this call.
		int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();
		ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
		// This report is not saved here; it only gives the list a first entry with a localized
		// name, placed before all stored reports.
		GenericReport newGenericReport = new GenericReport();
		newGenericReport
				.setName(Messages.getString("ListPatientLabelType.NOUVEAU_RAPPORT")); //$NON-NLS-1$

		LabelElements newPatientReportElements = LabelElements.getInstance(this,
				newGenericReport);
		// A child is kept when its flags ANDed with the current flag give the current flag back,
		// so it must carry every bit of that flag. With the current flag equal to the dossier flag
		// and a child reporting admin OR dossier, the AND returns the dossier flag and the child
		// is added.
		if (newPatientReportElements.isShowRightOk()
				&& (newPatientReportElements.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
			lstChilds.add(newPatientReportElements);
		}
		// Raw list, so each item is cast to GenericReport below.
		List lstGenericRaportType = BaseGenericReportDAO.getInstance()
				.findAll();
		for (int i = 0; i < lstGenericRaportType.size(); i++) {
			LabelElements patientReportElements = LabelElements.getInstance(
					this, (GenericReport) lstGenericRaportType.get(i));
			if (patientReportElements.isShowRightOk()
					&& (patientReportElements.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
				lstChilds.add(patientReportElements);
			}
		}
		// Copies the list into an ITreeElements array; if every child is filtered out the result
		// is an empty array, not null.
		ITreeElements[] child = new ITreeElements[lstChilds.size()];
		for (int i = 0; i < child.length; i++) {
			child[i] = lstChilds.get(i);
		}

		return child;
	}

	/**
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getParent()
	 */
	public Object getParent() {
		return this.parent;
	}

	/**
	 * @see ca.ralvivio.dossier.lib.ITreeElements#hasChildren()
	 */
	public boolean hasChildren() {
		// Always true without querying, so the node looks expandable even when getChildren would
		// return an empty array.
		return true;
	}

	/**
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getText()
	 */
	public String getText() {
		return Messages.getString("ListPatientLabelType.ETIQUETTE_PATIENT"); //$NON-NLS-1$
	}

	/**
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getImage()
	 */
	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(), "preferences.gif"); //$NON-NLS-1$
	}

	/**
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getEditorClass()
	 */
	public String getEditorClass() {
		return null;
	}

	/**
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getEditorInput()
	 */
	public IEditorInput getEditorInput() {
		return null;
	}

	public void decorate(IDecoration decoration) {

	}

	/**
	 *
	 * @param parent
	 *            the parent element.
	 */
	public void setParent(ITreeElements parent) {
		this.parent = parent;
	}

	/**
	 * @see ca.ralvivio.dossier.lib.ITreeElements#isEditRightOk()
	 */
	public boolean isEditRightOk() {
		// Same rule as isShowRightOk: the current user must be an admin and the global patient
		// record right must be on.
		if (DossierHibernatePlugin.getCurrentUser().isAdmin()
				&& DossierHibernatePlugin.getGlobalPreference()
						.hasRightPatientRecord()) {
			return true;
		}
		return false;
	}

	/**
	 * @see ca.ralvivio.dossier.lib.ITreeElements#isShowRightOk()
	 */
	public boolean isShowRightOk() {
		if (DossierHibernatePlugin.getCurrentUser().isAdmin()
				&& DossierHibernatePlugin.getGlobalPreference()
						.hasRightPatientRecord()) {
			return true;
		}
		return false;
	}

	/**
	 * @see ca.ralvivio.dossier.lib.ITreeElements#showContextMenu(org.eclipse.swt.widgets.Control)
	 */
	public void showContextMenu(Control control) {

	}

	/**
	 * 
	 * @return hashCode.
	 */
	public int hashCode() {
		// Combines the parent's hash with the class name; parent must be set through getInstance
		// or setParent first, because it is dereferenced here.
		return (new String(parent.hashCode() + " " + this.getClass().getName())) //$NON-NLS-1$
				.hashCode();
	}

	public boolean equals(Object toCompare) {
		boolean ret = false;
		if (toCompare instanceof ListPatientLabelType) {
			// Equality is decided by hash alone, so any two instances of this class whose parents
			// have equal hashes are equal.
			if (toCompare.hashCode() == this.hashCode()) {
				ret = true;
			}
		}
		return ret;
	}
	public void doKeyListener(Control control) {
        // NOTHING
	}
	
    public long getDateElement() {
        // Constant 0; this node tracks no date.
        return 0;
    }

}

/*
 * Provides a fixed leaf in the dossier and prescription perspectives that opens the drug search
 * view in documentation mode. It carries no entity, only a parent. Both its visibility and its
 * edit right follow the therapeutic advisor right of the global preferences.
 */
package ca.ralvivio.dossier.treeelements;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.PrescriptionPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.medication.ui.search.DrugSearchView;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class DrugDocumentationSearch implements ITreeElements {

	private ITreeElements parent;

	public static DrugDocumentationSearch getInstance(ITreeElements parent) {
		DrugDocumentationSearch instance;
		instance = new DrugDocumentationSearch();
		instance.parent = parent;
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
		return "Obtenir la documentation d'un m\u00e9dicament"; //$NON-NLS-1$
	}

	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(), "searchrx.gif"); //$NON-NLS-1$
	}

	/**
	 * The flag is set as a side effect of every call, not only when the view is actually opened.
	 */
	public String getEditorClass() {
		/* Put the drug search view in documentation mode before it is opened.
		 */
		DrugSearchView.setGetHtmlDocumenttation(true);
		return "VIEW:ca.ralvivio.dossier.medication.ui.search.DrugSearchView"; //$NON-NLS-1$
	}

	public IEditorInput getEditorInput() {
		return null;
	}

	public void decorate(IDecoration decoration) {
	}

	/**
	 * Changing the parent changes hashCode and therefore equality, so an instance held in a
	 * hash-based collection must be removed before its parent is replaced.
	 */
	public void setParent(ITreeElements parent) {
		this.parent = parent;
	}

	public boolean isEditRightOk() {
		return DossierHibernatePlugin.getGlobalPreference().hasRightTherapeuticAdvisor();
	}

	public boolean isShowRightOk() {
		return DossierHibernatePlugin.getGlobalPreference().hasRightTherapeuticAdvisor();
	}

	public void showContextMenu(Control control) {}
	
	public int showForPerspective() {
		return DossierPerspective.FLAG | PrescriptionPerspective.FLAG;
	}

	/**
	 * The hash uses only the parent and the class name, so any two instances under the same parent
	 * are equal.
	 */
	public boolean equals(Object toCompare) {
		boolean ret = false;
		if (toCompare instanceof DrugDocumentationSearch) {
			if (toCompare.hashCode() == this.hashCode()) {
				ret = true;
			}
		}
		return ret;
	}

	public int hashCode() {
		return new String(new StringBuilder()
				.append(parent.hashCode()).append(" ") //$NON-NLS-1$
				.append(this.getClass().getName())
				.toString())
				.hashCode();
	}

	public void doKeyListener(Control control) {}

	public long getDateElement() {
		return 0;
	}
}

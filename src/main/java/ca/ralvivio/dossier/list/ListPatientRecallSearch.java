/*
 * Leaf tree node for the patient recall search. It has no children, always allows edit and show,
 * and is listed in the dossier and appointment perspectives. Instead of an editor input it names a
 * view through getEditorClass, while hashCode and equals identify it by its parent and class name.
 */
package ca.ralvivio.dossier.list;

import ca.ralvivio.dossier.AppointmentPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListPatientRecallSearch implements ITreeElements {

	/**
	 * Label loaded once from the message bundle when the class is initialised.
	 */
	private static final String RECHERCHE_RAPPEL_PATIENT = Messages.getString("ListPatientRecallSearch.RECHERCHE_RAPPEL_PATIENT"); //$NON-NLS-1$

	private ITreeElements parent;
	
	/**
	 * Sets the parent through setParent; the parent must be non-null for hashCode and equals to
	 * work.
	 */
	public static ListPatientRecallSearch getInstance(ITreeElements parent) {
		ListPatientRecallSearch instance = new ListPatientRecallSearch();
		instance.setParent(parent);
		return instance;
	}
	
	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getChildren()
	 */
	public Object[] getChildren() {
		// Returns null rather than an empty array, consistent with hasChildren returning false.
		return null;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getParent()
	 */
	public Object getParent() {
		return parent;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#hasChildren()
	 */
	public boolean hasChildren() {
		return false;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getText()
	 */
	public String getText() {
		return RECHERCHE_RAPPEL_PATIENT;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getImage()
	 */
	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(),"reminder_finger.gif"); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getEditorClass()
	 */
	public String getEditorClass() {
		// Unlike the patient lists, this node names a target: the string is a VIEW: prefix
		// followed by the view id, while getEditorInput stays null.
		return "VIEW:ca.ralvivio.dossier.person.ui.search.PatientRecallSearchView"; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getEditorInput()
	 */
	public IEditorInput getEditorInput() {
		return null;
	}

	public void decorate(IDecoration decoration) {
	}

	/**
	 * Changing the parent also changes the results of hashCode and equals.
	 */
	public void setParent(ITreeElements parent) {
		this.parent = parent;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#isEditRightOk()
	 */
	public boolean isEditRightOk() {
		// No rights check here: edit and show are always allowed, unlike the patient lists that
		// consult the current user.
		return true;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#isShowRightOk()
	 */
	public boolean isShowRightOk() {
		return true;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#showContextMenu(org.eclipse.swt.widgets.Control)
	 */
	public void showContextMenu(Control control) {

	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#showForPerspective()
	 */
	public int showForPerspective() {
		// Listed only in the dossier and appointment perspectives.
		return DossierPerspective.FLAG  | AppointmentPerspective.FLAG; 
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// The hash depends on the parent's hash and the class name, so two recall-search nodes
		// under the same parent are equal.
		return new String(parent.hashCode() + " " + this.getClass().getName()).hashCode();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object toCompare) {
		boolean ret = false;
		
		if (toCompare instanceof ListPatientRecallSearch) {
			// Equality is decided only by matching hash codes.
			if (toCompare.hashCode() == hashCode()) {
				ret = true;
			}
		}
		
		return ret;
	}

	@Override
	public void doKeyListener(Control control) {
	}

	public long getDateElement() {
		// No date of its own; always 0.
		return 0;
	}
	
}

/*
 * Abstract base for lab-result list nodes in a tree. Each node keeps its parent and a
 * ResultatsTextLaboContainer of criteria, and it fixes the shared behaviour as final methods.
 * Subclasses supply getChildren, getText and getImage, and may override the decoration,
 * context-menu and key hooks. Viewing and editing both depend on the same two rights, and equality
 * follows the concrete class and the container.
 */
package ca.ralvivio.dossier.list.resultats;

import ca.ralvivio.dossier.AppointmentPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.EncounterPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PersonPerspective;
import ca.ralvivio.dossier.PrescriptionPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.ResultatsTextLaboContainer;
import ca.ralvivio.dossier.lib.ITreeElements;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;

public  abstract class ListResultats implements ITreeElements {
	/**
	 * Localized labels, resolved once when the class loads; ListResultatsProfessionnalModified
	 * uses MODIFIER for its count label.
	 */
	protected static final String MODIFIER = Messages.getString("ListResultatsToSeen.MODIFIER"); //$NON-NLS-1$
	protected static final String A_VOIR = Messages.getString("ListResultatsToSeen.A_VOIR");	 //$NON-NLS-1$
	protected static final String A_REGLER = Messages.getString("ListResultatsToResolve.A_REGLER");	 //$NON-NLS-1$
	/**
	 * Both fields are assigned directly by the subclasses' getInstance factories; parent must be
	 * non-null before hashCode is called.
	 */
	protected ITreeElements parent;
	protected ResultatsTextLaboContainer currentResultatsTextLaboContainer;
	
	public abstract Object [] getChildren();
	public final Object getParent() {
		return parent;
	}
	public final boolean hasChildren() {
		return true;
	}
	public abstract String getText();
	public abstract Image getImage();
	public final String getEditorClass() {
		return null;
	}
	public final ResultatsTextLaboContainer getContainer() {
		// Returns copy() of the container, while getCurrentResultatsTextLaboContainer returns the
		// field itself; getEditorInput casts this copy, so the container class must implement
		// IEditorInput or a ClassCastException follows.
		return currentResultatsTextLaboContainer.copy();
	}
	public final ResultatsTextLaboContainer getCurrentResultatsTextLaboContainer() {
		return currentResultatsTextLaboContainer;
	}
	public final IEditorInput getEditorInput() {
		return (IEditorInput)getContainer();
	}
	public void decorate(IDecoration decoration) {
	}
	public final boolean isEditRightOk() {
		// True only when the current user has the consult-encounter right and the global
		// preference enables lab results; isShowRightOk applies the identical test.
		if ((DossierHibernatePlugin.getCurrentUser().hasRightConsultEncounter()  ) 
				&&
				(DossierHibernatePlugin.getGlobalPreference().hasRightLaboResult())) {
			return true;
		}
		return false;
	}
	public final  boolean isShowRightOk() {
		if ((DossierHibernatePlugin.getCurrentUser().hasRightConsultEncounter()  ) 
				&&
				(DossierHibernatePlugin.getGlobalPreference().hasRightLaboResult())) {
			return true;
		}
		return false;
	}
	public void showContextMenu(Control control) {
	}
	public final int showForPerspective() {
		// Bitwise OR of six perspective flags, so (mask & flag) == flag holds for each one of
		// them.
		return DossierPerspective.FLAG 
			| PersonPerspective.FLAG 
			| EncounterPerspective.FLAG
			| FmedxPerspective.FLAG 
			| AppointmentPerspective.FLAG 
			| PrescriptionPerspective.FLAG;
	}
	public final int hashCode() {
		// Built from the parent's hash and the concrete class name, so nodes of different
		// subclasses under one parent hash differently.
		return (new String(parent.hashCode() + " " + this.getClass().getName())).hashCode(); //$NON-NLS-1$
	}
	public final boolean equals(Object toCompare) {
		boolean ret = false;
		// Requires the exact same runtime class and then compares only the containers, so the
		// parents play no part in equality.
		if (toCompare != null && this.getClass().equals(toCompare.getClass())) {
			if (toCompare instanceof ListResultats) {
				ListResultats pe = (ListResultats)toCompare; 
				if (
						(pe.currentResultatsTextLaboContainer.equals(currentResultatsTextLaboContainer))
					) {
					ret = true;
				}
			}
		}
		return ret;		
	}

	public void doKeyListener(Control control, KeyEvent ke) {
	}
	public final  long getDateElement() {
		return 0;
	}
}

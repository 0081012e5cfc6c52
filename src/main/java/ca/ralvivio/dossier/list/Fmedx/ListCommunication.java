/*
 * Provides the communication and conciliation branch under the billing node as a lazily created
 * singleton. getChildren builds five new element nodes (reception, logs, error files, account
 * statements and conciliation), each pointing back to this node. Visibility and editing both
 * require the billing right from the current user and from the global preferences.
 */
package ca.ralvivio.dossier.list.Fmedx;

import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.treeelements.Fmedx.ConciliationElements;
import ca.ralvivio.dossier.treeelements.Fmedx.ErrorFileElements;
import ca.ralvivio.dossier.treeelements.Fmedx.LogElements;
import ca.ralvivio.dossier.treeelements.Fmedx.ReceptionElements;
import ca.ralvivio.dossier.treeelements.Fmedx.StatesAccountsElements;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListCommunication implements ITreeElements {
	/**
	 * Created on the first getInstance call and shared afterwards.
	 */
	private static ListCommunication instance;
	private ITreeElements parent;
	
	/**
	 * Whoever calls first sets the parent. ListAllFacturation.getChildren passes itself, but any
	 * parent given by an earlier caller would stick.
	 */
	public static ListCommunication getInstance(ITreeElements parent){
		if (instance == null){
			instance = new ListCommunication();
			instance.setParent(parent);
		}
		return instance;
	}
	
	public Object[] getChildren() {
		// The element order here is the order handed back to the caller. The size of 5 must equal
		// the number of assignments, or slots stay null or an index exception is thrown.
		Object[] listeCommunicationItem = new Object[5];
			listeCommunicationItem[0] = new ReceptionElements(this);
			listeCommunicationItem[1] = new LogElements(this);
			listeCommunicationItem[2] = new ErrorFileElements(this);
			listeCommunicationItem[3] = new StatesAccountsElements (this);
			listeCommunicationItem[4] = new ConciliationElements (this);
			return listeCommunicationItem;
	}

	public Object getParent() {
		return parent;
	}

	/**
	 * True without building the children, which always number five.
	 */
	public boolean hasChildren() {
		return true;
	}

	public String getText() {
		return Messages.getString("ListCommunication.communicationConciliation"); //$NON-NLS-1$
	}

	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(), "browser.gif"); //$NON-NLS-1$
	}

	public String getEditorClass() {
		return null;
	}

	public IEditorInput getEditorInput() {
		return null;
	}

	public void decorate(IDecoration decoration) {}

	public void setParent(ITreeElements parent) {
		this.parent = parent;
	}

	public boolean isEditRightOk() {
		if (DossierHibernatePlugin.getCurrentUser().hasRightFacturation() && DossierHibernatePlugin.getGlobalPreference().hasRightFacturation() ) 
			return true;
		return false;
	}
	
	/**
	 * Decides whether ListAllFacturation adds this branch. For example, a user who holds the
	 * billing right while the global preferences lack it gets false, and the branch is left out.
	 */
	public boolean isShowRightOk(){
		if (DossierHibernatePlugin.getCurrentUser().hasRightFacturation() && DossierHibernatePlugin.getGlobalPreference().hasRightFacturation() ) 
			return true;
		return false;
	}

	public void showContextMenu(Control control) {}
	
	/**
	 * Carries the Fmedx perspective flag, unlike the parent node's dossier flag.
	 */
	public int showForPerspective() {
		return FmedxPerspective.FLAG;
	}

	public void doKeyListener(Control control) {}
	
	public long getDateElement() {
		return 0;
	}
}

/*
 * Builds the top billing node of the navigation tree and decides which of the four billing
 * sub-lists appear under it. Each node class is a lazily created singleton. getChildren fetches
 * the sub-list singletons, passing this node as their parent, and keeps only those whose
 * isShowRightOk passes. Every node in these files applies the same rule: the current user and the
 * global preferences must both grant the billing right.
 */
package ca.ralvivio.dossier.list.Fmedx;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListAllFacturation implements ITreeElements {
	/**
	 * Shared by every caller; created once by getInstance and never reset.
	 */
	private static ListAllFacturation instance;
	private ITreeElements parent;
	
	/**
	 * Only the first call creates the node and records its parent; later calls return that same
	 * node and ignore the argument.
	 */
	public static ListAllFacturation getInstance(ITreeElements parent){
		if(instance == null){
			instance = new ListAllFacturation();
			instance.setParent(parent);
		}
		return instance;
	}
	
	public Object[] getChildren() {
		ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
		
		// If this is the first call to a sub-list's getInstance, this node becomes that sub-list's
		// parent for good.
		ListFacturation lstFacturation = ListFacturation.getInstance(this);
		if (lstFacturation.isShowRightOk())
			lstChilds.add(lstFacturation);
		ListCommunication lstCommunication = ListCommunication.getInstance(this);
		if (lstCommunication.isShowRightOk())
			lstChilds.add(lstCommunication);
		ListApplication lstApplication = ListApplication.getInstance(this);
		if (lstApplication.isShowRightOk())
			lstChilds.add(lstApplication);
		ListValidation lstValidation = ListValidation.getInstance(this);
		if (lstValidation.isShowRightOk())
			lstChilds.add(lstValidation);
			
		// The four sub-lists test the same two rights as this node, so the array holds either none
		// of them or all four in the order Facturation, Communication, Application, Validation.
		ITreeElements child[] = new ITreeElements[lstChilds.size()];
		
		for (int i = 0; i< child.length; i++){
			child[i] = lstChilds.get(i);
		}		
		return child;
	}
	
	public Object getParent() {
		return parent;
	}

	public boolean hasChildren() {
		return true;
	}
	public String getText() {
		return Messages.getString("ListAllFacturation.FmedXFacturation"); //$NON-NLS-1$
	}

	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(),"fmedxsmall.gif"); //$NON-NLS-1$
	}

	public String getEditorClass() {
		return null;
	}

	public IEditorInput getEditorInput() {
		return null;
	}

	public void decorate(IDecoration decoration) {}

	public void setParent(ITreeElements parent) {
		this.parent =parent;
	}

	/**
	 * True only when both the current user and the global preferences grant billing. The
	 * preference lookup is skipped once the user check fails.
	 */
	public boolean isEditRightOk() {
		if (DossierHibernatePlugin.getCurrentUser().hasRightFacturation() && DossierHibernatePlugin.getGlobalPreference().hasRightFacturation() ) 
			return true;
		return false;
	}
	
	public boolean isShowRightOk(){
		if (DossierHibernatePlugin.getCurrentUser().hasRightFacturation() && DossierHibernatePlugin.getGlobalPreference().hasRightFacturation() ) 
			return true;
		return false;
	}

	public void showContextMenu(Control control) {}
	
	/**
	 * Tags this node with the dossier perspective flag, whereas the four sub-lists return the
	 * Fmedx perspective flag.
	 */
	public int showForPerspective() {
		return DossierPerspective.FLAG;
	}

	public void doKeyListener(Control control) {}
	
	/**
	 * Fixed value of 0, not derived from any date.
	 */
	public long getDateElement() {
		return 0;
	}

}

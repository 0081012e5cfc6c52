/*
 * Provides the branch under the billing node that groups four remuneration element nodes: acts,
 * hourly rate, mixed remuneration and wage earning. The node is a lazily created singleton whose
 * parent is fixed on first creation. getChildren rebuilds the four elements on each call, and the
 * show and edit checks both require the billing right from the current user and from the global
 * preferences.
 */
package ca.ralvivio.dossier.list.Fmedx;

import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.treeelements.Fmedx.ActElements;
import ca.ralvivio.dossier.treeelements.Fmedx.HourlyRateElements;
import ca.ralvivio.dossier.treeelements.Fmedx.MixedRemunerationElements;
import ca.ralvivio.dossier.treeelements.Fmedx.WageEarningElements;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListFacturation implements ITreeElements {
	/**
	 * Shared single node, created on the first getInstance call.
	 */
	private static ListFacturation instance;
	private ITreeElements parent;
	
	/**
	 * The parent passed on later calls is ignored; only the first caller's parent is kept.
	 */
	public static ListFacturation getInstance(ITreeElements parent){
		if (instance == null){
			instance = new ListFacturation();
			instance.setParent(parent);
		}
		return instance;
	}
	
	public Object[] getChildren() {
		// Each call creates four fresh element objects with this node as parent. Adding an element
		// means growing the array size along with the assignments.
		Object[] listeFacturationItem = new Object[4];
			listeFacturationItem[0] = new ActElements(this);
			listeFacturationItem[1] = new HourlyRateElements(this);
			listeFacturationItem[2] = new MixedRemunerationElements(this);
			listeFacturationItem[3] = new WageEarningElements(this);
		return listeFacturationItem;
	}

	public Object getParent() {
		return parent;
	}

	/**
	 * Always true, matching the fixed four children.
	 */
	public boolean hasChildren() {
		return true;
	}

	public String getText() {
		return Messages.getString("ListFacturation.demPmt"); //$NON-NLS-1$
	}

	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(),"facturation.gif"); //$NON-NLS-1$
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
	 * Both conditions must hold; if the current user lacks the billing right, the global
	 * preferences are not read and the branch is hidden.
	 */
	public boolean isShowRightOk(){
		if (DossierHibernatePlugin.getCurrentUser().hasRightFacturation() && DossierHibernatePlugin.getGlobalPreference().hasRightFacturation() ) 
			return true;
		return false;
	}

	public void showContextMenu(Control control) {}
	
	public int showForPerspective() {
		return FmedxPerspective.FLAG;
	}

	public void doKeyListener(Control control) {}
	
	/**
	 * Constant 0, not derived from a date.
	 */
	public long getDateElement() {
		return 0;
	}
}

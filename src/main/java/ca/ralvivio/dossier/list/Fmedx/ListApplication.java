/*
 * Provides the utilities branch under the billing node as a lazily created singleton tree node.
 * getInstance fixes the parent on first creation. getChildren builds seven Fmedx element nodes,
 * each given this node as its parent. The show and edit checks both require the billing right from
 * the current user and from the global preferences, and ListAllFacturation uses the show check to
 * decide whether this branch appears at all.
 */
package ca.ralvivio.dossier.list.Fmedx;

import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.treeelements.Fmedx.AutomaticCodesElements;
import ca.ralvivio.dossier.treeelements.Fmedx.DiagnosesElements;
import ca.ralvivio.dossier.treeelements.Fmedx.GroupElements;
import ca.ralvivio.dossier.treeelements.Fmedx.NonWorkingVacationElements;
import ca.ralvivio.dossier.treeelements.Fmedx.SignatoriesElements;
import ca.ralvivio.dossier.treeelements.Fmedx.SpecialityElements;
import ca.ralvivio.dossier.treeelements.Fmedx.StatisticsElements;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListApplication implements ITreeElements {
	/**
	 * Single shared node, created lazily by getInstance and kept for the life of the class.
	 */
	private static ListApplication instance;
	private ITreeElements parent;
	
	/**
	 * The parent argument is used only when the node is first created; a later call with a
	 * different parent still returns the node tied to the first one.
	 */
	public static ListApplication getInstance(ITreeElements parent){
		if (instance == null){
			instance = new ListApplication();
			instance.setParent(parent);
		}
		return instance;
	}
	
	public Object[] getChildren() {
		// Builds new element objects on every call, so each call hands back distinct child
		// instances. The array size of 7 must match the assignments below: a larger array leaves
		// null slots and a smaller one throws an index exception.
		Object[] listeApplicationItem = new Object[7];
			listeApplicationItem[0] = new DiagnosesElements(this);
			listeApplicationItem[1] = new GroupElements(this);
			listeApplicationItem[2] = new SignatoriesElements(this);
			listeApplicationItem[3] = new NonWorkingVacationElements(this);
			listeApplicationItem[4] = new AutomaticCodesElements(this);
			listeApplicationItem[5] = new StatisticsElements(this);
			listeApplicationItem[6] = new SpecialityElements(this);
			return listeApplicationItem;
	}

	public Object getParent() {
		return parent;
	}

	/**
	 * Always true, which agrees with getChildren never returning an empty array.
	 */
	public boolean hasChildren() {
		return true;
	}

	public String getText() {
		return Messages.getString("ListApplication.utilitaires"); //$NON-NLS-1$
	}

	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(),"edit.gif"); //$NON-NLS-1$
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
	 * Same rule as isShowRightOk: both the current user and the global preferences must grant
	 * billing, and the preferences are consulted only if the user check passes.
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
	
	public int showForPerspective() {
		// Carries the Fmedx perspective flag, unlike the parent node's dossier flag.
		return FmedxPerspective.FLAG;
	}

	public void doKeyListener(Control control) {}
	
	/**
	 * Constant 0, not tied to any date.
	 */
	public long getDateElement() {
		return 0;
	}
}

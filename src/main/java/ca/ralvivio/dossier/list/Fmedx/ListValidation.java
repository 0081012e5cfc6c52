/*
 * Provides the validation branch under the billing node as a lazily created singleton tree node.
 * getChildren builds eight fresh element nodes covering rates and codes, activity codes, fixed
 * prices, automatic codes and modifiers, special considerations, and manual and telecom errors,
 * each with this node as parent. The show and edit checks use the same billing-right rule as the
 * other branches, and ListAllFacturation relies on the show check to include or drop this branch.
 */
package ca.ralvivio.dossier.list.Fmedx;

import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.treeelements.Fmedx.ActivityCodeElements;
import ca.ralvivio.dossier.treeelements.Fmedx.AutoCodeElements;
import ca.ralvivio.dossier.treeelements.Fmedx.AutoModifierElements;
import ca.ralvivio.dossier.treeelements.Fmedx.ErrorManualElements;
import ca.ralvivio.dossier.treeelements.Fmedx.ErrorTelecomElements;
import ca.ralvivio.dossier.treeelements.Fmedx.ObligatoryFixedPricesElements;
import ca.ralvivio.dossier.treeelements.Fmedx.RateAndCodeElements;
import ca.ralvivio.dossier.treeelements.Fmedx.SpecialConsiderationsElements;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListValidation implements ITreeElements {
	/**
	 * Shared single node; never replaced once getInstance creates it.
	 */
	private static ListValidation instance;
	private ITreeElements parent;
	
	/**
	 * Only the first call sets the parent; for example, if ListAllFacturation calls first, every
	 * later call returns the node already tied to it, whatever parent is passed.
	 */
	public static ListValidation getInstance(ITreeElements parent){
		if(instance == null){
			instance = new ListValidation();
			instance.setParent(parent);
		}
		return instance;
	}
	
	public Object[] getChildren() {
		// The array size of 8 must equal the number of assignments; a mismatch leaves null entries
		// or throws an index exception. The element order here is the order handed back to the
		// caller.
		Object[] listeValidationItem = new Object[8];
		listeValidationItem[0] = new RateAndCodeElements(this);
		listeValidationItem[1] = new ActivityCodeElements(this);
		listeValidationItem[2] = new ObligatoryFixedPricesElements(this);
		listeValidationItem[3] = new AutoCodeElements(this);
		listeValidationItem[4] = new AutoModifierElements(this);
		listeValidationItem[5] = new SpecialConsiderationsElements(this);
		listeValidationItem[6] = new ErrorManualElements(this);
		listeValidationItem[7] = new ErrorTelecomElements(this);
			return listeValidationItem;
	}

	public Object getParent() {
		return parent;
	}

	/**
	 * True without building the children, which always number eight.
	 */
	public boolean hasChildren() {
		return true;
	}

	public String getText() {
		return Messages.getString("ListValidation.ValidationLectureSeule"); //$NON-NLS-1$
	}

	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(),"data.gif"); //$NON-NLS-1$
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

	/**
	 * Returns the same result as isShowRightOk: true only when both the current user and the
	 * global preferences grant billing.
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

	/**
	 * Empty: this node adds no context menu entries and, below, no key handling.
	 */
	public void showContextMenu(Control control) {}

	
	/**
	 * Carries the Fmedx perspective flag, unlike the parent node's dossier flag.
	 */
	public int showForPerspective() {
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

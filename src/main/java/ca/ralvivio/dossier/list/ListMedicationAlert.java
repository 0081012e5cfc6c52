/*
 * Tree node that groups medication alerts under a parent node. getChildren loads every alert
 * ordered by date through the DAO, wraps each one in a MedicationAlertElements whose parent is
 * this node, and keeps only those the user may see in the current perspective. The node itself is
 * shown only when the global preference grants both the patient record and the therapeutic advisor
 * rights, and it never allows editing.
 */
package ca.ralvivio.dossier.list;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PrescriptionPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.MedicationAlert;
import ca.ralvivio.dossier.hibernate.base.BaseMedicationAlertDAO;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.treeelements.MedicationAlertElements;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListMedicationAlert  implements ITreeElements {

	private static final String	ALERTES_MEDICAMENTEUSES	= Messages.getString("ListMedicationAlert.ALERTES_MEDICAMENTEUSES"); //$NON-NLS-1$
	
	private ITreeElements parent;
	
	private static ListMedicationAlert instance;
	
	/**
	 * Builds a new node on every call and returns it; the static field only remembers the most
	 * recently built one.
	 */
	public static ListMedicationAlert getInstance(ITreeElements parent){
		instance = new ListMedicationAlert();
		instance.parent = parent;
		return instance;
	}
	
	public Object[] getChildren() {
		int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();
		List<MedicationAlert> lstMedicationAlert = BaseMedicationAlertDAO.getInstance().findAllOrderByDate();
		
		ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
		for(int i=0;i<lstMedicationAlert.size();i++){
			MedicationAlertElements medicationAlertElements = MedicationAlertElements.getInstance(this, lstMedicationAlert.get(i));
			// A child passes the perspective test only when every bit of the current flag is also
			// set in its own flags. For example, with the current flag equal to
			// PrescriptionPerspective.FLAG, an element returning DossierPerspective.FLAG |
			// PrescriptionPerspective.FLAG is kept. A current flag of zero lets every visible
			// child through.
			if(medicationAlertElements.isShowRightOk() && (medicationAlertElements.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag)
				lstChilds.add(medicationAlertElements);
		}
		
		ITreeElements[] child = new ITreeElements[lstChilds.size()];
		lstChilds.toArray(child);
		
		return child;
		
	}

	public Object getParent() {
		return parent;
	}

	/**
	 * Answers true without querying, so the tree offers to expand the node even when getChildren
	 * finds no visible alert.
	 */
	public boolean hasChildren() {
		return true;
	}

	public String getText() {
		return ALERTES_MEDICAMENTEUSES;
	}

	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(),"warningrx.gif"); //$NON-NLS-1$
	}

	public String getEditorClass() {
		return null;
	}

	public IEditorInput getEditorInput() {
		return null;
	}

	public void decorate(IDecoration decoration) {
	}

	public boolean isEditRightOk() {return false;}
	
	public boolean isShowRightOk() {
		if(DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord() && DossierHibernatePlugin.getGlobalPreference().hasRightTherapeuticAdvisor())
			return true;
		else
			return false;
	}

	public void showContextMenu(Control control){}

	public int showForPerspective() {
		return DossierPerspective.FLAG | PrescriptionPerspective.FLAG;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode(){
		// The key combines the parent's hash and the class name. A parent hashing to 42 yields the
		// hash of "42 ca.ralvivio.dossier.list.ListMedicationAlert", and equals compares these
		// values.
		return new String(parent.hashCode() + " " + getClass().getName()).hashCode();  //$NON-NLS-1$
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object toCompare){
		boolean ret = false;
		if(toCompare instanceof ListMedicationAlert){
			if(toCompare.hashCode() == hashCode()) ret = true;
		}
		
		return ret;
	}

	public void doKeyListener(Control control) {}

	public long getDateElement() {return 0;}
}

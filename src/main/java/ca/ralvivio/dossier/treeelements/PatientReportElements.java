/*
 * Supplies a fixed, childless tree node that opens the patient list: its label comes from the
 * message bundle, its icon from IconGetter, and choosing it opens the editor named by
 * getEditorClass with the patient DAO as input. Its only state is the parent passed to
 * getInstance, which getParent returns and hashCode mixes in, so two instances under parents with
 * the same hash compare equal. Both visibility and edit access depend on the current user's
 * patient-consult right.
 */
package ca.ralvivio.dossier.treeelements;

import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.AppointmentPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.base.BasePatientDAO;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class PatientReportElements implements ITreeElements {

	private static final String LISTE_DE_PATIENTS = Messages.getString("PatientReportElements.LISTE_DE_PATIENTS");
	
	
	
	private ITreeElements parent;
	
	/**
	 * The parent is set here rather than through a constructor argument; it must be non-null
	 * because hashCode dereferences it.
	 */
	public static PatientReportElements getInstance(ITreeElements parent){
		PatientReportElements instance = new PatientReportElements();
		instance.parent = parent;
		return instance;
	}
	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getChildren()
	 */
	public Object[] getChildren() {
		
		// Leaf node: null children go with hasChildren returning false.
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
		return LISTE_DE_PATIENTS;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getImage()
	 */
	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(), "patient.gif");
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getEditorClass()
	 */
	public String getEditorClass() {
		
		return "ca.ralvivio.dossier.person.ui.patient.PatientListEditor";
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getEditorInput()
	 */
	public IEditorInput getEditorInput() {
		
		// The DAO returned by getInstance is handed to the editor as its input, rather than any
		// loaded patient.
		return BasePatientDAO.getInstance();
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#decorate(org.eclipse.jface.viewers.IDecoration)
	 */
	public void decorate(final IDecoration decoration) {
		
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#isEditRightOk()
	 */
	public boolean isEditRightOk() {
		return DossierHibernatePlugin.getCurrentUser().hasRightConsultPatient();
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#isShowRightOk()
	 */
	public boolean isShowRightOk() {		
		// Uses the same test as isEditRightOk, so anyone who may see the node may also edit it.
		return DossierHibernatePlugin.getCurrentUser().hasRightConsultPatient();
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
		// Mask built by OR-ing the three perspective flag bits this node declares.
		return DossierPerspective.FLAG | AppointmentPerspective.FLAG | AdminPerspective.FLAG ;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#hashCode()
	 */
	public int hashCode() {
		// Sum of the parent's hash and the class name's hash; e.g. parent hash 10 and name hash 20
		// give 30, so any two instances whose parents hash alike hash alike too.
		return parent.hashCode() + this.getClass().getName().hashCode();
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#equals(java.lang.Object)
	 */
	public boolean equals(Object toCompare) {
		boolean ret = false;
		if(toCompare instanceof PatientReportElements){
			// Among PatientReportElements instances, equality is decided by hash code alone, so it
			// follows hashCode above.
			if(toCompare.hashCode() == this.hashCode()){
				ret = true;
			}
		}
		return ret;
	}
	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#doKeyListener(org.eclipse.swt.widgets.Control)
	 */
	public void doKeyListener(Control control) {
		

	}
	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getDateElement()
	 */
	public long getDateElement() {
		return 0;
	}
}

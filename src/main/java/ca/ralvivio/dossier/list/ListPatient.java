/*
 * Top-level patients node whose children are fixed entry points rather than database rows.
 * getChildren builds, in this order, a placeholder patient entry for creating a new record, the
 * searched-patients list, the last-used list and the most-used list. Each is created with this
 * node as parent and kept only if it passes its own rights check and the perspective test. Viewing
 * requires the consult-patient user right and editing the create/modify right, each combined with
 * the global patient record preference.
 */
package ca.ralvivio.dossier.list;

import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.AppointmentPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.EncounterPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PersonPerspective;
import ca.ralvivio.dossier.PrescriptionPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.treeelements.PatientElements;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListPatient implements ITreeElements {

	private ITreeElements parent;

	/**
	 * Unlike the alert nodes, the instance lives in a local variable, so no static reference to
	 * the last node built remains.
	 */
	public static ListPatient getInstance(ITreeElements parent){
		ListPatient instance = new ListPatient();
		instance.parent = parent;
		return instance;
	}
	
	public Object[] getChildren() {
		int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();
		
		ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
		

		Patient newPatient = new Patient(); // Nouveau patient possible
		// The blank patient gets an empty Person before being wrapped, so the placeholder entry is
		// built on a patient whose person is not null.
		newPatient.setPerson(new Person());
		
		
		PatientElements patientElement = PatientElements.getInstance(this, newPatient);
		// With a current flag equal to AdminPerspective.FLAG, for example, a child whose flags
		// include that bit is kept, while one lacking it is dropped.
		if(patientElement.isShowRightOk() && (patientElement.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag)
			lstChilds.add(patientElement);
		
		
		ListPatientSearched lstPatientSearched = ListPatientSearched.getInstance(this);
		if(lstPatientSearched.isShowRightOk() && (lstPatientSearched.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag)
			lstChilds.add(lstPatientSearched);
		
		ListPatientLastUsed lstPatientLastUsed = ListPatientLastUsed.getInstance(this);
		if(lstPatientLastUsed.isShowRightOk() && (lstPatientLastUsed.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag)
			lstChilds.add(lstPatientLastUsed);
		
		ListPatientMostUsed lstPatientMostUsed = ListPatientMostUsed.getInstance(this);
		if(lstPatientMostUsed.isShowRightOk() && (lstPatientMostUsed.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag)
			lstChilds.add(lstPatientMostUsed);
		
		ITreeElements[] child = new ITreeElements[lstChilds.size()];
		
		// Copies by index so the array keeps the insertion order above: new patient, searched,
		// last used, most used.
		for(int i=0;i<child.length;i++){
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
		return Messages.getString("ListPatient.pts"); //$NON-NLS-1$
	}

	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(),"patient.gif"); //$NON-NLS-1$
	}

	public String getEditorClass() {
		return null;
	}

	public IEditorInput getEditorInput() {
		return null;
	}

	public void decorate(IDecoration decoration) {
		
	}

	public boolean isEditRightOk() {
		if(DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyPatient() && DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord())
			return true;
		else
			return false;
	}
	
	public boolean isShowRightOk() {
		if(DossierHibernatePlugin.getCurrentUser().hasRightConsultPatient() && DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord())
			return true;
		else
			return false;
	}

	public void showContextMenu(Control control){}

	public int showForPerspective() {
		// Covers six perspectives, so this node passes the perspective test in more views than the
		// alert nodes, which declare only the dossier and prescription flags.
		return DossierPerspective.FLAG | PersonPerspective.FLAG | EncounterPerspective.FLAG | PrescriptionPerspective.FLAG | AppointmentPerspective.FLAG | AdminPerspective.FLAG;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode(){
		// Only the parent's hash and the class name form the key, so all ListPatient nodes under
		// equal parents are equal.
		return new String(parent.hashCode() + " " + getClass().getName()).hashCode();  //$NON-NLS-1$
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object toCompare){
		boolean ret = false;
		if(toCompare instanceof ListPatient){
			if(toCompare.hashCode() == hashCode()) ret = true;
		}
		
		return ret;
	}

	public void doKeyListener(Control control) {}
	
	/**
	 * Date de l'element pour classement par date 
	 */
	public long getDateElement() {return 0;}
}

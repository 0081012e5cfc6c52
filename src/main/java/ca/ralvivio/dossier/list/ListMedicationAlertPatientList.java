/*
 * Tree node listing all patients linked to one medication alert, with no restriction by
 * professional. getChildren fetches the drugs attached to the alert and asks the patient DAO for
 * the patients of each drug. It merges them into one list without duplicates, then wraps each
 * patient in a PatientElements child and keeps those that pass the rights and perspective checks.
 * Showing and editing both depend only on the global patient record preference.
 */
package ca.ralvivio.dossier.list;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PrescriptionPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.MedicationAlert;
import ca.ralvivio.dossier.hibernate.MedicationAlertDrug;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseMedicationAlertDrugDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientDAO;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.treeelements.PatientElements;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListMedicationAlertPatientList implements ITreeElements {

	private static final String	TOUS_LES_PATIENTS	= Messages.getString("ListMedicationAlertPatientList.TOUS_LES_PATIENTS"); //$NON-NLS-1$
	
	private ITreeElements parent;
	private MedicationAlert medicationAlert;
	
	private static ListMedicationAlertPatientList instance;
	
	/**
	 * Each call creates a fresh node bound to the given parent and alert; the static field merely
	 * holds the latest one.
	 */
	public static ListMedicationAlertPatientList getInstance(ITreeElements parent, MedicationAlert medicationAlert){
		instance = new ListMedicationAlertPatientList();
		instance.parent = parent;
		instance.medicationAlert = medicationAlert;
		return instance;
	}
	
	public Object[] getChildren() {
		int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();
		
		
		List<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
		List<Patient> lstPatients = new ArrayList<Patient>();
		
		
		List<MedicationAlertDrug> drugs = BaseMedicationAlertDrugDAO.getInstance().findByAlert(medicationAlert);
		// Rechercher les patients qui ont prescris l'un des medicaments
		for(int i=0;i<drugs.size();i++){
			// A patient matching several drugs of the alert is added only once. No professional
			// is passed here, unlike the per-professional list.
			for(Patient patient : BasePatientDAO.getInstance().findByDrug(drugs.get(i).getDrug(), null)){
				// List.contains relies on Patient.equals, so deduplication is exactly as strict as
				// that method. Patients keep their order of first appearance, drug by drug.
				if(!lstPatients.contains(patient))
					lstPatients.add(patient);
			}
		}	
		
		for(int i=0;i<lstPatients.size();i++){
			PatientElements patientElements = PatientElements.getInstance(this, lstPatients.get(i));
			
			// Filtering happens after merging, so a patient found through two drugs is checked
			// once. The perspective test keeps the child when all bits of the current flag are
			// present in its flags.
			if(patientElements.isShowRightOk() && (patientElements.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag)
				lstChilds.add(patientElements);
		}
		
		ITreeElements[] child = new ITreeElements[lstChilds.size()];
		lstChilds.toArray(child);
		
		return child;
	}

	

	public Object getParent() {
		return parent;
	}

	/**
	 * Always true, so the node looks expandable even for an alert with no drugs or no matching
	 * patients.
	 */
	public boolean hasChildren() {
		
		return true;
	}

	public String getText() {
		return TOUS_LES_PATIENTS;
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
		return DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord();
	}
	
	public boolean isShowRightOk() {
		return DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord();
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
		// Both the parent and the alert take part in the key, so nodes for different alerts under
		// the same parent compare unequal; equals depends on this hash.
		return new String(parent.hashCode() + " " + medicationAlert.hashCode() + " " + getClass().getName()).hashCode();  //$NON-NLS-1$
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object toCompare){
		boolean ret = false;
		if(toCompare instanceof ListMedicationAlertPatientList){
			if(toCompare.hashCode() == hashCode()) ret = true;
		}
		
		return ret;
	}

	public void doKeyListener(Control control) {}

	public long getDateElement() {return 0;}
}

/*
 * Tree node listing the patients of one medication alert, restricted to the current user's
 * professional record. getInstance resolves that professional once, when the node is built.
 * getChildren then gathers, for each drug of the alert, the patients the DAO finds for that drug
 * and professional, and turns them into PatientElements children that pass the rights and
 * perspective checks. The node is visible only when the global patient record preference holds and
 * a professional is set, so a main administrator, for whom no lookup is done, never sees it.
 */
package ca.ralvivio.dossier.list;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PrescriptionPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.MedicationAlert;
import ca.ralvivio.dossier.hibernate.MedicationAlertDrug;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseMedicationAlertDrugDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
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

public class ListMedicationAlertPatientListByProf implements ITreeElements {

	private static final String	MES_PATIENTS	= Messages.getString("ListMedicationAlertPatientListByProf.MES_PATIENTS"); //$NON-NLS-1$
	
	private ITreeElements parent;
	private MedicationAlert medicationAlert;
	private Professionnal professionnal;
	
	private static ListMedicationAlertPatientListByProf instance;
	
	public static ListMedicationAlertPatientListByProf getInstance(ITreeElements parent, MedicationAlert medicationAlert){
		instance = new ListMedicationAlertPatientListByProf();
		instance.parent = parent;
		instance.medicationAlert = medicationAlert;
		
		// The lookup runs only for users who are not main administrators, and only at
		// construction; a later change of current user does not update an existing node.
		if(!DossierHibernatePlugin.getCurrentUser().isMainAdmin())
			instance.professionnal = BaseProfessionnalDAO.getInstance().findByPersonId(DossierHibernatePlugin.getCurrentUser().getIdPerson());
		
		
		return instance;
	}
	
	public Object[] getChildren() {
		int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();
		
		ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();	
		List<Patient> lstPatients = new ArrayList<Patient>();
		
		
		List<MedicationAlertDrug> drugs = BaseMedicationAlertDrugDAO.getInstance().findByAlert(medicationAlert);
		// Rechercher les patients qui ont prescris l'un des medicaments
		for(int i=0;i<drugs.size();i++){
			// Patients are appended drug by drug without deduplication, so one patient matched by
			// two drugs appears twice in this list.
			lstPatients.addAll(BasePatientDAO.getInstance().findByDrug(drugs.get(i).getDrug(), professionnal));
		}	
		
		
		
		for(int i=0;i<lstPatients.size();i++){
			PatientElements patientElements = PatientElements.getInstance(this, lstPatients.get(i));
			
			// Duplicates are dropped at the element level: contains compares PatientElements
			// through their equals, and the first occurrence keeps its position.
			if(!lstChilds.contains(patientElements) && patientElements.isShowRightOk() && (patientElements.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag)
				lstChilds.add(patientElements);
		}
		
		
		ITreeElements[] child = new ITreeElements[lstChilds.size()];
		lstChilds.toArray(child);
		
		return child;
	}

	public Object getParent() {
		return parent;
	}

	public boolean hasChildren() {
		
		return true;
	}

	public String getText() {
		return MES_PATIENTS;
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
		// A null professional, as left for a main administrator, hides the node whatever the
		// preference says.
		if(DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord() && professionnal != null)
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
		// The professional is not part of the key, so two nodes with the same parent and alert are
		// equal whatever professional each one holds.
		return new String(parent.hashCode() + " " + medicationAlert.hashCode() + " " + getClass().getName()).hashCode();  //$NON-NLS-1$
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object toCompare){
		boolean ret = false;
		if(toCompare instanceof ListMedicationAlertPatientListByProf){
			if(toCompare.hashCode() == hashCode()) ret = true;
		}
		
		return ret;
	}

	public void doKeyListener(Control control) {}
	
	public long getDateElement() {return 0;}
}

/*
 * Supplies the tree node listing the most frequently seen patients. getChildren runs a
 * patient-text query through BasePatientDAO when the current user has an id, then wraps each
 * returned row in a PatientElements node, keeping those whose show right passes and whose
 * perspective flags cover the current perspective. Each call to getInstance(parent) replaces a
 * shared static instance, which the no-argument getInstance returns. Rights come from the current
 * user and the global preferences, and the node lists six perspective flags.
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
import ca.ralvivio.dossier.hibernate.base.BasePatientDAO;
import ca.ralvivio.dossier.hibernate.dao.AppointmentLists;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.treeelements.PatientElements;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

/**
 * Permet d'afficher la liste des patients les plus vus.
 */
public class ListPatientMostUsed implements ITreeElements {
	
	private ITreeElements parent;
	
	/**
	 * Most recently created node, shared by all callers of the static getters; null until
	 * getInstance(parent) is first called.
	 */
	static private ListPatientMostUsed instance;
	
	/**
	 * Crée une nouvelle instance de cette classe.
	 * @return L'instance de cette classe.
	 */
	static public ListPatientMostUsed getInstance(ITreeElements parent) {
		// Each call builds a new node and replaces the static one; older nodes stay valid for
		// whoever holds them.
		instance = new ListPatientMostUsed();
		instance.parent = parent;
		return instance;
	}
	
	/**
	 * Retourne la dernière instance créée.
	 * @return L'instance de cette classe
	 */
	static public ListPatientMostUsed getInstance() {
		// Returns null before any getInstance(parent) call.
		return instance;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getChildren()
	 */
	public Object[] getChildren() {
		List<AppointmentLists.PatientListText> lstPatient = new ArrayList<AppointmentLists.PatientListText>();
		
		int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();
		
		// Empty result used when the user has no id or when the query fails.
		Object[] listePatient = new Object[0];
		
		try {
			if (DossierHibernatePlugin.getCurrentUser().getId() != null) {
				// All four entries are null; the two rows are passed as the query's date
				// arguments.
				Date[][] lesDate = new Date[2][2]; 
				// Same query as in ListPatientLastUsed except for the argument 3, where that class
				// passes 2.
				lstPatient.addAll(BasePatientDAO.getInstance().findPatientTextBy(false, "", "", "", lesDate[1], "", lesDate[0], "", "", 3, null, null, null, 0, 0, lesDate[0], null, null));
				
				List<PatientElements> lstPatientToAdd = new ArrayList<PatientElements>();
				for (int i = 0; i < lstPatient.size(); i++) {
					AppointmentLists.PatientListText thePatient = lstPatient.get(i);
					// Null rows are printed to standard output and skipped, so one missing patient
					// does not empty the list.
					if (thePatient != null) {
						PatientElements patientElement = PatientElements.getInstance(this, thePatient);
						// Keeps a patient only if its show right passes and its flags contain
						// every bit of the current perspective flag.
						if (patientElement.isShowRightOk() && (patientElement.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
							lstPatientToAdd.add(patientElement);
						}
					}
					else {
						System.out.println("Patient référencé deleté"); //$NON-NLS-1$
					}
				}
				
				listePatient = new Object[lstPatientToAdd.size()];
				for (int i=0; i<lstPatientToAdd.size(); i++) {
					listePatient[i] = lstPatientToAdd.get(i);
				}
				
				// Normal exit; the return after the catch is reached only when the user has no id
				// or an exception occurred.
				return listePatient;
			}
		} catch (Exception e) {
			// Any exception is logged and the empty array is returned instead of propagating to
			// the tree.
			LibPlugin.log("Erreur",e);
		}
		return listePatient;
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
		return true;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getText()
	 */
	public String getText() {
		return Messages.getString("ListPatientMostUsed.frequentlySeen"); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getImage()
	 */
	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(),"patient.gif"); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getEditorClass()
	 */
	public String getEditorClass() {
		return null;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getEditorInput()
	 */
	public IEditorInput getEditorInput() {
		return null;
	}

	public void decorate(IDecoration decoration) {
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#isEditRightOk()
	 */
	public boolean isEditRightOk() {
		// Edit right requires the user's create/modify-patient right and the global patient-record
		// preference together.
		if (DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyPatient()
				&& DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord()) {
			return true;
		}
		else {
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#isShowRightOk()
	 */
	public boolean isShowRightOk() {
		// Show right requires the user's consult-patient right and the global patient-record
		// preference together.
		if (DossierHibernatePlugin.getCurrentUser().hasRightConsultPatient()
				&& DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord()) {
			return true;
		}
		else {
			return false;
		}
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
		return DossierPerspective.FLAG | PersonPerspective.FLAG | EncounterPerspective.FLAG 
			| PrescriptionPerspective.FLAG | AppointmentPerspective.FLAG| AdminPerspective.FLAG;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Built from the parent's hash and the class name only, so two instances under one parent
		// are equal; parent must be non-null.
		return new String(parent.hashCode() + " " + this.getClass().getName()).hashCode();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object toCompare) {
		boolean ret = false;
		
		if (toCompare instanceof ListPatientMostUsed) {
			// Equality rests entirely on matching hash codes.
			if (toCompare.hashCode() == hashCode()) {
				ret = true;
			}
		}
		
		return ret;
	}

	@Override
	public void doKeyListener(Control control) {
	}

	public long getDateElement() {
		// Carries no date; always 0.
		return 0;
	}
	
}

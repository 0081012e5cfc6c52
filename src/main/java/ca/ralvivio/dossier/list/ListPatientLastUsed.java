/*
 * Supplies the tree node listing recently seen patients. getChildren runs a patient-text query
 * through BasePatientDAO when the current user has an id, then wraps each returned row in a
 * PatientElements node, keeping those whose show right passes and whose perspective flags cover
 * the current perspective. Each call to getInstance(parent) replaces a shared static instance,
 * which the no-argument getInstance returns. Rights checks read the current user and the global
 * preferences, and the node lists six perspective flags.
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
 * Classe permettant d'afficher la liste des patients vus récemment, 
 * dans l'arbre.
 */
public class ListPatientLastUsed implements ITreeElements {
	
	private ITreeElements parent;
	
	/**
	 * Last node created by getInstance(parent), shared by every caller of the static getters; null
	 * until the first such call.
	 */
	static private ListPatientLastUsed instance;
	
	/**
	 * Crée une nouvelle instance de cette classe.
	 * @return L'instance de cette classe
	 */
	static public ListPatientLastUsed getInstance(ITreeElements parent) {
		// A fresh node is made on each call and overwrites the static one, so a caller still
		// holding an older node keeps that older node.
		instance = new ListPatientLastUsed();
		instance.parent = parent;
		return instance;
	}
	
	/**
	 * Retourne la dernière instance créée.
	 * @return L'instance de cette classe
	 */
	static public ListPatientLastUsed getInstance() {
		// Returns null if getInstance(parent) has never been called.
		return instance;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getChildren()
	 */
	public Object[] getChildren() {
		List<AppointmentLists.PatientListText> lstPatient = new ArrayList<AppointmentLists.PatientListText>();

		int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();
		
		// Returned as is when the current user has no id or when the query throws.
		Object[] listePatient = new Object[0];
		
		try {
			if (DossierHibernatePlugin.getCurrentUser().getId() != null) {
				// Every entry of this 2x2 array is null; its rows are passed as the date arguments
				// of the query.
				Date[][] lesDate = new Date[2][2]; 
				// Same query as in ListPatientMostUsed except for the argument 2, where that class
				// passes 3.
				lstPatient.addAll(BasePatientDAO.getInstance().findPatientTextBy(false, "", "", "", lesDate[1], "", lesDate[0], "", "", 2, null, null, null, 0, 0, lesDate[0], null, null));
				
				ArrayList<PatientElements> lstPatientToAdd = new ArrayList<PatientElements>();
				for (int i = 0; i < lstPatient.size(); i++) {
					AppointmentLists.PatientListText thePatient = lstPatient.get(i);
					// A null row is reported on standard output and skipped instead of failing the
					// whole list.
					if (thePatient != null) {
						PatientElements patientElement = PatientElements.getInstance(this, thePatient);
						// Same perspective filter as the other lists: the patient node's flags
						// must contain every bit of the current flag.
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
				
				// Returns from inside the try; the final return only serves the skipped and failed
				// paths.
				return listePatient;
				
			}
		} catch (Exception e) {
			// Any exception, including one from getCurrentUser or the DAO, is logged and the empty
			// array is returned.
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
		return Messages.getString("ListPatientLastUsed.lastSeen"); //$NON-NLS-1$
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
		// Edit right needs both the user's create/modify-patient right and the global
		// patient-record preference.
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
		// Show right needs both the user's consult-patient right and the global patient-record
		// preference.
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
		// The hash depends only on the parent and the class name, so any two instances under the
		// same parent are equal; parent must be non-null.
		return new String(parent.hashCode() + " " + this.getClass().getName()).hashCode();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object toCompare) {
		boolean ret = false;
		
		if (toCompare instanceof ListPatientLastUsed) {
			// Equality is decided solely by comparing hash codes.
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
		// No date of its own; always 0.
		return 0;
	}
	
}

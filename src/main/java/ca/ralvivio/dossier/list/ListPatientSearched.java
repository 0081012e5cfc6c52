/*
 * Keeps a process-wide list of patients found by a search and presents them as the children of one
 * tree node. Search code empties the list with clear and fills it with addPatient. Each
 * getChildren call then wraps every stored patient in a PatientElements, drops those the current
 * user may not see or that do not belong to the active perspective, and caches the result.
 * getPatient reuses that rebuild to find the tree node for a given patient.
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
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.person.ui.IPatientList;
import ca.ralvivio.dossier.treeelements.PatientElements;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListPatientSearched implements ITreeElements, IPatientList {
	private ITreeElements parent;
	/**
	 * Static, so every instance made by getInstance reads and writes the same patients, and
	 * clearing through one node empties them for all.
	 */
	private static List<Patient> lstPatient = new ArrayList<Patient>();

	/**
	 * Holds the children built by the last getChildren call, which getPatient then searches.
	 */
	private Object[] listePatient;

	/**
	 * Methode permetant d'avoir une instance de cette classe
	 */
	public static ListPatientSearched getInstance(final ITreeElements parent) {
		final ListPatientSearched instance = new ListPatientSearched();
		instance.parent = parent;
		return instance;
	}

	@Override
	public Object[] getChildren() {
		final int currentPerspectiveflag = IntroPlugin
				.getCurrentPerspectiveflag();
		final ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();

		for (int i = 0; i < ListPatientSearched.lstPatient.size(); i++) {
			final PatientElements patientElement = PatientElements
					.getInstance(this, ListPatientSearched.lstPatient.get(i));

			// An element is kept only if its perspective mask contains every bit of the current
			// flag. With a flag of 4 and a mask of 6, 6 & 4 is 4 and the element shows; a mask of
			// 3 gives 0 and hides it. A flag of 0 lets every element through.
			if (patientElement.isShowRightOk()
					&& (patientElement.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
				lstChilds.add(patientElement);
			}
		}

		final ITreeElements[] child = new ITreeElements[lstChilds.size()];

		for (int i = 0; i < child.length; i++) {
			child[i] = lstChilds.get(i);
		}

		this.listePatient = child;
		return this.listePatient;
	}

	@Override
	public Object getParent() {
		return this.parent;
	}

	@Override
	public boolean hasChildren() {
		// Reports children even when the list is empty, so the node can always be expanded.
		return true;
	}

	@Override
	public String getText() {
		return Messages.getString("ListPatientSearched.searchPt");
	}

	@Override
	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(), "search_pt.gif");
	}

	@Override
	public String getEditorClass() {
		return "VIEW:ca.ralvivio.dossier.person.ui.search.PatientSearchView"; //$NON-NLS-1$
	}

	@Override
	public IEditorInput getEditorInput() {
		return null;
	}

	@Override
	public void decorate(final IDecoration decoration) {
	}

	/**
	 * this method should return true if the list can be edit with the
	 * current role
	 */
	@Override
	public boolean isEditRightOk() {
		// Requires both the user's consult-patient right and the global patient-record preference;
		// isShowRightOk applies the same test.
		if (DossierHibernatePlugin.getCurrentUser().hasRightConsultPatient()
				&& DossierHibernatePlugin.getGlobalPreference()
						.hasRightPatientRecord()) {
			return true;
		}

		return false;
	}

	/**
	 * this method should return true if the list can be show with the
	 * current role
	 */
	@Override
	public boolean isShowRightOk() {
		if (DossierHibernatePlugin.getCurrentUser().hasRightConsultPatient()
				&& DossierHibernatePlugin.getGlobalPreference()
						.hasRightPatientRecord()) {
			return true;
		}

		return false;
	}

	@Override
	public void clear() {
		ListPatientSearched.lstPatient.clear();
	}

	@Override
	public void addPatient(final Patient patient) {
		// Duplicates are not filtered here, so a patient added twice produces two children.
		ListPatientSearched.lstPatient.add(patient);
	}

	
	@Override
	public ITreeElements getElementToRefresh() {
		return this;
	}

	/**
	 * Cette methode permet d'acceder a un objet patient WrapperClass par le tree
	 * 
	 * @param patient
	 */
	@Override
	public ITreeElements getPatient(final Patient patient) {
		ITreeElements element = null;
		// Rebuilds the children first, so the lookup sees the current list and rights. The result
		// is null when the patient is absent or was filtered out.
		getChildren();

		for (final Object element2 : this.listePatient) {
			if (element2 instanceof PatientElements
					&& ((PatientElements) element2).getPatient().equals(patient)) {
				element = (ITreeElements) element2;
				break;
			}
		}

		return element;
	}

	@Override
	public void showContextMenu(final Control control) {
	}

	@Override
	public int showForPerspective() {
		return DossierPerspective.FLAG | PersonPerspective.FLAG
				| EncounterPerspective.FLAG | PrescriptionPerspective.FLAG
				| AppointmentPerspective.FLAG | AdminPerspective.FLAG;
	}

	// hashCode base sur le parent et le nom de la classe
	@Override
	public int hashCode() {
		// Depends only on the parent's hash and the class name, so two instances under parents
		// with the same hash are equal. The parent must be non-null, as getInstance sets it.
		return new String(this.parent.hashCode() + " " //$NON-NLS-1$
				+ this.getClass().getName()).hashCode();
	}

	@Override
	public boolean equals(final Object toCompare) {
		boolean ret = false;
		// Two nodes are equal whenever their hash codes match, which ties equality to the parent
		// as in hashCode.
		if ((toCompare instanceof ListPatientSearched)
				&& (toCompare.hashCode() == hashCode())) {
			ret = true;
		}
		return ret;
	}

	@Override
	public void doKeyListener(final Control control) {
		// On lui donne le control et il doit positionner son key listener
		// si il le faut
	}

	@Override
	public long getDateElement() {
		return 0l;
	}
}

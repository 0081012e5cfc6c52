/*
 * Holds the results of a prescription search, encounter anchors and patients, in two static lists
 * shared by all instances, and shows them under one tree node. Search code calls clear, then
 * addEncounterAnchor and addPatient. getChildren wraps anchors in EncounterElements and patients
 * in PatientElements, filters each by the user's rights and the active perspective, and caches the
 * array. getEncounterAnchor and getPatient rebuild that array and scan it for the matching node.
 * The node itself is flagged only for the dossier and prescription perspectives.
 */
package ca.ralvivio.dossier.list;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PrescriptionPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.medication.ui.IPrescriptionList;
import ca.ralvivio.dossier.treeelements.EncounterElements;
import ca.ralvivio.dossier.treeelements.PatientElements;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListPrescriptionSearched implements ITreeElements,
		IPrescriptionList {
	/**
	 * Looked up once, when the class is initialised, and returned by getText on every call.
	 */
	private static final String RECHERCHER_UNE_ORDONNANCE = Messages.getString("ListPrescriptionSearched.RECHERCHER_UNE_ORDONNANCE");  //$NON-NLS-1$
	private ITreeElements parent;

	/**
	 * Static, like lstPatient below: all instances share both lists, and clear empties them
	 * together.
	 */
	private static List<EncounterAnchor> lstEncounterAnchor = new ArrayList<EncounterAnchor>();
	private static List<Patient> lstPatient = new ArrayList<Patient>();
	/**
	 * Despite its name, this holds every child from the last getChildren call, patients included;
	 * both lookup methods search it.
	 */
	private ITreeElements[] listeEncounter;

	/**
	 * Methode permetant d'avoir une instance de cette classe
	 */
	public static ListPrescriptionSearched getInstance(final ITreeElements parent) {
		final ListPrescriptionSearched instance = new ListPrescriptionSearched();
		instance.parent = parent;
		return instance;
	}

	@Override
	public Object[] getChildren() {
		final int currentPerspectiveflag = IntroPlugin
				.getCurrentPerspectiveflag();
		final ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();

		// Encounters are added before patients, so the children list all anchors first, each group
		// in insertion order.
		for (int i = 0; i < ListPrescriptionSearched.lstEncounterAnchor.size(); i++) {
			final EncounterElements encounterElements = EncounterElements
					.getInstance(this,
							ListPrescriptionSearched.lstEncounterAnchor.get(i));

			// An element is kept only if its perspective mask contains all bits of the current
			// flag; the patient loop below applies the same test.
			if (encounterElements.isShowRightOk()
					&& (encounterElements.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
				lstChilds.add(encounterElements);
			}
		}

		for (int i = 0; i < ListPrescriptionSearched.lstPatient.size(); i++) {
			final PatientElements patientElements = PatientElements.getInstance(
					this, ListPrescriptionSearched.lstPatient.get(i));

			if (patientElements.isShowRightOk()
					&& (patientElements.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
				lstChilds.add(patientElements);
			}
		}

		final ITreeElements[] child = new ITreeElements[lstChilds.size()];
		// The array is sized to match the list, so toArray fills it with the kept elements in
		// order.
		lstChilds.toArray(child);

		this.listeEncounter = child;
		return this.listeEncounter;
	}

	@Override
	public Object getParent() {
		return this.parent;
	}

	@Override
	public boolean hasChildren() {
		return true;
	}

	@Override
	public String getText() {
		return ListPrescriptionSearched.RECHERCHER_UNE_ORDONNANCE;
	}

	@Override
	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(), "searchrx.gif");
	}

	@Override
	public String getEditorClass() {
		return "VIEW:ca.ralvivio.dossier.medication.ui.search.PrescriptionSearchView"; //$NON-NLS-1$
	}

	@Override
	public IEditorInput getEditorInput() {
		return null;
	}

	@Override
	public void decorate(final IDecoration decoration) {

	}

	/**
	 * Moves the node under another parent; this also changes hashCode and equals, which both
	 * depend on the parent.
	 */
	public void setParent(final ITreeElements parent) {
		this.parent = parent;

	}

	@Override
	public boolean isEditRightOk() {
		// Editing needs the user's create/modify encounter right plus both the global
		// patient-record and encounter preferences. Showing, below, needs the consult-encounter
		// right instead.
		final GlobalPreference global = DossierHibernatePlugin
				.getGlobalPreference();

		if (DossierHibernatePlugin.getCurrentUser()
				.hasRightCreateModifyEncounter()
				&& global.hasRightPatientRecord()
				&& global.hasRightEncounter()) {
			return true;
		}

		return false;
	}

	@Override
	public boolean isShowRightOk() {
		final GlobalPreference global = DossierHibernatePlugin
				.getGlobalPreference();

		if (DossierHibernatePlugin.getCurrentUser()
				.hasRightConsultEncounter()
				&& global.hasRightPatientRecord()
				&& global.hasRightEncounter()) {
			return true;
		}

		return false;
	}

	@Override
	public void showContextMenu(final Control control) {

	}

	@Override
	public int showForPerspective() {

		return DossierPerspective.FLAG | PrescriptionPerspective.FLAG;
	}

	@Override
	public void addEncounterAnchor(final EncounterAnchor encounterAnchor) {
		ListPrescriptionSearched.lstEncounterAnchor.add(encounterAnchor);
	}

	@Override
	public ITreeElements getElementToRefresh() {
		return this;
	}

	@Override
	public void clear() {
		ListPrescriptionSearched.lstEncounterAnchor.clear();
		ListPrescriptionSearched.lstPatient.clear();
	}

	/**
	 * Cette methode permet d'acceder a un objet rencontre WrapperClass par le
	 * tree
	 * 
	 * @param encounterAnchor
	 */
	@Override
	public ITreeElements getEncounterAnchor(
			final EncounterAnchor encounterAnchor) {
		ITreeElements element = null;
		// Rebuilds the children before scanning, so the result reflects the current lists and
		// rights. It is null when the anchor is not among the shown children.
		getChildren();

		for (final ITreeElements element2 : this.listeEncounter) {
			if (element2 instanceof EncounterElements
					&& ((EncounterElements) element2).getEncounterAnchor()
							.equals(encounterAnchor)) {
				element = element2;
				break;
			}
		}

		return element;
	}

	// hashCode base sur le parent et le nom de la classe
	@Override
	public int hashCode() {
		// Built from the parent's hash and the class name, so it changes after setParent and
		// requires a non-null parent.
		return new String(this.parent.hashCode() + " " //$NON-NLS-1$
				+ this.getClass().getName()).hashCode();
	}

	@Override
	public boolean equals(final Object toCompare) {
		boolean ret = false;
		// Two nodes count as equal when their hash codes match.
		if ((toCompare instanceof ListPrescriptionSearched)
				&& (toCompare.hashCode() == hashCode())) {
			ret = true;
		}
		return ret;
	}

	@Override
	public void addPatient(final Patient patient) {
		// There is no duplicate check, so adding the same patient twice yields two children.
		ListPrescriptionSearched.lstPatient.add(patient);
	}

	/**
	 * Cette methode permet d'acceder a un objet patient WrapperClass par le
	 * tree
	 * 
	 * @param patient
	 */
	@Override
	public ITreeElements getPatient(final Patient patient) {
		ITreeElements element = null;
		// Same rebuild as getEncounterAnchor; only PatientElements are compared, so encounter
		// children are skipped.
		getChildren();

		for (final ITreeElements element2 : this.listeEncounter) {
			if (element2 instanceof PatientElements
					&& ((PatientElements) element2).getPatient()
							.equals(patient)) {
				element = element2;
				break;
			}
		}

		return element;
	}

	@Override
	public void doKeyListener(final Control control) {
		// On lui donne le control et il doit positionner son key listener
		// si il le faut
	}

	@Override
	public long getDateElement() {
		// Returns zero, as this node carries no date.
		return 0l;
	}

}

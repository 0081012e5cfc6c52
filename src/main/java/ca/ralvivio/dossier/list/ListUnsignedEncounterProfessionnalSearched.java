/*
 * Tree node listing the professionals found by a search who have unsigned encounters. Search code
 * fills a static list through clear and addProfessionnal, so every instance shares that list.
 * getChildren wraps each entry in a ProfessionnalUnsignedEncounterElement, keeps those the current
 * user may see in the current perspective, and caches the result. getProfessionnal then looks up a
 * node in that cache, rebuilding it first when asked.
 */
package ca.ralvivio.dossier.list;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.EncounterPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PrescriptionPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.person.ui.IProfessionnalList;
import ca.ralvivio.dossier.treeelements.ProfessionnalUnsignedEncounterElement;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

/**
 * Liste des professionnels qui possedent des rencontres non signées et qui ont
 * été trouvés par une recherche.
 */
public class ListUnsignedEncounterProfessionnalSearched implements ITreeElements, IProfessionnalList {
	private ITreeElements parent;

	public ListUnsignedEncounterProfessionnalSearched() {
	}

	/**
	 * Factory that sets the parent before returning, since hashCode and equals both depend on it.
	 */
	public static ListUnsignedEncounterProfessionnalSearched getInstance(ITreeElements parent) {
		ListUnsignedEncounterProfessionnalSearched instance = new ListUnsignedEncounterProfessionnalSearched();
		instance.parent = parent;
		return instance;

	}

	/**
	 * Builds new child elements on each call and stores them in listeTreatingProfessionnal, where
	 * getProfessionnal reads them.
	 */
	public Object[] getChildren() {
		int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();

		ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
		for (int i = 0; i < lstTreatingProfessionnal.size(); i++) {
			ProfessionnalUnsignedEncounterElement professionnalElement = ProfessionnalUnsignedEncounterElement
					.getInstance(this, lstTreatingProfessionnal.get(i));
			// An element is kept only if every bit of the current perspective flag is also set in
			// its own flags. For example, flags 0110 against a current flag of 0010 give 0010, so
			// the element is kept; against 1000 they give 0, so it is hidden.
			if (professionnalElement.isShowRightOk() && (professionnalElement.showForPerspective()&currentPerspectiveflag)==currentPerspectiveflag) {
				lstChilds.add(professionnalElement);
			}
		}

		ITreeElements[] child = new ITreeElements[lstChilds.size()];
		for (int i = 0; i < child.length; i++) {
			child[i] = lstChilds.get(i);
		}

		listeTreatingProfessionnal = child; // CONTIENT LA LISTE DES NODES

		return child;
	}

	public Object getParent() {
		return parent;
	}

	/**
	 * Reports children even when the search list is empty, so the node can still be expanded.
	 */
	public boolean hasChildren() {
		return true;
	}

	public String getText() {
		return Messages.getString("ListUnsignedEncounterProfessionnalSearched.searchProf"); //$NON-NLS-1$
	}

	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(), "rencontre_nonSignee.gif"); //$NON-NLS-1$
	}

	public String getEditorClass() {
		return "VIEW:ca.ralvivio.dossier.person.ui.search.ProfessionnalSearchView"; //$NON-NLS-1$
	}

	public IEditorInput getEditorInput() {
		return null;
	}

	public void decorate(IDecoration decoration) {
	}

	/**
	 * Editing needs both the user's right to create or modify professionals and the global
	 * patient-record right.
	 */
	public boolean isEditRightOk() {
		if (DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyProfessionnal()
				&& DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord()) {
			return true;
		}
		return false;
	}

	public boolean isShowRightOk() {
		if (DossierHibernatePlugin.getCurrentUser().hasRightConsultProfessionnal()
				&& DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord()) {
			return true;
		}
		return false;
	}

	/**
	 * Acts on the static list, so clearing here empties the results seen by every instance.
	 */
	public void clear() {
		lstTreatingProfessionnal.clear();
	}

	public void addProfessionnal(Professionnal professionnal) {
		lstTreatingProfessionnal.add(professionnal);
	}

	public ITreeElements getElementToRefresh() {
		return this;
	}

	/**
	 * Static, so it is shared by all instances and outlives any one node; insertion order becomes
	 * the order of the children.
	 */
	private static List<Professionnal> lstTreatingProfessionnal = new ArrayList<Professionnal>();

	/**
	 * Null until getChildren first runs.
	 */
	private Object[] listeTreatingProfessionnal;

	/**
	 * Returns the cached node whose professional equals the given one, or null if none matches.
	 * When refreshChildren is false, getChildren must already have run so that the cache is
	 * filled.
	 */
	public ITreeElements getProfessionnal(Professionnal professionnal, boolean refreshChildren) {
		ITreeElements element = null;

		if (refreshChildren) {
			getChildren(); // refresh la liste des nodes des professionnels
		}

		for (Object candidate : listeTreatingProfessionnal) {
			if (candidate instanceof ProfessionnalUnsignedEncounterElement) {
				if (((ProfessionnalUnsignedEncounterElement) candidate).getProfessionnal().equals(professionnal)) {
					element = (ITreeElements) candidate;
					break;
				}
			}
		}

		return element;
	}

	public void showContextMenu(Control control) {
	}

	public boolean isTreatingProfessionnal() {
		return true;
	}

	public int showForPerspective() {
		return DossierPerspective.FLAG | EncounterPerspective.FLAG | PrescriptionPerspective.FLAG;
	}

	public boolean shouldOpenEditor() {
		return false;
	}

	/**
	 * Built from the parent's hash and the class name. For example, a parent hash of 42 gives the
	 * hash of "42 ca.ralvivio.dossier.list.ListUnsignedEncounterProfessionnalSearched".
	 */
	public int hashCode() {
		return (new String(parent.hashCode() + " " + this.getClass().getName())).hashCode(); //$NON-NLS-1$ //$NON-NLS-1$
	}

	/**
	 * Equality rests on hash codes alone, so any two instances whose parents have equal hashes are
	 * equal.
	 */
	public boolean equals(Object toCompare) {
		boolean ret = false;
		if ((toCompare instanceof ListUnsignedEncounterProfessionnalSearched) && (toCompare.hashCode() == hashCode())) {
			ret = true;
		}
		return ret;
	}

	public void doKeyListener(Control control) {
	}
	@Override
	public long getDateElement() {
		return 0;
	}
}

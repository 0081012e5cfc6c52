/*
 * Keeps the professionals found by a referral search in a static list shared by every instance and
 * shows them as children of one tree node. Search code calls clear and addProfessionnal.
 * getChildren wraps each professional in a ProfessionnalElements, keeps those the user may see in
 * the active perspective, and caches the array. getProfessionnal searches that cache, rebuilding
 * it first only when asked. isTreatingProfessionnal reports false and shouldOpenEditor reports
 * true.
 */
package ca.ralvivio.dossier.list;

import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PersonPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.person.ui.IProfessionnalList;
import ca.ralvivio.dossier.treeelements.ProfessionnalElements;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListReferralProfessionnalSearched implements ITreeElements,
		IProfessionnalList {
	private ITreeElements parent;

	/**
	 * Static: clearing or adding through any instance changes what every instance shows.
	 */
	private static List<Professionnal> lstReferralProfessionnal = new ArrayList<Professionnal>();
	
	/**
	 * Children from the last getChildren call; getProfessionnal reads it when told not to refresh.
	 */
	private Object[] listeReferralProfessionnal;

	/**
	 * Methode permetant d'avoir une instance de cette classe
	 * 
	 * @param parent
	 */
	public static ListReferralProfessionnalSearched getInstance(
			final ITreeElements parent) {
		final ListReferralProfessionnalSearched instance = new ListReferralProfessionnalSearched();
		instance.parent = parent;
		return instance;
	}

	@Override
	public Object[] getChildren() {
		final int currentPerspectiveflag = IntroPlugin
				.getCurrentPerspectiveflag();
		final ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();

		for (int i = 0; i < ListReferralProfessionnalSearched.lstReferralProfessionnal.size(); i++) {
			final ProfessionnalElements professionnalElement = ProfessionnalElements
					.getInstance(
							this,
							ListReferralProfessionnalSearched.lstReferralProfessionnal
									.get(i));

			// An element is kept only if its perspective mask contains all bits of the current
			// flag. For example, a flag of 2 with a mask of 3 passes, while a mask of 5 fails
			// because 5 & 2 is 0.
			if (professionnalElement.isShowRightOk()
					&& (professionnalElement.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
				lstChilds.add(professionnalElement);
			}
		}

		final ITreeElements[] child = new ITreeElements[lstChilds.size()];

		for (int i = 0; i < child.length; i++) {
			child[i] = lstChilds.get(i);
		}

		this.listeReferralProfessionnal = child;
		return this.listeReferralProfessionnal;
	}

	@Override
	public Object getParent() {
		return this.parent;
	}

	@Override
	public boolean hasChildren() {
		// Always true, even with no results, so the node stays expandable.
		return true;
	}

	@Override
	public String getText() {
		return Messages.getString("ListReferralProfessionnalSearched.searchProfReferants");
	}

	@Override
	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(), "medecinReferant.gif");
	}

	@Override
	public String getEditorClass() {
		return "VIEW:ca.ralvivio.dossier.person.ui.search.ProfessionnalSearchView"; //$NON-NLS-1$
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
		// Editing uses exactly the same test as showing: the consult-professional right plus the
		// global patient-record preference.
		if (DossierHibernatePlugin.getCurrentUser()
				.hasRightConsultProfessionnal()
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
		if (DossierHibernatePlugin.getCurrentUser()
				.hasRightConsultProfessionnal()
				&& DossierHibernatePlugin.getGlobalPreference()
						.hasRightPatientRecord()) {
			return true;
		}

		return false;
	}

	@Override
	public void clear() {

		ListReferralProfessionnalSearched.lstReferralProfessionnal.clear();
	}

	@Override
	public void addProfessionnal(final Professionnal professionnal) {
		// Duplicates are kept, giving one child per add.
		ListReferralProfessionnalSearched.lstReferralProfessionnal
				.add(professionnal);
	}

	@Override
	public ITreeElements getElementToRefresh() {
		return this;
	}

	/**
	 * Cette methode permet d'acceder a un objet WrapperClass par la tree
	 * 
	 * @param professionnal
	 */
	@Override
	public ITreeElements getProfessionnal(
			final Professionnal professionnal, final boolean refreshChildren) {
		ITreeElements element = null;
		// With refreshChildren false, the array from the last getChildren call is scanned, so
		// getChildren must already have run on this same instance.
		if (refreshChildren) {
			getChildren();
		}

		// Compares the wrapped professional with equals and returns the first match, or null if
		// that professional is not among the shown children.
		for (final Object element2 : this.listeReferralProfessionnal) {
			if (element2 instanceof ProfessionnalElements
					&& ((ProfessionnalElements) element2).getProfessionnal()
							.equals(professionnal)) {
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
	public boolean isTreatingProfessionnal() {
		return false;
	}

	@Override
	public int showForPerspective() {
		return DossierPerspective.FLAG | PersonPerspective.FLAG
				| AdminPerspective.FLAG | FmedxPerspective.FLAG;
	}

	@Override
	public boolean shouldOpenEditor() {
		return true;
	}

	// hashCode base sur le parent et le nom de la classe
	@Override
	public int hashCode() {
		// Depends only on the parent's hash and the class name, so instances sharing a parent are
		// equal; the parent must be non-null.
		return new String(this.parent.hashCode() + " " //$NON-NLS-1$
				+ this.getClass().getName()).hashCode();
	}

	@Override
	public boolean equals(final Object toCompare) {
		boolean ret = false;
		if ((toCompare instanceof ListReferralProfessionnalSearched)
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
		// No date is attached to this node, so zero is returned.
		return 0l;
	}
}

package ca.ralvivio.dossier.list;

import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.AppointmentPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PersonPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.treeelements.ProfessionnalElements;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

/**
 * Parent node for professionals. Its children are the current user's own professional, an entry
 * for a new professional, and then the treating and referral search lists. They are rebuilt on
 * every call and not cached.
 */
public class ListProfessionnel implements ITreeElements {
	private ITreeElements parent;

	/**
	 * Methode permetant d'avoir une instance de cette classe
	 */
	public static ListProfessionnel getInstance(final ITreeElements parent) {
		final ListProfessionnel instance = new ListProfessionnel();
		instance.parent = parent;
		return instance;
	}

	@Override
	public Object[] getChildren() {
		final int currentPerspectiveflag = IntroPlugin
				.getCurrentPerspectiveflag();
		final ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
		Professionnal professionnal = null; // le professionnel de l'utilisateur
		// actuel, ajoute a la liste
		// temporaire

		try {
			// Recherche du professionnel associe a l'utilisateur actuel
			if (DossierHibernatePlugin.getCurrentUser().getIdPerson() != null) {
				// Looked up only when the user has a person id. Otherwise the user's own entry is
				// left out.
				professionnal = BaseProfessionnalDAO.getInstance()
						.findByPersonId(
								DossierHibernatePlugin.getCurrentUser()
										.getIdPerson());
			}

			if (professionnal != null) {
				final ProfessionnalElements professionnalElement = ProfessionnalElements
						.getInstance(this, professionnal);

				// ajouter le professionnel si
				// l'utilisateur a les droits
				// necessaires
				if (professionnalElement.isShowRightOk()
						&& (professionnalElement.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
					lstChilds.add(professionnalElement);
				}
			}
		} catch (final Exception e) {
			// A failure in the lookup is logged and ignored, so the remaining children are still
			// built.
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}

		// Element pour un nouveau professionnel
		final Professionnal newProfessionnal = new Professionnal();
		// A blank professional with an empty Person, rebuilt on every call, backs the entry for a
		// new professional.
		newProfessionnal.setPerson(new Person());
		final ProfessionnalElements professionnalElement = ProfessionnalElements
				.getInstance(this, newProfessionnal);
		if (professionnalElement.isShowRightOk()
				&& (professionnalElement.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
			lstChilds.add(professionnalElement);
		}
		// AJOUT DE LA LISTE DES PROFESSIONNELS TRAITANTS RECHERCHES
		final ListTreatingProfessionnalSearched lstTreatingProfessionnalSearched = ListTreatingProfessionnalSearched
				.getInstance(this);

		// The search lists get this node as parent. Their hash depends only on parent and class,
		// so the instance built on each call equals the one built before.
		if (lstTreatingProfessionnalSearched.isShowRightOk()
				&& (lstTreatingProfessionnalSearched.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
			lstChilds.add(lstTreatingProfessionnalSearched);
		}
		// AJOUT DE LA LISTE DES PROFESSIONNELS REFERANTS RECHERCHES
		final ListReferralProfessionnalSearched lstReferralProfessionnalSearched = ListReferralProfessionnalSearched
				.getInstance(this);

		if (lstReferralProfessionnalSearched.isShowRightOk()
				&& (lstReferralProfessionnalSearched.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
			lstChilds.add(lstReferralProfessionnalSearched);
		}

		final ITreeElements[] child = new ITreeElements[lstChilds.size()];

		for (int i = 0; i < child.length; i++) {
			child[i] = lstChilds.get(i);
		}

		return child;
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
		return Messages.getString("ListProfessionnel.professionnels"); //$NON-NLS-1$
	}

	@Override
	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(), "medecinTraitant.gif"); //$NON-NLS-1$
	}

	@Override
	public String getEditorClass() {
		return null;
	}

	@Override
	public IEditorInput getEditorInput() {
		return null;
	}

	@Override
	public void decorate(final IDecoration decoration) {

	}

	@Override
	public boolean isEditRightOk() {
		// Always false, so this node itself is never editable.
		return false;
	}

	/**
	 * this method should return true if the list can be show with the
	 * current role
	 */
	@Override
	public boolean isShowRightOk() {
		// Needs the consult-professional right and the global patient record preference. Each
		// child is then filtered again by its own rights.
		if (DossierHibernatePlugin.getCurrentUser()
				.hasRightConsultProfessionnal()
				&& DossierHibernatePlugin.getGlobalPreference()
						.hasRightPatientRecord()) {
			return true;
		}

		return false;
	}

	@Override
	public void showContextMenu(final Control control) {

	}

	@Override
	public int showForPerspective() {
		return DossierPerspective.FLAG | PersonPerspective.FLAG
				| AdminPerspective.FLAG | FmedxPerspective.FLAG
				| AppointmentPerspective.FLAG;
	}

	/**
	 * Definit notre implementation de hashCode().
	 * 
	 * @return le code de hashage de cet objet
	 */
	@Override
	public int hashCode() {
		// Built from the parent's hash and the class name, so the parent must not be null.
		return new String(this.parent.hashCode() + " " //$NON-NLS-1$
				+ this.getClass().getName()).hashCode();
	} // fin hashCode

	/**
	 * Definit notre implementation de la methode equals.
	 * 
	 * @return true si les deux objets sont egaux
	 */
	@Override
	public boolean equals(final Object toCompare) {
		boolean ret = false;
		// Equal to any ListProfessionnel with the same hash, which covers rebuilt instances under
		// the same parent.
		if ((toCompare instanceof ListProfessionnel)
				&& (toCompare.hashCode() == hashCode())) {
			ret = true;
		}

		return ret;
	} // fin equals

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

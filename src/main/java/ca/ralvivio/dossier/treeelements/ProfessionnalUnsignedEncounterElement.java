/*
 * Tree node for one professional whose children are the unsigned encounter anchors found for the
 * current user and that professional. getChildren queries the encounter anchor DAO, wraps each
 * result in an UnsignedEncounterElements node, and keeps only those that may be shown in the
 * current perspective. decorate runs a separate existence query and marks the node when any
 * unsigned encounter is found. Instances are built through getInstance, and equality rests on the
 * parent, the professional and the class name.
 */
package ca.ralvivio.dossier.treeelements;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.EncounterPerspective;
import ca.ralvivio.dossier.PrescriptionPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterAnchorDAO;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ProfessionnalUnsignedEncounterElement implements ITreeElements {
	private ITreeElements parent = null;
	Professionnal professionnal = null;

	public static ProfessionnalUnsignedEncounterElement
		getInstance(ITreeElements parent, Professionnal professionnal) {
		ProfessionnalUnsignedEncounterElement instance = new ProfessionnalUnsignedEncounterElement();
		instance.parent = parent;
		instance.professionnal = professionnal;
		return instance;
	}

	public Object[] getChildren() {
		// Read once so every child is tested against the same perspective flag.
		int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();
		ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
		List lstEncounters = BaseEncounterAnchorDAO.getInstance()
			.findUnsignedEncounterAnchors(DossierHibernatePlugin.getCurrentUser(), this.professionnal);
		for (int i = 0; i < lstEncounters.size(); i++) {
			UnsignedEncounterElements encounterElements =
				UnsignedEncounterElements.getInstance(this, (EncounterAnchor) lstEncounters.get(i));
			// A child is kept only if it may be shown and its perspective mask holds every bit of
			// the current flag. For example, a mask of 0b0111 ANDed with a current flag of 0b0100
			// gives 0b0100 and passes, while a current flag of 0b1000 gives 0 and fails.
			if (encounterElements.isShowRightOk() && ((encounterElements.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag)) {
				lstChilds.add(encounterElements);
			}
		}
		// Copies the filtered list into an array; with no matches the array is empty, not null,
		// even though hasChildren always answers true.
		ITreeElements[] child = new ITreeElements[lstChilds.size()];
		for (int i = 0; i < child.length; i++) {
			child[i] = lstChilds.get(i);
		}
		return child;
	}

	public Object getParent() {
		return this.parent;
	}

	public boolean hasChildren() {
		return true;
	}

	/**
	 * Shows the name alone when the code is null; otherwise it shows the name, " : " and the code,
	 * so name N with code 7 shows "N : 7".
	 */
	public String getText() {
		return this.professionnal.getName() +
			((this.professionnal.getCode() != null) ? " : "+this.professionnal.getCode() : "");
	}

	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(), "rencontre.gif");
	}

	public String getEditorClass() {
		return null;
	}

	public IEditorInput getEditorInput() {
		return null;
	}

	public void decorate(final IDecoration decoration) {
		// Nothing is queried or drawn unless there is both a professional and a current user.
		if (this.professionnal == null || DossierHibernatePlugin.getCurrentUser() == null)
			return;
		final IDecoration decorationForThread = decoration;
		// syncExec runs the query on the display thread and blocks the caller until it finishes,
		// so the overlay is in place when decorate returns.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				if (BaseEncounterAnchorDAO.getInstance()
					.findHasUnsignedEncounters(DossierHibernatePlugin.getCurrentUser(),
							ProfessionnalUnsignedEncounterElement.this.professionnal)) {
						decorationForThread.addOverlay(ImageDescriptor.createFromImage(
								IconGetter.getIcon(Display.getDefault(), "rencontre_nonSignee_decorat.gif")), IDecoration.BOTTOM_RIGHT);
					}
			}
		});
	}

	public boolean isEditRightOk() {
		return false;
	}

	/**
	 * Needs the user's right to consult professionals and the global patient-record right; false
	 * if either is missing.
	 */
	public boolean isShowRightOk() {
		if (DossierHibernatePlugin.getCurrentUser().hasRightConsultProfessionnal() &&
				DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord())
			return true;
	    return false;
	}

	public void showContextMenu(Control control) {
	}

	public int showForPerspective() {
		return DossierPerspective.FLAG | EncounterPerspective.FLAG | PrescriptionPerspective.FLAG;
	}

	public Professionnal getProfessionnal() {
		return this.professionnal;
	}

	/**
	 * Hashes the string "parentHash professionalHash className"; parent and professional must both
	 * be non-null or this throws NullPointerException.
	 */
	public int hashCode() {
		return
			new String(
				new StringBuilder(
					String.valueOf(this.parent.hashCode())).append(" ").
						append(this.professionnal.hashCode()).append(" ").
							append(getClass().getName()).
								toString()).
									hashCode();
	}

	/**
	 * Two nodes are equal when both are this class and their hashCode values match, so equality
	 * follows the parent and professional hashes.
	 */
	public boolean equals(Object toCompare) {
		boolean ret = false;
		if (toCompare instanceof ProfessionnalUnsignedEncounterElement)
			if (toCompare.hashCode() == hashCode())
				ret = true;
		return ret;
	} // End of equals

	public void doKeyListener(Control control) {
	}

	/**
   * @return the dateElement
   */
  public long getDateElement() {
    return 0;
  }
} // end of class ProfessionnalUnsignedEncounterElement

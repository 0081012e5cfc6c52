/*
 * Leaf tree node for one encounter anchor, created as a child of the professional node and opened
 * in the encounter editor. Its label, overlays and edit right all read the anchor's encounter, so
 * the anchor and its encounter must be set. getEditorInput gives the editor a freshly loaded
 * anchor, or a new one when the anchor has no id. decorate runs on the display thread and can also
 * write a default language back to the encounter.
 */
package ca.ralvivio.dossier.treeelements;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.EncounterPerspective;
import ca.ralvivio.dossier.PrescriptionPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterAnchorDAO;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class UnsignedEncounterElements implements ITreeElements {

	private ITreeElements parent = null;
	EncounterAnchor encounterAnchor = null;

	/**
	 * Builds a node from its parent and anchor; the tree position, the label and the equality test
	 * all depend on these two values.
	 */
	public static UnsignedEncounterElements getInstance(ITreeElements parent, EncounterAnchor encounterAnchor) {
		UnsignedEncounterElements instance = new UnsignedEncounterElements();
		instance.parent = parent;
		instance.encounterAnchor = encounterAnchor;
		return instance;
	}

	public Object[] getChildren() {
		return null;
	}

	public Object getParent() {
		return this.parent;
	}

	public boolean hasChildren() {
		return false;
	}

	/**
	 * The label is date, patient name and reason joined by " : "; the encounter and its patient
	 * must be non-null or building it throws.
	 */
	public String getText() {
		return
			DateUtil.dtoc(this.encounterAnchor.getEncounter().getDate()) +
				" : " + this.encounterAnchor.getEncounter().getPatient().getName() +
					" : " + this.encounterAnchor.getEncounter().getReason();
	}

	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(), "rencontre_nonSignee.gif");
	}

	public String getEditorClass() {
		return ("ca.ralvivio.dossier.encounter.ui.EncounterEditor");
	}

	public IEditorInput getEditorInput() {
		EncounterAnchor newEncounterAnchor;
		// With no id there is nothing to load by key, so the editor gets a new, empty anchor.
		// Otherwise the anchor is reloaded by id, and the editor works on what the DAO returns
		// rather than on the object held by this node.
		if (this.encounterAnchor.getId() == null) {
			newEncounterAnchor = new EncounterAnchor();
		} else
			newEncounterAnchor =
				BaseEncounterAnchorDAO.getInstance().load(this.encounterAnchor.getId());
		return newEncounterAnchor;
	}

	public void decorate(IDecoration decoration) {
		final IDecoration decorationForThread = decoration;
		// The overlay work runs synchronously on the display thread; decorate returns only after
		// the overlays are added.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				// The bottom-right marker appears only when the encounter is not signed; a null
				// signed flag would throw here.
				if (UnsignedEncounterElements.this.encounterAnchor.getEncounter().getIsSigned().booleanValue() == false)
					decorationForThread.addOverlay(ImageDescriptor.createFromImage(
							IconGetter.getIcon(Display.getDefault(), "rencontre_nonSignee_decorat.gif")), IDecoration.BOTTOM_RIGHT);

				// A missing language is set to 0 and saved through the encounter DAO, so
				// displaying the node can update the database. This also keeps the intValue calls
				// below from failing on null.
				if (UnsignedEncounterElements.this.encounterAnchor.getEncounter().getLanguage() == null) {
					UnsignedEncounterElements.this.encounterAnchor.getEncounter().setLanguage(new Integer(0));
					BaseEncounterDAO.getInstance().update(UnsignedEncounterElements.this.encounterAnchor.getEncounter());
				}
				// Languages 0, 1 and 2 pick the French, English and Spanish icons, and any other
				// value gets the generic one, always at the top right; for example, a language of
				// 5 shows lang_other.gif.
				if (UnsignedEncounterElements.this.encounterAnchor.getEncounter().getLanguage().intValue() == 0) {
					decorationForThread.addOverlay(ImageDescriptor.createFromImage(
							IconGetter.getIcon(Display.getDefault(), "lang_french.gif")), IDecoration.TOP_RIGHT);
				} else if (UnsignedEncounterElements.this.encounterAnchor.getEncounter().getLanguage().intValue() == 1) {
					decorationForThread.addOverlay(ImageDescriptor.createFromImage(
							IconGetter.getIcon(Display.getDefault(), "lang_english.gif")), IDecoration.TOP_RIGHT);
				} else if (UnsignedEncounterElements.this.encounterAnchor.getEncounter().getLanguage().intValue() == 2) {
					decorationForThread.addOverlay(ImageDescriptor.createFromImage(
							IconGetter.getIcon(Display.getDefault(), "lang_spanish.gif")), IDecoration.TOP_RIGHT);
				} else {
					decorationForThread.addOverlay(ImageDescriptor.createFromImage(
							IconGetter.getIcon(Display.getDefault(), "lang_other.gif")), IDecoration.TOP_RIGHT);
				}
			}
		});
	}

	public boolean isEditRightOk() {
		GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
		// Editing needs the user's create/modify right plus the global patient-record and
		// encounter rights. It then also needs an unsigned encounter, an anchor with medication,
		// or the global patient-summary right. A signed encounter without medication and without
		// that summary right is therefore not editable.
		if (DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyEncounter() &&
				global.hasRightPatientRecord() &&
					global.hasRightEncounter() &&
						(!this.encounterAnchor.getEncounter().getIsSigned().booleanValue() ||
								this.encounterAnchor.hasMedication() || global.hasRightPatientSummary()))
			return true;
		return false;
	}

	public boolean isShowRightOk() {
		GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
		// Uses the same global rights as editing but needs only the consult right from the user
		// and does not look at signing, so a signed encounter may still be shown.
		boolean show = DossierHibernatePlugin.getCurrentUser().hasRightConsultEncounter() &&
				global.hasRightPatientRecord() &&
					global.hasRightEncounter();
		return show;
	}

	public void showContextMenu(Control control) {
	}

	public int showForPerspective() {
		return DossierPerspective.FLAG | EncounterPerspective.FLAG | PrescriptionPerspective.FLAG;
	}

	/**
	 * Hash of "parentHash anchorHash className"; parent and anchor must be non-null or this
	 * throws.
	 */
	public int hashCode() {
		return
			new String(
				new StringBuilder(
					String.valueOf(this.parent.hashCode())).append(" ").
						append(this.encounterAnchor.hashCode()).append(" ").
							append(getClass().getName()).
								toString()).
									hashCode();
	}

	/**
	 * Equal when the other object is this class with the same hashCode, that is, the same parent
	 * and anchor hashes.
	 */
	public boolean equals(Object toCompare) {
		boolean ret = false;
		if (toCompare instanceof UnsignedEncounterElements)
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

}

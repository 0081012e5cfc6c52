/*
 * Wraps one EncounterAnchor as a leaf node of a navigation tree. It supplies the node's label,
 * icon and overlay decorations, its edit and show permission checks, and a context menu for moving
 * the encounter to another patient. getInstance stores the parent and the anchor, and every other
 * method reads them; most methods also dereference the anchor's encounter, so it must be set
 * before they run. getEditorInput gives the editor either a fresh anchor for an unsaved node or
 * one reloaded by id, so the editor never works on the instance held here.
 */
package ca.ralvivio.dossier.treeelements;

import java.util.Calendar;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.EncounterPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PrescriptionPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterAnchorDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.list.ListEncounterSearched;
import ca.ralvivio.dossier.person.ui.search.PatientSearchView;
import ca.ralvivio.intro.IntroPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IEditorInput;

public class EncounterElements implements ITreeElements {
	/**
	 * Prefix of the context-menu item that reassigns the patient; it is read from the message
	 * bundle once, when the class loads.
	 */
	private static final String MOD_PATIENT = Messages.getString("EncounterElements.MOD_PATIENT"); //$NON-NLS-1$

	private ITreeElements parent;

	EncounterAnchor encounterAnchor;

	/**
	 * Objects are built only through this factory, which assigns the fields directly.
	 */
	public static EncounterElements getInstance(ITreeElements parent,
			EncounterAnchor encounterAnchor) {
		EncounterElements instance = new EncounterElements();
		instance.parent = parent;
		instance.encounterAnchor = encounterAnchor;
		return instance;
	}

	public Object[] getChildren() {
		return null;
	}

	public Object getParent() {
		return parent;
	}

	public boolean hasChildren() {
		return false;
	}

	/**
	 * Without an encounter date the label stays the generic "new encounter" text; with a date it
	 * becomes "date HH:MM : reason".
	 */
	public String getText() {
		String text = Messages.getString("EncounterElements.newRencontre"); //$NON-NLS-1$

		if (encounterAnchor.getEncounter().getDate() != null) {
			// Adding 100 and dropping the first character zero-pads to two digits: hour 7 becomes
			// 107 and then "07", minute 5 becomes "05". This holds because hours and minutes stay
			// below 100.
			String hour = (String.valueOf((encounterAnchor.getEncounter()
					.getDate().get(Calendar.HOUR_OF_DAY) + 100)).substring(1)
					.toString() + ":") //$NON-NLS-1$
					+ (String.valueOf((encounterAnchor.getEncounter().getDate()
							.get(Calendar.MINUTE) + 100)).substring(1))
							.toString();
			// Under a search-result list the patient's name is inserted between the time and the
			// reason, so each row also names its patient.
			if (parent instanceof ListEncounterSearched)
				text = DateUtil.dtoc(encounterAnchor.getEncounter().getDate())
						+ " " + hour + " : "
						+ encounterAnchor.getEncounter().getPatient().getPerson().getName() + " : "
						+ encounterAnchor.getEncounter().getReason();
			else
			text = DateUtil.dtoc(encounterAnchor.getEncounter().getDate())
					+ " " + hour + " : "
					+ encounterAnchor.getEncounter().getReason();
		}
		return text;
	}

	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(), "rencontre.gif"); //$NON-NLS-1$
	}

	public String getEditorClass() {
		return "ca.ralvivio.dossier.encounter.ui.EncounterEditor"; //$NON-NLS-1$
	}

	/**
	 * An unsaved anchor (null id) gets a brand-new EncounterAnchor. Otherwise the anchor is
	 * reloaded by id through the DAO, so the editor sees persisted state.
	 */
	public IEditorInput getEditorInput() {
		EncounterAnchor newEncounterAnchor;
		if (encounterAnchor.getId() == null) {
			newEncounterAnchor = new EncounterAnchor();
		} else {
			newEncounterAnchor = BaseEncounterAnchorDAO.getInstance().load(
					encounterAnchor.getId());
		}
		return newEncounterAnchor;
	}

	public void decorate(IDecoration decoration) {
		// A final copy lets the anonymous Runnable reach the parameter.
		final IDecoration decorationForThread = decoration;
		// syncExec runs the icon lookups and overlay calls on the SWT display thread and blocks
		// the caller until they finish.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				if (encounterAnchor.getId() == null) {
					decorationForThread.addOverlay(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), "ajouter_decorator.gif")), IDecoration.BOTTOM_RIGHT); //$NON-NLS-1$
				}
				else
				{
					// A saved encounter can receive up to three overlays: unsigned at
					// bottom-right, consultation at top-left and language at top-right.
					if (! encounterAnchor.getEncounter().getIsSigned()) {
						decorationForThread.addOverlay(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), "rencontre_nonSignee_decorat.gif")), IDecoration.BOTTOM_RIGHT); //$NON-NLS-1$
					}
					if (encounterAnchor.hasConsultation()) {
						decorationForThread.addOverlay(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), "consult_decorator.gif")), IDecoration.TOP_LEFT); //$NON-NLS-1$
					}
					// Language code 0 maps to the French icon, 1 to English and 2 to Spanish;
					// every other value gets the "other" icon.
					if (encounterAnchor.getEncounter().getLanguage().intValue() == 0) {
						decorationForThread.addOverlay(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), "lang_french.gif")), IDecoration.TOP_RIGHT); //$NON-NLS-1$
					}
					else if (encounterAnchor.getEncounter().getLanguage().intValue() == 1) {
						decorationForThread.addOverlay(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), "lang_english.gif")), IDecoration.TOP_RIGHT); //$NON-NLS-1$
					}
					else if (encounterAnchor.getEncounter().getLanguage().intValue() == 2) {
						decorationForThread.addOverlay(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), "lang_spanish.gif")), IDecoration.TOP_RIGHT); //$NON-NLS-1$
					}
					else {
						decorationForThread.addOverlay(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), "lang_other.gif")), IDecoration.TOP_RIGHT); //$NON-NLS-1$
					}
				}
			}
		});
	}

	/**
	 * Editing needs the user's create/modify right and the global patient-record and encounter
	 * rights. On top of that, the encounter must be unsigned, have medication, or the global
	 * patient-summary right must be on. For example, a signed encounter with no medication is
	 * editable only under that summary right.
	 */
	public boolean isEditRightOk() {
		boolean ret = false;
		GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();

		if (DossierHibernatePlugin.getCurrentUser()
				.hasRightCreateModifyEncounter()
				&& global.hasRightPatientRecord()
				&& global.hasRightEncounter()
				&& (encounterAnchor.getEncounter().getIsSigned() == false || encounterAnchor
						.hasMedication() || global.hasRightPatientSummary())) {
			ret = true;
		}
		return ret;
	}

	public boolean isShowRightOk() {
		boolean ret = false;
		GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();

		ret = DossierHibernatePlugin.getCurrentUser()
		.hasRightConsultEncounter()
		&& global.hasRightPatientRecord()
		&& global.hasRightEncounter();
		// In the prescription perspective (its bit set in the current flags), encounters with
		// neither medication nor a summary are hidden.
		if (ret && (IntroPlugin.getCurrentPerspectiveflag() & PrescriptionPerspective.FLAG) == PrescriptionPerspective.FLAG) {
			if (! encounterAnchor.hasMedication() && ! encounterAnchor.hasSummary()) {
				ret = false;
			}
		}
		return ret;
	}

	public void showContextMenu(Control control) {
		GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
		User user = DossierHibernatePlugin.getCurrentUser();
		// The menu appears only when the user may modify encounters, the encounter is unsigned,
		// and the current user's person id equals that of the encounter's professional.
		boolean canMod = user.hasRightCreateModifyEncounter()
				&& global.hasRightPatientRecord() && global.hasRightEncounter()
				&& encounterAnchor.getEncounter().getIsSigned() == false
				&& encounterAnchor.getEncounter().getProfessionnal()
						.getPerson().getId().intValue() == user.getIdPerson()
						.intValue();
		if (canMod) {
			Menu menu = new Menu(control);
			menu.setVisible(true);

			MenuItem item = new MenuItem(menu, SWT.CASCADE);
			Encounter encounter = getEncounterAnchor().getEncounter();
			Patient actualPatient = encounter.getPatient();
			// With no birth date the suffix only closes the parenthesis; otherwise it becomes " -
			// <birth date>)".
			String ddn = ")";
			if (actualPatient.getPerson().getBirthDate() != null)
				ddn = " - " + DateUtil.dtoc(actualPatient.getPerson().getBirthDate()) + ")";
			item
					.setText(MOD_PATIENT + " " + actualPatient.getName() + ddn);
			item.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// Opens the patient search view with this anchor, which is where the new
					// patient gets chosen.
					BaseSearchView.openView(PatientSearchView.class,
							getEncounterAnchor());
				}
			});
		}
	}

	/**
	 * Bit flags are OR-ed together; the node shows in the dossier, encounter and prescription
	 * perspectives.
	 */
	public int showForPerspective() {
		return (DossierPerspective.FLAG | EncounterPerspective.FLAG | PrescriptionPerspective.FLAG);
	}

	public EncounterAnchor getEncounterAnchor() {
		return encounterAnchor;
	}

	/**
	 * Hashes a string built from the parent's hash, the encounter's hash and the class name.
	 */
	public int hashCode() {
		return new String(parent.hashCode() + " " //$NON-NLS-1$
				+ encounterAnchor.getEncounter().hashCode() + " " //$NON-NLS-1$
				+ getClass().getName()).hashCode();
	}

	/**
	 * Two elements are equal when both are EncounterElements and their hash values match.
	 */
	public boolean equals(Object toCompare) {
		boolean ret = false;
		if (toCompare instanceof EncounterElements
				&& toCompare.hashCode() == hashCode())
			ret = true;
		return ret;
	}

	public void doKeyListener(Control control) {
	}

	/**
	 * Sort or date key for the tree, taken from the encounter's stored UTC date value.
	 */
	public long getDateElement() {
		return encounterAnchor.getEncounter().getDate_utc();
	}
}

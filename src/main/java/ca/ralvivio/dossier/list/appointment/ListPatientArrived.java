/*
 * Builds a tree node listing the patients present today for one professional. getChildren looks up
 * today's appointment-date record for the professional and fetches its patient text list. It sorts
 * that list by status and arrival time and keeps the entries with status 16 or 32. Each kept entry
 * is wrapped as a child once it passes the show-right and perspective checks. getText repeats the
 * date lookup and shows a count from a separate DAO query, so the label and the children come from
 * distinct queries. The node has no editor and no context menu.
 */
package ca.ralvivio.dossier.list.appointment;

import ca.ralvivio.util1.date.LocalDate;
import ca.ralvivio.dossier.AppointmentPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.EncounterPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PersonPerspective;
import ca.ralvivio.dossier.PrescriptionPerspective;
import ca.ralvivio.dossier.hibernate.AppointmentDate;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDAO;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDateDAO;
import ca.ralvivio.dossier.hibernate.dao.AppointmentLists;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.treeelements.appointment.ProfessionnalAppointmentElements;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

/**
 * Classe qui represente la liste des patients presents a la clinique
 */
public class ListPatientArrived implements ITreeElements {

	/** Le Professionnal. */
	protected Professionnal professionnal;
	/** Voir. {@link ITreeElements#getParent()}. */
	private ITreeElements parent;
	protected boolean threadRunning = false;

	/**
	 * Factory that sets the professional, used by every date lookup, and the parent, used by
	 * hashCode and equals.
	 */
	public static ListPatientArrived getInstance(ITreeElements parent, Professionnal professionnal) {
		ListPatientArrived instance = new ListPatientArrived();
		instance.professionnal = professionnal;
		instance.parent = parent;
		return instance;
	}
	/**
	 * {@inheritDoc}
	 */
	public Object[] getChildren() {

		// On retourne la perspective courante
		int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();

		ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();

		// When no record exists for today and this professional, the sort and filter are skipped
		// and an empty array is returned.
		AppointmentDate date = BaseAppointmentDateDAO.getInstance().findByDateProfessionnal(LocalDate.today(), professionnal);
		if (date != null) {
			// The list is sorted in place, so the sort has to finish before the filter loop reads
			// it.
			List<AppointmentLists.PatientListText> lstPatientArrived = AppointmentLists.getInstance().getAppointmentTextList(date, false);

			// On sort
			Collections.sort(lstPatientArrived, new Comparator<AppointmentLists.PatientListText>(){
				// A higher patient status sorts first. Within the same status, the earlier arrival
				// time comes first. With statuses 16 and 32, the 32 entry leads. With arrivals 900
				// and 1000 under one status, 900 leads. Equal arrival times return 0.
				public int compare(AppointmentLists.PatientListText o1, AppointmentLists.PatientListText o2) {
					int i = 0;
					if (o2.getPatientStatus().intValue() == o1.getPatientStatus().intValue()) {
						i = (o1.getArrivedTime().intValue() < o2.getArrivedTime().intValue() ? -1 : (o1.getArrivedTime().intValue() == o2.getArrivedTime().intValue() ? 0 : 1));
					} else i = (o2.getPatientStatus().intValue() < o1.getPatientStatus().intValue() ? -1 : 1);
					return i;
				}

			});

			// Because filtering runs after sorting, the kept entries stay ordered by status and
			// then by arrival. All status-32 entries precede the status-16 ones.
			for (AppointmentLists.PatientListText patientListText : lstPatientArrived) {
				// On ne garde que les patients presents
				if (patientListText.getPatientStatus().intValue() == 16 || patientListText.getPatientStatus().intValue() == 32) {
					ProfessionnalAppointmentElements appointmentElements = ProfessionnalAppointmentElements.getInstance(this, patientListText);
					// Same subset test as the other list nodes: every bit of the current flag must
					// be set in the element's mask.
					if (appointmentElements.isShowRightOk() && (appointmentElements.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
						lstChilds.add(appointmentElements);
					}
				}
			}
		}
		// Copies into an array of the interface type, keeping the sorted order.
		ITreeElements[] child = new ITreeElements[lstChilds.size()];
		for (int i = 0; i < child.length; i++)
			child[i] = lstChilds.get(i);
		return child;

	}
/**
 * {@inheritDoc}
 */
	public Object getParent() {
		return parent;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean hasChildren() {

		// Returns true without any query, so the node always looks expandable, even on days with
		// no record.
		return true;

	}

	/**
	 * {@inheritDoc}
	 */
	public String getText() {
		String text = ""; //$NON-NLS-1$
		AppointmentDate date = BaseAppointmentDateDAO.getInstance().findByDateProfessionnal(LocalDate.today(), professionnal);
		// The count comes from getNumberAppointmentsArrivedToday, not from the size of the
		// filtered children list.
		if (date != null)
			text = Messages.getString("ListPatientArrived.ptArrives") + " : " + BaseAppointmentDAO.getInstance().getNumberAppointmentsArrivedToday(date); //$NON-NLS-1$
		else text = Messages.getString("ListPatientArrived.ptArrives") + " : 0"; //$NON-NLS-1$
		return text;
	}
	/**
	 * {@inheritDoc}
	 */
	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(), "rendez-vous.gif"); //$NON-NLS-1$
	}
	/**
	 * {@inheritDoc}
	 */
	public String getEditorClass() {
		// No editor class or input is provided for this node.
		return null;
	}
	/**
	 * {@inheritDoc}
	 */
	public IEditorInput getEditorInput() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public void decorate(IDecoration decoration) {

	}
	/**
	 * {@inheritDoc}
	 */
	public boolean isEditRightOk() {

		GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
		// Editing needs the create/modify patient right, while showing needs the consult patient
		// right. Both also need the user's appointment right and the global patient-record and
		// appointment rights.
		if (DossierHibernatePlugin.getCurrentUser().hasRightAppointment() && DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyPatient() &&
				global.hasRightPatientRecord() && global.hasRightAppointment())
			return true;

		return false;

	}
	/**
	 * {@inheritDoc}
	 */
 	public boolean isShowRightOk() {
 		GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
		if (DossierHibernatePlugin.getCurrentUser().hasRightAppointment()&& DossierHibernatePlugin.getCurrentUser().hasRightConsultPatient() &&
				global.hasRightPatientRecord() && global.hasRightAppointment())
			return true;

		return false;
	}
 	/**
	 * {@inheritDoc}
	 */
	public void doKeyListener(Control control) {

	}
	/**
	 * {@inheritDoc}
	 */
	public void showContextMenu(Control control) {

	}

	/**
	 * {@inheritDoc}
	 */
	public int showForPerspective() {
		// Six perspective flags are ORed together. A parent applying the subset test keeps this
		// node whenever the current flag is any one of them.
		return (DossierPerspective.FLAG | PersonPerspective.FLAG | EncounterPerspective.FLAG | FmedxPerspective.FLAG
				| AppointmentPerspective.FLAG | PrescriptionPerspective.FLAG);
	}

	/**
	 * {@inheritDoc}
	 */
	public int hashCode() {
		// Hash of the parent's hash, a space and the class name. The professional is not part of
		// it.
		return (new String (parent.hashCode() + " " + getClass().getName()).hashCode());
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean equals(Object toCompare) {
		boolean ret = false;
		// Equal to any instance of this type whose hash matches, so two nodes under one parent
		// compare equal.
		if (toCompare instanceof ListPatientArrived)
			if (toCompare.hashCode() == hashCode())
				ret = true;
		return ret;
	}
	/**
	 * {@inheritDoc}
	 */
	public long getDateElement() {
		// No date is attached to this node.
		return 0;
	}

}

/*
 * Builds the Appointments tree node for one patient. getChildren wraps each of the patient's
 * appointments for today as a child leaf, then adds the past and future sub-list nodes defined
 * alongside it. Every candidate child must pass two checks before it enters the returned array:
 * its own show right and a bitmask test against the current perspective flag. The node opens the
 * schedule editor with the patient as input, and its context menu prints past and future
 * appointments together. hashCode and equals depend on the parent, so instances must be built
 * through getInstance with a non-null parent.
 */
package ca.ralvivio.dossier.list.appointment;

import ca.ralvivio.dossier.AppointmentPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.appointment.ui.printing.PrintDialog;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.treeelements.appointment.PatientAppointmentElements;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
import java.util.List;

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

/**
 * Classe qui represente les rendez-vous d'un patient
 */
public class ListPatientAppointment implements ITreeElements {
	/**
	 * Label for the single context-menu item, read once from the message bundle when the class
	 * loads.
	 */
	private static final String IMPRIMER_RENDEZVOUS_PASSES_ET_FUTURS = Messages.getString("ListPatientAppointment.IMPRIMER_RENDEZVOUS_PASSES_ET_FUTURS"); //$NON-NLS-1$
	/** Voir. {@link ITreeElements#getParent()}. */
	private ITreeElements parent;
	private boolean threadRunning = false;
	/** Le Patient. */
	protected Patient patient;

	/**
	 * Factory that sets both fields on a new instance. A null patient leaves getChildren empty. A
	 * null parent makes hashCode and equals throw NullPointerException.
	 */
	public static ListPatientAppointment getInstance(ITreeElements parent, Patient patient) {
		ListPatientAppointment instance = new ListPatientAppointment();
		instance.parent = parent;
		instance.patient = patient;
		return instance;
	}
	/**
	 * {@inheritDoc}
	 */
	public Object[] getChildren() {

		// On retourne la perspective courante
		int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();

		// Children are appended in display order: today's appointments first, then the past node,
		// then the future node.
		ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
		// Without a patient the list stays empty and an empty array is returned, even though
		// hasChildren still reports true.
		if (patient != null){
			// RDV d'aujourd'hui
			List<Appointment> lstTodayAppointments = BaseAppointmentDAO.getInstance().findTodayAppointmentsByPatient(patient);
			for (int i = 0; i < lstTodayAppointments.size(); i++) {
				PatientAppointmentElements appointmentElements = PatientAppointmentElements.getInstance(this,lstTodayAppointments.get(i));
				// The child is kept only if every bit of the current flag is also set in its mask.
				// For example, a current flag of 4 with mask 6 gives 4 and passes, while mask 3
				// gives 0 and fails. A current flag of 0 always passes.
				if (appointmentElements.isShowRightOk() && (appointmentElements.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag)
					lstChilds.add(appointmentElements);
			}

			// RDV passes
			ListPatientPastAppointments listPatientPastAppointments = ListPatientPastAppointments.getInstance(this, patient);
			// The past node is added even when the patient has no past appointments, because its
			// own query runs only when its getChildren is called.
			if (listPatientPastAppointments.isShowRightOk() && (listPatientPastAppointments.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag)
					lstChilds.add(listPatientPastAppointments);

			// RDV futurs
			ListPatientFutureAppointments listPatientFutureAppointments = ListPatientFutureAppointments.getInstance(this,patient);
			if (listPatientFutureAppointments.isShowRightOk() && (listPatientFutureAppointments.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag)
				lstChilds.add(listPatientFutureAppointments);

		}

		// Copies into an array of the interface type, keeping the list order.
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

		// Answers true without querying, so this node always looks expandable even when
		// getChildren yields nothing.
		return true;

	}

	/**
	 * {@inheritDoc}
	 */
	public String getText() {
		return Messages.getString("ListProfessionnalAppointment.rdvs"); //$NON-NLS-1$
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
		// Returns a tag and an editor class name joined by a colon, paired with the patient that
		// getEditorInput returns.
		return "RENDEZ-VOUS:ca.ralvivio.dossier.appointment.ui.period.ScheduleEditor"; //$NON-NLS-1$
	}
	/**
	 * {@inheritDoc}
	 */
	public IEditorInput getEditorInput() {
		// The patient object itself serves as the editor input.
		return patient;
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
		// Needs the current user's appointment right plus the global patient-record and
		// appointment rights. isShowRightOk applies the same three checks.
		if (DossierHibernatePlugin.getCurrentUser().hasRightAppointment() && global.hasRightPatientRecord() &&
				global.hasRightAppointment())
			return true;

		return false;

	}
	/**
	 * {@inheritDoc}
	 */
 	public boolean isShowRightOk() {
 		GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
		if (DossierHibernatePlugin.getCurrentUser().hasRightAppointment()&& global.hasRightPatientRecord() &&
				global.hasRightAppointment())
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

		// A new menu with one push item is built on every call.
		Menu menu = new Menu(control);
		menu.setVisible(true);
		MenuItem item  = new MenuItem(menu, SWT.PUSH);
		item.setText(IMPRIMER_RENDEZVOUS_PASSES_ET_FUTURS);
		item.addSelectionListener(new SelectionAdapter(){
			// Selection opens a PrintDialog for this patient with the past-and-future print type.
			public void widgetSelected(SelectionEvent e){
				// Impression des rendez-vous passes et futurs
				new PrintDialog(LibPlugin.getDefault().getShell(), patient, PrintDialog.TYPE_PATIENT_PAST_AND_FUTURE);
			}
		});

	}

	/**
	 * {@inheritDoc}
	 */
	public int showForPerspective() {
		// This mask is what a parent tests with the same subset check used in getChildren.
		return (DossierPerspective.FLAG | AppointmentPerspective.FLAG);
	}

	/**
	 * {@inheritDoc}
	 */
	public int hashCode() {
		// Hashes the string made of the parent's hash, a space and the class name. For a parent
		// hash of 42, that is the hash of "42 " followed by the class name. The patient does not
		// take part.
		return (new String (parent.hashCode() + " " + getClass().getName()).hashCode());
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean equals(Object toCompare) {
		boolean ret = false;
		// Equal when the other object is of this type and yields the same hash. Two nodes under
		// the same parent therefore compare equal whatever their patients.
		if (toCompare instanceof ListPatientAppointment)
			if (toCompare.hashCode() == hashCode())
				ret = true;
		return ret;
	}
	/**
	 * Retourne le patient.
	 */
	public Patient getPatient() {
		return patient;
	}
	/**
	 * {@inheritDoc}
	 */
	public long getDateElement() {
		// No date is tied to this node, so 0 is returned.
		return 0;
	}

}

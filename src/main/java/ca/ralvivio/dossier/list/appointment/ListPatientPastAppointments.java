/*
 * Builds the past-appointments sub-node for one patient. getChildren wraps every appointment
 * returned by the past-appointments query as a child leaf. It keeps only those that pass their own
 * show right and the perspective bitmask test, and adds no date filter of its own. The label joins
 * a message prefix, a count from a separate query and a closing parenthesis. Its context menu
 * prints past appointments; the node opens no editor and refuses editing.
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
 * Classe qui represente les rendez-vous passes d'un patient
 */
public class ListPatientPastAppointments implements ITreeElements {
	/**
	 * Label for the print item, read from the message bundle when the class loads.
	 */
	private static final String IMPRIMER_RENDEZVOUS_PASSES = Messages.getString("ListPatientPastAppointments.IMPRIMER_RENDEZVOUS_PASSES"); //$NON-NLS-1$
	/** Les Passes. */
	private static final String PASSES = Messages.getString("ListPatientPastAppointments.PASSES"); //$NON-NLS-1$
	/** Voir. {@link ITreeElements#getParent()}. */
	private ITreeElements parent;
	/** Le Patient. */
	protected Patient patient;

	/**
	 * Factory that sets parent and patient on a new instance. The parent feeds hashCode and
	 * equals.
	 */
	public static ListPatientPastAppointments getInstance(ITreeElements parent, Patient patient) {
		ListPatientPastAppointments instance = new ListPatientPastAppointments();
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

		ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
		// Unlike the future node, the query result is not filtered by date here.
		List<Appointment> lstPastAppointments = BaseAppointmentDAO.getInstance().findPastAppointmentsByPatient(patient);
		for (int i = 0; i < lstPastAppointments.size(); i++){
			PatientAppointmentElements appointmentElements = PatientAppointmentElements.getInstance(this, lstPastAppointments.get(i));
			// The child is kept only if all bits of the current perspective flag are set in its
			// mask. With current flag 2 and mask 3, 3&2 is 2 and passes; with mask 1 it gives 0
			// and fails.
			if (appointmentElements.isShowRightOk() && (appointmentElements.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag)
				lstChilds.add(appointmentElements);
		}

		// Copies the kept children into an array in query order.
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

		// True without any query, so the node looks expandable even when the patient has no past
		// appointments.
		return true;

	}

	/**
	 * {@inheritDoc}
	 */
	public String getText() {
		// The count comes from getNumberPastAppointmentsByPatient, not from the children list
		// after the right and perspective checks.
		return PASSES +	BaseAppointmentDAO.getInstance().getNumberPastAppointmentsByPatient(patient) + ")"; //$NON-NLS-1$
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

		// This node is never editable.
		return false;

	}
	/**
	 * {@inheritDoc}
	 */
 	public boolean isShowRightOk() {
 		GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
		// Requires only the user's appointment right and the global appointment right.
		if (DossierHibernatePlugin.getCurrentUser().hasRightAppointment() && global.hasRightAppointment())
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
		item.setText(IMPRIMER_RENDEZVOUS_PASSES);
		item.addSelectionListener(new SelectionAdapter(){
			// Selection opens a PrintDialog for this patient with the past-only print type.
			public void widgetSelected(SelectionEvent e){
				// Impression des rendez-vous passes
				new PrintDialog(LibPlugin.getDefault().getShell(), patient, PrintDialog.TYPE_PATIENT_PAST);
			}
		});
	}
	/**
	 * {@inheritDoc}
	 */
	public int showForPerspective() {
		// Dossier and appointment perspective flags, the same mask as the future node.
		return (DossierPerspective.FLAG | AppointmentPerspective.FLAG);
	}

	/**
	 * {@inheritDoc}
	 */
	public int hashCode() {
		// Hash of the parent's hash, a space and the class name. The patient does not take part.
		return (new String (parent.hashCode() + " " + getClass().getName()).hashCode());
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean equals(Object toCompare) {
		boolean ret = false;
		// Equal to any instance of this type whose hash matches, so two nodes under the same
		// parent compare equal.
		if (toCompare instanceof ListPatientPastAppointments)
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

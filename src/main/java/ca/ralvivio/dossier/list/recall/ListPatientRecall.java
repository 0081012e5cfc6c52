/*
 * Builds the tree node that lists one patient's recalls, shown in the dossier and appointment
 * perspectives. getChildren asks the recall DAO for the stored patient's recalls and wraps each in
 * a PatientRecallElements. It keeps only those whose show rights pass and whose perspective flags
 * cover the current one; with no patient the result is empty. The label runs the same DAO query
 * again to print a count, and the patient itself serves as editor input. Show and edit rights both
 * need the user's appointment right plus the global patient record and appointment rights.
 */
package ca.ralvivio.dossier.list.recall;

import ca.ralvivio.dossier.AppointmentPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientRecall;
import ca.ralvivio.dossier.hibernate.base.BasePatientRecallDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.treeelements.recall.PatientRecallElements;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListPatientRecall implements ITreeElements {

	private ITreeElements	parent;

	/**
	 * Patient whose recalls are listed; when null, getChildren returns an empty array.
	 */
	private Patient			patient;

	public static ListPatientRecall getInstance(ITreeElements parent,
			Patient patient) {
		ListPatientRecall instance = new ListPatientRecall();
		instance.parent = parent;
		instance.patient = patient;

		return instance;
	}

	/**
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getChildren()
	 */
	public Object[] getChildren() {
		int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();
		ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
		// Without a patient the DAO is not queried and the array below stays empty.
		if (patient != null) {
			List<PatientRecall> lstRecalls = BasePatientRecallDAO
					.getInstance().findByPatient(patient);
			for (int i = 0; i < lstRecalls.size(); i++) {
				PatientRecallElements recallElements = PatientRecallElements
						.getInstance(this, lstRecalls.get(i));
				// The child's flags ANDed with the current flag must give the current flag back. A
				// child flagged only for the appointment perspective is therefore dropped while
				// the dossier perspective alone is active.
				if (recallElements.isShowRightOk()
						&& (recallElements.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
					lstChilds.add(recallElements);
				}
			}
		}
		ITreeElements[] child = new ITreeElements[lstChilds.size()];
		for (int i = 0; i < child.length; i++) {
			child[i] = lstChilds.get(i);
		}

		return child;
	}

	/**
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getParent()
	 */
	public Object getParent() {
		return this.parent;
	}

	/**
	 * @see ca.ralvivio.dossier.lib.ITreeElements#hasChildren()
	 */
	public boolean hasChildren() {
		// Always true, even when the patient has no recalls; expanding such a node then shows an
		// empty array.
		return true;
	}

	/**
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getText()
	 */
	public String getText() {
		// The count is the full size of findByPatient, taken before the rights and perspective
		// filter in getChildren. With three recalls, one of them hidden, the label shows (3) while
		// only two children appear.
		return Messages.getString("ListPatientRecall.recall") + " (" + BasePatientRecallDAO.getInstance().findByPatient(patient).size() + ")"; //$NON-NLS-1$
	}

	/**
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getImage()
	 */
	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(),
				"reminder_finger.gif"); //$NON-NLS-1$
	}

	/**
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getEditorClass()
	 */
	public String getEditorClass() {
		return null;
	}

	/**
	 * @see ca.ralvivio.dossier.lib.ITreeElements#getEditorInput()
	 */
	public IEditorInput getEditorInput() {
		// The Patient is returned as editor input, while getEditorClass returns null.
		return patient;
	}

	public void decorate(IDecoration decoration) {

	}

	/**
	 * @see ca.ralvivio.dossier.lib.ITreeElements#isEditRightOk()
	 */
	public boolean isEditRightOk() {
		// All three rights must hold: with the global appointment right off, this returns false
		// even for a user who has the appointment right.
		GlobalPreference global = DossierHibernatePlugin
				.getGlobalPreference();
		if (DossierHibernatePlugin.getCurrentUser().hasRightAppointment()
				&& global.hasRightPatientRecord()
				&& global.hasRightAppointment()) {
			return true;
		}
		return false;
	}

	/**
	 * @see ca.ralvivio.dossier.lib.ITreeElements#isShowRightOk()
	 */
	public boolean isShowRightOk() {
		GlobalPreference global = DossierHibernatePlugin
				.getGlobalPreference();
		if (DossierHibernatePlugin.getCurrentUser().hasRightAppointment()
				&& global.hasRightPatientRecord()
				&& global.hasRightAppointment()) {
			return true;
		}
		return false;
	}

	/**
	 * @see ca.ralvivio.dossier.lib.ITreeElements#showContextMenu(org.eclipse.swt.widgets.Control)
	 */
	public void showContextMenu(Control control) {

	}
	public int showForPerspective() {
		return DossierPerspective.FLAG | AppointmentPerspective.FLAG;
	}

	/**
	 * 
	 * @return hashCode.
	 */
	public int hashCode() {
		// The hash is built from the parent's hash and the class name only, not from the patient.
		// Two recall nodes under the same parent therefore hash alike whatever patient they hold.
		// The parent must be non-null.
		return (new String(parent.hashCode() + " " + this.getClass().getName())) //$NON-NLS-1$
				.hashCode();
	}

	public boolean equals(Object toCompare) {
		boolean ret = false;
		if (toCompare instanceof ListPatientRecall) {
			// Because equality compares hashes, nodes for different patients under the same parent
			// are equal.
			if (toCompare.hashCode() == this.hashCode()) {
				ret = true;
			}
		}
		return ret;
	}

	public Patient getPatient() {
		return patient;
	}
	public void doKeyListener(Control control) {
        // NOTHING
	}
    public long getDateElement() {
        return 0;
    }

}

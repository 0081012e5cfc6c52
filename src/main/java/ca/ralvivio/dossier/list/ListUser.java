/*
 * Tree node, shown in the admin perspective, that lists active users as person elements. Each call
 * to getChildren queries the active users. For each user tied to a person, it looks that person up
 * as an employee, then as a professional, then as a patient, and wraps the first match in the
 * matching element type. An element is kept only when the current user may see it and it belongs
 * to the current perspective; nothing is cached between calls.
 */
package ca.ralvivio.dossier.list;

import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Employee;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseEmployeeDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.hibernate.login.base.BaseUserDAO;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.treeelements.EmployeeElements;
import ca.ralvivio.dossier.treeelements.PatientElements;
import ca.ralvivio.dossier.treeelements.ProfessionnalElements;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListUser implements ITreeElements {
	private ITreeElements parent;

	public ListUser() {
	}

	/**
	 * Sets the parent before the instance is returned, since hashCode reads it.
	 */
	public static ListUser getInstance(ITreeElements parent) {
		ListUser instance = new ListUser();
		instance.parent = parent;
		return instance;

	}

	/**
	 * Rebuilt from the database on every call.
	 */
	public Object[] getChildren() {
		int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();

		ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
		try {
			List<User> userList = BaseUserDAO.getInstance().getActiveUsers();

			for (User user : userList) {
				// Users with no person id are skipped.
				if (user.getIdPerson() != null) {
					// Lookup order decides the node type: a person found as an employee is never
					// checked as a professional or patient, and a person found nowhere adds
					// nothing.
					Employee employee = BaseEmployeeDAO.getInstance().findByPersonId(user.getIdPerson());
					if (employee != null) {
						EmployeeElements employeeElement = EmployeeElements.getInstance(this, employee);
						// Kept only when every bit of the current perspective flag is set in the
						// element's flags, the same test the other two branches use.
						if (employeeElement.isShowRightOk() && (employeeElement.showForPerspective()&currentPerspectiveflag)==currentPerspectiveflag) {
							lstChilds.add(employeeElement);
						}
					} else {
						Professionnal professionnal = BaseProfessionnalDAO.getInstance().findByPersonId(
								user.getIdPerson());
						if (professionnal != null) {
							ProfessionnalElements professionnalElement = ProfessionnalElements.getInstance(this,
									professionnal);
							if (professionnalElement.isShowRightOk() && (professionnalElement.showForPerspective()&currentPerspectiveflag)==currentPerspectiveflag) {
								lstChilds.add(professionnalElement);
							}
						} else {
							Patient patient = BasePatientDAO.getInstance().findByPersonId(user.getIdPerson());
							if (patient != null) {
								PatientElements patientElement = PatientElements.getInstance(this, patient);
								if (patientElement.isShowRightOk() && (patientElement.showForPerspective()&currentPerspectiveflag)==currentPerspectiveflag) {
									lstChilds.add(patientElement);
								}
							}
						}
					}

				}
			}
		} catch (Exception e) {
			// Any failure is logged, and the children gathered before it are still returned, so a
			// query error yields a short or empty list rather than an exception.
			LibPlugin.log("Erreur", e);
		}
		ITreeElements[] child = new ITreeElements[lstChilds.size()];
		for (int i = 0; i < child.length; i++) {
			child[i] = lstChilds.get(i);
		}
		return child;

	}

	public Object getParent() {
		return parent;
	}

	/**
	 * Reports children even if no user qualifies.
	 */
	public boolean hasChildren() {
		return true;
	}

	public String getText() {
		return Messages.getString("ListUser.users"); //$NON-NLS-1$
	}

	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(), "person_lock.gif"); //$NON-NLS-1$
	}

	public String getEditorClass() {
		return null;
	}

	public IEditorInput getEditorInput() {
		return null;

	}

	public void decorate(IDecoration decoration) {
	}

	public void setParent(ITreeElements parent) {
		this.parent = parent;
	}

	/**
	 * Editing users needs the right to create or modify employees plus the global patient-record
	 * right; viewing needs the right to consult employees with the same global right.
	 */
	public boolean isEditRightOk() {
		if (DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyEmployee()
				&& DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord()) {
			return true;
		}
		return false;

	}

	public boolean isShowRightOk() {
		if (DossierHibernatePlugin.getCurrentUser().hasRightConsultEmployee()
				&& DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord()) {
			return true;
		}
		return false;

	}

	public ITreeElements getElementToRefresh() {
		return this;
	}

	public void showContextMenu(Control control) {
	}

	public int showForPerspective() {
		return AdminPerspective.FLAG;
	}

	/**
	 * Built from the parent's hash and the class name. For example, a parent hash of 7 gives the
	 * hash of "7 ca.ralvivio.dossier.list.ListUser". The parent must be set first.
	 */
	public int hashCode() {
		return (new String(parent.hashCode() + " " + this.getClass().getName())).hashCode(); //$NON-NLS-1$ //$NON-NLS-1$
	}

	/**
	 * Compares hash codes only, so two ListUser nodes under parents with equal hashes count as
	 * equal.
	 */
	public boolean equals(Object toCompare) {
		boolean ret = false;
		if ((toCompare instanceof ListUser) && (toCompare.hashCode() == hashCode())) {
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

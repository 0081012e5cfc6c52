/*
 * Presents an employee, or a placeholder for a new one when the id is null, as a leaf of the
 * navigation tree. The id selects the label, the editor and the input. A null id gives the
 * new-employee label and a fresh Employee with an empty Person, and an id of -1 opens the employee
 * search view instead of the person editor. Non-null ids are loaded through the DAO. Overlays
 * added on the display thread mark new, deleted and user-account employees, including whether a
 * user's password has passed its change interval.
 */
package ca.ralvivio.dossier.treeelements;

import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PersonPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Employee;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.base.BaseEmployeeDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.hibernate.login.base.BaseUserDAO;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Calendar;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class EmployeeElements implements ITreeElements {

	private static final String NOUVEL_EMPLOYE = Messages.getString("EmployeeElements.NOUVEL_EMPLOYE"); //$NON-NLS-1$
	private ITreeElements parent;
	protected Employee employee;

	public static EmployeeElements getInstance(ITreeElements parent, Employee employee) {
		EmployeeElements instance;
		instance = new EmployeeElements();
		instance.parent = parent;
		instance.employee = employee;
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

	public String getText() {
		String text = ""; //$NON-NLS-1$
		// The placeholder has no name yet, so it shows the localized new-employee label.
		if (employee.getId() == null) {
			text = NOUVEL_EMPLOYE;
		} else {
			text = employee.getName();
		}
		return text;
	}

	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(), "employee.gif"); //$NON-NLS-1$
	}

	public String getEditorClass() {
		String editor = "ca.ralvivio.dossier.person.ui.PersonMultiEditor"; //$NON-NLS-1$
		// An id of -1 switches to the employee search view id; a null id still falls through to
		// the person editor.
		if (employee.getId() != null && employee.getId().intValue() == -1) {
			editor = "VIEW:ca.ralvivio.dossier.person.ui.search.EmployeeSearchView"; //$NON-NLS-1$
		}
		return editor;
	}

	public IEditorInput getEditorInput() {
		Employee newEmployee;
		// The blank employee gets a new empty Person attached right away.
		if (employee.getId() == null) {
			newEmployee = new Employee();
			newEmployee.setPerson(new Person());
		} else {
			newEmployee = BaseEmployeeDAO.getInstance().load(employee.getId());
		}
		return newEmployee;
	}

	public void decorate(IDecoration decoration) {
		final IDecoration decorationForThread = decoration;
		// syncExec runs the overlay code on the display thread and blocks the calling thread until
		// it finishes; the final copy lets the anonymous Runnable read the decoration.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				if (employee.getId() == null) {
					decorationForThread.addOverlay(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), "ajouter_decorator.gif")), IDecoration.BOTTOM_RIGHT); //$NON-NLS-1$
				} else {
					// Only persons flagged as users (isUser equal to 1) get a password overlay,
					// placed top right.
					if (employee.getPerson().getIsUser().intValue() == 1) {
						try {
							int passwordChangeFrequency = DossierHibernatePlugin.getGlobalPreference().getPasswordChangeFrequency();
							String decorator = "password_decorator.gif"; //$NON-NLS-1$
							User user = BaseUserDAO.getInstance().findUserByPerson(employee.getPerson().getId());
							// Expiry is checked when a change interval is set or the user is
							// deleted. The creation date is cloned, so adding days leaves the
							// user's own date intact. With a 90-day interval, a password created
							// 100 days ago gives a date 10 days in the past and the ended overlay.
							// With an interval of 0 and a deleted user, the creation date itself
							// is compared with now.
							if (passwordChangeFrequency > 0 || (user != null && user.getIsDeleted().booleanValue())) {
								Calendar calendar = (Calendar) BaseUserDAO.getInstance().findUserByPerson(employee.getPerson().getId()).getPasswordCreationDate().clone();
								calendar.add(Calendar.DAY_OF_YEAR, passwordChangeFrequency);
								if (calendar.before(Calendar.getInstance())) {
									decorator = "password_ended_decorator.gif"; //$NON-NLS-1$
								}
							}
							decorationForThread.addOverlay(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), decorator)), IDecoration.TOP_RIGHT);
						} catch (Exception e) {
							LibPlugin.log("Erreur", e); //$NON-NLS-1$
						}
					}
				}
				// A deleted person gets the no-entry overlay at the bottom right.
				if (employee.getPerson().getIsDeleted() == 1) {
					decorationForThread.addOverlay(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(),"noenter_decorator.gif")), IDecoration.BOTTOM_RIGHT); //$NON-NLS-1$
				}
			}
		});
	}

	/**
	 * Editing needs both the user's create/modify employee right and the global patient record
	 * right; viewing below needs the consult right instead.
	 */
	public boolean isEditRightOk() {
		if (DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyEmployee() && DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord()) {
			return true;
		}
		return false;
	}

	public boolean isShowRightOk() {
		if (DossierHibernatePlugin.getCurrentUser().hasRightConsultEmployee() && DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord()) {
			return true;
		}
		return false;
	}

	public Employee getEmployee() {
		return employee;
	}

	public void showContextMenu(Control control) {}

	public int showForPerspective() {
		return DossierPerspective.FLAG | PersonPerspective.FLAG | AdminPerspective.FLAG;
	}

	/**
	 * Equal whenever the hash values match, and the hash mixes the parent hash, the employee hash
	 * and the class name.
	 */
	public boolean equals(Object toCompare) {
		boolean ret = false;
		if (toCompare instanceof EmployeeElements) {
			if (toCompare.hashCode() == this.hashCode()) {
				ret = true;
			}
		}
		return ret;
	}

	public int hashCode() {
		return new String(new StringBuilder()
				.append(parent.hashCode()).append(" ") //$NON-NLS-1$
				.append(employee.hashCode()).append(" ") //$NON-NLS-1$
				.append(this.getClass().getName())
				.toString())
				.hashCode();
	}

	public void doKeyListener(Control control) {}

	public long getDateElement() {
		return 0;
	}
}

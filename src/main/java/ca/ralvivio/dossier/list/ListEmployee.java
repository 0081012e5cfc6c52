/*
 * Builds the employees node of the tree. It yields up to three children in a fixed order: the
 * current user's own employee record if one exists, an element for a blank employee, and the
 * employee search-results node. Each child is kept only when its show right passes and its
 * perspective mask covers the current perspective flag. The node itself needs the consult-employee
 * right together with the global patient-record preference.
 */
package ca.ralvivio.dossier.list;

import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PersonPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Employee;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.base.BaseEmployeeDAO;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.treeelements.EmployeeElements;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListEmployee implements ITreeElements {
	private ITreeElements parent;

	public static ListEmployee getInstance (ITreeElements parent) {
		ListEmployee instance;
		instance = new ListEmployee ();
		instance.parent = parent;
		return instance;
	}
	
	@Override
	public Object[] getChildren() {
		// The flag is read once, so all three children are tested against the same perspective.
		int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();
		ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements> (); 
		Employee employee = null;
		try {
			// The lookup is skipped when the user has no person id, leaving employee null and
			// adding no own-record child.
			if (DossierHibernatePlugin.getCurrentUser().getIdPerson() != null)
				employee = BaseEmployeeDAO.getInstance ().findByPersonId (DossierHibernatePlugin.getCurrentUser().getIdPerson());
			if (employee != null) {
				// This element wraps the loaded Employee, so it is first in the list whenever it
				// passes the filter.
				EmployeeElements employeeElement = EmployeeElements.getInstance (this, employee);
				if (employeeElement.isShowRightOk() && 
					(employeeElement.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag)
					lstChilds.add (employeeElement);
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}	
		Employee newEmployee = new Employee ();
		// The blank employee gets an empty Person attached rather than none before it is wrapped.
		newEmployee.setPerson (new Person());
		EmployeeElements employeeElements = EmployeeElements.getInstance (this, newEmployee);
		if (employeeElements.isShowRightOk() &&
			(employeeElements.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
			lstChilds.add (employeeElements);
		}
		// A new search node is made on each call, but its results live in a static list, so
		// earlier search results still appear.
		ListEmployeeSearched lstEmployeeSearched = ListEmployeeSearched.getInstance (this);
		if (lstEmployeeSearched.isShowRightOk() && 
			(lstEmployeeSearched.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag)
			lstChilds.add (lstEmployeeSearched);
		
		// The array holds between zero and three elements, in the order they were added above.
		ITreeElements [] child = new ITreeElements [lstChilds.size()];
		for (int i = 0;i<child.length; i++) {
			child[i] = lstChilds.get (i);
		}
		return child;
	}

	@Override
	public long getDateElement() {
		return 0;
	}
	
	@Override
	public Object getParent() {
		return (parent);
	}

	@Override
	public boolean hasChildren() {
		return true;
	}

	@Override
	public String getText() {
		return (Messages.getString("ListEmployee.employes")); //$NON-NLS-1$
	}

	@Override
	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(), "employee.gif"); //$NON-NLS-1$
	}

	@Override
	public String getEditorClass() {
		return (null);
	}

	@Override
	public IEditorInput getEditorInput() {
		return (null);
	}

	@Override
	public void decorate(IDecoration decoration) {
	}

	/**
	 * The setter changes the parent after construction, and with it hashCode and equals.
	 */
	public void setParent (ITreeElements parent) {
		this.parent = parent;
	}
	@Override
	public boolean isEditRightOk() {
		// Editing requires the create/modify employee right plus the global patient-record
		// preference.
		if (DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyEmployee() && 
			DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord())
			return true;
		return false;
	}
	@Override
	public boolean isShowRightOk() {
		// Showing requires the consult-employee right plus the same preference.
		if (DossierHibernatePlugin.getCurrentUser().hasRightConsultEmployee() && 
			DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord())
			return true;
		return false;
	}
	@Override
	public void showContextMenu(Control control) {
	}

	@Override
	public int showForPerspective() {
		return DossierPerspective.FLAG | PersonPerspective.FLAG | AdminPerspective.FLAG;
	}	
	@Override
	public int hashCode () {
		// The hash is that of "<parent hash> <class name>", which throws NullPointerException when
		// the parent is null.
		String s = new String (parent.hashCode() + " " + this.getClass().getName());
		return (s.hashCode ());
	}
	@Override
	public boolean equals (Object toCompare) {
		boolean ret = false;
		if (toCompare instanceof ListEmployee) {
			// Equal hash codes are the only test, so instances under parents with the same hash
			// are equal.
			if (toCompare.hashCode() == hashCode()) {
				ret = true;
			}
		}
		return ret;
	}
	@Override
	public void doKeyListener(Control control) {
	}
	
}

/*
 * Shows employee search results as a tree node. The search fills the static employee list through
 * clear and addEmployee. getChildren wraps each stored employee, filters by show right and
 * perspective, and caches the array on the instance. getEmployee rebuilds that cache and returns
 * the element whose employee matches. Because the list is static, results persist across the new
 * instances that getInstance creates, for example the one ListEmployee builds on every
 * getChildren.
 */
package ca.ralvivio.dossier.list;

import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PersonPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Employee;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.person.ui.IEmployeeList;
import ca.ralvivio.dossier.treeelements.EmployeeElements;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListEmployeeSearched implements ITreeElements, IEmployeeList{
	private ITreeElements parent;
	/**
	 * This list is shared by all instances. Clearing it through one instance empties the results
	 * for every other one.
	 */
	private static List <Employee> lstEmployee = new ArrayList <Employee> ();
	/**
	 * This holds the last array built by getChildren on this instance. It stays null until that
	 * method runs.
	 */
	private Object [] listeEmployee;
	public static ListEmployeeSearched getInstance (ITreeElements parent) {
		ListEmployeeSearched instance;
		instance = new ListEmployeeSearched ();
		instance.parent = parent;
		return instance;
	}
	@Override
	public void decorate(IDecoration decoration) {
	}
	@Override
	public Object[] getChildren() {
		EmployeeElements employeeElement;
		int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();
		ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements> ();
		// Elements are rebuilt on every call, in insertion order. An employee added twice appears
		// twice.
		for (int i = 0; i < lstEmployee.size(); i++) {
			employeeElement = EmployeeElements.getInstance (this, lstEmployee.get(i));
			if (employeeElement.isShowRightOk() && (employeeElement.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) 
				lstChilds.add (employeeElement);
		}
		ITreeElements [] child = new ITreeElements [lstChilds.size()];
		for (int i = 0;i<child.length; i++) {
			child[i] = lstChilds.get (i);
		}
		// The array is cached so getEmployee searches the same elements the tree was last given.
		listeEmployee = child;
		return listeEmployee;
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
		return (Messages.getString("ListEmployeeSearched.searchEmployee")); //$NON-NLS-1$
	}
	@Override
	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(), "employee.gif"); //$NON-NLS-1$
	}
	@Override
	public String getEditorClass() {
		// The returned string is a search view id with a "VIEW:" prefix, not an editor class.
		return ("VIEW:ca.ralvivio.dossier.person.ui.search.EmployeeSearchView");
	}
	@Override
	public IEditorInput getEditorInput() {
		return (null);
	}
	@Override
	public boolean isEditRightOk() {
		// Editing here uses the consult-employee right, the same test as isShowRightOk, combined
		// with the patient-record preference.
		if (DossierHibernatePlugin.getCurrentUser().hasRightConsultEmployee() && 
			DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord()) return true;
		return false;
	}
	@Override
	public boolean isShowRightOk() {
		if (DossierHibernatePlugin.getCurrentUser().hasRightConsultEmployee() && 
			DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord()) return true;
		return false;
	}
	@Override
	public void clear() {
		// Only the shared list is emptied. The cached array keeps old elements until the next
		// getChildren.
		lstEmployee.clear();
	}
	@Override
	public void addEmployee(Employee employee) {
		lstEmployee.add (employee);
	}
	@Override
	public ITreeElements getElementToRefresh() {
		return (this);
	}
	@Override
	public ITreeElements getEmployee(Employee employee) {
		ITreeElements element = null;
		// This refreshes the cache first, so the loop sees current results and never iterates a
		// null array.
		this.getChildren();
		for (Object item: listeEmployee) {
			if (item instanceof EmployeeElements) {
				// Matching uses Employee.equals. An employee whose element was filtered out is not
				// found, and the method returns null.
				if (((EmployeeElements)item).getEmployee().equals (employee)) {
					element = (ITreeElements) item;
					break;
				}
			}
		}
		return element;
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
		// The hash comes from the parent's hash plus the class name, so all instances under one
		// parent hash alike.
		String s = new String (parent.hashCode() + " " + this.getClass().getName());
		return s.hashCode ();
	}
	@Override
	public boolean equals (Object toCompare) {
		boolean ret = false;
		if (toCompare instanceof ListEmployeeSearched) {
			// Equality depends only on matching hash codes, not on the search results held.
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

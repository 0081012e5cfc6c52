/*
 * Contract for a view listing employees, which adds or clears entries and returns tree elements
 * for them.
 */
package ca.ralvivio.dossier.person.ui;

import ca.ralvivio.dossier.hibernate.Employee;
import ca.ralvivio.ofys.ui.controls.ITreeElements;

public interface IEmployeeList {
	
	public void addEmployee(Employee emp);
	
	public ITreeElements getElementToRefresh();
	
	public void clear();
	
	public ITreeElements getEmployee(final Employee emp);
}

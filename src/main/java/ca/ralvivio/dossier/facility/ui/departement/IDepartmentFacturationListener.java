/*
 * Callbacks from DepartmentFacturationControl after a billing entry is saved as new, updated or
 * deleted, each carrying that entry.
 */
package ca.ralvivio.dossier.facility.ui.departement;

import ca.ralvivio.dossier.hibernate.DepartmentFacturation;

public interface IDepartmentFacturationListener {
	void departmentFacturationAdded(DepartmentFacturation departmentFacturation);
	void departmentFacturationUpdated(DepartmentFacturation departmentFacturation);
	void departmentFacturationDeleted(DepartmentFacturation departmentFacturation);
}

/*
 * Callback interface with one method per value, so a listener hears about a new professional and a
 * new department separately.
 */
package ca.ralvivio.dossier.encounter.ui;

import ca.ralvivio.dossier.hibernate.Department;
import ca.ralvivio.dossier.hibernate.Professionnal;

/**
 * Told when the professional or the department of the encounter shown changes.
 */
public interface IProfessionnalDepartmentChangedListener {

	public void professionnalChanged(Professionnal newProfessionnal);

	public void departmentChanged(Department newDepartment);

}

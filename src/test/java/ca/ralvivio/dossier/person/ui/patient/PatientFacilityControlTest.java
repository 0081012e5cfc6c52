/*
 * Drives a PatientFacilityControl for a new patient the way its UI does. To save a row, a
 * department is put on lblDepartmentName under the key Dep, as the facility search would, the
 * record number is set, and btnSaveSelected is called. A row is reopened by selecting it and
 * sending a double click to the table. Two rows are added; the first is reopened and saved without
 * a pick, which must keep its department and take the new number, then reopened and saved with
 * another department, which must replace it.
 */
package ca.ralvivio.dossier.person.ui.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.Department;
import ca.ralvivio.dossier.hibernate.HealthCareFacility;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientFacility;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The patient editor's hospital section: a row opened and edited keeps its own department, and a
 * department then picked through the facility search replaces it.
 */
public class PatientFacilityControlTest extends SwtTestSupport {

	@BeforeClass
	public static void logIn() throws Exception {
		TestDatabases.logInAsAdministrator();
	}

	/**
	 * Returns an unsaved department of the given hospital; the asserts compare departments by
	 * identity with assertSame, so the departments are never saved.
	 */
	private static Department department(HealthCareFacility hospital, String name) {
		Department department = new Department();
		department.setHealthCareFacility(hospital);
		department.setName(name);
		return department;
	}

	/** Picks the department as the facility search does, then saves the row with that number. */
	private static void save(PatientFacilityControl control, Department picked, String recordNumber) {
		// With null, nothing is put on the label, so the save runs without a new pick.
		if (picked != null)
			control.lblDepartmentName.setData("Dep", picked);
		control.setRecordNumber(recordNumber);
		control.btnSaveSelected(true, false);
	}

	private static void open(PatientFacilityControl control, int row) {
		// The selection is set first so that the double click acts on that row.
		control.getTable().setSelection(row);
		control.getTable().notifyListeners(SWT.MouseDoubleClick, new Event());
	}

	@Test
	public void anOpenedRowKeepsItsDepartmentUntilAnotherIsPicked() {
		HealthCareFacility hospital = new HealthCareFacility();
		hospital.setName("Hôpital Nord");
		Department emergency = department(hospital, "Urgence");
		Department cardiology = department(hospital, "Cardiologie");
		PatientFacilityControl control = new PatientFacilityControl(shell, new FormToolkit(display));
		control.setCurrentPatient(new Patient());
		control.createNew();
		save(control, emergency, "H-4455");
		control.createNew();
		save(control, cardiology, "C-7788");
		// The row's object is kept so that the same instance can be checked after the edits.
		PatientFacility emergencyRow = (PatientFacility) control.getTable().getItem(0).getData();

		open(control, 0);
		save(control, null, "H-9001");
		assertSame(emergency, emergencyRow.getFacilityDepartment());
		assertEquals("H-9001", emergencyRow.getRecordNumber());
		// The second row must still hold cardiology, which shows the save changed only the opened
		// row.
		assertSame(cardiology, ((PatientFacility) control.getTable().getItem(1).getData()).getFacilityDepartment());

		open(control, 0);
		// Picking cardiology on the reopened row now replaces emergency on that same object.
		save(control, cardiology, "H-9001");
		assertSame(cardiology, emergencyRow.getFacilityDepartment());
	}
}

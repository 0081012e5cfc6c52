/*
 * Runs the department control on the test shell after one login for the class. It covers two new
 * rows saved together and one edited, a facility delete that marks its departments, and a billing
 * deleted above the one chosen in the combo. Changes go to the control first, through save or
 * updated, and doSaveDepartment writes them. setCurrentFacility is what fills the rows and the
 * billing list for a facility, so calling it again rereads them.
 */
package ca.ralvivio.dossier.facility.ui.departement;

import static org.junit.Assert.assertEquals;

import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.Department;
import ca.ralvivio.dossier.hibernate.DepartmentFacturation;
import ca.ralvivio.dossier.hibernate.HealthCareFacility;
import ca.ralvivio.dossier.hibernate.base.BaseDepartmentDAO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The departments of a facility, a list of linked rows read from its first one, kept through the
 * shared list (ListTable, StatusList) as the facility editor keeps them.
 */
public class DepartmentControlTest extends SwtTestSupport {

	@BeforeClass
	public static void logIn() throws Exception {
		TestDatabases.logInAsAdministrator();
	}

	@Test
	public void twoNewDepartmentsSavedTogetherReadBackAndAnEditAfterTheSaveIsKept() {
		HealthCareFacility facility = new HealthCareFacility();
		facility.setName("Clinique Nord");
		facility.save();
		DepartmentControl control = new DepartmentControl(shell, new FormToolkit(display));
		control.setCurrentFacility(facility);
		// save only hands the new department to the control. Both departments are written together
		// at doSaveDepartment.
		control.save(department(facility, "Urgence"));
		control.save(department(facility, "Pediatrie"));
		control.doSaveDepartment();

		control.getTable().setSelection(1);
		((Department) control.getTable().getItem(1).getData()).setName("Pédiatrie");
		control.updated();
		control.doSaveDepartment();

		// Setting the same facility again rereads its rows, so the names below are the saved ones.
		control.setCurrentFacility(facility);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < control.getTable().getItemCount(); i++) {
			names.add(control.getTable().getItem(i).getText(0));
		}
		// Column 0 joins the facility name and the department name. The accent in the renamed
		// department must survive the round trip.
		assertEquals(Arrays.asList("Clinique Nord Urgence", "Clinique Nord Pédiatrie"), names);
	}

	@Test
	public void aDeletedFacilityKeepsItsDepartmentsDeleted() {
		HealthCareFacility facility = new HealthCareFacility();
		facility.setName("Clinique Sud");
		facility.save();
		Department department = department(facility, "Urgence");
		// The department is saved on its own, before the facility is deleted.
		department.save();

		facility.delete();

		// The department read back through its DAO must carry isDeleted 1: the row is kept, only
		// marked.
		assertEquals(1, BaseDepartmentDAO.getInstance().get(department.getId()).getIsDeleted().intValue());
	}

	@Test
	public void deletingABillingListedAboveTheChosenOneKeepsTheChosenOne() {
		HealthCareFacility facility = new HealthCareFacility();
		facility.setName("Clinique Ouest");
		facility.save();
		for (String code : new String[] { "00101", "00102", "00103" }) {
			DepartmentFacturation billing = new DepartmentFacturation();
			billing.setName("Cabinet " + code);
			billing.setCode(code);
			billing.setFacility(facility);
			billing.save();
		}
		DepartmentControl control = new DepartmentControl(shell, new FormToolkit(display));
		control.setCurrentFacility(facility);
		// The billing list is filled by setCurrentFacility. Index 0 is kept for deletion and index
		// 2 is chosen, with one entry between them.
		DepartmentFacturation first = control.lstDepartmentFacturation.get(0);
		control.selectDepartmentFacturation(control.lstDepartmentFacturation.get(2));
		String chosen = control.cmbFacturation.getText();

		// the billing tab's delete of the first billing, as the facility editor passes it on
		control.departmentFacturationDeleted(first);

		// With the first entry gone, the chosen billing moves from index 2 to index 1 in the list,
		// and the combo must still show the same billing text.
		assertEquals(chosen, control.cmbFacturation.getText());
	}

	private static Department department(HealthCareFacility facility, String name) {
		Department department = new Department();
		department.setHealthCareFacility(facility);
		department.setName(name);
		return department;
	}
}

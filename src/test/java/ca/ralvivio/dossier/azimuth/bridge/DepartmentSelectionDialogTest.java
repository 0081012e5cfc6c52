package ca.ralvivio.dossier.azimuth.bridge;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.controls.ModalDialogs;
import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.Department;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.base.BaseDepartmentDAO;

import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * The department asked for when an Azimuth Coumadin prescription is imported and no default
 * department is kept.
 */
public class DepartmentSelectionDialogTest extends SwtTestSupport {

	/** With no active department the combo is empty: Choisir closes the dialog, the encounter left without one. */
	@SuppressWarnings("unchecked")
	@Test
	public void chooseWithNoActiveDepartmentClosesTheDialog() throws Exception {
		TestDatabases.logInAsAdministrator();
		// the departments other tests made are put aside while this one runs
		List<Department> active = BaseDepartmentDAO.getInstance().findAllActive();
		for (Department department : active) {
			department.setIsDeleted(Integer.valueOf(1));
			department.save();
		}
		try {
			Encounter encounter = new Encounter();
			Shell[] dialog = new Shell[1];
			ModalDialogs.answer(display, opened -> {
				dialog[0] = opened;
				press(opened, "Choisir");
			});

			new DepartmentSelectionDialog(shell, encounter);

			assertTrue(dialog[0].isDisposed());
			assertNull(encounter.getFacilityDepartment());
		} finally {
			for (Department department : active) {
				department.setIsDeleted(Integer.valueOf(0));
				department.save();
			}
		}
	}
}

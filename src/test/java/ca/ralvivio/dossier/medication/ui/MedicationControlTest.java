/*
 * Builds a MedicationControl in the test shell holding a non-prescribed drug and a prescription,
 * then deletes each in turn through the ListTable that wraps the control's table. The checks look
 * at the remaining rows and at the control's list of deleted items.
 */
package ca.ralvivio.dossier.medication.ui;

import static org.junit.Assert.assertEquals;

import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.Medication;

import java.util.GregorianCalendar;

import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The summary's medication list: the delete button removes a drug taken without prescription and
 * keeps a prescription.
 */
public class MedicationControlTest extends SwtTestSupport {

	@BeforeClass
	public static void openDatabase() throws Exception {
		TestDatabases.logInAsAdministrator();
	}

	/**
	 * An unsaved medication with only the fields a row shows; isPrescription is 1 for a
	 * prescription and 0 otherwise.
	 */
	private static Medication medication(String name, int isPrescription) {
		Drug drug = new Drug();
		drug.setName(name);
		Medication medication = new Medication();
		medication.setDrug(drug);
		medication.setStartDateCalendar(new GregorianCalendar(2025, 0, 15));
		medication.setIsPrescription(Integer.valueOf(isPrescription));
		return medication;
	}

	@Test
	public void aPrescriptionCannotBeDeletedADrugCan() {
		MedicationControl control = new MedicationControl(shell, new FormToolkit(display), null);
		control.addItem(medication("ASPIRINE", 0));
		control.addItem(medication("AMOXICILLINE", 1));
		// The delete command belongs to the ListTable that is the table's parent, not to the
		// control itself.
		ListTable list = (ListTable) control.getTable().getParent();

		// Row 1 holds the prescription. Deleting it must leave both rows in place and nothing in
		// the deleted list.
		control.getTable().setSelection(1);
		list.deleteField();
		assertEquals(2, control.getTable().getItemCount());
		assertEquals(0, control.getStatusList().getDeleted().size());

		// Row 0, the non-prescribed drug, is removed, and the prescription moves up to row 0.
		control.getTable().setSelection(0);
		list.deleteField();
		assertEquals(1, control.getTable().getItemCount());
		assertEquals("AMOXICILLINE", control.getTable().getItem(0).getText(0));
	}
}

/*
 * Saves two readings through a first control, then opens a second control on the same anchor to
 * edit the second reading and add a third. A third control reads all rows back. Each control is a
 * new instance, so every check goes through what was saved, not through the table of the control
 * that wrote it. enter shows the order the form needs: createNew, the two values, then the row
 * save, with doSaveBloodPressure called afterwards.
 */
package ca.ralvivio.dossier.examination.ui.bloodpressure;

import static org.junit.Assert.assertEquals;

import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.Test;

/**
 * The blood pressures of an encounter, rows stored as a new version when edited: the second of
 * two saved readings edited in the reopened encounter and a third added are read back in order.
 */
public class BloodPressureControlTest extends SwtTestSupport {

	@Test
	public void aSecondReadingEditedAfterASaveIsReadBackWithTheOneAddedAfterIt() throws Exception {
		TestDatabases.logInAsAdministrator();
		EncounterAnchor anchor = TestDatabases.newEncounter(TestDatabases.newPatient("Anne", "Roy", "F", new GregorianCalendar(1960, 2, 4), "502"), EncounterType.FLAG_EXAMINATION);
		BloodPressureControl control = new BloodPressureControl(shell, new FormToolkit(display), anchor);
		enter(control, 120, 80);
		enter(control, 140, 90);
		control.doSaveBloodPressure();

		BloodPressureControl reopened = new BloodPressureControl(shell, new FormToolkit(display), anchor);
		// A new control's table is empty until fillBloodPressureList reads the encounter's saved
		// rows.
		reopened.fillBloodPressureList();
		// Row 1 is the 140 / 90 reading, and the double-click opens it in the editor control.
		reopened.getTable().setSelection(1);
		reopened.getTable().notifyListeners(SWT.MouseDoubleClick, new Event());
		reopened.bloodPressureEditorControl.setMskPressureSystolic(132);
		reopened.bloodPressureEditorControl.setMskPressureDiastolic(86);
		// The edited row is stored as a new version, yet the expected list keeps it second,
		// between the first reading and the one added after it.
		reopened.btnSaveSelected(true, false);
		enter(reopened, 118, 76);
		reopened.doSaveBloodPressure();

		BloodPressureControl again = new BloodPressureControl(shell, new FormToolkit(display), anchor);
		again.fillBloodPressureList();
		List<String> readings = new ArrayList<String>();
		for (int i = 0; i < again.getTable().getItemCount(); i++) {
			readings.add(again.getTable().getItem(i).getText(1));
		}
		// Column 1 shows systolic / diastolic, as in 120 / 80. The replaced 140 / 90 version must
		// not appear.
		assertEquals(Arrays.asList("120 / 80", "132 / 86", "118 / 76"), readings);
	}

	/** A new reading, as its form is filled in and saved. */
	private static void enter(BloodPressureControl control, int systolic, int diastolic) {
		control.createNew();
		control.bloodPressureEditorControl.setMskPressureSystolic(systolic);
		control.bloodPressureEditorControl.setMskPressureDiastolic(diastolic);
		control.btnSaveSelected(true, false);
	}
}

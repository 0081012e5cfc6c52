/*
 * Opens the services code list editor on the test shell after logging in and enters services
 * through its form as a user would. The list is saved, and a row is reopened by selecting it and
 * sending a double click to the table. The first test edits the end date of a saved service and
 * checks that the reread list keeps one row for it. It then builds a payment request and checks
 * that typing each code into the service field links that service to the bill. The second checks
 * that a cancelled change of description is not stored.
 */
package ca.ralvivio.dossier.ui.billingnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.Billing;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.ProfessionnalFacturation;
import ca.ralvivio.dossier.hibernate.Service;
import ca.ralvivio.dossier.hibernate.ServiceContainer;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.Test;

/**
 * NB services entered in the code list ("Services"), on a shell under Xvfb without the workbench,
 * then billed on a new payment request of today: one saved with no end date, and one whose end
 * date, past at first, is edited after the list was saved (and stays one row).
 */
public class ServiceListBillingTest extends SwtTestSupport {

	@Test
	public void servicesOfTheCodeListAreBilled() throws Exception {
		ServiceListEditor list = openList();
		// The list control is taken as the shell's first child, so nothing may be built on the
		// shell before openList.
		ServiceListControl control = (ServiceListControl) shell.getChildren()[0];
		enter(control, "2001", null);
		// 2002 ends in 2020, already past, so it only becomes current for a bill of today once its
		// end is moved to 2040.
		enter(control, "2002", new GregorianCalendar(2020, Calendar.DECEMBER, 31));
		assertTrue(list.doSave());

		// the end date of the service just saved, edited in the same list
		Table table = find(control, Table.class);
		open(table, "2002");
		control.txtEndDate.setDate(new GregorianCalendar(2040, Calendar.DECEMBER, 31));
		// Saves the selected service with the same arguments that enter uses.
		control.btnSaveSelected(true, false);
		assertTrue(list.doSave());
		// the list read again holds the service once
		list.showCurrentServiceContainer();
		int rows = 0;
		for (int i = 0; i < table.getItemCount(); i++) {
			rows += "2002".equals(((Service) table.getItem(i).getData()).getCode()) ? 1 : 0;
		}
		assertEquals(1, rows);

		PaymentRequestEditor request = new PaymentRequestEditor();
		Professionnal professionnal = new Professionnal();
		professionnal.setProfessionnalFacturation(new ProfessionnalFacturation());
		professionnal.getProfessionnalFacturation().setNoBillingNB("1234");
		Billing billing = new Billing();
		billing.setProfessionnal(professionnal);
		request.setEditorInput(billing);
		request.toolkit = new FormToolkit(display);
		// The request is built in its own Composite, beside the list already on the shell.
		request.createMyControl(new Composite(shell, SWT.NONE));
		// Setting the text alone links the bill's service, which is read straight from the Billing
		// object.
		request.txtCodeService.setText("2001");
		assertNotNull(billing.getService());
		assertEquals("2001", billing.getService().getCode());
		// 2002 is found only because its edited end date now covers today.
		request.txtCodeService.setText("2002");
		assertNotNull(billing.getService());
		assertEquals("2002", billing.getService().getCode());
	}

	@Test
	public void aCancelledEditOfAServiceIsNotStored() throws Exception {
		ServiceListEditor list = openList();
		ServiceListControl control = (ServiceListControl) shell.getChildren()[0];
		enter(control, "2003", null);
		assertTrue(list.doSave());
		list.showCurrentServiceContainer();

		// the description changed then cancelled; the service opened again and saved as shown
		Table table = find(control, Table.class);
		// Opened, changed, then cancelled; opening it again must show the stored description,
		// which the save then keeps.
		open(table, "2003");
		control.txtDescription.setText("Changed");
		control.btnCancelSelected();
		open(table, "2003");
		control.btnSaveSelected(true, false);
		assertTrue(list.doSave());
		list.showCurrentServiceContainer();
		for (int i = 0; i < table.getItemCount(); i++) {
			Service service = (Service) table.getItem(i).getData();
			if ("2003".equals(service.getCode())) {
				// enter gave the description "Service 2003", which must survive the cancelled
				// change.
				assertEquals("Service 2003", service.getDescription());
			}
		}
	}

	/** The services' code list, opened by the main administrator. */
	private ServiceListEditor openList() throws Exception {
		// Logs in on each call, so each test starts from the administrator's session.
		TestDatabases.logInAsAdministrator();
		ServiceListEditor list = new ServiceListEditor();
		list.setEditorInput(new ServiceContainer());
		list.toolkit = new FormToolkit(display);
		list.createMyControl(shell);
		return list;
	}

	/** The service of that code opened in its form, as a double click on its row does. */
	private static void open(Table table, String code) {
		// The last row whose service has the code stays selected; with no match the selection is
		// left as it was and the double click still fires.
		for (int i = 0; i < table.getItemCount(); i++) {
			if (code.equals(((Service) table.getItem(i).getData()).getCode())) {
				table.setSelection(i);
			}
		}
		// The event carries no position; the table's listener acts on the current selection.
		table.notifyListeners(SWT.MouseDoubleClick, new Event());
	}

	/** A new service of the list, as its form is filled in and saved, from 2020 to the end given. */
	private static void enter(ServiceListControl control, String code, Calendar end) {
		control.createNewItem();
		control.txtCode.setText(code);
		control.txtDescription.setText("Service " + code);
		control.txtCategory.setText("1");
		control.txtBaseUnit.setText("10");
		control.txtStartDate.setDate(new GregorianCalendar(2020, Calendar.JANUARY, 1));
		// A null end leaves the service with no end date.
		control.txtEndDate.setDate(end);
		control.btnSaveSelected(true, false);
	}

	/**
	 * Depth first, the control itself included: the first match in child order is returned, or
	 * null when there is none.
	 */
	private static <T extends Control> T find(Control control, Class<T> type) {
		if (type.isInstance(control)) {
			return type.cast(control);
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

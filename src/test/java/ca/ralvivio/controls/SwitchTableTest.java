/*
 * Drives BaseSwitchTable, which switches between its table and an edition pane, through its
 * buttons and table events. The first test's subclass records the item being edited and saves new
 * rows or updates existing ones. BaseControl checks that an extra selection listener on Save runs
 * without stopping the class's own save handler. It also checks that Cancel reaches its handler
 * once and that Alt+S in a registered text saves as well.
 */
package ca.ralvivio.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.Test;

import ca.ralvivio.controls.form.FormButton;

public class SwitchTableTest extends SwtTestSupport {

	@Test
	public void newAndEditedItemsGoThroughTheEditionPane() {
		final FormToolkit toolkit = new FormToolkit(display);
		try {
			// One-element array, so the anonymous class can record the item that editItem
			// receives.
			final ListTable.IListTableItem[] edited = new ListTable.IListTableItem[1];
			BaseSwitchTable control = new BaseSwitchTable(shell, ListTable.TOP, toolkit) {
				@Override
				protected void createEditionControl(BaseSwitchTable base) {
					// The buttons are created on base.cEdit inside createEditionControl; the test
					// later fires them through their myButton.
					btnSave = new FormButton(base.cEdit, SAVE, SWT.PUSH, toolkit);
					btnSaveAndNext = new FormButton(base.cEdit, SAVE_NEW, SWT.PUSH, toolkit);
					btnCancel = new FormButton(base.cEdit, CANCEL, SWT.PUSH, toolkit);
					addColumn(100, "Nom");
				}

				@Override
				protected void createNewItem() {
					edited[0] = null;
				}

				@Override
				protected void editItem(ListTable.IListTableItem selection) {
					edited[0] = selection;
				}

				@Override
				protected void btnSaveSelected(boolean boolSwitch, boolean flag) {
					// Save and Next, then Save, each store a new row here, so together with the
					// stored row the table reaches three.
					if (isNew()) {
						save(new ListTableTest.Row("new"));
					} else {
						updated();
					}
					// boolSwitch chooses between returning to the table and starting another new
					// item; Save and Next takes the second path, so isNew stays true after it.
					if (boolSwitch) {
						switchFocus();
					} else {
						createNewItem();
					}
				}
			};
			ListTableTest.Row stored = new ListTableTest.Row("stored");
			control.addItem(stored);

			control.createNew();
			assertFalse(control.isTableVisible());
			assertTrue(control.isNew());
			control.btnSaveAndNext.myButton.notifyListeners(SWT.Selection, new Event());
			assertTrue(control.isNew());
			control.btnSave.myButton.notifyListeners(SWT.Selection, new Event());
			assertTrue(control.isTableVisible());
			assertEquals(3, control.getTable().getItemCount());

			control.getTable().setSelection(0);
			// A double click on the selected row opens that very row for editing.
			control.getTable().notifyListeners(SWT.MouseDoubleClick, new Event());
			assertSame(stored, edited[0]);
			assertFalse(control.isNew());
			control.btnSave.myButton.notifyListeners(SWT.Selection, new Event());
			// Saving an existing row goes through updated(), which the test sees as the row's
			// status becoming 2 while the row count stays the same.
			assertEquals(2, stored.status);
			assertEquals(3, control.getTable().getItemCount());
		} finally {
			toolkit.dispose();
		}
	}

	/**
	 * A layout half that only marks the control dirty when Save is pressed, and sends Cancel to its
	 * own handler.
	 */
	abstract static class BaseControl extends BaseSwitchTable {
		/**
		 * Records in order what each listener did, so the test can compare the whole sequence.
		 */
		final List<String> calls = new ArrayList<String>();

		BaseControl(Composite parent, FormToolkit toolkit) {
			super(parent, ListTable.TOP, toolkit);
		}

		@Override
		protected void createEditionControl(BaseSwitchTable base) {
			btnSave = new FormButton(base.cEdit, SAVE, SWT.PUSH, toolkit);
			btnCancel = new FormButton(base.cEdit, CANCEL, SWT.PUSH, toolkit);
			// Registering the text in controlToAddKeyListener is what lets Alt+S typed in it
			// trigger the save.
			controlToAddKeyListener.add(new Text(base.cEdit, SWT.BORDER));
			// Added on top of the handler the base class wires, and expected to run first: "dirty"
			// precedes "save" in the recorded sequence.
			btnSave.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					calls.add("dirty");
				}
			});
			// Cancel is wired only here; if the base class also called btnCancelSelected, "cancel"
			// would be recorded twice.
			btnCancel.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					btnCancelSelected();
				}
			});
		}

		@Override
		protected abstract void btnCancelSelected();

		@Override
		protected void createNewItem() {
		}

		@Override
		protected void editItem(ListTable.IListTableItem selection) {
		}
	}

	@Test
	public void aDirtyFlagListenerDoesNotStopTheSaveAButtonWiredByTheSubclassIsHandledOnceAndAltSSaves() {
		FormToolkit toolkit = new FormToolkit(display);
		try {
			BaseControl control = new BaseControl(shell, toolkit) {
				@Override
				protected void btnSaveSelected(boolean boolSwitch, boolean flag) {
					calls.add("save");
				}

				@Override
				protected void btnCancelSelected() {
					calls.add("cancel");
				}
			};
			control.btnSave.myButton.notifyListeners(SWT.Selection, new Event());
			control.btnCancel.myButton.notifyListeners(SWT.Selection, new Event());
			assertEquals(Arrays.asList("dirty", "save", "cancel"), control.calls);

			// Alt+S as a KeyUp event carrying the ALT state and the character 's'.
			Event altS = new Event();
			altS.stateMask = SWT.ALT;
			altS.character = 's';
			control.controlToAddKeyListener.get(0).notifyListeners(SWT.KeyUp, altS);
			// The key path goes through the same Save listeners, so "dirty" and "save" are
			// recorded again in that order.
			assertEquals(Arrays.asList("dirty", "save", "cancel", "dirty", "save"), control.calls);
		} finally {
			toolkit.dispose();
		}
	}
}

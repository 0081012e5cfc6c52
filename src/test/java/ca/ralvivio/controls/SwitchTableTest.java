package ca.ralvivio.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.Test;

import ca.ralvivio.controls.form.FormButton;

public class SwitchTableTest extends SwtTestSupport {

	@Test
	public void newAndEditedItemsGoThroughTheEditionPane() {
		final FormToolkit toolkit = new FormToolkit(display);
		try {
			final ListTable.IListTableItem[] edited = new ListTable.IListTableItem[1];
			BaseSwitchTable control = new BaseSwitchTable(shell, ListTable.TOP, toolkit) {
				@Override
				protected void createEditionControl(BaseSwitchTable base) {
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
					if (isNew()) {
						save(new ListTableTest.Row("new"));
					} else {
						updated();
					}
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
			control.getTable().notifyListeners(SWT.MouseDoubleClick, new Event());
			assertSame(stored, edited[0]);
			assertFalse(control.isNew());
			control.btnSave.myButton.notifyListeners(SWT.Selection, new Event());
			assertEquals(2, stored.status);
			assertEquals(3, control.getTable().getItemCount());
		} finally {
			toolkit.dispose();
		}
	}
}

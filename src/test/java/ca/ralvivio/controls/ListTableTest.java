/*
 * Tests the sortable ListTable and its StatusList, which records each row's pending change and
 * later applies it through the row's save, update or delete. Row logs those calls in done and
 * merges status codes with StatusList.modifyStatus. The tests check sorting by header click, the
 * next chain that links the rows, and that each pending change reaches its row exactly once.
 */
package ca.ralvivio.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.Test;

import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.ModificationStatusManager.ModificationStatus;

public class ListTableTest extends SwtTestSupport {

	/**
	 * A row that records what the status list asks of it.
	 */
	static class Row implements ListTable.ISortedTableItem {
		final String[] texts;
		/**
		 * Status code as merged by StatusList.modifyStatus. setNew, setUpdated, setDeleted and
		 * setUpdatedOrder pass 1, 2, 3 and 5.
		 */
		int status;
		/**
		 * The next row in the chain kept by ListTable, independent of the order shown.
		 */
		Object next;
		/**
		 * The names of the calls received, in order.
		 */
		final List<String> done = new ArrayList<String>();

		Row(String... texts) {
			this.texts = texts;
		}

		public String[] getListText() {
			return texts;
		}

		public String getToolTipText() {
			return texts[0];
		}

		public ListTable.IListTableItem cloneMe() {
			// The copy shares the texts array.
			return new Row(texts);
		}

		public void copyTo(ListTable.IListTableItem item) {
		}

		public void save() {
			done.add("save");
		}

		public void update() {
			done.add("update");
		}

		public void updateOrder() {
			done.add("updateOrder");
		}

		public void delete() {
			done.add("delete");
		}

		public int getModifiedStatus() {
			return status;
		}

		public void setModifiedStatus(int status) {
			this.status = StatusList.modifyStatus(this.status, status);
		}

		public void setNew() {
			setModifiedStatus(1);
		}

		public void setUpdated() {
			setModifiedStatus(2);
		}

		public void setDeleted() {
			setModifiedStatus(3);
		}

		public void setUpdatedOrder() {
			setModifiedStatus(5);
		}

		public Object getNext() {
			return next;
		}

		public void setNext(Object next) {
			this.next = next;
		}
	}

	private ListTable newTable(FormToolkit toolkit) {
		// createNew does nothing, since the tests add their rows themselves.
		ListTable table = new ListTable(shell, toolkit, ListTable.TOP) {
			@Override
			public void createNew() {
			}
		};
		table.addColumn(100, "Nom");
		table.addColumn(100, "Date");
		return table;
	}

	/**
	 * Reads one column in the order shown.
	 */
	private static List<String> column(Table table, int column) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < table.getItemCount(); i++) {
			texts.add(table.getItem(i).getText(column));
		}
		return texts;
	}

	@Test
	public void headerClickSortsAndClickingAgainReverses() {
		FormToolkit toolkit = new FormToolkit(display);
		try {
			ListTable list = newTable(toolkit);
			list.addItem(new Row("Tremblay", "2001"));
			list.addItem(new Row("Côté", "1999"));
			list.addItem(new Row("Bouchard", "2010"));
			Table table = list.getTable();
			// A Selection event on a column stands for a header click. The first click sorts
			// ascending, a second click on the same column reverses, and another column sorts
			// ascending.
			table.getColumn(0).notifyListeners(SWT.Selection, null);
			assertEquals(java.util.Arrays.asList("Bouchard", "Côté", "Tremblay"), column(table, 0));
			table.getColumn(0).notifyListeners(SWT.Selection, null);
			assertEquals(java.util.Arrays.asList("Tremblay", "Côté", "Bouchard"), column(table, 0));
			table.getColumn(1).notifyListeners(SWT.Selection, null);
			assertEquals(java.util.Arrays.asList("1999", "2001", "2010"), column(table, 1));
		} finally {
			toolkit.dispose();
		}
	}

	@Test
	public void newUpdatedDeletedRowsReachTheDatabaseOnce() {
		FormToolkit toolkit = new FormToolkit(display);
		try {
			ListTable list = newTable(toolkit);
			Row stored = new Row("stored", "1");
			Row changed = new Row("changed", "2");
			list.addItem(stored);
			list.addItem(changed);
			Row added = new Row("added", "3");
			// save marks the row new (1) and links it after changed, the last row of the chain.
			list.save(added);
			assertEquals(1, added.status);
			assertSame(added, changed.next);
			list.getTable().setSelection(1);
			list.updated();
			list.getTable().setSelection(0);
			// Deleting removes the row from the table, but its delete stays pending until
			// doOperations.
			list.deleteField();
			assertEquals(2, list.getTable().getItemCount());
			// Each row receives exactly its one pending call.
			assertTrue(list.getStatusList().doOperations());
			assertEquals(java.util.Arrays.asList("delete"), stored.done);
			assertEquals(java.util.Arrays.asList("update"), changed.done);
			assertEquals(java.util.Arrays.asList("save"), added.done);
			// The status list keeps two entries after the operations.
			assertEquals(2, list.getStatusList().getAll().size());
		} finally {
			toolkit.dispose();
		}
	}

	@Test
	public void aRowAddedAfterAHeaderSortGoesAtTheEndOfTheChain() {
		FormToolkit toolkit = new FormToolkit(display);
		try {
			ListTable list = newTable(toolkit);
			Row first = new Row("Tremblay", "1");
			Row second = new Row("Côté", "2");
			first.next = second;
			list.addItem(first);
			list.addItem(second);
			// The sort shows Côté before Tremblay, but the chain from first to second stays as it
			// was.
			list.getTable().getColumn(0).notifyListeners(SWT.Selection, null);
			Row added = new Row("Bouchard", "3");
			list.save(added);
			// The new row follows second, the last row of the chain, not Tremblay, the last row
			// shown.
			assertSame(second, first.next);
			assertSame(added, second.next);
		} finally {
			toolkit.dispose();
		}
	}

	@Test
	public void statusesMerge() {
		// New then updated stays new (1), updated then deleted is deleted (3), updated order then
		// updated is updated (2), and 0 merged into any status gives 0.
		assertEquals(1, StatusList.modifyStatus(1, 2));
		// New then deleted gives 4.
		assertEquals(4, StatusList.modifyStatus(1, 3));
		assertEquals(3, StatusList.modifyStatus(2, 3));
		assertEquals(2, StatusList.modifyStatus(5, 2));
		assertEquals(0, StatusList.modifyStatus(2, 0));
		StatusList<Row> list = new StatusList<Row>();
		Row newThenDeleted = new Row("x");
		newThenDeleted.setNew();
		newThenDeleted.setDeleted();
		list.add(newThenDeleted);
		// A row created and then deleted before saving reads as deleted. It makes doOperations
		// return false, receives no call and is not kept in getAll.
		assertEquals(ModificationStatus.STATUS_DELETED, list.getStatus(newThenDeleted));
		assertFalse(list.doOperations());
		assertEquals(0, newThenDeleted.done.size());
		assertEquals(0, list.getAll().size());
	}
}

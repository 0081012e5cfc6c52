/*
 * Builds a minimal BaseSectionSwitchTable subclass on a real shell and presses its buttons, found
 * by their labels. After each step it checks the shared status list, the table rows and the calls
 * made to a modification listener. The section is its own pre-validator and allows everything, and
 * the items answer null to save and validation. Only the section's own list and table handling is
 * therefore exercised.
 */
package ca.ralvivio.ofys.ui.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.controls.Messages;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.EditableDataObject;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IEditableDataObject;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IPreValidator;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.ModificationStatusManager.ModificationStatus;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;
import ca.ralvivio.ofys.util.ProviderAR;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The section switched between the table of a list and the edition of one object, on real widgets:
 * a new object saved goes in the list and the table, a deleted one stays in the list marked
 * deleted and leaves the table; the listeners are told each time.
 */
public class BaseSectionSwitchTableTest {

	/**
	 * A fresh shell per test; disposing it in tearDown disposes the section built on it.
	 */
	private Shell shell;

	private FormToolkit toolkit;

	@Before
	public void setUp() {
		this.shell = new Shell(Display.getDefault());
		this.toolkit = new FormToolkit(this.shell.getDisplay());
	}

	@After
	public void tearDown() {
		this.shell.dispose();
		this.toolkit.dispose();
	}

	/**
	 * Item whose name is the only data shown. It is filled in by showDataObject and read by the
	 * label provider.
	 */
	static final class Item extends EditableDataObject implements IEditableDataObject {
		private static final long serialVersionUID = 1L;
		String name;

		@Override
		public Object getId() {
			return null;
		}

		@Override
		public MultiStatus save() {
			return null;
		}

		@Override
		public IStatus valid() {
			return null;
		}

		@Override
		public IStatus validQuestion() {
			return null;
		}
	}

	/**
	 * Minimal section; count numbers the items as they are shown for edition.
	 */
	static final class Section extends BaseSectionSwitchTable<Item> implements IPreValidator {
		int count;

		Section(final Composite parent, final FormToolkit toolkit) {
			super(parent, null, ListTable.HIDE_UP_DOWN | ListTable.TOP, toolkit);
		}

		/**
		 * One column whose text is the item's name, so row 0, column 0 of the table shows that
		 * name.
		 */
		@Override
		protected void createEditionControl(final Composite parent) {
			addColumn(100, "Name");
			setLabelProvider(new ProviderAR<Item, String[]>() {
				@Override
				public String[] get(final Item item) {
					return new String[] { item.name };
				}
			});
		}

		@Override
		protected void showDataObject(final Item item) {
			// Pre-increment: the first item shown becomes item 1. The cancelled second new item
			// takes item 2 and never reaches the list.
			item.name = "item " + ++this.count;
		}

		@Override
		protected Item initializeNewDataObject() {
			return new Item();
		}

		@Override
		protected String getTitle() {
			return "Items";
		}

		@Override
		protected void setFirstFocus() {
		}

		/**
		 * The section answers its own validation, so the four methods below decide what is
		 * allowed.
		 */
		@Override
		protected IPreValidator getPreValidatorNewInstance() {
			return this;
		}

		/**
		 * Always true, so no save, delete or edition is ever refused here.
		 */
		@Override
		public boolean validForSave(final IEditableDataObject dataObject, final IEditableDataObject editorInput) {
			return true;
		}

		@Override
		public boolean validForDelete(final IEditableDataObject dataObject, final IEditableDataObject editorInput) {
			return true;
		}

		@Override
		public boolean validForEdition(final IEditableDataObject dataObject, final IEditableDataObject editorInput) {
			return true;
		}

		@Override
		public String getError() {
			return null;
		}
	}

	/**
	 * Depth-first over the whole control tree. It fires Selection on every button with that text,
	 * not only the first.
	 */
	private static void press(final Control root, final String text) {
		if (root instanceof Button && text.equals(((Button) root).getText())) {
			root.notifyListeners(SWT.Selection, new Event());
		} else if (root instanceof Composite) {
			for (final Control child : ((Composite) root).getChildren()) {
				press(child, text);
			}
		}
	}

	@Test
	public void savedObjectJoinsTheListAndDeletedOneStaysMarked() {
		final Section section = new Section(this.shell, this.toolkit);
		final List<Item> list = new ArrayList<Item>();
		// The test keeps its own reference to the list and reads what the section adds to it.
		section.setStatusList(list);
		final List<String> told = new ArrayList<String>();
		section.addTableModificationListener(new ListTable.IListTableModificationListener<Item>() {
			@Override
			public void saved(final List<Item> lstBefore, final List<Item> lstAfter, final Item item) {
				// Records the list sizes around the save, giving 0->1 for the first item.
				told.add("saved " + item.name + " " + lstBefore.size() + "->" + lstAfter.size());
			}

			@Override
			public void updated(final List<Item> lstBefore, final List<Item> lstAfter, final Item item) {
				told.add("updated " + item.name);
			}

			@Override
			public void orderUpdated(final Item item) {
				told.add("order " + item.name);
			}

			@Override
			public void deleted(final List<Item> lstBefore, final List<Item> lstAfter, final Item item) {
				told.add("deleted " + item.name);
			}
		});

		// New opens the edition on a fresh item from initializeNewDataObject.
		press(section, Messages.getString("ListTable.NOUVEAU"));
		assertTrue(section.getSwitchTable().isInEdition());
		// The save closes the edition, adds the item to the list with NEW status and shows its
		// row.
		assertTrue(section.getSwitchTable().save());
		assertFalse(section.isInEdition());
		assertEquals(1, list.size());
		assertEquals(ModificationStatus.STATUS_NEW, list.get(0).getModificationStatus());
		assertEquals("item 1", section.getTable().getItem(0).getText(0));

		press(section, Messages.getString("ListTable.NOUVEAU"));
		// Cancelling the second new item leaves the list at one and notifies nothing.
		press(section, ca.ralvivio.controls.BaseSwitchTable.CANCEL);
		assertEquals(1, list.size());

		// Delete acts on the selected row, so row 0 is selected first.
		section.getTable().setSelection(0);
		press(section, Messages.getString("ListTable.SUPPRIMER"));
		assertEquals(1, list.size());
		assertEquals(ModificationStatus.STATUS_DELETED, list.get(0).getModificationStatus());
		assertEquals(0, section.getTable().getItemCount());
		// Exactly two notifications: the cancelled item produced none, and no update or order
		// change was reported.
		assertEquals("[saved item 1 0->1, deleted item 1]", told.toString());
	}
}

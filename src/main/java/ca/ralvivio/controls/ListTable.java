/*
 * Shows items as rows of an SWT table and records each change in a StatusList so it can be saved
 * later. The buttons call newField, deleteField and move. Subclasses supply createNew, which hands
 * the new item to save, and call updated after editing the selected item in place. Every change of
 * rows ends in rowsChanged, which detects a new top row and calls firstItemChanged, tells the
 * row-count listeners and re-enables the buttons. For sorted items the display order and the
 * setNext chain are kept in step, and each item whose link changes is marked with setUpdatedOrder
 * and added to the status list again.
 */
package ca.ralvivio.controls;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A table of IListTableItem rows (one column per entry of getListText()) with the buttons new,
 * delete, up and down. The rows are kept in a StatusList that remembers what must be saved:
 * save() adds a new row, updated() marks the selected row changed, deleteField() marks it deleted.
 * A click on a column header sorts the rows on that column; for ISortedTableItem rows the up and
 * down buttons move the selected row and relink the items through setNext().
 */
public abstract class ListTable extends Composite {

	/** buttons above the table */
	public static final int TOP = 1;
	/** buttons at the right of the table */
	public static final int RIGHT = 2;
	/** without the buttons new and delete */
	public static final int HIDE_NEW_DELETE = 4;
	/** without the buttons up and down */
	public static final int HIDE_UP_DOWN = 8;
	/** the table fills the space the parent's layout gives, without a fixed height */
	public static final int RELATIVE_LAYOUT = 16;

	/**
	 * A row of the table.
	 */
	public interface IListTableItem extends StatusList.IStatusListItem {
		/**
		 * @return the text of each column
		 */
		public String[] getListText();

		public String getToolTipText();

		public IListTableItem cloneMe();

		public void copyTo(IListTableItem item);
	}

	/**
	 * A row kept in a user chosen order: each item points to the one after it.
	 */
	public interface ISortedTableItem extends IListTableItem {
		public Object getNext();

		public void setNext(Object next);
	}

	/**
	 * Told of the number of rows each time it changes.
	 */
	public interface IRowCountListener {
		public void rowCountChanged(int nbRow);
	}

	/**
	 * Told of the tool tip of the selected row each time the selection changes.
	 */
	public interface IToolTipChanged {
		public void toolTipChanged(String toolTip);
	}

	/**
	 * Button labels are read once from the message bundle, when the class is loaded.
	 */
	private static final String NOUVEAU = Messages.getString("ListTable.NOUVEAU"); //$NON-NLS-1$
	private static final String SUPPRIMER = Messages.getString("ListTable.SUPPRIMER"); //$NON-NLS-1$
	private static final String MONTER = Messages.getString("ListTable.MONTER"); //$NON-NLS-1$
	private static final String DESCENDRE = Messages.getString("ListTable.DESCENDRE"); //$NON-NLS-1$

	protected FormToolkit toolkit;

	/**
	 * Bit flags combined from the constants above. Without RIGHT the buttons go above the table,
	 * so TOP has the same effect as leaving RIGHT out.
	 */
	private final int style;

	private Table table;

	private Button btnNew;
	private Button btnDelete;
	private Button btnUp;
	private Button btnDown;

	/**
	 * The rows of the table hold these same item objects as their data, and the code compares
	 * items by identity, never with equals.
	 */
	private StatusList statusList = new StatusList();

	/**
	 * Each list is copied before it is notified, so a listener may register another listener while
	 * it is being told.
	 */
	private final List<IEditionListener> lstEditionListener = new ArrayList<IEditionListener>();
	private final List<IRowCountListener> lstRowListener = new ArrayList<IRowCountListener>();
	private final List<IToolTipChanged> lstToolTipListener = new ArrayList<IToolTipChanged>();

	/**
	 * Never null, because changeToolTip turns null into the empty text.
	 */
	private String toolTip = ""; //$NON-NLS-1$

	/**
	 * Stays -1 until a header is clicked; together with sortAscending it decides whether a further
	 * click on the same column reverses the order.
	 */
	private int sortColumn = -1;
	private boolean sortAscending = true;

	/**
	 * The item of row 0 as rowsChanged last saw it, and the item it replaced; firstItemChanged
	 * uses the second one to take the flag off the former top row.
	 */
	private IListTableItem firstItem;
	private IListTableItem formerFirstItem;

	public ListTable(Composite parent, FormToolkit toolkit, int style) {
		super(parent, SWT.NONE);
		this.toolkit = toolkit;
		this.style = style;
		// This runs after toolkit and style are stored, because building the controls reads both.
		createControls();
	}

	private void createControls() {
		// Without a toolkit the widgets keep the plain SWT look, and createButton makes plain
		// buttons.
		if (toolkit != null) {
			toolkit.adapt(this);
		}
		setLayout(new FormLayout());
		// SINGLE selection: every method below works on getSelectionIndex, which means one row.
		table = new Table(this, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		if (toolkit != null) {
			toolkit.adapt(table, false, false);
		}

		Composite buttons = new Composite(this, SWT.NONE);
		if (toolkit != null) {
			toolkit.adapt(buttons);
		}
		// With RIGHT the buttons stack vertically beside the table, otherwise they sit in a row
		// above it; fill gives them a common size across that direction.
		org.eclipse.swt.layout.RowLayout rowLayout = new org.eclipse.swt.layout.RowLayout((style & RIGHT) != 0 ? SWT.VERTICAL : SWT.HORIZONTAL);
		rowLayout.fill = true;
		buttons.setLayout(rowLayout);
		// A hidden button's field stays null, which is why every later use checks it first.
		if ((style & HIDE_NEW_DELETE) == 0) {
			btnNew = createButton(buttons, NOUVEAU);
			btnDelete = createButton(buttons, SUPPRIMER);
			btnNew.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					newField();
				}
			});
			btnDelete.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					deleteField();
				}
			});
		}
		if ((style & HIDE_UP_DOWN) == 0) {
			btnUp = createButton(buttons, MONTER);
			btnDown = createButton(buttons, DESCENDRE);
			btnUp.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					move(-1);
				}
			});
			btnDown.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					move(1);
				}
			});
		}

		FormData data = new FormData();
		FormData dataTable = new FormData();
		// The table is attached 5 pixels from the buttons: to their left with RIGHT, below them
		// otherwise.
		if ((style & RIGHT) != 0) {
			data.top = new FormAttachment(0);
			data.right = new FormAttachment(100);
			dataTable.top = new FormAttachment(0);
			dataTable.left = new FormAttachment(0);
			dataTable.right = new FormAttachment(buttons, -5);
		} else {
			data.top = new FormAttachment(0);
			data.left = new FormAttachment(0);
			dataTable.top = new FormAttachment(buttons, 5);
			dataTable.left = new FormAttachment(0);
			dataTable.right = new FormAttachment(100);
		}
		dataTable.bottom = new FormAttachment(100);
		// Without RELATIVE_LAYOUT the table asks for a height of 100 pixels; with it, only the
		// attachments size the table.
		if ((style & RELATIVE_LAYOUT) == 0) {
			dataTable.height = 100;
		}
		buttons.setLayoutData(data);
		table.setLayoutData(dataTable);

		table.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				IListTableItem selection = getSelectedItem();
				// When nothing is selected the listeners get the empty text, never null.
				changeToolTip(selection == null ? "" : selection.getToolTipText()); //$NON-NLS-1$
				selectionChanged(selection);
				refreshButton();
			}
		});
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDoubleClick(MouseEvent e) {
				IListTableItem selection = getSelectedItem();
				if (selection != null) {
					doubleClicked(selection);
				}
			}
		});
		// the tool tip of the table is the one of the row under the mouse
		table.addListener(SWT.MouseHover, new Listener() {
			public void handleEvent(Event event) {
				// getItem returns null when the pointer is over no row, which clears the tool tip.
				// The cast holds because setRow always stores an IListTableItem as row data.
				TableItem item = table.getItem(new Point(event.x, event.y));
				table.setToolTipText(item == null ? null : ((IListTableItem) item.getData()).getToolTipText());
			}
		});
		// Sets the first enabled state: with no row selected, only new can be enabled.
		refreshButton();
	}

	private Button createButton(Composite parent, String text) {
		if (toolkit != null) {
			return toolkit.createButton(parent, text, SWT.PUSH);
		}
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		return button;
	}

	/**
	 * Called by the button new: the subclass creates the new item (and calls save() with it).
	 */
	public abstract void createNew();

	/**
	 * Called when a row is double-clicked.
	 */
	protected void doubleClicked(IListTableItem selection) {
	}

	/**
	 * Called when the selected row changes (null: no selection).
	 */
	protected void selectionChanged(IListTableItem selection) {
	}

	/**
	 * Called when the first row of the table changes (null: empty table). The DAOs read a list of
	 * linked rows from its row flagged isFirst: a new first row, or one after a flagged first row,
	 * is flagged, and the former first row, if still shown, is not anymore; both are then saved.
	 */
	protected void firstItemChanged(IListTableItem firstItem) {
		// Only sorted rows carry the flag. setFirst does nothing for a row whose flag already has
		// the wanted value, so the same top row is never stored twice.
		if (firstItem instanceof ISortedTableItem && (firstItem.getModifiedStatus() == 1 || Boolean.TRUE.equals(isFirst(formerFirstItem)))) {
			setFirst(firstItem, true);
			// The check compares by identity. A former first item that deleteField removed is no
			// longer a row, so its flag is left as it is.
			for (TableItem row : table.getItems()) {
				if (row.getData() == formerFirstItem) {
					setFirst(formerFirstItem, false);
				}
			}
		}
	}

	/**
	 * Whether the row is flagged isFirst (Integer 1 or Boolean true); null for no row or a row
	 * without the flag.
	 */
	private static Boolean isFirst(Object item) {
		if (item == null) {
			return null;
		}
		// The flag is read through reflection because it lives on the concrete item classes, not
		// on IListTableItem. A row without a public getIsFirst, or with a null value, gives null.
		try {
			Object value = item.getClass().getMethod("getIsFirst").invoke(item); //$NON-NLS-1$
			// Example: Integer 1 or Boolean.TRUE gives true; Integer 0 or Boolean.FALSE gives
			// false.
			return value == null ? null : Boolean.valueOf(value.equals(Boolean.TRUE) || value.equals(Integer.valueOf(1)));
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	private void setFirst(IListTableItem item, boolean first) {
		try {
			// The setter's argument type is taken from the getter's return type: a Boolean flag
			// gets a Boolean, any other type gets Integer 1 or 0.
			Class<?> type = item.getClass().getMethod("getIsFirst").getReturnType(); //$NON-NLS-1$
			// A null flag never equals the wanted value, so it is always written; a flag that
			// already matches is left alone and the item is not stored again.
			if (!Boolean.valueOf(first).equals(isFirst(item))) {
				item.getClass().getMethod("setIsFirst", type).invoke(item, type == Boolean.class ? (Object) Boolean.valueOf(first) : Integer.valueOf(first ? 1 : 0)); //$NON-NLS-1$
				// The item is marked as an order change and put in the status list so the new flag
				// gets saved.
				item.setUpdatedOrder();
				statusList.add(item);
			}
		} catch (ReflectiveOperationException e) {
			// a row without the flag
		}
	}

	/**
	 * Asked before the selected item is deleted: false keeps it.
	 */
	protected boolean btnDeleteSelected(IListTableItem obj) {
		return true;
	}

	/**
	 * Whether the button new may be enabled.
	 */
	protected boolean isNewEnabled() {
		return true;
	}

	/**
	 * Adds a column of the given width.
	 */
	public void addColumn(int width) {
		addColumn(width, ""); //$NON-NLS-1$
	}

	/**
	 * Adds a column of the given width and header; a click on the header sorts the rows on it.
	 */
	public void addColumn(int width, String text) {
		final TableColumn column = new TableColumn(table, SWT.LEFT);
		column.setWidth(width);
		column.setText(text == null ? "" : text); //$NON-NLS-1$
		column.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The index is looked up at click time rather than fixed when the column was
				// created.
				int index = table.indexOf(column);
				// Example: the first click on column 1 sorts it ascending, a second click reverses
				// it, and a click on column 2 starts ascending again.
				if (sortColumn == index) {
					sortAscending = !sortAscending;
				} else {
					sortColumn = index;
					sortAscending = true;
				}
				sortOn(index, sortAscending);
				table.setSortColumn(column);
				table.setSortDirection(sortAscending ? SWT.UP : SWT.DOWN);
			}
		});
	}

	/**
	 * Sorts the rows on the text of a column.
	 */
	void sortOn(int column, boolean ascending) {
		// The selected item is remembered so fillRows can select its new row. A sort calls neither
		// setNext nor rowsChanged, so only the display order changes.
		IListTableItem selection = getSelectedItem();
		List<IListTableItem> items = getItems();
		// The Collator compares by the default locale's rules rather than by raw character codes.
		final Collator collator = Collator.getInstance();
		final int col = column;
		final int sign = ascending ? 1 : -1;
		java.util.Collections.sort(items, new java.util.Comparator<IListTableItem>() {
			public int compare(IListTableItem o1, IListTableItem o2) {
				return sign * collator.compare(textOf(o1, col), textOf(o2, col));
			}
		});
		fillRows(items, selection);
	}

	private static String textOf(IListTableItem item, int column) {
		String[] texts = item.getListText();
		// A missing, short or null text array sorts as the empty text, so those rows come first in
		// ascending order.
		if (texts == null || column >= texts.length || texts[column] == null) {
			return ""; //$NON-NLS-1$
		}
		return texts[column];
	}

	/**
	 * Returns the items in display order, read from the rows' data.
	 */
	private List<IListTableItem> getItems() {
		List<IListTableItem> items = new ArrayList<IListTableItem>();
		for (TableItem row : table.getItems()) {
			items.add((IListTableItem) row.getData());
		}
		return items;
	}

	private void fillRows(List<IListTableItem> items, IListTableItem selection) {
		// All rows are rebuilt. The selection is found again by identity, and if its item is not
		// in the list no row is selected.
		table.removeAll();
		for (IListTableItem item : items) {
			TableItem row = new TableItem(table, SWT.NONE);
			setRow(row, item);
			if (item == selection) {
				table.setSelection(row);
			}
		}
	}

	private void setRow(TableItem row, IListTableItem item) {
		// The data must be set, because every other method reads the item back from it.
		row.setData(item);
		String[] texts = item.getListText();
		if (texts != null) {
			for (int i = 0; i < texts.length; i++) {
				row.setText(i, texts[i] == null ? "" : texts[i]); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Shows an existing item (loaded from the database) without marking it changed.
	 */
	@SuppressWarnings("unchecked")
	public void addItem(IListTableItem item) {
		// The item is not marked new or updated: it keeps whatever status it has, and the table
		// does not become dirty.
		statusList.add(item);
		TableItem row = new TableItem(table, SWT.NONE);
		setRow(row, item);
		rowsChanged();
	}

	/**
	 * Adds a new item: it is marked new, linked after the last row if it is sorted, shown and
	 * selected; the table becomes dirty.
	 */
	@SuppressWarnings("unchecked")
	public void save(IListTableItem item) {
		// A new sorted item is linked at the end of the chain. The candidate starts as the last
		// row and is replaced by the last-scanned sorted row whose next is null. Example: with
		// rows A→B and B→null, save(C) sets B's next to C and stores B with setUpdatedOrder.
		if (item instanceof ISortedTableItem && table.getItemCount() > 0) {
			IListTableItem last = (IListTableItem) table.getItem(table.getItemCount() - 1).getData();
			for (TableItem row : table.getItems()) {
				if (row.getData() instanceof ISortedTableItem && ((ISortedTableItem) row.getData()).getNext() == null) {
					last = (IListTableItem) row.getData();
				}
			}
			// The check against item keeps an item that is already shown from pointing to itself.
			if (last instanceof ISortedTableItem && last != item) {
				((ISortedTableItem) last).setNext(item);
				last.setUpdatedOrder();
				statusList.add(last);
			}
		}
		// Unlike addItem, the item is marked new and the table becomes dirty.
		item.setNew();
		statusList.add(item);
		TableItem row = new TableItem(table, SWT.NONE);
		setRow(row, item);
		// A programmatic setSelection fires no selection event, so the tool tip and
		// selectionChanged are not updated here.
		table.setSelection(row);
		rowsChanged();
		setDirty(true, false);
	}

	/**
	 * The selected item was modified: it is marked updated and its row is redrawn. The row linking
	 * to it is stored again too, pointing at what the update stores (a new version of the row for
	 * some items).
	 */
	public void updated() {
		int index = table.getSelectionIndex();
		if (index >= 0) {
			TableItem row = table.getItem(index);
			IListTableItem item = (IListTableItem) row.getData();
			item.setUpdated();
			statusList.add(item);
			for (TableItem other : table.getItems()) {
				// Every row is checked and next is compared by identity, so all rows linking to
				// the item are stored again with setUpdatedOrder.
				if (other.getData() instanceof ISortedTableItem && ((ISortedTableItem) other.getData()).getNext() == item) {
					((ISortedTableItem) other.getData()).setUpdatedOrder();
					statusList.add(other.getData());
				}
			}
			// The row text is refreshed from getListText, since the item was edited in place.
			setRow(row, item);
			changeToolTip(item.getToolTipText());
			setDirty(true, false);
		}
	}

	/**
	 * Runs createNew() when new items are allowed.
	 */
	public void newField() {
		if (isNewEnabled()) {
			createNew();
		}
	}

	/**
	 * Marks the selected item deleted and removes its row, unless btnDeleteSelected refuses it; a
	 * sorted chain is relinked around it.
	 */
	public void deleteField() {
		int index = table.getSelectionIndex();
		// With no selection nothing happens, and btnDeleteSelected is not asked.
		if (index < 0) {
			return;
		}
		IListTableItem item = (IListTableItem) table.getItem(index).getData();
		if (!btnDeleteSelected(item)) {
			return;
		}
		// The row that pointed to the deleted item now points to its successor. Example: with
		// A→B→C, deleting B sets A's next to C and B's next to null.
		if (item instanceof ISortedTableItem) {
			ISortedTableItem sorted = (ISortedTableItem) item;
			for (TableItem row : table.getItems()) {
				IListTableItem previous = (IListTableItem) row.getData();
				if (previous instanceof ISortedTableItem && ((ISortedTableItem) previous).getNext() == item) {
					((ISortedTableItem) previous).setNext(sorted.getNext());
					previous.setUpdatedOrder();
					statusList.add(previous);
				}
			}
			sorted.setNext(null);
		}
		item.setDeleted();
		statusList.add(item);
		table.remove(index);
		// The selection stays at the same index, or moves to the new last row. Example: with three
		// rows, deleting row 2 selects row 1; deleting the only row leaves nothing selected.
		if (table.getItemCount() > 0) {
			table.setSelection(Math.min(index, table.getItemCount() - 1));
		}
		// Removing a row fires no selection event, so the tool tip and the hook are updated here
		// by hand.
		IListTableItem selection = getSelectedItem();
		changeToolTip(selection == null ? "" : selection.getToolTipText()); //$NON-NLS-1$
		selectionChanged(selection);
		rowsChanged();
		setDirty(true, false);
	}

	/**
	 * Moves the selected sorted row up (-1) or down (1) and relinks the chain.
	 */
	void move(int direction) {
		int index = table.getSelectionIndex();
		int other = index + direction;
		// The call is ignored when nothing is selected or the move would go past either end.
		if (index < 0 || other < 0 || other >= table.getItemCount()) {
			return;
		}
		List<IListTableItem> items = getItems();
		IListTableItem moved = items.remove(index);
		items.add(other, moved);
		// The whole chain is rebuilt from the new display order, and only items whose next changes
		// are stored. Example: A→B→C with A moved down gives B, A, C; B's next becomes A, A's next
		// becomes C, and C stays at null.
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) instanceof ISortedTableItem) {
				ISortedTableItem sorted = (ISortedTableItem) items.get(i);
				// A sorted item may point to a following row that is not sorted; the last row
				// points to null.
				Object next = i + 1 < items.size() ? items.get(i + 1) : null;
				if (sorted.getNext() != next) {
					sorted.setNext(next);
					sorted.setUpdatedOrder();
					statusList.add(sorted);
				}
			}
		}
		fillRows(items, moved);
		rowsChanged();
		setDirty(true, false);
	}

	/**
	 * Shows again the items of the status list that are not deleted.
	 */
	@SuppressWarnings("unchecked")
	void refreshRows() {
		// The rows come from the status list, not from the table; the selection is kept if its
		// item is still in the list.
		fillRows((List<IListTableItem>) statusList.getNotDeleted(), getSelectedItem());
		rowsChanged();
	}

	/**
	 * Removes every row and forgets the items.
	 */
	public void clearList() {
		table.removeAll();
		statusList.clear();
		changeToolTip(""); //$NON-NLS-1$
		// rowsChanged now sees an empty table, so firstItemChanged gets null, which leaves every
		// flag alone.
		rowsChanged();
	}

	/**
	 * Tells the edition listeners that the table became dirty or clean.
	 */
	public void setDirty(boolean value, boolean isTemp) {
		// Every listener receives the same pair of values. Every call in this class passes isTemp
		// false.
		for (IEditionListener listener : new ArrayList<IEditionListener>(lstEditionListener)) {
			listener.editionStateChanged(value, isTemp);
		}
	}

	/**
	 * Enables the buttons according to the selection.
	 */
	public void refreshButton() {
		int index = table.getSelectionIndex();
		if (btnNew != null) {
			btnNew.setEnabled(isNewEnabled());
		}
		if (btnDelete != null) {
			btnDelete.setEnabled(index >= 0);
		}
		// Up and down need a sorted selected row with a neighbour in that direction.
		boolean sorted = index >= 0 && table.getItem(index).getData() instanceof ISortedTableItem;
		if (btnUp != null) {
			btnUp.setEnabled(sorted && index > 0);
		}
		if (btnDown != null) {
			btnDown.setEnabled(sorted && index < table.getItemCount() - 1);
		}
	}

	public StatusList getStatusList() {
		return statusList;
	}

	/**
	 * Only the reference changes; the rows shown stay as they are until refreshRows fills the
	 * table from the new list.
	 */
	public void setStatusList(StatusList statusList) {
		this.statusList = statusList;
	}

	public Table getTable() {
		return table;
	}

	public void addEditionListener(IEditionListener listener) {
		lstEditionListener.add(listener);
	}

	public void addRowListener(IRowCountListener listener) {
		lstRowListener.add(listener);
	}

	public void addToolTipListener(IToolTipChanged listener) {
		lstToolTipListener.add(listener);
	}

	public void setBtnNewText(String text) {
		if (btnNew != null) {
			btnNew.setText(text);
			// The layout runs again because the new text may change the button's size.
			layout(true, true);
		}
	}

	public void setBtnDeleteText(String text) {
		if (btnDelete != null) {
			btnDelete.setText(text);
			layout(true, true);
		}
	}

	/**
	 * @return the tool tip of the selected row
	 */
	public String getToolTip() {
		return toolTip;
	}

	private IListTableItem getSelectedItem() {
		int index = table.getSelectionIndex();
		return index < 0 ? null : (IListTableItem) table.getItem(index).getData();
	}

	private void changeToolTip(String text) {
		toolTip = text == null ? "" : text; //$NON-NLS-1$
		for (IToolTipChanged listener : new ArrayList<IToolTipChanged>(lstToolTipListener)) {
			listener.toolTipChanged(toolTip);
		}
	}

	private void rowsChanged() {
		// The top row is compared by identity, so a refill that keeps the same object at the top
		// calls no hook.
		IListTableItem first = table.getItemCount() == 0 ? null : (IListTableItem) table.getItem(0).getData();
		if (first != firstItem) {
			formerFirstItem = firstItem;
			firstItem = first;
			firstItemChanged(first);
		}
		// These listeners are told after firstItemChanged, and on every call, even when only the
		// order of rows changed.
		for (IRowCountListener listener : new ArrayList<IRowCountListener>(lstRowListener)) {
			listener.rowCountChanged(table.getItemCount());
		}
		refreshButton();
	}
}

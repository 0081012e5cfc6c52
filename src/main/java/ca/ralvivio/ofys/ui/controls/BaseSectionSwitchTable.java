/*
 * Keeps a list of editable objects, including those marked deleted, and switches a StackLayout
 * between a table of the undeleted ones and an edition panel. The buttons and a double click on
 * the table lead to edit, save, delete and move; each of these checks with a fresh pre-validator,
 * sets a modification status through merging, redraws the table and then notifies a copy of the
 * listener list. current, currentIsNew and inEdition describe the object in the panel from edit
 * until save or cancel. Each row carries its object as data, so a selection maps back to its
 * object by identity.
 */
package ca.ralvivio.ofys.ui.controls;

import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.Messages;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.EditableDataObject;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IEditableDataObject;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IPreValidator;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.ModificationStatusManager.ModificationStatus;
import ca.ralvivio.ofys.util.ProviderAR;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * A section of an editor holding a list of objects of the edited object, switched between the
 * table of the objects and the panel that edits one of them (built by
 * {@link #createEditionControl(Composite)}). The button new edits a new object, a double click
 * edits the object of the row; save puts the edited object in the list (after the pre-validator
 * accepted it) and cancel goes back to the table. The objects keep their modification status: a
 * deleted object stays in the list, marked deleted, and leaves the table. The modification
 * listeners are told of each change.
 *
 * @param <T> the objects of the list
 */
public abstract class BaseSectionSwitchTable<T extends EditableDataObject & IEditableDataObject> extends Composite implements ISwitchTable {

	/**
	 * Button labels, read once when the class is initialized.
	 */
	private static final String NOUVEAU = Messages.getString("ListTable.NOUVEAU"); //$NON-NLS-1$
	private static final String SUPPRIMER = Messages.getString("ListTable.SUPPRIMER"); //$NON-NLS-1$
	private static final String MONTER = Messages.getString("ListTable.MONTER"); //$NON-NLS-1$
	private static final String DESCENDRE = Messages.getString("ListTable.DESCENDRE"); //$NON-NLS-1$

	protected FormToolkit toolkit;

	private final IBaseEditor parentEditor;

	private final StackLayout stack = new StackLayout();

	private final Composite cList;

	private final Composite cEdit;

	private final Table table;

	private Button btnDelete;

	private Button btnUp;

	private Button btnDown;

	/**
	 * Gives one text per column for an object; until it is set, the table stays empty.
	 */
	private ProviderAR<T, String[]> labelProvider;

	/**
	 * Every object of the section, deleted ones included; only the undeleted ones become rows. It
	 * is the very list passed to setStatusList, so saves and moves change the caller's list.
	 */
	private List<T> statusList = new ArrayList<T>();

	/**
	 * Copied before each notification, so a listener may add or remove listeners while being
	 * notified.
	 */
	private final List<ListTable.IListTableModificationListener<T>> modificationListeners = new ArrayList<ListTable.IListTableModificationListener<T>>();

	/**
	 * The object in the edition panel; it stays set after cancel until the next edit.
	 */
	private T current;

	private boolean currentIsNew;

	/**
	 * True from edit until save or cancel; save does nothing while it is false.
	 */
	private boolean inEdition;

	/**
	 * @param style ListTable.TOP (buttons above the table, else at its right),
	 *            ListTable.HIDE_NEW_DELETE, ListTable.HIDE_UP_DOWN
	 */
	public BaseSectionSwitchTable(final Composite parent, final IBaseEditor editor, final int style, final FormToolkit toolkit) {
		super(parent, SWT.NONE);
		this.toolkit = toolkit;
		this.parentEditor = editor;
		toolkit.adapt(this);
		setLayout(new FillLayout());
		final Section section = toolkit.createSection(this, Section.TITLE_BAR);
		// getTitle runs inside this constructor, before the field initializers of a subclass, so
		// it cannot rely on subclass fields; the same holds for createEditionControl below.
		section.setText(getTitle());
		final Composite client = toolkit.createComposite(section);
		client.setLayout(this.stack);
		section.setClient(client);

		this.cList = toolkit.createComposite(client);
		// With TOP the grid has one column, with the buttons above the table; otherwise it has two
		// columns, the table and then the buttons.
		final boolean top = (style & ListTable.TOP) != 0;
		this.cList.setLayout(new GridLayout(top ? 1 : 2, false));
		// Created before the table, so it comes first in the grid until moveBelow reorders it.
		final Composite buttons = toolkit.createComposite(this.cList);
		buttons.setLayout(new RowLayout(top ? SWT.HORIZONTAL : SWT.VERTICAL));
		this.table = toolkit.createTable(this.cList, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
		this.table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		if (!top) {
			// the buttons go at the right of the table
			buttons.moveBelow(this.table);
		}
		buttons.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		// When hidden, btnDelete (and btnUp and btnDown below) stay null, which refreshButtons
		// allows for.
		if ((style & ListTable.HIDE_NEW_DELETE) == 0) {
			createButton(buttons, NOUVEAU).addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(final SelectionEvent e) {
					// initializeNewDataObject is called again on each click; the object joins the
					// list only on save.
					edit(initializeNewDataObject(), true);
				}
			});
			this.btnDelete = createButton(buttons, SUPPRIMER);
			this.btnDelete.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(final SelectionEvent e) {
					delete();
				}
			});
		}
		if ((style & ListTable.HIDE_UP_DOWN) == 0) {
			this.btnUp = createButton(buttons, MONTER);
			this.btnUp.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(final SelectionEvent e) {
					// -1 moves the row toward the top of the table and 1 toward the bottom.
					move(-1);
				}
			});
			this.btnDown = createButton(buttons, DESCENDRE);
			this.btnDown.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(final SelectionEvent e) {
					move(1);
				}
			});
		}
		this.table.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// Keeps delete, up and down enabled only where they apply to the selected row.
				refreshButtons();
			}
		});
		this.table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDoubleClick(final MouseEvent e) {
				final T selection = getSelectedObject();
				// With no selection, the double click does nothing.
				if (selection != null) {
					edit(selection, false);
				}
			}
		});

		this.cEdit = toolkit.createComposite(client);
		this.cEdit.setLayout(new GridLayout(1, false));
		final Composite cEditControls = toolkit.createComposite(this.cEdit);
		cEditControls.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		final Composite editButtons = toolkit.createComposite(this.cEdit);
		editButtons.setLayout(new RowLayout(SWT.HORIZONTAL));
		createButton(editButtons, BaseSwitchTable.SAVE).addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				save();
			}
		});
		createButton(editButtons, BaseSwitchTable.CANCEL).addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// Cancel leaves the list and the statuses as they are and notifies no listener.
				showTable();
			}
		});
		// Built once, into the panel above the save and cancel buttons.
		createEditionControl(cEditControls);

		// Starts on the table; with no label provider yet, the table is empty and the row buttons
		// are disabled.
		showTable();
	}

	private Button createButton(final Composite parent, final String text) {
		return this.toolkit.createButton(parent, text, SWT.PUSH);
	}

	/**
	 * Builds the controls that edit one object in the panel.
	 */
	protected abstract void createEditionControl(Composite parent);

	/**
	 * Shows the object (null: none) in the edition controls.
	 */
	protected abstract void showDataObject(T dataObject);

	/**
	 * @return a new object, for the button new
	 */
	protected abstract T initializeNewDataObject();

	/**
	 * @return the title of the section
	 */
	protected abstract String getTitle();

	/**
	 * Gives the focus to the first edition control.
	 */
	protected abstract void setFirstFocus();

	/**
	 * @return the pre-validator that accepts (or not) to edit, save or delete an object
	 */
	protected abstract IPreValidator getPreValidatorNewInstance();

	public Table getTable() {
		return this.table;
	}

	/**
	 * Adds a column of the table.
	 */
	public void addColumn(final int width, final String text) {
		final TableColumn column = new TableColumn(this.table, SWT.LEFT);
		column.setWidth(width);
		column.setText(text == null ? "" : text); //$NON-NLS-1$
	}

	/**
	 * The provider of the texts of the columns for an object.
	 */
	public void setLabelProvider(final ProviderAR<T, String[]> provider) {
		this.labelProvider = provider;
		// Redraws at once, which drops any selection.
		fillTable(null);
	}

	public IBaseEditor getParentEditor() {
		return this.parentEditor;
	}

	/**
	 * @return this section, which switches between the table and the edition panel
	 */
	public BaseSectionSwitchTable<T> getSwitchTable() {
		return this;
	}

	public void addTableModificationListener(final ListTable.IListTableModificationListener<T> listener) {
		this.modificationListeners.add(listener);
	}

	/**
	 * The list shown: its objects not marked deleted are the rows of the table.
	 */
	public void setStatusList(final List<T> list) {
		// Null gives a fresh empty list; an edition in progress is abandoned because showTable
		// switches back to the table.
		this.statusList = list == null ? new ArrayList<T>() : list;
		showTable();
	}

	/**
	 * @return true while an object is edited in the panel
	 */
	public boolean isInEdition() {
		return this.inEdition;
	}

	/**
	 * Puts the edited object in the list when the pre-validator accepts it, and goes back to the
	 * table; otherwise its error is shown and the edition goes on.
	 *
	 * @return true when the object was saved
	 */
	public boolean save() {
		if (!this.inEdition) {
			// Having nothing in edition counts as success, so callers can call save at any time.
			return true;
		}
		final IPreValidator validator = getPreValidatorNewInstance();
		// A null pre-validator accepts everything; the editor input may be null when the parent
		// editor has none that is editable.
		if (validator != null && !validator.validForSave(this.current, getEditorInputObject())) {
			MessageDialog.openWarning(getShell(), getTitle(), validator.getError());
			return false;
		}
		// Snapshots taken around the change let listeners compare; for an update both hold the
		// same objects and only the statuses differ.
		final List<T> before = new ArrayList<T>(this.statusList);
		final T saved = this.current;
		if (this.currentIsNew) {
			// Appended, so the object becomes the last row.
			this.statusList.add(saved);
			saved.setModificationStatus(ModificationStatus.STATUS_NEW);
		} else {
			// Merged with the held status: editing an object still STATUS_NEW leaves it
			// STATUS_NEW.
			saved.setModificationStatus(ModificationStatus.STATUS_UPDATED);
		}
		final List<T> after = new ArrayList<T>(this.statusList);
		showTable();
		// showTable cleared the selection; this selects the saved row again and refreshes the
		// buttons.
		selectRow(saved);
		for (final ListTable.IListTableModificationListener<T> listener : new ArrayList<ListTable.IListTableModificationListener<T>>(
				this.modificationListeners)) {
			// currentIsNew survives showTable, so it still tells a save from an update here.
			if (this.currentIsNew) {
				listener.saved(before, after, saved);
			} else {
				listener.updated(before, after, saved);
			}
		}
		return true;
	}

	private void edit(final T dataObject, final boolean isNew) {
		final IPreValidator validator = getPreValidatorNewInstance();
		// Only existing objects are checked for edition; new ones go straight to the panel.
		if (!isNew && validator != null
				&& !validator.validForEdition(dataObject, getEditorInputObject())) {
			MessageDialog.openWarning(getShell(), getTitle(), validator.getError());
			return;
		}
		this.current = dataObject;
		this.currentIsNew = isNew;
		this.inEdition = true;
		// The object is shown before the panel becomes visible; layout(true, true) lays out the
		// whole client again so the panel gets its size.
		showDataObject(dataObject);
		this.stack.topControl = this.cEdit;
		this.cEdit.getParent().layout(true, true);
		setFirstFocus();
	}

	private void delete() {
		final T selection = getSelectedObject();
		if (selection == null) {
			return;
		}
		final IPreValidator validator = getPreValidatorNewInstance();
		if (validator != null && !validator.validForDelete(selection, getEditorInputObject())) {
			MessageDialog.openWarning(getShell(), getTitle(), validator.getError());
			return;
		}
		final List<T> before = new ArrayList<T>(this.statusList);
		// The object stays in the list; merge turns any status into DELETED, so even a new object
		// that was never saved is kept, marked deleted.
		selection.setModificationStatus(ModificationStatus.STATUS_DELETED);
		final List<T> after = new ArrayList<T>(this.statusList);
		// Redrawn with no selection, so the row buttons become disabled.
		fillTable(null);
		for (final ListTable.IListTableModificationListener<T> listener : new ArrayList<ListTable.IListTableModificationListener<T>>(
				this.modificationListeners)) {
			listener.deleted(before, after, selection);
		}
	}

	private void move(final int direction) {
		final T selection = getSelectedObject();
		if (selection == null) {
			return;
		}
		// Neighbours are found among the rows, skipping deleted objects, while the swap happens in
		// the full list, so deleted entries keep their places.
		final List<T> shown = getShownObjects();
		final int index = shown.indexOf(selection);
		// At the top or bottom row the move is ignored without a message.
		if (index + direction < 0 || index + direction >= shown.size()) {
			return;
		}
		final T other = shown.get(index + direction);
		final int from = this.statusList.indexOf(selection);
		final int to = this.statusList.indexOf(other);
		// Example: list [A, B deleted, C], C selected, up: rows [A, C], other is A, from 2, to 0,
		// giving [C, B, A].
		this.statusList.set(from, other);
		this.statusList.set(to, selection);
		// Only the selected object gets the order status; merge keeps NEW or UPDATED when one is
		// already held.
		selection.setModificationStatus(ModificationStatus.STATUS_UPDATED_ORDER);
		// Keeps the moved object selected, so repeated clicks keep moving it.
		fillTable(selection);
		for (final ListTable.IListTableModificationListener<T> listener : new ArrayList<ListTable.IListTableModificationListener<T>>(
				this.modificationListeners)) {
			listener.orderUpdated(selection);
		}
	}

	private void showTable() {
		// Also the end of a cancel: current is left as it is, but save now does nothing.
		this.inEdition = false;
		fillTable(null);
		this.stack.topControl = this.cList;
		this.cList.getParent().layout(true, true);
	}

	private IEditableDataObject getEditorInputObject() {
		// Null when the parent editor is not an IEditorPart or its input is not editable; the
		// validators receive that null.
		if (this.parentEditor instanceof IEditorPart
				&& ((IEditorPart) this.parentEditor).getEditorInput() instanceof IEditableDataObject) {
			return (IEditableDataObject) ((IEditorPart) this.parentEditor).getEditorInput();
		}
		return null;
	}

	private List<T> getShownObjects() {
		final List<T> shown = new ArrayList<T>();
		for (final T object : this.statusList) {
			// An object with a null status is still shown.
			if (object.getModificationStatus() != ModificationStatus.STATUS_DELETED) {
				shown.add(object);
			}
		}
		return shown;
	}

	private void fillTable(final T selection) {
		// Rebuilt from scratch each time, so the rows always follow the order of statusList.
		this.table.removeAll();
		if (this.labelProvider != null) {
			for (final T object : getShownObjects()) {
				final TableItem row = new TableItem(this.table, SWT.NONE);
				// The row keeps its object, which getSelectedObject and selectRow read back.
				row.setData(object);
				final String[] texts = this.labelProvider.get(object);
				// A null text array leaves the row blank.
				for (int i = 0; texts != null && i < texts.length; i++) {
					row.setText(i, texts[i] == null ? "" : texts[i]); //$NON-NLS-1$
				}
			}
		}
		// With a null selection no row matches, so this only refreshes the buttons.
		selectRow(selection);
	}

	private void selectRow(final T object) {
		for (final TableItem row : this.table.getItems()) {
			// Matched by identity, not by equals.
			if (row.getData() == object) {
				this.table.setSelection(row);
			}
		}
		refreshButtons();
	}

	@SuppressWarnings("unchecked")
	private T getSelectedObject() {
		final int index = this.table.getSelectionIndex();
		return index < 0 ? null : (T) this.table.getItem(index).getData();
	}

	private void refreshButtons() {
		final int index = this.table.getSelectionIndex();
		if (this.btnDelete != null) {
			this.btnDelete.setEnabled(index >= 0);
		}
		if (this.btnUp != null) {
			// With three rows, row 0 disables up, row 2 disables down, and no selection (-1)
			// disables all three.
			this.btnUp.setEnabled(index > 0);
		}
		if (this.btnDown != null) {
			this.btnDown.setEnabled(index >= 0 && index < this.table.getItemCount() - 1);
		}
	}
}

/*
 * Keeps a ListTable and the edit pane cEdit stacked in one FormLayout area, both attached to all
 * four edges, so whichever is visible decides the face the user sees. The constructor builds the
 * list, then cEdit, then calls createEditionControl, then wires the buttons, so a subclass must
 * create btnSave and its siblings inside createEditionControl for the automatic wiring to happen.
 * Because createEditionControl runs inside this constructor, the subclass's own field initializers
 * have not yet run at that point. The flags isEditable and isNew are shared by the list's
 * overridden hooks and by the public methods save, updated and setIsEditable.
 */
package ca.ralvivio.controls;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.forms.widgets.FormToolkit;

import ca.ralvivio.controls.form.FormButton;

/**
 * A list with two faces: the ListTable of the items, and the edition pane cEdit built by the
 * subclass (createEditionControl) with its buttons btnSave, btnSaveAndNext and btnCancel.
 * switchFocus() goes from one face to the other: the button new of the list (createNewItem) and a
 * double-click on an item (editItem) open the edition pane; save returns to the list
 * (btnSaveSelected(true, ...)) or starts a new item (btnSaveSelected(false, ...)); cancel
 * (btnCancelSelected) returns to the list.
 */
public abstract class BaseSwitchTable extends Composite {

	/**
	 * Looked up in the Messages bundle once, when the class is loaded.
	 */
	public static final String SAVE = Messages.getString("BaseSwitchTable.SAVE"); //$NON-NLS-1$
	public static final String SAVE_NEW = Messages.getString("BaseSwitchTable.SAVE_NEW"); //$NON-NLS-1$
	public static final String CANCEL = Messages.getString("BaseSwitchTable.CANCEL"); //$NON-NLS-1$
	public static final String SAVE_TTT = Messages.getString("BaseSwitchTable.SAVE_TTT"); //$NON-NLS-1$
	public static final String SAVE_NEW_TTT = Messages.getString("BaseSwitchTable.SAVE_NEW_TTT"); //$NON-NLS-1$
	public static final String CANCEL_TTT = Messages.getString("BaseSwitchTable.CANCEL_TTT"); //$NON-NLS-1$

	/**
	 * Kept so a subclass can build the edit pane's widgets in createEditionControl with the
	 * toolkit that adapted this composite.
	 */
	protected FormToolkit toolkit;

	/** the edition pane, filled by the subclass */
	public Composite cEdit;

	/**
	 * Set by the subclass in createEditionControl; while btnSave is still null there, the
	 * constructor skips addSelectionListenersToButtons and the subclass must call it itself.
	 */
	protected FormButton btnSave;
	protected FormButton btnSaveAndNext;
	protected FormButton btnCancel;

	/** the controls of the edition pane that the subclass lists for the key listeners */
	public List<Control> controlToAddKeyListener = new ArrayList<Control>();

	/**
	 * Alt+S, Alt+N and Alt+Z in a control of controlToAddKeyListener press the buttons save, save
	 * and next and cancel.
	 */
	private final KeyListener keyListenSaveNew = new KeyAdapter() {
		@Override
		public void keyReleased(KeyEvent e) {
			// An exact comparison, so Alt with Shift or Ctrl added does not match.
			if (e.stateMask == SWT.ALT) {
				FormButton button = null;
				// Lowercased so the shortcut works with Shift-free caps lock too, e.g. 'S' and 's'
				// both pick btnSave.
				switch (Character.toLowerCase(e.character)) {
					case 's' :
						button = btnSave;
						break;
					case 'n' :
						button = btnSaveAndNext;
						break;
					case 'z' :
						button = btnCancel;
						break;
					default :
						break;
				}
				if (button != null) {
					// Fires every Selection listener of the underlying button with a blank Event,
					// so the shortcut runs the same handlers as a click, whether the base or the
					// subclass added them.
					button.myButton.notifyListeners(SWT.Selection, new Event());
				}
			}
		}
	};

	private ListTable listTableSwitch;

	/**
	 * Gates createNew, doubleClicked and the New button through isNewEnabled.
	 */
	private boolean isEditable = true;

	/**
	 * Set before switchFocus and the subclass hook so createNewItem and editItem can already read
	 * isNew().
	 */
	private boolean isNew = true;

	/**
	 * Only stored and returned here; 150 until setParentHeight changes it.
	 */
	private int parentHeight = 150;

	public BaseSwitchTable(Composite parent, int styleList, FormToolkit toolkit) {
		// With no status list the list starts empty and refreshList is not called.
		this(parent, styleList, toolkit, null);
	}

	/**
	 * @param statusList the items shown at first, null for none
	 */
	public BaseSwitchTable(Composite parent, int styleList, FormToolkit toolkit, StatusList statusList) {
		super(parent, SWT.NONE);
		this.toolkit = toolkit;
		toolkit.adapt(this);
		// FormLayout lets both children attach to 0 and 100 percent on every side and so cover the
		// same area.
		setLayout(new FormLayout());
		listTableSwitch = new ListTable(this, toolkit, styleList) {
			@Override
			public void createNew() {
				// When not editable, New does nothing: no flag change and no face switch.
				if (isEditable) {
					isNew = true;
					switchFocus();
					// The pane is shown before the subclass fills it for a new item.
					createNewItem();
				}
			}

			@Override
			protected void doubleClicked(IListTableItem selection) {
				if (isEditable) {
					isNew = false;
					switchFocus();
					// Same order as createNew, with isNew false so the subclass knows it edits an
					// existing row.
					editItem(selection);
				}
			}

			@Override
			protected boolean isNewEnabled() {
				// The list reads this to enable its New button; setIsEditable calls refreshButton
				// so the list reads it again.
				return isEditable;
			}

			@Override
			protected boolean btnDeleteSelected(IListTableItem obj) {
				// The list deletes the row only when this returns true.
				return deleteItem(obj);
			}
		};
		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.bottom = new FormAttachment(100);
		listTableSwitch.setLayoutData(data);
		// Created after the list, and before createEditionControl, which builds into it.
		cEdit = toolkit.createComposite(this);
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.bottom = new FormAttachment(100);
		cEdit.setLayoutData(data);
		createEditionControl(this);
		// Starts on the list face; switchFocus relies on exactly one of the two being visible.
		cEdit.setVisible(false);
		listTableSwitch.setVisible(true);
		// Only btnSave is tested: a pane without it gets no automatic wiring here, neither for its
		// other buttons nor for the key shortcuts.
		if (btnSave != null) {
			addSelectionListenersToButtons();
		}
		if (statusList != null) {
			// The list is given the items and then asked to draw them; setStatusList alone leaves
			// the rows undrawn.
			setStatusList(statusList);
			refreshList();
		}
	}

	/**
	 * Builds the edition pane in base.cEdit.
	 */
	protected abstract void createEditionControl(BaseSwitchTable base);

	/**
	 * Prepares the edition pane for a new item.
	 */
	protected abstract void createNewItem();

	/**
	 * Shows the item in the edition pane.
	 */
	protected abstract void editItem(ListTable.IListTableItem selection);

	/**
	 * The button save (boolSwitch true: back to the list) or save and next (false: a new item);
	 * flag is false for both buttons.
	 */
	protected void btnSaveSelected(boolean boolSwitch, boolean flag) {
	}

	/**
	 * The button cancel.
	 */
	protected void btnCancelSelected() {
	}

	/**
	 * Asked before the selected item is deleted, while it is still selected: false keeps it.
	 */
	protected boolean deleteItem(ListTable.IListTableItem obj) {
		// The default ignores the item and asks the no-argument overload, so a subclass may
		// override either one.
		return deleteItem();
	}

	/**
	 * Asked by deleteItem(obj) when the subclass does not read the item itself.
	 */
	protected boolean deleteItem() {
		// By default every deletion is allowed.
		return true;
	}

	/**
	 * Makes the buttons of the edition pane call btnSaveSelected and btnCancelSelected, each
	 * button that the subclass does not already send to a handler of its own, and gives the
	 * controls of controlToAddKeyListener their shortcuts; done after createEditionControl when it
	 * made the buttons, else by the subclass.
	 */
	protected void addSelectionListenersToButtons() {
		// Skipped when a listener written inside a subclass that declares btnSaveSelected is
		// already on the button, so that handler is not called twice per click.
		if (btnSave != null && !wiredBySubclass(btnSave, "btnSaveSelected")) { //$NON-NLS-1$
			btnSave.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// true: after saving, the subclass returns to the list.
					btnSaveSelected(true, false);
				}
			});
		}
		if (btnSaveAndNext != null && !wiredBySubclass(btnSaveAndNext, "btnSaveSelected")) { //$NON-NLS-1$
			btnSaveAndNext.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// false: after saving, the subclass starts a new item.
					btnSaveSelected(false, false);
				}
			});
		}
		if (btnCancel != null && !wiredBySubclass(btnCancel, "btnCancelSelected")) { //$NON-NLS-1$
			btnCancel.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					btnCancelSelected();
				}
			});
		}
		// Only the controls already in the list when this runs get the shortcuts; controls added
		// later get none.
		for (Control control : controlToAddKeyListener) {
			control.addKeyListener(keyListenSaveNew);
		}
	}

	/**
	 * Whether a listener already on the button was written in a class (below this one) that has a
	 * handler of that name: a Base control that sends its buttons to its own handlers declares
	 * them. A listener written elsewhere, e.g. one that only sets the dirty flag, does not stop the
	 * base's handler.
	 */
	private static boolean wiredBySubclass(FormButton button, String handler) {
		// getTypedListeners streams the button's SelectionListeners; one match is enough.
		return button.myButton.getTypedListeners(SWT.Selection, SelectionListener.class).anyMatch(listener -> {
			// Walks from the class enclosing the listener up the superclass chain and stops at
			// BaseSwitchTable, so the base's own btnSaveSelected never counts; a listener with no
			// enclosing class ends the walk at once and gives false.
			for (Class<?> c = listener.getClass().getEnclosingClass(); c != null && c != BaseSwitchTable.class; c = c.getSuperclass()) {
				for (Method method : c.getDeclaredMethods()) {
					// Only the name is compared, so any declared method of that name, private or
					// with other parameters, counts.
					if (method.getName().equals(handler)) {
						return true;
					}
				}
			}
			return false;
		});
	}

	/**
	 * Shows the other face: the list or the edition pane.
	 */
	public void switchFocus() {
		// The new state: true when the list is hidden now and must come back.
		boolean table = !listTableSwitch.getVisible();
		listTableSwitch.setVisible(table);
		cEdit.setVisible(!table);
		if (table) {
			// The table takes the keyboard focus on return; when the edit pane opens, the focus is
			// left to the subclass.
			listTableSwitch.getTable().setFocus();
		}
	}

	public boolean isTableVisible() {
		return listTableSwitch.getVisible();
	}

	/**
	 * @return whether the item in the edition pane is a new one: false only for an item opened by
	 *         a double-click in the list, until it is saved
	 */
	public boolean isNew() {
		return isNew;
	}

	/**
	 * Whether items may be added and edited.
	 */
	public void setIsEditable(boolean isEditable) {
		this.isEditable = isEditable;
		listTableSwitch.refreshButton();
	}

	public void createNew() {
		// Goes through the list's overridden createNew, so the isEditable gate and the isNew flag
		// apply.
		listTableSwitch.createNew();
	}

	public void addColumn(int width) {
		listTableSwitch.addColumn(width);
	}

	public void addColumn(int width, String text) {
		listTableSwitch.addColumn(width, text);
	}

	public void addItem(ListTable.IListTableItem item) {
		listTableSwitch.addItem(item);
	}

	/**
	 * Adds the new item to the list. The next item that the edition pane shows without a
	 * double-click in the list (save and next) is a new one.
	 */
	public void save(ListTable.IListTableItem item) {
		listTableSwitch.save(item);
		// Reset so that after save and next the pane treats what follows as a new item.
		isNew = true;
	}

	/**
	 * The selected item was changed. The next item that the edition pane shows without a
	 * double-click in the list (save and next) is a new one.
	 */
	public void updated() {
		listTableSwitch.updated();
		isNew = true;
	}

	public void clearList() {
		listTableSwitch.clearList();
	}

	/**
	 * Shows again the items of the status list that are not deleted.
	 */
	public void refreshList() {
		listTableSwitch.refreshRows();
	}

	public void refreshButton() {
		listTableSwitch.refreshButton();
	}

	public StatusList getStatusList() {
		return listTableSwitch.getStatusList();
	}

	public void setStatusList(StatusList statusList) {
		listTableSwitch.setStatusList(statusList);
	}

	public Table getTable() {
		return listTableSwitch.getTable();
	}

	public void setDirty(boolean value, boolean isTemp) {
		listTableSwitch.setDirty(value, isTemp);
	}

	public void addEditionListener(IEditionListener listener) {
		listTableSwitch.addEditionListener(listener);
	}

	public void addRowListener(ListTable.IRowCountListener listener) {
		listTableSwitch.addRowListener(listener);
	}

	public void addToolTipListener(ListTable.IToolTipChanged listener) {
		listTableSwitch.addToolTipListener(listener);
	}

	/**
	 * The tooltip of the selected item, as the list's tooltip listeners got it.
	 */
	public String getToolTip() {
		return listTableSwitch.getToolTip();
	}

	public void setListTableSwitchLayoutData(FormData data) {
		listTableSwitch.setLayoutData(data);
		// Lays the children out again at once so the new attachments take effect.
		layout(true);
	}

	public int getParentHeight() {
		return parentHeight;
	}

	public void setParentHeight(int parentHeight) {
		this.parentHeight = parentHeight;
	}
}

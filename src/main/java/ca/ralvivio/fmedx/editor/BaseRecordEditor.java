/*
 * Builds a two-level table editor: a title, a row of buttons, the record table and, when
 * getLineClass is not null, a line table that follows the selected record. Both tables report
 * every cell change through one runnable that marks the editor dirty, and each keeps its own set
 * of modified objects. Subclasses read, write and create; this class decides when: lines edited
 * under a record that is then left are parked in pendingLines, doSave writes the records first and
 * then all lines, and a cancel reloads everything and drops every pending change.
 */
package ca.ralvivio.fmedx.editor;

import ca.ralvivio.dossier.lib.BaseEditor;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Editor of the records of one mapped class, shown in a RecordTable, with, when the class has
 * lines (a header and its detail rows), the lines of the selected record in a second table. A
 * save writes every record and line changed or added through the subclass.
 */
public abstract class BaseRecordEditor extends BaseEditor {

	protected RecordTable recordTable;

	/**
	 * Stays null when the records have no lines, and every line step tests it first.
	 */
	protected RecordTable lineTable;

	/**
	 * Lines changed under a record that is no longer selected, written at the next save.
	 */
	private final List<Object> pendingLines = new ArrayList<Object>();

	/**
	 * Message of the last failed save, or the text "null" when that exception had none; a later
	 * successful save does not reset it.
	 */
	protected String errorMessage = ""; //$NON-NLS-1$

	public BaseRecordEditor() {
		canScroll = false;
	}

	/**
	 * The mapped class of the records.
	 */
	protected abstract Class<?> getRecordClass();

	/**
	 * The records to show.
	 */
	protected abstract List<?> loadRecords();

	/**
	 * Writes one changed or new record.
	 */
	protected abstract void saveRecord(Object record) throws Exception;

	/**
	 * A new record.
	 */
	protected Object newRecord() throws Exception {
		// Needs a public no-argument constructor; newRecordAllowed checks for the same one, so
		// without it no new button is shown.
		return getRecordClass().getConstructor().newInstance();
	}

	/**
	 * The mapped class of the lines of a record, or null when the records have none.
	 */
	protected Class<?> getLineClass() {
		return null;
	}

	protected List<?> loadLines(Object record) {
		return null;
	}

	protected void saveLine(Object line) throws Exception {
	}

	protected Object newLine(Object record) throws Exception {
		return null;
	}

	/**
	 * Whether the user may change the records.
	 */
	protected boolean isEditable() {
		return true;
	}

	public void createMyControl(Composite parent) {
		setPartName(getTitleText());
		parent.setLayout(new GridLayout(1, false));
		Label title = toolkit.createLabel(parent, getTitleText());
		title.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		Composite buttons = toolkit.createComposite(parent);
		buttons.setLayout(new GridLayout(2, false));
		// Shared by both tables, so any cell change or added row makes the editor dirty.
		Runnable changed = new Runnable() {
			public void run() {
				setDirty(true);
			}
		};
		// canAdd turns any exception from newRecordAllowed into false, which hides the button.
		if (isEditable() && canAdd()) {
			Button add = toolkit.createButton(buttons, Messages.getString("BaseRecordEditor.NOUVEAU"), SWT.PUSH); //$NON-NLS-1$
			add.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					try {
						recordTable.addRecord(newRecord());
					} catch (Exception ex) {
						LibPlugin.log(Messages.getString("BaseRecordEditor.NOUVEAU"), ex); //$NON-NLS-1$
					}
				}
			});
		}
		recordTable = new RecordTable(parent, getRecordClass(), isEditable(), changed);
		recordTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		if (getLineClass() != null) {
			if (isEditable()) {
				Button addLine = toolkit.createButton(buttons, Messages.getString("BaseRecordEditor.NOUVELLE_LIGNE"), SWT.PUSH); //$NON-NLS-1$
				addLine.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						// Without a selected record a click adds nothing, because a line needs its
						// record.
						Object record = recordTable.getSelected();
						if (record != null) {
							try {
								lineTable.addRecord(newLine(record));
							} catch (Exception ex) {
								LibPlugin.log(Messages.getString("BaseRecordEditor.NOUVELLE_LIGNE"), ex); //$NON-NLS-1$
							}
						}
					}
				});
			}
			lineTable = new RecordTable(parent, getLineClass(), isEditable(), changed);
			lineTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			// Only a user's selection fires this; selections made by code go through showRecords
			// instead.
			recordTable.addSelectionListener(new Runnable() {
				public void run() {
					showLines();
				}
			});
		}
		showRecords();
	}

	/**
	 * Shows the records read again; a single record is selected, with its lines.
	 */
	protected void showRecords() {
		// Emptying the line table also empties its modified set, so together with the pendingLines
		// clear, no line change survives a reload.
		if (lineTable != null) {
			lineTable.setRecords(null);
		}
		pendingLines.clear();
		recordTable.setRecords(loadRecords());
		if (lineTable != null) {
			// With exactly one record it is selected by code, which fires no SWT selection event,
			// so showLines is called directly below; with none or several, the line table stays
			// empty until the user picks a record.
			if (recordTable.getRecords().size() == 1) {
				recordTable.getTable().setSelection(0);
			}
			showLines();
		}
	}

	private void showLines() {
		// Must run before setRecords below, which forgets the line table's modified set; this
		// keeps edits made under the previously selected record for the next save.
		pendingLines.addAll(lineTable.getModified());
		Object record = recordTable.getSelected();
		lineTable.setRecords(record == null ? null : loadLines(record));
	}

	private boolean canAdd() {
		try {
			return newRecordAllowed();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Whether the editor offers a "new" button; by default when the record class can be made.
	 */
	protected boolean newRecordAllowed() throws Exception {
		// getConstructor throws NoSuchMethodException when the class has no public no-argument
		// constructor.
		getRecordClass().getConstructor();
		return true;
	}

	public boolean doSave() {
		try {
			// Ends a cell edit that is still open, so its value reaches the record and the
			// modified set before they are read.
			recordTable.commitEdit();
			for (Object record : recordTable.getModified()) {
				saveRecord(record);
			}
			// Reached only when every record was written; after a failure the records already
			// written stay modified and are written again at the next save.
			recordTable.clearModified();
			if (lineTable != null) {
				lineTable.commitEdit();
				// Joins the changed lines of the current record to those parked from other
				// records, then writes them all.
				pendingLines.addAll(lineTable.getModified());
				for (Object line : pendingLines) {
					saveLine(line);
				}
				pendingLines.clear();
				lineTable.clearModified();
			}
			setDirty(false);
			return true;
		} catch (Exception e) {
			errorMessage = String.valueOf(e.getMessage());
			LibPlugin.log(errorMessage, e);
			return false;
		}
	}

	public void doCancel() {
		// Reloading discards both modified sets and the parked lines, then the dirty flag is
		// cleared.
		showRecords();
		setDirty(false);
	}

	/**
	 * The name of the input, empty when it has none (a new record).
	 */
	protected String getTitleText() {
		String name = getEditorInput().getName();
		return name == null ? "" : name; //$NON-NLS-1$
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	protected boolean getOriginalDirty() {
		return false;
	}

	protected void dirtyChanged(boolean dirty) {
	}

	public void doLog(String message) {
	}
}

/*
 * Edits a single record in a RecordForm: the form writes each parsable change straight into the
 * record object and marks the editor dirty, doSave hands that same object to saveRecord, and
 * doCancel replaces it with a fresh result of loadRecord. loadRecord runs once when the control is
 * built and again on every cancel.
 */
package ca.ralvivio.fmedx.editor;

import ca.ralvivio.dossier.lib.BaseEditor;
import ca.ralvivio.dossier.lib.LibPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Editor of one record in a RecordForm; a save writes it through the subclass, a cancel reads it
 * again.
 */
public abstract class BaseRecordFormEditor extends BaseEditor {

	protected RecordForm recordForm;

	/**
	 * Message of the last failed save, or the text "null" when the exception carried none.
	 */
	private String errorMessage = ""; //$NON-NLS-1$

	/**
	 * The record to show, read again on a cancel.
	 */
	protected abstract Object loadRecord();

	protected abstract void saveRecord(Object record) throws Exception;

	protected abstract Class<?> getRecordClass();

	public void createMyControl(Composite parent) {
		setPartName(getTitleText());
		parent.setLayout(new GridLayout(1, false));
		recordForm = new RecordForm(parent, toolkit, getRecordClass(), true, new Runnable() {
			public void run() {
				setDirty(true);
			}
		});
		recordForm.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		recordForm.setRecord(loadRecord());
	}

	public boolean doSave() {
		try {
			// The form has already set every parsed change on this object, so nothing needs to be
			// collected first.
			saveRecord(recordForm.getRecord());
			setDirty(false);
			return true;
		} catch (Exception e) {
			errorMessage = String.valueOf(e.getMessage());
			LibPlugin.log(errorMessage, e);
			return false;
		}
	}

	public void doCancel() {
		recordForm.setRecord(loadRecord());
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

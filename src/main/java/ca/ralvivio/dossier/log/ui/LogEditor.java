/*
 * Read-only editor that shows the modification history of the IHistoryItem given as editor input.
 * A centred header with the item's name fills the top 15% of the area, with a bordered table below
 * it. Columns come from the item, and rows are added by following getPreviousModificationEntry
 * from the input back to the first entry, so the newest row comes first. Saving, cancelling,
 * logging and dirty tracking do nothing.
 */
package ca.ralvivio.dossier.log.ui;

import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.dossier.hibernate.IHistoryItem;
import ca.ralvivio.dossier.lib.BaseEditor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * The Class LogEditor.
 */
public class LogEditor extends BaseEditor {
	private Table tblHistory;

	private FormLabel lblHeader;

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.BaseEditor#doSave()
	 */
	public boolean doSave() {
		// Nothing here is editable, so save reports false.
		return false;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.BaseEditor#doCancel()
	 */
	public void doCancel() {
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.BaseEditor#getErrorMessage()
	 */
	public String getErrorMessage() {
		return ""; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.BaseEditor#getOriginalDirty()
	 */
	protected boolean getOriginalDirty() {
		return false;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.BaseEditor#doLog(java.lang.String)
	 */
	public void doLog(String action) {
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.BaseEditor#dirtyChanged(boolean)
	 */
	protected void dirtyChanged(boolean dirty) {
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.lib.BaseEditor#createMyControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createMyControl(Composite parent) {
		FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginTop = 5;
		layout.marginRight = 5;
		layout.marginLeft = 5;
		layout.marginWidth = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		parent.setLayout(layout);

		lblHeader = new FormLabel(parent, "", SWT.CENTER, toolkit); //$NON-NLS-1$

		tblHistory = new Table(parent, SWT.BORDER);

		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.bottom = new FormAttachment(15);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		lblHeader.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(15);
		data.bottom = new FormAttachment(100);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		tblHistory.setLayoutData(data);

		// Filled as soon as the controls exist, so the editor input must already be set.
		showHistory();
	}

	private IHistoryItem getHistoryItem() {
		// The cast fails if the editor input is not an IHistoryItem.
		return (IHistoryItem) getEditorInput();
	}

	private void showHistory() {
		IHistoryItem item = getHistoryItem();
		lblHeader.setText(item.getName());

		tblHistory.clearAll();
		// Column titles are taken from the input item alone and shared by every row.
		String[] columns = item.getHistoryColumns();
		for (String columnName : columns) {
			TableColumn column = new TableColumn(tblHistory, SWT.NONE);
			column.setWidth(100);
			column.setText(columnName);
		}
		tblHistory.setHeaderVisible(true);

		// Walk back through the previous modification entries
		while (item != null) {
			// Each row keeps its item as data. The loop stops at the first entry with no
			// predecessor, so a single item gives one row.
			TableItem line = new TableItem(tblHistory, SWT.NONE);
			line.setText(item.getHistoryText());
			line.setData(item);

			item = item.getPreviousModificationEntry();
		}
	}

}

/*
 * Lists the fields of a template as IFieldType rows edited through FieldTypeDialog. Double-click
 * edits a row and createNew adds one. Both refuse a field whose FieldName id is already used by
 * another row, then hand accepted changes to ListTable through updated or save. Remaining
 * ListTable hooks such as selectionChanged are left to the creator of the table.
 */
package ca.ralvivio.dossier.note.template.ui;

import ca.ralvivio.controls.ListTable;
import ca.ralvivio.dossier.hibernate.FieldName;
import ca.ralvivio.dossier.hibernate.IFieldType;
import ca.ralvivio.dossier.note.template.ui.dialog.FieldTypeDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class ListTableFields extends ListTable {

	private static final String AVERTISSEMENT = Messages.getString("ListTableFields.Avertissement"); //$NON-NLS-1$
	
	private static final String UN_FIELD__REFERENCIE_DEJA = Messages.getString("ListTableFields.UN_FIELD__REFERENCIE_DEJA"); //$NON-NLS-1$

	/**
	 * @param parent
	 * @param toolkit
	 */
	public ListTableFields(Composite parent, FormToolkit toolkit) {
		super(parent, toolkit, ListTable.RIGHT);
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable#firstItemChanged(ca.ralvivio.controls.ListTable.IListTableItem)
	 */
	@Override
	protected void firstItemChanged(IListTableItem firstItem) {
		// Do nothing
	}

	@Override
	protected void doubleClicked(IListTableItem selection) {
		FieldTypeDialog dialog = new FieldTypeDialog(this.getTable().getShell());
		dialog.setField((IFieldType) selection);
		// Captured before the dialog opens, so the rejected choice can be undone below.
		FieldName oldFieldName = ((IFieldType) selection).getField().getFieldName();
		IFieldType field = dialog.open();
		if (dialog.isOkPressed() && (field != null)) {
			boolean fieldNameExist=false;
			for (int i=0;i<getTable().getItemCount();i++){
				// Rows match on FieldName id compared as int, not on object identity. Two distinct
				// FieldName objects with id 7 count as the same field, and the edited row itself
				// is skipped.
				if ((IFieldType)getTable().getItem(i).getData()!=field && ((IFieldType)getTable().getItem(i).getData()).getField().getFieldName().getId().intValue()==field.getField().getFieldName().getId().intValue()){
					fieldNameExist=true;
					break;
				}
			}

			if (fieldNameExist)
			{

				MessageBox msg = new MessageBox(getShell(), SWT.OK);

				msg.setText(AVERTISSEMENT);
				msg.setMessage(UN_FIELD__REFERENCIE_DEJA);
				msg.open();
				// The dialog changed the field in place, so the previous field name is restored.
				field.getField().setFieldName(oldFieldName);
				return;
			}

			// Reached only when OK was pressed and no other row uses the chosen field name.
			this.updated();
		}
	}

	/**
	 * A null dialog result adds nothing. isOkPressed is not consulted here.
	 */
	public void createNew() {
		FieldTypeDialog dialog = new FieldTypeDialog(this.getTable().getShell());
		IFieldType field = dialog.open();
		if (field != null) {

			boolean fieldNameExist=false;
			for (int i=0;i<getTable().getItemCount();i++){
				// A duplicate shows the warning and returns before save, so the new field never
				// enters the table.
				if ((IFieldType)getTable().getItem(i).getData()!=field && ((IFieldType)getTable().getItem(i).getData()).getField().getFieldName().getId().intValue()==field.getField().getFieldName().getId().intValue()){
					fieldNameExist=true;
					break;
				}
			}

			if (fieldNameExist)
			{

				MessageBox msg = new MessageBox(getShell(), SWT.OK);

				msg.setText(AVERTISSEMENT);
				msg.setMessage(UN_FIELD__REFERENCIE_DEJA);
				msg.open();
				return;
			}	
			
			this.save(field);
		}
	}

}

/*
 * Edits the FieldItem entries of one field as a single-column list. Double-click edits an item and
 * createNew adds one, both through FieldItemDialog. Both reject a label that another row already
 * uses, comparing labels exactly with equals. Accepted changes are handed to ListTable through
 * updated or save.
 */
package ca.ralvivio.dossier.note.template.ui;

import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.dossier.hibernate.FieldItem;
import ca.ralvivio.dossier.hibernate.IFieldType;
import ca.ralvivio.dossier.note.template.ui.dialog.FieldItemDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class ComplexPropertyControl extends ListTable implements IPropertyControl {
	
	private static final String AVERTISSEMENT = Messages.getString("ComplexPropertyControl.Avertissement"); //$NON-NLS-1$

	private static final String UN_FIELDITEM_A_DEJA_CE_NOM = Messages.getString("ComplexPropertyControl.Un_fieldItem_a_ce_nom"); //$NON-NLS-1$

	/**
	 * Passed to every FieldItemDialog this control opens.
	 */
	private final IFieldType field;
	
	/**
	 * @param parent
	 * @param toolkit
	 * @param field
	 */
	public ComplexPropertyControl(Composite parent, FormToolkit toolkit, IFieldType field) {
		// Right-side ListTable variant with one 250-pixel column.
		super(parent, toolkit, ListTable.RIGHT);
		this.addColumn(250);
		this.field = field;
	}

	/**
	 * Forwards to ListTable's addEditionListener, which is how the editor learns of changes here.
	 */
	public void setEditionListener(IEditionListener listener) {
		this.addEditionListener(listener);
	}
	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable#selectionChanged(ca.ralvivio.controls.ListTable.IListTableItem)
	 */
	@Override
	protected void selectionChanged(ListTable.IListTableItem selection) {
		// Nothing
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable#doubleClicked(ca.ralvivio.controls.ListTable.IListTableItem)
	 */
	@Override
	protected void doubleClicked(ListTable.IListTableItem selection) {
		FieldItemDialog dialog = new FieldItemDialog(this.getTable().getShell(), this.field);
		dialog.setFieldItem((FieldItem) selection);
		// Read before the dialog opens so the label can be put back if the edit is rejected.
		String oldLabel = ((FieldItem) selection).getLabel();
		FieldItem field = dialog.open();
		if (dialog.isOkPressed() && (field != null)) {
			boolean fieldNameExist=false;
			// The identity test skips the row holding the edited item, so keeping its own label is
			// allowed. With rows "A" and "B", renaming B to "A" matches row A and is rejected.
			for (int i=0;i<getTable().getItemCount();i++){
				if ((FieldItem)getTable().getItem(i).getData()!=field && ((FieldItem)getTable().getItem(i).getData()).getLabel().equals(field.getLabel())){
					fieldNameExist=true;
					break;
				}
			}

			if (fieldNameExist)
			{

				MessageBox msg = new MessageBox(getShell(), SWT.OK);

				msg.setText(AVERTISSEMENT);
				msg.setMessage(UN_FIELDITEM_A_DEJA_CE_NOM);
				msg.open();
				// On a duplicate, the previous label is restored, the warning is shown and updated() is not called.
				field.setLabel(oldLabel);
				return;
			}		
			this.updated();
		}
	}

	/**
	 * Unlike doubleClicked, only a null result is checked here, not isOkPressed.
	 */
	public void createNew() {
		FieldItemDialog dialog = new FieldItemDialog(this.getTable().getShell(), this.field);
		FieldItem field = dialog.open();
		if (field != null) {

			boolean fieldNameExist=false;
			// The new item is not in the table yet, so it is compared against every row. A
			// duplicate shows the warning and the item is dropped without being saved.
			for (int i=0;i<getTable().getItemCount();i++){
				if ((FieldItem)getTable().getItem(i).getData()!=field && ((FieldItem)getTable().getItem(i).getData()).getLabel().equals(field.getLabel())){
					fieldNameExist=true;
					break;
				}
			}

			if (fieldNameExist)
			{

				MessageBox msg = new MessageBox(getShell(), SWT.OK);

				msg.setText(AVERTISSEMENT);
				msg.setMessage(UN_FIELDITEM_A_DEJA_CE_NOM);
				msg.open();
				return;
			}			
			
			this.save(field);
		}
	}

}

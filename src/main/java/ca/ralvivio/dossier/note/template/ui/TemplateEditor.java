/*
 * Drives the template editor screen: a table of template parts (tabTemplate), a table of the
 * selected part's fields (tabField), and a property panel built for each field's type. Selecting a
 * template fills the field table by following the stored field links, selecting a field builds its
 * property control, and every edit marks the editor dirty. Two maps keep per-field item edits
 * across field switches until doSave writes new and updated fields and item chains, then deletes
 * removed ones. Going back to a clean state empties both maps and the field status list.
 */
package ca.ralvivio.dossier.note.template.ui;

import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.ListTable.IListTableItem;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.controls.StatusList.IStatusListItem;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Field;
import ca.ralvivio.dossier.hibernate.FieldCheck;
import ca.ralvivio.dossier.hibernate.FieldCombo;
import ca.ralvivio.dossier.hibernate.FieldItem;
import ca.ralvivio.dossier.hibernate.FieldPicture;
import ca.ralvivio.dossier.hibernate.FieldRadio;
import ca.ralvivio.dossier.hibernate.FieldText;
import ca.ralvivio.dossier.hibernate.IFieldType;
import ca.ralvivio.dossier.hibernate.TemplatePart;
import ca.ralvivio.dossier.hibernate.base.BaseFieldDAO;
import ca.ralvivio.dossier.hibernate.base.BaseFieldItemDAO;
import ca.ralvivio.dossier.hibernate.base.BaseTemplatePartDAO;
import ca.ralvivio.dossier.hibernate.login.EditorLog;
import ca.ralvivio.dossier.note.template.ui.dialog.TemplatePartDialog;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.ModificationStatusManager.ModificationStatus;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableItem;

public class TemplateEditor extends BaseTemplateEditor {

	private static final String NOM_DE_TEMPLATE_DEJA_UTILISE = Messages
			.getString("TemplateEditor.NOM_DE_TEMPLATE_DEJA_UTILISE"); //$NON-NLS-1$

	/**
	 * Per field, the status list of its choice items, so switching to another field and back keeps
	 * pending item edits; filled in setPropertyControl and applied in doSave.
	 */
	private final Map<IFieldType, StatusList<?>> modificationListArray = new HashMap<IFieldType, StatusList<?>>();
	/**
	 * Maps a field (the field row's data) to the head of its edited item chain, as reported by the
	 * choice control; fillFieldItemTable prefers it over the stored chain so unsaved items stay
	 * visible.
	 */
	final Map<Object, IListTableItem> firstItemListArray = new HashMap<Object, IListTableItem>();

	/**
	 * Set only when a save fails; a later successful save does not reset it.
	 */
	private String error = ""; //$NON-NLS-1$

	/**
	 * Saves nothing and returns false when the selected template's name is already taken, keeping
	 * the message for getErrorMessage. Otherwise the template is saved first, then each field row,
	 * then the deleted fields, and the editor is marked clean.
	 */
	public boolean doSave() {
		boolean valid = false;
		TemplatePart template = (TemplatePart) tabTemplate.getSelection()[0]
				.getData();
		if (!BaseTemplatePartDAO.getInstance().isNameExist(template)) {
			template.save();
			TableItem[] item = tabField.getTable().getItems();
			// Rows are walked from last to first, so each field is saved after the fields that
			// follow it in the table.
			for (int i = item.length - 1; i > -1; i--) {
				IFieldType fieldType = (IFieldType) item[i].getData();
				FieldItem firstItem = (FieldItem) firstItemListArray.get(item[i]
						.getData());
				StatusList<?> modif = modificationListArray.get(item[i]
						.getData());
				if (tabField
						.getStatusList()
						.getStatus(fieldType)
						.equals(ModificationStatus.STATUS_NEW)) {
					// A new field gets its template link before its first save, and the Field is
					// saved before its typed record.
					fieldType.getField().setTemplatePart(template);
					fieldType.getField().save();
					fieldType.save();
				} else
					if (tabField
							.getStatusList()
							.getStatus(fieldType)
							.equals(ModificationStatus.STATUS_UPDATED)
							|| tabField
									.getStatusList()
									.getStatus(fieldType)
									.equals(ModificationStatus.STATUS_UPDATED_ORDER)) {
					fieldType.getField().save();
					fieldType.save();
				}

				// Only fields whose choice control reported a chain head have item work; modif is
				// the status list stored under the same field key in setPropertyControl.
				if (firstItem != null) {
					saveFromLast(firstItem, modif);
					for (Iterator<?> deletedObject = modif.getDeleted()
							.iterator(); deletedObject.hasNext();) {
						FieldItem fieldItem = (FieldItem) deletedObject.next();
						fieldItem.delete();
					}
					// Clearing drops the applied statuses and deletions so a later save does not
					// repeat them.
					modif.clear();
				}
			}
			// For a deleted field the whole item chain goes first, then the typed record, then the
			// Field itself.
			for (Iterator<IFieldType> deletedObject = tabField.getStatusList()
					.getDeleted().iterator(); deletedObject.hasNext();) {
				IFieldType field = deletedObject.next();
				deleteAllChildren(BaseFieldItemDAO.getInstance().findFirstFieldItem(
						field.getField()));
				field.delete();
				field.getField().delete();
			}
			setDirty(false);
			valid = true;
		} else {
			error = NOM_DE_TEMPLATE_DEJA_UTILISE;
		}
		return valid;
	}
	
	/**
	 * Reads the next link before deleting the current item, then recurses; a null start does
	 * nothing and the recursion depth equals the chain length.
	 */
	private void deleteAllChildren(FieldItem firstItem) {
		if (firstItem != null) {
			FieldItem next = firstItem.getNextItem();
			firstItem.delete();
			deleteAllChildren(next);
		}

	}

	// Saves the item chain starting from its last item
	private void saveFromLast(FieldItem firstItem, StatusList<?> modif) {
		if (firstItem.getNextItem() != null)
			saveFromLast(firstItem.getNextItem(), modif);
		ModificationStatus status = modif.getStatus(firstItem);
		if (status.equals(ModificationStatus.STATUS_NEW)
				|| status.equals(ModificationStatus.STATUS_UPDATED)
				|| status.equals(ModificationStatus.STATUS_UPDATED_ORDER)) {
			firstItem.save();
		}
	}

	@Override
	public void doNew() {
		// Pending edits are flushed through doSave(null) before a new template is created.
		if (isDirty()) {
			doSave(null);
		}
		TemplatePartDialog dialog = new TemplatePartDialog(form.getBody());
		TemplatePart template = dialog.open();
		// A null result from the dialog leaves the table unchanged.
		if (template != null) {
			TableItem item = new TableItem(tabTemplate, SWT.NONE);
			item.setText(new String[] {
					template.getName(),
					template.getIsHeadPart().intValue() == 1 ? "Head" : "Part" }); //$NON-NLS-2$
			item.setData(template);
			tabTemplate.setSelection(new TableItem[] { item });
			// SWT's setSelection sends no Selection event, so one is fired here to let the table's
			// listeners load the new template's fields.
			tabTemplate.notifyListeners(SWT.Selection, new Event());
			setDirty(true);
		}
	}

	/**
	 * Discards pending edits by reloading the template list, which also empties the field table,
	 * and clearing the property panel.
	 */
	public void doCancel() {
		fillTemplateTable();
		setPropertyControl(null);
		setDirty(false);
	}

	@Override
	public void doDelete() {
		// Requires a selected template; this and the following actions are enabled only when one
		// is selected and nothing is dirty, and each reloads the list afterwards.
		TemplatePart template = (TemplatePart) tabTemplate.getSelection()[0]
				.getData();
		template.delete();
		fillTemplateTable();
	}

	@Override
	public void doIsDisable() {
		TemplatePart template = (TemplatePart) tabTemplate.getSelection()[0]
				.getData();
		template.disable();
		fillTemplateTable();
	}

	@Override
	public void doCopy() {
		TemplatePart template = (TemplatePart) tabTemplate.getSelection()[0]
				.getData();
		template.copy();
		fillTemplateTable();
	}

	@Override
	public void doExport() {
		TemplatePart template = (TemplatePart) tabTemplate.getSelection()[0]
				.getData();
		template.exportInXml();
		fillTemplateTable();
	}

	@Override
	public void doImport() {
		// Import needs no selection; the list is reloaded to show what was added.
		DossierHibernatePlugin.doTemplateImport(null);
		fillTemplateTable();
	}

	@Override
	protected void setPropertyControl(Composite parent, IFieldType field) {
		IPropertyControl control = null;
		boolean fieldHasControl = true;
		if (field instanceof FieldPicture) {
			control = new PicturePropertyControl(parent, (FieldPicture) field,
					toolkit);
		} else if (field instanceof FieldText) {
			control = new TextPropertyControl(parent, (FieldText) field,
					toolkit);
		} else if ((field instanceof FieldCombo)
				|| (field instanceof FieldRadio)
				|| (field instanceof FieldCheck)) {
			control =
					new ComplexPropertyControl(parent, toolkit, field) {

						protected boolean isNewEnabled() {
							return true;
						}

						// Records the new chain head for the selected field, which doSave and
						// fillFieldItemTable read.
						protected void firstItemChanged(IListTableItem firstItem) {
							firstItemListArray.put(tabField.getTable()
									.getSelection()[0].getData(), firstItem);
						}

						protected boolean btnDeleteSelected(
								IListTableItem obj) {
							return true;
						}
					};
			fillFieldItemTable((ComplexPropertyControl) control);
			StatusList<?> modificationList = modificationListArray.get(field);
			if (modificationList != null) {
				((ComplexPropertyControl) control)
						.setStatusList(modificationList);
			} else {
				modificationListArray
						.put(
								field,
								((ComplexPropertyControl) control)
										.getStatusList());
			}
			((ComplexPropertyControl) control).refreshButton();
		} else {
			fieldHasControl = false;
		}
		// Every edit marks the editor dirty (or temporarily dirty) and flags the selected field
		// row as updated, so doSave saves it.
		if (fieldHasControl && control != null) {
			control.setEditionListener(new IEditionListener() {

				@Override
				public void editionStateChanged(boolean edition,
						boolean isTemp) {
					if (isTemp) {
						setTempDirty(edition);
					} else {
						setDirty(edition);
					}
					((IStatusListItem) tabField.getTable().getSelection()[0]
							.getData()).setUpdated();
				}

			});
			toolkit.adapt((Composite) control);
			// Packing lays out the new panel inside the parent, and restoring the earlier size
			// keeps the parent's area in the editor unchanged.
			Point size = parent.getSize();
			parent.pack();
			parent.setSize(size);
		}
	}

	@Override
	protected void fillTemplateTable() {
		tabTemplate.removeAll();
		List<TemplatePart> lstTemplate = null;
		if (chkShowTemplatePart.getSelection()) {
			lstTemplate = BaseTemplatePartDAO.getInstance().findAll();
		} else {
			lstTemplate = BaseTemplatePartDAO.getInstance().findTemplateHead();
		}
		for (int i = 0; i < lstTemplate.size(); i++) {
			TemplatePart template = lstTemplate.get(i);
			if (template.getIsDeleted().intValue() == 0) {
				TableItem item = new TableItem(tabTemplate, SWT.NONE);
				item.setText(new String[] {
						template.getName(),
						template.getIsHeadPart().intValue() == 1 ? "Head" : "Part" }); //$NON-NLS-2$
				item.setData(template);
			}
		}
		tabField.refreshButton();
		tabField.getTable().removeAll();
	}

	@Override
	protected void fillFieldTable() {
		tabField.getTable().removeAll();
		TemplatePart template = (TemplatePart) tabTemplate.getSelection()[0]
				.getData();
		Field field = null;
		if (template.getId() != null) {
			field = BaseFieldDAO.getInstance().findFirstField(template);
		}
		if (field == null) {
			setPropertyControl(null);
		}
		while (field != null) {
			IFieldType fieldType = BaseFieldDAO.getInstance().getFieldType(
					field);
			tabField.addItem(fieldType);
			field = field.getNextField();
		}
		if (tabField.getTable().getItemCount() > 0) {
			tabField.getTable().select(0);
			tabField.getTable().notifyListeners(SWT.Selection, new Event());
		}
	}

	/**
	 * A field with no edited chain and a null id shows an empty table, since there is nothing
	 * stored to load.
	 */
	protected void fillFieldItemTable(ComplexPropertyControl control) {
		control.getTable().removeAll();
		FieldItem item = (FieldItem) firstItemListArray.get(tabField.getTable()
				.getSelection()[0].getData());
		if (item == null) {
			Field field = ((IFieldType) tabField.getTable().getSelection()[0]
					.getData()).getField();
			if (field.getId() != null) {
				item = BaseFieldItemDAO.getInstance().findFirstFieldItem(field);
			}
		}
		while (item != null) {
			control.addItem(item);
			item = item.getNextItem();
		}
	}

	@Override
	protected void templateSelectionChanged() {
		fillFieldTable();
		// Whole-template actions need a selection and no pending edits.
		btnDelete.setEnabled(!dirty
				&& tabTemplate.getSelectionCount() > 0);
		btnCopy.setEnabled(!dirty
				&& tabTemplate.getSelectionCount() > 0);
		btnExport.setEnabled(!dirty
				&& tabTemplate.getSelectionCount() > 0);
		btnDisable.setEnabled(!dirty
				&& tabTemplate.getSelectionCount() > 0);
		tabField.refreshButton();
	}

	@Override
	protected void editTemplate() {
		TemplatePartDialog dialog = new TemplatePartDialog(form.getBody());
		dialog.setTemplate((TemplatePart) tabTemplate.getSelection()[0]
				.getData());
		TemplatePart template = dialog.open();
		if (dialog.isOkPressed()) {
			tabTemplate.getSelection()[0].setText(new String[] {
					template.getName(),
					template.getIsHeadPart().intValue() == 1 ? "Head" : "Part" }); //$NON-NLS-2$
			setDirty(true);
		}
	}

	/**
	 * While edits are pending, the template table and template actions are locked and only save
	 * and cancel are enabled. When the state turns clean, the per-field edit maps and the field
	 * status list are emptied, so the next template starts with no carried-over changes.
	 */
	protected void dirtyChanged(boolean dirty) {
		if (tabTemplate != null) {
			tabTemplate.setEnabled(!dirty);
			btnCancel.setEnabled(dirty);
			btnNew.setEnabled(!dirty);
			btnSave.setEnabled(dirty);
			btnExport.setEnabled(!dirty
					&& tabTemplate.getSelectionCount() > 0);
			btnDelete.setEnabled(!dirty
					&& tabTemplate.getSelectionCount() > 0);
			btnCopy.setEnabled(!dirty
					&& tabTemplate.getSelectionCount() > 0);
			btnDisable.setEnabled(!dirty
					&& tabTemplate.getSelectionCount() > 0);
			chkShowTemplatePart.setEnabled(!dirty);
			if (!dirty) {
				modificationListArray.clear();
				firstItemListArray.clear();
				tabField.getStatusList().clear();
			}
		}
	}

    /**
     * Empty until a save fails on a duplicate name.
     */
    public String getErrorMessage() {
        return error;
    }
    
    @Override
    public void doLog(String action) {
        EditorLog editorLog = new EditorLog();
        editorLog.setAccessLog(DossierHibernatePlugin.getLogInAccessLog());
        editorLog.setDate(new Long(Calendar.getInstance().getTimeInMillis()));
        editorLog.setValue(new StringBuilder("\ufffdditeur de template: ").append(action).toString()); //$NON-NLS-1$
        editorLog.save();
    }
    
    /**
     * This editor always reports false here.
     */
    protected boolean getOriginalDirty() {
        return false;
    }
}

/*
 * Field control with type code 2 that wraps a Field. Its first flag and next pointer are read from
 * and written to the wrapped Field, so list order is stored on the Field rows. It is stored
 * through its own DAO and reports its pending change through the merged status codes.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.SerializationUtils;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseFieldCombo;
import ca.ralvivio.dossier.hibernate.base.BaseFieldComboDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

public class FieldCombo extends BaseFieldCombo implements IFieldType {
	private static final long serialVersionUID = 1L;
	private int modifiedStatus = 0;
	/**
	 * Type code returned by getFieldType.
	 */
	public static final int TYPE = 2;

	public FieldCombo() {
		super();
	}

	public FieldCombo(Integer id) {
		super(id);
	}

	public FieldCombo(Integer id, Field field) {
		super(id, field);
	}

	public _RootDAO getDAO() {
		return BaseFieldComboDAO.getInstance();
	}

	public int getFieldType() {
		return TYPE;
	}

	public Integer getIsFirst() {
		// Read from the wrapped Field, so getField must not be null.
		return getField().getFirstControl();
	}

	public Object getNext() {
		return getField().getNextField();
	}

	public void setIsFirst(Integer isFirst) {
		getField().setFirstControl(isFirst);
	}

	public void setNext(Object next) {
		// next may be any IFieldType and its Field is stored, so the chain links Field objects,
		// not wrappers; null clears the link.
		if (next != null) {
			next = ((IFieldType) next).getField();
		}
		getField().setNextField((Field) next);
	}

	public String[] getListText() {
		return new String[] { getField().getLabel(), getField().getFieldName().getName() };
	}

	public String getToolTipText() {
		String text = "";
		for (int i = 0; i < getListText().length; i++) {
			// Each column is followed by three spaces.
			text = new StringBuilder( text ).append( getListText()[i] ).append( "   ").toString();
		}
		return text;
	}

	public ListTable.IListTableItem cloneMe() {
		// Goes through SerializationUtils.clone, while copyTo hands the same Field reference to
		// the copy.
		return (ListTable.IListTableItem) SerializationUtils.clone(this);
	}

	public void copyTo(ListTable.IListTableItem item) {
		FieldCombo copy = (FieldCombo) item;
		copy.setField(getField());
		copy.setId(getId());
		// The copy already shares this Field, so this writes the value the Field already holds.
		copy.setIsFirst(getIsFirst());
	}

	public void save() {
		BaseFieldComboDAO.getInstance().saveOrUpdate(this);
	}

	public void delete() {
		BaseFieldComboDAO.getInstance().delete(this);
	}

	public int getModifiedStatus() {
		return modifiedStatus;
	}

	public void setModifiedStatus(int status) {
		// Merges with the current code instead of overwriting it; codes are 1 new, 2 updated, 3
		// deleted, 5 order changed.
		this.modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), status);
	}

	public void update() {
		save();
	}

	public void updateOrder() {
		update();
	}

	public void setDeleted() {
		setModifiedStatus(3);
	}

	public void setNew() {
		setModifiedStatus(1);
	}

	public void setUpdated() {
		setModifiedStatus(2);
	}

	public void setUpdatedOrder() {
		setModifiedStatus(5);
	}

}

/*
 * FieldPicture wraps a Field row as an item of a list table, with type code 4. Its first-flag and
 * next-link properties live on the wrapped Field, not on this object, and its list columns come
 * from the Field's label and field name. Saving and deleting go through the BaseFieldPictureDAO
 * singleton. A status kept in memory is merged through StatusList.modifyStatus by the set* status
 * methods.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.SerializationUtils;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseFieldPicture;
import ca.ralvivio.dossier.hibernate.base.BaseFieldPictureDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

public class FieldPicture extends BaseFieldPicture implements IFieldType {

	private static final long serialVersionUID = 1L;
	private int modifiedStatus;
	public static final int TYPE = 4;

	/*[CONSTRUCTOR MARKER BEGIN]*/
	public FieldPicture () {
		super();
		// Starts at 0, the value merged with the first status change.
		modifiedStatus = 0;
	}

	/**
	 * Constructor for primary key
	 */
	public FieldPicture (java.lang.Integer id) {
		super(id);
		modifiedStatus = 0;
	}

	/**
	 * Constructor for required fields
	 */
	public FieldPicture (
		java.lang.Integer id,
		ca.ralvivio.dossier.hibernate.Field field) {

		super (
			id,
			field);
		modifiedStatus = 0;
	}


	public _RootDAO getDAO() {
		return BaseFieldPictureDAO.getInstance();
	}
	public int getFieldType() {
		return FieldPicture.TYPE;
	}

	public Integer getIsFirst() {
		return getField().getFirstControl();
	}

	public Object getNext() {
		return getField().getNextField();
	}

	public void setIsFirst(Integer isFirst) {
		getField().setFirstControl(isFirst);
	}

	public void setNext(Object next) {
		if (next != null) {
			// The chain links Field rows, not wrappers, so any IFieldType is unwrapped to its
			// Field first; a null clears the link.
			next = ((IFieldType) next).getField();
		}
		getField().setNextField((Field) next);
	}

	public String[] getListText() {
		String[] ret = new String[2];
		ret[0] = getField().getLabel();
		ret[1] = getField().getFieldName().getName();
		return ret;
	}

	public String getToolTipText() {
		String ret = "";
		// getListText builds a fresh array on each call; label "Age" and field name "age" give
		// "Age   age   ", with a trailing separator.
		for (int i = 0; i < getListText().length; i++) {
			ret += getListText()[i] + "   ";
		}
		return ret;
	}

	public ListTable.IListTableItem cloneMe() {
		return (ListTable.IListTableItem) SerializationUtils.clone(this);
	}

	public void copyTo(ListTable.IListTableItem item) {
		FieldPicture copy = (FieldPicture) item;
		copy.setField(getField());
		copy.setId(getId());
		// After the setField call above, the copy shares this Field, so this writes the same flag
		// back onto that shared Field.
		copy.setIsFirst(getIsFirst());
	}

	/**
	 * Method called to save an item to the appropriate storage device.
	 */
	public void save() {
		BaseFieldPictureDAO.getInstance().saveOrUpdate(this);
	}

	/**
	 * Method called to delete an item from the appropriate storage device.
	 */
	public void delete() {
		BaseFieldPictureDAO.getInstance().delete(this);
	}

	public int getModifiedStatus() {
		return modifiedStatus;
	}

	/**
	 * Modifies the status of the object.
	 * @param status a combination of {@link StatusList#NEW}, {@link StatusList#DELETED}, {@link StatusList#UPDATED}, etc.
	 */
	public void setModifiedStatus(int status) {
		// The current status is passed in so the new status is merged with it rather than
		// replacing it.
		modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), status);
	}

	public void update() {
		save();
	}

	public void updateOrder() {
		// Reordering saves the whole object, the same as update.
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

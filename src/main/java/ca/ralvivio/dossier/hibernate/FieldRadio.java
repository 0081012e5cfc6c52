package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.SerializationUtils;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseFieldRadio;
import ca.ralvivio.dossier.hibernate.base.BaseFieldRadioDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

/**
 * Groups some parameters used to manipulate radio buttons.
 * 
 * @see ca.ralvivio.dossier.hibernate.Field
 */
public class FieldRadio extends BaseFieldRadio implements IFieldType {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts at 0 in every constructor, so nothing is pending until setNew or another status
	 * setter is called.
	 */
	private int modifiedStatus;
	/**
	 * Type that this field represents.
	 */
	public static final int TYPE = 1;

	/*[CONSTRUCTOR MARKER BEGIN]*/
	public FieldRadio () {
		super();
		modifiedStatus = 0;
	}

	/**
	 * Constructor for primary key
	 */
	public FieldRadio (java.lang.Integer id) {
		super(id);
		modifiedStatus = 0;
	}

	/**
	 * Constructor for required fields
	 */
	public FieldRadio (
		java.lang.Integer id,
		ca.ralvivio.dossier.hibernate.Field field) {

		super(
			id,
			field);
		modifiedStatus = 0;
	}

	public _RootDAO getDAO() {
		return BaseFieldRadioDAO.getInstance();
	}

	public int getFieldType() {
		return FieldRadio.TYPE;
	}

	/**
	 * The first flag is stored on the Field, so getField() must be non-null here and in
	 * setIsFirst.
	 */
	public Integer getIsFirst() {
		return getField().getFirstControl();
	}

	public Object getNext() {
		return getField().getNextField();
	}

	public void setIsFirst(Integer isFirst) {
		getField().setFirstControl(isFirst);
	}

	/**
	 * Links are held between Field objects: a wrapper passed in is reduced to its Field, and null
	 * clears the link.
	 */
	public void setNext(Object next) {
		if (next != null) {
			next = ((IFieldType) next).getField();
		}
		getField().setNextField((Field) next);
	}

	/**
	 * Label first, then the name of the field's FieldName; getFieldName() must be non-null.
	 */
	public String[] getListText() {
		String[] ret = new String[2];
		ret[0] = getField().getLabel();
		ret[1] = getField().getFieldName().getName();
		return ret;
	}

	public String getToolTipText() {
		String ret = "";
		// Each entry is followed by three spaces, including the last, so the text always ends in
		// spaces.
		for (int i = 0; i < getListText().length; i++) {
			ret += getListText()[i] + "   ";
		}
		return ret;
	}

	public ListTable.IListTableItem cloneMe() {
		return (ListTable.IListTableItem) SerializationUtils.clone(this);
	}

	/**
	 * The Field is copied before isFirst because setIsFirst writes through the copy's Field.
	 */
	public void copyTo(ListTable.IListTableItem item) {
		FieldRadio copy = (FieldRadio) item;
		copy.setField(getField());
		copy.setId(getId());
		copy.setIsFirst(getIsFirst());
	}

	/**
	 * @see ca.ralvivio.dossier.hibernate.IPersistable#save()
	 */
	public void save() {
		BaseFieldRadioDAO.getInstance().saveOrUpdate(this);
	}

	/**
	 * @see ca.ralvivio.dossier.hibernate.IPersistable#delete()
	 */
	public void delete() {
		BaseFieldRadioDAO.getInstance().delete(this);
	}

	/**
	 * Gets the modified status of this object.
	 * @see StatusList#NEW
	 * @see StatusList#DELETED
	 * @see StatusList#UPDATED
	 * @see StatusList#UPDATED_ORDER
	 * @return the current status.
	 */
	public int getModifiedStatus() {
		return modifiedStatus;
	}

	/**
	 * Modifies the status of the object.
	 * @param status a combination of {@link StatusList#NEW}, {@link StatusList#DELETED}, {@link StatusList#UPDATED}, etc.
	 */
	public void setModifiedStatus(int status) {
		// The status is combined with the current one by StatusList.modifyStatus rather than
		// overwritten.
		modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), status);
	}

	/**
	 * @see ca.ralvivio.dossier.hibernate.IPersistable#update()
	 */
	public void update() {
		save();
	}

	/**
	 * @see ca.ralvivio.dossier.hibernate.IPersistable#updateOrder()
	 */
	public void updateOrder() {
		update();
	}

	/**
	 * @see ca.ralvivio.dossier.hibernate.IPersistable#setDeleted()
	 */
	public void setDeleted() {
		setModifiedStatus(3);
	}

	/**
	 * @see ca.ralvivio.dossier.hibernate.IPersistable#setNew()
	 */
	public void setNew() {
		setModifiedStatus(1);
	}

	/**
	 * @see ca.ralvivio.dossier.hibernate.IPersistable#setUpdated()
	 */
	public void setUpdated() {
		setModifiedStatus(2);
	}

	public void setUpdatedOrder() {
		setModifiedStatus(5);
	}

}

package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.SerializationUtils;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseFieldText;
import ca.ralvivio.dossier.hibernate.base.BaseFieldTextDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;

/**
 * Groups some parameters used to manipulate text fields.
 * 
 * @see ca.ralvivio.dossier.hibernate.Field
 */
public class FieldText extends BaseFieldText implements IFieldType {

	/**
	 * Type : entiers. This field will only accept numeric characters and will
	 * be viewed on screens and printouts as being numeric.
	 */
	public static final int TYPE_NUMERIQUE = 0;

	/**
	 * Type : alpha-numérique. This field will only pick up digits, characters
	 * and punctuation marks and will be viewed as alphanumeric on screens and
	 * printouts.
	 */
	public static final int TYPE_ALPHA_NUM = 1;

	/**
	 * Type : alphabétique. This field will only accept alphabetic characters
	 * and will be viewed as alphabetic on screens and printouts.
	 */
	public static final int TYPE_ALPHABETIC = 2;

	/**
	 * Type : décimaux. This field will only accept numbers and all characters
	 * that fill this nomination, such as the decimal point, positive and
	 * negative signs.
	 */
	public static final int TYPE_DECIMAL = 3;

	/**
	 * Type : masqué. This field will be treated based on a mask that will be
	 * defined elsewhere.
	 */
	public static final int TYPE_MASKED = 4;

	/**
	 * Type : date. The field will contain a date.
	 */
	public static final int TYPE_DATE = 5;

	/**
	 * Type : completion proposal. The field will contain a proposal for
	 * completion feature.
	 */
	public static final int TYPE_COMPLETION_PROPOSAL = 6;

	/**
	 * Type that the field represents.
	 */
	public static final int TYPE = 0;
	/**
	 * The TYPE constant names the kind of field (FieldRadio uses 1, FieldPicture 4). It is
	 * unrelated to the value-type constants above, although TYPE_NUMERIQUE is also 0.
	 */
	private int modifiedStatus;

	private static final long serialVersionUID = 1L;

	/*[CONSTRUCTOR MARKER BEGIN]*/
	public FieldText () {
		super();
		modifiedStatus = 0;
	}

	/**
	 * Constructor for primary key
	 */
	public FieldText (java.lang.Integer id) {
		super(id);
		modifiedStatus = 0;
	}

	/**
	 * Constructor for required fields
	 */
	public FieldText (
		java.lang.Integer id,
		ca.ralvivio.dossier.hibernate.Field field,
		java.lang.Integer valueType,
		java.lang.Integer lengthMax,
		java.lang.Integer lengthMin) {

		super (
			id,
			field,
			valueType,
			lengthMax,
			lengthMin);
		modifiedStatus = 0;
	}

	/**
	 * @see ca.ralvivio.dossier.hibernate.base.BaseFieldText#initialize()
	 */
	protected void initialize() {
		// Defaults: alphanumeric, up to 32000 characters with no minimum, an empty mask, and a
		// not-null flag of 1.
		setValueType(new Integer(TYPE_ALPHA_NUM));
		setLengthMax(new Integer(32000));
		setLengthMin(new Integer(0));
		setMask(""); //$NON-NLS-1$
		setNotNull(new Integer(1));
	}

	/**
	 * @see ca.ralvivio.dossier.hibernate.IFieldType#getDAO()
	 */
	public _RootDAO getDAO() {
		return BaseFieldTextDAO.getInstance();
	}
	/**
	 * @see ca.ralvivio.dossier.hibernate.IFieldType#getFieldType()
	 */
	public int getFieldType() {
		return FieldText.TYPE;
	}

	/**
	 * @see ca.ralvivio.dossier.hibernate.IFieldType#getIsFirst()
	 */
	public Integer getIsFirst() {
		return getField().getFirstControl();
	}

	/**
	 * @see ca.ralvivio.dossier.hibernate.IFieldType#getNext()
	 */
	public Object getNext() {
		return getField().getNextField();
	}

	/**
	 * @see ca.ralvivio.dossier.hibernate.IFieldType#setIsFirst(java.lang.Integer)
	 */
	public void setIsFirst(Integer isFirst) {
		getField().setFirstControl(isFirst);
	}

	/**
	 * @see ca.ralvivio.dossier.hibernate.IFieldType#setNext(java.lang.Object)
	 */
	public void setNext(Object next) {
		// The next link is kept on the Field, so a wrapper passed in is reduced to its Field; null
		// clears the link.
		if (next != null) {
			next = ((IFieldType) next).getField();
		}
		getField().setNextField((Field) next);
	}

	/**
	 * @see ca.ralvivio.dossier.hibernate.IFieldType#getListText()
	 */
	public String[] getListText() {
		String[] ret = new String[2];
		ret[0] = getField().getLabel();
		ret[1] = getField().getFieldName().getName();
		return ret;
	}

	public String getToolTipText() {
		String ret = ""; //$NON-NLS-1$
		for (int i = 0; i < getListText().length; i++) {
			// Every entry is followed by three spaces, the last one included.
			ret += getListText()[i] + "   "; //$NON-NLS-1$
		}
		return ret;
	}

	/**
	 * @see ca.ralvivio.dossier.hibernate.IFieldType#cloneMe()
	 */
	public ListTable.IListTableItem cloneMe() {
		return (ListTable.IListTableItem) SerializationUtils.clone(this);
	}

	/**
	 * @see ca.ralvivio.dossier.hibernate.IFieldType#copyTo(ca.ralvivio.controls.ListTable.IListTableItem)
	 */
	public void copyTo(ListTable.IListTableItem item) {
		// Every column is copied. The Field is set before isFirst because setIsFirst writes to the
		// copy's Field.
		FieldText copy = (FieldText) item;
		copy.setCompletionProposal(getCompletionProposal());
		copy.setField(getField());
		copy.setId(getId());
		copy.setIsFirst(getIsFirst());
		copy.setLengthMax(getLengthMax());
		copy.setLengthMin(getLengthMin());
		copy.setMask(getMask());
		copy.setNotNull(getNotNull());
		copy.setValueType(getValueType());
	}

	/**
	 * @see ca.ralvivio.dossier.hibernate.IPersistable#save()
	 */
	public void save() {
		// A completion-proposal field without a proposal type gets one named after its label.
		// Nothing is created when a type is already set. getValueType() must be non-null.
		if (getValueType().intValue() == TYPE_COMPLETION_PROPOSAL && getCompletionProposal() == null) {
			CompletionProposalType completionProposalType = new CompletionProposalType();

			completionProposalType.setCompletionProposalTypeName(getField().getLabel());
			completionProposalType.setShowInPreferences(new Integer(1));
			// The new type is saved before this field, so the reference written below points to a
			// row that already exists.
			completionProposalType.save();

			setCompletionProposal(completionProposalType);
		}
		// Runs for every value type, whether or not a proposal type was created above.
		BaseFieldTextDAO.getInstance().saveOrUpdate(this);
	}

	/**
	 * @see ca.ralvivio.dossier.hibernate.IPersistable#delete()
	 */
	public void delete() {
		BaseFieldTextDAO.getInstance().delete(this);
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
		// The requested status is merged with the current one by StatusList.modifyStatus instead
		// of replacing it.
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

	/**
	 * @see ca.ralvivio.dossier.hibernate.IPersistable#setUpdatedOrder()
	 */
	public void setUpdatedOrder() {
		setModifiedStatus(5);
	}

}

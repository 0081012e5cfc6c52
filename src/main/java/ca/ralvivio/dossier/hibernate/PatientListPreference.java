/*
 * Persists one column choice for the patient list. The integer `item` indexes `ITEM_TEXT`, which
 * supplies the column's label, and each preference links to another through `getNext`/`setNext`.
 * Besides the Eclipse editor-input methods, which return fixed stub values, it fulfils the
 * list-table item contract. `cloneMe`/`copyTo` make working copies, `modifiedStatus` accumulates
 * pending-change flags through `StatusList.modifyStatus`, and `save`, `delete` and `update` go
 * through the DAO singleton.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BasePatientListPreference;
import ca.ralvivio.dossier.hibernate.base.BasePatientListPreferenceDAO;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * An element to be shown as a column in the patient list
 */
public class PatientListPreference extends BasePatientListPreference implements IEditorInput, ListTable.ISortedTableItem {

	/**
	 * Column labels come from the message bundle; their order in `ITEM_TEXT` must match the
	 * `ITEM_*` index constants below.
	 */
	private static final String NOM = Messages.getString("PatientListPreference.NOM"); //$NON-NLS-1$
	private static final String NAM = Messages.getString("PatientListPreference.NAM"); //$NON-NLS-1$
	private static final String NO_DOSSIER = Messages.getString("PatientListPreference.NO_DOSSIER"); //$NON-NLS-1$
	private static final String DATE_DE_NAISSANCE = Messages.getString("PatientListPreference.DATE_DE_NAISSANCE"); //$NON-NLS-1$
	private static final String CODE_POSTAL = Messages.getString("PatientListPreference.CODE_POSTAL"); //$NON-NLS-1$
	private static final String NO_TELEPHONE = Messages.getString("PatientListPreference.NO_TELEPHONE"); //$NON-NLS-1$
	private static final String STATUS_GMF = Messages.getString("PatientListPreference.STATUS_GMF"); //$NON-NLS-1$
	private static final String EXP_CAM = Messages.getString("PatientListPreference.EXP_CAM"); //$NON-NLS-1$
	private static final String LAST_ECM = Messages.getString("PatientListPreference.LAST_ECM"); //$NON-NLS-1$
	private static final String MD_FAM = Messages.getString("PatientListPreference.MD_FAM"); //$NON-NLS-1$
	private static final String NOTE_RDVS = Messages.getString("PatientListPreference.NOTE_RDVS"); //$NON-NLS-1$
	private static final String AGE = Messages.getString("EncounterReportRenderer.AGE");
	private static final long serialVersionUID = 1L;
	/**
	 * Pending-change flags for the list table, starting at 0; `setModifiedStatus` merges new flags
	 * into this value instead of overwriting it.
	 */
	private int modifiedStatus = 0;
	
	/**
	 * Shared object handed out by `getInstance`, created on first request.
	 */
	private static PatientListPreference instance;
	/**
	 * Indexed by `getItem()`; for example item 3 (`ITEM_BIRTH_DATE`) yields the
	 * `DATE_DE_NAISSANCE` label, so a new column needs a label here at the same position as its
	 * new index constant.
	 */
	public static final String ITEM_TEXT[] = {NOM, NAM, NO_DOSSIER, DATE_DE_NAISSANCE, CODE_POSTAL, NO_TELEPHONE, STATUS_GMF, EXP_CAM, LAST_ECM, MD_FAM, NOTE_RDVS, AGE};
	
	public static final int ITEM_NAME				=	0;
	public static final int ITEM_NAM				=	1;
	public static final int ITEM_NO_DOSSIER			=	2;
	public static final int ITEM_BIRTH_DATE			=	3;
	public static final int ITEM_POSTAL_CODE		=	4;
	public static final int ITEM_NO_TEL				=	5;
	public static final int ITEM_STATUS_GMF			=	6;
	public static final int ITEM_EXPCAM				=	7;
	public static final int ITEM_LAST_ECM			=	8;
	public static final int ITEM_MD_FAM				=	9;
	public static final int ITEM_NOTE_RDVS			=	10;
	public static final int ITEM_AGE				=	11;
/*[CONSTRUCTOR MARKER BEGIN]*/
	public PatientListPreference () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public PatientListPreference (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public PatientListPreference (
		java.lang.Integer id,
		java.lang.Integer item,
		java.lang.Integer isFirst) {

		super (
			id,
			item,
			isFirst);
	}

/*[CONSTRUCTOR MARKER END]*/

	
	public static PatientListPreference getInstance() {
		// The first call creates the object, and every later call returns that same object.
		if (null == instance) {
			instance = new PatientListPreference();
		}
		return instance;
	}

	@Override
	protected void initialize() {
		// Overrides the base-class hook so that `isFirst` defaults to 0 rather than staying null.
		setIsFirst(new Integer(0));
	}

	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return "Le nom";
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return "Le Tooltip";
	}

	public Object getAdapter(Class adapter) {
		return null;
	}

	/**
	 * The next link is exposed as `Object` for the list-table interface; `setNext` casts it back,
	 * so passing any other type throws `ClassCastException`.
	 */
	public Object getNext() {
		return getNextPatientListPreference();
	}

	public void setNext(Object next) {
		setNextPatientListPreference((PatientListPreference )next);
	}

	public String[] getListText() {
		// Produces a single-cell row; `item` must be non-null and within 0..11, or the lookup
		// fails.
		return new String[] {ITEM_TEXT[getItem().intValue()]};
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Two persisted preferences are equal when their ids match, and otherwise only identity
		// counts; two unsaved objects with the same item are not equal.
		if (null == obj) {
			return false;
		}
		if (!(obj instanceof PatientListPreference)) {
			return false;
		} else {
			PatientListPreference pt = (PatientListPreference)obj;
			if (null != getId() && null != pt.getId()) {	
				return getId().equals(pt.getId());
			} else {
				if (this == obj) {
					return true;
				} else {
					return false;
				}
			}
		}
	}

	public ListTable.IListTableItem cloneMe() {
		// Because `copyTo` also copies the id, a clone of a saved preference equals the original
		// under `equals`.
		PatientListPreference retour = new PatientListPreference();
		copyTo(retour);
		return retour;
	}

	public void copyTo(ListTable.IListTableItem another) {
		PatientListPreference ptt = (PatientListPreference)another;
		// The id is copied, so the copy maps to the same row; the next reference is shared, not
		// duplicated, and `modifiedStatus` is not copied.
		ptt.setId(getId());
		ptt.setIdUser(getIdUser());
		ptt.setIsFirst(getIsFirst());
		ptt.setItem(getItem());
		ptt.setNext(getNext());
	}

	public void save() {
		// Both inserting a new row and updating an existing one go through the DAO's
		// `saveOrUpdate`.
		BasePatientListPreferenceDAO.getInstance().saveOrUpdate(this);
	}

	public void delete() {
		// A preference without an id has no stored row, so deleting it does nothing.
		if (getId() != null) {
			BasePatientListPreferenceDAO.getInstance().delete(this);
		}
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#getModifiedStatus()
	 */
	public int getModifiedStatus() {
		return modifiedStatus;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#setModifiedStatus(int)
	 */
	public void setModifiedStatus(int modifiedStatus) {
		// The new flag is combined with the current one by `StatusList.modifyStatus` rather than
		// replacing it.
		this.modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), modifiedStatus);
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#update()
	 */
	public void update() {
		save();
	}

	/**
	 * An order change is persisted by the same full save as `update`.
	 */
	public void updateOrder() {
		update();
	}
	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#setDeleted()
	 */
	public void setDeleted() {
		// Status codes passed to `StatusList`: 1 new, 2 updated, 3 deleted, 5 order changed.
		setModifiedStatus(3);
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#setNew()
	 */
	public void setNew() {
		setModifiedStatus(1);
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#setUpdated()
	 */
	public void setUpdated() {
		setModifiedStatus(2);
	}

	public void setUpdatedOrder() {
		setModifiedStatus(5);
	}

}

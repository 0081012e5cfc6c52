/*
 * Wraps the persisted link between a patient and a drug store so a ListTable can show it, check
 * it, copy it and save it as a row. The table reads getListText and getToolTipText for display and
 * calls valid, then getErrors, for messages. It marks changes through the set* status methods
 * before calling save, update or delete.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;
import ca.ralvivio.ofys.status.Status;
import ca.ralvivio.SerializationUtils;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BasePatientDrugStore;
import ca.ralvivio.dossier.hibernate.base.BasePatientDrugStoreDAO;

public class PatientDrugStore extends BasePatientDrugStore implements ListTable.IListTableItem {

	/**
	 * Localized message, read once when the class loads, that valid adds when no drug store is
	 * chosen.
	 */
	private static final String SELECTIONNEZ_PHARMACIE = Messages
			.getString("PatientDrugStore.SELECTIONNEZ_PHARMACIE"); //$NON-NLS-1$
	private static final long serialVersionUID = 1L;
	/**
	 * Rebuilt by each call to valid and returned unchanged by getErrors.
	 */
	private String szErrors = "";
	/**
	 * Change state for the list table, changed only through setModifiedStatus.
	 */
	private int modifiedStatus = 0;

	public PatientDrugStore() {
		super();
	}

	public PatientDrugStore(Integer id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public PatientDrugStore(Integer id, Patient patient, Department drugstore) {

		super(id, patient, drugstore);
	}

	public void initialize() {
	}

	/**
	 * Retourne la liste des valeurs pour l'affichage
	 * 
	 * @return String[]
	 */
	public String[] getListText() {
		// This reads the drug store's health care facility, so both must be set. The phone is
		// formatted only when it has exactly ten characters: 5145551234 becomes (514) 555-1234,
		// and any other length leaves the column empty.
		String phone = "";
		if (getDrugStore().getHealthCareFacility().getPhonenumber1() != null
				&& getDrugStore().getHealthCareFacility().getPhonenumber1()
						.length() == 10) {
			phone = getDrugStore().getHealthCareFacility().getPhonenumber1();
			phone = "(" + phone.substring(0, 3) + ") " + phone.substring(3, 6)
					+ "-" + phone.substring(6, 10);
		}

		return new String[] { getDrugStore().getCompleteName(), phone };
	}

	public String getToolTipText() {

		// Each column is followed by three spaces, and getListText is rebuilt on each pass.
		String text = "";
		for (int i = 0; i < getListText().length; i++) {
			text += getListText()[i] + "   ";
		}
		return text;

	}

	/**
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#valid()
	 */
	public MultiStatus valid() {
		boolean valid = true;
		// Cleared first so that messages from an earlier call do not carry over.
		szErrors = "";
		if (getDrugStore() == null) {
			this.szErrors += SELECTIONNEZ_PHARMACIE + '\r';
			valid = false;
		}

		// An empty MultiStatus means the item passed; a failure adds one ERROR status that holds
		// the whole message text.
		MultiStatus status = new MultiStatus();
		if (!valid)
			status.add(new Status(IStatus.Severity.ERROR, getErrors()));
		return status;
	}

	/**
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#getErrors()
	 */
	public String getErrors() {
		return szErrors;
	}

	/**
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#cloneMe()
	 */
	public ListTable.IListTableItem cloneMe() {

		// Delegates to SerializationUtils and casts back, unlike copyTo, which copies only the
		// drug store, id and patient.
		return (ListTable.IListTableItem) SerializationUtils.clone(this);
	}

	/**
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#copyTo(ca.ralvivio.controls.ListTable.IListTableItem)
	 */
	public void copyTo(ListTable.IListTableItem item) {
		PatientDrugStore drugstore = (PatientDrugStore) item;
		drugstore.setDrugStore(this.getDrugStore());
		drugstore.setId(this.getId());
		drugstore.setPatient(this.getPatient());

	}

	/**
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#save()
	 */
	public void save() {
		// A patient without an id is saved first, so it exists before the link row is saved or
		// updated.
		if (getPatient().getId() == null)
			getPatient().save();
		BasePatientDrugStoreDAO.getInstance().saveOrUpdate(this);
	}

	public void delete() {
		BasePatientDrugStoreDAO.getInstance().delete(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#getModifiedStatus()
	 */
	public int getModifiedStatus() {
		return modifiedStatus;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#setModifiedStatus
	 * (int)
	 */
	public void setModifiedStatus(int status) {
		// The current state is combined with the requested one through StatusList, not
		// overwritten.
		modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), status);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#update()
	 */
	public void update() {
		// Both update and updateOrder end in save.
		this.save();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#updateOrder()
	 */
	public void updateOrder() {
		this.update();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#setDeleted()
	 */
	public void setDeleted() {
		this.setModifiedStatus(3);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#setNew()
	 */
	public void setNew() {
		// setNew, setUpdated, setDeleted and setUpdatedOrder pass 1, 2, 3 and 5, and
		// setModifiedStatus merges each one.
		this.setModifiedStatus(1);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#setUpdated()
	 */
	public void setUpdated() {
		this.setModifiedStatus(2);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * ca.ralvivio.controls.ListTable.IListTableItem#setUpdatedOrder()
	 */
	public void setUpdatedOrder() {
		this.setModifiedStatus(5);

	}
}

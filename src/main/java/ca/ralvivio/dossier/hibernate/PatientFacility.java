/*
 * Wraps the persisted link between a patient, a facility department and the record number the
 * patient has there, as a ListTable row. getListText supplies four columns: facility name,
 * department name, formatted phone and record number. valid gathers every failed check into one
 * error text, which getErrors then returns. The set* status methods record changes, and save,
 * update and delete persist them, saving an unsaved patient first.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;
import ca.ralvivio.ofys.status.Status;
import ca.ralvivio.SerializationUtils;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BasePatientFacility;
import ca.ralvivio.dossier.hibernate.base.BasePatientFacilityDAO;

public class PatientFacility extends BasePatientFacility implements ListTable.IListTableItem {

	/**
	 * Localized message used by valid when no department is set.
	 */
	private static final String SELECTIONNEZ_DEPARTEMENT = Messages
			.getString("PatientFacility.SELECTIONNEZ_DEPARTEMENT"); //$NON-NLS-1$

	/**
	 * Localized message used by valid when the record number is empty.
	 */
	private static final String ENTREZ_NUMERO_DOSSIER = Messages
			.getString("PatientFacility.ENTREZ_NUMERO_DOSSIER"); //$NON-NLS-1$
	private static final long serialVersionUID = 1L;
	/**
	 * Rebuilt by each call to valid; it may hold several messages, each ending in a carriage
	 * return.
	 */
	private String szErrors = "";
	private int modifiedStatus = 0;

	public PatientFacility() {
		super();
	}

	public PatientFacility(Integer id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public PatientFacility(Integer id, ca.ralvivio.dossier.hibernate.Patient patient,
			ca.ralvivio.dossier.hibernate.Department facilitydepartment,
			java.lang.String recordnumber) {

		super(id, patient, facilitydepartment, recordnumber);
	}

	public void initialize() {
		// valid calls equals on the record number, so it must not be null; this sets it to the
		// empty string instead.
		setRecordNumber("");

	}

	/**
	 * Retourne la liste des valeurs pour l'affichage
	 * 
	 * @return String[]
	 */
	public String[] getListText() {
		String phone = "";
		// This needs a department, and the phone is formatted when it has ten or more characters,
		// using only the first ten. For example, 51455512349999 becomes (514) 555-1234 and the
		// extra characters are dropped; shorter or null numbers give an empty column.
		if (getFacilityDepartment().getPhoneNumber() != null
				&& getFacilityDepartment().getPhoneNumber().length() >= 10) {
			phone = getFacilityDepartment().getPhoneNumber();
			phone = "(" + phone.substring(0, 3) + ") " + phone.substring(3, 6)
					+ "-" + phone.substring(6, 10);
		}

		// The facility name comes from the department's health care facility, so that facility
		// must also be set.
		return new String[]{
				getFacilityDepartment().getHealthCareFacility().getName(),
				getFacilityDepartment().getCompleteName(), phone,
				getRecordNumber()};
	}

	public String getToolTipText() {

		String text = "";
		// Each of the four columns is followed by three spaces.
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
		// Reset first; both checks then run, so a missing department and an empty record number
		// give two messages in a single status.
		szErrors = "";
		if (getFacilityDepartment() == null) {
			this.szErrors = szErrors.concat(SELECTIONNEZ_DEPARTEMENT + '\r');
			valid = false;
		}
		if (getRecordNumber().equals("")) {
			this.szErrors = szErrors.concat(ENTREZ_NUMERO_DOSSIER + '\r');
			valid = false;
		}

		// The status stays empty when both checks pass.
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

		// Delegates to SerializationUtils and casts back; copyTo instead copies only department,
		// id, patient and record number.
		return (ListTable.IListTableItem) SerializationUtils.clone(this);
	}

	/**
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#copyTo(ca.ralvivio.controls.ListTable.IListTableItem)
	 */
	public void copyTo(ListTable.IListTableItem item) {
		// The target must be a PatientFacility, or the cast throws ClassCastException.
		PatientFacility patfacility = (PatientFacility) item;
		patfacility.setFacilityDepartment(this.getFacilityDepartment());
		patfacility.setId(this.getId());
		patfacility.setPatient(this.getPatient());
		patfacility.setRecordNumber(this.getRecordNumber());
	}

	/**
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#save()
	 */
	public void save() {
		// An unsaved patient, one with no id, is stored before the link row is saved or updated.
		if (getPatient().getId() == null)
			getPatient().save();
		BasePatientFacilityDAO.getInstance().saveOrUpdate(this);
	}

	public void delete() {
		BasePatientFacilityDAO.getInstance().delete(this);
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
		// The requested state is merged with the current one through StatusList.
		modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), status);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#update()
	 */
	public void update() {
		// updateOrder calls update, so both end in save.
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
		// setNew, setUpdated, setDeleted and setUpdatedOrder pass 1, 2, 3 and 5 to
		// setModifiedStatus.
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

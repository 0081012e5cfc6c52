/*
 * Links a drug to a protocol with its strength, frequency, route, format and dosing text, and
 * serves both as an editor input and as a row of a sorted list table. Rows are chained through
 * getNext/setNext, which read and write the next DrugProtocol. The list text turns the base drug
 * type and the format into labels by indexing lookup arrays. Persistence goes through
 * BaseDrugProtocolDAO, where save, update and updateOrder all end in saveOrUpdate, and the
 * modified status is merged through StatusList.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseDrugProtocolDAO;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class DrugProtocol extends ca.ralvivio.dossier.hibernate.base.BaseDrugProtocol implements IEditorInput, ListTable.ISortedTableItem {	
	private static final long serialVersionUID = 1L;

	/* [CONSTRUCTOR MARKER BEGIN] */
	public DrugProtocol () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DrugProtocol (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public DrugProtocol (
		java.lang.Integer id,
		Drug drug,
		Protocol protocol,
		DrugStrength strength,
		DrugFrequency frequency,
		java.lang.Integer isFirst,
		java.lang.Integer route,
		java.lang.Integer format,
		java.lang.Integer rx,
		java.lang.String posology,
		java.lang.Integer noSubstitution) {

		super (
			id,
			drug,
			protocol,
			strength,
			frequency,
			isFirst,
			route,
			format,
			rx,
			posology,
			noSubstitution);
	}

	/**
	 * Fills the default attribute values
	 */
	@Override
	public void initialize() {
		setIsFirst(new Integer(0));
		// A new row gets an empty DrugStrength object, so getStrength() is not null before a
		// strength is chosen.
		setStrength(new DrugStrength());
	}
	/* [CONSTRUCTOR MARKER END] */

	public boolean exists () {
		return false;
	}

	public ImageDescriptor getImageDescriptor () {
		return null;
	}

	public String getName() {
		return "";
	}

	public IPersistableElement getPersistable () {
		return null;
	}

	public String getToolTipText () {
		return getName ();
	}

	public Object getAdapter (Class adapter) {
		return null;
	}

	/**
	 * The drug type and format values are used as array indices, so each must lie within
	 * BaseDrug.BASE_DRUG_TYPE_TEXT and Prescription.FORMAT_TEXT respectively.
	 */
	public String[] getListText () {
		return new String[] {
			getDrug().getBaseDrug().getName(),
			getDrug().getName(),
			BaseDrug.BASE_DRUG_TYPE_TEXT[getDrug().getBaseDrug().getDrugType().intValue()],
			getStrength().getStrength(),
			Prescription.FORMAT_TEXT[getFormat().intValue()]
		};
	}

	public java.lang.Object getNext () {
		return getNextDrugProtocol ();
	}

	public void setNext (java.lang.Object next) {
		// The argument must be a DrugProtocol, otherwise the cast throws ClassCastException.
		setNextDrugProtocol ((DrugProtocol)next);
	}

	public static void delete(Protocol protocol) {
		// Removes every drug row of the given protocol in one DAO call.
		BaseDrugProtocolDAO.getInstance().deleteByProtocol(protocol);
	}

	public ListTable.IListTableItem cloneMe () {
		DrugProtocol drugProtocol = new DrugProtocol ();
		copyTo (drugProtocol);
		return drugProtocol;
	}

	public void copyTo (ListTable.IListTableItem item) {
		// Copies references, so the copy shares its drug, strength, frequency, protocol and next
		// row with this one. The modified status is not copied, and a copy made by cloneMe()
		// starts at 0.
		DrugProtocol drugProtocol = (DrugProtocol)item;
		drugProtocol.setDrug (getDrug ());
		drugProtocol.setFormat (getFormat ());
		drugProtocol.setFrequency (getFrequency ());
		drugProtocol.setId (getId ());
		drugProtocol.setIsFirst (getIsFirst ());
		drugProtocol.setNext (getNext ());
		drugProtocol.setNoSubstitution (getNoSubstitution ());
		drugProtocol.setPosology (getPosology ());
		drugProtocol.setProtocol (getProtocol ());
		drugProtocol.setQuantity (getQuantity ());
		drugProtocol.setRoute (getRoute ());
		drugProtocol.setRx (getRx ());
		drugProtocol.setStrength (getStrength ());
		drugProtocol.setTreatmentDuration (getTreatmentDuration ());
	}

	public void save () {
		BaseDrugProtocolDAO.getInstance().saveOrUpdate(this);
	}

	public void delete () {
		BaseDrugProtocolDAO.getInstance().delete(this);
	}

	private int modifiedStatus = 0;
	public int getModifiedStatus () {
		return modifiedStatus;
	}

	public void setModifiedStatus (int status) {
		// Merges the code with the current status instead of assigning it.
		modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), status);
	}

	public void update () {
		save();
	}

	public void updateOrder () {
		update();
	}

	// status codes: 1 new, 2 updated, 3 deleted, 5 order updated
	public void setDeleted () {
		setModifiedStatus(3);
	}

	public void setNew () {
		setModifiedStatus(1);
	}

	public void setUpdated () {
		setModifiedStatus(2);
	}

	public void setUpdatedOrder () {
		setModifiedStatus(5);
	}
}

/*
 * Holds one strength text for a drug, with the optional DIN and format of the product at that
 * strength, shows the strength through getText in a completion combo, and checks that it is not
 * blank before saving. Pending changes live in modifiedStatus and are merged with the previous
 * status by StatusList.modifyStatus instead of overwriting it.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.StatusList;
import ca.ralvivio.controls.form.CompletionCombo;
import ca.ralvivio.dossier.hibernate.base.BaseDrugStrength;
import ca.ralvivio.dossier.hibernate.base.BaseDrugStrengthDAO;

/**
 * A strength known for a drug, offered in the strength combo of a prescription.
 */
public class DrugStrength extends BaseDrugStrength implements CompletionCombo.ICompletionComboItem {
	private static final long serialVersionUID = 1L;

	private static final String ENTREZ = Messages.getString("DrugStrength.ENTREZ_FORCE"); //$NON-NLS-1$

	private String szErrors = ""; //$NON-NLS-1$

	/**
	 * Pending operation, as StatusList counts them: 1 new, 2 updated, 3 deleted, 5 order.
	 */
	private int modifiedStatus = 0;

	/*[CONSTRUCTOR MARKER BEGIN]*/
	public DrugStrength () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DrugStrength (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public DrugStrength (
		java.lang.Integer id,
		Drug drug,
		java.lang.String strength,
		java.lang.Integer isDeleted) {

		super (
			id,
			drug,
			strength,
			isDeleted);
	}
	/*[CONSTRUCTOR MARKER END]*/

	public void save() {
		BaseDrugStrengthDAO.getInstance().saveOrUpdate(this);
	}

	/**
	 * DIN of the drug product at this strength, when known; mapped column.
	 */
	private Integer din;

	public Integer getDin() {
		return din;
	}

	public void setDin(Integer din) {
		this.din = din;
	}

	/**
	 * Orderable form of the drug product at this strength (a Prescription format), when known;
	 * mapped column.
	 */
	private Integer format;

	public Integer getFormat() {
		return format;
	}

	public void setFormat(Integer format) {
		this.format = format;
	}

	/**
	 * Deletes every strength of the drug.
	 */
	public static void delete(Drug drug) {
		// Static and keyed by the drug, so it needs no loaded DrugStrength object.
		BaseDrugStrengthDAO.getInstance().deleteByDrug(drug);
	}

	public String getText() {
		return getStrength();
	}

	/**
	 * Only 0 counts as active; a null isDeleted too.
	 */
	public boolean isActive() {
		return getIsDeleted() == null || getIsDeleted().intValue() == 0;
	}

	/**
	 * The strength text must not be empty. szErrors is reset on every call, and each message ends
	 * with '\r'.
	 */
	public boolean valid() {
		boolean valid = true;
		szErrors = ""; //$NON-NLS-1$
		// A strength of spaces only fails like a missing one; DIN and format are not checked.
		if (getStrength() == null || getStrength().trim().length() == 0) {
			szErrors = szErrors.concat(ENTREZ + '\r');
			valid = false;
		}
		return valid;
	}

	public String getErrors() {
		return szErrors;
	}

	public int getModifiedStatus() {
		return modifiedStatus;
	}

	public void setModifiedStatus(int status) {
		// The new status is merged with the current one rather than replacing it, so the result
		// depends on what was already pending.
		modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), status);
	}

	public void setNew() {
		// Marks the strength as a pending insertion, code 1, through the same merge.
		setModifiedStatus(1);
	}
}

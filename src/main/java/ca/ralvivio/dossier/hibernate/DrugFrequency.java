/*
 * Holds one frequency text for a drug, shows it through getText in a completion combo, and checks
 * that it is not blank before saving. Pending changes live in modifiedStatus and are merged with
 * the previous status by StatusList.modifyStatus instead of overwriting it.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.StatusList;
import ca.ralvivio.controls.form.CompletionCombo;
import ca.ralvivio.dossier.hibernate.base.BaseDrugFrequency;
import ca.ralvivio.dossier.hibernate.base.BaseDrugFrequencyDAO;

/**
 * A frequency known for a drug, offered in the frequency combo of a prescription.
 */
public class DrugFrequency extends BaseDrugFrequency implements CompletionCombo.ICompletionComboItem {
	private static final long serialVersionUID = 1L;

	private static final String ENTREZ = Messages.getString("DrugFrequency.ENTREZ_FREQUENCE"); //$NON-NLS-1$

	private String szErrors = ""; //$NON-NLS-1$

	/**
	 * Pending operation, as StatusList counts them: 1 new, 2 updated, 3 deleted, 5 order.
	 */
	private int modifiedStatus = 0;

	/*[CONSTRUCTOR MARKER BEGIN]*/
	public DrugFrequency () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public DrugFrequency (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public DrugFrequency (
		java.lang.Integer id,
		Drug drug,
		java.lang.String frequency,
		java.lang.Integer isDeleted) {

		super (
			id,
			drug,
			frequency,
			isDeleted);
	}
	/*[CONSTRUCTOR MARKER END]*/

	public void save() {
		BaseDrugFrequencyDAO.getInstance().saveOrUpdate(this);
	}

	/**
	 * Deletes every frequency of the drug.
	 */
	public static void delete(Drug drug) {
		// Static and keyed by the drug, so it needs no loaded DrugFrequency object.
		BaseDrugFrequencyDAO.getInstance().deleteByDrug(drug);
	}

	public String getText() {
		return getFrequency();
	}

	/**
	 * Only 0 counts as active; a null isDeleted too.
	 */
	public boolean isActive() {
		return getIsDeleted() == null || getIsDeleted().intValue() == 0;
	}

	/**
	 * The frequency text must not be empty. szErrors is reset on every call, and each message ends
	 * with '\r'.
	 */
	public boolean valid() {
		boolean valid = true;
		szErrors = ""; //$NON-NLS-1$
		// A frequency of spaces only fails like a missing one.
		if (getFrequency() == null || getFrequency().trim().length() == 0) {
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
		// Marks the frequency as a pending insertion, code 1, through the same merge.
		setModifiedStatus(1);
	}
}

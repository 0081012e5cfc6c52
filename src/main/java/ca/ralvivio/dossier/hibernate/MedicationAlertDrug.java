/*
 * Persistent link between a medication alert and a drug. The required-fields constructor takes the
 * id, the alert and the drug, and save stores the row through the DAO's shared instance.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseMedicationAlertDrug;
import ca.ralvivio.dossier.hibernate.base.BaseMedicationAlertDrugDAO;

/**
 * Drug a medication alert is about.
 */
public class MedicationAlertDrug extends BaseMedicationAlertDrug {
	private static final long serialVersionUID = 1L;

	/*[CONSTRUCTOR MARKER BEGIN]*/
	public MedicationAlertDrug () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public MedicationAlertDrug (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public MedicationAlertDrug (
		java.lang.Integer id,
		MedicationAlert alert,
		Drug drug) {

		super (
			id,
			alert,
			drug);
	}
	/*[CONSTRUCTOR MARKER END]*/

	public void save() {
		BaseMedicationAlertDrugDAO.getInstance().saveOrUpdate(this);
	}
}

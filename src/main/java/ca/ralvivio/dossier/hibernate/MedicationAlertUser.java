/*
 * Persistent link between a medication alert and the user it is shown to. The user is held only by
 * the integer idUser, not by an entity reference, and save stores the row through the DAO's shared
 * instance.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseMedicationAlertUser;
import ca.ralvivio.dossier.hibernate.base.BaseMedicationAlertUserDAO;

/**
 * User a medication alert is shown to.
 */
public class MedicationAlertUser extends BaseMedicationAlertUser {
	private static final long serialVersionUID = 1L;

	/*[CONSTRUCTOR MARKER BEGIN]*/
	public MedicationAlertUser () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public MedicationAlertUser (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public MedicationAlertUser (
		java.lang.Integer id,
		MedicationAlert alert,
		java.lang.Integer idUser) {

		super (
			id,
			alert,
			idUser);
	}
	/*[CONSTRUCTOR MARKER END]*/

	public void save() {
		BaseMedicationAlertUserDAO.getInstance().saveOrUpdate(this);
	}
}

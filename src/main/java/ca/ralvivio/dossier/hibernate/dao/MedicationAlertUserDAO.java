/*
 * Adds nothing to BaseMedicationAlertUserDAO; it inherits all of its behaviour.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.base.BaseMedicationAlertUserDAO;

public class MedicationAlertUserDAO extends BaseMedicationAlertUserDAO {

}

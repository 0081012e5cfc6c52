/*
 * Declares only a no-argument constructor; all behaviour is inherited from its base.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.base.BaseTypeAppointmentDAO;

public class TypeAppointmentDAO extends BaseTypeAppointmentDAO {
	public TypeAppointmentDAO() {
		super();
	}
}

/*
 * Adds nothing to the inherited ExaminationType data access.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.base.BaseExaminationTypeDAO;

public class ExaminationTypeDAO extends BaseExaminationTypeDAO {

}

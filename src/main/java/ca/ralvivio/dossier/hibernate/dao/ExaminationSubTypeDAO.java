/*
 * Adds nothing to the inherited ExaminationSubType data access.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.base.BaseExaminationSubTypeDAO;

public class ExaminationSubTypeDAO extends BaseExaminationSubTypeDAO {

}

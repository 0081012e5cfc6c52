/*
 * Adds no members; all generic report access comes from the base class.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.base.BaseGenericReportDAO;

public class GenericReportDAO extends BaseGenericReportDAO {


}

/*
 * Adds no members; all its behaviour comes from BaseDpacteConcilDAO.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseDpacteConcilDAO;

public class DpacteConcilDAO extends BaseDpacteConcilDAO
{
}

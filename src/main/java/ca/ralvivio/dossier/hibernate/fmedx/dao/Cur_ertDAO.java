/*
 * Adds no members; all its behaviour comes from BaseCur_ertDAO.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseCur_ertDAO;

public class Cur_ertDAO extends BaseCur_ertDAO
{
}

/*
 * Adds no members; all its behaviour comes from BaseDetails_acteDAO.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseDetails_acteDAO;

public class Details_acteDAO extends BaseDetails_acteDAO
{
}

/*
 * Adds no members; all its behaviour comes from BaseDetails_vacDAO.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseDetails_vacDAO;

public class Details_vacDAO extends BaseDetails_vacDAO
{
}

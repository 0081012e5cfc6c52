/*
 * Adds no members; all its behaviour comes from BaseFich_errDAO.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseFich_errDAO;

public class Fich_errDAO extends BaseFich_errDAO
{
}

/*
 * Adds no members; all its behaviour comes from BaseDconfig_dataDAO.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseDconfig_dataDAO;

public class Dconfig_dataDAO extends BaseDconfig_dataDAO
{
}

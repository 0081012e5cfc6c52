/*
 * Adds no members: every operation comes from BaseConfig_data_validDAO.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.valid.base.BaseConfig_data_validDAO;

public class Config_data_validDAO extends BaseConfig_data_validDAO
{
}

/*
 * Adds no members: every operation comes from BaseConsid_specDAO.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.valid.base.BaseConsid_specDAO;

public class Consid_specDAO extends BaseConsid_specDAO
{
}

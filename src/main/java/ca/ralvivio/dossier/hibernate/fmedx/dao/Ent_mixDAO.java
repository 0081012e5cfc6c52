/*
 * Adds no members; all its behaviour comes from BaseEnt_mixDAO.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseEnt_mixDAO;

public class Ent_mixDAO extends BaseEnt_mixDAO
{
}

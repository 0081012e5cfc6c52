/*
 * Data access for Msg_err_manuel entities; all behavior comes from BaseMsg_err_manuelDAO.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.valid.base.BaseMsg_err_manuelDAO;

public class Msg_err_manuelDAO extends BaseMsg_err_manuelDAO
{

}

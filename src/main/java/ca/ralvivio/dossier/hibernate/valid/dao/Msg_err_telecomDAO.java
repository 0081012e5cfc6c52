/*
 * Data access for Msg_err_telecom entities; all behavior comes from BaseMsg_err_telecomDAO.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.valid.base.BaseMsg_err_telecomDAO;

public class Msg_err_telecomDAO extends BaseMsg_err_telecomDAO
{

}

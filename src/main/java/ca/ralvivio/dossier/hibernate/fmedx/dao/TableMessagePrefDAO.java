/*
 * Adds nothing to BaseTableMessagePrefDAO; every behaviour is inherited from it.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseTableMessagePrefDAO;

public class TableMessagePrefDAO extends BaseTableMessagePrefDAO
{
	public TableMessagePrefDAO()
	{
	}
}

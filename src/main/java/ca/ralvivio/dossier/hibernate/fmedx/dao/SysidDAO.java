/*
 * Adds nothing to BaseSysidDAO; every behaviour is inherited from it.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseSysidDAO;

public class SysidDAO extends BaseSysidDAO
{
	public SysidDAO()
	{
	}
}

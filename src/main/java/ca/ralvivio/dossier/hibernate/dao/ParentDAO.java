/*
 * Adds nothing to BaseParentDAO beyond a public no-argument constructor.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.base.BaseParentDAO;

public class ParentDAO extends BaseParentDAO
{
	public ParentDAO()
	{
	}
}

/*
 * Supplies a DAO whose overrides answer each call with a constant instead of running inherited
 * behaviour: saving and deleting report false, every validation and key lookup yields null, and
 * deactivate and replace do nothing.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseDetails_acte_attente_revisionDAO;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateObject;
import ca.ralvivio.ofys.status.IStatus;

/**
 * This class is a DAO class for the objects: Details_Acte_Attente_Revision
 */

public class Details_acte_attente_revisionDAO extends BaseDetails_acte_attente_revisionDAO
{

	@Override
	public boolean saveObj(IHibernateObject hibObj, boolean saveInHistory) throws Exception {
		// Ignores both the object and the history flag, so nothing is stored.
		return false;
	}

	@Override
	public boolean deleteObj(IHibernateObject hibObj) throws Exception {
		return false;
	}

	@Override
	public IStatus valid(IHibernateObject hibObj)
	{
		return null;
	}

	@Override
	public IStatus validQuestion(IHibernateObject hibObj)
	{
		return null;
	}

	@Override
	public IStatus validDelete(IHibernateObject hibObj)
	{
		return null;
	}

	@Override
	public IStatus validQuestionDelete(IHibernateObject hibObj)
	{
		return null;
	}

	@Override
	protected IHibernateObject get(Integer key)
	{
		// Null comes back for every key, including a null key.
		return null;
	}

	public void deactivate()
	{
	}

	public void replace(IHibernateObject by) throws Exception
	{
	}

}

/*
 * Provides a DAO whose overrides return constants and never call the base class: saving or
 * deleting yields false, the validation methods and get yield null, and deactivate and replace are
 * empty.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseDetails_acte_retenuesDAO;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateObject;
import ca.ralvivio.ofys.status.IStatus;

/**
 * This class is a DAO class for the objects: Details_Acte_Retenues
 */

public class Details_acte_retenuesDAO extends BaseDetails_acte_retenuesDAO
{

	@Override
	public boolean saveObj(IHibernateObject hibObj, boolean saveInHistory) throws Exception
	{
		return false;
	}

	@Override
	public boolean deleteObj(IHibernateObject hibObj) throws Exception
	{
		// Returns false for any object and removes nothing.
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
		// Null is returned for every key, so lookups through this DAO find nothing.
		return null;
	}

	public void deactivate()
	{
	}

	public void replace(IHibernateObject by) throws Exception
	{
	}

}

/*
 * Provides a DAO in which every override returns a constant or does nothing, without delegating to
 * the base class: persistence calls give false, while status checks and lookup by key give null.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseDetails_acte_regleesDAO;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateObject;
import ca.ralvivio.ofys.status.IStatus;

/**
 * This class is a DAO class for the objects: Details_Acte_Reglees
 */

public class Details_acte_regleesDAO extends BaseDetails_acte_regleesDAO
{

	@Override
	public boolean saveObj(IHibernateObject hibObj, boolean saveInHistory) throws Exception
	{
		// The history flag has no effect, and the result is false whatever is passed.
		return false;
	}

	@Override
	public boolean deleteObj(IHibernateObject hibObj) throws Exception
	{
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
		return null;
	}

	public void deactivate()
	{
	}

	/**
	 * The replacement object is never read, and nothing is thrown despite the throws clause.
	 */
	public void replace(IHibernateObject by) throws Exception
	{
	}

}

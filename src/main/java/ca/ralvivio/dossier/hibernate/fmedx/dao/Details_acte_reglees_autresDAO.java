/*
 * Defines a DAO whose overridden members ignore their arguments: saveObj and deleteObj return
 * false, valid, validQuestion, validDelete, validQuestionDelete and get return null, and
 * deactivate and replace return at once.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseDetails_acte_reglees_autresDAO;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateObject;
import ca.ralvivio.ofys.status.IStatus;

/**
 * This class is a DAO class for the objects: Details_Acte_Reglees_Autres
 */

public class Details_acte_reglees_autresDAO extends BaseDetails_acte_reglees_autresDAO
{

	@Override
	public boolean saveObj(IHibernateObject hibObj, boolean saveInHistory) throws Exception
	{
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
		// Any object, even null, yields a null status rather than a verdict.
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
		// Returns null for every key.
		return null;
	}

	/**
	 * Has an empty body, so calling it changes no state.
	 */
	public void deactivate()
	{
	}

	public void replace(IHibernateObject by) throws Exception
	{
	}

}

/*
 * Provides a DAO whose overrides return fixed values without calling the base class: save and
 * delete give false, the four validation methods and get give null, and deactivate and replace
 * have empty bodies.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseDetails_acte_modifieeDAO;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateObject;
import ca.ralvivio.ofys.status.IStatus;

/**
 * This class is a DAO class for the objects: Details_Acte_Modifiees
 */

public class Details_acte_modifieesDAO  extends BaseDetails_acte_modifieeDAO
{

	@Override
	public boolean saveObj(IHibernateObject hibObj, boolean saveInHistory) throws Exception {
		return false;
	}

	@Override
	public boolean deleteObj(IHibernateObject hibObj) throws Exception {
		// Returns false for any object and leaves that object untouched.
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
		// The null status comes back for any object, so callers must check for null before reading
		// it.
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

	public void replace(IHibernateObject by) throws Exception
	{
	}

}

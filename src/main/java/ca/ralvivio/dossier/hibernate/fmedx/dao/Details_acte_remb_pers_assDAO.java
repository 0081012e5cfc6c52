/*
 * Gives a DAO whose overrides hold no logic and never call the inherited versions: they return
 * false for save and delete, null for the validation checks and get, and nothing for deactivate
 * and replace.
 */
package ca.ralvivio.dossier.hibernate.fmedx.dao;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseDetails_acte_remb_pers_assDAO;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateObject;
import ca.ralvivio.ofys.status.IStatus;

/**
 * This class is a DAO class for the objects: Details_Acte_Remb_Pers_Ass
 */

public class Details_acte_remb_pers_assDAO extends BaseDetails_acte_remb_pers_assDAO
{

	/**
	 * On pourra ajouter ici des requete particulierres
	 **/
	
	@Override
	public boolean saveObj(IHibernateObject hibObj, boolean saveInHistory) throws Exception {
		// Returns false whatever hibObj and saveInHistory are, and no data is written.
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
		// Yields null whatever object is asked about.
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
	 * Ignores the given object and changes nothing.
	 */
	public void replace(IHibernateObject by) throws Exception
	{
	}

}

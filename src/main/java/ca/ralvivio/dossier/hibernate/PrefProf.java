/*
 * Editable data object built on BasePrefProf. save() hands the object to the shared
 * BasePrefProfDAO instance's saveOrUpdate, valid() clears the error text and returns an empty
 * MultiStatus, and getErrors() reads that text.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BasePrefProf;
import ca.ralvivio.dossier.hibernate.base.BasePrefProfDAO;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;

public class PrefProf extends BasePrefProf implements ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IEditableDataObject
{

	private static final long serialVersionUID = 1L;
	/**
	 * Starts empty and is set back to empty on each valid() call.
	 */
	private String szErrors = ""; //$NON-NLS-1$

	public PrefProf () {
		super();
	}

	/**
	 * Constructor initializing primary key
	 */
	public PrefProf (java.lang.Integer id) {
		super(id);
	}

	public void initialize() 
	{
	}


	public MultiStatus valid() 
	{
		MultiStatus status = new MultiStatus();
		szErrors = "";
		
		return status;
	}


	public String getErrors() {
		return szErrors;
	}


	public MultiStatus save() 
	{
		// Delegates to the DAO's saveOrUpdate, then returns null instead of a status.
		BasePrefProfDAO.getInstance().saveOrUpdate(this);
		return null;
	}


    @Override
    public IStatus validQuestion()
    {
	return null;
    }
}

/*
 * Saves an editable data object through the Hibernate DAO that _RootDAO supplies for it, and
 * returns status objects instead of letting errors escape. The no-argument save checks the object
 * itself, then passes it to the generic save. The generic save runs DAO-level validation through
 * the private validForSave and then calls saveObj. The public validForSave runs the same checks
 * without saving. Exceptions raised while validating or saving are logged through LibPlugin and
 * returned as BUG-severity statuses.
 */
package ca.ralvivio.ofys.data.server.hibernate;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.EditableDataObject;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateDAO;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateObject;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IMinimalEditableDataObject;
import ca.ralvivio.ofys.data.server.dataaccess.BaseAccessorServer.SaveOptions;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;
import ca.ralvivio.ofys.status.Status;

import java.sql.SQLException;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;
import java.util.logging.Logger;

import org.hibernate.util.IdentitySet;

public abstract class HibEditableDataObject extends EditableDataObject implements IHibEditableDataObject{
	
	@SuppressWarnings("unused")
	private final static Logger logger = Logger.getLogger(HibEditableDataObject.class.getName()); 
	
	private static final long serialVersionUID = -5403661189808128445L;

	public MultiStatus save()
	{
		MultiStatus status = new MultiStatus ();
		HibEditableDataObject obj = this;
		// Both object-level checks must be OK; otherwise nothing is saved and the returned
		// MultiStatus has nothing added and no data attached.
		IStatus validStatus = obj.valid();
		IStatus validQuestionStatus = obj.validQuestion();
		if (validStatus.isOK() && validQuestionStatus.isOK ())
		{		
			status.setData (obj);
			// valid() is evaluated again here so that its result becomes part of the returned
			// status.
			status.add(obj.valid());
			if(status.isOkToProceed())
			{					
				try
				{
					IHibernateDAO hibDAO = _RootDAO.getHibernateDAOInstance (obj);
					
					// Enum constants are singletons, so an identity set still matches them in
					// contains(). These options skip the DAO's validation question and operation
					// logging, and report exceptions as text.
					Set<SaveOptions> options = new IdentitySet ();
					options.add (SaveOptions.NO_VALID_QUESTION);
					options.add (SaveOptions.NO_LOG_OPERATION);
					options.add (SaveOptions.STRING_EXCEPTION);
					
					// The cast needs the concrete subclass to also be an IHibernateObject; if it
					// is not, the ClassCastException is caught below and turned into a BUG status.
					status.add (save ((IHibernateObject)this, hibDAO, options));
					if (status.isOkToProceed())
						status.setData(this);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					status.add (new Status (IStatus.Severity.BUG, "Erreur", e));
				}
			}
		}
		else
		{
			// Only the first failing check is printed, so when both fail the question message is
			// not shown.
			if (validStatus.isOK() == false)
			{
				System.out.println("validStatus message = "+validStatus.getMessage());
			}
			else if (validQuestionStatus.isOK() == false)
			{
				System.out.println("validQuestionStatus message = "+validQuestionStatus.getMessage());
			}
		}
		return status;
	}

	public final <T extends IHibernateObject> IStatus save (T hibObj, IHibernateDAO<T> hibDAO, Set<SaveOptions> options)
	{
		if (hibObj == null)
			throw new NullPointerException("hibObj");
		if (hibDAO == null)
			throw new NullPointerException("hibDAO");
		// With a null option set every default applies: history is kept and validation runs in
		// full.
		if (options == null)
			options = Collections.emptySet ();
		
		boolean historize = options.contains (SaveOptions.NO_HISTORIZE) == false;
		boolean logOperation = options.contains (SaveOptions.NO_LOG_OPERATION) == false;
		boolean logOperationOnFail = options.contains (SaveOptions.LOG_ON_FAIL);
		
		IStatus status;
		try
		{
			status = validForSave (hibObj, hibDAO, options);
			
			// saveObj runs only when DAO validation allows proceeding; otherwise the validation
			// status itself is returned.
			if (status.isOkToProceed ())
				hibDAO.saveObj (hibObj, historize);
		}
		catch (Exception e)
		{
			String hibObjToString = "";
			try
			{
				// Rendering the object can itself throw; in that case its class name is used in
				// the log message.
				hibObjToString = String.valueOf (hibObj);
			}
			catch (Exception e2)
			{
				hibObjToString = hibObj.getClass().getName();
				LibPlugin.log ("Failed to get toString() from " + hibObjToString, e2);
			}
			
			if (e instanceof SQLException)
			{
				SQLException sqlException = (SQLException)e;
				// For SQL errors, the exception returned by getNextException is logged rather than
				// the outer one.
				LibPlugin.log ("Failed to save " + hibObjToString, sqlException.getNextException());
			}
			else
				LibPlugin.log ("Failed to save " + hibObjToString, e);
			
			// With STRING_EXCEPTION the exception text goes into the message; otherwise the
			// exception is attached to the status.
			if (options.contains (SaveOptions.STRING_EXCEPTION))
				status = new Status (IStatus.Severity.BUG, "Erreur " + e.toString());
			else
				status = new Status (IStatus.Severity.BUG, "Erreur", e);
		}
		
		return status;
	}

	public IStatus validForSave(IMinimalEditableDataObject obj) throws Exception 
	{
		if (obj == null)
			throw new NullPointerException ("obj");
		
		MultiStatus status = new MultiStatus();
		status.setData(obj);
		status.add(obj.valid());
		if(status.isOkToProceed()){
			IHibernateDAO hibDAO = _RootDAO.getHibernateDAOInstance (obj);
			// The validation question is left out here, so only the DAO's valid() result is added
			// after the object's own check.
			status.add(validForSave((IHibernateObject)obj, hibDAO, EnumSet.of (SaveOptions.NO_VALID_QUESTION, SaveOptions.STRING_EXCEPTION)));		
		}
		return status;
	}

	private <T extends IHibernateObject>  IStatus validForSave(T hibObj, IHibernateDAO<T> hibDAO, Set<SaveOptions> options) {

		// NO_VALID returns OK_STATUS at once. Otherwise the DAO's validQuestion runs only when
		// valid() lets the status proceed and NO_VALID_QUESTION is absent.
		boolean valid = options.contains (SaveOptions.NO_VALID) == false; 
		boolean validQuestion = options.contains (SaveOptions.NO_VALID_QUESTION) == false; 
		
		if (valid)
		{
			MultiStatus status = new MultiStatus();
			status.add(hibDAO.valid(hibObj));
			if(status.isOkToProceed() && validQuestion)
			{
				status.add(hibDAO.validQuestion(hibObj));
			}
			return status;
		}
		else
			return Status.OK_STATUS;
	}

}

/*
 * Validates, saves and deletes Hibernate-backed objects through their IHibernateDAO and reports
 * every outcome as an IStatus instead of throwing. The editable-object entry points run the
 * object's own valid and validQuestion checks, then turn their boolean arguments into SaveOptions
 * and call the generic save, which validates again through the DAO before writing. Each stage goes
 * on only while isOkToProceed holds, and exceptions raised during the work become BUG-severity
 * statuses. The class is a singleton reached through getInstance, with a protected constructor so
 * subclasses can reuse it.
 */
package ca.ralvivio.ofys.data.server.dataaccess;

import ca.ralvivio.dossier.hibernate.ModificationEntry;
import ca.ralvivio.dossier.hibernate.base.BaseModificationEntryDAO;
import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IAnchor;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IDataObject;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateDAO;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateObject;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IMinimalEditableDataObject;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IWrappedObject;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;
import ca.ralvivio.ofys.status.Status;

import java.sql.SQLException;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.hibernate.util.IdentitySet;

public class BaseAccessorServer {

	/**
	 * Most flags switch a default step off; LOG_ON_FAIL, STRING_EXCEPTION and
	 * CREATE_NEW_MODIFICATION_ENTRY instead switch extra behavior on.
	 */
	public static enum SaveOptions {
		NO_VALID, NO_VALID_QUESTION, NO_LOG_OPERATION, NO_HISTORIZE, LOG_ON_FAIL, STRING_EXCEPTION, CREATE_NEW_MODIFICATION_ENTRY,

	}

	private static final Logger logger = Logger
			.getLogger(BaseAccessorServer.class.getName());

	public static final Status EMPTY_OPERATION_STATUS = new Status.Builder()
			.setCode("EMPTY_OPERATION").setSeverity(IStatus.Severity.WARNING).build();

	private static BaseAccessorServer instance = new BaseAccessorServer();

	public static BaseAccessorServer getInstance() {
		return instance;
	}

	protected BaseAccessorServer() {
	
	}

	/**
	 * Verifies if this object is valid for saving.
	 * 
	 * @param obj
	 *            This object.
	 * @throws Exception
	 */
	public IStatus validForSave(IMinimalEditableDataObject obj) throws Exception {
		// obj must also be an IWrappedObject whose wrapped object is an IHibernateObject, or the
		// cast below throws ClassCastException. DAO validation runs only after obj.valid() allows
		// proceeding, and with NO_VALID_QUESTION, so the DAO's validQuestion is never consulted
		// here.
		if(obj == null)
			throw new NullPointerException("obj");
		final MultiStatus status = new MultiStatus();
		status.setData(obj);
		status.add(obj.valid());
		if (status.isOkToProceed()) {
			IHibernateDAO hibDAO = _RootDAO.getHibernateDAOInstance(obj);
			status.add(validForSave((IHibernateObject) ((IWrappedObject) obj).getWrappedObject(),
					hibDAO,
					EnumSet.of(SaveOptions.NO_VALID_QUESTION,
							SaveOptions.STRING_EXCEPTION)));
		}
		return status;
	}

	/**
	 * @param obj
	 * @throws Exception
	 * @see #save(IMinimalEditableDataObject, boolean, boolean)
	 */
	public IStatus save(IMinimalEditableDataObject obj) throws Exception {
		return save(obj, true, true);
	}

	/**
	 * @param obj
	 * @param askQuestion
	 *            ask the questions of 'valid' (like is it ok to ...?)
	 * @param log
	 * @throws Exception
	 */
	public IStatus save(final IMinimalEditableDataObject obj,
			boolean askQuestion, boolean log) throws Exception {
		// Unlike validForSave, obj itself is cast to IHibernateObject here, not its wrapped
		// object.
		if (obj == null)
			throw new NullPointerException("object to save cant be null");
		MultiStatus status = new MultiStatus();
		status.setData(obj);
		status.add(obj.valid());
		if (status.isOkToProceed()) {
			if (askQuestion)
				status.add(obj.validQuestion());
			if (status.isOkToProceed()) {
				IHibernateDAO hibDAO = _RootDAO.getHibernateDAOInstance(obj);
				// Example: askQuestion=false and log=true yield {NO_VALID_QUESTION,
				// STRING_EXCEPTION}. STRING_EXCEPTION is always added, so failures carry text
				// rather than the exception object. IdentitySet compares by reference, which works
				// because enum constants are singletons.
				Set<SaveOptions> options = new IdentitySet();
				if (!askQuestion)
					options.add(SaveOptions.NO_VALID_QUESTION);
				if (!log)
					options.add(SaveOptions.NO_LOG_OPERATION);
				options.add(SaveOptions.STRING_EXCEPTION);
				status.add(save(((IHibernateObject) obj), hibDAO, options));
				if (status.isOkToProceed())
					status.setData(obj);
			}
		}

		return status;
	}

	public final <T extends IHibernateObject> IStatus save(final T hibObj,
			IHibernateDAO<T> hibDAO) {
		return save(hibObj, hibDAO, (Set<SaveOptions>) null);
	}

	public final <T extends IHibernateObject> IStatus save(final T hibObj,
			IHibernateDAO<T> hibDAO, SaveOptions... options) {
		// A null or empty varargs array means no options, so every default step runs.
		if (options == null || options.length == 0)
			return save(hibObj, hibDAO, (Set<SaveOptions>) null);
		Set<SaveOptions> optionsSet = EnumSet.of(options[0]);
		for (int i = 1; i < options.length; i++)
			optionsSet.add(options[i]);
		return save(hibObj, hibDAO, optionsSet);
	}

	/**
	 * @param hibObj
	 * @param hibDAO
	 * @param options
	 */
	public final <T extends IHibernateObject> IStatus save(final T hibObj,
			IHibernateDAO<T> hibDAO, Set<SaveOptions> options) {
		// Null arguments throw before the try, so they are the only failures not turned into a
		// status.
		if (hibObj == null)
			throw new NullPointerException("hibObj");
		if (hibDAO == null)
			throw new NullPointerException("hibDAO");
		if (options == null)
			options = Collections.emptySet();
		IStatus status;
		final boolean historize = !options.contains(SaveOptions.NO_HISTORIZE);
		final boolean logOperation = !options
				.contains(SaveOptions.NO_LOG_OPERATION);
		final boolean logOnFail = options.contains(SaveOptions.LOG_ON_FAIL);
		// An IAnchor always gets a new ModificationEntry; any other object gets one only with
		// CREATE_NEW_MODIFICATION_ENTRY.
		final boolean createNewModificationEntry = (hibObj instanceof IAnchor ? true
				: options.contains(SaveOptions.CREATE_NEW_MODIFICATION_ENTRY));
		try {

			// Validation runs inside the try, so a DAO check that throws also becomes a BUG
			// status.
			status = validForSave(hibObj, hibDAO, options);
			if (status.isOkToProceed()) {
				ModificationEntry modificationEntry = null;
				if (createNewModificationEntry)
					modificationEntry = BaseModificationEntryDAO.getInstance()
							.createNewModificationEntry();

				hibDAO.saveObj(hibObj, historize);
				if (logOperation)
					if (hibObj instanceof IAnchor)
						logSessionOperation("SAVE RESULT", hibObj.getClass()
								.getSimpleName(), (IAnchor) hibObj,
								modificationEntry);
			}

		} catch (Exception e) {
			String hibObjToString = "";
			// String.valueOf calls the object's toString, which may itself throw; the class name
			// is then used so the save failure can still be logged.
			try {
				hibObjToString = String.valueOf(hibObj);
			} catch (Exception ex) {
				hibObjToString = hibObj.getClass().getName();
				logger.log(Level.SEVERE,
						"Failed to get toString() from " + hibObjToString, ex);
			}
			// For an SQLException the chained getNextException() is logged as the cause instead of
			// e itself.
			if (e instanceof SQLException)
				logger.log(Level.SEVERE,
						"Failed to save " + hibObjToString,
						((SQLException) e).getNextException());
			else
				logger.log(Level.SEVERE, "Failed to save " + hibObjToString, e);
			// STRING_EXCEPTION keeps only the exception text in the status; otherwise the
			// exception object is attached.
			if (options.contains(SaveOptions.STRING_EXCEPTION))
				status = new Status(IStatus.Severity.BUG, "Erreur " + e.toString());
			else
				status = new Status(IStatus.Severity.BUG, "Erreur", e);
		}

		// LOG_ON_FAIL logs the final status whether it came from validation, success or an
		// exception.
		if (logOnFail)
			logSaveOperation(hibObj, status);
		return status;
	}

	/**
	 * Valide l'objet a l'aide du DAO specifique.
	 * 
	 * @param hibObj
	 *            Un objet specifique au DAO.
	 * @param hibDAO
	 * @param options
	 *            Les options a appliquer a la validation.
	 */
	private <T extends IHibernateObject> IStatus validForSave(final T hibObj,
			IHibernateDAO<T> hibDAO, Set<SaveOptions> options) {
		final IStatus status;
		// NO_VALID skips both DAO checks and returns OK_STATUS; otherwise validQuestion runs only
		// after valid allows proceeding and only when NO_VALID_QUESTION is absent.
		final boolean valid = !options.contains(SaveOptions.NO_VALID);
		final boolean validQuestion = !options
				.contains(SaveOptions.NO_VALID_QUESTION);
		if (valid) {
			MultiStatus tmpStatus = new MultiStatus();
			status = tmpStatus;
			tmpStatus.add(hibDAO.valid(hibObj));
			if (tmpStatus.isOkToProceed())
				if (validQuestion)
					tmpStatus.add(hibDAO.validQuestion(hibObj));
		} else
			status = Status.OK_STATUS;
		return status;
	}

	public <T extends IHibernateObject> IStatus delete(IDataObject obj,
			boolean askQuestion) throws Exception {
		final IHibernateDAO<T> hibDAO;
		hibDAO = ((IHibernateDAO<T>) _RootDAO.getHibernateDAOInstance(obj));
		// askQuestion=false maps to NO_VALID_QUESTION, while true maps to an empty option set, so
		// all default steps run.
		return delete((T) obj, hibDAO,
				askQuestion ? EnumSet.noneOf(SaveOptions.class) : EnumSet
						.of(SaveOptions.NO_VALID_QUESTION));

	}

	/**
	 * @param hibObj
	 * @param hibDAO
	 * @param options
	 */
	protected <T extends IHibernateObject> IStatus delete(final T hibObj,
			IHibernateDAO<T> hibDAO, Set<SaveOptions> options) {
		if (hibObj == null)
			throw new NullPointerException("hibObj");
		if (hibDAO == null)
			throw new NullPointerException("hibDAO");
		if (options == null)
			options = Collections.emptySet();
		IStatus status;

		final boolean logOperation = !options
				.contains(SaveOptions.NO_LOG_OPERATION);
		final boolean logOnFail = options.contains(SaveOptions.LOG_ON_FAIL);

		try {
			status = validForDelete(hibObj, hibDAO, options);
			if (status.isOkToProceed()) {
				// Unlike save, every validated delete creates a ModificationEntry, and it does so
				// before deleteObj runs.
				final ModificationEntry modificationEntry = BaseModificationEntryDAO
						.getInstance().createNewModificationEntry();
				hibDAO.deleteObj(hibObj);
				if (logOperation)
					if (hibObj instanceof IAnchor)
						logSessionOperation("DELETE RESULT", hibObj.getClass()
								.getName(), (IAnchor) hibObj, modificationEntry);
					else
						logSessionOperation("DELETE RESULT", hibObj.getClass()
								.getName(), null, null);
			}
		} catch (Exception e) {
			// Exceptions here become BUG statuses without being logged, so LOG_ON_FAIL is this
			// method's only path to the log.
			if (options.contains(SaveOptions.STRING_EXCEPTION))
				status = new Status(IStatus.Severity.BUG, "Erreur " + e.toString());
			else
				status = new Status(IStatus.Severity.BUG, "Erreur", e);
		}

		if (logOnFail)
			logDeleteOperation(hibObj, status);
		return status;
	}

	/**
	 * Valide la suppression de l'objet hibObj avec les options passees.
	 * 
	 * @param hibObj
	 * @param hibDAO
	 * @param options
	 * @return
	 */
	private <T extends IHibernateObject> IStatus validForDelete(final T hibObj,
			IHibernateDAO<T> hibDAO, Set<SaveOptions> options) {
		final IStatus status;
		final boolean valid = !options.contains(SaveOptions.NO_VALID);
		final boolean validQuestion = !options
				.contains(SaveOptions.NO_VALID_QUESTION);

		// With NO_VALID the returned MultiStatus has no entries added.
		MultiStatus multiStatus = new MultiStatus();
		status = multiStatus;
		if (valid) {
			multiStatus.add(hibDAO.validDelete(hibObj));
			if (status.isOkToProceed())
				if (validQuestion)
					multiStatus.add(hibDAO.validQuestionDelete(hibObj));
		}
		return status;
	}

	public static void logDeleteOperation(final Object savedObject,
			IStatus status) {
		if (status == null) {
			logger.log(Level.SEVERE, "Null status on deleting " + savedObject);
			return;
		}

		// A status that does not allow proceeding logs a WARNING, one that allows proceeding but
		// is not OK logs INFO, and a fully OK status logs nothing.
		if (!status.isOkToProceed())
			logger.log(Level.WARNING, "Failed to delete " + savedObject
					+ ". status " + status);
		else if (!status.isOK())
			logger.log(Level.INFO, "Warning on deleting " + savedObject
					+ ". status " + status);

	}

	public static void logSaveOperation(final Object savedObject, IStatus status) {
		if (status == null) {
			logger.log(Level.SEVERE, "Null status on saving " + savedObject);
			return;
		}

		// Same grading as logDeleteOperation.
		if (!status.isOkToProceed())
			logger.log(Level.WARNING, "Failed to save " + savedObject
					+ ". status " + status);
		else if (!status.isOK())
			logger.log(Level.INFO, "Warning on saving " + savedObject
					+ ". status " + status);

	}

	/**
	 * Operation logging is currently disabled.
	 * 
	 * @param functionCalled
	 * @param details
	 * @param anchor
	 * @param modificationEntry
	 */
	private void logSessionOperation(String functionCalled, String details,
			IAnchor anchor, ModificationEntry modificationEntry)
			throws Exception {
	}

	/**
	 * Operation logging is currently disabled.
	 * 
	 * @param functionCalled
	 * @param details
	 * @param anchor
	 * @param modificationEntry
	 * @param idPatient
	 * @throws Exception
	 */
	private void logSessionOperation(String functionCalled, String details,
			IAnchor anchor, ModificationEntry modificationEntry, IAnchor idPatient)
			throws Exception {
	}
	

}

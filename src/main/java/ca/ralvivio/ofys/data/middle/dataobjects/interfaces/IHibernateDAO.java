/*
 * valid and validDelete check a save or a delete, and the Question variants cover what to ask the
 * user; the writes return a boolean and may throw.
 */
package ca.ralvivio.ofys.data.middle.dataobjects.interfaces;

import ca.ralvivio.ofys.status.IStatus;

/**
 * The checks and the writes a DAO does for its objects.
 */
public interface IHibernateDAO<T> {

	IStatus valid(T hibObj);

	IStatus validQuestion(T hibObj);

	IStatus validDelete(T hibObj);

	IStatus validQuestionDelete(T hibObj);

	boolean saveObj(T hibObj, boolean saveInHistory) throws Exception;

	boolean deleteObj(T hibObj) throws Exception;
}

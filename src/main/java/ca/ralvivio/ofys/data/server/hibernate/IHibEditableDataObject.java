/*
 * Declares the server-side save and pre-save validation that an editable data object offers. The
 * generic save takes the object, its DAO and a set of save options, while validForSave checks an
 * object without saving it; HibEditableDataObject implements both.
 */
package ca.ralvivio.ofys.data.server.hibernate;

import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IEditableDataObject;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateDAO;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateObject;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IMinimalEditableDataObject;
import ca.ralvivio.ofys.data.server.dataaccess.BaseAccessorServer.SaveOptions;
import ca.ralvivio.ofys.status.IStatus;

import java.util.Set;

public interface IHibEditableDataObject extends IEditableDataObject {

	<T extends IHibernateObject>  IStatus save (T hibObj, IHibernateDAO<T> hibDAO, Set<SaveOptions> options);
	IStatus validForSave(IMinimalEditableDataObject obj) throws Exception;

}

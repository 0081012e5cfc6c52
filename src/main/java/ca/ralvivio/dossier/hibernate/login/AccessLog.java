/*
 * Holds one access-log entry (date, ip, username, access type, success) and saves it through
 * BaseAccessLogDAO. It also serves as an Eclipse editor input, so an entry can be opened in an
 * editor. The editor-input methods return fixed values, using the username as both name and tool
 * tip.
 */
package ca.ralvivio.dossier.hibernate.login;

import ca.ralvivio.dossier.hibernate.login.base.BaseAccessLog;
import ca.ralvivio.dossier.hibernate.login.base.BaseAccessLogDAO;

import java.util.Calendar;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class AccessLog extends BaseAccessLog implements IEditorInput
{
	private static final long serialVersionUID = 1L;

	/** Type d'acces : Logoff */
	public static final int LOG_OFF = 0;
	/** Type d'acces : Login */
	public static final int LOG_IN = 1;

	public AccessLog()
	{
		super();
	}

	public AccessLog(java.lang.Integer mid)
	{
		super(mid);
	}

	public AccessLog(java.lang.Integer mid, java.lang.Long date, java.lang.String ip,
			java.lang.String username, java.lang.Integer typeAccess, java.lang.Integer success)
	{

		// The seventh argument of the base constructor is passed as null.
		super(mid, date, ip, username, typeAccess, success, null);
	}

	@Override
	public void initialize()
	{
		// The date is kept as epoch milliseconds in a Long, not as a Calendar.
		setDate(new Long(Calendar.getInstance().getTimeInMillis()));
		setIp("");
		setSuccess(new Integer(0));
		setTypeAccess(new Integer(LOG_OFF));
		setUsername("");
	}

	/**
	 * @see org.eclipse.ui.IEditorInput#exists()
	 */
	public boolean exists()
	{
		return false;
	}

	/**
	 * @see org.eclipse.ui.IEditorInput#getImageDescriptor()
	 */
	public ImageDescriptor getImageDescriptor()
	{
		return null;
	}

	/**
	 * @see org.eclipse.ui.IEditorInput#getName()
	 */
	public String getName()
	{
		return getUsername();
	}

	/**
	 * @see org.eclipse.ui.IEditorInput#getPersistable()
	 */
	public IPersistableElement getPersistable()
	{
		return null;
	}

	/**
	 * @see org.eclipse.ui.IEditorInput#getToolTipText()
	 */
	public String getToolTipText()
	{
		return getName();
	}

	/**
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(Class)
	 */
	public Object getAdapter(Class adapter)
	{
		return null;
	}

	public void save()
	{
		// saveOrUpdate inserts the entry when Hibernate sees it as new and updates it otherwise.
		BaseAccessLogDAO.getInstance().saveOrUpdate(this);
	}
}

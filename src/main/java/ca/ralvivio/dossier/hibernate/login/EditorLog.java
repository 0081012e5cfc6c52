/*
 * Editor-log entry linked to an AccessLog, holding a millisecond timestamp and a text value that
 * the modified-field listeners append to. initialize() stamps the time and empties the value,
 * gethtml renders one HTML table row, and save persists the entry through the base DAO.
 */
package ca.ralvivio.dossier.hibernate.login;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.IDateForSort;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.login.base.BaseEditorLog;
import ca.ralvivio.dossier.hibernate.login.base.BaseEditorLogDAO;
import ca.ralvivio.ofys.status.MultiStatus;

import java.util.Calendar;

public class EditorLog extends BaseEditorLog implements IDateForSort
{
	
	private static final long serialVersionUID = 1L;
	

	public static String OUVERTURE = "Ouverture";
	public static String SAUVEGARDE = "Sauvegarde";


	/*[CONSTRUCTOR MARKER BEGIN]*/
	public EditorLog ()
	{
		super();
	}

	/**
	* Constructor for primary key
	*/
	public EditorLog (java.lang.Integer id)
	{
		super(id);
	}

	/**
	* Constructor for required fields
	*/
	public EditorLog (
		java.lang.Integer id,
		ca.ralvivio.dossier.hibernate.login.AccessLog accesslog,
		java.lang.Long date,
		java.lang.String value)
	{

		super (
			id,
			accesslog,
			date,
			value);
	}

	/*[CONSTRUCTOR MARKER END]*/


	public void initialize()
	{
		setDate(new Long(Calendar.getInstance().getTimeInMillis()));
		// Starting from "" lets the listeners append field text without a leading "null".
		setValue("");
	}
	
	public String gethtml()
	{
		return gethtml(null);
	}
	
	public String gethtml(String name)
	{
		// Without a name, the AccessLog's name is used, so the access log must be set.
		if(name==null)
			name = getAccessLog().getName();
		Calendar cal = DateUtil.getDateFromLong(getDate());
		// The row spans 20 columns: 4 for the name, 12 for the value and 4 for the formatted date
		// and hour, each at the plugin's text size.
		StringBuffer strBuffer = new StringBuffer(
				"<tr valign='top'>" +
					"<td colspan='4'><font size='"+DossierHibernatePlugin.getTextSize()+"'>"+name+"</font></td>" +
					"<td colspan='12'><font size='"+DossierHibernatePlugin.getTextSize()+"'>"+getValue()+"</font></td>" +
					"<td colspan='4'><font size='"+DossierHibernatePlugin.getTextSize()+"'>"+Person.formatDateAndHour(cal)+"</font></td>" +
				"</tr>");
		return strBuffer.toString();
	}
	
	public MultiStatus save()
	{
		BaseEditorLogDAO.getInstance().saveOrUpdate(this);
		// The returned status is always null.
		return null;
	}

	public Long getDateLongForSort()
	{
		
		return getDate();
	}

}

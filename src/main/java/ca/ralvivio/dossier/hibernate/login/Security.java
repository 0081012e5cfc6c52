/*
 * Holds a connection record with a MAC address, user name, last-use time, accept-connection value
 * and local time zone. Before a first save, initialize fills in an empty address and user name,
 * the current time in milliseconds, an accept value of 1, and the JVM's default time zone ID.
 */
package ca.ralvivio.dossier.hibernate.login;

import ca.ralvivio.dossier.hibernate.login.base.BaseSecurity;
import ca.ralvivio.dossier.hibernate.login.base.BaseSecurityDAO;

import java.util.Calendar;
import java.util.TimeZone;

public class Security extends BaseSecurity {

	private static final long serialVersionUID = 1L;

	public Security() {
	}

	public Security(Integer id) {
		super(id);
	}

	public Security(Integer id, String macAddress, Long lastDateUsed, Integer acceptConnection, String userName, String localTimeZone) {
		super(id, macAddress, lastDateUsed, acceptConnection, userName, localTimeZone);
	}

	@Override
	public void initialize() {
		setMacAddress("");
		setLastDateUsed(new Long(Calendar.getInstance().getTimeInMillis()));
		setAcceptConnection(new Integer(1));
		setUserName("");
		setLocalTimeZone(TimeZone.getDefault().getID());		
	}

	public void save() {
		BaseSecurityDAO.getInstance().saveOrUpdate(this);
	}
}

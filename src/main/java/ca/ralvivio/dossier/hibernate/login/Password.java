/*
 * Lets callers read and write a stored password in plain text while the persisted column holds
 * DesEncrypter output. Both directions build their key by encrypting the same fixed string, so
 * getPassword and setPassword must keep identical key derivation. The creation date is kept as
 * epoch milliseconds and converted to and from Calendar.
 */
package ca.ralvivio.dossier.hibernate.login;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.login.base.BasePassword;
import ca.ralvivio.dossier.hibernate.login.base.BasePasswordDAO;
import ca.ralvivio.dossier.lib.DesEncrypter;

import java.util.Calendar;

public class Password extends BasePassword {

	private static final long serialVersionUID = 1L;

	public Password() {
	}

	public Password(Integer id) {
		super(id);
	}

	public Password(Integer id, User users, Long dateCreation, String passwords) {
		super(id, users, dateCreation, passwords);
	}

	public User getUser() {
		return getUsers();
	}

	public void setUser(User user) {
		this.setUsers(user);
	}

	public String getPassword() {
		String szPassword = super.getPasswords();

		// The key built here must match the one in setPassword exactly, or values stored earlier
		// will not decrypt.
		szPassword = DesEncrypter.decryptMe(szPassword, DesEncrypter.encryptMe("PASSWORD_KEY_PLACEHOLDER"));

		return szPassword;
	}

	public String getEncryptedPassword() {
		// Returns the stored text as is, with no decryption, for callers that copy or compare the
		// raw column.
		return super.getPasswords();
	}

	public void setPassword(String password) {
		String szPassword = DesEncrypter.encryptMe(password, DesEncrypter.encryptMe("PASSWORD_KEY_PLACEHOLDER"));

		// Passing already encrypted text straight to setEncryptedPassword keeps it from being
		// encrypted twice.
		setEncryptedPassword(szPassword);
	}

	public void setEncryptedPassword(String password) {
		setPasswords(password);
	}

	public void setDateCreationDate(Calendar calendar) {
		// Stores milliseconds since the epoch, which getDateCreationDate turns back into a
		// Calendar through DateUtil.
		this.setDateCreation(new Long(calendar.getTimeInMillis()));
	}

	public Calendar getDateCreationDate() {
		Calendar dateCreation = DateUtil.getDateFromLong(getDateCreation());

		return dateCreation;
	}

	public void save() {
		BasePasswordDAO.getInstance().saveOrUpdate(this);
	}
}

/*
 * Models a login account as a persisted entity that can also be opened as an Eclipse editor input,
 * and holds its access rights as a 32-bit mask whose bits are tested by the hasRight methods. The
 * password record is loaded lazily from BasePasswordDAO on the first password getter and cached in
 * a field, then shared by setPassword, the expiry check and save. validPassword checks a candidate
 * password against recent history and a configured regular expression, while valid checks the
 * name, password length and name uniqueness. Both report their messages through error strings that
 * are read after the call.
 */
package ca.ralvivio.dossier.hibernate.login;

import ca.ralvivio.ofys.status.Status;
import ca.ralvivio.ofys.status.MultiStatus;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.login.base.BasePasswordDAO;
import ca.ralvivio.dossier.hibernate.login.base.BaseUser;
import ca.ralvivio.dossier.hibernate.login.base.BaseUserDAO;
import ca.ralvivio.dossier.lib.DesEncrypter;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class User extends BaseUser implements IEditorInput {

	/**
	 * Message texts are resolved once, when the class loads, so a change of locale after loading
	 * does not change them.
	 */
	private static final String NUMERISEUR = Messages.getString("User.NUMERISEUR"); //$NON-NLS-1$
	private static final String LE_MOT_DE_PASSE_ENTRE_NE_RESPECTE_PAS_LES_CRITERES_DE_COMPLEXITE = Messages.getString("User.LE_MOT_DE_PASSE_ENTRE_NE_RESPECTE_PAS_LES_CRITERES_DE_COMPLEXITE"); //$NON-NLS-1$
	private static final String LE_MOT_DE_PASSE_ENTRE_A_DEJA_ETE_UTILISE_RECEMMENT = Messages.getString("User.LE_MOT_DE_PASSE_ENTRE_A_DEJA_ETE_UTILISE_RECEMMENT"); //$NON-NLS-1$
	private static final long serialVersionUID = 1L;

	private static final String NOM_UTILISATEUR_DOIT_AVOIR_MINIMUM_5_CARACTERES = Messages.getString("User.NOM_UTILISATEUR_DOIT_AVOIR_MINIMUM_5_CARACTERES"); //$NON-NLS-1$
	private static final String MOT_PASSE_DOIT_AVOIR_MINIMUM_5_CARACTERES = Messages.getString("User.MOT_PASSE_DOIT_AVOIR_MINIMUM_5_CARACTERES"); //$NON-NLS-1$
	private static final String NOM_DEJA_UTILISE = Messages.getString("User.NOM_DEJA_UTILISE"); //$NON-NLS-1$
	/**
	 * Cached password record, null until a password getter finds one or setPassword creates one;
	 * save persists it when it is set.
	 */
	private Password password = null;

	/**
	 * The name of the user's person ("last, first"), read with the user.
	 */
	public String personName;

	/**
	 * Messages from the last call to valid, joined by carriage returns; getErrors returns them.
	 */
	private String szErrors;
	/**
	 * Static, so getPasswordErrors gives the messages from the most recent validPassword call on
	 * any user, not on one account.
	 */
	private static String szPasswordErrors = ""; //$NON-NLS-1$

	/* the following definitions are bits and must always be represented in a 32 bit signed integer */
	public static final int RIGHT_FACTURATION = Integer.parseInt ("00000000000000000000000000000001", 2);
	/**
	 * Integer.parseInt with radix 2 has no sign bit for a 32-digit string, so a mask with bit 31
	 * set would throw NumberFormatException; the highest bit defined here is bit 17.
	 */
	public static final int RIGHT_CONSULT_PATIENT = Integer.parseInt ("00000000000000000000000000000010", 2);
	/**
	 * The create-modify masks include the matching consult bit, so 0b110 holds 0b010 and granting
	 * one right grants consulting too.
	 */
	public static final int RIGHT_CREATE_MODIFY_PATIENT = Integer.parseInt ("00000000000000000000000000000110", 2);
	public static final int RIGHT_CONSULT_ENCOUNTER = Integer.parseInt ("00000000000000000000000000001000", 2);
	public static final int RIGHT_CREATE_MODIFY_ENCOUNTER = Integer.parseInt ("00000000000000000000000000011000", 2);
	public static final int RIGHT_CREATE_ENCOUNTER_TYPE = Integer.parseInt ("00000000000000000000000000100000", 2);
	public static final int RIGHT_CONSULT_EMPLOYEE = Integer.parseInt ("00000000000000000000000001000000", 2);
	public static final int RIGHT_CREATE_MODIFY_EMPLOYEE = Integer.parseInt ("00000000000000000000000011000000", 2);
	public static final int RIGHT_CONSULT_PROFESSIONNAL = Integer.parseInt ("00000000000000000000000100000000", 2);
	public static final int RIGHT_CREATE_MODIFY_PROFESSIONNAL = Integer.parseInt ("00000000000000000000001100000000", 2);
	public static final int RIGHT_CONSULT_FACILITY = Integer.parseInt ("00000000000000000000010000000000", 2);
	public static final int RIGHT_CREATE_MODIFY_FACILITY = Integer.parseInt ("00000000000000000000110000000000", 2);
	public static final int RIGHT_SIGN_ENCOUNTER = Integer.parseInt ("00000000000000000001000000000000", 2);
	public static final int RIGHT_SIGN_ENCOUNTER_FINAL = Integer.parseInt ("00000000000000000011000000000000", 2);
	/**
	 * Sets bit 14 and also the consult-patient bit, so hasRightConsultPatientSummary needs both
	 * bits.
	 */
	public static final int RIGHT_CONSULT_PATIENT_SUMMARY = Integer.parseInt ("00000000000000000100000000000010", 2);
	public static final int RIGHT_APPOINTMENT = Integer.parseInt ("00000000000000001000000000000000", 2);
	public static final int RIGHT_SCANNING = Integer.parseInt ("00000000000000010000000000000000", 2);
	/**
	 * Not part of any group constant below, so only a custom mask grants it.
	 */
	public static final int RIGHT_SQIM = Integer.parseInt ("00000000000000100000000000000000", 2);
	/* end bit definition*/

	/* the following field are used to define pre-defined group accesses */
	public static final int GROUP_RIGHT_NONE = 0;
	/**
	 * Built from every right mask except RIGHT_SQIM.
	 */
	public static final int GROUP_RIGHT_ALL = RIGHT_FACTURATION 
			| RIGHT_CONSULT_PATIENT 
			| RIGHT_CREATE_MODIFY_PATIENT
			| RIGHT_CONSULT_ENCOUNTER 
			| RIGHT_CREATE_MODIFY_ENCOUNTER 
			| RIGHT_CREATE_ENCOUNTER_TYPE
			| RIGHT_CONSULT_EMPLOYEE 
			| RIGHT_CREATE_MODIFY_EMPLOYEE
			| RIGHT_CONSULT_PROFESSIONNAL 
			| RIGHT_CREATE_MODIFY_PROFESSIONNAL 
			| RIGHT_CONSULT_FACILITY 
			| RIGHT_CREATE_MODIFY_FACILITY 
			| RIGHT_SIGN_ENCOUNTER 
			| RIGHT_SIGN_ENCOUNTER_FINAL 
			| RIGHT_CONSULT_PATIENT_SUMMARY
			| RIGHT_APPOINTMENT
			| RIGHT_SCANNING;

	public static final int GROUP_RIGHT_ADMINISTRATIVE_SECRETARY = RIGHT_FACTURATION 
			| RIGHT_CONSULT_PATIENT 
			| RIGHT_CREATE_MODIFY_PATIENT
			| RIGHT_CONSULT_EMPLOYEE 
			| RIGHT_CREATE_MODIFY_EMPLOYEE 
			| RIGHT_CONSULT_PROFESSIONNAL 
			| RIGHT_CREATE_MODIFY_PROFESSIONNAL
			| RIGHT_CONSULT_FACILITY 
			| RIGHT_CREATE_MODIFY_FACILITY
			| RIGHT_APPOINTMENT
			| RIGHT_SCANNING;

	public static final int GROUP_RIGHT_MEDICAL_SECRETARY = RIGHT_FACTURATION 
			| RIGHT_CONSULT_PATIENT 
			| RIGHT_CREATE_MODIFY_PATIENT
			| RIGHT_CONSULT_ENCOUNTER 
			| RIGHT_CREATE_MODIFY_ENCOUNTER 
			| RIGHT_CREATE_ENCOUNTER_TYPE
			| RIGHT_CONSULT_EMPLOYEE 
			| RIGHT_CREATE_MODIFY_EMPLOYEE
			| RIGHT_CONSULT_PROFESSIONNAL 
			| RIGHT_CREATE_MODIFY_PROFESSIONNAL 
			| RIGHT_CONSULT_FACILITY 
			| RIGHT_CREATE_MODIFY_FACILITY 
			| RIGHT_SIGN_ENCOUNTER 
			| RIGHT_CONSULT_PATIENT_SUMMARY
			| RIGHT_APPOINTMENT
			| RIGHT_SCANNING;

	public static final int GROUP_RIGHT_FACTURATION = RIGHT_FACTURATION
			| RIGHT_CONSULT_PROFESSIONNAL 
			| RIGHT_CREATE_MODIFY_PROFESSIONNAL 
			| RIGHT_CONSULT_FACILITY 
			| RIGHT_CREATE_MODIFY_FACILITY;
	
	public static final int GROUP_RIGHT_RECEPTION = RIGHT_FACTURATION
			| RIGHT_CONSULT_PATIENT 
			| RIGHT_CREATE_MODIFY_PATIENT
			| RIGHT_CONSULT_PROFESSIONNAL 
			| RIGHT_CONSULT_FACILITY 
			| RIGHT_CREATE_MODIFY_FACILITY
			| RIGHT_APPOINTMENT
			| RIGHT_SCANNING;

	public static final int GROUP_RIGHT_CUSTOM = 6;
	
	/**
	 * Labels follow the order of the group constants: none, all, administrative secretary, medical
	 * secretary, billing, reception, custom.
	 */
	public static final String [] GROUP_RIGHT_NAME = new String [] {
		Messages.getString("User.aucun"), //$NON-NLS-1$
		Messages.getString("User.tous"), //$NON-NLS-1$
		Messages.getString("User.secrAdmin"), //$NON-NLS-1$
		Messages.getString("User.SecrMed"), //$NON-NLS-1$
		Messages.getString("User.Facturation"), //$NON-NLS-1$
		Messages.getString("User.reception"), //$NON-NLS-1$
		Messages.getString("User.personaliser") //$NON-NLS-1$
	};

	/**
	 * Seventeen labels, one for each right constant from RIGHT_FACTURATION to RIGHT_SCANNING in
	 * declaration order; RIGHT_SQIM has no label.
	 */
	public static final String [] RIGHTS_NAMES = new String [] {
		Messages.getString("User.facturer"), //$NON-NLS-1$
		Messages.getString("User.voirPt"), //$NON-NLS-1$
		Messages.getString("User.CreerEtVoirPt"), //$NON-NLS-1$
		Messages.getString("User.VoirRencontres"), //$NON-NLS-1$
		Messages.getString("User.CreerVoirRencontres"), //$NON-NLS-1$
		Messages.getString("User.CreerNewTypeRencontres"), //$NON-NLS-1$
		Messages.getString("User.VoirEmployes"), //$NON-NLS-1$
		Messages.getString("User.CreerVoirEmployes"), //$NON-NLS-1$
		Messages.getString("User.VoirProf"), //$NON-NLS-1$
		Messages.getString("User.CreerVoirProf"), //$NON-NLS-1$
		Messages.getString("User.VoirEtabl"), //$NON-NLS-1$
		Messages.getString("User.CreerVoirEtabl"), //$NON-NLS-1$
		Messages.getString("User.SignerRencontre"), //$NON-NLS-1$
		Messages.getString("User.SignerFinaleRencontre"), //$NON-NLS-1$
		Messages.getString("User.VoirSommaire"), //$NON-NLS-1$
		Messages.getString("User.rdvs"), //$NON-NLS-1$
		NUMERISEUR
	};
	
	public User () {
		super ();
	}

	public User (java.lang.Integer id) {
		super (id);
	}

	public User (java.lang.Integer id, java.lang.String name, java.lang.String passwordUser, java.lang.Integer isAdmin,
			java.lang.Integer accessLevel, java.lang.Boolean isDeleted, java.lang.Boolean mustChangePassword) {
		super (id, name, passwordUser, isAdmin, accessLevel, isDeleted, mustChangePassword);
	}

	/**
	 * Defaults for a new account: no admin level, no rights, not deleted, empty name, last log
	 * time now, and a password change required.
	 */
	@Override
	public void initialize () {
		setIsAdmin (new Integer (0));
		setAccessLevel (new Integer (0));
		setIsDeleted (Boolean.FALSE);
		setName (""); //$NON-NLS-1$
		setLastLogDate (new Long (Calendar.getInstance ().getTimeInMillis ()));
		setMustChangePassword (Boolean.TRUE);
	}

	/**
	 * Editor-input members: the input is not reported as existing, has no image, cannot be
	 * persisted, adapts to nothing and shows the user name as tooltip.
	 */
	@Override
	public boolean exists () {
		return false;
	}

	@Override
	public ImageDescriptor getImageDescriptor () {
		return null;
	}

	@Override
	public IPersistableElement getPersistable () {
		return null;
	}

	@Override
	public String getToolTipText () {
		return getName ();
	}

	@Override
	public Object getAdapter (Class adapter) {
		return null;
	}

	/**
	 * Each hasRight method masks the access level with its constant and requires every bit of the
	 * constant. A user with no access level throws NullPointerException on intValue.
	 */
	public boolean hasRightFacturation () {
		if ((getAccessLevel ().intValue () & RIGHT_FACTURATION) == RIGHT_FACTURATION)
			return true;
		return false;
	}
	public boolean hasRightConsultPatient () {
		if ((getAccessLevel ().intValue () & RIGHT_CONSULT_PATIENT) == RIGHT_CONSULT_PATIENT)
			return true;
		return false;
	}
	public boolean hasRightCreateModifyPatient () {
		// Example: an access level of 2 (consult only) gives 2 & 6 = 2, which is not 6, so this
		// returns false while hasRightConsultPatient returns true.
		if ((getAccessLevel ().intValue () & RIGHT_CREATE_MODIFY_PATIENT) == RIGHT_CREATE_MODIFY_PATIENT)
			return true;
		return false;
	}
	public boolean hasRightConsultEncounter () {
		if ((getAccessLevel ().intValue () & RIGHT_CONSULT_ENCOUNTER) == RIGHT_CONSULT_ENCOUNTER)
			return true;
		return false;
	}
	public boolean hasRightCreateModifyEncounter () {
		if ((getAccessLevel ().intValue () & RIGHT_CREATE_MODIFY_ENCOUNTER) == RIGHT_CREATE_MODIFY_ENCOUNTER)
			return true;
		return false;
	}
	public boolean hasRightCreateEncounterType () {
		if ((getAccessLevel ().intValue () & RIGHT_CREATE_ENCOUNTER_TYPE) == RIGHT_CREATE_ENCOUNTER_TYPE)
			return true;
		return false;
	}
	public boolean hasRightConsultEmployee () {
		if ((getAccessLevel ().intValue () & RIGHT_CONSULT_EMPLOYEE) == RIGHT_CONSULT_EMPLOYEE)
			return true;
		return false;
	}
	public boolean hasRightCreateModifyEmployee () {
		if ((getAccessLevel ().intValue () & RIGHT_CREATE_MODIFY_EMPLOYEE) == RIGHT_CREATE_MODIFY_EMPLOYEE)
			return true;
		return false;
	}
	public boolean hasRightConsultProfessionnal () {
		if ((getAccessLevel ().intValue () & RIGHT_CONSULT_PROFESSIONNAL) == RIGHT_CONSULT_PROFESSIONNAL)
			return true;
		return false;
	}
	public boolean hasRightCreateModifyProfessionnal () {
		if ((getAccessLevel ().intValue () & RIGHT_CREATE_MODIFY_PROFESSIONNAL) == RIGHT_CREATE_MODIFY_PROFESSIONNAL)
			return true;
		return false;
	}
	public boolean hasRightConsultFacility () {
		if ((getAccessLevel ().intValue () & RIGHT_CONSULT_FACILITY) == RIGHT_CONSULT_FACILITY)
			return true;
		return false;
	}
	public boolean hasRightCreateModifyFacility () {
		if ((getAccessLevel ().intValue () & RIGHT_CREATE_MODIFY_FACILITY) == RIGHT_CREATE_MODIFY_FACILITY)
			return true;
		return false;
	}
	public boolean hasRightSignEncounter () {
		if ((getAccessLevel ().intValue () & RIGHT_SIGN_ENCOUNTER) == RIGHT_SIGN_ENCOUNTER)
			return true;
		return false;
	}
	public boolean hasRightSignEncounterFinal () {
		if ((getAccessLevel ().intValue () & RIGHT_SIGN_ENCOUNTER_FINAL) == RIGHT_SIGN_ENCOUNTER_FINAL)
			return true;
		return false;
	}
	public boolean hasRightConsultPatientSummary () {
		if ((getAccessLevel ().intValue () & RIGHT_CONSULT_PATIENT_SUMMARY) == RIGHT_CONSULT_PATIENT_SUMMARY)
			return true;
		return false;
	}
	public boolean hasRightAppointment () {
		if ((getAccessLevel ().intValue () & RIGHT_APPOINTMENT) == RIGHT_APPOINTMENT)
			return true;
		return false;
	}
	public boolean hasRightScanning () {
		if ((getAccessLevel ().intValue () & RIGHT_SCANNING) == RIGHT_SCANNING)
			return true;
		return false;
	}
	public boolean hasRightSqim () {
		if ((getAccessLevel ().intValue () & RIGHT_SQIM) == RIGHT_SQIM)
			return true;
		return false;
	}
	
	/**
	 * Returns an empty string when the user has no id or no stored password. When the id is null
	 * nothing is cached, so a later call after saving still runs the lookup.
	 */
	public String getPassword() {
		String pass = ""; //$NON-NLS-1$
		if (password == null) {
			if (getId () != null) {
				password = BasePasswordDAO.getInstance ().findByUser (this);
				if (password != null)
					pass = password.getPassword();
			}
		} else
			pass = password.getPassword ();
		return pass;
	}

	/**
	 * Returns null for a user with no id and no cached record, and the current time when a
	 * persisted user has no stored password, so such a user never counts as expired.
	 */
	public Calendar getPasswordCreationDate () {
		Calendar calendar = null;
		if (password == null) {
			if (getId () != null) {
				password = BasePasswordDAO.getInstance ().findByUser (this);
				if (password != null)
					calendar = password.getDateCreationDate();
				else
					calendar = Calendar.getInstance ();
			}
		} else
			calendar = password.getDateCreationDate ();
		return calendar;
	}

	/**
	 * Same lazy lookup as getPassword, but returns null instead of an empty string when no record
	 * exists.
	 */
	public String getEncryptedPassword() {
		String pass = null;
		if (password == null) {
			if (getId () != null) {
				password = BasePasswordDAO.getInstance ().findByUser (this);
				if (password != null)
					pass = password.getEncryptedPassword();
			}
		} else
			pass = password.getEncryptedPassword();
		return pass;
	}

	/**
	 * @param pass
	 */
	public void setPassword(String pass) {
		// Stores the encrypted form on the user row on every call, whether or not the password
		// changed.
		super.setPasswordUser (DesEncrypter.encryptMe (pass, DesEncrypter.encryptMe ("PLACEHOLDER_KEY"))); //$NON-NLS-1$
		// getPassword may first load the stored record. A new Password with today's creation date
		// replaces the cached one only when the value differs, so setting the same password keeps
		// its history and its expiry date.
		if (! getPassword ().equals (pass) ) {
			this.password = new Password ();
			password.setPassword (pass);
			password.setUser (this);
			password.setDateCreationDate (Calendar.getInstance());
		}
	}

	/**
	 * @param user
	 * @param password
	 * @return
	 */
	public static boolean validPassword (User user, String password) {
		boolean bIsValid = true;
		Password password2 = null;
		List <Password> passwords = null;
		GlobalPreference globalPreference;
		
		szPasswordErrors = ""; //$NON-NLS-1$
		globalPreference = DossierHibernatePlugin.getGlobalPreference ();
		// Users without an id have no history, so for them only the complexity rule applies.
		if (user != null && user.getId () != null) {

			// Any match among the last N stored passwords, where N is the global preference value,
			// rejects the candidate. The loop does not stop at a match, but the message is added
			// once.
			passwords = BasePasswordDAO.getInstance ().getXLastPasswordsByUser (user, globalPreference.getNumberOldPasswords ());
			int i = 0;
			while (i < passwords.size ()) {
				password2 = passwords.get (i);
				if (password2.getPassword ().equals (password)) {
					bIsValid = false;
				}
				i++;
			}
			if (bIsValid == false)
				szPasswordErrors += LE_MOT_DE_PASSE_ENTRE_A_DEJA_ETE_UTILISE_RECEMMENT + '\r';
		}
		
		// Pattern.matches needs the whole password to match the expression, not just a part. Both
		// messages can build up in one call.
		if (Pattern.matches (globalPreference.getPasswordRegexp (), password) == false) {
			szPasswordErrors += LE_MOT_DE_PASSE_ENTRE_NE_RESPECTE_PAS_LES_CRITERES_DE_COMPLEXITE + '\r';
			bIsValid = false;
		}
		return bIsValid;
	}
	
	/**
	 * @return boolean to indicate if it is time to change password. 
	 */
	public boolean isPasswordExpired () {
		boolean value = false;
		int days;
		
		days = DossierHibernatePlugin.getGlobalPreference ().getPasswordChangeFrequency ();
		// A frequency of zero or less turns expiry off.
		if (days > 0) {
			Calendar calendar = Calendar.getInstance ();
			// Example: with a frequency of 90 days, the cutoff is 90 days ago, so a password
			// created 100 days ago is before it and is expired, while one created 30 days ago is
			// not.
			calendar.add (Calendar.DAY_OF_YEAR, -days);
			if (getPasswordCreationDate ().before (calendar))
					value = true;
		}
		return value;
	}
	
	public static String getPasswordErrors () {
		return szPasswordErrors;
	}

	/**
	 * Resets szErrors and gathers every failing rule instead of stopping at the first. The
	 * password length check uses getPassword, so it can load the stored record.
	 */
	public MultiStatus valid () {
		boolean bIsValid = true;

		szErrors = ""; //$NON-NLS-1$
		if (getName ().length () < 5) {
			szErrors = szErrors + NOM_UTILISATEUR_DOIT_AVOIR_MINIMUM_5_CARACTERES + '\r' ;
			bIsValid = false;
		}
		if (getPassword ().length () < 5) {
			szErrors = szErrors + MOT_PASSE_DOIT_AVOIR_MINIMUM_5_CARACTERES + '\r';
			bIsValid = false;
		}
		
		// isUserNameExist is passed this user. If the lookup throws, the error is logged and the
		// name counts as free, so validation can pass.
		try {
			if (BaseUserDAO.getInstance ().isUserNameExist (getName (), this)) {
				szErrors = szErrors + NOM_DEJA_UTILISE + '\r';
				bIsValid = false;
			}
		} catch (Exception e) {
			LibPlugin.log ("Erreur", e);
		}
	
		// The status is empty when valid, otherwise it holds one ERROR entry whose text is all the
		// messages joined.
		MultiStatus status = new MultiStatus();
		if (!bIsValid)
			status.add(new Status(IStatus.Severity.ERROR, getErrors()));
		return status;
	}

	public String getErrors () {
		return szErrors;
	}
	
	/**
	 * The user is saved first, then the cached password record that refers to it through setUser.
	 * Nothing is written to the password table when no record was loaded or created.
	 */
	public void save () {
		BaseUserDAO.getInstance ().saveOrUpdate (this);
		if (password != null)
			password.save ();
	}

	/**
	 * A soft delete: the row is flagged and saved, not removed.
	 */
	public void delete () {
		setIsDeleted (Boolean.TRUE);
		save ();
	}

	/**
	 * True only for admin level 1 with no linked person. isAdmin accepts any positive level,
	 * isNormalAdmin only 1 and isInfodataAdmin only 2.
	 */
	public boolean isMainAdmin () {
		if (getIsAdmin ().intValue () == 1 && getIdPerson () == null)
			return true;
		else
			return false;
	}
	
	public boolean isAdmin () {
		if (getIsAdmin ().intValue () > 0)
			return true;
		else
			return false;
	}
	
	public boolean isInfodataAdmin () {
		if (getIsAdmin ().intValue () == 2)
			return true;
		else
			return false;
	}
	
	public boolean isNormalAdmin () {
		if (getIsAdmin ().intValue () == 1)
			return true;
		else
			return false;
	}
}

/*
 * Models a person record that also serves as an Eclipse editor input, with cached role detection,
 * masked names, validation and persistence. Role checks ask the patient, employee and professional
 * DAOs and cache the first match in type. The name getters rely on that cache: for an
 * administrator viewing a saved patient they return a truncated name and remember it, so the
 * setters can tell an untouched masked value from a real edit. Addresses and contact details are
 * loaded lazily into StatusLists. save writes the citizenship, then the person, then those lists,
 * and then drops the lists.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;
import ca.ralvivio.ofys.status.Status;
import ca.ralvivio.commonsLang.AsciiUtils;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseAddressDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCitizenshipDAO;
import ca.ralvivio.dossier.hibernate.base.BaseContactInformationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseEmployeeDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientDAO;
import ca.ralvivio.dossier.hibernate.base.BasePerson;
import ca.ralvivio.dossier.hibernate.base.BasePersonDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.dao.PersonDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.hibernate.login.base.BaseUserDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IPerson;

import java.util.Calendar;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class Person extends BasePerson implements IEditorInput, IPerson {
	/**
	 * Localized labels, each fetched once through Messages when the class loads; the public arrays
	 * below are built from them in the order listed.
	 */
	private static final String INCONNUE = Messages.getString("Person.INCONNUE"); //$NON-NLS-1$
	private static final String SO = Messages.getString("Person.SO"); //$NON-NLS-1$
	private static final String CELIBATAIRE = Messages.getString(
			"Person.CELIBATAIRE"); //$NON-NLS-1$
	private static final String CONJOINT_DE_FAIT = Messages.getString(
			"Person.CONJOINT_DE_FAIT"); //$NON-NLS-1$
	private static final String MARIE = Messages.getString("Person.MARIE"); //$NON-NLS-1$
	private static final String DIVORCE = Messages.getString("Person.DIVORCE"); //$NON-NLS-1$
	private static final String VEUF = Messages.getString("Person.VEUF"); //$NON-NLS-1$
	private static final String FRANCAIS = Messages.getString(
			"Person.FRANCAIS"); //$NON-NLS-1$
	private static final String ANGLAIS = Messages.getString(
			"Person.ANGLAIS"); //$NON-NLS-1$
	private static final String ESPAGNOL = Messages.getString("Person.ESPAGNOL"); //$NON-NLS-1$
	private static final String AUTRE = Messages.getString("Person.AUTRE"); //$NON-NLS-1$
	private static final String BLANC = Messages.getString("Person.BLANC"); //$NON-NLS-1$
	private static final String AUTOCHTONE = Messages.getString(
			"Person.AUTOCHTONE"); //$NON-NLS-1$
	private static final String NOIR = Messages.getString("Person.NOIR"); //$NON-NLS-1$
	private static final String ORIGINE_AMERIQUE_LATINE = Messages.getString(
			"Person.ORIGINE_AMERIQUE_LATINE"); //$NON-NLS-1$
	private static final String ASIATIQUE = Messages.getString(
			"Person.ASIATIQUE"); //$NON-NLS-1$
	private static final String CHINOIS = Messages.getString("Person.CHINOIS"); //$NON-NLS-1$
	private static final String PHILIPPIN = Messages.getString("Person.PHILIPPIN"); //$NON-NLS-1$
	private static final String ARABEASIATIQUE_OCCIDENTAL = Messages.getString(
			"Person.ARABEASIATIQUE_OCCIDENTAL"); //$NON-NLS-1$
	private static final String JAPONAIS = Messages.getString("Person.JAPONAIS"); //$NON-NLS-1$
	private static final String COREEN = Messages.getString("Person.COREEN"); //$NON-NLS-1$
	private static final String ACTIF = Messages.getString(
			"Person.ACTIF"); //$NON-NLS-1$
	private static final String INACTIF = Messages.getString(
			"Person.INACTIF"); //$NON-NLS-1$
	private static final String ENTREZ_NOM_FAMILLE = Messages.getString(
			"Person.ENTREZ_NOM_FAMILLE"); //$NON-NLS-1$
	private static final String ENTREZ_PRENOM = Messages.getString(
			"Person.ENTREZ_PRENOM"); //$NON-NLS-1$
	private static final String DATE_NAISSANCE_DANS_FUTUR = Messages.getString(
			"Person.DATE_NAISSANCE_DANS_FUTUR"); //$NON-NLS-1$
	private static final String SELECTIONNEZ_ETHNIE = Messages.getString(
			"Person.SELECTIONNEZ_ETHNIE"); //$NON-NLS-1$
	private static final String SELECTIONNEZ_LANGUE = Messages.getString(
			"Person.SELECTIONNEZ_LANGUE"); //$NON-NLS-1$
	private static final String SELECTIONNEZ_STATUS_CIVIL = Messages.getString(
			"Person.SELECTIONNEZ_STATUS_CIVIL"); //$NON-NLS-1$
	private static final String ENTREZ_CITOYENNETE = Messages.getString(
			"Person.ENTREZ_CITOYENNETE"); //$NON-NLS-1$
	private static final String PERSONNE_PERSONNE = Messages.getString(
			"Person.PERSONNE_PERSONNE"); //$NON-NLS-1$
	private static final long serialVersionUID = 1L;
	public static final String[] MARITAL_STATUS_TEXT = { SO, CELIBATAIRE, CONJOINT_DE_FAIT,
			MARIE, DIVORCE, VEUF };
	public static final int MARITAL_STATUS_SINGLE = 0;
	public static final int MARITAL_STATUS_SPOUSE_IN_FACT = 2;
	public static final int MARITAL_STATUS_MARRIED = 3;
	public static final int MARITAL_STATUS_DIVORCED = 4;
	public static final int MARITAL_STATUS_WIDOWED = 5;
	public static final String[] LANGUAGE_CODE_TEXT = { FRANCAIS, ANGLAIS, ESPAGNOL,
			AUTRE };
	public static final int LANGUAGE_CODE_FRENCH = 0;
	public static final int LANGUAGE_CODE_ENGLISH = 1;
	public static final int LANGUAGE_CODE_SPANISH = 2;
	public static final int LANGUAGE_CODE_OTHER = 3;
	public static final String[] RACE_TEXT = { BLANC, AUTOCHTONE, NOIR,
			ORIGINE_AMERIQUE_LATINE, ASIATIQUE, CHINOIS, PHILIPPIN, ARABEASIATIQUE_OCCIDENTAL, JAPONAIS, COREEN, AUTRE };
	public static final String[] STATUS_TEXT = { ACTIF, INACTIF };
	/**
	 * Message text rebuilt by each valid call and returned by getErrors; it stays empty until
	 * valid runs.
	 */
	private String szErrors = "";

	/**
	 * Masked names last produced by getPersonFirstName and getPersonLastName; the setters compare
	 * against them to recognise an unedited masked value. These initializers run after the
	 * superclass constructor, so an id passed to Person(Integer) is already set when they call the
	 * getters.
	 */
	private String firstName = getPersonFirstName();
	private String lastName = getPersonLastName();

	/**
	 * Cached role, one of the TYPE_ constants. Once a role lookup sets it, the other is* checks
	 * answer false without querying.
	 */
	private int type = 0;
	public static final int TYPE_UNKNOWN = 0;
	public static final int TYPE_PATIENT = 1;
	public static final int TYPE_EMPLOYEE = 2;
	public static final int TYPE_PROFESSIONNAL = 3;

	/**
	 * Filled lazily by getAddress and reset to null by save, so the next access reloads it.
	 */
	private StatusList lstAddress;

	private StatusList lstContactInformation;
	public Person() {
	}

	public Person(Integer personId) {
		super(personId);
	}

	public Person(Integer personId, Citizenship citizenship,
			String lastName, String searchLastName,
			String firstName, String searchFirstName, String gender,
			Integer isUser, Integer isDeleted, String pswdForProtectedDoc) {
		super(personId, citizenship, lastName, searchLastName,
				firstName, searchFirstName,gender, isUser, isDeleted, pswdForProtectedDoc);
	}

	@Override
	public void initialize() {
		setIsUser(new Integer(0));
		setScanned(new Integer(0));
		setMaritalStatus(new Integer(Person.MARITAL_STATUS_SINGLE));
		setLanguageCode(new Integer(Person.LANGUAGE_CODE_FRENCH));
		setRace(new Integer(0));
		setIsDeleted(new Integer(1));

		setGender("I"); //$NON-NLS-1$
		setTitle(""); //$NON-NLS-1$
		setLastName(""); //$NON-NLS-1$
		setMidInitial(""); //$NON-NLS-1$
		setFirstName(""); //$NON-NLS-1$
		setBirthDate(null);
		setRace(new Integer(0));
		setLanguageCode(new Integer(Person.LANGUAGE_CODE_FRENCH));
		setMaritalStatus(new Integer(Person.MARITAL_STATUS_SINGLE));
		setNote(""); //$NON-NLS-1$
		// Prefers the shared default citizenship from PersonDAO; otherwise uses a new one named
		// with the unknown label, which save persists because it has no id.
		Citizenship cit = PersonDAO.DEFAULT_CITIZENSHIP;
		if (cit == null) {
			cit = new Citizenship();
			cit.setName(INCONNUE);
		}
		setCitizenship(cit);
		setIsDeleted(new Integer(0));
		setPswdForProtectedDoc(""); //$NON-NLS-1$
	}

	@Override
	public Citizenship getCitizenship() {
		Citizenship cit = super.getCitizenship();
		if (cit == null) {
			cit = BaseCitizenshipDAO.getInstance().findByName(
					INCONNUE);
			if (cit == null) {
				cit = new Citizenship();
				cit.setName(INCONNUE);
			}
			setCitizenship(cit);
		}
		return cit;
	}

	public int getAge() {
		return getAge(Calendar.getInstance());
	}

	/**
	 * Returns whole years from birth to cal, or -1 without a birth date. Example: for someone born
	 * in June, on March 1 twenty-four years later the year difference is 24, but the birthday
	 * moved 24 years falls after cal, so 23 is returned. On the birthday itself cal is not before
	 * it, so 24 stays.
	 */
	public int getAge(Calendar cal) {
		int result = -1;
		if (getBirthDate() != null) {
			Calendar dob = Calendar.getInstance();
			dob.setTime(getBirthDate().getTime());

			int currYear = cal.get(Calendar.YEAR);
			int dobYear = dob.get(Calendar.YEAR);
			result = (currYear - dobYear);

			// if the birthday is not reached yet in that year, subtract 1
			dob.add(Calendar.YEAR, result); // birthday in the year of cal
			int i = result;
			if (cal.before(dob)) {
				i = --result;
			}
			result = i;
		}
		return result;
	}

	/**
	 * Divides the millisecond gap by a fixed constant, giving a fractional value. It is 0 when cal
	 * or the birth date is null and negative if cal precedes the birth date.
	 */
	public double getAgeEnMois(Calendar cal) {
		double rep = 0d;
		if (cal != null && getBirthDate() != null) {
			rep = (cal.getTimeInMillis() - getBirthDate().getTimeInMillis())
					/ 2629728000d;
		}
		return rep;
	}

	/**
	 * IEditorInput members with fixed answers: never existing, and with no image, persistable
	 * element or adapter.
	 */
	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	/**
	 * For an unsaved person (null id) this returns false and caches nothing. Otherwise the patient
	 * DAO is queried only while no role is cached, so a person already cached as employee or
	 * professional answers false here without a lookup.
	 */
	public boolean isPatient() {
		if (type == TYPE_UNKNOWN && getId() != null) {
			if (BasePatientDAO.getInstance().findByPersonId(getId()) != null) {
				type = TYPE_PATIENT;
			}
		}

		if (type == TYPE_PATIENT) {
			return true;
		}
		return false;
	}

	/**
	 * Unlike isPatient, this queries on every call and records the patient role when a row is
	 * found. It returns null for an unsaved person or when there is no match.
	 */
	public Patient getPatient() {
		Patient pt = null;
		
    	if (getId() != null) {
    		pt = BasePatientDAO.getInstance().findByPersonId(getId());
    		if (pt != null) {
	    		type=TYPE_PATIENT;
	    	}
    	}
		return pt;
	}

	/**
	 * Uses the same caching as isPatient: whichever role check succeeds first fixes type for the
	 * life of this object.
	 */
	public boolean isEmployee() {
		if (type == TYPE_UNKNOWN && getId() != null) {
			if (BaseEmployeeDAO.getInstance().findByPersonId(getId()) != null) {
				type = TYPE_EMPLOYEE;
			}
		}

		if (type == TYPE_EMPLOYEE) {
			return true;
		}
		return false;
	}

	public boolean isProfessionnal() {
		if (type == TYPE_UNKNOWN && getId() != null) {
			if (BaseProfessionnalDAO.getInstance().findByPersonId(getId()) != null) {
				type = TYPE_PROFESSIONNAL;
			}
		}

		if (type == TYPE_PROFESSIONNAL) {
			return true;
		}
		return false;
	}

	@Override
	public void setBirthDate(Calendar birthDate) {
		if (birthDate != null) {
			birthDate.set(Calendar.HOUR_OF_DAY, 0);
			birthDate.set(Calendar.MINUTE, 0);
			birthDate.set(Calendar.SECOND, 0);
			birthDate.set(Calendar.MILLISECOND, 0);
		}
		super.setBirthDate(birthDate);
	}

	/**
	 * Example for an administrator and a saved patient: a stored last name such as Tremblay is
	 * returned as Tre and cached in lastName, while names of three letters or fewer come back
	 * whole. Every other case returns the stored name and leaves the cache alone.
	 */
	public String getPersonLastName() {
		//  seul les droits admins
		//  on n'affiche que 3 lettres
		//
		String name = "";
		if (DossierHibernatePlugin.getCurrentUser().isInfodataAdmin()) {
			if (isPatient() && getId() != null) {
				if (super.getLastName().length() > 3) {
					name = super.getLastName().substring(0, 3);
				} else {
					name = super.getLastName();
				}
				lastName = name;
			} else {
				name = super.getLastName();
			}
		} else {
			name = super.getLastName();
		}
		return name;
	}

	/**
	 * Example: after getPersonLastName returned Tre, passing Tre keeps Tremblay stored, while
	 * passing Roy stores Roy.
	 */
	public void setPersonLastName(String name) {
		//  seul les droits admins
		//  on sauve la valeur originale
		//
		if (DossierHibernatePlugin.getCurrentUser().isInfodataAdmin()) {
			// In the same admin and saved patient case, an argument equal to the masked value
			// cached by getPersonLastName keeps the original name, unless that cache is blank.
			if (isPatient() && getId() != null && lastName.trim().length() > 0 && lastName.equals(name)) {
				super.setLastName(super.getLastName());
			} else {
				super.setLastName(name);
			}
		} else {
			super.setLastName(name);
		}

	}

	/**
	 * Applies the same masking as getPersonLastName but keeps only the first letter, caching it in
	 * firstName.
	 */
	public String getPersonFirstName() {
		//  seul les droits admins
		//  on n'affiche que 1 lettre
		String name = "";
		if (DossierHibernatePlugin.getCurrentUser().isInfodataAdmin()) {
			if (isPatient() && getId() != null) {
				if (super.getFirstName().length() > 1) {
					name = super.getFirstName().substring(0, 1);
				} else {
					name = super.getFirstName();
				}
				firstName = name;
			} else {
				name = super.getFirstName();
			}
		} else {
			name = super.getFirstName();
		}
		return name;
	}

	public void setPersonFirstName(String name) {
		//  seul les droits admins
		//  on sauve la valeur originale
		//
		if (DossierHibernatePlugin.getCurrentUser().isInfodataAdmin()) {
			// Mirrors setPersonLastName: an argument equal to the masked name cached by
			// getPersonFirstName keeps the original name when that cache is not blank.
			if (isPatient() && getId() != null && firstName.trim().length() > 0 && firstName.equals(name)) {
				super.setFirstName(super.getFirstName());
			} else {
				super.setFirstName(name);
			}
		} else {
			super.setFirstName(name);
		}
	}

	//  fin protection protection 3 lettres ...

	public String getName() {
		// Built from the masked getters, so an administrator sees a saved patient as, for example,
		// Tre, M.
		return getPersonLastName() + ", " + getPersonFirstName(); //$NON-NLS-1$
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return "tooltip"; //$NON-NLS-1$
	}

	public Object getAdapter(Class adapter) {
		return null;
	}

	/**
	 * The hour is unpadded. Minutes and seconds get two digits by adding 100 and dropping the
	 * leading 1: minute 5 becomes 105 and then 05, so 9h05m07s gives 9:05:07. Null gives an empty
	 * string.
	 */
	public static String formatHour(Calendar date) {
		return date != null ? date.get(Calendar.HOUR_OF_DAY) + ":" //$NON-NLS-1$ 
				+ Integer.toString(100 + date.get(Calendar.MINUTE)).substring(1,
						3) + ":" //$NON-NLS-1$ 
				+ Integer.toString(100 + date.get(Calendar.SECOND)).substring(1,
						3) : ""; //$NON-NLS-1$
	}

	public static String formatDateAndHour(Calendar date) {
		return date != null ? DateUtil.dtoc(date) + " " + formatHour(date) : ""; //$NON-NLS-1$
	}

	/**
	 * Checks every rule instead of stopping at the first, so the message lists all problems, each
	 * ended by a carriage return. The returned MultiStatus is empty when all checks pass;
	 * otherwise it holds one ERROR status with that text. Race, language and marital status use -1
	 * to mean nothing was selected.
	 */
	public MultiStatus valid() {
		boolean valid = true;
		szErrors = new String();
		if (getPersonLastName().trim().length() == 0) {
			szErrors = szErrors.concat(ENTREZ_NOM_FAMILLE
					+ '\r');
			valid = false;
		}
		if (getPersonFirstName().trim().length() == 0) {
			szErrors = szErrors.concat(ENTREZ_PRENOM
					+ '\r');
			valid = false;
		}
		if (getBirthDate() != null && !getBirthDate().equals("") //$NON-NLS-1$
				&& getBirthDate().after(Calendar.getInstance())) {
			szErrors = szErrors.concat(DATE_NAISSANCE_DANS_FUTUR
					+ '\r');
			valid = false;
		}
		if (getRace().intValue() == -1) {
			szErrors = szErrors.concat(SELECTIONNEZ_ETHNIE
					+ '\r');
			valid = false;
		}
		if (getLanguageCode().intValue() == -1) {
			szErrors = szErrors.concat(SELECTIONNEZ_LANGUE
					+ '\r');
			valid = false;
		}
		if (getMaritalStatus().intValue() == -1) {
			szErrors = szErrors.concat(SELECTIONNEZ_STATUS_CIVIL
					+ '\r');
			valid = false;
		}

		if (getCitizenship() == null || getCitizenship().getName().trim().equals("")) { //$NON-NLS-1$
			szErrors = szErrors.concat(ENTREZ_CITOYENNETE
					+ '\r');
			valid = false;
		}

		// The title line is prefixed only when at least one problem was found, so a valid person
		// leaves szErrors empty.
		if (szErrors.length() > 0) {
			szErrors = PERSONNE_PERSONNE
					+ '\r' + szErrors;
		}
		MultiStatus status = new MultiStatus();
		if (!valid)
			status.add(new Status(IStatus.Severity.ERROR, getErrors()));
		return status;
	}

	public String getErrors() {
		return szErrors;
	}

	/**
	 * Order matters. An unsaved citizenship is saved first so the person row can refer to it, and
	 * the address and contact lists run their pending operations only after the person itself is
	 * written.
	 */
	public void save() {
		//  citizenship
		//
		if (getCitizenship().getId() == null) {
			getCitizenship().save();
		}

		//  searchString ..
		//
		setSearchLastName(AsciiUtils.convertNonAscii(getLastName().toUpperCase()).replaceAll("[^\\p{ASCII}]", ""));
		setSearchFirstName(AsciiUtils.convertNonAscii(getFirstName().toUpperCase()).replaceAll("[^\\p{ASCII}]", ""));

		BasePersonDAO.getInstance().saveOrUpdate(this);

		//  address 
		getAddress().doOperations();
		// Dropping the cached list makes the next getAddress reload through the DAO instead of
		// reusing the processed list.
		setAddress(null);

		//  contact information
		getContactInformation().doOperations();
		setContactInformation(null);

	}

	/**
	 * Soft delete: the row is kept with isDeleted set to 1 and written by save. For a user account
	 * the linked User is deleted too. Any failure there, including no User being found, is logged,
	 * and the person is still saved.
	 */
	public void delete() {
		setIsDeleted(new Integer(1));
		if (getIsUser().intValue() == 1) {
			try {
				User user = BaseUserDAO.getInstance().findUserByPerson(getId());
				user.delete();
			} catch (Exception e) {
				LibPlugin.log("erreur",e); //$NON-NLS-1$
			}
		}
		save();
	}

	/**
	 * The clone gets no id, so saving it creates a new person. Its addresses and contact entries
	 * are new copies owned by the clone.
	 */
	public Person cloneMe() {
		Person clone = new Person();
		copyTo(clone);
		return clone;
	}

	private void copyTo(Person copy) {
		copy.setLastName(getLastName());
		copy.setFirstName(getFirstName());
		copy.setGender(getGender());
		copy.setRace(getRace());
		copy.setLanguageCode(getLanguageCode());
		copy.setMaritalStatus(getMaritalStatus());
		copy.setBirthDate(getBirthDate());
		copy.setCitizenship(getCitizenship());
		copy.setIsUser(getIsUser());
		copy.setMidInitial(getMidInitial());
		copy.setNote(getNote());
		copy.setTitle(getTitle());
		copy.setIsDeleted(getIsDeleted());
		copy.setPswdForProtectedDoc(getPswdForProtectedDoc());
		// copier les addresses
		StatusList statuslist = new StatusList();
		List list = getAddress().getAll();
		for (int i = 0; i < list.size(); i++) {
			Address oldAddress = (Address)list.get(i);
			Address newAddress = new Address();
			oldAddress.copyTo(newAddress);
			newAddress.setId(null);
			newAddress.setPerson(copy);
			newAddress.setNew();
			statuslist.add(newAddress);
		}
		copy.setAddress(statuslist);
		// copier les contacts
		statuslist = new StatusList();
		list = getContactInformation().getAll();
		for (int i = 0; i < list.size(); i++) {
			ContactInformation oldContactInformation = (ContactInformation)list.get(i);
			ContactInformation newContactInformation = new ContactInformation();
			oldContactInformation.copyTo(newContactInformation);
			newContactInformation.setId(null);
			newContactInformation.setPerson(copy);
			newContactInformation.setNew();
			statuslist.add(newContactInformation);
		}
		copy.setContactInformation(statuslist);
	}

	/**
	 * Loads once per cache: an unsaved person gets an empty list, and a saved one gets the
	 * addresses returned by the DAO. A lookup failure is logged and keeps whatever was already
	 * added, so callers always receive a list.
	 */
	public StatusList getAddress() {
		if (lstAddress == null) {
			lstAddress = new StatusList(true);

			if (getId() != null) {
				try {
					List<Address> adrss;
					adrss = BaseAddressDAO.getInstance().findAllAddress(this);
					if (adrss != null) {
						for (Address adrs : adrss) {
							lstAddress.add(adrs);
						}
					}
				} catch (Exception e) {
					LibPlugin.log("Erreur", e);
				}
			}

		}
		return lstAddress;
	}

	public void setAddress(StatusList address) {
		lstAddress = address;
	}

	/**
	 * Same lazy load and failure handling as getAddress, for contact information.
	 */
	public StatusList getContactInformation() {
		if (lstContactInformation == null) {
			lstContactInformation = new StatusList(true);

			if (getId() != null) {
				try {
					List<ContactInformation> contacts = BaseContactInformationDAO.getInstance().findAllContactInformation(this);
					if (contacts != null) {
						for (ContactInformation contactInformation : contacts) {
							lstContactInformation.add(contactInformation);
						}
					}
				} catch (Exception e) {
					LibPlugin.log("Erreur", e);
				}
			}

		}
		return lstContactInformation;
	}

	public void setContactInformation(StatusList addresses) {
		lstContactInformation = addresses;
	}
}

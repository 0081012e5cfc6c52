/*
 * JUnit rule that prepares each test it wraps in a fixed order. It opens the databases and stores
 * the requested module rights in the global preference. It then logs in as the seeded
 * administrator and creates a new user, adding a person and a professional when isAdmin is 0.
 * Finally it logs in as that user. The factories fix isAdmin at 0 or 2; after() writes back the
 * rights it saved and clears the current user.
 */
package ca.ralvivio.intro.login;

import static org.junit.Assert.assertNotNull;

import ca.ralvivio.dossier.database.DatabaseFirstRows;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.login.base.BaseGlobalPreferenceDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.login.User;

import org.junit.rules.ExternalResource;

/**
 * A test begun behind the licence check: the clinic's purchased modules set in the test database,
 * then a user who is a professional (or the vendor-support administrator, is_admin 2) logged in
 * as the login view logs one in (LogInView.logIn; the licence is not asked). The modules and the
 * login are put back after the test.
 */
public class LoggedInUser extends ExternalResource {

	private static final String PASSWORD = "Clinique#2026"; //$NON-NLS-1$
	/**
	 * Static, so every rule instance in the run draws a fresh number for the user name and the
	 * professional code.
	 */
	private static int count;

	private final int softwareRights;
	private final int isAdmin;
	private final int accessLevel;
	/**
	 * An Integer, so a null read from the preference is written back as null.
	 */
	private Integer savedRights;
	private Professionnal professionnal;
	private User user;

	private LoggedInUser(int softwareRights, int isAdmin, int accessLevel) {
		this.softwareRights = softwareRights;
		this.isAdmin = isAdmin;
		this.accessLevel = accessLevel;
	}

	/** A professional with these user rights, the clinic having bought these modules. */
	public static LoggedInUser professional(int softwareRights, int accessLevel) {
		return new LoggedInUser(softwareRights, 0, accessLevel);
	}

	/** The vendor-support administrator, who is no person of the clinic. */
	public static LoggedInUser vendorSupportAdministrator(int softwareRights) {
		// The vendor-support administrator always gets GROUP_RIGHT_ALL as access level, whatever
		// rights are passed.
		return new LoggedInUser(softwareRights, 2, User.GROUP_RIGHT_ALL);
	}

	@Override
	protected void before() throws Exception {
		TestDatabases.openWithPlugins();
		// the purchased modules, set in the test database as a trial sets them (the program sets none)
		GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
		// Read before it is overwritten; after() puts this value back.
		savedRights = global.getSoftwareRights();
		global.setSoftwareRights(Integer.valueOf(softwareRights));
		// saveOrUpdate stores the new rights in the test database, not only on the object in hand.
		BaseGlobalPreferenceDAO.getInstance().saveOrUpdate(global);
		// the user is made by the main administrator, in the users' editor of the program
		assertNotNull(LogInView.logIn(DatabaseFirstRows.ADMINISTRATOR_NAME, DatabaseFirstRows.ADMINISTRATOR_PASSWORD));
		// Pre-increment: the first rule run creates the user utilisateur1, the second
		// utilisateur2.
		String name = "utilisateur" + ++count; //$NON-NLS-1$
		User created = new User();
		created.setName(name);
		created.setPassword(PASSWORD);
		created.setIsAdmin(Integer.valueOf(isAdmin));
		created.setAccessLevel(Integer.valueOf(accessLevel));
		created.setIsDeleted(Boolean.FALSE);
		created.setMustChangePassword(Boolean.FALSE);
		// Only a professional has a person. The person is saved first so that its id exists for
		// the professional and for setIdPerson.
		if (isAdmin == 0) {
			Person person = new Person();
			person.setFirstName("Claire"); //$NON-NLS-1$
			person.setLastName("Médecin" + count); //$NON-NLS-1$
			person.setGender("F"); //$NON-NLS-1$
			person.setIsUser(Integer.valueOf(1));
			person.save();
			professionnal = new Professionnal();
			professionnal.setPerson(person);
			// With count at 1 the code is "1" followed by 1001, giving 11001.
			professionnal.setCode("1" + (1000 + count)); //$NON-NLS-1$
			BaseProfessionnalDAO.getInstance().save(professionnal);
			created.setIdPerson(person.getId());
		}
		// The user must be saved before logIn can find it by name and plain password; user is the
		// object logIn returns, not created.
		created.save();
		user = LogInView.logIn(name, PASSWORD);
		assertNotNull(user);
	}

	@Override
	protected void after() {
		GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
		global.setSoftwareRights(savedRights);
		BaseGlobalPreferenceDAO.getInstance().saveOrUpdate(global);
		// Leaves no one logged in, so the next test starts logged out.
		DossierHibernatePlugin.setCurrentUser(null);
	}

	public User getUser() {
		return user;
	}

	/** The professional the user is, null for the vendor-support administrator. */
	public Professionnal getProfessionnal() {
		return professionnal;
	}
}

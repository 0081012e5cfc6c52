/*
 * Tests of the patient-record DAOs and entities, run against one shared database session that the
 * class-level setup opens by logging in as administrator. Most tests build an unsaved patient with
 * newPatient, save its person before the patient, and then read the rows back through DAO
 * singletons from the Base DAO classes. Rows written by one test stay in the database for the
 * others, so each test uses its own record number ("101" to "110") and asserts only on rows it can
 * tell apart. The last test swaps in a DAO whose session runs on a closed connection, and it
 * resets the plugin shell in a finally block.
 */
package ca.ralvivio.dossier.hibernate.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.Address;
import ca.ralvivio.dossier.hibernate.CompletionProposal;
import ca.ralvivio.dossier.hibernate.ContactInformation;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterAnchorDAO;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.hibernate.Session;
import org.apache.commons.lang.SerializationUtils;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The patient record through the program's DAOs and entities, as the screens use them, on the
 * Derby patient_record of TestDatabases, logged in as the main administrator.
 */
public class PatientRecordDaoTest {

	@BeforeClass
	public static void logIn() throws Exception {
		// Runs once before any test; the encounter search below passes the logged-in user from
		// DossierHibernatePlugin.getCurrentUser().
		TestDatabases.logInAsAdministrator();
	}

	/**
	 * A new patient with the record number typed in.
	 */
	private static Patient newPatient(String recordNumber, String lastName) {
		// Nothing is saved here: the tests that need rows save the person and then the patient,
		// while the validation tests check the unsaved patient as it is.
		Person person = new Person();
		person.setFirstName("Julie");
		person.setLastName(lastName);
		person.setGender("F");
		person.setBirthDate(new GregorianCalendar(1980, Calendar.MARCH, 2));
		Patient patient = new Patient();
		patient.setPerson(person);
		patient.setPatientRecordNumber(recordNumber);
		return patient;
	}

	@Test
	public void aPatientIsFoundWithHisAddressAndContact() {
		Patient patient = newPatient("101", "Tremblay");
		Person person = patient.getPerson();
		Address address = new Address();
		address.setStreet("12 rue des Pins");
		address.setPostalCode("G1R 2B5");
		address.setPerson(person);
		address.setNew();
		person.getAddress().add(address);
		ContactInformation phone = new ContactInformation();
		phone.setTypeContact(0);
		phone.setContact("418 555-0101");
		phone.setPerson(person);
		phone.setNew();
		person.getContactInformation().add(phone);
		// The person is saved before the patient, and findByPersonId below looks the patient up by
		// the person's id read after both saves.
		person.save();
		patient.save();

		Patient found = BasePatientDAO.getInstance().findByPersonId(person.getId());
		assertEquals(patient.getId(), found.getId());
		assertEquals("Tremblay", found.getPerson().getLastName());
		// Index 0 is the only address and the only contact added to this person.
		assertEquals("12 rue des Pins", ((Address) found.getPerson().getAddress().getAll().get(0)).getStreet());
		assertEquals("418 555-0101", ((ContactInformation) found.getPerson().getContactInformation().getAll().get(0)).getContact());
	}

	@Test
	public void eachNewFileNumberIsTheNextOfTheSequence() {
		PatientDAO dao = BasePatientDAO.getInstance();
		// getNextNoDossier advances the file-number sequence, and getCurNoDossier reads it without
		// advancing; if the first call returns 5, the second returns 6 and the current value is
		// then 6.
		int first = dao.getNextNoDossier();
		assertTrue(first > 0);
		assertEquals(first + 1, dao.getNextNoDossier());
		assertEquals(first + 1, dao.getCurNoDossier());
	}

	@Test
	public void savingAnEncounterAgainKeepsTheOldVersionLinkedToTheNew() {
		Patient patient = newPatient("102", "Gagnon");
		patient.getPerson().save();
		patient.save();
		Encounter encounter = new Encounter();
		encounter.setPatient(patient);
		encounter.setStatus(0);
		encounter.setDate(new GregorianCalendar(2026, Calendar.DECEMBER, 14));
		encounter.setNote("Toux depuis trois jours.");
		encounter.save();
		// The id of the first version is kept so that it can be compared after the encounter is
		// saved a second time.
		Integer first = encounter.getId();
		assertEquals("Toux depuis trois jours.", BaseEncounterDAO.getInstance().get(first).getNote());

		encounter.setNote("Toux depuis trois jours. Pas de fievre.");
		// Saving the changed encounter gives it a new id, and the first row, which still holds the
		// old note, is found as its previous modification entry.
		encounter.save();
		assertNotEquals(first, encounter.getId());
		Encounter previous = BaseEncounterDAO.getInstance().findPreviousModificationEntry(encounter);
		assertEquals(first, previous.getId());
		assertEquals("Toux depuis trois jours.", previous.getNote());
		assertEquals("Toux depuis trois jours. Pas de fievre.", BaseEncounterDAO.getInstance().get(encounter.getId()).getNote());
	}

	@Test
	public void closingASessionClosesOnlyOneTheCallerOwns() {
		PatientDAO dao = BasePatientDAO.getInstance();
		// createNewSession hands out a session the caller owns, while getSession returns the
		// shared one, which is the same object across DAOs; closeSession closes the owned one and
		// leaves the shared one open.
		Session own = dao.createNewSession();
		Session threads = dao.getSession();
		assertNotSame(own, threads);
		assertSame(threads, BaseEncounterDAO.getInstance().getSession());
		dao.closeSession(own);
		dao.closeSession(threads);
		assertFalse(own.isOpen());
		assertTrue(threads.isOpen());
	}

	/** The strength list of the prescription and protocol editors: proposals of control -38. */
	@Test
	public void theStrengthModelsAreFoundByTheirControl() {
		// Saves a proposal whose second argument is -38; findByControl(-38) returns the proposal
		// type of that control, and findByType lists its proposals, of which the first is read.
		BaseCompletionProposalDAO.getInstance().save(
				new CompletionProposal(null, Integer.valueOf(-38), "5 mg", "5 MG", Integer.valueOf(0), Integer.valueOf(0)));
		assertEquals("5 MG", ((CompletionProposal) BaseCompletionProposalDAO.getInstance()
				.findByType(BaseCompletionProposalTypeDAO.getInstance().findByControl(-38)).get(0)).getCompletionResult());
	}

	@Test
	public void thePreviousPatientsAreKeptBetweenSessions() {
		Patient patient = newPatient("103", "Lavoie");
		patient.getPerson().save();
		patient.save();
		patient.getPatientFacility();
		// as DossierView writes the list on closing and ListUnPatient reads it back at the next start
		ArrayList<Patient> previous = new ArrayList<Patient>();
		previous.add(patient);
		// The list goes through serialization and comes back as new objects, so the check compares
		// ids rather than instances.
		byte[] file = SerializationUtils.serialize(previous);
		assertEquals(patient.getId(), ((ArrayList<Patient>) SerializationUtils.deserialize(file)).get(0).getId());
	}

	/** The encounter search by a date typed in its field (with the patient's name) finds that day's encounters. */
	@Test
	public void theEncounterSearchFindsTheEncountersOfTheTypedDay() {
		Patient patient = newPatient("104", "Bergeron");
		patient.getPerson().save();
		patient.save();
		// Two encounters, on consecutive days and at different hours, each saved before its
		// anchor.
		for (Calendar date : new Calendar[] { new GregorianCalendar(2026, Calendar.DECEMBER, 14, 10, 0), new GregorianCalendar(2026, Calendar.DECEMBER, 15, 8, 30) }) {
			EncounterAnchor anchor = new EncounterAnchor();
			anchor.setEncounter(new Encounter());
			anchor.getEncounter().setPatient(patient);
			anchor.getEncounter().setDate(date);
			anchor.getEncounter().save();
			anchor.save();
		}
		EncounterAnchorDAO dao = BaseEncounterAnchorDAO.getInstance();
		// A day without a Bergeron encounter must find none.
		assertEquals(0, dao.findFromViewInfo(DossierHibernatePlugin.getCurrentUser(), "", "Bergeron", "", DateUtil.stod("20261213"), 3, false).size());
		for (int day : new int[] { 14, 15 }) {
			// The day gives the typed texts "20261214" and "20261215"; each must find exactly one
			// encounter, the one on that day of the month, whatever its hour (10:00 or 8:30).
			List<EncounterAnchor> found = dao.findFromViewInfo(DossierHibernatePlugin.getCurrentUser(), "", "Bergeron", "", DateUtil.stod("202612" + day), 3, false);
			assertEquals(1, found.size());
			assertEquals(day, found.get(0).getEncounter().getDate().get(Calendar.DATE));
		}
	}

	/**
	 * A health insurance number or a card expiry typed with a letter O for a zero is reported by
	 * the validation, not thrown out of it.
	 */
	@Test
	public void aLetterInTheHealthCardNumbersIsReported() {
		Patient number = newPatient("106", "Tremblay");
		// With no birth date and a letter O in the number, valid() still passes and only a warning
		// is raised; the errors text is the assertion message if it fails.
		number.getPerson().setBirthDate(null);
		number.setHealthInsuranceNumber("TREJ80O30212");
		assertTrue(number.valid().isOK());
		assertTrue(number.getErrors(), number.isWarning());

		Patient expiry = newPatient("107", "Tremblay");
		expiry.setHealthInsuranceNumber("TREJ80530212");
		// Here the number has no letter but the expiry "27O2" does, and valid() reports a failure
		// instead of throwing.
		expiry.setExpirationCAM("27O2");
		assertFalse(expiry.valid().isOK());
	}

	/** A name with a phone number finds only the patient having both. */
	@Test
	public void aNameWithAPhoneNumberFindsOnlyThePatientHavingBoth() {
		Patient patient = newPatient("108", "Gagnon");
		ContactInformation phone = new ContactInformation();
		phone.setTypeContact(0);
		phone.setContact("4185550199");
		phone.setPerson(patient.getPerson());
		phone.setNew();
		patient.getPerson().getContactInformation().add(phone);
		patient.getPerson().save();
		patient.save();
		for (String name : new String[] { "gagnon", "pelletier" })
			assertEquals(name, "gagnon".equals(name) ? 1 : 0, BasePatientDAO.getInstance().findPatientTextBy(false, name + " 4185550199", "", "", new Date[2], "", new Date[2], "", "", 0, null, null, null, 0, 0, new Date[2], "", null).size());
	}

	/** The professionals of a type, to whom a message to that group of professionals goes. */
	@Test
	public void theProfessionalsOfATypeAreFound() {
		Person person = new Person();
		person.setFirstName("Anne");
		person.setLastName("Cote");
		person.save();
		Professionnal nurse = new Professionnal();
		nurse.setPerson(person);
		nurse.setCode("54321");
		nurse.setType(Integer.valueOf(2));
		nurse.save();
		// findFiltered takes property names and their values as two parallel arrays, here type =
		// 2.
		assertTrue(BaseProfessionnalDAO.getInstance().findFiltered(new String[] { "type" }, new Object[] { Integer.valueOf(2) }).contains(nurse));
	}

	/** A health card expiring 2702 (February 2027) has expired on 2027/03/02, an appointment day. */
	@Test
	public void aCardExpiringInFebruaryHasExpiredInMarch() {
		Patient patient = newPatient("105", "Tremblay");
		patient.setExpirationCAM("2702");
		// For the card 2702, expCamNotValid gives 1 on 2027-02-26, within the expiry month, and 0
		// on 2027-03-02, after it.
		assertEquals(1, patient.expCamNotValid(new GregorianCalendar(2027, Calendar.FEBRUARY, 26), false));
		assertEquals(0, patient.expCamNotValid(new GregorianCalendar(2027, Calendar.MARCH, 2), false));
	}

	/**
	 * The allergy check of the prescription page, when the connection to the patient record is
	 * lost: the prescriber still gets the allergy warning and decides.
	 */
	@Test
	public void anAllergyThatCouldNotBeCheckedIsNotRuledOut() throws Exception {
		Patient patient = newPatient("110", "Roy");
		patient.getPerson().save();
		patient.save();
		Drug drug = TestDatabases.newDrug("ULTRAM", "TRAMADOL");
		drug.getBaseDrug().setDrugType(Integer.valueOf(0));
		drug.getBaseDrug().setKeyWords("");
		drug.save();
		// The connection is closed at once, so any session opened on it fails when it first
		// queries.
		Connection lost = DriverManager.getConnection(ConnectionFactory.getPtRecConnectionString());
		lost.close();
		// A DAO whose sessions all run on the closed connection, so patientHasAllergy meets a
		// database error.
		AllergyDAO dao = new AllergyDAO() {
			@Override
			public Session getSession() {
				return getSessionFactory(null).openSession(lost);
			}
		};
		// the error box of the lost connection has no window to open on here
		Shell closed = new Shell(Display.getDefault());
		closed.dispose();
		LibPlugin.getDefault().setShell(closed);
		try {
			// The check that could not run must answer true, so the allergy warning is still
			// shown.
			assertTrue(dao.patientHasAllergy(patient, drug.getBaseDrug()));
		} finally {
			LibPlugin.getDefault().setShell(null);
		}
	}
}

/*
 * Drives the DSQ actions end to end against the drug record, as a logged-in professional who holds
 * the DSQ right. The class setup first logs in as administrator to create a clinic, a professional
 * with a user, and a patient. It saves the global preference row and switches it to the
 * prescription and DSQ rights for that clinic, then logs in as the new user; the saved row is
 * written back after all tests. Each test seeds the drug record or an encounter, then runs an
 * action through run(), which queues the dialog answers before starting and waits for the shared
 * job's result. Results are checked in the dialogs' contents, in the saved Prescription rows and
 * in the transactions the program logged.
 */
package ca.ralvivio.dossier.medication.actions;

import static ca.ralvivio.controls.ModalDialogs.answer;
import static ca.ralvivio.controls.SwtTestSupport.findAll;
import static ca.ralvivio.controls.ModalDialogs.labels;
import static ca.ralvivio.controls.SwtTestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.ModalDialogs;
import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.database.DatabaseFirstRows;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.BaseDrug;
import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.DrugFrequency;
import ca.ralvivio.dossier.hibernate.DrugStrength;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterType;
import ca.ralvivio.dossier.hibernate.HealthCareFacility;
import ca.ralvivio.dossier.hibernate.Medication;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.Prescription;
import ca.ralvivio.dossier.hibernate.Protocol;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseModificationEntryDAO;
import ca.ralvivio.dossier.hibernate.base.BasePrescriptionDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProtocolDAO;
import ca.ralvivio.dossier.hibernate.base.BaseTransactionLogDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.IEncounterEditor;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dsq.DSQ2;
import ca.ralvivio.dsq_calls.IEventIDGenerator;
import ca.ralvivio.dsq_calls.Transaction;
import ca.ralvivio.dsq_calls.fco.CandidateConsentCriteria;
import ca.ralvivio.dsq_calls.fco.CandidateConsentRefusalEvent;
import ca.ralvivio.dsq_calls.odslds.Location;
import ca.ralvivio.dsq_calls.odslds.NIU_L;
import ca.ralvivio.dsq_calls.ri.Author;
import ca.ralvivio.dsq_calls.ru.Candidate;
import ca.ralvivio.dsq_calls.ru.CandidateCriteria;
import ca.ralvivio.dsq_calls.ru.NAM;
import ca.ralvivio.dsq_calls.sqim.Code;
import ca.ralvivio.dsq_calls.sqim.DosageInstruction;
import ca.ralvivio.dsq_calls.sqim.PrescriptionDeviceDetails;
import ca.ralvivio.dsq_calls.sqim.PrescriptionDrugDetails;
import ca.ralvivio.dsq_calls.sqim.Quantity;
import ca.ralvivio.dsq_calls.sqim.SupplyRequestItem;
import ca.ralvivio.dsq_calls.sqim.createdeviceprescriptionrequest.CreateDevicePrescriptionCriteria;
import ca.ralvivio.dsq_calls.sqim.createdrugprescriptionrequest.CreateDrugPrescriptionCriteria;
import ca.ralvivio.intro.login.LogInView;

import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.hibernate.util.SerializationHelper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the Quebec drug record (DSQ) that a professional with the DSQ right runs, logged in
 * as the login logs such a user in (the clinic's DSQ and prescription modules set in the test
 * database): the consent refusals listed, the dispensed drugs fetched and imported into the record,
 * the prescriptions of an encounter sent. Each runs the program's action and its job, answering
 * its dialogs; the drug record is its stand-in, where the patient's side and the other clinics
 * register what the program only reads.
 */
public class DsqJobsTest {

	/**
	 * Health insurance number given to the test patient and used to find the same person in the
	 * drug record, so the seeding helpers and the program's actions reach one candidate.
	 */
	private static final String NAM_ROY = "ROYJ80051012";

	/**
	 * Shared by the setup and every test: the default display on which the actions' modal dialogs
	 * open and are answered.
	 */
	private static Display display;
	/**
	 * The one patient every test works on, saved in the setup and handed to each action by run().
	 */
	private static Patient patient;
	/**
	 * Preference values read before the setup overwrites them and restored by
	 * restoreGlobalPreference. The facility is kept as the Object that getObject returned, so a
	 * null column is not turned into 0 as getInt would turn it.
	 */
	private static int softwareRights;
	private static Object facility;

	@BeforeClass
	public static void logInAProfessional() throws Exception {
		// Opened before anything else, because every step below logs in or saves through this
		// database.
		TestDatabases.openWithPlugins();
		display = Display.getDefault();
		// The actions' dialogs need a parent shell on the library plugin.
		LibPlugin.getDefault().setShell(new Shell(display));
		// what the administrator sets up: the clinic, the professional and his user
		assertNotNull(LogInView.logIn(DatabaseFirstRows.ADMINISTRATOR_NAME, DatabaseFirstRows.ADMINISTRATOR_PASSWORD));
		HealthCareFacility clinic = new HealthCareFacility();
		clinic.setName("CLINIQUE DU PARC");
		clinic.save();
		// next() is called once, so only the first row's rights and location are kept for the
		// restore.
		ResultSet before = ConnectionFactory.getPatientRecord().createStatement()
				.executeQuery("select software_rights, hcf_location_id from preferences.global_preferences");
		before.next();
		softwareRights = before.getInt(1);
		facility = before.getObject(2);
		// The clinic's id exists only after its save above. The program is limited here to the
		// prescription and DSQ rights, bound to that clinic.
		setGlobalPreference(GlobalPreference.RIGHT_PRESCRIPTION | GlobalPreference.RIGHT_SQIM, clinic.getId());
		Person person = new Person();
		person.setFirstName("Marie");
		person.setLastName("Tremblay");
		person.setAliasSk("mtremblay");
		Professionnal professionnal = new Professionnal();
		professionnal.setPerson(person);
		// This code is what the imported encounter is later checked to carry as its professional.
		professionnal.setCode("1234567");
		professionnal.save();
		User user = new User();
		user.setName("mtremblay");
		user.setPassword("Medecin#2026");
		user.setIdPerson(person.getId());
		// The access level carries the DSQ right the actions require, plus the right to create
		// encounter types.
		user.setAccessLevel(User.RIGHT_SQIM | User.RIGHT_CREATE_ENCOUNTER_TYPE);
		user.save();
		patient = TestDatabases.newPatient("Jean", "Roy", "M", new GregorianCalendar(1980, Calendar.MAY, 10), "501");
		// The number must equal NAM_ROY, or the drug record would not find the candidate that the
		// seeding helpers register prescriptions and refusals for.
		patient.setHealthInsuranceNumber(NAM_ROY);
		patient.save();

		// From here on, every action runs as the professional, not as the administrator.
		assertNotNull(LogInView.logIn("mtremblay", "Medecin#2026"));
	}

	@AfterClass
	public static void restoreGlobalPreference() throws Exception {
		// Runs once after the whole class, so later test classes see the original rights and
		// location again.
		setGlobalPreference(softwareRights, facility);
	}

	/**
	 * The update has no where clause and writes both columns on every row. The location is typed
	 * INTEGER, so a null value is still sent with a known SQL type.
	 */
	private static void setGlobalPreference(int softwareRights, Object facility) throws Exception {
		PreparedStatement update = ConnectionFactory.getPatientRecord()
				.prepareStatement("update preferences.global_preferences set software_rights = ?, hcf_location_id = ?");
		update.setInt(1, softwareRights);
		update.setObject(2, facility, Types.INTEGER);
		update.executeUpdate();
	}

	/**
	 * Runs the action (its job, on the patient the dossier view shows) to its end, answering its
	 * dialogs in order.
	 */
	@SafeVarargs
	private static void run(GetRxAction action, Runnable start, Consumer<Shell>... answers) {
		// The action reads its patient from this field, set here rather than taken from the
		// dossier view.
		action.patient = patient;
		// The answers must be queued before the action starts, because each dialog is modal and
		// blocks until answered. Each Consumer handles the next shell that opens, in order.
		answer(display, answers);
		// The dialogs' data binding needs a default realm on this display while the action runs.
		Realm.runWithDefault(DisplayRealm.getRealm(display), () -> {
			start.run();
			// Spins the display until the static job of GetRxAction reports a result. The
			// assertions read what the job wrote, so returning earlier would race the job.
			ModalDialogs.waitUntil(display, () -> GetRxAction.job.getResult() != null);
		});
	}

	@Test
	public void theRefusalsThePatientRegisteredAreListed() throws Exception {
		// A refusal registered straight into the drug record under the patient's number, with a
		// known start and end, so the listing has exactly one row.
		CandidateConsentRefusalEvent refusal = new CandidateConsentRefusalEvent();
		refusal.reasonCode = new Code("PATIENT", "Refus du patient");
		refusal.effectiveTimeLow = new GregorianCalendar(2025, Calendar.JANUARY, 6, 9, 0).getTimeInMillis();
		refusal.effectiveTimeHigh = new GregorianCalendar(2025, Calendar.MARCH, 31, 17, 0).getTimeInMillis();
		DSQ2.registerConsentRefusal(new NAM(NAM_ROY), refusal);

		List<String> rows = new ArrayList<String>();
		GetPerRefusAction action = new GetPerRefusAction();
		// The reason code and both dates are copied out of each row before Fermer closes the
		// dialog, since the table is disposed with the dialog.
		run(action, action::run, list -> {
			Table table = findAll(list, Table.class).get(0);
			for (int i = 0; i < table.getItemCount(); i++)
				rows.add(table.getItem(i).getText(0) + " " + table.getItem(i).getText(1) + " " + table.getItem(i).getText(2));
			press(list, "Fermer");
		});
		// The expected row formats the same two timestamps the way the dialog shows dates, so the
		// check does not depend on the time zone.
		assertEquals("[PATIENT " + DateUtil.ttoc(refusal.effectiveTimeLow) + " " + DateUtil.ttoc(refusal.effectiveTimeHigh) + "]", rows.toString());
	}

	/**
	 * A drug prescription that another clinic sent to the drug record for the patient (the drug
	 * record counts it as dispensed).
	 */
	private static void sentByAnotherClinic(String drug, String dosage, int quantity, int fills) throws Exception {
		// The client is configured as another clinic's prescriber and location. Each call gets a
		// fresh event id from nanoTime, so the prescription is registered as that clinic's and not
		// as the logged-in user's.
		Map<String, Object> configuration = new HashMap<String, Object>();
		Author prescriber = new Author("7001", "LUC", "GAGNON");
		configuration.put("ca.ralvivio.dsq.author", prescriber);
		configuration.put("ca.ralvivio.dsq.location", new Location(new NIU_L("5001"), "CLINIQUE DU LAC", null));
		configuration.put("ca.ralvivio.dsq.eventIdGenerator", (IEventIDGenerator) () -> String.valueOf(System.nanoTime()));
		DSQ2.getInstance().configure(configuration);
		// The patient is found by insurance number. The creation call then takes the patient's
		// consent directive as of now as its third argument.
		Candidate candidate = DSQ2.getInstance().findCandidate(new CandidateCriteria(new NAM(NAM_ROY))).getResult();
		PrescriptionDrugDetails prescription = new PrescriptionDrugDetails();
		prescription.prescriber = prescriber;
		prescription.medication = new ca.ralvivio.dsq_calls.sqim.Medication();
		prescription.medication.name = drug;
		DosageInstruction instruction = new DosageInstruction();
		instruction.text = dosage;
		prescription.dosageInstructions = new ArrayList<DosageInstruction>();
		prescription.dosageInstructions.add(instruction);
		SupplyRequestItem item = new SupplyRequestItem();
		// One fill of quantity units, and fills fills of it in all.
		item.fillQuantity = new Quantity(Integer.valueOf(quantity), "1");
		item.numberOfFills = BigInteger.valueOf(fills);
		prescription.supplyRequestItems = new ArrayList<SupplyRequestItem>();
		prescription.supplyRequestItems.add(item);
		DSQ2.getInstance().createDrugPrescription(new CreateDrugPrescriptionCriteria(candidate, prescription, DSQ2.getInstance()
				.getCandidateConsentDirective(new CandidateConsentCriteria(candidate.getNiu(), System.currentTimeMillis())).getResult()));
	}

	@Test
	public void aDispensedDrugIsSeenInDetailAndImportedIntoANewEncounter() throws Exception {
		// 30 units a fill and 3 fills. The import checked below turns these into a quantity of 30
		// and an Rx of 2.
		sentByAnotherClinic("AMOXIL 500 MG CAPSULE", "1 CAPSULE 3 FOIS PAR JOUR", 30, 3);

		List<String> listed = new ArrayList<String>();
		List<String> details = new ArrayList<String>();
		GetRxListAction action = new GetRxListAction();
		// Five dialogs are answered in order: the period, left at its default; the list; the
		// detail opened from it; the prescriptions to import; and the import confirmation.
		run(action, action::run, period -> press(period, "OK"), list -> {
			Table table = findAll(list, Table.class).get(0);
			for (int i = 0; i < table.getItemCount(); i++)
				listed.add(table.getItem(i).getText(1));
			// The row is selected by its full label. A programmatic setSelection sends no SWT
			// Selection event, so the event is fired by hand, or the dialog would not know which
			// row is selected.
			table.setSelection(listed.indexOf("AMOXIL 500 MG CAPSULE: 2/2:::1 CAPSULE 3 FOIS PAR JOUR"));
			table.notifyListeners(SWT.Selection, new Event());
			// Each button opens a modal dialog that the next consumer in order answers. Only then
			// does press return and let Fermer close the list.
			press(list, "Voir les détails de l'importation");
			press(list, "Importer dans le dossier");
			press(list, "Fermer");
		}, detail -> {
			// Every label of the detail dialog is kept before importing, to check the drug, the
			// prescriber and the dosage it shows.
			details.addAll(labels(detail));
			press(detail, "Importer");
		}, prescriptions -> press(prescriptions, "Importer"), imported -> press(imported, "OK"));

		assertTrue(listed.toString(), listed.contains("AMOXIL 500 MG CAPSULE: 2/2:::1 CAPSULE 3 FOIS PAR JOUR"));
		assertEquals("[AMOXIL 500 MG CAPSULE, LUC GAGNON\n1 CAPSULE 3 FOIS PAR JOUR]", details.toString());
		// The import must have saved exactly one prescription for this patient, under the drug's
		// short name rather than the full label sent by the other clinic.
		List<Prescription> saved = BasePrescriptionDAO.getInstance().getSession()
				.createQuery("select p from Prescription p where p.medication.patient.id = :patient and p.medication.drug.name = :drug")
				.setInteger("patient", patient.getId()).setString("drug", "AMOXIL").list();
		assertEquals(1, saved.size());
		Prescription amoxil = saved.get(0);
		assertEquals("AMOXIL", amoxil.getMedication().getDrug().getName());
		// The dosage text was split: its dose went to the posology and its three-times-a-day to
		// TID. The 30 per fill was kept, and 3 fills came back as an Rx of 2.
		assertEquals("1 CAPSULE", amoxil.getPosology());
		assertEquals("TID", amoxil.getFrequency().getFrequency());
		assertEquals(Integer.valueOf(30), amoxil.getQuantity());
		assertEquals(Integer.valueOf(2), amoxil.getRx());
		// The import made its own encounter with a fixed reason, credited to the logged-in
		// professional.
		Encounter encounter = amoxil.getMedication().getEncounterAnchor().getEncounter();
		assertEquals("Importation du DSQ", encounter.getReason());
		assertEquals("1234567", encounter.getProfessionnal().getCode());
	}

	/**
	 * A prescription of the drug (and its new generic) in the encounter, for three months, as the
	 * prescription editor saves it.
	 */
	private static Prescription prescribe(EncounterAnchor anchor, String generic, String name, String strength, String posology, String frequency) {
		// A new base drug and drug are made on every call, so the prescriptions of one encounter
		// never share a drug.
		BaseDrug base = new BaseDrug();
		base.setName(generic);
		base.setSearchName(generic);
		// The type starts at 0; aDeviceIsSentWithTheQuantityOfEachFill changes it after this
		// method returns.
		base.setDrugType(Integer.valueOf(0));
		base.setKeyWords("");
		Drug drug = new Drug();
		drug.setBaseDrug(base);
		drug.setName(name);
		drug.setSearchName(name);
		drug.save();
		// Created before the prescription is saved, in the same order the prescription editor
		// uses.
		BaseModificationEntryDAO.getInstance().createNewModificationEntry();
		Prescription prescription = new Prescription();
		prescription.setMedication(new Medication());
		prescription.getMedication().setDrug(drug);
		prescription.getMedication().setPatient(patient);
		prescription.getMedication().setEncounterAnchor(anchor);
		prescription.getMedication().setIsPrescription(Integer.valueOf(1));
		prescription.getMedication().setStartDateCalendar(Calendar.getInstance());
		// The medication runs from now to three months from now, so it is still active when the
		// tests query active prescriptions.
		Calendar stop = Calendar.getInstance();
		stop.add(Calendar.MONTH, 3);
		prescription.getMedication().setStopDateCalendar(stop);
		prescription.setStrength(new DrugStrength());
		prescription.getStrength().setDrug(drug);
		prescription.getStrength().setStrength(strength);
		prescription.setFrequency(new DrugFrequency());
		prescription.getFrequency().setDrug(drug);
		prescription.getFrequency().setFrequency(frequency);
		prescription.setPosology(posology);
		// 90 per fill and 2 renewals. The sending tests read these back as 3 fills and as 90 × 3 =
		// 270 in all.
		prescription.setQuantity(Integer.valueOf(90));
		prescription.setRx(Integer.valueOf(2));
		prescription.save();
		return prescription;
	}

	/** What the program sent to the drug record for the prescription, read back from its log. */
	private static PrescriptionDrugDetails sent(Prescription prescription) {
		// The cast to drug criteria holds only for prescriptions sent as drugs. Device
		// prescriptions are read through logged directly.
		return ((CreateDrugPrescriptionCriteria) logged(prescription).getCriteria()).prescription;
	}

	private static Transaction<?, ?> logged(Prescription prescription) {
		// The prescription keeps the id of the transaction that sent it. The log holds the whole
		// transaction serialized, and it is read back as it was sent.
		return (Transaction<?, ?>) SerializationHelper
				.deserialize(BaseTransactionLogDAO.getInstance().load(prescription.getIdTransaction()).getTransactionObject());
	}

	/** Sends the encounter's prescriptions to the drug record, as the encounter editor's action does. */
	private void send(EncounterAnchor anchor) throws Exception {
		// The proxy answers getCurrentEncounterAnchorId with the anchor's id and returns null for
		// every other call. It also implements IEditorPart so it can serve as the page's active
		// editor.
		IEncounterEditor editor = (IEncounterEditor) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IEncounterEditor.class, IEditorPart.class },
				(proxy, method, args) -> method.getName().equals("getCurrentEncounterAnchorId") ? anchor.getId() : null);
		// The action finds the active editor through the workbench, which is opened on a page stub
		// whose getActiveEditor returns the proxy.
		ModalDialogs.openWorkbench(ModalDialogs.stub(IWorkbenchPage.class, "getActiveEditor", editor));
		try {
			SaveSignAndDsqAction action = new SaveSignAndDsqAction();
			// Only the period dialog is answered. The workbench is closed in finally, so a failing
			// send does not leave it open for later tests.
			run(action, () -> action.run(null), period -> press(period, "OK"));
		} finally {
			ModalDialogs.closeWorkbench();
		}
	}

	@Test
	public void theEncountersPrescriptionsAreSentToTheDrugRecord() throws Exception {
		// Two ordinary drugs in one encounter, each prescribed with its own strength, posology and
		// frequency.
		EncounterAnchor anchor = TestDatabases.newEncounter(patient, EncounterType.FLAG_MEDICATION);
		prescribe(anchor, "METFORMINE", "GLUCOPHAGE", "500 MG", "1 CO", "BID");
		prescribe(anchor, "RAMIPRIL", "ALTACE", "5 MG", "1 CAPS", "DIE");
		send(anchor);

		List<Prescription> prescriptions = BasePrescriptionDAO.getInstance().findActivePrescriptionsByEncounterAnchorId(anchor.getId());
		// Each prescription was sent on its own: each got an identifier from the drug record, and
		// the two identifiers differ.
		assertEquals(2, prescriptions.size());
		assertNotNull(prescriptions.get(0).getPrescriptionNiu());
		assertNotNull(prescriptions.get(1).getPrescriptionNiu());
		assertNotEquals(prescriptions.get(0).getPrescriptionNiu(), prescriptions.get(1).getPrescriptionNiu());
		// The query's order is not relied on; the first drug's prescription is picked by its brand
		// name.
		PrescriptionDrugDetails glucophage = sent(prescriptions.get(0).getMedication().getDrug().getName().equals("GLUCOPHAGE") ? prescriptions.get(0) : prescriptions.get(1));
		// The medication name sent joins the brand, then the generic and the strength.
		assertEquals("GLUCOPHAGE, METFORMINE 500 MG", glucophage.medication.name);
		// The prescriber sent is the logged-in professional, not the other clinic's author
		// configured by sentByAnotherClinic.
		assertEquals("Marie Tremblay", glucophage.prescriber.getFirstName() + " " + glucophage.prescriber.getLastName());
		// The instruction begins with strength, posology, frequency and per-fill quantity. Only
		// this start is checked, and the text is shown on failure.
		assertTrue(glucophage.dosageInstructions.get(0).text, glucophage.dosageInstructions.get(0).text.startsWith("500 MG 1 CO BID 90"));
		// An Rx of 2 renewals goes out as 3 fills.
		assertEquals(BigInteger.valueOf(3), glucophage.supplyRequestItems.get(0).numberOfFills);
	}

	@Test
	public void aDeviceIsSentWithTheQuantityOfEachFill() throws Exception {
		EncounterAnchor anchor = TestDatabases.newEncounter(patient, EncounterType.FLAG_MEDICATION);
		Prescription lancets = prescribe(anchor, "LANCETTES", "ONE TOUCH", "28 G", "1", "QID");
		// After this change the program sends the prescription as a device. The logged criteria
		// are then device criteria, as the cast below requires.
		lancets.getMedication().getDrug().getBaseDrug().setDrugType(Integer.valueOf(3));
		lancets.getMedication().getDrug().getBaseDrug().save();
		send(anchor);

		PrescriptionDeviceDetails sent = ((CreateDevicePrescriptionCriteria) logged(BasePrescriptionDAO.getInstance()
				.findActivePrescriptionsByEncounterAnchorId(anchor.getId()).get(0)).getCriteria()).prescription;
		// 90 a fill, 2 renewals
		assertEquals(BigInteger.valueOf(90), sent.supplyRequestFillQuantity);
		// The total is the fill times all fills: 90 × (2 + 1) = 270.
		assertEquals(BigInteger.valueOf(270), sent.supplyRequestTotalQuantity);
	}

	@Test
	public void eachMagistralPreparationIsSentAsOnePrescription() throws Exception {
		EncounterAnchor anchor = TestDatabases.newEncounter(patient, EncounterType.FLAG_MEDICATION);
		// Two magistral preparations with two ingredients each, four prescriptions in all. Each
		// prescription is tied to its preparation's protocol after prescribe has saved it.
		for (String preparation : new String[] { "A", "B" }) {
			Protocol protocol = new Protocol();
			protocol.setName("CREME " + preparation);
			protocol.setIsMagistralPreparation(Integer.valueOf(1));
			BaseProtocolDAO.getInstance().save(protocol);
			for (String ingredient : new String[] { "UREE ", "VASELINE " }) {
				// The ingredient keeps its trailing space, so the names read as an ingredient word
				// followed by the preparation's letter.
				Prescription prescription = prescribe(anchor, ingredient + preparation, ingredient + preparation, "10 %", "1 APPL", "BID");
				prescription.setProtocol(protocol);
				// update, not save, because prescribe has already saved this row.
				prescription.update();
			}
		}
		send(anchor);

		// A set keeps only distinct identifiers. Four prescriptions sharing two identifiers means
		// one identifier per preparation.
		Set<String> sent = new HashSet<String>();
		for (Prescription prescription : BasePrescriptionDAO.getInstance().findActivePrescriptionsByEncounterAnchorId(anchor.getId()))
			sent.add(prescription.getPrescriptionNiu());
		assertEquals(2, sent.size());
	}
}

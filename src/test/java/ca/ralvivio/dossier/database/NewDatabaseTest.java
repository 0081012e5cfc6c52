/*
 * Round-trips data through the DAOs and entities of a new database's first rows, after logging in
 * as administrator once for the class. The database is the one TestDatabases shares across the
 * JVM, so rows saved here stay for later tests and classes. For that reason each test looks its
 * rows up by values of its own. One test uses a separate in-memory Derby database to check that a
 * multi-statement query string keeps going after a failing statement.
 */
package ca.ralvivio.dossier.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.dossier.gmf.GmfPlugin;
import ca.ralvivio.dossier.hibernate.Billing;
import ca.ralvivio.dossier.hibernate.CciCode;
import ca.ralvivio.dossier.hibernate.DiagnosticCIM10;
import ca.ralvivio.dossier.hibernate.ExaminationRequest;
import ca.ralvivio.dossier.hibernate.ExaminationRequestExamination;
import ca.ralvivio.dossier.hibernate.Gmf;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.Question;
import ca.ralvivio.dossier.hibernate.Response;
import ca.ralvivio.dossier.hibernate.ResultatsTextLabo;
import ca.ralvivio.dossier.hibernate.base.BaseBillingDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCciCodeDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDiagnosticCIM10DAO;
import ca.ralvivio.dossier.hibernate.base.BaseExaminationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseExaminationRequestExaminationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseGmfDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseQuestionDAO;
import ca.ralvivio.dossier.hibernate.dao.ResultatsDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.FmedxBaseDAO;
import ca.ralvivio.dossier.hibernate.login.FmedxPreferencesContainer;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * What the screens of a new clinic read and save on the first rows of a new database.
 */
public class NewDatabaseTest {

	@BeforeClass
	public static void open() throws Exception {
		TestDatabases.logInAsAdministrator();
	}

	@Test
	public void theGmfSettingsOfANewClinicSave() {
		Gmf gmf = GmfPlugin.getGmf(true);
		gmf.setNoGMF("12345");
		gmf.save();
		// Read back through findGMF, so the check is on the stored row, not on the object just
		// saved.
		assertEquals("12345", BaseGmfDAO.getInstance().findGMF().getNoGMF());
	}

	@Test
	public void theBillingSettingsOfANewClinicLoadAndSave() {
		FmedxPreferencesContainer settings = new FmedxPreferencesContainer();
		// On a new database the container's ROLE4SPEC starts at 0, compared with a delta of 0.
		assertEquals(0, settings.getROLE4SPEC(), 0);
		settings.setCODFORFSOIR("09999");
		settings.save();
		// The setting is stored under the key CODFORFSOIR in the configuration table and read back
		// from it.
		assertEquals("09999", FmedxBaseDAO.getInstance().getConfigValue("CODFORFSOIR").getVar_value());
	}

	@Test
	public void aFailingStatementOfAQueryStringDoesNotStopTheNextOnes() throws Exception {
		// A private in-memory database, created for this test, leaves the shared one untouched.
		try (Connection connection = DriverManager.getConnection("jdbc:derby:memory:queryString;create=true")) {
			// The DROP fails because the table does not exist. The CREATE after the ";\r\n"
			// separator must still run.
			DatabaseUtil.askMultipleQueryString("DROP TABLE NOT_THERE;\r\nCREATE TABLE AFTER_IT (ID INT);", connection);
			try (Statement statement = connection.createStatement();
					ResultSet rows = statement.executeQuery("select count(*) from AFTER_IT")) {
				assertTrue(rows.next());
			}
		}
	}

	@Test
	public void theFirstRowsWriteTheVersionWhereTheUpgradeReadsIt() throws Exception {
		try (Statement statement = ConnectionFactory.getConnectionPatientRecord().createStatement();
				ResultSet version = statement.executeQuery("select aversion from preferences.global_preferences")) {
			assertTrue(version.next());
			// The stored aversion must equal the PATIENT_RECORD_VERSION that TestDatabases passed
			// to DatabaseFirstRows.create.
			assertEquals(ConnectionFactory.getPATIENT_RECORD_VERSION(), version.getInt(1));
		}
	}

	@Test
	public void aProfessionalsNoteOnALabResultIsKept() {
		ResultatsTextLabo labo = new ResultatsTextLabo();
		// Ids are set directly; no lab result, patient or professional row is saved for them here.
		labo.setId(7);
		labo.setLabFileNameId(4);
		labo.setPatient(new Patient(12));
		labo.setIdPatient(12);
		Professionnal professionnal = new Professionnal(3);
		ResultatsDAO results = ResultatsDAO.getInstance();
		// The value addLaboProf returns is what updateLaboProfNote receives the note on.
		results.updateLaboProfNote(results.addLaboProf(labo, professionnal), "Revoir dans trois mois");
		assertEquals("Revoir dans trois mois", results.getLaboProf(labo, professionnal).getNote());
		// Checks that adding and updating the note left the result's patient id at 12.
		assertEquals(Integer.valueOf(12), labo.getIdPatient());
	}

	@Test
	public void aCim10DiagnosticIsFoundAndKeptOnABillWithItsCciCode() {
		DiagnosticCIM10 influenza = new DiagnosticCIM10();
		influenza.setCode("J10");
		influenza.setDescShortFr("Grippe, virus identifie");
		BaseDiagnosticCIM10DAO.getInstance().save(influenza);
		// Found both by a lowercase word of its French description and by its code.
		assertEquals("J10", BaseDiagnosticCIM10DAO.getInstance().findFromViewInfo("grippe", false).get(0).getCode());
		assertEquals("J10", BaseDiagnosticCIM10DAO.getInstance().findFromViewInfo("J10", false).get(0).getCode());
		CciCode cci = new CciCode();
		cci.setCode("1.AA.13");
		BaseCciCodeDAO.getInstance().save(cci);
		// A prefix of the code is enough to find it.
		assertEquals("1.AA.13", BaseCciCodeDAO.getInstance().findFromViewInfo("1.AA", false).get(0).getCode());
		Billing billing = new Billing();
		billing.setDxCodeCim10(influenza);
		billing.setCciCode(cci);
		// save returns the id, and the bill is read again by it, so the two codes come from the
		// stored row.
		Billing saved = BaseBillingDAO.getInstance().get(BaseBillingDAO.getInstance().save(billing));
		assertEquals("J10", saved.getDxCodeCim10().getCode());
		assertEquals("1.AA.13", saved.getCciCode().getCode());
	}

	@Test
	public void aNewProfessionalIsFoundWithHisSpeciality() throws Exception {
		Person person = new Person();
		person.setFirstName("Luc");
		person.setLastName("Bouchard");
		Professionnal professionnal = new Professionnal();
		professionnal.setPerson(person);
		professionnal.setCode("1234567");
		professionnal.save();
		Professionnal found = BaseProfessionnalDAO.getInstance().findFromViewInfo("Bouchard", false, 0, false).get(0);
		// No speciality is set before the save, so the expected "Omnipraticien" is the one the
		// saved professional ends up with by default.
		assertEquals("Omnipraticien", found.getSpeciality().getDescription());
	}

	@Test
	public void anExaminationRequestWithTwoExaminationsAndAnAnswerSaves() {
		ExaminationRequest request = new ExaminationRequest();
		request.save();
		for (String code : new String[] { "FSC", "RXP" }) {
			ExaminationRequestExamination examination = new ExaminationRequestExamination();
			examination.setExaminationRequest(request);
			examination.setExamination(BaseExaminationDAO.getInstance().findByCode(code));
			examination.save();
		}
		// the questions of the request itself, as ExaminationRequestExtraQuestion asks them
		ExaminationRequestExamination extra = new ExaminationRequestExamination();
		extra.setExaminationRequest(request);
		// Examination id -1 is the one whose questions the first question is taken from just
		// below.
		extra.setExamination(BaseExaminationDAO.getInstance().get(-1));
		Question question = BaseQuestionDAO.getInstance().findByExamination(extra.getExamination()).get(0);
		Response response = new Response();
		response.setNew();
		response.setQuestion(question);
		response.setResponse("Toux depuis trois semaines");
		response.setExaminationRequestExamination(extra);
		extra.getResponses().add(response);
		extra.save();
		List<ExaminationRequestExamination> requested = BaseExaminationRequestExaminationDAO.getInstance().findByExaminationRequest(request);
		// Three rows are saved, yet this query returns two, so it leaves out the row of
		// examination -1. Its first row is the pulmonary X-ray, though "RXP" was saved second.
		assertEquals(2, requested.size());
		assertEquals("Radiographie pulmonaire", requested.get(0).getListText()[0]);
		ExaminationRequestExamination reloaded = BaseExaminationRequestExaminationDAO.getInstance().findFirstOfExaminationRequest(request);
		// Passes only if findFirstOfExaminationRequest returns the row carrying the response,
		// which is the row of examination -1.
		assertEquals("Toux depuis trois semaines", reloaded.getResponse(question).getResponse());
	}
}

package ca.ralvivio.dossier.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.dossier.gmf.GmfPlugin;
import ca.ralvivio.dossier.hibernate.Gmf;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.ResultatsTextLabo;
import ca.ralvivio.dossier.hibernate.base.BaseGmfDAO;
import ca.ralvivio.dossier.hibernate.dao.ResultatsDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.FmedxBaseDAO;
import ca.ralvivio.dossier.hibernate.login.FmedxPreferencesContainer;

import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * What the screens of a new clinic read and save on the first rows of a new database.
 */
public class NewDatabaseTest {

	@BeforeClass
	public static void open() throws Exception {
		TestDatabases.openWithPlugins();
	}

	@Test
	public void theGmfSettingsOfANewClinicSave() {
		Gmf gmf = GmfPlugin.getGmf(true);
		gmf.setNoGMF("12345");
		gmf.save();
		assertEquals("12345", BaseGmfDAO.getInstance().findGMF().getNoGMF());
	}

	@Test
	public void theBillingSettingsOfANewClinicLoadAndSave() {
		FmedxPreferencesContainer settings = new FmedxPreferencesContainer();
		assertEquals(0, settings.getROLE4SPEC(), 0);
		settings.setCODFORFSOIR("09999");
		settings.save();
		assertEquals("09999", FmedxBaseDAO.getInstance().getConfigValue("CODFORFSOIR").getVar_value());
	}

	@Test
	public void theFirstRowsWriteTheVersionWhereTheUpgradeReadsIt() throws Exception {
		try (Statement statement = ConnectionFactory.getConnectionPatientRecord().createStatement();
				ResultSet version = statement.executeQuery("select aversion from preferences.global_preferences")) {
			assertTrue(version.next());
			assertEquals(ConnectionFactory.getPATIENT_RECORD_VERSION(), version.getInt(1));
		}
	}

	@Test
	public void aProfessionalsNoteOnALabResultIsKept() {
		ResultatsTextLabo labo = new ResultatsTextLabo();
		labo.setId(7);
		labo.setLabFileNameId(4);
		labo.setPatient(new Patient(12));
		labo.setIdPatient(12);
		Professionnal professionnal = new Professionnal(3);
		ResultatsDAO results = ResultatsDAO.getInstance();
		results.updateLaboProfNote(results.addLaboProf(labo, professionnal), "Revoir dans trois mois");
		assertEquals("Revoir dans trois mois", results.getLaboProf(labo, professionnal).getNote());
		assertEquals(Integer.valueOf(12), labo.getIdPatient());
	}
}

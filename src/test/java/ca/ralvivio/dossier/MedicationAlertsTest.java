/*
 * Runs against the test databases with a professional logged in by the LoggedInUser rule, holding
 * the patient-record and therapeutic-advisor rights. The first test stores an alert and gives a
 * patient a drug. It then fetches notices from the web-service server named in the program's
 * settings file and reads the alert list. The second test builds an alert whose two drugs the same
 * patient takes and reads the patients under each list.
 */
package ca.ralvivio.dossier;

import ca.ralvivio.dossier.database.TestDatabases;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.dossier.hibernate.Medication;
import ca.ralvivio.dossier.hibernate.MedicationAlert;
import ca.ralvivio.dossier.hibernate.MedicationAlertDrug;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.list.ListMedicationAlert;
import ca.ralvivio.dossier.treeelements.MedicationAlertElements;
import ca.ralvivio.intro.login.LoggedInUser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

/**
 * The medication notices of the drug reference, fetched when the dossier tree starts for a
 * professional of a clinic that bought the therapeutic advisor: those published after the last
 * alert kept are stored, once, and listed in the medication-alerts branch with the patients who
 * take the drug.
 */
public class MedicationAlertsTest {

	/**
	 * Supplies the logged-in professional, whom the second test makes the patient's treating
	 * professional.
	 */
	@Rule
	public LoggedInUser professional = LoggedInUser.professional(GlobalPreference.RIGHT_PATIENT_RECORD | GlobalPreference.RIGHT_THERAPEUTIC_ADVISOR,
			User.GROUP_RIGHT_ALL);

	/**
	 * Each node is cast to ITreeElements, so every child a tree element returns must implement it.
	 */
	private static List<String> texts(Object[] nodes) {
		List<String> texts = new ArrayList<String>();
		for (Object node : nodes)
			texts.add(((ITreeElements) node).getText());
		return texts;
	}

	@Test
	public void theNewNoticesAreListedWithThePatientsTakingTheDrug() throws Exception {
		// The alert saved here is the last one kept, whose date the fetch asks from.
		MedicationAlert kept = new MedicationAlert();
		kept.setDateCalendar(new GregorianCalendar(2026, Calendar.JANUARY, 2));
		kept.setAlert("Avis déjà reçu");
		kept.save();
		// The patient takes the drug the fetched notice is expected to name, so that notice lists
		// the patient.
		Patient patient = TestDatabases.newPatient("Louis", "Gagnon", "M", new GregorianCalendar(1950, Calendar.JUNE, 3), "701");
		Medication medication = new Medication();
		medication.setPatient(patient);
		medication.setDrug(TestDatabases.newDrug("ULTRAM", "TRAMADOL"));
		medication.save();

		// the web-service server of the setting laid out beside the program
		String server = LibPlugin.urlWebServiceServer;
		// The settings file is read relative to the working directory, so the test must run from
		// the project root; finally puts the previous server back for other tests.
		LibPlugin.urlWebServiceServer = new String(Files.readAllBytes(Paths.get("src/main/app/urlserver.info")), StandardCharsets.UTF_8).trim();
		try {
			assertTrue(new DossierView().getNewMedicationAlerts());
			// the tree's next start asks from the notice just kept
			assertTrue(new DossierView().getNewMedicationAlerts());
		} finally {
			LibPlugin.urlWebServiceServer = server;
		}

		Object[] alerts = ListMedicationAlert.getInstance(null).getChildren();
		// Two alerts: the kept one and the notice fetched once, since the second fetch adds
		// nothing new. The failure message lists their texts.
		assertEquals(texts(alerts).toString(), 2, alerts.length);
		// The fetched notice is expected first, ahead of the older kept alert.
		ITreeElements notice = (ITreeElements) alerts[0];
		assertTrue(notice.getText(), notice.getText().contains("ULTRAM"));
		// The notice's first child is a patient list, and its children are the patients taking the
		// drug.
		Object[] patients = ((ITreeElements) notice.getChildren()[0]).getChildren();
		assertEquals("[" + patient.getName() + "]", texts(patients).toString());
	}

	@Test
	public void aPatientTakingTwoDrugsOfTheNoticeIsListedOnce() {
		MedicationAlert alert = new MedicationAlert();
		alert.setDateCalendar(new GregorianCalendar(2026, Calendar.MARCH, 4));
		alert.setAlert("Avis sur deux produits");
		alert.save();
		Patient patient = TestDatabases.newPatient("Rose", "Lavoie", "F", new GregorianCalendar(1948, Calendar.MAY, 9), "702");
		// Making the logged-in professional the treating one also places the patient in the
		// professional's own list.
		patient.setTreatingProfessionnal(professional.getProfessionnal());
		patient.save();
		for (String name : new String[] { "TYLENOL", "ATASOL" }) {
			Medication medication = new Medication();
			medication.setPatient(patient);
			medication.setDrug(TestDatabases.newDrug(name, "ACETAMINOPHENE"));
			medication.save();
			// Each of the two drugs is tied to the alert, so the patient matches it twice.
			MedicationAlertDrug alertDrug = new MedicationAlertDrug();
			alertDrug.setAlert(alert);
			alertDrug.setDrug(medication.getDrug());
			alertDrug.save();
		}

		// the list of all patients, then the list of the professional's patients
		Object[] lists = MedicationAlertElements.getInstance(ListMedicationAlert.getInstance(new DossierView().new BaseInput()), alert).getChildren();
		assertEquals(2, lists.length);
		// One entry in each list despite the two matching drugs.
		assertEquals("[" + patient.getName() + "]", texts(((ITreeElements) lists[0]).getChildren()).toString());
		assertEquals("[" + patient.getName() + "]", texts(((ITreeElements) lists[1]).getChildren()).toString());
	}
}

package ca.ralvivio.dossier.ui.billingnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.controls.ModalDialogs;
import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.Billing;
import ca.ralvivio.dossier.hibernate.DiagnosticNB;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.ProfessionnalFacturation;
import ca.ralvivio.dossier.hibernate.Service;
import ca.ralvivio.dossier.hibernate.base.BaseBillingDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDiagnosticNBDAO;
import ca.ralvivio.dossier.hibernate.base.BaseServiceDAO;
import ca.ralvivio.dossier.hibernate.report.BillingNBReportRenderer;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.swt.widgets.Shell;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The NB billing view's send (on a shell under Xvfb, without the workbench) through the stand-in of
 * NB Medicare's MCT.exe (stubs/mct): each professional's batch gets its result, a claim NB Medicare
 * refuses gets its reason, and each transmission is kept in the journal.
 */
public class BillingViewTest extends SwtTestSupport {

	@BeforeClass
	public static void logIn() throws Exception {
		File home = TestDatabases.logInAsAdministrator();
		// the send logs the failure of its Windows registry step (reg.exe)
		TestDatabases.startLibraryPlugins();
		// the stand-in in a folder of its own, its inbox the home's billingNB folder, and that folder
		// kept where getMctPath keeps the one chosen
		File mct = new File(home, "mct");
		mct.mkdirs();
		for (String name : new String[] { "MCT.exe", "Mct.java" })
			Files.copy(new File("stubs/mct", name).toPath(), new File(mct, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
		new File(mct, "MCT.exe").setExecutable(true);
		Files.writeString(new File(mct, "inbox").toPath(), LibPlugin.MEDOFFICE_HOME + "billingNB");
		DialogSettings mctPath = new DialogSettings("mctPath");
		mctPath.put("mctPath", mct.getPath() + "/");
		mctPath.save(LibPlugin.MEDOFFICE_HOME + "mctPath.xml");
	}

	@Test
	public void eachBatchGetsItsResultAndTheRefusedClaimItsReason() throws Exception {
		Service visit = new Service();
		visit.setCode("0110");
		visit.setDescription("Visite au bureau");
		BaseServiceDAO.getInstance().save(visit);
		DiagnosticNB hypertension = new DiagnosticNB();
		hypertension.setCode("401");
		hypertension.setDescription("Hypertension essentielle");
		BaseDiagnosticNBDAO.getInstance().save(hypertension);
		Person person = person("Roy", "Paul");
		Patient patient = new Patient();
		patient.setPerson(person);
		patient.setPatientRecordNumber("801");
		patient.setHealthInsuranceNumber("123456782");
		patient.save();
		Professionnal tremblay = professional("Tremblay", "12345");
		Professionnal leblanc = professional("Leblanc", "23456");
		Calendar longAgo = Calendar.getInstance();
		longAgo.add(Calendar.DATE, -100);
		billing(tremblay, patient, visit, hypertension, Calendar.getInstance(), 20);
		// a service given more than 92 days ago
		billing(tremblay, patient, visit, hypertension, longAgo, 35);
		Billing accepted = billing(leblanc, patient, visit, hypertension, Calendar.getInstance(), 25);

		LibPlugin.getDefault().setShell(shell);
		BillingView view = new BillingView();
		view.createMyPartControl(shell);
		StringBuilder shown = new StringBuilder();
		closeDialogs(shown);
		// "Envoyer les demandes de paiement" of each professional
		view.sendProfessionalBilling(tremblay);
		view.sendProfessionalBilling(leblanc);

		String result = shown.toString();
		// claims and units sent, then accepted
		assertTrue(result, result.contains("MD:12345 -  " + counts(2, 55, 1, 20)));
		assertTrue(result, result.contains(Messages.getString("BillingView.__FACTURE_") + "00002: " + BillingNBReportRenderer.CLAIM_STATUS_CODES_FR[13]));
		assertTrue(result, result.contains("MD:23456 -  " + counts(1, 25, 1, 25)));
		// the journal lists the transmissions
		assertEquals(2, view.tblLog.getItemCount());
		// the batch without error is sent, with its transmission's log
		accepted = BaseBillingDAO.getInstance().get(accepted.getId());
		assertEquals(Billing.STATUS_SENT, accepted.getStatus().intValue());
		assertNotNull(accepted.getCommunicationLog());
	}

	private static String counts(int sent, int unitsSent, int received, int unitsReceived) {
		String claims = Messages.getString("BaseBillingView.CLAIMS");
		String units = Messages.getString("BaseBillingView.UNITS");
		return Messages.getString("BaseBillingView.SUCCESS") + Messages.getString("BaseBillingView.TRANSMIS") + sent + claims + unitsSent + units
				+ Messages.getString("BaseBillingView.RECUS") + received + claims + unitsReceived + units;
	}

	/** Closes each dialog the view opens, keeping its text, until the test's shell is gone. */
	private void closeDialogs(StringBuilder shown) {
		display.timerExec(200, new Runnable() {
			public void run() {
				if (shell.isDisposed())
					return;
				for (Shell dialog : display.getShells())
					if (dialog != shell && dialog.isVisible()) {
						for (String text : ModalDialogs.labels(dialog))
							shown.append(text).append('\n');
						dialog.close();
					}
				display.timerExec(200, this);
			}
		});
	}

	private static Billing billing(Professionnal professionnal, Patient patient, Service service, DiagnosticNB diagnostic, Calendar date, int fee) {
		Billing billing = new Billing();
		billing.setProfessionnal(professionnal);
		billing.setPatient(patient);
		billing.setService(service);
		billing.setDiagnostic(diagnostic);
		billing.setDateOfServiceCalendar(date);
		billing.setNumberOfService(Integer.valueOf(1));
		billing.setFee(Integer.valueOf(fee));
		// the claim number's start, as the payment request editor gives it
		billing.setNoFact("5" + professionnal.getProfessionnalFacturation().getNoBillingNB());
		billing.save();
		return billing;
	}

	private static Professionnal professional(String lastName, String code) throws Exception {
		ProfessionnalFacturation billing = new ProfessionnalFacturation();
		billing.setNoBillingNB(code);
		billing.setNoGroupNB("00000");
		billing.save();
		Professionnal professionnal = new Professionnal();
		professionnal.setPerson(person(lastName, "Jean"));
		professionnal.setCode(code);
		professionnal.setType(Integer.valueOf(1));
		professionnal.setIsTreatingProfessionnal(Integer.valueOf(1));
		professionnal.setProfessionnalFacturation(billing);
		professionnal.save();
		return professionnal;
	}

	private static Person person(String lastName, String firstName) throws Exception {
		Person person = new Person();
		person.setLastName(lastName);
		person.setFirstName(firstName);
		person.setGender("M");
		person.setBirthDate(new GregorianCalendar(1975, 5, 20));
		person.save();
		return person;
	}
}

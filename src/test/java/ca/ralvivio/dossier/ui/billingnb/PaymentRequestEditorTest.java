/*
 * Builds the NB payment request editor on the test shell for a new bill whose professional has an
 * NB billing number. No workbench site is given, except one proxied IEditorSite in the copy test.
 * The tests check the on-call default and that each list shows a resolved text rather than one
 * beginning with "!". They also check that leaving the referring number links the stored
 * professional, and that copying a sent request's patient gives an editable request whose ticked
 * note stays disabled. A subclass of AddPatient types a phone and confirms, to check the contact
 * that is stored.
 */
package ca.ralvivio.dossier.ui.billingnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.Billing;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.ProfessionnalFacturation;
import ca.ralvivio.dossier.hibernate.base.BaseContactInformationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.ui.billingnb.window.AddPatient;

import java.lang.reflect.Proxy;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The NB payment request editor on a new bill, as "Nouvelle demande de paiement" opens it, on a
 * shell under Xvfb without the workbench. "Copier la facturation du patient" from a sent request
 * gives a request to fill in, each field behind a ticked "enter" check still kept from entry.
 */
public class PaymentRequestEditorTest extends SwtTestSupport {

	@BeforeClass
	public static void logIn() throws Exception {
		// Runs once for the class; every test shares this login and its database.
		TestDatabases.logInAsAdministrator();
	}

	/**
	 * The toolkit is set before createMyControl, which is given only the shell.
	 */
	private PaymentRequestEditor openOnNewBilling() {
		PaymentRequestEditor editor = new PaymentRequestEditor();
		// the bill of a professional with an NB billing number, as the billing view starts it
		Professionnal professionnal = new Professionnal();
		// Neither the professional nor its billing record is saved here; only the NB billing
		// number is set.
		professionnal.setProfessionnalFacturation(new ProfessionnalFacturation());
		professionnal.getProfessionnalFacturation().setNoBillingNB("1234");
		Billing billing = new Billing();
		billing.setProfessionnal(professionnal);
		editor.setEditorInput(billing);
		editor.toolkit = new FormToolkit(display);
		editor.createMyControl(shell);
		return editor;
	}

	@Test
	public void aNewBillingShowsWithoutOnCall() {
		assertEquals(Billing.OnCall.M0, openOnNewBilling().cmbOnCall.getSelection());
	}

	@Test
	public void theBillingListsShowTheirTexts() {
		PaymentRequestEditor editor = openOnNewBilling();
		// Each combo's current text is checked whatever entry is selected; one beginning with "!"
		// fails the test.
		for (String text : new String[] { editor.cmbModifService.getText(), editor.cmbModifA1.getText(),
				editor.cmbOnCall.getText(), editor.cmbReferralType.getText() })
			assertFalse(text, text.startsWith("!"));
	}

	@Test
	public void leavingTheReferringProfessionalKeepsIt() throws Exception {
		Person person = new Person();
		person.setFirstName("Paul");
		person.setLastName("Référent");
		person.setGender("M");
		person.save();
		Professionnal referring = new Professionnal();
		referring.setPerson(person);
		referring.setCode("54321");
		// Saved under code 54321, the same text typed into the referring field below.
		BaseProfessionnalDAO.getInstance().save(referring);

		PaymentRequestEditor editor = openOnNewBilling();
		editor.txtReferringProfessionnal.setText("54321");
		// The focus-out goes to the inner myText, as leaving the field would; the professional is
		// compared by id, not by instance.
		editor.txtReferringProfessionnal.getTextControl().myText.notifyListeners(SWT.FocusOut, new Event());
		assertEquals(referring.getId(), ((Professionnal) editor.getBilling().getReferringProfessionnal()).getId());
	}

	@Test
	public void copyingTheSentRequestsPatientGivesARequestToFillIn() throws Exception {
		PaymentRequestEditor editor = openOnNewBilling();
		// the note's "enter" check ticked: the note is kept from entry
		editor.chkEnableNote.setSelection(true);
		// In SWT, setSelection does not fire Selection, so the listener is notified by hand.
		editor.chkEnableNote.notifyListeners(SWT.Selection, new Event());
		// the request sent, shown read-only
		Billing sent = editor.getBilling();
		// Saved in order (billing record, professional, then bill) so each saved row refers to one
		// already stored.
		sent.getProfessionnal().getProfessionnalFacturation().save();
		BaseProfessionnalDAO.getInstance().save(sent.getProfessionnal());
		sent.setStatus(Integer.valueOf(Billing.STATUS_SENT));
		sent.save();
		// Every call on the proxied site returns null; init takes the sent bill as input.
		editor.init((IEditorSite) Proxy.newProxyInstance(IEditorSite.class.getClassLoader(), new Class<?>[] { IEditorSite.class }, (proxy, method, args) -> null), sent);
		editor.setBilling(sent);
		// A sent bill shows read-only, so the service code is disabled.
		assertFalse(editor.txtCodeService.isEnabled());

		editor.createNewBillingSamePatient();
		// The copy starts at status 0 with the service code open, while the note, whose check was
		// ticked, stays disabled.
		assertEquals(0, editor.getBilling().getStatus().intValue());
		assertTrue(editor.txtCodeService.isEnabled());
		assertFalse(editor.txtNote.getStyledText().isEnabled());
	}

	/** The patient dialog that a new health number typed in the bill opens: the phone typed, then OK. */
	static class NewPatient extends AddPatient {
		NewPatient(Shell parent, String healthNumber) {
			// The health number is handed to AddPatient with false as its third argument.
			super(parent, healthNumber, false);
		}

		Patient typePhoneAndOk(String phone) {
			// The shell is opened and focus forced so the typed keys reach myText before OK.
			txtPhone.getShell().open();
			txtPhone.myText.forceFocus();
			type(txtPhone.myText, phone);
			ok();
			return getPatient();
		}
	}

	@Test
	public void aPatientAddedFromTheBillKeepsTheFullPhoneTyped() throws Exception {
		Patient patient = new NewPatient(shell, "765432109").typePhoneAndOk("5065550123");
		// The first contact of type 0 must hold all ten digits as typed.
		assertEquals("5065550123", BaseContactInformationDAO.getInstance().findFirstByTypeContactInformation(patient.getPerson(), 0).getContact());
	}
}

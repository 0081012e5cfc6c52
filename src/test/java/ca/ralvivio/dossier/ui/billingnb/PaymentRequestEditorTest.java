package ca.ralvivio.dossier.ui.billingnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.DatabaseFirstRows;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.Billing;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.ProfessionnalFacturation;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.intro.login.LogInView;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A new NB payment request, on a shell under Xvfb without the workbench: the code typed as the
 * referring professional gives the request that professional, also on leaving the field.
 */
public class PaymentRequestEditorTest extends SwtTestSupport {

	@BeforeClass
	public static void logIn() throws Exception {
		TestDatabases.openWithPlugins();
		assertNotNull(LogInView.logIn(DatabaseFirstRows.ADMINISTRATOR_NAME, DatabaseFirstRows.ADMINISTRATOR_PASSWORD));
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
		BaseProfessionnalDAO.getInstance().save(referring);

		// as the billing view starts it: for a professional who bills in New Brunswick
		Professionnal billing = new Professionnal();
		billing.setProfessionnalFacturation(new ProfessionnalFacturation());
		billing.getProfessionnalFacturation().setNoBillingNB("1234");
		Billing request = new Billing();
		request.setProfessionnal(billing);
		PaymentRequestEditor editor = new PaymentRequestEditor();
		editor.setEditorInput(request);
		editor.toolkit = new FormToolkit(display);
		editor.createMyControl(shell);
		editor.txtReferringProfessionnal.setText("54321");
		editor.txtReferringProfessionnal.getTextControl().myText.notifyListeners(SWT.FocusOut, new Event());
		assertEquals(referring.getId(), ((Professionnal) editor.getBilling().getReferringProfessionnal()).getId());
	}
}

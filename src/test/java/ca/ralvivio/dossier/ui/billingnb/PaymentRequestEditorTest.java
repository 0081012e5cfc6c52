package ca.ralvivio.dossier.ui.billingnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.Billing;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.ProfessionnalFacturation;
import ca.ralvivio.dossier.hibernate.login.User;

import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The NB payment request editor on a new bill, as "Nouvelle demande de paiement" opens it, on a
 * shell under Xvfb without the workbench.
 */
public class PaymentRequestEditorTest extends SwtTestSupport {

	@BeforeClass
	public static void openDatabases() throws Exception {
		TestDatabases.openWithPlugins();
		// a user logged in, whose note completions the form reads
		DossierHibernatePlugin.setCurrentUser(new User());
	}

	private PaymentRequestEditor openOnNewBilling() {
		PaymentRequestEditor editor = new PaymentRequestEditor();
		// the bill of a professional with an NB billing number, as the billing view starts it
		Professionnal professionnal = new Professionnal();
		professionnal.setProfessionnalFacturation(new ProfessionnalFacturation());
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
		for (String text : new String[] { editor.cmbModifService.getText(), editor.cmbModifA1.getText(),
				editor.cmbOnCall.getText(), editor.cmbReferralType.getText() })
			assertFalse(text, text.startsWith("!"));
	}
}

/*
 * Opens WebBrowserEditor pages of kind 2 on two consultations of one encounter and reads the text
 * the SWT browser shows. The test logs in as administrator and starts ReportPlugin by hand when
 * none exists. It adds the consultation right to the global preference before building pages, and
 * restores the stored rights in finally so later tests see the same value. page() creates the
 * editor in the shared shell, loads it, and polls the browser until the note appears or 10 seconds
 * pass.
 */
package ca.ralvivio.dossier.lib.webbrowser;

import static org.junit.Assert.assertTrue;

import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.Consultation;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.login.base.BaseGlobalPreferenceDAO;
import ca.ralvivio.dossier.report.ReportPlugin;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.GregorianCalendar;

import org.eclipse.swt.browser.Browser;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The "Consult-n" pages of an encounter: each page shows its consultation request, as the report
 * renders it, not the name of the file the report wrote.
 */
public class WebBrowserEditorConsultationTest extends SwtTestSupport {

	@Test
	public void eachConsultationPageShowsItsRequest() throws Exception {
		TestDatabases.logInAsAdministrator();
		// The report plug-in is started only when none is running, so a second test in the same
		// JVM reuses it.
		if (ReportPlugin.getDefault() == null) {
			// the report plug-in's folder holds the shipped designs (default/...)
			URL folder = new File(getClass().getResource("/default/").toURI()).getParentFile().toURI().toURL();
			// This Bundle proxy answers every method returning a URL with that folder, and null to
			// all others.
			Bundle bundle = (Bundle) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Bundle.class },
					(p, method, args) -> method.getReturnType() == URL.class ? folder : null);
			// The context proxy hands the proxy bundle to any method returning a Bundle, and start
			// receives it as its context.
			new ReportPlugin().start((BundleContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { BundleContext.class },
					(p, method, args) -> method.getReturnType() == Bundle.class ? bundle : null));
		}
		GlobalPreference preference = DossierHibernatePlugin.getGlobalPreference();
		// The rights are kept here so that finally can put them back.
		Integer rights = preference.getSoftwareRights();
		// the clinic bought the consultation module (in the test database only)
		preference.setSoftwareRights(Integer.valueOf(rights.intValue() | GlobalPreference.RIGHT_CONSULTATION));
		BaseGlobalPreferenceDAO.getInstance().update(preference);
		try {
			EncounterAnchor anchor = encounter();
			String first = page(anchor, consultation(anchor, "Cardiologie", "Douleur thoracique a l'effort")); //$NON-NLS-1$ //$NON-NLS-2$
			// Passing the page text as the message shows what was loaded when the check fails.
			assertTrue(first, first.contains("Cardiologie")); //$NON-NLS-1$
			String second = page(anchor, consultation(anchor, "Pneumologie", "Dyspnee depuis trois mois")); //$NON-NLS-1$ //$NON-NLS-2$
			// the request as a page shows it, not its markup
			assertTrue(second, second.contains("Pneumologie") && second.contains("Dyspnee depuis trois mois") && !second.contains("</")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} finally {
			// The original rights are restored and saved even when an assertion fails.
			preference.setSoftwareRights(rights);
			BaseGlobalPreferenceDAO.getInstance().update(preference);
		}
	}

	/** The text that the page of the consultation shows, once the browser has loaded it. */
	private String page(EncounterAnchor anchor, Consultation consultation) throws InterruptedException {
		WebBrowserEditor page = new WebBrowserEditor(2, consultation) {
			{
				// setInput runs in the anonymous subclass's initializer, after the constructor and
				// before createMyControl.
				setInput(anchor);
			}
		};
		page.createMyControl(shell);
		page.load();
		// The browser is taken to be the shell's last child, the one createMyControl has just
		// added.
		Browser browser = (Browser) shell.getChildren()[shell.getChildren().length - 1];
		String shown = ""; //$NON-NLS-1$
		// Polls for up to 10000 ms until the text contains the note; on timeout the partial text
		// is returned, and the caller's assertion fails with it.
		for (long end = System.currentTimeMillis() + 10000; !shown.contains(consultation.getNote()) && System.currentTimeMillis() < end;) {
			// Pending events are dispatched so the page can load, and the thread sleeps 20 ms when
			// none are waiting.
			if (!display.readAndDispatch())
				Thread.sleep(20);
			// The script returns an empty string until the document has a body.
			shown = String.valueOf(browser.evaluate("return document.body ? document.body.innerText : '';")); //$NON-NLS-1$
		}
		return shown;
	}

	private static EncounterAnchor encounter() {
		Person doctor = new Person();
		doctor.setFirstName("Julie"); //$NON-NLS-1$
		doctor.setLastName("Roy"); //$NON-NLS-1$
		// The person is saved before the professional that refers to it, and the professional is
		// saved in turn.
		doctor.save();
		Professionnal professionnal = new Professionnal();
		professionnal.setPerson(doctor);
		professionnal.setCode("12345"); //$NON-NLS-1$
		professionnal.save();
		Patient patient = TestDatabases.newPatient("Marie", "Tremblay", "F", new GregorianCalendar(1980, 4, 12), "000002"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		Encounter encounter = new Encounter();
		encounter.setPatient(patient);
		encounter.setProfessionnal(professionnal);
		// The encounter is only attached to the anchor here and is not saved in this method.
		encounter.setStatus(Integer.valueOf(0));
		encounter.setLanguage(Integer.valueOf(0));
		encounter.setDate(new GregorianCalendar(2026, 11, 14));
		EncounterAnchor anchor = new EncounterAnchor();
		anchor.setEncounter(encounter);
		return anchor;
	}

	private static Consultation consultation(EncounterAnchor anchor, String service, String note) {
		Consultation consultation = new Consultation();
		consultation.setEncounterAnchor(anchor);
		consultation.setDestination(service);
		consultation.setNote(note);
		consultation.setSeverity(Integer.valueOf(0));
		consultation.setInclude(Integer.valueOf(0));
		return consultation;
	}
}

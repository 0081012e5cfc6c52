/*
 * Runs the encounter's billing editor on the test shell, with a professional, department, patient
 * and codes built in the database for each test. Each test ticks one or more of the professional's
 * automatic codes by setting the check box and sending its Selection event. It then either saves
 * and reads back the billing line, payment request and archive row, or reads the editor's error
 * message. The class setup logs in and replaces the preference stores of two plug-ins with one
 * that holds nothing, since no workbench runs. Message boxes that open while ticking are closed by
 * posting Escape keys on a timer.
 */
package ca.ralvivio.dossier.encounter.ui.facturation;

import static org.junit.Assert.assertEquals;

import ca.ralvivio.controls.ModalDialogs;
import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.hibernate.Department;
import ca.ralvivio.dossier.hibernate.DepartmentFacturation;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterFacturation;
import ca.ralvivio.dossier.hibernate.EncounterType;
import ca.ralvivio.dossier.hibernate.HealthCareFacility;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.ProfessionnalFacturation;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterFacturationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseSpecialityDAO;
import ca.ralvivio.dossier.hibernate.fmedx.Dpacte;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseArchive_dpacteDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseDpacteDAO;
import ca.ralvivio.dossier.hibernate.valid.Actari;
import ca.ralvivio.dossier.hibernate.valid.Cod_oto_c;
import ca.ralvivio.dossier.hibernate.valid.Cod_oto_p;
import ca.ralvivio.dossier.hibernate.valid.base.BaseActariDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_oto_cDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_oto_pDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.fmedx.FmedxPlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.GregorianCalendar;
import java.util.List;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The encounter's RAMQ billing page (on a shell under Xvfb, without the workbench): an automatic
 * code ticked builds the payment request, and the page's save keeps it with its key, its archive
 * line and the encounter's billing line.
 */
public class FacturationEditorTest extends SwtTestSupport {

	@BeforeClass
	public static void logIn() throws Exception {
		TestDatabases.logInAsAdministrator();
		// the preference stores of the library and fmedx plug-ins, which the page reads
		Field store = AbstractUIPlugin.class.getDeclaredField("preferenceStore");
		store.setAccessible(true);
		store.set(LibPlugin.getDefault(), new NoPreferences());
		// The fmedx plug-in object is made here when none exists yet, so the field below has an
		// instance to set.
		if (FmedxPlugin.getPlugin() == null)
			new FmedxPlugin();
		store.set(FmedxPlugin.getPlugin(), new NoPreferences());
	}

	@Test
	public void aTickedAutomaticCodeIsSavedAsAPaymentRequest() throws Exception {
		// the act code and the professional's automatic code, as the clinic gets and makes them
		Professionnal professionnal = professionnal("00090", "0000000001", "Examen ordinaire", person("Tremblay", "Jean", "M"), "12345");
		HealthCareFacility facility = new HealthCareFacility();
		facility.setName("Clinique Test");
		facility.save();
		Department department = department(facility, "Cabinet", "00090");

		Patient patient = new Patient();
		patient.setPerson(person("Gagnon", "Marie", "F"));
		patient.setPatientRecordNumber("701");
		patient.setHealthInsuranceNumber("GAGM80531516");
		patient.save();
		EncounterAnchor anchor = TestDatabases.newEncounter(patient, EncounterType.FLAG_FACTURATION);
		// the user's tick on the code's check box, then the save
		tickAndSave(anchor, professionnal, department, "1 : Examen ordinaire");

		List<?> lines = BaseEncounterFacturationDAO.getInstance().findByEncounterAnchor(anchor);
		assertEquals(1, lines.size());
		// The billing line's payment request is read back by its key, then checked for the code in
		// its first act and the patient's insurance number.
		Dpacte request = BaseDpacteDAO.getInstance().get(((EncounterFacturation) lines.get(0)).getDp().getPkidc());
		assertEquals("00090", request.getDp_codeA1());
		assertEquals("GAGM80531516", request.getNam());
		// Exactly one archive row must match the request's getNoattest() and getNce() values
		// joined, looked up in the attnce column.
		assertEquals(1, BaseArchive_dpacteDAO.getInstance().findFiltered(new String[] { "attnce" }, new Object[] { request.getNoattest() + request.getNce() }).size());
	}

	@Test
	public void aDepartmentChosenAfterTheSaveReachesTheSavedPaymentRequest() throws Exception {
		Professionnal professionnal = professionnal("00092", "0000000002", "Examen complet", person("Roy", "Paul", "M"), "23456");
		HealthCareFacility facility = new HealthCareFacility();
		facility.setName("Clinique Est");
		facility.save();
		Department cabinet = department(facility, "Cabinet", "00093");
		Department other = department(facility, "Urgence", "00094");
		Patient patient = new Patient();
		patient.setPerson(person("Roy", "Anne", "F"));
		patient.setPatientRecordNumber("702");
		patient.setHealthInsuranceNumber("ROYA80531512");
		patient.save();
		EncounterAnchor anchor = TestDatabases.newEncounter(patient, EncounterType.FLAG_FACTURATION);
		FacturationEditor editor = tickAndSave(anchor, professionnal, cabinet, "1 : Examen complet");

		// the department the user then picks in the search view, and the next save
		editor.lblDepartementName.setData("Dep", other); //$NON-NLS-1$
		editor.lblDepartementName.myLabel.notifyListeners(SWT.FocusIn, new Event());
		editor.doSave();

		List<?> lines = BaseEncounterFacturationDAO.getInstance().findByEncounterAnchor(anchor);
		// The saved request's etabl must now hold the second department's billing code; trim drops
		// any padding around the stored value.
		assertEquals("00094", BaseDpacteDAO.getInstance().get(((EncounterFacturation) lines.get(0)).getDp().getPkidc()).getEtabl().trim());
	}

	@Test
	public void aPaymentRequestWhoseFirstActIsRejectedIsNotValid() throws Exception {
		// the professional's automatic codes: "1" an act of the RAMQ list, "2" a code it does not hold
		Professionnal professionnal = professionnal("00097", "0000000004", "Visite", person("Cote", "Luc", "M"), "34567");
		// A second code under the same parent, with key 2, whose codecab and codedef values match
		// no Actari row that the test saves.
		Cod_oto_c unknown = new Cod_oto_c("0000000014");
		unknown.setFkidc(professionnal.getAutomaticCode());
		unknown.setCle("2");
		unknown.setDescr("Visite inconnue");
		unknown.setCodecab("99997");
		unknown.setCodedef("99997");
		BaseCod_oto_cDAO.getInstance().save(unknown);
		HealthCareFacility facility = new HealthCareFacility();
		facility.setName("Clinique Nord");
		facility.save();
		Department department = department(facility, "Cabinet", "00098");
		Patient patient = new Patient();
		patient.setPerson(person("Cote", "Julie", "F"));
		patient.setPatientRecordNumber("703");
		patient.setHealthInsuranceNumber("COTJ80531519");
		patient.save();
		EncounterAnchor anchor = TestDatabases.newEncounter(patient, EncounterType.FLAG_FACTURATION);
		anchor.getEncounter().setProfessionnal(professionnal);
		anchor.getEncounter().save();
		FacturationEditor editor = new FacturationEditor();
		editor.setEditorInput(anchor);
		editor.toolkit = new FormToolkit(display);
		editor.createMyControl(shell);
		editor.fillCheckBoxSection(professionnal, department);
		editor.txtDiagnostic.setText("4019");

		// the user ticks the unknown code (the first act of the request, refused), then the known one
		shell.open();
		shell.forceActive();
		ModalDialogs.waitUntil(display, () -> display.getActiveShell() == shell);
		closeMessageBoxes();
		// The unknown code is ticked first, so that it becomes the request's first act.
		for (String text : new String[] { "2 : Visite inconnue", "1 : Visite" }) {
			Button check = checkBox(shell, text);
			check.setSelection(true);
			check.notifyListeners(SWT.Selection, new Event());
		}
		// The expected message is the text followed by a newline.
		assertEquals(Messages.getString("FacturationEditor.LA_DEMANDE_DE_PAIEMENT_RESULTANTE_NEST_PAS_VALIDE") + "\n", editor.getErrorMessage());
	}

	/** Presses Escape in each message box that opens, until the test's shell is gone. */
	private void closeMessageBoxes() {
		// Every 300 ms, one Escape press and release is posted; the runnable schedules itself
		// again until the shell is disposed, so it keeps running even while no box is open.
		display.timerExec(300, new Runnable() {
			public void run() {
				if (shell.isDisposed())
					return;
				Event key = new Event();
				key.type = SWT.KeyDown;
				key.keyCode = SWT.ESC;
				key.character = SWT.ESC;
				// display.post puts the key into the system's input queue, so it reaches whichever
				// window has focus, such as a modal message box.
				display.post(key);
				key.type = SWT.KeyUp;
				display.post(key);
				display.timerExec(300, this);
			}
		});
	}

	/** An act code of the RAMQ list and a professional whose automatic codes hold it. */
	private static Professionnal professionnal(String actCode, String codesId, String description, Person person, String professionnalCode) throws Exception {
		// Saves one Actari row for the act code, a parent Cod_oto_p row, and one Cod_oto_c code
		// with key 1 pointing at the parent, whose codecab and codedef are the act code. It then
		// saves a billing record and a professional with speciality 00 whose billing points at the
		// parent. The check box the editor shows for the code is expected as the key, a colon and
		// the description, as the tests pass it. Each test passes its own act code and id.
		Actari act = new Actari();
		act.setCod_acte(actCode);
		act.setCod_spec("00");
		act.setNo_enten("1");
		act.setTyp_lieu("C");
		act.setTyp_val("1");
		act.setVal_acte(Float.valueOf(45f));
		act.setDat_deb("20000101");
		act.setDat_fin("20991231");
		BaseActariDAO.getInstance().save(act);
		Cod_oto_p codes = new Cod_oto_p(codesId);
		codes.setDescrip("Visites");
		BaseCod_oto_pDAO.getInstance().save(codes);
		Cod_oto_c code = new Cod_oto_c(codesId);
		code.setFkidc(codes.getPkidc());
		code.setCle("1");
		code.setDescr(description);
		code.setCodecab(actCode);
		code.setCodedef(actCode);
		BaseCod_oto_cDAO.getInstance().save(code);
		ProfessionnalFacturation billing = new ProfessionnalFacturation();
		// The professional's automatic codes are reached through this billing record, which holds
		// the parent's key.
		billing.setAutomaticCode(codes.getPkidc());
		billing.save();
		Professionnal professionnal = new Professionnal();
		professionnal.setPerson(person);
		professionnal.setCode(professionnalCode);
		professionnal.setType(Integer.valueOf(1));
		professionnal.setSpeciality(BaseSpecialityDAO.getInstance().findByCode("00"));
		professionnal.setProfessionnalFacturation(billing);
		professionnal.save();
		return professionnal;
	}

	/** The billing page of the professional's encounter, with the code's check box ticked, saved. */
	private FacturationEditor tickAndSave(EncounterAnchor anchor, Professionnal professionnal, Department department, String checkBoxText) throws Exception {
		// Order matters here. The professional is set and saved on the encounter before the editor
		// is built. The controls exist before fillCheckBoxSection adds the check boxes that
		// checkBox searches. The diagnostic is filled before the tick and the save. The editor is
		// returned so a test can change it and save again.
		anchor.getEncounter().setProfessionnal(professionnal);
		anchor.getEncounter().save();
		FacturationEditor editor = new FacturationEditor();
		editor.setEditorInput(anchor);
		editor.toolkit = new FormToolkit(display);
		editor.createMyControl(shell);
		editor.fillCheckBoxSection(professionnal, department);
		editor.txtDiagnostic.setText("4019");
		Button check = checkBox(shell, checkBoxText);
		// setSelection sends no Selection event, so the check box's listener is run by hand.
		check.setSelection(true);
		check.notifyListeners(SWT.Selection, new Event());
		editor.doSave();
		return editor;
	}

	/**
	 * The billing record carries the code that the saved payment request shows as its etabl, as
	 * the department test checks; the department links the facility to that record.
	 */
	private static Department department(HealthCareFacility facility, String name, String code) throws Exception {
		DepartmentFacturation departmentBilling = new DepartmentFacturation();
		departmentBilling.setName(name);
		departmentBilling.setCode(code);
		departmentBilling.setTypeDepartment("C");
		departmentBilling.setFacility(facility);
		departmentBilling.save();
		Department department = new Department();
		department.setName(name);
		department.setHealthCareFacility(facility);
		department.setDepartmentFacturation(departmentBilling);
		department.save();
		return department;
	}

	/**
	 * The program's preferences as a new clinic has them (none set), without the platform's
	 * preference service.
	 */
	private static final class NoPreferences extends ScopedPreferenceStore {
		/**
		 * Hands the superclass a scope that holds nothing, under the program's qualifier; the two
		 * overrides answer false for every boolean and an empty string for every string, whatever
		 * the name.
		 */
		NoPreferences() {
			super(none(IScopeContext.class), "ca.ralvivio.dossier");
		}

		@Override
		public boolean getBoolean(String name) {
			return false;
		}

		@Override
		public String getString(String name) {
			return "";
		}

		/** A node or scope that holds nothing; its parent is itself. */
		private static <T> T none(Class<T> type) {
			// The proxy implements the given type and IEclipsePreferences. A method whose return
			// type the proxy fits returns the proxy itself, so parent and node lookups come back
			// to it. A boolean method returns false, and every other method returns null.
			return type.cast(Proxy.newProxyInstance(FacturationEditorTest.class.getClassLoader(),
					new Class<?>[] { type, IEclipsePreferences.class },
					(p, method, args) -> method.getReturnType().isInstance(p) ? p : method.getReturnType() == boolean.class ? Boolean.FALSE : null));
		}
	}

	/**
	 * Saved before use, with the same birth date for every person made here.
	 */
	private static Person person(String lastName, String firstName, String gender) throws Exception {
		Person person = new Person();
		person.setLastName(lastName);
		person.setFirstName(firstName);
		person.setGender(gender);
		person.setBirthDate(new GregorianCalendar(1980, 2, 15));
		person.save();
		return person;
	}

	/**
	 * Searches depth first through nested composites and returns the first Button whose text
	 * matches exactly, or null when none does.
	 */
	private static Button checkBox(Composite parent, String text) {
		for (Control c : parent.getChildren()) {
			if (c instanceof Button && text.equals(((Button) c).getText()))
				return (Button) c;
			if (c instanceof Composite) {
				Button b = checkBox((Composite) c, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}
}

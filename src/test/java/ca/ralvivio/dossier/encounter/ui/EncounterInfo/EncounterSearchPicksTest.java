/*
 * Puts an encounter info control or a diagnostic editor on the test shell, feeds it a search
 * result through pick, then reads the field that the result should have filled. pick gives the
 * view a site made with Proxy, whose page ignores every call. It points the view's
 * referencedControl at the field and invokes the view's own selectionDone with a SearchItem
 * holding the data. The department, professional and CIM9 code are built in memory with ids and
 * are never saved.
 */
package ca.ralvivio.dossier.encounter.ui.EncounterInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.controls.form.FormSearchText;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView.SearchItem;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.diagnostic.ui.DiagnosticEditorControl;
import ca.ralvivio.dossier.diagnostic.ui.search.DiagnosticSearchView;
import ca.ralvivio.dossier.facility.ui.search.FacilitySearchView;
import ca.ralvivio.dossier.hibernate.Department;
import ca.ralvivio.dossier.hibernate.DiagnosticCIM9;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.HealthCareFacility;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.person.ui.search.ProfessionnalSearchView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.WorkbenchPart;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A result double-clicked in a search view reaches the field of the new encounter that opened the
 * view: the department of the facility search, the professional of the professional search and
 * the code of the diagnostic search (views and fields on a shell, without the workbench).
 */
public class EncounterSearchPicksTest extends SwtTestSupport {

	@BeforeClass
	public static void logIn() throws Exception {
		TestDatabases.logInAsAdministrator();
	}

	@Test
	public void theDepartmentPickedIsTheEncountersDepartment() throws Exception {
		// The control is built on an encounter whose only content is an empty patient, from
		// newEncounter.
		EncounterInfoControl encounter = new EncounterInfoControl(shell, new FormToolkit(display), newEncounter());
		HealthCareFacility facility = new HealthCareFacility();
		facility.setName("Clinique Centre");
		Department department = new Department();
		department.setId(Integer.valueOf(1));
		department.setName("Medecine familiale");
		department.setHealthCareFacility(facility);

		// The picked department must end up as the very same object, not a copy, as assertSame
		// checks.
		pick(new FacilitySearchView(), encounter.lblDepartementName, department);
		assertSame(department, encounter.getCurrentDepartment());
	}

	@Test
	public void theProfessionalPickedFillsTheEncountersProfessionalCode() throws Exception {
		EncounterInfoControl encounter = new EncounterInfoControl(shell, new FormToolkit(display), newEncounter());
		Professionnal professionnal = new Professionnal();
		professionnal.setId(Integer.valueOf(1));
		professionnal.setCode("1234567");

		pick(new ProfessionnalSearchView(), encounter.txtProfessionnal, professionnal);
		// Only the professional's code is checked; getProCode reads what the pick wrote into
		// txtProfessionnal.
		assertEquals("1234567", encounter.getProCode());
	}

	@Test
	public void theDiagnosticPickedFillsTheCodeField() throws Exception {
		EncounterAnchor anchor = new EncounterAnchor();
		anchor.setEncounter(newEncounter());
		DiagnosticEditorControl diagnostic = new DiagnosticEditorControl(shell, new FormToolkit(display), true, false, anchor);
		// txtCode is private, so it is reached by reflection to be the control that the view
		// fills.
		Field txtCode = DiagnosticEditorControl.class.getDeclaredField("txtCode");
		txtCode.setAccessible(true);
		DiagnosticCIM9 hypertension = new DiagnosticCIM9();
		hypertension.setId(Integer.valueOf(1));
		hypertension.setCode("4019");

		pick(new DiagnosticSearchView(), (FormSearchText) txtCode.get(diagnostic), hypertension);
		// getCode reads back what the view wrote into txtCode.
		assertEquals("4019", diagnostic.getCode());
	}

	private static Encounter newEncounter() {
		Encounter encounter = new Encounter();
		encounter.setPatient(new Patient());
		return encounter;
	}

	/**
	 * The double-click on the result holding data, in the view opened for control; the view's
	 * page hides it (close) by doing nothing.
	 */
	private static void pick(BaseSearchView view, Object control, Object data) throws Exception {
		ClassLoader loader = EncounterSearchPicksTest.class.getClassLoader();
		// The page answers null to every call, so hiding the view after the pick does nothing.
		Object page = Proxy.newProxyInstance(loader, new Class<?>[] { IWorkbenchPage.class }, (p, method, args) -> null);
		// The site answers getPage with that page and null to everything else.
		Object site = Proxy.newProxyInstance(loader, new Class<?>[] { IViewSite.class },
				(p, method, args) -> method.getName().equals("getPage") ? page : null);
		// setSite is protected on WorkbenchPart, so it is made accessible and called directly
		// rather than through the workbench's part creation.
		Method setSite = WorkbenchPart.class.getDeclaredMethod("setSite", IWorkbenchPartSite.class);
		setSite.setAccessible(true);
		setSite.invoke(view, site);
		// Looked up on BaseSearchView, where the field is declared; getDeclaredField on the
		// subclass would not find it.
		Field referencedControl = BaseSearchView.class.getDeclaredField("referencedControl");
		referencedControl.setAccessible(true);
		referencedControl.set(view, control);
		// getDeclaredMethod on the view's own class finds only a selectionDone declared there, so
		// each view passed in must declare it itself.
		Method selectionDone = view.getClass().getDeclaredMethod("selectionDone", SearchItem.class);
		selectionDone.setAccessible(true);
		// The item carries the data as the result; its third argument is left empty.
		selectionDone.invoke(view, new SearchItem(view, data, ""));
	}
}

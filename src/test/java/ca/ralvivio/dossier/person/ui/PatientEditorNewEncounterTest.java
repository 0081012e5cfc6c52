/*
 * Checks that PatientMultiEditor.createEncounter opens the encounter editor on a new encounter of
 * the editor's patient, using the user's preferred encounter type. LibPlugin's static plugin field
 * is saved and then replaced through an anonymous subclass whose openEditor only records its input
 * and editor id. The field is put back in finally. The recorded input is then checked for its
 * patient and its type.
 */
package ca.ralvivio.dossier.person.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterType;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * "New encounter" while the patient editor is active: the patient editor opens a new encounter of
 * the user's preferred type for its patient in the encounter editor (the editors the program asks
 * for are noted instead of opened, there being no workbench).
 */
public class PatientEditorNewEncounterTest {

	@BeforeClass
	public static void logIn() throws Exception {
		TestDatabases.logInAsAdministrator();
	}

	@Test
	public void theEncounterEditorOpensOnANewEncounterOfThePatient() throws Exception {
		EncounterType consultation = new EncounterType();
		consultation.setName("Consultation");
		consultation.setContentFlags(Integer.valueOf(EncounterType.FLAG_DIAGNOSTIC));
		consultation.setDefaultEncounterReason("");
		consultation.save();
		// The user's preference points at the new type, so the created encounter must use this
		// type and not another.
		DossierHibernatePlugin.getUserPreferences().setPatientEncounterTypeId(consultation.getId());
		Patient patient = new Patient();

		List<IEditorInput> inputs = new ArrayList<IEditorInput>();
		List<String> editorIds = new ArrayList<String>();
		// The field is read by reflection because it is private. Its current value is kept so it
		// can be restored.
		Field plugin = LibPlugin.class.getDeclaredField("plugin");
		plugin.setAccessible(true);
		Object program = plugin.get(null);
		// The subclass's openEditor returns null after recording, so nothing is opened without a
		// workbench.
		new LibPlugin() {
			@Override
			public IEditorPart openEditor(IEditorInput input, String editorId) {
				inputs.add(input);
				editorIds.add(editorId);
				return null;
			}
		};
		try {
			PatientMultiEditor editor = new PatientMultiEditor();
			editor.setEditorInput(patient);
			editor.createEncounter();
		} finally {
			// Restores the previous plugin even if createEncounter throws, so later test classes
			// get the real plugin.
			plugin.set(null, program);
		}

		assertEquals("[ca.ralvivio.dossier.encounter.ui.EncounterEditor]", editorIds.toString());
		// The editor input is the new encounter's anchor. Its encounter must hold the very same
		// patient object, not a copy.
		EncounterAnchor encounter = (EncounterAnchor) inputs.get(0);
		assertSame(patient, encounter.getEncounter().getPatient());
		// The ids are compared because the type is read back from the encounter, not from the
		// object saved above.
		assertEquals(consultation.getId(), encounter.getEncounter().getEncounterType().getId());
	}
}

/*
 * Checks that the note editor, built straight on a test shell, keeps a note dirty when the
 * database refuses it. A one-field template with an assisted text field is saved first, then a
 * note tied to a diagnostic encounter is opened in the editor, given an oversized text and saved.
 */
package ca.ralvivio.dossier.note.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterType;
import ca.ralvivio.dossier.hibernate.Field;
import ca.ralvivio.dossier.hibernate.FieldName;
import ca.ralvivio.dossier.hibernate.FieldText;
import ca.ralvivio.dossier.hibernate.Note;
import ca.ralvivio.dossier.hibernate.TemplatePart;

import java.util.GregorianCalendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The encounter's note page (on a shell under Xvfb, without the workbench): a note the database
 * does not store is not reported saved.
 */
public class NoteEditorTest extends SwtTestSupport {

	@BeforeClass
	public static void logIn() throws Exception {
		TestDatabases.logInAsAdministrator();
		// the failed save is logged
		TestDatabases.startLibraryPlugins();
	}

	@Test
	public void aNoteTheDatabaseRefusesStaysUnsaved() throws Exception {
		EncounterAnchor anchor = TestDatabases.newEncounter(TestDatabases.newPatient("Louise", "Gagnon", "F", new GregorianCalendar(1972, 5, 3), "801"), EncounterType.FLAG_DIAGNOSTIC);
		// a template of one long text field
		TemplatePart template = new TemplatePart();
		template.setName("HISTOIRE");
		template.setDescription("Histoire de la maladie");
		template.setOrdre(Integer.valueOf(1));
		template.save();
		FieldName history = new FieldName();
		history.setName("HISTOIRE");
		history.save();
		Field field = new Field();
		field.setTemplatePart(template);
		field.setFieldName(history);
		field.setLabel("Histoire");
		field.setTypeField(Integer.valueOf(0));
		field.setPosition(Integer.valueOf(1));
		field.setFirstControl(Integer.valueOf(1));
		field.save();
		FieldText text = new FieldText();
		text.setField(field);
		// 40000 is above the pasted length, so the field's own limit accepts the text and only the
		// database's 32672-character limit can refuse it.
		text.setLengthMax(Integer.valueOf(40000));
		// the assisted text, with its history
		text.setValueType(Integer.valueOf(6));
		text.save();
		Note note = new Note();
		note.initialize();
		note.setTemplateHead(template);
		note.setEncounterAnchor(anchor);

		// The input and the toolkit are set before createMyControl builds the widgets, and load
		// runs last, once they exist.
		NoteEditor editor = new NoteEditor();
		editor.setEditorInput(note);
		editor.toolkit = new FormToolkit(display);
		editor.createMyControl(shell);
		editor.load();
		// the user pastes a text longer than the database keeps (32672 characters), then saves
		StyledText typed = findAll(shell, StyledText.class).stream().filter(t -> (t.getStyle() & SWT.READ_ONLY) == 0).findFirst().get();
		StringBuilder pasted = new StringBuilder();
		// Each appended line is 67 characters with its newline, so the loop stops after 493 lines
		// at 33031 characters, above 32672 and below 40000.
		while (pasted.length() < 33000)
			pasted.append("Douleur abdominale depuis trois jours, sans fievre ni vomissement.\n");
		typed.setText(pasted.toString());
		// Dirty before the save, so the last assertion shows the failed save leaves the flag set
		// rather than setting it.
		assertTrue(editor.isDirty());

		assertFalse(editor.doSave());
		assertTrue(editor.isDirty());
	}
}

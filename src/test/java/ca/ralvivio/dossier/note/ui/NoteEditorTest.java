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
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.version.VersionPlugin;

import java.lang.reflect.Proxy;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import org.eclipse.core.runtime.Plugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;

/**
 * The encounter's note page (on a shell under Xvfb, without the workbench): a note the database
 * does not store is not reported saved.
 */
public class NoteEditorTest extends SwtTestSupport {

	@BeforeClass
	public static void logIn() throws Exception {
		TestDatabases.logInAsAdministrator();
		// the library and version plug-ins on their bundle, as Equinox starts them: the failed save
		// is logged
		onBundle(LibPlugin.getDefault());
		onBundle(VersionPlugin.getDefault() != null ? VersionPlugin.getDefault() : new VersionPlugin());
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
		text.setLengthMax(Integer.valueOf(40000));
		// the assisted text, with its history
		text.setValueType(Integer.valueOf(6));
		text.save();
		Note note = new Note();
		note.initialize();
		note.setTemplateHead(template);
		note.setEncounterAnchor(anchor);

		NoteEditor editor = new NoteEditor();
		editor.setEditorInput(note);
		editor.toolkit = new FormToolkit(display);
		editor.createMyControl(shell);
		editor.load();
		// the user pastes a text longer than the database keeps (32672 characters), then saves
		StyledText typed = findAll(shell, StyledText.class).stream().filter(t -> (t.getStyle() & SWT.READ_ONLY) == 0).findFirst().get();
		StringBuilder pasted = new StringBuilder();
		while (pasted.length() < 33000)
			pasted.append("Douleur abdominale depuis trois jours, sans fievre ni vomissement.\n");
		typed.setText(pasted.toString());
		assertTrue(editor.isDirty());

		assertFalse(editor.doSave());
		assertTrue(editor.isDirty());
	}

	/** Starts the plug-in on a bundle of the program's name and version. */
	private static void onBundle(Plugin plugin) throws Exception {
		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put(Constants.BUNDLE_VERSION, "1.0.0");
		Object bundle = proxy(Bundle.class, "ca.ralvivio.dossier", headers);
		plugin.start((BundleContext) proxy(BundleContext.class, bundle, headers));
	}

	/** An instance whose methods give the first answer of their type, the others nothing. */
	private static Object proxy(Class<?> type, Object... answers) {
		return Proxy.newProxyInstance(NoteEditorTest.class.getClassLoader(), new Class<?>[] { type }, (p, method, args) -> {
			for (Object answer : answers)
				if (method.getReturnType() != Object.class && method.getReturnType().isInstance(answer))
					return answer;
			if (method.getReturnType() == boolean.class)
				return Boolean.FALSE;
			if (method.getReturnType() == long.class)
				return Long.valueOf(0);
			return method.getReturnType() == int.class ? Integer.valueOf(0) : null;
		});
	}
}

package ca.ralvivio.dossier.database;

import static org.junit.Assert.assertNotNull;

import ca.ralvivio.dossier.hibernate.BaseDrug;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.FieldName;
import ca.ralvivio.dossier.hibernate.FieldText;
import ca.ralvivio.dossier.hibernate.Note;
import ca.ralvivio.dossier.hibernate.NoteValue;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.TemplatePart;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.version.VersionPlugin;
import ca.ralvivio.intro.login.LogInView;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.osgi.service.datalocation.Location;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.util.tracker.ServiceTracker;

/**
 * One new Derby patient_record and validdata in a temporary folder, opened once per JVM for every
 * test class that needs them (ConnectionFactory holds its connections in static fields). The
 * folder is also user.home, so LibPlugin.MEDOFFICE_HOME and the root DAOs' cached configurations
 * stay in it. The patient_record is created the way ConnectionFactory creates one: the sequence
 * procedures and tables, the schema from the login mappings and the first rows.
 */
public final class TestDatabases {

	private static File home;

	private TestDatabases() {
	}

	public static synchronized File open() throws Exception {
		if (home != null)
			return home;
		home = Files.createTempDirectory("medoffice-test").toFile();
		System.setProperty("user.home", home.getPath());
		new File(home, ".medoffice").mkdirs();
		System.setProperty("derby.stream.error.file", new File(home, "derby.log").getPath());
		String patientRecord = "jdbc:derby:" + new File(home, ConnectionFactory.MEDOFFICE_DATABASE).getPath();
		String validdata = "jdbc:derby:" + new File(home, ConnectionFactory.VALIDDATA_DATABASE).getPath();
		Connection created = DriverManager.getConnection(patientRecord + ";create=true");
		DatabaseFirstRows.createDerbySequences(created);
		created.close();
		DriverManager.getConnection(validdata + ";create=true").close();
		DatabaseFirstRows.create(patientRecord, "org.hibernate.dialect.DerbyDialect", ConnectionFactory.getPATIENT_RECORD_VERSION(), true);
		Field validdataVersion = ConnectionFactory.class.getDeclaredField("VALIDDATA_VERSION");
		validdataVersion.setAccessible(true);
		DatabaseFirstRows.create(validdata, "org.hibernate.dialect.DerbyDialect", validdataVersion.getInt(null), false);
		// The connections ConnectionFactory would have opened after asking its database list.
		ConnectionFactory.setPatientRecord(DriverManager.getConnection(patientRecord));
		set("validdata", DriverManager.getConnection(validdata));
		set("hibernateDialectPatientRecord", "org.hibernate.dialect.DerbyDialect");
		set("hibernateDialectValiddata", "org.hibernate.dialect.DerbyDialect");
		set("ptRecConnectionString", patientRecord);
		Runtime.getRuntime().addShutdownHook(new Thread(() -> delete(home)));
		return home;
	}

	/**
	 * Opens the databases and starts the two plug-ins the patient-record root DAO asks for, as the
	 * bundle would: LibPlugin, whose constructor reads the platform's install location, and
	 * DossierHibernatePlugin on a bundle (DossierHibernatePlugin.getLocation); both locations are
	 * the temporary folder.
	 */
	public static synchronized File openWithPlugins() throws Exception {
		open();
		URL folder = home.toURI().toURL();
		BundleContext context = proxy(BundleContext.class, proxy(Bundle.class, folder));
		if (LibPlugin.getDefault() == null) {
			// the platform's install location, as Equinox would have set it at start
			InternalPlatform platform = InternalPlatform.getDefault();
			Location install = proxy(Location.class, folder);
			set(InternalPlatform.class, platform, "installLocation", new ServiceTracker<Location, Location>(context, Location.class, null) {
				@Override
				public Location getService() {
					return install;
				}
			});
			set(InternalPlatform.class, platform, "initialized", true);
			new LibPlugin();
		}
		if (DossierHibernatePlugin.getDefault() == null)
			new DossierHibernatePlugin().start(context);
		return home;
	}

	/** Opens the databases with the plug-ins and logs in as the main administrator, as the login view does. */
	public static File logInAsAdministrator() throws Exception {
		openWithPlugins();
		assertNotNull(LogInView.logIn(DatabaseFirstRows.ADMINISTRATOR_NAME, DatabaseFirstRows.ADMINISTRATOR_PASSWORD));
		return home;
	}

	/**
	 * A saved note of the anchor made from a new template of one text field, holding value, as the
	 * encounter's note page saves it.
	 */
	public static Note newNote(EncounterAnchor anchor, String templateName, String fieldName, String value) throws Exception {
		TemplatePart template = new TemplatePart();
		template.setName(templateName);
		template.setDescription("Note d'évolution");
		template.setOrdre(Integer.valueOf(1));
		template.save();
		FieldName name = new FieldName();
		name.setName(fieldName);
		name.save();
		ca.ralvivio.dossier.hibernate.Field field = new ca.ralvivio.dossier.hibernate.Field();
		field.setTemplatePart(template);
		field.setFieldName(name);
		field.setLabel("Subjectif");
		field.setTypeField(Integer.valueOf(0));
		field.setPosition(Integer.valueOf(1));
		field.setFirstControl(Integer.valueOf(1));
		field.save();
		FieldText text = new FieldText();
		text.setField(field);
		text.save();
		Note note = new Note();
		note.setTemplateHead(template);
		note.setEncounterAnchor(anchor);
		NoteValue noteValue = new NoteValue();
		noteValue.setFieldName(name);
		noteValue.setTemplatePart(template);
		noteValue.setValue(value);
		noteValue.setNew();
		note.getNoteValuesList().add(noteValue);
		note.save();
		return note;
	}

	/**
	 * Starts the library and version plug-ins on their bundle, as Equinox starts them, so that
	 * LibPlugin.log can log.
	 */
	public static void startLibraryPlugins() throws Exception {
		onBundle(LibPlugin.getDefault());
		onBundle(VersionPlugin.getDefault() != null ? VersionPlugin.getDefault() : new VersionPlugin());
	}

	/** Starts the plug-in on a bundle of the program's name and version, as Equinox starts it. */
	private static void onBundle(Plugin plugin) throws Exception {
		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put(Constants.BUNDLE_VERSION, "1.0.0");
		plugin.start(proxy(BundleContext.class, proxy(Bundle.class, "ca.ralvivio.dossier", headers), headers));
	}

	/** A stand-in whose methods give the first answer of their return type, the others nothing. */
	private static <T> T proxy(Class<T> type, Object... answers) {
		return type.cast(Proxy.newProxyInstance(TestDatabases.class.getClassLoader(), new Class<?>[] { type }, (p, method, args) -> {
			Class<?> result = method.getReturnType();
			for (Object answer : answers)
				if (result != Object.class && result.isInstance(answer))
					return answer;
			if (result == boolean.class)
				return Boolean.FALSE;
			if (result == int.class)
				return System.identityHashCode(p);
			return result == long.class ? 0L : null;
		}));
	}

	private static void set(String name, Object value) throws Exception {
		set(ConnectionFactory.class, null, name, value);
	}

	private static void set(Class<?> type, Object object, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(object, value);
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		file.delete();
	}

	/** A patient saved with its person, as the patient editor saves a new one. */
	public static Patient newPatient(String firstName, String lastName, String gender, Calendar birthDate, String recordNumber) {
		Person person = new Person();
		person.setFirstName(firstName);
		person.setLastName(lastName);
		person.setGender(gender);
		person.setBirthDate(birthDate);
		person.save();
		Patient patient = new Patient();
		patient.setPerson(person);
		patient.setPatientRecordNumber(recordNumber);
		patient.save();
		return patient;
	}

	/** A drug of its generic (base drug), both saved with the first medication that names it. */
	public static Drug newDrug(String name, String genericName) {
		BaseDrug generic = new BaseDrug();
		generic.setName(genericName);
		Drug drug = new Drug();
		drug.setName(name);
		drug.setBaseDrug(generic);
		return drug;
	}

	/** An encounter of the patient, today, with its anchor, saved as the encounter editor saves a new one. */
	public static EncounterAnchor newEncounter(Patient patient, int contentFlags) {
		Encounter encounter = new Encounter();
		encounter.setPatient(patient);
		encounter.setStatus(Integer.valueOf(0));
		encounter.setDate(new GregorianCalendar());
		encounter.save();
		EncounterAnchor anchor = new EncounterAnchor();
		anchor.setEncounter(encounter);
		anchor.setContentFlags(Integer.valueOf(contentFlags));
		anchor.save();
		return anchor;
	}

	/**
	 * The patient_record the program creates itself on the local PostgreSQL server (.ci/run installs
	 * and starts it; local connections of postgres are trusted), dropped first: databaseInfo names it
	 * as a user's databaseInfo.xml does, and the connection is made again on it.
	 */
	public static Connection onPostgres(String database) throws Exception {
		Connection server = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", null); //$NON-NLS-1$ //$NON-NLS-2$
		server.createStatement().execute("DROP DATABASE IF EXISTS " + database); //$NON-NLS-1$
		server.close();
		File databaseInfo = new File(LibPlugin.MEDOFFICE_HOME, "databaseInfo_" + database + ".xml"); //$NON-NLS-1$ //$NON-NLS-2$
		try (FileWriter xml = new FileWriter(databaseInfo)) {
			xml.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><section name=\"databaseInfo\"><section name=\"patient_record\"><section name=\"0\">" //$NON-NLS-1$
					+ "<item key=\"type\" value=\"1\"/><item key=\"ip\" value=\"127.0.0.1\"/><item key=\"port\" value=\"5432\"/>" //$NON-NLS-1$
					+ "<item key=\"path\" value=\"" + database + "\"/></section></section></section>"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		LibPlugin.dataBaseInfoFile = databaseInfo.getPath();
		ConnectionFactory.setPatientRecord(null);
		return ConnectionFactory.getConnectionPatientRecord();
	}
}

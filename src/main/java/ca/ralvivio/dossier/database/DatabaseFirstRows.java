/*
 * Seeds a freshly created database through a throwaway Hibernate SessionFactory built only from
 * the mappings the seed rows need. Schema update is on, so those tables exist before any row is
 * written. create writes everything in one transaction: the global preference row always, then
 * either the patient_record rows or the validdata dates, as withAdministrator chooses.
 * createDerbySequences stands apart and works on a plain JDBC connection, declaring Java
 * procedures and one identity table per name in SEQUENCES.
 */
package ca.ralvivio.dossier.database;

import ca.ralvivio.dossier.hibernate.DisabilityCode;
import ca.ralvivio.dossier.hibernate.Examination;
import ca.ralvivio.dossier.hibernate.ExaminationSubType;
import ca.ralvivio.dossier.hibernate.ExaminationType;
import ca.ralvivio.dossier.hibernate.Gmf;
import ca.ralvivio.dossier.hibernate.PatientHtmlPreference;
import ca.ralvivio.dossier.hibernate.Question;
import ca.ralvivio.dossier.hibernate.Speciality;
import ca.ralvivio.dossier.hibernate.TypeAppointment;
import ca.ralvivio.dossier.hibernate.fmedx.Dconfig_data;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.login.Password;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.hibernate.valid.Config_data_valid;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * The rows a new database needs before the first login, written once by ConnectionFactory right
 * after it creates the database. The tables they go in are made from the login mappings by
 * Hibernate's schema update; the root DAOs update the schema with all the other mappings when
 * they build their SessionFactory.
 */
public class DatabaseFirstRows {

	/**
	 * The main administrator of a new patient_record. The README gives this login.
	 */
	public static final String ADMINISTRATOR_NAME = "admin";
	/**
	 * Stored as given in both the user row and the first password history row.
	 */
	public static final String ADMINISTRATOR_PASSWORD = "Admin#2026";

	/**
	 * The sequences the DAOs read by name before anything creates them (the fmedx ones are made
	 * when first asked, by ConnectionFactory.getNextSequenceValue).
	 */
	public static final String[] SEQUENCES = { "person.patient_record_number_seq", "person.patient_record_number_deleted_seq",
			"person.patient_record_number_temp_seq", "person.professionnal_delete_seq", "person.message_groupe_seq",
			"preferences.dsq_event_seq" };

	/**
	 * The billing settings FmedxPreferencesContainer reads, as defaults (dconfig_data) of a new
	 * patient_record: the values Config_dataDAO gives, else empty, or neutral numbers.
	 */
	private static final String[][] BILLING_SETTINGS = { { "tipiid", "AGP99999" }, { "tipimp", "motpassetipi" },
			{ "docfactacte_nb_col", "3" }, { "CODFORFSOIR", "" }, { "DEBUTFACTRMX", "" }, { "MOD062", "" }, { "MODFINS", "" },
			{ "MODFORFSOIR", "" }, { "MULTFORFSOIR", "1" }, { "ROLE4OMNI", "0" }, { "ROLE4SPEC", "0" } };

	/** The dates of the validation data a new validdata holds: none yet. */
	private static final String[] VALIDDATA_DATES = { "DATAVALIDDATE", "DATAVALIDDATELIDI" };

	/**
	 * Declares on a new Derby patient_record the procedures nextval, currval and modnextval that
	 * the DAOs call (HibFonctions, in the functions jar) and makes the one-row identity table of
	 * each sequence, as ConnectionFactory.createNewSequence makes it.
	 */
	public static void createDerbySequences(Connection connection) throws SQLException {
		// One statement runs every DDL command. The finally closes it even when a command fails
		// part way, and the procedures or tables created before the failure stay in place.
		Statement statement = connection.createStatement();
		try {
			// Each procedure takes the sequence name first; nextval and modnextval are declared as
			// modifying data, and currval only as reading it.
			statement.execute("CREATE PROCEDURE nextval(IN seq VARCHAR(128), OUT val INTEGER) LANGUAGE JAVA PARAMETER STYLE JAVA"
					+ " MODIFIES SQL DATA EXTERNAL NAME 'ca.ralvivio.HibFonctions.nextval'");
			statement.execute("CREATE PROCEDURE currval(IN seq VARCHAR(128), OUT val INTEGER) LANGUAGE JAVA PARAMETER STYLE JAVA"
					+ " READS SQL DATA EXTERNAL NAME 'ca.ralvivio.HibFonctions.currval'");
			statement.execute("CREATE PROCEDURE modnextval(IN seq VARCHAR(128), IN val INTEGER) LANGUAGE JAVA PARAMETER STYLE JAVA"
					+ " MODIFIES SQL DATA EXTERNAL NAME 'ca.ralvivio.HibFonctions.modnextval'");
			// Names are schema-qualified and concatenated into the SQL, so each entry of SEQUENCES
			// must be a valid table name; each identity column counts up from 1.
			for (String sequence : SEQUENCES)
				statement.execute("CREATE TABLE " + sequence + " (id int not null generated always as identity (START WITH 1, INCREMENT BY 1), CLE CHAR(1))");
		} finally {
			statement.close();
		}
	}

	/**
	 * The examinations a new clinic can request (lab and imaging), with the examination -1 that
	 * holds the questions asked on every request (ExaminationRequestExtraQuestion).
	 */
	private static void createExaminations(Session session) {
		// (the constructors with fields end with initialize(), which clears them: setters here)
		ExaminationType lab = new ExaminationType();
		lab.setName("Laboratoire");
		ExaminationType imaging = new ExaminationType();
		imaging.setName("Imagerie");
		// a sub-type whose name starts with "-" is left out of the examination's name
		ExaminationSubType none = new ExaminationSubType();
		none.setName("-");
		// The deleted flags are set to 0 on all three rows before they are saved.
		lab.setIsDeleted(0);
		imaging.setIsDeleted(0);
		none.setIsDeleted(0);
		session.save(lab);
		session.save(imaging);
		session.save(none);
		// Flushed so the type and sub-type rows are in their tables before the plain insert below
		// refers to them by id.
		session.flush();
		// Inserted with plain SQL so the row gets the fixed id -1; the positional parameters here
		// are numbered from 0.
		session.createSQLQuery("insert into examination.examination (id, name, code, id_examination_type, id_examination_sub_type) values (?, ?, ?, ?, ?)")
				.setInteger(0, -1).setString(1, "Demande").setString(2, "").setInteger(3, lab.getId()).setInteger(4, none.getId()).executeUpdate();
		// Loaded back through the session so the questions can refer to it as an entity.
		Examination request = (Examination) session.get(Examination.class, -1);
		String[][] questions = { { "Renseignements cliniques", "Clinical information" }, { "Urgent", "Urgent" } };
		// Parallel to questions: question i gets questionTypes[i] and order i + 1, so this array
		// must be at least as long as questions.
		int[] questionTypes = { Question.TYPE_LONG, Question.TYPE_YES_NO };
		for (int i = 0; i < questions.length; i++) {
			Question question = new Question();
			question.setExamination(request);
			question.setQuestionFr(questions[i][0]);
			question.setQuestionEn(questions[i][1]);
			question.setQuestionType(questionTypes[i]);
			question.setOrdre(i + 1);
			session.save(question);
		}
		String[][] examinations = { { "FSC", "Formule sanguine complète" }, { "GLU", "Glycémie à jeun" }, { "CREA", "Créatinine" },
				{ "RXP", "Radiographie pulmonaire" }, { "ECHO", "Échographie abdominale" } };
		for (int i = 0; i < examinations.length; i++) {
			Examination examination = new Examination();
			// The first three entries are lab tests and the rest are imaging, so adding a lab test
			// means moving this cut-off.
			examination.setExaminationType(i < 3 ? lab : imaging);
			examination.setExaminationSubType(none);
			examination.setCode(examinations[i][0]);
			examination.setName(examinations[i][1]);
			session.save(examination);
		}
	}

	/**
	 * Writes the global preferences row, with the given schema version so that checkVersion finds
	 * the database up to date, and, when asked (patient_record), the main administrator with his
	 * password and his summary sections, the cleared disability code of new patients, the default
	 * speciality, the examinations, the GMF row and the billing settings; otherwise (validdata) the
	 * dates of its validation data.
	 *
	 * @param url the JDBC URL of the database just created
	 * @param dialect the Hibernate dialect of that database
	 */
	public static void create(String url, String dialect, int version, boolean withAdministrator) {
		// Built for this call only and closed at the end, separate from the DAOs' own factories.
		Configuration c = new Configuration();
		c.setProperty("hibernate.dialect", dialect);
		c.setProperty("hibernate.connection.url", url);
		// update creates the tables of the mappings added below, so they exist before the first
		// save.
		c.setProperty("hibernate.hbm2ddl.auto", "update");
		c.addResource("ca/ralvivio/dossier/hibernate/login/User.hbm.xml");
		c.addResource("ca/ralvivio/dossier/hibernate/login/Password.hbm.xml");
		c.addResource("ca/ralvivio/dossier/hibernate/login/GlobalPreferences.hbm.xml");
		// patient_record needs a mapping for every entity saved below and for the ones they refer
		// to; validdata needs only its configuration table.
		if (withAdministrator) {
			c.addResource("ca/ralvivio/dossier/hibernate/DisabilityCode.hbm.xml");
			c.addResource("ca/ralvivio/dossier/hibernate/PatientHtmlPreference.hbm.xml");
			// the appointment type and the mappings it refers to
			c.addResource("ca/ralvivio/dossier/hibernate/ModificationEntry.hbm.xml");
			c.addResource("ca/ralvivio/dossier/hibernate/Citizenship.hbm.xml");
			c.addResource("ca/ralvivio/dossier/hibernate/Person.hbm.xml");
			c.addResource("ca/ralvivio/dossier/hibernate/Speciality.hbm.xml");
			c.addResource("ca/ralvivio/dossier/hibernate/ProfessionnalFacturation.hbm.xml");
			c.addResource("ca/ralvivio/dossier/hibernate/Professionnal.hbm.xml");
			c.addResource("ca/ralvivio/dossier/hibernate/TypeAppointment.hbm.xml");
			c.addResource("ca/ralvivio/dossier/hibernate/Gmf.hbm.xml");
			c.addResource("ca/ralvivio/dossier/hibernate/fmedx/Dconfig_data.hbm.xml");
			c.addResource("ca/ralvivio/dossier/hibernate/ExaminationType.hbm.xml");
			c.addResource("ca/ralvivio/dossier/hibernate/ExaminationSubType.hbm.xml");
			c.addResource("ca/ralvivio/dossier/hibernate/Examination.hbm.xml");
			c.addResource("ca/ralvivio/dossier/hibernate/Question.hbm.xml");
		} else
			c.addResource("ca/ralvivio/dossier/hibernate/valid/Config_data_valid.hbm.xml");
		// The schema update runs here, when the factory is built.
		SessionFactory sessionFactory = c.buildSessionFactory();
		Session session = sessionFactory.openSession();
		try {
			// One transaction, committed only at the end; an exception skips the commit, and the
			// finally still closes the session and the factory.
			session.beginTransaction();
			GlobalPreference globalPreference = new GlobalPreference();
			globalPreference.setVersion(version);
			session.save(globalPreference);
			if (withAdministrator) {
				User administrator = new User();
				administrator.setName(ADMINISTRATOR_NAME);
				administrator.setIsAdmin(1);
				administrator.setAccessLevel(User.GROUP_RIGHT_ALL);
				administrator.setPassword(ADMINISTRATOR_PASSWORD);
				// Saved first so its generated id is available to the password row and the summary
				// sections.
				session.save(administrator);
				Password password = new Password();
				password.setUser(administrator);
				password.setDateCreationDate(Calendar.getInstance());
				password.setPassword(ADMINISTRATOR_PASSWORD);
				session.save(password);
				// the administrator's summary sections, as UserControl saves them for a new user:
				// allergies first, then medication
				PatientHtmlPreference medication = new PatientHtmlPreference();
				medication.setSection(PatientHtmlPreference.SECTION_HTML_MEDICATION);
				medication.setIdUser(administrator.getId());
				session.save(medication);
				PatientHtmlPreference allergies = new PatientHtmlPreference();
				allergies.setSection(PatientHtmlPreference.SECTION_HTML_ALLERGY);
				allergies.setIdUser(administrator.getId());
				// The allergies row holds the link to the medication row and carries the first
				// flag; medication is saved before it, so the link points to a row already in the
				// session.
				allergies.setNextPatientHtmlPreference(medication);
				allergies.setIsFirst(1);
				session.save(allergies);
				// the cleared disability code "00000" that every new patient starts with
				DisabilityCode noDisability = new DisabilityCode();
				noDisability.setCode("00000");
				noDisability.setDescription("");
				session.save(noDisability);
				// the appointment type "SO" (id 1) that every new appointment starts with
				TypeAppointment noType = new TypeAppointment();
				noType.setCode("SO");
				noType.setName("");
				noType.setDureeAppointment(0);
				noType.setTypeAppointmentColor(16777215);
				noType.setIsDeleted(0);
				session.save(noType);
				// the speciality "00" that every new professional starts with (ProfessionnalDAO)
				session.save(new Speciality(null, "00", "Omnipraticien"));
				// the clinic's one GMF row (id 1), which Gmf.save updates
				session.save(new Gmf());
				createExaminations(session);
				for (String[] setting : BILLING_SETTINGS) {
					// The constructor takes the setting's name, and its value is set afterwards.
					Dconfig_data billingSetting = new Dconfig_data(setting[0]);
					billingSetting.setVar_value(setting[1]);
					session.save(billingSetting);
				}
			} else
				for (String date : VALIDDATA_DATES) {
					Config_data_valid noDate = new Config_data_valid(date);
					noDate.setVar_value("");
					session.save(noDate);
				}
			session.getTransaction().commit();
		} finally {
			// The session is closed before its factory, and both close even when saving fails.
			session.close();
			sessionFactory.close();
		}
	}
}

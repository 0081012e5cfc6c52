package ca.ralvivio.dossier.hibernate.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.database.DatabaseFirstRows;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.MessageGroupe;
import ca.ralvivio.dossier.hibernate.MessageSecretaire;
import ca.ralvivio.dossier.hibernate.MessageType;
import ca.ralvivio.dossier.hibernate.base.BaseMessageSecretaireDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMessageTypeDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.hibernate.login.base.BaseUserDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.intro.login.LogInView;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * The messages between users on a patient_record that the program creates itself on the local
 * PostgreSQL server (.ci/run installs and starts it; local connections of postgres are trusted).
 * Runs in its own JVM (pom: profile postgres-test, whole suite only), the others stay on Derby.
 */
public class MessageSecretairePostgresTest {

	private static final String DATABASE = "patient_record_messages_test";

	@Test
	public void aMessageIsSentListedReadAnsweredAndArchived() throws Exception {
		TestDatabases.openWithPlugins();
		Connection server = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", null);
		server.createStatement().execute("DROP DATABASE IF EXISTS " + DATABASE);
		server.close();
		File databaseInfo = new File(LibPlugin.MEDOFFICE_HOME, "databaseInfoPostgres.xml");
		try (FileWriter xml = new FileWriter(databaseInfo)) {
			xml.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><section name=\"databaseInfo\"><section name=\"patient_record\"><section name=\"0\">"
					+ "<item key=\"type\" value=\"1\"/><item key=\"ip\" value=\"127.0.0.1\"/><item key=\"port\" value=\"5432\"/>"
					+ "<item key=\"path\" value=\"" + DATABASE + "\"/></section></section></section>");
		}
		LibPlugin.dataBaseInfoFile = databaseInfo.getPath();
		LibPlugin.getDefault().setShell(new Shell());
		ConnectionFactory.setPatientRecord(null);
		assertNotNull(ConnectionFactory.getConnectionPatientRecord());
		assertTrue(ConnectionFactory.isPatientRecordDialectPostgres());
		User administrator = LogInView.logIn(DatabaseFirstRows.ADMINISTRATOR_NAME, DatabaseFirstRows.ADMINISTRATOR_PASSWORD);
		assertNotNull(administrator);
		User secretary = new User();
		secretary.setName("secretaire");
		secretary.setPassword("Secr#2026");
		BaseUserDAO.getInstance().save(secretary);

		// sent, as SendMessageNewDialog.ok sends it
		MessageSecretaire sent = new MessageSecretaire();
		sent.setIdUser(administrator.getId());
		sent.setIdUserTo(secretary.getId());
		sent.setMessageType((MessageType) BaseMessageTypeDAO.getInstance().findFiltered(new String[] { "isDeleted" }, new Object[] { 0 }).get(0));
		sent.setFreeText("Rappeler Mme Tremblay");
		sent.setIdLinkType(MessageSecretaire.LINK_TYPE.S_O.getId());
		sent.setCreatedDate(System.currentTimeMillis());
		BaseMessageSecretaireDAO.getInstance().save(sent);
		BaseMessageSecretaireDAO.getInstance().saveMessageGroupe(Arrays.asList(sent.getId()));
		Calendar now = Calendar.getInstance();
		assertEquals(1, BaseMessageSecretaireDAO.getInstance().getMessageSentBetween(administrator, now.get(Calendar.YEAR), now.get(Calendar.MONTH)).size());

		// listed for the secretary, who reads it and answers it, as the tree's message menu does
		assertEquals(1, BaseMessageSecretaireDAO.getInstance().getCountNewMessage(secretary)[0].intValue());
		List<MessageSecretaire> active = BaseMessageSecretaireDAO.getInstance().findFiltered(new String[] { "keepActive" }, new Object[] { 1 });
		assertEquals("Rappeler Mme Tremblay", active.get(0).getFreeText());
		MessageSecretaire read = active.get(0);
		read.setReadDate(System.currentTimeMillis());
		read.setIdUserRead(secretary.getId());
		read.setKeepActive(0);
		BaseMessageSecretaireDAO.getInstance().update(read);
		BaseMessageSecretaireDAO.getInstance().saveMessageGroupe(read.getId(), "Fait", true);
		List<MessageGroupe> group = BaseMessageSecretaireDAO.getInstance().getMessageGroupe(sent.getId());
		assertEquals("Fait", group.get(0).getReponse());
		assertNotNull(group.get(0).getAnsweredDate());

		// archived: no longer new, in the seen messages of the month
		assertEquals(0, BaseMessageSecretaireDAO.getInstance().getCountNewMessage(secretary)[0].intValue());
		assertEquals(sent.getId(), BaseMessageSecretaireDAO.getInstance().getMessageSeenBetween(secretary, now.get(Calendar.YEAR), now.get(Calendar.MONTH)).get(0).getId());
	}
}

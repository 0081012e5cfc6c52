package ca.ralvivio.dossier.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.hibernate.base.BasePatientDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The lab files of the outside lab feed, read from their rows of resultats.lab_file_name on the
 * Derby patient_record of TestDatabases, logged in as the main administrator.
 */
public class LabFileNameTest {

	@BeforeClass
	public static void open() throws Exception {
		TestDatabases.logInAsAdministrator();
		// the patient-record session factory makes the resultats tables from their mapping
		BasePatientDAO.getInstance().getSession();
	}

	/** A lab file replaced by a later one links to the later one's row, not to its request year. */
	@Test
	public void aReplacedLabFileLinksToItsNextEntry() throws Exception {
		Connection connection = ConnectionFactory.getConnectionPatientRecord();
		int next = insert(connection, 20260302L, "L-2026-2", null);
		insert(connection, 20260301L, "L-2026-1", next);
		try (PreparedStatement select = connection.prepareStatement(
				"select lf.id as lab_file_name_id, lf.lab_no as file_name, lf.* from resultats.lab_file_name lf where lf.lab_no = ?")) {
			select.setString(1, "L-2026-1");
			try (ResultSet rs = select.executeQuery()) {
				assertTrue(rs.next());
				LabFileName first = LabFileName.getFromResultSet(rs);
				assertEquals(Integer.valueOf(2026), first.getRequestEntryYear());
				assertEquals(Integer.valueOf(next), first.getNextModificationEntry().getId());
			}
		}
	}

	/** Inserts a lab file of the request year 2026 and returns its id. */
	private static int insert(Connection connection, long entryDate, String labNo, Integer next) throws Exception {
		try (PreparedStatement insert = connection.prepareStatement(
				"insert into resultats.lab_file_name (entry_date, request_entry_year, lab_no, id_lab_file_name_next) values (?, ?, ?, ?)")) {
			insert.setLong(1, entryDate);
			insert.setInt(2, 2026);
			insert.setString(3, labNo);
			insert.setObject(4, next, java.sql.Types.INTEGER);
			insert.executeUpdate();
		}
		try (PreparedStatement select = connection.prepareStatement("select id from resultats.lab_file_name where lab_no = ?")) {
			select.setString(1, labNo);
			try (ResultSet rs = select.executeQuery()) {
				assertTrue(rs.next());
				return rs.getInt(1);
			}
		}
	}
}

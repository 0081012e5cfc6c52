/*
 * One instance hands out the patient record connection from ConnectionFactory, and closeAll
 * releases what a query used. Callers pass the result set, statement and connection in one call;
 * each close is tried on its own, so one failure does not stop the others.
 */
package ca.ralvivio.util1.connection;

import ca.ralvivio.dossier.database.ConnectionFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Gives the connection to the patient record database and closes what the
 * queries opened.
 */
public final class ConnectionService {
	private static final Logger logger = Logger.getLogger(ConnectionService.class.getName());

	/**
	 * Created when the class loads; with the constructor private, this is the only instance.
	 */
	private static final ConnectionService instance = new ConnectionService();

	public static ConnectionService getInstance() {
		return instance;
	}

	private ConnectionService() {
	}

	/**
	 * The program's connection to the patient record database, shared by every
	 * part of the program.
	 */
	public Connection getConnection() {
		return ConnectionFactory.getConnectionPatientRecord();
	}

	/**
	 * Closes each one given that is not null, except the shared connection of
	 * {@link #getConnection()}, which stays open; a failure is logged.
	 */
	public static void closeAll(ResultSet rs, Statement statement, Connection connection) {
		try {
			// Closed in the order result set, statement, connection, so the inner objects go
			// first.
			if (rs != null)
				rs.close();
		} catch (SQLException e) {
			// A failure is only logged at WARNING and never reaches the caller.
			logger.log(Level.WARNING, "Failed to close result set", e);
		}
		try {
			if (statement != null)
				statement.close();
		} catch (SQLException e) {
			logger.log(Level.WARNING, "Failed to close statement", e);
		}
		try {
			// Compared by identity with the factory's patient record connection, which is left
			// open; any other connection passed in is closed.
			if (connection != null && connection != ConnectionFactory.getPatientRecord(false))
				connection.close();
		} catch (SQLException e) {
			logger.log(Level.WARNING, "Failed to close connection", e);
		}
	}
}

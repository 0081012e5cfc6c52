/*
 * Hands Hibernate one of ConnectionFactory's connections, picked by the database name read in
 * configure. Hibernate calls configure before it asks for a connection, so the name is set by the
 * time getConnection runs.
 */
package ca.ralvivio.dossier.database;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import org.hibernate.HibernateException;
import org.hibernate.connection.ConnectionProvider;

/**
 * Gives Hibernate the connection ConnectionFactory holds for one database, so that the schema
 * update run while a root DAO builds its SessionFactory works on the database the sessions use.
 * The property DATABASE names the database (ConnectionFactory.MEDOFFICE_DATABASE or
 * VALIDDATA_DATABASE). The connection is shared, so Hibernate never closes it.
 */
public class HibernateConnectionProvider implements ConnectionProvider {

	public static final String DATABASE = "hibernate.connection.database";

	private String database;

	public void configure(Properties props) throws HibernateException {
		// A missing property falls back to MEDOFFICE_DATABASE, so any name other than
		// VALIDDATA_DATABASE gets the patient record connection.
		database = props.getProperty(DATABASE, ConnectionFactory.MEDOFFICE_DATABASE);
	}

	public Connection getConnection() throws SQLException {
		if (ConnectionFactory.VALIDDATA_DATABASE.equals(database))
			return ConnectionFactory.getConnectionValiddata();
		return ConnectionFactory.getConnectionPatientRecord();
	}

	/**
	 * Left empty because the connection stays with ConnectionFactory for later sessions.
	 */
	public void closeConnection(Connection conn) throws SQLException {
	}

	public void close() throws HibernateException {
	}

	/**
	 * false keeps Hibernate from handing the shared connection back after each statement.
	 */
	public boolean supportsAggressiveRelease() {
		return false;
	}
}

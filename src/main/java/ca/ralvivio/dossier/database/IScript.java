/*
 * One operation taking a connection and a flag and returning a boolean.
 */
package ca.ralvivio.dossier.database;

import java.sql.Connection;

public interface IScript {
	public boolean doit (Connection con, boolean frompatientRecordAlter);
}

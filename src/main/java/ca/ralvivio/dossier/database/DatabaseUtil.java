/*
 * Runs SQL scripts one statement at a time against a JDBC connection, and deletes directory trees.
 * A script comes either from a class-path resource, which is decrypted first unless its name
 * contains "Clear", or from a string. Each semicolon-terminated statement is executed on its own.
 * A failing statement is printed and skipped, so the rest still run.
 */
package ca.ralvivio.dossier.database;

import ca.ralvivio.dossier.lib.DesEncrypter;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.Statement;

public class DatabaseUtil {
	public static void askMultipleQuery(String sqlFile, Connection connection) {
		try {
			// Open the file that is the original SQL that will be executed.
			System.out.println("sqlFile = " + sqlFile); //$NON-NLS
			// Resolved relative to DossierDatabasePlugin's class. A missing resource gives null,
			// the reader constructor then throws, and the outer catch logs it.
			InputStreamReader fr = new InputStreamReader(
					DossierDatabasePlugin.class.getResourceAsStream(sqlFile));
			BufferedReader fbr = new BufferedReader(fr);

			String strLine;
			StringBuffer request = new StringBuffer();

			int requestEndIndex;

			// Files other than the "Clear" scripts are stored encrypted
			if (sqlFile.indexOf("Clear") == -1) {

				StringBuffer buffer = new StringBuffer();
				// Lines are joined without separators before decryption, so the decryption does
				// not depend on the line breaks.
				while ((strLine = fbr.readLine()) != null) {
					buffer.append(strLine);
				}
				fbr.close();
				fr.close();
				String decryptedSql = DesEncrypter.decryptMe(buffer.toString(),
						"<SQL_DECRYPTION_KEY>");

				fr = new InputStreamReader(new ByteArrayInputStream(
						decryptedSql.getBytes()));
				fbr = new BufferedReader(fr);
			}

			while ((strLine = fbr.readLine()) != null) {
				// The leading space keeps this line apart from the previous one when lines are
				// joined into one statement.
				strLine = " " + strLine.trim();

				if (strLine.startsWith(" --")) {
					continue;
				}

				requestEndIndex = strLine.lastIndexOf(";"); //$NON-NLS-1$

				// Only a ';' that is the last character ends a statement; for example, " CREATE
				// TABLE t (" followed by " id INT);" runs " CREATE TABLE t ( id INT)".
				if (requestEndIndex != strLine.length() - 1) {
					requestEndIndex = -1;
				}

				if (requestEndIndex < 0) {
					request.append(strLine);
				} else {
					Statement statement = null;
					try {

						request.append(strLine.substring(0, requestEndIndex));

						statement = connection.createStatement();
						System.out.println("Fait: " + request.toString()); //$NON-NLS-1$
						statement.execute(request.toString());

					} catch (Exception err) {
						try {
							err.printStackTrace();
							statement.close();
						} catch (Exception e) {
							LibPlugin.log("erreur", e);
						}
					} finally {
						// Reset in finally so that text from a failed statement is not carried
						// into the next one.
						request = new StringBuffer();
					}
				}
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur", e);
		}

		System.out.println("askMultipleQuery Completed");
	}

	public static void askMultipleQueryString(String query, Connection connection) {

		InputStreamReader fr;

		try {
			fr = new InputStreamReader(new ByteArrayInputStream(
					query.getBytes()));
			BufferedReader fbr = new BufferedReader(fr);

			String strLine;
			StringBuffer request = new StringBuffer();

			int requestEndIndex;

			while ((strLine = fbr.readLine()) != null) {
				// Unlike askMultipleQuery, lines are neither trimmed nor padded, so words split
				// across lines need their own whitespace.
				if (strLine.trim().startsWith("--"))
					continue;
				// The first ';' ends the statement, and the rest of that line is dropped.
				requestEndIndex = strLine.indexOf(";"); //$NON-NLS-1$

				if (requestEndIndex < 0) {
					request.append(strLine);
				} else {

					Statement statement = null;
					try {

						request.append(strLine.substring(0, requestEndIndex));

						statement = connection.createStatement();
						System.out.println(request.toString());
						statement.execute(request.toString());

					} catch (Exception e) {
						try {
							e.printStackTrace();
							statement.close();
						} catch (Exception err) {
							LibPlugin.log("erreur", err);
						}
					} finally {
						request = new StringBuffer();
					}
				}

			}
			fbr.close();
			fr.close();
		} catch (Exception e) {
			LibPlugin.log("Erreur", e);
		}

		System.out.println("askMultipleQuery Completed");
	}

	public static void cascadeDelete (String path) {
		File theFile = new File (path);
		// list() returns null for plain files and missing paths, which ends the recursion.
		String[] paths = theFile.list();
		if (paths != null) {
			for (String childName : paths) {
				cascadeDelete(path + "/" + childName);
			}
		}
		// Children are deleted first because a directory must be empty before it can be deleted;
		// the boolean result is not checked.
		theFile.delete();
	}
}

/*
 * Runs SQL scripts one statement at a time on a JDBC connection, and deletes directory trees.
 * askMultipleQuery reads a classpath resource next to DossierDatabasePlugin, while
 * askMultipleQueryString splits a given string. A failed statement is printed and skipped, so
 * later ones still run.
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
			System.out.println("sqlFile = " + sqlFile);
			InputStreamReader fr = new InputStreamReader(DossierDatabasePlugin.class.getResourceAsStream(sqlFile));
			BufferedReader fbr = new BufferedReader(fr);
			StringBuffer request = new StringBuffer();
			String strLine;
			// Scripts other than the "Clear" ones are stored encrypted
			if ((sqlFile.indexOf("Clear")) ==  -1) {
				StringBuffer buffer = new StringBuffer();
				// The encrypted text is read with its line breaks dropped. It is then decrypted
				// and read again line by line from the decrypted string in the platform charset.
				while ((strLine = fbr.readLine()) != null) {
					buffer.append(strLine);
				}
				fbr.close();
				fr.close();
				String decryptedSql = DesEncrypter.decryptMe(buffer.toString(), "SQL_DECRYPTION_KEY_PLACEHOLDER", false);
				fr = new InputStreamReader (new ByteArrayInputStream(decryptedSql.getBytes()));
				fbr = new BufferedReader(fr);
			}
			while ((strLine = fbr.readLine()) != null) {
				// Each line is trimmed and given one leading space, which joins continued lines
				// and lets " --" match comment lines.
				strLine = " " + strLine.trim();
				if(!strLine.startsWith(" --")) {
					int requestEndIndex = strLine.lastIndexOf(";");
					// A statement ends only when ';' is the line's last character, so "a;b" is
					// kept as text. For example, the lines "create table t (" and "id int);" run "
					// create table t ( id int)".
					if (requestEndIndex != (strLine.length()-1)) {
						requestEndIndex = -1;
					}
					if (requestEndIndex < 0) {
						request.append(strLine);
					} else {
						Statement statement = null;
						try {
							request.append(strLine.substring(0,requestEndIndex));
							statement = connection.createStatement();
							System.out.println("Fait: "+request.toString());
							statement.execute(request.toString());
						} catch (Exception rte) {
							try {
								rte.printStackTrace();
								statement.close();
							} catch (Exception err) {
								LibPlugin.log("erreur", err);
							}
						}
						finally {
							// The buffer is reset whether or not the statement succeeded, and text
							// after the last ';' is never run.
							request = new StringBuffer();
						}
					}
				}
			}
		} catch (Exception err) {
			LibPlugin.log("Erreur", err);
		}
		
		System.out.println("askMultipleQuery Completed");

	}
	
	public static void askMultipleQueryString(String query, Connection connection) {
		try {
			InputStreamReader fr = new InputStreamReader (new ByteArrayInputStream(query.getBytes()));
			BufferedReader fbr = new BufferedReader(fr);
			StringBuffer request = new StringBuffer();
			String strLine;
			while ((strLine = fbr.readLine()) != null) {
				if(!strLine.trim().startsWith("--")) {
					// Here the first ';' ends a statement and the rest of that line is discarded.
					// For example, "select 1;select 2" runs only "select 1". Lines are joined with
					// a space.
					int requestEndIndex = strLine.indexOf(";");
					if (requestEndIndex < 0) {
						request.append(strLine).append(" ");
					} else {
						Statement statement = null;
						try {
							request.append(strLine.substring(0,requestEndIndex));
							statement = connection.createStatement();
							System.out.println(request.toString());
							statement.execute(request.toString());
						} catch (Exception rte) {
							try {
								rte.printStackTrace();
								statement.close();
							} catch (Exception err) {
								LibPlugin.log("erreur", err);
							}
						}
						finally {
							request = new StringBuffer();
						}
					}
				}
			}
			fbr.close();
			fr.close();
			
		} catch (Exception err) {
			LibPlugin.log("Erreur", err);
		}
		System.out.println("askMultipleQuery Completed");

	}

	/**
	 * Deletes children before their directory, because only empty directories can be deleted. list
	 * returns null for a plain file or a missing path, and delete results are ignored.
	 */
	public static void cascadeDelete(String path) {
		File theFile = new File(path);
		String[] paths = theFile.list();
		if (paths != null) {
			for (String path2 : paths) {
				cascadeDelete(path + "/" + path2);
			}
		}
		theFile.delete();
	}

}

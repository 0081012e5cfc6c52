/*
 * Reuses BaseAccessorServer's save, validation and delete unchanged through delegating overrides,
 * and adds executeQuery, which runs raw SQL text as a series of queries over one connection from
 * ConnectionService. Each query's rows come back as the data of one status inside a MultiStatus.
 * Binary columns whose names start with "decrypt" are turned into strings by decrypt.
 */
package ca.ralvivio.ofys.data.server.dataaccess;

import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IDataObject;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateObject;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IMinimalEditableDataObject;
import ca.ralvivio.ofys.lib.PGPFileProcessor;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;
import ca.ralvivio.ofys.status.Status;
import ca.ralvivio.ofys.status.StatusException;
import ca.ralvivio.util1.connection.ConnectionService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PreferencesAccessorServer extends BaseAccessorServer {
	private static final Logger logger = Logger
			.getLogger(PreferencesAccessorServer.class.getName());

	private static PreferencesAccessorServer instance = new PreferencesAccessorServer();

	public static PreferencesAccessorServer getInstance() {
		return instance;
	}

	public IStatus validForSave(IMinimalEditableDataObject obj) throws Exception {
		return super.validForSave(obj);
	}

	public IStatus save(IMinimalEditableDataObject obj) throws Exception {
		return super.save(obj);
	}

	public IStatus save(IMinimalEditableDataObject obj,
			boolean askQuestion, boolean log) throws Exception {
		return super.save(obj, askQuestion, log);
	}

	
	public <T extends IHibernateObject> IStatus delete(IDataObject obj,
			boolean askQuestion) throws Exception {
		return super.delete(obj, askQuestion);
	}
	
	public IStatus executeQuery(String query) throws StatusException {
		if(query == null)
			throw new NullPointerException("query");
		// Splitting is textual on every ';': "select a; select b;" yields two statements, because
		// String.split drops the trailing empty string, and each statement gets its own status in
		// order.
		final String[] sqls = query.split(";");
		final MultiStatus multiStatus = new MultiStatus("executeQuery");
		PreparedStatement statement = null;
		Connection connection = null;
		ResultSet rs = null;
		try {
			connection = ConnectionService.getInstance().getConnection();
			// A failing statement adds an ERROR status and the loop goes on with the next one; the
			// finally closes that statement's result set and statement each time.
			for(String sql : sqls)
				try {
					
					statement = connection.prepareStatement(sql);
					rs = statement.executeQuery();
					ResultSetMetaData metaData = rs.getMetaData();
					final int columnCount = metaData.getColumnCount();

					final List<Object[]> rows = new ArrayList<Object[]>();
					while(rs.next()) {
						final Object[] row = new Object[columnCount];
						for(int i = 0; i < columnCount; i++) {
							final Object value;
							// binary columns named "decrypt..." hold encrypted data
							if(metaData.getColumnName(i + 1).startsWith("decrypt") && metaData.getColumnType(i + 1) == Types.BINARY)
								value = decrypt(rs.getBytes(i + 1));
							else
								value = rs.getObject(i + 1);
							// wasNull reports on the column just read; decrypt already returns
							// null for a SQL NULL, so both paths agree.
							if(rs.wasNull())
								row[i] = null;
							else
								row[i] = value;
						}
						rows.add(row);
					}
					// The data is an Object[] whose elements are the Object[] rows, with one slot
					// per column.
					final Status status = new Status.Builder()
						.setSeverity(IStatus.Severity.OK)
						.setData(rows.toArray())
						.build();
					multiStatus.add(status);
				} catch(Exception e) {
					logger.log(Level.WARNING, "Failed to execute sql " + sql, e);
					multiStatus.add(new Status(IStatus.Severity.ERROR, "Erreur " + e.toString()));
				} finally {
					ConnectionService.closeAll(rs, statement, null);
				}
			
			return multiStatus;
		} catch(Exception e) {
			// Reached when getConnection throws; one identical BUG status is added per split
			// statement, so the result still holds one entry per statement.
			logger.log(Level.WARNING, "Error in executeQuery call. query=" + query, e);
			final Status status = new Status(IStatus.Severity.BUG, "Erreur " + e.toString());
			for(String sql : sqls)
				multiStatus.add(status);
			return multiStatus;
		} finally {
			ConnectionService.closeAll(null, null, connection);
		}
		
	}
	private final static PGPFileProcessor pGPFileProcessor = new PGPFileProcessor();
	/**
	 * Null stays null and an empty array becomes ""; otherwise the bytes go to
	 * pGPFileProcessor.decryptBa, and a failure is logged and returned as null, so that column
	 * then reads as null.
	 */
	private static String decrypt(byte[] bytes) {
		if(bytes == null) 
			return null;
		if(bytes.length == 0)
			return "";
		try {
			return pGPFileProcessor.decryptBa(bytes);
		} catch(Exception e) {
			logger.log(Level.WARNING, "Failed to decrypt", e);
			return null;
		}
	}
	
}

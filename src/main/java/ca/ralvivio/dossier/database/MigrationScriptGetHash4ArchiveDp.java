/*
 * Fills the hc column of the archive table with a 32-bit hash of each row's ar_nam, but only for
 * rows where hc is still null. doit stores the given connection in a static field shared with
 * setHashCode and runs all the work in one manual transaction. It commits or rolls back according
 * to shouldCommit, and on any failure it rolls back and returns false. setHashCode reads every
 * pending key and name into memory, closes that query, then sends batched updates matched on
 * pkidc.
 */
package ca.ralvivio.dossier.database;

import com.google.common.base.Charsets;
import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MigrationScriptGetHash4ArchiveDp implements IScript {
	private static final Logger logger = Logger.getLogger(MigrationScriptGetHash4ArchiveDp.class.getName());

	private static Connection connection;

	@Override
	public boolean doit(final Connection conn, final boolean shouldCommit) {
		boolean ok = true;
		try {
			connection = conn;
			// Auto-commit is off so all batched updates form one transaction that the caller's
			// flag settles; the finally block turns it back on.
			connection.setAutoCommit(false);

			try {
				this.setHashCode("public.archive_dpacte");
				if (shouldCommit) {
					connection.commit();
				}else{
					connection.rollback();
				}
			} catch (final BatchUpdateException sqle) {
				log(sqle);
				// A failed batch may chain the driver's underlying cause, which is printed to
				// standard error here.
				if (sqle.getNextException() != null) {
					sqle.getNextException().printStackTrace();
				}

				connection.rollback();
				ok = false;
			} catch (final Exception e) {
				log(e);
				connection.rollback();
				ok = false;
			} finally {
				connection.setAutoCommit(true);
			}

			log("done");

		} catch (final Exception e) {
			log(e);
			log("failed");
			ok = false;
		}

		return ok;
	}

	private static void log(final String s) {
		logger.log(Level.INFO, s);
	}

	private static void log(final Throwable t) {
		logger.log(Level.WARNING, "Error", t);
	}

	/**
	 * MD5 hasher shared by all instances; only the first four digest bytes are kept.
	 */
	public static HashFunction hashFunction = Hashing.md5();

	private void setHashCode(final String table) throws Exception {
		final String sql = new StringBuilder("select pkidc, ar_nam from ").append(table)
				.append(" where hc is null and ar_nam is not null").toString();
		PreparedStatement statement = connection.prepareStatement(sql);
		ResultSet rs = statement.executeQuery();

		// All rows are buffered and the cursor closed before any update runs on the same
		// connection.
		final List<String[]> lstPk = new ArrayList<String[]>(100000);
		while (rs.next()) {
			lstPk.add(new String[] { rs.getString(1), rs.getString(2) });
		}

		closeAll(rs, statement, null);

		statement = connection.prepareStatement(
				new StringBuilder("update ").append(table).append(" set hc = ? where pkidc = ?").toString());

		boolean hasStatementNotDone = false;
		System.out.println(
				new StringBuilder("Doing migration script '").append(this.getClass().getName()).append("'.").toString());
		for (int i = 0; i < lstPk.size(); i++) {
			hasStatementNotDone = true;

			final String pk = lstPk.get(i)[0];
			// asInt takes the first four digest bytes in little-endian order, so hc can be
			// negative.
			final int hc = hashFunction.newHasher().putString(lstPk.get(i)[1], Charsets.UTF_8).hash().asInt();

			statement.setInt(1, hc);
			statement.setString(2, pk);

			statement.addBatch();

			// flush the batch every 1000 rows
			if (i % 1000 == 0) {
				System.out.print(".");
				statement.executeBatch();
				hasStatementNotDone = false;
			}

		}

		// Sends the rows queued since the last flush.
		if (hasStatementNotDone) {
			statement.executeBatch();
		}

		if (lstPk.size() > 0) {
			closeAll(null, statement, null);
		}

		System.out.println("");
		System.out.println(" -> DONE!");
	}

	/**
	 * Each resource is closed in its own try, so one failure does not stop the others from
	 * closing; null arguments are skipped.
	 */
	private static void closeAll(final ResultSet rs, final Statement statement, final Connection conn) {
		try {
			if (rs != null) {
				rs.close();
			}
		} catch (final Exception e) {
			log(e);
		}
		try {
			if (statement != null) {
				statement.close();
			}
		} catch (final Exception e) {
			log(e);
		}

		try {
			if (conn != null) {
				conn.close();
			}
		} catch (final SQLException e) {
			log(e);
		}
	}

}

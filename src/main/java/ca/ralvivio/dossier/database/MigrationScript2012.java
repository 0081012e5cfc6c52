/*
 * Gives every unanchored row of twelve encounter, examination and medication tables an anchor id,
 * so that each chain of modification entries shares one anchor drawn from that table's own
 * sequence. doit stores the connection in a static field, then calls migrate once per table inside
 * a single transaction and commits or rolls back by its flag. migrate loads a table's unanchored
 * rows and orders them into chains by following id_next_modification_entry. It then takes one
 * anchor per chain through nextIdAnchor and writes the anchors back in batches. doit must set the
 * static connection before migrate runs, and concurrent doit calls would share it.
 */
package ca.ralvivio.dossier.database;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class MigrationScript2012 implements IScript
{
	private final static Logger logger = Logger.getLogger(MigrationScript2012.class.getName());

	/**
	 * Set by doit before any migrate call; migrate, nextIdAnchor and the update statements all run
	 * on it, so the whole migration shares doit's one transaction.
	 */
	private static Connection connection;

	@Override
	public boolean doit(Connection connection, boolean doCommit)
	{
		boolean result = true;

		try
		{
			MigrationScript2012.connection = connection;
			// Autocommit is off so that all twelve tables are updated in one transaction, which
			// the flag then keeps or discards as a whole; the finally block below turns it back
			// on.
			MigrationScript2012.connection.setAutoCommit(false);

			try
			{
				// Each table is paired with its own anchor sequence; a failure in any call stops
				// the rest and rolls back the tables already done.
				migrate("encounter.allergy", "encounter.allergy_anchor_seq");
				migrate("encounter.diagnostic", "encounter.diagnostic_anchor_seq");
				migrate("encounter.immunization", "encounter.immunization_anchor_seq");
				migrate("encounter.intervention", "encounter.intervention_anchor_seq");
				migrate("encounter.life_habit", "encounter.life_habit_anchor_seq");
				migrate("encounter.family_history", "encounter.family_history_anchor_seq");
				migrate("examination.blood_pressure", "examination.blood_pressure_anchor_seq");
				migrate("examination.body_temperature", "examination.body_temperature_anchor_seq");
				migrate("examination.frequency", "examination.frequency_anchor_seq");
				migrate("examination.measurement", "examination.measurement_anchor_seq");
				migrate("examination.physical_examination", "examination.physical_examination_anchor_seq");
				migrate("medication.prescription", "medication.prescription_anchor_seq");

				if (doCommit)
				{
					connection.commit();
				} else
				{
					// With doCommit false the work is carried out and then discarded, so a run can
					// be tried without keeping its changes.
					connection.rollback();
				}
			} catch (final BatchUpdateException e)
			{
				log(e);
				// A batch failure usually carries the database's own error as the chained
				// exception, so that one is printed as well.
				if (e.getNextException() != null)
					e.getNextException().printStackTrace();
				connection.rollback();
				result = false;
			} catch (final Exception e)
			{
				log(e);
				connection.rollback();
				result = false;
			} finally
			{
				connection.setAutoCommit(true);
			}
			log("done");
		} catch (final Exception e)
		{
			log(e);
			log("failed");
			result = false;
		}
		return result;
	}

	@SuppressWarnings("unused")
	private static boolean isDoneFileExist()
	{
		final File file = new File(MigrationScript2012.class.getSimpleName() + ".done");
		return file.exists();
	}

	@SuppressWarnings("unused")
	private static void writeDoneFile()
	{
		final File file = new File(MigrationScript2012.class.getSimpleName() + ".done");
		try {file.createNewFile();} catch (final IOException e)
		{log(e);}
	}

	@SuppressWarnings("unused")
	private static void writeFailedFile()
	{
		final File file = new File(MigrationScript2012.class.getSimpleName() + ".failed");
		try {file.createNewFile();} catch (final IOException e)
		{log(e);}
	}

	@SuppressWarnings("unused")
	private static void setupLogFile() throws Exception
	{
		final String filename = MigrationScript2012.class.getSimpleName() + ".log";
		final File file = new File(filename + ".0");
		if (file.exists()) {file.delete();}

		final FileHandler fileHandler = new FileHandler(filename, 0, 999, false);
		fileHandler.setLevel(Level.ALL);
		fileHandler.setFormatter(new SimpleFormatter());

		Logger.getLogger("").addHandler(fileHandler);
		log("Logging to " + filename);
	}

	@SuppressWarnings("unused")
	private static Properties loadPropertiesFile(Properties properties)
	{
		final File propertyFile = new File(MigrationScript2012.class.getSimpleName()
				+ ".properties");
		if (propertyFile.exists())
		{
			FileReader fileReader = null;
			try
			{
				fileReader = new FileReader(propertyFile);
				properties = new Properties(properties);
				properties.load(fileReader);
			} catch (final Exception e)
			{
				log(e);
				if (fileReader != null)
				{
					try {fileReader.close();} catch (final IOException e1)
					{}
				}
			}
		}
		else
		{
			log("create default config file and quit");

			FileWriter fileWriter;
			try
			{
				fileWriter = new FileWriter(propertyFile);
				properties.store(fileWriter, "");
				fileWriter.close();
			} catch (final IOException e)
			{log(e);}
			System.exit(1);
		}
		return properties;
	}

	/**
	 * Plain messages go out at INFO; errors go out at WARNING with their stack trace.
	 */
	private static void log(final String format)
	{logger.log(Level.INFO, format);}

	private static void log(final Throwable throwable)
	{logger.log(Level.WARNING, "Error", throwable);}

	/**
	 * Anchors one table: loads its unanchored rows, orders them into chains, draws one anchor per
	 * chain and writes the anchors back in batches. It relies on doit's transaction and commits
	 * nothing itself.
	 */
	private static void migrate(final String table, final String sequence) throws Exception
	{
		String sql;
		PreparedStatement statement;
		ResultSet rs;
		Line line;
		Map<Integer, Line> listWithoutNext;
		Map<Integer, Line> listWithNext;
		List<Line> list;
		List<Line> skip;
		int idAnchor;
		Line previous;
		boolean hasStatementNotDone;

		// Only rows without an anchor are read, so a rerun touches only rows still unanchored.
		// getInt returns 0 for a SQL null, so a null next id lands in listWithoutNext like a zero.
		sql = "select id, id_next_modification_entry from " + table
					+ " where id_anchor is null order by id";
		statement = connection.prepareStatement(sql);
		rs = statement.executeQuery();

		listWithoutNext = new HashMap<Integer, Line>();
		listWithNext = new HashMap<Integer, Line>();

		while (rs.next())
		{
			line = new Line();
			line.id = rs.getInt(1);
			line.idNextModificationEntry = rs.getInt(2);

			if (line.idNextModificationEntry == 0)
				listWithoutNext.put(line.id, line);
			else
				listWithNext.put(line.id, line);
		}

		closeAll(rs, statement, null);

		// create the list
		list = new ArrayList<Line>();
		skip = new ArrayList<Line>();
		// Each row with a successor starts a chain unless an earlier chain already took it; the
		// chain is followed through listWithNext and closed by the listWithoutNext row it points
		// at. Example: 5→8, 8→12 and 12 with no next give 5, 8, 12, and 8 and 12 are added to
		// skip.
		for (final Line current : listWithNext.values())
		{
			if (skip.contains(current))
				continue;

			list.add(current);
			Line current2 = current;
			do
			{
				line = listWithNext.get(current2.idNextModificationEntry);
				if (line != null)
				{
					list.add(line);
					skip.add(line);
					current2 = line;
				}
			} while (line != null);
			line = listWithoutNext.get(current2.idNextModificationEntry);
			if (line != null)
			{
				list.add(line);
				skip.add(line);
			}
		}
		// Rows with no successor that no chain reached stand alone as one-row chains.
		for (final Line current : listWithoutNext.values())
		{
			if (skip.contains(current))
				continue;
			list.add(current);
		}

		// assign the id anchor
		idAnchor = -1;
		previous = null;
		for (final Line current : list)
		{
			// A new anchor is drawn whenever a row is not the successor of the row before it. For
			// the list 5, 8, 12, 20 with 20 standing alone, 5 opens anchor a, 8 and 12 keep a, and
			// 20 gets a new anchor.
			if (previous == null || previous.idNextModificationEntry != current.id)
				idAnchor = nextIdAnchor(sequence);
			current.idAnchor = idAnchor;
			previous = current;
		}

		// update the lines with their id_anchor
		sql = "update " + table + " set id_anchor = ? where id = ?";
		statement = connection.prepareStatement(sql);
		hasStatementNotDone = false;
		for ( int i = 0; i < list.size(); i++ )
		{
			hasStatementNotDone = true;
			line = list.get(i);

			statement.setInt(1, line.idAnchor);
			statement.setInt(2, line.id);
			statement.addBatch();

			// request the execution every 1000 calls
			if (i % 1000 == 0)
			{
				// Because i starts at 0, the first flush sends one row and later ones 1000 each.
				// With 2500 rows, flushes happen at i = 0, 1000 and 2000, and the 499 rows left
				// are sent after the loop.
				statement.executeBatch();
				hasStatementNotDone = false;
			}
		}

		// Set for each added row and cleared at each flush, so it is true only while rows wait in
		// the batch.
		if (hasStatementNotDone)
			statement.executeBatch();
		if (list.size() > 0)
			closeAll(null, statement, null);
	}

	/**
	 * Reads one value from the named sequence with PostgreSQL's nextval; each call advances the
	 * sequence, so each chain gets a distinct anchor.
	 */
	private static int nextIdAnchor(final String sequence) throws Exception
	{
		int result;
		Statement statement;
		ResultSet rs;
		statement = connection.createStatement();
		rs = statement.executeQuery("select nextval('" + sequence + "')");
		rs.next();
		result = rs.getInt(1);
		closeAll(rs, statement, null);
		return result;
	}

	/**
	 * Closes each non-null argument in turn and logs a failure instead of throwing, so one failed
	 * close does not stop the next. The connection parameter hides the static field, and every
	 * call here passes null, so the shared connection stays open.
	 */
	private static void closeAll(final ResultSet rs, final Statement statement,
			final Connection connection)
	{
		try
		{
			if (rs != null)
				rs.close();
		} catch (final Exception e)
		{log(e);}
		try
		{
			if (statement != null)
				statement.close();
		} catch (final Exception e)
		{log(e);}
		try
		{
			if (connection != null)
				connection.close();
		} catch (final SQLException e)
		{log(e);}
	}

	/**
	 * One row as read by migrate: its id, the id of its next modification entry (0 when none) and
	 * the anchor assigned in memory before the update.
	 */
	protected final static class Line
	{
		public int id;
		public int idNextModificationEntry;
		public int idAnchor;

		@Override
		public int hashCode()
		{
			return this.id;
		}

		@Override
		public boolean equals(final Object obj)
		{
			if (this == obj)
				return true;
			if (obj == null)
				return false;

			// Equality rests on hashCode alone, which is the id, so skip.contains finds a row by
			// id; any object whose hashCode equals this id also counts as equal.
			if (this.hashCode() == obj.hashCode())
				return true;
			return false;
		}

		@Override
		public String toString()
		{
			return String.format("[id=%s, idNext=%s, idAnchor=%s]", this.id,
					this.idNextModificationEntry, this.idAnchor);
		}
	}
}

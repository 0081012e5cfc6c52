/*
 * Static helpers used by the database tools: loading and merging Properties configuration, sending
 * java.util.logging output to a file, turning duration strings into milliseconds, and handling
 * database sequences through nextval and setval on a JDBC Connection. The methods share no state
 * except the logger. parseDuration relies on isBlank and isNumeric. The three SQL methods close
 * their statements with ConnectionService.closeAll, rethrow SQLException to the caller, and leave
 * the Connection open for the caller.
 */
package ca.ralvivio.dossier.database;

import ca.ralvivio.util1.connection.ConnectionService;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class Util {
	public static Logger logger = Logger.getLogger(Util.class.getName());


	/**
	 * When the file is missing, def is written to it and the process exits with status 1, so the
	 * method does not return in that case. Otherwise the result is a new Properties backed by def,
	 * so keys absent from the file fall back to def. A read error is logged and whatever was
	 * loaded is returned.
	 */
	public static Properties loadPropertiesFile(String filename, Properties def) {
		File fileConfig = new File(filename);
		if (! fileConfig.exists()) {
			logger.info("create default config file and quit");
			try {
				FileWriter fw = new FileWriter(fileConfig);
				def.store(fw, "");
				fw.close();
			} catch(IOException ex) {
				logger.log(Level.WARNING, "Error", ex);
			}
			System.exit(1);
		} else {

			FileReader reader = null;
			try {
				reader = new FileReader(fileConfig);
				// Wrapping def before load lets file values override the defaults while
				// getProperty still reaches def for the rest.
				def = new Properties(def);
				def.load(reader);
			} catch(Exception ex) {
				logger.log(Level.WARNING, "Error", ex);
				if (reader != null) {
					try {
						reader.close();
					} catch(IOException ex2) {
						// ignore
					}
				}
			}
		}

		return def;
	}
	

	/**
	 * Copies each entry of currents into a new Properties that uses defaults as its fallback. Only
	 * currents' own entries are copied, not its own defaults chain. Example: currents {a=1} and
	 * defaults {a=0, b=2} give getProperty a=1 and b=2.
	 */
	public static Properties mergeProperties(Properties currents,
			Properties defaults) {

		if (currents == null) throw new NullPointerException("properties");
		if (defaults == null) throw new NullPointerException("defaults");
		
		Properties ret = new Properties(defaults);


		// PUT currents
		for (Map.Entry<Object, Object> entry : currents.entrySet()) {
			if (entry.getValue() != null) {
				ret.put(entry.getKey(), entry.getValue());
			}
		}

		return ret;
	}
	



	/**
	 * Any old file is deleted and a FileHandler with no size limit (limit 0) and no appending is
	 * added to the root logger. Records from every logger therefore reach the file, subject to
	 * each logger's own level. Each call adds another handler.
	 */
	public  static void setupLogFile(String filename) throws Exception  {

		File f = new File(filename);
		if (f.exists()) f.delete();

		FileHandler fh = new FileHandler(filename, 0, 999, false);
		fh.setLevel(Level.ALL);
		fh.setFormatter(new SimpleFormatter());
		Logger rootLogger = Logger.getLogger("");
		rootLogger.addHandler(fh);

		logger.info("Logging to " + filename);
	}

	public  static void setupLogFile(String filename, final Logger logger_newTests) throws Exception  {

		File f = new File(filename);
		if (f.exists()) f.delete();

		// Accepts only records whose logger name equals logger_newTests' name exactly; records
		// from child loggers are excluded.
		FileHandler fh = new FileHandler(filename, 0, 999, false) {
			@Override
			public boolean isLoggable(LogRecord record) {
				if (super.isLoggable(record) && record.getLoggerName().equals(logger_newTests.getName())) {
					// logs  write to  log file
					return true;
				} else {
					// other not
					return false;
				}
			}
		};

		fh.setLevel(Level.ALL);
		fh.setFormatter(new SimpleFormatter());
		Logger rootLogger = Logger.getLogger("");
		rootLogger.addHandler(fh);

		logger_newTests.info("Logging to " + filename);
	}

	/**
	 * Parse a value that formated as [number][unit], ex: 30m, 2h. Unit m for minute, h for hour.
	 * 
	 * @param svalue numeric value with  unit.
	 * @return parsed value in milliseconds. -1 for unlimited.
	 */
	public static long parseDuration(String svalue) {

		// The last character is the unit and the rest must be ASCII digits. For example, "30m"
		// gives 30 minutes, which is 1,800,000 ms, and "2h" gives 7,200,000 ms. Units s, m, h and
		// d are accepted and are case sensitive. "30" fails because '0' is read as the unit. Only
		// the exact string "-1" returns -1.
		if (isBlank(svalue)) throw new IllegalArgumentException("invalid value. value is blank");
		svalue = svalue.trim();

		// unlimited case
		if ("-1".equals(svalue)) return -1;

		char unit = svalue.charAt(svalue.length()-1);
		svalue = svalue.substring(0, svalue.length()-1);

		// Signs, decimals and inner spaces are rejected here; a digit string too long for a long
		// still makes Long.parseLong throw NumberFormatException.
		if (! isNumeric(svalue)) throw new IllegalArgumentException("invalid value " + svalue + ". value is not numeric.");

		long value = Long.parseLong(svalue.trim());

		// unlimited case
		if (value == -1) return -1;

		if (!(unit == 's' || unit == 'd' || unit == 'h' || unit == 'm')) throw new IllegalArgumentException("invalid unit " + unit + ". unit should be either d for day, h for hour, m for minute. case sensitive");

		if (unit == 's') {
			// second case
			return TimeUnit.SECONDS.toMillis(value);
		} else if (unit == 'm') {
			// minute case
			return TimeUnit.MINUTES.toMillis(value);
		} else if (unit == 'h') {
			// hour case
			return TimeUnit.HOURS.toMillis(value);
		} else if (unit == 'd') {
			// day case
			return TimeUnit.DAYS.toMillis(value);
		} else {
			throw new IllegalArgumentException("invalid value " + value);
		}
	}

	/**
	 * True for null, empty or whitespace-only strings.
	 */
	public static boolean isBlank(String s) {
		if (s == null || s.length() == 0 || s.trim().length() == 0) return true;
		else return false;	
	}

	private static boolean isNumeric(String s) {
		if (isBlank(s)) {
			return false;
		}
		for (int i=0;i<s.length();i++) {
			char c = s.charAt(i);
			if (c < '0' || c > '9') return false;
		}
		return true;
	}

	/**
	 * Takes the next id from statistic.modification_entry_seq and inserts a row holding that id
	 * and the current epoch milliseconds, then returns the id. It commits nothing itself, so
	 * whether the row persists depends on the connection's transaction mode.
	 */
	public static int createModificationEntry(Connection con) throws SQLException {

		PreparedStatement ps = null;
		PreparedStatement ps2 = null;
		ResultSet rs = null;
		int modificationEntryId = 0;
		try {

			ps = con.prepareStatement("select nextval('statistic.modification_entry_seq')");
			rs = ps.executeQuery();
			rs.next();
			modificationEntryId = rs.getInt(1);

			ps2 = con.prepareStatement("insert into statistic.modification_entry (id, date_entry) values (?, ?) ");
			ps2.setInt(1, modificationEntryId);
			ps2.setLong(2, System.currentTimeMillis());
			ps2.execute();
			// illogique, mais c eviter les warnings "local variable not closed"

		} catch(SQLException ex) {
			ConnectionService.closeAll(rs, ps, null);
			ConnectionService.closeAll(null, ps2, null);
			throw ex;
		} finally {
			ConnectionService.closeAll(rs, ps, null);
			ConnectionService.closeAll(null, ps2, null);
		}

		logger.info("Working with modificationEntryId " + modificationEntryId);
		return modificationEntryId;
	}

	/**
	 * Reserves a block of ids by moving the sequence ahead. The sequence name is formatted
	 * straight into the SQL, so it must be a valid name. Example: nextval returns 1000 and size is
	 * 200, so min is 1050 and max is 1250. setval(1250) makes the next nextval 1251, and ids from
	 * 1050 up to 1250 are left to the caller. The values from 1001 to 1049 stay unused as a safety
	 * gap.
	 */
	public static int reserveSequenceRange(Connection con, int size, String seqName) throws SQLException {
		PreparedStatement ps = null;
		PreparedStatement ps2 = null;
		ResultSet rs = null;

		try {
			String sql = String.format("select nextval('%s')", seqName);
			ps = con.prepareStatement(sql);
			logger.info(ps.toString());

			rs = ps.executeQuery();
			rs.next();
			int integer = rs.getInt(1); // nextval()

			// INTERVALLE DE SECURITE
			int safetyInterval = 50;
			int min = integer + safetyInterval;
			int max = integer + size + safetyInterval;

			sql = String.format("select setval('%s', %s)", seqName, max);
			ps2 = con.prepareStatement(sql);
			logger.info(ps2.toString());
			ps2.execute();
			
			// return
			return min;
		} catch (SQLException ex) {
			ConnectionService.closeAll(rs, ps, null);
			ConnectionService.closeAll(rs, ps2, null);
			throw ex;
		} finally {
			ConnectionService.closeAll(rs, ps, null);
			ConnectionService.closeAll(rs, ps2, null);
		}

	}

	public static void fixSequence(Connection con, String tableName, String sequenceName) throws SQLException {

		logger.info("refresh sequence " + sequenceName);
		PreparedStatement ps = null;
		try {
			int safetyInterval = 50;
			// Sets the sequence to the table's largest id plus 50, so the next nextval returns
			// that largest id plus 51.
			String sql = "select setval('" + sequenceName + "', (select max(id)+" + safetyInterval + " from " + tableName + "))";
			logger.info(sql);
			ps = con.prepareStatement(sql);
			ps.execute();
		} catch(SQLException ex) {
			throw ex;
		} finally {
			ConnectionService.closeAll(null, ps, null);
		}

	}
	
	
	
	/**
	 * Null-safe trim: null is returned unchanged.
	 */
	public static String trim(String str) {
		return str == null ? null : str.trim();
	}
}

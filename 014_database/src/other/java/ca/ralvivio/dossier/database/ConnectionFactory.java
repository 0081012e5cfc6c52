/*
 * Opens and caches two static JDBC connections, patient record and validdata, to PostgreSQL or H2
 * as chosen by the first entry of each database list, and brings each schema to the version the
 * program needs. getConnection builds the URL and credentials, creates a missing H2 file or local
 * PostgreSQL database, connects, then hands over to checkVersion, which reads the stored version
 * and replays a slice of a bundled update_<database>_<dialect>.sql script gathered by getRequests.
 * Static fields filled during connection (dialect names, connection strings, type codes, paths,
 * ports, shell) are read later by the version check, backups, sequence helpers and shutdown. User
 * prompts and errors are SWT dialogs run on the display thread, mostly through syncExec so the
 * caller waits for the answer.
 */
package ca.ralvivio.dossier.database;

import ca.ralvivio.commonsLang.StrUtils;
import ca.ralvivio.dossier.lib.DesEncrypter;
import ca.ralvivio.dossier.lib.Dialog;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.lib.LoadingDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class ConnectionFactory {
	
    /**
     * When true, the PostgreSQL password computed in getConnection and in checkVersion's patient
     * record branch is replaced by a fixed literal.
     */
    private static boolean use205 = false;

	/**
	 * Localized texts looked up once at class initialization and used as titles and messages of
	 * the dialogs below.
	 */
	protected static final String CHEMIN_POUR_PG_RESTORE__PG_DUMP = Messages.getString("ConnectionFactory.CHEMIN_POUR_PG_RESTORE__PG_DUMP"); //$NON-NLS-1$
	protected static final String MISE_A_JOUR = Messages.getString("ConnectionFactory.MISE_A_JOUR"); //$NON-NLS-1$
	protected static final String MISE_A_JOUR_BD = Messages.getString("DatabaseUpdateDialog.MISE_A_JOUR_BASE_DE_DONNEES"); //$NON-NLS-1$
	protected static final String LE_PROGRAMME_EST_EN_COURS_DE_MISE_A_JOUR = Messages.getString("ConnectionFactory.LE_PROGRAMME_EST_EN_COURS_DE_MISE_A_JOUR"); //$NON-NLS-1$
	protected static final String LE_PROGRAMME_NECESSITE_UNE_MISE_A_JOUR = Messages.getString("ConnectionFactory.LE_PROGRAMME_NECESSITE_UNE_MISE_A_JOUR"); //$NON-NLS-1$
	protected static final String CONNEXION_IMPOSSIBLE_DB = Messages.getString("CONNEXION_IMPOSSIBLE_DB"); //$NON-NLS-1$
	/**
	 * Cached validdata connection, opened lazily by getConnectionValiddata and closed by
	 * deleteValidH2 before its files are removed.
	 */
	private static Connection validdata;
	/**
	 * Cached patient record connection, filled by getConnectionPatientRecord or setPatientRecord
	 * and used directly by backup, shutdown, table compression and sequence code.
	 */
	static Connection patientRecord;
	/**
	 * Schema version the program expects; checkVersion compares the stored aversion with it. With
	 * a stored 89, getRequests returns the script sections for 90 and 91 and stops at the marker
	 * for 92.
	 */
	private static final int PATIENT_RECORD_VERSION = 91;
	/**
	 * Expected validdata schema version, used the same way as the patient record one but without
	 * prompts or update dialog.
	 */
	private static final int VALIDDATA_VERSION = 12;
	/**
	 * Hibernate dialect class names set by getConnection; the isXxxDialect methods compare them by
	 * exact string, and getRequests picks the _h2 or _pg script from them.
	 */
	private static String hibernateDialectValiddata;
	private static String hibernateDialectPatientRecord;
	/**
	 * Directory prefix of the H2 patient record files; it is joined to the file name with no
	 * separator added, so it must already end with one.
	 */
	protected static String ptRecDerbyH2Path = "";
	/**
	 * Patient record JDBC URL; for H2 it holds no extra parameters. checkVersion opens its update
	 * connection with it, isPostgresServer inspects it and getAllConnectionString reports it.
	 */
	private static String ptRecConnectionString = "";
	public static String h2NewPage = ".h2.";
	/**
	 * Directory prefix of the H2 validdata files, normalized like ptRecDerbyH2Path and scanned by
	 * deleteValidH2.
	 */
	protected static String validdataPath = "";
	private static String validdataConnectionString = "";
	/**
	 * Human-readable summary of both URLs, each cut at its first ';', rebuilt after every
	 * connection attempt that reaches the end of the try block.
	 */
	private static String allConnectionString = "";
	public final static String MEDOFFICE_DATABASE = "patient_record";
	public final static String VALIDDATA_DATABASE = "validdata";
	/**
	 * Type code (1 or 4) of the entry last used for each database, 0 until getConnection sets it;
	 * checkVersion chooses credentials and the search_path statement from it.
	 */
	private static int databaseMedofficeType = 0;
	private static int databaseValiddataType = 0;
	public final static int DATABASE_TYPE_POSTGRES = 1;
	public final static int DATABASE_TYPE_H2 = 4;
	public final static int DATABASE_TYPE_H2_EXTRA = 5;
	
	/**
	 * Base H2 user name; the H2 patient record logs in with "h2" appended, and passwordDerby is
	 * also the cipher password of h2BackUpDatabase.
	 */
	private static String usernameDerby = "public";//$NON-NLS-1$
	private static String passwordDerby = "H2_PASSWORD_PLACEHOLDER";//$NON-NLS-1$
	/**
	 * Counter that makes the H2 system properties be set once per JVM; after the first H2
	 * connection it stays above 0.
	 */
	private static int h2ServerStarted = 0;
	private static String postgresPortPtRec = "";
	/**
	 * Set when a database file is found missing and cleared by the matching create method once the
	 * creation script has run.
	 */
	protected static boolean createNewDatabaseValiddata = false;
	protected static boolean createNewDatabasePatientRecord = false;
	public static boolean doImportPrescriptions = false;

	/**
	 * Path field of the PostgreSQL patient record entry, used as the database name given to
	 * pg_dump.
	 */
	private static String currentDatabaseName; //Pour bd postgres
	
	/**
	 * Label of the patient record entry with spaces, slashes and hyphens removed, plus a trailing
	 * '/'; for example "Clinic - North" becomes "ClinicNorth/", and an empty label becomes
	 * "settings/".
	 */
	public static String connectionLabel = "";

	/**
	 * Consecutive failures of getNextSequenceValue; reset to 0 on success, so a single failure
	 * gets one create-and-retry and a second one is just logged.
	 */
	private static int errReqPrec = 0;

	/**
	 * Opens the patient record connection only while the cache is null; a cached connection that
	 * has died is not reopened here, only reported by getPatientRecord. If getConnection fails the
	 * cache stays null and the next call tries again.
	 */
	public static Connection getConnectionPatientRecord()
	{
		if (patientRecord == null)
			patientRecord = getConnection(MEDOFFICE_DATABASE);

		return getPatientRecord(true);
	}

	/**
	 * Returns the cached connection as is, possibly null or closed. With showMsg set it runs the
	 * SELECT 1 liveness test and shows an error dialog when it fails, unless the shared shell is
	 * missing or disposed.
	 */
	public static Connection getPatientRecord(boolean showMsg) {
		if (showMsg && !isPatientRecordActive()) {
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					if (shell != null && !shell.isDisposed()) {
						MessageDialog.openError(shell, "BD PatientRecord", CONNEXION_IMPOSSIBLE_DB); //$NON-NLS-1$
					}
				}
			});
		}
		return patientRecord;
	}

	public static boolean isPatientRecordActive() {
		return isValid(patientRecord);
	}

	public static boolean isValiddataActive() {
		return isValid(validdata);
	}

	/**
	 * A connection counts as usable when it is non-null, not closed and a SELECT 1 returns a row;
	 * any SQLException during the test yields false rather than propagating.
	 */
	private static boolean isValid(Connection connection) {

		if (connection == null)
			return false;

		ResultSet ping = null;

		try {
			if (connection.isClosed())
				return false;

			ping = connection.createStatement().executeQuery("SELECT 1");//$NON-NLS-1$
			return ping.next();
		} catch (SQLException e) {
			return false;
		} finally {
			// The result set is closed whatever happened, and a failure while closing is ignored
			// so it cannot change the answer.
			if (ping != null)
				try {
					ping.close();
				} catch (Exception e) {
				}
		}

	}

	/**
	 * With doConnect false the cached connection is only checked, never opened. If the connection
	 * is still not usable, an error dialog is shown and System.exit(0) ends the process once it is
	 * dismissed, so this method returns only a connection that passed the SELECT 1 test.
	 */
	public static Connection getConnectionValiddata(boolean doConnect) {

		if (doConnect && validdata == null)
			validdata = getConnection(VALIDDATA_DATABASE);

		if (!isValiddataActive()) {
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					MessageDialog.openError(shell, "BD Validdata", CONNEXION_IMPOSSIBLE_DB); //$NON-NLS-1$
					System.exit(0);
				}
			});
		}

		return validdata;
	}

	/**
	 * Exact string comparison, so these checks follow whatever getConnection or
	 * setPatientRecordDialectH2 stored, not the live connection.
	 */
	public static boolean isPatientRecordDialectPostgres() {
		return "ca.ralvivio.dossier.hibernate.dialect.PGDialect".equals(hibernateDialectPatientRecord); //$NON-NLS-1$
	}

	public static boolean isPostgresServer() {
		if (ptRecConnectionString != null && ptRecConnectionString.contains("127.0.0.1"))
			return true;
		else
			return false;
	}

	public static boolean isPatientRecordDialectH2() {
		return "ca.ralvivio.dossier.hibernate.dialect.H2Dialect".equals(hibernateDialectPatientRecord); //$NON-NLS-1$
	}

	/**
	 * Forces the H2 dialect name without touching the connection or type code, so later
	 * dialect-driven choices such as script suffix, backup method and closeDatabase follow H2.
	 */
	public static void setPatientRecordDialectH2()
	{
		hibernateDialectPatientRecord = "ca.ralvivio.dossier.hibernate.dialect.H2Dialect";
	}

	public static boolean isValiddataDialectH2() {
		return "ca.ralvivio.dossier.hibernate.dialect.H2Dialect".equals(hibernateDialectValiddata); //$NON-NLS-1$
	}

	/**
	 * Connects to the named database from the first entry of its list and returns the connection,
	 * or null on any failure after an error dialog. Along the way it records the URL, dialect,
	 * type code and paths in static fields, may create a missing database, and calls checkVersion
	 * on success, so the returned connection already has an up-to-date schema.
	 */
	private static Connection getConnection(String database) {
		Connection connection = null;
		Properties propsConnection = new Properties();

		// Starts as the localized text for "none" and is replaced by the chosen URL; the error
		// dialogs show it cut before the database name.
		String urlActif = Messages.getString("ConnectionFactory.aucun"); //$NON-NLS-1$
		Database lstBd = Database.getListDatabase(database);
		// Dialogs need a parent shell; when the plugin has none a new one is made, and if even
		// that throws (for example with no display) the method returns null before any progress or
		// connection work.
		shell = LibPlugin.getDefault().getShell();
		if(shell == null){
			try{
				shell = new Shell();
			}catch(Exception e1){
				return null;
			}
		}
		LoadingDialog.addProgression(1);
		// seule la premiere base de la liste est utilisee
		if (lstBd != null && lstBd.getDatabaseElements().length > 0) {
			// Only the first entry of the list is used; an empty or null list skips everything and
			// returns null with no dialog.
			DatabaseElement lstDatabases = lstBd.getDatabaseElements()[0];
			if (database.equals("patient_record")) {
				String cLabel = lstDatabases.getLabel().replaceAll("[ /-]", "");
				if (StringUtils.isEmpty(cLabel))
					cLabel = "settings";
				connectionLabel = cLabel + "/";
			}
			String url = ""; //$NON-NLS-1$
			try {
				String username = ""; //$NON-NLS-1$
				String password = ""; //$NON-NLS-1$
				String databaseDriver = null;
				// The type is a string parsed each time; a non-numeric value throws
				// NumberFormatException, which the outer catch turns into the "not accessible"
				// dialog.
				if (Integer.parseInt(lstDatabases.getType()) == DATABASE_TYPE_POSTGRES)
				{

					// The ssl property is set or removed per entry, so it matches the entry's own
					// setting.
					if (lstDatabases.isUseSSL()) {
						propsConnection.setProperty("ssl", "true");//$NON-NLS-1$ //$NON-NLS-2$
					} else {
						propsConnection.remove("ssl");//$NON-NLS-1$
					}
					username = "postgres"; //$NON-NLS-1$
					// The PostgreSQL password comes from decrypting a fixed value through
					// DesEncrypter; checkVersion repeats the same expression, so both places must
					// change together.
					password = DesEncrypter.decryptMe("KSmeapmDtIDGFqEiI1Rhew==", DesEncrypter.encryptMe("ENCRYPTION_KEY_PLACEHOLDER"), false); //$NON-NLS-1$
					if (use205)
						password = "PG_PASSWORD_PLACEHOLDER";
					String ipPortSep = ":"; //$NON-NLS-1$
					String portPathSep = "/"; //$NON-NLS-1$
					String databaseUrl = "jdbc:postgresql://"; //$NON-NLS-1$
					databaseDriver = "org.postgresql.Driver"; //$NON-NLS-1$
					postgresPortPtRec = lstDatabases.getPort();
					url = databaseUrl + lstDatabases.getIp() + ipPortSep + postgresPortPtRec + portPathSep + lstDatabases.getPath();
					// Only the two known database names update the per-database fields; another
					// name still gets a URL but leaves dialect, type and connection string
					// unchanged.
					if (database.equals(MEDOFFICE_DATABASE))//$NON-NLS-1$
					{
						databaseMedofficeType = Integer.parseInt(lstDatabases.getType());
						hibernateDialectPatientRecord = "ca.ralvivio.dossier.hibernate.dialect.PGDialect"; //$NON-NLS-1$
						ptRecConnectionString = url;
						urlActif = ptRecConnectionString;
					} else if (database.equals(VALIDDATA_DATABASE))//$NON-NLS-1$
					{
						databaseValiddataType = Integer.parseInt(lstDatabases.getType());
						hibernateDialectValiddata = "ca.ralvivio.dossier.hibernate.dialect.PGDialect"; //$NON-NLS-1$
						validdataConnectionString = url;
						urlActif = validdataConnectionString;
					}
					LoadingDialog.addProgression(1);
				} else if (Integer.parseInt(lstDatabases.getType()) == DATABASE_TYPE_H2) {
					// The H2 system properties are set before the first H2 driver use and not
					// again, since the counter stays above 0.
					if (h2ServerStarted == 0) {
						System.setProperty("h2.optimizeInList", "true");//$NON-NLS-1$ //$NON-NLS-2$
						System.setProperty("h2.cacheSizeDefault", "65536");//$NON-NLS-1$ //$NON-NLS-2$
						LoadingDialog.addProgression(1);
						h2ServerStarted++;
					}
					username = ""; //$NON-NLS-1$
					password = ""; //$NON-NLS-1$

					String ipPortSep = ":"; //$NON-NLS-1$
					String portPathSep = "/"; //$NON-NLS-1$
					String databaseUrl = "jdbc:h2:"; //$NON-NLS-1$
					databaseDriver = "org.h2.Driver"; //$NON-NLS-1$

					// Extra H2 settings are appended to the URL used for connecting;
					// ptRecConnectionString is stored without them below.
					String extraParams = getExtraParametersH2();

					if (database.equals(MEDOFFICE_DATABASE)) {
						hibernateDialectPatientRecord = "ca.ralvivio.dossier.hibernate.dialect.H2Dialect"; //$NON-NLS-1$	
						// Patient record H2 logs in as usernameDerby plus "h2"; validdata H2 keeps
						// the empty user and password set just above.
						username = usernameDerby + "h2"; //$NON-NLS-1$
						password = passwordDerby;
						databaseMedofficeType = Integer.parseInt(lstDatabases.getType());

						// The entry path is normalized in three steps: a path equal to the
						// database name in any case counts as empty, an empty path falls back to
						// LibPlugin.MEDOFFICE_HOME, and a path starting with "." is made absolute
						// under user.dir, so "./data/" becomes user.dir + "/./data/".
						ptRecDerbyH2Path = lstDatabases.getPath();
						if (ptRecDerbyH2Path.toLowerCase().equals(MEDOFFICE_DATABASE))//$NON-NLS-1$
							ptRecDerbyH2Path = ""; //$NON-NLS-1$
						ptRecDerbyH2Path = ptRecDerbyH2Path.trim().length() == 0 ? LibPlugin.MEDOFFICE_HOME : ptRecDerbyH2Path.trim();
						ptRecDerbyH2Path = ptRecDerbyH2Path.startsWith(".") ? System.getProperty("user.dir") + "/" + ptRecDerbyH2Path : ptRecDerbyH2Path;
						// With path /home/u/data/ and no extra parameter file this gives
						// jdbc:h2:/home/u/data/patient_record;DB_CLOSE_DELAY=-1.
						url = databaseUrl + ptRecDerbyH2Path + MEDOFFICE_DATABASE + extraParams;

						// The database counts as present if either file format exists, .h2.db or
						// .mv.db; the empty branch means nothing needs creating.
						if (new File(ptRecDerbyH2Path + MEDOFFICE_DATABASE + ".h2.db").exists() || //$NON-NLS-1$
								new File(ptRecDerbyH2Path + MEDOFFICE_DATABASE + ".mv.db").exists()) {//$NON-NLS-1$
						} else // doesn't exist
						{
							LoadingDialog.addProgression(1);
							// The user is asked on the UI thread whether to create the missing
							// database; OK sets the creation flag, Cancel only shows a warning and
							// the connection attempt below still takes place.
							Display.getDefault().syncExec(new Runnable() {
								public void run() {
									MessageBox msg = new MessageBox(shell, (SWT.ICON_QUESTION | SWT.OK | SWT.CANCEL));
									msg.setText(Messages.getString("ConnectionFactory.base_donnee_non_trouvee") + "(" + MEDOFFICE_DATABASE + ")"); //$NON-NLS-1$
									msg.setMessage(Messages.getString("ConnectionFactory.BD_plus_ds_dossier") + Messages.getString("ConnectionFactory.AbsenceBd")); //$NON-NLS-1$
									if (msg.open() != SWT.OK) {
										msg = new MessageBox(shell, (SWT.ICON_WARNING | SWT.OK));
										msg.setText(Messages.getString("ConnectionFactory.Avertissement")); //$NON-NLS-1$
										msg.setMessage(Messages.getString("ConnectionFactory.MedO_pas_fonctionner")); //$NON-NLS-1$
										msg.open();
									} else {
										createNewDatabasePatientRecord = true;
									}
								}
							});
							// Creation runs here, before the main connection below, and
							// createH2PatientRecord clears the flag when its script has run.
							if (createNewDatabasePatientRecord) {
								createH2PatientRecord(url, username, password, databaseDriver);
							}
						}
						// The stored connection string leaves out the extra parameters, while
						// urlActif keeps them for the error messages.
						ptRecConnectionString = databaseUrl + ptRecDerbyH2Path + MEDOFFICE_DATABASE;
						urlActif = databaseUrl + ptRecDerbyH2Path + MEDOFFICE_DATABASE + extraParams;

					} else if (database.equals(VALIDDATA_DATABASE)) {
						System.out.println("Starting H2 pour validdata");
						hibernateDialectValiddata = "ca.ralvivio.dossier.hibernate.dialect.H2Dialect"; //$NON-NLS-1$	
						databaseValiddataType = Integer.parseInt(lstDatabases.getType());

						validdataPath = lstDatabases.getPath();
						if (validdataPath.toLowerCase().equals(VALIDDATA_DATABASE))//$NON-NLS-1$
							validdataPath = ""; //$NON-NLS-1$
						validdataPath = validdataPath.trim().length() == 0 ? LibPlugin.MEDOFFICE_HOME : validdataPath.trim();
						validdataPath = validdataPath.startsWith(".") ? System.getProperty("user.dir") + "/" + validdataPath : validdataPath;

						// Same two-format presence test as for the patient record, applied under
						// validdataPath.
						if (new File(validdataPath + VALIDDATA_DATABASE + ".h2.db").exists() || //$NON-NLS-1$
								new File(validdataPath + VALIDDATA_DATABASE + ".mv.db").exists()) {//$NON-NLS-1$
						} else {// n'existe pas alors on va la creer
							// A missing validdata file is created without asking the user; the
							// creation itself runs after the URL is built below.
							LoadingDialog.setNote("Création de Validdata...");
							createNewDatabaseValiddata = true;
							if (!createNewDatabaseValiddata) {
								return null;
							}
						}
						// URL built from the normalized path, for example
						// jdbc:h2:/home/u/data/validdata;DB_CLOSE_DELAY=-1.
						url = databaseUrl + validdataPath + VALIDDATA_DATABASE + extraParams;
						validdataConnectionString = url;
						urlActif = validdataConnectionString;
						if (createNewDatabaseValiddata) {
							createH2Validdata(url, username, password, databaseDriver);
						}
					}

				}
				// The driver is loaded reflectively; when the type is neither 1 nor 4
				// databaseDriver is still null, Class.forName throws and the outer catch shows the
				// error dialog.
				Class.forName(databaseDriver).newInstance();
				LoadingDialog.addProgression(1);
				// The ten-second login timeout is a DriverManager-wide setting, so it also applies
				// to connections opened later elsewhere.
				DriverManager.setLoginTimeout(10);
				propsConnection.setProperty("user", username); //$NON-NLS-1$
				propsConnection.setProperty("password", password); //$NON-NLS-1$
				// PostgreSQL connections use the Properties object so that the ssl setting goes
				// along with the credentials.
				if (Integer.parseInt(lstDatabases.getType()) == DATABASE_TYPE_POSTGRES) {
					if (database.equals(VALIDDATA_DATABASE)) {
						try {
							connection = DriverManager.getConnection(url, propsConnection);
						} catch (Exception e1) {
							// Serveur local : on cree la bd
							if (url.contains("127.0.0.1")) {
								connection = createDatabasePostgres(lstDatabases.getPath(), username, password);
								if (connection == null)
									return null;
							} else {
								final String finalUrl = urlActif.substring(0, urlActif.indexOf(database));
								Display.getDefault().syncExec(new Runnable() {
									public void run() {
										MessageBox msg = new MessageBox(shell, (SWT.ICON_ERROR | SWT.OK));
										msg.setText(Messages.getString("ConnectionFactory.Avertissement")); //$NON-NLS-1$
										msg.setMessage(Messages.getString("ConnectionFactory.bdAyantUrl") + //$NON-NLS-1$
												finalUrl + Messages.getString("ConnectionFactory.non_accessible")); //$NON-NLS-1$
										msg.open();
									}
								});
								return null;
							}
						}

						LoadingDialog.addProgression(1);
					} else {
						try {
							// Recorded before the attempt so pg_dump has the database name even if
							// the connection fails and the database is created below.
							currentDatabaseName = lstDatabases.getPath();
							connection = DriverManager.getConnection(ptRecConnectionString, propsConnection);
						} catch (Exception e1) {
							// Same local-create or remote-report rule as the validdata branch,
							// tested on the patient record URL.
							if (ptRecConnectionString.contains("127.0.0.1")) {
								connection = createDatabasePostgres(lstDatabases.getPath(), username, password);
								if (connection == null)
									return null;
							} else {
								final String finalUrl = urlActif.substring(0, urlActif.indexOf(database));
								Display.getDefault().syncExec(new Runnable() {
									public void run() {
										MessageBox msg = new MessageBox(shell, (SWT.ICON_ERROR | SWT.OK));
										msg.setText(Messages.getString("ConnectionFactory.Avertissement")); //$NON-NLS-1$
										msg.setMessage(Messages.getString("ConnectionFactory.bdAyantUrl") + //$NON-NLS-1$
												finalUrl + Messages.getString("ConnectionFactory.non_accessible")); //$NON-NLS-1$
										msg.open();
									}
								});
								return null;
							}
						}
						LoadingDialog.addProgression(1);
					}
				} else {
					try {
						// Opening H2 may take long, so a timer adds one progress step per second
						// until it is cancelled at the end of this method; the null check keeps a
						// single timer alive.
						if (timeShowProgression == null) {
							timeShowProgression = new Timer();
							TimerTask task = new TimerTask() {
								public void run() {
									LoadingDialog.addProgression(1);
								}
							};
							timeShowProgression.scheduleAtFixedRate(task, 1000, 1000);
						}
						// When the .data.db file exists without .h2.db, an informational dialog is
						// queued with asyncExec, so the connection attempt below is not held up
						// waiting for it.
						if (database.equals(VALIDDATA_DATABASE) && isValiddataDialectH2()
								&& !new File(ptRecDerbyH2Path + VALIDDATA_DATABASE + ".h2.db").exists()
								&& new File(ptRecDerbyH2Path + VALIDDATA_DATABASE + ".data.db").exists()) {
							LoadingDialog.setNote("Optimisation de Validdata");
							Display.getDefault().asyncExec(new Runnable() {
								public void run() {
									MessageDialog.openInformation(shell, //
											"Optimisation de Validdata", //
											"La base de donn\ufffdes Validdata doit \ufffdtre optimis\ufffde. Cette proc\ufffddure peut prendre plusieurs minutes sans afficher de progression. \r\rIL EST TR\ufffdS IMPORTANT DE LAISSER LA PROC\ufffdDURE SE TERMINER. Votre patience est tr\ufffds appr\ufffdci\ufffde.");
								}
							});
						}
						if (database.equals(MEDOFFICE_DATABASE) && isPatientRecordDialectH2()
								&& !new File(ptRecDerbyH2Path + MEDOFFICE_DATABASE + ".h2.db").exists()
								&& new File(ptRecDerbyH2Path + MEDOFFICE_DATABASE + ".data.db").exists()) {
							LoadingDialog.setNote("Optimisation de Patient_record");
							Display.getDefault().asyncExec(new Runnable() {
								public void run() {
									MessageDialog.openInformation(shell, //
											"Optimisation de Patient_record", //
											"La base de donn\ufffdes Patient_record doit \ufffdtre optimis\ufffde. Cette proc\ufffddure peut prendre plusieurs minutes sans afficher de progression. \r\rIL EST TR\ufffdS IMPORTANT DE LAISSER LA PROC\ufffdDURE SE TERMINER. Votre patience est tr\ufffds appr\ufffdci\ufffde.");
								}
							});
						}
						// H2 connections take the user and password directly; the Properties
						// object is not used on this path.
						connection = DriverManager.getConnection(url, username, password);
					} catch (Exception ee) {
						// Failures here are printed and leave connection null; the message is then
						// checked for the one case recovered below.
						System.out.println(ee.getMessage());
						//H2
						if (ee.getMessage().toLowerCase().startsWith("role public already exists")
								&& Integer.parseInt(lstDatabases.getType()) == DATABASE_TYPE_H2 && database.equals(VALIDDATA_DATABASE)) {
							// For validdata on H2, "role public already exists" makes the code
							// delete the validdata files and run the creation script again.
							System.out.println(ee.getMessage() + "...  Je vais effacer la bd");
							deleteValidH2();
							// createH2Validdata closes its own connection and returns null, so
							// connection stays null and the version check below is skipped for
							// this attempt.
							connection = createH2Validdata(url, username, password, databaseDriver);
						}
					}
				}
				// A version check failure throws into the outer catch, which shows the error
				// dialog and returns null instead of the connection.
				if (connection != null) {
					checkVersion(connection, database, propsConnection);
				} else {
					System.err.println("CONNEXION NULL -- NE PEUT LANCER CHECKVERSION !!!! - " + database);
				}

				// Each URL is cut at its first ';' so the settings are hidden; a validdata URL
				// jdbc:h2:/d/validdata;DB_CLOSE_DELAY=-1 is shown as jdbc:h2:/d/validdata.
				allConnectionString = MEDOFFICE_DATABASE + " : " + ((ptRecConnectionString.indexOf(";") > -1) ? //$NON-NLS-1$
						ptRecConnectionString.substring(0, ptRecConnectionString.indexOf(";")) : ptRecConnectionString) + '\r' + //$NON-NLS-1$
						VALIDDATA_DATABASE + " : " + ((validdataConnectionString.indexOf(";") > -1) ? //$NON-NLS-1$
								validdataConnectionString.substring(0, validdataConnectionString.indexOf(";")) : validdataConnectionString); //$NON-NLS-1$

			} catch (Exception e) {
				// Any exception from parsing, driver loading, connecting or checkVersion ends here
				// with a log entry and a dialog, and the method returns null.
				LibPlugin.log("Erreur", e);
				System.out.println("urlActif = " + urlActif);
				int urlEnd = urlActif.indexOf(database);
				// If the database name is not in urlActif, for example while it still holds the
				// "none" text, the whole string is shown.
				final String finalUrl = urlEnd > -1 ? urlActif.substring(0, urlEnd) : urlActif;
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						MessageBox msg = new MessageBox(shell, (SWT.ICON_ERROR | SWT.OK));
						msg.setText(Messages.getString("ConnectionFactory.Avertissement")); //$NON-NLS-1$
						msg.setMessage(Messages.getString("ConnectionFactory.bdAyantUrl") + //$NON-NLS-1$
								finalUrl + Messages.getString("ConnectionFactory.non_accessible")); //$NON-NLS-1$
						msg.open();
					}
				});
				connection = null;
			}
		}
		// Stops the per-second progress timer and clears the field so the next H2 connection
		// starts a new one.
		if (timeShowProgression != null) {
			timeShowProgression.cancel();
			timeShowProgression = null;
		}
		return connection;
	}//getConnection

	/**
	 * Shared progress timer for slow H2 opens; null when no connection is being opened.
	 */
	static Timer timeShowProgression = null;

	/**
	 * Returns ";DB_CLOSE_DELAY=-1" plus the contents of extraparamh2.txt when that file exists and
	 * is non-empty. The contents are appended verbatim, so they must begin with ';': a file
	 * holding ";TRACE_LEVEL_FILE=0" gives ";DB_CLOSE_DELAY=-1;TRACE_LEVEL_FILE=0".
	 */
	public static String getExtraParametersH2() {
		String extraParams = ";DB_CLOSE_DELAY=-1";
		if (new File(LibPlugin.MEDO_PATH + "/extraparamh2.txt").exists()) {
			String extraParam = StrUtils.getFileToString(LibPlugin.MEDO_PATH + "/extraparamh2.txt");
			if (StringUtils.isNotEmpty(extraParam))
				extraParams += extraParam;
		}
		return extraParams;
	}

	/**
	 * Connecting to the H2 URL creates the database file, then the bundled validdata creation
	 * script is run through DatabaseUtil.askMultipleQuery. The connection is closed and null is
	 * returned, so callers must connect again to use the new database.
	 */
	private static Connection createH2Validdata(String url, String username, String password, String databaseDriver) throws InstantiationException,
			IllegalAccessException, ClassNotFoundException, SQLException {
		Class.forName(databaseDriver).newInstance();
		Connection connection = DriverManager.getConnection(url, username, password);
		LoadingDialog.addProgression(1);
		DatabaseUtil.askMultipleQuery("H2DatabaseCreationScript_validdata.sql", connection);

		LoadingDialog.addProgression(1);
		createNewDatabaseValiddata = false;
		connection.close();
		connection = null;
		return connection;
	}

	/**
	 * Creates the H2 patient record the same way from its creation script, then registers five SQL
	 * aliases bound to Java functions. The aliases share one try block, so the first failing one
	 * is logged and the rest are not created. Returns null after closing.
	 */
	private static Connection createH2PatientRecord(String url, String username, String password, String databaseDriver) throws InstantiationException,
			IllegalAccessException, ClassNotFoundException, SQLException {
		Class.forName(databaseDriver).newInstance();
		System.out.println("databaseDriver = " + databaseDriver + ", url = " + url);
		Connection connection = DriverManager.getConnection(url, username, password);
		LoadingDialog.addProgression(1);
		DatabaseUtil.askMultipleQuery("H2DatabaseCreationScriptClear.sql", connection);
		LoadingDialog.addProgression(1);
		Statement stat = connection.createStatement();

		try {
			stat.execute("CREATE ALIAS get_code_count FOR \"ca.ralvivio.Fonctions.get_code_count\" ");
			stat.execute("CREATE ALIAS get_code_hcount FOR \"ca.ralvivio.Fonctions.get_code_hcount\" ");
			stat.execute("CREATE ALIAS nextvalh2 FOR \"ca.ralvivio.Fonctions.nextval\" ");
			stat.execute("CREATE ALIAS currvalh2 FOR \"ca.ralvivio.Fonctions.currval\" ");
			stat.execute("CREATE ALIAS modnextval FOR \"ca.ralvivio.Fonctions.modnextval\" ");

		} catch (Exception e) {
			LibPlugin.log("Erreur", e);
		}

		createNewDatabasePatientRecord = false;
		connection.close();
		connection = null;
		return connection;
	} //createH2PatientRecord

	/**
	 * Reads version_valid from the first row of validdata's global preferences; returns the empty
	 * string when there is no row or an SQLException occurs. Getting the connection may end the
	 * process if validdata is not usable.
	 */
	public static String getVersionValid() {
		String version_valid = ""; //$NON-NLS-1$
		Statement statement;
		try {
			Connection conn = getConnectionValiddata(true);
			if (conn != null) {

				statement = conn.createStatement();
				ResultSet result = statement.executeQuery("select version_valid from preferences.global_preferences"); //$NON-NLS-1$
				if (result.next()) {
					version_valid = result.getString(1);
				} else
					System.out.println("Pas de pref version_valid...");
				statement.close();
				result.close();
			}
		} catch (SQLException e) {
			LibPlugin.log("Erreur", e);
		}
		return version_valid;
	}//getVersionValid

	/**
	 * Blanks version_valid to a single space in every row. The result is Statement.execute's flag,
	 * which JDBC sets to false when the statement yields an update count rather than a result set.
	 */
	public static boolean deleteVersionValid() {
		boolean ok = false;
		Statement statement;
		try {
			statement = getConnectionValiddata(true).createStatement();
			ok = statement.execute("update preferences.global_preferences set version_valid =' '"); //$NON-NLS-1$
			statement.close();
		} catch (SQLException e) {
			LibPlugin.log("Erreur", e);

		}
		return ok;
	}

	/**
	 * Writes v into version_valid of every row; binding it as a parameter lets any text be stored
	 * without quoting it by hand.
	 */
	public static boolean setVersionValid(String v) {
		boolean ok = false;
		PreparedStatement statement;
		try {
			statement = getConnectionValiddata(true).prepareStatement("update preferences.global_preferences set version_valid = ?"); //$NON-NLS-1$
			statement.setString(1, v);
			ok = statement.execute();
			statement.close();
		} catch (SQLException e) {
			LibPlugin.log("Erreur", e);

		}
		return ok;
	}

	/**
	 * Copy of the stored time_before_update, set to 1 while checkVersion applies patient record
	 * updates and reset to 0 when it finishes; isDoingAnUpdate reports whether it is nonzero.
	 */
	private static int timeBeforeUpdate = 0;

	public static boolean isDoingAnUpdate()
	{
		if (timeBeforeUpdate != 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Reads the stored schema version and, for the patient record, the update-in-progress flag,
	 * then applies the script sections between the stored and needed versions on a second
	 * connection and writes the new version. Returns true when an update was attempted, false when
	 * a script step reports failure or nothing was due. A patient record newer than the program
	 * makes the workbench close.
	 */
	public static boolean checkVersion(Connection connection, String database, Properties propsConnection) throws Exception {
		boolean changed = false;
		if (propsConnection == null)
			propsConnection = new Properties();
		int neededVersion = 0;
		// Credentials for the separate update connection are rebuilt from the type codes set by
		// getConnection, so getConnection must have run for this database first.
		String url = "", uesrName = "", password = "";
		List<String> firstProcToExec = new ArrayList<String>();

		if (database.equals("patient_record")) {
			neededVersion = PATIENT_RECORD_VERSION;
			url = ptRecConnectionString;
			uesrName = (databaseMedofficeType == DATABASE_TYPE_POSTGRES) ? "postgres" : usernameDerby;
			password = (databaseMedofficeType == DATABASE_TYPE_POSTGRES) ? DesEncrypter.decryptMe("KSmeapmDtIDGFqEiI1Rhew==",
					DesEncrypter.encryptMe("ENCRYPTION_KEY_PLACEHOLDER"), false) : passwordDerby;
			if (use205)
				password = "PG_PASSWORD_PLACEHOLDER";
			if (databaseMedofficeType == DATABASE_TYPE_POSTGRES)
				firstProcToExec.add("SET search_path TO public");
			if (databaseMedofficeType == DATABASE_TYPE_H2) {
				uesrName = usernameDerby + "h2";
				password = passwordDerby;
			}
		} else if (database.equals("validdata")) {
			neededVersion = VALIDDATA_VERSION;
			url = validdataConnectionString;
			uesrName = (databaseValiddataType == DATABASE_TYPE_POSTGRES) ? "postgres" : "";
			password = (databaseValiddataType == DATABASE_TYPE_POSTGRES) ? DesEncrypter.decryptMe("KSmeapmDtIDGFqEiI1Rhew==",
					DesEncrypter.encryptMe("ENCRYPTION_KEY_PLACEHOLDER"), false) : "";
			if (databaseValiddataType == DATABASE_TYPE_POSTGRES)
				firstProcToExec.add("SET search_path TO public");
			if (databaseValiddataType == DATABASE_TYPE_H2) {
				uesrName = "";
				password = "";
			}

		}

		if (firstProcToExec.size() > 0) {
			for (String ss : firstProcToExec) {
				try {
					Statement statement = connection.createStatement();
					statement.execute(ss);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}

		Statement statement = connection.createStatement();
		ResultSet result = null;
		int version;
		try {
			// Newer schemas keep the version in aversion; when that query fails the older version
			// column is read instead. A missing row leaves version at 0.
			result = statement.executeQuery("select aversion from preferences.global_preferences"); // $NON-NLS-1$
			LoadingDialog.addProgression(1);
			version = 0;
			if (result.next()) {
				version = result.getInt(1);
			} else
				System.out.println("Pas de pref globales...");
		} catch (Exception e1) {
			result = statement.executeQuery("select version from preferences.global_preferences"); // $NON-NLS-1$
			LoadingDialog.addProgression(1);
			version = 0;
			if (result.next()) {
				version = result.getInt(1);
			} else
				System.out.println("Pas de pref globales...");
		} finally {
			statement.close();
			if (result != null)
				result.close();
		}

		timeBeforeUpdate = 0;
		// time_before_update is read only for the patient record and only past version 7.
		if (version > 7 && database.equals(MEDOFFICE_DATABASE)) {
			statement = connection.createStatement();
			result = statement.executeQuery("select time_before_update from preferences.global_preferences"); // $NON-NLS-1$
			if (result.next()) {
				timeBeforeUpdate = result.getInt(1);
			}
			statement.close();
			result.close();
		}

		LoadingDialog.addProgression(1);
		// A nonzero flag means an update looks under way elsewhere: confirming closes the
		// workbench asynchronously, cancelling resets the flag to 0 and startup goes on.
		if (timeBeforeUpdate > 0) {
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					if (MessageDialog.openConfirm(shell, MISE_A_JOUR, LE_PROGRAMME_EST_EN_COURS_DE_MISE_A_JOUR)) {
						Display.getDefault().asyncExec(new Runnable() {
							public void run() {
								LibPlugin.getDefault().getWorkbench().close();
							}
						});
					} else {
						try {
							Statement statement = connection.createStatement();
							statement.executeUpdate("update preferences.global_preferences set time_before_update=0"); //$NON-NLS-1$
							statement.close();
						} catch (Exception e) {
							LibPlugin.log("erreur", e);
						}
					}
				}
			});
		}

		LoadingDialog.addProgression(1);
		if (version < neededVersion && database.equals("patient_record")) {
			changed = true;
			// Beyond version 7 the update dialog is opened first, on the UI thread, with the
			// current connection.
			if (version > 7) {
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						DatabaseUpdateDialog dialog = new DatabaseUpdateDialog();
						dialog.start(shell, connection);
					}
				});
			}
			LoadingDialog.setNote(MISE_A_JOUR_BD);
			timeBeforeUpdate = 1;
			List<String> requests = null;
			requests = getRequests(version, neededVersion, database);
			// Progress restarts at zero; each request then advances it by 100 divided by the
			// request count plus one, so 9 requests advance it by 10 each.
			LoadingDialog.setMustRestartAtZero(true);
			LoadingDialog.addProgression(100);
			int prog = 100 / (requests.size() + 1);

			propsConnection.setProperty("user", uesrName); //$NON-NLS-1$
			propsConnection.setProperty("password", password); //$NON-NLS-1$

			// Updates run on their own connection opened with the stored URL and the credentials
			// chosen above.
			Connection connForUpdate = DriverManager.getConnection(url, propsConnection);
			boolean scriptOk = true;
			for (int i = 0; i < requests.size(); i++) {
				Statement updateStatement = null;
				try {
					String strLine = requests.get(i);
					System.out.println("Requete patient_Record: " + strLine); //$NON-NLS-1$
					LoadingDialog.addProgression(prog);
					// A line starting with "$DO:" names a class implementing IScript; it is
					// instantiated and its doit result decides whether the update goes on.
					if (strLine.startsWith("$DO:")) {
						IScript script = (IScript) Class.forName(strLine.substring(4).trim()).newInstance();
						scriptOk = script.doit(connForUpdate, true);
					} else {
						updateStatement = connForUpdate.createStatement();
						updateStatement.execute(strLine);
					}
				} catch (final SQLException e)
				{
					LibPlugin.log("Erreur", e);
				} finally {
					try {
						if (updateStatement != null)
							updateStatement.close();
					} catch (Exception e) {
						LibPlugin.log("Erreur", e);
					}
				}
				// A script that returns false stops the update at once; the new version is not
				// written and false is returned.
				if (!scriptOk) {
					return scriptOk;
				}
			}
			connForUpdate.close();

			// After all requests, the in-progress flag is cleared and the needed version written
			// through the original connection.
			if (database.equals("patient_record")) {
				statement = connection.createStatement();
				statement.executeUpdate("update preferences.global_preferences set time_before_update=0"); //$NON-NLS-1$
				statement.close();
			}
			if (!connection.isClosed()) {
				statement = connection.createStatement();
				statement.executeUpdate("update preferences.global_preferences set aversion=" + neededVersion); //$NON-NLS-1$
				statement.close();
			}
			LoadingDialog.addProgression(5);
		} else if (version > neededVersion && database.equals("patient_record")) {
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					MessageDialog.openError(shell, MISE_A_JOUR, LE_PROGRAMME_NECESSITE_UNE_MISE_A_JOUR);
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							LibPlugin.getDefault().getWorkbench().close();
						}
					});
				}
			});
		}
		else if (version < neededVersion && database.equals("validdata")) {
			changed = true;

			List<String> requests = null;
			requests = getRequests(version, neededVersion, database);
			Connection connForUpdate = DriverManager.getConnection(url, uesrName, password);
			LoadingDialog.addProgression(1);

			boolean scriptOk = true;
			for (int i = 0; i < requests.size(); i++) {
				Statement updateStatement = null;
				try {
					String strLine = requests.get(i);
					System.out.println("Requete ValidData: " + strLine); //$NON-NLS-1$
					if (strLine.startsWith("$DO:")) {
						IScript script = (IScript) Class.forName(strLine.substring(4).trim()).newInstance();
						scriptOk = script.doit(connForUpdate, true);
					} else {
						updateStatement = connForUpdate.createStatement();
						updateStatement.execute(strLine);
					}
					LoadingDialog.addProgression(1);
				} catch (final SQLException e) {
					LibPlugin.log("Erreur", e);
				} finally {
					try {
						if (updateStatement != null)
							updateStatement.close();
					} catch (Exception e) {
						LibPlugin.log("Erreur", e);
					}
				}
				if (!scriptOk) {
					return scriptOk;
				}
			}
			if (!connForUpdate.isClosed()) {
				statement = connForUpdate.createStatement();
				statement.executeUpdate("update preferences.global_preferences set aversion=" + neededVersion); //$NON-NLS-1$
				statement.close();
			}
			LoadingDialog.addProgression(1);
			connForUpdate.close();
		}
		timeBeforeUpdate = 0;
		return changed;
	}//checkversion

	/**
	 * Reads the bundled update script update_<database>_<dialect>.sql and returns its statements
	 * for versions after currentVersion up to neededVersion, one per line. Collection starts at
	 * the first "--VERSION=" marker at or above currentVersion + 1, without emitting that marker;
	 * later markers become statements that store their version, and the marker equal to
	 * neededVersion + 1 stops reading.
	 */
	private static List<String> getRequests(int currentVersion, int neededVersion, String database) throws Exception {
		InputStreamReader reader = null;
		String sqlfile = null;
		BufferedReader bufferReader = null;
		List<String> requests = new ArrayList<String>();
		try {
			String line;
			String dialect = "";
			if (database.equals("patient_record")) {
				if (isPatientRecordDialectH2())
					dialect = "_h2";
				else
					dialect = "_pg";
			} else if (database.equals("validdata")) {
				if (isValiddataDialectH2())
					dialect = "_h2";
				else
					dialect = "_pg";
			}
			sqlfile = "update_" + database + dialect + ".sql"; //$NON-NLS-1$ //$NON-NLS-2$
			// The script is loaded as a class-path resource next to DossierDatabasePlugin; if it
			// is missing the reader creation throws, the error is logged and an empty list is
			// returned.
			reader = new InputStreamReader(DossierDatabasePlugin.class.getResourceAsStream(sqlfile));
			bufferReader = new BufferedReader(reader);
			line = bufferReader.readLine();
			boolean started = false;
			while (line != null) {
				if (!started) {
					if (line.startsWith("--VERSION=") && //$NON-NLS-1$
							Integer.parseInt(line.substring(10).trim()) >= (currentVersion + 1)) {
						started = true;
					}
				} else {
					if (line.startsWith("--VERSION=")) {//$NON-NLS-1$
						if (Integer.parseInt(line.substring(10).trim()) == neededVersion + 1) {
							started = false;
							break;
						}
						line = "update preferences.global_preferences set aversion=" + line.substring(10).trim(); //$NON-NLS-1$

						requests.add(line);
					} else if (!line.startsWith("--")) { //$NON-NLS-1$
						if (StringUtils.right(line, 1).equals(";")) {
							line = StringUtils.substringBeforeLast(line, ";");
						}
						requests.add(line);
					}
				}
				line = bufferReader.readLine();
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur : " + sqlfile, e);
		} finally {
			try {
				if (bufferReader != null)
					bufferReader.close();
				if (reader != null)
					reader.close();
			} catch (Exception e) {
				LibPlugin.log("Erreur", e);
			}
		}
		return requests;
	}

	public static String getAllConnectionString() {
		return allConnectionString;
	}

	public static String getHibernateDialectPatientRecord() {
		return hibernateDialectPatientRecord;
	}

	public static String getHibernateDialectValiddata() {
		return hibernateDialectValiddata;
	}

	/**
	 * For the H2 dialect only, closes the validdata connection and deletes each regular file in
	 * validdataPath whose name contains "validdata"; subdirectories with that name are left in
	 * place.
	 */
	public static void deleteValidH2() {

		if (isValiddataDialectH2()) {
			try {
				if (validdata != null)
					validdata.close();
			} catch (SQLException e) {
			}
			String[] validFiles = new File(validdataPath).list();

			for (String element : validFiles) {
				if (element.indexOf("validdata") != -1)//$NON-NLS-1$
				{
					File validDir = new File(validdataPath + element);
					if (validDir.isFile())
						ca.ralvivio.dossier.lib.LibPlugin.deleteDirectory(validDir);
				}
			}
		}
	}//deleteValidH2

	public static String lastH2BackupName = "";

	/**
	 * Writes the H2 patient record as a compressed SQL script encrypted with passwordDerby to
	 * backupDir plus ".backup", remembered in lastH2BackupName. Quotes in the name are doubled for
	 * the SQL literal, so "/b/o'k" becomes '/b/o''k.backup'. Returns true unless an SQLException
	 * occurs, whose message goes into rep.
	 */
	public static boolean h2BackUpDatabase(String backupDir, Dialog.ReponseObjet rep) {
		String sqlstmt = ""; //$NON-NLS-1$
		boolean ok = false;
		lastH2BackupName = backupDir + ".backup";
		sqlstmt = "SCRIPT TO '" + lastH2BackupName.replace("'", "''") + "' COMPRESSION DEFLATE CIPHER XTEA PASSWORD '" + passwordDerby + "'"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		try {
			CallableStatement cs;
			cs = patientRecord.prepareCall(sqlstmt);
			ok = cs.execute();
			cs.close();
			ok = true;
		} catch (SQLException e) {
			rep.setMsg("H2 BackUp Database - ERREUR\r" + e.getMessage());
		}
		return ok;
	}

	private static boolean postgresBackUpDatabase(String backupDirectory, Dialog.ReponseObjet rep) {
		boolean mkDirsOk = true;
		boolean ok = false;
		if (!new File(backupDirectory).exists())
			mkDirsOk = new File(backupDirectory).mkdirs();

		if (!mkDirsOk) {
			String msg = "Postgres BackUp Database - ERREUR\rN'a pas pu creer le dir " + backupDirectory;
			rep.setMsg(msg);
			return false;
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HH'H'mm"); //$NON-NLS-1$
		String backupName = "PTREC__" + dateFormat.format(new Date()) + ".backup"; //$NON-NLS-1$ //$NON-NLS-2$

		String pgPath = null;
		try {
			pgPath = getPostgresPath();
		} catch (Exception e) {
			rep.setMsg("Postgres BackUp Database - ERREUR\r" + e.getMessage());
		}
		if (pgPath != null) {
			String pgDump = "/pg_dump";//$NON-NLS-1$
			String ext = LibPlugin.ON_WIN ? ".exe" : "";//$NON-NLS-1$ //$NON-NLS-2$
			// Tool layouts differ: when pg_dump is not directly in the found path, its bin
			// subdirectory is tried.
			if (!new File(pgPath + pgDump + ext).exists()) {
				pgDump = "/bin/pg_dump";//$NON-NLS-1$
			}
			String[] command = { pgPath + pgDump + ext, "-h", "127.0.0.1", "-p", postgresPortPtRec, "-U", "postgres", "-F", "c", "-b", "-v", "-f", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
					backupDirectory + "/" + backupName, currentDatabaseName }; //$NON-NLS-1$
			ok = LibPlugin.getDefault().doProcess(command, true);
		}
		return ok;
	}

	/**
	 * Calls SYSCS_UTIL.SYSCS_DISABLE_LOG_ARCHIVE_MODE with argument 1 on the patient record
	 * connection; an SQLException is only logged.
	 */
	private static void derbyDisableLogArchiveMode() {
		CallableStatement cs;
		try {
			cs = patientRecord.prepareCall("CALL SYSCS_UTIL.SYSCS_DISABLE_LOG_ARCHIVE_MODE(?)"); //$NON-NLS-1$
			cs.setInt(1, 1);
			cs.execute();
			cs.close();
		} catch (SQLException e) {
			LibPlugin.log("Erreur", e);
		}
	}

	/**
	 * Same procedure call on the validdata connection.
	 */
	private static void derbyDisableLogArchiveModeValiddata() {
		CallableStatement cs;
		try {
			cs = ConnectionFactory.validdata.prepareCall("CALL SYSCS_UTIL.SYSCS_DISABLE_LOG_ARCHIVE_MODE(?)"); //$NON-NLS-1$
			cs.setInt(1, 1);
			cs.execute();
			cs.close();
		} catch (SQLException e) {
			LibPlugin.log("Erreur", e);
		}
	}

	/**
	 * Replaces the cached patient record connection; the previous one is not closed here.
	 */
	public static void setPatientRecord(Connection patientRecord) {
		ConnectionFactory.patientRecord = patientRecord;
	}

	public static final String getPtRecConnectionString() {
		return ptRecConnectionString;
	}

	public static int getDatabaseMedofficeType() {
		return databaseMedofficeType;
	}

	public static int getDatabaseValiddataType() {
		return databaseValiddataType;
	}

	/**
	 * For the H2 patient record only: forces a synchronized checkpoint, then SHUTDOWN COMPACT,
	 * then waits two seconds. The wait also happens when the connection was already closed.
	 */
	public static void closeDatabase() {
		if (isPatientRecordDialectH2()) {
			if (patientRecord != null)
				try {
					if (!patientRecord.isClosed()) {

						// Pour sauver sur le disque
						String sqlstmt = "CHECKPOINT SYNC";
						CallableStatement cs = patientRecord.prepareCall(sqlstmt); //$NON-NLS-1$
						cs.execute();
						cs.close();
						sqlstmt = "SHUTDOWN COMPACT"; //$NON-NLS-1$
						cs = patientRecord.prepareCall(sqlstmt); //$NON-NLS-1$
						cs.execute();
						cs.close();
					}
					try {
						// laisser le temps ...
						Thread.sleep(2000);
					} catch (InterruptedException ioe) {
					}
				} catch (SQLException e) {
					LibPlugin.log("Erreur", e);
				}
		}
	}//closeDatabase

	/**
	 * Backs up the patient record into the backupPath preference plus a yyyyMMdd_HH'H'mm
	 * timestamp, joined with no separator, choosing the H2 or PostgreSQL method by dialect. An
	 * empty preference skips the backup; any unsuccessful outcome, including that one, shows an
	 * alert with the collected messages.
	 */
	public static boolean dobackupLocal() {
		boolean succes = false;
		IPreferenceStore store = LibPlugin.getDefault().getPreferenceStore();
		String path = store.getString("backupPath");//$NON-NLS-1$
		String errMsg = "";
		Dialog.ReponseObjet repO = new Dialog.ReponseObjet();
		if (path == null || path.length() == 0) {
		} else {
			if (!new File(path).exists())
				new File(path).mkdirs();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HH'H'mm"); //$NON-NLS-1$
			String backupDirectory = path + dateFormat.format(new Date());
			if (ConnectionFactory.isPatientRecordDialectH2()) {
				try {
					succes = ConnectionFactory.h2BackUpDatabase(backupDirectory, repO);
				} catch (Exception e) {
					errMsg = repO.getMsg() + '\r' + e.getMessage();
				}
			} else if (ConnectionFactory.isPatientRecordDialectPostgres()) {
				try {
					succes = ConnectionFactory.postgresBackUpDatabase(backupDirectory, repO);
				} catch (Exception e) {
					errMsg = repO.getMsg() + '\r' + e.getMessage();
				}
			}
		}//else

		if (!succes)
			Dialog.infoAlert(repO.getMsg() + '\r' + errMsg);
		return succes;
	}//dobackupLocal()

	public final static int getPATIENT_RECORD_VERSION() {
		return PATIENT_RECORD_VERSION;
	}

	/**
	 * Runs the SYSCS_UTIL.SYSCS_COMPRESS_TABLE procedure with third argument 0 on every listed
	 * schema and table of the patient record, under the workbench progress service without forking
	 * or cancelling, so the UI thread is busy until it ends.
	 */
	public static void doCompressTables() {

		IRunnableWithProgress runnable = new RunnableWithProgress() {
			@Override
			public void run(IProgressMonitor progression) throws InvocationTargetException, InterruptedException {
				List<String[]> tables = new ArrayList<String[]>();
				String schema = "APPOINTMENT";
				tables.add(new String[] { schema, "APPOINTMENT" });
				tables.add(new String[] { schema, "APPOINTMENT_DATE" });
				tables.add(new String[] { schema, "APPOINTMENT_DATE_TEMPLATE" });
				tables.add(new String[] { schema, "APPOINTMENT_DATE_WEEK_TEMPLATE" });
				tables.add(new String[] { schema, "APPOINTMENT_PERIOD" });
				tables.add(new String[] { schema, "APPOINTMENT_WEEK_TEMPLATE" });
				tables.add(new String[] { schema, "PATIENT_RECALL" });
				tables.add(new String[] { schema, "TYPE_APPOINTMENT" });
				schema = "DX";
				tables.add(new String[] { schema, "ALLERGY_SEVERITY" });
				tables.add(new String[] { schema, "ALLERGY_TYPE" });
				tables.add(new String[] { schema, "DIAGNOSTIC_LIST" });
				schema = "ENCOUNTER";
				tables.add(new String[] { schema, "ALLERGY" });
				tables.add(new String[] { schema, "DIAGNOSTIC" });
				tables.add(new String[] { schema, "ENCOUNTER" });
				tables.add(new String[] { schema, "ENCOUNTER_ANCHOR" });
				tables.add(new String[] { schema, "ENCOUNTER_FACTURATION" });
				tables.add(new String[] { schema, "ENCOUNTER_IMAGE" });
				tables.add(new String[] { schema, "ENCOUNTER_NOTE" });
				tables.add(new String[] { schema, "ENCOUNTER_OBJECT_SEEN" });
				tables.add(new String[] { schema, "ENCOUNTER_TYPE" });
				tables.add(new String[] { schema, "FAMILY_HISTORY" });
				tables.add(new String[] { schema, "IMMUNIZATION" });
				tables.add(new String[] { schema, "LIFE_HABIT" });
				tables.add(new String[] { schema, "SURGERY" });
				tables.add(new String[] { schema, "CONSULTATION" });
				schema = "EXAMINATION";
				tables.add(new String[] { schema, "BLOOD_PRESSURE" });
				tables.add(new String[] { schema, "BODY_TEMPERATURE" });
				tables.add(new String[] { schema, "FREQUENCY" });
				tables.add(new String[] { schema, "MEASUREMENT" });
				tables.add(new String[] { schema, "PHYSICAL_EXAMINATION" });
				schema = "FACILITY";
				tables.add(new String[] { schema, "DEPARTMENT" });
				tables.add(new String[] { schema, "DEPARTMENT_FACTURATION" });
				tables.add(new String[] { schema, "HEALTH_CARE_FACILITY" });
				schema = "MEDICATION";
				tables.add(new String[] { schema, "BASE_DRUG" });
				tables.add(new String[] { schema, "DRUG" });
				tables.add(new String[] { schema, "DRUG_FREQUENCY" });
				tables.add(new String[] { schema, "DRUG_PROTOCOL" });
				tables.add(new String[] { schema, "DRUG_STRENGTH" });
				tables.add(new String[] { schema, "MEDICATION" });
				tables.add(new String[] { schema, "MEDICATION_ALERT" });
				tables.add(new String[] { schema, "MEDICATION_ALERT_DRUG" });
				tables.add(new String[] { schema, "MEDICATION_ALERT_USER" });
				tables.add(new String[] { schema, "PRESCRIPTION" });
				tables.add(new String[] { schema, "PROTOCOL" });
				schema = "NOTE";
				tables.add(new String[] { schema, "NOTE" });
				tables.add(new String[] { schema, "NOTE_VALUE" });
				schema = "PERSON";
				tables.add(new String[] { schema, "ADDRESS" });
				tables.add(new String[] { schema, "CITIZENSHIP" });
				tables.add(new String[] { schema, "CITY" });
				tables.add(new String[] { schema, "CONTACT_INFORMATION" });
				tables.add(new String[] { schema, "COUNTRY" });
				tables.add(new String[] { schema, "DISABILITY_CODE" });
				tables.add(new String[] { schema, "EMPLOYEE" });
				tables.add(new String[] { schema, "PARENT" });
				tables.add(new String[] { schema, "PATIENT" });
				tables.add(new String[] { schema, "PATIENT_DRUG_STORE" });
				tables.add(new String[] { schema, "PATIENT_FACILITY" });
				tables.add(new String[] { schema, "PATIENT_IMAGE" });
				tables.add(new String[] { schema, "PATIENT_IMAGE_PROFESSIONNAL" });
				tables.add(new String[] { schema, "PERSON" });
				tables.add(new String[] { schema, "PROFESSIONNAL" });
				tables.add(new String[] { schema, "PROFESSIONNAL_FACTURATION" });
				tables.add(new String[] { schema, "PROVINCE" });
				tables.add(new String[] { schema, "SPECIALITE" });
				tables.add(new String[] { schema, "SPECIAL_FACILITY" });
				schema = "PREFERENCES";
				tables.add(new String[] { schema, "BILLED_PROFESSIONALS" });
				tables.add(new String[] { schema, "COMPLETION_PROPOSAL" });
				tables.add(new String[] { schema, "COMPLETION_PROPOSAL_TYPE" });
				tables.add(new String[] { schema, "GLOBAL_PREFERENCES" });
				tables.add(new String[] { schema, "GMF" });
				tables.add(new String[] { schema, "PATIENT_HTML_PREFERENCE" });
				tables.add(new String[] { schema, "PATIENT_LIST_PREFERENCE" });
				tables.add(new String[] { schema, "PROFESSIONNAL_APPOINTMENT_PREFERENCES" });
				tables.add(new String[] { schema, "SECURITE" });
				tables.add(new String[] { schema, "THEME" });
				tables.add(new String[] { schema, "USER_PREFERENCES" });
				tables.add(new String[] { schema, "WEB_LINKS" });
				schema = "PUBLIC";
				tables.add(new String[] { schema, "ARCHIVE_DPACTE" });
				tables.add(new String[] { schema, "CODEMAXLST" });
				tables.add(new String[] { schema, "CODE_AUTO_NON_ACTE" });
				tables.add(new String[] { schema, "CONCIL_AUTRE" });
				tables.add(new String[] { schema, "CONFIG_DATA" });
				tables.add(new String[] { schema, "CONGE_DATE" });
				tables.add(new String[] { schema, "CUR_ERT" });
				tables.add(new String[] { schema, "DCONFIG_DATA" });
				tables.add(new String[] { schema, "DPACTE" });
				tables.add(new String[] { schema, "DPACTECONCIL" });
				tables.add(new String[] { schema, "ENT_FIX" });
				tables.add(new String[] { schema, "ENT_HOR" });
				tables.add(new String[] { schema, "ENT_MIX" });
				tables.add(new String[] { schema, "ET_DET" });
				tables.add(new String[] { schema, "ET_SOM" });
				tables.add(new String[] { schema, "FICH_ERR" });
				tables.add(new String[] { schema, "FICH_ERR_ENT" });
				tables.add(new String[] { schema, "FICH_ERR_LOT" });
				tables.add(new String[] { schema, "FICH_ERR_SOMM_FIN" });
				tables.add(new String[] { schema, "FICH_ERR_VALREG" });
				tables.add(new String[] { schema, "GROUPE" });
				tables.add(new String[] { schema, "HON_PROF" });
				tables.add(new String[] { schema, "MDCODE" });
				tables.add(new String[] { schema, "NOUVELLE" });
				tables.add(new String[] { schema, "QT_FIX" });
				tables.add(new String[] { schema, "QT_HOR" });
				tables.add(new String[] { schema, "QT_MIX" });
				tables.add(new String[] { schema, "SIGNATAIRES" });
				tables.add(new String[] { schema, "SYSID" });
				tables.add(new String[] { schema, "VACAT" });
				schema = "REPORT";
				tables.add(new String[] { schema, "GENERIC_REPORT" });
				tables.add(new String[] { schema, "GENERIC_REPORT_COLUMN" });
				schema = "STATISTIC";
				tables.add(new String[] { schema, "ACCESS_LOG" });
				tables.add(new String[] { schema, "EDITOR_LOG" });
				tables.add(new String[] { schema, "ENCOUNTER_ACTION" });
				tables.add(new String[] { schema, "LAST_USED" });
				tables.add(new String[] { schema, "MODIFICATION_ENTRY" });
				tables.add(new String[] { schema, "MOST_USED" });
				tables.add(new String[] { schema, "PATIENT_LOG" });
				schema = "TEMPLATE";
				tables.add(new String[] { schema, "FIELD" });
				tables.add(new String[] { schema, "FIELD_CHECK" });
				tables.add(new String[] { schema, "FIELD_COMBO" });
				tables.add(new String[] { schema, "FIELD_ITEM" });
				tables.add(new String[] { schema, "FIELD_NAME" });
				tables.add(new String[] { schema, "FIELD_PICTURE" });
				tables.add(new String[] { schema, "FIELD_RADIO" });
				tables.add(new String[] { schema, "FIELD_TEXT" });
				tables.add(new String[] { schema, "TEMPLATE_PART" });
				schema = "TREATMENT";
				tables.add(new String[] { schema, "DIET" });
				tables.add(new String[] { schema, "INVESTIGATION_ORDER" });
				tables.add(new String[] { schema, "MEDICAL_RESTRICTION" });
				tables.add(new String[] { schema, "RECOMMENDATION" });
				schema = "USERS";
				tables.add(new String[] { schema, "PASSWORD_TABLE" });
				tables.add(new String[] { schema, "USER_TABLE" });
				schema = "EXAMINATION_REQUEST";
				tables.add(new String[] { schema, "EXAMINATION" });
				tables.add(new String[] { schema, "EXAMINATION_GROUP" });
				tables.add(new String[] { schema, "EXAMINATION_GROUP_EXAMINATION" });
				tables.add(new String[] { schema, "EXAMINATION_REQUEST" });
				tables.add(new String[] { schema, "EXAMINATION_REQUEST_EXAMINATION" });
				tables.add(new String[] { schema, "EXAMINATION_SUB_TYPE" });
				tables.add(new String[] { schema, "EXAMINATION_TYPE" });
				tables.add(new String[] { schema, "QUESTION" });
				tables.add(new String[] { schema, "RESPONSE" });
				schema = "BILLINGNB";
				tables.add(new String[] { schema, "BILLING" });
				tables.add(new String[] { schema, "BILLING_NO_PROFESSIONNAL_SEQ" });
				tables.add(new String[] { schema, "COMMUNICATION_LOG" });
				tables.add(new String[] { schema, "DIAGNOSTIC" });
				tables.add(new String[] { schema, "SERVICE" });
				tables.add(new String[] { schema, "SPECIAL_CONSIDERATION" });
				// Work is sized as the table count plus one but advanced by one per table; done()
				// closes the task at the end.
				progression.beginTask("Compression et indexation...", tables.size() + 1);
				for (String[] table : tables) {
					progression.subTask(table[0] + "." + table[1]);
					CallableStatement cs = null;
					System.out.println("Compression de la table : " + table[0] + "." + table[1]);
					progression.worked(1);
					try {
						cs = patientRecord.prepareCall("CALL SYSCS_UTIL.SYSCS_COMPRESS_TABLE(?, ?, ?)");
						cs.setString(1, table[0]);
						cs.setString(2, table[1]);
						cs.setShort(3, (short) 0);
						cs.execute();
					} catch (RuntimeException e) {
						e.printStackTrace();
					} catch (SQLException e) {
						LibPlugin.log("Erreur", e);
					} finally {
						try {
							if (cs != null)
								cs.close();
						} catch (SQLException e) {
							LibPlugin.log("Erreur", e);
						}
					}

				}
				progression.done();
			}
		};

		IRunnableContext progress = PlatformUI.getWorkbench().getProgressService();
		try {
			progress.run(false, false, runnable);
		} catch (InvocationTargetException e) {
			LibPlugin.log("Erreur Update", e);
		} catch (InterruptedException e) {
			LibPlugin.log("Erreur Update", e);
		}
	}

	/**
	 * Empty abstract base so the anonymous runnable above can be declared through a named nested
	 * type.
	 */
	protected static abstract class RunnableWithProgress implements IRunnableWithProgress {

	}

	public static final String getValiddataConnectionString() {
		return validdataConnectionString;
	}

	/**
	 * Parent shell for every dialog here, assigned at the start of getConnection; dialogs opened
	 * before that get a null parent.
	 */
	protected static Shell shell = null;

	/**
	 * Creates a PostgreSQL database on the local server and fills it from a bundled backup: the
	 * resource is copied into ~/.medoffice/, the database is created over a server-level URL,
	 * roles and a group are added, pg_restore runs, and a new connection is returned. Returns null
	 * when the PostgreSQL tools are not found or any step throws.
	 */
	private static Connection createDatabasePostgres(String database, String username, String password) {
		Connection connection = null;
		Properties propsConnection = new Properties();
		propsConnection.setProperty("ssl", "true");//$NON-NLS-1$ //$NON-NLS-2$
		try {
			String pgPath = getPostgresPath();
			if (pgPath != null) {
				String backupName = "Empty_patient_record_3_0_0_v48.backup";
				String connectString = ptRecConnectionString;
				if (database.contains("validdata")) {
					backupName = "validdata.backup";
					connectString = validdataConnectionString;
				}

				InputStream input = ConnectionFactory.class.getResourceAsStream(backupName);
				FileOutputStream output = new FileOutputStream(System.getProperty("user.home") + "/.medoffice/" + backupName);
				int theByte;
				// The resource is copied one byte at a time into the user's .medoffice directory,
				// where pg_restore reads it.
				while ((theByte = input.read()) > -1)
					output.write(theByte);
				output.flush();
				input.close();
				output.close();
				String urlCreateDatabase = connectString.substring(0,
						connectString.lastIndexOf("/"));
				Connection connectionCreateDatabase = DriverManager.getConnection(urlCreateDatabase, username, password);
				Statement stat = connectionCreateDatabase.createStatement();
				stat.execute("CREATE DATABASE " + database + " WITH ENCODING='UTF8'");
				stat.close();
				// Role and group creation errors are ignored, so roles that already exist do not
				// stop the restore.
				try {
					stat = connectionCreateDatabase.createStatement();
					stat.execute("CREATE USER admin PASSWORD 'ZiqjGrC9ifI='");
				} catch (Exception e) {
				} finally {
					try {
						stat.close();
					} catch (Exception e) {
					}
				}
				try {
					stat = connectionCreateDatabase.createStatement();
					stat.execute("CREATE USER logger PASSWORD 'LOGGER_PASSWORD_PLACEHOLDER'");
				} catch (Exception e) {
				} finally {
					try {
						stat.close();
					} catch (Exception e) {
					}
				}
				try {
					stat = connectionCreateDatabase.createStatement();
					stat.execute("CREATE GROUP gen_user");
				} catch (Exception e) {
				} finally {
					try {
						stat.close();
					} catch (Exception e) {
					}
				}
				connectionCreateDatabase.close();

				String pgRestore = "/pg_restore";
				String ext = LibPlugin.ON_WIN ? ".exe" : "";
				// As for pg_dump, the bin subdirectory is tried when pg_restore is not directly in
				// the found path.
				if (!new File(pgPath + pgRestore + ext).exists()) {
					pgRestore = "/bin/pg_restore";
				}
				String[] command = { pgPath + pgRestore + ext, "-i", "-h", "127.0.0.1", "-p", postgresPortPtRec, "-U", "postgres", "-d", database,
						"-v", System.getProperty("user.home") + "/.medoffice/" + backupName };
				LibPlugin.getDefault().doProcess(command, true);
				connection = DriverManager.getConnection(ptRecConnectionString, username, password);
			}
		} catch (Exception e) {
			LibPlugin.log("createDatabasePostgres: " + database, e);
		}
		return connection;
	}

	/**
	 * Returns the next value of a sequence, or -1 when the query yields no row or fails twice. On
	 * a first SQLException the sequence is created starting at nextVal + 1 and the call repeats:
	 * with nextVal 41, the sequence is created with START 42 and the retry, passed 42, returns 42.
	 * A second failure is only logged.
	 */
	public static int getNextSequenceValue(String seqName, final Long nextVal) {
		Connection connection = getPatientRecord(true);

		Statement statement = null;
		CallableStatement cs = null;
		int next = -1;
		try {

			// Both dialects run the same nextval query; the H2 branch goes through
			// getConnectionPatientRecord, which opens the connection if the cache is still null.
			if (isPatientRecordDialectH2()) {
				statement = getConnectionPatientRecord().createStatement();
				ResultSet result = statement.executeQuery("SELECT nextval('" + seqName + "')");
				if (result.next())
					next = result.getInt(1);
			} else {
				statement = connection.createStatement();
				ResultSet result = statement.executeQuery("select nextval('" + seqName + "')");
				if (result.next())
					next = result.getInt(1);
			}
			errReqPrec = 0;
		} catch (SQLException e) {
			errReqPrec++;
			System.out.println("Erreur dans ConnectionFactory.getNextSequenceValue (" + seqName + "): " + e.getErrorCode() + ": " + e.getMessage());
			// Premiere erreur : on cree la sequence et on reessaie
			if (errReqPrec < 2) {
				createNewSequence(seqName, new Long(nextVal + 1));
				next = getNextSequenceValue(seqName, new Long(nextVal + 1));
			} else
				LibPlugin.log("Erreur", e);
		} finally {
			try {
				if (cs != null)
					cs.close();
			} catch (Exception e) {
			}
			try {
				if (statement != null)
					statement.close();
			} catch (SQLException e) {
			}
		}
		System.out.println("Next sequence for " + seqName + " = " + next);
		return next;
	} //getNextSequenceValue

	/**
	 * Creates a sequence starting at nextVal when it is positive, else at 1, with increment 1 and
	 * cache 1, in H2 or PostgreSQL syntax by dialect. Failures are printed and logged, not thrown.
	 */
	public static void createNewSequence(String seqName, Long nextVal) {
		long next = 1;
		if (nextVal != null && nextVal > 0)
			next = nextVal.intValue();
		try {
			Statement stat = getPatientRecord(true).createStatement();
			String sql = null;
			if (isPatientRecordDialectH2()) {
				sql = "CREATE SEQUENCE " + seqName + " START WITH " + next + " INCREMENT BY 1 CACHE 1";
			} else if (isPatientRecordDialectPostgres()) {
				sql = "CREATE SEQUENCE " + seqName + " INCREMENT 1  MINVALUE 1 MAXVALUE 9223372036854775807  START " + next + " CACHE 1";
			}
			stat.execute(sql);
			stat.close();
		} catch (SQLException e) {
			System.out.println("Erreur dans ConnectionFactory.createNewSequence (" + seqName + "): " + e.getErrorCode() + ": " + e.getMessage());
			LibPlugin.log("Erreur", e);
		}
	} //createNewSequence

	/**
	 * Finds the directory holding pg_dump: a path saved in ~/.medoffice/postgresPath.xml, else a
	 * per-OS default tried in order, else a directory chosen by the user. A path where pg_dump
	 * exists is saved for next time; otherwise null is returned.
	 */
	private static String getPostgresPath()
			throws Exception //Gère dynamiquement le déplacement des outils de postgres 
	{
		// A one-element array lets the dialog runnable below store the chosen directory in a local
		// the method can then read.
		final String[] pathToPG = new String[1];
		if (new File(System.getProperty("user.home") + "/.medoffice/postgresPath.xml").exists()) {
			DialogSettings postgresPath = new DialogSettings("postgresPath");
			postgresPath.load(System.getProperty("user.home") + "/.medoffice/postgresPath.xml");
			pathToPG[0] = postgresPath.get("postgresPath");
		} else {
			// /usr is the default for systems that are neither Windows nor Mac; on those two the
			// listed install paths are tried in order, each only when the previous one does not
			// exist.
			pathToPG[0] = "/usr";
			if (System.getProperty("os.name").toLowerCase().contains("win")) {
				pathToPG[0] = "C:\\Program Files\\PostgreSQL\\8.3\\bin";
				if (!new File(pathToPG[0]).exists())
					pathToPG[0] = "C:\\Program Files\\PostgreSQL\\8.2\\bin";
			} else if (System.getProperty("os.name").toLowerCase().contains("mac")) {
				pathToPG[0] = "/Library/PostgreSQL/9.5/bin";
				if (!new File(pathToPG[0]).exists())
					pathToPG[0] = "/Library/PostgreSQL/9.4/bin";
				if (!new File(pathToPG[0]).exists())
					pathToPG[0] = "/Applications/Postgres Plus 8.3/Developer & Client Tools/pgAdmin3.app/Contents/SharedSupport";
				if (!new File(pathToPG[0]).exists())
					pathToPG[0] = "/Applications/pgAdmin3.app/Contents/SharedSupport";
			}
		}
		if (!new File(System.getProperty("user.home") + "/.medoffice/").exists())
			new File(System.getProperty("user.home") + "/.medoffice/").mkdirs();
		String ext = LibPlugin.ON_WIN ? ".exe" : "";
		// The user is asked for a directory only when pg_dump is missing from the candidate;
		// cancelling the dialog leaves null, which the next check turns into a null result.
		if (!new File(pathToPG[0] + "/pg_dump" + ext).exists()) {
			Display.getDefault().syncExec(new Runnable() {

				@Override
				public void run() {
					DirectoryDialog dialog = new DirectoryDialog(shell);
					dialog.setText(CHEMIN_POUR_PG_RESTORE__PG_DUMP);
					dialog.setMessage(CHEMIN_POUR_PG_RESTORE__PG_DUMP);
					pathToPG[0] = dialog.open();
				}

			});
		}
		if (pathToPG[0] != null && new File(pathToPG[0] + "/pg_dump" + ext).exists()) {
			DialogSettings postgresPath = new DialogSettings("postgresPath");
			postgresPath.put("postgresPath", pathToPG[0]);
			postgresPath.save(System.getProperty("user.home") + "/.medoffice/postgresPath.xml");
		} else
			pathToPG[0] = null;
		return pathToPG[0];
	}

}

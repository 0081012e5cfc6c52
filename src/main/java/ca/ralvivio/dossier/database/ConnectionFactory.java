package ca.ralvivio.dossier.database;

import ca.ralvivio.commonsLang.Reponse;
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
import java.net.InetAddress;
import java.net.URLEncoder;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;
import org.apache.derby.drda.NetworkServerControl;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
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

/**
 * All state is static, so one pair of connections and one set of paths, dialects and flags serves
 * the whole process; the fields are written mostly by getConnection and read by everything else.
 */
public class ConnectionFactory {
	/**
	 * Title and prompt of the folder chooser that getPostgresPath opens when pg_dump is not found;
	 * like the three texts below it, it is loaded from the Messages bundle when the class
	 * initializes.
	 */
	protected static final String CHEMIN_POUR_PG_RESTORE__PG_DUMP = Messages.getString("ConnectionFactory.CHEMIN_POUR_PG_RESTORE__PG_DUMP"); //$NON-NLS-1$
	/**
	 * Dialog title used by checkVersion, shown with the next text when the stored
	 * time_before_update is positive and with the one after it when the database is newer than
	 * this program.
	 */
	protected static final String MISE_A_JOUR = Messages.getString("ConnectionFactory.MISE_A_JOUR"); //$NON-NLS-1$
	protected static final String LE_PROGRAMME_EST_EN_COURS_DE_MISE_A_JOUR = Messages.getString("ConnectionFactory.LE_PROGRAMME_EST_EN_COURS_DE_MISE_A_JOUR"); //$NON-NLS-1$
	protected static final String LE_PROGRAMME_NECESSITE_UNE_MISE_A_JOUR = Messages.getString("ConnectionFactory.LE_PROGRAMME_NECESSITE_UNE_MISE_A_JOUR"); //$NON-NLS-1$
	/**
	 * The validdata connection; it is opened only through getConnectionValiddata and closed by
	 * deleteValidDerby and deleteValidH2.
	 */
	private static Connection validdata;

	/**
	 * The patient_record connection, visible to the package. Besides the lazy opening,
	 * setPatientRecord, derbyRestoreBackup and derbyGraveCdBackup replace it, and every backup and
	 * table compression runs on it.
	 */
	static Connection patientRecord;
	/**
	 * Set once, when the first embedded Derby database is opened; getDerbyServer hands it out.
	 */
	private static NetworkServerControl derbyServer = null;

	/**
	 * Schema versions this program expects. checkVersion compares the version stored in
	 * preferences.global_preferences with them, and getRequests collects the script sections up to
	 * them: a stored 60 with 63 needed runs the sections marked 61, 62 and 63.
	 */
	private static final int PATIENT_RECORD_VERSION = 63;
	private static final int VALIDDATA_VERSION = 12;
	/**
	 * Hibernate dialect class names, set by getConnection for each database (or by
	 * setPatientRecordDialectH2). Every is...Dialect... predicate compares against them exactly
	 * and getRequests derives the script suffix from them; both stay null until the matching
	 * getConnection runs, so every predicate answers false before that.
	 */
	private static String hibernateDialectValiddata;
	private static String hibernateDialectPatientRecord;
	/**
	 * Directory prefix of the Derby or H2 patient_record files. The database name is appended with
	 * no separator, so the configured path must end with one: "/data/" gives
	 * "/data/patient_record", while "/data" gives "/datapatient_record".
	 */
	protected static String ptRecDerbyH2Path = "";
	/**
	 * Full patient_record URL used by later reconnects; for embedded Derby it always carries
	 * create=false, which derbyRestoreBackup swaps for a restoreFrom option.
	 */
	private static String ptRecConnectionString = "";
	public static String h2NewPage = ".h2.";

	/**
	 * Directory prefix of the validdata files, joined to "validdata" with no separator in the same
	 * way as ptRecDerbyH2Path.
	 */
	protected static String validdataPath = "";
	private static String validdataConnectionString = "";
	/**
	 * Summary of both URLs, rebuilt near the end of every getConnection that gets past the URL
	 * building, each URL cut before its first ';'.
	 */
	private static String allConnectionString = "";
	public static final String MEDOFFICE_DATABASE = "patient_record";
	public static final String VALIDDATA_DATABASE = "validdata";
	private static final String DERBY_OPTIONS = ";territory=fr_CA";
	/**
	 * Type codes of the two databases as last parsed by getConnection; until then both read 0,
	 * which is DATABASE_TYPE_DERBY_LOCAL. checkVersion picks its login from them, and
	 * derbyBackUpDatabase decides from them whether to turn off log archiving.
	 */
	private static int databaseMedofficeType = 0;
	private static int databaseValiddataType = 0;
	/**
	 * Values that the type text of a DatabaseElement is parsed to; getConnection has a branch for
	 * 0 to 4.
	 */
	public static final int DATABASE_TYPE_DERBY_LOCAL = 0;
	public static final int DATABASE_TYPE_POSTGRES = 1;
	public static final int DATABASE_TYPE_DERBY_EXTRA = 2;
	public static final int DATABASE_TYPE_MSSQL = 3;
	public static final int DATABASE_TYPE_H2 = 4;
	public static final int DATABASE_TYPE_H2_EXTRA = 5;
	/**
	 * Login for embedded and client Derby. H2 patient_record uses the same password with "h2"
	 * added to this name, and h2BackUpDatabase uses the password as the cipher key of its script.
	 */
	private static String usernameDerby = "public";
	private static String passwordDerby = "DERBY_PASSWORD_PLACEHOLDER";
	/**
	 * Raised from 0 to 1 the first time, so the Derby network server is started, and the H2 system
	 * properties set, once per process.
	 */
	private static int derbyServerStarted = 0;
	private static int h2ServerStarted = 0;
	private static String postgresPortPtRec = "";
	/**
	 * Set to true inside a creation dialog when the user accepts, and read once the dialog
	 * returns; createH2Validdata and createH2PatientRecord put them back to false, while the other
	 * creation paths leave them set.
	 */
	protected static boolean createNewDatabaseValiddata = false;
	protected static boolean createNewDatabasePatientRecord = false;
	public static boolean doImportPrescriptions = false;
	/**
	 * Database name of a PostgreSQL patient_record, kept for the pg_dump command line; only that
	 * path sets it.
	 */
	private static String currentDatabaseName;
	/**
	 * Parent of every dialog; getConnection replaces it on each call, with a new Shell when the
	 * plugin offers none.
	 */
	protected static Shell shell = null;

	/**
	 * Opens patient_record on the first call. Later calls reuse the stored connection even if it
	 * has stopped answering, since the check below only shows an error dialog. If opening failed,
	 * the field stays null and the next call tries again.
	 */
	public static Connection getConnectionPatientRecord() {
		if (patientRecord == null) {
			patientRecord = getConnection(MEDOFFICE_DATABASE);
		}
		return getPatientRecord(true);
	}


    /**
     * Returns the stored connection with no check and no dialog; it is null before the first
     * successful opening.
     */
    public static Connection getPatientRecord() {
		return getPatientRecord(false);
	}

    /**
     * With showMsg, pings the connection and, when it does not answer, shows the error on the
     * display thread, blocking the caller until the dialog closes; the dialog is skipped when the
     * shell is missing or disposed. The field is returned either way, so the result may be closed
     * or null.
     */
    public static Connection getPatientRecord(boolean showMsg) {
		if (showMsg && !isPatientRecordActive()) {
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					if (shell != null && !shell.isDisposed())
						MessageDialog.openError(shell, "Connection BD PatientRecord", "Connecion impossible. Veuillez redémarrer MED-Office. Si l'erreur se répète, vérifiez votre réseau. Contactez notre support technique au besoin.");
				}
			});
		}
        return ConnectionFactory.patientRecord;
    }

	public static boolean isPatientRecordActive() {
		return isValid(patientRecord);
	}

	public static boolean isValiddataActive() {
		return isValid(validdata);
	}

	/**
	 * A null or closed connection, and any SQLException during the ping, counts as not valid.
	 * Derby needs VALUES 1 because it has no SELECT without FROM; the other engines accept SELECT
	 * 1.
	 */
	private static boolean isValid(Connection connection) {
		if (connection == null)
			return false;
		ResultSet ping = null;
		try {
			if (connection.isClosed())
				return false;
			ping = connection.createStatement().executeQuery(connection.getMetaData().getDatabaseProductName().contains("Derby") ? "VALUES 1" : "SELECT 1");
			return ping.next();
		}
		catch (SQLException e) {
			return false;
		}
		finally {
			if (ping != null) {
				try {
					ping.close();
				}
				catch (Exception e2) {
				}
			}
		}
	}
	public static Connection getConnectionValiddata() {
		return getConnectionValiddata(true);
	}

	/**
	 * With doConnect, opens validdata when the field is still null. When the connection then fails
	 * the ping, including when doConnect is false and nothing was opened, an error dialog is shown
	 * and the process exits with status 0 once it is closed; a caller that gets a value back
	 * therefore holds a connection that answered.
	 */
	public static Connection getConnectionValiddata(boolean doConnect) {
		if (doConnect && ConnectionFactory.validdata == null) {
			ConnectionFactory.validdata = getConnection(VALIDDATA_DATABASE);
		}
		if (!isValiddataActive()) {
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					MessageDialog.openError(shell, "Connection BD Validdata", "La connecion impossible. Redémarrer MED-Office. Si l'erreur se répète, vérifiez votre réseau. Contactez notre support technique au besoin.");
					System.exit(0);
				}
			});
		}
        return ConnectionFactory.validdata;
    }

	public static boolean isPatientRecordDialectPostgres() {
		return "org.hibernate.dialect.PostgreSQLDialect".equals(hibernateDialectPatientRecord);
	}

	/**
	 * Vrai si la connexion patient_record pointe sur la machine locale (127.0.0.1)
	 */
	public static boolean isPostgresServer() {
		if (ptRecConnectionString != null && ptRecConnectionString.contains("127.0.0.1"))
			return true;
		else
			return false;
	}

	public static boolean isPatientRecordDialectDerby() {
		return "org.hibernate.dialect.DerbyDialect".equals(hibernateDialectPatientRecord);
	}

	public static boolean isPatientRecordDialectH2() {
		return "org.hibernate.dialect.H2Dialect".equals(hibernateDialectPatientRecord);
	}

	/**
	 * Changes only the dialect name; the connection, type code and URLs stay as they are, but
	 * getRequests and every H2 test then take the H2 path.
	 */
	public static void setPatientRecordDialectH2() {
		hibernateDialectPatientRecord = "org.hibernate.dialect.H2Dialect";
	}

	public static boolean isValiddataDialectDerby() {
		return "org.hibernate.dialect.DerbyDialect".equals(hibernateDialectValiddata);
	}

	public static boolean isValiddataDialectH2() {
		return "org.hibernate.dialect.H2Dialect".equals(hibernateDialectValiddata);
	}

	public static boolean isPatientRecordDialectMsSql() {
		return "org.hibernate.dialect.SQLServerDialect".equals(hibernateDialectPatientRecord);
	}

	public static boolean isValiddataDialectMsSql() {
		return "org.hibernate.dialect.SQLServerDialect".equals(hibernateDialectValiddata);
	}

	/**
	 * Failures of getNextSequenceValue since its last success; it allows one create-and-retry, and
	 * any success resets it to 0.
	 */
	private static int errReqPrec = 0;

	/**
	 * Retourne la connection associée au paramètre
	 * @param database "patient_record" ou "validdata"
	 * @return Connection
	 */
	private static Connection getConnection(String database) {
		// Returns null when no database is configured, when the user declines to create a missing
		// one, or when any step fails; in the last case the outer catch has already shown an error
		// naming the server. Only the first element of the configured list is used.
		Connection connection = null;
		Properties propsConnection = new Properties();
		String urlActif = Messages.getString("ConnectionFactory.aucun"); //$NON-NLS-1$
		// SQL Server URL without a database name, used to reach the server itself when the
		// database has to be created.
		String tempurl = "";

		Database lstBd = Database.getListDatabase(database);

		shell = LibPlugin.getDefault().getShell();
		if (shell == null)
			shell = new Shell();

		// Progress calls only move the loading dialog's bar; their count has no other effect.
		LoadingDialog.addProgression(1);

		if (lstBd != null && lstBd.getDatabaseElements().length > 0) {
			DatabaseElement lstDatabases = lstBd.getDatabaseElements()[0];
			String url = "";

			try {
				String databaseUrl, username = "", password = "";
				String ipPortSep, portPathSep;
				String databaseDriver = null;
				// The type is parsed again in each test; text that is not a number throws
				// NumberFormatException, which lands in the outer catch and its error dialog.
				if (Integer.parseInt(lstDatabases.getType()) == DATABASE_TYPE_DERBY_LOCAL) {

					// The derby.* properties are read when the engine boots, so they are set
					// before the server starts; with derby.drda.startNetworkServer the booted
					// engine also serves network clients. The server listens on every interface at
					// port 1527.
					if (derbyServerStarted == 0) {
						// Propriétés du serveur réseau Derby
						System.setProperty("derby.drda.startNetworkServer", "true");
						System.setProperty("derby.drda.host", "0.0.0.0");
						System.setProperty("derby.drda.maxThreads", "10");
						System.setProperty("derby.drda.timeslice", "20");
						System.setProperty("derby.storage.initialPages", "10");
						System.setProperty("derby.storage.pageCacheSize", "20000");
						System.setProperty("derby.storage.pageSize", "2048");

						derbyServer = new NetworkServerControl(InetAddress.getByName("0.0.0.0"), 1527);

						// A null writer means the server writes no console output.
						derbyServer.start(null);
						LoadingDialog.addProgression(1);
						derbyServerStarted++;
					}
					databaseDriver = "org.apache.derby.jdbc.EmbeddedDriver";
					// Embedded Derby patient_record is encrypted and opened with the Derby login.
					// An empty path falls back to the program home, and one starting with '.' is
					// taken relative to user.dir: with user.dir "/home/u", "./db/" becomes
					// "/home/u/./db/" and the database "/home/u/./db/patient_record".
					if (database.equals(MEDOFFICE_DATABASE)) {
						username = ConnectionFactory.usernameDerby;
						password = ConnectionFactory.passwordDerby;

						databaseMedofficeType = Integer.parseInt(lstDatabases.getType());
						databaseUrl = "jdbc:derby:";
						ptRecDerbyH2Path = lstDatabases.getPath();
						ptRecDerbyH2Path = ptRecDerbyH2Path.trim().length() == 0 ? LibPlugin.MEDOFFICE_HOME : ptRecDerbyH2Path.trim();
						ptRecDerbyH2Path = ptRecDerbyH2Path.startsWith(".") ? System.getProperty("user.dir") + "/" + ptRecDerbyH2Path : ptRecDerbyH2Path;
						// The boot password is needed on every opening because the database is
						// created with dataEncryption=true below.
						if (new File(ptRecDerbyH2Path + MEDOFFICE_DATABASE).exists()) {
							url = databaseUrl + ptRecDerbyH2Path + MEDOFFICE_DATABASE + ";create=false;bootPassword=" + DesEncrypter.encryptMe("BOOT_PASSWORD_PLACEHOLDER") + DERBY_OPTIONS;
						}
						else {
							// base absente, on propose de la creer
							final Reponse rep = new Reponse();

							LoadingDialog.addProgression(1);
							// syncExec blocks until the user answers, so
							// createNewDatabasePatientRecord is settled when it is read just
							// after; rep carries the URL out of the creation step and stays blank
							// when the user declines, and the method then returns null.
							Display.getDefault().syncExec(new Runnable() {
								public void run() {
									MessageBox msg = new MessageBox(shell, SWT.ICON_QUESTION | SWT.OK | SWT.CANCEL);
									msg.setText(Messages.getString("ConnectionFactory.base_donnee_non_trouvee") + "(" + MEDOFFICE_DATABASE + ")"); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
									msg.setMessage(Messages.getString("ConnectionFactory.BD_plus_ds_dossier") + Messages.getString("ConnectionFactory.AbsenceBd")); //$NON-NLS-1$ //$NON-NLS-2$

									if (msg.open() != SWT.OK) {
										msg = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
										msg.setText(Messages.getString("ConnectionFactory.Avertissement")); //$NON-NLS-1$
										msg.setMessage(Messages.getString("ConnectionFactory.MedO_pas_fonctionner")); //$NON-NLS-1$
										msg.open();
									}
									else {
										createNewDatabasePatientRecord = true;
									}
								}
							});
							if (createNewDatabasePatientRecord) {

								LoadingDialog.addProgression(1);
								if (new File(ptRecDerbyH2Path + MEDOFFICE_DATABASE).exists()) {
									// d'abord on fait un effacement pour mettre
									// la BD a zero
									DatabaseUtil.cascadeDelete(ptRecDerbyH2Path + MEDOFFICE_DATABASE);
								}
								(new File(ptRecDerbyH2Path)).mkdirs();

								// create=true with dataEncryption makes Derby create the encrypted
								// database on this first connection, under the user named in the
								// URL.
								url = databaseUrl + ptRecDerbyH2Path + MEDOFFICE_DATABASE + ";create=true;dataEncryption=true;bootPassword=" + DesEncrypter.encryptMe("BOOT_PASSWORD_PLACEHOLDER") + ";user=PUBLIC;password=DERBY_PASSWORD_PLACEHOLDER" + DERBY_OPTIONS;

								connection = DriverManager.getConnection(url, username, password);
								LoadingDialog.addProgression(1);

								// The functions jar is installed under the name public.fonctions,
								// which the derby.database.classpath property set next refers to,
								// so these two steps have to come in this order.
								DatabaseUtil.askMultipleQueryString("CREATE SCHEMA \"PUBLIC\";\r\n CALL sqlj.install_jar('" + DossierDatabasePlugin.getLocation() + "ptrecfct.jar','public.fonctions',0);", connection);
								// the procedures find their classes in the functions jar just installed
								CallableStatement classpath = connection.prepareCall("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY(?, ?)");
								classpath.setString(1, "derby.database.classpath");
								classpath.setString(2, "PUBLIC.FONCTIONS");
								classpath.execute();
								classpath.close();
								// Sequences, then the schema script, then the first rows through a
								// separate URL; the creation connection is then closed and rep
								// receives the normal create=false URL for the real opening.
								DatabaseFirstRows.createDerbySequences(connection);
								LoadingDialog.addProgression(1);
								DatabaseUtil.askMultipleQuery("DerbyDatabaseCreationScript.sql", connection); //$NON-NLS-1$
								DatabaseFirstRows.create(databaseUrl + ptRecDerbyH2Path + MEDOFFICE_DATABASE + ";user=" + usernameDerby, "org.hibernate.dialect.DerbyDialect", PATIENT_RECORD_VERSION, true);
								LoadingDialog.addProgression(1);
								connection.close();
								connection = null;
								rep.setRepStr(databaseUrl + ptRecDerbyH2Path + MEDOFFICE_DATABASE + ";create=false;bootPassword=" + DesEncrypter.encryptMe("BOOT_PASSWORD_PLACEHOLDER") + DERBY_OPTIONS);
							}

							if (StringUtils.isBlank(rep.getRepStr())) {
								return null;
							}
							else {
								url = rep.getRepStr();
							}
						}
						// Stored with create=false even right after a creation, so reconnects
						// elsewhere never create a database; urlActif keeps the bare path for
						// messages.
						ptRecConnectionString = databaseUrl + ptRecDerbyH2Path + MEDOFFICE_DATABASE + ";create=false;bootPassword=" + DesEncrypter.encryptMe("BOOT_PASSWORD_PLACEHOLDER") + DERBY_OPTIONS;
						urlActif = databaseUrl + ptRecDerbyH2Path + MEDOFFICE_DATABASE;
						hibernateDialectPatientRecord = "org.hibernate.dialect.DerbyDialect";
					}
					else if (database.equals(VALIDDATA_DATABASE)) {
						// Embedded Derby validdata is not encrypted and is opened with an empty
						// login; its path follows the same fallback rules as patient_record.
						username = "";
						password = "";

						databaseValiddataType = Integer.parseInt(lstDatabases.getType());
						hibernateDialectValiddata = "org.hibernate.dialect.DerbyDialect";
						validdataPath = lstDatabases.getPath();
						databaseUrl = "jdbc:derby:";
						validdataPath = validdataPath.trim().length() == 0 ? LibPlugin.MEDOFFICE_HOME : validdataPath.trim();
						validdataPath = validdataPath.startsWith(".") ? System.getProperty("user.dir") + "/" + validdataPath : validdataPath;
						LoadingDialog.addProgression(1);
						// The database is looked for as the validdata directory under
						// validdataPath.
						if (!new File(validdataPath + "validdata").exists()) {
							LoadingDialog.setNote("Création de Validdata...");
							// base absente, on propose de la creer
							final Reponse rep = new Reponse();
							LoadingDialog.addProgression(1);
							Display.getDefault().syncExec(new Runnable() {
								public void run() {
									MessageBox msg = new MessageBox(shell, SWT.ICON_QUESTION | SWT.OK | SWT.CANCEL);
									msg.setText(Messages.getString("ConnectionFactory.base_donnee_non_trouvee") + " (" + VALIDDATA_DATABASE + "-Derby)");//$NON-NLS-1$//$NON-NLS-2$
									msg.setMessage(Messages.getString("ConnectionFactory.BD_plus_ds_dossier") + Messages.getString("ConnectionFactory.AbsenceBd")); //$NON-NLS-1$ //$NON-NLS-2$
									if (msg.open() != SWT.OK) {
										msg = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
										msg.setText(Messages.getString("ConnectionFactory.Avertissement")); //$NON-NLS-1$
										msg.setMessage(Messages.getString("ConnectionFactory.MedO_pas_fonctionner"));
										msg.open();
									}
									else {
										createNewDatabaseValiddata = true;
									}
								}
							});
							if (createNewDatabaseValiddata) {
								if (new File(validdataPath + "validdata").exists()) {
									// d'abord on fait un effacement pour mettre
									// la BD a zero
									DatabaseUtil.cascadeDelete(validdataPath + "validdata");
								}
								(new File(validdataPath)).mkdirs();
								LoadingDialog.addProgression(1);
								// Creating validdata only adds create=true, with no encryption and
								// no boot password.
								url = databaseUrl + validdataPath + "validdata" + ";create=true" + DERBY_OPTIONS;
								connection = DriverManager.getConnection(url, username, password);
								LoadingDialog.addProgression(1);

								DatabaseUtil.askMultipleQuery("DerbyDatabaseCreationScript_validdata.sql", connection); //$NON-NLS-1$
								DatabaseFirstRows.create(databaseUrl + validdataPath + "validdata", "org.hibernate.dialect.DerbyDialect", VALIDDATA_VERSION, false);
								LoadingDialog.addProgression(1);
								connection.close();
								connection = null;
								rep.setRepStr(databaseUrl + validdataPath + "validdata" + ";create=false" + DERBY_OPTIONS);

							}

							if (StringUtils.isBlank(rep.getRepStr())) {
								return null;
							}
							else {
								// A creation that left no directory is logged and ends the call
								// with null instead of an attempt to open it.
								if (!new File(validdataPath + "validdata").exists()) {
									LibPlugin.log("Erreur: Validdata n'a pu être créée dans " + validdataPath, new Exception()); //$NON-NLS-1$ //$NON-NLS-2$
									return null;
								}
							}
						}
						// Every embedded validdata case, new or existing, ends with the same
						// create=false URL.
						url = databaseUrl + validdataPath + "validdata" + ";create=false" + DERBY_OPTIONS;
						validdataConnectionString = databaseUrl + validdataPath + "validdata" + ";create=false" + DERBY_OPTIONS;
						urlActif = databaseUrl + validdataPath + "validdata";

					}
				}
				// Postgresql
				else if (Integer.parseInt(lstDatabases.getType()) == DATABASE_TYPE_POSTGRES) {
					// ssl=true is passed only when the element asks for it; these properties are
					// used by the PostgreSQL connect calls below.
					if (lstDatabases.isUseSSL())
						propsConnection.setProperty("ssl", "true");
					else
						propsConnection.remove("ssl");
					// PostgreSQL is reached with the postgres login and a password that
					// DesEncrypter derives from stored text; the check before connecting covers a
					// null result.
					username = "postgres";
					password = DesEncrypter.decryptMe("KSmeapmDtIDGFqEiI1Rhew==", DesEncrypter.encryptMe("PG_KEY_PLACEHOLDER"));

					ipPortSep = ":";
					portPathSep = "/";
					databaseUrl = "jdbc:postgresql://";
					databaseDriver = "org.postgresql.Driver";
					postgresPortPtRec = lstDatabases.getPort();
					url = databaseUrl + lstDatabases.getIp() + ipPortSep + postgresPortPtRec + portPathSep + lstDatabases.getPath();
					if (database.equals(MEDOFFICE_DATABASE)) {
						databaseMedofficeType = Integer.parseInt(lstDatabases.getType());
						hibernateDialectPatientRecord = "org.hibernate.dialect.PostgreSQLDialect";
						ptRecConnectionString = url;
						urlActif = ptRecConnectionString;
					}
					else if (database.equals(VALIDDATA_DATABASE)) {
						databaseValiddataType = Integer.parseInt(lstDatabases.getType());
						hibernateDialectValiddata = "org.hibernate.dialect.PostgreSQLDialect";
						validdataConnectionString = url;
						urlActif = validdataConnectionString;
					}
					LoadingDialog.addProgression(1);
				}
				else if (Integer.parseInt(lstDatabases.getType()) == DATABASE_TYPE_DERBY_EXTRA) {
					databaseDriver = "org.apache.derby.jdbc.ClientDriver";

					ipPortSep = ":";
					portPathSep = "/";

					ptRecDerbyH2Path = lstDatabases.getPath().trim();
					databaseUrl = new StringBuffer(35).append("jdbc:derby://").append(lstDatabases.getIp()).append(ipPortSep).append(lstDatabases.getPort()).append(portPathSep).toString();
					username = usernameDerby;
					password = passwordDerby;
					if (database.equals(MEDOFFICE_DATABASE)) {
						databaseMedofficeType = Integer.parseInt(lstDatabases.getType());
						hibernateDialectPatientRecord = "org.hibernate.dialect.DerbyDialect";

						url = databaseUrl + ptRecDerbyH2Path + MEDOFFICE_DATABASE + DERBY_OPTIONS;
						ptRecConnectionString = databaseUrl + ptRecDerbyH2Path + MEDOFFICE_DATABASE + ";bootPassword=" + DesEncrypter.encryptMe("BOOT_PASSWORD_PLACEHOLDER");
						urlActif = ptRecConnectionString;

					}
					else if (database.equals(VALIDDATA_DATABASE)) {
						databaseValiddataType = Integer.parseInt(lstDatabases.getType());
						hibernateDialectValiddata = "org.hibernate.dialect.DerbyDialect";
						validdataPath = validdataPath.trim();
						url = databaseUrl + validdataPath + "validdata" + DERBY_OPTIONS;
						validdataConnectionString = databaseUrl + validdataPath + "validdata";
						urlActif = validdataConnectionString;
					}
					LoadingDialog.addProgression(1);
				}
				else if (Integer.parseInt(lstDatabases.getType()) == DATABASE_TYPE_MSSQL) {
					databaseDriver = "com.microsoft.sqlserver.jdbc.SQLServerDriver";

					ipPortSep = ":";
					portPathSep = ";";
					username = "postgres";
					password = DesEncrypter.decryptMe("KSmeapmDtIDGFqEiI1Rhew==", DesEncrypter.encryptMe("PG_KEY_PLACEHOLDER"));

					databaseUrl = new StringBuffer(35).append("jdbc:sqlserver://").append(lstDatabases.getIp()).append(ipPortSep).append(lstDatabases.getPort()).append(portPathSep).append("databaseName=").toString();
					tempurl = new StringBuffer(35).append("jdbc:sqlserver://").append(lstDatabases.getIp()).append(ipPortSep).append(lstDatabases.getPort()).append(portPathSep).toString();

					if (database.equals(MEDOFFICE_DATABASE)) {
						databaseMedofficeType = Integer.parseInt(lstDatabases.getType());

						hibernateDialectPatientRecord = "org.hibernate.dialect.SQLServerDialect";

						url = databaseUrl + lstDatabases.getPath().trim();
						ptRecConnectionString = databaseUrl + lstDatabases.getPath().trim();
						urlActif = ptRecConnectionString;
					}
					else if (database.equals(VALIDDATA_DATABASE)) {
						databaseValiddataType = Integer.parseInt(lstDatabases.getType());
						hibernateDialectValiddata = "org.hibernate.dialect.SQLServerDialect";

						url = databaseUrl + lstDatabases.getPath().trim();
						validdataConnectionString = databaseUrl + lstDatabases.getPath().trim();
						urlActif = validdataConnectionString;
					}
					LoadingDialog.addProgression(1);
				}
				else if (Integer.parseInt(lstDatabases.getType()) == DATABASE_TYPE_H2) {
				// Set before the first H2 connection of the process, so the driver sees them when
				// it starts.
				if (h2ServerStarted == 0) {
						System.setProperty("h2.optimizeInList", "true");
						System.setProperty("h2.cacheSizeDefault", "65536");
						LoadingDialog.addProgression(1);
					h2ServerStarted++;
				}
				username = "";
				password = "";

				ipPortSep = ":";
				portPathSep = "/";

				databaseUrl = "jdbc:h2:";
				databaseDriver = "org.h2.Driver";

				// The optional extra H2 options are appended to both H2 URLs.
				String extraParams = getExtraParametersH2();
				if (database.equals(MEDOFFICE_DATABASE)) {
					hibernateDialectPatientRecord = "org.hibernate.dialect.H2Dialect";
					// The H2 patient_record login is the Derby name with "h2" added, "publich2"
					// with the field's initial value, plus the Derby password.
					username = usernameDerby + "h2";
					password = passwordDerby;
					databaseMedofficeType = Integer.parseInt(lstDatabases.getType());
					ptRecDerbyH2Path = lstDatabases.getPath();
					ptRecDerbyH2Path = ptRecDerbyH2Path.trim().length() == 0 ? LibPlugin.MEDOFFICE_HOME : ptRecDerbyH2Path.trim();
					ptRecDerbyH2Path = ptRecDerbyH2Path.startsWith(".") ? System.getProperty("user.dir") + "/" + ptRecDerbyH2Path : ptRecDerbyH2Path;
						url = databaseUrl + ptRecDerbyH2Path + MEDOFFICE_DATABASE + extraParams;
						// The database counts as missing only when neither H2 file exists, the
						// .h2.db one nor the older .data.db one; with either present no dialog
						// appears.
						if (!new File(ptRecDerbyH2Path + MEDOFFICE_DATABASE + ".h2.db").exists() && !new File(ptRecDerbyH2Path + MEDOFFICE_DATABASE + ".data.db").exists()) {
						LoadingDialog.addProgression(1);
							{
								// base absente, on propose de la creer
								Display.getDefault().syncExec(new Runnable() {
									public void run() {
										MessageBox msg = new MessageBox(shell, SWT.ICON_QUESTION | SWT.OK | SWT.CANCEL);
										msg.setText(Messages.getString("ConnectionFactory.base_donnee_non_trouvee") + "(" + MEDOFFICE_DATABASE + ")"); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
										msg.setMessage(Messages.getString("ConnectionFactory.BD_plus_ds_dossier") + Messages.getString("ConnectionFactory.AbsenceBd")); //$NON-NLS-1$ //$NON-NLS-2$
										if (msg.open() != SWT.OK) {
											msg = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
											msg.setText(Messages.getString("ConnectionFactory.Avertissement")); //$NON-NLS-1$
											msg.setMessage(Messages.getString("ConnectionFactory.MedO_pas_fonctionner"));
											msg.open();
										}
										else {
											createNewDatabasePatientRecord = true;
										}
									}
								});
								if (createNewDatabasePatientRecord) {
									// Connecting to the URL makes H2 create the file; the helper
									// fills it and closes it, and the regular opening happens
									// further down.
									createH2PatientRecord(url, username, password, databaseDriver);
								}
							}
						}
						ptRecConnectionString = databaseUrl + ptRecDerbyH2Path + MEDOFFICE_DATABASE;
						urlActif = databaseUrl + ptRecDerbyH2Path + MEDOFFICE_DATABASE + extraParams;
					}
					else if (database.equals(VALIDDATA_DATABASE)) {
						System.out.println("Starting H2 pour validdata");
						hibernateDialectValiddata = "org.hibernate.dialect.H2Dialect";
						databaseValiddataType = Integer.parseInt(lstDatabases.getType());
						validdataPath = lstDatabases.getPath();
						validdataPath = validdataPath.trim().length() == 0 ? LibPlugin.MEDOFFICE_HOME : validdataPath.trim();
						validdataPath = validdataPath.startsWith(".") ? System.getProperty("user.dir") + "/" + validdataPath : validdataPath;
						if (!new File(validdataPath + "validdata" + ".h2.db").exists() && !new File(validdataPath + "validdata" + ".data.db").exists()) {
						LoadingDialog.setNote("Création de Validdata...");
						LoadingDialog.addProgression(1);
							{
								// base absente, on propose de la creer
								Display.getDefault().syncExec(new Runnable() {
									public void run() {
										MessageBox msg = new MessageBox(shell, SWT.ICON_QUESTION | SWT.OK | SWT.CANCEL);
										msg.setText(Messages.getString("ConnectionFactory.base_donnee_non_trouvee") + " (" + VALIDDATA_DATABASE + "-H2)");//$NON-NLS-1$//$NON-NLS-2$
										msg.setMessage(Messages.getString("ConnectionFactory.BD_plus_ds_dossier") + Messages.getString("ConnectionFactory.AbsenceBd")); //$NON-NLS-1$ //$NON-NLS-2$
										if (msg.open() != SWT.OK) {
											msg = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
											msg.setText(Messages.getString("ConnectionFactory.Avertissement")); //$NON-NLS-1$
											msg.setMessage(Messages.getString("ConnectionFactory.MedO_pas_fonctionner"));
											msg.open();
										}
										else {
											createNewDatabaseValiddata = true;
										}
									}
								});
								// Declining ends the call with null; on acceptance the file is
								// created only once the URL with its extra options is known.
								if (!createNewDatabaseValiddata) {
									return null;
								}
							}
						}
						url = databaseUrl + validdataPath + "validdata" + extraParams;
						validdataConnectionString = url;
						urlActif = validdataConnectionString;
						if (createNewDatabaseValiddata)
							createH2Validdata(url, username, password, databaseDriver);
					}
				}
				// Loads the driver class; a type with no branch above leaves databaseDriver null,
				// and the exception goes to the outer catch.
				Class.forName(databaseDriver).newInstance();
				LoadingDialog.addProgression(1);

				// The 10-second login timeout is a DriverManager setting, so it holds for every
				// later connection in the process.
				DriverManager.setLoginTimeout(10);
				propsConnection.setProperty("user", username);
				// no password when the server one does not decrypt: the server then trusts the connection or refuses it
				if (password != null)
					propsConnection.setProperty("password", password);
				if (Integer.parseInt(lstDatabases.getType()) == 1) {
					if (database.equals(VALIDDATA_DATABASE)) {
						try {
							connection = DriverManager.getConnection(url, propsConnection);
						}
						catch (Exception e) {
							if (!url.contains("127.0.0.1")) {
								final String finalUrl = urlActif.substring(0, urlActif.indexOf(database));
								Display.getDefault().syncExec(new Runnable() {
									public void run() {
										MessageBox msg = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
										msg.setText(Messages.getString("ConnectionFactory.Avertissement")); //$NON-NLS-1$
										msg.setMessage(Messages.getString("ConnectionFactory.bdAyantUrl") + finalUrl + Messages.getString("ConnectionFactory.non_accessible")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
										msg.open();
									}
								});

								return null;
							}
							else {
								connection = createDatabasePostgres(lstDatabases.getPath(), username, password);
								if (connection == null)
									return null;
							}
						}
						LoadingDialog.addProgression(1);
					}
					else {
						try {
							// Recorded before the attempt, so pg_dump knows the database name even
							// after a creation below.
							currentDatabaseName = lstDatabases.getPath();
							connection = DriverManager.getConnection(ConnectionFactory.ptRecConnectionString, propsConnection);
						}
						catch (Exception e) {
							//on ne fait pas de création de database si ce n'est pas sur la machine locale
							if (!ConnectionFactory.ptRecConnectionString.contains("127.0.0.1")) {
								final String finalUrl = urlActif.substring(0, urlActif.indexOf(database));
								Display.getDefault().syncExec(new Runnable() {
									public void run() {
										MessageBox msg = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
										msg.setText(Messages.getString("ConnectionFactory.Avertissement")); //$NON-NLS-1$
										msg.setMessage(Messages.getString("ConnectionFactory.bdAyantUrl") + finalUrl + Messages.getString("ConnectionFactory.non_accessible")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
										msg.open();
									}
								});
								return null;
							}
							else {
								connection = createDatabasePostgres(lstDatabases.getPath(), username, password);
								if (connection == null)
									return null;
							}
						}

						LoadingDialog.addProgression(1);
					}
				}
				// si ms sql server
				else if (Integer.parseInt(lstDatabases.getType()) == 3) {

					// Type 3 is SQL Server, and any connect failure is taken as a missing
					// database. After the user accepts, the sa login on the server URL creates the
					// database and runs the initial script; then the regular login on the database
					// URL runs the schema script, and that second connection is the one kept.
					if (database.equals(VALIDDATA_DATABASE)) {
						try {
							connection = DriverManager.getConnection(ConnectionFactory.validdataConnectionString, username, password);
						}
						catch (Exception e) {
							Display.getDefault().syncExec(new Runnable() {
								public void run() {
									MessageBox msg = new MessageBox(shell, SWT.ICON_QUESTION | SWT.OK | SWT.CANCEL);
									msg.setText(Messages.getString("ConnectionFactory.base_donnee_non_trouvee") + " (" + VALIDDATA_DATABASE + ")");//$NON-NLS-1$//$NON-NLS-2$
									msg.setMessage(Messages.getString("ConnectionFactory.BD_plus_ds_dossier") + Messages.getString("ConnectionFactory.AbsenceBd")); //$NON-NLS-1$ //$NON-NLS-2$
									if (msg.open() != SWT.OK) {
										msg = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
										msg.setText(Messages.getString("ConnectionFactory.Avertissement")); //$NON-NLS-1$
										msg.setMessage(Messages.getString("ConnectionFactory.MedO_pas_fonctionner"));
										msg.open();
									}
									else {
										createNewDatabaseValiddata = true;
									}
								}
							});
							if (!createNewDatabaseValiddata) {
								return null;
							}
							username = "sa";
							password = "SA_PASSWORD_PLACEHOLDER";
							connection = DriverManager.getConnection(tempurl, username, password);
							LoadingDialog.addProgression(1);

							// (char) 13 is a carriage return placed between the CREATE DATABASE
							// and USE statements.
							DatabaseUtil.askMultipleQueryString("CREATE DATABASE " + lstDatabases.getPath().trim() + ";" + (char) 13 + "USE [" + lstDatabases.getPath().trim() + "];" + (char) 13 , connection);
							LoadingDialog.addProgression(1);

							DatabaseUtil.askMultipleQuery("SqlServerInitialDBCreationScript_validdata.sql", connection); //$NON-NLS-1$
							LoadingDialog.addProgression(1);
							connection.close();
							username = "postgres";
							password = DesEncrypter.decryptMe("KSmeapmDtIDGFqEiI1Rhew==", DesEncrypter.encryptMe("PG_KEY_PLACEHOLDER"));

							connection = DriverManager.getConnection(url, username, password);
							DatabaseUtil.askMultipleQuery("SQLServerDatabaseCreationScript_validdata.sql", connection); //$NON-NLS-1$
						}
						LoadingDialog.addProgression(1);
					}
					//patient_record mssql
					else {
						try {
							connection = DriverManager.getConnection(ptRecConnectionString, username, password);
						}
						catch (Exception e) {
							LoadingDialog.addProgression(1);
							Display.getDefault().syncExec(new Runnable() {
								public void run() {
									MessageBox msg = new MessageBox(shell, SWT.ICON_QUESTION | SWT.OK | SWT.CANCEL);
									msg.setText(Messages.getString("ConnectionFactory.base_donnee_non_trouvee") + "(" + MEDOFFICE_DATABASE + ")"); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
									msg.setMessage(Messages.getString("ConnectionFactory.BD_plus_ds_dossier") + Messages.getString("ConnectionFactory.AbsenceBd")); //$NON-NLS-1$ //$NON-NLS-2$

									if (msg.open() != SWT.OK) {
										msg = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
										msg.setText(Messages.getString("ConnectionFactory.Avertissement")); //$NON-NLS-1$
										msg.setMessage(Messages.getString("ConnectionFactory.MedO_pas_fonctionner")); //$NON-NLS-1$
										msg.open();
									}
									else {
										createNewDatabasePatientRecord = true;
									}
								}
							});
							if (!createNewDatabasePatientRecord) {
								return null;
							}
							username = "sa";
							password = "SA_PASSWORD_PLACEHOLDER";
							connection = DriverManager.getConnection(tempurl, username, password);

							LoadingDialog.addProgression(1);
							DatabaseUtil.askMultipleQueryString("CREATE DATABASE " + lstDatabases.getPath().trim() + ";" + (char) 13 + "USE [" + lstDatabases.getPath().trim() + "];" + (char) 13 , connection);
							LoadingDialog.addProgression(1);

							DatabaseUtil.askMultipleQuery("SqlServerInitialDBCreationScript.sql", connection); //$NON-NLS-1$
							LoadingDialog.addProgression(1);

							connection.close();
							username = "postgres";
							password = DesEncrypter.decryptMe("KSmeapmDtIDGFqEiI1Rhew==", DesEncrypter.encryptMe("PG_KEY_PLACEHOLDER"));
							connection = DriverManager.getConnection(url, username, password);
							DatabaseUtil.askMultipleQuery("SqlServerDatabaseCreationScript.sql", connection); //$NON-NLS-1$

						}
					}
					LoadingDialog.addProgression(1);
				}
				else {
					// Embedded Derby, client Derby and H2 connect here. The opening can take long,
					// so a timer moves the progress bar every second until it is cancelled at the
					// end of the method.
					try {
						if (timeShowProgression == null) {
							timeShowProgression = new Timer();
							TimerTask task = new TimerTask() {
								public void run() {
									LoadingDialog.addProgression(1);

								}
							};
							timeShowProgression.scheduleAtFixedRate(task, 1000, 1000);
						}

						// Shows a notice when only the older .data.db file exists for the name
						// under ptRecDerbyH2Path; asyncExec keeps the connect below from waiting
						// on it.
						if (database.equals(VALIDDATA_DATABASE) && isValiddataDialectH2() && !new File(ConnectionFactory.ptRecDerbyH2Path + "validdata" + ".h2.db").exists() && new File(ConnectionFactory.ptRecDerbyH2Path + "validdata" + ".data.db").exists()) {
							LoadingDialog.setNote("Optimisation de Validdata");
							Display.getDefault().asyncExec(new Runnable() {
								public void run() {
									MessageDialog.openInformation(shell, "Optimisation de Validdata", "La base de données Validdata doit être optimisée. Cette procédure peut prendre plusieurs minutes sans afficher de progression. \r\rIL EST TRÈS IMPORTANT DE LAISSER LA PROCÉDURE SE TERMINER. Votre patience est très appréciée.");
								}

							});
						}
						if (database.equals(MEDOFFICE_DATABASE) && isPatientRecordDialectH2() && !new File(ConnectionFactory.ptRecDerbyH2Path + MEDOFFICE_DATABASE + ".h2.db").exists() && new File(ConnectionFactory.ptRecDerbyH2Path + MEDOFFICE_DATABASE + ".data.db").exists()) {
							LoadingDialog.setNote("Optimisation de Patient_record");
							Display.getDefault().asyncExec(new Runnable() {
								public void run() {
									MessageDialog.openInformation(shell, "Optimisation de Patient_record", "La base de données Patient_record doit être optimisée. Cette procédure peut prendre plusieurs minutes sans afficher de progression. \r\rIL EST TRÈS IMPORTANT DE LAISSER LA PROCÉDURE SE TERMINER. Votre patience est très appréciée.");
								}

							});
						}
						connection = DriverManager.getConnection(url, username, password);
					}
					catch (Exception ee) {
						System.out.println(ee.getMessage());
						// An H2 validdata whose opening fails with a message starting "role public
						// already exists" is deleted and rebuilt; createH2Validdata returns null,
						// so this call ends with no connection.
						if (ee.getMessage().toLowerCase().startsWith("role public already exists") && Integer.parseInt(lstDatabases.getType()) == DATABASE_TYPE_H2 && database.equals(VALIDDATA_DATABASE)) {
							System.out.println(ee.getMessage() + "...  Je vais effacer la bd");
							deleteValidH2();
							connection = createH2Validdata(url, username, password, databaseDriver);

						}
					}
				}
				if (connection != null) {
					// checkVersion returns true after running updates, and the method then calls
					// itself to open a fresh connection and check again; the recursion stops at
					// the first check that returns false.
					if (checkVersion(connection, database, propsConnection)) {
						connection = getConnection(database);// Appel recursif pour la version de la bd
					}
				}
				else
					System.err.println("CONNEXION NULL -- NE PEUT LANCER CHECKVERSION !!!! - " + database);

				// Each URL is cut at its first ';' so options such as the boot password are not
				// shown: "jdbc:derby:/home/u/patient_record;create=false;..." appears as
				// "patient_record : jdbc:derby:/home/u/patient_record".
				allConnectionString = MEDOFFICE_DATABASE + " : " + (ptRecConnectionString.indexOf(";") > -1 ? ptRecConnectionString.substring(0, ptRecConnectionString.indexOf(";")) : ptRecConnectionString) + '\r' + VALIDDATA_DATABASE + " : " + (validdataConnectionString.indexOf(";") > -1 ? validdataConnectionString.substring(0, validdataConnectionString.indexOf(";")) : validdataConnectionString);

			}
			catch (Exception e1) {
				// Any exception above ends here: it is logged, the server part of urlActif (or all
				// of it when the database name is absent) is shown, and null is returned.
				LibPlugin.log("Erreur", e1);
				System.out.println("urlActif = " + urlActif);
				final String finalUrl = urlActif.indexOf(database) > -1 ? urlActif.substring(0, urlActif.indexOf(database)) : urlActif;
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						MessageBox msg = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
						msg.setText(Messages.getString("ConnectionFactory.Avertissement")); //$NON-NLS-1$
						msg.setMessage(Messages.getString("ConnectionFactory.bdAyantUrl") + finalUrl + Messages.getString("ConnectionFactory.non_accessible")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						msg.open();
					}
				});
				connection = null;
			}

		}
		// The timer is static, so a recursive call cancels it for its caller too; a new one is
		// made only while the field is null.
		if (timeShowProgression != null) {
			timeShowProgression.cancel();
			timeShowProgression = null;
		}
		return connection;
	}

	static Timer timeShowProgression = null;

	/**
	 * Reads extraparamh2.txt from the install location and returns its text as is, or "" when the
	 * file is missing or empty. The text is appended straight to the H2 URL, so it has to start
	 * with ';'.
	 */
	public static String getExtraParametersH2() {
		String extraParams = "";
		//ON PEUT AJOUTER UN FICHIER eventuellement extraparamh2.txt dans le root pour des paramètres additionnels à H2
		//exemple: ;LOG=0;LOCK_TIMEOUT=10000;LOCK_MODE=0;COMPRESS_LOB=true;RETENTION_TIME=0
		if (new File(Platform.getInstallLocation().getURL().getPath() + "/extraparamh2.txt").exists()) {
			String extraParam = StrUtils.getFileToString(Platform.getInstallLocation().getURL().getPath() + "/extraparamh2.txt");
			if (StringUtils.isNotEmpty(extraParam))
				extraParams += extraParam;
		}
		return extraParams;
	}

	/**
	 * Connecting creates the H2 file, the validdata script fills it and the flag is reset; the
	 * connection is closed and null is always returned, so callers open the database again
	 * themselves.
	 */
	private static Connection createH2Validdata(String url, String username, String password, String databaseDriver) throws InstantiationException, IllegalAccessException, ClassNotFoundException, SQLException {
		Class.forName(databaseDriver).newInstance();
		Connection connection = DriverManager.getConnection(url, username, password);
		LoadingDialog.addProgression(1);
		DatabaseUtil.askMultipleQuery("H2DatabaseCreationScript_validdata.sql", connection); //$NON-NLS-1$
		LoadingDialog.addProgression(1);
		createNewDatabaseValiddata = false;
		connection.close();
		connection = null;
		return connection;
	}

	/**
	 * Same pattern for patient_record: the clearing script, then aliases that bind SQL function
	 * names to static Java methods in HibFonctions, so SQL can call them by those names. A failed
	 * alias is logged and the ones after it are not created; null is always returned.
	 */
	private static Connection createH2PatientRecord(String url, String username, String password, String databaseDriver) throws InstantiationException, IllegalAccessException, ClassNotFoundException, SQLException {
		Class.forName(databaseDriver).newInstance();
		System.out.println("databaseDriver = " + databaseDriver + ", url = " + url);
		Connection connection = DriverManager.getConnection(url, username, password);
		LoadingDialog.addProgression(1);
		DatabaseUtil.askMultipleQuery("H2DatabaseCreationScriptClear.sql", connection); //$NON-NLS-1$
		LoadingDialog.addProgression(1);
		Statement stat = connection.createStatement();
		try {
			stat.execute("CREATE ALIAS get_code_count FOR \"ca.ralvivio.HibFonctions.get_code_count\" ");
			stat.execute("CREATE ALIAS get_code_hcount FOR \"ca.ralvivio.HibFonctions.get_code_hcount\" ");
			stat.execute("CREATE ALIAS nextvalh2 FOR \"ca.ralvivio.HibFonctions.nextval\" ");
			stat.execute("CREATE ALIAS currvalh2 FOR \"ca.ralvivio.HibFonctions.currval\" ");
			stat.execute("CREATE ALIAS modnextval FOR \"ca.ralvivio.HibFonctions.modnextval\" ");
		}
		catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$

		}
		createNewDatabasePatientRecord = false;
		connection.close();
		connection = null;
		return connection;
	}

	/**
	 * Reads version_valid from the first row of preferences.global_preferences through validdata,
	 * opening it if needed; returns "" when there is no row or the query fails.
	 */
	public static String getVersionValid() {
		String version_valid = "";
		try {
			Connection conn = getConnectionValiddata(true);
			if (conn != null) {
				Statement statement = conn.createStatement();
				ResultSet result = statement.executeQuery("select version_valid from preferences.global_preferences");
				if (result.next()) {
					version_valid = result.getString(1);

				}
				else {
					System.out.println("Pas de pref version_valid...");
				}
				statement.close();
				result.close();
			}
		}
		catch (SQLException e) {
			LibPlugin.log("Erreur", e);
		}
		return version_valid;
	}

	/**
	 * Writes a single space into version_valid of every row. The returned flag is
	 * Statement.execute's answer, which for an UPDATE is false; failures are only logged.
	 */
	public static boolean deleteVersionValid() {
		boolean ok = false;
		try {
			Statement statement = getConnectionValiddata(true).createStatement();
			ok = statement.execute("update preferences.global_preferences set version_valid =' '");
			statement.close();
		}
		catch (SQLException e) {
			LibPlugin.log("Erreur", e);
		}
		return ok;
	}

	/**
	 * Stores v, bound as a parameter, in version_valid of every row, and returns execute's answer
	 * as deleteVersionValid does.
	 */
	public static boolean setVersionValid(String v) {
		boolean ok = false;
		try {
			PreparedStatement statement = getConnectionValiddata(true).prepareStatement("update preferences.global_preferences set version_valid =?");
			statement.setString(1, v);
			ok = statement.execute();
			statement.close();
		}
		catch (SQLException e) {
			LibPlugin.log("Erreur", e);
		}
		return ok;
	}

	/**
	 * 0 when no update is under way. checkVersion sets it from time_before_update, sets it to 1
	 * while it runs patient_record updates and puts it back to 0 when it completes;
	 * isDoingAnUpdate reports any nonzero value.
	 */
	private static int timeBeforeUpdate = 0;

	public static boolean isDoingAnUpdate() {
		if (ConnectionFactory.timeBeforeUpdate != 0)
			return true;
		else
			return false;
	}

	/**
	 * Vérifie la version de la base de donnèes et lance les requètes nécessaires
	 * à mettre à jour
	 *
	 * @param connection
	 * @return true si les requètes ont été lancées
	 * @throws Exception
	 */
	public static boolean checkVersion(Connection connection, String database, Properties propsConnection) throws Exception {
		// changed tells getConnection that update statements ran and that it must reconnect. The
		// URL and login are worked out again from the stored type because the updates run on a
		// separate connection.
		boolean changed = false;
		if(propsConnection == null)
			propsConnection = new Properties();

		//si la version de la base de données ne correspond pas à la dernière
		int neededVersion = 0; //$NON-NLS-1$
		String url = ""; //$NON-NLS-1$
		String uesrName = ""; //$NON-NLS-1$
		String password = ""; //$NON-NLS-1$
		List<String> firstProcToExec = new ArrayList<String>();

		if (database.equals(MEDOFFICE_DATABASE))	{
			neededVersion = ConnectionFactory.PATIENT_RECORD_VERSION;
			url = ptRecConnectionString;
			uesrName = (ConnectionFactory.databaseMedofficeType == DATABASE_TYPE_POSTGRES || ConnectionFactory.databaseMedofficeType == DATABASE_TYPE_MSSQL) ? "postgres":ConnectionFactory.usernameDerby;
			password = (ConnectionFactory.databaseMedofficeType == DATABASE_TYPE_POSTGRES || ConnectionFactory.databaseMedofficeType == DATABASE_TYPE_MSSQL) ? DesEncrypter.decryptMe("KSmeapmDtIDGFqEiI1Rhew==", DesEncrypter.encryptMe("PG_KEY_PLACEHOLDER")):ConnectionFactory.passwordDerby;
			// Session settings run on the given connection before the version is read: SQL Server
			// then reads date literals as year, month, day, and PostgreSQL resolves unqualified
			// names in public. A failing setting is printed and skipped.
			if (ConnectionFactory.databaseMedofficeType == DATABASE_TYPE_MSSQL)
					firstProcToExec.add("SET DATEFORMAT ymd");
			if (ConnectionFactory.databaseMedofficeType == DATABASE_TYPE_POSTGRES)
				firstProcToExec.add("SET search_path TO public");
			if(ConnectionFactory.databaseMedofficeType == DATABASE_TYPE_H2){
				uesrName = ConnectionFactory.usernameDerby +"h2";
				password = ConnectionFactory.passwordDerby;
			}
		}
		else if (database.equals(VALIDDATA_DATABASE))	{
			neededVersion = ConnectionFactory.VALIDDATA_VERSION;
			url = validdataConnectionString;
			uesrName = (ConnectionFactory.databaseValiddataType == DATABASE_TYPE_POSTGRES || ConnectionFactory.databaseValiddataType == DATABASE_TYPE_MSSQL) ? "postgres":"";
			password = (ConnectionFactory.databaseValiddataType == DATABASE_TYPE_POSTGRES || ConnectionFactory.databaseValiddataType == DATABASE_TYPE_MSSQL) ? DesEncrypter.decryptMe("KSmeapmDtIDGFqEiI1Rhew==", DesEncrypter.encryptMe("PG_KEY_PLACEHOLDER")):"";
			if (ConnectionFactory.databaseValiddataType == DATABASE_TYPE_MSSQL)
				firstProcToExec.add("SET DATEFORMAT ymd");
			if (ConnectionFactory.databaseValiddataType == DATABASE_TYPE_POSTGRES)
				firstProcToExec.add("SET search_path TO public");
			if(ConnectionFactory.databaseValiddataType == DATABASE_TYPE_H2){
				uesrName = "";
				password = "";
			}
		}
		if (firstProcToExec.size() > 0) {
			for (String ss : firstProcToExec) {
				try {
					Statement statement = connection.createStatement();
					statement.execute(ss);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		Statement statement = connection.createStatement();

		// Les bases récentes nomment la colonne 'aversion' plutôt que 'version'
		ResultSet result = null;
		int version;
		try {
			// The column is tried as aversion first and, on any exception, as version. With no row
			// the version is 0, so every section from 1 up to the needed version is run.
			result = statement.executeQuery("select aversion from preferences.global_preferences");
			LoadingDialog.addProgression(1);
			version = 0; //$NON-NLS-1$
			if (result.next()) {
				version = result.getInt(1);

			}
			else {
				System.out.println("Pas de pref globales...");
			}
		}
		catch (Exception e) {
			result = statement.executeQuery("select version from preferences.global_preferences");
			LoadingDialog.addProgression(1);

			version = 0; //$NON-NLS-1$
			if (result.next()) {
				version = result.getInt(1);

			}
			else {
				System.out.println("Pas de pref globales...");
			}
		}
		finally {
			statement.close();
			if (result != null)
				result.close();
		}

		timeBeforeUpdate = 0;
		// time_before_update is read only for patient_record above version 7, the same bound that
		// decides below whether the update dialog is shown.
		if (version > 7 && database.equals(MEDOFFICE_DATABASE)) {
			statement = connection.createStatement();
			result = statement.executeQuery("select time_before_update from preferences.global_preferences");
			if (result.next()) {
				timeBeforeUpdate = result.getInt(1);

			}
			statement.close();
			result.close();

		}
		LoadingDialog.addProgression(1);

		// A positive stored value means an update is under way; the user is told and, once the
		// dialog closes, the check goes on.
		if (timeBeforeUpdate > 0)
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					MessageDialog.openInformation(shell, MISE_A_JOUR, LE_PROGRAMME_EST_EN_COURS_DE_MISE_A_JOUR);
				}
			});
		LoadingDialog.addProgression(1);

		// A patient_record older than this program is updated; above version 7, a
		// DatabaseUpdateDialog is started on the display thread with the current connection before
		// the statements run.
		if (version < neededVersion && database.equals(MEDOFFICE_DATABASE)) {
			changed = true;
			Connection connForUpdate;

			if (version > 7 && database.equals(MEDOFFICE_DATABASE)) {
				Display.getDefault().syncExec(new Runnable() {
					public void run() {

						DatabaseUpdateDialog dialog = new DatabaseUpdateDialog();
						dialog.start(shell, connection);

					}

				});

			}
			timeBeforeUpdate = 1;

			List<String> requests = null;

			// An empty list, which getRequests returns when the script cannot be read, runs
			// nothing, and the stored version is still raised below.
			requests = getRequests(version, neededVersion, database);
			LoadingDialog.addProgression(1);

			propsConnection.setProperty("user", uesrName);
			if (password != null)
				propsConnection.setProperty("password", password);
			// Statements run on a separate connection opened with the recomputed login. A line
			// "$DO: some.Class" names an IScript class, loaded by reflection from the text after
			// the first four characters, trimmed, and its doit gets this connection; any other
			// line runs as one statement.
			connForUpdate = DriverManager.getConnection(url,propsConnection);
			IScript script = null;
			boolean scriptOk = true;
				for (int i = 0; i < requests.size(); i++) {
				Statement updateStatement = null;
					try {
					String strLine = requests.get(i);
						System.out.println("Requete: " + strLine);
					if (strLine.startsWith("$DO:")) {
						script = (IScript) Class.forName(strLine.substring(4).trim()).newInstance();
							scriptOk = script.doit(connForUpdate, true);
						}
						else {
					updateStatement = connForUpdate.createStatement();
					updateStatement.execute(strLine);
						}
						LoadingDialog.addProgression(1);
				}
				catch (SQLException e) {
					// A failing statement is only logged and the loop goes on; other exceptions,
					// such as a class that cannot be loaded, leave checkVersion and reach the
					// outer catch of getConnection.
					LibPlugin.log("Erreur", e);
				}
				finally {
					try {
						if (updateStatement != null)
							updateStatement.close();
					}
					catch (Exception e) {
						LibPlugin.log("Erreur", e); //$NON-NLS-1$
					}
				}
					// A script that answers false ends checkVersion with false at once: no version
					// is stored and getConnection does not reconnect.
					if (!scriptOk) {
						return scriptOk;
					}
				}


			connForUpdate.close();

			// Once all statements have run, time_before_update goes back to 0 and aversion is set
			// to the needed version through the original connection.
			if (database.equals(MEDOFFICE_DATABASE)) {
				statement = connection.createStatement();
				statement.executeUpdate("update preferences.global_preferences set time_before_update=0");
				statement.close();
			}

			if (!connection.isClosed()) {
				statement = connection.createStatement();
				statement.executeUpdate("update preferences.global_preferences set aversion=" + neededVersion);
				statement.close();
			}
			LoadingDialog.addProgression(1);

		}
		else if (version > neededVersion && database.equals(MEDOFFICE_DATABASE)) {
			// A database newer than this program only gets a warning; changed stays false and the
			// connection is used as is.
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					MessageDialog.openWarning(shell, MISE_A_JOUR, LE_PROGRAMME_NECESSITE_UNE_MISE_A_JOUR);
				}
			});
		}

		else if (version < neededVersion && database.equals(VALIDDATA_DATABASE)) {
			// Validdata updates follow the same loop without the dialog or timeBeforeUpdate, and
			// store the new aversion through the update connection before closing it.
			changed = true;
			Connection connForUpdate;

			List<String> requests = null;
			requests = getRequests(version, neededVersion, database);
			connForUpdate = DriverManager.getConnection(url, uesrName, password);
			LoadingDialog.addProgression(1);
			IScript script = null;
			boolean scriptOk = true;
			for (int i = 0; i < requests.size(); i++) {
				Statement updateStatement = null;
				try {

					String strLine = requests.get(i);
					System.out.println("Requete: " + strLine);
					if (strLine.startsWith("$DO:")) {
						script = (IScript) Class.forName(strLine.substring(4).trim()).newInstance();
						scriptOk = script.doit(connForUpdate, true);
					}
					else {
						updateStatement = connForUpdate.createStatement();
						updateStatement.execute(strLine);
					}
					LoadingDialog.addProgression(1);

				}
				catch (SQLException e) {

					LibPlugin.log("Erreur", e);
				}
				finally {
					try {
						if (updateStatement != null)
							updateStatement.close();
					}
					catch (Exception e) {
						LibPlugin.log("Erreur", e); //$NON-NLS-1$

					}
				}
				if (!scriptOk) {
					return scriptOk;
				}
			}

			if (!connForUpdate.isClosed()) {
				statement = connForUpdate.createStatement();
				statement.executeUpdate("update preferences.global_preferences set aversion=" + neededVersion);
				statement.close();
			}
			LoadingDialog.addProgression(1);

			connForUpdate.close();
		}
		timeBeforeUpdate = 0;

		return changed;
	}

	/**
	 * Retourne les requètes à lancer
	 *
	 * @param currentVersion
	 * @param neededVersion
	 * @return
	 * @throws Exception
	 */
	private static List<String> getRequests(int currentVersion, int neededVersion, String database) throws Exception {
		InputStreamReader reader = null;
		String sqlfile = null;
		BufferedReader bufferReader = null;

		ArrayList<String> requests = new ArrayList<String>();

		try {
			// The suffix follows the dialect fields, tested as Derby, SQL Server, H2, and anything
			// else, including no dialect at all, means PostgreSQL: patient_record on H2 reads
			// update_patient_record_h2.sql, looked up next to DossierDatabasePlugin.
			String dialect = "";
			if (database.equals(MEDOFFICE_DATABASE)) {

				if (isPatientRecordDialectDerby())
					dialect = "_derby";
				else if (isPatientRecordDialectMsSql())
					dialect = "_mssql";
				else if (isPatientRecordDialectH2())
					dialect = "_h2";
				else
					dialect = "_pg";
			}
			else if (database.equals(VALIDDATA_DATABASE)) {
				if (isValiddataDialectDerby())
					dialect = "_derby";
				else if (isValiddataDialectMsSql())
					dialect = "_mssql";
				else if (isValiddataDialectH2())
					dialect = "_h2";
				else
					dialect = "_pg";
			}
			sqlfile = "update_" + database + dialect + ".sql";
			reader = new InputStreamReader(DossierDatabasePlugin.class.getResourceAsStream(sqlfile));
			bufferReader = new BufferedReader(reader);
			boolean started = false;
			String line = bufferReader.readLine();
			while (line != null) {
				// Markers "--VERSION=n" split the script. Collecting starts at the first marker
				// whose n is above currentVersion and stops at the marker for neededVersion + 1,
				// or at the end of the file; markers in between are skipped. With 61 stored and 63
				// needed, the lines under 62 and 63 are returned.
				if (!started) {
					if (line.startsWith("--VERSION=")) {
						if (Integer.parseInt(line.substring("--VERSION=".length()).trim()) >= currentVersion + 1)
							started = true;
					}
				}
				else {
					if (line.startsWith("--VERSION=")) {
						if (Integer.parseInt(line.substring("--VERSION=".length()).trim()) == neededVersion + 1) {
							started = false;
							break;
						}
					}
					else
						{

							// Each other line is one request, so a statement has to fit on a
							// single line; one trailing ';' is dropped, since each request runs
							// alone.
							if(StringUtils.right(line, 1).equals(";")){
									line= StringUtils.substringBeforeLast(line,";");
							}
							requests.add(line);
					}
				}

				line = bufferReader.readLine();
			}
		}
		catch (final Exception e) {
			// A missing resource or a marker that is not a number is logged, and whatever was
			// collected so far is returned.
			LibPlugin.log("Erreur : " + sqlfile, e);
		}
		finally {
			try {
				if (bufferReader != null)
					bufferReader.close();
				if (reader != null)
					reader.close();
			}
			catch (Exception e) {
				LibPlugin.log("Erreur", e); //$NON-NLS-1$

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
	 * For an embedded Derby validdata: closes the connection (opening it first if the field was
	 * null), shuts that database down, then deletes every directory under validdataPath whose name
	 * contains "validdata".
	 */
	public static void deleteValidDerby() {

		if (isValiddataDialectDerby()) {
			try {
				getConnectionValiddata(true).close();
				DriverManager.getConnection("jdbc:derby:" + validdataPath + "validdata" + ";shutdown=true");
			}
			catch (SQLException e) {
				// Derby reports even a successful shutdown of one database as an SQLException, so
				// reaching this catch is the normal case.
				e.printStackTrace();
			}
			String[] validFiles = new File(validdataPath).list();
			for (String element : validFiles) {
				if (element.indexOf("validdata") != -1) {
					File validDir = new File(ConnectionFactory.validdataPath + element);
					if (validDir.isDirectory()) {
						System.out.println("Effacement de " + validDir.getPath());
						LibPlugin.deleteDirectory(validDir);
					}
				}
			}
		}
	}

	/**
	 * For H2 validdata: closes the connection and deletes every plain file under validdataPath
	 * whose name contains "validdata", which covers the database file in either H2 form.
	 */
	public static void deleteValidH2() {

		if (isValiddataDialectH2()) {
			try {
				if (validdata != null)
					validdata.close();
			}
			catch (SQLException e) {
			}
			String[] validFiles = new File(validdataPath).list();
			for (String element : validFiles) {
				if (element.indexOf("validdata") != -1) {
					File validDir = new File(ConnectionFactory.validdataPath + element);
					if (validDir.isFile()) {
						LibPlugin.deleteDirectory(validDir);
					}
				}
			}
		}
	}

	public static void derbyRestoreBackup(String backupDir) {
		derbyRestoreBackup(backupDir, false);
	}

	/**
	 * Restores embedded Derby patient_record from a copy made by derbyBackUpDatabase, whose backup
	 * directory holds a patient_record subdirectory, so backupDir must end with a separator.
	 * Unless includeLogArchive is set, log archiving is first turned off on the connection still
	 * open.
	 */
	public static void derbyRestoreBackup(String backupDir, boolean includeLogArchive) {
		if (!includeLogArchive) {
			derbyDisableLogArchiveMode();
		}
		String backupCommand = ";restoreFrom=";
		backupCommand += backupDir + MEDOFFICE_DATABASE;

		// Only the first ";create=false" is replaced, so the boot password and options remain: for
		// backupDir "/bk/b1/", "...patient_record;create=false;bootPassword=..." becomes
		// "...patient_record;restoreFrom=/bk/b1/patient_record;bootPassword=...".
		String dbURL = StringUtils.replaceOnce(ConnectionFactory.ptRecConnectionString, ";create=false", backupCommand);

		System.out.println("dbURL = " + dbURL);

		// Derby answers a shutdown with an SQLException even when it succeeds, so it is ignored
		// here.
		try { // permet de deconnecter la base afin de pouvoir
			// redemarrer
			DriverManager.getConnection("jdbc:derby:" + ptRecDerbyH2Path + MEDOFFICE_DATABASE + ";shutdown=true");
		}
		catch (SQLException se) {
		}
		try {
			Class.forName("org.apache.derby.jdbc.EmbeddedDriver").newInstance();
		}
		catch (InstantiationException e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		catch (IllegalAccessException e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		catch (ClassNotFoundException e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		try {
			// The connection that performs the restore becomes the new patientRecord; a failure is
			// only logged and leaves the old field in place.
			ConnectionFactory.patientRecord = DriverManager.getConnection(dbURL, ConnectionFactory.usernameDerby, ConnectionFactory.passwordDerby);
		}
		catch (SQLException e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}

	/**
	 * Shuts embedded Derby patient_record down with its full URL, boot password and territory
	 * included, then reopens it with the stored URL and keeps the new connection.
	 */
	public static void derbyGraveCdBackup(String dir) {
		try { // permet de deconnecter la base afin de pouvoir
			// redemarrer
			DriverManager.getConnection("jdbc:derby:" + ptRecDerbyH2Path + MEDOFFICE_DATABASE + ";create=false;bootPassword=" + DesEncrypter.encryptMe("BOOT_PASSWORD_PLACEHOLDER") + ";territory=fr_CA" + ";shutdown=true");
		}
		catch (SQLException se) {
		}
		try {
			Class.forName("org.apache.derby.jdbc.EmbeddedDriver").newInstance();
		}
		catch (InstantiationException e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		catch (IllegalAccessException e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		catch (ClassNotFoundException e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		try {
			ConnectionFactory.patientRecord = DriverManager.getConnection(ConnectionFactory.ptRecConnectionString, ConnectionFactory.usernameDerby, ConnectionFactory.passwordDerby);
		}
		catch (SQLException e) {
			LibPlugin.log("derbyGraveCdBackup", e); //$NON-NLS-1$
		}
	}

	public static String lastH2BackupName = "";

	/**
	 * Writes patient_record as an SQL script to backupDir plus ".backup", deflate-compressed and
	 * XTEA-encrypted with the Derby password: "/bk/b1" gives "/bk/b1.backup". Returns true
	 * whenever the statement runs, and puts the error text into rep otherwise.
	 */
	public static boolean h2BackUpDatabase(String backupDir, Dialog.ReponseObjet rep) {
		String sqlstmt = "";
		boolean ok = false;
		lastH2BackupName = backupDir + ".backup";

		sqlstmt = "SCRIPT TO '" + lastH2BackupName
				+ "' COMPRESSION DEFLATE CIPHER XTEA PASSWORD '" + passwordDerby + "'";
		try {
			CallableStatement cs = patientRecord.prepareCall(sqlstmt);
			ok = cs.execute();
			cs.close();
			ok = true;
		}
		catch (SQLException e) {
			rep.setMsg("H2 BackUp Database - ERREUR" + '\r' + e.getMessage());
		}
		return ok;
	}

	/**
	 * Backup de patient_record
	 */
	public static boolean derbyBackUpDatabase(String backupDir, Dialog.ReponseObjet rep) {
		String sqlstmt = "";
		// Log archiving is switched off, deleting archived logs, for each database that is
		// embedded Derby; then only patient_record is copied. SYSCS_BACKUP_DATABASE puts the copy
		// in a subdirectory of backupDir named after the database, the layout derbyRestoreBackup
		// expects.
		if (getDatabaseMedofficeType() == DATABASE_TYPE_DERBY_LOCAL) {
			derbyDisableLogArchiveMode();
		}
		if (getDatabaseValiddataType() == DATABASE_TYPE_DERBY_LOCAL)
			derbyDisableLogArchiveModeValiddata();
		sqlstmt = "CALL SYSCS_UTIL.SYSCS_BACKUP_DATABASE(?)";

		boolean ok = false;
		try {
			CallableStatement cs = patientRecord.prepareCall(sqlstmt);
			cs.setString(1, backupDir);
			cs.execute();
			cs.close();
			ok = true;
		}
		catch (SQLException e) {
			rep.setMsg("Derby BackUp Database - ERREUR" + '\r' + e.getMessage());
		}
		return ok;
	}

	private static boolean postgresBackUpDatabase(String backupDirectory, Dialog.ReponseObjet rep) {
		boolean mkDirsOk = true;
		boolean ok = false;
		if (!(new File(backupDirectory).exists())) {
			mkDirsOk = (new File(backupDirectory)).mkdirs();
		}
		if (!mkDirsOk) {
			String msg = "Postgres BackUp Database - ERREUR" + '\r' + "N'a pas pu creer le dir " + backupDirectory;
			rep.setMsg(msg);
			return false;
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HH'H'mm");
		String backupName = "PTREC__" + dateFormat.format(new Date()) + ".backup";

		String pgPath = null;
		try {
			pgPath = getPostgresPath();
		}
		catch (Exception e) {
			rep.setMsg("Postgres BackUp Database - ERREUR" + '\r' + e.getMessage());
		}
		// With no folder for pg_dump found it returns false, with a message in rep only when the
		// lookup threw. The executable is tried in that folder first, then in its bin subfolder;
		// -F c writes the custom format that pg_restore reads, and -b includes large objects.
		if (pgPath != null) {
			String pgDump = "/pg_dump"; //$NON-NLS-1$
			String ext = LibPlugin.ON_WIN ? ".exe" : ""; //$NON-NLS-1$ //$NON-NLS-2$
			if (!new File(pgPath + pgDump + ext).exists()) {
				pgDump = "/bin/pg_dump"; //$NON-NLS-1$
			}
			String[] command = { pgPath + pgDump + ext, "-h", "127.0.0.1", "-p", postgresPortPtRec, "-U", "postgres", "-F", "c", "-b", "-v", "-f", backupDirectory + "/" + backupName, currentDatabaseName };
			ok = LibPlugin.getDefault().doProcess(command, true);
		}
		return ok;
	}

	/**
	 * Turns off log archiving for patient_record; errors are only logged, so the caller's backup
	 * still goes ahead.
	 */
	private static void derbyDisableLogArchiveMode() {
		try {
			CallableStatement cs = patientRecord.prepareCall("CALL SYSCS_UTIL.SYSCS_DISABLE_LOG_ARCHIVE_MODE(?)");
			// 1 : efface aussi les fichiers journaux archivés
			cs.setInt(1, 1);
			cs.execute();
			cs.close();
		}
		catch (SQLException e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}

	private static void derbyDisableLogArchiveModeValiddata() {
		try {
			CallableStatement cs = validdata.prepareCall("CALL SYSCS_UTIL.SYSCS_DISABLE_LOG_ARCHIVE_MODE(?)");
			// 1 : efface aussi les fichiers journaux archivés
			cs.setInt(1, 1);
			cs.execute();
			cs.close();
		}
		catch (SQLException e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}

	/**
	 * Replaces the stored connection; nothing is checked or closed.
	 */
	public static void setPatientRecord(Connection patientRecord) {
		ConnectionFactory.patientRecord = patientRecord;
	}

	public static final String getPtRecConnectionString() {
		return ptRecConnectionString;
	}

	public static final NetworkServerControl getDerbyServer() {
		return derbyServer;
	}

	public static int getDatabaseMedofficeType() {
		return databaseMedofficeType;
	}

	public static int getDatabaseValiddataType() {
		return databaseValiddataType;
	}

	/**
	 * For H2 only: CHECKPOINT SYNC writes pending changes to disk, then SHUTDOWN COMPACT closes
	 * the database and compacts its file, leaving the connection unusable; the two-second pause
	 * runs even when the connection was already closed. Other dialects are left untouched.
	 */
	public static void closeDatabase() {
		if (ConnectionFactory.isPatientRecordDialectH2() && ConnectionFactory.patientRecord != null) {
			try {
				if (!ConnectionFactory.patientRecord.isClosed()) {
					String sqlstmt = "CHECKPOINT SYNC";
					CallableStatement cs = ConnectionFactory.patientRecord.prepareCall(sqlstmt);
					cs.execute();
					cs.close();
					sqlstmt = "SHUTDOWN COMPACT";
					cs = ConnectionFactory.patientRecord.prepareCall(sqlstmt);
					cs.execute();
					cs.close();
				}
				try {
					Thread.sleep(2000);
				}
				catch (InterruptedException e) {
				}
			}
			catch (SQLException e) {
				LibPlugin.log("Erreur", e); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Backs up patient_record under a name made from the backupPath preference and the current
	 * time, joined with no separator, so the preference should end with one. Derby uses it as a
	 * directory, H2 as a file prefix and PostgreSQL as the folder of the dump; for SQL Server, or
	 * with an empty preference, nothing runs and the alert below is shown.
	 */
	public static boolean dobackupLocal() {
		boolean succes = false;
		IPreferenceStore store = LibPlugin.getDefault().getPreferenceStore();
		String path = store.getString("backupPath");
		String errMsg = "";
		Dialog.ReponseObjet repO = new Dialog.ReponseObjet();
		if ((path != null) && (path.length() > 0)) {

			if (!new File(path).exists()) {
				(new File(path)).mkdirs();
			}

			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HH'H'mm");
			String backupDirectory = path + dateFormat.format(new Date());

			if (isPatientRecordDialectDerby()) {
				succes = derbyBackUpDatabase(backupDirectory, repO);
			}
			else {
				if (isPatientRecordDialectH2()) {
					try {
						succes = h2BackUpDatabase(backupDirectory, repO);

					}
					catch (Exception e) {
						errMsg = repO.getMsg() + '\r' + e.getMessage();
					}
				}
				else if (isPatientRecordDialectPostgres()) {
					try {
						succes = postgresBackUpDatabase(backupDirectory, repO);

					}
					catch (Exception e) {
						errMsg = repO.getMsg() + '\r' + e.getMessage();
					}
				}
			}
		}
		// Any failure, including a missing preference, shows rep's message and any exception text.
		if (!succes) {
			Dialog.infoAlert(repO.getMsg() + '\r' + errMsg);
		}
		return succes;
	}

	public static final int getPATIENT_RECORD_VERSION() {
		return PATIENT_RECORD_VERSION;
	}

	/**
	 * Runs Derby's SYSCS_COMPRESS_TABLE on a fixed list of patient_record tables, on the display
	 * thread and without cancel, since fork and cancelable are both false. Names are upper case
	 * because Derby stores unquoted identifiers that way and the procedure takes them as stored. A
	 * failing table is logged and the next one follows.
	 */
	public static void doCompressTables() {
		IRunnableWithProgress runnable = new RunnableWithProgress() {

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

				// One unit per table plus one, so the bar stays one unit short until done() is
				// called.
				progression.beginTask("Compression et indexation...", (tables.size() + 1));

				Iterator iterator = tables.iterator();
				while (iterator.hasNext()) {
					String[] table = (String[]) iterator.next();
					progression.subTask(table[0] + "." + table[1]);
					CallableStatement cs = null;
					System.out.println("Compression de la table : " + table[0] + "." + table[1]);
					progression.worked(1);
					try {
						try {
							cs = patientRecord.prepareCall("CALL SYSCS_UTIL.SYSCS_COMPRESS_TABLE(?, ?, ?)");
							cs.setString(1, table[0]);
							cs.setString(2, table[1]);
							// 0 selects the non-sequential mode, which is faster but uses more
							// memory.
							cs.setShort(3, (short) 0);
							cs.execute();
						}
						catch (final RuntimeException e) {
							e.printStackTrace();
						}
						catch (SQLException e) {
							LibPlugin.log("Erreur", e);
						}
					}
					finally {
						try {
							if (cs != null)
								cs.close();
						}
						catch (SQLException e) {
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
		}
		catch (InvocationTargetException e) {
			LibPlugin.log("Erreur Update", e);
		}
		catch (InterruptedException e) {
			LibPlugin.log("Erreur Update", e);
		}
	}

	/**
	 * Adds nothing to IRunnableWithProgress; it only gives doCompressTables a named type to
	 * extend.
	 */
	protected abstract static class RunnableWithProgress implements IRunnableWithProgress {
	}

	public static final String getValiddataConnectionString() {
		return validdataConnectionString;
	}

	/**
	 * Creates a local PostgreSQL database named by database, a name that also picks the bundled
	 * backup: validdata.backup when it contains "validdata", the empty patient_record backup
	 * otherwise. Any exception is logged and gives null, as does a bundled backup with no tools
	 * folder found.
	 */
	private static Connection createDatabasePostgres(String database, String username, String password) {
		Connection connection = null;
		Properties propsConnection = new Properties();
		propsConnection.setProperty("ssl", "true");
		try {
			String backupName = "Empty_patient_record_3_0_0_v48.backup";
			String connectString = ptRecConnectionString;
			if (database.contains("validdata")) {
				backupName = "validdata.backup";
				connectString = validdataConnectionString;
			}
			InputStream input = ConnectionFactory.class.getResourceAsStream(backupName);
			// without the backup, the database is made from the mappings, as the Derby path makes it
			String pgPath = input == null ? null : getPostgresPath();
			// The bundled backup is copied byte by byte into the .medoffice folder in the user
			// home, where pg_restore reads it.
			if (pgPath != null || input == null) {
				FileOutputStream output = null;
				if (input != null) {
					output = new FileOutputStream(System.getProperty("user.home") + "/.medoffice/" + backupName);
					int theByte = 0;
					while ((theByte = input.read()) > -1) {
						output.write(theByte);
					}
					output.flush();
					input.close();
					output.close();
				}

				String urlCreateDatabase = connectString.substring(0, connectString.lastIndexOf("/") + 1);

				Connection connectionCreateDatabase = DriverManager.getConnection(urlCreateDatabase, username, password);

				Statement stat = connectionCreateDatabase.createStatement();
				stat.execute("CREATE DATABASE " + database + " WITH ENCODING='UTF8'");
				stat.close();

				// Roles belong to the whole PostgreSQL server, so they may already exist from
				// another database; each creation has its own try and a failure is ignored.
				try {
					stat = connectionCreateDatabase.createStatement();
					stat.execute("CREATE USER admin PASSWORD 'ZiqjGrC9ifI='");
				}

				catch (Exception e) {
				}
				finally {
					try {
						stat.close();
					}
					catch (Exception e2) {
					}
				}

				try {
					stat = connectionCreateDatabase.createStatement();
					stat.execute("CREATE USER logger PASSWORD 'LOGGER_PASSWORD_PLACEHOLDER'");
				}
				catch (Exception e) {
				}
				finally {
					try {
						stat.close();
					}
					catch (Exception e2) {
					}
				}
				try {
					stat = connectionCreateDatabase.createStatement();
					stat.execute("CREATE GROUP gen_user");
				}
				catch (Exception e) {
				}
				finally {
					try {
						stat.close();
					}
					catch (Exception e2) {
					}
				}
				connectionCreateDatabase.close();

				if (input != null) {
					String pgRestore = "/pg_restore"; //$NON-NLS-1$
					String ext = LibPlugin.ON_WIN ? ".exe" : ""; //$NON-NLS-1$ //$NON-NLS-2$
					if (!new File(pgPath + pgRestore + ext).exists()) {
						pgRestore = "/bin/pg_restore"; //$NON-NLS-1$
					}

					String[] command = { pgPath + pgRestore + ext, "-h", "127.0.0.1", "-p", postgresPortPtRec, "-U", "postgres", "-d", database, "-v", System.getProperty("user.home") + "/.medoffice/" + backupName };
					LibPlugin.getDefault().doProcess(command, true);
				}
				else
					createPostgresTables(connectString, database.contains("validdata"), username, password);

				connection = DriverManager.getConnection(connectString, username, password);
			}
		}
		catch (Exception e) {
			LibPlugin.log("createDatabasePostgres: " + database, e);
		}

		return connection;

	}

	/**
	 * The schemas that the mappings name: PostgreSQL makes a table only in a schema that exists.
	 */
	private static final String[] POSTGRES_SCHEMAS = { "appointment", "billingnb", "dx", "encounter", "examination", "facility",
			"medication", "note", "person", "preferences", "report", "statistic", "template", "users" };

	/**
	 * Fills a new PostgreSQL database where no backup is shipped: the schemas, then for patient_record
	 * the sequences and the message groups that the DAOs read in SQL and the message type that a
	 * message needs; then the tables of the mappings and the first rows, as on Derby.
	 */
	private static void createPostgresTables(String url, boolean validdata, String username, String password) throws Exception {
		Connection connection = DriverManager.getConnection(url, username, password);
		Statement stat = connection.createStatement();
		// Schemas come first, since a table in a missing schema fails; an existing schema also
		// fails, ending the method with an exception that createDatabasePostgres logs.
		for (String schema : POSTGRES_SCHEMAS)
			stat.execute("CREATE SCHEMA " + schema);
		if (!validdata) {
			for (String sequence : DatabaseFirstRows.SEQUENCES)
				stat.execute("CREATE SEQUENCE " + sequence);
			stat.execute("CREATE TABLE person.message_groupe (id int not null, id_message_secretaire int not null, reponse varchar(32672), answered_date bigint)");
			stat.execute("CREATE TABLE person.message_type (id int not null primary key, description varchar(255), is_deleted int)");
			PreparedStatement messageType = connection.prepareStatement("INSERT INTO person.message_type (id, description, is_deleted) VALUES (?, ?, ?)");
			messageType.setInt(1, 1);
			messageType.setString(2, "Message");
			messageType.setInt(3, 0);
			messageType.execute();
			messageType.close();
		}
		stat.close();
		connection.close();
		// DatabaseFirstRows gets the login in the URL query; the password is URL-encoded so that
		// an '&' in it, sent as %26, cannot split the parameters, and it is left out when null.
		DatabaseFirstRows.create(url + "?user=" + username + (password == null ? "" : "&password=" + URLEncoder.encode(password, "UTF-8")), "org.hibernate.dialect.PostgreSQLDialect",
				validdata ? VALIDDATA_VERSION : PATIENT_RECORD_VERSION, !validdata);
	}

	/**
	 * Returns the next value of seqName, or -1 when nothing comes back. Derby and SQL Server call
	 * a nextval procedure with an OUT parameter, SQL Server inside JDBC escape braces; H2 and
	 * PostgreSQL select nextval.
	 */
	public static int getNextSequenceValue(String seqName, Long nextVal) {
		final Connection connection = getPatientRecord(true);
		Statement statement = null;
		CallableStatement cs = null;
		int next = -1;
		try {
			if (ConnectionFactory.isPatientRecordDialectDerby() || ConnectionFactory.isPatientRecordDialectMsSql()) {
				if (ConnectionFactory.isPatientRecordDialectMsSql())
					cs = connection.prepareCall("{call nextval('" + seqName + "',?)}");
				else
					cs = connection.prepareCall("call nextval('" + seqName + "',?)");
				cs.registerOutParameter(1, Types.INTEGER);
				cs.execute();
				next = cs.getInt(1);
			}
			else if(isPatientRecordDialectH2()){
				statement = getConnectionPatientRecord().createStatement();
				ResultSet result = statement.executeQuery("SELECT nextval('" + seqName + "')");
				if (result.next())
					next = result.getInt(1);
			}
			else {
				statement = connection.createStatement();
				ResultSet result = statement.executeQuery("select nextval('" + seqName + "')");
				if (result.next())
					next = result.getInt(1);
			}
			errReqPrec = 0;
		}
		catch (SQLException e) {
			errReqPrec++;
			System.out.println("Erreur dans ConnectionFactory.getNextSequenceValue (" + seqName + "): " + e.getErrorCode() + ": " + e.getMessage());

			// The first failure is taken as a missing sequence: it is created from nextVal + 1 and
			// read once more, so with seqName missing and nextVal 41 the sequence starts at 42,
			// which the retry returns on PostgreSQL. A second failure in a row is logged and gives
			// -1, and later failures do not retry until a success resets errReqPrec.
			if (errReqPrec < 2) {
				// si l'erreur vient du fait que la table n'existe pas.
				ConnectionFactory.createNewSequence(seqName, new Long(nextVal + 1)); //$NON-NLS-1$
				next = getNextSequenceValue(seqName, new Long(nextVal + 1)); //$NON-NLS-1$
			}
			else
				LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		finally {
			try {
				if (cs != null)
					cs.close();
			}
			catch (Exception e) {
			}
			try {
				if (statement != null)
					statement.close();
			}
			catch (SQLException e) {
			}
		}
		System.out.println("Next sequence for " + seqName + " = " + next);
		return next;
	}

	/**
	 * Creates seqName starting at nextVal, or at 1 when it is null or not positive. Derby and SQL
	 * Server get a table whose identity column does the counting, next to a CHAR(1) column named
	 * CLE; H2 and PostgreSQL get a real sequence with a cache of 1. Errors are printed and logged.
	 */
	public static void createNewSequence(String seqName, Long nextVal) {
		long next = 1;
		if (nextVal != null && nextVal > 0) {
			next = nextVal.intValue();
		}
		Statement stat;
		try {
			stat = getPatientRecord(true).createStatement();
			String sql = null;
			if (ConnectionFactory.isPatientRecordDialectDerby()) {
				sql = "CREATE TABLE " + seqName + " (id int not null generated always as identity " + "(START WITH " + next + ", INCREMENT BY 1)," + "CLE CHAR(1))"; //$NON-NLS-1$ $NON-NLS-2$
			}
			else if(ConnectionFactory.isPatientRecordDialectH2()){
				sql = "CREATE SEQUENCE "+ seqName+" START WITH " + next + " INCREMENT BY 1 CACHE 1";
			}
			else if (ConnectionFactory.isPatientRecordDialectMsSql()) {
				sql = "CREATE TABLE " + seqName + " (id int not null identity " + "(" + next + ", " + "1)" + " primary key," + "CLE CHAR(1))"; //$NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3
			}
			else if (ConnectionFactory.isPatientRecordDialectPostgres()) {
				sql = "CREATE SEQUENCE " + seqName + " " + "INCREMENT 1  " + "MINVALUE 1 " + "MAXVALUE 9223372036854775807  " + "START " + next + " CACHE 1"; //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$  //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			}
			stat.execute(sql);
			stat.close();
		}
		catch (SQLException e) {
			System.out.println("Erreur dans ConnectionFactory.createNewSequence (" + seqName + "): " + e.getErrorCode() + ": " + e.getMessage());
			LibPlugin.log("Erreur", e);
		}
	}

	/**
	 * Finds the folder of the PostgreSQL tools: a choice saved in postgresPath.xml under
	 * .medoffice in the user home, otherwise a default per system. If pg_dump is not directly in
	 * that folder, the user picks one. The folder is saved and returned only when pg_dump is
	 * there; otherwise, a cancelled dialog included, the result is null.
	 */
	private static String getPostgresPath()throws Exception{
		// One-element array, so the dialog's Runnable can set the value.
		final String[] pathToPG = new String[1];
		if (new File(System.getProperty("user.home") + "/.medoffice/" + "postgresPath.xml").exists()) {
			DialogSettings postgresPath = new DialogSettings("postgresPath");
			postgresPath.load(System.getProperty("user.home") + "/.medoffice/" + "postgresPath.xml");
			pathToPG[0] = postgresPath.get("postgresPath");
		}
		else {
			// Defaults: /usr on most systems; on Windows and macOS, the first listed install
			// folder that exists, falling back to the last one listed without a check.
			pathToPG[0] = "/usr";
			if (System.getProperty("os.name").toLowerCase().contains("win")) {
				pathToPG[0] = "C:\\Program Files\\PostgreSQL\\8.3\\bin";
				if (!new File(pathToPG[0]).exists()) {
					pathToPG[0] = "C:\\Program Files\\PostgreSQL\\8.2\\bin";

				}
			}
			else if (System.getProperty("os.name").toLowerCase().contains("mac")) {
				pathToPG[0] = "/Library/PostgreSQL8/bin";
				if (!new File(pathToPG[0]).exists()) {
					pathToPG[0] = "/Library/PostgresPlus/8.3/bin";
				}
				if (!new File(pathToPG[0]).exists()) {
					pathToPG[0] = "/Applications/Postgres Plus 8.3/Developer & Client Tools/pgAdmin3.app/Contents/SharedSupport";
				}
				if (!new File(pathToPG[0]).exists()) {
					pathToPG[0] = "/Applications/pgAdmin3.app/Contents/SharedSupport";
				}
			}
		}
		if (!(new File(System.getProperty("user.home") + "/.medoffice/").exists())) {
			(new File(System.getProperty("user.home") + "/.medoffice/")).mkdirs();
		}
		String ext = LibPlugin.ON_WIN ? ".exe" : ""; //$NON-NLS-1$ //$NON-NLS-2$
		if (!new File(pathToPG[0] + "/pg_dump" + ext).exists()) {
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					DirectoryDialog dialog = new DirectoryDialog(shell);
				    dialog.setText(CHEMIN_POUR_PG_RESTORE__PG_DUMP); //$NON-NLS-1$
				    dialog.setMessage(CHEMIN_POUR_PG_RESTORE__PG_DUMP); //$NON-NLS-1$
				    pathToPG[0] = dialog.open();
				 }
			});
		}
		if (pathToPG[0] != null && new File(pathToPG[0] + "/pg_dump" + ext).exists()) {
			DialogSettings postgresPath = new DialogSettings("postgresPath");
			postgresPath.put("postgresPath", pathToPG[0]);
			postgresPath.save(System.getProperty("user.home") + "/.medoffice/" + "postgresPath.xml");
		}
		else
			pathToPG[0] = null;

		return pathToPG[0];
	}
}

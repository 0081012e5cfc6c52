/*
 * Opens, caches, creates, upgrades and backs up the program's two JDBC connections, patient_record
 * and validdata. getConnection reads the first DatabaseElement of the configured list and picks a
 * driver, URL and credentials from its type code. It may start Derby's network server or set H2
 * properties, and may ask the user before building a missing database from bundled scripts. It
 * then calls checkVersion, which runs the update blocks that getRequests reads. Static fields
 * filled by getConnection are read later by the dialect tests and by the backup, restore, delete
 * and sequence helpers, so getConnection must run first.
 */
package ca.ralvivio.dossier.database;

import ca.ralvivio.commonsLang.Reponse;
import ca.ralvivio.commonsLang.StrUtils;
import ca.ralvivio.dossier.lib.DesEncrypter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.lib.LoadingDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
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
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.derby.drda.NetworkServerControl;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.DialogSettings;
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
 * Has no instance state: every member is static, and the two cached connections plus the settings
 * derived while opening them are shared by the whole process.
 */
public class ConnectionFactory
{
    /**
     * Localized text used as both the title and the prompt of the directory dialog in
     * getPostgresPath, shown when pg_dump is not found at the guessed location.
     */
    protected final static String                                 CHEMIN_POUR_PG_RESTORE__PG_DUMP                          = Messages
                                                                                                                                   .getString("ConnectionFactory.CHEMIN_POUR_PG_RESTORE__PG_DUMP");                                                  //$NON-NLS-1$
    /**
     * The next three localized strings make up the captions of the modal updating dialog in
     * checkVersion, which is shown while time_before_update is positive.
     */
    protected final static String                                 MISE_A_JOUR                                              = Messages.getString("ConnectionFactory.MISE_A_JOUR");                                                            //$NON-NLS-1$
    protected final static String                                 LE_PROGRAMME_EST_EN_COURS_DE_MISE_A_JOUR                 = Messages.getString("ConnectionFactory.LE_PROGRAMME_EST_EN_COURS_DE_MISE_A_JOUR");                               //$NON-NLS-1$
    protected final static String                                 LE_PROGRAMME_NECESSITE_UNE_MISE_A_JOUR                   = Messages.getString("ConnectionFactory.LE_PROGRAMME_NECESSITE_UNE_MISE_A_JOUR");                                 //$NON-NLS-1$
    /**
     * Cached validdata connection. It stays null until getConnectionValiddata obtains a non-null
     * result, so a failed or declined open is retried on the next call.
     */
    private static Connection                                     validdata                                                = null;
    /**
     * Cached patient_record connection with package visibility. Besides the lazy getter,
     * derbyRestoreBackup, derbyGraveCdBackup and setPatientRecord replace it directly.
     */
    static Connection                                             patientRecord                                            = null;
    /**
     * Handle on the Derby network server started by the local Derby branch of getConnection. It is
     * kept only so getDerbyServer can return it.
     */
    private static NetworkServerControl                           derbyServer                                              = null;
    /**
     * Schema version patient_record must reach. checkVersion compares it with
     * preferences.global_preferences.version and writes it back after updating. Raising it makes
     * getRequests take update blocks up to the new number.
     */
    private static final int                                      PATIENT_RECORD_VERSION                                   = 45;                                                            // Version du schema de patient record
    /**
     * Schema version validdata must reach, used the same way as PATIENT_RECORD_VERSION but through
     * the validdata branch of checkVersion.
     */
    private static final int                                      VALIDDATA_VERSION                                        = 9;                                                             // Version du schema de validdata
    /**
     * Full Hibernate dialect class names chosen in getConnection. The is...Dialect... tests
     * compare against these exact strings, so every test returns false while a field is still
     * null.
     */
    private static String                                         hibernateDialectValiddata                                = null;
    private static String                                         hibernateDialectPatientRecord                            = null;
    /**
     * Directory prefix for local Derby and H2 patient_record files. "patient_record" is appended
     * with no separator, so the value must end with one for the database to sit inside that
     * directory.
     */
    protected static String                                       ptRecDerbyH2Path                                         = "";                                                            //$NON-NLS-1$
    /**
     * Connection string for patient_record, used again by checkVersion, the Derby restore and
     * reopen helpers, createDatabasePostgres and isPostgresServer. For local Derby it carries
     * create=false and bootPassword; for H2 it omits the extra parameters.
     */
    private static String                                         ptRecConnectionString                                    = "";                                                            //$NON-NLS-1$
    /**
     * Selects the H2 storage option. The exact value ".h2." yields ";PAGE_STORE=TRUE" and anything
     * else yields ";PAGE_STORE=FALSE". The field is public and mutable, so it must be set before
     * getConnection opens an H2 database.
     */
    public static String                                          h2NewPage                                                = ".data.";                                                      //$NON-NLS-1$
    /**
     * Directory prefix for the validdata files, normalized the same way as ptRecDerbyH2Path. The
     * delete helpers list this directory.
     */
    protected static String                                       validdataPath                                            = "";                                                            //$NON-NLS-1$
    private static String                                         validdataConnectionString                                = "";                                                            //$NON-NLS-1$
    /**
     * Two-line summary of both connection strings, rebuilt at the end of each successful
     * getConnection pass with everything from the first ';' removed.
     */
    private static String                                         allConnectionString                                      = "";                                                            //$NON-NLS-1$
    public static final String                                    MEDOFFICE_DATABASE                                       = "patient_record";                                              //$NON-NLS-1$
    public static final String                                    VALIDDATA_DATABASE                                       = "validdata";                                                   //$NON-NLS-1$
    /**
     * Option suffix appended to Derby URLs. It starts with ';' so it can follow the database name
     * or another option directly.
     */
    private static final String                                   DERBY_OPTIONS                                            = ";territory=fr_CA";                                          //$NON-NLS-1$
    /**
     * Type codes recorded by getConnection. Both start at 0, which equals
     * DATABASE_TYPE_DERBY_LOCAL, until a branch stores the parsed type. checkVersion and
     * derbyBackUpDatabase branch on them.
     */
    private static int                                            databaseMedofficeType                                    = 0;
    private static int                                            databaseValiddataType                                    = 0;
    /**
     * Codes compared with Integer.parseInt of DatabaseElement.getType(). Each has its own branch
     * in getConnection except DATABASE_TYPE_H2_EXTRA.
     */
    public static final int                                       DATABASE_TYPE_DERBY_LOCAL                                = 0;
    public static final int                                       DATABASE_TYPE_POSTGRES                                   = 1;
    public static final int                                       DATABASE_TYPE_DERBY_EXTRA                                = 2;
    public static final int                                       DATABASE_TYPE_MSSQL                                      = 3;
    public static final int                                       DATABASE_TYPE_H2                                         = 4;
    public static final int                                       DATABASE_TYPE_H2_EXTRA                                   = 5;
    /**
     * Credentials for Derby patient_record, both local and network. The H2 patient_record branch
     * uses this user name with "h2" appended, giving "publich2", together with the same password.
     */
    private static String                                         usernameDerby                                            = "public";                                                      //$NON-NLS-1$   //$NON-NLS-2$   //$NON-NLS-3$
    private static String                                         passwordDerby                                            = "DERBY_PASSWORD_PLACEHOLDER";                                  //$NON-NLS-1$   //$NON-NLS-2$
    /**
     * Used as once-only flags. The branch that starts the Derby server, or sets the H2 properties,
     * runs only while its counter is 0, then increments it.
     */
    private static int                                            derbyServerStarted                                       = 0;
    private static int                                            h2ServerStarted                                          = 0;
    /**
     * Port of the most recently processed Postgres entry. This is the patient_record or the
     * validdata one, whichever getConnection handled last. pg_dump and pg_restore connect with it.
     */
    private static String                                         postgresPortPtRec                                        = ""; //$NON-NLS-1$
    /**
     * Set to true inside the UI runnable when the user accepts creating a missing database, and
     * read on the calling thread after syncExec returns. The anonymous runnable cannot assign a
     * local variable, so a static field carries the answer. createH2Validdata and
     * createH2PatientRecord reset it.
     */
    protected static boolean                                      createNewDatabaseValiddata                               = false;
    protected static boolean                                      createNewDatabasePatientRecord                           = false;
    public static boolean                                         doImportPrescriptions                                    = false;
    /**
     * Postgres database name for patient_record, taken from the entry's path just before
     * connecting. postgresBackUpDatabase passes it to pg_dump.
     */
    private static String                                         currentDatabaseName;
    /**
     * Count of consecutive failures in getNextSequenceValue. A success resets it to 0, and the
     * automatic create-and-retry happens only while it is below 2.
     */
    private static int                                            errReqPrec                                               = 0;
    /**
     * Parent shell for every message box and the directory dialog. getConnection sets it from
     * LibPlugin, or to a new Shell when none is available.
     */
    protected static Shell                                        shell                                                    = null;
    /**
     * 
     * @return la connection
     */
    public static Connection getConnectionPatientRecord()
    {
        // Lazy open. The first successful call caches the connection, and later calls return the
        // same object without checking whether it was closed.
        if (patientRecord == null)
            patientRecord = getConnection("patient_record"); //$NON-NLS-1$
        return patientRecord;
    }

    /**
     * Returns the cached connection without opening one, so it is null until
     * getConnectionPatientRecord, a restore or setPatientRecord has assigned it.
     */
    public static Connection getPatientRecord()
    {
        return patientRecord;
    }

    public static Connection getConnectionValiddata()
    {
        if (validdata == null)
            validdata = getConnection("validdata"); //$NON-NLS-1$
        return validdata;
    }

    /**
     * Each dialect test compares the stored class name by exact string equality, so a differently
     * spelled or null dialect matches none of them.
     */
    public static boolean isPatientRecordDialectPostgres()
    {
        return "org.hibernate.dialect.PostgreSQLDialect".equals(hibernateDialectPatientRecord); //$NON-NLS-1$
    }

    public static boolean isPostgresServer()
    {
        if (ptRecConnectionString != null && ptRecConnectionString.contains("127.0.0.1")) //$NON-NLS-1$
            return true;
        return false;
    }

    public static boolean isPatientRecordDialectDerby()
    {
        return "org.hibernate.dialect.DerbyDialect".equals(hibernateDialectPatientRecord); //$NON-NLS-1$
    }

    public static boolean isPatientRecordDialectH2()
    {
        return "org.hibernate.dialect.H2Dialect".equals(hibernateDialectPatientRecord); //$NON-NLS-1$
    }

    public static boolean isValiddataDialectDerby()
    {
        return "org.hibernate.dialect.DerbyDialect".equals(hibernateDialectValiddata); //$NON-NLS-1$
    }

    public static boolean isValiddataDialectH2()
    {
        return "org.hibernate.dialect.H2Dialect".equals(hibernateDialectValiddata); //$NON-NLS-1$
    }

    public static boolean isPatientRecordDialectMsSql()
    {
        return "org.hibernate.dialect.SQLServerDialect".equals(hibernateDialectPatientRecord); //$NON-NLS-1$
    }

    public static boolean isValiddataDialectMsSql()
    {
        return "org.hibernate.dialect.SQLServerDialect".equals(hibernateDialectValiddata); //$NON-NLS-1$
    }

    /**
     * 
     * @param database
     *            Le nom de la base de donnée
     * @return Retourne une connection a la base de donnée
     * 
     */
    private static Connection getConnection(final String database)
    {
        // connection stays null on every path that returns early or fails, so callers receive null
        // rather than an exception.
        Connection connection = null;
        String url = "";
        String username = "";
        String password = "";
        String databaseDriver = null;
        // Holds the URL shown in error messages. It starts as the localized "none" text, and each
        // branch replaces it with a URL that has no password options.
        String urlActif = Messages.getString("ConnectionFactory.aucun"); //$NON-NLS-1$
        String tempurl = "";
        // Only the first element of the list is used. When the list is null or empty, no branch
        // runs and the method returns null without any message.
        final Database lstBd = Database.getListDatabase(database);
        shell = LibPlugin.getDefault().getShell();
        if (shell == null)
            shell = new Shell();
        // Progress is advanced at each stage on LoadingDialog's static counter, which is shared
        // with checkVersion and the creation helpers.
        LoadingDialog.addProgression(1);
        if (lstBd != null)
            if (lstBd.getDatabaseElements().length > 0)
            {
                DatabaseElement lstDatabases = lstBd.getDatabaseElements()[0];
                try
                {
                    // The type string is parsed again at each test. A non-numeric value throws
                    // NumberFormatException, which the outer catch turns into the "not accessible"
                    // message box and a null result.
                    if (Integer.parseInt(lstDatabases.getType()) == DATABASE_TYPE_DERBY_LOCAL)
                    {
                        // The Derby system properties are set before the server starts so that
                        // Derby reads them at boot. The server listens on every interface at port
                        // 1527 and is started only once per process.
                        if (derbyServerStarted == 0)
                        {
                            System.setProperty("derby.drda.startNetworkServer", "true"); //$NON-NLS-1$   //$NON-NLS-2$
                            System.setProperty("derby.drda.host", "0.0.0.0"); //$NON-NLS-1$   //$NON-NLS-2$
                            System.setProperty("derby.drda.maxThreads", "10"); //$NON-NLS-1$   //$NON-NLS-2$
                            System.setProperty("derby.drda.timeslice", "20"); //$NON-NLS-1$   //$NON-NLS-2$
                            System.setProperty("derby.storage.initialPages", "10"); //$NON-NLS-1$   //$NON-NLS-2$
                            System.setProperty("derby.storage.pageCacheSize", "20000"); //$NON-NLS-1$   //$NON-NLS-2$
                            System.setProperty("derby.storage.pageSize", "2048"); //$NON-NLS-1$   //$NON-NLS-2$
                            derbyServer = new NetworkServerControl(InetAddress.getByName("0.0.0.0"), 1527); //$NON-NLS-1$
                            derbyServer.start(null);
                            LoadingDialog.addProgression(1);
                            derbyServerStarted++;
                        }
                        // The connection itself goes through the embedded driver in this process.
                        // The network server started above serves the same databases to other
                        // clients.
                        databaseDriver = "org.apache.derby.jdbc.EmbeddedDriver"; //$NON-NLS-1$
                        if (database.equals("patient_record")) //$NON-NLS-1$
                        {
                            username = usernameDerby;
                            password = passwordDerby;
                            databaseMedofficeType = DATABASE_TYPE_DERBY_LOCAL;
                            String databaseUrl = "jdbc:derby:"; //$NON-NLS-1$
                            ptRecDerbyH2Path = lstDatabases.getPath();
                            // Normalizes the path. A blank path becomes LibPlugin.MEDOFFICE_HOME,
                            // and a path starting with "." is prefixed with user.dir, so "./data/"
                            // becomes "<user.dir>/./data/". The validdata and H2 branches repeat
                            // this rule.
                            ptRecDerbyH2Path = ptRecDerbyH2Path.trim().length() == 0 ? LibPlugin.MEDOFFICE_HOME : ptRecDerbyH2Path.trim();
                            ptRecDerbyH2Path = ptRecDerbyH2Path.startsWith(".") ? System.getProperty("user.dir") + "/" + ptRecDerbyH2Path : ptRecDerbyH2Path; //$NON-NLS-1$   //$NON-NLS-2$
                            // A local Derby database is a directory named patient_record inside
                            // the prefix. If it exists, the encrypted database is opened with the
                            // boot password produced by DesEncrypter.encryptMe, which must match
                            // the one used at creation.
                            if (new File(ptRecDerbyH2Path + "patient_record").exists()) //$NON-NLS-1$
                                url = databaseUrl + ptRecDerbyH2Path + "patient_record" + ";create=false;bootPassword=" + DesEncrypter.encryptMe("BOOT_PASSWORD_PLACEHOLDER") + ConnectionFactory.DERBY_OPTIONS; //$NON-NLS-1$   //$NON-NLS-2$   //$NON-NLS-3$
                            else
                            {
                                // rep receives a URL only after a successful creation. A declined
                                // prompt leaves it blank, so the isBlank test below returns null.
                                final Reponse rep = new Reponse();
                                LoadingDialog.addProgression(1);
                                // syncExec blocks this thread until the user answers on the UI
                                // thread. The answer is then read from the static flag.
                                Display.getDefault().syncExec(new Runnable() {

                                    public void run()
                                    {
                                        MessageBox msg = new MessageBox(shell, SWT.ICON_QUESTION | SWT.OK | SWT.CANCEL);
                                        msg.setText(Messages.getString("ConnectionFactory.base_donnee_non_trouvee") + "(" + MEDOFFICE_DATABASE + ")"); //$NON-NLS-1$   //$NON-NLS-2$   //$NON-NLS-3$
                                        msg.setMessage(Messages.getString("ConnectionFactory.BD_plus_ds_dossier") + Messages.getString("ConnectionFactory.AbsenceBd")); //$NON-NLS-1$   //$NON-NLS-2$
                                        if (msg.open() != SWT.OK)
                                        {
                                            msg = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
                                            msg.setText(Messages.getString("ConnectionFactory.Avertissement")); //$NON-NLS-1$
                                            msg.setMessage(Messages.getString("ConnectionFactory.MedO_pas_fonctionner")); //$NON-NLS-1$
                                            msg.open();
                                        }
                                        else
                                            createNewDatabasePatientRecord = true;
                                    }
                                });
                                if (createNewDatabasePatientRecord)
                                {
                                    LoadingDialog.addProgression(1);
                                    // The directory was absent at the earlier test, so this delete
                                    // only acts if something created it in the meantime.
                                    if (new File(ptRecDerbyH2Path + "patient_record").exists()) //$NON-NLS-1$
                                        DatabaseUtil.cascadeDelete(ptRecDerbyH2Path + "patient_record"); //$NON-NLS-1$
                                    new File(ptRecDerbyH2Path).mkdirs();
                                    // Creation URL. create=true together with dataEncryption=true
                                    // builds an encrypted database, and the user is given in the
                                    // URL as well as in the arguments.
                                    url = "jdbc:derby:" + ptRecDerbyH2Path + "patient_record;create=true;dataEncryption=true;bootPassword=" + DesEncrypter.encryptMe("BOOT_PASSWORD_PLACEHOLDER") + ";user=PUBLIC;password=DERBY_PASSWORD_PLACEHOLDER" + ConnectionFactory.DERBY_OPTIONS; //$NON-NLS-1$   //$NON-NLS-2$   //$NON-NLS-3$ //$NON-NLS-4$  //$NON-NLS-5$
                                    connection = DriverManager.getConnection(url, username, password);
                                    LoadingDialog.addProgression(1);
                                    // askMultipleQueryString splits lines and ends each statement
                                    // at the first ';'. The \r\n therefore makes two statements:
                                    // CREATE SCHEMA "PUBLIC", then the sqlj.install_jar call that
                                    // loads ptrecfct.jar from the plugin location as
                                    // public.fonctions.
                                    DatabaseUtil.askMultipleQueryString("CREATE SCHEMA \"PUBLIC\";\r\n CALL sqlj.install_jar('" + DossierDatabasePlugin.getLocation() + "ptrecfct.jar','public.fonctions',0);", connection); //$NON-NLS-1$   //$NON-NLS-2$   //$NON-NLS-3$
                                    LoadingDialog.addProgression(1);
                                    // The script name has no "Clear" in it, so askMultipleQuery
                                    // decrypts the whole resource before running it statement by
                                    // statement.
                                    DatabaseUtil.askMultipleQuery("DerbyDatabaseCreationScript.sql", connection); //$NON-NLS-1$
                                    LoadingDialog.addProgression(1);
                                    // The creating connection is closed. The normal open later in
                                    // this method then uses the create=false URL.
                                    connection.close();
                                    connection = null;
                                    rep.setRepStr(databaseUrl + ptRecDerbyH2Path + "patient_record" + ";create=false;bootPassword=" + DesEncrypter.encryptMe("BOOT_PASSWORD_PLACEHOLDER") + ConnectionFactory.DERBY_OPTIONS); //$NON-NLS-1$   //$NON-NLS-2$   //$NON-NLS-3$ //$NON-NLS-4$  //$NON-NLS-5$
                                }
                                if (StringUtils.isBlank(rep.getRepStr()))
                                    return null;
                                url = rep.getRepStr();
                            }
                            // The stored string always carries create=false and the boot password,
                            // whether the database existed or was just created. urlActif keeps
                            // only the path for display.
                            ptRecConnectionString = databaseUrl + ptRecDerbyH2Path + "patient_record" + ";create=false;bootPassword=" + DesEncrypter.encryptMe("BOOT_PASSWORD_PLACEHOLDER") + ConnectionFactory.DERBY_OPTIONS; //$NON-NLS-1$   //$NON-NLS-2$   //$NON-NLS-3$ //$NON-NLS-4$  //$NON-NLS-5$
                            urlActif = databaseUrl + ptRecDerbyH2Path + "patient_record"; //$NON-NLS-1$
                            hibernateDialectPatientRecord = "org.hibernate.dialect.DerbyDialect"; //$NON-NLS-1$
                        }
                        else if (database.equals("validdata")) //$NON-NLS-1$
                        {
                            // Local Derby validdata uses empty credentials and no boot password,
                            // so it is opened without encryption options.
                            username = "";
                            password = "";
                            databaseValiddataType = DATABASE_TYPE_DERBY_LOCAL;
                            hibernateDialectValiddata = "org.hibernate.dialect.DerbyDialect"; //$NON-NLS-1$
                            validdataPath = lstDatabases.getPath();
                            String databaseUrl = "jdbc:derby:"; //$NON-NLS-1$
                            validdataPath = validdataPath.trim().length() == 0 ? LibPlugin.MEDOFFICE_HOME : validdataPath.trim();
                            validdataPath = validdataPath.startsWith(".") ? System.getProperty("user.dir") + "/" + validdataPath : validdataPath; //$NON-NLS-1$   //$NON-NLS-2$
                            LoadingDialog.addProgression(1);
                            // Same create-on-demand flow as patient_record, but the decision flag
                            // is createNewDatabaseValiddata and a progress note is shown first.
                            if (!new File(validdataPath + "validdata").exists()) //$NON-NLS-1$
                            {
                                LoadingDialog.setNote("Création de Validdata..."); //$NON-NLS-1$
                                final Reponse rep = new Reponse();
                                LoadingDialog.addProgression(1);
                                Display.getDefault().syncExec(new Runnable() {

                                    public void run()
                                    {
                                        MessageBox msg = new MessageBox(shell, SWT.ICON_QUESTION | SWT.OK | SWT.CANCEL);
                                        msg.setText(Messages.getString("ConnectionFactory.base_donnee_non_trouvee") + " (" + VALIDDATA_DATABASE + "-Derby)"); //$NON-NLS-1$   //$NON-NLS-2$   //$NON-NLS-3$
                                        msg.setMessage(Messages.getString("ConnectionFactory.BD_plus_ds_dossier") + Messages.getString("ConnectionFactory.AbsenceBd")); //$NON-NLS-1$   //$NON-NLS-2$
                                        if (msg.open() != SWT.OK)
                                        {
                                            msg = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
                                            msg.setText(Messages.getString("ConnectionFactory.Avertissement")); //$NON-NLS-1$
                                            msg.setMessage(Messages.getString("ConnectionFactory.MedO_pas_fonctionner")); //$NON-NLS-1$
                                            msg.open();
                                        }
                                        else
                                            createNewDatabaseValiddata = true;
                                    }
                                });
                                if (createNewDatabaseValiddata)
                                {
                                    if (new File(validdataPath + "validdata").exists()) //$NON-NLS-1$
                                        DatabaseUtil.cascadeDelete(validdataPath + "validdata"); //$NON-NLS-1$
                                    new File(validdataPath).mkdirs();
                                    LoadingDialog.addProgression(1);
                                    url = databaseUrl + validdataPath + "validdata" + ";create=true" + ConnectionFactory.DERBY_OPTIONS; //$NON-NLS-1$   //$NON-NLS-2$   //$NON-NLS-3$
                                    connection = DriverManager.getConnection(url, username, password);
                                    LoadingDialog.addProgression(1);
                                    DatabaseUtil.askMultipleQuery("DerbyDatabaseCreationScript_validdata.sql", connection); //$NON-NLS-1$
                                    LoadingDialog.addProgression(1);
                                    connection.close();
                                    connection = null;
                                    rep.setRepStr(databaseUrl + validdataPath + "validdata" + ";create=false" + ConnectionFactory.DERBY_OPTIONS); //$NON-NLS-1$   //$NON-NLS-2$   //$NON-NLS-3$
                                }
                                if (StringUtils.isBlank(rep.getRepStr()))
                                    return null;
                                // After a creation, the directory must now exist. Otherwise the
                                // failure is logged and null is returned rather than an attempt to
                                // open it.
                                if (!new File(validdataPath + "validdata").exists()) //$NON-NLS-1$
                                {
                                    LibPlugin.log("Erreur: Validdata n'a pu être créée dans " + validdataPath, new Exception()); //$NON-NLS-1$
                                    return null;
                                }
                            }
                            // The create=false URL is rebuilt whether the database was found or
                            // just created, so the open below never creates a database.
                            url = databaseUrl + validdataPath + "validdata" + ";create=false" + ConnectionFactory.DERBY_OPTIONS; //$NON-NLS-1$   //$NON-NLS-2$   //$NON-NLS-3$
                            validdataConnectionString = databaseUrl + validdataPath + "validdata" + ";create=false" + ConnectionFactory.DERBY_OPTIONS; //$NON-NLS-1$   //$NON-NLS-2$   //$NON-NLS-3$
                            urlActif = databaseUrl + validdataPath + "validdata"; //$NON-NLS-1$
                        }
                    }
                    else if (Integer.parseInt(lstDatabases.getType()) == DATABASE_TYPE_POSTGRES)
                    {
                        // Postgres uses the fixed user "postgres" and a password obtained from
                        // DesEncrypter.decryptMe. The SQL Server branch and checkVersion build the
                        // same pair.
                        username = "postgres"; //$NON-NLS-1$
                        password = DesEncrypter.decryptMe("KSmeapmDtIDGFqEiI1Rhew==", DesEncrypter.encryptMe("DECRYPT_KEY_PLACEHOLDER")); //$NON-NLS-1$   //$NON-NLS-2$
                        String ipPortSep = ":"; //$NON-NLS-1$
                        String portPathSep = "/"; //$NON-NLS-1$
                        String databaseUrl = "jdbc:postgresql://"; //$NON-NLS-1$
                        databaseDriver = "org.postgresql.Driver"; //$NON-NLS-1$
                        postgresPortPtRec = lstDatabases.getPort();
                        url = databaseUrl + lstDatabases.getIp() + ipPortSep + postgresPortPtRec + portPathSep + lstDatabases.getPath();
                        if (database.equals(MEDOFFICE_DATABASE))
                        {
                            databaseMedofficeType = Integer.parseInt(lstDatabases.getType());
                            hibernateDialectPatientRecord = "org.hibernate.dialect.PostgreSQLDialect"; //$NON-NLS-1$
                            ptRecConnectionString = url;
                            urlActif = ptRecConnectionString;
                        }
                        else if (database.equals(VALIDDATA_DATABASE))
                        {
                            databaseValiddataType = Integer.parseInt(lstDatabases.getType());
                            hibernateDialectValiddata = "org.hibernate.dialect.PostgreSQLDialect"; //$NON-NLS-1$
                            validdataConnectionString = url;
                            urlActif = validdataConnectionString;
                        }
                        LoadingDialog.addProgression(1);
                    }
                    else if (Integer.parseInt(lstDatabases.getType()) == DATABASE_TYPE_DERBY_EXTRA)
                    {
                        databaseDriver = "org.apache.derby.jdbc.ClientDriver"; //$NON-NLS-1$
                        String ipPortSep = ":"; //$NON-NLS-1$
                        String portPathSep = "/"; //$NON-NLS-1$
                        ptRecDerbyH2Path = lstDatabases.getPath().trim();
                        String databaseUrl = new StringBuffer(35).append("jdbc:derby://").append(lstDatabases.getIp()).append(ipPortSep).append(lstDatabases.getPort()).append(portPathSep).toString(); //$NON-NLS-1$
                        username = usernameDerby;
                        password = passwordDerby;
                        if (database.equals(MEDOFFICE_DATABASE))
                        {
                            databaseMedofficeType = Integer.parseInt(lstDatabases.getType());
                            hibernateDialectPatientRecord = "org.hibernate.dialect.DerbyDialect"; //$NON-NLS-1$
                            // The opening URL carries DERBY_OPTIONS, while the stored string used
                            // later by checkVersion carries the boot password instead.
                            url = databaseUrl + ptRecDerbyH2Path + "patient_record" + DERBY_OPTIONS; //$NON-NLS-1$
                            ptRecConnectionString = databaseUrl + ptRecDerbyH2Path + "patient_record" + ";bootPassword=" + DesEncrypter.encryptMe("BOOT_PASSWORD_PLACEHOLDER"); //$NON-NLS-1$   //$NON-NLS-2$
                            urlActif = ptRecConnectionString;
                        }
                        else if (database.equals(VALIDDATA_DATABASE))
                        {
                            databaseValiddataType = Integer.parseInt(lstDatabases.getType());
                            hibernateDialectValiddata = "org.hibernate.dialect.DerbyDialect"; //$NON-NLS-1$
                            // This branch reads the current static validdataPath rather than the
                            // entry's path. With the initial empty value, the URL ends in
                            // "/validdata".
                            validdataPath = validdataPath.trim();
                            url = databaseUrl + validdataPath + "validdata" + DERBY_OPTIONS; //$NON-NLS-1$
                            validdataConnectionString = databaseUrl + validdataPath + "validdata"; //$NON-NLS-1$
                            urlActif = validdataConnectionString;
                        }
                        LoadingDialog.addProgression(1);
                    }
                    else if (Integer.parseInt(lstDatabases.getType()) == DATABASE_TYPE_MSSQL)
                    {
                        databaseDriver = "com.microsoft.sqlserver.jdbc.SQLServerDriver"; //$NON-NLS-1$
                        String ipPortSep = ":"; //$NON-NLS-1$
                        String portPathSep = ";"; //$NON-NLS-1$
                        username = "postgres"; //$NON-NLS-1$
                        password = DesEncrypter.decryptMe("KSmeapmDtIDGFqEiI1Rhew==", DesEncrypter.encryptMe("DECRYPT_KEY_PLACEHOLDER")); //$NON-NLS-1$   //$NON-NLS-2$
                        String databaseUrl = new StringBuffer(35).append("jdbc:sqlserver://").append(lstDatabases.getIp()).append(ipPortSep).append(lstDatabases.getPort()).append(portPathSep).append("databaseName=").toString(); //$NON-NLS-1$
                        tempurl = new StringBuffer(35).append("jdbc:sqlserver://").append(lstDatabases.getIp()).append(ipPortSep).append(lstDatabases.getPort()).append(portPathSep).toString(); //$NON-NLS-1$
                        if (database.equals(MEDOFFICE_DATABASE))
                        {
                            databaseMedofficeType = Integer.parseInt(lstDatabases.getType());
                            hibernateDialectPatientRecord = "org.hibernate.dialect.SQLServerDialect"; //$NON-NLS-1$
                            url = databaseUrl + lstDatabases.getPath().trim();
                            ptRecConnectionString = databaseUrl + lstDatabases.getPath().trim();
                            urlActif = ptRecConnectionString;
                        }
                        else if (database.equals(VALIDDATA_DATABASE))
                        {
                            databaseValiddataType = Integer.parseInt(lstDatabases.getType());
                            hibernateDialectValiddata = "org.hibernate.dialect.SQLServerDialect"; //$NON-NLS-1$
                            url = databaseUrl + lstDatabases.getPath().trim();
                            validdataConnectionString = databaseUrl + lstDatabases.getPath().trim();
                            urlActif = validdataConnectionString;
                        }
                        LoadingDialog.addProgression(1);
                    }
                    else if (Integer.parseInt(lstDatabases.getType()) == DATABASE_TYPE_H2)
                    {
                        // For H2 the once-only step only sets two system properties and advances
                        // progress. No server is started here.
                        if (h2ServerStarted == 0)
                        {
                            System.setProperty("h2.optimizeInList", "true"); //$NON-NLS-1$   //$NON-NLS-2$
                            System.setProperty("h2.cacheSizeDefault", "65536"); //$NON-NLS-1$   //$NON-NLS-2$
                            LoadingDialog.addProgression(1);
                            h2ServerStarted++;
                        }
                        username = "";
                        password = "";
                        String ipPortSep = ":"; //$NON-NLS-1$
                        String portPathSep = "/"; //$NON-NLS-1$
                        String databaseUrl = "jdbc:h2:"; //$NON-NLS-1$
                        databaseDriver = "org.h2.Driver"; //$NON-NLS-1$
                        String extraParams = "";
                        if (h2NewPage.equals(".h2.")) extraParams = ";PAGE_STORE=TRUE"; else extraParams = ";PAGE_STORE=FALSE";
                        // The contents of extraparamh2.txt in the install location are appended
                        // verbatim after the PAGE_STORE option. Each added option must therefore
                        // begin with ';'.
                        if (new File(Platform.getInstallLocation().getURL().getPath() + "/extraparamh2.txt").exists())
                        {
                            String extraParam = StrUtils.getFileToString(Platform.getInstallLocation().getURL().getPath() + "/extraparamh2.txt");
                            if (StringUtils.isNotEmpty(extraParam))
                                extraParams += extraParam;
                        }
                        if (database.equals(MEDOFFICE_DATABASE))
                        {
                            hibernateDialectPatientRecord = "org.hibernate.dialect.H2Dialect"; //$NON-NLS-1$
                            // Evaluates to "publich2". checkVersion builds the same user name for
                            // H2 patient_record.
                            username = usernameDerby + "h2"; //$NON-NLS-1$
                            password = passwordDerby;
                            databaseMedofficeType = Integer.parseInt(lstDatabases.getType());
                            ptRecDerbyH2Path = lstDatabases.getPath();
                            ptRecDerbyH2Path = ptRecDerbyH2Path.trim().length() == 0 ? LibPlugin.MEDOFFICE_HOME : ptRecDerbyH2Path.trim();
                            ptRecDerbyH2Path = ptRecDerbyH2Path.startsWith(".") ? System.getProperty("user.dir") + "/" + ptRecDerbyH2Path : ptRecDerbyH2Path; //$NON-NLS-1$   //$NON-NLS-2$
                            url = databaseUrl + ptRecDerbyH2Path + "patient_record" + extraParams; //$NON-NLS-1$
                            final String tempURLPtRec = url;
                            // The database is treated as missing only when neither a ".h2.db" nor
                            // a ".data.db" file exists.
                            if (!new File(ptRecDerbyH2Path + "patient_record" + ".h2.db").exists() && !new File(ptRecDerbyH2Path + "patient_record" + ".data.db").exists())
                            {
                                LoadingDialog.addProgression(1);
                                Display.getDefault().syncExec(new Runnable() {

                                    public void run()
                                    {
                                        MessageBox msg = new MessageBox(shell, SWT.ICON_QUESTION | SWT.OK | SWT.CANCEL);
                                        msg.setText(Messages.getString("ConnectionFactory.base_donnee_non_trouvee") + "(" + "patient_record" + ")"); //$NON-NLS-1$   //$NON-NLS-2$   //$NON-NLS-3$
                                        msg.setMessage(Messages.getString("ConnectionFactory.BD_plus_ds_dossier") + Messages.getString("ConnectionFactory.AbsenceBd")); //$NON-NLS-1$   //$NON-NLS-2$
                                        if (msg.open() != SWT.OK)
                                        {
                                            msg = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
                                            msg.setText(Messages.getString("ConnectionFactory.Avertissement")); //$NON-NLS-1$
                                            msg.setMessage(Messages.getString("ConnectionFactory.MedO_pas_fonctionner")); //$NON-NLS-1$
                                            msg.open();
                                        }
                                        else
                                            createNewDatabasePatientRecord = true;
                                    }
                                });
                                if (createNewDatabasePatientRecord)
                                {
                                    // createH2PatientRecord connects with the full URL, including
                                    // the extra parameters, so H2 creates the file on that first
                                    // connection. It then runs the plain-text creation script.
                                    createH2PatientRecord(tempURLPtRec, username, password, databaseDriver);
                                }
                            }
                            // The stored string omits extraParams, so checkVersion opens its
                            // update connection without them. urlActif keeps them for display.
                            ptRecConnectionString = databaseUrl + ptRecDerbyH2Path + "patient_record"; //$NON-NLS-1$
                            urlActif = databaseUrl + ptRecDerbyH2Path + "patient_record" + extraParams; //$NON-NLS-1$
                        }
                        else if (database.equals(VALIDDATA_DATABASE))
                        {
                            System.out.println("Starting H2 pour validdata");
                            hibernateDialectValiddata = "org.hibernate.dialect.H2Dialect"; //$NON-NLS-1$
                            databaseValiddataType = Integer.parseInt(lstDatabases.getType());
                            validdataPath = lstDatabases.getPath();
                            validdataPath = validdataPath.trim().length() == 0 ? LibPlugin.MEDOFFICE_HOME : validdataPath.trim();
                            validdataPath = validdataPath.startsWith(".") ? System.getProperty("user.dir") + "/" + validdataPath : validdataPath; //$NON-NLS-1$   //$NON-NLS-2$
                            if (!new File(validdataPath + "validdata" + ".h2.db").exists() && !new File(validdataPath + "validdata" + ".data.db").exists()) //$NON-NLS-1$
                            {
                                LoadingDialog.setNote("Création de Validdata..."); //$NON-NLS-1$
                                LoadingDialog.addProgression(1);
                                Display.getDefault().syncExec(new Runnable() {

                                    public void run()
                                    {
                                        MessageBox msg = new MessageBox(shell, SWT.ICON_QUESTION | SWT.OK | SWT.CANCEL);
                                        msg.setText(Messages.getString("ConnectionFactory.base_donnee_non_trouvee") + " (" + VALIDDATA_DATABASE + "-H2)"); //$NON-NLS-1$   //$NON-NLS-2$   //$NON-NLS-3$
                                        msg.setMessage(Messages.getString("ConnectionFactory.BD_plus_ds_dossier") + Messages.getString("ConnectionFactory.AbsenceBd")); //$NON-NLS-1$   //$NON-NLS-2$
                                        if (msg.open() != SWT.OK)
                                        {
                                            msg = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
                                            msg.setText(Messages.getString("ConnectionFactory.Avertissement")); //$NON-NLS-1$
                                            msg.setMessage(Messages.getString("ConnectionFactory.MedO_pas_fonctionner")); //$NON-NLS-1$
                                            msg.open();
                                        }
                                        else
                                            createNewDatabaseValiddata = true;
                                    }
                                });
                                // A declined creation returns null at once. Without this, the open
                                // below would create an empty H2 database.
                                if (!createNewDatabaseValiddata) return null;
                            }
                            url = databaseUrl + validdataPath + "validdata" + extraParams; //$NON-NLS-1$
                            validdataConnectionString = url;
                            urlActif = validdataConnectionString;
                            // Runs only when the user accepted creation. createH2Validdata resets
                            // the flag, so a later call does not rebuild the database.
                            if (createNewDatabaseValiddata)
                                createH2Validdata(url, username, password, databaseDriver);
                        }
                    }
                    // Loads the driver class by name before any DriverManager call.
                    Class.forName(databaseDriver).newInstance();
                    LoadingDialog.addProgression(1);
                    // For Postgres, a failed open is treated as a missing database only when the
                    // URL names 127.0.0.1. The database is then rebuilt from a bundled dump, and
                    // any other host gets an error box and null.
                    if (Integer.parseInt(lstDatabases.getType()) == DATABASE_TYPE_POSTGRES)
                    {
                        if (database.equals(VALIDDATA_DATABASE))
                            try
                            {
                                connection = DriverManager.getConnection(url, username, password);
                            }
                            catch (Exception e1)
                            {
                                if (url.contains("127.0.0.1"))
                                {
                                    connection = createDatabasePostgres(lstDatabases.getPath(), username, password);
                                    if (connection == null) return null;
                                }
                                else
                                {
                                    final String finalUrl = urlActif.substring(0, urlActif.indexOf(database));
                                    Display.getDefault().syncExec(new Runnable() {

                                        public void run()
                                        {
                                            MessageBox msg = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
                                            msg.setText(Messages.getString("ConnectionFactory.Avertissement")); //$NON-NLS-1$
                                            msg.setMessage(Messages.getString("ConnectionFactory.bdAyantUrl") + finalUrl + Messages.getString("ConnectionFactory.non_accessible")); //$NON-NLS-1$   //$NON-NLS-2$
                                            msg.open();
                                        }
                                    });
                                    return null;
                                }
                            }
                        else
                            try
                            {
                                // Recorded before connecting so that pg_dump names the right
                                // database even if the connection is then rebuilt.
                                currentDatabaseName = lstDatabases.getPath();
                                connection = DriverManager.getConnection(ptRecConnectionString, username, password);
                            }
                            catch (Exception e1)
                            {
                                if (ptRecConnectionString.contains("127.0.0.1"))
                                {
                                    connection = createDatabasePostgres(lstDatabases.getPath(), username, password);
                                    if (connection == null) return null;
                                }
                                else
                                {
                                    final String finalUrl = urlActif.substring(0, urlActif.indexOf(database));
                                    Display.getDefault().syncExec(new Runnable() {

                                        public void run()
                                        {
                                            MessageBox msg = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
                                            msg.setText(Messages.getString("ConnectionFactory.Avertissement")); //$NON-NLS-1$
                                            msg.setMessage(Messages.getString("ConnectionFactory.bdAyantUrl") + finalUrl + Messages.getString("ConnectionFactory.non_accessible")); //$NON-NLS-1$   //$NON-NLS-2$
                                            msg.open();
                                        }
                                    });
                                    return null;
                                }
                            }
                        LoadingDialog.addProgression(1);
                    }
                    else if (Integer.parseInt(lstDatabases.getType()) == DATABASE_TYPE_MSSQL)
                    {
                        // For SQL Server a failed open leads to a creation prompt. On acceptance,
                        // the database is created through tempurl with the sa account, the initial
                        // script runs, and the normal account reconnects to run the creation
                        // script.
                        if (database.equals(ConnectionFactory.VALIDDATA_DATABASE))
                        {
                            try
                            {
                                connection = DriverManager.getConnection(validdataConnectionString, username, password);
                            }
                            catch (Exception e1)
                            {
                                Display.getDefault().syncExec(new Runnable() {

                                    public void run()
                                    {
                                        MessageBox msg = new MessageBox(shell, SWT.ICON_QUESTION | SWT.OK | SWT.CANCEL);
                                        msg.setText(Messages.getString("ConnectionFactory.base_donnee_non_trouvee") + " (" + VALIDDATA_DATABASE + ")"); //$NON-NLS-1$   //$NON-NLS-2$ //$NON-NLS-3$
                                        msg.setMessage(Messages.getString("ConnectionFactory.BD_plus_ds_dossier") + Messages.getString("ConnectionFactory.AbsenceBd")); //$NON-NLS-1$   //$NON-NLS-2$
                                        if (msg.open() != SWT.OK)
                                        {
                                            msg = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
                                            msg.setText(Messages.getString("ConnectionFactory.Avertissement")); //$NON-NLS-1$
                                            msg.setMessage(Messages.getString("ConnectionFactory.MedO_pas_fonctionner")); //$NON-NLS-1$
                                            msg.open();
                                        }
                                        else
                                            createNewDatabaseValiddata = true;
                                    }
                                });
                                if (!createNewDatabaseValiddata) return null;
                                username = "sa";
                                password = "SA_PASSWORD_PLACEHOLDER";
                                connection = DriverManager.getConnection(tempurl, username, password);
                                LoadingDialog.addProgression(1);
                                // The '\r' characters end lines for BufferedReader, so
                                // askMultipleQueryString runs CREATE DATABASE and USE as two
                                // separate statements.
                                DatabaseUtil.askMultipleQueryString("CREATE DATABASE " + lstDatabases.getPath().trim() + ";" + '\r' + "USE [" + lstDatabases.getPath().trim() + "];" + '\r', connection); //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
                                LoadingDialog.addProgression(1);
                                DatabaseUtil.askMultipleQuery("SqlServerInitialDBCreationScript_validdata.sql", connection); //$NON-NLS-1$
                                LoadingDialog.addProgression(1);
                                connection.close();
                                // Switches back to the regular credentials. The connection opened
                                // here is the one handed to checkVersion and returned, so it is
                                // left open.
                                username = "postgres"; //$NON-NLS-1$
                                password = DesEncrypter.decryptMe("KSmeapmDtIDGFqEiI1Rhew==", DesEncrypter.encryptMe("DECRYPT_KEY_PLACEHOLDER")); //$NON-NLS-1$   //$NON-NLS-2$
                                connection = DriverManager.getConnection(url, username, password);
                                DatabaseUtil.askMultipleQuery("SQLServerDatabaseCreationScript_validdata.sql", connection); //$NON-NLS-1$
                            }
                            LoadingDialog.addProgression(1);
                        }
                        else // patient_record
                            try
                            {
                                connection = DriverManager.getConnection(ptRecConnectionString, username, password);
                            }
                            catch (Exception e1)
                            {
                                // Same creation sequence as validdata, using
                                // createNewDatabasePatientRecord and the patient_record scripts.
                                LoadingDialog.addProgression(1);
                                Display.getDefault().syncExec(new Runnable() {

                                    public void run()
                                    {
                                        MessageBox msg = new MessageBox(shell, SWT.ICON_QUESTION | SWT.OK | SWT.CANCEL);
                                        msg.setText(Messages.getString("ConnectionFactory.base_donnee_non_trouvee") + "(" + MEDOFFICE_DATABASE + ")"); //$NON-NLS-1$   //$NON-NLS-2$   //$NON-NLS-3$
                                        msg.setMessage(Messages.getString("ConnectionFactory.BD_plus_ds_dossier") + Messages.getString("ConnectionFactory.AbsenceBd")); //$NON-NLS-1$   //$NON-NLS-2$
                                        if (msg.open() != SWT.OK)
                                        {
                                            msg = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
                                            msg.setText(Messages.getString("ConnectionFactory.Avertissement")); //$NON-NLS-1$
                                            msg.setMessage(Messages.getString("ConnectionFactory.MedO_pas_fonctionner")); //$NON-NLS-1$
                                            msg.open();
                                        }
                                        else
                                            createNewDatabasePatientRecord = true;
                                    }
                                });
                                if (!createNewDatabasePatientRecord) return null;
                                username = "sa";
                                password = "SA_PASSWORD_PLACEHOLDER";
                                connection = DriverManager.getConnection(tempurl, username, password);
                                LoadingDialog.addProgression(1);
                                DatabaseUtil.askMultipleQueryString("CREATE DATABASE " + lstDatabases.getPath().trim() + ";" + '\r' + "USE [" + lstDatabases.getPath().trim() + "];" + '\r', connection); //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
                                LoadingDialog.addProgression(1);
                                DatabaseUtil.askMultipleQuery("SqlServerInitialDBCreationScript.sql", connection); //$NON-NLS-1$
                                LoadingDialog.addProgression(1);
                                connection.close();
                                username = "postgres"; //$NON-NLS-1$
                                password = DesEncrypter.decryptMe("KSmeapmDtIDGFqEiI1Rhew==", DesEncrypter.encryptMe("DECRYPT_KEY_PLACEHOLDER")); //$NON-NLS-1$   //$NON-NLS-2$
                                connection = DriverManager.getConnection(url, username, password);
                                DatabaseUtil.askMultipleQuery("SqlServerDatabaseCreationScript.sql", connection); //$NON-NLS-1$
                            }
                        LoadingDialog.addProgression(1);
                    }
                    else try
                    {
                        // Local Derby, network Derby and H2 all open the URL built above.
                        System.out.println(url + ", " + username);
                        connection = DriverManager.getConnection(url, username, password);
                    }
                    catch (Exception ee)
                    {
                        System.out.println(ee.getMessage());
                        // For H2 only, a failure whose message starts with "role public already
                        // exists" makes validdata be deleted and rebuilt. createH2Validdata
                        // returns null, so connection stays null and the null branch below reports
                        // it, leaving a retry to the next getter call.
                        if (ee.getMessage().toLowerCase().startsWith("role public already exists") && Integer.parseInt(lstDatabases.getType()) == DATABASE_TYPE_H2)
                        {
                            if (database.equals(VALIDDATA_DATABASE))
                            {
                                System.out.println(ee.getMessage() + "...  Je vais effacer la bd");
                                deleteValidH2();
                                connection = createH2Validdata(url, username, password, databaseDriver);
                            }
                        }
                    }
                    if (connection != null )
                    {
                        // checkVersion returns true when it ran updates. The method then reopens
                        // through a recursive call, whose checkVersion finds the new version and
                        // returns false, ending the recursion.
                        if ( checkVersion(connection, database))
                            connection = getConnection(database);
                    }
                    else
                    {
                        System.err.println("CONNEXION NULL -- NE PEUT LANCER CHECKVERSION !!!! - " + database );
                    }

                    // Keeps each string up to its first ';'. For example,
                    // "jdbc:derby:/d/patient_record;create=false;..." is listed as
                    // "jdbc:derby:/d/patient_record".
                    allConnectionString = "patient_record : " + (ptRecConnectionString.indexOf(";") > -1 ? ptRecConnectionString.substring(0, ptRecConnectionString.indexOf(";")) : ptRecConnectionString) + '\r' + VALIDDATA_DATABASE + " : " //$NON-NLS-1$  //$NON-NLS-2$
                            + (validdataConnectionString.indexOf(";") > -1 ? validdataConnectionString.substring(0, validdataConnectionString.indexOf(";")) : validdataConnectionString);
                }
                catch (Exception e1)
                {
                    LibPlugin.log("Erreur", e1); //$NON-NLS-1$
                    System.out.println("urlActif = " + urlActif); //$NON-NLS-1$
                    // Unlike the Postgres branches, this guards indexOf, so when the URL lacks the
                    // database name the whole urlActif is shown.
                    final String finalUrl = urlActif.indexOf(database) > -1 ? urlActif.substring(0, urlActif.indexOf(database)) : urlActif;
                    Display.getDefault().syncExec(new Runnable() {

                        public void run()
                        {
                            MessageBox msg = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
                            msg.setText(Messages.getString("ConnectionFactory.Avertissement")); //$NON-NLS-1$
                            msg.setMessage(Messages.getString("ConnectionFactory.bdAyantUrl") + finalUrl + Messages.getString("ConnectionFactory.non_accessible")); //$NON-NLS-1$   //$NON-NLS-2$
                            msg.open();
                        }
                    });
                    connection = null;
                }
            }
        return connection;
    }

    /**
     * Opens validdata through the given URL so that H2 creates it, then runs the encrypted
     * validdata script and clears the creation flag. The connection is closed, so the method
     * returns null on every normal path and callers get only the side effects.
     */
    private static Connection createH2Validdata(String url, String username, String password, String databaseDriver) throws InstantiationException, IllegalAccessException, ClassNotFoundException, SQLException
    {
        {
            Class.forName(databaseDriver).newInstance();
            Connection connection;
            connection = DriverManager.getConnection(url, username, password);
            LoadingDialog.addProgression(1);
            DatabaseUtil.askMultipleQuery("H2DatabaseCreationScript_validdata.sql", connection); //$NON-NLS-1$
            LoadingDialog.addProgression(1);
            createNewDatabaseValiddata = false;
            connection.close();
            connection = null;
            return connection;
        }
    }

    /**
     * Runs the unencrypted "Clear" script, then registers five SQL aliases backed by static
     * methods of ca.ralvivio.Fonctions. All five are in one try, so the first failing alias skips
     * the rest and is only logged.
     */
    private static Connection createH2PatientRecord(String url, String username, String password, String databaseDriver) throws InstantiationException, IllegalAccessException, ClassNotFoundException, SQLException
    {
        Class.forName(databaseDriver).newInstance();
        System.out.println("databaseDriver = " + databaseDriver + ", url = " + url);
        Connection connection = DriverManager.getConnection(url, username, password);
        LoadingDialog.addProgression(1);
        DatabaseUtil.askMultipleQuery("H2DatabaseCreationScriptClear.sql", connection); //$NON-NLS-1$
        LoadingDialog.addProgression(1);
        Statement stat = connection.createStatement();
        try
        {
            stat.execute("CREATE ALIAS get_code_count FOR \"ca.ralvivio.Fonctions.get_code_count\" "); //$NON-NLS-1$
            stat.execute("CREATE ALIAS get_code_hcount FOR \"ca.ralvivio.Fonctions.get_code_hcount\" "); //$NON-NLS-1$
            stat.execute("CREATE ALIAS nextvalh2 FOR \"ca.ralvivio.Fonctions.nextval\" "); //$NON-NLS-1$
            stat.execute("CREATE ALIAS currvalh2 FOR \"ca.ralvivio.Fonctions.currval\" "); //$NON-NLS-1$
            stat.execute("CREATE ALIAS modnextval FOR \"ca.ralvivio.Fonctions.modnextval\" "); //$NON-NLS-1$
        }
        catch (Exception e)
        {
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
        createNewDatabasePatientRecord = false;
        connection.close();
        connection = null;
        return connection;
    }

    /**
     * Returns the first row's version_valid, or "" when there is no row or an SQLException occurs.
     * The validdata connection is opened lazily if needed.
     */
    public static String getVersionValid()
    {
        String version_valid = ""; //$NON-NLS-1$
        try
        {
            Statement statement = getConnectionValiddata().createStatement();
            ResultSet result = statement.executeQuery("select version_valid from preferences.global_preferences"); //$NON-NLS-1$

            if (result.next())
                version_valid = result.getString(1);
            else
                System.out.println("Pas de pref version_valid..."); //$NON-NLS-1$
            statement.close();
            result.close();
        }
        catch (SQLException e)
        {
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }

        return version_valid;
    }

    /**
     * Writes a single space as version_valid. Statement.execute returns true only when the first
     * result is a ResultSet, so for this UPDATE the returned value is false even when rows
     * changed, and failures show only in the log.
     */
    public static boolean deleteVersionValid()
    {
        boolean ok = false;
        try
        {
            Statement statement = getConnectionValiddata().createStatement();
            ok = statement.execute("update preferences.global_preferences set version_valid =' '"); //$NON-NLS-1$
            statement.close();
        }
        catch (SQLException e)
        {
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }

        return ok;
    }

    /**
     * Same update as deleteVersionValid, with the value bound as a parameter. The boolean follows
     * the same execute rule, so it is false after an UPDATE.
     */
    public static boolean setVersionValid(String v)
    {
        boolean ok = false;
        try
        {
            PreparedStatement statement = getConnectionValiddata().prepareStatement("update preferences.global_preferences set version_valid =?"); //$NON-NLS-1$
            statement.setString(1, v);
            ok = statement.execute();
            statement.close();
        }
        catch (SQLException e)
        {
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }

        return ok;
    }

    /**
     * Vérifie la version du schema. Si la version est inférieure à la version requise, on applique les modifications nécessaires
     * 
     * @param connection
     *            La connection a utiliser pour vérifier la version
     * @param database
     *            La base à vérifier
     * @return Retourne vrai si il y a eu changement de version
     * @throws Exception
     *             Si on n'a pas pu vérifier la version requise
     */
    public static boolean checkVersion(final Connection connection, final String database) throws Exception
    {
        // checkVersion drives two things: an optional countdown dialog for patient_record, then an
        // update pass when the stored version is lower than required. Only a lower version sets
        // changed to true.
        boolean changed = false;
        int neededVersion = 0;
        String url = ""; //$NON-NLS-1$
        String uesrName = ""; //$NON-NLS-1$
        String pswd = ""; //$NON-NLS-1$
        String firstProcToExec = ""; //$NON-NLS-1$
        if (database.equals(MEDOFFICE_DATABASE))
        {
            neededVersion = PATIENT_RECORD_VERSION;
            url = ptRecConnectionString;
            // The update connection reuses the credentials from getConnection. Postgres and SQL
            // Server use "postgres"; Derby uses the Derby pair; H2 patient_record uses "publich2".
            uesrName = databaseMedofficeType == DATABASE_TYPE_POSTGRES || databaseMedofficeType == DATABASE_TYPE_MSSQL ? "postgres" : usernameDerby; //$NON-NLS-1$
            pswd = databaseMedofficeType == DATABASE_TYPE_POSTGRES || databaseMedofficeType == DATABASE_TYPE_MSSQL ? DesEncrypter.decryptMe("KSmeapmDtIDGFqEiI1Rhew==", DesEncrypter.encryptMe("DECRYPT_KEY_PLACEHOLDER")) : passwordDerby; //$NON-NLS-1$   //$NON-NLS-2$
            firstProcToExec = databaseMedofficeType == DATABASE_TYPE_MSSQL ? "SET DATEFORMAT ymd" : ""; //$NON-NLS-1$  //$NON-NLS-2$
            if (databaseMedofficeType == DATABASE_TYPE_H2)
            {
                uesrName = usernameDerby + "h2"; //$NON-NLS-1$
                pswd = passwordDerby;
            }
        }
        else if (database.equals(VALIDDATA_DATABASE))
        {
            neededVersion = VALIDDATA_VERSION;
            url = validdataConnectionString;
            // For validdata, every type other than Postgres and SQL Server uses empty credentials,
            // and H2 is cleared again explicitly.
            uesrName = databaseValiddataType == DATABASE_TYPE_POSTGRES || databaseValiddataType == DATABASE_TYPE_MSSQL ? "postgres" : ""; //$NON-NLS-1$
            pswd = databaseValiddataType == DATABASE_TYPE_POSTGRES || databaseValiddataType == DATABASE_TYPE_MSSQL ? DesEncrypter.decryptMe("KSmeapmDtIDGFqEiI1Rhew==", DesEncrypter.encryptMe("DECRYPT_KEY_PLACEHOLDER")) : ""; //$NON-NLS-1$   //$NON-NLS-2$
            firstProcToExec = databaseValiddataType == DATABASE_TYPE_MSSQL ? "SET DATEFORMAT ymd" : ""; //$NON-NLS-1$  //$NON-NLS-2$
            if (databaseValiddataType == DATABASE_TYPE_H2)
            {
                uesrName = ""; //$NON-NLS-1$
                pswd = ""; //$NON-NLS-1$
            }
        }
        // On SQL Server, SET DATEFORMAT ymd is issued on the passed connection so that date
        // literals read as year-month-day.
        if (firstProcToExec.length() > 0)
        {
            Statement statement = connection.createStatement();
            statement.execute(firstProcToExec);
        }
        Statement statement = connection.createStatement();

        // A missing row leaves version at 0, so getRequests starts from the first block with a
        // number of 1 or more.
        ResultSet result = statement.executeQuery("select version from preferences.global_preferences"); //$NON-NLS-1$

        LoadingDialog.addProgression(1);
        int version = 0;
        if (result.next())
            version = result.getInt(1);
        else
            System.out.println("Pas de pref globales..."); //$NON-NLS-1$
        statement.close();
        result.close();
        int timeBeforeUpdate = 0;

        // time_before_update is read only for patient_record with a version above 7. Otherwise it
        // stays 0 and no countdown dialog appears.
        if (version > 7 && database.equals(MEDOFFICE_DATABASE))
        {
            statement = connection.createStatement();

            result = statement.executeQuery("select time_before_update from preferences.global_preferences"); //$NON-NLS-1$

            if (result.next())
                timeBeforeUpdate = result.getInt(1);
            statement.close();
            result.close();
        }
        LoadingDialog.addProgression(1);
        // A positive value opens a modal indeterminate dialog on the UI thread. Its worker thread
        // rereads the value, counts from its negative up to 0 with one-second sleeps, so 30 gives
        // about 30 seconds, then closes the dialog and shows ConnectionRefusedDialog.
        if (timeBeforeUpdate > 0)
            Display.getDefault().syncExec(new Runnable() {

                public void run()
                {
                    final LoadingDialog updatingDialog = new LoadingDialog(Display.getDefault().getActiveShell(), SWT.APPLICATION_MODAL | SWT.ON_TOP | SWT.SHEET);
                    updatingDialog.setIndeterminate(true);
                    updatingDialog.setInfoMessage(MISE_A_JOUR
                            + " (" //$NON-NLS-1$
                            + database + ")"); //$NON-NLS-1$
                    updatingDialog.setSubInfoMessage(LE_PROGRAMME_EST_EN_COURS_DE_MISE_A_JOUR + "  " + LE_PROGRAMME_NECESSITE_UNE_MISE_A_JOUR); //$NON-NLS-1$  //$NON-NLS-2$
                    updatingDialog.setThread(new Thread()
                        {

                            @Override
                            public void run()
                            {
                                // Compte a rebours (negatif) en secondes jusqu'a la mise a jour
                                int timeRemaining = 0;
                                try
                                {
                                    // The value is read again here rather than reused, so the
                                    // countdown uses what the table holds when the thread starts.
                                    // An SQLException leaves timeRemaining at 0, so the loop ends
                                    // at once.
                                    Statement timeStatement = connection.createStatement();
                                    ResultSet timeResult = timeStatement.executeQuery("select time_before_update from preferences.global_preferences"); //$NON-NLS-1$
                                    if (timeResult.next())
                                        timeRemaining = -timeResult.getInt(1);
                                    timeResult.close();
                                    timeStatement.close();
                                }
                                catch (SQLException e)
                                {
                                    LibPlugin.log("Erreur", e); //$NON-NLS-1$
                                }
                                while (true)
                                {
                                    if (timeRemaining >= 0)
                                        break;
                                    try
                                    {
                                        Thread.sleep(1000);
                                    }
                                    catch (InterruptedException e)
                                    {
                                        LibPlugin.log("Erreur", e); //$NON-NLS-1$
                                    }
                                    timeRemaining++;
                                }
                                final Display d = Display.getDefault();
                                if (d != null)
                                {
                                    d.asyncExec(new Runnable() {

                                        public void run()
                                        {
                                            if (updatingDialog != null)
                                                updatingDialog.close();
                                            LibPlugin.log("ERREUR DE CONNEXION : LE LOGICIEL N'EST PAS DISPO ACTUELLEMENT...LA MISE A JOUR NE PEUT SE FAIRE", new Exception()); //$NON-NLS-1$
                                            ConnectionRefusedDialog dg = new ConnectionRefusedDialog(d.getActiveShell(), SWT.OK | SWT.ICON_ERROR | SWT.ON_TOP);
                                            dg.open();
                                        }
                                    });
                                }

                            }
                        });
                    updatingDialog.waitCloseNoFinish();
                }
            });

        LoadingDialog.addProgression(1);
        // Si on a une version inferieure a celle necessaire on doit appliquer des
        // modifications necessaires.
        if (version < neededVersion && database.equals(MEDOFFICE_DATABASE))
        {
            changed = true;
            // The update dialog is started on the UI thread with the original connection before
            // the scripts run, and only for versions above 7.
            if (version > 7 && database.equals(MEDOFFICE_DATABASE))
                Display.getDefault().syncExec(new Runnable() {
                    public void run()
                    {
                        DatabaseUpdateDialog dialog = new DatabaseUpdateDialog();
                        dialog.start(shell, connection);
                    }
                });
            // Recuperer de quoi on a besoin :
            List<String> requests = null; // Les requetes dans le fichier de mise a jour
            requests = getRequests(version, neededVersion, database);
            LoadingDialog.addProgression(1);
            // et applique....
            Connection connForUpdate;
            // The update statements run on a new connection built from the stored URL and
            // credentials. Each one gets its own Statement, and an SQLException is logged and
            // skipped, so later statements and the version bump still happen.
            connForUpdate = DriverManager.getConnection(url, uesrName, pswd);
            for (int i = 0; i < requests.size(); i++)
            {
                Statement updateStatement = null;
                try
                {
                    updateStatement = connForUpdate.createStatement();
                    System.out.println("Requete: " + requests.get(i)); //$NON-NLS-1$
                    updateStatement.execute(requests.get(i));
                    LoadingDialog.addProgression(1);
                }
                catch (SQLException e)
                {
                    LibPlugin.log("Erreur", e); //$NON-NLS-1$
                }
                finally
                {
                    try
                    {
                        if (updateStatement != null) updateStatement.close();
                    }
                    catch (Exception e)
                    {
                        LibPlugin.log("Erreur", e); //$NON-NLS-1$
                    }
                }
            }
            connForUpdate.close();
            // Applies only when an update crosses version 40. Dates stored above 2147483647 are
            // divided by 86400000, so 2160000000000 becomes 25000. Periods above 86400000 are
            // divided the same way, so 172800000 becomes 2. preferences.securite is then emptied.
            if (version < 40 && neededVersion >= 40 && database.equals(MEDOFFICE_DATABASE))
            {
                String sql = ""; //$NON-NLS-1$
                connForUpdate = DriverManager.getConnection(url, uesrName, pswd);
                Statement updateStatement = null;
                ResultSet r;
                try
                {
                    updateStatement = connForUpdate.createStatement();
                    sql = "select date from appointment.appointment_date where date >2147483647"; //$NON-NLS-1$
                    System.out.println("Requete: " + sql); //$NON-NLS-1$
                    // Each probe reads at most one row to learn whether any value needs
                    // converting. The limit is raised to Integer.MAX_VALUE before the UPDATE on
                    // the same Statement.
                    updateStatement.setMaxRows(1);
                    r = updateStatement.executeQuery(sql);

                    if (r != null && r.next())
                    {
                        sql = "update appointment.appointment_date set date = (date/86400000) where date >2147483647"; //$NON-NLS-1$
                        System.out.println("Requete: " + sql); //$NON-NLS-1$
                        updateStatement.setMaxRows(0x7fffffff);
                        updateStatement.execute(sql);
                    }

                    LoadingDialog.addProgression(1);
                    updateStatement.close();
                    updateStatement = connForUpdate.createStatement();

                    sql = "select nb_jrs_to_consider from appointment.Appointment_Period where nb_jrs_to_consider >86400000"; //$NON-NLS-1$
                    System.out.println("Requete: " + sql); //$NON-NLS-1$
                    updateStatement.setMaxRows(1);
                    r = updateStatement.executeQuery(sql);

                    if (r != null && r.next())
                    {
                        sql = "update appointment.Appointment_Period set nb_jrs_to_consider = (nb_jrs_to_consider/86400000) where nb_jrs_to_consider >86400000"; //$NON-NLS-1$
                        System.out.println("Requete: " + sql); //$NON-NLS-1$
                        updateStatement.setMaxRows(0x7fffffff);
                        updateStatement.execute(sql);
                    }

                    updateStatement.close();
                    updateStatement = connForUpdate.createStatement();
                    sql = "delete from preferences.securite"; //$NON-NLS-1$
                    System.out.println("Requete: " + sql); //$NON-NLS-1$
                    updateStatement.execute(sql);
                    LoadingDialog.addProgression(1);
                }
                catch (SQLException e)
                {
                    LibPlugin.log("Erreur", e); //$NON-NLS-1$
                }
                finally
                {
                    try
                    {
                        if (updateStatement != null) updateStatement.close();
                    }
                    catch (Exception e)
                    {
                        LibPlugin.log("Erreur", e); //$NON-NLS-1$
                    }
                    finally
                    {
                        // The inner finally closes the second update connection even when closing
                        // the statement fails.
                        connForUpdate.close();
                    }
                }
            }
            // Resets the countdown so that later starts of the program skip the updating dialog.
            if (version > 7 && database.equals(MEDOFFICE_DATABASE))
            {
                statement = connection.createStatement();
                statement.executeUpdate("update preferences.global_preferences set time_before_update=0");
                statement.close();
            }
            // On termine la mise à jour de la version.
            if (!connection.isClosed())
            {
                statement = connection.createStatement();
                statement.executeUpdate("update preferences.global_preferences set version=" + neededVersion); //$NON-NLS-1$
                statement.close();
            }
            LoadingDialog.addProgression(1);
        }
        else if (version > neededVersion && database.equals(MEDOFFICE_DATABASE))
            Display.getDefault().syncExec(new Runnable() {

                public void run()
                {
                    MessageBox msgBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
                    msgBox.setText(Messages.getString("ConnectionFactory.Attention")); //$NON-NLS-1$
                    msgBox.setMessage(Messages.getString("ConnectionFactory.MedOffice_version_different")); //$NON-NLS-1$
                    msgBox.open();
                }
            });
        else if (version < neededVersion && database.equals(VALIDDATA_DATABASE))
        {
            changed = true;
            List<String> requests = null; // Les requetes dans le fichier de mise a jour
            requests = getRequests(version, neededVersion, database);
            // et applique....
            Connection connForUpdate;
            connForUpdate = DriverManager.getConnection(url, uesrName, pswd);
            LoadingDialog.addProgression(1);
            for (int i = 0; i < requests.size(); i++)
            {
                Statement updateStatement = null;
                try
                {
                    updateStatement = connForUpdate.createStatement();
                    System.out.println("Requete: " + requests.get(i)); //$NON-NLS-1$
                    updateStatement.execute(requests.get(i));
                    LoadingDialog.addProgression(1);
                }
                catch (SQLException e)
                {
                    LibPlugin.log("Erreur", e); //$NON-NLS-1$
                }
                finally
                {
                    try
                    {
                        if (updateStatement != null) updateStatement.close();
                    }
                    catch (Exception e)
                    {
                        LibPlugin.log("Erreur", e); //$NON-NLS-1$
                    }
                }
            }
            // On termine la mise à jour de la version.
            if (!connForUpdate.isClosed())
            {
                statement = connForUpdate.createStatement();
                statement.executeUpdate("update preferences.global_preferences set version=" + neededVersion);
                statement.close();
            }
            LoadingDialog.addProgression(1);
            connForUpdate.close();
        }
        return changed;
    }

    /**
     * Recupere les requetes du fichier update_&lt;database&gt;&lt;dialecte&gt;.sql
     * 
     * @param currentVersion
     *            La version actuelle
     * @param neededVersion
     *            La version neccessaire
     * @param database
     *            La base concernee
     * @return Une liste de string contenant les requetes.
     */
    private static List<String> getRequests(int currentVersion, int neededVersion, String database) throws Exception
    {
        // Builds the list from a resource named update_<database><dialect>.sql, such as
        // "update_patient_record_pg.sql". A missing resource makes the reader constructor throw on
        // null, which is logged, and an empty list is returned.
        InputStreamReader reader = null;
        String sqlfile = null;
        BufferedReader bufferReader = null;
        ArrayList<String> requests = new ArrayList<String>();
        try
        {
            String dialect = ""; //$NON-NLS-1$
            if (database.equals(MEDOFFICE_DATABASE))
            {
                // Any dialect other than Derby, SQL Server or H2, including null, falls through to
                // the "_pg" suffix.
                if (isPatientRecordDialectDerby()) dialect = "_derby"; else if (isPatientRecordDialectMsSql()) dialect = "_mssql"; else if (isPatientRecordDialectH2()) dialect = "_h2"; else dialect = "_pg"; //$NON-NLS-4$   //$NON-NLS-5$
            }
            else if (database.equals(VALIDDATA_DATABASE))
            {
                if (isValiddataDialectDerby()) dialect = "_derby"; else if (isValiddataDialectMsSql()) dialect = "_mssql"; else if (isValiddataDialectH2()) dialect = "_h2"; else dialect = "_pg"; //$NON-NLS-4$   //$NON-NLS-5$
            }
            sqlfile = "update_" + database + dialect + ".sql"; //$NON-NLS-1$   //$NON-NLS-2$
            reader = new InputStreamReader(DossierDatabasePlugin.class.getResourceAsStream(sqlfile));
            bufferReader = new BufferedReader(reader);
            // Recherche les requetes a executer
            String line = bufferReader.readLine();
            // A marker line "--VERSION=n" opens collection at the first n ≥ currentVersion + 1 and
            // closes it at n == neededVersion + 1. With 43 and 45, the blocks 44 and 45 are taken
            // and reading stops at 46, or at end of file if there is no 46 marker.
            boolean started = false; // Si on a commence a recuperer les requetes
            while (line != null)
            {
                if (started == false)
                {
                    // Commence a recuperer les requetes lorsque la version est >= current + 1
                    if (line.startsWith("--VERSION=")) //$NON-NLS-1$
                    {
                        // substring(10) skips the ten characters of "--VERSION=". A non-numeric
                        // number throws, which is logged, and the statements collected so far are
                        // returned.
                        if (Integer.parseInt(line.substring(10).trim()) >= currentVersion + 1)
                            started = true;
                    }
                }
                else
                {
                    if (line.startsWith("--VERSION=")) //$NON-NLS-1$
                    {
                        // Arrete de recuperer les requetes si c'est == needed+1
                        if (Integer.parseInt(line.substring(10).trim()) == neededVersion + 1)
                        {
                            started = false;
                            break;
                        }
                    }
                    else
                    {
                        // Each non-marker line becomes one statement, blank lines and other
                        // comments included. Only one trailing ';' is removed, so a statement must
                        // fit on a single line.
                        if (StringUtils.right(line, 1).equals(";")) line = StringUtils.substringBeforeLast(line, ";"); //$NON-NLS-1$  //$NON-NLS-2$
                        System.out.println(line);
                        requests.add(line);
                    }
                }
                line = bufferReader.readLine();
            }
        }
        catch (Exception e)
        {
            LibPlugin.log("Erreur : " + sqlfile, e); //$NON-NLS-1$
        }
        finally
        {
            try
            {
                if (bufferReader != null) bufferReader.close();
                if (reader != null) reader.close();
            }
            catch (Exception e)
            {
                LibPlugin.log("Erreur", e); //$NON-NLS-1$
            }
        }
        return requests;
    }

    public static String getAllConnectionString()
    {
        return allConnectionString;
    }

    public static String getHibernateDialectPatientRecord()
    {
        return hibernateDialectPatientRecord;
    }

    public static String getHibernateDialectValiddata()
    {
        return hibernateDialectValiddata;
    }

    /**
     * Closes the validdata connection and shuts that Derby database down. Derby reports a shutdown
     * by throwing an SQLException, which is printed. Every directory in validdataPath whose name
     * contains "validdata" is then deleted.
     */
    public static void deleteValidDerby()
    {
        if (ConnectionFactory.isValiddataDialectDerby())
        {
            try
            {
                getConnectionValiddata().close();
                DriverManager.getConnection("jdbc:derby:" + validdataPath + "validdata" + ";shutdown=true"); //$NON-NLS-1$  //$NON-NLS-2$
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
            String[] validFiles = new File(validdataPath).list();
            for (String element : validFiles)
            {
                if (element.indexOf("validdata") != -1) //$NON-NLS-1$
                {
                    File validDir = new File(validdataPath + element);
                    if (validDir.isDirectory())
                    {
                        System.out.println("Effacement de " + validDir.getPath()); //$NON-NLS-1$
                        LibPlugin.deleteDirectory(validDir);
                    }
                }
            }
        }
    }

    /**
     * H2 keeps a database as plain files, so this closes the cached connection and deletes every
     * file in validdataPath whose name contains "validdata". The close error is ignored.
     */
    public static void deleteValidH2()
    {
        if (ConnectionFactory.isValiddataDialectH2())
        {
            try
            {
                if (validdata != null)
                    validdata.close();
            }
            catch (SQLException e)
            {
            }
            String[] validFiles = new File(validdataPath).list();
            for (String element : validFiles)
            {
                if (element.indexOf("validdata") != -1) //$NON-NLS-1$
                {
                    File validDir = new File(validdataPath + element);
                    if (validDir.isFile())
                    {
                        System.out.println("Effacement de : " + validDir.getAbsolutePath()); //$NON-NLS-1$
                        LibPlugin.deleteDirectory(validDir);
                    }
                }
            }
        }
    }

    /**
     * Restores without the log archive, which disables archive mode first.
     */
    public static void derbyRestoreBackup(String backupDir)
    {
        derbyRestoreBackup(backupDir, false);
    }

    /**
     * Archive mode is disabled through the current connection before the database shuts down.
     * ";create=false" is then replaced once, so "...patient_record;create=false;bootPassword=K..."
     * with "/b/" becomes "...patient_record;restoreFrom=/b/patient_record;bootPassword=K...". A
     * string without it is left unchanged.
     */
    public static void derbyRestoreBackup(String backupDir, boolean includeLogArchive)
    {
        if (!includeLogArchive)
            derbyDisableLogArchiveMode();
        String backupCommand = ";restoreFrom="; //$NON-NLS-1$
        backupCommand += backupDir + "patient_record"; //$NON-NLS-1$
        String dbURL = StringUtils.replaceOnce(ptRecConnectionString, ";create=false", backupCommand); //$NON-NLS-1$
        System.out.println("dbURL = " + dbURL); //$NON-NLS-1$
        try
        {
            // Shuts the database down so it can be restored. Derby signals this with an exception,
            // which is ignored here.
            DriverManager.getConnection("jdbc:derby:" + ptRecDerbyH2Path + "patient_record" + ";shutdown=true"); //$NON-NLS-1$  //$NON-NLS-2$
        }
        catch (SQLException e)
        {
        }

        try
        {
            // Loads the embedded driver class again before reconnecting with the restore URL. Each
            // failure is logged separately, and the attempt continues.
            Class.forName("org.apache.derby.jdbc.EmbeddedDriver").newInstance(); //$NON-NLS-1$
        }
        catch (InstantiationException e1)
        {
            LibPlugin.log("Erreur", e1); //$NON-NLS-1$
        }
        catch (IllegalAccessException e1)
        {
            LibPlugin.log("Erreur", e1); //$NON-NLS-1$
        }
        catch (ClassNotFoundException e1)
        {
            LibPlugin.log("Erreur", e1); //$NON-NLS-1$
        }
        try
        {
            // The restored database becomes the cached patient_record connection. A failure is
            // only logged and leaves the field unchanged.
            patientRecord = DriverManager.getConnection(dbURL, usernameDerby, passwordDerby);
        }
        catch (SQLException e)
        {
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
    }

    /**
     * Shuts patient_record down with its full boot URL, ignoring the expected exception, then
     * reopens it with ptRecConnectionString and stores the result as the cached connection.
     */
    public static void derbyGraveCdBackup(String dir)
    {
        try
        {
            DriverManager.getConnection("jdbc:derby:" + ptRecDerbyH2Path + "patient_record" + ";create=false;bootPassword=" + DesEncrypter.encryptMe("BOOT_PASSWORD_PLACEHOLDER") + ConnectionFactory.DERBY_OPTIONS + ";shutdown=true"); //$NON-NLS-1$  //$NON-NLS-2$   //$NON-NLS-3$ //$NON-NLS-4$  //$NON-NLS-5$
        }
        catch (SQLException e1)
        {
        }
        try
        {
            Class.forName("org.apache.derby.jdbc.EmbeddedDriver").newInstance(); //$NON-NLS-1$
        }
        catch (InstantiationException e1)
        {
            LibPlugin.log("Erreur", e1); //$NON-NLS-1$
        }
        catch (IllegalAccessException e1)
        {
            LibPlugin.log("Erreur", e1); //$NON-NLS-1$
        }
        catch (ClassNotFoundException e1)
        {
            LibPlugin.log("Erreur", e1); //$NON-NLS-1$
        }
        try
        {
            patientRecord = DriverManager.getConnection(ptRecConnectionString, usernameDerby, passwordDerby);
        }
        catch (SQLException e)
        {
            LibPlugin.log("derbyGraveCdBackup", e); //$NON-NLS-1$
        }
    }

    /**
     * Uses H2's SCRIPT command to write a DEFLATE-compressed, XTEA-encrypted dump to backupDir +
     * ".backup". Single quotes are doubled for the literal, so "/b/it's" becomes
     * "/b/it''s.backup". The result is execute's return value.
     */
    public static boolean h2BackUpDatabase(String backupDir)
    {
        String sqlstmt = ""; //$NON-NLS-1$
        boolean ok = false;
        sqlstmt = "SCRIPT TO '" + backupDir.replace("'", "''") + ".backup' COMPRESSION DEFLATE CIPHER XTEA PASSWORD '" + passwordDerby + "'"; //$NON-NLS-1$   //$NON-NLS-2$
        CallableStatement cs;
        try
        {
            cs = patientRecord.prepareCall(sqlstmt);
            ok = cs.execute();
            cs.close();
        }
        catch (SQLException e)
        {
            LibPlugin.log("h2BackUpDatabase", e); //$NON-NLS-1$
        }
        return ok;
    }

    /**
     * Disables log archive mode on each local Derby database, then runs SYSCS_BACKUP_DATABASE,
     * which copies patient_record into backupDir. ok is true only when the call raised no
     * SQLException.
     */
    public static boolean derbyBackUpDatabase(String backupDir)
    {
        String sqlstmt = ""; //$NON-NLS-1$
        boolean ok = false;
        if (databaseMedofficeType == DATABASE_TYPE_DERBY_LOCAL)
            derbyDisableLogArchiveMode();
        if (databaseValiddataType == DATABASE_TYPE_DERBY_LOCAL)
            derbyDisableLogArchiveModeValiddata();
        sqlstmt = "CALL SYSCS_UTIL.SYSCS_BACKUP_DATABASE(?)"; //$NON-NLS-1$
        CallableStatement cs;
        try
        {
            cs = patientRecord.prepareCall(sqlstmt);
            cs.setString(1, backupDir);
            cs.execute();
            cs.close();
            ok = true;
        }
        catch (SQLException e)
        {
            LibPlugin.log("derbyBackUpDatabase", e); //$NON-NLS-1$
        }
        return ok;
    }

    /**
     * Creates the target directory if needed and gives up when mkdirs fails. The dump file is
     * named "PTREC__" plus the date in yyyyMMdd form, "_", and the time with an 'H' between hours
     * and minutes, such as "_14H05".
     */
    private static boolean postgresBackUpDatabase(String backupDirectory)
    {
        boolean mkDirsOk = true;
        boolean ok = false;
        if (!new File(backupDirectory).exists())
        {
            mkDirsOk = new File(backupDirectory).mkdirs();
        }
        if (!mkDirsOk)
        {
            System.out.println("N'a pas pu crérer le dir " + backupDirectory); //$NON-NLS-1$
            return false;
        }
        else
            System.out.println("le dir a été fait " + backupDirectory); //$NON-NLS-1$
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HH'H'mm"); //$NON-NLS-1$
        String backupName = "PTREC__" + dateFormat.format(new Date()) + ".backup"; //$NON-NLS-1$  //$NON-NLS-2$ 

        String pgPath = null;
        try
        {
            pgPath = getPostgresPath();
        }
        catch (Exception e)
        {
            LibPlugin.log("postgresBackUpDatabase: getPostgresPath()", e); //$NON-NLS-1$
        }
        if (pgPath != null)
        {
            String pgDump = "/pg_dump"; //$NON-NLS-1$
            String ext = LibPlugin.ON_WIN ? ".exe" : ""; //$NON-NLS-1$  //$NON-NLS-2$
            // Tries pgPath/pg_dump first, then pgPath/bin/pg_dump, with ".exe" added on Windows.
            if (!new File(pgPath + pgDump + ext).exists()) pgDump = "/bin/pg_dump"; //$NON-NLS-1$
            System.out.println("pgPath + pgDump=" + pgPath + pgDump + ext); //$NON-NLS-1$
            String[] command = { pgPath + pgDump + ext, "-i", "-h", "127.0.0.1", "-p", ConnectionFactory.postgresPortPtRec, "-U", "postgres", "-F", "c", "-b", "-v", "-f", backupDirectory + "/" + backupName, ConnectionFactory.currentDatabaseName }; //$NON-NLS-1$   //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$ //$NON-NLS-6$  //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$  //$NON-NLS-10$  //$NON-NLS-11$  //$NON-NLS-12$ //$NON-NLS-13$
            ok = LibPlugin.getDefault().doProcess(command, true);
        }

        return ok;
    }

    /**
     * Argument 1 asks Derby to delete the archived log files while it turns archive mode off.
     * Errors are only logged.
     */
    private static void derbyDisableLogArchiveMode()
    {
        CallableStatement cs;
        try
        {
            cs = patientRecord.prepareCall("CALL SYSCS_UTIL.SYSCS_DISABLE_LOG_ARCHIVE_MODE(?)"); //$NON-NLS-1$
            cs.setInt(1, 1);
            cs.execute();
            cs.close();
        }
        catch (SQLException e1)
        {
            LibPlugin.log("Erreur", e1); //$NON-NLS-1$
        }
    }

    /**
     * Same as derbyDisableLogArchiveMode, but run on the cached validdata connection.
     */
    private static void derbyDisableLogArchiveModeValiddata()
    {
        CallableStatement cs;
        try
        {
            cs = validdata.prepareCall("CALL SYSCS_UTIL.SYSCS_DISABLE_LOG_ARCHIVE_MODE(?)"); //$NON-NLS-1$
            cs.setInt(1, 1);
            cs.execute();
            cs.close();
        }
        catch (SQLException e1)
        {
            LibPlugin.log("Erreur", e1); //$NON-NLS-1$
        }
    }

    /**
     * @param patientRecord
     *            the patientRecord to set
     */
    public static void setPatientRecord(Connection patientRecord)
    {
        // Replaces the cached connection without closing the previous one.
        ConnectionFactory.patientRecord = patientRecord;
    }

    /**
     * @return the ptRecConnectionString
     */
    public static final String getPtRecConnectionString()
    {
        return ptRecConnectionString;
    }

    /**
     * @return the derbyServer
     */
    public static final NetworkServerControl getDerbyServer()
    {
        return derbyServer;
    }

    /**
     * @return the databaseMedofficeType
     */
    public static int getDatabaseMedofficeType()
    {
        return databaseMedofficeType;
    }

    /**
     * @return the databaseValiddataType
     */
    public static int getDatabaseValiddataType()
    {
        return databaseValiddataType;
    }

    /**
     * Only for H2 patient_record. CHECKPOINT SYNC flushes to disk, SHUTDOWN COMPACT closes and
     * compacts the database, and the two-second sleep follows the shutdown. The cached field still
     * refers to the closed connection afterwards.
     */
    public static void closeDatabase()
    {
        if (isPatientRecordDialectH2())
        {
            try
            {
                String sqlstmt = "CHECKPOINT SYNC"; //$NON-NLS-1$
                CallableStatement cs;
                cs = patientRecord.prepareCall(sqlstmt);
                cs.execute();
                cs.close();
                sqlstmt = "SHUTDOWN COMPACT"; //$NON-NLS-1$
                cs = patientRecord.prepareCall(sqlstmt);
                cs.execute();
                cs.close();
                try
                {
                    Thread.sleep(2000);
                }
                catch (InterruptedException e)
                {
                }
            }
            catch (SQLException e1)
            {
                LibPlugin.log("Erreur", e1); //$NON-NLS-1$
            }
        }
    }

    /**
     * The folder name is the backupPath preference with a timestamp appended and no separator, so
     * the preference must end with one. A dialect with no branch here, such as SQL Server, returns
     * false.
     */
    public static boolean dobackupLocal()
    {
        boolean succes = false;
        IPreferenceStore store = LibPlugin.getDefault().getPreferenceStore();
        String path = store.getString("backupPath");//$NON-NLS-1$
        if (!new File(path).exists())
        {
            new File(path).mkdirs();
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HH'H'mm"); //$NON-NLS-1$
        String backupDirectory = path + dateFormat.format(new Date());
        if (isPatientRecordDialectDerby())
        {
            succes = derbyBackUpDatabase(backupDirectory);
        }
        else if (isPatientRecordDialectH2())
        {
            try
            {
                succes = h2BackUpDatabase(backupDirectory);
            }
            catch (Exception e)
            {
                LibPlugin.log("dobackupLocal: ", e); //$NON-NLS-1$
            }
        }
        else if (isPatientRecordDialectPostgres())
        {
            try
            {
                succes = postgresBackUpDatabase(backupDirectory);
            }
            catch (Exception e)
            {
                LibPlugin.log("dobackupLocal: ", e); //$NON-NLS-1$
            }
        }
        return succes;
    }

    /**
     * @return la version requise du schema patient_record
     */
    public static final int getPATIENT_RECORD_VERSION()
    {
        return PATIENT_RECORD_VERSION;
    }

    /**
     * Empty abstract base that gives the anonymous compression task a named supertype.
     */
    protected static abstract class RunnableWithProgress implements IRunnableWithProgress
    {

    }

    public static void doCompressTables()
    {
        // Lists every patient_record table by schema and name, then calls Derby's
        // SYSCS_COMPRESS_TABLE on each. A failure on one table is logged, and the loop moves on to
        // the next.
        IRunnableWithProgress runnable = new RunnableWithProgress() {

            public void run(IProgressMonitor progression) throws InvocationTargetException, InterruptedException
            {
                List<String[]> tables = new ArrayList<String[]>();
                String schema = "APPOINTMENT"; //$NON-NLS-1$
                tables.add(new String[] { schema, "APPOINTMENT" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "APPOINTMENT_DATE" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "APPOINTMENT_DATE_TEMPLATE" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "APPOINTMENT_DATE_WEEK_TEMPLATE" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "APPOINTMENT_PERIOD" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "APPOINTMENT_WEEK_TEMPLATE" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "PATIENT_RECALL" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "TYPE_APPOINTMENT" }); //$NON-NLS-1$
                schema = "DX"; //$NON-NLS-1$
                tables.add(new String[] { schema, "ALLERGY_SEVERITY" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "ALLERGY_TYPE" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "DIAGNOSTIC_LIST" }); //$NON-NLS-1$
                schema = "ENCOUNTER"; //$NON-NLS-1$
                tables.add(new String[] { schema, "ALLERGY" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "DIAGNOSTIC" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "ENCOUNTER" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "ENCOUNTER_ANCHOR" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "ENCOUNTER_FACTURATION" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "ENCOUNTER_IMAGE" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "ENCOUNTER_NOTE" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "ENCOUNTER_OBJECT_SEEN" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "ENCOUNTER_TYPE" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "FAMILY_HISTORY" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "IMMUNIZATION" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "LIFE_HABIT" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "SURGERY" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "CONSULTATION" }); //$NON-NLS-1$
                schema = "EXAMINATION"; //$NON-NLS-1$
                tables.add(new String[] { schema, "BLOOD_PRESSURE" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "BODY_TEMPERATURE" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "FREQUENCY" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "MEASUREMENT" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "PHYSICAL_EXAMINATION" }); //$NON-NLS-1$
                schema = "FACILITY"; //$NON-NLS-1$
                tables.add(new String[] { schema, "DEPARTMENT" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "DEPARTMENT_FACTURATION" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "HEALTH_CARE_FACILITY" }); //$NON-NLS-1$
                schema = "MEDICATION"; //$NON-NLS-1$
                tables.add(new String[] { schema, "BASE_DRUG" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "DRUG" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "DRUG_FREQUENCY" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "DRUG_PROTOCOL" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "DRUG_STRENGTH" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "MEDICATION" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "MEDICATION_ALERT" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "MEDICATION_ALERT_DRUG" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "MEDICATION_ALERT_USER" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "PRESCRIPTION" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "PROTOCOL" }); //$NON-NLS-1$
                schema = "NOTE"; //$NON-NLS-1$
                tables.add(new String[] { schema, "NOTE" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "NOTE_VALUE" }); //$NON-NLS-1$
                schema = "PERSON"; //$NON-NLS-1$
                tables.add(new String[] { schema, "ADDRESS" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "CITIZENSHIP" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "CITY" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "CONTACT_INFORMATION" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "COUNTRY" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "DISABILITY_CODE" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "EMPLOYEE" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "PARENT" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "PATIENT" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "PATIENT_DRUG_STORE" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "PATIENT_FACILITY" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "PATIENT_IMAGE" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "PATIENT_IMAGE_PROFESSIONNAL" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "PERSON" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "PROFESSIONNAL" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "PROFESSIONNAL_FACTURATION" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "PROVINCE" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "SPECIALITE" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "SPECIAL_FACILITY" }); //$NON-NLS-1$
                schema = "PREFERENCES"; //$NON-NLS-1$
                tables.add(new String[] { schema, "BILLED_PROFESSIONALS" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "COMPLETION_PROPOSAL" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "COMPLETION_PROPOSAL_TYPE" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "GLOBAL_PREFERENCES" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "GMF" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "PATIENT_HTML_PREFERENCE" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "PATIENT_LIST_PREFERENCE" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "PROFESSIONNAL_APPOINTMENT_PREFERENCES" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "SECURITE" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "THEME" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "USER_PREFERENCES" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "WEB_LINKS" }); //$NON-NLS-1$
                schema = "PUBLIC"; //$NON-NLS-1$
                tables.add(new String[] { schema, "ARCHIVE_DPACTE" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "CODEMAXLST" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "CODE_AUTO_NON_ACTE" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "CONCIL_AUTRE" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "CONFIG_DATA" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "CONGE_DATE" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "CUR_ERT" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "DCONFIG_DATA" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "DPACTE" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "DPACTECONCIL" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "ENT_FIX" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "ENT_HOR" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "ENT_MIX" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "ET_DET" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "ET_SOM" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "FICH_ERR" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "FICH_ERR_ENT" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "FICH_ERR_LOT" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "FICH_ERR_SOMM_FIN" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "FICH_ERR_VALREG" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "GROUPE" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "HON_PROF" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "MDCODE" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "NOUVELLE" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "QT_FIX" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "QT_HOR" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "QT_MIX" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "SIGNATAIRES" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "SYSID" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "VACAT" }); //$NON-NLS-1$
                schema = "REPORT"; //$NON-NLS-1$
                tables.add(new String[] { schema, "GENERIC_REPORT" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "GENERIC_REPORT_COLUMN" }); //$NON-NLS-1$
                schema = "STATISTIC"; //$NON-NLS-1$
                tables.add(new String[] { schema, "ACCESS_LOG" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "EDITOR_LOG" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "ENCOUNTER_ACTION" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "LAST_USED" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "MODIFICATION_ENTRY" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "MOST_USED" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "PATIENT_LOG" }); //$NON-NLS-1$
                schema = "TEMPLATE"; //$NON-NLS-1$
                tables.add(new String[] { schema, "FIELD" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "FIELD_CHECK" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "FIELD_COMBO" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "FIELD_ITEM" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "FIELD_NAME" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "FIELD_PICTURE" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "FIELD_RADIO" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "FIELD_TEXT" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "TEMPLATE_PART" }); //$NON-NLS-1$
                schema = "TREATMENT"; //$NON-NLS-1$
                tables.add(new String[] { schema, "DIET" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "INVESTIGATION_ORDER" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "MEDICAL_RESTRICTION" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "RECOMMENDATION" }); //$NON-NLS-1$
                schema = "USERS"; //$NON-NLS-1$
                tables.add(new String[] { schema, "PASSWORD_TABLE" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "USER_TABLE" }); //$NON-NLS-1$
                schema = "EXAMINATION_REQUEST"; //$NON-NLS-1$
                tables.add(new String[] { schema, "EXAMINATION" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "EXAMINATION_GROUP" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "EXAMINATION_GROUP_EXAMINATION" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "EXAMINATION_REQUEST" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "EXAMINATION_REQUEST_EXAMINATION" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "EXAMINATION_SUB_TYPE" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "EXAMINATION_TYPE" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "QUESTION" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "RESPONSE" }); //$NON-NLS-1$
                schema = "BILLINGNB"; //$NON-NLS-1$
                tables.add(new String[] { schema, "BILLING" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "BILLING_NO_PROFESSIONNAL_SEQ" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "COMMUNICATION_LOG" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "DIAGNOSTIC" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "SERVICE" }); //$NON-NLS-1$
                tables.add(new String[] { schema, "SPECIAL_CONSIDERATION" }); //$NON-NLS-1$
                // The total is one more than the number of tables, but only one unit is worked per
                // table, and done() completes the bar.
                progression.beginTask("Compression et indexation...", tables.size() + 1); //$NON-NLS-1$
                for (String[] table : tables)
                {
                    progression.subTask(table[0] + "." + table[1]); //$NON-NLS-1$
                    CallableStatement cs = null;
                    System.out.println("Compression de la table : " + table[0] + "." + table[1]); //$NON-NLS-1$  //$NON-NLS-2$
                    progression.worked(1);
                    try
                    {
                        cs = patientRecord.prepareCall("CALL SYSCS_UTIL.SYSCS_COMPRESS_TABLE(?, ?, ?)"); //$NON-NLS-1$
                        cs.setString(1, table[0]);
                        cs.setString(2, table[1]);
                        // A SEQUENTIAL value of 0 lets Derby rebuild the table's indexes together
                        // rather than one at a time.
                        cs.setShort(3, (short) 0);
                        cs.execute();
                    }
                    catch (RuntimeException e)
                    {
                        e.printStackTrace();
                    }
                    catch (SQLException e1)
                    {
                        LibPlugin.log("Erreur", e1); //$NON-NLS-1$
                    }
                    finally
                    {
                        try
                        {
                            if (cs != null) cs.close();
                        }
                        catch (SQLException e1)
                        {
                            LibPlugin.log("Erreur", e1); //$NON-NLS-1$
                        }
                    }
                }
                progression.done();
            }
        };
        IRunnableContext progress = PlatformUI.getWorkbench().getProgressService();
        try
        {
            // fork=false runs the task in the calling UI thread, and cancelable=false hides the
            // cancel option.
            progress.run(false, false, runnable);
        }
        catch (InvocationTargetException e)
        {
            LibPlugin.log("Erreur Update", e); //$NON-NLS-1$
        }
        catch (InterruptedException e)
        {
            LibPlugin.log("Erreur Update", e); //$NON-NLS-1$
        }
    }

    /**
     * @return the validdataConnectionString
     */
    public static final String getValiddataConnectionString()
    {
        return validdataConnectionString;
    }

    /**
     * Rebuilds a missing local Postgres database. A bundled dump is copied to ~/.medoffice, and a
     * connection without the database name creates it in UTF8 with helper roles. pg_restore then
     * loads the dump, and the normal URL is opened. Any exception is logged and null is returned.
     */
    private static Connection createDatabasePostgres(String database, String username, String password)
    {
        Connection connection = null;
        try
        {
            String pgPath = getPostgresPath();
            if (pgPath != null)
            {
                // The patient_record dump is used unless the database name contains "validdata",
                // which switches both the dump and the connection string.
                String backupName = "Empty_patient_record_1_6_10v38.backup"; //$NON-NLS-1$
                String connectString = ptRecConnectionString;
                if (database.contains("validdata"))//$NON-NLS-1$
                {
                    backupName = "validdata.backup"; //$NON-NLS-1$
                    connectString = validdataConnectionString;
                }
                InputStream input = ConnectionFactory.class.getResourceAsStream(backupName);
                FileOutputStream output = new FileOutputStream(System.getProperty("user.home") + "/.medoffice/" + backupName); //$NON-NLS-1$  //$NON-NLS-2$

                int theByte;
                // Copies the resource one byte at a time into the user's .medoffice folder, where
                // pg_restore reads it.
                while ((theByte = input.read()) > -1)
                    output.write(theByte);
                output.flush();
                input.close();
                output.close();

                String urlCreateDatabase = connectString.substring(0, connectString.lastIndexOf("/"));//$NON-NLS-1$
                Connection connectionCreateDatabase = DriverManager.getConnection(urlCreateDatabase, username, password);
                Statement stat = connectionCreateDatabase.createStatement();

                stat.execute("CREATE DATABASE " + database + " WITH ENCODING='UTF8'"); //$NON-NLS-1$ //$NON-NLS-2$
                stat.close();
                // Each role or group statement has its own try, so one that already exists does
                // not stop the ones after it. Their errors are discarded.
                try
                {
                    stat = connectionCreateDatabase.createStatement();
                    stat.execute("CREATE USER admin PASSWORD 'ZiqjGrC9ifI='"); //$NON-NLS-1$
                }
                catch (Exception e)
                {
                }
                finally
                {
                    try
                    {
                        stat.close();
                    }
                    catch (Exception e)
                    {
                    }
                }
                try
                {
                    stat = connectionCreateDatabase.createStatement();
                    stat.execute("CREATE USER logger PASSWORD 'LOGGER_PASSWORD_PLACEHOLDER'"); //$NON-NLS-1$
                }
                catch (Exception e)
                {
                }
                finally
                {
                    try
                    {
                        stat.close();
                    }
                    catch (Exception e)
                    {
                    }
                }
                try
                {
                    stat = connectionCreateDatabase.createStatement();
                    stat.execute("CREATE GROUP gen_user"); //$NON-NLS-1$
                }
                catch (Exception e)
                {
                }
                finally
                {
                    try
                    {
                        stat.close();
                    }
                    catch (Exception e)
                    {
                    }
                }
                connectionCreateDatabase.close();
                String pgRestore = "/pg_restore"; //$NON-NLS-1$
                String ext = LibPlugin.ON_WIN ? ".exe" : ""; //$NON-NLS-1$  //$NON-NLS-2$
                if (!new File(pgPath + pgRestore + ext).exists()) pgRestore = "/bin/pg_restore"; //$NON-NLS-1$
                String[] command = { pgPath + pgRestore + ext, "-i", "-h", "127.0.0.1", "-p", ConnectionFactory.postgresPortPtRec, "-U", "postgres", "-d", database, "-v", System.getProperty("user.home") + "/.medoffice/" + backupName }; //$NON-NLS-1$   //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$ //$NON-NLS-6$  //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$  //$NON-NLS-10$  //$NON-NLS-11$  //$NON-NLS-12$ //$NON-NLS-13$
                LibPlugin.getDefault().doProcess(command, true);
                connection = DriverManager.getConnection(connectString, username, password);
            }
        }
        catch (Exception e)
        {
            LibPlugin.log("createDatabasePostgres: " + database, e); //$NON-NLS-1$
        }
        return connection;
    }

    /**
     * Returns the next value of seqName, or -1. Derby and SQL Server call a nextval procedure with
     * an out parameter, while H2 and Postgres select nextval. On a first SQLException the sequence
     * is created at nextVal + 1 and the call is retried, so 41 creates 42 and retries once.
     */
    public static int getNextSequenceValue(String seqName, Long nextVal)
    {
        Connection connection = getPatientRecord();
        Statement statement = null;
        CallableStatement cs = null;
        int next = -1;
        try
        {
            if (isPatientRecordDialectDerby() || isPatientRecordDialectMsSql())
            {
                if (isPatientRecordDialectMsSql())
                    cs = connection.prepareCall("{call nextval('" + seqName + "',?)}"); //$NON-NLS-1$ //$NON-NLS-2$
                else
                    cs = connection.prepareCall("call nextval('" + seqName + "',?)"); //$NON-NLS-1$ //$NON-NLS-2$
                cs.registerOutParameter(1, Types.INTEGER);
                cs.execute();
                next = cs.getInt(1);
            }
            else if (isPatientRecordDialectH2())
            {
                // The H2 branch goes through the lazy getter, which may open the connection. The
                // other branches use the cached one as it stands.
                statement = getConnectionPatientRecord().createStatement();
                ResultSet result = statement.executeQuery("SELECT nextval('" + seqName + "')"); //$NON-NLS-1$  //$NON-NLS-2$
                if (result.next()) next = result.getInt(1);
            }
            else
            {
                statement = connection.createStatement();
                ResultSet result = statement.executeQuery("select nextval('" + seqName + "')"); //$NON-NLS-1$ //$NON-NLS-2$
                if (result.next())
                    next = result.getInt(1);
            }
            ConnectionFactory.errReqPrec = 0;
        }
        catch (SQLException e)
        {
            ConnectionFactory.errReqPrec++;
            System.out.println("Erreur dans ConnectionFactory.getNextSequenceValue (" + seqName + "): " + e.getErrorCode() + ": " + e.getMessage()); //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
            // The recursive retry shares errReqPrec. If it fails too, the count reaches 2 and -1
            // is returned, and the count stays at 2 or above until some call succeeds, so later
            // failures are only logged.
            if (ConnectionFactory.errReqPrec < 2)
            {
                createNewSequence(seqName, new Long(nextVal.longValue() + 1));
                next = getNextSequenceValue(seqName, new Long(nextVal.longValue() + 1));
            }
            else
                LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
        finally
        {
            try
            {
                if (cs != null) cs.close();
            }
            catch (Exception e)
            {
            }
            try
            {
                if (statement != null) statement.close();
            }
            catch (SQLException e)
            {
            }
        }

        System.out.println("Next sequence for " + seqName + " = " + next); //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
        return next;
    }

    /**
     * Starts at 1 unless nextVal is positive, and the value passes through intValue, so it is cut
     * to the int range. Derby and SQL Server emulate the sequence with an identity table that has
     * a one-character CLE column; H2 and Postgres create a real sequence.
     */
    public static void createNewSequence(String seqName, Long nextVal)
    {
        long next = 1;
        if (nextVal != null && nextVal > 0L) next = nextVal.intValue();
        try
        {
            Statement stat = getPatientRecord().createStatement();
            String sql = null;
            if (isPatientRecordDialectDerby())
            {
                sql = "CREATE TABLE " + seqName + " (id int not null generated always as identity (START WITH " + next + ", INCREMENT BY 1),CLE CHAR(1))"; //$NON-NLS-1$  //$NON-NLS-2$
            }
            else if (isPatientRecordDialectH2())
            {
                sql = "CREATE SEQUENCE " + seqName + " START WITH " + next + " INCREMENT BY 1 CACHE 1"; //$NON-NLS-1$  //$NON-NLS-2$
            }
            else if (isPatientRecordDialectMsSql())
            {
                sql = "CREATE TABLE " + seqName + " (id int not null identity (" + next + ", 1) primary key,CLE CHAR(1))"; //$NON-NLS-1$  //$NON-NLS-2$
            }
            else if (isPatientRecordDialectPostgres())
            {
                sql = "CREATE SEQUENCE " + seqName + " INCREMENT 1  MINVALUE 1 MAXVALUE 9223372036854775807  START " + next + " CACHE 1"; //$NON-NLS-1$   //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ //$NON-NLS-5$  //$NON-NLS-6$
            }
            stat.execute(sql);
            stat.close();
        }
        catch (SQLException e)
        {
            System.out.println("Erreur dans ConnectionFactory.createNewSequence (" + seqName + "): " + e.getErrorCode() + ": " + e.getMessage()); //$NON-NLS-1$   //$NON-NLS-2$ //$NON-NLS-3$
            LibPlugin.log("Erreur", e); //$NON-NLS-1$
        }
    }

    /**
     * Finds the folder that holds pg_dump and pg_restore: first a saved setting, then a guess per
     * operating system, then a directory dialog. A folder is saved and returned only if it
     * contains pg_dump; otherwise the result is null.
     */
    private static String getPostgresPath() throws Exception
    {
        // A one-element array lets the dialog runnable store the chosen folder.
        final String[] pathToPG = new String[1];
        if (new File(System.getProperty("user.home") + "/.medoffice/" + "postgresPath.xml").exists()) //$NON-NLS-1$ //$NON-NLS-2$
        {
            DialogSettings postgresPath = new DialogSettings("postgresPath"); //$NON-NLS-1$
            postgresPath.load(System.getProperty("user.home") + "/.medoffice/" + "postgresPath.xml"); //$NON-NLS-1$  //$NON-NLS-2$
            pathToPG[0] = postgresPath.get("postgresPath"); //$NON-NLS-1$
        }
        else
        {
            // "/usr" is the guess for systems other than Windows and Mac. Because the test below
            // looks for "/usr/pg_dump", such systems get the dialog unless a saved path exists.
            pathToPG[0] = "/usr"; //$NON-NLS-1$
            if (System.getProperty("os.name").toLowerCase().contains("win")) //$NON-NLS-1$ //$NON-NLS-2$
            {
                pathToPG[0] = "C:\\Program Files\\PostgreSQL\\8.3\\bin"; //$NON-NLS-1$ 
                if (!new File(pathToPG[0]).exists()) pathToPG[0] = "C:\\Program Files\\PostgreSQL\\8.2\\bin"; //$NON-NLS-1$ 
            }
            else if (System.getProperty("os.name").toLowerCase().contains("mac")) //$NON-NLS-1$ //$NON-NLS-2$
            {
                pathToPG[0] = "/Library/PostgreSQL8/bin"; //$NON-NLS-1$ 
                if (!new File(pathToPG[0]).exists()) pathToPG[0] = "/Library/PostgresPlus/8.3/bin"; //$NON-NLS-1$ 
                if (!new File(pathToPG[0]).exists()) pathToPG[0] = "/Applications/Postgres Plus 8.3/Developer & Client Tools/pgAdmin3.app/Contents/SharedSupport"; //$NON-NLS-1$ 
                if (!new File(pathToPG[0]).exists()) pathToPG[0] = "/Applications/pgAdmin3.app/Contents/SharedSupport"; //$NON-NLS-1$
            }
        }

        if (!new File(System.getProperty("user.home") + "/.medoffice/").exists()) //$NON-NLS-1$ //$NON-NLS-2$
            new File(System.getProperty("user.home") + "/.medoffice/").mkdirs(); //$NON-NLS-1$ //$NON-NLS-2$
        String ext = LibPlugin.ON_WIN ? ".exe" : ""; //$NON-NLS-1$  //$NON-NLS-2$
        // A cancelled dialog returns null, which the final test turns into a null result without
        // saving anything.
        if (!new File(pathToPG[0] + "/pg_dump" + ext).exists()) //$NON-NLS-1$
        {
            Display.getDefault().syncExec(new Runnable() {

                public void run()
                {
                    DirectoryDialog dialog = new DirectoryDialog(shell);
                    dialog.setText(ConnectionFactory.CHEMIN_POUR_PG_RESTORE__PG_DUMP);
                    dialog.setMessage(ConnectionFactory.CHEMIN_POUR_PG_RESTORE__PG_DUMP);
                    pathToPG[0] = dialog.open();
                }
            });
        }
        if (pathToPG[0] != null && new File(pathToPG[0] + "/pg_dump" + ext).exists()) //$NON-NLS-1$
        {
            DialogSettings postgresPath = new DialogSettings("postgresPath"); //$NON-NLS-1$
            postgresPath.put("postgresPath", pathToPG[0]); //$NON-NLS-1$
            postgresPath.save(System.getProperty("user.home") + "/.medoffice/" + "postgresPath.xml"); //$NON-NLS-1$  //$NON-NLS-2$
        }
        else
            pathToPG[0] = null;
        return pathToPG[0];
    }
}

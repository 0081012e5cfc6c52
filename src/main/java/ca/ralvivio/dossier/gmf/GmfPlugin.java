/*
 * Eclipse plug-in activator that also serves as a static gateway to the single stored Gmf settings
 * record. The record is cached in a static field and loaded or created on demand by reloadGmf. The
 * static accessors read and update it; every setter saves the record except the connection lock
 * and unlock pair. getPassword ties this to ChangerMotPasseMachine: a password with no date, or
 * one older than a month, is renewed and then reread. A static initializer turns on B2B
 * transaction logging from a file in the user home, and two helpers write error XML to disk before
 * unmarshalling it.
 */
package ca.ralvivio.dossier.gmf;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.Gmf;
import ca.ralvivio.dossier.hibernate.base.BaseGmfDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ramq.b2b.Domains;
import ca.ralvivio.ramq.b2b.handler.ThreadSafeLastCallLogHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.sql.Date;
import java.util.Calendar;
import java.util.Properties;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.tempuri.Message_DS.Message_DS;
import org.tempuri.dsmessage.DsMessage;

/**
 * The main plugin class to be used in the desktop.
 */
public class GmfPlugin extends AbstractUIPlugin {

    private static final String INSCRIPTION_GMF = Messages.getString("GmfPlugin.INSCRIPTION_GMF");
    private static final String MOT_DE_PASSE_GMF = Messages.getString("GmfPlugin.MOT_DE_PASSE_GMF");
    // The shared instance.
    private static GmfPlugin plugin;

    private static Gmf gmf;

    public static final String urlInscriptionGMFRamq = "https://www.prod.ramq.gouv.qc.ca/GMF/GM/GMB_GereInscrPersAssu/GMB1_InscrPersAssuExt_ws/InscrPersAssu.asmx";
    public static final String urlMotPasseRamq = "https://www.prod.ramq.gouv.qc.ca/Ags/YR/YRE_ChangMotps/YRE1_ChangMotpsIdMachin_ws/ChangMotpsIdMachin.asmx";
    /**
     * Index 0 holds the registration label and index 1 the password label.
     */
    public static final String[] ERROR_TYPE_TEXT = new String[] { GmfPlugin.INSCRIPTION_GMF, GmfPlugin.MOT_DE_PASSE_GMF };

    /**
     * Set once at class load by the static block below; ChangerMotPasseMachine reads it to decide
     * whether to print and log each exchange.
     */
    public static boolean logTransactionB2b = false;
    static {
        // Reads log.transaction.b2b from loglevel.txt under .medoffice in the user home. The value
        // 1, or true, yes or oui in any case, turns logging on. A missing, unreadable or malformed
        // file leaves it off.
        final File logLevel = new File(System.getProperty("user.home") + "/.medoffice/loglevel.txt");
        if (logLevel.exists()) {
            final Properties prop = new Properties();
            try {
                prop.load(new FileInputStream(logLevel));
                final String log = prop.getProperty("log.transaction.b2b");
                if (log != null) {
                    if (log.equals("1") || log.toLowerCase().equals("true") || log.toLowerCase().equals("yes") || log.toLowerCase().equals("oui")) {
                        logTransactionB2b = true;
                    }
                }
            } catch (final FileNotFoundException e) {
            } catch (final IOException | IllegalArgumentException e) {
            }
        }
    }

    public GmfPlugin() {
        // The framework creates the activator, and the instance stored here is what getDefault
        // returns until stop clears it.
        plugin = this;
    }

    @Override
    public void start(final BundleContext context) throws Exception {
        super.start(context);
    }

    @Override
    public void stop(final BundleContext context) throws Exception {
        super.stop(context);
        plugin = null;
    }

    /**
     * Returns the shared instance.
     */
    public static GmfPlugin getDefault() {
        return plugin;
    }

    /**
     * Returns an image descriptor for the image file at the given plug-in relative path.
     *
     * @param path the path
     * @return the image descriptor
     */
    public static ImageDescriptor getImageDescriptor(final String path) {
        return AbstractUIPlugin.imageDescriptorFromPlugin("ca.ralvivio.dossier.gmf", path);
    }

    public static Gmf reloadGmf() {
        // Refetches from the DAO on each call. When no record exists, an empty one is created and
        // saved so the getters have a record to read.
        gmf = BaseGmfDAO.getInstance().findGMF();
        if (gmf == null) {
            gmf = new Gmf();
            gmf.save();
        }
        return gmf;
    }

    public static Gmf getGmf(final boolean forcerReload) {
        // Without forcerReload the cached record is reused, so changes made elsewhere in the
        // database are seen only after a forced reload.
        if (forcerReload || gmf == null)
            reloadGmf();
        return gmf;
    }

    /**
     * Returns the Machine ID
     *
     * @return the trimmed machine id
     */
    public static String getIdMachine() {
        return getGmf(false).getIdMachineGMF().trim();
    }

    /**
     * Returns the current machine password, renewing it first when it has no
     * modification date or is older than one month.
     *
     * @return the trimmed password, or an empty string if the renewal failed
     */
    public static String getPassword() {
        String password = "";
        // A forced reload makes the age check work on the freshest stored password and date.
        password = getGmf(true).getPasswordMachineGMF();

        final String idMachine = getIdMachine();
        final Calendar datePassword = getDatePassword();
        final Calendar today = Calendar.getInstance();
        // The cutoff is one month before now, so a password changed 32 days ago is renewed and one
        // changed 20 days ago is kept.
        today.add(Calendar.MONTH, -1);
        if (datePassword == null || datePassword.before(today)) {
            // The renewal authenticates with the current password. On success
            // ChangerMotPasseMachine has already saved the new password through setPassword, so it
            // is read back from a forced reload.
            final ChangerMotPasseMachine service = new ChangerMotPasseMachine(idMachine, password);
            final ChangerMotPasseMachine.ResultatMotPasse rmp = service.getNewMotPasseMachine();
            if (rmp != null && rmp.getResultat().equals(Domains.Resultat.SUCCESS)) {
                password = getGmf(true).getPasswordMachineGMF();
            } else {
                // A missing or unsuccessful result yields an empty password rather than the old
                // one.
                password = "";
            }
        }
        return password.trim();
    }

    public static Calendar getDatePassword() {
        return getGmf(false).getDateLastModifPasswordGMF();
    }

    /**
     * Sets the Machine ID
     *
     * @param idMachine new machine id
     */
    public static void setIdMachine(final String idMachine) {
        getGmf(false).setIdMachineGMF(idMachine);
        getGmf(false).save();
    }

    /**
     * Sets the Password
     *
     * @param password new password
     */
    public static void setPassword(final String password) {
        getGmf(false).setPasswordMachineGMF(password);
        // Stamping the date with now is what keeps getPassword from renewing again for a month.
        getGmf(false).setDateLastModifPasswordGMF(Calendar.getInstance());
        getGmf(false).save();
    }

    public static void lockConnectionGMF() {
        // Stores the database clock, not the local one, on the cached record without saving it;
        // unlockConnectionGMF resets the value to 0.
        getGmf(false).setLastConnectionTime(new Long(BaseGmfDAO.getInstance().getDbNow().getTime()));
    }

    public static Date getLastConnectionGMF() {
        return getGmf(false).getDateLastConnection();
    }

    public static void unlockConnectionGMF() {
        getGmf(false).setLastConnectionTime(new Long(0));
    }

    public static void setIdUtilisateurGmf(final String idUtilisateur) {
        getGmf(false).setIdUserGMF(idUtilisateur);
        getGmf(false).save();
    }

    public static String getIdUtilisateurGmf() {
        String user = "";
        user = getGmf(false).getIdUserGMF();
        if (user == null || user.equals("")) {
            // When no user id is stored, a dialog asks for it. If the dialog is confirmed, the id
            // is read back from a forced reload of the record; otherwise an empty id is returned.
            final UserPasswordDialog dialog = new UserPasswordDialog(LibPlugin.getDefault().getShell(), false);
            if (dialog.isOk) {
                user = getGmf(true).getIdUserGMF();
            } else {
                user = "";
            }
        }
        return user.trim();
    }

    /**
     * Writes the error XML to a file under gmf in the user home, then unmarshals that file. The
     * file name appends hour, minute and second unpadded to the date, so 9:05:07 adds 957. Any
     * failure is logged and null is returned.
     */
    public static DsMessage getMessagePassword(final String xmlError) {
        DsMessage error = null;
        try {
            final Calendar cal = Calendar.getInstance();
            File file = new File(System.getProperty("user.home") + "/gmf/");
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(System.getProperty("user.home") + "/gmf/Erreur_" + MOT_DE_PASSE_GMF + "_" + DateUtil.dtos(cal) + cal.get(Calendar.HOUR_OF_DAY) + cal.get(Calendar.MINUTE) + cal.get(Calendar.SECOND) + ".xml");
            final FileWriter write = new FileWriter(file);
            write.write(xmlError);
            write.close();

            final Reader reader = new FileReader(file);
            error = DsMessage.unmarshal(reader);
            reader.close();
        } catch (final Exception e) {
            LibPlugin.log("erreur", e);
        }
        return error;
    }

    /**
     * Same disk round trip as getMessagePassword, but the file name uses the registration label
     * and the XML is unmarshalled as Message_DS.
     */
    public static Message_DS getMessageInscription(final String xmlError) {
        Message_DS error = null;
        try {
            final Calendar cal = Calendar.getInstance();
            File file = new File(System.getProperty("user.home") + "/gmf/");
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(System.getProperty("user.home") + "/gmf/Erreur_" + INSCRIPTION_GMF + "_" + DateUtil.dtos(cal) + cal.get(Calendar.HOUR_OF_DAY) + cal.get(Calendar.MINUTE) + cal.get(Calendar.SECOND) + ".xml");
            final FileWriter write = new FileWriter(file);
            write.write(xmlError);
            write.close();

            final Reader reader = new FileReader(file);
            error = Message_DS.unmarshal(reader);
            reader.close();
        } catch (final Exception e) {
            LibPlugin.log("erreur", e);
        }
        return error;
    }

    /**
     * Builds request and response into a string from B2b response handler.
     *
     * @param log B2b response handler to read from.
     * @return the string representing the request and the response.
     */
    public static String computeString(final ThreadSafeLastCallLogHandler log) {
        final StringBuilder b = new StringBuilder();
        b.append("\n");
        // The password field is written as a fixed mask; only the user id comes from the handler.
        b.append("User id=").append(log.getUser()).append(", pswd=").append("****").append("\n");
        b.append("\n");
        b.append("- - - REQUEST - - -");
        b.append("\n");
        b.append(log.getRequest());
        b.append("\n");
        b.append("\n");
        b.append("- - - REPONSE - - -");
        b.append("\n");
        b.append(log.getResponse());
        return b.toString();
    }

    public static void writeToLog(final String s) {
        // Passes the text to the shared plug-in log with no exception attached.
        LibPlugin.log(s, null);
    }

}

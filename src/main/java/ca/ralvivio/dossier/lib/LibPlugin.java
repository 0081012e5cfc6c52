/*
 * Shared utility plugin for an Eclipse UI application. The constructor stores the single instance
 * that getDefault returns, and that instance backs logging, the active shell, editor opening and
 * the preference store; most other helpers are static. Static fields hold process-wide state that
 * other code reads and writes directly: platform flags, the web-service base URL (which a file can
 * override at construction), shared SWT fonts and colors, and cached MAC and IP addresses. Fonts
 * follow a cycle: getFontNormal creates four shared fonts, changeFontSize replaces them and parks
 * the previous ones, refreshFontRecursively applies the new ones to a widget tree, and
 * disposeOldFonts frees the parked set. Other helpers cover date differences, RGB/HSL and int/RGB
 * color conversion, modulus-10 checks, file operations with optional dialogs, and running external
 * commands.
 */
package ca.ralvivio.dossier.lib;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.MsgBox;
import ca.ralvivio.dossier.version.VersionPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.swt.SWT;
import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class LibPlugin extends AbstractUIPlugin
{
	/**
	 * The message strings below are resolved once, through Messages.getString, when the class is
	 * first initialised; the fields keep those values afterwards.
	 */
	private static final String AVERTISSEMENT = Messages.getString("LibPlugin.AVERTISSEMENT"); //$NON-NLS-1$

	private static final String UN_GRAND_NOMBRE_DEDITEURS_SONT_OUVERTS_ET_NON_SAUVEGARDES = Messages.getString("LibPlugin.UN_GRAND_NOMBRE_DEDITEURS_SONT_OUVERTS_ET_NON_SAUVEGARDES"); //$NON-NLS-1$

	private static final String DEMANDE_DEFFACEMENT_DE_ = Messages.getString("LibPlugin.DEMANDE_DEFFACEMENT_DE_"); //$NON-NLS-1$

	static final String LE_FICHIER_NEXISTE_PAS = Messages.getString("LibPlugin.LE_FICHIER_NEXISTE_PAS"); //$NON-NLS-1$

	static final String VOUS_NAVEZ_PAS_LES_PRIVILEGES = Messages.getString("LibPlugin.VOUS_NAVEZ_PAS_LES_PRIVILEGES"); //$NON-NLS-1$

	static final String CAUSES_POSSIBLES_CE_FICHIER = Messages.getString("LibPlugin.CAUSES_POSSIBLES_CE_FICHIER"); //$NON-NLS-1$

	static final String LE_FICHIER_NA_PU_ETRE_EFFACE = Messages.getString("LibPlugin.LE_FICHIER_NA_PU_ETRE_EFFACE"); //$NON-NLS-1$

	static final String IL_SAGIT_POSSIBLEMENT_DUN_PROBLEME = Messages.getString("LibPlugin.IL_SAGIT_POSSIBLEMENT_DUN_PROBLEME"); //$NON-NLS-1$

	static final String OK = Messages.getString("LibPlugin.OK"); //$NON-NLS-1$

	static final String IMPOSSIBLE_DACCEDER_AU_SERVEUR_DE_LOGICIELS_INFODATA = Messages.getString("LibPlugin.IMPOSSIBLE_DACCEDER_AU_SERVEUR_DE_LOGICIELS_INFODATA"); //$NON-NLS-1$

	/**
	 * Text of the error box that log opens for lost database connections and failed queries.
	 */
	static final String ERREUR_MESSAGE = Messages.getString("LibPlugin.0"); //$NON-NLS-1$
	//The shared instance
	private static LibPlugin plugin;
	//Resource bundle.
	private ResourceBundle resourceBundle;

	/**
	 * Set to true by log whenever an exception is written to the platform log as a warning;
	 * nothing in this class resets it.
	 */
	public static boolean errorAppended = false;

	/** true to work against the test servers of the outside services */
	public static boolean isDebug = false;

	private static boolean isPrint = false;

	public static int language = 0;
	
	public static int sxApiVersion = -1;
	
	public static boolean showDisclaimerDrug = true;
	
	public static boolean showDisclaimerProfessionnal = true;

	/**
	 * Latch raised by resetNbMd() and read by shouldResetNbMd(); nothing in this class lowers it
	 * again.
	 */
	private static boolean resetNbMd = false;

	private static long nbDaysBeforeLocationEnd = 0;

//	version néo-brunswickoise du logiciel
	public static boolean isNewBrunswick = false;
	
	public static TimeZone localTimeZone;

	public static final String lineSep = System.getProperty("line.separator");
	public static final String MEDOFFICE_HOME = System.getProperty("user.home") + "/.medoffice/";
	private static String FMEDX_HOME = null;
	/**
	 * Lower-cased so the ON_* flags below are case-blind substring tests; the network helpers test
	 * ON_WIN before the Mac/Linux and Solaris flags.
	 */
	private static String os_name = System.getProperty("os.name").toLowerCase();
	public static final boolean ON_MAC = os_name.indexOf("mac") > -1;
	public static final boolean ON_WIN = os_name.indexOf("win") > -1;
	public static final boolean ON_LINUX = os_name.indexOf("linux") > -1;
	public static final boolean ON_MAC_OR_LINUX = os_name.indexOf("mac") > -1 || os_name.indexOf("linux") > -1;
	public static final boolean ON_SOL = os_name.indexOf("sunos") > -1;

	/**
	 * Most P_ constants name a preference-store key and are followed by a same-named constant
	 * ending in D that holds its default; the store is read through
	 * getDefault().getPreferenceStore(), as getFontNormal does for P_LOCAL_FONT.
	 */
	public static final String P_AUTOCONNECT = "autoConnectInternet"; //$NON-NLS-1$
	public static final boolean P_AUTOCONNECTD = true;
	public static final String P_TABEXPNAM = "tabExpNam"; //$NON-NLS-1$
	public static final boolean P_TABEXPNAMD = true;
	public static final String P_QUICKFILLNAM = "quickFillNam"; //$NON-NLS-1$
	public static final boolean P_QUICKFILLNAMD = true;
	public static final String P_QUICKFILLNAMARCH = "quickFillNamArch"; //$NON-NLS-1$
	public static final boolean P_QUICKFILLNAMARCHD = true;
	public static final String P_CHECK_PA = "checkPlafActivite"; // check plafond d'activité //$NON-NLS-1$
	public static final boolean P_CHECK_PAD = true;
	public static final String P_AUTO_OPENDX = "autoOpenDx"; // open dx automatiquement //$NON-NLS-1$
	public static final boolean P_AUTO_OPENDXD = true;
	public static final String P_OPEN_NAMMERE = "openNanMere"; //$NON-NLS-1$
	public static final boolean P_OPEN_NAMMERED = true;
	public static final String P_AUTO_GETDX = "autoGetDx"; //$NON-NLS-1$
	public static final boolean P_AUTO_GETDXD = true;
	public static final String P_NOSTOPDATEA1 = "nostopdatea1"; //$NON-NLS-1$
	public static final boolean P_NOSTOPDATEA1D = true;
	public static final String P_ADDPTINCONNU = "addPtInconnu"; //$NON-NLS-1$
	public static final boolean P_ADDPTINCONNUD = false;
	public static final String P_ALLACTARI = "allactari"; //$NON-NLS-1$
	public static final boolean P_ALLACTARID = false;
	public static final String P_ALLSPEC = "allspec"; //$NON-NLS-1$
	public static final boolean P_ALLSPECD = true;
	public static final String P_ALLDX = "alldx"; //$NON-NLS-1$
	public static final boolean P_ALLDXD = false;
	public static final String P_ALLFORFOBLIG = "allforfoblig"; //$NON-NLS-1$
	public static final boolean P_ALLFORFOBLIGD = false;
	public static final String P_USERCOURRIEL = "userCourriel";
	public static final String P_SMTPSERVER = "smtpServer";
	public static final String P_USERAUTHEN = "courrielUseAuthen";
	public static final String P_COURRIELUSERNAME = "courrielUserName";
	public static final String P_COURRIELUSERPSWD = "courrielUserPswd";
	public static final String P_TYPE_SAISIE_DP = "typeSaisieDp";
	public static final int P_TYPE_SAISIE_DPD = 0;
	public static final String P_NAMDOSSIER = "patientavecdossier"; //$NON-NLS-1$
	public static final boolean P_NAMDOSSIERD = false;
	public static final String P_BACKUP = "backup"; //$NON-NLS-1$
	public static final int P_BACKUPD = 2;
	public static final String P_JRKEEPBACKUP = "nbjrskeepbackup"; // nb jours de backup à conserver //$NON-NLS-1$
	public static final int P_JRKEEPBACKUPD = 15;
	public static final String P_BACKUPSERVER = "backupServer"; //$NON-NLS-1$
	public static final int P_BACKUPSERVERD = 0;
	public static final String P_BACKUP_PATH = "backupPath"; //$NON-NLS-1$
	public static final String P_BACKUP_PATHD = System.getProperty("user.home") + "/medoffice/Backup/"; //$NON-NLS-1$ //$NON-NLS-2$
	public static final String P_BACKUPFORWARD = "backup_forward";
	public static final int P_BACKUPSERVERDD = 1;
	public static final String P_BACKUPSERVERTYPE = "backupServerType"; //$NON-NLS-1$
	public static final String P_BACKUPSERVERTYPED = "aucun"; //$NON-NLS-1$
	public static final String P_BACKUPSERVERDATE = "backupServerDate"; //$NON-NLS-1$
	public static final String P_BACKUPSERVERDATED = "2006/01/01"; //$NON-NLS-1$
	public static final String P_COPYDBPATH = "copyDbPath"; //$NON-NLS-1$
	public static final String P_COPYDBPATHD = ""; //$NON-NLS-1$
	public static final String P_AUTOUPDATE = "autoUpdate"; //$NON-NLS-1$
	public static final int P_AUTOUPDATED = 1;
	public static final String P_USE_LOCAL_SITE = "uselocalsite"; //$NON-NLS-1$
	public static final boolean P_USE_LOCAL_SITED = false;
	public static final String P_LOCAL_SITE_URL = "localsiteurl"; //$NON-NLS-1$
	public static final String P_LOCAL_SITE_URLD = ""; //$NON-NLS-1$
	public static final String P_USE_LOCAL_SITE_VALID = "uselocalsitevalid"; //$NON-NLS-1$
	public static final boolean P_USE_LOCAL_SITEVALIDD = false;
	public static final String P_LOCAL_FONT = "localFont"; //$NON-NLS-1$
	public static final String P_LOCAL_FONTD = (ON_MAC ? "Helvetica" : "Arial"); //$NON-NLS-1$
	public static final String P_EXPORT_PATH = "exportPath"; //$NON-NLS-1$
	public static final String P_EXPORT_PATHD = System.getProperty("user.home"); //$NON-NLS-1$
	public static final String P_USE_LPR_MAC = "useLprMac"; //$NON-NLS-1$
	public static final boolean P_USE_LPR_MACD = true;
	public static final String P_USE_DNS = "useDns"; // utiliser un dns //$NON-NLS-1$
	public static final boolean P_USE_DNSD = false;

	// Mac + IP
	private static Pattern macPattern = Pattern.compile ( ".*((:?[0-9a-f]{2}[-:]){5}[0-9a-f]{2}).*" ,
      Pattern.CASE_INSENSITIVE);
	private static Pattern ipPattern = Pattern.compile ( ".*(([0-9]{1,3}[.]){3}[0-9]{1,3}).*" ,
      Pattern.CASE_INSENSITIVE);

  /**
   * Commands whose output getAllMacAddress and getIp scan; Mac and Solaris use the same ifconfig
   * path as Linux.
   */
  private static String[] windowsCommand = { "ipconfig" , "/all" };
  private static String[] linuxCommand = { "/sbin/ifconfig" };

  /**
   * Lazily filled caches. getIp stores its result even when it found no address, so a failed
   * lookup is not retried; getMacAddress keeps retrying while its value is still null.
   */
  private static String macAddress = null;
  private static String ipAddress = null;
  
  /**
   * Filled by getShell once a workbench window is active; setShell overrides it.
   */
  private Shell shell = null; 

	/**
	 * Appointment row height in pixels; getSizeRvPixel recomputes it from the normal font.
	 */
	private static int sizeRvPixel = 20;
	
	/**
	 * Base point size for the shared fonts: 10 on Mac, 9 elsewhere. changeFontSize overwrites it
	 * with the new height of the normal font.
	 */
	private static int fontSize = (ON_MAC ? 10 : 9);
	
	/**
	 * Shared fonts created by getFontNormal. After changeFontSize, the old* fields hold the
	 * previous set until disposeOldFonts frees it.
	 */
	public static Font fontNormal;
	public static Font fontSmallNormal;

	public static Font fontBold;
	public static Font fontSmallBold;
	public static Font oldFontNormal;
	public static Font oldFontSmallNormal;

	public static Font oldFontBold;
	public static Font oldFontSmallBold;
	public static Color white;
	public static Color red;
	public static Color blue;
	public static Color black;

	/**
	 * Whether the appointment lists show every appointment; the appointment view's check sets it.
	 */
	public static boolean showAllAppts = false;

	// serveur de services web
	public static String urlWebServiceServer = "http://www.softwareserver.example/";
	/**
	 * Timestamps used by showTime to measure elapsed time.
	 */
	private static long time1 = 0, time2 = 0;
	/**
	 * Timeouts in milliseconds; checkInternetConnection uses timeOutLidi as its read timeout (10
	 * s).
	 */
	public static int timeOutLidi = 10000;
	public static int timeOutSxapi = 10000;
	public static int timeOutGmf = 180000;
	public static boolean showDatabaseList = false;
	public static String dataBaseInfoFile = "";

	public static Thread analyseErrEtat=null;
	
	/**
	 * Set through setStatusLineManager. checkInternetConnection writes to it when it fails, so it
	 * must be set before then.
	 */
	private static IStatusLineManager statusLineManager ;

	
	/**
	 * With no exception, writes an INFO entry. With an exception, the lower-cased message picks
	 * the outcome. JDBC-connection or query failures open a modal error box on the UI thread, and
	 * syncExec blocks the caller until it closes. Read timeouts are dropped, as are messages or
	 * causes containing 'disposed'. Anything else becomes a WARNING entry prefixed with the
	 * version from VersionPlugin and raises errorAppended. The stack trace is printed for every
	 * non-null exception, including the dropped ones.
	 */
	static public void log ( String message, Exception e)
  {
		if (e == null) {
			Bundle bundle = LibPlugin.getDefault ().getBundle ();
			LibPlugin.getDefault ().getLog ().log (new Status (IStatus.INFO, bundle.getSymbolicName (), 0, message, null));
		}else{

			// A null message is replaced by fixed text so the substring tests below never see
			// null.
			String msg = (e.getMessage()!=null)? e.getMessage().toLowerCase():"Message d'erreur null";
			
			System.out.println(msg);
			if (msg.indexOf("the user must supply a jdbc connection")!=-1||
					msg.indexOf("could not execute query")!=-1)
			{
				Display.getDefault().syncExec(new Runnable(){
					public void run(){
						
						// When no workbench shell is known yet, a new Shell is created so the box
						// still has a parent.
						Shell shell = getDefault ().getShell();	
						if (shell == null)
							shell = new Shell();    
						if (!shell.isDisposed())
						{
							MessageBox msg = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
							msg.setMessage(ERREUR_MESSAGE);
							msg.setText("Erreur");
							msg.open();
						}                         
					}
				});               
			}else{
				// ignorer si read timed out
				if (msg.indexOf("read timed out") !=-1){
					
				}else{							
					// si erreur SWT disposed on ne montre pas l'erreur
					String cause = (e.getCause() != null && e.getCause().getMessage() != null) ? e.getCause().getMessage(): "Cause nulle";
					String msgErr = (e.getMessage()!=null)? e.getMessage().toLowerCase():"Message d'erreur null";
					// Both the exception's message and its cause's message are tested, so a
					// wrapped disposed-widget error is dropped too.
					if (msgErr.indexOf("disposed")==-1 && cause.indexOf("disposed")==-1){
						Bundle bundle = LibPlugin.getDefault ().getBundle ();
						String version = VersionPlugin.getVersion();
						LibPlugin.getDefault ().getLog ().log (new Status (IStatus.WARNING, bundle.getSymbolicName (), 0, "Version " + version + " : " + message , e));   //$NON-NLS-1$ //$NON-NLS-2$						
						errorAppended = true;
					}
				}
			}
			e.printStackTrace();
		}
  }

	/**
	 * The constructor.
	 */
	public LibPlugin ()
	{
		// Assigned first: log, called when the reading below fails, goes through getDefault().
		plugin = this;
		// lecture du server dans le fichier urlserver.info
		try {
			String server = "";
			// Reads urlserver.info from the installation directory. Every line feed (char 10) is
			// dropped but carriage returns are kept, so the whole file becomes one string. Because
			// checkInternetConnection appends 'index.htm', the value should end with a slash.
			File file = new File(Platform.getInstallLocation().getURL().getPath() + "/urlserver.info");
			if(file.exists()) {
				FileReader fileReader = new FileReader(file);
				int c;
				
				while((c = fileReader.read()) != -1) {
					if(c != 10) {
						server += (char) c;
					}
				}
				
				// An empty file leaves the default URL in place.
				if(server.length() > 0) {
					urlWebServiceServer = server;
				}
			}
		} catch (Exception e) {
			LibPlugin.log ( "erreur",  e );
		}		
		try {			
			// A missing bundle is tolerated; getResourceString then returns keys unchanged.
			resourceBundle = ResourceBundle.getBundle ("ca.ralvivio.dossier.lib.LibPluginResources");
		} catch (MissingResourceException x) {
			resourceBundle = null;
		}
	}

	/**
	 * This method is called upon plug-in activation
	 */
	public void start (BundleContext context) throws Exception
	{
		super.start (context);		
		System.out.println("LibPlugin started");
	}
	
	/**
	 * This method is called when the plug-in is stopped
	 */
	public void stop (BundleContext context) throws Exception
	{
		super.stop (context);
	
	}
	
	/**
	 * Returns the shared instance.
	 */
	public static LibPlugin getDefault ()
	{
		return plugin;
	}

	public boolean shouldResetNbMd() 
	{
		return resetNbMd;
	}

	public static void setIsPrintVersion (boolean isprint) {
		isPrint = isprint;
	}

	public static boolean isPrint () {
		return isPrint;
	}

	/**
	 * Raises the latch; always returns true.
	 */
	public static boolean resetNbMd () {
		resetNbMd = true;
		return true;
	}

	/**
	 * Returns the string from the plugin's resource bundle,
	 */
	public static String getResourceString (String key)
	{
		// Falls back to the key itself when the bundle is absent or lacks the key, so a missing
		// entry never gives null.
		ResourceBundle bundle = LibPlugin.getDefault ().getResourceBundle ();
		try {
			return (bundle != null) ? bundle.getString (key) : key;
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * retourne la date locale du PC en long
	 * @return Long
	 */
	public static Long getTodayInLong ()
	{
		// Milliseconds since the epoch; the Calendar's time zone does not change this value.
		Calendar local = Calendar.getInstance ();
		return new Long (local.getTimeInMillis ());
	}

	/**
	 * Whole months between two dates, built on nbYearsBetween: the completed years give a multiple
	 * of 12, then the month and day fields adjust it. Example: month indexes 3 and 5 in the same
	 * year (Calendar.MONTH is zero-based), days 10 and 20, give 0 years; the month branch adds 2
	 * and the day check leaves it, so the result is 2. With the same month two calendar years
	 * apart and the later day smaller, nbYearsBetween gives 1, so 12 plus the same-month branch's
	 * 11 gives 23.
	 */
	public static int nbMonthBetween (Calendar dateSmall, Calendar dateBig)
	{
		int nbMonth = nbYearsBetween (dateSmall, dateBig) * 12;

		/*	----------------------------------------------------------------------
		 TRAITEMENT DES MOIS
		 -------------------------------------------------------------------- */
		if (dateBig.get (Calendar.MONTH) < dateSmall.get (Calendar.MONTH)) {
			// gestion du mois pour les naissance année précédente
			nbMonth += (12 - dateSmall.get (Calendar.MONTH) + dateBig.get (Calendar.MONTH));
		} else if (dateBig.get (Calendar.MONTH) > dateSmall.get (Calendar.MONTH)) {
			// Subtracting the negative difference adds it: months 3 and 5 add 2.
			nbMonth -= (dateSmall.get (Calendar.MONTH) - dateBig.get (Calendar.MONTH));
		}
		/*	----------------------------------------------------------------------
		 TRAITEMENT DES JOURS
		 -------------------------------------------------------------------- */
		if (dateBig.get (Calendar.MONTH) == dateSmall.get (Calendar.MONTH)) {
			if (dateBig.get (Calendar.DAY_OF_MONTH) < dateSmall.get (Calendar.DAY_OF_MONTH)) {
				// gestion du premier mois      
				nbMonth += 11;
			}
		} else if (dateBig.get (Calendar.DAY_OF_MONTH) < dateSmall.get (Calendar.DAY_OF_MONTH)) {
			// The last month is not complete when the later day of month is smaller.
			nbMonth--;
		}
		return nbMonth;
	}

	/**
	 * Completed years: the year difference, minus one when the later date has not yet reached the
	 * earlier date's month and day. Same month with days 20 and 19 and a year gap of 5 gives 4. A
	 * null date is logged as a warning, with a new exception for the stack trace, and 0 is
	 * returned.
	 */
	public static int nbYearsBetween (Calendar dateSmall, Calendar dateBig)
	{
		if ((dateSmall == null) || (dateBig == null)) {
			Exception e = new Exception ();
			LibPlugin.log ( "Exception Catché" ,  e );
			return 0;
		}

		int nbYears = dateBig.get (Calendar.YEAR) - dateSmall.get (Calendar.YEAR);
		if (dateBig.get (Calendar.MONTH) < dateSmall.get (Calendar.MONTH)) {
			--nbYears;
		} else if (dateBig.get (Calendar.MONTH) == dateSmall.get (Calendar.MONTH)) {
			// gestion du mois pour les nb d'année entre
			if (dateBig.get (Calendar.DAY_OF_MONTH) < dateSmall.get (Calendar.DAY_OF_MONTH)) {
				--nbYears;
			}
		}
		return nbYears;
	}

	/**
	 * Returns the plugin's resource bundle,
	 */
	public ResourceBundle getResourceBundle () {
		return resourceBundle;
	}

	/**
	 * Returns the active workbench shell.
	 * @return the active workbench shell 
	 */
	public Shell getShell () {
		// The first active window's shell is kept for later calls, so it is not updated if another
		// window becomes active.
		if(shell == null 
				&& PlatformUI.getWorkbench().getActiveWorkbenchWindow() != null)
			shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
    return shell;
	}
	
	public void setShell(Shell shell) {
		this.shell = shell;
	}
	
	public static void setStatusLineManager(IStatusLineManager statusLine) {
		statusLineManager = statusLine;
	}
	public static  IStatusLineManager getStatusLineManager() {
		return statusLineManager;
	}


	public static void setMacAddress(String s) {
		macAddress = s;
	}
	/**
	 * Built through NetInterfaceConfig on first use. That lookup yields null on Windows or when no
	 * interface answers, and because null is not cached, the commands run again on every call in
	 * that case.
	 */
	public static String getMacAddress() {
		if(macAddress == null) {
			NetInterfaceConfig net = new NetInterfaceConfig();
			macAddress = net.getHwaddr();
		} 
		return macAddress;
	}

	/**
	 * Runs the platform's interface-listing command and collects every MAC address in its output
	 * as six hex pairs separated by spaces. An unknown OS or an I/O failure is logged, and an
	 * empty result becomes the single entry 'no mac address'.
	 */
	private static List<String> getAllMacAddress() {
		List<String> macAddressList = new ArrayList<String>();
		try {
      String[] command;
      if (ON_WIN) {
        command = windowsCommand;
      } else if(ON_MAC_OR_LINUX) {
        command = linuxCommand;
      }
      else if (ON_SOL) {
        command = linuxCommand;
      }
			else {
        throw new IOException( "Unknown operating system: " + System.getProperty("os.name"));
      }

      final Process process = Runtime.getRuntime().exec(command);
      // Drains stderr on its own thread so the child cannot stall on a full error pipe while
      // stdout is read here.
      new Thread(){public void run(){
          try{
        		InputStream errorStream=process.getErrorStream();
        		while(errorStream.read()!=-1){
        		}
        		errorStream.close();
          } catch (IOException e){
						LibPlugin.log ( "Erreur" ,  e );
          }                                    
      }}.start();      
      BufferedReader reader = new BufferedReader
        ( new InputStreamReader(process.getInputStream()) );
      
      String line = null;
      while( (line = reader.readLine()) != null) {
        Matcher matcher = macPattern.matcher(line);
        if(matcher.matches()) {
          for(int i = 1; i <= matcher.groupCount(); i++) {
           // Separators become spaces, so dash and colon forms both give 17 characters; letter
           // case is kept as printed.
           String s =  matcher.group(i).replaceAll("[-:]", " ");
            if(s.length() == 17) {
            	macAddressList.add(s);            	
            }
          }
        }
      }
      reader.close();
		} catch (IOException e) {
			LibPlugin.log ( "Erreur" ,  e );
		}
		if(macAddressList.size() == 0) {
			macAddressList.add("no mac address");
		}
  	return macAddressList;
	}
	
	/**
	 * Returns the first non-loopback dotted-quad address in the interface listing, computed once.
	 * Later calls return the cached value, including the fallback 'no ip address'.
	 */
	public static String getIp() {
	  if(ipAddress == null) {
			List<String> ipAddressList = new ArrayList<String>();
			try {
	      String[] command;
	      if (ON_WIN) {
	        command = windowsCommand;
	      } else if(ON_MAC_OR_LINUX) {
					command = linuxCommand;
	      }
	      else if (ON_SOL) {
	        command = linuxCommand;
	      }
				else {
					throw new IOException( "Unknown operating system: " + System.getProperty("os.name"));
				}

	      final Process process = Runtime.getRuntime().exec(command);
	      new Thread(){public void run(){
	          try{
	        		InputStream errorStream=process.getErrorStream();
	        		while(errorStream.read()!=-1){
	        		}
	        		errorStream.close();
	          } catch (IOException e){
							LibPlugin.log ( "Erreur" ,  e );
	          }                                    
	      }}.start();      
				
	      BufferedReader reader = new BufferedReader
	        ( new InputStreamReader(process.getInputStream()) );
	      String line = null;
	      while( (line = reader.readLine()) != null) {
	        Matcher matcher = ipPattern.matcher(line);
	        if(matcher.matches()) {
	        	String tempLine = line;
	        	tempLine = tempLine.replaceFirst("(([0-9]{1,3}[.]){3}[0-9]{1,3})", "~");
	        	tempLine = line.substring(tempLine.lastIndexOf("~"), tempLine.lastIndexOf("~")+line.length()-(tempLine.length()-1));
	        	if(!tempLine.equals("127.0.0.1")) {
	        		ipAddressList.add(tempLine); 
	        	}
	        }
	      }
	      reader.close();
			} catch (Exception e) {
				LibPlugin.log ( "Erreur" ,  e );
			}
			ipAddress = (ipAddressList.size() == 0 ? "no ip address" : ipAddressList.get(0));
		}
  	return ipAddress;
	}	
	
	
	public static boolean checkInternetConnection() {
		boolean result = false;
		try {
			if(urlWebServiceServer.indexOf("127.0.0.1") == -1 
					&& urlWebServiceServer.indexOf("192.168") == -1 ) {
					URLConnection connection = new URL(urlWebServiceServer+"index.htm").openConnection();
					connection.setReadTimeout(timeOutLidi);
					if(connection.getInputStream() != null) {
						result = true;
					}
			} else {
				result = true;
			}
		} catch (Exception e) {
			// syncExec is used because status-line updates must run on the UI thread, and this
			// method may be called from another thread.
			Display.getDefault().syncExec(new Runnable(){
				public void run(){
					getStatusLineManager().setErrorMessage(IMPOSSIBLE_DACCEDER_AU_SERVEUR_DE_LOGICIELS_INFODATA);
					Display.getDefault().timerExec(30000, new Runnable(){
						public void run(){
							getStatusLineManager().setMessage("");		
						}
					});
				}
			});			
		}
		return result;
	}
	
	/**
	 * The shared color of these values, made once and disposed with the display.
	 */
	public Color getColor(RGB rgb){
		// Keyed by the RGB's toString form, so equal values share one registry entry; the registry
		// owns the Color, so callers must not dispose it.
		ColorRegistry registry = JFaceResources.getColorRegistry();
		if (!registry.hasValueFor(rgb.toString()))
			registry.put(rgb.toString(), rgb);
		return registry.get(rgb.toString());
	}

	/**
	 * A new font of that name, height and style (SWT.NONE, SWT.BOLD...); the caller disposes it.
	 */
	public Font getFont(String name, int height, int style){
		return new Font(Display.getDefault(), name, height, style);
	}

	public static Color transfertIntegerToColor(int intValue){
		// Each call creates a new Color that the caller must dispose, unlike getColor.
		return new Color(Display.getDefault(), transfertIntegerToRGB(intValue));
	}
	
	public static RGB transfertIntegerToRGB(int intValue){
		// Splits a 0xRRGGBB value, expected in 0..0xFFFFFF. For 0x336699: red 0x330000 / 65536 =
		// 51, green 0x6600 / 256 = 102, blue 0x99 = 153.
		return new RGB((intValue & 0xff0000) / 65536, (intValue & 0x00ff00) / 256 % 256, intValue %256);
	}
	
	public static int transfertColorToInteger(Color color){
		return transfertColorToInteger(color.getRGB());
	}
	
	public static int transfertColorToInteger(RGB rgb){
		// Inverse of transfertIntegerToRGB, since 16^4 = 65536 and 16^2 = 256: (51, 102, 153)
		// gives 3342336 + 26112 + 153 = 0x336699.
		return rgb.red * (int)Math.pow(16, 4) + rgb.green * (int)Math.pow(16, 2) + rgb.blue;
	}

	public static long getNbDaysBeforeLocationEnd() {
		return nbDaysBeforeLocationEnd;
	}

	public static void setNbDaysBeforeLocationEnd(long nbDaysBeforeLocationEnd) {
		LibPlugin.nbDaysBeforeLocationEnd = nbDaysBeforeLocationEnd;
	}
	
	/**
	 * HSL components use the same 0..255 scale as RGB; 170 (two thirds of 255) is the hue reported
	 * for greys.
	 */
	private static final int RGBMAX = 255;
	private static final int HSLMAX = 255;
	private static final int UNDEFINED = (HSLMAX * 2 / 3);
	
	/**
	 * Integer RGB-to-HSL conversion returning {hue, saturation, luminance}, each in 0..255. For
	 * pure red (255,0,0), luminance is (255*255 + 255) / 510 = 128. Since 128 > 127, saturation
	 * uses the second formula: 65025.5 / 255 gives 255. The G and B deltas are both 255*42/255 =
	 * 42, so hue = 42 - 42 = 0. Grey (128,128,128) gives {170, 0, 128}.
	 */
	public int[] RGBToHSL(int R, int G, int B) {
		int pHue = UNDEFINED, pSat = UNDEFINED, pLum;
		int cMax = iMax(iMax(R,G), B);
		int cMin = iMin(iMin(R,G), B);

		int cMinus = cMax - cMin;
		int cPlus =  cMax + cMin;

		// Adding RGBMAX before dividing by 2*RGBMAX rounds the average of max and min half up
		// instead of truncating it.
		pLum = (((cMax + cMin) * HSLMAX) + RGBMAX) / (2 * RGBMAX);
		if (cMax == cMin) { // r=g=b --> achromatic case
	        pSat = 0;                    // saturation
	        pHue = UNDEFINED;                     // hue
	   } else { // chromatic case
	        // saturation
	        if (pLum <= (HSLMAX/2))
	            pSat = (int)(((cMinus * (HSLMAX)) + 0.5) / cPlus);
	        else pSat = (int)(((cMinus * (HSLMAX)) + 0.5) / (2 * RGBMAX - cPlus));

	        // hue
	        int RDelta = (int)((((cMax - R) * (HSLMAX / 6)) + 0.5) / cMinus);
	        int GDelta = (int)((((cMax - G) * (HSLMAX / 6)) + 0.5) / cMinus);
	        int BDelta = (int)((((cMax - B) * (HSLMAX / 6)) + 0.5) / cMinus);

	        if (cMax == R) pHue = BDelta - GDelta;
	        else if (cMax == G) pHue = (HSLMAX / 3) + RDelta - BDelta;
	        else if (cMax == B) pHue = ((2 * HSLMAX) / 3) + GDelta - RDelta;
	        
	        // A red-dominant color leaning toward blue gives a negative difference, which is
	        // wrapped into 0..255.
	        if (pHue < 0) pHue += HSLMAX;

	        // note hue is not defined if saturation is zero
	    }
		int []tabHsl = {pHue,pSat,pLum};
		return tabHsl;
	}
	
	/**
	 * Inverse conversion on the same scales, returning {red, green, blue}; zero saturation puts L
	 * in all three channels. Integer rounding makes round trips approximate. For {0, 255, 128},
	 * Magic2 = 383 - 128 = 255 and Magic1 = 1, which gives red 255 but green and blue 1 instead of
	 * 0.
	 */
	public int[] HSLToRGB(int H, int S, int L) {
		int pRed,pGreen,pBlue;
		int Magic1,Magic2;
		if (S == 0) { // achromatic case
	        pRed = L * RGBMAX / HSLMAX;
	        pGreen = pRed;
	        pBlue = pRed;
	        // hue is undefined
	    } else { // chromatic case
	        // set up magic numbers
	        if (L <= (HSLMAX/2))
	            Magic2 = (L * (HSLMAX + S) + (HSLMAX/2)) / HSLMAX;
	        else Magic2 = L + S - ((L * S) + (HSLMAX / 2)) / HSLMAX;

	        Magic1 = 2 * L - Magic2;

	        // get RGB, change units from HSLMAX to RGBMAX
	        pRed = (hueToRGB(Magic1,Magic2,H + (HSLMAX / 3)) * RGBMAX + (HSLMAX / 2)) / HSLMAX;
	        if (pRed>RGBMAX)
	            pRed = RGBMAX;
	        pGreen = (hueToRGB(Magic1, Magic2, H) * RGBMAX + (HSLMAX / 2)) / HSLMAX;
	        if (pGreen > RGBMAX)
	        	pGreen = RGBMAX;
	        pBlue = (hueToRGB(Magic1, Magic2, H - (HSLMAX / 3)) * RGBMAX + (HSLMAX / 2)) / HSLMAX;
	        if (pBlue > RGBMAX)
	        	pBlue = RGBMAX;
	    }
		int []tabRgb = {pRed, pGreen, pBlue};
		return tabRgb;
	}

	/**
	 * Piecewise-linear channel value for a hue already shifted by plus or minus a third; one wrap
	 * brings -85..340 back into range. Below 42 the value ramps from mag1 toward mag2, up to 127
	 * it stays at mag2, up to 170 it ramps back down, and from 170 on it is mag1. The +21
	 * (HSLMAX/12) rounds the division by 42.
	 */
	private int hueToRGB(int mag1, int mag2, int Hue) {
		int Result;
		// range check: note values passed add/subtract thirds of range
		if (Hue < 0)
			Hue += HSLMAX;
		else if (Hue > HSLMAX)
			Hue -= HSLMAX;
		    
		// return r,g, or b value from this tridrant
		    
		if (Hue < (HSLMAX / 6)) Result = (mag1 + (((mag2 - mag1) * Hue + (HSLMAX / 12)) / (HSLMAX / 6)));
		else if (Hue < (HSLMAX/2)) Result = mag2;
		else if (Hue < ((HSLMAX * 2) / 3)) Result = (mag1 + (((mag2 - mag1) * (((HSLMAX * 2) / 3) - Hue) + (HSLMAX / 12)) / (HSLMAX / 6)));
		else Result = mag1;
		return Result;
	}
	
	private int iMax(int a, int b){
		if (a > b)
			return a;
		else
			return b;
	}
	
	private int iMin(int a, int b){
		if (a < b)
			return a;
		else
			return b;
	}

	  /**
	   * Returns the i-th (1-based) token of s, split on any character in sep and stripped of
	   * surrounding whitespace. commons-lang split merges adjacent separators, so word("a,,b", 2,
	   * ",") is "b". A null or empty s, or an i past the last token, gives ""; i must be at least
	   * 1.
	   */
	  public static String word ( String s, int i, String sep )
	  {
	    if ( s == null || s.length () == 0 )
	      return ""; //$NON-NLS-1$
	    String[] st = StringUtils.split ( s , sep);
	    return st.length > i - 1 ? StringUtils.strip ( st[i - 1] ) : "";      //$NON-NLS-1$
	  }

	  public static String word ( String s, int i )
	  {
	    return word (s, i, " ");
	  }

	  
	  /**
	   * Returns the whole file as a string, read one char at a time with the platform default
	   * charset; the result is null when the file is missing or reading fails.
	   */
	  public static String fileToStr ( String s )
	  {
	    StringBuffer buf = new StringBuffer ();
	    // Read chars until we get a -1 (EOF) response.
	    Reader in = null;
	    try {
	      in = new FileReader ( s );
	      for ( int i = in.read (); i > -1; i = in.read () ) {
	        char c = ( char ) i;
	        buf.append( c );
	      }
	      in.close ();
	    } catch ( FileNotFoundException e ) {
	      // On a missing file the reader was never created, so this close throws and the exception
	      // is swallowed.
	      try {
	        in.close ();
	      } catch ( Exception e1 ) {
	        //  suppress
	      }
	      System.err.println( "File not found" );                                //$NON-NLS-1$
	      return null;
	    } catch ( IOException e ) {
	      try {
	        in.close ();
	      } catch ( Exception e1 ) {
	        //  suppress
	      }
	      return null;
	    }
	    return buf.toString ();
	  }

	  /**
	   * Overwrites f with s in the platform default charset and returns false on an I/O error; a
	   * null s throws instead of returning false.
	   */
	  public static boolean strToFile ( String f, String s )
	  {
	    try {
	      Writer out = new FileWriter ( f );
	      out.write ( s, 0, s.length () );
	      out.flush ();
	      out.close ();
	    } catch ( IOException e ) {
	      return false;
	    }
	    return true;
	  }

		/**
		 * Moves from to to, replacing an existing target. Returns false if the source is missing,
		 * the target cannot be deleted, or renameTo fails. The target is deleted before the rename
		 * is tried, so a failed rename still leaves it removed.
		 */
		public static boolean renameFile ( String from, String to )
		{
			boolean b = false;

			File f = new File ( from );
			if ( !f.exists () )
				return b;

			File ft = new File ( to );
			if ( ft.exists () ) {
				b = ft.delete ();
			} else
				b = true;
			if ( b )
				b = f.renameTo ( ft );
			return b;
		}

		/**
		 * Same rules as the String overload, applied to File objects.
		 */
		public static boolean renameFile ( File f, File ft )
		{
			boolean b = false;

			if ( !f.exists () )
				return b;

			if ( ft.exists () )
				b = ft.delete ();
			else
				b = true;

			if ( b )
				b = f.renameTo ( ft );
			return b;
		}

		/**
		 * Byte copy in 1 KB chunks that creates or truncates out. Returns true only when every
		 * read and write completed; errors are printed and give false.
		 */
		public static boolean copyFile ( File in, File out )
		{
			boolean ok = false;
			try {
				FileInputStream fis = new FileInputStream ( in );
				FileOutputStream fos = new FileOutputStream ( out );
				byte[] buf = new byte[1024];
				int i = 0;
				while ( ( i = fis.read ( buf ) ) != -1 ) {
					fos.write ( buf, 0, i );
				}
				fis.close ();
				fos.close ();
				ok = true;
			} catch ( FileNotFoundException e ) {
				e.printStackTrace ();
			} catch ( IOException e ) {
				e.printStackTrace ();
			}
			return ok;
		}

	  /**
	   * Deletes fileName and reports whether it is now gone, showing dialogs on the UI thread
	   * according to showMsg. A value of 1 reports only a missing file, 2 reports only a read-only
	   * file or a failed delete, and any other value stays silent. A missing file counts as
	   * deleted. The caller blocks inside syncExec until any dialog closes. The result leaves the
	   * Runnable through the final isDeleted holder, because the anonymous class cannot assign to
	   * a local.
	   */
	  static public boolean deleteFile ( final String fileName, final int showMsg )
	  {
			final File file = new File ( fileName );
			final boolean fileExists = file.exists ();
			final Dialog.BooleanObjet isDeleted = new Dialog.BooleanObjet(false);
			final String titreMsg = DEMANDE_DEFFACEMENT_DE_ + fileName + "'";

			if ( !fileExists ) {
	      Display.getDefault().syncExec(new Runnable(){
	      public void run(){
		      Shell shell = getDefault ().getShell ();
					if(showMsg == 1 
							&& shell != null && !shell.isDisposed()){
						MsgBox msg = new MsgBox ( shell, titreMsg, LE_FICHIER_NEXISTE_PAS, null );
		      	msg.setButtonLabels ( new String[] { 
		      			OK } );
		      	msg.open ();
		      }

	    	}});
				isDeleted.setValue(true);
	    }else{
        Display.getDefault().syncExec(new Runnable(){
        public void run(){
        
	  	      Shell shell = getDefault ().getShell ();

						boolean canModify = file.canWrite ();
	    			if ( !canModify ) {
    					if (showMsg == 2
    							&& shell != null && !shell.isDisposed()) {
    						MsgBox msg = new MsgBox ( shell, titreMsg, VOUS_NAVEZ_PAS_LES_PRIVILEGES,
    								CAUSES_POSSIBLES_CE_FICHIER );
    						msg.setButtonLabels ( new String[] { OK } );
    						msg.open ();
    					}
	    			}else{
	    				isDeleted.setValue(file.delete ());
	    			
		    			if ( !isDeleted.booleanValue() ) {
		    					if (showMsg == 2
		    							&& shell != null && !shell.isDisposed()) {
		    						MsgBox msg = new MsgBox ( shell, titreMsg, LE_FICHIER_NA_PU_ETRE_EFFACE,
		    								IL_SAGIT_POSSIBLEMENT_DUN_PROBLEME );
		    						msg.setButtonLabels ( new String[] { OK } );
		    						msg.open ();
		    					}
		    			}
	    			}
	        }});
	    }
			return isDeleted.booleanValue();
	  
	  }

		/**
		 * Deletes the tree depth-first. Failures on children are ignored and only the final delete
		 * of path decides the result, so a leftover child makes it false. A path that does not
		 * exist returns true; a plain file is deleted too, since listFiles returns null for it.
		 */
		public static boolean deleteDirectory ( File path )
		{
			final boolean result;
			boolean r = true;
			if ( path.exists () ) {
				File[] files = path.listFiles ();
				if ( files != null ) {
					for ( File element : files ) {
						if ( element.isDirectory () ) {
							deleteDirectory ( element );
						} else {
							element.delete ();
						}
					}
				}
				r = path.delete ();
			}
			result = r;
			return result;
		}

		/**
		 * Creates the four shared fonts when first needed and returns them as {normal, small
		 * normal, bold, small bold}; changeFontSize relies on this order. The small fonts are one
		 * point below getFontSize(). fontName only affects fonts that are still null, so after the
		 * first call it is ignored; a null name falls back to the P_LOCAL_FONT preference.
		 */
		public static final Font[] getFontNormal ( String fontName )
		{
			Font[] fonts  ;
			
			if(fontName == null)
				fontName = getDefault().getPreferenceStore().getString(P_LOCAL_FONT); 		
			
			if ( fontNormal == null )
				fontNormal = new Font ( Display.getDefault(), fontName, getFontSize(), SWT.NORMAL );

			if ( fontSmallNormal == null )
				fontSmallNormal = new Font ( Display.getDefault(), fontName, getFontSize()-1, SWT.NORMAL );

			if ( fontBold == null )
				fontBold = new Font ( Display.getDefault(), fontName, getFontSize(), SWT.BOLD);

			if ( fontSmallBold == null )
				fontSmallBold = new Font ( Display.getDefault(), fontName, getFontSize()-1, SWT.BOLD );
			
			fonts =  new Font[] {
					fontNormal, 
					fontSmallNormal, 
					fontBold, 
					fontSmallBold};
			
			return fonts;
		}
		
	public static final void changeFontSize(int size) {
		changeFontSize(size, null);	  
    }
		
	/**
	 * Grows or shrinks each shared font by size points from its current height, with a floor of 7,
	 * and records the normal font's new height in fontSize. Example: normal 9 and small 8 with
	 * size -3 both end at 7. The replaced fonts move to the old* fields instead of being disposed,
	 * so widgets still using them keep working. disposeOldFonts must run only after every widget
	 * has moved to the new fonts, for example through refreshFontRecursively.
	 */
	public static final void changeFontSize(int size, String fontName) {
    Font[] font = getFontNormal(fontName);
    FontData fd[] = font[0].getFontData();
    int newSize = fd[0].getHeight() + size;
    newSize = (newSize < 7 ? 7 : newSize);
    LibPlugin.fontSize = newSize;
    fd[0].setHeight(newSize);
    oldFontNormal = fontNormal;
		fontNormal = new Font ( Display.getDefault(), fd[0] );

		fd = font[1].getFontData();
    newSize = fd[0].getHeight() + size;
    newSize = (newSize < 7 ? 7 : newSize);
    fd[0].setHeight(newSize);
    oldFontSmallNormal = fontSmallNormal;
		fontSmallNormal = new Font ( Display.getDefault(), fd[0] );

		fd = font[2].getFontData();
    newSize = fd[0].getHeight() + size;
    newSize = (newSize < 7 ? 7 : newSize);
    fd[0].setHeight(newSize);
		oldFontBold = fontBold;
		fontBold = new Font ( Display.getDefault(), fd[0] );

		fd = font[3].getFontData();
    newSize = fd[0].getHeight() + size;
    newSize = (newSize < 7 ? 7 : newSize);
    fd[0].setHeight(newSize);
    oldFontSmallBold = fontSmallBold;
		fontSmallBold = new Font ( Display.getDefault(), fd[0] );
  }
	
	public static final int getFontSize() {
	    return fontSize;
	}  
	
	public static final void setFontSize(int f) {
	    fontSize = f;
	}
	
	/**
	 * Frees the set parked by the last changeFontSize; fonts that are null or already disposed are
	 * skipped, so repeated calls are harmless.
	 */
	public static void disposeOldFonts(){
		if(oldFontBold != null && !oldFontBold.isDisposed()) 
			oldFontBold.dispose();
		if(oldFontNormal != null && !oldFontNormal.isDisposed()) 
			oldFontNormal.dispose();
		if(oldFontSmallBold != null && !oldFontSmallBold.isDisposed()) 
			oldFontSmallBold.dispose();
		if(oldFontSmallNormal != null && !oldFontSmallNormal.isDisposed()) 
			oldFontSmallNormal.dispose();
	}

	/**
	 * Walks a widget tree from o, recursing into Composite children and creating the shared fonts
	 * first if needed. A Control gets the shared bold font if its current font's style is exactly
	 * SWT.BOLD, and the normal font otherwise. Objects that are not Controls are only printed by
	 * class name.
	 */
	public static void refreshFontRecursively(Object o) {
		if(fontNormal == null) {
			getFontNormal(null);
		}
		if(o instanceof Composite) {
			((Composite) o).setFont(fontNormal);
			
			if(((Composite) o).getFont().getFontData()[0].getStyle() == SWT.BOLD) {
				((Composite) o).setFont(fontBold);
			} else {
				((Composite) o).setFont(fontNormal);
			}			
			Control[] childControls = ((Composite) o).getChildren();	
			for (Control  element : childControls) {
				refreshFontRecursively(element);
			}
		} else {
			if(o instanceof Control) {
				if(((Control) o).getFont().getFontData()[0].getStyle() == SWT.BOLD) {
					((Control) o).setFont(fontBold);
				} else {
					((Control) o).setFont(fontNormal);
				}			
			} else {
				System.out.println(o.getClass().getName());				
			}
		}
	}
	
	
	/**
	 * Opens input in the active page after trimming the editor count. With nine or more references
	 * open, clean editors are closed from the first reference onward until at most nine remain. A
	 * warning then appears if dirty or unrestored editors keep the count above nine. Returns null
	 * without an active page or with a null input; trimming still happens in the latter case.
	 */
	public IEditorPart openEditor( IEditorInput input, String editorId ) throws PartInitException {
		IWorkbenchPage page = ControlsPlugin.getActivePage();
		if ( page != null ) {
			// si plus de 9 editeurs sont ouverts on ferme les premiers
			// qui ne sont pas dirty (editor.isDirty () ). S'il en reste
			// trop on donne un msg d'avertissement et on continue sans
			// fermer d'autre editeur
			if ( page.getEditorReferences() != null && page.getEditorReferences().length >= 9 ) {
				int i = 0;
				// i advances only past editors that stay open (dirty, or null because not
				// restored), since closing one shifts the array and the same index is read again.
				// Example: 12 clean editors lose the first three, leaving 9 before the new one
				// opens.
				while ( page.getEditorReferences().length > 9 && i < page.getEditorReferences().length ) {
					IEditorPart editor = page.getEditorReferences()[i].getEditor( false );
					if ( editor != null && !editor.isDirty() ) {
						page.closeEditor( editor, true );
					} else
						i++;
				}

				if ( page.getEditorReferences().length > 9 ) {
					MessageBox msg = new MessageBox( getShell(), SWT.OK );
					msg.setText( AVERTISSEMENT );
					msg.setMessage( UN_GRAND_NOMBRE_DEDITEURS_SONT_OUVERTS_ET_NON_SAUVEGARDES );
					msg.open();
				}
			}
			if ( input != null )
				return page.openEditor( input, editorId );
		}
		return null;
	}
	
	/**
	 * On réutilise l'éditeur existant non dirty (s'il existe) dont la classe est editorId
	 * en lui donnant ce input; sinon on en ouvre un nouveau.
	 * 
	 * @param input
	 * @param editorId
	 * @return
	 * @throws PartInitException
	 */
	public IEditorPart openSameEditor( IEditorInput input, String editorId ) throws PartInitException {
		// Matching compares editorId with the editor's class name, not its registered id. The
		// reused editor is re-initialised with the new input, activated and refreshed through
		// IBaseEditor. Any exception during the scan, such as a null editor for an unrestored
		// reference, is logged and ends the scan; a new editor is then opened unless one was
		// already chosen.
		IEditorPart editor = null;
		IWorkbenchPage page = ControlsPlugin.getActivePage();
		if ( page != null && page.getEditorReferences() != null ) {
			try{
			for ( int i = 0; i < page.getEditorReferences().length; i++ ) {
				IEditorPart theEditor = page.getEditorReferences()[i].getEditor( false );
				if ( editorId.equals ( theEditor.getClass ().getName () ) &&
				     ! theEditor.isDirty () ) {
					editor = theEditor;

					// on change le input
					theEditor.init( (IEditorSite) theEditor.getSite(), input );
					page.activate( theEditor );
					IBaseEditor b= ( (IBaseEditor) theEditor );
					b.doRefresh( null );
					break;
				}
			}
			}catch(Exception e){
				LibPlugin.log("error", e);
			}
		}

		if ( editor == null && page != null )
			editor = page.openEditor( input, editorId );
		return editor;
	}

	/**
	 * Three times the normal font's point height, so 9 gives 27; fontNormal must already exist
	 * through getFontNormal, otherwise this throws.
	 */
	public static int getSizeRvPixel()
	{
		FontData[] fd = fontNormal.getFontData();
		int size = fd[0].getHeight();
		sizeRvPixel = size * 3;
		return sizeRvPixel;
	}

	public static int getAjustedPosition ()
	{
		// Mac layouts get a -3 pixel offset; other platforms get none.
		return ( ON_MAC ? -3 : 0 );
	}

	/**
	 * Lightweight stopwatch: the first call, or msg "1", starts timing, and any other msg prints
	 * the milliseconds since the previous call and restarts. Always returns true.
	 */
	public static boolean showTime (String msg)
	{
		if ( time1 == 0 || msg.equals ( "1" ) ) {
			time1 = System.currentTimeMillis ();
		} else {
			time2 = System.currentTimeMillis ();
			System.out.println ( msg + ": " + ( time2 - time1 ) );
			time1 = System.currentTimeMillis ();
		}
		return true;
	}

	/**
	 * Checks the last digit of text against a check digit computed from the others. Digits are
	 * weighted 1, 2, 1, 2... from the left, and the digits of each product are summed. The check
	 * is 10 minus the total's last digit, keeping only the last digit, so a total ending in 0
	 * gives 0. Example '083': 0*1 = 0, 8*2 = 16 gives 1+6 = 7, total 7, check 10-7 = 3, so it is
	 * valid. An empty text throws StringIndexOutOfBoundsException.
	 */
	public static boolean validateModulus10 ( String text )
	{
		boolean valid = true;
		int validationChar = Character.getNumericValue ( text.charAt ( text.length () - 1 ) );
		String modifiedString = "";
		int total = 0;
		for ( int i = 0; i < ( text.length () - 1 ); i++ ) {
			modifiedString = String.valueOf ( Character.getNumericValue ( text.charAt ( i ) ) * ( i % 2 + 1 ) );
			int tempTotal = 0;
			for ( int j = 0; j < modifiedString.length (); j++ ) {
				tempTotal += Character.getNumericValue ( modifiedString.charAt ( j ) );
			}
			total += tempTotal;
		}

		String result = String.valueOf ( total );
		String temp = String.valueOf ( 10 - Character.getNumericValue ( result.charAt ( result.length () - 1 ) ) );
		int realValidationChar = Character.getNumericValue ( temp.charAt ( temp.length () - 1 ) );
		if ( realValidationChar != validationChar )
			valid = false;
		return valid;
	}
	public boolean doProcess(String[] processToExecute){
		return doProcess(processToExecute, false);
	}
	/**
	 * Runs the command with its arguments, waits for it to end, and returns true only for exit
	 * code 0; any exception is logged with the joined command line and gives false.
	 */
	public boolean doProcess(String[] processToExecute, boolean postgres){
		boolean ok = false;
		String commandes="";
		try {
			
		
			List<String> cmds  = new ArrayList<String>();
			 for (String  s : processToExecute ) {
				 commandes+=" "+s;
				 cmds.add(s);
			}
			 
			 ProcessBuilder builder = new ProcessBuilder(cmds);
			 // For postgres the password reaches the child through PGPASSWORD in its environment,
			 // not through its arguments; none where it does not decrypt (the server then trusts the connection or refuses it).
			 String password = postgres ? DesEncrypter.decryptMe("KSmeapmDtIDGFqEiI1Rhew==",DesEncrypter.encryptMe("<DES_KEY>")) : null;
			 if(password != null){
				 Map<String, String> env = builder.environment();            
				 env.put("PGPASSWORD", password);
			 }

	        Process proc = builder.start();
	        
	        // Make sure to gobble the error stream or you won't see any output from your commands if there are errors
	        StreamGobbler errorGobbler  = new StreamGobbler(proc.getErrorStream(), postgres?"":"ERROR");            
	        StreamGobbler outputGobbler = new StreamGobbler(proc.getInputStream(), "OUTPUT");

	        // Both gobblers run on their own threads; with postgres the error lines have an empty
	        // prefix. waitFor does not wait for the gobblers, so their last lines may print after
	        // this method returns.
	        errorGobbler.start();
	        outputGobbler.start();

	        // any error???
	        int exitVal = proc.waitFor();
	        System.out.println("ExitValue: " + exitVal);
	        ok = (exitVal==0);
		} catch (Exception e) {
			log("doProcess : " + commandes, e);
		}
		return ok;
	}
	/**
	 * Copies each line of a child stream to standard output as 'type>line' until end of stream; as
	 * an inner class it needs the enclosing plugin instance.
	 */
	class StreamGobbler extends Thread
	{
	    InputStream is;
	    String type;

	    StreamGobbler(InputStream is, String type)
	    {
	        this.is = is;
	        this.type = type;
	    }

	    public void run()
	    {
	        try
	        {
	            InputStreamReader isr = new InputStreamReader(is);
	            BufferedReader br = new BufferedReader(isr);
	            String line=null;
	            while ( (line = br.readLine()) != null)
	                System.out.println(type + ">" + line);    
	            } catch (IOException ioe)
	        {
	            ioe.printStackTrace();  
	        }
	    }
	}

	 public static String getFMEDX_HOME() {
		return FMEDX_HOME;
	}

	public static void setFMEDX_HOME(String fmedx_home) {
		FMEDX_HOME = fmedx_home;
	}

	/**
	 * Lit l'adresse matérielle (MAC) de la première interface réseau trouvée
	 * sous Linux ou Mac OS X.
	 */
	public static class NetInterfaceConfig
	{
			/**
			 * Field initializers run before the constructor body, so these flags are ready when
			 * the lookup starts. Only Linux and Mac OS X are handled; on Windows hwaddr stays
			 * null.
			 */
			String osName = System.getProperty( "os.name" ).toLowerCase();
			boolean isMacOs = osName.startsWith( "mac os x" );
			boolean isLinux = osName.startsWith( "linux" );
			boolean isWin = osName.startsWith( "win" );
			String hwaddr = null;
			/**
			 * Instance-level switch for the stack traces and diagnostics below, separate from
			 * LibPlugin.isDebug.
			 */
			boolean isDebug = true;
			/**
			 * The lookup happens here, so creating the object runs the shell commands; the first
			 * address found is upper-cased, otherwise hwaddr stays null.
			 */
			public NetInterfaceConfig(){
			if ( isLinux ) {
				try {
					hwaddr = getLinuxMacAddress();
				} catch ( Exception ex ) {
					if(isDebug) ex.printStackTrace();
				}
			} else if ( isMacOs ) {

				try {
					hwaddr = getMacMacAddress();

				} catch ( Exception ex ) {
					if(isDebug) ex.printStackTrace();
				}
			}

			if ( hwaddr != null ) {
				hwaddr = hwaddr.toUpperCase();
			}

			if(isDebug) System.out.println( "hwaddr=" + hwaddr );
		}

		/**
		 * Runs command and returns the last line it printed to stdout, or null if it printed
		 * nothing; stderr is read afterwards and echoed only when isDebug is set.
		 */
		private String getFromCommandS( String [] command ) throws Exception
		{
			Process pid = Runtime.getRuntime().exec( command );
			String s;
			String macAddress = null;

			BufferedReader stdout
					= new BufferedReader( new InputStreamReader( pid.getInputStream() ) );
			while( (s = stdout.readLine() ) != null )
			{
				macAddress = s;
			}

			BufferedReader stderr
					= new BufferedReader( new InputStreamReader( pid.getErrorStream() ) );
			while( (s = stderr.readLine() ) != null )
			{
				if(isDebug) System.err.println( s );
			}

			pid.getInputStream().close();
			pid.getOutputStream().close();
			pid.getErrorStream().close();	
			if(isDebug) System.err.println( "Exit value: " + pid.waitFor() );
			return macAddress;
		}

		/**
		 * Tries eth0, eth1, en0 and en1 in that order. The sed script prints what follows 'HWaddr
		 * ' on the first line that has it and quits, so an interface without such a line prints
		 * nothing and the next one is tried.
		 */
		private String getLinuxMacAddress() throws Exception
		{
			String[] nicAddSes = {
					"eth0", "eth1", "en0", "en1"
			};

			String macAddress = null;
			for ( String nic : nicAddSes )
			{
				macAddress =
						getFromCommandS(
								new String[] { "sh", "-c",
										"ifconfig " + nic + " | grep HWaddr | sed '/^.*HWaddr */!d; s///;q'"
								} );

				if ( macAddress != null ) break;
			}

			return macAddress;
		}

		/**
		 * Same scheme for Mac OS X, trying en0 first and reading the text after 'ether '.
		 */
		private String getMacMacAddress() throws Exception
		{
			String[] nicAddSes = {
					"en0", "en1", "eth0", "eth1"
			};

			String macAddress = null;
			for ( String nic : nicAddSes )
			{
				macAddress =
						getFromCommandS(
								new String[] {
										"sh", "-c", "ifconfig " + nic + " | grep ether | sed '/^.*ether */!d; s///;q'"
								} );

				if ( macAddress != null ) break;
			}

			return macAddress;
		}

		public String getHwaddr() {
			return hwaddr;
		}

		/**
		 * Formats bytes as upper-case hex pairs joined by ':'. Formatter adds 256 to negative
		 * bytes, so {0x0A, (byte) 0xFF} gives '0A:FF'; an empty array gives an empty string.
		 */
		private String getMacAddress( byte[] b )
		{
			String s = "";
			for ( int i = 0; i < b.length; i++ )
			{
				s += ( String.format( "%02X%s", b[i], ( i < b.length - 1 ) ? ":" : "" ) );
			}
			return s;
		}
	}
}

/*
 * Serves as the bundle activator and as a static holder of session state: the current user, cached
 * user and admin preferences, and the last login access-log record. Most methods are static and
 * reach the database through DAO singletons, and getDefault works only between start and stop.
 * getGlobalPreference also watches for a pending database update or a lost connection and shows
 * dialogs on the UI thread. The rest of the class configures the HTTP proxy, pushes color
 * preferences into the form widgets, and exports and imports prescriptions. The import reads the
 * file back through a class filter and attaches the prescriptions to placeholder records.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.TemplateModeleSearchView;
import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormDateText;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.controls.form.FormText;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.base.BaseBaseDrugDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCitizenshipDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCityDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCountryDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDepartmentDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDrugDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDrugFrequencyDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDrugStrengthDAO;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterAnchorDAO;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterDAO;
import ca.ralvivio.dossier.hibernate.base.BaseHealthCareFacilityDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMedicationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseModificationEntryDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientDAO;
import ca.ralvivio.dossier.hibernate.base.BasePersonDAO;
import ca.ralvivio.dossier.hibernate.base.BasePrescriptionDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProvinceDAO;
import ca.ralvivio.dossier.hibernate.login.AccessLog;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.hibernate.login.UserPreferences;
import ca.ralvivio.dossier.hibernate.login.base.BaseGlobalPreferenceDAO;
import ca.ralvivio.dossier.hibernate.login.base.BaseUserDAO;
import ca.ralvivio.dossier.hibernate.login.base.BaseUserPreferencesDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.io.EOFException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Holds only static state apart from the resource bundle, so one session's user and preferences
 * are shared by every caller in the JVM.
 */
public class DossierHibernatePlugin extends Plugin 
{
	static final String ERREUR_CONNEXION = Messages.getString("DossierHibernatePlugin.ERREUR_CONNEXION");
	static final String VOUS_AVEZ_ETE_DECONNECTE_DE_LA_BASE_DE_DONNEES_MEDOFFICE_DOIT_QUITTER_VEUILLEZ_ENSUITE_LE_RELANCER = Messages.getString("DossierHibernatePlugin.VOUS_AVEZ_ETE_DECONNECTE_DE_LA_BASE_DE_DONNEES_MEDOFFICE_DOIT_QUITTER_VEUILLEZ_ENSUITE_LE_RELANCER");
	private static final String IMPORTATION_DES_ORDONNANCES = Messages.getString("DossierHibernatePlugin.IMPORTATION_DES_ORDONNANCES");
	static final String MISE_A_JOUR = Messages.getString("DossierHibernatePlugin.MISE_A_JOUR");
	static final String BASE_DE_DONNEES_VA_SE_METTRE_A_JOUR = Messages.getString("DossierHibernatePlugin.BASE_DE_DONNEES_VA_SE_METTRE_A_JOUR");
	static final String _MIN_ = Messages.getString("DossierHibernatePlugin._MIN_");
	static final String FERMER_LAPPLICATION_MEDOFFICE_AVANT_MISE_A_JOUR = Messages.getString("DossierHibernatePlugin.FERMER_LAPPLICATION_MEDOFFICE_AVANT_MISE_A_JOUR");
	private static final String ATTENTION = Messages.getString("DossierHibernatePlugin.ATTENTION");

	/**
	 * Set on the first disconnection dialog so that later calls to getGlobalPreference neither
	 * show a second dialog nor close the workbench again.
	 */
	protected static boolean windowIsClosing = false;
	private static DossierHibernatePlugin plugin;
	//Resource bundle.
	private ResourceBundle resourceBundle;

	public static Object PATIENT_COPY = null;
	public static User currentUser = null;
	protected static UserPreferences userPreferences = null;
	protected static UserPreferences adminUserPreferences = null;
	/**
	 * The record written by the most recent saveInAccessLog call; a following call with typeAccess
	 * 0 links its new record back to it.
	 */
	private static AccessLog logInAccessLog;
	/**
	 * Set by the warning runnable queued in getGlobalPreference; once true, getGlobalPreference
	 * reloads the preference and no longer treats a null one as a lost connection.
	 */
	protected static boolean dbHasBeenUpdated = false;
	/**
	 * Filled lazily by getIsClientLidi and then never recomputed.
	 */
	private static Boolean isClientLidi = null; 
	
	/**
	 * Resolves the bundle root to a file URL and returns its path, or an empty string if the
	 * lookup throws IOException. It calls getDefault, so it needs the plug-in to be started.
	 */
	public static String getLocation()
	{
		String location = "";
		try
		{
			Bundle bundle = DossierHibernatePlugin.getDefault().getBundle();
			URL location_url = FileLocator.find(bundle, new Path("/"), null);
			URL file_location = FileLocator.toFileURL(location_url);
			location = file_location.getFile();
		}
		catch (IOException e) { LibPlugin.log("getLocation()", e); }
		return location;
	}

	/**
	 * The constructor.
	 */
	public DossierHibernatePlugin() 
	{
		super();
	}
	
	/**
	 * This method is called upon plug-in activation.
	 */
	public void start(BundleContext context) throws Exception 
	{
		super.start(context);
		// The instance is published before the bundle lookup, so getDefault already works if the
		// resource bundle is missing.
		plugin = this;
		try 
		{
			resourceBundle = ResourceBundle.getBundle("ca.ralvivio.dossier.hibernate.DossierHibernatePluginResources");
		} 
		catch (MissingResourceException x) 
		{
			// A missing bundle is allowed; getResourceString then returns every key unchanged.
			resourceBundle = null;
		}
	}

	/**
	 * This method is called when the plug-in is stopped.
	 */
	public void stop(BundleContext context) throws Exception 
	{
		// After this line getDefault returns null, and getLocation or getResourceString would
		// throw NullPointerException.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static DossierHibernatePlugin getDefault() 
	{
		return plugin;
	}

	/**
	 * Returns the string from the plugin's resource bundle, or 'key' if not found.
	 */
	public static String getResourceString(String key) 
	{
		ResourceBundle bundle = DossierHibernatePlugin.getDefault().getResourceBundle();
		try 
		{
			// The key itself is returned both when no bundle was loaded and when the bundle lacks
			// the key.
			return (bundle != null) ? bundle.getString(key) : key;
		} 
		catch (MissingResourceException e) 
		{
			return key;
		}
	}

	/**
	 * Returns the plugin's resource bundle,
	 */
	public ResourceBundle getResourceBundle() 
	{
		return resourceBundle;
	}

	public static User getCurrentUser() 
	{
		return currentUser;
	}

	public static void setCurrentUser(User currentUser) 
	{
		DossierHibernatePlugin.currentUser = currentUser;
	}

	/**
	 * The system user (isAdmin 2) that the automated messages come from, or null.
	 */
	public static User getUserInfodata() 
	{
		return BaseUserDAO.getInstance().findInfodata();
	}

	/**
	 * Returns the global preference row and uses it as a connection check. A positive
	 * timeBeforeUpdate queues a warning; a null row before any warning is taken as a lost
	 * connection.
	 */
	public static GlobalPreference getGlobalPreference() 
	{
		GlobalPreference preference = BaseGlobalPreferenceDAO.getInstance().getGlobalPreference();
		// The warning runs later through asyncExec, so dbHasBeenUpdated is normally still false
		// when this call returns, and only later calls reload the preference.
		if (preference!=null && preference.getTimeBeforeUpdate()!=null && preference.getTimeBeforeUpdate().intValue()>0)
		{
			Display.getDefault().asyncExec(new Runnable()
			{
				public void run()
				{
					// The message text is built from three resource strings with the number of
					// minutes between them.
					MessageDialog.openWarning(LibPlugin.getDefault().getShell(), MISE_A_JOUR, BASE_DE_DONNEES_VA_SE_METTRE_A_JOUR+preference.getTimeBeforeUpdate().intValue()+_MIN_+FERMER_LAPPLICATION_MEDOFFICE_AVANT_MISE_A_JOUR);
					dbHasBeenUpdated = true;
				}
			});
		}
		// syncExec blocks the caller until the dialog is dismissed and the workbench close has
		// been tried.
		if (preference == null && !dbHasBeenUpdated)
		{
			final IWorkbench workbench = PlatformUI.getWorkbench();
			final Display display = workbench.getDisplay();
			display.syncExec(new Runnable()
			{
				public void run()
				{
					// Checking windowIsClosing inside the UI runnable means only the first
					// disconnection detected shows the dialog and closes the workbench.
					if (display!=null && !display.isDisposed() && !windowIsClosing)
					{
						windowIsClosing = true;
						// Prints the current call stack to standard error so the log shows which
						// caller found the preference missing.
						new Exception().printStackTrace();
						MessageDialog.openError(display.getActiveShell(), ERREUR_CONNEXION, VOUS_AVEZ_ETE_DECONNECTE_DE_LA_BASE_DE_DONNEES_MEDOFFICE_DOIT_QUITTER_VEUILLEZ_ENSUITE_LE_RELANCER);
						try
						{
							// Exceptions from closing the workbench are discarded so the runnable
							// finishes and the blocked caller resumes.
							workbench.close();
						}
						catch (RuntimeException e) { }
					}
				}
			});
			
		}
		// After an update warning the row is read again, because the cached one may be out of
		// date; otherwise the row fetched above is returned, which may be null.
		return (dbHasBeenUpdated) ? BaseGlobalPreferenceDAO.getInstance().getGlobalPreference() : preference;
	}
	
	/**
	 * Uses getGlobalPreference, so this variant can also trigger the update warning or the
	 * disconnection dialog.
	 */
	public static void setProxySettings() 
	{
		setProxySettings(getGlobalPreference());
	}
	
	/**
	 * Does nothing unless the proxy host is non-blank. The proxy host and port must not be null;
	 * when useProxyUser is 1, the proxy user and password must not be null either.
	 */
	public static void setProxySettings(GlobalPreference pref) 
	{
		if (pref.getProxyHost().trim().length()>0)
		{
			// The authenticator is installed only when useProxyUser is 1 and both user and
			// password are non-blank after trimming; otherwise any authenticator set earlier stays
			// in place.
			if (pref.getUseProxyUser().intValue()==1 && pref.getProxyUser().trim().length()>0 && pref.getProxyPswd().trim().length()>0)
			{
				Authenticator.setDefault(new SimpleAuthenticator(pref.getProxyUser().trim(), pref.getProxyPswd().trim()));
			}
			Properties systemProperties = System.getProperties();
			// Host and port are stored untrimmed as JVM-wide system properties, so every later
			// HTTP connection in the process uses them.
			systemProperties.setProperty("http.proxyHost",pref.getProxyHost());
			systemProperties.setProperty("http.proxyPort",pref.getProxyPort());
		}
	}
	/**
	 * Answers every authentication request routed through the default Authenticator with the same
	 * fixed username and password.
	 */
	public static class SimpleAuthenticator extends Authenticator 
	{
		private final String username;
		private final String password;

		public SimpleAuthenticator(String username, String password) 
		{
			this.username = username;
			this.password = password;
		}
		protected PasswordAuthentication getPasswordAuthentication() 
		{
			return new PasswordAuthentication(this.username, this.password.toCharArray());
		}
	}
	
	/**
	 * Writes one access-log row stamped with the current time and the local IP. For example, a
	 * call with typeAccess 0 after a previous call stores a reference to that previous row.
	 */
	public void saveInAccessLog(String username, int typeAccess, int success)
	{
		AccessLog accessLog;
		
		accessLog = new AccessLog();
		if (typeAccess==0)
			accessLog.setAccessLogIn(logInAccessLog);
		else
			accessLog.setAccessLogIn(null);
		accessLog.setDate(new Long(Calendar.getInstance().getTimeInMillis()));
		accessLog.setUsername(username);
		accessLog.setIp(LibPlugin.getIp());
		accessLog.setTypeAccess(new Integer(typeAccess));
		accessLog.setSuccess(new Integer(success));
		try
		{
			// A failed save is only logged, so a logging problem never stops the login flow.
			accessLog.save();
		}
		catch (RuntimeException ex)
		{
			LibPlugin.log("Erreur lors de saveOrUpdate de saveInAccessLog", ex);
		}
		// Replaced even when the save failed, so the next type-0 record may point to an unsaved
		// row.
		logInAccessLog = accessLog;
	}

	/**
	 * Creates an empty preferences object on first use and caches it; nothing is read from the
	 * database here. A missing user is filled in from the current user, which may itself still be
	 * null.
	 */
	public static UserPreferences getUserPreferences()
	{
		UserPreferences userPreference = userPreferences;
		if (userPreference==null)
			userPreference = new UserPreferences();
		if (userPreference.getUser()==null)
			userPreference.setUser(getCurrentUser());
		userPreferences = userPreference;
		return userPreference;
	}
	
	/**
	 * On a cache miss, loads the admin user and that user's stored preferences; if none are
	 * stored, a new object owned by the admin is built and cached.
	 */
	public static UserPreferences getAdminUserPreferences()
	{
		UserPreferences userPreference = adminUserPreferences;
		User admin = null;
		if (userPreference==null)
		{
			admin = BaseUserDAO.getInstance().findAdmin();
			userPreference = BaseUserPreferencesDAO.getInstance().getUserPreferences(admin);
		}
		// Only reached with a null value on a cache miss, so admin holds the user just looked up.
		if (userPreference==null)
		{
			userPreference = new UserPreferences();
			userPreference.setUser(admin);
		}
		adminUserPreferences = userPreference;
		return userPreference;
	}
	
	/**
	 * Clears the cache so the next getAdminUserPreferences call reads the database again.
	 */
	public static void reloadAdminPreferences()
	{
		adminUserPreferences = null;
	}
	
	/**
	 * Reads the userPreferences field directly instead of calling getUserPreferences, so it needs
	 * setUserPreferences or getUserPreferences to have run first. Any runtime exception, a null
	 * field included, is logged, and the widgets that were not yet set keep their colors.
	 */
	public static void setColor()
	{
		FormButton.setIsMac(LibPlugin.ON_MAC_OR_LINUX);
		try
		{
			FormButton.setColorAtIntro(
					LibPlugin.transfertIntegerToColor(userPreferences.getButtonBackgroundColor()),
					LibPlugin.transfertIntegerToColor(userPreferences.getButtonForegroundColor()),
					LibPlugin.transfertIntegerToColor(userPreferences.getButtonBackgroundColorEnabled()),
					LibPlugin.transfertIntegerToColor(userPreferences.getButtonForegroundColorEnabled()));
			FormLabel.setColorAtIntro(LibPlugin.transfertIntegerToColor(userPreferences.getLabelForegroundColor()));
			// One textbox background color is shared by the plain, masked, date and assist text
			// widgets.
			FormText.setColorAtIntro(LibPlugin.transfertIntegerToColor(userPreferences.getTextboxBackgroundColor()));
			FormMaskedText.setColorAtIntro(LibPlugin.transfertIntegerToColor(userPreferences.getTextboxBackgroundColor()));
			FormDateText.setColorAtIntro(LibPlugin.transfertIntegerToColor(userPreferences.getTextboxBackgroundColor()));
			AssistText.setColorAtIntro(LibPlugin.transfertIntegerToColor(userPreferences.getTextboxBackgroundColor()));
		}
		catch (RuntimeException ex)
		{
			LibPlugin.log("Erreur dans le setColor : ", ex);
		}
	}
	
	/**
	 * The print size is chosen while LibPlugin reports print mode and the screen size otherwise;
	 * the initial 1 is always overwritten.
	 */
	public static int getTextSize()
	{	
		int textSize = 1;
		if (LibPlugin.isPrint())
			textSize = getUserPreferences().getPrintTextSize();
		else
			textSize = getUserPreferences().getTextSize();
		return textSize;
	}

	public static int getTitleSize()
	{
		int titleSize = 1;
		if (LibPlugin.isPrint())
			titleSize = getUserPreferences().getPrintTextTitleSize();
		else
			titleSize = getUserPreferences().getTextTitleSize();
		return titleSize;
	}
	
	public static AccessLog getLogInAccessLog()
	{
		return logInAccessLog;
	}
	
	public static void setUserPreferences(UserPreferences userPreferences)
	{
		DossierHibernatePlugin.userPreferences = userPreferences;
	}

	/**
	 * Needs both a patient-record connection and a logged-in current user; otherwise it prints a
	 * message and returns null. A resolved user replaces the current user, and the database
	 * version is then checked.
	 */
	public static User getPatientRecordUserAndConnection(User userTemp)
	{
		Connection connection = ConnectionFactory.getPatientRecord();
		User user = null;
		
		if (connection!=null && currentUser!=null)
		{
			// A user named postgres is accepted as given, with no lookup in the user table.
			if (userTemp.getName().equals("postgres"))
				user = userTemp;
			else
			{
				try
				{
					// Tries the encrypted password first, then the older lookup. On an older match
					// the plain password from userTemp is copied onto the found user.
					user = BaseUserDAO.getInstance().find(userTemp.getName(), userTemp.getEncryptedPassword());
					if (user==null)
					{
						user = BaseUserDAO.getInstance().findOldUser(userTemp.getName(), userTemp.getEncryptedPassword());
						if (user!=null)
							user.setPassword(userTemp.getPassword());
					}
				}
				catch (Exception ex)
				{
					// Lookup errors are logged and leave user null, so the current user is not
					// changed.
					LibPlugin.log("Erreur", ex);
				}
			}
			if (user!=null)
			{
				setCurrentUser(user);
				
				try
				{
					// Version check failures are only logged; the user stays logged in.
					ConnectionFactory.checkVersion(connection, "patient_record", null);
				}
				catch (Exception ex)
				{
					LibPlugin.log("Erreur", ex);
				}
			}
		}
		else
		{
			System.err.println("CONNEXION NULL OU PAS D'UTILISATEUR DE LOGGÉ !!!!");
			connection = null;
		}
		return user;
	}
	
	/**
	 * Exports every prescription that has no next modification entry as a sequence of serialized
	 * objects in the ordonnances file under the home directory LibPlugin provides. The referenced
	 * records are reloaded first so the written graph carries their data. Any exception is logged
	 * and ends the export early, and the file keeps the objects written so far.
	 */
	public static void writePrescription()
	{
		ObjectOutputStream out = null;
		FileOutputStream f = null;
		Prescription prescription = null;
		List lstPrescription;
		
		try
		{
			f = new FileOutputStream (LibPlugin.MEDOFFICE_HOME+"ordonnances");
			lstPrescription = BasePrescriptionDAO.getInstance().findAll();
			out = new ObjectOutputStream(f);
			for (int i=0;i<lstPrescription.size();i++)
			{
				prescription = (Prescription)lstPrescription.get(i);
				if (prescription.getNextModificationEntry()==null)
				{
					// Pauses 10 ms before each exported prescription.
					Thread.sleep(10);
					// Strength, frequency, medication, drug and base drug are reloaded through
					// their DAOs so the serialized prescription carries their data and not just
					// their ids.
					prescription.setStrength(BaseDrugStrengthDAO.getInstance().get(prescription.getStrength().getId()));
					prescription.setFrequency(BaseDrugFrequencyDAO.getInstance().get(prescription.getFrequency().getId()));
					prescription.setMedication(BaseMedicationDAO.getInstance().get(prescription.getMedication().getId()));
					prescription.getMedication().setDrug(BaseDrugDAO.getInstance().get(prescription.getMedication().getDrug().getId()));
					prescription.getMedication().getDrug().setBaseDrug(BaseBaseDrugDAO.getInstance().get(prescription.getMedication().getDrug().getBaseDrug().getId()));
					// Only the first prescription in the list gets its encounter, patient,
					// professional, department and facility graph reloaded; readPrescriptions
					// takes patient, professional and department from its first object.
					if (i==0)
					{
						prescription.getMedication().setEncounterAnchor(BaseEncounterAnchorDAO.getInstance().get(prescription.getMedication().getEncounterAnchor().getId()));
						prescription.getMedication().getEncounterAnchor().setEncounter(BaseEncounterDAO.getInstance().get(prescription.getMedication().getEncounterAnchor().getEncounter().getId()));
						prescription.getMedication().getEncounterAnchor().getEncounter().setPatient(BasePatientDAO.getInstance().get(prescription.getMedication().getEncounterAnchor().getEncounter().getPatient().getId()));
						prescription.getMedication().getEncounterAnchor().getEncounter().getPatient().setPerson(BasePersonDAO.getInstance().get(prescription.getMedication().getEncounterAnchor().getEncounter().getPatient().getPerson().getId()));
						prescription.getMedication().getEncounterAnchor().getEncounter().getPatient().getPerson().setCitizenship(BaseCitizenshipDAO.getInstance().get(prescription.getMedication().getEncounterAnchor().getEncounter().getPatient().getPerson().getCitizenship().getId()));
						prescription.getMedication().getEncounterAnchor().getEncounter().setProfessionnal(BaseProfessionnalDAO.getInstance().get(prescription.getMedication().getEncounterAnchor().getEncounter().getProfessionnal().getId()));
						prescription.getMedication().getEncounterAnchor().getEncounter().getProfessionnal().setPerson(BasePersonDAO.getInstance().get(prescription.getMedication().getEncounterAnchor().getEncounter().getProfessionnal().getPerson().getId()));
						prescription.getMedication().getEncounterAnchor().getEncounter().setFacilityDepartment(BaseDepartmentDAO.getInstance().get(prescription.getMedication().getEncounterAnchor().getEncounter().getFacilityDepartment().getId()));
						prescription.getMedication().getEncounterAnchor().getEncounter().getFacilityDepartment().setHealthCareFacility(BaseHealthCareFacilityDAO.getInstance().get(prescription.getMedication().getEncounterAnchor().getEncounter().getFacilityDepartment().getHealthCareFacility().getId()));
						prescription.getMedication().getEncounterAnchor().getEncounter().getFacilityDepartment().getHealthCareFacility().setCity(BaseCityDAO.getInstance().get(prescription.getMedication().getEncounterAnchor().getEncounter().getFacilityDepartment().getHealthCareFacility().getCity().getId()));
						prescription.getMedication().getEncounterAnchor().getEncounter().getFacilityDepartment().getHealthCareFacility().setCountry(BaseCountryDAO.getInstance().get(prescription.getMedication().getEncounterAnchor().getEncounter().getFacilityDepartment().getHealthCareFacility().getCountry().getId()));
						prescription.getMedication().getEncounterAnchor().getEncounter().getFacilityDepartment().getHealthCareFacility().setProvince(BaseProvinceDAO.getInstance().get(prescription.getMedication().getEncounterAnchor().getEncounter().getFacilityDepartment().getHealthCareFacility().getProvince().getId()));
					}
					System.out.println("WritePrescription"+i+" ID: "+prescription.getId().intValue()+" Nom: "+prescription.getMedication().getDrug().getName()+" Prénom: "+prescription.getMedication().getDrug().getBaseDrug().getName()+" Force: "+prescription.getStrength().getStrength()+" Fréquence: "+prescription.getFrequency().getFrequency());
					// Each prescription is written as a separate object, and readPrescriptions
					// reads objects until the end of the stream.
					out.writeObject(prescription);
				}
			}
			f.flush();
		}
		catch (Exception ex)
		{
			LibPlugin.log("Erreur", ex);			
		}
		finally
		{
			try
			{
				// Closing the object stream also closes and flushes the file stream beneath it;
				// close errors are ignored.
				if(out!=null)
					out.close();
				if(f!=null)
					f.close();
			}
			catch (IOException ex)
			{
			}
		}
	}

	/**
	 * Imports prescriptions written by writePrescription. First it reads every object. Then, if
	 * any were read, it saves them under placeholder patient, professional and department records
	 * and two new encounters. Returns true only when at least one prescription was read and every
	 * save completed; exceptions in the save phase are not caught here.
	 */
	public static boolean readPrescriptions(InputStream input)
	{
		boolean result = false;
		ObjectInputStream in = null;
		List<Prescription> lstPrescriptions = new ArrayList<Prescription>();
		Prescription prescription = null;
		Drug drug = null;
		int i, j = 0;
		BaseDrug baseDrug = null;
		DrugStrength strength = null;
		DrugFrequency frequency = null;
		Patient patient = null;
		Professionnal professionnal = null;
		List lstDepartments = null;
		Department department = null;
		Citizenship citizenship = null;
		City city = null;
		Country country = null;
		Province province = null;
		EncounterAnchor encounter1 = null;
		EncounterAnchor encounter2 = null;
		AccessLog accessLog = null;

		try
		{
			in = createPrescriptionInputStream(input);
			// The loop ends through EOFException at the end of the stream; another exception is
			// logged and keeps the prescriptions read before it.
			while ((prescription = (Prescription)in.readObject())!=null)
			{
				System.out.println("ReadPrescription"+j);j++;
				lstPrescriptions.add(prescription);
			}
		}
		catch (EOFException ex)
		{
		}
		catch (Exception ex)
		{
			LibPlugin.log("Erreur", ex);			
		}
		finally
		{
			try
			{
				if (in!=null)
					in.close();
			}
			catch (IOException ex)
			{
			}
		}
		
		if (lstPrescriptions.size()>0)
		{
			// An access-log row and a modification entry are created for the import before any
			// record is saved.
			accessLog = new AccessLog();
			accessLog.setAccessLogIn(null);
			accessLog.setDate(new Long(Calendar.getInstance().getTimeInMillis()));
			accessLog.setIp("0.0.0.0");
			accessLog.setSuccess(new Integer(1));
			accessLog.setTypeAccess(new Integer(1));
			accessLog.setUsername("Importation_Prescriptions");
			accessLog.save();
			BaseModificationEntryDAO.getInstance().createNewModificationEntry(accessLog);
			// The placeholder patient number is a star plus the first N characters of a fixed
			// ten-digit string. For example, a record-number length of 5 searches for the star
			// followed by the first five characters; a length above ten makes substring throw
			// StringIndexOutOfBoundsException.
			patient = BasePatientDAO.getInstance().findPatientByRecordNumber("*"+"0000000001".substring(0, getGlobalPreference().getPatientRecordNumberLength().intValue()));
			if (patient==null)
			{
				// Without a placeholder, the first prescription's patient is saved as a new,
				// deleted record: its ids are cleared, the citizenship is matched by name, and a
				// star number comes from getNextNoDossierDeleted.
				patient = lstPrescriptions.get(0).getMedication().getEncounterAnchor().getEncounter().getPatient();
				patient.setId(null);
				patient.getPerson().setId(null);
				citizenship = BaseCitizenshipDAO.getInstance().findByName(patient.getPerson().getCitizenship().getName());
				if (citizenship==null)
				{
					citizenship = patient.getPerson().getCitizenship();
					citizenship.setId(null);
					citizenship.save();
				}
				patient.getPerson().setCitizenship(citizenship);
				patient.getPerson().setIsDeleted(new Integer(1));
				patient.getPerson().save();
				patient.setPatientRecordNumber("*"+BasePatientDAO.getInstance().getNextNoDossierDeleted());
				patient.save();
			}
			// The professional is matched by code; otherwise the first prescription's professional
			// is saved as a new deleted record without billing data. The citizenship variable is
			// null here unless the patient was created above.
			professionnal = BaseProfessionnalDAO.getInstance().findByCode(lstPrescriptions.get(0).getMedication().getEncounterAnchor().getEncounter().getProfessionnal().getCode());
			if (professionnal==null)
			{
				professionnal = lstPrescriptions.get(0).getMedication().getEncounterAnchor().getEncounter().getProfessionnal();
				professionnal.setId(null);
				professionnal.setProfessionnalFacturation(null);
				professionnal.getPerson().setId(null);
				professionnal.getPerson().setCitizenship(citizenship);
				professionnal.getPerson().setIsDeleted(new Integer(1));
				professionnal.getPerson().save();
				professionnal.save();
			}
			// A department named Fictif is reused if one exists; otherwise the first
			// prescription's department and facility are saved as new deleted records, with city,
			// country and province matched by name or saved as new.
			lstDepartments = BaseDepartmentDAO.getInstance().findWithName("Fictif", 0, false);
			if (lstDepartments.size()>0)
				department = (Department)lstDepartments.get(0);
			if (department==null)
			{
				department = lstPrescriptions.get(0).getMedication().getEncounterAnchor().getEncounter().getFacilityDepartment();
				department.setId(null);
				department.getHealthCareFacility().setId(null);
				city = BaseCityDAO.getInstance().findByName(department.getHealthCareFacility().getCity().getName());
				if (city==null)
				{
					city = department.getHealthCareFacility().getCity();
					city.setId(null);
					city.save();
				}
				department.getHealthCareFacility().setCity(city);
				country = BaseCountryDAO.getInstance().findByName(department.getHealthCareFacility().getCountry().getName());
				if (country==null)
				{
					country = department.getHealthCareFacility().getCountry();
					country.setId(null);
					country.save();
				}
				department.getHealthCareFacility().setCountry(country);
				province = BaseProvinceDAO.getInstance().findByName(department.getHealthCareFacility().getProvince().getName());
				if (province==null )
				{
					province = department.getHealthCareFacility().getProvince();
					province.setId(null);
					province.save();
				}
				department.getHealthCareFacility().setProvince(province);
				department.setIsDeleted(new Integer(1));
				department.getHealthCareFacility().setIsDeleted(new Integer(1));
				department.getHealthCareFacility().save();
				department.save();
			}
			// Two deleted medication encounters are created for the same patient, professional and
			// department. Each imported prescription is attached to one of them below.
			encounter1 = new EncounterAnchor();
			encounter1.setContentFlags(new Integer(EncounterType.FLAG_MEDICATION));
			encounter1.setEncounter(new Encounter());
			encounter1.getEncounter().setDate(Calendar.getInstance());
			encounter1.getEncounter().setFacilityDepartment(department);
			encounter1.getEncounter().setNote("");
			encounter1.getEncounter().setReason(IMPORTATION_DES_ORDONNANCES);
			encounter1.getEncounter().setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
			encounter1.getEncounter().setProfessionnal(professionnal);
			encounter1.getEncounter().setPatient(patient);
			encounter1.getEncounter().setIsDeleted(new Integer(1));
			encounter1.getEncounter().setModificationEntry(null);
			encounter1.getEncounter().save();
			encounter1.save();
			encounter2 = new EncounterAnchor();
			encounter2.setContentFlags(new Integer(EncounterType.FLAG_MEDICATION));
			encounter2.setEncounter(new Encounter());
			encounter2.getEncounter().setDate(Calendar.getInstance());
			encounter2.getEncounter().setFacilityDepartment(department);
			encounter2.getEncounter().setNote("");
			encounter2.getEncounter().setReason(IMPORTATION_DES_ORDONNANCES);
			encounter2.getEncounter().setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
			encounter2.getEncounter().setProfessionnal(professionnal);
			encounter2.getEncounter().setPatient(patient);
			encounter2.getEncounter().setIsDeleted(new Integer(1));
			encounter2.getEncounter().setModificationEntry(null);
			encounter2.getEncounter().save();
			encounter2.save();
			// Each prescription and its medication get new ids. The drug, base drug, strength and
			// frequency are matched with existing rows where possible, and new rows are saved
			// where not.
			for (i=0;i<lstPrescriptions.size();i++)
			{
				prescription = lstPrescriptions.get(i);
				prescription.setId(null);
				prescription.setModificationEntry(null);
				prescription.getMedication().setId(null);
				prescription.getMedication().setModificationEntry(null);
				// The drug is matched by name. Only for an unmatched drug is the base drug matched
				// by name too; an unmatched base drug is saved as new.
				drug = BaseDrugDAO.getInstance().findDrugByName(prescription.getMedication().getDrug().getName());
				if (drug == null)
				{
					drug = prescription.getMedication().getDrug();
					drug.setId(null);
					baseDrug = BaseBaseDrugDAO.getInstance().findBaseDrugByName(prescription.getMedication().getDrug().getBaseDrug().getName());
					if (baseDrug == null)
					{
						baseDrug = prescription.getMedication().getDrug().getBaseDrug();
						baseDrug.setId(null);
						baseDrug.save();
					}
					else
						prescription.getMedication().getDrug().setBaseDrug(baseDrug);
					drug.save();
				}
				else
					prescription.getMedication().setDrug(drug);
				// Strength and frequency are matched by their text within the drug just resolved.
				// Unmatched ones lose their id so they are saved as new, and both are linked to
				// that drug either way.
				strength = BaseDrugStrengthDAO.getInstance().findStrengthByStrengthDrug(prescription.getStrength().getStrength(), prescription.getMedication().getDrug());
				if (strength==null)
					prescription.getStrength().setId(null);
				else
					prescription.setStrength(strength);
				prescription.getStrength().setDrug(prescription.getMedication().getDrug());
				frequency = BaseDrugFrequencyDAO.getInstance().findFrequencyByFrequencyDrug(prescription.getFrequency().getFrequency(), prescription.getMedication().getDrug());
				if (frequency==null)
					prescription.getFrequency().setId(null);
				else
					prescription.setFrequency(frequency);
				prescription.getFrequency().setDrug(prescription.getMedication().getDrug());
				// The exported encounter-anchor id decides the target: id 1 goes to encounter1 and
				// any other id to encounter2.
				prescription.getMedication().setEncounterAnchor((prescription.getMedication().getEncounterAnchor().getId().intValue()==1) ? encounter1:encounter2);
				prescription.getMedication().setPatient(patient);
				prescription.getMedication().save();
				prescription.save();
				System.out.println("SavePrescription"+i+" Nom: "+prescription.getMedication().getDrug().getName()+" Prénom: "+prescription.getMedication().getDrug().getBaseDrug().getName()+" Force: "+prescription.getStrength().getStrength()+" Fréquence: "+prescription.getFrequency().getFrequency());
			}
			result = true;
		}
		return result;
	}
	
	/**
	 * Class-name prefixes accepted while reading the prescription file; a class under any other
	 * package stops the read.
	 */
	private static final String[] PRESCRIPTION_PACKAGES = { "ca.ralvivio.", "java.lang.", "java.util.", "java.math.", "sun.util.calendar.", "org.hibernate." };

	/**
	 * Wraps the input in an ObjectInputStream whose resolveClass checks each class name against
	 * PRESCRIPTION_PACKAGES before loading it.
	 */
	private static ObjectInputStream createPrescriptionInputStream(InputStream input) throws IOException
	{
		return new ObjectInputStream(input)
		{
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
			{
				String name = desc.getName();
				int k = 0;
				// Counts leading brackets to find array types. For example, [[Ljava.lang.String;
				// gives k = 2 and is reduced to java.lang.String before the prefix check.
				while (k < name.length() && name.charAt(k) == '[')
					k++;
				if (k > 0 && name.length() > k + 1 && name.charAt(k) == 'L' && name.endsWith(";"))
					name = name.substring(k + 1, name.length() - 1);
				else if (k > 0)
					return super.resolveClass(desc);
				for (String prefix : PRESCRIPTION_PACKAGES)
				{
					if (name.startsWith(prefix))
						return super.resolveClass(desc);
				}
				// Raised for any class outside the listed packages; readPrescriptions logs it and
				// keeps the prescriptions read before it.
				throw new InvalidClassException(desc.getName(), "Classe non autorisée");
			}
		};
	}
	
	/**
	 * Opens the search view for TemplateModeleSearchView with no input.
	 */
	public static void doTemplateImport(String templateName) 
	{
		BaseSearchView.openView(TemplateModeleSearchView.class, null);
	}

	/**
	 * Computed once from the global preference's client code and cached, so a later change to that
	 * code is not seen during the session. It needs a non-null global preference with a non-null
	 * client code.
	 */
	public static boolean getIsClientLidi() 
	{
		if (isClientLidi == null)
			isClientLidi = new Boolean(getGlobalPreference().getClientCode().equals("16347")); 
		return isClientLidi; 
	}
}

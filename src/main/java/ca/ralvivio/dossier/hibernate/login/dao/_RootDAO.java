/*
 * Base for the login DAOs: on class load it builds a Hibernate session factory for the login
 * mappings on the patient-record connection, then hands out one reusable session per thread.
 * getSession rebuilds the factory when ConnectionFactory reports a different patient-record
 * connection, then clears and returns the thread's session. The write methods clear that session
 * before delegating to the base class. The static mapped flag guards initialization, and the
 * IEditorInput methods return fixed values.
 */
package ca.ralvivio.dossier.hibernate.login.dao;

import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.login.base._BaseRootDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.lib.LoadingDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.sql.Connection;
import java.util.Date;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.cfg.Configuration;
import org.hibernate.util.SerializationHelper;

public abstract class _RootDAO extends _BaseRootDAO implements IEditorInput {


	protected static boolean mapped = false;
	/**
	 * Connection captured by initialize; getSession compares it with the current one to detect a
	 * switch, and null means no database was reached.
	 */
	protected static Connection patientRecordConnection = null;

	static {
		runInitialize();
	}
	

	public void closeSession(Session session) {
	}

	public static void runInitialize() {
		if (!mapped) {
			try {
				initialize();
			} catch (Exception e) {
				LibPlugin.log("SQL Erreur", e);
				return;
			}
		}
		// After initialize returns, mapped stays false only when no connection was obtained, and
		// the null check ends the 250 ms wait in that case.
		while (!mapped) {
			if(patientRecordConnection == null){
				break;
			}
			//attend la fin de l'initialisation
			try {
				Thread.sleep(250);
			} catch (InterruptedException e) {
				LibPlugin.log("Erreur", e);
			}
		}
	}

	/**
	 * mapped is set true only as the last step, so a failure before then makes the next call start
	 * over.
	 */
	public static void initialize() throws HibernateException {
		if (!mapped) {

			patientRecordConnection = ConnectionFactory.getConnectionPatientRecord();
			LoadingDialog.addProgression(1);
			
			if(patientRecordConnection == null){
				return;
			}

			try {
				ConnectionFactory.getConnectionValiddata();
			} catch (RuntimeException re) {
				LibPlugin.log("Erreur pour ouvrir Validdata", re);
			}
			LoadingDialog.addProgression(1);

			Properties props = new Properties();
			props.setProperty("hibernate.dialect",ConnectionFactory.getHibernateDialectPatientRecord());
			props.setProperty("hibernate.show_sql", "false");
			props.setProperty("hibernate.cache.use_second_level_cache", "false");
			// The schema is made and kept up to date from the mappings, on the connection ConnectionFactory holds.
			props.setProperty("hibernate.hbm2ddl.auto", "update");
			props.setProperty("hibernate.connection.provider_class", "ca.ralvivio.dossier.database.HibernateConnectionProvider");
			props.setProperty("hibernate.connection.database", ConnectionFactory.MEDOFFICE_DATABASE);

			// Example: a connection string db:host/name.x;opt gives conflogin_dbhostnamex, keeping
			// the part before the first semicolon with colons, slashes, backslashes and dots
			// removed.
			String configFile = "conflogin_" + StringUtils.substringBefore(ConnectionFactory.getPtRecConnectionString(), ";").replace(":", "").replace("/", "").replace("\\", "").replace(".", "");
			File configSerFile = new File(LibPlugin.MEDOFFICE_HOME+ "/" + configFile + ".bin");

			Configuration c = null;

			LibPlugin.showTime("1");

			// The cache file counts as current only when it is newer than both the database info
			// file and the hibernate jar; a missing one counts as Long.MAX_VALUE, so the cache is
			// then stale and deleted, and the block below writes a new one.
			if (configSerFile.exists()) {
				try
				{
					long lastModifiedConfig = configSerFile.lastModified();

					File dataBaseInfo = new File(LibPlugin.dataBaseInfoFile);
					long lastModifDataInfo;
					if (dataBaseInfo.exists()) {
						lastModifDataInfo = dataBaseInfo.lastModified();
					} else {
						dataBaseInfo = new File(LibPlugin.dataBaseInfoFile);
						lastModifDataInfo = dataBaseInfo.exists()
							? dataBaseInfo.lastModified() : Long.MAX_VALUE;
					}

					File hibJar = new File(DossierHibernatePlugin.getLocation() + "dossier_hibernate.jar");
					long lastHibernateFile = hibJar.exists() ? hibJar
							.lastModified() : Long.MAX_VALUE;

					if (lastModifiedConfig > lastModifDataInfo && lastModifiedConfig > lastHibernateFile) {
						c = (Configuration) SerializationHelper.deserialize(new FileInputStream(configSerFile));
					} else {
						configSerFile.delete();
					}
				}
				catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
			}

			long start = new Date().getTime();
			c = new Configuration().setProperties(props);

			// If one mapping throws, the rest are skipped and the factory is still built from
			// those already added.
			try {
				c.addResource("ca/ralvivio/dossier/hibernate/login/User.hbm.xml");

				c.addResource("ca/ralvivio/dossier/hibernate/login/Password.hbm.xml");

				c.addResource("ca/ralvivio/dossier/hibernate/login/GlobalPreferences.hbm.xml");

				c.addResource("ca/ralvivio/dossier/hibernate/login/UserPreferences.hbm.xml");

				c.addResource("ca/ralvivio/dossier/hibernate/login/ProfessionnalAppointmentPreferences.hbm.xml");

				c.addResource("ca/ralvivio/dossier/hibernate/login/Security.hbm.xml");

				c.addResource("ca/ralvivio/dossier/hibernate/login/Theme.hbm.xml");

				c.addResource("ca/ralvivio/dossier/hibernate/login/AccessLog.hbm.xml");
				c.addResource("ca/ralvivio/dossier/hibernate/login/EditorLog.hbm.xml");

				LoadingDialog.addProgression(1);
			} catch (Exception e) {
				LibPlugin.log("SQL Erreur", e);
			}

			if (!configSerFile.exists()) {
				try
				{
					SerializationHelper.serialize(c, new FileOutputStream(configSerFile));
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
			} else {
				LoadingDialog.addProgression(1);
			}

			setSessionFactory(c.buildSessionFactory());
			LoadingDialog.addProgression(1);
			long end  = new Date().getTime();
			long nbmillisec = end - start;
			System.out.println("Nb milli sec pour login mapping: " + nbmillisec);
			mapped = true;
		}
	}

	public Session getSession() throws HibernateException {
		// On a connection switch the old factory is closed and all cached factory and session
		// state is dropped before mapping again; a failed rebuild throws HibernateException.
		if (patientRecordConnection != null && !patientRecordConnection.equals(ConnectionFactory.getPatientRecord())) {
			mapped = false;
			getSessionFactory().close();

			mappedSessions = null;
			sessionFactoryMap = null;
			sessionFactory = null;
			sessions = null;

			runInitialize();
			if (!mapped) {
				throw new HibernateException("Erreur d'initialisation du mapping login");
			}
			while (!mapped) {
				//attend la fin de l'initialisation
				try {
					Thread.sleep(250);
				} catch (InterruptedException e) {
					LibPlugin.log("Erreur", e);
				}
			}
		}
		if (sessions == null) {
			sessions = new ThreadLocal<Session>();
		}
		Session session = (Session) sessions.get();
		if (session == null || !session.isOpen()) {
			session = getSessionFactory(null).openSession(ConnectionFactory.getConnectionPatientRecord());
			sessions.set(session);
		}
		// Clearing on every call detaches all entities loaded before, and with the second-level
		// cache off each lookup goes back to the database.
		session.clear();
		return session;
	}
	
	/**
	 * This session is not stored in the thread-local and nothing here closes it, so the caller
	 * owns it.
	 */
	public Session createNewSession() throws HibernateException {
		return getSessionFactory(null).openSession(ConnectionFactory.getConnectionPatientRecord());
	}


	/**
	 * Clearing first detaches any earlier loaded copy of the same entity from the thread's session
	 * before the base class writes obj.
	 */
	public void update(Object obj) throws HibernateException {
		getSession().clear();

		super.update(obj);
	}

	public Serializable save(Object obj) throws HibernateException {
		getSession().clear();


		Serializable objRet = super.save(obj);

		return objRet;
	}

	 public void saveOrUpdate(Object obj) throws HibernateException {
		getSession().clear();
	 super.saveOrUpdate(obj);
	 }

	public void delete(Object obj) throws HibernateException {
		getSession().clear();

		super.delete(obj);
	}


	/**
	 * With exists false and no persistable form, the workbench keeps no record of this input
	 * between runs.
	 */
	public boolean exists() {
		return false;
	}
	public ImageDescriptor getImageDescriptor() {
		return null;
	}
	public String getName() {
		return "EditorInput";
	}
	public IPersistableElement getPersistable() {
		return null;
	}
	public String getToolTipText() {
		return "EditorInput ToolTip";
	}
	public Object getAdapter(Class adapter) {
		return null;
	}
}

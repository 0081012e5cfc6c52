/*
 * Builds the Hibernate session factory for the validdata database and hands out one open session
 * per thread. Loading the class runs runInitialize, which calls initialize. initialize opens the
 * patient record and validdata connections, then either deserializes a cached Configuration from a
 * .bin file or builds one from the mapping resources. It writes that configuration to the cache
 * when no file is present, builds the factory and only then sets mapped. getSession,
 * createNewSession and the write methods all use that factory, and each write first clears the
 * calling thread's session.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.valid.base._BaseRootDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.lib.LoadingDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.cfg.Configuration;
import org.hibernate.util.SerializationHelper;

/**
 * Root DAO for the "VALID" database. Builds (or reloads from a serialized
 * cache file) the Hibernate configuration and opens sessions on the
 * validdata connection.
 */
public abstract class _RootDAO extends _BaseRootDAO {

    /**
     * Set to true only as the last step of initialize, after the session factory is built; while
     * it is false, each call to initialize does all of its work again.
     */
    private static boolean mapped = false;

    static {
        // Runs once when the class is loaded, so the mapping is attempted before any instance
        // exists; on failure the error is only logged and mapped stays false.
        _RootDAO.runInitialize();
    }

    /**
     * Left empty: sessions are not closed here and stay in the per-thread slot that getSession
     * reuses.
     */
    public void closeSession(Session s) {}

    /**
     * Tries the mapping once. If initialize() throws, the error is logged and the method returns
     * without waiting, so a later call can try again.
     */
    public static void runInitialize(){
        if(!mapped){
			try {
				_RootDAO.initialize();
			} catch (Exception e) {
				LibPlugin.log("SQL Erreur", e);
				return;
			}
        }
        // Wait until the mapping has been completed
        while (!mapped) {
        	try {
				// Polls every 250 ms; an interrupt is logged and polling goes on.
				Thread.sleep(250);
			} catch (InterruptedException e) {
				LibPlugin.log("Erreur", e);
			}
        }
    }

    public static void initialize() throws HibernateException {

        if (!mapped) {
        	// Both connections are fetched before anything else, and each step advances the
        	// loading dialog by one; later sessions open on the validdata connection.
        	ConnectionFactory.getConnectionPatientRecord();
        	LoadingDialog.addProgression(1);
        	ConnectionFactory.getConnectionValiddata();
        	LoadingDialog.addProgression(1);
        	Properties props = new Properties();
            props.setProperty("hibernate.dialect", ConnectionFactory.getHibernateDialectValiddata());
            props.setProperty("hibernate.show_sql", "false");
            props.setProperty("hibernate.cache.use_second_level_cache", "false");
            // The schema is made and kept up to date from the mappings, on the connection ConnectionFactory holds.
            props.setProperty("hibernate.hbm2ddl.auto", "update");
            // Hibernate gets its connections from the provider class named here rather than from a
            // URL; the next property carries the validdata database constant.
            props.setProperty("hibernate.connection.provider_class", "ca.ralvivio.dossier.database.HibernateConnectionProvider");
            props.setProperty("hibernate.connection.database", ConnectionFactory.VALIDDATA_DATABASE);
        	
            String configFile = "confvalid_"+StringUtils.substringBefore(ConnectionFactory.getValiddataConnectionString(), ";").replace(":", "").replace("/", "").replace("\\", "").replace(".", "");
            File configSerFile = new File(LibPlugin.MEDOFFICE_HOME+"/"+configFile+".bin");
            Configuration c = null;
            LibPlugin.showTime("1");
            boolean loadedSerialFile = false;
            if (configSerFile.exists()) {
				try {
					long lastModifiedConfig = configSerFile.lastModified();
					long lastModifDataInfo;
					File dataBaseInfo = new File(LibPlugin.dataBaseInfoFile);
					if (dataBaseInfo.exists()) {
						lastModifDataInfo = dataBaseInfo.lastModified();
					} else {
						dataBaseInfo = new File(LibPlugin.dataBaseInfoFile);
						// A missing database info file or mapping jar counts as Long.MAX_VALUE,
						// which no file time can exceed, so the cache is then discarded.
						lastModifDataInfo = dataBaseInfo.exists() ? dataBaseInfo.lastModified() : Long.MAX_VALUE;
					}
					File hibJar = new File(DossierHibernatePlugin.getLocation()+"dossier_hibernate.jar");
					long lastHibernateFile = hibJar.exists() ? hibJar.lastModified() : Long.MAX_VALUE;

					// Reuse the cached configuration only if it is newer than the database info and the mapping jar
					if (lastModifiedConfig > lastModifDataInfo && lastModifiedConfig > lastHibernateFile) {
						// For example, a cache time of 1000 against info 900 and jar 950 reuses
						// the cache; if either is 1000 or later, the file is deleted and the
						// configuration is rebuilt below.
						c = (Configuration) SerializationHelper.deserialize(new FileInputStream(configSerFile));
						loadedSerialFile = true;
					} else {
						// Once the file is deleted, the exists() check further down fails, so the
						// rebuilt configuration is written back to the same path.
						configSerFile.delete();
					}
				} catch (FileNotFoundException e) {
					// Only FileNotFoundException is caught; loadedSerialFile stays false and the
					// configuration is built from the mappings.
					e.printStackTrace();
					
				}
			}
            // Timing starts after the cache step, so the printed figure covers building the
            // configuration and the session factory.
            long start = new java.util.Date().getTime();
            if (!loadedSerialFile) {
	            // Resources are added in four batches, each followed by one progress step,
	            // matching the four steps added at once when the cache is used.
	            c = new Configuration().setProperties(props);
	            try {
					c.addResource("ca/ralvivio/dossier/hibernate/valid/Cod_oto_c.hbm.xml");
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/Accsst.hbm.xml");
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/Acmodi.hbm.xml");
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/Acrole.hbm.xml");
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/Actage.hbm.xml");
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/Actari.hbm.xml");
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/Acunit.hbm.xml");
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/Acvisi.hbm.xml");
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/Cod_activite.hbm.xml");
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/Cod_added_data.hbm.xml");
	           		LoadingDialog.addProgression(1);
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/Cod_chg_age.hbm.xml");
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/Cod_desc.hbm.xml");
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/Cod_oto_p.hbm.xml");
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/Cod_plaf.hbm.xml");
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/Conge_type.hbm.xml");
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/Config_data_valid.hbm.xml");
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/Consid_spec.hbm.xml");
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/Forf_oblig.hbm.xml");
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/Mode_rem.hbm.xml");
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/Modif.hbm.xml");
	           		LoadingDialog.addProgression(1);
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/Modif_multipl.hbm.xml");
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/Modif_all.hbm.xml");
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/Modif_group.hbm.xml");
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/Modif_unique.hbm.xml");
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/Val_unite.hbm.xml");
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/Modif_oto_p.hbm.xml");
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/Modif_oto_c.hbm.xml");
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/Msg_err_manuel.hbm.xml");
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/Msg_err_telecom.hbm.xml");
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/Secteur.hbm.xml");
	           		LoadingDialog.addProgression(1);
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/Sitcrit.hbm.xml");
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/Sitdom.hbm.xml");
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/Sitliste.hbm.xml");
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/Sitprinc.hbm.xml");
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/Specialite.hbm.xml");
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/GroupModificator.hbm.xml");
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/BaseModificator.hbm.xml");
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/ModificatorsLinker.hbm.xml");
	           		c.addResource("ca/ralvivio/dossier/hibernate/valid/DiagnosticListValid.hbm.xml");
	           		LoadingDialog.addProgression(1);
	            } catch (Exception e) {
					// A failing resource is logged and the ones after it are skipped; the
					// configuration built so far is still cached and used.
					LibPlugin.log("SQL Erreur", e);
				}
            }
            // After a rebuild the file is absent and the configuration is serialized to it; after
            // a cache load it exists and only the four progress steps are added.
            if (!configSerFile.exists()) {
            	try {
    				SerializationHelper.serialize(c, new FileOutputStream(configSerFile));
    			} catch (FileNotFoundException e) {
    				e.printStackTrace();
    			}
            } else {
            LoadingDialog.addProgression(4);
            }
            // An exception from buildSessionFactory skips the next lines, so mapped stays false
            // and runInitialize logs the error.
            setSessionFactory(c.buildSessionFactory());
			long end = new java.util.Date().getTime();
			long nbmillisec = end - start;
            System.out.println("Nb milli sec pour Valid mapping: " +nbmillisec);
            mapped = true;
        }
    }
    
    /**
     * Get the current Hibernate Session.
     * 
     * @return the current Hibernate Session
     * @throws HibernateException
     */
    public Session getSession() throws HibernateException {
    	// The thread-local holder is created on first use; each thread then keeps its own session
    	// in it.
    	if (sessions == null) {
    		sessions = new ThreadLocal<Session>();
    	}
        Session session = (Session) sessions.get();
        // Open a new Session, if this Thread has none yet
        if (session == null || !session.isOpen()) { 
        	session = getSessionFactory(null).openSession(ConnectionFactory.getConnectionValiddata());
            sessions.set(session);
        }
        // Every call empties the session's first-level cache, so entities loaded earlier through
        // it become detached and are read again on the next query.
        session.clear();
        return session;
    }

    public Session createNewSession() throws HibernateException {
    	// Unlike getSession, this session is not stored in the thread-local; it belongs to the
    	// caller, who has to close it.
    	return getSessionFactory(null).openSession(ConnectionFactory.getConnectionValiddata());
    }
	
    public void update(Object o) throws HibernateException {
    	// Each write first clears this thread's session, so it holds no earlier loaded entities
    	// when the inherited write runs; save, saveOrUpdate and delete below do the same.
    	getSession().clear();
    	super.update(o);
	}
	public Serializable save(Object o) throws HibernateException {
		getSession().clear();
		return super.save(o);
	}
	
	public void saveOrUpdate(Object o) throws HibernateException {
		getSession().clear();
		super.saveOrUpdate(o);
	}
	public void delete(Object o) throws HibernateException {
		getSession().clear();
		super.delete(o);
	}
}

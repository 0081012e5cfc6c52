/*
 * Runs one embedded Hazelcast member as a keyed object cache, with two extra maps and two queues,
 * and keeps map entries and queue items in tables of an H2 database file. The constructor
 * publishes itself as the static instance and builds the configuration in order: built-in maps
 * from keysArr, then every property key with a write-behind MyMapStore and optional time to live,
 * then two fixed maps and two store-backed queues. It then starts the member and reloads every
 * configured map on a background thread. put, getValue, contains and clear all go through the
 * static instance and do nothing useful until clientConnected is true and a member exists. Each
 * entry is stored under its key's hashCode as one LZMA-compressed array holding both key and
 * value, and getValue checks the key.
 */
package ca.ralvivio;

import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.util1.StringUtils;
import ca.ralvivio.util1.connection.ConnectionService;

import com.hazelcast.client.HazelcastClient;
import com.hazelcast.config.AwsConfig;
import com.hazelcast.config.Config;
import com.hazelcast.config.GroupConfig;
import com.hazelcast.config.InMemoryFormat;
import com.hazelcast.config.ItemListenerConfig;
import com.hazelcast.config.JoinConfig;
import com.hazelcast.config.ListenerConfig;
import com.hazelcast.config.ManagementCenterConfig;
import com.hazelcast.config.MapConfig;
import com.hazelcast.config.MapStoreConfig;
import com.hazelcast.config.MaxSizeConfig;
import com.hazelcast.config.MulticastConfig;
import com.hazelcast.config.NetworkConfig;
import com.hazelcast.config.QueueConfig;
import com.hazelcast.config.QueueStoreConfig;
import com.hazelcast.config.TcpIpConfig;
import com.hazelcast.core.Hazelcast;
import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.IMap;
import com.hazelcast.core.LifecycleEvent;
import com.hazelcast.core.LifecycleListener;
import com.hazelcast.core.MapStore;
import com.hazelcast.core.OperationTimeoutException;
import com.hazelcast.core.QueueStore;
import com.hazelcast.hotrestart.HotRestartService;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.tukaani.xz.LZMASerialiser;

public class CacheService {
	
	
	
	/**
	 * Persists one Hazelcast map into an H2 table named after the map, one row per Integer key
	 * holding the value bytes. The connection is static, so it is opened by the first instance
	 * built, with that instance's storeFile; the storeFile given to any later instance is not
	 * used. Methods synchronize on the store object, not on the shared connection.
	 */
	static class MyMapStore  implements MapStore<Integer, byte[]> {
		final String mapTable;
		private static Connection connectionH2;
		public MyMapStore(String name, String storeFile) {
			mapTable = name;
			try {
				if (connectionH2 == null) {
					Class.forName("org.h2.Driver");
					connectionH2 = DriverManager.getConnection(
							"jdbc:h2:file:"+storeFile+";CACHE_TYPE=TQ;CACHE_SIZE=1048576",
							"H2_USER_PLACEHOLDER",
							"H2_PASSWORD_PLACEHOLDER");
				}
				// The table is created only if absent, so rows written before a restart are still
				// there to load. The map name is pasted in as the table name, so it must be a
				// valid SQL identifier.
				connectionH2.createStatement().execute("CREATE TABLE IF NOT EXISTS " + name + " (id int primary key, val BINARY)");
			} catch (SQLException | ClassNotFoundException e) {
				// A missing driver or SQL error aborts construction; inside startHazelCastCluster
				// that exception reaches the outer catch, so the member is not started.
				throw new RuntimeException(e);
			}
		}

		@Override
		public synchronized void delete(Integer key) {
			System.out.println("Delete:" + key);
			try {
				connectionH2.createStatement().executeUpdate(String.format("delete from " + mapTable + " where id = %d", key));
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}

		@Override
		public synchronized void store(Integer key, byte[] value) {
			// MERGE with KEY(id) is H2's upsert: an existing row with the same id is replaced,
			// otherwise a row is inserted, so repeated stores of one key leave one row.
			final String sql = "merge into "+mapTable+" (id, val) key(id) values (?,?)";
			PreparedStatement s = null;
			try {
				s = connectionH2.prepareStatement(sql);
				s.setInt(1, key);
				s.setBytes(2, value);
				s.execute();
				connectionH2.commit();
			} catch (Exception e) {
				// Write failures are only logged, unlike delete and load which throw, so a failed
				// write leaves the entry in memory without a stored row and the map carries on.
				logger.log(Level.WARNING, "Failed to save into "+mapTable+"... ",  e.getMessage());
			}finally {
				// Only the statement is closed; the shared connection stays open for the other
				// tables.
				ConnectionService.closeAll(null, s, null);
			}
		}

		/**
		 * Each entry goes through store on its own with its own commit, so a batch is not
		 * all-or-nothing and one failing entry does not stop the rest.
		 */
		public synchronized void storeAll(Map<Integer, byte[]> map) {
			for (Map.Entry<Integer, byte[]> entry : map.entrySet()) {
				store(entry.getKey(), entry.getValue());
			}
		}

		/**
		 * delete throws on SQL errors, so the first failing key ends the loop and the keys after
		 * it are not deleted.
		 */
		public synchronized void deleteAll(Collection<Integer> keys) {
			for (Integer key : keys) {
				delete(key);
			}
		}

		@Override
		public synchronized byte[] load(Integer key) {
			try {
				ResultSet resultSet = connectionH2.createStatement().executeQuery(String.format("select val from " + mapTable + " where id =%s", key));
				try {
					if (resultSet.next()) {
						return resultSet.getBytes(1);
					} else {
						return null;
					}
				} finally {
					// The result set is closed in the finally block, after the return value has
					// been read.
					resultSet.close();
				}
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}

		}

		/**
		 * Keys with no row are still put into the result, with a null value.
		 */
		public synchronized Map<Integer, byte[]> loadAll(Collection<Integer> keys) {
			final Map<Integer, byte[]> result = new HashMap<>();
			for (Integer key : keys) {
				result.put(key, load(key));
			}
			return result;
		}

		/**
		 * Not synchronized; reads every id in the table. With the EAGER initial load mode set in
		 * startHazelCastCluster, these ids are what fills the map when it is created.
		 */
		public Iterable<Integer> loadAllKeys() {
			try {
				ResultSet resultSet = connectionH2.createStatement().executeQuery("select id from " + mapTable);
				List<Integer> ids = new ArrayList<>();
				try {
					while (resultSet.next()) {
						ids.add(new Integer(resultSet.getInt(1)));
					}
					return ids;
				} finally {
					resultSet.close();
				}

			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}
	}
	
	
	/**
	 * Same H2 persistence as MyMapStore, for queue items keyed by Long ids. It keeps its own
	 * static connection, opened by its first instance, to whatever file that instance was given.
	 */
	static class MyQueueStore implements QueueStore<byte[]> {
		final String mapTable;
		private static Connection connectionH2;
		public MyQueueStore(String name, String storeFile) {
			mapTable = name;
			try {
				if (connectionH2 == null) {
					Class.forName("org.h2.Driver");
					connectionH2 = DriverManager.getConnection(
							"jdbc:h2:file:"+storeFile+";CACHE_TYPE=TQ;CACHE_SIZE=1048576",
							"H2_USER_PLACEHOLDER",
							"H2_PASSWORD_PLACEHOLDER");
				}
				connectionH2.createStatement().execute("CREATE TABLE IF NOT EXISTS " + name + " (id int primary key, val BINARY)");
			} catch (SQLException | ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}

		public synchronized void delete(Long key) {
			System.out.println("Delete:" + key);
			try {
				connectionH2.createStatement().executeUpdate(String.format("delete from " + mapTable + " where id = %d", key));
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}

		@Override
		public synchronized void store(Long key, byte[] value) {
			final String sql = "merge into "+mapTable+" (id, val) key(id) values (?,?)";
			PreparedStatement s = null;
			try {
				s = connectionH2.prepareStatement(sql);
				// The id column is int, so intValue keeps only the low 32 bits of the queue id.
				s.setInt(1, key.intValue());
				s.setBytes(2, value);
				s.execute();
				connectionH2.commit();
				
			} catch (Exception e) {
				logger.log(Level.WARNING, "Failed to save into "+mapTable+"... ",  e.getMessage());
			}finally {
				ConnectionService.closeAll(null, s, null);
			}
		}

		public synchronized void storeAll(Map<Long, byte[]> map) {
			for (Map.Entry<Long, byte[]> entry : map.entrySet()) {
				store(entry.getKey(), entry.getValue());
			}
		}

		public synchronized void deleteAll(Collection<Long> keys) {
			for (Long key : keys) {
				delete(key);
			}
		}

		@Override
		public synchronized byte[] load(Long key) {
			try {
				ResultSet resultSet = connectionH2.createStatement().executeQuery(String.format("select val from " + mapTable + " where id =%s", key));
				try {
					if (resultSet.next()) {
						return resultSet.getBytes(1);
					} else {
						return null;
					}
				} finally {
					resultSet.close();
				}
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}

		}

		public synchronized Map<Long, byte[]> loadAll(Collection<Long> keys) {
			final Map<Long, byte[]> result = new HashMap<>();
			for (Long key : keys) {
				result.put(key, load(key));
			}
			return result;
		}

		/**
		 * Ids are read back as int and widened to Long, and returned as a set with no order.
		 */
		public Set<Long> loadAllKeys() {
			try {
				ResultSet resultSet = connectionH2.createStatement().executeQuery("select id from " + mapTable);
				Set<Long> ids = new HashSet<>();
				try {
					while (resultSet.next()) {
						ids.add(new Long(resultSet.getInt(1)));
					}
					return ids;
				} finally {
					resultSet.close();
				}

			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}
	}
	/**
	 * Also used by both nested store classes, which reach it as a private static member of the
	 * outer class.
	 */
	private static final Logger logger = Logger.getLogger(CacheService.class.getName());
	

	/**
	 * mapName is the Hazelcast map name. maxItems is the per-node maximum size applied to that map.
	 */
	public static final class CacheClass  {
		public final String mapName;
		public final int maxItems;
		public CacheClass(String mapName, int max) {this.mapName = mapName; this.maxItems = max;}
	}
	
	/**
	 * Only CLIENT_CONNECTED and CLIENT_DISCONNECTED change clientConnected; every other state is
	 * only printed. It writes through the static instance, which the constructor sets before the
	 * listener is registered.
	 */
	protected LifecycleListener lifecycleListener = new LifecycleListener() {
		public void stateChanged (final LifecycleEvent ev) {
			if (LifecycleEvent.LifecycleState.CLIENT_CONNECTED.equals(ev.getState())) {
				CacheService.instance.clientConnected = true;
				System.out.println("HazelCast cluster connected.");
			} else if (LifecycleEvent.LifecycleState.CLIENT_DISCONNECTED.equals(ev.getState())) {
				instance.clientConnected = false;
				System.out.println("HazelCast LifecycleState.CLIENT_DISCONNECTED disconnected.");
			} else if (LifecycleEvent.LifecycleState.SHUTDOWN.equals(ev.getState())) {
				System.out.println("HazelCast LifecycleState.SHUTDOWN is shutdown.");
			} else {
				System.out.println("HazelCast cluster state: " + ev.getState().name());
			}
		}
	};

	/**
	 * Each constant is a map name and its per-node entry limit; startHazelCastCluster turns each
	 * one into a map config with that size limit and the default time to live.
	 */
	public static final CacheClass DIAGNOSTIC = new CacheClass("dx", 300);
	public static final CacheClass CODE_FACTURATION = new CacheClass("fact", 500);
	public static final CacheClass LOCAL = new CacheClass("local", 50);
	public static final CacheClass ELEMENT_CONTEXT = new CacheClass("ec", 100);
	public static final CacheClass ETABLISSEMENT = new CacheClass("etabl", 200);
	public static final CacheClass EXPLICATION = new CacheClass("expl", 300);
	public static final CacheClass SECTEUR = new CacheClass("sect", 50);

	/**
	 * Read only by startHazelCastCluster, which keys configs by map name, so the order of this
	 * array has no effect.
	 */
	public static CacheClass[] keysArr = new CacheClass[] { 
			 	DIAGNOSTIC, 
			 	CODE_FACTURATION, 
				LOCAL,
				ELEMENT_CONTEXT,
				ETABLISSEMENT, 
				EXPLICATION,
				SECTEUR
	};
	
	/**
	 * OSCAR_KEY and OFYS_KEY name two extra maps with no store and no expiry; MDADD__KEY and
	 * BILLADD__KEY name the two store-backed queues.
	 */
	public static final String OSCAR_KEY = "oscar";
	public static final String OFYS_KEY  = "ofys";
	public static final String MDADD__KEY= "mdadd";
	public static final String BILLADD__KEY= "billadd";

	/**
	 * Returns null, with a warning, until a CacheService has been constructed.
	 */
	public static CacheService getServiceInstance() {
		if (instance == null) logger.warning("... CacheReplicatedService has not been instantiated");
		return instance;
	}
	public static HazelcastInstance getInstance() {
		// An instance counts as unusable when it is missing or its toString equals the
		// inactive-client text; then the first instance from HazelcastClient's registry is taken.
		// Assigning it writes into instance, so the constructor must already have run.
		if (instance == null || instance.hazelcastInstance == null || instance.hazelcastInstance.toString().equals("HazelcastClientInstance {NOT ACTIVE}")) {
			final Collection<HazelcastInstance> allHazelcastClients = HazelcastClient.getAllHazelcastClients();
			if (allHazelcastClients != null && allHazelcastClients.size() > 0) {
				instance.hazelcastInstance = allHazelcastClients.iterator().next();
			}
			else {
				logger.info("... runHazelcastCluster... no hazelcastInstance has been configured");
				return null;
			}
		}
		return instance.hazelcastInstance;
	}
	
	/**
	 * Returns the field with no check at all, so it needs the constructor to have run.
	 */
	public static HazelcastInstance getInstanceNoException() {
		return instance.hazelcastInstance;
	}

	/**
	 * Set by each constructor call, so the latest CacheService replaces the previous one, and the
	 * public methods read this static rather than their own object.
	 */
	static CacheService instance;
	HazelcastInstance hazelcastInstance;
	/**
	 * Map name to config. Its keys decide which maps the background preload fills and which maps
	 * clearAllMap empties.
	 */
	Map<String, MapConfig> mapNCC;

	/**
	 * Per-map time to live in seconds, read from "<map>.maximumTimeToLive" properties; put uses
	 * defaultMaximumTimeToLive for maps missing here.
	 */
	private final ConcurrentHashMap<String, Integer> maximumTimeToLiveMap = new ConcurrentHashMap<String, Integer>();
	private int defaultMaximumTimeToLive;

	protected ScheduledExecutorService connectExecutor = Executors.newScheduledThreadPool(1);
	/**
	 * Gate for put, getValue, contains and clearAllMap: while false they return 0, null or false,
	 * or do nothing.
	 */
	protected boolean clientConnected = false;
	/**
	 * Path prefix of the H2 database file passed to every map and queue store.
	 */
	final String hotRestartStore = LibPlugin.MEDOFFICE_HOME+"hr_map_store";
 
	 
	public CacheService() {
		// Set before starting because startHazelCastCluster and the lifecycle listener write
		// through the static instance. Failures inside the start are caught there, so construction
		// still completes, leaving hazelcastInstance null and the cache calls inert.
		instance = this;
		startHazelCastCluster();
		
	}

	private void startHazelCastCluster() {
		try {
			final Config hcConfig = new Config();
			NetworkConfig networkConfig = new NetworkConfig();
			// One fixed port, and TCP/IP join lists only this same member, with multicast and AWS
			// discovery off, so the member joins only the address listed here.
			networkConfig.setPort(5610 );
			networkConfig.setPublicAddress("127.0.0.1:5610");
			 
			JoinConfig joinConfig = new JoinConfig();
			 
			TcpIpConfig tcpIpConfig = new TcpIpConfig();
			tcpIpConfig.addMember("127.0.0.1:5610");
			tcpIpConfig.setEnabled(true);
			joinConfig.setTcpIpConfig(tcpIpConfig);

			MulticastConfig mcConfig = new MulticastConfig();
			mcConfig.setEnabled(false);
			joinConfig.setMulticastConfig(mcConfig);

			AwsConfig asConfig = new AwsConfig();
			asConfig.setEnabled(false);
			joinConfig.setAwsConfig(asConfig);

			networkConfig.setJoin(joinConfig);
			
			GroupConfig groupConfig = new GroupConfig();
			// Members join only a cluster whose group name and password match these.
			groupConfig.setName("hazel_medo");
			groupConfig.setPassword("GROUP_PASSWORD_PLACEHOLDER");
			hcConfig.setGroupConfig(groupConfig);
			hcConfig.setNetworkConfig(networkConfig);
			hcConfig.setProperty("hazelcast.phone.home.enabled", "false");
			hcConfig.setProperty("hazelcast.slow.operation.detector.enabled", "false");
			hcConfig.setProperty("hazelcast.rest.enabled", "true");
			

			Properties config = Util.loadCacheReplicatedServiceConfig();
			// A missing configuration aborts the whole start through the outer catch.
			if (config == null)
				throw new NullPointerException("config");
			maximumTimeToLiveMap.clear();
			// parseDuration throws on a blank value, so a missing defaultMaximumTimeToLive also
			// aborts the start.
			this.defaultMaximumTimeToLive = parseDuration("defaultMaximumTimeToLive", config.getProperty("defaultMaximumTimeToLive"));
			
			
			instance.mapNCC = new HashMap<String, MapConfig>();
			MapConfig ncc;
			String key;
			// First pass: one config per built-in map, with its per-node size limit and the
			// default time to live.
			for (CacheClass ca : keysArr) {
				key = ca.mapName;
				if (instance.mapNCC.containsKey(key)) ncc = instance.mapNCC.get(key);
				else {
					
					ncc = new MapConfig();
					ncc.setName(key);
					ncc.setInMemoryFormat(InMemoryFormat.BINARY);
					ncc.setMaxSizeConfig(new MaxSizeConfig(ca.maxItems, MaxSizeConfig.MaxSizePolicy.PER_NODE));
					ncc.setTimeToLiveSeconds(this.defaultMaximumTimeToLive);
					instance.mapNCC.put(key, ncc);
				}
			}
			
	 
			// configuration keys look like "<map>.maximumTimeToLive" or "<map>/maximumTimeToLive"
			for (final Object keyO : config.keySet()) {
				// The property name is split on slash or dot: "dx.maximumTimeToLive" gives map
				// "dx" and setting "maximumTimeToLive"; "defaultMaximumTimeToLive" gives itself as
				// the map name and "NOVAL".
				final String[] confKey = ((String) keyO).split("[/.]");
				key = confKey[0];
				final String confVal = (confKey.length>1) ? confKey[1] : "NOVAL";
				
				// A built-in map reuses its first-pass config and keeps its size limit; a name
				// found only in the properties gets a new config with no size limit. Every
				// property name, "defaultMaximumTimeToLive" included, ends up with a map config
				// and a store table of that name.
				if (instance.mapNCC.containsKey(key)) ncc = instance.mapNCC.get(key);
				else {
					ncc = new MapConfig();
					ncc.setName(key);
					ncc.setInMemoryFormat(InMemoryFormat.BINARY);
					instance.mapNCC.put(key, ncc);
				}
				// Write-behind: changes reach the store after five seconds in batches of ten, and
				// coalescing writes only the latest value of each key. EAGER loads all stored keys
				// when the map is created.
				MapStoreConfig mapStoreConfig = new MapStoreConfig();
				mapStoreConfig.setEnabled(true);
				mapStoreConfig.setInitialLoadMode(MapStoreConfig.InitialLoadMode.EAGER);
				mapStoreConfig.setWriteCoalescing(true);
				mapStoreConfig.setWriteDelaySeconds(5);
				mapStoreConfig.setWriteBatchSize(10);
				mapStoreConfig.setImplementation(new MyMapStore(key, hotRestartStore));

				ncc.setMapStoreConfig(mapStoreConfig );
				// No backup copies are kept on other members.
				ncc.setBackupCount(0);
				// The override is kept in maximumTimeToLiveMap as well, because put passes a time
				// to live explicitly on every entry.
				if (confVal.equals("maximumTimeToLive")) {
					final int timeToLive = parseDuration((String) keyO, config.getProperty((String) keyO));
					
					maximumTimeToLiveMap.put(key, timeToLive);

					ncc.setTimeToLiveSeconds(timeToLive);
				} else {
					if (!key.equals("defaultMaximumTimeToLive"))
						logger.log(Level.INFO, "key is not valid. valid keys are datatype.maximumTimeToLive, defaultMaximumTimeToLive. key=" + key);
				}
			}
			
			 
			// The two fixed maps have no store and a time to live of 0, so their entries do not
			// expire. The put replaces any config built above under the same name.
			key = OSCAR_KEY;
			final MapConfig oscarConfig = new MapConfig();
			oscarConfig.setName(key);
			oscarConfig.setInMemoryFormat(InMemoryFormat.BINARY);
			oscarConfig.setBackupCount(0);
			oscarConfig.setTimeToLiveSeconds(0);
			instance.mapNCC.put(key, oscarConfig);
			
			
			key = OFYS_KEY;
			final MapConfig ofysConfig = new MapConfig();
			ofysConfig.setName(key);
			ofysConfig.setInMemoryFormat(InMemoryFormat.BINARY);
			ofysConfig.setBackupCount(0);
			ofysConfig.setTimeToLiveSeconds(0);
			instance.mapNCC.put(key, ofysConfig);
			

			hcConfig.setMapConfigs(instance.mapNCC);
			
			// Both queues persist items through MyQueueStore tables named after the queue, keep no
			// backups, and have max size 0, which Hazelcast treats as no limit.
			final  QueueConfig billQueueConfig = new QueueConfig();
			key = BILLADD__KEY;
			final ItemListenerConfig itemListenerConfig = new ItemListenerConfig();
			itemListenerConfig.setIncludeValue(true);
			final QueueStoreConfig queueStoreConfig = new QueueStoreConfig();
			queueStoreConfig.setEnabled(true);
			queueStoreConfig.setStoreImplementation(new MyQueueStore(key, hotRestartStore));
			billQueueConfig.setQueueStoreConfig(queueStoreConfig);
			billQueueConfig.setName(key).setBackupCount(0).setMaxSize(0).setStatisticsEnabled(true)
			.addItemListenerConfig(itemListenerConfig);
			hcConfig.addQueueConfig(billQueueConfig);
			
			final  QueueConfig mdQueueConfig = new QueueConfig();
			key = MDADD__KEY;
			final ItemListenerConfig itemMdListenerConfig = new ItemListenerConfig();
			itemMdListenerConfig.setIncludeValue(true);
			
			final QueueStoreConfig mdQueueStoreConfig = new QueueStoreConfig();
			mdQueueStoreConfig.setEnabled(true);
			mdQueueStoreConfig.setStoreImplementation(new MyQueueStore(key, hotRestartStore));
			mdQueueConfig.setQueueStoreConfig(mdQueueStoreConfig);
			mdQueueConfig.setName(key).setBackupCount(0).setMaxSize(0).setStatisticsEnabled(true)
			.addItemListenerConfig(itemMdListenerConfig);
			hcConfig.addQueueConfig(mdQueueConfig); 
			
			
			// The second argument is the update interval, in seconds, for statistics sent to the
			// management center.
			ManagementCenterConfig manConfig = new ManagementCenterConfig("http://127.0.0.1:8882/mancenter",1);
			manConfig.setEnabled(true);
			hcConfig.setManagementCenterConfig(manConfig);
			
			hcConfig.setProperty("hazelcast.phone.home.enabled", "false");
			
			// Added to the configuration so the listener is in place before the member starts.
			ListenerConfig listenerConfig = new ListenerConfig(instance.lifecycleListener);
			hcConfig.addListenerConfig(listenerConfig);
			
			 // Starts the member, waits two seconds, and only then publishes it and sets
			 // clientConnected, so cache calls in that window still return nothing.
			 final  HazelcastInstance hcInstance = Hazelcast.newHazelcastInstance(hcConfig);
			 Thread.sleep(2000); 
			 instance.hazelcastInstance = hcInstance;
			 instance.clientConnected = true;
			 // preload every configured map from its store in the background
			 ExecutorService executor = Executors.newSingleThreadExecutor();
			 executor.submit(new Runnable() {
				public void run() {
			 		for (final String mapName : instance.mapNCC.keySet()) {
			 			final long t0 = System.currentTimeMillis();
			 			System.out.println("Loading map " + mapName);
			 			// loadAll(true) replaces values already in memory with the ones from the
			 			// store.
			 			instance.hazelcastInstance.getMap(mapName).loadAll(true);
			 			System.out.println(" -> Done " + mapName+ " in "+ (System.currentTimeMillis()-t0)+ " msec");
			 		}
				}
			 });
		} catch (Exception e) {
			// Any failure in the start is only printed; fields set before it keep their values.
			e.printStackTrace();
		}
	}
	
	public static void shutdfownHazelCastCluster() {
		try {
			if (instance!=null && instance.hazelcastInstance != null) {
				// Takes a hot restart backup, then getCluster().shutdown() stops every member of
				// the cluster, not just this one; errors are printed.
				HotRestartService hotRestartService = instance.hazelcastInstance.getCluster().getHotRestartService();
				hotRestartService.backup();
				 
				if (instance.hazelcastInstance.getLifecycleService().isRunning()) 
					instance.hazelcastInstance.getLifecycleService().removeLifecycleListener("com.hazelcast.core.LifecycleListener");
				
				instance.hazelcastInstance.getCluster().shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The last character is the unit and the rest must be digits: "30m" gives 1800, "2h" gives
	 * 7200, "1d" gives 86400 and "45s" gives 45 seconds. "-1" is returned as -1 before any unit is
	 * read.
	 */
	private static int parseDuration(final String key, String svalue) {
		if (StringUtils.isBlank(svalue)) {
			throw new IllegalArgumentException("invalid value. value is blank for key " + key);
		}

		svalue = svalue.trim();

		if ("-1".equals(svalue)) {
			return -1;
		}

		final char unit = svalue.charAt(svalue.length() - 1);
		svalue = svalue.substring(0, svalue.length() - 1);
		// A unit with nothing before it, such as "m", fails here because the remaining text is
		// empty.
		if (!StringUtils.isNumeric(svalue) || svalue.trim().length() == 0) {
			throw new IllegalArgumentException("invalid value " + svalue + " for key " + key + ". value is not numeric.");
		}
		final long value = Long.parseLong(svalue.trim());
		if (value == -1) {
			return -1;
		}

		// Units are case sensitive, so "30M" is rejected.
		if (unit != 'd' && unit != 'h' && unit != 'm' && unit != 's') {
			throw new IllegalArgumentException("invalid unit " + unit + " for key " + key + ". unit should be either d for day, h for hour, m for minute. case sensitive");
		}

		if (unit == 'm') {// minute
			return (int) TimeUnit.MINUTES.toSeconds(value);
		} else if (unit == 'h') {// hour
			return (int) TimeUnit.HOURS.toSeconds(value);
		} else if (unit == 'd') {// day
			return (int) TimeUnit.DAYS.toSeconds(value);
		} else if (unit == 's') {
			return (int) value;
		} else {
			throw new IllegalArgumentException("invalid value " + value + " for key " + key);
		}
	}

	/**
	 * Stops only this member, unlike shutdfownHazelCastCluster, which stops the whole cluster.
	 */
	public void dispose() {
		if (connectExecutor != null && !connectExecutor.isShutdown())
			connectExecutor.shutdownNow();
		hazelcastInstance.shutdown();
	}

	/**
	 * A null value makes put remove the entry, so clearing is a removal under the key's hash;
	 * while not connected it does nothing.
	 */
	public void clear(final CacheClass dataType, final Object key) {
		put(dataType, key, null);
	}

	public void clearAllMap() {
		// Only the maps named in mapNCC are cleared; the two queues are left as they are.
		if (instance.clientConnected && instance.hazelcastInstance != null && !instance.hazelcastInstance.toString().equals("HazelcastClientInstance {NOT ACTIVE}")) {
			for (final String mapName : instance.mapNCC.keySet()) {
				final IMap<Object, Object> map = hazelcastInstance.getMap(mapName);
				map.clear();
			}
		}
	}

	/**
	 * Entries are keyed by key.hashCode(), so two keys with the same hash share one slot: the
	 * later put replaces the earlier entry, and getValue and contains answer only for the key
	 * stored with it. Returns that hash, or 0 when removing or when no instance is usable. The
	 * null checks apply only while connected.
	 */
	public int put(final CacheClass dataType, final Object key, final Object value) {
		// While not connected the arguments are not checked and 0 is returned.
		if (instance.clientConnected && instance.hazelcastInstance != null && !instance.hazelcastInstance.toString().equals("HazelcastClientInstance {NOT ACTIVE}")) {
			if (key == null) {
				throw new NullPointerException("key");
			}
			if (dataType == null) {
				throw new NullPointerException("dataType");
			}
			if (value == null) {
				// Removal uses only the hash and never checks the stored key, so it also drops an
				// entry put under another key with the same hash.
				final int k = key.hashCode();
				final String mapName = dataType.mapName;
				IMap<Object, Object> map = null;
				
				try {
					map = hazelcastInstance.getMap(mapName);

				} catch (Exception e) {
					logger.log(Level.WARNING, "N'a pu créer un NearCache pour "+mapName,  e.getMessage());
					
				}
				if (map != null) {
					map.remove(k);
				}

				return 0;
			}

			// Example: with no "dx.maximumTimeToLive" property, a put into DIAGNOSTIC logs a
			// warning and uses defaultMaximumTimeToLive.
			Integer maximumTimeToLive = maximumTimeToLiveMap.get(dataType.mapName);

			if (maximumTimeToLive == null) {
				logger.warning("maximumTimeToLive is not configured for data type " + dataType.mapName + ". using default value " + defaultMaximumTimeToLive);
				maximumTimeToLive = new Integer(defaultMaximumTimeToLive);
			}

			return put(dataType, key, value, maximumTimeToLive.intValue(), TimeUnit.SECONDS);
		} else {
			return 0;
		}
	}

	/**
	 * Needs a connected instance and non-null arguments, which the public put has already checked.
	 */
	private int put(final CacheClass dataType, final Object key, final Object value, final int maximumTimeToLive, final TimeUnit timeUnit) {
		final int k = key.hashCode();
		final String mapName = dataType.mapName;
		IMap<Object, Object> map = null;

		try {
			map = hazelcastInstance.getMap(mapName);
			if (map == null)
				return 0;
			// The key and the value are stored together as LZMA-compressed serialized bytes, so
			// getValue can tell this key from another one with the same hash.
			final byte[] serialized = LZMASerialiser.serialize(new Object[] { key, value });
			// The entry expires after maximumTimeToLive in timeUnit, which overrides the map's own
			// time to live.
			map.put(k, serialized, maximumTimeToLive, timeUnit);
		} catch (OperationTimeoutException e) {
			
			 logger.log(Level.SEVERE, "Time out on connect to member", e);

		}catch (Exception e) {
			logger.log(Level.WARNING, "N'a pu cr\ufffder une cache pour "+mapName,  e.getMessage());
			
		}
		// The hash is returned even when the put failed and was only logged.
		return k;
	}

	public boolean contains(final CacheClass dataType, final Object key) {
		if (instance.clientConnected && instance.hazelcastInstance != null && !instance.hazelcastInstance.toString().equals("HazelcastClientInstance {NOT ACTIVE}")) {
			if (dataType == null) {
				throw new NullPointerException("dataType");
			}
			if (key == null) {
				throw new NullPointerException("key");
			}
			// put never stores a null value, so a non-null result means an entry exists whose
			// stored key equals this key; any error inside getValue yields null and so false.
			final Object data = getValue(dataType, key, true);

			if (data != null)
				return true;
			else
				return false;
		} else
			return false;
	}

	public Object getValue(final CacheClass dataType, final Object key, final boolean doDeserialize) {
		if (instance.clientConnected && instance.hazelcastInstance != null && !instance.hazelcastInstance.toString().equals("HazelcastClientInstance {NOT ACTIVE}")) {
			if (dataType == null) {
				throw new NullPointerException("dataType");
			}
			if (key == null) {
				throw new NullPointerException("key");
			}

			try {
				final String mapName = dataType.mapName;
				final IMap<Object, Object> map = instance.hazelcastInstance.getMap(mapName);
				if (map == null) {
					System.out.println("CacheReplicatedService Map " + mapName + " est null");
					return null;
				}
				final int hashCode = key.hashCode();

				// The lookup uses only the hash; when the entry is not in memory, the map's store
				// is asked to load it.
				final byte[] data = (byte[]) map.get(hashCode);
				if (data == null) {
					return null;
				}
				// An entry put under another key with the same hash is not this key's value.
				final Object[] entry = (Object[]) LZMASerialiser.deserialize(data);
				if (!key.equals(entry[0])) {
					return null;
				}
				// With doDeserialize false, returns the value's compressed serialized bytes.
				return doDeserialize ? entry[1] : LZMASerialiser.serialize(entry[1]);

			} catch (Exception  e) {
				// Any failure, including a corrupt entry, is logged at INFO and read as a miss.
				logger.log(Level.INFO, "getValue "+dataType.mapName + ", "+ ((e.getCause ()== null) ? "cause null" : e.getCause().getMessage()));
					
				return null;
			}
		} else
			return null;
	}

	
}

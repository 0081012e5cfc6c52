/*
 * A process-wide cache of string-keyed lookup results, kept as one instance that is written to and
 * read back from a .bin file through Java serialization. The static getInstance() loads that file
 * on first use and drops it for a fresh, empty instance when the validDate it was saved with no
 * longer matches valid_list_version in the validation database. Callers fill and read the maps
 * through the protected getters, and saveInstance() writes the current state back to disk so the
 * next run can reuse it.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.SerializationUtils;
import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.valid.Actari;
import ca.ralvivio.dossier.hibernate.valid.Acvisi;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ValidList implements Serializable  {
	private static final long serialVersionUID = 1883506371629314863L;

	/**
	 * Orders entries by their type string only. A null type in the first argument throws
	 * NullPointerException. It implements Serializable because the instance held in
	 * compHonoraireEtType is serialized along with the enclosing object, and a non-serializable
	 * field would make saveInstance fail.
	 */
	public static class ComparatorHonoraireType implements Comparator<HonoraireEtType>, Serializable {
		private static final long serialVersionUID = 1L;

		public int compare(HonoraireEtType o1, HonoraireEtType o2) {
			return o1.type.compareTo(o2.type);
		}
	};
	/**
	 * Each map below is an empty cache that nothing in this class fills; its entries are written
	 * by code using the getters and persist across runs through serialization until the version
	 * check discards the whole instance.
	 */
	private final Map<String, Boolean> mapCodeExistMedLieu = new HashMap<String, Boolean>();
	private final Map<String, Boolean> mapCodeValidForDate = new HashMap<String, Boolean>();
	private final Map<String, List<Actari>> mapFromMultiplRmx = new HashMap<String, List<Actari>>();
	private final Map<String, List<HonoraireEtType>> mapHonEtType = new HashMap<String, List<HonoraireEtType>>();
	private final Comparator<HonoraireEtType> compHonoraireEtType = new ComparatorHonoraireType();
	private final Map<String, Boolean> mapIsModPossible = new HashMap<String, Boolean>();
	private final Map<String, Boolean> mapIsThisModPossible = new HashMap<String, Boolean>();
	private final Map<String, String[]> mapRolesPossibles = new HashMap<String, String[]>();
	private final Map<String, Boolean> mapIsThisRolePossible = new HashMap<String, Boolean>();
	private final Map<String, Boolean> mapIsCodeCsst = new HashMap<String, Boolean>();
	private final Map<String, Boolean> mapIsUnitPossible = new HashMap<String, Boolean>();
	private final Map<String, Boolean> mapIsUnitPossibleCode = new HashMap<String, Boolean>();
	private final Map<String, Boolean> mapIsCodeVisite = new HashMap<String, Boolean>();
	private final Map<String, Acvisi> mapGetByCode = new HashMap<String, Acvisi>();
	private final Map<String, Boolean> mapCodeABSD = new HashMap<String, Boolean>();
	private final Map<String, Boolean> mapCodeNonSousmis = new HashMap<String, Boolean>();
	private final Map<String, Boolean> mapCodeDomicile = new HashMap<String, Boolean>();
	private final Map<String, Double> mapCodeNonSoumisEtablsSpec = new HashMap<String, Double>();
	private final Map<String, Object[]> mapRenseignementCompl = new HashMap<String, Object[]>();
	private final Map<String, Integer> mapCodeConsultation = new HashMap<String, Integer>();
	private final Map<String, Boolean> mapIsCodeQuotePart = new HashMap<String, Boolean>();
	private final Map<String, Boolean> mapIsValidForThisLieu = new HashMap<String, Boolean>();
	private final Map<String, Boolean> mapIsCodeFinDeSemaine = new HashMap<String, Boolean>();
	private final Map<String, Integer> mapMaxUnit = new HashMap<String, Integer>();
	private final Map<String, Double> mapGetHonoraireMax = new HashMap<String, Double>();
	private final Map<String, Double> mapHonoraireMax = new HashMap<String, Double>();
	private final Map<String, Boolean> map2FirstUnitIsBase = new HashMap<String, Boolean>();
	private final Map<String, String[]> mapCodeEnfant = new HashMap<String, String[]>();
	private final Map<String, CodeCountMax> mapCodeMax = new HashMap<String, CodeCountMax>();

	/**
	 * Immutable value pairing a type with an amount and the debut/fin strings given at
	 * construction; lists of these are cached in mapHonEtType and sorted with
	 * ComparatorHonoraireType.
	 */
	public static class HonoraireEtType implements Serializable {
		private static final long serialVersionUID = 6067412896354315909L;
		public final String type;
		public final Double val;
		public final String debut;
		public final String fin;

		public HonoraireEtType(String type, Double val, String debut, String fin) {
			this.type = type;
			this.val = val;
			this.debut = debut;
			this.fin = fin;
		}
	}
	/**
	 * Static, so it is not part of the serialized form; it only points at the live cache.
	 */
	private static ValidList instance;


	/**
	 * The valid_list_version this cache was built against, or -1 if that lookup failed;
	 * getInstance() compares it with the database value to decide whether the saved caches can be
	 * reused.
	 */
	private final Long validDate;
	/**
	 * Replaces the shared instance with empty caches stamped with the given version, without
	 * reading the file or querying the database; despite the name it returns nothing.
	 */
	public static void getInstance(Long validDate) {
		instance=new ValidList(validDate);
	}

	public static ValidList getInstance() {
		// Loading happens once; later calls return the same object until getInstance(Long)
		// replaces it.
		if (instance==null) {
			String serFile = getSerFileName();
			try {
				if (new File(serFile).exists()) {
					instance=(ValidList) SerializationUtils.deserialize(new FileInputStream(serFile));
				}
			} catch (FileNotFoundException e) {
				// A file that existed but could not be opened is removed so the next start does
				// not retry it.
				new File(serFile).delete();
				e.printStackTrace();
			}
			long version=getValidListVersion();
			// Example: a file saved with validDate 41 while the database now reports 42 is
			// discarded for a new empty instance stamped 42. If the database cannot be read,
			// version is -1, so any saved instance not stamped -1 is also discarded.
			if (instance==null || instance.validDate.longValue()!=version)
				instance=new ValidList(new Long(version));
		}
		return instance;
	}
	private ValidList(Long validDate) {
		this.validDate=validDate;
	}
	/**
	 * The old file is deleted before writing, so when instance is null the call leaves no file at
	 * all. Errors are printed, not rethrown, so callers cannot tell whether the save succeeded.
	 */
	public static void saveInstance() {
		String serFile=getSerFileName();
		try {
			if (new File(serFile).exists()) {
				new File(serFile).delete();
			} 
			if (instance!=null)
				SerializationUtils.serialize(instance,new FileOutputStream(serFile));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String getSerFileName() {
		String file="lstValid_"+StringUtils.substringBefore(ConnectionFactory.getValiddataConnectionString(), ";").replace(":", "").replace ("/", "").replace("\\", "").replace(".", "");
		return LibPlugin.MEDOFFICE_HOME+"/"+file+".bin";
	}

	public static long getValidListVersion() {
		// Stays -1 when there is no connection, the query returns no row, or an SQLException
		// occurs.
		long version_valid=-1;
		try {
			Connection conn = ConnectionFactory.getConnectionValiddata(false);
			if (conn!=null) {
				Statement statement = conn.createStatement();
				ResultSet result = statement.executeQuery("select valid_list_version from preferences.global_preferences");
				// Only the first column of the first row is read; any further rows are ignored.
				if (result.next()) {
					version_valid=result.getLong(1);
				} else {
					LibPlugin.log("getValidListVersion Erreur",new Exception());
				}
				statement.close();
				result.close();
			}

		} catch (SQLException e) {
			LibPlugin.log("Erreur", e);
		}
		return version_valid;
	}
	/**
	 * Returns true only if the update changed at least one row; an SQLException is logged and
	 * gives false. The version number is concatenated straight into the statement text.
	 */
	public static boolean setValidListVersion(long version) {
		boolean ok=false;
		try {
			Statement statement = ConnectionFactory.getConnectionValiddata(false).createStatement();
			ok = statement.executeUpdate("update preferences.global_preferences set valid_list_version ="+version) > 0;
			statement.close();
		} catch (SQLException e) {
			LibPlugin.log("Erreur", e);
		}
		return ok;
	}

	/**
	 * These getters return the live maps themselves, not copies, so whatever callers put into them
	 * becomes part of the state that saveInstance() writes.
	 */
	protected final Map<String, Boolean> getMapCodeExistMedLieu() {
		return mapCodeExistMedLieu;
	}

	protected final Map<String, Boolean> getMapCodeValidForDate() {
		return mapCodeValidForDate;
	}

	protected final Map<String, List<Actari>> getMapFromMultiplRmx() {
		return mapFromMultiplRmx;
	}

	protected final Map<String, List<HonoraireEtType>> getMapHonEtType() {
		return mapHonEtType;
	}

	protected final Comparator<HonoraireEtType> getCompHonoraireEtType() {
		return compHonoraireEtType;
	}

	protected final Map<String, Boolean> getMapIsModPossible() {
		return mapIsModPossible;
	}

	protected final Map<String, Boolean> getMapIsThisModPossible() {
		return mapIsThisModPossible;
	}

	protected final Map<String, String[]> getMapRolesPossibles() {
		return mapRolesPossibles;
	}

	protected final Map<String, Boolean> getMapIsThisRolePossible() {
		return mapIsThisRolePossible;
	}

	protected final Map<String, Boolean> getMapIsCodeCsst() {
		return mapIsCodeCsst;
	}

	protected final Map<String, Boolean> getMapIsUnitPossible() {
		return mapIsUnitPossible;
	}

	protected final Map<String, Boolean> getMapIsUnitPossibleCode() {
		return mapIsUnitPossibleCode;
	}

	protected final Map<String, Boolean> getMapIsCodeVisite() {
		return mapIsCodeVisite;
	}

	protected final Map<String, Acvisi> getMapGetByCode() {
		return mapGetByCode;
	}

	protected final Map<String, Boolean> getMapCodeABSD() {
		return mapCodeABSD;
	}

	protected final Map<String, Boolean> getMapCodeNonSousmis() {
		return mapCodeNonSousmis;
	}

	protected final Map<String, Boolean> getMapCodeDomicile() {
		return mapCodeDomicile;
	}

	protected final Map<String, Double> getMapCodeNonSoumisEtablsSpec() {
		return mapCodeNonSoumisEtablsSpec;
	}

	protected final Map<String, Object[]> getMapRenseignementCompl() {
		return mapRenseignementCompl;
	}

	protected final Map<String, Integer> getMapCodeConsultation() {
		return mapCodeConsultation;
	}

	protected final Map<String, Boolean> getMapIsCodeQuotePart() {
		return mapIsCodeQuotePart;
	}

	protected final Map<String, Boolean> getMapIsValidForThisLieu() {
		return mapIsValidForThisLieu;
	}

	protected final Map<String, Boolean> getMapIsCodeFinDeSemaine() {
		return mapIsCodeFinDeSemaine;
	}

	protected final Map<String, Integer> getMapMaxUnit() {
		return mapMaxUnit;
	}

	protected final Map<String, Double> getMapGetHonoraireMax() {
		return mapGetHonoraireMax;
	}

	protected final Map<String, Double> getMapHonoraireMax() {
		return mapHonoraireMax;
	}

	protected final Map<String, String[]> getMapCodeEnfant() {
		return mapCodeEnfant;
	}

	protected final Map<String, Boolean> getMap2FirstUnitIsBase() {
		return map2FirstUnitIsBase;
	}

	/**
	 * Like the other getters, exposes the live map; its CodeCountMax values must also be
	 * serializable for saveInstance() to succeed once it holds entries.
	 */
	protected final Map<String, CodeCountMax> getMapCodeMax() {
		return mapCodeMax;
	}
}

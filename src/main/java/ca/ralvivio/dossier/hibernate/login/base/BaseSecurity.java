/*
 * Holds one record of connection details: a required group made up of MAC address, last-used
 * value, acceptConnection value, user name and time zone, plus optional host readings such as disk
 * space, memory, CPU figures, OS and Java versions and several free-text blocks. The
 * required-fields constructor fills only the first group through the setters, then calls
 * initialize; the host readings keep their defaults until their own setters run. Identity follows
 * the Integer id alone: equals compares ids, and hashCode caches a value built from the class name
 * and id, which setId invalidates.
 */
package ca.ralvivio.dossier.hibernate.login.base;

import ca.ralvivio.dossier.hibernate.login.Security;

import java.io.Serializable;

/**
 * This class have information about the security for client login.
 */
public abstract class BaseSecurity implements Serializable {
	/**
	 * Fixed serialization version, so a recompiled class still reads earlier serialized instances
	 * as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * REF names the entity and each PROP_ constant is a property name string; the last fifteen
	 * cover the host readings that no constructor sets.
	 */
	public static String REF = "Security";
	public static String PROP_MAC_ADDRESS = "macAddress";
	public static String PROP_LAST_DATE_USED = "lastDateUsed";
	public static String PROP_ACCEPT_CONNECTION = "acceptConnection";
	public static String PROP_USER_NAME = "userName";
	public static String PROP_LOCAL_TIME_ZONE = "localTimeZone";
	public static String PROP_TOTAL_SPACE = "totalSpace";
	public static String PROP_FREE_SPACE = "freeSpace";
	public static String PROP_RAM = "ram";
	public static String PROP_CPU_AVAIL = "cupAvail";
	public static String PROP_CPU_MHZ = "cupMhz";
	public static String PROP_OS_NAME = "osName";
	public static String PROP_OS_VERSION = "osVersion";
	public static String PROP_JAVA_VERSION = "javaVersion";
	public static String PROP_DF = "df";
	public static String PROP_PENV = "penv";
	public static String PROP_PS = "ps";
	public static String PROP_NETINFO = "netinfo";
	public static String PROP_IFCONFIG = "ifconfig";
	public static String PROP_FREE = "free";
	public static String PROP_CPUINFO = "cpuinfo";

	// constructors
	public BaseSecurity () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseSecurity (java.lang.Integer id) {
		// Only the id is set here; every other reference field stays null and the host readings
		// keep their declared defaults.
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseSecurity (
		java.lang.Integer id,
		java.lang.String macAddress,
		java.lang.Long lastDateUsed,
		java.lang.Integer acceptConnection,
		java.lang.String userName,
		java.lang.String localTimeZone) {

		// Setters run before initialize so that an override already sees these values; the host
		// readings are not parameters and stay at -1 or the empty string.
		this.setId(id);
		this.setMacAddress(macAddress);
		this.setLastDateUsed(lastDateUsed);
		this.setAcceptConnection(acceptConnection);
		this.setUserName(userName);
		this.setLocalTimeZone(localTimeZone);
		initialize();
	}

	/**
	 * Empty hook called last by every constructor, available for subclass setup.
	 */
	protected void initialize () {}



	/**
	 * Cached hash, with Integer.MIN_VALUE as the not-computed marker; cleared only by setId.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.String macAddress;
	private java.lang.Long lastDateUsed;
	private java.lang.Integer acceptConnection;
	private java.lang.String userName;
	private java.lang.String localTimeZone;
	/**
	 * Each int reading defaults to -1, which tells an unset reading apart from a recorded 0.
	 */
	private int totalSpace=-1;
	private int freeSpace=-1;
	private int ram =-1;
	private int cpuAvail=-1;
	private int cpuMhz=-1;
	/**
	 * Text readings default to the empty string, so their getters return non-null unless a setter
	 * stores null.
	 */
	private String osName="";
	private String osVersion = "";
	private String javaVersion = "";
	private String df  = "";
	private  String penv  = "";
	private String ps = "";
	private String netinfo   = "";
	private String ifconfig   = "";
	private String free   = "";
	private String cpuinfo   = "";
	
	
	/**
	 * The host-reading accessors are final and cannot be overridden, unlike the accessors for the
	 * id and the required fields.
	 */
	public final int getTotalSpace() {
		return totalSpace;
	}
	
	public final void setTotalSpace(int totalSpace) {
		this.totalSpace = totalSpace;
	}
	public final int getFreeSpace() {
		return freeSpace;
	}
	public final void setFreeSpace(int freeSpace) {
		this.freeSpace = freeSpace;
	}
	public final int getRam() {
		return ram;
	}
	public final void setRam(int ram) {
		this.ram = ram;
	}
	public final int getCpuAvail() {
		return cpuAvail;
	}
	public final void setCpuAvail(int cpuAvail) {
		this.cpuAvail = cpuAvail;
	}
	public final int getCpuMhz() {
		return cpuMhz;
	}
	public final void setCpuMhz(int cpuMhz) {
		this.cpuMhz = cpuMhz;
	}
	public final String getOsName() {
		return osName;
	}
	public final void setOsName(String osName) {
		this.osName = osName;
	}
	public final String getOsVersion() {
		return osVersion;
	}
	public final void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}
	public final String getJavaVersion() {
		return javaVersion;
	}
	public final void setJavaVersion(String javaVersion) {
		this.javaVersion = javaVersion;
	}
	public final String getDf() {
		return df;
	}
	public final void setDf(String df) {
		this.df = df;
	}
	public final String getPenv() {
		return penv;
	}
	public final void setPenv(String penv) {
		this.penv = penv;
	}
	public final String getPs() {
		return ps;
	}
	public final void setPs(String ps) {
		this.ps = ps;
	}
	public final String getNetinfo() {
		return netinfo;
	}
	public final void setNetinfo(String netinfo) {
		this.netinfo = netinfo;
	}
	public final String getIfconfig() {
		return ifconfig;
	}
	public final void setIfconfig(String ifconfig) {
		this.ifconfig = ifconfig;
	}
	public final String getFree() {
		return free;
	}
	public final void setFree(String free) {
		this.free = free;
	}
	public final String getCpuinfo() {
		return cpuinfo;
	}
	public final void setCpuinfo(String cpuinfo) {
		this.cpuinfo = cpuinfo;
	}
	/**
	 * Return the unique identifier of this class
	 */
	public java.lang.Integer getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (java.lang.Integer id) {
		this.id = id;
		// Clearing the cache makes the next hashCode recompute from the new id; an instance
		// already stored in a hash-based collection under the old hash will not be found there
		// after the change.
		this.hashCode = Integer.MIN_VALUE;
	}


	public java.lang.String getMacAddress () {
		return macAddress;
	}

	public void setMacAddress (java.lang.String macAddress) {
		this.macAddress = macAddress;
	}



	public java.lang.Long getLastDateUsed () {
		return lastDateUsed;
	}

	public void setLastDateUsed (java.lang.Long lastDateUsed) {
		this.lastDateUsed = lastDateUsed;
	}



	public java.lang.Integer getAcceptConnection () {
		return acceptConnection;
	}

	public void setAcceptConnection (java.lang.Integer acceptConnection) {
		this.acceptConnection = acceptConnection;
	}



	public java.lang.String getUserName () {
		return userName;
	}

	public void setUserName (java.lang.String userName) {
		this.userName = userName;
	}



	public java.lang.String getLocalTimeZone () {
		return localTimeZone;
	}

	public void setLocalTimeZone (java.lang.String localTimeZone) {
		this.localTimeZone = localTimeZone;
	}





	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Only instances of the concrete Security type can match; any other object, including
		// null, gives false.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.login.Security)) return false;
		else {
			ca.ralvivio.dossier.hibernate.login.Security security = (ca.ralvivio.dossier.hibernate.login.Security) obj;
			// A missing id on either side gives false, so unsaved records never compare equal;
			// otherwise the Integer ids decide.
			if (null == this.getId() || null == security.getId()) return false;
			else return (this.getId().equals(security.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id, Object's identity hash is returned uncached, so the value changes once
			// an id is assigned.
			if (null == this.getId()) return super.hashCode();
			else {
				// Combines the runtime class name with the id's hash, e.g. id 7 yields the class
				// name plus ":7", and stores the string's hash for later calls.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	/**
	 * Keeps Object's form of class name and hex identity hash, so none of the recorded fields
	 * appear in the output.
	 */
	public String toString () {
		return super.toString();
	}


}

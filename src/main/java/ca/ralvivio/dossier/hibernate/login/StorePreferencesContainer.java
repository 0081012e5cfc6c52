/*
 * Loads a fixed set of Eclipse plugin preferences into an in-memory Hashtable when the object is
 * constructed. Callers read and change them through typed getters and setters, and save writes
 * every entry back to the plugin's preference store under the same keys. The constructor fills
 * each key that a getter reads, so getters are meant to be called only after construction. update
 * and updateOrder both end in save, delete does nothing, and valid clears the error text and
 * returns true. A modified status is kept apart from the preferences and is combined through
 * StatusList.
 */
package ca.ralvivio.dossier.hibernate.login;

import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Hashtable;

import org.eclipse.jface.preference.IPreferenceStore;

public class StorePreferencesContainer {
	/**
	 * Raw map keyed by the preference-store key strings. Values are Boolean, String or Integer
	 * depending on the key, and each getter casts to the type its setter stored, so a wrong type
	 * only fails at the cast.
	 */
	private final Hashtable storePreferences = new Hashtable();
	/**
	 * Error text. valid resets it to an empty string and getErrors returns it.
	 */
	private String szErrors = "";
	/**
	 * Change status kept outside the preference map. It starts at 0 and changes only through
	 * setModifiedStatus.
	 */
	private int modifiedStatus = 0;

	/**
	 * Fills every map key from the store. The getters unbox with casts, so a key missing from the
	 * map would make them throw NullPointerException. The call order does not matter because each
	 * setter writes its own key.
	 */
	public StorePreferencesContainer() {
		IPreferenceStore prefs = LibPlugin.getDefault().getPreferenceStore();

		this.setAutoUpdate(prefs.getBoolean("autoUpdate"));
		this.setUseLocalSite(prefs.getBoolean("uselocalsite"));
		this.setLocalSiteURL(prefs.getString("localsiteurl"));
		this.setUseLocalSiteValid(prefs.getBoolean("uselocalsitevalid"));
		this.setLocalFont(prefs.getString("localFont"));
		this.setUseLprMac(prefs.getBoolean("useLprMac"));
		this.setUseDns(prefs.getBoolean("useDns"));
		this.setConnectionAlwaysActive(prefs.getBoolean("autoConnectInternet"));
		this.setStopFieldNamExp(prefs.getBoolean("tabExpNam"));
		this.setQuickFillNam(prefs.getBoolean("quickFillNam"));
		this.setQuickFillNamArch(prefs.getBoolean("quickFillNamArch"));
		this.setCheckPlafonnementActivity(prefs
				.getBoolean("checkPlafActivite"));
		this.setGetLastDxPatient(prefs.getBoolean("autoGetDx"));
		this.setOpenListDx(prefs.getBoolean("autoOpenDx"));
		this.setNoStopDateDP(prefs.getBoolean("nostopdatea1"));
		this.setOpenNamParent(prefs.getBoolean("openNanMere"));
		this.setGetPatientInfoWhenNam(prefs.getBoolean("patientavecdossier"));
		this.setAddUnknownPatient(prefs.getBoolean("addPtInconnu"));
		this.setListCodeValid(prefs.getBoolean("allactari"));
		this.setListSpeciality(prefs.getBoolean("allspec"));
		this.setListDx(prefs.getBoolean("alldx"));
		this.setListForfaitUrgence(prefs.getBoolean("allforfoblig"));

		// The last four entries are a String path and three ints read with getInt, so their
		// getters cast to String and Integer rather than Boolean.
		this.setBackupPath(prefs.getString("backupPath"));
		this.setBackup(prefs.getInt("backup"));
		this.setRollForward(prefs.getInt("backupServer"));
		this.setJrsToKeepBackup(prefs.getInt("nbjrskeepbackup"));
	}

	/**
	 * Writes each map entry back under the key it was loaded from, using the setValue overload
	 * (boolean, String or int) that matches the getter's return type.
	 */
	public void save() {
		IPreferenceStore prefs = LibPlugin.getDefault().getPreferenceStore();

		prefs.setValue("autoUpdate", this.getAutoUpdate());
		prefs.setValue("uselocalsite", this.getUseLocalSite());
		prefs.setValue("localsiteurl", this.getLocalSiteURL());
		prefs.setValue("uselocalsitevalid", this.getUseLocalSiteValid());
		prefs.setValue("localFont", this.getLocalFont());
		prefs.setValue("useLprMac", this.getUseLprMac());
		prefs.setValue("useDns", this.getUseDns());
		prefs
				.setValue("autoConnectInternet", this
						.getConnectionAlwaysActive());
		prefs.setValue("tabExpNam", this.getStopFieldNamExp());
		prefs.setValue("quickFillNam", this.getQuickFillNam());
		prefs.setValue("quickFillNamArch", this.getQuickFillNamArch());
		prefs.setValue("checkPlafActivite", this.getCheckPlafonnementActivity());
		prefs.setValue("autoGetDx", this.getGetLastDxPatient());
		prefs.setValue("autoOpenDx", this.getOpenListDx());
		prefs.setValue("nostopdatea1", this.getNoStopDateDP());
		prefs.setValue("openNanMere", this.getOpenNamParent());
		prefs.setValue("patientavecdossier", this.getGetPatientInfoWhenNam());
		prefs.setValue("addPtInconnu", this.getAddUnknownPatient());
		prefs.setValue("allactari", this.getListCodeValid());
		prefs.setValue("allspec", this.getListSpeciality());
		prefs.setValue("alldx", this.getListDx());
		prefs.setValue("allforfoblig", this.getListForfaitUrgence());
		prefs.setValue("backupPath", this.getBackupPath());
		prefs.setValue("backup", this.getBackup());
		prefs.setValue("backupServer", this.getRollForward());
		prefs.setValue("nbjrskeepbackup", this.getJrsToKeepBackup());
	}

	/**
	 * Delegates to save. updateOrder calls this method in turn, so both paths run the same write.
	 */
	public void update() {
		this.save();
	}

	public void updateOrder() {
		this.update();
	}

	public void delete() {

	}

	/**
	 * Checks no field and always accepts, so getErrors returns an empty string after any call.
	 */
	public boolean valid() {
		this.szErrors = new String();
		return true;
	}

	public int getModifiedStatus() {
		return this.modifiedStatus;
	}

	/**
	 * Does not store the argument directly. It combines the current status with the new one
	 * through StatusList.modifyStatus and keeps the result.
	 */
	public void setModifiedStatus(final int modifiedStatus) {
		this.modifiedStatus = StatusList.modifyStatus(this
				.getModifiedStatus(), modifiedStatus);
	}

	public boolean getAutoUpdate() {
		return ((Boolean) this.storePreferences.get("autoUpdate"))
				.booleanValue();
	}

	public void setAutoUpdate(boolean autoUpdate) {
		this.storePreferences.put("autoUpdate", new Boolean(autoUpdate));
	}

	public boolean getUseLocalSite() {
		return ((Boolean) this.storePreferences.get("uselocalsite"))
				.booleanValue();
	}

	public void setUseLocalSite(boolean useLocalSite) {
		this.storePreferences.put("uselocalsite", new Boolean(useLocalSite));
	}

	/**
	 * Calls toString instead of casting. If setLocalSiteURL was given null, the lookup yields null
	 * and this call throws NullPointerException.
	 */
	public String getLocalSiteURL() {
		return this.storePreferences.get("localsiteurl").toString();
	}

	public void setLocalSiteURL(String localSiteURL) {
		this.storePreferences.put("localsiteurl", localSiteURL);
	}

	public boolean getUseLocalSiteValid() {
		return ((Boolean) this.storePreferences.get("uselocalsitevalid"))
				.booleanValue();
	}

	public void setLocalFont(String fontName) {
		this.storePreferences.put("localFont", fontName);
	}

	/**
	 * Uses the same toString lookup as getLocalSiteURL, so a null font name set through
	 * setLocalFont makes this call throw.
	 */
	public String getLocalFont() {
		return this.storePreferences.get("localFont").toString();
	}

	public boolean getUseLprMac() {
		return ((Boolean) this.storePreferences.get("useLprMac"))
				.booleanValue();
	}

	public void setUseLprMac(boolean useLprMac) {
		this.storePreferences.put("useLprMac", new Boolean(useLprMac));
	}

	public boolean getUseDns() {
		return ((Boolean) this.storePreferences.get("useDns")).booleanValue();
	}

	public void setUseDns(boolean b) {
		this.storePreferences.put("useDns", new Boolean(b));
	}

	/**
	 * This setter sits apart from its getter. It writes the "uselocalsitevalid" key, which the
	 * constructor loads and save writes back.
	 */
	public void setUseLocalSiteValid(boolean useLocalSiteValid) {
		this.storePreferences.put("uselocalsitevalid", new Boolean(
				useLocalSiteValid));
	}

	/**
	 * The value lives under the "autoConnectInternet" key, which differs from the method name.
	 * save writes it back under that same key.
	 */
	public boolean getConnectionAlwaysActive() {
		return ((Boolean) this.storePreferences.get("autoConnectInternet"))
				.booleanValue();
	}

	public void setConnectionAlwaysActive(boolean connectionAlwaysActive) {
		this.storePreferences.put("autoConnectInternet", new Boolean(
				connectionAlwaysActive));
	}

	/**
	 * Stored under the "tabExpNam" key, which both the constructor and save use.
	 */
	public boolean getStopFieldNamExp() {
		return ((Boolean) this.storePreferences.get("tabExpNam"))
				.booleanValue();
	}

	public void setStopFieldNamExp(boolean stopFieldNamExp) {
		this.storePreferences.put("tabExpNam", new Boolean(stopFieldNamExp));
	}

	public boolean getQuickFillNam() {
		return ((Boolean) this.storePreferences.get("quickFillNam"))
				.booleanValue();
	}

	public void setQuickFillNam(boolean quickfillnam) {
		this.storePreferences.put("quickFillNam", new Boolean(quickfillnam));
	}

	public boolean getQuickFillNamArch() {
		return ((Boolean) this.storePreferences.get("quickFillNamArch"))
				.booleanValue();
	}

	public void setQuickFillNamArch(boolean quickfillnam) {
		this.storePreferences.put("quickFillNamArch", new Boolean(quickfillnam));
	}

	public boolean getCheckPlafonnementActivity() {
		return ((Boolean) this.storePreferences.get("checkPlafActivite"))
				.booleanValue();
	}

	public void setCheckPlafonnementActivity(
			boolean checkPlafonnementActivity) {
		this.storePreferences.put("checkPlafActivite", new Boolean(
				checkPlafonnementActivity));
	}

	public boolean getGetLastDxPatient() {
		return ((Boolean) this.storePreferences.get("autoGetDx"))
				.booleanValue();
	}

	public void setGetLastDxPatient(boolean getLastDxPatient) {
		this.storePreferences.put("autoGetDx", new Boolean(getLastDxPatient));
	}

	public boolean getOpenListDx() {
		return ((Boolean) this.storePreferences.get("autoOpenDx"))
				.booleanValue();
	}

	public void setOpenListDx(boolean openListDx) {
		this.storePreferences.put("autoOpenDx", new Boolean(openListDx));
	}

	public boolean getNoStopDateDP() {
		return ((Boolean) this.storePreferences.get("nostopdatea1"))
				.booleanValue();
	}

	/**
	 * The parameter is named stopDateDP but is stored unchanged under "nostopdatea1", with no
	 * inversion. Passing true here makes getNoStopDateDP return true.
	 */
	public void setNoStopDateDP(boolean stopDateDP) {
		this.storePreferences.put("nostopdatea1", new Boolean(stopDateDP));
	}

	public boolean getOpenNamParent() {
		return ((Boolean) this.storePreferences.get("openNanMere"))
				.booleanValue();
	}

	/**
	 * Stored under the "openNanMere" key, matching the key that the constructor and save use.
	 */
	public void setOpenNamParent(boolean openNamParent) {
		this.storePreferences.put("openNanMere", new Boolean(openNamParent));
	}

	public boolean getGetPatientInfoWhenNam() {
		return ((Boolean) this.storePreferences.get("patientavecdossier"))
				.booleanValue();
	}

	public void setGetPatientInfoWhenNam(boolean getPatientInfoWhenNam) {
		this.storePreferences.put("patientavecdossier", new Boolean(
				getPatientInfoWhenNam));
	}

	public boolean getAddUnknownPatient() {
		return ((Boolean) this.storePreferences.get("addPtInconnu"))
				.booleanValue();
	}

	public void setAddUnknownPatient(boolean addUnknownPatient) {
		this.storePreferences.put("addPtInconnu", new Boolean(addUnknownPatient));
	}

	public boolean getListCodeValid() {
		return ((Boolean) this.storePreferences.get("allactari"))
				.booleanValue();
	}

	public void setListCodeValid(boolean listCodeValid) {
		this.storePreferences.put("allactari", new Boolean(listCodeValid));
	}

	public boolean getListSpeciality() {
		return ((Boolean) this.storePreferences.get("allspec")).booleanValue();
	}

	public void setListSpeciality(boolean listSpeciality) {
		this.storePreferences.put("allspec", new Boolean(listSpeciality));
	}

	public boolean getListDx() {
		return ((Boolean) this.storePreferences.get("alldx")).booleanValue();
	}

	public void setListDx(boolean listDx) {
		this.storePreferences.put("alldx", new Boolean(listDx));
	}

	public boolean getListForfaitUrgence() {
		return ((Boolean) this.storePreferences.get("allforfoblig"))
				.booleanValue();
	}

	public void setListForfaitUrgence(boolean listForfaitUrgence) {
		this.storePreferences.put("allforfoblig", new Boolean(
				listForfaitUrgence));
	}

	/**
	 * Stores the path as given, including null or an empty string.
	 */
	public void setBackupPath(final String s) {
		this.storePreferences.put("backupPath", s);
	}

	/**
	 * Unlike getLocalSiteURL and getLocalFont, this method casts instead of calling toString. A
	 * null path stored through setBackupPath therefore comes back as null rather than throwing.
	 */
	public String getBackupPath() {
		return (String) this.storePreferences.get("backupPath");
	}

	/**
	 * Boxes the int so that getBackup can unbox it. The value is kept as given, with no range
	 * check.
	 */
	public void setBackup(final int status) {
		this.storePreferences.put("backup", new Integer(status));
	}

	public int getBackup() {
		return ((Integer) this.storePreferences.get("backup")).intValue();
	}

	/**
	 * The roll-forward value is stored under the "backupServer" key, which the constructor reads
	 * with getInt and save writes with the int overload.
	 */
	public void setRollForward(final int status) {
		this.storePreferences.put("backupServer", new Integer(status));
	}

	public int getRollForward() {
		return ((Integer) this.storePreferences.get("backupServer")).intValue();
	}

	/**
	 * Stores the count under "nbjrskeepbackup" without checking for zero or negative values.
	 */
	public void setJrsToKeepBackup(final int status) {
		this.storePreferences.put("nbjrskeepbackup", new Integer(status));
	}

	public int getJrsToKeepBackup() {
		return ((Integer) this.storePreferences.get("nbjrskeepbackup"))
				.intValue();
	}

	/**
	 * Returns the text that valid sets. It is an empty string at construction and after any call
	 * to valid.
	 */
	public String getErrors() {
		return this.szErrors;
	}
}

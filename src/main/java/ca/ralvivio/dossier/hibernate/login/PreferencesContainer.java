/*
 * Holds everything the preferences editor edits as one IEditorInput: global and user preferences,
 * the Gmf record, appointment period captions, three StatusLists of pending per-item changes, the
 * Fmedx and store sub-containers, and a default-printer flag. The flag is read from and written to
 * a print XML file under MEDOFFICE_HOME. globalPreference, gmf and userPreferences must be set
 * through their setters before valid or save is called, because both use them directly. valid
 * gathers error text from each part, and save then writes all parts in a fixed order.
 */
package ca.ralvivio.dossier.hibernate.login;

import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.AppointmentPeriod;
import ca.ralvivio.dossier.hibernate.AppointmentPeriodTypeCaption;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Gmf;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.PatientHtmlPreference;
import ca.ralvivio.dossier.hibernate.PatientListPreference;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentPeriodTypeCaptionDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientListPreferenceDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class PreferencesContainer implements IEditorInput {

	private static final String PREFERENCES = Messages.getString("PreferencesContainer.PREFERENCES"); //$NON-NLS-1$

	private GlobalPreference globalPreference = null;
	private Gmf gmf = null;
	private List<AppointmentPeriodTypeCaption> apptPeriodeTypeCaption = new ArrayList<AppointmentPeriodTypeCaption>();
	private UserPreferences userPreferences = null;
	/**
	 * Pending changes to patient HTML preferences. save applies them with doOperations and then
	 * clears the list so they are not applied a second time.
	 */
	private StatusList statusPatientHtmlPreferences = new StatusList(true);
	private StatusList statusPatientListPreferences = new StatusList(true);
	private StatusList statusProfessionnalAppointmentPreferences = new StatusList();

	private FmedxPreferencesContainer fmedxPreferences = new FmedxPreferencesContainer();
	private StorePreferencesContainer storePreferences = new StorePreferencesContainer();
	private String szErrors = "";
	/**
	 * Status codes are combined through StatusList.modifyStatus rather than overwritten.
	 */
	private int modifiedStatus = 0;
	private boolean useDefaultPrinter = false;

	public PreferencesContainer() {
		try {
			DialogSettings printInfo = new DialogSettings("print");
			String printFile = LibPlugin.MEDOFFICE_HOME + ".print.xml";
			File f = new File(printFile);
			
			// A missing file leaves the flag false. If the file lacks the UseDefaultPrinter entry,
			// DialogSettings.get returns null, and the exception from equals is caught and logged,
			// so the flag stays false.
			if(f.exists() == true)
			{
				printInfo.load(printFile);
				useDefaultPrinter = printInfo.get("UseDefaultPrinter").equals("true");
			}
			else
				useDefaultPrinter = false;
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}

	/**
	 * Returning false and a null persistable means the workbench neither lists this input among
	 * recent editors nor restores it in a later session.
	 */
	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return PREFERENCES;
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return getName();
	}

	public Object getAdapter(Class adapter) {
		return null;
	}

	/**
	 * Steps run in this order, and there is no rollback. If one step throws, the later steps are
	 * skipped, the steps already done stay saved, and the exception is only logged, so the caller
	 * is not told.
	 */
	public void save() {
		try {
			globalPreference.save();
			userPreferences.save();
			statusPatientHtmlPreferences.doOperations();
			statusPatientHtmlPreferences.clear();
			statusPatientListPreferences.doOperations();
			statusPatientListPreferences.clear();
			
			// Runs after userPreferences.save(), so the plugin receives the preferences as just
			// stored.
			DossierHibernatePlugin.setUserPreferences(userPreferences);
			BasePatientListPreferenceDAO.getInstance().setlstPatientListPreferenceNull();
			
			statusProfessionnalAppointmentPreferences.doOperations();
			statusProfessionnalAppointmentPreferences.clear();
			gmf.save();
			BaseAppointmentPeriodTypeCaptionDAO.getInstance().saveAll(apptPeriodeTypeCaption);
			AppointmentPeriod.setAPPOINTMENT_TYPE_TEXT(null);
			fmedxPreferences.save();
			storePreferences.save();

			// When a user other than the main admin saves and the global setting
			// UseAdminAppointmentColors is 1, the admin's preferences are saved as well.
			if (userPreferences.getUser().isMainAdmin() == false) {
				if (globalPreference.getUseAdminAppointmentColors().intValue() == 1) {
					DossierHibernatePlugin.getAdminUserPreferences().save();
				}
			}
			// Writes to the same file the constructor reads, so the next container starts with
			// this flag.
			DialogSettings printInfo = new DialogSettings("print");
			printInfo.put("UseDefaultPrinter", this.useDefaultPrinter);
			printInfo.save(LibPlugin.MEDOFFICE_HOME + ".print.xml");
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}

	public void update() {
		save();
	}

	public void updateOrder() {
		update();
	}

	/**
	 * Calls delete on every item in the three status lists. The global, user, Gmf and
	 * sub-container preferences are left untouched.
	 */
	public void delete() {
		for (int i = 0; i < statusPatientHtmlPreferences.getAll().size(); i++) {
			((StatusList.IStatusListItem) statusPatientHtmlPreferences.getAll().get(i)).delete();
		}
		for (int i = 0; i < statusPatientListPreferences.getAll().size(); i++) {
			((StatusList.IStatusListItem) statusPatientListPreferences.getAll().get(i)).delete();
		}
		for (int i = 0; i < statusProfessionnalAppointmentPreferences.getAll().size(); i++) {
			((StatusList.IStatusListItem) statusProfessionnalAppointmentPreferences.getAll().get(i)).delete();
		}
	}

	/**
	 * Every part is checked even after one fails, so the messages build up. For example, if gmf
	 * and storePreferences both fail, szErrors holds gmf's text followed by the store text, and
	 * the result is false. szErrors is reset at the start of each call.
	 */
	public boolean valid() {
		boolean valid = true;

		szErrors = new String();

		if (!globalPreference.valid()) {
			szErrors += globalPreference.getErrors();
			valid = false;
		}
		if (!gmf.valid()) {
			szErrors += gmf.getErrors();
			valid = false;
		}
		if (!userPreferences.valid()) {
			szErrors += userPreferences.getErrors();
			valid = false;
		}
		if (!fmedxPreferences.valid()) {
			szErrors += fmedxPreferences.getErrors();
			valid = false;
		}
		if (!storePreferences.valid()) {
			szErrors += storePreferences.getErrors();
			valid = false;
		}

		return valid;
	}

	/**
	 * Both branches add the item. Only an item that already has an id is then marked with setNew,
	 * whose status is merged through modifyStatus.
	 */
	public void addPatientListPreferences(PatientListPreference patientListPreference) {
		if (patientListPreference.getId() != null) {
			statusPatientListPreferences.add(patientListPreference);
			patientListPreference.setNew();
		} else {
			statusPatientListPreferences.add(patientListPreference);
		}
	}

	public void addPatientHtmlPreferences(PatientHtmlPreference patientHtmlPreference) {
		if (patientHtmlPreference.getId() != null) {
			statusPatientHtmlPreferences.add(patientHtmlPreference);
			patientHtmlPreference.setNew();
		} else {
			statusPatientHtmlPreferences.add(patientHtmlPreference);
		}
	}

	public void addProfessionnalAppointmentPreferences(ProfessionnalAppointmentPreferences professionnalAppointmentPreferences) {
		if (professionnalAppointmentPreferences.getId() != null) {
			statusProfessionnalAppointmentPreferences.add(professionnalAppointmentPreferences);
			professionnalAppointmentPreferences.setNew();
		} else {
			statusProfessionnalAppointmentPreferences.add(professionnalAppointmentPreferences);
		}
	}

	public int getModifiedStatus() {
		return modifiedStatus;
	}

	/**
	 * The new code is merged with the current one by StatusList.modifyStatus, so the result
	 * depends on the earlier status.
	 */
	public void setModifiedStatus(int status) {
		this.modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), status);
	}

	public GlobalPreference getGlobalPreference() {
		return globalPreference;
	}

	public void setGlobalPreference(GlobalPreference globalPreference) {
		this.globalPreference = globalPreference;
	}

	public Gmf getGmf() {
		return gmf;
	}

	public void setGmf(Gmf gmf) {
		this.gmf = gmf;
	}

	public StatusList getPatientHtmlPreferences() {
		return statusPatientHtmlPreferences;
	}

	public void setPatientHtmlPreferences(StatusList statusPatientHtmlPreferences) {
		this.statusPatientHtmlPreferences = statusPatientHtmlPreferences;
	}

	public StatusList getPatientListPreferences() {
		return statusPatientListPreferences;
	}

	public void setPatientListPreferences(StatusList statusPatientListPreferences) {
		this.statusPatientListPreferences = statusPatientListPreferences;
	}

	public StatusList getProfessionnalAppointmentPreferences() {
		return statusProfessionnalAppointmentPreferences;
	}

	public void setProfessionnalAppointmentPreferences(StatusList statusProfessionnalAppointmentPreferences) {
		this.statusProfessionnalAppointmentPreferences = statusProfessionnalAppointmentPreferences;
	}

	public UserPreferences getUserPreferences() {
		return userPreferences;
	}

	public void setUserPreferences(UserPreferences userPreferences) {
		this.userPreferences = userPreferences;
	}

	public String getErrors() {
		return szErrors;
	}

	public FmedxPreferencesContainer getFmedxPreferences() {
		return fmedxPreferences;
	}

	public void setFmedxPreferences(FmedxPreferencesContainer fmedxPreferences) {
		this.fmedxPreferences = fmedxPreferences;
	}

	public StorePreferencesContainer getStorePreferences() {
		return storePreferences;
	}

	public void setStorePreferences(StorePreferencesContainer storePreferences) {
		this.storePreferences = storePreferences;
	}

	@Override
	public boolean equals(Object obj) {
		boolean ret = false;

		if (obj instanceof PreferencesContainer)
			ret = true;

		return ret;
	}

	public void setUseDefaultPrinter(boolean useDefaultPrinter) {
		this.useDefaultPrinter = useDefaultPrinter;
	}

	public boolean getUseDefaultPrinter() {
		return this.useDefaultPrinter;
	}

	/**
	 * Returns the live list that save passes to saveAll, so changes made by callers to this list
	 * are persisted.
	 */
	public List<AppointmentPeriodTypeCaption> getApptPeriodeTypeCaption() {
		return apptPeriodeTypeCaption;
	}

	public void setApptPeriodeTypeCaption(List<AppointmentPeriodTypeCaption> apptPeriodeTypeCaption) {
		this.apptPeriodeTypeCaption = apptPeriodeTypeCaption;
	}
}

/*
 * Represents a patient encounter whose saves keep every version. Saving an already stored
 * encounter inserts a new row under the current modification entry and links the old row to it
 * through its next-modification reference. getPreviousModificationEntry() walks back through that
 * chain via the DAO. getHistoryColumns() and getHistoryText() give matching header and value
 * arrays for a history display. The signed state depends both on the status and on the current
 * user's final-sign right.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.base.BaseEncounter;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterAnchorDAO;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterDAO;
import ca.ralvivio.dossier.hibernate.dao.ModificationEntryDAO;
import ca.ralvivio.dossier.hibernate.login.User;

import java.util.Calendar;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;

public class Encounter extends BaseEncounter implements IHistoryItem, IEncounter {
	
	private static final String PATIENT = Messages.getString("Encounter.PATIENT"); //$NON-NLS-1$
	private static final String PROFESSIONNEL_TRAITANT = Messages.getString("Encounter.PROFESSIONNEL_TRAITANT"); //$NON-NLS-1$
	private static final String PROFESSIONNEL_REFERENT = Messages.getString("Encounter.CONSULTANT"); //$NON-NLS-1$
	private static final String STATUS = Messages.getString("Encounter.STATUS"); //$NON-NLS-1$
	private static final String DEPARTEMENT = Messages.getString("Encounter.DEPARTEMENT");	 //$NON-NLS-1$
	private static final String RAISON_DE_CONSULTATION = Messages.getString("Encounter.RAISON_DE_CONSULTATION"); //$NON-NLS-1$
	private static final String NOTE = Messages.getString("Encounter.NOTE"); //$NON-NLS-1$
	private static final String DATE_DE_RENCONTRE = Messages.getString("Encounter.DATE_DE_RENCONTRE"); //$NON-NLS-1$
	private static final String NONSIGNEE = Messages.getString("Encounter.NONSIGNEE"); //$NON-NLS-1$
	private static final String SIGNEE_TEMPORAIRE = Messages.getString("Encounter.SIGNEE_TEMPORAIRE"); //$NON-NLS-1$
	private static final String SIGNEE_FINALE = Messages.getString("Encounter.SIGNEE_FINALE"); //$NON-NLS-1$
	private static final String _RENCONTRE_ = Messages.getString("Encounter._RENCONTRE_"); //$NON-NLS-1$

	private static final long serialVersionUID = 1L;
	
	public static final int ENCOUNTER_SIGN_SEARCH_VALUE    = 1;
	public static final int ENCOUNTER_NONSIGN_SEARCH_VALUE = 2;
	public static final int ENCOUNTER_All_SEARCH_VALUE     = 3;
	
	/**
	 * This is kept only on this object and set by callers. Nothing in this class loads or stores
	 * it.
	 */
	private EncounterType encounterType;
	
	/**
	 * The simple constructor.
	 */
	public Encounter () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public Encounter (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public Encounter (
		java.lang.Integer id,
		ca.ralvivio.dossier.hibernate.Professionnal professionnal,
		ca.ralvivio.dossier.hibernate.Patient patient,
		ca.ralvivio.dossier.hibernate.Department facilityDepartment,
		ca.ralvivio.dossier.hibernate.ModificationEntry modificationEntry,
		java.lang.Integer status,
		java.lang.Long date_utc,
		java.lang.String reason,
		java.lang.Long entryDate,
		java.lang.Integer isDeleted,
		Integer language) {

		super (
			id,
			professionnal,
			patient,
			facilityDepartment,
			modificationEntry,
			status,
			date_utc,
			reason,
			entryDate,
			isDeleted,
			language);
	}

/*[CONSTRUCTOR MARKER END]*/

	public void initialize() {
		// An existing status is kept, but the date, reason, entry date, deletion flag and language
		// are overwritten. The two timestamps come from separate Calendar calls, so they can
		// differ by a few milliseconds.
		if (getStatus() == null) {
			setStatus (new Integer(0));
		}
		setDate_utc (new Long(Calendar.getInstance().getTimeInMillis()));
		setReason(""); //$NON-NLS-1$
		setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
		setIsDeleted (new Integer(0));
		setLanguage(0);
	}
	
	public Calendar getDate() {
		Calendar local = null;
		// Returns null when no date is stored.
		if (getDate_utc() != null) {
			local = DateUtil.getDateFromLong(getDate_utc());
		}
		return local;
	}

	public void setDate (Calendar date) {
		// Only the absolute millisecond instant is stored; the calendar's time zone is dropped.
		// The date must be non-null.
		long timeInMillis = date.getTimeInMillis();
		setDate_utc(new Long(timeInMillis));
	}

	public EncounterType getEncounterType() {
		return encounterType;
	}

	public void setEncounterType(EncounterType encounterType) {
		this.encounterType = encounterType;
	}

	public Boolean getIsSigned() {
		User user = DossierHibernatePlugin.getCurrentUser();
		// Status 0 gives false. Status 1 gives false for a user holding the final-sign right and
		// true for anyone else. Any other status, such as 2, gives true. The current user is
		// looked up even for status 0.
		return getStatus().intValue() == 0 ? false : getStatus().intValue() == 1 ? !user.hasRightSignEncounterFinal() : true;
	}

	public void save() {
		// Every save, first or not, is stamped with the current modification entry.
		setModificationEntry (ModificationEntryDAO.getCurrentModificationEntry());
		if (getId() != null) {
			// The stored version is loaded before the id is cleared, since the id is the only way
			// to find it.
			Encounter oldEncounter = BaseEncounterDAO.getInstance().load(getId());
			oldEncounter.setNextModificationEntry(this);
			setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
			// Clearing the id makes save() insert a new row instead of overwriting the old one.
			setId (null);
			// The new row is saved before the old one is updated, so it exists with an id when the
			// old row's link to it is written.
			BaseEncounterDAO.getInstance().save(this);
			BaseEncounterDAO.getInstance().update(oldEncounter);
		}
		else {
			BaseEncounterDAO.getInstance().save(this);
		}
	}

	public IHistoryItem getPreviousModificationEntry() {
		return BaseEncounterDAO.getInstance().findPreviousModificationEntry(this);
	}

	public String[] getHistoryColumns() {
		// The order must match getHistoryText(): patient, treating, referral, status, department,
		// reason, note, date.
		return new String[] {PATIENT, PROFESSIONNEL_TRAITANT, PROFESSIONNEL_REFERENT, STATUS,DEPARTEMENT,RAISON_DE_CONSULTATION,NOTE,DATE_DE_RENCONTRE};
	}

	public String[] getHistoryText() {
		// "---" stands in when there is no referral professional.
		String professionnalReferral = "---"; //$NON-NLS-1$
		if (getReferralProfessionnal() != null) {
			professionnalReferral = getReferralProfessionnal().getName();
		}
		// A status other than 0, 1 or 2 shows as empty text.
		String status = ""; //$NON-NLS-1$
		if (getStatus().intValue() == 0) {
			status = NONSIGNEE;
		}
		else if (getStatus().intValue() == 1) {
			status = SIGNEE_TEMPORAIRE;
		}
		else if (getStatus().intValue() == 2) {
			status = SIGNEE_FINALE;
		}
		return new String[] {getPatient().getName(), getProfessionnal().getName(), professionnalReferral, status, getFacilityDepartment().getName(), getReason(), getNote(), DateUtil.dtoc(getDate())};
	}

	public Calendar getDateEntryCalendar() {
		return getModificationEntry().getDateEntryCalendar();
	}

	/**
	 * The date of the signature in milliseconds: signing saves the encounter under a new
	 * modification entry, so it is the date of the entry this version was saved under.
	 */
	public Long getSignedDate() {
		return getModificationEntry().getDateEntry();
	}

	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		// For example: patient name, then the encounter label, then the formatted date, then " : "
		// and the reason.
		return getPatient().getName() + _RENCONTRE_ + DateUtil.dtoc(getDate()) + " : " + getReason();  //$NON-NLS-1$
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return ""; //$NON-NLS-1$
	}

	public Object getAdapter(Class adapter) {
		return null;
	}


	/**
	 * The anchor that holds this encounter in the patient record, or null.
	 */
	public EncounterAnchor getEncounterAnchor() {
		// The DAO is queried on every call; nothing is cached.
		return BaseEncounterAnchorDAO.getInstance().findByEncounter(this);
	}
}

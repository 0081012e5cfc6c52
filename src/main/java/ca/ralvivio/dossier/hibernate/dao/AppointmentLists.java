/*
 * Caches per-day appointment statistics for one professional and builds the display text for rows
 * of a patient or appointment list. AppointmentLists is a lazily created singleton whose maps are
 * keyed by a long made from the professional id, the day value and, for some maps, the period
 * type, template checksum or appointment type. The key setters (setDataKeyItems and the setters it
 * calls) decide which maps are stale. Each map is reloaded from a DAO only when a getter next
 * touches it with its mustLoad flag set. The nested PatientListText holds one list row and formats
 * it according to the current user's list preferences.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.commonsLang.MyNumberUtils;
import ca.ralvivio.util1.date.LocalDate;
import ca.ralvivio.dossier.hibernate.Address;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.AppointmentDate;
import ca.ralvivio.dossier.hibernate.ContactInformation;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientListPreference;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseAddressDAO;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDAO;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDateDAO;
import ca.ralvivio.dossier.hibernate.base.BaseContactInformationDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientListPreferenceDAO;
import ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Keeps all cached counts for the professional, start day, period type, template and appointment
 * type last given to setDataKeyItems; any change to one of these clears or flags only the maps
 * whose keys or contents depend on it.
 */
public class AppointmentLists {

	/**
	 *
	 * STATIC ATTRIBUTES
	 *
	 */
	
	static final String ESPACES_RENDEZVOUS_PRIS_SUR_MAXIMUM = Messages.getString("AppointmentView.ESPACES_RENDEZVOUS_PRIS_SUR_MAXIMUM"); //$NON-NLS-1$

	/**
	 *
	 * MEMBER/INSTANCE ATTRIBUTES
	 *
	 */
	private final Hashtable<Long, Double> apptsRatio = new Hashtable<Long, Double>(75);
	/**
	 * Free appointment spaces per day, keyed by getKey, so a change of period type or template
	 * must clear it; the loader replaces this map rather than filling it.
	 */
	private Hashtable<Long, Integer> apptsSpace = new Hashtable<Long, Integer>(200);
	/**
	 * Per-day pair keyed by getKey: slot 0 is read as the "sums" value and slot 1 as the "counts"
	 * value by the two apptsCount getters below.
	 */
	private Hashtable<Long, Integer[]> apptsCount = new Hashtable<Long, Integer[]>(175);
	/**
	 * Keyed only by profId + dateMs * 100000, so it does not depend on period type or template and
	 * is reset only by a new start day or clearAllLists.
	 */
	private Hashtable<Long, Integer> apptsTotal = new Hashtable<Long, Integer>(175);
	/**
	 * This map and apptsToDevance come from the same DAO call, so both are always replaced
	 * together.
	 */
	private Hashtable<Long, Integer> apptsToMove = new Hashtable<Long, Integer>(50);
	private Hashtable<Long, Integer> apptsToDevance = new Hashtable<Long, Integer>(50);
	/**
	 * Keyed by profId + dateMs * 100000 + typeAppt, so each appointment type has its own keys.
	 */
	private Hashtable<Long, Integer> apptsOfType = new Hashtable<Long, Integer>(100);

	/**
	 * The absence and on-call maps are handed to a DAO to fill and are never replaced, so clearing
	 * them in place is what empties them before a reload.
	 */
	private Hashtable<Long, Integer> absenceCount = new Hashtable<Long, Integer>(20);
	private Hashtable<Long, String> messageAbsence = new Hashtable<Long, String>(20);
	private Hashtable<Long, Integer> onCallCount = new Hashtable<Long, Integer>(20);
	private Hashtable<Long, String> messageOnCall = new Hashtable<Long, String>(20);
	/** Set with mustLoadAbsences: the on-call days are read again on next use. */
	private boolean mustLoadOnCalls = true;

	/**
	 * Each flag means its map no longer matches the current keys; the matching getter reloads the
	 * whole map once and then clears the flag.
	 */
	private boolean mustLoadApptsSpace = true;
	private boolean mustLoadApptsCount = true;
	private boolean mustLoadApptsTotal = true;
	private boolean mustLoadApptsToMove = true;
	private boolean mustLoadApptsToDevance = true;
	private boolean mustLoadApptsOfType = true;
	private boolean mustLoadAbsences = true;
	private boolean mustLoadMessageAbsences = true;

	/**
	 * Shared instance created on the first getInstance call; every caller sees the same caches and
	 * the same key settings.
	 */
	private static AppointmentLists appointmentLists;
	/**
	 * Type 1 turns the per-type count off: apptsOfTypeGetValue then returns 0 without touching the
	 * map.
	 */
	private int typeAppt = 1;

	public static AppointmentLists getInstance() {
		if (appointmentLists == null) {
			appointmentLists = new AppointmentLists();
		}

		return appointmentLists;
	}

	/**
	 * Goes straight to the DAO and does not use or change any cache.
	 */
	public List<PatientListText> getAppointmentTextList(final AppointmentDate appointmentDate, final boolean showAnnule) {
		return BaseAppointmentDAO.getInstance().findAppointmentsTextByDate(appointmentDate, showAnnule);
	}

	/**
	 * Called after an appointment is removed; the per-type count is reloaded only when the
	 * appointment had the selected type or is flagged deleted, while the counts and ratios are
	 * always invalidated, and the result is always true.
	 */
	public boolean deleteAppt(final Long ms, final Appointment appt) {
		if (appt.getTypeAppointment().getId().intValue() == getTypeAppt() || appt.getIsDeleted().intValue() == 1) {
			mustLoadApptsOfType = true;
		}

		apptsRatio.clear();
		mustLoadApptsCount = true;

		return true;
	}

	/**
	 * Returns true only when either the old or the new type equals the selected type, since only
	 * then does the per-type count change.
	 */
	public boolean modApptType(final Long ms, final Appointment appt, final int previousType) {
		boolean mustRefresh = false;

		if (previousType == getTypeAppt() || appt.getTypeAppointment().getId().intValue() == getTypeAppt()) {
			mustLoadApptsOfType = true;
			mustRefresh = true;
		}

		return mustRefresh;
	}

	public boolean addAppt(final Long ms, final Appointment appt) {
		// Uses |= so a reload that is already pending is not cancelled when the new appointment
		// has another type.
		mustLoadApptsOfType |= appt.getTypeAppointment().getId().intValue() == getTypeAppt();
		mustLoadApptsCount = true;
		apptsRatio.clear();

		return true;
	}

	/**
	 * Forces the next read to reload the counts and the per-type counts; ratios are derived from
	 * counts, so they are dropped too.
	 */
	public void resetApptsCount() {
		mustLoadApptsCount = true;
		mustLoadApptsOfType = true;

		apptsRatio.clear();
	}

	/**
	 * Every map holds data for a single professional, so a different id empties all of them; the
	 * first call always does so because profId starts at -1.
	 */
	public void setProfId(final int profId) {
		if (getProfId() != profId) {
			clearAllLists();
		}

		this.profId = profId;
	}

	private void setLoadFromThisDate(final long loadFromThisDate) {
		// Reloads only when nothing is loaded yet (-1) or the new start day is earlier; a later
		// day is already covered by the wider range in memory, so the caches stay.
		if (getLoadFromThisDate() == -1 || loadFromThisDate < getLoadFromThisDate()) {
			mustLoadApptsSpace = true;
			mustLoadApptsCount = true;
			mustLoadApptsTotal = true;
			mustLoadApptsToMove = true;
			mustLoadApptsOfType = true;
			mustLoadAbsences = true;
			mustLoadMessageAbsences = true;

			apptsOfType.clear();
			apptsCount.clear();
			apptsSpace.clear();
			apptsRatio.clear();
			apptsToMove.clear();
			apptsTotal.clear();
			absenceCount.clear();
			messageAbsence.clear();
			onCallCount.clear();
			messageOnCall.clear();
			mustLoadOnCalls = true;

			// The field is updated only inside the branch, so it only ever moves to an earlier day
			// until clearAllLists or a new professional.
			this.loadFromThisDate = loadFromThisDate;
		}
	}

	public void setTemplateName(final String templateName) {
		// Only the space, count and ratio maps use the template checksum in their keys, so only
		// they are reset here.
		if (!templateName.equals(getTemplateName())) {
			mustLoadApptsCount = true;
			mustLoadApptsSpace = true;

			apptsRatio.clear();
			apptsCount.clear();
			apptsSpace.clear();

			// getTemplateNameLong also writes templateName, and the next line sets it again to the
			// same value.
			templateNameLong = getTemplateNameLong(templateName);
			this.templateName = templateName;
		}
	}

	public void setTypePeriode(final int typePeriode) {
		// Period type is part of getKey, so the space, count and ratio maps are reset; the total,
		// move and absence maps do not use it.
		if (typePeriode != getTypePeriode()) {
			apptsRatio.clear();
			apptsCount.clear();
			mustLoadApptsCount = true;
			apptsSpace.clear();
			mustLoadApptsSpace = true;
			this.typePeriode = typePeriode;
		}
	}

	public void setTypeAppt(final int type) {
		if (type != getTypeAppt()) {
			apptsOfType.clear();
			// No reload is flagged for type 1 (or lower); apptsOfTypeGetValue returns 0 for type 1
			// without reading the map.
			mustLoadApptsOfType = type > 1;
			this.typeAppt = type;
		}
	}

	/**
	 * Unlike the other ContainsKey helpers this one never loads anything: ratios are only computed
	 * by apptsRatioGetValue.
	 */
	private boolean apptsRatioContainsKey(final Long key) {
		return getApptsRatio().containsKey(key);
	}

	/**
	 * These helpers go through the lazy getters, so calling them is what triggers a pending
	 * reload; the callers rely on that before reading the field directly.
	 */
	private boolean apptsSpaceContainsKey(final Long key) {
		return getApptsSpace().containsKey(key);
	}

	private boolean apptsCountContainsKey(final Long key) {
		return getApptsCount().containsKey(key);
	}

	private boolean apptsTotalContainsKey(final Long key) {
		return getApptsTotal().containsKey(key);
	}

	private boolean apptsToMoveContainsKey(final Long key) {
		return getApptsToMove().containsKey(key);
	}

	private boolean apptsToDevanceContainsKey(final Long key) {
		return getApptsToDevance().containsKey(key);
	}

	private boolean apptsOfTypeContainsKey(final Long key) {
		return getApptsOfType().containsKey(key);
	}

	private boolean absenceContainsKey(final Long key) {
		return getAbsenceCount().containsKey(key);
	}

	private boolean messageAbsenceContainsKey(final Long key) {
		return getMessageAbsence().containsKey(key);
	}

	/**
	 * Returns used spaces over available spaces for the day and caches it, for example 6 counted
	 * out of 8 spaces gives 0.75; a day with no spaces gives 1.0.
	 */
	public double apptsRatioGetValue(final Long dateMs) {
		final Long key = getKey(dateMs);
		double ratio = 1.0;

		if (apptsRatioContainsKey(key)) {
			ratio = apptsRatio.get(key);
		}
		else {
			// Both reads go through the lazy getters, so the space and count maps are loaded here
			// if they are stale.
			final int nbAppointmentTotal = apptsSpaceGetValue(dateMs);
			final int nbAppointmentUsed = apptsCountCountsGetValue(dateMs);

			if (nbAppointmentTotal > 0) {
				ratio = (double) nbAppointmentUsed / nbAppointmentTotal;
			}
			else {
				ratio = 1;
			}

			apptsRatio.put(key, ratio);
		}

		return ratio;
	}

	/**
	 * Uses the "sums" slot of apptsCount, so the tooltip reads as used/maximum through the
	 * localized text between the two numbers.
	 */
	public String apptsToolTipsGetValue(final Long dateMs) {
		final Long key = getKey(dateMs);
		String rep = ""; //$NON-NLS-1$
		final int nbAppointmentTotal = apptsSpaceGetValue(dateMs);
		final int nbAppointmentUsed = apptsCountSumsGetValue(dateMs);

		rep = new StringBuilder().append(nbAppointmentUsed).append(ESPACES_RENDEZVOUS_PRIS_SUR_MAXIMUM).append(nbAppointmentTotal).toString();

		return rep;
	}

	/**
	 * Shows "used/total" when both count slots agree, otherwise "counts/sums/total"; for example 5
	 * counted, 7 summed and 10 spaces gives "5/7/10", and " (n)" is added when the selected type
	 * has n appointments that day.
	 */
	public String apptsInfoGetValue(final Long dateMs) {
		String rep = ""; //$NON-NLS-1$
		int nbApptType = 0;

		final int nbAppointmentTotal = apptsSpaceGetValue(dateMs);
		final int nbAppointmentUsed = apptsCountSumsGetValue(dateMs);
		final int nbEspaceUsed = apptsCountCountsGetValue(dateMs);

		if (nbAppointmentTotal > 0) {
			if (nbEspaceUsed == nbAppointmentUsed) {
				rep = new StringBuilder().append(nbAppointmentUsed).append("/").append(nbAppointmentTotal).toString(); //$NON-NLS-1$
			}
			else {
				rep = new StringBuilder().append(nbEspaceUsed).append("/").append(nbAppointmentUsed).append("/").append(nbAppointmentTotal).toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		else {
			// Days without any space show "-/-" whatever the counts are.
			rep = "-/-"; //$NON-NLS-1$
		}

		nbApptType = apptsOfTypeGetValue(dateMs);

		if (nbApptType > 0) {
			rep = new StringBuilder().append(rep).append(" (").append(nbApptType).append(")").toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		return rep;
	}

	private int apptsSpaceGetValue(final Long dateMs) {
		final Long key = getKey(dateMs);

		// The ContainsKey call runs first because it may replace apptsSpace through the getter;
		// reading the field before it could hit the old map.
		return apptsSpaceContainsKey(key) ? apptsSpace.get(key) : 0;
	}

	private int apptsCountSumsGetValue(final Long dateMs) {
		final Long key = getKey(dateMs);

		// Slot 0 of the pair, 0 when the day has no entry.
		return apptsCountContainsKey(key) ? apptsCount.get(key)[0] : 0;
	}

	private int apptsCountCountsGetValue(final Long dateMs) {
		final Long key = getKey(dateMs);

		// Slot 1 of the pair, 0 when the day has no entry.
		return apptsCountContainsKey(key) ? apptsCount.get(key)[1] : 0;
	}

	public int apptsTotalGetValue(final Long dateMs) {
		// Same key shape as the total, move, absence and on-call maps: profId 12 and dateMs 3 give
		// 12 + 300000 = 300012.
		final Long key = new Long(getProfId() + (dateMs * 100000));

		return apptsTotalContainsKey(key) ? apptsTotal.get(key) : 0;
	}

	public int apptsToMoveGetValue(final Long dateMs) {
		final Long key = new Long(getProfId() + (dateMs * 100000));

		return apptsToMoveContainsKey(key) ? apptsToMove.get(key) : 0;
	}

	public int apptsToDevanceGetValue(final Long dateMs) {
		// The DAO call that fills this map also fills apptsToMove, whichever of the two is read
		// first.
		final Long key = new Long(getProfId() + (dateMs * 100000));

		return apptsToDevanceContainsKey(key) ? apptsToDevance.get(key) : 0;
	}

	public int apptsOfTypeGetValue(final Long dateMs) {
		// Type 1 means no type filter, so no DAO query is made.
		if (getTypeAppt() == 1) {
			return 0;
		}

		// The type is added to the base key: profId 12, dateMs 3 and type 4 give 300016.
		final Long key = new Long(getProfId() + (dateMs * 100000) + getTypeAppt());

		return apptsOfTypeContainsKey(key) ? apptsOfType.get(key) : 0;
	}

	public int absenceCountGetValue(final Long dateMs) {
		final Long key = new Long(getProfId() + (dateMs * 100000));

		return absenceContainsKey(key) ? absenceCount.get(key) : 0;
	}

	public String messageAbsenceGetValue(final Long dateMs) {
		final Long key = new Long(getProfId() + (dateMs * 100000));

		return messageAbsenceContainsKey(key) ? messageAbsence.get(key) : ""; //$NON-NLS-1$
	}

	/**
	 * The on-call value of the day for the current professional, 0 when none.
	 */
	public int onCallCountGetValue(final Long dateMs) {
		// Loads on-call data on first use; only clearAllLists or an earlier start day sets the
		// flag again.
		getOnCalls();
		final Long key = new Long(getProfId() + (dateMs * 100000));
		return onCallCount.containsKey(key) ? onCallCount.get(key) : 0;
	}

	/**
	 * The on-call message of the day for the current professional, "" when none.
	 */
	public String messageOnCallGetValue(final Long dateMs) {
		getOnCalls();
		final Long key = new Long(getProfId() + (dateMs * 100000));
		return messageOnCall.containsKey(key) ? messageOnCall.get(key) : ""; //$NON-NLS-1$
	}

	/**
	 * Passes the shared maps to the DAO rather than replacing them, so both on-call maps are
	 * loaded in one call.
	 */
	private void getOnCalls() {
		if (mustLoadOnCalls) {
			BaseAppointmentDateDAO.getInstance().getOnCallDate(getProfId(), getLoadFromThisDate(), onCallCount, messageOnCall);
			mustLoadOnCalls = false;
		}
	}

	private Hashtable<Long, Double> getApptsRatio() {
		return apptsRatio;
	}

	private Hashtable<Long, Integer> getApptsSpace() {
		if (mustLoadApptsSpace) {
			// Loads from the current start day for the current professional, period type and
			// template; the last argument is passed as 1.
			setApptsSpace(BaseAppointmentDAO.getInstance().getNombreApptsSpace(getProfId(), getLoadFromThisDate(), getTypePeriode(), getTemplateName(), 1));
			mustLoadApptsSpace = false;
		}

		return apptsSpace;
	}

	private void setApptsSpace(final Hashtable<Long, Integer> apptsSpace) {
		this.apptsSpace = apptsSpace;
	}

	private Hashtable<Long, Integer[]> getApptsCount() {
		if (mustLoadApptsCount) {
			setApptsCount(BaseAppointmentDAO.getInstance().getNombreAppointmentsByType(getProfId(), getLoadFromThisDate(), getTypePeriode(), getTemplateName(), 1));
			mustLoadApptsCount = false;
		}

		return apptsCount;
	}

	private void setApptsCount(final Hashtable<Long, Integer[]> apptsCount) {
		this.apptsCount = apptsCount;
	}

	private Hashtable<Long, Integer> getApptsTotal() {
		if (mustLoadApptsTotal) {
			setApptsTotal(BaseAppointmentDAO.getInstance().getNombreTotalAppointmentsByDate(getProfId(), getLoadFromThisDate()));
			mustLoadApptsTotal = false;
		}

		return apptsTotal;
	}

	private void setApptsTotal(final Hashtable<Long, Integer> apptsTotal) {
		this.apptsTotal = apptsTotal;
	}

	private Hashtable<Long, Integer> getApptsToMove() {
		if (mustLoadApptsToMove) {
			// One DAO call returns two maps: index 0 becomes apptsToMove and index 1
			// apptsToDevance; both flags are cleared so the other getter does not query again.
			final Hashtable[] hash = BaseAppointmentDAO.getInstance().getNombreApptsToMove(getProfId(), getLoadFromThisDate());

			setApptsToMove(hash[0]);
			setApptsToDevance(hash[1]);
			mustLoadApptsToMove = false;
			mustLoadApptsToDevance = false;
		}

		return apptsToMove;
	}

	private void setApptsToMove(final Hashtable<Long, Integer> apptHasToMoveAppt) {
		apptsToMove = apptHasToMoveAppt;
	}

	private Hashtable<Long, Integer> getApptsToDevance() {
		if (mustLoadApptsToDevance) {
			// Same call as in getApptsToMove, so whichever getter runs first loads both maps.
			final Hashtable[] hash = BaseAppointmentDAO.getInstance().getNombreApptsToMove(getProfId(), getLoadFromThisDate());

			setApptsToMove(hash[0]);
			setApptsToDevance(hash[1]);
			mustLoadApptsToMove = false;
			mustLoadApptsToDevance = false;
		}

		return apptsToDevance;
	}

	private void setApptsToDevance(final Hashtable<Long, Integer> apptHasToDevance) {
		apptsToDevance = apptHasToDevance;
	}

	private int getTypeAppt() {
		return typeAppt;
	}

	private Hashtable<Long, Integer> getApptsOfType() {
		if (mustLoadApptsOfType) {
			// Counts appointments of the selected type from the current start day, replacing the
			// previous map.
			setApptsOfType(BaseAppointmentDAO.getInstance().getCountAppointmentsOfType(getProfId(), getLoadFromThisDate(), getTypeAppt()));
			mustLoadApptsOfType = false;
		}

		return apptsOfType;
	}

	private void setApptsOfType(final Hashtable<Long, Integer> nbTypeAppt) {
		apptsOfType = nbTypeAppt;
	}

	private void getAbsence() {
		// Either flag triggers one DAO call that fills both the count and the message maps in
		// place.
		if (mustLoadAbsences || mustLoadMessageAbsences) {
			BaseAppointmentDateDAO.getInstance().getAbsenceDate(getProfId(), getLoadFromThisDate(), absenceCount, messageAbsence);
			mustLoadAbsences = false;
			mustLoadMessageAbsences = false;
		}
	}

	private Hashtable<Long, Integer> getAbsenceCount() {
		getAbsence();

		return absenceCount;
	}

	private Hashtable<Long, String> getMessageAbsence() {
		getAbsence();
		return messageAbsence;
	}

	private void setAbsenceCount(final Hashtable<Long, Integer> absenceCount) {
		this.absenceCount = absenceCount;
	}

	private void setMessageAbsence(final Hashtable<Long, String> ma) {
		messageAbsence = ma;
	}

	private int getProfId() {
		return profId;
	}

	private String getTemplateName() {
		return templateName;
	}

	/**
	 * Clear all appointment lists
	 */
	public void clearAllLists() {

		// Marks every map stale and empties the ones held in place; the loaded maps are replaced
		// by their getters on next use.
		mustLoadApptsSpace = true;
		mustLoadApptsCount = true;
		mustLoadApptsTotal = true;
		mustLoadApptsToMove = true;
		mustLoadApptsToDevance = true;
		mustLoadApptsOfType = true;
		mustLoadAbsences = true;
		mustLoadMessageAbsences = true;

		apptsRatio.clear();
		apptsToMove.clear();
		apptsToDevance.clear();
		apptsCount.clear();
		apptsTotal.clear();
		apptsSpace.clear();
		apptsOfType.clear();
		absenceCount.clear();
		messageAbsence.clear();
		onCallCount.clear();
		messageOnCall.clear();
		mustLoadOnCalls = true;
	}

	private int getTypePeriode() {
		return typePeriode;
	}

	private long getLoadFromThisDate() {
		return loadFromThisDate;
	}

	/**
	 * -1 means no professional yet, so the first real id always differs and triggers
	 * clearAllLists.
	 */
	private int profId = -1;

	/**
	 * Start day of the loaded range; -1 means nothing loaded, which setLoadFromThisDate treats as
	 * older than any day.
	 */
	private long loadFromThisDate = -1;
	private String templateName = ""; //$NON-NLS-1$

	private int typePeriode = -1;
	/**
	 * Sum of the template's character codes, added into getKey.
	 */
	private long templateNameLong = 0;

	/**
	 * The order matters: the professional and start day are set first, since a new professional
	 * clears all maps, then period, template and type reset only what they affect.
	 */
	public void setDataKeyItems(final ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal prof, final LocalDate date, final int typePeriode, final String noteDuTemplate, final int typeAppt) {
		setLoadFromThisDate(prof, date);
		setTypePeriode(typePeriode);
		setTemplateName(noteDuTemplate);
		setTypeAppt(typeAppt);
	}

	private void setLoadFromThisDate(final ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal prof, final LocalDate date) {
		// Without a professional id nothing is changed, neither the professional nor the start
		// day.
		if (prof == null || prof.getId() == null) {
			return;
		}

		setProfId(prof.getId());
		Calendar debut = Calendar.getInstance();
		// The range starts one month before now, or at the selected date when that is earlier, and
		// is then moved back to the first day of its month; for a date three months ago the range
		// starts on the first of that month.
		debut.add(Calendar.MONTH, -1);

		final Calendar selectedDate = date.toCalendar();
		if (selectedDate.before(debut)) {
			debut = selectedDate;
		}

		debut.set(Calendar.DAY_OF_MONTH, 1);
		// Passes the dayFrom1970 value of that first day, which only resets caches when it is
		// earlier than the range already loaded.
		setLoadFromThisDate(LocalDate.fromCalendar(debut).dayFrom1970);
	}

	private long getTemplateNameLong(final String noteDuTemplate) {
		final char[] nomChar = noteDuTemplate.toCharArray();
		long nomLong = 0;

		// Adds the character codes, so "ab" gives 97 + 98 = 195; an empty name gives 0.
		for (final char element : nomChar) {
			nomLong += element;
		}

		templateName = noteDuTemplate;

		return nomLong;
	}

	private long getTemplateNameLong() {
		return templateNameLong;
	}

	private Long getKey(final Long dateMs) {
		// Combines all key parts by addition: profId 12, dateMs 3, period 2 and template sum 195
		// give 12 + 300000 + 2 + 195 = 300209.
		return new Long(getProfId() + (dateMs * 100000) + getTypePeriode() + getTemplateNameLong());
	}

	/**
	 * One display row; scalar fields come from a query or a Patient, and the Patient and
	 * Appointment entities are only fetched by id when asked for.
	 */
	public static class PatientListText {
		private Appointment appointment;
		private Patient patient;
		private Person person;
		private Integer idPatient;
		private Integer idAppt;
		private Integer startTime;
		private Integer endTime;
		private Integer arrivedTime;
		private Integer seenTime;
		private Integer status;
		private Integer patientStatus;
		private Integer typeAppointment;
		private String apptNote;
		private String pt_lastName;
		private String pt_firstName;
		private String patientRecordNumber;
		private String healthInsuranceNumber;
		private String expCam;
		private Integer idProfTx;
		private String prof_lname;
		private String prof_fname;
		private Calendar birthDate;

		private Integer isInscritGMF;
		private String gender;
		private String contact;
		private String contactNote;
		private String postalCode;
		private String street;
		private String cityName;
		private Calendar lastECM;
		private String messageAppointment;
		private Integer doBilling;
		private Integer isDeleted;

		/**
		 * Integer.MIN_VALUE means the hash has not been computed yet.
		 */
		private int hashCode = Integer.MIN_VALUE;

		/**
		 * Builds a row from a Patient entity: phone from the first contact information of type 0,
		 * address from the first address, and the treating professional's name; missing parts
		 * become empty strings, and a null patient or id gives null.
		 */
		public static PatientListText getInstance(final Patient p) {
			if (p == null || p.getId() == null) return null;

			final ContactInformation cinfo = BaseContactInformationDAO.getInstance().findFirstByTypeContactInformation(p.getPerson(), 0);

			String tel = ""; //$NON-NLS-1$
			String telNote = ""; //$NON-NLS-1$
			if (cinfo != null) {
				tel = cinfo.getContact();
				telNote = cinfo.getNote();
			}

			final Address address = BaseAddressDAO.getInstance().findFirstAddress(p.getPerson());
			String cp = ""; //$NON-NLS-1$
			String street = ""; //$NON-NLS-1$
			String cityName = ""; //$NON-NLS-1$

			if (address != null) {
				cp = address.getPostalCode();
				street = address.getStreet();
				cityName = address.getCity().getName();
			}

			final Integer txProf = p.getTreatingProfessionnal() == null ? null : p.getTreatingProfessionnal().getId();
			String pLname = ""; //$NON-NLS-1$
			String pFname = ""; //$NON-NLS-1$
			if (txProf != null) {
				pLname = p.getTreatingProfessionnal().getPerson().getLastName();
				pFname = p.getTreatingProfessionnal().getPerson().getFirstName();
			}

			return PatientListText.getInstance(p, p.getPerson().getLastName(), p.getPerson().getFirstName(), p.getPatientRecordNumber(), p.getHealthInsuranceNumber(), p.getExpirationCAM(), txProf, p.getId(), pLname, pFname, p.getPerson().getBirthDate(), p.getIsInscritGMF(), p.getPerson().getGender(), tel, telNote, p.getMessageAppointment(), cp, street, cityName);
		}

		/**
		 * Row without appointment data: all appointment fields are null, doBilling is null and
		 * isDeleted is 0.
		 */
		public static PatientListText getInstance(final Patient p, final String pt_lastName, final String pt_firstName, final String healtRecord, final String HIN, final String expCam, final Integer idProfTx, final Integer idPt, final String prof_lname, final String prof_fname, final Calendar birthDate, final Integer isInscritGMF, final String gender, final String contact, final String contactNote, final String msgAppt, final String postalCode, final String street, final String cityName) {
			return getInstance(p, null, null, null, null, null, null, null, null, null, pt_lastName, pt_firstName, healtRecord, HIN, expCam, idProfTx, idPt, prof_lname, prof_fname, birthDate, isInscritGMF, gender, contact, contactNote, msgAppt, postalCode, street, cityName, null, new Integer(0));
		}

		/**
		 * Copies every argument as given except postal code, street and city, which become "" when
		 * null, so the formatters can call length() on them.
		 */
		public static PatientListText getInstance(final Patient patient, final Integer idAppt, final Integer start_time, final Integer end_time, final Integer arrived_time, final Integer seen_time, final Integer status, final Integer patient_status, final Integer type_appointment, final String note, final String pt_lastName, final String pt_firstName, final String healtRecord, final String hin, final String expCam, final Integer idProfTx, final Integer idPt, final String prof_lname, final String prof_fname, final Calendar birthDate, final Integer isInscritGMF, final String gender, final String contact, final String contactNote, final String msgAppt, final String cp, final String street, final String cityName, final Integer do_billing, final Integer isDeleted) {
			final PatientListText at = new PatientListText();
			if (patient != null) {
				at.patient = patient;
			}

			at.idPatient = idPt;
			at.idAppt = idAppt;
			at.startTime = start_time;
			at.endTime = end_time;
			at.arrivedTime = arrived_time;
			at.seenTime = seen_time;
			at.status = status;
			at.patientStatus = patient_status;
			at.typeAppointment = type_appointment;
			at.apptNote = note;
			at.pt_lastName = pt_lastName;
			at.pt_firstName = pt_firstName;
			at.patientRecordNumber = healtRecord;
			at.healthInsuranceNumber = hin;
			at.expCam = expCam;
			at.idProfTx = idProfTx;
			at.prof_lname = prof_lname;
			at.prof_fname = prof_fname;
			at.birthDate = birthDate;
			at.isInscritGMF = isInscritGMF;
			at.gender = gender;
			at.contact = contact;
			at.contactNote = contactNote;
			at.postalCode = StringUtils.defaultString(cp, ""); //$NON-NLS-1$
			at.street = StringUtils.defaultString(street, ""); //$NON-NLS-1$
			at.cityName = StringUtils.defaultString(cityName, ""); //$NON-NLS-1$

			at.messageAppointment = msgAppt;
			at.doBilling = do_billing;
			at.isDeleted = isDeleted;

			return at;
		}

		/**
		 * Loads the patient by idPatient on first call and keeps it.
		 */
		public final Patient getPatient() {
			if (patient == null) {
				patient = BasePatientDAO.getInstance().get(idPatient);
			}
			return patient;
		}

		/**
		 * Loads the appointment by idAppt on first call and keeps it; the setters below only
		 * update an appointment already loaded.
		 */
		public Appointment getAppointment() {
			if (appointment == null) {
				appointment = BaseAppointmentDAO.getInstance().get(idAppt);
			}
			return appointment;
		}

		public final String getText() {

			String listText = ""; //$NON-NLS-1$
			final StringBuffer text = new StringBuffer(30);

			// A row flagged deleted gets "# " before the status prefix.
			if (getIsDeleted().intValue() == 1) {
				text.append("# "); //$NON-NLS-1$
			}

			if (getPatientStatus() != null) {
				// 16 : arrive, 32 : place
				if (getPatientStatus().intValue() == 16) {
					// Appends the arrival marker followed by the arrival time formatted as h:mm.
					text.append(new StringBuilder().append(Appointment.ARRIVE_A_).append(getFormattedArrivedTime()).append(")").toString()); //$NON-NLS-1$
				}
				else if (getPatientStatus().intValue() == 32) {
					text.append(Appointment.PLACE);
				}
			}

			String ret = ""; //$NON-NLS-1$
			try {
				// Without a patient id, with id -1, or when the current user has no id, the row
				// shows only the name, and the prefix built in text is not used.
				if (idPatient == null || idPatient.intValue() == -1 || DossierHibernatePlugin.getCurrentUser().getId() == null) {
					ret = getName();
					listText = ret;
				}
				else {
					// The user's preferences pick which items follow the prefix and in which
					// order.
					final List<PatientListPreference> listPref = BasePatientListPreferenceDAO.getInstance().findAllPatientListPreference(DossierHibernatePlugin.getCurrentUser());
					// listText is still empty here, so this branch always runs.
					if (listText.length() == 0) {

						if (listPref != null && listPref.size() > 0) {
							for (final PatientListPreference pref : listPref) {
								text.append(getItemResult(pref.getItem().intValue()));
							}

							ret = text.toString();
							// Many items end with " -" as a separator, so a trailing one is
							// removed: "... 555 -" becomes "... 555".
							ret = StringUtils.right(ret, 2).equals(" -") ? ret.substring(0, ret.length() - 2) : ret; //$NON-NLS-1$
						}
						else {
							// With no preferences only the name is shown and the prefix is
							// dropped.
							ret = getName();
						}
						listText = ret;
					}
					else {
						ret = listText;
					}
				}
			}
			catch (final Exception e) {
				// Any exception is logged and the text built so far in ret is returned, which may
				// be "".
				LibPlugin.log("Erreur", e); //$NON-NLS-1$
			}
			return ret;
		}

		/**
		 * Returns the text for one preference item; unknown item numbers and failures give "".
		 */
		private String getItemResult(final int i) {
			String result = ""; //$NON-NLS-1$
			try {
				Calendar c = null;
				switch (i) {
					case 0: // nom
						result = new StringBuilder().append(" ").append(getName()).toString(); //$NON-NLS-1$
						break;
					case 1: // numero d'assurance maladie
						// Nothing is shown when the number does not have 12 or 9 characters, since
						// the formatter then returns "".
						result = StringUtils.isBlank(getFormatedHealthInsuranceNumber()) ? "" : new StringBuilder().append(" ").append(getFormatedHealthInsuranceNumber()).toString(); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					case 2: // numero de dossier
						result = new StringBuilder().append(" ").append(getPatientRecordNumber()).toString(); //$NON-NLS-1$
						break;
					case 3: // date de naissance
						c = getBirthDate();
						if (c != null) {
							/**
							 * c.get(Calendar.MONTH) commence a 0
							 */
							result = new StringBuilder().append(" ").append(new StringBuffer(10).append(String.valueOf(c.get(Calendar.YEAR))).append("/").append(c.get(Calendar.MONTH) < 9 ? StringUtils.leftPad(String.valueOf(c.get(Calendar.MONTH) + 1), 2, "0") : String.valueOf(c.get(Calendar.MONTH) + 1)).append("/").append(c.get(Calendar.DAY_OF_MONTH) < 10 ? StringUtils.leftPad(String.valueOf(c.get(Calendar.DAY_OF_MONTH)), 2, "0") : String.valueOf(c.get(Calendar.DAY_OF_MONTH))).toString()).toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
						}
						break;
					case 4: // code postal
						result = postalCode != null ? new StringBuilder().append(" ").append(getFormattedPostalCode()).append(" -").toString() : ""; //$NON-NLS-1$ //$NON-NLS-2$
						break;
					case 5: // telephone
						result = contact != null ? new StringBuilder().append(" ").append(getFormatedTelephone()).append(" -").toString() : ""; //$NON-NLS-1$ //$NON-NLS-2$
						break;
					case 6: // inscription GMF
						// Uses isInscritGMF as an index into the text array.
						result = new StringBuilder().append(" ").append(Patient.GMF_INSCRIPTION_TEXT[getIsInscritGMF()]).append(" -").toString(); //$NON-NLS-1$
						break;
					case 7: // expiration de la carte
						// Result 2 shows nothing, 1 shows the expiry value, anything else shows
						// the expired marker.
						final int valid = Patient.expCamValidation(null, expCam, Calendar.getInstance(), false);
						if (valid == 2) {
							result = ""; //$NON-NLS-1$
						}
						else if (valid == 1) {
							result = new StringBuilder().append(" ").append(getExpCam()).append(" ").toString(); //$NON-NLS-1$ //$NON-NLS-2$
						}
						else {
							result = " *CAM EXP* "; //$NON-NLS-1$
						}
						break;
					case 8: // dernier examen annuel
						// Looks up the last annual exam by health insurance number and shows its
						// date and the ar_md value in parentheses, or the "none" text.
						final Archive_dpacte archive = Patient.lastAnnualExam(healthInsuranceNumber);
						c = archive != null ? archive.getAr_date() : null;

						if (c != null) {
							result = new StringBuilder().append(" ").append(new StringBuffer(10).append(String.valueOf(c.get(Calendar.YEAR))).append("/").append(c.get(Calendar.MONTH) < 9 ? StringUtils.leftPad(String.valueOf(c.get(Calendar.MONTH) + 1), 2, "0") : String.valueOf(c.get(Calendar.MONTH) + 1)).append("/").append(c.get(Calendar.DAY_OF_MONTH) < 10 ? StringUtils.leftPad(String.valueOf(c.get(Calendar.DAY_OF_MONTH)), 2, "0") : String.valueOf(c.get(Calendar.DAY_OF_MONTH))).toString()).toString(); //$NON-NLS-1$
							result = new StringBuilder().append(Patient.EA).append(result).append(" (").append(archive.getAr_md()).append(")").toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						}
						else {
							result = Patient.AUCUN_EA;
						}
						break;
					case 9: // medecin traitant
						result = getIdProfTx() == null ? "" : new StringBuilder().append(" MD: ").append(getTreatingProfessionnalName()).append(" -").toString(); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					case 10: // message de rendez-vous
						result = getMessageAppointment() == null ? "" : new StringBuilder().append(getMessageAppointment()).append(" -").toString(); //$NON-NLS-1$ //$NON-NLS-2$
						break;
					case 11: // age
						c = getBirthDate();
						if (c != null) {
							/**
							 * si age < 5 ans, en mois
							 */
							final Calendar minus5y = (Calendar) Patient.today.clone();
							minus5y.add(Calendar.YEAR, -5);
							// Older than five years shows the age in whole years; younger shows
							// months rounded to no decimals.
							if (minus5y.after(c)) {
								result = new StringBuilder().append(" ").append(getAge(Patient.today)).append(" ").append(Patient.AGE_ANS).append(" -").toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							}
							else {
								result = new StringBuilder().append(" ").append(MyNumberUtils.doubleToStringDec(getAgeEnMois(Patient.today), 0)).append(" ").append(Patient.AGE_MOIS).append(" -").toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							}
						}
						break;
					default:
						break;

				}
			}
			catch (final Exception e) {
				LibPlugin.log("Erreur", e); //$NON-NLS-1$
			}
			return result;
		}

		public String getName() {
			return new StringBuilder().append(getPt_lastName()).append(", ").append(getPt_firstName()).toString(); //$NON-NLS-1$ //$NON-NLS-2$
		}

		public Integer getIdPatient() {
			return idPatient;
		}

		public Person getPerson() {
			return person;
		}

		public void setPerson(final Person person) {
			this.person = person;
		}

		public Integer getIdAppt() {
			return idAppt;
		}

		public void setIdAppt(final Integer i) {
			this.idAppt = i;
		}

		public Integer getStartTime() {
			return startTime;
		}

		public String getFormattedArrivedTime() {
			// The arrived time counts minutes since midnight: 545 gives hour 545/60 = 9 and
			// minutes 545%60 = 5, padded to "05", so "9:05"; hours are not padded.
			String time = new StringBuilder().append(getArrivedTime().intValue() / 60).append(":").toString(); //$NON-NLS-1$
			String minutes = new StringBuilder().append("0").append(getArrivedTime().intValue() % 60).toString(); //$NON-NLS-1$
			minutes = minutes.substring(minutes.length() - 2);
			time = new StringBuilder().append(time).append(minutes).toString();
			return time;
		}

		public Integer getEndTime() {
			return endTime;
		}

		public Appointment setPatientArrived() {
			final Calendar calendar = Calendar.getInstance();

			// Status 16 is the arrived status tested in getText; the arrival time is the current
			// hour times 60 plus minutes, so 14:07 gives 847.
			setPatientStatus(new Integer(16));
			arrivedTime = new Integer(calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE));

			// Only an appointment already loaded is updated; this does not call getAppointment, so
			// the returned appointment may be null.
			if (appointment != null) {
				appointment.setArrivedTime(arrivedTime);
			}
			return appointment;
		}

		public Integer getArrivedTime() {
			return arrivedTime;
		}

		public void setPatientSeen() {
			final Calendar calendar = Calendar.getInstance();

			// Status 4 with the current time in minutes since midnight, mirrored to the
			// appointment only when it is already loaded.
			setPatientStatus(new Integer(4));
			seenTime = new Integer(calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE));

			if (appointment != null) {
				appointment.setSeenTime(seenTime);
			}
		}

		public Integer getSeenTime() {
			return seenTime;
		}

		public Integer getPatientStatus() {
			return patientStatus;
		}

		public Integer getTypeAppointment() {
			return typeAppointment;
		}

		public String getApptNote() {
			return apptNote;
		}

		/**
		 * Keeps the row and a loaded appointment in step; nothing is fetched when the appointment
		 * is not loaded.
		 */
		public void setApptNote(final String s) {
			apptNote = s;

			if (appointment != null) {
				appointment.setNote(s);
			}
		}

		public String getTreatingProfessionnalName() {
			// Last name, a space, then first name; "" when there is no treating professional id.
			return idProfTx != null ? prof_lname + " " + prof_fname : ""; //$NON-NLS-1$ //$NON-NLS-2$
		}

		public String getPt_lastName() {
			return pt_lastName;
		}

		public String getPt_firstName() {
			return pt_firstName;
		}

		public String getGender() {
			return gender;
		}

		public void setBirthDate(final Calendar birthDate) {
			this.birthDate = birthDate;
		}

		public void setGender(final String gender) {
			this.gender = gender;
		}

		/**
		 * Trims the number, then splits 12 characters as 4-4-4 (ABCD12345678 gives ABCD-1234-5678)
		 * and 9 characters as 3-3-3; any other length or null gives "".
		 */
		public String getFormatedHealthInsuranceNumber() {
			String number = ""; //$NON-NLS-1$
			final String hin = healthInsuranceNumber == null ? null : healthInsuranceNumber.trim();
			if (hin != null && hin.length() == 12) {
				number = new StringBuilder().append(hin.substring(0, 4)).append("-").append(hin.substring(4, 8)).append("-").append(hin.substring(8, 12)).toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			else if (hin != null && hin.length() == 9) {
				number = new StringBuilder().append(hin.substring(0, 3)).append("-").append(hin.substring(3, 6)).append("-").append(hin.substring(6, 9)).toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			return number;
		}

		public void setPatientRecordNumber(final String patientRecordNumber) {
			this.patientRecordNumber = patientRecordNumber;
		}

		public String getHealthInsuranceNumber() {
			return healthInsuranceNumber;
		}

		public void setHealthInsuranceNumber(final String healthInsuranceNumber) {
			this.healthInsuranceNumber = healthInsuranceNumber;
		}

		public Integer getIdProfTx() {
			return idProfTx;
		}

		public String getProf_lname() {
			return prof_lname;
		}

		public String getProf_fname() {
			return prof_fname;
		}

		public Integer getStatus() {
			return status;
		}

		public String getExpCam() {
			return expCam;
		}

		/**
		 * @return Returns the birthDate.
		 */
		public Calendar getBirthDate() {
			return birthDate;
		}

		/**
		 * Takes the difference in years, then subtracts one when the birthday has not yet come in
		 * that year: born in June, read in March 24 years later gives 24 then 23; -1 when there is
		 * no birth date.
		 */
		public int getAge(final Calendar cal) {
			int age = -1;

			if (getBirthDate() != null) {
				final Calendar dateOfBirth = Calendar.getInstance();
				dateOfBirth.setTime(getBirthDate().getTime());

				// get difference in years:
				age = cal.get(Calendar.YEAR) - dateOfBirth.get(Calendar.YEAR);
				// add difference in year to birthdate and check whether we are now again 'after'
				dateOfBirth.add(Calendar.YEAR, age);

				if (cal.before(dateOfBirth)) {
					// we are not so old yet
					age--;
				}
			}
			return age;
		}

		/**
		 * Retourne l'age en mois a la date donnee
		 * @param cal
		 * @return age
		 */
		public double getAgeEnMois(final Calendar cal) {
			// The millisecond difference is divided by a fixed constant, so the result has a
			// fractional part; 0 when either date is missing.
			double rep = 0;

			if (cal != null && getBirthDate() != null) {
				rep = ((double) (cal.getTimeInMillis() - getBirthDate().getTimeInMillis()) / 2629728000.0d);
			}

			return rep;
		}

		public String getPatientRecordNumber() {
			return patientRecordNumber;
		}

		public Integer getIsInscritGMF() {
			return isInscritGMF;
		}

		public Integer getDoBilling() {
			return doBilling;
		}

		/**
		 * @return Returns the isDeleted.
		 */
		public final Integer getIsDeleted() {
			return isDeleted;
		}

		/**
		 * @param isDeleted The isDeleted to set.
		 */
		public final void setIsDeleted(final Integer isDeleted) {
			this.isDeleted = isDeleted;
		}

		/**
		 * Returns the loaded appointment, or null when none is loaded, so callers can save it.
		 */
		public Appointment setPatientStatus(final Integer patientStatus) {
			this.patientStatus = patientStatus;

			if (appointment != null) {
				appointment.setPatientStatus(patientStatus);
			}
			return appointment;
		}

		public void setStartTime(final Integer startTime) {
			this.startTime = startTime;

			if (appointment != null) {
				appointment.setStartTime(startTime);
			}
		}

		public void setEndTime(final Integer endTime) {
			this.endTime = endTime;

			if (appointment != null) {
				appointment.setEndTime(endTime);
			}
		}

		public Appointment setStatus(final Integer status) {
			this.status = status;

			if (appointment != null) {
				appointment.setStatus(status);
			}
			return appointment;
		}

		public void setTypeAppointment(final Integer typeAppointment) {
			this.typeAppointment = typeAppointment;
		}

		public String getFormatedTelephone() {
			final StringBuffer str = new StringBuffer(20);

			// Only a 10-character contact is formatted, as (abc)def-ghij; otherwise the number
			// part is empty. The contact must not be null here.
			if (getContact().length() == 10) {
				str.append("(").append(getContact().substring(0, 3)).append(")").append(getContact().substring(3, 6)).append("-").append(getContact().substring(6, 10)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			}

			// A non-empty note is appended in parentheses after the number.
			return StringUtils.isNotEmpty(getContactNote()) ? str.append("(").append(getContactNote()).append(")").toString() : str.toString(); //$NON-NLS-1$ //$NON-NLS-2$
		}

		public String getContact() {
			return contact;
		}

		public String getContactNote() {
			return contactNote;
		}

		public String getFormattedPostalCode() {
			String postalCode = getPostalCode();
			// A 6-character code is split after three characters with a space; other lengths are
			// returned as they are.
			if (postalCode.length() == 6) {
				postalCode = new StringBuilder().append(postalCode.substring(0, 3)).append(" ").append(postalCode.substring(3)).toString(); //$NON-NLS-1$
			}
			return postalCode;
		}

		public String getPostalCode() {
			return postalCode;
		}

		public String getStreet() {
			return street;
		}

		public String getCityName() {
			return cityName;
		}

		public Calendar getLastECM() {
			return lastECM;
		}

		public String getMessageAppointment() {
			return messageAppointment;
		}

		public void setMessageAppointment(final String messageAppointment) {
			this.messageAppointment = messageAppointment;
		}

		@Override
		public int hashCode() {
			// Hashes on the class name and patient id, so rows of the same patient hash alike; the
			// value is cached once computed.
			if (Integer.MIN_VALUE == this.hashCode) {
				// Without a patient id the identity hash is used and not cached, so a later id
				// still gets its own hash.
				if (getIdPatient() == null)
					return super.hashCode();

				final String hashStr = new StringBuilder().append(getClass().getName()).append(":").append(getIdPatient().hashCode()).toString(); //$NON-NLS-1$

				this.hashCode = hashStr.hashCode();
			}
			return this.hashCode;
		}

	}

}

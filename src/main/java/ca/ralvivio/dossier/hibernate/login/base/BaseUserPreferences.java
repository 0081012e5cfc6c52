/*
 * Holds one record of user preference settings as a serializable bean. It keeps an Integer id, a
 * link to a User, a String for the last opened perspective, and a long run of Integer settings,
 * each reached through a plain getter and setter pair. Every constructor fills fields through the
 * setters and then calls the initialize hook as its last step. Identity rests on the id alone:
 * equals compares the ids of UserPreferences objects, and hashCode builds a value from the runtime
 * class name and the id and caches it in a private field that setId clears. The class is abstract,
 * so instances only ever come from subclasses.
 */
package ca.ralvivio.dossier.hibernate.login.base;

import java.io.Serializable;

/**
 * Base class holding the persistent fields of UserPreferences.
 */

public abstract class BaseUserPreferences  implements Serializable {

	/**
	 * REF and the PROP_ constants give the entity and its properties as text. Each string is kept
	 * exactly as written, letter case included, and for some it differs from its field's name,
	 * such as "ButtonForegroundColor" against the field buttonForegroundColor. Copy a string as it
	 * stands rather than rebuilding it from the field name.
	 */
	public static String REF = "UserPreferences";
	/**
	 * PROP_USER names the User reference, the one property whose value is neither an Integer nor a
	 * String.
	 */
	public static String PROP_USER = "user";
	public static String PROP_BUTTON_FOREGROUND_COLOR = "ButtonForegroundColor";
	public static String PROP_COLOR_PERIOD_OTHER = "ColorPeriodOther";
	public static String PROP_COLOR_DAY_HOURS = "ColorDayHours";
	public static String PROP_COLOR_PERIOD_ADMINISTRATION = "ColorPeriodAdministration";
	public static String PROP_COLOR_PATIENT_STATE_NONE = "ColorPatientStateNone";
	public static String PROP_TEXTBOX_BACKGROUND_COLOR = "textboxBackgroundColor";
	public static String PROP_TEXT_SIZE = "textSize";
	public static String PROP_COLOR_APPOINTMENT_STATE_MESSAGE = "ColorAppointmentStateMessage";
	public static String PROP_COLOR_PERIOD_WITHOUT_APPOINTMENT = "ColorPeriodWithoutAppointment";
	public static String PROP_SHOW_ALLERGIES_NOT_FOUND = "showAllergiesNotFound";
	public static String PROP_COLOR_PERIOD_RESERVED_PROFESSIONNAL = "ColorPeriodReservedProfessionnal";
	public static String PROP_SHOW_ALERT_CROSS_ALLERGIES = "showAlertCrossAllergies";
	public static String PROP_LAST_OPENED_PERSPECTIVE = "lastOpenedPerspective";
	public static String PROP_IS_ADVISOR_ACTIVATED = "isAdvisorActivated";
	public static String PROP_PRESCRIPTION_AUTO_PRINT = "prescriptionAutoPrint";
	public static String PROP_COLOR_PATIENT_STATE_PLACED = "ColorPatientStatePlaced";
	public static String PROP_BUTTON_FOREGROUND_COLOR_ENABLED = "ButtonForegroundColorEnabled";
	public static String PROP_COLOR_PERIOD_NEW_ECM = "ColorPeriodNewEcm";
	public static String PROP_COLOR_APPOINTMENT_STATE_MOVED = "ColorAppointmentStateMoved";
	public static String PROP_COLOR_PERIOD_FOLLOW_UP = "ColorPeriodFollowUp";
	public static String PROP_COLOR_CALENDAR_SCHEDULE = "ColorCalendarSchedule";
	public static String PROP_COLOR_CALENDAR_BACKGROUND = "ColorCalendarBackground";
	public static String PROP_COLOR_PERIOD_VACCINES = "ColorPeriodVaccines";
	public static String PROP_PRINT_TEXT_TITLE_SIZE = "printTextTitleSize";
	public static String PROP_COLOR_PATIENT_STATE_ARRIVED = "ColorPatientStateArrived";
	public static String PROP_BUTTON_BACKGROUND_COLOR = "buttonBackgroundColor";
	/**
	 * PROP_ID names the identity property, the only one that equals and hashCode look at.
	 */
	public static String PROP_ID = "id";
	public static String PROP_IS_ADVANCED_USER = "isAdvancedUser";
	public static String PROP_PRINT_TEXT_SIZE = "printTextSize";
	public static String PROP_COLOR_PATIENT_STATE_NOT_CAME = "ColorPatientStateNotCame";
	public static String PROP_SHOW_ALERT_THERAPEUTIC_DUPLICATION = "showAlertTherapeuticDuplication";
	public static String PROP_TEXT_TITLE_SIZE = "textTitleSize";
	public static String PROP_PATIENT_ENCOUNTER_TYPE_ID = "patientEncounterTypeId";
	public static String PROP_COLOR_APPOINTMENT_STATE_NORMAL = "ColorAppointmentStateNormal";
	public static String PROP_COLOR_PATIENT_STATE_CANCELLED = "ColorPatientStateCancelled";
	public static String PROP_SIZE_DOSSIER_VIEW = "sizeDossierView";
	public static String PROP_SHOW_INTOLERANCES_NOT_FOUND = "showIntolerancesNotFound";
	public static String PROP_COLOR_PATIENT_STATE_SEEN = "ColorPatientStateSeen";
	public static String PROP_COLOR_PERIOD_NORMAL = "ColorPeriodNormal";
	public static String PROP_COLOR_DAY_BACKGROUND = "ColorDayBackground";
	public static String PROP_SHOW_ALERT_ALLERGIES = "showAlertAllergies";
	public static String PROP_ALERT_LEVEL_TO_SHOW = "alertLevelToShow";
	public static String PROP_DRUG_NAME_FORMAT_SUMMARY = "drugNameFormatSummary";
	public static String PROP_BUTTON_BACKGROUND_COLOR_ENABLED = "buttonBackgroundColorEnabled";
	public static String PROP_COLOR_APPOINTMENT_STATE_CONFIRMED = "ColorAppointmentStateConfirmed";
	public static String PROP_SHOW_DUPLICATED_RX = "showDuplicatedRx";
	public static String PROP_DRUG_NAME_FORMAT_DETAIL = "drugNameFormatDetail";
	public static String PROP_SHOW_DRUGS_NOT_FOUND = "showDrugsNotFound";
	public static String PROP_LABEL_FOREGROUND_COLOR = "labelForegroundColor";
	public static String PROP_MEASURE_SYSTEM = "measureSystem";
	/**
	 * The text begins with get because the field itself is named getOnlyMyAssistant, which is also
	 * why its accessors read getGetOnlyMyAssistant and setGetOnlyMyAssistant.
	 */
	public static String PROP_GET_ONLY_MY_ASSISTANT = "getOnlyMyAssistant";


	// constructors
	public BaseUserPreferences () {
		// initialize runs here with every field still null, so an override must not assume that
		// any setting or the id is present.
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseUserPreferences (Integer id) {
		// The id goes in through setId rather than by direct assignment, so the hash cache is
		// reset along with it before initialize sees the object.
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for all fields except lastOpenedPerspective and patientEncounterTypeId
	 */
	public BaseUserPreferences (
		Integer id,
		ca.ralvivio.dossier.hibernate.login.User user,
		Integer sizeDossierView,
		Integer prescriptionAutoPrint,
		Integer buttonBackgroundColor,
		Integer buttonForegroundColor,
		Integer textboxBackgroundColor,
		Integer labelForegroundColor,
		Integer buttonBackgroundColorEnabled,
		Integer buttonForegroundColorEnabled,
		Integer printTextSize,
		Integer printTextTitleSize,
		Integer textSize,
		Integer textTitleSize,
		Integer isAdvancedUser,
		Integer isAdvisorActivated,
		Integer drugNameFormatSummary,
		Integer drugNameFormatDetail,
		Integer showDuplicatedRx,
		Integer alertLevelToShow,
		Integer showAlertAllergies,
		Integer showAlertCrossAllergies,
		Integer showAlertTherapeuticDuplication,
		Integer showAllergiesNotFound,
		Integer showDrugsNotFound,
		Integer showIntolerancesNotFound,
		Integer colorCalendarSchedule,
		Integer colorCalendarBackground,
		Integer colorDayHours,
		Integer colorDayBackground,
		Integer colorPeriodNormal,
		Integer colorPeriodWithoutAppointment,
		Integer colorPeriodAdministration,
		Integer colorAppointmentStateNormal,
		Integer colorAppointmentStateMessage,
		Integer colorAppointmentStateConfirmed,
		Integer colorAppointmentStateMoved,
		Integer colorPatientStateNone,
		Integer colorPatientStateArrived,
		Integer colorPatientStateSeen,
		Integer colorPatientStateCancelled,
		Integer colorPatientStatePlaced,
		Integer colorPatientStateNotCame,
		Integer colorPeriodReservedProfessionnal,
		Integer colorPeriodFollowUp,
		Integer colorPeriodNewEcm,
		Integer colorPeriodVaccines,
		Integer colorPeriodOther,
		Integer measureSystem,
		Integer getOnlyMyAssistant) {

		// Every argument passes through its setter in turn, and nulls are stored as given, with no
		// check or default. lastOpenedPerspective and patientEncounterTypeId have no parameter, so
		// they stay null until their own setters are called.
		this.setId(id);
		this.setUser(user);
		this.setSizeDossierView(sizeDossierView);
		this.setPrescriptionAutoPrint(prescriptionAutoPrint);
		this.setButtonBackgroundColor(buttonBackgroundColor);
		this.setButtonForegroundColor(buttonForegroundColor);
		this.setTextboxBackgroundColor(textboxBackgroundColor);
		this.setLabelForegroundColor(labelForegroundColor);
		this.setButtonBackgroundColorEnabled(buttonBackgroundColorEnabled);
		this.setButtonForegroundColorEnabled(buttonForegroundColorEnabled);
		this.setPrintTextSize(printTextSize);
		this.setPrintTextTitleSize(printTextTitleSize);
		this.setTextSize(textSize);
		this.setTextTitleSize(textTitleSize);
		this.setIsAdvancedUser(isAdvancedUser);
		this.setIsAdvisorActivated(isAdvisorActivated);
		this.setDrugNameFormatSummary(drugNameFormatSummary);
		this.setDrugNameFormatDetail(drugNameFormatDetail);
		this.setShowDuplicatedRx(showDuplicatedRx);
		this.setAlertLevelToShow(alertLevelToShow);
		this.setShowAlertAllergies(showAlertAllergies);
		this.setShowAlertCrossAllergies(showAlertCrossAllergies);
		this.setShowAlertTherapeuticDuplication(showAlertTherapeuticDuplication);
		this.setShowAllergiesNotFound(showAllergiesNotFound);
		this.setShowDrugsNotFound(showDrugsNotFound);
		this.setShowIntolerancesNotFound(showIntolerancesNotFound);
		this.setColorCalendarSchedule(colorCalendarSchedule);
		this.setColorCalendarBackground(colorCalendarBackground);
		this.setColorDayHours(colorDayHours);
		this.setColorDayBackground(colorDayBackground);
		this.setColorPeriodNormal(colorPeriodNormal);
		this.setColorPeriodWithoutAppointment(colorPeriodWithoutAppointment);
		this.setColorPeriodAdministration(colorPeriodAdministration);
		this.setColorAppointmentStateNormal(colorAppointmentStateNormal);
		this.setColorAppointmentStateMessage(colorAppointmentStateMessage);
		this.setColorAppointmentStateConfirmed(colorAppointmentStateConfirmed);
		this.setColorAppointmentStateMoved(colorAppointmentStateMoved);
		this.setColorPatientStateNone(colorPatientStateNone);
		this.setColorPatientStateArrived(colorPatientStateArrived);
		this.setColorPatientStateSeen(colorPatientStateSeen);
		this.setColorPatientStateCancelled(colorPatientStateCancelled);
		this.setColorPatientStatePlaced(colorPatientStatePlaced);
		this.setColorPatientStateNotCame(colorPatientStateNotCame);
		this.setColorPeriodReservedProfessionnal(colorPeriodReservedProfessionnal);
		this.setColorPeriodFollowUp(colorPeriodFollowUp);
		this.setColorPeriodNewEcm(colorPeriodNewEcm);
		this.setColorPeriodVaccines(colorPeriodVaccines);
		this.setColorPeriodOther(colorPeriodOther);
		this.setMeasureSystem(measureSystem);
		this.setGetOnlyMyAssistant(getOnlyMyAssistant);
		// This call comes after all the setters, so an overriding initialize sees the supplied
		// values. By Java's rules it still runs before the subclass's own field initializers and
		// constructor body, so anything those assign is not yet in place.
		initialize();
	}

	/**
	 * This hook is empty in the base. It is invoked as the last step of each of the three
	 * constructors, and subclasses override it to add their own setup.
	 */
	protected void initialize () {}



	/**
	 * Cache for hashCode, where Integer.MIN_VALUE means not yet computed. It starts at that value,
	 * is filled the first time hashCode runs with a non-null id, and is put back to that value by
	 * setId. If the id-derived hash itself came out as Integer.MIN_VALUE, it would simply be
	 * recomputed on each call, giving the same number every time.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private Integer sizeDossierView;
	/**
	 * All settings are boxed Integers rather than int, so each can hold null, and null is where
	 * any field not passed to a constructor starts. A caller that unboxes a getter's result into
	 * an int gets a NullPointerException when the value is null.
	 */
	private Integer prescriptionAutoPrint;
	private Integer buttonBackgroundColor;
	private Integer buttonForegroundColor;
	private Integer textboxBackgroundColor;
	private Integer labelForegroundColor;
	private Integer buttonBackgroundColorEnabled;
	private Integer buttonForegroundColorEnabled;
	private Integer printTextSize;
	private Integer printTextTitleSize;
	private Integer textSize;
	private Integer textTitleSize;
	/**
	 * This is the one String setting, and neither the id constructor nor the long constructor
	 * assigns it, so it starts as null.
	 */
	private String lastOpenedPerspective;
	private Integer isAdvancedUser;
	private Integer isAdvisorActivated;
	private Integer drugNameFormatSummary;
	private Integer drugNameFormatDetail;
	/**
	 * Like lastOpenedPerspective, this field is left out of the long constructor, so only
	 * setPatientEncounterTypeId fills it.
	 */
	private Integer patientEncounterTypeId;
	private Integer showDuplicatedRx;
	private Integer alertLevelToShow;
	private Integer showAlertAllergies;
	private Integer showAlertCrossAllergies;
	private Integer showAlertTherapeuticDuplication;
	private Integer showAllergiesNotFound;
	private Integer showDrugsNotFound;
	private Integer showIntolerancesNotFound;
	private Integer colorCalendarSchedule;
	private Integer colorCalendarBackground;
	private Integer colorDayHours;
	private Integer colorDayBackground;
	private Integer colorPeriodNormal;
	private Integer colorPeriodWithoutAppointment;
	private Integer colorPeriodAdministration;
	private Integer colorAppointmentStateNormal;
	private Integer colorAppointmentStateMessage;
	private Integer colorAppointmentStateConfirmed;
	private Integer colorAppointmentStateMoved;
	private Integer colorPatientStateNone;
	private Integer colorPatientStateArrived;
	private Integer colorPatientStateSeen;
	private Integer colorPatientStateCancelled;
	private Integer colorPatientStatePlaced;
	private Integer colorPatientStateNotCame;
	private Integer colorPeriodReservedProfessionnal;
	private Integer colorPeriodFollowUp;
	private Integer colorPeriodNewEcm;
	private Integer colorPeriodVaccines;
	private Integer colorPeriodOther;
	private Integer measureSystem;
	private Integer getOnlyMyAssistant;

	/**
	 * The owning User object is held by reference. setUser stores whatever object or null it is
	 * given, and neither equals nor hashCode looks at it.
	 */
	private ca.ralvivio.dossier.hibernate.login.User user;





	/**
	 * Return the unique identifier of this class
	 */
	public Integer getId () {
		// The id is null until it is given through setId, the id constructor or the long
		// constructor. While it is null, equals returns false and hashCode falls back to the
		// identity hash.
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (Integer id) {
		// Any Integer is accepted here, including null, which sends the object back to the no-id
		// behaviour of equals and hashCode.
		this.id = id;
		// Resetting the cache makes the next hashCode call recompute from the new id. Without the
		// reset, changing the id would leave the hash of the old id in place while equals already
		// compares the new one.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * The accessors from here down each read or write one field, with no check, conversion or
	 * default.
	 */
	public Integer getSizeDossierView () {
		return sizeDossierView;
	}

	/**
	 * None of these field setters touch the cached hash, since the hash depends only on the class
	 * name and the id.
	 */
	public void setSizeDossierView (Integer sizeDossierView) {
		this.sizeDossierView = sizeDossierView;
	}



	public Integer getPrescriptionAutoPrint () {
		return prescriptionAutoPrint;
	}

	public void setPrescriptionAutoPrint (Integer prescriptionAutoPrint) {
		this.prescriptionAutoPrint = prescriptionAutoPrint;
	}



	/**
	 * The setters for the colour and appearance settings accept any Integer, including zero,
	 * negatives or null; no range or encoding is enforced at this level.
	 */
	public Integer getButtonBackgroundColor () {
		return buttonBackgroundColor;
	}

	public void setButtonBackgroundColor (Integer buttonBackgroundColor) {
		this.buttonBackgroundColor = buttonBackgroundColor;
	}



	public Integer getButtonForegroundColor () {
		return buttonForegroundColor;
	}

	public void setButtonForegroundColor (Integer buttonForegroundColor) {
		this.buttonForegroundColor = buttonForegroundColor;
	}



	public Integer getTextboxBackgroundColor () {
		return textboxBackgroundColor;
	}

	public void setTextboxBackgroundColor (Integer textboxBackgroundColor) {
		this.textboxBackgroundColor = textboxBackgroundColor;
	}



	public Integer getLabelForegroundColor () {
		return labelForegroundColor;
	}

	public void setLabelForegroundColor (Integer labelForegroundColor) {
		this.labelForegroundColor = labelForegroundColor;
	}



	public Integer getButtonBackgroundColorEnabled () {
		return buttonBackgroundColorEnabled;
	}

	public void setButtonBackgroundColorEnabled (Integer buttonBackgroundColorEnabled) {
		this.buttonBackgroundColorEnabled = buttonBackgroundColorEnabled;
	}



	public Integer getButtonForegroundColorEnabled () {
		return buttonForegroundColorEnabled;
	}

	public void setButtonForegroundColorEnabled (Integer buttonForegroundColorEnabled) {
		this.buttonForegroundColorEnabled = buttonForegroundColorEnabled;
	}



	/**
	 * The size settings behave the same way: whatever Integer is passed is stored and returned
	 * unchanged.
	 */
	public Integer getPrintTextSize () {
		return printTextSize;
	}

	public void setPrintTextSize (Integer printTextSize) {
		this.printTextSize = printTextSize;
	}



	public Integer getPrintTextTitleSize () {
		return printTextTitleSize;
	}

	public void setPrintTextTitleSize (Integer printTextTitleSize) {
		this.printTextTitleSize = printTextTitleSize;
	}



	public Integer getTextSize () {
		return textSize;
	}

	public void setTextSize (Integer textSize) {
		this.textSize = textSize;
	}



	public Integer getTextTitleSize () {
		return textTitleSize;
	}

	public void setTextTitleSize (Integer textTitleSize) {
		this.textTitleSize = textTitleSize;
	}



	/**
	 * This returns null until setLastOpenedPerspective has been called, whichever constructor
	 * built the object.
	 */
	public String getLastOpenedPerspective () {
		return lastOpenedPerspective;
	}

	public void setLastOpenedPerspective (String lastOpenedPerspective) {
		this.lastOpenedPerspective = lastOpenedPerspective;
	}



	public Integer getIsAdvancedUser () {
		return isAdvancedUser;
	}

	public void setIsAdvancedUser (Integer isAdvancedUser) {
		this.isAdvancedUser = isAdvancedUser;
	}



	public Integer getIsAdvisorActivated () {
		return isAdvisorActivated;
	}

	public void setIsAdvisorActivated (Integer isAdvisorActivated) {
		this.isAdvisorActivated = isAdvisorActivated;
	}



	public Integer getDrugNameFormatSummary () {
		return drugNameFormatSummary;
	}

	public void setDrugNameFormatSummary (Integer drugNameFormatSummary) {
		this.drugNameFormatSummary = drugNameFormatSummary;
	}



	public Integer getDrugNameFormatDetail () {
		return drugNameFormatDetail;
	}

	public void setDrugNameFormatDetail (Integer drugNameFormatDetail) {
		this.drugNameFormatDetail = drugNameFormatDetail;
	}



	/**
	 * This is null until setPatientEncounterTypeId is called, since no constructor sets it.
	 */
	public Integer getPatientEncounterTypeId () {
		return patientEncounterTypeId;
	}

	public void setPatientEncounterTypeId (Integer patientEncounterTypeId) {
		this.patientEncounterTypeId = patientEncounterTypeId;
	}



	public Integer getShowDuplicatedRx () {
		return showDuplicatedRx;
	}

	public void setShowDuplicatedRx (Integer showDuplicatedRx) {
		this.showDuplicatedRx = showDuplicatedRx;
	}



	public Integer getAlertLevelToShow () {
		return alertLevelToShow;
	}

	public void setAlertLevelToShow (Integer alertLevelToShow) {
		this.alertLevelToShow = alertLevelToShow;
	}



	public Integer getShowAlertAllergies () {
		return showAlertAllergies;
	}

	public void setShowAlertAllergies (Integer showAlertAllergies) {
		this.showAlertAllergies = showAlertAllergies;
	}



	public Integer getShowAlertCrossAllergies () {
		return showAlertCrossAllergies;
	}

	public void setShowAlertCrossAllergies (Integer showAlertCrossAllergies) {
		this.showAlertCrossAllergies = showAlertCrossAllergies;
	}



	public Integer getShowAlertTherapeuticDuplication () {
		return showAlertTherapeuticDuplication;
	}

	public void setShowAlertTherapeuticDuplication (Integer showAlertTherapeuticDuplication) {
		this.showAlertTherapeuticDuplication = showAlertTherapeuticDuplication;
	}



	public Integer getShowAllergiesNotFound () {
		return showAllergiesNotFound;
	}

	public void setShowAllergiesNotFound (Integer showAllergiesNotFound) {
		this.showAllergiesNotFound = showAllergiesNotFound;
	}



	public Integer getShowDrugsNotFound () {
		return showDrugsNotFound;
	}

	public void setShowDrugsNotFound (Integer showDrugsNotFound) {
		this.showDrugsNotFound = showDrugsNotFound;
	}



	public Integer getShowIntolerancesNotFound () {
		return showIntolerancesNotFound;
	}

	public void setShowIntolerancesNotFound (Integer showIntolerancesNotFound) {
		this.showIntolerancesNotFound = showIntolerancesNotFound;
	}



	/**
	 * The calendar, day, period, appointment-state and patient-state colour settings that follow
	 * are independent fields. Setting one never changes another.
	 */
	public Integer getColorCalendarSchedule () {
		return colorCalendarSchedule;
	}

	public void setColorCalendarSchedule (Integer colorCalendarSchedule) {
		this.colorCalendarSchedule = colorCalendarSchedule;
	}



	public Integer getColorCalendarBackground () {
		return colorCalendarBackground;
	}

	public void setColorCalendarBackground (Integer colorCalendarBackground) {
		this.colorCalendarBackground = colorCalendarBackground;
	}



	public Integer getColorDayHours () {
		return colorDayHours;
	}

	public void setColorDayHours (Integer colorDayHours) {
		this.colorDayHours = colorDayHours;
	}



	public Integer getColorDayBackground () {
		return colorDayBackground;
	}

	public void setColorDayBackground (Integer colorDayBackground) {
		this.colorDayBackground = colorDayBackground;
	}



	public Integer getColorPeriodNormal () {
		return colorPeriodNormal;
	}

	public void setColorPeriodNormal (Integer colorPeriodNormal) {
		this.colorPeriodNormal = colorPeriodNormal;
	}



	public Integer getColorPeriodWithoutAppointment () {
		return colorPeriodWithoutAppointment;
	}

	public void setColorPeriodWithoutAppointment (Integer colorPeriodWithoutAppointment) {
		this.colorPeriodWithoutAppointment = colorPeriodWithoutAppointment;
	}



	public Integer getColorPeriodAdministration () {
		return colorPeriodAdministration;
	}

	public void setColorPeriodAdministration (Integer colorPeriodAdministration) {
		this.colorPeriodAdministration = colorPeriodAdministration;
	}



	public Integer getColorAppointmentStateNormal () {
		return colorAppointmentStateNormal;
	}

	public void setColorAppointmentStateNormal (Integer colorAppointmentStateNormal) {
		this.colorAppointmentStateNormal = colorAppointmentStateNormal;
	}



	public Integer getColorAppointmentStateMessage () {
		return colorAppointmentStateMessage;
	}

	public void setColorAppointmentStateMessage (Integer colorAppointmentStateMessage) {
		this.colorAppointmentStateMessage = colorAppointmentStateMessage;
	}



	public Integer getColorAppointmentStateConfirmed () {
		return colorAppointmentStateConfirmed;
	}

	public void setColorAppointmentStateConfirmed (Integer colorAppointmentStateConfirmed) {
		this.colorAppointmentStateConfirmed = colorAppointmentStateConfirmed;
	}



	public Integer getColorAppointmentStateMoved () {
		return colorAppointmentStateMoved;
	}

	public void setColorAppointmentStateMoved (Integer colorAppointmentStateMoved) {
		this.colorAppointmentStateMoved = colorAppointmentStateMoved;
	}



	public Integer getColorPatientStateNone () {
		return colorPatientStateNone;
	}

	public void setColorPatientStateNone (Integer colorPatientStateNone) {
		this.colorPatientStateNone = colorPatientStateNone;
	}



	public Integer getColorPatientStateArrived () {
		return colorPatientStateArrived;
	}

	public void setColorPatientStateArrived (Integer colorPatientStateArrived) {
		this.colorPatientStateArrived = colorPatientStateArrived;
	}



	public Integer getColorPatientStateSeen () {
		return colorPatientStateSeen;
	}

	public void setColorPatientStateSeen (Integer colorPatientStateSeen) {
		this.colorPatientStateSeen = colorPatientStateSeen;
	}



	public Integer getColorPatientStateCancelled () {
		return colorPatientStateCancelled;
	}

	public void setColorPatientStateCancelled (Integer colorPatientStateCancelled) {
		this.colorPatientStateCancelled = colorPatientStateCancelled;
	}



	public Integer getColorPatientStatePlaced () {
		return colorPatientStatePlaced;
	}

	public void setColorPatientStatePlaced (Integer colorPatientStatePlaced) {
		this.colorPatientStatePlaced = colorPatientStatePlaced;
	}



	public Integer getColorPatientStateNotCame () {
		return colorPatientStateNotCame;
	}

	public void setColorPatientStateNotCame (Integer colorPatientStateNotCame) {
		this.colorPatientStateNotCame = colorPatientStateNotCame;
	}



	public Integer getColorPeriodReservedProfessionnal () {
		return colorPeriodReservedProfessionnal;
	}

	public void setColorPeriodReservedProfessionnal (Integer colorPeriodReservedProfessionnal) {
		this.colorPeriodReservedProfessionnal = colorPeriodReservedProfessionnal;
	}



	public Integer getColorPeriodFollowUp () {
		return colorPeriodFollowUp;
	}

	public void setColorPeriodFollowUp (Integer colorPeriodFollowUp) {
		this.colorPeriodFollowUp = colorPeriodFollowUp;
	}



	public Integer getColorPeriodNewEcm () {
		return colorPeriodNewEcm;
	}

	public void setColorPeriodNewEcm (Integer colorPeriodNewEcm) {
		this.colorPeriodNewEcm = colorPeriodNewEcm;
	}



	public Integer getColorPeriodVaccines () {
		return colorPeriodVaccines;
	}

	public void setColorPeriodVaccines (Integer colorPeriodVaccines) {
		this.colorPeriodVaccines = colorPeriodVaccines;
	}



	public Integer getColorPeriodOther () {
		return colorPeriodOther;
	}

	public void setColorPeriodOther (Integer colorPeriodOther) {
		this.colorPeriodOther = colorPeriodOther;
	}



	/**
	 * Like every other setting, measureSystem is stored as given. Code that reads it must handle
	 * null, as it does for each other Integer setting.
	 */
	public Integer getMeasureSystem () {
		return measureSystem;
	}

	public void setMeasureSystem (Integer measureSystem) {
		this.measureSystem = measureSystem;
	}



	/**
	 * The doubled get comes from the field name. JavaBeans-style introspection that strips the get
	 * prefix and lowercases the next letter turns this getter into a property named
	 * getOnlyMyAssistant, which matches PROP_GET_ONLY_MY_ASSISTANT.
	 */
	public Integer getGetOnlyMyAssistant () {
		return getOnlyMyAssistant;
	}

	public void setGetOnlyMyAssistant (Integer getOnlyMyAssistant) {
		this.getOnlyMyAssistant = getOnlyMyAssistant;
	}



	/**
	 * Returns the same User reference that was stored, so changes made through it reach the object
	 * this record points to.
	 */
	public ca.ralvivio.dossier.hibernate.login.User getUser () {
		return user;
	}

	public void setUser (ca.ralvivio.dossier.hibernate.login.User user) {
		this.user = user;
	}



	public boolean equals (Object obj) {
		// A null argument is never equal, which also keeps the later cast and the getId call from
		// running on null.
		if (null == obj) return false;
		// The test is instanceof against UserPreferences, so any object of that type or a type
		// below it passes. An object of another BaseUserPreferences subclass outside that line
		// fails, even with the same id.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.login.UserPreferences)) return false;
		else {
			ca.ralvivio.dossier.hibernate.login.UserPreferences userPreferences = (ca.ralvivio.dossier.hibernate.login.UserPreferences) obj;
			// When either id is null the result is false, even when obj is this same object, so
			// objects without an id never match anything. With ids 7 and 7 the result is true;
			// with 7 and 8 it is false.
			if (null == this.getId() || null == userPreferences.getId()) return false;
			else return (this.getId().equals(userPreferences.getId()));
		}
	}

	public int hashCode () {
		// A cached value is returned straight away; only the sentinel sends control into the
		// computation.
		if (Integer.MIN_VALUE == this.hashCode) {
			// With no id, the identity hash from Object is returned and not cached, so the hash
			// changes once an id is set. An object added to a HashSet, or used as a HashMap key,
			// before its id was set will afterwards be looked up under the new hash.
			if (null == this.getId()) return super.hashCode();
			else {
				// getClass() gives the runtime class, and Integer.hashCode() is the int value
				// itself. For a runtime class ca.ralvivio.dossier.hibernate.login.UserPreferences
				// with id 42, the string is
				// "ca.ralvivio.dossier.hibernate.login.UserPreferences:42". That string's
				// hashCode() is cached as the result.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				// Storing the result means later calls skip building the string until setId clears
				// the cache again.
				this.hashCode = hashStr.hashCode();
			}
		}
		// Either the freshly cached value or the one from an earlier call is returned; both come
		// from the same class name and id, so they agree.
		return this.hashCode;
	}


	public String toString () {
		// Object.toString calls the overridden hashCode, so the text is the runtime class name, an
		// @ sign and the hash in hexadecimal. With an id, the hex part is the cached id-derived
		// hash, so two objects of the same class and id print alike; without an id it is the
		// identity hash.
		return super.toString();
	}


}

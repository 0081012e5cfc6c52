/*
 * Holds one user's stored preferences and adds behaviour on top of the base entity: initialize()
 * fills many settings with fixed defaults, save() hands this object to the preferences DAO, and
 * paired accessors expose the integer-coded calendar, period, appointment-state and patient-state
 * colors as SWT Color or RGB values. Each color accessor first reads the global
 * getUseAdminAppointmentColors() flag and checks whether getUser() is the main admin. When the
 * flag is 1 and the user is not, reads and writes go to the object returned by
 * DossierHibernatePlugin.getAdminUserPreferences() instead of this one. The alert-level labels are
 * fetched from the message bundle when the class is initialized.
 */
package ca.ralvivio.dossier.hibernate.login;

import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.login.base.BaseUserPreferences;
import ca.ralvivio.dossier.hibernate.login.base.BaseUserPreferencesDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/**
 * Class that represent a user preferences.
 * 
 */
public class UserPreferences extends BaseUserPreferences
{

    /**
     * The five labels are static final, so each is fetched from Messages once, during class
     * initialization, and later bundle lookups are never consulted by this class.
     */
    private static final String INTERACTION_DE_NIVEAU_1 = Messages
            .getString("UserPreferences.INTERACTION_DE_NIVEAU_1");

    private static final String INTERACTION_DE_NIVEAU_2 = Messages
            .getString("UserPreferences.INTERACTION_DE_NIVEAU_2");

    private static final String INTERACTION_DE_NIVEAU_3 = Messages
            .getString("UserPreferences.INTERACTION_DE_NIVEAU_3");

    private static final String INTERACTION_DE_NIVEAU_4 = Messages
            .getString("UserPreferences.INTERACTION_DE_NIVEAU_4");

    private static final String INTERACTION_DE_NIVEAU_5 = Messages
            .getString("UserPreferences.INTERACTION_DE_NIVEAU_5");

    private static final long serialVersionUID = 1L;

    // declared after the message strings it references
    public static final String[] ALERT_LEVELS_TEXT =
    {
            INTERACTION_DE_NIVEAU_1, INTERACTION_DE_NIVEAU_2,
            INTERACTION_DE_NIVEAU_3, INTERACTION_DE_NIVEAU_4,
            INTERACTION_DE_NIVEAU_5
    };

    /**
     * Holds the text that getErrors() returns; it starts as an empty string and valid() replaces
     * it with a new empty string on each call.
     */
    private String szError = "";

    /* [CONSTRUCTOR MARKER BEGIN] */

    public UserPreferences()
    {
        // Builds an instance with every field as the base class leaves it; call initialize() to
        // get the defaults listed there.
        super();
    }

    /**
     * Constructor for primary key
     */
    public UserPreferences(java.lang.Integer idPreferences)
    {
        // Sets only the primary key through the base constructor; the other settings stay unset
        // until they are loaded, initialized or assigned.
        super(idPreferences);
    }

    /**
     * Constructor for required fields
     */
    public UserPreferences(java.lang.Integer idPreferences, ca.ralvivio.dossier.hibernate.login.User user, java.lang.Integer sizeDossierView, java.lang.Integer prescriptionAutoPrint, java.lang.Integer buttonBackgroundColor, java.lang.Integer buttonForegroundColor, java.lang.Integer textboxBackgroundColor, java.lang.Integer labelForegroundColor, java.lang.Integer buttonBackgroundColorEnabled, java.lang.Integer buttonForegroundColorEnabled, java.lang.Integer printTextSize, java.lang.Integer printTextTitleSize, java.lang.Integer textSize, java.lang.Integer textTitleSize, java.lang.Integer isAdvancedUser, java.lang.Integer isAdvisorActivated, java.lang.Integer drugNameFormatSummary, java.lang.Integer drugNameFormatDetail, java.lang.Integer showDuplicatedRx, java.lang.Integer alertLevelToShow, java.lang.Integer showAlertAllergies, java.lang.Integer showAlertCrossAllergies, java.lang.Integer showAlertTherapeuticDuplication, java.lang.Integer showAllergiesNotFound, java.lang.Integer showDrugsNotFound, java.lang.Integer showIntolerancesNotFound, java.lang.Integer colorCalendarSchedule, java.lang.Integer colorCalendarBackground, java.lang.Integer colorDayHours, java.lang.Integer colorDayBackground, java.lang.Integer colorPeriodNormal, java.lang.Integer colorPeriodWithoutAppointment, java.lang.Integer colorPeriodAdministration, java.lang.Integer colorAppointmentStateNormal, java.lang.Integer colorAppointmentStateMessage, java.lang.Integer colorAppointmentStateConfirmed, java.lang.Integer colorAppointmentStateMoved, java.lang.Integer colorPatientStateNone, java.lang.Integer colorPatientStateArrived, java.lang.Integer colorPatientStateSeen, java.lang.Integer colorPatientStateCancelled, java.lang.Integer colorPatientStatePlaced, java.lang.Integer colorPatientStateNotCame, java.lang.Integer colorPeriodReservedProfessionnal, java.lang.Integer colorPeriodFollowUp, java.lang.Integer colorPeriodNewEcm, java.lang.Integer colorPeriodVaccines, java.lang.Integer colorPeriodOther, java.lang.Integer measureSystem, java.lang.Integer getOnlyMyAssistant)
    {

        // Passes the required fields to the base constructor in the same order as the parameter
        // list; nearly all are Integers, so the compiler cannot catch two swapped arguments, and
        // both lists must stay aligned with the base constructor when fields change.
        super(idPreferences, user, sizeDossierView, prescriptionAutoPrint, buttonBackgroundColor, buttonForegroundColor, textboxBackgroundColor, labelForegroundColor, buttonBackgroundColorEnabled, buttonForegroundColorEnabled, printTextSize, printTextTitleSize, textSize, textTitleSize, isAdvancedUser, isAdvisorActivated, drugNameFormatSummary, drugNameFormatDetail, showDuplicatedRx, alertLevelToShow, showAlertAllergies, showAlertCrossAllergies, showAlertTherapeuticDuplication, showAllergiesNotFound, showDrugsNotFound, showIntolerancesNotFound, colorCalendarSchedule, colorCalendarBackground, colorDayHours, colorDayBackground, colorPeriodNormal, colorPeriodWithoutAppointment, colorPeriodAdministration, colorAppointmentStateNormal, colorAppointmentStateMessage, colorAppointmentStateConfirmed, colorAppointmentStateMoved, colorPatientStateNone, colorPatientStateArrived, colorPatientStateSeen, colorPatientStateCancelled, colorPatientStatePlaced, colorPatientStateNotCame, colorPeriodReservedProfessionnal, colorPeriodFollowUp, colorPeriodNewEcm, colorPeriodVaccines, colorPeriodOther, measureSystem, getOnlyMyAssistant);
    }

    /* [CONSTRUCTOR MARKER END] */

    /**
     * Method that set initial values.
     * 
     * @see ca.ralvivio.dossier.hibernate.login.base.BaseUserPreferences#initialize()
     */
    @Override
    public void initialize()
    {
        // Overwrites the current values with fixed defaults but leaves the primary key and the
        // user alone; several fields take only 0 or 1 here, for example isAdvisorActivated is set
        // to 1 and isAdvancedUser to 0.
        this.setPrescriptionAutoPrint(new Integer(0));
        this.setSizeDossierView(new Integer(20));
        // Each color is stored as one integer that the accessors below convert with
        // LibPlugin.transfertIntegerToColor or transfertIntegerToRGB; the numbers are stored as
        // written and not range-checked here.
        this.setButtonBackgroundColor(new Integer(12575218));
        this.setButtonForegroundColor(new Integer(272184));
        this.setButtonBackgroundColorEnabled(new Integer(14150130));
        this.setButtonForegroundColorEnabled(new Integer(9156300));
        this.setLabelForegroundColor(new Integer(160));
        this.setTextboxBackgroundColor(new Integer(255));

        // The defaults from here on cover the same fields that the Color and RGB accessors expose,
        // so after initialize() a non-redirected getColorCalendarScheduleColor() converts 4100069.
        this.setColorCalendarBackground(new Integer(16777215));
        this.setColorCalendarSchedule(new Integer(4100069));
        this.setColorDayBackground(new Integer(16777215));
        this.setColorDayHours(new Integer(12770293));
        this.setColorPeriodNormal(new Integer(15263976));
        this.setColorPeriodWithoutAppointment(new Integer(14998396));
        this.setColorPeriodAdministration(new Integer(16744703));
        this.setColorPeriodReservedProfessionnal(new Integer(13362943));
        this.setColorPeriodFollowUp(new Integer(3701635));
        this.setColorPeriodNewEcm(new Integer(13294444));
        this.setColorPeriodVaccines(new Integer(8420510));
        this.setColorPeriodOther(new Integer(8025157));
        this.setColorAppointmentStateNormal(new Integer(12901119));
        this.setColorAppointmentStateMessage(new Integer(16760808));
        this.setColorAppointmentStateConfirmed(new Integer(13040811));
        this.setColorAppointmentStateMoved(new Integer(13159628));
        this.setColorPatientStateNone(new Integer(16710878));
        this.setColorPatientStateArrived(new Integer(12502554));
        this.setColorPatientStateSeen(new Integer(381459));
        this.setColorPatientStateCancelled(new Integer(16731474));
        this.setColorPatientStateNotCame(new Integer(14548999));
        this.setColorPatientStatePlaced(new Integer(137000));

        // Print sizes and on-screen sizes each use one value for both body and title: 2 for print,
        // 3 for screen.
        this.setPrintTextSize(new Integer(2));
        this.setPrintTextTitleSize(new Integer(2));

        this.setTextSize(new Integer(3));
        this.setTextTitleSize(new Integer(3));

        this.setIsAdvisorActivated(new Integer(1));

        this.setIsAdvancedUser(new Integer(0));

        // The only String default in this method; the perspective identifier is stored exactly as
        // written.
        this.setLastOpenedPerspective("ca.ralvivio.dossier.DossierPerspective");

        // Summary and detail drug-name formats start at different values, 1 and 3.
        this.setDrugNameFormatSummary(new Integer(1));
        this.setDrugNameFormatDetail(new Integer(3));

        // Among the alert settings, alertLevelToShow is 0; allergies, cross allergies and
        // allergies-not-found are set to 1, while duplicated prescriptions, therapeutic
        // duplication, drugs-not-found and intolerances-not-found are set to 0.
        this.setShowDuplicatedRx(new Integer(0));
        this.setAlertLevelToShow(new Integer(0));
        this.setShowAlertAllergies(new Integer(1));
        this.setShowAlertCrossAllergies(new Integer(1));
        this.setShowAlertTherapeuticDuplication(new Integer(0));
        this.setShowAllergiesNotFound(new Integer(1));
        this.setShowDrugsNotFound(new Integer(0));
        this.setShowIntolerancesNotFound(new Integer(0));

        // measureSystem and getOnlyMyAssistant both start at 0.
        this.setMeasureSystem(new Integer(0));
        
        this.setGetOnlyMyAssistant(new Integer(0));
    }

    /**
     * Returns the text from the last valid() call, or the initial empty string if valid() has not
     * been called.
     */
    public String getErrors()
    {
        return szError;
    }

    /**
     * Method that save the preference in the data base.
     */
    public void save()
    {
        // The DAO comes from its static getInstance() on every save; this object keeps no
        // reference to it.
        BaseUserPreferencesDAO ups = BaseUserPreferencesDAO.getInstance();
        // Only this object is handed to saveOrUpdate; a color written through a redirected setter
        // lands on the admin preferences object, which this call does not pass on. Any exception
        // thrown by the DAO is not caught here and reaches the caller.
        ups.saveOrUpdate(this);
    }

    public boolean valid()
    {
        // Replaces the error text with a new empty string, so getErrors() right after this call
        // returns an empty string.
        szError = new String();
        return true;
    }

    // Manage colors
    public Color getColorCalendarScheduleColor()
    {
        // The && short-circuits, so getUser().isMainAdmin() runs only when the flag is 1; a null
        // user therefore matters only in that mode, while a null flag value makes intValue() throw
        // NullPointerException on every call. Example: flag 1 and a non-admin user read the admin
        // object's colorCalendarSchedule; flag 0 reads this object's own value.
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToColor(DossierHibernatePlugin.getAdminUserPreferences().getColorCalendarSchedule()));
        else
            return (LibPlugin.transfertIntegerToColor(this.getColorCalendarSchedule()));
    }

    /**
     * Repeats the getter's test, so a value set here is read back by the getter as long as the
     * flag and the user do not change in between; in shared mode the new integer is stored on the
     * admin preferences object and this object's field keeps its old value.
     */
    public void setColorCalendarScheduleColor(Color colorCalendarSchedule)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorCalendarSchedule(new Integer(LibPlugin.transfertColorToInteger(colorCalendarSchedule)));
        else
            this.setColorCalendarSchedule(new Integer(LibPlugin.transfertColorToInteger(colorCalendarSchedule)));
    }

    /**
     * Uses the same two-part test as the schedule accessors; after initialize() and with the flag
     * at 0 this converts 16777215 from this object's own field.
     */
    public Color getColorCalendarBackgroundColor()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToColor(DossierHibernatePlugin.getAdminUserPreferences().getColorCalendarBackground()));
        else
            return (LibPlugin.transfertIntegerToColor(this.getColorCalendarBackground()));
    }

    /**
     * In shared mode the converted integer goes to the object returned by
     * getAdminUserPreferences(), leaving this object's colorCalendarBackground untouched, so
     * saving this object alone does not store the change.
     */
    public void setColorCalendarBackgroundColor(Color colorCalendarBackground)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorCalendarBackground(new Integer(LibPlugin.transfertColorToInteger(colorCalendarBackground)));
        else
            this.setColorCalendarBackground(new Integer(LibPlugin.transfertColorToInteger(colorCalendarBackground)));
    }

    /**
     * getGlobalPreference() is called again on every invocation, so switching the shared-colors
     * flag changes the next read without reloading this object.
     */
    public Color getColorDayHoursColor()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToColor(DossierHibernatePlugin.getAdminUserPreferences().getColorDayHours()));
        else
            return (LibPlugin.transfertIntegerToColor(this.getColorDayHours()));
    }

    /**
     * The incoming Color is packed into an int by transfertColorToInteger and boxed with new
     * Integer, because the stored field is an Integer.
     */
    public void setColorDayHoursColor(Color colorDayHours)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorDayHours(new Integer(LibPlugin.transfertColorToInteger(colorDayHours)));
        else
            this.setColorDayHours(new Integer(LibPlugin.transfertColorToInteger(colorDayHours)));
    }

    /**
     * Reads colorDayBackground, whose initialize() default 16777215 equals the calendar background
     * default; the two fields are still stored and redirected separately.
     */
    public Color getColorDayBackgroundColor()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToColor(DossierHibernatePlugin.getAdminUserPreferences().getColorDayBackground()));
        else
            return (LibPlugin.transfertIntegerToColor(this.getColorDayBackground()));
    }

    /**
     * A main admin writes to this object's own colorDayBackground even when the shared-colors flag
     * is 1.
     */
    public void setColorDayBackgroundColor(Color colorDayBackground)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorDayBackground(new Integer(LibPlugin.transfertColorToInteger(colorDayBackground)));
        else
            this.setColorDayBackground(new Integer(LibPlugin.transfertColorToInteger(colorDayBackground)));
    }

    /**
     * Example: flag 1, a non-admin user whose own colorPeriodNormal is 15263976; the result is
     * built from the admin object's colorPeriodNormal, whatever this object holds.
     */
    public Color getColorPeriodNormalColor()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToColor(DossierHibernatePlugin.getAdminUserPreferences().getColorPeriodNormal()));
        else
            return (LibPlugin.transfertIntegerToColor(this.getColorPeriodNormal()));
    }

    /**
     * The target object is chosen per call, so two consecutive writes can land on different
     * objects if the flag changes between them.
     */
    public void setColorPeriodNormalColor(Color colorPeriodNormal)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorPeriodNormal(new Integer(LibPlugin.transfertColorToInteger(colorPeriodNormal)));
        else
            this.setColorPeriodNormal(new Integer(LibPlugin.transfertColorToInteger(colorPeriodNormal)));
    }

    /**
     * Reads colorPeriodWithoutAppointment, 14998396 after initialize(); a null stored value is
     * passed to transfertIntegerToColor unchanged.
     */
    public Color getColorPeriodWithoutAppointmentColor()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToColor(DossierHibernatePlugin.getAdminUserPreferences().getColorPeriodWithoutAppointment()));
        else
            return (LibPlugin.transfertIntegerToColor(this.getColorPeriodWithoutAppointment()));
    }

    /**
     * Only colorPeriodWithoutAppointment changes; the other period colors on the chosen object
     * keep their values.
     */
    public void setColorPeriodWithoutAppointmentColor(Color colorPeriodWithoutAppointment)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorPeriodWithoutAppointment(new Integer(LibPlugin.transfertColorToInteger(colorPeriodWithoutAppointment)));
        else
            this.setColorPeriodWithoutAppointment(new Integer(LibPlugin.transfertColorToInteger(colorPeriodWithoutAppointment)));
    }

    /**
     * Default 16744703; this getter and getColorPeriodAdministrationRGB() read the same field on
     * the same chosen object, so both views agree.
     */
    public Color getColorPeriodAdministrationColor()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToColor(DossierHibernatePlugin.getAdminUserPreferences().getColorPeriodAdministration()));
        else
            return (LibPlugin.transfertIntegerToColor(this.getColorPeriodAdministration()));
    }

    /**
     * Only a flag value of exactly 1 redirects; any other value, such as 0 or 2, sends the write
     * to this object.
     */
    public void setColorPeriodAdministrationColor(Color colorPeriodAdministration)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorPeriodAdministration(new Integer(LibPlugin.transfertColorToInteger(colorPeriodAdministration)));
        else
            this.setColorPeriodAdministration(new Integer(LibPlugin.transfertColorToInteger(colorPeriodAdministration)));
    }

    /**
     * The field name colorPeriodReservedProfessionnal is used as spelled in the base class; its
     * initialize() default is 13362943.
     */
    public Color getColorPeriodReservedProfessionnalColor()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToColor(DossierHibernatePlugin.getAdminUserPreferences().getColorPeriodReservedProfessionnal()));
        else
            return (LibPlugin.transfertIntegerToColor(this.getColorPeriodReservedProfessionnal()));
    }

    /**
     * Setting a color does not call save(); the new value stays in memory until the chosen object
     * is saved.
     */
    public void setColorPeriodReservedProfessionnalColor(Color colorPeriodReservedProfessionnal)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorPeriodReservedProfessionnal(new Integer(LibPlugin.transfertColorToInteger(colorPeriodReservedProfessionnal)));
        else
            this.setColorPeriodReservedProfessionnal(new Integer(LibPlugin.transfertColorToInteger(colorPeriodReservedProfessionnal)));
    }

    /**
     * The appointment-state colors start here and follow the same flag and main-admin test as the
     * period colors; colorAppointmentStateNormal defaults to 12901119.
     */
    public Color getColorAppointmentStateNormalColor()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToColor(DossierHibernatePlugin.getAdminUserPreferences().getColorAppointmentStateNormal()));
        else
            return (LibPlugin.transfertIntegerToColor(this.getColorAppointmentStateNormal()));
    }

    /**
     * Writes colorAppointmentStateNormal on the chosen object; the Color passed in is only
     * converted, not kept by this object.
     */
    public void setColorAppointmentStateNormalColor(Color colorAppointmentStateNormal)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorAppointmentStateNormal(new Integer(LibPlugin.transfertColorToInteger(colorAppointmentStateNormal)));
        else
            this.setColorAppointmentStateNormal(new Integer(LibPlugin.transfertColorToInteger(colorAppointmentStateNormal)));
    }

    /**
     * Default 16760808; with the flag at 1 a non-admin sees the admin object's value even after
     * setting their own field directly through the base setter.
     */
    public Color getColorAppointmentStateMessageColor()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToColor(DossierHibernatePlugin.getAdminUserPreferences().getColorAppointmentStateMessage()));
        else
            return (LibPlugin.transfertIntegerToColor(this.getColorAppointmentStateMessage()));
    }

    /**
     * Going through this setter instead of setColorAppointmentStateMessage() is what applies the
     * redirection; the base setter always writes this object.
     */
    public void setColorAppointmentStateMessageColor(Color colorAppointmentStateMessage)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorAppointmentStateMessage(new Integer(LibPlugin.transfertColorToInteger(colorAppointmentStateMessage)));
        else
            this.setColorAppointmentStateMessage(new Integer(LibPlugin.transfertColorToInteger(colorAppointmentStateMessage)));
    }

    /**
     * Default 13040811; the conversion to Color happens on every call, nothing is cached here.
     */
    public Color getColorAppointmentStateConfirmedColor()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToColor(DossierHibernatePlugin.getAdminUserPreferences().getColorAppointmentStateConfirmed()));
        else
            return (LibPlugin.transfertIntegerToColor(this.getColorAppointmentStateConfirmed()));
    }

    /**
     * Each call makes three lookups before writing: the global preference, possibly the user, and
     * possibly the admin preferences object.
     */
    public void setColorAppointmentStateConfirmedColor(Color colorAppointmentStateConfirmed)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorAppointmentStateConfirmed(new Integer(LibPlugin.transfertColorToInteger(colorAppointmentStateConfirmed)));
        else
            this.setColorAppointmentStateConfirmed(new Integer(LibPlugin.transfertColorToInteger(colorAppointmentStateConfirmed)));
    }

    /**
     * Reads colorAppointmentStateMoved, 13159628 after initialize().
     */
    public Color getColorAppointmentStateMovedColor()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToColor(DossierHibernatePlugin.getAdminUserPreferences().getColorAppointmentStateMoved()));
        else
            return (LibPlugin.transfertIntegerToColor(this.getColorAppointmentStateMoved()));
    }

    /**
     * In shared mode a non-admin user changes the admin object's colorAppointmentStateMoved, which
     * the admin's own getter then reads, since a main admin always reads their own fields.
     */
    public void setColorAppointmentStateMovedColor(Color colorAppointmentStateMoved)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorAppointmentStateMoved(new Integer(LibPlugin.transfertColorToInteger(colorAppointmentStateMoved)));
        else
            this.setColorAppointmentStateMoved(new Integer(LibPlugin.transfertColorToInteger(colorAppointmentStateMoved)));
    }

    /**
     * The patient-state colors start here with the same redirection rule; colorPatientStateNone
     * defaults to 16710878.
     */
    public Color getColorPatientStateNoneColor()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToColor(DossierHibernatePlugin.getAdminUserPreferences().getColorPatientStateNone()));
        else
            return (LibPlugin.transfertIntegerToColor(this.getColorPatientStateNone()));
    }

    /**
     * Writes colorPatientStateNone on the object picked by the flag and main-admin test, after
     * packing the Color into an Integer.
     */
    public void setColorPatientStateNoneColor(Color colorPatientStateNone)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorPatientStateNone(new Integer(LibPlugin.transfertColorToInteger(colorPatientStateNone)));
        else
            this.setColorPatientStateNone(new Integer(LibPlugin.transfertColorToInteger(colorPatientStateNone)));
    }

    /**
     * Reads colorPatientStateArrived, 12502554 after initialize().
     */
    public Color getColorPatientStateArrivedColor()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToColor(DossierHibernatePlugin.getAdminUserPreferences().getColorPatientStateArrived()));
        else
            return (LibPlugin.transfertIntegerToColor(this.getColorPatientStateArrived()));
    }

    /**
     * As with the other setters, a redirected write leaves this object's colorPatientStateArrived
     * unchanged.
     */
    public void setColorPatientStateArrivedColor(Color colorPatientStateArrived)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorPatientStateArrived(new Integer(LibPlugin.transfertColorToInteger(colorPatientStateArrived)));
        else
            this.setColorPatientStateArrived(new Integer(LibPlugin.transfertColorToInteger(colorPatientStateArrived)));
    }

    /**
     * Default 381459; the stored integer is handed as is to transfertIntegerToColor.
     */
    public Color getColorPatientStateSeenColor()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToColor(DossierHibernatePlugin.getAdminUserPreferences().getColorPatientStateSeen()));
        else
            return (LibPlugin.transfertIntegerToColor(this.getColorPatientStateSeen()));
    }

    /**
     * Writes colorPatientStateSeen; the same value read back through getColorPatientStateSeenRGB()
     * comes from the same chosen object.
     */
    public void setColorPatientStateSeenColor(Color colorPatientStateSeen)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorPatientStateSeen(new Integer(LibPlugin.transfertColorToInteger(colorPatientStateSeen)));
        else
            this.setColorPatientStateSeen(new Integer(LibPlugin.transfertColorToInteger(colorPatientStateSeen)));
    }

    /**
     * Reads colorPatientStateCancelled, 16731474 after initialize().
     */
    public Color getColorPatientStateCancelledColor()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToColor(DossierHibernatePlugin.getAdminUserPreferences().getColorPatientStateCancelled()));
        else
            return (LibPlugin.transfertIntegerToColor(this.getColorPatientStateCancelled()));
    }

    /**
     * Packs the Color and stores it in colorPatientStateCancelled on the chosen object.
     */
    public void setColorPatientStateCancelledColor(Color colorPatientStateCancelled)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorPatientStateCancelled(new Integer(LibPlugin.transfertColorToInteger(colorPatientStateCancelled)));
        else
            this.setColorPatientStateCancelled(new Integer(LibPlugin.transfertColorToInteger(colorPatientStateCancelled)));
    }

    /**
     * Reads colorPatientStateNotCame, 14548999 after initialize(); its setter is declared after
     * the placed-state accessors below.
     */
    public Color getColorPatientStateNotCameColor()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToColor(DossierHibernatePlugin.getAdminUserPreferences().getColorPatientStateNotCame()));
        else
            return (LibPlugin.transfertIntegerToColor(this.getColorPatientStateNotCame()));
    }

    /**
     * Reads colorPatientStatePlaced, 137000 after initialize().
     */
    public Color getColorPatientStatePlacedColor()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToColor(DossierHibernatePlugin.getAdminUserPreferences().getColorPatientStatePlaced()));
        else
            return (LibPlugin.transfertIntegerToColor(this.getColorPatientStatePlaced()));
    }

    /**
     * Writes colorPatientStatePlaced on the chosen object.
     */
    public void setColorPatientStatePlacedColor(Color colorPatientStatePlaced)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorPatientStatePlaced(new Integer(LibPlugin.transfertColorToInteger(colorPatientStatePlaced)));
        else
            this.setColorPatientStatePlaced(new Integer(LibPlugin.transfertColorToInteger(colorPatientStatePlaced)));
    }

    /**
     * Counterpart of getColorPatientStateNotCameColor(); it uses the same test, so in shared mode
     * both touch the admin object's colorPatientStateNotCame.
     */
    public void setColorPatientStateNotCameColor(Color colorPatientStateNotCame)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorPatientStateNotCame(new Integer(LibPlugin.transfertColorToInteger(colorPatientStateNotCame)));
        else
            this.setColorPatientStateNotCame(new Integer(LibPlugin.transfertColorToInteger(colorPatientStateNotCame)));
    }

    /**
     * Reads colorPeriodFollowUp, 3701635 after initialize().
     */
    public Color getColorPeriodFollowUpColor()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToColor(DossierHibernatePlugin.getAdminUserPreferences().getColorPeriodFollowUp()));
        else
            return (LibPlugin.transfertIntegerToColor(this.getColorPeriodFollowUp()));
    }

    /**
     * Writes colorPeriodFollowUp; a main admin's write always stays on this object.
     */
    public void setColorPeriodFollowUpColor(Color colorPeriodFollowUp)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorPeriodFollowUp(new Integer(LibPlugin.transfertColorToInteger(colorPeriodFollowUp)));
        else
            this.setColorPeriodFollowUp(new Integer(LibPlugin.transfertColorToInteger(colorPeriodFollowUp)));
    }

    /**
     * Reads colorPeriodNewEcm, 13294444 after initialize().
     */
    public Color getColorPeriodNewEcmColor()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToColor(DossierHibernatePlugin.getAdminUserPreferences().getColorPeriodNewEcm()));
        else
            return (LibPlugin.transfertIntegerToColor(this.getColorPeriodNewEcm()));
    }

    /**
     * Writes colorPeriodNewEcm on the chosen object after converting the Color.
     */
    public void setColorPeriodNewEcmColor(Color colorPeriodNewEcm)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorPeriodNewEcm(new Integer(LibPlugin.transfertColorToInteger(colorPeriodNewEcm)));
        else
            this.setColorPeriodNewEcm(new Integer(LibPlugin.transfertColorToInteger(colorPeriodNewEcm)));
    }

    /**
     * Reads colorPeriodVaccines, 8420510 after initialize().
     */
    public Color getColorPeriodVaccinesColor()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToColor(DossierHibernatePlugin.getAdminUserPreferences().getColorPeriodVaccines()));
        else
            return (LibPlugin.transfertIntegerToColor(this.getColorPeriodVaccines()));
    }

    /**
     * Writes colorPeriodVaccines; nothing here checks whether the Color argument is null before
     * converting it.
     */
    public void setColorPeriodVaccinesColor(Color colorPeriodVaccines)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorPeriodVaccines(new Integer(LibPlugin.transfertColorToInteger(colorPeriodVaccines)));
        else
            this.setColorPeriodVaccines(new Integer(LibPlugin.transfertColorToInteger(colorPeriodVaccines)));
    }

    /**
     * Reads colorPeriodOther, 8025157 after initialize().
     */
    public Color getColorPeriodOtherColor()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToColor(DossierHibernatePlugin.getAdminUserPreferences().getColorPeriodOther()));
        else
            return (LibPlugin.transfertIntegerToColor(this.getColorPeriodOther()));
    }

    /**
     * Writes colorPeriodOther, the last of the Color-typed setters; the RGB setters below store
     * into the same fields.
     */
    public void setColorPeriodOtherColor(Color colorPeriodOther)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorPeriodOther(new Integer(LibPlugin.transfertColorToInteger(colorPeriodOther)));
        else
            this.setColorPeriodOther(new Integer(LibPlugin.transfertColorToInteger(colorPeriodOther)));
    }

    // Same but in RGB
    public RGB getColorCalendarScheduleRGB()
    {
        // Applies the same redirection test as the Color accessors but converts with
        // LibPlugin.transfertIntegerToRGB; example: flag 0 after initialize() gives the RGB form
        // of 4100069 from this object.
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToRGB(DossierHibernatePlugin.getAdminUserPreferences().getColorCalendarSchedule()));
        else
            return (LibPlugin.transfertIntegerToRGB(this.getColorCalendarSchedule()));
    }

    /**
     * The RGB argument is packed by a transfertColorToInteger call taking an RGB, then boxed; in
     * shared mode the result replaces the admin object's colorCalendarSchedule.
     */
    public void setColorCalendarScheduleRGB(RGB colorCalendarSchedule)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorCalendarSchedule(new Integer(LibPlugin.transfertColorToInteger(colorCalendarSchedule)));
        else
            this.setColorCalendarSchedule(new Integer(LibPlugin.transfertColorToInteger(colorCalendarSchedule)));
    }

    /**
     * Reads the same colorCalendarBackground field as getColorCalendarBackgroundColor(), so a
     * change made through either setter shows up in both getters.
     */
    public RGB getColorCalendarBackgroundRGB()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToRGB(DossierHibernatePlugin.getAdminUserPreferences().getColorCalendarBackground()));
        else
            return (LibPlugin.transfertIntegerToRGB(this.getColorCalendarBackground()));
    }

    /**
     * Writes colorCalendarBackground on the object chosen by the flag and main-admin test.
     */
    public void setColorCalendarBackgroundRGB(RGB colorCalendarBackground)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorCalendarBackground(new Integer(LibPlugin.transfertColorToInteger(colorCalendarBackground)));
        else
            this.setColorCalendarBackground(new Integer(LibPlugin.transfertColorToInteger(colorCalendarBackground)));
    }

    /**
     * Returns the RGB form of colorDayHours, 12770293 after initialize().
     */
    public RGB getColorDayHoursRGB()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToRGB(DossierHibernatePlugin.getAdminUserPreferences().getColorDayHours()));
        else
            return (LibPlugin.transfertIntegerToRGB(this.getColorDayHours()));
    }

    /**
     * Writes colorDayHours; in shared mode this object's own value is left as it was.
     */
    public void setColorDayHoursRGB(RGB colorDayHours)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorDayHours(new Integer(LibPlugin.transfertColorToInteger(colorDayHours)));
        else
            this.setColorDayHours(new Integer(LibPlugin.transfertColorToInteger(colorDayHours)));
    }

    /**
     * Returns the RGB form of colorDayBackground from the chosen object.
     */
    public RGB getColorDayBackgroundRGB()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToRGB(DossierHibernatePlugin.getAdminUserPreferences().getColorDayBackground()));
        else
            return (LibPlugin.transfertIntegerToRGB(this.getColorDayBackground()));
    }

    /**
     * Writes colorDayBackground; the flag is read again here rather than taken from an earlier
     * getter call.
     */
    public void setColorDayBackgroundRGB(RGB colorDayBackground)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorDayBackground(new Integer(LibPlugin.transfertColorToInteger(colorDayBackground)));
        else
            this.setColorDayBackground(new Integer(LibPlugin.transfertColorToInteger(colorDayBackground)));
    }

    /**
     * Returns the RGB form of colorPeriodNormal, 15263976 after initialize() when not redirected.
     */
    public RGB getColorPeriodNormalRGB()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToRGB(DossierHibernatePlugin.getAdminUserPreferences().getColorPeriodNormal()));
        else
            return (LibPlugin.transfertIntegerToRGB(this.getColorPeriodNormal()));
    }

    /**
     * Writes colorPeriodNormal on the chosen object.
     */
    public void setColorPeriodNormalRGB(RGB colorPeriodNormal)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorPeriodNormal(new Integer(LibPlugin.transfertColorToInteger(colorPeriodNormal)));
        else
            this.setColorPeriodNormal(new Integer(LibPlugin.transfertColorToInteger(colorPeriodNormal)));
    }

    /**
     * Returns the RGB form of colorPeriodWithoutAppointment from the chosen object.
     */
    public RGB getColorPeriodWithoutAppointmentRGB()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToRGB(DossierHibernatePlugin.getAdminUserPreferences().getColorPeriodWithoutAppointment()));
        else
            return (LibPlugin.transfertIntegerToRGB(this.getColorPeriodWithoutAppointment()));
    }

    /**
     * Writes colorPeriodWithoutAppointment; as with every setter here, nothing is saved until
     * save() runs on the object that received the value.
     */
    public void setColorPeriodWithoutAppointmentRGB(RGB colorPeriodWithoutAppointment)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorPeriodWithoutAppointment(new Integer(LibPlugin.transfertColorToInteger(colorPeriodWithoutAppointment)));
        else
            this.setColorPeriodWithoutAppointment(new Integer(LibPlugin.transfertColorToInteger(colorPeriodWithoutAppointment)));
    }

    /**
     * Returns the RGB form of colorPeriodAdministration, 16744703 after initialize().
     */
    public RGB getColorPeriodAdministrationRGB()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToRGB(DossierHibernatePlugin.getAdminUserPreferences().getColorPeriodAdministration()));
        else
            return (LibPlugin.transfertIntegerToRGB(this.getColorPeriodAdministration()));
    }

    /**
     * Writes colorPeriodAdministration on the chosen object.
     */
    public void setColorPeriodAdministrationRGB(RGB colorPeriodAdministration)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorPeriodAdministration(new Integer(LibPlugin.transfertColorToInteger(colorPeriodAdministration)));
        else
            this.setColorPeriodAdministration(new Integer(LibPlugin.transfertColorToInteger(colorPeriodAdministration)));
    }

    /**
     * Returns the RGB form of colorPeriodReservedProfessionnal from the chosen object.
     */
    public RGB getColorPeriodReservedProfessionnalRGB()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToRGB(DossierHibernatePlugin.getAdminUserPreferences().getColorPeriodReservedProfessionnal()));
        else
            return (LibPlugin.transfertIntegerToRGB(this.getColorPeriodReservedProfessionnal()));
    }

    /**
     * Writes colorPeriodReservedProfessionnal; a main admin always writes this object.
     */
    public void setColorPeriodReservedProfessionnalRGB(RGB colorPeriodReservedProfessionnal)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorPeriodReservedProfessionnal(new Integer(LibPlugin.transfertColorToInteger(colorPeriodReservedProfessionnal)));
        else
            this.setColorPeriodReservedProfessionnal(new Integer(LibPlugin.transfertColorToInteger(colorPeriodReservedProfessionnal)));
    }

    /**
     * Returns the RGB form of colorAppointmentStateNormal, 12901119 after initialize().
     */
    public RGB getColorAppointmentStateNormalRGB()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToRGB(DossierHibernatePlugin.getAdminUserPreferences().getColorAppointmentStateNormal()));
        else
            return (LibPlugin.transfertIntegerToRGB(this.getColorAppointmentStateNormal()));
    }

    /**
     * Writes colorAppointmentStateNormal on the chosen object.
     */
    public void setColorAppointmentStateNormalRGB(RGB colorAppointmentStateNormal)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorAppointmentStateNormal(new Integer(LibPlugin.transfertColorToInteger(colorAppointmentStateNormal)));
        else
            this.setColorAppointmentStateNormal(new Integer(LibPlugin.transfertColorToInteger(colorAppointmentStateNormal)));
    }

    /**
     * Returns the RGB form of colorAppointmentStateMessage from the chosen object.
     */
    public RGB getColorAppointmentStateMessageRGB()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToRGB(DossierHibernatePlugin.getAdminUserPreferences().getColorAppointmentStateMessage()));
        else
            return (LibPlugin.transfertIntegerToRGB(this.getColorAppointmentStateMessage()));
    }

    /**
     * Writes colorAppointmentStateMessage; with a flag of 1 and a null user,
     * getUser().isMainAdmin() throws before anything is stored.
     */
    public void setColorAppointmentStateMessageRGB(RGB colorAppointmentStateMessage)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorAppointmentStateMessage(new Integer(LibPlugin.transfertColorToInteger(colorAppointmentStateMessage)));
        else
            this.setColorAppointmentStateMessage(new Integer(LibPlugin.transfertColorToInteger(colorAppointmentStateMessage)));
    }

    /**
     * Returns the RGB form of colorAppointmentStateConfirmed, 13040811 after initialize().
     */
    public RGB getColorAppointmentStateConfirmedRGB()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToRGB(DossierHibernatePlugin.getAdminUserPreferences().getColorAppointmentStateConfirmed()));
        else
            return (LibPlugin.transfertIntegerToRGB(this.getColorAppointmentStateConfirmed()));
    }

    /**
     * Writes colorAppointmentStateConfirmed on the chosen object.
     */
    public void setColorAppointmentStateConfirmedRGB(RGB colorAppointmentStateConfirmed)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorAppointmentStateConfirmed(new Integer(LibPlugin.transfertColorToInteger(colorAppointmentStateConfirmed)));
        else
            this.setColorAppointmentStateConfirmed(new Integer(LibPlugin.transfertColorToInteger(colorAppointmentStateConfirmed)));
    }

    /**
     * Returns the RGB form of colorAppointmentStateMoved from the chosen object.
     */
    public RGB getColorAppointmentStateMovedRGB()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToRGB(DossierHibernatePlugin.getAdminUserPreferences().getColorAppointmentStateMoved()));
        else
            return (LibPlugin.transfertIntegerToRGB(this.getColorAppointmentStateMoved()));
    }

    /**
     * Writes colorAppointmentStateMoved on the chosen object.
     */
    public void setColorAppointmentStateMovedRGB(RGB colorAppointmentStateMoved)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorAppointmentStateMoved(new Integer(LibPlugin.transfertColorToInteger(colorAppointmentStateMoved)));
        else
            this.setColorAppointmentStateMoved(new Integer(LibPlugin.transfertColorToInteger(colorAppointmentStateMoved)));
    }

    /**
     * Returns the RGB form of colorPatientStateNone, 16710878 after initialize().
     */
    public RGB getColorPatientStateNoneRGB()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToRGB(DossierHibernatePlugin.getAdminUserPreferences().getColorPatientStateNone()));
        else
            return (LibPlugin.transfertIntegerToRGB(this.getColorPatientStateNone()));
    }

    /**
     * Writes colorPatientStateNone on the chosen object.
     */
    public void setColorPatientStateNoneRGB(RGB colorPatientStateNone)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorPatientStateNone(new Integer(LibPlugin.transfertColorToInteger(colorPatientStateNone)));
        else
            this.setColorPatientStateNone(new Integer(LibPlugin.transfertColorToInteger(colorPatientStateNone)));
    }

    /**
     * Returns the RGB form of colorPatientStateArrived from the chosen object.
     */
    public RGB getColorPatientStateArrivedRGB()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToRGB(DossierHibernatePlugin.getAdminUserPreferences().getColorPatientStateArrived()));
        else
            return (LibPlugin.transfertIntegerToRGB(this.getColorPatientStateArrived()));
    }

    /**
     * Writes colorPatientStateArrived on the chosen object.
     */
    public void setColorPatientStateArrivedRGB(RGB colorPatientStateArrived)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorPatientStateArrived(new Integer(LibPlugin.transfertColorToInteger(colorPatientStateArrived)));
        else
            this.setColorPatientStateArrived(new Integer(LibPlugin.transfertColorToInteger(colorPatientStateArrived)));
    }

    /**
     * Returns the RGB form of colorPatientStateSeen, 381459 after initialize().
     */
    public RGB getColorPatientStateSeenRGB()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToRGB(DossierHibernatePlugin.getAdminUserPreferences().getColorPatientStateSeen()));
        else
            return (LibPlugin.transfertIntegerToRGB(this.getColorPatientStateSeen()));
    }

    /**
     * Writes colorPatientStateSeen on the chosen object.
     */
    public void setColorPatientStateSeenRGB(RGB colorPatientStateSeen)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorPatientStateSeen(new Integer(LibPlugin.transfertColorToInteger(colorPatientStateSeen)));
        else
            this.setColorPatientStateSeen(new Integer(LibPlugin.transfertColorToInteger(colorPatientStateSeen)));
    }

    /**
     * Returns the RGB form of colorPatientStateCancelled from the chosen object.
     */
    public RGB getColorPatientStateCancelledRGB()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToRGB(DossierHibernatePlugin.getAdminUserPreferences().getColorPatientStateCancelled()));
        else
            return (LibPlugin.transfertIntegerToRGB(this.getColorPatientStateCancelled()));
    }

    /**
     * Writes colorPatientStateCancelled on the chosen object.
     */
    public void setColorPatientStateCancelledRGB(RGB colorPatientStateCancelled)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorPatientStateCancelled(new Integer(LibPlugin.transfertColorToInteger(colorPatientStateCancelled)));
        else
            this.setColorPatientStateCancelled(new Integer(LibPlugin.transfertColorToInteger(colorPatientStateCancelled)));
    }

    /**
     * Returns the RGB form of colorPatientStateNotCame, 14548999 after initialize().
     */
    public RGB getColorPatientStateNotCameRGB()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToRGB(DossierHibernatePlugin.getAdminUserPreferences().getColorPatientStateNotCame()));
        else
            return (LibPlugin.transfertIntegerToRGB(this.getColorPatientStateNotCame()));
    }

    /**
     * Writes colorPatientStateNotCame on the chosen object.
     */
    public void setColorPatientStateNotCameRGB(RGB colorPatientStateNotCame)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorPatientStateNotCame(new Integer(LibPlugin.transfertColorToInteger(colorPatientStateNotCame)));
        else
            this.setColorPatientStateNotCame(new Integer(LibPlugin.transfertColorToInteger(colorPatientStateNotCame)));
    }

    /**
     * Returns the RGB form of colorPatientStatePlaced from the chosen object.
     */
    public RGB getColorPatientStatePlacedRGB()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToRGB(DossierHibernatePlugin.getAdminUserPreferences().getColorPatientStatePlaced()));
        else
            return (LibPlugin.transfertIntegerToRGB(this.getColorPatientStatePlaced()));
    }

    /**
     * Writes colorPatientStatePlaced on the chosen object.
     */
    public void setColorPatientStatePlacedRGB(RGB colorPatientStatePlaced)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorPatientStatePlaced(new Integer(LibPlugin.transfertColorToInteger(colorPatientStatePlaced)));
        else
            this.setColorPatientStatePlaced(new Integer(LibPlugin.transfertColorToInteger(colorPatientStatePlaced)));
    }

    /**
     * Returns the RGB form of colorPeriodFollowUp, 3701635 after initialize().
     */
    public RGB getColorPeriodFollowUpRGB()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToRGB(DossierHibernatePlugin.getAdminUserPreferences().getColorPeriodFollowUp()));
        else
            return (LibPlugin.transfertIntegerToRGB(this.getColorPeriodFollowUp()));
    }

    /**
     * Writes colorPeriodFollowUp on the chosen object.
     */
    public void setColorPeriodFollowUpRGB(RGB colorPeriodFollowUp)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorPeriodFollowUp(new Integer(LibPlugin.transfertColorToInteger(colorPeriodFollowUp)));
        else
            this.setColorPeriodFollowUp(new Integer(LibPlugin.transfertColorToInteger(colorPeriodFollowUp)));
    }

    /**
     * Returns the RGB form of colorPeriodNewEcm from the chosen object.
     */
    public RGB getColorPeriodNewEcmRGB()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToRGB(DossierHibernatePlugin.getAdminUserPreferences().getColorPeriodNewEcm()));
        else
            return (LibPlugin.transfertIntegerToRGB(this.getColorPeriodNewEcm()));
    }

    /**
     * Writes colorPeriodNewEcm on the chosen object.
     */
    public void setColorPeriodNewEcmRGB(RGB colorPeriodNewEcm)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorPeriodNewEcm(new Integer(LibPlugin.transfertColorToInteger(colorPeriodNewEcm)));
        else
            this.setColorPeriodNewEcm(new Integer(LibPlugin.transfertColorToInteger(colorPeriodNewEcm)));
    }

    /**
     * Returns the RGB form of colorPeriodVaccines, 8420510 after initialize().
     */
    public RGB getColorPeriodVaccinesRGB()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToRGB(DossierHibernatePlugin.getAdminUserPreferences().getColorPeriodVaccines()));
        else
            return (LibPlugin.transfertIntegerToRGB(this.getColorPeriodVaccines()));
    }

    /**
     * Writes colorPeriodVaccines on the chosen object.
     */
    public void setColorPeriodVaccinesRGB(RGB colorPeriodVaccines)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorPeriodVaccines(new Integer(LibPlugin.transfertColorToInteger(colorPeriodVaccines)));
        else
            this.setColorPeriodVaccines(new Integer(LibPlugin.transfertColorToInteger(colorPeriodVaccines)));
    }

    /**
     * Returns the RGB form of colorPeriodOther, 8025157 after initialize() when not redirected.
     */
    public RGB getColorPeriodOtherRGB()
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            return (LibPlugin.transfertIntegerToRGB(DossierHibernatePlugin.getAdminUserPreferences().getColorPeriodOther()));
        else
            return (LibPlugin.transfertIntegerToRGB(this.getColorPeriodOther()));
    }

    /**
     * Writes colorPeriodOther, the last color setter; like the others, it re-evaluates the
     * shared-colors flag and the main-admin check before choosing where to store.
     */
    public void setColorPeriodOtherRGB(RGB colorPeriodOther)
    {
        if (DossierHibernatePlugin.getGlobalPreference().getUseAdminAppointmentColors().intValue() == 1 && !getUser().isMainAdmin()) // si c'est l'admin on ne change pas
            DossierHibernatePlugin.getAdminUserPreferences().setColorPeriodOther(new Integer(LibPlugin.transfertColorToInteger(colorPeriodOther)));
        else
            this.setColorPeriodOther(new Integer(LibPlugin.transfertColorToInteger(colorPeriodOther)));
    }

}

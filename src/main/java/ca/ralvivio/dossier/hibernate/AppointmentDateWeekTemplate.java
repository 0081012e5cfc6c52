/*
 * Records one weekday on which a date template applies within a week template: it holds the two
 * templates and a day code from 0 to 6. It is a StatusList item, so a StatusList can track its
 * change status through setModifiedStatus and call save, update or delete on it. When
 * AppointmentDateTemplate.save stores a changed template as a new row, it points each of these
 * records at the new template and saves them again. The day names are looked up once, as static
 * message strings.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDateWeekTemplate;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDateWeekTemplateDAO;

public class AppointmentDateWeekTemplate extends BaseAppointmentDateWeekTemplate implements StatusList.IStatusListItem {

	private static final String DIMANCHE = Messages.getString("AppointmentDateWeekTemplate.DIMANCHE"); //$NON-NLS-1$
    private static final String LUNDI = Messages.getString("AppointmentDateWeekTemplate.LUNDI"); //$NON-NLS-1$
    private static final String MARDI = Messages.getString("AppointmentDateWeekTemplate.MARDI"); //$NON-NLS-1$
    private static final String MERCREDI = Messages.getString("AppointmentDateWeekTemplate.MERCREDI"); //$NON-NLS-1$
    private static final String JEUDI = Messages.getString("AppointmentDateWeekTemplate.JEUDI"); //$NON-NLS-1$
    private static final String VENDREDI = Messages.getString("AppointmentDateWeekTemplate.VENDREDI"); //$NON-NLS-1$
    private static final String SAMEDI = Messages.getString("AppointmentDateWeekTemplate.SAMEDI"); //$NON-NLS-1$
    private static final String ENTREZ_UN_JOUR_DE_LA_SEMAINE_VALIDE = Messages.getString("AppointmentDateWeekTemplate.ENTREZ_UN_JOUR_DE_LA_SEMAINE_VALIDE"); //$NON-NLS-1$


	private static final long serialVersionUID = 1L;

    /**
     * Indexed by the day codes below, so DAY_OF_WEEK_TEXT[MONDAY] (1) gives the LUNDI message; the
     * order of the entries must stay in line with those codes.
     */
    public static final String[] DAY_OF_WEEK_TEXT = { DIMANCHE, LUNDI, MARDI, MERCREDI, JEUDI, VENDREDI, SAMEDI };

    public static final int SUNDAY = 0;
    public static final int MONDAY = 1;
    public static final int TUESDAY = 2;
    public static final int WEDNESDAY = 3;
    public static final int THURSDAY = 4;
    public static final int FRIDAY = 5;
    public static final int SATURDAY = 6;

    /**
     * Change-tracking code for StatusList; it starts at 0 and changes only through
     * setModifiedStatus.
     */
    private int modifiedStatus = 0;

    private String szErrors = ""; //$NON-NLS-1$

    /**
     * Simple constructor of AppointmentDateWeekTemplate instances.
     */
    public AppointmentDateWeekTemplate() {
        super();
    }

    /**
     * Constructor of AppointmentDateWeekTemplate instances given a simple
     * primary key.
     * 
     * @param key
     */
    public AppointmentDateWeekTemplate(java.lang.Integer key) {
        super(key);
    }

    /**
     * Constructor of AppointmentDateWeekTemplate instances given all the
     * non-collection fields.
     * 
     * @param key
     * @param dateTemplate
     * @param weekTemplate
     * @param dayOfWeek
     */
    public AppointmentDateWeekTemplate(java.lang.Integer key, AppointmentDateTemplate dateTemplate, AppointmentWeekTemplate weekTemplate, java.lang.Integer dayOfWeek) {
        super(key, dateTemplate, weekTemplate, dayOfWeek);
    }

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.dossier.hibernate.base.BaseAppointmentDateWeekTemplate#initialize()
     */
    public void initialize() {

        // Day 0 is SUNDAY, so a freshly initialized record passes valid().
        setDayOfWeek(new Integer(0));
    }

    public void save() {

        // update() and updateOrder() both end here, so every kind of change is written with the
        // same saveOrUpdate call.
        BaseAppointmentDateWeekTemplateDAO.getInstance().saveOrUpdate(this);
    }

    public void delete() {

        // A record with no id has never been stored, so deleting it does nothing.
        if (getId() != null)
            BaseAppointmentDateWeekTemplateDAO.getInstance().delete(this);
    }

    /**
     * This will be viewed as a valid object, if the day of the week is valid
     * 
     * @return validity
     */
    public boolean valid() {

        boolean valid = true;

        // The errors are reset on each call, so messages from an earlier check do not pile up.
        szErrors = ""; //$NON-NLS-1$

        // Accepts 0 to 6 inclusive; for example, 7 fails and appends the message followed by a
        // carriage return.
        if (getDayOfWeek().intValue() < SUNDAY || getDayOfWeek().intValue() > SATURDAY) {
            szErrors = szErrors.concat(ENTREZ_UN_JOUR_DE_LA_SEMAINE_VALIDE) + '\r';
            valid = false;
        }

        return valid;
    }

    /**
     * Getter for property szErrors.
     * 
     * @return Value of property szErrors.
     */
    public String getErrors() {

        return szErrors;
    }

    public int getModifiedStatus() {

        return modifiedStatus;
    }

    public void setModifiedStatus(int status) {

        // The stored value is what StatusList.modifyStatus returns for the current code and the
        // requested one, not necessarily the argument itself.
        modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), status);
    }

    public void update() {

        save();
    }

    public void updateOrder() {

        update();
    }

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.controls.StatusList.IStatusListItem#copyTo(ca.ralvivio.controls.StatusList.IStatusListItem)
     */
    public void copyTo(StatusList.IStatusListItem item) {

        AppointmentDateWeekTemplate copy = (AppointmentDateWeekTemplate)item;

        // Copies the id and the references to the same date and week template objects, so both
        // records point at shared templates rather than at copies of them.
        copy.setId(getId());
        copy.setDayOfWeek(getDayOfWeek());
        copy.setDateTemplate(getDateTemplate());
        copy.setWeekTemplate(getWeekTemplate());
    }

    /**
     * The status setters pass fixed codes: 3 for deleted, 1 for new, 2 for updated and 5 for
     * updated order, each merged through setModifiedStatus.
     */
    public void setDeleted() {

        setModifiedStatus(3);        
    }

    public void setNew() {

        setModifiedStatus(1);        
    }

    public void setUpdated() {

        setModifiedStatus(2);        
    }

    public void setUpdatedOrder() {

        setModifiedStatus(5);        
    }

}

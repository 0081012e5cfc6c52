package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDateTemplate;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDateTemplateDAO;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDateWeekTemplateDAO;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentPeriodDAO;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class AppointmentDateTemplate extends BaseAppointmentDateTemplate implements ListTable.IListTableItem {

    private static final String __ENTREZ_UNE_DESCRIPTION_DE_LA_JOURNEE = Messages
            .getString("AppointmentDateTemplate.__ENTREZ_UNE_DESCRIPTION_DE_LA_JOURNEE"); //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	private String szErrors = ""; //$NON-NLS-1$

    private int modifiedStatus = 0;

    private StatusList lstPeriods;
    
    //Drag and drop use only
    private static Map<String, AppointmentDateTemplate> dragDropAppointmentDateTemplate = 
            new Hashtable<String, AppointmentDateTemplate>();

    /**
     * Simple constructor of AppointmentDateTemplate instances.
     */
    public AppointmentDateTemplate() {
        super();
    }

    /**
     * Constructor of AppointmentDateTemplate instances given a simple primary
     * key.
     * 
     * @param key
     */
    public AppointmentDateTemplate(java.lang.Integer key) {
        super(key);
    }

    /**
     * Constructor of AppointmentDateTemplate instances given all the
     * non-collection fields.
     * 
     * @param key
     * @param note
     * @param isReusable
     */
    public AppointmentDateTemplate(java.lang.Integer key, java.lang.String note, java.lang.Integer isReusable) {
        super(key, note, isReusable);
    }

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.dossier.hibernate.base.BaseAppointmentDateTemplate#initialize()
     */
    public void initialize() {

        setNote(""); //$NON-NLS-1$
        setIsReusable(new Integer(1));
    }

    /**
     * A template that is new, or not yet used by any date, is saved in place. Otherwise the stored
     * row is kept for the dates that use it, and is made non-reusable. This object then becomes a
     * new row that keeps the same note and copies of the periods.
     */
    public void save() {

        if (getId() == null || !BaseAppointmentDateTemplateDAO.getInstance().isDateTemplateUsedByDate(this)) {
            BaseAppointmentDateTemplateDAO.getInstance().saveOrUpdate(this);
            getPeriods().doOperations();
        }
        else {
            //if exists create a copy, desactivate the old copy and move the week templates to it
            AppointmentDateTemplate oldDateTemplate = BaseAppointmentDateTemplateDAO.getInstance().get(getId());
            oldDateTemplate.setIsReusable(new Integer(0));
            BaseAppointmentDateTemplateDAO.getInstance().saveOrUpdate(oldDateTemplate);
        
            // Fetched before setId(null), while this object still carries the stored template's
            // id.
            List dateWeeksTemplate = BaseAppointmentDateWeekTemplateDAO.getInstance().findByDate(this);
            // With a null id, the next saveOrUpdate inserts a new row instead of updating the old
            // one.
            setId(null);
            
            //Move the periods if they exist already
            List periods =  getPeriods().getNotDeleted();
            // The list is emptied and filled again with the same periods. Their ids are cleared
            // and they are marked new, so each is inserted under the copy.
            getPeriods().clear();
            setIsReusable(new Integer(1));
        
            for (int nind = 0; nind < periods.size(); nind++) {
                AppointmentPeriod period = (AppointmentPeriod)periods.get(nind);
                period.setId(null);
                period.setDateTemplate(this);
                period.setNew();
                addPeriod(period);
            }
            
            
            // The template is saved before its periods so that they point to a template that is
            // already stored.
            BaseAppointmentDateTemplateDAO.getInstance().saveOrUpdate(this);
            getPeriods().doOperations();
            
            //Set the recurring templates on the copy
            for (int nind = 0; nind < dateWeeksTemplate.size(); nind++) {
                AppointmentDateWeekTemplate dateWeekTemplate = (AppointmentDateWeekTemplate)dateWeeksTemplate.get(nind);
                dateWeekTemplate.setDateTemplate(this);
                dateWeekTemplate.save();
            }
        }
        setModifiedStatus(0);
    }

    public void update() {

        save();
    }

    public void updateOrder() {

        update();
    }

    /**
     * Week-template links are always removed. Periods and the row are deleted only if no dates use
     * the template; otherwise it is only made non-reusable.
     */
    public void delete() {

        BaseAppointmentDateWeekTemplateDAO.getInstance().deleteByDateTemplate(this);
        if (!BaseAppointmentDateTemplateDAO.getInstance().isDateTemplateUsedInDates(this)) {
            List<StatusList.IStatusListItem> lstPeriods = getPeriods().getAll();
            
            for (int nind = 0; nind < lstPeriods.size(); nind++)
                ((AppointmentPeriod)lstPeriods.get(nind)).delete();
            if (getId() != null) {
               BaseAppointmentDateTemplateDAO.getInstance().delete(this);
            }
        }
        else {
            deactivate();
        }

    }

    /**
     * This method will be used to deactive the reusability of the template
     */
    private void deactivate() {

        setIsReusable(new Integer(0));
        BaseAppointmentDateTemplateDAO.getInstance().saveOrUpdate(this);
    }

    /**
     * This method will also set the period the template, but will not commit
     * to the database
     * 
     * @param period
     *                period to be added
     */
    public void addPeriod(AppointmentPeriod period) {

        period.setDateTemplate(this);
        getPeriods().add(period);
    }

    /**
     * Getter for property lstPeriods.
     * 
     * @return Value of property lstPeriods.
     */
    public StatusList getPeriods() {

        // Lazy initialization
        if (lstPeriods == null) {
            lstPeriods = new StatusList(false);

            if (getId() != null)
                lstPeriods.add(BaseAppointmentPeriodDAO.getInstance().findByDate(this));
        }

        return lstPeriods;
    }

    /**
     * This will return the list of notClosed periods
     * 
     * @return
     */
    public StatusList getNotClosedPeriods() {
        // Not kept in lstPeriods, so that getPeriods still loads every period
        if (lstPeriods == null && getId() != null) {
            StatusList lstNotClosed = new StatusList(false);
            lstNotClosed.add(BaseAppointmentPeriodDAO.getInstance().findNotClosedByDate(this));
            return lstNotClosed;
        }

        return getPeriods();
    }

    /**
     * Setter for property lstPeriods.
     * 
     * @param lstPeriods
     *                New value of property lstPeriods.
     */
    public void setPeriods(StatusList lstPeriods) {

        this.lstPeriods = lstPeriods;
    }

    /**
     * This method will return the text which will aldready been formated
     * 
     * @return the corresponding text
     */
    public String getText() {

        List lstPeriods = getPeriods().getNotDeleted();
        String periods = ""; //$NON-NLS-1$
        for (int nind = 0; nind < lstPeriods.size(); nind++)
            periods += ((AppointmentPeriod)lstPeriods.get(nind)).getText();

        // Period texts are joined with no separator. For example, note "Lundi" gives "Lundi: "
        // followed by each period's text.
        return getNote() + ": " + periods; //$NON-NLS-1$
    }

    /**
     * This method will return the text of the template
     * 
     * @return the note and the text of the periods
     */
    public String[] getListText() {

        List lstPeriods = getPeriods().getNotDeleted();
        String periods = ""; //$NON-NLS-1$
        for (int nind = 0; nind < lstPeriods.size(); nind++)
            periods += ((AppointmentPeriod)lstPeriods.get(nind)).getText();

        return new String[] { getNote(), periods };
    }

    /**
     * Getter for the tool tip text, same as the text.
     * 
     * @return the tool tip text.
     */
    public String getToolTipText() {

        return getText();
    }

    /*
     * 
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.controls.ListTable.IListTableItem#cloneMe()
     */
    public ListTable.IListTableItem cloneMe() {

        AppointmentDateTemplate clone = new AppointmentDateTemplate();

        copyTo(clone);

        return clone;
    }

    /*
     * 
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.controls.ListTable.IListTableItem#copyTo(ca.ralvivio.controls.ListTable.IListTableItem)
     */
    public void copyTo(ListTable.IListTableItem item) {

        AppointmentDateTemplate copy = (AppointmentDateTemplate)item;

        copy.setId(getId());
        copy.setNote(getNote());
        copy.setProfessionnal(getProfessionnal());
        copy.setModifiedStatus(getModifiedStatus());

        StatusList newStatuslist = new StatusList();
        // The periods are copied one by one and re-pointed at the copy, with their status kept.
        // This way, changes to the copy's periods do not touch this template's periods.
        List oldStatusList = getPeriods().getAll();

        for (int i = 0; i < oldStatusList.size(); i++) {
            AppointmentPeriod period = (AppointmentPeriod)oldStatusList.get(i);
            AppointmentPeriod period2 = new AppointmentPeriod();
            period.copyTo(period2);
            period2.setDateTemplate(copy);
            period2.setModifiedStatus(period.getModifiedStatus());
            newStatuslist.addWithoutStatusModif(period2);
        }

        copy.setPeriods(newStatuslist);
    }

    /**
     * This method will return the AppointmentPeriod which covers the given time
     * 
     * @param periodInMinute
     *                time in minutes
     * @return
     */
    public AppointmentPeriod getAppointementPeriodByTime(int periodInMinute) {

        AppointmentPeriod period = null;

        List list = getPeriods().getNotDeleted();

        for (int nind = 0; nind < list.size() && period == null; nind++) {
            AppointmentPeriod appointmentPeriod = (AppointmentPeriod)list.get(nind);

            if (appointmentPeriod.getEndTime().intValue() > periodInMinute && appointmentPeriod.getStartTime().intValue() <= periodInMinute)
                period = appointmentPeriod;
        }

        return period;
    }

    /**
     * This method will return true if the object represents a valid object 
     * @return valid
     */
    public boolean valid() {

        boolean valid = true;
        // Errors are reset on every call, and each message ends with '\r'.
        szErrors = new String();

        if (getNote().trim().length() == 0) {
            szErrors = szErrors.concat(__ENTREZ_UNE_DESCRIPTION_DE_LA_JOURNEE) + '\r';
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

        // The new status is merged with the current one through StatusList.modifyStatus rather
        // than simply assigned.
        modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), status);
    }

    public static void addDragDropAppointmentDateTemplate(String szSequence, AppointmentDateTemplate selectedItem) {

        dragDropAppointmentDateTemplate.put(szSequence, selectedItem);
    }

    public static AppointmentDateTemplate getDragDropAppointmentDateTemplate(String szSequence) {

        return dragDropAppointmentDateTemplate.get(szSequence);
    }

    /**
     * Status codes used here: 1 new, 2 updated, 3 deleted, 5 updated order.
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

package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.StatusList;

import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Editor input for the advanced appointment editor; it holds the appointment dates to be written
 * together and any errors reported for them.
 */
public class AppointmentDateContainer implements IEditorInput {
    
    private static final String EDITEUR_AVANCE_DE_RENDEZVOUS = Messages.getString("AppointmentDateContainer.EDITEUR_AVANCE_DE_RENDEZVOUS"); //$NON-NLS-1$
    private StatusList statusList = new StatusList();
    private String szErrors;

    /**
     * Getter for property appointmentDates.
     * 
     * @return Value of property appointmentDates.
     */
    public StatusList getAppointmentDates() {

        return statusList;
    }

    /**
     * Setter for property appointmentDates.
     * 
     * @param statusList
     *                New value of property appointmentDates.
     */
    public void setAppointmentDates(StatusList statusList) {

        this.statusList = statusList;
    }

    /**
     * A date that already has an id is added and then marked new; a date without an id is added
     * with no change to its status.
     */
    public void addAppointmentDate(AppointmentDate appDate) {

        if (appDate.getId() != null) {
            statusList.add(appDate);
            appDate.setNew();
        }
        else {
            statusList.add(appDate);
        }
    }

    /**
     * Runs the pending operations held in the list, then clears the list, so a second save with
     * nothing added does nothing.
     */
    public void save() {

        getAppointmentDates().doOperations();
        getAppointmentDates().clear();
    }

    public void update() {

        save();
    }

    public void updateOrder() {

        update();
    }

    /**
     * Deletes every date returned by getAll but does not clear the list.
     */
    public void delete() {

        List lstDates = getAppointmentDates().getAll();

        for (int nind = 0; nind < lstDates.size(); nind++)
            ((AppointmentDate) lstDates.get(nind)).delete();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.IEditorInput#exists()
     */
    public boolean exists() {

        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.IEditorInput#getImageDescriptor()
     */
    public ImageDescriptor getImageDescriptor() {

        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.IEditorInput#getName()
     */
    public String getName() {

        return EDITEUR_AVANCE_DE_RENDEZVOUS;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.IEditorInput#getPersistable()
     */
    public IPersistableElement getPersistable() {

        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.IEditorInput#getToolTipText()
     */
    public String getToolTipText() {

        return ""; //$NON-NLS-1$
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
     */
    public Object getAdapter(Class arg0) {

        return null;
    }

    /**
     * Getter for property szErrors.
     * 
     * @return Value of property szErrors.
     */
    public String getErrors() {

        return szErrors;
    }

    /**
     * Setter for property szErrors.
     * 
     * @param szErrors
     *                New value of property szErrors.
     */
    public void setErrors(String szErrors) {

        this.szErrors = szErrors;
    }
}

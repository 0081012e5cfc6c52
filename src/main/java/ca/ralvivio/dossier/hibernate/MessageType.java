/*
 * Message type entity that adds a partial copy operation to its base class; initialize does
 * nothing, and the validation and save methods return null.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseMessageType;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;

public class MessageType extends BaseMessageType
{

    private static final long serialVersionUID = 1L;

    public MessageType()
    {
        // Do not remove
    }

    /**
     * @param id
     */
    public MessageType(final Integer id)
    {
        super(id);
    }

    /**
     * @param id
     * @param description
     * @param isDeleted
     */
    public MessageType(final Integer id, final String description, final Integer isDeleted)
    {
        super(id, description, isDeleted);
    }

    /**
     * Only the description is carried over; the id and deleted flag of the new object are whatever
     * the no-argument constructor leaves, so the copy does not take this record's id.
     */
    public MessageType copy()
    {
        final MessageType e = new MessageType();
        e.setDescription(this.getDescription());
        return e;
    }

    @Override
    public void initialize()
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IDataObject#valid()
     */
    public IStatus valid()
    {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IDataObject#validQuestion()
     */
    public IStatus validQuestion()
    {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IDataObject#save()
     */
    public MultiStatus save()
    {
        // Returns null and performs no persistence here.
        return null;
    }

}

package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.EditableDataObject;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IDataObject;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateObject;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IModificationEntry;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.ModificationStatusManager;
import ca.ralvivio.ofys.data.server.hibernate.HibEditableDataObject;

import java.util.Collection;
import java.util.Iterator;

/**
 * Base of the editable hibernate business objects.
 */
public abstract class AbstractHibernateObject extends EditableDataObject implements IHibernateObject
{


	private static final long serialVersionUID = 1L;
	private IModificationEntry modificationEntry;
	/**
	 * Tells whether at least one object of the collection is dirty.
	 * <p>
	 * {@link IHibernateObject#isDirty()}
	 * @param c the objects to check
	 * @return true as soon as one object is dirty
	 **/
	public static boolean isDirty(Collection<? extends IHibernateObject> c) {
		// Stops at the first dirty object. An empty collection gives false; a null one throws
		// NullPointerException.
		boolean dirty;
		dirty = false;
		for(Iterator<? extends IHibernateObject> iterator = c.iterator(); !dirty && iterator.hasNext(); )
			dirty = iterator.next().isDirty();
		return dirty;
	}

	public AbstractHibernateObject() {
	}
	public AbstractHibernateObject(IDataObject dataObject) {
		super(dataObject);
	}

	/**
	 * Returns the tag used to mark the business object with server related flags.
	 */
	@Override
	public Integer getTag() {
		 return this.tag;
	}
    
	
    //--------------------------------------------------------------------------------------------------------//
    //-------------                           MODIFICATION ENTRY                                   -----------//
    //--------------------------------------------------------------------------------------------------------//

	public IModificationEntry getModificationEntry() {
		return this.modificationEntry;
	}
	public void setModificationEntry(IModificationEntry modificationEntry) {
		this.modificationEntry = modificationEntry;
	}


	@Override
   	public boolean equals(final Object obj) {
    	// Any IDataObject can match, whatever its class, as long as the ids are equal.
    	if(obj instanceof IDataObject) {
    		IDataObject iDo = (IDataObject) obj;
    		// If they are both new objects, let's only compare each instance
        	if((this.getId() == null) && (iDo.getId() == null)) {
        		// With no id, hashCode falls back to super.hashCode(), so this compares those
        		// values.
        		if(this.hashCode() == obj.hashCode()) {
        			return true;
        		}
        		return false;
        	}
        	// If they do not have both an id, we can't compare them
        	if(this.getId() != null && iDo.getId() != null) {
        		return this.getId().equals(iDo.getId());
        	}
        	// An object with an id and one without are never equal.
        	return false;
    	}
    	else {
    		return false;
    	}
		
	}

	/**
	 * Cached hash; Integer.MIN_VALUE means not yet computed. Subclasses reset it to that value in
	 * setId.
	 */
	protected int hashCode = Integer.MIN_VALUE;

	
	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (getId() == null) {
				// Not cached while the id is null, so the hash changes once an id is assigned. An
				// object put in a HashSet before that may not be found afterwards.
				return super.hashCode();
			} else {
				// Built from the class name and the id hash. For example, an Integer id 42 hashes
				// to 42, giving "<class name>:42", whose String hash is cached.
				String hashStr = this.getClass().getName() + ":" + getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	//----------------------------------------------------------------------------//
	//---------------             MORE ON IHIBERNATE OBJECT HERE        ----------//
	//----------------------------------------------------------------------------//

	public IHibernateObject initializeFrom(IDataObject obj) {
		// Only a HibEditableDataObject is copied from; any other argument leaves this object
		// unchanged.
		if (obj instanceof HibEditableDataObject) {
			HibEditableDataObject xobject = (HibEditableDataObject) obj;
			setTag(xobject.getTag());
			plain_setModificationStatus(xobject.getModificationStatus());
			// A deleted source is not marked updated, even when it is dirty.
			if (xobject.getModificationStatus() != ModificationStatusManager.ModificationStatus.STATUS_DELETED && xobject.isDirty()) {
				setUpdated();
			}
		}
		return this;

	}

}
